package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 棋盘上的角色：按格移动，移动时滑过一个格子
 */
public class Actor extends Sprite {
    public int row = 0;
    public int column = 0;

    /** 0 up, 1 down, 2 left, 3 right, as Board.canMove counts them. */
    private int facing = 1;
    private int speed = 0;
    /** Pixels still to slide in the current step. */
    private int remaining = 0;
    /** Set by startMove and cleared once hasStepped has reported the step's end. */
    private boolean moving = false;

    public Actor(Image image) {
        super(image);
    }

    public void faceUp() {
        facing = 0;
    }

    public void faceDown() {
        facing = 1;
    }

    public void faceLeft() {
        facing = 2;
    }

    public void faceRight() {
        facing = 3;
    }

    /**
     * Starts a one-cell step the way the actor faces. row and column take the new cell at once;
     * the sprite then slides a cell's width, speed pixels a frame.
     */
    public void startMove(int aSpeed) {
        speed = aSpeed;
        remaining = GameUtil.loadImage("/block0.png").getWidth() / 2;
        moving = true;
        row += dRow();
        column += dColumn();
    }

    private int dRow() {
        return facing == 0 ? -1 : facing == 1 ? 1 : 0;
    }

    private int dColumn() {
        return facing == 2 ? -1 : facing == 3 ? 1 : 0;
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean isIdle() {
        return !moving;
    }

    /**
     * True once when a step has ended; the actor is idle from then on.
     */
    public boolean hasStepped() {
        if (moving && remaining == 0) {
            moving = false;
            return true;
        }
        return false;
    }

    public void reset() {
        facing = 1;
        remaining = 0;
        moving = false;
        setFrame(0);
    }

    /** Slides on by one frame's worth of the step. */
    public void nextFrame() {
        super.nextFrame();
        if (remaining > 0) {
            int d = Math.min(speed, remaining);
            move(dColumn() * d, dRow() * d);
            remaining -= d;
        }
    }
}
