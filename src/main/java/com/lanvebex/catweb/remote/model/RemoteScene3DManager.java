/*
 * Keeps the document tree for the remote 3D model. Each added document gets a CORBAModel3D scene
 * node and is placed under its session's node when it belongs to one, and the scene's wire grid
 * and remote-model count are then updated. Selection events from the scene are mapped back to
 * document nodes by UUID and passed on to the registered listeners.
 */
package com.lanvebex.catweb.remote.model;

import com.lanvebex.catweb.catlet.documents.DocumentManagerListener;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet3D.documents.Scene3DManager;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;

public class RemoteScene3DManager extends Scene3DManager {
 
	private RemoteModel3D model;
	
	private boolean highlightEnabled = true;

	public RemoteScene3DManager(Scene scene, RemoteModel3D model) {
		super(scene);
		
		this.model = model;
	}
	
	public void dispose() {
		super.dispose();
		model = null;
	}
	
	/**
	 * A session member is marked inaccessible unless it is a file, declarative or CDM document. A
	 * declarative member with a null or empty dsname is also marked inaccessible. If the session
	 * is not in the tree, the node goes under root.
	 */
	public void addNode(DocumentNode dn) {
		Document doc = dn.getDocument();
		DocumentNode parentNode = root;

		if (doc instanceof DocumentV4) {
			DocumentV4 doc4 = (DocumentV4) doc;
			if(doc4.isInASession()) {
				parentNode = root.findDocument(doc4.getSession());
				if(parentNode == null) parentNode = root;
				if ((!(doc4 instanceof FileDocumentV4)) && (!(doc4 instanceof DeclarativeDocumentV4)) && !(doc4 instanceof CDMDocument))
					dn.setUnAccessible();
				if (doc4 instanceof DeclarativeDocumentV4) {
					DeclarativeDocumentV4 ddoc4 = (DeclarativeDocumentV4)doc4;
					if ((ddoc4.getDsname() == null) || (ddoc4.getDsname().compareTo("") == 0))
						dn.setUnAccessible();
				}
			}
		}
			
		boolean isASession = ((doc instanceof FileSessionV4) || (doc instanceof DeclarativeSessionV4));
		CORBAModel3D elem = new CORBAModel3D(model, getPickPath(dn.getDocument()), scene, isASession);
		elem.setModelFilename(doc.getPathName());
		elem.setUUID(new UUID(doc.getUUID()));

		dn.setSceneNode(elem);
		dn.setRemote();

		parentNode.addChild(dn);
		// Expanding a non-root parent makes the new child visible in the tree.
		if(parentNode != root) parentNode.expand();
		if(elem instanceof CORBAModel3D){
			elem.downloadBoundings();
			rootScene.updateWireGrid3D();
		}
		rootScene.updateNRemoteModels();
		applyDocXFormToNode(doc, elem);

		// Listeners are told only after the node is in the tree and its transform has been
		// applied.
		for(int i = 0; i < listOfListeners.size(); ++i) {
			((DocumentManagerListener) listOfListeners.elementAt(i)).add(dn);
		}
	}

	/**
	 * Mode 1 maps to tree state 3 and any other mode to 4. Only SelectableModel3DGroup elements
	 * with a matching document node change, and listeners are refreshed once if at least one did.
	 */
	public void processSelectionEvent(Selectable elements[], int mode) {
		int m;
		boolean updated = false;
		if(mode == 1)
			m = 3;
		else
			m = 4;

		for(int i = 0; i < elements.length; ++i) {
			if(elements[i] instanceof SelectableModel3DGroup) {
				DocumentNode dn = findDocumentNode(
						((SelectableModel3DGroup) elements[i]).getModel3DGroup().getUUID());

				if(dn != null) {
					dn.setTree(m, listOfListeners);
					updated = true;
				}
			}
		}
		if(updated)
			refreshListeners(true);
	}

	/**
	 * Always true, since nothing in this class changes the flag.
	 */
	public boolean getHighlight() {
		return highlightEnabled;
	}
}
