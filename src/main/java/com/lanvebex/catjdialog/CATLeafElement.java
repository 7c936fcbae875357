/*
 * Marks a dialog drawn entirely by its own renderer; it adds nothing to its base class.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog drawn by its own renderer, with no children managed by the toolkit.
 */
public class CATLeafElement extends CATDialog {

    public CATLeafElement(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

}
