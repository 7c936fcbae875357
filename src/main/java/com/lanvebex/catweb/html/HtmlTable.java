/*
 * Builds a TABLE as a two-level tree: TR containers as direct children and TD containers inside
 * them. Rows and cells are appended through currentRow, which addRow sets and addColumn uses, so
 * new cells always go to the row added most recently. The position-based methods instead index
 * rows, then cells, by their order among the children. The align field is copied onto each TD when
 * it is created, so changing it affects only later cells.
 */
package com.lanvebex.catweb.html;

/**
 * The HtmlTable class represents an HTML table.
 * <br><b>Role</b>:
 * HtmlTable object handle formatted table presentation in HTML
 * documents.
 *
 *
 */


public class HtmlTable extends HtmlContainer
{
  /** Constant to represent the "CENTER" align parameter.*/
  public static final String CENTER = "CENTER";
  /** Constant to represent the "LEFT" align parameter.*/
  public static final String LEFT = "LEFT";
  /** Constant to represent the "RIGHT" align parameter.*/
  public static final String RIGHT = "RIGHT";
  /** Constant to represent the "JUSTIFY" align parameter.*/
  public static final String JUSTIFY ="JUSTIFY";
  /** Align on a character.*/
  public static final String CHAR = "CHAR";
  
   
  //*************************************************************************
  //**               C T O R  A N D  A P I  M E T H O D S
  //*************************************************************************
  /** Constructor */
  public HtmlTable()
  {
    super("TABLE");
  }

  /** Constructor.
    * @param border : int : border width of the table.
    */
  public HtmlTable(int border)
  {
    this();
    // The empty append followed by append(border) just turns the int into its decimal text; for
    // example, 2 becomes "2".
    addAttribute("BORDER", (new StringBuffer()).append("").append(border).toString());
  }

  /** Constructor.
    * @param numRows : int : number of rows the table will have.
    * @param numCols : int : number of columns the table will have for each row.
    * @param border : int : border width of the table.
    */
  public HtmlTable(int numRows, int numCols, int border)
  {
	// A null align means the cells get no ALIGN attribute.
	this(numRows, numCols, border, null);
  }
    
  
  /** Constructor.
    * @param numRows : int : number of rows the table will have.
    * @param numCols : int : number of columns the table will have for each row.
    * @param border : int : border width of the table.
    * @param align : String : text align in columns of the table. Can be LEFT, CENTER or RIGHT
    */
  public HtmlTable(int numRows, int numCols, int border, String align)
  {
    this(border);
    // align must be set before the loop, because addColumn reads it for every new cell.
    this.align = align;
   
    // Produces a numRows by numCols grid. Each addRow moves currentRow, so the inner loop fills
    // the row just added; with 0 rows, no cells are made.
    for (int r = 0; r < numRows; r++)
    {
      addRow();
      for(int c = 0; c < numCols; c++)
      {
        addColumn();
      }
    }
  }

   /** Constructor.
    * @param border : int : border width of the table.
    * @param width : String : width of the table.
    * @param cellPadding : int : cell padding of the table.
    * @param cellSpacing : int : cell spacing of the table.
    */
  public HtmlTable(int border, String width, int cellPadding, int cellSpacing)
  {
    this(border);
    
   	// width is a String, so the StringBuffer turns a null width into the text null instead of
   	// failing.
   	addAttribute("WIDTH", (new StringBuffer()).append("").append(width).toString());
    addAttribute("CELLPADDING", (new StringBuffer()).append("").append(cellPadding).toString());
    addAttribute("CELLSPACING", (new StringBuffer()).append("").append(cellSpacing).toString());
  }
  
  /** Constructor.
    * @param numRows : int : number of rows the table will have.
    * @param numCols : int : number of columns the table will have for each row.
    * @param border : int : border width of the table.
    * @param align : String : text align in columns of the table. Can be LEFT, CENTER or RIGHT
    * @param width : String : width of the table.
    * @param cellSpacing : int : cell spacing of the table.
    * @param cellPadding : int : cell padding of the table.
    */
  public HtmlTable(int numRows, int numCols, int border, String align, String width, int cellSpacing, int cellPadding)
  {
    this(numRows, numCols, border, align);
    // CELLSPACING and CELLPADDING come in the opposite parameter order from the four-argument
    // constructor, so check which argument is which when calling.
    addAttribute("WIDTH", width);
    addAttribute("CELLSPACING", (new StringBuffer()).append("").append(cellSpacing).toString());
    addAttribute("CELLPADDING", (new StringBuffer()).append("").append(cellPadding).toString());
  }

  /** Adds a row and returns it.
    * @return a new row.
    */
  public HtmlContainer addRow()
  {
    HtmlContainer row = new HtmlContainer("TR");
    currentRow = row;
    this.add(row);
    return row;
  }

