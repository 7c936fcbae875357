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
* This class is the handler for the "Paste Quantity same Position(s)" command.
*
**/
public class VPM1Command_PasteQuantitySamePos extends VPM1CommandItem 
{
  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Class Constructor : define default parameters
   */
  public VPM1Command_PasteQuantitySamePos () 
  {
    super("VPM1Command_PasteQuantitySamePos");
    trace.println("VPM1Command_PasteQuantitySamePos");
		// The setters here overwrite whatever the superclass constructor set, so initParameters
		// must run after super(...) in both constructors.
		initParameters();
  }

  /**
   * Class Constructor : define parameters wrt specified command_name
   */
  public VPM1Command_PasteQuantitySamePos (String no) 
  {
    super(no);
    trace.println("VPM1Command_PasteQuantitySamePos");
		initParameters();
  }

	/**
	 * Initializes the default parameters for this command
	 *
	 */
   private void initParameters()
  {
    trace.println("VPM1Command_PasteQuantitySamePos::initParameters");
    setObjectTypes    (4);
    setObjectDepth    (3);    
    setMultiSelection (1);
    // Server level is a bracketed range up to INFINITY; below the lower bound this command is
    // presumably not offered.
    setServerLevel    ("[01.06.22;INFINITY]");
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

    trace.println("VPM1Command_PasteQuantitySamePos::IsDisplayableFor");
    
    // The RBAC check above runs first, so a user without paste rights gets false before any
    // superclass check or trace output.
    return super.IsDisplayableFor(node) && vpmSettingsServices.isPasteQuantityRequired();
  }

  /**
   * This is the core of the command. It runs when the user clics on the menu.
   * @param  data  An array of PELeaf that will feed the command
   * @param  parms Additional parameters (parsed from the XML file)
   */
  public void Run(PELeaf[] data, String[] parms) 
  {
    trace.println("VPM1Command_PasteQuantitySamePos::Run");

    // The selection is stored under a temporary key passed to the portal page
    String uuid = "temp" + String.valueOf(System.nanoTime());
    // The whole selection array is stored, and only its key travels in the URL; the portal page
    // looks the selection up again by that key.
    dataObjectStore.put(uuid, data);

    String szCurrent = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    // Only the first selected node names the instance, so an empty selection array would fail here
    // with an index error.
    String instanceName = vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(data[0].getName()));
    
    // The quantity and same-position flags are both set; this is the only difference from the
    // plain Paste Same Position URL.
    String _portalURL = szCurrent+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct?"
       + "toolbar=false"
       + "&_portalQuantity=true"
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
    trace.println("VPM1Command_PasteQuantitySamePos::AmISelected");

	  return ( super.AmISelected( submenuNames ) );
	}

	/**
	 * Makes checks to Selected Object and if the ClipBoard is Empty
	 * Enable or disable the Paste Menu/Toolbar Command
	 */
	public boolean isEnabled() {

	  trace.println("VPM1Command_PasteQuantitySamePos::isEnabled");

		boolean previous_state  = super.isEnabled();
		// The clipboard must hold the same object type (4) that initParameters declares, otherwise
		// the command stays disabled.
		boolean clipboard_state = checkClipBoardForObjTypes(4, false);

        trace.println("previous_state  = " + previous_state);
        trace.println("clipboard_state = " + clipboard_state);
        trace.println("result = " + (previous_state && clipboard_state));
		// Both conditions must hold: the inherited selection check and a clipboard of matching
		// type.
		return (previous_state && clipboard_state);
	}

}
