/*
 * Presents the rows of a wrapped VPMSheetModel in a sortable order without moving the sheet data.
 * FilterRows holds one FilterModelRow per visible row, and each entry stores the index of a sheet
 * row. The table reads getValueAt, isCellEditable and getSelectedXNodes through that mapping. add
 * and removeSorting rebuild the mapping in sheet order. sort either flips the direction of a
 * single column or, in cumulative mode, records Sort entries and replays them with grouping. The
 * constructor calls initializeSheetModel, so a subclass can supply its own sheet model.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.model.objects.Sort;
import com.lanvebex.vpm.util.QSortGeneric;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class VPMSheetFilterModel extends AbstractTableModel
{
  /**
   * One trace channel shared by every instance.
   */
  protected static Trace trace = Trace.getInstance("SheetEditor");

  /**
   * Created by initializeSheetModel during construction. Every read, edit and count is delegated
   * to it.
   */
  protected VPMSheetModel        SheetModel = null;
  
  /**
   * The position in this list is the visible row, and each entry's index field is the sheet row
   * shown there.
   */
  protected ListOfFilterModelRow FilterRows = null;


  private int ColumnToSort = 0;
   
  /**
   * Holds the column last passed to the private sort. It compares against this value to decide
   * whether a click repeats the same column.
   */
  private int LastColumn = 0;
  
  private boolean ascending = true;
  
  /**
   * When true, sort(int) stacks column sorts with grouping. When false, each click sorts one
   * column only.
   */
  private boolean isSortingCumulative = false;
  
  /**
   * Holds the Sort entries in the order their columns were first sorted in cumulative mode. They
   * are replayed in that order.
   */
  private Vector sorts = new Vector(); 
  
	/**
	 * flag to indicate if two attributes of same name, type, unit
	 * are present but the definition is different
	 */
	private boolean isAttributeDefinitionDifferentFilterModel = false;




  public VPMSheetFilterModel()
  {
    trace.println("VPMSheetFilterModel.constructor");
    
    FilterRows = new ListOfFilterModelRow();
	// This runs from the constructor, so an override runs before the subclass's own field
	// initializers and must not depend on them.
	initializeSheetModel();

    // -1 matches no column. The first non-cumulative sort therefore keeps the initial ascending
    // direction.
    LastColumn = -1;
    
  }

  /**
   * Clears every column's sorted flag, drops the recorded Sort entries and rebuilds the identity
   * mapping 0..n-1, then tells listeners to redraw everything.
   */
  public void removeSorting()
  {
    for (int index = 0; index < getColumnCount(); index++)
    {
      ColumnDescription column = SheetModel.getColumnDescription(index);
      column.setSorted(false);
    }
    
    sorts.removeAllElements();
    FilterRows.clear();
  
    int rows = getRowCount();
    

    for (int i = 0 ; i < rows; i++)
    {
      FilterModelRow row = new FilterModelRow(i,SheetModel);
     
      FilterRows.add(row);
    }
    
    fireTableDataChanged();
    
  }
  
  protected void initializeSheetModel()
  {
    SheetModel = new VPMSheetModel(this);
  }

  public void setSortingCumulative(boolean iSortingCumulative)
  {
    isSortingCumulative = iSortingCumulative;
  }

  public void setCheckForAttributesInMask(boolean iCheckForAttributesInMask)
  {
    SheetModel.setCheckForAttributesInMask(iCheckForAttributesInMask);
  }

  public VPMSheetModel getSheetModel()
  {
    return SheetModel;
  }

  public int getRowCount()
  {
    return SheetModel.getRowCount();
  }

  public int getColumnCount()
  {
    return SheetModel.getColumnCount();
  }

  public Object getValueAt(int row, int col)
  {
    int filterRow = row;
    // If no entry exists for this row, the view index is used unchanged as the sheet row.
    FilterModelRow filterModelRow = (FilterModelRow)FilterRows.getObjectChildAt(null, row);
    
    if (filterModelRow != null)
      filterRow = filterModelRow.index;
    
    return SheetModel.getValueAt(filterRow, col);
     
  }

  public String getColumnName(int column)
  {
    return SheetModel.getColumnName(column);
  }

  public boolean isCellEditable(int row, int column)
  {
    int rowIndex = row;
    FilterModelRow filterModelRow = (FilterModelRow)FilterRows.getObjectChildAt(null, row);
    
    if (filterModelRow != null)
      rowIndex = filterModelRow.index;
    
    return SheetModel.isCellEditable(rowIndex, column);
  }

  /**
   * Adds the node to the sheet, then resets the view to sheet order, which discards any current
   * sort order.
   */
  public void add(XNode node)
  {
    SheetModel.add(node);

    // If two attributes of same name are present but with different definition
    // then don't create the filter models.
    if(SheetModel instanceof VPMSheetModel2) {
      // The conflict flag moves from the sheet model to this model: the sheet's flag is cleared
      // and this model's flag is set. The early return leaves the old row mapping in place.
      if(((VPMSheetModel2)SheetModel).isAttributeDefinitionDifferent()) {
        ((VPMSheetModel2)SheetModel).setAttributeDefinitionDifferent(false);
        isAttributeDefinitionDifferentFilterModel = true;
        return;
      }
    }
    FilterRows.clear();
    
    int rows = getRowCount();
    

    for (int i = 0 ; i < rows; i++)
    {
      FilterModelRow row = new FilterModelRow(i,SheetModel);
     
      FilterRows.add(row);      
    }
  }
  
  
  public void clear()
  {
    SheetModel.clear();
  }


  /**
   * The local ascending shadows the field and means "this column is already sorted", taken from
   * its ColumnDescription.
   */
  public void sort(int column)
  {
    ColumnDescription cd = SheetModel.getColumnDescription(column);

    boolean ascending = cd.isSorted();


    if(!isSortingCumulative)
    {
      // Trace: the first click on column 3 sorts ascending, and a second click on column 3 sorts
      // descending. A following click on column 5 keeps descending, because the direction only
      // flips on a repeated column.
      if(LastColumn == column) this.ascending = !this.ascending;
      
      sort(column, this.ascending);

    }
    else
    {
      if(!ascending)
      {
        // In cumulative mode a newly clicked column always starts ascending. It is then marked
        // sorted, its equal values are grouped, and it is appended to sorts.
        sort(column, true);

        cd.setSorted(true);
        FilterRows.groupEqualObjects(column);
        
        Sort s = new Sort(column,true);
        
        sorts.addElement(s);
        
      }
      else  
      {
        // The groups are rebuilt from scratch. Each recorded sort is reapplied in order, and only
        // the clicked column's direction is flipped. Example: with sorts [col2 asc, col5 asc],
        // clicking col2 runs col2 desc and groups it, then col5 asc and groups it.
        FilterRows.removeGroups();
        
        int size = sorts.size();
        
        for(int i = 0 ; i < size ; i++)
        {
          Sort s = (Sort)sorts.elementAt(i);
          
          boolean sort = s.isAscending();
          
          int c = s.getColumnIndex();
          
          
          
          if(c == column) sort = !sort;
          
          sort(c,sort);
          
          FilterRows.groupEqualObjects(c);

          // The new direction is stored so the next click on this column flips it back.
          s.setAscending(sort);
          
          
          
        }
        
      }
     
    }
    
    fireTableDataChanged();
  }

  /**
   * Runs one QSortGeneric pass for each object list index that FilterRows reports. The column and
   * direction are set on both FilterRows and the sorter, and the compare method is named by the
   * string "compares".
   */
  private void sort(int column, boolean ascending)
  {
 
    trace.println("VPMSheetFilterModel.sort column number " + column);
    int list = FilterRows.getObjectListSize();
    
    for(int i = 0; i < list; i++)
    {
      FilterRows.setObjectListNumber(i);
    
      QSortGeneric q = new QSortGeneric(FilterRows);
      
      q.setInstanceObject(FilterRows);
      
      FilterRows.setColumnToSort(column);
      
      Object o = new Object();
      
      // new Object().getClass() is Object.class, so this looks up compares(Object, Object).
      q.setCompareMethod("compares", new Class[]{o.getClass(),o.getClass()});

      // This is set inside the loop, so LastColumn stays unchanged when getObjectListSize returns
      // 0.
      LastColumn = column;
      
      FilterRows.setSortMode(ascending);
      
      q.setSortMode(ascending);
      
      q.startSort();
    }
    
    // Resets the list selection to -1 after every pass.
    FilterRows.setObjectListNumber(-1);
  
  }
  
  /**
   * Returns one XNode per requested view row, in the same order. When no mapping entry exists, -1
   * is passed to the sheet model rather than the view index.
   */
  public XNode[]  getSelectedXNodes(int[] rows)
  {
    int  length = rows.length;
    
    XNode[] selectedXNodes = new XNode[length];
    for ( int i = 0; i < length; i ++ )
    {
      int filterRow = -1;
      FilterModelRow filterModelRow = (FilterModelRow) FilterRows.getObjectChildAt(null, rows[i]);
      if(filterModelRow != null)
        filterRow = filterModelRow.index;
      
      selectedXNodes[i] = SheetModel.getSelectedXNode(filterRow);
    }
    
    return selectedXNodes;

  }

  public Vector getSorts()
  {
    // Returns the internal vector itself, so changes a caller makes alter what later cumulative
    // sorts replay.
    return sorts;
  }

  /**
   * @return isAttributeDefinitionDifferentFilterModel 
   */
  public boolean isAttributeDefinitionDifferentFilterModel()
  {
    return isAttributeDefinitionDifferentFilterModel;
  }

  /**
   * @param isAttributeDefinitionDifferentFilterModel
   */
  public void setAttributeDefinitionDifferentFilterModel(boolean isAttributeDefinitionDifferentFilterModel)
  {
    this.isAttributeDefinitionDifferentFilterModel = isAttributeDefinitionDifferentFilterModel;
  }
  
}
