package com.lanvebex.vpm.smartlock.util;

import com.lanvebex.catweb.tools.resource.Language;

import java.util.PropertyResourceBundle;

public class SmartLockLanguage extends Language{


	



	// Get an opened SmartLockLanguage instance
	// ------------------------------------------
	static SmartLockLanguage instance = new SmartLockLanguage(null, null);
	// Create the resource bundles to be used
	public static PropertyResourceBundle DocumentDirectorRB = null;
	public static PropertyResourceBundle SmartLockCommonRB = null;
	

	// Init the resource bundles used for the language support:
	static {
		// The instance field above must be initialised before this block runs, so its declaration
		// has to stay first.
		DocumentDirectorRB = instance.createResourceBundle("DocumentDirector");
		SmartLockCommonRB = instance.createResourceBundle("SmartLockCommon");
	}

	



	//SmartLockLanguage constructor for Language
	public SmartLockLanguage(String aRscRoot, String aRscRef) {
		super(aRscRoot, aRscRef);
	}
}
