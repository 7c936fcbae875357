/*
 * Supplies the send-to-editor command with data sources built from the objects selected in the
 * pub/sub CATlet. It offers no toolbar or menu representation. getSelectedDocuments wraps each
 * selected XNode in an EnovDataSource and traces its environment, name and type. It returns null
 * as soon as any object's type differs from the first one's.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

/**
 * This class handles the "Send To Editor" command for VPMPubSub
 */
 
public class PubSendToEditorHeader extends SendToEditorCommandHeader {

	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
	
	private VPMPubSubCATlet pubSubCATlet ;
	
	public void setMasterCATlet (ICATlet cat) {
		super.setMasterCATlet(cat);
		// The cast requires a VPMPubSubCATlet master. getSelectedDocuments reads the selection
		// through this field, so this must run first.
		this.pubSubCATlet = (VPMPubSubCATlet)getMasterCATlet();
	}
		
	public PubSendToEditorHeader() {
		super();
	}
			
	public CmdRep createToolbarRep(Container parent) {
		// A null representation here and in createMenuRep leaves the header with no toolbar or
		// menu entry of its own.
		return null;
	}
	
	public CmdRep createMenuRep(Container parent) {
		return null;
	}
		
	public EnovDataSource[] getSelectedDocuments() {
		pubSubTrace.println("++++++++++ PubSendToEditorHeader.getSelectedDocuments() begin ++++++++++");
		int nbElem = 0;
		XNode[] publishedObjects = pubSubCATlet.getSelectedPublishedObjects();
		// A null selection counts as empty and yields a zero-length array, not null.
		if (publishedObjects != null) 
			nbElem = publishedObjects.length;

		EnovDataSource[] enovDocs = new EnovDataSource[nbElem];

		java.lang.String firstType ="";
		if (nbElem > 0) {
			// The first object's type is the reference that every later object is compared with.
			firstType = publishedObjects[0].Type;
			enovDocs[0] = new EnovDataSource(publishedObjects[0],null,firstType);
			pubSubTrace.println("\tXNode environment : " + publishedObjects[0].Environment);
			pubSubTrace.println("\tXNode name        : " + publishedObjects[0].Name);
			pubSubTrace.println("\tXNode type        : " + publishedObjects[0].Type);
		}
		/************************************************************************
		 * This section of code handles the case a multiple selection is performed
		 * in the object view. All selected objects must share the same type.
		 */
		String objectType = new String();
		// Example: selected types A, A, B build sources 0 and 1, then return null at index 2 and
		// drop the partly filled array.
		for (int i=1 ; i<nbElem ; i++) {
			objectType = publishedObjects[i].Type;
			pubSubTrace.println("");
			pubSubTrace.println("\tXNode environment : " + publishedObjects[i].Environment);
			pubSubTrace.println("\tXNode name        : " + publishedObjects[i].Name);
			pubSubTrace.println("\tXNode type        : " + publishedObjects[i].Type);
			if (!(firstType.equals(objectType))) {
				pubSubTrace.println("++++++++++ PubSendToEditorHeader.getSelectedDocuments() end: not the same type ++++++++++");
				return null;
			}
			enovDocs[i] = new EnovDataSource(publishedObjects[i],null,publishedObjects[i].Type);
		}
		
		/************************************************************************
		 *
		 * For a multiple selection, attach all selected objects to the last
		 * data source.
		 */
		if (nbElem > 1 ) {
			 // Only the last data source carries the whole selection. A single selection gets
			 // nothing attached.
			 enovDocs[nbElem-1].setMultipleObject(publishedObjects);		
		
		}
		
		pubSubTrace.println("++++++++++ PubSendToEditorHeader.getSelectedDocuments() end: same type ++++++++++");
		return enovDocs;
	}
		
}
