package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Product structure.  Construct an XNode representation of this product.
 */
public class ProductObject extends ServerObject {

    /**
     * VPMPRODUCTROOTCLASS type.
     */
    public static final String PRC_TYPE = "ENOVIA_VPMProductRootClass";

    /**
     * Product object type.
     */
    public static final String PC_TYPE = "ENOVIA_VPMProductClass";

    /**
     * Product parent, null means none.
     */
    protected ProductObject parent;

    /**
     * List of product children.
     */
    protected Vector children;

    /**
     * Product type.
     */
    protected String type;

    /**
     * Construct a product with the specified ID.
     * @param id the product id
     * @param type String the product type
     */
    public ProductObject(String id, String type) {
        super(id);
        this.type = type;
        children = new Vector();
    }

    /**
     * Return an XNode representation of this product.
     * @return XNode the node
     */
    public XNode getXNode() {
        // The type given to the constructor, PRC_TYPE or PC_TYPE, becomes the node type.
        Node node = NodeUtilities.createNode("", type);
        super.packNode(node);
        node.ChildrenCount = getChildCount();
        return NodeUtilities.createXNode(node);
    }

    /**
     * Return the parent of this product.
     * @return ProductObject the parent
     */
    public ProductObject getParent() {
        return parent;
    }

    /**
     * Add a child to this product, setting the child's parent to
     * this product.
     * @param child ProductObject the child to add
     */
    public void add(ProductObject child) {
        // A product appears only once in the child list.
        if (!children.contains(child)) {
            children.addElement(child);
        }
        // The parent link is always set, even when the child was already in the list. A child
        // added to a second product keeps its place in the first product's list.
        child.parent = this;
    }

    /**
     * Return the number of children.
     * @return int number of children
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * Return the child at the specified index.
     * @return ProductObject the child
     * @param index int the child index
     */
    public ProductObject getChildAt(int index) {
        return (ProductObject) children.elementAt(index);
    }
}
