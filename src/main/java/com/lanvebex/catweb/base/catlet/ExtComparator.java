/*
 * Delegates to String.compareTo, so ordering is case-sensitive, ASCII uppercase before lowercase;
 * non-String arguments throw ClassCastException.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.collections.Comparator;

/**
 * Orders the file extensions listed by the RegistrationCATlet alphabetically.
 */
class ExtComparator implements Comparator {
	/**
	 * Both objects must be extension Strings.
	 */
	public int compare(Object o1, Object o2) {
		return ((String)o1).compareTo((String)o2);
	}
}
