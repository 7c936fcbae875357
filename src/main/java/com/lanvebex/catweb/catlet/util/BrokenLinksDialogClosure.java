/*
 * Hides the broken-links dialog when its window closes, stops it listening to its owner's
 * component events, and clears its visibility flag.
 */
package com.lanvebex.catweb.catlet.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BrokenLinksDialogClosure extends WindowAdapter
{
    private final BrokenLinksDialog dialog;

    BrokenLinksDialogClosure(BrokenLinksDialog dialog)
    {
        this.dialog=dialog;
    }
    
    public void windowClosing(WindowEvent event)
    {
        dialog.setVisible(false);
        dialog.ownerCATlet.removeComponentListener(dialog);
        // Cleared here because the dialog was closed through the window, not just hidden.
        dialog.wasVisible=false;
    }
}
