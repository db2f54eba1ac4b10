/*
 * Keeps the state every screen and timer task shares: the display, the screens, one Timer, the
 * five high scores and the sound setting. The other classes read and write these fields directly,
 * so the fields are how the screens and timer tasks talk to each other. gameControl acts on
 * gameFlag. INIT opens the record store, loads the scores and the sound flag, and shows the title
 * screen. EXIT saves the scores, closes the store and ends the MIDlet. scoreCal places totalScore
 * into the ranked table before it is saved.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameMain {
    /**
     * Values for gameFlag; gameControl handles only INIT and EXIT, and every other value falls to
     * its default branch.
     */
    public static final short START   = 0;
    public static final short EXIT    = 1;
    public static final short MENUVIEW= 2;
    public static final short INIT	  = 3;
    public static final short PAUSE	  = 4;


    Display display;
    GameMIDlet midlet;

    TitleCanvas titleCanvas;
    GameCanvas gameCanvas;
    GameTimer gameTimer;
    ScoreBoard scoreBoard;
    Loading loading;
    Timer timer;
    int stageScoreBoard[];
    int gameFlag;
    int totalScore;
    /**
     * High scores in descending order, kept that way by scoreCal, written by saveRMS and restored
     * by readRMS.
     */
    int firstScore,secondScore, thirdScore, fourthScore, fifthScore;

    /**
     * soundFlag gates every sound the effects player starts and is saved with the scores;
     * resumeFlag turns the first menu entry into "Continue" and stops GameTimer from advancing the
     * game.
     */
    boolean soundFlag,resumeFlag;
    RecordStore rec;

    /**
     * Ticks counted by TitleCanvas.bufPaint once its wipe ends; Loading acts when it reaches 5, 7
     * and more than 10.
     */
    int loadingCount;
    int screenSize;

    int rank;

    public GameMain(Display dis, GameMIDlet mid) {
        display = dis;
        midlet = mid;
        soundFlag=true;
        // One Timer runs both the Loading task (every 20 ms) and the GameTimer task (every 400
        // ms).
        timer = new Timer();
    }

    /**
     * Finds the first slot that totalScore strictly beats, moves that slot and those below it down
     * one place (the old fifth is lost), and writes totalScore there. With 50,40,30,20,10 and
     * totalScore 35 the table becomes 50,40,35,30,20 and the method returns 3. A tie does not
     * displace: 40 against a second place of 40 lands third.
     */
    public int scoreCal() {

        int rank=0;


        if (totalScore > firstScore) {

            // The copies run from the bottom up so each score is moved before it is overwritten.
            fifthScore=fourthScore;
            fourthScore=thirdScore;
            thirdScore=secondScore;
            secondScore=	firstScore;
            firstScore = totalScore;
            rank=1;
        } else if (totalScore > secondScore) {
            fifthScore=fourthScore;
            fourthScore=thirdScore;
            thirdScore=			 secondScore;
            secondScore= totalScore;
            rank=2;
        } else if (totalScore > thirdScore) {
            fifthScore=fourthScore;
            fourthScore=thirdScore;
            thirdScore = totalScore;
            rank=3;
        } else if (totalScore > fourthScore) {
            fifthScore=fourthScore;
            fourthScore = totalScore;
            rank=4;
        } else if (totalScore > fifthScore) {

            fifthScore = totalScore;
            rank=5;
        }
        // 0 means no slot was beaten and the table is unchanged.
        return rank;
    }

    /**
     * The true argument creates the store if it does not exist; on failure rec stays as it was.
     */
    private void openRMS() {
        try {
            if (rec == null)
                rec = RecordStore.openRecordStore("phoneshot", true);
        } catch (RecordStoreException e) {}
    }

    /**
     * An empty store gives zero scores and sound on; otherwise the fields are read in the order
     * saveRMS wrote them.
     */
    private void readRMS() {
        try {
            if (rec.getNumRecords() == 0) {
                firstScore=0;secondScore=0;thirdScore=0;fourthScore=0;fifthScore=0;soundFlag=true;
            } else {
                // RecordStore ids start at 1, so the first record saveRMS adds is record 1.
                ByteArrayInputStream bais = new ByteArrayInputStream(rec.getRecord(1));
                DataInputStream dis = new DataInputStream(bais);

                try {
                    firstScore = dis.readInt();
                    secondScore= dis.readInt();
                    thirdScore = dis.readInt();
                    fourthScore= dis.readInt();
                    fifthScore = dis.readInt();
                    soundFlag= dis.readBoolean();

                } catch (IOException ioe) {}
            }
        } catch (RecordStoreException e) {}
    }

    /**
     * Writes five ints and then a boolean. It adds the record on the first save and overwrites
     * record 1 after that, so the store keeps a single record.
     */
    void saveRMS() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(firstScore);
            dos.writeInt(secondScore);
            dos.writeInt(thirdScore);
            dos.writeInt(fourthScore);
            dos.writeInt(fifthScore);
            dos.writeBoolean(soundFlag);
        } catch (IOException ioe) {}
        byte[] bPlayerData = baos.toByteArray();
        try {
            if (rec.getNumRecords() == 0)
                rec.addRecord(bPlayerData, 0, bPlayerData.length);
            else
                rec.setRecord(1, bPlayerData, 0, bPlayerData.length);
        } catch (RecordStoreException e) {}
    }

    private void closeRMS() {
        try {
            if (rec != null)
                rec.closeRecordStore();
        } catch (RecordStoreException e) {}
    }

    public void gameControl() {
        switch ( gameFlag ) {
            case INIT:
                openRMS();
                readRMS();
                if (titleCanvas == null) titleCanvas = new TitleCanvas(this);
                display.setCurrent(titleCanvas);
                break;
            case EXIT:
                // Drops the game canvas reference before the scores are saved and the MIDlet shuts
                // down.
                if (gameCanvas != null)	gameCanvas = null;
                saveRMS();
                closeRMS();
                // The application manager does not call destroyApp after notifyDestroyed, so
                // cleanup is called first.
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
                break;
            default: break;
        }
    }
}
