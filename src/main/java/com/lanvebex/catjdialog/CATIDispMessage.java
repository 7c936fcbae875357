/*
 * Describes an entry of a window's message area, with its text resolved for the session passed in.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * A message shown in the message area of a window: an identifier, a severity (0 information,
 * 1 warning, 2 error), a text in the language of the session and optional details.
 */
public interface CATIDispMessage {

    public String getID();

    public int getSeverity();

    public String getMessage(CATSession iSession);

    public boolean hasDetails();

    /** Shows the details, from the dialog the message was shown in. */
    public void showDetails(CATDialog iDialog);

}
