/*
 * Keeps the command enabled and valid only while the selected tree node has type ENOVIA_ECR, and
 * disables it for any other selected type.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class ECRSubscribeHeader extends TreeSelectionDependentHeader
{
  public ECRSubscribeHeader()
  {
    super();
  }

  public void wiTreeNodeSelected(ECRTreeSelectionEvent event)
  {
    boolean enable = false;
    enable = event.getSelectedNode().getType().equals("ENOVIA_ECR");
    
    setEnabled(enable);
    setValid(enable);
  }
}
