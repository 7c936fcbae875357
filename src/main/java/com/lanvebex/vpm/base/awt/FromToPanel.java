/*
 * Shows a two-column From/To table in a scroll pane, with Add Row and Delete Row buttons above it,
 * backed by the FromToTableModel in initialModel. Rows loaded with setDataVector(v) are read-only,
 * and the row buttons never insert among them or remove them. The getNoEmpty methods return only
 * editable rows that contain some text. The two adapter classes route button clicks to
 * addRow_actionPerformed and delRow_actionPerformed, which call addNewRow and removeOldRow.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

////////////////
// Main Class //
////////////////

public class FromToPanel extends JPanel
{
	// Private
	private JButton addRowButton;
	private JButton delRowButton;
	private CATJTable table = null;
	/**
	 * The model that the data and row methods work on. setInitialModel replaces this field only;
	 * the table keeps showing the model installed by setTableModel.
	 */
	private FromToTableModel initialModel;
	private int currentRow = 0;

	// Protected
	protected final String FROM = VpmLanguage.VPMConfigRB.getString("From");
	protected final String TO = VpmLanguage.VPMConfigRB.getString("To");
	protected final String ADDROW = VpmLanguage.VPMConfigRB.getString("AddRow");
	protected final String DELROW = VpmLanguage.VPMConfigRB.getString("DelRow");
	
	public FromToPanel()
	{
		this.setLayout(new BorderLayout(5, 5));

		JPanel jpPanel = new JPanel();
		jpPanel.setOpaque(false);
		this.addRowButton = new JButton(this.ADDROW);
		this.addRowButton.addActionListener(new FromToPanel_addRow_actionAdapter(this));
		this.delRowButton = new JButton(this.DELROW);
		this.delRowButton.addActionListener(new FromToPanel_delRow_actionAdapter(this));
		jpPanel.add(this.addRowButton);
		jpPanel.add(this.delRowButton);

		this.add("North",jpPanel);
		this.add("Center",this.createTable());
	}

	public void hideRowButtons()
	{
		this.addRowButton.setVisible(false);
		this.delRowButton.setVisible(false);
	}

	public void showRowButtons()
	{
		this.addRowButton.setVisible(true);
		this.delRowButton.setVisible(true);
	}

	public TableModel getTableModel()
	{
		return this.initialModel;
	}

	public JTable getTable()
	{
		// Any edit in progress is stopped first, so the value being typed reaches the model before
		// the caller reads the table.
		if(table.getCellEditor()!=null)
			table.getCellEditor().stopCellEditing();
		return table;
	}

	// protected
	protected Object[] getColumnNames()
	{
		// Subclasses may override this to change the headers; the array length sets the column
		// count through setColumnIdentifiers in createTable.
		return new Object[] {this.FROM,this.TO};
	}

	protected void setInitialModel(FromToTableModel model)
	{
		this.initialModel = model;
	}

	protected void setTableModel()
	{
		// Installs a fresh, empty model; createTable sets the column identifiers only after this
		// call, because they go on the new model.
		this.initialModel = new FromToTableModel();
		this.table.setModel(this.initialModel);
	}

	public void setButtonVisible(boolean yesNo)
	{
		this.addRowButton.setVisible(yesNo);
	}

	public void setNewButtonEnabled(boolean yesNo)
	{
		this.addRowButton.setEnabled(yesNo);
	}

	private JScrollPane createTable()
	{
		this.table = new CATJTable();
		this.setTableModel();
		this.initialModel.setColumnIdentifiers(this.getColumnNames());
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		this.table.setShowGrid(true);
		this.table.setPreferredScrollableViewportSize(new Dimension(50,10));

		return new JScrollPane(this.table);
	}

	public Vector getNoEmptyDataVector()
	{
		Vector returned = new Vector();
		// Holds only the rows after the read-only prefix, because FromToTableModel.getDataVector
		// leaves that prefix out.
		Vector dataVector = this.initialModel.getDataVector();
		String value = "";
		for (int i=0;i<dataVector.size();i++)
		{
			value = "";
			for (int j=0;j<this.initialModel.getColumnCount();j++)
			{ 
				if(((Vector) dataVector.elementAt(i)).elementAt(j) !=null)
					value = new StringBuffer().append(value).append( ((Vector) dataVector.elementAt(i)).elementAt(j).toString() ).toString();
			}
			// A row is kept when its non-null cells, joined as text, are not empty. For example,
			// ["", null] is dropped and ["", "5"] is kept.
			if (!value.equals(""))
				returned.addElement(dataVector.elementAt(i));
		}
		return returned;
	}

	public String[][] getNoEmptyDataArray()
	{
	  	int col = this.table.getModel().getColumnCount();
		Vector vect = this.getNoEmptyDataVector();
		String[][] array = new String[vect.size()][col];
		for (int i=0;i<vect.size();i++)
		{
		  	for (int j=0;j<col;j++)
			{
				array[i][j] = ((Vector) vect.elementAt(i)).elementAt(j).toString();
			}
		}
		return (array);
	}

	public void setDataVector(Vector v)
	{
		this.initialModel.setDataVector(v,false);
	}

	public void setDataVector(Vector v, boolean editable)
	{
		this.initialModel.setDataVector(v,editable);
	}

	public void addNewRow()
	{
		// Inserts after the selected row; with no selection getSelectedRow is -1, index is 0 and
		// the row goes at the top, below any read-only rows.
		int index = this.table.getSelectedRow() + 1;
		// Moves past the read-only prefix. With rows 0 and 1 read-only and nothing selected, index
		// goes 0, 1, 2, so the new row becomes the first editable one.
		while (index < this.initialModel.getRowCount() && !this.initialModel.isCellEditable(index,0))
			index++;
		if (index < 0)
			index = this.table.getModel().getRowCount();
		if (index < 0)
			index = 0;
		// A blank row has one empty string per column of the table's model.
		Object[] newRow = new Object[this.table.getModel().getColumnCount()];
		for (int i = 0; i < newRow.length; i++)
			newRow[i] = "";
		this.initialModel.insertRow(index,newRow);
	}

	public void removeOldRow()
	{
		// Removes the selected row, or the last row when nothing is selected; an empty table or a
		// read-only row does nothing.
		int index = this.table.getSelectedRow();
		if (index < 0)
			index = this.table.getModel().getRowCount() - 1;
		if(index >= 0 && this.initialModel.isCellEditable(index,0))
			this.initialModel.removeRow(index);
	}

	public void addRow_actionPerformed(ActionEvent e)
	{
		this.addNewRow();
	}

	public void delRow_actionPerformed(ActionEvent e)
	{
		this.removeOldRow();
	}
}
