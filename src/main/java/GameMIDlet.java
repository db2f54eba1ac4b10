/*
 * Lifecycle entry point: the first start builds GameMain, sets it to INIT and runs gameControl;
 * later starts resume and pauses pause the effects of any existing title or game canvas;
 * destruction calls saveRMS.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    GameMain gameMain;

    protected void startApp() {
        // startApp also runs when resuming from pause, so only the first call builds the game;
        // later calls just restart effects.
        if (gameMain == null) {
            gameMain = new GameMain(Display.getDisplay(this), this);
            gameMain.gameFlag = GameMain.INIT;
            gameMain.gameControl();
        } else {
            if (gameMain.titleCanvas != null) gameMain.titleCanvas.gameEffects.resume();
            if (gameMain.gameCanvas != null) gameMain.gameCanvas.gameEffects.resume();
        }
    }

    protected void pauseApp() {
        if (gameMain.titleCanvas != null) gameMain.titleCanvas.gameEffects.pause();
        if (gameMain.gameCanvas != null) gameMain.gameCanvas.gameEffects.pause();
    }

    public void destroyApp(boolean unconditional) {
        gameMain.saveRMS();
    }
}
