package com.lanvebex.enovia.docdir.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * This class defines a generic event
 */
public class DocDirEvent extends EventObject 
{
    /**
     * Document event types start at 1, while node event types start at 201, so each group's codes
     * stay apart in the single eventType field.
     */
    public static final int DOCUMENT_CREATED  = 1;
    public static final int DOCUMENT_MODIFIED = 2;

    /*
     * Indicates following event are node related ...
     */
    public static final int NODE_INSERTED = 201;
    /**
     * The node codes skip 212, so listeners should compare against the named constants instead of
     * assuming a contiguous range.
     */
    public static final int NODE_REMOVED = 202;
    public static final int NODE_REFRESHED = 203;
    public static final int NODE_EXPANDED = 204;    
    public static final int NODES_REFRESHED = 205;
    public static final int ALL_NODES_REFRESHED = 206;
    public static final int CLEAR_ALL_NODES = 207;
    public static final int PARENT_REFRESHED = 208;
    public static final int CATALOG_REFRESHED = 209;
    public static final int CATALOG_ADD_TO_TREE = 210;
    public static final int CATALOG_NAME_CHANGED = 211;
    public static final int CATALOG_NODE_REFRESHED = 213;
    public static final int CATALOG_NODE_REMOVED = 214;

    /**
     * The type of the event
     */
    private int eventType_;
    /**
     * This is only set by the four-argument constructor or by setSubType; otherwise it keeps the
     * int default of 0.
     */
    private int eventSubType_;

    /**
     * The data of the event
     */
    private XNode[] xNodeSeq_;

    /**
     * Constructs a DocDirEvent object
     *
     * @param source the object on which the event occured
     */
    public DocDirEvent(Object source, XNode[] xNodeSeq, int eventType)
    {
        super(source);
        eventType_ = eventType;
        // The array reference is stored as given, so a later change to the caller's array shows
        // through getXNodeSeq, and null is kept as null.
        xNodeSeq_ = xNodeSeq;
    }

    /**
     * Constructs a DocDirEvent object of the specified event type
     *
     * @param source the object on which the event occured
     * @param eventType the type of the event
     * @param eventSubType the sub-type of the event
     */
    public DocDirEvent(Object source, XNode[] xNodeSeq, int eventType, int eventSubType)
    {
        // This is the same as the three-argument constructor, except that the sub-type is set at
        // construction time.
        super(source);
        eventType_ = eventType;
        eventSubType_ = eventSubType;
        xNodeSeq_ = xNodeSeq;
    }

    /**
     * Returns the xNodeSeq_
     * @return XNode[]
     */
    public XNode[] getXNodeSeq()
    {
        return xNodeSeq_;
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
     * Sets the subtype of the event
     *
     * @param eventSubType the subtype of the event
     */
    public void setSubType(int eventSubType)
    {
        // This is the only mutable field, so a listener that changes it affects every listener
        // notified after it with the same event.
        eventSubType_ = eventSubType;
    }

    /**
     * Returns  the subtype of the event
     *
     * @return the subtype of the event
     */
    public int getSubType()
    {
        return eventSubType_;
    }
}
