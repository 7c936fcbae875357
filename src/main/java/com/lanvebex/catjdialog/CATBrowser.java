/*
 * Holds at most one of two targets, a URL or a command dialog: each setter clears the other and
 * asks for a refresh.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog showing either an outside URL or a command (a dialog of the session).
 */
public class CATBrowser extends CATDialog {

    private String _url;
    private CATDialog _command;

    public CATBrowser(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public String getURL() {
        return _url;
    }

    /** Shows the URL; the command shown is dropped. */
    public void setURL(String iURL) {
        _url= iURL;
        _command= null;
        // The refresh is sent even when the URL did not change. Setting null leaves both targets
        // empty.
        sendNotification(CATPrivate._refreshUrl);
    }

    public CATDialog getCommand() {
        return _command;
    }

    /** Shows the command; the URL shown is dropped. */
    public void setCommand(CATDialog iCommand) {
        _command= iCommand;
        _url= null;
        sendNotification(CATPrivate._refreshUrl);
    }

}
