/*
 * Orders Date objects by their millisecond time values, comparing the longs directly. If either
 * argument is not a Date, the pair compares as equal (0).
 */
package com.lanvebex.catweb.collections;

import java.util.Date;

/**
 * Compares 2 Date objects.
 *
 */

public class DateComparator implements Comparator {

	public int compare(Object o1, Object o2) {

		if ((o1 instanceof Date) && (o2 instanceof Date)) {
			long l1 = ((Date)o1).getTime();
			long l2 = ((Date)o2).getTime();
			if (l1 < l2) { return -1; }
			if (l1 > l2) { return 1; }
			return 0;
		} else { return 0; }

	}

}
