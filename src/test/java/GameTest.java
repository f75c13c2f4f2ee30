import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Games played to the end and paused, in one emulator run that each test leaves on the main menu
 * with Start Game selected.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.press(Phone.RIGHT_SOFT, Phone.SELECT);
    }

    /**
     * The player's row: the name is there, under the player's own flag, with the player's total.
     */
    private static void assertPlayerRow(int score) {
        MainCanvas main = GMIDlet.mainCanvas;
        String name = String.valueOf(main.playerName);
        for (int row = 0; row < main.nameList.length; row++) {
            if (name.equals(main.nameList[row])) {
                assertEquals(GMIDlet.gameScreen.country, main.flagList[row]);
                assertEquals(score, main.scoreList[row]);
                return;
            }
        }
        throw new AssertionError(name + " is not in the table");
    }

    @Test
    public void a_quickPlayAirRifleIsTheFinalAgainstItsFigures() throws Exception {
        Phone.startGame(0, 0);
        Phone.fire(10);
        MainCanvas main = GMIDlet.mainCanvas;
        int score = GMIDlet.currentPlayer.score;
        assertEquals(1014, main.screenState);
        assertTrue(GMIDlet.gameScreen.finished);
        assertEquals(GameData.finalRoundLabel, GMIDlet.gameScreen.roundTitle);
        assertEquals(1, main.level);
        // Ten decimal shots near the centre: 10.0 to 10.9 each.
        assertTrue(score >= 900 && score <= 1090);
        assertEquals(9, main.scoreList.length);
        assertPlayerRow(score);
        for (int row = 1; row < 9; row++) {
            assertTrue(main.scoreList[row - 1] >= main.scoreList[row]);
        }
        // Bindra's 104.5 leads unless beaten; a tie goes below him.
        assertEquals("Abhinav Bindra", main.nameList[score > 1045 ? 1 : 0]);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1004, main.screenState);
        assertEquals(0, main.level);
    }

    @Test
    public void b_tournamentRapidFirePlaysSixRoundsAndTheFinal() throws Exception {
        Phone.startGame(1, 1);
        MainCanvas main = GMIDlet.mainCanvas;
        int[][] totals = {GameData.rapidFireRound1, GameData.rapidFireRound2, GameData.rapidFireRound3,
                GameData.rapidFireRound4, GameData.rapidFireRound5, GameData.rapidFireRound6};
        for (int round = 0; round < 6; round++) {
            Phone.fire(10);
            assertEquals(GameData.qualificationRoundLabel + (round + 1), GMIDlet.gameScreen.roundTitle);
            assertFalse(GMIDlet.gameScreen.finished);
            // Whole rings only before the final.
            assertEquals(0, GMIDlet.currentPlayer.score % 10);
            assertPlayerRow(GMIDlet.currentPlayer.score);
            int[] opponents = new int[6];
            for (int row = 0, kept = 0; row < 7; row++) {
                if (!String.valueOf(main.playerName).equals(main.nameList[row])) {
                    opponents[kept++] = main.scoreList[row];
                }
            }
            int[] expected = new int[6];
            System.arraycopy(totals[round], 0, expected, 0, 6);
            java.util.Arrays.sort(expected);
            java.util.Arrays.sort(opponents);
            assertArrayEquals(expected, opponents);
            Phone.press(Phone.RIGHT_SOFT);
            assertSame(GMIDlet.gameScreen, GMIDlet.display.getCurrent());
        }
        int qualification = GMIDlet.currentPlayer.score;
        // The Rapid Fire final has 20 shots: the round is not over after 10.
        for (int shot = 0; shot < 10; shot++) {
            Phone.press(Phone.SELECT);
        }
        assertSame(GMIDlet.gameScreen, GMIDlet.display.getCurrent());
        Phone.fire(10);
        assertTrue(GMIDlet.gameScreen.finished);
        assertEquals(GameData.finalRoundLabel, GMIDlet.gameScreen.roundTitle);
        assertEquals(7, main.level);
        assertTrue(GMIDlet.currentPlayer.score - qualification >= 20 * 90);
        assertPlayerRow(GMIDlet.currentPlayer.score);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1004, main.screenState);
    }

    @Test
    public void c_shotOffTheTargetScoresNothing() throws Exception {
        Phone.startGame(0, 0);
        for (int i = 0; i < 70; i++) {
            Phone.press(Phone.LEFT);
        }
        Phone.press(Phone.SELECT);
        assertEquals(0, GMIDlet.currentPlayer.score);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
    }

    @Test
    public void d_pauseContinuesTheRoundOrLeavesTheGame() throws Exception {
        Phone.startGame(0, 1);
        GameScreen game = GMIDlet.gameScreen;
        Phone.press(Phone.SELECT, Phone.SELECT, Phone.SELECT);
        int score = GMIDlet.currentPlayer.score;
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(game.paused);
        assertEquals(1009, GMIDlet.mainCanvas.screenState);
        assertSame(GMIDlet.mainCanvas, GMIDlet.display.getCurrent());
        // The pause menu keeps Main Menu selected from the test before: up twice to Continue.
        Phone.press(Phone.UP, Phone.UP, Phone.SELECT);
        assertSame(game, GMIDlet.display.getCurrent());
        assertFalse(game.paused);
        assertEquals(score, GMIDlet.currentPlayer.score);
        // Seven shots finish the round that three began.
        Phone.fire(7);
        assertEquals(GameData.qualificationRoundLabel + 1, game.roundTitle);
        // Next round, then New Game leaves it for Choose Game with the rounds count cleared.
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.DOWN, Phone.SELECT);
        assertEquals(1010, GMIDlet.mainCanvas.screenState);
        assertEquals(0, GMIDlet.mainCanvas.level);
        Phone.press(Phone.SELECT, Phone.SELECT, Phone.SELECT);
        Phone.waitFor(() -> GMIDlet.display.getCurrent() != GMIDlet.mainCanvas);
        assertTrue(GMIDlet.gameScreen != game);
        // Main Menu leaves the new game after its first round, with the rounds count cleared.
        Phone.fire(10);
        assertEquals(1, GMIDlet.mainCanvas.level);
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.DOWN, Phone.SELECT);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
        assertEquals(0, GMIDlet.mainCanvas.level);
    }
}
