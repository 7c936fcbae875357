/*
 * Uploads a user-chosen file and registers it as a Document object in a workspace, then bookmarks
 * the new object there. onCreate runs first: it decodes the workspace ID, sets the frame title and
 * reads settings that decide whether uploads go to a per-user temporary directory or stay in
 * memory. onActivateUpload opens the stream that the upload button writes into, onUpload fills the
 * name field from the source path, and onSubmit builds a one-instance replica, sends it to the
 * workspace web service and bookmarks the returned identifier. baos, temporaryFileName and
 * _cacheActivated are shared across these callbacks, and deleteCache releases them on back, before
 * each new upload and after submit.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.document.PPRDocumentServices;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUploadButton;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovcollaborativeworkspace.exception.BookmarkException;
import com.lanvebex.enovcollaborativeworkspace.internal.BookmarkSecurityService;
import com.lanvebex.enovcollaborativeworkspace.services.BookmarkService;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.Status;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

public class ENOVDocumentCreate
{
	private static CATTrace _trace = CATTrace.getTrace("DocumentCreate");	
	/**
	 * Workspace identifier decoded in onCreate; it is the WID attribute value, the target of the
	 * authorization check and the workspace the new object is bookmarked in.
	 */
	private String WSID ;
	/**
	 * Upload target: a ByteArrayOutputStream when caching is off, a buffered file stream when it
	 * is on; deleteCache resets it to null, which onSubmit reports as no document selected.
	 */
	private OutputStream baos = null ;
	private boolean historyCheck = false ;
	private String Title = "" ;
	
	//CATTextField data members
	public CATDialogFrame _DialogFrame;
	
	public CATFrame _Frame;
	public CATLabel  _ResultLabel;
	public CATTextField _Name;
	public CATUploadButton  _Upload;
	 
	//permet de recuperer le type du fichier determiner par la methode getDocumentExtension de PPRDocument
	private String extensionFile = "";
	
	// Les données servant au cache
	String temporaryFileName = null;
	/**
	 * Set only in onCreate; when true the content is written to temporaryFileName under _rootCache
	 * and passed to the service by path instead of as a blob.
	 */
	boolean _cacheActivated = false;
	/**
	 * After onCreate it ends with a separator and points at a per-user subfolder, e.g. "/tmp/up"
	 * becomes "/tmp/up/" and then "/tmp/up/42/" for user 42.
	 */
	String _rootCache = "";
	
	/**
	 * Releases any uploaded content before popping this dialog off the document manager's stack.
	 */
	public void onBack(CATDialog dialogAgent,
			CATNotification info, Object value) {
		
		// On supprime la ressource potentielle
		deleteCache();
		
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialogAgent);
		dm.unstack();
	}    
	
	
	/**
	 * Discards any earlier upload first, so each activation starts with a fresh stream and, in
	 * cache mode, a fresh file.
	 */
	public void onActivateUpload(CATDialog dialogAgent,
			CATNotification info, Object value) {
		
		_trace.println("onActivateUpload method");
		
		// On supprime la ressource potentielle
		deleteCache();
		
		// On signale à l'upload où stocker le document
		// On récupère le StringBuffer dans le cas non géré par le cache
		try {
			if (_cacheActivated){
				String fileSeparator = System.getProperty("file.separator");
				// A generated GUID as the file name gives every activation its own file inside the
				// user's cache folder.
				temporaryFileName =  _rootCache+GUIDGenerator.generate();
				baos = new BufferedOutputStream(new FileOutputStream(new File(temporaryFileName)), 4096);
				
			}
			else baos = new ByteArrayOutputStream ();
			
			// The upload button writes the received bytes into this stream, so it has to be set
			// before the transfer starts.
			_Upload.setTargetStream(baos);
			
			// Cleared so a name left over from a previous upload cannot be submitted with new
			// content.
			_Name.setText("");
			
		} catch (IOException e) {

			// If the file cannot be opened, baos stays null because deleteCache already cleared
			// it, and a later submit shows the no-document error.
			e.printStackTrace();
		}
	}
	
	
	public void onUpload(CATDialog dialogAgent,
			CATNotification info, Object value) {
		
			String s = _Upload.getSource();
			
			if (s != null && !s.equals("")) {
														
					// In memory mode an empty buffer means nothing arrived, so an error box is
					// shown and the name is left empty; in cache mode the file size is not
					// checked.
					if (!_cacheActivated && ((ByteArrayOutputStream) baos).size() <= 0){
						CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialogAgent);
						CATPPRWidgetError error = new CATPPRWidgetError("DocumentCreate", "no_found_document");
						
						if (documentManager != null) 	documentManager.errorBox(error, "DocumentCreate",2);
						
						return;
					}
					
					// determination du nom du document sans le chemin d'acces
					StringTokenizer st = new StringTokenizer(s, "\\");
					// Splitting on backslashes and skipping all but the last token leaves the last
					// path segment, e.g. "C:\docs\plan.v1.pdf" gives "plan.v1.pdf"; a source
					// without backslashes is kept whole.
					int nbToken = st.countTokens();
					
					for (int i = 0; i < nbToken - 1; i++) {
						st.nextToken();
					}
					String nomFichier = st.nextToken();
					int ind = s.indexOf(nomFichier);
					
					if (ind != -1) {
						nomFichier = s.substring(ind);
						extensionFile = PPRDocumentServices.getDocumentExtension(nomFichier);
						
						// remove the extension when displayed in the TextField
						if (extensionFile != null && extensionFile.length() > 0) {
							// Cuts the extension and the character before it: for "plan.v1.pdf"
							// with extension "pdf", pos is 8 and the name becomes "plan.v1"; pos 0
							// leaves a name that is only the extension unchanged.
							int pos = nomFichier.lastIndexOf(extensionFile);
							if (pos > 0) nomFichier = nomFichier.substring(0,pos-1);
						}
						_Name.setText(nomFichier);
					}
			}
	}
	
	
	
	/** 
	 * Callback to create document
	 * @param dialogAgent
	 * @param info
	 * @param value
	 */
	public void onSubmit(CATDialog dialogAgent, CATNotification info, Object value) {
		
		// on cree la linkenslette
		
		
		if (!_Name.getText().equals("") && baos != null) {
			
			// Reached only with a non-empty name and an open stream; an empty name with a stream
			// present does nothing.
			try {
				
				// on verifie les droits
				if (BookmarkSecurityService.isAuthorizedToCreateBookmark(dialogAgent.getSession(),
															         PortalUID.getPortalUID(WSID))) {
				
				String ID = GUIDGenerator.generate();
				
				// Web service name and session token both come from the "Workspace" adapter
				// registration of this session.
				WSRegisterManager wsrm = WSRegisterManager.getRegisterManager(dialogAgent.getSession());
				String wsServiceName = wsrm.getWebServiceForAdapter("Workspace");	
				SessionToken token = wsrm.getSessionToken("Workspace");
				
				/*
				 * On prepare le replica avec les valeurs
				 */
				
				Replica replica = new Replica("Document");
				
				
				// The replica carries one Document class whose attributes are declared first; a
				// single instance is then filled with values.
				ClassDef docurlClass = replica.createClassDef("Document");
				docurlClass.getAttributes();
				// on fixe les attributs (key) a copier ********
				
				// AttributeDef
				AttributeDef nameAtt = new AttributeDef("DNAME",AttributeType.String);
				docurlClass.getAttributes().add(nameAtt);
				
				AttributeDef ownerAtt = new AttributeDef("DOWNER",AttributeType.String);
				docurlClass.getAttributes().add(ownerAtt);
				
				AttributeDef mimeTypeAtt = new AttributeDef("DMIMETYPE",AttributeType.String);
				docurlClass.getAttributes().add(mimeTypeAtt);
				
				AttributeDef widAtt = new AttributeDef("WID",AttributeType.String);
				docurlClass.getAttributes().add(widAtt);
				
				AttributeDef blobAtt = new AttributeDef("DBLOB",AttributeType.Binary);
				docurlClass.getAttributes().add(blobAtt);
				
				AttributeDef checkAtt = new AttributeDef("DCHECK",AttributeType.String);
				docurlClass.getAttributes().add(checkAtt);
				
				AttributeDef folderTypeAtt = new AttributeDef("FOLDERTYPE",AttributeType.String);
				docurlClass.getAttributes().add(folderTypeAtt);
				
				AttributeDef filePathAtt = new AttributeDef("FILEPATH",AttributeType.String);
				docurlClass.getAttributes().add(filePathAtt);
				// fin AttributeDef
				
				// Instance
				Instance docurlAIns = docurlClass.createInstance();
				
				// on remplit les valeurs des attributs
				// Nom
				String docName = _Name.getText();
				// Owner 
				
				
				String userID = "" + _Frame.getSession().getUserID();
				
				docurlAIns.setValue(nameAtt, docName);
				docurlAIns.setValue(ownerAtt, userID);
				docurlAIns.setValue(mimeTypeAtt, extensionFile);
				// WID
				docurlAIns.setValue(widAtt, WSID);
				//Check
				String checkStatusValue = " ";
				docurlAIns.setValue(checkAtt, checkStatusValue);
				
				
				// In memory mode the whole content goes into DBLOB; in cache mode only the
				// temporary file's path goes into FILEPATH and DBLOB is left unset.
				if (!_cacheActivated) 
					// Blob
					docurlAIns.setValue(blobAtt, ((ByteArrayOutputStream) baos).toByteArray());
				else {
					docurlAIns.setValue(filePathAtt,temporaryFileName);
				}
				// FOLDERTYPE is set only when there is no current node or its ID starts with
				// "root"; otherwise the attribute stays unset.
				PortalUID setAsCurrent = (PortalUID) dialogAgent.getSession().getProperty("SetAsCurrentNode");
				if( setAsCurrent == null || setAsCurrent.getID().startsWith("root")){
					// FolderType 
					docurlAIns.setValue(folderTypeAtt, "mynetwork");
				}
				
				/*
				 * On cree la linkedlett
				 */
				IdentifierArrayHolder linkedLett = new IdentifierArrayHolder();
				Status creationStatus = null;
				PortalUID linkedPortalUID = null;
				
				try {
				IPPRGenericServices2 docurlAdapter = (IPPRGenericServices2) CATServiceManager.getInstance().findService(wsServiceName);
				// createObjects fills linkedLett with the identifiers of the created objects.
				creationStatus = docurlAdapter.createObjects(token, replica, linkedLett);
				
				// on traite le status de creation
				String createStatus = null;
				if(creationStatus != null){
					createStatus = creationStatus.getStatus();
				}
				
				// A status containing "failed" in any letter case is shown as an error; any other
				// status, including none, counts as success and the first returned identifier
				// becomes the object to bookmark.
				if (createStatus != null && createStatus.toLowerCase().indexOf("failed") != (-1)) {
					_trace.println("createTemporaryCtxtWS error =" + createStatus);		  
					CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialogAgent);
					CATError error = new CATError("FavoritesDocumentCreate", createStatus);
					documentManager.errorBox(error, "ENOVDocumentCreate", 2);
				} else {
					Identifier[] linkedIds = linkedLett.getValue();
					if (linkedIds != null && linkedIds.length > 0) {					
						linkedPortalUID = PortalUID.getPortalUID(new String (linkedIds[0].getIdentifier()));
					}
				}
				
				} catch (CATServiceException serviceEx) {					
					// After a service exception linkedPortalUID stays null, so no bookmark is
					// made.
					CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialogAgent);
					CATError error = new CATError("FavoritesDocumentCreate",serviceEx.getMessage());
					documentManager.errorBox(error, "ENOVDocumentCreate", 2);
					if (_trace.isActivated()) _trace.printStackTrace(serviceEx);
				}
				
				if (linkedPortalUID != null) {								
					// on peut partir ajouter a la bookmark				
					PortalUID uids[] = new PortalUID[1];
					uids[0] = linkedPortalUID;
					BookmarkService.bookmarkElement(dialogAgent.getSession(), 
							PortalUID.getPortalUID(WSID), 
							uids);
				}
				}
			
				// On supprime la ressource potentielle
				deleteCache();
				
				
				// The temporary file is deleted only after createObjects returns because FILEPATH
				// points to it; the dialog then closes on every path through the authorization
				// check, including refusal.
				CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialogAgent);
				dm.unstack();
								
			} catch (BookmarkException bookEx) {
				// on supprime la ressource potentielle
				deleteCache();
				
				// Thrown by the authorization check or by bookmarkElement; the content is released
				// but the dialog stays open.
				CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialogAgent);
				documentManager.errorBox(bookEx, "ENOVDocumentCreate", 2);
			} 
		} else if (baos == null) {
			CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialogAgent);
			CATPPRWidgetError error = new CATPPRWidgetError("DocumentCreate", "no_document_selected");
			
			if (documentManager != null) documentManager.errorBox(error, "DocumentCreate", 2);			
		}
	} // end onSubmit
	
	
	/** 
	 * callback method having in charge of the dialog box creation
	 * @param dialogAgent
	 * @param info
	 * @param data
	 */
	
	public void onCreate(CATDialog dialogAgent, CATNotification info, Object data) {
		_trace.println("onCreate Method");
		// The dialog's document holds the workspace ID in binary-encoded form.
		WSID = new String (CATUtilities.decodeBinary(CATDocumentManager.getDocument(dialogAgent)) );
			
		// A missing workspace name selects the home title; otherwise the name is appended to the
		// NLS title.
		Title = (String)PPRAccessFactory.getAccess(dialogAgent.getSession()).getAllFromWorkspace(WSID).get("RichAtt:Workspace_Name");
		if(Title == null){
			_DialogFrame.setTitle(_DialogFrame.getNLS("TitleHome",""));
		}
		else{
			_DialogFrame.setTitle(_DialogFrame.getNLS("Title", "")+Title);	
		}
	
		_ResultLabel.setTitle("");
		// Il faut aller voir si le Cache est à ON - 2 infos necessaires (Activation + Chemin d'écriture)
		// préparer le flux en fonction du cache 
		try {
			// Cache settings are read in an environment named after the session's one, with its
			// CATUserSettingPath key set before the CATSetting is built.
			String environment = dialogAgent.getSession().getEnv().getName();
			CATEnvironment env = new CATEnvironment(environment);
			
			// positionnement de la clé UserSettingPath
			env.setValue("CATUserSettingPath","Administrator");
			CATSetting _setting = new CATSetting(env,true);
			
			// Caching needs both the flag and a non-empty directory; an empty directory turns it
			// back off.
			_cacheActivated = _setting.getBoolean("WorkspaceDBConfig",	"UploadCacheTmp",false);
			
			if (_cacheActivated){
				_rootCache = _setting.getString("WorkspaceDBConfig","UploadCacheDir","");
				if (_rootCache.length()==0) _cacheActivated = false;
				else {
					String fileSeparator = System.getProperty("file.separator");
					// A separator is appended only when the path does not already end with a slash
					// or backslash.
					if (!(_rootCache.endsWith("/") || _rootCache.endsWith("\\"))) _rootCache += fileSeparator;
					
					try {
						// Each user gets a subfolder named by user ID; on SecurityException
						// _rootCache stays the shared directory with its trailing separator.
						String rootUser = _rootCache +"";
						rootUser += dialogAgent.getSession().getUserID();
						File rootUserFile = new File(rootUser);
						if (!rootUserFile.exists()) rootUserFile.mkdir();
						_rootCache = rootUser+fileSeparator;
					}
					catch (SecurityException exc){
						System.err.println("Impossible to create Temporary file User["+dialogAgent.getSession().getUserID()+"]");
					}
				}
				if (_trace.isActivated())
					_trace.println("_rootCache used "+_rootCache);
				
			}
		}
		catch (Exception e) {			
			// Any failure here leaves whatever the settings set so far, with caching off unless
			// the flag was already read as true.
			e.printStackTrace();
		}
	}
	
	/**
	 * Supprime ou ferme la ressource externe
	 *
	 */
	private void deleteCache(){
		// On supprime la ressource potentielle
		if (baos != null) { 
			try{
				// Closing flushes the buffered file stream before the file is deleted; close
				// errors are ignored.
				baos.close();
				baos = null;
			}
			catch(Exception closeException){}
			
		}
		// Cleared even when close failed, so later callbacks never reuse a stream.
		baos = null;
		// on supprime si besoin le fichier et on remet tout à zero (props)
		if (_cacheActivated && temporaryFileName!= null){
			// Only cache mode owns a file on disk; a failed delete just prints a warning and the
			// name is still forgotten.
			boolean result = new File(temporaryFileName).delete();
			if(!result)	System.err.println("Warning Impossible to delete the temporary file");
			temporaryFileName = null;
		}
	}
	
	
}
