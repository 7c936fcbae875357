package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * This class process the right user selection in VPM1, and launch the Replace Where Used With Status catlet.<br>
 *
 */
public class VPM1Command_RWUInProduct extends VPM1CommandItem
{
	//*****************************************************************************
	// variable declaration
	//*****************************************************************************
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

	public VPM1Command_RWUInProduct ()
	{
		// Differs from the clipboard variant only in trace text and the Product mode value in the
		// URL.
		super("VPM1Command_RWUInProduct");
		trace.println ("VPM1Command_RWUInProduct");
		initParameters();
	}
	/**
	 * Constructor with a name.<br>
	 * Name is needed for menu items if needed.
	 * @param name String item name used optionaly for context menu.
	 */
	public VPM1Command_RWUInProduct (String name)
	{
		super(name);
		trace.println ("VPM1Command_RWUInProduct");
		initParameters();
	}
	/**
	 * This method fill some instances parameters of the command.<br>
	 * Objects types, multiple selections, object depth and requested data are checked here.<br>
	 */
	private void initParameters ()
	{
		trace.println ("VPM1Command_RWUInProduct::initParameters");

		// Same object type, depth, multi selection and server level as the other Replace Where
		// Used commands.
		setObjectTypes(4);

		setObjectDepth(4);

		//multi selection enabled
		setMultiSelection(2);

		//requested server data level.
		setServerLevel("[01.05.26;INFINITY]");

		//server startup
		//and call back on replace action
		setServerStartup("ReplaceWhereUsed");
	}
	/**
	 * IsDisplayableFor method test if the command must be displayed or not in the context menu.<br>
	 * @param	leafs Array of PELeaf the objects clicked
	 * @return boolean true if the command must be displayed
	 */
	public boolean IsDisplayableFor(PELeaf[] leafs)
	{
		trace.println ("VPM1Command_RWUInProduct::IsDisplayableFor");
		return super.IsDisplayableFor(leafs);
	}
	/**
	 * Run method is called to perform a replace where used.<br>
	 * @param	leafs Array of PELeaf the objects clicked
	 * @param	params Array of parameters
	 */
	public void Run(PELeaf[] leafs, String[] params)
	{
		trace.println ("VPM1Command_RWUInProduct::Run");

		//we push this set of item into dataObjectStore
		String key = new String("temp"+String.valueOf(System.nanoTime()));

		// The selection is stored under "temp" plus System.nanoTime(); that key is passed to the
		// CATlet as _portalObject.
		dataObjectStore.put(key,leafs);

		//get protocol
		DataSettingManager myManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

		// The protocol setting is used as the URL prefix and is expected to end with a slash.
		String protocol = myManager.get("protocol");

		//push the unique name to the CATlet
		String instanceName = vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(leafs[0].getName()));

		//build the url used to start the CATLet.
		//the mode of the catlet is product.
		//the key to found in portal object to process the data.....
		String url = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceWhereUsed?ShowStatus=true&toolbar=false"+
		"&_Mode=Product"+
		"&_portalObject="+key+
		"&_portalCommandName=ReplaceWhereUsed.SU"+
		"&InstanceName="+instanceName;

		// The first leaf names the CATlet instance, so an empty selection throws here.
		ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();

		helper.firePortalURLEvent(url);
	}

/**
	 * isEnabled method test if the command must be enabled... or not in the context menu.<br>
	 *
	 * @return boolean true if the command is enabled
	 */
	public boolean isEnabled()
	{
		// Although this is the product mode, enabling still depends on the clipboard holding type
		// 4 objects, as in the clipboard command.
		trace.println ("VPM1Command_RWUInProduct::isEnabled");

		//first get original status
		boolean previous_state = super.isEnabled();

		//then test if clipboard is fill with applicative object
		boolean clipboard_state = checkClipBoardForObjTypes(4,false);

		trace.println("previous_state  = "+previous_state);
		trace.println("clipboard_state = "+clipboard_state);
		trace.println("result = "+(previous_state&&clipboard_state));

		//return the state !
		return (previous_state&&clipboard_state);
	}

	/**
	 * AmISelected method does the processing process associated with the command when selected.<br>
	 * @param	params Array of parameters
	 * @return	boolean true if command is selected, false if command is unselected
	 */
	public boolean AmISelected(String[] params)
	{
		// Selection handling is left entirely to VPM1CommandItem.
		trace.println ("VPM1Command_RWUInProduct::AmISelected");
		return super.AmISelected(params);
	}
}
