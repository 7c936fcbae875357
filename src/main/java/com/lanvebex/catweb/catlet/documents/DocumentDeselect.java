/*
 * Deselects a selected document node, then tells each listener that it is no longer selected.
 */
package com.lanvebex.catweb.catlet.documents;

import java.util.Vector;

class DocumentDeselect implements DocumentAction {
    public void callDocumentAction (DocumentNode dn, Vector listeners)
    {
        // Stops repeated deselect calls from notifying the listeners again.
        if (!dn.isSelected()) return;
        dn.deselect();
		for (int i=0;i<listeners.size();i++) {
            DocumentManagerListener listener = (DocumentManagerListener)(listeners.elementAt(i));
            listener.select(dn,false);
        }
    }
}
