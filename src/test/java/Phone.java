import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator without a window and presses its keys, as a player would.
 */
final class Phone {

    static final int SELECT = 53;
    static final int UP = 50;
    static final int LEFT = 52;
    static final int RIGHT = 54;
    static final int DOWN = 56;
    static final int LEFT_SOFT = 42;
    static final int RIGHT_SOFT = 35;

    /**
     * Starts the game and waits for the sound question after the loading bar.
     */
    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--appclassloader", "system", "--device", "org/microemu/device/large/device.xml", "GMIDlet"});
        waitFor(() -> GMIDlet.mainCanvas != null && GMIDlet.mainCanvas.screenState == 1002);
    }

    /**
     * Presses and releases each key, and gives the game two frames to handle and paint it, as a
     * player's pace would: some screens draw images that the screen before loaded on its paint.
     */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
            CountDownLatch handled = new CountDownLatch(1);
            GMIDlet.display.callSerially(handled::countDown);
            handled.await(5, TimeUnit.SECONDS);
            Thread.sleep(130);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; screen " + GMIDlet.mainCanvas.screenState);
            }
            Thread.sleep(20);
        }
    }

    /**
     * From the main menu with Start Game selected: chooses the game and mode, adds a letter to the
     * name, takes the next team and waits for the game screen.
     */
    static void startGame(int game, int mode) throws Exception {
        press(SELECT, game == 1 ? DOWN : UP, SELECT, mode == 1 ? DOWN : UP, SELECT);
        press(UP, UP, UP, SELECT, DOWN, DOWN, RIGHT, DOWN, SELECT);
        waitFor(() -> GMIDlet.display.getCurrent() == GMIDlet.gameScreen);
    }

    /**
     * Fires shots and waits for the results screen to be painted.
     */
    static void fire(int shots) throws Exception {
        for (int i = 0; i < shots; i++) {
            press(SELECT);
        }
        waitFor(() -> GMIDlet.display.getCurrent() == GMIDlet.mainCanvas && GMIDlet.mainCanvas.newScore != GMIDlet.currentPlayer.score);
    }
}
