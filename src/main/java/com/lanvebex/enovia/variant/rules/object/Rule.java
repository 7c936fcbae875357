package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.Icon;

/**
 * This class is an abstract implementation of the Rules Model "Rule" object.
 * It is meant to be used as a node in the rules model JTree.
 */

public abstract class Rule extends AbstractEnovObject implements VarIconable {

	/**
	 * Stays null until the first icon lookup, unless a subclass sets it first through
	 * setRuleIconTable.
	 */
	private IconTable iconTable = null;

	/**
	 * Constructs a new rule object.
	 */
	protected Rule() {
		super();
	}

	/**
	 * Constructs a new rule object which represents the provided IDL Node.
	 * @param inNode The IDL Node.
	 */
	protected Rule(XNode inNode) {
		super(inNode);
	}

	/**
	 * The condition lives on the OREXP child node, not on the rule node itself.
	 */
	public String getCondition() {
		Node node = getNode(RulesProperties.OREXP);
		// A missing OREXP node raises an Error rather than a checked exception, so callers that
		// only catch exceptions will not stop it.
		if (node != null)
			return NodeUtilities.getStringValue(node, RulesProperties.CONDITION);
		else
			throw new Error("ERRROR! Cannot get condition: OREXP node does not exist");
	}

	/**
	 * Writes to the same OREXP child node that getCondition reads from.
	 */
	public void setCondition(String inCondition) {
		Node node = getNode(RulesProperties.OREXP);
		if (node != null)
			NodeUtilities.setStringValue(node, RulesProperties.CONDITION, inCondition);
		else
			throw new Error("ERRROR! Cannot set condition: OREXP node does not exist");
	}

	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getToolTipText()
	 */
	public String getToolTipText() {
		// The rule type is used as a resource key, so each type needs a matching resource entry.
		String objType = RulesCATlet.getString(getType());
		return RulesCATlet.getString("ruleToolTip", getName(), objType);
	}
 
	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getSmallIcon(boolean, boolean, boolean, boolean)
	 */
	public Icon getSmallIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus) {
		// The final argument true selects the small icon size.
		return getIconTable().getIcon(selected, expanded, leaf, hasFocus, true);
	}

	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getLargeIcon(boolean, boolean, boolean, boolean)
	 */
	public Icon getLargeIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus) {
		// The final argument false selects the large icon size.
		return getIconTable().getIcon(selected, expanded, leaf, hasFocus, false);
	}

	protected void setRuleIconTable(IconTable table) {
		iconTable = table;
	}

	/**
	 * Creates the default icon table.
	 * Subclasses override this to supply their own icons.
	 * @return An icon table containing default icons used for this object.
	 */
	protected IconTable createDefaultIconTable() {
		return new IconTable();
	}

	/**
	 * Gets this object's icon table, creating the default one the first time.
	 * @return An icon table containing icons used for this object.
	 */
	protected IconTable getIconTable() {
		if (iconTable == null)
			iconTable = createDefaultIconTable();
		return iconTable;
	}

}
