/*
 * Persists hero progress in record 1 of the RMS store named by storeName. The record starts with a
 * header int, where -1 means no save, followed by ten ints: health, max health, mana, max mana,
 * experience, level, kills, map, entry x and entry y. The constructor adds a record holding only
 * -1 when the store is empty. saveData overwrites that record from live game state, loadData reads
 * it back into values and Portal, and hasSave checks the header. Each method opens and closes the
 * store itself and swallows storage errors.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SaveData {
    private RecordStore store;
    private String storeName = "JLHD";
    /**
     * Copy of the ten saved ints, in record order after the header.
     */
    public int[] values = new int[10];

    public SaveData() {
        try {
            // If the store cannot be opened, construction stops without creating a record, and
            // later calls end in their own catch blocks.
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException rsex1) {
            return;
        }

        // if record store is empty, initialise it
        try {
            // A new store gets one record holding only -1. RMS gives the first record id 1, which
            // the other methods use, and hasSave reports false for this record.
            if (store.getNumRecords() == 0) {
                // generate initial data.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    dos.writeInt(-1);
                    byte[] buffer = baos.toByteArray();
                    store.addRecord(buffer, 0, buffer.length);
                    dos.close();
                    baos.close();
                } catch (Exception exp) {
                    System.out.println("RMS init Err");
                } finally {
                    try {
                        dos.close();
                        baos.close();
                    } catch (IOException stdex2) {
                    }
                }
            }

            store.closeRecordStore();
        } catch (RecordStoreException rsex2) {
        }
    }

    public final void loadData() {
        byte[] buffer = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // Any RMS failure leaves buffer null, and the method returns without changing values
            // or Portal.
            buffer = store.getRecord(1);
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException rsnoex) {
        } catch (InvalidRecordIDException iridex) {
        } catch (RecordStoreException rsex) {
        }
        if (buffer == null) {
            return;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        DataInputStream dis = new DataInputStream(bais);

        try {
            // Skips the header. A record holding only the initial -1 has nothing after it, so the
            // next readInt throws EOFException, an IOException. The error is then logged and
            // values and Portal stay unchanged.
            dis.readInt();
            for (int i = 0; i < this.values.length; i++) {
                this.values[i] = dis.readInt();
            }

            // The map, entry x and entry y are pushed into Portal, with the map narrowed to a
            // byte.
            Portal.currentMap = (byte)this.values[7];
            Portal.entryX = this.values[8];
            Portal.entryY = this.values[9];

            for (int i = 0; i < this.values.length; i++) {
                System.out.println(new StringBuffer().append("rmsData").append(i).append(":  ").append(this.values[i]).toString());
            }
            System.out.println("***游戏中数据读取完成**************");
            bais.close();
        } catch (IOException ioex) {
            System.out.println("游戏数据读取出错**************");
        }
    }

    public final void saveData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            try {
                // Header 0 marks a real save for hasSave. The full record is 11 ints, or 44 bytes.
                dos.writeInt(0);
                dos.writeInt(GameCanvas.stage.hero.health);
                dos.writeInt(GameCanvas.stage.hero.maxHealth);
                dos.writeInt(GameCanvas.stage.hero.mana);
                dos.writeInt(GameCanvas.stage.hero.maxMana);
                dos.writeInt(GameCanvas.stage.hero.experience);
                dos.writeInt(GameCanvas.stage.hero.level);
                dos.writeInt(GameCanvas.hud.getKills());
                dos.writeInt(Portal.currentMap);
                dos.writeInt(Portal.entryX);
                dos.writeInt(Portal.entryY);

                // values is refreshed to match exactly what was written.
                this.values[0] = GameCanvas.stage.hero.health;
                this.values[1] = GameCanvas.stage.hero.maxHealth;
                this.values[2] = GameCanvas.stage.hero.mana;
                this.values[3] = GameCanvas.stage.hero.maxMana;
                this.values[4] = GameCanvas.stage.hero.experience;
                this.values[5] = GameCanvas.stage.hero.level;
                this.values[6] = GameCanvas.hud.getKills();
                this.values[7] = Portal.currentMap;
                this.values[8] = Portal.entryX;
                this.values[9] = Portal.entryY;

                System.out.println(new StringBuffer().append("GameGame.rm.p1.hp: ").append(GameCanvas.stage.hero.health).toString());
                System.out.println(new StringBuffer().append("GameGame.rm.p1.hpMAX: ").append(GameCanvas.stage.hero.maxHealth).toString());
                System.out.println(new StringBuffer().append("GameGame.rm.p1.mp: ").append(GameCanvas.stage.hero.mana).toString());
                System.out.println(new StringBuffer().append("GameGame.rm.p1.mpMAX: ").append(GameCanvas.stage.hero.maxMana).toString());
                System.out.println(new StringBuffer().append("GameGame.rm.p1.exp: ").append(GameCanvas.stage.hero.experience).toString());
                System.out.println(new StringBuffer().append("GameGame.rm.p1.level : ").append(GameCanvas.stage.hero.level).toString());
                System.out.println(new StringBuffer().append("GameGame.ui.getKillMax(): ").append(GameCanvas.hud.getKills()).toString());
                System.out.println(new StringBuffer().append("MapGoTo.MAP_ID: ").append(Portal.currentMap).toString());
                System.out.println(new StringBuffer().append("MapGoTo.playerX: ").append(Portal.entryX).toString());
                System.out.println(new StringBuffer().append("MapGoTo.playerY: ").append(Portal.entryY).toString());

                byte[] buffer = baos.toByteArray();
                store = RecordStore.openRecordStore(storeName, true);
                // setRecord needs record 1 to exist already, which the constructor provides. Any
                // failure here is only logged.
                store.setRecord(1, buffer, 0, buffer.length);
                store.closeRecordStore();
                System.out.println("***游戏中数据存储完成**************");
            } catch (Exception exp) {
                System.out.println("游戏数据存储出错**************");
            }
        } finally {
            try {
                dos.close();
                baos.close();
            } catch (IOException stdex2) {
            }
        }
    }

    public final boolean hasSave() {
        int dataValue = -1;

        try {
            store = RecordStore.openRecordStore(storeName, true);
            byte[] buffer = store.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dis = new DataInputStream(bais);
            // Only the header is read. A missing store or record or any exception keeps -1 and
            // returns false, while a record written by saveData, with header 0, returns true.
            dataValue = dis.readInt();
            bais.close();
            dis.close();
            store.closeRecordStore();
        } catch (Exception exp) {
        }

        return dataValue != -1;
    }
}
