/*
 * Shows a dialog where the user picks a configurable view and configuration handlers, then runs an
 * advanced clash analysis on the selected product instances through a server proxy. initialize
 * must run before start: it gets the clash services and the default clearance, and asks
 * getCurrentConfig for a context code and a three-element vector. From that it builds the CV and
 * CH lists and creates the view and its OK/Cancel dialog. start shows the dialog, stop hides it
 * and cleanup removes listeners and disposes it. On OK, actionPerformed sends the clearance, CV
 * UUID, chosen CH UUIDs and instance UUIDs to the proxy and reports the returned message; both
 * buttons then end the command.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.VPMClashServices;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.clashappli.view.ClashAnalysisView;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.omg.CORBA.SystemException;

/**
 * This class represents the command behavior of the advanced clash analysis.
 */
public class AdvClashAnalysisCmd extends Command implements ActionListener, ListDataListener, InstanceSelectedEventListener {
    /**
     * Shared static trace channel that receives every diagnostic line the command prints.
     */
    private static Trace ClashTrace = Trace.getInstance("ClashTrace");

    /** The VPMClashServices instance. */
    private VPMClashServices _clashServices = null;

    /**
     * Cmd variables.
     */
    private ClashAnalysisView _ClashAnalysisDialog = null;
    /**
     * Set by InstanceSelected from the size, type and lock state of the current selection.
     */
    protected boolean readOnly = false;
    /**
     * Supplies the user name that checkLock compares, case-insensitively, with a lock owner.
     */
    protected LogonEvent logon;
    /**
     * Created in initialize; start, stop, cleanup and actionPerformed all dereference it, so they
     * depend on initialize having reached the point where the dialog is built.
     */
    protected OKCancelCommandDialog _ClashAnalysisWindow;
    /**
     * Read from the clash resource bundle; used both as the dialog title and as the command name
     * returned by getName.
     */
    protected String TITLE = null;

    /**
     * Starts as the services default and is overwritten with the value typed in the view when OK
     * is pressed.
     */
    private float _ClashClearance;
    private String _ClashClearanceUnit;

    /**
     * Holds CH nodes in the same order as the names passed to the view, so indices returned by the
     * view's included-CH list index straight into this vector.
     */
    private Vector _ListOfCH;

    private Node _currentPRC = null; /* Current PRC */
    /**
     * May point at the extra "no current configuration view" slot, one past the end of _ListOfCV,
     * which is why actionPerformed range-checks it.
     */
    private int _currentCV; /* Current CV index in _ListOfCV */
    private int _currentCH; /* Current CH index in _ListOfCH */
    /**
     * Code 1 to 4 from getCurrentConfig; it decides which CHs are listed, whether OK starts
     * disabled, whether the list listener is registered and how the config bytes are built.
     */
    private int _configContext; /* Product Editor opening context */
    private Vector _ListOfCV;
    /**
     * Collects report text for displayReportMessage; start recreates it, so each run's report
     * starts empty.
     */
    private Vector _listOfMessages;
    /**
     * Scanned in order by initialize, which treats each CH as belonging to the last CV seen before
     * it.
     */
    private Node[] _configTree = null;
    /**
     * getCurrentConfig leaves this null in contexts 1 and 2, so initialize reads it only when the
     * context is 3 or 4.
     */
    private Integer _configObjIndex = null; /* Index of the configurable object in the _configTree */

    /**
     * Build a new AdvClashAnalysisCmd object.
     */
    public AdvClashAnalysisCmd() {
        /* Read the command title */
        TITLE = VpmLanguage.VPMClashRB.getString("AdvClashPanel.Title");
        ClashTrace.println(" AdvClashAnalysisCmd.AdvClashAnalysisCmd");
    }

