/*
 * Drives the main menu through the same key handler and screen painting the phone uses. It tells a
 * page from the menu by sampling one pixel against the pages' background colour. open steps down
 * the menu and confirms, and each later open counts from where the cursor was left. The tests
 * cover the settings volume steps, help, the paged about text, where pagination breaks at an exact
 * fit, and the pause when the game is hidden.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The main menu's pages: settings, help and about; and the pause when the phone hides the game.
 */
public class MenuTest {
    private static final int PAGE = 0xe29d33; // the pages' background
    private static final int KEY = -5;

    /**
     * Paints after each key so that onAPage reads the frame the key produced, not the one before
     * it.
     */
    static void key(int code) {
        NewGameTest.key(code);
        Phone.paintPhone();
    }

    /** From item 0, the menu's order down is 0, 1, 5, 2, 3, 4, 6. */
    static void open(int downs) {
        // With the order 0, 1, 5, 2, 3, 4, 6, three downs from item 0 reach item 2 (settings). Two
        // downs reach item 5 (more games).
        for (int i = 0; i < downs; i++) {
            key(-2);
        }
        key(KEY);
    }

    static boolean onAPage() {
        // pixel masks off alpha, so only the RGB value is compared with PAGE.
        return Phone.pixel(120, 100) == PAGE;
    }

    @Test
    public void settingsHelpAndAboutPagesAndBackToTheMenu() {
        Phone.toMenu();
        MusicPlayer music = MusicPlayer.instance;
        assertTrue(music.isOn());
        assertEquals(2, music.volumeStep);
        open(3); // settings: four volume steps, step 0 is music off
        assertTrue(onAPage());
        // From step 2, two presses of -1 reach step 0, which also switches the music off.
        key(-1);
        key(-1);
        assertEquals(0, music.volumeStep);
        assertFalse(music.isOn());
        // A third press stays at 0, which is the floor.
        key(-1);
        assertEquals(0, music.volumeStep);
        // One -2 press from step 0 gives step 1 and turns the music back on.
        key(-2);
        assertEquals(1, music.volumeStep);
        assertTrue(music.isOn());
        // Four more presses from step 1 would reach 5, but the step stops at 3, the top of the
        // four steps.
        for (int i = 0; i < 4; i++) {
            key(-2);
        }
        assertEquals(3, music.volumeStep);
        key(-7);
        assertFalse(onAPage());
        // The cursor stays on settings (item 2) after -7, so one down reaches item 3.
        open(1); // help
        assertTrue(onAPage());
        key(-7);
        assertFalse(onAPage());
        open(1); // about, paged
        assertTrue(onAPage());
        assertEquals(0, TextPager.instance.currentPage);
        assertTrue(TextPager.instance.pageCount > 0);
        key(-2);
        assertEquals(1, TextPager.instance.currentPage);
        // Two presses back from page 1 go to page 0 and stay there.
        key(-1);
        key(-1);
        assertEquals(0, TextPager.instance.currentPage);
        key(-7);
        assertFalse(onAPage());
    }

    @Test
    public void aTextThatFillsItsPageIsOnePageAndOneCharMoreIsTwo() {
        Phone.setUp();
        int w = ScrollTextBox.smallFont.charWidth('国');
        StringBuffer page = new StringBuffer();
        // Fills exactly (140 / w) columns by (85 / (w + 2)) rows; for w = 12 that is 11 × 6 = 66
        // characters.
        for (int i = 0; i < (140 / w) * (85 / (w + 2)); i++) {
            page.append('国');
        }
        TextPager pager = TextPager.instance;
        pager.paginate(page.toString(), 140, 85); // the in-game panel's help page
        // pageCount 0 means a single page.
        assertEquals(0, pager.pageCount);
        pager.paginate(page + "国", 140, 85);
        assertEquals(1, pager.pageCount);
        // A trailing newline alone does not start a second page.
        pager.paginate("国\n", 140, 85);
        assertEquals(0, pager.pageCount);
    }

    @Test
    public void hidingTheGamePausesUntilAKeyIsPressed() {
        Phone.toMenu();
        GameCanvas2.instance.hideNotify();
        assertEquals(1, GameCanvas2.screenState);
        GameCanvas2.instance.keyPressed(-5);
        // The key only lifts the pause, and the menu's subState 1 is unchanged.
        assertEquals(0, GameCanvas2.screenState);
        assertEquals(1, GameCanvas2.subState);
    }
}
