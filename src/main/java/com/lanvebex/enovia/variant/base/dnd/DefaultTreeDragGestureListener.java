package com.lanvebex.enovia.variant.base.dnd;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DnDCursor;
import com.lanvebex.catweb.dnd.DragGestureEvent;
import com.lanvebex.catweb.dnd.DragGestureListener;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Starts drags from a JTree whose selected nodes are DefaultMutableTreeNodes holding XNodes of one
 * allowed type.
 */
public class DefaultTreeDragGestureListener implements DragGestureListener
{
	protected JTree tree;
	protected Vector validTypes;
	protected Trace trace = Trace.getInstance("VarDnD");

	private TreePath[] prevPaths;
	private XNode[] prevXNodes;
	private ICATlet origin;
	private DragSourceListener dragSourceListener;
	
	public DefaultTreeDragGestureListener(JTree tree)
	{
		this.tree = tree;
		// The recognizer keeps this listener, so no reference to the DragSource is needed here.
		new DragSource().createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	/**
	 * Adds a valid type for dragging
	 * 
	 * @param type the valid type for dragging
	 */
	public void addValidTypes(String type)
	{
		if (validTypes==null)
			validTypes = new Vector(5);

		validTypes.addElement(type);
	}
	
	/**
	 * Sets the ICATlet that is the orignal source of the object being dragged
	 * @param catlet
	 */
	public void setOrigin( ICATlet catlet )
	{
		origin = catlet;
	}

	/**
	 * Returns the drag actions to use
	 *  
	 * @return defaults to copy and move drag
	 */
	protected int getDragActions()
	{
		// default is move and copy
		return DnDConstants.ACTION_COPY_OR_MOVE;
	}

	/**
	 * Check if a drag action and the associated selection can
	 * be dragged
	 * 
	 * @param event the drag gesture event
	 * @return true if the drag can be accepted
	 */
	protected boolean isDragActionAllowed(DragGestureEvent event)
	{
		trace.println("DefaultTreeDragGestureListener::isDragActionAllowed");

		int action = event.getDragAction();
		// Requires the chosen action to be contained in the source mask; with the default
		// copy-or-move mask, a plain copy or move gesture is accepted.
		if ((action & event.getSourceActions())==0) {
			trace.println(" - action "+action+" not allowed by source");
			return false;
		}
		
		return true;
	}

	/**
	 * Checks the paths and returns true if we can drag the nodes
	 * @param paths the selected paths to check
	 * @return true if we can drag
	 */
	protected boolean canDrag(TreePath[] paths)
	{
		XNode[] xnodes = getXNodes(paths);
		if (xnodes==null) {
			return false;
		}

		if (!areSameType(xnodes)) {
			return false;
		}
		
		// Drag types come from XNode.Type itself, while the drop listener reads the Type of the
		// last entry in Nodes.
		String type = xnodes[0].Type;
		if (!isValidType(type)) {
			return false;
		}

		return true;
	}
	
	/**
	 * Return the XNodes associated with the selection paths
	 */
	protected XNode[] getXNodes(TreePath[] paths)
	{
		trace.println("DefaultTreeDragGestureListener::getXNodes");
		// Identity cache: getSelectionPaths returns a new array on each call, so this mainly lets
		// canDrag and createTransferables share one conversion.
		if (prevPaths==paths)
			return prevXNodes;

		XNode[] xnodes = new XNode[paths.length];
		for (int i=0 ; i<paths.length ; i++) {
			TreePath path            = paths[i];
			Object       pathLastItem = path.getLastPathComponent();
	
			// Any selected row that is not an XNode node rejects the whole drag.
			if (!(pathLastItem instanceof DefaultMutableTreeNode))
				return null;
	
			Object userObject = ((DefaultMutableTreeNode) pathLastItem).getUserObject();
			if (!(userObject instanceof XNode))
				return null;
	
			xnodes[i] = (XNode)userObject;
		}

		if (trace.getActive())
			NodeUtilities.print(xnodes,"","");

		// A failed conversion returns before this point and is never cached.
		prevPaths = paths;
		prevXNodes = xnodes;
		
		return xnodes;
	}

	/**
	 * Checks that all nodes have the same type
	 * 
	 * @param xnodes the array to test
	 * @return true if all types are equals
	 */
	protected boolean areSameType(XNode[] xnodes)
	{
		// An empty array yields a null type and returns true without reading it.
		String type = xnodes.length>0 ? xnodes[0].Type : null;
		
		for (int i=1; i<xnodes.length ; i++) {
			if (!type.equals(xnodes[i].Type))
				return false;
		}
		
		return true;
	}

	/**
	 * Checks if a type of supported
	 * 
	 * @param type the type to check
	 * @return true if the type is supported or if no validTypes has been set
	 */
	protected boolean isValidType(String type)
	{
		if (validTypes==null)
			return true;
		if (validTypes.indexOf(type)!=-1)
			return true;
			
		return false;
	}
	
	/**
	 * Returns an array of Transferable's associated with the current selection
	 * 
	 * @return the transferables, or null if the paths do not all hold XNodes
	 */
	protected Transferable[] createTransferables(TreePath[] paths)
	{
		XNode[] xnodes = getXNodes(paths);
		if (xnodes==null)
			return null;
	
		Transferable[] transferables = new Transferable[xnodes.length];
		for (int i=0; i<xnodes.length; i++) {
			// With an origin set, each selection also carries the CATlet's name.
			if (origin!=null)
				transferables[i] = new XNodeSelection(xnodes[i],origin.getCATletName());
			else
				transferables[i] = new XNodeSelection(xnodes[i]);
		}
		
		return transferables;
	}
	
	/**
	 * Returns the drag cursor to use
	 * 
	 * @return defaults to DragSource.DefaultCopyNoDrop
	 */
	protected DnDCursor getDragCursor()
	{
		return DragSource.DefaultCopyNoDrop;
	}

	/**
	 * Returns the drag image offset
	 */
	protected Point getDragImageOffset(Image dragImage)
	{
		// get half the width and height
		if (dragImage==null)
			return null;
		
		// Centers the image under the pointer, for example a 32 by 16 image gives an offset of
		// (16, 8); a size that is still unknown gives -1 and an offset of 0.
		int x = dragImage.getWidth(null)/2;
		int y = dragImage.getHeight(null)/2;

		return new Point(x,y);
	}

	/**
	 * Returns the image to drag
	 * Uses the custom cell renderer to get the image of an image icon
	 *
	 * @param paths the paths to get the image from
	 * @return the image of the first selected path
	 */
	protected Image getDragImage(TreePath[] paths)
	{
		if (paths==null || paths.length==0)
			return null;
			
		// use first item to get image to drag
		Object pathLastItem = paths[0].getLastPathComponent();
		Component rendererComp;

		// Renders the first path's node as selected, non-expanded, non-leaf, with row -1 and
		// focus, and takes its icon; other renderers give no image.
		rendererComp = tree.getCellRenderer().getTreeCellRendererComponent(tree, pathLastItem, true, false, false, -1, true);
			
		if ( rendererComp instanceof JLabel ) {
			JLabel rendererLabel = (JLabel)rendererComp;
			Icon icon = rendererLabel.getIcon();
			if (icon instanceof ImageIcon)
				return ((ImageIcon)icon).getImage();
		}
		return null;
	}

	/*
	 * Returns the drag source listener, created once and kept in a field.
	 */
	protected DragSourceListener getDragSourceListener()
	{
		if (dragSourceListener==null)
			dragSourceListener = new DefaultDragSourceListener();
		return dragSourceListener;
	}

	/**
	 * Invoked when a drag gesture is recognized
	 *
	 */
	public void dragGestureRecognized(DragGestureEvent event)
	{
		if (!isDragActionAllowed(event))
			return;
		
		TreePath[] paths = tree.getSelectionPaths();
		if (paths==null || paths.length==0) return;
		
		if (!canDrag(paths)) return;
		
		Transferable[] transferables = createTransferables(paths);
		if (transferables==null) return;
		
		DragSource  ds    = event.getDragSource();
		Image     image   = getDragImage(paths);
		Point offset  = getDragImageOffset(image);
	
		// The cursor starts as no-drop; the drag source listener switches it once a target reports
		// the actions it accepts.
		ds.startDrag(event, getDragCursor(), image, offset, transferables, getDragSourceListener());
	}
}
