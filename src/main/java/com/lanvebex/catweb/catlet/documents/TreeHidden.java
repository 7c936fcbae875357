package com.lanvebex.catweb.catlet.documents;

/**
 * Condition: the node is hidden.
 */
class TreeHidden implements TreeCondition {
  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    // bit 2 of the mask is the hidden flag
    return (d.mask & 2) == 2;
  }
}
