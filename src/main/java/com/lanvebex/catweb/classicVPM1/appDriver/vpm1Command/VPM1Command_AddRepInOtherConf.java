package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command running the AddRepInOtherConf startup on the selected object.
 */
public class VPM1Command_AddRepInOtherConf extends VPM1CommandItem {

  private static Trace trace = Trace.getInstance("VPM1CommandClass");	

  /**
   * Constructs a new VPM1Command_AddRepInOtherConf object with name value set to 
   * VPM1Command_AddRepInOtherConf. 
   */	
  public VPM1Command_AddRepInOtherConf() {
    // Both constructors must call initParameters, otherwise the base class filters would stay
    // unset and the menu would not show or would show for the wrong objects.
    super("VPM1Command_AddRepInOtherConf");	
    trace.println("VPM1Command_AddRepInOtherConf");
    initParameters();
  } 

  /**
   * Constructs a new VPM1Command_AddRepInOtherConf object with name  
   */
  public VPM1Command_AddRepInOtherConf(String commandName) {
    super(commandName);	
    trace.println("VPM1Command_AddRepInOtherConf");
    initParameters();
  }

  /**
   * Initialize some parameters
   */
  private void initParameters() {
    trace.println("VPM1Command_AddRepInOtherConf::initParameters");
    // Filtering values handed to the base class; IsDisplayableFor relies on them, and the startup
    // name below picks what the server runs.
    setObjectTypes(24);
    setObjectDepth(2);
    setMultiSelection(0);
    setServerLevel("ANY");
    setServerStartup("AddRepInOtherConf");
  }

  /**
   * Is the current MenuItem displayable for he selected object ?
   * @param leafs the selected objects. 
   * @return true if the menu is displayable for these objects.
   */
  public boolean IsDisplayableFor(PELeaf[] leafs) {
    trace.println("VPM1Command_AddRepInOtherConf::IsDisplayableFor");
    return super.IsDisplayableFor(leafs);
  }

  /**
   * Execute the menu.
   */
  public void Run(PELeaf[] leafs, String[] selection) {
    trace.println("VPM1Command_AddRepInOtherConf::Run");

    // Builds the portal URL by plain concatenation: protocol, servlet type path, then query
    // parameters; only the separators "?" and "&" are added here, so protocol must already end
    // where "casta/" can follow.
    String protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    StringBuffer sb = new StringBuffer();
    sb.append(protocol);
    sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
    sb.append("?ShowStatus=true");
    sb.append("&toolbar=false");     
    sb.append("&_portalCommandName=AddRepInOtherConf.SU");
    sb.append("&_portalObject=");
    // The data store key comes from the whole selection, while the instance name below is read
    // from leafs[0] only, so an empty leafs array throws before any URL is fired.
    sb.append(VPMCustomMenuItem.GetValueForParameter(leafs, "DATA_STORE_KEY"));
    sb.append("&InstanceName=");   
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
  public boolean AmISelected (String[] selection)
  {
    trace.println("VPM1Command_AddRepInOtherConf::AmISelected");
    return super.AmISelected(selection);
  }

}
