/*
 * Defines a menu command that opens the ManageCH portal command for the selection. Its display
 * check accepts the selection at either of two object depths. Run builds a portal URL from the
 * protocol setting, a data store key from the whole selection and the first leaf's instance name,
 * then fires it.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ManageCH extends VPM1CommandItem
{
	// Statics
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_ManageCH()
	{
		super("VPM1Command_ManageCH");
		trace.println("VPM1Command_ManageCH");
		
		initParameters();
	}
	
	public VPM1Command_ManageCH(String key)
	{
		super(key);
		trace.println("VPM1Command_ManageCH");
		
		initParameters();
	}
	
	private void initParameters()
	{
		trace.println("VPM1Command_ManageCH::initParameters");

		// Object depth is not set here, because IsDisplayableFor sets it on every call.
		setObjectTypes(4);
	    setMultiSelection(0);
		setServerLevel("ANY");

		setServerStartup("ManageCH");
	}
	
	public boolean IsDisplayableFor(PELeaf[] leavesArray)
	{
		trace.println("VPM1Command_ManageCH::IsDisplayableFor");

		// The depth 0 check always runs, and its result is held until the depth 1 check.
		setObjectDepth(0);
		boolean runAt0 = super.IsDisplayableFor(leavesArray);
		
		// The depth is set to 1 before the return, so it is left at 1 after every call, even when
		// the || skips the second check because depth 0 already passed.
		setObjectDepth(1);
		return (runAt0 || super.IsDisplayableFor(leavesArray));
	}

	public void Run(PELeaf[] leavesArray, String[] args)
	{
		trace.println("VPM1Command_ManageCH::Run");
				
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		
		String protocol = dsm.get("protocol");
		StringBuffer sb = new StringBuffer().append(protocol);
		sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
		sb.append("?ShowStatus=true");
		sb.append("&toolbar=false");
		// This repeats the startup name from initParameters with .SU appended.
		sb.append("&_portalCommandName=ManageCH.SU");
		sb.append("&_portalObject=");
		// The array overload supplies the key, while the instance name below comes from the first
		// leaf only, so at least one leaf must be selected.
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray, "DATA_STORE_KEY"));
		sb.append("&InstanceName=");
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray[0], "INSTANCE_NAME"));
		String url = sb.toString();
		
		ApplicationPortalURLHelper api = new ApplicationPortalURLHelper();
		api.firePortalURLEvent(url);
	}
	
	public boolean AmISelected(String[] args)
	{
		trace.println("VPM1Command_ManageCH::AmISelected");
		
		return super.AmISelected(args);
	}
}
