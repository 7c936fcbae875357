package com.lanvebex.vpm.partEditor.event;

import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Handle Drag gesture for a Part Tree.
 * This drag gesture listener can be attached to a JTree.  It extends the
 * DefaultTreeDragGestureListener only to create XNodeSelection
 * transferables for part version and assembly relation nodes.
 */
public class PartTreeDragGestureListener
  extends DefaultTreeDragGestureListener {
  protected javax.swing.tree.TreePath[] prevPaths;
  protected XNode[] prevXNodes;

  //---------------------------------------------------------------
  /**
   * Constructs a new PartTreeDragListener
   *
   * @param tree the JTree to which this listener will be attached.
   */
  //---------------------------------------------------------------
  public PartTreeDragGestureListener(JTree tree) {
    super(tree);
  }

  //---------------------------------------------------------------
  /**
   * Creates the corresponding transferables for each of the given
   * TreePaths. Returns null if a path does not end in a part tree node
   * holding a part version or an assembly relation.
   */
  //---------------------------------------------------------------
  protected Transferable[] createTransferables(TreePath[] selectionPaths) {
    trace.println("PartTreeDragGestureListener::createTransferables");
    // A null selection is treated as empty, and both cause no drag to start.
    int len = selectionPaths != null ? selectionPaths.length : 0;
    trace.println("- The number of selectionPaths is" + len);
    if (len == 0) return null;

    Transferable[] selections = new Transferable[len];
    for (int i = 0; i < len; ++i) {
      TreePath tp = selectionPaths[i];
      Object lastObject = tp.getLastPathComponent();
      //check the type for each tree path
      if (! (lastObject instanceof partTreeNode)) {
        trace.println("- selection contains non-part tree node - no transferables created");
        return null;
      }
      else {
        XNode[] xnodes = new XNode[1];
        
        XNode aXNode = (XNode) ( (DefaultMutableTreeNode) lastObject).getUserObject();
        
      	// Only part versions and assembly relations may be dragged; one other type cancels every
      	// transferable.
      	if(aXNode.Type ==null || (!("ENOVIA_VPMPartVersion".equals(aXNode.Type)) && !("ENOVIA_VPMAssemblyRelation".equals(aXNode.Type))))
      	{
              return null;
      	}
      
        xnodes[0] = aXNode;
        // Each selected path yields one transferable, so the result length equals the number of
        // paths.
        selections[i] = new XNodeSelection(xnodes[0]);
      }

    }		         
    return selections;
  }
}
