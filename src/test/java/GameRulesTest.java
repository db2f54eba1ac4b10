/*
 * Checks the game's scoring and layout rules on the running MIDlet by setting GameCanvas and
 * GameMain fields by hand and stepping with proceed() or keyPressed(). It covers how a total ranks
 * in the five-place high-score table and how points fall with distance from an item's shown
 * column. It also covers the two-column gap between placed items, next and previous item
 * selection, random stage layouts, and whether a finished stage goes on or ends the game.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that the game's jobs rest on. */
public class GameRulesTest extends MIDletTestBase {
    /**
     * Reads the five high-score fields best first, so a whole table can be compared in one
     * assertion.
     */
    int[] table() {
        return new int[]{gameMain.firstScore, gameMain.secondScore, gameMain.thirdScore, gameMain.fourthScore, gameMain.fifthScore};
    }

    @Test
    public void scoreCalPutsATotalInItsPlace() {
        gameMain.firstScore = 50; gameMain.secondScore = 40; gameMain.thirdScore = 30; gameMain.fourthScore = 20; gameMain.fifthScore = 10;
        gameMain.totalScore = 60;
        // 60 beats 50, so it takes rank 1 and each lower score moves down one place, pushing the
        // old fifth score, 10, out.
        assertEquals(1, gameMain.scoreCal());
        assertArrayEquals(new int[]{60, 50, 40, 30, 20}, table());
        gameMain.totalScore = 45;
        // 45 falls between 50 and 40, so it gets rank 3 and 20, now sixth, drops off.
        assertEquals(3, gameMain.scoreCal());
        assertArrayEquals(new int[]{60, 50, 45, 40, 30}, table());
        gameMain.totalScore = 5;
        // 5 is below the fifth score, 30, so scoreCal returns 0 and leaves the table unchanged.
        assertEquals(0, gameMain.scoreCal());
        assertArrayEquals(new int[]{60, 50, 45, 40, 30}, table());
    }

    @Test
    public void pointsGoByColumnsFromWhereShownAndOnlyOnItsOwnShelf() throws Exception {
        GameCanvas game = startPlacing();
        int x = shown(game, 0, "iXPos"), y = shown(game, 0, "iYPos");
        // Points for dropping item 0 d columns from where it was shown: 10 for the exact column, 2
        // less for each column away, down to 0 at five columns.
        int[] points = {10, 8, 6, 4, 2, 0};
        for (int d = 0; d < points.length; d++) {
            // Star (42) takes back the previous placement so item 0 can be placed again; on the
            // first pass nothing has been placed yet.
            keys(game, 42);
            // Columns run 0 to 9, so when x + d would pass 9 the item goes d columns to the left
            // instead.
            place(game, x + d <= 9 ? x + d : x - d, y);
            assertEquals(points[d], game.score[0]);
            assertEquals(points[d], game.totalScore);
            if (d == 0) {
                keys(game, 42);
                // The right column on another shelf still places the item but earns nothing.
                place(game, x, (y + 1) % 3);
                assertTrue(placed(game, 0));
                assertEquals(0, game.score[0]);
                assertEquals(0, game.totalScore);
            }
        }
    }

    @Test
    public void aSpotWithinTwoColumnsOfAPlacedItemIsRefused() throws Exception {
        GameCanvas game = startPlacing();
        int x = shown(game, 0, "iXPos"), y = shown(game, 0, "iYPos");
        // Steps right when three more columns fit before column 9, otherwise left, so both target
        // columns stay on the board.
        int step = x + 3 <= 9 ? 1 : -1;
        place(game, x, y);
        // Two columns from item 0 on the same shelf, the drop is refused: item 1 stays in hand
        // (selectFlag) and the placed count stays 1.
        place(game, x + 2 * step, y);
        assertTrue(game.selectFlag);
        assertFalse(placed(game, 1));
        assertEquals(1, game.settedItemCounter);
        // Three columns away is allowed, so key 5 now drops it.
        move(game, x + 3 * step, y);
        keys(game, 53);
        assertTrue(placed(game, 1));
        assertEquals(2, game.settedItemCounter);
    }

    @Test
    public void nextAndPreviousItemSkipPlacedOnesAndWrap() throws Exception {
        GameCanvas game = startPlacing();
        keys(game, 54);
        assertEquals(1, game.itemBoxCounter);
        place(game, shown(game, 1, "iXPos"), shown(game, 1, "iYPos"));
        assertTrue(placed(game, 1));
        // Placing item 1 moves the box on to the next unplaced item, 2.
        assertEquals(2, game.itemBoxCounter);
        // Next (54) wraps from 2 to 0, then skips placed item 1 to reach 2; previous (52) does the
        // same backwards.
        keys(game, 54);
        assertEquals(0, game.itemBoxCounter);
        keys(game, 54);
        assertEquals(2, game.itemBoxCounter);
        keys(game, 52);
        assertEquals(0, game.itemBoxCounter);
        keys(game, 52);
        assertEquals(2, game.itemBoxCounter);
    }

    @Test(timeout = 20000)
    public void everyStageLaysOutAllItsItemsThreeColumnsApart() throws Exception {
        GameCanvas game = new GameCanvas(gameMain);
        // Forty rounds over stages 5 to 8 exercise many random layouts; the timeout fails the test
        // if laying out never finishes.
        for (int n = 0; n < 40; n++) {
            game.stageCounter = 5 + n % 4;
            game.gameState = 3;
            game.proceed();
            // Stage n lays out itemCount[n - 1] items, and any two on the same shelf must be at
            // least three columns apart.
            assertEquals(game.itemCount[game.stageCounter - 1], game.vector.size());
            for (int i = 0; i < game.vector.size(); i++)
                for (int j = 0; j < i; j++)
                    assertTrue(shown(game, i, "iYPos") != shown(game, j, "iYPos")
                            || Math.abs(shown(game, i, "iXPos") - shown(game, j, "iXPos")) >= 3);
        }
    }

    /**
     * Ends the given stage with the given total by putting the game in state 7 and running one
     * proceed() step.
     */
    void endStage(GameCanvas game, int stage, int total) {
        game.tempCounter = 100;
        game.stageCounter = stage;
        game.totalScore = total;
        game.gameState = 7;
        game.proceed();
    }

    @Test
    public void aStageGoesOnAtItsCutLineAndTheGameEndsBelowItOrAfterStageEight() throws Exception {
        GameCanvas game = startGame();
        game.selectFlag = true;
        // 25 is enough for stage 1: selectFlag is cleared, the stage 2 intro (state 2) follows and
        // 25 is carried in toScore.
        endStage(game, 1, 25);
        assertFalse(game.selectFlag);
        assertEquals(2, game.gameState);
        assertEquals(2, game.stageCounter);
        assertEquals(25, game.toScore);
        // 39 falls short on stage 2, so the game stays in state 7 and GameMain gets 25 + 39 = 64.
        endStage(game, 2, 39);
        assertEquals(7, game.gameState);
        assertEquals(2, game.stageCounter);
        assertEquals(64, gameMain.totalScore);
        // Even 90 on stage 8 ends the game, and GameMain's total becomes 64 + 90 = 154.
        endStage(game, 8, 90);
        assertEquals(7, game.gameState);
        assertEquals(8, game.stageCounter);
        assertEquals(154, gameMain.totalScore);
    }
}
