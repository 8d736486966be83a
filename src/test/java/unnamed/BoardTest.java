/*
 * Tests Board alone: load picks a level's layout, canMove(row, column, direction) answers one
 * step, and isExitReached says whether a cell lies off the board.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoardTest {

    @Test
    public void wallsAndTheEdgeBlockAndTheExitLetsThrough() {
        Board board = new Board();
        board.load(0);
        // Directions as the messages pair them: 0 up, 1 down, 2 left, 3 right; stepping off the 0
        // to 5 grid is blocked except through the level's exit.
        assertFalse("wall below the start", board.canMove(4, 1, 1));
        assertTrue(board.canMove(4, 1, 0));
        assertFalse("top edge", board.canMove(0, 0, 0));
        assertFalse("left edge", board.canMove(2, 0, 2));
        assertFalse("right edge", board.canMove(2, 5, 3));
        assertFalse("bottom edge", board.canMove(5, 2, 1));
        assertTrue("exit in the top edge", board.canMove(0, 1, 0));
        board.load(5);
        assertTrue("exit in the left edge", board.canMove(3, 0, 2));
        board.load(10);
        assertTrue("exit in the right edge", board.canMove(1, 5, 3));
    }

    @Test
    public void theExitIsReachedOnlyOutsideTheBoard() {
        Board board = new Board();
        // Row and column in 0 to 5 are inside; a row or column of -1 or 6 counts as reached.
        assertFalse(board.isExitReached(0, 0));
        assertFalse(board.isExitReached(5, 5));
        assertTrue(board.isExitReached(-1, 1));
        assertTrue(board.isExitReached(3, -1));
        assertTrue(board.isExitReached(1, 6));
    }

    @Test
    public void eachLevelHasOneExitOnItsGroupsEdgeAndTwoStarts() {
        Board board = new Board();
        for (int level = 0; level < 15; level++) {
            board.load(level);
            // getCells is read as 12 rows of 7, where a value of 2 marks an exit.
            byte[][] cells = board.getCells();
            int exits = 0;
            for (int i = 0; i < 12; i++) {
                for (int t = 0; t < 7; t++) {
                    if (cells[i][t] == 2) {
                        exits++;
                        // Rows 6 and up hold the exit only for levels 0 to 4, and its index t is 0
                        // below level 10 and 6 from level 10 on, in line with the top, left and
                        // right exits of levels 0, 5 and 10 above.
                        boolean horizontal = i >= 6;
                        int edge = level < 5 ? 0 : level < 10 ? 0 : 6;
                        assertEquals("level " + level, level < 5, horizontal);
                        assertEquals("level " + level, edge, t);
                    }
                }
            }
            assertEquals("level " + level, 1, exits);
            byte[] starts = board.getStartPositions();
            // The two starts, read as row and column pairs, must be different cells.
            assertFalse(starts[0] == starts[2] && starts[1] == starts[3]);
        }
    }
}
