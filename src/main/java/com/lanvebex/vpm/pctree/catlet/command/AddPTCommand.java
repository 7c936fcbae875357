package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * <B>Description</B>:
 * Add a new Product Type to the Product Class Tree.
 *
 * @see     com.lanvebex.vpm.product.catlet.model.object.productClass
 */
public class AddPTCommand extends CreateObjCommand {
    /**
     * <B>Description</B>:
     * This variable holds the product that we add the PT to
     */
    private productClass fatherPRC;

    /**
     * <B>Description</B>:
     * Gets the title from the resources and the productClass model.
     */
    public void initialize() {
        super.initialize();
        fatherPRC = getPCModel().getCurrentProductClass();
         //Load the title of the pop up window 
        title = ProductClassLanguage.getWidgetsString("PTView.AddTitle");
    }


    protected String[] getCreateTypes() {
        // Only one creation type is offered, so the dialog has no type choice.
        return new String[] { "ENOVIA_PRODUCTTYPE" };
    }

    protected String getCustoMethod() {
	    return "CATVpmVDACreate" ;
    }

    /**
     * Returns the first attribute whose name matches str, as a string. It returns null when no
     * name matches or the conversion fails, and the failure is only printed.
     */
    private String getAttributeValue(Node newNode, String str) {
    	// A null AttributeList would throw here, so the node must carry an array, even an empty
    	// one.
    	for (int i = 0; i < (newNode.AttributeList).length; i++) {
    		ProductAttribute attr = (newNode.AttributeList)[i];
    		if (str.equals(attr.Name)) {
    			try {
    				return VpmUtilities.convertAnyToString(attr.Value);
    			} catch (Exception se) {
    				se.printStackTrace();
    				return null;
    			}
    		}
    	}
    	return null;
    }

    /**
     * Adds the product type under the current product class and reports the result on the status
     * bar.
     */
    protected boolean createObj(XNode newNode) {

        ProductType newPt = null; 
        ConfigModel cModel = getConfigModel();
        // With no ConfigModel, newPt stays null and the failure message is shown.
        if (cModel != null){
            newPt = cModel.addPT(newNode, fatherPRC);
        }
        if (newPt == null) {
            // Unable to create product type.
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePTF"));
            return false;
        }
        else {
        	((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePTS"));
            return true;
        }
    }
}
