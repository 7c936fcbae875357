/*
 * Event that carries only its source object and no further data.
 */
package com.lanvebex.vpm1.peopleAndOrg.event;

import java.util.EventObject;

public class VPM1PeopleAndOrgAttributeEvent extends EventObject {

	public VPM1PeopleAndOrgAttributeEvent(Object pSource) {
		
		super(pSource);

	}

}
