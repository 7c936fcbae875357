/*
 * Adds a ChildAnalysis entry to the VPM contextual menu that opens the child analysis portal
 * command. It uses the same filters and server level as BranchAnalysis. Unlike BranchAnalysis, its
 * display test has no extra settings condition. Run sends the selection to the portal through a
 * URL built from the protocol setting.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Description of the VPM command 'Child Analysis' 
 */
public class VPM1Command_ChildAnalysis extends VPM1CommandItem {
  private static Trace trace  = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_ChildAnalysis() { 
    super("VPM1Command_ChildAnalysis");
    trace.println("VPM1Command_ChildAnalysis");
    initParameters();
  }

  public VPM1Command_ChildAnalysis(String instanceName){ 
    super(instanceName);
    trace.println("VPM1Command_ChildAnalysis");
    // Both constructors end here, so the startup name and filters are set before the menu queries
    // the item.
    initParameters();
  }

  private void initParameters() {
    trace.println("VPM1Command_ChildAnalysis::initParameters");
    // Set button Visibility in contextual menu
    setObjectTypes(4);
    // No multi-selection value is set here, unlike the check-in, check-out and maturity commands.
    setObjectDepth(3);
    // Available from server level 1.5.09
    setServerLevel("[01.05.09;INFINITY]"); 
    // Set command on reference
    setServerStartup("ChildAnalysis");
}

  public boolean IsDisplayableFor (PELeaf[] leaf) {
    trace.println("VPM1Command_ChildAnalysis::IsDisplayableFor");
    // Visibility depends only on the inherited test; no vpmSettingsServices flag is consulted.
    return (super.IsDisplayableFor(leaf));
  }

  public void Run (PELeaf[] leaf, String[] args) {
    trace.println("VPM1Command_ChildAnalysis::Run");
    DataSettingManager dss = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    String protocol= dss.get("protocol");

    // ChildAnalysis.SU matches the startup name plus ".SU". The data store key comes from the
    // whole selection and the instance name from leaf[0] alone, so an empty selection would fail
    // here.
    final String portalURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?"
      +"ShowStatus=true"
      +"&toolbar=false"
      +"&_portalCommandName=ChildAnalysis.SU"
      +"&_portalObject="+VPMCustomMenuItem.GetValueForParameter(leaf, "DATA_STORE_KEY")
      +"&InstanceName="+VPMCustomMenuItem.GetValueForParameter(leaf[0], "INSTANCE_NAME");

    new ApplicationPortalURLHelper().firePortalURLEvent(portalURL);
  }

  public boolean AmISelected (String[] args) {
    trace.println("VPM1Command_ChildAnalysis::AmISelected");
    return (super.AmISelected(args));
  }
}
