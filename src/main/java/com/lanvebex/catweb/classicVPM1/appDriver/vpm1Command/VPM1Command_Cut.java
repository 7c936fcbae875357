package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command that hands the selection to the CutVpmProduct portal page through a temporary store key.
 */
public class VPM1Command_Cut extends
		VPM1CommandItem {
	
	private static Trace trace =
		Trace.getInstance("VPM1CommandClass");
	
    /**
    //============================================
    //CTOR
    //============================================
    */

    public VPM1Command_Cut() {
        super("VPM1Command_Cut");
        trace.println("VPM1Command_Cut");
        initParameters();
    }

    /**
     * CTOR
     * 
     * @param cmdName The name of the command.
     *  
     */
    public VPM1Command_Cut(String cmdName) {
        super(cmdName);
        trace.println("VPM1Command_Cut");
        initParameters();
    }

    /**
     * Same type mask and multi-selection as Copy, but depth is limited to 2 instead of 4.
     */
    private void initParameters() {
        trace.println("VPM1Command_Cut::initParameters");
        setObjectTypes(60);
		setObjectDepth(2);
		setMultiSelection(3);
		setServerLevel("ANY");
    }

    public boolean IsDisplayableFor(PELeaf[] selection) 
    {
    	trace.println("VPM1Command_Cut::IsDisplayableFor");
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
	public void Run(PELeaf[] selection,
					String[] parameters) {
		
		trace.println("VPM1Command_Cut::Run");
		// The key is "temp" followed by System.nanoTime(); two cuts in the same nanosecond tick
		// would share a key and overwrite each other's entry.
		String cle = new String("temp"+String.valueOf(System.nanoTime()));
		// The selection must be stored before the URL is fired so the page can look it up by this
		// key.
		dataObjectStore.put(cle,selection);
		DataSettingManager sMgr = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		String prot = sMgr.get("protocol");
		String url = prot+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CutVpmProduct"+
			"?toolbar=false"+
			"&_portalObject="+cle+
			"&_portalCommandName=UpdateGraph.SU"+
			"&InstanceName=" + vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(selection[0].getName()));
		
		trace.println("url for CUT = " +url);
		ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
    	urlHelper.firePortalURLEvent(url);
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
		trace.println("VPM1Command_Cut::AmISelected");
		return super.AmISelected(parameters);
	}
	
}
