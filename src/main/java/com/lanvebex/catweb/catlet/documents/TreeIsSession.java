/*
 * Tree condition that accepts a node only when it is a session.
 */
package com.lanvebex.catweb.catlet.documents;

class TreeIsSession implements TreeCondition {
  public boolean callTreeCondition(DocumentNode d) {
    return d.isASession();
  }
}
