package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * This class process the right user selection in Portal, and call the 
 * Refresh fonctionnality into Classic VPM1 Application.<br>
 * 
 */
public class VPM1Command_RefreshPSN extends VPM1CommandItem {

	/**
	 * Trace object associated with this class.<br>
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	//*****************************************************************************
	// constructor declaration
	//*****************************************************************************
	/**
	 * Constructor by default.<br>
	 */

	public VPM1Command_RefreshPSN ()
	{
		// Unlike the Replace Where Used commands, this one stores nothing itself; it reuses the
		// data store key and instance name attached to the leaves.
		super("VPM1Command_RefreshPSN");
		trace.println ("VPM1Command_RefreshPSN");
		initParameters();	
	}
	/**
	 * Constructor with a name.<br>
	 * Name is needed for menu items if needed.
	 * @param name String item name used optionaly for context menu.
	 */
	public VPM1Command_RefreshPSN (String name)
	{
		super(name);
		trace.println ("VPM1Command_RefreshPSN");
		initParameters();	
	}
	/**
	 * This method fill some instances parameters of the command.<br>
	 * Objects types, multiple selections, object depth and requested data are checked here.<br>
	 */
	private void initParameters ()
	{
		trace.println ("VPM1Command_RefreshPSN::initParameters");
				
		setObjectTypes(4);

		// Uses depth 3 and multi selection mode 3, unlike the Replace Where Used commands, which
		// use 4 and 2.
		setObjectDepth(3);

		//multi selection enabled
		setMultiSelection(3);
 
		//requested server data level.
		setServerLevel("[01.05.25;INFINITY]");

		//server startup 
		//and call back on refresh action
		setServerStartup("RefreshPSN");
	}
	/**
	 * IsDisplayableFor method test if the command must be displayed or not in the context menu.<br>
	 * @param	leafs Array of PELeaf the objects clicked
	 * @return boolean true if the command must be displayed
	 */
	public boolean IsDisplayableFor(PELeaf[] leafs)
	{
		// Hidden unless search part in PSN is enabled in the settings, even when the base class
		// would show it.
		trace.println ("VPM1Command_RefreshPSN::IsDisplayableFor");
		return (super.IsDisplayableFor(leafs) && vpmSettingsServices.isSearchPartInPSNRequired());
	}
	/**
	 * Run method is called to perform a refresh of the PSN.<br>
	 * @param	leafs Array of PELeaf the objects clicked
	 * @param	params Array of parameters
	 */
	public void Run(PELeaf[] leafs, String[] params)
	{
		// Builds the refresh URL from values attached to the selection and hands it to the portal.
		trace.println ("VPM1Command_RefreshPSN::Run");

		//get the current protocol
		String protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

		// The store key is read from the whole selection, while the instance name is read from the
		// first leaf only, so an empty selection throws.
		String _portalObject		 = VPMCustomMenuItem.GetValueForParameter(leafs, "DATA_STORE_KEY");
		String _portalInstanceName   = VPMCustomMenuItem.GetValueForParameter(leafs[0], "INSTANCE_NAME");

		// Both values are concatenated as they are, so a null value appears as the text "null" in
		// the URL.
		String url = protocol+
					"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RefreshPSN"+
					"?ShowStatus=true"+
					"&toolbar=false"+			   
					"&_portalCommandName=RefreshPSN.SU"+
					"&_portalObject="+	_portalObject+
					"&InstanceName="+_portalInstanceName;
				
		// The URL is passed to a new helper, which fires it as a portal URL event.
		ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();			
		helper.firePortalURLEvent(url);
	}
	/**
	 * AmISelected method does the processing process associated with the command when selected.<br>
	 * @param	params Array of parameters
	 * @return	boolean true if command is selected, false if command is unselected
	 */
	public boolean AmISelected(String[] params)
	{
		// Selection handling is left entirely to VPM1CommandItem.
		trace.println ("VPM1Command_RefreshPSN::AmISelected");

		return super.AmISelected(params);
	}
}
