/*
 * Loads documents into a local 3D scene and links that scene to a server over CORBA. The
 * constructor wraps the scene in a Scene3DManager, which holds the opened documents.
 * connectToServer starts and binds the server, then connects both the document loader and the
 * manager. downloadDocuments builds a scene group per document and queues a decoder or uploader
 * with a downloader through addTask before starting. The sag value is kept locally while no remote
 * scene exists and is pushed to the server once connectToServer succeeds. cleanModel disposes the
 * manager and clears it; after that, getListOfDocuments and getCacheName return null.
 */
package com.lanvebex.catweb.local3D.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CORBADownloaderThread;
import com.lanvebex.catweb.catlet.model.CORBAMultipleDownloaderThread;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.CATStreamer;
import com.lanvebex.catweb.catlet3D.documents.Scene3DManager;
import com.lanvebex.catweb.catlet3D.model.CATWebScene3DNlsIDL;
import com.lanvebex.catweb.catlet3D.model.SessionUploaderThread;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.local3D.util.Trace;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressView;
import com.lanvebex.catweb.tools.progress.URLDownloaderThread;
import com.lanvebex.catweb.visu.hcg.HCGDecoder;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Matrix4;

import org.omg.CORBA.SystemException;

/**
 * Local3D Model. Links the LocalCATlet3D to the document server CORBA objects
 * and handles document loading, decoding and streaming.
 */

public class LocalModel3D extends CommonModel {
	/**
	 * Owns the opened documents and the remote scene link; cleanModel sets it to null, and most
	 * methods here dereference it without checking.
	 */
	protected Scene3DManager scene3DManager = null; 
	private float newSag = 0.2f;
	/**
	 * True while a sag set before connection is waiting in newSag to be sent to the remote scene.
	 */
	private boolean hasNewSag = false;

	/**
	 * Constructor which creates a Scene3DManager
	 * @param s Scene, the local 3D structure, where to set updates and changes
	 * @param sb StatusBar, to show some query information
	 */
	public LocalModel3D(String catiacgr, String machine, Scene s, StatusBar sb)
	{
		super(catiacgr, machine, s, sb, true);
		// The wire grid is switched on before the manager exists, so gridEnabled reports true from
		// the start.
		enableWireGrid3D(true);
		scene3DManager = new Scene3DManager(s);
	}
	
	public synchronized void cleanModel() {
		// The manager is disposed and cleared before the parent cleans up its own state.
		scene3DManager.dispose();
		scene3DManager = null;
		super.cleanModel();
	}

	/**
	 * Launches and connects the CATIA server if needed, then builds the CORBA objects
	 */
	public synchronized void connectToServer() throws SystemException, Exception
	{
		Trace.print(Thread.currentThread().getName()); Trace.println("-->connecting to server......");
		if(!serverConnected)
		{
			markerServerCATIA = launchServer("runServerCATIA");
			// If no server marker can be obtained, the method returns with isConnected left
			// unchanged.
			if(markerServerCATIA==null)	return;
			serverConnected = connectServer(markerServerCATIA, 500);
		}
		// The second check catches a connectServer call that failed after the server was launched.
		if(!serverConnected)	return;

		Trace.print(Thread.currentThread().getName()); Trace.println("-->Connected. Building CORBA objects......");
		CATGlobalFactoryIDL catiaGlobalFactory = CATGlobalFactoryIDLHelper.bind(markerServerCATIA, getServerHost());
		documentLoader.connectToServer(getClientID(), getServerHost());
		scene3DManager.connect(catiaGlobalFactory);
		isConnected = true;

		// A sag stored before connection is sent now; setSag clears hasNewSag once the remote
		// scene accepts it.
		if(hasNewSag) setSag(newSag);
		Trace.print(Thread.currentThread().getName()); Trace.println("-->OK");
	}

	public void downloadNode(DocumentNode node, String fileName, ProgressView pv, boolean chain) { }

