package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlTable;

/**
 * This class allow you to configure and used a tab container. 
 * A tab container is a set a buttons (cards) but only one can be active at the same time
 */
public class CSSTabContainer extends HtmlTable {

  /*---------------------------*
   * PRIVATE ATTRIBUTES        *
   *---------------------------*/

  // Current card index.

  int selectedIndex;



  /**
   * The constructor
   * @param cardNames A \u2018String\u2019 array of card names
   * @param cardLinks A \u2018String\u2019 array of card links
   *
   */
  public CSSTabContainer( String[] cardNames, String[] cardLinks) {
      this(cardNames,cardLinks,0);
  }

  /**
   * The constructor
   * @param cardNames A \u2018String\u2019 array of card names
   * @param cardLinks A \u2018String\u2019 array of card links
   * @param selectedCardIndex The indexed of the current selected card.
   */
  public CSSTabContainer( String[] cardNames, String[] cardLinks , int selectedCardIndex ) {


    // The constructor adds a single row; each card becomes one column of it.
    super( 3 );
    this.addAttribute( "WIDTH", "60%" );
    this.addAttribute( "FRAME", "BELOW" );
    this.addAttribute( "RULES", "NONE" );
    this.addAttribute( "CELLSPACING", "0" );
    this.addAttribute( "CELLPADDING", "0" );
    // This second CELLPADDING value is the one that takes effect, assuming addAttribute replaces
    // the earlier value.
    this.addAttribute( "CELLPADDING", "5" );
    this.addAttribute( "STYLE", "border-bottom:1 solid #FFFFFF" );



    this.addRow();

    // Configuring the tab container as a table of column buttons.
    //
    for (int i = 0; i<cardNames.length;i++){
      // cardLinks needs at least as many entries as cardNames.
      this.addCard( cardNames[i], cardLinks[i] );
    }

    setSelectedCardIndex(selectedCardIndex);
  };

  // -------------------------------------------------------------------------
  // PUBLIC API
  // -------------------------------------------------------------------------

  /**
   * Add a card to the tab container.  The card label is set as the  \u2018text\u2019 argument.
   * @param text The label of the card.
   * @param href The URL of the link that the card label will represent
   */
  public void addCard( String text, String href ) {

    // Create a new column which represents a card.
    //
    this.insertColumnAt(0, this.getNumOfColumns() );
    // The new column is the last one of row 0.
    HtmlContainer cell = this.getColumnAt(0, this.getNumOfColumns()-1 );

    // Add card label to the column.
    //
    cell.addAttribute( "ALIGN", "CENTER" );
    HtmlContainer startTagStrong = new HtmlContainer("B");

    HtmlContainer a = new HtmlContainer("A");
    a.addAttribute("HREF",href);
    a.add(startTagStrong);
    startTagStrong.add(text);
    cell.add( a );

  }

  /**
   * Set the index of the current selected card.
   * The link of the selected card is removed, only its bold label is kept.
   * @param index The index of the current selected card.
   */
  public void setSelectedCardIndex( int index ) {

    // Changing color css of the current selected card.
    //
    if (index >= this.getNumOfColumns())
      return;

    HtmlContainer col = this.getColumnAt(0, index);
    col.addAttribute( "CLASS", "selectRow" );

    // The cell holds an A containing a B; the B is taken out to replace the link. This assumes the
    // cell still has its original layout, so selecting the same card twice would fail on the cast.
    HtmlContainer componentA = (HtmlContainer)( 
                                (HtmlContainer)col.getComponentAt(0) ).getComponentAt(0);

    col.removeComponent(0);
    col.add(componentA);
 
    this.selectedIndex = index;
    return;
  }

  /**
   * Get the index of the current selected card.
   */
  public int getSelectedCardIndex(){
    return selectedIndex;
  }

}
