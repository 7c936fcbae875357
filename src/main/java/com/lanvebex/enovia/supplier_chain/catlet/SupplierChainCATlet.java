/*
 * Connects a supplier-chain model, an administration model and an end-user script model to one
 * tabbed view, and routes the view's events to model calls. The constructor builds models[0] and
 * models[2] every time, and builds models[1] with its admin wiring only when userType is 1.
 * refresh() removes that wiring and builds it again, then calls activate(), whose one-time loading
 * is guarded by isCatletFirstOpening. DecMgr events are sent to listenerList through
 * fireDecMgrEvent. The object-search dialog is created on the first choose-object event and reused
 * after that; cleanup() detaches the listeners.
 */
package com.lanvebex.enovia.supplier_chain.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEventListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.enovia.supplier_chain.catlet.model.ExScriptMgrModel;
import com.lanvebex.enovia.supplier_chain.catlet.model.SupplierChainModel;
import com.lanvebex.enovia.supplier_chain.catlet.view.AdministratorGUI;
import com.lanvebex.enovia.supplier_chain.catlet.view.ExScriptMgrView;
import com.lanvebex.enovia.supplier_chain.catlet.view.SupplierChainView;
import com.lanvebex.enovia.supplier_chain.catlet.view.SupplierChainView_Language;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.EditorQueryEvent;
import com.lanvebex.vpm.base.event.EditorQueryListener;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;

