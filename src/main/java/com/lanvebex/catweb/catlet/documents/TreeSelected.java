package com.lanvebex.catweb.catlet.documents;

/**
 * Condition: the node is selected.
 */
class TreeSelected implements TreeCondition {
  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    // Delegates to the node's isSelected.
    return d.isSelected();
  }
}
