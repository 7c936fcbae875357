/*
 * Serves as the base for data commands that load documents from a PortalURL. initialize registers
 * the command with the master CATlet and cleanup unregisters it, but only when that CATlet is a
 * CommonCATlet; otherwise each writes just a trace line. Subclasses supply addDocument and
 * getDriverName.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.util.Trace;

/** 
 * Super Class for URL load commands 
 */

public abstract class URLLoadCommand extends DataCommand
{
  /**
   * Starts true and changes only through setAutoReframeMode.
   */
  protected boolean autoReframeMode = true;  // Default value is true
  
  /**
   * cleanup undoes this registration with the same CommonCATlet check.
   */
  public void initialize ()
  {
    ICATlet catlet = getMasterCATlet ();

    if ( catlet instanceof CommonCATlet )
      ((CommonCATlet)catlet).registerLoadCommand (this);
    else
      Trace.println ("Error in LoadCommand::initialize() : the master catlet is not a CommonCATlet...");
  }

  public void setAutoReframeMode (boolean mode)
  {
    autoReframeMode = mode;
  }
  
  public void cleanup ()
  {
    ICATlet catlet = getMasterCATlet ();

    if ( catlet instanceof CommonCATlet )
      ((CommonCATlet)catlet).unregisterLoadCommand (this);
    else
      Trace.println ("Error in LoadCommand::cleanup() : the master catlet is not a CommonCATlet...");
  }

  public abstract boolean addDocument (PortalURL url);
  
  public abstract String getDriverName ();
}
