package solitaire.ui;

import static solitaire.Phone.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import solitaire.utils.Card;

/** Test helper: cards with their faces, laid on a screen's piles. */
final class Cards {

	/**
	 * Faces are keyed by rank + suit * 13 as text: the ace of suit 0 is "1", the king of suit 3 is
	 * "52".
	 */
	static Card card(SolitaireCanvas screen, int rank, int suit) {
		Card card = new Card(rank, suit);
		card.image = (Image) screen.cardImages.get("" + (rank + suit * 13));
		return card;
	}

	/** A pile of the given cards, each given as {rank, suit}, from bottom to top. */
	static Vector pile(SolitaireCanvas screen, int[]... cards) {
		Vector pile = new Vector();
		for (int[] card : cards) {
			pile.addElement(card(screen, card[0], card[1]));
		}
		return pile;
	}

	/** Leaves the game with the left soft key and continues it from the menu, twice. */
	static SolitaireCanvas continueTwice(SolitaireCanvas screen) throws Exception {
		// Two rounds make a game that was itself restored go through leaving and continuing again.
		for (int i = 0; i < 2; i++) {
			key(LEFT_SOFT);
			menu(screen.game, 0);
			screen = (SolitaireCanvas) current();
		}
		return screen;
	}

	/** The piles, time, moves and score of a screen, as text. */
	static String describe(SolitaireCanvas screen) {
		StringBuilder text = new StringBuilder();
		Vector[][] groups = {screen.tableau, screen.tableaux, {screen.stock, screen.waste}};
		for (Vector[] piles : groups) {
			// Null pile arrays are skipped, so one describe serves games that use tableau,
			// tableaux or neither.
			for (int i = 0; piles != null && i < piles.length; i++) {
				text.append(describe(piles[i])).append('|');
			}
		}
		for (Card card : screen.foundations) {
			text.append(describe(card));
		}
		text.append(java.util.Arrays.toString(screen.faceDownCounts)).append(java.util.Arrays.toString(screen.availablePositions));
		// Time, moves and score are part of the text, so a restored game must match them too.
		return text + " " + screen.elapsedTime + " " + screen.moveCount + " " + screen.score;
	}

	private static String describe(Vector pile) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; pile != null && i < pile.size(); i++) {
			text.append(describe((Card) pile.elementAt(i)));
		}
		return text.toString();
	}

	// A card without its face would show nothing.
	private static String describe(Card card) {
		return card == null ? "- " : card.rank + "/" + card.suit + (card.image == null ? "?" : "") + " ";
	}
}
