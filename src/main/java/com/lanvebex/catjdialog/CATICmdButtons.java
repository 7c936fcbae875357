/*
 * Gives access to the child dialog that holds a dialog's command buttons.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog holding command buttons in a child dialog.
 */
public interface CATICmdButtons {

    public CATDialog getCmdButtons();

}
