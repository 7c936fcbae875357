/*
 * Connects the form's inherited widgets to three object managers, one per tab, then passes data
 * through to them. setData gives every manager the same operation manager, checker and
 * dictionaries, and dictionaryUpdated forwards each change to all three. The dialog itself handles
 * only the done button, which hides it. It sets its localized title, tab titles and button text
 * before packing.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.view.form.RuleMgrForm;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Main dialog of the rule manager: one tab each for the rules, the packages and the
 * compatibility matrices of the dictionaries being edited, each tab run by its object manager.
 */
public class RuleMgrDialog extends RuleMgrForm implements ActionListener
{
	/**
	 * These managers are built once in the constructor and never replaced, so setData and
	 * dictionaryUpdated can call them without a null check.
	 */
	protected CfgRuleManager _ruleManager;
	protected CfgPackageManager _packageManager;
	protected CfgMatrixManager _matrixManager;

	public RuleMgrDialog(Frame parent, boolean modal)
	{
		super(parent, modal);

		// The managers take their buttons in the order import, new, delete, rename, edit.
		_ruleManager = new CfgRuleManager(this, _ruleDictCombo, _ruleList,
				_ruleImportButton, _ruleNewButton, _ruleDeleteButton,
				_ruleRenameButton, _ruleEditButton);
		_packageManager = new CfgPackageManager(this, _packageDictCombo, _packageList,
				_packageImportButton, _packageNewButton, _packageDeleteButton,
				_packageRenameButton, _packageEditButton);
		// On top of the usual combo, list and five buttons, the matrix manager also receives the
		// split pane, the definition pane and list, and three definition buttons in the order new,
		// delete, edit.
		_matrixManager = new CfgMatrixManager(this, _matrixDictCombo, _matrixList,
				_matrixImportButton, _matrixNewButton, _matrixDeleteButton,
				_matrixRenameButton, _matrixEditButton,
				_matrixSplitPane, _matrixDefPane, _matrixDefList,
				_matrixDefNewButton, _matrixDefDeleteButton, _matrixDefEditButton);

		// The dialog listens only to the done button. The per-tab buttons are passed to the
		// managers instead.
		_doneButton.addActionListener(this);
		// The texts are set before pack so the dialog is sized for the localized strings rather
		// than the form's own.
		localize();
		pack();
	}

	/**
	 * Gives the dictionaries to edit: the corporate one, and the one of the edited reference
	 * (null when only the corporate dictionary is edited).
	 */
	public void setData(CfgOperationMgr opMgr, CfgObjectChecker checker,
			VPM1CfgDictionary corpDic, VPM1CfgDictionary dic)
	{
		// All three managers receive the same four arguments, including a null dic.
		_ruleManager.setData(opMgr, checker, corpDic, dic);
		_packageManager.setData(opMgr, checker, corpDic, dic);
		_matrixManager.setData(opMgr, checker, corpDic, dic);
	}

	/** Reloads the lists showing a dictionary the server has just changed. */
	public void dictionaryUpdated(VPM1CfgDictionary dictionary)
	{
		_ruleManager.dictionaryUpdated(dictionary);
		_packageManager.dictionaryUpdated(dictionary);
		_matrixManager.dictionaryUpdated(dictionary);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Events from any other source are ignored. Hiding instead of disposing keeps the managers
		// and their data, and for a modal dialog it lets the caller's setVisible(true) return.
		if (e.getSource() == _doneButton)
			setVisible(false);
	}

	private void localize()
	{
		RuleMgrLang lang = RuleMgrLang.getInstance();
		setTitle(lang._getWidgetsString("t_ruleMgr"));
		// Indices 0, 1 and 2 must match the rules, packages and matrices tabs of the form.
		// JTabbedPane throws IndexOutOfBoundsException for an index it does not have.
		_tabbedPane.setTitleAt(0, lang._getWidgetsString("t_ruleMgrRules"));
		_tabbedPane.setTitleAt(1, lang._getWidgetsString("t_ruleMgrPackages"));
		_tabbedPane.setTitleAt(2, lang._getWidgetsString("t_ruleMgrMatrices"));
		_doneButton.setText(lang._getWidgetsString("b_ruleMgrDone"));
	}
}
