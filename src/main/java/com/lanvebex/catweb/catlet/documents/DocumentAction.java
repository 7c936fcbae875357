/*
 * Lets each document operation run on one node with a listener list.
 */
package com.lanvebex.catweb.catlet.documents;

import java.util.Vector;

interface DocumentAction {
    public void callDocumentAction(DocumentNode dnode, Vector listeners);
}
