package solitaire.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Card images, deal layouts, and the record stores that keep each game's saved game, TriPeaks'
 * card positions, statistics and high scores. Every store is named after the game, so one game's
 * records never touch another's.
 */
public final class GameStorage {

	// Statistics record fields, in stored order.
	private static final int BEST_TIME = 0, WINS = 1, BEST_WINS = 2, STREAK = 3;
	// The statistics record of each game read so far, by game name.
	private static final Hashtable stats = new Hashtable();

	/**
	 * The words of text between separators; empty words are dropped.
	 */
	public static Vector split(String text, String separator) {
		Vector words = new Vector();
		int start = 0;
		// The <= lets text without a trailing separator keep its last word. The separator must not
		// be empty, or start would never advance. Example: "a,,b" split on "," gives [a, b].
		while (start <= text.length()) {
			int end = text.indexOf(separator, start);
			if (end < 0) {
				end = text.length();
			}
			if (end > start) {
				words.addElement(text.substring(start, end));
			}
			start = end + separator.length();
		}
		return words;
	}

	/**
	 * The 52 card faces of /cards/{size}/, keyed "1" to "52" (rank + suit * 13).
	 */
	public static Hashtable loadCardImages(int size) {
		Hashtable images = new Hashtable();
		for (int key = 1; key <= 52; key++) {
			try {
				// A face that fails to load leaves its key out, and get returns null for it.
				images.put("" + key, Image.createImage("/cards/" + size + "/" + key + ".png"));
			} catch (IOException e) {
				System.out.println("IOException loading card " + key + " " + e);
			}
		}
		return images;
	}

	/**
	 * Lays the deck out for the game index: element 0 is the tableau, element 1 the stock, which
	 * takes the cards left over. TriPeaks (4) has rows of 3, 6, 9 and 10, Golf (5) seven columns
	 * of 5, Yukon (7) seven columns of 1 and 6 to 11.
	 */
	public static Vector loadDeal(Vector deck, int game) {
		// The deal takes 28 cards for TriPeaks, leaving 24 in the stock. Golf takes 35, leaving
		// 17. Yukon takes all 52, leaving an empty stock.
		int[] sizes;
		if (game == 4) {
			sizes = new int[] {3, 6, 9, 10};
		} else if (game == 5) {
			sizes = new int[] {5, 5, 5, 5, 5, 5, 5};
		} else {
			sizes = new int[] {1, 6, 7, 8, 9, 10, 11};
		}
		Vector[] tableau = new Vector[sizes.length];
		int next = 0;
		for (int i = 0; i < sizes.length; i++) {
			tableau[i] = new Vector();
			for (int j = 0; j < sizes[i]; j++) {
				// Cards come from the front of the deck in order, so the deck must hold at least
				// the sum of sizes.
				tableau[i].addElement(deck.elementAt(next++));
			}
		}
		Vector stock = new Vector();
		while (next < deck.size()) {
			stock.addElement(deck.elementAt(next++));
		}
		Vector deal = new Vector();
		deal.addElement(tableau);
		deal.addElement(stock);
		return deal;
	}

	public static boolean hasSave(String name) {
		// A store that exists but holds no record also counts as no save.
		return read("save" + name) != null;
	}

	public static void saveGame(byte[] data, String name) {
		write("save" + name, data);
	}

	/** The saved game, or null when there is none. */
	public static byte[] loadGame(String name) {
		return read("save" + name);
	}

	public static void deleteGame(String name) {
		try {
			// The whole store is removed. The exception for a store that does not exist is
			// ignored.
			RecordStore.deleteRecordStore("save" + name);
		} catch (RecordStoreException e) {
			// nothing saved
		}
	}

