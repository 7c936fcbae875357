package com.lanvebex.catweb.project.catlet.view;

import java.util.EventObject;

/**
 * Listener of the geometric changes of a GanttAction (moves, new width), such as the
 * GanttLink that joins two actions.
 */
public interface GanttActionListener
{
    /**
     * Called when the start or end point of the GanttAction source of the event changed.
     *
     * @param e event whose source is the GanttAction
     */
    public void pointChanged(EventObject e);
}
