/*
 * Renders list cells by reusing this one opaque JLabel for every cell, resetting its text, colours
 * and border on each call so settings from the previous cell do not carry over.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class LabelCellRenderer extends JLabel implements ListCellRenderer {
    /**
     * An empty one-pixel border, used whenever the cell does not have focus.
     */
    private Border noFocusBorder;

    public LabelCellRenderer() {
	super();
	noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	// Must be opaque, or the selection or list background set for each cell would not be painted.
	setOpaque(true);
	setBorder(noFocusBorder);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	// JLabel values show their text and icon. Other values use toString(); a null value shows empty text.
	if (value instanceof JLabel) {
	    setText(((JLabel)value).getText());
	    setIcon(((JLabel)value).getIcon());
	}
	else
	    setText(value == null ? "" : value.toString());
	if (isSelected) {
	    setBackground(list.getSelectionBackground());
	    setForeground(list.getSelectionForeground());
	} else {
	    setBackground(list.getBackground());
	    setForeground(list.getForeground());
	}
	if (cellHasFocus) {
	    setBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
	} else {
	    setBorder(noFocusBorder);
	}

	return this;
    }
}
