package com.lanvebex.enovia.variant.base.util;

/**
 * Compares the order of two Objects when sorting using the <I>QuickSort</i> algorithm.
 * <P>
 * Objects are compared by their <I>toString</I> values, in ascending or
 * descending order.
 * <P>
 * @see #compare(Object,Object)
 */

class QComparator {
   private boolean ascend;

   public QComparator(boolean ascend) {
      this.ascend = ascend;
   }

   public boolean isAscending() {
      return ascend;
   }

   /**
    * For descending order the arguments are swapped, so nulls sort first when ascending and last
    * when descending.
    */
   public int compare(Object o1, Object o2) {
      Object ox;
      Object oy;

      if (ascend) {
         ox = o1;
         oy = o2;
      } else {
         ox = o2;
         oy = o1;
      }

      if ((ox == null) && (oy == null)) {
         return 0;
      }
      if (ox == null) {
         return -1;
      }
      if (oy == null) {
         return 1;
      }
      // Plain String order, so "10" sorts before "9", and upper case before lower case.
      return ox.toString().compareTo(oy.toString());

   }

   /**
    * There is no matching hashCode override, so equal comparators may hash differently.
    */
   public boolean equals(Object obj) {
      if (obj != null && obj instanceof QComparator) {
         QComparator qc = (QComparator) obj;
         return (ascend == qc.ascend);
      }
      return false;
   }
}
