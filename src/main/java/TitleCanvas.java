/*
 * The title screen and main menu. The canvas shows the title image and plays the title tune; a
 * soft key opens the menu list. Menu choices start a new game (a scheduled Loading task calls
 * bufPaint to shrink the title and show loading text), continue a game, toggle sound, or open the
 * score board or one of three forms built once and reused. Back goes from a form to the list and
 * from the list to this canvas. While gameMain.loading is set, paint shows the off-screen buffer
 * instead of the title image.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class TitleCanvas extends FullCanvas implements CommandListener{
    Image titleImg;
    Image bufImg;
    Image keyImg,commandImg,copy;
    GameMain gameMain;
    Graphics bufg;
    Form set, about,contact,keymap;
    List menuList;
    Font font;
    /**
     * The position of each label is the index commandAction switches on; the first two entries are
     * replaced by labels that reflect the current state.
     */
    String []arrayStr = {"Start Game","Sound","High Scores","About","Key Map","Contact Us","Exit"};

    Command backCmd = new Command("Back", Command.BACK, 1);
    Command okCmd = new Command("OK", Command.BACK, 1);
    Command cancelCmd = new Command("Cancel", Command.CANCEL, 1);

    /**
     * Effects player owned by this canvas; paint uses it for the title tune.
     */
    final NokiaGameEffects gameEffects;

    short height, width;
    short shiftX,  shiftY;

    boolean keyFlag,loadingFlag;

    public TitleCanvas(GameMain mid) {
        gameMain = mid;
        height = (short)getHeight();
        width = (short)getWidth();
        // A square buffer, width by width, that bufPaint draws the loading wipe into.
        bufImg = Image.createImage(width, width);
        bufg = bufImg.getGraphics();
        gameEffects = new NokiaGameEffects(gameMain);

        try {
            copy = Image.createImage("/image/menu/copy.png");
            titleImg = Image.createImage("/image/game/title.png");
        } catch (IOException ex) {
        }

        menuList = new List("Menu", List.IMPLICIT);
        // Shows "Continue" in place of "Start Game" when a paused game can be resumed.
        if (gameMain.resumeFlag)
            menuList.append("Continue", null);
        else
            menuList.append(arrayStr[0], null);
        if (gameMain.soundFlag)
            menuList.append("Sound : ON", null);
        else
            menuList.append("Sound : OFF", null);
        menuList.append(arrayStr[2], null);
        menuList.append(arrayStr[3], null);
        menuList.append(arrayStr[4], null);
        menuList.append(arrayStr[5], null);
        menuList.append(arrayStr[6], null);



        menuList.addCommand(backCmd);
        menuList.setCommandListener(this);
    }

    protected void keyPressed(int keyCode) {
        // -6 and -7 are the left and right soft keys
        if ((keyCode == -6 || (keyFlag && keyCode == -7)) && !loadingFlag) {
            keyFlag=false;
            gameMain.display.setCurrent(menuList);
        }
    }

    public void commandAction(Command com, Displayable dis) {
        if (com==List.SELECT_COMMAND) {
            if (dis == menuList)
                switch ( menuList.getSelectedIndex() ) {
                    case 0:
                        if (!gameMain.resumeFlag) {
                            gameMain.resumeFlag=false;
                            gameMain.loading = new Loading(gameMain);
                            // Loading runs every 20 ms and calls bufPaint on each tick.
                            gameMain.timer.schedule(gameMain.loading, 0, 20);

                            // Keeps this canvas on screen so the loading buffer can be seen.
                            gameMain.display.setCurrent(gameMain.titleCanvas);
                            loadingFlag=true;
                        }	else {
                            gameMain.resumeFlag=false;
                            gameMain.display.setCurrent(gameMain.gameCanvas);
                            // Releases the title canvas; later returns to the menu create a new
                            // one.
                            gameMain.titleCanvas=null;
                        }
                        break;
                    case 1:
                        // The list is rebuilt with the new label, so the label shows the state
                        // after the toggle: sound on becomes soundFlag false and "Sound : OFF".
                        menuList = null;
                        menuList= new List("Menu", List.IMPLICIT);
                        if (gameMain.resumeFlag)
                            menuList.append("Continue", null);
                        else
                            menuList.append(arrayStr[0], null);
                        if (gameMain.soundFlag) {
                            gameMain.soundFlag=false;
                            menuList.append("Sound : OFF", null);
                        }	else {
                            gameMain.soundFlag=true;
                            menuList.append("Sound : ON", null);
                        }
                        menuList.append(arrayStr[2], null);
                        menuList.append(arrayStr[3], null);
                        menuList.append(arrayStr[4], null);
                        menuList.append(arrayStr[5], null);
                        menuList.append(arrayStr[6], null);
                        menuList.addCommand(backCmd);
                        menuList.setCommandListener(this);
                        // Keeps the cursor on the sound entry so it can be pressed again.
                        menuList.setSelectedIndex(1,true);
                        gameMain.display.setCurrent(gameMain.titleCanvas.menuList);
                        break;
                    case 2:
                        if (gameMain.scoreBoard == null) {
                            gameMain.scoreBoard = new ScoreBoard(gameMain);
                        }
                        gameMain.display.setCurrent(gameMain.scoreBoard);
                        break;
                    case 3:
                        // Each form is built on first use and reused afterwards.
                        if (about==null) {
                            about=new Form("About");
                            about.append("RetroRecollect\n1.0.0\nDisplay same things the way the owner first displays them."+
                                    " From the back to the front, a player should remember the order when the owner first displays things."+
                                    " The more you forget, the less points you will have and the more you do right, the more level you will go.");
                            about.addCommand(backCmd);
                            about.setCommandListener(this);
                        }
                        gameMain.display.setCurrent(about);
                        break;
                    case 4:
                        if (keymap==null) {
                            keymap=new Form("Key Map");
                            keymap.append("Up : 2 or UP\nDown : 8 or DOWN\nLeft : 4 or LEFT\nRight : 6 or RIGHT\nSelect : 5\nUndo : Star\nHelp : Pound");
                            keymap.addCommand(backCmd);
                            keymap.setCommandListener(this);
                        }
                        gameMain.display.setCurrent(keymap);
                        break;
                    case 5:
                        if (contact==null) {
                            contact=new Form("Contact us");
                            contact.append(copy);
                            contact.addCommand(backCmd);
                            contact.setCommandListener(this);
                        }
                        gameMain.display.setCurrent(contact);
                        break;
                    case 6:
                        gameMain.midlet.destroyApp(true);
                        gameMain.midlet.notifyDestroyed();
                        break;
                }
        } else if ( com==backCmd ) {
            // Back from the list shows the title canvas; back from any form shows the list.
            if (dis==menuList) {
                gameMain.display.setCurrent(gameMain.titleCanvas);
            } else {
                gameMain.display.setCurrent(menuList);
            }
        }
    }

    public void paint(Graphics g) {
        // While loading, the buffer holds the wipe; otherwise the title image is shown and the
        // title tune is requested, which only replays once the previous play has stopped.
        if(gameMain.loading!=null) {
            g.drawImage(bufImg, 0, 0, g.LEFT|g.TOP);
        }	else {
            g.drawImage(titleImg, 0, 0, g.LEFT|g.TOP);
            gameEffects.eachSound(14);
        }
    }

    /**
     * Each call moves the clip in by one pixel on every side, so the title shrinks by two pixels
     * in each dimension per call. Once the inset reaches half the width or the height, the loading
     * text is drawn and loadingCount goes up. On a 128 by 128 screen calls 1 to 63 draw the wipe
     * and calls 64 to 74 raise the count from 1 to 11, at which point Loading switches to the
     * game.
     */
    void bufPaint() {
        shiftX++;
        shiftY++;
        bufg.setColor(0xfeffff);
        bufg.fillRect(0,0,width,height);
        if (shiftX < width/2 && shiftY < height/2) {
            bufg.setClip(shiftX, shiftY, width - shiftX*2, height - shiftY*2);
            bufg.drawImage(titleImg, 0, 0, Graphics.LEFT|Graphics.TOP);
        } else {
            bufg.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN ,Font.SIZE_SMALL));
            // The clip is reset so the text is not cut by the last wipe rectangle.
            bufg.setClip(0, 0, width, height);
            bufg.setColor(0,0,0);
            bufg.drawString("Loading", width/2, height/2, Graphics.HCENTER|Graphics.BOTTOM);
            bufg.drawString("Please Wait...", width/2, height/2, Graphics.HCENTER|Graphics.TOP );
            gameMain.loadingCount++;
        }

        repaint();
        // bufPaint runs on the timer thread, so the repaint is forced to happen now rather than
        // queued.
        serviceRepaints();
    }
}
