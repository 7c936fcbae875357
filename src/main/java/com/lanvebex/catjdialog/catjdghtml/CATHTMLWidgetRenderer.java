/*
 * Base for the per-class HTML renderers. A container lays out its children by calling getSize,
 * which finds each child's renderer and calls its computeSize, and then calls render with the
 * place it chose. Values posted back from the page reach translateMessage, and renderDocumentRoot
 * runs first for root dialogs. Subclasses must supply render and computeSize; the other two do
 * nothing by default.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

import java.io.IOException;

/**
 * Base of the HTML renderer of a kind of dialog (class X_html for dialog class X, found by
 * CATDialog.getExtension("html")): it writes the dialog into the page, tells its minimum size,
 * and turns the values posted back by the page into changes of the dialog.
 */
public abstract class CATHTMLWidgetRenderer {

    /** Writes the dialog in the place given. */
    public abstract void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException;

    /** The minimum size of the dialog. */
    public abstract CATSize computeSize(CATDialog iDialog);

    /**
     * Called before a root dialog is rendered in a page, to set what kind of page it needs.
     * Dialogs drawn in a plain page leave it as it is.
     */
    public void renderDocumentRoot(CATHTMLRenderer iRenderer, CATHTMLRootDef iDef, CATDialog iDialog, CATRect iPlace) throws IOException {
    }

    /**
     * Applies a value posted back by the page for the dialog: iMessage names what changed,
     * iParameters its value. Dialogs that post nothing ignore it.
     */
    public void translateMessage(CATNotificationList iEvents, CATDialog iDialog, String iMessage, String iParameters) {
    }

    /** The minimum size of another dialog, through its own renderer; 0x0 for a hidden dialog or one without renderer. */
    public CATSize getSize(CATDialog iDialog) {
        // A hidden dialog takes no room in the layout, so containers can add up sizes without
        // checking visibility themselves.
        if (iDialog== null || !iDialog.getVisibility())
            return new CATSize(0, 0);
        // The renderer is the dialog's "html" extension, so a class with none measures 0x0.
        CATHTMLWidgetRenderer renderer= (CATHTMLWidgetRenderer)iDialog.getExtension("html");
        return renderer== null ? new CATSize(0, 0) : renderer.computeSize(iDialog);
    }

}
