package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.command.LCABaseCommand;
import com.lanvebex.pprnblcabase.utils.ENOVDispMessage;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.pprnblcabase.utils.MessageStack;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * La class <b>LCABaseController</b> est la classe de base du lca pour le DialogController.
 * Elle raméne les services de base utilisés par les différents classes du DialogController.
 */
public class LCABaseController {
    
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCABaseController";
	protected String _className;
	/**
	 * Le dialogue en cours du controleur qui herite(dérive) de cette classe.
	 */
    protected CATDialog		_dialog; 
    /**
	 * La cession en cours lors de l'appel du dialogue.
	 */
	protected CATSession		_session;
	/**
	 * Le document associé au dialogue.
	 */
	protected String		_document;
	/**
	 * La table de hachage des paramètres du document en cours.
	 */
	protected Hashtable		_parmTable;
        
	private String _widgetid = null;
    
	public String getWidgetID()
	{
		// The ID is computed once and cached. If it is asked for before init, a random UUID is
		// used, and it stays fixed even after the dialog becomes known.
		if (_widgetid == null) {
			if (_dialog == null) {
				// dialog not known yet: use a generated identifier
				CATUUID uid = new CATUUID();
				_widgetid = EncodeDecodeString.encode(uid.toString());
			} else {
				_widgetid = EncodeDecodeString.encode(_dialog.getPath());
			}
		}

		return _widgetid;
	}
    
	public LCABaseController() 
	{
		// simple class name, without the package
		String n = getClass().getName();
		// For "a.b.CmdConfirmController" this gives "CmdConfirmController". A name with no package
		// is kept whole, because lastIndexOf returns -1.
		_className = n.substring (n.lastIndexOf('.') + 1);	
	}
    
	/**
	 * Initialisation de la gestion du dialogue. Récupération du dialogue courant, de la session, des parametres.
	 * Methode appelé par le montage du dialogue et le changement de l'objet du dialogue.
	 * @param iSrcDlg : Le dialogue courant.
	 * @param iNotif : La notification du changement de l'objet du dialogue.
	 * @param iUsrData : Les données utilisateurs.
	 */
	protected void init(CATDialog  iSrcDlg,  CATNotification  iNotif, Object  iUsrData)
	{	
		WSTrace	metTrace	= WSTraceMgr.startMethod(TRACE_NAME, "LCABaseController::init");
		try
		{
			_dialog = iSrcDlg;
			// iSrcDlg must not be null, since it is dereferenced here and just below.
			metTrace.println("_dialog.getName() = '" + _dialog.getName() + "' type = " + _dialog.getClass().getName());
            
			_session = iSrcDlg.getSession();
            
			_document = CATDocumentManager.getDocument (iSrcDlg);
			// A null document is stored as "", so later equals and startsWith calls need no null
			// check.
			if (_document == null)
				_document = "";
			metTrace.println("_document = " + _document);
			
			// A table already given through setParameters is kept, and the document is parsed only
			// when there is none.
			if (_parmTable == null)
				parseDocument ();
            
			if (iSrcDlg instanceof CATDialogBox)
				LCAJDialogUtils.setDialogDefaultButton ((CATDialogBox)iSrcDlg,iSrcDlg);            
		} 
		finally
		{
			metTrace.endMethod();
		}
	}
	/**
	 * ReInit de la gestion du dialogue. Récupération du dialogue courant, de la session, des parametres.
	 * Methode appelé par le montage du dialogue et le changement de l'objet du dialogue.
	 */
	protected void reinitOnDocChg ()
	{	
		WSTrace metTrace = WSTraceMgr.startMethod (TRACE_NAME, "LCABaseController::reinitOnDocChg");
		try
		{
			String doc = CATDocumentManager.getDocument (_dialog);
			if (doc == null)
				doc = "";

			 // The parameter table is parsed again only when the document really changed, so
			 // repeated notifications for the same object keep it.
			 if (_document == null || !_document.equals(doc))
			 {
				_document = doc;
				metTrace.println("_document = " + _document);
				parseDocument ();
			 }
		} 
		finally
		{
			metTrace.endMethod();
		}
	}   
	/**
	 * Parse le document associé au dialogue. on construit la table de parametres pour y accéder ultérieurement.
	 */
	protected void parseDocument ()
	{
		_parmTable = LCAJDialogUtils.parseDocument (_dialog, _document, _parmTable);
		// When the document is only a command object reference (two parameters), the prefix is cut
		// so _document holds just the ID. For example, "LCACommandObject;UUID=abc" becomes "abc".
		if (_parmTable != null && _parmTable.size() == 2 && _document != null && _document.startsWith ("LCACommandObject;UUID="))
			_document = _document.substring ("LCACommandObject;UUID=".length());
	}
	/**
	 * Methode de récupération du parametre correspondant a la clé donnée.
	 * @param iParmKey : la clé.
	 * @return : l'objet correspondant.
	 */
	protected Object getParameter (String iParmKey)
	{
		Object retObj = null;
		if (iParmKey != null && _parmTable != null)
			retObj = _parmTable.get (iParmKey);
		return retObj;
	}
	/** 
	 * Positionne les paramètres passés en argument au contrôleur.
	 * @param i_oParms les paramètres à positionner
	 */
	public void setParameters(Hashtable i_oParms) {
		// The first call keeps the caller's table itself, so later puts also change that table.
		// Later calls merge the new entries, and incoming values replace existing ones with the
		// same key.
		if (_parmTable == null) {
			_parmTable = i_oParms;
		} else if (i_oParms != null) {
			Enumeration e = null;
			for (e=i_oParms.keys();e!=null && e.hasMoreElements();) {
				Object oKey = e.nextElement();
				_parmTable.put(oKey, i_oParms.get(oKey));
			}
		}
	}
	/**
	 * Methode de récupération du parametre correspondant a la clé donnée. Une valeur par défaut est positionnée si il n'existe pas dans la table de hashage des parametres.
	 * @param iParmKey : la clé
	 * @param iDefaultValue : la valeur par défaut.
	 */
	protected Object getParameter (String iParmKey, String iDefaultValue)
	{
		Object retObj = null;
		if (iParmKey != null && _parmTable != null)
			retObj = _parmTable.get (iParmKey);
		// The default is returned for a missing key or a missing table. Hashtable cannot hold null
		// values, so a stored entry is never replaced.
		if( retObj == null )
			retObj = iDefaultValue; 
		return retObj;
	}
    
