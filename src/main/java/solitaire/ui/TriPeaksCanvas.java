/*
 * Plays three-peak solitaire on a MIDP canvas: twenty-eight tableau cards sit in four rows of 3,
 * 6, 9 and 10, and a card may go onto the one-card waste when its rank is one above or below the
 * waste card, with King and Ace linked. The constructor either restores a saved game or deals and
 * saves a new one, then attaches face images. paint draws the background, tableau, stock and waste
 * and puts any animated card on top. Keys and touches move a cursor over cursorPositions, whose
 * indices also index availablePositions, and then either draw from the stock through
 * animateCardToWaste, which animates on the calling thread, or move a tableau card through
 * moveToWaste, which starts a separate animation thread. Both animations put the card on the
 * waste, add to the score and save the game, and checkWin marks the game won and records
 * statistics once all three peak cards are gone.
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

/**
 * The tableau, stock, waste, score and availablePositions fields come from SolitaireCanvas;
 * tableau[row] is a Vector per row in which a removed card is set to null rather than deleted, so
 * column indices stay fixed for the whole game.
 */
public final class TriPeaksCanvas extends SolitaireCanvas {
   int cardRankCount = 13;
   /**
    * Vertical gap in pixels between cards stacked at originX, originY when showCardsAtOrigin is
    * set.
    */
   int cardSpacing = 1;
   /**
    * While above zero, key -2 only counts it down instead of switching the cursor area.
    */
   int skipCount = 0;
   /**
    * Overlay drawn over the card under the cursor; its width and height also size the touch hit
    * box in pointerPressed.
    */
   Image highlightImage;
   /**
    * Drawn in place of an empty stock or waste; its height also sets the waste y used as the move
    * animation target.
    */
   Image emptySlotImage;
   /**
    * Together with selectedIndex, adds a highlight to one bottom-row card in drawTableau.
    */
   boolean selected = false;
   /**
    * True while the move thread animates a tableau card; paint then draws flyImage with the
    * highlight overlay at flyX, flyY.
    */
   boolean cardInFlight = false;
   /**
    * Once true, drawTableau stops writing cardPositions; it is set after the first draw stores
    * them or after a saved layout is loaded.
    */
   boolean positionsCached = false;
   /**
    * Tableau row of the cursor, 0 for the peaks down to 3 for the bottom row; selectedColumn gives
    * its column within that row.
    */
   int cursorRow = 3;
   /**
    * Top-left of the animated card, moved on each animation step and read by paint.
    */
   int flyX = 0;
   int flyY = 0;
   Image flyImage;
   /**
    * Set by checkWin; while true, keyPressed ignores every key except -6 and neither animation
    * adds to the score.
    */
   boolean gameWon = false;
   /**
    * Index into cursorPositions and availablePositions for the tableau cursor.
    */
   int cursorIndex = 0;
   /**
    * Graphics handed to the first paint call, stored when setupLayout runs.
    */
   Graphics currentGraphics;
   // (row, column) of each tableau slot, in cursor order
   int[][] cursorPositions = {
           {3, 0}, {3, 1}, {2, 0}, {3, 2}, {2, 1}, {1, 0},
           {3, 3}, {2, 2}, {1, 1}, {0, 0}, {3, 4},
           {2, 3}, {3, 5}, {2, 4}, {1, 2}, {3, 6},
           {2, 5}, {1, 3}, {0, 1}, {3, 7}, {2, 6},
           {3, 8}, {2, 7}, {1, 4}, {3, 9}, {2, 8}, {1, 5}, {0, 2}
   };
   // screen x/y of each tableau slot, filled on the first draw
   int[][] cardPositions = new int[28][2];
   /**
    * Cleared at the end of the move thread and again at the end of animateCardToWaste.
    */
   boolean moveLocked;
   /**
    * Drawn in a column at originX, originY when showCardsAtOrigin is set, or each at its
    * flyTargetX, flyTargetY with a bottom-centre anchor when showFlyingCards is set.
    */
   Card[] flyingCards;
   int[] flyTargetX;
   int[] flyTargetY;
   boolean showFlyingCards;
   boolean showCardsAtOrigin;
   int originX;
   int originY;
   /**
    * Result of GameStorage.loadDeal: element 0 is the array of four tableau row Vectors and
    * element 1 the stock Vector.
    */
   Vector dealt;
   /**
    * True until a move, a touch or a restored save; the code here only clears it.
    */
   boolean atStart;
   /**
    * The cast keeps only the low 32 bits of the millisecond clock at deal time.
    */
   int gameStart;
   boolean initialized;
   Image tableBackground;
   Image cardBack;
   /**
    * Intermediate frames of the stock draw flip, shown after animation steps 2 and 4.
    */
   Image cardFrame2;
   Image cardFrame3;
   int cardHeight;
   int screenHeight;
   /**
    * areaTop[0] is the screen height minus the tableau top and bounds tableau touches in
    * pointerPressed; areaTop[1] holds the stock baseline y.
    */
   int[] areaTop = new int[2];
   /**
    * Both animations move a card in 8 steps with 30 ms sleeps between them, about 240 ms of
    * waiting per move.
    */
   int animationSteps = 8;
   int animationDelay = 30;
   /**
    * True while animateCardToWaste runs; paint then draws flyImage without the overlay.
    */
   boolean animating;
   /**
    * 0 puts the cursor on the tableau, 1 on the stock.
    */
   int cursorArea;
   /**
    * Column of the cursor within cursorRow on the tableau; on the stock, 0 marks the top card for
    * highlighting.
    */
   int selectedColumn;
   /**
    * Set to -1 by each draw and move; drawTableau highlights bottom-row column selectedIndex while
    * selected is true.
    */
   int selectedIndex;

