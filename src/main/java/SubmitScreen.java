import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Screen for submitting the finished game's score online.
 */
public final class SubmitScreen extends Canvas
		implements Runnable {


	//
	//   Constructors
	//

	public SubmitScreen() {
		setFullScreenMode(true);
	} /* SubmitScreen */


	//
	//   Local top scores
	//

	/**
	 * Puts the finished game's score into the saved five, highest first, and saves them in
	 * MainCanvas.parseConfig's format.
	 */
	public final void prepare() {
		MainCanvas main = GMIDlet.mainCanvas;
		int score = GMIDlet.currentPlayer.score;
		String name = String.valueOf(main.playerName);
		// Carried down as on the results screen, so the lowest falls off the end.
		for (int i = 0; i < main.scores.length; i++) {
			if (score > main.scores[i]) {
				int keptScore = main.scores[i];
				String keptName = main.names[i];
				main.scores[i] = score;
				main.names[i] = name;
				score = keptScore;
				name = keptName;
			}
		}
		String delimiters = "@/*~^()!#%";
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < 5; i++)
			data.append(main.names[i]).append(delimiters.charAt(2 * i))
					.append(main.scores[i]).append(delimiters.charAt(2 * i + 1));
		data.append(GameData.currentStatusText == null ? "" : GameData.currentStatusText).append('&')
				.append(GameData.pendingMessage == null ? "" : GameData.pendingMessage).append('$');
		ScoreStore.save(data.toString());
	} /* prepare */


	//
	//   Http connection utility
	//

	/**
	 * Sends the score and shows the server's reply.
	 */
	public final void run() {
		HttpConnection connection = null;
		InputStream inputstream = null;
		try {
			connection = (HttpConnection) Connector.open(
					"http://www.pufferfin.example/backend/submitscore.asp"
							+ "?game=" + GameData.mainTitle
							+ "&name=" + String.valueOf(GMIDlet.mainCanvas.playerName).replace(' ', '+')
							+ "&score=" + GMIDlet.currentPlayer.score
							+ "&country=" + GMIDlet.gameScreen.country
							+ "&level=" + ScoreStore.savedLevel);
			inputstream = connection.openInputStream();
			StringBuffer reply = new StringBuffer();
			int chs;
			while ((chs = inputstream.read()) != -1)
				reply.append((char) chs);
			GameData.currentStatusText = reply.toString();
		} catch (Exception ex) {
			GameData.currentStatusText = "Score submission failed. Please try again later.";
			ex.printStackTrace();
		} finally {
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
			}
		}
		repaint();
	} /* run */


	//
	//   Screen canvas callback
	//

	public final void paint(Graphics g) {
		g.drawImage(GMIDlet.mainCanvas.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(GMIDlet.mainCanvas.titleImage, GameData.screenCenterX, 0, Graphics.HCENTER | Graphics.TOP);
		TextRenderer.drawWrapped(g, GameData.currentStatusText, 110, 12, 18, 200, GMIDlet.menuFont, 20, 0xFFFFFF);
		MainCanvas.drawBottomBar(g);
	} /* paint */


	//
	//   Input callbacks
	//

	/**
	 * Returns to the main menu on the right soft key.
	 */
	public final void keyPressed(int key) {
		switch (key) {
			case '#':
			case 'Q':
			case 'q':
				GMIDlet.mainCanvas.screenState = 1004;
				GMIDlet.display.setCurrent(GMIDlet.mainCanvas);
				break;
		}
	} /* keyPressed */

	/**
	 * Called when the screen is shown: starts the submission.
	 */
	protected final void showNotify() {
		GameData.currentStatusText = GameData.loadingText;
		repaint();
		new Thread(this).start();
	} /* showNotify */

} /* SubmitScreen */
