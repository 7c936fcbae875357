/*
 * A dialog that shows an analysis table in a scroll pane and offers a union action on its OK
 * button. The button is enabled only while two or more table columns are selected. setModel must
 * be called after construction. It attaches the model, turns on multi-interval column selection,
 * and registers the dialog as a listener on the column selection model and on the table model.
 * When the model changes, the table's preferred size is adjusted. dispose detaches the column
 * selection listener.
 */
package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.xswing.JTableRC;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CfgViewAnalysis extends OKCancelCommandDialog implements ListSelectionListener, TableModelListener  {
    private JTableRC _table = null;
    private CfgModelAnalysis _tableModel = null;

    private static final String _title = CfgNLS.getNLS("CfgAnalysisTitle");
    private static final String _unionButtonName = CfgNLS.getNLS("UnionButtonName");
    private ListSelectionModel  columnSelectionModel;

    public CfgViewAnalysis() {
        super((Component) null, _title);

        OKButton.setText(_unionButtonName);
        // Stays disabled until valueChanged counts at least two selected columns.
        OKButton.setEnabled(false);

        _table = new JTableRC();
        // Columns keep their own widths instead of being squeezed to the dialog width, so wide
        // tables scroll horizontally.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        add(new JScrollPane(_table));

        pack();
        centerDialog();
    }


    public void setModel(CfgModelAnalysis MyCfgModelAnalysis) {
        _tableModel = MyCfgModelAnalysis;

        _table.setModel(MyCfgModelAnalysis);
        _table.setColumnSelectionAllowed(true);
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The selection listener is attached after the model is set, so it is bound to the column
        // model the table holds at that point.
        manageColumnSelections();

        // tableChanged is only ever reached after this registration, so _tableModel is non-null
        // there.
        _tableModel.addTableModelListener(this);

        // Reajuste
        pack();
    }
    public JTableRC getTable() {
        return _table;
    }


    private void manageColumnSelections() {
        // Detaching from the previous selection model first means repeated setModel calls leave a
        // single registration.
        if (columnSelectionModel != null) {
            columnSelectionModel.removeListSelectionListener(this);
        }

        columnSelectionModel = _table.getColumnModel().getSelectionModel();
        columnSelectionModel.addListSelectionListener(this);
    }

    /**
     * Invoked when the target of the listener has changed its selection.
     *
     * @param e - a ListSelectionEvent object
     */
    public void valueChanged(ListSelectionEvent e) {
        // For example, one selected column leaves the button disabled, while columns 1 and 3
        // selected together enable it.
        if (_table.getColumnModel().getSelectedColumnCount() >= 2) {
            OKButton.setEnabled(true);
        } else {
            OKButton.setEnabled(false);
        }
    }


    public void dispose() {
        // The selection model is null when setModel was never called.
        if (columnSelectionModel != null) {
            columnSelectionModel.removeListSelectionListener(this);
        }

        super.dispose();
    }

    public void fireTableStructureChanged() {
        // Before setModel there is no model, so the call is skipped.
        if (_tableModel != null) {
            _table.createDefaultRowsFromModel();
        }
    }

    public void tableChanged(TableModelEvent event) {
        // With no columns, the height is derived from the rows, e.g. 5 rows at 16 px give a
        // preferred size of 0 x 80. Otherwise null hands sizing back to the table.
        if (_tableModel.getColumnCount() == 0) {
            _table.setPreferredSize(new Dimension(0, _tableModel.getRowCount() * _table.getRowHeight()));
        } else {
            _table.setPreferredSize(null);
        }
    }
}
