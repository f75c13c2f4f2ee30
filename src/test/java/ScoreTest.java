/*
 * Drives the emulated game against a local score server that ScoreServer starts on a free port,
 * reached by pointing the HTTP proxy properties at it, or at a port with nothing behind it so that
 * each network step fails. The tests run in name order on one emulator: the scorecard without a
 * server, a finished game saved, submitted and listed, a failed submission, and then prepare's
 * merge checked directly against the saved record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Saved top scores, score submission and the Global Scorecard, with the score server of stubs/
 * reached through the proxy setting, in one emulator run that each test leaves on the main menu
 * with Start Game selected.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest {

    private static int serverPort;
    private static int closedPort;

    @BeforeClass
    public static void start() throws Exception {
        serverPort = ScoreServer.start(0).getAddress().getPort();
        // Binding port 0 takes a free port, and closing the socket at once leaves that port with
        // no listener for the failing cases.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        useServer(true);
        Phone.start();
        // The left soft key answers the sound question and the select key passes the intro, as in
        // MenuTest.
        Phone.press(Phone.LEFT_SOFT, Phone.SELECT);
    }

    private static void useServer(boolean running) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running ? serverPort : closedPort));
    }

    /**
     * Plays a Quick Play game of 10m Air Rifle and leaves its results with the right soft key, for
     * the submit question.
     */
    private static int finishGame() throws Exception {
        Phone.startGame(0, 0);
        Phone.fire(10);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1015, GMIDlet.mainCanvas.screenState);
        return GMIDlet.currentPlayer.score;
    }

    @Test
    public void a_globalScorecardWithoutServerReturnsToMenu() throws Exception {
        useServer(false);
        // Three ups from Start Game wrap round to the Global Scorecard item, which is index 4 of
        // the seven.
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.SELECT, Phone.LEFT_SOFT);
        Phone.waitFor(() -> GMIDlet.display.getCurrent() == GMIDlet.mainCanvas);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
        assertNull(GMIDlet.scorecardCanvas);
        useServer(true);
        // Three downs from the Global Scorecard item wrap back to Start Game.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
    }

    @Test
    public void b_finishedGameIsSavedSubmittedAndListed() throws Exception {
        int score = finishGame();
        String name = String.valueOf(GMIDlet.mainCanvas.playerName);
        ScoreStore.load();
        // With no earlier saved score above it, the first game's score takes the first of the
        // five, so prepare opens the record with name, '@', score and '/'.
        assertTrue(ScoreStore.savedData, ScoreStore.savedData.startsWith(name + "@" + score + "/"));
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(GMIDlet.submitScreen, GMIDlet.display.getCurrent());
        Phone.waitFor(() -> GameData.currentStatusText.contains("ranked"));
        // The stub's reply becomes the status text verbatim, with the score in tenths shown
        // through formatScore.
        assertEquals("Your score " + MainCanvas.formatScore(score) + " is ranked 1 of 1 in the world.", GameData.currentStatusText);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
        // Top Score, through Choose Game and Choose Mode, reads the saved five back.
        GMIDlet.mainCanvas.scores = new int[5];
        // The scores zeroed just above can hold this score again only if they are read back from
        // the store.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.SELECT, Phone.SELECT);
        assertEquals(1006, GMIDlet.mainCanvas.screenState);
        assertEquals(score, GMIDlet.mainCanvas.scores[0]);
        // Back to the menu on Top Score, then one down to the Global Scorecard item.
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.SELECT, Phone.LEFT_SOFT);
        // The entries arrive after the server answers, so the wait needs both the canvas and that
        // field.
        Phone.waitFor(() -> GMIDlet.scorecardCanvas != null && entries() != null);
        assertEquals("1. " + name + " " + MainCanvas.formatScore(score), entries()[0]);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
        assertNull(GMIDlet.scorecardCanvas);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
    }

    private static String[] entries() throws Exception {
        // getDeclaredField with setAccessible reads the field whatever its access.
        Field entries = GlobalScorecardCanvas.class.getDeclaredField("entries");
        entries.setAccessible(true);
        return (String[]) entries.get(GMIDlet.scorecardCanvas);
    }

    @Test
    public void c_submissionWithoutServerSaysItFailed() throws Exception {
        finishGame();
        // The proxy is switched before the right soft key shows SubmitScreen, whose showNotify
        // starts the connection.
        useServer(false);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> GameData.currentStatusText.contains("failed"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
        useServer(true);
    }

    @Test
    public void d_savedFiveKeepTheHighestInParseConfigFormat() throws Exception {
        MainCanvas main = GMIDlet.mainCanvas;
        main.scores = new int[]{500, 400, 300, 200, 100};
        main.names = new String[]{"A", "B", "C", "D", "E"};
        main.playerName = new StringBuffer("NEW");
        GMIDlet.currentPlayer.score = 350;
        GameData.currentStatusText = "status";
        GameData.pendingMessage = null;
        GMIDlet.submitScreen.prepare();
        ScoreStore.load();
        assertEquals("A@500/B*400~NEW^350(C)300!D#200%status&$", ScoreStore.savedData);
        main.parseConfig();
        assertEquals(350, main.scores[2]);
        // Reading the record back with parseConfig restores the merged order.
        assertEquals("D", main.names[4]);
    }
}
