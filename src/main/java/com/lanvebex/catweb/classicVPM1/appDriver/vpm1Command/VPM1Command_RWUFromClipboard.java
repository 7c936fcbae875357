package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * This class process the right user selection in VPM1, and launch the Replace Where Used With Status catlet
 * from clipboard.<br>
 *
 */
public class VPM1Command_RWUFromClipboard extends VPM1CommandItem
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

	public VPM1Command_RWUFromClipboard ()
	{
		// Shares its parameters and URL layout with the other Replace Where Used commands; only
		// the mode value sent to the CATlet differs.
		super("VPM1Command_RWUFromClipboard");
		trace.println ("VPM1Command_RWUFromClipboard");
		initParameters();
	}
	/**
	 * Constructor with a name.<br>
	 * Name is needed for menu items if needed.
	 * @param name String item name used optionaly for context menu.
	 */
	public VPM1Command_RWUFromClipboard (String name)
	{
		super(name);
		trace.println ("VPM1Command_RWUFromClipboard");
		initParameters();
	}
	/**
	 * This method fill some instances parameters of the command.<br>
	 * Objects types, multiple selections, object depth and requested data are checked here.<br>
	 */
	private void initParameters ()
	{
		trace.println ("VPM1Command_RWUFromClipboard::initParameters");

		// Object type 4, depth 4 and multi selection mode 2 are the same values used by the other
		// Replace Where Used commands.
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
		trace.println ("VPM1Command_RWUFromClipboard::IsDisplayableFor");
		return super.IsDisplayableFor(leafs);
	}
	/**
	 * Run method is called to perform a replace where used.<br>
	 * @param	leafs Array of PELeaf the objects clicked
	 * @param	params Array of parameters
	 */
	public void Run(PELeaf[] leafs, String[] params)
	{
		trace.println ("VPM1Command_RWUFromClipboard::Run");

		//we push this set of item into dataObjectStore
		//with a key annotated by temp !
		String key = new String("temp"+String.valueOf(System.nanoTime()));

		// The whole selection array is stored under a key built from "temp" plus
		// System.nanoTime(), for example "temp123456789"; the CATlet finds it again through the
		// _portalObject parameter.
		dataObjectStore.put(key,leafs);

		//get protocol
		DataSettingManager myManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

		// The protocol setting is used as the URL prefix, so it is expected to end with a slash
		// before "casta/".
		String protocol = myManager.get("protocol");

		//push the unique name to the CATlet
		String instanceName = vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(leafs[0].getName()));

		//build the url used to start the CATLet.
		//the mode of the catlet is clipboard.
		//the key to found in portal object to process the data.....
		String url = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceWhereUsed?ShowStatus=true&toolbar=false"+
		"&_Mode=Clipboard"+
		"&_portalObject="+key+
		"&_portalCommandName=ReplaceWhereUsed.SU"+
		"&InstanceName="+instanceName;

		// Only the first leaf names the CATlet instance; an empty selection throws
		// ArrayIndexOutOfBoundsException.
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
		// The command is enabled only when the base state allows it and the clipboard holds
		// objects of type 4; both checks run on every call.
		trace.println ("VPM1Command_RWUFromClipboard::isEnabled");

		//first get original status
		boolean previous_state = super.isEnabled();

		//then test if clipboard is fill with applicative object
		boolean clipboard_state = checkClipBoardForObjTypes(4,false);

		// Tracing is for diagnosis only and does not change the result.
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
		trace.println ("VPM1Command_RWUFromClipboard::AmISelected");
		return super.AmISelected(params);
	}
}
