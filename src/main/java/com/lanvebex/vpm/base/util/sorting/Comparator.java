/*
 * Ordering contract used by the sorting code: a negative, zero or positive result.
 */
package com.lanvebex.vpm.base.util.sorting;

public interface Comparator {

  public int compare(Object o1, Object o2);

}
