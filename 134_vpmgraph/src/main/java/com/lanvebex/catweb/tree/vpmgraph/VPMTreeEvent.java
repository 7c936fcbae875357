/*
 * Event object for the tree that carries one of two payloads: a mouse click, or a request to
 * preview the path of a node. A click carries the button, the click count, the click point, the
 * canvas offset and the Shift and Control flags. A preview request carries only the node and the
 * type PREVIEW_PATH_REQUESTED.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.util.EventObject;

public class VPMTreeEvent extends EventObject
{
    public static final int MB1_CLICKED = 0;
    public static final int MB2_CLICKED = 1;
    public static final int MB3_CLICKED = 2;

    public static final int SELECTION_CHANGED = 3;
    public static final int PREVIEW_PATH_REQUESTED = 4;

    private VPMTreeNode      treeNode        = null;

    private int              nEventType      = 0;
    private int              button          = -1;
    private int              nbClicks        = 0;
    private Object           clickedObject   = null;
    private int              xClick          = -1;
    private int              yClick          = -1;
    private int              xCanvas         = -1;
    private int              yCanvas         = -1;

    private boolean          ShiftStatus     = false;
    private boolean          ControlStatus   = false;

    /**
     * The event type stays 0, the value of MB1_CLICKED, whatever the button. The pressed button is
     * read with getClickedButton().
     */
    public VPMTreeEvent(Object tree, int b, int nb, int x, int y, int xC, int yC)
    {
        super(tree);
        clickedObject = tree;
        button = b;
        nbClicks = nb;
        xClick = x;
        yClick = y;
        xCanvas = xC;
        yCanvas = yC;
    }

    public int getClickedButton()
    {
        return button;
    }

    public Object getClickedObject()
    {
        return clickedObject;
    }

    public int getClickCount()
    {
        return nbClicks;
    }

    public int getX()
    {
        return xClick;
    }

    public int getY()
    {
        return yClick;
    }

    /**
     * Adds the canvas offset to the click point. For example, xCanvas 100 and xClick 15 give 115.
     */
    public int getAbsX()
    {
        return xCanvas + xClick;
    }

    public int getAbsY()
    {
        return yCanvas + yClick;
    }

    public void setShiftStatus(boolean sstat)
    {
        ShiftStatus = sstat;
    }

    public boolean getShiftStatus()
    {
        return ShiftStatus;
    }

    public void setControlStatus(boolean sstat)
    {
        ControlStatus = sstat;
    }

    public boolean getControlStatus()
    {
        return ControlStatus;
    }

    /**
     * Click fields keep their defaults here, such as button -1 and coordinates -1.
     */
    public VPMTreeEvent(VPMTreeNode node)
    {
        super(node);
        nEventType = PREVIEW_PATH_REQUESTED;
        treeNode = node;
    }

    public VPMTreeNode GetNode()
    {
        return treeNode;
    }

    public int GetType()
    {
        return nEventType;
    }
}
