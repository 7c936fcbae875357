/*
 * A command header that enables itself when attached to its master CATlet and starts its command
 * when a wizard create event arrives through the master's generic event channel. setMasterCATlet
 * must run before cleanup, since both cast the master to DocumentCATlet to add or remove this
 * header as a generic event listener.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;

public class CreateMasterDocumentHeader extends CmdHeader implements DocDirViewChgEventListener, GenericEventListener{

    public void setMasterCATlet(ICATlet cat){
        DocumentCATlet.trace.println("Entering CreateMasterDocumentHeader::setMAsterCATlet()");
        // The super call comes first because the registration below reads the master back through
        // getMasterCATlet.
        super.setMasterCATlet(cat);
        this.setEnabled(true);
        ((DocumentCATlet)this.getMasterCATlet()).addGenericEventListener(this);
        DocumentCATlet.trace.println("Exiting CreateMasterDocumentHeader::setMAsterCATlet()");
    }

    public void cleanup(){
        DocumentCATlet.trace.println("Entering CreateMasterDocumentHeader::cleanup()");
        ((DocumentCATlet)this.getMasterCATlet()).removeGenericEventListener(this);
        DocumentCATlet.trace.println("Exiting CreateMasterDocumentHeader::cleanup()");
     }

    public void docDirViewChanged(DocDirViewChgEvent event){
        // type 1: selection changed
        if (event.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED) {
            this.setEnabled(true);
        }
    }

    public void genericDataChanged(GenericEvent event){
        // Only the wizard create type starts the command; other generic event types are ignored.
        if (event.getType() == GenericEvent.DOCDIR_WIZARD_CREATE) {
            startMe();
            }
    }


    public void startMe(){
    	  this.startCommand();
    }

}
