/*
 * Lets the user choose the action under which a part or document creation is captured in the
 * catlet, then runs that capture. start builds and shows an OK/Cancel dialog with a combobox of
 * the catlet's auto-capture action names and a search button. The search button opens a second,
 * non-modal dialog that finds ENOVIA_AFLBaseAction objects and can add one of them to the list.
 * The field firstxnode carries the chosen action between the event handlers, and pressOk passes it
 * to the catlet. cleanup detaches every listener and drops both dialogs, so a later start builds
 * them again.
 */
package com.lanvebex.vpm.product.catlet.objects;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance listens to its own buttons, combobox, keys and search selection, and
 * actionPerformed tells these events apart by comparing the event source with each component.
 */
public class PartVerCaptureObject implements ActionListener, ListSelectionListener, KeyListener {

    /**
     * Action name saved after the last successful OK; cancel restores it in the catlet. Until one
     * OK succeeds, it holds the catlet's prior action read at construction.
     */
    private String priorActionName;

    /**
     * Its items are XNode names, so a selection is mapped back to an action by matching names in
     * actions.
     */
    private JComboBox actionsList;
    private OKCancelCommandDialog dialog = null;
    private OKCancelCommandDialog searchDialog = null;
    private JButton searchButton;
    private SearchController srchCtrl;
    /**
     * Supplies the actions and the prior action name, runs the captures and serves as the parent
     * of both dialogs.
     */
    private VpmApplicationCATlet c = null;
    /**
     * The action passed to the capture; it stays null until some action name matches.
     */
    private XNode firstxnode = null;
    private Vector actions = null;
    // Component which receives the focus once the dialog is shown
    private Component compNonMandToReceiveFocus;

    /**
     * Chooses between captureDocCreation and capturePartCreation in pressOk.
     */
    private boolean bUseForDocCreation = false;

    /* Creates the object for part creation */
    public PartVerCaptureObject(VpmApplicationCATlet catlet) {
        // The one-argument form captures part creation.
        this(catlet, false);
    }

    public PartVerCaptureObject(VpmApplicationCATlet catlet, boolean _bUseForDocCreation) {
        c = catlet;
        // Read here so that a cancel before any successful OK puts back the catlet's original
        // action.
        priorActionName = catlet.getPriorActionName();
        actions = catlet.getAutoCaptureVector();
        Enumeration aVect = actions.elements();
        // The whole vector is scanned, so if two actions share the prior name the last one wins.
        while (aVect.hasMoreElements()) {
            XNode xn = (XNode) aVect.nextElement();
            if (xn.Name.equals(catlet.getPriorActionName())) {
                firstxnode = xn;
            }
        }
        bUseForDocCreation = _bUseForDocCreation;
    }

    public String getTitle() { return VpmLanguage.VPMProductEditorRB.getString("SetAction"); }

