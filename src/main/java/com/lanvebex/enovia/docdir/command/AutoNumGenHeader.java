/*
 * Enables or disables the auto-numbering command header according to the first node selected in
 * the document view. setMasterCATlet registers the header as a view-change listener on the catlet,
 * and each docDirViewChanged call then re-evaluates that node's type.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

public class AutoNumGenHeader extends CmdHeader implements DocDirViewChgEventListener {

	private DocumentCATlet docCATlet = null;

	/**
	 * Stores the cast catlet before passing it to the superclass, then registers for view changes
	 * and enables the header, so it stays active until the first event arrives.
	 */
	public void setMasterCATlet(ICATlet catlet) {
		docCATlet = (DocumentCATlet)catlet;
		super.setMasterCATlet(docCATlet);
		docCATlet.addDocDirViewChgEventListener(this);
		this.setEnabled(true);
	}

        public void cleanup() {
        }

	/**
	 * A null first node, or any type other than the four listed, enables the header; for example,
	 * a node of type "CATCatalogDescription" disables it.
	 */
	public void docDirViewChanged(DocDirViewChgEvent evt) {
		/** get the first selected node from docdir view */
		DocumentNode docNode = ((DocumentNode[])evt.getEventData())[0];
		if ( docNode == null ) {
			this.setEnabled(true);
			return;
		}
		if ( 
		     !(docNode.getNode().Type.equals( "displaytypenodecatalog" ))  &&
		     !(docNode.getNode().Type.equals( "CATCatalogDescription" ))   &&
		     !(docNode.getNode().Type.equals( "displaytypenodepartroot" )) &&
		     !(docNode.getNode().Type.equals( "displaytypenodecatalogroot" ))
		   ) {
			this.setEnabled(true);
			return;
		}
		this.setEnabled(false);
	}

}
