package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * Command that creates a product specification for the current product class through the
 * specification creation flow.
 */
public class AddCOPSCommand extends CreateSpObjCommand {
    /**
     * <B>Description</B>:
     * This variable holds the product that we add the PS to
     */
    private productClass fatherPRC;

    public AddCOPSCommand() {
        // The default constructor turns on the ODT flag, unlike AddPSCommand, whose default is
        // false.
        this(true);
    }

     public AddCOPSCommand(boolean ODT) {
        super(ODT);
    }

     /**
     *
     * <B>Description</B>
     * Gets the title from the resources and the productClass model.
     */

    public void initialize(){
        super.initialize();

        // get the product class
        fatherPRC = getPCModel().getCurrentProductClass();

        // Load the title of the pop up window
        title = ProductClassLanguage.getWidgetsString("COPSView.AddTitle");
    }

    protected String[] getCreateTypes() {
        return new String[]{"ENOVIA_VPMProductSpecification"};
    }

    protected String getCustoMethod() {
	// This names the customization method that the superclass calls during creation.
	return "CATVpmVDACreate";
    }

    protected boolean createObj(XNode newNode) {
      boolean status = false;
      ConfigModel cModel =  getConfigModel();
      if(cModel != null){
         // Mode 1 sets this apart from AddPSCommand, which passes 0 to the same addPS call.
         status = cModel.addPS(newNode, fatherPRC, 1);
      }
        // A missing ConfigModel is treated as a failed creation.
        if (!status) {
            // Unable to create product specification.
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSF"));
            return false;
       }
       else {
            // success
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSS"));
            return true;
        }
    }

}
