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
   private byte idleTicks = 0;
   private byte state = 0; // Current State
   private int focusX = 0;
   private int focusY = 0;
   private TalkTable map; // Dialogue Table
   private ScrollTextBox dialog;
   private int missionIndex; // Area.Index
   private int missionId;
   private int[] missionData;
   private byte[] eventData;
   private String missionName;
   byte areaIndex = 0;
   private int touchedArea = 0;

	/**
	 * Mission flags, indexed by areaIndex * 100 + area number.
	 * 0 means the mission can still be started, -1 means it is done.
	 */
   public byte[] flags = new byte[9999];
   private int flagIndex = 0;
   private RecordStore recordStore;

   public MissionController() {
      // Initialize all flags to 0s
      this.clearFlags();
   }

   /**
    * Loads the saved mission flags from the record store
    * @param areaIndex area whose dialogue table is loaded
    */
   public final void loadSave(byte areaIndex) {
      this.areaIndex = areaIndex;
      if(this.dialog == null) {
			// Instance of the class used to handle dialog displays
         this.dialog = new ScrollTextBox();
      }

      if(this.map == null) {
         this.map = new TalkTable();
      }

      this.map.loadTalk(areaIndex);

      try {
         this.recordStore = RecordStore.openRecordStore("mission_save", true);
         if(this.recordStore.getRecord(1) == null) {
            this.saveGame();
         }
      } catch (Exception e) {
         GameObject.logLine("没有记录存档");
         this.saveGame();
      }

      try {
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
      GameCanvas.state = 1;
      this.state = 1;
      this.missionIndex = index;
      this.missionData = this.map.getArea(this.missionIndex);
      this.missionId = this.map.getAreaEvent(this.missionIndex);
      this.missionName = this.map.getText(this.missionId);
      this.eventData = this.map.getEvents(this.missionId);
      this.dialog.show(ScrollTextBox.smallFont, this.missionName, this.eventData[1], (Image)null, GameConfig.screenX,  GameConfig.screenHeight - 80, GameConfig.screenWidth, 80);
   }

   public final void checkTouch() {
      if(this.map.loaded) {
				// Pass touch event to the map thingy
         this.touchedArea = this.map.findArea(0, this.focusX, this.focusY);
          switch (touchedArea) {
              case -1:
                  return;
          }
          flagIndex = areaIndex * 100 + touchedArea;
          GameObject.logLine("当前按键检测任务碰撞块为: " + flagIndex);
          switch (flags[flagIndex]) {
              case 0:
                  this.beginMission(touchedArea);
                  break;
              default:
                  return;
          }
      }
   }

   public final void setDialogMode(int key) {
      this.dialog.onKey(key);
   }

	/**
	 * Draws the current dialogue information, mission and speech info
	 * @param graphics Graphics instance
	 */
	public final void drawDialog(Graphics graphics) {
		if(this.map.loaded) {
			this.dialog.paint(graphics);
		}
   }

	/**
	 * Calls DrawArea on Tile Map
	 * @param graphics Graphics Instance
	 */
	public final void drawMap(Graphics graphics) {
		if(GameConfig.debugMode) {
			this.map.drawAreas(graphics);
		}
   }

   public final void update() {
      switch(this.state) {
		 case 1: // Dialogue running
				  if (this.map.loaded) {
					  this.dialog.update(3);
					  if (ScrollTextBox.getState() == 5) {
						  if (this.eventData[2] == -1) {
							  GameObject.logLine("结束运行对话");

							  switch (this.missionData[8]) {
								  case 0:
									  this.flags[this.areaIndex * 100 + this.missionData[1]] = -1;
									  this.saveGame();
									  break;
							  }

							  if (ScriptPlayer.running) {
								  GameCanvas.state = 2;
							  } else {
								  GameCanvas.state = 0;
							  }

							  this.state = 2;
						  } else {
							  this.missionId = this.eventData[2];
							  this.missionName = this.map.getText(this.missionId);
							  this.eventData = this.map.getEvents(this.missionId);
							  this.dialog.show(ScrollTextBox.smallFont, this.missionName, this.eventData[1], (Image) null, GameConfig.screenX, GameConfig.screenHeight - 80, GameConfig.screenWidth, 80);
						  }

					  }
				  }
				  break;
		 case 2:
			if(this.idleTicks < 100) {
				++this.idleTicks;
			} else {
				this.idleTicks = 0;
				this.state = 0;
			}
			break;
		 case 0:
			if(this.map.loaded) {
				// Pass touch event to the map thingy
				this.touchedArea = this.map.findArea(1, this.focusX, this.focusY);
                 switch (touchedArea) {
                     case -1:
                         return;
                 }

                 this.flagIndex = this.areaIndex * 100 + this.touchedArea;
                 switch(this.flags[this.flagIndex]) {
                     case 0:
                         this.beginMission(this.map.findArea(1, this.focusX, this.focusY));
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
   private void clearFlags() {
      for(int i = 0; i < this.flags.length; ++i) {
         this.flags[i] = 0;
      }

   }

   private void saveGame() {
      try {
         this.recordStore = RecordStore.openRecordStore("mission_save", true);
         if(this.recordStore.getNextRecordID() == 1) {
            this.recordStore.addRecord(new byte[1], 0, 1);
         }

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
