/*
 * Wraps server product nodes (XNode) as Swing tree nodes and can hide children through a filter
 * kept on the tree root. buildFromList turns a flat, level-tagged XNode list into a linked tree,
 * and buildNodeVector flattens it back. Every filtered query (getChildCount, getChildAt, getIndex,
 * isLeaf) gets the root's filter through treeFilter and tests each native child with accept.
 * Setting or removing the filter on the root therefore changes what every node of the tree reports
 * at once. updateWithServer refreshes a node's own XNode and marks it so its children are fetched
 * again.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node for a product component (PCo / GCo) of a product root class. The root of a
 * component tree may carry a filter (attribute name and accepted values): the children of every
 * node of the tree are then shown only when their attribute value is one of the accepted ones,
 * getNativeChildCount giving the count without filter.
 */
public class productComponent extends VpmCorbaNode
{
    /** The children of the node must be fetched again from the server before being shown. */
    public boolean needUpdateWithCorba = false;

    /**
     * Left null by buildFromList; clone passes it on to the copy.
     */
    private productClass productRootClass = null;

    private boolean affiliated = true;

    // Filter: attribute name then String[] of values, null without filter (root only)
    private Vector filter = null;

    public productComponent(productClass prc, Node n)
    {
        super(n);
        productRootClass = prc;
    }

    public productComponent(productClass prc, XNode xn)
    {
        super(xn);
        productRootClass = prc;
    }

    public productClass getProductRootClass()
    {
        return productRootClass;
    }

    public boolean getAffiliated()
    {
        return affiliated;
    }

    public void setAffiliated(boolean affiliated)
    {
        this.affiliated = affiliated;
    }

    /**
     * Builds the component tree from a list of XNodes, in tree order: the Level of the last Node
     * of each XNode tells its depth, a node going under the last node met one level above it.
     * The first entry is the root. All built components are returned, in the order of the list.
     */
    public static productComponent[] buildFromList(XNode[] list)
    {
        productComponent[] built = new productComponent[list.length];
        // Element d is the last component placed at depth d, with the root at 0; it is the stack
        // of possible fathers for the next entry.
        Vector lastAtLevel = new Vector();
        // Level of the first entry; the depths of the other entries are measured from it.
        int rootLevel = 0;
        for (int i = 0; i < list.length; i++)
        {
            productComponent pc = new productComponent(null, list[i]);
            built[i] = pc;
            Node n = pc.getNode();
            // A component without Node counts as level 0.
            int level = (n != null) ? n.Level : 0;
            if (i == 0)
            {
                rootLevel = level;
                lastAtLevel.addElement(pc);
                continue;
            }
            // Entries at or above the root level still go directly under the root, and a jump of
            // several levels is cut back to one below the deepest open father. Example: levels 2,
            // 3, 4, 3 give the root, A under the root, B under A, then C under the root.
            int depth = Math.max(1, level - rootLevel);
            if (depth > lastAtLevel.size())
                depth = lastAtLevel.size();
            ((productComponent) lastAtLevel.elementAt(depth - 1)).add(pc);
            // Fathers deeper than the new component are dropped so later siblings don't attach to
            // them.
            if (depth < lastAtLevel.size())
                lastAtLevel.setSize(depth);
            lastAtLevel.addElement(pc);
        }
        return built;
    }

    /**
     * Puts the XNodes of the component tree, in tree order, into the vector.
     */
    public void buildNodeVector(Vector vec)
    {
        // Pre-order walk over every native child, hidden by the filter or not, so the vector
        // receives the whole tree.
        vec.addElement(getXNode());
        for (int i = 0; i < getNativeChildCount(); i++)
            ((VpmCorbaNode) super.getChildAt(i)).buildNodeVector(vec);
    }

    /**
     * Reads the node again from the server (updateXNode); the children must then be fetched
     * again, so needUpdateWithCorba is set.
     */
    public void updateWithServer() throws Exception
    {
        XNode[] input = { getXNode() };
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextupdateXNode");
        command.setXNodeSeqParameter("Param0", input);
        // On failure the error is shown and the node stays as it was; a refused command throws
        // nothing.
        if (!command.execute())
        {
            VpmUtilities.displayVPMErrorDialog(command.getMessages());
            return;
        }
        XNode[] result = command.getXNodeSeqResult("result");
        if (result != null && result.length > 0 && result[0] != null)
        {
            // Only this node's XNode is replaced; its existing children stay in place until they
            // are fetched again.
            setUserObject(result[0]);
            needUpdateWithCorba = true;
        }
    }

