package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * VPM1Command_Volume
 */
public class VPM1Command_Volume extends VPM1CommandItem {
    /**
    * Logs for debugging purpose
    */
    private static Trace trace = Trace.getInstance("VPM1CommandClass");

    public VPM1Command_Volume() {
        super("VPM1Command_Volume");
        trace.println("VPM1Command_Volume");
        initParameters();
    }

    public VPM1Command_Volume(String portalCommandName) {
        super(portalCommandName);
        trace.println("VPM1Command_Volume");
        initParameters();
    }

    private void initParameters() {
	    trace.println("VPM1Command_Volume::initParameters");
        setObjectTypes(4);
        // The depth here is 3, where the other commands in this package use 4.
        setObjectDepth(3);
        setMultiSelection(3);
        setServerLevel("[01.05.20;INFINITY]");
        setServerStartup("DisplayFilter");
    }

    /** 
     * This method returns true/false depending upon if the command is 
     * applicable/valid for the data type for multiple items.
     *
     * @param pElems PELeaf[]
     */
    public boolean IsDisplayableFor(PELeaf[] pElems) {
	    trace.println("VPM1Command_Volume::IsDisplayableFor");
        // The command is shown only when the base checks pass and CSB is required by the VPM
        // settings; otherwise the base check alone is not enough.
        return super.IsDisplayableFor(pElems) && vpmSettingsServices.isCSBRequired();
    }

    /**
     * Builds the volume filter command URL for the selection and fires it 
     * as a portal URL event.
     * 
     * @param pElems PELeaf[]
     * @param params String[]
     */
    public void Run(PELeaf[] pElems, String[] params) {
        trace.println("VPM1Command_Volume::Run");

		String strProtocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		String strURL = strProtocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.AdvancedFilterCmd"
            + "?ShowStatus=true"
            + "&toolbar=false"
            + "&_portalCommandName=" + "DisplayFilter.SU"
            + "&_AlgorithmToApply=" + "Volume"
            + "&_portalObject=" + VPMCustomMenuItem.GetValueForParameter(pElems, "DATA_STORE_KEY")
            + "&InstanceName=" + "Filter"
            + "&PasteFilter=" + "true";

		ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
		urlHelper.firePortalURLEvent(strURL);
    }

    /** 
     * Checks to see if the object this method is being called on
     * is selected by the given path;
     * 
     * @param selpath String[]
     */
    public boolean AmISelected(String[] selpath) {
	    trace.println("VPM1Command_Volume::AmISelected");
        return super.AmISelected(selpath);
    }
}