	public void downloadDocuments(Document[] documents, String machineName, boolean startNow)
	{
		if(documents==null)	return;
		if(documents.length==0)	return;
		// Tracks the group created for the last queued document; its only job is to tell whether
		// anything was queued. For example, a batch holding only unrecognized types leaves it
		// null, and no download starts.
		Model3DGroup downloadRoot = null;
		DocumentNode[] nodes = new DocumentNode[documents.length];
		for(int i=0;i<documents.length;i++)
		{
			Document doc = documents[i];
			nodes[i] = new DocumentNode(documents[i]);
			// A document that is neither a session nor one of the 3D types still gets a
			// DocumentNode, but no task is queued for it.
			boolean isSession = (doc instanceof FileSessionV4) || (doc instanceof DeclarativeSessionV4);
			boolean is3D = (doc instanceof FileDocumentV4) || (doc instanceof DeclarativeDocumentV4)
									|| (doc instanceof LocalFileDocument) || (doc instanceof CDMDocument)
									|| (doc instanceof URLDocument) || (doc instanceof ExternalDocument);
			if(isSession)
			{ 
				downloadRoot = new Model3DGroup();
				nodes[i].setSceneNode(downloadRoot);
				SessionUploaderThread uploader = new SessionUploaderThread(nodes[i]);
				CORBAMultipleDownloaderThread downloader = new CORBAMultipleDownloaderThread(this, nodes[i], machineName);
				addTask(uploader, downloader);
			}
			else if (is3D)
			{
				downloadRoot = new Model3DGroup();
				nodes[i].setSceneNode(downloadRoot);
				HCGDecoder decoder = new HCGDecoder(downloadRoot, true, true);
				DownloaderThread downloader;
				// Local file and URL documents are opened on the manager and added to the 3D layer
				// at once, with their transform set here. Other 3D documents are fetched through
				// CORBA and are not added to the layer by this method.
				if((doc instanceof LocalFileDocument) || (doc instanceof URLDocument))
				{
					Matrix4 xform = new Matrix4();
					// When the document has no transform, the freshly constructed matrix is used
					// unchanged.
					if(doc.getXForm()!=null)	xform.set(doc.getXForm());
					downloadRoot.setXForm(xform);
					// The original transform is stored as a separate Matrix4 instance, so later
					// edits to the live transform do not reach it.
					downloadRoot.setOrigXForm(new Matrix4(xform));
					downloadRoot.setModelFilename(doc.getPathName());
					try {
						scene3DManager.open(nodes[i]);
					} catch (Exception e) {
						e.printStackTrace();
						// An open failure skips only this document; the rest of the batch goes on.
						continue;
					}
					// downloadRoot was already assigned before the open attempt, so a document
					// skipped by the continue still counts when deciding whether to start the
					// download.
					scene.get3DLayer().addChild(downloadRoot);
					if(doc instanceof LocalFileDocument)
						downloader = new FileDownloaderThread(doc.getPathName());
					else
						downloader = new URLDownloaderThread(((URLDocument) doc).getURL());
				}
				else
					downloader = new CORBADownloaderThread(this, nodes[i], machineName);
				// Each decoder is paired with its own downloader, so the decoded geometry fills
				// the group created for that document.
				addTask(decoder, downloader);
			}
		}
		if(downloadRoot!=null)
		{
			Trace.println("startDownload");
			startDownload(startNow);
		}
	}

