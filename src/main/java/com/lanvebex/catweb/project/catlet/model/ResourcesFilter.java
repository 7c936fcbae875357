package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.HasAttributeIF;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class to filter Columns, by using the CompareOperatorIF.
 * Also allow to get an array of Strings encountered in the specified Vector.
 * <br><b>Role</b>: Implementation of FilterIF. <br>
 * <b>Use</b>: Plug this instance to the ColumnCatlet, by using the method setFilter().
 * @see com.lanvebex.catweb.project.catlet.ColumnCatlet
 * @see com.lanvebex.catweb.project.catlet.ColumnCatlet#setFilter
 */
public class ResourcesFilter implements FilterIF {
	// Local
	String noResource = new String ("NO RESOURCE");
	/**
	 * The attribute key is the localized widget label lowercased, so lookups depend on the current
	 * language resources.
	 */
	private String strResources = ProjectLanguage.getWidgetsString("Str_resources").toLowerCase();
	
	///////////////////////////////////////////////////////////////////////////
	
	public Vector filterBy (Vector xHasAttrs, int xOperator, String xString) {
		// Generate a Vector
		Vector aVector = new Vector();
		// Get the correct items regarding the operator
		for (int i=0; i<xHasAttrs.size(); i++) {
			// An item whose resource string holds the same matching name twice, or several names
			// that match, is added once per match, so the result can contain duplicates.
			HasAttributeIF aHasAttr = (HasAttributeIF)xHasAttrs.elementAt(i);
			// Get the Vector of strings
			Vector strResources = getStrResources((String)aHasAttr.getAttribute(this.strResources));
			// Walk through the strings
			for (int j=0; j<strResources.size(); j++) {
				// Tokens keep surrounding spaces, since only commas split them, so "a, b" yields "
				// b" and never equals "b".
				String aString = (String)strResources.elementAt(j);
				// Check the operator
				switch (xOperator) {
					// EQUAL
					case 0 : if (aString.compareTo(xString) == 0) aVector.addElement(aHasAttr);
						break;
					// INFERIOR
					case 1 : if (aString.compareTo(xString) < 0) aVector.addElement(aHasAttr);
						break;
					// SUPERIOR
					case 2 : if (aString.compareTo(xString) > 0) aVector.addElement(aHasAttr);
						break;
				// DEFAULT
					default : break;
				}
			}
		}
	  	// An unknown operator value yields an empty Vector rather than an error.
	  	return aVector;
	}

	///////////////////////////////////////////////////////////////////////////

	public String[] patterns (Vector xHasAttrs) {
		// Generate a Vector
		Vector aVector = new Vector();
		// Walk through the models
		for (int i=0; i<xHasAttrs.size(); i++) {
			// Get the HasAttributeIF
			HasAttributeIF aHasAttr = (HasAttributeIF)xHasAttrs.elementAt(i);
			// Get the Vector of strings
			Vector strResources = getStrResources((String)aHasAttr.getAttribute(this.strResources));
			// Walk through the strings
			for (int j=0; j<strResources.size(); j++) {
				// Duplicates are dropped so each resource name appears once in the pattern list.
				String aString = (String)strResources.elementAt(j);
				// Check the duplicate
				if (aVector.contains(aString)==false) aVector.addElement(aString);
			}
		}
		// Get a String array
		String[] aStringArray = new String[aVector.size()];
		// An empty input gives a zero-length array, and quickSort is then called with 0 and -1,
		// which returns it unchanged.
		aVector.copyInto(aStringArray);
		// Sort the array
		aStringArray = Sorter.quickSort(aStringArray, 0, aStringArray.length-1, true);
		// Return the array
	  	return aStringArray;
	}

	///////////////////////////////////////////////////////////////////////////

	private Vector getStrResources (String xString) {
		// Generate a vector
		Vector aVector = new Vector();
		// Generate a string tokenizer
		StringTokenizer stringTokenizer = new StringTokenizer (xString, ",", false);
		// While there are token
		while (stringTokenizer.hasMoreTokens())  {
			// Get the next token into the Vector
			aVector.addElement(stringTokenizer.nextToken());
		}
		// Send the vector
		return aVector;
	}
}
