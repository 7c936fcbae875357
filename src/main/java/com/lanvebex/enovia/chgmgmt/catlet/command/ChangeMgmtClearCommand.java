/*
 * Clears the change-management notebook view. When run, it looks up the notebook sub-view from the
 * master CATlet and asks it to reset against that CATlet. It then fires an unselected command
 * event so the command does not stay active.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView;

public class ChangeMgmtClearCommand extends ChangeMgmtCommand
{
  private Trace ECOTrace = Trace.getInstance("ECOTrace");
  private ECONtbkView nView = null;
  private ECOCATlet catlet = null;

  public void doCommand()
  {
    this.ECOTrace.println("++++++++++  ChangeMgmtClearCommand:  doCommand  ++++++++++", 5);

    this.catlet = ((ECOCATlet)getMasterCATlet());
    this.nView = ((ECONtbkView)this.catlet.getSubView("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView"));
    this.nView.setClearView(this.catlet);

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public boolean isDeletable()
  {
    return false;
  }
}
