import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Runs LSDLove208 inside MicroEmulator without a window and presses its keys as the phone does;
 * the game's own Timer drives GameLoopTask meanwhile.
 */
final class Phone {
    /**
     * Number keys use their character codes, as MIDP numbers KEY_NUM2 and the like. The negative
     * codes are the device's fire and soft keys.
     */
    static final int UP = '2';
    static final int LEFT = '4';
    static final int RIGHT = '6';
    static final int DOWN = '8';
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private final Common emulator;
    final LSDLove208 midlet;
    final GameCanvas canvas;

    interface Condition {
        boolean holds();
    }

    private Phone(Common emulator) throws Exception {
        this.emulator = emulator;
        this.midlet = new LSDLove208();
        // Registered before startApp so the display calls the game makes, and later key presses
        // through getMIDletAccess, go to this MIDlet.
        MIDletBridge.setCurrentMIDlet(this.midlet);
        this.midlet.startApp();
        // gameCanvas is private, so it is read by reflection after startApp.
        Field field = LSDLove208.class.getDeclaredField("gameCanvas");
        field.setAccessible(true);
        this.canvas = (GameCanvas) field.get(this.midlet);
    }

    /** A new phone with an empty record store, started and waiting in the main menu. */
    static Phone start() throws Exception {
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        // --rms memory keeps record stores in memory, so every start() begins with nothing saved.
        // The screen is 176x208.
        emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--resizableDevice", "176", "208"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        return new Phone(emulator).atMenu();
    }

    /** The game closed and started again on the same phone: the record store is kept. */
    Phone restart() throws Exception {
        // Only the MIDlet is destroyed. The emulator and its in-memory record store are reused.
        this.midlet.destroyApp(true);
        return new Phone(this.emulator).atMenu();
    }

    private Phone atMenu() {
        waitFor("the main menu", new Condition() {
            public boolean holds() {
                return GameCanvas.getState(canvas) == 1;
            }
        });
        return this;
    }

    void press(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        // Gives the game's timer time to handle the key before the next one arrives.
        sleep(150);
    }

    /** Presses the key again every 300 ms, as a player does when a screen is still sliding in. */
    void pressUntil(int keyCode, String what, Condition condition) {
        // Up to 40 rounds of 300 ms (150 in press plus 150 here), about 12 s, before failing.
        for (int tries = 0; tries < 40 && !condition.holds(); tries++) {
            press(keyCode);
            sleep(150);
        }
        if (!condition.holds()) {
            throw new AssertionError("pressed and waited in vain for " + what);
        }
    }

    void waitFor(String what, Condition condition) {
        // Polls every 50 ms for at most 400 tries, about 20 s.
        for (int tries = 0; tries < 400 && !condition.holds(); tries++) {
            sleep(50);
        }
        if (!condition.holds()) {
            throw new AssertionError("waited in vain for " + what);
        }
    }

    void waitState(final int state) {
        waitFor("state " + state, new Condition() {
            public boolean holds() {
                return GameCanvas.getState(canvas) == state;
            }
        });
    }

    void pressUntilState(int keyCode, final int state) {
        pressUntil(keyCode, "state " + state, new Condition() {
            public boolean holds() {
                return GameCanvas.getState(canvas) == state;
            }
        });
    }

    /** From the main menu: NEW GAME, the first level card, then play. */
    void startLevel() {
        // FIRE on item 0 shows the level card, state 9. FIRE is then repeated until play, state
        // 16, while the card slides in.
        press(FIRE);
        waitState(9);
        pressUntilState(FIRE, 16);
    }

    /** Rows of board tiles (0 empty, 1..4 actors, 44 the cross) and the cursor cell. */
    void setBoard(int[][] rows, int cursorCol, int cursorRow) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // Cells are written directly, without animation. getCell and setCell take the
                // column first.
                GameCanvas.getBoard(this.canvas).setCell(col, row, rows[row][col]);
            }
        }
        // There is no try limit: if the cursor never reaches the target column or row, these loops
        // run for ever.
        while (GameCanvas.getFromCol(this.canvas) != cursorCol) {
            press(RIGHT);
        }
        while (GameCanvas.getFromRow(this.canvas) != cursorRow) {
            press(DOWN);
        }
    }

    int[][] board() {
        // A row-major copy, so it can be compared with assertArrayEquals and Arrays.deepEquals.
        int[][] rows = new int[4][4];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                rows[row][col] = GameCanvas.getBoard(this.canvas).getCell(col, row);
            }
        }
        return rows;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
