/*
 * Renders a document manager by passing each step to its current command: the page kind goes to
 * the command's own renderer, and the body and the size go to the command.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

import java.io.IOException;

/**
 * Renders a document manager: the command it shows, through the renderer of that command, which
 * also chooses the kind of page (a portal is a page of frames). The frame showing the manager is
 * drawn again when another command is shown.
 */
public class CATDocumentManager_html extends CATHTMLWidgetRenderer {

    public void renderDocumentRoot(CATHTMLRenderer iRenderer, CATHTMLRootDef iDef, CATDialog iDialog, CATRect iPlace) throws IOException {
        CATDialog command= ((CATDocumentManager)iDialog).getCommand();
        CATHTMLWidgetRenderer renderer= command== null ? null : (CATHTMLWidgetRenderer)command.getExtension("html");
        // With no command, or with a command that has no html renderer, the page definition is
        // left as it is.
        if (renderer!= null)
            renderer.renderDocumentRoot(iRenderer, iDef, command, iPlace);
    }

    public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException {
        CATDocumentManager manager= (CATDocumentManager)iDialog;
        // Registering on the document-changed notification reloads the frame when the manager
        // switches command, so that the old command's markup does not stay on the page.
        iRenderer.refreshOn(manager, manager.getDocumentChangedNotification());
        iRenderer.render(iWriter, manager.getCommand(), iPlace);
    }

    public CATSize computeSize(CATDialog iDialog) {
        return getSize(((CATDocumentManager)iDialog).getCommand());
    }

}
