package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

/**
 * Menu command that places the selected leaves on the shared clipboard; it opens no portal page.
 */
public class VPM1Command_Copy extends
		VPM1CommandItem {
	
	private static Trace trace =
		Trace.getInstance("VPM1CommandClass");
	
    /**
    //============================================
    //CTOR
    //============================================
    */

    public VPM1Command_Copy() {
        super("VPM1Command_Copy");
        trace.println("VPM1Command_Copy");
        initParameters();
    }

    /**
     * CTOR
     * 
     * @param cmdName The name of the command.
     *  
     */
    public VPM1Command_Copy(String cmdName) {
        super(cmdName);
        trace.println("VPM1Command_Copy");
        initParameters();
    }

    /**
     * Sets the selection filter the base class checks before showing the command; type mask 60,
     * depth 4, multi-selection mode 3, any server level.
     */
    private void initParameters() {
        trace.println("VPM1Command_Copy::initParameters");
        setObjectTypes(60);
		setObjectDepth(4);
		setMultiSelection(3);
		setServerLevel("ANY");
    }

    public boolean IsDisplayableFor(PELeaf[] selection) 
    {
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
	public void Run(
		PELeaf[] selection,
		String[] parameters) {
		// A null or empty selection puts nothing on the clipboard, so the previous clipboard
		// content is kept.
		if (selection == null || selection.length < 1) {
			return;
		}
			
		// Put in the clipboard
		DataClipboardManager cEngine =
			(DataClipboardManager) DataGlobalDirectoryServer
				.get("DataClipboardManager");
		// The array is passed as given; later changes to its elements by the caller reach the
		// clipboard entry.
		cEngine.put(selection);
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
		return super.AmISelected(parameters);
	}
}