    /**
     * Builds everything start needs. Each early return leaves the dialog uncreated; a config
     * failure also tells the user and fires UNSELECTED so the command ends.
     */
    public void initialize() {
        ClashTrace.println(" AdvClashAnalysisCmd.initialize BEGIN");

        ClashTrace.println("Get the VPMClashServices...");
        try {
            // A failure here leaves _clashServices null, which start detects and reports as a
            // server connection error.
            _clashServices = VPMClashServices.getClashServices();
        } catch (Exception e) {
            ClashTrace.println("ERROR: Cannot get the VPMClashServices");
            ClashTrace.println(e.getMessage());
            _clashServices = null;
            return;
        }

        ClashTrace.println("VPMClashServices OK");
        if (_clashServices == null) {
            ClashTrace.println("ERROR: _clashServices is null! This should not happen...");
            return;
        }

        ClashTrace.println("Reading the default clearance value...");
        // The default clearance and its unit come from the services and seed the clearance field
        // of the view.
        _ClashClearance = _clashServices.getClashClearance();
        _ClashClearanceUnit = _clashServices.getClashClearanceUnit();

        ClashTrace.println("Clash Clearance:" + _ClashClearance);
        ClashTrace.println("_ClashClearanceUnit:" + _ClashClearanceUnit);

        // Boxed because the view constructor takes the clearance as a Float.
        Float DefClearance = new Float(_ClashClearance);
        ClashTrace.println("DefClearance:" + DefClearance);

        /* Get the current config context */
        Vector ConfigInfo = new Vector();
        // The size check rejects a partly filled vector: getCurrentConfig adds the product node
        // first and can return -1 before adding the tree and index.
        _configContext = getCurrentConfig(ConfigInfo);
        if (_configContext == -1 || (ConfigInfo == null) || (ConfigInfo.size() != 3)) {
            ClashTrace.println("The current configuration context of the product editor cannot be read");
            // Same failure handling as the default branch below: message, end the command, clear
            // the waiting cursor.
            CommonSupport.sendNonAckMessage(1,
                    VpmLanguage.VPMClashRB.getString("clash.simple.error.cannotReadConfigContext"));
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            CommonSupport.hideWaitingCursor();
            return;
        } else {
            _currentPRC = (Node)ConfigInfo.elementAt(0);
            _configTree = (Node[])ConfigInfo.elementAt(1);
            _configObjIndex = (Integer)ConfigInfo.elementAt(2);
            // Any code other than 1 to 4 is treated as an unreadable context.
            switch (_configContext) {
                case 1:
                    ClashTrace.println("Config Context mode 1: Root Product without config");
                    break;
                case 2:
                    ClashTrace.println("Config Context mode 2: Root Product with config");
                    break;
                case 3:
                    ClashTrace.println("Config Context mode 3: Configurable View");
                    break;
                case 4:
                    ClashTrace.println("Config Context mode 4: Configuration Handler");
                    break;
                default:
                    ClashTrace.println("The current configuration context of the product editor cannot be read");
                    CommonSupport.sendNonAckMessage(1,
                            VpmLanguage.VPMClashRB.getString("clash.simple.error.cannotReadConfigContext"));
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                    CommonSupport.hideWaitingCursor();
                    return;
            }
        }

        _ListOfCH = new Vector();
        _ListOfCV = new Vector();
        // -1 means no current CV or CH has been chosen yet.
        _currentCV = -1;
        _currentCH = -1;
        // Becomes true at the first CV met after a current CV or CH was chosen; from then on the
        // CH list is neither cleared nor extended, so it keeps only the chosen CV's CHs.
        boolean caseCV = false;
        /* Build the list of compatible CHs */
        int maxConfigTree = 0;
        int indiceLastCV = -1;
        maxConfigTree = _configTree.length;
        // Example, context 3 with index 2 on tree [CV a, CH x, CV b, CH y, CH z, CV c, CH w]: a
        // clears the CHs, x is added, b clears again and becomes current CV 1, y and z are added,
        // c sets caseCV, w is skipped; result CVs [a,b,c], CHs [y,z].
        for (int n = 0; n < maxConfigTree; n++) {
            ClashTrace.println("Type of the " + n + "th element >" + _configTree[n].Type + "<");
            if (_configTree[n].Type.equals("ENOVIA_CFGABLE_OBJECT")) {
                ClashTrace.println("We found a CV");
                ClashTrace.println("Name of the CV: >" + _configTree[n].Name + "<");
                /* Add the CV to the list of CV */
                _ListOfCV.addElement(_configTree[n]);
                // Position of this CV inside _ListOfCV, not inside the tree; context 4 uses it to
                // find the CV that owns a CH.
                indiceLastCV = _ListOfCV.size() - 1;
                if (!(_currentCH == -1 && _currentCV == -1)) {
                    /* A CV is selected */
                    caseCV = true;
                }
                if (caseCV == false) {
                    /* Empty the list of CH */
                    _ListOfCH.removeAllElements();
                }
                // Converts the tree index of the opened CV into its position in _ListOfCV.
                if (_configContext == 3
                        && _configObjIndex.intValue() == n) {
                    ClashTrace.println("We found Ze CV");
                    _currentCV = indiceLastCV;
                }
            } else if (_configTree[n].Type.equals("ENOVIA_CFHANDLER")) {
                ClashTrace.println("We found a CH");
                ClashTrace.println("Name of the CH: >" + _configTree[n].Name + "<");
                if (caseCV == false) {
                    // Outside context 4, every CH after the latest CV is listed; context 4 lists
                    // only the opened CH.
                    if (!(_configContext == 4)) {
                        /* Add the CH to the list */
                        ClashTrace.println("Add the CH to the list");
                        _ListOfCH.addElement(_configTree[n]);
                    } else { /* Case 4 */
                        ClashTrace.println("Config context 4");
                        // In context 4 the lists shrink to just the owning CV (the last CV seen
                        // before this CH) and this CH, both at index 0. This assumes a CV comes
                        // before the CH in the tree; if indiceLastCV is still -1,
                        // _ListOfCV.elementAt(-1) throws.
                        if (_configObjIndex.intValue() == n) {
                            ClashTrace.println("We found Ze CH");
                            ClashTrace.println("Add the CH to the list in config context '4'");
                            Object ownerCV = _ListOfCV.elementAt(indiceLastCV);
                            _ListOfCH.removeAllElements();
                            _ListOfCV.removeAllElements();
                            // indiceLastCV indexes _ListOfCV, so the owning CV is read from that
                            // list before it is emptied.
                            _ListOfCV.addElement(ownerCV);
                            _ListOfCH.addElement(_configTree[n]);
                            _currentCV = 0;
                            _currentCH = 0;
                        }
                    }
                }
            }
        }
        // Context 2 has no current CV, so no CH is offered and the view receives an empty CH list.
        if (_configContext == 2) {
            _ListOfCH.removeAllElements();
            _currentCH = -1;
        }
        ClashTrace.println("Last CV index" + indiceLastCV);
        ClashTrace.println("current CV index" + _currentCV);
        ClashTrace.println("current CH index" + _currentCH);

        /**
         * Fill up the list boxes with:
         * the CVs on a line
         * the CHs on another line
         */
        String[] LCH = new String[_ListOfCH.size()];
        // SCH holds each CH position 0 to n-1 and ACH is an empty array; both go to the view
        // together with the names.
        int[] SCH = new int[LCH.length];
        int[] ACH = new int[0];
        if (LCH.length == 0) {
            ClashTrace.println("We found no Config Handlers.");
        } else {
            ClashTrace.println("We found a total of " + LCH.length + " Config Handlers which are :");
        }
        for (int i = 0; i < LCH.length; i++) {
            LCH[i] = ((Node)_ListOfCH.elementAt(i)).Name;
            SCH[i] = i;
            ClashTrace.println("CH" + i + " >" + LCH[i] + "<");
        }
        // Example: two CVs and none current gives LCV length 3, with the resource text in slot 2
        // and _currentCV set to 2.
        int nCV = _ListOfCV.size();
        if (_currentCV == -1) {
            /* Keep a slot for the "no current configuration view" entry */
            nCV++;
        }

        String[] LCV = new String[nCV];
        if (_ListOfCV.size() == 0) {
            ClashTrace.println("We found no Configurable Views.");
        } else {
            ClashTrace.println("We found a total of " + _ListOfCV.size() + " Configurable Views which are :");
        }
        for (int i = 0; i < _ListOfCV.size(); i++) {
            LCV[i] = ((Node)_ListOfCV.elementAt(i)).Name;
            ClashTrace.println("CV" + i + " >" + LCV[i] + "<");
        }
        if (_currentCV == -1) {
            // This slot has no node behind it, so actionPerformed sends empty config bytes when it
            // is the current CV.
            LCV[LCV.length - 1] = new String(VpmLanguage.VPMClashRB.getString("NoCurrentConfView"));
            _currentCV = LCV.length - 1;
        }

        /* Create a view */
        _ClashAnalysisDialog = new ClashAnalysisView(LCV, LCH, ACH, SCH, DefClearance, _ClashClearanceUnit);

        /* Create a dialog for the view */
        _ClashAnalysisWindow = new OKCancelCommandDialog((Component)getMasterCATlet(), TITLE);

        /* Put in the container of the dialog the view panel */
        _ClashAnalysisWindow.getContentPane().add("Center", _ClashAnalysisDialog.getGUI());

        /* Validate the dialog */
        _ClashAnalysisWindow.getContentPane().validate();

        /* If you close the window, you stop the command */
        _ClashAnalysisWindow.stopCommandOnClose(this);

        /* Disable the OK button in the case of no CH and no CV */
        if (ACH.length == 0 && _configContext != 1 && _configContext != 4
                && (!VPMClashServices.clashAnalysisCommandEnable())) {
            // ACH is empty here, so OK starts disabled exactly in contexts 2 and 3 when the
            // command-enable setting is off; intervalAdded re-enables it once a CH is selected.
            _ClashAnalysisWindow.OKButton.setEnabled(false);
        }

        /* When the OK button is pressed we call the actionPerformed method */
        _ClashAnalysisWindow.OKButton.addActionListener(this);
        // One listener serves both buttons; actionPerformed tells them apart by event source.
        _ClashAnalysisWindow.cancelButton.addActionListener(this);

        // Only context 4 sets _currentCH, so only there is the single CH at index 0 preselected.
        if (_currentCH != -1) {
            // Set the current CH in the right_list and enable OK button
            _ClashAnalysisDialog.selectAconfigHandler(_currentCH);
        }

        if (_configContext != 1) {
            // The listener is registered only outside context 1; cleanup removes it under the same
            // condition.
            _ClashAnalysisDialog.listModelL.addListDataListener(this);
        }
        ClashTrace.println(" AdvClashAnalysisCmd.initialize END");
    }

