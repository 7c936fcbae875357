/*
 * specializes the shared object edit dialog for packages by limiting the keyword list to AND and
 * NOT and filling every title, button, label and pane border from the localized widget strings
 * under package keys. The dialog is then sized and placed over its parent.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgKeyword;

import java.awt.Dialog;

public class CfgPackageEditDialog extends CfgObjectEditDialog {
	public CfgPackageEditDialog(Dialog parentDialog) {
        super(parentDialog, true);

        // only these two keywords are offered, so the list gives no IF, THEN or OR for package
        // expressions.
        CfgKeyword[] keywords = new CfgKeyword[] {
    		CfgKeyword.AND,
    		CfgKeyword.NOT
        };

        _keywordList.setListData(keywords);

        // texts are set before pack so the computed size fits the localized strings; reversing the
        // order would size the dialog for the default texts.
        localize();

        pack();

        // with no parent the dialog keeps its default location.
        if (parentDialog != null)
			setLocationRelativeTo(parentDialog);
    }

    private void localize() {
        RuleMgrLang lang = RuleMgrLang.getInstance();

        // both titles are only stored in fields here, not applied to the window.
        _newTitle = lang._getWidgetsString("t_packageNew");
        _editTitle = lang._getWidgetsString("t_packageEdit");

        _clearButton.setText(lang._getWidgetsString("b_packageEditClear"));
        _pasteButton.setText(lang._getWidgetsString("b_packageEditPaste"));
        _checkButton.setText(lang._getWidgetsString("b_packageEditCheck"));
        _categoryFilterButton.setText(lang._getWidgetsString("b_packageEditCategoryFilter"));
        _optionFilterButton.setText(lang._getWidgetsString("b_packageEditOptionFilter"));
        _okButton.setText(lang._getWidgetsString("b_packageEditOk"));
        _cancelButton.setText(lang._getWidgetsString("b_packageEditCancel"));

        _nameLabel.setText(lang._getWidgetsString("l_packageEditName"));
        _descriptionLabel.setText(lang._getWidgetsString("l_packageEditDesc"));
        _categoryLabel.setText(lang._getWidgetsString("l_packageEditCategory"));
        _optionLabel.setText(lang._getWidgetsString("l_packageEditOption"));

        setBorderTitle(_expressionPane, lang._getWidgetsString("t_packageEditPackage"));
        setBorderTitle(_keywordPane, lang._getWidgetsString("t_packageEditKeyword"));
        setBorderTitle(_parameterPane, lang._getWidgetsString("t_packageEditParameter"));
    }
}
