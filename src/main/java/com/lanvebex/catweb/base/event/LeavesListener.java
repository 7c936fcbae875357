package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Receives group selection changes that may span several branches.
 */
public interface LeavesListener extends EventListener {
  /**
   * Invoked when the state of the tree or list changes
   * either by selection, deselection of a group of leaves
   */
   public void leavesStateChanged(LeavesEvent evt);
}
