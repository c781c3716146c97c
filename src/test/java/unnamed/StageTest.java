/*
 * Each test enters map 0 afresh and presses keys on the play screen, stepping frames with
 * Phone.tick. The tests check walking and the camera, the damage and MP of one hit, when the combo
 * chains, skill costs in both forms, and charging MP. Presses go through the instance's
 * keyPressed, while releases go through the static GameCanvas.keyReleased.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Play on map 0: moving, the combo, skills, charging and the form switch.
 */
public class StageTest {
    private GameCanvas game;
    private PlayerController hero;

    @Before
    public void enterMap0() {
        game = Phone.play(0);
        hero = GameCanvas.stage.hero;
        // form is static and theSecondFormPaysOtherSkillCosts changes it, so it is reset before
        // every test.
        PlayerController.form = 0;
    }

    private void press(int key) {
        game.keyPressed(key);
    }

    private void release(int key) {
        GameCanvas.keyReleased(key);
    }

    @Test
    public void arrowsMoveTheHeroAlongTheLaneAndTheCameraFollows() {
        hero.posX = 300;
        press(-4);
        Phone.tick(game, 10);
        // Ten frames moved the hero from 300 to 340, which is 4 pixels a frame.
        assertEquals(340, hero.posX);
        assertTrue(GameMap.cameraX > 0);
        release(-4);
        press(-2);
        // Fifty frames are enough to reach bottomBound, where the hero stops.
        Phone.tick(game, 50);
        assertEquals(GameConfig.bottomBound, hero.posY);
        release(-2);
        assertEquals(0, hero.getState());
    }

    @Test
    public void aHitDamagesTheEnemyCountsTheComboAndGivesMp() {
        GameObject enemy = Phone.beside(Phone.first(1), 30);
        int hp = enemy.hp;
        hero.mana = 50;
        press(-5);
        Phone.tick(game, 8);
        // level 1: 400 attack, less up to 100, plus up to 10
        assertTrue(hp - enemy.hp >= 300 && hp - enemy.hp < 410);
        // One hit gives 5 MP: 50 becomes 55.
        assertEquals(55, hero.mana);
    }

    @Test
    public void fireChainsTheNextHitOnlyAtTheEndOfTheCurrentOne() {
        hero.posX = 100;
        press(-5);
        assertEquals(7, hero.getState());
        // A second press early in hit 7 does not chain.
        press(-5);
        assertEquals(7, hero.getState());
        for (int combo = 8; combo <= 11; combo++) {
            // The next press chains only within the last two frames of the current hit, taking the
            // combo from 7 through 11.
            while (hero.hero.getFrame() < hero.hero.getFrameCount() - 2) {
                Phone.tick(game, 1);
            }
            press(-5);
            assertEquals(combo, hero.getState());
        }
        // After the last hit's frames the hero is back in state 0.
        Phone.tick(game, hero.hero.getFrameCount());
        assertEquals(0, hero.getState());
    }

    @Test
    public void skillsCostMpDarkenTheMapAndHurtEnemies() {
        GameObject enemy = Phone.beside(Phone.first(1), 60);
        int hp = enemy.hp;
        hero.mana = 100;
        press(35);
        assertEquals(13, hero.getState());
        // Key 35 costs 80 MP in form 0: 100 becomes 20.
        assertEquals(20, hero.mana);
        assertTrue(GameMap.weatherOn);
        // The darkening set by the skill is gone within 40 frames.
        Phone.tick(game, 40);
        assertFalse(GameMap.weatherOn);
        assertTrue(enemy.hp < hp);
        // not enough MP: nothing happens
        hero.setState((byte) 0);
        // 79 MP is too little for key 42, so neither state nor mana change.
        hero.mana = 79;
        press(42);
        assertEquals(0, hero.getState());
        assertEquals(79, hero.mana);
    }

    @Test
    public void theSecondFormPaysOtherSkillCosts() {
        hero.posX = 100;
        press(49);
        assertEquals(1, PlayerController.form);
        hero.mana = 100;
        press(35);
        // In form 1 key 35 costs 50, and below key 42 costs all 100.
        assertEquals(50, hero.mana);
        hero.setState((byte) 0);
        hero.mana = 100;
        press(42);
        assertEquals(0, hero.mana);
        hero.setState((byte) 0);
        press(49);
        assertEquals(0, PlayerController.form);
    }

    @Test
    public void holdingZeroChargesMpUntilReleased() {
        hero.posX = 100;
        hero.mana = 10;
        press(48);
        Phone.tick(game, 20);
        // Holding 48 for 20 frames raises MP from 10 to 30, one per frame.
        assertEquals(30, hero.mana);
        release(48);
        assertEquals(0, hero.getState());
        Phone.tick(game, 5);
        // After the release the charging stops and MP stays at 30.
        assertEquals(30, hero.mana);
    }
}
