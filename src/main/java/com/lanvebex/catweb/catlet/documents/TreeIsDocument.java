package com.lanvebex.catweb.catlet.documents;

/**
 * Condition: the node is not a session.
 */
class TreeIsDocument implements TreeCondition {
  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    // True for every node that is not a session.
    return !d.isASession();
  }
}
