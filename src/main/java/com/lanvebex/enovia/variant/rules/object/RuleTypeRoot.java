/*
 * A tree node standing for one rule type. The type string is kept as the Swing user object. A rule
 * of that type is built through RulesFactory only to borrow its icon table. Both icon lookups
 * delegate to that table, and the last flag selects the small (true) or large (false) icon. The
 * tooltip is built from a resource key on first request and cached.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesException;

import javax.swing.Icon;

/**
 * This class represents a type of a Rule model.
 */
public class RuleTypeRoot extends EnovTreeNode implements VarIconable {

	private IconTable table;

	private String tip = null;

	/**
	 * Throws RulesException when RulesFactory rejects the type, for example a string matching none
	 * of the known node types or tags.
	 */
	public RuleTypeRoot(String inType) throws RulesException {
		super(inType);
		// The created rule is discarded; only its icon table is kept.
		Rule rule = RulesFactory.create(inType);
		if (rule != null)
			table = rule.getIconTable();
	}

	public String getType() {
		return (String) getUserObject();
	}

	public String toString() {
		return getType();
	}

	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getLargeIcon(boolean, boolean, boolean, boolean)
	 */
	public Icon getLargeIcon(
		boolean inSelected,
		boolean inExpanded,
		boolean inLeaf,
		boolean inHasFocus) {
		return table.getIcon(inSelected, inExpanded, inLeaf, inHasFocus, false);
	}

	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getSmallIcon(boolean, boolean, boolean, boolean)
	 */
	public Icon getSmallIcon(
		boolean inSelected,
		boolean inExpanded,
		boolean inLeaf,
		boolean inHasFocus) {
		return table.getIcon(inSelected, inExpanded, inLeaf, inHasFocus, true);
	}

	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getToolTipText()
	 */
	public String getToolTipText() {
		// Built once and reused, so later calls skip the resource lookup.
		if (tip == null) {
			tip = RulesCATlet.getString("ruleTypeTip", getType());
		}
		return tip;
	}
}
