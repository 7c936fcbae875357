package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.editorInterface;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Cell editor that offers only the two choices "TRUE" and "FALSE"; the edited value is the
 * selected item as a string.
 */
public class ComboBoxEditor extends JComboBox      implements  editorInterface {

    /**
     *
     * Constructor
     *
     */

    public ComboBoxEditor() {

        super();
	addItem("TRUE");
	addItem("FALSE");

    }


    /**
     *
     * Set column index of a cell which is an integer.
     *
     */

    public void setColumnNumber(int _columnNb) {

	columnNb = _columnNb;

    }


    /**
     *
     * Set line index of a cell which is an integer.
     *
     */

    public void setLineNumber(int _rowNb) {

	rowNb = _rowNb;

    }


    /**
     *
     * Returns column index of a cell which is an integer.
     *
     */

    public int getColumnNumber() {

	return(columnNb);

    }


    /**
     *
     * Returns line index of a cell which is an integer.
     *
     */

    public int getLineNumber() {

	return(rowNb);

    }


    /**
     *
     * Set text to the comboBox.
     *
     */

    public void setText(String _aString) {
        // A string other than "TRUE" or "FALSE" is passed to the combo box as is; what gets
        // selected then depends on whether the box is editable.
        setSelectedItem(_aString);
    }


    /**
     *
     * Return text of the comboBox.
     *
     */

    public String getText() {
        // The cast holds only while every item and any selected value is a String; a null
        // selection returns null.
        return (String) getSelectedItem();
    }


    /**
     *
     * Display CATEditor.
     *
     */

    public void showEditor( Rectangle aRectangle, JComponent aParent, Graphics aGraphic ) {

        // The editor is added to the parent on every show, and hideEditor removes it again, so
        // show and hide calls must stay paired.
        aParent.add(this);

        // Painting is clipped to the cell rectangle, so the editor cannot draw outside its cell.
        aGraphic.setClip(aRectangle.x, aRectangle.y, aRectangle.width, aRectangle.height);

        this.setBounds(aRectangle);
        this.setVisible(true);
	this.validate();
        this.paint(aGraphic);

    }


    /**
     *
     * Hide CATEditor.
     *
     */

    public void hideEditor(JComponent aParent){
	// Shrinking to zero size before removal keeps a stale editor from being hit or painted if the
	// parent repaints before the removal takes effect.
	setVisible(false);
	setSize(0,0);
	aParent.remove(this);
    }


    /**
     *
     * Set cell property.
     *
     */

    public void setType(int _type) { }
    public void setType(int _type,int _typeOfCell) { }


    /**
     *
     * Set parent cell of this CATEditor.
     *
     */

    public void setCellParent(CATCell aCell) {
        parent = aCell;
    }


    /**
     *
     * Return parent cell of this CATEditor.
     *
     */

    public CATCell getCellParent() {
        return parent;
    }


    /** Variables */

    private CATCell parent = null;
    private boolean visibleCell;
    private int columnNb;
    private int rowNb;

}
