/*
 * Menu command that opens a portal page listing locked objects for the first selected leaf.
 * initParameters sets the selection limits, a server level and the server startup name
 * GetCheckOutedObjects on the VPM1CommandItem base. Run reads the protocol setting and builds a
 * portal URL that carries the leaf's DATA_STORE_KEY and INSTANCE_NAME values. It then fires that
 * URL through ApplicationPortalURLHelper. IsDisplayableFor and AmISelected only delegate to the
 * base class.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_GetAllLock extends VPM1CommandItem
{
    private static Trace trace = Trace.getInstance("VPM1CommandClass");

    public VPM1Command_GetAllLock() 
    {
        super( "VPM1Command_GetAllLock" );
        trace.println("VPM1Command_GetAllLock");
        
        initParameters();
    }

    /**
     * Constructor of the class
     * @param commandName
     */
    public VPM1Command_GetAllLock(String commandName) 
    {
        super( commandName );
        trace.println("VPM1Command_GetAllLock");
        
        initParameters();
    }
    
    /**
     * Initialization of the automaton parameters 
     * 
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetAllLock::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(3);
        setMultiSelection(2);
        // VPM1Command_GetAllLockByUser uses the same server level and startup. The two commands
        // differ only by the _byUser parameter in the URL.
        setServerLevel("[01.05.15;INFINITY]");
        setServerStartup("GetCheckOutedObjects");
    }

    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetAllLock::IsDisplayableFor");
        
        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] args)
    {
        trace.println("VPM1Command_GetAllLock::Run");
        
        // The setting manager is fetched on every run rather than cached in a static field, as the
        // relation commands do.
        DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        // The protocol is prepended with no separator, so the stored value must supply everything
        // that comes before casta/.
        String protocol = dsm.get("protocol");
     
        String url = new StringBuffer().append(protocol)
            .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.IdentifyLockedObject")
            .append("?ShowStatus=true")
            .append("&toolbar=false")
            .append("&_portalCommandName=GetCheckOutedObjects.SU")
            .append("&_portalObject=")
            .append(VPMCustomMenuItem.GetValueForParameter(leafs[0], "DATA_STORE_KEY"))
            .append("&InstanceName=")
            .append(VPMCustomMenuItem.GetValueForParameter(leafs[0], "INSTANCE_NAME"))
        	.toString();
        
        // A new helper is created for each run. The page is opened by firing a portal URL event
        // rather than directly.
        ApplicationPortalURLHelper apuh = new ApplicationPortalURLHelper();
        apuh.firePortalURLEvent(url);
    }

    public boolean AmISelected( String[] args )
    {
        trace.println("VPM1Command_GetAllLock::AmISelected");
        
        return super.AmISelected(args);
    }
}
