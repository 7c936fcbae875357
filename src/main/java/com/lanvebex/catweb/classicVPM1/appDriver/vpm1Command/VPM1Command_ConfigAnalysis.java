/*
 * Menu command that appears only when the inherited selection check passes and the analysis
 * setting is enabled, and when run sends a portal URL built from settings and the selected leaves.
 * The constructors register the selection filters through initParameters, IsDisplayableFor gates
 * the menu entry, and Run assembles the query string and hands it to ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ConfigAnalysis extends VPM1CommandItem
{
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_ConfigAnalysis()
	{
		super("VPM1Command_ConfigAnalysis");
		trace.println("VPM1Command_ConfigAnalysis");
		initParameters();
	}

	public VPM1Command_ConfigAnalysis(String name)
	{
		super(name);
		trace.println("VPM1Command_ConfigAnalysis");
		initParameters();
	}

	private void initParameters()
	{
		trace.println("VPM1Command_ConfigAnalysis::initParameters");
		setObjectTypes(4);
		setObjectDepth(3);
		setServerLevel("[01.05.09;INFINITY]");
		setServerStartup("ConfigAnalysis");
	}

	/**
	 * Returns true if the menu is applicable to the selection
	 */
	public boolean IsDisplayableFor(PELeaf[] leafSelected)
	{
		trace.println("VPM1Command_ConfigAnalysis::IsDisplayableFor");
		// The settings flag is read only when the inherited selection check succeeds, because &&
		// short-circuits.
		return super.IsDisplayableFor(leafSelected) && vpmSettingsServices.isAnalysisRequired();
	}

	/**
	 * @param selection  the current selection
	 */
	public void Run(PELeaf[] selection, String[] menuPath)
	{
		trace.println("VPM1Command_ConfigAnalysis::Run");

		DataSettingManager theSM = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		// The URL begins with whatever the "protocol" setting holds, followed by a fixed command
		// path.
		String url = theSM.get("protocol") + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct" ;
		url = url + "?ShowStatus=true&toolbar=false&_portalCommandName=ConfigAnalysis.SU";
		// _portalObject is derived from the whole selection array, but InstanceName reads only
		// selection[0], so Run needs at least one selected leaf.
		url = url + "&_portalObject=" + VPMCustomMenuItem.GetValueForParameter(selection, "DATA_STORE_KEY");
		url = url + "&InstanceName=" + VPMCustomMenuItem.GetValueForParameter(selection[0],"INSTANCE_NAME");

		ApplicationPortalURLHelper portal = new ApplicationPortalURLHelper();
		// The URL is passed on as a portal event instead of being opened here.
		portal.firePortalURLEvent(url);
	}

	/**
	* Return true if the given path represents the menu displayed when the widget is selected
	*/
	public boolean AmISelected(String[] menuPath)
	{
		trace.println("VPM1Command_ConfigAnalysis::AmISelected");
		return super.AmISelected(menuPath);
	}
}
