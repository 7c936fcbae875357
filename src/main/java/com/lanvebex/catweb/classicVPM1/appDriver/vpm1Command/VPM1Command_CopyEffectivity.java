package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command that opens the portal CopyEffectivity page for the selected object.
 */
public class VPM1Command_CopyEffectivity extends
		VPM1CommandItem {
	
	private static Trace trace =
		Trace.getInstance("VPM1CommandClass");
	
    /**
    //============================================
    //CTOR
    //============================================
    */

    public VPM1Command_CopyEffectivity() {
        super("VPM1Command_CopyEffectivity");
        trace.println("VPM1Command_CopyEffectivity");
        initParameters();
    }

    /**
     * CTOR
     * 
     * @param cmdName The name of the command.
     *  
     */
    public VPM1Command_CopyEffectivity(String cmdName) {
        super(cmdName);
        trace.println("VPM1Command_CopyEffectivity");
        initParameters();
    }

    /**
     * Limited to type mask 4, depth 2, multi-selection mode 0, and servers at level 01.05.35 or
     * later.
     */
    private void initParameters() {
        trace.println("VPM1Command_CopyEffectivity::initParameters");
        setObjectTypes(4);
        setObjectDepth(2);
		setMultiSelection(0);
		setServerLevel("[01.05.35;INFINITY]");
		setServerStartup("CopyEffectivity");
    }

    public boolean IsDisplayableFor(PELeaf[] selection) 
    {
    	trace.println("VPM1Command_CopyEffectivity::IsDisplayableFor");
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
		// Assumes a non-empty selection; an empty array fails on selection[0] when the instance
		// name is read.
		trace.println("VPM1Command_CopyEffectivity::Run");
		DataSettingManager sMgr = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		String prot = sMgr.get("protocol");
		// The store key is computed from the whole selection, while the instance name comes from
		// the first leaf only.
		String strUrl = prot+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+
					"?ShowStatus=true"+
					"&toolbar=false"+
					"&_portalCommandName=CopyEffectivity.SU"+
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
		trace.println("VPM1Command_CopyEffectivity::AmISelected");
		return super.AmISelected(parameters);
	}
	
}
