package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class CreateAttachmentHeader extends TreeSelectionDependentHeader {
		private Trace ECRTrace = Trace.getInstance("ActionTrace");
		private ECRTreeNode enode = null;

		/**
		 * Same rule as for affected objects, but the allowed second node type is ECR_ATTACH_ROOT.
		 */
		public void wiTreeNodeSelected(ECRTreeSelectionEvent wievent) {
		    ECRTrace.println("++++++++++ CreateAttachmentHeader is called!!!  ++++++++++", 5);
		    ECRTreeNode selectedNode = wievent.getSelectedNode();
		    enode = selectedNode;
			String nType = selectedNode.getType();
			ECRTrace.println("The node type is "+nType, 5);
		
			boolean rightnode = false;
			
			// walk up to the owning ENOVIA_ECR node
		    while ( !selectedNode.getType().equals("ENOVIA_ECR") && selectedNode.getParent() != null)
	 		   selectedNode = (ECRTreeNode)(selectedNode.getParent());
		
		       ECRTreeNode[] tmpnode = null;
		       if (wievent.getSource() instanceof ECRTreeSubModel)
			        tmpnode = ((ECRTreeSubModel)wievent.getSource()).getSelectedNodes();
			   		  
			  // Requires exactly one tree-selected node, and the owning ECR must not have
			  // C508_isReleased equal to "TRUE".
			  if((wievent.getSelectedNode().getType().equals("ENOVIA_ECR")||wievent.getSelectedNode().getType().equals("ECR_ATTACH_ROOT"))&& !(selectedNode.getStringValue("C508_isReleased").equals("TRUE")) && (tmpnode!=null) && (tmpnode.length==1))
		       rightnode = true;

		setValid(rightnode);
		setEnabled(rightnode);

	    }


    /**
     * This method is here to display the attachment label in the context menu
     * when an ENOVIA_ECR node is selected.
     *
     * @param contextUI the UI that receives the new representation.
     * @return the new representation.
     */
    public CmdRep createCtxMenuRep(Container contextUI) {
        CmdRep ctxoutPut = super.createCtxMenuRep(contextUI);
        //For the GUI rep to appear in the context menu: change should be
        //made only when selnode is evaluated to "true". 
        if (enode != null && (enode.getType()).equals("ENOVIA_ECR")&&ctxoutPut!=null)
                ctxoutPut.setText(EnoviaLanguage.ECRRB.getString("CtxAttach"));
        return ctxoutPut;
    }

}
