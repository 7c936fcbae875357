/*
 * Shows rows of strings in a JList whose selection mode comes from the definition's style, and
 * reports the rows chosen. Each row is a String array that CellRenderer draws as a line of labels,
 * one per column. commit copies the live selection into _selected, and rollback clears it.
 * getSelectedIndices therefore returns that snapshot, which IDPDialogManager sends back, rather
 * than the current list state.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

public class IDPDlgListSelector extends IDPDlg {

    /**
     * Null before any commit and after a rollback.
     */
    private int[] _selected;
    private JLabel[] _labels;
    private ListPanel _listPanel;

    public IDPDlgListSelector(IDPDlgListDef def, String user, Frame parent, IDPObjectWithEvent eventTarget) {
        super(def, user, parent, eventTarget);
        // The CATCdpListMonoSelect style bit gives single selection; without it, several ranges
        // can be selected.
        int mode = IDPDialog.isSingleSelection(def.getStyle())
                ? ListSelectionModel.SINGLE_SELECTION
                : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        _listPanel.setSelectionMode(mode);
    }

    protected JPanel buildEditorPanel() {

        // A field with no initializer is not reset after the superclass constructor returns, so
        // the panel is built on the first call and the same instance is returned on later calls.
        if (_listPanel == null) {
            _listPanel = new ListPanel(this);
        }

        return _listPanel;
    }

    protected void commit() {
        _selected = _listPanel.getSelectedIndices();
    }

    protected void rollback() {
        _selected = null;
    }

    public int[] getSelectedIndices() {
        return _selected;
    }

    public void setData(IDPListData data) {
        _listPanel.setData(data.getRowCount(), data.getColumnCount(), data.getData());
        validate();
    }

    public void clearDialog() {
        // Replaces the list with a single row holding one empty string, so the list shows one
        // blank line rather than none.
        String[][] data = new String[1][1];
        data[0][0] = "";
        _listPanel.setData(1, 1, data);
        validate();
    }

    public void updateDialog(IDPDlgAttr[] attrs) {
    }

    //-----------------------------------------------------------------------//
    //	List component
    //-----------------------------------------------------------------------//
    private static class ListPanel extends JPanel {

        private JList _jlist;
        private JScrollPane _jscroll;
        private final IDPDlgListSelector _selector;

        protected ListPanel(IDPDlgListSelector selector) {
            _selector = selector;
            _jlist = new JList();
            _jscroll = new JScrollPane(_jlist,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            add(_jscroll);
            setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        }

        protected void setData(int nrow, int ncol, String[][] data) {
            // Each element of data becomes one list entry, a String[] row. A new renderer is
            // installed on every call so that its column count follows ncol. Each row must hold at
            // least ncol strings, or rendering fails with an index error.
            _jlist.setListData(data);
            _jlist.setCellRenderer(new CellRenderer(ncol));
        }

        protected int[] getSelectedIndices() {
            return _jlist.getSelectedIndices();
        }

        protected void setSelectionMode(int mode) {
            _jlist.setSelectionMode(mode);
        }
    }

    //-----------------------------------------------------------------------//
    //	Cell and List renderer
    //-----------------------------------------------------------------------//
    static class CellRenderer extends JPanel implements ListCellRenderer {

        int _colnum;
        JLabel[] _labels;

        public CellRenderer(int ncol) {
            super();
            _colnum = ncol;
            GridLayout grid = new GridLayout(1, _colnum);
            grid.setHgap(2);
            setLayout(grid);
            _labels = new JLabel[ncol];
            for (int i = 0; i < ncol; i++) {
                _labels[i] = new JLabel();
                _labels[i].setOpaque(true);
                _labels[i].setHorizontalAlignment(JLabel.LEFT);

                this.add(_labels[i]);
            }
        }

        /**
         * Swing reuses this one panel for every row, so the colours are reset on each call. The
         * labels are opaque, so their own background shows the selection rather than the panel's.
         */
        public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            for (int i = 0; i < _colnum; i++) {
                _labels[i].setText(((String[]) value)[i]);

                if (isSelected) {
                    _labels[i].setBackground(list.getSelectionBackground());
                    _labels[i].setForeground(list.getSelectionForeground());
                } else {
                    _labels[i].setBackground(list.getBackground());
                    _labels[i].setForeground(list.getForeground());
                }
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());

            return this;
        }
    }
}
