package com.lanvebex.catweb.local2D.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CORBADownloaderThread;
import com.lanvebex.catweb.catlet.model.CORBAMultipleDownloaderThread;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.model.DocumentsLoaderThread;
import com.lanvebex.catweb.catlet.model.DocumentsUploaderThread;
import com.lanvebex.catweb.catlet.model.RemoteDownloaderThread;
import com.lanvebex.catweb.catlet.model.RemoteUploaderThread;
import com.lanvebex.catweb.catlet.util.CATStreamer;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet2D.documents.Scene2DManager;
import com.lanvebex.catweb.catlet2D.model.CATExtDocToCGMFactoryIDL;
import com.lanvebex.catweb.catlet2D.model.CATExtDocToCGMFactoryIDLHelper;
import com.lanvebex.catweb.catlet2D.model.CATExtDocToCGMIDL;
import com.lanvebex.catweb.catlet2D.model.CATV4Scene2DModelNlsIDL;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DraftDocument;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.ViewerDocument;
import com.lanvebex.catweb.local2D.util.Trace;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressView;
import com.lanvebex.catweb.tools.progress.URLDownloaderThread;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.cgm.CGMDecoder;
import com.lanvebex.catweb.visu.hpgl.HPGLDecoder;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.view.RemoteViewInterface;

import java.util.Vector;

import org.omg.CORBA.SystemException;

/************************************************************
 * This class is the Model2D of a MVC (Model-View-Controller)
 * architecture
 * It contains the 2D scene manager.
 * It interacts between the server and the renderer thanks 
 * a CORBA object.
 */
public class LocalModel2D extends CommonModel
{   
  /*External document to CGM converter on the server*/
	private  CATExtDocToCGMIDL extDocToCGMServer;
	private  CATExtDocToCGMFactoryIDL extDocToCGMFactory;
	
	/** 2D Document Manager 
	 */
	protected Scene2DManager scene2DManager;
	
	/** RemoteViewInterface used in remote mode */
	private RemoteViewInterface remoteViewInterface = null;
	/** Is This Remote ? */
	private boolean isRemote=false;
	
  	private static String cddErrorMsg=null;

	/** Constructor. 
	 *  Constructs a local Model2D (all CATIA 2D data is uploaded locally).
	 *  Creates the Scene2DManager and enables the wire grid
	 */
	public LocalModel2D(String clientID,
			            String serverHost,
			            Scene scene,
			            StatusBar statusBar,
			            boolean isRemote) {
		super(clientID, serverHost,scene, statusBar,true);
		scene2DManager = new Scene2DManager(documentLoader,scene);
		enableWireGrid2D(true);
		this.isRemote=isRemote;
		cddErrorMsg = ViewerLanguage.getMessagesString("CDD_Error_Msg");
	}
		
	/** Connects to the server. 
	 * ConnectToServer connects to server and instantiates all 
	 * related CORBA objects
	 */
	public synchronized void connectToServer()
		throws org.omg.CORBA.SystemException, java.lang.Exception {
		Trace.println(Thread.currentThread().getName()+"-->connecting to server......");
		if (!serverConnected) {
			markerServerCATIA = launchServer("runServerCATIA");
			if (markerServerCATIA == null) return;
			serverConnected = connectServer(markerServerCATIA, //objectIOR
					500); 
		}
		// Both converter references are cleared before the connection check, so a failed or
		// repeated connect never leaves references from an earlier server session in place.
		extDocToCGMFactory = null;
		extDocToCGMServer  = null;
		if (!serverConnected) return;
		Trace.println(Thread.currentThread().getName()+"-->Connected. Building CORBA objects......");				
		CATGlobalFactoryIDL globalFact = CATGlobalFactoryIDLHelper.bind(markerServerCATIA, getServerHost() );
		// Binds the DocumentLoader to the server
		documentLoader.connectToServer(getClientID(),getServerHost());
		// Binds the Scene2DManager to the server
		scene2DManager.connect(globalFact);
		// binds the CATExtDocToCGM runtime
		synchronized (globalFact) {
			org.omg.CORBA.Object ior = globalFact.createFactory("CATExtDocToCGMFactoryIDLImplementation", "CW0TOCGM");
			extDocToCGMFactory = CATExtDocToCGMFactoryIDLHelper.narrow(ior);
			extDocToCGMServer = extDocToCGMFactory.create();
		}
		isConnected=true;
		if (isRemote) {
		  CORBARemoteSceneInterface remoteSceneInterface= new CORBARemoteSceneInterface(getRemoteScene());
		  scene.setRemoteSceneInterface(remoteSceneInterface);
	  	  remoteViewInterface = new CORBARemoteViewInterface(getRemoteScene(),
							                             getScene(),
							                             scene2DManager);
	      setRemoteViewInterface(remoteViewInterface);
		}
		Trace.println(Thread.currentThread().getName()+"-->OK");
	}

