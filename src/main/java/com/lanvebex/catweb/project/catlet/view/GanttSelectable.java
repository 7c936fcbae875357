package com.lanvebex.catweb.project.catlet.view;

/**
 * An element of the Gantt diagram that the GanttSelector can pick and hold in its selection.
 */
public interface GanttSelectable
{
    /**
     * Shows the element selected.
     */
    public void select();

    /**
     * Gives the element back its look outside the selection.
     */
    public void unselect();

    /**
     * Tells whether the element accepts to be selected.
     */
    public boolean isSelectable();

    /**
     * Tells whether the element is selected now.
     */
    public boolean isSelected();
}