    /**
     * Must follow initialize; a null service ends the command with a connection message before any
     * dialog call.
     */
    public void start() {
        ClashTrace.println(" AdvClashAnalysisCmd.start BEGIN");

        /* Check if we are well connected to the server through the idl */
        ClashTrace.println("Check if the connection is done with the enovia server through the clash idl...");
        if (_clashServices == null) {
            ClashTrace.println("ERROR: The VPMClashServices is null, the bind on the clash idl failed");
            CommonSupport.sendNonAckMessage(1,
                    VpmLanguage.VPMClashRB.getString("clash.error.connectToServer"));
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
            return;
        }

        // A fresh list per start keeps earlier runs' messages out of this report.
        _listOfMessages = new Vector();

        _ClashAnalysisWindow.linkToComponent(getMasterCATlet());

        /* Open the dialog */
        if (_ListOfCV.size() != 0) {
            // The taller size leaves room for the CV and CH lists; with no CVs, as in context 1, a
            // compact dialog is used.
            _ClashAnalysisWindow.setBounds(430, 300, 400, 380);
        } else {
            _ClashAnalysisWindow.setBounds(430, 300, 250, 120);
        }

        _ClashAnalysisWindow.setResizable(true);
        _ClashAnalysisWindow.setVisible(true);
        ClashTrace.println(" AdvClashAnalysisCmd::start END");
    }

