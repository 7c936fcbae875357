package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.util.Vector;

/**
 * VPM1Command_UpdateFeature
 */
public class VPM1Command_UpdateFeature extends VPM1CommandItem {
    /**
    * Logs for debugging purpose
    */
    private static Trace trace = Trace.getInstance("VPM1CommandClass");

    public VPM1Command_UpdateFeature() {
        super("VPM1Command_UpdateFeature");
        trace.println("VPM1Command_UpdateFeature");
        initParameters();
    }

    public VPM1Command_UpdateFeature(String portalCommandName) {
        super(portalCommandName);
        trace.println("VPM1Command_UpdateFeature");
        initParameters();
    }

    private void initParameters() {
	    trace.println("VPM1Command_UpdateFeature::initParameters");
        setObjectTypes(32);
        setObjectDepth(4);
        // This value, with the object type mask 32, decides whether several objects may be
        // selected before the command is displayed.
        setMultiSelection(2);
        setServerLevel("[01.05.01;INFINITY]");
        setServerStartup("UpdateFeature");
    }

    /** 
     * This method returns true/false depending upon if the command is applicable/valid for the data type for multiple items.
     *
     * @param pElems PELeaf[]
     */
    public boolean IsDisplayableFor(PELeaf[] pElems) {
	    trace.println("VPM1Command_UpdateFeature::IsDisplayableFor");
        return super.IsDisplayableFor(pElems);
    }

    /**
     * Fires one portal command URL per selected object type, built from the first object of each type.
     * 
     * @param pElems PELeaf[]
     * @param params String[]
     */
    public void Run(PELeaf[] pElems, String[] params) {
		trace.println("VPM1Command_UpdateFeature::Run");
		String strProtocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		// The selection is grouped by object type, and each group yields its own URL, so a
		// selection of three types fires three events.
		Vector vWorkingSelectionTypeItems = super.getSelectionByTypes(pElems, true);
        for (int iN=0;iN<vWorkingSelectionTypeItems.size();iN++) {
        	// Each group is expected to be non-empty, because only its first element supplies the
        	// key and instance name.
        	PELeaf[] pTypeElems = (PELeaf[])vWorkingSelectionTypeItems.elementAt(iN);

            String strURL = strProtocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"
                + "?ShowStatus=true"
                + "&toolbar=false"
                + "&_portalCommandName=" + "UpdateFeature.SU"
                + "&_portalObject=" + VPMCustomMenuItem.GetValueForParameter(pTypeElems[0], "DATA_STORE_KEY")
                + "&InstanceName=" + VPMCustomMenuItem.GetValueForParameter(pTypeElems[0], "INSTANCE_NAME");

		    ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
		    urlHelper.firePortalURLEvent(strURL);
        }
    }

    /** 
     * Checks to see if the object this method is being called on is selected by the given path;
     * 
     * @param selpath String[]
     */
    public boolean AmISelected(String[] selpath) {
	    trace.println("VPM1Command_UpdateFeature::AmISelected");
        return super.AmISelected(selpath);
    }
}
