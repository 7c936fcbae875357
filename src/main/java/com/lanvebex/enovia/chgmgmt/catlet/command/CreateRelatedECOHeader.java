package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * Header that enables the add-related-ECO command from the ECO tree selection.
 */
public class CreateRelatedECOHeader extends com.lanvebex.enovia.chgmgmt.catlet.command.TreeSelectionDependentHeader
{
    private Trace   ECOTrace =  Trace.getInstance("ECOTrace");
    private ECOTreeNode enode= null;

    public CreateRelatedECOHeader()
    {
    } 
    
    /**
    * Enables the command only for a single selected ECO or related ECO root node
    * of a not released ECO.
    * 
    * @param e the event which occurred
    */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
    {   
    	ECOTrace.println("++++++++++ CreateRelatedECOHeader is called!!!  ++++++++++", 5);
         
	    ECOTreeNode  currNode = e.getSelectedNode();
		enode = currNode;
    	String theType = currNode.getType();
    	ECOTrace.println("The node type is " + theType, 5);
    	   	
	    // get the rootnode : ENOVIA_ECO
    	   ECOTreeNode   rootnode = currNode; 
    	   // Unlike the effectivity header, this loop can end with rootnode null when no ECO
    	   // ancestor exists, and the release check below then dereferences null.
    	   while( !rootnode.getType().equals("ENOVIA_ECO") )
    	   {
				rootnode = (ECOTreeNode)rootnode.getParent();
				if(rootnode == null)
					break; 
	   }
       
    	ECOTreeNode[] selected = null;
    	 
    	 if(e.getSource() instanceof ECOTreeSubModel)
		 {
		 	ECOTreeSubModel ecotmodel = (ECOTreeSubModel)e.getSource();
		 	selected = ecotmodel.getSelectedNodes();
		 }
    	 
	    // Allowed on the ECO node or its related-ECO root, only for an unreleased ECO with exactly
	    // one node selected.
	    boolean valid = (e.getSelectedNode().getType().equals("ENOVIA_ECO")||e.getSelectedNode().getType().equals("ECO_RELATEDEC_ROOT")) && !rootnode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE") && selected != null && selected.length == 1;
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
    	// enode is set by ecoTreeNodeSelected; a context menu built before any selection keeps the
    	// default text.
    	if (enode != null && enode.getType().equals("ENOVIA_ECO") && (cmd != null))
    		cmd.setText(EnoviaLanguage.ChangeManagementRB.getString("CtxRelECO"));
    	return cmd;
    }
}
