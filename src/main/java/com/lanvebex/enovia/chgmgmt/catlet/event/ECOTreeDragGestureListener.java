package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * ECOTreeDragGestureListener
 * The gesture listener for drags.
 *
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 */
public class ECOTreeDragGestureListener extends DefaultTreeDragGestureListener
{
  private Trace ECOTrace = Trace.getInstance("ECOTrace");
  protected ECOModel model;
  protected ECOCATlet catlet;

  protected TreePath[] prevPaths;
  protected XNode[]	   prevXNodes;
  
  /**
   * Keeps the id and reference from before a node's UUID was overwritten; only the most recent
   * node is kept.
   */
  private Node saveNode = null; //exploded AFL node
  /**
   * Saved id and reference per live node, so createTransferables can put back each node's own.
   */
  private java.util.Map savedNodes = new java.util.IdentityHashMap();
 /**
  * Constructor.
  */
  public ECOTreeDragGestureListener(JTree tree, ECOCATlet catlet)
    {
      super(tree);

      this.catlet = catlet;
      this.model  = catlet.getECOModel();
    }

/**
 * Template method - retrieves XNodes for a given set of tree paths.
 */
 protected XNode[] getXNodes(TreePath[] paths)
    {
      ECOTrace.println("ECOTreeDragGestureListener::getXNodes");

      // Cache hit only when the very same array instance is passed again; an equal but new array
      // is rebuilt.
      if (prevPaths == paths)
          return (prevXNodes);

      XNode[] nodes = new XNode[paths.length];
      Node node = null;

      Node[] flat = new Node[1];

      for (int i = 0; i < paths.length; i++)
        {
          Object o = paths[i].getLastPathComponent();

          // Any path ending in a non-tree node cancels the whole drag and nothing is cached.
          if (!(o instanceof ECOTreeNode))
              return (null);
          
		  
          if (o instanceof com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode)
          {
              node = ((com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode)o).getNode();

              if (node == null)
                  return (null);

             // For affected-object kinds the drag is identified by the reference, so UUID is
             // overwritten with Ref; the original is saved first so it can be restored later.
             if ((((node.Type).equals("ENOVIA_CMAFFECTED_OBJECT")) 
            		 || Utilities.isaKindofAffSubType(node.Type) 
            		 || (node.Type).equals("ENOVIA_CMAFF_PROD")
            		 || (node.Type).equals("ENOVIA_AFLAttachement")))
             {
            	//keep exploded ID 
	             //use the reference as ID for the drag
            	 saveNode = new Node(node.UUID, node.Ref, node.Name, node.AttributeList, node.ContextPropertiesList, node.Type, node.DerivedType, node.Level, node.ChildrenCount, node.ExpandedStatus);
	             savedNodes.put(node, saveNode);
	             // This changes the live node, not a copy; it stays changed until
	             // createTransferables restores it.
	             node.UUID = node.Ref;             
             }
             // Action nodes keep their UUID but the saved copy is still taken so the later restore
             // has values to use.
             if ((((node.Type).equals("ENOVIA_AFLAction"))))
             {
            	//keep exploded ID 
            	 saveNode = new Node(node.UUID, node.Ref, node.Name, node.AttributeList, node.ContextPropertiesList, node.Type, node.DerivedType, node.Level, node.ChildrenCount, node.ExpandedStatus);            	
            	 savedNodes.put(node, saveNode);
             }
              // A fresh one-element array per path so each XNode holds its own node.
              flat = new Node[1];
              flat[0] = node;
          }
          
          nodes[i] = new XNode(node.Name, node.Type, flat);
        }

      // The result is cached only after every path converted, so a failed run leaves the previous
      // cache untouched.
      prevPaths = paths;
      prevXNodes = nodes;

      return (nodes);
    }

/**
 * Template method - creates a list of Transferable's given an array of selection paths.
 */
  protected java.awt.datatransfer.Transferable[] createTransferables(javax.swing.tree.TreePath[] paths)
    {
      ECOTrace.println("ECOTreeDragGestureListener::createTransferables");
     
      // Null or empty selection yields null, meaning no drag.
      int cnt = (paths != null ? paths.length : 0);
      ECOTrace.println("- The number of selectionPaths is" + cnt);

      if (cnt == 0)	return(null);
      java.awt.datatransfer.Transferable[] xfer = new java.awt.datatransfer.Transferable[cnt];
      java.awt.datatransfer.Transferable[] xfer_norfn = new java.awt.datatransfer.Transferable[cnt];

      for (int i = 0; i < cnt; i++)
        {
          Object o = paths[i].getLastPathComponent();

          // One non-tree node in the selection cancels the whole transfer.
          if (!(o instanceof ECOTreeNode))
            {
              ECOTrace.println("- selection contains non-eco tree node - no transferables created");
              return (null);
            }

          if (o instanceof com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode)
            {
	        com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode eco = (com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode)o;
              
              // Children of the deliverables root get an empty reference, forcing the UUID lookup
              // below; the parent is assumed to be a tree node.
              if (((ECOTreeNode)eco.getParent()).getType().equals("ECO_DELIV_ROOT"))
              {
            	  byte ref[] = new byte[0];
            	  eco.getNode().Ref = ref;
              }
               // change team nodes cannot be dragged
               if (eco.getType().equals("ENOVIA_V506CHANGETEAM"))
               {
                   // Returns null for the whole selection even if other nodes were already
                   // converted.
                   return(null);
               }
              
              com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection xns = null;

                // without a reference the node is looked up by its UUID
                com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode norfnXNode=null;
                // Nodes without a reference, such as the emptied deliverables above, are looked up
                // by UUID; others by reference.
                if (eco.getNode().Ref.length  < 1)
                {
                 norfnXNode = this.model.getXNode(eco.getNode().UUID);   
                }
                else
                {
                norfnXNode = this.model.getXNode(eco.getNode().Ref);  
                }
	          	  xns = new com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection(norfnXNode);
	          	  xfer[i] = xns;
	          	  norfnXNode=null;
	          	  
	          	  if ((eco.getNode() != null)
	          			 && (((eco.getNode()).Type.equals("ENOVIA_CMAFFECTED_OBJECT")) 
	          			 || (Utilities.isaKindofAffSubType((eco.getNode()).Type)) 
	          			  || ((eco.getNode()).Type.equals("ENOVIA_CMAFF_PROD"))  
	          			   || ((eco.getNode().Type).equals("ENOVIA_AFLAttachement")) 
	          			    || ((eco.getNode()).Type.equals("ENOVIA_AFLAction")) 
	    	                ))
	          	  {
	            	 //return to exploded state
		             Node saved = (Node) savedNodes.remove(eco.getNode());
		             if (saved != null)
		             {
		             eco.getNode().UUID = saved.UUID;
		             // Restores the id and reference that getXNodes saved for this node, if any.
		             eco.getNode().Ref = saved.Ref;
		             }
	          	  }
          }
       
        }

      // Entries are filled in order; an early return leaves no partial array to the caller.
      return (xfer);
    }
}
