package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Package object.  Contains the list of specifications in the package
 * and can construct an XNode representing the package.
 */
public class PkgRuleObject extends RuleObject {

    /**
     * Package object type.
     */
    public static final String TYPE = "ENOVIA_PACKAGE";

    /**
     * List of specifications.
     */
    protected Vector specs;

    /**
     * Construct a package with the specified ID.
     * @param id the package id
     */
    public PkgRuleObject(String id) {
        super(id);
        specs = new Vector();
    }

    /**
     * Add a specification to the package.
     * @param spec SpecObject the spec to add
     */
    public void addSpec(SpecObject spec) {
        specs.addElement(spec);
    }

    /**
     * Remove a specification from the package.
     * @param spec SpecObject the spec to remove
     */
    public boolean removeSpec(SpecObject spec) {
        return specs.removeElement(spec);
    }

    /**
     * Return an enumeration of the specification in the package.
     */
    public Enumeration getSpecs() {
        return specs.elements();
    }

    /**
     * Return an XNode representation of this package.
     * @return XNode the node
     */
    public XNode getXNode() {
        // Packages are sent with the inclusion-spec type, not with TYPE.
        Node node = NodeUtilities.createNode("", InclRuleObject.TYPE);
        super.packNode(node);
        // ChildrenCount counts duplicate specs too.
        node.ChildrenCount = specs.size();
        return NodeUtilities.createXNode(node);
    }
}
