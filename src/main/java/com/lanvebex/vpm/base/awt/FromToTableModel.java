/*
 * A table model whose first nonEditableRows rows are read-only. setDataVector(v, false) replaces
 * every row and marks all of them read-only; isCellEditable then refuses those rows, and
 * getDataVector returns only the rows after them. Each DataVerifier added through addVerifier is
 * linked back to this model and asked before every setValueAt, and a single refusal drops the
 * value. FromToPanel relies on this read-only prefix when it inserts and removes rows.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.util.DataVerifier;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This model can be used to manage table with editable cells. <br>
 * <p>
 */
public class FromToTableModel extends DefaultTableModel
{
	int nonEditableRows = 0;
	private Vector verifiers;
	
	public boolean _allowMultipleRangesOrDates = false;
	
	// Constructor :
	public FromToTableModel()
	{
		super();
		verifiers = new Vector();
	}

	public void setDataVector(Vector dataVector, boolean editable)
	{
		this.setNumRows(0);
		for (int i=0;i<dataVector.size();i++)
		{
			this.addRow((Vector) dataVector.elementAt(i));
		}
		// With editable true, the earlier read-only count is left as it was rather than reset to
		// zero.
		if (!editable)
			nonEditableRows = dataVector.size();
	}

	public void addVerifier(DataVerifier verif)
	{
		verif.setTableModel(this);
		verifiers.addElement(verif);
	}
	
	public Vector getDataVector()
	{
		Vector dataVector = super.getDataVector();
		Vector newDataVector = new Vector(dataVector.size());
		
		// The returned vector holds the model's own row vectors rather than copies, so changing
		// one of them changes the model.
		for (int i=nonEditableRows;i<dataVector.size();i++)
		{
			newDataVector.addElement(dataVector.elementAt(i));
		}
		return newDataVector;
	}

	public void setValueAt(Object aValue, int rowIndex, int colIndex)
	{
		if (verifiers.size()>0)
		{
			for (int i=0;i<verifiers.size();i++)
			{
				// The first verifier that refuses stops the update, and the cell keeps its old
				// value.
				if (!((DataVerifier)verifiers.elementAt(i)).canSetValueAt(aValue, rowIndex, colIndex))
				{
					return;
				}
			}
			super.setValueAt(aValue,rowIndex,colIndex);
		}
		else
			super.setValueAt(aValue,rowIndex,colIndex);
	}

	public boolean isCellEditable(int rowIndex, int vColIndex)
	{
		// Editability depends only on the row; every column of a read-only row is refused.
		boolean returned = true;
		if (nonEditableRows!=0)
		{
			if (rowIndex<nonEditableRows) returned = false;
		}
		return returned;
	}
}
