/*
 * Backs a condition-editing table in which each row holds one effectivity condition: a type in
 * column 0, values in columns 1 and 2, a vector of specifications in column 3 and, when present, a
 * common condition in column 4. Row selection and table-change events both build a NormalValue for
 * the affected row, or fall back on its column-4 value converted by
 * convertCommonConditionObjectToNormalValue, and push it to the shared CfgSpecEditor together with
 * the model's domain name. fillTable2 loads rows from NormalValue arrays, turning spec-bearing
 * values into CfgSOSpecification objects looked up with _CVuid. _currentRow, the allow flags and
 * _CVuid are the state shared between these paths.
 */
package com.lanvebex.vpm.config.boxes.editEffectivity;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.view.CfgViewGroupModConditionTable;
import com.lanvebex.vpm.config.editor.CfgSpecEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.util.CfgUtilities;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;

import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class CfgViewEditEffectivityTable extends CfgViewGroupModConditionTable {
    /** Constantes **/
    private static final String _specsTitle =
        CfgNLS.getNLS("Enterspecifications");
    /**
     * Type label that marks a row as a spec expression; isCellEditable and fillTable2 compare
     * against or write this exact string.
     */
    private static final String _strSpecExpression =
        CfgNLS.getNLS("AddSpec");
    /**
     * Alias registered for the spec-expression type in the constructor.
     */
    private static final String _aliasSpecExpression =
        CfgNLS.getNLS("AliasSpec");
    /**
     * Message shown by tableChanged when a range or date is entered while one is no longer
     * allowed.
     */
    private static final String _rangeOrDateAlreadyDefined =
        CfgNLS.getNLS("rangeOrDateAlreadyDefined");
    private static final String _specExpression =
        CfgNLS.getNLS("SpecExpression");
    private static final String _emptyString = CfgNLS.getEmptyString();
    /** Table Model **/
    private AbstractTableModelTRC _model = null;
    /**
     * Key passed to every CfgMngSpecifications.retrieve call in fillTable2; kept in step with the
     * parent and the spec editor by setUUID.
     */
    private byte[] _CVuid = null;
    /**
     * Flags telling whether a Range or a Date may still be entered in the table.
     */
    private boolean _allowDates = true;
    /**
     * Both flags start true and change only through allowDatesRanges; if either is false,
     * tableChanged clears any newly entered Integer, Date or milestone value.
     */
    private boolean _allowRanges = true;
    /**
     * To store the current edited row (updated when table row is selected for
     * edit)
     */
    private int _currentRow = -99;
    private CfgTraces cfgTraces =
        CfgTraces.getInstance ("CfgViewEditEffectivity");

    /**
     * CfgSpecEditor used for editing Specs of the selected row
     */
    private CfgSpecEditor _specEditor;

    //----------------------------------------------------------------------
    //
    // Constructor
    //
    //----------------------------------------------------------------------
    public CfgViewEditEffectivityTable(
        AbstractTableModelTRC model, byte[] iCVuid) {
        // The same model instance is kept in _model and handed to the spec editor, so the editor
        // and this table read and write the same cells.
        super(model,iCVuid);
        _specEditor = null;
        _model = model;
        _CVuid = iCVuid;
        PortalDefaultTableCellRenderer defaultTableCellRenderer =
            new PortalDefaultTableCellRenderer();
        // Create a cell editor for spec selection and set it into the table for
        // each category of condition.
        _specEditor = new CfgSpecEditor(_specsTitle, iCVuid, _model);
        CfgSpecEditor nameCellEditor = _specEditor;
        // 1. fabricate the renderer.
        // 2. add this entry in table.
        for (Enumeration e = this.getTypes(); e.hasMoreElements(); ) {
            // Every condition category reported by getTypes gets the one shared spec editor and
            // the default renderer.
            String currentCategory = (String) e.nextElement();
            this.addForType(currentCategory, nameCellEditor,
                            defaultTableCellRenderer);
        }
        // Expression editor (same editor/renderer for all norms).
        this.addType(_strSpecExpression, new Vector(), new Vector());
        this.setAliasForType(_aliasSpecExpression, _strSpecExpression);
        // One plain text-field editor instance is shared by the expression-type entries registered
        // next.
        DefaultCellEditor nameCellEditorType = new DefaultCellEditor(new JTextField());
        this.addForType(_strSpecExpression, nameCellEditorType, defaultTableCellRenderer);
        this.addForType(_strSpecExpression, nameCellEditorType, defaultTableCellRenderer);
        // The last editor entry for the expression type is the spec editor, so spec selection uses
        // the same editor as the categories.
        this.addForType(_strSpecExpression, _specEditor, defaultTableCellRenderer);

        // The selection listener keeps _currentRow and the spec editor's date/range in step with
        // the row the user selects.
        ListSelectionModel rowSM = this.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            // Events flagged as still adjusting are skipped, so the editor is refreshed once per
            // finished selection; with several rows selected the lowest index wins.
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) return;
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (!lsm.isSelectionEmpty()) {
                    int selectedRow = lsm.getMinSelectionIndex();
                    // note the current edited row.
                    _currentRow = selectedRow;
                    CfgSpecEditor sedit = _specEditor;
                    // put the corresponding date to the editor.
                    // update the spec editor range table.
                    NormalValue[] result = new NormalValue[1];
                    // First, get the norm value at this position on the
                    // model; fall back on the common condition if it is empty.
                    NormalValue dummynorm = null;

                    // The row's own condition is preferred; column 4 is read only when this yields
                    // null or an empty value.
                    dummynorm = getNormalValueAt(selectedRow);

                    if (dummynorm == null || CfgUtilities.isNVEmpty(dummynorm)) {
                        int colCount = getColumnCount();
                        // Column 4 is read only when the table has at least five columns; with
                        // fewer, the editor receives the row's own null or empty value.
                        if (colCount > 4) {
                            Object commonCond = _model.getValueAt(_currentRow, 4);
                            dummynorm = convertCommonConditionObjectToNormalValue(commonCond);
                        }
                    }
                    // The editor always gets a one-element array, whose element may be null when
                    // neither the row nor its common condition holds a condition.
                    result[0] = dummynorm;
                    sedit.setDateRange(result);
                    // The cast requires the model to be a CfgViewEditEffectivityModel; any other
                    // AbstractTableModelTRC throws ClassCastException here.
                    sedit.setDomain(((CfgViewEditEffectivityModel) _model).getDomainName());
                }
            }
        });
        this.addMouseListener(new MyMouseListener(this));
    }

    /**
     * On each mouse click outside Windows, starts a thread that waits 250 ms and then dispatches a
     * FOCUS_GAINED event to the table; on Windows the click is ignored.
     */
    static class MyMouseListener extends MouseAdapter {
        final CfgViewEditEffectivityTable table;

        private MyMouseListener(CfgViewEditEffectivityTable table) {
            this.table = table;
        }

        public void mouseClicked(MouseEvent ev) {
            int ostype = BrowserServices.getBrowserServices().getOSTypeID();
            if (ostype == BrowserServices.OSTYPE_WINDOWS)
                return;

            // After a short delay, send a focus-gained event to the table.
            new Thread(new Runnable() {
                    public void run() {
                        try {
                            // An interrupted or failed sleep is swallowed, and the focus event is
                            // still sent.
                            Thread.sleep(250);
                        } catch (Exception e) {
                        }
                        FocusEvent focusGained =
                            new FocusEvent(table, FocusEvent.FOCUS_GAINED);
                        table.dispatchEvent(focusGained);
                    }
                }).start();
        }
    }

    /**
     * Turns a common-condition cell value into a NormalValue holding exactly one range or one
     * date, or returns null for null, unknown types or vectors with fewer than two elements. A -1
     * end (a DateCorba of six -1 fields for dates) marks an open-ended value, e.g. Integer 5
     * becomes RangeValue(5, -1). Milestone long names go into the first name argument for a start
     * milestone and into the second for an end milestone; the third name is always empty.
     */
    private NormalValue
        convertCommonConditionObjectToNormalValue(Object cond) {

        NormalValue dummynorm = null;

        if (cond == null)
            return dummynorm;
        // A bare number is a start-only range with an open end.
        if (cond instanceof Integer) {
            Integer mi = (Integer) cond;
            RangeValue[] rvList = new RangeValue[1];
            rvList[0] = new RangeValue(mi, new Integer(-1));
            DateValue[] dvList = new DateValue[0];
            dummynorm =
                new NormalValue(dvList, rvList, new String[0], "", "", "");
        }
        else if (cond instanceof Date) {
            // A bare date becomes a DateValue whose start holds the six fields from
            // separateElements and whose end is all -1.
            Date d = (Date) cond;
            DateValue[] dvList = new DateValue[1];
            int elems[] = VpmUtilities.separateElements(d);
            DateCorba secondDate =
                new DateCorba(elems[0], elems[1], elems[2], elems[3], elems[4],
                              elems[5]);
            DateCorba defaultDate =
                new DateCorba(-1, -1, -1, -1, -1, -1);
            dvList[0] = new DateValue(secondDate, defaultDate);
            RangeValue[] rvList = new RangeValue[0];
            dummynorm =
                new NormalValue(dvList, rvList, new String[0], "", "", "");
        }
        else if (cond instanceof CfgSOMilestoneRange) {
            // Milestones keep their numeric value as the range start and their long name in the
            // first name argument.
            Integer m = (Integer) ((CfgSOMilestoneRange) cond).getValue();
            String name1 = ((CfgSOMilestoneRange) cond).getLongName();
            RangeValue[] rvList = new RangeValue[1];
            rvList[0] = new RangeValue(m, new Integer(-1));
            DateValue[] dvList = new DateValue[0];
            dummynorm =
                new NormalValue(dvList, rvList, new String[0], name1, "", "");
        }
        else if (cond instanceof CfgSOMilestoneDate) {
            Date d =
                (Date) ((CfgSOMilestoneDate) cond).getValue();
            String name1 =
                ((CfgSOMilestoneDate) cond).getLongName();
            DateValue[] dvList = new DateValue[1];
            int elems[] = VpmUtilities.separateElements(d);
            DateCorba firstDate =
                new DateCorba(elems[0], elems[1], elems[2], elems[3], elems[4],
                              elems[5]);
            DateCorba defaultDate =
                new DateCorba(-1, -1, -1, -1, -1, -1);
            dvList[0] = new DateValue(firstDate, defaultDate);
            RangeValue[] rvList = new RangeValue[0];
            dummynorm =
                new NormalValue(dvList, rvList, new String[0], name1, "", "");
        }
        else if (cond instanceof Vector) {
            Vector tmp = (Vector) cond;
            // Two-element vectors are read as start and end; element 0 decides whether the value
            // is a range or a date, and only element 1 is checked for being a milestone.
            if (tmp == null || tmp.size() <= 1)
                return dummynorm;
            if (tmp.elementAt(0) instanceof Integer) {
                RangeValue[] rvList = new RangeValue[1];
                Integer m = (Integer) tmp.elementAt(0);
                // Example: [Integer 10, range milestone with value 20 named M2] gives
                // RangeValue(10, 20) with names "", "M2", "".
                if (tmp.elementAt(1) instanceof CfgSOMilestoneRange) {
                    Integer m1 =
                        (Integer) ((CfgSOMilestoneRange) tmp.elementAt(1)).getValue();
                    rvList[0] = new RangeValue(m, m1);
                    DateValue[] dvList = new DateValue[0];
                    String name1 =
                        ((CfgSOMilestoneRange) tmp.elementAt(1)).getLongName();
                    dummynorm =
                        new NormalValue(dvList, rvList, new String[0], "",
                                        name1, "");
                }
                else {
                    Integer m1 = (Integer) tmp.elementAt(1);
                    rvList[0] = new RangeValue(m, m1);
                    DateValue[] dvList = new DateValue[0];
                    dummynorm =
                        new NormalValue(dvList, rvList, new String[0], "", "",
                                        "");
                }
            }
            else if (tmp.elementAt(0) instanceof Date) {
                Date d = (Date) tmp.elementAt(0);
                DateValue[] dvList = new DateValue[1];
                if (tmp.elementAt(1) instanceof CfgSOMilestoneDate) {
                    Date d1 =
                        (Date) ((CfgSOMilestoneDate) tmp.elementAt(1)).getValue();
                    String name1 =
                        ((CfgSOMilestoneDate) tmp.elementAt(1)).getLongName();
                    int elems[] = VpmUtilities.separateElements(d);
                    int elems1[] = VpmUtilities.separateElements(d1);
                    DateCorba firstDateDate =
                        new DateCorba(elems[0], elems[1], elems[2], elems[3],
                                      elems[4], elems[5]);
                    DateCorba secondDateDate =
                        new DateCorba(elems1[0], elems1[1], elems1[2],
                                      elems1[3], elems1[4], elems1[5]);
                    dvList[0] = new DateValue(firstDateDate, secondDateDate);
                    RangeValue[] rvList = new RangeValue[0];
                    dummynorm =
                        new NormalValue(dvList, rvList, new String[0], "",
                                        name1, "");
                }
                else {
                    Date d1 = (Date) tmp.elementAt(1);
                    int elems[] = VpmUtilities.separateElements(d);
                    int elems1[] = VpmUtilities.separateElements(d1);
                    DateCorba firstDateDate =
                        new DateCorba(elems[0], elems[1], elems[2], elems[3],
                                      elems[4], elems[5]);
                    DateCorba secondDateDate =
                        new DateCorba(elems1[0], elems1[1], elems1[2],
                                      elems1[3], elems1[4], elems1[5]);
                    dvList[0] = new DateValue(firstDateDate, secondDateDate);
                    RangeValue[] rvList = new RangeValue[0];
                    dummynorm =
                        new NormalValue(dvList, rvList, new String[0], "", "",
                                        "");
                }
            }
            else if (tmp.elementAt(0) instanceof CfgSOMilestoneRange) {
                RangeValue[] rvList = new RangeValue[1];
                Integer m =
                    (Integer) ((CfgSOMilestoneRange) tmp.elementAt(0)).getValue();
                if (tmp.elementAt(1) instanceof CfgSOMilestoneRange) {
                    Integer m1 =
                        (Integer) ((CfgSOMilestoneRange) tmp.elementAt(1)).getValue();
                    String name1 =
                        ((CfgSOMilestoneRange) tmp.elementAt(0)).getLongName();
                    String name2 =
                        ((CfgSOMilestoneRange) tmp.elementAt(1)).getLongName();
                    rvList[0] = new RangeValue(m, m1);
                    DateValue[] dvList = new DateValue[0];
                    dummynorm =
                        new NormalValue(dvList, rvList, new String[0], name1,
                                        name2, "");
                }
                else {
                    Integer m1 = (Integer) tmp.elementAt(1);
                    String name1 =
                        ((CfgSOMilestoneRange) tmp.elementAt(0)).getLongName();
                    rvList[0] = new RangeValue(m, m1);
                    DateValue[] dvList = new DateValue[0];
                    dummynorm =
                        new NormalValue(dvList, rvList, new String[0], name1,
                                        "", "");
                }
            }
            else if (tmp.elementAt(0) instanceof CfgSOMilestoneDate) {
                DateValue[] dvList = new DateValue[1];
                Date d =
                    (Date) ((CfgSOMilestoneDate) tmp.elementAt(0)).getValue();
                if (tmp.elementAt(1) instanceof CfgSOMilestoneDate) {
                    Date d1 =
                        (Date) ((CfgSOMilestoneDate) tmp.elementAt(1)).getValue();
                    String name1 =
                        ((CfgSOMilestoneDate) tmp.elementAt(0)).getLongName();
                    String name2 =
                        ((CfgSOMilestoneDate) tmp.elementAt(1)).getLongName();
                    int elems[] = VpmUtilities.separateElements(d);
                    int elems1[] = VpmUtilities.separateElements(d1);
                    DateCorba firstDateDate =
                        new DateCorba(elems[0], elems[1], elems[2], elems[3],
                                      elems[4], elems[5]);
                    DateCorba secondDateDate =
                        new DateCorba(elems1[0], elems1[1], elems1[2],
                                      elems1[3], elems1[4], elems1[5]);
                    dvList[0] = new DateValue(firstDateDate, secondDateDate);
                    RangeValue[] rvList = new RangeValue[0];
                    dummynorm =
                        new NormalValue(dvList, rvList, new String[0], name1,
                                        name2, "");
                }
                else {
                    String name1 =
                        ((CfgSOMilestoneDate) tmp.elementAt(0)).getLongName();
                    Date d1 = (Date) tmp.elementAt(1);
                    int elems[] = VpmUtilities.separateElements(d);
                    int elems1[] = VpmUtilities.separateElements(d1);
                    DateCorba firstDateDate =
                        new DateCorba(elems[0], elems[1], elems[2], elems[3],
                                      elems[4], elems[5]);
                    DateCorba secondDateDate =
                        new DateCorba(elems1[0], elems1[1], elems1[2],
                                      elems1[3], elems1[4], elems1[5]);
                    dvList[0] = new DateValue(firstDateDate, secondDateDate);
                    RangeValue[] rvList = new RangeValue[0];
                    dummynorm =
                        new NormalValue(dvList, rvList, new String[0], name1,
                                        "", "");
                }
            }
        }

        return dummynorm;
    }

    /**
     * Propagates the new id to the parent table and the spec editor, so later lookups in
     * fillTable2 and in the editor use the same id.
     */
    public void setUUID(byte[] uuid) {
        _CVuid = uuid;
        super.setUUID(uuid);
        _specEditor.setUUID(uuid);
    }

    /**
     * Columns 1 and 2 are not editable when the row has no type or holds a
     * spec expression; the common condition column is never editable.
     */
    public boolean isCellEditable(int row, int column) {
        // Negative rows are never editable; otherwise the parent decides after the checks below.
        boolean res = false;

        if (row >= 0) {
            // Verify to not allow to modify the specifications if the
            // condition was not updated
            if ((column > 0 && column < 3)) {
                // Columns 1 and 2 stay locked until column 0 holds a type other than the
                // spec-expression label; e.g. a row whose type is "" returns false for column 1.
                String edif = getTypeAt(row);
                if (edif.length() < 1 || edif.equals(_strSpecExpression))
                    return res;
            }
            // Search if not the common condition column
            if (column == 4)
                return res;
            // Column 3 and any column past 4 fall through to the parent's rule.
            res = super.isCellEditable(row, column);
        }
        return res;
    }

    /**
     * Specs getter. Returns an empty Vector if there are no specs.
     * @param row the row to read from.
     * @return the specs at the specific row.
     */
    public Vector getSpecsAt(int row) {
        // Builds a new Vector by converting each CfgItfSpecification in column 3 through
        // CfgNVServices; a null cell gives an empty Vector, and trace_in/trace_out bracket the
        // call.
        cfgTraces.trace_in(
                           "CfgViewEditEffectivityTable::getSpecsAt -- Welcome --");
        cfgTraces.trace("Row " + row);
        Vector specs = new Vector();
        Vector specsFromTable = (Vector) _model.getValueAt(row, 3);
        if (specsFromTable != null) {
            cfgTraces.trace("Number of specs : " + specsFromTable.size());
            for (int i = 0; i < specsFromTable.size(); i++)
                specs.addElement(CfgNVServices.buildFromCfgItfSpecification((CfgItfSpecification) specsFromTable.elementAt(i)));
        }
        cfgTraces.trace_out();
        return specs;
    }

    /**
     * Sets the specs at the given row.
     *
     * @param row the row to set into.
     * @param val the new value to set.
     */
    public void setSpecsAt(int row, Object val) {
        // Writes the value unconverted into column 3, the column getSpecsAt reads back.
        _model.setValueAt(val, row, 3);
    }

    /**
     * Set the PESession to the corresponding editors.
     */
    public void setPESession(ENOVIPESession pesession) {
        _specEditor.setPESession(pesession);
    }

    public int getCurrentRow() {
        return _currentRow;
    }

    public void useCommonCondition(boolean useCommonCondition) {
        // Sets the editor's public flag directly; it takes effect on the editor's next use.
        _specEditor.useCommonCondition = useCommonCondition;
    }

    //----------------------------------------------------------------------
    //
    // EVENT Listener Interface Methods
    //
    //----------------------------------------------------------------------
    /**
     * The range or date can only be unique (action user on the interface). A
     * dialog message is displayed to the user if he tries to define several
     * range or date on specific condition.
     */
    public void tableChanged(TableModelEvent e) {
        // The parent handles the event first; only cell-level events are checked further, because
        // a lastRow or column of -1 means rows or all columns changed.
        super.tableChanged(e);
        if (_model == null)
            return;
        int firstRow = e.getFirstRow();
        int lastRow = e.getLastRow();
        int column = e.getColumn();
        if (lastRow == -1 || column == -1) {
            return;
        }
        // Only firstRow is checked, and column 4 is skipped since it is not user-editable.
        if (column != 4) {
            Object val = _model.getValueAt(firstRow, column);
            // Verify this new range value was unique.
            if ((!_allowDates || !_allowRanges) &&
                ((val instanceof Integer) || (val instanceof Date) ||
                 (val instanceof CfgSOMilestoneRange) ||
                 (val instanceof CfgSOMilestoneDate))) {
                // Clearing the cell with null does not loop: if the model fires a new event for
                // it, the nested call sees null, which matches none of the value types.
                CommonSupport.sendNonAckMessage(2,
                                                _rangeOrDateAlreadyDefined);
                _model.setValueAt(null, firstRow, column);
            }
        }

        // The editor is refreshed only when columns 1, 2 or 4 change in the row last selected,
        // using the same row-then-common-condition fallback as the selection listener.
        if ((column == 1 ||
            column == 2 ||
            column == 4) &&
            _currentRow == firstRow) {

            NormalValue[] result = new NormalValue[1];
            // First, get the norm value at this position on the
            // model; fall back on the common condition if it is empty.
            NormalValue dummynorm = null;

            dummynorm = getNormalValueAt(firstRow);

            if (dummynorm == null || CfgUtilities.isNVEmpty(dummynorm)) {
                int colCount = this.getColumnCount();
                if (colCount > 4) {
                    Object commonCond =
                        _model.getValueAt(firstRow, 4);
                    dummynorm =
                            convertCommonConditionObjectToNormalValue(commonCond);
                }
            }

            result[0] = dummynorm;
            _specEditor.setDateRange(result);
            _specEditor.setDomain(((CfgViewEditEffectivityModel) _model).getDomainName());
        }
    }

    /**
     * Called to tell the table whether another range or date may still be entered; see
     * tableChanged for the effect.
     */
    public void allowDatesRanges(boolean dates, boolean ranges) {
        _allowDates = dates;
        _allowRanges = ranges;
    }

    /**
     * Discards fillTable2's error flag.
     */
    public void fillTable(NormalValue[][] nv) {
        fillTable2(nv);
    }

    /**
     * Fill the table with the given normal values, one row per array.
     * @param nv an array of array of NormalValue
     * @return true if a specification could not be retrieved
     */
    // ---------------------------------------------------------------------
    // CfgViewEditEffectivityTable::fillTable2(NormalValue[][])
    // ---------------------------------------------------------------------
    public boolean fillTable2(NormalValue[][] nv) {
        // For each row i, the values in nv[i] without optional specs are filled directly, and
        // those with specs are collected and resolved into column 3 after the row's plain values.
        // The result is true if any spec name could not be resolved.
        boolean error = false;
        Vector specs, casSpecs;
        NormalValue currentnv;
        cfgTraces.trace_in(
                           "CfgViewEditEffectivityTable::fillTable -- Welcome --");
        cfgTraces.trace("On rempli la table avec " + nv.length + " nvs");
        for (int i = 0; i < nv.length; i++) {
            casSpecs = new Vector();
            boolean firstCas = true;
            for (int j = 0; j < nv[i].length; j++) {
                currentnv = nv[i][j];
                // A value carrying optional specs is deferred to the spec loop below instead of
                // being filled into columns 1 and 2.
                if (currentnv.optionalSpec.length > 0) {
                    // add it on danglings cases
                    casSpecs.addElement(currentnv);
                    // The spec-expression label is written to column 0 only while no plain value
                    // has been filled in this row; e.g. for [specNV, plainNV] the label is set
                    // before plainNV is filled, while for [plainNV, specNV] it is not.
                    if (firstCas) {
                        // on met une valeur non vide pour forcer le type
                        // update rule
                        _model.setValueAt(_strSpecExpression, i, 0);
                    }
                }
                else {
                    cfgTraces.trace("Adding nv " + CfgNVServices.dumpNormalValue(currentnv));
                    // first deal with the easy normal values.
                    fillTable(currentnv, i);
                    // After the first plain value, later spec values in this row no longer
                    // overwrite column 0.
                    firstCas = false;
                }
            }
            // ok, now, fill the specs.
            specs = new Vector();
            for (int k = 0; k < casSpecs.size(); k++) {
                currentnv = (NormalValue) casSpecs.elementAt(k);
                // Only the first optional spec name of each value is used.
                String fullname = currentnv.optionalSpec[0];
                // if it contains a |, the name is <categoryname>|<specname>
                String categoryname = null;
                String specname = null;
                // A "|" splits category from spec at its first occurrence: "Body|Red" gives
                // category "Body" and spec "Red".
                int sepcharaindex = fullname.indexOf("|");
                if (sepcharaindex < 0) {
                    // no | found, this is an alias. Retrieve it and keep its
                    // alias.
                    cfgTraces.println(" retrieving specs for alias: " + fullname);
                    // Without "|", the name is an alias: the retrieved list is scanned, and the
                    // last entry whose alias equals the name supplies category and spec names.
                    Vector sos = CfgMngSpecifications.retrieve(_CVuid, fullname);
                    if (sos == null || sos.size() <= 0) {
                        // An empty or null alias lookup skips this value without setting the error
                        // flag.
                        continue;
                    }
                    for (int l = 0; l < sos.size(); l++) {
                        CfgSOSpecification cfgsos = (CfgSOSpecification) sos.elementAt(l);
                        if (cfgsos != null) {
                            String thealias = cfgsos.getAlias();
                            if (thealias != null &&
                                !thealias.equals("") &&
                                thealias.equals(fullname)) {
                                categoryname = cfgsos.getCatName();
                                specname = cfgsos.getSpecName();
                            }
                        }
                    }

                }
                else {
                    categoryname = fullname.substring(0, sepcharaindex);
                    specname = fullname.substring(sepcharaindex + 1);
                }
                cfgTraces.println(" retrieving spec "+specname+" from category "+categoryname);
                // If no alias matched, category and spec names stay null and are passed as such to
                // this lookup.
                CfgSOSpecification s = CfgMngSpecifications.retrieve(_CVuid, categoryname, specname);
                if (s != null) {
                    // An end milestone name of exactly "FALSE" marks the specification as negated.
                    if (currentnv.EndMileStoneName.equals("FALSE"))
                        s.setNot(true);
                    specs.addElement(s);
                }
                else {
                    // A spec that cannot be retrieved is dropped from the row and reported through
                    // the return value.
                    error = true;
                }
            }
            cfgTraces.trace("OK");
            cfgTraces.trace(
                            "Result's size is " + specs.size());
            cfgTraces.trace("Setting specs at row " + i +
                            " and column 3");
            // Column 3 is written only when at least one spec resolved; otherwise whatever it held
            // is left unchanged.
            if (specs.size() > 0) {
                _model.setValueAt(specs, i, 3);
                cfgTraces.trace("Value set at row " + i);
            }
        }
        cfgTraces.trace_out();
        return error;
    }
}
