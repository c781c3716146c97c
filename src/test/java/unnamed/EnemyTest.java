/*
 * Plays real maps through Phone and checks enemy behaviour, shots and drops, kill counting,
 * experience and levels, exits that open after fights, hazards and breakables, and the
 * revive-or-quit choice after death. Entities are found by kind with Phone.first. Most checks tick
 * frames until an effect appears, with a cap so that a missing effect fails instead of hanging.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Enemies, shots, drops, kills, experience, bosses and the hero's death.
 */
public class EnemyTest {
    private GameCanvas game;
    private PlayerController hero;

    /**
     * Starts the map and keeps its hero for the test.
     */
    private void enter(int mapId) {
        game = Phone.play(mapId);
        hero = GameCanvas.stage.hero;
    }

    @Test
    public void anEnemySeesChasesAndHitsTheHero() {
        enter(0);
        GameObject enemy = Phone.first(1);
        // Places the hero 70 pixels to the enemy's left on the same row.
        hero.posX = enemy.posX - 70;
        hero.posY = enemy.posY;
        int x = enemy.posX;
        for (int i = 0; i < 1500 && hero.health == hero.maxHealth; i++) {
            Phone.tick(game, 1);
        }
        assertTrue(hero.health < hero.maxHealth);
        assertTrue(enemy.posX != x);
    }

    @Test
    public void aShooterFiresFromAfar() {
        enter(0);
        GameObject shooter = Phone.first(2);
        // Puts the hero 90 pixels from the shooter each frame until an entity of kind -20, a shot,
        // appears.
        for (int i = 0; i < 1500 && Phone.first(-20) == null; i++) {
            hero.posX = shooter.posX - 90;
            hero.posY = shooter.posY;
            Phone.tick(game, 1);
        }
        assertNotNull(Phone.first(-20));
    }

    @Test
    public void aSleepingBossWakesWhenTheHeroComesNearAndHealsWhenHurt() {
        enter(22);
        GameObject boss = Phone.first(-15);
        // hp is set to 1000 so that any heal shows as a value above it.
        boss.hp = 1000;
        hero.posX = 400;
        hero.posY = boss.posY;
        for (int i = 0; i < 1500 && boss.hp <= 1000; i++) {
            Phone.tick(game, 1);
        }
        assertTrue(boss.hp > 1000);
    }

    @Test
    public void aShotHurtsTheHeroOnceAndEndsPastTheEdge() {
        enter(0);
        hero.posX = 300;
        // The arguments are kind, x, y, value 70, speed 4, direction 1 and type 0; from x 240 the
        // shot covers the 60 pixels to the hero in about 15 frames.
        GameCanvas.stage.spawnProjectile((byte) -20, 240, hero.posY, 70, 4, (byte) 1, (byte) 0);
        Phone.tick(game, 30);
        // Exactly one hit of 70 means the shot was removed on contact.
        assertEquals(hero.maxHealth - 70, hero.health);
        assertNull(Phone.first(-20));
        // Four pixels from the edge at speed 4, the shot passes levelWidth within two frames and
        // is removed.
        GameCanvas.stage.spawnProjectile((byte) -20, GameMap.levelWidth - 4, 200, 70, 4, (byte) 1, (byte) 0);
        Phone.tick(game, 3);
        assertNull(Phone.first(-20));
    }

    @Test
    public void aDropHealsOnPickupUpToTheMaximum() {
        enter(0);
        hero.health = 100;
        // Type 3 is a drop: 100 health plus value 300 gives 400.
        GameCanvas.stage.spawnProjectile((byte) -20, hero.posX, hero.posY, 300, 3, (byte) 1, (byte) 3);
        Phone.tick(game, 1);
        assertEquals(400, hero.health);
        assertNull(Phone.first(-20));
        hero.health = hero.maxHealth - 10;
        GameCanvas.stage.spawnProjectile((byte) -20, hero.posX, hero.posY, 300, 3, (byte) 1, (byte) 4);
        Phone.tick(game, 1);
        // A drop of 300 on 10 missing health stops at the maximum.
        assertEquals(hero.maxHealth, hero.health);
    }

    @Test
    public void withTheEffectSpritesOffHitsAndHealsGoOn() {
        Phone.toMenu();
        // The kill and the heal must work without effect sprites; the finally block restores the
        // setting for the other tests.
        GameConfig.effectsOn = false; // game.inf's last line: no effect sprites are loaded
        try {
            enter(0);
            GameObject enemy = Phone.first(1);
            Phone.kill(game, enemy);
            assertFalse(enemy.alive);
            hero.health = 100;
            GameCanvas.stage.spawnProjectile((byte) -20, hero.posX, hero.posY, 300, 3, (byte) 1, (byte) 3);
            Phone.tick(game, 1);
            assertEquals(400, hero.health);
        } finally {
            GameConfig.effectsOn = true;
        }
    }

    @Test
    public void aKillCountsGivesExperienceAndDropsItsItem() {
        enter(0);
        GameObject enemy = Phone.first(1);
        int kills = GameCanvas.hud.getKills();
        Phone.kill(game, enemy);
        assertFalse(enemy.alive);
        assertTrue(GameCanvas.hud.getKills() > kills);
        // One kill of kind 1 gives 45 experience to a fresh level-1 hero.
        assertEquals(45, hero.experience);
        assertNotNull(Phone.first(-20));
    }

