/*
 * Opens menu item 6 and walks through its keys: -7 leaves the first page, and the MIDlet stays
 * current until the last -7 press ends it.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit (item 6) asks first, then leaves the program.
 */
public class ExitTest {
    @Test
    public void exitAsksFirstThenLeavesTheProgram() {
        Phone.toMenu();
        MenuTest.open(6);
        assertTrue(MenuTest.onAPage());
        MenuTest.key(-7);
        assertFalse(MenuTest.onAPage());
        MenuTest.key(-5);
        MenuTest.key(-6);
        // After -5 and -6 the program is still running.
        assertNotNull(MIDletBridge.getCurrentMIDlet());
        MenuTest.key(-7);
        assertNull(MIDletBridge.getCurrentMIDlet());
    }
}
