/*
 * One-shot interactor that, on a press in a 3D view, makes the picked surface point the
 * viewpoint's rotation point and then stops itself. stop restores the cursor, refreshes the view
 * and notifies viewpoint listeners.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class PickLookAtInteractor extends BasicInteractor
{

    public PickLookAtInteractor(InputChar ic, View v, String helpString,
            StatusBar statusBar)
    {
        super(ic, v, helpString, statusBar);

        setRunAlso(false);
    }

    public PickLookAtInteractor(InputChar ic, View v)
    {
        this(ic, v, null, null);
    }

    public void start(AWTEvent aEvent)
    {

        Viewpoint vp = theView.getViewpoint();

        // With a non-3D viewpoint it returns without stopping itself.
        if (vp instanceof Viewpoint3D == false)
        {
            return;
        }
        Viewpoint3D vp3d = (Viewpoint3D) vp;

        // The event is cast to MouseEvent, so start expects a mouse event.
        int _x = ((MouseEvent) aEvent).getX();
        int _y = ((MouseEvent) aEvent).getY();

        PickRecord pickRecord = theView.pickNode(_x, _y, View.PICK_OBJECTS_3D);

        // A miss leaves the rotation point unchanged but still ends the interaction.
        if (pickRecord != null)
        {
            vp3d.setRotationPoint(pickRecord.hit_point);
        }


        setRunAllways(false);

        theView.stopInteractor(this);
    }

    public void stop(AWTEvent event)
    {
        super.stop(event);

        unsetCursor();
        theView.refresh(21);
        fireViewpointChangedEvent();
    }
}
