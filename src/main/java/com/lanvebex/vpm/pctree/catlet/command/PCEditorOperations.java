/*
 * Opens configuration operations for the current product class or its specification tree.
 * initialize first lets the base class set exclusive mode, then shows an opening message, resets
 * the progress bar and caches the product class, its PT node and the config model. start picks the
 * edge types to follow, looks up the object's configuration variants and hands the first one to a
 * CfgOperations instance. stop and cleanup later forward to that instance.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.config.boxes.operations.CfgOperations;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PSView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.JLabel;

public class PCEditorOperations  extends PCEditorCommand
{
    private ButtonsPanel          mainPanel;
    private PSView                psView;
    private productClass                     PRC;
    private VpmCorbaNode                     PT;
    /**
     * Created only at the end of start and still null when no variants were found, which is why
     * stop and cleanup check it before forwarding.
     */
    private CfgOperations PCEOperations;
    private ConfigModel configModel;
    protected PCEditorCATlet pcEditorCATlet = null;
    private static final String _openingOperations = CfgNLS.getNLS("OpeningOperations");

    public void initialize() 
    {
        super.initialize();
        pcEditorCATlet = (PCEditorCATlet)getMasterCATlet();
        pcEditorCATlet.displayStatusBarMessage(_openingOperations);
        ((ToolbarContainer)pcEditorCATlet).initializeProgressBar(new JLabel(), 0, 100);
        ((ToolbarContainer)pcEditorCATlet).setProgressBarValue(0);
        
        PRC=getPCModel().getCurrentProductClass();
        // A null PT sends start down the product-class branch; any other value sends it down the
        // specification-tree branch.
        PT=PRC.getPT();
        title=ProductClassLanguage.getWidgetsString("PSView.AddTitle");
        configModel = ((PCEditorCATlet)getMasterCATlet()).getConfigModel();
    }
    
    public void cleanup()
    {
        super.cleanup();

        if(null == PCEOperations)
        {
            System.out.println("PCEditorOperations.cleanup NullPointerException handled");
            return;
        }

        PCEOperations.cleanup();
    }

    public void stop()
    {
        super.stop();

        if(null == PCEOperations)
        {
            System.out.println("PCEditorOperations.stop NullPointerException handled");
            return;
        }

        PCEOperations.stop();
    }

    /**
     * Wraps the node in a one-element XNode array for getCVFromPRC; start treats a null result as
     * having no variants.
     */
    public XNode[] getCVOfObject(Node node){
        XNode[] cvOfObject = null;

        // Gets the configuration variants of the object
        XNode[] objNode=new XNode[1];

        objNode[0]=AppliUtilities.createXNode(node);
        cvOfObject=configModel.getCVFromPRC(objNode);

        return cvOfObject;
    }

    public void start()
    {
        XNode[] confVariant = null;
        String[] edgeTypes = null;

        if ( ! PRC.isConfigured())
        {
            stopCmd();
        }
        //the product class
        if (PT == null)
        {
            // In the product-class case, five root and link types are followed from the product
            // class node.
            edgeTypes = new String[]{"ENOVIA_VPMProductRootClass", "ENOVIA_PRODUCTTYPE", "ENOVIA_SPECLNK", "ENOVIA_EXPLNK", "ENOVIA_INCLNK"};
           confVariant = getCVOfObject(PRC.getNode());
        }
        //the specification tree
        else
        {
           // In the specification-tree case, only specification links are followed, starting from
           // the PT node.
           edgeTypes = new String[]{"ENOVIA_SPECLNK"};
           confVariant = getCVOfObject(PT.getNode());
        }

        if(null == confVariant)
        {
            // With no variants, the command deselects itself and stops without creating
            // PCEOperations.
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            super.stop();
            return;
        }
                
        // Only the first node of the first variant is used, by UUID and name.
        PCEOperations = new CfgOperations(confVariant[0].Nodes[0].UUID, confVariant[0].Nodes[0].Name, edgeTypes, getMasterCATlet(), this); 
    }           

}
