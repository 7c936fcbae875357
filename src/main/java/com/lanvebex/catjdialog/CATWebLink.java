/*
 * Holds the link URL and target window name of a label; each setter sends the private refresh URL
 * notification so the display follows.
 */
package com.lanvebex.catjdialog;

/**
 * A label linking to a URL, opened by the browser in the target window (the same one when null).
 */
public class CATWebLink extends CATLabel {

    private String _url;
    private String _target;

    public CATWebLink(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public String getURL() {
        return _url;
    }

    public void setURL(String iURL) {
        _url= iURL;
        sendNotification(CATPrivate._refreshUrl);
    }

    public String getTarget() {
        return _target;
    }

    public void setTarget(String iTarget) {
        _target= iTarget;
        sendNotification(CATPrivate._refreshUrl);
    }

}
