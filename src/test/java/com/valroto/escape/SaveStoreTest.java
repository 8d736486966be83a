/*
 * Checks SaveStore's record byte by byte: after boot the level count is 1, a lower save after a
 * higher one keeps the higher, and the record store named by GameEngine holds one record read back
 * as six big-endian ints.
 */
package com.valroto.escape;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.GameEngine;

public class SaveStoreTest {

    @Test
    public void theRecordKeepsTheLevelAndTheOpenPlacesAndOnlyRises() throws Exception {
        Phone.boot();
        SaveStore save = SaveStore.getInstance();
        assertEquals(1, save.getLevelCount());
        save.saveLevelCount(7);
        // Saving 5 after 7 must leave 7 stored.
        save.saveLevelCount(5);

        RecordStore store = RecordStore.openRecordStore(GameEngine.getInstance().getRecordName(), false);
        assertEquals(1, store.getNumRecords());
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        // 24 bytes are six 4-byte ints: the level count, then one flag for each of five places.
        assertEquals(24, record.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        assertEquals(7, in.readInt());
        int[] places = {1, 0, 1, 0, 0};
        for (int i = 0; i < places.length; i++) {
            assertEquals("place " + i, places[i], in.readInt());
        }
    }
}
