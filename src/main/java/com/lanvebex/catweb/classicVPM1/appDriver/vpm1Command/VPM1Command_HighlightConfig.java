/*
 * Defines a menu command that opens a portal page for the first selected leaf. Construction sets
 * the selection rules, a versioned server level and a startup name. Run reads the protocol from
 * the global settings manager, builds the page URL with the leaf's data store key and instance
 * name, and fires it through ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_HighlightConfig extends VPM1CommandItem
{
	// Statics
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_HighlightConfig()
	{
		super("VPM1Command_HighlightConfig");
		trace.println("VPM1Command_HighlightConfig");
		
		initParameters();
	}
	
	// constructor
	public VPM1Command_HighlightConfig(String key)
	{
		super(key);
		trace.println("VPM1Command_HighlightConfig");
		
		initParameters();
	}
	
	// initialization of parameters
	private void initParameters()
	{
		trace.println("VPM1Command_HighlightConfig::initParameters");
		
		setObjectTypes(4);
		setObjectDepth(3);
		setMultiSelection(1);	
		// Unlike the where-used commands, which accept ANY, the server level here is a bracketed
		// range.
		setServerLevel("[01.05.30;INFINITY]");

		// Run repeats this name as HighlightConfig.SU in _portalCommandName. The two strings are
		// written separately, so renaming one leaves the other unchanged.
		setServerStartup("HighlightConfig");
	}
	
	// is VPM1Command_HighlightConfig is displayable
	public boolean IsDisplayableFor(PELeaf[] leavesArray)
	{
		trace.println("VPM1Command_HighlightConfig::IsDisplayableFor");
		
		return super.IsDisplayableFor(leavesArray);
	}
	
	// run VPM1Command_HighlightConfig
	public void Run(PELeaf[] leavesArray, String[] args)
	{		
		trace.println("VPM1Command_HighlightConfig::Run");
		
		// Looked up on every run rather than cached in a static field.
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		
		String protocol = dsm.get("protocol");
		// With protocol P, data store key K and instance name N, the result is P +
		// "casta/type...HighlightConfiguration?ShowStatus=true&toolbar=false&_portalCommandName=HighlightConfig.SU&_portalObject=K&InstanceName=N".
		StringBuffer sb = new StringBuffer().append(protocol);
		sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.HighlightConfiguration");
		sb.append("?ShowStatus=true");
		sb.append("&toolbar=false");
		sb.append("&_portalCommandName=HighlightConfig.SU");
		sb.append("&_portalObject=");
		// Both values come from the first leaf only, so Run needs at least one leaf. An empty
		// array throws ArrayIndexOutOfBoundsException here.
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray[0], "DATA_STORE_KEY"));
		sb.append("&InstanceName=");
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray[0], "INSTANCE_NAME"));
		String url = sb.toString();
		
		ApplicationPortalURLHelper api = new ApplicationPortalURLHelper();
		api.firePortalURLEvent(url);
	}
	
	// is VPM1Command_HighlightConfig selected
	public boolean AmISelected(String[] args)
	{
		trace.println("VPM1Command_HighlightConfig::AmISelected");
		
		return super.AmISelected(args);
	}
}
