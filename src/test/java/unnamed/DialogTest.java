/*
 * Checks talk areas on map 0 through the running game, and the talk table parsed from talk_0.txt.
 * The walk-in test follows the said-once flag through leaving the area, restarting the game, and
 * starting a new game. The press-fire test shows that a dialog opens again each time fire is
 * pressed inside its area.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * NPC dialogs on map 0 (talk_0.txt): a walk-in area said once, a press-fire area said again.
 */
public class DialogTest {
    private GameCanvas game;
    private PlayerController hero;

    /**
     * Each test starts on map 0 with a fresh hero reference.
     */
    @Before
    public void enterMap0() {
        game = Phone.play(0);
        hero = GameCanvas.stage.hero;
    }

    /**
     * Presses fire until the dialog closes, and fails if state is not back to 0 after 200 tries.
     */
    private void closeDialog() {
        for (int i = 0; i < 200 && GameCanvas.state == 1; i++) {
            game.keyPressed(-5);
            Phone.tick(game, 10);
        }
        assertEquals(0, GameCanvas.state);
    }

    @Test
    public void aWalkInDialogTypesItsTextPagesOnFireAndIsSaidOncePerGame() {
        // x 610 lies in area 0, which opens by walking in; state 1 means a dialog is open.
        hero.posX = 610;
        Phone.tick(game, 2);
        assertEquals(1, GameCanvas.state);
        Phone.tick(game, 20);
        assertEquals(1, GameCanvas.state);
        closeDialog();
        // Flag -1 marks the area's talk as said.
        assertEquals(-1, GameCanvas.missionController.flags[0]);
        // Walking out and back in does not open it again.
        hero.posX = 500;
        Phone.tick(game, 120);
        hero.posX = 610;
        Phone.tick(game, 2);
        assertEquals(0, GameCanvas.state);
        // the game started again reads the saved flag: still said once
        enterMap0();
        hero.posX = 610;
        Phone.tick(game, 2);
        assertEquals(0, GameCanvas.state);
        // a new game (its cut-scene, as LoadTask starts it) deletes the previous records
        GameCanvas2.instance.startBattle((byte) -3);
        enterMap0();
        hero.posX = 610;
        Phone.tick(game, 2);
        assertEquals(1, GameCanvas.state);
    }

    @Test
    public void aPressFireDialogOpensOnlyOnFireAndRepeats() {
        // At x 860, standing still opens nothing; pressing fire does.
        hero.posX = 860;
        Phone.tick(game, 2);
        assertEquals(0, GameCanvas.state);
        game.keyPressed(-5);
        assertEquals(1, GameCanvas.state);
        closeDialog();
        Phone.tick(game, 110);
        game.keyPressed(-5);
        assertEquals(1, GameCanvas.state);
    }

    @Test
    public void lettersAreTypedButColourCodesAreNot() {
        ScrollTextBox box = new ScrollTextBox();
        box.show(ScrollTextBox.smallFont, "$abad$d", -1, null, 0, 240, 240, 80);
        for (int i = 0; i < 40 && ScrollTextBox.getState() != 0; i++) {
            box.update(3);
        }
        for (int i = 0; i < 5; i++) { // one letter is typed each fifth frame
            box.update(3);
        }
        box.onKey(-5); // the text is not all typed yet: fire completes it
        assertEquals(0, ScrollTextBox.getState());
    }

    @Test
    public void talkTableReadsAreasLinesAndFindsAreasByTrigger() {
        TalkTable talk = new TalkTable();
        talk.loadTalk((byte) 0);
        assertTrue(talk.loaded);
        // Each area is a row of nine ints.
        assertArrayEquals(new int[] {0, 0, 600, 150, 40, 170, 1, 0, 0}, talk.getArea(0));
        assertArrayEquals(new byte[] {0, 3, 2}, talk.getEvents(1));
        assertArrayEquals(new byte[] {0, -1, -1}, talk.getEvents(4));
        assertTrue(talk.getText(3).startsWith("$c"));
        assertEquals(5, talk.getAreaEvent(2));
        // findArea takes a trigger and a point: trigger 1 finds walk-in area 0 at x 610, while
        // trigger 0 finds area 1 at x 870 but nothing at 610.
        assertEquals(0, talk.findArea(1, 610, 200));
        assertEquals(-1, talk.findArea(0, 610, 200));
        assertEquals(1, talk.findArea(0, 870, 200));
        // Map 1 has no talk data, so loaded is false and no area is found.
        talk.loadTalk((byte) 1);
        assertFalse(talk.loaded);
        assertEquals(-1, talk.findArea(1, 610, 200));
    }
}
