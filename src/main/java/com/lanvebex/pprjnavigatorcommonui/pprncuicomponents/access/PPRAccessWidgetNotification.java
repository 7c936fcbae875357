/*
 * Event object that an access widget uses to report a selection change. It carries one of the four
 * event codes plus the old and new selection strings. equals and hashCode look only at the runtime
 * class, so any two instances count as equal whatever their event code or selections hold.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access;

import com.lanvebex.catjdialog.CATNotification;

public class PPRAccessWidgetNotification
        extends CATNotification {

    /*Static*/
    public static final int ACCESS_WIDGET_ADAPTER_SELECTION = 11;
    /**
     * Codes 11 to 14 tell which selection changed; the no-argument constructor leaves the event at
     * adapter selection (11).
     */
    public static final int ACCESS_WIDGET_ENV_SELECTION = 12;
    public static final int ACCESS_WIDGET_TYPE_SELECTION = 13;
    public static final int ACCESS_WIDGET_SELECTION = 14;

    /*Methods*/

    /**
     * Builds the notification.
     */
    public PPRAccessWidgetNotification() {
        super("AccessWidgetNotification");
    }

    /**
     * Constructor
     */
    public PPRAccessWidgetNotification(int iAccessWidgetEvent, String iOldSelection, String iNewSelection) {
        super("AccessWidgetNotification");

        // Selections are stored as given; either may be null.
        _accessWidgetEvent = iAccessWidgetEvent;
        _oldSelection = iOldSelection;
        _newSelection = iNewSelection;
    }

    /**
     * Equal
     */
    public boolean equals(Object obj) {
        // Event code and selection fields are not compared, so an adapter-selection and a
        // type-selection instance are equal.
        return obj != null && obj.getClass() == getClass();
    }

    /**
     * Hashcode
     */
    public int hashCode() {
        // Matches equals: every instance of one class returns the same hash.
        return getClass().hashCode();
    }

    /**
     * _accessWidgetEvent accessor.
     */
    public int getAccessWidgetEvent() {
        return _accessWidgetEvent;
    }

    /**
     * _accessWidgetEvent mutator.
     */
    public void setAccessWidgetEvent(int iAccessWidgetEvent) {
        _accessWidgetEvent = iAccessWidgetEvent;
    }

    /**
     * _newSelection accessor.
     */
    public String getNewSelection() {
        return _newSelection;
    }

    /**
     * _oldSelection accessor.
     */
    public String getOldSelection() {
        return _oldSelection;
    }

    /**
     * _newSelection mutator.
     */
    public void setNewSelection(String iNewSelection) {
        _newSelection = iNewSelection;
    }

    /**
     * _oldSelection mutator.
     */
    public void setOldSelection(String iOldSelection) {
        _oldSelection = iOldSelection;
    }

    /*Members*/
    private int _accessWidgetEvent = ACCESS_WIDGET_ADAPTER_SELECTION;
    private String _oldSelection = null;
    private String _newSelection = null;
}
