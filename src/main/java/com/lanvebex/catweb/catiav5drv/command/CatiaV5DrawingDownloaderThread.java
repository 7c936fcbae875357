package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5SheetDocument;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Local2DModel;
import com.lanvebex.catweb.catiav5drv.util.CatiaV5Language;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
* This class describe the downloader thread class.
* It allows you to perform an loading by using a thread. 
*/
public class CatiaV5DrawingDownloaderThread extends CatiaV5DownloaderThread {
	
	// Messages d'information donnees pendant l'avance du telechargement
	private static String downloadErrorMessage = null;
	
	/**
	 * Hides the parent's flag of the same name, so this class's message is loaded on its own first
	 * construction.
	 */
	private static boolean initStaticStrings = true;
	private static Trace trace = Trace.getInstance("2D Viewer");
	
	private CatiaV5Local2DModel local2DModel = null;
	private CatiaV5DrawingDocument drawingDocument = null;
	private String catletName = null;
	private Vector portalListeners;
	private boolean processDownloadOK = false;
	
	/**
	* Constructor
	*/
	public CatiaV5DrawingDownloaderThread(CatiaV5Local2DModel model, CatiaV5DrawingDocument  drawingDocument, String source,String destination, String catletName) {
		super(model);
		local2DModel = model;
		this.drawingDocument = drawingDocument;
		this.catletName = catletName;
		// Called before start(), when outputStream is still null, so this only stores the names.
		setDestination(destination);
		setSource(source);
		portalListeners = new Vector();
		if (initStaticStrings){
			downloadErrorMessage = ToolsLanguage.getMessagesString("DownloadErrorMessage");
			initStaticStrings = false;
		}
		try {
			String listenerMethods[] = { "portalURLSelected" };
			// Declares this thread as a publisher of PortalURL events through
			// add/removePortalURLListener, so Hookup can wire listeners to it. The publisher is
			// removed in cleanup().
			EventSetDescriptor edesc = new EventSetDescriptor(	this.getClass(),
															"PortalURL",
															PortalURLListener.class,
															listenerMethods,
															"addPortalURLListener",
															"removePortalURLListener");
			edesc.setDisplayName("CatiaV5DrawingDownloaderThread sender");
			Hookup.addPublisher(this,edesc); 
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}
	
	// ouvre le drawing sur le server V5 et construit un noeud par feuille
	protected boolean processDownload(){
		trace.println("CatiaV5DrawingDownloaderThread.processDownload");
		boolean result = false;
		trace.println("processDownload");
		if (checkConnection()){
			trace.println("processDownload loadsourceonserver...");
			outputStream.setMessage(loadingMessage);
			// Order matters: connection, then open, then drawing info. Each failure sends its own
			// message and leaves result false.
			if(local2DModel.openDocument(drawingDocument)){
				
			  		// info recuperes : nombre de feuilles + geometries
			  	result = local2DModel.getDrawingInfo(drawingDocument);
			  	if (result == true) {
			  		//Construction du SceneModel2DNode pour la vue : il contient un node par feuille
			  		DocumentNode drawAsDocNode = new DocumentNode(drawingDocument);
			  		Model2DGroup group = new Model2DGroup();
			  		drawAsDocNode.setSceneNode(group);
			  		for(int i=0; i<drawingDocument.getNumberOfSheets(); i++) {
			  			CatiaV5SheetDocument doc = (CatiaV5SheetDocument)drawingDocument.getSheet(i);
						DocumentNode docNode = new DocumentNode(doc);
						docNode.setUnAccessible(); //we will be able to expand the node even with no children
						docNode.hide(); //by default, hide the sheet node
						docNode.setSceneNode(new Drawing());
						// Every sheet node is inaccessible and hidden; all but the master sheet
						// are also marked remote.
						if (i != drawingDocument.getMasterSheetIndex()) {
							//only the Master Sheet has a local node that will be "really" accessible
							//( i.e. with children : bounding rect and cache)
							//other sheets node are petitioned in remote
							docNode.setRemote();
						}
						drawAsDocNode.addChild(docNode);
			  		}
			  		DocumentManager manager = local2DModel.getCATletModel().getDocumentManager();
			  		manager.getRootNode().addChild(drawAsDocNode);
			  		manager.refreshListeners(false);
			  	} else {
			  		//On fait retourner un message d'erreur au Part
			  		CommonSupport.sendNonAckMessage(1,MessageFormat.format(CatiaV5Language.getMessageString("DrawingInfoError"),(Object[])null));
			  		System.err.println("CatiaV5DrawingDownloaderThread : Unable to get drawing info !");
			  	}
			} else { //open document failed => wrong file name
				//On fait retourner un message d'erreur au Part
				CommonSupport.sendNonAckMessage(1,MessageFormat.format(CatiaV5Language.getMessageString("fileRenamedOrRemoved"),(Object[])null));
				System.err.println("CatiaV5DrawingDownloaderThread : Unable to open drawing");
			}
		} else { // connection failed
			//On fait retourner un message d'erreur au Part
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(CatiaV5Language.getMessageString("ServerConnectFailed"),(Object[])null));
			System.err.println("CatiaV5DrawingDownloaderThread : Unable to connect to V5 server");
		}
		// Stored so that endDownload, which run() calls after this returns, only sends the URL
		// when the download succeeded.
		processDownloadOK = result;
		return result;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  	//////////////    fin d une operation de telechargement    //////////////////////////////////////////////////////
  	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  	
  	/**
  	* Cette methode est appelee quand le telechargement est arrete / annule ou termine
  	*/
  	public void endDownload(){
		// The stream is closed first, then the URL event is fired, and cleanup() runs last
		// whatever the outcome. This thread cannot be reused after that.
		super.endDownload();
		if (processDownloadOK) {
			PortalURL[] portalURL = new PortalURL[1];
			// ici on envoie au catia part l'url pour ouvrir la feuille maitre...
			try {
				PortalURL basicURL = new PortalURL(drawingDocument.getPortalURLString());
				String[] argList = basicURL.getArgumentList();
				Hashtable arguments = new Hashtable();
				for (int i=0; i<argList.length; i++){
					// Only InstanceName is URL-encoded; other arguments are copied as they are.
					if (argList[i].equals("InstanceName"))
						//le nom de l'instance est contenu dans le token InstanceName, il faut encoder le nom
						//qui peut contenir des caracteres speciaux
						//on utilise la methode encode de URLEncoder pour ca
						arguments.put(argList[i],URLEncoder.encode(catletName));
					else	//pour les autres tokens, on les copie tels quels
						arguments.put(argList[i], basicURL.getValueOfArgument(argList[i]));
					// These two puts sit inside the loop, so they are repeated for each argument.
					// With an empty argument list they are never added.
					arguments.put("Sheet",Integer.toString(drawingDocument.getMasterSheetIndex()));
					// Only the low byte of the first UUID element is sent, as 0 to 255. For
					// example -1 gives "255".
					arguments.put("Document2DSessionUID",Integer.toString(drawingDocument.getUUID()[0] & 0xff));
				}
				//on verifie qu'on a bien le InstanceName
				//sinon on l'ajoute
				if (! arguments.containsKey("InstanceName"))
					arguments.put("InstanceName", URLEncoder.encode(catletName));
				portalURL[0] = new PortalURL(	basicURL.getProtocol(),basicURL.getHost(),basicURL.getPort(),basicURL.getDataOrigin(),
												basicURL.getDataExtension(),basicURL.getUsername(),basicURL.getPassword(),arguments);				
				
				firePortalURLEvent(new PortalURLEvent(this,portalURL,0));
			} catch (java.net.MalformedURLException e) {
				System.err.println("This url is not valid !!! : "+drawingDocument.getPortalURLString()+"&Sheet="+drawingDocument.getMasterSheetIndex());
			}
		}

		cleanup();
	}
  	
	public void cleanup(){
		// After this, addPortalURLListener and firePortalURLEvent would fail on the null list, so
		// cleanup must stay last.
		Hookup.removePublisher(this);
		local2DModel = null;
		drawingDocument = null;
   		catletName = null;
   		portalListeners.removeAllElements();
		portalListeners = null;		
	}
	
	public void addPortalURLListener(PortalURLListener l){
		portalListeners.addElement(l);
	}
	
	public void removePortalURLListener(PortalURLListener l){
		portalListeners.removeElement(l);
	}
	
	private void firePortalURLEvent(PortalURLEvent event){
		Vector targets;
		synchronized(this){
			// A copy is taken under lock so listeners can be added or removed while the event is
			// being delivered.
			targets = (Vector) portalListeners.clone();
		}	  
		for(int i=0; i<targets.size(); i++){
			PortalURLListener target = (PortalURLListener) targets.elementAt(i);
			target.portalURLSelected(event);
		}
	}



}
