package com.lanvebex.enovia.variant.base.dnd;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Base for drop targets on a JTree; subclasses decide where data may land and what a drop does.
 */
public abstract class AbstractTreeDropTargetListener implements DropTargetListener
{
	protected Trace trace = Trace.getInstance("VarDnD");
	
	protected JTree tree;
	protected DropTarget dropTarget;

	/**
	 * Default mask allowing copy and move; getDragActions may be overridden to vary it per
	 * transferable.
	 */
	private int dragActions = DnDConstants.ACTION_COPY_OR_MOVE;
	private String[] validTypes;

	/**
	 * One-entry cache keyed by array identity, so repeated dragEnter and dragOver calls with the
	 * same array skip reconversion.
	 */
	private Transferable[] prevTransferables;
	private XNode[] prevXNodes;

	
	//---------------- Abstract methods to overwrite for each particular instance

	/**
	 * This method is invoked by the dragOver and drop methods.
	 * It checks if the data is allowed to be dropped on the given path of this tree.
	 * This can be determined by comparing the type field of the nodes with a list of known types.
	 * This method must be overwritten.
	 * 
	 * @return <code>true<code> if data can be dropped here, <code>false<code> otherwise.
	 */
	protected abstract boolean canDropOn(Transferable[] transferables, TreePath parentPath);

	/**
	 * This method is invoked by the drop method.
	 * It does what is needed when data is dropped on this tree.
	 * The target path should not be null, the canDropOn method should be called.
	 * This method must be overwritten.
	 * 
	 */
	protected abstract boolean handleDrop(Transferable[] transferables, TreePath parentPath);


	//---------------- Constructor and public methods

	/**
	 * Constructor creates a new drop target listener using the tree
	 * 
	 * @param tree the tree to use as drop target
	 */
    public AbstractTreeDropTargetListener(JTree tree)
	{
		this.tree = tree;
		// Called from the constructor, so an override of install runs before subclass fields are
		// initialized.
		install();
	}

	/**
	 * Installs this listener
	 * Called by the constructor. This can be overwritten
	 */
	protected void install()
	{
		dropTarget = new DropTarget(this);
		dropTarget.addTargetableComponent(tree);
	}

	/**
	 * Cleanup, do not call if install is overwritten!
	 */
	public void cleanup()
	{
		if (dropTarget!=null) {
			dropTarget.removeTargetableComponent(tree);
			dropTarget = null;
		}
	}

	/**
	 * @param validTypes the valid types to drop on the tree.
	 */
	public void setValidTypes(String[] validTypes)
	{
		this.validTypes = validTypes;
	}
	
	/**
	 * Returns the drag actions to use
	 * 
	 * @return defaults to copy and move drop
	 */
	protected int getDragActions(Transferable[] transferables)
	{
		return dragActions;
	}

	/**
	 * Sets the drag actions mask
	 * @param dragActions
	 */
	public void setDragActions(int dragActions)
	{
		this.dragActions = dragActions;
	}
	
	/**
	 * Return the XNodes associated with the transferables
	 */
	protected XNode[] getXNodes(Transferable[] transferables)
	{
		trace.println("AbstractTreeDropTargetListener::getXNodes");
		if (transferables == null || transferables.length==0) {
			trace.println("- no transferables");
			return null; }

		// An identity test: an equal but distinct array is converted again.
		if (prevTransferables==transferables)
			return prevXNodes;

		XNode[] xnodes = new XNode[transferables.length];

		for (int i=0 ; i<transferables.length ; i++) {

			try {
				Transferable tr = transferables[i];
				// Any transferable lacking the XNode flavor rejects the whole set with null.
				if (!tr.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
					trace.println("- data flavor not supported ["+i+"]");
					return null; }

				Object data = tr.getTransferData(VPMDatasFlavor.XnodeFlavor);
				if (!(data instanceof com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor)) {
					if (data!=null) {
						trace.println("- transfer data ["+i+"] == "+data.getClass().getName());
					} else {
						trace.println("- transfer data ["+i+"] == null");
					}
					return null; }

				XNodeFlavor flavor = (com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor)data;
				xnodes[i] = flavor.toXNode();
				if (xnodes[i]==null) {
					trace.println("- xnode ["+i+"] is null");
					return null; }

				}

				catch (Exception e) {
					e.printStackTrace();
					return null;
				}
		}

		// Only complete conversions are cached; the early null returns leave the previous cache
		// intact.
		prevTransferables = transferables;
		prevXNodes = xnodes;

		if (trace.getActive())
			NodeUtilities.print(xnodes,"","");

		return xnodes;
	}


