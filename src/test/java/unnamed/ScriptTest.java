/*
 * Plays map 0's scripted scene and a test script through the real game loop. The checks are that a
 * script takes the player's keys away, runs its dialogue, skill, attack and walk commands, and
 * fires only once. The last test reads ScriptData directly, without the loop.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The scripted scene of map 0 (script_0.txt).
 */
public class ScriptTest {
    @Test
    public void theSceneRunsItsCommandsWithTheKeysHeldOffAndDoesNotReplay() {
        GameCanvas game = Phone.play(0);
        PlayerController hero = GameCanvas.stage.hero;
        // x 160 lies inside event 0's rectangle, which findEvent(160, 200) also confirms in the
        // last test.
        hero.posX = 160;
        Phone.tick(game, 2);
        assertEquals(2, GameCanvas.state);
        int x = hero.posX;
        // A key pressed while the script runs must not pull the hero back to the left.
        game.keyPressed(-3);
        Phone.tick(game, 3);
        assertTrue(hero.posX >= x);
        boolean talked = false;
        boolean skilled = false;
        // The loop is capped at 3000 frames. Each dialogue, state 1, is answered with -5 so that
        // the scene can go on.
        for (int i = 0; i < 3000 && GameCanvas.state != 0; i++) {
            if (GameCanvas.state == 1) {
                talked = true;
                game.keyPressed(-5);
            }
            // State 13 is the skill state, the one press(35) enters in StageTest.
            skilled |= hero.getState() == 13;
            Phone.tick(game, 1);
        }
        assertEquals(0, GameCanvas.state);
        assertTrue(talked);
        assertTrue(skilled);
        assertEquals(20, hero.mana);
        // No object of kind 27 may remain once the scene is over.
        assertNull(Phone.first(27));
        assertFalse(ScriptPlayer.running);
        // Standing in the rectangle again does not restart the finished event.
        hero.posX = 160;
        hero.posY = 200;
        Phone.tick(game, 5);
        assertEquals(0, GameCanvas.state);
    }

    @Test
    public void aSecondSkillAnAttackAfterItAndASecondWalkEachRun() {
        GameCanvas game = Phone.play(0);
        GameCanvas.scriptPlayer.play((byte) 9); // test script: its rectangle written with spaces
        PlayerController hero = GameCanvas.stage.hero;
        hero.posX = 160;
        hero.posY = 250;
        int skills = 0;
        boolean attacked = false;
        // The i < 5 guard keeps the loop from ending on frame 0, before the script has moved the
        // state off 0.
        for (int i = 0; i < 3000 && (i < 5 || GameCanvas.state != 0); i++) {
            // Mana is refilled every frame so that cost never blocks a scripted skill.
            hero.mana = hero.maxMana;
            int was = hero.getState();
            Phone.tick(game, 1);
            // Only a change into state 13 counts, so a skill that lasts many frames counts once.
            skills += was != 13 && hero.getState() == 13 ? 1 : 0;
            attacked |= hero.getState() == 7;
        }
        assertEquals(0, GameCanvas.state);
        assertEquals(2, skills);
        assertTrue(attacked);
        // The second walk ends within 10 pixels of x 200.
        assertTrue(Math.abs(hero.posX - 200) < 10);
    }

    @Test
    public void scriptDataReadsRectanglesAndCommands() {
        ScriptData script = new ScriptData();
        script.load((byte) 0);
        assertTrue(script.loaded);
        assertEquals(0, script.findEvent(160, 200));
        assertEquals(-1, script.findEvent(100, 200));
        script.activeEvent = 0;
        script.commandIndex = 0;
        // Event 0's command at index 0 has code 0; after one advance the code is 4.
        assertEquals(0, script.currentCommand());
        script.advance();
        assertEquals(4, script.currentCommand());
        // eventArgs is indexed by event, then command, then argument.
        assertEquals(30, script.eventArgs[0][1][0]);
        for (int i = 0; i < 20; i++) {
            script.advance();
        }
        assertEquals(11, script.currentCommand());
        assertEquals(250, script.eventArgs[0][8][1]);
        // Once an event is marked done, findEvent skips it even inside its rectangle.
        script.eventDone[0] = true;
        assertEquals(-1, script.findEvent(160, 200));
        // Loading map 1 leaves loaded false and finds no event where map 0 had one.
        script.load((byte) 1);
        assertFalse(script.loaded);
        assertEquals(-1, script.findEvent(160, 200));
    }
}
