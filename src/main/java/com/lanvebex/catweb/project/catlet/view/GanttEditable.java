/*
 * Lets the Gantt diagram change an element's place, length, name and completion, with a flag that
 * tells whether it may.
 */
package com.lanvebex.catweb.project.catlet.view;

/**
 * A GanttAction whose dates, completion and name can be changed from the Gantt diagram.
 */
public interface GanttEditable
{
    /**
     * Tells whether the element can be edited.
     */
    public boolean isEditable();

    /**
     * Turns editing on or off; isEditable reports the state.
     */
    public void setEditable(boolean flag);

    /**
     * Sets the length of the element on the time axis.
     */
    public void setWidth(float w);

    /**
     * Sets the start abscissa of the element.
     */
    public void setX(float x);

    /**
     * Sets the displayed name of the element.
     */
    public void setText(String text);

    /**
     * Sets the completion of the element, in percent.
     */
    public void setPercentageComplete(float percent);
}
