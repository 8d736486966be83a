/*
 * Abstract screen base that overlays a prompt on a subclass's screen. showPrompt lays the text out
 * in messageBox and records a dialog type. paintDialog draws the backdrop, a banner above the
 * button strip, the text and the soft-key buttons, but only while that type is non-negative.
 * dismiss sets the type back to -1 and empties the box, which hides the whole overlay again.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class DialogScreen extends unnamed.BaseScreen {
	protected int screenWidth = unnamed.GameEngine.getInstance().getWidth();
	protected int screenHeight = unnamed.GameEngine.getInstance().getHeight();
	protected unnamed.GameEngine device = unnamed.GameEngine.getInstance();
	public unnamed.TextBox messageBox = new unnamed.TextBox();
	protected byte state = 0;
	/**
	 * A value of -1 means no prompt is showing. A type of 1 shows only the right button (frame 1),
	 * and any other non-negative type shows frames 3 and 4.
	 */
	private int dialogType = -1;

	protected final void showPrompt(String aText, int aType) {
		// The wrap width is screenWidth - 55 and the height is the banner height - 20, so on a 240
		// px screen the text wraps at 185 px.
		messageBox.setText(aText, device
				.getFont(), 0, 0, screenWidth - 20 - 35, unnamed.GameUtil.loadImage(
						"/banner.png").getHeight() - 30 + 10, 0);
		messageBox.setLineSpacing(2);
		messageBox.setColor(0xFFFFFF);
		dialogType = aType;
	}

	protected final void paintDialog(Graphics g) {
		if (dialogType >= 0) {
			backdrop.paint(g);
			// y is the banner's top edge, chosen so that its bottom meets the top of the bn.png
			// button strip drawn at the screen bottom.
			int y = screenHeight - unnamed.GameUtil.loadImage("/banner.png")
					.getHeight()
					- unnamed.GameUtil.loadImage("/bn.png").getHeight();

			unnamed.GameUtil.drawImage(g, unnamed.GameUtil.loadImage("/banner.png"),
					screenWidth >> 1, y, Graphics.HCENTER
							| Graphics.TOP);

			// Black overrides the white set in showPrompt, so the text is drawn black.
			messageBox.setColor(0);
			messageBox.setPosition(30, y + 50);

			// render text
			messageBox.paint(g);

			if (dialogType == 1) {
				drawButtons(g, (byte) -1, (byte) 1);
			} else {
				drawButtons(g, (byte) 3, (byte) 4);
			}
		}
	}

	public abstract void updateScreen();

	public abstract void renderScreen(Graphics aGraphics);

	public abstract void handleInput(int aKey);

	public final int getDialogType() {
		return dialogType;
	}

	public final void dismiss() {
		dialogType = -1;	
		messageBox.clear();
	}

	public final void drawButtons(Graphics g, byte leftIndex, byte rightIndex) {

		Image btn = unnamed.GameUtil.loadImage("/bu.png");
		// bu.png stacks nine button frames vertically, each h pixels tall, and an index selects
		// one frame row.
		int w = btn.getWidth(), h = btn.getHeight() / 9;
		if (device.isSoftKeysSwapped()) {
			// These three lines swap the two indices without a temporary: 3 and 4 become left 7,
			// right 3, then left 4.
			leftIndex = (byte) (leftIndex + rightIndex);
			rightIndex = (byte) (leftIndex - rightIndex);
			leftIndex = (byte) (leftIndex - rightIndex);
		}

		// inset centres the button horizontally in its strip. y = h + (stripH - h) / 2 centres it
		// vertically: with a 30 px strip and h = 20, y = 25, so the button spans screenHeight-25
		// to screenHeight-5.
		int inset = unnamed.GameUtil.loadImage("/bn.png").getWidth() - w;
		inset = inset / 2;
		int y = unnamed.GameUtil.loadImage("/bn.png").getHeight() - h;
		y = h + y / 2;

		// An index of -1 omits both the strip and the button on that side.
		if (leftIndex != -1) {
			unnamed.GameUtil.drawImage(g, unnamed.GameUtil.loadImage("/bn.png"), 0, screenHeight,
					Graphics.LEFT | Graphics.BOTTOM);
			unnamed.GameUtil.drawRegion(g, unnamed.GameUtil.loadImage("/bu.png"), 0, h * leftIndex, w,
					h, Sprite.TRANS_NONE, 0 + inset, screenHeight - y,
					Graphics.LEFT | Graphics.TOP);
		}

		if (rightIndex != -1) {
			unnamed.GameUtil.drawImage(g, unnamed.GameUtil.loadImage("/bn.png"), screenWidth,
					screenHeight, Graphics.RIGHT
							| Graphics.BOTTOM);
			unnamed.GameUtil.drawRegion(g, unnamed.GameUtil.loadImage("/bu.png"), 0, h * rightIndex,
					w, h, Sprite.TRANS_NONE, screenWidth - inset - w,
					screenHeight - y, Graphics.LEFT | Graphics.TOP);
		}
	}

}
