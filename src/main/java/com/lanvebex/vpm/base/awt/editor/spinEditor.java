/*
 * Integer JSpinner used as a cell editor through editorInterface. Callers place it with
 * showEditor, exchange its value as text through setText and getText, and take it down with
 * hideEditor. It stores the row, the column and the CATCell it edits, and resetValue updates that
 * cell too.
 */
package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATCellSpin;
import com.lanvebex.vpm.base.awt.editorInterface;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Cell editor of an integer value, with arrows to step the value up and down.
 */
public class spinEditor extends JSpinner implements editorInterface {

    /**
     *
     * Constructor
     *
     */

    public spinEditor() {

        // Starts at 0, steps by 1 and spans the full int range, so no parsed integer is clamped.
        super(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));

    }


    public void setColumnNumber(int _columnNb) {

	// The row and column start at 0 until set; this editor only stores them for the caller.
	columnNb = _columnNb;

    }


    public void setLineNumber(int _rowNb) {

	rowNb = _rowNb;

    }


    public int getColumnNumber() {

	return(columnNb);

    }


    public int getLineNumber() {

	return(rowNb);

    }


    /**
     *
     * Set the value of the spin from its text; a text that is not an integer gives 0.
     *
     */

    public void setText(String _aString) {
        int value = 0;
        try {
            // trim lets " 42 " parse as 42. A null text throws here and falls back to 0, as does a
            // value outside int range such as "3000000000".
            value = Integer.parseInt(_aString.trim());
        } catch (Exception e) {
            // not an integer: the spin starts at 0
        }
        setValue(new Integer(value));
    }


    /**
     *
     * Return the value of the spin as text.
     *
     */

    public String getText() {
        // With the integer model the value prints as its decimal, so setText("7") then getText()
        // gives "7".
        return String.valueOf(getValue());
    }


    /**
     *
     * Display CATEditor.
     *
     */

    public void showEditor( Rectangle aRectangle, JComponent aParent, Graphics aGraphic ) {

        // The spinner becomes a child of the parent on each show, and hideEditor removes it again,
        // so show and hide must be paired.
        aParent.add(this);

        // Clipping to the cell rectangle keeps the immediate paint below inside the cell.
        aGraphic.setClip(aRectangle.x, aRectangle.y, aRectangle.width, aRectangle.height);

        this.setBounds(aRectangle);
        this.setVisible(true);
	this.validate();
        // Painting with the given Graphics draws the editor at once instead of waiting for a
        // repaint.
        this.paint(aGraphic);

    }


    /**
     *
     * Hide CATEditor.
     *
     */

    public void hideEditor(JComponent aParent){
	// Hidden and sized to zero before removal, so it no longer covers part of the parent.
	setVisible(false);
	setSize(0,0);
	aParent.remove(this);
    }


    /**
     * The type settings have no effect on this editor.
     */
    public void setType(int _type) { }
    public void setType(int _type,int _typeOfCell) { }


    public void setCellParent(CATCell aCell) {
        parent = aCell;
    }


    public CATCell getCellParent() {
        return parent;
    }


    /**
     *
     * Put the spin, and the spin cell it edits, back to the given value (a change that
     * could not be applied).
     *
     */

    public void resetValue(int value) {
        setValue(Integer.valueOf(value));
        // The cell is updated only when it is a CATCellSpin; for other CATCell kinds only the
        // spinner changes.
        if (parent instanceof CATCellSpin) ((CATCellSpin) parent).setValue(value);
    }


    /** Variables */

    private CATCell parent = null;
    private int columnNb;
    private int rowNb;
}
