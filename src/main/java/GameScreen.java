import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The shooting range: a ring target, a drifting sight and the shots of each round. At a round's
 * end it hands that round's table to MainCanvas's results screen (1014).
 */
public final class GameScreen extends Canvas implements Runnable {

    private static final int RADIUS = 100;   /* Outer ring's radius in px; each ring is a tenth of it */
    private static final int STEP = 2;       /* Sight movement per key in px */

    public boolean paused;
    public boolean finished;
    public String roundTitle;
    public final int country;   /* The player's country; 1014's table carries mainCanvas's away */

    private final int game;     /* 0 10m Air Rifle, 1 Rapid Fire Pistol */
    private final int rounds;   /* The final alone, or six qualification rounds and the final */
    private int round;
    private int shotsLeft;
    private int sightX;
    private int sightY;
    private boolean stopped;
    private final Random random = new Random();

    public GameScreen() {
        setFullScreenMode(true);
        game = GMIDlet.mainCanvas.gameIndex;
        rounds = GMIDlet.mainCanvas.modeIndex == 0 ? 1 : 7;
        country = GMIDlet.mainCanvas.countryIndex;
        GMIDlet.currentPlayer.score = 0;
        nextRound();
        new Thread(this).start();
    }

    private boolean isFinal() {
        return round == rounds - 1;
    }

    public void nextRound() {
        roundTitle = isFinal() ? GameData.finalRoundLabel : GameData.qualificationRoundLabel + (round + 1);
        reset();
    }

    /**
     * Clears the round's shots and centres the sight. The title, finished and the score stay.
     */
    public void reset() {
        // The Rapid Fire final has 20 shots, every other round 10.
        shotsLeft = isFinal() && game == 1 ? 20 : 10;
        sightX = GameData.screenCenterX;
        sightY = GameData.screenCenterY;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * The hand's drift: the sight wanders a pixel at a time until the game ends.
     */
    public void run() {
        while (!finished && !stopped) {
            if (!paused) {
                sightX += random.nextInt(3) - 1;
                sightY += random.nextInt(3) - 1;
            }
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
            }
        }
    }

    private void fire() {
        if (GMIDlet.mainCanvas.soundOn) {
            try {
                Manager.playTone(84, 80, 60);
            } catch (Exception e) {
            }
        }
        int dx = sightX - GameData.screenCenterX;
        int dy = sightY - GameData.screenCenterY;
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        // Decimal scoring in tenths, 10.9 at the centre down to 1.0 at the edge; whole rings
        // outside the final.
        int points = distance < RADIUS ? 109 - distance * 100 / RADIUS : 0;
        if (!isFinal()) {
            points = points / 10 * 10;
        }
        GMIDlet.currentPlayer.score += points;
        shotsLeft--;
        if (shotsLeft == 0) {
            endRound();
        }
    }

    /**
     * Gives the results screen this round's opponents and the player's total.
     */
    private void endRound() {
        MainCanvas main = GMIDlet.mainCanvas;
        // Column 0 is the final alone, 1 to 6 the totals after each qualification round and 7
        // the qualification plus the final.
        int column = rounds == 1 ? 0 : round + 1;
        int[] scores;
        String[] names;
        int[] flags;
        if (game == 0) {
            scores = new int[][]{GameData.airRifleFinal, GameData.airRifleRound1, GameData.airRifleRound2, GameData.airRifleRound3,
                    GameData.airRifleRound4, GameData.airRifleRound5, GameData.airRifleRound6, GameData.airRifleTotal}[column];
            names = GameData.airRifleNames;
            flags = GameData.airRifleFlags;
        } else {
            scores = new int[][]{GameData.rapidFireFinal, GameData.rapidFireRound1, GameData.rapidFireRound2,
                    GameData.rapidFireRound3, GameData.rapidFireRound4, GameData.rapidFireRound5,
                    GameData.rapidFireRound6, GameData.rapidFireTotal}[column];
            names = GameData.rapidFireNames;
            flags = GameData.rapidFireFlags;
        }
        // The results screen sorts and fills these in place, so it gets copies.
        main.scoreList = new int[scores.length];
        System.arraycopy(scores, 0, main.scoreList, 0, scores.length);
        main.nameList = new String[names.length];
        System.arraycopy(names, 0, main.nameList, 0, names.length);
        main.flagList = new int[flags.length];
        System.arraycopy(flags, 0, main.flagList, 0, flags.length);
        main.newScore = GMIDlet.currentPlayer.score;
        main.newName = String.valueOf(main.playerName);
        main.countryIndex = country;
        main.level++;
        finished = isFinal();
        round++;
        main.screenState = 1014;
        GMIDlet.display.setCurrent(main);
    }

    public void paint(Graphics g) {
        int cx = GameData.screenCenterX;
        int cy = GameData.screenCenterY;
        g.setColor(0x205020);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Rings 1 to 10 from the outside in; 7 to 10 are black, as on a paper target.
        for (int ring = 1; ring <= 10; ring++) {
            int r = RADIUS - (ring - 1) * RADIUS / 10;
            g.setColor(ring >= 7 ? 0 : 0xFFFFFF);
            g.fillArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
            g.setColor(ring >= 7 ? 0xFFFFFF : 0);
            g.drawArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
        }
        g.setColor(0xFF0000);
        g.drawArc(sightX - 8, sightY - 8, 16, 16, 0, 360);
        g.drawLine(sightX - 12, sightY, sightX + 12, sightY);
        g.drawLine(sightX, sightY - 12, sightX, sightY + 12);
        GMIDlet.smallFont.drawString(g, roundTitle, cx, 0, 17);
        GMIDlet.smallFont.drawString(g, GameData.currentRoundScoreLabel + MainCanvas.formatScore(GMIDlet.currentPlayer.score), cx, 14, 17);
        GMIDlet.smallFont.drawString(g, "Shots left : " + shotsLeft, 1, GameData.screenHeight, 36);
        GMIDlet.menuFont.drawString(g, GameData.pauseLabel, GameData.screenWidth, GameData.screenHeight, 40);
    }

    protected void keyPressed(int keyCode) {
        // As in MainCanvas, a navigation key is matched by its game action.
        switch (keyCode < 0 && getGameAction(keyCode) != 0 ? getGameAction(keyCode) : keyCode) {
            // up
            case UP:
            case KEY_NUM2:
            case 69:
            case 101:
                sightY -= STEP;
                return;
            // left
            case LEFT:
            case KEY_NUM4:
            case 83:
            case 115:
                sightX -= STEP;
                return;
            // right
            case RIGHT:
            case KEY_NUM6:
            case 70:
            case 102:
                sightX += STEP;
                return;
            // down
            case DOWN:
            case KEY_NUM8:
            case 88:
            case 120:
                sightY += STEP;
                return;
            // select
            case -8:
            case KEY_NUM5:
            case 68:
            case 100:
                fire();
                return;
            // right soft key: MainCanvas's pause menu does the rest
            case KEY_POUND:
            case 81:
            case 113:
                paused = true;
                GMIDlet.mainCanvas.screenState = 1009;
                GMIDlet.display.setCurrent(GMIDlet.mainCanvas);
                return;
            default:
                return;
        }
    }
} /* GameScreen */
