package com.lanvebex.catweb.base.swing.table;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.collections.Comparator;
import com.lanvebex.catweb.collections.ComparatorFactory;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

//=============================================================================
//Class TableSorter
//=============================================================================
public class TableSorter implements TableModelListener, MouseListener
{
    /**
     * Sorting is keyed by column name, so columns sharing a name share one ColumnSorter.
     */
    protected CATJTable  table;
    /**
     * Hasthable of {@link ColumnSorter} by column name
     */
    protected Hashtable tabOfColumnSorter;
    /** 
     *  if all the columns are sortable
     */
    protected boolean   isAllColumnSortable = false;

    /**
     * The column number of th last performed ascending column sort.
     */
    protected int lastAscendingColumn = -1;

    private static Trace 	trace = Trace.getInstance("TableSorter");

    /**
     * Table cell sorter
     *
     * - Use of a {@link CATJTable} only. So just a constructor with a parameter.
     * - To redefine the comparator for a column, add a specific
     *    {@link ColumnSorter} in a hastable of {@link ColumnSorter}. 
     *    The key of this hasthable is the column name.
     *
     *   The comparator is taken:
     *    1) into the {@link ColumnSorter} for the column. Remember that
     *       these {@link ColumnSorter} have been specified only for
     *       the column to be sorted.
     *    2) else we take a defaut comparator by using the 
     *       {@link ComparatorFactory} from the class value.
     */
    public TableSorter(CATJTable table) 
    {
        this.table = table;
        tabOfColumnSorter = new Hashtable();
    }

    /**
     * To define if all the columns are sortable or not
     *
     * @param sortable True if all the columns are sortable
     *                 false in the other case.
     */
    public void setAllColumnsSortable(boolean sortable)
    {
        isAllColumnSortable = sortable;
    } 

    /**
     * Are all the columns sortable??????
     */
    public boolean isAllColumnsSortable()
    {
        return isAllColumnSortable;
    }

    /**
     * Set that the column is sortable by using the {@link ColumnSorter}
     *
     * @param col        Column number (<code>0 <= col < columns number</code>)
     * @param comparator {@link Comparator}. This parameter could be null 
     *                   if we do not have a dedicated comparator.
     * @param sortable   Is the column sortable???? true -> sortable false -> no
     */
    public void setColumnSortable(int col, Comparator comparator, boolean sortable)
    {
        // Out-of-range indexes are ignored silently.
        if ((col<0)||(col>=table.getColumnCount()))
            return;
        
        // get the column name
        String colName = table.getModel().getColumnName(col);

        // get the ColumnSorter for the column name
        ColumnSorter sorter = (ColumnSorter)tabOfColumnSorter.get(colName);
        // An existing sorter keeps its old comparator; the comparator argument is only used when a
        // new sorter is created.
        if (null!=sorter)
            sorter.setSortable(sortable);
        else
            sorter = new ColumnSorter(sortable, comparator);
            
        tabOfColumnSorter.put(colName,sorter);
    }

    /**
     * Get the number of all the table columns that are sortable
     */
    public int[] getIndexOfAllColumnsSortable()
    {
        int colCount = table.getColumnCount();
        int[] cols;
        if (isAllColumnSortable) 
        {
            cols = new int[colCount];

            //--- We consider that all the columns are sortable
            for (int i=0;i<colCount;i++)
                cols[i] = i;
        }
        else
        {
            // Create a vector with a good size and fill it after
            cols = new int[colCount];

            String colName;
            ColumnSorter sorter;
            int j = 0;
            for (int i=0;i<colCount;i++)
            {
                // get the column name
                colName = table.getModel().getColumnName(i);

                // get the ColumnSorter for the column name
                sorter  = (ColumnSorter)tabOfColumnSorter.get(colName);
                
                // Any registered column is listed, even if its sorter was marked not sortable.
                if (null!=sorter)
                {
                    cols[j] = i;
                    j++;
                }

            } // end of for (int i=0;i<colCount;i++)

            //if count is different, resize the vector
            if (j<cols.length)
            {
                int[] tmpcols = new int[j];
                System.arraycopy(cols,0,tmpcols,0,j);
                cols = tmpcols;
            }
            
        } // else if (isAllColumnSortable) 

        return cols;
        
    } // End of getIndexOfAllColumnsSortable

