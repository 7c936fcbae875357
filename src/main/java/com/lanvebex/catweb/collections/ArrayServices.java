/*
 * Sorts Object arrays in place over an inclusive index range, either through each element's
 * compareTo from this package's Comparable or through a supplied Comparator. The public sort
 * methods validate the range with checkBounds, then hand it to quickSort. quickSort partitions
 * around the middle element and switches to insertion sort once a range holds at most 13 elements.
 * Each Comparable method has a Comparator twin with the same steps, so a change to one should be
 * mirrored in the other.
 */
package com.lanvebex.catweb.collections;

public class ArrayServices {

private ArrayServices() {
    // prevent to be instantiated
}

// +----------------------------------------------------+
// | PUBLIC sort methods                                |
// +----------------------------------------------------+

    public static void sort(Object[] t) {

        // An empty array gives toIndex -1, so checkBounds sees 0 > -1 and throws
        // IllegalArgumentException instead of returning.
        sort(t, 0, t.length-1);
    
    }
    

    public static void sort(Object[] t, int fromIndex, int toIndex) {

        // quickSort and partition do no range checks of their own, so this call is the only guard
        // against bad indices from callers.
        checkBounds(t.length, fromIndex, toIndex);
        
        quickSort(t, fromIndex, toIndex);
        
    }
    

    public static void sort(Object[] t, Comparator comparator) {

        sort(t, 0, t.length-1, comparator);
    
    }
    

    public static void sort(Object[] t, int fromIndex, int toIndex,
								Comparator comparator) {

        checkBounds(t.length, fromIndex, toIndex);
        
        quickSort(t, fromIndex, toIndex, comparator);
        
    }
    
    
    // +-----------------------------------------------+
    // | Check bounds of tables when sort is asked       |
    // +-----------------------------------------------+
    private static void checkBounds(int length, int fromIndex, int toIndex) {

        // The order of tests decides which exception is thrown: (5, 2) on a length-3 array reports
        // IllegalArgumentException, not an index error. fromIndex == toIndex passes, and that
        // one-element range is then left as is.
        if (fromIndex > toIndex) {
			throw new IllegalArgumentException(
				"fromIndex(" + fromIndex + ") > toIndex(" + toIndex+")");
		}
        if (fromIndex < 0)	{
			throw new ArrayIndexOutOfBoundsException(fromIndex);
		}
        if (toIndex >= length)	{
			throw new ArrayIndexOutOfBoundsException(toIndex);
		}

    } 
    

// +----------------------------------------------------+
// | PRIVATE insertSort and variants                 	|
// +----------------------------------------------------+

    private static void insertSort(Object[] t) {

        insertSort(t, 0, t.length-1);
    
    }
    

    private static void insertSort(Object[] t, int fromIndex, int toIndex){

        Object    c = null;
        int       p = 0;
 
        checkBounds(t.length, fromIndex, toIndex);

        // Each t[i] is lifted into c, larger predecessors shift one slot right, and c drops into
        // the gap. With [3,1,2] the first pass gives [1,3,2] and the second gives [1,2,3]. Equal
        // elements keep their order because only a strictly positive compare moves them.
        for (int i = fromIndex+1; i <= toIndex; i++) {
            c = t[i];
            for (p = i-1; (p >= fromIndex) && 
					((Comparable)t[p]).compareTo(c) > 0; p--) {
					
                t[p+1] = t[p];
            }
            // The inner loop stops one slot below the gap, hence p+1; when c is the smallest, p
            // ends at fromIndex-1 and c lands at fromIndex.
            t[p+1] = c;
        }

    }
    

    private static void insertSort(Object[] t, Comparator comparator) {

        insertSort(t, 0, t.length-1, comparator);

    }
    
    
    private static void insertSort(Object[] t, int fromIndex, int toIndex,
								Comparator comparator){

        Object    c = null;
        int       p = 0;
 
        checkBounds(t.length, fromIndex, toIndex);

        for (int i = fromIndex+1; i <= toIndex; i++) {
            c = t[i];
            for (p = i-1; (p >= fromIndex) && 
					comparator.compare(t[p], c) > 0; p--) {
					
                t[p+1] = t[p];
            }
            t[p+1] = c;
        }

    }
    

// +----------------------------------------------------+
// | PRIVATE shellSort and variants				    	|
// +----------------------------------------------------+

    private static void shellSort(Object[] t) {

        shellSort(t, 0, t.length-1);
    
    }
    
  
    private static void shellSort(Object[] t, int fromIndex, int toIndex) {

        Object    c = null;
        int       p = 0;
        int       interval = 1;
        int		size = toIndex-fromIndex+1;
        
        checkBounds(t.length, fromIndex, toIndex);

        // computing the starting interval for a shell sort 
         if (size >= 14) {
            while (interval < size) {
                interval = interval * 3 + 1;
			}
        }

        // perform the sort 
        while (interval > 0) {
            for (int i = fromIndex+interval; i <= toIndex; i++) {
                c = t[i];
                p = i - interval;
                // This is a gapped insertion: c moves back in steps of interval while the element
                // before it is larger.
                while (p>=fromIndex && ((Comparable)t[p]).compareTo(c)>0) {
                    t[p+interval] = t[p];
                    p -= interval;
                }
                t[p+interval] = c;
            }

            // Integer division ends the last pass with 1/3 = 0, so the final pass always runs with
            // gap 1.
            interval /= 3; // next step
        }

    }
    

