package com.lanvebex.psn.event;

/**
 * Listeners receive every event type and must branch on getType themselves.
 */
public interface PSNTreeModelListener {
  // Called for each event fired by the tree model
   void treeModelEventPerformed(PSNTreeModelEvent e);

}
