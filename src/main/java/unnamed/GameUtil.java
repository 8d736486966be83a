package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 工具类：图片缓存、绘制、按键与随机数
 */
public final class GameUtil {
    /** The scene GameMidlet names as the first one. */
    public static final int START_MODE = 0;

    private static final Hashtable images = new Hashtable();
    private static final Random random = new Random();

    private GameUtil() {
    }

    /**
     * Loads an image resource once and keeps it until releaseMemory.
     */
    public static Image loadImage(String name) {
        Image img = (Image) images.get(name);
        if (img == null) {
            try {
                img = Image.createImage(name);
            } catch (IOException e) {
                throw new RuntimeException("Cannot load " + name);
            }
            images.put(name, img);
        }
        return img;
    }

    public static void releaseMemory() {
        images.clear();
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    public static void drawRegion(Graphics g, Image img, int srcX, int srcY, int width, int height,
            int transform, int x, int y, int anchor) {
        g.drawRegion(img, srcX, srcY, width, height, transform, x, y, anchor);
    }

    public static void fillScreen(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, GameEngine.getInstance().getWidth(), GameEngine.getInstance().getHeight());
    }

    /**
     * True when any of the mask's key bits is in the frame's key bits.
     */
    public static boolean hasKey(int key, int mask) {
        return (key & mask) != 0;
    }

    /** A random number from min to max, both included. */
    public static int randomInRange(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /** A random number from min up to but not including max. */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}
