// Stand-in for the Nokia UI API's DirectGraphics (not served): drawing with a flip.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    /**
     * Nokia's value is 8192; this stub uses 1.
     */
    int FLIP_HORIZONTAL = 1;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
