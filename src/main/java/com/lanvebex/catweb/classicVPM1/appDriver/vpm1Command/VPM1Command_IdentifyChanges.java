/*
 * Defines a menu command that opens an identify-changes portal page for the first selected leaf.
 * Its multi-selection level is not fixed: initParameters reads a boolean _MultiSelection attribute
 * from the IdentifyChanges request in the classic VPM1 PAM. Any error while reading that attribute
 * leaves the single-selection setting in place. Run builds a portal URL from the protocol setting
 * plus the first leaf's data store key and instance name, then fires it.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.vpm.infra.CATSpecRequest;

public class VPM1Command_IdentifyChanges extends VPM1CommandItem
{
	// Statics
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_IdentifyChanges()
	{
		super("VPM1Command_IdentifyChanges");
		trace.println("VPM1Command_IdentifyChanges");
		
		initParameters();
	}
	
	// constructor
	public VPM1Command_IdentifyChanges(String key)
	{
		super(key);
		trace.println("VPM1Command_IdentifyChanges");
		
		initParameters();
	}
	
	// initialization of parameters
	private void initParameters()
	{
		trace.println("VPM1Command_IdentifyChanges::initParameters");
		
		setObjectTypes(4);
		setObjectDepth(3);
		// get the _MultiSelection attribute value from its PAM,
	    // and determine the corresponding BusSelectionLevel 
	    boolean isBundleMultiSelEnabled = false;
	    // The flag starts false so that any failure in this block falls back to the value 1 below.
	    try 
        {
            CATSpecRequest request = vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).getRequestInContainer( "IdentifyChanges", "Static_VPM1");
            // Goes through Object so the request can be cast to the attribute-access interface the
            // compiler would not otherwise allow.
            CATISpecAttrAccess pSpecAttrAccess = (CATISpecAttrAccess)((Object)request);
            // Catching Throwable means a missing PAM, request or attribute only prints a stack
            // trace. Construction then continues.
            isBundleMultiSelEnabled = pSpecAttrAccess.getBoolean(request.getAttrKey( "_MultiSelection" ), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
		// An attribute value of true gives 3. A value of false, or any exception above, gives 1.
		setMultiSelection( isBundleMultiSelEnabled ? 3 : 1);	
		setServerLevel("[01.05.07;INFINITY]");
		
		// This startup name reappears in Run with .SU appended as the _portalCommandName value.
		setServerStartup("IdentifyChanges");
	}
	
	// is VPM1Command_IdentifyChanges is displayable
	public boolean IsDisplayableFor(PELeaf[] leavesArray)
	{
		trace.println("VPM1Command_IdentifyChanges::IsDisplayableFor");
		
		return super.IsDisplayableFor(leavesArray);
	}
	
	// run VPM1Command_IdentifyChanges
	public void Run(PELeaf[] leavesArray, String[] args)
	{		
		trace.println("VPM1Command_IdentifyChanges::Run");
		
		// The protocol is read from the global settings on every run, so a changed setting applies
		// to the next run.
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		
		String protocol = dsm.get("protocol");
		StringBuffer sb = new StringBuffer().append(protocol);
		sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.IdentifyChangesCmd");
		sb.append("?ShowStatus=true");
		sb.append("&toolbar=false");
		sb.append("&_portalCommandName=IdentifyChanges.SU");
		sb.append("&_portalObject=");
		// Taken from the first leaf only, so the selection must be non-empty. Other selected
		// leaves do not appear in the URL.
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray[0], "DATA_STORE_KEY"));
		sb.append("&InstanceName=");
		sb.append(VPMCustomMenuItem.GetValueForParameter(leavesArray[0], "INSTANCE_NAME"));
		String url = sb.toString();
		
		ApplicationPortalURLHelper api = new ApplicationPortalURLHelper();
		api.firePortalURLEvent(url);
	}
	
	// is VPM1Command_IdentifyChanges selected
	public boolean AmISelected(String[] args)
	{
		trace.println("VPM1Command_IdentifyChanges::AmISelected");
		
		return super.AmISelected(args);
	}
}
