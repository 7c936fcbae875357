package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Classification category object.  Contains the list of specifications in the category
 * and can construct an XNode representing the category.
 */
public class CatObject extends ServerObject {

    /**
     * Category object type.
     */
    public static final String TYPE = "ENOVIA_CATEGORYSPEC";

    /**
     * List of specifications.
     */
    protected Vector specs;

    /**
     * Construct a category with the specified ID.
     * @param id the category id
     */
    public CatObject(String id) {
        // Registering with ObjectTable happens in the ServerObject constructor, before specs is
        // created.
        super(id);
        specs = new Vector(10);
    }

    /**
     * Return an XNode representation of this category.
     * @return XNode the node
     */
    public XNode getXNode() {
        // The name argument is empty; packNode then sets the real name.
        Node node = NodeUtilities.createNode("", TYPE);
        super.packNode(node);
        // Each spec in this category counts as one child on the client side.
        node.ChildrenCount = getChildCount();
        return NodeUtilities.createXNode(node);
    }

    /**
     * Add a specification to the list.  Don't add if already present.
     * @param spec SpecObject the specification to add
     */
    void addSpec(SpecObject spec) {
        // Uses equals, which ServerObject does not override, so this check compares identity.
        if (!specs.contains(spec)) {
            specs.addElement(spec);
        }
    }

    /**
     * Return the number of specifications in this category.
     * @return int the number of specifications
     */
    public int getChildCount() {
        return specs.size();
    }

    /**
     * Return the specification at the specified index in the list.
     * @param index int the index
     * @return SpecObject the specification
     */
    public SpecObject getChildAt(int index) {
        return (SpecObject) specs.elementAt(index);
    }

    /**
     * Return an enumeration of the specifications in this category.
     */
    public Enumeration getChildren() {
        return specs.elements();
    }
}
