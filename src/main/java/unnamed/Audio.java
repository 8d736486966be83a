package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 背景音乐：通过 MMAPI 播放 MIDI 资源
 */
public class Audio {
    private boolean enabled;
    private Player player;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Plays a MIDI resource in place of the current one; a loop count of -1 repeats it until
     * stop. Nothing plays while the sound is off.
     */
    public void play(String resource, int loopCount) {
        if (!enabled) {
            return;
        }
        stop();
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            // 播放失败时忽略，游戏继续
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
                player.close();
            } catch (Exception e) {
                // 出错时忽略
            }
            player = null;
        }
    }
}
