package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Class for handling the paste 
 *
 * RULE 01 : check the Clipboard type wrt the command class to instanciate
 *
**/

public class VPM1Command_PasteRelation extends VPM1CommandItem 
{ 
  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Class Constructor : define default parameters
   */
  public VPM1Command_PasteRelation() 
  {
    super("VPM1Command_PasteRelation");
    trace.println("VPM1Command_PasteRelation");
    initParameters();
  }

  /**
   * Class Constructor : define parameters wrt specified command_name
   */
  public VPM1Command_PasteRelation(String no) 
  {
    super(no);
    trace.println("VPM1Command_PasteRelation");
    initParameters();
  }
 
	/**
	 * Initializes the default parameters for this command
	 *
	 */
	private void initParameters()
	 {
		trace.println("VPM1Command_PasteRelation::initParameters");
		setObjectTypes       (4);
		setObjectDepth       (0);
		setMultiSelection    (0);
		setServerLevel       ("[01.06.17;INFINITY]");
		// The server startup name ties this item to the PasteRelation command on the server side.
		setServerStartup("PasteRelation");
	 }
 
	/**
	 * Called before the instanciation to make checks
	 * Enabled or disabled the Paste Relation Menu/Toolbar
	 * 
	 * Verifies if the end job execution should enable or disabled this menu/toolbar item 
	 *
	 */
  public boolean IsDisplayableFor(PELeaf[] node)
  {
    trace.println("VPM1Command_PasteRelation::IsDisplayableFor");

    // Display depends on the inherited checks and on the VPMA paste setting; the relation check
    // below can only disable, never hide.
    boolean bDisplay = super.IsDisplayableFor(node) && vpmSettingsServices.isPasteVPMARequired();
  
    // if relation is supported by modeller
	//
    if (bDisplay && vpmSettingsServices.isRelationTypeSupported())
    {
      // Only nodes whose original context is 2 are checked against the selected relation type;
      // other contexts keep their enabled state.
      int origin = vpmTypeServices.getOriginalContext( node[0] );
      if ( origin == 2 )
      {
         String env = node[0].getUuid().getEnv();
         String szType = vpmRelationsServices.getSelectedRelation( env );
         // The selected relation name is converted to its label before the assembly check, and the
         // same conversion is repeated in Run.
         szType = vpmRelationsServices.getLabelFromName( szType, env, vpmRelationsServices.action_get_ALL_relations);
         // A non-assembly relation greys the item out but still returns bDisplay, so the entry
         // stays visible and disabled.
         if (!vpmRelationsServices.isAssemblyRelation( szType , env, vpmRelationsServices.action_get_ALL_relations))
           setEnabled(false);
      }
    }
    
    // The result reflects only the settings and inherited checks, not the relation-type test
    // above.
    return bDisplay;
  }

  /**
   * This is the core of the command. It runs when the user clics on the menu.
   * @param  data  An array of PELeaf that will feed the command
   * @param  parms Additional parameters (parsed from the XML file)
   */
  public void Run(PELeaf[] data, String[] parms) 
  {
    trace.println("VPM1Command_PasteRelation::Run");
    
    String szCurrent = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    
   	String _portalURL = szCurrent+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"
     + "?ShowStatus=true"
     + "&toolbar=false"
     + "&_portalCommandName=PasteRelation.SU"
     + "&_portalObject=" + VPMCustomMenuItem.GetValueForParameter (data, "DATA_STORE_KEY")
     + "&InstanceName="+VPMCustomMenuItem.GetValueForParameter (data[0], "INSTANCE_NAME");	
    // This condition mirrors IsDisplayableFor, so the relation type is added only in the same
    // cases where it was checked.
    if ( vpmSettingsServices.isRelationTypeSupported() && vpmTypeServices.getOriginalContext( data[0] ) == 2 )
    {
      String env = data[0].getUuid().getEnv();
      String szType = vpmRelationsServices.getSelectedRelation( env );
      szType = vpmRelationsServices.getLabelFromName( szType, env, vpmRelationsServices.action_get_ALL_relations);
      // The relation label is appended without encoding, unlike the instance name in the other
      // paste commands.
      _portalURL += "&_RelationType=" + szType;
    }
    ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
    portalURLHelper.firePortalURLEvent(_portalURL);
  }

	/**
	 * Verifies if the item is supposed to be selected or not (in toggle mode for instance)
	 *
	 */
	public boolean AmISelected( String[] submenuNames ) 
	{
	  trace.println("VPM1Command_PasteRelation::AmISelected");
	  
		return ( super.AmISelected( submenuNames ) );
	}
	
	/**
	 * Makes checks to Selected Object and if the ClipBoard is Empty
	 * Enable or disable the Paste Menu/Toolbar Command
	 */
	public boolean isEnabled() {
		
    trace.println("VPM1Command_PasteRelation::isEnabled");

		boolean previous_state  = super.isEnabled();
		boolean clipboard_state = checkClipBoardForObjTypes(4, false);

        trace.println("previous_state  = " + previous_state);
        trace.println("clipboard_state = " + clipboard_state);
        trace.println("result = " + (previous_state && clipboard_state));
		return (previous_state && clipboard_state);
	}

}
