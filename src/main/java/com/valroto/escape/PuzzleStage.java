/*
 * Runs one level of a grid chase puzzle: a key-driven sprite moves between cells while a second
 * sprite follows it, and the goal is to reach the exit cell before being caught. load reads the
 * board and creates an off-screen buffer. drawScene must then be called with steps up to 70-79 to
 * draw the background and create the sprites, because handleKey, update and checkResult
 * dereference both sprites. Each accepted key sets stepsLeft, update spends it on chaser moves
 * through moveChaser, and checkResult turns the shared state and waitTicks into the outcome.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * On screen Puzzle Game controller
 */
public class PuzzleStage {
	private int screenWidth = unnamed.GameEngine.getInstance().getWidth();
	private unnamed.Board board = null;
	private Image buffer = null;
	private unnamed.GameEngine device = unnamed.GameEngine.getInstance();
	private int originX = 0;
	private int originY = 0;
	private int cellSize = 0;
	/**
	 * Moved by handleKey. secondSprite is moved only by moveChaser, towards this one.
	 */
	unnamed.Actor firstSprite = null;
	unnamed.Actor secondSprite = null;
	private int level = 0;
	private int variant = 0;
	// -1 while playing, 1 once the chaser has caught up, 0 or 2 once the exit is reached
	private byte state = -1;
	/**
	 * Each accepted player move sets this to 2. moveChaser goes on while the value before its
	 * decrement is nonzero, so the calls at 2 and 1 move the chaser and the call at 0 stops.
	 */
	private int stepsLeft = -1;
	/**
	 * -1 until a catch, after which checkResult counts up here. Any value of 0 or more also blocks
	 * handleKey.
	 */
	private int waitTicks = -1;
	private GameView owner = null;
	private int animFrame = 0;
	private int flameFrame = 0;

	public PuzzleStage(GameView theParent) {
		this.owner = theParent;
	}

	public final void load(int levelIndex, int variantIndex) {
		level = levelIndex;
		variant = variantIndex;
		originX = 15;
		originY = 72;

		Image cellArt = unnamed.GameUtil.loadImage("/block0.png");
		// block0.png holds two tile columns, one per checker colour, and one row per theme, so a
		// cell is half its width.
		cellSize = cellArt.getWidth() / 2;

		board = new unnamed.Board();
		board.load(level);

		// Full-screen back buffer that drawScene fills step by step. paint copies it every frame
		// before drawing the flames and sprites.
		buffer = Image.createImage(device.getWidth(), device.getHeight());
		state = -1;
		waitTicks = -1;
	}

