/*
 * Fires a ReplacePartCustom request with command ReplacePartCustom.SU for the first selected
 * object. Every other method adds only tracing to the VPM1CommandItem answer. initParameters
 * registers the selection settings and a server startup name that matches the command name the URL
 * carries.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ReplacePartCustom extends VPM1CommandItem {

  // ---------------------------------------
  // Class Fields
  // ---------------------------------------
  private static Trace trace = Trace.getInstance("VPM1CommandClass"); 

  // ---------------------------------------
  // Class Constructors
  // ---------------------------------------
  public VPM1Command_ReplacePartCustom ()
  {
    // The default key is the class name. Both constructors apply initParameters after the base
    // constructor.
    super ("VPM1Command_ReplacePartCustom");
    trace.println ("VPM1Command_ReplacePartCustom");
    initParameters ();
  }
  public VPM1Command_ReplacePartCustom (String key)
  {
    super (key);
    trace.println ("VPM1Command_ReplacePartCustom");
    initParameters ();
  }

  // ---------------------------------------
  // Class Methods
  // ---------------------------------------
  private void initParameters ()
  {
    trace.println ("VPM1Command_ReplacePartCustom::initParameters");	
    super.setObjectTypes (4);
    super.setObjectDepth (2);
    super.setMultiSelection (1);
    super.setServerLevel ("[01.05.35;INFINITY]");
    super.setServerStartup ("ReplacePartCustom");
  }

  public boolean IsDisplayableFor (PELeaf[] selectedObjects)
  {
    trace.println ("VPM1Command_ReplacePartCustom::IsDisplayableFor");	
    return super.IsDisplayableFor (selectedObjects);
  }

  public void Run (PELeaf[] selectedObjects, String[] selectedObjectsKey)
  {
    trace.println ("VPM1Command_ReplacePartCustom::Run");

    DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String prot = settingManager.get("protocol");

    StringBuffer urlCommand = new StringBuffer ();
    // The protocol value is concatenated verbatim before the "casta/" path, so it must end with
    // the needed separator.
    urlCommand.append (prot);
    // Classic Java method  
    urlCommand.append ("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplacePartCustom");
    urlCommand.append ("?ShowStatus=true");
    urlCommand.append ("&toolbar=false");
    urlCommand.append ("&_portalCommandName=ReplacePartCustom.SU");
    // Selected Objects
    urlCommand.append ("&_portalObject=");
    // Several sibling commands pass the whole selection array here, but both lookups in this class
    // read only selectedObjects[0]. Any further selected objects therefore do not reach the URL,
    // and an empty selection throws ArrayIndexOutOfBoundsException.
    urlCommand.append (VPMCustomMenuItem.GetValueForParameter(selectedObjects[0], "DATA_STORE_KEY"));
    // Object Name
    urlCommand.append ("&InstanceName=");
    urlCommand.append (VPMCustomMenuItem.GetValueForParameter(selectedObjects[0], "INSTANCE_NAME"));

    // calling generic urlBuilder to manage different client 
    ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper ();
    // Run returns nothing, so the outcome of the request is not reported back to the caller.
    applicationPortalURLHelper.firePortalURLEvent (urlCommand.toString ());
  }

  public boolean AmISelected (String[] selectedObjects)
  {
    trace.println ("VPM1Command_ReplacePartCustom::AmISelected");	
    return super.AmISelected (selectedObjects);
  }
}
