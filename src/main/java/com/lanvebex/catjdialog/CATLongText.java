/*
 * A label kind for text of several lines, adding nothing to the label itself.
 */
package com.lanvebex.catjdialog;

/**
 * A label holding a text of several lines.
 */
public class CATLongText extends CATLabel {

    public CATLongText(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

}
