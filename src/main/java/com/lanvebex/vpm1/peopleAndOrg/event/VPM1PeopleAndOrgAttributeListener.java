/*
 * Single no-argument callback, so listeners receive no event, source or data.
 */
package com.lanvebex.vpm1.peopleAndOrg.event;

import java.util.EventListener;

public interface VPM1PeopleAndOrgAttributeListener extends EventListener {

	public void handleAttributeValuation();
	
}
