/*
 * Enables the bookmark command header only when the first node selected in the document view has a
 * type that can be bookmarked. setMasterCATlet registers the header as a listener and starts it
 * disabled. docDirViewChanged re-evaluates the header on each event, and cleanup removes the
 * listener again.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

public class BookmarkHeader extends CmdHeader implements DocDirViewChgEventListener {

		public void setMasterCATlet(ICATlet catlet) {    // We should call this only after construction (by CATlet)
			DocumentCATlet.trace.println("Entering BookmarkHeader::setMAsterCATlet()");

			// Must run before the listener registration below, because that registration reads the
			// catlet back through getMasterCATlet.
			super.setMasterCATlet(catlet);


			// Add ourselves as a DocDir Event listener to DocDir catlet
			((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener(this);

			// Disable it first
			this.setEnabled(false);


        DocumentCATlet.trace.println("Exiting BookmarkHeader::setMAsterCATlet()");
    }

    // Call this method when you catlet is deleted etc. Usually from cleanup() method of your catlet
    public void cleanup() {

        // Undoes the registration made in setMasterCATlet, so the catlet stops calling this
        // header.
        DocumentCATlet.trace.println("Entering BookmarkHeader::cleanup()");

        ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);


        DocumentCATlet.trace.println("Exiting BookmarkHeader::cleanup()");
    }

    public void docDirViewChanged(DocDirViewChgEvent evt) {

        DocumentCATlet.trace.println("Entering BookmarkHeader::docDirViewChanged()");
        // Starts false, so any node type that matches neither check below leaves the header
        // disabled.
        boolean enable = false;

        DocumentNode[] evtObj = (DocumentNode[]) evt.getEventData();
        // Empty event data disables the header. A non-empty event of a type other than
        // DOCUMENT_SELECTED leaves the current enabled state unchanged.
        if(evtObj.length >= 1){
        // event type 1: node selected
        if (evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED) {

            DocumentNode[] docNodes = evtObj;
            DocumentNode docNode = null;
            String nodeType;

            if (docNodes[0] != null) {
                docNode = docNodes[0];
                nodeType = docNode.getNode().Type;
            } else {
                setEnabled(enable);
                return;
            }
            // These three document and version types can always be bookmarked.
            if (nodeType.equals("ENOVIA_VPMDocumentRevision") ||
                nodeType.equals("ENOVIA_VPMTPFolderVersion") ||
                nodeType.equals("ENOVIA_VPMTOCVersion")) {
                enable = true;
            }

            // Catalog types are enabled unless the derived type of the node's first sub-node is
            // "Aspect". For example, a "CATCatalogChapter" whose first sub-node is an Aspect ends
            // disabled.
            if ((nodeType.equals("displaytypenodecatalog"))
                ||
                (nodeType.equals("CATCatalogDescription") ||
                nodeType.equals("CATCatalogChapter"))
                ) {
                if (docNode.getXNode().Nodes[0].
                    DerivedType.
                    equals("Aspect")) {
                    enable = false;
                } else {
                    enable = true;
                }
            }
            setEnabled(enable);
        }
}
else
 {
    	setEnabled(enable);

 }

        DocumentCATlet.trace.println("Exiting BookmarkHeader::docDirViewChanged(DocDirViewChgEvent)");
    }

} // class BookmarkHeader
