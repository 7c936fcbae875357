package com.lanvebex.vpm.base.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Point;

import org.junit.Test;

/**
 * The table of the product editors: a line chosen as a click or a find chooses it.
 */
public class CATTableTreeTest {

	@Test
	public void aLineWithAHiddenCellIsNotSelectedAndKeepsTheColoursOfItsCells() {
		// Two lines of two cells; the first cell of the second line is hidden, as the tree cell of
		// a node under a collapsed one is.
		CATTableTree table = new CATTableTree(2, 2);
		((Cell) table.getRow(1).elementAt(0)).setVisible(false);
		CATCell shown = (CATCell) table.getRow(1).elementAt(1);

		// The line chosen: it holds a hidden cell, so it is not selected, and its cells keep the
		// colours they had.
		table.operateSelection(new Point(0, 1), false, false);
		assertFalse(shown.isSelected());
		assertEquals(Color.black, shown.getForeground());
	}
}
