/*
 * Keeps the delete-catalog command header enabled only when the first selected node in the
 * document CATlet may be deleted. setMasterCATlet registers the header as a view-change listener
 * and enables it. Each docDirViewChanged call then re-evaluates the selection, and cleanup
 * unregisters the listener.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class DeleteCatalogHeader extends CmdHeader implements DocDirViewChgEventListener {

    private DocumentNode                        selectedNode_;
    private DocumentCATlet                      docCATlet;

    public void setMasterCATlet(ICATlet docdirCatlet) {
        super.setMasterCATlet(docdirCatlet);
        docCATlet = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        setEnabled(true);
    }

    public void docDirViewChanged(DocDirViewChgEvent event) {
        DocumentCATlet.trace.println("Entering CutCatalogHeader::docDirViewChanged()");
        selectedNode_ = null;
        boolean enabled = true;

        int disable_aspect = 0;
        CatalogModel catalogModel   = docCATlet.getCatalogController().getCatalogModel();
        // The event data must be a DocumentNode array, or this cast throws.
        DocumentNode nodes[] = (DocumentNode[])event.getEventData();

        // Only the first node decides the enabled state; an empty event disables the command.
        XNode selectedNode2 = nodes.length > 0 ? nodes[0].getXNode() : null;

        // A missing catalog model disables the header just as an empty selection does.
        if ((selectedNode2 == null) || (catalogModel == null)) {
        	setEnabled(false);
        }
        else {
            // a chapter belonging to an aspect cannot be deleted
            if ( (selectedNode2.Type.equals("displaytypenodecatalog") || selectedNode2.Type.equals("CATCatalogDescription") )) {
            	// The aspect test looks only at the DerivedType of the node's first child.
            	if (selectedNode2.Nodes[0].DerivedType.equals("Aspect")) {
            		disable_aspect=1;
            	}
            }
            
	        // Net result: the header is enabled for standard part versions and for the two catalog
	        // types unless they are flagged as aspects, and disabled for any other type. For
	        // example, a CATCatalogDescription whose first child has DerivedType "Aspect" sets
	        // disable_aspect to 1 and disables the header.
	        if ( ( (selectedNode2.Type.equals("displaytypenodecatalog") || selectedNode2.Type.equals("CATCatalogDescription") ) && disable_aspect==1 ) ||
	        	( !selectedNode2.Type.equals("displaytypenodecatalog") && !selectedNode2.Type.equals("CATCatalogDescription")
	        			&& !selectedNode2.Type.equals("ENOVIA_ENOVStdPartVersion") ) ) {
	        	enabled = false;
	        }
	        setEnabled(enabled);
        }

    }

    public void cleanup() {
        // The listener is removed before the base cleanup runs.
        DocumentCATlet.trace.println("Entering CutCatalogHeader::cleanup()");
        ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
        super.cleanup();
        DocumentCATlet.trace.println("Exiting CutCatalogHeader::cleanup()");
    }

}