   /**
    * Loads the face image table, restores or deals the game, then loads the theme images and
    * attaches a face image to each tableau and stock card.
    */
   public TriPeaksCanvas(Solitaire game, Display display) {
      super(game, display);
      // Cursor indices grouped by row, bottom row first: the first ten are the row 3 entries of
      // cursorPositions, followed by nine of row 2, six of row 1 and the three peaks.
      int[] slotOrder = new int[]{0, 1, 3, 6, 10, 12, 15, 19, 21, 24, 2, 4, 7, 11, 13, 16, 20, 22, 25, 5, 8, 14, 17, 23, 26, 9, 18, 27};
      this.moveLocked = false;
      this.showFlyingCards = false;
      this.showCardsAtOrigin = false;
      this.originX = 0;
      this.originY = 0;
      // Replaced by 12 once the images load and by 13 on each drawTableau call.
      this.columnWidth = -6;
      this.atStart = true;
      this.cardImages = GameStorage.loadCardImages(4);
      // With a save, cardPositions comes from storage and positionsCached skips recomputing it;
      // restoreGame supplies the rest of the state.
      if(GameStorage.hasSave("TriPeaks")) {
         this.atStart = false;
         this.cardPositions = GameStorage.loadPositions("TriPeaks");
         this.positionsCached = true;
         this.cursorArea = 0;
         this.restoreGame();
      } else {
         dealt = GameStorage.loadDeal(DealGenerator.generate(), 4);
         // The tableau rows come from index 0 and the stock from index 1 of the deal Vector.
         this.stock = (Vector)this.dealt.elementAt(1);
         this.tableau = (Vector[])this.dealt.elementAt(0);
         this.gameStart = (int)System.currentTimeMillis();
         // The ten bottom-row cards start available.
         this.availablePositions = new boolean[28];
         for(int index = 0; index < 10; ++index) {
            this.availablePositions[slotOrder[index]] = true;
         }
         // Saving straight away means GameStorage.hasSave finds this deal on the next start even
         // if no move is made.
         this.saveGame();
      }

      try {
         this.highlightImage = Image.createImage("/cards/4/color_overlay2.png");
         // Theme files are numbered from 1, so themeIndex 0 loads the s1 set of back and flip
         // frames.
         this.cardBack = Image.createImage("/cards/4/s" + (game.themeIndex + 1) + "_card.png");
         this.emptySlotImage = Image.createImage("/cards/4/xCard.png");
         this.cardFrame2 = Image.createImage("/cards/4/s" + (game.themeIndex + 1) + "_card2.png");
         this.cardFrame3 = Image.createImage("/cards/4/s" + (game.themeIndex + 1) + "_card3.png");
         this.tableBackground = Image.createImage("/s" + (game.themeIndex + 1) + "_back.jpg");
         this.columnWidth = 12;

         int index;
         Card card;
         for(int row = 0; row < 4; ++row) {
            for(int col = 0; col < this.tableau[row].size(); ++col) {
               if(this.tableau[row].elementAt(col) != null) {
                  card = (Card)this.tableau[row].elementAt(col);
                  // Faces are keyed by the string of rank + suit * 13; with ranks 1 to 13, rank 13
                  // of suit 0 gives key "13" and rank 1 of suit 1 gives "14", so keys do not
                  // collide.
                  int key = card.rank + card.suit * 13;
                  card.image = (Image)this.cardImages.get("" + key);
               }
            }
         }

         for(index = 0; index < this.stock.size(); ++index) {
            card = (Card)this.stock.elementAt(index);
            card.image = (Image)this.cardImages.get("" + (card.rank + card.suit * 13));
         }
      } catch (IOException e) {
         System.out.println("IOException" + e);
      }

   }

   /**
    * Pauses the game when the canvas leaves the screen; showNotify resumes it when the canvas
    * comes back.
    */
   protected final void hideNotify() {
      this.pauseGame();
   }

   protected final void showNotify() {
      this.resumeGame();
   }

