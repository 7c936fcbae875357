package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.BrokenLinksDataManager;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.licensing.awt.LicensingDialog;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.text.MessageFormat;

public abstract class CatiaV5DownloaderThread extends DownloaderThread{
	
	/** permet de savoir si l'outputStream a ete ferme */
	protected boolean outputStreamClosed = false;
	/** le model concerne */
	protected CatiaV5Model model = null;
	/** le catletModel concerne */
	protected CommonModel catletModel = null; 
	
	protected ICATlet catlet;
	
	/** nom du server V5 */
	protected String serverName = null;
	/** nom source de l objet V5 a telecharger */
	protected String sourceName = null; 
	/** nom destination de l objet V5 telecharge dans le dossier temporaire */
	protected String destinationName = null;
	
	/**
	 * Shared by every instance of this class and its subclasses.
	 */
	private static Trace trace = Trace.getInstance("2D Viewer");	
	
	/** Messages de temoins d'avance du telechargement */
	protected static String connectMessage = null;
	protected static String connectErrorMessage = null;
	protected static String loadingMessage = null;
	protected static String loadErrorMessage = null;
	private static String waitingForEndMessage = null;	
	
	/**
	 * Static, so the message strings are fetched once, by the first instance built, and reused by
	 * later ones in the same language.
	 */
	private static boolean initStaticStrings = true;
	
	/**
	 * The model must be non-null: the constructor reads its CATlet model and server host at once.
	 */
	public CatiaV5DownloaderThread(CatiaV5Model m){
		super();
		model = m;
		catletModel = model.getCATletModel();
		serverName = model.getServerHost();
		if(initStaticStrings){
			connectMessage = ToolsLanguage.getMessagesString("ConnectMessage");
			connectErrorMessage = ToolsLanguage.getMessagesString("ConnectErrorMessage");
			loadingMessage = ViewerLanguage.getMessagesString("Loading_Progress");
			loadErrorMessage = ToolsLanguage.getMessagesString("LoadErrorMessage");	
			waitingForEndMessage = ViewerLanguage.getMessagesString("Wait_End");
			
			initStaticStrings = false;
		}
	}	
	
	
	/** demarre le telechargement par le start du thread 'run'            */ 
	public void start(ProgressPipedOutputStream outputStream){
	   	// With a null stream the thread is never started, so run() and endDownload() never
	   	// execute.
	   	if (outputStream == null) 
	   		return; 
	   	this.outputStream = outputStream; 
	   	// destinationName and sourceName are pushed here because setDestination/setSource may have
	   	// been called before any stream existed.
	   	this.outputStream.setDestination(destinationName); 
	   	this.outputStream.setSource(sourceName); 
		start(); 
	}
	
	
	/** execute le telechargement puis le termine */ 
	public void run(){
		CommonSupport.showWaitingCursor();			
		outputStream.setMessage(waitingForEndMessage);
		// The two steps are wrapped separately so that endDownload still closes the stream when
		// processDownload throws, and the waiting cursor is always hidden.
		try{
		processDownload();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		endDownload(); 
		}catch(Exception e){
			e.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
   }
   
   /**
    * Cette methode est surchargee par les sous classes,
    * elle contient le process de telechargement du fichier.
   */
   protected abstract boolean processDownload();
   
   
   /**
    * permet d'etablir une connection avec le server
   */
	public boolean checkConnection(){
		Object arguments[] = new Object[1];
		arguments[0] = serverName;
		// connectMessage is a MessageFormat pattern whose {0} is the server name.
		outputStream.setMessage(MessageFormat.format(connectMessage,arguments));
		boolean isConnected = false;
		try{
			isConnected = model.checkConnection();
		} catch(ServerConnectionException ex){
			trace.println("Failed to connect to V5 server: "+ex.getMessage());
			// A nonzero failure reason is handled as a licence failure: the cursor is hidden, the
			// licensing dialog is shown and the download is stopped. isConnected stays false, so
			// the connect error below is still sent.
			if (ex.getFailureReason()!=0){
				// traitement du dialog de la license
				CommonSupport.hideWaitingCursor();
				LicensingDialog dialog = new LicensingDialog();           
				dialog.setVisible(true);
				dialog.setCATlet(catlet);
				CommonSupport.sendNonAckMessage(1,BaseLanguage.getMessagesString("LicenseError"));
				catletModel.stopDownload();
			}
		} catch(Exception e){
			e.printStackTrace();
			Object args[] = new Object[1];
			args[0] = serverName;
			outputStream.error(MessageFormat.format(connectErrorMessage,args));
			return false;
		}
		if (!isConnected){
			Object args[] = new Object[1];
			args[0] = serverName;
			outputStream.error(MessageFormat.format(connectErrorMessage,args));
		} else 
			outputStream.setMessage("");
		return isConnected;
	}
	
	
  	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  	//////////////    fin d une operation de telechargement    //////////////////////////////////////////////////////
  	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  	/**
  	* Cette methode est appelee quand le telechargement est arrete / annule ou termine
  	*/
	public synchronized void endDownload(){
		if(!outputStreamClosed){
			outputStreamClosed = true;
			try{
	    		outputStream.close(); 
	    	} catch (Exception e){
	    		e.printStackTrace();
	    	}  
		}
	}

	
	
	// load le docV5 sur le catiaV5Server pour preparer l'extraction de donnees 
	protected  boolean loadSourceOnServer(CatiaV5DocumentNode docNode) {
		outputStream.setMessage(loadingMessage);		
		trace.println("loadSourceOnServer...");
		try {
			trace.println("loadSourceOnServer...model="+model);
			int status = model.openDocument(docNode);
			// openDocument status: 0 means success and the node is added under the document root;
			// 1 is the classic failure and is reported to the user; any other value returns false
			// without a message.
			if (status == 0) {
				trace.println("loadSourceOnServer... model.openDoc done true");
		 		DocumentManager manager = catletModel.getDocumentManager();
		 		manager.getRootNode().addChild(docNode);
		 		manager.refreshListeners(false);
				BrokenLinksDataManager.setPartNameInfo(CommonSupport.getCurrentCATletName(), docNode); 
		 		return true;
			} 
			else {
				trace.println("loadSourceOnServer...open doc return "+status);
				if (status == 1) { // classic failure
					// loadErrorMessage takes {0} = source name and {1} = server name.
					Object[] arguments = new Object[2];
					arguments[0] = sourceName;
					arguments[1] = serverName;					
					CommonSupport.sendNonAckMessage(0,MessageFormat.format(loadErrorMessage,arguments));	
				}
				return false;
			}
		} catch(Exception e) {
			Object[] arguments = new Object[2];
			arguments[0] = sourceName;
			arguments[1] = serverName;
			CommonSupport.sendNonAckMessage(0,MessageFormat.format(loadErrorMessage,arguments));
			e.printStackTrace();
			return false;
		}
	}
	
	/** specifie le nom du fichier a telecharger dans le dossier temporaire */
	public void setDestination(String destination){
		destinationName = destination;
		if (outputStream != null)
		   	outputStream.setDestination(destinationName); 
	}
	
	/** specifie le nom du fichier du server V5 a telecharger */
	public void setSource(String source){
		sourceName = source;
		if (outputStream != null)
		   	outputStream.setSource(sourceName);
	}


	/** specifie le catlet */
	public void setCATlet(ICATlet c){
		catlet = c;
		if(catlet == null) System.out.println("le pb est chez abc...");		
	}
	
	
}
