/*
 * Adds a menu command that opens a portal page running the SetConfigOnSubAssembly server command
 * on the first selected leaf. Both constructors hand an instance name to the base class and then
 * apply the same fixed activation settings. IsDisplayableFor leaves the decision to the base class
 * alone. Run composes the page address from the protocol setting plus the leaf's data store key
 * and instance name, then fires it through ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_SetConfigOnSubAssembly extends VPM1CommandItem
{
  private static Trace         trace = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_SetConfigOnSubAssembly()
  {
    super("VPM1Command_SetConfigOnSubAssembly");
    trace.println("VPM1Command_SetConfigOnSubAssembly");
    initParameters();
  }

  /**
   * The given name goes to the base class, but initParameters still runs, so the activation
   * settings do not depend on the name.
   */
  public VPM1Command_SetConfigOnSubAssembly(String iVpmInstanceName)
  {
    super(iVpmInstanceName);
    trace.println("VPM1Command_SetConfigOnSubAssembly");
    initParameters();
  }

  private void initParameters()
  {
    trace.println("VPM1Command_SetConfigOnSubAssembly::initParameters");

    // Set object types for which the command is active:
    setObjectTypes(4);

    // Set the depth to use for MultiSelection:
    setObjectDepth(3);

    // Set the type of selection :
    setMultiSelection(0);

    // Set which level needes to be exist server side:
    setServerLevel("[01.05.26;INFINITY]");

    // Set which command to run:
    setServerStartup("SetConfigOnSubAssembly");
  }

  //OVERRIDE
  public boolean IsDisplayableFor(PELeaf[] iPELeaf)
  {
    trace.println("VPM1Command_SetConfigOnSubAssembly::IsDisplayableFor");

    // Visibility rests on the base class alone, and no settings flag is consulted.
    return super.IsDisplayableFor(iPELeaf);
  }

  //OVERRIDE
  public void Run(PELeaf[] iPELeaf, String[] iParamString)
  {
    trace.println("VPM1Command_SetConfigOnSubAssembly::Run");

    //get the protocol to use
    DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // The stored value is joined to "casta/" with no separator, so it must already end where that
    // path begins.
    String protocolToUse = dsm.get("protocol");

    //compose everything
    StringBuffer url = new StringBuffer();

    url.append(protocolToUse).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
    // Both parameters come from iPELeaf[0], so an empty selection throws
    // ArrayIndexOutOfBoundsException, and in a larger selection only the first leaf is used. The
    // command name is the setServerStartup value with a ".SU" suffix.
    url.append("?ShowStatus=true").append("&toolbar=false").append("&_portalCommandName=SetConfigOnSubAssembly.SU")
        .append("&_portalObject=").append(VPMCustomMenuItem.GetValueForParameter(iPELeaf[0], "DATA_STORE_KEY")).append("&InstanceName=")
        .append(VPMCustomMenuItem.GetValueForParameter(iPELeaf[0], "INSTANCE_NAME"));

    //browse
    ApplicationPortalURLHelper apuh = new ApplicationPortalURLHelper();
    // Run ends after this call and checks no result.
    apuh.firePortalURLEvent(url.toString());
  }

  //OVERRIDE
  public boolean AmISelected(String[] iParamString)
  {
    trace.println("VPM1Command_SetConfigOnSubAssembly::AmISelected");
    return super.AmISelected(iParamString);
  }

}
