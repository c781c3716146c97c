/*
 * Checks sprite parsing, box offsets, wrapping and collision against /data/test.sprite, built with
 * a null image so nothing is drawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnimationTest {
    private static Animation load(int x, int y, int action) {
        Animation a = new Animation("/data/test.sprite", (javax.microedition.lcdui.Image) null);
        a.setPosition(x, y);
        a.setAction(action);
        return a;
    }

    @Test
    public void readsFramesActionsAndBoxesAndWrapsAtTheEnd() {
        Animation a = load(100, 50, 1);
        assertEquals(3, a.getFrameCount());
        assertEquals(2, a.getBoxCount());
        // Box 1 of the first frame of action 1 sits 5 to the right of and 10 above the position
        // (100, 50).
        assertEquals(105, a.getBoxX(1));
        assertEquals(40, a.getBoxY(1));
        assertEquals(8, a.getBoxWidth(1));
        assertEquals(6, a.getBoxHeight(1));
        // Two updates reach entry 2, a frame with no boxes.
        a.update();
        a.update();
        assertEquals(2, a.getFrame());
        assertEquals(0, a.getBoxCount());
        a.update();
        assertEquals(0, a.getFrame());
        // setAction resets the entry to 0 even when the action stays the same.
        a.update();
        a.setAction(1);
        assertEquals(0, a.getFrame());
        assertEquals(1, a.getAction());
    }

    @Test
    public void collidesOnlyWhenThisAttackBoxMeetsTheOtherBody() {
        Animation attacker = load(100, 50, 1);
        Animation near = load(112, 50, 0);
        Animation far = load(150, 50, 0);
        // The arguments are the other's box 0 and this box 1; near is 12 pixels to the right and
        // far is 50.
        assertTrue(attacker.collidesWith(near, 0, 1, 1));
        assertFalse(attacker.collidesWith(far, 0, 1, 1));
        // the body-only frame has no attack box
        assertFalse(near.collidesWith(attacker, 0, 1, 1));
        // a frame without any box neither hits nor is hit
        attacker.update();
        attacker.update();
        assertFalse(attacker.collidesWith(near, 0, 1, 1));
        assertFalse(load(100, 50, 1).collidesWith(attacker, 0, 1, 1));
    }
}
