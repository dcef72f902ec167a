/*
 * Holds shared UI images in static fields and draws list, message and status overlays for a small
 * fixed-size screen. loadImages fills the fields once and must run before drawList, drawInfo or
 * drawTimeBar, because all three read those fields. drawList paints a scrolled list of theme icons
 * and names. drawInfo word-wraps a message into a centred rounded box. drawTimeBar renders elapsed
 * time, moves and score from per-digit images, using digitsOf to split each number into digit
 * indices.
 */
package solitaire.ui;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import solitaire.Resources;
import solitaire.utils.GameStorage;

public final class UiResources {
	public static Image footerImage = null;
	public static Image themeBackground = null;
	public static String[] themeNames = null;
	public static Image[] themeIcons = null;
	public static Image[] digitImages = null;
	/**
	 * When true, drawList starts at listScrollY instead of following the selection, and any
	 * nonzero start is pinned to the last full page.
	 */
	public static boolean scrollToEnd = false;
	public static Image scoreImage = null;
	public static Image movesImage = null;
	public static Image timeImage = null;
	public static Image colonImage = null;

	/**
	 * Returns null when the resource cannot be read, so a missing file leaves its field null
	 * rather than failing the whole load.
	 */
	static private Image loadImage(String imgPath) {
		Image image = null;
		try {
			image = Image.createImage(imgPath);
		} catch (IOException e) {
		}
		return image;
	}

	public static void loadImages() {
		System.out.println("LOADING IMAGES  ");
		// footerImage marks that loading has happened, so repeated calls do nothing unless the
		// footer itself failed to load.
		if (footerImage == null) {
			footerImage = loadImage("/buttons/footer.png");
			loadImage("/buttons/yes_button.png");
			loadImage("/buttons/no_button.png");
			loadImage("/buttons/select_button.png");
			loadImage("/buttons/deselect_button.png");
			loadImage("/buttons/exit_button.png");
			loadImage("/buttons/back_button.png");
			loadImage("/buttons/help_button.png");
			loadImage("/buttons/menu_button.png");
			loadImage("/buttons/undo_button.png");
			loadImage("/buttons/ok_button.png");
			loadImage("/buttons/scroll_up_arrow.png");
			loadImage("/buttons/scroll_down_arrow.png");
			loadImage("/buttons/scroll_bar.png");
			themeBackground = loadImage("/theme_select_background.png");
			loadImage("/menu_back.jpg");

			// themeIcons and themeNames are matched by index and must both hold 13 entries,
			// because drawList reads themeIcons[i] for each name.
			themeIcons = new Image[13];
			themeIcons[0] = loadImage("/s1_icon.png");
			themeIcons[1] = loadImage("/s2_icon.png");
			themeIcons[2] = loadImage("/s3_icon.png");
			themeIcons[3] = loadImage("/s4_icon.png");
			themeIcons[4] = loadImage("/s5_icon.png");
			themeIcons[5] = loadImage("/s6_icon.png");
			themeIcons[6] = loadImage("/s7_icon.png");
			themeIcons[7] = loadImage("/s8_icon.png");
			themeIcons[8] = loadImage("/s9_icon.png");
			themeIcons[9] = loadImage("/s10_icon.png");
			themeIcons[10] = loadImage("/s11_icon.png");
			themeIcons[11] = loadImage("/s12_icon.png");
			themeIcons[12] = loadImage("/s13_icon.png");

			themeNames = new String[13];
			themeNames[0] = "Penguins";
			themeNames[1] = "Hummingbird";
			themeNames[2] = "Turtle";
			themeNames[3] = "Flower";
			themeNames[4] = "Lightning";
			themeNames[5] = "Bamboo";
			themeNames[6] = "Eclipse";
			themeNames[7] = "Desert";
			themeNames[8] = "Polar bear";
			themeNames[9] = "Lily pads";
			themeNames[10] = "Daisy field";
			themeNames[11] = "Tulips";
			themeNames[12] = "Zen pebbles";

			digitImages = new Image[10];
			// digitImages[d] is the picture of digit d; drawTimeBar indexes it with the values
			// produced by digitsOf.
			for (int i = 0; i < 10; i++) {
				digitImages[i] = loadImage("/timeBar/" + i + ".png");
			}
			movesImage = loadImage("/timeBar/moves.png");
			timeImage = loadImage("/timeBar/time.png");
			scoreImage = loadImage("/timeBar/score.png");
			colonImage = loadImage("/timeBar/colon.png");
		}
		System.out.println("DONE LOADING IMAGES  ");
	}

