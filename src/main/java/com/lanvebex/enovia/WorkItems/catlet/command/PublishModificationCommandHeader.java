package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

/**
 * Header of the command that publishes the modifications of the selected nodes.
 */
public class PublishModificationCommandHeader extends TreeSelectionDependentHeader {

   private Trace WITrace = Trace.getInstance("ActionTrace");

  public PublishModificationCommandHeader() {
      super();
  }

  /**
   * <B>Description.</B> The command is enabled if the selected node is a work item, an attachment,
   * an affected object, an associated product or a link, and its work item is not completed.
   */
  public void wiTreeNodeSelected(WITreeSelectionEvent tse) {
    WITrace.println("++++++++++ PublishModificationCommandHeader is called!!!  ++++++++++", 5);

    // check the node type
    WITreeNode currentNode = tse.getSelectedNode();
    String nodeType = currentNode.getType();
    WITrace.println("The node type is " + nodeType, 5);
      
    // Climbs to the owning work item, or to the root when there is none, to read its completion
    // flag.
    while(!currentNode.getType().equals("ENOVIA_AFLAction") && currentNode.getParent() != null) {
          currentNode = (WITreeNode) currentNode.getParent();
    }
    
    WITreeNode selNode = tse.getSelectedNode();
      WITrace.println("++++++++++ PublishModificationCommandHeader getSelectedNode!!!  ++++++++++", 5);
	// Completed work items cannot publish modifications, whatever node under them is selected.
	boolean enable = (selNode.getType().equals("ENOVIA_AFLAction") 
	    || selNode.getType().equals("ENOVIA_AFLAttachement") 
	    || Utilities.isaKindofAff(selNode)
	    || selNode.getType().equals("ENOVIA_AFLAssociatedProduct")
	    || Utilities.isaKindofLnk(selNode))
	    && !currentNode.getStringValue("C508_isCompleted").equals("TRUE");
      WITrace.println("++++++++++ PublishModificationCommandHeader enable",5);
      setEnabled(enable);
      setValid(enable);         
  }
}
