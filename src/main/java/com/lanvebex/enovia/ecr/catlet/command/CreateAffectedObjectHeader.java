package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CreateAffectedObjectHeader extends TreeSelectionDependentHeader {
		private Trace ECRTrace = Trace.getInstance("ActionTrace");
		private ECRTreeNode enode;

		/**
		 * Enabled only for a single selection made in the tree, on an ECR or its affected-object
		 * root, whose owning ECR is not released.
		 */
		public void wiTreeNodeSelected(ECRTreeSelectionEvent wievent) {
		    ECRTrace.println("++++++++++ CreateAffectedObjectHeader is called!!!  ++++++++++", 5);
		    ECRTreeNode selectedNode = wievent.getSelectedNode();
		    enode = selectedNode;
 		    String nType = selectedNode.getType();
   		    ECRTrace.println("The node type is "+nType, 5);
		
	//		
	//		The ECR Node is expected to respond to the command, even if the table cell
	//		is selected. Using the selected node type is incorrect
	//		The thenode must be from ENOVIA_ECR type. 
	//		Parental components MUST be retrieved in this case.
	
			boolean rightnode = false;
		    // Climbs to the nearest ENOVIA_ECR ancestor, stopping at the root; if none exists, the
		    // release flag is read from the root node.
		    while ( !selectedNode.getType().equals("ENOVIA_ECR") && selectedNode.getParent() != null)
	 		   selectedNode = (ECRTreeNode)(selectedNode.getParent());
		
		       ECRTreeNode[] tmpnode = null;
		       if (wievent.getSource() instanceof ECRTreeSubModel)
			        tmpnode = ((ECRTreeSubModel)wievent.getSource()).getSelectedNodes();
			  // C508_isReleased must be non-null on that node, or the check throws; an event from
			  // any other source leaves tmpnode null and disables the command.
			  if((wievent.getSelectedNode().getType().equals("ENOVIA_ECR")||wievent.getSelectedNode().getType().equals("ECR_AFF_OBJ_ROOT"))&& !(selectedNode.getStringValue("C508_isReleased").equals("TRUE")) && (tmpnode!=null) && (tmpnode.length==1))
		       rightnode = true;
		setValid(rightnode);
		setEnabled(rightnode);
	    }




    /**
     * This method is here to display in the context menu "Add Affected Object"
     * instead of Add Component.
     *
     * @param contextUI the UI that receives the new representation.
     * @return the new representation.
     */
    public CmdRep createCtxMenuRep(Container contextUI) {
        CmdRep ctxoutPut = super.createCtxMenuRep(contextUI);
        //For the GUI rep to appear in the context menu: change should be
        //made only when selnode is evaluated to "true". 
        if (enode != null && (enode.getType()).equals("ENOVIA_ECR")&&ctxoutPut!=null)
                ctxoutPut.setText(EnoviaLanguage.ECRRB.getString("CtxAffObj"));
        return ctxoutPut;
    }

}
