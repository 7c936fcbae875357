/*
 * Tree condition that accepts a node when it reports itself printable.
 */
package com.lanvebex.catweb.catlet.documents;

class TreeIsPrintable implements TreeCondition {
  public boolean callTreeCondition(DocumentNode d) {
    return d.isPrintable();
  }
}
