/*
 * Callback that receives each RelationEvent fired by RelationModel to its registered listeners.
 */
package com.lanvebex.vpm.relationTree.catlet.event;

public interface RelationEventListener extends java.util.EventListener {

   public void relationPerformed(RelationEvent e);

}
;
