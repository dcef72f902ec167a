package solitaire;

import static org.junit.Assert.*;

import org.junit.Test;

import solitaire.ui.SplashScreen;

public class SolitaireTest {
	@Test
	public void splashGivesWayToTheMenu() throws Exception {
		Solitaire midlet = Phone.start();
		assertSame(midlet.menu, Phone.current());
	}
}
