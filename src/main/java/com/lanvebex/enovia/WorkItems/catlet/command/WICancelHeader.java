package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

/**
 * <B>WICancelHeader Class</B>
 *
 */

public class WICancelHeader extends TreeSelectionDependentHeader
{
    /**
     * Invoked when a WI tree node get selected.
     */
    public void wiTreeNodeSelected(WITreeSelectionEvent event) 
    {
		// A selected node is assumed to be present; a null from the event fails on the type check
		// below.
		WITreeNode node = event.getSelectedNode();
		boolean status = false;
		/*
		 Disable when either
		 -> The selected node is not an action or
		 -> the action is completed
		*/
	
		boolean isaction = ( node.getType().equals("ENOVIA_AFLAction") );
		
		if( isaction == false)
		{
			status = false;
		}
		else if(node.getStringValue("C508_isCompleted").equals("TRUE") ) 
		{	
			status = false;
		}
		else
		{
			status = true;
		}
		
        // Enabled and valid always carry the same flag, so the header is either fully usable or
        // fully off.
        setEnabled( status );
        setValid( status );
    }
}
