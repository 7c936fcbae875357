package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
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
public class VPM1Command_RWUPartVersion extends VPM1CommandItem {

	//*****************************************************************************
	// variable declaration
	//*****************************************************************************
	/**
	 * Trace object associated with this class.<br>
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
	/**
	 * flag to know if the init is done.<br>
	 */
	private static boolean initDone = false;
	/**
	 * flag to know if Advanced mode is active
	 */
	private static boolean advanced = false;
	//*****************************************************************************
	// constructor declaration
	//*****************************************************************************
	/**
	 * Constructor by default.<br>
	 */

	public VPM1Command_RWUPartVersion ()
	{
		// This command and the Advanced one share the same declarative flag; exactly one of the
		// two is shown for a given flag value.
		super("VPM1Command_RWUPartVersion");
		trace.println ("VPM1Command_RWUPartVersion");
		initParameters();	
	}
	/**
	 * Constructor with a name.<br>
	 * Name is needed for menu items if needed.
	 * @param name String item name used optionaly for context menu.
	 */
	public VPM1Command_RWUPartVersion (String name)
	{
		super(name);
		trace.println ("VPM1Command_RWUPartVersion");
		initParameters();	
	}
	/**
	 * This method fill some instances parameters of the command.<br>
	 * Objects types, multiple selections, object depth and requested data are checked here.<br>
	 */
	private void initParameters ()
	{
		trace.println ("VPM1Command_RWUPartVersion::initParameters");
				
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
		// The flag is read once, at the first call, and cached in static fields for all instances;
		// later changes to the declarative are not seen.
		trace.println ("VPM1Command_RWUPartVersion::IsDisplayableFor");
		
		boolean isDisplayable = super.IsDisplayableFor(leafs);
		
		if (!initDone)
		{
			// A null result leaves advanced mode off; a non-null but empty array throws at
			// data[0].
			String[] data = vpmDataServices.readDeclarative("CATCDMA.VPM.REPLACEVERSION.ADVANCED","L");
			
			//advaned mode is active now
			if (data != null && data[0].compareTo("TRUE") == 0)
			{
				advanced = true;
			}
			
			// Set even when nothing was read, so the declarative is never read again.
			initDone = true;
		}
		
		// Shown only when advanced mode is off; the Advanced command covers the other case.
		return (!advanced && isDisplayable); 
	}
	/**
	 * Run method is called to perform a replace where used.<br>
	 * @param	leafs Array of PELeaf the objects clicked
	 * @param	params Array of parameters
	 */
	public void Run(PELeaf[] leafs, String[] params)
	{
		trace.println ("VPM1Command_RWUPartVersion::Run");

		//we push this set of item into dataObjectStore 
		String key = new String("temp"+String.valueOf(System.nanoTime()));
		
		// Stored under "temp" plus System.nanoTime(), the key passed to the CATlet as
		// _portalObject.
		dataObjectStore.put(key,leafs);
		
		//get protocol
		DataSettingManager myManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");		
		
		// The protocol is used as the URL prefix and is expected to end with a slash.
		String protocol = myManager.get("protocol");
		
		//push the unique name to the CATlet
		String instanceName = vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(leafs[0].getName()));
		
		//build the url used to start the CATLet.
		//the mode of the catlet is version.
		//the key to found in portal object to process the data.....
		String url = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceWhereUsed?ShowStatus=true&toolbar=false"+
		"&_Mode=Version"+
		"&_portalObject="+key+
		"&_portalCommandName=ReplaceWhereUsed.SU"+
		"&InstanceName="+instanceName;
		
		// The first leaf names the CATlet instance, so an empty selection throws.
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
		trace.println ("VPM1Command_RWUPartVersion::AmISelected");
		return super.AmISelected(params);
	}
}
