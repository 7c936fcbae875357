/*
 * Change-status command for the document tree. It hands the first selected node's XNode to the
 * inherited status-change flow, titled as a folder or document, and writes the changed XNode back
 * into that tree node.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * ChangeFolderDocInDocCATletStatus.java
 *
 *
 *  Represent the command to access the change status model to change state of an object in the document catlet
 *
 */


public class ChangeFolderDocInDocCATletStatus extends ChangeStatusCommand
{
	private DocTreeNode selectedNode;
	
	/**
	 * Only the first of several selected nodes is used. statusChanged relies on the node recorded
	 * here.
	 */
	protected XNode[] getSelectedElements() 
	{
		if(((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() != null)
		{
			selectedNode = ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2()[0];
			
			XNode[] oneNode = new XNode[1];
			oneNode[0] = selectedNode.getXNode();
			return oneNode ;
		}
		
		return null;
	} 

	protected String[] getTitles() 
	{
		String [] titles = new String[1];
		titles[0] = VpmLanguage.VPMDocumentRB.getString("FolderOrDocument");
		return titles ;
	}

	protected void statusChanged(XNode xnode)
	{
		if(xnode != null)
		{
			this.selectedNode.setXNode(xnode);
		}
	}
	
	protected boolean canChangeStatus(String type)
	{
		return true;
	}
}
