package com.lanvebex.vpm.base.util.sorting;

/**
 *
 * <b>Class Description</b><br>
 * <p>
 * This class represents a single filter; it consists
 * of an attribute and whether the sort is ascending.
 * <p>
 *
 */
public class SortFilter {

  protected Object attr;
  protected boolean ascending;

  public SortFilter(String attr) {
    this(attr, true);
  }

  public SortFilter(Object attr, boolean ascending) {
    this.attr = attr;
    this.ascending = ascending;
  }

  public boolean isAscending() {
    return ascending;
  }

  public Object getAttribute() {
    return attr;
  }

  public String toString() {
    return "[attr="+getAttribute()+", asc="+isAscending()+"]";
  }

}
