/*
 * Sort key made of an attribute object and a direction, handed to the comparator through setFilter
 * by SortFilterManager. The String constructor defaults to ascending.
 */
package com.lanvebex.enovia.cw_infra;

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
		return new StringBuffer().append("[attr=").append(getAttribute())
		.append(", asc=").append(isAscending()).append("]").toString();
	}
}
