/*
 * Keeps a radio button's on state and its group membership. Changes made by the program through
 * setState refresh the display and switch the group's other buttons off without notifying. Changes
 * made by the user through _internalSetState also queue the state changed and selection
 * notifications.
 */
package com.lanvebex.catjdialog;

/**
 * A radio button. Within a group, setting one button on sets the others of the group off.
 */
public class CATRadioButton extends CATLabel {

    private static CATNotification _stateChanged= new CATNotification("StateChanged");

    private boolean _state;
    private CATRadioButtonGroup _group;

    public CATRadioButton(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public CATNotification getStateChangedNotification() {
        return _stateChanged;
    }

    public CATRadioButtonGroup getGroup() {
        return _group;
    }

    public void setGroup(CATRadioButtonGroup iGroup) {
        // Leaving the old group first keeps the button in the list of at most one group; joining
        // while on makes it the new group's selection.
        if (_group!= null)
            _group._remove(this);
        _group= iGroup;
        if (_group!= null)
            _group._add(this);
    }

    public boolean getState() {
        return _state;
    }

    public void setState(boolean iState) {
        // The group is told only when the state really changed and the button is now on.
        if (_setState(iState) && iState && _group!= null)
            _group._selected(this, null);
    }

    boolean _setState(boolean iState) {
        if (_state== iState)
            return false;
        _state= iState;
        // Changes made by the program send only the display refresh, not the state changed
        // notification.
        sendNotification(CATPrivate._refreshState);
        return true;
    }

    /** The user set the state; a real change queues the state changed notification. */
    public boolean _internalSetState(CATNotificationList iEvents, boolean iState) {
        if (_state== iState)
            return false;
        _state= iState;
        iEvents.add(this, getStateChangedNotification());
        if (iState && _group!= null)
            _group._selected(this, iEvents);
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "SetState", new Object[] { Boolean.valueOf(iState) });
        return true;
    }

}