    /**
     * Lays out one row: the label in column 0, the combobox in column 1 taking all extra width,
     * and the search button in column 2. actionsList is created here, so this must run before
     * anything reads it.
     */
    protected JPanel createDialogComponent() {
        JPanel panel = new JPanel(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.ipadx = 2;
        constraints.ipady = 8;
        constraints.insets = insets;
        JLabel actionLabel =
            new JLabel(VpmLanguage.VPMProductEditorRB.getString("ActionName") + ": ");
        panel.add(actionLabel, constraints);

        // Each action is dumped before the combobox is filled; with no actions an empty combobox
        // is still created so the listeners below can attach.
        if (!actions.isEmpty()) {
            // Let's print them
            Enumeration aVect = actions.elements();
            while (aVect.hasMoreElements()) {
                // Should be an XNode
                XNode xn = (XNode) aVect.nextElement();
                VpmUtilities.dumpXNode(xn);
            }
            // Create the actions ComboBox using the Actions.
            createComboBox(actions);
        } else {
            actionsList = new JComboBox();
        }
        // Listen to the list selections   
        actionsList.addActionListener(this);
        actionsList.addKeyListener(this);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(actionsList, constraints);

        // Creation of a button Search
        // On the right on the list
        searchButton = new JButton();
        ImageIcon searchIcon =
            new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/findActions.gif"));
        searchButton.setIcon(searchIcon);
        searchButton.setToolTipText(VpmLanguage.VPMProductEditorRB.getString("SearchActions"));
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        // Resets the vertical padding used for the label and combobox so the button is not padded
        // by 8.
        constraints.ipady = 0;
        panel.add(searchButton, constraints);
        searchButton.addActionListener(this);
        searchButton.setEnabled(true);

        return panel;
    }

    protected void createOkCancelDialog() {
        // getAncestorOfClass returns null when the catlet is not inside a Frame.
        Frame topFrame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);

        dialog = new OKCancelCommandDialog(topFrame, getTitle());
        dialog.OKButton.addActionListener(this);
        dialog.OKButton.setDefaultCapable(true);
        dialog.cancelButton.addActionListener(this);
        // The panel is built before the matching loop below, because that loop reads the combobox
        // it creates.
        dialog.getContentPane().add("Center", createDialogComponent());
        // Test if the actions list is empty and enable the OK button depending on this list
        if (actions.isEmpty()) {
            // The OK button should be disabled.
            dialog.OKButton.setEnabled(false);
        } else {
            if (actionsList == null) {
                System.out.println("actionsList is null");
            }

            Enumeration aVect = actions.elements();
            while (aVect.hasMoreElements()) {
                // Should be an XNode
                XNode xn = (XNode) aVect.nextElement();

                // The combobox starts on its first item, and selecting a prior name that is not in
                // the list leaves it there, so firstxnode then becomes the first action.
                if (xn.Name.equals(actionsList.getSelectedItem())) {
                    firstxnode = xn;
                }
            }
            dialog.OKButton.setEnabled(true);
        }
        dialog.linkToComponent(c);
        dialog.centerDialog();
        dialog.setSize(new Dimension(400, 200));
    }

