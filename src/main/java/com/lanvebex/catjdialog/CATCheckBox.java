/*
 * Check box whose state changes in two ways. setState, for program changes, sends only the
 * internal refresh notification. _internalSetState, for user changes, queues the state changed
 * notification and records the event.
 */
package com.lanvebex.catjdialog;

/**
 * A box the user checks or unchecks; a change by the user sends the state changed notification.
 */
public class CATCheckBox extends CATLabel {

    private static CATNotification _stateChanged= new CATNotification("StateChanged");

    private boolean _state;

    public CATCheckBox(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATNotification getStateChangedNotification() {
        return _stateChanged;
    }

    public boolean getState() {
        return _state;
    }

    public void setState(boolean iState) {
        if (_state== iState)
            return;
        _state= iState;
        sendNotification(CATPrivate._refreshState);
    }

    /** The user set the state; a real change queues the state changed notification. */
    public boolean _internalSetState(CATNotificationList iEvents, boolean iState) {
        // An unchanged state returns false and queues or records nothing; true tells the caller a
        // change happened.
        if (_state== iState)
            return false;
        _state= iState;
        iEvents.add(this, getStateChangedNotification());
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "SetState", new Object[] { Boolean.valueOf(iState) });
        return true;
    }

}
