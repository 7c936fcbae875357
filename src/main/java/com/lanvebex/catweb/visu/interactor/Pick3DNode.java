/*
 * Interactor that, on a press, picks the node under the cursor and reports it to the view's pick
 * listeners as a one-record PickPathList. stop does nothing, and singleMode is only stored and
 * returned.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.event.PickEvent;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;

public class Pick3DNode extends BasicInteractor
{

    boolean singleMode = true;

    public Pick3DNode(InputChar ic, View view, boolean singleMode)
    {
        super(ic, view);
        this.singleMode = singleMode;
    }

    public Pick3DNode(InputChar ic, InputChar icXOR, View view,
            boolean singleMode)
    {
        super(ic, icXOR, view);
        this.singleMode = singleMode;
    }

    public void start(AWTEvent aEvent)
    {

        int _x = getFirstX();
        int _y = getFirstY();

        // Picks at the press position from getFirstX/Y rather than from the event.
        PickRecord record = theView.pick3DNode(_x, _y);

        PickPathList list = new PickPathList();
        list.addElement(record);

        theView.firePickEvent(new PickEvent(this, list));
    }

    public void stop(AWTEvent event)
    {
    }

    public boolean isSingleMode()
    {
        return singleMode;
    }
}
