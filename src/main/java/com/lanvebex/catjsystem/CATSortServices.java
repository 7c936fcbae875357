/*
 * Sorts an object array in place with a CATIComparator, ascending or descending, through
 * Arrays.sort.
 */
package com.lanvebex.catjsystem;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorting of object arrays by a CATIComparator.
 */
public class CATSortServices
{
	/**
	 * Sorts an array in place. The sort is stable: objects that compare equal keep their order.
	 * @param iAscending true for ascending order, false for descending.
	 */
	public static void sort(Object[] ioArray, final CATIComparator iComparator, final boolean iAscending)
	{
		if (ioArray == null || ioArray.length < 2)
			return;
		Arrays.sort(ioArray, new Comparator()
		{
			public int compare(Object obj1, Object obj2)
			{
				int result = iComparator.compare(obj1, obj2);
				// Descending flips the sign with signum instead of negating, because negating
				// Integer.MIN_VALUE overflows back to itself; equal objects give 0 either way and
				// keep their order.
				return iAscending ? result : -Integer.signum(result);
			}
		});
	}
}
