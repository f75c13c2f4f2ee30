import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;

/**
 * Screen repainting task.
 */
public final class RepaintTask extends TimerTask {

	public final void run() {
		// Only the three known canvases are repainted.
		Displayable current = GMIDlet.display.getCurrent();
		if (current == GMIDlet.mainCanvas)
			GMIDlet.mainCanvas.repaint();
		else if (current == GMIDlet.scorecardCanvas)
			GMIDlet.scorecardCanvas.repaint();
		else if (current == GMIDlet.gameScreen)
			GMIDlet.gameScreen.repaint();
	} /* run */

} /* RepaintTask */
