package com.lanvebex.pprnblcabase.model;

import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;

/**
 * An abstract base class for <code>CATTable</code>'s CATKeyTableModel.
 * Provides basic functionality needed to display an dynamic Table.
 * <br><br>A basic TableModelBase is consitute with these components:
 * <ul>
 * <li> a list of <b>column name</b> used as titles in the Table
 * <li> a list of vectors corresponding to one row (column data) in the Table
 * </ul>
 * This may be extended in order to support other methods not available by default :
 * <ul>
 * <li> one specific Key by row <b>unique string</b> name
 * <li> an icon in each cell
 * <li> a context menu model associated with each cell value
 * <li> a column <b>sort</b> when column title is pressed
 * </ul>
 * 
   @see com.lanvebex.pprnblcabase.model.TreeNode
*/

abstract public class TableModelBase extends CATKeyTableModel implements CATKeyTableModelCtxMenuEx 
{

/**
 * The number of row must be in accordance with the number of objects.
 */
 public abstract int getRowCount();

/**
 * @param Key - the Key name associatd with the row
 * @param iColumn - the column index (0-based)
 * @return - the cell value
 */
  public String getCell(String Key,int iColumn)
{  
 // Keys are row indexes as decimal text, as built by getKeys; any other key makes Integer.parseInt
 // throw NumberFormatException.
 return getCell(Integer.parseInt(Key), iColumn);
}

/**
 * Same as <code>getCell(String Key,int iColumn)</code>
 */
  public abstract String getCell(int iRow,int iColumn);

/**
 * @param Key - the Key name associatd with the row
 * @param iColumn - the column index (0-based)
 * @return - the Enable cell value, <code>true</code> by default.
 */  
  public boolean getEnable(String Key,int iColumn)
{  
 return getEnable(Integer.parseInt(Key), iColumn);
}

/**
 * Same as <code>getEnable(String Key,int iColumn)</code>
 */
  public boolean getEnable(int iRow,int iColumn){ return true; }

/**
 * @param Key - the Key name associatd with the row
 * @param iColumn - the column index (0-based)
 * @return - the image name associated with the cell, <code>null</code> by default.
 */
public String getImage(String Key,int iColumn)
{  
 return getImage(Integer.parseInt(Key), iColumn);
}

/**
 * Same as <code>getImage(String Key,int iColumn)</code>
 */
  public String getImage(int iRow,int iColumn){ return null; }

/**
 * Returns the row Key names: the row index, as String.
 * @param start - the starting row index (0-based)
 * @param keys - the array of row name (as String) 
 */ 
  public void getKeys(int start,String keys[])
{
  // Fills the whole array: with start 5 and a length 3 array the keys are "5", "6", "7". Rows past
  // getRowCount are not checked.
  for (int i=0;i<keys.length;i++)
    keys[i] = String.valueOf(i+start);
}

/**
 * @return - the number of Keys (or rows), given the number of objects
 */
public int getKeyCount()
{
  return getRowCount();
}

/**
 * @param Key - the Key name associatd with the row
 * @param iColumn - the column index (0-based)
 * @return - the node level for hierarchical content, 0 by default.
 */
  public int getLevel(String Key,int iColumn)
{  
 return getLevel(Integer.parseInt(Key), iColumn);
}

/**
 * Same as <code>getLevel(String Key,int iColumn)</code>
 */
  public int getLevel(int iRow,int iColumn)
{
 return 0;
}

/**
 * @param Key - the Key name associatd with the row
 * @param iColumn - the column index (0-based)
 * @return - the target URL associated with the cell, null by default.
 */
  public String getLink(String Key,int iColumn)
{  
 return getLink(Integer.parseInt(Key), iColumn);
}

/**
 * Same as <code>getLink(String Key,int iColumn)</code>
 */
  public String getLink(int iRow,int iColumn)
{
 return null;
}

  public boolean getState(String Key,int iColumn)
{  
 return getState(Integer.parseInt(Key), iColumn);
}

/**
 * @param iRow - the row index (0-based)
 * @param iColumn - the column index (0-based)
 * @return - the checkbox state, <code>false</code> by default.
 */
  public boolean getState(int iRow,int iColumn)
{
  return false;
}

/**
 * @param Key - the Key name associatd with the row
 * @param iColumn - the column index (0-based)
 * @return - the cell type, 0 by default. 
 */  
  public int getType(String Key,int iColumn)
{  
 return getType(Integer.parseInt(Key), iColumn);
}

/**
 * Same as <code>getType(String Key,int iColumn)</code>
 */
  public int getType(int iRow,int iColumn)
{ 
 return 0; 
}


/**
 * @return - whether the column data can be sorted or not
 */
  public boolean isColumnSortable(int index)
{
 return true;
}


/**
 * Modifies the cell value.
 * @param Key - the Key name associated with the row
 * @param iColumn - the column index (0-based)
 * @param iValue - the new cell value
 */
  public void setCell(String Key,int iColumn,String iValue)
{
 setCell(Integer.parseInt(Key), iColumn, iValue);
}

/**
 * Same as above
 */
  public void setCell(int iRow,int iColumn,String iValue){}

// CATCtxMenuTableModel
/**
 * @param Key - the Key name associatd with the row
 * @param iColumn - the column index (0-based)
 * @return - the context menu model 
 */
public CATMenuModel getContextualMenu(String Key,int iColumn)
{
 return getContextualMenu(Integer.parseInt(Key), iColumn);
}

/**
 * Same as above
 */
public CATMenuModel getContextualMenu(int iRow,int iColumn){ return null; }

/**
 * Notify a changed in a sortable column data.
 * @param iNodeNotifier - the table
 * @param iEvent - the event
 * @param iUseData - the user data
 */
public void onColumnSort(CATDialog iNodeNotifier,CATNotification
            iEvent,Object iUseData)  
{
 if(iNodeNotifier instanceof CATTable)
 {
   CATTable dialog = (CATTable)iNodeNotifier;
   // The table's current model is sorted, which may differ from this instance; a model that is not
   // a TableModelBase throws ClassCastException.
   TableModelBase newModel =(TableModelBase)dialog.getKeyModel();
   newModel.sortColumn(dialog.getLastSort());
   // Refresh must follow the sort so the table redraws rows in the new order.
   newModel.refreshContent();
 }
}

/**
 * Empty by default, so a sortable column changes nothing until a subclass overrides this.
 */
public void sortColumn(CATColumnSort ColumnSort)
{ // override!
}  

}
