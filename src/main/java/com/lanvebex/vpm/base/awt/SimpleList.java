/*
 * Wraps a multi-selection JList in a scroll pane inside a panel. setLeftDatas fills the list and
 * getLeftSelectedDatas reads back what the user picked, so callers fill the list before they read
 * it.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Panel showing a list of values (the left datas) in which the user selects one or several
 * values, read back with getLeftSelectedDatas.
 */
public class SimpleList extends JPanel {

    private JList leftList = new JList();
    private String realType = null;
    private String attributeName = null;

    public SimpleList() {
        super(new BorderLayout());
        // Multiple interval selection lets the user pick scattered values, which is why the getter
        // returns an array rather than one value.
        leftList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scroll = new JScrollPane(leftList);
        scroll.setPreferredSize(new Dimension(250, 200));
        add(scroll, BorderLayout.CENTER);
    }

    /**
     * List of the values of the given attribute of the given type; the attribute name titles the
     * list.
     */
    public SimpleList(String aRealType, String anAttributeName) {
        // Chaining to the no-argument constructor builds the list and scroll pane first, so the
        // border below frames the finished panel.
        this();
        realType = aRealType;
        attributeName = anAttributeName;
        if (anAttributeName != null) {
            setBorder(new TitledBorder(anAttributeName));
        }
    }

    /**
     * Values shown in the list, in the given order; a null array empties the list.
     */
    public void setLeftDatas(Object[] datas) {
        // A new list model replaces the old one, so an earlier selection is dropped. The empty
        // array keeps a null from reaching Swing.
        leftList.setListData(datas == null ? new Object[0] : datas);
    }

    /**
     * Values selected in the list, in list order; an empty array when nothing is selected.
     */
    public Object[] getLeftSelectedDatas() {
        // The selection comes back sorted by index, so picked values return in list order whatever
        // the click order.
        return leftList.getSelectedValuesList().toArray();
    }
}