    /**
     * Handles events from the main dialog while it exists and from the search dialog while it
     * exists; both blocks are checked for every event.
     */
    public void actionPerformed(ActionEvent event) {
        Object eventOriginator = event.getSource();
        if (dialog != null) {
            if (eventOriginator == dialog.OKButton) {
                // pressOk runs first and cleanup follows further down, so the capture happens
                // before the dialog is torn down.
                pressOk();
            }
            if (eventOriginator == dialog.cancelButton) {
                // Restore the previous action
                c.setPriorActionName(priorActionName);
            }
            if (eventOriginator == actionsList) {
                // If no action has the selected name, firstxnode keeps its earlier value.
                String actionSelect = (String) ((JComboBox) event.getSource()).getSelectedItem();
                if (actionSelect != null) {
                    Enumeration aVect = actions.elements();
                    while (aVect.hasMoreElements()) {
                        // Should be an XNode
                        XNode xn = (XNode) aVect.nextElement();

                        if (xn.Name.equals(actionSelect)) {
                            firstxnode = xn;
                        }
                    }
                    if (firstxnode != null) {
                        dialog.OKButton.setEnabled(true);
                    }
                }
            }

            // After OK or cancel everything is released; getDialog builds the dialog again on the
            // next start.
            if (eventOriginator == dialog.OKButton || eventOriginator == dialog.cancelButton) {
                cleanup();
            }

            if (eventOriginator == searchButton) {
                //Create a search dialog
                createSearchDialog();
                // Sends FOCUS_LOST to the component chosen in start, which must already have run.
                FocusEvent fe = new FocusEvent(compNonMandToReceiveFocus, FocusEvent.FOCUS_LOST);
                compNonMandToReceiveFocus.dispatchEvent(fe);
            }
        }

        if (searchDialog != null) {
            if (eventOriginator == searchDialog.OKButton) {
                // The first selected object becomes the action, and its Name is replaced by the
                // name of its first sub-node.
                Vector sel = srchCtrl.getSelection();
                if (sel.size() > 0) {
                    firstxnode = (XNode) sel.firstElement();
                    firstxnode.Name = firstxnode.Nodes[0].Name;
                    if (firstxnode.Name != null) {
                        System.out.println("!!!!!!!!!!!!!!PartVerCaptureObject actionPerformed");
                        // Add the action to the list if it is not there yet
                        // Otherwise, let's select it in the list
                        if (!actions.contains(firstxnode)) {
                            c.setAutoCaptureVector(firstxnode);
                            //Add new Action and Select it in the list
                            actionsList.addItem(firstxnode.Name);
                            actionsList.setSelectedItem(
                                actionsList.getItemAt(actionsList.getItemCount() - 1));
                        } else {
                            // Select the existing action in the list
                            actionsList.setSelectedItem(firstxnode.Name);
                        }
                        // The catlet's prior name changes at once, before any capture; cancel in
                        // the main dialog puts back priorActionName.
                        c.setPriorActionName(firstxnode.Name);
                        dialog.OKButton.setEnabled(true);
                    }
                    // The search dialog is closed but its reference is kept, so cleanup unlinks
                    // and disposes it later.
                    searchDialog.unlinkToComponent(c);
                    searchDialog.closeDialog();
                    searchDialog.setVisible(false);
                    searchDialog.dispose();
                } else {
                    // With an empty selection the search dialog is dropped without changing the
                    // action.
                    searchDialog.unlinkToComponent(c);
                    searchDialog.dispose();
                    searchDialog = null;
                }
            }
            if (searchDialog != null && eventOriginator == searchDialog.cancelButton) {
                searchDialog.unlinkToComponent(c);
                searchDialog.dispose();
                searchDialog = null;
            }
        }
    }
    public void keyTyped(KeyEvent ke) {
    }
    public void keyReleased(KeyEvent ke) {
    }
    /**
     * Escape detaches the OK and cancel listeners and drops the dialog without restoring the prior
     * action name; Enter runs pressOk and disposes the dialog while keeping its reference.
     */
    public void keyPressed(KeyEvent ke) {
        if (dialog != null) {
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dialog.OKButton.removeActionListener(this);
                dialog.cancelButton.removeActionListener(this);
                dialog.dispose();
                dialog = null;
            }
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                pressOk();
                dialog.dispose();
                System.out.println("In the keypressed function and ENTER DETECTED.  ");
            }
        }
    }
    /**
     * A new search controller is created on each call for the current client and server, limited
     * to the ENOVIA_AFLBaseAction type. Its OK button starts disabled until valueChanged sees a
     * selection, and the dialog is non-modal, so the main dialog stays usable.
     */
    protected void createSearchDialog() {
        //Search controller
        srchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());

        String arrayStr[] = { "ENOVIA_AFLBaseAction" };

        srchCtrl.setListOfTypes(arrayStr);
        srchCtrl.addSelectionListener(this);
        //dialog
        searchDialog = new OKCancelCommandDialog(c, VpmLanguage.VPMProductEditorRB.getString("SearchActions"));
        searchDialog.OKButton.addActionListener(this);
        searchDialog.OKButton.setEnabled(false);
        searchDialog.cancelButton.addActionListener(this);

        searchDialog.add("Center", srchCtrl.getGUI());
        searchDialog.linkToComponent(c);
        searchDialog.centerDialog();
        searchDialog.setSize(new Dimension(800, 500));
        searchDialog.setModal(false);
        searchDialog.show();

    }
    /**
     * OK in the search dialog is enabled only while at least one object is selected.
     */
    public void valueChanged(ListSelectionEvent ev) {
        if (srchCtrl.getSelection().size() == 0)
            searchDialog.OKButton.setEnabled(false);
        else
            searchDialog.OKButton.setEnabled(true);
    }

    public void initialize() {
    }

    /**
     * Does nothing when the combobox has no selection or only a blank name. Otherwise firstxnode
     * is captured; if the catlet refuses, that action is deleted from its auto-capture vector. If
     * it succeeds, the name is kept for later cancels and set in the catlet.
     */
    public void pressOk() {

        if (actionsList.getSelectedItem() == null) {
            return;
        }
        if (((String) actionsList.getSelectedItem()).trim().length() <= 0) {
            System.out.println("Should not happen");
            return;
        } else {
            // Capture the creation using the selected action
            boolean bPossible;
            if (bUseForDocCreation) {
                //create document
                bPossible = c.captureDocCreation(firstxnode);
            } else {
                //create part
                bPossible = c.capturePartCreation(firstxnode);
            }
            // false means the creation is not possible with this action
            if (bPossible == false) {
                c.deleteAutoCaptureVector(firstxnode);
            } else {
                priorActionName = firstxnode.Name;
                c.setPriorActionName(priorActionName);
            }

        }
    }
    // Creation of the combobox listing using all the actions
    public void createComboBox(Vector actions) {
        // Get the number of elements in the vector
        String[] items = new String[actions.size()];
        int idx = 0;
        // Browse the vector to extract the action name
        Enumeration aVect = actions.elements();
        while (aVect.hasMoreElements()) {
            // Should be an XNode
            XNode xn = (XNode) aVect.nextElement();
            items[idx] = xn.Name;
            idx++;
        }

        actionsList = new JComboBox(items);
        actionsList.setSelectedItem(c.getPriorActionName());
    }
    /* Creates the dialog associated to this class if not already done */
    public void getDialog() {
        if (dialog == null)
            createOkCancelDialog();
    }

    /**
     * With no actions the search button is the focus target, otherwise the combobox; forceFocus
     * sends it the focus event later.
     */
    public void start() {
        getDialog();
        searchButton.requestFocus();
        dialog.setVisible(true);
        if (actions.isEmpty()) {
            compNonMandToReceiveFocus = searchButton;
        } else {
            compNonMandToReceiveFocus = actionsList;
        }
        forceFocus();

    }
    /**
     * Only hides the dialogs; listeners and references stay, so resume can show them again.
     */
    public void stop() {
        if (dialog != null)
            dialog.setVisible(false);
        if (searchDialog != null)
            searchDialog.setVisible(false);
    }
    /**
     * Every listener added by this object is removed and both dialogs and the search controller
     * are released; fields are set to null so getDialog rebuilds.
     */
    public void cleanup() {
        if (dialog != null) {
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            dialog.unlinkToComponent(c);
            dialog.setVisible(false);
            dialog.removeAll();
            dialog.dispose();
        }
        if (searchDialog != null) {
            searchDialog.unlinkToComponent(c);
            searchDialog.OKButton.removeActionListener(this);
            searchDialog.cancelButton.removeActionListener(this);
            searchDialog.setVisible(false);
            searchDialog.dispose();
        }
        if (actionsList != null) {
            actionsList.removeActionListener(this);
            actionsList.removeKeyListener(this);
            actionsList.removeAll();
        }
        if (searchButton != null) {
            searchButton.removeActionListener(this);
            searchButton.removeAll();
        }
        if (srchCtrl != null) {
            srchCtrl.removeSelectionListener(this);
            srchCtrl.cleanup();
        }
        dialog = null;
        searchButton = null;
        srchCtrl = null;
        actionsList = null;
        searchDialog = null;
    }
    /**
     * Same effect as stop; resume shows again whichever dialogs still exist.
     */
    public void suspend() {
        if (dialog != null)
            dialog.setVisible(false);
        if (searchDialog != null)
            searchDialog.setVisible(false);
    }
    public void resume() {
        if (dialog != null)
            dialog.setVisible(true);
        if (searchDialog != null)
            searchDialog.setVisible(true);
    }
    public boolean isValid() {
        return true;
    }
    /**
     * A background thread waits 250 ms, then sends FOCUS_GAINED only if the target exists and is
     * visible; otherwise it prints a message, and any exception is ignored.
     */
    public void forceFocus() {
        // Give the focus to the component after a short delay
        Runnable r= new Runnable() {
            public void run() {
                try {
                    Thread.sleep(250);
                    if (compNonMandToReceiveFocus != null && compNonMandToReceiveFocus.isVisible()) {
                        FocusEvent fe = new FocusEvent(compNonMandToReceiveFocus,FocusEvent.FOCUS_GAINED);
                        compNonMandToReceiveFocus.dispatchEvent(fe);

                    } else
                        System.out.println("compMandToReceiveFocus and compNonMandToReceiveFocus are null");
                } catch (Exception e) {

                };
            }
        };

        Thread t=new Thread(r);
        t.start();
    }
}
