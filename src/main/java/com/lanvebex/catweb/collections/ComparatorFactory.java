/*
 * Keeps one shared factory, created lazily under the class lock, and maps a value class to one of
 * four comparators that the factory builds once. Every call for the same kind of class gets back
 * the same comparator object. The natural comparator is the fallback for a null class and for any
 * class the three type checks don't match.
 */
package com.lanvebex.catweb.collections;

import java.util.Date;

/**
 * Gives a default comparator for the values of a class: numbers, booleans and dates use the
 * comparators of this package, strings and other java.lang.Comparable values their own
 * ordering, values of this package's Comparable their compareTo, and any other value its
 * toString text.
 *
 */

public class ComparatorFactory {

    private static ComparatorFactory instance = null;

    private final Comparator numberComparator  = new NumberComparator();
    private final Comparator booleanComparator = new BooleanComparator();
    private final Comparator dateComparator    = new DateComparator();
    private final Comparator naturalComparator = new NaturalComparator();

    private ComparatorFactory() {
    }

    public static synchronized ComparatorFactory getInstance() {

        if (instance == null) {
            instance = new ComparatorFactory();
        }
        return instance;

    }

    /**
     * Returns the comparator for values of the given class, never null.
     */
    public Comparator getComparatorForClass(Class cl) {

        // The checks use isAssignableFrom, so subclasses count: Integer.class and BigDecimal.class
        // get the number comparator, java.sql.Timestamp.class gets the date comparator, and a null
        // class falls through to the natural one.
        if (cl != null) {
            if (Number.class.isAssignableFrom(cl))  { return numberComparator; }
            if (Boolean.class.isAssignableFrom(cl)) { return booleanComparator; }
            if (Date.class.isAssignableFrom(cl))    { return dateComparator; }
        }
        return naturalComparator;

    }

    /**
     * Orders values by their own ordering when both can be compared that way, else by their
     * toString text. A null is less than any value.
     */
    private static class NaturalComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            if (o1 == o2)    { return 0; }
            if (o1 == null)  { return -1; }
            if (o2 == null)  { return 1; }
            if (o1 instanceof Comparable) {
                return ((Comparable)o1).compareTo(o2);
            }
            // Example: compare(Integer 10, String "9") finds that "9" is not an Integer, so it
            // compares the texts "10" and "9" and returns a negative number.
            if ((o1 instanceof java.lang.Comparable) && o1.getClass().isInstance(o2)) {
                return ((java.lang.Comparable)o1).compareTo(o2);
            }
            return o1.toString().compareTo(o2.toString());

        }

    }

}