   /**
    * Draws one frame: table, time bar, tableau at y 33, stock and waste on baseline 140, then the
    * animated card, the win notice and any message on top. checkWin runs on each paint, and its
    * statistics block is guarded by scoreRecorded, so repeated paints record a win once.
    */
   protected final void paint(Graphics graphics) {
      // setupLayout takes a Graphics, so the one-time setup waits for the first paint.
      if(!this.initialized) {
         UiResources.loadImages();
         this.initialized = true;
         this.currentGraphics = graphics;
         this.setupLayout(graphics);
      }

      // With formShown set the table, cards and stacks are not drawn; the status, animated card
      // and messages still are.
      if(!this.formShown) {
         this.screenWidth = this.getWidth();
         this.screenHeight = this.getHeight();
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
         graphics.setColor(125, 125, 124);
         graphics.drawImage(this.tableBackground, 0, 12, Graphics.TOP | Graphics.LEFT);
         UiResources.drawTimeBar(graphics, this, this.elapsedTime, this.moveCount, this.score);
         this.drawTableau(graphics, 33);
         this.drawStock(graphics, 140);
         this.drawWaste(graphics, 140);
         int index;
         // Cards at the origin stack downward by cardHeight + cardSpacing each; with cardHeight 30
         // the third card sits at originY + 62.
         if(this.showCardsAtOrigin) {
            for(index = 0; index < this.flyingCards.length; ++index) {
               graphics.drawImage(this.flyingCards[index].image, this.originX, this.originY + (this.cardHeight + this.cardSpacing) * index, Graphics.TOP | Graphics.LEFT);
            }
         }

         if(this.showFlyingCards) {
            for(index = 0; index < this.flyingCards.length; ++index) {
               graphics.drawImage(this.flyingCards[index].image, this.flyTargetX[index], this.flyTargetY[index], Graphics.BOTTOM | Graphics.HCENTER);
            }
         }
      }

      this.drawStatus(graphics);
      // The move thread's card gets the highlight overlay as well, while the stock flip frames are
      // drawn plain.
      if(this.cardInFlight) {
         graphics.drawImage(this.flyImage, this.flyX, this.flyY, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(this.highlightImage, this.flyX, this.flyY, Graphics.TOP | Graphics.LEFT);
      } else if(this.animating) {
         graphics.drawImage(this.flyImage, this.flyX, this.flyY, Graphics.TOP | Graphics.LEFT);
      }

      if(this.checkWin()) {
         this.gameWon = true;
      }

      if(this.gameWon) {
         UiResources.drawInfo(graphics, this, "Congratulations! You have won!");
      }

      if(this.message != null) {
         UiResources.drawInfo(graphics, this, this.message);
      }

   }

   /**
    * Draws each tableau card row by row and, while positionsCached is false, records each card's
    * top-left in cardPositions. With columnWidth 13 and row spacing 18, rows sit at top, top + 18,
    * top + 36 and top + 54; bottom-row x is -1 + 13 * col, so column 9 lands at 116, and row 2
    * starts 9 pixels further right.
    */
   private void drawTableau(Graphics graphics, int top) {
      this.columnWidth = 13;
      int rowSpacing = 18;
      // slot advances only past drawn cards; on a fresh deal every entry is a card, so slots run
      // 0-2 for row 0, 3-8 for row 1, 9-17 for row 2 and 18-27 for row 3, the numbering
      // moveToWaste and pointerPressed use.
      int slot = 0;

      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < this.tableau[row].size(); ++col) {
            if(this.tableau[row].elementAt(col) != null) {
               if(!this.positionsCached) {
                  this.cardPositions[slot][1] = top + row * rowSpacing;
               }

               if(row == 3) {
                  if(!this.positionsCached) {
                     this.cardPositions[slot][0] = -1 + this.columnWidth * col;
                  }

                  graphics.drawImage(((Card)this.tableau[row].elementAt(col)).image, -1 + this.columnWidth * col, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                  // Highlight for the cursor; the next check adds a second overlay for
                  // selectedIndex when selected is set.
                  if(this.cursorArea == 0 && this.selectedColumn == col && this.cursorRow == 3) {
                     graphics.drawImage(this.highlightImage, -1 + this.columnWidth * col, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                  }

                  if(this.cursorArea == 0 && this.selectedIndex == col && this.selected) {
                     graphics.drawImage(this.highlightImage, -1 + this.columnWidth * col, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                  }
               } else {
                  if(row == 2) {
                     if(!this.positionsCached) {
                        this.cardPositions[slot][0] = -1 + (this.columnWidth + 0) * col + 6 + 3;
                     }

                     graphics.drawImage(((Card)this.tableau[row].elementAt(col)).image, -1 + (this.columnWidth + 0) * col + 6 + 3, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                     if(this.cursorArea == 0 && this.selectedColumn == col && this.cursorRow == 2) {
                        graphics.drawImage(this.highlightImage, -1 + (this.columnWidth + 0) * col + 6 + 3, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                     }
                  } else if(row == 1) {
                     // Row 1 holds three pairs, each shifted 13 pixels more than the one before:
                     // columns 0 and 1 at x 12 and 25, columns 2 and 3 at 51 and 64, columns 4 and
                     // 5 at 90 and 103.
                     if(col != 2 && col != 3) {
                        if(col != 4 && col != 5) {
                           if(!this.positionsCached) {
                              this.cardPositions[slot][0] = -1 + (this.columnWidth + 0) * col + 13 + 0;
                           }

                           graphics.drawImage(((Card)this.tableau[row].elementAt(col)).image, -1 + (this.columnWidth + 0) * col + 13 + 0, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                           if(this.cursorArea == 0 && this.selectedColumn == col && this.cursorRow == 1) {
                              graphics.drawImage(this.highlightImage, -1 + (this.columnWidth + 0) * col + 13, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                           }
                        } else {
                           if(!this.positionsCached) {
                              this.cardPositions[slot][0] = -1 + (this.columnWidth + 0) * col + 13 + 26 + 0;
                           }

                           graphics.drawImage(((Card)this.tableau[row].elementAt(col)).image, -1 + (this.columnWidth + 0) * col + 13 + 26 + 0, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                           if(this.cursorArea == 0 && this.selectedColumn == col && this.cursorRow == 1) {
                              graphics.drawImage(this.highlightImage, -1 + (this.columnWidth + 0) * col + 13 + 26, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                           }
                        }
                     } else {
                        if(!this.positionsCached) {
                           this.cardPositions[slot][0] = -1 + (this.columnWidth + 0) * col + 13 + 13 + 0;
                        }

                        graphics.drawImage(((Card)this.tableau[row].elementAt(col)).image, -1 + (this.columnWidth + 0) * col + 13 + 13 + 0, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                        if(this.cursorArea == 0 && this.selectedColumn == col && this.cursorRow == 1) {
                           graphics.drawImage(this.highlightImage, -1 + (this.columnWidth + 0) * col + 13 + 13, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                        }
                     }
                  } else if(row == 0) {
                     // The peaks land at x 18, -1 + 26 + 32 = 57 and -1 + 52 + 45 = 96, each
                     // roughly midway between the left edges of its row 1 pair (12/25, 51/64,
                     // 90/103).
                     if(col == 1) {
                        if(!this.positionsCached) {
                           this.cardPositions[slot][0] = -1 + (this.columnWidth + 0) * col * 2 + 13 + 13 + 6 + 0;
                        }

                        graphics.drawImage(((Card)this.tableau[row].elementAt(col)).image, -1 + (this.columnWidth + 0) * col * 2 + 13 + 13 + 6 + 0, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                        if(this.cursorArea == 0 && this.selectedColumn == col && this.cursorRow == 0) {
                           graphics.drawImage(this.highlightImage, -1 + (this.columnWidth + 0) * col * 2 + 13 + 13 + 6, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                        }
                     } else if(col == 2) {
                        if(!this.positionsCached) {
                           this.cardPositions[slot][0] = -1 + (this.columnWidth + 0) * col * 2 + 13 + 26 + 6 + 0;
                        }

                        graphics.drawImage(((Card)this.tableau[row].elementAt(col)).image, -1 + (this.columnWidth + 0) * col * 2 + 13 + 26 + 6 + 0, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                        if(this.cursorArea == 0 && this.selectedColumn == col && this.cursorRow == 0) {
                           graphics.drawImage(this.highlightImage, -1 + (this.columnWidth + 0) * col * 2 + 13 + 26 + 6, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                        }
                     } else {
                        if(!this.positionsCached) {
                           this.cardPositions[slot][0] = -1 + (this.columnWidth + 0) * col + 13 + 6 + 0;
                        }

                        graphics.drawImage(((Card)this.tableau[row].elementAt(col)).image, -1 + (this.columnWidth + 0) * col + 13 + 6 + 0, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                        if(this.cursorArea == 0 && this.selectedColumn == col && this.cursorRow == 0) {
                           graphics.drawImage(this.highlightImage, -1 + (this.columnWidth + 0) * col + 13 + 6, top + row * rowSpacing, Graphics.TOP | Graphics.LEFT);
                        }
                     }
                  }
               }

               ++slot;
            }
         }
      }

      // The measured layout is stored once, so a game restored from a save reuses it without
      // measuring.
      if(!this.positionsCached) {
         GameStorage.savePositions(this.cardPositions, "TriPeaks");
         this.positionsCached = true;
      }

      // pointerPressed treats touches with y below areaTop[0] + 40 as tableau or stock touches.
      this.areaTop[0] = this.screenHeight - top;
   }

   /**
    * Draws one card back per stock card, each 1 pixel right of the previous one starting at x 9,
    * bottom-aligned on y; an empty stock shows the empty slot image.
    */
   private void drawStock(Graphics graphics, int y) {
      for(int index = 0; index < this.stock.size(); ++index) {
         if(this.stock.size() != 0) {
            graphics.drawImage(this.cardBack, 9 + index * 1, y, Graphics.BOTTOM | Graphics.LEFT);
         }
      }

      if(this.stock.size() == 0) {
         graphics.drawImage(this.emptySlotImage, 9, y, Graphics.BOTTOM | Graphics.LEFT);
      }

      // The highlight sits on the rightmost back at 9 + size - 1, so 23 cards put it at x 31.
      if(this.cursorArea == 1 && this.selectedColumn == 0 && this.stock.size() != 0) {
         graphics.drawImage(this.highlightImage, 9 + (this.stock.size() - 1) * 1, y, Graphics.BOTTOM | Graphics.LEFT);
      }

      this.areaTop[1] = y;
   }

   /**
    * Shows the last waste entry bottom-aligned at the horizontal middle of the screen, or the
    * empty slot image when the waste is empty or that entry is null.
    */
   private void drawWaste(Graphics graphics, int y) {
      if(this.waste.size() != 0) {
         if(this.waste.elementAt(this.waste.size() - 1) == null) {
            System.out.println("h1");
            graphics.drawImage(this.emptySlotImage, this.screenWidth / 2, y, Graphics.BOTTOM | Graphics.LEFT);
            System.out.println("h2");
         } else {
            System.out.println("h3");
            System.out.println("wastePilesize " + this.waste.size());
            if(this.waste.elementAt(0) == null) {
               System.out.println("IS NULL");
            }

            if(this.waste.elementAt(this.waste.size() - 1) == null) {
               System.out.println("IS  ALSO NULL");
            }

            Card top = (Card)this.waste.elementAt(this.waste.size() - 1);
            // A card that reaches the waste without a face image gets it here from cardImages by
            // the same rank + suit * 13 key.
            if(top.image == null) {
               System.out.println("waste is null");
               int key = top.rank + top.suit * 13;
               top.image = (Image)this.cardImages.get("" + key);
            }

            graphics.drawImage(top.image, this.screenWidth / 2, y, Graphics.BOTTOM | Graphics.LEFT);
            System.out.println("h4");
         }
      } else {
         System.out.println("h5");
         graphics.drawImage(this.emptySlotImage, this.screenWidth / 2, y, Graphics.BOTTOM | Graphics.LEFT);
         System.out.println("h6");
      }

   }

   /**
    * Handles -5 (act on tableau or stock), -4 and -3 (cursor forward and back through
    * cursorPositions), -1 (cursor back to the tableau) and -2 (switch between tableau and stock),
    * then passes the key to onKey and queues a repaint. The method is synchronized, and a stock
    * draw runs its whole animation inside this call.
    */
   public final synchronized void keyPressed(int keyCode) {
      // pointerDown stays set only when a soft key -6 or -7 arrives while it is set, as
      // pointerPressed sends them; any other key clears it.
      if(keyCode != -6 && keyCode != -7 || !this.pointerDown) {
         this.pointerDown = false;
      }

      // After a win only -6 is handled; other keys skip onKey and the repaint too.
      if(!this.gameWon || keyCode == -6) {
         int start;
         if(keyCode == -5) {
            // Acting on the tableau is refused while the move thread holds moveLocked.
            if(this.cursorArea == 0 && !this.moveLocked) {
               System.out.println("k1");
               this.moveToWaste();
               this.repaint();
            } else if(this.cursorArea == 1) {
               this.drawFromStock();
            }
         } else if(keyCode == -4) {
            if(this.cursorArea == 1) {
               // Leaving the stock puts the cursor at index 3 and reuses the forward step, so it
               // lands on the next available index after 3.
               this.cursorArea = 0;
               this.cursorRow = 3;
               this.cursorIndex = 3;
               this.keyPressed(-4);
            } else if(this.cursorIndex < this.cursorPositions.length - 1) {
               start = this.cursorIndex;
               ++this.cursorIndex;

               System.out.println("looking for card?  pos step node " + this.cursorIndex + " " + this.cursorRow + " " + this.availablePositions[this.cursorIndex]);
               // Walks forward, wrapping from the last index to 0, until an available index or the
               // start; from 0 with 1 and 2 unavailable and 3 available it stops at 3, and with
               // none available it returns to the start.
               while(!this.availablePositions[this.cursorIndex] && start != this.cursorIndex) {
                  System.out.println("1 pos node " + this.cursorIndex + " " + this.availablePositions[this.cursorIndex]);
                  this.cursorIndex = this.cursorPositions.length - 1 <= this.cursorIndex?0:this.cursorIndex + 1;
                  System.out.println("2 pos node " + this.cursorIndex + " " + this.availablePositions[this.cursorIndex]);
               }

               System.out.println("found pos " + this.cursorIndex);
               // The chosen index gives row and column through cursorPositions; index 9, for
               // example, is row 0 column 0, the left peak.
               this.cursorRow = this.cursorPositions[this.cursorIndex][0];
               this.selectedColumn = this.cursorPositions[this.cursorIndex][1];
               System.out.println("Step col is  " + this.cursorRow + " " + this.selectedColumn);
            } else {
               this.cursorIndex = 0;
               start = this.cursorPositions.length - 1;

               // Searches from the first cursor position up to the last one, where it started.
               while(!this.availablePositions[this.cursorIndex] && start != this.cursorIndex) {
                  ++this.cursorIndex;
               }

               this.cursorRow = this.cursorPositions[this.cursorIndex][0];
               this.selectedColumn = this.cursorPositions[this.cursorIndex][1];
            }
         } else if(keyCode == -3) {
            if(this.cursorArea == 1) {
               this.cursorArea = 0;
               this.cursorRow = 3;
               this.cursorIndex = 3;
               this.keyPressed(-4);
            } else if(this.cursorIndex > 0) {
               start = this.cursorIndex;

               // Walks backward until an available index or the start; from 3 with 2 unavailable
               // and 1 available it stops at 1.
               while(true) {
                  --this.cursorIndex;
                  if(this.availablePositions[this.cursorIndex] || start == this.cursorIndex) {
                     break;
                  }

                  // wrap so the next step lands on the last slot
                  if(this.cursorIndex <= 0) {
                     this.cursorIndex = this.cursorPositions.length;
                  }
               }

               this.cursorRow = this.cursorPositions[this.cursorIndex][0];
               this.selectedColumn = this.cursorPositions[this.cursorIndex][1];
            } else {
               // From index 0 the search begins at the last index and walks down, stopping at the
               // first available index or at 0.
               this.cursorIndex = 0;
               start = this.cursorIndex;
               this.cursorIndex = this.cursorPositions.length - 1;

               while(!this.availablePositions[this.cursorIndex] && start != this.cursorIndex) {
                  if(this.cursorIndex < 0) {
                     this.cursorIndex = this.cursorPositions.length;
                  }

                  --this.cursorIndex;
               }

               this.cursorRow = this.cursorPositions[this.cursorIndex][0];
               this.selectedColumn = this.cursorPositions[this.cursorIndex][1];
            }
         } else if(keyCode == -1) {
            // Sends the cursor to the tableau the same way leaving the stock does.
            this.cursorArea = 0;
            this.cursorRow = 3;
            this.cursorIndex = 3;
            this.keyPressed(-4);
         } else if(keyCode == -2) {
            // The area flips between tableau (0) and stock (1), and the column resets to 0 either
            // way, which on the stock marks the top card.
            if(this.skipCount == 0) {
               if(this.cursorArea < 1) {
                  ++this.cursorArea;
               } else {
                  this.cursorArea = 0;
                  start = 0;

                  while(this.tableau[start].size() == 0 && start < 7) {
                     ++start;
                     this.selectedColumn = start;
                  }
               }

               this.selectedColumn = 0;
            } else {
               --this.skipCount;
            }
         }

         this.onKey(keyCode);
         this.repaint();
      }

   }

   public final void keyReleased(int keyCode) {
   }

   /**
    * Maps a touch to a soft key, the stock or a tableau card; touches are dropped entirely while
    * moveLocked is set.
    */
   protected final void pointerPressed(int x, int y) {
      this.pointerDown = true;
      if(!this.moveLocked) {
         // The bottom 24 pixels act as soft keys: x below 60 sends -6, x beyond screenWidth - 60
         // sends -7, and the middle does nothing.
         if(y > this.screenHeight - 14 - 10) {
            if(x < 60) {
               this.keyPressed(-6);
            } else {
               if(x <= this.screenWidth - 60) {
                  return;
               }

               this.keyPressed(-7);
            }

         } else {
            this.atStart = false;
            System.out.println("loc[0] " + this.areaTop[0]);
            // Only touches above areaTop[0] + 40 reach the stock and tableau handling.
            if(y < this.areaTop[0] + 40) {
               int hit = -1;

               // The search runs from slot 27 down, so bottom-row cards, drawn last and therefore
               // on top, are found before the cards they overlap.
               for(int slot = this.cardPositions.length - 1; slot >= 0; --slot) {
                  // The box widens the card by 2 pixels on each side and compares against the
                  // stored y shifted down 14; a card stored at (12, 51) with a 20 by 30 overlay
                  // answers x 10 to 34 and y 65 to 95.
                  if(x >= this.cardPositions[slot][0] - 2 && x <= this.cardPositions[slot][0] + 2 + this.highlightImage.getWidth() && y >= this.cardPositions[slot][1] + 14 && y <= this.cardPositions[slot][1] + this.highlightImage.getHeight() + 14) {
                     hit = slot;
                     // The cursor index is the one whose cursorPositions entry holds the slot's
                     // row and column; rows start at slots 0, 3, 9 and 18.
                     for(this.cursorIndex = 0; new int[]{0, 3, 9, 18}[this.cursorPositions[this.cursorIndex][0]] + this.cursorPositions[this.cursorIndex][1] != slot; ++this.cursorIndex) {
                     }
                     // An empty slot lets the search go on to a card behind it.
                     if(this.tableau[this.cursorPositions[this.cursorIndex][0]].elementAt(this.cursorPositions[this.cursorIndex][1]) != null) {
                        break;
                     }
                  }
               }

               // A touch below y 120 on the left half goes to the stock even when it also hit a
               // card, because this test comes first.
               if(y > 120 && x < this.screenWidth / 2) {
                  System.out.println("Stock touch");
                  this.cursorArea = 1;
                  this.selectedColumn = 0;
                  this.drawFromStock();
               } else if(hit == -1) {
                  this.cursorArea = 1;
               } else if(hit < 3) {
                  this.cursorArea = 0;
                  this.cursorRow = 0;
                  this.selectedColumn = hit;
                  System.out.println("cp[step].elementAt(col)!=null" + (this.tableau[this.cursorRow].elementAt(this.selectedColumn) != null));
                  System.out.println("col==2" + (this.selectedColumn == 2));
                  System.out.println("---");
                  System.out.println("1cp[step+1].elementAt(col+1)==null)" + this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 2) == null);
                  System.out.println("2cp[step+1].elementAt(col+2)==null" + this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 3) == null);
                  System.out.println("---");
                  // A touched slot whose card is gone re-runs the forward cursor step through key
                  // -4, which sets cursorRow and selectedColumn again from cursorIndex.
                  if(this.tableau[this.cursorRow].elementAt(this.selectedColumn) == null) {
                     this.cursorRow = 3;
                     this.selectedColumn = 4;
                     this.keyPressed(-4);
                  } else if(this.selectedColumn == 0 && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn) == null && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 1) == null || this.selectedColumn == 1 && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 1) == null && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 2) == null || this.selectedColumn == 2 && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 2) == null && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 3) == null) {
                     this.moveToWaste();
                  }
               } else if(hit < 9) {
                  this.cursorArea = 0;
                  this.cursorRow = 1;
                  this.selectedColumn = hit - 3;
                  if(this.tableau[this.cursorRow].elementAt(this.selectedColumn) == null) {
                     this.cursorRow = 3;
                     this.selectedColumn = 4;
                     this.keyPressed(-4);
                  } else if((this.selectedColumn == 0 || this.selectedColumn == 1) && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn) == null && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 1) == null || (this.selectedColumn == 2 || this.selectedColumn == 3) && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 1) == null && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 2) == null || (this.selectedColumn == 4 || this.selectedColumn == 5) && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 2) == null && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 3) == null) {
                     this.moveToWaste();
                  }
               } else if(hit < 18) {
                  this.cursorArea = 0;
                  this.cursorRow = 2;
                  this.selectedColumn = hit - 9;
                  if(this.tableau[this.cursorRow].elementAt(this.selectedColumn) != null && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn) == null && this.tableau[this.cursorRow + 1].elementAt(this.selectedColumn + 1) == null) {
                     this.moveToWaste();
                  } else {
                     this.cursorRow = 3;
                     this.selectedColumn = 4;
                     this.keyPressed(-4);
                  }
               } else if(hit < 28) {
                  this.cursorArea = 0;
                  this.cursorRow = 3;
                  this.selectedColumn = hit - 18;
                  if(this.tableau[this.cursorRow].elementAt(this.selectedColumn) != null) {
                     // moveToWaste clears availablePositions[cursorIndex], which the hit loop
                     // above set to this card's cursor index.
                     this.moveToWaste();
                  }
               }
            } else {
               System.out.println("Fell through");
            }

            this.repaint();
         }
      }
   }

