/*
 * Enables the delete command only for a selected node of a deletable kind whose enclosing action
 * is not completed. Each selection walks up the parents to find that action, then sets the enabled
 * and valid state together.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

public class DeleteWIHeader
      extends TreeSelectionDependentHeader {

  private Trace WITrace = Trace.getInstance("ActionTrace");

  /**
  * This method is called whenever a node is selected
  *
  * @param   p_event    the TreeSelection event containing the node selected
  */
  public void wiTreeNodeSelected( final WITreeSelectionEvent  p_event )
  {

    WITrace.println("++++++++++ DeleteWIHeader is called!!!  ++++++++++",5);

    String l_iType = p_event.getSelectedNode().getType();
    WITrace.println("The node type is "+l_iType,5);
    
    // Walk up the tree to the enclosing action node

    WITreeNode l_iNode = p_event.getSelectedNode();
    // Stops at the first action, the node itself included, or at the root, which is then checked
    // for completion instead.
    while (!(l_iNode.getType().equals("ENOVIA_AFLAction")) && (l_iNode.getParent() != null)) {
	l_iNode = (WITreeNode)l_iNode.getParent();
    }
    
    WITreeNode l_wNode = p_event.getSelectedNode();
    boolean bOp = false;

    // Deletable kinds are actions, attachments, associated products and any type Utilities reports
    // as an Aff or Lnk kind.
    if  ( (l_wNode.getType().equals("ENOVIA_AFLAction")) 
	  || (l_wNode.getType().equals("ENOVIA_AFLAttachement")) 
	  || (Utilities.isaKindofAff(l_wNode)  )
	  || (l_wNode.getType().equals("ENOVIA_AFLAssociatedProduct")) 
	  || (Utilities.isaKindofLnk(l_wNode)) 
       ){
      
      if  (!(l_iNode.getStringValue("C508_isCompleted").equals("TRUE"))) 
	bOp = true;
    }
    
      this.setEnabled(bOp);
      this.setValid(bOp);

  }


}