    /**
     * Undoes initialize's wiring and disposes the dialog that stop only hid.
     */
    public void cleanup() {
        ClashTrace.println(" AdvClashAnalysisCmd::cleanup BEGIN");
        /* Remove the listener */
        _ClashAnalysisWindow.OKButton.removeActionListener(this);
        _ClashAnalysisWindow.cancelButton.removeActionListener(this);
        // Mirrors the condition under which initialize added this listener.
        if (_configContext != 1) {
            _ClashAnalysisDialog.listModelL.removeListDataListener(this);
        }
        /* remove instance listener */
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        /* Destroy the window */
        _ClashAnalysisWindow.dispose();
        ClashTrace.println(" AdvClashAnalysisCmd::cleanup END");
    }

    public void stop() {
        ClashTrace.println(" AdvClashAnalysisCmd::stop BEGIN");

        // Hides without disposing, so cleanup can still remove listeners from the same window.
        _ClashAnalysisWindow.unlinkToComponent(getMasterCATlet());

        // Just hide the window
        _ClashAnalysisWindow.setVisible(false);
        ClashTrace.println(" AdvClashAnalysisCmd::stop END");
    }

    /**
     * Returns the instance model's current selection or null when nothing is selected;
     * actionPerformed counts null as zero instances.
     */
    protected CellTree[] _getFiltrableObjects() {
        CellTree[] models = null;
        VpmApplicationCATlet catlet = (VpmApplicationCATlet)getMasterCATlet();
        if (catlet.getItemInstanceModel().getCurrentSelection() != null) {
            models = catlet.getItemInstanceModel().getCurrentSelection();
        }
        return models;
    }

