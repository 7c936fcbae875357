/*
 * Lets the user search for one product root, product specification, configuration handler or
 * context, then opens the chosen object in the product editor and refreshes the related views.
 * start builds the inherited qryCtrl search controller and dialog, and registers this object as
 * both the selection listener and the OK button listener. The inherited valueChanged enables OK
 * once a row is selected. actionPerformed then opens the node, fires refresh property changes,
 * updates the instance and product component views, and ends the command with an UNSELECTED event.
 * cleanup detaches the listener and search GUI that start attached, so start must have run for
 * that detaching to happen.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 *
 *  Use to open the Product Structure Editor with a selection fetch
 *
 */
public class NewProductEditor extends NewProductEditorFromPRC
{
    /**
     * Shared trace that brackets start with printlnIn/printlnOut and logs a marker after each
     * setup step.
     */
    private static ENOVTrace perfotrace = ENOVTrace.getInstance("Performance");

    /**
     * Filled on first use in actionPerformed through loadClass, then reused; it hides the
     * superclass field of the same name, so each class keeps its own copy.
     */
    static Class instanceClassViewClass;
    static Class productComponentViewClass;

    /**
     * Method to clean up the instance
     **/
    public void cleanup()
    {
        // dialog stays null if start never ran; start always creates qryCtrl before dialog, so
        // qryCtrl is set whenever this branch runs.
        if (dialog != null)
        {
            dialog.OKButton.removeActionListener(this);
            dialog.remove(qryCtrl.getGUI());
        }
        super.cleanup();
    }

    public OKCancelCommandDialog getDialog()
    {
        return dialog;
    }

    public SearchController getSearchController()
    {
        return qryCtrl;
    }


    public void start()
    {

        perfotrace.printlnIn("NewProductEditor.start()");
        perfotrace.start();

        VpmApplicationCATlet vpm = (VpmApplicationCATlet)getMasterCATlet();


        // Index 0 is also the default object type set below when no search type list is found.
        String myTypesLookingFor [] = new String[4];
        myTypesLookingFor[0] = "ENOVIA_VPMProductRootClass";
        myTypesLookingFor[1] = "ENOVIA_VPMProductSpecification";
        myTypesLookingFor[2] = "ENOVIA_CFHANDLER";
        myTypesLookingFor[3] = "ENOVIA_VPMContext";

        qryCtrl = new SearchController(myTypesLookingFor);
        perfotrace.println("NewProductEditor.start() - new SearchController");

        qryCtrl.addSelectionListener(this);

     	ENOVTypesManager typeMan = new ENOVTypesManager();

        Vector result = null;

        // Tries "Product", then "ProdSpec", then "Context", stopping at the first non-null list;
        // the list is only used to decide whether the default type must be set.
        if(ENOVServerFlags.isDefaultSearchandAuthoringActivated()){
         	result = typeMan.getListOfSearchTypes("Product");
            if(result == null)result = typeMan.getListOfSearchTypes("ProdSpec");
            if(result == null)result = typeMan.getListOfSearchTypes("Context");
        }

        if(result==null)qryCtrl.setCurrentObjectType(myTypesLookingFor[0]);
        // Single selection lets actionPerformed read only element 0.
        qryCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        perfotrace.println("NewProductEditor.start() - setCurrentObjectType");

        dialog = new OKCancelCommandDialog(vpm, VpmLanguage.VPMProductEditorRB.getString("productChooserName.DialogTitle"));

        perfotrace.println("NewProductEditor.start() - show 1");
        dialog.stopCommandOnClose(this);
        perfotrace.println("NewProductEditor.start() - show 2");
        dialog.OKButton.addActionListener(this);
        perfotrace.println("NewProductEditor.start() - show 3");
        dialog.OKButton.setText(VpmLanguage.VPMPartEditorRB.getString("okaddLabel"));
        // Stays disabled until valueChanged sees a non-empty selection.
        dialog.OKButton.setEnabled(false);
        perfotrace.println("NewProductEditor.start() - show 4");
        dialog.add(BorderLayout.CENTER, qryCtrl.getGUI());
        perfotrace.println("NewProductEditor.start() - show 5");
        dialog.linkToComponent(vpm);
        perfotrace.println("NewProductEditor.start() - show 6");
        dialog.centerDialog();
        perfotrace.println("NewProductEditor.start() - show 7");
        dialog.setSize(new Dimension(725,750));
        perfotrace.println("NewProductEditor.start() - show 8");
        dialog.show();
        perfotrace.println("NewProductEditor elapsed time");
        perfotrace.printlnOut();
    }


