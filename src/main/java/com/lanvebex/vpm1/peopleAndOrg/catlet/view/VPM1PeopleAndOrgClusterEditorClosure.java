/*
 * Lets a window's close box cancel a cluster editor by sending the editor's own cancel action
 * instead of using separate closing logic.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Treats closing the editor window as a cancel action
class VPM1PeopleAndOrgClusterEditorClosure extends WindowAdapter
{
	private final VPM1PeopleAndOrgClusterEditor clusterEditor;

	VPM1PeopleAndOrgClusterEditorClosure(VPM1PeopleAndOrgClusterEditor clusterEditor)
	{
		this.clusterEditor = clusterEditor;
	}

	public void windowClosing(WindowEvent e)
	{
		// The event's source is this adapter, not a button, so the editor must handle it by its
		// "NewObjectCancel" command.
		ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "NewObjectCancel");
		clusterEditor.actionPerformed(evt);
	}
}
