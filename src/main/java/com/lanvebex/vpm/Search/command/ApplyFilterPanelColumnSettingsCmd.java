/*
 * Runs as a one-shot command. It asks the master SearchResultCATlet to apply the filter panel's
 * column settings, shows a localized success message in the status bar, and fires UNSELECTED at
 * once, so the command ends without waiting for input.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class ApplyFilterPanelColumnSettingsCmd extends Command
{
  private final String str_ok = "OK";

  private final String[] actions = { "OK" };
  /**
   * The status text is looked up once, when the command instance is created.
   */
  private final String strApplyFilterSettingsStatus = VpmLanguage.VPMQueryRB.getString("SBApplyFilterPanelSettingsSuccessful");

  public void initialize()
  {
  }

  public void start()
  {
    SearchResultCATlet tlet = (SearchResultCATlet)getMasterCATlet();
    tlet.applyFilterPanelColumnSettings();

    tlet.displayStatusBarMessage(strApplyFilterSettingsStatus);

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop()
  {
  }

  public void cleanup()
  {
  }
}
