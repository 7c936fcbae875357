/*
 * Lets the user pick a new lifecycle status for each selected element in a dialog, then applies
 * the chosen transitions through server commands. initialize creates the single BObjectModel in
 * models[0] and registers listeners. start asks that model for each element's transitions, builds
 * one radio-button column per element that has any, and shows the dialog. RadioListener records
 * each pick in listAction, keyed by column title, while listObject maps the same title to its
 * XNode. The OK button applies the picks, and the model reports success or failure to status bar
 * listeners through fireStatusBarEvent. stop tears everything down, and resume rebuilds the state
 * that stop nulled before calling start again.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.StatusBarEvent;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.event.StatusBarSource;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.EventListenerList;

/**
 * This command is in charge of changing the lifecycle status of BOs.
 */
public abstract class ChangeStatusCommand extends Command 
        implements ActionListener, StatusBarSource {

    protected static final String strReference = VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.Reference");
    protected static final String strUsage = VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.Usage");
    protected static final String strWorkPackage = VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.WorkPackage");
    protected static final String tablePartInstance[] = {strReference, strUsage};
    protected static final String tableProductInstance[] = {strUsage};
    /**
     * Maps a column title, which is also each radio button's action command, to the transition
     * chosen in that column, so a later pick in the same column replaces the earlier one; filled
     * by RadioListener, cleared by reset and stop, recreated by resume.
     */
    protected Hashtable listAction = new Hashtable(2);
    /**
     * Maps a column title to the XNode whose transitions that column lists; in work-package mode
     * the extra document column maps to an empty string because no single node owns it.
     */
    protected Hashtable listObject = new Hashtable(2);
    /**
     * One listener instance is shared by every radio button; stop nulls it and resume creates a
     * new one before start rebuilds the buttons.
     */
    protected RadioListener myListener = new RadioListener();
    /**
     * Null until start builds the dialog and again after stop; actionPerformed ignores events
     * while it is null.
     */
    protected OKCancelCommandDialog myView;
    /**
     * Parallel to lstTransition: the button at index i offers the transition name at index i, and
     * RadioListener relies on this pairing to turn a clicked button into a transition.
     */
    protected Vector lstRadioButton;
    protected Vector lstTransition;
    /**
     * When true, start asks for auto-promote transitions and may add a document column, the dialog
     * opens with OK and reset disabled and nothing preselected, and OK sends all picks in one
     * changeStatusForWP call.
     */
    protected boolean WP_ChangeStatus=false;

    /**
     * Holds status bar listeners as class/listener pairs keyed by statusBarListenerClass.
     */
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * One hidden radio button per column, each in that column's ButtonGroup; selecting it
     * deselects the visible buttons of the group, which is how reset clears a column.
     */
    protected Vector invisibleBtns = new Vector();
    
    //reset button 
    protected CATJOvalButton resetBtn = new CATJOvalButton(VpmLanguage.baseWidgetsRB.getString("Button_Reset"));

    protected BObjectModel myPrivateModel;

    /**
     * The builder
     */
    public ChangeStatusCommand() {
        super();
        // Only one model slot is used; every model call casts models[0] to BObjectModel, so
        // initialize must run before start.
        models = new Model[1];
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
     */
    public void initialize() {
        System.out.println("ChangeStatusCommand::initialize() ");
        // The model keeps a reference to this command so that its server calls can fire status bar
        // events through fireStatusBarEvent.
        models[0] = new BObjectModel(this,
                        getMasterCATlet().getClientID(),
                        getMasterCATlet().getServerHost());

        // Paired with removePublisher in stop, and re-added by resume.
        Hookup.getGlobalHookup().addPublisher(this);

        // The master CATlet gets status bar messages only if it implements StatusBarListener;
        // cleanup removes the same registration.
        if(getMasterCATlet() instanceof StatusBarListener) {
                addStatusBarListener((StatusBarListener) getMasterCATlet());
        }
    }

    /**
     * Method cleanup
     *
     */
    public void cleanup() {
        if( getMasterCATlet() instanceof StatusBarListener ) {
                removeStatusBarListener((StatusBarListener) getMasterCATlet());
        }
    }

    /**
     * Retrieves the selected elements
     * @return
     */
    protected abstract XNode[] getSelectedElements();

    /**
     * Titles must be indexed in parallel with getSelectedElements; in work-package mode start also
     * reads the entry at index length for the document column.
     */
    protected abstract String[] getTitles();

    /**
     * Called with a column title; initializePanel uses it to enable that column's buttons, and
     * buildView drops the whole panel when it returns false for every title.
     */
    protected abstract boolean canChangeStatus(String _selectedStatus);

    /**
     * Receives the node returned after a transition, which is null when the server call failed.
     */
    protected abstract void statusChanged(XNode _xNode);

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.catweb.base.catlet.command.Command#start()
     */
    public void start() {
        System.out.println("JFC - ChangeStatusCommand::start() ");
        Object dataNodes[] = null;

        // A null result leads to the plain "Cannot change status" message below and the command is
        // unselected.
        XNode[] xNodeTbTitle = getSelectedElements();
        // lstArray holds one String[] of transitions per column and lstTitle the title of that
        // column at the same index.
        Vector lstArray = new Vector(3);
        Vector lstTitle = new Vector(3);

        try {
            if (xNodeTbTitle!=null) {
                if (WP_ChangeStatus) {
                    
                    // Holds the document transitions; each element that returns a non-null second
                    // list overwrites it, so the last such list wins.
                    String[]  transitionsDR=null;
                    for (int i = 0; i < xNodeTbTitle.length; i++) {
                        // ret[0] holds the element's own transitions and ret[1] the document ones,
                        // filled only for ENOVIA_VPMPartVersion nodes; an element with no
                        // transitions gets no column, while i still picks its matching title.
                        String[][] ret =((BObjectModel) models[0]).getTransitionsForAutoPromote(xNodeTbTitle[i]);
                        if (ret[0] != null && ret[0].length > 0) {
                            lstArray.addElement(ret[0]);
                            listObject.put(getTitles()[i], xNodeTbTitle[i]);
                            lstTitle.addElement(getTitles()[i]);
                        }
                        if (ret[1] != null ){
                            transitionsDR=ret[1];
                        }    
                    }
                    // Adds one column for document transitions under the title at index
                    // xNodeTbTitle.length. For example, with titles [A, B, C] where only the first
                    // element has transitions and it returns document transitions, the columns are
                    // A and C.
                    if (transitionsDR!=null && transitionsDR.length>0){
                        lstArray.addElement(transitionsDR);
                        listObject.put(getTitles()[xNodeTbTitle.length],"");
                        lstTitle.addElement(getTitles()[xNodeTbTitle.length]);
                    }
                }else {    
                    for (int i = 0; i < xNodeTbTitle.length; i++) {
                        // getTransitions returns null after a server failure or exception, so such
                        // elements are skipped.
                        String[] ret = ((BObjectModel) models[0]).getTransitions(xNodeTbTitle[i]);
                        if (ret != null && ret.length > 0) {
                            lstArray.addElement(ret);
                            listObject.put(getTitles()[i], xNodeTbTitle[i]);
                            lstTitle.addElement(getTitles()[i]);
                        }
                    }
                }    
                // If no element produced a column, the user sees NO_TRANSITIONS and the command is
                // unselected.
                if (lstArray.size() > 0) {
                    lstRadioButton = new Vector(10);
                    // Both vectors are rebuilt on each start; initializePanel appends to them as
                    // it creates buttons.
                    lstTransition = new Vector(10);
                    String tabTitle[] = new String[listObject.size()];

                    for (int i = 0; i < lstTitle.size(); i++) {
                        tabTitle[i] = (String) lstTitle.elementAt(i);
                    }
                    // buildView returns null when canChangeStatus rejects every column, which
                    // falls into the NO_TRANSITIONS branch below.
                    JPanel myDataGrapPanel = buildView(tabTitle, lstArray);

                    if (myDataGrapPanel != null) {

                        // The dialog title uses the first selected element's Name even when that
                        // element produced no column.
                        myView = new OKCancelCommandDialog((Component) getMasterCATlet(),
                                        VpmInstanceLanguage.getWidgetsString("StatusPanel_Title") +
                                        " " + xNodeTbTitle[0].Name);

                        myView.getContentPane().add("Center", myDataGrapPanel);

                        //add resetButton after OK
                        resetBtn.addActionListener(this);
                        // The reset button sits after OK in the south panel, and both buttons
                        // route clicks to actionPerformed below.
                        myView.addToSouthPanelAfterComponent((Component)resetBtn, myView.OKButton);

                        myView.linkToComponent(getMasterCATlet());
                        myView.setSize(new Dimension(400, 500));
                        myView.centerDialog();
                        
                       //  check to make sure we are not in a script, if we are then 
                       //  this dialog has to be non modal, else if not in script mode, modal true.
                        
                       if ( System.getProperty("Script")!=null) {
                                System.out.println("we are in a script, set the refresh dialog to non modal");

                                myView.setModal(false);
                       } else {
                                myView.setModal(true);    
                       }

                        myView.stopCommandOnClose(this);
                        // In the default mode initializePanel has already preselected the first
                        // transition of each column, but RadioListener could not enable OK because
                        // myView was still null then, so OK is enabled here.
                        myView.OKButton.addActionListener(this);

                        if (WP_ChangeStatus) {
                            // LCS work package , disable OK button and reset Button,enable more inputs
                            // disable the OK button by default
                            myView.OKButton.setEnabled(false);
                            //disable reset button
                            resetBtn.setEnabled(false);
                        } else {
                            //enable the OK button
                            myView.OKButton.setEnabled(true);
                        }
                        // With the modal setting this call blocks until the dialog is hidden; in
                        // script mode it returns at once.
                        myView.show();
                    } else {
                        CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMInstanceEditorRB.getString("NO_TRANSITIONS"));
                        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                    }
                } else {
                    CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMInstanceEditorRB.getString("NO_TRANSITIONS"));
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                }
            } else {
                CommonSupport.sendNonAckMessage(0, "Cannot change status");
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        } catch (GetTransitionsFailedException e) {
            getMasterCATlet().displayStatusBarMessage(e.getMessage());
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }
    /**
     * Method getChangeStatusDiaPanel.
     * @return OKCancelCommandDialog
     */
    public OKCancelCommandDialog getChangeStatusDiaPanel(){
    	return myView;
    }
    /**
     * Method getRadioButtonList.
     * @return Vector
     */
    public Vector getRadioButtonList(){
    	// Null before start and after stop.
    	return lstRadioButton;
    }
    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (myView != null) {
            if (e.getSource() == myView.OKButton) {
                // The dialog is hidden before the server calls run.
                myView.setVisible(false);

                // Set when the work-package branch handles OK, so that the per-column loop below
                // is skipped.
                boolean alreadyProcessed = false;

                //If DR autopromot:
                if(WP_ChangeStatus)
                {
                    // The combined work-package call runs only if a reference or work-package
                    // transition was picked; with only a usage pick, OK falls through to the
                    // per-column loop.
                    String newStatusToDocument =(String)listAction.get(strWorkPackage);
                    String newStatusToReference =(String)listAction.get(strReference);

                    if ((newStatusToReference != null) || (newStatusToDocument != null))
                    {
                        alreadyProcessed = true;
                        // Slot 0 holds the reference transition, slot 1 the usage transition and
                        // slot 2 the work-package document transition, in the order
                        // applyTransitionForWP sends them as Transition_PV, Transition_II and
                        // Transition_DR; unpicked slots stay null.
                        String newStatusTableForDr[] = new String[3];
                        Enumeration e2 = listAction.keys();
                        String key = null;
                        XNode currentXNode = null;
                        while (e2.hasMoreElements()) {
                            key = (String) e2.nextElement();
                            String transition = (String) listAction.get(key);
                            if (key.equals(strReference) ) {
                                newStatusTableForDr[0] = transition;
                            }else if (key.equals(strUsage)) {
                                newStatusTableForDr[1] = transition;
                            }

                            if (!key.equals(strWorkPackage))
                            {
                                XNode keyXNode = (XNode) listObject.get(key);
                                // A part-version node is taken only if nothing was chosen yet,
                                // while a VPMBOPartInstance node always replaces it, so the
                                // instance wins whatever order the Hashtable enumerates. For
                                // example, with Reference on a part version and Usage on an
                                // instance, the instance is sent.
                                if( keyXNode.Type.equals("ENOVIA_VPMPartVersion") && (currentXNode==null) ) {
                                        currentXNode=keyXNode;
                                }else if(keyXNode.Type.equals("VPMBOPartInstance")) {
                                        currentXNode=keyXNode;
                                }

                            }else {
                                newStatusTableForDr[2] = transition;
                            }

                        }

                      //  If Instance is not defined get the reference
                        if (currentXNode==null) {
                                if (listObject.get(strReference)!=null) {
                                    currentXNode=(XNode)listObject.get(strReference);
                                    }
                                else {
                                    currentXNode=getSelectedElements()[0];
                                }
                        }
                         XNode[] newXNodes = changeStatusForWP(currentXNode, newStatusTableForDr);
                         if(newXNodes!=null){
                             System.out.println("newXNodes is not null");
                             // Only slots 0 and 1 are reported to statusChanged, and only when a
                             // transition was picked for them, which matches the slots
                             // applyTransitionForWP fills; the document result in slot 2 is not
                             // reported.
                             for (int i = 0; i < newStatusTableForDr.length - 1; i++) {
                                 if (newStatusTableForDr[i] != null) {
                                     statusChanged(newXNodes[i]);
                                 }
                             }
                         }
                    }
                }

                System.out.println("alreadyProcessed = " + alreadyProcessed);

                if(!alreadyProcessed)
                {
                    // One applyTransition call per column with a pick; keys with no mapped node
                    // are skipped.
                    Enumeration e2 = listAction.keys();
                    while (e2.hasMoreElements()) {
                        String key = (String) e2.nextElement();
                        String transition = (String) listAction.get(key);
                        XNode currentXNode = (XNode) listObject.get(key);
    
                        if (currentXNode != null) {
                            statusChanged(changeStatus(currentXNode, transition));
                        }
                    }
                }
                // The command is unselected after OK in both paths.
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            } else if(e.getSource() == resetBtn) {
            	// reset all buttons to invisible
                int numEvents = invisibleBtns.size();
                // Selecting each column's hidden button deselects its visible one; OK and reset
                // are then disabled and the picks dropped, so a new pick is needed before OK.
                for(int i=0;i<numEvents;i++) {
                        JRadioButton _btn = (JRadioButton)invisibleBtns.elementAt(i);
                        _btn.setSelected(true);
                }
                myView.OKButton.setEnabled(false);
                resetBtn.setEnabled(false);
                listAction.clear();
            }
            else {
                // Clicks from any other source end the command without applying anything.
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        }
    }

    /**
     * Changes status for the specified element
     * @param _xNode
     * @param _newStatus
     * @return
     */
    protected XNode changeStatus(XNode _xNode, String _newStatus) {
        // Returns null when the server refuses the transition or the call throws.
        return ((BObjectModel) models[0]).applyTransition(_xNode, _newStatus);
    }

    
    protected XNode[] changeStatusForWP(XNode mainXNodeInstance, String[] newStatusTable) {
        // Returns three slots ordered reference, usage, document, with null for slots whose
        // transition was not requested or when the call failed.
        XNode newXNode[] = ((BObjectModel) models[0]).applyTransitionForWP(mainXNodeInstance, newStatusTable);    
        return newXNode;
    }    
    /**
     * Method buildView.
     * @param _tableInstances String[]
     * @param _lstArray Vector
     * @return JPanel
     */
    private JPanel buildView(String _tableInstances[], Vector _lstArray) {
        JPanel mainPanel = new JPanel();
        // Columns are stacked vertically, and _lstArray element i holds the transitions for title
        // i.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        int num = _tableInstances.length;
        // Despite the name, this stays true only while canChangeStatus is false for every title
        // seen so far and stays false once one title passes. For example, titles A and B answering
        // false then true leave it false, and the panel is kept.
        boolean canChangeStatusAtLeastOneInstance = true;
        for (int i = 0; i < num; i++) {
            String titleInstances = _tableInstances[i];
            // Every column is built, and its buttons added to lstRadioButton, even if the panel is
            // later dropped.
            mainPanel.add(initializePanel(titleInstances, (String[]) _lstArray.elementAt(i)));
            if (canChangeStatusAtLeastOneInstance == true) {
                canChangeStatusAtLeastOneInstance = !canChangeStatus(titleInstances);
            }
        }
        if (canChangeStatusAtLeastOneInstance) {
            mainPanel = null;
        }
        return mainPanel;
    }

    /**
     * Method initializePanel.
     * @param _label String
     * @param _datas String[]
     * @return JScrollPane
     */
    protected JScrollPane initializePanel(String _label, String[] _datas) {
        int num = _datas.length;
        ButtonGroup grp = new ButtonGroup();
           
        System.out.println("LCS adding invisible button");
        // The hidden button is grouped with the visible ones so that reset can clear the group by
        // selecting it.
        JRadioButton invisBtn = new JRadioButton();
        invisBtn.setVisible(false);
        invisibleBtns.addElement(invisBtn);
        grp.add(invisBtn);
        JPanel dataPanel = new JPanel();
        dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
        // Enabling is decided per column: either all of its buttons are usable or none are.
        boolean enabled = canChangeStatus(_label);
        String _buttonLabel = "";
        int visibleBtnCounter=0;
        for (int i = 0; i < num; i++) {
            try {
                // The label comes from the resource key transition + ".MenuItem", and the raw
                // transition name is used when the key is missing.
                _buttonLabel = VpmLanguage.VPMInstanceEditorRB.getString(_datas[i] + ".MenuItem");
            } catch (MissingResourceException MRException) {
                System.out.println("Warninig, ChangeStatusCommand::initializePanel() MissingReourceBundle");
                System.out.println(_datas[i]+".MenuItem");
                _buttonLabel = _datas[i];
            }
            JRadioButton checkBox = new JRadioButton(_buttonLabel);
            // Both vectors grow together here, keeping button index and transition index equal.
            lstRadioButton.addElement(checkBox);
            lstTransition.addElement(_datas[i]);
            checkBox.setEnabled(enabled);
            // The column title becomes the action command, so RadioListener keys listAction by
            // column and keeps one pick per column.
            checkBox.setActionCommand(_label);
            checkBox.addActionListener(myListener);
            grp.add(checkBox);

            // A new JRadioButton is visible, so only i == 0 matches; the else branch then
            // increments the counter, which lags i by one and never matches again. With three
            // transitions, only the first is preselected and the counter ends at 2.
            if ( i==visibleBtnCounter && checkBox.isVisible() ) {
                System.out.println("LCS status button is visible is "+checkBox.isVisible());
                if ( ! WP_ChangeStatus)    // Don't preselect a button in work package mode.
                {
                    checkBox.setSelected(true);
                    // doClick notifies RadioListener, which records this transition in listAction
                    // as the column's default pick.
                    checkBox.doClick();
                }
            }
            else {
                System.out.println("LCS button not visible");
                visibleBtnCounter++;
            }
            dataPanel.add(checkBox);
        }
        JScrollPane scrollPanel = new JScrollPane(dataPanel);
        // Each column scrolls within a 250x100 preferred area and shows its title in a centred
        // column header.
        scrollPanel.setPreferredSize(new Dimension(250, 100));

        JViewport vp = new JViewport();
        vp.add(new JLabel(_label, JLabel.CENTER));
        scrollPanel.setColumnHeader(vp);

        return scrollPanel;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
     */
    public void stop() {
        if (myView != null) {
            // Listeners are removed and the dialog is unlinked and disposed before the reference
            // is dropped, so later events from it are ignored.
            myView.transferFocus();
            myView.OKButton.removeActionListener(this);
            resetBtn.removeActionListener(this);
            myView.unlinkToComponent(getMasterCATlet());
            myView.dispose();
            myView = null;
        }
        // The maps are cleared and then nulled; resume must recreate them before start, which
        // writes to listObject and registers myListener on new buttons.
        listAction.clear();
        listObject.clear();
        if (lstRadioButton != null) {
            int num = lstRadioButton.size();
            for (int i = 0; i < num; i++) {
                ((JRadioButton) lstRadioButton.elementAt(i)).removeActionListener(this.myListener);
            }
            lstRadioButton.removeAllElements();
            lstRadioButton = null;
        }
        myListener = null;
        listAction = null;
        listObject = null;
        lstTransition = null;
        // Paired with addPublisher in initialize and resume.
        Hookup.getGlobalHookup().removePublisher(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
     */
    public void suspend() {
        // Suspending is a full teardown, so picks are lost and resume rebuilds the dialog from
        // scratch.
        stop();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
     */
    public void resume() {
        // Recreates exactly the objects that stop nulled, before start uses them.
        myListener = new RadioListener();
        listAction = new Hashtable(2);
        listObject = new Hashtable(2);
        Hookup.getGlobalHookup().addPublisher(this);
        start();
    }

    /**
     * Cette classe sert a etre listener de TOUS les radio bouton.
     */
    class RadioListener implements ActionListener {
        /**
         * Builder
         */
    public RadioListener() {
        super();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
            // Finds the clicked button by identity; its index picks the transition from
            // lstTransition.
            JRadioButton sourceOfEvent = (JRadioButton)e.getSource();
            int num = -1;
            int numEvents = lstRadioButton.size();
            for (int i = 0; (i < numEvents) && (num == -1); i++)
                if ((JRadioButton) lstRadioButton.elementAt(i) == sourceOfEvent)
                    num = i;
            if (num >= 0) {
                // Keyed by the column title, so a new pick in a column replaces the old one.
                listAction.put(e.getActionCommand(), lstTransition.elementAt(num));
                // myView is still null during the preselection in initializePanel, so enabling OK
                // and reset happens only for clicks made once the dialog exists.
                if( (myView != null) ) {
                        myView.OKButton.setEnabled(true);
                        resetBtn.setEnabled(true);
                }
            } else
                listAction.put(e.getActionCommand(), ((JRadioButton) e.getSource()).getText());
        }
    }

    /**
     * Classe model.
     *
     */
    static class BObjectModel extends VpmModel {
        /**
         * Reference sur le command appelant.
         */
        private final ChangeStatusCommand myCommand;

        /**
         * 
         * @param _command
         * @param _clientID
         * @param _serverHost
         */
        BObjectModel(ChangeStatusCommand _command, String _clientID, String _serverHost) {
            super(_clientID, _serverHost);
            // Kept so the model's server calls can fire status bar events through the command's
            // listeners.
            myCommand = _command;
        }

        /**
         * Get the transitions for the specified element
         * @param _xNode
         * @return
         */
        public String[] getTransitions(XNode _xNode) {
            String[] result = null;
            CommonSupport.showWaitingCursor();
            try {
                // The node is converted by convertDocFileToDocRevision before being sent as
                // Param0.
                ENOVIAppCommand com = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
                XNode newXNode=VpmUtilities.convertDocFileToDocRevision(_xNode);
                com.setXNodeParameter("Param0", newXNode);
                if (com.execute()) {
                    CATStringList list = com.getStringListResult("Result");
                    if (list != null) {
                        // CATStringList is read from index 1, written to index i - 1. For example,
                        // a list of size 2 gives result[0] = get(1) and result[1] = get(2).
                        result = new String[list.size()];
                        for (int i = 1; i <= list.size(); i++)
                            result[i - 1] = (String) list.get(i);
                    }
                } else {
                    // On a failed command the server messages are shown and null is returned;
                    // exceptions are printed and also return null.
                    VpmUtilities.displayVPMErrorDialog(com.getMessages());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
            return result;
        }

        /**
         * Apply a transition on the specified element
         * @param _xNode
         * @param _transition
         * @return
         */
        public XNode applyTransition(XNode _xNode, String _transition) {
            XNode result = null;
            CommonSupport.showWaitingCursor();
            try {
                ENOVIAppCommand com = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
                // The same document conversion as getTransitions is applied before the transition
                // is sent.
                XNode newXNode=VpmUtilities.convertDocFileToDocRevision(_xNode);
                com.setXNodeParameter("Param0", newXNode );
                com.setParameter("Param1", _transition);
                // On success the updated node is returned and a success message goes to the status
                // bar; on failure a failure message is fired, the error dialog shown and null
                // returned.
                if (com.execute()) {
                    result = com.getXNodeResult("Result");
                    String message = VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusSuccessful");
                    StatusBarEvent sbEvt = new StatusBarEvent(this, message);
                    myCommand.fireStatusBarEvent(sbEvt);
                } else {
                    String message = VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed");
                    StatusBarEvent sbEvt = new StatusBarEvent(this, message);
                    myCommand.fireStatusBarEvent(sbEvt);
                    VpmUtilities.displayVPMErrorDialog(com.getMessages());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonSupport.hideWaitingCursor();
            return result;
        }

        /**
         * Method getTransitionsForAutoPromote.
         * @param _xNode
         * @return String[][]
         */
        public String[][] getTransitionsForAutoPromote(XNode _xNode) {

            // The outer array always exists; slot 0 is the element's transitions and slot 1 the
            // document transitions, and either stays null when no list came back.
            String[][] result = new String[2][];

            CommonSupport.showWaitingCursor();
            try {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
                command.setXNodeParameter("Param0", _xNode);
                // Only part-version nodes send WP_DOC=true and read the second list "Result1".
                if( "ENOVIA_VPMPartVersion".equals(_xNode.Type))
                command.setParameter("WP_DOC", true);
                if (command.execute()) {
                    
                    CATStringList lstTransitionVersion=null;
                    CATStringList lstTransitionDocument = command.getStringListResult("Result");
                    if( "ENOVIA_VPMPartVersion".equals(_xNode.Type))
                        lstTransitionVersion = command.getStringListResult("Result1");

                    if (lstTransitionDocument != null) {
                        result[0] = new String[lstTransitionDocument.size()];
                        for (int i = 1; i <= lstTransitionDocument.size(); i++)
                            result[0][i - 1] = (String) lstTransitionDocument.get(i);
                    }
                    if (lstTransitionVersion!=null) {
                        result[1] = new String[lstTransitionVersion.size()];
                        for (int i = 1; i <= lstTransitionVersion.size(); i++) {
                                result[1][i - 1] = (String) lstTransitionVersion.get(i);
                        }
                    }
                }    
                else
                {
                    // A failed command shows the server messages and then throws, so start can
                    // show the formatted message in the status bar.
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    String statuBarMsg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), VpmLanguage.VPMInstanceEditorRB.getString("command_status"));
                    throw new GetTransitionsFailedException(statuBarMsg);
                }

            } catch (GetTransitionsFailedException e) {
                // The exception is rethrown so it escapes the generic catch below, which would
                // otherwise swallow it and return a partly filled result.
                throw new GetTransitionsFailedException(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The waiting cursor is hidden on every exit, including the throw.
                CommonSupport.hideWaitingCursor();
            }
            return result;
        }    
        /**
         *  LCS work package status change
         * @param _xNode
         * @param transitionStatuses
         * @return
         */
        public XNode[] applyTransitionForWP(XNode _xNode, String[] transitionStatuses) {
            System.out.println("applyTransition with SIDL");
            XNode result[] = new XNode[3];
            
            CommonSupport.showWaitingCursor();
            try {
                ENOVIAppCommand com = ENOVAppCommandFactory.createCommand("VDPChangeStatusOfWorkPackage");

                // The target is the last Node of the XNode, sent as a type/UUID key; an empty
                // Nodes array raises an exception that the catch below prints, leaving all three
                // results null.
                Node[] _xnodes=_xNode.Nodes;
                Node _xNodeUUID= _xnodes[_xnodes.length-1];
                com.setBObjectKeyParameter("UUIDSelected", new  BObjectKey(_xNodeUUID.Type, _xNodeUUID.UUID));



                // Null entries are passed as they are, one parameter per slot.
                com.setParameter("Transition_PV", transitionStatuses[0]);
                com.setParameter("Transition_II", transitionStatuses[1]);
                com.setParameter("Transition_DR", transitionStatuses[2]);

                System.out.println("transitionsStatuses[0] = " + transitionStatuses[0]);
                System.out.println("transitionsStatuses[1] = " + transitionStatuses[1]);
                System.out.println("transitionsStatuses[2] = " + transitionStatuses[2]);

                // A result node is fetched only for slots that had a transition.
                if (com.execute()) {
                    if( transitionStatuses[0]!=null){
                        result[0] = com.getXNodeResult("NewStatusofReference");
                    }
                    if( transitionStatuses[1]!=null){
                        result[1] = com.getXNodeResult("NewStatusofInstance");
                    }
                    if( transitionStatuses[2]!=null){
                        result[2] = com.getXNodeResult("NewStatusofDocument");
                    }
                    String message = VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusSuccessful");
                    StatusBarEvent sbEvt = new StatusBarEvent(this, message);
                    myCommand.fireStatusBarEvent(sbEvt);

                    // check the result value

                    int resultInt = com.getIntResult("result");
                    System.out.println("result value from server = " + resultInt);

                    // A positive server result also shows the server messages, although the
                    // success message has already been fired.
                    if (resultInt > 0) {
                        VpmUtilities.displayVPMErrorDialog(com.getMessages());
                    }


                } else {
                    String message = VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed");
                    StatusBarEvent sbEvt = new StatusBarEvent(this, message);
                    myCommand.fireStatusBarEvent(sbEvt);
                    VpmUtilities.displayVPMErrorDialog(com.getMessages());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                    CommonSupport.hideWaitingCursor();    
            }
            return result;
        }
    }

    /**
     * Method addStatusBarListener.
     * @param _listener StatusBarListener
     */
    public void addStatusBarListener(StatusBarListener _listener) {
        // The listener class is resolved by name once and cached in statusBarListenerClass; the
        // same lookup is used in remove and fire so the keys match.
        listenerList.add(statusBarListenerClass== null ? (statusBarListenerClass = classForName("com.lanvebex.vpm.event.StatusBarListener")): statusBarListenerClass, _listener);
    }

    /**
     * Method removeStatusBarListener.
     * @param _listener StatusBarListener
     */
    public void removeStatusBarListener(StatusBarListener _listener) {
        listenerList.remove(statusBarListenerClass== null ? (statusBarListenerClass = classForName("com.lanvebex.vpm.event.StatusBarListener")): statusBarListenerClass, _listener);
    }

    /**
     * Method fireStatusBarEvent.
     * @param _evt StatusBarEvent
     */
    public void fireStatusBarEvent(StatusBarEvent _evt) {
        Object[] listeners = listenerList.getListenerList();

        // The list holds class/listener pairs, walked from the last pair back, so the most
        // recently added listener is told first. With two listeners the array has length 4 and i
        // takes 2, then 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (statusBarListenerClass== null ? (statusBarListenerClass = classForName("com.lanvebex.vpm.event.StatusBarListener")): statusBarListenerClass)) {
                ((StatusBarListener) listeners[i + 1]).statusBarPerformed(_evt);
            }
        }
    }

	static Class statusBarListenerClass;
	/**
	 * A missing class is turned into NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	static Class classForName(String p0){try{return Class.forName(p0);}catch(java.lang.ClassNotFoundException e){throw new java.lang.NoClassDefFoundError(e.getMessage());}}
	
}
