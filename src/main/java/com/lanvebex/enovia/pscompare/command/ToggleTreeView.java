package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;

/**
 * @class ToggleTreeView
 *
 */
public class ToggleTreeView extends Command
{
  /**
   * Command trace.
   */
  protected Trace cmdTrace = Trace.getInstance("PS_Compare_Command");

  /**
   * Tree view for the catlet.
   */
  protected PSCompareTreeView treeView;

  /**
   * Initialize local variables.
   */
  public void initialize()
  {
    // get tree view from catlet
    treeView = ((PSCompareCATlet)getMasterCATlet()).getTreeView();
  }

  /**
   * Execute the command.
   */
  public void start()
  {
    // toggle tree view
    treeView.toggleTreeView();
    // fire command event
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * Cleanup operation.
   */
  public void cleanup()
  {
  }

  /**
   * Stop operation.
   */
  public void stop()
  {
  }

  /**
   * Suspend operation.
   */
  public void suspend()
  {
  }

  /**
   * Resume operation.
   */
  public void resume()
  {
  }
}
