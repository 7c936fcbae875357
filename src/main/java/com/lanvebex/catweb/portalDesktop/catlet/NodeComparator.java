package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.collections.Comparator;

/**
 * Compator on tree nodes : used for the display
 */
class NodeComparator implements Comparator {
	/**
	 * Orders by leaf label, case-sensitively; a null label or an object that is not a Leaf throws.
	 */
	public int compare(Object o1, Object o2) {
		String label1 = ((Leaf)o1).getValue();
		String label2 = ((Leaf)o2).getValue();
		return label1.compareTo(label2);
	}
}
