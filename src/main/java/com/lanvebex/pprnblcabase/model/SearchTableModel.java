package com.lanvebex.pprnblcabase.model;

import com.lanvebex.catjdialog.CATDialog;

import java.util.Vector;

/**
* This class is the TableModel to display the results of a search
*/

public class SearchTableModel extends TableModelBase
{
/**
 * The SearchTableModel Constructor.
 * @param dlg - the owner dialog
 */
 public SearchTableModel(CATDialog dlg) { _dialog=dlg; }

/**
 * Setter.
 * @param vList - the datas
 */
public void setData(Vector vList){this.vList = vList;}

/**
 * @param iRow - the row index (0-based)
 * @param iColumn - the colum index (0-based)
 * @return - the cell value, ""=empty String for the first column or if there is no data.
 */ 
public String getCell(int iRow, int iColumn)
{
  // An empty list gives "" for any row; otherwise iRow must be in range or elementAt throws.
  if(vList.size() > 0)
  {
  
     String rows[] = (String[])vList.elementAt(iRow);
     // Column 0 is always blank, so each row array's first element is never shown; columns 1 to 3
     // map straight to array indexes.
     if(iColumn > 0)
     {
        return rows[iColumn];
     }
     
  }
  return "";
  
}

/**
 * @param iRow - the row index (0-based)
 * @param iColumn - the colum index (0-based)
 * @return - the checkbox value, <code>false</code> by default.
 */
  public boolean getCheck(int iRow,int iColumn)   
{
 return false;
}

/**
 * Does nothing.
 * @param iRow - the row index (0-based)
 * @param iColumn - the colum index (0-based)
 * @param iCheck - the checkbox value
 */
  public void setCheck(int iRow,int iColumn,boolean iCheck)
{
}
  public int getColumnCount()
{
 // Four columns: a blank leading column plus alias, operator and operand.
 return 4;
}

  public String getColumnTitle(int iColumn)
{
 // Titles come from the dialog's NLS lookup, each with an English fallback.
 if(iColumn == 1)
 return _dialog.getNLS("AttributeAlias","Attribute Alias");
 else
 if(iColumn == 2)
 return _dialog.getNLS("Operator","Operator");
 else
 if(iColumn == 3)
 return _dialog.getNLS("Operand","Operand");
 else
 return "";
}

/**
 * @return - the number of rows, given the number of objects
 */
  public int getRowCount()
{
  // setData(null) makes this and getCell throw; an empty Vector gives zero rows.
  return vList.size();
}

/**
 * @param iRow - the row index (0-based)
 * @param iColumn - the colum index (0-based)
 * @return - the cell type, 0 by default. 
 */
  public int getType(int iRow,int iColumn)
{
 return 0;
}

/**
 * @param iRow - the row index
 * @param iColumn - the column index
 * @return - the Enable cell value, 1(= true) by default.
 */
  public boolean getEnable(int iRow, int iColumn)
{
 return true;
}

  public void setEnable(int iRow, int iColumn, boolean enable){}
  
/**
 * @param iRow - the row index (0-based)
 * @param iColumn - the colum index (0-based)
 * @return - the image name associated with the cell, "" by default. 
 */
public String getImage(int iRow,int iColumn)
{
  return "";
}

  public String getLink(int iRow,int iColumn)
{
   return "";

}


// ---------------------------------------------------------------------
//   Members
// ---------------------------------------------------------------------
 private Vector vList = new Vector(1);
 private CATDialog _dialog;

}
