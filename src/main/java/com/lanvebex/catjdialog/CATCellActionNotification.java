/*
 * A named notification that also carries a cell; getSelection returns null until setSelection has
 * been called.
 */
package com.lanvebex.catjdialog;

/**
 * Sent when an action is requested on a table cell; carries that cell.
 */
public class CATCellActionNotification extends CATNotification {

    private CATCellSelection _selection;

    public CATCellActionNotification(String iName) {
        super(iName);
    }

    public void setSelection(CATCellSelection iSelection) {
        _selection= iSelection;
    }

    public CATCellSelection getSelection() {
        return _selection;
    }

}
