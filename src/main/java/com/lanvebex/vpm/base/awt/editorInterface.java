/*
 * Defines what a table needs from an in-cell editor. The table gives the editor its column, line
 * and parent cell, fills its text, shows it over a rectangle of a parent component and later hides
 * it from that same parent. The edited value is read back with getText. Listeners registered
 * through the property change methods follow the editor's changes.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Editor shown by a CATTableTree over the cell being edited (text field, combo box, list,
 * spin box). The editor knows the cell it edits and its position (column and line) in the
 * table.
 */
public interface editorInterface {

    /**
     * Column of the edited cell in the table; read back with getColumnNumber.
     */
    public void setColumnNumber(int _columnNb);

    /**
     * Line of the edited cell in the table; read back with getLineNumber.
     */
    public void setLineNumber(int _rowNb);

    public int getColumnNumber();

    public int getLineNumber();

    /**
     * Text of the edited value.
     */
    public void setText(String _aString);

    /**
     * Text now in the editor, as typed by the user or as set by setText.
     */
    public String getText();

    /**
     * Shows the editor at the given place of the parent.
     */
    public void showEditor(Rectangle aRectangle, JComponent aParent, Graphics aGraphic);

    /**
     * Removes the editor from the parent it was shown in by showEditor.
     */
    public void hideEditor(JComponent aParent);

    /**
     * Place of the editor in its parent.
     */
    public Rectangle getBounds();

    /**
     * Type of the edited attribute, which decides the characters the editor accepts.
     */
    public void setType(int _type);

    /**
     * Same as setType(int), with the kind of cell given as a second value.
     */
    public void setType(int _type, int _typeOfCell);

    /**
     * Cell the editor works on; getCellParent gives it back.
     */
    public void setCellParent(CATCell aCell);

    public CATCell getCellParent();

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
