/*
 * Base for the column sorters: subclasses implement sortBy, and the static quickSort methods sort
 * in place a Vector of SortableIF, an array of SortableIF or an array of String. Each sorts the
 * inclusive range start..finish, ascending when sens is true and descending when false, and
 * returns the container it was given.
 */
package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.graph.SortableIF;

import java.util.Vector;

public abstract class Sorter {
	
    /**
     * Sorts vec by the attribute named by sortedValue, ascending when sens is true.
     */
    public abstract Vector sortBy(Vector vec,boolean sens, String sortedValue);
    
    /**
     * Recursive quick sort method.  Sorts a section of
     * a <code>Vector</code> into ascending order, or descending
     * order when <code>sens</code> is false.
     *
     * @param vec The <code>Vector</code> of classes implementing Sortable.compareTo.
     * @return The sorted <code>Vector</code>.
     */
    
    public static Vector quickSort(Vector vec, int start, int finish,boolean sens)
    {
          // Partitions around the middle element: the left index skips elements already on the
          // pivot's side, the right index does the same, and out-of-place pairs are swapped. The
          // checks partitionStart < finish and partitionEnd > start keep both scans inside the
          // range. A range with finish <= start is returned untouched. Example, ascending on
          // [3,1,2]: the pivot is 1, the left index stops at 3 and the right at 1, and the swap
          // gives [1,3,2]. The indices cross, and recursion on positions 1..2 yields [1,2,3].
          int partitionStart = start;
          int partitionEnd = finish;
          
          if (finish > start)
          {
          // Elem is the partition element.
          SortableIF elem = (SortableIF)vec.elementAt((start + finish) / 2);
          
          // Partition the array.
          
          while (partitionStart <= partitionEnd) {
                if (sens) {
					 while (partitionStart < finish && ((SortableIF)vec.elementAt(partitionStart)).compareTo(elem) < 0)
		         			partitionStart++;
				  
					  while (partitionEnd > start && ((SortableIF)vec.elementAt(partitionEnd)).compareTo(elem) > 0)
				        partitionEnd--;
				} else {
					  while (partitionStart < finish && ((SortableIF)vec.elementAt(partitionStart)).compareTo(elem) > 0)
		         			partitionStart++;
				  
					  while (partitionEnd > start && ((SortableIF)vec.elementAt(partitionEnd)).compareTo(elem) < 0)
				        partitionEnd--;
				}
				
				if (partitionStart <= partitionEnd)
				{
			          swap(vec, partitionStart, partitionEnd);
		          partitionStart++;
			  partitionEnd--;
				}
          }
          if (start < partitionEnd)
          quickSort(vec, start, partitionEnd,sens);
          if (partitionStart < finish)
          quickSort(vec, partitionStart, finish,sens);
          }
          return vec;
    }
    
    /**
     * Swaps two elements in a <code>Vector</code>.
     *
     * @param vec The <code>Vector</code> with the elements to swap.
     * @param i The index to the first element.
     * @param j The index to the second element.
     */
    protected static void swap(Vector vec, int i, int j)
    {
    // Swaps by insert and remove rather than set. It inserts the j element at i, drops the shifted
    // old i element at i+1, inserts the saved element at j, and drops the old j element now at
    // j+1. Example i=0, j=2 on [a,b,c]: [c,a,b,c] → [c,b,c] → [c,b,a,c] → [c,b,a].
    Object tempElem;
    
    tempElem = vec.elementAt(i);
    vec.insertElementAt(vec.elementAt(j), i);
    vec.removeElementAt(i + 1);
    vec.insertElementAt(tempElem, j);
    vec.removeElementAt(j + 1);
    }

	 /**
	  * Same partition scheme on a SortableIF array, exchanging entries directly.
	  */
	 public static SortableIF[] quickSort( SortableIF []vec, int start, int finish, boolean sens) {
    
    int partitionStart = start;
    int partitionEnd = finish;
    SortableIF elem ;
    
    if (finish > start)
    {
    	elem = vec[(start + finish) / 2];
    
    	while (partitionStart <= partitionEnd) {
    		if(sens) {
	          	while (partitionStart < finish && vec[(partitionStart)].compareTo(elem) < 0)
	         			partitionStart++;
	      
	      	while (partitionEnd > start && vec[partitionEnd].compareTo(elem) > 0)
	        			partitionEnd--;
    		} else {
    			 while (partitionStart < finish && vec[(partitionStart)].compareTo(elem) > 0)
	         			partitionStart++;
	      
	      	while (partitionEnd > start && vec[partitionEnd].compareTo(elem) < 0)
	        			partitionEnd--;
    		}
            	
	    if (partitionStart <= partitionEnd)
	    {
	          swap(vec, partitionStart, partitionEnd);
	          partitionStart++;
		  partitionEnd--;
	  	}
      
    	}
    	if (start < partitionEnd)
    	quickSort(vec, start, partitionEnd,sens);
    	if (partitionStart < finish)
    	quickSort(vec, partitionStart, finish,sens);
    }
    return vec;
  }
  
  
   /**
    * The String variant orders by String.compareTo, which compares UTF-16 code units, so case
    * matters: "Z" sorts before "a".
    */
   public static String[] quickSort(String[] vec, int start, int finish, boolean sens)
    {
          int partitionStart = start;
          int partitionEnd = finish;
          String elem;
          
          if (finish > start)
          {
          // Elem is the partition element.
          elem = (String) (vec[(start + finish) / 2]);
          
           while (partitionStart <= partitionEnd) {
                if (sens) {
					 while (partitionStart < finish && vec[(partitionStart)].compareTo(elem) < 0)
		         			partitionStart++;
				  
					  while (partitionEnd > start && vec[partitionEnd].compareTo(elem) > 0)
				        partitionEnd--;
				} else {
					  while (partitionStart < finish && vec[(partitionStart)].compareTo(elem) > 0)
		         			partitionStart++;
				  
					  while (partitionEnd > start && vec[partitionEnd].compareTo(elem) < 0)
				        partitionEnd--;
				}
				
		if (partitionStart <= partitionEnd)
		{
			  swap(vec, partitionStart, partitionEnd);
		  partitionStart++;
			  partitionEnd--;
			}
	  }
          if (start < partitionEnd)
          quickSort(vec, start, partitionEnd,sens);
          if (partitionStart < finish)
          quickSort(vec, partitionStart, finish,sens);
       }
      
      return vec;
  }
  
  /**
   * Plain element exchange used by both array versions.
   */
  protected static void swap(Object []vec, int i, int j)
  {
    Object tempObj;
    
    tempObj = vec[i];
    vec[i] = vec[j];
    vec[j]= tempObj;

  }
}
