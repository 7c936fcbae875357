/*
 * On execution, takes the current node of the ECO tree submodel and passes it to the master
 * catlet's subscribeToECO. No node type check is made here, so the enabling header must restrict
 * which nodes reach this point.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;

import java.awt.Dimension;
import java.awt.Toolkit;

public class SubscribeECOCommand extends ChangeMgmtCommand {

  private Trace ECOTrace = Trace.getInstance("ECOTrace");
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

  public void doCommand() {
    ECOTrace.println("[++++++++++  SubscribeECOCommand:  doCommand() ++++++++++]");
    ECOCATlet catlet = (ECOCATlet) getMasterCATlet();
    ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)(catlet.getSubModel( "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel" ));
    // The current node is passed on unchanged, whatever its type.
    ECOTreeNode treeNode = ecoTreeSubModel.getCurrentNode();

      catlet.subscribeToECO(treeNode);
  }
  
  private void flushEditor() {
  }


  /**
   * Always false; this command cannot be deleted.
   */
  public boolean isDeletable() {
    return false;
  }
}
