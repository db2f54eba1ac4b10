/*
 * A full-screen canvas that draws the high score table from GameMain's five score fields in a
 * fixed 128 by 128 layout. All rows are drawn in white, then the row chosen by rank is drawn again
 * in red on top so it stands out. The right soft key releases this screen and goes back to the
 * menu list, creating a new title canvas if none exists.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreBoard extends FullCanvas {
	GameMain gameMain;
	Font font;
	Image commandImg;
	/**
	 * 1 to 5 selects the row to highlight; any other value leaves every row white.
	 */
	int rank;

	public ScoreBoard(GameMain gamem) {
		gameMain = gamem;
		font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL);
		try {
			commandImg = Image.createImage("/image/menu/command.png");
		} catch (IOException ex) {
		}
	}

	public void keyPressed(int keyCode) {
		// -7 is the right soft key.
		if (keyCode == -7) {
			// Cleared so the next "High Scores" choice builds a new board.
			gameMain.scoreBoard = null;
			System.gc();
			if (gameMain.titleCanvas==null) gameMain.titleCanvas = new TitleCanvas(gameMain);
			gameMain.display.setCurrent(gameMain.titleCanvas.menuList);
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0,0,128,128);
		g.drawImage(commandImg, 116, 128, g.RIGHT|g.BOTTOM);
		g.setColor(0xfeae16);
		g.setFont(font);
		g.drawString("High Scores", 60, 1, g.HCENTER|g.TOP);
		g.setColor(0xff00ff);
		g.setFont(font);
		g.drawString("Ranking        Score", 20, 16, g.LEFT|g.TOP);
		g.setColor(0xfeffff);
		g.drawString("1", 22, 34, g.LEFT|g.TOP);
		g.drawString("" + gameMain.firstScore, 105, 34, g.RIGHT|g.TOP);
		g.drawString("2", 22, 50, g.LEFT|g.TOP);
		g.drawString("" + gameMain.secondScore, 105, 50, g.RIGHT|g.TOP);
		g.drawString("3", 22, 66, g.LEFT|g.TOP);
		g.drawString("" + gameMain.thirdScore, 105, 66, g.RIGHT|g.TOP);
		g.drawString("4", 22, 82, g.LEFT|g.TOP);
		g.drawString("" + gameMain.fourthScore, 105, 82, g.RIGHT|g.TOP);
		g.drawString("5", 22, 98, g.LEFT|g.TOP);
		g.drawString("" + gameMain.fifthScore, 105, 98, g.RIGHT|g.TOP);
		// The highlighted row is drawn again at the same positions in red.
		g.setColor(0xff0000);
		switch (rank) {
			case 1:
				g.drawString("1", 22, 34, g.LEFT|g.TOP);
				g.drawString("" + gameMain.firstScore, 105, 34, g.RIGHT|g.TOP);
				break;
			case 2:
				g.drawString("2", 22, 50, g.LEFT|g.TOP);
				g.drawString("" + gameMain.secondScore, 105, 50, g.RIGHT|g.TOP);
				break;
			case 3:
				g.drawString("3", 22, 66, g.LEFT|g.TOP);
				g.drawString("" + gameMain.thirdScore, 105, 66, g.RIGHT|g.TOP);
				break;
			case 4:
				g.drawString("4", 22, 82, g.LEFT|g.TOP);
				g.drawString("" + gameMain.fourthScore, 105, 82, g.RIGHT|g.TOP);
				break;
			case 5:
				g.drawString("5", 22, 98, g.LEFT|g.TOP);
				g.drawString("" + gameMain.fifthScore, 105, 98, g.RIGHT|g.TOP);
				break;
			default:break;
		}
	}
}
