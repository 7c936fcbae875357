/*
 * Shows the question as soon as the object is constructed, so building it blocks until the user
 * answers; the object then only keeps the answer, mapped to a small code.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.CommonSupport;

import javax.swing.JOptionPane;

/**
 * Asks the user, when the configuration handlers (CH) of a part have changed, which
 * trees are to refresh their CH list. The question is asked when the dialog is built;
 * GetResult then gives 0 (none), 1 (only the tree whose root is this very part)
 * or 2 (every tree whose root is this part).
 */
public class RefreshChConfirmationDialog
{
	private int result;

	public RefreshChConfirmationDialog()
	{
		String[] options = { VPM1DriverLanguage.getWidgetsString("b_refreshCHThisTree"),
		                     VPM1DriverLanguage.getWidgetsString("b_refreshCHAllTrees"),
		                     VPM1DriverLanguage.getWidgetsString("b_Cancel") };
		// JOptionPane returns the index of the chosen button, here 0, 1 or 2 for Cancel, and -1
		// when the dialog is closed.
		int choice = JOptionPane.showOptionDialog(CommonSupport.getMainFrame(),
		                     VPM1DriverLanguage.getMessagesString("m_refreshCHList"),
		                     VPM1DriverLanguage.getWidgetsString("t_refreshCHList"),
		                     JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
		                     null, options, options[0]);
		// 0 -> this tree (1), 1 -> all trees (2), cancel or closed -> 0
		result = (choice == 0 || choice == 1) ? choice + 1 : 0;
	}

	public int GetResult()
	{
		return result;
	}
}
