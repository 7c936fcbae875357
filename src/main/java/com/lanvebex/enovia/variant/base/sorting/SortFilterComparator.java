package com.lanvebex.enovia.variant.base.sorting;

/**
 *	A specialized Comparator that stores Filter object.
 */
public interface SortFilterComparator extends Comparator {
	/* Sets the filter to use in comparing objects. */
	public void setFilter(SortFilter filter);
}
