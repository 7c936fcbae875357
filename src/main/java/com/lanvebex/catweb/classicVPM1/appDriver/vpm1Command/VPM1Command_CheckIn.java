/*
 * Adds a check-in entry to the VPM contextual menu. It registers the startup name CheckinFeat and,
 * when run, sends the selection to the portal command of that name. Display depends only on the
 * inherited filter test. Run builds a portal URL from the protocol setting and fires it.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Description of the VPM command 'Checkin' 
 */
public class VPM1Command_CheckIn extends VPM1CommandItem {
  private static Trace trace  = Trace.getInstance("VPM1CommandClass");
  
  public VPM1Command_CheckIn() { 
    super("VPM1Command_CheckIn");
    trace.println("VPM1Command_CheckIn");
    initParameters();
  }

  public VPM1Command_CheckIn(String instanceName){ 
    super(instanceName);
    trace.println("VPM1Command_CheckIn");
    // Runs after super in both constructors, so the item's filters are set before any use.
    initParameters();
  }

  private void initParameters() {
    trace.println("VPM1Command_CheckIn::initParameters");
    // Set button Visibility in contextual menu
    setObjectTypes(60);
    setObjectDepth(4);
    // It shares the same type, depth and multi-selection values as ChangeMaturity and CheckOut, so
    // all three are offered on the same selections.
    setMultiSelection(3);
    // Available from server level 1.05.04
    setServerLevel("[01.05.04;INFINITY]");    
    // Set command on reference
    setServerStartup("CheckinFeat"); 
   }

  public boolean IsDisplayableFor (PELeaf[] leaf) {
    trace.println("VPM1Command_CheckIn::IsDisplayableFor");
    // Visibility comes entirely from the inherited check against the values set in initParameters.
    return (super.IsDisplayableFor(leaf) );
  }
  
  public void Run (PELeaf[] leaf, String[] args) {
    trace.println("VPM1Command_CheckIn::Run");
    DataSettingManager dss = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    String protocol= dss.get("protocol");
    
    // The portal command name CheckinFeat.SU is written out here rather than read from
    // getServerStartup, so renaming the startup above means editing this string too. The data
    // store key covers all selected leaves; the instance name comes from leaf[0].
    final String portalURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?"
      +"ShowStatus=true"
      +"&toolbar=false"
      +"&_portalCommandName=CheckinFeat.SU"
      +"&_portalObject="+VPMCustomMenuItem.GetValueForParameter(leaf, "DATA_STORE_KEY")
      +"&InstanceName="+VPMCustomMenuItem.GetValueForParameter(leaf[0], "INSTANCE_NAME");

    new ApplicationPortalURLHelper().firePortalURLEvent(portalURL);
  }

  public boolean AmISelected (String[] args) {
    trace.println("VPM1Command_CheckIn::AmISelected");
    return (super.AmISelected(args));
  }
}
