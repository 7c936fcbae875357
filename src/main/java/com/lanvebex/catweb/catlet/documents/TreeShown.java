package com.lanvebex.catweb.catlet.documents;

/**
 * Condition: the node is not hidden.
 */
class TreeShown implements TreeCondition {
  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    // true when the hidden bit (2) of the mask is clear
    return (d.mask | ~2) == ~2;
  }
}
