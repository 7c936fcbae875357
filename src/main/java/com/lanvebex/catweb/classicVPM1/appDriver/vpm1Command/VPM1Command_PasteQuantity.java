package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command class to execute the Paste operation
 */
public class VPM1Command_PasteQuantity extends VPM1CommandItem
{
    // Trace and debug class variable
    private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
   
      /**
       *  Creates a Command Object with Default VPM1 Command Name (DefaultVPM1CommandName)
       * 
       */
    public VPM1Command_PasteQuantity()
    {
        // call super with a default VPM1 command name
        super("VPM1Command_PasteQuantity");

        // init window parameters
        trace.println("VPM1Command_PasteQuantity");

        // Both constructors share the server level minimum set in initParameters.
        initParameters();
        

    }
    
      /**
       *  Creates a Command Object with a VPM1 Command Name
       *
       * @param aTitleName      name of the command in VPM1 world
       */
    public VPM1Command_PasteQuantity(String aTitleName)
    {
        // call super with the name of the command
        super(aTitleName);

        // init window parameters
        trace.println("VPM1Command_PasteQuantity");

        initParameters();
        
    }
    
    
    /**
     * Initialize parameters
     */
    private void initParameters()
    {
      // init window parameters
      trace.println("VPM1Command_PasteQuantity::initParameters");
            
      // Set types of Objects
      setObjectTypes(4);
            
      // Set the depth
      setObjectDepth(3);
            
      // Set the selection mode
      setMultiSelection(1);    
            
      // Set the server level needed by the command to work
      setServerLevel("[01.05.10;INFINITY]");

    }
    
  /**
   * Shown only when pasting is allowed, the base check passes and paste quantity is required.
   */
  public boolean IsDisplayableFor(PELeaf[] aLeavesOrPELeavesType)
  {
  	// Returns before the trace line, so a blocked paste leaves no trace output.
  	if ( vpmSecurityServices.isPasteAllowed() == false ) {
  		return false;
  	}
  	
    trace.println("VPM1Command_PasteQuantity::IsDisplayableFor");
    return super.IsDisplayableFor(aLeavesOrPELeavesType) && vpmSettingsServices.isPasteQuantityRequired();
  }
  
  /**
   * Run the command  
   */
  public void Run(PELeaf[] _peaLeaves , String[] parameters)
  {
    // Same flow as VPM1Command_Paste, plus the _portalQuantity flag.
    trace.println("VPM1Command_PasteQuantity::Run");

    String URLforQList = null;

    // Store the selected leaf
    // So that we can retrieve it from other side
    String label;
    // The nanoTime key, e.g. "temp987654321", is sent as _portalObject so the receiving side can
    // fetch the stored leaves.
    label = new String("temp"+String.valueOf(System.nanoTime()));
    dataObjectStore.put(label,  _peaLeaves);

    // construct up the url
    String protocol = ((DataSettingManager)((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"))).get("protocol");
    // Reads leaf 0's name after the array is already stored; an empty selection throws here.
    String animationInstanceName = vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(_peaLeaves[0].getName()));
    
    // _portalQuantity is set for the quantity paste
    URLforQList = protocol + "casta" + "/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct"
                  + "?toolbar=false"
                  + "&_portalQuantity=true"
                  + "&_portalObject=" + label
                  + "&_portalCommandName=UpdateGraph.SU"
                  + "&InstanceName" + "=" + animationInstanceName;

    // The event carries _portalQuantity=true, which marks this as a quantity paste.
    ApplicationPortalURLHelper portal = new ApplicationPortalURLHelper();
    portal.firePortalURLEvent(URLforQList); 
       
  }
    	
	public boolean AmISelected(String[] _paraToCheck)
  	{
    	trace.println("VPM1Command_PasteQuantity::AmISelected");
    	return super.AmISelected(_paraToCheck);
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
        // Enabled only when the base state and the clipboard check for type 4 are both true.
        trace.println("VPM1Command_PasteQuantity::isEnabled");
        //boolean myself is enabled 
        boolean previous_state = super.isEnabled();
        //disable  childs re clipboard  content 
        boolean clipboard_state = checkClipBoardForObjTypes(4, false);
        
        trace.println("previous_state  = " + previous_state);
        trace.println("clipboard_state = " + clipboard_state);
        trace.println("result = " + (previous_state && clipboard_state));

        return previous_state && clipboard_state;
    }

}
