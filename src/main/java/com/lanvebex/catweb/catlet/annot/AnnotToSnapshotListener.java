/*
 * Listener contract for receiving AnnotToSnapshotEvent notifications through snapshotPerformed.
 */
package com.lanvebex.catweb.catlet.annot;

import java.util.EventListener;


public interface AnnotToSnapshotListener extends EventListener 
{

    public void snapshotPerformed(AnnotToSnapshotEvent event);
}
