/*
 * Defines a menu command that opens the GetInfoLink portal command for the selection. Its display
 * check tries two pairs of object types and server-level ranges in turn, and shows the command if
 * either passes. Run builds a portal URL from the protocol setting, a data store key computed from
 * the whole selection and the first leaf's instance name, then fires it.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_InfoLink extends VPM1CommandItem
{
	// Statics
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_InfoLink()
	{
		super("VPM1Command_InfoLink");
		trace.println("VPM1Command_InfoLink");
		
		initParameters();
	}
	
	public VPM1Command_InfoLink(String key)
	{
		super(key);
		trace.println("VPM1Command_InfoLink");
		
		initParameters();
	}
	
	private void initParameters()
	{
		trace.println("VPM1Command_InfoLink::initParameters");
		
	    // Object types and server level are deliberately not set here. IsDisplayableFor sets them
	    // on every call before each inherited check.
	    setObjectDepth(2);
	    setMultiSelection(0);	
	    
		setServerStartup("GetInfoLink");
	}
	
	public boolean IsDisplayableFor(PELeaf[] leavesArray)
	{
		trace.println("VPM1Command_InfoLink::IsDisplayableFor");
		
		// Clearing first stops a range left from the second check of an earlier call from joining
		// this one.
		ClearServerLevel();
		setServerLevel("[01.05.06;INFINITY]");
		setObjectTypes(4);
		
		boolean displayable = super.IsDisplayableFor(leavesArray);
		trace.println(" is displayable 1 " + displayable);
		// A pass with the first pair returns straight away. The object state then stays on type 4
		// with the 01.05.06 range.
		if (displayable) return displayable;
		
		// This is reached only when the first pair fails, so after such a call the fields hold
		// type 60 with the 01.05.10 range.
		ClearServerLevel();
		setObjectTypes(60);
		setServerLevel("[01.05.10;INFINITY]");
		
		displayable = super.IsDisplayableFor(leavesArray);
		trace.println(" is displayable 2 " + displayable);
		return displayable;
	}

	public void Run(PELeaf[] leavesArray, String[] args)
	{
		trace.println("VPM1Command_InfoLink::Run");
		
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		
		String protocol = dsm.get("protocol");
		StringBuffer sb = new StringBuffer().append(protocol);
		sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
		sb.append("?ShowStatus=true");
		sb.append("&toolbar=false");
		sb.append("&_portalCommandName=GetInfoLink.SU");
		sb.append("&_portalObject=");
		// The key is taken from the array overload, while the instance name below comes only from
		// the first leaf.
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray, "DATA_STORE_KEY"));
		sb.append("&InstanceName=");
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray[0], "INSTANCE_NAME"));
		String url = sb.toString();
		
		ApplicationPortalURLHelper api = new ApplicationPortalURLHelper();
		api.firePortalURLEvent(url);
	}
	
	public boolean AmISelected(String[] args)
	{
		trace.println("VPM1Command_InfoLink::AmISelected");
		
		return super.AmISelected(args);
	}
}
