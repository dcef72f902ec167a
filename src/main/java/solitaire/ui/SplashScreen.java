/*
 * Shows an image centred on a white full-screen canvas for about 1.5 seconds, then hands the
 * display to the displayable given at construction. The constructor makes the canvas current first
 * and then starts a thread whose run sleeps, switches screens and releases the image. Key and
 * pointer releases are overridden to do nothing.
 */
package solitaire.ui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
        extends Canvas
        implements Runnable {

    private Image splashImage;
    private Display display;
    private Displayable nextDisplayable;

    /**
     * Image.createImage throws IOException for a missing resource, and that exception reaches the
     * caller before any screen change.
     */
    public SplashScreen(String filename, Display d, Displayable doAfter) throws IOException {
        splashImage = Image.createImage(filename);
        display = d;
        nextDisplayable = doAfter;
        setFullScreenMode(true);
        Thread t = new Thread(this);
        display.setCurrent(this);
        t.start();
    }

    public final void paint(Graphics g) {
        int cw = getWidth();
        int ch = getHeight();

        g.setColor(0xffffff);
        g.fillRect(0, 0, cw, ch);

        g.drawImage(splashImage, cw / 2, ch / 2, Graphics.VCENTER | Graphics.HCENTER);
    }

    private void showNext() {
        isShown();
        display.setCurrent(nextDisplayable);
    }

    public final void run() {
        try {
            // An interrupt only ends the wait early.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
        showNext();
        // The image is dropped after the switch; System.gc only asks the VM to reclaim it.
        splashImage = null;
        System.gc();
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void keyReleased(int key) {
    }
}