   /**
    * Takes the first stock card, loads its face from the resource named by its rank + suit * 13
    * key, adds one to the score unless the game is won, and animates it to the waste on this
    * thread. The two branches do the same work and differ only in whether the card leaves the
    * stock before or after its image loads.
    */
   private void drawFromStock() {
      Card card;
      if(this.stock.size() != 0) {
         if(this.waste.size() == 1) {
            card = (Card)this.stock.elementAt(0);
            int key = card.rank + card.suit * 13;

            try {
               card.image = Image.createImage("/cards/4/" + key + ".png");
            } catch (IOException e) {
               System.out.println("IOException " + e);
            }

            this.stock.removeElementAt(0);
            if(!this.gameWon) {
               ++this.score;
            }

            // Start and end share y 140 minus the card height, so only x changes; with 22 cards
            // left on a 240-pixel-wide screen the card moves from x 21 to 120.
            this.animateCardToWaste(card, -1 + 1 * this.stock.size(), 140 - card.image.getHeight(), this.screenWidth / 2, 140 - card.image.getHeight());
         } else {
            card = (Card)this.stock.elementAt(0);
            this.stock.removeElementAt(0);

            try {
               card.image = Image.createImage("/cards/4/" + (card.rank + card.suit * 13) + ".png");
            } catch (IOException e) {
               System.out.println("IOException " + e);
            }

            if(!this.gameWon) {
               ++this.score;
            }

            this.animateCardToWaste(card, -1 + 1 * this.stock.size(), 140 - card.image.getHeight(), this.screenWidth / 2, 140 - card.image.getHeight());
         }
      }

      // With the stock empty the column is set to 3 and the stock is repainted as the empty slot.
      if(this.stock.size() == 0) {
         this.selectedColumn = 3;
         this.repaint();
      }

      this.selectedIndex = -1;
      System.gc();
   }

