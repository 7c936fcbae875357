package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Header for Create Part command
 *
 */
public class CreateStdPartCmdHeader extends CmdHeader	implements ActionListener
{
	
	private Trace trace = Trace.getInstance("CatalogSearchCommandHeader");

	public void setMasterCATlet(ICATlet cAtlet)
	{
    
		// Listens to both the view and the catlet; cleanup must remove both listeners.
		super.setMasterCATlet(cAtlet);
    
		((CatalogSearchResultsView)getMasterCATlet().getView()).addActionListener(this);
		((CatalogSearchResultsCATlet)getMasterCATlet()).addActionListener(this);
    
		// Initially manually set to false.
		setValid(false);
		// Hidden until a row is selected.
		setEnabled(false);
	}

	/**
	 * Listeners are removed before the superclass cleanup runs.
	 */
	public void cleanup() {
		trace.println("cleanup");
		((CatalogSearchResultsView)getMasterCATlet().getView()).removeActionListener(this);
		((CatalogSearchResultsCATlet)getMasterCATlet()).removeActionListener(this);
		super.cleanup();
	}

	/**
	 * Enables the Create Part command when a row is selected in a catalog
	 * other than the ENOVIA catalog, and disables it when a query finishes
	 * or the results are cleared.
	 * 
	 * @param actionevent 
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		boolean canPerformCreatePart = false;
		trace.println("caught "+actionevent.getActionCommand()+ " action in CreateStdPart cmd header");
    		// The superclass sees every action before this header filters it.
    		super.actionPerformed(actionevent);
		if (actionevent.getActionCommand().equals("Row Selected"))
		{
			// Only non-ENOVIA catalogs can create parts; a row in the ENOVIA catalog turns the
			// command off.
			if (!((CatalogSearchResultsCATlet)getMasterCATlet()).getCatalogType().equals("EnoviaCatalog"))
				canPerformCreatePart = true;
			trace.println("CreatePart command availability is " + canPerformCreatePart);
			setValid(canPerformCreatePart);
			setEnabled(canPerformCreatePart);
		}
		else if (actionevent.getActionCommand().equals("Query Finished")||actionevent.getActionCommand().equals("Clear Results"))
		{
			// Selection state is reset whenever the results change.
			canPerformCreatePart = false;
			trace.println("CreatePart command availability is " + canPerformCreatePart);
			setValid(canPerformCreatePart);
			setEnabled(canPerformCreatePart);
		}
	}
	
}