    public void contentsChanged(ListDataEvent e) {
    }

    public void intervalAdded(ListDataEvent e) {
        ClashTrace.println(" AdvClashAnalysisCmd.intervalAdded");
        // The source check ensures only changes to the selected-CH model affect the OK button.
        if (e.getSource().equals(_ClashAnalysisDialog.listModelL)) {
            ClashTrace.println("One or more CH(s) have been added to the list of selected CHs");
            // Enables OK as soon as the selected-CH list is non-empty.
            if ((_ClashAnalysisWindow.OKButton.isEnabled() == false)
                    && (!(_ClashAnalysisDialog.listModelL.isEmpty()))) {
                ClashTrace.println("The model of selected model no more empty!!! Set the OK button to enable");
                _ClashAnalysisWindow.OKButton.setEnabled(true);
            }
        }
    }

    public void intervalRemoved(ListDataEvent e) {
        ClashTrace.println(" AdvClashAnalysisCmd.intervalRemoved");
        if (e.getSource().equals(_ClashAnalysisDialog.listModelL)) {
            ClashTrace.println("One or more CH(s) have been removed from the list of selected CHs");
            // Disables OK only when the list is empty and the command-enable setting is off,
            // matching the rule used when the dialog was built.
            if (_ClashAnalysisWindow.OKButton.isEnabled() == true
                    && (_ClashAnalysisDialog.listModelL.isEmpty() && (!VPMClashServices.clashAnalysisCommandEnable()))) {
                ClashTrace.println("The model of selected model is now empty!!! Set the OK button to disable");
                _ClashAnalysisWindow.OKButton.setEnabled(false);
            }
        }
    }

