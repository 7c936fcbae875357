/*
 * Makes a label clickable. A user click on an enabled link queues the shared navigate notification
 * to be sent later, and records the click when recording is on.
 */
package com.lanvebex.catjdialog;

/**
 * A label the user can click; a click sends the navigate notification.
 */
public class CATLink extends CATLabel {

    private static CATNotification _navigate= new CATNotification("Navigate");

    public CATLink(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATNotification getNavigateNotification() {
        return _navigate;
    }

    /** The user clicked the link. */
    public void _internalNavigate(CATNotificationList iEvents) {
        // A click on a disabled link is dropped: nothing is queued and nothing is recorded.
        if (!getEnable())
            return;
        iEvents.add(this, getNavigateNotification());
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "Navigate", new Object[0]);
    }

}
