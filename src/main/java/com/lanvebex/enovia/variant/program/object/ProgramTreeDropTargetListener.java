/*
 * Handles drag-and-drop onto a program tree: milestones dropped on a Program become new
 * milestones, and product roots or part versions dropped on a ProgramObject are attached to it
 * through the program model. canDropOn and handleDrop both read the dragged type from the last
 * Node of the first XNode only, so a mixed selection is judged by its first item. Both use the
 * model taken from the catlet at construction. Results go to the catlet's status bar, and failure
 * details are also sent through CommonSupport.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.vpm.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ProgramTreeDropTargetListener extends AbstractTreeDropTargetListener {
    
    protected ProgramCATlet    catlet;
    protected ProgramModel     model;
    
    public ProgramTreeDropTargetListener(JTree tree, ProgramCATlet catlet) {
        super(tree);
        
        this.catlet = catlet;
        // The model reference is fetched once here and reused by every later drop.
        this.model = catlet.getProgramModel();
        
        // valid drop sources
        setValidTypes(new String[] {
        "ENOVIA_MILESTONE",
        "ENOVIA_VPMProductRootClass",
        "ENOVIA_VPMPartVersion",
        });
    }
    
    /**
    @return true if drop is acceptable.
     */
    protected boolean canDropOn(Transferable[] transferData, TreePath treePath) {
        trace.println("ProgramTreeDropTargetListener::canDropOn");
        if (treePath==null) return false;
        XNode[] xnodes = getXNodes(transferData);
        
        if (xnodes==null || xnodes.length==0) {
            trace.println("- zero xnodes!!  This is unexpected!");
            return false;
        }
        else {
            // unwrap it
            XNode xnode = xnodes[0];
            // The dragged type comes from the last Node in the first XNode's path, so each XNode
            // is expected to carry at least one Node.
            String draggedNodeType = xnode.Nodes[xnode.Nodes.length-1].Type;
            
            trace.println("- data type: "+draggedNodeType);  //$NON-NLS-1$
            
            Object target = treePath.getLastPathComponent();
            if (target!=null) {
                trace.println("- current node: "+target.getClass().getName()); //$NON-NLS-1$
            }
            
            // A milestone may only land on a Program, while products and part versions may land on
            // any ProgramObject; any other type or target refuses the drop.
            if ("ENOVIA_MILESTONE".equals(draggedNodeType)) {
                if (target instanceof Program) {
                    return true;
                }
            } else if ("ENOVIA_VPMProductRootClass".equals(draggedNodeType) ||
            "ENOVIA_VPMPartVersion".equals(draggedNodeType)) {
                if (target instanceof ProgramObject) {
                    return true;
                }
            }
            
            return false;
        }
    }
    
    protected boolean handleDrop(Transferable[] transferData, TreePath treePath) {
        trace.println("ProgramTreeDropTargetListener::handleDrop");
        
        if (treePath==null) return false;
        
        XNode[] xnodes = getXNodes(transferData);
        
        if (xnodes==null || xnodes.length==0)
        return false;
        
        // the dragged type is taken from the first element
        XNode xnode = xnodes[0];
        String draggedNodeType = xnode.Nodes[xnode.Nodes.length-1].Type;
        
        Object target = treePath.getLastPathComponent();
        
        if ("ENOVIA_MILESTONE".equals(draggedNodeType)) {
            if (target instanceof Program) {
                createMilestones((Program)target, xnodes);
            }
        } else if ("ENOVIA_VPMProductRootClass".equals(draggedNodeType)) {
            if (target instanceof ProgramObject) {
                doAttach((ProgramObject)target, xnodes);
            }
        } else if ("ENOVIA_VPMPartVersion".equals(draggedNodeType)) {
            // For a part version, the attach uses the ENOVIA_VPMPartMaster node found in the same
            // XNode path, wrapped in a new one-element XNode array. Only the first dragged part is
            // used, and if no master node is found nothing is attached.
            Node partNode = NodeUtilities.getNode(xnode, "ENOVIA_VPMPartMaster");
            if (partNode!=null) {
                // gotta drop the part node somehow so we create an XNode
                XNode partXNode = NodeUtilities.createXNode(partNode);
                XNode[] nodes = { partXNode };
                if (target instanceof ProgramObject) {
                    doAttach((ProgramObject)target, nodes);
                }
            }
        }
        
        // handleDrop returns false on every path, whether or not milestones were created or an
        // attach succeeded.
        return false;
    }
    
    private void createMilestones(Program target, XNode[] xnodes) {
        ENOVGeneralException exception = null;
        
        // Every XNode is tried even after a failure. The first exception collects the messages of
        // later ones, so three drops where the second and third fail yield one combined message.
        for (int i=0; i<xnodes.length; i++) {
            try {
                model.createMilestone(target, xnodes[i]);
            } catch (ENOVGeneralException e) {
                if (exception==null)
                exception = e;
                else
                exception.appendMessages(e);
            }
        }
        
        if (exception!=null) {
            // If the exception has no message, its toString text is shown instead.
            String msg = exception.getMessage();
            if (msg==null)
            msg = exception.toString();
            CommonSupport.sendNonAckMessage(0,msg);
            catlet.displayStatusBarMessage(VariantLanguage.getString("MilestoneFail.Msg")); //$NON-NLS-1$
        } else {
            catlet.displayStatusBarMessage(VariantLanguage.getString("MilestoneSuccess.Msg")); //$NON-NLS-1$
        }
    }
    
    private void doAttach(ProgramObject target, XNode[] xnodes) {
        try {
            ProgramObject[] targets = new ProgramObject[] { target };
            model.attach(targets, xnodes);
            // The status text depends on the first attached XNode's type: a product root gets the
            // product message, and any other type gets the part message.
            String attachedType = xnodes[0].Nodes[xnodes[0].Nodes.length-1].Type;
            if ("ENOVIA_VPMProductRootClass".equals(attachedType)) {
                catlet.displayStatusBarMessage(VariantLanguage.getString("ProductAttachSuccess.Msg"));  //$NON-NLS-1$
            } else {
                catlet.displayStatusBarMessage(VariantLanguage.getString("PartAttachSuccess.Msg"));  //$NON-NLS-1$
            }
        } catch (ENOVGeneralException e) {
            String msg = e.getMessage();
            if (msg==null)
            msg = e.toString();
            CommonSupport.sendNonAckMessage(0,msg);
            // The same failure key is shown for product and part attaches.
            catlet.displayStatusBarMessage(VariantLanguage.getString("ProductAttachFail.Msg")); //$NON-NLS-1$
        }
    }
}
