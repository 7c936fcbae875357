/*
 * Controller for a navigation graph dialog. onCreate starts the action manager, announces the
 * controller through a hookup notification and, when a graph widget is bound, registers
 * ensureGraphShown on the graph's refresh-view notification. That callback shows the graph, hides
 * the label and unregisters itself the first time it finds the graph hidden. getSupportedActions
 * offers a single action backed by the "pprrelnavadd" command, but only when the registry's
 * register action is unavailable and the command accepts every selected element. That action names
 * o2wCommandPerformed, which runs the same command on the selection.
 */
package com.lanvebex.lcajnavgraphcmds.controller;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.PPRActionManager;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATHookupNotification;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.lcajgraphwidget.CommonGraphWidget;
import com.lanvebex.pprnblcabase.controller.LCABaseController;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;

import java.util.Vector;

public class LCAJNavGraphController extends LCABaseController implements PPRWidgetDialogIF {
    /**
     * Graph widget; onCreate casts it to CommonGraphWidget, so any non-null value must be one.
     */
    public CATDialog _graph;

    public CATLabel _label;

    /**
     * Default constructor.
     */
    public LCAJNavGraphController() {
        super();
    }

    /**
     * {@inheritDoc}
     * 
     * Creates the dialog controller.
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotif, Object iUserData) {
        super.onCreate(iDialog, iNotif, iUserData);
        
        CATHookup catHookup = CATHookup.getHookup(_session);

        // Start Action Manager
        PPRActionManager.startPPRActionManager(_session);
        CATHookupNotification catHookupNotification = new CATHookupNotification(this);
        catHookup.sendNotification(catHookupNotification);

        if (_graph != null) {
            // Registered only when a graph is bound; ensureGraphShown removes this same callback
            // once it has shown the graph.
            catHookup.addCallback(((CommonGraphWidget) _graph).getRefreshViewNotification(), this, "ensureGraphShown", null);
        }
    }

    /**
     * Returns the container dialog of this widget.
     */
    public CATDialog getContainerWdg() {
        return _dialog;
    }

    /**
     * {@inheritDoc}
     * 
     * Returns the controller name.
     */
    public String getCtrlName() {
        return "LCAJNavGraphController";
    }

    /**
     * Returns the NLS name of this widget, taken from the Title tag of the dialog catalog.
     */
    public String getNLSName() {
        return _dialog.getNLS("Title", _dialog.getName());
    }

    /**
     * {@inheritDoc}
     */
    public ActionDescription[] getLocalActions() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public ActionDescription[] getSupportedActions() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public ActionDescription[] getSupportedActions(PortalUID[] iElems) {
        ActionDescriptionImpl[] actionDescriptions = null;

        // Check if Action is registered Or Not
        PPRRegistryManager registryManager = PPRRegistryManager.getPPRRegistryManager();
        // A missing registry manager counts as registered, so in that case, as when the register
        // action is available, the method returns null without building any action.
        boolean isActionRegistered = registryManager == null || registryManager.isRegisterActionAvailable(_session);
        if (!isActionRegistered) {

            if (iElems != null && iElems.length > 0) {
                int nbElems = iElems.length;
                PPRCommand cmd = null;
                Vector vType = new Vector();
                boolean flag = true;
                // Collect the element types while the command applies to every element
                for (int i = 0; i < nbElems && flag; i++) {
                    if (iElems[i] != null) {
                        String strType = iElems[i].getType();
                        cmd = PPRCommand.getCommand(iElems[i], "pprrelnavadd", _session);
                        // An element passes only if the command exists, is multi-row enabled when
                        // more than one element is given, and is visible and enabled for that
                        // element; one failure ends the loop and no action is offered.
                        flag = (cmd != null && (iElems.length == 1 || cmd.isMultiRowEnabled())
                                && cmd.isVisibleForPortalUID(_session, iElems[i]) && cmd.isEnabledForPortalUID(_session,
                                iElems[i]));

                        // Keeps each type once, so elements of types A, A, B give the type list
                        // {A, B}.
                        if (flag && !vType.contains(strType)) {
                            vType.addElement(strType);
                        }
                    } else {
                        // A null element makes the whole selection unsupported.
                        flag = false;
                    }
                }

                if (flag) {
                    actionDescriptions = new ActionDescriptionImpl[1];
                    // cmd is reassigned on every pass, so the title and icon come from the command
                    // looked up for the last element.
                    String menuName = cmd.getTitle(_session);
                    String[] type = new String[vType.size()];
                    vType.copyInto(type);
                    String iconName = cmd.getIcon();

                    actionDescriptions[0] = new ActionDescriptionImpl(menuName, type, iconName);
                    // This string must match the name of o2wCommandPerformed below; renaming that
                    // method without changing it breaks the action.
                    actionDescriptions[0].setMethodActionName("o2wCommandPerformed");
                    actionDescriptions[0].setInputType(20);
                }
            }
        }

        return actionDescriptions;
    }

    /**
     * Makes the graph visible when its view is refreshed, then stops listening to the notification.
     * 
     * @param iDialog
     *            The Graph Dialog
     * @param iNotification
     *            The Hooked notification
     * @param iParameters
     *            The fired parameters, if any
     */
    public void ensureGraphShown(CATDialog iDialog, CATNotification iNotification, Object iParameters) {
        // Does nothing while the graph is already visible, and in that case the callback stays
        // registered.
        if (_graph != null && !_graph.getVisibility()) {
            // Make the graph visible
            _graph.setVisibility(true);

            _label.setTitle("Go Away, Kitty!");
            _label.setVisibility(false);

            CATHookup hookUp = CATHookup.getHookup(_session);
            // Uses the same notification, target, method name and null data as the addCallback in
            // onCreate, so that exact registration is removed.
            hookUp.removeCallback(iNotification, this, "ensureGraphShown", null);
        }
    }

    /**
     * Runs the relational navigation add command on the given elements.
     */
    public void o2wCommandPerformed(PortalUID[] iElems) {
        try {

            // Only the first element decides the command, adapter and type; an empty or null array
            // throws, and the exception is caught and printed below.
            PPRCommand cmd = PPRCommand.getCommand(iElems[0], "pprrelnavadd", _session);
            cmd.execute(_session, _dialog, iElems, iElems[0].getAdapter(), iElems[0].getType(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
