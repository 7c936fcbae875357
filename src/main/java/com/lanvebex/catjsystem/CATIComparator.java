package com.lanvebex.catjsystem;

/**
 * Orders the objects sorted by CATSortServices.
 */
public interface CATIComparator
{
	/**
	 * Returns a negative number, zero or a positive number when the first object comes before,
	 * with or after the second.
	 */
	int compare(Object obj1, Object obj2);
}
