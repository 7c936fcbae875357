/*
 * Sorts a Vector of HasAttributeIF items in place by a String attribute with Sorter's middle-pivot
 * quicksort and returns the same Vector. The public sortBy passes the full range 0..size-1 to the
 * private overload, which partitions and recurses on each side. Order follows String.compareTo, so
 * it is lexicographic and case-sensitive; xOrder true gives ascending, false descending.
 */
package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.HasAttributeIF;

import java.util.Vector;

/**
* Class to sort items by a String attribute.
* <br><b>Role</b>: Implementation of Sorter. <br>
* <b>Use</b>: Plug this instance to the ColumnCatlet, by using the method setSorter().
* @see com.lanvebex.catweb.project.catlet.ColumnCatlet
* @see com.lanvebex.catweb.project.catlet.ColumnCatlet#setSorter
*/

///////////////////////////////////////////////////////////////////////////

public class StringSorter extends Sorter {

	///////////////////////////////////////////////////////////////////////////

	public Vector sortBy (Vector xHasAttrs, boolean xOrder, String xAttributeName) {
		// Send the sorted vector
		return sortBy (xHasAttrs, 0, xHasAttrs.size()-1, xOrder, xAttributeName);
	}

	///////////////////////////////////////////////////////////////////////////

	private Vector sortBy (Vector xHasAttrs, int xDeb, int xFin, boolean xOrder, String xAttributeName) {
		HasAttributeIF item;
		String strInf = null;
		boolean switchIt;
		int i = xDeb, j=xFin;

		if (xFin > xDeb) {
			// The pivot string comes from the middle item and is held by value, since swaps move
			// items.
			item = (HasAttributeIF)xHasAttrs.elementAt((xDeb+xFin)/2);
			strInf = (String)item.getAttribute(xAttributeName);
			while (i <= j) {
				switchIt = xOrder;
				if (switchIt) {
					while (i < xFin && ((String)((HasAttributeIF)xHasAttrs.elementAt(i)).getAttribute(xAttributeName)).compareTo(strInf)<0) i++;
					while (j > xDeb && ((String)((HasAttributeIF)xHasAttrs.elementAt(j)).getAttribute(xAttributeName)).compareTo(strInf)>0) j--;
				} else {
					while (i < xFin && ((String)(((HasAttributeIF)xHasAttrs.elementAt(i)).getAttribute(xAttributeName))).compareTo(strInf)>0) i++;
					while (j > xDeb && ((String)(((HasAttributeIF)xHasAttrs.elementAt(j)).getAttribute(xAttributeName))).compareTo(strInf)<0) j--;
				}
				if (i <= j) {
					swap (xHasAttrs,i,j);
					i++;
					j--;
				}
			}
			// Only ranges of two or more elements recurse; an empty or one-item Vector is returned
			// unchanged.
			if (xDeb < j) xHasAttrs = sortBy (xHasAttrs, xDeb, j, xOrder, xAttributeName);
			if (i < xFin) xHasAttrs = sortBy (xHasAttrs, i, xFin, xOrder, xAttributeName);
		}
		return xHasAttrs;
	}
}
