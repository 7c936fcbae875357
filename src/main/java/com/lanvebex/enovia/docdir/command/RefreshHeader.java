/*
 * Header for the refresh command that binds to a DocumentCATlet and enables itself as soon as that
 * CATlet is attached; it registers no listeners, so cleanup has nothing to release.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;

public class RefreshHeader extends CmdHeader {

    private DocumentCATlet docCATlet = null;

    public void setMasterCATlet(ICATlet catlet){

			DocumentCATlet.trace.println("Entering RefreshHeader::setMasterCATlet()");
        // The cast requires the master to be a DocumentCATlet; any other ICATlet throws
        // ClassCastException here.
        docCATlet = (DocumentCATlet) catlet;
        super.setMasterCATlet(docCATlet);
        setEnabled(true);
			DocumentCATlet.trace.println("Exiting RefreshHeader::setMasterCATlet()");

    }


public void cleanup() {
}

}
