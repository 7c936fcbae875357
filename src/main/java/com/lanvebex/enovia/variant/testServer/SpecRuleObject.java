package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Specification rule object.  Constructs an XNode rule from an ENOVIA_OREXP
 * node and an ENOVIA_EXPRESSIONSPEC node.
 */
public class SpecRuleObject extends RuleObject {

    /**
     * Specification rule object type.
     */
    public static final String TYPE = "ENOVIA_EXPRESSIONSPEC";

    /**
     * Rule condition.
     */
    protected String cond;

    /**
     * Construct a specification rule  with the specified id.
     * @param id the rule id
     */
    public SpecRuleObject(String id) {
        super(id);
        cond = "";
    }

    /**
     * Return the condition of this rule.
     * @return String the rule condition
     */
    public String getCondition() {
        return cond == null ? "" : cond;
    }

    /**
     * Set the condition of this rule.
     * @param condition String the rule condition
     */
    public void setCondition(String condition) {
        cond = condition;
    }

    /**
     * Return an XNode representation of this rule.
     * @return XNode the rule node
     */
    public XNode getXNode() {
        // Same two-node layout as InclRuleObject: [0] is the condition and [1] is the rule. update
        // depends on this order.
        Node expNode = NodeUtilities.createNode("", RuleObject.OREXP_TYPE);
        expNode.UUID = getUUID();
        NodeUtilities.setStringValue(expNode, RuleObject.CONDITION_ATTR, getCondition());

        // ChildrenCount is left at the value set by createNode.
        Node node = NodeUtilities.createNode("", TYPE);
        super.packNode(node);

        return NodeUtilities.createXNode(new Node[] {expNode, node});
    }

    /**
     * Update rule based on information in the XNode received from the client.
     * @param xnode XNode the node with information to update from
     */
    public void update(XNode xnode) {
        super.update(xnode); // Updates the description
        // A null condition read back from the node is stored as is; getCondition turns it into an
        // empty string.
        setCondition(NodeUtilities.getStringValue(xnode.Nodes[0], CONDITION_ATTR));
    }
}
