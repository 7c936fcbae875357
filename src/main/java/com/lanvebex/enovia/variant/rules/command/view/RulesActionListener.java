/*
 * Declares OK, apply and cancel callbacks; only applyAction returns a boolean.
 */
package com.lanvebex.enovia.variant.rules.command.view;

public interface RulesActionListener
{
	public void okAction();

	public boolean applyAction();

	public void cancelAction();
}
