/*
 * Checks that the MIDlet opens on the title canvas and that the left soft key (-6) brings up the
 * seven-line menu in a fixed order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest extends MIDletTestBase {
    @Test
    public void titleScreenThenLeftSoftKeyOpensTheMenu() throws Exception {
        assertSame(gameMain.titleCanvas, current());
        gameMain.titleCanvas.keyPressed(-6);
        waitFor(() -> current() == gameMain.titleCanvas.menuList);
        List menu = gameMain.titleCanvas.menuList;
        // On this fresh start the sound line reads ON.
        String[] lines = {"Start Game", "Sound : ON", "High Scores", "About", "Key Map", "Contact Us", "Exit"};
        assertEquals(lines.length, menu.size());
        for (int i = 0; i < lines.length; i++)
            assertEquals(lines[i], menu.getString(i));
    }
}
