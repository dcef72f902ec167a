/*
 * Checks start-up and shutdown of the application: the splash screen appears before the menu, and
 * destroying the application rewrites the running Golf game in storage, so the saved bytes differ
 * from those loaded before a clock tick.
 */
package solitaire;

import static org.junit.Assert.*;
import static solitaire.Phone.*;

import org.junit.Test;

import solitaire.ui.SplashScreen;

public class SolitaireTest {

	@Test
	public void theSplashGivesWayToTheMenu() throws Exception {
		start();
		Solitaire midlet = launch();
		waitFor(() -> current() instanceof SplashScreen);
		waitFor(() -> current() == midlet.menu);
	}

	@Test
	public void closingThePhoneSavesTheRunningGame() throws Exception {
		Solitaire midlet = start();
		newGame(midlet, 5);
		byte[] dealt = solitaire.utils.GameStorage.loadGame("Golf");
		Thread.sleep(1200); // a clock tick
		midlet.destroyApp(true); // as the phone does when it is closed
		assertFalse(java.util.Arrays.equals(dealt, solitaire.utils.GameStorage.loadGame("Golf")));
	}
}
