/*
 * Edits a table of two-endpoint conditions. Each row holds a type label in column 0, a start value
 * in column 1 and an end value in column 2, and each endpoint is a range (Integer), a Date, or a
 * milestone on either. fillTable splits a NormalValue into two values, classifies them with
 * getType, writes them into the model and appends the NormalValue to readOnlyNVs. getNormalValueAt
 * reads the two cells back into a NormalValue carrying the recorded sign. isCellEditable locks the
 * end column until a start exists, and locks loaded rows whose sign is "100". Because readOnlyNVs
 * is matched to rows by position, resetReadOnlyNVs must precede a reload, and rows must be filled
 * in order from zero.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.chooser.CfgCheckTable;
import com.lanvebex.vpm.config.editor.CfgDateEditor;
import com.lanvebex.vpm.config.editor.CfgMilestoneEditor;
import com.lanvebex.vpm.config.editor.CfgRangeEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngMilestones;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTextField;

public class CfgViewGroupModConditionTable extends CfgCheckTable
{
	/**
	 * Tracer named after this class; fillTable and getNormalValueAt open it with trace_in and
	 * close it with trace_out on every return path.
	 */
	private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewGroupModConditionTable");

	/**
	 * The same model handed to the superclass, kept so cells can be read and written directly by
	 * column index.
	 */
	private AbstractTableModelTRC _model = null;

	/**
	 * Editors and renderers are shared: one instance of each kind is placed in the vectors of
	 * every type that uses that kind of endpoint.
	 */
	private CfgDateEditor _dateEditor = null;
	private CfgMilestoneEditor _milestoneEditor = null;
	private CfgMilestoneEditor _milestoneRangeEditor = null;
	private CfgMilestoneEditor _milestoneDateEditor = null;
	private CfgRangeEditor _rangeEditor = null;
	private PortalDefaultTableCellRenderer _milestoneRenderer = null;
	private PortalDefaultTableCellRenderer _dateRenderer = null;
	private PortalDefaultTableCellRenderer _rangeRenderer = null;
	private PortalDefaultTableCellRenderer _specRenderer = null;

	/**
	 * These localized labels are written into column 0 by fillRow and are the keys that addType
	 * binds to editors, so getType must return exactly these strings.
	 */
	private static final String _typeRR = CfgNLS.getNLS("AddRangeRange");
	private static final String _typeRM = CfgNLS.getNLS("AddRangeMilestone");
	private static final String _typeMR = CfgNLS.getNLS("AddMilestoneRange");
	
	/**
	 * Alternate labels that setAliasForType maps onto the corresponding type label.
	 */
	private static final String _aliasTypeRR = CfgNLS.getNLS("AliasRangeRange");
	private static final String _aliasTypeRM = CfgNLS.getNLS("AliasRangeMilestone");
	private static final String _aliasTypeMR = CfgNLS.getNLS("AliasMilestoneRange");

	private static final String _typeDD = CfgNLS.getNLS("AddDateDate");
	private static final String _typeDM = CfgNLS.getNLS("AddDateMilestone");
	private static final String _typeMD = CfgNLS.getNLS("AddMilestoneDate");
	
	private static final String _aliasTypeDD = CfgNLS.getNLS("AliasDateDate");
	private static final String _aliasTypeDM = CfgNLS.getNLS("AliasDateMilestone");
	private static final String _aliasTypeMD = CfgNLS.getNLS("AliasMilestoneDate");	

	private static final String _typeMM = CfgNLS.getNLS("AddMilestoneMilestone");
	private static final String _aliasTypeMM = CfgNLS.getNLS("AliasMilestoneMilestone");	

	/**
	 * Shown when the end cell is clicked while the start cell is still empty.
	 */
	private static final String _pleaseEnterStartValueFirst = CfgNLS.getNLS("pleaseEnterStartValueFirst");
	
	private static final String _emptyString = CfgNLS.getEmptyString();
	  
	private Hashtable _milestoneValues = new Hashtable();
	
	/**
	 * NormalValues in the order fillTable recorded them, read back by row index for the sign lock
	 * and for the sign of rebuilt values.
	 */
	private Vector readOnlyNVs = null;

	/**
	 * For each of the seven types, element 0 of the editor and renderer vectors serves the start
	 * column and element 1 the end column. For example, the range-milestone type pairs the range
	 * editor with the range-paired milestone editor.
	 */
	public CfgViewGroupModConditionTable(AbstractTableModelTRC model, byte[] uuid)
	{
		// Constructor super class.
		super(model);

		_model = model;
		
		// Allocate arrays of default editor and renderer associated to cell.
		readOnlyNVs = new Vector();
		
		Vector editorsRR = new Vector();
		Vector renderersRR = new Vector();
		Vector editorsRM = new Vector();
		Vector renderersRM = new Vector();
		Vector editorsMR = new Vector();
		Vector renderersMR = new Vector();

		Vector editorsDD = new Vector();
		Vector renderersDD = new Vector();

		Vector editorsDM = new Vector();
		Vector renderersDM = new Vector();
		Vector editorsMD = new Vector();
		Vector renderersMD = new Vector();

		Vector editorsMM = new Vector();
		Vector renderersMM = new Vector();

		_rangeEditor = new CfgRangeEditor(new JTextField());
		editorsRR.addElement(_rangeEditor);
		editorsRR.addElement(_rangeEditor);
		_rangeRenderer = new PortalDefaultTableCellRenderer();
		renderersRR.addElement(_rangeRenderer);
		renderersRR.addElement(_rangeRenderer);
	  
		// The three milestone editors share the uuid and differ only by the byte flag: 0 for range
		// pairings, 1 for date pairings, 2 for the milestone-milestone type.
		_milestoneRangeEditor = new CfgMilestoneEditor(uuid, (byte) 0);
		_milestoneRenderer = new PortalDefaultTableCellRenderer();
		editorsRM.addElement(_rangeEditor);
		editorsRM.addElement(_milestoneRangeEditor);
		renderersRM.addElement(_rangeRenderer);
		renderersRM.addElement(_milestoneRenderer);

		editorsMR.addElement(_milestoneRangeEditor);
		editorsMR.addElement(_rangeEditor);
		renderersMR.addElement(_milestoneRenderer);
		renderersMR.addElement(_rangeRenderer);

		_dateEditor = new CfgDateEditor();
		editorsDD.addElement(_dateEditor);
		editorsDD.addElement(_dateEditor);
		_dateRenderer = new PortalDefaultTableCellRenderer();
		renderersDD.addElement(_dateRenderer);
		renderersDD.addElement(_dateRenderer);

		_milestoneDateEditor = new CfgMilestoneEditor(uuid, (byte) 1);
		editorsDM.addElement(_dateEditor);
		editorsDM.addElement(_milestoneDateEditor);
		renderersDM.addElement(_dateRenderer);
		renderersDM.addElement(_milestoneRenderer);

		editorsMD.addElement(_milestoneDateEditor);
		editorsMD.addElement(_dateEditor);
		renderersMD.addElement(_milestoneRenderer);
		renderersMD.addElement(_dateRenderer);
		
		_milestoneEditor = new CfgMilestoneEditor(uuid, (byte) 2);
		editorsMM.addElement(_milestoneEditor);
		editorsMM.addElement(_milestoneEditor);
		renderersMM.addElement(_milestoneRenderer);
		renderersMM.addElement(_milestoneRenderer);

		// Each type is registered before its alias, so the alias targets an existing type.
		addType(_typeRR, editorsRR, renderersRR);
		setAliasForType(_aliasTypeRR, _typeRR);
		addType(_typeRM, editorsRM, renderersRM);
		setAliasForType(_aliasTypeRM, _typeRM);
		addType(_typeMR, editorsMR, renderersMR);
		setAliasForType(_aliasTypeMR, _typeMR);

		addType(_typeDD, editorsDD, renderersDD);
		setAliasForType(_aliasTypeDD, _typeDD);
		addType(_typeDM, editorsDM, renderersDM);
		setAliasForType(_aliasTypeDM, _typeDM);
		addType(_typeMD, editorsMD, renderersMD);
		setAliasForType(_aliasTypeMD, _typeMD);
		
		addType(_typeMM, editorsMM, renderersMM);
		setAliasForType(_aliasTypeMM, _typeMM);

	}

	/**
	 * Ignores its argument; the uuid is consumed only by the milestone editors built in the
	 * constructor.
	 */
	public void setUUID(byte[] uuid)
	{
		// The uuid is not used by this table.
	}

	/**
	 * Needs at least two elements. The first value picks the family and the second refines it. For
	 * example, (CfgSOMilestoneRange, Integer) gives the milestone-range type, and (Integer, Date)
	 * still gives range-range. A first value that is not a milestone, Date or Integer gives null.
	 */
	private String getType(Vector values)
	{
		Object first = values.elementAt(0);
		Object second = values.elementAt(1);
		      
		if ((first instanceof CfgSOMilestoneDate) || (first instanceof CfgSOMilestoneRange))
		{ // Milestone on range or date
			if ((second instanceof CfgSOMilestoneDate) ||
				(second instanceof CfgSOMilestoneRange)){ // and milestone on range or date
		  		return _typeMM;  
		  	}
		  	else{
				if (second instanceof Integer) { // and range
					return _typeMR;
				}
				else
				{ // and date
					if (second instanceof Date) {
						return _typeMD;
					} else {
						// The second value is neither a milestone, an Integer nor a Date (e.g.
						// null), so the kind of the first milestone decides.
						if (first instanceof CfgSOMilestoneDate) {
							return _typeMD;
						} else {
							return _typeMR;
						}
					}
				}
			}
		} else { // Date or integer
			if (first instanceof Date) {
				if ((second instanceof CfgSOMilestoneDate) || (second instanceof CfgSOMilestoneRange)) { // and milestone on range or date
					return _typeDM;
				} else {
					if (second instanceof Date) { // and date
						return _typeDD;
					} else { // and integer
						return _typeDD;
					}
				}
			} else {
				if (first instanceof Integer) { // Range
					if ((second instanceof CfgSOMilestoneDate) || (second instanceof CfgSOMilestoneRange)) { // and milestone on range or date
						return _typeRM;
					} else {
						if (second instanceof Integer) { // and range
							return _typeRR;
						} else { // and date
							return _typeRR;
						}
					}
				} else {
					// This null is written as the row's type label by fillRow.
					return null;
				}
			}
		}
	}
	

	/**
	 * When the inherited _isGrisen flag is set, no cell is editable; otherwise the superclass
	 * decides first and the checks below can only narrow the result.
	 */
	public boolean isCellEditable(int row, int column)
	{
		if (_isGrisen){ return false; }
		boolean ret = super.isCellEditable(row, column);
		
		if (ret) {
			// The end column needs a start value. For example, a row with column 1 still null
			// refuses the edit and posts the reminder message instead.
			if ((column==2) && (ret)) { 
				ret = (_model.getValueAt(row, 1) != null);
				if  (!ret){ 
						  CommonSupport.sendNonAckMessage (2, _pleaseEnterStartValueFirst) ; 
				} // end if  
			} // end if
		} // end if
		 
		// Rows beyond the recorded values, such as ones added after loading, skip the sign check.
		if (ret && (row < readOnlyNVs.size())){
			NormalValue nv = (NormalValue) readOnlyNVs.elementAt(row);
			if (nv!=null){
				if (nv.Sign.equals("100")){ ret = false; }
			}
		}		
		
		return ret;
	}
	
	/**
	 * Column order: type label, start, end.
	 */
	private void fillRow(String type, Vector value, int row)
	{
		_model.setValueAt(type, row, 0);
		_model.setValueAt(value.elementAt(0), row, 1);
		_model.setValueAt(value.elementAt(1), row, 2);
	}
	
	/**
	 * Only two-element vectors are shown and recorded. A value yielding any other size leaves the
	 * row untouched and appends nothing, which shifts later readOnlyNVs entries against their
	 * rows.
	 */
	public void fillTable(NormalValue value, int row)
	{
		cfgTraces.trace_in("fillTable -- Row " + row + " --");
		cfgTraces.trace("NV : ");
		cfgTraces.trace(CfgNVServices.dumpNormalValue(value));
		Vector vec = CfgMngMilestones.getVector(value);
		if (vec.size() == 2)
		{
			String type = getType(vec);
			fillRow(type, vec, row);
			readOnlyNVs.addElement(value);
		}
		cfgTraces.trace_out();
	}
	
	/**
	 * Returns null when the start cell is empty, of an unknown kind, or text that is not an
	 * integer. Text is trimmed first, so " 12 " becomes range start 12.
	 */
	public NormalValue getNormalValueAt(int row)
	{
		cfgTraces.trace_in("getNormalValueAt -- Row " + row + " --");
		Object startMilestone = null;
		Object startValue = _model.getValueAt(row, 1);
		String startLongName = null;
		String endLongName = null;
		Date startDate = null;
		Date endDate = null;
		Integer startRange = null;
		Integer endRange = null;
		if (startValue instanceof CfgSOMilestoneDate){
			startDate = (Date) ((CfgSOMilestoneDate)startValue).getValue();
			startLongName = ((CfgSOMilestoneDate)startValue).getLongName();
		} else if (startValue instanceof Date){
			startDate = (Date) startValue;
		} else if (startValue instanceof CfgSOMilestoneRange){
			startRange = (Integer) ((CfgSOMilestoneRange)startValue).getValue();
			startLongName = ((CfgSOMilestoneRange)startValue).getLongName();
		} else if (startValue instanceof Integer){
			startRange = (Integer) startValue;
		} else if (startValue instanceof String){ // just in moment an integer has just entered in table and it's not detected as another kind of object
			String beauty=startValue.toString().trim();
			try {
				startRange = new Integer(Integer.parseInt(beauty));
			} catch (NumberFormatException nfe) {
				cfgTraces.trace_out();
				return null;
			}
		} else {
			cfgTraces.trace_out();
			return null;
		}
		// The end is optional. For example, start 5 with an empty end becomes RangeValue(5, -1),
		// and a date start with an empty end gets an all -1 DateCorba.
		Object endMilestone = null;
		Object endValue = _model.getValueAt(row, 2);
		if (endValue instanceof CfgSOMilestoneDate){
			endDate = (Date) ((CfgSOMilestoneDate)endValue).getValue();
			endLongName = ((CfgSOMilestoneDate)endValue).getLongName();
		} else if (endValue instanceof Date){
			endDate = (Date) endValue;
		} else if (endValue instanceof CfgSOMilestoneRange){
			try {
				// Any failure reading a milestone range end is swallowed, leaving endRange null,
				// so no RangeValue is produced for the row.
				endRange = (Integer) ((CfgSOMilestoneRange)endValue).getValue();
				endLongName = ((CfgSOMilestoneRange)endValue).getLongName();
			} catch (Exception e) {
			}
		} else if (endValue instanceof Integer){
			endRange = (Integer) endValue;
		} else if (endValue instanceof String){ // just in moment an integer has just entered in table and it's not detected as another kind of object
			String beauty=endValue.toString().trim();
			try {
				endRange = new Integer(Integer.parseInt(beauty));
			} catch (NumberFormatException nfe) {
				cfgTraces.trace_out();
				return null;
			}
		} else if (endValue==null && startRange!=null) {
			endRange = new Integer(-1);
		}   
		
		DateValue dateValue = null;
		if (startDate != null){
			// separateElements yields six ints that are passed to DateCorba in the same order.
			int[] startDt = VpmUtilities.separateElements(startDate);
			DateCorba startDC = new DateCorba(startDt[0], startDt[1], startDt[2], startDt[3], startDt[4], startDt[5]);;
			DateCorba endDC = null;
			if (endDate != null){
				int[] endDt = VpmUtilities.separateElements(endDate);
				endDC = new DateCorba(endDt[0], endDt[1], endDt[2], endDt[3], endDt[4], endDt[5]);;
			} else {
				endDC = new DateCorba(-1, -1, -1, -1, -1, -1);
			}
			dateValue = new DateValue(startDC, endDC);;
		}
		// Each wrapper holds zero or one element. A date start with an integer end produces a
		// DateValue with an all -1 end and no RangeValue, because startRange stays null.
		DateValue[] dateValWrapper = null;
		if (dateValue != null) {
			dateValWrapper = new DateValue[1];
			dateValWrapper[0] = dateValue;
		} else {
			dateValWrapper = new DateValue[0];
		}
		
		RangeValue rangeValue = null;
		if (startRange != null && endRange != null) {
		rangeValue = new RangeValue(startRange, endRange);
		}
		RangeValue[] rangeValWrapper = new RangeValue[0];
		if (rangeValue != null){
			rangeValWrapper = new RangeValue[1];
			rangeValWrapper[0] = rangeValue;
		}
		// No signs are sent in the array; the single sign comes from the value recorded for this
		// row, or is the empty string for rows that were not loaded.
		String[] signWrapper = new String[0]; // Don't care about signs
		String sign = new String("");
	  	if (row < readOnlyNVs.size()){
			NormalValue nvRead = (NormalValue) readOnlyNVs.elementAt(row);
			if (nvRead.Sign!=null){ sign = nvRead.Sign; }
		}		    
	  
		NormalValue normalVal = new NormalValue(dateValWrapper, rangeValWrapper, signWrapper, startLongName, endLongName, sign);
		cfgTraces.trace("NV : ");
		cfgTraces.trace(CfgNVServices.dumpNormalValue(normalVal));
		cfgTraces.trace_out();
		return normalVal;
	}
	
	/**
	 * Must run before the table is refilled so the next fillTable calls line up with rows from
	 * zero again.
	 */
	public void resetReadOnlyNVs(){
		readOnlyNVs.removeAllElements();
	}
}
