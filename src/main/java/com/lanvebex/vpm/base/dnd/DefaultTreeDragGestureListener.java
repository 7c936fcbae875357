/*
 * Starts a drag from the current JTree selection once a drag gesture is recognized on that tree.
 * The constructor registers this object with a new DragSource's default recognizer.
 * dragGestureRecognized then checks the action and reads the selection paths. It requires every
 * selected node to be a DefaultMutableTreeNode holding an XNode, with all of them sharing one
 * permitted type. It wraps each XNode in an XNodeSelection and calls startDrag with a cursor, an
 * icon image, a centered offset and a listener. getXNodes caches its last result, so canDrag and
 * createTransferables share one conversion within a gesture.
 */
package com.lanvebex.vpm.base.dnd;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DnDCursor;
import com.lanvebex.catweb.dnd.DragGestureEvent;
import com.lanvebex.catweb.dnd.DragGestureListener;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceListener;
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
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class DefaultTreeDragGestureListener implements DragGestureListener {

    /**
     * Source of the selection paths and of the cell renderer used for the drag image.
     */
    protected JTree tree;
    /**
     * Type strings accepted by isValidType; it stays null until addValidTypes is first called, and
     * null means every type is accepted.
     */
    protected Vector validTypes;
    protected Trace trace;
	/**
	 * Last paths array given to getXNodes and its converted nodes; the check is by reference, so a
	 * new array with the same paths is converted again.
	 */
	private TreePath[] prevPaths;
	private XNode[] prevXNodes;
	/**
	 * When set, its CATlet name is handed to each XNodeSelection built in createTransferables.
	 */
	private ICATlet origin;
    
    /**
     * Created on first use by getDragSourceListener and reused for later drags.
     */
    private DragSourceListener dragSourceListener;
    
    public DefaultTreeDragGestureListener(JTree tree) {
        trace = Trace.getInstance("VarDnD");
        this.tree = tree;
        // Creating the recognizer here routes gesture events from the tree to
        // dragGestureRecognized.
        new DragSource().createDefaultDragGestureRecognizer(tree,DnDConstants.ACTION_COPY_OR_MOVE,this);        
    }
    
    public void addValidTypes(String type) {
    	if (validTypes==null) {
    		validTypes = new Vector(5);
    	}
    	validTypes.addElement(type);
    }

	public void setOrigin(ICATlet origin) {
		this.origin = origin;
	}

    protected int getDragActions() {
        return DnDConstants.ACTION_COPY_OR_MOVE;
    }        
    
    protected boolean isDragActionAllowed(DragGestureEvent dge) {
        trace.println("DefaultTreeDragGestureListener::isDragActionAllowed");

        int dragAction = dge.getDragAction();
        // A drag is refused unless the requested action is contained in the source actions, so
        // a gesture narrowed to only copy or only move is accepted.
        if ((dragAction & dge.getSourceActions()) == 0) {
        	trace.println(" - action " + dragAction + " not allowed by source");
        	return false;
        }
        return true;
    }
    
    /**
     * Needs a non-empty array, since it reads xNodes[0]; dragGestureRecognized returns before this
     * on a null or empty selection.
     */
    protected boolean canDrag(TreePath[] paths) {
		XNode[] xNodes = getXNodes(paths);
		if (xNodes==null) {
			return false;
		}

		// support multiple selection of one type
        if (!areSameType(xNodes)) { 
        	return false;
        }

		// support particular types
        if (!isValidType(xNodes[0].Type)) { 
        	return false;
        }
        
        return true;
    }

	protected XNode[] getXNodes(TreePath[] paths) {
		trace.println("DefaultTreeDragGestureListener::getXNodes");

		// use cache if possible
		if (prevPaths==paths) {
			return prevXNodes;
		}

		XNode[] xNodes = new XNode[paths.length];
		for (int i=0; i<paths.length; i++) {

			Object userObject = paths[i].getLastPathComponent();
			if (!(userObject instanceof DefaultMutableTreeNode)) {
				// Returning null here leaves the cache unchanged, so the previous pair stays
				// stored.
				return null;
			}

			Object o = ((DefaultMutableTreeNode)userObject).getUserObject();
			if (!(o instanceof XNode)) {
				return null;
			}

			xNodes[i] = (XNode)o;
		}

        // cache result
        prevPaths = paths;
        prevXNodes = xNodes;

		return xNodes;
	}

	protected boolean areSameType(XNode[] xNodes) {
		// An empty array gives a null type and skips the loop, so it counts as one type.
		String type = (xNodes.length>0) ? xNodes[0].Type : null;
		for (int i=1; i<xNodes.length; i++) {
			if (!type.equals(xNodes[i].Type)) {
				return false;
			}
		}
		return true;
	}

	protected boolean isValidType(String type) {
		// null list == all types are valid
		if (validTypes==null) {
			return true;
		}
		
		// else only list of types are valid
		if(validTypes.indexOf(type)!=-1) {
			return true;
		}
		return false;
	}

	/**
	 * Builds one transferable per node, in selection order; returns null when a path holds no
	 * XNode.
	 */
	protected Transferable[] createTransferables(TreePath[] paths) {

		XNode[] xNodes = getXNodes(paths);
		if (xNodes==null) {
			return null;
		}

        Transferable[] transferables = new Transferable[xNodes.length];
		for (int i=0; i<xNodes.length; i++) {
			if (origin!=null) {
				transferables[i] = new XNodeSelection(xNodes[i],origin.getCATletName());
			} else {
				transferables[i] = new XNodeSelection(xNodes[i]);
			}
		}

		return transferables;
	}

    protected DnDCursor getDragCursor() {
        return DragSource.DefaultCopyNoDrop;
    }

	protected Point getDragImageOffset(Image image) { 

  		// A null image yields a null offset, which goes to startDrag unchanged.
  		if (image == null) {
  			return null;
		}
		
  		int width = image.getWidth(null);
		int height = image.getHeight(null);
		// Centers the image on the cursor: a 32x24 icon gives (16,12); if the size is still
		// unknown, both getters return -1 and the offset becomes (0,0).
		return new Point(width/2,height/2);
    }

    protected Image getDragImage(TreePath[] paths) { 

		if ((paths==null) || (paths.length==0)) {
			return null;
		}

		TreeCellRenderer tcr = tree.getCellRenderer();
		Object lastPathComponent = paths[0].getLastPathComponent();
		// Renders only the first selected node, as selected, collapsed, non-leaf and focused at
		// row -1.
		Component c = tcr.getTreeCellRendererComponent(tree, lastPathComponent , true, 
														false, false, -1, true);
	
		// An image is returned only when the renderer is a JLabel whose icon is an ImageIcon; any
		// other renderer gives no drag image.
		if (c instanceof JLabel) {			
			Icon icon =  ((JLabel)c).getIcon();
			if (icon instanceof ImageIcon) {
				return ((ImageIcon)icon).getImage();
			}
		}

		return null;
    }
	
	protected DragSourceListener getDragSourceListener() {
		if (dragSourceListener==null) {
			dragSourceListener = new DefaultDragSourceListener();
		}
		return dragSourceListener;
	}
	
    /**
     * Each check returns silently, so a refused gesture starts no drag and shows no message.
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
        if (!isDragActionAllowed(dge)) {
        	return;
        }

        TreePath[] paths = tree.getSelectionPaths();
        if ((paths==null) || (paths.length==0)) {
        	return;
        }

        // ensure selection is valid for dnd
        if (!canDrag(paths)) {
        	return;
        }

        // create transferable for drag
        Transferable[] transferables = createTransferables(paths);
        if (transferables==null) {
        	return;
        }

        // begin the drag        
        DragSource dragSource = dge.getDragSource();
        Image dragImage = getDragImage(paths);		
        Point imageOffset = getDragImageOffset(dragImage);
        dragSource.startDrag(dge,getDragCursor(),dragImage,imageOffset,transferables,getDragSourceListener());        
    }
}
