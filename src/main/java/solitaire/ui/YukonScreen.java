/*
 * Runs a seven-column Yukon solitaire game on a MIDP canvas, with four foundation slots drawn
 * above the columns. Key codes arrive in keyPressed and pointer events in pointerPressed,
 * pointerDragged and pointerReleased. Both input paths share the picked column ps, the selection
 * depth pickIndex/indexOff, the moving cards in draggedImage and the per-column faceDownCounts. A
 * move is first checked by the rank and colour helpers, then cards are moved between the inherited
 * tableaux Vectors and the foundations array, and saveGame is called after most successful moves.
 * paint sizes each column's spacing to the screen, draws the table and foundations, and calls
 * checkWin, which records the win statistics once per win.
 */
package solitaire.ui;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import solitaire.Solitaire;
import solitaire.utils.Card;
import solitaire.utils.GameStorage;

public final class YukonScreen extends SolitaireCanvas {

	/**
	 * Horizontal pitch of one column together with columSpaceX: column x starts at 1 + x *
	 * (columSpaceX + cardWidth).
	 */
	int cardWidth = 18;
	
	/**
	 * Pixels added per card in a column, face-down or face-up, on top of any face-up spacing.
	 */
	int stackGap = 2;
	/**
	 * Normal extra spacing for a face-up card; when a column is squeezed below it, paintTable uses
	 * it to open a gap above the start of the cursor selection.
	 */
	int faceDownY = 9;
	/**
	 * Extra vertical step per face-up card, one entry per column; paint resets each entry to 9 and
	 * then lowers it so a long column still fits the screen.
	 */
	int yPositions[] ={9,9,9,9,9, 9,9};
	
	/**
	 * Number of cards above the top card that the cursor covers; 0 means only the top card. Up and
	 * Down keys change it, and pointerPressed sets it from the touch height.
	 */
	int indexOff = 0;
	/**
	 * Selection depth taken when a column is picked; every move copies pickIndex + 1 cards from
	 * the end of column ps.
	 */
	int pickIndex = 0;

	/**
	 * Column pitch in pixels, set by paintTable; pointerPressed divides x by it, so a paint must
	 * have run before the first tableau press.
	 */
	int spaceX ;								 	  
	Image highlightCard;
	Image emptySlotImage;
	/**
	 * True while animateCards is running; the pointer handlers return at once while it is set.
	 */
	boolean anim = false;
	/**
	 * The cards being moved, deepest card first and top card last; they are appended to the target
	 * column in this order.
	 */
	Card [] draggedImage; 
	
	/**
	 * Press position (x, and an estimated column-bottom y) for each dragged card; pointerDragged
	 * measures the drag threshold from entry 0.
	 */
	int picksX[];
	int picksY[];

	/**
	 * Positions at which paint draws the dragged cards while drag is true.
	 */
	int oldX[];
	int oldY[];

	
    /**
     * drag becomes true once the pointer has moved far enough and the cards have been taken off
     * column ps; dragged marks the placement offset held in dragX and dragY.
     */
    boolean drag = false;
    boolean dragged = false;
    int dragX = 0;
    int dragY = 0;
	/**
	 * Selected foundation slot, 0 to 3, wrapping on Left and Right.
	 */
	int foundationCursor = 0;
	/**
	 * Time of the last fire key or tableau press; 0 means none. A second one within 500 ms
	 * triggers the automatic move.
	 */
	long lastClickTime = 0;
	boolean trackMe = false;
	int dragMoves=0;
	// The picked column, -1 for none.
	int ps = -1;
	/**
	 * Column under the cursor, 0 to 6; pointerReleased and moveToFoundation also use it as a
	 * foundation slot index.
	 */
	int cursorPosition;
	/**
	 * 1 when the cursor is on the columns, 0 when it is on the foundation row.
	 */
	int cursorType;
	/**
	 * Top y of the columns as last drawn by paintTable; the move methods use it to compute start
	 * and end positions.
	 */
	int verticalOffset;
	boolean pickHighlight;
	/**
	 * Foundation slot for placeCards and animateCards to use when ps is -1; -1 means none.
	 */
	int targetFoundation = -1;
	/**
	 * Number of steps animateCards divides a move into.
	 */
	int animationSteps = 8;
	int columSpaceX;
	/**
	 * Single-element array holding the y below which a press counts as a tableau press;
	 * paintFoundations sets it to the foundation row's y plus 29.
	 */
	int tableauTop[] = new int[1];
	int screenHeight;
	boolean resourcesLoaded;
	boolean clearSelFlag;
	int gameSeed;
	/**
	 * Result of loadDeal; element 0 is the array of seven column Vectors.
	 */
	Vector dealtCards;
	Image backgroundImage;
	Image cardBack;
	/**
	 * Set from checkWin on each paint; while true keyPressed ignores every key except -6.
	 */
	boolean gameWon;

	public YukonScreen(Solitaire solitaireMIDlet, Display display) {
		super(solitaireMIDlet, display);
		this.cursorType = 1;

		// faceDownCounts is set before the save is restored, so a fresh deal starts with column i
		// holding i face-down cards.
		this.gameSeed = (int) System.currentTimeMillis();
		faceDownCounts = new int[] { 0, 1, 2, 3, 4, 5, 6 };
		columSpaceX = 0;


		this.cardImages = GameStorage.loadCardImages(2);

		// A saved Yukon game is restored; otherwise a new deal is loaded into seven columns and
		// saved at once.
		if (GameStorage.hasSave( "Yukon") ) {
			clearSelFlag = false;
			restoreGame();
		} else {
			dealtCards = GameStorage.loadDeal(DealGenerator.generate(), 7);
			this.tableaux = (Vector[]) dealtCards.elementAt(0);
			saveGame();
		}

		try {

			this.cardBack = Image.createImage("/cards/2/s" + (solitaireMIDlet.themeIndex + 1)
					+"_card.png");
			this.backgroundImage = Image.createImage("/s" + (solitaireMIDlet.themeIndex + 1)
					+"_back.jpg");
			emptySlotImage = Image.createImage("/cards/2/xCard.png");

			// Each card's image is looked up by the string key rank + suit * 13, so a card of rank
			// 1 and suit 2 uses key "27".
			for (int i = 0; i < 7; i++) 
			{
				for (int j = 0; j < this.tableaux[i].size(); j++) {
					Card card = ((Card) this.tableaux[i].elementAt(j));
					card.image = (Image) this.cardImages
							.get("" + (card.rank + card.suit * 13));

					// highlightCard is loaded inside the card loop, so it is only set when at
					// least one column holds a card.
					highlightCard = Image.createImage("/cards/2/color_overlay2.png");
				}
			}
		} catch (IOException p2) {

			// Any failed image load ends the whole block, leaving the images after it unloaded.
			System.out.println("IOException" + p2);
		}
	}

