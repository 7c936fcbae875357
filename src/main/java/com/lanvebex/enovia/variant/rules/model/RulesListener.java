/*
 * Callbacks for when a rule is modified or added, when rule attachments change, or when rules
 * reload under a new tree root.
 */
package com.lanvebex.enovia.variant.rules.model;

import com.lanvebex.enovia.variant.rules.object.Rule;

import javax.swing.tree.TreeNode;

public interface RulesListener
{
	public void ruleModified(Rule r);
	public void ruleAttachmentsModified();
	public void ruleAdded(Rule r);
	public void rulesReloaded(TreeNode root);
}