    private static void shellSort(Object[] t, Comparator comparator) {

        shellSort(t, 0, t.length-1, comparator);
    
    }  


    private static void shellSort(Object[] t, int fromIndex, int toIndex,
								Comparator comparator) {

        Object    c = null;
        int       p = 0;
        int       interval = 1;
        int		size = toIndex-fromIndex+1;
        
        checkBounds(t.length, fromIndex, toIndex);

        // computing the starting interval for a shell sort 
         if (size >= 14) {
            while (interval < size) {
                interval = interval * 3 + 1;
			}
        }

        // perform the sort 
        while (interval > 0) {
            for (int i = fromIndex+interval; i <= toIndex; i++) {
                c = t[i];
                p = i - interval;
                while (p>fromIndex && comparator.compare(t[p], c)>0) {
                    t[p+interval] = t[p];
                    p -= interval;
                }
                t[p+interval] = c;
            }

            interval /= 3; // next step
        }

    }
 

// +----------------------------------------------------+
// | PRIVATE         quickSort and variants				|
// +----------------------------------------------------+

    private static int partition(Object[] t, int fromIndex, int toIndex) {
      
        // take the middle element and exchange it with first one
        int    i     = fromIndex+1;
        int    j     = toIndex;
        // The middle element becomes the pivot and is swapped to fromIndex, so the scan can start
        // at fromIndex+1 without meeting it. For 0..13 the middle index is 6.
        int    mid = (fromIndex+toIndex)>> 1;
        Comparable pivot = null;
        Comparable c = (Comparable)t[mid];
        t[mid] = t[fromIndex];
        t[fromIndex] = c;
      
        pivot = c;
        c = null;

        while (i < j) {
            // i skips elements no greater than the pivot, and j backs over elements no smaller
            // than it; a pair found out of place is swapped.
            while ((i<j) && (((Comparable)t[i]).compareTo(pivot)<=0)) {i++;}
            while ((i<=j) && (pivot.compareTo(t[j])<=0)) {j--;}

            if (i < j) { // exchange
                c = (Comparable)t[i];
                t[i]   = t[j];
                t[j]   = c;
            }
        }
            
        // The element at j goes to the front and the pivot takes slot j. The caller treats j as
        // the pivot's final place and leaves it out of both sub-ranges.
        t[fromIndex] = t[j];
        t[j] = pivot;

        return j;

    }
   

    private static void quickSort(Object[] t) {

        quickSort(t, 0, t.length-1);

    }
    
    
    private static void quickSort(Object[] t, int fromIndex, int toIndex) {
   
        int first = fromIndex, last=toIndex;
        int split;

        // Recursing only into the smaller side and looping on the larger keeps the recursion depth
        // logarithmic in the range size.
        while (first<last) {
			// if at most 13 elements, go for an insertSort
            if ((last-first)<=12) {
                insertSort (t, first, last);
                return;
            }

            // partition array - size is >=14 elements 
            split = partition(t, first, last);

            // invoke quickSort on remaining data
            // invoke on lesser half recursively, on remaining
            // data in this iteration
			if ((split-first) <= (last-split)) { 
				// split itself is skipped on both sides because the pivot is already in place.
				quickSort(t, first, split-1);
				first = split+1;
			} else {
				quickSort(t, split+1, last);
				last = split-1;
			}
        }

    }
    

    private static int partition(Object[] t, int fromIndex, int toIndex,
								Comparator comparator) {
      
        // take the middle element and exchange it with first one
        int    i     = fromIndex+1;
        int    j     = toIndex;
        int    mid = (fromIndex+toIndex)>> 1;
        Object pivot = null;
        Object c = t[mid];
        t[mid] = t[fromIndex];
        t[fromIndex] = c;
      
        pivot = c;
        c = null;

        while (i < j) {
            while ((i<j) && (comparator.compare(t[i], pivot)<=0)) {i++;}
            // This mirrors the Comparable partition, with the compare arguments kept in the same
            // order so both variants split alike.
            while ((i<=j) && (comparator.compare(pivot, t[j])<=0)) {j--;}

            if (i < j) { // exchange
                c = t[i];
                t[i]   = t[j];
                t[j]   = c;
            }
        }
            
        t[fromIndex] = t[j];
        t[j] = pivot;

        return j;

    }
   

    private static void quickSort(Object[] t, Comparator comparator) {

        quickSort(t, 0, t.length-1, comparator);

    }
    
    
    private static void quickSort(Object[] t, int fromIndex, int toIndex,
								Comparator comparator) {
   
        int first = fromIndex, last=toIndex;
        int split;

        while (first<last) {
			// if at most 13 elements, go for an insertSort
            if ((last-first) <= 12) {
                insertSort (t, first, last, comparator);
                return;
            }

            // partition array - size is >=14 elements 
            split = partition(t, first, last, comparator);

            // invoke quickSort on remaining data
            // invoke on lesser half recursively, on remaining
            // data in this iteration
			if ((split-first) <= (last-split)) { 
				quickSort(t, first, split-1, comparator);
				first = split+1;
			} else {
				quickSort(t, split+1, last, comparator);
				last = split-1;
			}
        }

    }

}