    @Test
    public void anEnemyHitAgainWhileDyingCountsItsKillOnce() {
        // Pairs of map number and enemy kind, covering kinds 1 to 11 and bosses -10 to -15.
        int[][] kinds = {{0, 1}, {0, 2}, {1, 3}, {1, 4}, {4, 5}, {10, 6}, {10, 7}, {6, 8}, {12, 9}, {23, 10}, {22, 11},
                {4, -10}, {33, -11}, {12, -12}, {6, -13}, {43, -14}, {22, -15}};
        for (int k = 0; k < kinds.length; k++) {
            enter(kinds[k][0]);
            GameObject enemy = Phone.first(kinds[k][1]);
            int kills = GameCanvas.hud.getKills();
            Phone.kill(game, enemy); // swings on while the enemy dies
            assertFalse(enemy.alive);
            // The count must rise by exactly one for each enemy.
            assertEquals("kind " + kinds[k][1], kills + 1, GameCanvas.hud.getKills());
        }
    }

    @Test
    public void experienceRaisesLevelsHpAndAttackUpToLevelTwenty() {
        enter(0);
        // 99 experience keeps level 1; one more reaches level 2 with 1200 maximum health, 500
        // attack and the counter reset to 0.
        hero.addExperience(99);
        assertEquals(1, hero.level);
        hero.addExperience(1);
        assertEquals(2, hero.level);
        assertEquals(1200, hero.maxHealth);
        assertEquals(500, hero.attackPower);
        assertEquals(0, hero.experience);
        // 40000 experience is more than enough; the level stops at 20 with 2300 attack.
        for (int i = 0; i < 40; i++) {
            hero.addExperience(1000);
        }
        assertEquals(20, hero.level);
        assertEquals(2300, hero.attackPower);
    }

    @Test
    public void eachBossDeathOpensItsMapsExitAndStartsTheTalk() {
        // Map and boss kind for each of the six bosses.
        int[][] bosses = {{4, -10}, {6, -13}, {12, -12}, {22, -15}, {33, -11}, {43, -14}};
        for (int i = 0; i < bosses.length; i++) {
            enter(bosses[i][0]);
            assertFalse(GameCanvas.stage.isExitOpen());
            Phone.kill(game, Phone.first(bosses[i][1]));
            assertTrue(GameCanvas.stage.isExitOpen());
            // State 1 shows that the boss's talk has opened.
            assertEquals(1, GameCanvas.state);
        }
    }

    @Test
    public void otherMapsOpenWhenEveryEnemyIsDeadOrAreAlwaysOpen() {
        // Map 10 has enemies of kinds 6 and 7; its exit opens only after both die.
        enter(10);
        assertFalse(GameCanvas.stage.isExitOpen());
        Phone.kill(game, Phone.first(6));
        assertFalse(GameCanvas.stage.isExitOpen());
        Phone.kill(game, Phone.first(7));
        assertTrue(GameCanvas.stage.isExitOpen());
        enter(1);
        // Map 1's exit is open from the start.
        assertTrue(GameCanvas.stage.isExitOpen());
    }

    @Test
    public void hazardsHurtOnContactAndBreakablesBreakAfterThreeHits() {
        enter(1);
        // Kind 21 hurts by contact alone; kind 24 breaks on the third fire press and leaves a kind
        // -20 drop.
        GameObject hazard = Phone.first(21);
        hero.posX = hazard.posX;
        hero.posY = hazard.posY;
        for (int i = 0; i < 100 && hero.health == hero.maxHealth; i++) {
            Phone.tick(game, 1);
        }
        assertTrue(hero.health < hero.maxHealth);
        GameObject box = Phone.first(24);
        for (int hit = 0; hit < 3; hit++) {
            assertNull(Phone.first(-20));
            Phone.beside(box, 30);
            game.keyPressed(-5);
            Phone.tick(game, 12);
        }
        assertNotNull(Phone.first(-20));
    }

    @Test
    public void theFallenHeroIsAskedThenRevivesOrReturnsToTheMenu() {
        enter(1);
        hero.posX = 100;
        // A hit equal to the current health fells the hero, and state 6 is the revive question.
        hero.forceBounce();
        hero.takeDamage(200, hero.health);
        Phone.tick(game, 120);
        assertEquals(6, hero.getState());
        // Key -6 revives the hero at full health, and the hero returns to state 0.
        game.keyPressed(-6);
        assertEquals(hero.maxHealth, hero.health);
        Phone.tick(game, 40);
        assertEquals(0, hero.getState());
        // blinking after the revive, the hero cannot be hurt
        Phone.tick(game, 90);
        hero.forceBounce();
        hero.takeDamage(200, hero.health);
        Phone.tick(game, 120);
        // Key -7 declines, and within 40 frames the menu load (mode -1) starts.
        game.keyPressed(-7);
        for (int i = 0; i < 40 && GameCanvas2.subState != 3; i++) {
            Phone.tick(game, 1);
        }
        assertEquals(3, GameCanvas2.subState);
        assertEquals(-1, LoadTask.loadMode);
    }
}
