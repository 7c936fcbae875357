/*
 * Runs the inherited Smart BOM import and, only when it succeeds, puts a status bar message on the
 * CATlet naming the action node.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Frame;

/**
 * Import of a Smart BOM package as a new BOM of the action: the package is stored as a document,
 * checked in and attached to the action; the CATlet tells the user in its status bar.
 */
public class WISmartBOMnewBOMView extends WISmartBOMView
{
  private WICATlet catlet;

  public WISmartBOMnewBOMView(Frame owner, String title, WITreeNode actionNode, WIModel wiModel, WICATlet catlet)
  {
    super(owner, title, actionNode, wiModel);
    this.catlet = catlet;
  }

  protected boolean importPackage()
  {
    // A failed import returns false unchanged and shows no status message, so the dialog stays
    // open.
    boolean done = super.importPackage();
    if (done)
      catlet.displayStatusBarMessage(EnoviaLanguage.LCASmartBOMRB.getString("ImportNewBomMenu") + " : " + actionNode.getName());
    return done;
  }
}
