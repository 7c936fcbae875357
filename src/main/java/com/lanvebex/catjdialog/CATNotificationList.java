/*
 * Queues (source, notification) pairs during a client request in two parallel vectors, which add
 * keeps in step, then sends them in the order they arrived.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

/**
 * The notifications collected while a client request is translated into dialog changes. They are
 * sent, in the order they were added, once the whole request has been read.
 */
public class CATNotificationList {

    private Vector _sources= new Vector();
    private Vector _notifications= new Vector();

    public void add(CATDialog iSource, CATNotification iNotification) {
        _sources.addElement(iSource);
        _notifications.addElement(iNotification);
    }

    public int size() {
        return _notifications.size();
    }

    /**
     * Sends the collected notifications and empties the list. Notifications added while sending
     * are sent too, after the ones already there.
     */
    public void sendNotifications() {
        while (_notifications.size()> 0) {
            CATDialog source= (CATDialog)_sources.elementAt(0);
            CATNotification notification= (CATNotification)_notifications.elementAt(0);
            // Removing a pair before sending it lets a callback add more pairs, which land at the
            // end and are sent by the same loop until the list is empty.
            _sources.removeElementAt(0);
            _notifications.removeElementAt(0);
            source.sendNotification(notification);
        }
    }

}
