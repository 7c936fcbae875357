/*
 * Offers the standard and the cluster datagroup kinds, then opens a datagroup editor of the chosen
 * kind, using the cluster editor for clusters.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.Frame;

/**
 * Creation of a datagroup in cluster mode: the user chooses a standard
 * datagroup or an application cluster, then edits it.
 */
public class VPM1PeopleAndOrgDatagroupType extends VPM1PeopleAndOrgTypeDialog
{
	public VPM1PeopleAndOrgDatagroupType(Frame owner)
	{
		super(owner, VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle"),
			new String[] { vpmTypeServices.ApplicationStandard, vpmTypeServices.ApplicationCluster },
			new String[] { vpmTypeServices.ApplicationStandard, vpmTypeServices.ApplicationCluster });
	}

	protected VPM1PeopleAndOrgObjectEditor createEditor(String kind)
	{
		// kind comes from the kinds array given to the super constructor, so it is the very
		// constant tested here. A cluster gets the editor with its own closing handler; any other
		// kind gets the plain editor.
		if (kind == vpmTypeServices.ApplicationCluster)
			return new VPM1PeopleAndOrgClusterEditor(_owner, vpmTypeServices.datagroup_type, kind);
		return new VPM1PeopleAndOrgObjectEditor(_owner, vpmTypeServices.datagroup_type, kind);
	}
}
