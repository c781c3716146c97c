package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * More games (item 5) asks the phone to open the games page, then leaves the program.
 */
public class MoreGamesTest {
    @Test
    public void moreGamesOpensThePageThenExits() {
        Phone.toMenu();
        // Two downs from item 0 reach item 5.
        MenuTest.open(2);
        assertNotNull(MIDletBridge.getCurrentMIDlet());
        // -6 leaves the program. The URL is noted by Phone before the MIDlet is dropped.
        MenuTest.key(-6);
        assertTrue(Phone.requested.startsWith("http://"));
        assertNull(MIDletBridge.getCurrentMIDlet());
    }
}