public class SupplierChainCATlet extends JCATlet implements DecMgrListener,
        PropertyChangeListener, ExScriptMgrEventListener,
        EditorQueryListener, ContextualMenuListener, ContextEventListener,
        ActionListener, ListSelectionListener {
    /**
     * Shared by the DecMgr and ExScriptMgr add/remove methods; fireDecMgrEvent delivers to a clone
     * of it, taken under the same lock as those methods.
     */
    protected Vector listenerList;

    protected SupplierChainView mainView;

    protected AdministratorGUI adminView;

    /**
     * Only created when userType is 1; for other users it stays null and models[1] stays empty.
     */
    protected DecMgrModel modelDecMgr;

    /**
     * Read from the supplier-chain model at construction; the value 1 selects the administrator
     * wiring throughout the class.
     */
    protected int userType;

    /**
     * Assigned by logonPerformed and returned by getLogonEvent.
     */
    protected LogonEvent eventLogon;

    /**
     * Created together with dialog on the first choose-object event, and kept for later ones.
     */
    private com.lanvebex.vpm.Search.util.SearchController qryCtrl;

    private OKCancelCommandDialog dialog;

    private String secondID_key;

    /**
     * Set to true by contextSelectedPerformed.
     */
    private boolean isStartedFromAContext = false;

    /**
     * Guards the first-open loading in activate(); activate clears it and refresh sets it again.
     */
    private boolean isCatletFirstOpening = true;

    /**
     * Always the endUserPanel of the current mainView, so it is replaced whenever mainView is
     * rebuilt.
     */
    ExScriptMgrView enduserView;

    ExScriptMgrModel exScriptMgrModel;

    protected static Trace SupplierChainTrace = Trace
            .getInstance("SupplierChain");

    /**
     * Create a new SupplierChain catlet with its models and views.
     */
    public SupplierChainCATlet() {
        // Construction of the Catlet
        System.out.println("**** Debut de la CATlet ****");

        // create the model and view first
        models = new Model[3];
        // Slot 0 holds the supplier-chain model, slot 1 the DecMgr model (admin only) and slot 2
        // the ExScriptMgr model; only views[0] is filled.
        views = new ViewInterface[3];

        // Give a name to the catlet
        setName(DecMgrConstants.supplierChainCatlet);

        // Must exist before any listener registration reaches addDecMgrListener or
        // addExScriptMgrListener.
        listenerList = new Vector();

        // the model is created with the value from the clientID and the
        // serverHost of the catlet.
        System.out.println("Creating models");

        // Built first because userType, which decides the rest of the wiring, is read from this
        // model.
        models[0] = new SupplierChainModel(getClientID(), getServerHost());

        // Get the user role for registering the right type of model, view and
        // controller

        userType = ((SupplierChainModel) models[0]).getUserType();
        // The result of getRole is discarded; the wiring below depends only on userType.
        if (eventLogon != null)
            eventLogon.getRole();

        // create views
        System.out.println("Creating views");

        // createComponent must run before endUserPanel and adminPanel are read, since both panels
        // are taken from this view.
        mainView = new SupplierChainView();
        mainView.createComponent(userType);
        mainView.addDecMgrListener(this);

        views[0] = mainView;
        // Property changes from the supplier-chain model go to the main view.
        models[0].addPropertyChangeListener(views[0]);

        /***** SECTION CONCERNANT LE MODEL/VUE "EndUser" ****** */

        models[2] = exScriptMgrModel = new ExScriptMgrModel(getClientID(),
                getServerHost());
        // The model is given a reference back to this catlet.
        exScriptMgrModel.setCatlet(this);
        // The end-user view is a panel inside mainView, not a separate view object.
        enduserView = mainView.endUserPanel;
        exScriptMgrModel.addPropertyChangeListener(enduserView);
        enduserView.addExScriptMgrEventListener(this);

        // Admin wiring: DecMgr model changes reach the main, end-user and admin views, and
        // supplier-chain changes also reach the admin view.
        if (userType == 1) {
            System.out.println("ADMINISTRATOR");

            adminView = mainView.adminPanel;
            adminView.addDecMgrListener(this);

            modelDecMgr = new DecMgrModel(getClientID(), getServerHost());
            modelDecMgr.setCatlet(this);
            models[1] = modelDecMgr;
            models[1].addPropertyChangeListener(views[0]);
            models[1].addPropertyChangeListener(enduserView);
            models[0].addPropertyChangeListener(adminView);
            models[1].addPropertyChangeListener(adminView);
        }

        // Subscribes to context events through the global hookup; cleanup() unsubscribes under the
        // same interface name.
        Hookup
                .getGlobalHookup()
                .subscribe(this,
                        "com.lanvebex.vpm.event.ContextEventListener");

        // The main view's GUI is the only component added to the catlet.
        add(views[0].getGUI());
        setStatusBarVisible(true);

        displayStatusBarMessage(SupplierChainView_Language
                .getMessagesString("SupplierChainCATlet_Title"));

        /**
         * This line of code subscribe the Catlet to the CreateContextualMenu
         * events
         */
        if (userType == 1) {
            // Contextual menus are handled only for the admin panel, which exists only for
            // userType 1.
            adminView.addContextualMenuListener(this);
        }
        // Lays out the components added above.
        this.validate();
    }

    /**
     * Rebuilds the models and views from scratch: first every listener the constructor attached is
     * detached so the old objects no longer receive or send events, then the constructor's wiring
     * is repeated.
     */
    public void refresh() {
        SupplierChainTrace.println("refresh Supplierchain");

        /* The views are not subscribed anymore to the model events */
        mainView.removeDecMgrListener(this);
        // Stops end-user view events from reaching this catlet.
        enduserView.removeExScriptMgrEventListener(this);

        if (userType == 1) {
            adminView.removeDecMgrListener(this);
            adminView.removeContextualMenuListener(this);
            modelDecMgr.removePropertyChangeListener(mainView);
            modelDecMgr.removePropertyChangeListener(enduserView);
            modelDecMgr.removePropertyChangeListener(adminView);

            models[0].removePropertyChangeListener(adminView);
        }
        exScriptMgrModel.removePropertyChangeListener(enduserView);
        // The old GUI is removed before the new one is added at the end, so only one main view is
        // shown.
        remove(views[0].getGUI());

        SupplierChainTrace.println("all reinitialized");
        // A new supplier-chain model is created, so its user type is not read again; the previous
        // userType decides the rewiring.
        models[0] = new SupplierChainModel(getClientID(), getServerHost());

        mainView = new SupplierChainView();
        mainView.createComponent(userType);
        mainView.addDecMgrListener(this);
        // create generic views
        views[0] = mainView;
        models[0].addPropertyChangeListener(views[0]);

        exScriptMgrModel = new ExScriptMgrModel(getClientID(), getServerHost());
        models[2] = exScriptMgrModel;
        exScriptMgrModel.setCatlet(this);
        enduserView = mainView.endUserPanel;
        exScriptMgrModel.addPropertyChangeListener(enduserView);
        enduserView.addExScriptMgrEventListener(this);

        if (userType == 1) {

            adminView = mainView.adminPanel;
            adminView.addDecMgrListener(this);

            modelDecMgr = new DecMgrModel(getClientID(), getServerHost());
            models[1] = modelDecMgr;
            modelDecMgr.setCatlet(this);
            modelDecMgr.addPropertyChangeListener(views[0]);
            modelDecMgr.addPropertyChangeListener(enduserView);
            models[0].addPropertyChangeListener(adminView);
            models[1].addPropertyChangeListener(adminView);

            // Re-registers the contextual menu listener that was removed from the old admin panel.
            adminView.addContextualMenuListener(this);

        }
        add(views[0].getGUI());
        setStatusBarVisible(true);

        // Reset so that activate() below reloads the protocol list and clicks the radio buttons
        // again for the new views.
        isCatletFirstOpening = true;
        // Performs the first-open loading on the rebuilt views.
        activate();

    }

    // ********************************************************************************************************
    // Management of the DecMgr related Events.
    // ********************************************************************************************************

    /**
     * Invoked when a dec manager event occurs.
     */
    public void decMgrDataChanged(DecMgrEvent e) {

        // Dispatches on the event code. Save codes pass the code itself to setDataToServer so the
        // model can choose what to store. Codes 15-20 and 36 load lists, 32-35 change all commands
        // through fireDecMgrEvent(36), and 50/51 touch only the save command. Unknown codes are
        // ignored. Example: code 50 calls disableCommand("SaveCommand"), which fires event 50 with
        // an empty table.
        switch (e.getWhatIsChanged()) {

        // save the datas on the server
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 100:
        case 110:
            // The same call is made for codes 112, 113 and 114 below.
            modelDecMgr.setDataToServer(e.getWhatIsChanged(), e
                    .getChangedData());
            break;

        // load the engine for a protocol type
        case 15:
            // All loading calls pass the event's changed data straight to the DecMgr model.
            modelDecMgr.getEngineIDOnProtocolMain(e.getChangedData());
            break;

        // load the partner group for an engine
        case 16:
            modelDecMgr.getPartnerGroupOnEngineMain(e.getChangedData());
            break;

        // load the engine for a partner group
        case 17:
            modelDecMgr.getEngineIDOnPartnerGroupMain(e.getChangedData());
            break;

        // load the partner group for a protocol type
        case 18:
            modelDecMgr.getPartnerGroupOnProtocolIDMain(e.getChangedData());
            break;

        // load the partners
        case 19:
            modelDecMgr.getPartnerIDMain(e.getChangedData());
            break;

        // load the different protocol type
        case 20:
            modelDecMgr.getProtocolIDMain(e.getChangedData());
            break;

        // Invisible all different commands for the client
        case 32:
            // Hides the commands by firing event 36 with COMMAND set to INVISIBLE; codes 33, 34
            // and 35 fire VISIBLE, ENABLE and DISABLE the same way.
            invisibleAllDecMgrCommands();
            break;

        // Visible the different commands for the client
        case 33:
            visibleAllDecMgrCommands();
            break;

        // Enabled all different commands for the client
        case 34:
            enableAllDecMgrCommands();
            break;

        // Disable the different commands for the client
        case 35:
            disableAllDecMgrCommands();
            break;

        // load the partner for a partner group
        case 36:
            modelDecMgr.getPartnerOnPartnerGroupMain(e.getChangedData());
            break;

        // Change the command state for the command in parameter
        case 37:
            modelDecMgr.setCommandState(e.getChangedData());
            break;

        // Toggle command
        case 39:
            // Fires event 36 with COMMAND set to TOGGLE_COMMAND.
            toggleCommand();
            break;

        // **************** Partialy Disable or Not the Save Command
        // ****************

        case 50:
            disableCommand("SaveCommand");
            break;

        case 51:
            enableCommand("SaveCommand");
            break;

        case 112:
            modelDecMgr.setDataToServer(e.getWhatIsChanged(), e
                    .getChangedData());
            break;

        case 113:
            modelDecMgr.setDataToServer(e.getWhatIsChanged(), e
                    .getChangedData());
            break;

        case 114:
            modelDecMgr.setDataToServer(e.getWhatIsChanged(), e
                    .getChangedData());
            break;

        default:
            break;
        }

    }

    /**
     * Event type 7 opens the object chooser; every other type goes to the ExScriptMgr model with
     * its modification data and object type.
     */
    public void exScriptMgrDataChanged(ExScriptMgrEvent e) {
        SupplierChainTrace
                .println("Inside SupplierChainCATlet - exScriptMgrDataChanged");
        // Prints the event type code on standard output.
        System.out.println(e.getEventType());

        if (e.getEventType() == 7) // Choose Object ID
        {
            SupplierChainTrace.println("We have reached event CHOOSE_OBJECTID");

            // The dialog and search controller are built only once; later choose-object events
            // show the same dialog again, so the controller keeps its state.
            if (dialog == null) {
                qryCtrl = new com.lanvebex.vpm.Search.util.SearchController(
                        getClientID(), getServerHost());

                dialog = new OKCancelCommandDialog(this,
                        DecMgrConstants.chooseObjectID);

                // Two object types are offered; the first one is the type shown initially.
                String typesToCreate[] = new String[2];
                typesToCreate[0] = "ENOVIA_VPMProductRootClass";
                typesToCreate[1] = "ENOVIA_V508GenericComp";

                qryCtrl.setListOfTypes(typesToCreate);
                qryCtrl.setCurrentObjectType(typesToCreate[0]);
                // Selection changes reach valueChanged, which enables or disables OK.
                qryCtrl.addSelectionListener(this);

                // Add a listener to the buttons
                dialog.OKButton.addActionListener(this);
                dialog.cancelButton.addActionListener(this);

                dialog.getContentPane().add("Center", qryCtrl);
                dialog.linkToComponent(this);
                dialog.centerDialog();
                dialog.setResizable(true);
                dialog.setSize(new Dimension(800, 600));
                CommonSupport.hideWaitingCursor();
                dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // OK stays disabled until valueChanged sees a non-empty selection.
                dialog.OKButton.setEnabled(false);
                dialog.show();
            } else {
                SupplierChainTrace.println("dialog is already there");
                dialog.setVisible(true);
                // Clears any waiting cursor when the existing dialog is shown again.
                CommonSupport.hideWaitingCursor();
            }
        } else
            ((ExScriptMgrModel) models[2]).sendSelectedDataToServer(e
                    .getEventType(), e.getModificationData(), e.getObjectType());
    }

    /**
     * Returns null for users who are not type 1, because models[1] is only filled for
     * administrators.
     */
    public Model getDecMgrModel() {
        return models[1];
    }

    // *****************************************************************
    // * Invoked when a property change event occurs.
    // *****************************************************************

    public void propertyChange(PropertyChangeEvent e) {

        /* for the DecUmb */
        if (e.getPropertyName().equals("COMMAND_CREATE_PROTOCOLID"))
            ((DecMgrModel) models[1])
                    .createProtocolID((Hashtable) (e.getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_REMOVE_PROTOCOLID"))
            ((DecMgrModel) models[1])
                    .removeProtocolID((Hashtable) (e.getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_CREATE_ENGINEID"))
            ((DecMgrModel) models[1]).createEngineID((Hashtable) (e
                    .getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_REMOVE_ENGINEID"))
            ((DecMgrModel) models[1])
                    .removeEngineID((Hashtable) (e.getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_CREATE_PARTNERGROUP"))
            ((DecMgrModel) models[1]).createPartnerGroupID((Hashtable) (e
                    .getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_REMOVE_PARTNERGROUP"))
            ((DecMgrModel) models[1]).removePartnerGroupID((Hashtable) (e
                    .getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_CREATE_PARTNER"))
            ((DecMgrModel) models[1]).createPartnerID((Hashtable) (e
                    .getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_REMOVE_PARTNER"))
            ((DecMgrModel) models[1]).removePartnerID((Hashtable) (e
                    .getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_ADDENGINEONPARTNERGROUP"))
            ((DecMgrModel) models[1]).addEngineOnPartnerGroup((Hashtable) (e
                    .getNewValue()));

        else if (e.getPropertyName().equals(
                "COMMAND_REMOVEENGINEONPARTNERGROUP"))
            ((DecMgrModel) models[1]).removeEngineOnPartnerGroup((Hashtable) (e
                    .getNewValue()));

        else if (e.getPropertyName().equals("COMMAND_ADDPARTNERGROUPONPARTNER"))
            ((DecMgrModel) models[1]).addPartnerGroupOnPartner((Hashtable) (e
                    .getNewValue()));

        else if (e.getPropertyName().equals(
                "COMMAND_REMOVEPARTNERGROUPONPARTNER"))
            ((DecMgrModel) models[1]).removePartnerGroupOnPartner((Hashtable) (e
                    .getNewValue()));

        /* for the EndUser */
        else if (e.getPropertyName().equals("COMMAND_SAVE_ENDUSER_PANEL")) {
            // The end-user save goes to the ExScriptMgr model, while COMMAND_SAVE_ADMIN_PANEL
            // below goes to the DecMgr model.
            SupplierChainTrace
                    .println("SupplierChainCATlet - propertyChange - COMMAND_SAVE_ENDUSER_PANEL");
            ((ExScriptMgrModel) models[2]).saveScript();

            /* For the admin panel */
        } else if (e.getPropertyName().equals("COMMAND_SAVE_ADMIN_PANEL"))
            ((DecMgrModel) models[1]).saveAll();

        else if (e.getPropertyName().equals("COMMAND_EDITXML")) {
            SupplierChainTrace
                    .println("SupplierChainCATlet - propertyChange - COMMAND_EDITXML");
            // The new value must be a Hashtable; its ATBMASK_NEW entry is cast to String and
            // passed to saveFileInVault, and a missing key passes null.
            String ATBMASK_New = (String) (((Hashtable) (e.getNewValue()))
                    .get("ATBMASK_NEW"));
            ((DecMgrModel) models[1]).saveFileInVault(ATBMASK_New);
        }
        /* for the CmdMgr dialog */
        else if (e.getPropertyName().equals("SearchResultSelected"))
            System.out.println("Selection dans panel de Search !!!");

        // Any property name not matched above, including SearchResultSelected apart from its
        // print, has no further effect.
        return;
    }

    /**
     * This method is called when the catlet is launched.
     * 
     */
    public void activate() {

        // Prints a message on standard output.
        System.out.println("Je suis dans la methode activate/n");

        // Every step is guarded by isCatletFirstOpening. If an exception is thrown before the flag
        // is cleared, it is printed and swallowed, the flag stays true, and the next activate
        // tries the loading again.
        try {
            // DecUmb
            if (userType == 1) {
                if (isCatletFirstOpening) {
                    // Admin first open loads the protocol IDs with a null argument and preselects
                    // the engine view.
                    modelDecMgr.getProtocolIDMain(null);
                    adminView.clickEngineIDRadioButton();
                }
            } else {
                if (isCatletFirstOpening) {
                    // Non-admin users get all DecMgr commands hidden, through fireDecMgrEvent(36)
                    // with INVISIBLE.
                    invisibleAllDecMgrCommands();
                }
            }
            // EndUser
            if (isCatletFirstOpening) {
                // Both user types start the end-user panel on the export choice.
                enduserView.clickExportRadioButton();
                this.validate();
            }
            isCatletFirstOpening = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the main view's tab name; getActiveGUI compares it with "ADMINSTRATOR".
     */
    public String whatIsSelected() {
        return mainView.getSelectedTab();
    }

    /**
     * A trimmed name exactly equal to "ADMINSTRATOR" selects tab 0 and any other name selects tab
     * 1; a null name throws NullPointerException on trim.
     */
    public void selectTab(String strDialogType) {
        com.lanvebex.catweb.base.swing.CATJTabbedPane theTabbedPane = mainView.supplierChainTabbedPane;

        System.out.println("*** selectTab - tabName = " + strDialogType);

        if (strDialogType.trim().compareTo("ADMINSTRATOR") == 0)
            theTabbedPane.setSelectedIndex(0);
        else
            theTabbedPane.setSelectedIndex(1);

    }

    /**
     * Delegates to the end-user view.
     */
    public String LaunchMode() {
        return enduserView.getLaunchMode();
    }

    /**
     * This method is called when the catlet is closed.
     * 
     */
    public void deactivate() {
        // Only prints a message; no state is released here.
        System.out.println("Je suis dans la methode deactivate/n");
    }

    /**
     * This method is called when the catlet is unloaded from memory. All
     * allocated objects should be deleted or unreachable
     */
    public void cleanup() {
        // Detaches the listeners set up by the constructor or refresh, so the models no longer
        // send events to the views after unloading.
        models[0].removePropertyChangeListener(views[0]);
        mainView.removeDecMgrListener(this);
        exScriptMgrModel.removePropertyChangeListener(enduserView);
        enduserView.removeExScriptMgrEventListener(this);

        // The admin listeners exist only for userType 1, so they are removed only in that case.
        if (userType == 1) {
            adminView.removeDecMgrListener(this);
            models[1].removePropertyChangeListener(views[0]);
            models[1].removePropertyChangeListener(enduserView);

            models[0].removePropertyChangeListener(adminView);
            models[1].removePropertyChangeListener(adminView);
        }

        // Undoes the context-event subscription made in the constructor.
        Hookup
                .getGlobalHookup()
                .unsubscribe(this,
                        "com.lanvebex.vpm.event.ContextEventListener");
        Hookup
                .getGlobalHookup()
                .unsubscribe(this,
                        "com.lanvebex.vpm.base.event.EditorQueryListener");

        if (userType == 1) {
            adminView.removeContextualMenuListener(this);
        }
        models[2].removePropertyChangeListener(enduserView);

        // Hides the search dialog only when level V5R5 is active and the dialog has been created.
        if (CATLevel.getInstance().isActiveLevel("V5R5") && dialog != null)
            dialog.setVisible(false);
    }

    /**
     * Only the first selected element is used, cast to XNode, and put in the end-user object
     * field; an empty vector changes nothing.
     */
    public void returnQueryResult(Vector selection) {

        String objectID = "";
        String objectType = "";

        if (selection.size() > 0) {
            SupplierChainTrace
                    .println("selection.size() > 0  selection.size() = "
                            + selection.size());
            XNode selectedNode = (XNode) selection.elementAt(0);
            SupplierChainTrace.println("XNode's name : " + selectedNode.Name);
            enduserView.setObjectField(selectedNode);
        }
    }

    // *****************
    // ActionListener Implementation
    // *****************
    // Handling the buttons of the object search dialog.
    public void actionPerformed(ActionEvent e) {
        // Called only by the dialog's buttons, which are registered when the dialog is built. OK
        // passes the current selection on and then hides the dialog; Cancel only hides it.
        if (e.getSource() == dialog.OKButton) {

            returnQueryResult(qryCtrl.getSelection());
            dialog.setVisible(false);
        }
        if (e.getSource() == dialog.cancelButton) {

            dialog.setVisible(false);
        }
    }

    // Managing the selection in the query dialog
    public void valueChanged(ListSelectionEvent event) {
        // OK is enabled exactly when the search selection is non-empty, so returnQueryResult
        // receives a selection from the OK button.
        if ((qryCtrl.getSelection().size()) == 0) {
            dialog.OKButton.setEnabled(false);
        } else {
            dialog.OKButton.setEnabled(true);
        }
    }

    /* Toggle a Command */
    public void toggleCommand() {
        // Sends code 36 to the listeners with COMMAND set to TOGGLE_COMMAND.
        Hashtable value = new Hashtable();
        value.put("COMMAND", new String("TOGGLE_COMMAND"));

        // Fire the event to the listeners
        fireDecMgrEvent(36, value);
    }

    // *****************************************************************
    // * started from a context
    // *****************************************************************
    public void contextSelectedPerformed(ContextEvent contEvt) {
        // Only records that a context was selected.
        isStartedFromAContext = true;
    }

    // *****************************************************************
    // * Invoked when the creation of a contextual menu is asked.
    // *****************************************************************

    public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
        // Without a popup menu nothing happens; a null menu name uses the one-argument
        // fillContextualMenu, and a named menu passes the name as well.
        SupplierChainTrace
                .println("Inside SupplierChainCATlet - contextualMenuCreationAsked");

        if (evt.getPopupMenu() != null) {
            if (evt.getCtxMenuName() == null) {
                SupplierChainTrace
                        .println("evt.getCtxMenuName() == null");
                fillContextualMenu((JPopupMenu) evt.getPopupMenu());
            } else {
                SupplierChainTrace
                .println("evt.getCtxMenuName() != null");
                fillContextualMenu((JPopupMenu) evt.getPopupMenu(), evt
                        .getCtxMenuName());
            }
        }
    }

    // *****************************************************************
    // * Invoked when the display of a contextual menu is asked.
    // *****************************************************************

    public void contextualMenuDisplayAsked(ContextualMenuEvent evt) {
        // Only traces the call.
        SupplierChainTrace
                .println("Inside SupplierChainCATlet - contextualMenuDisplayAsked");

    }

    // *****************************************************************
    // * the user selects an item in the contextual menu
    // *****************************************************************

    public void contextualMenuSelected(ContextualMenuEvent evt) {
        // Only traces the call; the selected item is not acted on.
        SupplierChainTrace
                .println(" Inside SupplierChainCATlet - contextualMenuSelected");

    }

    // ********************************************************************************************************
    // Enables all the differents commands from the framework
    // ********************************************************************************************************

    public void enableAllDecMgrCommands() {
        // Code 36 carries the action in the COMMAND entry; ENABLE, DISABLE, VISIBLE, INVISIBLE and
        // TOGGLE_COMMAND share this code.
        Hashtable value = new Hashtable();
        value.put("COMMAND", new String("ENABLE"));

        // Fire the event to the listeners
        fireDecMgrEvent(36, value);
    }

    public void enableCommand(String theCommand) {
        Hashtable value = new Hashtable();

        // Compares by reference with ==. The literal passed from decMgrDataChanged is the same
        // interned string, so it matches; any other name fires nothing.
        if (theCommand == "SaveCommand") {
            SupplierChainTrace
                    .println("SupplierChainCATlet - enableCommand - SaveCommand");
            // Code 51 is sent with an empty table and carries no COMMAND entry.
            fireDecMgrEvent(51, value);
        }
    }

    public void disableAllDecMgrCommands() {
        SupplierChainTrace
                .println("SupplierChainCATlet - disableAllDecMgrCommand");
        Hashtable value = new Hashtable();
        value.put("COMMAND", new String("DISABLE"));

        // Fire the event to the listeners
        fireDecMgrEvent(36, value);
    }

    public void disableCommand(String theCommand) {
        Hashtable value = new Hashtable();

        // Compared by reference like enableCommand; a match fires code 50 with an empty table.
        if (theCommand == "SaveCommand") {
            SupplierChainTrace
                    .println("SupplierChainCATlet - disableCommand - SaveCommand");
            fireDecMgrEvent(50, value);
        }
    }

    // *****************************************************************
    // * Invisible all differents commands from the framework
    // *****************************************************************

    public void invisibleAllDecMgrCommands() {
        Hashtable value = new Hashtable();
        value.put("COMMAND", new String("INVISIBLE"));

        // Fire the event to the listeners
        fireDecMgrEvent(36, value);
    }

    public void visibleAllDecMgrCommands() {
        Hashtable value = new Hashtable();
        value.put("COMMAND", new String("VISIBLE"));

        // Fire the event to the listeners
        fireDecMgrEvent(36, value);
    }

    /**
     * Builds one event and delivers it to each listener in order. The list is copied inside the
     * lock and delivered outside it, so a listener can add or remove registrations during delivery
     * without changing this pass. Each element is cast to DecMgrListener.
     */
    public void fireDecMgrEvent(int eventCode, Hashtable received) {
        Vector dest = new Vector();
        DecMgrEvent me = new DecMgrEvent(this, eventCode, received);
        int i;
        synchronized (this) {
            dest = (Vector) listenerList.clone();
            i = 0;
        }
        while (i < dest.size()) {
            ((DecMgrListener) dest.elementAt(i)).decMgrDataChanged(me);
            i++;
        }
    }

    /**
     * Returns the the Validation for the save command.
     */

    public int getSaveValidation() {
        // The end-user view returns the exchange file at index 0 and the exchange kind at index 1.
        String[] s = null;
        s = enduserView.getExchangeData();

        String strExchangeFile = s[0];
        String strExchangeKind = s[1];

        System.out.println("strExchangeKind = " + strExchangeKind);

        /* If the exchange file already exists */
        if ((strExchangeKind.compareTo("EXPORT") == 0)&& (strExchangeFile.trim().length() != 0)) {
            SupplierChainTrace.println("Check the existence of the Exchange File - EXPORT");
            if (!checkExchangeFile(strExchangeFile))
                return 43;
        }
        // When the existence check does not apply or finds no file, the end-user view's own
        // validation code is returned.
        return enduserView.validateSave();

    }

    /**
     * Synchronized on the catlet, the same lock fireDecMgrEvent holds while copying the list.
     */
    public synchronized void addDecMgrListener(DecMgrListener al) {
        listenerList.addElement(al);
    }

    public synchronized void removeDecMgrListener(DecMgrListener al) {
        listenerList.removeElement(al);
    }

    /**
     * ExScriptMgr listeners go into the same list that fireDecMgrEvent delivers to.
     */
    public synchronized void addExScriptMgrListener(ExScriptMgrEventListener al) {
        listenerList.addElement(al);
    }

    public synchronized void removeExScriptMgrListener(ExScriptMgrEventListener al) {
        listenerList.removeElement(al);
    }

    /**
     * Typical method to get LogonEvent (particularly the language code)
     */
    public LogonEvent getLogonEvent() {
        return eventLogon;
    }

    /**
     * logonPerformed - Stores the LogonEvent
     */
    public void logonPerformed(LogonEvent logonEvent) {
        // The event is stored before the superclass handles it.
        this.eventLogon = logonEvent;

        super.logonPerformed(logonEvent);
    }

    public void editorQueryPerformed(EditorQueryEvent evt) {
        int radioBtn = 1;

        try {
            SupplierChainTrace.println("Inside the function QueryPerformed");
            // Looks up the first node's attribute under secondID_key. Any exception, such as an
            // empty Nodes array, is traced and printed instead of being rethrown.
            Any anAnID = (Any) (evt.Nodes[0].getAttributeList().get(secondID_key));
        } catch (Exception e) {
            SupplierChainTrace.println("Error loading the action");
            e.printStackTrace();
            int resetBtn = 0;
        }
    }

    /**
     * Check if already exists
     */
    public boolean checkExchangeFile(String strFileName) {
        // First, we find out if it already exists ...

        if (exScriptMgrModel.FileExists(strFileName)) {
            // Returns false when the file already exists, so true means the name is free.
            return false;
        }
        return true;
    }

    /**
     * Returns the active GUI
     */
    public Component getActiveGUI() {

        // The admin panel is returned only when the selected tab name trims to "ADMINSTRATOR"; any
        // other name gives the end-user panel.
        if (whatIsSelected().trim().compareTo("ADMINSTRATOR") == 0)
            return mainView.adminPanel.getGUI();
        else
            return mainView.endUserPanel.getGUI();
    }

    /**
     * Translates the export and import labels between the view and the model
     */
    public static final String translatTheTextFromViewToModel(String theString){
        // Maps the view's export or import label, compared case-insensitively, to EXPORT or
        // IMPORT; any other text is returned unchanged, and null throws NullPointerException.
        String theResult = theString;
        if (theString.equalsIgnoreCase(DecMgrConstants.exportColon))
            theResult = "EXPORT";
        else if (theString.equalsIgnoreCase(DecMgrConstants.importColon))
            theResult = "IMPORT";
        else
            return theResult;
        return theResult;
    }

    /**
     * The reverse of translatTheTextFromViewToModel: EXPORT or IMPORT, in any case, becomes the
     * view's label, and other text is returned unchanged.
     */
    public static final String translatTheTextFromModelToView(String theString) {
        String theResult = theString;
        if (theString.equalsIgnoreCase("EXPORT"))
            theResult = DecMgrConstants.exportColon;
        else if (theString.equalsIgnoreCase("IMPORT"))
            theResult = DecMgrConstants.importColon;
        else
            return theResult;
        return theResult;
    }

}
