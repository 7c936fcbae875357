/*
 * Serves a test product class tree built from the test server's object table instead of a live
 * server. getRoots wraps every parentless ProductObject in a productClass under one root and sends
 * that tree as a NEW_PC_TREE event. getChildren fills a node with its product's children and
 * remembers it as the current class, and as the root class when its type is PRC_TYPE. Every event
 * goes to the registered listeners in the order they were added.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.enovia.variant.testServer.ObjectTable;
import com.lanvebex.enovia.variant.testServer.ProductObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Product class model of the test mode of <code>ProductTree</code>: the
 * products are the product objects of the test server's object table, the
 * roots being those without a parent.
 */
class TestPCModel implements PCModelInterface
{
    /**
     * Registered listeners, each held at most once; addProductClassEventListener skips one that is
     * already present.
     */
    private Vector listeners = new Vector();
    private productClass currentRootClass;
    private productClass currentClass;

    public void addProductClassEventListener(productClassEventListener listener)
    {
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeProductClassEventListener(productClassEventListener listener)
    {
        listeners.removeElement(listener);
    }

    protected void fireProductClassEvent(int type, productClass node)
    {
        VpmNodeEvent event = new VpmNodeEvent(this, type, node);
        // Dispatching over a snapshot lets a listener add or remove listeners during the event
        // without disturbing the loop.
        Vector copy = (Vector) listeners.clone();
        for (int i = 0; i < copy.size(); i++)
            ((productClassEventListener) copy.elementAt(i)).productClassActionPerformed(event);
    }

    /**
     * Sends the tree of the root products (event 100).
     */
    public void getRoots()
    {
        // The root wraps a null Node and only holds the products without a parent; it is not a
        // product itself.
        productClass root = new productClass((Node) null);
        for (Enumeration e = ObjectTable.elements(); e.hasMoreElements();)
        {
            Object obj = e.nextElement();
            // Entries that are not ProductObject are ignored, and so are products that have a
            // parent, since those appear under their own parent.
            if (obj instanceof ProductObject && ((ProductObject) obj).getParent() == null)
                root.add(new productClass(((ProductObject) obj).getXNode()));
        }
        fireProductClassEvent(VpmNodeEvent.NEW_PC_TREE, root);
    }

    /**
     * Adds to a product class node the children of its product (event 1).
     */
    public void getChildren(VpmCorbaNode pointingNode)
    {
        Node node = pointingNode.getNode();
        // A node without a Node or UUID cannot be looked up in the table, so nothing changes and
        // no event is sent.
        if (node == null || node.UUID == null)
            return;
        Object obj = ObjectTable.getObject(node.UUID);
        if (!(obj instanceof ProductObject))
            return;
        ProductObject product = (ProductObject) obj;
        // Existing children are dropped first, so expanding the same node twice rebuilds its
        // children instead of adding them again.
        pointingNode.removeAllChildren();
        for (int i = 0; i < product.getChildCount(); i++)
            pointingNode.add(new productClass(product.getChildAt(i).getXNode()));
        if (pointingNode instanceof productClass)
        {
            currentClass = (productClass) pointingNode;
            // Only a node whose Type equals ProductObject.PRC_TYPE becomes the current root class;
            // any other node changes only currentClass.
            if (ProductObject.PRC_TYPE.equals(node.Type))
                currentRootClass = currentClass;
            fireProductClassEvent(VpmNodeEvent.PC_NODE_INSERTED, currentClass);
        }
    }

    public productClass getCurrentProductRootClass()
    {
        return currentRootClass;
    }

    public productClass getCurrentProductClass()
    {
        return currentClass;
    }
}
