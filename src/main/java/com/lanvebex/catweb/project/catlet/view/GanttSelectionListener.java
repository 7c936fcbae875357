package com.lanvebex.catweb.project.catlet.view;

import java.util.Vector;

/**
 * Listener told by a GanttSelector each time its selection changes.
 */
public interface GanttSelectionListener
{
    /**
     * Called after the selection changed.
     *
     * @param selection the GanttSelectable elements concerned: the whole selection after an
     * addition (mode 1), the removed elements after a clear (mode 2)
     * @param mode 1 for an addition, 2 for a clear
     */
    public void processSelection(Vector selection, int mode);
}
