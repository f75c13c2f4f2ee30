/*
 * Answers the sound question with the right soft key, passes the intro and wraps up to Exit; the
 * timer must be cleared and another screen shown before the MIDlet ends.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitShowsTheEndScreenThenEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.press(Phone.RIGHT_SOFT, Phone.SELECT, Phone.UP, Phone.SELECT);
        assertNull(GMIDlet.gameTimer);
        assertTrue(GMIDlet.display.getCurrent() != GMIDlet.mainCanvas);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
    }
}
