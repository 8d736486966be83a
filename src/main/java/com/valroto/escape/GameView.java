/*
 * Runs the game's screens as one state machine keyed on the inherited byte state: handleInput
 * routes each key by state, renderScreen paints by state, and updateScreen advances the loading
 * bar (13) and the running puzzle (14). Control moves from sound choice (7) through the menu (3),
 * big-level map (41), gate choice (16) and loading (13) into play (14), then to a result screen
 * (21), an ending story (42) or the rescue screen (43). setState runs each state's entry step and
 * then frees memory, while paths that resume a paused game assign state 14 directly to skip that
 * step. The level index gateIndex + currentLevel * 3 is shared by loading, stories, portraits and
 * saving, so the two fields must change together.
 */
package com.valroto.escape;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameEngine;
import unnamed.GameUtil;
import unnamed.Settings;
import unnamed.TextBox;

/**
 * 游戏视图 - 负责管理游戏状态和界面渲染
 */
public class GameView extends DialogScreen
{

  // 故事介绍页索引
  private int introIndex = 0;
  
  //主菜单
  private int[] menuItems = {0, 1, 2, 3, 4};// 菜单项在 menuw.png 中的行
  /**
   * Index into menuItems, not an item value. Up and down wrap it modulo the array length.
   */
  private int menuItemsSelFlag = 0; // 用作菜单当前选项
  
  /**
   * Each value is both the pause.png row to draw and the action chosen in state 14's pause switch.
   */
  private int[] pauseItems = {0, 1, 2, 3};// 暂停菜单项在 pause.png 中的行
  /**
   * Index into pauseItems, reset to 0 by every setPaused call.
   */
  private int pauseItemsSelFlag = 0; // 用作菜单当前选项
  /**
   * When true, state 14 shows the pause menu instead of updating the puzzle, and states 4, 7 and
   * 40 return straight to state 14 instead of the main menu.
   */
  private boolean paused = false;

  //游戏关卡
  private PuzzleStage puzzleRenderer = null;
  /**
   * Number of unlocked gates, read from SaveStore when state 16 is entered. A gate whose level
   * index is at or above it is drawn and treated as locked.
   */
  private int levelItemCount = 0;
  /**
   * Level index last chosen to play. State 21 steps it forward after a win and rebuilds gateIndex
   * from it.
   */
  private int levelSelectFlag = 0;
  /**
   * Starts at 0, so the first paint of state 14 before setState has run counts as showing a story.
   */
  private int storyIndex = 0;
  /**
   * Last value from puzzleRenderer.checkResult: -1 while play continues, 0 for a win and 1 for a
   * loss. Any other value selects shengli.png on the result screen.
   */
  private int result = 0;
  private int resultTextIndex =0 ;
  
  /**
   * Animated sprites drawn over the main menu cover.
   */
  private SpriteManager spriteManager = null;

  // 关卡参数
  private int gateIndex = 0;
  /**
   * Big level under the cursor on the map, 0 to LEVEL_POSITIONS.length - 1. It also picks the
   * gk<n>.png artwork in state 16.
   */
  private int currentLevel = 0;
  /**
   * Loading percentage fed to drawScene and drawn as the bar width.
   */
  private int progress = 0;

  /**
   * Counts burst-animation paints and wraps at 8. Only its parity picks the frame.
   */
  private int baozouFrame= 0;
  /**
   * Paint counter for the loss animation. It is reset when a level is loaded and read by
   * isLoseAnimating.
   */
  private int failAnim = 0;
  /**
   * Animation counter shared by the main-menu glow and the gate-screen gem blink.
   */
  private int flashFrame = 0;
  
  /**
   * Builds the stage renderer around this view, resets the menu sprites and opens on the sound
   * question, so the player picks sound before reaching the menu.
   */
  public GameView()
  {
    puzzleRenderer = new PuzzleStage(this);
    if (spriteManager == null)
    {
      spriteManager = new SpriteManager();
    }
    spriteManager.reset(2);
    setState((byte) 7);
  }

