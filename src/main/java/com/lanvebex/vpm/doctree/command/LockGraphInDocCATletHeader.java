/*
 * Keeps the lock-graph command header enabled or disabled to match the document-tree selection.
 * setMasterCATlet registers the header as a listener on the CATlet's document model and runs a
 * first check. After that, selection and lock-update events re-run setValidation, which re-reads
 * the selection from the model each time, while an unselection event simply disables the header.
 * cleanup removes the listener.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

//--------------------------------------------------------------
public class LockGraphInDocCATletHeader extends CmdHeader
	implements DocumentEventListener
//--------------------------------------------------------------
{
	private LogonEvent		logon			= null;
	/**
	 * Refreshed from the model on every setValidation call.
	 */
	private DocTreeNode []	selectedNodes	= null;

	@Override
	//---------------------------------------------------------
	public void setMasterCATlet (ICATlet icatlet)
	//---------------------------------------------------------
	{
		super.setMasterCATlet (icatlet);

		if (((DocCATlet) getMasterCATlet ()).getDocumentModel () != null)
		{
			((DocCATlet) getMasterCATlet ()).getDocumentModel ().addDocumentEventListener (this);
		}

		selectedNodes = ((DocCATlet) getMasterCATlet ()).getDocumentModel ().getSelectedNodes2 ();
		logon = ((DocCATlet) getMasterCATlet ()).getLogonEvent();
		// Sets the initial state before any document event arrives.
		setValidation ();
	}

	//---------------------------------------------------------
	public void cleanup ()
	//---------------------------------------------------------
	{
		((DocCATlet) getMasterCATlet ()).getDocumentModel ().removeDocumentEventListener (this);

		logon = null;
	}

	//---------------------------------------------------------
	private void setValidation ()
	//---------------------------------------------------------
	{
		// Starts disabled; a node that passes the checks below turns it on.
		setEnabled (false);

		selectedNodes = ((DocCATlet) getMasterCATlet ()).getDocumentModel ().getSelectedNodes2 ();

		// No selection marks the header invalid, not merely disabled.
		if (selectedNodes == null || selectedNodes.length < 1)
		{
			setValid (false);
			return;
		}

		for (int i = 0; i < selectedNodes.length; i++)
		{
			DocTreeNode node = selectedNodes [i];

			// Nodes without an XNode, and types outside the seven listed below, are skipped and
			// leave the state unchanged.
			if (node == null || node.getXNode () == null)
			{
				continue;
			}

			XNode	lcs = node.getXNode ();

			if (!((lcs.Type.equals ("ENOVIA_VPMTPFolderVersion")) || (lcs.Type.equals ("ENOVIA_VPMDocumentRevision")) || (lcs.Type.equals ("ENOVIA_VPMDocFile")) || (lcs.Type.equals ("VPMBOPartInstance")) || (lcs.Type.equals ("ENOVIA_VPMPartVersion")) || (lcs.Type.equals ("VPMBOProductInstance")) || (lcs.Type.equals ("ENOVIA_VPMTOCVersion"))))
				continue;

			// Documents must be checked in
			if (lcs != null	&& (lcs.Type.equals("ENOVIA_VPMDocumentRevision") || lcs.Type.equals("ENOVIA_VPMDocFile")))
			{
				// A document revision or file whose V_IsCheckedIn is missing or FALSE (any case)
				// marks the selection invalid and ends the scan.
				String	checkedInStatus = VpmUtilities.getAttributeValue(
						"V_IsCheckedIn",
						"ENOVIA_VPMDocumentRevision",
						lcs);
				System.out.println("checkedInStatus is " + checkedInStatus);

				if (checkedInStatus == null)
				{
					setValid (false);
					return;
				}

				if (checkedInStatus.equalsIgnoreCase("FALSE"))
				{
					setValid (false);
					return;
				}
			}

			// Any one accepted node is enough to enable the header; later skipped nodes do not
			// turn it off.
			setEnabled (true);

			// The last entry in the node's Nodes array decides: a derived type of
			// ENOVIA_VPMTempoItemInstance disables the header and ends the scan.
			if (lcs.Nodes [lcs.Nodes.length - 1].DerivedType.equals ("ENOVIA_VPMTempoItemInstance"))
			{
				setEnabled (false);
				return;
			}
		}
	}

	/////////////////DOCUMENTEVENTLISTENER/////////////////////////////////
	//---------------------------------------------------------
	public void documentPerformed (DocumentEvent event)
	//---------------------------------------------------------
	{
		// Selection and lock-update events re-check the whole selection; other event types are
		// ignored.
		switch (event.getType ())
		{
			case DocumentEvent.NODE_SELECTED:
				setValidation ();
				break;
			case DocumentEvent.NODE_UNSELECTED:
				setEnabled (false);
				break;
			case DocumentEvent.UPDATE_LOCK_NODE:
				setValidation ();
				break;
		}
	}

}
