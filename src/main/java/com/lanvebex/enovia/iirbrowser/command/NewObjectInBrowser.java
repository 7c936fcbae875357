package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

/**
 * Command toggling the tree view of the IIR Browser
 */
public class NewObjectInBrowser extends Command
{
  /**
   * Trace
   */
  protected Trace cmdTrace =
   Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

  /**
   * The IIR Browser tree view
   */
  protected IIRBrowserTreeView treeView;

  /**
   * Initializes the command.
   */
  public void initialize()
  {
    // retrieve the tree view from the master CATlet
    IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();

    // start() relies on initialize() having run; before that treeView is null and start() throws
    // NullPointerException.
    treeView = catlet.getTreeView();
  }

  /**
   * Starts the command execution.
   */
  public void start()
  {
    // Each run flips the tree view, so two runs return it to its first state.
    treeView.toggleTreeView();
    

    // The command event is fired after the toggle, so listeners see the view already changed.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * Cleans up the command.
   */
  public void cleanup()
  {
  }

  /**
   * Stops the command execution.
   */
  public void stop()
  {
  }

  /**
   * Suspends the command execution.
   */
  public void suspend()
  {
  }

  /**
   * Resumes the command execution.
   */
  public void resume()
  {
  }
}
