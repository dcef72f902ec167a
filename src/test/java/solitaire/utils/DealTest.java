/*
 * Checks the deck from DealGenerator and the deals GameStorage.loadDeal lays out from it for
 * TriPeaks (4), Golf (5) and Yukon (7). It checks the tableau pile sizes, the stock size and that
 * each of the 52 cards appears once, keyed as rank + suit * 13. It also checks that colours split
 * 26 and 26 and that split drops empty words.
 */
package solitaire.utils;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

import solitaire.ui.DealGenerator;

public class DealTest {

	private static void assertLayout(int game, int[] piles, int stock) {
		Vector deal = GameStorage.loadDeal(DealGenerator.generate(), game);
		Vector[] tableau = (Vector[]) deal.elementAt(0);
		Set<Integer> keys = new HashSet<>();
		assertEquals(piles.length, tableau.length);
		for (int i = 0; i < piles.length; i++) {
			assertEquals(piles[i], tableau[i].size());
			for (Object card : tableau[i]) {
				// With ranks 1 to 13 and suits 0 to 3, keys run from 1 (ace of suit 0) to 52 (king
				// of suit 3), so 52 distinct keys including both ends mean the whole deck.
				keys.add(((Card) card).rank + ((Card) card).suit * 13);
			}
		}
		Vector rest = (Vector) deal.elementAt(1);
		assertEquals(stock, rest.size());
		for (Object card : rest) {
			keys.add(((Card) card).rank + ((Card) card).suit * 13);
		}
		assertEquals("all 52 cards, each once", 52, keys.size());
		assertTrue(keys.contains(1) && keys.contains(52));
	}

	@Test
	public void eachGameLaysOutAllTheCardsOnce() {
		assertLayout(4, new int[] {3, 6, 9, 10}, 24);
		assertLayout(5, new int[] {5, 5, 5, 5, 5, 5, 5}, 17);
		assertLayout(7, new int[] {1, 6, 7, 8, 9, 10, 11}, 0);
	}

	@Test
	public void theDeckHasTwoColoursOfTwoSuitsEach() {
		int[] counts = new int[2];
		for (Object card : DealGenerator.generate()) {
			Card c = (Card) card;
			// Each card's colour must equal that of the ace of its suit, so colour depends only on
			// suit.
			assertEquals(new Card(1, c.suit).color, c.color);
			counts[c.color]++;
		}
		assertArrayEquals(new int[] {26, 26}, counts);
	}

	@Test
	public void splitGivesTheWords() {
		// The double space leaves an empty word between the two, and split must not return it.
		assertEquals("[Invalid, move!]", GameStorage.split("Invalid  move!", " ").toString());
		assertEquals("[Congratulations!]", GameStorage.split("Congratulations!", " ").toString());
	}
}
