/*
 * Plays levels by writing tiles straight into the 4x4 board and pressing keys. FIRE on an actor
 * slides it, together with the actors between it and the empty cell in its row or column, one step
 * toward that cell. A full line of one actor scores, the row above drops into it and the top row
 * is refilled. Clearing level + 1 lines leads through a bonus state to the next level card. Moves
 * animate, so assertBoard polls until the game is back in play state 16 and the board matches.
 * Tile 0 is empty, 44 the cross, and 1 to 4 are actors.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
    private static void assertCard(Phone phone, int level, int timeLimit, int linesToGo) {
        assertEquals(level, GameCanvas.getLevel(phone.canvas));
        assertEquals(timeLimit, GameCanvas.getTimeLimit(phone.canvas));
        // Lines to go is level + 1 - lines, so level 1 needs 2 lines and level 2 needs 3.
        assertEquals(linesToGo, GameCanvas.getLevel(phone.canvas) + 1 - GameCanvas.getLines(phone.canvas));
    }

    private static void assertBoard(final Phone phone, final int[][] rows) {
        phone.waitFor("the board to settle", new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.getState(phone.canvas) == 16 && java.util.Arrays.deepEquals(rows, phone.board());
            }
        });
    }

    @Test
    public void newGameSetsUpTheFirstLevel() throws Exception {
        Phone phone = Phone.start();
        phone.press(Phone.FIRE);
        phone.waitState(9);
        assertCard(phone, 1, 60, 2);
        // Forty-five slots let every tile value up to 44, the cross, index the array directly.
        int[] counts = new int[45];
        for (int cell = 0; cell < 16; cell++) {
            counts[GameCanvas.getBoard(phone.canvas).getCell(cell % 4, cell / 4)]++;
        }
        assertEquals("one empty cell", 1, counts[0]);
        assertEquals("one cross", 1, counts[44]);
        // On the level card, actors are stored 24 above their play values, as 25 to 28, and drop
        // to 1 to 4 once play starts.
        assertEquals("actors raised for the wipe-in", 14, counts[25] + counts[26] + counts[27] + counts[28]);
        phone.pressUntilState(Phone.FIRE, 16);
        // The deadline is about 60 epoch seconds ahead, with two seconds of slack for the card and
        // the polling.
        assertEquals(60, GameCanvas.getDeadline(phone.canvas) - System.currentTimeMillis() / 1000, 2);
        for (int cell = 0; cell < 16; cell++) {
            int tile = GameCanvas.getBoard(phone.canvas).getCell(cell % 4, cell / 4);
            assertTrue("tile " + tile, tile == 0 || tile == 44 || (tile >= 1 && tile <= 4));
        }
    }

    @Test
    public void pushesMoveActorsTowardTheEmptyCellUnlessBlocked() throws Exception {
        Phone phone = Phone.start();
        phone.startLevel();
        phone.setBoard(new int[][] {{1, 2, 0, 3}, {2, 4, 3, 4}, {3, 44, 4, 2}, {4, 3, 2, 1}}, 0, 0);
        // With the cursor at (0,0) and the gap at column 2 of row 0, actors 1 and 2 each slide one
        // cell right, leaving the gap at column 0.
        phone.press(Phone.FIRE);
        assertBoard(phone, new int[][] {{0, 1, 2, 3}, {2, 4, 3, 4}, {3, 44, 4, 2}, {4, 3, 2, 1}});
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        // The cursor is now at (0,2), and column 0 reads 0,2,3,4, so 2 and 3 move up and the gap
        // lands at row 2.
        phone.press(Phone.FIRE);
        assertBoard(phone, new int[][] {{2, 1, 2, 3}, {3, 4, 3, 4}, {0, 44, 4, 2}, {4, 3, 2, 1}});
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        // Column 0 now reads 2,3,0,4; pressing row 3 moves the 4 up into the gap.
        assertBoard(phone, new int[][] {{2, 1, 2, 3}, {3, 4, 3, 4}, {4, 44, 4, 2}, {0, 3, 2, 1}});

        int[][] blocked = {{1, 44, 0, 3}, {2, 4, 3, 4}, {3, 1, 4, 2}, {4, 3, 2, 1}};
        phone.setBoard(blocked, 0, 0);
        // The four presses hit (0,0) with the cross between it and the gap, then the cross itself,
        // then the gap, and finally (3,3), whose row and column hold no gap. UP from row 0 wraps
        // round to row 3.
        phone.press(Phone.FIRE);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE);
        phone.press(Phone.UP);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE);
        // Half a second gives any move time to start, yet the state must still be 16.
        Phone.sleep(500);
        assertEquals("cross in the way, cross, empty cell, full lines: nothing moves", 16, GameCanvas.getState(phone.canvas));
        assertArrayEquals(blocked, phone.board());
        assertEquals("the cursor wrapped round the top edge", 3, GameCanvas.getFromRow(phone.canvas));
    }

    @Test
    public void aLineOfFourScoresAndIsRefilled() throws Exception {
        Phone phone = Phone.start();
        phone.startLevel();
        phone.setBoard(new int[][] {{3, 4, 1, 3}, {2, 2, 0, 2}, {3, 44, 2, 1}, {4, 3, 4, 1}}, 2, 2);
        // Column 2 reads 1,0,2,4 and the cursor sits on the 2 in row 2, so it moves up and row 1
        // becomes 2,2,2,2.
        phone.press(Phone.FIRE);
        phone.waitState(15);
        // State 15 shows the cleared line before the refill.
        assertEquals("four of actor 1 score 7 x 4", 28, GameCanvas.getScore(phone.canvas));
        assertEquals(1, GameCanvas.getLines(phone.canvas));
        // A horizontal line, reported with edge 1 and pattern 2.
        assertTrue(!GameCanvas.isVertical(phone.canvas) && GameCanvas.getEdge(phone.canvas) == 1 && GameCanvas.getPattern(phone.canvas) == 2);
        phone.waitState(16);
        int[][] board = phone.board();
        // Row 0, untouched by the move, drops into row 1, and row 0 fills with fresh actors.
        assertArrayEquals("the row above shifted into the line", new int[] {3, 4, 1, 3}, board[1]);
        for (int col = 0; col < 4; col++) {
            assertTrue("new actor " + board[0][col], board[0][col] >= 1 && board[0][col] <= 4);
        }
    }

    @Test
    public void clearingTheLastLineLeadsThroughTheBonusToTheNextLevel() throws Exception {
        Phone phone = Phone.start();
        phone.startLevel();
        // With 1 of the 2 needed lines done, the next line ends level 1.
        GameCanvas.setLines(phone.canvas, 1);
        // This is the same move as in the line test, but the row becomes four 1s, which score 20
        // instead of 28.
        phone.setBoard(new int[][] {{3, 4, 1, 3}, {1, 1, 0, 1}, {3, 44, 1, 2}, {4, 3, 4, 1}}, 2, 2);
        phone.press(Phone.FIRE);
        // State 8 follows the last line in place of state 15.
        phone.waitState(8);
        assertEquals(20, GameCanvas.getScore(phone.canvas));
        phone.pressUntilState(Phone.FIRE, 9);
        // Leaving state 8 adds a time bonus worth more than 100 here.
        assertTrue("the time bonus is added", GameCanvas.getScore(phone.canvas) > 20 + 100);
        // Polls until the level counter reads 2, instead of assuming it changed along with the
        // state.
        phone.waitFor("the next level card", new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.getLevel(phone.canvas) == 2;
            }
        });
        // The level 2 card gives 90 s and 3 lines to go (2 + 1 - 0), so the line count starts
        // again from zero.
        assertCard(phone, 2, 90, 3);
    }
}
