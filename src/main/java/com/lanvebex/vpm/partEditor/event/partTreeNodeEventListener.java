package com.lanvebex.vpm.partEditor.event;

import java.util.EventListener;

//---------------------------------------------------------------
/**
 * The partTreeNodeEventListener interface is told of what happens on the nodes of the part tree.
 */
public interface partTreeNodeEventListener extends EventListener {
  /**
   * Called with each event of the part tree; implementations dispatch on getType().
   */
  public void partTreeNodeActionPerformed(partTreeNodeEvent event);
}
