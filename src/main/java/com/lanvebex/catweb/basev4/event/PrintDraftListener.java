/*
 * Callback contract for print draft views: its one method receives each PrintDraftEvent, whose
 * state code tells which choice was made.
 */
package com.lanvebex.catweb.basev4.event;

import java.util.EventListener;

/** 
 * This interface has to be implemented to follow the choices made in the print draft view.
 * @see PrintDraftEvent
 */
public interface PrintDraftListener extends EventListener
{
    public void printDraftStateChanged(PrintDraftEvent e);
}
