/*
 * Defines a node of the Gantt diagram: its position and size, the GraphAction it draws, a flag for
 * additional actions, and listener registration so that links follow its moves. Selection comes
 * from GanttSelectable.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.visu.util.Point2;

/**
 * Node of the Gantt diagram that draws a GraphAction of the project (task, macro task or
 * check point). It tells its GanttActionListeners when it moves.
 */
public interface GanttAction extends GanttSelectable
{
    /**
     * The listeners registered here are the ones fireGanttActionChanged tells.
     */
    public void addGanttActionListener(GanttActionListener l);

    /**
     * A removed listener no longer hears of moves or size changes.
     */
    public void removeGanttActionListener(GanttActionListener l);

    /**
     * Tells every GanttActionListener that the geometry changed.
     */
    public void fireGanttActionChanged();

    /**
     * @return the middle of the start side, where the links coming to this action end
     */
    public Point2 getStartPoint();

    /**
     * @return the middle of the end side, where the links leaving this action start
     */
    public Point2 getEndPoint();

    public float getHeight();

    public float getWidth();

    public float getX();

    public float getY();

    /**
     * @return the width of the completed part, in world units
     */
    public float getPercentageComplete();

    /**
     * Moves the action by tx, ty.
     */
    public void translate(float tx, float ty);

    /**
     * @return the GraphAction this node draws
     */
    public GraphAction getGraphAction();

    /**
     * Replaces the drawn GraphAction; getGraphAction returns it afterward.
     */
    public void setGraphAction(GraphAction action);

    /**
     * Tells whether the action is shown as additional (not one of the project's own actions).
     */
    public boolean isAdditional();

    public void setAdditional(boolean flag);
}
