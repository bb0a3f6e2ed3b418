import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class LSDLove208 extends MIDlet {

    private GameCanvas gameCanvas;
    private Display display;

    public void startApp() {
        // MIDP can call startApp again after pauseApp, so the canvas is created and initialized
        // only on the first call and kept afterwards.
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(this);
            gameCanvas.init();
        }
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
    }

    public void pauseApp() {
        if (gameCanvas != null) {
            gameCanvas.hideNotify();
        }
    }

    public void destroyApp(boolean unconditional) {
        if (gameCanvas != null) {
            gameCanvas.hideNotify();
        }
    }

    /**
     * Uses the display assigned in startApp, so startApp must have run before this is called.
     */
    public void vibra(int duration) {
        display.vibrate(duration);
    }
}
