/*
 * Tests two engine pieces on a booted phone: GameCanvas turns key codes into bits that the private
 * takeKeys hands out and clears, and TextBox wraps text to a width and pages through it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valroto.escape.GameMidlet;
import com.valroto.escape.Phone;

public class EngineRulesTest {

    @BeforeClass
    public static void start() {
        Phone.boot();
    }

    private static int take(GameCanvas canvas) throws Exception {
        // takeKeys is private, so it is called through reflection.
        Method take = GameCanvas.class.getDeclaredMethod("takeKeys");
        take.setAccessible(true);
        return ((Integer) take.invoke(canvas)).intValue();
    }

    @Test
    public void keyCodesGiveTheBitsTheScreensTestAndAFrameTakesThemOnce() throws Exception {
        GameCanvas canvas = new GameCanvas(GameMidlet.getInstance());
        // Digits '0' to '9' give bits 0 to 9, and codes -1 to -7 give bits 10 to 16.
        int[] codes = {'0', '5', '9', -1, -2, -3, -4, -5, -6, -7};
        int[] bits = {1, 1 << 5, 1 << 9, 1 << 10, 1 << 11, 1 << 12, 1 << 13, 1 << 14, 1 << 15, 1 << 16};
        for (int i = 0; i < codes.length; i++) {
            canvas.keyPressed(codes[i]);
            assertEquals("key " + codes[i], bits[i], take(canvas));
        }
        // Keys pressed between takes are ORed together, and a second take returns 0.
        canvas.keyPressed('4');
        canvas.keyPressed(-6);
        assertEquals((1 << 4) | (1 << 15), take(canvas));
        assertEquals(0, take(canvas));
    }

    @Test
    public void textBoxWrapsToItsWidthAndPagesUpAndDown() {
        Font font = GameEngine.getInstance().getFont();
        TextBox box = new TextBox();
        String text = "one two three four five six seven eight nine ten eleven twelve\nthirteen";
        // Width is "three four" plus 4 pixels and height two lines, with 2 as the last argument.
        box.setText(text, font, 0, 0, font.stringWidth("three four") + 4, font.getHeight() * 2, 2);
        java.util.Vector lines = (java.util.Vector) Phone.get(TextBox.class, box, "lines");
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(font.stringWidth((String) lines.elementAt(i)) <= font.stringWidth("three four"));
        }
        // The newline forces "thirteen" onto its own last line.
        assertEquals("thirteen", lines.lastElement());
        assertFalse(box.hasPrev());
        assertTrue(box.hasNext());
        // prevPage on the first page leaves it there.
        box.prevPage();
        assertFalse(box.hasPrev());
        int pages = 1;
        while (box.hasNext()) {
            box.nextPage();
            pages++;
        }
        // two lines high less the margins leaves room for one line a page
        assertEquals(lines.size(), pages);
        assertTrue(box.hasPrev());
        // After confirm, hasPrev is false again.
        box.confirm();
        assertFalse(box.hasPrev());
    }
}
