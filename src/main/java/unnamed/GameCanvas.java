package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏画布与游戏线程：每帧把按键交给当前画面，然后更新、绘制
 */
public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
    private static BaseScreen view;

    /** Key bits pressed since the last frame. */
    private int keys = 0;
    private volatile boolean paused = false;

    /**
     * @param midlet the MIDlet that shows this canvas
     */
    public GameCanvas(MIDlet midlet) {
        super(false);
        setFullScreenMode(GameEngine.getInstance().isFullScreen());
    }

    public static void setView(BaseScreen aView) {
        view = aView;
    }

    /**
     * pause(true) holds the frames; they go on when the canvas is shown again.
     */
    public void pause(boolean pause) {
        paused = pause;
    }

    protected void showNotify() {
        paused = false;
    }

    /**
     * Digits n give bit n; UP, DOWN, LEFT, RIGHT and FIRE bits 10 to 14; the left and right soft
     * keys bits 15 and 16.
     */
    protected synchronized void keyPressed(int keyCode) {
        int bit = -1;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            bit = keyCode - KEY_NUM0;
        } else if (keyCode == -6) {
            bit = 15;
        } else if (keyCode == -7) {
            bit = 16;
        } else {
            switch (getGameAction(keyCode)) {
            case UP:
                bit = 10;
                break;
            case DOWN:
                bit = 11;
                break;
            case LEFT:
                bit = 12;
                break;
            case RIGHT:
                bit = 13;
                break;
            case FIRE:
                bit = 14;
                break;
            default:
                break;
            }
        }
        if (bit >= 0) {
            keys |= 1 << bit;
        }
    }

    private synchronized int takeKeys() {
        int k = keys;
        keys = 0;
        return k;
    }

    public void run() {
        Graphics g = getGraphics();
        while (true) {
            if (!paused) {
                view.handleInput(takeKeys());
                view.updateScreen();
                view.renderScreen(g);
                flushGraphics();
            }
            try {
                Thread.sleep(GameEngine.getInstance().getFrameSpeed());
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
