/*
 * Runs the game screen as a state machine on the static state byte, which picks what paint, update
 * and the key handlers do on each frame. The map, stage, mission controller, script player and HUD
 * are static and are built in the constructor only when null, so a later canvas reuses them.
 * Script events come back through accept, which moves into and out of script mode and feeds in key
 * presses. start and continueGame either send intro ids to the intro scene or load a map's parts
 * in order and switch to play. After destroy the static fields are null, so a new canvas must be
 * built before the next paint or update.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas implements Callback3 {
	// Screen mode: 0 play, 1 dialog, 2 script, 3 menu panel, 4 map change, 5 intro
	public static byte state = 0;

	public static GameMap map;
	public static StageScene stage;
	public static MissionController missionController;
	public static ScriptPlayer scriptPlayer;
	public static GameHud hud;

	private IntroScene introScene;

	GameCanvas() {

		// Built only for its constructor's side effects; the instance is not kept.
		new NpcConfig();

		if (map == null) {
			map = new GameMap();
		}
		if (stage == null) {
			stage = new StageScene();
		}
		if (missionController == null) {
			missionController = new MissionController();
		}
		if (scriptPlayer == null) {
			scriptPlayer = new ScriptPlayer();
			// The listener is set only when the script player is created, so script events reach
			// accept.
			scriptPlayer.setListener(this);
		}
		if (hud == null) {
			hud = new GameHud();
		}
		if (introScene == null) {
			introScene = new IntroScene();
		}
		// Reset to play even when the parts were reused from an earlier canvas.
		state = 0;
                ScreenWipe.init(GameConfig.screenWidth, GameConfig.screenHeight);
	}

	/**
	 * The negative ids listed open the intro scene in state 5. Any other id, including unlisted
	 * negatives such as -5, is loaded as a map: map, stage, mission save, then script, sprites and
	 * play state.
	 */
	public final void start(byte mapId) {
		switch (mapId) {
			case -12: {
				this.introScene.setPhase((byte) -12);
				state = 5;
				return;
			}
			case -11: {
				this.introScene.setPhase((byte) -11);
				state = 5;
				return;
			}
			case -10: {
				this.introScene.setPhase((byte) -10);
				state = 5;
				return;
			}
			case -9: {
				this.introScene.setPhase((byte) -9);
				state = 5;
				return;
			}
			case -8: {
				this.introScene.setPhase((byte) -8);
				state = 5;
				return;
			}
			case -7: {
				this.introScene.setPhase((byte) -7);
				state = 5;
				return;
			}
			case -6: {
				this.introScene.setPhase((byte) -6);
				state = 5;
				return;
			}
			case -4: {
				this.introScene.setPhase((byte) -4);
				state = 5;
				return;
			}
			case -3: {
				this.missionController.clearFlags(); // a new game deletes the previous records
				this.missionController.saveFlags();
				this.introScene.setPhase((byte) -3);
				state = 5;
				return;
			}
			default: {
				this.map.loadMap(mapId);
				this.stage.loadStage(mapId);
				this.missionController.loadSave(mapId);
				this.scriptPlayer.play(mapId);
				EffectManager.loadSprites();
				state = 0;
				return;
			}
		}
	}

	/**
	 * Resumes from Portal.currentMap. Unlike start, -12 is loaded as a map, -3 keeps the mission
	 * flags, the stage is loaded empty and the HUD kill count is synced.
	 */
	public final void continueGame() {
		switch (Portal.currentMap) {
			case -11: {
				this.introScene.setPhase((byte) -11);
				state = 5;
				return;
			}
			case -10: {
				this.introScene.setPhase((byte) -10);
				state = 5;
				return;
			}
			case -9: {
				this.introScene.setPhase((byte) -9);
				state = 5;
				return;
			}
			case -8: {
				this.introScene.setPhase((byte) -8);
				state = 5;
				return;
			}
			case -7: {
				this.introScene.setPhase((byte) -7);
				state = 5;
				return;
			}
			case -6: {
				this.introScene.setPhase((byte) -6);
				state = 5;
				return;
			}
			case -4: {
				this.introScene.setPhase((byte) -4);
				state = 5;
				return;
			}
			case -3: {
				this.introScene.setPhase((byte) -3);
				state = 5;
				return;
			}
			default: {
				this.map.loadMap(Portal.currentMap);
				this.stage.loadEmptyStage(Portal.currentMap);
				this.missionController.loadSave(Portal.currentMap);
				this.scriptPlayer.play(Portal.currentMap);
				this.hud.syncKills();
				EffectManager.loadSprites();
				state = 0;
				return;
			}
		}
	}

	/**
	 * States 0 to 4 draw the map, the stage and then the HUD, so the HUD sits on top before each
	 * state's overlay.
	 */
	public final void paint(Graphics graphics) {
		switch (state) {
			case 0: {
				map.paint(graphics);
				stage.render(graphics);
                                this.hud.drawHud(graphics, GameConfig.screenX, GameConfig.screenY);
				missionController.drawAreas(graphics);
				scriptPlayer.paint(graphics);
				break;
			}
			case 1: {
				map.paint(graphics);
				stage.render(graphics);
                                this.hud.drawHud(graphics, GameConfig.screenX, GameConfig.screenY);
				missionController.drawDialog(graphics);
				break;
			}
			case 2: {
				map.paint(graphics);
				stage.render(graphics);
                                this.hud.drawHud(graphics, GameConfig.screenX, GameConfig.screenY);
				scriptPlayer.paint(graphics);
				break;
			}
			case 3: {
				map.paint(graphics);
				stage.render(graphics);
                                this.hud.drawHud(graphics, GameConfig.screenX, GameConfig.screenY);
                                this.hud.drawMenuPanel(graphics, GameConfig.screenX, GameConfig.screenY);
				break;
			}
			case 4: {
				map.paint(graphics);
				stage.render(graphics);
                                this.hud.drawHud(graphics, GameConfig.screenX, GameConfig.screenY);
				break;
			}
			case 5: {
                                this.introScene.paint(graphics, GameConfig.screenX, GameConfig.screenY);
				break;
			}
		}
		// Drawn last in every state, even an unknown one, so the wipe covers the whole frame.
		ScreenWipe.render(graphics);
	}

	public final void keyPressed(int keyCode) {
		switch (state) {
			case 0: {
				// In play, key -5 first checks the fire area. If that opened a dialog (state 1),
				// the press is not passed to the stage as well.
				if (keyCode == -5) {
					missionController.checkFireArea();
					if (state == 1) {
						return;
					}
				}
				stage.pressKey(keyCode);
				break;
			}
			case 1: {
				missionController.handleDialogKey(keyCode);
				break;
			}
			// Keys are dropped while a script runs or the map changes; the script drives input
			// through accept instead.
			case 2:
			case 4: {
				break;
			}
			case 3: {
				hud.handleKey(keyCode);
				break;
			}
			case 5: {
				introScene.handleKey(keyCode);
				break;
			}
                        default: break;
		}
	}

	/**
	 * Only play passes releases to the stage, so releases in other states are lost; releaseAllKeys
	 * clears the held keys when script mode starts or ends.
	 */
	public static void keyReleased(int keyCode) {
		switch (state) {
			case 0: {
				stage.releaseKey(keyCode);
				break;
			}
                        default: break;
		}
	}

	public final void update() {
		switch (state) {
			case 0: {
				// The stage updates first so the mission controller and script read this frame's
				// focus.
				stage.update();
				map.update();
				missionController.setFocus(stage.focusX, stage.focusY);
				scriptPlayer.update(stage.focusX, stage.focusY);
				missionController.update();
				break;
			}
			case 1: {
				stage.update();
				map.update();
				missionController.update();
				break;
			}
			case 2: {
				stage.update();
				map.update();
				missionController.update();
				scriptPlayer.update(stage.focusX, stage.focusY);
				break;
			}
			case 3:
				break;
			// Calls Portal.gotoNextMap on every frame for as long as the state stays 4.
			case 4: {
				Portal.gotoNextMap();
				break;
			}
                        default: break;
		}
	}

	public final void releaseAllKeys() {
		// Releases the digit keys and codes -1 to -7, which are the keys the stage may see as
		// held.
		stage.releaseKey(Canvas.KEY_NUM0);
		stage.releaseKey(Canvas.KEY_NUM1);
		stage.releaseKey(Canvas.KEY_NUM2);
		stage.releaseKey(Canvas.KEY_NUM3);
		stage.releaseKey(Canvas.KEY_NUM4);
		stage.releaseKey(Canvas.KEY_NUM5);
		stage.releaseKey(Canvas.KEY_NUM6);
		stage.releaseKey(Canvas.KEY_NUM7);
		stage.releaseKey(Canvas.KEY_NUM8);
		stage.releaseKey(Canvas.KEY_NUM9);
		stage.releaseKey(-1);
		stage.releaseKey(-2);
		stage.releaseKey(-3);
		stage.releaseKey(-4);
		stage.releaseKey(-5);
		stage.releaseKey(-6);
		stage.releaseKey(-7);
	}

	/**
	 * Event 0 enters script mode and 11 leaves it, releasing every key each time. Events 1 to 4
	 * press (keyState 1) or release (keyState 0) key code -eventType. Event 5 sets the hero state
	 * to value + 6, e.g. value 3 gives 9. Event 6 only presses star or pound. Event 10 starts
	 * mission value, and 7 to 9 do nothing.
	 */
	public final void accept(int eventType, int value, int keyState) {
		switch (eventType) {
			case 0: {
				state = 2;
				ScriptPlayer.running = true;
				releaseAllKeys();
				break;
			}
			case 1: {
				switch (keyState) {
					case 0:
						stage.releaseKey(-1);
						return;
					case 1:
						stage.pressKey(-1);
						return;
					default:
						return;
				}
			}
			case 2: {
				switch (keyState) {
					case 0:
						stage.releaseKey(-2);
						return;
					case 1:
						stage.pressKey(-2);
						return;
					default:
						return;
				}
			}
			case 3: {
				switch (keyState) {
					case 0:
						stage.releaseKey(-3);
						return;
					case 1:
						stage.pressKey(-3);
						return;
					default:
						return;
				}
			}
			case 4: {
				switch (keyState) {
					case 0:
						stage.releaseKey(-4);
						return;
					case 1:
						stage.pressKey(-4);
						return;
					default:
						return;
				}
			}
			case 5: {
				switch (value) {
					case 1: {
						// Values outside 1 to 5 leave the hero unchanged.
						this.stage.hero.setState((byte) 7);
						return;
					}
					case 2: {
						this.stage.hero.setState((byte) 8);
						return;
					}
					case 3: {
						this.stage.hero.setState((byte) 9);
						return;
					}
					case 4: {
						this.stage.hero.setState((byte) 10);
						return;
					}
					case 5: {
						this.stage.hero.setState((byte) 11);
						return;
					}
				}
				return;
			}
			case 6: {
				switch (value) {
					case 1: {
						stage.pressKey(Canvas.KEY_STAR);
						break;
					}
					case 2: {
						stage.pressKey(Canvas.KEY_POUND);
						break;
					}
                                        default: break;
				}
				break;
			}
			case 7: {
				break;
			}
			case 8: {
				break;
			}
			case 9: {
				break;
			}
			case 10: {
				missionController.startMission(value);
				break;
			}
			case 11: {
				state = 0;
				ScriptPlayer.running = false;
				releaseAllKeys();
				return;
			}
                        default: break;
		}
	}

	/**
	 * Frees loaded resources but keeps the references; the null checks guard calls made before any
	 * canvas was built.
	 */
	public static void cleanup() {
		if (map != null) {
			map.release();
		}
		if (stage != null) {
			StageScene.resetEntities();
		}
		if (missionController != null) {
			SpriteResources.unloadFaceImages();
		}
	}

	public static void destroy() {
		map = null;
		// Entity flags are cleared before the stage reference is dropped.
		StageScene.clearEntityFlags();
		stage = null;
		missionController = null;
		scriptPlayer = null;
		hud = null;
		EffectManager.releaseSprites();
		SpriteResources.unloadAll();
		// Asks the VM to reclaim the released sprites and images now.
		System.gc();
	}
}
