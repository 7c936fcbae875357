/*
 * Carries an int state code from the print draft view to its listeners, with the view as the event
 * source. The code is fixed at construction and can only be read back.
 */
package com.lanvebex.catweb.basev4.event;

import java.util.EventObject;

/**
 * Fired by the print draft view.
 * The state is 0 when a printer is selected, 1 when the selection is cleared,
 * 2 when printing is asked and 3 when the view is cancelled.
 */
public class PrintDraftEvent extends EventObject
{
    protected int stateChange;

    public PrintDraftEvent(Object source, int stateChange)
    {
        super(source);
        this.stateChange = stateChange;
    }

    public int getStateChange()
    {
        return stateChange;
    }
}