	/** Gets the remote scene on enterprise server. 
	 */
	protected CATV4Scene2DModelNlsIDL getRemoteScene() {
      return	scene2DManager.getRemoteScene();
	}
	/** 
	 * Download a 2D model into the current drawing.
	 * @param node the document node
	 * @param path the path of the file
	 * @param view the progress view
	 * @param wait true if the caller wants to wait until the download is done
	 */
	public void downloadNode(DocumentNode node, String path, ProgressView view, boolean wait) {
		if (node == null) return;
		/*Warn by a message that CCD/CDO/CDD documents can't be opened on this server*/
		if ( node.getDocument() != null){
		  // The extension is compared case-sensitively here, unlike downloadDocuments, so "CDD"
		  // passes this check. Server ID 3 is the only server on which these three formats are
		  // allowed to open.
		  String instance = node.getDocument().getExtension();
		  if ( ( instance != null) &&
		   	   ((instance.compareTo("ccd")==0) || (instance.compareTo("cdo")==0) || (instance.compareTo("cdd")==0)) &&
			   (getServerID() != 3)){
		    CommonSupport.sendNonAckMessage(1,cddErrorMsg);
		    return;
		  } 
		} 

		// A local node whose Drawing already holds content is not downloaded again, so calling
		// this twice does not duplicate the geometry.
		if (!node.isRemote()) {
                    final Node sceneNode = node.getSceneNode();
                    if ((sceneNode != null) && (sceneNode instanceof Drawing)) {
	      	      if (!((Drawing)sceneNode).isEmpty()) return;
		    }    
                }
		
		final Drawing driver;
		if (node.getSceneNode() instanceof Drawing) {
			driver = (Drawing)node.getSceneNode();
		} else {
			driver = new Drawing();
			
			// sets initial values into the new drawing, from the scene values
			setInitialValuesToDrawing(driver);
			
			// The new Drawing has to take the node's place under its parent before decoding
			// starts. Otherwise the decoder would fill a drawing that is never attached to the
			// scene, so the download is abandoned if the replacement fails.
			if (!node.getParent().replaceChildSceneNode(node, driver)){
			    Trace.print("Could not replace scene node for document " );
			    Trace.println(node.getDocument().getPathName());
		    	return;
			}
		}
		final CGMDecoder decoder = new CGMDecoder(driver);
        // the decoder computes the bounding box of the drawing
        decoder.setComputeBoundingBox(true); 
        Trace.println("Computing bounding box of CGM file");
		// The bounding box has to be enabled on the decoder before addTask queues it, because the
		// download thread may start decoding as soon as startDownload runs.
		addTask(decoder, new CORBADownloaderThread(this, node, path));
		startDownload(new ProgressView[] {view}, false, wait);
	}
        