    /**
     * Sort the table by the column.
     * Take a comparator on the column using the hashtable of ColumnSorter.
     */
    public void sortByColumn(int column, boolean ascending)
    {
        trace.println("sortByColumn " + column + " " + ascending);

        // Also rejects out-of-range indexes, so the element access below stays in bounds.
        if (!isSortableColumn(column))
        {
            trace.println("... ERROR : the table column number "+column+" is not sortable");
            return;
        }

        TableModel model = table.getModel();

        Vector dataVector = null;

        //--- get the vector of data
        if (model instanceof DefaultTableModel)
            dataVector = ((DefaultTableModel)model).getDataVector();
        else if (model instanceof DataAccessTableModelInterface)
            dataVector = ((DataAccessTableModelInterface)model).getDataVector();
        else
            trace.println("...TableModel doesn't implement DataAccessTableModelInterface");

        // Construction of the list of arrays like this:
        //   Objects[0]  - Integer.(Comparable) constructed with the row
        //   Objects[1]  - (Comparable) Lines content
        if (null!=dataVector)
        {
          //--- init the 2dim-Object-table 
          Object[][] toSort = new Object[2][dataVector.size()]; 

          //--- fill the 2dim-Object-table
          int counter = 0;
          while (counter < dataVector.size()) // may be dataVector.size() == 0
          {
              toSort[0][counter] = new Integer(counter);
              // Every row must be a Vector with at least column+1 entries.
              toSort[1][counter] = ((Vector)dataVector.elementAt(counter)).elementAt(column);
              counter++;
          }

          //--- get the comparator for the column 
          Comparator comparator = getComparatorOfColumn(column);
          trace.println("... use the comparator = "+comparator);

          // Clear the selection before the rows are reordered
          table.clearSelection();

          //--- The dataVector gets sorted here
          heapsort(toSort,comparator);

         //--- create the vector containing the sorted dataVector (model)
         Vector stakVect = createSortedData(dataVector, toSort, ascending);

          //--- construct the vector with column names
          // use an initial capacity for speed
          Vector vecColName = new Vector(model.getColumnCount());
          for (int i=0;i<model.getColumnCount();i++)
              vecColName.addElement(table.getModel().getColumnName(i));

          //--- And set this vector to the model (DefaultTableModel)
          if (model instanceof DefaultTableModel)
              ((DefaultTableModel)model).setDataVector(stakVect, vecColName);
          else if (model instanceof DataAccessTableModelInterface)
              ((DataAccessTableModelInterface)model).setDataVector(stakVect, vecColName);

        } // end of if (null!=dataVector) 
        else
        {
            trace.println("...ERROR : No data to sort");
        }

    } // end of sortByColumn

    /**
     * Allocates a heapsort of the 2-dim-Object-Array.
     *
     * @param toSort The 2-dim-object-Array containing
     *               Objects[0] - container with original row positions of rows
     *                            of the dataVector
     *               Objects[1] - dataVector Elements of the desired column
     *
     * @param  comparator The comparator
     */
    protected void heapsort(Object[][] toSort, Comparator comparator)
    {
        trace.println("heapsort");

        // Sorting is in place on the column values. The heap uses 1-based positions k, stored at
        // index k-1; e.g. n=5 builds the heap from k=2 down to k=1.
        int n = toSort[0].length;
   
        int i;
   
        /* convert elem[1..n] into a heap */
        for (i=n/2;i>0;i--)
            downheap(toSort, i, n, comparator);
   
        /* select maximum(s) */
        for (i=n;i>1;i--)
        {
            // Moves the current maximum to the end of the unsorted range, then restores the heap
            // on the remaining i-1 elements.
            swap(toSort, 0, i-1);
            downheap(toSort, 1, i-1, comparator);
        }
    }

    /**
     * swaps:  elements i & j
     *
     * @param elem 2-dim-object-array which should be sorted
     * @param i  object-element in the  2-dim-Object-Array
     *           which should be swapped
     * @param j  object-element in the 2-dim-Object-Array
     *           which should be swapped
     */
    protected void swap(Object[][] elem, int i, int j)
    {
        // Logged on every swap, so large sorts produce a lot of trace output.
        trace.println("swap " + i + " " + j);
        Object tmpI = elem[0][i];
        Object tmpJ = elem[1][i];
        elem[0][i] = elem[0][j];
        elem[1][i] = elem[1][j];
        elem[0][j] = tmpI;  
        elem[1][j] = tmpJ;
    }
      