	/**
	 * Methode d'ajout d'un parametre dans le StringBuffer.
	 * @param iKey : la clé du parametre.
	 * @param iValue : la valeur du parametre.
	 * @param iParmData : le StringBuffer.
	 */
	protected void addParameter (String iKey, Object iValue, StringBuffer iParmData)
	{
		LCAJDialogUtils.addParameter (_dialog, iKey, iValue, iParmData);
	}

	/**
	 * Returns the string for given key.
	 * @param iKey : the key asked for.
	 * @return String : the String associated whith this key
	 */
	protected String getStringValue (String iKey, String iDefaultValue)
	{
		return JdgResourceManager.getStringValue (_session, LCAJDialogUtils.getXMLDlgName (_dialog), iKey, iDefaultValue);
	}

	/**
	 * Returns the string for given key.
	 * @param iXmlDlgName : the XML Name of the Dialog asked for.
	 * @param iKey : the key asked for.
	 * @return String : the String associated whith this key
	 */
	protected String getStringValue (String iXmlDlgName, String iKey, String iDefaultValue)
	{
		return JdgResourceManager.getStringValue (_session, iXmlDlgName, iKey, iDefaultValue);
	}

	/**
	 * Positionne une variable d'environnement CATIA.
	 * @param iEnvVar : le nom de la variable.
	 * @param iEnvVal : la valeur de la variable.
	 */
	protected void   setEnvValue( String iEnvVar, String iEnvVal ) {
		_session.getEnv().setValue(iEnvVar, iEnvVal);
	} 
	/**
	 * Retourne la valeur de la variable d'environnement CATIA.
	 * @param iEnvVar : le nom de la variable.
	 * @param iDefaultValue : la valeur si elle ne fue pas initialisée.
	 * @return la valeur de la variable.
	 */
	protected String   getEnvValue( String iEnvVar, String iDefaultValue ) {
		return _session.getEnv().getValue(iEnvVar, iDefaultValue);
	}  
	/**
	 * Methode de récupération du logontoken pour ce dialogue.
	 * @return : le logon token.
	 */
	protected ENOVILogonToken getLogonToken ()
	{
		return LCAJDialogUtils.getLogonToken (_session);
	}
	/**
	 * Methode de remplacement de la pile de dialogues par celle du dialoque passer en parametre. On passe le document du dialogue courant.
	 * @param iDialogName : le not du dialogue de la pile qui sera remplacé.
	 */
	protected void stackReplace (String iDialogName)
	{
		String pushDoc = _document;		
		// Non-empty parameters are encoded again into the pushed document. Otherwise the raw
		// _document is passed on.
		if( (_parmTable != null) && (!_parmTable.isEmpty()) )
			pushDoc = LCAJDialogUtils.pushDocumentParms( _dialog.getSession(), _parmTable, false );     
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_dialog);
		// This assumes the dialog has a document manager. A null one throws here.
		docMgr.stackReplace (iDialogName, pushDoc);
	}
	/**
	 * Methode d'ajout d'un dialogue a la pile courante. On passe le root en objet lors de l'ajout.
	 * @param iDialogName : le nom du dialoque de la pile à ajouter.
	 */
	protected void stack (String iDialogName)
	{
		String pushDoc = _document;
		if( (_parmTable != null) && (!_parmTable.isEmpty()) )
			pushDoc = LCAJDialogUtils.pushDocumentParms( _dialog.getSession(), _parmTable, false );
		LCAJDialogUtils.stack (_dialog, iDialogName, pushDoc);
	}
	/**
	 * Methode d'ajout d'un dialogue a la pile courante avec le root donné en paramètre.
	 * @param iDialogName : le nom du dialogue de la pile à ajouter.
	 * @param iDocument : le document à affecter.
	 */
	protected void stack (String iDialogName, String iDocument)
	{
		LCAJDialogUtils.stack (_dialog, iDialogName, iDocument);
	}
	/**
	 * Methode d'ajout d'un dialogue a la pile courante avec le root donné en paramètre.
	 * @param iDialogName : le nom du dialogue de la pile à ajouter.
	 * @param iDocument : le document à affecter.
	 */
	protected CATDialog stackView (String iDialogName, String iDocument)
	{
		return LCAJDialogUtils.stackView (_dialog, iDialogName, iDocument, true);
	}    
	/**
	 * Methode de suppression de la pile courante.
	 */
	protected void unstack ()
	{
		LCAJDialogUtils.unstack (_dialog);
	}    
	/**
	 * Vérifie le login si non connecter on appelle le checkAndInitAdapters a  false.
	 * @return : true si le logon est OK, false sinon.
	 */
	protected boolean ensureLogon ()
	{
		boolean returnVal = true;
		ENOVILogonToken logonToken = getLogonToken ();
		// Returns false right away. Logon is started with no callbacks, and the window is updated
		// later by a notification.
		if (logonToken == null)
		{
			returnVal = false;
			// Logon not established 
		    // Launch Adapter login
		    // And no action since a notification will update the window when ready
		    AdapterServices adapterServices = new AdapterServices();
		    adapterServices.checkAndInitAdapters (_dialog,
		                new String[]{"ENOVIA"},
		                this,
		                null,  // Success method
		                null); // Error method
		}
	    return returnVal;
	}
	
	/**
	 * Get The UUID of the Dialog Object
	 * <br>Manage the following parameters:
	 * <br>- PortalUID
	 * <br>- PortalUIDs
	 * <br>- UUID
	 * <br>- LCACommandParms
	 * <br>- UID
	 * @return UUID found or null
	 */
	protected String getObjectUUID()
	{
		 // Lookup order: "UUID", then "PortalUID", then the first entry of "PortalUIDs", then
		 // "UID" (as a String or a PortalUID), then the first UUID in "LCACommandParms". A
		 // non-null but empty "PortalUIDs" array throws.
		 String uuid = (String) getParameter("UUID");
		 if (uuid == null)
		 {
			 PortalUID portalUID = (PortalUID) getParameter("PortalUID");
			 if (portalUID != null)
				 uuid = portalUID.getID();
			 else
			 {
				 PortalUID[] portalUIDs = (PortalUID[]) getParameter("PortalUIDs");
				 if(portalUIDs != null)
					 uuid = portalUIDs[0].getID();
				 else
				 {
					 Object objet = getParameter("UID");  		   
					 if (objet instanceof String)
						 uuid = (PortalUIDServices.convertToUID((String)objet)).getID();
					 else
						 if (objet instanceof PortalUID)
							 uuid = ((PortalUID) objet).getID();
				 }
			 }
		 }
		 if (uuid == null)
		 {
			 //On verifie si les parameters sont contenus dans la clé 'LCACommandParms' que l'on aurait ajouté par passage dans le LCABaseCommand
			 Hashtable prmDataTab = (Hashtable) getParameter ("LCACommandParms");
			 if(prmDataTab != null)
			 {
				 String[] uuids = LCABaseCommand.getParmUUIDs (_session, prmDataTab);
				 if (uuids != null &&  uuids.length > 0)
					 uuid = uuids[0];
			 }
		 }
		 return uuid;
	}
    
	/**
	 * Get The DataObject of the Dialog Object (Managed in ENOV I/F)
	 * @param iTypeMask : specify the consumer caller for contract (used inforep management)
	 * @return the current ENOVIDataObject, null if not found
	 */
	protected ENOVIDataObject getDataObject(ENOVTypeMask iTypeMask)
	{

		String uuid = getObjectUUID();
		return LCAJDialogUtils.getDataObject( _session, uuid, iTypeMask  );
	}
    
	/**
	 * Get The DataObject of the Object specified by its UUID (Managed in ENOV I/F)
	 * @param iUUID : the object's UUID
	 * @return the current ENOVIDataObject, null if not found
	 */
	protected ENOVIDataObject getDataObject(String iUUID)
	{
		String uuid = iUUID;
		// A null ID, or any ID beginning with "UUID", is replaced by the UUID of the dialog's own
		// object.
		if( iUUID == null || iUUID.startsWith("UUID") )
			uuid = getObjectUUID();
                  
		return (LCAJDialogUtils.getDataObject( _session, uuid, ENOVTypeMask.READ_MASK ));
	}
    
	/**
	 * Get The DataObject of the Object specified by its UUID (Managed in ENOV I/F)
	 * @param iUUID : the object's UUID
	 * @return the current ENOVIDataObject, null if not found
	 */
	protected ENOVIDataObject getDataObject(String iUUID,ENOVTypeMask iTypeMask)
	{
		String uuid = iUUID;
		if( iUUID == null || iUUID.startsWith("UUID") )
			uuid = getObjectUUID();
		
		return (LCAJDialogUtils.getDataObject( _session, uuid, iTypeMask ));
	}
	//////////////////////////////////////////////////////////////////////
	// Callbacks
	//////////////////////////////////////////////////////////////////////
	/**
	 * Callback appelé pour le bouton <b>CAncel</>.
	 * @param iSrcDlg : le dialogue associé.
	 * @param iNotif : la notification.
	 * @param iUsrData : les données utilisateurs.
	 */
	public void	onCancel(CATDialog  iSrcDlg,  CATNotification  iNotif, Object  iUsrData)
	{
		unstack ();
	}
    
	/**
	 * Callback appelé lors de la création du dialogue.
	 * @param iSrcDlg : le dialogue associé.
	 * @param iNotif : la notification.
	 * @param iUsrData : les données utilisateurs.
	 */
	public void onCreate(CATDialog  iSrcDlg, CATNotification  iNotif, Object  iUsrData)
	{
		init (iSrcDlg, iNotif, iUsrData);
	}

	/**
	 * Callback appelé en cas de modification de la notification DocChgNotify.
	 * @param iSrcDlg : le dialogue associé.
	 * @param iNotif : la notification.
	 * @param iUsrData : les données utilisateurs.
	 */    
	public void onDocumentChanged (CATDialog iSrcDlg, CATNotification iNotif, Object iUsrData)
	{
		// A document change arriving before onCreate runs the full init. Later changes only
		// re-read the document.
		if(_dialog == null)
			init (iSrcDlg, iNotif, iUsrData);
		else 
			reinitOnDocChg();
	}

	protected void showStatusMessage( String iMessageCode, boolean iDisplay )
	{
		String xmlDlgName = LCAJDialogUtils.getXMLDlgName (_dialog);
		LCAJDialogUtils.showStatusMessage( _dialog, xmlDlgName, iMessageCode, iDisplay );
	}
	
	protected void showStatusMessage( String iXmlDlgName, String iMessageCode, boolean iDisplay )
	{
		LCAJDialogUtils.showStatusMessage( _dialog, iXmlDlgName, iMessageCode, iDisplay );
	}
    
	protected void showStatusMessage( Message iMessage )
	{
		LCAJDialogUtils.showStatusMessage( _dialog, iMessage );
	}
	
	protected void pushErrorMessage( String iMessageKey )
	{
		// Type 2 is the error level used here.
		pushMessage( iMessageKey, 2 );
	}

	protected void pushMessage( String iMessageKey, int iMessageType )
	{
		// The key is also the fallback text, so an unknown key is shown as it is.
		String messageText = getStringValue( iMessageKey, iMessageKey );
		// Data for display
		Message messageData = new Message( messageText,iMessageType );
		MessageStack.push( messageData, _session );
	}

	protected void processMessageForCATMessageArea (String iText, CATSession iSession, boolean iIsError) {
		Message message = null;		// Msg object

		// Errors are sent as type 3 and other messages as type 4.
		message = new Message(iText, (iIsError ? 3 : 4));
		if (message == null)
			return;

		ENOVDispMessage	dispMessage		= null;	// Displayed Msg
		CATPrivate.CATMessageNotification	messageNotif	= null;
		CATHookup		hookup			= null;

		dispMessage = new ENOVDispMessage( message, null );
		messageNotif = new CATPrivate.CATMessageNotification( "MessageForCATMessageArea", _dialog, dispMessage);

		// The message goes to the given session's hookup, not necessarily to the hookup of this
		// controller's session.
		hookup = CATHookup.getHookup (iSession);
		hookup.sendNotification (messageNotif);
	}
}
