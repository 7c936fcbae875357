package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Inclusion rule object.  Contains the list of specifications to include
 * and can construct an XNode representing the rule.
 */
public class InclRuleObject extends RuleObject {

    /**
     * Inclusion rule object type.
     */
    public static final String TYPE = "ENOVIA_INCLUSIONSPEC";

    /**
     * Rule condition.
     */
    protected String cond;

    /**
     * Specifications to include.
     */
    protected Vector specs;

    /**
     * Rule priority.
     */
    protected int priority;

    /**
     * Construct an inclusion rule with the specified ID.
     * @param id the rule id
     */
    public InclRuleObject(String id) {
        super(id);
        specs = new Vector();
        // Starts with an empty condition and priority 0; nothing in this class changes the
        // priority later.
        cond = "";
        priority = 0;
    }

    /**
     * Return the rule condition.
     * @return String the rule condition
     */
    public String getCondition() {
        return cond == null ? "" : cond;
    }

    /**
     * Set the rule condition.
     * @param condition String the rule condition
     */
    public void setCondition(String condition) {
        cond = condition;
    }

    /**
     * Add a specification to the list of include specs.
     * @param spec SpecObject the spec to add
     */
    public void addSpec(SpecObject spec) {
        // Unlike categories, this list allows duplicates, and removeSpec removes only the first
        // match.
        specs.addElement(spec);
    }

    /**
     * Remove a specification from the list of include specs.
     * @param spec SpecObject the spec to remove
     */
    public boolean removeSpec(SpecObject spec) {
        return specs.removeElement(spec);
    }

    /**
     * Return an enumeration of the specs to include.
     */
    public Enumeration getSpecs() {
        return specs.elements();
    }

    /**
     * Return the rule priority.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Return an XNode representation of the rule.
     * @return XNode the node
     */
    public XNode getXNode() {
        // The XNode is an array of two nodes: [0] is the OREXP condition and [1] is the rule
        // itself. update relies on this order.
        Node expNode = NodeUtilities.createNode("", RuleObject.OREXP_TYPE);
        // The condition node has the same UUID as the rule node.
        expNode.UUID = getUUID();
        NodeUtilities.setStringValue(expNode, RuleObject.CONDITION_ATTR, getCondition());

        Node node = NodeUtilities.createNode("", TYPE);
        super.packNode(node);
        // ChildrenCount counts duplicate specs too.
        node.ChildrenCount = specs.size();
        NodeUtilities.setIntValue(node, "INCPRIORITY", getPriority());

        return NodeUtilities.createXNode(new Node[] {expNode, node});
    }

    /**
     * Update rule based on information in the XNode received from the client.
     * @param xnode XNode the node with information to update from
     */
    public void update(XNode xnode) {
        // The base class reads the description from the last node [1]; the condition comes from
        // [0].
        super.update(xnode); // Updates the description
        setCondition(NodeUtilities.getStringValue(xnode.Nodes[0], CONDITION_ATTR));
    }
}
