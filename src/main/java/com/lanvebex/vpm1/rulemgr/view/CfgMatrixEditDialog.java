/*
 * Modal editor for a compatibility matrix that reuses the name, description and two-table dialog,
 * adding matrix texts and the category transfer. setObject hands the full object list and the
 * matrix's categories to the left list, and the matrix's categories alone to the right list.
 * getObject lets the base class store the name and description, then writes the right list back as
 * the matrix's categories.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

import java.awt.Dialog;

public class CfgMatrixEditDialog extends CfgObjectEdit1Dialog {

	public CfgMatrixEditDialog(Dialog owner) {
		super(owner, true);
		// Localizing before pack makes the preferred size come from the translated texts.
		// Positioning after pack centers the dialog on its final size.
		localize();
		pack();
		
		if (owner != null) setLocationRelativeTo(owner);
	}	

	public void setObject(VPM1CfgObject _object, VPM1CfgObject[] _objects) {
		// Callers must pass a VPM1CfgCompatMatrix; any other type fails this cast with
		// ClassCastException.
		VPM1CfgCompatMatrix matrix = (VPM1CfgCompatMatrix)_object;
		
		super.setObject(_object, _objects);
		
		VPM1CfgCategory[] allCats = matrix.getCategories();
		_categoryFList.setListData(_objects, allCats);
		_matrixCatFList.setListData(allCats);
	}

	public void getObject(VPM1CfgObject _object) {
		VPM1CfgCompatMatrix matrix = (VPM1CfgCompatMatrix)_object;
		super.getObject(matrix);
		
		VPM1CfgObject[] matrixCats = _matrixCatFList.getListData();
		VPM1CfgCategory[] allCats = new VPM1CfgCategory[matrixCats.length];
		// The list returns general objects, so they are copied into a category array. An element
		// that is not a category would raise ArrayStoreException here.
		System.arraycopy(matrixCats, 0, allCats, 0, matrixCats.length);
		matrix.setCategories(allCats);
	}
	
	private void localize() {
		RuleMgrLang lang = RuleMgrLang.getInstance();
		_newTitle = lang._getWidgetsString("t_matrixNew");
		_editTitle = lang._getWidgetsString("t_matrixEdit");
		_categoryFilterButton.setText(lang._getWidgetsString("b_matrixEditCategoryFilter"));
		_matrixCatFilterButton.setText(lang._getWidgetsString("b_matrixEditMatCatFilter"));
		_okButton.setText(lang._getWidgetsString("b_matrixEditOk"));
		_cancelButton.setText(lang._getWidgetsString("b_matrixEditCancel"));
		_nameLabel.setText(lang._getWidgetsString("l_matrixEditName"));
		_descriptionLabel.setText(lang._getWidgetsString("l_matrixEditDesc"));
		_categoryLabel.setText(lang._getWidgetsString("l_matrixEditCategory"));
		_matrixCatLabel.setText(lang._getWidgetsString("l_matrixEditMatCat"));
		
		setBorderTitle(_categoryPane,
				lang._getWidgetsString("t_matrixEditAllCat"));
		setBorderTitle(_matrixPane,
				lang._getWidgetsString("t_matrixEditMatCat"));
	}	
}
