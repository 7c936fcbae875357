/*
 * Adds a menu command that, when the base checks pass and an XML action setting is on, opens a
 * portal page to run the ShredAction server command on the first selected leaf. Run reads the
 * protocol setting and takes the leaf's UUID identifier as a key. It registers the leaf in
 * dataObjectStore under that key. It then builds a RunCommandVpmAction address carrying the key,
 * the encoded leaf name and the encoded key as action id, and fires it through
 * ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ShredAction extends VPM1CommandItem
{
  private static Trace         trace = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_ShredAction()
  {
    super("VPM1Command_ShredAction");
    trace.println("VPM1Command_ShredAction");
    initParameters();
  }

  public VPM1Command_ShredAction(String iVpmInstanceName)
  {
    super(iVpmInstanceName);
    trace.println("VPM1Command_ShredAction");
    initParameters();
  }

  private void initParameters()
  {
    trace.println("VPM1Command_ShredAction::initParameters");

    // Set object types for which the command is active:
    setObjectTypes(1);

    // Set the depth to use for MultiSelection:
    setObjectDepth(4);

    // Set the type of selection :
    setMultiSelection(0);

    // Set which level needes to be exist server side:
    setServerLevel("[01.06.21;INFINITY]");

    // Set which command to run:
    setServerStartup("ShredAction");
  }

  //OVERRIDE
  public boolean IsDisplayableFor(PELeaf[] iPELeaf)
  {
    trace.println("VPM1Command_ShredAction::IsDisplayableFor");

    // The && short-circuits, so the XML action setting is read only when the base check passes.
    return super.IsDisplayableFor(iPELeaf) && vpmSettingsServices.isXMLActionRequired();
  }

  //OVERRIDE
  public void Run(PELeaf[] iPELeaf, String[] iParamString)
  {
    trace.println("VPM1Command_ShredAction::Run");

    //get the protocol to use
    DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String protocolToUse = dsm.get("protocol");

    //generic help
    String parentKey = iPELeaf[0].getUuid().getIdent();
    String instanceName = vpmStringServices.encode(iPELeaf[0].getName());

    //special help
    dataObjectStore.put(parentKey, iPELeaf[0]);
    String actionId = vpmStringServices.encode(parentKey);
    ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject" + "." + "CreateAction");

    //end help

    //compose everything
    StringBuffer url = new StringBuffer();

    url.append(protocolToUse).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction");
    // _portalApplicationDriver=True is added to this address, and the command name is the
    // setServerStartup value with a ".SU" suffix.
    url.append("?ShowStatus=true").append("&toolbar=false").append("&_portalApplicationDriver=True").append(
        "&_portalCommandName=ShredAction.SU");
    // The key goes in as read from the UUID, while the name and the action id go in after
    // vpmStringServices.encode.
    url.append("&_portalObject=").append(parentKey);
    url.append("&InstanceName=").append(instanceName);
    url.append("&_actionId=").append(actionId);
    //browse
    ApplicationPortalURLHelper apuh = new ApplicationPortalURLHelper();
    apuh.firePortalURLEvent(url.toString());
  }
}
