/*
 * Fires a RunCommandVpmProduct request carrying CommitGraph.SU plus _Rollback=True for the first
 * selected object. IsDisplayableFor decides visibility from the base test and the
 * new-commit-modification setting. As a side effect it also updates the enabled state, from the
 * current enabled flag and from whether any selected object has modifications to save. The enabled
 * state therefore reflects the selection last passed to IsDisplayableFor.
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

public class VPM1Command_Rollback extends VPM1CommandItem {
  
  // ---------------------------------------
  // Class Fields
  // ---------------------------------------
  private static Trace trace = Trace.getInstance ("VPM1CommandClass"); 

  // ---------------------------------------
  // Class Constructors
  // ---------------------------------------
  public VPM1Command_Rollback () {
    // The class name is the default key. initParameters applies the fixed settings after the base
    // constructor in both constructors.
    super ("VPM1Command_Rollback");
    trace.println ("VPM1Command_Rollback");
    initParameters ();
  }
  public VPM1Command_Rollback (String key) {
    super (key);
    trace.println ("VPM1Command_Rollback");
    initParameters ();
  }

  // ---------------------------------------
  // Class Methods
  // ---------------------------------------
  private void initParameters () {
    trace.println ("VPM1Command_Rollback::initParameters");
    setObjectTypes (4);
    setObjectDepth (3);
    setMultiSelection (1);
    setServerLevel ("ANY");
    // The startup name matches the CommitGraph.SU command that Run sends, where it is paired with
    // the _Rollback=True flag.
    setServerStartup ("CommitGraph");
  }

  public boolean IsDisplayableFor (PELeaf[] selectedObjects)
  {
    trace.println ("VPM1Command_Rollback::IsDisplayableFor");

    boolean val1 = super.IsDisplayableFor(selectedObjects)
                   && vpmSettingsServices.isNewCommitModification();
    
    // This is read before setEnabled below, so the new state can be true only if the item was
    // already enabled.
    boolean val3 = isEnabled();

    // enabled only when at least one selected object has modifications to save
    boolean isEnabled = false;
    // The loop stops at the first object with modifications. For example, with three objects where
    // only the second has changes, indices 0 and 1 are checked. An empty selection skips the loop
    // and leaves the item disabled.
    for (int i = 0; (i < selectedObjects.length) && !isEnabled; i++)
    {
      if (vpmTreeServices.IsModificationToSave (selectedObjects[i]))
      	isEnabled = true;
    }
    setEnabled (isEnabled && val3);
    
    // Visibility ignores the modification check, so the command can be shown yet disabled.
    return val1;
  }

  public void Run (PELeaf[] selectedObjects, String[] selectedObjectsKey)
  {
    trace.println ("VPM1Command_Rollback::Run");

    DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String prot = settingManager.get("protocol");

    StringBuffer urlCommand = new StringBuffer ();
    // The protocol setting is prefixed as it is, so it must already end with the separator the
    // "casta/" path expects.
    urlCommand.append (prot);
    // Classic Java method  
    urlCommand.append ("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
    urlCommand.append ("?ShowStatus=true");
    urlCommand.append ("&toolbar=false");
    urlCommand.append ("&_Rollback=True");
    urlCommand.append ("&_portalCommandName=CommitGraph.SU");
    // Selected Objects
    urlCommand.append ("&_portalObject=");
    // Both lookups read only the first selected object, so other selected objects do not reach the
    // URL, and an empty selection throws here.
    urlCommand.append (VPMCustomMenuItem.GetValueForParameter(selectedObjects[0], "DATA_STORE_KEY"));
    // Object Name
    urlCommand.append ("&InstanceName=");
    urlCommand.append (VPMCustomMenuItem.GetValueForParameter(selectedObjects[0], "INSTANCE_NAME"));

    // calling generic urlBuilder to manage different client 
    ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper ();
    applicationPortalURLHelper.firePortalURLEvent (urlCommand.toString ());
  }

  public boolean AmISelected (String[] selectedObjects)
  {
    trace.println ("VPM1Command_Rollback::AmISelected");	
    return super.AmISelected (selectedObjects);  
  }
}
