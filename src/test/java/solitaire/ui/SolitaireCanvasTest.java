/*
 * Tests behaviour shared by the TriPeaks (4), Golf (5) and Yukon (7) screens. Leaving a game and
 * continuing it from the menu must rebuild an equal screen. A saved game and its statistics must
 * survive a restart. The clock must stop once the game is left. The right soft key must open a
 * rules form that back closes.
 */
package solitaire.ui;

import static org.junit.Assert.*;
import static solitaire.Phone.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import solitaire.Resources;
import solitaire.Solitaire;
import solitaire.utils.GameStorage;

public class SolitaireCanvasTest {

	@Test
	public void leavingAndContinuingGivesTheSameGame() throws Exception {
		Solitaire midlet = start();
		for (int game : new int[] {4, 5, 7}) {
			SolitaireCanvas left = (SolitaireCanvas) newGame(midlet, game);
			key(DOWN, SELECT); // TriPeaks and Golf turn a stock card; Yukon picks a card
			// Waiting for a clock tick makes elapsedTime non-zero, so the comparison also proves
			// the clock is saved and restored.
			waitFor(() -> left.elapsedTime > 0);
			tap(5, 215); // the bottom left of the screen is the left soft key
			assertSame(midlet.menu, current());
			String before = Cards.describe(left);
			menu(midlet, 0);
			SolitaireCanvas continued = (SolitaireCanvas) current();
			assertNotSame(left, continued);
			// every restored card has its face
			assertEquals(before.replace("?", ""), Cards.describe(continued));
			key(LEFT_SOFT);
		}
	}

	@Test
	public void theSavedGameAndStatisticsOutliveARestart() throws Exception {
		Solitaire midlet = start();
		GameStorage.loadStats("TriPeaks");
		GameStorage.setWins(2, "TriPeaks");
		GameStorage.flush("TriPeaks");
		SolitaireCanvas left = (SolitaireCanvas) newGame(midlet, 4);
		key(LEFT_SOFT);

		// After the restart only storage remains: menu entry 4 shows a form whose first item must
		// list the two wins, and entry 0 continues the TriPeaks game left before the restart.
		midlet = restart();
		menu(midlet, 4);
		assertTrue(((StringItem) ((Form) current()).get(0)).getText().contains("Wins: 2\n"));
		back();
		menu(midlet, 0);
		assertEquals(Cards.describe(left).replace("?", ""), Cards.describe((SolitaireCanvas) current()));
	}

	@Test
	public void theClockRunsOnlyWhileTheGameIsShown() throws Exception {
		Solitaire midlet = start();
		SolitaireCanvas golf = (SolitaireCanvas) newGame(midlet, 5);
		waitFor(() -> golf.elapsedTime >= 2);
		key(LEFT_SOFT);
		// The value is read right after leaving; it must hold for 1.5 seconds, longer than the 1.2
		// seconds SolitaireTest waits for a tick.
		int stopped = golf.elapsedTime;
		Thread.sleep(1500);
		assertEquals(stopped, golf.elapsedTime);
	}

	@Test
	public void theRightSoftKeyShowsTheGamesRulesAndBackReturns() throws Exception {
		Solitaire midlet = start();
		SolitaireCanvas yukon = (SolitaireCanvas) newGame(midlet, 7);
		key(RIGHT_SOFT);
		Form rules = (Form) current();
		assertEquals("Rules", rules.getTitle());
		assertEquals(Resources.gameHelpTexts[7] + "\n", ((StringItem) rules.get(0)).getText());
		// formShown must be set while the rules cover the game and cleared when back returns to
		// the same screen object, not a new one.
		assertTrue(yukon.formShown);
		back();
		assertSame(yukon, current());
		assertFalse(yukon.formShown);
	}
}
