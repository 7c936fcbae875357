/*
 * Enables or disables the update command in response to document selection events. setMasterCATlet
 * registers the header as a listener on the DocCATlet's document model and starts it invalid, and
 * cleanup removes that listener. On selection, isSelectionValid looks for a node of
 * document-revision or doc-file type. When it finds one, it calls enableDisableCmd, which re-reads
 * the model's whole current selection and allows the command only if the matching nodes are not
 * checked in. Unselection always makes the command invalid.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class UpdateFromCATIACommandHeader extends CmdHeader implements DocumentEventListener
{
	public UpdateFromCATIACommandHeader()
	{
		super();
		setVisible(true);
	}

	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
		setValid(false);
	}

	// The command is only enabled for document revisions or doc files that are checked out
	private boolean enableDisableCmd()
	{
		// Nodes of other types are ignored, so a selection with no matching node yields false.
		boolean enabled = false;
		DocumentModel docModel = ((DocCATlet)getMasterCATlet()).getDocumentModel();		
		DocTreeNode[] selection = docModel.getSelectedNodes2();
		for (int i = 0; i< selection.length; i++)
		{
			DocTreeNode curNode = selection[i];
			if ((curNode != null) && (curNode.getXNode() != null))
			{
				XNode x = curNode.getXNode();		

		        if (
		            x != null
		            && (sTypeMatches(x))
		        )
		        {
		            String sCheckedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn","ENOVIA_VPMDocumentRevision",x);
		            System.out.println("UpdateFromCATIACommandHeader: DocCheckedInStatus is " + sCheckedInStatus);
		            
		            // A missing attribute, or one equal to TRUE ignoring case, returns false at
		            // once even if another selected node is checked out; for example, a selection
		            // of a checked-out node followed by a checked-in one yields false.
		            if ((sCheckedInStatus == null) || sCheckedInStatus.equalsIgnoreCase("TRUE"))
		            	return false;
		            enabled = true;
		        }
			}
		}
		return enabled;
	}

	/**
	 * Reads the Type field directly, so x must be non-null; the caller checks this before calling
	 * it.
	 */
	private static boolean sTypeMatches(XNode x)
	{
		String sType = x.Type;
		return sType.equals("ENOVIA_VPMDocumentRevision")
		    || sType.equals("ENOVIA_VPMDocFile");
	}
	    
	public void cleanup()
	{
		((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
	}

	public void documentPerformed(DocumentEvent de)
	{
		switch (de.getType())
		{
			case DocumentEvent.NODE_SELECTED:
				{
					DocTreeNode[] newSelection = de.getNodes();
					setValid(isSelectionValid(newSelection));
				}
				break;
			case DocumentEvent.NODE_UNSELECTED:
				setValid(false);
				break;
		}
	}

	/**
	* Check to see if the selection is valid
	* In order to be a valid selection the node is a Docfile
	*
	* @param nodeList The new set of selected nodes
	* @return true if selection is valid, false if there is a problem
	*/
	private final boolean isSelectionValid(DocTreeNode[] nodeList)
	{
		boolean retValue = false;
		int numberOfNodes = nodeList.length;
		// An empty selection makes the command invalid.
		if (numberOfNodes == 0)
		{
			return false;
		}
		
		// The loop stops at the first node for which enableDisableCmd returns true, while null
		// entries and other types are passed over. Note that enableDisableCmd checks the model's
		// selection rather than nodeList.
		for (int i = 0; i < numberOfNodes && !retValue; i++)
		{
			if (nodeList[i] == null)
			{
				retValue = false;
			}
			else
			{
				if (nodeList[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
					|| nodeList[i].getXNode().Type.equals("ENOVIA_VPMDocFile"))
				{
					retValue = enableDisableCmd();
				}
			}
		}
		
		return retValue;
	}

	public void setVisible(boolean l)
	{
		super.setVisible(l);
	}

	public void setValid(boolean b)
	{
		super.setValid(b);
	}
}
