/*
 * Creates a root product class of type ENOVIA_VPMProductClass through the editor's product class
 * model and reports the outcome on the status bar. The type list, the customization method name
 * and createObj are hooks overridden from CreateObjCommand.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class AddProductRootCommand extends CreateObjCommand {

    /**
     * With ODTflag true, createObj reports success and shows no status message, even when no class
     * was created.
     */
    public AddProductRootCommand(boolean flag) {
    	this();
		ODTflag = flag;
	}

    public AddProductRootCommand() {

        title = ProductClassLanguage.getWidgetsString("AddRootPC.Title");
    }

    protected String[] getCreateTypes() {

	return new String[]{"ENOVIA_VPMProductClass"};
    }

    protected String getCustoMethod() { 

	 return "CATVpmVDACreate";
    }

    /**
     * With a null model, pc stays null, so the failure message is shown unless ODTflag is set.
     * newCreatedObject is assigned only when a model exists, and may be null.
     */
    protected boolean createObj(XNode node) {
        productClass pc = null;
        PCModel model = getPCModel();
        
        if (model != null) {            
            pc = model.addProductClassRoot(node);
            newCreatedObject =  pc;
        }        
        if(ODTflag)
			return(true);
        if (pc == null) {
            ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateRootF"));
            return false;
        }
        else {
            ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateRootS"));
            return true;
        }
    }
    
}
