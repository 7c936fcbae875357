package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Basic implementation of a DragGestureListener for WI Navigation Tree.
 *
 * This class creates the XNodes associated to the selected objects of the JTree
 * and wraps them in transferables for drag and drop.
 *
 * For affected objects and attachments the dragged node temporarily carries its
 * Ref as UUID; the original values are restored once the transferables are built.
 *
 */
public class WITreeDragGestureListener extends DefaultTreeDragGestureListener
{
   // Trace
   private Trace WITrace = Trace.getInstance("ActionTrace");

   /**
    * Cache of the last conversion, keyed by the identity of the paths array, so repeated calls
    * with the same array skip rebuilding the XNodes.
    */
   protected TreePath[] prevPaths;
   protected XNode[] prevXNodes;

   /**
    * Holds a copy of the most recently converted affected object or attachment node, taken before
    * its UUID is overwritten; createTransferables reads it back to restore the identifiers.
    */
   private Node saveNode = null;

   /**
    * Copies of the original affected object and attachment nodes, keyed by node identity.
    */
   private Map savedNodes = new IdentityHashMap();

   protected WICATlet catlet;
   protected WIModel model;

   /**  Constructor
    * @param tree  workitems catlet navigation tree
    * @param cAtlet  the workitems navigation catlet
    */
   public WITreeDragGestureListener(JTree tree, WICATlet cAtlet)
   {
      super(tree);
      catlet = cAtlet;
      model = cAtlet.getWIModel();
   }

   /**
    * This method returns an XNode array constructed from the array of paths
    * from the selected drag tree nodes
    *
    * @param paths the tree paths that are used in the drag and drop operation
    * @return the converted XNode array
    */
   protected XNode[] getXNodes(TreePath[] paths)
   {
      WITrace.println("WIDefaultTreeDragGestureListener::getXNodes");
      // Reference comparison only: an equal but distinct array is converted again, and in-place
      // changes to a cached array are not seen.
      if (prevPaths == paths)
      {
         return prevXNodes;
      }

      XNode[] xnodes = new XNode[paths.length];
      savedNodes.clear();
      for (int i=0; i<paths.length; i++)
      {
         Object object = paths[i].getLastPathComponent();
         // A single non-WITreeNode path makes the whole conversion return null, and nothing is
         // cached in that case.
         if (!(object instanceof WITreeNode))
               return null;
         else
         {
            Node node = null;

            if (object instanceof WITreeNode)
            {
               node = ((WITreeNode)object).getNode();

               // A tree node without a Node aborts the whole conversion with null rather than
               // skipping that path.
               if (null == node) return null;

                if ((node.Type.equals("ENOVIA_AFLAffected_Object"))||
                    Utilities.isaKindofAffSubType(node.Type)||
                    (node.Type.equals("ENOVIA_AFLAttachement")))
                {
                    // A copy is kept per node, so each one's original values survive for restoration.
                    saveNode = new Node(node.UUID, node.Ref, node.Name, node.AttributeList,node.ContextPropertiesList,
                    node.Type,node.DerivedType,node.Level,node.ChildrenCount, node.ExpandedStatus);
                    savedNodes.put(node, saveNode);
                    // The node is changed in place, so every holder of this Node sees Ref as UUID
                    // until createTransferables restores it.
                    node.UUID = node.Ref;
                }
            }

            Node[] nodeSeq = new Node[1];
            nodeSeq[0] = node;

            // Each XNode wraps exactly one Node, named and typed after that node.
            xnodes[i] = new XNode(node.Name, node.Type, nodeSeq);
         }
      }
      // The cache is updated only after every path converted without a null return.
      prevPaths = paths;
      prevXNodes = xnodes;

      return prevXNodes;
   }

   /**
    * override to create transferables based on tree path
    * @param selectionPaths drag tree selection paths
    * @return array of transferables generated from selection
    */
   protected Transferable[] createTransferables(TreePath[] selectionPaths)
   {
        // Returns null for an empty selection or for one containing any non-WITreeNode, so no
        // partial transferable array is produced.
        WITrace.println("WITreeDragGestureListener::createTransferables");
      // count the tree selection paths from drag
      int nSelectionPathCount = selectionPaths != null ? selectionPaths.length : 0;
      WITrace.println("- The number of selectionPaths is" + nSelectionPathCount);

      if (nSelectionPathCount == 0)
         return null;//else create array to store all transferables


      Transferable[] transferables = new Transferable[nSelectionPathCount];

      // iterate over paths and generate a transferable for each
      for (int nIdx = 0; nIdx < nSelectionPathCount; nIdx++)
      {
         Object treeNodeObj = selectionPaths[nIdx].getLastPathComponent();

         if (!(treeNodeObj instanceof WITreeNode))
         {
            WITrace.println("- selection contains non-ecr tree node - no transferables created");
            return null;
         }
         else
         {
            if (treeNodeObj instanceof WITreeNode)
            {
               WITreeNode ecrTreeNode = (WITreeNode)treeNodeObj;
               /**
                    * Now query the model to get the XNode referenced by the tree node.
                    * Actions are looked up by their UUID; other nodes by their Ref,
                    * falling back to the UUID when no Ref is set.
                   **/

                XNode xn = null;

                // Actions are looked up by UUID; other nodes by Ref, or by UUID when the Ref array
                // is empty.
                if (ecrTreeNode.getType().equals("ENOVIA_AFLAction"))
                {
                   xn = model.getXNode(ecrTreeNode.getNode().UUID);
                }
                else
                {
                    if (ecrTreeNode.getNode().Ref.length < 1)
                    {

                        xn = model.getXNode(ecrTreeNode.getNode().UUID);
                    }
                    else
                    {

                        xn = model.getXNode(ecrTreeNode.getNode().Ref);
                    }

                }
               // The XNode comes from the model, not from getXNodes, so a null lookup result is
               // wrapped as it is.
               transferables[nIdx] = new XNodeSelection(xn);
               Object nodeToReturn = ((WITreeNode)treeNodeObj).getNode();
               // Every affected object or attachment gets its UUID and Ref set from its own
               // saved copy.
               if ((nodeToReturn != null)&&
                    (((Node)nodeToReturn).Type.equals("ENOVIA_AFLAffected_Object")||
                     (Utilities.isaKindofAffSubType(((Node)nodeToReturn).Type)||
                     (((Node)nodeToReturn).Type.equals("ENOVIA_AFLAttachement")))))
               {
                  // restore the identifiers changed in getXNodes
                  Node saved = (Node)savedNodes.get(nodeToReturn);
                  if (saved == null) saved = saveNode;
                  ((Node)nodeToReturn).UUID = saved.UUID;
                  ((Node)nodeToReturn).Ref = saved.Ref;
               }
            }
         }
      }

      return transferables;
   }

}
