/*
 * Runs the talk-area missions of one map and remembers which ones are finished. loadSave loads the
 * map's TalkTable and restores the flag array from record 1 of the "mission_save" record store.
 * update and checkFireArea then look up the area under the focus point set by setFocus, and if
 * that area's flag is 0, beginMission opens a dialog along the bottom of the screen. update
 * advances the dialog and follows each line's link to the next line; on the last line it may set
 * the area's flag to -1 and write every flag back with saveFlags, then waits through a cooldown.
 * loadSave must run before update, checkFireArea or the draw methods, because they use the table
 * and dialog it creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class MissionController {
   /**
    * Counts updates spent in state 2 and goes back to 0 when that cooldown ends.
    */
   private byte idleTicks = 0;
   /**
    * 0 waits for an area to be entered, 1 shows a dialog, 2 is the cooldown after a dialog ends.
    */
   private byte state = 0; // Current State
   /**
    * Point tested against the talk areas, set by the caller through setFocus.
    */
   private int focusX = 0;
   private int focusY = 0;
   private TalkTable talkTable; // Dialogue Table
   private ScrollTextBox dialog;
   private int missionIndex; // index of the talk area
   private int missionId;
   /**
    * Row for the running area from TalkTable.getArea; update reads index 1 as the area number for
    * the flag index and index 8 to decide whether finishing marks the area done.
    */
   private int[] areaData;
   /**
    * Events of the current line: index 1 is passed to dialog.show and index 2 is the next talk id,
    * or -1 when the conversation ends.
    */
   private byte[] eventData;
   private String lineText;
   byte mapId = 0;
   private int touchedArea = 0;

	/**
	 * Mission flags, indexed by mapId * 100 + area number.
	 * 0 means the mission can still be started, -1 means it is done.
	 */
   public byte[] flags = new byte[9999];
   /**
    * Last computed flag index; map 3 with area 7 gives 3 * 100 + 7 = 307.
    */
   private int flagIndex = 0;
   private RecordStore recordStore;

   public MissionController() {
      // Initialize all flags to 0s
      this.clearFlags();
   }

   /**
    * Loads the saved mission flags from the record store
    * @param mapId map whose dialogue table is loaded
    */
   public final void loadSave(byte mapId) {
      this.mapId = mapId;
      if(this.dialog == null) {
			// Instance of the class used to handle dialog displays
         this.dialog = new ScrollTextBox();
      }

      if(this.talkTable == null) {
         this.talkTable = new TalkTable();
      }

      this.talkTable.loadTalk(mapId);

      try {
         // Creating the store when it is missing leaves it empty, so getRecord(1) throws and the
         // catch writes the current flags as record 1.
         this.recordStore = RecordStore.openRecordStore("mission_save", true);
         if(this.recordStore.getRecord(1) == null) {
            this.saveFlags();
         }
      } catch (Exception e) {
         GameObject.logLine("没有记录存档");
         this.saveFlags();
      }

      try {
         // Replaces the whole array with the stored bytes, so its length becomes whatever was
         // saved.
         this.flags = this.recordStore.getRecord(1);
         this.recordStore.closeRecordStore();
      } catch (RecordStoreNotOpenException e) {
         e.printStackTrace();
      } catch (InvalidRecordIDException e) {
         e.printStackTrace();
      } catch (RecordStoreException e) {
         e.printStackTrace();
      }

      GameObject.logLine("READ_over");
      GameObject.logLine("读取完毕");
   }

   public final void setFocus(int x, int y) {
      this.focusX = x;
      this.focusY = y;
   }

   public final void startMission(int index) {
      this.beginMission(index); // Perform the rest of task start
   }

	/**
	 * Start Mission
	 * Used by startMission and by update
	 * 
	 * @param index
	 */
   private void beginMission(int index) {
      GameCanvas2.instance.battleScreen.releaseAllKeys();
      // Both this controller and GameCanvas enter state 1 before the area row, first line and its
      // events are loaded.
      GameCanvas.state = 1;
      this.state = 1;
      this.missionIndex = index;
      this.areaData = this.talkTable.getArea(this.missionIndex);
      this.missionId = this.talkTable.getAreaEvent(this.missionIndex);
      this.lineText = this.talkTable.getText(this.missionId);
      this.eventData = this.talkTable.getEvents(this.missionId);
      // The box spans the full screen width and the bottom 80 pixels.
      this.dialog.show(ScrollTextBox.smallFont, this.lineText, this.eventData[1], (Image)null, GameConfig.screenX,  GameConfig.screenHeight - 80, GameConfig.screenWidth, 80);
   }

   /**
    * Does the same test as state 0 of update but passes 0 instead of 1 to findArea, and it runs
    * whenever called, whatever the current state.
    */
   public final void checkFireArea() {
      if(this.talkTable.loaded) {
				// Find the talk area the hero stands in
         this.touchedArea = this.talkTable.findArea(0, this.focusX, this.focusY);
          // findArea gives -1 when the point lies in no area, so nothing starts.
          switch (touchedArea) {
              case -1:
                  return;
          }
          flagIndex = mapId * 100 + touchedArea;
          GameObject.logLine("当前按键检测任务碰撞块为: " + flagIndex);
          // Only flag 0 starts a mission; finished areas hold -1 and are skipped.
          switch (flags[flagIndex]) {
              case 0:
                  this.beginMission(touchedArea);
                  break;
              default:
                  return;
          }
      }
   }

   public final void handleDialogKey(int key) {
      this.dialog.onKey(key);
   }

	/**
	 * Draws the current dialogue information, mission and speech info
	 * @param graphics Graphics instance
	 */
	public final void drawDialog(Graphics graphics) {
		if(this.talkTable.loaded) {
			this.dialog.paint(graphics);
		}
   }

	/**
	 * Calls DrawArea on Tile Map
	 * @param graphics Graphics Instance
	 */
	public final void drawAreas(Graphics graphics) {
		if(GameConfig.debugMode) {
			this.talkTable.drawAreas(graphics);
		}
   }

   public final void update() {
      switch(this.state) {
		 case 1: // Dialogue running
				  if (this.talkTable.loaded) {
					  this.dialog.update(3);
					  // Nothing else happens until ScrollTextBox reports state 5.
					  if (ScrollTextBox.getState() == 5) {
						  if (this.eventData[2] == -1) {
							  GameObject.logLine("结束运行对话");

							  // Only areas with 0 at index 8 are marked done; any other value
							  // leaves the flag at 0, so the area can fire again after the
							  // cooldown.
							  switch (this.areaData[8]) {
								  case 0:
									  // The index uses areaData[1] rather than missionIndex.
									  this.flags[this.mapId * 100 + this.areaData[1]] = -1;
									  this.saveFlags();
									  break;
							  }

							  // Control goes back to the script player if one is running;
							  // otherwise GameCanvas returns to state 0.
							  if (ScriptPlayer.running) {
								  GameCanvas.state = 2;
							  } else {
								  GameCanvas.state = 0;
							  }

							  this.state = 2;
						  } else {
							  // The chain continues: eventData[2] names the next line, whose text
							  // and events replace the current ones, and the dialog is shown again
							  // while staying in state 1.
							  this.missionId = this.eventData[2];
							  this.lineText = this.talkTable.getText(this.missionId);
							  this.eventData = this.talkTable.getEvents(this.missionId);
							  this.dialog.show(ScrollTextBox.smallFont, this.lineText, this.eventData[1], (Image) null, GameConfig.screenX, GameConfig.screenHeight - 80, GameConfig.screenWidth, 80);
						  }

					  }
				  }
				  break;
		 case 2:
			// idleTicks climbs from 0 to 100, so the cooldown lasts 101 updates before areas are
			// checked again.
			if(this.idleTicks < 100) {
				++this.idleTicks;
			} else {
				this.idleTicks = 0;
				this.state = 0;
			}
			break;
		 case 0:
			if(this.talkTable.loaded) {
				// Find the talk area the hero stands in
				this.touchedArea = this.talkTable.findArea(1, this.focusX, this.focusY);
                 switch (touchedArea) {
                     case -1:
                         return;
                 }

                 this.flagIndex = this.mapId * 100 + this.touchedArea;
                 switch(this.flags[this.flagIndex]) {
                     case 0:
                         // Repeats the lookup with the same arguments, which gives touchedArea as
                         // long as the focus has not changed.
                         this.beginMission(this.talkTable.findArea(1, this.focusX, this.focusY));
                         break;
                     default:
                         return;
                 }
			}
   	 }
   }

   /**
    * Resets all mission flags to 0
    */
   final void clearFlags() {
      for(int i = 0; i < this.flags.length; ++i) {
         this.flags[i] = 0;
      }

   }

   final void saveFlags() {
      try {
         this.recordStore = RecordStore.openRecordStore("mission_save", true);
         // A next id of 1 means the store holds no records yet; a one-byte placeholder makes
         // record 1 exist so setRecord can overwrite it.
         if(this.recordStore.getNextRecordID() == 1) {
            this.recordStore.addRecord(new byte[1], 0, 1);
         }

         // Stores the whole flags array as record 1, replacing its previous contents.
         this.recordStore.setRecord(1, this.flags, 0, this.flags.length);
         this.recordStore.closeRecordStore();
      } catch (RecordStoreFullException e) {
         e.printStackTrace();
      } catch (RecordStoreNotFoundException e) {
         e.printStackTrace();
      } catch (RecordStoreException e) {
         e.printStackTrace();
      }

      GameObject.logLine("SAVE_over");
   }
}
