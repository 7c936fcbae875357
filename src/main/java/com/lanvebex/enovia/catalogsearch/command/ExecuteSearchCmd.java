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
 * Executes a search in the Aspect catalog or in the ENOVIA database.
 *
 */
public class ExecuteSearchCmd extends Command
{

	private Trace trace = Trace.getInstance("CatalogSearch");

	/**
	 * Static strings are read once, when the class loads, so a later locale change is not picked
	 * up.
	 */
	private static String str_display = EnoviaLanguage.CatalogRB.getString("str_displayed_results");
	private static String str_total = EnoviaLanguage.CatalogRB.getString("str_total_results");
	private static String str_matching = EnoviaLanguage.CatalogRB.getString("str_match");
	  
	  /**
	* Sets the MasterCATlet for this command.
	* 
	 * @param cAtlet 
	* The catlet containing this command
	*/
	public void setMasterCATlet(ICATlet cAtlet)
	{
		super.setMasterCATlet(cAtlet);
	}

	/**
	* Initialize the command object.
	*/
	public void initialize() {
	}

	public void start()
	{

		CatalogSearchFilterCATlet catlet = (CatalogSearchFilterCATlet) getMasterCATlet();
		CatalogSearchFilterView view = (CatalogSearchFilterView) getMasterCATlet().getView();

		// get selected catalog config from view
		ConfigInfo configInfo = view.getSelectedConfig();
		// Returns without firing the end event, so the framework is not told the command finished.
		if (configInfo == null)
		{
			trace.println("No configuration is selected");
			return;
		}
    
		// Any catalog type other than "AspectCatalog" is searched in the ENOVIA database.
		if (configInfo.getCatalogType().equals("AspectCatalog"))
		{
			trace.println("Search eXplore database");
			searchAspect(catlet, view, configInfo);
		}
		else
		{
			trace.println("searching ENOVIA database");
			searchEnovia(catlet, view);
		}

		// Signal command finished to the framework.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	  /**
	   * searchAspect
	   * 
	   * @param catlet CatalogSearchFilterCATlet
	   * @param view CatalogSearchFilterView
	   * @param configInfo ConfigInfo 
	   */
	private void searchAspect(CatalogSearchFilterCATlet catlet, CatalogSearchFilterView view, ConfigInfo configInfo) {

		AspectModel model = (AspectModel) (Object) catlet.getModel();

		// get search critera from view
		Vector criteria = view.getCriteria();

		String className = configInfo.getClassName();
		String config = configInfo.getConfigName();

		// Criteria must hold at least two elements: attribute names at 0 and values at 1.
		if (criteria.size() < 2)
		{
			trace.println("Invalid selection criteria data");
		}
		else
		{
			Vector returningAttrName = (Vector) criteria.elementAt(0); 
			Vector attrValue = (Vector) criteria.elementAt(1); 
			XNode searchXNode = StandardPartsXNodeHelper.getXNodeFromAttributes(attrValue, returningAttrName, className, config);
			XNode controlXNode = StandardPartsXNodeHelper.constructCtrlXNode(catlet.getDataMapping(), "Search", "CTRL_XNODE");
			// The results are dereferenced below with no null check.
			XNode results = model.searchAspect(searchXNode, controlXNode);

			Vector columnName = StandardPartsXNodeHelper.getAttrNames(results);
			Vector attrValues = StandardPartsXNodeHelper.getAttrValues(results);

			// The result type "MoreRecords" marks a result that was cut short by the server.
			if (results.Type.equals("MoreRecords"))
				catlet.setMoreRecords(true);
			else
				catlet.setMoreRecords(false);    
			catlet.queryComplete(columnName, attrValues, null);

			// The total count is read from results.Name, for example "displayed(50 matching);
			// total 120".
			catlet.displayStatusBarMessage(str_display + "(" + catlet.getAttributeValues().size() + " " + str_matching + ")" + "; " + str_total + results.Name);
		}
	}

	  /**
	   * searchEnovia
	   * 
	   * @param catlet CatalogSearchFilterCATlet
	   * @param view CatalogSearchFilterView
	   */
	private void searchEnovia(CatalogSearchFilterCATlet catlet, CatalogSearchFilterView view) {

		Vector rowData = new Vector();
		XNode[] result = null;
		int resultSize = 0;

		CatalogTreeController controller = catlet.getCatalogController();
		CatalogModel theCatalogModel = controller.getCatalogModel();

		String attrQuery = view.getQuery();
trace.println("The query in search is" + attrQuery+"\n");
		String searchMode = view.getSearchMode();
trace.println("The searchmode in search is" + searchMode+"\n");

		Vector attrNames = catlet.getAttributeNames();
		Vector attrTypes = catlet.getAttributeTypes();
		// attrTypes must hold at least as many entries as attrNames.
		for (int i=0; i<attrNames.size(); i++) {
	trace.println("The attrName is" + attrNames.elementAt(i).toString());
	trace.println("The attrType is" + attrTypes.elementAt(i).toString());
		}

		  // for a chapter query on the catalog root, the query value
		  // is taken from the selection criteria
		XNode theSelectedNode = controller.getSelectedNode().getNode();
		// Searching on the catalog root takes the chapter name from the first criteria value and
		// replaces the view query.
		if (theSelectedNode.Type.equals("displaytypenodecatalogroot")){
			trace.println("searching on a root node");
			Vector criteria = view.getCriteria();   // get the category name as the attr value search query
			if (criteria.size() < 2) {
				trace.println("Invalid selection criteria data");
				}
				else {
					Vector attrValue = (Vector) criteria.elementAt(1);       
					if ((attrValue != null) && (attrValue.size() > 0)) {
					 attrQuery = (String) attrValue.elementAt(0);
					trace.println("searching for chapters with names "+ attrQuery);
					}
				}
		}

		trace.println("The final query is" + attrQuery);
		
		result = theCatalogModel.search(controller.getSelectedNodeHierarchy(), attrNames, attrTypes, attrQuery, searchMode);
		// A null result counts as zero rows, so queryComplete still runs and clears the results.
		if (result != null)
		resultSize = result.length;
		else
		{
			resultSize = 0;
			trace.println("Seach command: No data was found");
		}
    
		Vector tempV = null;
		for (int i = 0; i < resultSize; i++) {
			// Each result XNode can add several rows.
			tempV = StandardPartsXNodeHelper.getAttrValues(result[i]);
			if (tempV != null) {
				for (int j = 0; j < tempV.size(); j++)
					rowData.addElement((Vector) tempV.elementAt(j));
			}
		}
    
		catlet.queryComplete(attrNames, rowData, result);
		
		catlet.displayStatusBarMessage(str_display + "(" + resultSize + " " + str_matching + ")");
	
	}
  
	/**
	* Called in order to stop the command. In our case, do nothing.
	*/
	public void stop() {
	}

	/**
	* Called in order to cleanup the command. In our case, do nothing.
	*/
	public void cleanup() {
	}

	/**
	* Called in order to suspend the command. In our case, do nothing.
	*/
	public void suspend() {
	}

	/**
	* Called in order to resume the command. In our case, do nothing.
	*/
	public void resume() {
	}

}
