package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command running the AddToQueue startup on the selected object.
 */
public class VPM1Command_AddToQueue extends VPM1CommandItem {
  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructs a new VPM1Command_AddToQueue object with name value set to 
   * VPM1Command_AddToQueue. 
   */
  public VPM1Command_AddToQueue() {
    super("VPM1Command_AddToQueue");
    trace.println("VPM1Command_AddToQueue");
    initParameters();
  } 

  /**
   * Constructs a new VPM1Command_AddToQueue object with name  
   */
  public VPM1Command_AddToQueue(String commandName) {
    super(commandName);
    trace.println("VPM1Command_AddToQueue");
    initParameters();
  }

  /**
   * Initialize some parameters
   */
  private void initParameters() {
    trace.println("VPM1Command_AddToQueue::initParameters");
    setObjectTypes(60);
    setObjectDepth(4);
    setMultiSelection(0);
    // Shown only when the server level lies in this range, open at the upper end; ANY would drop
    // the level check.
    setServerLevel("[01.05.15;INFINITY]");
    setServerStartup("AddToQueue");
  }

  /**
   * Is the current MenuItem displayable for he selected object ?
   * @param leafs the selected objects. 
   * @return true if the menu is displayable for these objects.
   */
  public boolean IsDisplayableFor(PELeaf[] leafs){
    trace.println("VPM1Command_AddToQueue::IsDisplayableFor");	 
    return super.IsDisplayableFor(leafs);
  }

  /**
   * Execute the menu.
   */
  public void Run(PELeaf[] leafs, String[] selection){
    trace.println("VPM1Command_AddToQueue::Run");    
    String protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    StringBuffer sb = new StringBuffer();
    sb.append(protocol);
    sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
    sb.append("?ShowStatus=true");
    sb.append("&toolbar=false");
    sb.append("&_portalCommandName=AddToQueue.SU");
    sb.append("&_portalObject=");
    // Same URL layout as the other single-startup commands; only _portalCommandName differs, with
    // the ".SU" suffix appended to the startup name.
    sb.append(VPMCustomMenuItem.GetValueForParameter(leafs, "DATA_STORE_KEY"));
    sb.append("&InstanceName=");   
    // Only the first selected leaf names the instance; leafs must hold at least one element.
    String objectSelectedName = VPMCustomMenuItem.GetValueForParameter(leafs[0], "INSTANCE_NAME");
    sb.append(objectSelectedName);
    String portalCommandUrl = sb.toString();
    ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
    helper.firePortalURLEvent(portalCommandUrl);
  }

  /**
   * Use to check if the current menu has been selected by the end user.
   * @param selection a selection path.
   * @return true if it has been selected.
   */
  public boolean AmISelected (String[] selection){
    trace.println("VPM1Command_AddToQueue::AmISelected");
    return super.AmISelected(selection);  
  }
}
