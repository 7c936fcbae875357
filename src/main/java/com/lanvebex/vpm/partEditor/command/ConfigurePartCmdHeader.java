/*
 * Enables or disables the configure-part command as the part tree reports node events. The header
 * registers itself as a listener on the tree submodel when it gets its catlet and unregisters in
 * cleanup. For event types 10, 20 and 40 it recomputes the enabled state from the current
 * selection and the event's tree node, and other types leave the state unchanged.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

/**
 * Get header from view and put it enable/disable depending on selected nodes.
 * 
 */
 
public class ConfigurePartCmdHeader extends CmdHeader implements partTreeNodeEventListener
{
	/**
	 * Creates a new ConfigurePartCmdHeader object.
	 */
	public ConfigurePartCmdHeader() 
	{
		// Starts disabled until a tree event enables it.
		setEnabled(false);
		partEditorModel.partEditorTrace.println("ConfiguredPartCmdHeader::copyPartEditorHeader()");
	}
	 
    /**
     * Set local catlet to and add listener
     * @param newCATlet
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
     */
	public void setMasterCATlet(ICATlet newCATlet) 
	{
		partEditorModel.partEditorTrace.println("ConfiguredPartCmdHeader::setMasterCATlet()");
		// The listener is added after the base call so that getMasterCATlet returns the new
		// catlet.
		super.setMasterCATlet(newCATlet);
		((partEditorCATlet) getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
	}
	
	/**
	 * Cleanup local data and remove listener
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() 
	{
		partEditorModel.partEditorTrace.println("ConfiguredPartCmdHeader::cleanup()");
		// Unregistering stops later tree events from reaching this header.
		super.cleanup();
		((partEditorCATlet) getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
	}
	
	/**
	 * Change enable function depending on type of event.
	 */
	public void partTreeNodeActionPerformed(partTreeNodeEvent pTreeNodeEvent)
	{	
		partEditorModel.partEditorTrace.println("in ConfigurePartCmdHeader::partTreeNodeActionPerformed",5);
		
		int evtType = pTreeNodeEvent.getType();
		partTreeNode objectsList = null;
		// The selection is read for every event type, before the switch.
		partTreeNode[] selection = ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().getSelectedNodes();
		
		switch(evtType)
		{
			// Example: two selected part nodes and an event node locked by the current user with
			// no configuration view give enabled; the same node with a view, or locked by another
			// user, or a root node in the selection gives disabled. A null event node keeps the
			// result of the root check.
			case 10:	
				boolean isEnable = true;
				for (int i=0;i<selection.length;i++)
				{
					if (selection[i].getNode().Type.equals("PART_TREE_ROOT"))
					{
						isEnable = false;
						break;
					}
				}
				objectsList = pTreeNodeEvent.getTreeNode();
				if (isEnable && objectsList!=null)
				{
					if (objectsList.isLocked() && !objectsList.isLockedbyother())
					{
						if (objectsList.getCV() == null) 
						{
							isEnable = true;
						}
						else
						{
							isEnable = false;
						}
					}
					else
					{
						isEnable = false;
					}
				}
				setEnabled(isEnable);
				break;
			// Same rule as type 10.
			case 20:	
				isEnable = true;
				for (int i=0;i<selection.length;i++)
				{
					if (selection[i].getNode().Type.equals("PART_TREE_ROOT"))
					{
						isEnable = false;
						break;
					}
				}
				objectsList = pTreeNodeEvent.getTreeNode();
				if (isEnable && objectsList!=null)
				{
					if (objectsList.isLocked() && !objectsList.isLockedbyother())
					{
						if (objectsList.getCV() == null) 
						{
							isEnable = true;
						}
						else
						{
							isEnable = false;
						}
					}
					else
					{
						isEnable = false;
					}
				}
				setEnabled(isEnable);
				break;
			// Like the other two cases, but an ENOVIA_VPMAssemblyRelation node in the selection
			// also disables the command.
			case 40:
				isEnable = true;
				for (int i=0;i<selection.length;i++)
				{
					if (selection[i].getNode().Type.equals("PART_TREE_ROOT") || selection[i].getNode().Type.equals("ENOVIA_VPMAssemblyRelation"))
					{
						isEnable = false;
						break;
					}
				}
				objectsList = pTreeNodeEvent.getTreeNode();
				if (isEnable && objectsList!=null)
				{
					if (objectsList.isLocked() && !objectsList.isLockedbyother())
					{
						if (objectsList.getCV() == null) 
						{
							isEnable = true;
						}
						else
						{
							isEnable = false;
						}
					}
					else
					{
						isEnable = false;
					}
				}
				setEnabled(isEnable);
				break;
			default:
				break;
		}
	}
}
