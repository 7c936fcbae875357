package com.lanvebex.catweb.basev4.event;

import java.util.EventListener;

/** 
 * This interface has to be implemented to get the event when a Document is 
 * shown or no shown. 
 * @see ShowDocumentEvent
 */
public interface ShowDocumentListener extends EventListener
{
    /**
     * Triggered when an object is shown
     * 
     * @param event
     *        Show document event 
     * @see ShowDocumentEvent
     */
    public void showDocument(ShowDocumentEvent event);
    /**
     * Triggered when an object is no shown
     * 
     * @param event
     *        Show document event
     * @see ShowDocumentEvent
     */
    public void noshowDocument(ShowDocumentEvent event);
}
