/*
 * Gives the sort dialog its types, each type's sortable attributes and its maximum number of
 * filter levels.
 */
package com.lanvebex.vpm.base.util.sorting;

public interface SortFilterModel {

  public Object [] getTypes();
  public Object [] getSortAttributes(Object type);
  public int getMaxFilters(Object type);

}
