/*
 * Adds a menu command that, when the base checks pass and a settings flag is on, opens a portal
 * page to search for a part within a PSN. Both constructors pass an instance name to the base
 * class and then apply the same fixed activation settings. IsDisplayableFor gates the menu entry,
 * and Run builds the page address from the stored protocol setting and values read from the
 * selection, then hands it to ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_SearchPSN extends VPM1CommandItem
{
  private static Trace         trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Uses the class name as the instance name, and ends in initParameters like the other
   * constructor, so every instance gets the same settings.
   */
  public VPM1Command_SearchPSN()
  {
    super("VPM1Command_SearchPSN");
    trace.println("VPM1Command_SearchPSN");
    initParameters();
  }

  public VPM1Command_SearchPSN(String iVpmInstanceName)
  {
    super(iVpmInstanceName);
    trace.println("VPM1Command_SearchPSN");
    initParameters();
  }

  private void initParameters()
  {
    trace.println("VPM1Command_SearchPSN::initParameters");

    // Set object types for which the command is active:
    setObjectTypes(4);

    // Set the depth to use for MultiSelection:
    setObjectDepth(3);

    // Set the type of selection :
    setMultiSelection(3);

    // Set which level needes to be exist server side:
    setServerLevel("[01.05.25;INFINITY]");

    // Set which command to run:
    setServerStartup("SearchPSN");
  }

  //OVERRIDE
  public boolean IsDisplayableFor(PELeaf[] iPELeaf)
  {
    trace.println("VPM1Command_SearchPSN::IsDisplayableFor");

    // The && short-circuits, so the settings flag is read only when the base check has already
    // returned true.
    return super.IsDisplayableFor(iPELeaf) && vpmSettingsServices.isSearchPartInPSNRequired();
  }

  //OVERRIDE
  public void Run(PELeaf[] iPELeaf, String[] iParamString)
  {
    trace.println("VPM1Command_SearchPSN::Run");

    //get the protocol to use
    DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // This value is joined to the path with no separator, so it must already hold everything that
    // comes before "casta/".
    String protocolToUse = dsm.get("protocol");

    //compose everything
    StringBuffer url = new StringBuffer();

    url.append(protocolToUse).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.SearchPartInPSN");
    // The data store key is read from the whole selection array, but the instance name only from
    // its first leaf, so an empty array cannot get past this statement; both values are appended
    // exactly as returned.
    url.append("?ShowStatus=true").append("&toolbar=false").append("&_portalCommandName=SearchPSN.SU").append("&_portalObject=")
        .append(VPMCustomMenuItem.GetValueForParameter(iPELeaf, "DATA_STORE_KEY")).append("&InstanceName=")
        .append(VPMCustomMenuItem.GetValueForParameter(iPELeaf[0], "INSTANCE_NAME"));

    //browse
    ApplicationPortalURLHelper apuh = new ApplicationPortalURLHelper();
    // Run ends after this call and checks no result.
    apuh.firePortalURLEvent(url.toString());
  }

  //OVERRIDE
  public boolean AmISelected(String[] iParamString)
  {
    trace.println("VPM1Command_SearchPSN::AmISelected");

    return super.AmISelected(iParamString);
  }

}
