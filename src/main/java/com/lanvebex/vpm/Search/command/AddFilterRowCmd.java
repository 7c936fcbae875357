/*
 * Adds one row to the search filter panel, reports it in the status bar and then fires an
 * UNSELECTED command event. All of the work happens in start; the other lifecycle methods are
 * empty.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class AddFilterRowCmd extends Command
{
  public void setMasterCATlet(ICATlet mastercatlet) {
  	super.setMasterCATlet(mastercatlet);
  }

  public void initialize() {
  }

  /**
   * Assumes the master CATlet is a SearchFilterCATlet whose view is a SearchFilterView and whose
   * GUI is a SearchFilterPanel. Any other combination fails with a ClassCastException.
   */
  public void start() {
    ((SearchFilterPanel)((SearchFilterView)getMasterCATlet().getView()).getGUI()).addRow();
    ((SearchFilterCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBFilterRowAdded"));
    // Fired right after the row is added, so the command finishes within a single start call.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop() {
  }

  public void cleanup() {
  }
  
  public void suspend() {
  }
  
  public void resume() {
  }
}
