/*
 * A command header that starts disabled and switches itself on or off as the document view reports
 * changes, enabling the new-revision command only when a selection event carries exactly one
 * document revision or TOC node. setMasterCATlet caches the master as a DocumentCATlet and
 * registers this header as a view change listener; cleanup removes it through that cached
 * reference, so setMasterCATlet must have run first.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

public class CreateNewRevisionHeader extends CmdHeader implements DocDirViewChgEventListener{

    private boolean flag = false;
    private DocumentCATlet docCATlet;

    public void setMasterCATlet(ICATlet cat){
        DocumentCATlet.trace.println("Entering CreateNewRevisionHeader::setMasterCATlet()");
        super.setMasterCATlet(cat);
        this.docCATlet = (DocumentCATlet)this.getMasterCATlet();
        this.docCATlet.addDocDirViewChgEventListener(this);
        // Starts disabled until a qualifying single selection arrives.
        this.setEnabled(false);
        DocumentCATlet.trace.println("Exiting CreateNewRevisionHeader::setMasterCATlet()");
    }


     public void cleanup(){
        this.docCATlet.removeDocDirViewChgEventListener(this);
     }

    public void docDirViewChanged(DocDirViewChgEvent event){
        DocumentCATlet.trace.println("Entering CreateNewRevisionHeader::docDirViewChanged()");
            boolean enabled = false;
            DocumentNode[] nodesSelected = (DocumentNode[])event.getEventData();
            // A single node may enable the command; any other count disables it whatever the event
            // type, while a one-node event of another type leaves the enabled state as it was.
            if (nodesSelected.length == 1){
                // type 1: selection changed
                if (event.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED){
                    DocumentNode node = nodesSelected[0];
                    // A null entry disables the command and returns before the exit trace.
                    if(null == node){
                        this.setEnabled(enabled);
                        return;
                    }
                    if (node.getNode().Type.equals("ENOVIA_VPMDocumentRevision")){
					// Because isMltShtDoc returns false, this test passes for every document
					// revision, so each single selected revision enables the command.
					if(!node.getNode().Type.equals("ENOVIA_VPMDocumentRevision") || !isMltShtDoc(node)){
                            enabled = true;
                        }
                    }else if (node.isTOC()){
                        enabled = true;
                    }
                    this.setEnabled(enabled);
                }
            }else {
                this.setEnabled(enabled);
            }

        DocumentCATlet.trace.println("Exiting CreateNewRevisionHeader::docDirViewChanged()");
    }

    public boolean isMltShtDoc(DocumentNode docNode){
    	return false;
    }
    
}
