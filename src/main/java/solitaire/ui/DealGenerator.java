package solitaire.ui;

import java.util.Random;
import java.util.Vector;

import solitaire.utils.Card;

/**
 * Makes the deck for a new deal.
 */
public final class DealGenerator {

	/**
	 * A new deck of 52 cards, shuffled.
	 */
	public static Vector generate() {
		Vector deck = new Vector(52);
		for (int suit = 0; suit < 4; suit++) {
			for (int rank = 1; rank <= 13; rank++) {
				deck.addElement(new Card(rank, suit));
			}
		}
		Random random = new Random();
		// Fisher–Yates shuffle: position i swaps with a random j from 0 to i, so every order is
		// equally likely.
		for (int i = deck.size() - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			Object card = deck.elementAt(i);
			deck.setElementAt(deck.elementAt(j), i);
			deck.setElementAt(card, j);
		}
		return deck;
	}
}
