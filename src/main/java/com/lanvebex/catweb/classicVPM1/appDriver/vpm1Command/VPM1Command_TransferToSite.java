/*
 * Adds a transfer-to-site command that builds a RunCommandVpmProduct portal URL for
 * TransferToSite.SU and fires it as a portal URL event. Visibility rests only on the base-class
 * filters set in initParameters, with a server level from 01.05.15 upward and the TransferToSite
 * startup. Run takes the data store key from the whole selection and the instance name from the
 * first leaf.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_TransferToSite extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
	  /**
	   * Constructor
	   */
	  public VPM1Command_TransferToSite() {
	    super("VPM1Command_TransferToSite");
	    trace.println("VPM1Command_TransferToSite");
	    initParameters();
	  }
	  /**
	   * Constructor
	   */
	  public VPM1Command_TransferToSite(String aName) {
	    super(aName);
	    trace.println("VPM1Command_TransferToSite");
	    initParameters();
	  }
	  
	  /**
	   * Child minimum parametering method
	   */
	  private void initParameters() {
	    trace.println("VPM1Command_TransferToSite::initParameters");

	    setObjectTypes(60);
	    setObjectDepth(4);
	    setMultiSelection(0);
	    // The range has no upper bound, so every server level from 01.05.15 on passes the level
	    // check.
	    setServerLevel("[01.05.15;INFINITY]");
	    setServerStartup("TransferToSite");
	  }
	  
	  /**
	   * Override of IsDisplayable @see VPM1CommandItem
	   */
	  public boolean IsDisplayableFor(PELeaf[] aParentLeafs) {
	    // No extra setting is consulted here, so the result is exactly the inherited check.
	    trace.println("VPM1Command_TransferToSite::IsDisplayableFor");
	    
	    // simple check
	    boolean isDisplayable = super.IsDisplayableFor(aParentLeafs);

	    // menu ready meaning ok for all tests
	    return isDisplayable;
	  }  
	  
	  /**
	   * Implement Run() of CustomAction interface.
	   */
	  public void Run(PELeaf[] aParentLeafs, String[] aMenuPath) {
	    trace.println("VPM1Command_TransferToSite::Run");

	    DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
	    // The protocol setting is the start of the URL; the path follows it with no separator, so
	    // any trailing slash must come from the setting.
	    String aProtocol = dsm.get("protocol");

	    // protocole & ip & port & app
	    StringBuffer myTransferToSiteBuffer = new StringBuffer();
	    myTransferToSiteBuffer.append(aProtocol);
	    myTransferToSiteBuffer.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
	    myTransferToSiteBuffer.append("?ShowStatus=true");
	    myTransferToSiteBuffer.append("&toolbar=false");
	    // command name
	    myTransferToSiteBuffer.append("&_portalCommandName=TransferToSite.SU");
	    // STORE KEY
	    myTransferToSiteBuffer.append("&_portalObject=");
	    // The whole selection array is passed for the store key.
	    myTransferToSiteBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs, "DATA_STORE_KEY"));
	    // ROOTS
	    myTransferToSiteBuffer.append("&InstanceName=");
	    // Only the first leaf supplies the instance name; an empty selection array throws here.
	    myTransferToSiteBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs[0], "INSTANCE_NAME"));
	    String myURL = myTransferToSiteBuffer.toString();
	    ApplicationPortalURLHelper myAppPortalURLHelper = new ApplicationPortalURLHelper();
	    // Run returns nothing; the portal reacts to this event.
	    myAppPortalURLHelper.firePortalURLEvent(myURL);
	    
	  }

	  /**
	   * Return true if menuPath is selected for this Command item
	   */
	  public boolean AmISelected(String[] menuPath) {
	    trace.println("VPM1Command_TransferToSite::AmISelected");
	    
	    // Selection matching is left entirely to the base class.
	    return super.AmISelected(menuPath);
	  } // end AmISelected
}