  /** Adds a column at the end of the current row and returns it.
    * @return a new column.
    */
  public HtmlContainer addColumn()
  {
    // Before any addRow call there is no row to append to, so null is returned. The addColumn
    // overloads that take content then call add on that null and throw NullPointerException.
    if (currentRow == null)
      return null;

    HtmlContainer column = new HtmlContainer("TD");
	if (align != null)
    	column.addAttribute("ALIGN", align);
    currentRow.add(column);
    return column;
  }


  /** Adds a column containing the specified entity at the end of the current row.
    * @param entity the entity to be added in the column cell.
    * @return a new column.
    */
  public HtmlContainer addColumn(HtmlComponent entity)
  {
    HtmlContainer cell = this.addColumn();
    cell.add(entity);
    return cell;
  }

  /** Adds a column containing the specified text at the end of the current row.
    * @param text the text to be added in the column cell.
    * @return a new column.
    */
  public HtmlContainer addColumn(String text)
  {
    HtmlContainer cell = this.addColumn();
    cell.add(text);
    return cell;
  }

  /** Adds the specified entity to an existing cell.
    * @param rowPos : int : row number.
    * @param colPos : int : column number.
    * @param entity : HtmlComponent : entity to be added.
    */
  public void add(int rowPos, int colPos, HtmlComponent entity)
  {
    // Both indexes are positions among existing children, and no cell is created, so the cell must
    // already exist.
    HtmlContainer cell = this.getColumnAt(rowPos, colPos);
    cell.add(entity);
  }

  /** Adds the specified entity to an existing cell.
    * @param rowPos : int : row number.
    * @param colPos : int : column number.
    * @param text : String : text to be added
    */
  public void add(int rowPos, int colPos, String text)
  {
    HtmlContainer cell = this.getColumnAt(rowPos, colPos);
    cell.add(text);
  }

  /** Inserts a row in the table at the specified position.
    * @param rowPos : int : position where the row must be inserted
    */
  public void insertRowAt(int rowPos)
  {
    // The inserted row starts with no cells and does not become currentRow, so a later addColumn
    // still appends to the last row made by addRow.
    HtmlContainer row = new HtmlContainer("TR");
    insertComponentAt(row, rowPos);
  }

  /** Inserts a column at the specified position in a given row.
    * @param rowPos : int : position of the row in which the column must be inserted.
    * @param colPos : int : position within the row the column must be inserted.
    */
  public void insertColumnAt(int rowPos, int colPos)
  {
    // Cells inserted here do not get the table's ALIGN attribute, unlike cells made by addColumn.
    HtmlContainer cell = new HtmlContainer("TD");
    HtmlContainer row  = getRowAt(rowPos);

    row.insertComponentAt(cell, colPos);
  }

  /** Gets a row at the specified position.
    * @param rowPos : int : position in the table of the row to be got.
    * @return the got row.
    * @see HtmlContainer
    */
  public HtmlContainer getRowAt(int rowPos)
  {
    return (HtmlContainer) getComponentAt(rowPos);
  }

  /** Gets a column container.
    * @param rowPos : int : position of the row in the table.
    * @param colPos : int : the column position in the row.
    * @return the got cell.
    */
  public HtmlContainer getColumnAt(int rowPos, int colPos)
  {
    HtmlContainer row = (HtmlContainer) getComponentAt(rowPos);
    return (HtmlContainer)row.getComponentAt(colPos);
  }

  /** Gets the current number of rows the table contains.
    * @return the rows number.
    */
  public int getNumOfRows()
  { return getNumComponents(); }

  /** Gets the current number of columns the table has.
    * @return the columns number.
    */
  public int getNumOfColumns()
  {
    // Counts cells in the first row only, so rows of different lengths are not reflected; at least
    // one row must exist.
    HtmlContainer row = (HtmlContainer) getComponentAt(0);
    return row.getNumComponents();
  }

  /** Removes a row at the specified position.
    * @param rowPos : int : the position of the row in the table.
    */
  public void removeRowAt(int rowPos)
  { removeComponent(rowPos); }

  /** Removes a column at the specified position in a given row.
    * @param rowPos : int : position of the row.
    * @param colPos : int : position of the column.
    */
  public void removeColumnAt(int rowPos, int colPos)
  {
    HtmlContainer row = getRowAt(rowPos);
    row.removeComponent(colPos);
  }

  /** Removes all rows of the table.*/
  public void removeAllRows()
  { removeAllComponents(); }

  /** Removes all columns in a given row.
    * @param rowPos : int : position of the row in the table.
    */
  public void removeAllColumnsAt(int rowPos)
  {
    HtmlContainer row = getRowAt(rowPos);
    row.removeAllComponents();
  }

    /** Sets the alignement of the table. */
 public void setAlignement(String inAlign)
  {
  	// Only cells added after this call pick up the new alignment; existing TD cells keep their
  	// attributes.
  	align = inAlign;
  }

  //*************************************************************************
  //**               D A T A    M E M B E R S
  //*************************************************************************
  /** Current row of the table.*/
  protected HtmlContainer currentRow = null;
  /** Text align attribute for the table */
  private String align = null;
  
}
