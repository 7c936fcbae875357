/*
 * Adds a commit entry to the VPM contextual menu that sends pending modifications to the portal in
 * one of two modes chosen by a setting. IsDisplayableFor picks the startup name, CommitGraph or
 * CommitLog. It also enables the item only when a selected leaf has modifications to save. Run
 * reads that startup name back through getServerStartup. As a result, IsDisplayableFor must have
 * run under the same setting before Run builds the correct command name.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Description of the VPM command 'CommitModifications' 
 */
public class VPM1Command_CommitModifications extends VPM1CommandItem {
  private static Trace trace  = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_CommitModifications() { 
    super("VPM1Command_CommitModifications");
    trace.println("VPM1Command_CommitModifications");
    initParameters();
  }

  public VPM1Command_CommitModifications(String instanceName){ 
    super(instanceName);
    trace.println("VPM1Command_CommitModifications");
    initParameters();
  }

  private void initParameters() {
    trace.println("VPM1Command_CommitModifications::initParameters");
    // Set button Visibility in contextual menu
    setObjectTypes(4);
    setObjectDepth(3);
    setMultiSelection(1);
    // Server level "ANY" places no minimum server level on this command, unlike the others shown.
    setServerLevel("ANY");
  }

  public boolean IsDisplayableFor (PELeaf[] leaf) {
    trace.println("VPM1Command_CommitModifications::IsDisplayableFor");
    // Commit graph mode or commit log mode
    boolean icgMode = vpmSettingsServices.isNewCommitModification();
    // Setting this before the inherited check means the check sees the startup name of the active
    // mode.
    if(icgMode)
      setServerStartup("CommitGraph"); 
    else
      setServerStartup("CommitLog");  
    boolean isDisplayableFor = super.IsDisplayableFor(leaf);
    // The current enabled state is read before setEnabled below changes it, and it is kept as one
    // condition of the new state.
    boolean isEnableByDefault = isEnabled();
    boolean isModificationToSaved = false;
    // Scans the selection until the first leaf with modifications to save. An empty selection
    // leaves the flag false, which disables the item.
    for (int i=0;i<leaf.length;i++){
      isModificationToSaved = isModificationToSaved || vpmTreeServices.IsModificationToSave(leaf[i]);
      if(isModificationToSaved)
        break;
    }
    // Visibility and enablement are separate: the item can be shown yet disabled when nothing
    // needs saving.
    setEnabled(isModificationToSaved && isEnableByDefault);

    return isDisplayableFor;
  }

  public void Run (PELeaf[] leaf, String[] args) {
    trace.println("VPM1Command_CommitModifications::Run");
    DataSettingManager dss = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    String protocol= dss.get("protocol");
    String portalURL = null;

    if(vpmSettingsServices.isNewCommitModification()) {
      // Graph mode targets RunCommandVpmProduct and takes the data store key from the whole
      // selection. For example, CommitGraph gives the command name CommitGraph.SU.
      portalURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?"
                          +"ShowStatus=true"
                          +"&toolbar=false"
                          +"&_portalCommandName="+getServerStartup()+".SU"
                          +"&_portalObject="+VPMCustomMenuItem.GetValueForParameter(leaf, "DATA_STORE_KEY")
                          +"&InstanceName="+VPMCustomMenuItem.GetValueForParameter(leaf[0], "INSTANCE_NAME");

    }
    else {
      // Log mode targets CommitModification instead, and takes the data store key from leaf[0]
      // only, not from the whole selection.
      portalURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification?"
                          +"ShowStatus=true"
                          +"&toolbar=false"
                          +"&_portalCommandName="+getServerStartup()+".SU"
                          +"&_portalObject="+VPMCustomMenuItem.GetValueForParameter(leaf[0], "DATA_STORE_KEY")
                          +"&InstanceName="+VPMCustomMenuItem.GetValueForParameter(leaf[0], "INSTANCE_NAME");
    }



    new ApplicationPortalURLHelper().firePortalURLEvent(portalURL);
  }

  public boolean AmISelected (String[] args) {
    trace.println("VPM1Command_CommitModifications::AmISelected");
    return (super.AmISelected(args));   
  }

  /**
   * Set the enable state of this item
   * <BR><B>Example:</B>
   * <BR>&nbsp;&nbsp;&nbsp;&nbsp;<CODE> item.setEnabled(true);</CODE>
   *
   * @param iEnabled <code>true</code> if the item is to be enabled,
   *        else <code>false</code>
   * @see #isEnabled
   */
  public void setEnabled(boolean iEnabled) {
		// Delegates unchanged; IsDisplayableFor above is the only shown caller that changes the
		// state.
		super.setEnabled(iEnabled);
  }

  /**
   * Determine whether or not this item is enabled.  
   *
   * @return <code>true</code> if the item is enabled,
   *         otherwise <code>false</code>
   *
   * @see #setEnabled
   */
  public boolean isEnabled() {
      return super.isEnabled();
  }
}
