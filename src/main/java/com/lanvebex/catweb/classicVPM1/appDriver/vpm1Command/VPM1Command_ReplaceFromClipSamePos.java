/*
 * Fires a ReplaceVpmProduct request with UpdateGraph.SU and the _portalSamePosition=true flag for
 * the selected objects. The command is shown only when the base selection test passes and the
 * same-position replace setting is on. It is enabled only when the base enabled state holds and
 * the clipboard check for type value 4 succeeds; 4 is the same value given to setObjectTypes. Run
 * builds the request from the protocol setting and two VPMCustomMenuItem lookups.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ReplaceFromClipSamePos extends VPM1CommandItem {

  // ---------------------------------------
  // Class Fields
  // ---------------------------------------
  private static Trace trace = Trace.getInstance("VPM1CommandClass"); 

  // ---------------------------------------
  // Class Constructors
  // ---------------------------------------
  public VPM1Command_ReplaceFromClipSamePos ()
  {
    // The key defaults to the class name. initParameters then applies the fixed selection rules
    // after the base constructor has run.
    super ("VPM1Command_ReplaceFromClipSamePos");
    trace.println ("VPM1Command_ReplaceFromClipSamePos");
    initParameters ();
  }
  public VPM1Command_ReplaceFromClipSamePos (String key)
  {
    super (key);
    trace.println ("VPM1Command_ReplaceFromClipSamePos");
    initParameters ();
  }

  // ---------------------------------------
  // Class Methods
  // ---------------------------------------
  private void initParameters ()
  {
    trace.println ("VPM1Command_ReplaceFromClipSamePos::initParameters");
    super.setObjectTypes (4);
    super.setObjectDepth (2);
    super.setMultiSelection (1);
    super.setServerLevel ("[01.05.;INFINITY]");
  }

  public boolean IsDisplayableFor (PELeaf[] selectedObjects)
  {
    trace.println ("VPM1Command_ReplaceFromClipSamePos::IsDisplayableFor");
    // The same-position setting is consulted only when the base test passes, because &&
    // short-circuits.
    return super.IsDisplayableFor (selectedObjects)
           && vpmSettingsServices.isReplaceSamePositionRequired ();
  }

  public void Run (PELeaf[] selectedObjects, String[] selectedObjectsKey)
  {
    trace.println ("VPM1Command_ReplaceFromClipSamePos::Run");

    DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String prot = settingManager.get("protocol");

    StringBuffer urlCommand = new StringBuffer ();
    // The protocol setting is prefixed as it is, so it must already end in the separator the
    // "casta/" path expects.
    urlCommand.append (prot);
    urlCommand.append ("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceVpmProduct");
    urlCommand.append ("?ShowStatus=true");
    urlCommand.append ("&toolbar=false");
    urlCommand.append ("&_portalCommandName=UpdateGraph.SU");
    // Same Position
    urlCommand.append ("&_portalSamePosition=true");
    // Selected Objects
    urlCommand.append ("&_portalObject=");
    // The full selection is passed for the store key, but InstanceName below comes from the first
    // element, so an empty selection throws there.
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
    trace.println ("VPM1Command_ReplaceFromClipSamePos::AmISelected");
    return super.AmISelected (selectedObjects);
  }

  public boolean isEnabled ()
  {
    trace.println ("VPM1Command_ReplaceFromClipSamePos::isEnabled");
    // Both states are computed before they are combined, so each one is traced even when the other
    // is false. For example, previous_state true and clipboard_state false give a result of false.
    boolean previous_state  = super.isEnabled ();
    boolean clipboard_state = checkClipBoardForObjTypes (4, 
                                                         false);
    trace.println ("previous_state  = " + previous_state);
    trace.println ("clipboard_state = " + clipboard_state);
    trace.println ("result = " + (previous_state && clipboard_state));
    return previous_state && clipboard_state;
  }
}
