/*
 * Base graph model that keeps GraphModelListener registrations in a Swing EventListenerList and
 * lets subclasses notify them through fireDataChanged. Subclasses supply the data methods of
 * GraphModel.
 */
package com.lanvebex.enovia.graph.model;

import com.lanvebex.enovia.graph.event.GraphModelListener;

import java.io.Serializable;

import javax.swing.event.EventListenerList;

public abstract class AbstractGraphModel implements GraphModel, Serializable {

    protected EventListenerList listenerList = new EventListenerList();

    public void addGraphModelListener(GraphModelListener x) {
        listenerList.add(GraphModelListener.class, x);
    }

    public void removeGraphModelListener(GraphModelListener x) {
        listenerList.remove(GraphModelListener.class, x);
    }

    protected void fireDataChanged() {
        Object listeners[] = listenerList.getListenerList();
        // The list stores class and listener pairs, so it steps by two from the end and notifies
        // the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == GraphModelListener.class) {
                ((GraphModelListener) listeners[i + 1]).dataChanged();
            }
        }
    }
}
