/*
 * Tree condition that accepts a node when it reports itself accessible.
 */
package com.lanvebex.catweb.catlet.documents;

class TreeIsAccessible implements TreeCondition {
  public boolean callTreeCondition(DocumentNode d) {
    return d.isAccessible();
  }
}
