package solitaire.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import solitaire.Resources;
import solitaire.Solitaire;
import solitaire.utils.Card;
import solitaire.utils.GameStorage;

/**
 * The base of the game screens: the piles, the clock, saving and restoring the game under its
 * name, the soft keys and the footer.
 */
public abstract class SolitaireCanvas extends Canvas {

	Solitaire game;
	Display display;
	// The game name the screen saves under, fixed when it opens.
	String gameName;

	Hashtable cardImages;
	Vector[] tableau;
	// Yukon's name for the tableau; save and restore handle both.
	Vector[] tableaux;
	Vector stock;
	Vector waste = new Vector();
	Card[] foundations = new Card[4];
	// Number of face-down cards at the bottom of each column
	int[] faceDownCounts;
	boolean[] availablePositions;

	int elapsedTime;
	// The moves made: saveGame counts each, and the new deal's save brings it from -1 to 0.
	int moveCount = -1;
	int score;
	// Set once the game's win is recorded, so a won game is not recorded again.
	boolean scoreRecorded;
	// Set while a form opened from this screen is shown; paint skips the board.
	public boolean formShown;
	String message;
	boolean invalidMove;
	int columnWidth;
	boolean pointerDown;
	int screenWidth;
	// Where the footer is drawn, set by setupLayout.
	int footerY;
	private Timer clock;

	public SolitaireCanvas(Solitaire game, Display display) {
		this.game = game;
		this.display = display;
		this.gameName = Resources.gameNames[game.selectedGame];
		setFullScreenMode(true);
	}

	/**
	 * Starts the clock: each second adds one to elapsedTime, clears "Invalid move!" and repaints.
	 */
	public void resumeGame() {
		// The old timer is cancelled so two clocks never both add a second per tick.
		if (clock != null) {
			clock.cancel();
		}
		clock = new Timer();
		clock.schedule(new TimerTask() {
			public void run() {
				elapsedTime++;
				invalidMove = false;
				repaint();
			}
		}, 1000, 1000);
	}

	/**
	 * Stops the clock and saves the game.
	 */
	public void pauseGame() {
		if (clock != null) {
			clock.cancel();
			clock = null;
		}
		// This calls writeGame, not saveGame, so pausing does not count a move.
		writeGame();
	}

	/**
	 * Counts a move and saves the game: the screens call it after the new deal and each move.
	 */
	public void saveGame() {
		moveCount++;
		writeGame();
	}

	/**
	 * The field order here must match restoreGame exactly. A count of -1 stands for a null array
	 * or pile.
	 */
	private void writeGame() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			writePiles(out, tableau);
			writePiles(out, tableaux);
			// Stock and waste go out as an array of two piles, so restoreGame reads them back with
			// readPiles.
			writePiles(out, new Vector[] {stock, waste});
			// All 4 foundation places are written, empty ones as rank 0. restoreGame copies them
			// back into the 4-element array.
			Vector foundationPile = new Vector();
			for (int i = 0; i < foundations.length; i++) {
				foundationPile.addElement(foundations[i]);
			}
			writePile(out, foundationPile);
			out.writeShort(faceDownCounts == null ? -1 : faceDownCounts.length);
			for (int i = 0; faceDownCounts != null && i < faceDownCounts.length; i++) {
				// Each count is stored in one byte and read back signed, so counts must stay
				// within -128 to 127.
				out.writeByte(faceDownCounts[i]);
			}
			out.writeShort(availablePositions == null ? -1 : availablePositions.length);
			for (int i = 0; availablePositions != null && i < availablePositions.length; i++) {
				out.writeBoolean(availablePositions[i]);
			}
			out.writeInt(elapsedTime);
			out.writeInt(moveCount);
			out.writeInt(score);
			out.writeBoolean(scoreRecorded);
		} catch (IOException e) {
			System.out.println("IOException " + e);
		}
		GameStorage.saveGame(bytes.toByteArray(), gameName);
	}

	/**
	 * Reads the saved game back; every card gets its image from cardImages.
	 */
	public void restoreGame() {
		// With no save, every field keeps the value it had before the call.
		byte[] data = GameStorage.loadGame(gameName);
		if (data == null) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			tableau = readPiles(in);
			tableaux = readPiles(in);
			Vector[] piles = readPiles(in);
			stock = piles[0];
			waste = piles[1];
			Vector foundationPile = readPile(in);
			foundationPile.copyInto(foundations);
			int count = in.readShort();
			faceDownCounts = count < 0 ? null : new int[count];
			for (int i = 0; i < count; i++) {
				faceDownCounts[i] = in.readByte();
			}
			count = in.readShort();
			availablePositions = count < 0 ? null : new boolean[count];
			for (int i = 0; i < count; i++) {
				availablePositions[i] = in.readBoolean();
			}
			elapsedTime = in.readInt();
			moveCount = in.readInt();
			score = in.readInt();
			scoreRecorded = in.readBoolean();
		} catch (IOException e) {
			System.out.println("IOException " + e);
		}
	}

	private static void writePiles(DataOutputStream out, Vector[] piles) throws IOException {
		out.writeShort(piles == null ? -1 : piles.length);
		for (int i = 0; piles != null && i < piles.length; i++) {
			writePile(out, piles[i]);
		}
	}

	// A card is its rank and suit; rank 0 stands for an empty place (null).
	private static void writePile(DataOutputStream out, Vector pile) throws IOException {
		// Pile sizes are stored as shorts, so a pile holds at most 32767 cards.
		out.writeShort(pile == null ? -1 : pile.size());
		for (int i = 0; pile != null && i < pile.size(); i++) {
			Card card = (Card) pile.elementAt(i);
			out.writeByte(card == null ? 0 : card.rank);
			out.writeByte(card == null ? 0 : card.suit);
		}
	}

	private Vector[] readPiles(DataInputStream in) throws IOException {
		int count = in.readShort();
		if (count < 0) {
			return null;
		}
		Vector[] piles = new Vector[count];
		for (int i = 0; i < count; i++) {
			piles[i] = readPile(in);
		}
		return piles;
	}

	private Vector readPile(DataInputStream in) throws IOException {
		int size = in.readShort();
		if (size < 0) {
			return null;
		}
		Vector pile = new Vector(size);
		for (int i = 0; i < size; i++) {
			int rank = in.readByte();
			int suit = in.readByte();
			Card card = null;
			if (rank != 0) {
				card = new Card(rank, suit);
				// cardImages must be loaded before restoreGame. The key is rank + suit * 13, so
				// rank 12 of suit 2 gives "38".
				card.image = (Image) cardImages.get("" + (rank + suit * 13));
			}
			pile.addElement(card);
		}
		return pile;
	}

	/**
	 * Called after every key: the left soft key shows the menu, the right one the game's rules.
	 */
	void onKey(int keyCode) {
		if (keyCode == -6) {
			display.setCurrent(game.menu);
		} else if (keyCode == -7) {
			InfoForm rules = new InfoForm(game, display, "Rules", 0);
			rules.backTarget = this;
			rules.resetOnBack = true;
			// paint skips the board while the rules form is shown.
			formShown = true;
			display.setCurrent(rules);
		}
	}

	/** Marks a move as refused: "Invalid move!" shows until the next clock tick. */
	void cancelMove() {
		// The clock's next tick clears this, so the message shows for at most one second.
		invalidMove = true;
		repaint();
	}

	void setupLayout(Graphics g) {
		footerY = getHeight() - UiResources.footerImage.getHeight();
	}

	void drawStatus(Graphics g) {
		g.drawImage(UiResources.footerImage, 0, footerY, Graphics.TOP | Graphics.LEFT);
	}
}
