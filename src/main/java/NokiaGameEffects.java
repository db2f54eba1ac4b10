/*
 * Plays short tone sequences, vibration and light flashes through the device API. Tone data is
 * kept as hex text and turned into bytes by byteMake on each play. playSound reuses one Sound
 * object and starts a new sound only if its priority is above the priority of the one playing. The
 * listener callback sets the priority back to 0 when that sound stops, so the next request of any
 * priority can play.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DeviceControl;

class NokiaGameEffects implements SoundListener {
    /**
     * Set by pause and resume; the playing code shown does not read it.
     */
    private volatile boolean isPaused = true;  // Whether effects are paused.
    /**
     * Set to 0 when a sound starts and back to 1 when it stops or fails.
     */
    private volatile int state = 1;           // 1 = stopped, 0 = running.
    private Sound sound = null;                // Sound object.
    /**
     * Priority of the sound now playing; 0 when nothing is playing.
     */
    private volatile int currentSoundPriority = 0;
    GameMain gameMain;

    //Effects
    String soundHex1 ="024A3A59150CB5391550040009205605606E0A348000";
    String soundHex2 ="024A3A59150CB539155004000B24830C2502D000";
    String soundHex3 ="024A3A59150CB539155004001320A2D027029023025049580000";
    String soundHex4 ="024A3A59150CB539155004000D20838824AC0D45116800";
    String soundHex5 ="024A3A59150CB53915500400171CA2312144344B230D0000";
    String soundHex6 ="024A3A59150CB539155004000B20728A2B131000";
    String soundHex7 ="024A3A59150CB539155004000B1C5A04E0836D00";
    String soundHex8 ="024A3A59150CB539155004000D1C5A06E0A29030D000";
    String soundHex9 ="024A3A59150CB539155004000F1CA27049C81881268000";
    String soundHex10 ="024A3A59150CB539155004000F205E06E0A25049780000";

    String soundHex11="024A3A59150CB539155004001B1CA27423421049889AA288C0C20000";
    String soundHex12="024A3A804041330DB6A2702B427023049A8800";
    String soundHex13="024A3A804001924DB66285A856AA2B4274236214591A28E50000";
    String soundHex14="024A3A804001B20DB6A2B02D149681880000";


    //Background music
    String title2="024A3A59150CB53915502400FF20718A22C20C26C22C49C428AB0B30830C30830B30AA12718A22C20C26C20C22C49C41A480";
    String title="024A3A59150CB539155004001318A2B02F032C38C36C2EC32800";


    NokiaGameEffects(GameMain gameMain) {

        this.gameMain = gameMain;
    }

    /**
     * Turns each pair of characters into one byte, high nibble first. It expects an even length,
     * the digits 0-9 and the uppercase letters A-F. For example "1F" gives 1*16 + 15 = 31.
     */
    private byte[] byteMake(String hex) {

        byte[] bytes = new byte[hex.length()/2];
        for (int i=0; i<hex.length(); i=i+2) {
            // The second character of the pair is the low nibble, so it is read first.
            char digit = hex.charAt(i+1);
            int value;
            if ( (digit >= '0') && (digit <= '9') )
                value = digit - 0x30;
            else
                value = digit -0x41 + 10;
            digit = hex.charAt(i);
            if ( (digit >= '0') && (digit <= '9') )
                value = value+ (digit - 0x30) * 16;
            else
                value = value +(digit -0x41 + 10) * 16;
            // The cast keeps the low 8 bits, so values above 127 are stored as negative Java
            // bytes.
            bytes[i/2]=(byte) value;
        }
        return bytes;
    }

    /**
     * Reacts only to this object's own Sound, and only to the stopped state, freeing the priority
     * slot.
     */
    public void soundStateChanged(Sound sound, int state) {
        // State 1 signifies that a sound has stopped playing.
        // Check if this sound is still the one created
        // during the initialization.
        if (sound == this.sound) {
            if (state == 1) {
                setState(1);
                currentSoundPriority = 0;
            }
        }
    }

    private synchronized void setState(int i) {
        state = i;
    }

    private synchronized void setIsPaused(boolean state) {
        isPaused = state;
    }

    /**
     * Stops the current sound and any vibration.
     */
    void pause() {
        setIsPaused(true);
        if (sound != null)
            sound.stop();
        DeviceControl.stopVibra();
    }

    void resume() {
        setIsPaused(false);
    }


    // A sound is started only if sound is switched on and its
    // priority is greater than the current sound priority.
    private void playSound(int soundPriority, byte[] soundData) {
        // With sound switched off, the request is dropped at once.
        if ( gameMain.soundFlag )
        // Start a sound only if priority is greater than
        // the current sound's priority.
            if (soundPriority > currentSoundPriority) {
                try {
                    // The Sound is created on first use, together with its listener; later plays
                    // reuse it.
                    if (sound == null) {
                        sound = new Sound(soundData, Sound.FORMAT_TONE);
                        sound.setSoundListener(this);
                    }
                    // Always stop previous sound.
                    sound.stop();
                    // Loads the new tone data into the same object and plays it once.
                    sound.init(soundData, Sound.FORMAT_TONE);
                    sound.play(1);
                    setState(0);
                    currentSoundPriority = soundPriority;
                } catch (Exception e) {
                    setState(1);
                    currentSoundPriority = 0;
                }
            }
    }

    /**
     * Priority is 4+index, so a higher index can cut off a lower one. Index 2 (priority 6)
     * interrupts index 0 (4) but not index 5 (9) while that one is still playing.
     */
    void eachSound(int index) {
        switch(index) {
            case 0: playSound(4+index, byteMake(soundHex1)); break;
            case 1: playSound(4+index, byteMake(soundHex2)); break;
            case 2: playSound(4+index, byteMake(soundHex3)); break;
            case 3: playSound(4+index, byteMake(soundHex4)); break;
            case 4: playSound(4+index, byteMake(soundHex5)); break;
            case 5: playSound(4+index, byteMake(soundHex6)); break;
            case 6: playSound(4+index, byteMake(soundHex7)); break;
            case 7: playSound(4+index, byteMake(soundHex8)); break;
            case 8: playSound(4+index, byteMake(soundHex9)); break;
            case 9: playSound(4+index, byteMake(soundHex10)); break;
            case 10: playSound(4+index, byteMake(soundHex11)); break;
            case 11: playSound(4+index, byteMake(soundHex12)); break;
            case 12: playSound(4+index, byteMake(soundHex13)); break;
            case 13: playSound(4+index, byteMake(soundHex14)); break;
            // Priority 18, the highest. TitleCanvas.paint asks for it on every repaint, and it
            // restarts only after it has stopped.
            case 14: playSound(4+index, byteMake(title)); break;
            default: break;
        }
    }

    void vibrate() {
        try {
            // Vibrates at setting 100 for 200 ms; a device without vibration support throws, and
            // the exception is ignored.
            DeviceControl.startVibra(100, 200);
        } catch (Exception e) {    }
    }

    void flashLights() {
        // Flashes the lights for 250 ms.
        DeviceControl.flashLights(250);
    }
}
