/*
 * Runs the game's menus, splash screens, high-score and standings tables, and name and team entry
 * on one full-screen MIDP canvas, as a state machine keyed by the integer screenState. paint()
 * draws whichever screen screenState names, and it also advances the timed screens: the splash
 * bar, the loading pause and the creation of the game screen. keyPressed() changes indexes and
 * screenState, so a key's effect appears on the next paint. Images are loaded lazily into fields
 * the first time a screen needs them and dropped again to free memory; some screens draw
 * menuBackground and titleImage without loading them and rely on the screen that leads to them.
 * State is shared with GMIDlet, GameData, GameScreen, ScoreStore and TextRenderer through their
 * static fields.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas {

    /**
     * Current screen, as paint and keyPressed use it: 1001 splash bar, 1002 sound prompt, 1003
     * intro image, 1004 main menu, 1005 descriptions text, 1006 high scores, 1007 scorecard
     * notice, 1008 promo text, 1009 pause menu, 1010 game choice, 1011 and 1012 loading into the
     * game, 1014 round standings, 1015 submit prompt, 1016 mode choice, 1017 name and team entry.
     */
    public int screenState = 1001;
    /**
     * Gap in pixels between the bottom edge of the splash image and the top of the progress bar
     * outline.
     */
    private int barOffset = 30;
    /**
     * One slot for three screens: the splash (loading.png), the sound prompt (sound.png) and the
     * intro (intro.png). Each exit from these screens nulls it, so the next screen's paint finds
     * null and loads its own image.
     */
    private Image loadingImage;
    /**
     * Highlighted main-menu row. Up and down keep it within 0..mainMenuItems.length-1 with
     * wrap-around, and select dispatches on its value.
     */
    private int menuIndex;
    /**
     * Focused control on screen 1017: 0 is the first letter row, 1 the second letter row, 2 the
     * team selector and 3 the OK button. Up and down clamp it to 0..3.
     */
    private int editField;
    /**
     * Letter cursor shared by both letter rows. Left and right keep it between 0 and
     * letterKeysFirstHalf.length-1 whichever row has focus.
     */
    private int charIndex;
    /**
     * High-score values for screen 1006, filled by parseConfig. An entry of 0 is drawn as "---".
     */
    public int[] scores;
    /**
     * Top y of the first row band on the standings screen: the header line at y 45, plus one
     * small-font line, plus 6 px.
     */
    private final int rowTop;
    /**
     * Names read alongside scores by parseConfig. They hold one-letter defaults until a parse
     * succeeds.
     */
    public String[] names;
    private Image arrowLeftImage;
    private Image arrowRightImage;
    public Image menuBackground;
    private Image volumeOffImage;
    private Image volumeOnImage;
    /**
     * Copied to ScoreStore.savedLevel when a finished game leaves the standings screen. It is
     * zeroed there, and when the pause menu restarts or quits to the main menu.
     */
    public int level;
    /**
     * Counts paints and drops back to 0 once it has reached 2000. The splash uses its parity to
     * advance the bar on every second paint.
     */
    private int frameCounter;
    /**
     * Splash bar length in ticks of 5 px. It is zeroed when the splash ends and again when the
     * game screen is created.
     */
    private int progressTicks;
    /**
     * Highlighted pause-menu row, wrapped like menuIndex but over pauseMenuItems.
     */
    private int subMenuIndex;
    public Image titleImage;
    private Image modeOnImage;
    private Image modeOffImage;
    /**
     * Game chosen on screen 1010, 0 or 1. The standings screen also reads it to pick 9 or 7 rows.
     */
    public int gameIndex;
    /**
     * Mode chosen on screen 1016, 0 or 1. Up and down only switch between the two values, without
     * wrap.
     */
    public int modeIndex;
    /**
     * Fifteen small flags, loaded together the first time screen 1014 or 1017 paints. Entries are
     * indexed by countryIndex and by flagList values, so flag k is shown next to countryNames[k]
     * on screen 1017.
     */
    public Image[] flagImages;
    private Image okButton;
    /**
     * Team picked on screen 1017; left and right wrap it over countryNames. The standings merge
     * also uses it as the flag of the entry being inserted, and overwrites it with the flag of the
     * entry pushed out.
     */
    public int countryIndex;
    /**
     * Scratch slots for swapping one entry across the three parallel standings arrays during sort
     * and merge.
     */
    private int tmpScore;
    private String tmpName;
    private int tmpFlag;
    /**
     * Parallel standings arrays: index i of scoreList, nameList and flagList form one row. Screen
     * 1014 sorts them and merges into them on every paint, and it expects at least 9 entries for
     * game 0 and 7 for game 1.
     */
    public int[] scoreList;
    public String[] nameList;
    public int[] flagList;
    /**
     * Sound preference, set by the sound prompt and toggled by main-menu row 2, whose label paint
     * rewrites to match it.
     */
    public boolean soundOn;
    /**
     * True while a select key is held on a letter row of screen 1017. It is set on press and
     * cleared in keyReleased, and it turns the letter cursor red.
     */
    private boolean inputActive;
    /**
     * Score of the entry waiting to be merged into the standings, paired with newName and
     * countryIndex. After the merge it holds the lowest entry, the one pushed off the bottom.
     */
    public int newScore;
    /**
     * Name typed on screen 1017, capped at 8 characters by the select handlers. Standings rows
     * whose name equals it are drawn in the highlight font.
     */
    public StringBuffer playerName;
    public String newName;
    /**
     * 0 when game choice was opened from main-menu row 0, 1 when opened from row 3. With 1,
     * screens 1010 and 1016 show a back bar and accept the right soft key, and select on 1016
     * leads to the high-score table instead of name entry.
     */
    private int subMode;
    /**
     * Paint counter for the loading screens. In 1011 it counts up to 20. In 1012, 0 means the game
     * screen has not been built yet and 1 means it has. OK on screen 1017 zeroes it before
     * entering 1011.
     */
    private int timer;
    /**
     * Settings table filled by showAdAndExit and handed to the end-of-app ad call.
     */
    static Hashtable configHashTable;

    /**
     * Sets starting values and loads the splash image at once, because the first paint (state
     * 1001) draws it without a null check. rowTop reads GMIDlet.smallFont, so that font must exist
     * before this constructor runs.
     */
    public MainCanvas() {
        timer = 0;
        scores = new int[5];
        names = new String[]{"A", "B", "C", "D", "E"};
        frameCounter = 0;
        progressTicks = 0;
        subMenuIndex = 0;
        rowTop = 45 + GMIDlet.smallFont.getHeight() + 6;
        soundOn = true;
        playerName = new StringBuffer();
        newName = "";
        subMode = 0;
        setFullScreenMode(true);
        loadingImage = GameData.loadImage("/loading.png");
    }

    /**
     * Drops the shared screen image and requests a collection, so the next screen can load its
     * image into freed memory. Does nothing when the slot is already empty.
     */
    private void releaseLoadingImage() {
        if (loadingImage != null) {
            loadingImage = null;
            System.gc();
        }
    }

    /**
     * Loads background, title and both volume images if a release cleared them, then draws the
     * background, the centered title and a list whose rows start at y 105, 21 px apart (row 2 at y
     * 147). The selected row uses menuFont and the others menuDimFont. Screens 1005 to 1008 draw
     * background and title without loading them, so they depend on this having run.
     */
    private void drawMenu(Graphics gfx, String[] menuItems, int selectedIndex, int startY) {
        if (menuBackground == null) {
            menuBackground = GameData.loadImage("/menu.png");
        }
        if (titleImage == null) {
            titleImage = GameData.loadImage("/mtitle.png");
        }
        if (volumeOffImage == null) {
            volumeOffImage = GameData.loadImage("/vol0.png");
        }
        if (volumeOnImage == null) {
            volumeOnImage = GameData.loadImage("/vol1.png");
        }
        gfx.drawImage(menuBackground, 0, 0, 20);
        gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
        for (int i = 0; i < menuItems.length; i++) {
            if (i == selectedIndex) {
                GMIDlet.menuFont.drawString(gfx, menuItems[i], GameData.screenCenterX, 105 + i * 21, 3);
            } else {
                GMIDlet.menuDimFont.drawString(gfx, menuItems[i], GameData.screenCenterX, 105 + i * 21, 3);
            }
        }
    }

    /**
     * Nulls every lazily loaded menu image except flagImages, then requests a collection. The next
     * menu paint reloads what it needs. It is called during the 1011 loading pause and when the
     * pause menu resumes the game.
     */
    private void releaseMenuImages() {
        menuBackground = null;
        titleImage = null;
        volumeOffImage = null;
        volumeOnImage = null;
        arrowLeftImage = null;
        arrowRightImage = null;
        okButton = null;
        modeOnImage = null;
        modeOffImage = null;
        System.gc();
    }

    /**
     * Black strip one menuFont line high across the bottom edge, with the back label drawn against
     * the bottom-right corner. It is static and uses only GMIDlet and GameData state.
     */
    public static void drawBottomBar(Graphics gfx) {
        gfx.setColor(0);
        gfx.fillRect(0, GameData.screenHeight - GMIDlet.menuFont.getHeight(), GameData.screenWidth, GMIDlet.menuFont.getHeight());
        GMIDlet.menuFont.drawString(gfx, GameData.backLabel, GameData.screenWidth, GameData.screenHeight, 40);
    }

    /**
     * Draws the screen named by screenState. Several cases also advance counters or change
     * screenState, so painting is part of the control flow and the next paint shows the new
     * screen.
     */
    public final void paint(Graphics gfx) {
        // Screen size is forced to 240 by 260 on every paint, overriding any other GameData value.
        // All coordinates below assume this size, for example screenCenterX 120.
        GameData.screenWidth = 240;
        GameData.screenHeight = 260;
        GameData.screenCenterX = GameData.screenWidth / 2;
        GameData.screenCenterY = GameData.screenHeight / 2;
        // Counts up to 2000, then resets to 0 on the following paint, so the value stays in
        // 0..2000.
        if (frameCounter < 2000) {
            frameCounter++;
        } else {
            frameCounter = 0;
        }
        switch (screenState) {
            case 1001:
                // Splash. progressTicks rises every second paint and the red fill grows 5 px per
                // tick inside a 111 px outline. At tick 22 the fill is 110 px, exactly the
                // outline's inner width. Tick 23, reached on about the 46th paint, ends the
                // splash.
                gfx.setColor(16777215);
                gfx.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                gfx.drawImage(loadingImage, GameData.screenCenterX, GameData.screenCenterY, 3);
                if (frameCounter % 2 == 0) {
                    progressTicks++;
                }
                if (progressTicks <= 22) {
                    gfx.setColor(0);
                    gfx.drawRect(GameData.screenCenterX - loadingImage.getWidth() / 2, GameData.screenCenterY + loadingImage.getHeight() / 2 + barOffset, 111, 8);
                    gfx.setColor(16711680);
                    gfx.fillRect(GameData.screenCenterX - loadingImage.getWidth() / 2 + 1, GameData.screenCenterY + loadingImage.getHeight() / 2 + barOffset + 1, progressTicks * 5, 7);
                    break;
                } else {
                    // The image is released before the state changes, so the 1002 case finds the
                    // slot null and loads sound.png into it.
                    progressTicks = 0;
                    releaseLoadingImage();
                    screenState = 1002;
                    break;
                }
            case 1002:
                // Sound prompt. The KEY_STAR group turns sound on and the KEY_POUND group turns it
                // off. Both release the image and move to the intro.
                gfx.setColor(255, 255, 255);
                gfx.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                if (loadingImage == null) {
                    loadingImage = GameData.loadImage("/sound.png");
                }
                gfx.drawImage(loadingImage, GameData.screenCenterX, GameData.screenCenterY, 3);
                gfx.setColor(0);
                gfx.fillRect(0, GameData.screenHeight - GMIDlet.menuFont.getHeight(), GameData.screenWidth, GMIDlet.menuFont.getHeight());
                GMIDlet.menuFont.drawString(gfx, "Yes(#)", 1, GameData.screenHeight, 36);
                GMIDlet.menuFont.drawString(gfx, "No(@)", GameData.screenWidth, GameData.screenHeight, 40);
                break;
            case 1003:
                // Loads intro.png only because both prompt handlers emptied the slot first. Any
                // select key then moves on to the main menu.
                if (loadingImage == null) {
                    loadingImage = GameData.loadImage("/intro.png");
                }
                gfx.drawImage(loadingImage, 0, 0, 20);
                break;
            case 1004:
                // The sound row's label is rewritten before each menu paint, so row 2 shows the
                // state of soundOn and the select handler only has to flip the flag.
                if (soundOn) {
                    GameData.mainMenuItems[2] = GameData.soundOnLabel;
                } else {
                    GameData.mainMenuItems[2] = GameData.soundOffLabel;
                }
                drawMenu(gfx, GameData.mainMenuItems, menuIndex, 105);
                break;
            case 1005:
                // Descriptions text, reached only from the main menu, whose drawMenu has loaded
                // background and title. Up and down move TextRenderer.scrollOffset and the right
                // soft key returns to the menu.
                gfx.drawImage(menuBackground, 0, 0, 20);
                gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
                TextRenderer.drawWrapped(gfx, GameData.gameDescriptions, 100, 8, 16, 200, GMIDlet.menuFont, 20, 16777215);
                drawBottomBar(gfx);
                break;
            case 1006:
                // High scores, reached from mode choice after parseConfig has filled scores. Three
                // light and three dark 23 px bands alternate from y 97, 138 px in all, the same
                // height as the white divider. The header sits on the first band and entry i on
                // band i+1.
                gfx.drawImage(menuBackground, 0, 0, 20);
                gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
                for (int i = 0; i < 3; i++) {
                    gfx.setColor(4079166);
                    gfx.fillRect(GameData.screenCenterX - 92, 97 + (i * 23 << 1), 184, 23);
                    gfx.setColor(2763306);
                    gfx.fillRect(GameData.screenCenterX - 92, 97 + 23 * (1 + (i << 1)), 184, 23);
                }
                gfx.setColor(16777215);
                gfx.fillRect(GameData.screenCenterX, 97, 1, 138);
                GMIDlet.menuFont.drawString(gfx, GameData.rankHeader, GameData.screenCenterX - 45, 110, 3);
                GMIDlet.menuFont.drawString(gfx, GameData.scoreHeader, GameData.screenCenterX + 45, 110, 3);
                for (int i = 0; i < 5; i++) {
                    String label;
                    if (scores[i] == 0) {
                        label = "---";
                    } else {
                        // A stored 1234 is shown as 123.4.
                        label = formatScore(scores[i]);
                    }
                    String numberLabel = String.valueOf(i + 1);
                    GMIDlet.menuFont.drawString(gfx, numberLabel, GameData.screenCenterX - 45, 110 + 23 * (i + 1), 3);
                    GMIDlet.menuFont.drawString(gfx, label, GameData.screenCenterX + 45, 110 + 23 * (i + 1), 3);
                }
                drawBottomBar(gfx);
                break;
            case 1007:
                // Scorecard notice. The left soft key opens the scorecard canvas and the right
                // soft key returns to the main menu.
                gfx.drawImage(menuBackground, 0, 0, 20);
                gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
                TextRenderer.drawWrapped(gfx, GameData.scorecardNotice, 130, 12, 18, 200, GMIDlet.menuFont, 20, 16777215);
                gfx.setColor(0);
                gfx.fillRect(0, GameData.screenHeight - GMIDlet.menuFont.getHeight(), GameData.screenWidth, GMIDlet.menuFont.getHeight());
                GMIDlet.menuFont.drawString(gfx, GameData.continueLabel, 1, GameData.screenHeight, 36);
                GMIDlet.menuFont.drawString(gfx, GameData.backLabel, GameData.screenWidth, GameData.screenHeight, 40);
                break;
            case 1008:
                gfx.drawImage(menuBackground, 0, 0, 20);
                gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
                TextRenderer.drawWrapped(gfx, GameData.promoText, 100, 10, 16, 200, GMIDlet.menuFont, 20, 16777215);
                drawBottomBar(gfx);
                break;
            case 1009:
                drawMenu(gfx, GameData.pauseMenuItems, subMenuIndex, 105);
                break;
            case 1010:
                // Game choice loads its own images, because it can be entered from the pause menu
                // as well as the main menu. modeOnImage and modeOffImage loaded here are also used
                // by screen 1016, which is only reached from this screen.
                if (menuBackground == null) {
                    menuBackground = GameData.loadImage("/menu.png");
                }
                if (titleImage == null) {
                    titleImage = GameData.loadImage("/mtitle.png");
                }
                if (modeOnImage == null) {
                    modeOnImage = GameData.loadImage("/btn_mode.png");
                }
                if (modeOffImage == null) {
                    modeOffImage = GameData.loadImage("/btn_mode2.png");
                }
                gfx.drawImage(menuBackground, 0, 0, 20);
                gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
                GMIDlet.menuFont.drawString(gfx, GameData.chooseGameLabel, GameData.screenCenterX, 90, 17);
                // The image and font swap marks the selected row. With gameIndex 0 the upper
                // button gets modeOnImage and its label is drawn in smallFont. Indexes other than
                // 0 and 1 draw no buttons.
                switch (gameIndex) {
                    case 0:
                        gfx.drawImage(modeOnImage, GameData.screenCenterX, GameData.screenCenterY - 10 - modeOnImage.getHeight() + 40, 3);
                        gfx.drawImage(modeOffImage, GameData.screenCenterX, GameData.screenCenterY + 10 + 40, 3);
                        GMIDlet.smallFont.drawString(gfx, GameData.airRifleName, GameData.screenCenterX + 8, GameData.screenCenterY - 10 - modeOnImage.getHeight() + 40 - 2, 3);
                        GMIDlet.smallHighlightFont.drawString(gfx, GameData.rapidFireName, GameData.screenCenterX + 12, GameData.screenCenterY + 10 + 40 - 2, 3);
                        break;
                    case 1:
                        gfx.drawImage(modeOffImage, GameData.screenCenterX, GameData.screenCenterY - 10 - modeOnImage.getHeight() + 40, 3);
                        gfx.drawImage(modeOnImage, GameData.screenCenterX, GameData.screenCenterY + 10 + 40, 3);
                        GMIDlet.smallHighlightFont.drawString(gfx, GameData.airRifleName, GameData.screenCenterX + 8, GameData.screenCenterY - 10 - modeOnImage.getHeight() + 40 - 2, 3);
                        GMIDlet.smallFont.drawString(gfx, GameData.rapidFireName, GameData.screenCenterX + 12, GameData.screenCenterY + 10 + 40 - 2, 3);
                        break;
                }
                // The back bar appears only on the subMode 1 path, the only case in which the
                // right soft key leaves this screen.
                if (subMode == 1) {
                    drawBottomBar(gfx);
                    break;
                }
                break;
            case 1011:
                // Loading pause. The loading text is shown for 20 paints, and menu images are
                // released on each of them, before moving to 1012.
                gfx.setColor(0);
                gfx.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                GMIDlet.menuFont.drawString(gfx, GameData.loadingText, GameData.screenCenterX, GameData.screenCenterY, 3);
                if (timer < 20) {
                    timer++;
                    releaseMenuImages();
                    break;
                } else {
                    timer = 0;
                    screenState = 1012;
                    break;
                }
            case 1012:
                gfx.setColor(0);
                gfx.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                GMIDlet.menuFont.drawString(gfx, GameData.loadingText, GameData.screenCenterX, GameData.screenCenterY, 3);
                // The timer gates creation: the first paint here builds a new GameScreen, unpauses
                // it and gives it the display. Setting timer to 1 stops a later paint of this
                // canvas from building a second one.
                if (timer == 0) {
                    GMIDlet.gameScreen = new GameScreen();
                    progressTicks = 0;
                    GMIDlet.gameScreen.paused = false;
                    GMIDlet.display.setCurrent(GMIDlet.gameScreen);
                    timer = 1;
                    break;
                }
                break;
            case 1014:
                // While the game screen reports finished, reset() is called at the start of each
                // paint of this screen, before the table is drawn.
                if (GMIDlet.gameScreen.finished) {
                    GMIDlet.gameScreen.reset();
                }
                if (menuBackground == null) {
                    menuBackground = GameData.loadImage("/menu.png");
                }
                // Loaded once; screen 1017 loads the same fifteen flags in the same order if it
                // paints first.
                if (flagImages == null) {
                    flagImages = new Image[15];
                    flagImages[0] = GameData.loadImage("/small_flags/austria.png");
                    flagImages[1] = GameData.loadImage("/small_flags/china.png");
                    flagImages[2] = GameData.loadImage("/small_flags/czech.png");
                    flagImages[3] = GameData.loadImage("/small_flags/finland.png");
                    flagImages[4] = GameData.loadImage("/small_flags/france.png");
                    flagImages[5] = GameData.loadImage("/small_flags/germany.png");
                    flagImages[6] = GameData.loadImage("/small_flags/hungary.png");
                    flagImages[7] = GameData.loadImage("/small_flags/india.png");
                    flagImages[8] = GameData.loadImage("/small_flags/italy.png");
                    flagImages[9] = GameData.loadImage("/small_flags/poland.png");
                    flagImages[10] = GameData.loadImage("/small_flags/romania.png");
                    flagImages[11] = GameData.loadImage("/small_flags/russia.png");
                    flagImages[12] = GameData.loadImage("/small_flags/serbia.png");
                    flagImages[13] = GameData.loadImage("/small_flags/ukraine.png");
                    flagImages[14] = GameData.loadImage("/small_flags/us.png");
                }
                // Any gameIndex other than 0 or 1 leaves rowCount 0, so no rows are sorted, merged
                // or drawn.
                int rowCount = 0;
                int hiddenRows = 0;
                // Game 0 lists 9 athletes and game 1 lists 7. hiddenRows drops one light and one
                // dark band so the striping matches: 5 + 4 = 9 rows, or 4 + 3 = 7, each 18 px
                // high.
                switch (gameIndex) {
                    case 0:
                        rowCount = 9;
                        hiddenRows = 0;
                        break;
                    case 1:
                        rowCount = 7;
                        hiddenRows = 1;
                        break;
                }
                gfx.drawImage(menuBackground, 0, 0, 20);
                // Round title and the current player's score are drawn as tenths through
                // formatScore, above the four column headers at y 45.
                GMIDlet.smallFont.drawString(gfx, GMIDlet.gameScreen.roundTitle, GameData.screenCenterX, 15, 17);
                GMIDlet.smallFont.drawString(gfx, GameData.currentRoundScoreLabel + formatScore(GMIDlet.currentPlayer.score), GameData.screenCenterX, 30, 17);
                GMIDlet.smallFont.drawString(gfx, GameData.posHeader, 15, 45, 20);
                GMIDlet.smallFont.drawString(gfx, GameData.athletesHeader, 50, 45, 20);
                GMIDlet.smallFont.drawString(gfx, GameData.countryHeader, 130, 45, 20);
                GMIDlet.smallFont.drawString(gfx, GameData.resultHeader, 190, 45, 20);
                for (int row = 0; row < 5 - hiddenRows; row++) {
                    gfx.setColor(4079166);
                    gfx.fillRect(GameData.screenCenterX - 110, rowTop + (row * 18 << 1), 220, 18);
                }
                for (int row = 0; row < 4 - hiddenRows; row++) {
                    gfx.setColor(2763306);
                    gfx.fillRect(GameData.screenCenterX - 110, rowTop + 18 * (1 + (row << 1)), 220, 18);
                }
                // sort the table by score, highest first
                for (int pass = 0; pass < rowCount; pass++) {
                    for (int pos = 0; pos < rowCount - 1 - pass; pos++) {
                        // Strict < leaves equal scores in their current order. Each pass moves the
                        // lowest remaining score to the end of the unsorted part, carrying name
                        // and flag with it.
                        if (scoreList[pos] < scoreList[pos + 1]) {
                            tmpScore = scoreList[pos];
                            tmpName = nameList[pos];
                            tmpFlag = flagList[pos];
                            scoreList[pos] = scoreList[pos + 1];
                            nameList[pos] = nameList[pos + 1];
                            flagList[pos] = flagList[pos + 1];
                            scoreList[pos + 1] = tmpScore;
                            nameList[pos + 1] = tmpName;
                            flagList[pos + 1] = tmpFlag;
                        }
                    }
                }
                // insert the new entry, shifting lower entries down
                for (int row = 0; row < rowCount; row++) {
                    // Any row that newScore beats swaps with the carried entry, which then
                    // competes with the rows below. Example: scores 90, 80, 70 and newScore 85.
                    // Row 1 becomes 85 and carries 80, row 2 becomes 80 and carries 70, and 70
                    // stays in newScore. On later paints the carried entry beats no row, so the
                    // table stays the same. A tie does not displace an existing row.
                    if (newScore > scoreList[row]) {
                        tmpScore = scoreList[row];
                        tmpName = nameList[row];
                        tmpFlag = flagList[row];
                        scoreList[row] = newScore;
                        nameList[row] = newName;
                        flagList[row] = countryIndex;
                        newScore = tmpScore;
                        newName = tmpName;
                        countryIndex = tmpFlag;
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    // Compares the typed name with each row, so more than one row can be
                    // highlighted. flagList values must stay within 0..14 to index flagImages.
                    if (String.valueOf(playerName).equals(nameList[row])) {
                        GMIDlet.smallHighlightFont.drawString(gfx, String.valueOf(row + 1), GameData.screenCenterX - 110 + 15, rowTop + row * 18 + 3, 20);
                        GMIDlet.smallHighlightFont.drawString(gfx, nameList[row], GameData.screenCenterX - 110 + 35, rowTop + row * 18 + 3, 20);
                        gfx.drawImage(flagImages[flagList[row]], GameData.screenCenterX - 110 + 135, rowTop + row * 18 + 4, 20);
                        GMIDlet.smallHighlightFont.drawString(gfx, formatScore(scoreList[row]), GameData.screenCenterX - 110 + 185, rowTop + row * 18 + 4, 20);
                    } else {
                        GMIDlet.smallFont.drawString(gfx, String.valueOf(row + 1), GameData.screenCenterX - 110 + 15, rowTop + row * 18 + 3, 20);
                        GMIDlet.smallFont.drawString(gfx, nameList[row], GameData.screenCenterX - 110 + 35, rowTop + row * 18 + 3, 20);
                        gfx.drawImage(flagImages[flagList[row]], GameData.screenCenterX - 110 + 135, rowTop + row * 18 + 4, 20);
                        GMIDlet.smallFont.drawString(gfx, formatScore(scoreList[row]), GameData.screenCenterX - 110 + 185, rowTop + row * 18 + 4, 20);
                    }
                }
                // When the game is finished, the menu label is drawn bottom-left and the submit
                // label bottom-right. Otherwise only the next-round label is drawn on the right.
                if (GMIDlet.gameScreen.finished) {
                    GMIDlet.menuFont.drawString(gfx, GameData.menuLabel, 0, GameData.screenHeight, 36);
                    GMIDlet.menuFont.drawString(gfx, GameData.submitLabel, GameData.screenWidth, GameData.screenHeight, 40);
                    break;
                } else {
                    GMIDlet.menuFont.drawString(gfx, GameData.nextButtonLabel, GameData.screenWidth, GameData.screenHeight, 40);
                    break;
                }
            case 1015:
                // Submit prompt loads its own background and title, because the standings screen
                // before it loads only the background. The KEY_STAR group returns to the main menu
                // and the KEY_POUND group opens the submit screen.
                gfx.setColor(0);
                gfx.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
                if (menuBackground == null) {
                    menuBackground = GameData.loadImage("/menu.png");
                }
                if (titleImage == null) {
                    titleImage = GameData.loadImage("/mtitle.png");
                }
                gfx.drawImage(menuBackground, 0, 0, 20);
                gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
                TextRenderer.drawWrapped(gfx, GameData.submitNotice, 110, 12, 18, 200, GMIDlet.menuFont, 20, 16777215);
                gfx.setColor(0);
                gfx.fillRect(0, GameData.screenHeight - GMIDlet.menuFont.getHeight(), GameData.screenWidth, GMIDlet.menuFont.getHeight());
                GMIDlet.menuFont.drawString(gfx, GameData.noLabel, 1, GameData.screenHeight, 36);
                GMIDlet.menuFont.drawString(gfx, GameData.yesLabel, GameData.screenWidth, GameData.screenHeight, 40);
                break;
            case 1016:
                // Mode choice, reached only from game choice, which has loaded background, title
                // and both button images.
                gfx.drawImage(menuBackground, 0, 0, 20);
                gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
                GMIDlet.menuFont.drawString(gfx, GameData.chooseModeLabel, GameData.screenCenterX, 90, 17);
                // Same image-swap layout as screen 1010, driven by modeIndex.
                switch (modeIndex) {
                    case 0:
                        gfx.drawImage(modeOnImage, GameData.screenCenterX, GameData.screenCenterY - 10 - modeOnImage.getHeight() + 40, 3);
                        gfx.drawImage(modeOffImage, GameData.screenCenterX, GameData.screenCenterY + 10 + 40, 3);
                        break;
                    case 1:
                        gfx.drawImage(modeOffImage, GameData.screenCenterX, GameData.screenCenterY - 10 - modeOnImage.getHeight() + 40, 3);
                        gfx.drawImage(modeOnImage, GameData.screenCenterX, GameData.screenCenterY + 10 + 40, 3);
                        break;
                }
                // The back bar is drawn before the labels, so on this screen it sits underneath
                // them wherever they overlap.
                if (subMode == 1) {
                    drawBottomBar(gfx);
                }
                switch (modeIndex) {
                    case 0:
                        GMIDlet.smallFont.drawString(gfx, GameData.quickPlayName, GameData.screenCenterX + 5, GameData.screenCenterY - 10 - modeOnImage.getHeight() + 40 - 2, 3);
                        GMIDlet.smallHighlightFont.drawString(gfx, GameData.tournamentName, GameData.screenCenterX + 5, GameData.screenCenterY + 10 + 40 - 2, 3);
                        return;
                    case 1:
                        GMIDlet.smallHighlightFont.drawString(gfx, GameData.quickPlayName, GameData.screenCenterX + 5, GameData.screenCenterY - 10 - modeOnImage.getHeight() + 40 - 2, 3);
                        GMIDlet.smallFont.drawString(gfx, GameData.tournamentName, GameData.screenCenterX + 5, GameData.screenCenterY + 10 + 40 - 2, 3);
                        break;
                }
                break;
            case 1017:
                // Name and team entry, reached only from mode choice with subMode 0, so background
                // and title are already loaded.
                gfx.drawImage(menuBackground, 0, 0, 20);
                gfx.drawImage(titleImage, GameData.screenCenterX, 0, 17);
                if (flagImages == null) {
                    flagImages = new Image[15];
                    flagImages[0] = GameData.loadImage("/small_flags/austria.png");
                    flagImages[1] = GameData.loadImage("/small_flags/china.png");
                    flagImages[2] = GameData.loadImage("/small_flags/czech.png");
                    flagImages[3] = GameData.loadImage("/small_flags/finland.png");
                    flagImages[4] = GameData.loadImage("/small_flags/france.png");
                    flagImages[5] = GameData.loadImage("/small_flags/germany.png");
                    flagImages[6] = GameData.loadImage("/small_flags/hungary.png");
                    flagImages[7] = GameData.loadImage("/small_flags/india.png");
                    flagImages[8] = GameData.loadImage("/small_flags/italy.png");
                    flagImages[9] = GameData.loadImage("/small_flags/poland.png");
                    flagImages[10] = GameData.loadImage("/small_flags/romania.png");
                    flagImages[11] = GameData.loadImage("/small_flags/russia.png");
                    flagImages[12] = GameData.loadImage("/small_flags/serbia.png");
                    flagImages[13] = GameData.loadImage("/small_flags/ukraine.png");
                    flagImages[14] = GameData.loadImage("/small_flags/us.png");
                }
                if (arrowLeftImage == null) {
                    arrowLeftImage = GameData.loadImage("/arrl.png");
                }
                if (arrowRightImage == null) {
                    arrowRightImage = GameData.loadImage("/arrr.png");
                }
                if (okButton == null) {
                    okButton = GameData.loadImage("/btn_ok.png");
                }
                GMIDlet.smallFont.drawString(gfx, GameData.enterNamePrompt, 20, 90, 20);
                // The name box is outlined green while either letter row has focus, white
                // otherwise. With h the small-font height, its top edge is at 90+h+5 and its
                // bottom at 90+2(h+5).
                if (editField == 0 || editField == 1) {
                    gfx.setColor(65280);
                } else {
                    gfx.setColor(16777215);
                }
                gfx.drawLine(20, 90 + GMIDlet.smallFont.getHeight() + 5, GameData.screenWidth - 20, 90 + GMIDlet.smallFont.getHeight() + 5);
                gfx.drawLine(20, 90 + (GMIDlet.smallFont.getHeight() + 5 << 1), GameData.screenWidth - 20, 90 + (GMIDlet.smallFont.getHeight() + 5 << 1));
                gfx.drawLine(20, 90 + GMIDlet.smallFont.getHeight() + 5, 20, 90 + (GMIDlet.smallFont.getHeight() + 5 << 1));
                gfx.drawLine(GameData.screenWidth - 20, 90 + GMIDlet.smallFont.getHeight() + 5, GameData.screenWidth - 20, 90 + (GMIDlet.smallFont.getHeight() + 5 << 1));
                GMIDlet.smallFont.drawString(gfx, String.valueOf(playerName), 24, 90 + GMIDlet.smallFont.getHeight() + 5 + 2, 20);
                // Letters sit on a 12 px grid from x 20. The first row is drawn from y 90+2h+15
                // and the second from 90+3h+20.
                for (int letterIndex = 0; letterIndex < GameData.letterKeysFirstHalf.length; letterIndex++) {
                    GMIDlet.smallFont.drawString(gfx, GameData.letterKeysFirstHalf[letterIndex], 20 + letterIndex * 12, 90 + (GMIDlet.smallFont.getHeight() << 1) + 15, 20);
                }
                for (int letterIndex = 0; letterIndex < GameData.letterKeysSecondHalf.length; letterIndex++) {
                    GMIDlet.smallFont.drawString(gfx, GameData.letterKeysSecondHalf[letterIndex], 20 + letterIndex * 12, 90 + GMIDlet.smallFont.getHeight() * 3 + 20, 20);
                }
                // The cursor is red while a select key is held (inputActive) and green otherwise.
                // Fields 2 and 3 draw no letter cursor, so the colour chosen here is not used for
                // them.
                if (editField == 0 || editField == 1) {
                    if (inputActive) {
                        gfx.setColor(16711680);
                    } else {
                        gfx.setColor(65280);
                    }
                }
                switch (editField) {
                    case 0:
                        // The cursor box starts 2 px left of the letter and is 4 px wider and
                        // taller than it. charIndex 3 gives x 20+36-2 = 54.
                        gfx.drawRect(20 + 12 * charIndex - 2, 90 + (GMIDlet.smallFont.getHeight() << 1) + 15 - 1, GMIDlet.smallFont.stringWidth(GameData.letterKeysFirstHalf[charIndex]) + 4, GMIDlet.smallFont.getHeight() + 4);
                        break;
                    case 1:
                        gfx.drawRect(20 + 12 * charIndex - 2, 90 + GMIDlet.smallFont.getHeight() * 3 + 20 - 1, GMIDlet.smallFont.stringWidth(GameData.letterKeysSecondHalf[charIndex]) + 4, GMIDlet.smallFont.getHeight() + 4);
                        break;
                }
                GMIDlet.smallFont.drawString(gfx, GameData.selectTeamPrompt, 20, 90 + (GMIDlet.smallFont.getHeight() << 2) + 25, 20);
                if (editField == 2) {
                    gfx.setColor(65280);
                } else {
                    gfx.setColor(16777215);
                }
                // The team box runs from 90+5h+30 to 90+6h+35 and is outlined green when editField
                // is 2.
                gfx.drawLine(20, 90 + GMIDlet.smallFont.getHeight() * 5 + 30, GameData.screenWidth - 20, 90 + GMIDlet.smallFont.getHeight() * 5 + 30);
                gfx.drawLine(20, 90 + GMIDlet.smallFont.getHeight() * 6 + 35, GameData.screenWidth - 20, 90 + GMIDlet.smallFont.getHeight() * 6 + 35);
                gfx.drawLine(20, 90 + GMIDlet.smallFont.getHeight() * 5 + 30, 20, 90 + GMIDlet.smallFont.getHeight() * 6 + 35);
                gfx.drawLine(GameData.screenWidth - 20, 90 + GMIDlet.smallFont.getHeight() * 5 + 30, GameData.screenWidth - 20, 90 + GMIDlet.smallFont.getHeight() * 6 + 35);
                // The arrows sit 2 px outside the left and right box edges, each centred on the
                // box's vertical middle.
                gfx.drawImage(arrowLeftImage, 20 - arrowLeftImage.getWidth() - 2, 90 + GMIDlet.smallFont.getHeight() * 6 + 35 - (GMIDlet.smallFont.getHeight() + 5) / 2 - arrowLeftImage.getHeight() / 2, 20);
                gfx.drawImage(arrowRightImage, GameData.screenWidth - 20 + 2, 90 + GMIDlet.smallFont.getHeight() * 6 + 35 - (GMIDlet.smallFont.getHeight() + 5) / 2 - arrowRightImage.getHeight() / 2, 20);
                // The country name sits at the box's left edge and its flag against the right
                // edge. Both are centred vertically on the box, and both are indexed by
                // countryIndex.
                GMIDlet.smallFont.drawString(gfx, GameData.countryNames[countryIndex], 22, 90 + (GMIDlet.smallFont.getHeight() + 5) / 2 + GMIDlet.smallFont.getHeight() * 5 + 30 - GMIDlet.smallFont.getHeight() / 2, 20);
                gfx.drawImage(flagImages[countryIndex], GameData.screenWidth - 20 - flagImages[countryIndex].getWidth() - 2, 90 + (GMIDlet.smallFont.getHeight() + 5) / 2 + GMIDlet.smallFont.getHeight() * 5 + 30 - flagImages[countryIndex].getHeight() / 2, 20);
                gfx.drawImage(okButton, GameData.screenCenterX, 90 + GMIDlet.smallFont.getHeight() * 7 + 40, 17);
                // The OK button gets a green outline the size of the image when editField is 3.
                if (editField == 3) {
                    gfx.setColor(65280);
                    gfx.drawRect(GameData.screenCenterX - okButton.getWidth() / 2, 90 + GMIDlet.smallFont.getHeight() * 7 + 40, okButton.getWidth() - 1, okButton.getHeight() - 1);
                    break;
                }
                break;
        }
    }

    /**
     * Treats the value as tenths: the integer part, a dot, then the last digit found by
     * subtracting the value truncated to tens. 1234 gives "123.4", 7 gives "0.7" and 0 gives
     * "0.0".
     */
    public static String formatScore(int scoreValue) {
        return new StringBuffer(String.valueOf(scoreValue / 10)).append(".").append(scoreValue - scoreValue / 10 * 10).toString();
    }

    protected final void keyPressed(int keyCode) {
        // Raw key codes are matched in groups. Select takes '5', 68 ('D'), 100 ('d') and -8, and
        // each direction below likewise accepts a digit key plus an upper- and lower-case letter.
        // The navigation keys send negative codes, so one with a game action is matched by it:
        // each direction group starts with its game action.
        switch (keyCode < 0 && getGameAction(keyCode) != 0 ? getGameAction(keyCode) : keyCode) {
            // select
            case -8:
            case KEY_NUM5:
            case 68:
            case 100:
                // Every handled path in each key group ends with return, so no group falls through
                // into the next. Handlers only change fields, and drawing is left to paint.
                switch (screenState) {
                    // Intro: select drops the intro image and opens the main menu.
                    case 1003:
                        releaseLoadingImage();
                        screenState = 1004;
                        return;
                    case 1004:
                        // Row actions: 0 and 3 both open game choice, with subMode 0 or 1. Row 1
                        // shows descriptions, row 2 flips sound, row 4 shows the scorecard notice,
                        // row 5 shows the promo text and row 6 exits. This depends on the row
                        // order of mainMenuItems.
                        switch (menuIndex) {
                            case 0:
                                subMode = 0;
                                screenState = 1010;
                                return;
                            case 1:
                                screenState = 1005;
                                return;
                            case 2:
                                if (soundOn) {
                                    soundOn = false;
                                    return;
                                } else {
                                    soundOn = true;
                                    return;
                                }
                            case 3:
                                subMode = 1;
                                screenState = 1010;
                                return;
                            case 4:
                                screenState = 1007;
                                return;
                            case 5:
                                screenState = 1008;
                                return;
                            case 6:
                                showAdAndExit();
                                return;
                            default:
                                return;
                        }
                    case 1009:
                        // Row 0 frees menu images and resumes the game. Rows 1 and 2 zero level,
                        // stop and reset the game, then open game choice or the main menu. Row 3
                        // exits.
                        switch (subMenuIndex) {
                            case 0:
                                releaseMenuImages();
                                GMIDlet.gameScreen.paused = false;
                                GMIDlet.display.setCurrent(GMIDlet.gameScreen);
                                return;
                            case 1:
                                level = 0;
                                GMIDlet.gameScreen.stop();
                                GMIDlet.gameScreen.reset();
                                GMIDlet.gameScreen.paused = false;
                                screenState = 1010;
                                return;
                            case 2:
                                level = 0;
                                GMIDlet.gameScreen.stop();
                                GMIDlet.gameScreen.reset();
                                GMIDlet.gameScreen.paused = false;
                                screenState = 1004;
                                return;
                            case 3:
                                GMIDlet.gameScreen.paused = false;
                                showAdAndExit();
                                return;
                            default:
                                return;
                        }
                    case 1010:
                        screenState = 1016;
                        return;
                    case 1016:
                        // Saved scores are reloaded before either branch, so the high-score table
                        // that subMode 1 leads to shows current data.
                        parseConfig();
                        if (subMode == 0) {
                            screenState = 1017;
                            return;
                        }
                        screenState = 1006;
                        return;
                    case 1017:
                        switch (editField) {
                            // The last key of the first row types a space; any other key appends
                            // its letter. Nothing is added once the name has 8 characters.
                            case 0:
                                inputActive = true;
                                if (charIndex < GameData.letterKeysFirstHalf.length - 1) {
                                    if (playerName.length() < 8) {
                                        playerName.append(GameData.letterKeysFirstHalf[charIndex]);
                                        return;
                                    }
                                    return;
                                }
                                if (playerName.length() < 8) {
                                    playerName.append(" ");
                                    return;
                                }
                                return;
                            case 1:
                                // The last key of the second row deletes the final character, and
                                // does nothing on an empty name. Any other key appends its letter
                                // under the same 8-character cap.
                                if (charIndex < GameData.letterKeysSecondHalf.length - 1) {
                                    if (playerName.length() < 8) {
                                        playerName.append(GameData.letterKeysSecondHalf[charIndex]);
                                    }
                                } else if (playerName.length() > 0) {
                                    playerName.deleteCharAt(playerName.length() - 1);
                                }
                                inputActive = true;
                                return;
                            // OK zeroes the timer so that loading screen 1011 counts its full 20
                            // paints and screen 1012 builds the game exactly once.
                            case 3:
                                timer = 0;
                                screenState = 1011;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            // up
            case UP:
            case KEY_NUM2:
            case 69:
            case 101:
                switch (screenState) {
                    case 1004:
                        // Row 0 wraps to the last row: with 7 items, 0 becomes 6.
                        menuIndex = menuIndex <= 0 ? menuIndex + (GameData.mainMenuItems.length - 1) : menuIndex - 1;
                        return;
                    case 1005:
                    case 1007:
                    case 1008:
                    case 1015:
                        // The text screens share one static scroll offset, and it is not reset
                        // here when one of them is entered.
                        TextRenderer.scrollOffset--;
                        return;
                    case 1009:
                        subMenuIndex = subMenuIndex <= 0 ? subMenuIndex + (GameData.pauseMenuItems.length - 1) : subMenuIndex - 1;
                        return;
                    case 1010:
                        // Two-row choices do not wrap: up only changes 1 to 0.
                        if (gameIndex == 1) {
                            gameIndex = 0;
                        }
                        return;
                    case 1016:
                        if (modeIndex == 1) {
                            modeIndex = 0;
                        }
                        return;
                    case 1017:
                        // Focus stops at field 0 instead of wrapping.
                        if (editField > 0) {
                            editField--;
                            return;
                        } else {
                            editField = 0;
                            return;
                        }
                    default:
                        return;
                }
            // left
            case LEFT:
            case KEY_NUM4:
            case 83:
            case 115:
                // Left acts only on screen 1017; on every other screen it is ignored.
                if (screenState == 1017) {
                    switch (editField) {
                        case 0:
                        case 1:
                            // Letter cursors stop at the first letter without wrapping, while the
                            // team selector below wraps to the last country.
                            if (charIndex > 0) {
                                charIndex--;
                                return;
                            }
                            return;
                        case 2:
                            if (countryIndex > 0) {
                                countryIndex--;
                                return;
                            } else {
                                countryIndex = GameData.countryNames.length - 1;
                                return;
                            }
                        default:
                            return;
                    }
                }
                return;
            // right
            case RIGHT:
            case KEY_NUM6:
            case 70:
            case 102:
                if (screenState == 1017) {
                    switch (editField) {
                        case 0:
                        case 1:
                            // Both letter rows are bounded by the first row's length.
                            if (charIndex < GameData.letterKeysFirstHalf.length - 1) {
                                charIndex++;
                                return;
                            }
                            return;
                        case 2:
                            if (countryIndex < GameData.countryNames.length - 1) {
                                countryIndex++;
                                return;
                            } else {
                                countryIndex = 0;
                                return;
                            }
                        default:
                            return;
                    }
                }
                return;
            // down
            case DOWN:
            case KEY_NUM8:
            case 88:
            case 120:
                switch (screenState) {
                    case 1004:
                        // The last row wraps to 0. The pause menu does the same over
                        // pauseMenuItems.
                        menuIndex = menuIndex >= GameData.mainMenuItems.length - 1 ? 0 : menuIndex + 1;
                        return;
                    case 1005:
                    case 1007:
                    case 1008:
                    case 1015:
                        TextRenderer.scrollOffset++;
                        return;
                    case 1009:
                        subMenuIndex = subMenuIndex >= GameData.pauseMenuItems.length - 1 ? 0 : subMenuIndex + 1;
                        return;
                    case 1010:
                        if (gameIndex == 0) {
                            gameIndex = 1;
                        }
                        return;
                    case 1016:
                        if (modeIndex == 0) {
                            modeIndex = 1;
                        }
                        return;
                    case 1017:
                        // Focus stops at the OK button, field 3.
                        if (editField < 3) {
                            editField++;
                            return;
                        } else {
                            editField = 3;
                            return;
                        }
                    default:
                        return;
                }
            // right soft key
            case KEY_POUND:
            case 81:
            case 113:
                switch (screenState) {
                    // Sound prompt, right soft key: sound off, then the intro.
                    case 1002:
                        releaseLoadingImage();
                        soundOn = false;
                        screenState = 1003;
                        return;
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1008:
                        screenState = 1004;
                        return;
                    case 1010:
                        if (subMode == 1) {
                            screenState = 1004;
                        }
                        return;
                    case 1014:
                        // Finished game: the level is saved, the submit screen is prepared, level
                        // is zeroed and the submit prompt is shown. Unfinished: the next round
                        // starts and the display returns to the game.
                        if (GMIDlet.gameScreen.finished) {
                            ScoreStore.savedLevel = level;
                            GMIDlet.submitScreen.prepare();
                            level = 0;
                            screenState = 1015;
                            return;
                        }
                        GMIDlet.gameScreen.nextRound();
                        GMIDlet.gameScreen.paused = false;
                        GMIDlet.display.setCurrent(GMIDlet.gameScreen);
                        return;
                    case 1015:
                        // Confirms the prompt by showing the submit screen prepared on the
                        // standings screen.
                        GMIDlet.display.setCurrent(GMIDlet.submitScreen);
                        return;
                    case 1016:
                        if (subMode == 1) {
                            screenState = 1010;
                        }
                        return;
                    default:
                        return;
                }
            // left soft key
            case KEY_STAR:
            case 65:
            case 97:
                switch (screenState) {
                    // Sound prompt, left soft key: sound on, then the intro.
                    case 1002:
                        releaseLoadingImage();
                        soundOn = true;
                        screenState = 1003;
                        return;
                    case 1007:
                        // The scorecard canvas is built on first use and reused afterwards.
                        if (GMIDlet.scorecardCanvas == null) {
                            GMIDlet.scorecardCanvas = new GlobalScorecardCanvas();
                        }
                        GMIDlet.display.setCurrent(GMIDlet.scorecardCanvas);
                        return;
                    case 1014:
                        // Saves and prepares the submission the same way as the right soft key,
                        // but goes straight to the main menu without the prompt. On an unfinished
                        // game this key does nothing.
                        if (GMIDlet.gameScreen.finished) {
                            ScoreStore.savedLevel = level;
                            GMIDlet.submitScreen.prepare();
                            level = 0;
                            screenState = 1004;
                        }
                        return;
                    case 1015:
                        screenState = 1004;
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Matches raw key codes only, without the game-action mapping that keyPressed applies.
     * Releasing a select key while a letter row has focus clears inputActive, which turns the
     * cursor back to green.
     */
    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -8:
            case KEY_NUM5:
            case 68:
            case 100:
                switch (screenState) {
                    case 1017:
                        switch (editField) {
                            case 0:
                            case 1:
                                inputActive = false;
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    /**
     * Empty override: showing this canvas triggers no action.
     */
    protected final void showNotify() {
    }

    /**
     * Empty override: hiding this canvas triggers no action.
     */
    protected final void hideNotify() {
    }

    /**
     * Reloads ScoreStore, then splits savedData into five name and score pairs plus two GameData
     * strings. Each field runs from one delimiter to the next, found with indexOf, so only the
     * first occurrence of each delimiter counts and a delimiter inside a name shifts every later
     * split. Null or empty data leaves names and scores unchanged.
     */
    public final void parseConfig() {
        ScoreStore.load();
        if (ScoreStore.savedData == null || ScoreStore.savedData.equals("")) {
            return;
        }
        // format: name@score/name*score~name^score(name)score!name#score%status&message$
        try {
            // Example: data beginning "AB@125/" gives names[0] "AB" and scores[0] 125, which the
            // table later shows as 12.5.
            names[0] = ScoreStore.savedData.substring(0, ScoreStore.savedData.indexOf('@'));
            scores[0] = Integer.parseInt(ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('@') + 1, ScoreStore.savedData.indexOf('/')));
            names[1] = ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('/') + 1, ScoreStore.savedData.indexOf('*'));
            scores[1] = Integer.parseInt(ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('*') + 1, ScoreStore.savedData.indexOf('~')));
            names[2] = ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('~') + 1, ScoreStore.savedData.indexOf('^'));
            scores[2] = Integer.parseInt(ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('^') + 1, ScoreStore.savedData.indexOf('(')));
            names[3] = ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('(') + 1, ScoreStore.savedData.indexOf(')'));
            scores[3] = Integer.parseInt(ScoreStore.savedData.substring(ScoreStore.savedData.indexOf(')') + 1, ScoreStore.savedData.indexOf('!')));
            names[4] = ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('!') + 1, ScoreStore.savedData.indexOf('#'));
            scores[4] = Integer.parseInt(ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('#') + 1, ScoreStore.savedData.indexOf('%')));
            GameData.currentStatusText = ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('%') + 1, ScoreStore.savedData.indexOf('&'));
            GameData.pendingMessage = ScoreStore.savedData.substring(ScoreStore.savedData.indexOf('&') + 1, ScoreStore.savedData.indexOf('$'));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and clears the game timer if one is running, then calls destroyApp, then fills the
     * static settings table and requests the ad shown at the end. destroyApp therefore runs before
     * the ad is requested.
     */
    private static void showAdAndExit() {
        if (GMIDlet.gameTimer != null) {
            GMIDlet.gameTimer.cancel();
            GMIDlet.gameTimer = null;
        }
        GMIDlet.instance.destroyApp(true);
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("showAds", "true");
        new VservManager(GMIDlet.instance, configHashTable).showAtEnd();
    }
}