    /**
     * Whichever button was pressed, the method ends by firing UNSELECTED and hiding the waiting
     * cursor, so the command finishes after one use.
     */
    public void actionPerformed(ActionEvent e) {
        ClashTrace.println(" AdvClashAnalysisCmd::actionPerformed BEGIN");
        if (e.getSource().equals(_ClashAnalysisWindow.OKButton)) {
            try {
                // The dialog is hidden and the waiting cursor shown before the blocking server
                // call.
                _ClashAnalysisWindow.setVisible(false);
                CommonSupport.showWaitingCursor();

                /* When OK is pressed, we retrieve the clearance value */
                _ClashClearance = _ClashAnalysisDialog.getClearance();
                ClashTrace.println("The clearance value is: " + _ClashClearance);

                /* Get the configuration context */
                byte[] configContext = null;
                // Context 1 sends empty config bytes; otherwise the UUID of the current CV is
                // sent, and the range check skips the extra "no current configuration view" slot.
                if (_configContext == 1) {
                    configContext = new byte[0];
                } else if (_currentCV > -1 && _currentCV < _ListOfCV.size()) {
                    configContext = ((Node)_ListOfCV.elementAt(_currentCV)).UUID;
                } else {
                    // Reached when the current CV is that extra slot; the trace text ties this to
                    // OK having been enabled by the command-enable setting.
                    ClashTrace.println("\n*****************************************************************");
                    ClashTrace.println(" NOTE: The normal clash execution rules are disbled...");
                    ClashTrace.println(" This case is only accessible when 'ENOVIAEnableCommands' is set");
                    ClashTrace.println(" to 'YES' in 'ENOVIAClash.CATSettings' and no CV is selected.");
                    ClashTrace.println("*****************************************************************\n");
                    configContext = new byte[0];
                }

                /* Get the use space rules */
                byte[] useSpaceRules = null;

                /* Get the products instances */
                CellTree[] listOfInstances = _getFiltrableObjects();
                int nInstances = 0;
                if (null != listOfInstances) {
                    nInstances = listOfInstances.length;
                }
                ClashTrace.println("Number of selected instances:" + nInstances);

                XNode[] XPA = new XNode[nInstances];
                XNode tmpXNode = null;
                // One XNode per selected instance, in selection order.
                for (int i = 0; i < nInstances; i++) {
                    tmpXNode = listOfInstances[i].getXNode();
                    XPA[i] = tmpXNode;
                }

                /* Call the proxy AnalyseClashOnPartList */
                StringBuffer MessString = new StringBuffer();
                try {
                    short CallResult;
                    short analysisScope = 1; /* Advanced mode */
                    ClashJobObjSeqHolder hClashJobObjSeq = new ClashJobObjSeqHolder();
                    ClashServicesProxy proxy = new ClashServicesProxy();
                    /* Convert the XNode seq into UUID vector */
                    ClashTrace.println("Convert the XNode seq into UUID vector...");
                    Vector allProductsUUID = new Vector();
                    for (int i = 0; i < nInstances; i++) {
                        // The last node of each path is the instance itself; example, a path of
                        // three nodes yields Nodes[2].UUID.
                        int Index = XPA[i].Nodes.length;
                        allProductsUUID.addElement(XPA[i].Nodes[Index - 1].UUID);
                    }
                    // Get the Config handler also
                    Vector tabConfigHandler = new Vector();
                    ClashTrace.print("Included CHs are: ");
                    int[] CHs = new int[0];
                    // Included indices refer to positions in _ListOfCH because the view's CH names
                    // were built in that order.
                    CHs = _ClashAnalysisDialog.getIncludedCHInds();
                    for (int i = 0; i < CHs.length; i++) {
                        ClashTrace.print(String.valueOf(CHs[i]) + " ");
                        ClashTrace.println(((Node)_ListOfCH.elementAt(CHs[i])).Name);
                        tabConfigHandler.addElement(((Node)_ListOfCH.elementAt(CHs[i])).UUID);
                    }

                    int[] S_CHs = new int[0];
                    // Excluded indices are only written to the trace; only included CH UUIDs go to
                    // the server.
                    S_CHs = _ClashAnalysisDialog.getExcludedCHInds();
                    ClashTrace.print("Excluded CHs are: ");
                    if (S_CHs != null) {
                        for (int i = 0; i < S_CHs.length; i++) {
                            ClashTrace.print(String.valueOf(S_CHs[i]) + " ");
                        }
                    } else {
                        ClashTrace.print("None.");
                    }
                    ClashTrace.println("");
                    ClashTrace.println("The clearance value is: " + _ClashClearance);

                    /* Call the IDL method */
                    ClashTrace.println("Calling proxy ClashAnalysisOnPartList...");
                    // Arguments: instance UUIDs, config bytes, included CH UUIDs, scope 1 and
                    // clearance; the call fills MessString and the job holder.
                    CallResult = ClashServicesProxy.clashAnalysisOnPartList(allProductsUUID, configContext, tabConfigHandler,
                            analysisScope, _ClashClearance, MessString, hClashJobObjSeq);

                    ClashTrace.println("CallResult : " + CallResult);
                    // A non-zero result is turned into an Exception that the generic handler below
                    // only traces, so the report step still runs.
                    if (CallResult != 0 || hClashJobObjSeq == null) /* KO */
                    {
                        ClashTrace.println("Error in proxy.clashAnalysisOnPartList");
                        throw new Exception("Error in proxy.clashAnalysisOnPartList");
                    }
                    if (hClashJobObjSeq.value != null) {
                        ClashTrace.println("ClashJobObjSeq Size : " + hClashJobObjSeq.value.length);
                        // Feedback is started only when the server returned a job sequence.
                        _clashServices.startAnalysisFeedbacks(hClashJobObjSeq);
                    } else {
                        ClashTrace.println("ClashJobObjSeqHolder.value is null !!!");
                    }
                } catch (VPMServerException Exc) {
                    ClashTrace.println("ClashAnalysisCmd.start END with ERROR");
                    String Mess = Exc.toString();
                    ClashTrace.println("VPMServerException : " + Mess);
                } catch (SystemException exc) {
                    String Mess = exc.toString();
                    ClashTrace.println("SystemException : " + Mess);
                } catch (Exception x) {
                    String Mess = x.toString();
                    ClashTrace.println("Exception : " + Mess);
                }

                /* Print the MessString */
                String tempMessString;
                // MessString is created before the call and never reassigned, so this branch runs
                // when the buffer is still empty.
                if (MessString == null || MessString.length() == 0) {
                    ClashTrace.println("The return message was empty");
                    tempMessString = "An error occured during the clash analysis process";
                } else {
                    tempMessString = MessString.toString();
                    ClashTrace.println("MessString: <<" + tempMessString + ">>");
                }
                // Two newlines separate this message from any others in the report list.
                _listOfMessages.addElement(new String(tempMessString + "\n\n"));
                _clashServices.displayReportMessage(_listOfMessages);
            } catch (Exception ex) {
                ClashTrace.println(" AdvClashAnalysisCmd.actionPerformed bad clearance value");
            }
        } else if (e.getSource().equals(_ClashAnalysisWindow.cancelButton)) {
            /* Just hide the window, we will cleanup later */
            _ClashAnalysisWindow.setVisible(false);
        }
        /* Done, I exit the command */
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        // Also clears the cursor shown before the server call on the OK path.
        CommonSupport.hideWaitingCursor();
        ClashTrace.println(" AdvClashAnalysisCmd.actionPerformed END");
    }

