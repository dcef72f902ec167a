package solitaire.utils;

import javax.microedition.lcdui.Image;

/**
 * One playing card. Ranks run from 1 (ace) to 13 (king) and suits from 0 to 3; the face image is
 * keyed by rank + suit * 13, from 1 to 52.
 */
public final class Card {
	/** The rank that starts an empty foundation: an ace. */
	public static final int EMPTY = 1;
	/** One above EMPTY: the card that goes on it. */
	public static final int ACE = 2;
	public static final int KING = 13;

	public int rank;
	public int suit;
	// Suits 0 and 2 are red, 1 and 3 black.
	public int color;
	public Image image;

	public Card(int rank, int suit) {
		this.rank = rank;
		this.suit = suit;
		// suit % 2 gives 0 for suits 0 and 2 and 1 for suits 1 and 3, so two cards differ in
		// colour exactly when color differs.
		this.color = suit % 2;
	}
}
