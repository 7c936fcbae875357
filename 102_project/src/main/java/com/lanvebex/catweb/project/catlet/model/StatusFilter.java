package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphStatus;
import com.lanvebex.catweb.graph.SortableIF;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;

import java.util.Vector;

/**
 * Filters actions by status; patterns() must run before filterBy(), since it sets the reference
 * status that parses the pattern.
 */
public class StatusFilter implements FilterIF {
	private ProjectStatus statusObject 		= null;
	private String 		  Str_status 		= ProjectLanguage.getWidgetsString("Str_status").toLowerCase();

	public StatusFilter() {
	}

	/**
	 * filters a container of Actions with regard to a mode (0: equal, 1: lower, 2: higher) and a pattern
	 *
	 * @param		v, a Container of <Action>
	 * @param		mode, a int
	 * @param		pattern, a String
	 * @return		v2, a Container of <Action>
	 */
	public Vector filterBy(Vector v,int mode,String pattern) {
		Vector v2 = new Vector();
		// statusObject is set only by patterns(); calling filterBy first leaves it null and this
		// throws.
		GraphStatus statusFilter = getObject(pattern);
		for (int i=0; i<v.size(); i++) {
			GraphAction action = (GraphAction) v.elementAt(i); 
			SortableIF statusAction = action.status();
			// Any mode other than 0, 1 or 2 matches nothing and returns an empty vector.
			switch (mode){
				case 0 : 
					if (statusAction.compareTo(statusFilter) == 0)
						v2.addElement(action);
					break;
				case 1 : 
					if (statusAction.compareTo(statusFilter) < 0)
						v2.addElement(action);
					break;
				case 2 : 
					if (statusAction.compareTo(statusFilter) > 0)
						v2.addElement(action);
					break;
			}
		}
		
		return v2;
	}

	/**
	 * returns a sorted Container of pattern (Strings)
	 *
	 * @param		v, a Container of <Action>
	 * @return		a Container of String
	 */
	public String[] patterns(Vector v) {
		Vector patterns = new Vector();
		// The result is sorted ascending, so index 0 holds the lowest status and the pattern list
		// comes out in status order.
		Vector value = (new StatusSorter()).sortBy(v,true,Str_status);
		for (int i=0; i<value.size(); i++) {
			ProjectStatus status = (ProjectStatus) ((GraphAction) value.elementAt(i)).status();
			// Keeps the first status as the parser for later patterns; an empty vector leaves the
			// previous one in place.
			if (i==0)
				statusObject = status;

			String s = status.getText();
			// Removes duplicate texts while keeping the sorted order.
			if (!patterns.contains(s))
				patterns.addElement(s);
		}
		String[] list = new String[patterns.size()];
		patterns.copyInto(list);
		return list;
	}

	/**
	 * returns a GraphStatus
	 *
	 * @param		pattern, a String
	 * @return		GraphStatus
	 */
	private GraphStatus getObject(String pattern) {
		return statusObject.parse(pattern);
	}
}
