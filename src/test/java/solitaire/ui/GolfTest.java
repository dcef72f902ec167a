package solitaire.ui;

import static org.junit.Assert.*;
import static solitaire.Phone.*;

import org.junit.Test;

import solitaire.utils.Card;
import solitaire.utils.GameStorage;

public class GolfTest {

	private static GolfGame newDeal() throws Exception {
		// Seven columns of five and a 17-card stock: 35 + 17 = 52.
		GolfGame golf = (GolfGame) newGame(start(), 5);
		for (int column = 0; column < 7; column++) {
			assertEquals(5, golf.tableau[column].size());
		}
		assertEquals(17, golf.stock.size());
		assertEquals(0, golf.moveCount);
		key(DOWN, SELECT); // SELECT on the stock turns a card onto the waste
		assertEquals(1, golf.waste.size());
		assertEquals(16, golf.stock.size());
		assertEquals(1, golf.moveCount);
		// Turning the stock counts as a move and leaves the score at 1.
		assertEquals(1, golf.score);
		return golf;
	}

	private static Card bottomCard(GolfGame golf, int column, int rank) {
		// The last element is the column's bottom card, the one the play uses.
		Card card = Cards.card(golf, rank, 3);
		golf.tableau[column].setElementAt(card, golf.tableau[column].size() - 1);
		return card;
	}

	@Test
	public void aBottomCardOneRankFromTheWasteGoesThereByKeysAndByTouch() throws Exception {
		GolfGame golf = newDeal();
		golf.waste.setElementAt(Cards.card(golf, 1, 0), 0);
		Card king = bottomCard(golf, 3, 13); // king and ace wrap
		key(UP, SELECT); // UP comes to the middle column
		assertSame(king, golf.waste.elementAt(0));
		assertEquals(4, golf.tableau[3].size());

		Card queen = bottomCard(golf, 5, 12);
		// Columns sit 19 pixels apart from x = 1: 1 + 19 * 5 + 5 = 101 lands 5 pixels into column
		// 5.
		tap(1 + 19 * 5 + 5, 60);
		assertSame(queen, golf.waste.elementAt(0));
		assertEquals(4, golf.tableau[5].size());

		tap(20, 140); // the left half of the stock row deals
		assertEquals(15, golf.stock.size());
	}

	@Test
	public void aBottomCardThatDoesNotFitStays() throws Exception {
		GolfGame golf = newDeal();
		golf.waste.setElementAt(Cards.card(golf, 5, 0), 0);
		Card seven = bottomCard(golf, 3, 7);
		key(UP, SELECT);
		assertSame(seven, golf.tableau[3].lastElement());
		assertEquals(5, ((Card) golf.waste.elementAt(0)).rank);
	}

	@Test
	public void emptyingTheColumnsWinsAndRecordsTheWin() throws Exception {
		GolfGame golf = newDeal();
		golf.waste.setElementAt(Cards.card(golf, 5, 0), 0);
		for (int column = 0; column < 7; column++) {
			golf.tableau[column].removeAllElements();
		}
		// A 6 on the waste's 5 is the only card left, so playing it empties every column.
		golf.tableau[0].addElement(Cards.card(golf, 6, 1));
		key(UP, SELECT); // the middle column is empty: the cursor comes to the first card
		assertTrue(golf.won);
		assertEquals(1, GameStorage.loadStats("Golf")[1]);
		// A score's text begins with its points, so "52 " checks the recorded score.
		assertEquals("52 ", GameStorage.loadScores("Golf").elementAt(0).toString().substring(0, 3));

		GolfGame continued = (GolfGame) Cards.continueTwice(golf);
		key(DOWN, SELECT); // a stock turn checks for the win again
		assertTrue(continued.won);
		assertEquals("the win is recorded once", 1, GameStorage.loadStats("Golf")[1]);
		assertEquals(1, GameStorage.loadScores("Golf").size());

		while (continued.stock.size() > 0) {
			tap(20, 140); // the stock can still be turned after the win, to its last card
		}
		// Leaving a won game still returns to the menu.
		key(LEFT_SOFT);
		assertSame(continued.game.menu, current());
	}
}
