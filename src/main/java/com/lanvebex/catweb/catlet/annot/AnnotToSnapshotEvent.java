/*
 * Event that carries a Vector of context properties from its source; the Vector is stored as given
 * and returned by reference.
 */
package com.lanvebex.catweb.catlet.annot;

import java.util.EventObject;
import java.util.Vector;

@SuppressWarnings("serial")
public class AnnotToSnapshotEvent extends EventObject 
{
    private Vector context;

    public AnnotToSnapshotEvent(Object source, Vector p) 
    {
        super(source);
        context = p;
    }

    public Vector getContextProperties() { return context; }
}
