package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * The model supplies the root nodes for the tree and receives the edited nodes back, with any
 * rejected node returned through nodeErr.
 */
interface ProductSpecTreeModel {   /**
    * Called to retrieve specifications (to build the tree).
    */
   public Node[] getSpecTree();

   /**
    * Called to propagate user input (displayed tree might have changed).
    */
   public void validateSpecTree(NlsNodeSeqHolder nodes, NlsNodeHolder nodeErr);

}
