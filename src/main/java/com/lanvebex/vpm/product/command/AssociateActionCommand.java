/*
 * Lets the user pick one uncompleted action tied to the current product root from a modal search
 * dialog, then stores it on the master catlet as its associated action and, unless isDMUPrompt is
 * set, as its current action. initialize builds two filters, one for the completed flag being
 * false and one for the product identifier equal to the root node's UUID, and hands them to a
 * SearchController. That controller's GUI is embedded in an OK/Cancel dialog, which start sizes
 * and shows modally. A selection listener keeps OK enabled only while results are selected.
 * actionPerformed applies the choice, may show the config matrix, and fires UNSELECTED to end the
 * command. initialize must run before start, stop, cleanup or actionPerformed, since they all use
 * the dialog and controller it creates.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public class AssociateActionCommand extends Command implements ActionListener {

    OKCancelCommandDialog dialog;
    /**
     * Holds the filtered search and the user's result selection, which both actionPerformed and
     * ResultSelectionListener read.
     */
    private SearchController qryCtrl;
    private productClass PRC;//the current active product
    private ItemInstanceModel myModel = null;
    VpmApplicationCATlet myCatlet = null;
    /**
     * When true, OK only records the associated action: setCurrentAction is skipped, and so is the
     * re-fired instance selection event.
     */
    private boolean isDMUPrompt = false;

    public AssociateActionCommand(boolean dmuUsage) {
        isDMUPrompt = dmuUsage;
    }
    /**
     * Builds a filter for action objects whose product identifier attribute equals the UUID of the
     * given node; type code 6 is passed as it stands.
     */
    public static QueryAttribFilter getFilter(Node PRN) {
            QueryAttribFilter qrf = new QueryAttribFilter() ;
            qrf.filterName = "C_products.C_prodview.C_identifier";
            qrf.vpmType = 6;
            qrf.UUID = PRN.UUID;
            qrf.owner = "ENOVIA_AFLBaseAction";
            return qrf;
    }
    /**
     * Builds a filter on the completed flag attribute, with a CORBA Any holding false and
     * attribute type code 3, so only actions whose flag is false match.
     */
    public static QueryAttribFilter getFilterNotCompAction() {

        AttributeIDL attribute = new AttributeIDL();

        String aName = "C508_isCompleted";
        boolean testval = false;
        // ORB.init() with no arguments returns the singleton ORB, which is used here only as a
        // factory for the Any.
        Any valueTest = ORB.init().create_any();
        valueTest.insert_boolean(testval);

        attribute.attributename = aName;
        attribute.value = valueTest;
        attribute.vpmtype = 3;

        return new QueryAttribFilter(attribute,"ENOVIA_AFLBaseAction","FALSE");
    }//OF THE METHOD

    public void initialize() {

        // The product root is read once, so the product filter built below stays fixed to this
        // root for the life of the dialog.
        PRC = ((VpmApplicationCATlet) getMasterCATlet()).getCurrentProductRootClass();
        myCatlet = (VpmApplicationCATlet) getMasterCATlet();
        myModel = myCatlet.getItemInstanceModel();

        //Construct the search filter, to Search for ENOVIA_AFLBaseAction
        //on active product name
        QueryAttribFilter notCompAction = getFilterNotCompAction();
        notCompAction.rowIndex =1;//connect the attributes with AndOr

        // Both filters carry rowIndex 1 and travel together in one QueryStorage for the action
        // type. For a root with UUID X, the query asks for actions with identifier X and completed
        // flag false.
        Vector vQAF = new Vector(2);
        vQAF.addElement(notCompAction);

        QueryAttribFilter productFilter = getFilter(((VpmCorbaNode)PRC.getCO()).getNode());
        productFilter.rowIndex =1;//connect the attributes with AndOr

        vQAF.addElement(productFilter);

        // The controller connects with the master catlet's client ID and server host. The
        // following lines hide the query type choice and disable the simple and advanced search
        // modes.
        qryCtrl = new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
        qryCtrl.setCurrentObjectType("ENOVIA_AFLBaseAction");
        qryCtrl.setQueryTypesVisible(false);
        qryCtrl.setEnabledSearchMode(SearchController.SIMPLE,false);
        qryCtrl.setEnabledSearchMode(SearchController.ADVANCED,false);

        QueryStorage storage = new QueryStorage("ENOVIA_AFLBaseAction",null,null,vQAF);

        qryCtrl.setFilter(storage);

        qryCtrl.addSelectionListener(new ResultSelectionListener());

        dialog = new OKCancelCommandDialog((java.awt.Component)getMasterCATlet(),VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle"));
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
        // OK starts disabled because nothing is selected yet; ResultSelectionListener turns it on
        // once a result is selected.
        dialog.OKButton.setEnabled(false);
        dialog.cancelButton.addActionListener(this);
        // Selection mode 0 is passed as it stands; actionPerformed acts only when exactly one
        // result is selected.
        qryCtrl.setSelectionMode(0);

        //let the filter panel work on this query and controller
        SearchFilterCATlet filterRep = (SearchFilterCATlet) qryCtrl.getFilterRep();
        filterRep.actionSearch = true;
        filterRep._curQueryStorage = storage;
        filterRep._curSearchCntrler = qryCtrl;

        dialog.getContentPane().add("Center",qryCtrl.getGUI());

        // Whenever the application window is activated while this dialog is showing but disabled,
        // the dialog is resized and moved over the master catlet and shown again.
        ApplicationController.getInstance().addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent event) {

                if ((dialog != null) && (myCatlet != null ) && (dialog.isShowing())) {
                    if (!dialog.isEnabled()) {
                        dialog.setSize(myCatlet.getSize());
                        dialog.setLocation(myCatlet.getLocationOnScreen());
                        dialog.show();
                    }//if
                }//if
            }//windowActivated
        });
    }//initialize

    /**
     * Removes this command from both buttons before disposing the dialog, so late button events no
     * longer reach actionPerformed.
     */
    public void cleanup() {
        dialog.OKButton.removeActionListener(this);
        dialog.cancelButton.removeActionListener(this);
        dialog.dispose();
    }

    /**
     * Handles both buttons the same way at the end: the config matrix check runs and UNSELECTED is
     * fired. So Cancel, or OK without exactly one selection, ends the command with no change to
     * the action.
     */
    public void actionPerformed(ActionEvent e) {

        VpmApplicationCATlet catlet = (VpmApplicationCATlet)getMasterCATlet();

        if (e.getSource() == dialog.OKButton) {
            Vector oSelection = qryCtrl.getSelection();

            // With zero or several results selected, the catlet's associated and current actions
            // are left untouched.
            if (oSelection.size() == 1) {
                Node rootNode;
                int i = 0;
                XNode xnRootNode;
                XNode xnselectedAction = (XNode)oSelection.elementAt(i);
                // The action's display name is overwritten with the name of its first node before
                // it is stored on the catlet.
                rootNode = xnselectedAction.Nodes[0];
                xnselectedAction.Name = rootNode.Name;
                catlet.setMyAssociatedAction(xnselectedAction);
                // Because of the short-circuit, setCurrentAction is never called in DMU mode. Its
                // boolean result decides whether the instance refresh below runs.
                if(!isDMUPrompt && catlet.setCurrentAction(xnselectedAction))
                {
                    // Re-fires a WILLEXPANDED event for the first selected instance cell, carrying
                    // the full selection, so instance model listeners are notified again under the
                    // new action.
                    CellTree []  sel2 = myModel.getCurrentSelection();
                    if(sel2 != null && sel2.length >0) {
                        xnRootNode = sel2[0].getXNode();
                        InstanceSelectedEvent evt2 = new InstanceSelectedEvent(this, null, new XNode[] { xnRootNode }, InstanceSelectedEvent.WILLEXPANDED, null, sel2);
                        myModel.fireInstanceSelectedEvent(evt2);
                    }
                }
            }
        }
        else if (e.getSource() == dialog.cancelButton) {
            //rien faire
        }

            instanceClassView subview1 = (instanceClassView)catlet.getSubView(instanceClassView.class);
        // Runs after either button: the matrix is shown and the banner height updated only if the
        // instance class subview exists, its properties view code is 7 and its config matrix is
        // not created yet.
        if( subview1 !=null && 7 == subview1.getPropertiesDatasView().intValue() && !subview1.isConfigMatrixCreated())
        {
            System.out.println("Showing Config Matrix from SelectCurrentAction:actionPerformed()");
            subview1.showConfigMatrix();
            subview1.updateBannerHeight();
        }
        // This command is both source and target of the UNSELECTED event.
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED ));

    }//actionPerformed

    /**
     * The dialog takes the catlet's size and screen position when the catlet is showing and
     * visible; otherwise it keeps the centered position and gets 800 by 400 pixels. Being modal,
     * show blocks until the dialog closes.
     */
    public void start() {
        //Associate the dialog to the catlet.
        dialog.linkToComponent(getMasterCATlet());
        //Center it compared to this Catlet
        dialog.centerDialog();

        Component c = (Component) getMasterCATlet();
        if (c.isShowing()  && c.isVisible() ) {
            dialog.setSize(c.getSize());
            dialog.setLocation(c.getLocationOnScreen());
        }
        else {
            dialog.setSize(new Dimension(800, 400));
        }//else

        //the dialog is modal.
        dialog.setModal(true);
        //show the dialog
        dialog.show();
    }//OF start()


    /**
     * Only unlinks the dialog from the catlet; the dialog is disposed later, in cleanup.
     */
    public void stop() {
        //Break the links between the catlet and the dialog.
        dialog.unlinkToComponent(getMasterCATlet());
    }

    //Enables the OK button only while a result is selected
    protected class ResultSelectionListener implements ListSelectionListener
    {
        /**
         * Reads the controller's selection rather than the event, so clearing the selection also
         * disables OK. Two or more selected results still enable OK, though actionPerformed acts
         * only on exactly one.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            Vector oSelection = qryCtrl.getSelection();

            if (oSelection.size() == 0) {
                dialog.OKButton.setEnabled(false);
            }
            else {
                dialog.OKButton.setEnabled(true);
            }
        }
    }//ResultSelectionListener

}//AssociateActionCommand
