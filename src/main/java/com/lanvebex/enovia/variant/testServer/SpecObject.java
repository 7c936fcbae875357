package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Classification specification object.
 */
public class SpecObject extends ServerObject {

    /**
     * Specification object type.
     */
    public static final String TYPE = "ENOVIA_SPECIFICATION";

    /**
     * Category containing this specification.
     */
    protected CatObject cat;

    /**
     * Construct a specification in the specified category with
     * the specified id.
     * @param cat CatObject the containing category
     * @param id String the specification id
     */
    public SpecObject(CatObject cat, String id) {
        // Registration in ObjectTable happens before cat is assigned.
        super(id);
        this.cat = cat;
        // Adds itself to the category; a null category throws here.
        cat.addSpec(this);
    }

    /**
     * Return an XNode representation of this specification.
     * @return XNode the node
     */
    public XNode getXNode() {
        Node node = NodeUtilities.createNode("", TYPE);
        super.packNode(node);
        return NodeUtilities.createXNode(node);
    }
}
