package com.lanvebex.enovia.cw_infra;

/**
 * In-place quicksort over a CMList range; the result is true only if some swap changed the order.
 */
public class CMQuickSort {

  /**
   * QuickSort est une méthode de tri un tableau utilisant la méthode divisé-pour-régner.
   *
   * @param list liste à trier.
   * @param beginIndex index de début.
   * @param size taile de la liste.
   * @param comparator comparateur utilisé pour le tir.
   * @return un <code>boolean</code>.
   */
  public static boolean sort(CMList list, int beginIndex, int size, CMComparator comparator) {
    if (size <= 1)
      return false;
    int pivotIndex = getPivot(list, beginIndex, size, comparator);
    // All elements are equal, so the range is already sorted.
    if (pivotIndex == -1)
      return false;
    Object pivot = list.getElementAt(pivotIndex);
    int findI = beginIndex;
    int findJ = (beginIndex + size) - 1;
    boolean modified = false;
    do {
      // Scans stop at an element below the pivot from the right and at one at or above it from the
      // left; the pivot, not below itself, halts the left scan.
      for (; comparator.compare(list.getElementAt(findJ), pivot) >= 0; findJ--);
      for (; comparator.compare(list.getElementAt(findI), pivot) < 0; findI++);
      if (findI > findJ) {
        boolean modifiedL = sort(list, beginIndex, findI - beginIndex, comparator);
        if (!modified && modifiedL)
          modified = modifiedL;
        modifiedL = sort(list, findI, size - (findI - beginIndex), comparator);
        if (!modified && modifiedL)
          modified = modifiedL;
         return modified;
       }
       Object valueI = list.getElementAt(findI);
       Object valueJ = list.getElementAt(findJ);
       // Equal elements are not swapped, so an unchanged list reports false and CMTreeNodeList
       // avoids needless node moves.
       if (comparator.compare(valueI, valueJ) != 0) {
         list.setElementAt(valueJ, findI);
         list.setElementAt(valueI, findJ);
         modified = true;
       }
    } while (true);
  }

  // Recherche le pivot à dicher
  private static int getPivot(CMList list, int beginIndex, int size, CMComparator comparator) {
    int endIndex = beginIndex + size;
    for (int i = beginIndex + 1; i < endIndex; i++) {
      int result = comparator.compare(list.getElementAt(beginIndex), list.getElementAt(i));
      if (result < 0)
        return i;
      if (result > 0)
        return beginIndex;
    }
    return -1;
  }
} // end CMQuickSort