	public static void savePositions(int[][] positions, String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(positions.length);
			for (int i = 0; i < positions.length; i++) {
				out.writeInt(positions[i][0]);
				out.writeInt(positions[i][1]);
			}
		} catch (IOException e) {
			System.out.println("IOException " + e);
		}
		write("positions" + name, bytes.toByteArray());
	}

	/** The saved positions, or null when there are none. */
	public static int[][] loadPositions(String name) {
		byte[] data = read("positions" + name);
		if (data == null) {
			return null;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			// The first int is the number of positions, each stored as two ints.
			int[][] positions = new int[in.readInt()][2];
			for (int i = 0; i < positions.length; i++) {
				positions[i][0] = in.readInt();
				positions[i][1] = in.readInt();
			}
			return positions;
		} catch (IOException e) {
			// A short record gives null, the same as no record, rather than part of the positions.
			return null;
		}
	}

	/**
	 * Reads the game's statistics record, zeros when there is none, and keeps it for the getters
	 * and setters.
	 */
	public static int[] loadStats(String name) {
		int[] record = new int[4];
		byte[] data = read("stats" + name);
		if (data != null) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			try {
				for (int i = 0; i < record.length; i++) {
					record[i] = in.readInt();
				}
			} catch (IOException e) {
				// A short record keeps the fields read so far, and the rest stay 0.
				System.out.println("IOException " + e);
			}
		}
		// This replaces the kept record, so changes made by the setters since the last flush are
		// lost.
		stats.put(name, record);
		return record;
	}

	public static void saveStats(int[] record, String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int i = 0; i < record.length; i++) {
				out.writeInt(record[i]);
			}
		} catch (IOException e) {
			System.out.println("IOException " + e);
		}
		write("stats" + name, bytes.toByteArray());
	}

	/** Writes the kept statistics record. */
	public static void flush(String name) {
		saveStats(kept(name), name);
	}

	private static int[] kept(String name) {
		int[] record = (int[]) stats.get(name);
		// The first use of a game's record loads it from its store.
		return record == null ? loadStats(name) : record;
	}

	public static int getBestTime(String name) {
		return kept(name)[BEST_TIME];
	}

	public static void setBestTime(int seconds, String name) {
		kept(name)[BEST_TIME] = seconds;
	}

	public static int getWins(String name) {
		return kept(name)[WINS];
	}

	public static void setWins(int wins, String name) {
		kept(name)[WINS] = wins;
	}

	public static int getBestWins(String name) {
		return kept(name)[BEST_WINS];
	}

	public static void setBestWins(int wins, String name) {
		kept(name)[BEST_WINS] = wins;
	}

	public static int getStreak(String name) {
		return kept(name)[STREAK];
	}

	public static void setStreak(int streak, String name) {
		kept(name)[STREAK] = streak;
	}

	/** Adds a score with its date to the game's high scores. */
	public static void recordScore(int score, String date, String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(score);
			out.writeUTF(date);
			// Each score adds a new record to the game's store.
			RecordStore store = RecordStore.openRecordStore("scores" + name, true);
			store.addRecord(bytes.toByteArray(), 0, bytes.size());
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception saving score " + e);
		}
	}

	/**
	 * The game's high scores as "score  date" lines, best first.
	 */
	public static Vector loadScores(String name) {
		Vector lines = new Vector();
		Vector scores = new Vector();
		try {
			RecordStore store = RecordStore.openRecordStore("scores" + name, true);
			// Ids run from 1 to getNextRecordID - 1. An id with no record throws, and the catch
			// ends the listing with the lines read so far.
			for (int id = 1; id < store.getNextRecordID(); id++) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				int score = in.readInt();
				String line = score + "  " + in.readUTF();
				int at = 0;
				// Each score is placed after all scores equal to or above it, so ties keep the
				// order they were stored in. Storing 30 then 52 puts 52 first.
				while (at < scores.size() && ((Integer) scores.elementAt(at)).intValue() >= score) {
					at++;
				}
				scores.insertElementAt(new Integer(score), at);
				lines.insertElementAt(line, at);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception reading scores " + e);
		}
		return lines;
	}

	// Each of these stores holds one record, id 1, that is replaced on every write.
	private static void write(String storeName, byte[] data) {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			// The first write to a new store adds record 1, and later writes replace it.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			System.out.println("RecordStoreException " + e);
		}
	}

	private static byte[] read(String storeName) {
		try {
			// false: reading never creates a store. A missing store throws and gives null.
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
			store.closeRecordStore();
			return data;
		} catch (RecordStoreException e) {
			return null;
		}
	}
}
