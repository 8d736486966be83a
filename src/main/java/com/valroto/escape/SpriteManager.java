/*
 * Keeps a small pool of rising animated sprites. reset fills the pool with two fresh sprites. Each
 * render draws and moves every sprite and swaps any that has left the screen at the sides or top
 * for a new one spawned near the bottom.
 */
package com.valroto.escape;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameEngine;
import unnamed.GameUtil;

/**
 * 精灵管理器
 */
public class SpriteManager {

    private Vector sprites;

    private int spawnIndex = 0;

    private int spriteCount = 0;

    public final void reset(int numBG) {
        spriteCount = 2;
        if (sprites == null) {
            sprites = new Vector(2);
        } else {
            sprites.removeAllElements();
        }
        for (int i = 0; i < spriteCount; i++) {
            sprites.addElement(createSprite());
        }
    }

    private AnimatedSprite createSprite() {
        // Wraps the counter so that ++spawnIndex % 2 keeps alternating images 1, 0, 1, 0 across
        // the wrap.
        if (spawnIndex == 100) {
            spawnIndex = 0;
        }
        // With the 240 by 320 screen set in GameMidlet, x falls within 30..210 and y within
        // 170..310. dy is always negative, so every sprite rises.
        return new AnimatedSprite(this,
                ++spawnIndex % 2,
                GameUtil.randomInRange(30, GameEngine.getInstance().getWidth() - 30),
                GameUtil.randomInRange(GameEngine.getInstance().getHeight() - 150,
                        GameEngine.getInstance().getHeight() - 10),
                GameUtil.randomInRange(-2, 2),
                GameUtil.randomInRange(-10, -2));
    }

    public final void render(Graphics g) {
        int cnt = sprites.size();
        AnimatedSprite sprite = null;

        for (int i = 0; i < cnt; i++) {
            sprite = (AnimatedSprite) sprites.elementAt(i);
            sprite.render(g);

            // 飞出屏幕的精灵换成新的
            if (sprite.x < -20 || sprite.x > GameEngine.getInstance().getWidth() + 20
                    || sprite.y < -20) {
                // Removing shifts later sprites left, so i-- revisits the same index. The
                // replacement is appended at the end and is drawn in this same pass, since the
                // size, and so cnt, stay unchanged.
                sprites.removeElement(sprite);
                i--;
                sprites.addElement(createSprite());
            }
        }

    }
}
