/*
 * Builds the story text tables and several coordinate and number tables once, in a static
 * initializer. It also paints the story backdrop by tiling one image down the screen. Only
 * INTRO_TEXTS, OPENING_TEXTS, ENDING_TEXTS and LEVEL_POSITIONS are stored in fields; the other
 * arrays are locals of the initializer.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameEngine;
import unnamed.GameUtil;

public class StoryBackdrop
{
    /**
     * final fixes only the array reference. Any caller can still reassign entries, and the change
     * is seen by every other user.
     */
    public static final String[] INTRO_TEXTS;
    public static final String[] OPENING_TEXTS;
    public static final String[] ENDING_TEXTS;
    /**
     * Five x,y pairs mirrored about x = 120, the centre of the 240-wide screen set in GameMidlet:
     * (60, 166) and (180, 166), (35, 256) and (205, 256), with (120, 90) on the axis.
     */
    public static final int[][] LEVEL_POSITIONS;

    static {
        // Fifteen x,y pairs, each within the 240 by 320 screen: x runs from 10 to 220 and y from 9
        // to 284.
        int[][] mapPoints = new int[][] {
            new int[] { 66, 284 },
            new int[] { 69, 262 },
            new int[] { 89, 238 },
            new int[] { 140, 205 },
            new int[] { 172, 178 },
            new int[] { 132, 148 },
            new int[] { 102, 121 },
            new int[] { 56, 99 },
            new int[] { 25, 75 },
            new int[] { 10, 44 },
            new int[] { 34, 19 },
            new int[] { 102, 9 },
            new int[] { 149, 19 },
            new int[] { 203, 44 },
            new int[] { 220, 77 } };

        // Two entries, filled in the same initializer pass as the other tables.
        INTRO_TEXTS = new String[] {
            "\u041f\u044f\u0442\u044c \u0434\u043e\u0447\u0435\u0440\u0435\u0439 \u0446\u0430\u0440\u044f \u0431\u044b\u043b\u0438 \u043f\u043e\u0445\u0438\u0449\u0435\u043d\u043d\u044b \u0434\u0435\u043c\u043e\u043d\u043e\u043c. \u0426\u0430\u0440\u044c \u043f\u043e\u0432\u0435\u043b\u0435\u043b \u0432\u043e\u0438\u043d\u0430\u043c \u0441\u043f\u0430\u0441\u043b\u0438 \u0438\u0445.",
            "\u041b\u044e\u0434\u0438 \u0431\u043e\u044f\u0442\u0441\u044f \u0438\u0434\u0442\u0438 \u0432 \u0437\u0430\u043c\u043e\u043a. \u041c\u043e\u043b\u043e\u0434\u043e\u0439 \u0432\u043e\u0438\u043d \u043f\u044b\u0442\u0430\u0435\u0442\u0441\u044f \u0441\u043f\u0430\u0441\u0442\u0438 \u043f\u0440\u0438\u043d\u0446\u0435\u0441\u0441 \u0432 \u043e\u0434\u0438\u043d\u043e\u0447\u043a\u0443. \u0414\u0430\u0432\u0430\u0439\u0442\u0435 \u043f\u043e\u0441\u043c\u043e\u0442\u0440\u0438\u043c..."
        };
        // Five entries, the same count as ENDING_TEXTS and LEVEL_POSITIONS.
        OPENING_TEXTS = new String[] {
            "\u0410\u0445! \u041f\u043e\u043c\u043e\u0433\u0438 \u043c\u043d\u0435?",
            "\u0422\u0435\u0431\u044f \u043e\u0442\u0435\u0446 \u043f\u043e\u0441\u043b\u0430\u043b? \u042f \u0437\u043d\u0430\u044e, \u0447\u0442\u043e \u043e\u043d \u0431\u0443\u0434\u0435\u0442 \u043f\u044b\u0442\u0430\u0442\u044c\u0441\u044f \u0441\u043f\u0430\u0441\u0442\u0438 \u043d\u0430\u0441.",
            "\u041e\u0441\u0442\u043e\u0440\u043e\u0436\u043d\u043e. \u0421\u043f\u0440\u044f\u0447\u044c\u0441\u044f \u0437\u0430 \u0449\u0438\u0442\u043a\u043e\u043c!",
            "\u041f\u0440\u0438\u043d\u0446\u0435\u0441\u0441\u0443 \u0434\u0435\u0440\u0436\u0430\u0442 \u0432 \u0442\u0435\u043c\u043d\u0438\u0446\u0435. ",
            "\u042f \u0442\u0430\u043a \u0431\u043e\u044e\u0441\u044c \u044d\u0442\u043e\u0433\u043e \u043c\u0435\u0441\u0442\u0430. \u041f\u043e\u043c\u043e\u0433\u0438\u0442\u0435 \u043c\u043d\u0435..." };
        // Holds five entries, the same count as OPENING_TEXTS.
        ENDING_TEXTS = new String[] {
            "\u0421\u043f\u0430\u0441\u0438\u0431\u043e, \u043d\u043e \u0443 \u043c\u0435\u043d\u044f \u0435\u0441\u0442\u044c \u0435\u0449\u0451 \u0441\u0435\u0441\u0442\u0440\u044b. \u041e\u043d\u0438 \u0437\u0430\u043f\u0435\u0440\u0442\u044b \u0433\u043b\u0443\u0431\u0436\u0435 \u0432 \u0437\u0430\u043c\u043a\u0435.",
            "\u0422\u044b \u0433\u0435\u0440\u043e\u0439. \u0412\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0439\u0441\u044f \u043a \u043c\u043e\u0435\u043c\u0443 \u043e\u0442\u0446\u0443 \u0437\u0430 \u043d\u0430\u0433\u0440\u0430\u0434\u043e\u0439.",
            "\u0414\u0430\u0436\u0435 \u0432 \u0440\u044b\u0446\u0430\u0440\u0435\u0439 \u043d\u0435\u0442\u0443 \u0442\u0430\u043a\u043e\u0433\u043e \u043c\u0443\u0436\u0435\u0441\u0442\u0432\u0430, \u043a\u0430\u043a \u0443 \u0442\u0435\u0431\u044f.",
            "\u0414\u0430\u0432\u0430\u0439\u0442\u0435, \u043d\u0430\u043a\u043e\u043d\u0435\u0446, \u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c \u044d\u0442\u043e \u043c\u0435\u0441\u0442\u043e. \u041f\u0440\u0438\u043d\u0446\u0435\u0441\u0441\u0435 \u043d\u0443\u0436\u043d\u043e \u0432\u044b\u0439\u0442\u0438 \u043d\u0430 \u0441\u0432\u0435\u0436\u0438\u0439 \u0432\u043e\u0437\u0434\u0443\u0445!",
            "\u0425\u0438-\u0445\u0438, \u043a\u0430\u043a \u043f\u043e\u0431\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u0438\u0442\u044c \u0432\u0430\u0441..."
        };
        // Five text entries, built in the initializer alongside the stored tables.
        String[] nagratuaLines = new String[] {
            "\u0425\u0430-\u0445\u0430, \u0431\u043b\u0430\u0433\u043e\u0434\u0430\u0440\u044f \u043c\u043d\u0435! ~",
            "\u0425\u0443\u0436\u0435 \u0442\u043e\u0433\u043e, \u043a\u0430\u0436\u0435\u0442\u0441\u044f, \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u0438 \u043f\u043e\u0442\u0435\u0440\u044f\u043b, \u044d\u043a\u0441\u043f\u043e\u0440\u0442 \u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043d\u0430\u0439\u0442\u0438!",
            "\u0427\u0442\u043e \u044f \u0434\u043e\u043b\u0436\u0435\u043d \u0434\u0435\u043b\u0430\u0442\u044c?",
            "\u041d\u0435 \u0434\u0435\u043b\u0430\u0439\u0442\u0435 \u0437\u0432\u0443\u043a, \u043e\u043d \u043d\u0430\u0445\u043e\u0434\u0438\u0442\u0441\u044f \u0432 \u0431\u0435\u0434\u0435.",
            "\u0418\u0434\u0438\u0442\u0435 \u0432\u0432\u0435\u0440\u0445."
        };
        // Six x,y pairs whose x values take only 0, 65, 66 or 131, with y rising from 35 to 179.
        int[][] doorPoints = new int[][] {
            new int[] { 66, 35 },
            new int[] { 0, 70 },
            new int[] { 65, 104 },
            new int[] { 0, 142 },
            new int[] { 131, 141 },
            new int[] { 65, 179 }
        };
        // Six strictly ascending values, from 10000 up to 200000.
        int[] nargatueQuota = new int[] {
            10000,
            20000,
            50000,
            80000,
            100000,
            200000
        };
        // Six strictly ascending values, each at least as large as the nargatueQuota entry at the
        // same index, for example 30000 against 20000 at index 1.
        int[] rowsPerStop =  new int[] {
            10000,
            30000,
            100000,
            200000,
            400000,
            600000
        };
        // Assigned last; the static block runs before any use of the class, so readers always see
        // this array filled.
        LEVEL_POSITIONS = new int[][] {
            new int[] { 120, 90 },
            new int[] { 60, 166 },
            new int[] { 180, 166 },
            new int[] { 35, 256 },
            new int[] { 205, 256 }
        };
    }

    public static void paint(Graphics g) {
        Image img = GameUtil.loadImage("/tmbg.png");
        // Starts at y = 0 and steps by the image height while y is below the screen height. A
        // 100-pixel-high tile on the 320-high screen is drawn at 0, 100, 200 and 300, and the last
        // copy runs past the bottom edge.
        for (int i = 0; i < GameEngine.getInstance().getHeight(); i += img
                .getHeight()) {
            // Every copy is drawn at x = 0, so the backdrop is tiled vertically only, never
            // horizontally.
            GameUtil.drawImage(g, img, 0, i, 0);
        }
    }
}
