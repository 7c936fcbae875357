/*
 * Enables the create-keyword header only when the first selected node is a catalog, catalog
 * description or chapter that can take a new keyword. setMasterCATlet registers the header for
 * view-change events and starts it enabled, and each docDirViewChanged recomputes the state from
 * the catalog model and controller. It is disabled for an empty selection, a missing XNode or
 * model, another node type, an "Aspect" root, a non-empty SubTyp_65 value or a false checkIsLocked
 * result. cleanup unregisters the listener before the superclass cleanup.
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
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CreateKeywordHeader extends CmdHeader implements DocDirViewChgEventListener {
    
    private DocumentNode selectedNode_;
    private DocumentCATlet docCATlet;
    
    /*
     * Set the CATlet
     */
    public void setMasterCATlet(ICATlet catlet)
    {
       super.setMasterCATlet(catlet);
       // The catlet is read back after the superclass stores it; the cast requires a
       // DocumentCATlet.
       docCATlet = (DocumentCATlet)getMasterCATlet();
       
       docCATlet.addDocDirViewChgEventListener(this);
       // The header starts enabled until the first selection event refines it.
       setEnabled(true);
       
    }
    
    /**
     * docDirViewChanged() method to handle the changed view selection.
     */
    public void docDirViewChanged(DocDirViewChgEvent event)
    {

        DocumentCATlet.trace.println("Entering CutCatalogHeader::docDirViewChanged()") ;

        selectedNode_ = null;
        Object eventData;      

        eventData = event.getEventData();

        boolean enabled = false;
        
        CatalogTreeController controller = docCATlet.getCatalogController();
        CatalogModel model = controller.getCatalogModel();
        
        DocumentNode[] eventNodes = (DocumentNode[])eventData;
        // Only the first node counts; an empty selection disables the command.
        DocumentNode selectedNode = eventNodes.length > 0 ? eventNodes[0] : null;
       
        
        // An empty selection gives a null hierarchy, which disables the header just below.
        XNode hierarchy = eventNodes.length > 0 ? eventNodes[0].getXNode() : null;
        
        if (hierarchy == null || model == null)
        {
            enabled = false;
            // Set the enable/disable status
            setEnabled(enabled);
            return;
        }
         // First check the XNode hierarchy against rootNode xNode
        if (hierarchy.Type.equals("displaytypenodecatalog") || hierarchy.Type.equals("CATCatalogDescription") || hierarchy.Type.equals("CATCatalogChapter"))
        {
            // check for DerivedType is Aspect --- that is rootNode is Aspect--- Always disable.
            if (hierarchy.Nodes[0].DerivedType.equals("Aspect"))
            {
                // An "Aspect" root disables regardless of the bialogic and lock checks.
                setEnabled(false);
                return;
            }
            else
            {
                // now test for bialogic status
                String isBialogic = selectedNode.getStringValue("SubTyp_65");
                // Any non-empty SubTyp_65 disables: "X" disables, while null or "" enables at this
                // stage.
                if (isBialogic != null && !isBialogic.equals("")) 
                    enabled = false;
                else
                    enabled = true;
                // Set the enable/disable status
                setEnabled(enabled);
                // now check for lock status
                boolean lockstate = controller.checkIsLocked();
                // The lock check can only turn the header off: if checkIsLocked returns false it
                // is disabled even after a clean SubTyp_65 test.
                if (!lockstate)
                    setEnabled(false);
            } 
        }
        else
        {
            // Any other node type, such as a document, disables the header.
            enabled = false;
            setEnabled(enabled);
        }
    
    }

        
      
    /**
     * cleanup() method of the CreateKeywordHeader.
     */    
    public void cleanup()
    {
        DocumentCATlet.trace.println("Entering CutCatalogHeader::cleanup()") ;

        // Unregisters from the catlet the framework holds, the same one setMasterCATlet registered
        // with.
        DocumentCATlet catlet = (DocumentCATlet)getMasterCATlet();
        catlet.removeDocDirViewChgEventListener(this);
        super.cleanup();

        DocumentCATlet.trace.println("Exiting CutCatalogHeader::cleanup()") ;
    }
   
}
