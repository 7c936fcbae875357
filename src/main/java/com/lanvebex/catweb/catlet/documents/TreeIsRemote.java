package com.lanvebex.catweb.catlet.documents;

/**
 * Condition: the node is remote.
 */
class TreeIsRemote implements TreeCondition {
  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    // Delegates to the node's isRemote.
    return d.isRemote();
  }
}
