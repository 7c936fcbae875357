/*
 * Adds a subscription command whose visibility and target URL both depend on the server level.
 * IsDisplayableFor rewrites the level and startup filters before each base-class check: first the
 * range 01.05.06 to 01.05.11 with a null startup, then 01.05.12 upward with the PubSub startup.
 * These filters are instance fields, so after a call they keep whatever the last check set. Run
 * compares the current VPM level with 01.05.12 and builds one of two URLs, then fires it as a
 * portal URL event.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Subscription Management command
 */
public class VPM1Command_Subscribe extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
  /**
   * Constructor
   */
  public VPM1Command_Subscribe() {
    super("VPM1Command_Subscribe");
    trace.println("VPM1Command_Subscribe");
    initParameters();
  }

  /**
   * Constructor
   */
  public VPM1Command_Subscribe(String aName) {
    super(aName);
    trace.println("VPM1Command_Subscribe");
    initParameters();
  }

  /**
   * Child minimum parametering method
   */
  private void initParameters() {
    trace.println("VPM1Command_Subscribe::initParameters");

    setObjectTypes(61);
    setObjectDepth(4);
    setMultiSelection(0);
    // Both values set here are replaced on every IsDisplayableFor call before the base check runs.
    setServerLevel("[01.05.06;INFINITY]");
    setServerStartup("PubSub");

  }
  
  /**
   * Override of IsDisplayable @see VPM1CommandItem
   */
  public boolean IsDisplayableFor(PELeaf[] aParentLeafs) {
    trace.println("VPM1Command_Subscribe::IsDisplayableFor");
    
    // The level filter is cleared before each new range is set, and the startup is null for the
    // first check only; the second check requires PubSub.
    ClearServerLevel();
    setServerLevel("[01.05.06;01.05.11]");
    setServerStartup(null);
    // simple check for levels 01.05.06 to 01.05.11
    boolean isDisplayable1 = super.IsDisplayableFor(aParentLeafs);
    trace.println(" is displayable 1 " +isDisplayable1 );
    // On success the method returns at once, so the filters stay at the first range with a null
    // startup.
    if (isDisplayable1) return isDisplayable1;
    
    ClearServerLevel();
    setServerLevel("[01.05.12;INFINITY]");
    setServerStartup("PubSub");
    // simple check for levels 01.05.12 and higher
    boolean isDisplayable2 = super.IsDisplayableFor(aParentLeafs) ;
    trace.println(" is displayable 2 " + isDisplayable2 );
    // A selection that passes neither range is not displayable.
    return isDisplayable2;
    
  }


  /**
   * Implement Run() of CustomAction interface.
   */
  public void Run(PELeaf[] aParentLeafs, String[] aMenuPath) {
    trace.println("VPM1Command_Subscribe::Run");

    DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    String aProtocol = dsm.get("protocol");

    // protocole & ip & port & app
    StringBuffer aPubsubBuffer = new StringBuffer();
    
    String buildURL = null;
    // Only a result of exactly 2 selects the second URL form below; any other result builds the
    // XML form.
    int levelComparison = versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.12");
    // The object type comes from the first selected leaf only; an empty selection array throws
    // here.
    String aTypeKey = aParentLeafs[0].getType().getName();
    // URL depends on the server level
    if (levelComparison != 2) {
    	 // XML form: it carries the PubSub.SU command name and passes the whole selection array to
    	 // GetValueForParameter.
    	 aPubsubBuffer.append(aProtocol);
    	    aPubsubBuffer.append("casta/type.com.lanvebex.vpmnt.pubsub.SubscribeXML");
    	    aPubsubBuffer.append("?ShowStatus=true");
    	    aPubsubBuffer.append("&toolbar=false");
    	    // command name
    	    aPubsubBuffer.append("&_portalCommandName=PubSub.SU");
    	    // Object type
    	    aPubsubBuffer.append("&_ObjectType=");
    	    aPubsubBuffer.append(aTypeKey);
    	    // STORE KEY
    	    aPubsubBuffer.append("&_portalObject=");
    	    aPubsubBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs, "DATA_STORE_KEY"));
    	    // ROOTS
    	    aPubsubBuffer.append("&InstanceName=");
    	    aPubsubBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs, "INSTANCE_NAME"));
    	    buildURL = aPubsubBuffer.toString();
    } else {
      // This form has no command name and reads the store key and instance name from the first
      // leaf only.
      aPubsubBuffer.append(aProtocol);
      aPubsubBuffer.append("casta/type.com.lanvebex.vpmnt.pubsub.Subscribe");
      aPubsubBuffer.append("?ShowStatus=true");
      aPubsubBuffer.append("&toolbar=false");
      // Object type
      aPubsubBuffer.append("&_ObjectType=");
      aPubsubBuffer.append(aTypeKey);
      // STORE KEY
      aPubsubBuffer.append("&_portalObject=");
      aPubsubBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs[0], "DATA_STORE_KEY"));
   // ROOTS
      aPubsubBuffer.append("&InstanceName=");
      aPubsubBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs[0], "INSTANCE_NAME"));
      buildURL = aPubsubBuffer.toString();
      }
    String myURL = buildURL;
    ApplicationPortalURLHelper myAppPortalURLHelper = new ApplicationPortalURLHelper();
    // Run returns nothing; the portal reacts to this event.
    myAppPortalURLHelper.firePortalURLEvent(myURL);
  }

  /**
   * Return true if menuPath is selected for this Command item
   */
  public boolean AmISelected(String[] menuPath) {
    trace.println("VPM1Command_Subscribe::AmISelected");

    // Selection matching is left entirely to the base class.
    return super.AmISelected(menuPath);
  } // end AmISelected
}
