package com.lanvebex.vpm1.peopleAndOrg.event;

import java.util.EventListener;

/**
 * VPM1 User Dialog Listener Class
 */
public interface VPM1PeopleAndOrgLicencesListener extends EventListener{
	
	/**
	 * The selected licences come from getLicences on the event, which can be null.
	 */
	public void handleLicencesSelection(VPM1PeopleAndOrgLicencesEvent pEvent);

}
