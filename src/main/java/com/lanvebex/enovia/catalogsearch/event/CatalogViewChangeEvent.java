/*
 * Describes a change in the catalog view, such as selection, expansion or collapse, as an integer
 * type code plus an untyped payload that is stored and returned unchanged, so receivers cast it
 * themselves.
 */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventObject;

public class CatalogViewChangeEvent extends EventObject {
    public static final int NODE_SELECTED = 1;
    public static final int NODE_EXPANDED = 2;
    public static final int NODE_COLLAPSED = 3;
    public static final int NODE_BEFORE_EXPAND = 4;
    public static final int NODE_UNSELECTED = 5;
    private int eventType_;
    private Object eventData_;

    public CatalogViewChangeEvent(Object source, Object eventData, int eventType) {
        super(source);
        eventType_ = eventType;
        eventData_ = eventData;
    }

    public int getType() {
        return eventType_;
    }

    public Object getEventData() {
        return eventData_;
    }
}
