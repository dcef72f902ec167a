/*
 * JUnit tests that run the real MIDlet through the Phone helpers. Every test starts from empty
 * records with start(), walks the menu with keys or a tap, and then checks the screen shown, the
 * form's text or the stored records.
 */
package solitaire;

import static org.junit.Assert.*;
import static solitaire.Phone.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import solitaire.ui.GolfGame;
import solitaire.ui.SolitaireCanvas;
import solitaire.ui.TriPeaksCanvas;
import solitaire.utils.GameStorage;

public class MenuTest {

	/**
	 * This assumes the current screen is a Form and that its item at that index is a StringItem.
	 */
	private static String text(int item) {
		return ((StringItem) ((Form) current()).get(item)).getText();
	}

	@Test
	public void continueWithNoSavedGameDealsANewOne() throws Exception {
		Solitaire midlet = start();
		// start() cleared the records, and the default game is TriPeaks.
		assertFalse(GameStorage.hasSave("TriPeaks"));
		menu(midlet, 0);
		assertTrue(current() instanceof TriPeaksCanvas);
		assertSame(midlet.canvas, current());
	}

	@Test
	public void newGameDropsTheSavedGameAndDealsAgain() throws Exception {
		Solitaire midlet = start();
		// This deals Golf, makes a move with DOWN and SELECT, and returns to the menu with
		// LEFT_SOFT.
		SolitaireCanvas played = (SolitaireCanvas) newGame(midlet, 5);
		key(DOWN, SELECT);
		key(LEFT_SOFT);
		byte[] saved = GameStorage.loadGame("Golf");
		menu(midlet, 1);
		assertNotSame(played, current());
		assertFalse(java.util.Arrays.equals(saved, GameStorage.loadGame("Golf")));
	}

	@Test
	public void chooseGameSetsTheGameThatTheMenuOpens() throws Exception {
		Solitaire midlet = start();
		menu(midlet, 2);
		// The game list opens on TriPeaks' row, so DOWN moves to Golf (5).
		key(DOWN, SELECT);
		assertEquals(5, midlet.selectedGame);
		menu(midlet, 2);
		key(DOWN, RIGHT_SOFT); // leaves the list unchanged
		assertSame(midlet.menu, current());
		assertEquals(5, midlet.selectedGame);
		menu(midlet, 0);
		assertTrue(current() instanceof GolfGame);
	}

	@Test
	public void highScoresShowTheSelectedGamesScoresBestFirst() throws Exception {
		Solitaire midlet = start();
		// The Golf score goes to a store of its own, so the TriPeaks list has two lines, with 52
		// before 30.
		GameStorage.recordScore(30, "1/2/2026", "TriPeaks");
		GameStorage.recordScore(52, "3/2/2026", "TriPeaks");
		GameStorage.recordScore(40, "2/2/2026", "Golf");
		menu(midlet, 3);
		assertEquals("High scores", current().getTitle());
		assertEquals(2, ((Form) current()).size());
		assertEquals("52  3/2/2026\n", text(0));
		assertEquals("30  1/2/2026\n", text(1));
		back();
		assertSame(midlet.menu, current());
		// Returning from a form is expected to leave the menu with no cursor row.
		assertEquals(-1, midlet.menu.selectedItem);
	}

	@Test
	public void statisticsShowTheSelectedGamesRecord() throws Exception {
		Solitaire midlet = start();
		GameStorage.loadStats("TriPeaks");
		GameStorage.setBestTime(65, "TriPeaks");
		GameStorage.setWins(3, "TriPeaks");
		GameStorage.setBestWins(4, "TriPeaks");
		// The test writes the record so that menu item 4, which reloads it, sees these values; the
		// streak stays 0.
		GameStorage.flush("TriPeaks");
		menu(midlet, 4);
		assertEquals("Statistics", current().getTitle());
		assertEquals("Best time: 1:05\nWins: 3\nBest wins: 4\nStreak: 0\n", text(0));
	}

	@Test
	public void aChosenThemeIsTheOneTheNextGameDraws() throws Exception {
		Solitaire midlet = start();
		menu(midlet, 5);
		key(UP); // wraps to the last theme, on the list's last page
		assertEquals(5, midlet.menu.listScrollY);
		// From the last theme, DOWN wraps through 0, 1 and 2, so SELECT stores theme 2, whose
		// images are /s3_....
		key(DOWN, DOWN, DOWN, SELECT);
		assertEquals(2, midlet.themeIndex);
		menu(midlet, 5);
		key(DOWN, RIGHT_SOFT); // leaves the theme unchanged
		assertEquals(2, midlet.themeIndex);
		menu(midlet, 0);
		int[] back = new int[1];
		Image.createImage("/s3_back.jpg").getRGB(back, 0, 1, 0, 0, 1, 1);
		assertEquals(back[0], pixel(100, 200));
	}

	@Test
	public void helpShowsTheSelectedGamesRules() throws Exception {
		Solitaire midlet = start();
		menu(midlet, 6);
		assertEquals("Rules", current().getTitle());
		assertEquals(Resources.gameHelpTexts[4] + "\n", text(0));
	}

	@Test
	public void aboutShowsTheVersionFromTheJad() throws Exception {
		start();
		// y 174 is row (174 - 24) / 20 = 7, so the tap runs the About row.
		tap(88, 24 + 7 * 20 + 10); // a touch on the row runs it
		assertEquals("About", current().getTitle());
		assertTrue(text(0).startsWith("Solitaire HD\n\nv1.0.0\n"));
	}

	@Test
	public void theRightSoftKeyExitsAndTheGameIsKept() throws Exception {
		Solitaire midlet = start();
		menu(midlet, 0);
		// LEFT_SOFT goes from the game to the menu, and RIGHT_SOFT there exits; destroyApp pauses
		// the game, which saves it.
		key(LEFT_SOFT, RIGHT_SOFT);
		assertNotSame(midlet.menu, current());
		assertTrue(GameStorage.hasSave("TriPeaks"));
	}
}
