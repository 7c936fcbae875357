package com.lanvebex.vpm.config.boxes.editEffectivity;

import static org.junit.Assert.assertEquals;

import com.lanvebex.vpm.config.boxes.normalValues.CfgModelNormalValuesMDR;
import com.lanvebex.vpm.config.boxes.normalValues.CfgModelNormalValuesSpec;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.JTableMultiEditor;

import java.util.Vector;

import org.junit.Test;

/**
 * The condition tables of the configuration boxes, headless, in the table class that removes
 * their empty rows when scrolled up.
 */
public class CfgViewEditEffectivityModelTest {

	/** A row is added to the table, then removed: the table's row header has the rows left. */
	private static void removeAddedRow(AbstractTableModelTRC model) {
		System.setProperty("java.awt.headless", "true");
		JTableMultiEditor table = new JTableMultiEditor(model);
		model.addRow(new Vector());
		int rows = model.getRowCount();
		assertEquals(rows, table.getRowModel().getColumnCount());
		model.removeRow(rows - 1);
		assertEquals(rows - 1, table.getRowModel().getColumnCount());
	}

	@Test
	public void aRowRemovedFromADomainsTableLeavesTheRowHeader() {
		removeAddedRow(new CfgViewEditEffectivityModel("Engineering Effectivity"));
	}

	@Test
	public void aRowRemovedFromANormalValuesTableLeavesTheRowHeader() {
		removeAddedRow(new CfgModelNormalValuesMDR());
		removeAddedRow(new CfgModelNormalValuesSpec());
	}
}
