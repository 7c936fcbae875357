package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

/**
 * A spec tree model backed by a ConfigModel.
 */
class PTConfigModelWrapper implements ProductSpecTreeModel {

    private ConfigModel configModel;
    private Node prcNode;
    private Node ptNode;

    /**
     * A tree model that is wrapper for a ConfigModel.
     * @param cm the config model whose methods will be used
     * to populate this tree model.
     * @pre cm != null
     */
    public PTConfigModelWrapper(ConfigModel cm, Node prcNode, Node ptNode) 
    {
        this.configModel = cm;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
    }

    /**
     * Returns the Node[] containing the nodes
     * in the specification tree.
     */
    public Node[] getSpecTree() {
        try {
            CommonSupport.showWaitingCursor();
            Node[] nd = null;
            // Without a PT the plain spec tree is loaded. With a PT, the PT-aware call is used and
            // its PTSelected flags are reset.
            if(ptNode == null) 
            	nd = configModel.getPCSpecTree(prcNode);
            else {
            	nd = configModel.getPCSpecTree2(prcNode, ptNode);
            	// Remove PTSelected attributes
            	removePTSelections(nd);
            }
            // Callers always get an array: empty on a null result or on any exception, and the
            // waiting cursor is always hidden in finally.
            return (nd != null) ? nd : new Node[0];
        } catch (Exception e) {
            // is thrown by corba so do not infect that
            // which uses this model.
            e.printStackTrace();
            return new Node[0];
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Not required for the PT tree.
     */
    public void validateSpecTree(NlsNodeSeqHolder nnsh,
            NlsNodeHolder nnh) 
    {
    }
    
    private void removePTSelections(Node[] ndSpec) {
        // Reset the PTSelected attributes to false
        try 
        {
        	// Every PTSelected attribute is forced to false. An exception, for example a null
        	// attribute list, stops the reset part way through and is swallowed.
        	for(int i = 0; i<ndSpec.length;i++)
        	{
            for (int j = 0; j < ndSpec[i].AttributeList.length; j++){
                ProductAttribute  attr = ndSpec[i].AttributeList[j];
                
                    if(attr.Name != null){
                        if(attr.Name.equals("PTSelected"))
                            attr.Value= VpmUtilities.convertStringToAny("false");
                    }
                
            }
        	}
        } catch (Exception e) { }
    }
    
}
