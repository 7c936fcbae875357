package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Opens the server side ParentAnalysis startup command in a portal window for the selection.
 */
public class VPM1Command_ParentAnalysis extends VPM1CommandItem
{
       
    // Trace and debug class variable
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
	/**
	 *  Creates a Command Object with Default VPM1 Command Name (DefaultVPM1CommandName)
	 * 
	 */
	public VPM1Command_ParentAnalysis()
	{
		// call super with a default VPM1 command name
		super("VPM1Command_ParentAnalysis");

		// init window parameters
		trace.println("VPM1Command_ParentAnalysis");
		initParameters();        
	}
    
	/**
	 *  Creates a Command Object with a VPM1 Command Name
	 *
	 * @param aTitleName      name of the command in VPM1 world
	 */
    public VPM1Command_ParentAnalysis(String aTitleName)
    {
        // call super with the name of the command
        super(aTitleName);

        // init window parameters
        trace.println("VPM1Command_ParentAnalysis");
        initParameters();        
    }
    
    /**
     * No selection mode is set here, so the value comes from the base class.
     */
    private void initParameters()
    {
        // init window parameters
        trace.println("VPM1Command_ParentAnalysis::initParameters");

        // Set types of Objects
        setObjectTypes(4);

        // Set the depth
        setObjectDepth(3);

        // Set the server level needed by the command to work
        setServerLevel("[01.05.09;INFINITY]");
        
        // Set the server startup name of the command
        setServerStartup("ParentAnalysis");

    }
    
	public boolean IsDisplayableFor(PELeaf[] aLeavesOrPELeavesType)
	{
		trace.println("VPM1Command_ParentAnalysis::IsDisplayableFor");
		return super.IsDisplayableFor(aLeavesOrPELeavesType);
	}
   
    /**
     * Run the command
     */
	public void Run(PELeaf[] aLeaf , String[] aParameters)
	{
		// The URL is built by plain concatenation; values from GetValueForParameter are inserted
		// as returned.
		trace.println("VPM1Command_ParentAnalysis::Run");

	    //get the protocol used by your application
	     String protocol = ((DataSettingManager)((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"))).get("protocol");

	    //create the URL
	    String url = protocol + "casta" +
	    "/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct" +
	    "?ShowStatus=true" +
	    "&toolbar=false" +
	    "&_portalCommandName=ParentAnalysis.SU" +
	    "&_portalObject=" +
	        VPMCustomMenuItem.GetValueForParameter(aLeaf,"DATA_STORE_KEY") +
	    "&InstanceName=" +
	       VPMCustomMenuItem.GetValueForParameter(aLeaf[0],"INSTANCE_NAME");
	    
	    // Fire event to open your URL
	    ApplicationPortalURLHelper portal = new ApplicationPortalURLHelper();
	            
	    // _portalObject uses the whole selection array, while InstanceName is taken from element 0
	    // alone.
	    portal.firePortalURLEvent(url);  
	}
    
	/**
	 * Only adds a trace line before delegating to the base class.
	 */
	public boolean AmISelected(String[] _paraToCheck)
  	{
    	trace.println("VPM1Command_ParentAnalysis::AmISelected");
    	return super.AmISelected(_paraToCheck);
  	} 
  
}