    /**
     * Restores the heap order from the (1-based) position k down to n.
     */
    protected void downheap(Object[][] elem, int k, int n, com.lanvebex.catweb.collections.Comparator comparator)
    { 
        int j;
        
        /* fix heap from elem[k] to elem[n] */
        while (k<=n/2)
        {
            /* compare 2 descendants */
            j = 2*k;
            // Picks the larger child; j<n makes sure the right child (1-based j+1) exists.
            if (j<n&&comparator.compare(elem[1][j-1],elem[1][j])<0)
                j++;
         
            // Only swaps when the parent is strictly smaller, so equal values stop the sift. The
            // sort is not stable.
            if (comparator.compare(elem[1][k-1],elem[1][j-1])<0)
                swap(elem,k-1,j-1);
            else
                /* heap is ordered */
                break;
               
            k = j;
        }
    }
      
    /**
     * returns a Vector of the rows of oldData in the order given
     * by the sorted Object-Array.
     *
     * @param  oldData Vector from which the data is taken
     * @param  elem 2-dim-object-array which contains the sorted elements
     *         of one column of a DefaultTableModel
     * @param  ascendingSort If false the rows are taken in reverse order
     *
     * @return A new Vector of rows
     */
    protected Vector createSortedData(Vector oldData, Object[][]elem, boolean ascendingSort)
    {
        trace.println("createSortedData - ascendingSort = "+ascendingSort);

        Vector stakVect;      

         //--- create a new Vector of the oldData.length size
         int dataLength = oldData.size();
         stakVect = new Vector(dataLength);
         
        // the sorted data is stored in the 2-dim-Object (array[row,column])
        // we take the ordered list of index from 0 to the maxSize
        int intRow;
        // Descending order reads the ascending permutation backwards; e.g. with 3 rows, indexer 0
        // takes elem[0][2].
        for (int indexer = 0; indexer < dataLength; indexer++)
        {
            intRow = ((Integer)elem[0][indexer]).intValue();
            if (!ascendingSort) 
                intRow = ((Integer)elem[0][dataLength - 1 - indexer]).intValue();
              
            stakVect.addElement(oldData.elementAt(intRow));
        }
      
      return stakVect;
    }

    protected Comparator getComparatorOfColumn(int index)
    {
        trace.println("getComparatorOfColumn "+index);

        Comparator comparator = null;

        // get the column name
        String colName = table.getModel().getColumnName(index);

        // get the ColumnSorter for the column name
        ColumnSorter sorter = (ColumnSorter)tabOfColumnSorter.get(colName);
        if (null!=sorter)
            comparator = sorter.getComparator();
        
        // The default comparator comes from the class of the first non-null value in the column
        // (the natural one when every value is null).
        if (null == comparator && table.getModel().getRowCount() > 0)
        {
            // No specific comparator defined => Take a default one
            trace.println("... No specific comparator defined - Take a default one");
            Object value = null;
            for (int row = 0; null == value && row < table.getModel().getRowCount(); row++)
                value = table.getModel().getValueAt(row,index);
            Class cl = (null == value) ? null : value.getClass();
            comparator = ComparatorFactory.getInstance().getComparatorForClass(cl);
        } // end of if (null==comparator) 
        trace.println("... comparator = "+comparator);

        return comparator;
    }

    /**
     * To know if a column is sortable or not
     * If the column index is out of range => not sortable
     * else if all the columns are sortable => sortable
     * else we will use the user set column sorter to get info
     */
    public boolean isSortableColumn(int column)
    {
        trace.println("isSortableColumn : "+column);

        if ((column>=0)&&(column<table.getColumnCount()))
        {
            if (isAllColumnSortable)
            {
                trace.println("... all columns sortable => true");
                return true;
            }

            // get the column name
            String colName = table.getModel().getColumnName(column);
            trace.println("... columnName = "+colName);

            // get the ColumnSorter for the column name
            ColumnSorter sorter = (ColumnSorter)tabOfColumnSorter.get(colName);
            if (null!=sorter && sorter.isSortable())
            {
                trace.println("...true");
                return true;
            } // end of if (null!=sorter)
        }

        // Default => consider that the column is not sortable
        trace.println("... false");
        return false;
    }

