package com.lanvebex.catjdialog;

/**
 * Shows messages in the message area of the window of a dialog: the message is sent, with the
 * dialog, to the hookup of the session, where the message area listens.
 */
public class CATMessageServices {

    public static final String MESSAGE_NOTIFICATION= "MessageForCATMessageArea";

    public static void displayMessage(CATDialog iDialog, CATIDispMessage iMessage) {
        CATHookup hookup= CATHookup.getHookup(iDialog.getSession());
        if (hookup!= null)
            hookup.sendNotification(new CATPrivate.CATMessageNotification(MESSAGE_NOTIFICATION, iDialog, iMessage));
    }

}
