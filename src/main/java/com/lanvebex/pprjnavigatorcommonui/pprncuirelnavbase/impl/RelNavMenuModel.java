package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.components.RelNavGraph;

import java.lang.reflect.Method;

/**
 * Defines the basic menu model for all control methods to work on graph nodes.
 * <br><b>Role:</b>
 * <ul>
 * This class builds a contextual menu through the method <tt>getSupportedActions</tt>.
 * Actions whose name starts with <tt>RelNavMenuModel_</tt> are forwarded to the matching method in the controller.
 * </ul>
 */
@SuppressWarnings({"all"})
public class RelNavMenuModel extends ActionMenuModel {

  // ==========================================================================
  //            D A T A   M E M B E R S   D E C L A R A T I O N
  // ==========================================================================

  // -- Attributes
  // ------------
  /** Target controller for associated methods */
  private RelNavGraph _ctrler= null;

  // -- Trace
  // -------
  private static CATIMonitor _trace = 
    CATMonitorManager.get("PPRNBregistry");

  // ==========================================================================
  //                        C O N S T R U C T O R S
  // ==========================================================================

  /**
   * Default constructor.
   * @param iController The controller on which to call the appropriate handler methods.
   * @param iDialog the application dialog from which this object has been called.
   * @param iOwnerWidget the application widget from which this object has been called.
   * @param iConfiguration the configuration name.
   * @param iMode the launch mode.
   */
  public RelNavMenuModel(RelNavGraph iController,
                         CATDialog iDialog,
                         PPRWidgetDialogIF iOwnerWidget,
                         String iConfiguration, int iMode) {
    super(iDialog,iOwnerWidget,iConfiguration,iMode);

    // Init data members
    _ctrler = iController;
  }

  // ==========================================================================
  //                   O B J E C T   S E R V I C E S
  // ==========================================================================

  /**
   * Is select under supported for this type.
   *
   * @param puid The universal id for the object.
   */
  private boolean supportsSelectUnder (PortalUID puid) {

    // Get type.
    String type = (puid == null) ? null : puid.getType();

    if (_trace.isTracing(1)==true)
      _trace.traceText("RelNavMenuModel.supportsSelectUnder("+type+")");

    // Verify if supported.
    boolean ok = false;
    if (type != null) {
      type = type.toUpperCase();
      // The type is upper-cased first, so the match ignores case; a null type or a null UID never
      // supports select under.
      ok = type.equals("DIRECTORY") || type.equals("PROJECT") ||
           type.equals("PART_LIST") || type.equals("PRODUCT") || type.equals("PART")
           || type.equals("PRODUCTROOTCLASS")|| type.equals("PARTINSTANCE");
    }
    return ok;
  }
 
  /**
   * Returns the actions to display for the object.
   */
  public ActionDescription[] getSupportedActions(PortalUID[] uids) {
    
    if (_trace.isTracing(1)==true)
      _trace.traceText("RelNavMenuModel.getSupportedActions");

    // Get selected objects.
    ActionDescriptionImpl[] actions = null;
    PortalUID[] selectedObjects = this.getObjectUID ();

    // Check that only one object is selected.
    if ((selectedObjects != null) && (selectedObjects.length == 1)) {

      // Get new root candidates, that support select under.
      String selectUnderAction = null;
      boolean selectUnderOk = true;
      // One object that does not support select under clears the action for the whole selection.
      for (int i = 0; i < selectedObjects.length; i++) {
        if (supportsSelectUnder (selectedObjects[i])) {
          if ((selectUnderAction == null) && (selectUnderOk)) {
            selectUnderAction = "SelectUnder";
          }
        }
        else {
          selectUnderOk = false;
          selectUnderAction = null;
        }
      }

      // Build list of actions supported by this object.
      if (selectUnderAction != null) {
        if (_trace.isTracing(1)==true)
          _trace.traceText("RelNavMenuModel.getSupportedActions selectUnder");
        // The array is allocated only when select under applies, so callers must handle a null
        // result.
        actions = new ActionDescriptionImpl[1];
        int c = 0;
        actions[c] = new ActionDescriptionImpl(
                     getNLS ("SelectUnder",
                                        "SelectUnder"),
                                        "icons/small/I_CMD_PNRSelectUnder.gif" );
        // The prefix routes this action through activateAction to the controller method named
        // after it.
        actions[c].setMethodActionName("RelNavMenuModel_selectUnderPerformed");
        // Input type 20 is handed to the action description unchanged.
        actions[c].setInputType(20);
      }
    }

    // Return actions.
    return actions;
  }

  /**
   * Gets an NLS message.
   * @param iKey The message key for the NLS string related to the action.
   * @param iDefault The default value in case the NLS data cannot be found.
   * @return The NLS title for the action as a String.
   */
  private String getNLS(String iKey, String iDefault) {

    // Falls back to the default text when there is no session, no catalog or no key in
    // "PPRRelNavLaunch".
    CATMessageCatalog catalog = 
      (_session==null)? null:_session.getMessageCatalog();
    String mess = 
      (catalog==null)? null:catalog.get("PPRRelNavLaunch",
                                                                   iKey);
    mess = (mess==null)? iDefault : mess;

    return mess;
  }

  /**
   * Performs an action when a menu item is selected.
   * @param ownerDialog the application dialog from which this method has been called.
   * @param firstLevel the first level Menu item index.
   * @param secondLevel the second level Menu item index.
   * @param objects the object UIDs for the menu action.
   */
  protected void activateAction(CATDialog ownerDialog,
                                int    firstLevel,
                                int    secondLevel,
                                PortalUID objects[]) {

    // Try to do the basic processing.
    String method = getMethodActionListener(firstLevel, secondLevel);

    // With the prefix removed, the rest must name a public controller method that takes a
    // PortalUID array.
    if ((method != null) &&
        (method.startsWith("RelNavMenuModel_"))) {
      method = method.substring("RelNavMenuModel_".length());
      try {
        if (_ctrler != null) {
          // The array class is resolved once and cached in a static field; concurrent first calls
          // may each resolve it, which gives the same class.
          Method meth = _ctrler.getClass().getMethod(method,
            (portalUIDArrayClass == null)?
            (portalUIDArrayClass = classForName("[Lcom.lanvebex.PPRNBbase.uid.PortalUID;")):
            portalUIDArrayClass);
           meth.invoke(_ctrler,new Object[]{objects});
        }
      }
      catch(Exception e) {
        // Reflection or handler failures are only traced, so a bad method name makes the item do
        // nothing.
        _trace.traceException("RelNavMenuModel.activateAction", e);
      }
    }
    else {
      // Actions without the prefix keep the parent's handling.
      super.activateAction(ownerDialog, firstLevel, secondLevel, objects);
    }
  }

  static Class classForName(String name) {
    Throwable cause;
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      cause = ex;
    }
    // A missing class is rethrown as an Error, so the catch in activateAction does not catch it.
    NoClassDefFoundError ncdfe = new NoClassDefFoundError(cause.getMessage());
    throw ncdfe;
  }

  // Cached class of PortalUID[]
  private static Class portalUIDArrayClass;

}