	/**
	 * Download a list of documents: parse the Drawing elements, and download
	 * external documents in CGM format.
	 * 
	 * @param doc the list of documents
	 * @param path the directory where the downloaded documents are saved
	 * @param wait true if the caller want to wait until the download is done
	 */
	public void downloadDocuments(Document[] doc, String path, boolean wait) {

		if (doc == null ) return;
		if (doc.length == 0 ) return;
 	 	DownloaderThread loaderThread = null;
		UploaderThread uploaderThread = null;
		DocumentNode[] node = new DocumentNode[doc.length];
        	String nodePath=null;

		if(! isRemote) {
		  Vector drawElts = new Vector();
		  for (int i = 0; i < doc.length; i++) {
		     if ( doc[i] != null){
		       // toLowerCase() is called before the null test, so the null check on the next line
		       // never takes effect, and a null extension throws here instead of being skipped.
		       String instance = doc[i].getExtension().toLowerCase();
		       if ( ( instance != null) &&
		   	    ((instance.compareTo("ccd")==0) || (instance.compareTo("cdo")==0) || (instance.compareTo("cdd")==0)) &&
			    (getServerID() != 3)){
		         CommonSupport.sendNonAckMessage(1,cddErrorMsg);
		         return;
		       } 
		     } 
		    if (doc[i] instanceof ViewerDocument) {
			    ViewerDocument d = (ViewerDocument) doc[i];
			    Node[] nodes = (Node[]) d.getNodes();
			    // A single non-null node and several nodes both end up wrapped in a Model2DGroup.
			    // Null entries are skipped, and a document with no nodes, or a lone null node,
			    // adds nothing.
			    if ((nodes.length==1) && (nodes[0] != null)) {
				    final Model2DGroup group = new Model2DGroup();
				    group.setModelFilename(d.getPathName());
				    group.addChild(nodes[0]);
				    // Every Drawing takes its colors, smoothing and sag from the scene before it
				    // is shown, so that all drawings look consistent.
				    if (nodes[0] instanceof Drawing)
				      setInitialValuesToDrawing((Drawing)nodes[0]);
				    drawElts.addElement(new DocumentNode(doc[i], group));
			    }
			    else if (nodes.length > 1) {	
				final Model2DGroup group = new Model2DGroup();
				group.setModelFilename(d.getPathName());
				for (int j = 0; j < nodes.length; j++)
				  if (nodes[j] != null) {
				    group.addChild(nodes[j]);
				    if (nodes[j] instanceof Drawing) 
				      setInitialValuesToDrawing((Drawing)nodes[j]);
				  }
				drawElts.addElement(new DocumentNode(doc[i], group));
			      }
				    }
		   }
		// Prepared viewer documents are all handed to a single loader/uploader pair and the method
		// returns. Any other documents in the same array are then left to a later call.
		if (drawElts.size() > 0) {
				DocumentNode[] newNodes = new DocumentNode[drawElts.size()];
				drawElts.copyInto(newNodes); 
				loaderThread   = new DocumentsLoaderThread(this,  newNodes, path, false);
				uploaderThread = new DocumentsUploaderThread();
				startDownload2D(loaderThread, uploaderThread, wait);
		  return;
		  }
		} 
		
		// This pass is reached in remote mode, or in local mode when no ViewerDocument in the
		// array produced any scene nodes. Entries that match neither branch below still get a
		// DocumentNode in node[] but no task.
		for (int i = 0; i < doc.length; i++) {
		    if(doc[i] != null) {
                        String instance = doc[i].getExtension().toLowerCase();
                        if(  (instance.compareTo("ccd")==0) || 
                             (instance.compareTo("cdo")==0) || 
                             (instance.compareTo("cdd")==0)
                          ){
                                if(getServerID() != 3) {
                                        CommonSupport.sendNonAckMessage(
                                                1,
                                                cddErrorMsg);
                                        return;
                                }
                             }
                     }
			node[i] = new DocumentNode(doc[i]);
			if(isRemote)
			node[i].setRemote();
			
			final Node nodeScene;
      			if (doc[i] instanceof FileDocumentV4           ||
	  		  doc[i] instanceof DeclarativeDocumentV4   ||
	  		  doc[i] instanceof CDMDocument             ||
	  		  doc[i] instanceof OverlayDocument
         		   ) {
      			      if (doc[i] instanceof OverlayDocument) {
      			         if(!isRemote) {
                                  nodeScene = new Drawing();
                                  setInitialValuesToDrawing((Drawing)nodeScene);                          
	                             }
				 else {
                                     nodeScene = new Model2DGroup(isRemote);
			             ((Model2DGroup)nodeScene).setModelFilename(doc[i].getPathName()) ;
                                 }
				 // Overlay documents are marked unaccessible whatever the mode. In local mode
				 // their scene node is a bare Drawing; in remote mode it is a named Model2DGroup.
				 node[i].setUnAccessible();
			      }
			      else {
        			 nodeScene = new Model2DGroup(isRemote); 
			      	 ((Model2DGroup)nodeScene).setModelFilename(doc[i].getPathName()) ;
      			      }
                              node[i].setSceneNode(nodeScene);  			 
				

			DownloaderThread dnldthread = null;
			UploaderThread upldthread = null;
				
			// Remote nodes are fetched through the remote threads, and local ones through CORBA
			// with a V4 uploader. Either way only this one node is queued.
			if (node[i].isRemote()) {
			   DocumentNode[] newNodes = new  DocumentNode[1]; 
			   newNodes[0] = node[i];
			   dnldthread = new RemoteDownloaderThread(this, newNodes, path);
			   upldthread = new RemoteUploaderThread();

			} else {
			   dnldthread = new CORBAMultipleDownloaderThread(this, node[i], path,true);
			   upldthread = new DocumentV4UploaderThread(node[i]);
			}
			startDownload2D(dnldthread, upldthread, wait);
			// Only the first native CATIA or overlay document is scheduled, and the break leaves
			// the loop. Later entries in the array are never visited, not even for the ccd/cdo/cdd
			// check, and startDownload(wait) below still runs once.
			break;
		} else if (doc[i] instanceof ExternalDocument ||
			     (doc[i] instanceof URLDocument)) {
			Drawing driver = new Drawing();
			setInitialValuesToDrawing(driver);

			node[i].setSceneNode(driver);
			nodePath = doc[i].getPathName();
			Trace.println("On traite le document " + i + " : " +
				nodePath + " (" + doc[i].getClass() + ")");

			UploaderThread decoder = null;
			DownloaderThread resource = null;
			if ((doc[i] instanceof LocalFileDocument) || 
					(doc[i] instanceof URLDocument)) {
				try {
					// Local and URL documents are opened in the manager and attached to the 2D
					// layer before the read starts. If the open fails, only this document is
					// skipped; the rest of the batch goes on.
					scene2DManager.open(node[i]);
				} catch (Exception ex) { 
					ex.printStackTrace(); 
					continue;
				}
				this.scene.get2DLayer().addChild(driver);
				if (doc[i] instanceof LocalFileDocument)
					resource = new FileDownloaderThread(nodePath);
				else {
					resource = new URLDownloaderThread(((URLDocument)doc[i]).getURL());
				}
			}
			else {
				resource = new CORBADownloaderThread(this, node[i], path);
			}

			String ext = doc[i].getExtension().toLowerCase();
			// HPGL extensions are decoded by HPGLDecoder; everything else is treated as CGM.
			// Formats converted on the server (dxf, dwg, ccd, cdo, cdd) get a computed bounding
			// box.
			if (ext.equals("hpgl") || ext.equals("hgl") || ext.equals("gl"))
				decoder = new HPGLDecoder(driver);
			else {
			  decoder = new CGMDecoder(driver);
			  if (ext.equals("dxf") || 
			  ext.equals("dwg") || 
			  (ext.equals("ccd")) || 
			  (ext.equals("cdo")) || 
			  (ext.equals("cdd")))  {
			    ((CGMDecoder)decoder).setComputeBoundingBox(true); 
			  }
			}
			addTask(decoder, resource);
		}
		} 
		startDownload(wait);
	Trace.println("end downloadDocuments.");
	}

