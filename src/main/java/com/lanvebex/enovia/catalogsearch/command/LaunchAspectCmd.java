package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.enovia.clientlaunch.AspectClient;
import com.lanvebex.enovia.standalone.datamapping.ConnectionProperties;
import com.lanvebex.enovia.standalone.datamapping.ExternalEditor;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;

import java.util.Vector;

/**
 * This class handles the execution of the Launch Aspect command.
 * THis command invokes the AspectClient to launch 
 * an External Editor with search criteria
 *
 * <p>
 */
public class LaunchAspectCmd extends Command
{
	private Trace trace = Trace.getInstance("CatalogSearch");

	public LaunchAspectCmd()
	{
		trace.println("In constructor of launch aspect command");
	}

	/**
	 * set the catlet that is associated with this command.
	 * In this command the catlet contains all the information that is always
	 * needed for proper execution of the command
	 */
	public void setMasterCATlet(ICATlet catlet) 
	{
		//calls the base classes method of the same name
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
		CatalogSearchResultsCATlet resultsCATlet = 
			(CatalogSearchResultsCATlet)getMasterCATlet();

		//Get View
		CatalogSearchResultsView theView = 
			(CatalogSearchResultsView)getMasterCATlet().getView();

		StandardPartsDataMapping datamapping = resultsCATlet.getDataMapping();
		ConnectionProperties connectionprops = datamapping.getConnectionProperties();
		ExternalEditor editor = datamapping.getExternalEditor();
		// Without connection or editor settings nothing is launched, but the CommandEvent is still
		// fired.
		if (connectionprops == null || editor == null)
		{
			// missing connection or editor settings
			System.out.println("Not sufficient data for editor launch");
		}
		else 
		{
			AspectClient aspectclient = new AspectClient();
			aspectclient.aspectPath_ = editor.getPath();
			aspectclient.aspectDB_ = connectionprops.getDatabaseName();
			aspectclient.user_ = connectionprops.getUser();
			aspectclient.password_ = connectionprops.getPassword();

			// let's see if we have a selected record to send with the launch
			// if so, then add that to the sent data
			Vector data = theView.getSelectedData();
			// Only one record is passed on; extra selected rows are ignored with a console note.
			if (data != null && data.size() > 1)
			{
				System.out.println("Aspect launch can only handle one record. First selected record will be used");
			}
			// With no selected row the client gets no property names or values and is launched
			// without search criteria.
			if (data != null && data.size() > 0)
			{
				aspectclient.propNames_ = theView.getColumnNames();
				aspectclient.properties_ = (Vector)data.elementAt(0);
			}
			else
			{
				System.out.println("No search will be performed in Aspect because search criteria is not available");
			}
			aspectclient.classname_ = theView.getCurrentEntity();
			aspectclient.configuration_ = theView.getCurrentConfiguration();
			// A view without a current configuration falls back to the editor's configured one.
			if (aspectclient.configuration_ == null) 
			{
				trace.println("use default editor configuration");
				aspectclient.configuration_ = editor.getConfiguration();
			}

			// final step - launch the aspect client which will run the 
			//		Aspect external editor
			trace.println("class name is "+ aspectclient.classname_+", config is " + aspectclient.configuration_);
			// Launch happens only when both connection and editor settings exist.
			aspectclient.launchAspect();
		}
		// Fired on every path, including when the launch was skipped.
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
