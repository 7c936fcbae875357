/*
 * Enables a command header only when the one tracked node is a folder version, document revision
 * or document file that the current user holds locked. The tracked node starts as the first
 * selected node when the header is attached to its CATlet. It then follows the first node carried
 * by each selection event, and unselection clears it. cleanup removes the model listener.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

//--------------------------------------------------------------
public class LockSensibleFolderDocInDocCATletHeader extends CmdHeader
	implements DocumentEventListener
//--------------------------------------------------------------
{
	private LogonEvent	  logon			= null;
	/**
	 * Only one node is tracked; with several selected, only the first counts.
	 */
	private DocTreeNode	  selectedNode	= null;

	// --------------------------------------------------------
	public void setMasterCATlet (ICATlet icatlet)
	// --------------------------------------------------------
	{
		super.setMasterCATlet (icatlet);

		if (((DocCATlet) getMasterCATlet ()).getDocumentModel () != null)
		{
			((DocCATlet) getMasterCATlet ()).getDocumentModel ().addDocumentEventListener (this);
		}

		DocTreeNode [] tmpLcs = ((DocCATlet) getMasterCATlet ()).getDocumentModel ().getSelectedNodes2 ();
		// An empty or null selection leaves the node null, so the header starts disabled.
		if (tmpLcs != null && tmpLcs.length > 0)	selectedNode = tmpLcs [0];

		logon = ((DocCATlet) getMasterCATlet ()).getLogonEvent();

		setValidation ();
	}

	//---------------------------------------------------------
	public void cleanup ()
	//---------------------------------------------------------
	{
		if (((DocCATlet) getMasterCATlet ()).getDocumentModel () != null)
		{
			((DocCATlet) getMasterCATlet ()).getDocumentModel ().removeDocumentEventListener (this);
		}
		logon = null;
	}

	//---------------------------------------------------------
	private void setValidation ()
	//---------------------------------------------------------
	{
		// Disabled by default; only the locked-by-current-user case below turns it on.
		setEnabled (false);

		if (selectedNode != null	&&
			selectedNode.getXNode () != null	)
		{
			XNode	lcs = selectedNode.getXNode ();

			if (	((lcs.Type.equals ("ENOVIA_VPMTPFolderVersion"))	|| (lcs.Type.equals ("ENOVIA_VPMDocumentRevision")))	|| (lcs.Type.equals ("ENOVIA_VPMDocFile"))	)
			{
				// Enabled only when the substatus starts with "1" and the owner equals the current
				// user, ignoring case; a node without lock status, or a substatus starting with
				// "0", stays disabled.
				if (selectedNode.getLockStatus () != null)
				{
					// If the object was locked by the current user, the command is enabled
					if (selectedNode.getLockStatus ().substatus.substring (0, 1).equals ("1")	&&
						selectedNode.getLockStatus ().owner.toLowerCase ().equals (ENOVTypesManager.getCurrentUser ().toLowerCase ()) )
					{
						setEnabled (true);
						return;
					}
				}
			}
		}
	}

	/////////////////DOCUMENTEVENTLISTENER/////////////////////////////////
	//---------------------------------------------------------
	public void documentPerformed (DocumentEvent event)
	//---------------------------------------------------------
	{
		switch (event.getType ())
		{
			// Only the first node of the event is taken; a missing or null first node clears the
			// tracked node and disables the header.
			case DocumentEvent.NODE_SELECTED:
				if (event.getNodes () != null	&&
					event.getNodes ().length > 0	&&
					event.getNodes () [0] != null)
				{
					selectedNode = event.getNodes () [0];
				}
				else
				{
					selectedNode = null;
				}
				setValidation ();
				break;
			case DocumentEvent.NODE_UNSELECTED:
				selectedNode = null;
				setEnabled (false);
				break;
			// Re-checks the same tracked node, whose lock status may now differ.
			case DocumentEvent.UPDATE_LOCK_NODE:
				setValidation ();
				break;
		}
	}
}
