package com.lanvebex.catweb.basev4.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.documents.Document;

/**
 * This class defines the ShowDocumentEvent. This event is fired when one or
 * several Document have to be displayed 
 * @see Document
 */
public class ShowDocumentEvent extends BusEvent
{
    /**
     * The array passed to the constructor is kept as is, not copied, so later changes by the
     * emitter show through getDocuments().
     */
    protected Document[] listOfDocument;
    protected int state;
    /** Show document */
    public static final int SHOW = 0;
    /** Noshow document */
    public static final int NOSHOW = 1;

    /**
     * Create a show document event
     * 
     * @param source
     *        Emitter of this event
     * @param docs
     *        List of the document to show
     * @param opName
     *        Operation name
     * @param state
     *        Define if the event concerns showing or no showing of document
     *        @see ShowDocumentEvent#SHOW
     *        @see ShowDocumentEvent#NOSHOW
     */
    public ShowDocumentEvent(Object source, Document[] docs, String opName,
			     int state)
    {
        // The event is always built with the "ANY" value as second argument, whatever the emitter.
        super(source, "ANY", opName);
        this.listOfDocument = docs;
        // The state is stored unchecked, so values other than SHOW or NOSHOW are accepted.
        this.state = state;
    }

    /**
     * Get the elemens which have been (un)shown
     * 
     * @return Array of Document
     */
    public Document[] getDocuments()
    {
        // Returns the stored array itself, so changes by a listener reach every other listener.
        return listOfDocument;
    }

    /**
     * Get the type of this event
     * 
     * @return ShowDocumentEvent.SHOW or ShowDocumentEvent.NOSHOW
     */
    public int getState()
    {
        return state;
    }
}