    //
    // Interface TableModelListener
    /**
     * When the table data are changed one takes care that the hash table
     * of {@link ColumnSorter} does not contain obsolete elements.
     * (for example: if the whole table is load new).
     */
    public void tableChanged(TableModelEvent event)
    {
        // A first row of -1 (HEADER_ROW) signals a structure or full data change; plain row
        // updates keep all sorters.
        if (event.getFirstRow()==-1)
        {
            trace.println("tableChanged - table structur");
            // The table structur has changed
            // => Eliminate ColumnSorter for the columns which do not exists
            //    anymore.
            TableModel model = table.getModel();
            int colCount = model.getColumnCount();

            // get all keys of the hashtable
            Vector obsoleteColSorters = new Vector();
            // Obsolete keys are gathered first and removed in a second pass so the Hashtable is
            // not changed while its keys are enumerated.
            Enumeration keys = tabOfColumnSorter.keys();
            while(keys.hasMoreElements())
            {
                // column name
                Object element = keys.nextElement();

                boolean exist = false;
                int index = 0;
                while(index<colCount)
                {
                    if (element.equals(model.getColumnName(index)))
                    {
                        exist = true;
                        break;
                    }
                    index++;
                }

                if (!exist)
                    obsoleteColSorters.addElement(element);
                
            } // end of while(keys.hasMoreElements())

            Object element = null;
            int index = 0;
            while(index<obsoleteColSorters.size())
            {
                element = obsoleteColSorters.elementAt(index);
                tabOfColumnSorter.remove(element);
                index++;
            }
            
        } // end of if (event.getFirstRow()==-1)
        
    } // end of tableChanged

    
    //
    // Interface MouseListener
    /**
     * Called when the mouse is clicked inside the table. 
     * Determine if a descending or an ascending table sort column
     * should be performed and launch this sort.
     *
     * @param event Mouse event produced by a mouse click
     */
    public void mouseClicked(MouseEvent event)
    {
        trace.println("mouseClicked - "+event,10);

        int colXPos = event.getX();
        TableColumnModel tcm = table.getColumnModel();
        // Every click within the header width triggers a sort, and an X past the last column gives
        // -1, which isSortableColumn rejects.
        int tableColumn = tcm.getColumnIndexAtX(colXPos);
        int modelColumn = table.convertColumnIndexToModel(tableColumn);

            //--- Invert a sort on a clicked column and sort the data immediately
            if (isSortableColumn(modelColumn))
            {
                // Clicking the same column again toggles to descending and clears the mark, so a
                // third click sorts ascending again.
                if (lastAscendingColumn == modelColumn)
                {
                    trace.println("... launch descending sort");
                    // It exists already a ascending sort on this column
                    // => We need to sort descending
                    lastAscendingColumn = -1;
                    sortByColumn(modelColumn, false);
                }
                else
                {
                    trace.println("... launch ascending sort");
                    // first time or other column sorted
                    // => We need first to sort an ascending way
                    lastAscendingColumn = modelColumn;
                    sortByColumn(modelColumn, true);
                }

            } // end of if (isSortableColumn(modelColumn))
            
    } // end of mouseClicked

    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}


    //=============================================================================
    //
    //   Inner class to set data inside the hastable
    //
    //=============================================================================
    /**
     * {@link ColumnSorter} is an inner class used in {@link TableSorter}
     * ColumnSorter is used to set information for the sort table function
     * inside each column.
     *
     * An instance of ColumnSorter can be evaluated for:
     *
     *  - Does a column support sorting?
     *  - Is the instance of `Comparator' aimed to this column provided?
     */
   public class ColumnSorter
   {
       protected boolean    isSortable = false;
       protected Comparator comparator;
      
       /**
        * Create a new instance of ColumnSorter.
        *
        * @param sortable If true the column can be sorted
        *                 If false the column is not sortable
        */
       public ColumnSorter(boolean sortable)
       {
           this(sortable,null);
       }
       
       /**
        * Create a new instance of ColumnSorter.
        *
        * @param sortable If true the column can be sorted
        *                 If false the column is not sortable
        * @param comparator If <code>null</code> the using {@link TableSorter}
        *                 object takes the comparator from the factory.
        */
       public ColumnSorter(boolean sortable, Comparator comparator)
       {
           isSortable      = sortable;
           this.comparator = comparator;
       }

       /**
        * Return <code>true</code> if the column can be sorted
        * else <code>false</code>.
        */
       public boolean isSortable()
       {
           return isSortable;
       }
       
       /**
        * If <code>true</code> the column can be sorted else not.
        */
       public void setSortable(boolean sortable)
       {
           isSortable = sortable;
       }
       
       /**
        * Returns `Comparator' object.
        */
       public Comparator getComparator()
       {
           return comparator;
       }
       
       /**
        * Set `Comparator' object for that column.
        */
       public void setComparator(Comparator comparator)
       {
           this.comparator = comparator;
       }
   }

}
//=============================================================================
//End of class TableSorter
//=============================================================================
