/*
 * Enables or disables the chapter-creation command as the document-directory view selection
 * changes. Setting the master catlet registers the header as a view-change listener and enables
 * it, and cleanup unregisters it. Each change event looks at the first selected node. A catalog
 * root enables the command unless its is_locked attribute is present and differs from "1".
 * Catalog, catalog description or chapter nodes are enabled only when their first sub-node is not
 * of Aspect derived type, their SubTyp_65 value is empty and the controller reports the catalog
 * locked. Any other node disables it.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**	
 * This class controls the interactions with the Create Catalog Command and 
 * the VPM Catalog viewer to turn on and off the required menu and tool bar items
 */
public class CreateChapterHeader extends CmdHeader implements
		DocDirViewChgEventListener
{
  private DocumentNode selectedNode_;
  private DocumentCATlet docCATlet;
  
	public CreateChapterHeader() {
		super();
	}

	public void setMasterCATlet(ICATlet p) {
		super.setMasterCATlet(p);
		// The cast requires a DocumentCATlet master; the listener added here is removed in
		// cleanup.
		docCATlet = (DocumentCATlet)getMasterCATlet();
		docCATlet.addDocDirViewChgEventListener(this);
		setEnabled(true);
	}

	public void docDirViewChanged(DocDirViewChgEvent event) {
		DocumentCATlet.trace.println("Entering CutCatalogHeader::docDirViewChanged()");
		selectedNode_  = null;
		int cnt = 0;
    CatalogTreeController catalogController = docCATlet.getCatalogController();
    CatalogModel catlMdl = catalogController.getCatalogModel();
		DocumentNode[] event_data = (DocumentNode[])event.getEventData();
		// Only the first selected node is looked at; an empty event array disables the command.
		if (event_data.length == 0) {
			setEnabled(false);
			return;
		}
		DocumentNode selectedNode_ = event_data[0];
		XNode selectedXNode_ = event_data[0].getXNode();

    if(selectedNode_.getDisplayNodeType().equals("displaytypenodecatalogroot")) {              // Be enabled at the Root level
      setEnabled(true);
      // Disable when the root is not locked
      String isLocked = VpmUtilities.getAttributeValue("is_locked", selectedNode_.getNode());      
      // For example "0" disables the command, while "1" or a missing value leaves it enabled.
      if ((isLocked != null) && ((!isLocked.equals("1")))){
        setEnabled(false);  
      }
      return;
    }
   if (selectedXNode_ == null ||  catlMdl == null)
    {
			setEnabled(false);
		} 
		else if (selectedXNode_.Type.equals("displaytypenodecatalog")  || selectedXNode_.Type.equals("CATCatalogDescription")  || selectedXNode_.Type.equals("CATCatalogChapter")) {
			// Only the first sub-node's derived type is checked; an Aspect node disables the
			// command.
			if(selectedXNode_.Nodes[0].DerivedType.equals("Aspect"))
				setEnabled(false);
      else{
				String strCmpClassName = selectedNode_.getStringValue("SubTyp_65");
				if(strCmpClassName.equals("") || strCmpClassName.equals(null))
					setEnabled(true);
				else
					setEnabled(false);

        // Change For Locking
        if (!catalogController.checkIsLocked()) 
        {
          setEnabled(false);        
        }
      }	
		}
		else{
			setEnabled(false);
		}
	}

	public void cleanup() {
		DocumentCATlet.trace.println("Entering CutCatalogHeader::cleanup()");
		((DocumentCATlet) getMasterCATlet())
				.removeDocDirViewChgEventListener(this);
		super.cleanup();
		DocumentCATlet.trace.println("Exiting CutCatalogHeader::cleanup()");
	}

}
