package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphStatus;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;

import java.util.Vector;

/**
* Class to filter Status values, by using the CompareOperatorIF.
* Also allow to get an array of Status found in the filtered Vector.
* <br><b>Role</b>: Implementation of FilterIF. <br>
* <b>Use</b>: Plug this instance to the ColumnCatlet, by using the method setFilter().
* @see com.lanvebex.catweb.project.catlet.ColumnCatlet
* @see com.lanvebex.catweb.project.catlet.ColumnCatlet#setFilter
*/

///////////////////////////////////////////////////////////////////////////

public class StatusFilter implements FilterIF {
	// ProjectStatus
	private ProjectStatus statusObject = null;
	// String
	private String strStatus = ProjectLanguage.getWidgetsString("Str_status").toLowerCase();

	///////////////////////////////////////////////////////////////////////////

	public Vector filterBy (Vector xGraphActions, int xOperator, String xString) {
		// Generate a Vector
		Vector aVector = new Vector();
		// Get the status to compare with
		GraphStatus aProjectStatus = getObject(xString);
		// Get the correct GraphAction regarding the operator
		for (int i=0; i<xGraphActions.size(); i++) {
			// Status is read from GraphAction.status(), not through an attribute key as in the
			// other filters.
			GraphAction aGraphAction = (GraphAction)xGraphActions.elementAt(i);
			// Get its status
			GraphStatus gStatus = aGraphAction.status();
			// Check the operator
			switch (xOperator) {
				// EQUAL
				case 0 : if (gStatus.compareTo(aProjectStatus) == 0) aVector.addElement(aGraphAction);
					break;
				// INFERIOR
				case 1 : if (gStatus.compareTo(aProjectStatus) < 0) aVector.addElement(aGraphAction);
					break;
				// SUPERIOR
				case 2 : if (gStatus.compareTo(aProjectStatus) > 0) aVector.addElement(aGraphAction);
					break;
				// DEFAULT
				default : break;
			}
		}
		// Send
	  	return aVector;
	}

	///////////////////////////////////////////////////////////////////////////

	public String[] patterns (Vector xGraphActions) {
		// Generate a Vector
		Vector aVector = new Vector();
		// Sort the xGraphActions
		xGraphActions = new StatusSorter().sortBy(xGraphActions, true, strStatus);
		// Walk through them
		for (int i=0; i<xGraphActions.size(); i++) {
			// Get its status
			ProjectStatus gStatus = (ProjectStatus)((GraphAction)xGraphActions.elementAt(i)).status();
			// Keep the first status, used later to parse filter values
			if (i==0) statusObject = gStatus;
			// Get the text
			String aString = gStatus.getText();
			// Texts follow sorted status order, and duplicates are dropped so each status appears
			// once.
			if (aVector.contains(aString)==false) aVector.addElement(aString);
		}
		// Get a String array
		String[] aStringArray = new String[aVector.size()];
		aVector.copyInto(aStringArray);
		// Return
	  	return aStringArray;
	}

	///////////////////////////////////////////////////////////////////////////

	private GraphStatus getObject (String xString) {
		// Parsing is delegated to a status instance so filter text becomes the same GraphStatus
		// type as the items.
		return statusObject.parse(xString);
	}
}
