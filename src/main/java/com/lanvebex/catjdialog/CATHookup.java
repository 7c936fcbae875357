/*
 * Keeps one hookup dialog per session in a session property. Every caller of getHookup in that
 * session gets the same dialog to send notifications to and register callbacks on.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * A session-wide dialog through which any part of a session sends notifications to the
 * callbacks registered on it, without knowing who listens.
 */
public class CATHookup extends CATDialog {

    private static final String SESSION_PROPERTY= "CATJDialogHookup";

    public CATHookup() {
        super();
    }

    private CATHookup(CATSession iSession) {
        super(iSession, "Hookup");
    }

    /** Returns the hookup of the session, creating it on first use. */
    public static CATHookup getHookup(CATSession iSession) {
        // Locking the session makes the check and the creation one step, so two threads cannot
        // each create and store a hookup.
        synchronized (iSession) {
            CATHookup hookup= (CATHookup)iSession.getProperty(SESSION_PROPERTY);
            if (hookup== null) {
                hookup= new CATHookup(iSession);
                iSession.setProperty(SESSION_PROPERTY, hookup);
            }
            return hookup;
        }
    }

}
