/*
 * Asks whether a privilege is given on a process or on a profile, and opens a privilege editor
 * with that choice as its application.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.Frame;

/**
 * Creation of a privilege: the user chooses whether it is given on a
 * process or on a profile, then edits the privilege.
 */
public class VPM1PeopleAndOrgPrivilegeType extends VPM1PeopleAndOrgTypeDialog
{
	public VPM1PeopleAndOrgPrivilegeType(Frame owner)
	{
		super(owner, VPM1PeopleAndOrgLanguage.getWidgetsString("l_PrivilegeTitle"),
			new String[] { vpmTypeServices.process_type, vpmTypeServices.profile_type },
			new String[] { vpmTypeServices.process_type, vpmTypeServices.profile_type });
	}

	protected VPM1PeopleAndOrgObjectEditor createEditor(String kind)
	{
		// The chosen process or profile type is passed where the editor expects the application,
		// so it selects which privilege attributes the listener supplies.
		return new VPM1PeopleAndOrgObjectEditor(_owner, vpmTypeServices.privilege_type, kind);
	}
}
