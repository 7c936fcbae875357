package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;

/**
 * This class is the driver for LightVPM1.
 * It doesn't display Warning messages related 
 * to the stopCommand.
 *
 */

public class LightVPM1Driver
	extends classicVPM1Driver
{
    /**
     * Creates a new LightVPM1Driver.
     * No warning message box is displayed
     * if we try to Stop a process when nodes are 
     * loading (displayStopWarning = false).
     */
    public LightVPM1Driver() {
		super();
		// Set after super() so the base constructor cannot reset it.
		displayStopWarning = false;
    }

	/**
	 * start the components of the Driver
	 */
	public void start(InformationObject obj) {
		System.out.println(">>>>> Starting Light VPM1 <<<<<");		
		super.start(obj);
	}
	

	/**
	 * @return the people model, with its user marked as checked.
	 */
	public SecurityIF getSecurityIF() {
		// Assumes models[0] is the vpm1PeopleModel; marks the user checked before returning it.
		vpm1PeopleModel model = (vpm1PeopleModel) models[0];
		model.setUserChecked(true);
		return model;    
	}
}
