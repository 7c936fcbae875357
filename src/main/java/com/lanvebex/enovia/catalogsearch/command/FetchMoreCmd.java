package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * This class handles the execution of the Fetch More command.
 * This command fetches additional records based on the query 
 * selection criteria
 *
 */
public class FetchMoreCmd extends Command 
{
	private Trace trace = Trace.getInstance("CatalogSearch");

	//status bar strings
	private static String str_display = EnoviaLanguage.CatalogRB.getString("str_displayed_results");
	private static String str_total = EnoviaLanguage.CatalogRB.getString("str_total_results");
	private static String str_matching = EnoviaLanguage.CatalogRB.getString("str_match");

	/**
	 * set the catlet that is associated with this command.
	 * In this command the catlet contains all the information that is always
	 * needed for proper execution of the command
	 */
	public void setMasterCATlet(ICATlet catlet) 
	{
		super.setMasterCATlet(catlet);
	}

	public void initialize() 
	{
	}

	/**
	 * Execution of the command.
	 * <p>
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() 
	{
		//Get Catlet
		CatalogSearchFilterCATlet filterCATlet = 
			(CatalogSearchFilterCATlet)getMasterCATlet();

		//Get Model
		AspectModel theAspectModel = 
			(AspectModel)getMasterCATlet().getModel();

		trace.println("fetching more data");
		
		//build control XNode
		XNode ctrlMockFetchMoreNode = 
			StandardPartsXNodeHelper.constructCtrlXNode(filterCATlet.getDataMapping(),
                                                         "FetchMore",
										                 "CTRL_XNODE");

		XNode ctrlFetchMoreNode = 
			theAspectModel.fetchMore(ctrlMockFetchMoreNode);
		// The reply control node carries the total record count in its Name field, used in the
		// status text below.
		String num_records = ctrlFetchMoreNode.Name;
		
		// Attribute values of the reply are the newly fetched rows handed to the catlet.
		Vector results = StandardPartsXNodeHelper.getAttrValues(ctrlFetchMoreNode);
		
		// Stop making getmore's if there are no more records,
		// this is used to disable the getmore button.
		if (ctrlFetchMoreNode.Type.equals ("MoreRecords"))
			filterCATlet.setMoreRecords(true);
		else
			filterCATlet.setMoreRecords(false);

		// Rows must be merged before the status message so getAttributeValues().size() counts the
		// new rows too.
		filterCATlet.moreDataFetched(results);
		// Shows displayed count then total, e.g. 40 rows held and Name "120" gives "...(40 ...);
		// ...120" with the resource strings between.
		filterCATlet.displayStatusBarMessage(str_display+"("+ 
                                             filterCATlet.getAttributeValues().size()+" "+
                                             str_matching+"); "+str_total+ num_records);

		// Fired after the catlet and status bar are updated, so listeners see the final state.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop() 
	{
	}
	
	public void cleanup() 
	{
	}
	
	public void suspend() 
	{
	}
	
	public void resume() 
	{
	}
}
