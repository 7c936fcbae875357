package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * VPM1Command_UnSetConfigurable
 */
public class VPM1Command_UnSetConfigurable extends VPM1CommandItem {
    /**
    * Logs for debugging purpose
    */
    private static Trace trace = Trace.getInstance("VPM1CommandClass");

    public VPM1Command_UnSetConfigurable() {
        super("VPM1Command_UnSetConfigurable");
        trace.println("VPM1Command_UnSetConfigurable");
        // Both constructors end by setting the same selection and server parameters, so the two
        // forms differ only in the registered command name.
        initParameters();
    }

    public VPM1Command_UnSetConfigurable(String portalCommandName) {
        super(portalCommandName);
        trace.println("VPM1Command_UnSetConfigurable");
        initParameters();
    }

    private void initParameters() {
	    trace.println("VPM1Command_UnSetConfigurable::initParameters");
        setObjectTypes(4);
        setObjectDepth(4);
        setMultiSelection(0);
        // The command is only offered to servers whose level falls in this range; the upper bound
        // is open.
        setServerLevel("[01.05.16;INFINITY]");
        setServerStartup("UnSetConfigurable");
    }

    /** 
     * This method returns true/false depending upon if the command is 
     * applicable/valid for the data type for multiple items.
     *
     * @param pElems PELeaf[]
     */
    public boolean IsDisplayableFor(PELeaf[] pElems) {
	    trace.println("VPM1Command_UnSetConfigurable::IsDisplayableFor");
        return super.IsDisplayableFor(pElems);
    }

    /**
     * Builds the portal command URL for the selection and fires it as a 
     * portal URL event.
     * 
     * @param pElems PELeaf[]
     * @param params String[]
     */
    public void Run(PELeaf[] pElems, String[] params) {
        trace.println("VPM1Command_UnSetConfigurable::Run");

        // The protocol setting is read again on every run, so a change to it takes effect on the
        // next command without rebuilding the item.
        String strProtocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        // The portal object is built from the whole selection, but the instance name only from the
        // first element, so an empty selection throws before any event is fired.
        String strURL = strProtocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"
            + "?ShowStatus=true"
            + "&toolbar=false"
            + "&_portalCommandName=" + "UnSetConfigurable.SU"
            + "&_portalObject=" + VPMCustomMenuItem.GetValueForParameter(pElems, "DATA_STORE_KEY")
            + "&InstanceName=" + VPMCustomMenuItem.GetValueForParameter(pElems[0], "INSTANCE_NAME");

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
	    trace.println("VPM1Command_UnSetConfigurable::AmISelected");
        return super.AmISelected(selpath);
    }
}
