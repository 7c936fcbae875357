/*
 * A Comparator whose ordering is switched to a given filter before each sorting pass.
 */
package com.lanvebex.vpm.base.util.sorting;

public interface SortFilterComparator extends Comparator {

  public void setFilter(SortFilter filter);

}
