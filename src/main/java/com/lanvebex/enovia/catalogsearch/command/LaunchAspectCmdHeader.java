package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is a command header for the LaunchAspectCmd command in the 
 * Catalog Search Results Catlet. This command starts up the external Aspect
 * editor and passes in search criteria.  External aspect runs a search
 * with that transferred criteria.
 *
 * <p>
 */
public class LaunchAspectCmdHeader extends CmdHeader 
                                   implements ActionListener
{
  private Trace trace = Trace.getInstance("CatalogSearchCommandHeader");
  
  /**
   * Set the catlet that is associated with this command header
   */
  public void setMasterCATlet(ICATlet catlet) 
  {
    // Listens to both the view, which reports row selection, and the catlet, which reports query
    // and clear events.
    super.setMasterCATlet(catlet);
    ((CatalogSearchResultsView)getMasterCATlet().getView()).addActionListener(this);
    ((CatalogSearchResultsCATlet)getMasterCATlet()).addActionListener(this);
    // this command initially is disabled since no row is currently selected
    setValid(false);
    setEnabled(false);
  }
  
  /**
   * Cleanup
   */
  public void cleanup()
  {
    // Both listeners are removed to match the two registrations in setMasterCATlet.
    trace.println("cleanup");
    ((CatalogSearchResultsView)getMasterCATlet().getView()).removeActionListener(this);
    ((CatalogSearchResultsCATlet)getMasterCATlet()).removeActionListener(this);
    super.cleanup();
  }
  
  /**
   * Handle action events
   */
  public void actionPerformed(ActionEvent evt)
  {
    boolean enabled;
	    
	String event = evt.getActionCommand();
    trace.println("caught " + event + " action in CreateStdPart cmd header");
    super.actionPerformed(evt);
    // A selected row enables the command only for "AspectCatalog" results; any other catalog type
    // disables it.
    if (event.equals("Row Selected")) 
    {
		enabled = false;
		// only available for Aspect catalogs
		String catalogType = ((CatalogSearchResultsCATlet)getMasterCATlet()).getCatalogType();
		if (catalogType.equals("AspectCatalog"))
			enabled = true;
		trace.println("CreatePart command availability is " + enabled);
		setValid(enabled);
		setEnabled(enabled);
	}
	else if (event.equals("Query Finished") || 
			 event.equals("Clear Results")) 
	{
		enabled = false;
		trace.println("CreatePart command availability is " + enabled);
		setValid(enabled);
		setEnabled(enabled);
	}
  }
}
