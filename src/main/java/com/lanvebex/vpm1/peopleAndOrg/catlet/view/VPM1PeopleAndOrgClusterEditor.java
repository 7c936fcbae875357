/*
 * Builds an object editor for a cluster datagroup whose window closing goes only to a
 * VPM1PeopleAndOrgClusterEditorClosure given this editor, not to the inherited handlers.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import java.awt.Frame;
import java.awt.event.WindowListener;

/**
 * Editor of an application cluster (a datagroup of the ApplicationCluster
 * group type): the attributes are those of the cluster, and closing the
 * window cancels the edition.
 */
public class VPM1PeopleAndOrgClusterEditor extends VPM1PeopleAndOrgObjectEditor
{
	/**
	 * @param owner the owner frame
	 * @param type the PnO type (datagroup)
	 * @param groupType the group type (application cluster)
	 */
	public VPM1PeopleAndOrgClusterEditor(Frame owner, String type, String groupType)
	{
		super(owner, type, groupType);
		// The superclass constructors have already registered a closing handler that fires the
		// cancel command. Removing every listener leaves the closure as the only one.
		WindowListener[] listeners = getWindowListeners();
		for (int i = 0; i < listeners.length; i++)
			removeWindowListener(listeners[i]);
		addWindowListener(new VPM1PeopleAndOrgClusterEditorClosure(this));
	}
}
