package com.lanvebex.vpm.pctree.catlet;

import com.lanvebex.catweb.dnd.DragGestureEvent;
import com.lanvebex.catweb.dnd.DragGestureListener;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceDragEvent;
import com.lanvebex.catweb.dnd.DragSourceDropEvent;
import com.lanvebex.catweb.dnd.DragSourceEvent;
import com.lanvebex.catweb.dnd.DragSourceListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Drag Source implementation for the product class tree. This
 * class knows how to provides transferables for both the the local
 * (internal VPM) and remote (external) transfer cases.
 */
public class PRCSource
    implements    DragGestureListener, DragSourceListener, Transferable
{

    protected Component component;

    protected PCEditorCATlet applicationCatlet;

    /**
     * Create on the specified component.
     */
    public PRCSource(Component comp, PCEditorCATlet app) {
        // Kept so transfer data can be read from the editor's current selection at drop time.
        applicationCatlet = app;

        component = comp;

        // Create a drag recognizer for us and install
        DragSource source = new DragSource();
        // Registering this as the gesture listener ties drag start to the component; nothing here
        // removes it in cleanup.
        source.createDefaultDragGestureRecognizer (
            component,
            DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY,
            (DragGestureListener) this);
    }

    public void cleanup() {
        applicationCatlet = null;
        component = null;
    }
    
    /**
     * Return the best image for dragging. This gets the rendered
     * image of the currently selected path.
     */
    protected Image getDragImage() {
        if (component instanceof JTree == false) return null;
        JTree jtree = (JTree)component;

        // Get the path that will constitue the drag
        TreePath path = jtree.getLeadSelectionPath();
        if (path == null) return null;

        // arrange to paint the cell directly to the cursor
        Object pathComp = path.getLastPathComponent();
        TreeCellRenderer rend = jtree.getCellRenderer();
        // Rendered as selected and focused so the drag image matches the highlighted row; row -1
        // since no row index is needed.
        Component comp = rend.getTreeCellRendererComponent(
            jtree, pathComp, true, false, false, -1, true);

        if (!(comp instanceof JLabel)) return null;

        Icon icon = ((JLabel)comp).getIcon();
        if (!(icon instanceof ImageIcon)) return null;

        return ((ImageIcon)icon).getImage();
    }



    /**
     * Return the offset from the cursor to the base of the
     * icon.
     */
    protected Point getDragImageOffset(Image image) {
        if (image == null) return null;
        // Half the image size, e.g. a 32x32 icon gives offset (16,16), centring it on the cursor;
        // a size not yet loaded is -1 and gives 0.
        int w = image.getWidth(null)/2;
        int h = image.getHeight(null)/2;
        return new Point(w, h);
    }


    //
    // DragGestureListener Implementation
    //
    public void dragGestureRecognized(DragGestureEvent dge) {
        //Transferables must be in order of decreasing preference;
        //if one transferable addresses the task better than another,
        //it must come first in the order.
       Transferable[] transfers = new Transferable[1];
       // The source is its own transferable, so data is computed when requested, not at drag
       // start.
       transfers[0] = this;      //first transfer first
       DragSource dsource = dge.getDragSource();
       
       Image base = getDragImage();
       Point offset = getDragImageOffset((base));

        dsource.startDrag(dge,
		      DragSource.DefaultCopyNoDrop,	
                          base,
                          offset,
                          transfers,
                          (DragSourceListener) this);
    }


    //
    // DragSourceListener Implementation
    //

    public void dragEnter(DragSourceDragEvent dsde) {
    }
    public void dragOver(DragSourceDragEvent dsde)  {
        // Change the cursor
        int action = dsde.getTargetActions();
        switch (action) {
            // Copy-or-move shows the copy cursor, matching the ACTION_COPY reported by the drop
            // target.
            case DnDConstants.ACTION_COPY_OR_MOVE:
            case DnDConstants.ACTION_COPY:
                dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
                break;

            case DnDConstants.ACTION_MOVE:
                dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
                break;

            // link action
            case 4:
                dsde.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
                break;

            default:
                dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
                break;
        }
    }
    public void dragExit(DragSourceEvent dse) { }
    public void dropActionChanged(DragSourceDragEvent dsde) { }
    public void dragDropEnd(DragSourceDropEvent dsde) { }

    //
    // Transferable Implementation
    //
    public DataFlavor[] getTransferDataFlavors() {
	DataFlavor [] flavors = new DataFlavor[3];
	// Listed by preference; the drop listener only tests XnodeFlavor and then movePRCFlavor.
	flavors[0] = VPMDatasFlavor.configuratedPRCFlavor;
	flavors[1] = VPMDatasFlavor.XnodeFlavor;
	flavors[2] = VPMDatasFlavor.movePRCFlavor;
	return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        DataFlavor[] flavors = getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
            if (flavors[i].equals(flavor)) {
                return true;
            }
        }
        return false;
    }


    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
	if (VPMDatasFlavor.configuratedPRCFlavor.equals(flavor)) {
	    productClass model = applicationCatlet.getProductClassModel().getCurrentProductClass();
	    if (model != null ){
		Node md = model.getNode();
		if (md != null && md.Type != null &&
		    md.Type.equals("ENOVIA_VPMProductRootClass")) {
		    return model;
		}
	    }
	    // Null, not an exception, when the selection is not a product root class.
	    return null;
	}
        else if (VPMDatasFlavor.XnodeFlavor.equals(flavor)) {
            VpmCorbaNode cnode = applicationCatlet.getCurrentSelection();
            if (cnode != null) {
                XNode xnode = cnode.getXNode();
                if (xnode != null) return new XNodeFlavor(xnode);
            }
            return null;
        }
	else if (VPMDatasFlavor.movePRCFlavor.equals(flavor)){
	    // Null when there is no current product class or it has no parent.
	    productClass prc = applicationCatlet.getProductClassModel().getCurrentProductClass();
	    if (prc == null) return null;
	    productClass prcParent = (productClass)prc.getParent();
	    if (prcParent == null) return null;
	    TreePath oldPath = prc.getTreePath();
	    TreePath newPath = prcParent.getTreePath();
	    Vector val = new Vector();
	    // Order matters: element 0 is the old path, element 1 is the parent path passed to
	    // moveAndPastePRC.
	    val.addElement(oldPath);
	    val.addElement(newPath);
	    return val;
	}
        throw new UnsupportedFlavorException(flavor);
    }
}
