/*
 * A read-only table whose rows come from a StatusInfoModel built from the XNodes passed at
 * construction, and add hands further XNodes to that same model.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.awt.CATJTable;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.model.StatusInfoModel;

/**
 * StatusInfoTable
 *
 */
public class StatusInfoTable  extends CATJTable {
	/// Embedded Objects
	private StatusInfoModel model = null;

	/// constructor - dont allow standard constructor to be called
	public StatusInfoTable(XNode[] args) {

		super();

		model = new StatusInfoModel(args);
		setModel(model);
	}

	/// Methods - public
	public boolean isCellEditable(int row, int column) {
		// Every cell refuses editing, whatever the row and column.
		return false;
	}

	public StatusInfoModel getStatusInfoModel() {
		return model;
	}

	public void add(XNode[] xNodes) {
		model.addRows(xNodes);
	}

}