    private void startDownload2D(DownloaderThread loaderThread, UploaderThread uploaderThread,
	boolean wait) {
      // When either thread is missing, nothing is queued and no download is started.
      if ((uploaderThread != null) && (loaderThread !=null)) {
	Trace.println("adding task");
      	addTask(uploaderThread, loaderThread);
	Trace.println("start download");
      	startDownload(wait);
	Trace.println("ok");
      }
	
   }

	
    private void _loadRemote(DocumentNode local) 
	throws SystemException, Exception {
    	DocumentNode remote = scene2DManager.getRemoteDocumentNode();
	if (remote != null) {
      	  boolean oldState = remote.isHidden();
	  // The remote document node is hidden before the local document opens, and only when it is
	  // currently visible, so an already hidden node is not swapped.
	  if (!oldState) //the remote document node is now hidden
	    scene2DManager.swapHideNode(remote, true);
	}			
	
	scene2DManager.open(local);
	DraftDocument[] embeded = local.getEmbededDrafts();
	if (embeded == null) {
	  Trace.println("no embeded document");
	  return;
	}
			
	DocumentNode mainNode = null;
	// If no embedded draft reports itself as the main draft, index 0 is used. If several do, the
	// last one wins.
	int main = 0;					
	for (int i = 0; i < embeded.length; i++) {
	  if (embeded[i].isMainDraft()) main = i; 
	}		

	for (int i = 0; i < embeded.length; i++) {
	  scene2DManager.open(embeded[i], (i == main),isRemote);
	  DocumentNode node = local.findDocument(embeded[i]);	
	  if (i == main) mainNode = node;
	  if (node != null) {
	    boolean oldState = node.isHidden();
	    // Every visible embedded draft is hidden first. Only the main draft is shown again after
	    // the loop, so exactly one draft remains visible.
	    if (!oldState) scene2DManager.swapHideNode(node,false);
	  }
	  Trace.println(embeded[i]);
	}		
	if (mainNode != null) {
	  //this document node is now shown						
	  scene2DManager.swapShowNode(mainNode, true); 
	}	
    }
	
