package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Menu command that opens the query feature page for the first selected leaf.
 */
public class VPM1Command_OpenQueryFeatures extends VPM1CommandItem
{
	// Trace and debug class variable
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
	/**
	 *  Creates a Command Object with Default VPM1 Command Name (DefaultVPM1CommandName)
	 * 
	 */
	public VPM1Command_OpenQueryFeatures()
	{
      // call super with a default VPM1 command name
      super("VPM1Command_OpenQueryFeatures");

      // init window parameters
      trace.println("VPM1Command_OpenQueryFeatures");
      // Unlike the PSN commands, the base constructor gets no second argument here.
      initParameters();        
	}
    
	/**
	 *  Creates a Command Object with a VPM1 Command Name
	 *
	 * @param aTitleName      name of the command in VPM1 world
	 */
	public VPM1Command_OpenQueryFeatures(String aTitleName)
  	{
    	// call super with the name of the command
    	super(aTitleName);

    	// init window parameters
    	trace.println("VPM1Command_OpenQueryFeatures");
    	initParameters();        
  	}
    
  /**
   * Initialize parameters
   */
	private void initParameters()
  	{
    	// init window parameters
    	trace.println("VPM1Command_OpenQueryFeatures::initParameters");
  
    	// Set types of Objects
    	setObjectTypes(28);
    	// Set the depth
    	setObjectDepth(4);
    	// Set the selection mode
    	setMultiSelection(1);  
    	// Set the server level needed by the command to work
    	setServerLevel("[01.06.18;INFINITY]");
  	}
  
	/**
	 * The command appears only when the base check passes and the open feature setting is enabled.
	 */
	public boolean IsDisplayableFor(PELeaf[] aLeavesOrPELeavesType) 
	{
		trace.println("VPM1Command_OpenQueryFeatures::IsDisplayableFor");

		// The && short-circuits, so the setting is read only when the base check passes.
		return ( super.IsDisplayableFor(aLeavesOrPELeavesType) && vpmSettingsServices.isOpenFeatureEnabled() );
	}
  
  /**
   * Run the command  
   */
	public void Run(PELeaf[] _peaLeaves , String[] parameters)
	{
		trace.println("VPM1Command_OpenQueryFeatures::Run");

	    // Only element 0 is used; an empty selection throws here.
	    String url = vpmQueryServices.getURLForQueryFeature(_peaLeaves[0]);  
	    // The traced URL is the exact string later fired to the portal.
	    trace.println("OpenQueryFeature URL = "+url);
      
	    ApplicationPortalURLHelper portal = new ApplicationPortalURLHelper();
	    portal.firePortalURLEvent(url);
	}
  
	/**
	 * returns true if Items are Checked
	 */
	public boolean AmISelected(String[] _paraToCheck)
  	{
    	trace.println("VPM1Command_OpenQueryFeatures::AmISelected");
    	return super.AmISelected(_paraToCheck);
  	} 
}
