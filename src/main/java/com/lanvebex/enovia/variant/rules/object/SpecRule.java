package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class is an implementation of the Rules Model "Expression Rule" object.
 * It is meant to be used as a node in the rules model JTree.
 */

public class SpecRule extends Rule {
	/**
	 * One icon table is shared by every expression rule, so changing it at runtime changes the
	 * icons of all of them.
	 */
	static IconTable table = new IconTable(2);
	static {
		// Only the third flag differs between the two entries, choosing the open icon when it is
		// true and the closed icon when it is false.
		table.setIcon(false, false, true, false, false, RulesCATlet.createIconByKey("specRuleOpenIcon"));
		table.setIcon(false, false, false, false, false, RulesCATlet.createIconByKey("specRuleCloseIcon"));
	}

	/**
	 * Constructs a new expression rule object.
	 */
	public SpecRule() {
		super();
	}

	/**
	 * Constructs a new expression rule object with the provided IDL Node.
	 * @param inNode The underlying XNode.
	 */
	protected SpecRule(XNode inNode) {
		super(inNode);
	}

	/*
	 * @see com.lanvebex.enovia.variant.rules.object.Rule#createDefaultXNode()
	 */
	protected XNode createDefaultXNode() {
		// The empty first argument leaves the node unnamed; only its type marks it as an
		// expression rule.
		Node tmpNode = NodeUtilities.createNode("", RulesProperties.EXPRESSION_RULE);
		return NodeUtilities.createXNode(new Node[] { tmpNode });
	}

	/*
	 * @see com.lanvebex.enovia.variant.rules.object.Rule#createDefaultIconTable()
	 */
	protected IconTable createDefaultIconTable() {
		return table;
	}
}
