package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.HasAttributeIF;

import java.util.Vector;

/**
 * Same quicksort as StatusSorter, but the attribute must be a String; the order is
 * String.compareTo, so it is case-sensitive.
 */
public class StringSorter extends Sorter { 
	public StringSorter() {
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
		return sortBy(v,0,v.size()-1,asc,attribute);
	}

	private Vector sortBy(Vector v,int g, int d, boolean asc, String attribute) {
		int 	i = g;
		int 	j = d;
		// An empty vector gives d = -1 and is returned unchanged.
		if (d <= g ) return v;
		String tmp;
		// A null attribute makes the compareTo calls below throw.
		tmp = (String) ((HasAttributeIF)v.elementAt((g+d)/2)).getAttribute(attribute);
		while ( i<=j ){
			if(asc) {
				while((i<d) &&  ((String) ((HasAttributeIF)v.elementAt(i)).getAttribute(attribute)).compareTo(tmp) < 0) i++;
				while((j>g) &&  ((String) ((HasAttributeIF)v.elementAt(j)).getAttribute(attribute)).compareTo(tmp) > 0) j--;
			} else {
				while((i<d) &&  ((String) ((HasAttributeIF)v.elementAt(i)).getAttribute(attribute)).compareTo(tmp) > 0) i++;
				while((j>g) &&  ((String) ((HasAttributeIF)v.elementAt(j)).getAttribute(attribute)).compareTo(tmp) < 0) j--;
			}
			
			// The swap and step are needed even when i == j, otherwise the loop would not advance.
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
