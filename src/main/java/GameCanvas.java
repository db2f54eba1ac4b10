/*
 * Runs a memory-placement game on a full-screen canvas. Each stage scatters a set of item images
 * over a grid of three rows and ten columns, shows them briefly, then has the player put each one
 * back from memory, scoring by how close it lands to where it was shown. Control moves through the
 * integer gameState: keyPressed and proceed change it, and proceed sets up the state just entered,
 * while paint and drawItem draw whatever the current state needs. The DisplayItem list in vector
 * holds the shown and placed position of every item and is shared by layout, key handling, scoring
 * and drawing. A stage whose total reaches its cutLine leads to the next stage; a miss or the end
 * of stage 8 ends the run and hands the sum to gameMain and the score board.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas
{
    GameMain    gameMain;
    /**
     * States used here: 2 stage intro, 3 items shown, 4 player placing, 5 all placed, 6 scores
     * shown, 7 end of stage or game over, 8 hand-off to the score board, 9 paused; 0 and 1 draw
     * nothing.
     */
    public int  gameState       = 1;
    /**
     * Items still to pick up in the current stage; painted as one digit from noArray, so it must
     * stay within 0..9.
     */
    public int  restCounter     = 0;
    /**
     * Countdown for the current state, set by proceed and the help key and always drawn divided by
     * 3; for example the stage 1 placing time 60 shows as 20.
     */
    public int  tempCounter     = 0;
    /**
     * Per-item points for the stage, indexed like vector; null from the start of a stage until
     * state 3 lays the items out.
     */
    public int[] score;
    /**
     * Points earned in the current stage, compared against cutLine[stageCounter-1] in state 7.
     */
    public int  totalScore      = 0;
    /**
     * Sum of the stage totals across the run, written to gameMain.totalScore when the run ends.
     */
    public int  toScore         = 0;
    /**
     * 1-based stage number, read as stageCounter-1 into curTime, cutLine and itemCount, so it must
     * stay within 1..8.
     */
    public int  stageCounter    = 1;
    /**
     * Index of the item currently picked up and being moved.
     */
    public int  settingItemCounter = 0;
    /**
     * Items placed so far; when it reaches itemCount for the stage, drawing moves the game to
     * state 5.
     */
    public int  settedItemCounter = 0;
    /**
     * Index of the item shown in the bottom box, stepped over unplaced items by getNextItem and
     * getPreviousItem.
     */
    public int  itemBoxCounter  = 0;
    /**
     * Cursor column 0..9 for the picked-up item, drawn at iItemXPos*10+20.
     */
    public int  iItemXPos       = 0;
    /**
     * The stage's cut line, kept so state 6 can draw it beside totalScore.
     */
    public int  stScore         = 0;
    /**
     * Cursor row 0..2; rows are drawn 32 pixels apart.
     */
    public int  iItemYPos       = 0;
    /**
     * Help uses left; each use goes back to the show state and is drawn as one of three balls in
     * drawBottom.
     */
    public int  helpCount       = 3;
    /**
     * Placing time left when help was pressed, restored when placing resumes.
     */
    int             realTime;
    /**
     * Per-stage tables indexed by stageCounter-1: placing time, points needed to go on, and item
     * count; the item counts match the image set sizes in loadTempItemImageSet.
     */
    int[]           curTime     = {60,120,120,150,180,180,210,240};
    int[]           cutLine      = {25,40,45,50,55,60,65,0};
    int[]           itemCount    = {3,5,5,6,7,7,8,9};
    /**
     * Seed for each item slot, passed to DisplayItem; nine entries cover the largest item count.
     */
    public int[]    seedArray    = {123,42,2,5,37,233,246,23,184};
    

    /**
     * True while an item is picked up, so left and right move the cursor instead of cycling the
     * item box.
     */
    public boolean  selectFlag  = false;
    /**
     * One item of the stage: its image index, the random spot it is shown at (iXPos, iYPos), and,
     * once placed, setFlag with the spot the player chose.
     */
    private class DisplayItem
    {
        public int      imageCounter, iXPos, iYPos;
        public boolean  setFlag     = false;
        public int      iSettedXPos, iSettedYPos;
        public DisplayItem(Vector vector,int index,int seed)
        {
            boolean fits = true;
            imageCounter    = index;
            int size = vector.size();
            int tries = 0;
            // retry until no other item sits within two columns on the same row;
            // give up (iYPos -1) when the rows are too full to take it
            do{
                fits = true;
                // getInt(9, ...) yields a column 0..8 and getInt(3, ...) a row 0..2; adding tries
                // to the seeds makes each retry draw a different spot.
                iXPos = getInt(9,seed+2+tries);
                iYPos = getInt(3,seed+122+tries);
                for(int i=0;i<size;i++){
                    int iTempX = ((DisplayItem)vector.elementAt(i)).iXPos;
                    int iTempY = ((DisplayItem)vector.elementAt(i)).iYPos;
                    // Example: an item at column 4 on row 1 blocks columns 2 to 6 on that row, so
                    // a candidate at column 6 retries while column 7 fits.
                    if( (iYPos == iTempY) &&
                        (iXPos <= iTempX+2 && iXPos >= iTempX-2) ){fits = false;break;}
                }
            }while(fits != true && ++tries < 200);
            // An item that never fits is marked with row -1 so proceed can detect it and rebuild
            // the whole layout.
            if(fits != true)iYPos = -1;
        }
        
        public void setItemFlag(boolean flag)
        {
            this.setFlag = flag;
        }
        
        public void setPosition(int x,int y)
        {
            iSettedXPos = x;
            iSettedYPos = y;
        }
    }

    /**
     * Small system font, used for the prompt text in drawBottom.
     */
    public Font font            = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    /**
     * Images for the current stage's items, indexed by DisplayItem.imageCounter; replaced when
     * each stage is laid out.
     */
    public Image[] tempItemImage;
    /**
     * imageArray holds board and label art at fixed indexes; noArray holds the digit images, so
     * noArray[d] draws digit d.
     */
    public Image[] imageArray, noArray;
    Graphics        gx;
    DirectGraphics  dg;
    /**
     * Set by checker when a drop is blocked; paint in state 4 draws the cross once and clears it.
     */
    boolean         imageX;
    /**
     * Set when help is used; changes the show-state text and how NUM5 re-enters state 4.
     */
    boolean         helpOn;
    public Vector   vector;
    public Random   random      = new Random();
    public final NokiaGameEffects    gameEffects;

    /**
     * Loads all fixed art up front; an IOException is printed and skips every image after the
     * failing one, leaving those slots null.
     */
    public GameCanvas(GameMain gamem)
    {
        gameMain = gamem;
        imageArray = new Image[24];
        noArray = new Image[10];
        gameEffects = new NokiaGameEffects(gameMain);
        try{
            imageArray[0] = Image.createImage("/image/game/tile_1.png");
            imageArray[1] = Image.createImage("/image/game/line.png");
            imageArray[2] = Image.createImage("/image/game/button_again.png");
            imageArray[3] = Image.createImage("/image/game/button_help.png");
            imageArray[4] = Image.createImage("/image/game/time.png");
            imageArray[5] = Image.createImage("/image/game/rest.png");
            imageArray[6] = Image.createImage("/image/game/help.png");
            imageArray[7] = Image.createImage("/image/game/ball_1.png");
            imageArray[8] = Image.createImage("/image/game/stage.png");
            imageArray[9] = Image.createImage("/image/game/start.png");
            imageArray[10] = Image.createImage("/image/game/x_2.png");
            imageArray[11] = Image.createImage("/image/game/master.png");
            imageArray[12] = Image.createImage("/image/game/allset.png");
            imageArray[13] = Image.createImage("/image/game/tile_2.png");
            imageArray[14] = Image.createImage("/image/game/over.png");
            imageArray[15] = Image.createImage("/image/game/per.png");
            imageArray[16] = Image.createImage("/image/menu/focus_left.png");
            imageArray[18] = Image.createImage("/image/game/total.png");
            imageArray[19] = Image.createImage("/image/game/chinese.png");
            imageArray[20] = Image.createImage("/image/game/recode.png");
            imageArray[21] = Image.createImage("/image/game/hand_2.png");
            imageArray[23] = Image.createImage("/image/game/final.png");
            
            noArray[0] = Image.createImage("/image/game/no_0.png");
            noArray[1] = Image.createImage("/image/game/no_1.png");
            noArray[2] = Image.createImage("/image/game/no_2.png");
            noArray[3] = Image.createImage("/image/game/no_3.png");
            noArray[4] = Image.createImage("/image/game/no_4.png");
            noArray[5] = Image.createImage("/image/game/no_5.png");
            noArray[6] = Image.createImage("/image/game/no_6.png");
            noArray[7] = Image.createImage("/image/game/no_7.png");
            noArray[8] = Image.createImage("/image/game/no_8.png");
            noArray[9] = Image.createImage("/image/game/no_9.png");
        }
        catch(IOException e)
        {
            System.out.println("e.toString = "+e.toString());
        }
    }

    /**
     * Reseeds the shared Random with twice the seed plus the current time, then returns the
     * magnitude of nextInt modulo range, giving 0..range-1; for example nextInt -17 with range 9
     * gives 17 % 9 = 8. Two calls with the same seed in the same millisecond return the same
     * value.
     */
    public int getInt(int range,int seed)
    {
        random.setSeed(seed+System.currentTimeMillis()+seed);
        int i = random.nextInt();
        if(i > 0)
            return i % range;
        else
            return -i % range;
    }
    /**
     * Builds the image set for stageCounter with as many images as itemCount gives that stage, 3
     * for stage 1 up to 9 for stage 8. System.gc after each set asks for the previous set's memory
     * to be reclaimed. A load failure is swallowed and leaves the array partly filled.
     */
    public void loadTempItemImageSet()
    {
        try{
            if(stageCounter == 1){
                tempItemImage = new Image[3];
                tempItemImage[0] = Image.createImage("/image/game/ceramic_1.png");
                tempItemImage[1] = Image.createImage("/image/game/ceramic_3.png");
                tempItemImage[2] = Image.createImage("/image/game/ceramic_5.png");
                System.gc();
            }
            else if(stageCounter == 2){
                tempItemImage = new Image[5];
                tempItemImage[0] = Image.createImage("/image/game/ceramic_1.png");
                tempItemImage[1] = Image.createImage("/image/game/ceramic_2.png");
                tempItemImage[2] = Image.createImage("/image/game/ceramic_3.png");
                tempItemImage[3] = Image.createImage("/image/game/ceramic_5.png");
                tempItemImage[4] = Image.createImage("/image/game/ceramic_7.png");
                System.gc();
            }
            else if(stageCounter == 3){
                tempItemImage = new Image[5];
                tempItemImage[0] = Image.createImage("/image/game/ceramic_1.png");
                tempItemImage[1] = Image.createImage("/image/game/ceramic_3.png");
                tempItemImage[2] = Image.createImage("/image/game/ceramic_5.png");
                tempItemImage[3] = Image.createImage("/image/game/doll_1.png");
                tempItemImage[4] = Image.createImage("/image/game/doll_3.png");
                System.gc();
            }
            else if(stageCounter == 4){
                tempItemImage = new Image[6];
                tempItemImage[0] = Image.createImage("/image/game/ceramic_1.png");
                tempItemImage[1] = Image.createImage("/image/game/ceramic_2.png");
                tempItemImage[2] = Image.createImage("/image/game/ceramic_3.png");
                tempItemImage[3] = Image.createImage("/image/game/ceramic_5.png");
                tempItemImage[4] = Image.createImage("/image/game/ceramic_6.png");
                tempItemImage[5] = Image.createImage("/image/game/ceramic_7.png");
                System.gc();
            }
            else if(stageCounter == 5){
                tempItemImage = new Image[7];
                tempItemImage[0] = Image.createImage("/image/game/ceramic_2.png");
                tempItemImage[1] = Image.createImage("/image/game/doll_5.png");
                tempItemImage[2] = Image.createImage("/image/game/doll_6.png");
                tempItemImage[3] = Image.createImage("/image/game/doll_8.png");
                tempItemImage[4] = Image.createImage("/image/game/ceramic_5.png");
                tempItemImage[5] = Image.createImage("/image/game/ceramic_6.png");
                tempItemImage[6] = Image.createImage("/image/game/ceramic_7.png");
                System.gc();
            }
            else if(stageCounter == 6){
                tempItemImage = new Image[7];
                tempItemImage[0] = Image.createImage("/image/game/doll_1.png");
                tempItemImage[1] = Image.createImage("/image/game/doll_2.png");
                tempItemImage[2] = Image.createImage("/image/game/doll_3.png");
                tempItemImage[3] = Image.createImage("/image/game/doll_4.png");
                tempItemImage[4] = Image.createImage("/image/game/doll_5.png");
                tempItemImage[5] = Image.createImage("/image/game/doll_6.png");
                tempItemImage[6] = Image.createImage("/image/game/doll_8.png");
                System.gc();
            }
            else if(stageCounter == 7){
                tempItemImage = new Image[8];
                tempItemImage[0] = Image.createImage("/image/game/clock_1.png");
                tempItemImage[1] = Image.createImage("/image/game/clock_4.png");
                tempItemImage[2] = Image.createImage("/image/game/doll_6.png");
                tempItemImage[3] = Image.createImage("/image/game/doll_8.png");
                tempItemImage[4] = Image.createImage("/image/game/clock_5.png");
                tempItemImage[5] = Image.createImage("/image/game/ceramic_2.png");
                tempItemImage[6] = Image.createImage("/image/game/ceramic_6.png");
                tempItemImage[7] = Image.createImage("/image/game/clock_7.png");
                System.gc();
            }
            else if(stageCounter == 8){
                tempItemImage = new Image[9];
                tempItemImage[0] = Image.createImage("/image/game/clock_1.png");
                tempItemImage[1] = Image.createImage("/image/game/clock_2.png");
                tempItemImage[2] = Image.createImage("/image/game/clock_3.png");
                tempItemImage[3] = Image.createImage("/image/game/clock_4.png");
                tempItemImage[4] = Image.createImage("/image/game/clock_5.png");
                tempItemImage[5] = Image.createImage("/image/game/clock_6.png");
                tempItemImage[6] = Image.createImage("/image/game/clock_7.png");
                tempItemImage[7] = Image.createImage("/image/game/clock_8.png");
                tempItemImage[8] = Image.createImage("/image/game/clock_9.png");
                System.gc();
            }
        }
        catch(IOException ioe){}
    }

    /**
     * Only stores the state; proceed is not run.
     */
    public void setGameState(int i)
    {
        gameState = i;
    }

    /**
     * Sets up the state just entered; callers assign gameState first and then call it, except
     * state 1, which moves itself on to 2.
     */
    public void proceed()
    {
        if(gameState == 1)
        {
            gameState = 2;
        }
        else if(gameState == 2)
        {
            // Starting a stage: counters come from the stage tables, and the score array is
            // dropped until state 3 lays the items out.
            restCounter = itemCount[stageCounter-1];
            stScore     = cutLine[stageCounter-1];
            score       = null;
            totalScore  = 0;
            settingItemCounter = 0;
            settedItemCounter = 0;
            itemBoxCounter = 0;
            selectFlag  = false;
            tempCounter     = 5;
        }
        else if(gameState == 3)
        {
            // Show time of 20, drawn as 6.
            tempCounter     = 20;
            loadTempItemImageSet();
            vector          = new Vector();
            for(int i=0;i<itemCount[stageCounter-1];i++)
            {
                // Item i gets i as its imageCounter, so it shows tempItemImage[i]; after a
                // restart, i goes from -1 to 0 and the layout starts again from the first item.
                vector.addElement(new DisplayItem(vector,i,seedArray[i]));
                // no room left for this item: lay the stage out again
                if(((DisplayItem)vector.lastElement()).iYPos < 0){vector.removeAllElements();i = -1;}
            }
            
            // Sized from vector so that score[i] belongs to item i.
            score = new int[vector.size()];
        }
        else if(gameState == 4)
        {
            // Placing phase gets the full stage time; start false records that this stage's time
            // has been set, which NUM5 checks after a help use.
            tempCounter     = curTime[stageCounter-1];
            start     = false;
        }
        else if(gameState == 5)
        {
            // start is true again, so the next entry to state 4 after help loads a full stage
            // time.
            start     = true;
            tempCounter = 4;
        }
        else if(gameState == 6)
        {
            tempCounter = 5;
        }
        else if(gameState == 7)
        {
            // The run ends when the stage total misses its cut line or stage 8 is done: the timer
            // is cancelled and the final sum goes to gameMain. Otherwise the total is added and
            // proceed runs once more as state 2 for the next stage; for example stage 1 with 27
            // points passes cutLine 25 and moves to stage 2.
            if(totalScore < cutLine[stageCounter-1] || stageCounter == 8)
            {
                toScore += totalScore;
                gameMain.totalScore = toScore;
                gameMain.gameTimer.cancel();
                repaint();
            }
            else
            {
                toScore += totalScore;
                stageCounter++;
                gameState = 2;
                proceed();
            }
        }
        else if(gameState == 8){
            // Creates the score board on first use, ranks the run through scoreCal, drops the
            // timer and this canvas from gameMain, and shows the board.
            if(gameMain.scoreBoard == null)gameMain.scoreBoard = new ScoreBoard(gameMain);
            gameMain.scoreBoard.rank = gameMain.scoreCal();
            gameMain.gameTimer = null;
            gameMain.gameCanvas = null;
            gameMain.resumeFlag = false;
            gameMain.gameFlag = GameMain.MENUVIEW;
            gameMain.display.setCurrent(gameMain.scoreBoard);
        }
    }

    /**
     * True when the next entry to state 4 should load the stage's full time.
     */
    boolean start   = true;
    /**
     * Index of the item last picked up; setScore scores only that item.
     */
    int     item_type = 0;

    /**
     * Arrow codes -1 to -4 act like the matching number keys, and NUM5 confirms and advances
     * states. STAR, POUND and the soft key codes -6 and -7 are handled after the switch, so every
     * key passes through both parts.
     */
    protected void keyPressed(int keyCode)
    {
        switch(keyCode)
        {
            default:
                break;

            case -3:
            case KEY_NUM4:
                if(gameState == 4){
                    if(selectFlag == true){
                        // Column is clamped to 0..9; with nothing picked up, left and right cycle
                        // the item box to the previous or next unplaced item.
                        if(iItemXPos > 0)
                        iItemXPos--;
                    }
                    else{
                        itemBoxCounter = getPreviousItem();
                    }
                    gameEffects.eachSound(5);
                }
                break;

            case -4:
            case KEY_NUM6:
                if(gameState == 4){
                    if(selectFlag == true){
                        if(iItemXPos < 9)
                        iItemXPos++;
                    }
                    else{
                        itemBoxCounter = getNextItem();
                    }
                    gameEffects.eachSound(5);
                }
                break;

            case KEY_NUM2:
            case -1:
                if(gameState == 4){
                    if(selectFlag == true){
                        // Row is clamped to 0..2; up and down never change the item box.
                        if(iItemYPos > 0)
                        iItemYPos--;
                    }
                    gameEffects.eachSound(5);
                }
                break;

            case -2:
            case KEY_NUM8:
                if(gameState == 4){
                    if(selectFlag == true){
                        if(iItemYPos < 2)
                        iItemYPos++;
                    }
                    gameEffects.eachSound(5);
                }
                break;

            case KEY_NUM5:
                if(gameState == 2)
                {
                    gameState = 3;
                    proceed();
                }
                else if(gameState == 3)
                {
                    // Without help, proceed loads the full time. After a help use, the time saved
                    // in realTime is restored, or, when start shows the stage's time was never
                    // set, the full stage time is loaded here because proceed is skipped.
                    gameState = 4;
                    if(helpOn == false)proceed();
                    else if(helpOn == true&&start == false)
                    {
                        tempCounter = realTime;
                    }
                    else if(helpOn == true&&start == true){
                        tempCounter = curTime[stageCounter-1];
                        start     = false;
                    }
                }
                else if(gameState == 5)
                {
                    gameState = 6;
                    proceed();
                }
                else if(gameState == 6)
                {
                    gameState = 7;
                    proceed();
                }
                else if(gameState == 7)
                {
                    gameState = 8;
                    proceed();
                }
                else if(gameState == 4)
                {
                    // First press picks up the item in the box: restCounter drops now, and the box
                    // moves on to the next unplaced item.
                    if(selectFlag == false)
                    {
                        item_type = itemBoxCounter;
                        settingItemCounter = itemBoxCounter;
                        selectFlag          = true;
                        restCounter--;
                        iItemXPos = 0;
                        iItemYPos = 0;
                        itemBoxCounter = getNextItem();
                        gameEffects.eachSound(3);
                    }
                    else
                    {
                        // Second press drops the item only if checker finds no placed item on the
                        // cursor row within two columns; otherwise nothing is placed and the cross
                        // is shown.
                        if(checker())
                        {
                            DisplayItem item = (DisplayItem)vector.elementAt(settingItemCounter);
                            selectFlag = false;
                            if(gameState != 7)scoreFlag = true;
                            item.setItemFlag(true);
                            item.iSettedXPos    = iItemXPos;
                            item.iSettedYPos    = iItemYPos;
                            settedItemCounter++;
                            // Dropping the last item calls drawItem on the Graphics kept from the
                            // last paint, and its state 4 branch moves the game to state 5.
                            if(settedItemCounter == itemCount[stageCounter-1]){
                                drawItem(gx);
                            }
                            gameEffects.eachSound(10);
                            // Scoring runs after setFlag is set, because setScore counts only
                            // placed items.
                            setScore();
                        }
                    }
                }
                break;
        }
        // STAR during placing clears every placement so the stage can be tried again.
        if(keyCode == KEY_STAR)
        {
            if(gameState == 4){
                vectorInit();
            }
        }
        else if(keyCode == KEY_POUND)
        {
            // POUND spends one help: the remaining time goes to realTime and the game returns to
            // the show state with 20 on the counter.
            if(helpCount > 0 && gameState == 4){
                helpCount--;
                gameState = 3;
                realTime = tempCounter;
                tempCounter = 20;
                helpOn = true;
                repaint();
            }
        }
        else if(keyCode == -6)
        {
            // Code -6 during placing leaves for the menu list with resumeFlag set.
            if(gameState == 4){
                gameMain.resumeFlag = true;
                if(gameMain.titleCanvas == null)gameMain.titleCanvas = new TitleCanvas(gameMain);
                gameMain.display.setCurrent(gameMain.titleCanvas.menuList);
            }
        }
        else if(keyCode == -7)
        {
            // Code -7 toggles between placing and the pause screen, state 9; in any other state it
            // does nothing.
            if(gameState == 9)
            {
                gameState = 4;
            }
            else if(gameState == 4)
            {
                gameState = 9;
            }
        }
    }

    /**
     * Returns false when any placed item sits on the cursor row less than three columns away; for
     * example a placed item at column 5 blocks cursor columns 3 to 7. Unplaced items never block,
     * because setFlag is checked.
     */
    public boolean checker()
    {
        boolean result  = true;
        int size        = vector.size();
        for(int i=0;i<size;i++)
        {
            int tempX = ((DisplayItem)vector.elementAt(i)).iSettedXPos;
            int tempY = ((DisplayItem)vector.elementAt(i)).iSettedYPos;
            if(iItemXPos<(tempX+3)&&iItemXPos>(tempX-3))
            {
                if(tempY==iItemYPos&&((DisplayItem)vector.
                    elementAt(i)).setFlag)
                {
                    result = false;
                    imageX = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Steps itemBoxCounter down, wrapping from -1 to the last index, at most size times, and
     * returns the first unplaced index; if all are placed it returns 0 while itemBoxCounter is
     * left wherever the loop stopped.
     */
    public int getPreviousItem()
    {
        int result = 0;
        int size = vector.size();
        for(int i=0;i<size;i++)
        {
            itemBoxCounter--;
            if(itemBoxCounter == -1)itemBoxCounter = itemCount[stageCounter-1]-1;
            if( !(((DisplayItem)vector.elementAt(itemBoxCounter)).setFlag) )
            {
                result = itemBoxCounter;
                break;
            }
        }
        return result;
    }

    /**
     * Mirror of getPreviousItem: steps up, wrapping from itemCount back to 0, and returns the
     * first unplaced index, or 0 when every item is placed.
     */
    public int getNextItem()
    {
        int result = 0;
        int size = vector.size();
        for(int i=0;i<size;i++)
        {
            itemBoxCounter++;
            if(itemBoxCounter == itemCount[stageCounter-1])itemBoxCounter = 0;
            if( !(((DisplayItem)vector.elementAt(itemBoxCounter)).setFlag) )
            {
                result = itemBoxCounter;
                break;
            }
        }
        return result;
    }

    /**
     * Keeps the Graphics and a DirectGraphics for it, which drawItem uses, including when
     * keyPressed calls drawItem outside paint.
     */
    public void paint(Graphics g)
    {
        gx = g;
        dg = DirectUtils.getDirectGraphics(g); 
        switch(gameState)
        {
            case 0:
            case 1:
                break;

            case 2:
                drawTile(g);
                drawCenterMessage(g,"stage");
                g.drawImage(noArray[3],35,110,20);
                g.drawImage(noArray[0],45,110,20);
                drawBottom(g);
                break;

            case 3:
                
                drawTile(g);
                drawItem(g);
                drawBottom(g);
                // Counter shown as tempCounter/3 in one or two digits: 20 gives 6, 60 gives 20,
                // drawn as 2 and 0.
                if(tempCounter/3>=10){
                    g.drawImage(noArray[tempCounter/3/10],99,109,20);
                    g.drawImage(noArray[tempCounter/3%10],109,109,20);
                }
                else{
                    g.drawImage(noArray[tempCounter/3],99,109,20);
                }
                break;

            case 9:
                g.setColor(0xff,0x00,0x00);
                g.drawString("Pause", 60, 40, g.TOP|g.HCENTER);
                break;

            case 4:
                drawTile(g);
                drawBottom(g);
                if(tempCounter/3>=10){
                    g.drawImage(noArray[tempCounter/3/10],33,103,20);
                    g.drawImage(noArray[tempCounter/3%10],43,103,20);
                }
                else{
                    g.drawImage(noArray[tempCounter/3],33,103,20);
                }
                // Items left, drawn as a single digit.
                g.drawImage(noArray[restCounter],43,112,20);
                drawItem(g);
                // The cross marks a blocked drop for one paint only.
                if(imageX){
                    g.drawImage(imageArray[10],(iItemXPos*10+20),
                        (iItemYPos*32+16),Graphics.VCENTER|Graphics.HCENTER);
                    imageX = false;
                }
                break;

            case 5:
                drawTile(g);
                drawCenterMessage(g,"allset");
                if(tempCounter/3>=10){
                    g.drawImage(noArray[tempCounter/3/10],33,103,20);
                    g.drawImage(noArray[tempCounter/3%10],43,103,20);
                }
                else{
                    g.drawImage(noArray[tempCounter/3],33,103,20);
                }
                g.drawImage(noArray[restCounter],43,112,20);
                drawItem(g);
                drawBottom(g);
                break;

            case 6:
                drawTile(g);
                drawItem(g);
                drawBottom(g);
                // Stage total and cut line drawn as two digits each; for example 47 is drawn as 4
                // and 7.
                g.drawImage(noArray[totalScore/10],65,110,20);
                g.drawImage(noArray[totalScore%10],75,110,20);
                g.drawImage(noArray[stScore/10],92,110,20);
                g.drawImage(noArray[stScore%10],102,110,20);
                break;

            case 7:
                drawTile(g);
                drawBottom(g);
                drawCenterMessage(g,"GameOver");
                // Run total drawn as three digits; for example 245 is drawn as 2, 4 and 5.
                g.drawImage(noArray[(toScore/100)],85,110,20);
                g.drawImage(noArray[((toScore/10)%10)],95,110,20);
                g.drawImage(noArray[(toScore%10)],105,110,20);
                break;

            case 8:
                break;
        }
    }

    /**
     * Clears every placement and score and restores the stage's starting counters, keeping the
     * layout, the help count and the time.
     */
    void vectorInit()
    {
        int size = vector.size();
        DisplayItem item = null;
        for(int i=0;i<size;i++){
            item = (DisplayItem)vector.elementAt(i);
            item.setFlag = false;
            item.iSettedXPos = 0;
            item.iSettedYPos = 0;
            score[i] = 0;
        }
        settedItemCounter = 0;
        restCounter = itemCount[stageCounter-1];
        settingItemCounter = 0;
        itemBoxCounter = 0;
        iItemXPos = 0;
        iItemYPos = 0;
        selectFlag = false;
        totalScore = 0;
    }

    /**
     * Draws items for the state: state 3 at their shown spots, states 4, 6 and 7 at placed spots.
     * The bottom-centre anchor puts an item's base on the row line y*32+30.
     */
    public void drawItem(Graphics g)
    {
        DisplayItem item = null;
        int size = vector.size();
        switch(gameState)
        {
            case 3:
                for(int i=0;i<size;i++)
                {
                    item = (DisplayItem)vector.elementAt(i);
                    g.drawImage(tempItemImage[item.imageCounter],(item.iXPos*10+20),(item.iYPos*32+30),
                        Graphics.BOTTOM|Graphics.HCENTER);
                }
                break;

            case 4:
                for(int i=0;i<size;i++)
                {
                    item = (DisplayItem)vector.elementAt(i);
                    if(item.setFlag)
                    {
                        g.drawImage(tempItemImage[item.imageCounter],(item.iSettedXPos*10+20),(item.iSettedYPos*32+30),
                        Graphics.BOTTOM|Graphics.HCENTER);
                    }
                }
                // scoreFlag is cleared each time the placing view is drawn.
                scoreFlag = false;
                // The picked-up item is drawn at the cursor between a focus arrow and its
                // horizontal mirror, drawn through DirectGraphics.
                if(selectFlag == true)
                {
									g.drawImage(tempItemImage[settingItemCounter],(iItemXPos*10+20),(iItemYPos*32+16),
                        Graphics.VCENTER|Graphics.HCENTER);
                    g.drawImage(imageArray[16],(iItemXPos*10+6),(iItemYPos*32+15),
                        Graphics.VCENTER|Graphics.HCENTER);
                    dg.drawImage(imageArray[16],(iItemXPos*10+34),(iItemYPos*32+15),
                          Graphics.VCENTER|Graphics.HCENTER,DirectGraphics.FLIP_HORIZONTAL);
                }
                g.drawImage(tempItemImage[itemBoxCounter],70,110,Graphics.VCENTER|Graphics.HCENTER);
                // Once every item is placed, this draw itself moves the game to state 5, and
                // proceed sets that state's counter.
                if(settedItemCounter == itemCount[stageCounter-1])
                {
                    gameState = 5;
                    proceed();
                }
                break;

            case 6:
                for(int i=0;i<size;i++)
                {
                    item = (DisplayItem)vector.elementAt(i);
                    if(item.setFlag)
                    {
                        g.drawImage(tempItemImage[item.imageCounter],(item.iSettedXPos*10+20),(item.iSettedYPos*32+30),
                            Graphics.BOTTOM|Graphics.HCENTER);
                        // A score of 10 needs two digit images; any other score is one digit.
                        if(score[i] == 10)
                        {
                            g.drawImage(noArray[1],item.iSettedXPos*10,item.iSettedYPos*32+2,20);
                            g.drawImage(noArray[0],item.iSettedXPos*10+10,item.iSettedYPos*32+2,20);
                        }
                        else
                        {
                            g.drawImage(noArray[score[i]],item.iSettedXPos*10+10,item.iSettedYPos*32+2,20);
                        }
                    }
                }
                break;

            case 7:
                for(int i=0;i<size;i++)
                {
                    item = (DisplayItem)vector.elementAt(i);
                    g.drawImage(tempItemImage[item.imageCounter],(item.iSettedXPos*10+20),(item.iSettedYPos*32+30),
                        Graphics.BOTTOM|Graphics.HCENTER);
                }
                break;

            case 8:
                break;
        }
    }

    /**
     * Draws the frame and a grid of 3 by 4 tiles, 31 pixels each, using the second tile image from
     * stage 5 on. Anchor 20 is TOP|LEFT. Drawing errors are swallowed, so a missing image leaves
     * the board partly drawn.
     */
    public void drawTile(Graphics g)
    {
        g.setColor(0x00);
        g.fillRect(0,0,128,1);
        g.fillRect(0,0,2,95);
        g.fillRect(126,0,2,95);
        g.fillRect(0,94,128,1);
        if(stageCounter<=4)
        {
            try{
            for(int i=0;i<3;i++)
            {
                for(int j=0;j<4;j++)
                {
                    g.drawImage(imageArray[0],(2+j*31),(1+i*31),20);
                }
                g.drawImage(imageArray[1],5,30,20);
                g.drawImage(imageArray[1],5,61,20);
                g.drawImage(imageArray[1],5,92,20);
            }
            }catch(Exception e){}
        }
        else
        {
            try{
            for(int i=0;i<3;i++)
            {
                for(int j=0;j<4;j++)
                {
                    g.drawImage(imageArray[13],(2+j*31),(1+i*31),20);
                }
                g.drawImage(imageArray[1],5,30,20);
                g.drawImage(imageArray[1],5,61,20);
                g.drawImage(imageArray[1],5,92,20);
            }
            }catch(Exception e){}
        }
    }

    /**
     * Draws the stage label with its digit before stage 8 and the final label at stage 8; any
     * other type string draws nothing.
     */
    public void drawCenterMessage(Graphics g,String type)
    {
        if(type.equals("stage"))
        {
            if(stageCounter<8)
            {
                g.drawImage(imageArray[8],35,45,20);
                g.drawImage(noArray[stageCounter],55,60,20);
            }
            else
            {
                g.drawImage(imageArray[23],35,45,20);
            }
        }
        else if(type.equals("allset"))
        {
            g.drawImage(imageArray[12],20,45,20);
        }
        else if(type.equals("GameOver"))
        {
            g.drawImage(imageArray[14],35,10,20);
        }
    }

    /**
     * Set after a successful drop unless the state is 7, and cleared by drawItem's placing branch.
     */
    public boolean scoreFlag = false;

    /**
     * Scores the item just dropped: a placed item with imageCounter equal to item_type and a shown
     * row equal to the cursor row gets points by the distance from its shown column to the cursor
     * column, 0 gives 10, 1 gives 8, 2 gives 6, 3 gives 4, 4 gives 2, more gives 0. For example,
     * shown at column 5 and dropped at column 3 gives 6; dropped on another row, nothing is added.
     */
    public void setScore()
    {
        int     size    = vector.size();
        DisplayItem item   = null;
        for(int i=0;i<size;i++)
        {
            item = (DisplayItem)vector.elementAt(i);
            if((item.setFlag)&&(item.iYPos == iItemYPos)&&(item.imageCounter == item_type))
            {
                if(item.iXPos == iItemXPos)
                {
                    score[item_type] = 10;
                }
                else if( ((item.iXPos-iItemXPos)==1)||((item.iXPos-iItemXPos)==-1)  )score[item_type] = 8;
                else if( ((item.iXPos-iItemXPos)==2)||((item.iXPos-iItemXPos)==-2)  )score[item_type] = 6;
                else if( ((item.iXPos-iItemXPos)==3)||((item.iXPos-iItemXPos)==-3)  )score[item_type] = 4;
                else if( ((item.iXPos-iItemXPos)==4)||((item.iXPos-iItemXPos)==-4)  )score[item_type] = 2;
                else score[item_type] = 0;
                totalScore += score[item_type];
            }
        }
    }

    /**
     * Draws the bottom panel for the state: the show state gets a frame and prompt text, states 6
     * and 7 get their labels, and the other states, such as 2, 4 and 5, get the time, items-left
     * and help displays.
     */
    public void drawBottom(Graphics g)
    {
        if(gameState == 0||gameState==1||gameState==3||gameState==6||gameState==7)
        {
            if(gameState == 3)
            {
                g.setColor(102, 153, 255);
 				g.fillRect(0,95,128,33);
                g.setColor(0x00);
                g.fillRect(0,0,128,2);
                g.fillRect(0,0,5,95);
                g.fillRect(123,0,5,95);
                g.drawLine(0,95,128,95);
                g.setColor(0xfe,0xff,0xff);
                g.drawRect(5,2,118,93);
                g.drawImage(imageArray[11],5,85,20);
                g.setFont(font);
                if(helpOn){
                    g.drawString("Look",70,101,g.TOP|g.HCENTER);
                    g.drawString("Remember.",70,116,g.TOP|g.HCENTER);
                }
                else{
                    g.drawString("here",70,101,g.TOP|g.HCENTER);
                    g.drawString("down",70,116,g.TOP|g.HCENTER);
                }
            }
            else if(gameState == 6)
            {
                g.setColor(102, 153, 255);
 				g.fillRect(0,95,128,33);
                g.setColor(0x00);
                g.drawLine(0,95,128,95);
                g.setColor(0x100);
                g.drawImage(imageArray[11],5,85,20);
                g.drawImage(imageArray[15],83,111,20);
                g.setFont(font);
            }
            else if(gameState == 7)
            {
                g.setColor(0);
                g.fillRect(40,30,45,60);
                g.setColor(102, 153, 255);
 				g.fillRect(0,95,128,33);
                g.setColor(0x00);
                g.drawLine(0,95,128,95);
                g.setColor(0x100);
                g.drawImage(imageArray[21],47,70,20);
                g.drawImage(imageArray[18],15,110,20);
                g.drawImage(imageArray[19],59,44,20);
                g.drawImage(imageArray[20],15,95,20);
            }
        }
        else
        {
            g.setColor(102, 153, 255);
 			g.fillRect(0,95,128,33);
            g.setColor(0x00);
            g.drawLine(0,95,128,95);
            
            g.setColor(0xfe,0xff,0xff);
            g.fillRect(54,97,29,29);
            g.setColor(0x00);
            g.drawRect(54,97,29,29);
            
            g.drawImage(imageArray[4],5,103,20);
            g.drawImage(imageArray[5],5,113,20);
            g.drawImage(imageArray[6],87,103,20);
            g.drawImage(imageArray[2],5,121,20);
            g.drawImage(imageArray[3],89,121,20);
            g.drawImage(imageArray[7],88,112,20);
            g.drawImage(imageArray[7],98,112,20);
            g.drawImage(imageArray[7],108,112,20);
            // cover the help balls already used
            g.setColor(102, 153, 255);
            // Example: with helpCount 1 the width is 20, covering the balls at 88 and 98 and
            // leaving the one at 108.
            g.fillRect(88,112,(3-helpCount)*10,7);
        }
    }
}
