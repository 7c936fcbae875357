/*
 * Passes every mouse click on the tree to its view's jnavigatorView_myTree_mouseClicked. Presses,
 * releases and other mouse events keep MouseAdapter's empty handling.
 */
package com.lanvebex.vpm.base.jnavigator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
Forwards the mouse clicks on the navigator tree to the <B>JNavigatorView</B>.
*/
class JNavigatorView_myTree_mouseAdapter extends MouseAdapter
{
    /**
     * Holds the view that receives the clicks.
     */
    JNavigatorView adaptee;

    JNavigatorView_myTree_mouseAdapter(JNavigatorView adaptee)
	{
        this.adaptee = adaptee;
    }

    /**
     * Forwards the event as it is, with nothing filtered.
     */
    public void mouseClicked(MouseEvent e)
	{
        this.adaptee.jnavigatorView_myTree_mouseClicked(e);
    }
}
