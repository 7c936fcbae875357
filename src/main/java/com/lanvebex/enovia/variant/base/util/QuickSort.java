package com.lanvebex.enovia.variant.base.util;

import java.util.Vector;

/**
 * This class can be used to sort <I>Vector</I> or <I>array[]</I> objects.
 *
 */

public class QuickSort {

   /**
    * The default AscendComparator.
    * The toString method is compared as String.
    */

   public static final QComparator qAscendComparator =
      new QComparator(true);

   /**
    * The default DescendComparator.
    */

   public static final QComparator qDescendComparator =
      new QComparator(false);

   /**
    * Initiates the sorting of a <I>Vector</i> of <I>Objects</i>.
    *
    * @param qvc        the Vector of Objects.
    *
    * @param ascending  if <B>true</B>, sorts in ascending order; otherwise, sorts in descending order.
    *
    * @return           if elements were reordered, returns <B>true</B>; otherwise returns <B>false</B>
    */

   public static boolean sort(Vector qvc, boolean ascending) {
      // Locks the Vector so other code that synchronises on it cannot change it while it is copied
      // and refilled.
      synchronized (qvc) {

         int vcSize = qvc.size();

         if (vcSize <= 0) {
            return (false);
         }
         Object[] qdArr = new Object[vcSize];

         qvc.copyInto(qdArr);
         boolean retVal = sort(qdArr, ascending);
         // The Vector is only rewritten when the array order actually changed.
         if (retVal) {
            qvc.removeAllElements();
            for (int i = 0; i < vcSize; i++) {
               qvc.addElement(qdArr[i]);
            }
         }
         return (retVal);
      }
   }

   /**
    * Initiates the sorting of an array of <I>Objects</I>.
    *
    * @param qOArr      the array of Objects.
    *
    * @param ascending  if <B>true</B>, sorts in ascending order; otherwise, sorts in descending order.
    *
    * @return           if elements were reordered, returns <B>true</B>; otherwise returns <B>false</B>
    */

   public static boolean sort(Object[] qOArr, boolean ascending) {
      if (ascending) {
         return (sort(qOArr, 0, qOArr.length, qAscendComparator));
      } else {
         return (sort(qOArr, 0, qOArr.length, qDescendComparator));
      }
   }


   /**
    * Initiates the sorting of an array of <I>Object</I>s, using the specified QComparator.
    * @param qOArr        the list of Objects.
    * @param qComparator  the QComparator used to compare Objects.
    * @return             if elements were reordered, returns <B>true</B>; otherwise returns <B>false</B>
    *
    * @see QComparator#compare(Object,Object)
    */
   public static boolean sort(Object[] qOArr, QComparator qComparator) {
      return (sort(qOArr, 0, qOArr.length, qComparator));
   }

   /**
    * Sorts a subset of an array of <I>Object</I>s beginning at a specified start index, using the specified QComparator.
    * <P>
    * The <I>sort</I> method is recursive.
    * @param qOArr        the list of Objects.
    * @param starts       the starting index into the Object array to begin sorting.
    * @param count        the number of elements to sort, starting at the <i>starts</i> index.
    * @param qComparator  the QComparator used to compare Objects.
    * @return             if elements were reordered, returns <B>true</B>; otherwise returns <B>false</B>
    *
    * @see QComparator#compare(Object,Object)
    */

   public static boolean sort(Object[] qOArr, int starts, int count, QComparator qComparator) {
      // Ranges of zero or one element are already sorted, which is where the recursion stops.
      if (count <= 1) { //nothing to do
         return false;
      }

      // -1 means every element compares equal to the first, so the range is already in order.
      int pvt = getPivot(qOArr, starts, count, qComparator);
      if (pvt == -1) {
         return false;
      }

      boolean retVal = false;
      Object pivot = qOArr[pvt];

      int left = starts;
      int right = starts + count - 1;

      while (left <= right) {
         // Elements smaller than the pivot are swapped to the left; the range is split at left,
         // with smaller elements before it and the rest after.
         if (qComparator.compare(qOArr[right], pivot) < 0) {
            // This scan stops because the element at right is smaller than the pivot, so left
            // never passes right without a stop point.
            while (qComparator.compare(qOArr[left], pivot) < 0) {
               left++;
            }
            if (left <= right) {
               retVal = true;
               Object temp = qOArr[left];
               qOArr[left++] = qOArr[right];
               qOArr[right--] = temp;
            }
         } else {
            right--;
         }
      }
      // Both halves are always sorted; the result is true if either this pass or a sub-sort moved
      // anything.
      boolean ret2 = sort(qOArr, starts, left - starts, qComparator);
      if (!retVal && ret2) {
         retVal = ret2;
      }
      ret2 = sort(qOArr, left,
         count - (left - starts), qComparator
      );
      if (!retVal && ret2) {
         retVal = ret2;
      }
      return retVal;
   }   //sort

   /**
    * Returns the first index whose element differs from the range's first element, picking the
    * larger of the two, e.g. {"b","b","a"} gives index 0. Choosing the larger element makes both
    * parts non-empty, so the recursion always ends.
    */
   private static int getPivot(
      Object[] qOArr,
      int starts,
      int count,
      QComparator qComparator) {
      int end = starts + count;
      int pvt = starts + 1;
      while (pvt < end) {
         int result = qComparator.compare(qOArr[starts], qOArr[pvt]);
         if (result < 0) {
            return pvt;
         }
         if (result > 0) {
            return starts;
         }
         pvt++;
      }
      return -1;
   }
}
