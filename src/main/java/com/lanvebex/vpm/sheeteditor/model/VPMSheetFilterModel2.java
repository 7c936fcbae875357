package com.lanvebex.vpm.sheeteditor.model;

/**
 * Filter model backed by a VPMSheetModel2, adding editing and mapping from visible to sheet row
 * indexes.
 */
public class VPMSheetFilterModel2
  extends VPMSheetFilterModel
{

  public VPMSheetFilterModel2()
  {
    super();
  }

  /**
   * Runs from the superclass constructor, before this subclass's own field initializers.
   */
  protected void initializeSheetModel()
  {
    SheetModel = new VPMSheetModel2(this);
  }

  /**
   * Only valid because initializeSheetModel always creates a VPMSheetModel2.
   */
  public void setAutoUpdate(boolean autoUpdate)
  {
    ((VPMSheetModel2)SheetModel).setAutoUpdate(autoUpdate);
  }
  
  /**
   * Edits go to the sheet row behind the visible row; without this mapping, an edit on a sorted
   * table would land on the wrong row.
   */
  public void setValueAt(Object aValue, int row, int column)
  {
    FilterModelRow filterModelRow = (FilterModelRow)FilterRows.getObjectChildAt(null, row);

    if (filterModelRow != null)
      row = filterModelRow.index;

    SheetModel.setValueAt(aValue, row, column);
  }


  /**
   * Get the actual row index corresponding to the row index blindly passed.
   * 
   * Usefull if the user has sorted the the table in any random order.
   * @param iVisualIndex
   * @return
   */
  public int getSortedRowIndex(int iVisualIndex)
  {
    // An unmapped visual index is returned unchanged.
    int lActualIndex = iVisualIndex;
    FilterModelRow filterModelRow = (FilterModelRow)FilterRows.getObjectChildAt(null, iVisualIndex);
    
    if (filterModelRow != null)
      lActualIndex = filterModelRow.index;
    
    return lActualIndex;
  }
  
  /**
   * Get the actual row indexes corresponding to the row indexes blindly passed.
   * 
   * Usefull if the user has sorted the the table in any random order.
   * @param iVisualIndexes
   * @return
   */
  public int[] getSortedRowIndexes(int iVisualIndexes[])
  {
    // A null input returns null rather than an empty array.
    if (iVisualIndexes == null)
      return null;
    
    int []lReturnArr = new int[iVisualIndexes.length];
    
    for (int index = 0; index < iVisualIndexes.length ; index++)
    {     
      lReturnArr[index] = getSortedRowIndex(iVisualIndexes[index]);
    }
    
    return lReturnArr;
  }

}
