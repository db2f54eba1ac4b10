// Stand-in for the Nokia UI API's Sound (not served): the phone's tone player is its own device,
// so this plays nothing; it prints one line a play, and tells its listener that the tune has
// stopped (state 1) from another thread once play has returned, as the phone does at the tune's end.
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;

    private byte[] data;
    private SoundListener listener;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }

    public void play(int loop) {
        System.out.println("Sound: tone of " + data.length + " bytes, " + loop + " time(s)");
        final SoundListener told = listener;
        if (told == null)
            return;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                told.soundStateChanged(Sound.this, 1);
            }
        }.start();
    }

    public void stop() {
    }
}
