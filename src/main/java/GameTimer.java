/*
 * A TimerTask that Loading schedules every 400 ms. Each tick counts down the game canvas's
 * tempCounter, and when it goes below zero it moves gameState one step forward (0 up to 7) and
 * calls proceed. It repaints the game canvas on every tick, even while resumeFlag holds the game
 * still.
 */
import java.util.TimerTask;

public class GameTimer extends TimerTask{
	GameMain gameMain;

	public GameTimer(GameMain gamem) {
		gameMain = gamem;
	}
	public void run() {
		// Only states below 9 advance, and only while resumeFlag is not set.
		if (gameMain.gameCanvas.gameState < 9 && !gameMain.resumeFlag) {
			gameMain.gameCanvas.tempCounter--;
			if (gameMain.gameCanvas.tempCounter < 0) {
				switch ( gameMain.gameCanvas.gameState ) {
					case 0:
						gameMain.gameCanvas.gameState = 1;
						break;
					case 1:
						gameMain.gameCanvas.gameState = 2;
						break;
					case 2:
						gameMain.gameCanvas.gameState = 3;
						break;
					case 3:
						gameMain.gameCanvas.gameState = 4;
						break;
					case 4:
						gameMain.gameCanvas.gameState = 5;
						break;
					case 5:
						gameMain.gameCanvas.gameState = 6;
						break;
					case 6:
						gameMain.gameCanvas.gameState = 7;
						break;
					// States 7 and 8 keep their value but still reach proceed.
					default: break;
				}
				gameMain.gameCanvas.proceed();
			}

		}
		gameMain.gameCanvas.repaint();
	}
}
