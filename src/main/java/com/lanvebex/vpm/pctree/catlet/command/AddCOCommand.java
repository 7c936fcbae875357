package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.text.MessageFormat;

/**
 * <B>Description</B>:
 * Add a new Configurable Object to the Product Class Tree.
 *
 * @see     com.lanvebex.vpm.product.catlet.model.object.productClass
 */
public class AddCOCommand extends CreateObjCommand 
{
    /**
     * <B>Description</B>:
     * This variable holds the product that we add the CO to
     */
    private productClass fatherPRC;

    /**
     * <B>Description</B>:
     * Gets the title from the resources and the productClass model.
     */
    public void initialize() 
    {
        // The title below uses fatherPRC, so this field must be set first.
        super.initialize();
        fatherPRC = getPCModel().getCurrentProductClass();
        title = ProductClassLanguage.getWidgetsString("AddCO.Title");
        // The product class name goes into the {0} placeholder of the title.
        title = MessageFormat.format(title,new String[]{fatherPRC.toString()});
    }

    protected String[] getCreateTypes(){
	    return new String[]{"ENOVIA_CFGABLE_OBJECT"};
    }

    protected boolean createObj(XNode newNode){
    	XNode newCO = null; 
    	ConfigModel cModel = getConfigModel();
        // With no ConfigModel, newCO stays null and the failure path is taken.
        if(cModel != null){
          	newCO = cModel.createCO(fatherPRC,newNode);
        }
        if (newCO == null) {
            ((PCEditorCATlet) getMasterCATlet()).updateStatusBar(false, "SBCreateCV","");
            return false;
        }
        else{
        	((PCEditorCATlet) getMasterCATlet()).updateStatusBar(true, "SBCreateCV",fatherPRC.getCO().toString());
 	        return true;
        }
    }
}
