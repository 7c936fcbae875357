package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.EntityMapping;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Command to initiate Create Part action
 * 
 */
public class CreateStdPartCmd extends Command
{

	private Trace trace = Trace.getInstance("CatalogSearch");
	/**
	 * Static, so one list is shared by every instance; it is not read in this class.
	 */
	private static EventListenerList listenerList = new EventListenerList();

	private CatalogTreeController controller_;
	private CatalogSearchResultsCATlet theCatlet;
	private CatalogSearchResultsView theView;
	private StandardPartsModel stdPartModel_;
	// catalog model
	private CatalogModel catalogModel_;

	public void setMasterCATlet(ICATlet cAtlet)
	{
		super.setMasterCATlet(cAtlet);
	}

	/**
	 * Initialize the command object.
	 */
	public void initialize()
	{
		theCatlet = (CatalogSearchResultsCATlet) getMasterCATlet();
		controller_ = theCatlet.getCatalogController();
		theView = (CatalogSearchResultsView) theCatlet.getView();
		// Cast through Object because the catlet model type is not declared as StandardPartsModel.
		stdPartModel_ = (StandardPartsModel) (Object) getMasterCATlet().getModel();
		catalogModel_ = controller_.getCatalogModel();

	}

	public void start()
	{

		Vector selectedData = theView.getSelectedData();

		trace.println("Creating data file");

		StandardPartsDataFile dataFile = new StandardPartsDataFile(theView.getColumnNames(), selectedData, theView.getCurrentEntity());
		String entityName;
		StandardPartsDataMapping dataMapping = theCatlet.getDataMapping();
		// The mapping must be loaded before records, entity names and attribute names are read.
		dataFile.load(dataMapping, "CreatePart");

		// The record count comes from the selection, so getNthRecord(i) relies on the data file
		// holding a record for each selected row.
		int records = selectedData.size();
		trace.println("Data file contains " + records + " records");
		Vector vRecord;
		XNode partProperties = null;
		Vector results = new Vector();

		for (int i = 0; i < records; i++)
		{

			vRecord = dataFile.getNthRecord(i);

			entityName = dataFile.getEntityName();

			partProperties = StandardPartsXNodeHelper.buildStandardPartXNode(dataMapping, vRecord, dataFile.getAttributeNames(), "StandardPart", "ENOVIA_ENOVStdPartVersion",
					entityName);

			trace.println("Creating new part on the server");
			// Parts are created one at a time on the server; a failure for one row does not stop
			// the rest.
			XNode createdPart = stdPartModel_.newStandardPart(partProperties, false);

			// if created part is not valid, we should not catalog it
			if ((createdPart != null) && (createdPart.Name != null) && (createdPart.Type != null) && (createdPart.Nodes != null) && (createdPart.Nodes.length != 0))
			{
				// Only valid parts are collected, so the change event never carries an incomplete
				// node.
				results.addElement(createdPart);

				// if entity is mapped on catalog chapter on, part should be
				// cataloged
				EntityMapping entityMapping = dataFile.getEntityMapping();
				// getting catalogChapter
				if (entityMapping != null)
				{
					String catalogChapter = entityMapping.getCatalogChapter();
					if (catalogChapter != null && catalogChapter.length() > 0)
					{

						// part is mapped on catalog chapter, so adding to the
						// server
						if (catalogChapter.equalsIgnoreCase("SameAsExternalClassification"))
						{
							// This keyword maps the part to the chapter named after its entity.
							catalogChapter = entityName;
						}
						trace.println("Chapter name is " + catalogChapter);
						Vector catAttrNames = dataFile.getCatalogAttributeNames();
						// Catalog attributes are read from the same index i as the part record.
						XNode catattrs = StandardPartsXNodeHelper.getXNodeFromAttributes(dataFile.getNthCatalogRecord(i), catAttrNames, catalogChapter, "ChapterName");
						catalogModel_.catalogObjectByAttributes(createdPart, catattrs);

					}
					else
					{
						trace.println("entity not mapped to the chapter, will not be cataloged");

					}
				}
				else
					trace.println("No mapping is set for entity");
			}
			else
			{
				trace.println("Part created is not a valid part");
				// Shown for every failed row, so several failures show the same message again.
				theCatlet.displayStatusBarMessageInParent(EnoviaLanguage.CatalogRB.getString("CANNOT_CREATE_PART"));
			}
		}

		// No change event is sent when no part was created, but the command still signals that it
		// has finished.
		if (!results.isEmpty())
		{
			XNode[] createdXNodes = new XNode[results.size()];
			results.copyInto(createdXNodes);

			// fire the change event
			fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, createdXNodes, 1, 204));
		}
		// Signal the end of work for the command
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	/**
	 * Called in order to stop the command. In our case, do nothing.
	 */
	public void stop()
	{}

	/**
	 * Called in order to cleanup the command. In our case, do nothing.
	 */
	public void cleanup()
	{}

	/**
	 * Called in order to suspend the command. In our case, do nothing.
	 */
	public void suspend()
	{}

	/**
	 * Called in order to resume the command. In our case, do nothing.
	 */
	public void resume()
	{}

	private void fireCatalogDataChangeEvent(CatalogDataChangeEvent theChangeEvent)
	{
		// Fire the event through the controller.
		controller_.fireChangeEvent(theChangeEvent);

	}

}
