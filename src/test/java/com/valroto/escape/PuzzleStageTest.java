/*
 * Runs PuzzleStage directly on a booted view: each step hands the stage a key bit mask, then loops
 * update, checkResult and paint onto an offscreen 240 by 320 image. load builds a fresh stage for
 * a level and its place and draws the loading scene up to full progress, after which moves are
 * checked against the cells of the two sprites and the result codes: -1 while playing, 0 won, 1
 * caught, 2 after the last level. SOLUTIONS is also played by PlayJobsTest.
 */
package com.valroto.escape;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Actor;
import unnamed.GameUtil;

/**
 * The board on screen, frame by frame as the game thread runs it: key, update and result, then
 * paint.
 */
public class PuzzleStageTest {
    /** A shortest way out of each level: U, D, L, R steps. */
    static final String[] SOLUTIONS = {
        "UULURUU",
        "ULURRRU",
        "UUUULLU",
        "ULLLLLU",
        "UUULLURULLU",
        "RRDLDLLLL",
        "DDRULLLUULLUL",
        "RUUULLLULLL",
        "UUULLDLDDLDL",
        "DLUURRRLLLDDLDL",
        "LDLLRRURUUURRR",
        "DRRDDLLRRURUUURRUR",
        "DDRLLLRRURRUUUUR",
        "UDDDRRURRRUDULULURRR",
        "DULLDLLDDLDRDRRURRR",
    };

    private static GameView view;
    private static Graphics screen;
    /**
     * Replaced by each load, so every test starts on a new stage.
     */
    private PuzzleStage stage;

    @BeforeClass
    public static void start() {
        view = Phone.boot();
        // An offscreen image gives paint a Graphics to draw into.
        screen = Image.createImage(240, 320).getGraphics();
    }

    private void load(int level) {
        stage = new PuzzleStage(view);
        // The second argument is level / 3, so level 14 goes with place 4, the same split as
        // PlayJobsTest's gateIndex + currentLevel * 3.
        stage.load(level, level / 3);
        // drawScene is called with 0, 10 and so on up to 100, eleven times, before any key.
        for (int progress = 0; progress <= 100; progress += 10) {
            stage.drawScene(progress);
        }
    }

    /** Runs frames until both sprites rest or the level ends; returns the result. */
    private byte frames(int key) {
        // Runs at most 60 frames and stops early only when checkResult returns anything other than
        // -1.
        stage.handleKey(key);
        byte result = -1;
        for (int i = 0; i < 60 && result == -1; i++) {
            stage.update();
            result = stage.checkResult();
            stage.paint(screen);
        }
        return result;
    }

    private byte step(char move) {
        // Each code sets two bits as EngineRulesTest maps them: U is 1028, bit 10 (key code -1)
        // plus bit 2 (digit 2); D 2304 is bits 11 and 8, L 4112 bits 12 and 4, R 8256 bits 13 and
        // 6.
        return frames(move == 'U' ? 1028 : move == 'D' ? 2304 : move == 'L' ? 4112 : 8256);
    }

    private int[] cells() {
        // Player row and column, then chaser row and column.
        return new int[] {stage.firstSprite.row, stage.firstSprite.column, stage.secondSprite.row,
                stage.secondSprite.column};
    }

    @Test
    public void everyLevelCanBeWon() {
        for (int level = 0; level < 15; level++) {
            load(level);
            String moves = SOLUTIONS[level];
            // Every step but the last must leave the level running at -1; the last must give 0, or
            // 2 on level 14.
            for (int i = 0; i < moves.length() - 1; i++) {
                assertEquals("level " + level + " step " + i, -1, step(moves.charAt(i)));
            }
            assertEquals("level " + level, level == 14 ? 2 : 0, step(moves.charAt(moves.length() - 1)));
        }
    }

    @Test
    public void chaserTakesTwoStepsColumnFirstThenRow() {
        load(1);
        assertArrayEquals(new int[] {2, 1, 5, 5}, cells());
        stage.handleKey(1028);
        // the player's cell changes at once; the chaser waits for the player's step to end
        assertArrayEquals(new int[] {1, 1, 5, 5}, cells());
        int steps = 0;
        int[] seen = cells();
        for (int i = 0; i < 60; i++) {
            stage.update();
            stage.checkResult();
            stage.paint(screen);
            // Counts each frame where any coordinate changed; the player moved already at
            // handleKey, so only chaser steps are counted.
            if (!java.util.Arrays.equals(seen, cells())) {
                seen = cells();
                steps++;
                // first the column (5,4), then, with the column walled off, the row (4,4)
                assertArrayEquals(steps == 1 ? new int[] {1, 1, 5, 4} : new int[] {1, 1, 4, 4}, seen);
            }
        }
        // Exactly two chaser steps answer one player step within the 60 frames.
        assertEquals(2, steps);
    }

    @Test
    public void aWallStopsThePlayerAndTheChaserStays() {
        load(0);
        // Level 0 starts the player at (4,1) and the chaser at (4,4); down from (4,1) is walled,
        // as BoardTest also checks.
        assertEquals(-1, step('D'));
        assertArrayEquals(new int[] {4, 1, 4, 4}, cells());
        assertFalse(stage.firstSprite.isMoving());
    }

    @Test
    public void beingCaughtEndsTheLevel() {
        load(0);
        // Two steps right and one down put the player on the chaser's cell, giving result 1.
        assertEquals(-1, step('R'));
        assertEquals(-1, step('R'));
        assertEquals(1, step('D'));
        assertEquals(stage.firstSprite.row, stage.secondSprite.row);
        assertEquals(stage.firstSprite.column, stage.secondSprite.column);
        // keys are ignored once caught
        stage.handleKey(1028);
        assertEquals(stage.secondSprite.row, stage.firstSprite.row);
    }

    @Test
    public void actorSlidesOneCellAndReportsTheStepOnce() {
        Actor actor = new Actor(Image.createImage(25, 40));
        actor.setPosition(100, 100);
        actor.faceLeft();
        // column reads -1 as soon as startMove(7) returns, and the actor is already moving.
        actor.startMove(7);
        assertEquals(-1, actor.column);
        assertTrue(actor.isMoving());
        // The expected slide is half the width of block0.png; after ten frames the actor is that
        // far left, with y unchanged.
        int cell = GameUtil.loadImage("/block0.png").getWidth() / 2;
        for (int i = 0; i < 10; i++) {
            actor.nextFrame();
        }
        assertEquals(100 - cell, actor.getX());
        assertEquals(100, actor.getY());
        // hasStepped reports the finished step once, then false.
        assertTrue(actor.hasStepped());
        assertFalse(actor.hasStepped());
        assertTrue(actor.isIdle());
    }
}
