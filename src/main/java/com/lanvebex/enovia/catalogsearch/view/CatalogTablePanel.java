package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.util.CatalogResourceManager;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Scroll pane that shows rows of string cells in a read-only table, sorts a column on a header
 * click and fits a column's width on a double click of the header.
 */
public class CatalogTablePanel extends javax.swing.JScrollPane implements ViewInterface{

  public final String strSortAsc  = VpmLanguage.VPMQueryRB.getString("sort_Ascending.MenuItem");
  public final String strSortDes  = VpmLanguage.VPMQueryRB.getString("sort_Descending.MenuItem");
  //
  public final String strFitColumn     = VpmLanguage.VPMQueryRB.getString("fit_Column.MenuItem");
  public final String strFitAllColumns = VpmLanguage.VPMQueryRB.getString("fit_AllColumns.MenuItem");
  //
  private ResultTableModel resultModel;
  private HeaderMouseListener headerMouseListener;
  private ResultMouseListener resultMouseListener;
  private ResultTable resultTable;
  /**
   * Direction of the next plain header-click sort; it flips after each sort, so clicks on the same
   * column alternate between orders.
   */
  private boolean sortModeUp = false;
  /**
   * Set by the second click of a header double click and read by the delayed single-click handler
   * to decide between fitting and sorting.
   */
  private boolean twoClicks = false;
  /**
   * Model column that sorting and column fitting work on; ResultTableModel.getObjectChildAt reads
   * it during a sort.
   */
  private int  sortColumn;
  /**
   * Row vectors as last passed to display; getSelectedData indexes them by table row, so
   * swapObjects keeps them in the same order as the model.
   */
  private Vector queryResult;
  private Vector Listeners = new Vector(0);
  private EnovigatorMouseAdapter theMouseAdapter;
  /**
   * Optional per-row objects kept in row order; null when display was called without them.
   */
  private Object[] userData_;

  private Trace trace = Trace.getInstance(
    "CatalogSearchView"
  );

  // Predefined popup menu
  private static String catalogResultPopupTitle = "CatalogResultTablePopUp";
  private static final String addToTreeStr_ = EnoviaLanguage.CatalogRB.getString("addToTree");


