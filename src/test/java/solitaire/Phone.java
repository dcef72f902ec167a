package solitaire;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Test helper: runs the real MIDlet headless in MicroEmulator, with its record stores in files of
 * a folder of its own, and presses its keys and screen as a user does.
 */
public final class Phone {
	/**
	 * The key codes the screens compare keyCode against.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private static File home;

	/** Starts the MIDlet with no records and waits for the menu. */
	public static Solitaire start() throws Exception {
		if (home == null) {
			home = Files.createTempDirectory("solitaire").toFile();
			// MicroEmulator's file record stores live under user.home. The property is set once,
			// and later starts reuse the same folder.
			System.setProperty("user.home", home.getPath());
		}
		// Removing .microemulator drops every record, so each start begins with none.
		delete(new File(home, ".microemulator"));
		return restart();
	}

	/** Starts the MIDlet again, keeping the records, and waits for the menu. */
	public static Solitaire restart() throws Exception {
		Solitaire midlet = launch();
		// The splash shows first, so this waits until the menu becomes current.
		waitFor(() -> current() == midlet.menu);
		return midlet;
	}

	public static Solitaire launch() throws Exception {
		// "--rms file" keeps the record stores in files, so restart() still finds them.
		Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "Solitaire.jad", "--rms", "file", "solitaire.Solitaire"});
		return (Solitaire) MIDletBridge.getCurrentMIDlet();
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	public static Displayable current() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	private static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases each key, waiting for the screen to handle it. */
	public static void key(int... codes) throws Exception {
		for (int code : codes) {
			access().keyPressed(code);
			access().keyReleased(code);
			settle();
		}
	}

	public static void tap(int x, int y) throws Exception {
		access().pointerPressed(x, y);
		access().pointerReleased(x, y);
		settle();
	}

	/** Runs the menu item with the keys, from wherever the cursor is. */
	public static void menu(Solitaire midlet, int item) throws Exception {
		assertSame("on the menu", midlet.menu, current());
		// From -1, the first Down goes to row 0. An item at or beyond the row count never matches,
		// and the loop never ends.
		while (midlet.menu.selectedItem != item) {
			key(DOWN);
		}
		key(SELECT);
	}

	/** Chooses the game through the menu's game list. */
	public static void chooseGame(Solitaire midlet, int game) throws Exception {
		do {
			menu(midlet, 2);
			// Each round moves the list one past the current game, wrapping around, so repeated
			// rounds reach any playable game.
			key(DOWN, SELECT);
		} while (midlet.selectedGame != game);
	}

	/** Opens a new deal of the game. */
	public static Displayable newGame(Solitaire midlet, int game) throws Exception {
		chooseGame(midlet, game);
		menu(midlet, 1);
		return current();
	}

	/** The colour of a pixel of the phone's screen, as the user sees it. */
	public static int pixel(int x, int y) {
		int[] rgb = new int[1];
		DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/** Presses the Back command of the form shown. */
	public static void back() throws Exception {
		Thread.sleep(600); // a Back within 500 ms of the form opening is ignored
		Displayable form = current();
		// getCommands is not public, so reflection is used. The first command is taken to be Back.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		access().commandAction((Command) ((Vector) commands.invoke(form)).elementAt(0), form);
		settle();
	}

	/** Waits until the event thread has handled what is queued. */
	public static void settle() throws Exception {
		// twice: a screen change that the queued events ask for is queued in its turn
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
			// After 5 seconds, await returns without failing.
			done.await(5, TimeUnit.SECONDS);
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			// The condition fails after 5 seconds, polled every 20 ms.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
