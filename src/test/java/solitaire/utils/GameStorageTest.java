/*
 * Checks that GameStorage keeps saves, statistics and scores apart by game name, so writing Golf
 * leaves Yukon empty, and that deleteGame removes a save.
 */
package solitaire.utils;

import static org.junit.Assert.*;
import static solitaire.Phone.*;

import org.junit.Test;

public class GameStorageTest {

	@Test
	public void aGameNeverPlayedHasNoSaveStatisticsOrScores() throws Exception {
		start();
		GameStorage.setWins(3, "Golf");
		GameStorage.flush("Golf");
		GameStorage.recordScore(40, "1/1/2026", "Golf");
		GameStorage.saveGame(new byte[] {1}, "Golf");
		assertFalse(GameStorage.hasSave("Yukon"));
		assertNull(GameStorage.loadPositions("Yukon"));
		assertArrayEquals(new int[4], GameStorage.loadStats("Yukon"));
		assertEquals(0, GameStorage.loadScores("Yukon").size());
		assertEquals(3, GameStorage.loadStats("Golf")[1]);
		GameStorage.deleteGame("Golf");
		assertFalse(GameStorage.hasSave("Golf"));
	}

	@Test
	public void scoresComeBestFirst() throws Exception {
		start();
		GameStorage.recordScore(10, "1/1/2026", "Golf");
		GameStorage.recordScore(52, "2/1/2026", "Golf");
		GameStorage.recordScore(30, "3/1/2026", "Golf");
		// The scores are recorded out of order and must load highest first, each as the score, two
		// spaces and the date.
		assertEquals("[52  2/1/2026, 30  3/1/2026, 10  1/1/2026]", GameStorage.loadScores("Golf").toString());
	}
}
