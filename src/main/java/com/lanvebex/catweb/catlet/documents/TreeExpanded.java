package com.lanvebex.catweb.catlet.documents;

/**
 * Condition: the parent of the node is expanded.
 */
class TreeExpanded implements TreeCondition {
  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    //
    // Invariant: root is always expanded
    //
    DocumentNode p = d.parent;
    // A node with no parent counts as visible in the expanded tree.
    if (p == null)
      return true;

    // bit 4 of the mask is the expanded flag
    return (p.mask & 4) == 4;
  }
}
