/*
 * Drives a 3D scene held on a remote server over CORBA. Display settings are sent straight to the
 * scene's remote interface once one is set. Before that, sag, wireframe, mesh, HLR, edge and 3D
 * text are kept in paired value and pending-flag fields, and connectToServer replays them through
 * updateSettings after building the CORBA scene and view interfaces. Downloads wrap each document
 * in a remote DocumentNode and queue a downloader and uploader thread pair on the inherited task
 * queue. RemoteScene3DManager holds the document tree and the remote scene.
 */
package com.lanvebex.catweb.remote.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.util.CATStreamer;
import com.lanvebex.catweb.catlet3D.documents.Scene3DManager;
import com.lanvebex.catweb.catlet3D.model.CATWebScene3DNlsIDL;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.ProgressView;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.RemoteSceneInterface;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.VisuOptions;

import org.omg.CORBA.SystemException;

public class RemoteModel3D extends CommonModel {
	private RemoteScene3DManager scene3DManager = null;

	private CORBARemoteSceneInterface 	remoteSceneInterface = null;
	private CORBARemoteViewInterface	remoteViewInterface = null;

	/**
	 * Copied into each new uploader thread by downloadDocuments, so changing it later does not
	 * affect uploads already queued.
	 */
	private boolean enable_auto_refresh = false;

	/**
	 * Each new* value is meaningful only while its hasNew* flag is true. A setter raises the flag
	 * when no remote interface exists yet and clears it once the value has been sent.
	 */
	private float	newSag = 0.2f;
	private boolean hasNewSag = false;
	private boolean newWireframe = false;
	private boolean hasNewWireframe = false;
	private boolean newIsEdgeMode = false;
	private boolean hasNewIsEdgeMode = false;
	private boolean newIsHLRMode = false;
	private boolean hasNewIsHLRMode = false;
	private boolean newIsMeshMode = false;
	private boolean hasNewIsMeshMode = false;
	private boolean hasNewText3DValue = false;
	private boolean newText3DValue = false;

	public RemoteModel3D(String clientID, String hostName, Scene scene, StatusBar status_bar) {
		super(clientID, hostName, scene, status_bar, true);

		scene3DManager = new RemoteScene3DManager(this.scene, this);
	}

	public Scene3DManager getScene3DManager() {
		return scene3DManager;
	}

	/**
	 * Launches the server only while not yet connected. It returns quietly if the launch gives no
	 * marker or the connection fails, leaving isConnected unchanged. The scene manager must be
	 * connected to the factory before getRemoteScene is used to build the interfaces.
	 */
	public synchronized void connectToServer() throws SystemException, Exception  {
		if(!serverConnected) {
			markerServerCATIA = launchServer("runServerCATIA");
			if(markerServerCATIA == null) return;
			serverConnected = connectServer(markerServerCATIA, 500);
		}
		if(!serverConnected) return;
 		
 		Trace.println(Thread.currentThread().getName() +"-->Connected. Building CORBA objects......");

 		CATGlobalFactoryIDL factory = CATGlobalFactoryIDLHelper.bind(
				markerServerCATIA,
				getServerHost());
 		documentLoader.connectToServer(getClientID(), getServerHost());
 
 		scene3DManager.connect(factory);

 		isConnected = true;

 		remoteSceneInterface = new CORBARemoteSceneInterface(getRemoteScene());
		scene.setRemoteSceneInterface(remoteSceneInterface);
		
		remoteViewInterface = new CORBARemoteViewInterface(getRemoteScene(), getScene());
		this.setRemoteViewInterface(remoteViewInterface);
		
		// Runs after setRemoteSceneInterface so each buffered setter now finds a remote interface
		// and sends its stored value.
		updateSettings();
	}

	/**
	 * Replays only the settings stored while disconnected, in the order sag, wireframe, mesh, HLR,
	 * edge, then 3D text. If there is still no remote interface, each setter simply stores its
	 * value again.
	 */
	public void updateSettings() {
		if(hasNewSag)
			setSag(newSag);
		
		if(hasNewWireframe)
			setWireframe(newWireframe);
		
		if(hasNewIsMeshMode)
			setMeshMode(newIsMeshMode);
		
		if(hasNewIsHLRMode)
			setHLRMode(newIsHLRMode);
		
		if(hasNewIsEdgeMode)
			setEdgeMode(newIsEdgeMode);
		
		if(hasNewText3DValue)
			enableText3D(newText3DValue);
	}

	protected CATWebScene3DNlsIDL getRemoteScene() {
		return scene3DManager.getRemoteScene();
	}

	public boolean isConnected() {
		return isConnected;
	}

	public DocumentManager getDocumentManager() {
		return scene3DManager;
	}

	/**
	 * The cast is unchecked, so an element that is not a CORBAElement3D throws ClassCastException.
	 */
	public int[] getElementTab(Model3DElement element) {
		CORBAElement3D el3d = (CORBAElement3D) element;
		return el3d.getElementTab();
	}

	public void downloadNode(DocumentNode node, String model_path_name, ProgressView progressFenetre, boolean blocking) {
	}

	/**
	 * A null or empty list only logs and returns. Otherwise every document becomes a DocumentNode
	 * marked remote, and one downloader and one uploader are queued together as a single task.
	 */
	public void downloadDocuments(Document[] list_doc, String model_path_name, boolean start_thread) {
		Trace.println("start downloading");
		if(list_doc == null) {
			Trace.println("documents null");
			return;
		}
		if(list_doc.length == 0) {
			Trace.println("documents size 0");
			return;
		}

		DocumentNode[] nodes = new DocumentNode[list_doc.length];
		for(int i = 0; i < nodes.length; ++i) {
			nodes[i] = new DocumentNode(list_doc[i]);
			nodes[i].setRemote();
		}

		RemoteDownloaderThread downlder = new RemoteDownloaderThread(this, nodes, model_path_name);
		RemoteUploaderThread uplder = new RemoteUploaderThread();
		// The uploader refreshes after each read only when this flag is set, but it refreshes at
		// end of read regardless.
		uplder.enableAutoRefresh(enable_auto_refresh);

		addTask(uplder, downlder);
		startDownload(start_thread);
	}

