/*
 * Subscribes the tree's current node: doCommand finds the master CATlet's tree sub-model by its
 * fully qualified class name, takes its current node and hands it to the CATlet's subscribeToWI.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

import java.awt.Dimension;
import java.awt.Toolkit;

public class ECRSubscribeCommand extends ECRCommand
{
  private Trace ECRTrace = Trace.getInstance("ActionTrace");
  private Dimension ScreenSize;
  
  
  public ECRSubscribeCommand()
  {
    // The screen size is read once, when the command is constructed.
    ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
  }
  
  private void flushEditor()
  {
  }

  public void doCommand()
  {
    ECRTrace.println("[++++++++++  ECRSubscribeCommand:  doCommand() ++++++++++]");
    ECRCATlet cat = (ECRCATlet) getMasterCATlet();
    
    ECRTreeSubModel ECRTreeSubModel = (ECRTreeSubModel) cat.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
    ECRTreeNode node = ECRTreeSubModel.getCurrentNode();
    cat.subscribeToWI(node);
  }

  /**
   * Reports that this command can never be deleted.
   */
  public boolean isDeletable()
  {
    return false;
  }

}
