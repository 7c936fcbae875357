package com.lanvebex.catweb.collections;

/**
 *    
 * Compares 2 Number objects by their double values. Returns 0
 * if one of the objects is not a Number.
 *
 */

public class NumberComparator implements Comparator {

/**
 * NaN compares neither less nor greater, so it counts as equal to every number. Large longs may
 * lose precision when converted to double.
 */
public int compare(Object o1, Object o2) {

    if ((o1 instanceof Number) && (o2 instanceof Number)) {
        double b1 = ((Number)o1).doubleValue();
        double b2 = ((Number)o2).doubleValue();
        if (b1<b2) { return -1; }
        if (b1>b2) { return 1; }
        return 0;
    } else { return 0; }

}

}
