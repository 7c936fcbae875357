/*
 * Keeps FilterModelRow objects in an ordered list of groups and exposes them to a sorter through
 * index-based get, swap, size and compare calls. Rows are added to the last group.
 * groupEqualObjects splits the rows into runs of equal values in one column, and removeGroups
 * merges them back into one group. After setObjectListNumber selects a group, get, swap and size
 * act on that group alone; otherwise get and size treat all groups as one flat list in group
 * order.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

import java.util.Vector;

/**
 * Sortable list of FilterModelRow, organised in groups.
 */
public class ListOfFilterModelRow implements SortableObjectsInterface{
   // Trace
   protected static Trace trace = Trace.getInstance("SheetEditor");

   /**
    * A Vector of groups, each a Vector of FilterModelRow. The constructor, clear,
    * groupEqualObjects and removeGroups each leave at least one group, so add always has a last
    * group.
    */
   private Vector InternalList;
   // status de tri : Ascending ou Desending.
   private boolean  ascending = true;
   /**
    * Index of the selected group; any negative value means lookups and sizes span all groups.
    */
   private int vectorIndex = -1;

   /**
    * Constructor.
    */
   public ListOfFilterModelRow(){
   	InternalList = new Vector();
	InternalList.addElement(new Vector());
   }

   public void clear (){
 	InternalList.removeAllElements();
	InternalList.addElement(new Vector());
	}

   public void add(FilterModelRow i){
   	((Vector) InternalList.elementAt(InternalList.size()-1)).addElement(i);
	}

    public Object getObjectChildAt (Object parent, int index) {
      FilterModelRow result = null;
      Vector groupOfIndex=null;
      // With a selected group the index is used directly, and an out-of-range index throws
      // ArrayIndexOutOfBoundsException to the caller.
      if (vectorIndex >-1)
      {
         result =(FilterModelRow)((Vector)InternalList.elementAt(vectorIndex)).elementAt(index);
         return result;
      }
      else
        {
         int v_index=-1;
	     int lastComulated_index=0;

         try{
            for (int i=0;i<InternalList.size();i++)
            {
         	    groupOfIndex= (Vector) InternalList.elementAt(i);
                // v_index is the flat index of the last row seen so far. For group sizes 2 and 3
                // and index 3, the first group ends at 1, so lastComulated_index becomes 2; the
                // second ends at 4, which reaches 3, so its element 3-2=1 is returned.
                v_index =v_index+groupOfIndex.size();
	            int new_index = index-lastComulated_index;

	            if ( (v_index) >= index) {
            	 result = (FilterModelRow) groupOfIndex.elementAt(new_index);
	             return result;
                }
	            lastComulated_index=v_index+1;
            }
         }//try
          catch (ArrayIndexOutOfBoundsException aioobe) {
            // A negative index fails in elementAt and lands here; an index past the last row just
            // ends the loop. Both return null.
            trace.println ("  index out of bounds. Returns null.");
          }

      }   //return
		return result;

	}

    /**
     * Swaps the two objects
     */
    public void swapObjects (Object parent, int indexChild1, int indexChild2) {
      try {
        FilterModelRow swap = null;
        FilterModelRow node1 = null;
        FilterModelRow node2 = null;
        if (vectorIndex >-1){
           Vector v =((Vector)InternalList.elementAt(vectorIndex));
           swap =(FilterModelRow)v.elementAt(indexChild1);
           v.setElementAt((FilterModelRow)v.elementAt(indexChild2), indexChild1);
           v.setElementAt(swap, indexChild2);

        }
        else
        {
         node1 = (FilterModelRow)getObjectChildAt(null,indexChild1);
         node2 = (FilterModelRow)getObjectChildAt(null,indexChild2);
        }
      }
      catch (ArrayIndexOutOfBoundsException aioobe) {
        trace.println ("  index out of bounds.");
      }
    }