    /**
     * Sets the filter of the tree: only the components whose attribute attrName holds one of the
     * values are shown.
     */
    public void setFilters(String attrName, String[] values)
    {
        // Element 0 is the attribute name and element 1 the accepted values, the layout accept
        // reads. The filter takes effect only when set on the root, since treeFilter reads the
        // root's field.
        filter = new Vector(2);
        filter.addElement(attrName);
        filter.addElement(values);
    }

    public void removeFilter()
    {
        filter = null;
    }

    public Vector getFilter()
    {
        return filter;
    }

    /** Filter of the tree, held by its root. */
    private Vector treeFilter()
    {
        TreeNode root = getRoot();
        // A root that isn't a productComponent means no filter.
        return (root instanceof productComponent) ? ((productComponent) root).filter : null;
    }

    private static boolean accept(Object child, Vector f)
    {
        // Children of other types are always shown; a wrapped child without Node is always hidden.
        if (!(child instanceof VpmCorbaNode))
            return true;
        Node n = ((VpmCorbaNode) child).getNode();
        if (n == null)
            return false;
        String attrName = (String) f.elementAt(0);
        String[] values = (String[]) f.elementAt(1);
        String value = null;
        // For this attribute name the node's Name is compared; when Name is null the attribute
        // list is searched as for any other name.
        if ("V508_Comp_ID".equals(attrName))
            value = n.Name;
        if (value == null && n.AttributeList != null)
        {
            // No break: when several attributes share the name, the last one with a value wins.
            for (int i = 0; i < n.AttributeList.length; i++)
            {
                ProductAttribute a = n.AttributeList[i];
                if (a.Name != null && a.Name.equals(attrName) && a.Value != null)
                {
                    try
                    {
                        value = a.Value.extract_string();
                    }
                    catch (Exception e)
                    {
                        // A value that can't be read as a string is compared through its text
                        // form.
                        value = a.Value.toString();
                    }
                }
            }
        }
        if (value == null)
            return false;
        // Exact, case-sensitive match. Example: values {"A", "B"} and attribute value "B" show the
        // child; "b" hides it.
        for (int i = 0; i < values.length; i++)
            if (value.equals(values[i]))
                return true;
        return false;
    }

    /** Number of children without the filter. */
    public int getNativeChildCount()
    {
        return super.getChildCount();
    }

    public int getChildCount()
    {
        Vector f = treeFilter();
        if (f == null)
            return super.getChildCount();
        int count = 0;
        // Counts only the native children that pass the filter.
        for (int i = 0; i < super.getChildCount(); i++)
            if (accept(super.getChildAt(i), f))
                count++;
        return count;
    }

    public TreeNode getChildAt(int index)
    {
        Vector f = treeFilter();
        if (f == null)
            return super.getChildAt(index);
        // Starts at -1 so the first visible child is index 0. Example: children visible, hidden,
        // visible with index 1 return the third native child.
        int count = -1;
        for (int i = 0; i < super.getChildCount(); i++)
        {
            TreeNode child = super.getChildAt(i);
            if (accept(child, f) && ++count == index)
                return child;
        }
        throw new ArrayIndexOutOfBoundsException("node has no visible child at " + index);
    }

    public int getIndex(TreeNode child)
    {
        Vector f = treeFilter();
        if (f == null)
            return super.getIndex(child);
        // Position among the visible children; a hidden or foreign child gives -1.
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) == child)
                return i;
        return -1;
    }

    /** Children are added after all the others, whether visible through the filter or not. */
    public void add(MutableTreeNode child)
    {
        // A child already under this node is still counted in the native count, so count - 1 is
        // used to place it last.
        if (child != null && child.getParent() == this)
            insert(child, super.getChildCount() - 1);
        else
            insert(child, super.getChildCount());
    }

    /** The index is the one through the filter. */
    public void remove(int index)
    {
        // Translates the filtered index to the child, then removes that child by identity.
        remove((MutableTreeNode) getChildAt(index));
    }

    public void remove(MutableTreeNode child)
    {
        // Searches all native children, so hidden ones can be removed too; a node that isn't a
        // child throws.
        int i = (children == null) ? -1 : children.indexOf(child);
        if (i < 0)
            throw new IllegalArgumentException("argument is not a child");
        children.removeElementAt(i);
        child.setParent(null);
    }

    public Object clone()
    {
        // Copies the XNode, root class and affiliated flag only: no children, no filter, and
        // needUpdateWithCorba starts false.
        productComponent dupli = new productComponent(productRootClass, getXNode());
        dupli.affiliated = affiliated;
        return dupli;
    }

    public boolean isLeaf()
    {
        // A node waiting for a server update always looks expandable; under a filter, a node whose
        // children are all hidden is a leaf.
        return !needUpdateWithCorba && getChildCount() == 0;
    }
}
