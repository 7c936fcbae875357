/*
 * Push button that queues its activation in the caller's event list instead of sending it, and
 * only while enabled.
 */
package com.lanvebex.catjdialog;

/**
 * A push button; a click sends the button activated notification.
 */
public class CATButton extends CATLabel {

    /**
     * One notification object shared by every button instance.
     */
    private static CATNotification _activated= new CATNotification("ButtonActivated");

    public CATButton(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATNotification getButtonActivatedNotification() {
        return _activated;
    }

    /** The user clicked the button. */
    public void _internalActivate(CATNotificationList iEvents) {
        // A disabled button ignores the click: nothing is queued or recorded.
        if (!getEnable())
            return;
        iEvents.add(this, getButtonActivatedNotification());
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "Activate", new Object[0]);
    }

}
