package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

/**
 * Command that adds a CH under the current product class, asking the server to create it and then
 * inserting the result into the local tree.
 */
public class AddCHCommand extends CreateObjCommand {
   /**
    * <B>Description</B>:
    * This variable holds the Product Class that we want to add the CH to
    */
   private productClass m_prc = null;

    /**
     * <B>Description</B>:
     * Gets the title from the resources and the productClass model.
     */
    public void initialize() {
        // The superclass must initialize first, because getPCModel is used next.
        super.initialize();
        // get the product class
        m_prc = getPCModel().getCurrentProductClass();

        // Load the title of the pop up window
        title = ProductClassLanguage.getWidgetsString("AddCH.Title");
    }

    /**
     * This method returns the create types, to be defined by inheriting classes.
     * 
     * @return The array of create types
     */
    protected String[] getCreateTypes() {
        // Only one creation type is offered, so the creation dialog has no type choice.
        return new String[] { "ENOVIA_CFHANDLER" };
    }

    /**
     * <B>Description</B>:
     * Sets the status bar message regarding the success/failure of the creation.
     */
    protected boolean createObj(XNode n) {

        // Status is 0 on success and -1 on failure, and each value picks its own status bar
        // message.
        int status = 0;

        status = 0;
        // addCH already shows an error dialog for server exceptions, so the only user feedback
        // here is the status bar.
        if(!addCH(n)) {
            status = -1;
        }

        switch (status) {
            case -1:
                // Unable to create Configuration Hierarchy
                ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateCHF"));
                return false;
            case 0:
                // success
                ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateCHS"));
                return true;
         }
         return true;
    }

    /**
     * Description:
     * get fatherPRC
     * 
     * @return the current product class
     */
    protected productClass getParentObj() {
        return getPCModel().getCurrentProductClass();
    }

    /**
     * <B>Description</B>:
     * Add a CH to a productClass.
     * 
     * @param node
     *            details of CH to create
     * @return boolean status of success/failure
     */
    private boolean addCH(XNode node) {
        // Only the last entry of node.Nodes is used, for the created object and for its ID and
        // DESCRIPTION attributes, so node.Nodes must not be empty.
        try {
            //Obtain the connection
            ConfigServer corbaServ = new ConfigServer();
            // The filter takes the product class name, with empty value arrays and an empty
            // string.
            XNode rootNode = corbaServ.addCH(m_prc.getNode(), node.Nodes[node.Nodes.length - 1],
              new FilterValue[] {new FilterValue(m_prc.getNode().Name, new String[0], new NormalValue[0], "")},
              VpmUtilities.getAttributeValue("ID", node.Nodes[node.Nodes.length - 1]),
                VpmUtilities.getAttributeValue("DESCRIPTION", node.Nodes[node.Nodes.length - 1]), "ADD", node);
            // A null reply means the server created nothing, so the local tree is left as it was.
            if (rootNode == null)
                return false;
            ConfigModel cModel = new ConfigModel();
            // The last child of the reply is read back by UUID, so the tree holds the stored
            // object and not the request.
            XNode respNode = cModel.getXNode(rootNode.Nodes[rootNode.Nodes.length - 1].UUID, "read");
            if (respNode == null)
                return false;
            VpmCorbaNode ch = new VpmCorbaNode(respNode);
            // The child is added to the product class and then given its parent, so the link
            // exists in both directions before the view is told.
            m_prc.add(ch);
            ch.setParent(m_prc);
            // The if applies only to the flag assignment below it. The view notification always
            // runs.
            if(ENOVServerFlags.isProdSpecFunctionalityActivated())
                m_prc.isChildrenTreePresent = true;
                productClassSubModel pcModel = (productClassSubModel)getPCEditorCATlet().getPCView().getTopComponent().getModel();
                // Event type 1 asks the view model to show the new CH node.
                pcModel.productClassActionPerformed(new VpmNodeEvent(this, 1, ch));
                return true;
          } catch (ENOVGeneralException e) {
                VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
          }
          return false;
    }
    /**
     * <B>Description</B>
     *
     * @return The Editing Dialog
     */
    public Component getGUI() {
       // A null product class skips this check and opens the dialog.
       if ((m_prc != null) && (!m_prc.isConfigured())) {
          // The product has to be configured first
          CommonSupport.sendNonAckMessage(0, ProductClassLanguage.getWidgetsString("warning_configure_product_first.WarnMessage"));

          return null;
       }
       else {
          return super.getGUI();
       }
    }

    public void propertyChange(PropertyChangeEvent pce) {
        super.propertyChange(pce);
    }
}
