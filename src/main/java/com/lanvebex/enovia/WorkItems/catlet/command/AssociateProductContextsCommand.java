/*
 * Lets the user view and edit the contexts attached to an action node of the work-item tree, then
 * write them back through the model. doCommand finds the action node from the current tree node
 * and asks WIModel for its context XNode. It builds one WICVContext per pair of entries and shows
 * them in a ContextCVView inside an OK/Cancel dialog, or shows a message when there are none.
 * actionPerformed handles the dialog buttons and the view's launch menu item. propertyChange opens
 * a search dialog when the view reports "Choose Context". Both handlers read the catlet, wimodel
 * and actionNode fields that doCommand sets, so doCommand must run first.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WICVContext;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.ContextCVView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class AssociateProductContextsCommand extends WICommand implements PropertyChangeListener, ActionListener {

    private Trace WITrace = Trace.getInstance("ActionTrace");
    private ContextCVView contextCVView;
    /**
     * Object type that the search dialog opened in propertyChange is limited to.
     */
    private final String context_string = "ENOVIA_VPMContext";

    /**
     * Main dialog; actionPerformed ignores every event while this is still null, that is, before
     * doCommand has shown it.
     */
    protected OKCancelCommandDialog contextDialog = null;
    /**
     * Search dialog; its OK handler disposes it and sets this back to null.
     */
    protected OKCancelCommandDialog _qdialog = null;
    protected SearchController srchCtrl = null;

    /**
     * Set by doCommand and read later by actionPerformed, propertyChange and the search dialog's
     * OK handler.
     */
    WICATlet catlet = null;
    WIModel wimodel = null;
    WITreeNode currentNode = null;
    WITreeNode actionNode = null;

    public void doCommand() {
        WITrace.println("++++++++++  CreateAssociatedProductCommand:  doCommand  ++++++++++", 5);
        catlet = (WICATlet) getMasterCATlet();
        wimodel = (WIModel) catlet.getModel();
        WITreeSubModel treeSubModel = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        currentNode = treeSubModel.getCurrentNode();
        // An associated product node maps to its grandparent and the WI_ASSO_PROD_ROOT node to its
        // parent. Any other node is used as the action node itself.
        if (currentNode.getType().equals("ENOVIA_AFLAssociatedProduct")) {
            actionNode = (WITreeNode) currentNode.getParent().getParent();
        } else if ((currentNode.getType()).equals("WI_ASSO_PROD_ROOT")) {
            actionNode = (WITreeNode) currentNode.getParent();
        } else
            actionNode = currentNode;

        // getContext takes an array of handles, so a one-element array is passed and only xNode[0]
        // is used below.
        WITreeNode handlearr[] = new WITreeNode[1];
        handlearr[0] = actionNode;
        XNode[] xNode = wimodel.getContext(handlearr);
        WITrace.println(
                "\n\nXNode having CV and Context Info");
        WITrace.println(
                  "================================");
        Utilities.DumpXnodeSeq(xNode, "XNode having CV and Context Info");

        // Each context uses two entries of Nodes; integer division drops an odd trailing entry.
        // For example, 5 entries give 2 contexts, built at j = 1 and j = 3, and 1 entry gives 0
        // contexts.
        WICVContext[] wiContext = new WICVContext[xNode[0].Nodes.length / 2];

        for (int i = 0, j = 1; i < wiContext.length; i++, j = j + 2)
            wiContext[i] = new WICVContext(xNode[0], j, actionNode.getNode());

        // With no contexts, only an information message appears: no dialog is created and
        // contextDialog stays null.
        if ( wiContext.length == 0 )
        {
            String message = EnoviaLanguage.WorkItemsRB.getString("msg_no_cv");
            CATJOvalButtonPane.showMessageDialog((JCATlet) getMasterCATlet(), message, EnoviaLanguage.WorkItemsRB.getString("str_context"),
                    JOptionPane.INFORMATION_MESSAGE);	
        }
        else
        {
            // The table is stored in the model before the view is built from that model. The view
            // then reports "Choose Context" to propertyChange and its launch item to
            // actionPerformed.
            wimodel.setContextCVTable(wiContext);
            contextCVView = new ContextCVView(wimodel);
            contextCVView.addPropertyChangeListener(this);
            contextCVView.launchMenuItem.addActionListener(this);
            contextCVView.setContextModel(wimodel.getContextModel());
            // This localized title is what actionPerformed compares against to recognise an OK
            // press on this dialog.
            contextDialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), EnoviaLanguage.WorkItemsRB.getString("msg_context"));
            contextDialog.OKButton.addActionListener(this);
            contextDialog.cancelButton.addActionListener(this);
            contextDialog.getContentPane().add("Center", contextCVView.getGUI());
            // relocate the dialog
            contextDialog.linkToComponent(this);
            contextDialog.centerDialog();
            contextDialog.setSize(new java.awt.Dimension(400, 300));
            contextDialog.show();
        }
    }


    public boolean isDeletable() {
        return false;
    }

    /**
     * closeDialog starts true, so the cancel button closes the dialog without writing anything. OK
     * writes the context info and then closes. The open-context menu item never closes it.
     */
    public void actionPerformed(ActionEvent e) {
        if (contextDialog != null) {
            int chRts = -1;
            boolean closeDialog = true;
            if (e.getSource() == contextDialog.OKButton) {
                closeDialog = true;
                // Writing happens only when the dialog still carries the msg_context title given
                // in doCommand.
                if (contextDialog.getTitle().equals(EnoviaLanguage.WorkItemsRB.getString("msg_context"))) {
                    CommonSupport.showWaitingCursor();
                    contextDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // The wait cursor is shown on both the application and the dialog while the
                    // model writes its context info.
                    wimodel.writeContextInfo();
                    CommonSupport.hideWaitingCursor();
                    contextDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }

            // The menu item is recognised by its localized openContext text, not by object
            // identity.
            if ((e.getSource() instanceof JMenuItem) && (((JMenuItem) e.getSource()).getText().equals(EnoviaLanguage.WorkItemsRB.getString("openContext")))) {
                closeDialog = false;
                int row = contextCVView.table.getSelectedRow();
                // getSelectedRow gives -1 when nothing is selected, so with no selection, or a row
                // beyond the model's count, nothing is launched.
                if ((row >= 0) && (row < wimodel.getContextModel().getRowCount())) {
                    System.out.println("RHR - ContextName = " + wimodel.getContextName(row));
                    // A name that is blank after trimming gets an information message instead of a
                    // launch.
                    if (wimodel.getContextName(row).trim().equals("")) {
                        String message = EnoviaLanguage.WorkItemsRB.getString("msg_context_empty");
                        CATJOvalButtonPane.showMessageDialog((JCATlet) getMasterCATlet(), message, EnoviaLanguage.WorkItemsRB.getString("str_context"),
                                JOptionPane.INFORMATION_MESSAGE);	
                        closeDialog = false;
                    } else {
                        // The context is opened by the UUID stored for that row, together with the
                        // action node that doCommand resolved.
                        byte[] uuid = wimodel.getContextUUID(row);
                        catlet.launchContext(uuid, actionNode);
                    }
                } else
                    closeDialog = false;
            }
            // Undoes the listener registrations and component link made in doCommand before the
            // dialog is disposed.
            if (closeDialog) {
                contextDialog.OKButton.removeActionListener(this);
                contextDialog.cancelButton.removeActionListener(this);
                contextDialog.unlinkToComponent(this);
                contextDialog.dispose();
            }
        }
    }

    /**
     * Only "Choose Context" events from a ContextCVView are handled; every other property change
     * is ignored.
     */
    public void propertyChange(PropertyChangeEvent pe) {
        if ((pe.getPropertyName().equals("Choose Context")) &&
                pe.getSource() instanceof ContextCVView) {
            // A new SearchController is created for each request, bound to the catlet's client ID
            // and server host and limited to one object type.
            srchCtrl = new SearchController(catlet.getClientID(), catlet.getServerHost());

            String[] listOfTypes={context_string};
            srchCtrl.setListOfTypes(listOfTypes);
            srchCtrl.setCurrentObjectType(listOfTypes[0]);


            _qdialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), EnoviaLanguage.WorkItemsRB.getString("msg_choose_context"));
            // On OK, the first selected XNode becomes the context of the view's current row, and
            // an empty selection leaves the row unchanged. The dialog is then disposed.
            _qdialog.OKButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if ((_qdialog != null) && (e.getSource() == _qdialog.OKButton) &&
                                (_qdialog.getTitle().equals(EnoviaLanguage.WorkItemsRB.getString("msg_choose_context")))) {
                            CommonSupport.showWaitingCursor();
                            _qdialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                            Vector<?> vSelection = srchCtrl.getSelection();
                            if (vSelection.size() > 0) {
                                XNode xNode = ((XNode) vSelection.elementAt(0));
                                // set the chosen context for the current row in the model
                                wimodel.setContextFor(contextCVView.getCurrentRow(), ((XNode) vSelection.elementAt(0)));
                            }
                            CommonSupport.hideWaitingCursor();
                            _qdialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                            _qdialog.OKButton.removeActionListener(this);
                            _qdialog.cancelButton.removeActionListener(this);
                            _qdialog.unlinkToComponent(this);
                            _qdialog.dispose();
                            // Both fields are cleared, so the null check at the top of this
                            // handler ignores any later event.
                            _qdialog = null;
                            srchCtrl = null;
                        }
                    }
                } );
            // The search GUI fills the dialog, which gets a fixed size of 730 by 600.
            _qdialog.getContentPane().add("Center", srchCtrl.getGUI());
            _qdialog.linkToComponent(this);
            _qdialog.centerDialog();
            _qdialog.setSize(new java.awt.Dimension(730, 600));
            _qdialog.show();
        }
    }
}
