/*
 * Header for the check-in/check-out command. It enables the command only for one document revision
 * or doc file not tied to an as-designed product specification. It labels the context menu from
 * the document's check-in state. It listens to the CATlet model's document events and reruns
 * setValidation on selection and lock updates.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

/**
 * CheckInOutInDocCATletHeader.java
 *
 *
 *  Header of the Check-In-Out command in the document CATlet
 *
 */
public class CheckInOutInDocCATletHeader extends CmdHeader implements DocumentEventListener
{
	
	private LogonEvent logon = null;
    private DocTreeNode selectedNode = null; // the selectedNode on which the command was applied
	private CheckInInformation chkInInfo = null;
	
	/**
	 * Takes the first already-selected node, so the enabled state is correct before any event
	 * arrives.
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
	 * Expects the model to exist when called.
	 */
	public void cleanup()
	{
		((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
		logon = null;
	}
	
	/**
	 * The Type null check makes untyped nodes simply disable the command.
	 */
	private void setValidation()
	{
		boolean isTypeValid = false;
		if(  selectedNode!= null 
		  && selectedNode.getXNode()!=null
		  && selectedNode.getXNode().Type != null)
		{
			String type = selectedNode.getXNode().Type;                        
			if( type.equals("ENOVIA_VPMDocumentRevision")	
				|| type.equals("ENOVIA_VPMDocFile"))
			{	
				// check in/out command is disabled for as-designed documents
				boolean isAsDesignRelated = false;
				isAsDesignRelated = AsDesignedPSUtils.isAsDesPSRelated(selectedNode);
				if(isAsDesignRelated)
					isTypeValid = false;
				else
					isTypeValid = true;
				XNode xnode = selectedNode.getXNode();
				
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
			// when no node is selected, the selected node is cleared
			if(nodes != null && nodes[0] != null)
			{
				// A multi-selection disables the command but keeps the earlier node, which
				// createCtxMenuRep still uses for its label.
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
	    case DocumentEvent.UPDATE_LOCK_NODE:
			setValidation();
		    break;
	    default:
		    break;
	    }
	}

	/**
	 * Starts from the inherited menu entry and only relabels it. V_IsCheckedIn "false" in any case
	 * gives the checkIn label and "TRUE" gives checkOut. A missing or other value gives the
	 * generic command name, and other node types keep the inherited text.
	 */
	public CmdRep createCtxMenuRep( Container targetComponent)
	{
		CmdRep ctxMenuRep = super.createCtxMenuRep(targetComponent);
		if(selectedNode == null)
			return ctxMenuRep;
		XNode xnode = selectedNode.getXNode() ;
		if(xnode == null)
			return ctxMenuRep;		
		String stateValue = null;
		if ( xnode.Type.equals("ENOVIA_VPMDocumentRevision")	|| xnode.Type.equals("ENOVIA_VPMDocFile"))
		{
		    stateValue = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", xnode);                    
		
			if(stateValue!= null && stateValue.equalsIgnoreCase("FALSE"))
				ctxMenuRep.setText(VpmLanguage.VPMProductEditorRB.getString("checkIn"));
			else if(stateValue!= null && stateValue.equalsIgnoreCase("TRUE"))
				ctxMenuRep.setText(VpmLanguage.VPMProductEditorRB.getString("checkOut"));
			else
				ctxMenuRep.setText(VpmLanguage.VPMInstanceEditorRB.getString("CheckInOutDocViewCommand"));
	    }
		return ctxMenuRep;
	}
}
