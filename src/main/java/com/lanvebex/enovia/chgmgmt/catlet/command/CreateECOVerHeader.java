/*
 * Decides, on each tree selection event, whether this command header is enabled and valid. It
 * walks from the selected node up to the nearest ENOVIA_ECO ancestor, reads the selection from the
 * sub-model that fired the event, and sets both flags from one combined test.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class CreateECOVerHeader extends com.lanvebex.enovia.chgmgmt.catlet.command.TreeSelectionDependentHeader
{
    private Trace   ECOTrace =  Trace.getInstance("ECOTrace");
    
    public CreateECOVerHeader()
    {
    } 
    
    /**
    * Enables the command only for a single selected, released ECO node.
    * @param e the event which occurred
    */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
    {   
    	ECOTrace.println("++++++++++ CreateECOVerHeader is called!!!  ++++++++++", 5);
         
	    ECOTreeNode  currNode = e.getSelectedNode();
    	String theType = currNode.getType();
    	ECOTrace.println("The node type is " + theType, 5);
    	
	    // get the rootnode : ENOVIA_ECO
    	ECOTreeNode   rootnode = currNode; 
    	// The walk stops at the first ENOVIA_ECO node, or at the topmost ancestor if none exists,
    	// and that node's released flag is the one read.
    	while( true )
    	{
    		 if(!rootnode.getType().equals("ENOVIA_ECO"))
     	     {
     	    	 
     	    	if(rootnode.getParent() == null)
     	    		break; 
     	     	else
     	     		rootnode = (ECOTreeNode)rootnode.getParent();
     	   }
     	   else
     	   	break;
    	}
    	   
       
    	ECOTreeNode[] selected = null;
    	 
    	 // If the event comes from any other source, selected stays null and the command is
    	 // disabled.
    	 if(e.getSource() instanceof ECOTreeSubModel)
		 {
		 	ECOTreeSubModel ecotmodel = (ECOTreeSubModel)e.getSource();
		 	selected = ecotmodel.getSelectedNodes();
		 }
    	 
    	 // Example: one selected ENOVIA_ECO node whose flag is "true" in any case gives true,
    	 // while two selected nodes or a "false" flag give false.
    	 boolean valid = e.getSelectedNode().getType().equals("ENOVIA_ECO") && rootnode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE") && selected != null && selected.length == 1;
	    
	    setEnabled(valid);
	    setValid(valid);
	  
    }
}
