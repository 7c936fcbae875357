package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command that creates a CSB product through the portal, offered only when settings require CSB.
 */
public class VPM1Command_CreateCSBProduct extends
		VPM1CommandItem {
	
	private static Trace trace =
		Trace.getInstance("VPM1CommandClass");
	
    /**
    //============================================
    //CTOR
    //============================================
    */

    public VPM1Command_CreateCSBProduct() {
        super("VPM1Command_CreateCSBProduct");
        trace.println("VPM1Command_CreateCSBProduct");
        initParameters();
    }

    /**
     * CTOR
     * 
     * @param cmdName The name of the command.
     *  
     */
    public VPM1Command_CreateCSBProduct(String cmdName) {
        super(cmdName);
        trace.println("VPM1Command_CreateCSBProduct");
        initParameters();
    }

    /**
     * Limited to type mask 4, depth 4, multi-selection mode 1, and servers at level 01.05.20 or
     * later.
     */
    private void initParameters() {
        trace.println("VPM1Command_CreateCSBProduct::initParameters");
        setObjectTypes(4);
		setObjectDepth(4);
		setMultiSelection(1);
		setServerLevel("[01.05.20;INFINITY]");
		setServerStartup("CreateCSBProduct");
    }

    public boolean IsDisplayableFor(PELeaf[] selection) 
    {
    	trace.println("VPM1Command_CreateCSBProduct::IsDisplayableFor");
    	// This command could be check to be hide or not according with selection
    	if (!super.IsDisplayableFor(selection)) {
    		return false;
    	}
    	// Even a valid selection hides the command unless the CSB setting is on.
    	if (!vpmSettingsServices.isCSBRequired()) {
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
		// Unlike CopyEffectivity, both store key and instance name come from selection[0], so an
		// empty selection throws here.
		trace.println("VPM1Command_CreateCSBProduct::Run");
		DataSettingManager sMgr = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		String prot = sMgr.get("protocol");
		String strUrl = prot+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+
					"?ShowStatus=true"+
					"&toolbar=false"+
					"&_portalCommandName=CreateCSBProduct.SU"+
					"&_portalObject="+ VPMCustomMenuItem.GetValueForParameter(selection[0], "DATA_STORE_KEY")+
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
		trace.println("VPM1Command_CreateCSBProduct::AmISelected");
		return super.AmISelected(parameters);
	}
	
}