    private void _loadLocal(DocumentNode local)
      	throws SystemException, Exception  {
	/*
	  A local draft document is reopened instead of being opened again
	*/
	final Document doc = local.getDocument();
	// A local draft is reopened in place rather than opened again, and embedded drafts are not
	// processed in that case.
	if (doc instanceof DraftDocument && !local.isRemote() ) {
	  scene2DManager.reopen(doc);
	  
	  return;
      	}		

	scene2DManager.open(local);
	Trace.println("open done, getting embeded drafts...");
	DraftDocument[] embeded = local.getEmbededDrafts();

	Trace.println("got embeded drafts.");
	if (embeded == null) {
	  Trace.println("no embeded document");
	  return;
	}
			
	DocumentNode mainNode = null;
	int main = 0;					
	for (int i = 0; i < embeded.length; i++) {
	if (embeded[i].isMainDraft()) main = i; 
	}		
	
	// Same main-draft selection as _loadRemote, except that each embedded Drawing also receives
	// the scene's default attributes before the visibility swap.
	for (int i = 0; i < embeded.length; i++) {
	  scene2DManager.open(embeded[i], (i == main),isRemote);
	  DocumentNode node = local.findDocument(embeded[i]);	

	  /***************************************************
	   *  apply default attributes
	   ***************************************************/
	  System.out.println("applying setting to drawing...");
	  Node sceneNode=null;
	  if (node != null) sceneNode=node.getSceneNode();
	  if(sceneNode != null){
	    if (sceneNode instanceof Drawing) {
	   	  setInitialValuesToDrawing((Drawing)sceneNode);
	    }
	  } 
	  if (i == main) mainNode = node;
	  if (node != null) {
	    boolean oldState = node.isHidden();
	    if (!oldState) scene2DManager.swapHideNode(node,false);
	    
	  }
	  Trace.print("loadSourceOnServer() : ");
	  Trace.println(embeded[i]);
	}		
	if (mainNode != null) {
	  //this document node is now shown						
	  scene2DManager.swapShowNode(mainNode, true); 
      }
    }

	/** 
	 * Load the selected file on the server 
	 */
	public void loadSourceOnServer(DocumentNode local)
                throws org.omg.CORBA.SystemException, java.lang.Exception {
		if (local == null) return;
		
		if(isRemote)
		  _loadRemote(local);
		else
	 	  _loadLocal(local);
	  
	}
	
	/**
	 * Print the selected file on the server
	 * @param node the document node
	 * @param printerName the printer name
	 * @param printerDesc the printer description
	 * @param printerType the printer type
	 */
	public void printSource(DocumentNode node, String printerName, String printerDesc, String printerType) {
		Trace.print("printerName= ");
		Trace.println(printerName);
		Trace.print("printerDesc= ");
		Trace.println(printerDesc);
		Trace.print("printerType= ");
		Trace.println(printerType);
		scene2DManager.printDraft(printerName,printerDesc,printerType,node);
	}

	/**
	 * Returns the document manager
	 * @return the document manager
	 */
	public DocumentManager getDocumentManager() {
		// This cast relies on Scene2DManager being a DocumentManager.
		return (DocumentManager) scene2DManager;
	}
	
	/** Get a tree of documents */
	public Document[] getListOfDocuments(){
		if ( scene2DManager == null) return null;
		int TypesToDisplay[];
		int TypesToDisplayCDM[] = {7,  
								   2,
								   5};
		TypesToDisplay  =  TypesToDisplayCDM;							   
		// Only the document types listed above are collected into the returned tree.
		return scene2DManager.getRootNode().getANDArrayTree(TypesToDisplay);
	}
	
