/*
 * A full-screen canvas that serves as the main menu and switches among three views kept in list:
 * the menu rows, the playable games and the themes. Keys and touches move a cursor, then call
 * choose. choose either stores a game or theme on the Solitaire MIDlet and returns to the menu, or
 * runs the menu row through run. paint, keyPressed and pointerPressed all take their row count
 * from rowCount, so it follows the current view.
 */
package solitaire;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import solitaire.ui.InfoForm;
import solitaire.ui.UiResources;
import solitaire.utils.GameStorage;

/**
 * The main menu: one row for each of Resources.menuItems, and on the same screen the list of
 * games and the list of themes.
 */
public final class GameScreen extends Canvas {

	// The games that have a screen, as indices into Resources.gameNames.
	private static final int[] playableGames = {4, 5, 7};
	private static final int MENU = 0, GAME_LIST = 1, THEME_LIST = 2;
	/**
	 * Menu and game rows start 24 px down and are 20 px tall; pointerPressed maps a touch back
	 * with the same numbers, so y 174 gives (174 - 24) / 20 = row 7.
	 */
	private static final int TOP = 24, ROW = 20;

	/** The menu's cursor row, -1 for none. */
	public int selectedItem = 0;
	// The row selected in the game or theme list, and the theme list's first row shown.
	int currentSelectedY;
	int listScrollY;
	private int list = MENU;
	private final Solitaire game;
	private final Display display;

	public GameScreen(Solitaire game, Display display) {
		this.game = game;
		this.display = display;
		setFullScreenMode(true);
		// Loaded here because paint draws UiResources.footerImage in every view.
		UiResources.loadImages();
	}