	public static void drawList(Graphics g, int currentSelectedY, int listScrollY) {
		System.out.println("DRAW LIST FROM UIWIDGETS selectedY listScrollY " + currentSelectedY + " " + listScrollY);
		g.setFont(Resources.monoBoldSmallFont);
		g.setColor(0, 0, 0);
		// Clears a fixed 128x176 area, matching the 176-pixel height used in the page calculation
		// below.
		g.fillRect(0, 0, 128, 176);
		int menuTextSpace = 18;
		System.out.println("BoardConstants.THEME_LIST_TEXT_SPACE" + menuTextSpace + "menuTextSpace" + menuTextSpace);
		int y = 0;
		int menuLength = themeNames.length;
		// (176 - 18 - 6) / 18 = 152 / 18 = 8 rows per page.
		int numRowsPerPage = (176 - 18 - 6) / menuTextSpace;
		System.out.println("NUM ROWS PER PAGE " + numRowsPerPage);
		int numScrollRows = 0;
		int firstRowToDraw = 0;
		// Keeps the selection on the last visible row; for example, selected row 10 gives
		// firstRowToDraw 10 + 1 - 8 = 3, so rows 3 to 10 fill the page.
		if ((currentSelectedY + 1) > numRowsPerPage && !scrollToEnd) {
			firstRowToDraw = currentSelectedY + 1 - numRowsPerPage;
		} else {
			firstRowToDraw = listScrollY;
		}
		// With 13 themes and 8 rows, this pins the list to start at row 5, so the last page shows
		// rows 5 to 12.
		if (firstRowToDraw > 0 && scrollToEnd) {
			firstRowToDraw = themeNames.length - numRowsPerPage;
		}
		// Every row from firstRowToDraw to the end is drawn, and rows beyond the eighth fall below
		// the page area.
		for (int i = firstRowToDraw; i < menuLength; i++) {
			String text = themeNames[i];
			Image icon = themeIcons[i];

			// When the row is selected, draw the highlight background behind it

			g.setColor(255, 255, 255);

			// The highlight image is drawn before the text so that the name appears on top of it,
			// starting just right of the icon.
			if (i == currentSelectedY) {
				g.drawImage(themeBackground, icon.getWidth() + 8, 4 + y * menuTextSpace, Graphics.TOP | Graphics.LEFT);
			}
			// Text sits 2 px right of the highlight. Its y centres the font in the 18-px row and
			// then subtracts half of (18 minus the icon's width); for example, a 12-px font and a
			// 16-px icon give 4 + y*18 + 3 - 1 + 1.
			g.drawString(text, icon.getWidth() + 10, 4 + y * menuTextSpace + (menuTextSpace - g.getFont().getHeight()) / 2 - (menuTextSpace - icon.getWidth()) / 2 + 1, Graphics.TOP | Graphics.LEFT);
			g.drawImage(icon, 4, 4 + y * menuTextSpace, Graphics.TOP | Graphics.LEFT);
			y++;
		} // for
	} // drawList()