	/**
	 * A full table redraw happens only while formShown is false; status, win text, dragged cards
	 * and messages are drawn on every call.
	 */
	protected final void paint(Graphics g2) {

		if (!this.formShown) {




			this.screenHeight = this.getHeight();
			this.screenWidth = this.getWidth();
			for (int ii = 0; ii < yPositions.length; ii++) {
				yPositions[ii] = 9;
			}

			// Fits each column to the screen. dif is the height left after the fixed bars and the
			// face-down cards, and dividing it by the number of face-up cards gives the most
			// spacing that still fits. For example, with height 160, no face-down cards and 15
			// face-up cards: dif = 160 - 84 - 2 = 74, h = 74 / 15 + 1 = 5, and the spacing drops
			// from 9 to 5 - 2 = 3.
			for (int j = 0; j < this.tableaux.length; j++) {

				int dif = (this.screenHeight - 12 - 56 - 14 - 2 - (this.faceDownCounts[j] + 1)
						* stackGap);

				// Skips columns with no face-up cards, which would otherwise divide by zero.
				if ((this.tableaux[j].size() - this.faceDownCounts[j]) != 0) {
					int h = dif / (this.tableaux[j].size() - this.faceDownCounts[j])
							+ 1;
					

					if ((h - stackGap) < yPositions[j]) {
						yPositions[j] = h - stackGap;
					}
				}

			}

			g2.setColor(0, 0, 0);
			g2.fillRect(0, 0, this.screenWidth, this.screenHeight);

			g2.setColor(125, 125, 124);

			g2.drawImage(this.backgroundImage, 0, 12, Graphics.TOP | Graphics.LEFT);
			this.paintTable(g2, 40);

			// On the first full paint only, loads the shared UI images and sets up the layout.
			if (!this.resourcesLoaded) {
				UiResources.loadImages();

				this.resourcesLoaded = true;
				this.setupLayout(g2);
			}

			UiResources.drawTimeBar(g2, this, this.elapsedTime, this.moveCount, this.score);
			// Foundations are drawn at y 13, which also sets tableauTop to 42 for the pointer
			// handlers.
			this.paintFoundations(g2, 13);
		}
		this.drawStatus(g2);
		// checkWin runs on every paint; its scoreRecorded flag keeps the win statistics from being
		// written more than once.
		this.gameWon = this.checkWin();
		if (this.gameWon) {
			UiResources.drawInfo(g2, this, "Congratulations! You have won!");
		}

		// Draws the cards at the placement offset, each one step of yPositions[1] + stackGap below
		// the last.
		if (this.dragged) {
			for (int k = 0; k < this.draggedImage.length; k++) {
				g2.drawImage(this.draggedImage[k].image,
						dragX, dragY + (yPositions[1] + stackGap) * k, Graphics.TOP | Graphics.LEFT);
				g2.drawImage(this.highlightCard,
						dragX, dragY + (yPositions[1] + stackGap) * k, Graphics.TOP | Graphics.LEFT);
			}
		}

		// Dragged cards are anchored bottom-centre at the finger and lifted by 20 pixels plus 5
		// per card, so a 3-card drag is drawn 35 pixels above the touch point.
		if (this.drag) {
			for (int k = 0; k < this.draggedImage.length; k++) {
				g2.drawImage(this.draggedImage[k].image,
						oldX[k], oldY[k] - 20 - this.draggedImage.length * 5, Graphics.BOTTOM | Graphics.HCENTER);
				g2.drawImage(this.highlightCard,
						oldX[k], oldY[k] - 20 - this.draggedImage.length * 5, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}

		if (this.invalidMove) {
			UiResources.drawInfo(g2, this, "Invalid move!");
		}

		if (this.message != null) {
			UiResources.drawInfo(g2, this, this.message);
		}
	}

	/**
	 * Draws every column from y = top. A card at index ii sits stackGap * ii below the top, and
	 * face-up cards past the first get yPositions * (ii - faceDown) more. For example, with 2
	 * face-down cards and spacing 9, card 4 is drawn at 1 + 40 + 8 + 18 = 67.
	 */
	private void paintTable(Graphics g, int top) {

		spaceX = columSpaceX + cardWidth;
		
		for (int x = 0; x < 7; x++) {
			this.verticalOffset = top;

			// An empty column under the cursor still shows the highlight, so the player can see
			// the target.
			if ((this.cursorType == 1)
					&& (this.cursorPosition == x)
					&& this.tableaux[x].size() == 0) {
				g.drawImage(this.highlightCard,
				 1+ columSpaceX * x
						+ cardWidth * x,
						1+ this.verticalOffset,
						Graphics.TOP | Graphics.LEFT);
				
			}

			for (int ii = 0; ii < this.tableaux[x].size(); ii++) {

				Card card = (Card) this.tableaux[x].elementAt(ii);
				int adj = 0;


				// The first face-up card (ii equal to faceDownCounts) still gets no extra spacing;
				// only the cards after it do.
				if (ii > this.faceDownCounts[x]) {
					adj = yPositions[x] * (ii - this.faceDownCounts[x]);
					

					// When the column is squeezed below faceDownY, the card where the cursor
					// selection starts gets faceDownY instead of the squeezed step for its own
					// gap, so the selection start stands out.
					if ((yPositions[x] < this.faceDownY)
							&& (indexOff > 0)
							&& (ii == this.tableaux[x].size()
									- indexOff)
							&& (x == this.cursorPosition)) 
					{
						
						adj = yPositions[x]
								* (ii - this.faceDownCounts[x]) - yPositions[x]
								+ this.faceDownY;
					}
			
				}
				

				// Cards with an index below faceDownCounts are drawn with the theme's card back.
				g.drawImage(ii >= this.faceDownCounts[x] ? card.image : this.cardBack,
						1+ columSpaceX * x
								+ cardWidth * x,
						1+ this.verticalOffset
								+ (stackGap * ii) + adj,

						Graphics.TOP | Graphics.LEFT);

				// The cursor highlight covers the top indexOff + 1 cards. On the picked column it
				// is hidden, unless the pointer is down and no drag is in progress.
				if ((this.cursorType == 1)
						&& this.cursorPosition == x
						&& ii >= (this.tableaux[x].size() - 1 - this.indexOff)
						&& (this.ps != this.cursorPosition || (this.pointerDown && !this.drag))) {
					g.drawImage(this.highlightCard,
							1+ columSpaceX * x
									+ cardWidth * x,
									1+ this.verticalOffset
									+ (stackGap * ii) + adj,

							Graphics.TOP | Graphics.LEFT);

				}

				// The pick highlight covers the top pickIndex + 1 cards of column ps.
				if ((this.ps == x) && this.pickHighlight
						&& ii >= (this.tableaux[x].size() - 1 - pickIndex)) {
					g.drawImage(this.highlightCard,
							1+ columSpaceX * x
									+ cardWidth * x,
									1+ this.verticalOffset
									+ (stackGap * ii) + adj,

							Graphics.TOP | Graphics.LEFT);

				}
			}
		}
	}

	private void paintFoundations(Graphics g, int y) {

		// Centres four slots. With width 176, x = (176 - 75) / 2 = 50, and each slot is one
		// empty-slot image width plus 1 pixel right of the previous one.
		int x = ((this.screenWidth - 3 - 72) / 2);

		for (int j = 0; j < 4; j++) {
			g.drawImage(
					(this.foundations[j] == null ? emptySlotImage
							: this.foundations[j].image)
				
					, x + 1 * j + emptySlotImage.getWidth() * j, y,
					Graphics.TOP | Graphics.LEFT);


			if ((this.cursorType == 0) && this.foundationCursor == j) {

				g.drawImage(this.highlightCard,
						x + 1 * j + emptySlotImage.getWidth() * j, y,
						Graphics.TOP | Graphics.LEFT);


			}
		}
		// 28 is taken as the slot height and 1 as a gap, so tableau presses start just below the
		// foundation row.
		this.tableauTop[0] = y + 28 + 1;
	}

	public final synchronized void keyPressed(int keyCode) {
		// Soft keys -6 and -7 keep the pointerDown flag that pointerPressed set, so a touch on the
		// button bar can be told apart from a real key press.
		if (!(((keyCode == -6) || (keyCode == -7)) && this.pointerDown)) {
			this.pointerDown = false;
		}

		// After a win, only key -6 is handled.
		if (this.gameWon && (keyCode != -6)) {
			return;
		}

		if (keyCode == -5) {
			// A second fire press within 500 ms on the picked column runs the automatic move
			// instead of a normal pick or drop.
			if (this.lastClickTime != 0
					&& (System.currentTimeMillis() - this.lastClickTime) < 500
					&& keyCode == -5 && this.ps == this.cursorPosition) {

				autoMoveSelected();
				return;
			} else {

				this.lastClickTime = System.currentTimeMillis();

			}
		} else {

			this.lastClickTime = 0;
		}

		// A column whose remaining cards are all face-down gets one card turned up. For example, 3
		// cards with a count of 3 becomes a count of 2, so the top card shows face-up.
		for (int i1 = 0; i1 < 7; i1++) {
			if (this.faceDownCounts[i1] != 0
					&& this.faceDownCounts[i1] == this.tableaux[i1].size()) {
				this.faceDownCounts[i1]--;
			}


		}

		if (keyCode == -5) {

			// With a pick active, fire on the same column drops the pick; fire on any other column
			// tries to move the selection there.
			if (this.cursorType == 1 && this.ps != -1) {

				if (this.cursorPosition == this.ps) {
					this.ps = -1;
					this.repaint();

					return;
				}

				// ACROSS:
				System.out.println("Move ACROSS");

				moveSelectedAcross();
			} else if ((this.cursorType == 1) && (this.ps == -1)) {

				// Picks the cursor column with the current cursor depth as the selection.
				this.ps = this.cursorPosition;
				pickIndex = this.indexOff;

				this.selectColumn();

			} else if (this.cursorType == 0) {

				// On the foundation row, fire moves the top card of the cursor column into the
				// selected slot; if that fails the move is cancelled.
				if (!this.moveToFoundationSlot()) {
					this.cancelMove();
				}
				this.ps = -1;
			}
		}  else if (keyCode == -4) {
			this.indexOff = 0;
			// Right
			if (this.cursorType == 0) {
				if (this.foundationCursor < 3) {
					this.foundationCursor++;
				} else {
					this.foundationCursor = 0;
				}

			} else if (this.cursorPosition < 6) {
				this.cursorPosition++;
			} else {
				this.cursorPosition = 0;
			}
		} else if (keyCode == -3) {
			// Left

			this.indexOff = 0;
			if (this.cursorType == 0) {
				if (this.foundationCursor > 0) {
					this.foundationCursor--;
				} else {
					this.foundationCursor = 3;
				}

			} else if (this.cursorPosition > 0) {
				this.cursorPosition--;
			} else {
				this.cursorPosition = 6;
			}
		} else if (keyCode == -1) {
			// Up

			if (this.ps != -1) {
				this.cursorType = 0;
			} else if (this.faceDownCounts[this.cursorPosition]  < (this.tableaux[this.cursorPosition].size() - 1 - this.indexOff)) {
				this.indexOff++;
			}
		} else if (keyCode == -2) {
			// Down
			if (this.cursorType == 0) {
				this.cursorType = 1;
			} else if (this.indexOff != 0) {
				this.indexOff--;
			}

		} 
		onKey(keyCode);
		this.repaint();
	}

	public final void keyReleased(int i) {

		

	}

	/**
	 * A drag in progress when the canvas is hidden is put back on its source column, without a
	 * rule check, before the game pauses.
	 */
	protected final void hideNotify() {
		if (draggedImage != null)
		if (drag) {
			placeCards(1, 1, 1, 1);
			drag = false;
		}
		pauseGame();
	}

	protected final void showNotify() {
		resumeGame();
	}

	/**
	 * A press first puts back any unfinished drag, then handles the button bar, a quick second
	 * press, or a tableau press that picks a column and a selection depth.
	 */
	protected final void pointerPressed(int x, int y) {

		trackMe = true;

		dragMoves=0;
		if (this.draggedImage != null)
			if (drag) {
				placeCards(1, 1, 1, 1);
				drag = false;
			}

		if (this.anim) {

			return;
		}

		this.pointerDown = true;

		// No dragging below height where buttons start
		if (y > (this.screenHeight - 14) - 10) {

			if (x < 60) {
				this.keyPressed(-6);
			} else {
				if (x > this.screenWidth - 60) {
					this.keyPressed(-7);
				}
			}

			return;
		} else if ((this.lastClickTime != 0)
				&& (System.currentTimeMillis() - this.lastClickTime) < 500 && this.ps != -1) {

			autoMoveSelected();
			return;
		} else {
			this.lastClickTime = System.currentTimeMillis();
		}

		

		for (int i1 = 0; i1 < 7; i1++) {
			if (this.faceDownCounts[i1] != 0
					&& this.faceDownCounts[i1] == this.tableaux[i1].size()) {
				this.faceDownCounts[i1]--;
			}

		}


		// IF CLICK IN TABLEAU
		if (y > this.tableauTop[0]) {

			this.cursorType = 1;
			// Column from x. With spaceX 18, x = 100 gives column 5; anything past the seventh
			// column is clamped to 6.
			this.cursorPosition = x / spaceX;

			if (this.cursorPosition > 6) {
				this.cursorPosition = 6;

			}

			this.ps = this.cursorPosition;

			int faceUp = this.tableaux[this.cursorPosition].size()
					- this.faceDownCounts[this.cursorPosition];

			// columnBottom estimates the bottom edge of the column: face-up cards take stackGap +
			// spacing each, and face-down cards take stackGap each.
			int columnBottom = this.tableauTop[0] + ((faceUp) * (stackGap + yPositions[this.cursorPosition]) + (this.faceDownCounts[this.cursorPosition])  * stackGap);

			this.ps = this.cursorPosition;
			// The default selection is every face-up card; it is narrowed by the loop below.
			this.indexOff = tableaux[this.cursorPosition].size()
					- (faceDownCounts[this.cursorPosition]) - 1;
			pickIndex = tableaux[this.cursorPosition].size()
					- (faceDownCounts[this.cursorPosition]) - 1;


			// The 20 pixels compensate for the drag offset
			for (int i1 = 0; i1 < (tableaux[this.cursorPosition].size() - this.faceDownCounts[this.cursorPosition]); i1++) {

				if ((y - 20) > columnBottom
						- (i1 + 1)
						* (stackGap + yPositions[this.cursorPosition])) {
				
					
					this.indexOff = i1;
					pickIndex = i1;

					break;
				}

			}
			
			// With no face-up cards, pickIndex is -1 and these arrays are empty, which
			// pointerDragged checks for.
			this.draggedImage = new Card[pickIndex + 1];
			picksX = new int[pickIndex + 1];
			picksY = new int[pickIndex + 1];
			oldX = new int[pickIndex + 1];
			oldY = new int[pickIndex + 1];

			// Copies the selection from the deepest picked card to the top card, without removing
			// anything yet.
			for (int ii = 0; ii < (pickIndex + 1); ii++) {
				this.draggedImage[ii] = (Card) this.tableaux[this.ps]
						.elementAt(tableaux[ps].size() - 1 - indexOff + ii);
			}

			
			for (int ii = 0; ii < this.draggedImage.length; ii++) {
				picksX[ii] = x;
				// Every entry holds the same estimated column bottom: the face-up and face-down
				// heights plus one card image height below y 40.
				picksY[ii] = 40 + ((this.tableaux[this.ps].size() - (faceDownCounts[this.ps]))
						* (yPositions[cursorPosition] + this.stackGap))
						+ this.faceDownCounts[this.ps]
						* stackGap + draggedImage[0].image.getHeight(); 

			}
		}

		this.repaint();
	}

	/**
	 * The first movement beyond the threshold removes the picked cards from column ps and starts
	 * the drag; later movements only move them.
	 */
	protected final void pointerDragged(int x, int y) {
		if (draggedImage == null || (draggedImage.length == 0)) {
			return; // avoid exception and no cards to drag
		}

		if (trackMe == true) {
			dragMoves++;
		}

		if (!(dragMoves > -1)) {
			return;
		}


		if (this.anim) {
			return;
		}

		// Movement over the button bar is ignored.
		if (y > (this.screenHeight - 14) - 10) {
			return;
		}

		this.clearSelFlag = false;

		if (this.drag) {

			// Dragged cards follow the pointer, spaced by the target column's spacing plus
			// stackGap.
			for (int i1 = 0; i1 < this.draggedImage.length; i1++) {
				this.oldX[i1] = x;
				this.oldY[i1] = y
						+ ((yPositions[this.cursorPosition] + stackGap) * i1);
			}
		} else {
			// drag a stack of cards that were in a tableau stack
			if ((picksX[0] - x) * (picksX[0] - x) < 400
					&& (picksY[0] - y) * (picksY[0] - y) < 400) {

				this.drag = false;

			} else {
				if (this.ps != -1) {
					for (int i1 = 0; i1 < this.draggedImage.length; i1++) {
						this.oldX[i1] = (x);
						this.oldY[i1] = y
								+ (stackGap * i1);


						if (this.ps != -1) {
							// Each pass removes the last card of column ps, so exactly
							// draggedImage.length cards come off, the same ones that were copied.
							this.tableaux[ps].removeElementAt(tableaux[ps].size() - 1);
							
						}
					}

					this.drag = true;

				} 
			}
		}
		this.repaint();
	}

	/**
	 * Only a release that ends a drag has an effect. The cards are then dropped on a foundation or
	 * a column, or put back by placeCards.
	 */
	protected final void pointerReleased(int x, int y) {

		int startX = 0;
		int startY = 0;


		trackMe = true;

		if (this.anim) {
			return;
		}

		this.repaint();



		if (this.drag) {

			for (int ii = 0; ii < 7; ii++) {
				// Uses the press x with fixed 19 pixel columns to find the drag's start column.
				// startX and startY become the start point passed to placeCards.
				if (picksX[0] < (19) * (ii + 1)) 
				{
					int columnHeight = ((this.tableaux[this.ps].size() - faceDownCounts[this.ps])) * yPositions[this.ps]
							+ (this.tableaux[this.ps].size() - 1)
							* stackGap;


					// Adds the foundation row height and gaps below the top bar to reach a screen
					// y.
					columnHeight = columnHeight + 12 + 1 + 28;
					System.out.println("bottom columnHeight[pickAt] "+columnHeight+" "+this.yPositions[this.ps]);
					startY = columnHeight + faceDownY + 1;
					startX=19 * ii;
		
					break;


				}
			}
			
			System.out.println("p q "+startX+" "+startY);
			this.drag = false;


			// FOR COLUMN
			for (int ii = 0; ii < 7; ii++) {
				// Target column is the first whose right edge is at or right of x; with pitch 18,
				// x = 40 gives column 2. A release right of every column keeps the previous
				// cursorPosition.
				if (x <= (columSpaceX * (ii + 1)
								+ cardWidth * (ii + 1))) {
					this.cursorPosition = ii;
					break;
				}
			}



			int oldPosition = this.cursorPosition;

			// A release above y 90 is treated as a foundation drop. The slot comes from x against
			// the centred slot offset: with offset 50, x 60 gives slot 0 and x 80 gives slot 1.
			if (y < 90) {

				int offset = (((this.screenWidth - 3 - 72) / 2));

				if (x < offset + 18 + 1 - 0) {
					this.cursorPosition = 0;
				} else if ((x < offset + 38 - 0)) {
					this.cursorPosition = 1;
				} else if ((x < offset + 57 - 0)) {
					this.cursorPosition = 2;
				} else if ((x < offset + 76 - 0)) {
					this.cursorPosition = 3;
				}

				// A multi-card drag, or a drop right of the last slot, never goes to a foundation.
				// If the foundation move fails, the original column is restored and a column drop
				// is tried; if that fails too, the cards go back to where they came from.
				if (this.draggedImage.length > 1 || x >= offset + 76 || !this.moveToFoundation()) {

					this.cursorPosition = oldPosition;

					if (!this.dropOnColumn()) {

						// indexOff of -1 clears the cursor selection before the cards go back.
						indexOff = -1;
						this.placeCards(x
								- (highlightCard.getWidth() / 2) , y
								- 20 - 28 - 20, startX, startY );
					}
				}
				return;
			}

			// FOR COLUMN
			if (!this.dropOnColumn()) {
				System.out.println("DROP ACROSS");

				indexOff = -1;
				this.placeCards(
						x - (highlightCard.getWidth() / 2), y - 20 - 28 - 20, startX, startY);
				return;
			} else {
				// After a drop, turns up the top card of any column left with only face-down
				// cards.
				for (int j = 0; j < 7; j++) {
					if (this.faceDownCounts[j] != 0
							&& this.faceDownCounts[j] == this.tableaux[j].size()) {
						this.faceDownCounts[j]--;
					}
				}
			}
			return;
		}
	}

	/**
	 * Automatic move for a double press. A single-card pick first tries every foundation; a deeper
	 * pick, or a card no foundation accepts, goes to the first column that takes it.
	 */
	private void autoMoveSelected() {
		// Empty stack now prevent fall through for king move
		if (this.cursorPosition >= 0
				&& (this.tableaux[this.cursorPosition].size() == 0)
				&& this.cursorType == 1) {
			return;
		}

		System.out.println("PickIndex " + pickIndex);
		// MULTI TO FOUNDATION
		if (!(pickIndex == 0) || !this.moveToFoundations()) {
			moveSelectedToAny();
		}
	}

	// Marks the picked cards.
	private void selectColumn() {
		this.pickHighlight = true;
	}

	/**
	 * Drops the single dragged card on the foundation slot in cursorPosition. The card is already
	 * off its column, so success only stores it, raises the score and saves.
	 */
	private boolean moveToFoundation() {
		boolean anyMoved = false;
		Card card;

		if (!(this.ps != -1)) {
			return false;
		}

		card = this.draggedImage[0];

		// ACE TO ANY EMPTY FOUNDATION
		if (this.draggedImage.length != 0
				&& card.rank == Card.EMPTY
				&& (this.foundations[this.cursorPosition]  == null)) {
			this.foundations[this.cursorPosition]  = card;
			this.score++;

			// Turn up the new top card of the source column
			if ((this.faceDownCounts[this.ps] != 0)
					&& this.faceDownCounts[this.ps] == this.tableaux[this.ps].size()) {
				this.faceDownCounts[this.ps]--;
			}

			this.ps = -1;
			saveGame();
			anyMoved = true;

		} else if ((this.draggedImage.length != 0)
				&& !(this.foundations[this.cursorPosition] == null)
				&& canPlaceOnFoundation(this.draggedImage[0],
						this.foundations[this.cursorPosition]
								)) {
			this.foundations[this.cursorPosition]
					= card;
			this.score++;
		
			this.ps = -1;
			anyMoved = true;
			saveGame();

		}
		this.repaint();

		return anyMoved;
	}

	/**
	 * True when cardA may be placed on cardB by rank alone: cardB is null, the
	 * Card.EMPTY-on-Card.ACE pair, or cardA exactly one rank below cardB in any colour, for
	 * example a 7 on an 8.
	 */
	private static boolean descendingSequential(Card cardA, Card cardB) {

		if (cardB == null) {
			return true;
		}

		if (cardA.rank == Card.EMPTY && cardB.rank == Card.ACE) {
			return true;
		}

		// Yukon go down one
		if (cardA.rank == cardB.rank - 1) {
			return true;
		}

		return false;
	}

	/**
	 * Same rank rules as descendingSequential, but the two cards must also differ in colour.
	 */
	private static boolean descendingAlternating(Card cardA, Card cardB) {

		if (cardB == null) {
			return true;
		}

		if (cardA.rank == Card.EMPTY && cardB.rank == Card.ACE
				&& cardA.color != cardB.color) {
			return true;
		}

		// Yukon go down one, diff colours
		if (cardA.rank == cardB.rank - 1 && cardA.color != cardB.color) {
			return true;
		}

		return false;
	}

	/**
	 * A null top takes only a Card.EMPTY-rank card. Card.ACE follows Card.EMPTY in the same suit,
	 * and otherwise the card must be one rank above the top in the same suit, for example a 5 on a
	 * 4 of that suit.
	 */
	private static boolean canPlaceOnFoundation(Card card, Card top) {
		// No key card and wanting to place on empty
		if (top == null && card.rank != Card.EMPTY) {
			return false;
		}

		if (top == null && card.rank == Card.EMPTY) {
			return true;
		}

		if (card.rank == Card.ACE && top.rank == Card.EMPTY && card.suit == top.suit) {
			return true;
		}

		// Up one
		if (card.rank - 1 == top.rank && card.suit == top.suit) {
			return true;
		}

		return false;
	}

	/**
	 * Used by checkWin with the upper card first: true when it is one rank below the card beneath
	 * it and of the other colour.
	 */
	private static boolean isAlternatingDescending(Card cardA, Card cardB) {
		if (cardB == null) {
			return true;
		}

		if (cardA.rank == cardB.rank - 1 && cardA.color != cardB.color) {
			return true;
		}

		return false;
	}

	/**
	 * Walks indexOff adjacent pairs in the selection of column ps, passing each card with the card
	 * stacked directly on it, the deeper card first.
	 */
	private boolean descendingSequentialMulti() {
		
		
		// YUKON MULTI

		for (int i1 = 0; i1 < this.indexOff; i1++) {
	

			if (!descendingSequential(
						 (Card) this.tableaux[this.ps]
							.elementAt(this.tableaux[this.ps].size() - 1 - this.indexOff
									+ i1)
						, (Card) this.tableaux[this.ps]
							.elementAt(this.tableaux[this.ps].size() - 1 - this.indexOff
									+ i1 + 1)
					
					)

			) {
				return false;
			}
		}

		return true;
	}

	// MULTI
	private boolean draggedDescending() {

		for (int i1 = 0; i1 < (this.draggedImage.length - 1); i1++) {
			Card cardA = this.draggedImage[i1];
			Card cardB = this.draggedImage[i1 + 1];
			System.out.println("1Card A"+cardB.rank+cardB.suit);
			System.out.println("1Card B"+cardA.rank+cardA.suit);
			if (!descendingSequential(
					cardB, cardA
					

			)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Keyboard move of the pick on ps to the cursor column. Kings go to an empty column; otherwise
	 * the base of the selection must alternate and descend onto the target's top card. Every
	 * successful branch hands the cards to animateCards, which appends them to cursorPosition and
	 * saves.
	 */
	private void moveSelectedAcross() {

		Card card;
		Card movedCard;
		Vector source;
		boolean anyMoved = false;
		int k;
		int j = 0;
		int po = 0;
		int pp = 0;
		System.out.println("Move ACROSS+1");

		if (!(this.tableaux[this.ps] != null)) {
			return;
		}

		// KING

		if ((this.ps != -1)
				&& this.tableaux[this.ps].size() != 0
				&& this.tableaux[this.cursorPosition].size() == 0
				&& !(this.pickIndex == 0)
				&& (((Card) this.tableaux[this.ps]
						.elementAt(this.tableaux[this.ps].size() - 1 - this.pickIndex)).rank == Card.KING)) {


			System.out.println("Move ACROSS 2");

			this.draggedImage = new Card[pickIndex + 1];

			// Each pass removes the card at the same index, size - 1 - pickIndex of the original
			// column, because the column shrinks by one each time. So the run comes off in order
			// from its base to the top card.
			for (int kk = 0; kk < (this.pickIndex + 1); kk++) {

				movedCard = (Card) this.tableaux[this.ps].elementAt(this.tableaux[this.ps]
						.size()
						- 1 - (this.pickIndex - kk));

				this.draggedImage[kk] = movedCard;

				this.tableaux[this.ps].removeElementAt(this.tableaux[this.ps]
						.size()
						- 1 - (this.pickIndex - kk));

			}

			// Turns the new top card up when only face-down cards are left.
			if (this.tableaux[this.ps].size() == this.faceDownCounts[this.ps]) {
				if (this.tableaux[this.ps].size() != 0) {
					this.faceDownCounts[this.ps]--;
				}
			}


			// po and pp are the face-up heights of the source and target columns, used for the
			// start and end points of animateCards.
			po = (this.yPositions[this.ps] * (this.tableaux[this.ps].size() - this.faceDownCounts[this.ps]));

			pp = (this.yPositions[this.cursorPosition]
					* (this.tableaux[this.cursorPosition].size() - this.faceDownCounts[this.cursorPosition]));

			this.animateCards(0 + columSpaceX * ps + cardWidth * ps,
					this.verticalOffset + (stackGap * this.tableaux[ps].size()) + po,
					0 + columSpaceX * cursorPosition + cardWidth * cursorPosition,
					this.verticalOffset + (stackGap * this.tableaux[cursorPosition].size()) + pp);

			this.ps = -1;

			return;

		} else if ((this.ps != -1)
				&& !(this.tableaux[this.ps].size() == 0)
				&& this.tableaux[this.cursorPosition].size() == 0
				&& ((Card) this.tableaux[this.ps]
						.elementAt(this.tableaux[this.ps].size() - 1 - this.pickIndex)).rank == Card.KING) {


			System.out.println("Move ACROSS 3");

			k = this.tableaux[this.ps].size() - 1;

			movedCard = (Card) this.tableaux[this.ps].elementAt(k);

			this.draggedImage = new Card[1];

			this.draggedImage[0] = movedCard;

			this.tableaux[this.ps].removeElementAt(this.tableaux[this.ps].size() - 1);

			if (this.tableaux[this.ps].size() == this.faceDownCounts[this.ps]) {
				if (this.tableaux[this.ps].size() != 0) {
					this.faceDownCounts[this.ps]--;
				}
			}

			po = (this.yPositions[this.ps] * (this.tableaux[this.ps].size() - this.faceDownCounts[this.ps]));

			pp = (this.yPositions[this.cursorPosition]
					* (this.tableaux[this.cursorPosition].size() - this.faceDownCounts[this.cursorPosition]));

			this.animateCards(0 + columSpaceX * ps + cardWidth * ps,
					this.verticalOffset + (stackGap * this.tableaux[ps].size()) + po,
					0 + columSpaceX * cursorPosition + cardWidth * cursorPosition,
					this.verticalOffset + (stackGap * this.tableaux[cursorPosition].size()) + pp);
			this.ps = -1;
			this.repaint();


			return;
		} else if (this.tableaux[this.cursorPosition].size() == 0
				|| this.tableaux[this.ps].size() == 0) {
			return;
		}
		// cardA is the base of the selection: with no depth it is the top card (element size - 1);
		// with depth p it is element size - 1 - p. For example, 6 cards with pickIndex 2 give
		// element 3.
		if (this.pickIndex == 0) {
			j = this.tableaux[this.ps].size();
			source = this.tableaux[this.ps];
			k = 1;
		} else {
			j = this.tableaux[this.ps].size() - 1;
			source = this.tableaux[this.ps];
			k = this.pickIndex;
		}

		Card cardA = (Card) source.elementAt(j - k);
		Card cardB = (Card) this.tableaux[this.cursorPosition]
				.elementAt(this.tableaux[this.cursorPosition].size() - 1);

		// Single card: it only has to alternate and descend onto the target's top card.
		if (this.tableaux[this.ps].size() != 0
				&& this.ps != -1
				&& descendingAlternating(cardA, cardB)
				&& this.pickIndex == 0) {

			System.out.println("Move ACROSS 4");

			card = (Card) this.tableaux[this.ps]
					.elementAt(this.tableaux[this.ps].size() - 1);

			this.draggedImage = new Card[1];

			this.draggedImage[0] = card;

			// SWAP OVER

			this.tableaux[this.ps].removeElementAt(this.tableaux[this.ps]
					.size()
					- 1);

			if (this.faceDownCounts[this.ps] != 0) {
				if (this.faceDownCounts[this.ps] == this.tableaux[this.ps].size()) {
					this.faceDownCounts[this.ps]--;
				}
			}

			po = (this.yPositions[this.ps] * (this.tableaux[this.ps].size() - this.faceDownCounts[this.ps]));

			pp = (this.yPositions[this.cursorPosition]
					* (this.tableaux[this.cursorPosition].size() - this.faceDownCounts[this.cursorPosition]));

			this.animateCards(0 + columSpaceX * ps + cardWidth * ps,
					this.verticalOffset + (stackGap * this.tableaux[ps].size()) + po,
					0 + columSpaceX * cursorPosition + cardWidth * cursorPosition,
					this.verticalOffset + (stackGap * this.tableaux[cursorPosition].size()) + pp);

			anyMoved = true;

		}
		// ALTERNATE RUN MULTIPLE
		if (!(this.tableaux[this.ps].size() == 0)
				&& !(this.ps == -1)
				&& descendingAlternating(cardA, cardB)
				&& this.pickIndex > 0
				&& this.descendingSequentialMulti()) {

			movedCard = (Card) this.tableaux[this.ps]
					.elementAt(this.tableaux[this.ps].size() - 1);

			this.draggedImage = new Card[pickIndex + 1];

			for (int kk = 0; kk < (this.pickIndex + 1); kk++) {

				movedCard = (Card) this.tableaux[this.ps].elementAt(this.tableaux[this.ps].size()
						- 1 - this.pickIndex + kk);

				this.draggedImage[kk] = movedCard;

				this.tableaux[this.ps]
						.removeElementAt(this.tableaux[this.ps].size()
								- 1 - this.pickIndex + kk);

			}


			if (this.faceDownCounts[this.ps] != 0) {
				if (this.faceDownCounts[this.ps] == this.tableaux[this.ps].size()) {
					this.faceDownCounts[this.ps]--;
				}
			}

			anyMoved = true;

			po = (this.yPositions[this.ps] * (this.tableaux[this.ps].size() - this.faceDownCounts[this.ps]));

			pp = (this.yPositions[this.cursorPosition]
					* (this.tableaux[this.cursorPosition].size() - this.faceDownCounts[this.cursorPosition]));

			this.animateCards(0 + columSpaceX * ps + cardWidth * ps,
					this.verticalOffset + (stackGap * this.tableaux[this.ps].size()) + po,
					0 + columSpaceX * cursorPosition + cardWidth * cursorPosition,
					this.verticalOffset + (stackGap * this.tableaux[cursorPosition].size()) + pp);
		}
		// animateCards may by now have set ps to the target column, so this check then applies to
		// that column.
		if (this.tableaux[this.ps].size() == this.faceDownCounts[this.ps]) {
			if (this.tableaux[this.ps].size() != 0) {
				this.faceDownCounts[this.ps]--;
			}
		}

		this.ps = -1;

		// When no branch moved anything, cancelMove is called after ps is cleared.
		if (!anyMoved) {
			this.cancelMove();
		}

	
		
		this.repaint();
	}

	// ALT COLOURS
	private void moveSelectedToAny() {

		Card cardA;
		Card cardB;
		Card movedCard;
		Vector source;
		boolean anyMoved = false;
		int k;
		int j = 0;
		int po = 0;
		int pp = 0;
		
		this.clearSelFlag = false;
		int oldPosition = this.cursorPosition;
		for (int i1 = 0; i1 < 7; i1++) {

			// cursorPosition is overwritten per target, so it is saved in oldPosition and restored
			// if nothing moves.
			this.cursorPosition = i1;

			// KING TO EMPTY PILE

			// multi CONT.
			if (this.ps != -1
					&& this.tableaux[this.ps].size() != 0
					&& this.tableaux[this.cursorPosition].size() == 0
					&& !(this.pickIndex == 0)
					&& (((Card) this.tableaux[this.ps]
							.elementAt(this.tableaux[this.ps].size()
									- 1 - this.pickIndex)).rank == Card.KING)) {
				System.out.println("HERE 1");

				this.draggedImage = new Card[pickIndex + 1];

				for (int kk = 0; kk < (this.pickIndex + 1); kk++) {
					movedCard = (Card) this.tableaux[this.ps].elementAt(this.tableaux[this.ps].size() - 1
							- (this.pickIndex - kk));


					this.draggedImage[kk] = movedCard;

					// Remove last in list i.e most bottom
					this.tableaux[this.ps]
							.removeElementAt(this.tableaux[this.ps]
									.size()
									- 1 - (this.pickIndex - kk));

				}

				po = (this.yPositions[this.ps] * (this.tableaux[this.ps]
						.size() - this.faceDownCounts[this.ps]));


				pp = (this.yPositions[this.cursorPosition] * (this.tableaux[this.cursorPosition]
						.size() - this.faceDownCounts[this.cursorPosition]));

				this.animateCards(0 + columSpaceX * ps + cardWidth * ps,
						this.verticalOffset + (stackGap * this.tableaux[ps].size()) + po,
						0 + columSpaceX * cursorPosition + cardWidth * cursorPosition,
						this.verticalOffset + (stackGap * this.tableaux[cursorPosition].size()) + pp);

				if (this.tableaux[this.ps].size() == this.faceDownCounts[this.ps]) {
					if ((this.tableaux[this.ps].size() != 0)) {
						this.faceDownCounts[this.ps]--;
					}
				}

				this.ps = -1;

				return;

			}
			// empty stack now HERE
			if (!(this.ps == -1)
					&& !(this.tableaux[this.ps].size() == 0)
					&& this.tableaux[this.cursorPosition].size() == 0
					&& pickIndex == 0
					&& (((Card) this.tableaux[this.ps]
							.elementAt(this.tableaux[this.ps].size()
									- 1 - this.pickIndex)).rank == Card.KING)) {
				System.out.println("HERE 2");

				k = this.tableaux[this.ps].size() - 1;

				movedCard = (Card) this.tableaux[this.ps].elementAt(k);

				this.draggedImage = new Card[1];

				this.draggedImage[0] = movedCard;

				this.tableaux[this.ps].removeElementAt(this.tableaux[this.ps].size() - 1);

				if (this.tableaux[this.ps].size() == this.faceDownCounts[this.ps]) {
					if ((this.tableaux[this.ps].size() != 0)) {
						this.faceDownCounts[this.ps]--;
					}
				}

				po = (this.yPositions[this.ps] * (this.tableaux[this.ps]
						.size() - this.faceDownCounts[this.ps]));
				pp = (this.yPositions[this.cursorPosition] * (this.tableaux[this.cursorPosition]
						.size() - this.faceDownCounts[this.cursorPosition]));

				this.animateCards(0 + columSpaceX * ps + cardWidth * ps,
						this.verticalOffset - 1 + (stackGap * this.tableaux[ps].size()) + po,
						0 + columSpaceX * cursorPosition + cardWidth * cursorPosition,
						this.verticalOffset + (stackGap * this.tableaux[cursorPosition].size()) + pp);

				this.ps = -1;

				this.repaint();

				return;
			}

			// MOVE ONLY ONE
			if (this.tableaux[this.cursorPosition].size() == 0) {
				continue;
			}
			// ACROSS No Existing move
			// MULTI
			if (this.pickIndex == 0) {
				j = this.tableaux[this.ps].size();
				source = this.tableaux[this.ps];
				k = 1;
			} else {
				j = this.tableaux[this.ps].size() - 1;
				source = this.tableaux[this.ps];
				k = this.pickIndex;
			}

			cardA = (Card) source.elementAt(j - k);
			cardB = (Card) this.tableaux[this.cursorPosition]
					.elementAt(this.tableaux[this.cursorPosition].size()
							- 1);

		
			// ALTERNATE ONE
			if (this.tableaux[this.ps].size() != 0
					&& this.ps != -1
					&& descendingAlternating(cardA, cardB)
					&& this.pickIndex == 0) {
				System.out.println("HERE 3");

				// SWAP
				movedCard = (Card) this.tableaux[this.ps]
						.elementAt(this.tableaux[this.ps].size() - 1);

				this.draggedImage = new Card[1];

				this.draggedImage[0] = movedCard;

				this.tableaux[this.ps].removeElementAt(this.tableaux[this.ps]
						.size() - 1);

				// Empty reveal new card
				if (this.faceDownCounts[this.ps] != 0
						&& this.faceDownCounts[this.ps] == this.tableaux[this.ps].size()) {
					this.faceDownCounts[this.ps]--;
				}

				po = (this.yPositions[this.ps] * (this.tableaux[this.ps]
						.size() - this.faceDownCounts[this.ps]));

				pp = (this.yPositions[this.cursorPosition] * (this.tableaux[this.cursorPosition]
						.size() - this.faceDownCounts[this.cursorPosition]));

				this.animateCards(0 + columSpaceX * ps + cardWidth * ps,
						this.verticalOffset + (stackGap * this.tableaux[ps].size()) + po,
						0 + columSpaceX * cursorPosition + cardWidth * cursorPosition,
						this.verticalOffset + (stackGap * this.tableaux[cursorPosition].size()) + pp);

				anyMoved = true;

				break;
			}
			// MULTI
			if (this.tableaux[this.ps].size() != 0
					&& this.ps != -1
					&& descendingAlternating(cardA, cardB) && this.pickIndex > 0) {
				System.out.println("HERE 4");

				cardA = (Card) this.tableaux[this.ps]
						.elementAt(this.tableaux[this.ps].size() - 1);

				this.draggedImage = new Card[this.pickIndex + 1];

				for (int kk = 0; kk < (this.pickIndex + 1); kk++) {
					movedCard = (Card) this.tableaux[this.ps].elementAt(this.tableaux[this.ps].size()
							- 1 - this.pickIndex + kk);


					this.draggedImage[kk] = movedCard;

					this.tableaux[this.ps]
							.removeElementAt(this.tableaux[this.ps].size()
									- 1 - this.pickIndex + kk);

				}

			
				if (this.faceDownCounts[this.ps] != 0) {
					if (this.faceDownCounts[this.ps] == this.tableaux[this.ps].size()) {
						this.faceDownCounts[this.ps]--;
					}
				}

				anyMoved = true;

				po = (this.yPositions[this.ps] * (this.tableaux[this.ps]
						.size() - this.faceDownCounts[this.ps]));

				pp = (this.yPositions[this.cursorPosition] * (this.tableaux[this.cursorPosition]
						.size() - this.faceDownCounts[this.cursorPosition]));

				this.animateCards(0 + columSpaceX * ps + cardWidth * ps,
						this.verticalOffset + (stackGap * this.tableaux[this.ps].size()) + po,
						0 + columSpaceX * cursorPosition + cardWidth * cursorPosition,
						this.verticalOffset + (stackGap * this.tableaux[this.cursorPosition].size()) + pp);

				break;
			}
		}

		if (this.tableaux[this.ps].size() == this.faceDownCounts[this.ps]) {
			if ((this.tableaux[this.ps].size() != 0)) {
				this.faceDownCounts[this.ps]--;
			}
		}

		// On failure the cursor goes back to where it was and the pick is cancelled.
		if (anyMoved == false) {
			this.cursorPosition = oldPosition;
			this.ps = -1;
			this.cancelMove();

		} else {
			System.gc();
		}

		System.out.println("trtttrtt:"+this.ps);
		this.ps = -1;
		this.repaint();
	}


	/**
	 * Puts draggedImage back onto column ps, or onto targetFoundation when ps is -1, with no rule
	 * check. dragX and dragY only get the remainder of the offset left after dividing by
	 * animationSteps.
	 */
	private void placeCards(int pictureX, int pictureY, int pictureStartX, int pictureStartY) {

		int j;
		int i;
		int kk;

		System.out.println("HERE X1");

		kk = pictureStartY - pictureY;
		j = pictureStartX - pictureX;

		i = (kk / animationSteps);

		this.dragX = pictureX + (j - j / animationSteps * animationSteps);
		this.dragY = pictureY + (kk - (i * animationSteps));


		this.dragged = true;

		System.out.println("HERE X2");

		this.dragged = false;

		// Cards are appended in draggedImage order, so the top card ends on top. When ps is -1,
		// each card overwrites the target slot and only the last one remains.
		for (int ii = 0; ii < this.draggedImage.length; ii++) {
			if (this.ps != -1) {
				this.tableaux[this.ps].addElement(this.draggedImage[ii]);

			} else if (this.targetFoundation != -1) {
				this.foundations[this.targetFoundation]  = this.draggedImage[ii];

			}
		}


		this.ps = -1;
		this.targetFoundation = -1;

		this.repaint();
		this.anim = false;

	}



	/**
	 * Returns at once if a placement is already running. The cursor column becomes ps, so the
	 * cards are appended to the target within this call and the game is saved. The loop only
	 * advances dragX and dragY animationSteps steps; dragged is cleared before any paint can show
	 * them.
	 */
	private void animateCards(int pictureX, int pictureY, int pictureStartX, int pictureStartY) {

		if (this.anim) {
			return;
		}

		this.anim = true;
		int i;

		// ps becomes the target column here. Callers pass the source as pictureX/Y and the target
		// as pictureStartX/Y.
		this.ps = this.cursorPosition;

		int j;
		int h;
		int kk;

		System.out.println("HERE X1" + this.ps);

		kk = pictureStartY - pictureY;
		j = pictureStartX - pictureX;

		i = (kk / animationSteps);
		h = (j / animationSteps);
		// dragX starts at pictureX plus the remainder of the offset, and the loop adds the rest,
		// so it ends exactly at pictureStartX. For source 0 and target 54, h = 6, dragX starts at
		// 6 and ends at 54.
		this.dragX = (pictureX) + (j - (h * animationSteps));
		this.dragY = (pictureY) + (kk - (i * animationSteps));


		this.dragged = true;

		for (int ii = 0; ii < animationSteps; ii++) {
			this.dragX = this.dragX + (h);
			this.dragY = this.dragY + (i);
		}

		System.out.println("HERE X2" + this.ps + "draggedImage.length"
				+ this.draggedImage.length);

		this.dragged = false;

		for (int ii = 0; ii < this.draggedImage.length; ii++) {
			if (this.ps != -1) {

				this.tableaux[this.ps].addElement(this.draggedImage[ii]);

			} else if (this.targetFoundation != -1) {

				this.foundations[this.targetFoundation]  = this.draggedImage[ii];

			}
		}


		saveGame();

		System.out.println("DONE SAVE");

		System.out.println("DONE SAVE2");

		this.repaint();


		this.anim = false;

		System.out.println("DONE SAVE3");

	}

	/**
	 * Drop of the dragged cards on column cursorPosition. The cards are already off their source
	 * column, so success only appends them and saves. On failure ps is left unchanged for
	 * placeCards.
	 */
	private boolean dropOnColumn() {
		System.out.println("DROP ACROSS++++1");
		boolean anyMoved = false;

		Card card;

		if (!(this.draggedImage.length != 0)) {

			System.out.println("DROP ACROSS????");

			return false;
		}

		// Empty stack add King
		if ((this.ps != -1)
				&& !(this.draggedImage.length == 0)
				&& (this.tableaux[this.cursorPosition].size() == 0)
				&& (this.draggedImage.length != 0)
				&& (this.draggedImage[0].rank == Card.KING)) {

			System.out.println("DROP ACROSS 1");


			for (int i1 = 0; i1 < (this.pickIndex + 1); i1++) {
				card = this.draggedImage[i1];
				this.tableaux[this.cursorPosition].addElement(card);

			}

			saveGame();

			this.ps = -1;

			System.gc();
			return true;

		} else if ((this.ps != -1)
				&& (this.draggedImage.length != 0)
				&& (this.tableaux[this.cursorPosition].size() == 0)
				&& !(this.draggedImage[0].rank != Card.KING)) {

			System.out.println("DROP ACROSS 2");


			card = this.draggedImage[0];
			this.tableaux[this.cursorPosition].addElement(card);

			saveGame();

			this.ps = -1;

			this.repaint();
			System.gc();

			return true;

		} else if (this.tableaux[this.cursorPosition].size() == 0) {
			return false;
		}


		// Only the base of the dragged run is tested against the target's top card.
		Card cardA = this.draggedImage[0];

		Card cardB = (Card) this.tableaux[this.cursorPosition]
				.elementAt(this.tableaux[this.cursorPosition].size() - 1);

		System.out.println("descendingAlternating"
				+ descendingAlternating(cardA, cardB));



		System.out.println("&dndDescendingMultiple()" + draggedDescending());
		System.out.println("Card A"+cardA.rank+cardA.suit);
		System.out.println("Card B"+cardB.rank+cardB.suit);


		if (this.draggedImage.length != 0
				&& this.ps != -1
				&& descendingAlternating(cardA, cardB) && this.pickIndex == 0) {

			card = this.draggedImage[0];
			this.tableaux[this.cursorPosition].addElement(card);

			saveGame();

			anyMoved = true;

			this.ps = -1;
		}
		if (!anyMoved && (this.draggedImage.length != 0)
				&& (this.ps != -1)
				&& descendingAlternating(cardA, cardB) && this.pickIndex > 0) {
			System.out.println("DROP ACROSS 4");

			for (int i1 = 0; i1 < (this.pickIndex + 1); i1++) {
				card = this.draggedImage[i1];
				this.tableaux[this.cursorPosition].addElement(card);

			}

			saveGame();

			this.ps = -1;

			anyMoved = true;

		}

		System.out.println("DROP ACROSS end");


		this.repaint();

		if (anyMoved) {
			System.gc();
		}

		return anyMoved;
	}

	/**
	 * Moves the top card of the cursor column to the first foundation that accepts it. For each
	 * slot, the next expected card is built: Card.EMPTY for an empty slot, otherwise the top
	 * card's rank + 1 in the same suit, with rank 13 followed by Card.ACE. For example, a top of
	 * rank 4 in suit 2 expects rank 5 in suit 2.
	 */
	private boolean moveToFoundations() {
		boolean anyMoved = false;

		Card target = null;
		Card card;


		for (int i1 = 0; i1 < 4; i1++) {
			if (this.foundations[i1]  == null) {
				target = new Card(Card.EMPTY, 0);
			} else {
				target = new Card(
						this.foundations[i1].rank,
						this.foundations[i1].suit);
				if (target.rank == 13) {
					target.rank = Card.ACE;
				} else {
					target.rank = target.rank + 1;
				}
			}

			// An empty cursor column ends the search before any slot is tried.
			if (this.tableaux[this.cursorPosition].size() == 0) {
				return false;
			}

			card = (Card) this.tableaux[this.cursorPosition]
					.elementAt(this.tableaux[this.cursorPosition].size() - 1);

			// CLEAR EMPTY PILE
			if (target.rank == Card.EMPTY) {

				if (card.rank == Card.EMPTY) {
					this.foundations[i1] = card;
					this.tableaux[this.cursorPosition].removeElementAt(this.tableaux[this.cursorPosition]
							.size() - 1);
					this.score++;
					// Every column is checked for a new card to turn up, not only the source.
					for (int j = 0; j < 7; j++) {
						if (this.faceDownCounts[j] != 0
								&& this.faceDownCounts[j] == this.tableaux[j].size()) {
							this.faceDownCounts[j]--;
						}
					}
					this.ps = -1;
					this.pickHighlight = false;
					saveGame();
					anyMoved = true;
					break;
				}
			} else {
				if (card.rank == target.rank && card.suit == target.suit) {
					this.foundations[i1] = card;
					this.tableaux[this.cursorPosition].removeElementAt(this.tableaux[this.cursorPosition]
							.size() - 1);
					this.score++;
					for (int j = 0; j < 7; j++) {
						if (this.faceDownCounts[j] != 0
								&& this.faceDownCounts[j] == this.tableaux[j].size()) {
							this.faceDownCounts[j]--;
						}
					}
					anyMoved = true;
					this.ps = -1;
					this.pickHighlight = false;
					saveGame();
					break;
				}
			}
		}

		// A win found here is shown at once; checkWin also records the stats.
		if (this.checkWin()) {
			this.gameWon = true;
			this.repaint();

		}
		for (int j = 0; j < 7; j++) {
			if ((this.faceDownCounts[j] != 0) &&  this.faceDownCounts[j] == this.tableaux[j].size()) {
				this.faceDownCounts[j]--;
			}
		}

		this.repaint();
		return anyMoved;
	}

	/**
	 * Same matching as moveToFoundations, but only against the slot under foundationCursor.
	 */
	private boolean moveToFoundationSlot() {
		boolean anyMoved = false;

		Card target = null;
		Card card;


		int i1 = this.foundationCursor;
		if (this.foundations[i1]  == null) {
			target = new Card(Card.EMPTY, 0);
		} else {
			target = new Card(
					this.foundations[i1].rank,
					this.foundations[i1].suit);
			if (target.rank == 13) {
				target.rank = Card.ACE;
			} else {
				target.rank = target.rank + 1;
			}
		}

		if (this.tableaux[this.cursorPosition].size() == 0) {
			return false;
		}

		card = (Card) this.tableaux[this.cursorPosition]
				.elementAt(this.tableaux[this.cursorPosition].size() - 1);

		// CLEAR EMPTY PILE
		if (target.rank == Card.EMPTY) {

			if (card.rank == Card.EMPTY) {
				this.foundations[i1] = card;
				this.tableaux[this.cursorPosition].removeElementAt(this.tableaux[this.cursorPosition]
						.size() - 1);
				this.score++;
				for (int j = 0; j < 7; j++) {
					if (this.faceDownCounts[j] != 0
							&& this.faceDownCounts[j] == this.tableaux[j].size()) {
						this.faceDownCounts[j]--;
					}
				}
				saveGame();
				anyMoved = true;
			}
		} else {
			if (card.rank == target.rank && card.suit == target.suit) {
				this.foundations[i1] = card;
				this.tableaux[this.cursorPosition].removeElementAt(this.tableaux[this.cursorPosition]
						.size() - 1);
				this.score++;
				for (int j = 0; j < 7; j++) {
					if (this.faceDownCounts[j] != 0
							&& this.faceDownCounts[j] == this.tableaux[j].size()) {
						this.faceDownCounts[j]--;
					}
				}
				anyMoved = true;
				saveGame();
			}
		}


		if (this.checkWin()) {
			this.gameWon = true;
			this.repaint();

		}
		for (int j = 0; j < 7; j++) {
			if (this.faceDownCounts[j] != 0
					&& this.faceDownCounts[j] == this.tableaux[j].size()) {
				this.faceDownCounts[j]--;
			}
		}

		this.repaint();
		return anyMoved;
	}

	/**
	 * Counts as won once no face-down cards remain and every column is an alternating run going
	 * down by one from its deepest card. For example, K, Q, J in alternating colours passes; empty
	 * and single-card columns always pass.
	 */
	private boolean checkWin() {

		for (int k = 0; k < 7; k++) {
			if (this.faceDownCounts[k] != 0) {
				return false;
			}
		}

		// Check allstacks descending
		for (int j = 0; j < 7; j++) {
			if (this.tableaux[j].size() > 1)
			 {
					for (int k = 0; k < (this.tableaux[j].size() - 1); k++) {
							Card cardA = ((Card) this.tableaux[j].elementAt(k));
							Card cardB = (Card) this.tableaux[j]
									.elementAt(k + 1);
							if (!isAlternatingDescending(cardB, cardA)) {
								return false;
							}
						} 

			}
		}

		// A win always reports the score as 52.
		this.score = 52;

		// Stats are written only once per win. scoreRecorded stops the best time, streak and score
		// from being saved again, since paint calls this check every frame.
		if (!this.scoreRecorded) {

			GameStorage.saveStats(
						GameStorage.loadStats("Yukon"), "Yukon");

			GameStorage.loadStats("Yukon");
			// A best time of 0 means none has been stored, so the first win always sets it.
			int best = GameStorage.getBestTime("Yukon");
			if (best == 0 || best > this.elapsedTime) {
				GameStorage.setBestTime(this.elapsedTime, "Yukon");
			}

			// The wins count goes up by one and the streak counter is set to 0. The new wins count
			// is then compared with the stored best.
			int streak = GameStorage.getWins("Yukon") + 1;

			GameStorage.setWins(streak, "Yukon");

			GameStorage.setStreak(0, "Yukon");

			streak = GameStorage.getWins("Yukon");
			int bestStreak = GameStorage.getBestWins("Yukon");

			if (streak > bestStreak) {
				GameStorage.setBestWins(streak, "Yukon");
			}


			
					
			// Date text is day/month/year; Calendar months start at 0, so 1 is added.
			Calendar c = Calendar.getInstance();
			String date = c.get(Calendar.DAY_OF_MONTH) + "/"
				+ (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);

				

			GameStorage.recordScore(
							 this.score, date,  "Yukon");

			

			// Writes the Yukon stats in one flush after all the setters.
			GameStorage.flush("Yukon");

			this.scoreRecorded = true;
	
		}

		return true;
	}

}
