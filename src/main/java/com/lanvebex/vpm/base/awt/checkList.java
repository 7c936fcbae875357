/*
 * The class is its own list model: the items are the elements of the DefaultListModel it extends,
 * and the JList it builds shows that model. Check state is not stored apart from the list. It is
 * the JList selection, kept by ToggleSelectionModel, and CheckRenderer draws each selected line as
 * a checked box.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * List of items shown with a check box each, to be put in a dialog (getUI) so the user
 * checks some of them; the checked items are the selected values of getJList. A click on
 * a line checks or unchecks it without touching the other lines.
 * The items are the elements of this model; they are shown by their toString (the label
 * of a cell).
 */
public class checkList extends DefaultListModel {

    private JList myList;
    private JPanel myPanel;

    /**
     * A check list of the given items, in a view of a default size.
     */
    public checkList(Object[] items) {
        this(items, new Dimension(300, 150));
    }

    /**
     * A check list of the given items, in a view of the given size.
     */
    public checkList(Object[] items, Dimension size) {
        // A null items array gives an empty list.
        if (items != null) {
            for (int i = 0; i < items.length; i++)
                addElement(items[i]);
        }
        // Passing this as the model means later addElement or removeElement calls on the checkList
        // show up in the view.
        myList = new JList(this);
        // Replaces normal click-to-select with toggling; it must be in place before the user
        // interacts.
        myList.setSelectionModel(new ToggleSelectionModel());
        myList.setCellRenderer(new CheckRenderer());
        JScrollPane scroll = new JScrollPane(myList);
        scroll.setPreferredSize(size);
        myPanel = new JPanel(new BorderLayout());
        myPanel.add(scroll, BorderLayout.CENTER);
    }

    /**
     * @return the panel showing the list, to be put in a dialog
     */
    public JPanel getUI() {
        return myPanel;
    }

    /**
     * @return the list; its selected values are the checked items
     */
    public JList getJList() {
        return myList;
    }

    /**
     * A click on one line toggles it; a range (shift click) is added to the checked lines.
     */
    static class ToggleSelectionModel extends DefaultListSelectionModel {
        ToggleSelectionModel() {
            setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }

        /**
         * True once a gesture has applied its first interval; cleared when the gesture ends.
         */
        private boolean gestureStarted = false;

        public void setSelectionInterval(int index0, int index1) {
            // During a press and drag the list calls setSelectionInterval repeatedly while the
            // value is adjusting. Only the first call of the gesture acts, so dragging over lines
            // does not toggle them back and forth.
            if (getValueIsAdjusting()) {
                if (gestureStarted)
                    return;
                gestureStarted = true;
            }
            if (index0 == index1 && isSelectedIndex(index0))
                removeSelectionInterval(index0, index1);
            else
                addSelectionInterval(index0, index1);
        }

        public void setValueIsAdjusting(boolean isAdjusting) {
            // The flag is cleared before the parent fires its event, so the next click is handled
            // afresh.
            if (!isAdjusting)
                gestureStarted = false;
            super.setValueIsAdjusting(isAdjusting);
        }
    }

    /**
     * Draws a line as a check box, checked when the line is selected.
     */
    static class CheckRenderer extends JCheckBox implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            setText(value == null ? "" : value.toString());
            // The check mark shows the selection state; the background stays the list's, so no
            // highlight colour is drawn.
            setSelected(isSelected);
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            // One component is returned for every line, so each property it draws must be set on
            // every call or the last line's value would leak.
            return this;
        }
    }
}
