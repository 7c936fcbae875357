/*
 * Listens for document-directory view changes and sets the where-used command's enabled state from
 * the reported selection. setMasterCATlet registers the listener and stores the CATlet, so it must
 * run before cleanup, which unregisters through that stored reference.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Enables the where-used command only when exactly one document revision or TOC version is
 * selected.
 */
public class WhereUsedHeader extends CmdHeader implements DocDirViewChgEventListener {
    
      private DocumentCATlet docCATlet;
      
      public void setMasterCATlet(ICATlet masterCATlet)    {
        super.setMasterCATlet(masterCATlet);
        // Assumes the master CATlet is a DocumentCATlet; the cast throws ClassCastException
        // otherwise.
        docCATlet  = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        // Stays disabled until a view change event reports a suitable selection.
        setEnabled(false);
    }

      public void cleanup()  {
         docCATlet.removeDocDirViewChgEventListener(this);
    }

    public void docDirViewChanged(DocDirViewChgEvent event) {
        DocumentCATlet.trace.println("Entering WhereUsedHeader::docDirViewChanged()");        
        boolean enableStatus = false;
        // The event data is expected to be a DocumentNode array, and its length is read for every
        // event type.
        DocumentNode[] documentNodes = (DocumentNode[])event.getEventData();
        // Any selection other than exactly one node disables the command, whatever the event type.
        if((documentNodes.length) == 1)
        {        
        
            // With a single node, only type 1 events update the state.
            if ( event.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED ) {             
            DocumentNode selectedDocumentNode =  documentNodes[0];
           
            // A null single node disables the command and returns before the exit trace line.
            if ( selectedDocumentNode == null ) {
                setEnabled(enableStatus);
                return;
            }
            String selectedType = selectedDocumentNode.getNode().Type;
    
            // Only these two types enable the command; any other type leaves enableStatus false,
            // so the command is disabled.
            if ( selectedType.equals("ENOVIA_VPMDocumentRevision") || selectedType.equals("ENOVIA_VPMTOCVersion") )
                 enableStatus = true;
            setEnabled(enableStatus);
        }
      } else {setEnabled(enableStatus);
     }
        DocumentCATlet.trace.println("Exiting WhereUsedHeader::docDirViewChanged(DocDirViewChgEvent)");
    }    
}
