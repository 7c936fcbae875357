/*
 * Builds one table row per Milestone child of a program, pairing each with a stored MilestoneValue
 * for the given product or with a newly created one, and shows the rows as a three-column Swing
 * table. Every TableModel call goes through the nested MVCTableModel, which reads rows back from
 * this object's vector and sends edits of the date and range columns to setDate and setRange.
 * Those pass the change on to the modifier, which the main constructor sets to the ProgramModel it
 * is given. Rows are added only while constructing; clear empties the vector without firing any
 * table event.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.MilestoneValue;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

//
// class MilestoneValueModel
//
// wrapper of vector of MilestoneValue.
//
public class MilestoneValueModel extends EnovTreeNode implements TableModel
{
    // milestone value modifier.
    private MilestoneValueModifier modifier;

    // vector of milestonevalues.
    private Vector mvV = new Vector();

    /**
     * Delegate that holds the table logic; it reads size and cells from this object each time it
     * is called, so creating it before the constructor body runs is fine.
     */
    private TableModel tableModel = new MVCTableModel(this);

    /**
     * Leaves the modifier null, so setMilestoneValueModifier must be called before any cell edit
     * or setDate and setRange end in a NullPointerException.
     */
    public MilestoneValueModel() {
    }

    // constructor with program node and model.
    // model must not be null.
    public MilestoneValueModel(Program ptn, ProgramProduct pd, ProgramModel programModel) throws ENOVGeneralException {
	super();
	// The ProgramModel doubles as the modifier, so cell edits go back to the same model that
	// supplied the values.
	setMilestoneValueModifier(programModel);
	MilestoneValue mv[] = programModel.getMilestoneValues(ptn,pd);

	// load children of program
	programModel.loadChildren(ptn);

	// Marks stored values already given to a milestone, so two milestones with the same name take
	// two distinct values rather than sharing one.
	boolean in[] = new boolean[mv.length];
	for(int i = 0; i < mv.length; i++)
	    in[i] = false;

	// start skips the leading run of matched values and moves only when the match is at start
	// itself; for stored names A,B,C and children A,C,B, A takes 0 (start 1), C takes 2 (start
	// stays 1), then B takes 1 (start 2).
	int start = 0;
	int size = ptn.getChildCount();
	for(int j = 0; j < size; j++) {
	    TreeNode tn = ptn.getChildAt(j);
	    if (tn instanceof Milestone) {
		Milestone ms = (Milestone)tn;
		String msn = ms.toString();
		MilestoneValue mValue = null;
		for(int k = start; mValue == null &&
			k < mv.length; k++)
		    if (in[k] == false &&
			msn.equals(mv[k].getMilestoneName())) {
			mValue = mv[k];
			in[k] = true;
			if (k == start)
			    start++;
		    }
		// A milestone with no stored value gets a fresh one; stored values that match no child are
		// dropped, and rows follow child order, not the order of mv.
		if (mValue == null) {
		    mValue = ProgramFactory.createMilestoneValue(ms,pd);
		}
		addMilestoneValue(mValue);
	    }
	}
    }

    public Enumeration elements() {
	return mvV.elements();
    }

    public MilestoneValueModifier getMilestoneValueModifier() {
	return modifier;
    }

    public void setMilestoneValueModifier(MilestoneValueModifier m) {
	modifier = m;
    }

    public void clear() {
	mvV.removeAllElements();
    }

    protected void addMilestoneValue(MilestoneValue m) {
	mvV.addElement(m);
    }

    public int size() {
	return mvV.size();
    }

    public Object get(int i) {
	return mvV.elementAt(i);
    }

    public String getMilestoneName(int i) {
	MilestoneValue m = (MilestoneValue)mvV.elementAt(i);
	return m.getMilestoneName();
    }

    public Date getStartDate(int i) {
	MilestoneValue m = (MilestoneValue)mvV.elementAt(i);
	return m.getStartDate();
    }

    public Number getStartRange(int i) {
	MilestoneValue m = (MilestoneValue)mvV.elementAt(i);
	return m.getStartRange();
    }

    protected MilestoneValue getMilestoneValue(int i) {
	return (MilestoneValue)mvV.elementAt(i);
    }

    /**
     * The cast makes a non-Number value fail with ClassCastException, which is not caught; an
     * ENOVGeneralException is shown in a dialog with no parent and not rethrown, so the table edit
     * returns normally.
     */
    protected void setRange(Object range, int rowIndex) {
	try {
	    MilestoneValue mValue = getMilestoneValue(rowIndex);
	    Milestone milestone = new Milestone(mValue.getMSNode());
	    modifier.setMilestoneValueStartRange(milestone,mValue,(Number)range);
	}
	catch(ENOVGeneralException ge) {
	    CATJOptionPane.showMessageDialog(null,ge.getMessage());
	}
    }

    /**
     * Same as setRange, but for the date column; the value must be a Date.
     */
    protected void setDate(Object date, int rowIndex) {
	try {
	    MilestoneValue mValue = getMilestoneValue(rowIndex);
	    Milestone milestone = new Milestone(mValue.getMSNode());
	    modifier.setMilestoneValueStartDate(milestone,mValue,(Date)date);
	}
	catch(ENOVGeneralException ge) {
	    CATJOptionPane.showMessageDialog(null,ge.getMessage());
	}
    }

    // methods to implements TableModel.
    public void addTableModelListener (TableModelListener l) {
	tableModel.addTableModelListener(l);
    }

    public void removeTableModelListener (TableModelListener l) {
	tableModel.removeTableModelListener(l);
    }

    public Class getColumnClass (int columnIndex) {
	return tableModel.getColumnClass(columnIndex);
    }

    public String getColumnName (int columnIndex) {
	return tableModel.getColumnName(columnIndex);
    }

    public int getColumnCount () {
	return tableModel.getColumnCount();
    }

    public int getRowCount () {
	return tableModel.getRowCount();
    }

    public Object  getValueAt (int rowIndex, int columnIndex) {
	return tableModel.getValueAt(rowIndex,columnIndex);
    }

    public boolean isCellEditable (int rowIndex, int columnIndex) {
	return tableModel.isCellEditable(rowIndex,columnIndex);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
	tableModel.setValueAt(value,rowIndex,columnIndex);
    }

    /**
     * Static nested class, so it reaches the rows only through the owner reference passed in.
     */
    static class MVCTableModel extends AbstractTableModel
    {
    	private final MilestoneValueModel owner;

    	MVCTableModel(MilestoneValueModel owner) {
	    this.owner = owner;
	}

    	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    // Only column 0, the milestone name, is read-only; any other index, even one beyond the
	    // three columns, reports editable.
	    return (columnIndex > 0) ? true : false;
    	}

      	/**
      	 * Editors choose by these classes; column 2 says Integer, while setRange accepts any
      	 * Number.
      	 */
      	public Class<?> getColumnClass(int columnIndex) {
	    Class cls;
    	    switch(columnIndex) {
    	    case 0:
    		cls = com.lanvebex.enovia.variant.program.object.Milestone.class;
    		break;
    	    case 1:
    		cls = java.util.Date.class;
    		break;
    	    case 2:
    		cls = java.lang.Integer.class;
    		break;
    	    default:
    		cls = java.lang.Object.class;
    		break;
    	    }
    	    return cls;
      	}

    	public int getRowCount() {
    	    return owner.size();
    	}

    	public int getColumnCount() {
    	    return 3;
    	}

    	/**
    	 * Edits to column 0 or to unknown columns are ignored.
    	 */
    	public void setValueAt(Object o, int rowIndex, int columnIndex) {
    	    switch(columnIndex) {
    	    case 1:
    		owner.setDate(o,rowIndex);
    		break;
    	    case 2:
    		owner.setRange(o,rowIndex);
    		break;
    	    default:
    		break;
    	    }
    	}

    	/**
    	 * Columns outside 0 to 2 give null.
    	 */
    	public Object getValueAt(int rowIndex, int columnIndex) {
    	    Object o = null;
    	    if (columnIndex == 0)
    		o = owner.getMilestoneName(rowIndex);
    	    else if (columnIndex == 1)
    		o = owner.getStartDate(rowIndex);
    	    else if (columnIndex == 2)
    		o = owner.getStartRange(rowIndex);
    	    return o;
    	}

    	public String getColumnName(int columnIndex) {
    	    String name = null;
    	    if (columnIndex == 0)
    		name = "Milestone";
    	    else if (columnIndex == 1)
    		name = "Date";
    	    else if (columnIndex == 2)
    		name = "Range";
    	    return name;
    	}
    }
}
