/*
 * Represents the OR expression of a rule as a Rule subclass, so it can sit in the rules tree and
 * travel in MODIFY calls; when built with no node, its default XNode holds a single node with an
 * empty name and the OREXP type.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class is an implementation of the Rules Model "OR expression" object: the
 * condition of a rule, shown as a child of the rule in the rules model JTree.
 */

public class OrExp extends Rule {

	/**
	 * Constructs a new OR expression object.
	 */
	public OrExp() {
		super();
	}

	/**
	 * Constructs a new OR expression object with the provided IDL Node.
	 * @param inNode The underlying XNode.
	 */
	protected OrExp(XNode inNode) {
		super(inNode);
	}

	/*
	 * @see com.lanvebex.enovia.variant.rules.object.Rule#createDefaultXNode()
	 */
	protected XNode createDefaultXNode() {
		// RulesModel and RuleBuilderPane test for an OREXP node to tell whether an OR expression
		// holds a condition.
		Node tmpNode = NodeUtilities.createNode("", RulesProperties.OREXP);
		return NodeUtilities.createXNode(new Node[] { tmpNode });
	}
}
