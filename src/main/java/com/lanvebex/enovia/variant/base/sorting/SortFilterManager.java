package com.lanvebex.enovia.variant.base.sorting;

import java.util.Vector;

public class SortFilterManager {
	/**
	 *	Applies the specified filters to the list using the comparator.
	 */
	public static void applyFilters(SortFilter[] filters, List list, SortFilterComparator comp) {
		// One bucket covers the whole list; each filter then refines only the runs that tied under
		// the previous filters.
		Bucket initBucket = new Bucket(list, 0, list.getSize());
		Vector bucketVec = new Vector(1);
		bucketVec.addElement(initBucket);
		int numFilters = filters.length;

		for (int i = 0; i < numFilters; i++) {
			comp.setFilter(filters[i]);
			Vector newBucketVec = new Vector(1);

			for (int j = 0; j < bucketVec.size(); j++) {
				Bucket bucket = (Bucket) bucketVec.elementAt(j);
				// Sort before splitting, because split finds runs of adjacent equal elements.
				bucket.sort(comp);
				split(bucket, comp, newBucketVec);
			}

			bucketVec = newBucketVec;

			// No ties left, so later filters could not change the order.
			if (bucketVec.size() == 0) {
				break;
			}
		}
	}

	/**
	 *	Splits the input Bucket up into one or more bucket based on the comparator
	 *	that can later be used for the next level filtering.  Only adds sub-Buckets with
	 *	more than one element.
	 */
	private static void split(Bucket bucket, Comparator comp, Vector nextBuckets) {
		int minimumLength = 2;			// Only put into next bucket vec if > 1

		Bucket newBucket = null;
		Object prevObj = null;
		int startIndex = bucket.getIndex();
		List list = bucket.getList();

		// In non-sorted case, all objects in a bucket will be put into a new bucket
		// and added into the nextBucket vector.

		for (int i = startIndex; i < startIndex + bucket.getLength(); i++) {
			Object obj = list.getElementAt(i);

			// prevObj starts as null, so the comparator must accept null. A non-null first element
			// compares as unequal and opens the first bucket.
			if (comp.compare(prevObj, obj) != 0) {
				newBucket = new Bucket(bucket.getList(), i, 0);
			}

			newBucket.incrementLength();

			// Added exactly once, when the run reaches 2; the same object keeps growing
			// afterwards. Single-element runs never enter the next level.
			if (newBucket.getLength() == minimumLength) {
				nextBuckets.addElement(newBucket);
			}

			prevObj = obj;
		}
	}
}
