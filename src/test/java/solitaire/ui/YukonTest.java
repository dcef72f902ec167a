/*
 * Plays Yukon on a deal whose columns the test rewrites. A card goes onto the next rank of the
 * other colour, a king-headed group fills an empty column by dragging, aces and twos go to the
 * foundations, and the last move wins only once. newDeal checks columns of 1 and 6 to 11 cards,
 * with column n holding n face-down cards. It then pauses the game so no clock tick clears the
 * invalid-move message. Moves are made by key sequences, taps and a press, drag and release sent
 * through the emulator's display.
 */
package solitaire.ui;

import static org.junit.Assert.*;
import static solitaire.Phone.*;

import java.util.Vector;

import org.junit.Test;

import solitaire.utils.Card;
import solitaire.utils.GameStorage;

public class YukonTest {
	// Suits 0 and 2 are red, 1 and 3 black.
	private static final int RED = 0, BLACK = 1;

	private static YukonScreen newDeal() throws Exception {
		YukonScreen yukon = (YukonScreen) newGame(start(), 7);
		// 1 + 6 + 7 + 8 + 9 + 10 + 11 = 52, so the tableau holds the whole deck and the stock is
		// empty.
		int[] sizes = {1, 6, 7, 8, 9, 10, 11};
		for (int column = 0; column < 7; column++) {
			assertEquals(sizes[column], yukon.tableaux[column].size());
			assertEquals(column, yukon.faceDownCounts[column]);
		}
		yukon.pauseGame(); // no clock tick clears "Invalid move!"
		assertEquals(0, yukon.moveCount);
		return yukon;
	}

	@Test
	public void aCardGoesOnTheNextRankOfTheOtherColourAndTheColumnTurnsUpACard() throws Exception {
		YukonScreen yukon = newDeal();
		Card five = Cards.card(yukon, 5, RED);
		yukon.tableaux[1] = Cards.pile(yukon, new int[] {9, BLACK});
		yukon.tableaux[1].addElement(five);
		yukon.faceDownCounts[1] = 1;
		yukon.tableaux[2] = Cards.pile(yukon, new int[] {6, 2}); // red
		yukon.tableaux[3] = Cards.pile(yukon, new int[] {6, 3}); // black

		// The red five of column 1 is picked and tried on the red six of column 2; being the same
		// colour, it is refused and both columns keep their sizes.
		key(RIGHT, SELECT, RIGHT, SELECT);
		assertTrue(yukon.invalidMove);
		// "Invalid move!" shows in a black box centred on the screen
		int middle = yukon.getWidth() / 2, left = middle, right = middle;
		waitFor(() -> pixel(middle, 110) == 0xff000000);
		while (pixel(left - 1, 110) == 0xff000000) left--;
		while (pixel(right + 1, 110) == 0xff000000) right++;
		// The black run found along row 110 must be centred on the screen to within 2 pixels.
		assertEquals(middle, (left + right) / 2, 2);
		assertEquals(2, yukon.tableaux[1].size());
		assertEquals(1, yukon.tableaux[2].size());

		// Back on column 1 the five is picked again, and two RIGHT presses carry it to the black
		// six of column 3.
		key(LEFT, SELECT, RIGHT, RIGHT, SELECT);
		assertSame(five, yukon.tableaux[3].lastElement());
		assertEquals(1, yukon.tableaux[1].size());
		assertEquals("the face-down card is turned up", 0, yukon.faceDownCounts[1]);
		assertEquals("one move; the refused one and the cursor's count none", 1, yukon.moveCount);
	}

