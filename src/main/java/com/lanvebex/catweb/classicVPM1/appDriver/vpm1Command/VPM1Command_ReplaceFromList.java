/*
 * Fires a ReplaceFromList request for the selection. The command is offered only when the base
 * selection test passes and every selected object carries the same UUID as the first one. That
 * comparison lives in IsDisplayableFor. Run then builds the URL from the protocol setting and two
 * VPMCustomMenuItem lookups.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ReplaceFromList extends VPM1CommandItem {

  // ---------------------------------------
  // Class Fields
  // ---------------------------------------
  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  // ---------------------------------------
  // Class Constructors
  // ---------------------------------------
  public VPM1Command_ReplaceFromList() {
    // The class name is the default key. initParameters runs after the base constructor in both
    // paths.
    super("VPM1Command_ReplaceFromList");
    trace.println("VPM1Command_ReplaceFromList");
    initParameters();
  }

  public VPM1Command_ReplaceFromList(String key) {
    super(key);
    trace.println("VPM1Command_ReplaceFromList");
    initParameters();
  }

  // ---------------------------------------
  // Class Methods
  // ---------------------------------------
  private void initParameters() {
    trace.println("VPM1Command_ReplaceFromList::initParameters");
    super.setObjectTypes(4);
    super.setObjectDepth(2);
    super.setMultiSelection(3);
    super.setServerLevel("[01.05.07;INFINITY]");
  }

  public boolean IsDisplayableFor(PELeaf[] selectedObjects) {
    trace.println("VPM1Command_ReplaceFromList::IsDisplayableFor");
    // The base result is computed first, and the UUID loop still runs when it is false. Only the
    // final AND combines the two.
    boolean finalAnswer = super.IsDisplayableFor(selectedObjects);
    // check that all selected objects share the uuid of the first one
    boolean ret = true;
    // At least one selected object is required, because an empty array throws
    // ArrayIndexOutOfBoundsException here. With a single object the loop below never runs and ret
    // stays true.
    String lsPreviousRootId = selectedObjects[0].getUuid().toFullString();
    for (int i = 1; i < selectedObjects.length; i++) {
      // The full UUID strings are compared without regard to case. For example, "AB12", "ab12",
      // "AB13" passes at i = 1, then fails at i = 2, which sets ret to false and breaks.
      if (lsPreviousRootId.compareToIgnoreCase(selectedObjects[i].getUuid().toFullString()) != 0) {
        ret = false;
        break;
      }
    }
    return finalAnswer && ret;
  }

  public void Run(PELeaf[] selectedObjects, String[] selectedObjectsKey) {
    trace.println("VPM1Command_ReplaceFromList::Run");

    DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String prot = settingManager.get("protocol");

    StringBuffer urlCommand = new StringBuffer();
    // The protocol setting is prefixed verbatim, so it must end with the separator the path needs.
    urlCommand.append(prot);
    urlCommand.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ReplaceFromList");
    urlCommand.append("?ShowStatus=true");
    urlCommand.append("&toolbar=false");
    // Selected Objects
    urlCommand.append("&_portalObject=");
    // The store key comes from the whole array and the instance name from element 0.
    urlCommand.append(VPMCustomMenuItem.GetValueForParameter(selectedObjects, "DATA_STORE_KEY"));
    // Object Name
    urlCommand.append("&InstanceName=");
    urlCommand.append(VPMCustomMenuItem.GetValueForParameter(selectedObjects[0], "INSTANCE_NAME"));

    // calling generic urlBuilder to manage different client
    ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
    applicationPortalURLHelper.firePortalURLEvent(urlCommand.toString());
  }

  public boolean AmISelected(String[] selectedObjects) {
    trace.println("VPM1Command_ReplaceFromList::AmISelected");
    return super.AmISelected(selectedObjects);
  }
}
