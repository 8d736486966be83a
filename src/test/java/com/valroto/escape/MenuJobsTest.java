/*
 * Plays the menus as one session on a single booted game: all tests share one GameView and run in
 * name order, each starting on the screen the one before it left, so renaming or reordering them
 * breaks the chain. Each step presses a key and waits for a result in the game's own fields, read
 * by reflection. The states used are 7 for the sound question, 3 the main menu, 4 help, 5 about,
 * 41 the map and 16 the gates.
 */
package com.valroto.escape;

import static com.valroto.escape.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.Audio;
import unnamed.GameCanvas;
import unnamed.GameEngine;
import unnamed.TextBox;

/**
 * Jobs 1-8 and 15 of JOBS.md, one after another on one running game, as a player goes through them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {
    private static GameView view;

    @BeforeClass
    public static void start() {
        view = boot();
    }

    /**
     * Reads Audio's private player, which stop and a failed play set to null, so null here means
     * no music is loaded.
     */
    private static Player music() {
        return (Player) get(Audio.class, GameEngine.getAudio(), "player");
    }

    /**
     * Joins the wrapped lines with single spaces, so the result matches a source text only where
     * its line breaks fell on single spaces.
     */
    private static String text(TextBox box) {
        StringBuffer all = new StringBuffer();
        Vector lines = (Vector) get(TextBox.class, box, "lines");
        for (int i = 0; i < lines.size(); i++) {
            all.append(i > 0 ? " " : "").append(lines.elementAt(i));
        }
        return all.toString();
    }

    /**
     * Steps right until the wanted item is selected, waiting after each press for the selection to
     * change, then fires and waits until the menu is left or the exit question is up.
     */
    private static void select(int item) {
        while (intOf(view, "menuItemsSelFlag") != item) {
            int before = intOf(view, "menuItemsSelFlag");
            press(RIGHT, () -> intOf(view, "menuItemsSelFlag") != before);
        }
        press(FIRE, () -> view.state != 3 || view.isExitQuestionOpen());
        // let the game thread finish entering the new state
        pause(150);
    }

    @Test
    public void a_startConfiguresTheEngineAndAsksForSound() {
        assertEquals(240, GameEngine.getInstance().getWidth());
        assertEquals(320, GameEngine.getInstance().getHeight());
        assertTrue(Display.getDisplay(GameMidlet.getInstance()).getCurrent() instanceof GameCanvas);
        assertEquals(7, view.state);
        assertEquals(1, gameThreads());
    }

    @Test
    public void b_leftSoftTurnsMusicOnAndOpensTheMenu() {
        press(LEFT_SOFT, () -> view.state == 3);
        assertTrue(GameEngine.getAudio().isEnabled());
        assertEquals(Player.STARTED, music().getState());
    }

    @Test
    public void c_menuCyclesFiveItemsOverRisingBats() {
        // From item 0, left wraps to item 4, so the five right presses wrap to 0 and then climb
        // back to 4.
        press(LEFT, () -> intOf(view, "menuItemsSelFlag") == 4);
        for (int item = 0; item < 5; item++) {
            int want = item;
            press(RIGHT, () -> intOf(view, "menuItemsSelFlag") == want);
        }
        Vector bats = (Vector) get(SpriteManager.class, get(GameView.class, view, "spriteManager"), "sprites");
        Object bat = bats.elementAt(0);
        // A bat passes if within 300 ms it has either moved up the screen, its y getting smaller,
        // or left the sprite list.
        int y = ((AnimatedSprite) bat).y;
        pause(300);
        assertTrue(!bats.contains(bat) || ((AnimatedSprite) bat).y < y);
    }

    @Test
    public void d_helpShowsTheIntroTextAndGoesBack() {
        select(2);
        assertEquals(4, view.state);
        assertEquals(GameEngine.getInstance().getIntroText().trim(), text(view.messageBox));
        press(RIGHT_SOFT, () -> view.state == 3);
    }

    @Test
    public void e_aboutShowsTheCreditsAndGoesBack() {
        select(3);
        assertEquals(5, view.state);
        assertTrue(text(view.messageBox).contains("TranslatorA & TranslatorB"));
        press(RIGHT_SOFT, () -> view.state == 3);
    }

    @Test
    public void f_soundAsksAgainAndRightSoftTurnsMusicOff() {
        select(1);
        assertEquals(7, view.state);
        press(RIGHT_SOFT, () -> view.state == 3);
        assertFalse(GameEngine.getAudio().isEnabled());
        assertNull(music());
    }

    @Test
    public void g_exitAsksAndNoReturnsToTheMenu() {
        select(4);
        assertTrue(view.isExitQuestionOpen());
        press(RIGHT_SOFT, () -> !view.isExitQuestionOpen());
        assertEquals(3, view.state);
    }

    @Test
    public void h_mapAnswersClosedForALockedPlaceAndOpensTheGates() {
        select(0);
        assertEquals(41, view.state);
        // Place 1 is locked: firing on it opens dialog type 1, the right soft key closes it to -1,
        // and place 0 then opens the gates.
        press(RIGHT, () -> intOf(view, "currentLevel") == 1);
        press(FIRE, () -> view.getDialogType() == 1);
        press(RIGHT_SOFT, () -> view.getDialogType() == -1);
        press(LEFT, () -> intOf(view, "currentLevel") == 0);
        press(FIRE, () -> view.state == 16);
    }

    @Test
    public void i_gatesAnswerClosedForALockedGateAndBackKeysReturn() {
        press(RIGHT, () -> intOf(view, "gateIndex") == 1);
        press(FIRE, () -> view.getDialogType() == 1);
        assertEquals(16, view.state);
        press(RIGHT_SOFT, () -> view.getDialogType() == -1);
        press(RIGHT_SOFT, () -> view.state == 41);
        press(RIGHT_SOFT, () -> view.state == 3);
    }

    @Test
    public void j_pauseAppHoldsTheFramesAndStartAppResumesOnOneThread() throws Exception {
        // Calls the MIDlet's lifecycle methods directly, as the phone does when the game is
        // interrupted and brought back.
        MIDletBridge.getMIDletAccess(GameMidlet.getInstance()).pauseApp();
        pause(200);
        // flashFrame must stand still for 300 ms while paused and change again after startApp,
        // which shows that the frame loop held and then went on.
        int frame = intOf(view, "flashFrame");
        pause(300);
        assertEquals(frame, intOf(view, "flashFrame"));
        MIDletBridge.getMIDletAccess(GameMidlet.getInstance()).startApp();
        await(() -> intOf(view, "flashFrame") != frame);
        // Resuming must keep the one running frame loop and the same view rather than start a
        // second thread or a new screen.
        assertEquals(1, gameThreads());
        assertSame(view, get(GameCanvas.class, null, "view"));
        assertEquals(3, view.state);
    }
}
