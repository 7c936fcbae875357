/*
 * Manages the matrix list in the dictionary dialog and ties it to an option-set editor in a split
 * pane beside it. The base manager drives the object table and its new, edit, copy, delete and
 * export buttons, using the matrix class, edit dialog and message keys passed to it. This class
 * also listens to the table's selection and passes the selected matrix and current dictionary to
 * the option-set manager. setData hands the same operation manager and checker to both managers.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

public class CfgMatrixManager extends CfgObjectManager
	implements ListSelectionListener {

	public CfgMatrixManager(JDialog dialog,
							JComboBox dictCombo,
							JTable objTable,
							OButton newButton,
							OButton editButton,
							OButton copyButton,
							OButton deleteButton,
							OButton exportButton,
							JSplitPane matrixPanel,
							JComponent optionSetPanel,
							JTable optionTable,
							OButton addButton,
							OButton superviseButton,
							OButton removeButton) {
		super(VPM1CfgCompatMatrix.class,
			  CfgMatrixEditDialog.class,
			  "t_importMatrix",
			  "t_renameMatrix",
			  "t_deleteMatrix",
			  dialog,
			  dictCombo,
			  objTable,
			  newButton,
			  editButton,
			  copyButton,
			  deleteButton,
			  exportButton);
		// Adds this object as a listener on the table selection. valueChanged lets the base class
		// react first and then updates the option-set pane.
		_objectList.getSelectionModel().addListSelectionListener(this);
		

		_optionSetManager = new CfgOptionSetManager(dialog,
													optionSetPanel,
													optionTable, 
													addButton,
													superviseButton,
													removeButton);
		_matrixSplitPane = matrixPanel;

		// Start with no matrix selected.
		editMatrix(null, null);
	}

	public void setData(CfgOperationMgr opMgr, CfgObjectChecker checker,
		VPM1CfgDictionary configDict, VPM1CfgDictionary filtDict) {
		super.setData(opMgr, checker, configDict, filtDict);
		_optionSetManager.setData(opMgr, checker);
	}

	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		super.valueChanged(e);
		// Skips intermediate events while the selection is still being adjusted, so the option set
		// is loaded once per settled selection.
		if (e.getValueIsAdjusting()) return;

		VPM1CfgCompatMatrix matrix;
		matrix = (VPM1CfgCompatMatrix)getSelectedObject();
		// The dictionary is whatever the combo box shows when the event arrives.
		editMatrix((VPM1CfgDictionary)_dictionaryCombo.getSelectedItem(), matrix);
	}

	public void editMatrix(VPM1CfgDictionary configDict, VPM1CfgCompatMatrix matrix) {
		if (matrix == null) {
			_optionSetManager.setMatrix(null, null);
			// A proportional divider location of 1.0 pushes the divider to the far end, collapsing
			// the option-set side when there is no matrix.
			_matrixSplitPane.setDividerLocation(1.0);
		} 
		else {
			_selectedObjectName = matrix.getName();
			_optionSetManager.setMatrix(configDict, matrix);
			_matrixSplitPane.resetToPreferredSizes();
		}
		// Lays out the split pane again so the divider change takes effect.
		_matrixSplitPane.validate();
	}

	protected JDialog _dialog;
	protected CfgMatrixEditDialog _editor;
	protected CfgObjectRenameDialog _renamer;
	protected CfgOptionSetManager _optionSetManager;
	protected JSplitPane _matrixSplitPane;

}
