import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's end-of-app ad, which no registry serves. It shows a plain end screen
 * with the ad zone for two seconds, or until a key, and then ends the MIDlet.
 */
public final class VservManager {

    private final MIDlet midlet;
    private final Hashtable config;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
        this.config = config;
    }

    public void showAtEnd() {
        final Timer timer = new Timer();
        class EndScreen extends Canvas {
            private boolean ended;

            protected void paint(Graphics g) {
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0xFFFFFF);
                g.drawString("Ad zone " + config.get("zoneId"), getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            }

            protected void keyPressed(int keyCode) {
                end();
            }

            synchronized void end() {
                if (!ended) {
                    ended = true;
                    timer.cancel();
                    midlet.notifyDestroyed();
                }
            }
        }
        final EndScreen endScreen = new EndScreen();
        endScreen.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(endScreen);
        timer.schedule(new TimerTask() {
            public void run() {
                endScreen.end();
            }
        }, 2000);
    }
} /* VservManager */