	/**
	 * Word-wraps info into at most 8 rows and draws it in a rounded box near the bottom, centred on
	 * the screen's width.
	 */
	public static void drawInfo(Graphics g, SolitaireCanvas canvas, String info) {
		System.out.println("drawInfo " + info);
		int lastRowDrawn = 0;
		int space = 3;
		String[] infoStrings = new String[8];
		g.setFont(Resources.monoSmallFont);
		// Wrapping works on whole words separated by single spaces; each row keeps a trailing
		// space after each word it holds.
		Vector infoWords = GameStorage.split(info, " ");
		if (g.getFont().stringWidth(info) > 58 && g.getFont().stringWidth(info) < 132) { //<58 one row; >58 === stringWidth/2 + 20 
			// Aims for two roughly equal rows; for example, a 100-px message gives a limit of 70
			// px per row.
			int maxWidth = g.getFont().stringWidth(info) / 2 + 20;
			int j = 0;
			// Each word goes into the current row if the row is empty or if row plus word stays
			// under the limit; otherwise the scan moves on to the next row. Words left after all 8
			// rows are full are not drawn.
			for (int i = 0; i < infoWords.size(); i++) {
				// lastRowDrawn remembers the row that took the previous word, so earlier rows are
				// never reopened and word order is kept.
				for (j = lastRowDrawn; j < infoStrings.length; j++) {
					if (lastRowDrawn != j) {
						lastRowDrawn = j;
					}
					if (infoStrings[j] == null) {
						infoStrings[j] = "";
						infoStrings[j] += infoWords.elementAt(i);
						infoStrings[j] += " ";
						// Setting j to the array length ends the row scan once the word has been
						// placed.
						j = infoStrings.length;
					} else if (g.getFont().stringWidth(infoStrings[j] + infoWords.elementAt(i)) < (maxWidth)) {
						infoStrings[j] += infoWords.elementAt(i);
						infoStrings[j] += " ";
						j = infoStrings.length;
					}
				}
			}
		} else { //put new words at the end of the last row if they fit
			int j = 0;
			for (int i = 0; i < infoWords.size(); i++) {
				for (j = lastRowDrawn; j < infoStrings.length; j++) {
					if (lastRowDrawn != j) {
						lastRowDrawn = j;
					}
					if (infoStrings[j] == null) {
						infoStrings[j] = "";
						infoStrings[j] += infoWords.elementAt(i);
						infoStrings[j] += " ";
						j = infoStrings.length;
					} else if (g.getFont().stringWidth(infoStrings[j] + infoWords.elementAt(i)) < 82) {
						infoStrings[j] += infoWords.elementAt(i);
						infoStrings[j] += " ";
						j = infoStrings.length;
					}
				}
			}
		}
		// A message that ended up on one row wider than 54 px is rewrapped with a 47-px limit.
		// lastRowDrawn is still 0 here because only row 0 was used, so the rewrap starts from the
		// first row again.
		if (infoStrings[1] == null && g.getFont().stringWidth(infoStrings[0]) > 54) {
			int j = 0;
			infoStrings[0] = null;
			for (int i = 0; i < infoWords.size(); i++) {
				for (j = lastRowDrawn; j < infoStrings.length; j++) {
					if (lastRowDrawn != j) {
						lastRowDrawn = j;
					}
					if (infoStrings[j] == null) {
						infoStrings[j] = "";
						infoStrings[j] += infoWords.elementAt(i);
						infoStrings[j] += " ";
						j = infoStrings.length;
					} else if (g.getFont().stringWidth(infoStrings[j] + infoWords.elementAt(i)) < 47) {
						infoStrings[j] += infoWords.elementAt(i);
						infoStrings[j] += " ";
						j = infoStrings.length;
					}
				}
			}
		}
		// The box width comes from the widest non-null row; the row widths include their trailing
		// spaces.
		int longestString = g.getFont().stringWidth(infoStrings[0]);
		int numLines = 1;
		if (infoStrings[1] != null) {
			if (longestString < g.getFont().stringWidth(infoStrings[1])) {
				longestString = g.getFont().stringWidth(infoStrings[1]);
			}
		}
		if (infoStrings[2] != null && infoStrings[2].compareTo("") != 0) {
			if (longestString < g.getFont().stringWidth(infoStrings[2])) {
				longestString = g.getFont().stringWidth(infoStrings[2]);
			}
		}
		if (infoStrings[3] != null && infoStrings[3].compareTo("") != 0) {
			if (longestString < g.getFont().stringWidth(infoStrings[3])) {
				longestString = g.getFont().stringWidth(infoStrings[3]);
			}
		}
		if (infoStrings[4] != null && infoStrings[4].compareTo("") != 0) {
			if (longestString < g.getFont().stringWidth(infoStrings[4])) {
				longestString = g.getFont().stringWidth(infoStrings[4]);
			}
		}
		if (infoStrings[5] != null && infoStrings[5].compareTo("") != 0) {
			if (longestString < g.getFont().stringWidth(infoStrings[5])) {
				longestString = g.getFont().stringWidth(infoStrings[5]);
			}
		}
		if (infoStrings[6] != null && infoStrings[6].compareTo("") != 0) {
			if (longestString < g.getFont().stringWidth(infoStrings[6])) {
				longestString = g.getFont().stringWidth(infoStrings[6]);
			}
		}
		if (infoStrings[7] != null && infoStrings[7].compareTo("") != 0) {
			if (longestString < g.getFont().stringWidth(infoStrings[7])) {
				longestString = g.getFont().stringWidth(infoStrings[7]);
			}
		}
		// Adds 3 px of padding to the box width.
		longestString += space;
		if ("en".compareTo("zh") == 0) {
			longestString += 6;
		}
		// Rows fill strictly in order, so the highest non-null index plus one equals the row
		// count.
		numLines = 1;
		if (infoStrings[1] != null) {
			numLines = 2;
		}
		if (infoStrings[2] != null) {
			numLines = 3;
		}
		if (infoStrings[3] != null) {
			numLines = 4;
		}
		if (infoStrings[4] != null) {
			numLines = 5;
		}
		if (infoStrings[5] != null) {
			numLines = 6;
		}
		if (infoStrings[6] != null) {
			numLines = 7;
		}
		if (infoStrings[7] != null) {
			numLines = 8;
		}
		// Each line takes the font height plus 3 px.
		int listHeight = numLines * (g.getFont().getHeight() + 3);

		// This anchors the box's bottom near y = 112 whatever the line count; for example, 2 lines
		// of a 12-px font give listHeight 30 and listY 82.
		int listY = -14 + (126 - listHeight);
		// Centres the box horizontally on the canvas width.
		int listX = (canvas.getWidth() - longestString) / 2;

		// A white rounded rectangle 1 px larger on every side than the black one drawn over it
		// forms the border.
		g.setColor(254, 254, 254);
		g.fillRoundRect(listX - 2, listY - 2, longestString + 8, listHeight + 8, 8, 8);
		g.setColor(0, 0, 0);
		g.fillRoundRect(listX - 1, listY - 1, longestString + 6, listHeight + 6, 8, 8);
		g.setColor(254, 254, 254);
		// Each row is centred within longestString and shifted 5 px right into the box; for
		// example, a 128-px canvas, longestString 60 and a 40-px row give x = 4 + 34 + 10 + 1 =
		// 49. Row k is drawn at listY + k * (font height + 3) + 2.
		g.drawString(infoStrings[0], 4 + (canvas.getWidth() - longestString) / 2 + (longestString - g.getFont().stringWidth(infoStrings[0])) / 2 + 1, listY + 2, Graphics.TOP | Graphics.LEFT);

		if (infoStrings[1] != null && infoStrings[1].compareTo("") != 0) {
			g.drawString(infoStrings[1], 4 + (canvas.getWidth() - longestString) / 2 + (longestString - g.getFont().stringWidth(infoStrings[1])) / 2 + 1, listY + (g.getFont().getHeight() + 3) + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (infoStrings[2] != null && infoStrings[2].compareTo("") != 0) {
			g.drawString(infoStrings[2], 4 + (canvas.getWidth() - longestString) / 2 + (longestString - g.getFont().stringWidth(infoStrings[2])) / 2 + 1, listY + 2 * (g.getFont().getHeight() + 3) + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (infoStrings[3] != null && infoStrings[3].compareTo("") != 0) {
			g.drawString(infoStrings[3], 4 + (canvas.getWidth() - longestString) / 2 + (longestString - g.getFont().stringWidth(infoStrings[3])) / 2 + 1, listY + 3 * (g.getFont().getHeight() + 3) + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (infoStrings[4] != null && infoStrings[4].compareTo("") != 0) {
			g.drawString(infoStrings[4], 4 + (canvas.getWidth() - longestString) / 2 + (longestString - g.getFont().stringWidth(infoStrings[4])) / 2 + 1, listY + 4 * (g.getFont().getHeight() + 3) + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (infoStrings[5] != null && infoStrings[5].compareTo("") != 0) {
			g.drawString(infoStrings[5], 4 + (canvas.getWidth() - longestString) / 2 + (longestString - g.getFont().stringWidth(infoStrings[5])) / 2 + 1, listY + 5 * (g.getFont().getHeight() + 3) + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (infoStrings[6] != null && infoStrings[6].compareTo("") != 0) {
			g.drawString(infoStrings[6], 4 + (canvas.getWidth() - longestString) / 2 + (longestString - g.getFont().stringWidth(infoStrings[6])) / 2 + 1, listY + 6 * (g.getFont().getHeight() + 3) + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (infoStrings[7] != null && infoStrings[7].compareTo("") != 0) {
			g.drawString(infoStrings[7], 4 + (canvas.getWidth() - longestString) / 2 + (longestString - g.getFont().stringWidth(infoStrings[7])) / 2 + 1, listY + 7 * (g.getFont().getHeight() + 3) + 2, Graphics.TOP | Graphics.LEFT);
		}
		if ("en".compareTo("zh") == 0) {
			g.setFont(Resources.proportionalSmallFont);
		}
	}

	static protected void drawTimeBar(Graphics g, SolitaireCanvas canvas, int secondsPast, int moves, int score) {
		g.setColor(0, 0, 0);
		// Clears a 12-px black strip across the top of the canvas.
		g.fillRect(0, 0, canvas.getWidth(), 12);
		// A moves value of -1 is shown as 0.
		if (moves == -1) {
			moves = 0;
		}
		// Centres the label images vertically in the 12-px strip.
		int screenY = (12 - timeImage.getHeight()) / 2;

		g.drawImage(timeImage, 10, screenY, Graphics.TOP | Graphics.LEFT);
		int screenX = 10 + timeImage.getWidth();
		// Minutes are drawn with as many digits as they have, then a colon, then seconds padded to
		// two digits; for example, 65 seconds is drawn as 1:05.
		int minutes = secondsPast / 60;
		int seconds = secondsPast % 60;
		int[] drawDigits = digitsOf(minutes);
		for (int i = 0; i < drawDigits.length; i++) {
			// Each digit image is placed at screenX, and screenX then advances by that image's own
			// width.
			g.drawImage(digitImages[drawDigits[i]], screenX, screenY, Graphics.TOP | Graphics.LEFT);
			screenX = screenX + digitImages[drawDigits[i]].getWidth();
		}
		g.drawImage(colonImage, screenX, screenY, Graphics.TOP | Graphics.LEFT);
		screenX = screenX + colonImage.getWidth();
		drawDigits = digitsOf(seconds);
		// Pad single-digit seconds with a leading zero
		if (drawDigits.length == 1) {
			g.drawImage(digitImages[0], screenX, screenY, Graphics.TOP | Graphics.LEFT);
			screenX = screenX + digitImages[0].getWidth();
		}
		for (int i = 0; i < drawDigits.length; i++) {
			g.drawImage(digitImages[drawDigits[i]], screenX, screenY, Graphics.TOP | Graphics.LEFT);
			screenX = screenX + digitImages[drawDigits[i]].getWidth();
		}
		// The moves counter at x = 50 appears only on canvases wider than 128 px; the score always
		// starts at x = 76.
		if (canvas.getWidth() > 128) {
			g.drawImage(movesImage, 50, screenY, Graphics.TOP | Graphics.LEFT);
			screenX = 50 + movesImage.getWidth();
			drawDigits = digitsOf(moves);
			for (int i = 0; i < drawDigits.length; i++) {
				g.drawImage(digitImages[drawDigits[i]], screenX, screenY, Graphics.TOP | Graphics.LEFT);
				screenX = screenX + digitImages[drawDigits[i]].getWidth();
			}
		}
		g.drawImage(scoreImage, 76, screenY, Graphics.TOP | Graphics.LEFT);
		screenX = 76 + scoreImage.getWidth();
		drawDigits = digitsOf(score);
		for (int i = 0; i < drawDigits.length; i++) {
			g.drawImage(digitImages[drawDigits[i]], screenX, screenY, Graphics.TOP | Graphics.LEFT);
			screenX = screenX + digitImages[drawDigits[i]].getWidth();
		}
	}

	/**
	 * Splits the decimal text of m into one digit value per character. A minus sign leaves a 0 in
	 * its slot, so -7 becomes {0, 7}.
	 */
	private static int[] digitsOf(int m) {
		String text = "" + m;
		int[] digitsM = new int[text.length()];
		for (int i = 0; i < text.length(); i++) {
			String s = text.substring(i, i + 1);
			if (!s.equals("-")) {
				digitsM[i] = Integer.parseInt(s);
			}
		}
		return digitsM;
	}
}
