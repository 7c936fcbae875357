package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlTable;

/**
* The base HTML <CODE>\u2018table\u2019</CODE> component.  
* This component is subclass of HtmlTable.
*/
public class CSSTable extends HtmlTable {
  
  private boolean titleLineVisible = false;
  protected boolean titleColumnVisible   = true;
  
  /**
   * The default constructor that creates an empty component
   */
  public CSSTable(){
    super( 0 );
    this.addAttribute( "WIDTH", "100%" );
    this.addAttribute( "CELLPADDING", "2" );
    this.addAttribute( "CELLSPACING", "1" );
  }

  /**
   * The constructor that creates a table with a number of rows and columns
   * @param rows The number of row of the table
   * @param columns The number of columns of the table 
   */  
  public CSSTable(int rows, int columns ) {
    this();

    // Loop on the number of row needed to generate the table.
    // Then loop on the 2nd dimension depending on the number of columns.
    //
    for ( int i=0; i < rows; i++) {
      this.addRow();
      for ( int j=0; j < columns; j++ ){
        this.addColumn();
      }
    }
  }

  /**
   * Add a new row to the table.  If the title column  is visible the first line 
   * of the table will have a color. The line is create like this:
   * <CODE>\u2018<TR>\u2019</CODE>
   * @return The generated row.
   */  
  public HtmlContainer addRow() {

    HtmlContainer row = super.addRow();

    // Add something to differentiate a line that is added.
    // This can be a different color.
    //
    int NumOfRow = getNumOfRows();
    // With a title row number of 1, the first row added gets the header style; after it,
    // odd-numbered rows get "band".
    if ( titleColumnVisible && getTitleRowNumber()==NumOfRow)
       row.addAttribute( "CLASS", "header3" );
    // for alternate row background color, every odd row gets the band style.
    else if ((NumOfRow % 2) == 1)
       row.addAttribute( "CLASS", "band" );

    return row;
  }


  /**
   * Return the title row number
   */
  protected int getTitleRowNumber() {
    return 1;
  }


  /**
   * Add a new column to the <CODE>\u2018tr\u2019</CODE> elemet.  If the title line 
   * is visible the column will have a different color. 
   * Create a column at this position:  <CODE> row(length-1) </CODE> (last).
   */  
  public HtmlContainer addColumn() {

    HtmlContainer column = super.addColumn();

      int NumOfColumn = getNumOfColumns();
      // Only the first column of a row gets the header style, and only if the title line was
      // visible when the column was added.
      if ( titleLineVisible && NumOfColumn==1 )
         column.addAttribute( "CLASS", "header3" );

      return column;
  }


  /**
   * Get the cell of the first row located at the specified column.
   * @param line The column number.
   * @return The column
   */
   public HtmlContainer getTitleColumn( int line ) {
    // The argument is a column index within row 0.
    return this.getColumnAt(0, line);
  }

  /**
   * Get the first cell of the row located at the specified line number.
   * @param line Load the line with this row number.
   * @return The column
   */
  public HtmlContainer getTitleLine( int line ) {
    // The argument is a row index; the first cell of that row is returned.
    return this.getColumnAt(line, 0);
  }


  /**
   * Set the title column visible (the first <CODE>\u2018tr\u2019</CODE> of the table gets the header style)
   * @param visible true to make the first row visible otherwise false
   */   
  public void setTitleColumnVisible( boolean visible ) {

    if (titleColumnVisible!=visible) {

      titleColumnVisible = visible;
      int numOfRow = this.getNumOfRows();


      // No row, nothing to do.
      //
      if (numOfRow==0)
        return;

      // The title row is visible : this means that the title row must be change.
      //
      else if (visible){
         // Row 0 is restyled directly, because addRow() only styles rows as they are created.
         getRowAt(0).addAttribute("CLASS","header3" );
      }
      else{
        getRowAt(0).removeAttribute("CLASS");
      }
    }
  }

  /**
   * Set the title line visible (the first cell of each row, except the first one, is differently displayed).
   * @param visible true to make the first line visible otherwise false.
   */
  public void setTitleLineVisible( boolean visible ) {


    if (titleLineVisible!=visible) {


      // The title line is changed: All the title lines must be set visible.
      titleLineVisible = visible;

      // Row 0 is skipped, since it is the title row.
      for (int i=1; i<getNumOfRows(); i++) {

         if (visible)
            getTitleLine(i).addAttribute("CLASS","header3");
         else
            getTitleLine(i).removeAttribute("CLASS");
      }
    }
  }


  /**
   * Insert a set of html component into the title columns.
   * @param comps An \u2018HtmContainer\u2019 array of title columns
   */
   public void addToTitleColumns( HtmlComponent[] comps ) {
    
    for (int i=0; i< comps.length; i++) {
      this.addToTitleColumn( i, comps[i] );
    }
  }


  /**
   * Insert a set of html component into the title columns.
   * The position of each column is incremented.
   * @param comps An \u2018String\u2019 array of title columns
   */
  public void addToTitleColumns( String[] comps ) {

   for (int i=0; i< comps.length; i++) {
      this.addToTitleColumn( i, comps[i] );
    }
  }

  /**
   * Insert a new html component into the table at the specified position. 
   * @param position Position where to add the row line.
   * @param html The html element to add.
   */
   public void addToTitleColumn( int position, String html ) {
    getTitleColumn(position).add(html);
  }

  /**
   * Insert a new html component into the title columns of the at the specified position.
   * @param position Position where to add the row line.
   * @param html The html element to add.
   */
  public void addToTitleColumn( int position, HtmlComponent html ) {
    getTitleColumn(position).add(html);
  }


  /**
   * Insert a set of html component into the title lines.
   * The position of each row is incremented.
   * @param comps An \u2018HtmlComponent\u2019 Array of coumns to insert.
   */
   public void addToTitleLines( HtmlComponent[] comps ) {

      for (int i=0; i< comps.length; i++) {
        this.addToTitleLine( i, comps[i] );
      }
  }

  /**
   * Insert a set of html component into the title lines.
   * The position of each row is incremented.
   * @param comps An \u2018String\u2019 array of coumns to insert.
   */
   public void addToTitleLines( String[] comps ) {

      for (int i=0; i< comps.length; i++) {
        this.addToTitleLine( i, comps[i] );
      }
  }


  /**
   * Add html code to a title line.
   * @param position Position where to add the row line.
   * @param html The html element to add.
   */
  public void addToTitleLine( int position, String html ) {
    this.getTitleLine(position).add(html);
  }

  /**
   * Add html code to a title line.
   * @param position Position where to add the row line.
   * @param html The html element to add.
   */
  public void addToTitleLine( int position, HtmlComponent html ) {
    this.getTitleLine(position).add(html);
  }
}
