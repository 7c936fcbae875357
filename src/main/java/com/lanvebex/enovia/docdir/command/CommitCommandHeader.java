/*
 * Keeps the commit command enabled at all times once the header is attached to a DocumentCATlet.
 * It registers no listeners, so cleanup has nothing to undo.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.vpm.command.SaveCommandHeader;

/**
*  <code>CommitCommandHeader</code> manages the enabled/disabled
*  state of it's associated CommitCommand.
**/


public class CommitCommandHeader extends SaveCommandHeader{

	private DocumentCATlet docCATlet = null;

     public void setMasterCATlet(ICATlet master){
		DocumentCATlet.trace.println("Entering CommitCommandHeader::setMasterCATlet()");
		// The master must be a DocumentCATlet, or the cast throws.
		docCATlet = (DocumentCATlet)master;
		super.setMasterCATlet(docCATlet);
		// Enabled as soon as it is attached, whatever is selected.
		setEnabled(true);
		DocumentCATlet.trace.println("Exiting CommitCommandHeader::setMasterCATlet()");
	}

     public void cleanup(){
     }


}
