package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * This class not really implements an entire command lifecycle.
 * just initialize, cleanup are empty.
 * start is empty too as nothing is done in it.
 */
public class SetViewVisibleCommand
	extends com.lanvebex.catweb.base.catlet.command.Command
{
  /**
   * Method initialize.
   */
  public void initialize(){}

  /**
   * Method cleanup.
   */
  public void cleanup()
  {
  }

  /**
   * Method start.
   * This command does nothing
   */
  public void start()
  {
  }

  /**
   * Method stop.
   */
  public void stop()
  {
  }

  /**
   * Method suspend.
   * This command does nothing
   */
  public void suspend()
  {
    // Suspend and resume delegate to stop and start, which are empty.
    stop();
  }

  /**
   * Method resume.
   * This command does nothing
   */
  public void resume()
  {
    start();
  }

  /**
     Returns command name
   */
  public String getName ()
  {
    // The name comes from the same bundle key as the submenu label in SetViewVisibleCommandHeader.
    return VpmLanguage.VPMProductEditorRB.getString("subViewVisibilityCmd.MenuItem");
  }
}