  /**
   * Constructor with predefine title popup menu
   */
  public CatalogTablePanel(){
    // The default panel allows several rows to be selected at once.
    this(catalogResultPopupTitle, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }
  public CatalogTablePanel(String popupmenuTitle, int selectionMode) {
    resultModel = new ResultTableModel(this);
    resultTable = new ResultTable(resultModel);

    // sorting listener
    headerMouseListener = new HeaderMouseListener(this, resultTable);
    resultTable.getTableHeader().addMouseListener(headerMouseListener);
    // Columns cannot be dragged, so view indices stay equal to model indices, which sortColumn and
    // setPrefSizeTableColumn both rely on.
    resultTable.getTableHeader().setReorderingAllowed( false);

    // double clic / rigth clic
    resultMouseListener = new ResultMouseListener(this, resultTable);
    resultTable.addMouseListener(resultMouseListener);

    // Auto resize is off so that the preferred widths set by column fitting are kept and the pane
    // scrolls sideways.
    resultTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    resultTable.setSelectionMode(selectionMode);
    resultTable.setRowHeight(25);
    resultTable.sizeColumnsToFit(-1);
    resultTable.validate();

    theMouseAdapter = new EnovigatorMouseAdapter(this, popupmenuTitle);
    resultTable.addMouseListener(theMouseAdapter);
    theMouseAdapter.setPopupManagement(true);  // Enabling right-click
    setViewportView(resultTable);

    setPreferredSize(new Dimension(700, 350));
  }
 /**
  *
  * METHODS REQUIRED BY INTERFACE
  *
  */
  public Component getGUI(){
    return this;
  }
  /**
   * This method returns the table of selectable element
   * @return the resultTable
   */
  public ResultTable getTable() {
    return resultTable;
  }

  /**
   * This method cleans the selectable table.
   */
  public void cleanup(){
    // An open editor is stopped before the rows are removed beneath it.
    if(resultTable.isEditing() ) {
      resultTable.removeEditor();
    }
    resultTable.clearSelection();
    resultTable.removeMouseListener(resultMouseListener);
    resultTable.getTableHeader().removeMouseListener(headerMouseListener);

    resultModel.removeAll();
    // This removes the pane's own children, including the viewport, so the panel shows no table
    // after cleanup.
    removeAll();
  }
  public void ClearRows() {
    resultModel.removeAll();
    // Reset all column names
    resultModel.setColumnIdentifiers(new Vector());
    userData_ = null;
  }
  /**
   * process Information relative to the select rows
   * @return a Vector containing a vector per selected chapter
   */
  public Vector getSelectedData(){
    Vector selectedData = new Vector();
    int[] selectedRows = getSelectedRows() ;
    for (int i = 0 ; i < selectedRows.length ; i++) {
      int row = selectedRows[i] ;
      trace.println("selected row is " + row) ;
      // Row indices come straight from the table; this stays correct only while queryResult keeps
      // the model's row order, which swapObjects maintains.
      selectedData.addElement((Vector)queryResult.elementAt(row));
    }
    return selectedData;
  }

  /*
   * Access to user data associated to displayed rows.
   * @return an array associated to each row in correct order.
   */
  public Object[] getUserData()
  {
    return userData_;
  }

  public Object[] getSelectedUserData()
  {
    // Returns null when no user data is set, and also when any selected row lies past the end of
    // the array.
    if (userData_ == null) return null;
    int[] selectedRows = getSelectedRows() ;
    Object[] selectedData = new Object[selectedRows.length];
    for (int i = 0 ; i < selectedRows.length ; i++)
    {
      int row = selectedRows[i] ;
      if (row >= userData_.length) return null;
      selectedData[i] = userData_[row] ;
    }
    return selectedData;
  }

  /**
   * Returns the indices of the selected rows
   * @return a table of integer with the number of the selected row
   */
  public int[] getSelectedRows(){
    return resultTable.getSelectedRows();
  }

  /**
   * This method clears selectable table.
   */
  public void clearSelection() {
   resultTable.clearSelection();
  }

  /**
   * Adds a selection listener to the selectable table
   * @param listener The selectable listener component
   */
  public void addSelectionListener(ListSelectionListener listener) {

   resultTable.getSelectionModel().addListSelectionListener(listener);
  }
  /**
   * Removes a selection listener from the selectable table
   * @param listener The selectable listener component
   */
  public void removeSelectionListener(ListSelectionListener listener){
    resultTable.getSelectionModel().removeListSelectionListener(listener);
  }

  //
  // Action Listener
  //
  /**
   * adds an action listener
   * @param listener The action listener session
   */
  public synchronized void addActionListener(ActionListener listener) {
    Listeners.addElement(listener);
  }

  /**
   * removes an action listener
   * @param listener The action listener session
   */
  public synchronized void removeActionListener(ActionListener listener) {
    Listeners.removeElement(listener);
  }

  /**
   * launch  action event the different listeners attached at this panel
   * @param actionName string activator of event
   */
  public void fireAction( String actionName) {
    Vector listeners ;
    // to be much safer
    synchronized(this){
      // Listeners are copied under the lock and called outside it, so a listener can add or remove
      // listeners during the callback.
      listeners = (Vector)Listeners.clone();
    }
    ActionEvent event = new ActionEvent(this, 0, actionName);
    for (int i=0 ; i< listeners.size() ; i++) {
      ActionListener listener = (ActionListener)listeners.elementAt(i);
      listener.actionPerformed(event);
    }
  }
  //
  // Property Listener
  //
  public void propertyChange( PropertyChangeEvent e ) {
    // nothing to do
  }
  //
  // DblClick Listener
  //
  /**
   * adds a double_click listener
   */
  public synchronized void addDblClickListener(DblClickListener listener) {
    resultMouseListener.addDblClickListener( listener );
  }
  public synchronized void removeDblClickListener(DblClickListener listener) {
    resultMouseListener.removeDblClickListener( listener );
  }

  /**
   * Returns the original, untranslated column names
   * @return the column names
   */
  public Vector getColumnNames(){
    return resultModel.getOriginalColumnIdentifiers();
  }

  /*
   * Display with user object
   * @param columnNames column titles
   * @param data rows to display
   * @param userData Array of object to store in correct order for each row
   */
  public void display(Vector columnNames, Vector data, Object[] userData)
  {
    // userData_ is set after display, because display itself never touches it.
    display(columnNames, data);
    userData_ = userData;
  }

  /**
  *
  * FIN  METHODS REQUIRED BY INTERFACE
  *
  */
  public void display( Vector columnNames, Vector data) {

    // keep a copy of original columns name for Document Search use
    Vector originalColumnNames = (Vector)(columnNames.clone());
    resultModel.setOriginalColumnIdentifiers(originalColumnNames);
    // cartridge Nls
    for(int i=0 ; i< columnNames.size() ; i++){
      String emx_key_or_value = (String)columnNames.elementAt(i);
      // default value used when the key doesn't exist in the resource bundle
      String default_value = emx_key_or_value;
      //
      String real_value     =
        CatalogResourceManager.getStringValue(
          "EnovCatCatalogChapter",
          emx_key_or_value,
          default_value) ;
      columnNames.setElementAt( real_value, i) ;
    }
    // The data vector is kept by reference, not copied, and sorting reorders it.
    queryResult = data ;
    int size_result = queryResult.size() ;
    trace.println("ResultSearchPanel / display, size result = " + size_result) ;

    //
    // Replenish the table
    //
    // No search result
    if (size_result == 0) return;
    resultModel.setColumnIdentifiers( columnNames);

    for (int i = 0 ; i < size_result ; i++ ) {
      Vector line = (Vector)queryResult.elementAt(i) ; // get result table line
      resultModel.addRow(line);
    }
    // adjust width of JTable
    setColTabToPrefSize(resultTable);

    updateTable();
  }

  private void setColTabToPrefSize(JTable table){
    for(int i = 0; i < table.getColumnCount(); i++){
      setPrefSizeTableColumn(i);
    }
  }
  //
  // ResultTableModel class
  //
  /**
   * manage all the cells result
   */
  static private class ResultTableModel
    extends DefaultTableModel
    implements SortableObjectsInterface
  {

    // Keep a copy of Original ModelColumns because modified into JAT methods
    protected Vector originalAttributes;
    private final CatalogTablePanel owner;

    /**
    * Constructor
     * @param owner CatalogTablePanel
     */
    public ResultTableModel(CatalogTablePanel owner) {
      this.owner = owner;
      originalAttributes = new Vector();
    }
    public ResultTableModel( CatalogTablePanel owner, int row, int col) {
      super( row, col);
      this.owner = owner;
      originalAttributes = new Vector();
    }
    /**
     * No cell is editable
     * @param rowIndex line of cellule matching with buttons
     * @param columnIndex column of cellule matching
     * @return always false
     */
    public boolean isCellEditable( int rowIndex, int columnIndex){
      return false;
    }
    /**
     * cleans all cellule content of result panel
     */
    public void removeAll(){
      // Rows are always removed at index 0, because each removal shifts the remaining rows up.
      int number = this.getRowCount();
      for ( int i =0; i< number; i++){
        removeRow( 0 );
      }
    }
    /**
     * Set original column name array.
     * @param columns Vector
     */
    public void  setOriginalColumnIdentifiers( Vector columns)
    {
      originalAttributes = columns;
    }

    /**
     * Get original column name array.
     */
    public Vector getOriginalColumnIdentifiers()
    {
      return originalAttributes;
    }

    /**
     * Get modified column name array. It returns value after construction
     * or call of setColumnIdentifiers(). Else it's NLS values !
     */
    public Vector getColumnIdentifiers()
    {
      return super.columnIdentifiers;
    }

    // Implements for sorting
    public Object getObjectChildAt(Object parent, int childIndex) {
      // The sorter sees only the cell in the current sort column for each row; the parent argument
      // is ignored.
      return getValueAt(childIndex, owner.sortColumn);
    }
    public int getObjectSize(Object parent) {
      return getRowCount();
    }
    /**
     * swap n2 element at the place of n1
     * swap n2 user data element at the place of n1
     * @param parent
     * @param n1 first element
     * @param n2 second element
     */
    public void swapObjects(Object parent, int n1, int n2) {
      // Start at n1 and move down one row to start at n1+1,then put n1 data
      // at that offset. Repeat until n1 data is at n2 offset.
      moveRow(n1, n1, n2);
      // Do not do the same thing with n2.
      // Start at n2-1 and move _up_ one row to start at n2-1+1. Put
      // n2 data at that offset. Repeat until n2 data is at n1 offset.
      moveRow(n2-1, n2-1, n1);

      // The rows and column Vector are built
      Object o=owner.queryResult.elementAt(n1);
      // The backing result vector is swapped as well, so selected row indices still find their row
      // data.
      owner.queryResult.setElementAt(owner.queryResult.elementAt(n2), n1);
      owner.queryResult.setElementAt(o, n2);

        /* The user data array is managed only if some is associated to rows
        /* Basicaly those data a the object id of each row used in contextual actions
        */
      if((owner.userData_ != null) && (owner.userData_.length > n1) && (owner.userData_.length > n2)) {
        o=owner.userData_[n1];
        owner.userData_[n1]=owner.userData_[n2];
        owner.userData_[n2]=o;
      }
    }

  }
  //
  // HeaderMouseListener class
  //
  private static class HeaderMouseListener
    extends MouseAdapter
    implements ActionListener
  {

    private JTable myTable ;
    private final CatalogTablePanel owner;

    public  HeaderMouseListener(CatalogTablePanel owner, JTable table) {
      this.owner = owner;
      this.myTable = table ;
    }

    public void mousePressed( MouseEvent event) {
      System.out.println("ResultSearchanel / HeaderMouseListener, mousePressed : ") ;
    }

    public void mouseClicked( MouseEvent evt ) {

      System.out.println("ResultSearchanel / HeaderMouseListener, mouseClicked : ");

      // Modifiers must be exactly the left button; any held key makes the click do nothing.
      if( (evt.getClickCount() == 1) && (evt.getModifiers() == InputEvent.BUTTON1_MASK) ){
        owner.twoClicks = false;
        // The single-click sort is started later on its own thread, so a following second click
        // can turn it into a column fit.
        owner.new CountClicksMgt(evt, myTable);
      }else if( (evt.getClickCount() == 2) && (evt.getModifiers() == InputEvent.BUTTON1_MASK) ){
        // Set only when a second click arrives; the first click's pending thread reads it after
        // its delay.
        owner.twoClicks = true;
      }
    }
    public void actionPerformed( ActionEvent evt) {
      if(evt.getActionCommand().equals(owner.strSortAsc)){
        // Menu-driven sorts compare by format and set sortModeUp to the opposite of the order
        // chosen, so the next header click reverses it.
        QSortGeneric qSort = new QSortGeneric(owner.resultModel);
        qSort.setInstanceObject(qSort);
        qSort.setCompareMethod("compareWrtFormat");
        qSort.setSortMode(true);
        qSort.startSort();
        owner.sortModeUp = false;
      }else if(evt.getActionCommand().equals(owner.strSortDes)){
        QSortGeneric qSort = new QSortGeneric(owner.resultModel);
        qSort.setInstanceObject(qSort);
        qSort.setCompareMethod("compareWrtFormat");
        qSort.setSortMode(false);
        qSort.startSort();
        owner.sortModeUp = true;
      }else if(evt.getActionCommand().equals(owner.strFitColumn)){
        owner.setPrefSizeTableColumn(owner.sortColumn);
        owner.updateTable();
      }else if(evt.getActionCommand().equals(owner.strFitAllColumns)){
        owner.setColTabToPrefSize(myTable);
        owner.updateTable();
      }
    };
  }
  //
  // CountClicksMgt class
  //
  /**
   * manage the simple mouse click or double clic
   * @see MouseEvent
   */
  private class CountClicksMgt
    implements Runnable{

    /**
     * Cleared at the end of run; an interrupted sleep leaves it set.
     */
    private Thread running = null;
    private JTable myTable;
    private MouseEvent myEvent;

    public CountClicksMgt(MouseEvent event, JTable table){
      super();
      myEvent = event;
      myTable = table;
      running = new Thread(this);
      running.start();
    }

    public void run(){

      try {

        Thread t = running;
        // Waits the platform's double-click interval so that the second click of a double click
        // can set twoClicks first.
        Object interval = Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval");
        t.sleep(interval instanceof Integer ? ((Integer)interval).intValue() : 250);

        // The work after the wait runs on the Swing event thread, and the click point is
        // read only after the wait.
        SwingUtilities.invokeLater(new Runnable(){
          public void run(){
            sortColumn = myTable.getTableHeader().columnAtPoint(myEvent.getPoint());
            if( twoClicks){
              setPrefSizeTableColumn(sortColumn);
              updateTable();

            }else{
              QSortGeneric qSort = new QSortGeneric(resultModel);
              qSort.setSortMode(sortModeUp);
              qSort.startSort();
              // The next plain header click sorts the other way.
              sortModeUp = !sortModeUp ;
            }
          }
        });

        running = null;

      } catch (InterruptedException ex) { }
    }
  }
  //
  // Listener to manage click and press and on result table (mouse listener)
  //
  private static class ResultMouseListener
    extends MouseAdapter
  {
    private JTable myTable ;
    private Vector Listeners ;
    private final CatalogTablePanel owner;

    // constructor
    public ResultMouseListener( CatalogTablePanel owner, JTable table ) {
      super();
      this.owner = owner;
      this.Listeners = new Vector(0) ;
      this.myTable = table ;
    }
    public void addDblClickListener( DblClickListener dblClickListener) {
      Listeners.addElement(dblClickListener);
    }
    public void removeDblClickListener( DblClickListener dblClickListener) {
      Listeners.removeElement(dblClickListener);
    }
    public void mousePressed( MouseEvent evt ) {
      // Nothing is fired while no row is selected, so a click on empty space is ignored.
      if ( myTable.getSelectedRowCount() == 0 ) return ;
      if (evt.getModifiers() == InputEvent.BUTTON1_MASK) {
        if( myTable.getSelectedRowCount() > 0 ){
          owner.fireAction("Row Selected");
        }
      } else if ((evt.getModifiers() == InputEvent.BUTTON2_MASK)
              ||(evt.getModifiers() == InputEvent.BUTTON3_MASK)){

      }
    }

    public void mouseClicked( MouseEvent evt ) {
      if ( myTable.getSelectedRowCount() == 0 ) return ;
      if( evt.getClickCount() == 2 && evt.getModifiers() == InputEvent.BUTTON1_MASK) {
        Vector listeners ;
        // to be much safer
        synchronized(this){
          // Listeners are copied first so a callback can change the list while the loop runs.
          listeners = (Vector)Listeners.clone();
        }
        ActionEvent event = new ActionEvent(this,
                                            0, "Double Click");
        for (int i=0 ; i< listeners.size() ; i++) {
          DblClickListener listener = (DblClickListener)listeners.elementAt(i);
          listener.doubleClickPerformed( event );
        }
      }
    };
  } // End Nested ResultMouseListener Class
  private void updateTable(){
    trace.println("updating table");
    resultTable.revalidate();
    resultTable.repaint();
    resultTable.getTableHeader().revalidate();
    resultTable.getTableHeader().repaint();
    revalidate();
  }

  //
  // Computation the column size
  //
  private void setPrefSizeTableColumn(final int column){

    // Out-of-range indices are ignored, including -1 when a header click misses every column.
    if(column < 0 || column >= resultModel.getColumnCount()) return;

    int tempLargestWidth = 0;
    int numRows = resultModel.getRowCount();
    String cellValue = "";

    for(int row = 0; row < numRows; row++) {
      // Every cell is assumed to be a String; any other type fails this cast.
      cellValue = (String)resultModel.getValueAt(row, column);
      FontMetrics fMetrics = resultTable.getFontMetrics(resultTable.getFont());

      if(fMetrics.stringWidth(cellValue) > tempLargestWidth) {
        tempLargestWidth = fMetrics.stringWidth(cellValue);
      }
    }
    String  columnName = resultTable.getColumnName( column);
    FontMetrics metric = resultTable.getTableHeader().getFontMetrics(resultTable.getTableHeader().getFont()) ;
    int strWidth = metric.stringWidth(columnName) ;
    // The header text counts as well, so a short column is never narrower than its title.
    if( strWidth > tempLargestWidth) tempLargestWidth = strWidth ;

    TableColumn column_ = resultTable.getColumnModel().getColumn(column);
    // Columns only grow here. For example, a widest text of 120 px against a width of 75 gives
    // 130, the 10 px being extra padding.
    if(column_.getPreferredWidth() < tempLargestWidth){
      column_.setPreferredWidth(tempLargestWidth + 10);
    }
    return;
  }

  //
  // Setting column width to fill all table's area
  //
  private void setColumnWidths(final int exclude){


    int tablePanelSize          = getSize().width;
    int tableColumnWidthsSum    = resultTable.getColumnModel().getTotalColumnWidth() ;

    if( tableColumnWidthsSum < tablePanelSize){

      int countFullWidthCols = 0;
      // retrieve number of columns which accept indivalul width modification
      for(int i = 0; i < resultTable.getColumnCount(); i++){
        if(resultTable.getColumnModel().getColumn(i).getResizable())
          countFullWidthCols++;
      }
      // The spare width is split across all resizable columns, excluded one included, plus 1 px
      // each. For example, 95 px spare over 3 columns gives 32 px. With no resizable columns this
      // divides by zero.
      int sizeIncr =  (tablePanelSize - tableColumnWidthsSum)/countFullWidthCols + 1;
      for(int i = 0; i < resultTable.getColumnCount(); i++){
        if( i != exclude){
          if(resultTable.getColumnModel().getColumn(i).getResizable()){
            TableColumn offerTableColumn = resultTable.getColumnModel().getColumn(i);
            offerTableColumn.setPreferredWidth(offerTableColumn.getPreferredWidth() + sizeIncr) ;
            offerTableColumn.setWidth(offerTableColumn.getWidth() + sizeIncr) ;
          }
        }
      }
    }
  }
  /**
   * Adds a contextual menu listener
   */
  public synchronized void  addContextualMenuListener(ContextualMenuListener listener) {
    theMouseAdapter.addContextualMenuListener(listener);
  }
  /**
   * Removes a contextual menu listener
   */
  public synchronized void  removeContextualMenuListener(ContextualMenuListener listener) {
    theMouseAdapter.removeContextualMenuListener(listener);
  }
}
