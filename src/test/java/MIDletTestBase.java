import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real GameMIDlet in MicroEmulator's windowless launcher and drives it as a player would. */
public abstract class MIDletTestBase {
    GameMIDlet midlet;
    GameMain gameMain;

    @Before
    public void start() throws Exception {
        // Record stores held in memory leave no saved scores or sound setting between tests.
        launch("memory");
    }

    @After
    public void stop() {
        // Stops the game's timer before the MIDlet goes, so it cannot tick into the next test.
        gameMain.timer.cancel();
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    void launch(String rms) throws Exception {
        // The system class loader makes the MIDlet's classes the test's own, so the cast and field
        // reads work. The screen is 128 × 128.
        Headless.main(new String[]{"--appclassloader", "system", "--rms", rms, "--resizableDevice", "128", "128", "GameMIDlet"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        gameMain = midlet.gameMain;
        waitFor(() -> current() == gameMain.titleCanvas);
    }

    /**
     * Polls every 50 ms, 100 times, about 5 s. The final check still passes a condition that just
     * turned true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    Displayable current() {
        return gameMain.display.getCurrent();
    }

    /** Chooses a line of the menu that shows now. */
    void choose(int index) throws InterruptedException {
        TitleCanvas title = gameMain.titleCanvas;
        waitFor(() -> current() == title.menuList);
        // Sends SELECT_COMMAND the way the phone does when a line of an implicit List is picked.
        title.menuList.setSelectedIndex(index, true);
        title.commandAction(List.SELECT_COMMAND, title.menuList);
    }

    /** From the title screen: menu, "Start Game", loading, then the stage 1 intro. */
    GameCanvas startGame() throws InterruptedException {
        gameMain.titleCanvas.keyPressed(-6);
        choose(0);
        waitFor(() -> gameMain.gameCanvas != null && current() == gameMain.gameCanvas && gameMain.gameCanvas.gameState == 2);
        return gameMain.gameCanvas;
    }

    /** Starts a game and goes on to placing, past the items to remember. */
    GameCanvas startPlacing() throws InterruptedException {
        GameCanvas game = startGame();
        keys(game, 53, 53);
        waitFor(() -> game.gameState == 4);
        return game;
    }

    static void keys(GameCanvas game, int... codes) {
        for (int code : codes)
            game.keyPressed(code);
    }

    /** A field of item i (its class is private to GameCanvas). */
    static Object item(GameCanvas game, int i, String field) throws Exception {
        Object item = game.vector.elementAt(i);
        // getField sees only public fields. setAccessible is still needed because the item's class
        // is private.
        java.lang.reflect.Field f = item.getClass().getField(field);
        f.setAccessible(true);
        return f.get(item);
    }

    /** Where item i was shown: its column and shelf. */
    static int shown(GameCanvas game, int i, String field) throws Exception {
        return (Integer) item(game, i, field);
    }

    static boolean placed(GameCanvas game, int i) throws Exception {
        return (Boolean) item(game, i, "setFlag");
    }

    /** Picks up the item in the box (5), moves it to column x on shelf y, and puts it down (5). */
    static void place(GameCanvas game, int x, int y) {
        keys(game, 53);
        move(game, x, y);
        keys(game, 53);
    }

    /**
     * Keys move one step each: 6 and 4 change the column, 8 and 2 the shelf. The loops never end
     * if a move is refused.
     */
    static void move(GameCanvas game, int x, int y) {
        while (game.iItemXPos < x) keys(game, 54);
        while (game.iItemXPos > x) keys(game, 52);
        while (game.iItemYPos < y) keys(game, 56);
        while (game.iItemYPos > y) keys(game, 50);
    }
}
