package com.lanvebex.catweb.catlet.documents;

// The condition prototype that is needed for the iterator

abstract interface TreeCondition {

  /**
   * Returns true when the node meets the condition.
   */
  public abstract boolean callTreeCondition(DocumentNode n);

}
