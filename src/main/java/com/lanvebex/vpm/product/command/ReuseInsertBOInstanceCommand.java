/*
 * Inserts a part instance under the node selected in the product tree, through a two-tab dialog
 * whose "new" tab adds the chosen result with addItemInstance and whose "existing" tab adds it
 * with addItemInstance2 after an optional effectivity propagation step. start refuses to run when
 * the model's applic-date setting is on or the current product has no PUE domain; otherwise it
 * builds the nested InsertInstancePanel, listens to it and shows it. The dialog reports the picked
 * node through a "getResult" event, which fills resultToAdd and records whether OK or Add fired.
 * Each tab's execute inserts that node under getXNode(), stores the returned nodes in seq and
 * refreshes model and view. On "closeUEDialog" the command detaches, leaves insert mode, selects
 * seq in the view or shows the attributes tab, and unselects itself.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.UEInsertPanel;
import com.lanvebex.vpm.singleIDL.command.types.GetCurrentEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

public class ReuseInsertBOInstanceCommand extends InsertDefaultCommand implements PropertyChangeListener {
    /**
     * Nodes returned by the most recent insert. Each tab's execute replaces it, a failed or null
     * insert sets it to null, and the close handler reads it to choose what the view selects.
     */
    private XNode[] seq = null;
    private VpmApplicationCATlet catlet = null;
    /**
     * First inserted node, as recorded by partVerCreated and handed to the catlet before part
     * capture.
     */
    private XNode partcreatedxnode = null;
    private String priorActionName;
    private XNode firstxnode = null;
    /**
     * Node chosen in the dialog, delivered by the "getResult" event and passed as the child
     * argument of addItemInstance and addItemInstance2.
     */
    private XNode resultToAdd = null;
    /**
     * True when the last "getResult" event carried a null old value (OK), false when it carried
     * "addButtonClicked" (Add). Both tabs recompute the instance ID and re-enable their buttons
     * only when this is false.
     */
    private boolean _isOKButton = true;
    /**
     * Performance trace; start opens a traced section and closes it on the success path.
     */
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
    // lazily loaded class of instanceClassView
    static Class instanceClassViewClass;

    /**
     * The flag goes to the inherited ODTflag. When it is set, start skips checkInsertMethod,
     * initTitle returns a fixed title and the panel's start does not read the tree selection.
     */
    public ReuseInsertBOInstanceCommand(boolean odt) {
        this.ODTflag = odt;
    }

    /**
     * Cast is valid only once initInsertPanel has stored an InsertInstancePanel; cleanup sets the
     * panel field to null, so call this between start and cleanup.
     */
    public UEDialogPanel getCreatePanel() {
        return ((InsertInstancePanel) this._insertSeachPanel).getCreatePanel();
    }

    public UEDialogPanel getExistingUI() {
        return ((InsertInstancePanel) this._insertSeachPanel).getExistingPanel();
    }

    /**
     * Both tabs' execute methods use this to push the inserted node into the create panel,
     * including when the existing tab did the insert.
     */
    public UEDialogPanel getGUI() {
        return getCreatePanel();
    }

    public ReuseInsertBOInstanceCommand() {
    }

    @Override
    public void start() {
        // Order matters: the catlet is cached before the checks because every later step,
        // including initInsertPanel and partVerCreated, reads it.
        this.perfo.printlnIn("InsertBOInstanceCommand.start");
        this.perfo.println("");
        this.perfo.println("");
        this.perfo.start();
        this.catlet = (VpmApplicationCATlet) getMasterCATlet();
        // With applic-date propagation active, insertion is refused; the command stops and fires
        // UNSELECTED so the caller drops it.
        if (this.myModel.getApplicDateSetting()) {
            CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("error_propagate_not_allowed"));
            this.myView.showAttributsTabPanel();
            stop();
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
        Object vpaPUE = null;
        String mod = this.catlet.getCurrentMod();
        XNode pa = this.catlet.getCurrentProduct().getXNode();
        // isPUE returns the PUE domains of the current product for the current mod; only a
        // non-empty array lets the dialog open.
        String[] pue = this.myModel.isPUE(pa, mod);
        if (pue != null && pue.length != 0) {
            String strPUE = new String();
            for (int i = 0; i < pue.length; i++) {
                // Joins domains with a trailing space each, e.g. {"A","B"} gives "A B ", appended
                // to the localized status text.
                strPUE = String.valueOf(String.valueOf(strPUE)) + pue[i] + " ";
            }
            String pueStatus = VpmLanguage.VPMInstanceEditorRB.getString("status_pue_domain");
            CommonSupport.sendNonAckMessage(0, String.valueOf(pueStatus) + strPUE);
            if (!this.ODTflag) {
                checkInsertMethod();
            }
            // The panel must exist before setDisplay and setVisible; insert mode is switched on so
            // that the close handler later does its work instead of returning early.
            initInsertPanel();
            setDisplay();
            this.myView.setInsertMode(true);
            this._insertSeachPanel.setVisible(true);
            CreateObjectTrace.println("\n==========InsertBOInstanceCommand start");
            ((InsertInstancePanel) this._insertSeachPanel).forceFocus();
            this.perfo.printlnOut();
            return;
        }
        // Reached when isPUE returned null or an empty array; the command ends the same way as for
        // the applic-date case.
        CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("error_no_pue_domain"));
        this.myView.showAttributsTabPanel();
        stop();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // For "getResult" the new value is the chosen XNode and the old value is a String marker;
        // any marker other than null or "addButtonClicked" leaves _isOKButton as it was.
        if (e.getPropertyName().equals("getResult")) {
            CreateObjectTrace.println("InsertBOInstanceCommand::propertyChange() :-> getResult");
            this.resultToAdd = (XNode) e.getNewValue();
            if (((String) e.getOldValue()) == null) {
                this._isOKButton = true;
            } else if (((String) e.getOldValue()).equals("addButtonClicked")) {
                this._isOKButton = false;
            }
        } else if (e.getPropertyName().equals("closeUEDialog")) {
            CreateObjectTrace.println("InsertBOInstanceCommand::propertyChange() :-> closeUEDialog");
            // Empty defaults let the equals tests below run when the event carries null values.
            String newValue = "";
            String oldValue = "";
            if (e.getNewValue() != null) {
                newValue = e.getNewValue().toString();
            }
            if (e.getOldValue() != null) {
                oldValue = e.getOldValue().toString();
            }
            // The command is detached before the view is cleaned, so later events from this panel
            // no longer reach propertyChange.
            this._insertSeachPanel.removePropertyChangeListener(this);
            this._insertSeachPanel.cleanView();
            if (CreateObjectTrace.getActive()) {
                CreateObjectTrace.println("propertyChange::closeUEDialog - seq before closeInsertView");
                for (int i = 0; this.seq != null && i < this.seq.length; i++) {
                    VpmUtilities.dumpXNode(this.seq[i]);
                }
            }
            // If insert mode is already off, because stop ran or an earlier close handled it, the
            // handler returns without touching selection or firing UNSELECTED, so a repeated close
            // does nothing.
            if (false == this.myView.getInsertMode()) {
                return;
            }
            this.myView.setInsertMode(false);
            if (CreateObjectTrace.getActive()) {
                CreateObjectTrace.println("newValue/oldValue = " + newValue + "/" + oldValue);
                CreateObjectTrace.println("propertyChange::closeUEDialog - seq after closeInsertView");
                for (int i2 = 0; this.seq != null && i2 < this.seq.length; i2++) {
                    VpmUtilities.dumpXNode(this.seq[i2]);
                }
            }
            // The attributes tab is shown when nothing was inserted, when the new value is "new"
            // or the old value is "old"; e.g. after a successful insert with both values empty,
            // seq is non-null and the inserted nodes are selected instead.
            if (this.seq == null || newValue.equals("new") || oldValue.equals("old")) {
                this.myView.showAttributsTabPanel();
            } else {
                CreateObjectTrace.println("InsertBOInstanceCommand::seq!=null");
                this.myView.selectObjectInView(this.seq);
            }
            // The command always unselects itself after a close that passed the insert-mode check.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }


    /**
     * Builds the dialog title from the long name of the current selection, falling back to the
     * first selected cell's toString when no long name is found. The localized pattern receives
     * the localized parent label as argument 0 and that name as argument 1.
     */
    public String initTitle() {
        if (this.ODTflag) {
            return "meuh point";
        }
        String titre = this.myModel.getLongName(this._mySelection);
        CreateObjectTrace.println("initTitle : " + titre);
        if (titre == null) {
            titre = this.myModel.getCurrentSelection()[0].toString();
        }
        Object[] parms = {VpmLanguage.InsertPanelCommandRB.getString("InsertTitleWithParentName"), titre};
        return MessageFormat.format(VpmLanguage.InsertPanelCommandRB.getString("InsertTitleWithParam"), parms);
    }

    /**
     * Clears the catlet's prior action name and the action node that partVerCreated may have
     * cached, detaches the listener, then lets the base class clean up. The catlet, seq and panel
     * are nulled last because the earlier steps still use them; start must run again before the
     * panel getters are used.
     */
    @Override
    public void cleanup() {
        CreateObjectTrace.println("cleanup");
        this.catlet.setPriorActionName("");
        this.catlet.setCurrentActionXNode(null);
        if (this._insertSeachPanel != null) {
            this._insertSeachPanel.removePropertyChangeListener(this);
        }
        super.cleanup();
        this.catlet = null;
        this.seq = null;
        this._insertSeachPanel = null;
    }

    /**
     * Suspend and resume leave the dialog and state untouched; suspendOnRequest is the path that
     * ends the command.
     */
    @Override
    public void resume() {
    }

    @Override
    public void suspend() {
    }


    /**
     * Unlike the refusal paths in start, UNSELECTED is fired before stop here.
     */
    public void suspendOnRequest() {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        stop();
    }

    @Override
    protected void initInsertPanel() {
        CreateObjectTrace.println("initInsertPanel");
        int selectExistingUEPanel = 1;
        // The last argument disables the "new" tab, so the panel's start initializes the existing
        // tab at once, disables the create tab and selects the existing one.
        this._insertSeachPanel = new InsertInstancePanel(this, this.catlet.getMarkerServer(), this.catlet.getClientID(), this.catlet.getServerHost(), initTitle(), false);
        // The listener added here is removed by the close handler or by cleanup.
        this._insertSeachPanel.addPropertyChangeListener(this);
        Vector titleVector = new Vector();
        // A single title entry at index 0 is registered for the only insert type this command
        // offers.
        titleVector.insertElementAt("ENOVIA_VPMPartVersion", 0);
        this._insertSeachPanel.addInsertType("VPMBOPartInstance", titleVector);
        this._insertSeachPanel.start();
    }

    /**
     * Called by the create tab after a successful insert; it reads only seq[0], so seq must hold
     * at least one element. With a current action name set, the action node is taken from the
     * catlet's cache or looked up by name and cached, then used for capture. With no action and
     * the auto-capture property on, a PartVerCaptureObject runs; otherwise only the created node
     * is recorded.
     */
    protected void partVerCreated() {
        this.partcreatedxnode = this.seq[0];
        if (this.partcreatedxnode == null) {
            CreateObjectTrace.println("partcreatedxnode is null");
            return;
        }
        this.catlet.setPartCreatedXnode(this.partcreatedxnode);
        CreateObjectTrace.println("Invoking capturePartCreation");
        CreateObjectTrace.println("AutoCapture setting is " + this.catlet.getPropertiesAutoPartVerCapture().booleanValue());
        String currentAction = this.catlet.getCurrentAction();
        if (currentAction != null && !currentAction.equals("")) {
            XNode vppActionXNode = this.catlet.getCurrentActionXNode();
            if (vppActionXNode == null) {
                vppActionXNode = this.myModel.getActionXNode(currentAction);
                this.catlet.setCurrentActionXNode(vppActionXNode);
            }
            this.catlet.capturePartCreation(vppActionXNode);
        } else if (this.catlet.getPropertiesAutoPartVerCapture()) {
            CreateObjectTrace.println("Invoking PartVerCaptureObject");
            PartVerCaptureObject captPartOb = new PartVerCaptureObject(this.catlet);
            this.catlet.setPartCreatedXnode(this.partcreatedxnode);
            captPartOb.start();
        }
    }

    @Override
    public void stop() {
        // Clearing insert mode before the base stop makes a later "closeUEDialog" return early.
        if (this.myView != null) {
            this.myView.setInsertMode(false);
        }
        super.stop();
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy loads of
     * instanceClassViewClass in the tabs need no catch.
     */
    static Class loadClass(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Dialog with a create tab and an existing tab, both built by the setCreatePanel and
     * setExistPanel hooks; it holds the parent node both tabs insert under and reads the command's
     * model, selection and flags through the command reference.
     */
    private static class InsertInstancePanel extends InsertDefaultPanel {
        boolean enableNewTab;
        /**
         * Parent node taken from the first selected tree cell in start; stays null in ODT mode or
         * when that cell is null.
         */
        XNode xnode;
        /**
         * Types offered by the existing tab, read from that tab in start and reused by
         * initializeExistPanel.
         */
        String[] existType;
        private final ReuseInsertBOInstanceCommand command;

        public InsertInstancePanel(ReuseInsertBOInstanceCommand command, String markerServer, String clientID, String serverHost, String title, boolean enableNewTab) {
            super(markerServer, clientID, serverHost, title);
            this.command = command;
            this.xnode = null;
            this.existType = null;
            this.enableNewTab = enableNewTab;
        }

        /**
         * Order: the existing tab's types are read first, then the parent node is found, then the
         * create tab is built for the single part-instance type. When the new tab is disabled, the
         * existing tab is initialized immediately and shown, and the create tab is greyed out.
         */
        @Override
        public void start() {
            InsertPanelTrace.println("start()");
            this.existType = this._existUEPanel.getCreateType();
            String[] cType = new String[1];
            cType[0] = "VPMBOPartInstance";
            VpmApplicationCATlet catlet = (VpmApplicationCATlet) this.command.getMasterCATlet();
            if (!this.command.ODTflag) {
                CellTree[] curSelection = catlet.getItemInstanceModel().getCurrentSelection();
                CellTree tr = curSelection[0];
                if (tr != null) {
                    this.xnode = tr.getXNode();
                    VpmUtilities.dumpXNode(this.xnode);
                }
            }
            // Reset before the create tab is built; initializeExistPanel sets it back to true once
            // the existing tab is ready.
            this.isExistPanelInitialized = false;
            this._createUEPanel.createModePanel(this.xnode, cType, "CATVpmVDACreate");
            ((UEInsertPanel) this._createUEPanel).setParentXNode(this.xnode);
            if (!this.enableNewTab) {
                initializeExistPanel();
                this._panels.setEnabledAt(this._panels.indexOfComponent(this._createUEPanel), false);
                this._panels.setSelectedComponent(this._existUEPanel);
            }
            InsertPanelTrace.println("END OF INSERT PANEL START");
        }

        /**
         * Builds the existing tab for the stored parent and types and hides its Add button, so
         * that tab never fires the Add path itself.
         */
        @Override
        public void initializeExistPanel() {
            this._existUEPanel.createModePanel(this.xnode, this.existType, "CATVpmVDAExisting");
            ((UEInsertPanel) this._existUEPanel).setParentXNode(this.xnode);
            this._existUEPanel.getADDButton().setVisible(false);
            this.isExistPanelInitialized = true;
        }


        public UEDialogPanel getCreatePanel() {
            return this._createUEPanel;
        }

        public UEDialogPanel getExistingPanel() {
            return this._existUEPanel;
        }

        /**
         * Gives focus to the create tab's own component.
         */
        public void forceFocus() {
            InsertDefaultCommand.CreateObjectTrace.println("Force Focus insertinstance");
            this._createUEPanel.forceFocus();
        }


        /**
         * Switches the tabbed pane to index 1 before handing the nodes to setExistSelected.
         */
        protected void setCreateSelected(Vector xnodes, String ID) {
            InsertPanelTrace.println("InsertPanelCommand::setCreateSelected()");
            this._panels.setSelectedIndex(1);
            setExistSelected(xnodes, ID);
        }


        /**
         * Does nothing unless both tabs exist. Otherwise it copies the create tab's environment
         * and type to the existing tab, pushes that environment to the server, then rereads each
         * node in "read" mode by the UUID of the last entry of its Nodes path; e.g. a node whose
         * Nodes has length 3 is reread by Nodes[2].UUID.
         */
        protected void setExistSelected(Vector xnodes, String ID) {
            InsertPanelTrace.println("InsertPanelCommand::setExistSelected()");
            Vector finalVect = new Vector();
            if (this._existUEPanel != null) {
                System.out.println("exists panel != NULL");
                if (this._createUEPanel != null) {
                    String domain = null;
                    String type = null;
                    domain = this._createUEPanel.getEnvPanel().getCurrentEnvironment();
                    type = this._createUEPanel.getEnvPanel().getCurrentType();
                    this._existUEPanel.getEnvPanel().setSelectedEnvironment(domain);
                    this._existUEPanel.getEnvPanel().setCurrentType(type);
                    this._existUEPanel.getEnvPanel().setEnvironmentOnServer();
                    for (int i = 0; i < xnodes.size(); i++) {
                        XNode node = (XNode) xnodes.elementAt(i);
                        finalVect.addElement(this.command.myModel.getXNode(node.Nodes[node.Nodes.length - 1].UUID, "read"));
                    }
                    ((UEInsertPanel) this._existUEPanel).computedInstID = ((UEInsertPanel) this._createUEPanel).computedInstID;
                    this._existUEPanel.addResult(finalVect, ID, 0);
                }
            }
        }

        @Override
        protected void setCreatePanel() {
            // Factory hooks called by the base panel; they give each tab a back reference to this
            // panel.
            this._createUEPanel = new CreateUEPanel(this, this._markerServer, this._clientID, this._serverHost);
        }

        @Override
        protected void setExistPanel() {
            this._existUEPanel = new ExistUEPanel(this, this._markerServer, this._clientID, this._serverHost);
        }

        /**
         * Create tab: no search list, localized titles, and an execute that inserts through
         * addItemInstance.
         */
        private static class CreateUEPanel extends UEInsertPanel {
            private final InsertInstancePanel panel;

            public CreateUEPanel(InsertInstancePanel panel, String markerServer, String clientID, String serverHost) {
                super(markerServer, clientID, serverHost);
                this.panel = panel;
            }

            @Override
            public String setEnvironmentPanelTitle() {
                return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Env");
            }

            @Override
            public String setAttributePanelTitle() {
                return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Attr");
            }

            @Override
            protected boolean useSearch() {
                return false;
            }

            /**
             * seq is set to a one-element array before the insert. A null result clears seq yet
             * still returns true; an exception clears seq, shows the message and returns false. On
             * success the create panel gets the node, the instance ID may be recomputed, part
             * capture runs, then the model view sequence, modified mark and parent refresh follow.
             * The tree is re-sorted afterwards in every case when sort view is on.
             */
            @Override
            protected boolean execute() {
                InsertDefaultCommand.CreateObjectTrace.println("CreateUEPanel::execute()");
                boolean inserted = true;
                this.panel.command.seq = new XNode[1];
                try {
                    this.panel.command.seq[0] = this.panel.command.myModel.addItemInstance(this.panel.command.getXNode(), this.panel.command.resultToAdd, false);
                    if (this.panel.command.seq[0] == null) {
                        InsertDefaultCommand.CreateObjectTrace.println("CreateUEPanel::execute() - seq[0] is null.");
                        this.panel.command.seq = null;
                    } else {
                        if (this.panel.command.getGUI() != null) {
                            this.panel.command.getGUI().setUEXNode(this.panel.command.seq[0]);
                        }
                        // Recomputes only for an auto-computed ID and an Add press, from the last
                        // ID value that lost focus and the parent node, then writes it back to the
                        // instance-ID field.
                        if (this.instIDComputed && !this.panel.command._isOKButton) {
                            if (UEInsertPanelTrace.getActive()) {
                                UEInsertPanelTrace.println("CreateUEPanel.execute() before calling computeInstanceID.");
                                VpmUtilities.dumpXNode(this.panel.command.getXNode());
                            }
                            this.computedInstID = computeInstanceID(this.lastFocusLostVID, this.panel.command.getXNode());
                            this._vInstanceID.setValue(this.computedInstID);
                        }
                        // Must follow the successful store into seq[0], which partVerCreated
                        // reads.
                        this.panel.command.partVerCreated();
                        this.panel.command.myModel.updateViewSeq(this.panel.command.getXNode(), this.panel.command.seq);
                        this.panel.command.myView.setAsModified(this.panel.command.seq[0]);
                        this.panel.command.myModel.refreshXNode(this.panel.command.getXNode());
                    }
                } catch (Exception e) {
                    this.panel.command.seq = null;
                    inserted = false;
                    CATJOptionPane.showMessageDialog(this, e.toString(), "Error", 1);
                }
                if (((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getSortView()) {
                    // The view class is loaded on first need and cached in the shared static field
                    // used by both tabs.
                    Class cls = ReuseInsertBOInstanceCommand.instanceClassViewClass == null ? (ReuseInsertBOInstanceCommand.instanceClassViewClass = ReuseInsertBOInstanceCommand.loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : ReuseInsertBOInstanceCommand.instanceClassViewClass;
                    instanceClassView iView = (instanceClassView) ((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getSubView(cls);
                    boolean dir = iView.getSortDirection();
                    iView.sortTree(dir);
                    System.out.println("XYZ--------SORT VIEW FLAG IS " + ((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getSortView().booleanValue());
                    return inserted;
                }
                return inserted;
            }

            /**
             * After the base handling, buttons are re-enabled for an auto-computed ID after Add,
             * so another node can be added without closing.
             */
            @Override
            public void endExecute() {
                UEInsertPanelTrace.println("CreateUEPanel.endExecute()");
                super.endExecute();
                if (this.instIDComputed && !this.panel.command._isOKButton) {
                    enableButtons(this.ctrlBtns, true);
                }
            }

            /**
             * Results reaching the create tab are routed through setCreateSelected, which switches
             * tab before filling the existing one.
             */
            @Override
            protected void executeOnExist(Vector xnodes, String ID) {
                this.panel.setCreateSelected(xnodes, ID);
            }

            /**
             * When no initial instance ID exists and the catlet's instance-ID mode requires one,
             * every instance-ID attribute entry in the item-instance list has its component set
             * writable through setRWLockStatus(false).
             */
            @Override
            protected void checkMandatories() {
                InsertDefaultCommand.CreateObjectTrace.println("CreateUEPanel.checkMandatories()");
                super.checkMandatories();
                if (this.instanceIDInitialValue == null || this.instanceIDInitialValue.equals("")) {
                    this.instIDRequired = ((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getInstIDMode();
                    if (this.instIDRequired) {
                        objectDescription description = getMyViewAttribut().getDescription();
                        DescribeTable datas = description.getListOfAttributs("ENOVIA_VPMItemInstance");
                        Object describeElement = null;
                        int len = datas.size();
                        for (int i = 0; i < len; i++) {
                            if (datas.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {
                                Object attr = null;
                                if (datas.elementAt(i).getAttribut() != null) {
                                    datas.elementAt(i).getRep().setRWLockStatus(false);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Existing tab: inserts through addItemInstance2, can run effectivity propagation first,
         * and keeps the instance-ID field in step with the selected result.
         */
        private static class ExistUEPanel extends UEInsertPanel {
            /**
             * ID read from the part-master or product-specification attribute; seed for
             * computeInstanceID.
             */
            private String _vIDString;
            /**
             * Whether effectivity propagation succeeded; once true, later executes skip start2 and
             * call callServer on the inserted node.
             */
            boolean _isOK;
            /**
             * Created lazily by execute and reused across executes.
             */
            PropagateEffectivityCmd propCmd;
            private final InsertInstancePanel panel;

            public ExistUEPanel(InsertInstancePanel panel, String markerServer, String clientID, String serverHost) {
                super(markerServer, clientID, serverHost);
                this.panel = panel;
                this._vIDString = "";
                this._isOK = false;
                this.propCmd = null;
            }

            /**
             * Compares the trimmed field value with computedInstID. When they differ, a confirm
             * dialog appears: answer 0 keeps the typed value and marks the ID as no longer
             * computed; any other answer restores the computed value and returns false so the
             * insert does not proceed. E.g. computed "P1.1" and typed "P1.9 " trims to "P1.9",
             * differs, and prompts.
             */
            @Override
            protected boolean checkAttributsValidity() {
                if (this._vInstanceID != null) {
                    String ss = "";
                    String curInstID = ((String) this._vInstanceID.getValue()).trim();
                    UEInsertPanelTrace.println("value/computedInstID: " + curInstID + "/" + this.computedInstID);
                    if (!this.computedInstID.equals(curInstID)) {
                        UEInsertPanelTrace.println("Value has changed from the computed.");
                        if (CATJOptionPane.showConfirmDialog(this, VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning"), "Warning", 0) == 0) {
                            this.instIDComputed = false;
                        } else {
                            this._vInstanceID.setValue(this.computedInstID);
                            this.instIDComputed = true;
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            public AttributCustoView getMyViewAttribut() {
                return this.myViewAttribut;
            }

            public XNode getSelectedXNode() {
                return this.mySelectedXNode;
            }

            /**
             * Falls back to the command's parent node when the base panel has no selected node.
             */
            @Override
            protected XNode getMySelectedXNode() {
                XNode result = super.getMySelectedXNode();
                if (result == null) {
                    return this.panel.command.getXNode();
                }
                return result;
            }


            public XNode getBrowseXNode() {
                return this.myBrowseXNode;
            }

            @Override
            public String setEnvironmentPanelTitle() {
                return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Env");
            }

            @Override
            public String setAttributePanelTitle() {
                return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Attr");
            }

            @Override
            public String setResultPanelTitle() {
                return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Search");
            }

            /**
             * Propagation stage first: with no success yet and a current action, propCmd runs
             * start2 on the parent, and the environment read before start2 is set again
             * afterwards. A false result stops execute before any insert. After a success, later
             * executes with an action only refresh _isOK from propCmd; without an action,
             * propagation is skipped.
             */
            @Override
            protected boolean execute() {
                InsertDefaultCommand.CreateObjectTrace.println("ExistUEPanel::execute()");
                boolean inserted = true;
                this.panel.command.seq = new XNode[1];
                try {
                    XNode currentActionXNode = this.panel.command.myModel.getCurrentAction();
                    if (!this._isOK && this.propCmd == null) {
                        this.propCmd = new PropagateEffectivityCmd((VpmApplicationCATlet) this.panel.command.getMasterCATlet());
                    }
                    if (!this._isOK && currentActionXNode != null) {
                        this.propCmd.initialize();
                        InsertDefaultCommand.CreateObjectTrace.println("Executing PUE code current Domain...");
                        String vppCurrent = GetCurrentEnvironment.getCurrentEnvironment();
                        InsertDefaultCommand.CreateObjectTrace.println("Domain Before Call system : " + vppCurrent);
                        this._isOK = this.propCmd.start2(this.panel.command.getXNode());
                        InsertDefaultCommand.CreateObjectTrace.println("Setting Domain again...");
                        SetEnvironment.setEnvironment(vppCurrent);
                        InsertDefaultCommand.CreateObjectTrace.println("Domain after Call : " + vppCurrent);
                        if (!this._isOK) {
                            return false;
                        }
                    } else if (currentActionXNode != null) {
                        InsertDefaultCommand.CreateObjectTrace.println("Bertram");
                        if (this.propCmd != null) {
                            this._isOK = this.propCmd.isOK();
                        }
                    }
                    // addItemInstance2 returns the whole array, replacing the one-element array
                    // allocated above.
                    this.panel.command.seq = this.panel.command.myModel.addItemInstance2(this.panel.command.getXNode(), this.panel.command.resultToAdd, false);
                    if (this.panel.command.seq == null) {
                        InsertDefaultCommand.CreateObjectTrace.println("ExistUEPanel::execute() - seq[0] is null.");
                        this.panel.command.seq = null;
                    } else {
                        if (this.panel.command.getGUI() != null) {
                            this.panel.command.getGUI().setUEXNode(this.panel.command.seq[0]);
                        }
                        // The server call for propagation applies to the first inserted node only.
                        if (this._isOK) {
                            this.propCmd.callServer(this.panel.command.seq[0]);
                        }
                        if (this.instIDComputed && !this.panel.command._isOKButton) {
                            if (UEInsertPanelTrace.getActive()) {
                                UEInsertPanelTrace.println("ExistUEPanel.execute() before calling computeInstanceID.");
                                VpmUtilities.dumpXNode(this.panel.command.getXNode());
                            }
                            // If no ID was read from the attributes, the last ID value that lost
                            // focus seeds the computation; e.g. _vIDString "" and lastFocusLostVID
                            // "P7" compute from "P7".
                            if (this._vIDString.equals("") && !this.lastFocusLostVID.equals("")) {
                                this._vIDString = this.lastFocusLostVID;
                            }
                            this.computedInstID = computeInstanceID(this._vIDString, this.panel.command.getXNode());
                            this._vInstanceID.setValue(this.computedInstID);
                        }
                        this.panel.command.myModel.updateViewSeq(this.panel.command.getXNode(), this.panel.command.seq);
                        // This tab marks the parent node as modified, while the create tab marks
                        // the new node.
                        this.panel.command.myView.setAsModified(this.panel.command.getXNode());
                        this.panel.command.myModel.refreshXNode(this.panel.command.getXNode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.panel.command.seq = null;
                    inserted = false;
                    CATJOptionPane.showMessageDialog(this, e.toString(), "Error", 1);
                }
                // The tree is re-sorted even when the insert failed; execute reports false only
                // when the insert threw.
                if (((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getSortView()) {
                    Class cls = ReuseInsertBOInstanceCommand.instanceClassViewClass == null ? (ReuseInsertBOInstanceCommand.instanceClassViewClass = ReuseInsertBOInstanceCommand.loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : ReuseInsertBOInstanceCommand.instanceClassViewClass;
                    instanceClassView iView = (instanceClassView) ((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getSubView(cls);
                    boolean dir = iView.getSortDirection();
                    iView.sortTree(dir);
                    System.out.println("XYZ--------SORT VIEW FLAG IS " + ((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getSortView().booleanValue());
                    return inserted;
                }
                return inserted;
            }

            /**
             * Applies the same button re-enable rule as the create tab.
             */
            @Override
            public void endExecute() {
                UEInsertPanelTrace.println("CreateUEPanel.endExecute()");
                super.endExecute();
                if (this.instIDComputed && !this.panel.command._isOKButton) {
                    enableButtons(this.ctrlBtns, true);
                }
            }

            /**
             * Results reaching this tab fill it directly, without switching tab.
             */
            @Override
            protected void executeOnExist(Vector xnodes, String ID) {
                this.panel.setExistSelected(xnodes, ID);
            }

            /**
             * Runs only when no initial instance ID exists and the attribute view is present. The
             * part-master list is searched for its ID attribute; if that list is missing, the
             * product-specification list and its spec-ID attribute are used; if both are missing,
             * nothing changes.
             */
            protected void handleComputedInstanceIDInExistingTab() {
                if (this.instanceIDInitialValue == null || this.instanceIDInitialValue.equals("")) {
                    int nbAtt = 0;
                    if (getMyViewAttribut() == null) {
                        return;
                    }
                    objectDescription description = getMyViewAttribut().getDescription();
                    DescribeTable datas = description.getListOfAttributs("ENOVIA_VPMPartMaster");
                    String attributeName = "V_ID";
                    if (datas == null) {
                        datas = description.getListOfAttributs("ENOVIA_VPMProductSpecification");
                        if (datas == null) {
                            return;
                        }
                        attributeName = "V_spec_ID";
                    }
                    Object describeElement = null;
                    Object attr = null;
                    String ID = "";
                    int len = datas.size();
                    // Stops at the first entry with the wanted name and stores its trimmed value;
                    // when none matches, ID stays empty and _vIDString keeps its earlier value.
                    while (true) {
                        if (nbAtt >= len) {
                            break;
                        } else if (!datas.elementAt(nbAtt).getAttribut().attributename.equals(attributeName) || datas.elementAt(nbAtt).getAttribut() == null) {
                            nbAtt++;
                        } else {
                            AttributComponent vInstID = datas.elementAt(nbAtt).getRep();
                            ID = ((String) vInstID.getValue()).trim();
                            this._vIDString = ID;
                            break;
                        }
                    }
                    // Recomputes only when no ID was computed yet or the computed one no longer
                    // begins with the read ID; e.g. computed "A-1" with ID "B" recomputes, with ID
                    // "A" it is kept.
                    if ("".equals(this.computedInstID) || !this.computedInstID.startsWith(this._vIDString)) {
                        XNode xnode = getSelectedXNode();
                        getBrowseXNode();
                        Object tr = null;
                        // The first selected tree cell's node, when present, replaces the panel's
                        // selected node as the parent used for computation.
                        CellTree[] curSelection = ((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
                        CellTree tr2 = curSelection[0];
                        if (tr2 != null) {
                            xnode = tr2.getXNode();
                            VpmUtilities.dumpXNode(xnode);
                        }
                        if (UEInsertPanelTrace.getActive()) {
                            UEInsertPanelTrace.println("ExistUEPanel.handleComputedInstanceIDInExistingTab() before calling computeInstanceID.");
                            VpmUtilities.dumpXNode(xnode);
                        }
                        this.computedInstID = computeInstanceID(ID, xnode);
                    }
                    // Writes the computed ID into the first instance-ID entry of the item-instance
                    // list, marks it computed and keeps its component as _vInstanceID for
                    // checkAttributsValidity; the method returns at that first match.
                    DescribeTable datas2 = description.getListOfAttributs("ENOVIA_VPMItemInstance");
                    Object describeElement2 = null;
                    int len2 = datas2.size();
                    for (int nbAtt2 = 0; nbAtt2 < len2; nbAtt2++) {
                        if (datas2.elementAt(nbAtt2).getAttribut().attributename.equals("V_instance_ID")) {
                            if (datas2.elementAt(nbAtt2).getAttribut() != null) {
                                AttributComponent vInstID2 = datas2.elementAt(nbAtt2).getRep();
                                vInstID2.setValue(this.computedInstID);
                                this.instIDComputed = true;
                                this._vInstanceID = vInstID2;
                                return;
                            }
                            return;
                        }
                    }
                }
            }

            /**
             * After the base panel lists new results, the instance ID is recomputed so it follows
             * the first shown result.
             */
            @Override
            public void addResult(Vector elmts, String cmd, int itemSelected) {
                super.addResult(elmts, cmd, itemSelected);
                handleComputedInstanceIDInExistingTab();
            }

            /**
             * Each selection change in the result list recomputes the instance ID for the newly
             * selected item.
             */
            @Override
            public void valueChanged(ListSelectionEvent e) {
                super.valueChanged(e);
                handleComputedInstanceIDInExistingTab();
            }

            /**
             * Same rule as the create tab: when no initial instance ID exists and the catlet
             * requires one, the instance-ID attribute components are made writable.
             */
            @Override
            protected void checkMandatories() {
                InsertDefaultCommand.CreateObjectTrace.println("ExistUEPanel.checkMandatories()");
                super.checkMandatories();
                if (this.instanceIDInitialValue == null || this.instanceIDInitialValue.equals("")) {
                    this.instIDRequired = ((VpmApplicationCATlet) this.panel.command.getMasterCATlet()).getInstIDMode();
                    if (this.instIDRequired) {
                        DescribeTable datas = getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMItemInstance");
                        Object describeElement = null;
                        int len = datas.size();
                        for (int i = 0; i < len; i++) {
                            if (datas.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {
                                Object attr = null;
                                if (datas.elementAt(i).getAttribut() != null) {
                                    datas.elementAt(i).getRep().setRWLockStatus(false);
                                }
                            }
                        }
                    }
                }
            }


            /**
             * The parent for the existing tab is always the command's node, regardless of the
             * panel's stored xnode.
             */
            protected XNode getParentXNode() {
                return this.panel.command.getXNode();
            }
        }
    }
}
