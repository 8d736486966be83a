/*
 * A drifting two-frame sprite. Each render call loads image number imageIndex, draws one half of
 * it centred on (x, y), then advances the frame counter and moves the position by (dx, dy), so
 * every call both paints and steps the motion.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameUtil;

/**
 * 精灵动画类
 */
class AnimatedSprite {
    int x = 0;
    int y = 0;
    private int imageIndex = 0;
    private int dx = 0;
    private int dy = 0;
    private int frame = 0;

    AnimatedSprite(SpriteManager spriteManager, int imageIndex, int x, int y, int dx, int dy) {
        this.x = x;
        this.y = y;
        this.imageIndex = imageIndex;
        this.dx = dx;
        this.dy = dy;
    }

    final void render(Graphics g) {
        Image img = GameUtil.loadImage("/bianfu" + imageIndex + ".png");
        int w = img.getWidth() >> 1;
        int h = img.getHeight();

        // The image holds two frames side by side, and each one is shown for two calls. Frames 0
        // and 1 use the left half (sx = 0), and frames 2 and 3 use the right half (sx = w).
        int sx = w * ((frame / 2) % 2);
        int sy = 0;
        GameUtil
                .drawRegion(g, img, sx, sy, w, h, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
        frame++;
        x += dx;
        y += dy;
    }
}