	/**
	 * Opens the node's document and its embedded documents on the server side.
	 *
	 * @param node the document node to open
	 * @exception Exception rethrown when opening a document fails
	 */
	public void loadSourceOnServer(DocumentNode node) throws SystemException, Exception
	{
		// A null node is ignored silently; any other failure is rethrown to the caller.
		if(node==null)	return;
		try {
			scene3DManager.open(node);
			// Every embedded path is traced first, then each is opened in order; an exception on
			// any open stops the remaining ones and propagates after its stack trace is printed.
			Document[] embededDocuments=node.getEmbededDocuments();
			if(embededDocuments!=null){
				for (int i=0;i<embededDocuments.length;i++){
					Trace.println(embededDocuments[i].getPathName());
				}
				for (int i=0;i<embededDocuments.length;i++){
					scene3DManager.open(embededDocuments[i]);
				}
			}else
				Trace.println("no embeded document");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void printSource(DocumentNode node, String baseURL, String codeBase, String CATIASessionID) { }

	public CATStreamer createStreamer(DocumentNode node) throws SystemException {
		if(node == null)	return null;
		Document document = node.getDocument();
		if(document == null)	return null;
		CATStreamer str = null;
		// External documents are streamed through the inherited createStreamer(String) overload.
		// Other documents get compressed geometry from the manager and are closed right after,
		// with close failures ignored.
		if(document instanceof ExternalDocument) {
			str = new CATStreamer();
			str.document = document;
			str.filename = document.getPathName();
			str.streamer = createStreamer(document.getPathName());
			node.setCache(CorbaServices.convertCorbaStringToString(str.streamer.getFileName()));
		} else {
			str = scene3DManager.getCompressedGeometry(document);
			try {
				scene3DManager.closeDocument(document);
			} catch (Exception e) { //fail silently
			}
		}
		// For either branch, the node's cache ends up set to the streamer's filename, which in the
		// external case is the document's path name.
		node.setCache(str.filename);
		Trace.println(node);
		return str;
	}
	
	public void enableWireGrid3D(boolean wireGrid3D) { scene.enableWireGrid3D(wireGrid3D); }
	/**
	 * The grid counts as enabled exactly when the scene holds a wire grid object.
	 */
	public boolean gridEnabled() { return scene.getWireGrid3D()!=null; } 
	public void setFadedBackgroundFlag(boolean fadeBackground) { scene.setFadedBackgroundFlag(fadeBackground); }
	public boolean getFadedBackgroundFlag() { return scene.getFadedBackgroundFlag(); }

	
	public Document[] getListOfDocuments() {
		if(scene3DManager == null) return null;
		return scene3DManager.getListOfOpenedDocuments();
	}
	public String getCacheName(Document document) {
		if(scene3DManager == null) return null;
		return scene3DManager.findCache(document);
	}
	/**
	 * Returns the manager itself, which is null after cleanModel.
	 */
	public DocumentManager getDocumentManager() { return scene3DManager; }
	
	public int[] getElementTab(Model3DElement obj)
	{
		return obj.getUUID().getCATIAId();
	}


	public Node findNodeFromNumElePath(int[] numelepath) {
		// A null or empty path returns null at once; otherwise the search starts at the scene's 3D
		// layer.
		if(numelepath==null || numelepath.length==0)	return null;
		return _findNodeFromNumElePath(numelepath, scene.get3DLayer());
	}

	/**
	 * Depth-first search. A group is tested and then searched recursively, while an element is
	 * only tested. A match needs an identifier of the same length with equal entries: for the path
	 * {3, 7}, a node with id {3, 7} matches, but ids {3} or {3, 7, 1} do not.
	 */
	private Node _findNodeFromNumElePath(int[] numelepath, Group start) {
		int nbofkids = start.numChildren();
		for(int i=0;i<nbofkids;i++) {
			Node kid = start.getChild(i);
			if(kid instanceof Model3DGroup) {
				Model3DGroup gr = (Model3DGroup) kid;
				UUID uuid = gr.getUUID();
				int[] nep = (uuid==null) ? null : uuid.getCATIAId();
				if(nep!=null) {
					for(int j=0;j<nep.length;j++) {
						if(nep.length==numelepath.length) {
							boolean found = true;
							for(int k=0;k<nep.length;k++) {
								if(nep[k]!=numelepath[k]) {
									found = false;
									break;
								}
							}
							if(found) return gr;
						}
					}
				}
				Node tbr = _findNodeFromNumElePath(numelepath, gr);
				if(tbr!=null) return tbr;
			} else if(kid instanceof Model3DElement) {
				Model3DElement el = (Model3DElement) kid;
				UUID uuid = el.getUUID();
				int[] nep = (uuid==null) ? null : uuid.getCATIAId();
			 	if(nep!=null) {
					for(int j=0;j<nep.length;j++) {
						if(nep.length==numelepath.length) {
							boolean found = true;
							for(int k=0;k<nep.length;k++) {
								if(nep[k]!=numelepath[k]) {
									found = false;
									break;
								}
							}
							if(found) return el;
						}
					}
				}
			}
		}
		return null;
	}

	public Model3DElement getChild(int id, DocumentV4 document) {
		Model3DElement elem;
		try {
			// The single id is wrapped in a one-element array, which the document loader turns
			// into a full path for the tree search.
			int[] tab = new int[1];
			tab[0] = id;
			int[] numelepath = getDocumentLoader().getNumElePath(tab, document);
			elem = (Model3DElement) findNodeFromNumElePath(numelepath);
		}
		catch(SystemException e) {
			// A CORBA failure while resolving the path yields null, the same result as finding no
			// match.
			elem = null;
		}
		Trace.println("modele elem=" + elem);
		return elem;
	}
	public void setSag(float sag) {
		CATWebScene3DNlsIDL remoteScene = scene3DManager.getRemoteScene();
		try {
			// With a remote scene the value goes straight to the server; without one it is kept
			// for connectToServer. For example, setSag(0.5f) before connecting makes getSag return
			// 0.5 until the connection pushes the value.
			if(remoteScene != null) {
				remoteScene.setClashSag(sag);
				hasNewSag = false;
			} else {
				hasNewSag = true;
				newSag = sag;
			}
		} catch(Exception e) { e.printStackTrace(); }
	}
	public float getSag() {
		CATWebScene3DNlsIDL remoteScene = scene3DManager.getRemoteScene();
		try {
			if(remoteScene != null) {
				return remoteScene.getClashSag();
			} else {
				// Without a remote scene, the pending value is returned, or 0.2 when nothing is
				// pending; an exception from the remote call also falls back to 0.2.
				return hasNewSag ? newSag : 0.2f;
			}
		} catch(Exception e) { e.printStackTrace(); }
		return 0.2f;
	}
}
