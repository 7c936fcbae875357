package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * The GetFromEditorRefreshCommandHeader is an extension of the Command Header class. Overwrites methods that must not be 
 * executed when the the Command Header is a wrapper. Prevents Comand Header from executing the Command when start is called.
 * @see com.lanvebex.vpm.editor.command.GetFromEditorRefreshCommand
 */
public class GetFromEditorRefreshCommandHeader extends CmdHeader 
{

  /** 
   * Sets the master CATlet of this header.
   */  
  public void setMasterCATlet( ICATlet masterCATlet )
  {
    // Only the master CATlet is passed on; the lifecycle methods below are kept empty.
    super.setMasterCATlet(masterCATlet);
  }

  /**
   * Look start() in GetFromEditorRefreshCommand.
   */
  public void start()
  {
  }

  /**
   * Look stop() in GetFromEditorRefreshCommand.
   */
  public void stop()
  {
  }

  /**
   * Suspends this Command.
   * This implementation calls stop().
   */
  public void suspend()
  {
    // stop() is empty, so suspending does nothing.
    stop();
  }

  /**
   * Resumes this Command.
   * This implementation calls start().
   */
  public void resume()
  {
    // start() is empty, so resuming never runs the wrapped command.
    start();
  }

  /**
   * Releases any resources or state information.
   * After this point this Command is no longer usable.
   */
  public void cleanup()
  {
  }

}
