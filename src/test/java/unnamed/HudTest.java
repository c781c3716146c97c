package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The HUD (drawn on every map but the prologue map 0): HP bar and the weapon icon of the form.
 */
public class HudTest {
    @Test
    public void hudShowsHpAndTheWeaponOfTheCurrentForm() {
        // Map 1, because map 0 draws no HUD.
        GameCanvas game = Phone.play(1);
        PlayerController hero = GameCanvas.stage.hero;
        Phone.tick(game, 1);
        // At full HP the bar is red from X 66 to X 124.
        assertEquals(0xdd2222, Phone.pixel(66, 27));
        assertEquals(0xdd2222, Phone.pixel(124, 27));
        assertEquals(0xc0c0c0, Phone.pixel(80, 300));
        hero.health = hero.maxHealth / 2;
        // With HP halved the bar's far end is no longer red, and after key 49 the weapon icon
        // turns from 0xc0c0c0 to 0xffd700.
        game.keyPressed(49);
        Phone.tick(game, 1);
        assertTrue(Phone.pixel(124, 27) != 0xdd2222);
        assertEquals(0xffd700, Phone.pixel(80, 300));
    }
}
