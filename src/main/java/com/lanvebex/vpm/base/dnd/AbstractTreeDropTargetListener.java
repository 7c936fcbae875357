/*
 * Drop-target base for a JTree that accepts dragged VPM nodes. The constructor registers the tree
 * with a new drop target. dragEnter converts the transferables to XNodes and accepts the drag only
 * if the first node's type is allowed. dragOver and drop ask the subclass's canDropOn about the
 * tree path under the pointer, and drop hands the work to handleDrop. The conversion remembers the
 * last array it converted, so repeated events carrying the same array reuse the result, and
 * cleanup unregisters the tree.
 */
package com.lanvebex.vpm.base.dnd;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeDropTargetListener
  implements DropTargetListener
{

  protected Trace trace = Trace.getInstance("VarDnD");

  protected JTree tree;
  protected DropTarget dropTarget;
  /**
   * Actions offered for accepted drags; the source listener's trace names 3 as copy-or-move.
   */
  private int dragActions = 3;
  /**
   * Null allows every type; otherwise a node type must equal one entry exactly.
   */
  private String validTypes[];

  protected abstract boolean canDropOn(Transferable transferables[], TreePath treePath);
  protected abstract boolean handleDrop(Transferable transferables[], TreePath treePath);

  public AbstractTreeDropTargetListener(JTree jtree)
  {
    tree = jtree;
    // Called from the constructor, so a subclass override of install runs before the subclass's
    // own fields are initialised.
    install();
  }

  protected void install()
  {
    dropTarget = new DropTarget(this);
    dropTarget.addTargetableComponent(tree);
  }

  public void cleanup()
  {
    if(dropTarget != null)
    {
      dropTarget.removeTargetableComponent(tree);
      // Nulling the target makes a second cleanup do nothing.
      dropTarget = null;
    }
  }

  public void setValidTypes(String validTypes[])
  {
    this.validTypes = validTypes;
  }

  /**
   * Ignores its argument here; subclasses can override it to choose actions by content.
   */
  protected int getDragActions(Transferable transferables[])
  {
    return dragActions;
  }

  public void setDragActions(int i)
  {
    dragActions = i;
  }

  // Last converted transferables and their nodes, indexed alike
  private Transferable prevTransferables[];
  private XNode prevXNodes[];
  
  protected XNode[] getXNodes(Transferable transferables[])
  {
    trace.println("AbstractTreeDropTargetListener::getXNodes");
    // See if transferable(s) dragged is correct type
    if(transferables == null || transferables.length == 0)
    {
      trace.println("- no transferables");
      return null;
    }

    // The cache check is by array identity, not contents, so a new array holding the same elements
    // is converted again.
    if(prevTransferables == transferables)
      return prevXNodes;
    
    XNode xnodes[] = new XNode[transferables.length];
    for(int i = 0; i < transferables.length; i++)
      try
      {
        Transferable transferable = transferables[i];
        // Any element without the XNode flavor rejects the whole set, and the cache is left as it
        // was.
        if(!transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
        {
          trace.println("- data flavor not supported [" + i + "]");
          return null;
        }
        Object obj = transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
        if(!(obj instanceof XNodeFlavor))
        {
          if(obj != null)
            trace.println("- transfer data [" + i + "] == " + obj.getClass().getName());
          else
            trace.println("- transfer data [" + i + "] == null");
          return null;
        }
        
        // A null conversion result also rejects the whole set.
        xnodes[i] = ((XNodeFlavor)obj).toXNode();
        if(xnodes[i] == null)
        {
          trace.println("- xnode [" + i + "] is null");
          return null;
        }
      }
      catch(Exception exception)
      {
        exception.printStackTrace();
        return null;
      }

    // The cache is updated only after every element converted, so a partial failure never becomes
    // the cached result.
    prevTransferables = transferables;
    prevXNodes = xnodes;
    
    return xnodes;
  }

  protected boolean isValidType(String type)
  {
    if(validTypes == null)
      return true;
    
    for(int i = 0; i < validTypes.length; i++)
      if(validTypes[i].equals(type))
        return true;

    return false;
  }

  protected boolean canAccept(Transferable transferables[])
  {
    XNode[] xnodes = getXNodes(transferables);
    trace.println("AbstractTreeDropTargetListener::canAccept");
    // Only the type of the first node is checked
    if(xnodes == null || xnodes.length == 0)
    {
      trace.println("- zero xnodes, cannot accept drop");
      return false;
    }
    
    XNode xnode = xnodes[0];
    // Takes the type of the last node in the path; for a path root, assembly, part the check is on
    // part, and Nodes must be non-empty.
    String type = xnode.Nodes[xnode.Nodes.length - 1].Type;
    if(!isValidType(type))
    {
      trace.println("- type not valid: " + type + ", cannot accept drop");
      return false;
    }

    trace.println("- drop can be accepted");
    return true;
  }

  public void dragEnter(DropTargetDragEvent dropTargetDragEvent)
  {
    trace.println("AbstractTreeDropTargetListener::dragEnter");
    
    Transferable[] transferables = dropTargetDragEvent.getTransferables();
    // A rejected drag is not refused explicitly; it is just never accepted.
    if(canAccept(transferables))
      dropTargetDragEvent.acceptDrag(getDragActions(transferables));
    else
      trace.println("- data cannot be dropped anywhere in this tree");
  } // end dragEnter()

  public void dragOver(DropTargetDragEvent dropTargetDragEvent)
  {
    trace.println("AbstractTreeDropTargetListener::dragOver");
    Transferable transferables[] = dropTargetDragEvent.getTransferables();
    Point point = dropTargetDragEvent.getLocation();
    // getPathForLocation gives null when the point is over no row, and canDropOn receives that
    // null.
    TreePath treePath = tree.getPathForLocation(point.x, point.y);
    if(!canDropOn(transferables, treePath))
    {
      trace.println("- nothing to drop data on (i.e. not dropped on tree node)");
      // Passes zero actions so no drop is offered at this point while the drag continues.
      dropTargetDragEvent.acceptDrag(0);
    }
    else
    {
      dropTargetDragEvent.acceptDrag(getDragActions(transferables));
    }
  }

  public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent)
  {
    trace.println("AbstractTreeDropTargetListener::dropActionChanged");
  }

  public void dragExit(DropTargetEvent dropTargetEvent)
  {
    trace.println("AbstractTreeDropTargetListener::dragExit");
  }

  public void drop(DropTargetDropEvent dropTargetDropEvent)
  {
    trace.println("AbstractTreeDropTargetListener::drop");
    boolean flag = false;
    try
    {
      Transferable transferables[] = dropTargetDropEvent.getTransferables();
      Point point = dropTargetDropEvent.getLocation();
      TreePath treePath = tree.getPathForLocation(point.x, point.y);
      if(canDropOn(transferables, treePath))
      {
        // The return value of handleDrop is ignored; the drop counts as done whenever canDropOn
        // agreed and handleDrop did not throw.
        handleDrop(transferables, treePath);
        flag = true;
      }
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
    // Reached even after an exception, so the drop is always completed with the outcome.
    dropTargetDropEvent.dropComplete(flag);
  }
}
