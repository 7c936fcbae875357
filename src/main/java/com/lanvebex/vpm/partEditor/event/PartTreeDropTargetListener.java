/*
 * Decides on and carries out drops onto the part editor tree. dragOver and drop both call
 * canDropOn with the path under the cursor, so only drops it accepts reach handleDrop. A dragged
 * part version may land on a locked part version node, where it is copied and pasted under that
 * node. A single assembly relation may land on blank space, where the latest version of each
 * dropped object is added to the model's object list. The catlet's part editor model is the shared
 * state used for copying, pasting and lookups.
 */
package com.lanvebex.vpm.partEditor.event;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.enovia.variant.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Drop target listener for the part tree: handles drops of part versions
 * and assembly relations.
 *
 */

public class PartTreeDropTargetListener extends AbstractTreeDropTargetListener {

  protected partEditorCATlet catlet;
  protected partEditorModel  model;


  public PartTreeDropTargetListener(JTree tree, partEditorCATlet catlet) {
    super(tree);
    this.catlet = catlet;
    model = catlet.getPartEditorModel();
    String[] validTypes = { "ENOVIA_VPMPartVersion", "ENOVIA_VPMAssemblyRelation"};
    setValidTypes(validTypes);

    }



 /**
   * Determines if a drop operation is valid on the given path.
   * Returns true if the drop operation is valid on the given
   * TreePath and its DataFlavors (documented for the transferables),
   * otherwise false.
   */
  
  protected boolean canDropOn(Transferable[] transferables, TreePath path) {
    trace.println("PartTreeDropTargetListener::canDropOn");
    XNode[] xnodes = getXNodes(transferables);
    if (xnodes == null || xnodes.length == 0) {
      trace.println("- zero xnodes!!  This is unexpected!" );
      return false;
    }
    // Only the first dragged XNode is inspected, and its type is taken from the last Node in its
    // Nodes array.
    XNode   xnode = xnodes[0];
    Node    subnode = xnode.Nodes[xnode.Nodes.length - 1];
    String  draggedObjType = subnode.Type;
    trace.println("- data type: " + draggedObjType );
    
    if (path != null) {
      // Only a path ending on a locked part tree node can pass here; any other target falls
      // through to false.
      Object   to = path.getLastPathComponent();
      // The instanceof test guards the cast, so the instanceof check below can never return false
      // here.
      if (to instanceof partTreeNode && ((partTreeNode) to).isLocked()) {
	       trace.println("- current node: " + to.getClass().getName());
	          
	       if (!(to instanceof partTreeNode))
	       {
	          return false;
	        }   
	      else
	       {
	        // Accepts only a part version dropped on a part version node for which
	        // CmdUtilities.maybeControlledByEV5 returns true. Every other target type or dragged
	        // type ends in false.
	        if ( ((partTreeNode)to).getXNode().Type.equals("ENOVIA_VPMPartVersion") && 
	             ("ENOVIA_VPMPartVersion".equals(draggedObjType) && CmdUtilities.maybeControlledByEV5(((partTreeNode)to).getXNode()))  )
	           
	               return true;
	       }
      }
    }
    
    else { //Dropping on blank Area
        // Blank-area drops check the XNode's own Type, not the last Node's type, and need exactly
        // one dragged XNode.
        if (xnodes.length ==1 &&  xnodes[0].Type.equals("ENOVIA_VPMAssemblyRelation")){
                return true;
        }

    }
    return false;
  }

  /**
   * Accepts or rejects the drag depending on the node under the cursor.
   */
  public void dragOver(DropTargetDragEvent event) {
    trace.println("AbstractTreeDropTargetListener::dragOver");
    Transferable[] transferables = event.getTransferables();
    Point location = event.getLocation();
    if (!canDropOn(transferables, tree.getPathForLocation(location.x, location.y))) {
      trace.println("- nothing to drop data on (i.e. not dropped on tree node)");
      event.acceptDrag(0);
      return;
    }    
    event.acceptDrag(getDragActions(transferables));
  }
  
