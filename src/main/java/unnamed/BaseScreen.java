package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.escape.StoryBackdrop;

/**
 * 画面基类：GameCanvas 每帧驱动的画面
 */
public abstract class BaseScreen {
    /** Paints the tiled backdrop behind dialogs and stories. */
    protected final StoryBackdrop backdrop = new StoryBackdrop();

    /** Up while the exit question stands over the main menu. */
    private boolean exitQuestion = false;

    /** Up while the "main menu?" prompt stands over the pause menu. */
    private boolean banner = false;

    public abstract void updateScreen();

    public abstract void renderScreen(Graphics g);

    public abstract void handleInput(int key);

    public abstract void drawButtons(Graphics g, byte leftIndex, byte rightIndex);

    protected abstract void showPrompt(String text, int type);

    protected final void setExitQuestion(boolean open) {
        exitQuestion = open;
    }

    public final boolean isExitQuestionOpen() {
        return exitQuestion;
    }

    protected final void setBannerShowing(boolean visible) {
        banner = visible;
    }

    public final boolean isBannerShowing() {
        return banner;
    }

    /**
     * The exit question: left soft exits, right soft closes it.
     */
    protected void paintExitConfirm(Graphics g) {
        GameEngine engine = GameEngine.getInstance();
        GameUtil.drawImage(g, GameUtil.loadImage("/commbg.png"), 0, 0, 0);
        g.setFont(engine.getFont());
        g.setColor(0xffffff);
        g.drawString("\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b?", engine.getCenterX(),
                engine.getHeight() >> 1, Graphics.BASELINE | Graphics.HCENTER);
        drawButtons(g, (byte) 3, (byte) 4);
    }

    /**
     * The game ships no logo art, so the logo is a plain screen that ends at once.
     */
    protected boolean paintLogo(Graphics g, boolean white) {
        GameUtil.fillScreen(g, white ? 0xffffff : 0);
        return true;
    }

    /** The logo takes no keys. */
    protected void handleLogoKey(int key) {
    }

    /** The credits screen needs nothing prepared: paintCredits draws all of it. */
    protected void showCredits() {
    }

    /** The website, with open (left) and exit (right). */
    protected void paintCredits(Graphics g) {
        GameEngine engine = GameEngine.getInstance();
        GameUtil.fillScreen(g, 0);
        g.setFont(engine.getFont());
        g.setColor(0xffffff);
        g.drawString(engine.getWebsite(), engine.getCenterX(), engine.getHeight() >> 1,
                Graphics.BASELINE | Graphics.HCENTER);
        drawButtons(g, (byte) 3, (byte) 4);
    }

    protected void showNotice(String text, boolean closable) {
        showPrompt(text, 1);
    }
}
