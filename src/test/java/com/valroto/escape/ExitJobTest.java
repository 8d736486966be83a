/*
 * Drives the running game from its sound question through the main menu to the exit question,
 * answers yes with the left soft key and checks the results: the emulator no longer runs the same
 * MIDlet, and the settings store holds a true sound flag followed by a volume of 200, read back in
 * the order Settings.save writes them.
 */
package com.valroto.escape;

import static com.valroto.escape.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 6: yes to the exit question saves the settings and closes the MIDlet.
 */
public class ExitJobTest {

    private static boolean settingsSaved() {
        String[] stores = RecordStore.listRecordStores();
        return stores != null && Arrays.asList(stores).contains("settings");
    }

    @Test
    public void yesSavesTheSettingsAndClosesTheMidlet() throws Exception {
        GameView view = boot();
        press(LEFT_SOFT, () -> view.state == 3);
        // Left from the first item wraps to item 4, the exit.
        press(LEFT, () -> intOf(view, "menuItemsSelFlag") == 4);
        press(KEY_5, () -> view.isExitQuestionOpen());
        GameMidlet midlet = GameMidlet.getInstance();
        // The store appearing is the sign that the answer has been handled on the game thread.
        press(LEFT_SOFT, () -> settingsSaved());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        RecordStore store = RecordStore.openRecordStore("settings", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertTrue(in.readBoolean());
        assertEquals(200, in.readInt());
    }
}
