/*
 * Defines a menu command that opens a portal page for a selected document, shown only when the
 * settings require loading from a document and the first leaf's extension is psn. Construction
 * sets the selection rules, server range and the Create startup name. Run builds a URL from the
 * protocol setting plus the first leaf's data store key and instance name, then fires it.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_LoadPSNFromDoc extends VPM1CommandItem
{
	// Statics
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_LoadPSNFromDoc()
	{
		super("VPM1Command_LoadPSNFromDoc");
		trace.println("VPM1Command_LoadPSNFromDoc");
		
		initParameters();
	}
	
	public VPM1Command_LoadPSNFromDoc(String key)
	{
		super(key);
		trace.println("VPM1Command_LoadPSNFromDoc");
		
		initParameters();
	}
	
	private void initParameters()
	{
		trace.println("VPM1Command_LoadPSNFromDoc::initParameters");

		setObjectTypes(8);
		setObjectDepth(4);
		setMultiSelection(1);	
		setServerLevel("[01.05.25;INFINITY]");
		
		// Run sends this as Create.SU, so the two names move together only if both are edited.
		setServerStartup("Create");
	}

	public boolean IsDisplayableFor(PELeaf[] leavesArray)
	{
		trace.println("VPM1Command_LoadPSNFromDoc::IsDisplayableFor");
		// Because of the short-circuit, the settings service is asked only after the inherited
		// checks pass. The extension check that follows runs only when both are true, so
		// leavesArray[0] is read only then.
		boolean displayable = super.IsDisplayableFor(leavesArray) && vpmSettingsServices.isLoadPSNFromDocRequired();

		// only for files with the psn extension
		if (displayable && leavesArray[0].getExtension().compareToIgnoreCase("psn") != 0)
		{
			// The comparison ignores case, so "PSN" and "Psn" keep the command shown, while "psn2"
			// or "txt" hide it.
			displayable = false;
		}
		
		return displayable;
	}
	
	public void Run(PELeaf[] leavesArray, String[] args)
	{
		trace.println("VPM1Command_LoadPSNFromDoc::Run");
		
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		
		String protocol = dsm.get("protocol");
		// With protocol P the URL starts P +
		// "casta/type...LoadPSN?ShowStatus=true&toolbar=false&_portalCommandName=Create.SU",
		// followed by the object key and instance name.
		StringBuffer sb = new StringBuffer().append(protocol);
		sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LoadPSN");
		sb.append("?ShowStatus=true");
		sb.append("&toolbar=false");
		sb.append("&_portalCommandName=Create.SU");
		sb.append("&_portalObject=");
		// Only the first leaf is used, matching the display check, which looks only at the first
		// leaf's extension.
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray[0], "DATA_STORE_KEY"));
		sb.append("&InstanceName=");
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray[0], "INSTANCE_NAME"));
		String url = sb.toString();
		
		ApplicationPortalURLHelper api = new ApplicationPortalURLHelper();
		api.firePortalURLEvent(url);
	}
	
	public boolean AmISelected(String[] args)
	{
		trace.println("VPM1Command_LoadPSNFromDoc::AmISelected");
		
		return super.AmISelected(args);
	}
}
