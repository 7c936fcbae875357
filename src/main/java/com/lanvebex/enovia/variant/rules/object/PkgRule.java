package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class is an implementation of the Rules Model "Package Rule" object.
 * It is meant to be used as a node in the rules model JTree.
 */

public class PkgRule extends Rule {
	/**
	 * One icon table is shared by every package rule, so changing it at runtime changes the icons
	 * of all of them.
	 */
	static IconTable table = new IconTable(2);
	static {
		// Only the third flag differs between the two entries, choosing the open icon when it is
		// true and the closed icon when it is false.
		table.setIcon(false, false, true, false, false, RulesCATlet.createIconByKey("pkgRuleOpenIcon"));
		table.setIcon(false, false, false, false, false, RulesCATlet.createIconByKey("pkgRuleCloseIcon"));
	}

	/**
	 * Constructs a new package rule object.
	 */
	public PkgRule() {
		super();
	}

	/**
	 * Constructs a new package rule object with the provided IDL Node.
	 * @param inNode The underlying XNode.
	 */
	protected PkgRule(XNode inNode) {
		super(inNode);
	}

	/*
	 * @see com.lanvebex.enovia.variant.rules.object.Rule#createDefaultXNode()
	 */
	protected XNode createDefaultXNode() {
		// The type alone identifies the node as a package rule, since the name is left empty.
		Node tmpNode = NodeUtilities.createNode("", RulesProperties.PKGRULE);
		return NodeUtilities.createXNode(tmpNode);
	}

	/*
	 * @see com.lanvebex.enovia.variant.rules.object.Rule#createDefaultIconTable()
	 */
	protected IconTable createDefaultIconTable() {
		return table;
	}
}
