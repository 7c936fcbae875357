package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is a command header for the FetchMore Command in the 
 * Catalog Search Filter Catlet
 *
 */
public class FetchMoreCmdHeader extends CmdHeader 
                                       implements ActionListener
{
  private Trace trace = Trace.getInstance("CatalogSearchCommandHeader");
  
  /**
   * Set the catlet that is associated with this command header
   */
  public void setMasterCATlet(ICATlet catlet) 
  {
    // Registration makes this header hear the catlet's "Set More Records" events.
    super.setMasterCATlet(catlet);
    ((CatalogSearchFilterCATlet)getMasterCATlet()).addActionListener(this);
    // this command initially is disabled until more records are reported
    setValid(false);
    setEnabled(false);
  }
  
  /**
   * Cleanup
   */
  public void cleanup()
  {
    trace.println("cleanup");
    ((CatalogSearchFilterCATlet)getMasterCATlet()).removeActionListener(this);
    // Runs after the listener is removed so no event arrives during base cleanup.
    super.cleanup();
  }
  
  /**
   * Handle action events
   */
  public void actionPerformed(ActionEvent evt)
  {
    boolean enabled;
	    
    trace.println("caught actionPerformed event in command header");
    super.actionPerformed(evt);
    String cmd = evt.getActionCommand();
    
    // Only this command changes state; the button follows hasMoreRecords, which FetchMoreCmd and
    // GetCountCmd set.
    if (cmd.equals("Set More Records")) 
    {
      enabled = ((CatalogSearchFilterCATlet)getMasterCATlet()).hasMoreRecords();
      trace.println("Command  availability is " + enabled);
      // Valid and enabled are kept equal.
      setValid(enabled);
      setEnabled(enabled);
    }
  }
}
