/*
 * Tracks the buttons that joined through setGroup and which of them is on. When one goes on, every
 * other is turned off through the state setter that sends no state changed notification, and only
 * changes made by the user queue selection notifications.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

/**
 * The radio buttons of which at most one is on; that one is the selection. The selection
 * notification is sent on the button chosen and on the group.
 */
public class CATRadioButtonGroup extends CATDialog {

    private static CATNotification _selection= new CATNotification("Selection");

    private String _name;
    private Vector _buttons= new Vector();
    private CATRadioButton _selected;

    public CATRadioButtonGroup() {
    }

    public String getName() {
        return _name;
    }

    public void setName(String iName) {
        _name= iName;
    }

    public CATNotification getSelectionNotification() {
        return _selection;
    }

    public CATRadioButton getSelection() {
        return _selected;
    }

    public void setSelection(CATRadioButton iButton) {
        // A button is switched on through the button itself, so its group switches the others off;
        // passing null only switches the current selection off.
        if (iButton!= null)
            iButton.setState(true);
        else if (_selected!= null)
            _selected._setState(false);
        _selected= iButton;
    }

    void _add(CATRadioButton iButton) {
        _buttons.addElement(iButton);
        if (iButton.getState())
            _selected(iButton, null);
    }

    void _remove(CATRadioButton iButton) {
        _buttons.removeElement(iButton);
        if (_selected== iButton)
            _selected= null;
    }

    /**
     * A button went on: the others go off. When the user did it, the selection notification is
     * queued on the button, which is then the source.
     */
    void _selected(CATRadioButton iButton, CATNotificationList iEvents) {
        for (int i= 0; i< _buttons.size(); i++) {
            CATRadioButton b= (CATRadioButton)_buttons.elementAt(i);
            // The other buttons go off through _setState, which sends a display refresh but no
            // state changed notification.
            if (b!= iButton)
                b._setState(false);
        }
        // Computed before the assignment, so selecting the current button again queues nothing.
        boolean changed= _selected!= iButton;
        _selected= iButton;
        if (changed && iEvents!= null) {
            // Queued on the button first, then on the group; both are the same shared selection
            // notification.
            iEvents.add(iButton, getSelectionNotification());
            iEvents.add(this, getSelectionNotification());
        }
    }

}
