/*
 * Builds a three-column check-out table inside a scroll pane, with columns for the document name,
 * the copy-to-local-disk flag and the lock flag, and moves per-document status between
 * ENOVIDepDocCOStatus objects and that table. setData loads a vector and fills one row per object:
 * the document name, a copy value of 1 and the before-lock value. It also records each row whose
 * lock is 1 in enabledRows. getData writes the possibly edited copy and lock Integers back into
 * the same objects, matched by row position. The copy and lock cells show as Yes/No combo boxes:
 * ComboBoxRenderer fills a combo it shares with ComboBoxEditor, and the editor turns Yes/No back
 * into 1/0. The model's isCellEditable reads enabledRows through the view, so that list must be
 * filled before editing starts.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.enovia.docdir.catlet.object.ENOVIDepDocCOStatus;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProECheckOutView extends JPanel
{
	/**
	 * Row indices whose lock cell may be edited; isCellEditable scans it on every query. fillRow
	 * and setData append to it and nothing here clears it, so duplicates and entries from earlier
	 * loads remain.
	 */
	Vector enabledRows = new Vector();

	/**
	 * Holds the vector given to setData; element i is paired with model row i, and getData relies
	 * on that pairing.
	 */
	Vector childDocCOStatus = null;

	resultTableModel rm = null;

	public ProECheckOutView()
	{
		// The model adds its three columns in its constructor, in the order docIdIndex,
		// copyLDIndex, lockIndex.
		rm = new resultTableModel(this);

		CATJTable _table = new CATJTable(rm);

		TableColumnModel tcm = _table.getColumnModel();

		Vector listItems = new Vector();

		// maxColumns and masterColumnWidths are declared below, but Java runs instance field
		// initializers before this body, so each of the three columns gets a width of 100.
		for (int itemp = 0; itemp < maxColumns; itemp++)
		{
			TableColumn column = tcm.getColumn(itemp);
			column.setPreferredWidth(masterColumnWidths[itemp]);
		}

		// The static indices are model indices; convertColumnIndexToView maps them to view
		// positions, which are the same unless columns have been moved.
		TableColumn cpCol = (_table.getColumnModel()).getColumn(_table.convertColumnIndexToView(lockIndex));

		JComboBox lockCombo = new JComboBox();
		// The renderer's constructor adds Yes and No to lockCombo, so it must be built before the
		// editor, which edits with that same combo and its items.
		cpCol.setCellRenderer(new ComboBoxRenderer(this, lockCombo));
		cpCol.setCellEditor(new ComboBoxEditor(this, lockCombo));

		// The copy column gets its own combo, because every renderer constructor adds another
		// Yes/No pair to the combo it is given.
		TableColumn copyCol = (_table.getColumnModel()).getColumn(_table.convertColumnIndexToView(copyLDIndex));

		JComboBox copyCombo = new JComboBox();
		copyCol.setCellRenderer(new ComboBoxRenderer(this, copyCombo));
		copyCol.setCellEditor(new ComboBoxEditor(this, copyCombo));

		JScrollPane proECheckOutPane = new JScrollPane(_table);

		this.add(proECheckOutPane);
		this.setPreferredSize(new Dimension(500, 500));
	}

	/**
	 * Adds exactly the first four rows of row, three values each, to model; row must be at least 4
	 * by 3, and column 2 must hold an Integer or the cast fails.
	 */
	public void fillRow(resultTableModel model, Object row[][])
	{
		// One array is reused for every row, which works because DefaultTableModel.addRow copies
		// it into a new Vector, so earlier rows are not overwritten.
		Object fillRow[] = new Object[3];
		int rowNum = 4;
		int colNum = 3;

		for (int i = 0; i < rowNum; i++)
		{
			for (int j = 0; j < colNum; j++)
			{
				fillRow[j] = row[i][j];
			}

			if (((Integer) fillRow[2]).intValue() == 1)
			{
			    // Records the loop index i, so row[1][2] equal to 1 adds 1; this matches the model
			    // row only when the model was empty before the call.
			    enabledRows.addElement(new Integer(i));
			}
			model.addRow(fillRow);
		}
	}

	public resultTableModel getTableModel()
	{
		return rm;
	}

	public Vector getData()
	{
		if(childDocCOStatus!=null)
		{
			int rowCount = childDocCOStatus.size();
			for(int i=0; i<rowCount; i++)
			{
				// Reads model row i as element i; every cell must still hold an Integer, which
				// ComboBoxEditor.getCellEditorValue preserves after edits.
				int locked = ((Integer)rm.getValueAt(i,lockIndex)).intValue();
				System.out.println("getData():lock status in row"+i+"is "+locked);
				((ENOVIDepDocCOStatus)childDocCOStatus.elementAt(i)).SetCOLockStatusAfter(locked);

				int copyOut = ((Integer)rm.getValueAt(i,copyLDIndex)).intValue();
				System.out.println("getData():copy Out status in row"+i+"is "+copyOut);

				((ENOVIDepDocCOStatus)childDocCOStatus.elementAt(i)).SetCOCopyStatusAfter(copyOut);
			}
		}
		// Returns the same vector that setData received, updated in place, or null if none was
		// set.
		return childDocCOStatus;
	}

	public void setData(Vector data)
	{
		childDocCOStatus = data;
		// On null the field is still replaced, but no rows are added and enabledRows is left
		// untouched.
		if(childDocCOStatus==null)
		{
			System.out.println("setData():Vector of ENOVDepDocCOStatus is null");
			return;
		}
		String docId = null ;
		// One array is reused for every row; addRow copies it, so later rows do not change earlier
		// ones.
		Object innerRow[] = new Object[3];

		int totalRowsLen = data.size();

		System.out.println("setData():Number of rows to be added:"+totalRowsLen);

		for(int i=0; i<totalRowsLen; i++)
		{
			docId = ((ENOVIDepDocCOStatus)data.elementAt(i)).getNameOfDoc();

			System.out.println("setData():Doc Id for row"+i+"is "+docId);

			innerRow[docIdIndex] = (Object)docId;

			// Copy starts at 1 for every row, so every row first renders as Yes whatever the
			// object holds.
			Integer copyLD = new Integer(1);

			System.out.println("setData():copy out for row"+i+"is "+copyLD.intValue());

			innerRow[copyLDIndex] = (Object)copyLD;

			Integer lock = new Integer(((ENOVIDepDocCOStatus)data.elementAt(i)).GetCOLockStatusBefore());

			System.out.println("setData():lock for row"+i+"is "+lock.intValue());

			innerRow[lockIndex] = (Object)lock;

			// Example: before-lock values 1, 0, 2 add only index 0, so only row 0's lock cell is
			// editable, and the 2 renders as a disabled Yes.
			if(lock.intValue() == 1)
			{
			    enabledRows.addElement(new Integer(i));
			}
			if(rm!=null)
				rm.addRow(innerRow);
		}
	}

	/**
	 * These are model column indices and are not final, so reassigning one changes every lookup
	 * that uses it.
	 */
	static public int docIdIndex = 0;

	static public int copyLDIndex = 1;
	static public int lockIndex = 2;

	public final int masterColumnWidths[] =
	{
		100, 100, 100
	};

	public final int maxColumns = 3;

	static class resultTableModel extends DefaultTableModel
	{

		public final String masterColumnNames[];

		private Object rowData[];
		private final ProECheckOutView view;

		/**
		 * Lock cells are editable only for rows listed in enabledRows, copy cells are always
		 * editable, and document-name cells never are.
		 */
		public boolean isCellEditable(int row, int col)
		{
			if(col == lockIndex)
			{
				boolean found = false;

				int sizeOfIndex = view.enabledRows.size();

				for(int k=0; k<sizeOfIndex; k++)
				{
				    	if(row == ((Integer)view.enabledRows.elementAt(k)).intValue())
				    		found = true;
				}
				if(found)
					return true;
				else
					return false;
			}
			else if(col == copyLDIndex)
				return true;
			else
				return false;
		}

		public resultTableModel(ProECheckOutView view)
		{
			this.view = view;

			// Column titles come from the DocumentDirectorRB bundle in model column order:
			// document number, copy-to-local-disk, lock.
			masterColumnNames = new String[]
			{
				EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"), EnoviaLanguage.DocumentDirectorRB.getString("cpLocalDiskTag"), EnoviaLanguage.DocumentDirectorRB.getString("lockTag")
			};
			rowData = new Object[3];
			for (int i = 0; i < 3; i++)
				addColumn(masterColumnNames[i]);

		}
	}

	/**
	 * Maps 0 to an unchecked, disabled box, 1 to checked and enabled, and 2 to checked and
	 * disabled. One component is reused for every cell, so any other Integer keeps the last cell's
	 * state, and a non-Integer returns null.
	 */
	public static class CheckBoxRenderer extends JCheckBox
			implements TableCellRenderer
	{
		JCheckBox localcheckBox;
		private final ProECheckOutView view;

		public CheckBoxRenderer(ProECheckOutView view,JCheckBox localcheckBox)
		{
			this.view = view;
			this.localcheckBox=localcheckBox;

		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int currentRow, int currentColumn)
		{
			if (value instanceof java.lang.Integer)
			{
				if(((Integer)value).intValue() == 0)
				{
					setSelected(false);
					setEnabled(false);
				}
				else if(((Integer)value).intValue() == 1)
				{
					setSelected(true);
					setEnabled(true);
				}
				else if(((Integer)value).intValue() == 2)
				{
					setSelected(true);
					setEnabled(false);
				}

				setHorizontalAlignment(SwingConstants.CENTER);
				if (isSelected)
				{
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}
				else
				{
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}

				return this;
			}
			else
			{
				return null;
			}
		}

	}

	public static class CheckBoxEditor extends DefaultCellEditor
	{
		JCheckBox localcheckBox;
		private final ProECheckOutView view;

		public CheckBoxEditor(ProECheckOutView view,JCheckBox localcheckBox)
		{
			super(localcheckBox);

			this.view = view;
			this.localcheckBox=localcheckBox;
			localcheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			// Each click ends editing at once, so the table reads getCellEditorValue right after
			// the toggle; the bit computed here only feeds the trace output.
			localcheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent l)
				{
					boolean value = ((JCheckBox) l.getSource()).isSelected();
					int bit = 0;

					if (value)
					{
						bit = 1;
					}

					if (bit == 1)
					{
						System.out.println("The object is for this " + bit);
					}
					fireEditingStopped();
				}
			});

		}

		public Component getTableCellEditorComponent(CATJTable table, Object value, boolean isSelected, int row, int column)
		{
			// Any nonzero value, 2 included, opens checked with the selection colours.
			if (((Integer)value).intValue() != 0)
			{
				localcheckBox.setSelected(true);
				localcheckBox.setForeground(table.getSelectionForeground());
				localcheckBox.setBackground(table.getSelectionBackground());
			}
			else
			{
				localcheckBox.setSelected(false);
				localcheckBox.setForeground(table.getForeground());
				localcheckBox.setBackground(table.getBackground());
			}

			return localcheckBox;
		}

		public Object getCellEditorValue()
		{
			// Checked gives 1 and unchecked gives 0, so a 2 comes back as 1 once it has been
			// edited.
			Integer value = new Integer(0);

			if (localcheckBox.isSelected())
				value = new Integer(1);
			return value;
		}

		public boolean stopCellEditing()
		{
			return super.stopCellEditing();
		}


		protected void fireEditingStopped()
		{
			super.fireEditingStopped();
		}

	}


	/**
	 * Works like CheckBoxRenderer, except that 0 stays enabled and 2 has no case, so a 2 keeps
	 * whatever state the previous cell left.
	 */
	public static class CheckBoxRenderer2 extends JCheckBox
			implements TableCellRenderer
	{
		JCheckBox localcheckBox;
		private final ProECheckOutView view;

		public CheckBoxRenderer2(ProECheckOutView view,JCheckBox localcheckBox)
		{
			this.view = view;
			this.localcheckBox=localcheckBox;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int currentRow, int currentColumn)
		{
			if (value instanceof java.lang.Integer)
			{
				if(((Integer)value).intValue() == 0)
				{
					setSelected(false);
					setEnabled(true);
				}
				else if(((Integer)value).intValue() == 1)
				{
					setSelected(true);
					setEnabled(true);
				}

				setHorizontalAlignment(SwingConstants.CENTER);
				if (isSelected)
				{
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}
				else
				{
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}

				return this;
			}
			else
			{
				return null;
			}
		}

	}

	public static class ComboBoxRenderer extends JComboBox
			implements TableCellRenderer
	{
		JComboBox localcomboBox;
		private final ProECheckOutView view;

		public ComboBoxRenderer(ProECheckOutView view,JComboBox localcomboBox)
		{
			this.view = view;
			this.localcomboBox=localcomboBox;

			// Fills the combo shared with the editor; the renderer's own list gets the same two
			// items in the same order.
			localcomboBox.addItem(EnoviaLanguage.getDocMessage("CmdYES"));
			localcomboBox.addItem(EnoviaLanguage.getDocMessage("CmdNO"));
			addItem(EnoviaLanguage.getDocMessage("CmdYES"));
			addItem(EnoviaLanguage.getDocMessage("CmdNO"));
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int currentRow, int currentColumn)
		{
			if (value instanceof java.lang.Integer)
			{
				if(((Integer)value).intValue() == 0)
				{
					setSelectedItem(EnoviaLanguage.getDocMessage("CmdNO"));
					setEnabled(true);
					setEditable(true);
				}
				else if(((Integer)value).intValue() == 1)
				{
					setSelectedItem(EnoviaLanguage.getDocMessage("CmdYES"));
					setEnabled(true);
					setEditable(true);
				}
				else if(((Integer)value).intValue() == 2)
				{
					// A 2 shows Yes but disabled; the editable flag is not reset, so it keeps the
					// value set by the last 0 or 1 cell.
					setSelectedItem(EnoviaLanguage.getDocMessage("CmdYES"));
					setEnabled(false);
				}
				if ( isSelected )
		        {
		            setForeground( table.getForeground() );
		            setBackground( table.getBackground() );
		        }
		        else
		        {
		            setForeground( table.getForeground() );
		            setBackground( table.getBackground() );
		        }

				return this;
			}
			else
			{
				return null;
			}
		}

	}

	public static class ComboBoxEditor extends DefaultCellEditor
	{
		JComboBox localcomboBox;
		private final ProECheckOutView view;

		public ComboBoxEditor(ProECheckOutView view,JComboBox localcomboBox)
		{
			super(localcomboBox);

			this.view = view;
			this.localcomboBox=localcomboBox;
		}

		/**
		 * Takes a CATJTable; the JTable method below passes CATJTable tables here so Integers map
		 * to Yes/No.
		 */
		public Component getTableCellEditorComponent(CATJTable table, Object value, boolean isSelected, int row, int column)
		{
			// Any nonzero value, 2 included, opens as Yes; everything else opens as No.
			if (((Integer)value).intValue() != 0)
			{
				localcomboBox.setSelectedItem(EnoviaLanguage.getDocMessage("CmdYES"));
				localcomboBox.setForeground(table.getSelectionForeground());
				localcomboBox.setBackground(table.getSelectionBackground());
			}
			else
			{
				localcomboBox.setSelectedItem(EnoviaLanguage.getDocMessage("CmdNO"));
				localcomboBox.setForeground(table.getForeground());
				localcomboBox.setBackground(table.getBackground());
			}

			return localcomboBox;
		}

		/**
		 * JTable calls this signature. A CATJTable with an Integer value goes to the overload
		 * above, and anything else goes to DefaultCellEditor, which selects the value itself in
		 * the combo.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			if (table instanceof CATJTable && value instanceof Integer)
				return getTableCellEditorComponent((CATJTable) table, value, isSelected, row, column);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		public Object getCellEditorValue()
		{
			Integer value = new Integer(0);

			// Only an exact match with the Yes message gives 1; No or any other text gives 0.
			if (((String)localcomboBox.getSelectedItem()).equals(EnoviaLanguage.getDocMessage("CmdYES")))
			{
				value = new Integer(1);
			}
			return value;
		}

		public boolean stopCellEditing()
		{
			return super.stopCellEditing();
		}


		protected void fireEditingStopped()
		{
			super.fireEditingStopped();
		}

	}
}
