package com.valroto.escape;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameCanvas;

/**
 * Boots MicroEmulator headless in the test JVM with the game's MIDlet, as the phone starts it,
 * and presses its keys.
 */
public final class Phone {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
            FIRE = -5, KEY_5 = '5';

    private static GameView view;

    private Phone() {
    }

    public static synchronized GameView boot() {
        if (view == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", GameMidlet.class.getName()});
            await(() -> GameMidlet.getInstance() != null
                    && Display.getDisplay(GameMidlet.getInstance()).getCurrent() instanceof GameCanvas);
            view = (GameView) get(GameCanvas.class, null, "view");
            await(() -> view.state == 7);
        }
        return view;
    }

    /** Presses and releases a key on the phone's keypad. */
    public static void press(int keyCode) {
        MIDletBridge.getMIDletAccess(GameMidlet.getInstance()).getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess(GameMidlet.getInstance()).getDisplayAccess().keyReleased(keyCode);
    }

    /** Presses a key and waits until the game shows the wanted result. */
    public static void press(int keyCode, BooleanSupplier until) {
        press(keyCode);
        await(until);
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            pause(5);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads a field the game keeps to itself. */
    public static Object get(Class type, Object target, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int intOf(Object target, String name) {
        return ((Number) get(target.getClass(), target, name)).intValue();
    }

    /** The number of threads running the game's frame loop. */
    public static int gameThreads() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(GameCanvas.class.getName()) && e.getMethodName().equals("run")) {
                    n++;
                }
            }
        }
        return n;
    }
}
