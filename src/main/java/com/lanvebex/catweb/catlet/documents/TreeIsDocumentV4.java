package com.lanvebex.catweb.catlet.documents;

/**
 * Condition used to determine if the node contains an V4 Document
 */
class TreeIsDocumentV4 implements TreeCondition {
  // condition to use
  public boolean callTreeCondition(DocumentNode d) {
    // Delegates to the node's isDocumentV4.
    return d.isDocumentV4();
  }
}
