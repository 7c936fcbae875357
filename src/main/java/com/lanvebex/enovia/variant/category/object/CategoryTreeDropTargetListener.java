/*
 * Decides whether dragged ENOVIA objects may be dropped on a node of a JTree, and performs the
 * drop through the CategoryModel taken from the CategoryCATlet. canDropOn and handleDrop apply
 * matching checks: the type of the last Node in the first dragged XNode picks the branch, and the
 * tree node at the end of the path picks the target. Specifications dropped on a Cat are created
 * there. Product, product class and part objects are attached to a Cat, or to the Cat that is the
 * parent of a Spec. Each outcome is shown on the catlet's status bar, and errors are also sent
 * through CommonSupport.sendNonAckMessage.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.vpm.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * CategoryTreeDropTargetListener 
 */
public class CategoryTreeDropTargetListener 
    extends AbstractTreeDropTargetListener
{
    // ----- instance data


    protected CategoryCATlet catlet;
    /**
     * Obtained from the catlet at construction; all spec creation and attachment in this listener
     * goes through it.
     */
    protected CategoryModel model;



    public CategoryTreeDropTargetListener(JTree tree, CategoryCATlet catlet)
    {
        super(tree);
        this.catlet = catlet;
        model = catlet.getCategoryModel();

        // These five type strings must stay in step with the strings tested in canDropOn and
        // handleDrop.
        setValidTypes
        (
            new String[]
            {
                "ENOVIA_SPECIFICATION",
                "ENOVIA_VPMProductRootClass",
                "ENOVIA_VPMProductClass",
                "ENOVIA_VPMPartVersion",
                "ENOVIA_VPMPartMaster"
            }
        );
    }



    /**
     * Returns true only for a specification over a Cat, or for a product, product class, part
     * version or part master over a Cat or over a Spec whose parent is a Cat; a null path, no
     * dragged XNodes or any other pairing gives false.
     */
    protected boolean canDropOn(Transferable[] data, TreePath path)
    {
        trace.println("CategoryTreeDropTargetListener::canDropOn");

        if (path == null)
        {
            return false;
        }

        XNode[] xnodes = getXNodes(data);
        if (xnodes == null || xnodes.length == 0)
        {
            trace.println("- zero xnodes!!  This is unexpected!");
            return false;
        }

        // Task - validate drop node type
        XNode xnode = xnodes[0];
        // Only the first dragged XNode is inspected, so a drag of several objects is judged by the
        // type of its first item.
        Node[] nodes = xnode.Nodes;
        String type = nodes[nodes.length-1].Type;
        trace.println(
            "- data type: " + type);

        // Get the drop target node
        Object target = path.getLastPathComponent();
        if (target != null)
        {
            trace.println(
                "- current node: " + target.getClass().getName());
        }

        // Check for supported source and target node types
        if ("ENOVIA_SPECIFICATION".equals(type))
        {
            if (target instanceof Cat)
            {
                return true;
            }
        }
        else if
        (
            "ENOVIA_VPMProductRootClass".equals(type)
            ||
            "ENOVIA_VPMProductClass".equals(type)
            ||
            "ENOVIA_VPMPartVersion".equals(type)
            ||
            "ENOVIA_VPMPartMaster".equals(type)
        )
        {
            if (target instanceof Cat)
            {
                return true;
            }
            else if (target instanceof Spec)
            {
                // A Spec is an indirect target: the drop counts only if its parent is a Cat, which
                // is where handleDrop attaches the objects.
                Object parent = ((Spec) target).getParent();
                return (parent instanceof Cat);
            }
        }

        return false;
    }


    /**
     * Uses the same branching as canDropOn, but here specifications are created under a Cat,
     * products and product classes are attached as dragged, and parts are first turned into
     * part-master XNodes; the helpers it calls report the outcome on the status bar.
     */
    protected boolean handleDrop(Transferable[] data, TreePath path)
    {
        trace.println("CategoryTreeDropTargetListener::handleDrop");

        if (path == null)
        {
            return false;
        }

        XNode[] xnodes = getXNodes(data);
        if (xnodes == null || xnodes.length == 0)
        {
            return false;
        }

        // Task - validate drop node type
        XNode xnode = xnodes[0];
        Node[] nodes = xnode.Nodes;
        String type = nodes[nodes.length-1].Type;

        // Get the drop target node
        Object target = path.getLastPathComponent();

        if ("ENOVIA_SPECIFICATION".equals(type))
        {
            if (target instanceof Cat)
            {
                createSpecifications((Cat) target, xnodes);
            }
        }
        else if
        (
            "ENOVIA_VPMProductRootClass".equals(type)
            ||
            "ENOVIA_VPMProductClass".equals(type)
        )
        {
            if (target instanceof Cat)
            {
                doAttach((Cat) target, xnodes);
            }
            
            if 
            (
                (target instanceof Spec)
                &&
                (((Spec) target).getParent() instanceof Cat)
            )
            {
                Cat parent = (Cat) ((Spec) target).getParent();
                doAttach(parent, xnodes);
            }
        }
        else if
        (
            "ENOVIA_VPMPartVersion".equals(type)
            ||
            "ENOVIA_VPMPartMaster".equals(type)
        )
        {
            // Part versions and part masters are both attached as the part master taken from each
            // dragged path; if no master node is found the drop does nothing.
            List parts = new ArrayList();
            for (int a = 0; a < xnodes.length; a++)
            {
                // NodeUtilities.getNode returns null when a path has no node of that type; such
                // items are left out while the rest still go through.
                Node npart = NodeUtilities.getNode(
                    xnodes[a], "ENOVIA_VPMPartMaster");
                if (npart != null)
                {
                    parts.add(NodeUtilities.createXNode(npart));
                }
            }
            if (!parts.isEmpty())
            {
                // For example, three dragged parts of which one has no master give a two-element
                // array, attached in a single doAttach call.
                XNode[] xnodes2 = (XNode[]) parts.toArray(new XNode[parts.size()]);

                if (target instanceof Cat)
                {
                    doAttach((Cat) target, xnodes2);
                }
                
                if 
                (
                    (target instanceof Spec)
                    &&
                    (((Spec) target).getParent() instanceof Cat)
                )
                {
                    Cat parent = (Cat) ((Spec) target).getParent();
                    doAttach(parent, xnodes2);
                }
            }
        }

        return false;
    }


    /**
     * Creates one spec per XNode and keeps going after a failure, so one bad item does not stop
     * the rest. The first exception collects the messages of later ones through appendMessages. At
     * the end, one combined message and the failure status are shown, and the success status
     * appears only when no item failed.
     */
    private void createSpecifications(Cat target, XNode[] xnodes)
    {
        ENOVGeneralException err = null;
        for (int a = 0; a < xnodes.length; a++)
        {
            try
            {
                model.createSpec(target, xnodes[a]);
            }
            catch (ENOVGeneralException ex)
            {
                if (err == null)
                {
                    err = ex;
                }
                else
                {
                    err.appendMessages(ex);
                }
            }
        }

        if (err != null)
        {
            // Falls back to toString when the exception has no message, so some text is still
            // sent.
            String msg = err.getMessage();
            if (msg == null)
            {
                msg = err.toString();
            }
            CommonSupport.sendNonAckMessage(
                0, msg);

            String stat = VariantLanguage.getString(
                "SpecCreateFail.Msg");
            catlet.displayStatusBarMessage(stat);
        }
        else
        {
            String stat = VariantLanguage.getString(
                "SpecCreateSuccess.Msg");
            catlet.displayStatusBarMessage(stat);
        }

    }


    /**
     * Attaches all xnodes to one Cat, then picks the status text. If the model reports the product
     * already attached, that message wins. Otherwise the text follows the type of the first
     * XNode's last Node, and anything other than a product root or product class is reported as a
     * part. An ENOVGeneralException from the model shows its message and the failure status
     * instead.
     */
    private void doAttach(Cat target, XNode[] xnodes)
    {
        try
        {
            // attachCat takes arrays of targets and flags, so the single Cat and a false flag are
            // wrapped in one-element arrays.
            Cat[] cats = new Cat[1];
            cats[0] = target;

            boolean[] attach = new boolean[1];
            attach[0] = false;

            model.attachCat(cats, attach, xnodes);

            Node[] nodes = xnodes[0].Nodes;
            String type = nodes[nodes.length-1].Type;

            if( model.isproductAttached() )
            {
               catlet
               .displayStatusBarMessage( VariantLanguage.getString( "ObjectAlreadyAttached" ) );
               return;
            }
            
            if ("ENOVIA_VPMProductRootClass".equals(type))
            {
                String stat = VariantLanguage.getString(
                    "ProductAttachSuccess.Msg");
                catlet.displayStatusBarMessage(stat);
            }
            else if ("ENOVIA_VPMProductClass".equals(type))
            {
                String stat = VariantLanguage.getString(
                    "ProductClassAttachSuccess.Msg");
                catlet.displayStatusBarMessage(stat);
            }
            else
            {
                String stat = VariantLanguage.getString(
                    "PartAttachSuccess.Msg");
                catlet.displayStatusBarMessage(stat);
            }
        }
        catch (ENOVGeneralException ex)
        {
            String msg = ex.getMessage();
            if (msg == null)
            {
                msg = ex.toString();
            }
            CommonSupport.sendNonAckMessage(
                0, msg);

            String stat = VariantLanguage.getString(
                "ProductAttachFail.Msg");
            catlet.displayStatusBarMessage(stat);
        }
    }
}
