/*
 * Orders objects by comparing their toString text, optionally reversed, with special handling for
 * nulls. compare picks the operand order from the ascending flag, deals with nulls itself and
 * hands two non-null values to doCompare, which subclasses can override while keeping the null and
 * direction handling.
 */
package com.lanvebex.enovia.variant.base.sorting;

public class DefaultComparator implements Comparator {
	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	protected boolean ascending;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public DefaultComparator() {
		this(true);
	}

	public DefaultComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	/////////////////////////////////////////////////////////////////
	//	Comparator Implementation
	/////////////////////////////////////////////////////////////////
	/**
	 *	Returns 0 if obj1 and obj2 are the same, > 0 if obj1 goes after obj2, or
	 *	< 0 if obj1 goes before obj2.
	 */
	protected int doCompare(Object obj1, Object obj2) {
		// String.compareTo compares UTF-16 character values and is case-sensitive, so "B" sorts
		// before "a".
		return obj1.toString().compareTo(obj2.toString());
	}

	public int compare(Object obj1, Object obj2) {
		Object o1 = null;
		Object o2 = null;

		// Descending works by swapping the operands rather than negating the result, so nulls flip
		// too: compare(null, "x") gives -1 when ascending and 1 when descending, putting nulls
		// first or last respectively.
		if (ascending) {
			o1 = obj1;
			o2 = obj2;
		} else {
			o1 = obj2;
			o2 = obj1;
		}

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
