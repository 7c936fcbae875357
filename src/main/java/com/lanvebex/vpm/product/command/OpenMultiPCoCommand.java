/*
 * Expands the instance structure for the last selected product component and for every component
 * beneath it in the tree. initialize must run before start, because it fills the single model slot
 * with the product component model that start reads the selection from. The recursion walks the
 * tree depth first. For each node that carries an XNode, it sends a new one-node XNode, reset to
 * level 0 and not expanded, to ItemInstanceModel.expand with the catlet's expand depth.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class OpenMultiPCoCommand extends Command
{

    /**
     * Resolved from the language bundle when each instance is created.
     */
    private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("OpenMultiPcoTitle");

    public OpenMultiPCoCommand()
    {
        // Each array has one slot, which initialize fills.
        models = new Model[1];
        views = new ViewInterface[1];

    }

    public String getName()
    {
        return TITLE;
        
    }

    /**
     * Initialisation de la commande.
     */
    public void initialize()
    {
        views[0] = getMasterCATlet().getView();
        models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel();

    }

    public boolean isDeletable()
    {
        return false;
    }

    public void start()
    {
        ProductComponentModel models1 = (com.lanvebex.vpm.product.catlet.model.ProductComponentModel)models[0];

        VpmCorbaNode selectedNode = models1.getLastSelection();

        // Every visited node gets the same depth, read once here.
        expandAllPcoChild(selectedNode, ((VpmApplicationCATlet)getMasterCATlet()).getExpandDepth());
        
        // Fired once, after the whole subtree has been sent, to release the command.
        this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }

    private void expandAllPcoChild(VpmCorbaNode targetNode, int nbLevel)
    {
        // A node without an XNode is not expanded itself, but its children are still visited.
        if (targetNode.getXNode() != null)
        	expandProductComponent(targetNode, nbLevel);
        
        int n = targetNode.getChildCount();
        for (int i = 0; i < n; i++)
        {
            expandAllPcoChild((VpmCorbaNode)targetNode.getChildAt(i), nbLevel);

        }

    }
    
    private void expandProductComponent(VpmCorbaNode targetNode, int nbLevel)
    {
        Node sourceNode;
        sourceNode = targetNode.getNode();
        
        // The copy keeps the source's identity and attributes but forces level 0 and NOTEXPANDED,
        // so the source node is not altered.
        Node nNode = new Node(				sourceNode.UUID,
                                			sourceNode.Ref,
                                			sourceNode.Name,
                                			sourceNode.AttributeList,
                                			sourceNode.ContextPropertiesList,
                                			sourceNode.Type,
                                			sourceNode.DerivedType,
                                			(short)0 ,
                                			sourceNode.ChildrenCount,
                                			expandedType.NOTEXPANDED );        
        
   

        Node nodes[] = new Node[1];
        nodes[0] = nNode;
        XNode dirtyXnode = new XNode(sourceNode.Name, sourceNode.Type, nodes);

        VpmApplicationCATlet applicationCATlet = (VpmApplicationCATlet) getMasterCATlet();
        // The all flag is always false here, whereas OpenLevelOnCommand passes true for any depth
        // other than -1.
        applicationCATlet.getItemInstanceModel().expand( dirtyXnode, false, nbLevel );
        
    }

    public void stop()
    {
        
    }

    public void cleanup()
    {
        
    }

    public void suspend()
    {
        
    }

    public void resume()
    {
        
    }
}
