package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class is an implementation of the Rules Model "Inclusion Rule" object.
 * It is meant to be used as a node in the rules model JTree.
 */

public class InclRule extends Rule {
	/**
	 * One icon table is shared by every inclusion rule, so changing it at runtime changes the
	 * icons of all of them.
	 */
	static IconTable table = new IconTable(2);
	static {
		// Only the third flag differs between the two entries, choosing the open icon when it is
		// true and the closed icon when it is false.
		table.setIcon(false, false, true, false, false, RulesCATlet.createIconByKey("inclRuleOpenIcon"));
		table.setIcon(false, false, false, false, false, RulesCATlet.createIconByKey("inclRuleCloseIcon"));
	}

	/**
	 * Constructs a new inclusion rule object.
	 */
	public InclRule() {
		super();
	}

	/**
	 * Constructs a new inclusion rule object with the provided IDL Node.
	 * @param inXNode The underlying XNode.
	 */
	protected InclRule(XNode inXNode) {
		super(inXNode);
	}

	/*
	 * @see com.lanvebex.enovia.variant.rules.object.Rule#createDefaultXNode()
	 */
	protected XNode createDefaultXNode() {
		// The empty first argument leaves the node unnamed; only its type marks it as an inclusion
		// rule.
		Node tmpNode = NodeUtilities.createNode("", RulesProperties.INCLUSION_RULE);
		return NodeUtilities.createXNode(new Node[] { tmpNode });
	}

	/*
	 * @see com.lanvebex.enovia.variant.rules.object.Rule#createDefaultIconTable()
	 */
	protected IconTable createDefaultIconTable() {
		return table;
	}
}
