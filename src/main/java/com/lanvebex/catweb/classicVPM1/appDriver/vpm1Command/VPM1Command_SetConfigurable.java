/*
 * Adds a menu command that opens a portal page running the SetConfigurable server command on the
 * current selection. Both constructors pass an instance name to the base class and then apply the
 * same fixed settings. IsDisplayableFor defers entirely to the base class. Run reads the protocol
 * setting, appends the selection's data store key and the first leaf's instance name to a
 * RunCommandVpmProduct address, and fires that address through ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_SetConfigurable extends VPM1CommandItem
{
  private static Trace         trace = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_SetConfigurable()
  {
    super("VPM1Command_SetConfigurable");
    trace.println("VPM1Command_SetConfigurable");
    initParameters();
  }

  /**
   * The given name goes to the base class, but initParameters still applies the same settings as
   * the no-argument constructor.
   */
  public VPM1Command_SetConfigurable(String iVpmInstanceName)
  {
    super(iVpmInstanceName);
    trace.println("VPM1Command_SetConfigurable");
    initParameters();
  }

  private void initParameters()
  {
    trace.println("VPM1Command_SetConfigurable::initParameters");

    // Set object types for which the command is active:
    setObjectTypes(4);

    // Set the depth to use for MultiSelection:
    setObjectDepth(4);

    // Set the type of selection :
    setMultiSelection(0);

    // Set which level needes to be exist server side:
    setServerLevel("ANY");

    // Set which command to run:
    setServerStartup("SetConfigurable");
  }

  //OVERRIDE
  public boolean IsDisplayableFor(PELeaf[] iPELeaf)
  {
    trace.println("VPM1Command_SetConfigurable::IsDisplayableFor");

    return super.IsDisplayableFor(iPELeaf);
  }

  //OVERRIDE
  public void Run(PELeaf[] iPELeaf, String[] iParamString)
  {
    trace.println("VPM1Command_SetConfigurable::Run");

    //get the protocol to use
    DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // The value is concatenated directly before "casta/", so it must supply the whole address
    // prefix, including any trailing slash.
    String protocolToUse = dsm.get("protocol");

    //compose everything
    StringBuffer url = new StringBuffer();

    // The page type is fixed, and what marks this command is the _portalCommandName value, which
    // is the server startup name with a ".SU" suffix.
    url.append(protocolToUse).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
    // The data store key is taken from the whole array, while the instance name comes from
    // iPELeaf[0], so an empty selection fails here.
    url.append("?ShowStatus=true").append("&toolbar=false").append("&_portalCommandName=SetConfigurable.SU").append("&_portalObject=")
        .append(VPMCustomMenuItem.GetValueForParameter(iPELeaf, "DATA_STORE_KEY")).append("&InstanceName=")
        .append(VPMCustomMenuItem.GetValueForParameter(iPELeaf[0], "INSTANCE_NAME"));

    //browse
    ApplicationPortalURLHelper apuh = new ApplicationPortalURLHelper();
    apuh.firePortalURLEvent(url.toString());
  }

  //OVERRIDE
  public boolean AmISelected(String[] iParamString)
  {
    trace.println("VPM1Command_SetConfigurable::AmISelected");
    return super.AmISelected(iParamString);
  }

}
