package unnamed;

/**
 * 关卡棋盘：6 x 6 格，墙与出口
 */
public class Board {
    /**
     * One level a line: twelve groups of seven pieces, then the player's row and column and the
     * chaser's row and column. Groups 0-5 are the vertical pieces of cell rows 0-5, piece t on
     * grid line x = t; groups 6-11 the horizontal pieces of cell columns 0-5, piece t on grid line
     * y = t. 0 is open, 1 a wall, 2 the exit in the outer edge: the top edge in levels 0-4, the
     * left edge in 5-9, the right edge in 10-14. The rest of the outer edge is closed.
     */
    private static final String[] LEVELS = {
        "0100000 0010000 0010000 0000100 0000110 0010000 0000010 2010010 0010000 0100000 0001000 0000000 4144",
        "0000100 0000100 0001000 0101000 0000000 0000100 0000000 0101100 0100100 2100010 0000100 0000000 2155",
        "0000000 0000000 0000000 0000000 0000100 0001010 0100000 0000000 0000000 2011100 0000000 0000000 4540",
        "0000000 0000000 0000100 0000010 0000000 0000000 2000100 0000000 0101100 0000000 0000010 0000000 1550",
        "0000010 0000100 0100000 0010010 0010100 0001010 2000000 0101000 0010100 0010000 0000000 0000000 5341",
        "0000010 0100000 0000000 2000100 0001000 0000000 0000000 0000000 0001010 0000000 0101000 0010000 1255",
        "2000000 0001000 0011010 0010000 0000000 0101100 0000010 0000000 0100000 0000010 0000000 0001000 2400",
        "2001000 0010000 0000000 0000000 0000000 0000000 0000110 0010100 0010000 0000000 0000100 0000010 4454",
        "0000000 0000000 0001100 0010000 0011100 2110100 0000000 0000000 0001000 0110000 0000010 0101000 4455",
        "0000000 0100000 0111000 0000000 2000100 0110010 0000000 0100100 0010000 0011100 0000000 0000100 2254",
        "0010000 0000002 0000000 0000000 0010000 0000000 0100000 0100110 0101100 0000000 0000000 0000000 4323",
        "0010012 0010000 0000000 0001100 0010000 0001100 0010010 0001010 0001000 0000000 0000000 0000000 2014",
        "0001002 0001000 0100000 0110010 0011000 0000000 0000000 0010100 0001000 0011000 0001000 0000000 3315",
        "0101100 0010002 0100000 0001000 0010000 0000010 0000000 0010010 0000000 0100100 0010100 0010010 3004",
        "0100000 0000100 0000000 0010000 0010002 0100100 0101000 0000100 0000010 0000000 0100000 0000000 0531",
    };

    private static final int SIZE = 6;

    private byte[][] cells = new byte[12][7];
    private byte[] starts = new byte[4];

    public void load(int level) {
        String line = LEVELS[level];
        int n = 0;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == ' ') {
                continue;
            }
            if (n < 84) {
                cells[n / 7][n % 7] = (byte) (ch - '0');
            } else {
                starts[n - 84] = (byte) (ch - '0');
            }
            n++;
        }
    }

    public byte[][] getCells() {
        return cells;
    }

    /** Player row, player column, chaser row, chaser column. */
    public byte[] getStartPositions() {
        return starts;
    }

    /**
     * Whether one step from the cell in direction dir (0 up, 1 down, 2 left, 3 right) is open:
     * a wall blocks it, and so does the outer edge except at the exit.
     */
    public boolean canMove(int row, int column, int dir) {
        int piece;
        boolean edge;
        switch (dir) {
        case 0:
            piece = cells[6 + column][row];
            edge = row == 0;
            break;
        case 1:
            piece = cells[6 + column][row + 1];
            edge = row == SIZE - 1;
            break;
        case 2:
            piece = cells[row][column];
            edge = column == 0;
            break;
        default:
            piece = cells[row][column + 1];
            edge = column == SIZE - 1;
            break;
        }
        return edge ? piece == 2 : piece != 1;
    }

    /** The exit is reached once the cell lies outside the board. */
    public boolean isExitReached(int row, int column) {
        return row < 0 || row >= SIZE || column < 0 || column >= SIZE;
    }
}
