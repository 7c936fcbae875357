package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
* This class is the handler for the "Promote" command
*  .
**/
public class VPM1Command_Promote extends VPM1CommandItem 
{ 
  private static Trace trace = Trace.getInstance("VPM1CommandClass");
  
  /**
   * Class Constructor : define default parameters
   */
  public VPM1Command_Promote () 
  {
    super("VPM1Command_Promote");
    trace.println("VPM1Command_Promote");
    initParameters();
  }

  /**
   * Class Constructor : define parameters wrt specified command_name
   */
  public VPM1Command_Promote(String no) 
  {
    super(no);
    trace.println("VPM1Command_Promote");
    initParameters();
  }

	/**
	 * Initializes the default parameters for this command
	 *
	 */
	private void initParameters()
	{
		trace.println("VPM1Command_Promote::initParameters");
		// Object types 60 here, versus 4 in the paste commands; the value is passed through
		// unchanged to the superclass.
		setObjectTypes    (60);
		setObjectDepth    (4);
		// Multi-selection mode 3 lets the whole selection, reached through DATA_STORE_KEY, go to
		// the Promote.SU command.
		setMultiSelection (3);
		setServerLevel    ("ANY");
		setServerStartup("Promote");
	}  

  /**
   * Called  when the command has to be instanciated.
   */
  public boolean IsDisplayableFor(PELeaf[] node)
  {
    trace.println("VPM1Command_Promote::IsDisplayableFor");
    
    return super.IsDisplayableFor(node);
  }
  
  /**
   * This is the core of the command. It runs when the user clics on the menu.
   * @param  data  An array of PELeaf that will feed the command
   * @param  parms Additional parameters (parsed from the XML file)
   */
  public void Run(PELeaf[] data, String[] parms) 
  {
    trace.println("VPM1Command_Promote::Run");
    
    String szCurrent = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    
   	String _portalURL = szCurrent+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"
       + "?ShowStatus=true"
       + "&toolbar=false"
       + "&_portalCommandName=Promote.SU"
       + "&_portalObject=" + VPMCustomMenuItem.GetValueForParameter (data, "DATA_STORE_KEY")
       + "&InstanceName="+VPMCustomMenuItem.GetValueForParameter (data[0], "INSTANCE_NAME");	
    ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
    portalURLHelper.firePortalURLEvent(_portalURL);
  }

	/**
	 * Verifies if the item is supposed to be selected or not (in toggle mode for instance)
	 * @param submenuNames String[] 
	 */
	public boolean AmISelected( String[] submenuNames ) 
	{
	  trace.println("VPM1Command_Promote::AmISelected");
	  
		return ( super.AmISelected( submenuNames ) );
	}
}
