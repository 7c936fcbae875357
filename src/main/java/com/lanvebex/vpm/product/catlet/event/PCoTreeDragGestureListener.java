package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PCoTreeDragGestureListener extends DefaultTreeDragGestureListener{

  public PCoTreeDragGestureListener (JTree iTree) {
       super (iTree);
  }

  // Cache for previously dragged nodes
  protected TreePath[]  prevPaths;
  // ... and their corresponding XNode’s
  protected XNode[]      prevXNodes;
  
  // Return XNode’s corresponding to the given TreePaths. 
  protected XNode[] getXNodes (TreePath[] iTreePaths) {
    // Results are cached by array identity, so a new array with the same paths is recomputed; one
    // changed in place returns stale nodes.
    trace.println ("PCoDefaultTreeDragGestureListener::getXNodes"); 
    if (prevPaths == iTreePaths) return prevXNodes;
    XNode[] result = new XNode[iTreePaths.length];

    for (int lPathNum = 0; lPathNum < iTreePaths.length; lPathNum++)
    {
        // Get TreePath's Object ...
        Object iObj = iTreePaths[lPathNum].getLastPathComponent ();
        // Is it a product component node ?
        if (iObj instanceof productComponent)
        {
            XNode        iXNodeToDrop    = null;
            XNode        xnode           = null;
            String       iXNodeType;

            // Assumes the user object is an XNode with at least one entry in Nodes.
            xnode = (XNode) ((DefaultMutableTreeNode)iObj).getUserObject();
            iXNodeType = xnode.Nodes[0].Type;

            // Only generic components and product root classes may be dragged. One other node type
            // makes the whole drag return null, and the cache is not updated then.
            if (iXNodeType == null ||
               !iXNodeType.equals("ENOVIA_V508GenericComp")  &&
               !iXNodeType.equals("ENOVIA_VPMProductRootClass"))  {
                return null;
            }else
              iXNodeToDrop= xnode;

             // ... and store it in the result array.
            result [lPathNum] = iXNodeToDrop;
        } else {
            // Well, we can’t deal with non-PCo nodes
            return null;
        }
    }

    // if everything’s done set the variables
    prevPaths = iTreePaths;
    prevXNodes = result;

    // return the nodes
    return result;
  }

  /**
   * Get the Transferables corresponding to the selected objects.
   */
  protected Transferable[] createTransferables (TreePath[] iSelection) {

     trace.println ("PCoDefaultTreeDragGestureListener::createTransferables");
     // A null selection counts as empty and yields null rather than an empty array.
     int selectionLength = (iSelection != null) ? iSelection.length : 0;
     trace.println ("- The number of selectionPaths is"+selectionLength);
      if (selectionLength == 0)
        return null; // No selection it does nothing
      Transferable[] result = new Transferable[selectionLength];

      for (int i = 0; i < selectionLength; i++) {
        // Only product component nodes can be dragged
        Object iObj = iSelection[i].getLastPathComponent ();
        if (iObj instanceof productComponent) {
            productClass rootClass   = null;
            XNode        xnode           = null;
            String       iXNodeType;

            rootClass = ((productComponent) iObj).getProductRootClass();
            xnode = (XNode) ((DefaultMutableTreeNode)iObj).getUserObject();
            iXNodeType = xnode.Nodes[0].Type;

            if (iXNodeType == null ||
               !iXNodeType.equals("ENOVIA_V508GenericComp")  &&
               !iXNodeType.equals("ENOVIA_VPMProductRootClass"))  {

                // Any node of another type cancels the whole drag; there are no partial
                // transferables.
                return null;
            }
            XNode iXNodeToDrop = xnode;    // The Node To Drag
            // The transferable carries the root class name along with the node.
            result[i] =  new XNodeSelection(iXNodeToDrop,rootClass.toString()); // The Transferable for this node
        } else {
          // Well, we can’t deal with non-PCo nodes
          trace.println ("- selection contains non-PCo tree node - no transferables created");
          return null;
        }
    }
    return result;
  }


}
