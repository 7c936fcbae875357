package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 * Get header from view and put it enable/disable depending on selected nodes.
 * 
 */
 
public class ChangeStatusWorkPackagePartEditorHeader extends CmdHeader implements partTreeNodeEventListener
{
	/**
	 * Creates a new ChangeStatusWorkPackagePartEditorHeader object.
	 */
	public ChangeStatusWorkPackagePartEditorHeader() 
	{
		// Visibility is fixed once at construction from the server flag; it is not re-checked
		// later.
		if(ENOVServerFlags.isWP_AutoPromoteActivated())
		{
		    setVisible(true);
		}
		else
		{
		    setVisible(false);
		}
	}
	 
    /**
     * Set local catlet to and add listener
     * @param newCATlet
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
     */
	public void setMasterCATlet(ICATlet newCATlet) 
	{
		// The listener is registered after super.setMasterCATlet so getMasterCATlet() returns the
		// new CATlet.
		super.setMasterCATlet(newCATlet);
		((partEditorCATlet) getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
	}
	
	/**
	 * Cleanup local data and remove listener
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() 
	{
		// Removes the listener added in setMasterCATlet so the header stops receiving tree events.
		super.cleanup();
		((partEditorCATlet) getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
	}
	
	/**
	 * Change enable function depending on type of event.
	 */
	public void partTreeNodeActionPerformed(partTreeNodeEvent pTreeNodeEvent)
	{	
		partEditorModel.partEditorTrace.println("in changeStatusWPPartEditorHeader::partTreeNodeActionPerformed",5);
		
		int type = pTreeNodeEvent.getType();
		partTreeNode[] selection = null;
		
		switch(type)
		{
			// Event type 20 always disables the command.
			case 20:
				setValid(false);
				break;
			case 40:
				partTreeNode objectsList = pTreeNodeEvent.getTreeNode();
				// The selection count is checked even when the event carries no node.
				selection = ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().getSelectedNodes();
				
				// this command applies to a single selection only
				if(selection.length > 1)
				{
					// Returns at once, so the node type is not checked for multi-selection.
					setValid(false);
					return;
				}
				
				// With a null node the valid state is left unchanged.
				if (objectsList!= null)
				{
			        // Valid only for a part version that is not locked by another user.
			        if(objectsList.getType().equals("ENOVIA_VPMPartVersion") && !objectsList.isLockedbyother())
			        {
			            setValid(true);
			        }
			        else
			        {
			            setValid(false);
			        }
				}
				
				break;
				
			default:
				break;
		}
	}
}
