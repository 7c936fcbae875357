package com.lanvebex.catweb.catlet.documents;

/**
 * Condition: the node has no children.
 */
class TreeIsLeaf implements TreeCondition {
  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    // A node with zero children is a leaf, expanded or not.
    return d.numChildren() == 0;
  }
}
