/*
 * Collapses the given node; listeners in vPrivate are not notified.
 */
package com.lanvebex.catweb.catlet.documents;

import java.util.Vector;

class DocumentUnexpand implements DocumentAction {
  public void callDocumentAction(DocumentNode n, Vector vPrivate) {
    n.unexpand();
  }
}
