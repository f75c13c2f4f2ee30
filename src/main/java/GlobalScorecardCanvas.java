import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Screen for displaying online scorecard.
 */
public final class GlobalScorecardCanvas extends Canvas
		implements Runnable {


	//
	//   Data objects
	//

	private Thread fetchThread;

	private HttpConnection connection;  /* Http connection for online scorecard */

	private String responseBody;        /* Http response body for reading and parsing */

	private String[] entries;           /* Scorecard entries from http response data */

	private int entryCount;             /* Total number of scorecard entries */


	//
	//   Constructors
	//

	public GlobalScorecardCanvas() {
		// The fetch starts at construction. paint can run before parsing ends, and while
		// entryCount is still 0 no rows are drawn.
		setFullScreenMode(true);
		fetchThread = new Thread(this);
		fetchThread.start();
	} /* GlobalScorecardCanvas */


	//
	//   Parsing utility
	//

	/**
	 * Parses http response data into table entries
	 */
	private void parseResponse() {
		try {
			// The count is the text after the first '{' up to the end. For example, "a~~b~~{2"
			// gives 2. A non-numeric tail throws, leaving entries unset and entryCount at its
			// previous value. entryCount is set only once entries is filled, as paint reads both.
			int count = Integer.parseInt(
					responseBody.substring(responseBody.indexOf('{') + 1,
							responseBody.length()));
			int separators = 0;
			for (int pos = responseBody.indexOf("~~"); pos != -1;
					pos = responseBody.indexOf("~~", pos + 2))
				separators++;
			// Rejects a negative count, and any count larger than the number of "~~"-separated
			// pieces.
			if (count < 0 || count > separators + 1) {
				entryCount = 0;
				entries = new String[0];
				return;
			}
			entries = new String[count];
			int i = 0;
			// Each piece ending in "~~" fills the next slot. Once i reaches count - 1 it
			// stops advancing, so any extra pieces overwrite the last slot. The text after the
			// final "~~" is never stored.
			while (responseBody.indexOf("~~") != -1) {
				entries[i] = responseBody.substring(0, responseBody.indexOf("~~"));
				responseBody = responseBody.substring(responseBody.indexOf("~~") + 2);
				if (i < count - 1) i++;
			}
			entryCount = count;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	} /* parseResponse */


	//
	//   Http connection utility
	//

	/**
	 * Fetches and parses the http response.
	 */
	public final void run() {

		InputStream inputstream = null;
		try {

			// Starts empty so the read loop has nothing stale to append to.
			responseBody = "";

			// Connect to the service and open an input stream
			connection = (HttpConnection) Connector.open(
					"http://www.pufferfin.example/backend/globalhighscore1.asp"
							+ "?game=" + GameData.mainTitle + "&series=N240_320");
			inputstream = connection.openInputStream();

			int chs;

			// Read response
			while ((chs = inputstream.read()) != -1)
				responseBody = responseBody + ((char) chs);

			// Parse response
			parseResponse();

		} catch (Exception ex) {
			// Return to the main menu, dropping this screen so the next visit fetches again
			GMIDlet.scorecardCanvas = null;
			GMIDlet.mainCanvas.screenState = 1004;
			GMIDlet.mainCanvas.setFullScreenMode(true);
			try {
				if (GMIDlet.display == null)
					GMIDlet.display = Display.getDisplay(GMIDlet.instance);
				GMIDlet.display.setCurrent(GMIDlet.mainCanvas);
			} catch (Exception nullEx) {
			}
			ex.printStackTrace();
		} finally {
			// The stream and connection are always closed, and the connection cleared, so a later
			// exit key finds null once the fetch has finished.
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (Exception e) {
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
				}
				connection = null;
			}
		}

	} /* run */


	//
	//   Screen canvas callback for repainting the screen when required
	//

	private int pageIndex = 0;

	/**
	 * Paints scorecard onto the screen.
	 */
	public final void paint(Graphics g) {
		if (GMIDlet.mainCanvas.menuBackground == null)
			GMIDlet.mainCanvas.menuBackground = GameData.loadImage("/menu.png");
		if (GMIDlet.mainCanvas.titleImage == null)
			GMIDlet.mainCanvas.titleImage = GameData.loadImage("/mtitle.png");

		// Draw background
		g.drawImage(GMIDlet.mainCanvas.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Draw title
		g.drawImage(GMIDlet.mainCanvas.titleImage, GameData.screenCenterX, 0, Graphics.HCENTER | Graphics.TOP);

		// Draw global scorecard title
		g.setColor(0xFFFFFF);
		GMIDlet.smallFont.drawText(g, "GLOBAL SCORECARD", GameData.screenCenterX, 100, 3);

		// Draw table
		if (pageIndex == 0) {
			// Page 0 shows indices 0 to entryCount/2 - 1, and page 1 shows entryCount/2 to
			// entryCount - 2. With a count of 9 these are 0 to 3 and 4 to 7. Rows sit 15 px apart,
			// with text at y 132 and the first divider at y 140. The marker is drawn only when a
			// page has rows.
			for (int i = 0; i < entryCount / 2; i++) {
				GMIDlet.smallFont.drawText(g, entries[i], GameData.screenCenterX, 130 + i * 15 + 2, 3);
				g.drawLine(50, 140 + i * 15, GameData.screenWidth - 50, 140 + i * 15);
				drawMarker(g, 0, GameData.screenWidth / 2, GameData.screenHeight - 30);
			}
		} else {
			for (int i = entryCount / 2; i < entryCount - 1; i++) {
				GMIDlet.smallFont.drawText(g, entries[i], GameData.screenCenterX,
						130 + (i - entryCount / 2) * 15 + 2, 3);
				g.drawLine(50, 140 + (i - entryCount / 2) * 15, GameData.screenWidth - 50, 140 + (i - entryCount / 2) * 15);
				drawMarker(g, 1, GameData.screenWidth / 2, GameData.screenHeight - 30);
			}
		}

		// Draw bottom bar
		MainCanvas.drawBottomBar(g);
	} /* paint */

	/**
	 * Utility routine for drawing page markers.
	 */
	private static void drawMarker(Graphics g, int which, int x, int y) {
		g.setColor(0xFFFFFF);
		switch (which) {
			case 0:
				// Lines shrink from 8 px wide to 0 going down. j/2 repeats each y, so every row is
				// drawn twice.
				for (int i = 8, j = 0; i >= 0; i--, j++)
					g.drawLine(x - i / 2, y + j / 2, x + i / 2, y + j / 2);
				break;
			case 1:
				// This mirrors case 0, growing from 0 to 8 px wide going down.
				for (int i = 0, j = 0; i < 9; i++, j++)
					g.drawLine(x - i / 2, y + j / 2, x + i / 2, y + j / 2);
				break;
		}
	} /* drawMarker */


	//
	//   Input callbacks
	//

	/**
	 * Switches between the two scorecard pages and returns to the main
	 * menu on the '#' or 'Q' key.
	 */
	public final void keyPressed(int key) {
		// The navigation keys send negative codes, so they are matched by their game action.
		switch (key < 0 ? getGameAction(key) : key) {
			case UP:
			case '2':
			case 'E':
			case 'e':
				pageIndex = 0;
				break;
			case DOWN:
			case '8':
			case 'X':
			case 'x':
				pageIndex = 1;
				break;
			// Returns to the main menu, then drops this screen's references so they can be
			// collected.
			case '#':
			case 'Q':
			case 'q':
				try {
					GMIDlet.mainCanvas.screenState = 1004;
					GMIDlet.mainCanvas.setFullScreenMode(true);
					GMIDlet.display.setCurrent(GMIDlet.mainCanvas);
					if (connection != null)
						connection.close();
					fetchThread = null;
					GMIDlet.scorecardCanvas = null;
					System.gc();
				} catch (Exception ex) {
				}
				break;
		}
	} /* keyPressed */


	//
	//   Functions
	//

	/**
	 * Called when the screen is shown.
	 */
	protected final void showNotify() {
	} /* showNotify */

	/**
	 * Called when the screen is removed from the display.
	 */
	protected final void hideNotify() {
	} /* hideNotify */

} /* GlobalScorecardCanvas */
