/*
 * Supplies the toolbar contents and behaviour for an access widget's tab as a menu model. getItems
 * builds the item list from two sources: fixed navigation commands chosen by the tab name and the
 * in-process flag, and the widget's own action descriptions, which get encoded ids of the form
 * "_AD_<index>". getIcon, getLabel and fireCommand decode those ids back into the same cached
 * action array. That array is fetched from the widget once and kept in a session volatile
 * property, so every method reads a consistent list for the toolbar's path. Commands run by
 * reflective calls on the widget.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access;

import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

public class PPRAccessControllerToolbarModel
        implements CATMenuModel {

    /*Statics*/
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

    /*Methods*/

    //Constructor
    public PPRAccessControllerToolbarModel(CATDialog iToolBar, String iTabInternalName, PPRAccessWidgetIF iAccessWidget) {
        //Set attributes.
        this._toolbar = iToolBar;
        this._tabInternalName = iTabInternalName;
        this._accessWidget = iAccessWidget;
    }


    public PPRAccessWidgetIF getAccessWidget() {
        return _accessWidget;
    }

    //Sets the in-process flag
    public void setInProcess(boolean iInProcess) {
        // Read only by getItems: while true, the fixed GetRes/GetCriteria items are left out, but
        // the widget's actions are still listed.
        _inProcess = iInProcess;
    }

    // returns the actions supported by the access widget, cached in the session
    private ActionDescription[] getSupportedActions() {

        // The cache key is the toolbar path plus a suffix, so a toolbar at path "a.b" uses
        // "a.b.SupportedActions"; each toolbar path keeps its own entry in the session.
        Object tSupportedActions = _toolbar.getSession()
                                           .getVolatileProperty(_toolbar.getPath() + ".SupportedActions");
        if (tSupportedActions == null) {
            tSupportedActions = (_accessWidget == null) ? null : _accessWidget.getAccessSupportedActions();
            if (tSupportedActions == null) {
                // "KO" marks "no actions" in the cache, because a stored null could not be told
                // apart from "not fetched yet" and the widget would be asked again on every call.
                tSupportedActions = "KO";
            }

            // Stored even when it is the "KO" marker, so the widget is asked at most once for each
            // path in a session until the volatile property goes away.
            _toolbar.getSession()
                    .setVolatileProperty(_toolbar.getPath() + ".SupportedActions", tSupportedActions);
        }
        // The marker is turned back into null, so callers only ever see an action array or null.
        if ("KO".equals(tSupportedActions)) {
            tSupportedActions = null;
        }
        return (ActionDescription[]) (tSupportedActions);
    }

    // returns the right structure description for the iCommand
    private ActionDescription getSupportedAction(String iCommand) {

        ActionDescription rSupportedAction = null;
        if (iCommand.startsWith("_AD_")) {
            // The digits after the four-character "_AD_" prefix are the index: "_AD_3" gives
            // substring "3", which maps to element 3 of the full cached array. The suffix must be
            // numeric and within that array's bounds.
            int nbAction = Integer.valueOf(iCommand.substring(4))
                                  .intValue();
            rSupportedAction = getSupportedActions()[nbAction];
        }
        return rSupportedAction;
    }

    //fire command
    public void fireCommand(CATDialog dialog, String iCommand) {

        if (_trace.isTracing(1)) {
            _trace
                    .traceText("PPRAccessControllerToolbarModel.fireCommand " + iCommand);
        }

        // Invoke the widget method of a supported action
        ActionDescription tSupportedAction = getSupportedAction(iCommand);
        if (tSupportedAction != null) {
            String tMethodActionName = tSupportedAction.getMethodActionName();
            try {
                Class mc = _accessWidget.getClass();
                // Only a public method with no parameters can be found here, whether it is
                // declared on the widget's class or inherited. The name comes from the action
                // description.
                Method m = mc.getMethod(tMethodActionName, new Class[] {});
                m.invoke(_accessWidget, new Object[] {});
            }

            catch (Exception e) {
                // Any failure is written to the trace and to standard error and then swallowed, so
                // a bad action never stops the toolbar.
                _trace.traceException("PPRAccessControllerToolbarModel.fireCommand", e);
                System.err
                        .println("PPRAccessControllerToolbarModel.fireCommand" + e.getMessage());
            }
        }

    }


    //return the icon linked to the iCommand
    public String getItemIcon(String iCommand, Object iArg) {

        String rIcon = null;
        ActionDescription tSupportedAction = getSupportedAction(iCommand);
        if (tSupportedAction != null) {
            rIcon = tSupportedAction.getIcon();
        } else if ("GetRes".equals(iCommand)) {
            // The fixed commands are checked only after the action lookup, and any other command
            // gets a null icon.
            rIcon = "icons/small/I_CMD_PNRSearch.gif";
        } else if ("GetCriteria".equals(iCommand)) {
            rIcon = "icons/small/I_CMD_PNRGetCrit.gif";
        }

        return rIcon;
    }

    // return the label linked to the command
    public String getItemLabel(String iCommand, Object iArg) {

        String rLabel = null;
        ActionDescription tSupportedAction = getSupportedAction(iCommand);
        if (tSupportedAction != null) {
            rLabel = tSupportedAction.getActionName();
        } else if ("GetRes".equals(iCommand)) {
            // The label comes from the message catalog, with an English fallback when the key is
            // missing; a command that matches nothing gets a null label.
            rLabel = _toolbar.getSession()
                             .getMessageCatalog()
                             .get("PPRAccess", "GetRes");
            if (rLabel == null) {
                rLabel = "Results";
            }
        } else if ("GetCriteria".equals(iCommand)) {
            rLabel = _toolbar.getSession()
                             .getMessageCatalog()
                             .get("PPRAccessSearchResults", "GetCriteria");
            if (rLabel == null) {
                rLabel = "Criteria";
            }
        }

        return rLabel;
    }

    // returns list of items
    public Enumeration getItems(String iInternalName, Object iArg) {

        //Allocate list.
        Vector listItems = new Vector();

        //Add standard functions
        if (!_inProcess) {
            // Only search tabs get GetRes and only the results tab gets GetCriteria; any other tab
            // name adds no fixed item.
            if ("SimpleSearch".equals(_tabInternalName) || "AdvancedSearch".equals(_tabInternalName)) {
                //Search tab.
                listItems.addElement("GetRes");
            } else if ("SearchResults".equals(_tabInternalName)) {
                //Search results tab.
                listItems.addElement("GetCriteria");
            }
        }


        // Add the supported actions
        ActionDescription[] tSupportedActions = getSupportedActions();
        // Without actions, the list holds at most the single fixed item.
        if (tSupportedActions == null) {
            return listItems.elements();
        }

        //Loop on all actions
        for (int i = 0; i < tSupportedActions.length; i++) {
            //Insert icon if displayed in toolbar.
            if (tSupportedActions[i].addInToolBar()) {
                // The id keeps the index in the full array, not the position among shown items:
                // for actions [A not in toolbar, B in toolbar], only "_AD_1" is added, and it
                // resolves back to B.
                listItems.addElement("_AD_" + i);
            }
        }


        //Return enumeration.
        return listItems.elements();
    }

    /**
     * The toolbar is a flat list of plain buttons: no sub-menus and no check boxes.
     */
    public boolean isSubMenu(String iInternalName, Object iArg) {
        return false;
    }

    public boolean isCheckBox(String iInternalName, Object iArg) {

        return false;
    }

    public boolean isChecked(String iInternalName, Object iArg) {

        return false;
    }

    /*Members*/
    private CATDialog _toolbar = null;
    private PPRAccessWidgetIF _accessWidget = null;
    private String _tabInternalName = null;
    private boolean _inProcess = false;
}