    /**
     * The superclass stamps this CATlet name on every ProductEditorEvent it fires.
     */
    protected String getNameOfProductEditor()
    {
        return (((JCATlet)getMasterCATlet()).getCATletName());
    }


    /**
     * Method invoked when the OK button of the dialog is pressed
     *
     * @param event the ActionEvent of the OK button
     **/
    public void actionPerformed(ActionEvent event)
    {
        //
         // Warn user that duplicate colored Priority has been set
        //
        if (ENOVServerFlags.isDuplicatePriority())
        {
             // The flag is cleared after warning, so the message shows once per time the flag is
             // set.
             VpmUtilities.showColorCodeWarningMessage();
             ENOVServerFlags.setDuplicatePriority(false);
        }

        // Safe to index 0 only because OK is enabled just when the selection is non-empty.
        XNode xnTo = ((XNode)qryCtrl.getSelection().elementAt(0));
        // Contexts take their own path; every other type goes through the PRC/CO/CH/PS dispatch.
        if(!xnTo.Type.equals("ENOVIA_VPMContext"))
        {
            openPRC_CO_CH_PS(xnTo);
        }
        else
        {
            openContext(xnTo);
        }

        // Refreshes the products tree view
        VpmApplicationCATlet vpm = (VpmApplicationCATlet)getMasterCATlet();

        // With the DMU filter property on, a filter initialisation goes out with the root class as
        // old value; without the optimisation flag, a product initialisation goes out with it as
        // new value.
        if ((vpm.getPropertiesShowDMUFilter()))
        {
            vpm.firePropertyChange("Product Filter Initialisation", vpm.getCurrentProductRootClass(), null);
        }
        else if (ENOVServerFlags.isOpenInPEOptimizationActivated())
        {
            // Filter initialisation fires only when the warn limit is non-zero and the DMU filter
            // is shown; otherwise the method may return early.
            if ((vpm.getWarnUserLimit() != 0) && (vpm.isShowDMUFilter()))
            { 
                if (ENOVServerFlags.isOpenInPEOptimizationActivated())
                {
                    vpm.firePropertyChange("Product Filter Initialisation", vpm.getCurrentProductRootClass(), null);
                }
            }
            else
            {
                if ((vpm.isShowDMUFilter() == false) && (vpm.isProceedOpen() == false))
                {
                    // Returning here skips the view refresh and the UNSELECTED event, so the
                    // command is not ended from this path.
                    return;
                }
            }
        }
        else
        {
            vpm.firePropertyChange("Product Initialisation", null, vpm.getCurrentProductRootClass());
        }

        instanceClassView instancepropsView = (instanceClassView)vpm.getSubView(instanceClassViewClass == null ? (instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : instanceClassViewClass);
        if(instancepropsView != null)
        {
            // The configuration matrix is shown only when the data view code equals 7.
            if(7 == instancepropsView.getPropertiesDatasView().intValue())
            {
                instancepropsView.showConfigMatrix();
            }
        }

        // Product Components view
        if (
                     ( vpm.isPCoViewSettingOn() )
            && ( vpm.arePCOsDefined() )
           )
        {
            // Unlike the instance view above, the returned view is used without a null check.
            productComponentView pcoView = (productComponentView)vpm.getSubView(productComponentViewClass == null ? (productComponentViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.productComponentView")) : productComponentViewClass);
            pcoView.setShowView(new Boolean(true));
        }

        // Same subview lookup as above, now reusing the cached Class, but resetDataValues is
        // called without a null check.
        instanceClassView instancepropsView1 = (instanceClassView)vpm.getSubView(instanceClassViewClass == null ? (instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : instanceClassViewClass);
        instancepropsView1.resetDataValues();

        // Signals that the command is finished.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
}
