// Stand-in for the Nokia UI API's DeviceControl (not served): the vibrator and lights are the
// phone's own device, so here they do nothing.
package com.nokia.mid.ui;

public class DeviceControl {
    /**
     * Does nothing here, unlike Nokia's, which runs the phone's vibrator.
     */
    public static void startVibra(int frequency, long duration) {
    }

    public static void stopVibra() {
    }

    public static void flashLights(long duration) {
    }
}
