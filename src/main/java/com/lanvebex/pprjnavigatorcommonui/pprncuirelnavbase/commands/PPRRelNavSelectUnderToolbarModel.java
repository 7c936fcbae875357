package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.commands;

import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements the Model for the access widget's toolbar
 * (Select Under, Sort Under, Advanced Select Under).
 * <P>
 * PROJECT
 * <UL>
 *  <LI> PPRJNavigatorCommonUI </LI>
 * </UL>
 * <UL>
 *  <LI> PURPOSE </LI>
 * <UL>
 *  <LI> Displays the Access Widget commands
 *       appropriate for the current widget.
 * </UL>
 *
 * <P>
 * USAGE
 * <UL>
 *  <LI> Client(s) :
 *      <LI> PPRRelNavSelectUnderToolbarController is the View;
 *           PPRRelNavSelectUnderToolbarModel is the Model. </LI>
 * </UL>
 */

public class PPRRelNavSelectUnderToolbarModel implements CATMenuModel
{
  // logging
  public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIRelNav");

  private CATDialog _toolbar = null;

  private PPRAccessWidgetIF _accessWidget = null;

  private String _tabInternalName = null;

  public PPRRelNavSelectUnderToolbarModel(CATDialog iToolbar, String iTabInternalName, PPRAccessWidgetIF iAccessWidget)
  {
    _toolbar = iToolbar;
    _tabInternalName = iTabInternalName;
    _accessWidget = iAccessWidget;
  }

  /**
   * Get access on Access widget associated to the toolbar
   */
  public PPRAccessWidgetIF getAccessWidget()
  {
    return _accessWidget;
  }

  /**
   * Get specific commands from action panel.
   */
  private ActionDescription[] getSupportedActions()
  {
    // Cache the array to avoid several calls to "getAccessSupportedActions".
    Object cachedSupportedActions = _toolbar.getSession().getVolatileProperty(_toolbar.getPath() + ".SupportedActions");
    if (null == cachedSupportedActions)
    {
      // To avoid getting a null result (meaning not cached yet)
      // we need to return something else...
      cachedSupportedActions = _accessWidget.getAccessSupportedActions();
      // ... "KO" for example.
      if (null == cachedSupportedActions) cachedSupportedActions = "KO";
      _toolbar.getSession().setVolatileProperty(_toolbar.getPath() + ".SupportedActions", cachedSupportedActions);
    }
    if ("KO".equals(cachedSupportedActions)) cachedSupportedActions = null;

    // A null from the widget is stored as the "KO" marker, so a missing action list is cached too
    // and the widget is asked only once per toolbar path and session; the marker is turned back
    // into null here.
    return (ActionDescription[])cachedSupportedActions;
  }

  /**
   * Get the action description from the toolbar item name.
   */
  private ActionDescription getSupportedAction(String iItemName)
  {
    ActionDescription result = null;
    // Names without the "_AD_" prefix, such as "GetSelectUnder", give null and are handled by the
    // callers as special items.
    if (iItemName.startsWith("_AD_"))
    {
      // Item names come from getItems as "_AD_" plus the array index, so "_AD_2" maps to
      // actions[2]; a suffix that is not a number throws NumberFormatException.
      int index = Integer.valueOf(iItemName.substring(4));
      ActionDescription[] actions = getSupportedActions();
      // The index is only valid while the cached array is the one getItems numbered; a null array
      // here throws NullPointerException.
      result = actions[index];
    }
    return result;
  }

  /**
   * fireCommand
   * Activate invoked command.
   */
  public void fireCommand(CATDialog iSource, String iItemName)
  {
    if(_trace.isTracing(1))
    {
      _trace.traceText("PPRRelNavSelectUnderToolbarModel.fireCommand "+iItemName);
    }
    ActionDescription action = getSupportedAction(iItemName);
    if (null != action)
    {
      // Use reflexicity to find the method on the command host
      // that corresponds to the action method name.
      String actionName = action.getMethodActionName();
      try
      {
        // call method of access widget
        Method met =_accessWidget.getClass().getMethod(actionName);
        met.invoke(_accessWidget);
      }
      catch(Exception e)
      {
        // Reflection and invocation failures are logged and printed, not rethrown, so a bad action
        // name only leaves the click without effect.
        _trace.traceException("PPRRelNavSelectUnderToolbarModel.fireCommand",e);
        System.err.println("PPRRelNavSelectUnderToolbarModel.fireCommand"+ e.getMessage());
      }
    }
  }

  /**
  * getItemIcon
  */
  public String getItemIcon(String iItemName, Object iItemData)
  {
    String result = null;
    ActionDescription action = getSupportedAction(iItemName);
    if (null != action) result = action.getIcon();
    else
    {
      // GetSelectUnder has no ActionDescription, so its icon is given here; any other unknown name
      // gets a null icon.
      if ("GetSelectUnder".equals(iItemName))
      {
        // particular case Get SelectUnder
        result = "I_CMD_PNRSelectUnder.gif";
      }
    }
    return result;
  }

  /**
  * getItemLabel
  */
  public String getItemLabel(String iItemName, Object iItemData)
  {
    String result = null;
    ActionDescription action = getSupportedAction(iItemName);
    if (null != action)
    {
      result = action.getActionName();
    }
    else
    {
      if ("GetSelectUnder".equals(iItemName))
      {
        // particular case Get SelectUnder
        result = _toolbar.getSession().getMessageCatalog().get("PPRRelNavAccessSelectUnder", "GetSelectUnder");
        // "Select" is used when the message catalog has no entry for the key.
        if (null == result) result = "Select";
      }
    }
    return result;
  }

  /**
   * getItems
   */
  public Enumeration getItems(String iSubitem, Object iData)
  {
    // The order added here is the toolbar order: GetSelectUnder first, then actions in array
    // order.
    Vector toolbarIems = new Vector();

    // the Get Select Under command
    // only present in the main access widget on main tab
    // (no need to have it on the other widgets Simple Select Under,
    //  Advanced Select Under, Sort Under)
    if ("SimpleSelectUnder".equals(_tabInternalName)) toolbarIems.addElement("GetSelectUnder");

    // command set specific to each access widget
    ActionDescription[] actions = getSupportedActions();
    if (null != actions)
    {
      for (int i=0; i<actions.length; i++)
      {
        // Actions not flagged for the toolbar are skipped but keep their array index, so names can
        // have gaps such as "_AD_0" then "_AD_2".
        if (actions[i].addInToolBar())
        {
          toolbarIems.addElement("_AD_"+i);
        }
      }
    }

    return toolbarIems.elements();
  }

  /**
  *  isCheckBox
  */
  public boolean isCheckBox(String iItemName, Object iItemData)
  {
    return false;
  }

  /**
   * isChecked
   */
  public boolean isChecked(String iItemName, Object iItemData)
  {
    return false;
  }

  /**
   * isSubMenu
   */
  public boolean isSubMenu(String iItemName, Object iItemData)
  {
    return false;
  }

}
