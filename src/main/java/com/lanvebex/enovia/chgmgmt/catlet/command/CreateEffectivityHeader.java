package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * Header that enables the add-effectivity command from the ECO tree selection.
 */
public class CreateEffectivityHeader extends com.lanvebex.enovia.chgmgmt.catlet.command.TreeSelectionDependentHeader
{
    private Trace   ECOTrace =  Trace.getInstance("ECOTrace");

    /**
     * Remembers the last selected node so createCtxMenuRep can label the menu item.
     */
    private ECOTreeNode enode= null;
    
    public CreateEffectivityHeader()
    {
    }
    
    /**
    * Enables the command only for a single selected ECO or effectivity root node
    * of a not released ECO.
    * 
    * @param e the event which occurred
    */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
    {
    	ECOTrace.println("++++++++++ CreateEffectivityHeader is called!!!  ++++++++++", 5);
	    ECOTreeNode  currNode = e.getSelectedNode();
		enode = currNode;

	    String theType = currNode.getType();
	    ECOTrace.println("The node type is " + theType, 5);
	    
	    ECOTreeNode   rootnode = currNode;
    	// Stops at the first ENOVIA_ECO ancestor, or at the tree root if none exists.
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
    	 
    	 if(e.getSource() instanceof ECOTreeSubModel)
		 {
		 	ECOTreeSubModel ecotmodel = (ECOTreeSubModel)e.getSource();
		 	selected = ecotmodel.getSelectedNodes();
		 }
	    		 
	    boolean valid = true;
       
   	    // Allowed on the ECO node or its effectivity root, only while the owning ECO is not
   	    // released and exactly one node is selected.
   	    valid = ((e.getSelectedNode().getType().equals("ENOVIA_ECO")|| e.getSelectedNode().getType().equals("ECO_EFF_ROOT")) && !rootnode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))&& selected != null && selected.length == 1;
	    setValid(valid);
	    setEnabled(valid);
 	    
    }

    /**
	 * 
	 * Create a menu item based on the superclass method, and set the text acording to the type of the node
	 * @return a new Cmdrep, or null if the command is not valid
	 * @param ptkatat the container for which the popup is being created
	*/
	

    public CmdRep createCtxMenuRep(Container ptkatat)
    {
    	CmdRep cmd = super.createCtxMenuRep(ptkatat);
    	// On the ECO node itself the generic label is replaced by a more specific one; enode is
    	// null until a selection event has arrived.
    	if (enode != null && enode.getType().equals("ENOVIA_ECO") && (cmd != null))
    		cmd.setText(EnoviaLanguage.ChangeManagementRB.getString("CtxEff"));
    	return cmd;
    }
}
