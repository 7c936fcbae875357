/*
 * Pairs a sort attribute with a direction. FilterView creates one for each combo row with a
 * non-blank choice, and SortFilterManager passes each in turn to the comparator through setFilter
 * before sorting that pass. The attribute is any object, such as the item selected in a combo box.
 */
package com.lanvebex.enovia.variant.base.sorting;

public class SortFilter {
	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	protected Object attr;
	protected boolean ascending;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public SortFilter(String attr) {
		// The String form defaults to ascending.
		this(attr, true);
	}

	public SortFilter(Object attr, boolean ascending) {
		this.attr = attr;
		this.ascending = ascending;
	}

	/////////////////////////////////////////////////////////////////
	//	Get/Set Methods
	/////////////////////////////////////////////////////////////////
	public boolean isAscending() {
		return ascending;
	}

	public Object getAttribute() {
			return attr;
	}

	/////////////////////////////////////////////////////////////////
	//	Utility Methods
	/////////////////////////////////////////////////////////////////
	/**
	 *	Returns a string representation of this object.
	 */
	public String toString() {
		// Produces text such as "[attr=Name, asc=true]", using the attribute's own toString.
		return new StringBuffer().append("[attr=").append(getAttribute()).append(", asc=").
				append(isAscending()).append("]").toString();
	}
}