	@Test
	public void aKingHeadedGroupFillsAnEmptyColumnByDragAndDrop() throws Exception {
		YukonScreen yukon = newDeal();
		yukon.tableaux[0] = Cards.pile(yukon, new int[] {13, BLACK}, new int[] {12, RED});
		yukon.tableaux[3] = new Vector();
		yukon.faceDownCounts[3] = 0;
		Card five = Cards.card(yukon, 5, RED);
		yukon.tableaux[6] = Cards.pile(yukon, new int[] {9, BLACK});
		yukon.tableaux[6].addElement(five);
		yukon.faceDownCounts[6] = 1;
		settle();
		tap(100, 20);
		tap(100, 20); // a quick second tap with nothing picked is a plain tap
		// press on the king, the second card from the bottom of column 0, and drop on column 3
		pressDragRelease(5, yukon.tableauTop[0] + 2 + 11, 5 + 18 * 3, 150);
		// Columns sit 18 pixels apart from x = 5, so 5 + 18 * 3 lands on column 3; the king moved
		// with the queen on it, emptying column 0.
		assertEquals(0, yukon.tableaux[0].size());
		assertEquals(2, yukon.tableaux[3].size());
		assertEquals(13, ((Card) yukon.tableaux[3].firstElement()).rank);

		Thread.sleep(600); // not a double click
		// the five dropped right of the last foundation goes back
		pressDragRelease(5 + 18 * 6, yukon.tableauTop[0] + 2 + 11, 150, 60);
		// The refused drop leaves column 6 unchanged: its face-down card with the five on top.
		assertSame(five, yukon.tableaux[6].lastElement());
		assertEquals(2, yukon.tableaux[6].size());
	}

	/**
	 * Sends a touch as the device would: press on the card, two drags to the target, release
	 * there, then wait for the screen to settle.
	 */
	private static void pressDragRelease(int x, int y, int toX, int toY) throws Exception {
		org.microemu.DisplayAccess screen = org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess();
		screen.pointerPressed(x, y);
		screen.pointerDragged(toX, toY);
		screen.pointerDragged(toX, toY);
		screen.pointerReleased(toX, toY);
		settle();
	}

	@Test
	public void anAceGoesToAFoundationByDoubleSelectAndTheTwoByUp() throws Exception {
		YukonScreen yukon = newDeal();
		yukon.tableaux[0] = Cards.pile(yukon, new int[] {1, BLACK});
		// Two quick SELECTs on a lone ace send it to the first foundation.
		key(SELECT, SELECT);
		assertEquals(1, yukon.foundations[0].rank);
		assertEquals(0, yukon.tableaux[0].size());

		Thread.sleep(600); // not a double click
		yukon.tableaux[0] = Cards.pile(yukon, new int[] {2, BLACK});
		// SELECT picks the two, UP reaches the foundations and SELECT lays it on the ace; two
		// foundation cards give a score of 2.
		key(SELECT, UP, SELECT);
		assertEquals(2, yukon.foundations[0].rank);
		assertEquals(2, yukon.score);
	}

	@Test
	public void theLastMoveWinsAndRecordsTheWin() throws Exception {
		YukonScreen yukon = newDeal();
		for (int column = 2; column < 7; column++) {
			yukon.tableaux[column] = new Vector();
		}
		yukon.tableaux[0] = Cards.pile(yukon, new int[] {13, BLACK});
		yukon.tableaux[1] = Cards.pile(yukon, new int[] {5, BLACK}, new int[] {12, RED});
		// A fresh array of zeros makes every remaining card face up.
		yukon.faceDownCounts = new int[7];
		// RIGHT, SELECT picks the red queen from column 1, and LEFT, SELECT lays it on the black
		// king of column 0.
		key(RIGHT, SELECT, LEFT, SELECT);
		assertTrue(yukon.gameWon);
		assertEquals(1, GameStorage.loadStats("Yukon")[1]);
		assertEquals("52 ", GameStorage.loadScores("Yukon").elementAt(0).toString().substring(0, 3));

		// Each of the two continues reloads a won game; the win and the score of 52 must each be
		// stored only once.
		YukonScreen continued = (YukonScreen) Cards.continueTwice(yukon);
		waitFor(() -> continued.gameWon);
		assertEquals("the win is recorded once", 1, GameStorage.loadStats("Yukon")[1]);
		assertEquals(1, GameStorage.loadScores("Yukon").size());
	}
}
