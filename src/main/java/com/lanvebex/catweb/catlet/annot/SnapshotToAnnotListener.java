/*
 * Listener contract for receiving SnapshotToAnnotEvent notifications through annotPerformed.
 */
package com.lanvebex.catweb.catlet.annot;

import java.util.EventListener;


public interface SnapshotToAnnotListener extends EventListener 
{

    public void    annotPerformed(SnapshotToAnnotEvent event);
}
