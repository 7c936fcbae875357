/*
 * Carries an array of licence strings from its source to listeners; the array is stored and
 * returned as the same reference.
 */
package com.lanvebex.vpm1.peopleAndOrg.event;

import java.util.EventObject;

public class VPM1PeopleAndOrgLicencesEvent extends EventObject{
	
	private String[] _Licences=null;

	public VPM1PeopleAndOrgLicencesEvent(Object pSource,String[] pLicences) {

		super(pSource);
		_Licences=pLicences;		

	}

	/**
	 * @return the licences
	 */
	public String[] getLicences() {

		return _Licences;

	}

	/**
	 * @param pLicences
	 */
	public void setLicences(String[] pLicences) {

		 // Replaces the array after construction, and getLicences then returns the new one.
		 _Licences=pLicences;

	}

}
