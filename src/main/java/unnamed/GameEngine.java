/*
 * Holds the game's global settings in one shared instance made on first use. Values set through
 * the setters are read back through the getters: GameCanvas reads the full-screen flag and the
 * frame delay, GameUtil the screen size, BaseScreen the font, centre, height and website, and
 * Settings the volume. The sound switch is not a field here but the shared Audio object's own
 * flag, so Settings.save and the music read the same value.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏引擎：GameMidlet 填写的全局设置
 */
public class GameEngine {
    /**
     * Created by the first getInstance call and then kept, so every caller reads and writes one
     * set of settings.
     */
    private static GameEngine instance;
    /**
     * One Audio for the whole game, created with the class; its enabled flag is the sound setting
     * that Settings.save writes.
     */
    private static final Audio audio = new Audio();

    private int width;
    private int height;
    private MIDlet midlet;
    private boolean vibrationEnabled;
    private int frameSpeed;
    private boolean fullScreen;
    private int volume;
    private String introText;
    private String credits;
    private String website;
    private String secretCode;
    private int startLevel;
    private int startScene;
    private Font font;

    public static GameEngine getInstance() {
        if (instance == null) {
            instance = new GameEngine();
        }
        return instance;
    }

    public static Audio getAudio() {
        return audio;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * The background music switch is the audio's own flag, so there is one sound setting.
     */
    public void setSoundEnabled(boolean enabled) {
        audio.setEnabled(enabled);
    }

    public void setVibrationEnabled(boolean enabled) {
        vibrationEnabled = enabled;
    }

    public void setFrameSpeed(int frameSpeed) {
        this.frameSpeed = frameSpeed;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    public void setStartScene(int startScene) {
        this.startScene = startScene;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Half the width by a shift, so a 240-pixel screen gives 120, the x at which BaseScreen draws
     * its centred prompts.
     */
    public int getCenterX() {
        return width >> 1;
    }

    public int getBottomY() {
        return height;
    }

    /**
     * The delay in milliseconds that GameCanvas.run sleeps after each pass, whether or not the
     * frames are paused.
     */
    public int getFrameSpeed() {
        return frameSpeed;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Kept as given, with no range check; Settings.save writes it as an int after the sound flag.
     */
    public int getVolume() {
        return volume;
    }

    /**
     * The left soft key is the first one on the devices this game runs on.
     */
    public boolean isSoftKeysSwapped() {
        return false;
    }

    public Font getFont() {
        // Built on first use and then reused, so every caller of getFont gets the same small
        // proportional font.
        if (font == null) {
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        return font;
    }

    /** 帮助画面的文字 */
    public String getIntroText() {
        return introText;
    }

    /** 关于画面的文字 */
    public String getCredits() {
        return credits;
    }

    /** 存档库名 */
    public String getRecordName() {
        // Returns the value given to setSecretCode.
        return secretCode;
    }

    /** 该产品的网站 */
    public String getWebsite() {
        return website;
    }
}
