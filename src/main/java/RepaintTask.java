import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Screen repainting task.
 */
public final class RepaintTask extends TimerTask {

	private Canvas canvas;

	public final void run() {
		// The cast needs the current displayable to be a Canvas. Only the three known canvases are
		// repainted.
		canvas = (Canvas) GMIDlet.display.getCurrent();
		if (canvas == GMIDlet.mainCanvas)
			GMIDlet.mainCanvas.repaint();
		else if (canvas == GMIDlet.scorecardCanvas)
			GMIDlet.scorecardCanvas.repaint();
		else if (canvas == GMIDlet.gameScreen)
			GMIDlet.gameScreen.repaint();
	} /* run */

} /* RepaintTask */
