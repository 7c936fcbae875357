/*
 * Saves the viewpoint on press and, on release, stops any spin, reframes the view and notifies
 * viewpoint listeners.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;

public class Reframe extends BasicInteractor
{

    public Reframe(InputChar ic, View view)
    {
        super(ic, view);
    }

    public void start(AWTEvent event)
    {
        theView.saveViewpoint();
    }

    public void stop(AWTEvent event)
    {
        theView.stopSpin();
        theView.reframe();
        fireViewpointChangedEvent();
    }
}
