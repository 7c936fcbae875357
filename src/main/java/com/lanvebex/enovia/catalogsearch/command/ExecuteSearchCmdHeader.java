package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is a command header for the execute Search command in the 
 * Catalog Search Filter Catlet
 *
 */
public class ExecuteSearchCmdHeader extends CmdHeader 
                                       implements ActionListener
{
  private Trace trace = Trace.getInstance("CatalogSearchCommandHeader");
  
  /**
   * Set the catlet that is associated with this command header
   */
  public void setMasterCATlet(ICATlet catlet) 
  {
    // The cast assumes the master catlet is always a CatalogSearchFilterCATlet; registering here
    // means this header hears its "Search Available" events from now on.
    super.setMasterCATlet(catlet);
    ((CatalogSearchFilterCATlet)getMasterCATlet()).addActionListener(this);
    // this command initially is disabled
    setValid(false);
    setEnabled(false);
  }
  
  /**
   * Cleanup
   */
  public void cleanup()
  {
    // Listener is removed before super.cleanup so the catlet stops calling back into a header that
    // is being torn down.
    trace.println("cleanup");
    ((CatalogSearchFilterCATlet)getMasterCATlet()).removeActionListener(this);
    super.cleanup();
  }
  
  /**
   * Handle action events
   */
  public void actionPerformed(ActionEvent evt)
  {
    boolean enabled;
	    
    trace.println("caught actionPerformed event in command header");
    // The base class sees every event first; only "Search Available" changes this header's state
    // below.
    super.actionPerformed(evt);

    String cmd = evt.getActionCommand();
    
    // Any other action command leaves validity and enabled state unchanged, so the command stays
    // disabled until the catlet reports search availability.
    if (cmd.equals("Search Available")) {
      enabled = ((CatalogSearchFilterCATlet)getMasterCATlet()).isSearchEnabled();
      trace.println("Search command availability is " + enabled);
      // Valid and enabled are always set together to the same value, so the two flags never
      // disagree.
      setValid(enabled);
      setEnabled(enabled);
    }
  }
}
