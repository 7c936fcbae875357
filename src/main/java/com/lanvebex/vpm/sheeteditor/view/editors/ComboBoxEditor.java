package com.lanvebex.vpm.sheeteditor.view.editors;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * this class implements a cell editor which uses a JCombo Box
 */
public class ComboBoxEditor extends DefaultCellEditor{

	/**
	 * build a cell editor which uses the JComboBox passed by parameter
	 * @param comboBox JComboBox: the combo box to use
	 */
	public ComboBoxEditor(JComboBox comboBox)
	{
		super(comboBox);
	    // Two clicks are needed to start editing, so a single click only selects the cell.
	    this.setClickCountToStart(2);
	}
}
