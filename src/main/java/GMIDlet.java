import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The start class. Holds the screens, fonts, timer and player that the other classes share.
 */
public final class GMIDlet extends MIDlet {

    public static Display display;
    public static GMIDlet instance;
    public static MainCanvas mainCanvas;
    public static GameScreen gameScreen;
    public static GlobalScorecardCanvas scorecardCanvas;
    public static SubmitScreen submitScreen;
    public static Timer gameTimer;
    public static Player currentPlayer;
    public static FontRenderer menuFont;
    public static FontRenderer menuDimFont;
    public static FontRenderer smallFont;
    public static FontRenderer smallHighlightFont;

    protected void startApp() {
        // startApp runs again when the host resumes a paused MIDlet; the game goes on as it was.
        if (instance == this) {
            return;
        }
        instance = this;
        display = Display.getDisplay(this);
        // The fonts come first: MainCanvas's constructor reads smallFont's height.
        Font menu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        menuFont = new FontRenderer(menu, 0xFFFFFF);
        menuDimFont = new FontRenderer(menu, 0x8C8C8C);
        smallFont = new FontRenderer(small, 0xFFFFFF);
        smallHighlightFont = new FontRenderer(small, 0xFFCC00);
        currentPlayer = new Player();
        mainCanvas = new MainCanvas();
        submitScreen = new SubmitScreen();
        display.setCurrent(mainCanvas);
        // setCurrent takes effect later, and RepaintTask needs a current screen, so the timer
        // starts after it. At 60 ms a paint the 46 paints of the loading bar take about 3 s.
        display.callSerially(new Runnable() {
            public void run() {
                gameTimer = new Timer();
                gameTimer.schedule(new RepaintTask(), 0, 60);
            }
        });
    }

    protected void pauseApp() {
    }

    /**
     * Called by MainCanvas before the end-of-app ad, which calls notifyDestroyed itself.
     */
    public void destroyApp(boolean unconditional) {
    }
} /* GMIDlet */
