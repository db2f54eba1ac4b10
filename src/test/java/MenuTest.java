/*
 * Drives the title menu and the MIDlet's life cycle: the sound toggle, the high-score and
 * information screens, Exit with scores kept in a file-backed record store, and the phone pausing
 * and resuming the MIDlet. Tones are detected by capturing System.out, where Sound prints one line
 * for each play.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The menu, sound, saved scores and the phone's pause. */
public class MenuTest extends MIDletTestBase {
    @Test
    public void soundOffSilencesTitleAndGameAndOnBringsItBack() throws Exception {
        TitleCanvas title = gameMain.titleCanvas;
        title.keyPressed(-6);
        // Choosing Sound switches it off and keeps the menu up, with the line renamed and still
        // selected.
        choose(1);
        List menu = title.menuList;
        waitFor(() -> current() == menu);
        assertEquals("Sound : OFF", menu.getString(1));
        assertEquals(1, menu.getSelectedIndex());
        assertFalse(gameMain.soundFlag);

        // System.out is swapped to catch the printed tone lines, and restored in finally even when
        // an assertion fails.
        PrintStream console = System.out;
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        System.setOut(new PrintStream(heard, true));
        try {
            title.commandAction(title.backCmd, menu);
            waitFor(() -> current() == title);
            Thread.sleep(300);
            GameCanvas game = startPlacing();
            // Moving and picking up items plays no tone while sound is off.
            keys(game, 54, 53, 54);
            assertFalse(heard.toString().contains("Sound:"));

            keys(game, -6);
            // From the in-game menu, Sound turns back on, Continue returns to the same game, and
            // the next move is heard.
            choose(1);
            assertEquals("Sound : ON", gameMain.titleCanvas.menuList.getString(1));
            choose(0);
            waitFor(() -> current() == game);
            keys(game, 54);
            assertTrue(heard.toString().contains("Sound:"));
        } finally {
            System.setOut(console);
        }
    }

    @Test
    public void highScoresFromTheMenuShowNoneInRedAndGoBack() throws Exception {
        gameMain.titleCanvas.keyPressed(-6);
        choose(2);
        waitFor(() -> gameMain.scoreBoard != null && current() == gameMain.scoreBoard);
        assertEquals(0, gameMain.scoreBoard.rank);
        gameMain.scoreBoard.keyPressed(-7);
        waitFor(() -> current() == gameMain.titleCanvas.menuList);
    }

    @Test
    public void aboutKeyMapAndContactOpenTheirFormsAndBackGoesBack() throws Exception {
        TitleCanvas title = gameMain.titleCanvas;
        title.keyPressed(-6);
        for (int line = 3; line <= 5; line++) {
            choose(line);
            waitFor(() -> current() instanceof Form);
            title.commandAction(title.backCmd, current());
            waitFor(() -> current() == title.menuList);
        }
        // The forms hold their content: About's text, the undo key in Key Map, and Contact's
        // picture, which is the title's copy image.
        assertTrue(((StringItem) title.about.get(0)).getText().startsWith("RetroRecollect"));
        assertTrue(((StringItem) title.keymap.get(0)).getText().contains("Undo : Star"));
        assertSame(title.copy, ((ImageItem) title.contact.get(0)).getImage());

        // backCmd on the menu itself goes to the title, and the left soft key opens the menu
        // again.
        title.commandAction(title.backCmd, title.menuList);
        waitFor(() -> current() == title);
        title.keyPressed(-6);
        waitFor(() -> current() == title.menuList);
    }

    @Test
    public void exitKeepsTheScoresAndTheSoundSettingForTheNextStart() throws Exception {
        // Relaunches on a file record store so data outlives the MIDlet; a random top score stops
        // a file left by an earlier run from passing by chance.
        stop();
        launch("file");
        int top = 100 + new Random().nextInt(800);
        int[] scores = {top, top - 10, top - 20, top - 30, top - 40};
        gameMain.firstScore = scores[0]; gameMain.secondScore = scores[1]; gameMain.thirdScore = scores[2];
        gameMain.fourthScore = scores[3]; gameMain.fifthScore = scores[4];
        gameMain.soundFlag = false;
        gameMain.titleCanvas.keyPressed(-6);
        choose(6);
        assertNull(MIDletBridge.getMIDletContext(midlet));

        launch("file");
        assertArrayEquals(scores, new int[]{gameMain.firstScore, gameMain.secondScore, gameMain.thirdScore, gameMain.fourthScore, gameMain.fifthScore});
        assertEquals("Sound : OFF", gameMain.titleCanvas.menuList.getString(1));
    }

    /**
     * Reads the private isPaused flag of NokiaGameEffects by reflection.
     */
    static boolean paused(NokiaGameEffects effects) throws Exception {
        Field f = NokiaGameEffects.class.getDeclaredField("isPaused");
        f.setAccessible(true);
        return f.getBoolean(effects);
    }

    @Test
    public void thePhonesPauseStopsTheSoundAndTheSameGameCarriesOn() throws Exception {
        GameCanvas game = startPlacing();
        MIDletAccess phone = MIDletBridge.getMIDletAccess(midlet);
        // Pauses and resumes through the emulator twice, so a second pause after a resume is
        // covered too.
        for (int twice = 0; twice < 2; twice++) {
            phone.pauseApp();
            assertTrue(paused(game.gameEffects));
            phone.startApp();
            assertFalse(paused(game.gameEffects));
        }
        // Resuming keeps the same GameMain, canvas and screen, still placing, rather than starting
        // over.
        assertSame(gameMain, midlet.gameMain);
        assertSame(game, gameMain.gameCanvas);
        assertSame(game, current());
        assertEquals(4, game.gameState);
    }
}
