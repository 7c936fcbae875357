/*
 * Counts the records that match the filter view's current selection and shows the count on the
 * filter catlet's status bar. start reads the selected configuration from the view. A catalog type
 * of "AspectCatalog" goes to getCountAspect, which builds a criteria XNode and a "GetCount"
 * control XNode and asks the AspectModel for the count. Any other type goes to getCountEnovia,
 * which runs a catalog-model search on the selected tree hierarchy and counts the nodes it
 * returns. Each path clears the catlet's more-records flag before writing its message, and start
 * then fires an UNSELECTED command event.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;
import com.lanvebex.enovia.standalone.datamapping.ConfigInfo;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * This class handles the execution of the Get Count command.
 *
 *
 */
public class GetCountCmd extends Command
{
	private Trace trace = Trace.getInstance("CatalogSearch");
	/**
	 * Status-bar prefix; the count is appended directly after it, with no separator added.
	 */
	private static String str_count = EnoviaLanguage.CatalogRB.getString("str_result_count");

	public void setMasterCATlet(ICATlet catlet) 
	{
		//calls the base classes method of the same name
		super.setMasterCATlet(catlet);
	}

	public void initialize() 
	{
	}

	public void start() 
	{
		trace.println("Getting count");
		CatalogSearchFilterCATlet filterCATlet = 
			(CatalogSearchFilterCATlet)getMasterCATlet();


		CatalogSearchFilterView theView = 
			(CatalogSearchFilterView)getMasterCATlet().getView();
		ConfigInfo selConfig = theView.getSelectedConfig();
		// With no configuration selected, start returns before fireCommandEvent, so no UNSELECTED
		// event is fired in that case.
		if (selConfig == null) 
		{
		  trace.println("No configuration selected.  Returning");
		  return; //no configs
		}

		// Only the exact string "AspectCatalog" selects the Aspect path; any other catalog type
		// falls through to the ENOVIA search.
		if (selConfig.getCatalogType().equals("AspectCatalog")) 	
		{
			// get the count from the Aspect Catalog
			trace.println("GetCount on eXplore Database");
			getCountAspect(filterCATlet, theView);
		}
		else 
		{
		  // we are doing full text search to the ENOVIA database
		  trace.println("Search ENOVIA database");
		  getCountEnovia(filterCATlet, theView);
		}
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

	/**
	 * try to execute the command using a eXplore configuration
	 */
	private void getCountAspect(CatalogSearchFilterCATlet filterCATlet, 
								CatalogSearchFilterView theView) 
	{
		AspectModel theAspectModel = 
			(AspectModel)getMasterCATlet().getModel();
		
		// first test to ensure there is selection criteria data
		// in the view
		Vector selCriteria = theView.getCriteria();
		String classname = theView.getSelectedClassName();
		String config = theView.getSelectedConfigName();

		// Element 0 of the criteria vector holds the combo criteria and element 1 the attribute
		// values, so both must be present. With fewer elements only a trace is written, and the
		// status bar and more-records flag are left unchanged.
		if (selCriteria.size() < 2) 
		{
			// insufficient criteria values selected
			trace.println("Invalid selection critria data");
		}
		else 
		{
			Vector combo_criteria = (Vector)selCriteria.elementAt(0);
			XNode CriXnode = 
			    StandardPartsXNodeHelper.getXNodeFromAttributes((Vector)selCriteria.elementAt(1), 
			                                        					combo_criteria, classname, config);
			XNode ctrlMockGetCountNode = 
				StandardPartsXNodeHelper.constructCtrlXNode(filterCATlet.getDataMapping(),
                                                         "GetCount",
										                 "CTRL_XNODE");

			// The model returns the count as the Name of the control node, which is used as a
			// string.
			XNode ctrlGetCountNode = 
				theAspectModel.getCount(CriXnode,ctrlMockGetCountNode);

			filterCATlet.setMoreRecords(false);
			filterCATlet.displayStatusBarMessage(str_count +
										  ctrlGetCountNode.Name);
		}
	}

	/**
	 * try to execute the command on an ENOVIA database
	 */
	private void getCountEnovia(CatalogSearchFilterCATlet filterCATlet, 
							  CatalogSearchFilterView theView) 
	{
	  int count = 0;
	  XNode[] xNodes = null;

	  String searchString = theView.getQuery();
	  String query_identifier = theView.getSearchMode();
	  Vector names = filterCATlet.getAttributeNames();
	  CatalogTreeController ctc = filterCATlet.getCatalogController();
	  CatalogModel cModel = ctc.getCatalogModel();
	  Vector attrTypes = filterCATlet.getAttributeTypes();
	  XNode rootNode = ctc.getSelectedNode().getNode();
	  // When the selected node is a catalog root, the view's query is replaced by the first
	  // attribute criterion. For example, element 1 = ["Bolt"] makes searchString "Bolt", while a
	  // null or empty criterion keeps the view's query.
	  if (rootNode.Type.equals("displaytypenodecatalogroot"))//searching on a root
	  {
		  trace.println("searching on a root node");
		  Vector selCriteria = theView.getCriteria();
		  if (selCriteria.size() < 2) 
		  {	// insufficient criteria values selected
			  trace.println("Invalid selection criteria data");
		  }
		  else 
		  {
			  Vector criteria = (Vector)selCriteria.elementAt(1);
			  if ((criteria != null) && (criteria.size() > 0))
			  {
				  searchString = ((String)criteria.elementAt(0));
				  trace.println("searching for chapters with names " + searchString);

			  }
		  }
	  }
	  // This loop only traces the node names; the search below asks the controller for the
	  // hierarchy again.
	  XNode[] currentH=ctc.getSelectedNodeHierarchy();
	  for(int i=0;i<ctc.getSelectedNodeHierarchy().length;i++)
	  {
		  trace.println("The Node's name is" + currentH[i].getName());
	  }
	  // call the search method on the model
	  xNodes = cModel.search(
		  ctc.getSelectedNodeHierarchy(),
		  names, attrTypes, searchString, query_identifier);

	  // A null result counts as 0, so the status bar shows the prefix followed by "0"; otherwise
	  // the array's length is reported.
	  if (xNodes != null)
		  count = xNodes.length;
	  else
		  trace.println("Seach command: No data was found");
		filterCATlet.setMoreRecords(false);
		filterCATlet.displayStatusBarMessage(str_count + count);

	}
}