    /**
     * The command is never deletable.
     * 
     * @see com.lanvebex.catweb.base.catlet.command.Command#isDeletable()
     */
    public boolean isDeletable() {
        ClashTrace.println(" AdvClashAnalysisCmd.isDeletable");
        boolean deletable = false;
        return deletable;
    }

    public String getName() {
        ClashTrace.println(" AdvClashAnalysisCmd.getName");
        return TITLE;
    }

    /**
     * readOnly ends false only when exactly one cell is selected, it passes checkLock on substatus
     * character 1, and its type is 3 or 4; an UNSELECTED event resets it to false.
     */
    public void InstanceSelected(InstanceSelectedEvent e) {

        ClashTrace.println(" AdvClashAnalysisCmd.InstanceSelected BEGIN");
        CellTree[] instancesArray = null;
        switch (e.getType()) {
            case InstanceSelectedEvent.SELECTED:
                instancesArray = e.getCellsSelected();
                if (instancesArray != null
                        && instancesArray.length == 1
                        && checkLock(instancesArray[0], 1, 2)) {
                    if (instancesArray[0].getType() != 3 && instancesArray[0].getType() != 4) {
                        readOnly = true;
                    } else {
                        readOnly = false;
                    }
                } else {
                    readOnly = true;
                }
                break;
            case InstanceSelectedEvent.UNSELECTED:
                readOnly = false;
                break;
            default:
                break;
        }
        ClashTrace.println(" AdvClashAnalysisCmd.InstanceSelected END");
    }

    /**
     * Takes substatus characters from startIndex up to endIndex; with 1 and 2, substatus "0100"
     * yields "1". Returns true when that part is "1" and the owner is empty or equals the logon
     * user name ignoring case; no lock status gives false.
     */
    protected boolean checkLock(CellTree instance, int startIndex, int endIndex) {
        ClashTrace.println(" AdvClashAnalysisCmd.checkLock BEGIN");
        boolean lockReturn = false;
        if (instance.getLockStatus() != null) {
            String subStatus = instance.getLockStatus().substatus.substring(startIndex, endIndex);
            if (instance.getLockStatus().owner.length() == 0 && subStatus.equals("1")) {
                /* object is unlocked */
                lockReturn = true;
            } else if (instance.getLockStatus().owner.toLowerCase().equals(logon.getUserName().toLowerCase())
                    && subStatus.equals("1")) {
                /* object is locked by the user */
                lockReturn = true;
            }
        }
        ClashTrace.println(" AdvClashAnalysisCmd.checkLock END");
        return lockReturn;
    }

