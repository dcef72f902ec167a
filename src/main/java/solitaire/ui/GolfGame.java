/*
 * Plays Golf solitaire on a MIDP canvas, with seven tableau columns, a stock dealt one card at a
 * time and a waste pile. Taps in pointerPressed and keys in keyPressed set the selection fields.
 * Then moveToWaste plays a column's bottom card onto the waste if its rank is one away from the
 * waste top, with king and ace wrapping, and dealFromStock turns the next stock card. Each move
 * runs a blocking animation that forces repaints, then adds the card to the waste, saves the game
 * and checks for a win. The constructor restores or deals the game, and the first paint sets the
 * layout that taps are tested against.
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

public final class GolfGame extends SolitaireCanvas {

   Image overlayImage=null;
   Image emptySlotImage=null;

   Graphics graphics;   

   /**
    * moving makes paint draw movingImage with the selection overlay, for a tableau card flying to
    * the waste. flipping makes it draw movingImage plain, for a stock card being turned.
    */
   boolean moving = false, flipping;
    int moveX = 0, moveY = 0;
    Image movingImage;
    Image cardFrame2, cardFrame3;
    boolean won = false;
    int columnGap, rowStep;
    int[] rowY = new int[2];
    Vector savedState;
    boolean dirty;
    int startTime;
    Image backImage, stockImage;
    boolean loaded;
    int width, height;
    String pendingMessage;
    /**
     * Each animation takes animSteps frames with frameDelay milliseconds of sleep after each one,
     * so a move blocks for about 8 × 30 = 240 ms.
     */
    int animSteps = 8, frameDelay = 30;
    /**
     * selArea is 0 for the tableau and 1 for the stock and waste row. In area 0 selectedCard is a
     * column index; in area 1, 0 means the stock and 1 the waste. selFrom is the column to play
     * from, and -1 when none is pending.
     */
    int selArea, selectedCard, selFrom = -1;

    
  /**
   * The game is won only when all seven columns are empty; cards left in the stock do not matter.
   * Results are stored at most once per game, guarded by scoreRecorded.
   */
  boolean checkWin(){
        // Tests the same condition as tableauEmpty, but also records the result.
        int i;
        
         for(i=0;i<7;i++){
            if(tableau[i].size()!=0){
                return false;
            }
        }
    won=true;
    // score is overwritten with 52 before it is stored, so every win records the same score
    // whatever the real count was.
    score=52;
        if(!scoreRecorded){
            // The statistics are saved and then loaded again before the individual fields are
            // updated.
            GameStorage.saveStats(GameStorage.loadStats("Golf"),"Golf");
            GameStorage.loadStats("Golf");
            int best;
             // A stored best time of 0 means none has been recorded yet, so the first win always
             // sets it.
             if((best=GameStorage.getBestTime("Golf"))==0||best>elapsedTime)
                    GameStorage.setBestTime(elapsedTime,"Golf");
            
            GameStorage.setWins(GameStorage.getWins("Golf")+1,"Golf");
            GameStorage.setStreak(0,"Golf");
            int wins;
                    if((wins=GameStorage.getWins("Golf"))>GameStorage.getBestWins("Golf"))
                        GameStorage.setBestWins(wins,"Golf");
                            
                            // Calendar.MONTH counts from zero, so one is added to build a
                            // day/month/year string.
                            Calendar calendar = Calendar.getInstance();
                            String date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1)  
                                    + "/" + calendar.get(Calendar.YEAR);
                    GameStorage.recordScore(score,date,"Golf");
        // Statistics are flushed before scoreRecorded is set, so a later call to checkWin in the
        // same game writes nothing more.
        GameStorage.flush("Golf");
        scoreRecorded=true;
        }
        return true;
   }

    public GolfGame(Solitaire game, Display display){
        super(game,display);
        setFullScreenMode(true);
        columnGap=1;
        columnWidth=18;
        rowStep=12;
        // 24 + 12×6 + 28 gives 124. Only rowY[1] is read later, in pointerPressed.
        rowY[0]=24+rowStep*6+28;
        System.out.println( "Golf");

        cardImages=GameStorage.loadCardImages(2);

            if(GameStorage.hasSave("Golf")){
                 System.out.println( "True"); 
                dirty = false;
               restoreGame();
            }else{
                 System.out.println( "false"); 
                // loadDeal returns a Vector whose element 0 is the array of seven tableau columns
                // and element 1 is the stock. The new deal is saved at once, so a later start
                // finds it through hasSave.
                savedState=GameStorage.loadDeal(DealGenerator.generate(),5);
                stock=(Vector)savedState.elementAt(1);
                tableau=(Vector [])savedState.elementAt(0);
                saveGame();
                startTime=(int)System.currentTimeMillis();
            }


        try{
        // Theme images are named from themeIndex plus one, so index 0 loads files with the prefix
        // s1.
        backImage=Image.createImage("/s"+(game.themeIndex+1)+"_back.jpg");
        stockImage=Image.createImage("/cards/2/s"+(game.themeIndex+1)+"_card.png");
        emptySlotImage=Image.createImage("/cards/2/xCard.png");
        overlayImage=Image.createImage("/cards/2/color_overlay2.png");
        cardFrame2=Image.createImage("/cards/2/s"+(game.themeIndex+1)+"_card2.png");
        cardFrame3=Image.createImage("/cards/2/s"+(game.themeIndex+1)+"_card3.png");
         // Every tableau card is given its image from cardImages. The key is the decimal string of
         // rank + suit × 13; for example rank 1 of suit 2 gives the key "27".
         for(int i=0;i<7;i++){
                
                    for(int j=0;j<tableau[i].size();j++){
                         // The catch is placed around each card, so one failed lookup leaves that
                         // card's image unchanged and the remaining cards are still set.
                         try{
                        Card thisCard=(Card)tableau[i].elementAt(j);
                            thisCard.image=(Image)cardImages.get(""+(thisCard.rank + thisCard.suit * 13));
                     }catch(Exception traceError){
                    	 System.out.println("IOException Loading CARD IMAGES"+traceError);
                     }
                    }
        }

        }catch(IOException error){
            // An IOException from any theme image skips the images after it and the whole card
            // image loop.
            System.out.println("IOException LOADING other images");
        }

    }

    public final void keyReleased(int keyCode){
    }
    
    protected final void paint(Graphics g){
        // Resources and layout are set up on the first paint only, because a Graphics object is
        // first available here.
        if (!loaded) {
            UiResources.loadImages();
            loaded = true;
            setupLayout(g);
        }
        
        if (!formShown) {
        graphics=g;
                width=getWidth();
    			height=getHeight();
                g.setColor(0, 0, 0); g.fillRect(0, 0, width, height);
                 g.setColor(125, 125, 124);
                g.drawImage(backImage,0,12,Graphics.TOP | Graphics.LEFT);
            drawTableau(g);
            // baseY must be set before drawStock, which copies it into rowY[1] for tap testing,
            // and before any animation reads it for its end point.
            baseY=140;
            
            drawStock(g,baseY);
            drawWaste(g,baseY);
            if(moving)
                  {g.drawImage(movingImage, moveX,moveY,Graphics.TOP | Graphics.LEFT);
                        g.drawImage(overlayImage, moveX,moveY,Graphics.TOP | Graphics.LEFT);
                  }else if(flipping){
                        g.drawImage(movingImage, moveX,moveY,Graphics.TOP | Graphics.LEFT);
                  }
            
            if (pendingMessage != null) {
                UiResources.drawInfo(g, this, pendingMessage);

            }
        UiResources.drawTimeBar(g, this, elapsedTime, moveCount, score);
        }
        // The status line and the win message are drawn even while formShown hides the table.
        drawStatus(g);
        if(won)        UiResources.drawInfo(g, this, "Congratulations! You have won!");
    }

    protected final void hideNotify() {
        pauseGame();
    }

    protected final void showNotify() {
        resumeGame();
    }

    private void drawTableau(Graphics g){
            for(int i=0;i<7;i++){
                    for(int j=0;j<tableau[i].size();j++){
                            // Columns are drawn 18 px apart from x = 1, and each card in a column
                            // is 12 px below the one above it, starting at y = 24.
                            g.drawImage(((Card)tableau[i].elementAt(j)).image,1+columnWidth*i,24+rowStep*j,Graphics.TOP | Graphics.LEFT);
                            // Only the bottom card of the selected column gets the overlay.
                            if((selArea==0)&&(selCol(i)&&(j==tableau[i].size()-1))){
                                g.drawImage(overlayImage,1+columnWidth*i,24+rowStep*j,Graphics.TOP | Graphics.LEFT);
                            }
                    }
            }
    }

    private boolean selCol(int i){
        return selectedCard==i;
    }
    
    protected final void pointerPressed(int x, int y) {
        pointerDown = true;
        // Taps are ignored while busy is set.
        if (busy) return;
        // The bottom 24 px act as soft keys: the left 60 px send -6 and the right 60 px send -7,
        // both through keyPressed.
        if(y>height-14-10){
            if(x<60){ keyPressed(-6);}
            else if(x>width-60){ keyPressed(-7);}
            return ;

        }
        if(stock.size()==0 && tableauEmpty()){
            won=true;
            repaint();
            return;
        }
        if(y<112){
            System.out.println( "LESS Than y "+y+" "+140); 
            // Column boundaries are at 1 + 19k for k = 1 to 7, because the gap is included. For
            // example, x = 45 lies between 39 and 58 and selects column 2.
            if(x<1+columnGap*1+columnWidth*1){
                selectedCard=0;
                selArea=0;
                selFrom=0;
            } else if(x<1+columnGap*2+columnWidth*2){
                selectedCard=1;
                selArea=0;
                selFrom=1;
            }else if(x<1+columnGap*3+columnWidth*3){
                selectedCard=2;
                selArea=0;
                selFrom=2;
            }else if(x<1+columnGap*4+columnWidth*4){
                selectedCard=3;
                selArea=0;
                selFrom=3;
            }else if(x<1+columnGap*5+columnWidth*5){
                selectedCard=4;
                selArea=0;
                selFrom=4;
            }else if(x<1+columnGap*6+columnWidth*6){
                selectedCard=5;
                selArea=0;
                selFrom=5;
            }else if(x<1+columnGap*7+columnWidth*7){
                selectedCard=6;
                selArea=0;
                selFrom=6;
            }else{
                moveToWaste();
                repaint();
                return;
            }

            // A tapped column is played at once. The tap both selects it and calls moveToWaste,
            // which does nothing if the move isn't legal.
            moveToWaste();
            repaint();
        }else if(y<rowY[1]+20){
            // Taps left of the screen's middle count as the stock and deal a card. Taps on the
            // right only select the waste.
            if(x<width/2-18+18){
                selArea=1;
                selectedCard=0;
                dealFromStock();repaint();
                return;
            }else{
                
                selArea=1;
                selectedCard=1;
                }
        }
        }

    private void dealFromStock() {
            dirty=false;
            // Each dealt card adds one to score. The two branches differ only in when the card
            // leaves the stock.
            if(stock.size()!=0){
                score++;
                if(waste.size()==1){
                    Card moveCard=(Card)stock.elementAt(0);
                    try{
                    moveCard.image=Image.createImage("/cards/2/"+(moveCard.rank + moveCard.suit * 13)+".png");
                    }catch(IOException e){
                        System.out.println("IOException "+e);
                    }
                    stock.removeElementAt(0);
                    // The start x equals where drawStock drew the former top card. For example,
                    // with 16 cards before the deal, 15 remain and x = width/2 − 20, which is
                    // width/2 − 35 + 15.
                    animateMove(moveCard,  width/2-18-(17 - stock.size())*1,
				baseY - moveCard.image.getHeight(), width/2+18,baseY-moveCard.image.getHeight());
            }else{
                Card dealtCard=(Card)stock.elementAt(0);
                stock.removeElementAt(0);
                    try{
                    dealtCard.image=Image.createImage("/cards/2/"+(dealtCard.rank + dealtCard.suit * 13)+".png");
                    }catch(IOException e){
                        System.out.println("IOException "+e);
                    }
                animateMove(dealtCard,  width/2-18-(17 - stock.size())*1,
				baseY - dealtCard.image.getHeight(), width/2+18,baseY-dealtCard.image.getHeight());
            }

        }
            // Once the stock is empty, selection returns to the tableau, because the stock can no
            // longer be used.
            if(stock.size()==0){
                selectedCard=3;
                adjustSelection();
                repaint();
            }
            selFrom=-1;
            System.gc();
    }

   private void moveToWaste(){
        // A card can only be played onto a waste that already holds a card. An empty column or no
        // pending selFrom also leaves the move undone.
        if(selFrom!=-1&&tableau[selFrom].size()!=0){
                if(waste.size()!=0){
                    if(canMoveWaste()){
                        Card moveCard=(Card)tableau[selFrom].elementAt(tableau[selFrom].size()-1);
                        // The card is removed from its column before the animation, so the column
                        // no longer draws it while the moving image flies.
                        tableau[selFrom].removeElementAt(tableau[selFrom].size()-1);
                        score++;
                        animateToWaste(moveCard,       1+columnWidth*selFrom,
				12 + rowStep * (tableau[selFrom].size()),
				width/2+18,baseY-moveCard.image.getHeight());

                    }

                }
        }
        selFrom=-1;
   }

    private boolean canMoveWaste() {
        // The waste may hold null entries, as drawWaste also handles; a null top card blocks the
        // move.
        Card fromCard=(Card)waste.elementAt(waste.size()-1);
        if(fromCard==null) return false;
        Card toCard=(Card)tableau[selFrom].elementAt(tableau[selFrom].size()-1);
        boolean movable=false;
        // Ranks must differ by exactly one. For example, a 7 on the waste accepts a 6 or an 8, and
        // the two further branches let a king and an ace follow each other in either direction.
        if(isAdjacentRank(fromCard,toCard)){
            movable=true;
    }else if((fromCard.rank==13)&&(toCard.rank==1)){
            movable=true;
    }else if((fromCard.rank==1)&&(toCard.rank==13)){
        movable=true;
    }
    return movable;
}
    private static boolean isAdjacentRank(Card c, Card c2) {
        if((c.rank==c2.rank+1)||(c.rank==c2.rank-1)){
                    return true;
				}
        return false;
        }

    private void animateToWaste(Card moveCard, int fromX, int fromY, int endX, int endY) {
            selFrom=-1;
            int i = 0;
		int lY = endY - fromY;
		int lX = endX - fromX;
		// Integer steps can fall short of the distance, so the remainder is applied first and the
		// last frame lands exactly on the end point. For example, dx = 85 gives a step of 10 and
		// an offset of 5, so 5 + 8×10 = 85; truncation toward zero makes this work for negative
		// distances as well.
		int stepY = lY/animSteps;
		int stepX = lX/animSteps;
		int errx = 0;
		int erry = 0;
                errx=lX-(stepX*animSteps);
                erry=lY-(stepY*animSteps);
		moveX=fromX+errx;
		moveY=fromY+erry;
		
			movingImage=moveCard.image;
			moving=true;
			while(i<animSteps){
				moveX+=stepX;
				moveY+=stepY;
                                
                                // serviceRepaints makes each frame paint before the sleep,
                                // otherwise the repaints would merge into one.
                                repaint();
                                    serviceRepaints();
                                    try {
                                        Thread.sleep(frameDelay);
										} catch (Exception e) {
										System.out.println("Sleep exception");
										}
				i++;
			}
			moving=false;
                        waste.addElement(moveCard);
                        // After adding, only the newest waste card is kept, so the waste never
                        // grows past one card here.
                        if(waste.size()>1){waste.removeElementAt(0);}
                        saveGame();
                        // Only a region around the card's last position is repainted, rather than
                        // the whole screen.
                        repaint(moveX-movingImage.getWidth(),moveY-movingImage.getHeight(),movingImage.getWidth()*4,movingImage.getHeight()*3);
                        if(checkWin()){
                            won=true;repaint();
                        }
                        busy=false;
      }

    private void animateMove(Card moveCard, int fromX, int fromY, int endX, int endY) {
            selFrom=-1;
        int i = 0;
		int lY = endY - fromY;
		int lX = endX - fromX;
		int stepY = lY/animSteps;
		int stepX = lX/animSteps;
		int errx = 0;
		int erry = 0;
                errx=lX-(stepX*animSteps);
                erry=lY-(stepY*animSteps);
		moveX=fromX+errx;
		moveY=fromY+erry;
		
			movingImage=stockImage;
			flipping=true;
			while(i<animSteps){
                                // The card back is swapped for two intermediate frames and then
                                // the face at steps 2, 4 and 6, which looks like the card turning
                                // over as it travels.
                                if(i==2){movingImage=cardFrame2;}
                                if(i==4){movingImage=cardFrame3;}
                                if(i==6){movingImage=moveCard.image;}
				moveX+=stepX;
				moveY+=stepY;
                                repaint();
                                serviceRepaints();
                                try {
                                Thread.sleep(frameDelay);
                                        } catch (Exception e) {
                                            System.out.println("Sleep exception");
                                        }

                                i++;
			}flipping=false;
                        waste.addElement(moveCard);
                        if(waste.size()>1){waste.removeElementAt(0);}
                        saveGame();
			repaint();
                        if(checkWin()){
                            won=true;repaint();
                        }
                        busy=false;
   }

    private boolean tableauEmpty() {
            for(int i=0;i<7;i++){
                if(tableau[i].size()!=0){
                    System.out.println("Returning false");
                    return false;
                }
            }
            return true;
    }

    private void drawStock(Graphics g, int baseY) {
        // Each stock card is drawn 1 px right of the one before it, from width/2 − 35, so the top
        // card sits at width/2 − 35 + (size − 1).
        int stockStartX=width/2-17-18;
		// draw stock
		for (int i = 0; i < stock.size(); i++) 
                    {
                    if(stock.size()!=0){
			g.drawImage(stockImage, stockStartX+i*1, baseY, Graphics.TOP | Graphics.LEFT);
                    }
		}
		if((selArea==1)&&(selectedCard==0)){
                    if(stock.size()!=0){g.drawImage(overlayImage, stockStartX+(stock.size()-1)*1, baseY, Graphics.TOP | Graphics.LEFT);}
                }
		// rowY[1] records the stock row for pointerPressed, so tap tests match the last drawn
		// layout.
		rowY[1]=baseY;

            }
    private void drawWaste(Graphics g, int baseY) {
        if(waste.size()!=0){
            for(int i=0;i<waste.size();i++){
                // A null waste entry is drawn as an empty slot.
                if(waste.elementAt(i)==null){
                    g.drawImage(emptySlotImage,width/2+18,baseY, Graphics.TOP | Graphics.LEFT);
                    if((selArea==1)&&(selectedCard==1)){
                        g.drawImage(overlayImage,width/2+18,baseY, Graphics.TOP | Graphics.LEFT);
                    }
                }else{
                    // Later waste entries are fanned 12 px left and 18 px down for each index.
                    g.drawImage(((Card)waste.elementAt(i)).image,width/2+18-12*i,baseY+18*i, Graphics.TOP | Graphics.LEFT);
                    if((selArea==1)&&(selectedCard==1&&(i==waste.size()-1))){
                    g.drawImage(overlayImage,width/2+18-12*i,baseY+18*i, Graphics.TOP | Graphics.LEFT);
                }
                }
            }
        }else{
            g.drawImage(emptySlotImage,width/2+18,baseY, Graphics.TOP | Graphics.LEFT);
            if((selArea==1)&&(selectedCard==1)){
                g.drawImage(overlayImage,width/2+18,baseY, Graphics.TOP | Graphics.LEFT);
            }
        }

    }

    int baseY=0;boolean busy=false;
    public final synchronized void keyPressed(int keyCode){

        // pointerDown is cleared by any real key press, but kept when a soft key comes from a tap.
        if (!(keyCode == -6 || keyCode == -7) || !pointerDown) {
        pointerDown = false;
        }
        
        // After a win only the -6 soft key is handled.
        if(won){
            if(keyCode!=-6){
                return;
            }
        }
        if(keyCode==-5){//select key
            dirty=false;
            if((selArea==1)&&(selectedCard==0)){
                dealFromStock();
                repaint();
            }else if(selArea==0){
                System.out.println( "k1");
                selFrom=selectedCard;
                moveToWaste();
                System.out.println("k2");
                // If the played card emptied its column, selection moves to the nearest non-empty
                // column to the right of the middle one, and failing that, to the left.
                if(tableau[selectedCard].size()==0){
                   repaint();
                    selectedCard=3;
                    System.out.println("k3");
                    int ci=3;
                    while(ci<7&&tableau[ci].size()==0){
                        System.out.println("k4 "+ci);ci++;selectedCard=ci;

                    }
                   if(ci==7&&tableau[6].size()==0){
                        int cii=3;
                        while(cii>=0&&tableau[cii].size()==0){
                            System.out.println("k4 "+cii);cii--;selectedCard=cii;
                            }

                    }System.out.println("k5");
                    
                }

                    repaint();
            }
        }else if(keyCode==-4){//(-4)RIGHT
            
            if(selArea==0){
                if(selectedCard<6){
                    selectedCard++;

                    int tmpSelectedCard=selectedCard;
                    // Empty columns are skipped. The loop stops at column 6 even if that column is
                    // empty, and from column 6 the selection wraps to 0.
                    while(tableau[tmpSelectedCard].size()==0&&selectedCard<6){

                        selectedCard=++tmpSelectedCard;

                    }

                    repaint();
                }else{
                    selectedCard=0;

                    int tmpSelectedCard=selectedCard;
                    while(tableau[tmpSelectedCard].size()==0&&selectedCard<6){

                        selectedCard=++tmpSelectedCard;

                    }
                    repaint();
                }
            }else{selArea--;
                    selectedCard=3;adjustSelection();
                   repaint();
                }
        }else if(keyCode==-3){//(-3)LEFT
            if(selArea==0){
                if(selectedCard>0){selectedCard--;

                    int tmpSelectedCard=selectedCard;
                    // The same skipping runs leftward, stopping at column 0, and from column 0 the
                    // selection wraps to 6.
                    while(tableau[tmpSelectedCard].size()==0&&selectedCard>0){
                        
                        selectedCard=--tmpSelectedCard;
                        
                    }
		repaint();
                }else{selectedCard=6;

                    int tmpSelectedCard=selectedCard;
                    while(tableau[tmpSelectedCard].size()==0&&selectedCard>0){
                        
                        
                        selectedCard=--tmpSelectedCard;
                    }
		repaint();}

            }else{selArea--;
                      selectedCard=3;adjustSelection();repaint();
                 }

        }else if(keyCode==-1){//(-1)UP
            selectedCard=3;
            if(selArea>0){System.out.println( "Here@1");selArea--;adjustSelection();repaint();}
            
        }else if(keyCode==-2){//(-2)DOWN
            // Down is ignored once the stock is empty, and it returns before onKey.
            if(stock.size()==0){return;}
                // Down toggles between the tableau and the stock row.
                if(selArea==1){
                    selArea--;selectedCard=3;
                    adjustSelection();
                }else if(selArea<1){
                      selArea++;selectedCard=0;
                }else{
                                selArea=0;int ci=0;
                                while(tableau[ci].size()==0&&ci<7){ci++;selectedCard=ci;}
                }

                repaint();
            }
            // Every key that reaches here is also passed to onKey.
            onKey(keyCode);
        repaint();
	}

    /**
     * Every caller sets selectedCard to 3 first, so the middle column stays selected whenever it
     * still has cards.
     */
    private void adjustSelection() {
        System.out.println("Here@2");
        selArea=0;
    if(tableau[3].size()==0){
        // middle column is empty: select the first non-empty column
        int ci=0;
        System.out.println("Here@3");
        selectedCard=ci;
        while(ci!=7&&tableau[ci].size()==0){
            System.out.println("Here@4"+"-"+ci);
            ci++;selectedCard=ci;

        }
    }
}
}
