/*
 * Holds the abstract sortBy contract for attribute sorters and static in-place quicksorts over a
 * Vector of SortableIF, a SortableIF array and a String array, all with one partition scheme. Each
 * quickSort takes the middle element as pivot, scans inward from both ends, swaps misplaced pairs,
 * then recurses on the two leftover ranges. xOrder true sorts ascending, false descending. The
 * xDeb..xFin range is inclusive, so 0 and size-1 sort everything, and an empty input (0, -1) is
 * left as is.
 */
package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.graph.SortableIF;

import java.util.Vector;

/**
* Sorter : class describing the sorter. <br>
* <b>Role</b>: Sorter methods. A Sorter is a set of methods necessary to sort collection. <br>
* <b>Use</b> :
*  <ul>
*     <li>Subclass the Sorter class</li>
*     <li>Place the collection</li>
*     <li>Sort the vector by calling method sortBy()</li>
*  </ul>
*/

///////////////////////////////////////////////////////////////////////////

public abstract class Sorter {
	/**
	 * The subclasses shown read the attribute named xAttributeName from each HasAttributeIF item
	 * and order by it, ascending when xOrder is true.
	 */
	abstract public Vector sortBy (Vector xVector, boolean xOrder, String xAttributeName);

	///////////////////////////////////////////////////////////////////////////

	public static Vector quickSort (Vector xVector, int xDeb, int xFin, boolean xOrder) {
		int i;
		int j;
		boolean switchIt;
		SortableIF strInf = null;

		i = xDeb;
		j = xFin;
		if (xFin > xDeb) {
			// The pivot value is kept, not its index, because swaps can move the middle element
			// while partitioning.
			strInf = (SortableIF)xVector.elementAt((xDeb+xFin)/2);
			while (i <= j) {
				switchIt = xOrder;
				if (switchIt) {
					while (i < xFin && ((SortableIF)((SortableIF)xVector.elementAt(i))).compareTo(strInf)<0) i++;
					while (j > xDeb && ((SortableIF)((SortableIF)xVector.elementAt(j))).compareTo(strInf)>0) j--;
				} else {
					while (i < xFin && ((SortableIF)((SortableIF)xVector.elementAt(i))).compareTo(strInf)>0) i++;
					while (j > xDeb && ((SortableIF)((SortableIF)xVector.elementAt(j))).compareTo(strInf)<0) j--;
				}
				// Ascending [c,a,b] over 0..2: pivot a, i stays 0, j falls to 1, swap gives
				// [a,c,b] with i=1, j=0, and the right range 1..2 then becomes [a,b,c].
				if (i <= j) {
					swap (xVector,i,j);
					i++;
					j--;
				}
			}
			// After partitioning j is below i, and only ranges of two or more elements recurse.
			if (xDeb < j) xVector = quickSort (xVector, xDeb, j, xOrder);
			if (i < xFin) xVector = quickSort (xVector, i, xFin, xOrder);
		}
		return xVector;
	}

	///////////////////////////////////////////////////////////////////////////

	protected static void swap (Vector xVector, int i, int j) {
		// Swaps through insert and remove so the size ends unchanged: [A,B,C] with 0 and 2 passes
		// [C,A,B,C], [C,B,C], [C,B,A,C] to [C,B,A].
		Object a=xVector.elementAt(i);
		xVector.insertElementAt(xVector.elementAt(j),i);
		xVector.removeElementAt(i+1);
		xVector.insertElementAt(a,j);
		xVector.removeElementAt(j+1);
	}

	///////////////////////////////////////////////////////////////////////////

	public static SortableIF[] quickSort (SortableIF[] xSortables, int xDeb, int xFin, boolean xOrder) {
		int i;
		int j;
		boolean switchIt;
		SortableIF strInf = null;

		i = xDeb;
		j = xFin;
		if (xFin > xDeb) {
			// Same partitioning as the Vector version, but on array slots.
			strInf = xSortables[((xDeb+xFin)/2)];
			while (i <= j) {
				switchIt = xOrder;
				if (switchIt) {
					while (i < xFin && xSortables[i].compareTo(strInf)<0) i++;
					while (j > xDeb && xSortables[j].compareTo(strInf)>0) j--;
				} else {
					while (i < xFin && xSortables[i].compareTo(strInf)>0) i++;
					while (j > xDeb && xSortables[j].compareTo(strInf)<0) j--;
				}
				if (i <= j) {
					swap (xSortables,i,j);
					i++;
					j--;
				}
			}
			if (xDeb < j) xSortables = quickSort (xSortables, xDeb, j, xOrder);
			if (i < xFin) xSortables = quickSort (xSortables, i, xFin, xOrder);
		}
		return xSortables;
	}

	///////////////////////////////////////////////////////////////////////////

	public static String[] quickSort (String[] xStrings, int xDeb, int xFin, boolean xOrder) {
		int i;
		int j;
		boolean switchIt;
		String strInf=null;

		i = xDeb;
		j = xFin;
		if (xFin > xDeb) {
			// Strings compare by String.compareTo, so order is case-sensitive.
			strInf = xStrings[((xDeb+xFin)/2)];
			while (i <= j) {
				switchIt = xOrder;
				if (switchIt) {
					while (i < xFin && xStrings[i].compareTo(strInf)<0) i++;
					while (j > xDeb && xStrings[j].compareTo(strInf)>0) j--;
				} else {
					while (i < xFin && xStrings[i].compareTo(strInf)>0) i++;
					while (j > xDeb && xStrings[j].compareTo(strInf)<0) j--;
				}
				if (i <= j) {
					swap (xStrings,i,j);
					i++;
					j--;
				}
			}
			if (xDeb < j) xStrings = quickSort (xStrings, xDeb, j, xOrder);
			if (i < xFin) xStrings = quickSort (xStrings, i, xFin, xOrder);
		}
		return xStrings;
	}

	///////////////////////////////////////////////////////////////////////////

	protected static void swap (Object[] xObjects, int i, int j) {
		// Plain three-step exchange; i equal to j leaves the array unchanged.
		Object a=xObjects[i];
		xObjects[i]=xObjects[j];
		xObjects[j]=a;
	}
}
