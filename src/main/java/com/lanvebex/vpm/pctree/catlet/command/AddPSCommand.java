package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

/**
 * <B>Description</B>:
 * Add a new product specification to the Product Class.
 *
 * @see     com.lanvebex.vpm.product.catlet.model.object.productClass
 */
public class AddPSCommand extends CreateSpObjCommand implements ViewInterface {
    /**
     * The product class that receives the specification. It is read in initialize and must not be
     * null for later calls.
     */
    private productClass PRC;

    public AddPSCommand() {
        // The default constructor turns the ODT flag off, unlike AddCOPSCommand.
        this(false);
    }

    public AddPSCommand(boolean ODT){
       super(ODT);
    }

    public void initialize(){
        super.initialize();
        // Load the title of the pop up window
        title = ProductClassLanguage.getWidgetsString("PSView.AddTitle");
        // PRC is set after the title. start, getGUI and createObj all use it without a null check.
        PRC =  this.getPCModel().getCurrentProductClass();
    }

    protected String[] getCreateTypes(){
	    return new String[]{"ENOVIA_VPMProductSpecification"};
    }

    protected String getCustoMethod() {
	return "CATVpmVDACreate";
    }

    protected boolean createObj(XNode newNode){
        boolean status = false;
        ConfigModel cModel = getConfigModel();

        // Prefix the "V_spec_ID" with the name of the product type
        String productType;
        // The ID is prefixed only when a product type exists. Otherwise V_spec_ID is sent
        // unchanged.
        if(PRC.getPT()!=null) {
            productType = PRC.getPT().getXNode().Name;
            // For example, type "PT1" and ID "S1" become "PT1 | S1". Nodes[1] must exist.
            String v_Spec_ID =productType+" | "+VpmUtilities.getAttributeValue("V_spec_ID",newNode.Nodes[1]);
            VpmUtilities.setAttributeValue("V_spec_ID",newNode.Nodes[1],v_Spec_ID);
        }

        if(cModel != null){
            // Mode 0 sets this apart from AddCOPSCommand, which passes 1.
            status = cModel.addPS(newNode, PRC,  0);
        }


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

    // ************************************************ \\
    //             ViewInterface methods
    // ************************************************ \\


    /**
     * <B>Description</B>
     * Stops the command if the product class is not configured.
     */
    public void start() {
        // An unconfigured product class ends the command as soon as it starts.
        if (!PRC.isConfigured())
        stopCmd();
    }

    /**
     * <B>Description</B>
     * Delegates to the parent cleanup.
     */
    public void cleanup() {
        super.cleanup();
    }

    /**
     * <B>Description</B>
     * 
     * @return The Editing Dialog
     */
    public Component getGUI() {
       // A null return means no dialog opens. The user gets a warning instead.
       if (!PRC.isConfigured())
        {
          // The product has to be configured first
          CommonSupport.sendNonAckMessage(0, ProductClassLanguage.getWidgetsString("warning_configure_product_first.WarnMessage"));

          return null;
        }
        return super.getGUI();
    }

    public void propertyChange(PropertyChangeEvent pce) {
        super.propertyChange(pce);
    }
}