   /**
    * Tries to move the tableau card at cursorRow, selectedColumn onto the waste. The waste holds
    * one card, so element 0 is its top; nothing moves when the waste is empty, holds a single
    * null, the slot is empty or the ranks are not adjacent.
    */
   private void moveToWaste() {
      this.atStart = false;
      System.out.println("wastePile.size() " + this.waste.size());
      if(this.waste.size() == 1 && this.waste.elementAt(0) == null) {
         System.out.println("IS NULL");
      } else {
         if(this.waste.size() != 0) {
            if(this.tableau[this.cursorRow].elementAt(this.selectedColumn) != null) {
               System.out.println("STEP NOT step col " + this.cursorRow + " " + this.selectedColumn);
               // A 7 on the waste accepts a 6 or an 8, and a King accepts an Ace.
               if(isRankAdjacent((Card)this.waste.elementAt(0), (Card)this.tableau[this.cursorRow].elementAt(this.selectedColumn))) {
                  System.out.println("At sequence ");
                  int slot = 0;
                  // Row offsets 0, 3, 9 and 18 turn row and column into the cardPositions slot;
                  // row 2 column 4 is slot 13.
                  if(this.cursorRow == 0) {
                     slot = 0 + this.selectedColumn;
                  } else if(this.cursorRow == 1) {
                     slot = 3 + this.selectedColumn;
                  } else if(this.cursorRow == 2) {
                     slot = 9 + this.selectedColumn;
                  } else if(this.cursorRow == 3) {
                     slot = 18 + this.selectedColumn;
                  }

                  System.out.println("P ================ " + slot);
                  // The move thread flies from the card's stored slot to the waste spot, y 140
                  // minus the empty slot height.
                  this.startMoveAnimation((Card)this.tableau[this.cursorRow].elementAt(this.selectedColumn), this.cardPositions[slot][0], this.cardPositions[slot][1], this.screenWidth / 2, 140 - this.emptySlotImage.getHeight());
                  // The slot empties at once, so drawTableau stops drawing it while the thread
                  // draws the flying card, and the tests in updateAvailableCards see the gap.
                  this.tableau[this.cursorRow].setElementAt(null, this.selectedColumn);
                  System.out.println("pos " + this.cursorIndex);
                  // cursorIndex is expected to name this card: cursor keys set it together with
                  // cursorRow and selectedColumn, and the touch hit loop sets it for the touched
                  // slot.
                  this.availablePositions[this.cursorIndex] = false;
                  System.out.println("check available");
                  this.updateAvailableCards(this.cursorRow, this.selectedColumn);
               }

               // This win check runs before the thread has put the card on the waste; the thread
               // checks again when it lands.
               if(this.checkWin()) {
                  this.gameWon = true;
                  this.repaint();
               }

               this.repaint();
            }
         }

      }
   }

