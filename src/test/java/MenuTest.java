import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start and the main menu's text screens, in one emulator run: each test goes on from where
 * the one before left the menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void a_startAsksForSoundThenShowsIntroAndMenu() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(GMIDlet.mainCanvas.soundOn);
        assertEquals(1003, GMIDlet.mainCanvas.screenState);
        Phone.press(Phone.SELECT);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
    }

    @Test
    public void b_menuWrapsAtBothEnds() throws Exception {
        // Up from Start Game wraps to Exit, down from Exit to Start Game: Instructions after that.
        Phone.press(Phone.UP, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        assertEquals(1005, GMIDlet.mainCanvas.screenState);
    }

    @Test
    public void c_instructionsScrollWithinTheTextAndGoBack() throws Exception {
        Phone.press(Phone.UP);
        Phone.waitFor(() -> TextRenderer.scrollOffset == 0);
        for (int i = 0; i < 40; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.waitFor(() -> TextRenderer.scrollOffset < 40);
        // The last page is in view: a few lines down, not past the text.
        assertTrue(TextRenderer.scrollOffset > 0 && TextRenderer.scrollOffset < 15);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
    }

    @Test
    public void d_soundItemFlipsSoundAndItsLabel() throws Exception {
        Phone.press(Phone.DOWN, Phone.SELECT);
        Phone.waitFor(() -> GameData.mainMenuItems[2].equals(GameData.soundOffLabel));
        assertTrue(!GMIDlet.mainCanvas.soundOn);
        Phone.press(Phone.SELECT);
        Phone.waitFor(() -> GameData.mainMenuItems[2].equals(GameData.soundOnLabel));
        assertTrue(GMIDlet.mainCanvas.soundOn);
    }

    @Test
    public void e_aboutShowsAndGoesBack() throws Exception {
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        assertEquals(1008, GMIDlet.mainCanvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1004, GMIDlet.mainCanvas.screenState);
    }
}