    /**
     * Move All Objects With Same column Value To the Same Group
     * @param column
     */
    public void groupEqualObjects(int column){
    	// For each group, the first row is the reference, and the rows directly after it that
    	// compare equal on the column move with it into a new group. The scan stops at the first
    	// unequal row, so only adjacent equal values are joined. For values a, a, b, a this gives
    	// [a, a], [b], [a].
    	int listSize = InternalList.size();
  	    Vector groupCollector = new Vector();
	    for (int i=0;i<listSize;i++)
	    {
		  Vector group = (Vector)InternalList.elementAt(i);
		  while (! group.isEmpty())
		  {
			FilterModelRow sref = (FilterModelRow) group.elementAt(0);
			sref.setColumnNumber(column);
			Vector subGroupCollector = new Vector();
    		subGroupCollector.addElement(sref);
    		for (int j=1; j <group.size() && j>=0 ; j++)
			{
				 FilterModelRow newcomparer = (FilterModelRow) group.elementAt(j);
				 newcomparer.setColumnNumber(column);
                 if ( sref.compareTo(newcomparer) == 0)
                 {
                   subGroupCollector.addElement(newcomparer);
                   // Removing the match shifts the next row into slot j, so j steps back to check
                   // that slot again.
                   group.removeElementAt(j);
                   j--;
                 } else
                   break;
			}

            group.removeElementAt(0);
            groupCollector.addElement(subGroupCollector);
		 }
	    }
        // If the list had only empty groups, one empty group is kept, matching the invariant
        // kept by the constructor and clear().
        if (groupCollector.isEmpty())
            groupCollector.addElement(new Vector());
        InternalList=groupCollector;
	}

    /**
     * Move All Objects into a single Group
     */
    public void removeGroups () {
        // Copies the rows of every group, in group order, into one group. vectorIndex is left
        // unchanged, so afterwards only 0 or a negative value names a valid group.
        Vector singlevect = new Vector();
    	int listSize = InternalList.size();
	    for (int i=0;i<listSize;i++)
	    {
		 int vectsize =((Vector)InternalList.elementAt(i)).size();
         singlevect.ensureCapacity(vectsize);
         for (int j=0; j< vectsize; j++){
          singlevect.addElement(((Vector)InternalList.elementAt(i)).elementAt(j));
         }
        }
        Vector collector= new Vector(1);
        collector.addElement(singlevect);
        InternalList =collector;
	}

     public int getObjectSize (Object obj){
      int result = 0;
      if (vectorIndex <0)
      {
      for(int i = 0; i < InternalList.size(); i ++){
		result += ((Vector) InternalList.elementAt(i)).size();
      }
      } else
      {
         result= ((Vector) InternalList.elementAt(vectorIndex)).size();
      }
      return result;
	}
    public void setObjectListNumber (int column){
      vectorIndex =column;
	}
    public int getObjectListSize (){
      int result = InternalList.size();
	return result;
	}

    public void setSortMode(boolean ascending){
      this.ascending = ascending;
    }

    /**
     * Compares two rows according to the sort mode
     */

    public int compares (Object firstElement, Object secondElement) {
      trace.println("ListOfFilterModelRow.compares.");
        int z;
        // In descending mode the arguments are swapped, so the second row's compareTo decides.
        // compareTo reads the column of the row it is called on, so setColumnToSort must give both
        // rows the same column first.
        if (this.ascending == true){
          z = ((FilterModelRow) firstElement).compareTo((FilterModelRow) secondElement);
        }
        else {
          z = ((FilterModelRow) secondElement).compareTo((FilterModelRow) firstElement);
        }
        return (z);
    }

    public void setColumnToSort(int column){
    for (int i=0; i<InternalList.size();i++){
      try {
        Vector v = (Vector) InternalList.elementAt(i);
          for(int j=0;j<v.size();j++){
     	    ((FilterModelRow)v.elementAt(j)).setColumnNumber(column);
          }
      }
      catch (ArrayIndexOutOfBoundsException aioobe) {
        System.out.println ("  index out of bounds.");
      }
    }//for
    }
 }