   /**
    * Frees cards uncovered by removing the card at row step, column col. A card one row up rests
    * on two neighbours, so when the removed card's left or right neighbour is also gone, the card
    * on that pair becomes available; removing row 3 column 1 with column 2 already gone sets index
    * 4, row 2 column 1. Indices are cursor indices, as in cursorPositions, and row 0 frees
    * nothing.
    */
   private void updateAvailableCards(int step, int col) {
      System.out.println("checking available step col " + step + " " + col);
      if(step == 3) {
         switch(col) {
         case 0:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[2] = true;
            }
            break;
         case 1:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[4] = true;
            }

            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[2] = true;
            }
            break;
         case 2:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[7] = true;
            }

            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[4] = true;
            }
            break;
         case 3:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[11] = true;
            }

            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[7] = true;
            }
            break;
         case 4:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[13] = true;
            }

            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[11] = true;
            }
            break;
         case 5:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[16] = true;
            }

            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[13] = true;
            }
            break;
         case 6:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[20] = true;
            }

            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[16] = true;
            }
            break;
         case 7:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[22] = true;
            }

            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[20] = true;
            }
            break;
         case 8:
            if(this.tableau[step].elementAt(col + 1) == null) {
               this.availablePositions[25] = true;
            }

            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[22] = true;
            }
            break;
         case 9:
            if(this.tableau[step].elementAt(col - 1) == null) {
               this.availablePositions[25] = true;
            }
         }

      } else {
         // Row 2 falls into three groups of three (0-2, 3-5, 6-8); neighbours across groups hold
         // up no shared card, so columns 2 and 3, and 5 and 6, do not test toward each other.
         if(step == 2) {
            switch(col) {
            case 0:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[5] = true;
               }
               break;
            case 1:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[8] = true;
               }

               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[5] = true;
               }
               break;
            case 2:
               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[8] = true;
               }
               break;
            case 3:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[14] = true;
               }
               break;
            case 4:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[17] = true;
               }

               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[14] = true;
               }
               break;
            case 5:
               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[17] = true;
               }
               break;
            case 6:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[23] = true;
               }
               break;
            case 7:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[26] = true;
               }

               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[23] = true;
               }
               break;
            case 8:
               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[26] = true;
               }
            }
         }

         // Each row 1 pair (0-1, 2-3, 4-5) holds up one peak, cursor index 9, 18 or 27.
         if(step == 1) {
            switch(col) {
            case 0:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[9] = true;
               }
               break;
            case 1:
               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[9] = true;
               }
               break;
            case 2:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[18] = true;
               }
               break;
            case 3:
               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[18] = true;
               }
               break;
            case 4:
               if(this.tableau[step].elementAt(col + 1) == null) {
                  this.availablePositions[27] = true;
               }
               break;
            case 5:
               if(this.tableau[step].elementAt(col - 1) == null) {
                  this.availablePositions[27] = true;
               }
            }
         }

      }
   }

   // ranks one apart, with King and Ace wrapping around
   private static boolean isRankAdjacent(Card first, Card second) {
      if(first.rank != second.rank + 1 && first.rank != second.rank - 1) {
         return first.rank == 13 && second.rank == 1 || first.rank == 1 && second.rank == 13;
      } else {
         return true;
      }
   }

   /**
    * Moves a card from start to end in animationSteps steps on the calling thread, forcing each
    * frame with serviceRepaints and sleeping animationDelay between them. The image starts as the
    * card back and changes to the two flip frames and then the face after steps 2, 4 and 6.
    * Afterwards the card becomes the only waste card, the win is checked, the game saved and
    * moveLocked cleared.
    */
   private void animateCardToWaste(Card card, int startX, int startY, int endX, int endY) {
      this.selectedIndex = -1;
      System.out.println("ANIMAtED TURN");
      int step = 0;
      int dy = endY - startY;
      int dx = endX - startX;
      int stepY = dy / this.animationSteps;
      int stepX = dx / this.animationSteps;
      // The division remainder is applied up front so eight whole steps end exactly on the target:
      // dx 98 gives stepX 12 and remX 2, and 2 + 8 * 12 = 98.
      int remX = dx - stepX * this.animationSteps;
      int remY = dy - stepY * this.animationSteps;
      this.flyX = startX + remX;
      this.flyY = startY + remY;
      this.flyImage = this.cardBack;
      this.animating = true;

      for(step = 0; step < this.animationSteps; ++step) {
         if(step == 2) {
            this.flyImage = this.cardFrame2;
         } else if(step == 4) {
            this.flyImage = this.cardFrame3;
         } else if(step == 6) {
            this.flyImage = card.image;
         }

         this.flyX += stepX;
         this.flyY += stepY;
         this.repaint();
         this.serviceRepaints();

         try {
            Thread.sleep(this.animationDelay);
         } catch (Exception e) {
            System.out.println("Sleep exception");
         }
      }

      this.animating = false;
      this.cardInFlight = false;
      // The waste keeps one card: adding makes two, and the older one is dropped.
      this.waste.addElement(card);
      if(this.waste.size() > 1) {
         this.waste.removeElementAt(0);
      }

      this.repaint();
      if(this.checkWin()) {
         this.gameWon = true;
         this.repaint();
      }

      this.saveGame();
      this.moveLocked = false;
      this.atStart = false;
   }

   /**
    * Animates a tableau card to the waste on a new thread, so this call returns before the card
    * lands; the thread uses the same eight steps as the stock draw but only queues repaints.
    */
   private void startMoveAnimation(Card c, int startX, int startY, int endX, int endY) {
      System.out.println("Animated Move 1");
      this.selectedIndex = -1;

      // Keeps the move's endpoints and card, and reaches the canvas fields through
      // TriPeaksCanvas.this.
      class AnimationThread extends Thread {
         private final int endY;
         private final int startY;
         private final int endX;
         private final int startX;
         private final Card card;
         private final TriPeaksCanvas canvas;

         public final void run() {
            int step = 0;
            // moveLocked stops a second move thread from starting while one runs; pointer input
            // and the select key on the tableau also check it.
            if(!this.canvas.moveLocked) {
               this.canvas.moveLocked = true;
               // Same remainder handling as animateCardToWaste, so the last step ends exactly on
               // the waste.
               int dy = this.endY - this.startY;
               int dx = this.endX - this.startX;
               int stepY = dy / this.canvas.animationSteps;
               int stepX = dx / this.canvas.animationSteps;
               int remX = dx - stepX * this.canvas.animationSteps;
               int remY = dy - stepY * this.canvas.animationSteps;
               this.canvas.flyX = this.startX + remX;
               this.canvas.flyY = this.startY + remY;
               this.canvas.flyImage = this.card.image;
               this.canvas.cardInFlight = true;

               for(step = 0; step < this.canvas.animationSteps; ++step) {
                  this.canvas.flyX += stepX;
                  this.canvas.flyY += stepY;
                  this.canvas.repaint();

                  try {
                     Thread.sleep(this.canvas.animationDelay);
                  } catch (Exception e) {
                     System.out.println("Sleep exception");
                  }
               }

               // On landing the card replaces the waste card, the score rises by one unless the
               // game is won, and the game is saved before the win check.
               this.canvas.cardInFlight = false;
               this.canvas.waste.addElement(this.card);
               if(this.canvas.waste.size() > 1) {
                  this.canvas.waste.removeElementAt(0);
               }

               if(!this.canvas.gameWon) {
                  ++this.canvas.score;
               }

               this.canvas.saveGame();
               this.canvas.repaint();
               if(this.canvas.checkWin()) {
                  this.canvas.gameWon = true;
                  this.canvas.repaint();
               }

               // Unlocking last keeps keys and touches out until the waste update and the save are
               // done.
               this.canvas.moveLocked = false;
            }
         }

         AnimationThread(Card card, int startX, int startY, int endX, int endY) {
            this.canvas = TriPeaksCanvas.this;
            this.endY = endY;
            this.startY = startY;
            this.endX = endX;
            this.startX = startX;
            this.card = card;
         }
      }

      (new AnimationThread(c, startX, startY, endX, endY)).start();
   }

   /**
    * The game counts as won when all three peak slots in row 0 are empty. On the first win, while
    * scoreRecorded is false, the score becomes 52 and the stored statistics are updated: best
    * time, win count plus one, streak reset to 0, best wins raised to the new win count when
    * higher, then the score with a day/month/year date, and a flush.
    */
   public final boolean checkWin() {
      this.gameWon = this.tableau[0].elementAt(0) == null && this.tableau[0].elementAt(1) == null && this.tableau[0].elementAt(2) == null;
      if(!this.scoreRecorded && this.gameWon) {
         this.score = 52;
         GameStorage.saveStats(GameStorage.loadStats("TriPeaks"), "TriPeaks");
         GameStorage.loadStats("TriPeaks");
         int bestTime = GameStorage.getBestTime("TriPeaks");
         // A stored best time of 0 means none yet; a stored 300 with elapsed 250 is replaced, a
         // stored 200 is kept.
         if(bestTime == 0 || bestTime > this.elapsedTime) {
            GameStorage.setBestTime(this.elapsedTime, "TriPeaks");
         }

         GameStorage.setWins(GameStorage.getWins("TriPeaks") + 1, "TriPeaks");
         GameStorage.setStreak(0, "TriPeaks");
         int played = GameStorage.getWins("TriPeaks");
         if(played > GameStorage.getBestWins("TriPeaks")) {
            GameStorage.setBestWins(played, "TriPeaks");
         }

         Calendar now = Calendar.getInstance();
         // The month counts from 0, so the seventh day of the third month gives "7/3/2024".
         String date = now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
         GameStorage.recordScore(this.score, date, "TriPeaks");
         GameStorage.flush("TriPeaks");
         this.scoreRecorded = true;
      }

      return this.gameWon;
   }
}