    /**
     * Method return the CH and CV information about the current Product Editor
     * 
     * @param ConfigInfo
     *            is the vector return
     * @return int indicating the configuration context of the Product Editor,
     *         1 to 4, or -1 if it cannot be read
     */
    protected int getCurrentConfig(Vector ConfigInfo) {
        // Adds exactly three elements on success, in fixed order: product node, config tree,
        // matched index or null. Checks run in order: a current CH gives 4, no configurable object
        // gives 1 or 2, otherwise 3.
        ClashTrace.println("ClashAnalysisCommand.getCurrentConfig BEGIN");

        Node[] configTree = null;
        VpmXNodeInterface cfgView = null;
        Integer CVIndex = null;
        int maxConfigTree;

        /* Verification */
        if (null == ConfigInfo) {
            ClashTrace.println("Please create the Vector before to call this method!");
            return -1;
        }

        /* Get the CurrentConfigContext catlet */
        VPMCurrentConfigContext currCfgCtx = (VPMCurrentConfigContext)this.getMasterCATlet();
        if (null == currCfgCtx) {
            ClashTrace.println("Error in reading the current config context");
            return -1;
        }

        ConfigServer CSer = new ConfigServer();

        /**
         * CASES
         * Root Product with no configurable views -> ConfigContext = 1
         * Root Product with 1 or more cofigurable views -> ConfigContext = 2
         * Configurable View -> ConfigContext = 3
         * Configuration handler -> ConfigContext = 4
         */

        /* Get CurrentProduct and its Config Tree */
        Node currProduct = currCfgCtx.getCurrentProduct().getNode();
        ConfigInfo.addElement(currProduct); // Element #1
        ClashTrace.println("Current Product Name: >" + currProduct.Name + "<");

        try {
            // Either exception returns -1 with only the product node added, which initialize's
            // size check rejects.
            configTree = CSer.getConfigTree(currProduct);
            maxConfigTree = configTree.length;
            ClashTrace.println("Size of the config Tree: " + maxConfigTree);
        } catch (ENOVGeneralException Exc) {
            String Mess = Exc.toString();
            ClashTrace.println("ENOVGeneralException : " + Mess);
            return -1;
        } catch (SystemException exc) {
            String Mess = exc.toString();
            ClashTrace.println("SystemException : " + Mess);
            return -1;
        }

        // A non-null current CH name takes precedence over any configurable view.
        String currCH = ((VpmApplicationCATlet)this.getMasterCATlet()).getProductContextModel().getCurrentCH();

        /* CASE 4 */
        if (null != currCH) {
            /* ConfigContext = 4 than is Configuration handler */
            ClashTrace.println("CASE 4");
            ClashTrace.println("PE open on a CH");
            ClashTrace.println("CH name: >" + currCH + "<");
            for (int i = 0; i < maxConfigTree; i++) {
                ClashTrace.println("Type of the " + i + " eme element >" + configTree[i].Type + "<");
                if (configTree[i].Type.equals("ENOVIA_CFHANDLER")) {
                    ClashTrace.println("We a found a CH");
                    ClashTrace.println("Name of the CV: >" + configTree[i].Name + "<");
                    // CHs are matched by name and the first match wins; with no match the index
                    // stays null.
                    if (configTree[i].Name.equals(currCH)) {
                        ClashTrace.println("We found the right CH");
                        ClashTrace.println("Value of the index:" + i);
                        CVIndex = new Integer(i);
                        break;
                    }
                }
            }
            ConfigInfo.addElement(configTree); // Element #2
            ConfigInfo.addElement(CVIndex); // Element #3
            return 4;
        }

        cfgView = currCfgCtx.getConfigurableObject();
        /* CASE 1 AND 2 */
        if (null == cfgView) {
            ClashTrace.println("CASE 1 or 2");
            ClashTrace.println("PE open on a PRC");
            /* CASE 1 */
            if (maxConfigTree == 0) {
                ClashTrace.println("CASE 1");
                ClashTrace.println("PE open on a PRC without CVs");
                ConfigInfo.addElement(configTree); // Element #2
                ConfigInfo.addElement(CVIndex); // Element #3
                return 1;
            } else { /* CASE 2 */
                ClashTrace.println("CASE 2");
                ClashTrace.println("PE open on a PRC with CVs and no current CV");
                ConfigInfo.addElement(configTree); // Element #2
                ConfigInfo.addElement(CVIndex); // Element #3
                return 2;
            }
        } else { /* CASE 3 */

            /* Get the XNode of the current configurable object */
            XNode cfgViewNode = cfgView.getXNode();
            // Without the XNode there is no name to match against, so the context is reported
            // unreadable.
            if (null == cfgViewNode) {
                ClashTrace.println("problem getting Xnode");
                return -1;
            }
            ClashTrace.println("CASE 3");
            ClashTrace.println("PE open on a CV");
            ClashTrace.println("CV name: >" + cfgViewNode.Name + "<");

            ClashTrace.println("ClashAnalysisCommand.configContext END");

            for (int i = 0; i < maxConfigTree; i++) {
                ClashTrace.println("Type of the " + i + " eme element >" + configTree[i].Type + "<");
                if (configTree[i].Type.equals("ENOVIA_CFGABLE_OBJECT")) {
                    ClashTrace.println("We a found a CV");
                    ClashTrace.println("Name of the CV: >" + configTree[i].Name + "<");
                    // The opened CV is found by comparing each CV's name with the configurable
                    // object's XNode name; the first match wins.
                    if (configTree[i].Name.equals(cfgViewNode.Name)) {
                        ClashTrace.println("We found the right CV");
                        ClashTrace.println("Value of the index:" + i);
                        CVIndex = new Integer(i);
                        break;
                    }
                }
            }
            ConfigInfo.addElement(configTree); // Element #2
            ConfigInfo.addElement(CVIndex); // Element #3
            return 3;
        }
    }
}
