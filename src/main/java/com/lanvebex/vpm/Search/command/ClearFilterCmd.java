/*
 * Runs as an immediate command. It clears the filter in the master SearchFilterCATlet, shows a
 * localized status message, marks the search table settings as changed and fires UNSELECTED at
 * once, so the command ends without further input.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class ClearFilterCmd extends Command
{
  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
  }

  public void initialize()
  {
  }

  public void start()
  {
    ((SearchFilterCATlet)getMasterCATlet()).clearFilter();
    ((SearchFilterCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBFilterCleared"));

    ((SearchFilterCATlet)getMasterCATlet()).setIsSearchTableSettingChanged(true);

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop()
  {
  }

  public void suspend() {
  }

  public void resume() {
  }

  public void cleanup()
  {
  }
}