	/**
	 * Builds one step of the background buffer, selected by step / 10.
	 */
	public final void drawScene(int step) {
		Graphics target = buffer.getGraphics();

		// Each phase spans ten step values, e.g. step 45 gives case 4, the grid. Phases 0, 1, 3
		// and 5 draw nothing.
		switch (step/10) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			// The backdrop follows the theme level / 5: levels 0-4 use bj0, 5-9 use bj1.
			target.drawImage(unnamed.GameUtil.loadImage("/bj"
					+ (level / 5) + ".png"), 0, 0, 0);
			break;
		case 3: {
			break;
		}
		case 4:
			drawGrid(target, originX, originY, level);
			break;
		case 5:
			break;
		case 6:
			drawPieces(target, originX, originY, level);
			break;
		case 7:
			firstSprite = new unnamed.Actor(unnamed.GameUtil
					.loadImage("/x_0.png"));
			secondSprite = new unnamed.Actor(unnamed.GameUtil
					.loadImage("/h_0.png"));

			// Index 0 and 1 give the player's row and column, and 2 and 3 give the chaser's.
			byte[] coordinates = board.getStartPositions();
			firstSprite.row = coordinates[0];
			firstSprite.column = coordinates[1];
			secondSprite.row = coordinates[2];
			secondSprite.column = coordinates[3];
			// After reset, each x is originX + column * cellSize + 5, e.g. column 2 with 24 px
			// cells gives 68.
			firstSprite.reset();
			// The y works out to originY + row * cellSize + cellSize - height
			// - 13, so the sprite's feet sit 13 px above the bottom of its cell.
			firstSprite.setPosition((originX) + firstSprite.column
					* cellSize + 5, (originY)
					- (firstSprite.getHeight() - cellSize) - 3 + firstSprite.row
					* cellSize - 10);

			secondSprite.reset();
			secondSprite.setPosition((originX) + secondSprite.column
					* cellSize + 5, (originY)
					- (secondSprite.getHeight() - cellSize) - 3 + secondSprite.row
					* cellSize - 10);
			unnamed.GameUtil.releaseMemory();
			break;
		}
	}

	private void drawGrid(Graphics target, int localOriginX, int localOriginY,
			int theLevel) {
		// The theme index picks the tile row in block0.png.
		int z = theLevel / 5;

		int cs = cellSize;
		for (int row = 0; row < 6; row++) {
			// cyclic colors inside a single row
			int rowParity = row % 2;

			// (unitColumn % 2 + rowParity) % 2 alternates the two tile colours in a checkerboard,
			// e.g. row 1 column 0 takes tile 1.
			for (int unitColumn = 0; unitColumn < 6; unitColumn++) {
				// cyclic colors inside a single column
				int column = (unitColumn % 2 + rowParity) % 2;

				unnamed.GameUtil.drawRegion(target, unnamed.GameUtil.loadImage("/block0.png"),
						column * cs, z * cs, cs, cs, 0, (localOriginX) + unitColumn * cs,
						(localOriginY) + row * cs, 0);
			}
		}
	}

	private void drawPieces(Graphics target, int localOriginX, int localOriginY,
			int theLevel) {
		int z = theLevel / 5;
		// draw all board pieces
		for (int rowIndex = 0; rowIndex < 12; rowIndex++) {
			// Indices 0-5 of the first dimension are [row][vertical line t], drawn centred on x =
			// t * cellSize. Indices 6-11 are [6 + column][horizontal line t], drawn centred on y =
			// t * cellSize, so each side has seven lines for six cells.
			for (int t = 0; t < 7; t++) {
				if (board.getCells()[rowIndex][t] == 1) {
					if (rowIndex < 6) {
						unnamed.GameUtil.drawImage(target, unnamed.GameUtil.loadImage("/lan"
								+ (z) + "_1.png"), (localOriginX) + t * cellSize,
								(localOriginY) + rowIndex * cellSize, Graphics.HCENTER
										| Graphics.TOP);
					} else {
						unnamed.GameUtil.drawImage(target, unnamed.GameUtil.loadImage("/lan"
								+ (z) + "_0.png"),
								(localOriginX) - 2 + (rowIndex - 6) * cellSize,
								(localOriginY) + t * cellSize, Graphics.LEFT
										| Graphics.VCENTER);
					}
				}

				else if (board.getCells()[rowIndex][t] == 2) {
					// A value of 2 marks the exit. For the transposed half, row and column are
					// swapped back, e.g. [8][6] becomes row 6, column 2.
					int row = rowIndex;
					int column = t;
					if (rowIndex >= 6) {
						row = t;
						column = rowIndex - 6;
					}

					Image princess = unnamed.GameUtil.loadImage("/gongzhu0"
							+ (variant + 1) + ".png");
					// The sheet has three frames side by side. animFrame % 2 % 3 only ever picks
					// frame 0 or 1.
					int frmC = princess.getWidth() / 3;
					int frmH = princess.getHeight();

					// Each theme anchors the exit image differently. Levels 2, 5, 8, 11 and 14
					// also draw the princess beside it, which for theme 0 can only be level 2, for
					// theme 1 levels 5 and 8, and for theme 2 levels 11 and 14. Themes above 2
					// draw no exit.
					switch (z) {
					case 0:
						switch (theLevel) {
						case 2:
						case 5:
						case 8:
						case 11:
						case 14:
							unnamed.GameUtil.drawImage(target, unnamed.GameUtil.loadImage("/exit_"
									+ (z) + ".png"),
									(localOriginX) + column * cellSize,
									(localOriginY) + row * cellSize, Graphics.BOTTOM
											| Graphics.LEFT);
							unnamed.GameUtil.drawRegion(target, princess,
									frmC * (animFrame % 2 % 3), 0, frmC, frmH,
									Sprite.TRANS_NONE, (localOriginX) + column
											* cellSize + 5, (localOriginY) + row
											* cellSize, Graphics.BOTTOM
											| Graphics.LEFT);
							break;
						default:
							unnamed.GameUtil.drawImage(target, unnamed.GameUtil.loadImage("/exit_"
									+ (z) + ".png"),
									(localOriginX) + column * cellSize,
									(localOriginY) + row * cellSize, Graphics.BOTTOM
											| Graphics.LEFT);
							break;
						}
						break;
					case 1:
						switch (theLevel) {
						case 2:
						case 5:
						case 8:
						case 11:
						case 14:
							unnamed.GameUtil.drawImage(target, unnamed.GameUtil.loadImage("/exit_"
									+ (z) + ".png"),
									(localOriginX) + column * cellSize,
									(localOriginY) + row * cellSize, Graphics.TOP
											| Graphics.RIGHT);
							unnamed.GameUtil.drawRegion(target, princess,
									frmC * (animFrame % 2 % 3), 0, frmC, frmH,
									Sprite.TRANS_NONE, (localOriginX) + column
											* cellSize + 5, (localOriginY) + row
											* cellSize - 17, Graphics.TOP
											| Graphics.RIGHT);
							break;
						default:
							unnamed.GameUtil.drawImage(target, unnamed.GameUtil.loadImage("/exit_"
									+ (z) + ".png"),
									(localOriginX) + column * cellSize,
									(localOriginY) + row * cellSize, Graphics.TOP
											| Graphics.RIGHT);
							break;
						}
						break;
					case 2:
						switch (theLevel) {
						case 2:
						case 5:
						case 8:
						case 11:
						case 14:
							unnamed.GameUtil.drawImage(target, unnamed.GameUtil.loadImage("/exit_"
									+ (z) + ".png"),
									(localOriginX) + column * cellSize,
									(localOriginY) + row * cellSize, Graphics.TOP
											| Graphics.LEFT);
							unnamed.GameUtil.drawRegion(target, princess,
									frmC * (animFrame % 2 % 3), 0, frmC, frmH,
									Sprite.TRANS_NONE, (localOriginX) + column
											* cellSize - 5, (localOriginY) + row
											* cellSize - 17, Graphics.TOP
											| Graphics.LEFT);
							break;
						default:
							unnamed.GameUtil.drawImage(target, unnamed.GameUtil.loadImage("/exit_"
									+ (z) + ".png"),
									(localOriginX) + column * cellSize,
									(localOriginY) + row * cellSize, Graphics.TOP
											| Graphics.LEFT);
							break;
						}
						break;
					default:
						break;
					}

					// The counter wraps at 10 and advances once per exit drawn, so the frame baked
					// into the buffer depends on earlier builds.
					animFrame++;
					if (animFrame == 10)
						animFrame = 0;
				}
			}
		}
	}

	public final void handleKey(int aKey) {
		// Input is accepted only when both sprites are at rest and no catch delay is running.
		// Direction codes passed to canMove are 0 up, 1 down, 2 left and 3 right.
		if (!firstSprite.isMoving() && secondSprite.isIdle()
                && waitTicks < 0) {
			// The player turns to face the key even when the move is blocked, but stepsLeft is set
			// only when canMove allows the move.
			if (unnamed.GameUtil.hasKey(aKey, 4112)) {
				firstSprite.faceLeft();
				if (board.canMove(firstSprite.row, firstSprite.column,
						2)) {
					firstSprite.startMove(7);
					stepsLeft = 2;
				}
			} else if (unnamed.GameUtil.hasKey(aKey, 8256)) {
				firstSprite.faceRight();
				if (board.canMove(firstSprite.row, firstSprite.column,
						3)) {
					firstSprite.startMove(7);
					stepsLeft = 2;
				}
			} else if (unnamed.GameUtil.hasKey(aKey, 1028)) {
				firstSprite.faceUp();
				if (board.canMove(firstSprite.row, firstSprite.column,
						0)) {
					firstSprite.startMove(7);
					stepsLeft = 2;
				}
			} else if (unnamed.GameUtil.hasKey(aKey, 2304)) {
				firstSprite.faceDown();
				if (board.canMove(firstSprite.row, firstSprite.column,
						1)) {
					firstSprite.startMove(7);
					stepsLeft = 2;
				}
			}
		}
	}

	public final void paint(Graphics g) {
		// Copying the prebuilt buffer replaces the whole background each frame, so the flames and
		// sprites drawn after it never leave trails.
		unnamed.GameUtil.drawImage(g, buffer, 0, 0, 0);

		Image huoArt = unnamed.GameUtil.loadImage("/huo.png");
		int frmC = huoArt.getWidth() / 3;
		int frmH = huoArt.getHeight();
		int huoH = 5;

		int x = 0;
		int z = level / 5;
		// Theme 0 has two torches at x 31 and 66, theme 2 has two at x 31 and screenWidth - 31
		// plus bg21 overlays, and theme 1 has none.
		if (z == 0) {
			x = 31;
			unnamed.GameUtil.drawRegion(g, huoArt, frmC * (flameFrame % 2 % 3), 0, frmC, frmH,
					Sprite.TRANS_NONE, x, huoH + 32, Graphics.TOP
							| Graphics.HCENTER);
			x = 66;
			unnamed.GameUtil.drawRegion(g, huoArt, frmC * (flameFrame % 2 % 3), 0, frmC, frmH,
					Sprite.TRANS_NONE, x, huoH + 32, Graphics.TOP
							| Graphics.HCENTER);
		} else if (z == 2) {
			x = 31;
			unnamed.GameUtil.drawRegion(g, huoArt, frmC * (flameFrame % 2 % 3), 0, frmC, frmH,
					Sprite.TRANS_NONE, x, huoH + 25, Graphics.TOP
							| Graphics.HCENTER);
			x = screenWidth - 31;
			unnamed.GameUtil.drawRegion(g, huoArt, frmC * (flameFrame % 2 % 3), 0, frmC, frmH,
					Sprite.TRANS_NONE, x, huoH + 25, Graphics.TOP
							| Graphics.HCENTER);

			huoArt = unnamed.GameUtil.loadImage("/bg21.png");
			unnamed.GameUtil.drawImage(g, huoArt, 60, huoH + 20, Graphics.TOP
					| Graphics.HCENTER);
			unnamed.GameUtil.drawImage(g, huoArt, 110, huoH + 20, Graphics.TOP
					| Graphics.HCENTER);
		}

		// flameFrame % 2 flips the flame frame on every paint. The wrap at 12 only keeps the
		// counter small.
		flameFrame++;
		if (flameFrame == 12)
			flameFrame = 0;

		// The sprites exist only after drawScene step 7, and they are hidden during the owner's
		// lose animation.
		if ((firstSprite != null) && (secondSprite != null)
                && !this.owner.isLoseAnimating()) {
			// The sprite lower on screen (larger y) is painted last, so it overlaps the other.
			if (firstSprite.getY() > secondSprite.getY()) {
				secondSprite.paint(g);
                firstSprite.paint(g);
			} else {
                firstSprite.paint(g);
				secondSprite.paint(g);
			}

            firstSprite.nextFrame();
			secondSprite.nextFrame();
		}
	}

	public final void update() {
		// else-if limits this to one chaser decision per update, even if both sprites report a
		// step.
		if (firstSprite.hasStepped()) {
			moveChaser();
		} else if (secondSprite.hasStepped()) {
			moveChaser();
		}
	}

	private void moveChaser() {
        // The post-decrement compares the old value, so the budget 2 allows two moves and stops on
        // the third call.
        if (stepsLeft-- == 0) {
			return;
		}

		// dx is the row difference and dy the column difference, e.g. player (2,4) and chaser
		// (2,1) give dx 0, dy 3, so the chaser tries to move right.
		int dx = firstSprite.row - secondSprite.row;
		int dy = firstSprite.column - secondSprite.column;

		boolean moved = false;
		// Closing the column gap is tried first. The row gap is tried only if that move was
		// blocked or the columns already match.
		if (dy != 0) {
			// chase horizontally
			if (dy > 0) {
				// it's to the east
				if (board.canMove(secondSprite.row, secondSprite.column,
						3)) {
					secondSprite.faceRight();
					secondSprite.startMove(7);
					moved = true;
				}
			} else {
				// it's to the west
				if (board.canMove(secondSprite.row, secondSprite.column,
						2)) {
					secondSprite.faceLeft();
					secondSprite.startMove(7);
					moved = true;
				}
			}
		}
		// (else: maybe track the sprite vertically)
		if (dx != 0) {
			// chase vertically
			if (!moved) {
				if (dx > 0) {
					// it's to the south
					if (board.canMove(secondSprite.row, secondSprite.column,
							1)) {
						secondSprite.faceDown();
						secondSprite.startMove(7);
						moved = true;
					}
				} else {
					// it's to the north
					if (board.canMove(secondSprite.row, secondSprite.column,
							0)) {
						secondSprite.faceUp();
						secondSprite.startMove(7);
						moved = true;
					}
				}
			}
		}

		// Not moved so far? Then only turn towards the target
		if (!moved) {
			// If blocked both ways, the chaser only turns, preferring the vertical direction, e.g.
			// dx 2 with a blocked path turns it down.
			if (dx != 0) {
				// vertically
				if (dx > 0) {
					// it's to the south
					secondSprite.faceDown();
				} else {
					// it's to the north
					secondSprite.faceUp();
				}
			} else if (dy != 0) {
				// horizontally
				if (dy > 0) {
					// it's to the east
					secondSprite.faceRight();

				} else {
					// it's to the west
					secondSprite.faceLeft();
				}
			}
		}

		// A catch is recorded only when both sprites end on the same cell.
		dx = firstSprite.row - secondSprite.row;
		dy = firstSprite.column - secondSprite.column;
		if (dx == 0 && dy == 0) {
			state = 1;
		}
	}

	public final void clear() {
		// The sprites become null here, so handleKey, update and checkResult fail until load and
		// drawScene step 7 run again. paint skips the sprites while they are null.
		firstSprite = null;
		secondSprite = null;
		buffer = null;
		state = -1;
	}

	public final byte checkResult() {
		// After a catch, the first six calls (waitTicks 0 to 5) still return -1, and the seventh
		// returns 1.
		if (state == 1) {
			waitTicks++;
			if (waitTicks <= 5) {
				return -1;
			} else {
				return state;
			}
		} else if (state != -1) {
			return state;
		}

		if (board.isExitReached(firstSprite.row, firstSprite.column)) {
			// Reaching the exit on level 14 yields 2, and any other level yields 0.
			if (level == 14) {
				state = 2;
			} else {
				state = 0;
			}
		}
		return state;
	}
}
