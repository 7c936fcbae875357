/*
 * Creates a product root class under the product class currently selected in the model.
 * initialize() captures that parent and puts its name in the dialog title. createObj() passes the
 * dialog's node to PCModel.addPRC, keeps the result in newCreatedObject and reports the outcome,
 * except that a success in ODT mode returns true without any message.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.text.MessageFormat;

public class AddPRCCommand extends CreateObjCommand {
    /**
     * <B>Description</B>:
     * This variable holds the father of the new product class
     */
    protected productClass fatherPC;

    // Creates and initializes the command for the given CATlet
    public AddPRCCommand(PCEditorCATlet catlet, boolean isODT) {
        // The catlet and the ODT flag are stored before initialize() runs, since initialize()
        // immediately asks the model for the parent product class.
        setPCEditorCATlet(catlet);
        ODTflag = isODT;
        initialize();
    }

    public AddPRCCommand() {
        super();
    }

    /**
     * <B>Description</B>:
     * Gets the title from the resources and the productClass model.
     */
    public void initialize() {
        super.initialize();
        fatherPC = getPCModel().getCurrentProductClass();

        // Load the title of the pop up window
        title = ProductClassLanguage.getWidgetsString("AddPRC.Title");
        // MessageFormat puts the parent's toString() into placeholder {0} of the localized title,
        // so a current product class must exist when initialize() runs.
        title = MessageFormat.format(title, new String[] { fatherPC.toString() });
    }

    protected String[] getCreateTypes() {
        return new String[] { "ENOVIA_VPMProductRootClass" };
    }

    protected String getCustoMethod() {
        return "CATVpmVDACreate";
    }

    /**
     * A null pcModel leaves newProduct null and takes the failure branch; in that case
     * newCreatedObject is not overwritten.
     */
    protected boolean createObj(XNode newNode) {
        productClass newProduct = null;

        PCModel pcModel = getPCModel();
        if (pcModel != null){
            newProduct = pcModel.addPRC(newNode, fatherPC);
            newCreatedObject = newProduct;
        }

        if (ODTflag && (newProduct != null)) return true;
        else if (newProduct == null) {
            // Unable to create product.
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateProductF"));
            return false;
        }
        else {
            // success
            System.out.println("Getting PCEditor CATlet");
            PCEditorCATlet catlet = getPCEditorCATlet();
            if (catlet == null) System.out.println("PCEditorCATLet is null in AddPRCCommand");
            System.out.println("PRC name is " + newProduct.getNode().Name);
            catlet.updateStatusBar(true, "SBCreateProduct", newProduct.getNode().Name);
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateProductS"));
            return true;
        }
    }
}
