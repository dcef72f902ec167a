/*
 * Plays TriPeaks by keys and touch on a deal whose cards each test then overwrites. A tableau card
 * one rank from the waste top, with king and ace adjacent, flies to the waste while moveLocked is
 * set, and it frees the card it covered. A card that does not fit stays where it is. newDeal turns
 * one stock card first, so every test starts with a waste card, one move and a score of 1. The
 * last test clears the peaks and checks that the win is stored once and not again when the game is
 * continued.
 */
package solitaire.ui;

import static org.junit.Assert.*;
import static solitaire.Phone.*;

import org.junit.Test;

import solitaire.utils.Card;
import solitaire.utils.GameStorage;

public class TriPeaksTest {

	private static TriPeaksCanvas newDeal() throws Exception {
		TriPeaksCanvas tripeaks = (TriPeaksCanvas) newGame(start(), 4);
		assertEquals(0, tripeaks.moveCount);
		key(DOWN, SELECT); // the stock turns a card onto the waste
		assertEquals(1, tripeaks.waste.size());
		assertEquals(23, tripeaks.stock.size());
		assertEquals(1, tripeaks.moveCount);
		assertEquals(1, tripeaks.score);
		return tripeaks;
	}

	@Test
	public void theDealShowsThreePeaksAndAStock() throws Exception {
		TriPeaksCanvas tripeaks = (TriPeaksCanvas) newGame(start(), 4);
		// Rows of 3, 6, 9 and 10 hold 28 cards; with the 24 in the stock that makes 52.
		int[] rows = {3, 6, 9, 10};
		for (int row = 0; row < 4; row++) {
			assertEquals(rows[row], tripeaks.tableau[row].size());
		}
		assertEquals(24, tripeaks.stock.size());
	}

	@Test
	public void aCardOneRankFromTheWasteGoesThereAndUncoversTheCardAbove() throws Exception {
		TriPeaksCanvas tripeaks = newDeal();
		tripeaks.waste.setElementAt(Cards.card(tripeaks, 13, 0), 0);
		Card ace = Cards.card(tripeaks, 1, 1); // king and ace wrap
		tripeaks.tableau[3].setElementAt(ace, 3);
		tripeaks.tableau[3].setElementAt(null, 4);
		Card queen = Cards.card(tripeaks, 12, 2); // fits the king, not the ace
		tripeaks.tableau[3].setElementAt(queen, 2);
		int score = tripeaks.score;
		key(UP); // the cursor comes to the fourth bottom card
		key(SELECT, LEFT, SELECT); // the queen is chosen while the ace flies
		waitFor(() -> tripeaks.waste.elementAt(0) == ace);
		assertNull(tripeaks.tableau[3].elementAt(3));
		// The queen fits the king that was on the waste before, so it staying put shows that the
		// SELECT pressed during the flight was not played against the old waste top.
		assertSame(queen, tripeaks.tableau[3].elementAt(2));
		assertTrue("the row 2 card over columns 3 and 4 is free", tripeaks.availablePositions[11]);
		waitFor(() -> !tripeaks.moveLocked);
		// The score is checked only after the flight ends, which is when the extra point must have
		// been counted.
		assertEquals(score + 1, tripeaks.score);
	}

	@Test
	public void aCardPlayedByTouchGoesToTheWasteAndTheKeysGoOnFromIt() throws Exception {
		TriPeaksCanvas tripeaks = newDeal();
		tripeaks.waste.setElementAt(Cards.card(tripeaks, 13, 0), 0);
		Card ace = Cards.card(tripeaks, 1, 1);
		tripeaks.tableau[3].setElementAt(ace, 1);
		// Positions are numbered row by row: 3 + 6 + 9 = 18 cards lie above the bottom row, so
		// index 18 is its first card and 19 its second, the one set to the ace.
		int[] place = tripeaks.cardPositions[19]; // the second bottom card
		tap(place[0] + 4, place[1] + 14 + 4);
		// a touch is ignored while a card flies
		waitFor(() -> !tripeaks.moveLocked && tripeaks.waste.elementAt(0) == ace);
		assertNull(tripeaks.tableau[3].elementAt(1));
		String stops = "";
		// The cursor starts on the touched column 1: ten RIGHT presses visit 2 through 9, wrap to
		// 0, skip the now empty 1 and end on 2.
		for (int i = 0; i < 10; i++) {
			key(RIGHT);
			stops += tripeaks.cursorRow + "/" + tripeaks.selectedColumn + " ";
		}
		// along the bottom row, past the empty place and back round
		assertEquals("3/2 3/3 3/4 3/5 3/6 3/7 3/8 3/9 3/0 3/2 ", stops);
	}

	@Test
	public void aCardThatDoesNotFitStays() throws Exception {
		TriPeaksCanvas tripeaks = newDeal();
		tripeaks.waste.setElementAt(Cards.card(tripeaks, 5, 0), 0);
		Card seven = Cards.card(tripeaks, 7, 1);
		tripeaks.tableau[3].setElementAt(seven, 3);
		key(UP, SELECT);
		// The pause is long enough for a flight to finish, so a wrongly accepted move would
		// already show in the checks below.
		Thread.sleep(500);
		assertSame(seven, tripeaks.tableau[3].elementAt(3));
		assertEquals(5, ((Card) tripeaks.waste.elementAt(0)).rank);
	}

	@Test
	public void clearingThePeaksWinsAndRecordsTheWin() throws Exception {
		TriPeaksCanvas tripeaks = newDeal();
		tripeaks.waste.setElementAt(Cards.card(tripeaks, 9, 0), 0);
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < tripeaks.tableau[row].size(); col++) {
				// Only row 0, column 0 keeps a card, a 10 that fits the waste's 9; every other
				// place is emptied.
				tripeaks.tableau[row].setElementAt(row == 0 && col == 0 ? Cards.card(tripeaks, 10, 2) : null, col);
			}
		}
		// The free flags are not recomputed from the edited tableau, so they are cleared and one
		// is set by hand to leave a single playable card.
		java.util.Arrays.fill(tripeaks.availablePositions, false);
		tripeaks.availablePositions[9] = true; // the first peak
		key(RIGHT, SELECT);
		// The win only shows after the card's flight, so the test waits for gameWon and then for
		// the score to be stored.
		waitFor(() -> tripeaks.gameWon);
		waitFor(() -> GameStorage.loadScores("TriPeaks").size() == 1);
		assertEquals(1, GameStorage.loadStats("TriPeaks")[1]);
		assertTrue(GameStorage.loadScores("TriPeaks").elementAt(0).toString().startsWith("52 "));

		// Each of the two continues reloads a won game; the statistics and score list must still
		// hold exactly one win.
		TriPeaksCanvas continued = (TriPeaksCanvas) Cards.continueTwice(tripeaks);
		waitFor(() -> continued.gameWon);
		assertEquals("the win is recorded once", 1, GameStorage.loadStats("TriPeaks")[1]);
		assertEquals(1, GameStorage.loadScores("TriPeaks").size());
	}
}
