package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.MyMid;

/**
 * From the main menu through the opening cut-scene into map 0, as the player does it.
 */
public class NewGameTest {
    /**
     * Polls for up to about 4 s for state 1. The first sleep gives the load time to start before
     * state is read.
     */
    static void waitForLoad() throws InterruptedException {
        Thread.sleep(50);
        for (int i = 0; i < 400 && LoadingScreen.state != 1; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, LoadingScreen.state);
    }

    /**
     * Press, then release, so no key stays held into the next step.
     */
    static void key(int code) {
        GameCanvas2.instance.keyPressed(code);
        GameCanvas2.instance.keyReleased(code);
    }

    @Test
    public void newGameShowsTheCutSceneThenMap0AndWritesTheSave() throws Exception {
        Phone.toMenu();
        key(-5); // item 0: new game
        waitForLoad();
        assertEquals(3, GameCanvas2.subState);
        key(-5); // any key enters
        assertEquals(2, GameCanvas2.subState);
        assertEquals(5, GameCanvas.state);
        key(-7); // skip the cut-scene
        waitForLoad();
        // Once loading ends, any key enters the map. 53 is the digit 5.
        key(53);
        assertEquals(2, GameCanvas2.subState);
        assertEquals(0, GameCanvas.state);
        assertEquals(0, Portal.currentMap);
        assertTrue(GameCanvas.stage.hero.alive);
        assertTrue(MyMid.saveData.hasSave());
        // back in the menu, a new game asks first when a save exists
        GameCanvas2.subState = 3;
        LoadTask.INSTANCE.load((byte) -1);
        waitForLoad();
        key(-5);
        assertEquals(1, GameCanvas2.subState);
        // -7 declines the question. The two fire presses then choose new game again and confirm
        // it.
        key(-7);
        key(-5);
        key(-5);
        waitForLoad();
        // A confirmed new game over a save loads with mode -3.
        assertEquals(-3, LoadTask.loadMode);
    }
}
