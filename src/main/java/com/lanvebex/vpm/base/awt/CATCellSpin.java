package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.awt.editor.spinEditor;

/**
 * The Spin Cell, Java Spin's like.
 * 
 * 
 */
public class CATCellSpin extends CATCellString {

    /**
     * The editor : spinEditor
     */
    private final static spinEditor JSpinEditor = new spinEditor();

    /**
      * Constructs an empty CATCellSpin.
      */
    public CATCellSpin() {

    }

    /**
      * Constructs a CATCellSpin showing the given value.
     * @param value The int value of the spin.
      */
    public CATCellSpin(int value) {
        setLabel(Integer.toString(value), false);
    }

    /**
      * Set the value.
      */
    public void setValue(int value) {
        setLabel(Integer.toString(value), false);
    }

    /**
      * Return the editor, the JSpinEditor.
      * @return the spinEditor editor
      */
    public editorInterface getEditor() {

        // All spin cells share the same static editor instance.
        return JSpinEditor;
    }
}
