/*
 * Fires a ReplaceVpmProduct request with command UpdateGraph.SU for the current selection. The
 * menu entry stays enabled only while the clipboard check for type value 4 succeeds.
 * Displayability and selection tests are left to VPM1CommandItem. This class adds the selection
 * settings in initParameters, the URL assembly in Run and the clipboard condition in isEnabled.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ReplaceFromClipboard extends VPM1CommandItem {

  // ---------------------------------------
  // Class Fields
  // ---------------------------------------
  private static Trace trace = Trace.getInstance("VPM1CommandClass"); 

  // ---------------------------------------
  // Class Constructors
  // ---------------------------------------
  public VPM1Command_ReplaceFromClipboard ()
  {
    // The default key is the class name. Both constructors finish by applying initParameters, so
    // the settings are the same for any key.
    super ("VPM1Command_ReplaceFromClipboard");
    trace.println ("VPM1Command_ReplaceFromClipboard");
    initParameters ();
  }
  public VPM1Command_ReplaceFromClipboard (String key)
  {
    super (key);
    trace.println ("VPM1Command_ReplaceFromClipboard");
    initParameters ();
  }

  // ---------------------------------------
  // Class Methods
  // ---------------------------------------
  private void initParameters ()
  {
    trace.println ("VPM1Command_ReplaceFromClipboard::initParameters");
    super.setObjectTypes (4);
    super.setObjectDepth (2);
    super.setMultiSelection (3);
    // The server level is the literal "ANY" rather than the bracketed range that several
    // neighbouring commands pass.
    super.setServerLevel ("ANY");
  }

  public boolean IsDisplayableFor (PELeaf[] selectedObjects)
  {
    trace.println ("VPM1Command_ReplaceFromClipboard::IsDisplayableFor");
    return super.IsDisplayableFor (selectedObjects);
  }

  public void Run (PELeaf[] selectedObjects, String[] selectedObjectsKey)
  {
    trace.println ("VPM1Command_ReplaceFromClipboard::Run");

    DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String prot = settingManager.get("protocol");

    StringBuffer urlCommand = new StringBuffer ();
    // The protocol value is prefixed as it is, so it must already end with the separator the
    // "casta/" path expects.
    urlCommand.append (prot);
    urlCommand.append ("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceVpmProduct");
    urlCommand.append ("?ShowStatus=true");
    urlCommand.append ("&toolbar=false");
    urlCommand.append ("&_portalCommandName=UpdateGraph.SU");
    // Selected Objects
    urlCommand.append ("&_portalObject=");
    // The store key is derived from the whole array, while InstanceName uses only the first
    // element, which assumes a non-empty selection.
    urlCommand.append (VPMCustomMenuItem.GetValueForParameter(selectedObjects, "DATA_STORE_KEY"));
    // Object Name
    urlCommand.append ("&InstanceName=");
    urlCommand.append (VPMCustomMenuItem.GetValueForParameter(selectedObjects[0], "INSTANCE_NAME"));

    // calling generic urlBuilder to manage different client
    ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper ();
    // Run returns nothing, so the caller gets no report on whether the request succeeded.
    applicationPortalURLHelper.firePortalURLEvent (urlCommand.toString ());
  }

  public boolean AmISelected (String[] selectedObjects)
  {
    trace.println ("VPM1Command_ReplaceFromClipboard::AmISelected");
    return super.AmISelected (selectedObjects);
  }

  public boolean isEnabled ()
  {
    trace.println ("VPM1Command_ReplaceFromClipboard::isEnabled");
    // super.isEnabled() and the clipboard check are both evaluated unconditionally, so the trace
    // lines always show each value. The returned state is their AND: true and true gives true,
    // true and false gives false.
    boolean previous_state  = super.isEnabled ();
    boolean clipboard_state = checkClipBoardForObjTypes (4, 
                                                         false);
    trace.println ("previous_state  = " + previous_state);
    trace.println ("clipboard_state = " + clipboard_state);
    trace.println ("result = " + (previous_state && clipboard_state));
    return previous_state && clipboard_state;
  }

}
