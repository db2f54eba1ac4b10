/*
 * Plays whole jobs by key presses on the running MIDlet: starting a game, clearing a stage, undo
 * and help, pausing in game and through the menu, and a game over that leads to the score board
 * and a fresh game. Keys are phone key codes: 53 is 5 (pick up, drop, confirm), 52 and 54 step
 * left and right, 42 (star) undoes, 35 (hash) shows help, and -6 and -7 are the left and right
 * soft keys. gameState traces the flow: 2 intro, 3 items shown, 4 placing, 5 all placed, 6 stage
 * score, 7 stage end, 9 paused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game's jobs, from "Start Game" to the score board. */
public class GameTest extends MIDletTestBase {
    @Test
    public void startGameShowsLoadingThenStageOneWithTheTimerRunning() throws Exception {
        TitleCanvas title = gameMain.titleCanvas;
        title.keyPressed(-6);
        choose(0);
        assertNotNull(gameMain.loading);
        // While loading, the title canvas stays on screen and its shiftX rises above 0 before the
        // game canvas takes over.
        waitFor(() -> current() == title && title.shiftX > 0);
        waitFor(() -> gameMain.gameCanvas != null && current() == gameMain.gameCanvas);
        GameCanvas game = gameMain.gameCanvas;
        assertEquals(1, game.stageCounter);
        // A fresh canvas that was never shown stays in state 1 when 5 is pressed.
        GameCanvas before = new GameCanvas(gameMain);
        keys(before, 53);
        assertEquals(1, before.gameState);
        // The shown game reaches the intro and its tempCounter drops below 4, so the timer is
        // ticking.
        waitFor(() -> game.gameState == 2 && game.tempCounter < 4);
    }

    @Test
    public void playAStageWhereShownAndGoOn() throws Exception {
        GameCanvas game = startGame();
        keys(game, 53);
        assertEquals(3, game.gameState);
        assertEquals(3, game.vector.size());
        keys(game, 53);
        assertEquals(4, game.gameState);
        // Each of stage 1's three items goes back exactly where it was shown: 3 × 10 = 30 points.
        for (int i = 0; i < 3; i++)
            place(game, shown(game, i, "iXPos"), shown(game, i, "iYPos"));
        // Dropping the last item moves the game to state 5 by itself.
        waitFor(() -> game.gameState == 5);
        keys(game, 53);
        assertEquals(6, game.gameState);
        assertEquals(30, game.totalScore);
        keys(game, 53);
        assertEquals(2, game.gameState);
        assertEquals(2, game.stageCounter);
        // 30 is enough for stage 1, so the stage 2 intro follows with 30 carried in toScore.
        assertEquals(30, game.toScore);
    }

    @Test
    public void undoTakesBackAndHelpShowsTheItemsAgain() throws Exception {
        GameCanvas game = startPlacing();
        place(game, shown(game, 0, "iXPos"), shown(game, 0, "iYPos"));
        assertTrue(placed(game, 0));
        keys(game, 42);
        assertFalse(placed(game, 0));
        // Undo returns item 0 to the three left to place and takes its points away.
        assertEquals(3, game.restCounter);
        assertEquals(0, game.totalScore);

        Thread.sleep(900);
        keys(game, 35);
        assertEquals(3, game.gameState);
        // Hash shows the items again (state 3) and uses one of three helps; after the wait
        // realTime is below 60, so the clock kept running.
        assertEquals(2, game.helpCount);
        assertTrue(game.realTime < 60);
        Thread.sleep(900);
        keys(game, 53);
        assertEquals(4, game.gameState);
        // Back in placing, the countdown picks up from realTime, so time spent in help is not
        // given back.
        assertTrue(game.realTime - game.tempCounter <= 1);

        // Two more helps use up the rest, and a further hash is ignored.
        keys(game, 35, 53, 35, 53);
        assertEquals(0, game.helpCount);
        keys(game, 35);
        assertEquals(4, game.gameState);
    }

    @Test
    public void pauseStopsTheCountdownAndTheMenuContinuesTheGame() throws Exception {
        GameCanvas game = startPlacing();
        // The right soft key pauses (state 9): key 5 no longer picks up, tempCounter stands still,
        // and the same key resumes.
        keys(game, -7);
        assertEquals(9, game.gameState);
        keys(game, 53);
        assertFalse(game.selectFlag);
        int left = game.tempCounter;
        Thread.sleep(900);
        assertEquals(left, game.tempCounter);
        keys(game, -7);
        assertEquals(4, game.gameState);

        // The left soft key opens the menu with Continue on top; the countdown stays frozen there,
        // and Continue brings back the same canvas, whose countdown then runs again.
        keys(game, -6);
        waitFor(() -> gameMain.titleCanvas != null && current() == gameMain.titleCanvas.menuList);
        assertEquals("Continue", gameMain.titleCanvas.menuList.getString(0));
        left = game.tempCounter;
        Thread.sleep(900);
        assertEquals(left, game.tempCounter);
        choose(0);
        waitFor(() -> current() == game);
        assertSame(game, gameMain.gameCanvas);
        assertEquals(4, game.gameState);
        int paused = left;
        waitFor(() -> game.tempCounter < paused);
    }

    @Test
    public void gameOverGoesToTheScoreBoardAndANewGame() throws Exception {
        GameCanvas game = startPlacing();
        for (int i = 0; i < 2; i++)
            place(game, shown(game, i, "iXPos"), shown(game, i, "iYPos"));
        // Item 2 goes to a shelf other than its own so it scores 0; a shelf holding both placed
        // items is avoided, since two items, e.g. at columns 2 and 7, can shut out all ten
        // columns.
        int shelf = (shown(game, 2, "iYPos") + 1) % 3;
        if (shelf == shown(game, 0, "iYPos") && shelf == shown(game, 1, "iYPos"))
            shelf = (shelf + 1) % 3;
        keys(game, 53);
        move(game, 0, shelf);
        while (game.selectFlag) keys(game, 53, 54);
        waitFor(() -> game.gameState == 5);
        // 20 points is below stage 1's line, so the stage score screen leads to game over (state
        // 7).
        keys(game, 53, 53);
        assertEquals(7, game.gameState);
        assertEquals(20, gameMain.totalScore);
        keys(game, 53);
        waitFor(() -> current() == gameMain.scoreBoard);
        // On the empty memory store, 20 takes rank 1.
        assertEquals(1, gameMain.scoreBoard.rank);
        assertEquals(20, gameMain.firstScore);

        // After game over the menu offers Start Game rather than Continue, and starting builds a
        // new canvas with no carried score.
        gameMain.scoreBoard.keyPressed(-7);
        waitFor(() -> current() == gameMain.titleCanvas.menuList);
        assertEquals("Start Game", gameMain.titleCanvas.menuList.getString(0));
        choose(0);
        waitFor(() -> gameMain.gameCanvas != null && current() == gameMain.gameCanvas);
        assertNotSame(game, gameMain.gameCanvas);
        assertEquals(1, gameMain.gameCanvas.stageCounter);
        assertEquals(0, gameMain.gameCanvas.toScore);
    }
}
