/*
 * Drives one booted game through a chain of play scenarios that build on one another: JUnit runs
 * the tests in name order, so each starts on the screen and save record the one before left. Keys
 * go in through Phone's press, each paired with a condition on the view that marks the game's
 * reaction, and the view and its PuzzleStage are read through reflection on private fields. walk
 * and play feed moves from PuzzleStageTest.SOLUTIONS, mixing arrow keys with digit keys, and wait
 * for both sprites to settle after every step. openGate steps the level and gate selectors to the
 * wanted indices before a level is played.
 */
package com.valroto.escape;

import static com.valroto.escape.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameEngine;

/**
 * Jobs 9-14 of JOBS.md, one after another on one running game, from the map on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayJobsTest {
    /**
     * Shared by every test and set once in start, so all tests run on one game session.
     */
    private static GameView view;

    @BeforeClass
    public static void start() {
        view = boot();
        // the same frames, four times as fast
        GameEngine.getInstance().setFrameSpeed(20);
        // Reaches state 3 and then state 41, the state openGate starts from with its level
        // selector.
        press(RIGHT_SOFT, () -> view.state == 3);
        press(FIRE, () -> view.state == 41);
    }

    private static PuzzleStage stage() {
        // Reads GameView's private puzzleRenderer field through Phone.get, so it always gives the
        // stage the view holds at that moment.
        return (PuzzleStage) get(GameView.class, view, "puzzleRenderer");
    }

    private static boolean resting() {
        PuzzleStage stage = stage();
        // True once the player has stopped and the chaser is idle, or as soon as the view leaves
        // state 14 (the state openGate waits for after a gate loads), so waits also end when a
        // move wins or loses the level.
        return view.state != 14 || !stage.firstSprite.isMoving() && stage.secondSprite.isIdle();
    }

    /** Takes one step of a level, with the arrows or with 2, 8, 4 and 6. */
    private static void walk(char move, boolean digits) {
        // Maps U, D, L and R to the arrow constants or to the digits 2, 8, 4 and 6; any other
        // letter falls through to right.
        int key = move == 'U' ? (digits ? '2' : UP) : move == 'D' ? (digits ? '8' : DOWN)
                : move == 'L' ? (digits ? '4' : LEFT) : (digits ? '6' : RIGHT);
        // The player's cell before the key, so the press can tell the step was taken.
        int row = stage().firstSprite.row, column = stage().firstSprite.column;
        press(key, () -> view.state != 14 || stage().firstSprite.row != row || stage().firstSprite.column != column);
        // The chaser only starts its steps after the player's step ends, so one resting check can
        // land in the gap between them; the loop pauses and checks again until resting still holds
        // after the pause.
        do {
            await(PlayJobsTest::resting);
            pause(100);
        } while (!resting());
    }

    private static void play(String moves) {
        for (int i = 0; i < moves.length(); i++) {
            // Odd indices use digit keys and even ones arrows, so both key sets are exercised; for
            // "LDD" that is the left arrow, digit 8, then the down arrow.
            walk(moves.charAt(i), i % 2 == 1);
        }
    }

    private static void openGate(int bigLevel, int gate) {
        // Each RIGHT press must change currentLevel before the next one, so the selector moves one
        // index at a time until it reaches bigLevel.
        while (intOf(view, "currentLevel") != bigLevel) {
            int before = intOf(view, "currentLevel");
            press(RIGHT, () -> intOf(view, "currentLevel") != before);
        }
        press(FIRE, () -> view.state == 16);
        // State 16 is the gate selector, whose position is read from gateIndex.
        while (intOf(view, "gateIndex") != gate) {
            int before = intOf(view, "gateIndex");
            press(RIGHT, () -> intOf(view, "gateIndex") != before);
        }
        // The view passes through state 13 before the level is playable in state 14; the pause
        // adds one more wait before the first key.
        press(FIRE, () -> view.state == 13);
        await(() -> view.state == 14);
        pause(100);
    }

    @Test
    public void a_firstGateLoadsAndOpensWithItsStory() {
        openGate(0, 0);
        // Loading ends at progress 100, and the first gate shows story 0, which KEY_5 closes back
        // to storyIndex -1.
        assertEquals(100, intOf(view, "progress"));
        assertEquals(0, intOf(view, "storyIndex"));
        press(KEY_5, () -> intOf(view, "storyIndex") == -1);
    }

    @Test
    public void b_winningSavesAndContinueOpensTheNextGate() {
        // Solving level 0 gives state 21 with result 0 and raises the saved level count to 2.
        play(PuzzleStageTest.SOLUTIONS[0]);
        await(() -> view.state == 21);
        assertEquals(0, intOf(view, "result"));
        assertEquals(2, SaveStore.getInstance().getLevelCount());
        // LEFT_SOFT on the result screen goes straight into gate 1, with no story shown.
        press(LEFT_SOFT, () -> view.state == 14);
        assertEquals(1, intOf(view, "gateIndex"));
        assertEquals(-1, intOf(view, "storyIndex"));
    }

    @Test
    public void c_beingCaughtShowsTheBurstThenLoseAndContinueRetries() {
        // From level 1's start, player at (2,1) and chaser at (5,5), these three steps let the
        // chaser catch the player, giving result 1.
        play("LDD");
        await(() -> view.state == 21);
        assertEquals(1, intOf(view, "result"));
        // The lose animation is running when the result appears, and the test waits for it to end
        // before LEFT_SOFT retries.
        assertTrue(view.isLoseAnimating());
        await(() -> !view.isLoseAnimating());
        press(LEFT_SOFT, () -> view.state == 14);
        assertEquals(1, intOf(view, "gateIndex"));
        // The retry reloads gate 1, so the player is back on its start cell (2,1).
        assertArrayEquals(new int[] {2, 1}, new int[] {stage().firstSprite.row, stage().firstSprite.column});
    }

    @Test
    public void d_lastGateOfAPlaceShowsItsEndingAndOpensTheNextPlace() {
        // Levels 1 and 2 are the second and third gates of place 0; winning the third goes to
        // state 42 with story 0 before the result.
        play(PuzzleStageTest.SOLUTIONS[1]);
        await(() -> view.state == 21);
        press(LEFT_SOFT, () -> view.state == 14);
        play(PuzzleStageTest.SOLUTIONS[2]);
        await(() -> view.state == 42);
        assertEquals(0, intOf(view, "storyIndex"));
        press(KEY_5, () -> view.state == 21);
        assertEquals(0, intOf(view, "result"));
        // Winning the last gate of place 0 sets the save's flag for place 1.
        assertEquals(1, SaveStore.getInstance().getProgress()[1]);
    }

    @Test
    public void e_progressIsStillThereAfterARestart() throws Exception {
        // Setting SaveStore's static instance to null drops the cached object, so the count of 4
        // has to come from what b and d stored.
        java.lang.reflect.Field instance = SaveStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(4, SaveStore.getInstance().getLevelCount());
        press(RIGHT_SOFT, () -> view.state == 41);
        openGate(1, 0);
        // The first gate of place 1 opens with story 1.
        assertEquals(1, intOf(view, "storyIndex"));
        press(KEY_5, () -> intOf(view, "storyIndex") == -1);
    }

    @Test
    public void f_pauseMenuResumesShowsSoundAndHelpAndLeavesForTheMenu() {
        // Visits pause items 1, 2 and 3 in turn; RIGHT_SOFT returns from the screens of items 1
        // and 2 to state 14, and item 3 opens dialog 4 with the banner.
        press(LEFT_SOFT, () -> (Boolean) get(GameView.class, view, "paused"));
        press(DOWN, () -> intOf(view, "pauseItemsSelFlag") == 1);
        press(FIRE, () -> view.state == 7);
        press(RIGHT_SOFT, () -> view.state == 14);
        press(DOWN, () -> intOf(view, "pauseItemsSelFlag") == 2);
        press(KEY_5, () -> view.state == 4);
        press(RIGHT_SOFT, () -> view.state == 14);
        press(DOWN, () -> intOf(view, "pauseItemsSelFlag") == 3);
        press(FIRE, () -> view.getDialogType() == 4);
        assertTrue(view.isBannerShowing());
        // Dismissing the dialog with RIGHT_SOFT keeps the game paused.
        press(RIGHT_SOFT, () -> view.getDialogType() == -1);
        assertTrue((Boolean) get(GameView.class, view, "paused"));
        // DOWN from item 3 wraps to item 0, which resumes play; later UP from item 0 wraps back to
        // 3.
        press(DOWN, () -> intOf(view, "pauseItemsSelFlag") == 0);
        press(FIRE, () -> !(Boolean) get(GameView.class, view, "paused"));
        press(LEFT_SOFT, () -> (Boolean) get(GameView.class, view, "paused"));
        press(UP, () -> intOf(view, "pauseItemsSelFlag") == 3);
        press(FIRE, () -> view.getDialogType() == 4);
        // LEFT_SOFT confirms dialog 4 and leaves to state 3, and the saved level count stays 4.
        press(LEFT_SOFT, () -> view.state == 3);
        assertEquals(4, SaveStore.getInstance().getLevelCount());
    }

    @Test
    public void g_replayingAnEarlierGateContinuesToTheGateAfterIt() {
        // From state 3, FIRE reaches state 41, as RIGHT_SOFT did from the result screen in e.
        press(FIRE, () -> view.state == 41);
        openGate(0, 1);
        play(PuzzleStageTest.SOLUTIONS[1]);
        await(() -> view.state == 21);
        press(LEFT_SOFT, () -> view.state == 14);
        // The flat level index is gateIndex plus three per currentLevel; continuing after
        // replaying level 1 lands on 2, the gate after the replayed one.
        assertEquals(2, intOf(view, "gateIndex") + intOf(view, "currentLevel") * 3);
        press(LEFT_SOFT, () -> (Boolean) get(GameView.class, view, "paused"));
        press(UP, () -> intOf(view, "pauseItemsSelFlag") == 3);
        press(FIRE, () -> view.getDialogType() == 4);
        press(LEFT_SOFT, () -> view.state == 3);
    }

    @Test
    public void h_theLastLevelEndsTheGameWithTheVictoryScreen() {
        // Raises the saved count to 15 before selecting level 14, place 4 gate 2 (4 * 3 + 2).
        SaveStore.getInstance().saveLevelCount(15);
        press(FIRE, () -> view.state == 41);
        openGate(4, 2);
        play(PuzzleStageTest.SOLUTIONS[14]);
        await(() -> view.state == 21);
        // The last level gives result 2, and LEFT_SOFT then leads to state 3 rather than to
        // another gate.
        assertEquals(2, intOf(view, "result"));
        press(LEFT_SOFT, () -> view.state == 3);
    }
}
