/*
 * Expands a document node without notifying any listener of the change.
 */
package com.lanvebex.catweb.catlet.documents;

import java.util.Vector;

class DocumentExpand implements DocumentAction {
    public void callDocumentAction (DocumentNode dn, Vector listeners) {
	    dn.expand(); // listeners not involved
    }
}
