package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.graph.GraphStatus;
import com.lanvebex.catweb.project.driverIF.HasAttributeIF;

import java.util.Vector;

/**
 * Quicksort over a Vector that reorders it in place; every element must implement HasAttributeIF
 * and return a GraphStatus for the attribute.
 */
public class StatusSorter extends Sorter {
	public StatusSorter() {
		super();
	}   

	/**
	 * sorts a container of sortable objects with regard to an order (inf to sup, or sup to inf) and an attribute
	 *
	 * @param		v, a Container of Vector
	 * @param		asc, a boolean value
	 * @param		attribute, a String
	 * @return		a sorted Container of Vector
	*/
	public Vector sortBy(Vector v,boolean asc, String attribute) {
		// An empty vector gives d = -1, so the d <= g guard returns it unchanged.
		return sortBy(v,0,v.size()-1,asc,attribute);
	}

	private Vector sortBy(Vector v,int g, int d, boolean asc, String attribute) {
		int 	i = g;
		int 	j = d;
		// A range with zero or one element is already sorted.
		if (d <= g ) return v;
		GraphStatus tmp;
		// The pivot is the middle element's value, read once, so the swaps below do not move it.
		tmp = (GraphStatus) ((HasAttributeIF)v.elementAt((g+d)/2)).getAttribute(attribute);
		while ( i<=j ){
			if(asc) {
				while((i<d) &&  ((GraphStatus) ((HasAttributeIF)v.elementAt(i)).getAttribute(attribute)).compareTo(tmp) < 0) i++;
				while((j>g) &&  ((GraphStatus) ((HasAttributeIF)v.elementAt(j)).getAttribute(attribute)).compareTo(tmp) > 0) j--;
			} else {
				while((i<d) &&  ((GraphStatus) ((HasAttributeIF)v.elementAt(i)).getAttribute(attribute)).compareTo(tmp) > 0) i++;
				while((j>g) &&  ((GraphStatus) ((HasAttributeIF)v.elementAt(j)).getAttribute(attribute)).compareTo(tmp) < 0) j--;
			}
			
			// Once i and j cross, [g..j] sorts before the pivot and [i..d] after it.
			if (i<=j) {
				swap(v,i,j);
				i++;
				j--;
			}
		}
		if (g<j) v = sortBy(v,g,j,asc,attribute);
		if (i<d) v = sortBy(v,i,d,asc,attribute);

		return v;
	}
	
}
