package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Launches the server side PasteEffectivity startup command through a portal URL.
 */
public class VPM1Command_PasteEffectivity extends VPM1CommandItem
{
  // Trace and debug class variable
    private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
   
    /**
     *  Creates a Command Object with Default VPM1 Command Name (DefaultVPM1CommandName)
     * 
     */
    public VPM1Command_PasteEffectivity()
    {
        // call super with a default VPM1 command name
        super("VPM1Command_PasteEffectivity");
        // init window parameters
        trace.println("VPM1Command_PasteEffectivity");
        // Both constructors apply depth 2 and selection mode 0 through initParameters.
        initParameters();
    }
    
      /**
       *  Creates a Command Object with a VPM1 Command Name
       *
       * @param aTitleName      name of the command in VPM1 world
       */
    public VPM1Command_PasteEffectivity(String aTitleName)
    {
        // call super with the name of the command
        super(aTitleName);
        // init window parameters
        trace.println("VPM1Command_PasteEffectivity");
        initParameters();        
    }
    
    
    /**
     * Initialize parameters
     */
    private void initParameters()
    {
      // init window parameters
      trace.println("VPM1Command_PasteEffectivity::initParameters");
              
      // Set types of Objects
      setObjectTypes(4);
              
      // Set the depth
      setObjectDepth(2);
              
      // Set the selection mode
      setMultiSelection(0);  
              
      // Set the server level needed by the command to work
      setServerLevel("[01.05.35;INFINITY]");
          
      // Set the server startup name of the command
      setServerStartup("PasteEffectivity");
    }
    
    /**
     * Only adds a trace before the base visibility check.
     */
    public boolean IsDisplayableFor(PELeaf[] aLeavesOrPELeavesType)
    {
        trace.println("VPM1Command_PasteEffectivity::IsDisplayableFor");
        return super.IsDisplayableFor(aLeavesOrPELeavesType);
    }
   
    /**
     * Run the command
     */
    public void Run(PELeaf[] aLeavesOrPELeavesType , String[] aParameters)
    {
      // Element 0 is read for InstanceName, so an empty selection throws.
      trace.println("VPM1Command_PasteEffectivity::Run");
      
      String protocol = ((DataSettingManager)((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager"))).get("protocol");
      // Same URL form as ParentAnalysis, differing only in _portalCommandName.
      String url = protocol + "casta" +
          "/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct" +
          "?ShowStatus=true" +
          "&toolbar=false" +
          "&_portalCommandName=PasteEffectivity.SU" +
          "&_portalObject=" + VPMCustomMenuItem.GetValueForParameter(aLeavesOrPELeavesType,"DATA_STORE_KEY") +
          "&InstanceName=" + VPMCustomMenuItem.GetValueForParameter(aLeavesOrPELeavesType[0],"INSTANCE_NAME");
          
      // Fire event to open your URL
      ApplicationPortalURLHelper portal = new ApplicationPortalURLHelper();
              
      // The result comes only from the portal event; nothing is returned here.
      portal.firePortalURLEvent(url);               
    }
    
	/**
	 * Only traces, then defers to the base class.
	 */
	public boolean AmISelected(String[] _paraToCheck)
  	{
    	trace.println("VPM1Command_PasteEffectivity::AmISelected");
    	return super.AmISelected(_paraToCheck);
  	} 
 }
