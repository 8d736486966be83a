/*
 * Persists the player's furthest level and five progress flags in a record store named by the
 * engine. They are kept as one record of six ints: the level, then the flags. getInstance builds
 * the single instance, writes the defaults if the store is empty or otherwise reads record 1 back,
 * and closes the store again. saveLevelCount raises the level, sets the matching flag and rewrites
 * the same record. Every access opens the store and closes it in a finally block. Read and write
 * errors are swallowed, so the in-memory values stay whatever they were.
 */
package com.valroto.escape;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.GameEngine;

/**
 * 存档记录
 */
public class SaveStore {

    private static SaveStore instance = null;

    /**
     * 当前玩家到达的关卡
     */
    private int level = 1;

    /**
     * Index 0 starts at 1, and saveLevelCount sets indexes 1 to 4 as level bands are reached. The
     * flags are written and read in index order, after the level.
     */
    private int[] flags = new int[] {
        1, 0, 0, 0, 0
    };

    /**
     * Read from the engine in the constructor. It must be at least two characters long, or
     * openStore throws.
     */
    private String recordName = "";

    /**
     * 记录存储
     */
    private RecordStore recordStore = null;

    /**
     * 单件模式
     */
    public static SaveStore getInstance() {
        if (instance != null)
            return instance;
        instance = new SaveStore();
        instance.openStore();
        try {
            // 查看当前数量
            int count = instance.getStore().getNumRecords();
            // First run: the defaults are written as one 24-byte record of six ints. The else
            // branch and saveLevelCount later address it as record 1.
            if (count == 0) {
                // 没纪录过
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(baos);
                // 写出等级
                output.writeInt(instance.level);
                // 写出flags
                for (int i = 0; i < instance.flags.length; i++)
                    output.writeInt(instance.flags[i]);
                byte[] data = baos.toByteArray();
                instance.getStore().addRecord(data, 0, data.length);
            } else {
                // 已经有存储记录，加载数据
                byte[] data = instance.getStore().getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(bais);
                // The read order must match the write order above: level first, then flags[0] to
                // flags[4].
                instance.level = input.readInt();
                for (int i = 0; i < instance.flags.length; i++)
                    instance.flags[i] = input.readInt();
            }
        } catch (Exception e) {
            // 出错时忽略，保留当前数据
        } finally {
            // Closing in finally leaves the store closed between calls, so the next access reopens
            // it.
            instance.closeStore();
        }
        return instance;
    }

    /**
     * 私有化构造
     */
    private SaveStore() {
        recordName = GameEngine.getInstance().getRecordName();
    }

    /**
     * 打开存储
     */
    private void openStore() {
        // Checked before opening. In getInstance this call sits outside the try, so the exception
        // propagates to the caller.
        if (recordName == null || recordName.length() < 2) {
            throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
        }
        try {
            if (recordStore == null) {
                // The second argument creates the store if it does not exist yet.
                recordStore = RecordStore.openRecordStore(recordName, true);
            }
        } catch (RecordStoreNotOpenException rse) {
            rse.printStackTrace();
        } catch (RecordStoreException re) {
            re.printStackTrace();
        }
    }

    /**
     * 关闭存储
     */
    private void closeStore() {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (RecordStoreNotOpenException rse) {
                rse.printStackTrace();
            } catch (RecordStoreException re) {
                re.printStackTrace();
            }
            // Cleared even when closing failed, so getStore opens a fresh handle next time.
            recordStore = null;
        }
    }

    /**
     * 得到Rms 存储器
     */
    private RecordStore getStore() {
        // 如果没有打开存储记录打开存储记录
        if (recordStore == null) {
            // Reopens on demand, so callers still get a store after closeStore has cleared the
            // handle.
            openStore();
        }
        return recordStore;
    }

    /**
     * 当前等级
     */
    public final int getLevelCount() {
        return level;
    }

    /**
     * 得到Flag值
     */
    public final int[] getProgress() {
        // Returns the live array, not a copy: any change a caller makes alters what the next save
        // writes.
        return flags;
    }

    /**
     * 设置当前等级
     */
    public final void saveLevelCount(int level) {
        // Only forward progress up to level 15 is saved. With level 5, saveLevelCount(8) stores 8
        // and sets flags[2], while saveLevelCount(3) or saveLevelCount(16) changes nothing.
        if (this.level < level && level <= 15) {
            this.level = level;
            // 按等级区间设置对应的标记
            if (level >= 4 && level < 7)
                flags[1] = 1;
            else if (level >= 7 && level < 10)
                flags[2] = 1;
            else if (level >= 10 && level < 13)
                flags[3] = 1;
            else if (level >= 13)
                flags[4] = 1;
            // 开始保存
            instance.openStore();
            try {
                // 查看当前数量
                int count = instance.getStore().getNumRecords();
                if (count == 0) {
                    // 没纪录过
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(baos);
                    // 写出等级
                    output.writeInt(instance.level);
                    // 写出flags
                    for (int i = 0; i < instance.flags.length; i++)
                        output.writeInt(instance.flags[i]);
                    byte[] data = baos.toByteArray();
                    instance.getStore().addRecord(data, 0, data.length);
                } else {
                    // 已经有存储记录，保存现在的纪录
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(baos);
                    // 写出等级
                    output.writeInt(instance.level);
                    // 写出flags
                    for (int i = 0; i < instance.flags.length; i++)
                        output.writeInt(instance.flags[i]);
                    byte[] data = baos.toByteArray();
                    // Overwrites record 1 in place with the updated level and flags.
                    instance.getStore().setRecord(1, data, 0, data.length);
                }
            } catch (Exception e) {
                // 出错时忽略，保留当前数据
            } finally {
                instance.closeStore();
            }
        }
    }

}