  /**
   * Routes one key bitmask by the current state, testing bits with GameUtil.hasKey. In each branch
   * the earlier tests win when several bits are set.
   */
  public final void handleInput( int key )
  {
    switch (state)
    {
      case 1:
        // Logo screen keys go to the inherited logo handler.
        handleLogoKey(key);
        break;
      case 2:
        // Any non-zero key leaves the cover for the story intro.
        if (key != 0) setState((byte) 38);
        break;
      case 3:
        // 主菜单
        if (isExitQuestionOpen())
        {
          // While the exit question is open, only its two answers are handled and menu navigation
          // is skipped.
          if (GameUtil.hasKey(key, 32768))
          {
            GameMidlet.exitGame();
            Settings.save();
            return;
          } else if (GameUtil.hasKey(key, 65536))
          {
            setExitQuestion(false);
            return;
          }
        } else
        {
          // Moving up from item 0 wraps to the last item: (0 - 1 + 5) % 5 = 4.
          if (GameUtil.hasKey(key, 4112))
          {
            menuItemsSelFlag = (menuItemsSelFlag - 1 + menuItems.length) % menuItems.length;
          } else if (GameUtil.hasKey(key, 8256))
          {
            menuItemsSelFlag = (menuItemsSelFlag + 1) % menuItems.length;
          } else if (GameUtil.hasKey(key, 49184))
          {
            // Item value 0 opens the big-level map, 1 the sound screen, 2 the help text, 3 the
            // credits text and 4 the exit question.
            switch (menuItems[menuItemsSelFlag])
            {
              case 0:
                setState((byte) 41);
                // Cleared whenever a new game starts from the menu.
                resultTextIndex = 0;
                break;
              case 1:
              	setState((byte) 7);
                break;
              case 2:
            	setState((byte) 4);
                break;
              case 3:
                setState((byte) 5);
                break;
              case 4:
              	setExitQuestion(true);
                break;
              case 5:
                showNotice(device.getWebsite(), true);
                break;
            }
          }
        }
        break;
      case 4:
        if (GameUtil.hasKey(key, 1028))
        {
          // Pages the help text. Confirming either resumes a paused game or returns to the menu.
          messageBox.nextPage();
        } else if (GameUtil.hasKey(key, 2304))
        {
          messageBox.prevPage();
        } else if (GameUtil.hasKey(key, 65536))
        {
          messageBox.confirm();
          if (paused)
          {
            // Assigning state directly skips setState. This keeps the running game as it was,
            // without restarting its music, clearing pause or showing its story again, and without
            // releaseMemory and System.gc running.
            state = 14;
          } else
          {
            setState((byte) 3);
          }
        }
        break;
      case 5:
        if (GameUtil.hasKey(key, 1028))
        {
          messageBox.nextPage();
        } else if (GameUtil.hasKey(key, 2304))
        {
          messageBox.prevPage();
        } else if (GameUtil.hasKey(key, 65536))
        {
          // setState(3) leaves messageBox untouched, so confirming the box afterwards still acts
          // on the credits text.
          setState((byte) 3);
          messageBox.confirm();
        }
        break;
      case 7:
        // 声音设置
        if (GameUtil.hasKey(key, 32768))
        {
          // Turning sound on restarts the loop that fits where the player returns: game.mid when
          // resuming play, bg.mid for the menu.
          GameEngine.getAudio().setEnabled(true);
          GameEngine.getAudio().play(paused ? "/game.mid" : "/bg.mid",-1);
          if (paused)
          {
            state = 14;
          } else
          {
            setState((byte) 3);
          }
        } else if (GameUtil.hasKey(key, 65536))
        {
          // Turning sound off stops the current track as well as disabling audio.
          GameEngine.getAudio().setEnabled(false);
          GameEngine.getAudio().stop();
          if (paused)
          {
            state = 14;
          } else
          {
            setState((byte) 3);
          }
        }
        break;
      case 14:
        // 游戏中
        if (storyIndex >= 0)
        {
          // While a story is shown, storyIndex is its number, and this key dismisses it. -1
          // means no story.
          if (GameUtil.hasKey(key, 16416))
          {
            storyIndex = -1;
          }
        } else if (getDialogType() >= 0)
        {
          // Only the dialog type 4 prompt from the pause menu reacts here. Other dialog types
          // swallow the key while open.
          if (getDialogType() == 4)
          {
            if (GameUtil.hasKey(key, 49184))
            {
              // Passes through state 21's entry step, which saves progress only when result is 0,
              // before the main menu state clears pause again.
              setPaused(false);
              setState((byte) 21);
              setState((byte) 3);
              dismiss();
              // Clears the banner flag that made paintMap blank the screen behind the prompt.
              setBannerShowing(false);
            } else if (GameUtil.hasKey(key, 65536))
            {
              dismiss();
              setBannerShowing(false);
            }
          }
        } else if (paused)
        {
          if (GameUtil.hasKey(key, 2304))
          {
            // Moves the pause cursor forward and wraps past the last row to row 0. With 4 items, 3
            // becomes 0.
            pauseItemsSelFlag = pauseItemsSelFlag == pauseItems.length - 1 ? 0 : pauseItemsSelFlag + 1;
          } else if (GameUtil.hasKey(key, 1028))
          {
            pauseItemsSelFlag = pauseItemsSelFlag == 0 ? pauseItems.length - 1 : pauseItemsSelFlag - 1;
          } else if (GameUtil.hasKey(key, 16416))
          {
            // Items 1 and 2 open the sound and help screens, and they come back to play because
            // paused stays true. Item 3 asks before leaving to the menu.
            switch (pauseItems[pauseItemsSelFlag])
            {
              case 0:
                setPaused(false);
                break;
              case 1:
            	  	setState((byte) 7);
                break;
              case 2:
            	  	setState((byte) 4);
                break;
              case 3:
                // Prompt type 4 is the one the dialog branch above answers. The banner flag makes
                // paintMap black out the paused screen behind it.
                showPrompt("\u0412 \u0433\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e?", 4);
                setBannerShowing(true);
                break;
              default:
                break;
            }
          }
        } else if (GameUtil.hasKey(key, 32768))
        {
          // The pause key only takes effect when no story, dialog or pause menu is showing.
          setPaused(true);
        }  else
        {
          // All remaining keys go to the stage's own movement handling.
          puzzleRenderer.handleKey(key);
        }
        break;
      case 15:
        // State 15 only offers a way back to the main menu.
        if (GameUtil.hasKey(key, 65536))
        {
          setState((byte) 3);
        }
        break;
      case 16:
        // 选择当前大关中的小关
        if (getDialogType() > -1)
        {
          if (GameUtil.hasKey(key, 65536))
          {
            dismiss();
          }
          break;
        }
        if (GameUtil.hasKey(key, 8256))
        {
          // The gate cursor cycles through the three gates of the current big level, 0 to 2,
          // wrapping at both ends.
          gateIndex++;
          if (gateIndex >= 3)
          {
            gateIndex = 0;
          }
        } else if (GameUtil.hasKey(key, 4112))
        {
          gateIndex--;
          if (gateIndex < 0)
          {
            gateIndex = 2;
          }
        } else if (GameUtil.hasKey(key, 49184))
        {
          // With currentLevel 1 and gateIndex 2 the level index is 5, so the gate stays locked
          // unless at least 6 gates are unlocked.
          if (gateIndex + currentLevel * 3 >= levelItemCount)
          {
            showPrompt("\u0417\u0430\u043a\u0440\u044b\u0442\u043e!", 1);
          }
          else
          {
            // Records the chosen level so that state 21 can step from it after a win.
            levelSelectFlag = gateIndex + currentLevel * 3;
            setState((byte) 13);
          }
        }
        else if (GameUtil.hasKey(key, 65536))
        {
          setState((byte) 41);
        }
        break;
      case 18:
        if (GameUtil.hasKey(key, 32768))
        {
          try
          {
            GameMidlet.getInstance().platformRequest("http://forum.example");
          } catch (ConnectionNotFoundException e)
          {
            e.printStackTrace();
          }
        } else if (GameUtil.hasKey(key, 65536))
        {
          Settings.save();
          GameMidlet.exitGame();
        }
        break;
      case 21:
        // 过关结果
        if (GameUtil.hasKey(key, 32768))
        {
          // Index 14 is the last level, so continuing after its win returns to the menu. A loss
          // there retries like any other.
          if (levelSelectFlag == 14 && result != 1)
          {
            setState((byte) 3);
          } else
          {
            // On a win the gate cursor steps forward, carrying into the next big level after gate
            // 2. gateIndex is then rebuilt from levelSelectFlag, which keeps both in step only if
            // levelSelectFlag equalled gateIndex + currentLevel * 3 beforehand. Example: flag 5
            // (level 1, gate 2) gives gate 3, which wraps to 0 and moves to level 2, with flag 6
            // and gate 6 % 3 = 0.
            if (result == 0)
            {
              gateIndex++;
              if (gateIndex == 3)
              {
                gateIndex = 0;
                currentLevel++;
              }
              levelSelectFlag++;
              gateIndex = levelSelectFlag % 3;
            }
            System.out.println("gateIndex=="+gateIndex+"///selectGateIndex=="+levelSelectFlag);
            System.out.println("seleLevel=="+currentLevel);
            // A loss skips the step above, so the same level is loaded again.
            setState((byte) 13);
          }
        } else if (GameUtil.hasKey(key, 65536))
        {
          // Leaving the result screen goes back to the big-level map rather than the menu.
          setState((byte) 41);
        }
        break;
      case 38:
        handleIntroInput(key);
        break;
      case 40:
        if (GameUtil.hasKey(key, 65536))
        {
          if (paused)
          {
            state = 14;
          } else
          {
            setState((byte) 3);
          }
        }
        break;
      case 41:
        // 大关地图
        if (getDialogType() > -1)
        {
          if (GameUtil.hasKey(key, 65536))
          {
            dismiss();
          }
          break;
        }
        if (GameUtil.hasKey(key, 4112))
        {
          // The number of big levels is LEVEL_POSITIONS.length, and the cursor wraps at both ends.
          currentLevel = (currentLevel - 1 + StoryBackdrop.LEVEL_POSITIONS.length) % StoryBackdrop.LEVEL_POSITIONS.length;
        }
        else if (GameUtil.hasKey(key, 8256))
        {
          currentLevel = (currentLevel + 1) % StoryBackdrop.LEVEL_POSITIONS.length;
        }
        else if (GameUtil.hasKey(key, 65536))
        {
          setState((byte) 3);
        }
        else if (GameUtil.hasKey(key, 49184))
        {
          int[] record = SaveStore.getInstance().getProgress();
          // A record entry of 0 blocks entry to that big level. The record must have an entry for
          // every LEVEL_POSITIONS slot.
          if (record[currentLevel] == 0)
          {
            // Shows the locked prompt. The next key is taken by the dialog branch at the top of
            // this case.
            showPrompt("\u0417\u0430\u043a\u0440\u044b\u0442\u043e!", 1);
          }
          else
          {
            setState((byte) 16);
          }
        }
        break;
      case 42:
        // The same key both clears the ending story and goes on to the result screen, so one press
        // leaves state 42.
        if (storyIndex >= 0 && GameUtil.hasKey(key, 16416))
        {
          storyIndex = -1;
        }
        if (GameUtil.hasKey(key, 16416))
        {
          setState((byte) 21);
        }
        break;
      case 43:
        // The rescue screen returns to the main menu on its key.
        if (GameUtil.hasKey(key, 16416))
        {
          setState((byte) 3);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Paints one frame for the current state and then paints any open dialog over it.
   */
  public final void renderScreen( Graphics g )
  {
    switch (state)
    {
      case 1:
        // paintLogo reports true once the logo has finished. The menu music then starts looping
        // and the cover screen follows.
        if (paintLogo(g, true))
        {
          GameEngine.getAudio().play("/bg.mid", -1);
          setState((byte) 2);
        }
        break;
      case 2:
        Image i = GameUtil.loadImage("/cover.png");
        GameUtil.drawImage(g, i, 0, 0, 0);
        // The prompt is skipped whenever the random value is 0, so it flickers at random instead
        // of blinking on a fixed beat.
        if (GameUtil.randomInt(0, 3) > 0)
        {
          g.setFont(device.getFont());
          g.setColor(0xff0000);
          String info = "\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u043b\u044e\u0431\u0443\u044e \u043a\u043b\u0430\u0432\u0438\u0448\u0443";
          g.drawString(info, (screenWidth / 2), (screenHeight - 10), Graphics.BOTTOM | Graphics.HCENTER);
        }
        break;
      case 3:
        if (isExitQuestionOpen())
        {
          paintExitConfirm(g);
        } else
        {
          GameUtil.drawImage(g, GameUtil.loadImage("/cover.png"), 0, 0, 0);
          // yp is 50 px above the bottom edge, and the menu background, title and arrows are all
          // centred on it.
          int yp = screenHeight - 50;
          GameUtil.drawImage(g, GameUtil.loadImage("/menubg.png"), device.getCenterX(), yp, Graphics.HCENTER
              | Graphics.VCENTER);
          int selection = menuItems[menuItemsSelFlag];
          // menuw.png 纵向分为8行，每行一个菜单标题
          Image menuImage = GameUtil.loadImage("/menuw.png");
          // menuw.png is cut into 8 equal rows, and the row shown is the item's value, not its
          // position in menuItems.
          int itemHeight = menuImage.getHeight() / 8;
          GameUtil.drawRegion(g, menuImage, 0, itemHeight * selection, menuImage.getWidth(), itemHeight, 0,
              device.getCenterX(), yp, Graphics.HCENTER | Graphics.VCENTER);
          spriteManager.render(g);
          
      		Image myImage = GameUtil.loadImage("/guang.png");     
      		int myFrameWidth = myImage.getWidth() / 4; // 把图片的宽度平均分成4分
      		int myFrameHeight = myImage.getHeight(); // 贴图不分行，即贴图的高度不被划分，只单方向划分
      		// flashFrame / 2 shows each of the 4 frames for two paints. flashFrame runs 0 to 15,
      		// giving frames 0,0,1,1,2,2,3,3 twice.
      		int frameIndex = flashFrame / 2 % 4;// 贴图帧索引
      		int frameX = myFrameWidth * frameIndex;
      		int frameY = 0; // y坐标始终为0
      		// The glow frame is placed at a fixed point (35, 103) anchored by its bottom centre,
      		// so it does not follow the screen size.
      		GameUtil.drawRegion(g, myImage, frameX, frameY, myFrameWidth, myFrameHeight, 0, 35, 103, Graphics.BOTTOM | Graphics.HCENTER);

      		// flashFrame is also advanced by the gate screen in state 16, which wraps it at 8.
      		++flashFrame;
      		if (flashFrame == 16){        	  
              flashFrame = 0;
            }

      		Image arrowImage = GameUtil.loadImage("/jiant.png");
          // The left half of jiant.png is the left arrow and the right half the right arrow. They
          // sit 70 px either side of centre, and the shake is applied with opposite signs so they
          // jitter apart and together.
          int centerX = screenWidth >> 1;
          // 左右箭头随机抖动
          int shake = GameUtil.randomInt(-1, 1);
          int halfWidth = arrowImage.getWidth() >> 1;
          GameUtil.drawRegion(g,arrowImage,0,0,halfWidth,arrowImage.getHeight(),0,centerX-70+shake,yp,Graphics.VCENTER |Graphics.HCENTER);
        	GameUtil.drawRegion(g,arrowImage,halfWidth,0,halfWidth,arrowImage.getHeight(),0,centerX+70-shake,yp,Graphics.VCENTER |Graphics.HCENTER);
        }
        break;
      case 4:
        paintFrame(g);
        messageBox.paint(g);
        // xx.png and ss.png appear 10 px left and right of centre only when an earlier or later
        // page exists.
        if (messageBox.hasPrev())
          GameUtil.drawImage(g, GameUtil.loadImage("/xx.png"), (screenWidth >> 1) - 10, screenHeight - 2, Graphics.BOTTOM
              | Graphics.HCENTER);
        if (messageBox.hasNext())
          GameUtil.drawImage(g, GameUtil.loadImage("/ss.png"), (screenWidth >> 1) + 10, screenHeight - 2, Graphics.BOTTOM
              | Graphics.HCENTER);
        drawButtons(g, ((byte) -1), ((byte) 1));
        break;
      case 5:
        paintFrame(g);
        messageBox.paint(g);
        if (messageBox.hasPrev())
          GameUtil.drawImage(g, GameUtil.loadImage("/xx.png"), (screenWidth >> 1) - 10, screenHeight - 2, Graphics.BOTTOM
              | Graphics.HCENTER);
        if (messageBox.hasNext())
          GameUtil.drawImage(g, GameUtil.loadImage("/ss.png"), (screenWidth >> 1) + 10, screenHeight - 2, Graphics.BOTTOM
              | Graphics.HCENTER);
        drawButtons(g, ((byte) -1), ((byte) 1));
        break;
      case 7:
        paintFrame(g);
        GameUtil.drawImage(g, GameUtil.loadImage("/sound.png"), screenWidth >> 1, 100, Graphics.TOP | Graphics.HCENTER);
        drawButtons(g, ((byte) 3), ((byte) 4));
        break;
      case 13:
        // 载入进度
        g.setColor(0);
        // Clears to black before the frame so nothing from the previous state shows through.
        g.fillRect(0, 0, screenWidth, screenHeight);
        paintFrame(g);
        GameUtil.drawImage(g,
            GameUtil.loadImage("/process.png"),
            (screenWidth - GameUtil.loadImage("/process.png").getWidth()) / 2,
            100,
            0);

        // The bar is cut from process1.png to progress percent of its width minus 2. With a 102 px
        // image at 50 percent it shows 50 px, and at 100 percent 100 px.
        GameUtil.drawRegion(g,
            GameUtil.loadImage("/process1.png"),
            0,
            0,
            progress * (GameUtil.loadImage("/process1.png").getWidth() - 2) / 100,
            GameUtil.loadImage("/process1.png").getHeight(),
            0,
            (screenWidth - GameUtil.loadImage("/process1.png").getWidth()) / 2,
            100,
            0);

        g.setColor(0xff0000);
        g.setFont(GameEngine.getInstance().getFont());
        // The percentage label is bottom-anchored at y 90, just above the bar drawn from y 100.
        g.drawString(progress+"% \u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...", screenWidth >> 1, 90, Graphics.BOTTOM | Graphics.HCENTER);
        break;
      case 14:
        // Play, pause menu and story overlay all paint through paintMap.
        paintMap(g);
        if (getDialogType() >= 0) paintDialog(g);
        break;
      case 16:
      {
        GameUtil.drawImage(g, GameUtil.loadImage("/gkbg.png"), 0, 0, 0);
        int x = screenWidth >> 1;
        GameUtil.drawImage(g, GameUtil.loadImage("/tbg.png"), x, 15, Graphics.TOP | Graphics.HCENTER);
        // The layout runs top to bottom: the title strip at 15, the header centred one header
        // height below it, the big-level picture 35 px plus half its height lower, and the gate
        // row another 60 px plus half that height below.
        int y = 15 + GameUtil.loadImage("/xzgk.png").getHeight();
        GameUtil.drawImage(g, GameUtil.loadImage("/xzgk.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
        y += 35 + GameUtil.loadImage("/gk" + currentLevel + ".png").getHeight() / 2;
        GameUtil.drawImage(g, GameUtil.loadImage("/banner.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
        Image levelImage = GameUtil.loadImage("/gk" + currentLevel + ".png");
        GameUtil.drawImage(g, levelImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0xffffff);
        // Shows the big level number counted from 1 at the top edge of its picture.
        g.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c " + (currentLevel + 1), x, y - levelImage.getHeight() / 2,
            Graphics.TOP | Graphics.HCENTER);
        y += 60 + GameUtil.loadImage("/gk" + currentLevel + ".png").getHeight() / 2;
        GameUtil.drawImage(g, GameUtil.loadImage("/gkbgk.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
        // gkbgk0.png 左半为锁定底框，右半为普通底框
        Image slotImage = GameUtil.loadImage("/gkbgk0.png");
        int slotWidth = slotImage.getWidth() / 2;
        int slotHeight = slotImage.getHeight();
        // Starts 50 px left of centre, so the three gates are centred at centre - 50, centre and
        // centre + 50.
        x -= 50;
        for (int gate = 0; gate < 3; gate++)
        {
          // Every slot first gets the normal right half of gkbgk0.png. Locked gates then overdraw
          // it with the left half.
          GameUtil.drawRegion(g, slotImage, slotWidth, 0, slotWidth, slotHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
          // bs.png 三帧：选中闪烁两帧与锁定
          Image gemImage = GameUtil.loadImage("/bs.png");
          int gemWidth = gemImage.getWidth() / 3;
          int gemHeight = gemImage.getHeight();
          // Locked gates show gem frame 2. The test uses the same level index as the locked check
          // in handleInput.
          if (currentLevel * 3 + gate >= levelItemCount)
          {
            GameUtil.drawRegion(g, GameUtil.loadImage("/gkbgk0.png"), 0, 0,
                GameUtil.loadImage("/gkbgk0.png").getWidth() / 2, GameUtil.loadImage("/gkbgk0.png").getHeight(),
                0, x, y, Graphics.HCENTER | Graphics.VCENTER);
            GameUtil.drawRegion(g, gemImage, gemWidth << 1, 0, gemWidth, gemHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
          } else if (gateIndex == gate)
          {
            // flashFrame is advanced once per gate, so this alternates frames 0 and 1 as the screen
            // repaints. Frame 1 is the unselected gem and frame 2 the locked one.
            GameUtil.drawRegion(g, gemImage, gemWidth * (flashFrame % 2), 0, gemWidth, gemHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
          } else
          {
            GameUtil.drawRegion(g, gemImage, gemWidth, 0, gemWidth, gemHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
          }
          if (gateIndex == gate)
          {
            // The sz.png marker sits 15 px right of and 10 px below the selected gate.
            GameUtil.drawImage(g, GameUtil.loadImage("/sz.png"), x + 15, y + 10, Graphics.HCENTER | Graphics.VCENTER);
          }
          if (++flashFrame == 8)
          {
            flashFrame = 0;
          }
          x += 50;
        }
        // The dialog is painted here to cover the gate row with the locked prompt. The generic
        // tail below paints it as well.
        drawButtons(g, ((byte) 0), ((byte) 1));
        paintDialog(g);
        break;
      }
      case 18:
        paintCredits(g);
        break;
      case 21:
      {
        // Shows the stage as it ended behind the backdrop and the result art.
        paintMap(g);
        StoryBackdrop.paint(g);
        int centerX = screenWidth >> 1;
        Image resultImage;
        if (result == 0)
        {
          resultImage = GameUtil.loadImage("/win.png");
        } else if (result == 1)
        {
          resultImage = GameUtil.loadImage("/lose.png");
        } else
        {
          resultImage = GameUtil.loadImage("/shengli.png");
        }
        if (result == 1)
        {
          // 失败时先在主角位置播放一段动画
          failAnim++;
          // The burst at the player plays while failAnim is 1 to 9. The break skips the result
          // image and buttons until then. isLoseAnimating reports the same window.
          if (failAnim < 10)
          {
            // dadou.png holds two frames side by side, and baozouFrame parity picks one.
            Image burst = GameUtil.loadImage("/dadou.png");
            int frameWidth = burst.getWidth() / 2;
            int frameHeight = burst.getHeight();
            // The stage draws in screen coordinates and never scrolls: the player's position is
            // its screen position.
            int px = puzzleRenderer.firstSprite.getX();
            int py = puzzleRenderer.firstSprite.getY();
            // Drawn top-centred 10 px right of the player sprite's position.
            GameUtil.drawRegion(g, burst, frameWidth * (baozouFrame % 2), 0, frameWidth, frameHeight, 0, px + 10, py,
                Graphics.TOP | Graphics.HCENTER);
            if (++baozouFrame == 8)
            {
              baozouFrame = 0;
            }
            break;
          }
        }
        // Reached on a win, or on a loss once failAnim reaches 10. The result art is top-centred
        // at y 100.
        GameUtil.drawImage(g, resultImage, centerX, 100, Graphics.TOP | Graphics.HCENTER);
        drawButtons(g, ((byte) 6), ((byte) 1));
        break;
      }
      case 38:
        // 故事介绍
        GameUtil.fillScreen(g, 0);
        // Intro pages 0 and 1 show the jq0.png header and the jqr<page>.png portrait with the text
        // under them. Later pages show only text near the bottom.
        if (introIndex < 2)
        {
          Image img = GameUtil.loadImage("/jq0.png");
          GameUtil.drawImage(g, img, device.getCenterX(), 20, Graphics.TOP | Graphics.HCENTER);
          messageBox.setPosition(15, 20 + img.getHeight() + 10);
          int y = 20 + img.getHeight();
          Image frame = GameUtil.loadImage("/jqr" + introIndex + ".png");
          // Centring at half its own width puts the portrait's left edge at x 0, with its bottom
          // on the header's bottom edge.
          GameUtil.drawImage(g, frame, frame.getWidth() / 2, y, Graphics.BOTTOM | Graphics.HCENTER);
        } else
        {
          messageBox.setPosition(15, device.getBottomY() - 20);
        }
        messageBox.paint(g);
        drawButtons(g, ((byte) 6), ((byte) -1));
        break;
      case 41:
        paintLevelMap(g);
        break;
      case 42:
      {
        // Same story layout that paintMap uses during play, here for the ending text.
        paintMap(g);
        StoryBackdrop.paint(g);
        int x = device.getCenterX();
        // The character image comes from portraitForLevel(gate index). For example, big level 0
        // gives jqr2, 1 gives jqr3, 2 gives jqr4 and 3 to 4 give jqr5.
        GameUtil.drawImage(g, GameUtil.loadImage("/jqr" + (portraitForLevel(gateIndex + currentLevel * 3)) + ".png"), 0, 100, Graphics.BOTTOM | Graphics.LEFT);
        GameUtil.drawImage(g, GameUtil.loadImage("/banner.png"), x, 90, Graphics.HCENTER | Graphics.TOP);
        messageBox.setColor(0);
        messageBox.setPosition(30, 120);
        messageBox.paint(g);
        g.setColor(0xff0000);
        g.drawString("\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \"5\"", device.getCenterX(), screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
        break;
      }
      case 43:
    	  paintRescued(g);
    	  break;
      default:
        break;
    }
    // Any open dialog is painted last, over whatever the state drew.
    if (getDialogType() != -1)
    {
      paintDialog(g);
    }
  }
  
  /**
   * Rescue screen: the victory art, five princess images and one blinking figure in a row 70 px
   * above the bottom, then the message text and the continue hint.
   */
  private void paintRescued(Graphics g) {
		GameUtil.drawImage(g, GameUtil.loadImage("/shengli.png"), 0, 0, 0);
		int x = 25;
		// Uses the middle of three frames of gongzhu01 to gongzhu05.png at x 25, 65, 105, 145 and
		// 185.
		for (int i = 1; i < 6; i++) {
			Image princess = GameUtil.loadImage("/gongzhu0" + i + ".png");
			int myFrameWidth = princess.getWidth() / 3;
			GameUtil.drawRegion(g, princess,
					myFrameWidth, 0, myFrameWidth, princess.getHeight(), 0, x, screenHeight - 70,
					Graphics.HCENTER | Graphics.TOP);
			
			x = x + 40;
		}
			// The loop leaves x at 225, so the blinking figure ends the row.
			Image blink = GameUtil.loadImage("/zhayan.png");
			int myFrameWidth = blink.getWidth() / 3;
			GameUtil.drawRegion(g, blink,
					myFrameWidth, 0, myFrameWidth, blink.getHeight(), 0, x, screenHeight - 70,
					Graphics.HCENTER | Graphics.TOP);

			messageBox.paint(g);
			
			g.setColor(0xff0000);
			g.drawString("\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \"5\"", device.getCenterX(), screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
	}


  // 大关地图
  private void paintLevelMap( Graphics g )
  {
    GameUtil.drawImage(g, GameUtil.loadImage("/gkbg.png"), 0, 0, 0);
    int x = screenWidth >> 1;
    GameUtil.drawImage(g, GameUtil.loadImage("/tbg.png"), x, 15, Graphics.TOP | Graphics.HCENTER);
    int y = 15 + GameUtil.loadImage("/xzgk.png").getHeight();
    GameUtil.drawImage(g, GameUtil.loadImage("/xzgk.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
    
    // xgkbg1.png：5列对应各大关，上行已开启，下行未开启
    Image gkboss = GameUtil.loadImage("/xgkbg1.png");
    // Columns of xgkbg1.png follow j, so the record and LEVEL_POSITIONS must not outgrow 5 entries.
    int msgModuleW = gkboss.getWidth() / 5;
    // xgkbg1.png is 5 columns by 2 rows: the top row for an opened big level, the bottom row for a
    // locked one.
    int msgModuleH = gkboss.getHeight() / 2;
    
    Image messages = GameUtil.loadImage("/xgkbgz.png");
    int msgModuleW1 = messages.getWidth();
    // xgkbgz.png holds one text row per big level, drawn only over locked slots.
    int msgModuleH1 = messages.getHeight()/5;

    int[] record = SaveStore.getInstance().getProgress();
      for (int j = 0; j < StoryBackdrop.LEVEL_POSITIONS.length; j++)
      {
    	  GameUtil.drawImage(g, GameUtil.loadImage("/xgkbg0.png"),StoryBackdrop.LEVEL_POSITIONS[j][0], StoryBackdrop.LEVEL_POSITIONS[j][1],
    		        Graphics.HCENTER | Graphics.VCENTER);
        // Only a record value of 1 draws as open, while handleInput blocks entry only on 0.
        if (record[j] == 1)
        {
          GameUtil.drawRegion(g, gkboss, msgModuleW * j, 0, msgModuleW, msgModuleH, 0, StoryBackdrop.LEVEL_POSITIONS[j][0], StoryBackdrop.LEVEL_POSITIONS[j][1],
            Graphics.HCENTER | Graphics.VCENTER);

        } else
        {
          GameUtil.drawRegion(g, gkboss, msgModuleW * j, msgModuleH, msgModuleW, msgModuleH, 0, StoryBackdrop.LEVEL_POSITIONS[j][0], StoryBackdrop.LEVEL_POSITIONS[j][1],
            Graphics.HCENTER | Graphics.VCENTER);
          
          GameUtil.drawRegion(g, messages, 0, msgModuleH1 * j, msgModuleW1, msgModuleH1, 0, StoryBackdrop.LEVEL_POSITIONS[j][0], StoryBackdrop.LEVEL_POSITIONS[j][1],
                  Graphics.HCENTER | Graphics.VCENTER);
        }
          
          if(currentLevel==j)
          {
        	  // The marker is offset 10 px right and 15 px down from the selected slot's centre.
        	  GameUtil.drawImage(g, GameUtil.loadImage("/sz.png"), StoryBackdrop.LEVEL_POSITIONS[j][0]+10, StoryBackdrop.LEVEL_POSITIONS[j][1]+15,
  				        Graphics.HCENTER | Graphics.VCENTER);
          }

      }       

    drawButtons(g, (byte) 0, (byte) 1);
  }

  // 游戏地图
  private void paintMap( Graphics g )
  {
        int flag;
        Image myImage;
        if (paused)
        {
            if (isBannerShowing())
            {
                GameUtil.fillScreen(g, 0);
            }
            else
            {
                GameUtil.drawImage(g, GameUtil.loadImage("/commbg.png"), 0, 0, 0);
                int centerX = screenWidth >> 1;
                int y = 70;
                // Rows start at y 70 and step 34 px, so item 2 is centred at y 138.
                for (int i = 0; i < pauseItems.length; i++)
                {
                    flag = pauseItems[i];
                    boolean selected = i == pauseItemsSelFlag;
                    
                    myImage = GameUtil.loadImage("/pause.png");
                    
                    int myImageWidth = myImage.getWidth() / 2;
                    
                    // pause.png is 2 columns by 6 rows. The left column is the plain label and the
                    // right the highlighted one, drawn over tbg.png.
                    int myImageHeight = myImage.getHeight() / 6;

                    if (selected)
                    {
                        GameUtil.drawImage(g, GameUtil.loadImage("/tbg.png"), centerX, y, Graphics.HCENTER | Graphics.VCENTER);
                        GameUtil.drawRegion(g, myImage, myImageWidth, myImageHeight * flag, myImageWidth, myImageHeight, 0, centerX, y, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    else
                    {
                        GameUtil.drawRegion(g, myImage, 0, myImageHeight * flag, myImageWidth, myImageHeight, 0, centerX, y, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    y += 34;
                }
            }
        }
        else
        {
    	  // The stage is painted under the story overlay, so the level shows behind the text.
    	  puzzleRenderer.paint(g);
          // 显示关卡剧情
          if (storyIndex >= 0)
          {
        	 StoryBackdrop.paint(g);

        	 int x = device.getCenterX();
        	 // Portrait choice follows the level index through portraitForLevel. The message box
        	 // is moved to (30, 120) on every paint because showStory lays it out at (0, 0).
        	 GameUtil.drawImage(g, GameUtil.loadImage("/jqr" + (portraitForLevel(gateIndex + currentLevel * 3)) + ".png"), 0, 100, Graphics.BOTTOM | Graphics.LEFT);
        	 GameUtil.drawImage(g, GameUtil.loadImage("/banner.png"), x, 90, Graphics.HCENTER | Graphics.TOP);
        	 messageBox.setColor(0);
        	 messageBox.setPosition(30, 120);
        	 messageBox.paint(g);
        	 g.setColor(0xff0000);
        	 g.drawString("\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \"5\"", device.getCenterX(), screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
          }
         
          
          // The in-game buttons are drawn only when no story covers the stage.
          if (storyIndex == -1)
          {
            drawButtons(g, (byte) 2, (byte) -1);
          }
        }
    
  }

  // 根据关卡序号取剧情人物图片编号
  private static int portraitForLevel( int level )
  {
    int portrait = 0;
    if (level < 3)
      portrait = 2;
    else if (level >= 3 && level < 6)
      portrait = 3;
    else if (level >= 6 && level < 9) portrait = 4;
    else
      portrait = 5;
    return portrait;
  }

  /**
   * True only on the result screen after a loss, while failAnim is below 10. Because failAnim
   * rises once per paint in state 21, this window lasts nine paints.
   */
  public final boolean isLoseAnimating()
  {
    // 失败动画是否仍在播放
    if (state == 21 && failAnim <10&& result==1)
    {
            return true;
    }
    return false;
  }
  
  private void handleIntroInput( int key )
  {
    // Only the one key bit advances the intro. Every other key is ignored.
    if (GameUtil.hasKey(key, 32768))
    {
      advanceIntro();
    }
  }

  /**
   * Moves to the next intro page. Past the last entry of INTRO_TEXTS it sets the index to -1 and
   * opens the menu. Otherwise it lays out the text for that page.
   */
  private void advanceIntro()
  {
    introIndex++;
    if (introIndex >= StoryBackdrop.INTRO_TEXTS.length)
    {
      introIndex = -1;
      setState((byte) 3);
    } else
    {
      if (introIndex < 2)
      {
        Image img = GameUtil.loadImage("/jq0.png");
        // For the header pages the text starts 35 px below the header height and fills what is
        // left less 45 px. Example: a 60 px header on a 320 px screen gives y 95 and height 215.
        messageBox.setText(StoryBackdrop.INTRO_TEXTS[introIndex], device.getFont(), 15, img.getHeight() + 35, screenWidth -
            30, screenHeight - img.getHeight() - 25 - 20, 3);
      } else
      {
        // Later pages start the text at y 100 with full screen height. renderScreen then moves it
        // near the bottom.
        messageBox.setText(StoryBackdrop.INTRO_TEXTS[introIndex], device.getFont(), 15, 100, screenWidth - 30,
            screenHeight, 0);
      }
      messageBox.setAnchor((byte) 1);
      messageBox.setColor(0xffffff);
    }
  }

  /**
   * Paints the common background. For help (4) and credits (5) it adds the menu banner with
   * menuw.png rows 2 and 3 as titles, the same rows the main menu shows for those items.
   */
  private void paintFrame( Graphics g )
  {
    GameUtil.drawImage(g, GameUtil.loadImage("/commbg.png"), 0, 0, 0);

    int row = -1;
    switch (state)
    {
      case 4:
        row = 2;
        break;
      case 5:
        row = 3;
        break;
      default:
        break;
    }
    if (row != -1)
    {
      int centerX = screenWidth >> 1;
      GameUtil.drawImage(g, GameUtil.loadImage("/menubg.png"), centerX, 0, Graphics.TOP | Graphics.HCENTER);
      Image menuImage = GameUtil.loadImage("/menuw.png");
      int myImageHeight = menuImage.getHeight() / 8;
      GameUtil.drawRegion(g, menuImage, 0, myImageHeight * row, menuImage.getWidth(), myImageHeight, 0, centerX, 14, Graphics.TOP | Graphics.HCENTER);
    }
  }

  /**
   * Stores the new state and runs its entry step. Every call ends by releasing cached images and
   * running System.gc, which the direct state = 14 assignments elsewhere avoid.
   */
  private void setState( byte state )
  {
    this.state = state;
    // 进入新状态时的初始化
    switch (state)
    {
      case 3:
        // Reaching the menu always clears pause, the exit question and the banner through
        // setPaused.
        setPaused(false);
        break;
      case 4:
        if (messageBox == null)
        {
          messageBox = new TextBox();
        }
        // Help and credits share one layout, a box 55 px from the top and 110 px shorter than the
        // screen, and differ only in text and the setAlign value.
        messageBox.setText(device.getIntroText(), device.getFont(), 15, 55, screenWidth - 30, screenHeight - 110,
            0);
        messageBox.setColor(0xffffff);
        messageBox.setAlign(0);
        break;
      case 5:
        if (messageBox == null)
        {
          messageBox = new TextBox();
        }
        messageBox.setText(device.getCredits(), device.getFont(), 15, 55, screenWidth - 30, screenHeight - 110,
            0);
        messageBox.setColor(0xffffff);
        messageBox.setAlign(2);
        break;
      case 13:
        // Resetting failAnim here makes the next loss replay its animation.
        failAnim = 0;
        // load runs once on entry. updateScreen then feeds drawScene the values 0, 10, ..., 100,
        // eleven calls in all.
        puzzleRenderer.load(gateIndex + currentLevel * 3, currentLevel);
        progress = 0;
        break;
      case 14:
      {
        // Each entry to play restarts the game track and clears pause.
        GameEngine.getAudio().play("/game.mid", -1);
        setPaused(false);
        // 每个大关的第一小关先显示剧情
        int level = gateIndex + currentLevel * 3;
        // Only the first gate of each big level (0, 3, 6, 9, 12) opens with a story, numbered
        // currentLevel. Otherwise storyIndex -1 marks that no story is shown.
        if (level == 0)
        {
          showStory(0);
        } else if (level == 3)
        {
          showStory(1);
        } else if (level == 6)
        {
          showStory(2);
        } else if (level == 9)
        {
          showStory(3);
        } else if (level == 12)
        {
          showStory(4);
        } else
        {
          storyIndex = -1;
        }
        break;
      }
      case 16:
        // Refreshes the unlock count from SaveStore each time the gate screen opens, and clears
        // the stage left over from the last level.
        levelItemCount = SaveStore.getInstance().getLevelCount();
        if (puzzleRenderer != null) puzzleRenderer.clear();
        break;
      case 18:
        showCredits();
        break;
      case 21:
        if (result == 0)
        {
          // A win on level index n saves n + 2 unlocked gates, which opens level n + 1. Example:
          // winning level 4 (big level 1, gate 1) saves 6, so indices 0 to 5 are playable.
          SaveStore.getInstance().saveLevelCount(gateIndex + currentLevel * 3 + 2);
        }
        break;
      case 38:
        // Starts at -1 so that advanceIntro's increment lands on page 0.
        introIndex = -1;
        advanceIntro();
        break;
      case 41:
        // Each visit to the map puts the gate cursor back on the first gate.
        gateIndex = 0;
        break;
      case 42:
      {
        // 每个大关的最后一小关过关后显示剧情
        int level = gateIndex + currentLevel * 3;
        // Only the last gate of each big level has ending text. updateScreen sends level 14 to
        // state 43 instead, so only 2, 5, 8 and 11 reach this from play.
        if (level == 2)
        {
          showEndingStory(0);
        } else if (level == 5)
        {
          showEndingStory(1);
        } else if (level == 8)
        {
          showEndingStory(2);
        } else if (level == 11)
        {
          showEndingStory(3);
        } else if (level == 14)
        {
          showEndingStory(4);
        }
        break;
      }
      case 43:
    	  if (messageBox == null)
          {
            messageBox = new TextBox();
          }
          // Sets the rescue text in red, using the same 55 px box as the help and credits screens.
          messageBox.setText("\u041f\u0440\u0438\u043d\u0446\u0435\u0441\u0441\u044b \u0431\u044b\u043b\u0438 \u0441\u043f\u0430\u0441\u0435\u043d\u044b. \u041e\u043d\u0438 \u0432\u0435\u0440\u043d\u0443\u043b\u0438\u0441\u044c...", device.getFont(), 15, 55, screenWidth - 30, screenHeight - 110,
              0);
          messageBox.setColor(0xff0000);
          messageBox.setAlign(0);
          messageBox.setAnchor((byte) 1);
         break;
      default:
        break;
    }
    GameUtil.releaseMemory();
    System.gc();
  }

  /**
   * Loads the opening text for big level type into the shared message box at (0, 0), 60 px
   * narrower than the screen and 100 px tall. Painting later moves it into place.
   */
  private void showStory( int type )
  {
    // storyIndex is the shown story number, and key handling checks it before anything
    // else.
    storyIndex = type;
    String content = StoryBackdrop.OPENING_TEXTS[type];
    messageBox.setText(content, device.getFont(), 0, 0, screenWidth - 60, 100, 5);
    messageBox.setAnchor((byte) 1);
    messageBox.setColor(0xffffff);
    messageBox.setVisible(true);
  }

  /**
   * Like showStory, but takes ENDING_TEXTS and is used only on entry to state 42.
   */
  private void showEndingStory( int type )
  {
    storyIndex = type;
    String content = StoryBackdrop.ENDING_TEXTS[type];
    messageBox.setText(content, device.getFont(), 0, 0, screenWidth - 60, 100, 5);
    messageBox.setAnchor((byte) 1);
    messageBox.setColor(0xffffff);
    messageBox.setVisible(true);
  }


  /**
   * Advances loading and play once per tick. Other states do nothing here.
   */
  public final void updateScreen()
  {
    switch (state)
    {
      case 13:
        // drawScene runs before the check, so the value 100 is drawn in the same tick that enters
        // play.
        puzzleRenderer.drawScene(progress);
        if (progress >= 100)
        {
          progress = 100;
          setState((byte) 14);
          return;
        }
        progress += 10;
        break;
      case 14:
        if (!paused)
        {
          puzzleRenderer.update();
          // Any result other than -1 ends the level on this tick.
          result = puzzleRenderer.checkResult();
          if (result != -1)
          {
            // A win on the last gate of big levels 0 to 3 (index 2, 5, 8 or 11) opens the ending
            // story. A win on index 14 opens the rescue screen. Every other win or loss goes to
            // the result screen.
            if (result == 0 && gateIndex + currentLevel * 3 == 2)
            {
              setState((byte) 42);
              return;
            }else if (result == 0 && gateIndex + currentLevel * 3 == 5)
            {
              setState((byte) 42);
              return;
            }else if (result == 0 && gateIndex + currentLevel * 3 == 8)
            {
              setState((byte) 42);
              return;
            }else if (result == 0 && gateIndex + currentLevel * 3 == 11)
            {
              setState((byte) 42);
              return;
            }else if (result == 0 && gateIndex + currentLevel * 3 == 14)
            {
              setState((byte) 43);
              return;
            }else {
            	setState((byte) 21);
                return;
            	}

          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Setting pause either way moves the cursor back to the first item and closes the exit question
   * and the back-to-menu banner.
   */
  private void setPaused( boolean v )
  {
    paused = v;
    pauseItemsSelFlag = 0;
    setExitQuestion(false);
    setBannerShowing(false);
  }
}
