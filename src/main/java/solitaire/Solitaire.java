package solitaire;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import solitaire.ui.GolfGame;
import solitaire.ui.SolitaireCanvas;
import solitaire.ui.SplashScreen;
import solitaire.ui.TriPeaksCanvas;
import solitaire.ui.YukonScreen;

/**
 * The MIDlet: shows the splash, then the menu, and opens the selected game's screen.
 */
public class Solitaire extends MIDlet {

	/** Index into Resources.gameNames; the games with screens are 4 TriPeaks, 5 Golf, 7 Yukon. */
	public int selectedGame = 4;
	/** The theme, 0 to 12; the screens load /s{themeIndex+1}_... */
	public int themeIndex = 0;
	/** The game screen in use, null before the first. */
	public SolitaireCanvas canvas;
	public GameScreen menu;
	Display display;

	protected void startApp() {
		// menu is null only on the first start. Later starts, such as after a pause, show the
		// current screen again instead of building a second menu.
		if (menu == null) {
			display = Display.getDisplay(this);
			menu = new GameScreen(this, display);
			try {
				new SplashScreen("/splash.png", display, menu);
			} catch (IOException e) {
				System.out.println("IOException " + e);
				// If the splash image cannot be loaded, the menu is shown at once.
				display.setCurrent(menu);
			}
		} else {
			display.setCurrent(display.getCurrent());
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// canvas is null until a game has opened. Pausing the game saves it, so exiting keeps the
		// game.
		if (canvas != null) {
			canvas.pauseGame();
		}
	}

	/** Opens the selected game's screen; it restores its saved game or deals a new one. */
	void openGame() {
		if (selectedGame == 4) {
			canvas = new TriPeaksCanvas(this, display);
		} else if (selectedGame == 5) {
			canvas = new GolfGame(this, display);
		} else {
			canvas = new YukonScreen(this, display);
		}
		display.setCurrent(canvas);
	}

	void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
