package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void startReachesTheMainMenuAndContinueWithoutASaveStartsANewGame() throws Exception {
        Phone.setUp();
        assertEquals(-100, GameCanvas2.subState);
        Phone.toMenu();
        assertEquals(1, GameCanvas2.subState);
        // Continue without a save starts a new game
        NewGameTest.key(-2);
        NewGameTest.key(-5);
        NewGameTest.waitForLoad();
        LoadingScreen.update();
        assertEquals(5, GameCanvas.state);
        assertEquals(0, Portal.currentExit);
    }
}
