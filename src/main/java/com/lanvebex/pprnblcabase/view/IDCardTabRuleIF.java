/*
 * Declares the one visibility check that a tab answers.
 */
package com.lanvebex.pprnblcabase.view;

public interface IDCardTabRuleIF {
	boolean isVisible();

}
