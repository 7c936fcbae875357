/*
 * Receives workshop events through four callbacks, one per pairing of CATlet or viewer workshop
 * with hide or display.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface WorkshopListener extends EventListener {
    
    public void hideCATletWorkshop(WorkshopEvent event);
    public void displayCATletWorkshop(WorkshopEvent event);
    public void hideViewerWorkshop(WorkshopEvent event);
    public void displayViewerWorkshop(WorkshopEvent event);

}
