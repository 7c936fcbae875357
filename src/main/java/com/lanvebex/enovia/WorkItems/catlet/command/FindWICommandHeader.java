/*
 * Keeps the find command header's visibility, enabled state and validity in step with the server's
 * find-enhancement flag, instance view events and work-item tree selections. It starts visible
 * only when the flag is set, and it starts invalid until an event makes it valid.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 * The class holding the state handling of the find command header
 */
public class FindWICommandHeader extends TreeSelectionDependentHeader 
{

    /**
     * Create a FindWICommandHeader
     */
    public FindWICommandHeader() 
    {
        if (ENOVServerFlags.isFindEnhancementEnabled()) 
        {
            setVisible(true);
        } 
        else 
        {
            setVisible(false);
        }
        setValid(false);
        
    }

    /**
     * set Catlet specific properties. 
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
    }

    /**
     * clean all references here.
     */
    public void cleanup() {
        super.cleanup();
    }

    /**
     * this method will be notified various state changes.
     */
    public void InstancePerformed(InstanceEvent event) 
    {

        // Displaying, adding or expanding nodes, or showing the tree view, makes find valid.
        // Switching to the PDM view makes it invalid. Other events leave it unchanged.
        switch (event.getType()) 
        {
            case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
            case InstanceEvent.ADD_XNODE_IN_VIEW:
            case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:
                setValid(true);
                break;
            case InstanceEvent.SHOW_TREE_VIEW:
                setValid(true);
                break;
            case InstanceEvent.SHOW_PDM_VIEW:
                setValid(false);
                break;
            default:
                break;
        }
    }

	public void wiTreeNodeSelected(WITreeSelectionEvent aWITreeSelectionEvent) 
	{
        // The flag is checked again on each selection, so the header hides and invalidates itself
        // whenever the enhancement is off.
        if (!ENOVServerFlags.isFindEnhancementEnabled()) 
        {
            setVisible(false);
			setValid(false);
		}
		else 
        {
			// Selecting a root of type WI_TREE_ROOT that has no children disables find, since
			// there is nothing under it to search; any other node enables it.
			if(aWITreeSelectionEvent.getSelectedNode().getType().equals("WI_TREE_ROOT") && aWITreeSelectionEvent.getSelectedNode().getChildCount() <= 0)
			{
				setEnabled(false);
				setValid(false);
						
			}
			else
			{
				setEnabled(true);
				setValid(true);
			}
					
		}
		 
	}

}
