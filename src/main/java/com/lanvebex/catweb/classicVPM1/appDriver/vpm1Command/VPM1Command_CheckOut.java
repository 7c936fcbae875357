/*
 * Adds a check-out entry to the VPM contextual menu. On selection it forwards the chosen leaves to
 * the Checkout portal command. The constructors fix the visibility filters, the minimum server
 * level and the startup name. Run assembles the portal URL from the protocol setting plus values
 * read from the selection, and hands it to ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Description of the VPM command 'Checkout' 
 */
public class VPM1Command_CheckOut extends VPM1CommandItem {
  private static Trace trace  = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_CheckOut() { 
    super("VPM1Command_CheckOut");
    trace.println("VPM1Command_CheckOut");
    initParameters();
  }

  public VPM1Command_CheckOut(String instanceName){ 
    super(instanceName);
    trace.println("VPM1Command_CheckOut");
    // Called last in each constructor so both creation paths end up with identical filter
    // settings.
    initParameters();
  }

  private void initParameters() {
    trace.println("VPM1Command_CheckOut::initParameters");
    // Set button Visibility in contextual menu
    setObjectTypes(60);
    setObjectDepth(4);
    // These are the same filter values as CheckIn, which keeps check-in and check-out available on
    // the same selections.
    setMultiSelection(3);
    // Available from server level 1.05.04
    setServerLevel("[01.05.04;INFINITY]");    
    // Set command on reference
    setServerStartup("Checkout"); 
  }
  
  public boolean IsDisplayableFor (PELeaf[] leaf) {
    trace.println("VPM1Command_CheckOut::IsDisplayableFor");
    // Adds nothing to the inherited check; the filters above decide visibility.
    return (super.IsDisplayableFor(leaf) );
  }
  
  public void Run (PELeaf[] leaf, String[] args) {
    trace.println("VPM1Command_CheckOut::Run");
    DataSettingManager dss = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    String protocol= dss.get("protocol");
    
    // The literal Checkout.SU mirrors the startup name set in initParameters plus ".SU" and must
    // be kept in step with it by hand. The instance name is read from leaf[0] only, so Run expects
    // a non-empty selection.
    final String portalURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?"
                +"ShowStatus=true"
                +"&toolbar=false"
                +"&_portalCommandName=Checkout.SU"
                +"&_portalObject="+VPMCustomMenuItem.GetValueForParameter(leaf, "DATA_STORE_KEY")
                +"&InstanceName="+VPMCustomMenuItem.GetValueForParameter(leaf[0], "INSTANCE_NAME");

    new ApplicationPortalURLHelper().firePortalURLEvent(portalURL);
  }

  public boolean AmISelected (String[] args) {
    trace.println("VPM1Command_CheckOut::AmISelected");
    return (super.AmISelected(args));
  }
}
