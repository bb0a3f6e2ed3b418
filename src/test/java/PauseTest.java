/*
 * Tests pausing a level. The right soft key opens a two-item list in state 1 with phase 7, and
 * RESUME returns to the same board with the countdown frozen. MAIN MENU, or pauseApp followed by a
 * restart, keeps the level so that the menu's CONTINUE item brings back the score, level, lines
 * and remaining time. With nothing saved, CONTINUE starts level 1 as a new game. Deadlines are
 * whole epoch seconds, so time checks allow one second of slack.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {
    private static int secondsLeft(Phone phone) {
        // The deadline is stored in epoch seconds, so subtracting the current time truncated to
        // seconds gives the time still left.
        return GameCanvas.getDeadline(phone.canvas) - (int) (System.currentTimeMillis() / 1000);
    }

    /** A level-1 game with one line done and a score of 28, paused with the right soft key. */
    private static Phone pausedGame() throws Exception {
        Phone phone = Phone.start();
        phone.startLevel();
        GameCanvas.setScore(phone.canvas, 28);
        GameCanvas.setLines(phone.canvas, 1);
        // A deadline 40 s ahead fixes the time that the saved game must carry.
        GameCanvas.setDeadline(phone.canvas, (int) (System.currentTimeMillis() / 1000) + 40);
        phone.press(Phone.RIGHT_SOFT);
        phone.waitState(1);
        // The pause list shares state 1 with the main menu; phase 7 marks it as the pause list.
        assertEquals(7, phone.canvas.phase);
        assertArrayEquals(new String[] {"RESUME", "MAIN MENU"}, GameCanvas.getListItems(phone.canvas));
        return phone;
    }

    private static void continueGame(Phone phone, int seconds) {
        // FIRE is repeated because the level card in state 9 may still be sliding in.
        phone.pressUntilState(Phone.FIRE, 9);
        assertEquals(28, GameCanvas.getScore(phone.canvas));
        assertEquals(1, GameCanvas.getLevel(phone.canvas));
        // Lines to go is level + 1 - lines, here 1 + 1 - 1 = 1.
        assertEquals("one line to go", 1, GameCanvas.getLevel(phone.canvas) + 1 - GameCanvas.getLines(phone.canvas));
        // The 40 s left at the pause become the card's time limit, within one second of rounding.
        assertEquals(seconds, GameCanvas.getTimeLimit(phone.canvas), 1);
        phone.pressUntilState(Phone.FIRE, 16);
    }

    @Test
    public void resumeReturnsToTheSameBoardWithTheClockStopped() throws Exception {
        Phone phone = pausedGame();
        int[][] board = phone.board();
        // The game stays paused for 2.5 s; if the clock kept running, only about 37 s would
        // remain.
        Phone.sleep(2500);
        phone.press(Phone.FIRE);
        phone.waitState(16);
        assertEquals(40, secondsLeft(phone), 1);
        assertArrayEquals(board, phone.board());
        assertEquals(0, phone.canvas.phase);
    }

    @Test
    public void mainMenuThenContinueResumesTheSavedLevel() throws Exception {
        Phone phone = pausedGame();
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertEquals(0, phone.canvas.phase);
        // Once a game is saved, the second menu item reads CONTINUE.
        assertEquals("CONTINUE", GameCanvas.getListItems(phone.canvas)[1]);
        phone.press(Phone.DOWN);
        continueGame(phone, 40);
    }

    @Test
    public void continueAfterARestartReadsTheRecordStore() throws Exception {
        Phone phone = Phone.start();
        phone.startLevel();
        GameCanvas.setScore(phone.canvas, 28);
        GameCanvas.setLines(phone.canvas, 1);
        GameCanvas.setDeadline(phone.canvas, (int) (System.currentTimeMillis() / 1000) + 40);
        // Only pauseApp is called here, not the pause menu, so pauseApp itself must store the
        // game; restart builds a new midlet that sees only the kept record store.
        phone.midlet.pauseApp();
        phone = phone.restart();
        phone.press(Phone.DOWN);
        continueGame(phone, 40);
    }

    @Test
    public void continueWithNothingSavedStartsANewGame() throws Exception {
        Phone phone = Phone.start();
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        // With nothing saved, CONTINUE still leads to the level card, carrying the new-game values
        // of level 1, 60 s and score 0.
        phone.waitState(9);
        assertEquals(1, GameCanvas.getLevel(phone.canvas));
        assertEquals(60, GameCanvas.getTimeLimit(phone.canvas));
        assertEquals(0, GameCanvas.getScore(phone.canvas));
    }
}
