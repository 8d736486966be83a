package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * 设置存档：声音开关与音量
 */
public final class Settings {
    /** The settings' own record store, beside the progress store. */
    static final String STORE_NAME = "settings";

    private Settings() {
    }

    /**
     * Writes the sound switch and the volume as record 1: a boolean, then an int.
     */
    public static void save() {
        RecordStore store = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(baos);
            output.writeBoolean(GameEngine.getAudio().isEnabled());
            output.writeInt(GameEngine.getInstance().getVolume());
            byte[] data = baos.toByteArray();
            store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            // 出错时忽略，设置不保存
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                    // 出错时忽略
                }
            }
        }
    }
}
