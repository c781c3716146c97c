/*
 * Drives a fixed run through every map exit and cut-scene by ticking the game by hand. Each round
 * either clears a map and walks its exit, or presses the key that moves a cut-scene on. It then
 * waits for LoadTask and checks the load mode, the hero's entry point and the saved map number.
 * The second test writes a save by passing map 4, returns to the menu, and loads the save back
 * with Continue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.MyMid;

/**
 * Exits, the loading screen, cut-scenes, autosave and Continue: the whole chain of maps.
 * The game loop is held (the phone's pause) and each frame is driven here.
 */
public class ChainTest {
    private GameCanvas game;

    /**
     * Waits for the load, dismisses the loading screen, and picks up the new battle screen.
     */
    private void waitForLoad() throws InterruptedException {
        NewGameTest.waitForLoad();
        LoadingScreen.update(); // any key
        game = GameCanvas2.instance.battleScreen;
    }

    /**
     * Kills every live entity with a kind from -15 to 11 except 0, walking from the end of the
     * list.
     */
    private void clearMap() {
        for (int i = SpriteList.entries.size() - 1; i >= 0; i--) {
            GameObject o = (GameObject) SpriteList.entries.elementAt(i);
            if (o.kind >= -15 && o.kind <= 11 && o.kind != 0 && o.alive) {
                Phone.kill(game, o);
            }
        }
        // Then presses fire while state is 1 to close any dialogs the kills opened, up to 300
        // times.
        for (int i = 0; i < 300 && GameCanvas.state == 1; i++) {
            game.keyPressed(-5);
            Phone.tick(game, 5);
        }
    }

    /** Walks the hero into the exit and plays frames until the next load has started. */
    private void takeTheExit() {
        PlayerController hero = GameCanvas.stage.hero;
        // Ten pixels from the right edge at y 230 stands inside the exit on these maps.
        hero.posX = GameMap.levelWidth - 10;
        hero.posY = 230;
        // Ticks until subState leaves 2; a value of 3 means the next map is loading.
        for (int i = 0; i < 100 && GameCanvas2.subState == 2; i++) {
            Phone.tick(game, 1);
        }
        assertEquals(3, GameCanvas2.subState);
    }

    @Test
    public void theChainLeadsFromMap0ThroughEveryCutSceneBackToTheMenu() throws Exception {
        // Negative entries are cut-scene load modes; the last one, -1, returns to the menu.
        int[] expected = {-12, 1, 4, -7, 10, 6, 12, -6, 23, 22, -8, 30, 33, -9, 40, 43, 44, -4, -1};
        game = Phone.play(0);
        GameCanvas2.screenState = 1;
        GameCanvas2.subState = 2;
        for (int i = 0; i < expected.length; i++) {
            // In state 5, the -7 key starts the next load instead of an exit.
            if (GameCanvas.state == 5) {
                game.keyPressed(-7);
            } else {
                // a closed exit does not open
                if (!GameCanvas.stage.isExitOpen()) {
                    GameCanvas.stage.hero.posX = GameMap.levelWidth - 10;
                    GameCanvas.stage.hero.posY = 230;
                    Phone.tick(game, 2);
                    // Standing in a closed exit leaves state at 0, so no switch starts.
                    assertEquals(0, GameCanvas.state);
                }
                clearMap();
                takeTheExit();
            }
            NewGameTest.waitForLoad();
            assertEquals(expected[i], LoadTask.loadMode);
            if (expected[i] >= 0) {
                assertEquals(expected[i], Portal.currentMap);
                // Every map is entered at (40, 230), and save value 7 holds the map number.
                assertEquals(40, GameCanvas.stage.hero.posX);
                assertEquals(230, GameCanvas.stage.hero.posY);
                MyMid.saveData.loadData();
                assertEquals(expected[i], MyMid.saveData.values[7]);
            }
            // Dismisses the loading screen before the next round.
            LoadingScreen.update();
            game = GameCanvas2.instance.battleScreen;
        }
        assertEquals(1, GameCanvas2.subState);
    }

    @Test
    public void continueRestoresTheSavedMapPlaceAndHero() throws Exception {
        game = Phone.play(0);
        GameCanvas2.screenState = 1;
        GameCanvas2.subState = 2;
        takeTheExit();
        waitForLoad();
        game.keyPressed(-7);
        waitForLoad();
        PlayerController hero = GameCanvas.stage.hero;
        hero.mana = 42;
        // 130 experience at level 1 gives level 2 with 30 left over, because 100 experience raises
        // a level.
        hero.addExperience(130);
        GameCanvas.hud.addKill();
        takeTheExit(); // map 1 is always open: on to map 4, where the save is written
        NewGameTest.waitForLoad();
        assertTrue(MyMid.saveData.hasSave());
        // quit to the menu, then Continue
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) -1);
        NewGameTest.waitForLoad();
        assertEquals(1, GameCanvas2.subState);
        // Load mode -1 returned to the menu with subState 1; mode -2 is Continue.
        LoadTask.INSTANCE.load((byte) -2);
        NewGameTest.waitForLoad();
        hero = GameCanvas.stage.hero;
        assertEquals(4, Portal.currentMap);
        assertEquals(40, hero.posX);
        assertEquals(42, hero.mana);
        assertEquals(2, hero.level);
        assertEquals(30, hero.experience);
        assertEquals(1, GameCanvas.hud.getKills());
        // Map 4's exit starts closed again after Continue.
        assertFalse(GameCanvas.stage.isExitOpen());
    }
}
