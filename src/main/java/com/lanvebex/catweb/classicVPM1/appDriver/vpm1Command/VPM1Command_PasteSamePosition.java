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
* This class is the handler for the "Paste Same Position(s)" command.

RULE 01 	: check that the Clipboard contains the appropriate object type wrt this command
RULE 02 	: check if the current data set contains the appropriate object types wrt this command

**/
public class VPM1Command_PasteSamePosition extends VPM1CommandItem 
{
  private static Trace trace = Trace.getInstance("VPM1CommandClass");
  
  /**
   * Class Constructor : define default parameters
   */
  public VPM1Command_PasteSamePosition () 
  {
    super("VPM1Command_PasteSamePosition");
    trace.println("VPM1Command_PasteSamePosition");
    initParameters();
  }

  /**
   * Class Constructor : define parameters wrt specified command_name
   */
  public VPM1Command_PasteSamePosition(String no) 
  {
    super(no);
    trace.println("VPM1Command_PasteSamePosition");
    initParameters();
  }

	/**
	 * Initialises the default parameters for this command. Called in constructors
	 *
	 */
	private void initParameters()
	{
		trace.println("VPM1Command_PasteSamePosition::initParameters");
		setObjectTypes    (4);
		setObjectDepth    (3);
		setMultiSelection (1);
		// No server level bound applies here, unlike the quantity variant, which requires a
		// minimum level.
		setServerLevel    ("ANY");
	}
  
  /**
   * Called  when the command has to be instanciated.
   */
  public boolean IsDisplayableFor(PELeaf[] node)
  {
  	// 
  	// Based on the Paste RBAC
  	//
  	if (!vpmSecurityServices.isPasteAllowed())
  		return false;

    trace.println("VPM1Command_PasteSamePosition::IsDisplayableFor");
    
    // There is no settings gate here; only the paste RBAC and the inherited checks decide.
    return super.IsDisplayableFor(node);
  }

  /**
   * This is the core of the command. It runs when the user clics on the menu.
   * @param  data  An array of PELeaf that will feed the command
   * @param  parms Additional parameters (parsed from the XML file)
   */
  public void Run(PELeaf[] data, String[] parms) 
  {
    trace.println("VPM1Command_PasteSamePosition::Run");
    
    // The selection is stored under a temporary key passed to the portal page
    String uuid = "temp" + String.valueOf(System.nanoTime());
    // The selection is stored under a time-based key; two runs within the same nanosecond would
    // share a key.
    dataObjectStore.put(uuid, data);

    String szCurrent = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    String instanceName = vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(data[0].getName()));
    // Same target page as the quantity variant, but without _portalQuantity.
    String _portalURL = szCurrent+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct?"
       + "toolbar=false"
       + "&_portalSamePosition=true"
       + "&_portalObject="
       + uuid
       + "&_portalCommandName=UpdateGraph.SU"
       + "&InstanceName="
       + instanceName;
    ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
    portalURLHelper.firePortalURLEvent(_portalURL);
  }

	/**
	 * Verifies if the item is supposed to be selected or not
	 *
	 */
	public boolean AmISelected( String[] submenuNames ) 
	{
    trace.println("VPM1Command_PasteSamePosition::AmISelected");

	  return ( super.AmISelected( submenuNames ) );
	}

	/**
	 * Makes checks to Selected Object and if the ClipBoard is Empty
	 * Enable or disable the Paste Menu/Toolbar Command
	 *
	 */
	public boolean isEnabled() 
	{
    trace.println("VPM1Command_PasteSamePosition::isEnabled");

		boolean previous_state  = super.isEnabled();
		// Clipboard type 4 matches setObjectTypes(4) above.
		boolean clipboard_state = checkClipBoardForObjTypes(4, false);

        trace.println("previous_state  = " + previous_state);
        trace.println("clipboard_state = " + clipboard_state);
        trace.println("result = " + (previous_state && clipboard_state));
		return (previous_state && clipboard_state);
	}

}
