/*
 * Orders Boolean values with false before true. If either argument is not a Boolean, the pair
 * compares as equal (0).
 */
package com.lanvebex.catweb.collections;

/**
 * Compares 2 Booleans objects : false is 'less than' true.
 *
 */


public class BooleanComparator implements Comparator {

	public int compare(Object o1, Object o2) {

		if ((o1 instanceof Boolean) && (o2 instanceof Boolean)) {
			boolean b1 = ((Boolean)o1).booleanValue();
			boolean b2 = ((Boolean)o2).booleanValue();
			if (b1==b2) { return 0; }
			else if (b1)  { return 1; }
			else 	    { return -1; }
		} else { return 0; }

	}

}