	/**
	 * Opens the main document first, then each embedded document in array order. A null embedded
	 * array only logs.
	 */
	public void	loadSourceOnServer(DocumentNode node) throws SystemException, Exception {
		Document doc = node.getDocument();
		scene3DManager.open(doc);
		
		Document[] embdoc = node.getEmbededDocuments();
		if(embdoc != null) {
			for(int i = 0; i < embdoc.length; ++i) {
				scene3DManager.open(embdoc[i]);
			}
		} else
			Trace.println("no embeded document");
	}

	public void printSource(DocumentNode node, String printer_name, String format, String orientation) {
	}

	public String getCacheName(Document doc) {
		return null;
	}
	
	public Document[] getListOfDocuments() {
		if(scene3DManager == null) return null;
		return scene3DManager.getListOfOpenedDocuments();	
	}
	public CATStreamer createStreamer(DocumentNode node) throws SystemException {
		return null;
	}

	/**
	 * Only CORBAElement3D and CORBAModel3D nodes give a pick path. A null node or any other type
	 * gives null.
	 */
	public PickedData[] getPickPath(Node node) {
		if(node == null) return null;
		if(node instanceof CORBAElement3D)
			return ((CORBAElement3D) node).getPickPath();
		else if(node instanceof CORBAModel3D)
			return ((CORBAModel3D) node).getPickPath();
		return null;
	}

	/**
	 * Unlike most display setters here, flat shading is not stored when there is no remote
	 * interface, so a value set before connecting is dropped.
	 */
	public void setFlatShading(boolean value) {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null)
			remote.setFlatShading(value);
	}

	public void setEdgeMode(boolean value) {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null) {
			remote.setEdgeMode(value);
			hasNewIsEdgeMode = false;
		} else {
			hasNewIsEdgeMode = true;
			newIsEdgeMode = value;
		}
	}

	public void setHLRMode(boolean value) {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null) {
			remote.setHLRMode(value);
			hasNewIsHLRMode = false;
		} else {
			hasNewIsHLRMode = true;
			newIsHLRMode = value;
		}
	}

	public void setMeshMode(boolean value) {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null) {
			remote.setMeshMode(value);
			hasNewIsMeshMode = false;
		} else {
			hasNewIsMeshMode = true;
			newIsMeshMode = value;
		}
	}

	public void setDithering(boolean value) {
		if(remoteViewInterface != null)
			remoteViewInterface.setDithering(value);
	}

	public void setWireframe(boolean value) {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null) {
			remote.setWireframe(value);
			hasNewWireframe = false;
		} else {
			hasNewWireframe = true;
			newWireframe = value;
		}
	}

	/**
	 * Returns false while disconnected, even when a wireframe value is pending.
	 */
	public boolean isWireframe() {
		boolean ret = false;
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null)
			ret = remote.isWireframe();
		return ret;
	}

	public void setSag(float value) {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null) {
			remote.setSag(value);
			hasNewSag = false;
		} else {
			hasNewSag = true;
			newSag = value;
		}
	}

	/**
	 * Falls back to the pending value, then to 0. For example, setSag(0.5f) before connecting
	 * makes this return 0.5 until a remote interface exists.
	 */
	public float getSag() {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null)
			return remote.getSag();
		else if(hasNewSag)
			return newSag;
		return 0;
	}

	/**
	 * Finds the document node by the document's UUID and asks its CORBAModel3D scene node to add
	 * the child at index. A child that is not a graphical node is added but reported as null.
	 */
	public Model3DElement getChild(int index, DocumentV4 doc) {
		UUID uid;
		uid = new UUID(doc.getUUID());
		CORBAElement3D elem = ((CORBAModel3D) getDocumentManager().findDocumentNode(uid).getSceneNode()).addChild(index, doc);//doc is a session or a docV4
		if (!elem.isAGraphicalNode()) {
			Trace.println( "---> addchild ->it is not a graphical node");
			return null;
		}else return elem;
	}
	
	public void enableAutoRefresh(boolean value) {
		enable_auto_refresh = value;
	}

	/**
	 * Disposes the view interface before the scene interface. With scene3DManager null afterwards,
	 * getListOfDocuments returns null.
	 */
	public void cleanModel()  {
		super.cleanModel();

		scene3DManager = null;

		if(remoteViewInterface != null) {
			remoteViewInterface.dispose();
			remoteViewInterface = null;
		}
		if(remoteSceneInterface != null) {
			remoteSceneInterface.dispose();
			remoteSceneInterface = null;
		}
	}

	/**
	 * When there is no remote interface, the value is stored for updateSettings to send after
	 * connecting.
	 */
	public void enableText3D(boolean value) {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null)
			remote.enableText3D(value);
		else {
			hasNewText3DValue = true;
			newText3DValue = value;
		}
	}

	/**
	 * Answers from the remote scene first, then the pending value, then the global VisuOptions
	 * default.
	 */
	public boolean text3DEnabled() {
		RemoteSceneInterface remote = scene.getRemoteSceneInterface();
		if(remote != null)
			return remote.text3DEnabled();
		else if(hasNewText3DValue)
			return newText3DValue;
		return VisuOptions.Text3DTesselationFlag;
	}

}
