/*
 * Enables the change-status command to match the document tree selection. It listens to the CATlet
 * model's document events, tracks one selected node, and reruns setValidation on selection and
 * lock updates. Document revisions, doc files and TOC versions qualify unless tied to an
 * as-designed product specification. Folder versions also need a lock whose substatus starts with
 * "1" and whose owner matches the current user, ignoring case.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/*
 *Class to manage the State of command
 */
public class ChangeStatusFolderDocInDocCATletHeader extends CmdHeader implements DocumentEventListener
{    
	private DocTreeNode selectedNode;
	private LogonEvent logon;
	
	public ChangeStatusFolderDocInDocCATletHeader()
	{
		super();
	}
	
	/**
	 * Listener registration and the initial selection both need the model to exist. Without a
	 * model the node stays unset and the command is disabled.
	 */
	public void setMasterCATlet(ICATlet c) 
	{
		super.setMasterCATlet(c);
		
		if(((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
			((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
		
		DocTreeNode[] nodes = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null
			? ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
		if( nodes != null)
		{
			selectedNode = nodes[0];
		}
		logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();
		setValidation();            
	}

	/**
	 * Detaches the listener added in setMasterCATlet. This is skipped when the model is gone.
	 */
	public void cleanup()
	{
		if(((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
			((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
			
			logon=null;
	}

	/**
	 * No selection, or any other type, leaves the command disabled.
	 */
	private void setValidation()
	{
		boolean isTypeValid = false;
		if(selectedNode != null && selectedNode.getXNode()!=null)
        {
			String type = selectedNode.getXNode().Type;                        
			if(type.equals("ENOVIA_VPMDocumentRevision") || type.equals("ENOVIA_VPMDocFile") || type.equals("ENOVIA_VPMTOCVersion"))
				{	
				boolean isAsDRelated=false;		
				isAsDRelated = AsDesignedPSUtils.isAsDesPSRelated(selectedNode);
			
				isTypeValid = !isAsDRelated;
				}
			if (type.equals("ENOVIA_VPMTPFolderVersion")) 
                {
             
				if(selectedNode.getLockStatus() != null &&
				   selectedNode.getLockStatus().substatus.startsWith("1") &&
				   selectedNode.getLockStatus().owner.equalsIgnoreCase( ENOVTypesManager.getCurrentUser() ))
				{
					boolean isAsDRelated=false;
					isAsDRelated = AsDesignedPSUtils.isAsDesPSRelated(selectedNode);
					
					isTypeValid = !isAsDRelated;
				}
                }
        }
		setEnabled(isTypeValid);
	}

	public void documentPerformed(DocumentEvent ev)
	{           
	    switch(ev.getType())
	    {
                case DocumentEvent.NODE_SELECTED:
                	DocTreeNode[] nodes = ev.getNodes();
                	if(nodes != null && nodes[0] != null)
                	{
	                    // A multi-selection disables the command and leaves the switch without
	                    // touching selectedNode, so the earlier node stays recorded.
	                    if(ev.getNodes().length > 1) 
	               		{
	               			setEnabled(false);
	               			break;
	               		}
                		selectedNode =  ev.getNodes()[0];
                	}
                	else
                		selectedNode = null;
	                setValidation();
	                break;                    
                case DocumentEvent.NODE_UNSELECTED:
	                selectedNode = null;
	                setEnabled(false);
	                break;
                // Lock changes can change a folder version's eligibility, so validation reruns on
                // the same selection.
                case DocumentEvent.UPDATE_LOCK_NODE:
	                setValidation();
                    break;
                default:
                    break;
	    }
	}
}
