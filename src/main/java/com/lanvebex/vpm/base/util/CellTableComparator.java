/*
 * Boxes the int result of CellTree.compareTo as an Integer.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.base.awt.CellTree;

public class CellTableComparator {

	public CellTableComparator() {

	}

	public Integer compare(CellTree tree1, CellTree tree2) {
		return new Integer(tree1.compareTo(tree2));
	}
}
