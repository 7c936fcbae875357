/*
 * Menu command that opens the same locked-object portal page as VPM1Command_GetAllLock, but adds a
 * _byUser parameter taken from getUserVpm. initParameters sets identical selection limits, server
 * level and server startup on the VPM1CommandItem base. Run reads the protocol setting and appends
 * the first leaf's DATA_STORE_KEY and INSTANCE_NAME values. It then fires the finished URL through
 * ApplicationPortalURLHelper. IsDisplayableFor and AmISelected only delegate to the base class.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_GetAllLockByUser extends VPM1CommandItem
{
    private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
    /**
     * Default constructor
     */
    public VPM1Command_GetAllLockByUser() 
    {
        super( "VPM1Command_GetAllLockByUser" );
        trace.println("VPM1Command_GetAllLockByUser");
        
        initParameters();
    }

    /**
     * Customized constructor.
     * @param commandName
     */
    public VPM1Command_GetAllLockByUser(String commandName) 
    {
        super( commandName );
        trace.println("VPM1Command_GetAllLockByUser");
        
        initParameters();
    }
    
    /**
     * Initialize all Automaton parameters.
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetAllLockByUser::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(3);
        setMultiSelection(2);
        // This matches VPM1Command_GetAllLock, so both lock commands are governed by the same
        // server level and startup name.
        setServerLevel("[01.05.15;INFINITY]");
        setServerStartup("GetCheckOutedObjects");
    }

    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetAllLockByUser::IsDisplayableFor");
        
        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] args)
    {
        trace.println("VPM1Command_GetAllLockByUser::Run");
        
        // The setting manager is looked up on each run, with no caching.
        DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        // The protocol prefix is concatenated directly in front of casta/, so it must already
        // include any trailing slash.
        String protocol = dsm.get("protocol");
        
        // Unlike GetAllLock, the user parameter comes first, so with user U the query starts
        // ?ShowStatus=true&toolbar=false&_byUser=U&_portalCommandName=GetCheckOutedObjects.SU.
        String url = new StringBuffer().append(protocol)
            .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.IdentifyLockedObject")
            .append("?ShowStatus=true")
            .append("&toolbar=false")
            .append("&_byUser=")
            .append(getUserVpm())
            .append("&_portalCommandName=GetCheckOutedObjects.SU")
            .append("&_portalObject=")
            .append(VPMCustomMenuItem.GetValueForParameter(leafs[0], "DATA_STORE_KEY"))
            .append("&InstanceName=")
            .append(VPMCustomMenuItem.GetValueForParameter(leafs[0], "INSTANCE_NAME"))
        	.toString();
        
        // A fresh helper per run fires the URL as a portal event.
        ApplicationPortalURLHelper apuh = new ApplicationPortalURLHelper();
        apuh.firePortalURLEvent(url);
    }

    public boolean AmISelected( String[] args )
    {
        trace.println("VPM1Command_GetAllLockByUser::AmISelected");
        
        return super.AmISelected(args);
    }
}
