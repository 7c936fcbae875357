/*
 * Shows a MilestoneValueModel in a scrolling JTable whose cells are editable only when the panel
 * was built editable and the model also allows it. Date cells use EnovDateCellEditor. Callers call
 * stopEditing() before reading or saving, so a pending edit is committed.
 */
package com.lanvebex.enovia.variant.program.command.view;

import com.lanvebex.enovia.variant.base.swing.EnovDateCellEditor;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModel;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Table of the milestone values of a milestone value model: milestone, start date and start
 * range, the last two edited in place when the panel is editable. Edits go to the model,
 * which hands them to its milestone value modifier.
 */
public class MilestoneValueDisplayPanel extends JPanel
{
	private JTable table;
	private boolean editable;

	/**
	 * @param model the milestone values
	 * @param editable whether the date and range can be edited
	 */
	public MilestoneValueDisplayPanel(MilestoneValueModel model, boolean editable)
	{
		super(new BorderLayout());
		this.editable = editable;
		table = new JTable(model) {
			public boolean isCellEditable(int row, int column) {
				// The panel flag can only restrict editing: a column the model reports read-only
				// stays read-only even when editable is true.
				return MilestoneValueDisplayPanel.this.editable && super.isCellEditable(row, column);
			}
		};
		table.setDefaultEditor(Date.class, new EnovDateCellEditor());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Ends the edit of a cell, if any, so its value reaches the model.
	 * @return false when the edited value can not be taken
	 */
	public boolean stopEditing()
	{
		// An open editor keeps its value until it is stopped; stopCellEditing returns false when
		// the editor rejects its current value.
		if (table.isEditing())
			return table.getCellEditor().stopCellEditing();
		return true;
	}

	public JTable getTable()
	{
		return table;
	}
}
