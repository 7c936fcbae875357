package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command class to execute the Paste operation
 */
public class VPM1Command_Paste extends VPM1CommandItem
{
    // Trace and debug class variable
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
   
	/**
	 *  Creates a Command Object with Default VPM1 Command Name (DefaultVPM1CommandName)
	 * 
	 */
	public VPM1Command_Paste()
	{
		// call super with a default VPM1 command name
		super("VPM1Command_Paste");

		// init window parameters
		trace.println("VPM1Command_Paste");

		// Both constructors apply the same settings through initParameters.
		initParameters();
		

	}
    
	/**
	 *  Creates a Command Object with a VPM1 Command Name
	 *
	 * @param aTitleName      name of the command in VPM1 world
	 */
    public VPM1Command_Paste(String aTitleName)
    {
        // call super with the name of the command
        super(aTitleName);

        // init window parameters
        trace.println("VPM1Command_Paste");

        initParameters();
        
    }
    
    
    /**
     * Initialize parameters
     */
    private void initParameters()
    {
        // init window parameters
        trace.println("VPM1Command_Paste::initParameters");

        // Set types of Objects
        setObjectTypes(4);

        // Set the depth
        setObjectDepth(3);

        // Set the selection mode
        setMultiSelection(3);    

        // Set the server level needed by the command to work
        setServerLevel("ANY");

    }
    
	public boolean IsDisplayableFor(PELeaf[] aLeavesOrPELeavesType)
	{
    	// Checked before tracing, so a blocked paste hides the command and writes no trace line.
    	if ( vpmSecurityServices.isPasteAllowed() == false ) {
    		return false;
    	}
    	
		trace.println("VPM1Command_Paste::IsDisplayableFor");
		return super.IsDisplayableFor(aLeavesOrPELeavesType);
	}
  
    /**
     * Run the command  
     */
    public void Run(PELeaf[] _peaLeaves , String[] parameters)
    {
        // Run hands over the selection by a store key instead of passing the leaves in the URL.
        trace.println("VPM1Command_Paste::Run");

        String URLforQList = null;

        // Store the selected leaf
        // So that we can retrieve it from other side
        String label;
        // The key is "temp" plus System.nanoTime(), e.g. "temp123456789"; the target reads the
        // leaves back by this label.
        label = new String("temp"+String.valueOf(System.nanoTime()));
        // The whole array is stored, not only element 0, so the receiving side sees every selected
        // leaf.
        dataObjectStore.put(label,  _peaLeaves);

        // construct up the url
        String protocol = ((DataSettingManager)((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"))).get("protocol");
        // Built from leaf 0's name, so an empty selection throws here, after the array was already
        // stored.
        String animationInstanceName = vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(_peaLeaves[0].getName()));
        URLforQList = protocol + "casta" + "/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct"
                      + "?toolbar=false"
                      + "&_portalObject=" + label
                      + "&_portalCommandName=UpdateGraph.SU"
                      + "&InstanceName" + "=" + animationInstanceName;

        // The portal event alone carries the label to the receiving side.
        ApplicationPortalURLHelper portal = new ApplicationPortalURLHelper();
        portal.firePortalURLEvent(URLforQList);
       
    }
    
    /*
     *  Enabled only if the command is enabled and the clipboard holds 
     *  objects of the expected type.
     *  
     *  (non-Javadoc)
     * @see com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandItem#isEnabled()
     */
	public boolean isEnabled()
    {
        // Both the base state and the clipboard check must be true; the clipboard is checked for
        // object type 4.
        trace.println("VPM1Command_Paste::isEnabled");
        //boolean myself is enabled 
        boolean previous_state = super.isEnabled();
        //disable  childs re clipboard  content 
        boolean clipboard_state = checkClipBoardForObjTypes(4, false);
        
        trace.println("previous_state  = " + previous_state);
        trace.println("clipboard_state = " + clipboard_state);
        trace.println("result = " + (previous_state && clipboard_state));

        // The clipboard check runs even when the base state is false, because both run before the
        // result is combined.
        return previous_state && clipboard_state;
    }
  
	/**
	 * returns true if Items are Checked
	 */
	public boolean AmISelected(String[] _paraToCheck)
  	{
    	trace.println("VPM1Command_Paste::AmISelected");
    	return super.AmISelected(_paraToCheck);
  	} 
}
