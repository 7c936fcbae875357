/*
 * Builds and fires a portal URL that asks the server to run RejectAction.SU on one selected
 * object. Before firing, it places that object in dataObjectStore under its UUID ident, so the key
 * sent in the URL refers to an object already in the store. The constructors fix the selection
 * rules through initParameters, and IsDisplayableFor adds a settings check to the base test. Run
 * then assembles the request from the protocol setting and the first selected object.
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

public class VPM1Command_RejectAction extends VPM1CommandItem
{
  // ---------------------------------------
  // Class Fields
  // ---------------------------------------
  private static Trace trace = Trace.getInstance ("VPM1CommandClass"); 

  // ---------------------------------------
  // Class Constructors
  // ---------------------------------------
  public VPM1Command_RejectAction () {
    // The no-argument form registers under the class name as key. In both constructors
    // initParameters runs after the base constructor, so its setters act on an item the base class
    // has already set up.
    super ("VPM1Command_RejectAction");
    trace.println ("VPM1Command_RejectAction");
    initParameters ();
  }
  public VPM1Command_RejectAction (String key) {
    super (key);
    trace.println ("VPM1Command_RejectAction");
    initParameters ();
  }

  // ---------------------------------------
  // Class Methods
  // ---------------------------------------
  private void initParameters () {
    trace.println ("VPM1Command_RejectAction::initParameters");	
    setObjectTypes (1);
    setObjectDepth (4);
    setMultiSelection (0);
    setServerLevel ("[01.05.19;INFINITY]");
    setServerStartup ("RejectAction");
  }

  /**
   * Short-circuit AND: the XML-action setting is read only when the base class already accepts the
   * selection.
   */
  public boolean IsDisplayableFor (PELeaf[] selectedObjects) {
    trace.println ("VPM1Command_RejectAction::IsDisplayableFor");
    return super.IsDisplayableFor (selectedObjects) && vpmSettingsServices.isXMLActionRequired ();
  }

  public void Run (PELeaf[] selectedObjects, String[] selectedObjectsKey) 
  {
    trace.println ("VPM1Command_RejectAction::Run");

    DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    String prot = settingManager.get("protocol");
    // Only the first object is read, and an empty array throws ArrayIndexOutOfBoundsException
    // here. The same ident serves as the store key, as the _portalObject value and, once encoded,
    // as _actionId.
    String lsKey = selectedObjects[0].getUuid().getIdent();
    String lsInstanceName = vpmStringServices.encode(selectedObjects[0].getName());

    // The store entry is written before the URL fires, because the request refers to the object
    // only by this key.
    dataObjectStore.put(lsKey, selectedObjects[0]);
    String lsEncodedKey = vpmStringServices.encode(lsKey);

    ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.CreateAction");

    StringBuffer urlCommand = new StringBuffer ();
    // The protocol setting is prefixed verbatim, so it must supply everything before the "casta/"
    // path, including any trailing separator.
    urlCommand.append (prot);
    // Classic Java method  
    urlCommand.append ("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction");
    urlCommand.append ("?ShowStatus=true");
    urlCommand.append ("&toolbar=false");
    urlCommand.append ("&_portalApplicationDriver=True");
    // Command name to be run
    urlCommand.append ("&_portalCommandName=RejectAction.SU");
    // Selected Objects
    urlCommand.append ("&_portalObject=");
    // The key is appended as it is here, while _actionId below carries the encoded form of the
    // same key.
    urlCommand.append (lsKey);
    // Object Name
    urlCommand.append ("&InstanceName=");
    urlCommand.append (lsInstanceName);
    // Action Id
    urlCommand.append ("&_actionId=");
    urlCommand.append (lsEncodedKey);

    // calling generic urlBuilder to manage different client 
    ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper ();
    applicationPortalURLHelper.firePortalURLEvent (urlCommand.toString ());
  }
}
