/*
 * Adds a menu command that opens the display filter with the spacemap algorithm in the portal.
 * initParameters sets the object, depth, selection, server level and startup filters, which the
 * base class checks in IsDisplayableFor; this class also requires the CSB setting. Run reads the
 * protocol setting, appends a fixed path and query string plus the data store key of the
 * selection, and fires the result as a portal URL event.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_SpaceMap extends VPM1CommandItem {
  private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_SpaceMap() {
    super("VPM1Command_SpaceMap");
    trace.println("VPM1Command_SpaceMap");
    initParameters();
  }
  
  /**
   * Constructor
   */
  public VPM1Command_SpaceMap(String aName) {
    super(aName);
    trace.println("VPM1Command_SpaceMap");
    initParameters();
  }
  
  /**
   * Child minimum parametering method
   */
  private void initParameters() {
    trace.println("VPM1Command_SpaceMap::initParameters");

    setObjectTypes(4);
    setObjectDepth(3);
    setMultiSelection(3);
    // The range has no upper bound, so every server level from 01.05.20 on passes the level check.
    setServerLevel("[01.05.20;INFINITY]");
    setServerStartup("DisplayFilter");
  }
  
  /**
   * Override of IsDisplayable @see VPM1CommandItem
   */
  public boolean IsDisplayableFor(PELeaf[] aParentLeafs) {
    // Both the inherited checks and the CSB setting must pass; because of the short-circuit, the
    // setting is only read when the base check succeeds.
    trace.println("VPM1Command_SpaceMap::IsDisplayableFor");

    // simple check
    boolean isDisplayable = (super.IsDisplayableFor(aParentLeafs) && vpmSettingsServices.isCSBRequired());

    // menu ready meaning ok for all tests
    return isDisplayable;
  }  
  
  /**
   * Implement Run() of CustomAction interface.
   */
  public void Run(PELeaf[] aParentLeafs, String[] aMenuPath)  {
    trace.println("VPM1Command_SpaceMap::Run");

    DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    // The stored protocol value is the start of the URL, and the path is appended right after it
    // with no separator, so any trailing slash must come from the setting.
    String aProtocol = dsm.get("protocol");

    //protocole & ip & port & app
    StringBuffer mySpaceMapUrlBuffer = new StringBuffer();
    mySpaceMapUrlBuffer.append(aProtocol);
    mySpaceMapUrlBuffer.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.AdvancedFilterCmd");
    mySpaceMapUrlBuffer.append("?ShowStatus=true");
    mySpaceMapUrlBuffer.append("&toolbar=false");
    // command name
    mySpaceMapUrlBuffer.append("&_portalCommandName=DisplayFilter.SU");
    // algorithm
    mySpaceMapUrlBuffer.append("&_AlgorithmToApply=Spacemap");
    // STORE KEY
    mySpaceMapUrlBuffer.append("&_portalObject=");
    // The whole selection array is passed here, not just the first leaf.
    mySpaceMapUrlBuffer.append(VPMCustomMenuItem.GetValueForParameter(aParentLeafs, "DATA_STORE_KEY"));
    // roots
    mySpaceMapUrlBuffer.append("&InstanceName=Filter");
    // InstanceName is always the constant Filter, not a value taken from the selection.
    mySpaceMapUrlBuffer.append("&PasteFilter=true");

    String myURL = mySpaceMapUrlBuffer.toString();

    ApplicationPortalURLHelper myAppPortalURLHelper = new ApplicationPortalURLHelper();
    // Run returns nothing; the portal reacts to this event.
    myAppPortalURLHelper.firePortalURLEvent(myURL);
    
  }
  
  /**
   * Return true if menuPath is selected for this Command item
   */
  public boolean AmISelected(String[] menuPath) {
    trace.println("VPM1Command_SpaceMap::AmISelected");
    
    // Selection matching is left entirely to the base class.
    return super.AmISelected(menuPath);
  } // end AmISelected
  
}
