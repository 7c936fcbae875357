/*
 * specializes the shared object edit dialog for rules by offering the IF, THEN, AND, OR and NOT
 * keywords and filling every title, button, label and pane border from the localized widget
 * strings under rule keys. The dialog is then sized and placed over its parent.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgKeyword;

import java.awt.Dialog;

public class CfgRuleEditDialog extends CfgObjectEditDialog {
    public CfgRuleEditDialog(Dialog parentDialog) {
        super(parentDialog, true);
        // the keyword list is limited to these five, which adds IF, THEN and OR to what the
        // package dialog offers.
        CfgKeyword[] keywords = new CfgKeyword[] {
        		CfgKeyword.IF,
        		CfgKeyword.THEN,
        		CfgKeyword.AND,
        		CfgKeyword.OR,
        		CfgKeyword.NOT
        };
        _keywordList.setListData(keywords);
        // localizing comes before pack so the dialog is sized for the translated texts rather than
        // the defaults.
        localize();
        pack();
        // with no parent the dialog keeps its default location.
        if (parentDialog != null)
			setLocationRelativeTo(parentDialog);
    }
    
    private void localize() {
        RuleMgrLang lang = RuleMgrLang.getInstance();
        // both titles are only stored in fields here, not applied to the window.
        _newTitle = lang._getWidgetsString("t_ruleNew");
        _editTitle = lang._getWidgetsString("t_ruleEdit");
        _clearButton.setText(lang._getWidgetsString("b_ruleEditClear"));
        _pasteButton.setText(lang._getWidgetsString("b_ruleEditPaste"));
        _checkButton.setText(lang._getWidgetsString("b_ruleEditCheck"));
        _categoryFilterButton.setText(lang._getWidgetsString("b_ruleEditCategoryFilter"));
        _optionFilterButton.setText(lang._getWidgetsString("b_ruleEditOptionFilter"));
        _okButton.setText(lang._getWidgetsString("b_ruleEditOk"));
        _cancelButton.setText(lang._getWidgetsString("b_ruleEditCancel"));
        _nameLabel.setText(lang._getWidgetsString("l_ruleEditName"));
        _descriptionLabel.setText(lang._getWidgetsString("l_ruleEditDesc"));
        _categoryLabel.setText(lang._getWidgetsString("l_ruleEditCategory"));
        _optionLabel.setText(lang._getWidgetsString("l_ruleEditOption"));
        // the expression pane border uses the rule title key, so this pane is labelled for rules
        // instead of packages.
        setBorderTitle(_expressionPane, lang._getWidgetsString("t_ruleEditRule"));
        setBorderTitle(_keywordPane, lang._getWidgetsString("t_ruleEditKeyword"));
        setBorderTitle(_parameterPane, lang._getWidgetsString("t_ruleEditParameter"));
    }
}
