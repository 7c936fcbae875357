package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command to launch VPM Backup Manager
 */
public class VPM1Command_BackupManagement extends VPM1CommandItem {

    private static Trace trace = Trace.getInstance("VPM1CommandClass");

    /**
     * Constructs a new VPM1Command_BackupManagement object with name value set to 
     *     VPM1Command_BackupManagement. 
     */	
    public VPM1Command_BackupManagement() {
        super("VPM1Command_BackupManagement");	
        trace.println("VPM1Command_BackupManagement");
        initParameters();
    } 

    /**
     *  Constructs a new VPM1Command_BackupManagement object with name
     */
    public VPM1Command_BackupManagement(String commandName) {
        // Both constructors run initParameters so the type, depth and level filters are set before
        // any display check.
        super(commandName);	
        trace.println("VPM1Command_BackupManagement");
        initParameters();
    }

    /**
     *  Initialize some parameters
     */
    private void initParameters() {
        trace.println("VPM1Command_BackupManagement::initParameters");
        setObjectTypes(24);
        setObjectDepth(4);
        // Multiple selection is allowed here, though Run takes the instance name from the first
        // leaf only.
        setMultiSelection(1);
        // Requires server level 01.05.18 or above with no upper limit.
        setServerLevel("[01.05.18;INFINITY]");
        setServerStartup("BackupManagement");
    }

    /**
     * Is the current MenuItem displayable for he selected object ?
     * @param leafs the selected objects. 
     * @return true if the menu is displayable for these objects.
     */
    public boolean IsDisplayableFor(PELeaf[] leafs) {
        trace.println("VPM1Command_BackupManagement::IsDisplayableFor");
        // Shown only if the base checks pass and the setting enables backup management; the
        // setting is read only when the base check succeeds.
        return super.IsDisplayableFor(leafs)
                && vpmSettingsServices.isBackupManagementRequired();
    }

    /**
     * Execute the menu. 
     */
    public void Run(PELeaf[] leafs, String[] selection) {
        trace.println("VPM1Command_BackupManagement::Run");
        String protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");	
        StringBuffer sb = new StringBuffer();
        sb.append(protocol);
        sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
        sb.append("?ShowStatus=true");
        sb.append("&toolbar=false");
        sb.append("&_portalCommandName=BackupManagement.SU");
        sb.append("&_portalObject=");
        // The data store key is taken from all selected leafs, as multiple selection is enabled;
        // an empty selection fails at leafs[0] below.
        sb.append(VPMCustomMenuItem.GetValueForParameter(leafs, "DATA_STORE_KEY"));
        sb.append("&InstanceName=");   
        String objectSelectedName = VPMCustomMenuItem.GetValueForParameter(leafs[0], "INSTANCE_NAME");
        sb.append(objectSelectedName);
        String portalCommandUrl = sb.toString();
        ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
        helper.firePortalURLEvent(portalCommandUrl);			 
    }

    /**
     * Use to check if the current menu has been selected by the end user.
     * @param selection a selection path.
     * @return true if it has been selected.
     */
    public boolean AmISelected (String[] selection) {
        trace.println("VPM1Command_BackupManagement::AmISelected");
        return super.AmISelected(selection);
    }

}
