package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

/**
 * Command to change status of a Work package object.
 * @see ChangeStatusCommand
 */

public class ChangeStatusWorkPackagePartEditor extends ChangeStatusCommand
{
	/**
	 * Both labels are inherited constants from ChangeStatusCommand, returned by getTitles() to
	 * build the status menu.
	 */
	protected static final String tablePartRef[] = {strReference,strWorkPackage};
	
	/** Local field to manage single selection */
	protected partTreeNode currentObject = null;
	
	/** Must define current xnode to change status */
	protected XNode[] xNodes = null;
	
	/** string to display */
	private String strChStatWPMess = VpmLanguage.VPMQueryRB.getString("changeStatus.InfoMessage");
	
	/** Must define current model for part to update current treeNode */
	private partEditorModel partModel = null;
	
	/** Used to verify if lock status has changed. */
	private BOLockStatus oldLockStatus = null;
	
	/**
	 * Creates a new ChangeStatusWorkPackagePartEditor object.
	 */
	public ChangeStatusWorkPackagePartEditor() 
	{
	}
	
	/**
	 * Reimplemented from {@link ChangeStatusCommand#initialize() ChangeStatusCommand.initialize()}.
	 * <BR><B>Note : </B> Keeps the part model, the displayed node and its lock status.
	 * @see ChangeStatusCommand#initialize()
	 */
	public void initialize() 
	{
		// Must run first so the base command is set up before the model and node are read from the
		// master CATlet.
		super.initialize();
		partModel = (partEditorModel) ((partEditorCATlet) getMasterCATlet()).getModel();
		// Fills xNodes, so it must run before xNodes[0] is read on the next line.
		getCurrentXNode();
		// Kept so statusChanged() can tell whether the object was unlocked before the status
		// change.
		oldLockStatus = BOLockStatusUtility.getLockStatus(xNodes[0]);
	}
	
	/** get current xnode */
	private void getCurrentXNode()
	{
		partEditorModel.partEditorTrace.println("changeStatusWPPartEditor::getCurrentXNode()");
		
		// Always one element: this command acts only on the node currently displayed.
		xNodes = new XNode[1];			
		currentObject= ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().getDisplayNode();
		xNodes[0] = currentObject.getXNode();
			
	} // end getCurrentXNode()
	
	/**
	 * Get xnodes selected for action
	 * @see ChangeStatusCommand#getSelectedElements()
	 */
	protected XNode[] getSelectedElements() 
	{
		// Sets the inherited WP_ChangeStatus flag each time the selection is asked for, before the
		// base command uses it.
		WP_ChangeStatus=true;
		return xNodes;
	}
	
	/**
	 * Not implemented returns true.
	 * @param status
	 * @see ChangeStatusCommand#canChangeStatus(String)
	 */
	protected boolean canChangeStatus(String status) 
	{
		return true;
	}
	
	/**
	 * Get titles to get menu for changing status 
	 * @see ChangeStatusCommand#getTitles()
	 */
	protected String[] getTitles() 
	{
		return tablePartRef;
	}
	
	/**
	 * @param result new xnode if status changes or null
	 * @see ChangeStatusCommand#statusChanged(XNode)
	 */
	protected void statusChanged(XNode result)
	{
		// A null result means the status did not change; only the information message is shown and
		// the tree is left as is.
		if (result == null) 
		{
			((partEditorCATlet) getMasterCATlet()).displayStatusBarMessage(strChStatWPMess);				
		}
		else
		{
			// The node now wraps the new XNode returned by the status change.
			currentObject.setUserObject(result) ;
			
			//getting the lock information 
			if(oldLockStatus != null && oldLockStatus.status.equals("unlocked"))
			{
				// Lock data is re-read only when the object was unlocked before, since the change
				// may have locked it.
				BOLockStatus lockInformationForNode = BOLockStatusUtility.getLockStatus(result);			

				//updating the part editor model with the relevant object
				partModel.getCreatedObjectLockState(lockInformationForNode) ;		
			
				// Read through currentObject after setUserObject, so it gives the lock owner of
				// the new XNode.
				String lockOwner = partModel.getLockState(currentObject.getXNode());
				
				currentObject.setLockInfo(lockOwner) ;
			}
		
		((partEditorCATlet) getMasterCATlet()).getTreeSubModel().reselectNode(currentObject) ;
		
		((partEditorCATlet) getMasterCATlet()).displayStatusBarMessage
		(VpmLanguage.VPMPartEditorRB.getString("ChangeStatusCommand.InfoMessage"));
						
		}
		
	}
}
