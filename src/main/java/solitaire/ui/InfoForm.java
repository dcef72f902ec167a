/*
 * Builds a read-only text form whose body depends on an exact match of its title: "Rules" shows
 * the help text of the currently selected game, "About" shows the name plus the version read from
 * the MIDlet-Version application property, and any other title leaves the body empty. A single
 * Back command switches the display to backTarget, which callers assign after construction, and
 * clears the canvas's formShown flag. Back presses that arrive 500 ms or less after construction
 * are ignored.
 */
package solitaire.ui;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import solitaire.GameScreen;
import solitaire.Resources;
import solitaire.Solitaire;

public final class InfoForm extends Form implements CommandListener {

	private final Solitaire game;
	private Command backCommand;
	private Date openTime;
	private Date closeTime;
	Display display;
	/**
	 * Screen restored on Back; when resetOnBack is false it is cast to GameScreen, so in that case
	 * it must be one.
	 */
	public Displayable backTarget;
    /**
     * The default of false makes Back set the target's selectedItem to -1 before switching
     * screens.
     */
    public boolean resetOnBack = false;

	public InfoForm(Solitaire game, Display display, String formTitle, int infoType) {
		super(formTitle);

		this.game = game;
		// Start time for the 500 ms check in commandAction.
		this.openTime = new Date();
		this.display = display;
		if (formTitle.compareTo("Help") != 0) {
			if (formTitle.compareTo("Rules")==0) {
				append(Resources.gameHelpTexts[game.selectedGame] + "\n");
			} else {
				if (formTitle.compareTo("About") == 0) {
				    String version = game.getAppProperty("MIDlet-Version");
					StringBuffer str = new StringBuffer("Solitaire HD\n\nv");
					str.append(version);
					str.append("\n\n");
					str.append("By Maple Studio");
					str.append("\n\n");
					str.append("Copyright Maple Studio 2010");
					str.append("\n\n");
					str.append("For support, please e-mail support@\nmaplestudio.example");
					append(str.toString());
				}
			}
		}
		backCommand = new Command("Back", Command.BACK, 2);

		addCommand(backCommand);
		setCommandListener(this);
	}


	public void commandAction(Command c, Displayable d) {
		closeTime = new Date();
		// Milliseconds the form has been open; for example, Back at 300 ms is dropped and Back at
		// 600 ms is handled.
		long diff = closeTime.getTime() - openTime.getTime();
		System.out.println("begin end " + openTime.getTime() + " " + closeTime.getTime());
		System.out.println("diff " + diff);
		// Ignore the back command if it arrives too soon after the form opened
		if (c == backCommand && (diff > 500)) {
			System.out.println("AT BACK COMMAND");
            if (!resetOnBack)
            {
                ((GameScreen)backTarget).selectedItem = -1;
            }
            if (backTarget == null) {
				System.out.println("BACK IS NULL");
			}
			if (game.canvas != null) {
				game.canvas.formShown = false;
				System.out.println("midlet.canvas  IS NULL");
			}
			display.setCurrent(backTarget);
		}
	}
}
