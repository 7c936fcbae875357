package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.HasAttributeIF;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;

import java.util.StringTokenizer;
import java.util.Vector;

/**
* Class to filter Start values, by using the CompareOperatorIF.
* Also allow to get an array of Start found in the filtered Vector.
* Note: XFormat is used while filtering and getting formatText.
* <br><b>Role</b>: Implementation of FilterIF. <br>
* <b>Use</b>: Plug this instance to the ColumnCatlet, by using the method setFilter().
* @see com.lanvebex.catweb.project.catlet.ColumnCatlet
* @see com.lanvebex.catweb.project.catlet.ColumnCatlet#setFilter
*/

///////////////////////////////////////////////////////////////////////////

public class StartDateFilter implements FilterIF {
	// String
	private String strStart = ProjectLanguage.getWidgetsString("Str_start").toLowerCase();
	/**
	 * This keyword is listed first in patterns and maps to the current date in getObject.
	 */
	String today = new String ("TODAY");

	///////////////////////////////////////////////////////////////////////////

	public Vector filterBy (Vector xHasAttrs, int xOperator, String xString) {
		// Generate a Vector
		Vector aVector = new Vector();
		// Get the date to compare with
		CATDate aStartDate = getObject(xString);
		// Get the correct items regarding the operator
		for (int i=0; i<xHasAttrs.size(); i++) {
			// Every item must expose a CATDate under the start key; a missing value throws on
			// comparison.
			HasAttributeIF aHasAttr = (HasAttributeIF)xHasAttrs.elementAt(i);
			// Get the start date
			CATDate catDate = (CATDate)aHasAttr.getAttribute(strStart);
			// Check the operator
			switch (xOperator) {
				// EQUAL
				case 0 : if (catDate.getFormatText(CATDate.Xformat).compareTo(aStartDate.getFormatText(CATDate.Xformat)) == 0) aVector.addElement(aHasAttr);
					break;
				// INFERIOR
				case 1 : if (catDate.before(aStartDate)) aVector.addElement(aHasAttr);
					break;
				// SUPERIOR
				case 2 : if (catDate.after(aStartDate)) aVector.addElement(aHasAttr);
					break;
				// DEFAULT
				default : break;
			}
		}
		// Send
	  	return aVector;
	}

	///////////////////////////////////////////////////////////////////////////

	public String[] patterns (Vector xHasAttrs) {
		// Generate a Vector
		Vector aVector = new Vector();
		// Add Today
		aVector.addElement(today);
		// Sort the xHasAttrs
		xHasAttrs = new CalendarSorter().sortBy(xHasAttrs, true, strStart);
		// Walk through them
		for (int i=0; i<xHasAttrs.size(); i++) {
			// Get the start date of i
			CATDate catDate = (CATDate)((HasAttributeIF)xHasAttrs.elementAt(i)).getAttribute(strStart);
			// Items come in ascending date order, so after "TODAY" the distinct formatted dates
			// stay in chronological order.
			String catDateString = catDate.getFormatText(CATDate.Xformat);
			// Check the duplicate
			if (aVector.contains(catDateString)==false) aVector.addElement(catDateString);
		}
		// Get a String array
		String[] aStringArray = new String[aVector.size()];
		aVector.copyInto(aStringArray);
		// Return the array
	  	return aStringArray;
	}

	///////////////////////////////////////////////////////////////////////////

	private CATDate getObject (String xString) {
		// Any string other than the keyword must be month.day.year separated by dots, for example
		// "3.15.2004".
		if (xString.compareTo(today)==0) {
			return new CATDate();
		}
		// Generate a string tokenizer
		StringTokenizer stringTokenizer = new StringTokenizer (xString, ".", false);
		// Get month
		int month = new Integer(stringTokenizer.nextToken()).intValue();
		// Get day
		int day = new Integer(stringTokenizer.nextToken()).intValue();
		// Get year
		int year = new Integer(stringTokenizer.nextToken()).intValue();
		// Create a CATDate
		return new CATDate (year, month-1, day);
	}
}
