package com.lanvebex.enovia.variant.base.sorting;

/**
 * Implementations must accept null arguments where callers pass them, as the split step does.
 */
public interface Comparator {
	/**
	 *	Returns 0 if obj1 and obj2 are the same, > 0 if obj1 goes after obj2, or
	 *	< 0 if obj1 goes before obj2.
	 */
	public int compare(Object obj1, Object obj2);
}
