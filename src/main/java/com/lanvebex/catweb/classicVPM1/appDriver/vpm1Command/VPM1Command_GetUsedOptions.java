/*
 * Menu command that opens a portal page running the GetUsedOptions command for the first selected
 * leaf. initParameters sets the object limits, a server level and the startup name GetUsedOptions
 * on the VPM1CommandItem base. Run builds a RunCommandVpmProduct URL from the protocol setting and
 * the leaf's DATA_STORE_KEY and INSTANCE_NAME values. It then fires that URL through
 * ApplicationPortalURLHelper. Display and selection checks are left to the base class.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_GetUsedOptions extends VPM1CommandItem
{
    private static Trace trace = Trace.getInstance("VPM1CommandClass");

    /**
     * Default constructor
     */
    public VPM1Command_GetUsedOptions() 
    {
        super( "VPM1Command_GetUsedOptions" );
        trace.println("VPM1Command_GetUsedOptions");
        
        initParameters();
    }

    /**
     * Customized constructor.
     * @param commandName
     */
    public VPM1Command_GetUsedOptions(String commandName) 
    {
        super( commandName );
        trace.println("VPM1Command_GetUsedOptions");
        
        initParameters();
    }

    /**
     * Initialize all Automaton parameters.
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetUsedOptions::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(3);
        // This command uses a different multi-selection value and server level from the two lock
        // commands, though its depth and types are the same.
        setMultiSelection(1);
        setServerLevel("[01.06.19;INFINITY]");
        setServerStartup("GetUsedOptions");
    }

    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetUsedOptions::IsDisplayableFor");

        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] args)
    {
        trace.println("VPM1Command_GetUsedOptions::Run");
        
        // The setting manager is fetched on each run; this class keeps no cached instance.
        DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        // The protocol value is placed directly before casta/, so it must carry any separator
        // itself.
        String protocol = dsm.get("protocol");
     
        String url = new StringBuffer().append(protocol)
            .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
            .append("?ShowStatus=true")
            .append("&toolbar=false")
            .append("&_portalCommandName=GetUsedOptions.SU")
            .append("&_portalObject=")
            .append(VPMCustomMenuItem.GetValueForParameter(leafs[0], "DATA_STORE_KEY"))
            .append("&InstanceName=")
            .append(VPMCustomMenuItem.GetValueForParameter(leafs[0], "INSTANCE_NAME"))
        	.toString();
        
        // A new helper per run fires the URL as a portal event instead of opening it here.
        ApplicationPortalURLHelper apuh = new ApplicationPortalURLHelper();
        apuh.firePortalURLEvent(url);
    }

    public boolean AmISelected( String[] args )
    {
        trace.println("VPM1Command_GetUsedOptions::AmISelected");
        
        return super.AmISelected(args);
    }
}
