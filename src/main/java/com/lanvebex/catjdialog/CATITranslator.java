/*
 * Maps an internal value of a dialog to the text shown for it.
 */
package com.lanvebex.catjdialog;

/**
 * Gives the text shown for an internal value of a dialog.
 */
public interface CATITranslator {

    public String translate(CATDialog iDialog, String iValue);

}
