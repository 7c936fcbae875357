/*
 * Differs from its parent only by passing the kind "AskBox" to its constructor.
 */
package com.lanvebex.catjdialog;

/**
 * A question box: a message box answered with 0 (no) or 1 (yes).
 */
public class CATAskBox extends CATErrorBox {

    public CATAskBox() {
        super();
    }

    public CATAskBox(CATDialog iParent, String iName) {
        super(iParent, iName, "AskBox");
    }

}
