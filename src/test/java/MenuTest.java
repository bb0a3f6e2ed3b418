/*
 * Drives the main menu through the headless Phone harness. The tests check that the cursor skips
 * the starred high-score item, and that the settings list toggles sound, vibration and difficulty
 * in place. They also check that the screens in states 7 and 6 lead back to the menu on FIRE, and
 * that the last item stops the game. Each step depends on the order of key presses, because the
 * cursor position carries over from one screen to the next.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    @Test
    public void introEndsOnTheMainMenuWithHighScoresDisabled() throws Exception {
        Phone phone = Phone.start();
        String[] items = GameCanvas.getListItems(phone.canvas);
        // The list on screen is the menu label array itself, so checks made on one hold for the
        // other.
        assertSame(GameCanvas.getMenuLabels(phone.canvas), items);
        assertEquals("*HIGHSCORES", items[2]);
        assertEquals(0, phone.canvas.selectedItem);
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        // From item 0, the first DOWN lands on item 1 and the second jumps over the starred item 2
        // to item 3; UP then skips it the same way.
        assertEquals("DOWN skips the disabled item", 3, phone.canvas.selectedItem);
        phone.press(Phone.UP);
        assertEquals(1, phone.canvas.selectedItem);
    }

    @Test
    public void settingsHelpAboutAndExit() throws Exception {
        final Phone phone = Phone.start();
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        // Two DOWNs reach item 3, which shows the settings list while staying in the list state.
        phone.press(Phone.FIRE);
        assertTrue("SETTINGS slides its header in", GameCanvas.isSettingsShown(phone.canvas));
        String[] settings = GameCanvas.getListItems(phone.canvas);
        assertArrayEquals(new String[] {"SOUND ON", "VIBRA ON", "NORMAL", "BACK"}, settings);
        // The settings list opens with the cursor on its first entry, so this FIRE toggles sound.
        // Each FIRE rewrites a label inside the same array, which is why the array fetched earlier
        // shows the new text.
        phone.press(Phone.FIRE);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertArrayEquals(new String[] {"SOUND OFF", "VIBRA OFF", "HARD", "BACK"}, settings);
        assertEquals(0, GameCanvas.getSoundOn(phone.canvas));
        assertFalse(GameCanvas.isVibrateOn(phone.canvas));
        // NORMAL becomes HARD with multiplier 3; one more FIRE wraps round to EASY with multiplier
        // 1, so the difficulty cycles through three values.
        assertEquals(3, GameCanvas.getMultiplier(phone.canvas));
        phone.press(Phone.FIRE);
        assertEquals("EASY", settings[2]);
        assertEquals(1, GameCanvas.getMultiplier(phone.canvas));
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        // BACK restores phase 0 and the menu labels.
        assertEquals(0, phone.canvas.phase);
        assertSame(GameCanvas.getMenuLabels(phone.canvas), GameCanvas.getListItems(phone.canvas));

        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        // State 7 is a paged screen; four RIGHT presses go from page 1 to page 5.
        phone.waitState(7);
        for (int page = 0; page < 4; page++) {
            phone.press(Phone.RIGHT);
        }
        // -1 marks an actor slot with nothing drawn; here slot 2 is empty.
        assertArrayEquals("page 5 lays out the demo", new int[] {0, 2, -1, 3}, GameCanvas.getActorFrames(phone.canvas));
        final int cursorX = GameCanvas.getCursorSprite(phone.canvas).getX();
        // The demo moves on the game's own timer, so the test polls until the cursor sprite's x
        // changes instead of sleeping for a fixed time.
        phone.waitFor("the demo cursor to move", new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.getCursorSprite(phone.canvas).getX() != cursorX;
            }
        });
        phone.press(Phone.FIRE);
        phone.waitState(1);
        // Leaving the pages clears every actor frame.
        assertArrayEquals(new int[] {-1, -1, -1, -1}, GameCanvas.getActorFrames(phone.canvas));

        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        // The next item opens a screen in state 6; one RIGHT and then FIRE bring the menu back.
        phone.waitState(6);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE);
        phone.waitState(1);

        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertFalse("EXIT stops the game", GameCanvas.isRunning(phone.canvas));
    }
}
