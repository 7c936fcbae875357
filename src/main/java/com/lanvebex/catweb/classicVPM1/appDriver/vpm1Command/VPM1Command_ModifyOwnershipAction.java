/*
 * Provides the TransferAction command, which passes the selected leaves to a RunCommandVpmAction
 * page through the application portal. Whether more than one leaf may be selected is read from
 * vpmSettingsServices at construction and again on every display check. Display also requires
 * isXMLActionRequired. Run puts the selection and its first leaf into dataObjectStore, then fires
 * a URL that refers to them.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command TransferAction
 */
public class VPM1Command_ModifyOwnershipAction extends VPM1CommandItem{

  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_ModifyOwnershipAction() {
    super("VPM1Command_ModifyOwnershipAction");
    trace.println("VPM1Command_ModifyOwnershipAction");
    initParameters();
  }

  /**
   * Constructor
   */
  public VPM1Command_ModifyOwnershipAction(String commandKind) {
    super(commandKind);
    trace.println("VPM1Command_ModifyOwnershipAction");
    initParameters();
  }

  /**
   * init of parameters
   */
  private void initParameters(){
    trace.println("VPM1Command_ModifyOwnershipAction::initParameters");
    setObjectTypes(1);
    setObjectDepth(4);
    
    // The multi-selection mode follows the transfer-ownership setting: 3 when it is supported, 1
    // otherwise.
    if (vpmSettingsServices.isTransferOwnershipMultiSelSupported())
      setMultiSelection(3);
    else
      setMultiSelection(1);
    
    setServerLevel("[01.05.18;INFINITY]");
    setServerStartup("TransferAction");
  }
  
  /**
   * Is this command has to be displayed
   * @param objects - affected leafs
   * @return a boolean
   */
  public boolean IsDisplayableFor(PELeaf[] objects){
    trace.println("VPM1Command_ModifyOwnershipAction::IsDisplayableFor");
    // Both the base check and the XML-action setting must hold, and a failing base check
    // short-circuits the setting lookup.
    boolean result = super.IsDisplayableFor(objects) && vpmSettingsServices.isXMLActionRequired();
    
    // Re-reading the setting here means a later change is picked up by later checks. It runs after
    // result is computed, so it does not alter this call's answer.
    if (vpmSettingsServices.isTransferOwnershipMultiSelSupported())
      setMultiSelection(3);
    else
      setMultiSelection(1);
    
    return result;
  }

  /**
   * Applicative command running
   * @param objects - affected leafs
   * @param targets - affected targets
   */
  public void Run(PELeaf[] objects,String[] targets){
    trace.println("VPM1Command_ModifyOwnershipAction::Run");
    
    // A null or empty selection ends the run before any lookup, store write or event.
    if (objects == null || objects.length < 1)
      return;
    
    // Gets the DataSettingManager instance
    DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String protocol = settings.get("protocol");
    // URL construction
    String url = new StringBuffer().append(protocol)
    .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction")
    .append("?ShowStatus=true")
    .append("&toolbar=false")
    .append("&_portalApplicationDriver=True")
    .append("&_portalCommandName=TransferAction")
    .toString();
    
    // The raw ident keys the store entry for the first leaf, while its encoded form goes into the
    // URL.
    String leafIdent = objects[0].getUuid().getIdent();
    String leafIdentEncoded = vpmStringServices.encode(leafIdent);
    String actionID = null;
    // With one leaf, _portalObject is that leaf's encoded ident; with three leaves, it is
    // vpmTreeServices.selectionKey. After the guard the length is at least 1, so actionID is never
    // left null.
    if (objects.length == 1)
      actionID = leafIdentEncoded;
    else if (objects.length > 1)
      actionID = vpmTreeServices.selectionKey;
    
    // Store the whole selection and the first leaf in dataObjectStore
    dataObjectStore.put(vpmTreeServices.selectionKey, objects);
    dataObjectStore.put(leafIdent, objects[0]);
    
    String action = new StringBuffer().append(url)
    .append("&_portalObject=" ).append( actionID )
    .append("&_actionId=" )
    .append(leafIdentEncoded)
    .append("&InstanceName=")
    .append(VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME"))
    .toString();
    
    ApplicationPortalURLHelper urlLauncher = new ApplicationPortalURLHelper();
    urlLauncher.firePortalURLEvent(action);    
  }

  /**
   * Is this command selected
   * @param targets - affected targets
   * @return a boolean
   */
  public boolean AmISelected(String[] targets){
    trace.println("VPM1Command_ModifyOwnershipAction::AmISelected");
    return super.AmISelected(targets);
  }
  
}