	/**
	 * Return the name of the client side cache for the given document
	 * @param doc the document
	 * @return the name of the client side cache for the given document
	 */
	public String getCacheName(Document doc) {
		if (documentLoader == null) return null;
		// No client-side cache name is ever produced; this method always returns null.
		return null;
	}

	/**
	 * Extract into the streamer the 2D data from a CATIA document
	 * @param node the document to be extracted
	 * @return the streamer containing 2D CATIA data
	 */
	public CATStreamer createStreamer(DocumentNode node) throws org.omg.CORBA.SystemException {
		if (node == null) return null;
		final Document doc = node.getDocument();
		if (doc == null) return null;
		
		CATStreamer stream = null;
 		org.omg.CORBA.Object refSceneStreamer = null;
		if (doc instanceof FileDocumentV4           ||
			doc instanceof DeclarativeDocumentV4    ||
			doc instanceof DraftDocument            ||
			doc instanceof OverlayDocument          ||
			doc instanceof CDMDocument ) {
			
			// scene streamer of the CATIA document
			stream = scene2DManager.getSceneStreamer(doc);
			// The streamer's file name decides whether the CGM snapshot is copied to the public
			// directory; a name not ending in "cgm" leaves the node's cache unchanged.
			String inputCGM = CorbaServices.convertCorbaStringToString(stream.streamer.getFileName());
			
			if (inputCGM != null && inputCGM.endsWith("cgm")) {
				// copy the CGM snapshot to the public directory
				String outputCGM = null;
			        // Calls on the shared converter are serialized on the converter object itself.
			        // This assumes connectToServer() has already run; before that the field is
			        // null and entering the synchronized block throws.
			        synchronized(extDocToCGMServer) {	
				  outputCGM = extDocToCGMServer.copyCGMToPubDir(inputCGM,doc.getPathName());
			        }
				node.setCache(outputCGM);
			}
			
			// The loader is unloaded after streaming, and any failure is only printed, so a
			// streamer that was already obtained is still returned.
			try {
				getDocumentLoader().unload();
			} catch (Exception ex) {
				ex.printStackTrace();
	        }
	    } else if (doc instanceof ExternalDocument) {
			final String ext = doc.getExtension().toLowerCase();
			// These formats are streamed directly. Every other external extension goes through
			// server-side conversion to CGM, and the node's cache points at the converted file.
			final boolean r = ext.equals("cgm") || ext.equals("hpgl") ||
			    ext.equals("hgl") || ext.equals("gl") || ext.equals("svg");
			if (r == true) {
				stream = new CATStreamer();
				stream.document = doc;
				stream.filename = doc.getPathName();
				stream.streamer = createStreamer(doc.getPathName());
				node.setCache(CorbaServices.convertCorbaStringToString(stream.streamer.getFileName()));
			}
			// convert external document to CGM
			else synchronized(extDocToCGMServer){

			  refSceneStreamer = extDocToCGMServer.transferScene(doc.getPathName());
			  stream = new CATStreamer();
			  stream.document = doc;
			  stream.filename = doc.getPathName();
			  stream.streamer  = CATStreamerNlsIDLHelper.narrow(refSceneStreamer);
			  node.setCache(CorbaServices.convertCorbaStringToString(stream.streamer.getFileName()));
			}
    	 }
         // The result is null for document types that match neither branch.
         return stream;
	}

	/**
	 * Enables/Disable the wire grid 2D
	 * @param flag if true than enables the wire grid otherwise it will disabled it
	 */
	public void enableWireGrid2D(boolean flag) {
		this.scene.enableWireGrid2D(flag);
	}
	
	/**
	 * Returns the state of the wire grid 2D
	 * @return the state of the wire grid 2D
	 */
	public boolean gridEnabled() {
		// The grid counts as enabled whenever the scene holds a wire grid object.
		return this.scene.getWireGrid2D() != null;
	}
	
	private void setInitialValuesToDrawing(Drawing driver) {

		// These two getter results are discarded; the same values are fetched again on the next
		// lines.
		scene.getDrawingColor();
		scene.getSelectedDrawingColor();
		driver.setDefaultDrawingColor(scene.getDrawingColor());
		driver.setSelectedDrawingColor(scene.getSelectedDrawingColor());
		
		driver.setSmooth(scene.getDrawingAntialiasing());
		driver.setDrawingColorType(scene.getDrawingColorType());
		driver.setSagValue(scene.getSagValue());
	}

}
