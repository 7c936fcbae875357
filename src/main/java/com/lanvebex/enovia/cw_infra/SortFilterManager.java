/*
 * Applies several sort keys in turn: the whole list is sorted by the first filter, then each run
 * of equal elements is sorted by the next filter, and so on.
 */
package com.lanvebex.enovia.cw_infra;

import java.util.Vector;

public class SortFilterManager {
	public static void applyFilters(SortFilter[] sf, CMList list, CMDefaultComparator cmp) {
		Bucket b = new Bucket(list, 0, list.getSize());
		Vector buckets = new Vector(1);
               buckets.addElement(b);

	        for(int i = 0; i < sf.length; i++) {
                      cmp.setFilter(sf[i]);
		      Vector newBuckets = new Vector(1);
	              for(int j = 0; j < buckets.size(); j++) {
                            b = (Bucket) buckets.elementAt(j);
			    b.sort(cmp);
			    split(b, cmp, newBuckets);
			    }
			buckets = newBuckets;
			// No run of two or more equal elements remains, so later filters cannot change the
			// order; an empty list also ends here.
			if(buckets.size() == 0) // already fully stripe down
				return;	
		}
		
		
	}
	    
	// collects runs of at least two equal elements into new buckets
	private static void split(Bucket b, CMDefaultComparator cmp, Vector newBuckets) {
		final int MIN_SPLIT_VALUE = 2;

		Object lastObject = null;
		Bucket target = null;
		
		int start = b.getIndex();
		CMList list = b.getList();
		for(int i = start; i < (start + b.getLength()); i++) {
			final Object currentObject = list.getElementAt(i);	
			// lastObject starts as null, so the comparator must rank null unequal to the first
			// element, or target is still null at incrementLength.
			if(cmp.compare(lastObject, currentObject) != 0) {
			    target = new Bucket(b.getList(), i, 0);
		        }
			target.incrementLength();
			// A run is added once, when it reaches two; later equal elements grow that same
			// object, so a,a,a gives one bucket of length 3 and a lone element is dropped.
			if(target.getLength() == MIN_SPLIT_VALUE) {
			    newBuckets.addElement(target);   
			    }
			lastObject = currentObject;
		}
			
	}
	
        
}