	//---------------- Utility methods
	
	/**
	 * Checks if a type of supported
	 * 
	 * @param type the type to check
	 * @return true if the type is supported or if no validTypes has been set
	 */
	protected boolean isValidType(String type)
	{
		if (validTypes==null) return true;
		
		for (int i=0; i<validTypes.length; i++) {
			if (validTypes[i].equals(type))
				return true;
		}

		return false;
	}

	/**
	 * Checks if we can accept the transfer array
	 * 
	 * @param transferables the array of transferables to drop
	 * @return true if this allowed to be dropped on the tree
	 */
	protected boolean canAccept(Transferable[] transferables)
	{
		XNode[] xnodes = getXNodes(transferables);
		trace.println("AbstractTreeDropTargetListener::canAccept");

		if (xnodes==null || xnodes.length==0) {
			trace.println("- zero xnodes, cannot accept drop");
			return false;
		}

		// Only the first node is checked; its type is the Type of the last entry in its Nodes
		// array, which must therefore be non-empty.
		XNode node = xnodes[0];	// assuming that all nodes have same type
		String type = node.Nodes[node.Nodes.length-1].Type;
		if (isValidType(type)) {
			trace.println("- drop can be accepted");
			return true;
		} else {
			trace.println("- type not valid: "+type+", cannot accept drop");
			return false;
		}
	}
	
	/**
	 * Called by the DropTarget on drag enter
	 * @see com.lanvebex.catweb.dnd.DropTargetListener
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		trace.println("AbstractTreeDropTargetListener::dragEnter");
		Transferable[] transferables = dtde.getTransferables();
		// When the data is refused nothing is called here, leaving the drag neither accepted nor
		// rejected.
		if (canAccept(transferables)) {
			// accept the drag, depending on the drop action
			dtde.acceptDrag(getDragActions(transferables));
		}
		else {
			trace.println("- data cannot be dropped anywhere in this tree");
			//!!!! DO NOTHING !!!!
		} 
	}

	/**
	 * Called by the DropTarget when drag over
	 * @see com.lanvebex.catweb.dnd.DropTargetListener
	 */
	public void dragOver(DropTargetDragEvent dtdre)
	{
		trace.println("AbstractTreeDropTargetListener::dragOver");
		Transferable[] transferables = dtdre.getTransferables();
		Point loc            = dtdre.getLocation();
		// parentPath is null when the pointer is not over a row; canDropOn must handle that.
		TreePath parentPath  = tree.getPathForLocation(loc.x, loc.y);

		if (!canDropOn(transferables,parentPath)) {
			trace.println("- nothing to drop data on (i.e. not dropped on tree node)");
			dtdre.acceptDrag(DnDConstants.ACTION_NONE);
		} else {
			dtdre.acceptDrag(getDragActions(transferables));
		}
	}

	/**
	 * Called by the DropTarget
	 * @see com.lanvebex.catweb.dnd.DropTargetListener
	 */
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
		trace.println("AbstractTreeDropTargetListener::dropActionChanged");
	}
	
	/**
	 * Called by the DropTarget
	 * @see com.lanvebex.catweb.dnd.DropTargetListener
	 */
	public void dragExit(DropTargetEvent dte)
	{
		trace.println("AbstractTreeDropTargetListener::dragExit");
	}
	
	/**
	 * Called by the DropTarget
	 * @see com.lanvebex.catweb.dnd.DropTargetListener
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		trace.println("AbstractTreeDropTargetListener::drop");
		boolean success = false;

		try {
			Transferable[] transferables = dtde.getTransferables();
			Point loc            = dtde.getLocation();
			TreePath parentPath  = tree.getPathForLocation(loc.x, loc.y);

			if (canDropOn(transferables,parentPath)) {
				// The result of handleDrop is ignored; success means only that canDropOn allowed
				// the drop and no exception escaped.
				handleDrop(transferables, parentPath);
				success = true;
			} 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Always reached, even after an exception, so the drag source is told the drop ended.
		dtde.dropComplete(success);
	}
}
