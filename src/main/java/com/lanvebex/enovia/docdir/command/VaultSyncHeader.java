/*
 * Controls the context-menu entry of the vault synchronization command by listening for
 * view-change events from the document CATlet. The entry is enabled only when the first selected
 * node is a document revision. setMasterCATlet must run first, since it stores the CATlet,
 * registers the listener and starts the entry disabled; cleanup removes the listener again. The
 * entry is built only for the context menu, and only when the CATlet's vault session uses a cache.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

import java.awt.Container;

public class VaultSyncHeader extends CmdHeader implements DocDirViewChgEventListener {    
      private DocumentCATlet docCATlet;
      public void setMasterCATlet(ICATlet masterCATlet)    {
        super.setMasterCATlet(masterCATlet);
        docCATlet  = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        // The entry stays disabled until a DOCUMENT_SELECTED event for a document revision
        // arrives.
        setEnabled(false);
    }

      public void cleanup()  {
         docCATlet.removeDocDirViewChgEventListener(this);
    }

/// implement DocDirViewChgEventListener
    public void docDirViewChanged(DocDirViewChgEvent event) {
        DocumentCATlet.trace.println("Entering VaultSyncHeader::docDirViewChanged()");        
        boolean enableFlag = false;
        DocumentNode documentNodes[] = (DocumentNode[])event.getEventData();
        // Events of any other type leave the enabled state as it was.
        if ( event.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED ) {             
             // Only the first selected node decides; an empty selection disables the entry.
             DocumentNode selectedDocumentNode =  documentNodes.length > 0 ? documentNodes[0] : null;
             if ( selectedDocumentNode == null ) {
                 setEnabled(enableFlag);
                 return;
             }
            String selectedType = selectedDocumentNode.getNode().Type;    
            if ( selectedType.equals("ENOVIA_VPMDocumentRevision") )
                 enableFlag = true;
            setEnabled(enableFlag);
        }
        DocumentCATlet.trace.println("Exiting VaultSyncHeader::docDirViewChanged()");
    }
    public CmdRep createToolbarRep(Container container) {
        return null;
    }      
    public CmdRep createMenuRep(Container container) {
        return null;
    }    
    public CmdRep createCtxMenuRep(Container container) {
        try {
            ENOVIVaultSession vaultSession = docCATlet.getVaultSession();
            // Returning null means no context-menu entry is built for this command.
            if ( vaultSession == null || !vaultSession.isCacheUsed() )
                return null;
            else    
                return super.createCtxMenuRep(container);
        } catch (ENOVIVaultError e) {
            // If checking cache use fails, the error is printed and no entry is built.
            e.printStackTrace();
        }     
        return null;
        
    }               
}
