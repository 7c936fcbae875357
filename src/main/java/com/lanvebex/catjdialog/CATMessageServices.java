/*
 * Routes feedback from a dialog to the user: plain messages go through the session hookup, and
 * errors go through the error box of the document manager.
 */
package com.lanvebex.catjdialog;

/**
 * Shows messages in the message area of the window of a dialog: the message is sent, with the
 * dialog, to the hookup of the session, where the message area listens.
 */
public class CATMessageServices {

    public static final String MESSAGE_NOTIFICATION= "MessageForCATMessageArea";

    public static void displayMessage(CATDialog iDialog, CATIDispMessage iMessage) {
        CATHookup hookup= CATHookup.getHookup(iDialog.getSession());
        // If the session has no hookup, the message is silently dropped.
        if (hookup!= null)
            hookup.sendNotification(new CATPrivate.CATMessageNotification(MESSAGE_NOTIFICATION, iDialog, iMessage));
    }

    /**
     * Shows an error in a message box of the window of the dialog; iSeverity is 0 information,
     * 1 warning, 2 error.
     */
    public static void displayError(CATDialog iDialog, int iSeverity, Throwable iError) {
        // A null dialog, or a dialog with no document manager, shows nothing.
        CATDocumentManager manager= (iDialog== null) ? null : CATDocumentManager.getDocumentManager(iDialog);
        if (manager!= null)
            manager.errorBox(iError, "CATMessageServices", iSeverity);
    }

}
