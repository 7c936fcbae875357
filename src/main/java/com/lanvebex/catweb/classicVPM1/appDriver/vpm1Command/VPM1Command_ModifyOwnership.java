/*
 * Offers the ModifyOwnershipFeat startup as a menu command and launches it through the application
 * portal. Constructors register the command kind and apply its parameters, and the display and
 * selection checks defer entirely to VPM1CommandItem. Run assembles a RunCommandVpmProduct URL
 * from the protocol setting, the selection's data-store key and the first leaf's instance name,
 * then fires it as a portal event.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command ModifyOwnershipFeat
 */
public class VPM1Command_ModifyOwnership extends VPM1CommandItem{

  /**
   * One Trace per class, under the category name the other command classes share.
   */
  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_ModifyOwnership() {
    super("VPM1Command_ModifyOwnership");
    trace.println("VPM1Command_ModifyOwnership");
    initParameters();
  }

  /**
   * Constructor
   */
  public VPM1Command_ModifyOwnership(String commandKind) {
    super(commandKind);
    trace.println("VPM1Command_ModifyOwnership");
    initParameters();
  }

  /**
   * init of parameters
   */
  private void initParameters(){
    trace.println("VPM1Command_ModifyOwnership::initParameters");
    // The object type value differs from the milestone commands. Multi-selection is not set here,
    // so whatever value VPM1CommandItem holds applies.
    setObjectTypes(28);
    setObjectDepth(4);
    // The level range opens at 01.05.06 and has no upper bound.
    setServerLevel("[01.05.06;INFINITY]");
    setServerStartup("ModifyOwnershipFeat");
  }
  
  /**
   * Is this command has to be displayed
   * @param objects - affected leafs
   * @return a boolean
   */
  public boolean IsDisplayableFor(PELeaf[] objects){
    trace.println("VPM1Command_ModifyOwnership::IsDisplayableFor");
    return super.IsDisplayableFor(objects);
  }

  /**
   * Applicative command running
   * @param objects - affected leafs
   * @param targets - affected targets
   */
  public void Run(PELeaf[] objects,String[] targets){
    trace.println("VPM1Command_ModifyOwnership::Run");
    // Gets the DataSettingManager instance
    DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // Protocol and path are joined directly. The InstanceName part reads objects[0], so an empty
    // selection throws ArrayIndexOutOfBoundsException.
    String protocol = settings.get("protocol");
    // URL construction
    String url = new StringBuffer().append(protocol)
    .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
    .append("?ShowStatus=true")
    .append("&toolbar=false")
    .append("&_portalCommandName=ModifyOwnershipFeat.SU")
    .append("&_portalObject=")
    .append(VPMCustomMenuItem.GetValueForParameter(objects, "DATA_STORE_KEY"))
    .append("&InstanceName=")
    .append(VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME"))
    .toString();
    // The command name sent is the startup name followed by ".SU".
    ApplicationPortalURLHelper urlLauncher = new ApplicationPortalURLHelper();
    urlLauncher.firePortalURLEvent(url);
  }

  /**
   * Is this command selected
   * @param targets - affected targets
   * @return a boolean
   */
  public boolean AmISelected(String[] targets){
    trace.println("VPM1Command_ModifyOwnership::AmISelected");
    return super.AmISelected(targets);
  }  

}
