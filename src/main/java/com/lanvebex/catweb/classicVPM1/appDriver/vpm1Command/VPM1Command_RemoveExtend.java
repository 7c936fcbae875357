/*
 * Fires a portal URL that asks RunCommandVpmProduct to execute RemoveExtend.SU on the current
 * selection. initParameters sets the selection rules held by VPM1CommandItem. IsDisplayableFor and
 * AmISelected add only tracing to the base class answers. Run reads the protocol setting and two
 * values from VPMCustomMenuItem to fill in the request.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_RemoveExtend extends VPM1CommandItem {
  // ---------------------------------------
  // Class Fields
  // ---------------------------------------
  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  // ---------------------------------------
  // Class Constructors
  // ---------------------------------------
  public VPM1Command_RemoveExtend() {
    // Both constructors pass a key to the base class and then call initParameters, so every
    // instance carries the same selection settings whatever key it was registered under.
    super("VPM1Command_RemoveExtend");
    trace.println("VPM1Command_RemoveExtend");
    initParameters();
  }

  public VPM1Command_RemoveExtend(String key) {
    super(key);
    trace.println("VPM1Command_RemoveExtend");
    initParameters();
  }

  // ---------------------------------------
  // Class Methods
  // ---------------------------------------
  private void initParameters() {
    trace.println("VPM1Command_RemoveExtend::initParameters");
    setObjectTypes(4);
    setObjectDepth(3);
    setMultiSelection(0);
    setServerLevel("[01.06.19;INFINITY]");
    // The startup name matches the RemoveExtend.SU command name that Run sends.
    setServerStartup("RemoveExtend");
  }

  public boolean IsDisplayableFor(PELeaf[] selectedObjects) {
    trace.println("VPM1Command_RemoveExtend::IsDisplayableFor");
    return super.IsDisplayableFor(selectedObjects);
  }

  public void Run(PELeaf[] selectedObjects, String[] selectedObjectsKey) {
    trace.println("VPM1Command_RemoveExtend::Run");

    DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String prot = settingManager.get("protocol");

    StringBuffer urlCommand = new StringBuffer();
    // The protocol value is concatenated directly in front of the path, so it must end with
    // whatever separator the path needs.
    urlCommand.append(prot);
    urlCommand.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
    urlCommand.append("?ShowStatus=true");
    urlCommand.append("&toolbar=false");
    urlCommand.append("&_portalCommandName=RemoveExtend.SU");
    // Selected Objects
    urlCommand.append("&_portalObject=");
    // The whole selection array is passed for the store key. The instance-name lookup below
    // indexes the first element, so Run needs at least one selected object.
    urlCommand.append(VPMCustomMenuItem.GetValueForParameter(selectedObjects, "DATA_STORE_KEY"));
    // Object Name
    urlCommand.append("&InstanceName=");
    urlCommand.append(VPMCustomMenuItem.GetValueForParameter(selectedObjects[0], "INSTANCE_NAME"));

    // calling generic urlBuilder to manage different client
    ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
    // Run returns nothing, so the outcome of the request is not reported back to the caller.
    applicationPortalURLHelper.firePortalURLEvent(urlCommand.toString());
  }

  public boolean AmISelected(String[] selectedObjects) {
    trace.println("VPM1Command_RemoveExtend::AmISelected");
    return super.AmISelected(selectedObjects);
  }

}
