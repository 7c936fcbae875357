package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * VPM1Command_UpdateVersion
 */
public class VPM1Command_UpdateVersion extends VPM1CommandItem {
    /**
    * Logs for debugging purpose
    */
    private static Trace trace = Trace.getInstance("VPM1CommandClass");

    public VPM1Command_UpdateVersion() {
        super("VPM1Command_UpdateVersion");
        trace.println("VPM1Command_UpdateVersion");
        initParameters();
    }

    public VPM1Command_UpdateVersion(String portalCommandName) {
        super(portalCommandName);
        trace.println("VPM1Command_UpdateVersion");
        initParameters();
    }

    private void initParameters() {
	    trace.println("VPM1Command_UpdateVersion::initParameters");
        // Only the object type 4 is accepted, where the revision command accepts 24.
        setObjectTypes(4);
        setObjectDepth(4);
        setMultiSelection(1);
        setServerLevel("ANY");
        setServerStartup("UpdateVersion");
    }

    /** 
     * This method returns true/false depending upon if the command is applicable/valid for the data type for multiple items.
     *
     * @param pElems PELeaf[]
     */
    public boolean IsDisplayableFor(PELeaf[] pElems) {
	    trace.println("VPM1Command_UpdateVersion::IsDisplayableFor");
        return super.IsDisplayableFor(pElems);
    }

    /**
     * Builds the portal command URL for the selection and fires it as a portal URL event.
     * 
     * @param pElems PELeaf[]
     * @param params String[]
     */
    public void Run(PELeaf[] pElems, String[] params) {
        trace.println("VPM1Command_UpdateVersion::Run");

       	String strProtocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

        String strURL = strProtocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"
            + "?ShowStatus=true"
            + "&toolbar=false"
            + "&_portalCommandName=" + "UpdateVersion.SU"
            + "&_portalObject=" + VPMCustomMenuItem.GetValueForParameter(pElems, "DATA_STORE_KEY")
            + "&InstanceName=" + VPMCustomMenuItem.GetValueForParameter(pElems[0], "INSTANCE_NAME");

		ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
		urlHelper.firePortalURLEvent(strURL);
    }

    /** 
     * Checks to see if the object this method is being called on is selected by the given path;
     * 
     * @param selpath String[]
     */
    public boolean AmISelected(String[] selpath) {
	    trace.println("VPM1Command_UpdateVersion::AmISelected");
        return super.AmISelected(selpath);
    }
}
