/*
 * Plays the game through a Phone helper with real key presses to check the game-over path and the
 * high-score table. timeOut plays into a level and forces its deadline into the past; enterName
 * puts a chosen score straight into name entry and types a one-letter name. The table is read back
 * with loadHighScores, including after a restart, to check that it persists and stays ordered.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HighScoreTest {
    /**
     * A deadline two seconds in the past ends the level; the 2 s wait checks that the earlier FIRE
     * does not carry over to dismiss the game-over screen.
     */
    private static void timeOut(Phone phone, int score) {
        phone.startLevel();
        phone.press(Phone.FIRE);
        GameCanvas.setScore(phone.canvas, score);
        GameCanvas.setDeadline(phone.canvas, (int) (System.currentTimeMillis() / 1000) - 2);
        phone.waitState(10);
        Phone.sleep(2000);
        assertEquals("GAME OVER waits for a new FIRE", 10, GameCanvas.getState(phone.canvas));
    }

    private static void enterName(Phone phone, int score, int letter) {
        GameCanvas.setScore(phone.canvas, score);
        phone.canvas.resetNameEntry();
        GameCanvas.setNameEntry(phone.canvas, true);
        GameCanvas.setState(phone.canvas, 5);
        // Presses UP letter + 1 times: the first turns the blank into A and each further press
        // steps one letter, so 0 gives A and 5 gives F.
        for (int step = 0; step <= letter; step++) {
            phone.press(Phone.UP);
        }
        phone.press(Phone.FIRE);
        phone.press(Phone.LEFT_SOFT);
        phone.waitState(2);
    }

    @Test
    public void timeOutEndsTheGameAndTheNameIsEnteredIntoTheTable() throws Exception {
        Phone phone = Phone.start();
        timeOut(phone, 50);
        assertEquals("the score survives the time-out", 50, GameCanvas.getScore(phone.canvas));
        assertEquals("*CONTINUE", GameCanvas.getMenuLabels(phone.canvas)[1]);
        phone.pressUntilState(Phone.FIRE, 5);

        // With no letter accepted, the soft key is ignored and FIRE on a blank is refused.
        phone.press(Phone.LEFT_SOFT);
        phone.press(Phone.FIRE);
        assertTrue("an empty name is refused", GameCanvas.isNameEntryActive(phone.canvas));
        assertEquals(0, GameCanvas.getNameIndex(phone.canvas));
        // Types A and accepts it, makes B at index 1, steps right and back, then turns B into A;
        // the soft key stores the buffer as AA.
        phone.press(Phone.UP);
        phone.press(Phone.FIRE);
        phone.press(Phone.UP);
        phone.press(Phone.UP);
        phone.press(Phone.RIGHT);
        phone.press(Phone.LEFT);
        assertEquals(1, GameCanvas.getNameIndex(phone.canvas));
        phone.press(Phone.DOWN);
        phone.press(Phone.LEFT_SOFT);
        phone.waitState(2);
        int[] scores = new int[5];
        assertEquals("AA", phone.canvas.loadHighScores(scores)[0]);
        assertArrayEquals(new int[] {50, 0, 0, 0, 0}, scores);
        assertEquals("HIGHSCORES", GameCanvas.getMenuLabels(phone.canvas)[2]);
        phone.pressUntilState(Phone.FIRE, 1);
    }

    @Test
    public void theTableKeepsTheFiveHighestInOrderAcrossARestart() throws Exception {
        Phone phone = Phone.start();
        // Six entries named A to F; the sixth pushes 10 out, and the rest sort highest first.
        int[] entries = {10, 50, 30, 20, 40, 60};
        for (int entry = 0; entry < entries.length; entry++) {
            enterName(phone, entries[entry], entry);
        }
        // The restart checks that the table comes back from the record store.
        phone = phone.restart();
        assertEquals("HIGHSCORES", GameCanvas.getListItems(phone.canvas)[2]);
        int[] scores = new int[5];
        String[] names = phone.canvas.loadHighScores(scores);
        assertArrayEquals(new int[] {60, 50, 40, 30, 20}, scores);
        assertArrayEquals(new String[] {"F", "B", "E", "C", "D"}, names);

        // A score of 20 ties the fifth entry without beating it, so the table stays as it was.
        timeOut(phone, 20);
        phone.pressUntilState(Phone.FIRE, 2);
        phone.canvas.loadHighScores(scores);
        assertArrayEquals("a tie with the fifth goes straight to the table", new int[] {60, 50, 40, 30, 20}, scores);
    }
}