	protected void paint(Graphics g) {
		int width = getWidth();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, getHeight());
		if (list == THEME_LIST) {
			UiResources.drawList(g, currentSelectedY, listScrollY);
		} else {
			g.setFont(Resources.monoBoldSmallFont);
			g.setColor(255, 255, 255);
			g.drawString(list == GAME_LIST ? "Choose game" : Resources.gameNames[game.selectedGame], width / 2, 4, Graphics.TOP | Graphics.HCENTER);
			// A selectedItem of -1 matches no row, so nothing is highlighted.
			int cursor = list == GAME_LIST ? currentSelectedY : selectedItem;
			for (int i = 0; i < rowCount(); i++) {
				if (i == cursor) {
					g.setColor(64, 96, 160);
					g.fillRect(0, TOP + i * ROW, width, ROW);
				}
				g.setColor(255, 255, 255);
				// The text is centred in its row by half of ROW minus the font height.
				g.drawString(list == GAME_LIST ? Resources.gameNames[playableGames[i]] : Resources.menuItems[i], width / 2, TOP + i * ROW + (ROW - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
		g.drawImage(UiResources.footerImage, 0, getHeight() - UiResources.footerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	private int rowCount() {
		return list == MENU ? Resources.menuItems.length : list == GAME_LIST ? playableGames.length : UiResources.themeNames.length;
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == -1 || keyCode == -2) {
			int step = keyCode == -1 ? -1 : 1;
			if (list == MENU) {
				// With no cursor (-1), DOWN starts from -1 and lands on row 0, and UP starts from
				// 0 and wraps to the last row.
				int from = selectedItem < 0 ? (step > 0 ? -1 : 0) : selectedItem;
				// rowCount is added before the modulo so that stepping up from row 0 stays
				// non-negative and wraps to the last row.
				selectedItem = (from + step + rowCount()) % rowCount();
			} else {
				currentSelectedY = (currentSelectedY + step + rowCount()) % rowCount();
				scrollThemes();
			}
		} else if (keyCode == -5 || keyCode == -6) {
			choose();
		} else if (keyCode == -7) {
			// On the menu this key exits; in a list it returns to the menu without choosing
			// anything.
			if (list == MENU) {
				game.exit();
			}
			list = MENU;
		}
		repaint();
	}

	// A touch on a row runs it; the bottom strip acts as the soft keys.
	protected void pointerPressed(int x, int y) {
		// The bottom 24 px act as the soft keys: the left 60 px press -6 and the right 60 px press
		// -7, and the middle does nothing.
		if (y > getHeight() - 24) {
			if (x < 60) {
				keyPressed(-6);
			} else if (x > getWidth() - 60) {
				keyPressed(-7);
			}
			return;
		}
		int top = list == THEME_LIST ? 4 : TOP;
		// Theme rows start at 4 px, are 18 px tall and are offset by the scroll, so with
		// listScrollY 5, y 40 gives 5 + 36 / 18 = row 7.
		int row = (list == THEME_LIST ? listScrollY : 0) + (y - top) / (list == THEME_LIST ? 18 : ROW);
		// The y >= top test is needed because division truncates toward zero, so a touch just
		// above the first row would also give row 0.
		if (y >= top && row < rowCount()) {
			if (list == MENU) {
				selectedItem = row;
			} else {
				currentSelectedY = row;
			}
			choose();
		}
		repaint();
	}

	// drawList shows 8 rows: the list starts at the top, or is pinned to its last page.
	private void scrollThemes() {
		// With 13 themes, rows 8 to 12 pin the scroll to 5 and rows 0 to 4 reset it to 0, while
		// rows 5 to 7 keep the current scroll.
		if (currentSelectedY >= 8) {
			listScrollY = UiResources.themeNames.length - 8;
		} else if (currentSelectedY < UiResources.themeNames.length - 8) {
			listScrollY = 0;
		}
		UiResources.scrollToEnd = listScrollY > 0;
	}

	private void choose() {
		if (list == GAME_LIST) {
			game.selectedGame = playableGames[currentSelectedY];
			list = MENU;
		} else if (list == THEME_LIST) {
			game.themeIndex = currentSelectedY;
			list = MENU;
		} else {
			run(selectedItem);
		}
	}

	private void run(int item) {
		String name = Resources.gameNames[game.selectedGame];
		if (item == 0) {
			game.openGame();
		} else if (item == 1) {
			// The save is removed first, so the screen that openGame makes finds none and deals
			// anew.
			GameStorage.deleteGame(name);
			game.openGame();
		} else if (item == 2) {
			list = GAME_LIST;
			// The cursor starts on the current game's row; a game that is not in playableGames
			// leaves the cursor where it was.
			for (int i = 0; i < playableGames.length; i++) {
				if (playableGames[i] == game.selectedGame) {
					currentSelectedY = i;
				}
			}
		} else if (item == 3) {
			InfoForm scores = new InfoForm(game, display, "High scores", 0);
			Vector lines = GameStorage.loadScores(name);
			for (int i = 0; i < lines.size(); i++) {
				scores.append(lines.elementAt(i) + "\n");
			}
			show(scores);
		} else if (item == 4) {
			// This re-reads the store, because without it the getters below would return a record
			// kept from an earlier read.
			GameStorage.loadStats(name);
			int best = GameStorage.getBestTime(name);
			InfoForm statistics = new InfoForm(game, display, "Statistics", 0);
			// The time is shown as minutes and zero-padded seconds, so 65 s shows as 1:05.
			statistics.append("Best time: " + best / 60 + ":" + (best % 60 < 10 ? "0" : "") + best % 60
					+ "\nWins: " + GameStorage.getWins(name) + "\nBest wins: " + GameStorage.getBestWins(name)
					+ "\nStreak: " + GameStorage.getStreak(name) + "\n");
			show(statistics);
		} else if (item == 5) {
			list = THEME_LIST;
			currentSelectedY = game.themeIndex;
			scrollThemes();
		} else if (item == 6) {
			show(new InfoForm(game, display, "Rules", 0));
		} else if (item == 7) {
			show(new InfoForm(game, display, "About", 0));
		}
	}

	private void show(InfoForm form) {
		// This lets the form come back to this menu when it closes.
		form.backTarget = this;
		display.setCurrent(form);
	}
}
