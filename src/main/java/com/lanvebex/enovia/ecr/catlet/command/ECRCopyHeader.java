/*
 * Enables and validates the copy action for each selected tree node, except the tree,
 * affected-object, attachment and deliverable root nodes, which disable it.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class ECRCopyHeader extends TreeSelectionDependentHeader {


public void wiTreeNodeSelected(ECRTreeSelectionEvent evt) {
  boolean enable = true;   

  String type = evt.getSelectedNode().getType();

  if (type.equals("ECR_TREE_ROOT") || 
      type.equals("ECR_AFF_OBJ_ROOT") ||
      type.equals("ECR_ATTACH_ROOT") ||
      type.equals("ECR_DELIV_ROOT")
      ) {
      enable = false;
  }

    setEnabled(enable);
    setValid(enable);
}


}
