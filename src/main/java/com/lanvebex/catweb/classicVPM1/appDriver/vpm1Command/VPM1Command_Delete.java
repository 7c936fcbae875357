package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command that deletes the selected objects through the portal Delete page.
 */
public class VPM1Command_Delete extends
		VPM1CommandItem {
	
	private static Trace trace =
		Trace.getInstance("VPM1CommandClass");
	
    /**
    //============================================
    //CTOR
    //============================================
    */

    public VPM1Command_Delete() {
        super("VPM1Command_Delete");
        trace.println("VPM1Command_Delete");
        initParameters();
    }

    /**
     * CTOR
     * 
     * @param cmdName The name of the command.
     *  
     */
    public VPM1Command_Delete(String cmdName) {
        super(cmdName);
        trace.println("VPM1Command_Delete");
        initParameters();
    }

    /**
     * Type mask 16508 widens the allowed types beyond Copy's 60; depth 4, multi-selection mode 0,
     * and any server level.
     */
    private void initParameters() {
        trace.println("VPM1Command_Delete::initParameters");
        setObjectTypes(16508);
		setObjectDepth(4);
		setMultiSelection(0);
		setServerLevel("ANY");
		setServerStartup("Delete");
    }

    public boolean IsDisplayableFor(PELeaf[] selection) 
    {
    	trace.println("VPM1Command_Delete::IsDisplayableFor");
    	// This command could be check to be hide or not according with selection
    	if (!super.IsDisplayableFor(selection)) {
    		return false;
    	}

		return(true);
	}
    
	/**
	 * Called by the visualization framework in order to force a command
	 * 
	 * @param selection Depends on selection
	 *                  null or zero length as parameter(s)
	 * @param parameters to obtain
	 */
	public void Run(PELeaf[] selection, String[] parameters)
	
	{
		// Assumes a non-empty selection; selection[0] is read for the instance name, so an empty
		// array throws.
		trace.println("VPM1Command_Delete::Run");
		DataSettingManager sMgr = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		String prot = sMgr.get("protocol");
		String strUrl = prot+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+
					"?ShowStatus=true"+
					"&toolbar=false"+
					"&_portalCommandName=Delete.SU"+
					"&_portalObject="+ VPMCustomMenuItem.GetValueForParameter(selection, "DATA_STORE_KEY")+
					"&InstanceName="+ VPMCustomMenuItem.GetValueForParameter(selection[0], "INSTANCE_NAME");
   		ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
    	urlHelper.firePortalURLEvent(strUrl);
	}

	/**
	 * Is the command selected ?
	 *    
	 * @param parameters to obtain
	 * tab.length == 0 -> [0]global state
	 *            ...
	 * @return boolean Can be used for a CheckBoxMenuItem
	 */
	public boolean AmISelected(String[] parameters) {
		trace.println("VPM1Command_Delete::AmISelected");
		return super.AmISelected(parameters);
	}
	
}
