/*
 * Extends the base node flavor so that, on request, it keeps a reference to the node it was built
 * from for later retrieval.
 */
package com.lanvebex.enovia.WorkItems.catlet.datatransfer;

import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
This class defines the WI XNode data flavor abstraction
*/

public class WIXNodeFlavor extends XNodeFlavor
{
     private XNode myXNode = null;

     public WIXNodeFlavor(String mimetype, String friendlyname, NodeFlavor flav []) {
	 super(mimetype, friendlyname, flav);
     }

     public WIXNodeFlavor(XNode pXNode) {
         super(pXNode);
     }

     public WIXNodeFlavor(XNode pXNode, boolean keepXNode) {
         super(pXNode);
         // With keepXNode false, this behaves like the single-argument constructor and getWIXNode
         // returns null.
         if (keepXNode)
             myXNode = pXNode;
     }

     public XNode getWIXNode()
     {
         return myXNode;
     }
}
