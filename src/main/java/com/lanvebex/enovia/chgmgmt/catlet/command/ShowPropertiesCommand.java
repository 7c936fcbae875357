/*
 * Fires a ChangeMgmtCommandEvent with the action "showProperties" that carries the current ECO
 * tree node to listeners. It then collapses the catlet's properties view and fires UNSELECTED, so
 * the command finishes within one doCommand call.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;

public class ShowPropertiesCommand extends ChangeMgmtCommand {
  
  private ECOCATlet catlet = null;
  private ECOTreeNode tNode = null;
  private ECOTreeSubModel sModel = null;
  private Trace ECOTrace = Trace.getInstance("ActionTrace");
  
  public void doCommand() {
    ECOTrace.println("++++++++ ShowPropertiesCommand: doCommand ++++++++", 5);
    // Stored in the field on each call; the tree submodel is looked up from it by class name.
    catlet = (ECOCATlet) getMasterCATlet();
    ECOTreeSubModel tsubModel = (ECOTreeSubModel) catlet.getSubModel( "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel" );
    ECOTreeNode tNode = tsubModel.getCurrentNode();
    // Listeners receive the node before collapsePropertiesView runs.
    fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, tNode, "showProperties"));
    catlet.collapsePropertiesView();
    // Deselects the command right after it acts.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * Always false; this command cannot be deleted.
   */
  public boolean isDeletable() {
    return false;
  }
}
