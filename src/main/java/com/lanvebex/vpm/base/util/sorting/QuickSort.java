package com.lanvebex.vpm.base.util.sorting;

/**
 * Sorts a range in place and returns true only when an element actually moved.
 */
public class QuickSort {

  public static boolean sort(List list, int first, int length, Comparator c) {

    // don't bother to sort 0 or 1 elements
    if (length <= 1) return false;

    int pivotIndex = getPivot(list, first, length, c);
    // presume all elements are equal
    if (pivotIndex == -1) return false;

    // The pivot is the larger of the first two differing items, so the right part is never empty
    // and the recursion ends.
    Object pivot = list.getElementAt(pivotIndex);

    // put the lowest elements to the left of pivot,
    // put the highest elements to the right of pivot

    boolean hasSorted = false;
    int left = first;
    int right = first + length - 1;

    while (true) {
      // Move right down while item >= pivot
      while (c.compare(list.getElementAt(right), pivot) >= 0) {
        right--;
      }

      // Move left up while item < pivot
      while (c.compare(list.getElementAt(left), pivot) < 0) {
        left++;
      }

      // if indices have crossed, then use left as position for split
      if (left > right) {
        int split = left;

        // recursively sort the lower bucket, ie data[first] to data[split-1]
        // and then recursively sort the upper bucket, ie data[split] to data[first+length-1]
        boolean sortedOne = QuickSort.sort(list, first, split - first, c);
        if (!hasSorted && sortedOne) hasSorted = sortedOne;

        boolean sortedTwo = QuickSort.sort(list, split, length - (split - first), c);
        if (!hasSorted && sortedTwo) hasSorted = sortedTwo;

        // our recursive calls finish, so return hasSorted
        return hasSorted;
      }

      // swap data[left] and data[right]
      Object o1 = list.getElementAt(left);
      Object o2 = list.getElementAt(right);
      // Equal items are not swapped, so the true result reports only real moves.
      if (c.compare(o1,o2) != 0) {
        list.setElementAt(o2, left);
        list.setElementAt(o1, right);
        hasSorted = true;
      }
    }

  }

  /**
   * Returns the index of the larger of the first item and the first one that differs from it, or
   * -1 when all are equal.
   */
  private static int getPivot(List list, int first, int length, Comparator c) {
    // go thru all items in this block, checking that they are all equal
    int end = first + length;
    for (int i = first + 1; i < end; i++) {
      int cmp = c.compare(list.getElementAt(first), list.getElementAt(i));
      if (cmp < 0) {
        return i; // bigger than first
      } else if (cmp > 0) {
        return first; // smaller than first
      }
    }
    return -1; // all the same
  }
}
