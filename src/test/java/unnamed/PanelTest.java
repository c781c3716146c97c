package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The in-game panel (-7): the world stands still; back to game, status, volume, help, main menu.
 */
public class PanelTest {
    private GameCanvas game;

    /**
     * 20 frames after each key let the panel show the result before the next key.
     */
    private void key(int code) {
        game.keyPressed(code);
        Phone.tick(game, 20);
    }

    @Test
    public void thePanelFreezesTheWorldAndEachTabDoesItsJob() {
        game = Phone.play(1);
        GameObject enemy = Phone.first(3);
        // -7 opens the panel (state 3). An unchanged enemy x after 50 frames shows the world is
        // frozen.
        key(-7);
        assertEquals(3, GameCanvas.state);
        int x = enemy.posX;
        Phone.tick(game, 50);
        assertEquals(x, enemy.posX);
        key(-5); // back to the game
        assertEquals(0, GameCanvas.state);

        // One down per visit reaches the next tab, so the panel keeps its cursor between openings.
        key(-7);
        key(-2); // status
        key(-5);
        key(-7);
        key(-2); // volume
        key(-5);
        int step = MusicPlayer.instance.volumeStep;
        // -3 lowers the volume one step and -4 raises it back.
        key(-3);
        assertEquals(step - 1, MusicPlayer.instance.volumeStep);
        key(-4);
        assertEquals(step, MusicPlayer.instance.volumeStep);
        key(-7);
        key(-2); // help, paged in the panel
        key(-5);
        assertTrue(TextPager.instance.pageCount > 0);
        key(-4);
        assertEquals(1, TextPager.instance.currentPage);
        key(-7);
        key(-2); // to the main menu: asks first
        key(-5);
        key(-7);
        assertEquals(3, GameCanvas.state);
        assertEquals(1, GameCanvas2.subState);
        // Fire confirms. The bare press that follows, with no frames between, starts the menu load
        // (subState 3, load mode -1).
        key(-5);
        game.keyPressed(-5);
        assertEquals(3, GameCanvas2.subState);
        assertEquals(-1, LoadTask.loadMode);
    }
}
