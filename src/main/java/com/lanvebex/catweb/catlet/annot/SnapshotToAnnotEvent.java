/*
 * Event with no payload beyond its source, sent to SnapshotToAnnotListener implementations.
 */
package com.lanvebex.catweb.catlet.annot;

import java.util.EventObject;

@SuppressWarnings("serial")
public class SnapshotToAnnotEvent extends EventObject 
{	
    public SnapshotToAnnotEvent(Object source) {	super(source); }
}
