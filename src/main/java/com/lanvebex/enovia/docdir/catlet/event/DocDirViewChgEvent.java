package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventObject;

/**
 * This class defines a generic event
 */
public class DocDirViewChgEvent extends EventObject
{
    /**
     * These view-change codes start at 1, like DocDirEvent's document codes, so the two event
     * classes must not be mixed when compared.
     */
    public static final int DOCUMENT_SELECTED = 1;
    public static final int DOCUMENT_EXPANDED = 2; 
    public static final int DOCUMENT_COLLAPSED = 3;
    public static final int TOC_EXPANDED = 4;

    /**
     * The type of the event
     */
    private int eventType_;

    /**
     * The data of the event
     */
    private Object eventData_;

    /**
     * Constructs a DocDirViewChgEvent object
     *
     * @param source the object on which the event occured
     */
    public DocDirViewChgEvent(Object source, Object eventData, int eventType)
    {
        super(source);
        eventType_ = eventType;
        // The payload is untyped, and listeners must cast it according to the event type.
        eventData_ = eventData;
    }

    /**
     * Returns the type of the event
     *
     * @return the type of the event
     */
    public int getType()
    {
        return eventType_;
    }

    /**
     * Returns the eventData_
     * @return Object
     */
    public Object getEventData()
    {
        return eventData_;
    }    
}