  /**
   * Handles the drop on the node under the cursor.
   */
  public void drop(DropTargetDropEvent event) {
    trace.println("AbstractTreeDropTargetListener::drop");
    boolean dropSuccessful = false;
    try {    	
      Transferable[] transferables = event.getTransferables();
      Point location = event.getLocation();
      TreePath path = tree.getPathForLocation(location.x, location.y);
      // The same check as in dragOver is repeated at the drop location. A refused drop, or any
      // exception thrown while handling it, is reported to the event as unsuccessful.
      if (canDropOn(transferables, path)) {
        handleDrop(transferables, path);
        dropSuccessful = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    event.dropComplete(dropSuccessful);
  }
    

protected boolean handleDrop( Transferable[] transferables, TreePath path ) {
    trace.println( "PartTreeDropTargetListener::handleDrop" );
    XNode[] xnodes = getXNodes(transferables);
    if (xnodes == null || xnodes.length == 0) {
        return false;
    }
    XNode xnode = xnodes[0];
    Node subnode = xnode.Nodes[xnode.Nodes.length - 1];
    String draggedObjType = subnode.Type;
    partTreeNode    to;
    if (path != null) {
        to = ( partTreeNode )path.getLastPathComponent();
        if (to == null) return false;
        
        if (!(to instanceof partTreeNode)) {
            return false;
        }
        
    XNode child = null;
    XNode[] dropNodes = xnodes;
        // Only part versions are attached. Any other dragged type on a node does nothing, yet the
        // method still returns true.
        if (  "ENOVIA_VPMPartVersion".equals(draggedObjType) )
             doAttachARToPart( dropNodes, to );
    }
    else { //Dropping on Blank area
        if (! "ENOVIA_VPMAssemblyRelation".equals(draggedObjType) ) return false;
        // A dragged XNode holding a single Node is refused with a user message, while longer ones
        // are opened.
        if (xnode.Nodes.length == 1) {
            //not supported
            String msg = VpmUtilsLanguage.getWidgetsString("SendTo.ErrMessage");
            CommonSupport.sendNonAckMessage(1, msg );
            return false;
        }
        else {
            openAssemblyRelation(xnodes);
        }
        
    }
    return true;
}

 // --------------------------------------------------------------------------
   // Attaches the dropped nodes under the given part node
   //---------------------------------------------------------------------------

 private void doAttachARToPart( XNode[] nodeSeq, partTreeNode to ) {
    trace.println("PartTreeDropTargetListener::doAttachARToPart");

    //----------------
    // remove the current node from the list of nodes to attach
    //----------------
    int totalAttach = 0;
    // Any dropped node whose Name equals the target's is reported and has its Name blanked to mark
    // it, which alters the caller's XNode; the others are counted. Dropping A, B and the target
    // itself gives totalAttach 2.
    for (int i = 0; i < nodeSeq.length; i++) {
      if (nodeSeq[i].Name.equals( to.getXNode().Name ) ) {
	 String msg = "Can't drop "+nodeSeq[i].Name+" on itself";
         CommonSupport.sendNonAckMessage(1, msg );
         nodeSeq[i].Name = "";
      }
      else totalAttach++;
    }
    int k = 0;
    XNode[] toAttachXNodes = new XNode[totalAttach];
    // The second pass copies the nodes with non-empty names, in order, into the array sized from
    // that count.
    for (int i = 0; i < nodeSeq.length; i++) {
      if ( ! nodeSeq[i].Name.equals("") ) {
        toAttachXNodes[k] = nodeSeq[i];
        k++;
      }
    }
    // The attach is a copy of the nodes followed by a paste under the target, and the paste runs
    // only when copySeq returns 0.
    int ok = model.copySeq(toAttachXNodes);
    if  ((ok==0))
    	  model.pasteSeq(to, 3, 1,true);
    // clear the clipboard contents
    QueryXNodeSeqFlavor xnodes_flv = new QueryXNodeSeqFlavor(null);
    // The clipboard gets a flavor built from null, so the dropped nodes do not stay on the VPM
    // clipboard after the drop.
    VPMClipboard.clipboard.setContents(xnodes_flv, null );        
 }

 // --------------------------------------------------------------------------
  
 private void openAssemblyRelation(XNode[] nodeSeq) {
 // --------------------------------------------------------------------------
    trace.println("PartTreeDropTargetListener::openAssemblyRelation");

    int totalAttach = 0;
    boolean isGetLastVer = false;
    // check through dragged items
    for (int i = 0; i < nodeSeq.length; i++) {
      if (i == nodeSeq.length - 1){isGetLastVer = true;}
      System.out.println("going to open latest version");
      VpmUtilities.dumpXNode(nodeSeq[i]);
      // For each dropped XNode, the latest version of its first Node is looked up and wrapped in a
      // new tree node that is added to the model's object list.
      partTreeNode mPartNode = new partTreeNode(model.getLastVersion(nodeSeq[i].Nodes[0]));
      model.addObjectInList(mPartNode);      
    }
}
    

  /**
   * Builds a new array holding each XNode as reduced by truncateStdPartXNode; the input array
   * itself is not written.
   */
  private XNode[] convertStdPartToPartRef(XNode[] nodes) {
    XNode[] updated = new XNode[nodes.length];
    for (int i=0; i<nodes.length; ++i) {
      updated[i] = truncateStdPartXNode(nodes[i]);
    }
    return updated;
  }
  
  private XNode truncateStdPartXNode(XNode xnode) {
    // Keeps just the part master and part version Nodes, found by type, and joins them in that
    // order into a new XNode.
    Node master = NodeUtilities.getNode(xnode, "ENOVIA_VPMPartMaster");
    Node version = NodeUtilities.getNode(xnode, "ENOVIA_VPMPartVersion");
    Node[] nodes = { master, version };
    return NodeUtilities.createXNode(nodes);
  }

}
