/*
 * A TimerTask, run every 20 ms after "Start Game", that drives the loading screen through
 * bufPaint. At count 5 it creates the game canvas and at 7 the game timer; past 10 it starts the
 * game timer, shows the game, and cancels and releases itself.
 */
import java.util.TimerTask;

public class Loading extends TimerTask {
	GameMain gameMain;

	public Loading(GameMain gamem) {
		gameMain = gamem;
		// Each new game starts from a score of zero.
		gameMain.totalScore=0;
	}

	public void run() {
		if (gameMain.loadingCount == 5) {
			if (gameMain.gameCanvas == null)
				gameMain.gameCanvas = new GameCanvas(gameMain);
		} else if (gameMain.loadingCount == 7 && gameMain.gameTimer == null) {
			gameMain.gameTimer = new GameTimer(gameMain);
		}
		gameMain.titleCanvas.bufPaint();

		if (gameMain.loadingCount > 10) {
			gameMain.timer.schedule(gameMain.gameTimer, 0, 400);
			gameMain.display.setCurrent(gameMain.gameCanvas);
			gameMain.loadingCount = 0;
			gameMain.loading.cancel();
			gameMain.loading = null;
			gameMain.titleCanvas = null;
			System.gc();
		}
	}
}
