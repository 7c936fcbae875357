package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

/**
 * Header of the command that promotes a work item or an affected object.
 */
public class PromoteWIHeader extends TreeSelectionDependentHeader {

    private Trace WITrace = Trace.getInstance("ActionTrace");
  
  public PromoteWIHeader() {
      super();
  }

  /**
   * <B>Description.</B> The command is enabled if at most one item of the tree is selected
   * and it is a work item, an affected object or an affected object subtype.
   */
  public void wiTreeNodeSelected(WITreeSelectionEvent tse) {
    WITrace.println("++++++++++ PromoteWIHeader is called!!!  ++++++++++", 5);
      
    boolean enable = false;
    WITreeNode currentNode;
    String nodeType;
      
    WICATlet masterCATlet = (WICATlet)getMasterCATlet();
    WITreeSubModel treeSubModel = (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
      
    // Only an empty or single selection can enable the command; larger selections always disable
    // it.
    if (treeSubModel.getTreeSelectionCount() <= 1) {
        currentNode = tse.getSelectedNode();
        nodeType = currentNode.getType();
        WITrace.println("The node type is " + nodeType,5);

        // Climbs to the owning work item; the result is not used in the enable decision.
        while(!currentNode.getType().equals("ENOVIA_AFLAction") && currentNode.getParent() != null) {
              currentNode = (WITreeNode) currentNode.getParent();
        }
          
        // Enablement depends only on the selected node's own type, not on the work item's state.
        enable = ( tse.getSelectedNode().getType().equals("ENOVIA_AFLAction")) 
            || (tse.getSelectedNode().getType().equals("ENOVIA_AFLAffected_Object")) 
            || Utilities.isaKindofAffSubType(tse.getSelectedNode().getType());
    }
      
    // Enabled and valid are kept equal.
    setEnabled(enable);
    setValid(enable);
  }
}
