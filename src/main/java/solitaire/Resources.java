/*
 * Holds shared constants for the solitaire program: fonts from the MIDP font factory, the game
 * names, the main menu labels and one help text per game. Every field of an interface is
 * implicitly public, static and final. They are created once, in textual order, when the interface
 * is first initialized. Any class can read them by implementing or naming the interface. The help
 * texts line up with the game names by index, which is what ties those two arrays together.
 */
package solitaire;

import javax.microedition.lcdui.Font;

/**
 * Serves only as a holder of constants: it declares fields and static helpers but no abstract
 * methods.
 */
public interface Resources {

    /**
     * Initialized in its own declaration, so it is the first field set when the interface
     * initializes; Font.getFont may hand back the closest font the device supports rather than an
     * exact match.
     */
    Font monoBoldSmallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);


    /**
     * Static interface method called by the proportionalSmallFont initializer further down; each
     * call asks the factory again for the same face, style and size.
     */
    static Font createProportionalSmallFont() {
        return Font.getFont(
                Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN,
                Font.SIZE_SMALL
        );
    }

    /**
     * Same face and size as monoBoldSmallFont but plain style, so the two monospace fonts differ
     * only in weight.
     */
    static Font createMonoSmallFont() {
        return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * These initializers run in field order, after monoBoldSmallFont, and may call the helpers
     * declared above because static methods are available before any field is set.
     */
    Font proportionalSmallFont = createProportionalSmallFont();
    Font monoSmallFont = createMonoSmallFont();

    /**
     * Builds a new array on every call; the gameNames field keeps the one copy made at
     * initialization, so an array returned by a later call is independent of that field.
     */
    static String[] createGameNames() {
        // The literal's order fixes each game's index, which gameHelpTexts relies on.
        return new String[] {
                "Klondike", "FreeCell", "Spider", "Pyramid", "TriPeaks", "Golf", "Chinese", "Yukon", "Spiderette"
        };
    }

    /**
     * The reference is final but the elements are not, so an element written through this array is
     * seen by every reader. Index 0 is Klondike and index 8 is Spiderette.
     */
    String[] gameNames = createGameNames();

    /**
     * Eight labels in display order; their positions are their indexes, so removing or inserting
     * one shifts every later label, for example dropping Continue would make New game index 0.
     */
    String[] menuItems =
            new String[] { "Continue", "New game", "Choose game", "High scores", "Statistics", "Set theme", "Help", "About"};


    /**
     * Nine texts, one per entry of gameNames and in the same order, so gameHelpTexts[2] is the
     * Spider text and gameHelpTexts[8] the Spiderette text. Adding a game means inserting its text
     * at the matching position in both arrays. Each text is a single string that uses \n for line
     * breaks. It opens with three header lines, followed by Object, Touch screen help, Keypad help
     * and Rules sections separated by blank lines, and each rule is a line beginning with an
     * asterisk.
     */
    String[] gameHelpTexts = new String[] {
        "Decks used: 1\n"
        + "Percent solvable: Between 60% to 90%\n"
        + "Skill/Luck balance: Even\n\n"
        + "Object:\nTo move all the cards from Tableau and Stock pile to the Foundation piles.\n\n"
        + "Touch screen help:\nDrag and drop card(s) to move them on the screen.\n\n"
        + "Keypad help:\nDouble click to automatically move card(s) or single click to select and move cards to a specific location.\n\n"
        + "Rules:\n"
        + "* Build up in suit from Ace to King on the 4 Foundation piles in the top right corner.\n"
        + "* Build down in alternating color on the 7 Tableau piles which are directly below the Foundation piles and Stock. Empty spaces can only be filled by a King. Groups of cards sorted by sequence and in alternating color can be moved together.\n"
        + "* Turn over 3 cards at a time from the Stock pile to the Waste. The top card on the Waste can be played to either the Stacks or the Foundations. Unlimited redeals are allowed.\n"
    ,
        "Decks used: 1\n"
        + "Percent solvable: 99%\n"
        + "Skill/Luck balance: Heavily Skill\n\n"
        + "Object:\nTo move all the cards from Tableau and Free Cells to the Foundation piles.\n\n"
        + "Touch screen help:\nDrag and drop card(s) to move them on the screen.\n\n"
        + "Keypad help:\nDouble click to automatically move card(s) or single click to select and move cards to a specific location.\n\n"
        + "Rules:\n"
        + "* Build up in suit from Ace to King on the 4 Foundation piles in the top right corner.\n"
        + "* One card is allowed in each of the 4 Free Cells (top left)\n"
        + "* Build down in alternating color on the 8 Tableau piles which are directly below the Foundation piles and Free Cells. Empty spaces can be filled by any card. Groups of cards can be moved together if they are sorted down by sequence, alternate in color, and there are enough empty Free Cells for the cards to be moved separately.\n"
    ,
        "Decks used: 2\n"
        + "Percent solvable: Less than 50%\n"
        + "Skill/Luck balance: Mostly Skill\n\n"
        + "Object:\nGroup all cards by suit and in sequence down from King to Ace.\n\n"
        + "Touch screen help:\nDrag and drop card(s) to move them on the screen.\n\n"
        + "Keypad help:\nDouble click to automatically move card(s) or single click to select and move cards to a specific location.\n\n"
        + "Rules:\n"
        + "* Build down from the 10 Tableau piles. Empty spaces can be filled by any card. Cards can be stacked down regardless of suit, but only groups of cards of the same suit and sorted down by sequence can be moved together. 13 cards of the same suit and sorted from King to Ace are removed from the Tableau.\n"
        + "* Clicking on the Stock pile causes one card to be dealt to each of the 10 Tableau piles.\n"
        + "* Choose to play with 1, 2, or 4 suits.\n"
    ,
        "Decks used: 1\n"
        + "Percent solvable: Less than 30%\n"
        + "Skill/Luck balance: Mostly Luck\n\n"
        + "Object:\nRemove all cards from the Pyramid, Stock pile and Waste pile.\n\n"
        + "Touch screen help:\nClick on each card to select a pair totalling 13.\n\n"
        + "Keypad help:\nClick on each card to select a pair totalling 13.\n\n"
        + "Rules:\n"
        + "* Remove cards from the 2 Waste piles and Pyramid in pairs where their ranks total 13. Kings are removed individually.\n"
        + "* Cards are turned over individually from the Stock pile. Two redeals are allowed\n"
    ,
        "Decks used: 1\n"
        + "Percent solvable: Over 50%\n"
        + "Skill/Luck balance: Mostly Skill\n\n"
        + "Object:\nTo move all the cards from the TriPeaks to the waste pile. \n\n"
        + "Touch screen help:\nClick on a card to move it to the waste pile.\n\n"
        + "Keypad help:\nClick on a card to move it to the waste pile.\n\n"
        + "Rules:\n"
        + "* Only uncovered cards in the TriPeaks are available for play. Build up or down on the waste pile regardless of suit. Kings and Aces can wrap up and down.\n"
        + "* Cards are turned over individually from the Stock pile. No redeals are allowed.\n"
    ,
        "Decks used: 1\n"
        + "Percent solvable: Under 10%\n"
        + "Skill/Luck balance: Even\n\n"
        + "Object\n\nTo move all the cards to the waste pile. \n\n"
        + "Touch screen help:\nClick on a card to move it to the waste pile.\n\n"
        + "Keypad help:\nClick on a card to move it to the waste pile.\n\n"
        + "Rules:\n"
        + "* Only uncovered cards in the 7 Tableau piles are available for play. Build up or down on the waste pile regardless of suit. Kings and Aces can wrap up and down.\n"
        + "* Cards are turned over individually from the Stock pile. No redeals are allowed\n"
    ,
        "Decks used: 1\n"
        + "Percent solvable: Over 50%\n"
        + "Skill/Luck balance: Mostly Skill\n\n"
        + "Object:\nTo move all the cards from Tableau and Stock pile to the Foundation piles.\n\n"
        + "Touch screen help:\nDrag and drop card(s) to move them on the screen.\n\n"
        + "Keypad help:\nDouble click to automatically move card(s) or single click to select and move cards to a specific location.\n\n"
        + "Rules:\n"
        + "* Build up in suit from Ace to King on the 4 Foundation piles in the top left corner.\n"
        + "* Build down by alternate color in the Tableau. Groups of cards do not need to be ordered to be moved together. Empty spaces can only be filled by Kings.\n"
        + "* Deal all 3 cards from the stock at the same time to the first three Tableau stacks.\n"
    ,
        "Decks used: 1\n"
        + "Percent solvable: Under 50%\n"
        + "Skill/Luck balance: Mostly Skill\n\n"
        + "Object:\nTo move all the cards from Tableau to the Foundation piles.\n\n"
        + "Touch screen help:\nDrag and drop card(s) to move them on the screen.\n\n"
        + "Keypad help:\nDouble click to automatically move card(s) or single click to select and move cards to a specific location.\n\n"
        + "Rules:\n"
        + "* Build up in suit from Ace to King on the 4 Foundation piles.\n"
        + "* Build down by alternate color on the 7 stacks of the Tableau. Groups of cards do not need to be ordered to be moved together. Empty spaces can only be filled by Kings.\n"
    ,
        "Decks used: 1\n"
        + "Percent solvable: Under 20%\n"
        + "Skill/Luck balance: even\n\n"
        + "Object:\nGroup all cards by suit and in sequence down from King to Ace.\n\n"
        + "Touch screen help:\nDrag and drop card(s) to move them on the screen.\n\n"
        + "Keypad help:\nDouble click to automatically move card(s) or single click to select and move cards to a specific location.\n\n"
        + "Rules:\n"
        + "* Build down from the 7 Tableau piles. Empty spaces can be filled by any card. Cards can be stacked down regardless of suit, but only groups of cards of the same suit and sorted down by sequence can be moved together. 13 cards of the same suit and sorted from King to Ace are removed from the Tableau.\n"
        + "* Clicking on the Stock pile causes one card to be dealt to each of the 7 Tableau piles.\n"
        + "* For a slightly easier game choose Baby Spiderette. In Baby Spiderette groupls of cards do not need to be of the same suit to be moved together.\n"
    };

}
