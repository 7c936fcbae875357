/*
 * Forwards each combination of parent, title and modality straight to the matching java.awt.Dialog
 * constructor, and adds no state or behaviour of its own.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Base of the portal AWT dialogs.
 * <br><b>Role:</b><br> See the corresponding java.awt.Dialog documentation.
 *
 * @see java.awt.Dialog
 */
public class CATDialog extends Dialog {

    /**
     * Each constructor passes its arguments to the matching Dialog constructor.
     */
    public CATDialog(Frame parent) {
        // Modeless and untitled, as Dialog makes it without those arguments.
        super(parent);
    }

    public CATDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public CATDialog(Frame parent, String title) {
        super(parent, title);
    }

    public CATDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    /**
     * The last argument is not used.
     */
    public CATDialog(Frame parent, String title, boolean modal, boolean unused) {
        super(parent, title, modal);
    }

    /**
     * The only form that takes any Window as parent, not just a Frame.
     */
    public CATDialog(Window parent, String title) {
        super(parent, title);
    }
}
