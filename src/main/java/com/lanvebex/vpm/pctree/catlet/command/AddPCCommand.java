package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.text.MessageFormat;

/**
 * Command that adds a product class under the current product class. It can be built for a given
 * CATlet.
 */
public class AddPCCommand extends AddProductRootCommand {
    /**
     * <B>Description</B>:
     * This variable holds the father of the new product class
     */
    protected productClass fatherPC;

    // Creates and initializes the command for the given CATlet
    public AddPCCommand(PCEditorCATlet catlet, boolean isODT) {
        // The CATlet must be set before initialize, which reads the model through it.
        setPCEditorCATlet(catlet);
        // In ODT mode a successful creation skips the status bar message.
        ODTflag = isODT;
        initialize();
    }

    public AddPCCommand() {
        super();
    }

   /**
    * <B>Description</B>:
    * Gets the title from the resources and the productClass model.
    */
   public void initialize()
   {
    super.initialize();
    fatherPC = getPCModel().getCurrentProductClass();

    // Load the title of the pop up window
    title = ProductClassLanguage.getWidgetsString("AddPC.Title");
    // fatherPC must not be null here, because toString is called on it.
    title = MessageFormat.format(title, new String[]{fatherPC.toString()});
   }

    protected boolean createObj(XNode newNode)
    {
        productClass newProduct = null;

        PCModel pcModel = getPCModel();
        if(pcModel != null){
           newProduct = pcModel.addPC(newNode, fatherPC);
           // newCreatedObject is set even when addPC returns null, so it always holds the latest
           // attempt.
           newCreatedObject = newProduct;
       }

        // Success in ODT mode returns at once, with no status bar message.
        if (ODTflag && (newProduct != null)) {
            return true;
        }
        else if (newProduct == null) {
            // Unable to create product class.
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateClassF"));
            return false;
        }
        else {
            // success
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateClassS"));
            return true;
        }
    }
}
