/*
 * Adds a transfer-lock command that builds a RunCommandVpmProduct portal URL for TransferLock.SU
 * and fires it as a portal URL event. initParameters sets the filters checked by the base class,
 * with a server level from 01.05.25 upward and the TransferLock startup. IsDisplayableFor also
 * requires the transfer-lock setting. Run takes the data store key from the whole selection but
 * the instance name from the first leaf.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Transfer Lock command
 */
public class VPM1Command_TransferLock extends VPM1CommandItem {
  private static Trace trace = Trace.getInstance("VPM1CommandClass");
  /**
   * Constructor
   */
  public VPM1Command_TransferLock() {
    super("VPM1Command_TransferLock");
    trace.println("VPM1Command_TransferLock");
    initParameters();
  }
/**
 * Constructor
 */
public VPM1Command_TransferLock(String aName) {
	super(aName);
	trace.println("VPM1Command_TransferLock");
	initParameters();
}

/**
 * Child minimum parametering method
 */
private void initParameters() {
  trace.println("VPM1Command_TransferLock::initParameters");

  setObjectTypes(60);
  setObjectDepth(4);
  setMultiSelection(3);
  setServerLevel("[01.05.25;INFINITY]");
  setServerStartup("TransferLock");
}

/**
 * Override of IsDisplayable @see VPM1CommandItem
 */
public boolean IsDisplayableFor(PELeaf[] aParentLeafs) {
  trace.println("VPM1Command_TransferLock::IsDisplayableFor");
	
  // Because of the short-circuit, the transfer-lock setting is only read once the inherited checks
  // pass.
  return ( super.IsDisplayableFor(aParentLeafs) && vpmSettingsServices.isTransferLockRequired());

}


/**
 * Implement Run() of CustomAction interface.
 */
public void Run(PELeaf[] aParentLeafs, String[] aMenuPath) {
  trace.println("VPM1Command_TransferLock::Run");

  DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
  // The protocol setting is the start of the URL; the path follows it with no separator.
  String aProtocol = dsm.get("protocol");

  // protocole & ip & port & app
  StringBuffer myTransferLockBuffer = new StringBuffer();
  myTransferLockBuffer.append(aProtocol);
  myTransferLockBuffer.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
  myTransferLockBuffer.append("?ShowStatus=true");
  myTransferLockBuffer.append("&toolbar=false");
  // command name
  myTransferLockBuffer.append("&_portalCommandName=TransferLock.SU");
  // STORE KEY
  myTransferLockBuffer.append("&_portalObject=");
  // The whole selection array is passed for the store key.
  myTransferLockBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs, "DATA_STORE_KEY"));
  // ROOTS
  myTransferLockBuffer.append("&InstanceName=");

  // Only the first leaf supplies the instance name; an empty selection array throws here.
  myTransferLockBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs[0], "INSTANCE_NAME"));

  String myURL = myTransferLockBuffer.toString();

  ApplicationPortalURLHelper myAppPortalURLHelper = new ApplicationPortalURLHelper();
  // Run returns nothing; the portal reacts to this event.
  myAppPortalURLHelper.firePortalURLEvent(myURL);
}

/**
 * Return true if menuPath is selected for this Command item
 */
public boolean AmISelected(String[] menuPath) {
  trace.println("VPM1Command_TransferLock::AmISelected");
  // Selection matching is left entirely to the base class.
  return super.AmISelected(menuPath);
} // end AmISelected
}
