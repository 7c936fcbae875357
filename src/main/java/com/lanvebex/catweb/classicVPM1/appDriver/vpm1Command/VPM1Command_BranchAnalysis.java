/*
 * Adds a BranchAnalysis entry to the VPM contextual menu that opens the branch analysis portal
 * command for the selection. The constructors fix its visibility filters and server startup name.
 * IsDisplayableFor adds a settings check to the inherited test. Run turns the configured protocol
 * and the selected leaves into a portal URL and fires it.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Description of VPM command 'BranchAnalysis' 
 */
public class VPM1Command_BranchAnalysis extends VPM1CommandItem {
  /**
   * Every VPM1Command class shown uses the same trace channel name, so their output shares one
   * stream.
   */
  private static Trace trace  = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_BranchAnalysis() { 
    super("VPM1Command_BranchAnalysis");
    trace.println("VPM1Command_BranchAnalysis");
    // Both constructors run this right after super, so the menu filters are set before any
    // IsDisplayableFor call.
    initParameters();
  }

  public VPM1Command_BranchAnalysis(String instanceName){ 
    super(instanceName);
    trace.println("VPM1Command_BranchAnalysis");
    initParameters();
  }

  private void initParameters() {
    trace.println("VPM1Command_BranchAnalysis::initParameters");
    // Set button Visibility in contextual menu
    setObjectTypes(4);
    setObjectDepth(3);
    // Available from server level 1.5.09
    setServerLevel("[01.05.09;INFINITY]");
    // Set command on reference
    setServerStartup("BranchAnalysis");
  }

  public boolean IsDisplayableFor (PELeaf[] leaf) {
    trace.println("VPM1Command_BranchAnalysis::IsDisplayableFor");
    // The && short-circuits, so the analysis setting is read only when the inherited selection
    // check has passed.
    return (super.IsDisplayableFor(leaf)  && vpmSettingsServices.isAnalysisRequired());
  }

  public void Run (PELeaf[] leaf, String[] args) {
    trace.println("VPM1Command_BranchAnalysis::Run");
    DataSettingManager dss = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    String protocol= dss.get("protocol");

    // The command name is the startup name plus ".SU", giving BranchAnalysis.SU. The data store
    // key is taken from the whole selection, but the instance name only from leaf[0], so Run needs
    // at least one selected leaf.
    final String portalURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?"
      +"ShowStatus=true"
      +"&toolbar=false"
      +"&_portalCommandName=BranchAnalysis.SU"
      +"&_portalObject="+VPMCustomMenuItem.GetValueForParameter(leaf, "DATA_STORE_KEY")
      +"&InstanceName="+VPMCustomMenuItem.GetValueForParameter(leaf[0], "INSTANCE_NAME");

    new ApplicationPortalURLHelper().firePortalURLEvent(portalURL);
  }

  public boolean AmISelected (String[] args) {
    trace.println("VPM1Command_BranchAnalysis::AmISelected");
    return super.AmISelected(args);
  }
}
