/*
 * Adds a menu entry that rolls back a VPM graph's uncommitted changes by firing a portal URL that
 * runs the CommitGraph command with rollback set.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCommandIF;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/*
    Menu command that rolls back the uncommitted modifications of a VPM graph
    by firing the CommitGraph portal command in rollback mode.
*/

public class VPMRollbackCommand implements VPMCommandIF {
  // CommitGraph method
  
  private String sUrl = "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?ShowStatus=true&toolbar=false&_Rollback=True&_portalCommandName=CommitGraph.SU";

  public VPMRollbackCommand() {
  }

  /**
   * Visibility depends only on the new-commit setting; the selection is ignored.
   */
  public boolean IsDisplayableFor(PELeaf[] ActivePELeafAddress) {
    return vpmSettingsServices.isNewCommitModification();
  }
  
  public void Run (PELeaf[] ActivePELeafAddress, String[] pItemPath) {
   
    DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

    String protocol = dsm.get("protocol");
    // The URL is the configured protocol plus the fixed path, followed by the data-store key and
    // instance name of the first selected leaf only; other selected leaves are ignored.
    String Url = protocol+sUrl + "&_portalObject="+(VPMCustomMenuItem.GetValueForParameter(ActivePELeafAddress[0],"DATA_STORE_KEY")+"&InstanceName="+VPMCustomMenuItem.GetValueForParameter(ActivePELeafAddress[0],"INSTANCE_NAME"));
    ApplicationPortalURLHelper appHelper = new ApplicationPortalURLHelper();
    // The rollback runs through the fired URL event, not through a direct call.
    appHelper.firePortalURLEvent(Url);
  }
}
