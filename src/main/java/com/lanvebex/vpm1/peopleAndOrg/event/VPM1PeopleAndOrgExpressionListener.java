package com.lanvebex.vpm1.peopleAndOrg.event;

import java.util.EventListener;

/**
 * VPM1 User Dialog Listener Class
 */
public interface VPM1PeopleAndOrgExpressionListener extends EventListener {
		
	/**
	 * The event holds only the new query stream, with nothing from before the change.
	 */
	public void expressionChanged(VPM1PeopleAndOrgExpressionEvent pEvent);

}
