/*
 * Orders any objects by their toString text. Nulls come first, and a flag reverses the whole
 * order.
 */
package com.lanvebex.vpm.base.util.sorting;

public class DefaultComparator implements Comparator {

  protected boolean ascending;

  public DefaultComparator() {
    this(true);
  }

  public DefaultComparator(boolean ascending) {
    this.ascending = ascending;
  }

  public void setAscending(boolean ascending) {
    this.ascending = ascending;
  }

  /**
   * Subclasses can override this to compare by something other than text; it is only ever called
   * with two non-null values.
   */
  protected int doCompare(Object first, Object second) {
    return first.toString().compareTo(second.toString());
  }

  public int compare(Object first, Object second) {
    Object o1;
    Object o2;

    // Descending swaps the operands before the null checks, so in that mode nulls end up last
    // rather than first.
    if (ascending) {
      o1 = first;
      o2 = second;
    } else {
      o1 = second;
      o2 = first;
    }

    // nulls sort before any other value
    if (o1 == null && o2 == null) {
      return 0;
    } else if (o1 == null) {
      return -1;
    } else if (o2 == null) {
      return 1;
    } else {
      return doCompare(o1, o2);
    }
  }
}
