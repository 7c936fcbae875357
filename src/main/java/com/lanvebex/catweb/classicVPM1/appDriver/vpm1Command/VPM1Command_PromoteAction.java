package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
* This class is the handler for the "PromoteAction" command
*  .
**/
public class VPM1Command_PromoteAction extends VPM1CommandItem 
{ 
  private static Trace trace = Trace.getInstance("VPM1CommandClass");
  
  /**
   * Class Constructor : define default parameters
   */
  public VPM1Command_PromoteAction () 
  {
    super("VPM1Command_PromoteAction");
    trace.println("VPM1Command_PromoteAction");
    initParameters();
  }

  /**
   * Class Constructor : define parameters wrt specified command_name
   */
  public VPM1Command_PromoteAction(String no) 
  {
    super(no);
    trace.println("VPM1Command_PromoteAction");
    initParameters();
  }

	/**
	 * Initializes the default parameters for this command
	 *
	 */
	private void initParameters()
	{
		trace.println("VPM1Command_PromoteAction::initParameters");
		setObjectTypes    (1);
		setObjectDepth    (4);
		setMultiSelection (0);
		setServerLevel    ("ANY");
		setServerStartup  ("PromoteAction");
	}  

  /**
   * Called  when the command has to be instanciated. Without XML actions only the selection is
   * tested (depth, type and count).
   */
  public boolean IsDisplayableFor(PELeaf[] node)
  {
    // Without XML actions the server level and startup checks are skipped.
    boolean bDisplay = CheckObjectDepth(node) && CheckObjectType(node) && CheckMultiSelection(node);

    trace.println("VPM1Command_PromoteAction::IsDisplayableFor");

    if ( vpmSettingsServices.isXMLActionRequired() )
         bDisplay = super.IsDisplayableFor(node);

    return bDisplay;
  }
  
  /**
   * This is the core of the command. It runs when the user clics on the menu.
   * @param  data  An array of PELeaf that will feed the command
   * @param  parms Additional parameters (parsed from the XML file)
   */
  public void Run(PELeaf[] data, String[] parms) 
  {
    trace.println("VPM1Command_PromoteAction::Run");

    String szCurrent = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"))
        .get("protocol");

    String api    = data[0].getUuid().getIdent();
    // The node is stored under its own ident, so later runs on the same object replace the earlier
    // entry.
    dataObjectStore.put(api, data[0]);

    // The encoded ident is used only as _actionId; _portalObject carries the raw ident, which is
    // the store key.
    String szUuid = vpmStringServices.encode( api );
    String szName = vpmStringServices.encode( data[0].getName() );
    
    String _portalURL = new String();

	// The same setting chooses both the display rule and the target page, so the two stay
	// consistent.
	if ( vpmSettingsServices.isXMLActionRequired() )
	{
		_portalURL = szCurrent+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
			+ "?ShowStatus=true"
			+ "&toolbar=false"
			+ "&_portalApplicationDriver=True"
			+ "&_portalCommandName=PromoteAction"
			+ "&_portalObject=" + api
			+ "&InstanceName=" + szName
			+ "&_actionId=" + szUuid;
	}	  
	else
	{
		// The node's "name" attribute is sent as Uuid, encoded.
		String szXml  = vpmStringServices.encode( data[0].getValueForAttribute("name") );	  			
		_portalURL = szCurrent+"casta/type.com.lanvebex.catweb.classicVPM1.session.PromoteAction"
			+ "?toolbar=false"
			+ "&_portalObject=" + api
			+ "&Promote"
			+ "=Promote"
			+ "&InstanceName=" + szName
			+ "&Uuid="+szXml;
	}

    ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
    portalURLHelper.firePortalURLEvent(_portalURL);
  }
}
