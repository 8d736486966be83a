/*
 * Wraps a text into lines that fit a box and shows them one page at a time. setText must come
 * first: it sets the font and the box and fills the line list that the paging methods and paint
 * read, and paint draws nothing while no font has been set. A page holds as many lines as fit the
 * box's inner height; page is the index of the page shown, kept within the line count by nextPage
 * and prevPage and reset to 0 by setText, confirm and clear.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文本框：按宽度折行，按页显示
 */
public class TextBox {
    private Vector lines = new Vector();
    private Font font;
    private int x;
    private int y;
    private int width;
    private int height;
    /** Inner space on every side of the box. */
    private int margin;
    private int lineSpacing = 0;
    private int color = 0;
    /** 0 left, 1 right, 2 centred. */
    private int align = 0;
    /** 0 top, 1 the page centred in the box's height. */
    private byte anchor = 0;
    private boolean visible = true;
    private int page = 0;

    /**
     * Breaks the text into lines that fit the box's width, at spaces and at '\n', and shows its
     * first page.
     */
    public void setText(String text, Font aFont, int aX, int aY, int aWidth, int aHeight, int aMargin) {
        font = aFont;
        x = aX;
        y = aY;
        width = aWidth;
        height = aHeight;
        margin = aMargin;
        page = 0;
        lines.removeAllElements();
        // Width left for text inside the margins: a 200-pixel box with margin 10 leaves 180.
        int room = width - 2 * margin;
        int start = 0;
        // The <= lets a text ending in '\n' run once more with an empty paragraph, and an empty
        // text gives one empty line; the loop below trims such trailing empty lines, so an empty
        // text ends with no lines.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            wrap(text.substring(start, end), room);
            start = end + 1;
        }
        // A text that ends with '\n' leaves no empty last line.
        while (lines.size() > 0 && ((String) lines.lastElement()).length() == 0) {
            lines.removeElementAt(lines.size() - 1);
        }
    }

    private void wrap(String paragraph, int room) {
        String line = "";
        int start = 0;
        while (start < paragraph.length()) {
            int end = paragraph.indexOf(' ', start);
            if (end < 0) {
                end = paragraph.length();
            }
            String word = paragraph.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word starts a new line only when the line already holds something, so a single
            // word wider than room stays whole on a line of its own.
            if (line.length() > 0 && font.stringWidth(joined) > room) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        // The last line of each paragraph is always added, even when empty, so an empty paragraph
        // between two '\n' keeps a blank line.
        lines.addElement(line);
    }

    private int lineHeight() {
        return font.getHeight() + lineSpacing;
    }

    private int linesPerPage() {
        // Adding lineSpacing back counts the last line without its trailing gap: inner height 100,
        // font height 14 and spacing 2 give (100 + 2) / 16 = 6 lines. At least 1, so a box too
        // short for a line still shows one a page.
        int n = (height - 2 * margin + lineSpacing) / lineHeight();
        return n < 1 ? 1 : n;
    }

    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
    }

    public void setColor(int aColor) {
        color = aColor;
    }

    public void setAlign(int anAlign) {
        align = anAlign;
    }

    public void setAnchor(byte anAnchor) {
        anchor = anAnchor;
    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    public void setPosition(int aX, int aY) {
        x = aX;
        y = aY;
    }

    public boolean hasPrev() {
        return page > 0;
    }

    public boolean hasNext() {
        // With 13 lines at 6 a page the pages are 0, 1 and 2; on page 2 this is false, since 3 * 6
        // = 18 is not below 13.
        return (page + 1) * linesPerPage() < lines.size();
    }

    public void nextPage() {
        if (hasNext()) {
            page++;
        }
    }

    public void prevPage() {
        if (hasPrev()) {
            page--;
        }
    }

    /** The reader is done with the text: the next look starts on its first page. */
    public void confirm() {
        page = 0;
    }

    public void clear() {
        lines.removeAllElements();
        page = 0;
    }

    public void paint(Graphics g) {
        if (!visible || font == null) {
            return;
        }
        int perPage = linesPerPage();
        int first = page * perPage;
        // The last page may hold fewer lines: page 2 of 13 lines at 6 a page shows 13 - 12 = 1.
        int count = Math.min(perPage, lines.size() - first);
        int top = y + margin;
        if (anchor == 1) {
            // Centres only the lines drawn, with the same no-trailing-gap height as linesPerPage:
            // inner height 100, one line of height 16 and spacing 2 move the top down (100 - 16 +
            // 2) / 2 = 43.
            top += (height - 2 * margin - count * lineHeight() + lineSpacing) / 2;
        }
        g.setFont(font);
        g.setColor(color);
        for (int i = 0; i < count; i++) {
            String line = (String) lines.elementAt(first + i);
            int lineY = top + i * lineHeight();
            if (align == 1) {
                g.drawString(line, x + width - margin, lineY, Graphics.TOP | Graphics.RIGHT);
            } else if (align == 2) {
                g.drawString(line, x + (width >> 1), lineY, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(line, x + margin, lineY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
