/*
 * Asks for the application of a new process (VPM, external or process group) and opens a process
 * editor for it. The kinds double as their own labels.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.Frame;

/**
 * Creation of a process: the user chooses its application (VPM, external,
 * process group), then edits the process.
 */
public class VPM1PeopleAndOrgProcessType extends VPM1PeopleAndOrgTypeDialog
{
	public VPM1PeopleAndOrgProcessType(Frame owner)
	{
		super(owner, VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application"),
			new String[] { vpmTypeServices.ApplicationVPM, vpmTypeServices.ApplicationExtern, vpmTypeServices.ApplicationProcessGroup },
			new String[] { vpmTypeServices.ApplicationVPM, vpmTypeServices.ApplicationExtern, vpmTypeServices.ApplicationProcessGroup });
	}

	protected VPM1PeopleAndOrgObjectEditor createEditor(String kind)
	{
		// The chosen application goes to the editor, which passes it with the process type to the
		// listener when it fetches the form attributes.
		return new VPM1PeopleAndOrgObjectEditor(_owner, vpmTypeServices.process_type, kind);
	}
}
