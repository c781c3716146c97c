/*
 * Checks the program's state before and after the title key, and that Continue without a save
 * begins a new game on map 0. It also checks that loading with the record store deleted leaves the
 * save values already in memory unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import main.MyMid;

import org.junit.Test;

public class StartTest {
    @Test
    public void startReachesTheMainMenuAndContinueWithoutASaveStartsANewGame() throws Exception {
        Phone.setUp();
        // -100 is the state before the title has been left.
        assertEquals(-100, GameCanvas2.subState);
        Phone.toMenu();
        assertEquals(1, GameCanvas2.subState);
        // Continue without a save starts a new game
        NewGameTest.key(-2);
        NewGameTest.key(-5);
        NewGameTest.waitForLoad();
        // One more update is needed to leave the loading screen and reach state 5.
        LoadingScreen.update();
        assertEquals(5, GameCanvas.state);
        assertEquals(0, Portal.currentMap);
    }

    @Test
    public void loadingWithTheSaveRecordGoneKeepsTheGamesValues() throws Exception {
        Phone.toMenu();
        RecordStore.deleteRecordStore("JLHD");
        MyMid.saveData.values[5] = 3;
        MyMid.saveData.loadData(); // as a cut-scene's loading does
        assertEquals(3, MyMid.saveData.values[5]);
    }
}
