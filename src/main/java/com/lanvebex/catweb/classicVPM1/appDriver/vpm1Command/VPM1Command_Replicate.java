/*
 * Fires a RunCommandVpmProduct request with command Replicate.SU for the current selection.
 * initParameters records the selection settings and the Replicate server startup name.
 * IsDisplayableFor and AmISelected only trace and return the base class result. Run builds the URL
 * from the protocol setting and VPMCustomMenuItem lookups.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_Replicate extends VPM1CommandItem
{
  // ---------------------------------------
  // Class Fields
  // ---------------------------------------
  private static Trace trace = Trace.getInstance ("VPM1CommandClass"); 

  // ---------------------------------------
  // Class Constructors
  // ---------------------------------------
  public VPM1Command_Replicate () {
    // The class name is the default key. Both constructors apply initParameters once the base
    // constructor has finished.
    super ("VPM1Command_Replicate");
    trace.println ("VPM1Command_Replicate");
    initParameters ();
  }
  public VPM1Command_Replicate (String key) {
    super (key);
    trace.println ("VPM1Command_Replicate");
    initParameters ();
  }

  // ---------------------------------------
  // Class Methods
  // ---------------------------------------
  private void initParameters () {
    trace.println ("VPM1Command_Replicate::initParameters");	
    super.setObjectTypes (60);
    super.setObjectDepth (4);
    super.setMultiSelection (0);
    super.setServerLevel ("[01.05.15;INFINITY]");
    // The startup name matches the Replicate.SU command name that Run places in the URL.
    super.setServerStartup ("Replicate");
  }

  public boolean IsDisplayableFor (PELeaf[] selectedObjects) 
  {
    trace.println ("VPM1Command_Replicate::IsDisplayableFor");	
    // The result is held in a local only so it can be returned; it is the base test unchanged.
    boolean bRet = super.IsDisplayableFor (selectedObjects);
    return bRet;
  }

  public void Run (PELeaf[] selectedObjects, String[] selectedObjectsKey)
  {
    trace.println ("VPM1Command_Replicate::Run");

    DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String prot = settingManager.get("protocol");

    StringBuffer urlCommand = new StringBuffer ();
    // The protocol setting is prefixed verbatim, so it must end in the separator the path needs.
    urlCommand.append (prot);
    urlCommand.append ("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
    urlCommand.append ("?ShowStatus=true");
    urlCommand.append ("&toolbar=false");
    urlCommand.append ("&_portalCommandName=Replicate.SU");
    // Selected Objects
    urlCommand.append ("&_portalObject=");
    // The whole selection feeds the store key, while InstanceName uses element 0, so Run needs a
    // non-empty selection.
    urlCommand.append (VPMCustomMenuItem.GetValueForParameter(selectedObjects, "DATA_STORE_KEY"));
    // Object Name
    urlCommand.append ("&InstanceName=");
    urlCommand.append (VPMCustomMenuItem.GetValueForParameter(selectedObjects[0], "INSTANCE_NAME"));

    // calling generic urlBuilder to manage different client 
    ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper ();
    applicationPortalURLHelper.firePortalURLEvent (urlCommand.toString ());
  }

  public boolean AmISelected (String[] selectedObjects)
  {
    trace.println ("VPM1Command_Replicate::AmISelected");	
    return super.AmISelected (selectedObjects);
  }

}
