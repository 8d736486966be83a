/*
 * MIDlet entry point that configures the shared game engine and starts the game loop. On the first
 * startApp it runs init to set screen size, frame speed, sound, intro text and start scene on the
 * engine. It then builds the canvas, installs the view and runs the canvas on its own thread.
 * Later starts only make that canvas current again. pauseApp forwards a pause to the canvas, and
 * exitGame shuts the MIDlet down through the static instance that init records.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameEngine;
import unnamed.GameUtil;

/**
 * 主游戏类
 */
public class GameMidlet extends MIDlet {
    private GameEngine engine = null;
    /**
     * Set by init. Both exitGame and getInstance read it, so they see null until startApp has run
     * once.
     */
    private static GameMidlet instance;
    /**
     * Static, so the null check in startApp builds the canvas and its thread only once per
     * process, even across pause and resume.
     */
    private static GameCanvas gameThread;

    public void init() {
        instance = this;
        engine = GameEngine.getInstance();
        // 宽度
        engine.setWidth(240);
        // 高度
        engine.setHeight(320);
        // 程序资源
        engine.setMidlet(this);
        // 背景音乐
        engine.setSoundEnabled(false);
        // 是否使用震动
        engine.setVibrationEnabled(false);
        // 帧
        engine.setFrameSpeed(80);
        // 是否全屏
        engine.setFullScreen(false);
        // The value is handed to the engine as is; audio is switched off just below anyway.
        engine.setVolume(200);
        // 音频开关
        GameEngine.getAudio().setEnabled(false);
        // 第一个场景是个导言场景，这些是要显示在那里的
        engine
                .setIntroText("\u0412\u043e\u0438\u043d \u0432 \u0438\u0433\u0440\u0435 \u0434\u0435\u043b\u0430\u0435\u0442 \u0442\u043e\u043b\u044c\u043a\u043e \u043e\u0434\u0438\u043d \u0448\u0430\u0433 \u0432 \u0442\u043e \u0432\u0440\u0435\u043c\u044f, \u043a\u0430\u043a \u043e\u0445\u0440\u0430\u043d\u043d\u0438\u043a\u0438 \u043c\u043e\u0433\u0443\u0442 \u0434\u0435\u043b\u0430\u0442\u044c \u0434\u0432\u0430. \u041d\u0443\u0436\u043d\u043e \u0440\u0430\u0437\u0443\u043c\u043d\u043e \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c \u043f\u0440\u0435\u043f\u044f\u0442\u0441\u0442\u0432\u0438\u044f \u0434\u043b\u044f \u0442\u043e\u0433\u043e, \u0447\u0442\u043e\u0431\u044b \u043f\u0440\u043e\u0439\u0442\u0438 \u0432 \u0443\u043a\u0430\u0437\u0430\u043d\u043d\u043e\u0435 \u043c\u0435\u0441\u0442\u043e. \u041d\u0435 \u043f\u043e\u043f\u0430\u0434\u0438\u0441\u044c \u043e\u0445\u0440\u0430\u043d\u043d\u0438\u043a\u0430\u043c \u0432 \u0440\u0443\u043a\u0438!\n");
        // 信誉
        engine.setCredits("\u041f\u0435\u0440\u0435\u0432\u043e\u0434 \u043e\u0442:\nTranslatorA & TranslatorB\n\u0411\u043e\u043b\u044c\u0448\u0435 \u043f\u0435\u0440\u0435\u0432\u043e\u0434\u043e\u0432 \u043d\u0430\nForum.Translations.Example");
        // 该产品的网站
        engine.setWebsite("http://forum.translations.example");
        engine.setSecretCode("catdogsssss");
        engine.setStartLevel(0);
        engine.setStartScene(GameUtil.START_MODE);
    }

    /**
     * The canvas does not exist before the first startApp, hence the null check.
     */
    public void pauseApp() {
        if (gameThread != null) {
            gameThread.pause(true);
        }
    }

    public void startApp() {
        // create the canvas only on the first start
        if (gameThread == null) {
            // The engine is configured before the canvas and the view read it.
            init();
            // The canvas is the Runnable game loop. Starting it on its own thread lets startApp
            // return while the loop keeps running.
            gameThread = new GameCanvas(this);
            GameCanvas.setView(new GameView());
            Thread runner = new Thread(gameThread);
            runner.start();
        }
        try {
            // Runs on every start, including resumes after pauseApp, so the existing canvas is
            // shown again.
            Display.getDisplay(this).setCurrent(gameThread);
           
        } catch (Exception e) {
            // A failure here is only printed; the game thread started above keeps running.
            System.out.println("Exception " + e);
        }

    }

    /**
     * startApp has run init, which set instance.
     */
    public static void exitGame() {
        // destroyApp has an empty body, so notifyDestroyed is the call that actually ends the
        // MIDlet.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public static GameMidlet getInstance() {
        return instance;
    }

    public void destroyApp(boolean arg0) {
    }

}
