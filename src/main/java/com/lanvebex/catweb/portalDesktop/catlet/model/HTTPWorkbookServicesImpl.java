/*
 * Bridges the portal's shared-workbook model to two back ends: XML "InvokeObject" requests posted
 * through httpConnect, and a CORBA proxy that the constructor binds and authenticates. Most collab
 * operations first resolve a workspace id from the workbook label and author with a
 * getWIDFromWnameWcreator request, then send a second request carrying that id. getWorkbookContent
 * and saveWorkbookContent share DocBeforeModif: the content last read or saved becomes the
 * baseline that the next save diffs against. Private helpers convert between SharedWorkbookInfo
 * and WorkbookORB and map ORB exception reasons. Methods that need the CORBA proxy return early
 * when it is null, and cleanup disconnects with the token.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORB;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBHelper;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;
import com.lanvebex.catweb.base.workbook.ExceptionReasonORB;
import com.lanvebex.catweb.base.workbook.SharedWorkbookException;
import com.lanvebex.catweb.base.workbook.WorkbookModeORB;
import com.lanvebex.catweb.base.workbook.WorkbookORB;
import com.lanvebex.catweb.base.workbook.WorkbookTypeORB;
import com.lanvebex.catweb.portalDesktop.catlet.ContextManager;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.portalDesktop.catlet.util.FormatToXmlCompliant;
import com.lanvebex.catweb.portalDesktop.catlet.util.GUIDGenerator;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.io.PersistableAsXML;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Vector;

import org.omg.CORBA.SystemException;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Workbook services implementation <br>
 * Uses HTTP requests to collab and CORBA services of Shared Workbook server <br>
 */
public class HTTPWorkbookServicesImpl implements WorkbookServicesInterface {
	// Tracing 
	private Trace                                  trace               = Trace.getInstance("WorkbookServicesImpl");
	// Shared workbook server proxy
	private CATShareWorkbookServicesORB            workbookServicesORB;
	// HTTP requests to collab
	private HTTPConnection                         httpConnect         = new HTTPConnection();	
	// Corba token for operations with server
	private String                                 token;
	// Available workbooks from server
	private SharedWorkbookInfo[]                   availableWorkbooks;
	// Notification listener
	private WorkbookNotificationListenerImplementation listener;
	// Singleton instance
	private static WorkbookServicesImpl            instance;
	
	// Current user has access to all shared workbooks
	public static final String                     EVERYONE = "everyone";
	
	// Counter of getAvailableWorkbooks calls
	private int count;
	
	/**
	 * Baseline DOM for incremental saves. It is set from the parsed getContent answer, replaced
	 * after every save, and handed to WorkbookParser.compare when saving to a non-empty workspace.
	 * It stays null until one of these has run.
	 */
	private Document DocBeforeModif;
	
	/**
	 * Applied to names, URLs, owners and paths before they are concatenated into request XML, so
	 * their characters do not break the request markup.
	 */
	private FormatToXmlCompliant toXmlOk = new FormatToXmlCompliant();
	
	
	/**
	 * Connects to the shared workbook server through CORBA <br>
	 * Starts authentication and registration for notifications
	 */
	public HTTPWorkbookServicesImpl()  {
    	
    	// If the browser cannot connect, construction stops here. workbookServicesORB, token and
    	// listener stay null, so later CORBA-dependent methods take their no-connection early
    	// return.
    	if(!BrowserServices.get().canConnect()) return;
		// Connecting to an existing server
		
	        String serverHost = CommonSupport.getLogonEvent().getServerHost();
	        trace.println("serverHost = " + serverHost);
	        
	        // serverHost is typed as HOST:PORT, keep only the host
	        if (serverHost.indexOf(":") != -1) {
	        	// Only the part before the first colon is kept, so a value of the form "host:8080"
	        	// becomes "host". A value without a colon is used unchanged.
	        	serverHost = serverHost.substring(0, serverHost.indexOf(":"));
	        }
	        
		trace.println("Workbook services : bind on server " + serverHost);
	    // Up to two bind attempts are made. A SystemException moves on to the next attempt and a
	    // successful bind breaks out. If both attempts fail, the field stays null and the check
	    // below handles it.
	    int nbatt = 2;
	    for(int i = 0; i < nbatt; i++) {
		try {
		    this.workbookServicesORB = CATShareWorkbookServicesORBHelper.bind(":SharedWorkbookServer", serverHost);
		} catch(SystemException e) {
		    trace.println("Attempt " +i+" to connect on Workbook server: failed");
		    continue;
		}
		break;
	    }
        // If both binds failed, the user gets a non-acknowledged message and the constructor ends
        // with no token and no listener.
        if (workbookServicesORB == null) {
			trace.println("Couldn't connect to Shared Workbook Server");
			CommonSupport.sendNonAckMessage(1, DSWebtopLanguage.getMessagesString("ConnectWorkbookServerKO"));
			return;
        }
        // Under SSO the user name is lower-cased. getAvailableWorkbooks and getWorkbookContent
        // apply the same rule, so the identity sent to collab matches the one authenticated here.
        String user = CommonSupport.getLogonEvent().getUserName();
        if(CommonSupport.isSSOActivated()) {
        	user = user.toLowerCase();
        }
        String password = CommonSupport.getLogonEvent().getPassword();
        String role = CommonSupport.getLogonEvent().getRole();
        // A logon event without a role falls back to a fixed default role.
        if (role == null)
            role = "PortalUser";
		try {
			// Either failure nulls the proxy, so every later CORBA call takes its no-connection
			// path, and token stays null. Execution still continues past the catch blocks.
			token = this.workbookServicesORB.authenticate(user, password, role);
		} catch( WorkbookExceptionORB e) {
			trace.println("Authentication failed");
			if (trace.getActive())
				e.printStackTrace();
			this.workbookServicesORB = null;
		} catch(SystemException e) {
			trace.println("CORBA problem while authenticate");
			if (trace.getActive())
				e.printStackTrace();
			this.workbookServicesORB = null;
		}

		trace.println("User authenticated on server");
		
		// To get notifications when a shared workbook change in server
		try {
			// The listener object is created even without a proxy, but it is registered only when
			// the proxy exists. A SystemException during registration resets listener to null; the
			// connection itself is kept.
			listener = new WorkbookNotificationListenerImplementation();
			if(workbookServicesORB != null)
			    this.workbookServicesORB.addWorkbookNotificationListener(token, listener);
		} catch(SystemException e) {
			trace.println("Couldn't register for server notifications");
			if (trace.getActive())
				e.printStackTrace();
			listener = null;
		}
	}
    
	/**
	 * Get the list of current shared workbooks available from server
	 * 
	 * @return SharedWorkbookInfo[] workbooks the list 
	 */
	public SharedWorkbookInfo[] getAvailableWorkbooks() {
	    //On recupere la liste des workbooks de collab
	    System.out.println("*********ds getAvailableWorkbooks()********"+(count++));
	    
	    // Uses only the HTTP side, not the CORBA proxy. The request is keyed by the current user
	    // name, lower-cased under SSO and escaped.
	    String userName = CommonSupport.getLogonEvent().getUserName();
	    Object ret = null;
	    
	    if(CommonSupport.isSSOActivated()) {
	    	userName = userName.toLowerCase();
	    }
	    
	    // A getAllWs request whose single UID parameter is the user. The answer is expected to be
	    // XML that WorkbookParser can resolve into workbook entries.
	    String xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"getAllWs\"><UID Type=\"STR\">"+toXmlOk.modifyNonXMLChar(userName)+"</UID></InvokeObject>"; 
	    //on envoie la requete à collab
	    String results=httpConnect.connectCollab(xmlReqString);
	    
	    System.out.println("AllWS=" + results);
	    
	    
	    // A null answer gives an empty array rather than null, so callers can always iterate. The
	    // cached availableWorkbooks field is replaced in both branches.
	    if(results != null)
	    {
		    // SolveWorkbook fills the parser's availableWorkbooks vector, which is then copied
		    // into a typed array of exactly its size and cached.
		    WorkbookParser wkparser = new WorkbookParser(results);
		    wkparser.SolveWorkbook();
		    
		    Vector vect = new Vector();
		    vect = wkparser.availableWorkbooks;
		    
		    availableWorkbooks = new SharedWorkbookInfo[vect.size()];
		    vect.copyInto(availableWorkbooks);
		    
		    return availableWorkbooks;

	    }
	    else {
	    	availableWorkbooks = new SharedWorkbookInfo[0];
	    	return availableWorkbooks;
	    }
	}
		
	/**
	 * Read shared workbook content from collab
	 * 
	 * @param  workbook the shared workbook
	 * @return byte[] returns the workbook content
	 */
	public byte[] getWorkbookContent(SharedWorkbookInfo workbook) {
		// Returns the raw XML answer from collab as bytes, or null when there is no server
		// connection or no answer.
		byte[] result = null;
		
		trace.println("Get workbook content for: " + workbook.getURL());
		
		// The CORBA proxy is required here even though the content itself is read over HTTP.
		if(workbookServicesORB == null) {
			trace.println("Can't read workbook content: no server connection");
			return null;
		}
		
		WorkbookORB orb = fromSharedWorkbookInfoToWorkbookORB(workbook);
		
		//Handle non xml compliant characters
		String wsName = toXmlOk.modifyNonXMLChar(workbook.getURL());
		
		String user = CommonSupport.getLogonEvent().getUserName();
		
	    if(CommonSupport.isSSOActivated()) {
	    	user = user.toLowerCase();
	    }
	    // A getContent request keyed by the escaped workbook URL, with the current user as owner
	    // id.
	    String xmlReqString = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"getContent\">"
	    	+"<Workspace_URL Type=\"STR\">"+wsName+"</Workspace_URL>"
	    	+"<Workspace_OwnerID Type=\"STR\">"+toXmlOk.modifyNonXMLChar(user)+"</Workspace_OwnerID>"
	    	+"</InvokeObject>";
	    
	    //on envoie la requete à collab
	    String results=httpConnect.connectCollab(xmlReqString);
	    
	    // When there is no answer, null is returned and DocBeforeModif keeps its previous value.
	    if(results == null) {
	    	trace.println("Can't read workbook content: no answer from collab");
	    	return null;
	    }
	    // The answer is parsed only to keep its DOM as the baseline for the next
	    // saveWorkbookContent diff. The returned bytes come from the unparsed string and use the
	    // platform default charset of String.getBytes().
	    WorkbookParser wkparser = new WorkbookParser();
	    wkparser.parse(results);
	    DocBeforeModif = wkparser.doc;
	    
	    result = results.getBytes();
	    
	    System.out.println("RESULTAT CONTENT WBK XML=" + results);
		
		return result;
	}
	
	/**
	 * Notify server the workbook will be modified by a locking <br>
	 * Associated unlock must be done then
	 * @param  workbook the shared workbook
	 */
	public void lockWorkbook(SharedWorkbookInfo workbook) throws SharedWorkbookException {
		// Checks that the local copy is up to date before modification.
		trace.println("Lock workbook");
		
		// For a stale workbook, a non-acknowledged message naming its label is shown and
		// SharedWorkbookException(6) is thrown, so the caller must not proceed.
		if(!workbook.isUpToDate()) {
			String nonAcknowledgeMessage = MessageFormat.format(DSWebtopLanguage.getWidgetsString("WorkbookNotUptodate"), new Object[] {workbook.getLabel()});
			CommonSupport.sendNonAckMessage(1, nonAcknowledgeMessage);
			throw new SharedWorkbookException(6);
		}
		
		WorkbookORB orb = fromSharedWorkbookInfoToWorkbookORB(workbook);
		
		trace.println("Workbook locked");
	}
	
	/**
	 * Notify server the workbook modification is finished <br>
	 * This workbook must have been locked before
	 * @param  workbook the shared workbook
	 */
	public void unlockWorkbook(SharedWorkbookInfo workbook) throws SharedWorkbookException {
		// Releases the server-side lock. The CORBA call is made only when a proxy exists.
		trace.println("Unlock workbook");
		
		// With no connection this returns silently without throwing, so callers cannot tell that
		// no unlock happened.
		if(workbookServicesORB == null) {
			trace.println("Can't unlock workbook: no server connection");
			return;
		}
		
		WorkbookORB orb = fromSharedWorkbookInfoToWorkbookORB(workbook);
		
		try {
			// A WorkbookExceptionORB is logged and translated through the reason mapping below. A
			// SystemException becomes a generic SharedWorkbookException through the null-argument
			// path.
			this.workbookServicesORB.unlockWorkbook(token, orb);
		} catch (WorkbookExceptionORB e) {
			trace.println("Server refused to unlock workbook");
			analyseException(e);
			if (trace.getActive())
			    e.printStackTrace();
			throw fromWorkbookExceptionORBToSharedWorkbookException(e);
		} catch (SystemException se) {
			trace.println("Problem with server while unlocking workbook");
			if (trace.getActive())
			    se.printStackTrace();
			throw fromWorkbookExceptionORBToSharedWorkbookException(null);
		}
		
		trace.println("Workbook unlocked");
	}
	
	/**
	 * Save content of a shared workbook to collab
	 * 
	 * @param  workbook the shared workbook
	 */
	public void saveWorkbookContent(SharedWorkbookInfo workbook) throws SharedWorkbookException {
		// Serializes the workbook's catlet to XML and pushes it to the collab workspace. The push
		// adds everything when the workspace is empty and sends a diff against DocBeforeModif
		// otherwise.
		trace.println("Save workbook content");
		
		// Save the last modification date for this workbook
	    workbook.setLastModificationDate(Calendar.getInstance().getTime().getTime());
	    workbook.setModifiedByUser(CommonSupport.getLogonEvent().getUserName());
	    
	    // Convert to ORB structure
		WorkbookORB orb = fromSharedWorkbookInfoToWorkbookORB(workbook);
		// Get its catlet
		ICATlet catlet = workbook.getCATlet();
		// Only catlets implementing PersistableAsXML are serialized. For any other catlet, or a
		// null one, nothing is sent and the method returns normally.
		if(catlet != null && catlet instanceof PersistableAsXML) {
			// Serialize the CATlet
			trace.println("Workbook is persistable: save its content");
			
			// The document root is SerializedData, carrying the catlet class name and client
			// version as attributes. DOMExceptions in these steps are swallowed, so an attribute
			// or the root itself may be missing without any error.
			Document doc   = new XMLReader().newDocument();
			Element  root  = doc.createElement("SerializedData");
			try {
				root.setAttribute("classname", catlet.getClass().getName());
				root.setAttribute("version", Float.toString(CommonSupport.getVersion()));
			} catch (DOMException de)
			{}
		    try {
		    	doc.appendChild(root);
		    } catch (DOMException de)
			{}

		    // Any Throwable from the catlet's own serialization becomes a SharedWorkbookException,
		    // raised before any collab request is sent.
		    try {
				((PersistableAsXML)catlet).saveAsXML(root);
		    } catch (Throwable e) {
				trace.println("Could not serialize the CATlet");
				throw new SharedWorkbookException();
		    }

			ByteArrayOutputStream xml = new ByteArrayOutputStream();
		    XMLWriter writer    = new XMLWriter(xml);
		    
		    writer.print(doc);

		    //à partir du nom et du proprétaire du ws, on récupère l'id via un requete à collab
		    String xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"getWIDFromWnameWcreator\"><Workspace_Name Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getLabel())+"</Workspace_Name><Workspace_OwnerID Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getAuthor())+"</Workspace_OwnerID></InvokeObject>";
		    //on envoie la requete à collab
		    String wsID=httpConnect.connectCollab(xmlReqString);
		    
		    //Si l'espace de travail est vide, on initialise les ID puis on ajoute tout le contenu, sinon on compare avec l'ancien contenu
		    xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"isWSEmpty\"><Workspace_ID Type=\"STR\">"+wsID+"</Workspace_ID></InvokeObject>";
		    //on envoie la requete à collab
		    String resultat=httpConnect.connectCollab(xmlReqString);
		    // A null answer to the emptiness check aborts the save with an exception, and the
		    // baseline is left unchanged.
		    if(resultat == null) {
		    	trace.println("Could not check workbook content on collab");
		    	throw new SharedWorkbookException();
		    }
		    
		    
		    // Only the exact answer "true" counts as empty. "false" or any other text takes the
		    // diff path, which compares the new document with DocBeforeModif and adopts the
		    // parser's resulting document as the new baseline.
		    if(!resultat.equals("true"))
		    {
			    WorkbookParser wkUpdate = new WorkbookParser(doc,wsID,workbook.getAuthor(),DocBeforeModif);
			    wkUpdate.compare();
			    DocBeforeModif = wkUpdate.doc;
		    }
		    else 
		    {
			    //we first initialize all ID
		    	NodeList foldersList = doc.getElementsByTagName("folder");
		    	// Empty workspace: every "folder" and "BOOKMARK" element without an ID attribute
		    	// gets a generated one, and existing IDs are kept. Tag matching is case-sensitive,
		    	// so "FOLDER" or "bookmark" elements are not touched.
		    	NodeList bookmarksList = doc.getElementsByTagName("BOOKMARK");
			    GUIDGenerator GUID = new GUIDGenerator();
			    
			    
			    if (foldersList != null)
		    	{
			    	for(int i=0;i<foldersList.getLength();i++)
			    	{
			    		// Elements always return a non-null attribute map, so only the missing ID
			    		// needs to be checked.
			    		if(foldersList.item(i).getAttributes().getNamedItem("ID") == null)
			    		{
			    			String tempID = GUIDGenerator.generate();
			    			System.out.println("ds for allFolderNode");
			    			((Element)foldersList.item(i)).setAttribute("ID", tempID);	
			    		}
			    	}
		    	}
			    if(bookmarksList != null)
			    {
			    	for(int i=0;i<bookmarksList.getLength();i++)
			    	{
			    		if(bookmarksList.item(i).getAttributes().getNamedItem("ID") == null)
			    		{
			    			String tempID = GUIDGenerator.generate();
			    			System.out.println("ds for allbookmarkNode");
			    			((Element)bookmarksList.item(i)).setAttribute("ID", tempID);
			    		}
			    	}
		    	}
			    // The whole document, IDs included, is added to the workspace. The same doc object
			    // then becomes the baseline, so the next diff sees the IDs assigned above.
			    WorkbookParser wkUpdate = new WorkbookParser(doc,wsID,workbook.getAuthor());
			    wkUpdate.addItinCollabWS();
			    DocBeforeModif = doc;
		    }		    
		} else {
			// Non-persistable catlets leave collab untouched, and this branch only logs.
			trace.println("Workbook is not serializable: read only");
			if (catlet == null) {
				trace.println("Workbook catlet is null !!!");
			}
		}
	}
	
	
	/**
	 * Reloads workbook content from a resource at originalURI and writes it to collab. If the
	 * resource cannot be opened, nothing happens and no exception is thrown.
	 */
	public void resetWorkbookContent(SharedWorkbookInfo workbook, String  originalURI) throws SharedWorkbookException {
		
		trace.println("... try to restore workbook content as a file relative to the installation");
		// now reload the correct data !!
		ResourceServices ds=ResourceServices.getInstance();
		BufferedInputStream bis = ds.getResourceAsBufferedStream(originalURI);
		
		if (bis != null)
			writeWorkbookContent(workbook, ContextManager.readInputStream(bis));
		
	}
	
	
	// Write a shared workbook content to collab
	private void writeWorkbookContent(SharedWorkbookInfo workbook, byte[] content) throws SharedWorkbookException {
		
		// The bytes are decoded with the platform default charset and parsed into a DOM. Unlike
		// saveWorkbookContent, this path assigns no IDs, skips the emptiness check and leaves
		// DocBeforeModif unchanged.
		String contentString = new String(content);
		WorkbookParser wkUpdate = new WorkbookParser();
		wkUpdate.parse(contentString);
		
		//à partir du nom et du proprétaire du ws, on récupère l'id via un requete à collab
	    String xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"getWIDFromWnameWcreator\"><Workspace_Name Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getLabel())+"</Workspace_Name><Workspace_OwnerID Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getAuthor())+"</Workspace_OwnerID></InvokeObject>";
	    //on envoie la requete à collab
	    String wsID=httpConnect.connectCollab(xmlReqString);
		
		// Every item of the parsed document is added to the workspace whose id was just resolved
		// from label and author.
		WorkbookParser wkAdd = new WorkbookParser(wkUpdate.doc,wsID,workbook.getAuthor());
		wkAdd.addItinCollabWS();
		
	}
	
	
	/**
	 * Save new list of users/roles allowed to read/edit the workbook
	 * 
	 * @param workbook the shared workbook
	 */
	public void updateWorkbookAccessLists(SharedWorkbookInfo workbook) {
		// Sends the new user lists to collab over HTTP, then updates the CORBA server. Errors are
		// reported to the user, never thrown.
		trace.println("Update workbook access list");
		
    	// With no connection the method returns before either back end is contacted.
    	if(workbookServicesORB == null) {
    		trace.println("Can't update workbook: no server connection");
    		return;
    	}
    	
		WorkbookORB orb = fromSharedWorkbookInfoToWorkbookORB(workbook);
		
		System.out.println("Update workbook access list");
		    
	    // The loops below require both arrays to be non-null. An empty array simply adds no
	    // elements.
	    String [] tabRead = workbook.getReadAccessUsers();
	    String [] tabEdit = workbook.getEditAccessUsers();
	    
	    //à partir du nom et du proprétaire du ws, on récupère l'id via un requete à collab
	    String xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"getWIDFromWnameWcreator\"><Workspace_Name Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getLabel())+"</Workspace_Name><Workspace_OwnerID Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getAuthor())+"</Workspace_OwnerID></InvokeObject>";
	    //on envoie la requete à collab
	    String wsID=httpConnect.connectCollab(xmlReqString);
    
	    // Builds a modifyACL request: the workspace id, one readAccessUsers element per read user,
	    // then one editAccessUsers element per edit user. For example, read {a,b} and edit {a}
	    // give two read elements followed by one edit element. Role lists are not included here.
	    xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"modifyACL\"><WSID Type=\"STR\">"+wsID+"</WSID>";
	    for(int i=0;i<tabRead.length;i++)
	    {
	    	xmlReqString += "<readAccessUsers Type=\"STR\">"+tabRead[i]+"</readAccessUsers>";
	    }
	    
	    for(int i=0;i<tabEdit.length;i++)
	    {
	    	xmlReqString += "<editAccessUsers Type=\"STR\">"+tabEdit[i]+"</editAccessUsers>";
	    }
	    
	    xmlReqString += "</InvokeObject>";
	    //on envoie la requete à collab
	    httpConnect.connectCollab(xmlReqString);
		// The collab ACL request has already been sent before the CORBA update runs. A failure
		// here only shows this message and logs the reason.
		String msg = MessageFormat.format(DSWebtopLanguage.getMessagesString("UpdateWorkbookAccessKO"), new Object[]{ workbook.getLabel()});
		try {
			this.workbookServicesORB.updateAccessLists(token, orb);
		} catch (WorkbookExceptionORB e) {
			trace.println("Server refused to update shared workbook");
			CommonSupport.sendNonAckMessage(1, msg);
			analyseException(e);
			if (trace.getActive())
			    e.printStackTrace();
		} catch (SystemException se) {
			trace.println("Problem with server while updating shared workbook");
			CommonSupport.sendNonAckMessage(1, msg);
			if (trace.getActive())
			    se.printStackTrace();
		} 
	}
	
	/**
	 * Add a new shared workbook in collab
	 * 
	 * @param workbook the shared workbook
	 * @return boolean always true
	 */
	public boolean createSharedWorkbook(SharedWorkbookInfo workbook) {
		
		// Creates the collab workspace and then saves the catlet content into it. The method
		// returns true whatever the outcome of either step.
		trace.println("Create a shared workbook");
		
		// Set server general datas
		
	    workbook.setCreationDate(Calendar.getInstance().getTime().getTime());
	    workbook.setLastModificationDate(Calendar.getInstance().getTime().getTime());
	    workbook.setModifiedByUser(CommonSupport.getLogonEvent().getUserName());
	    
	    String Url = workbook.getURL();
	    String IconPath = workbook.getIconPath();
	    
		//Handle non xml compliant characters
	    Url = toXmlOk.modifyNonXMLChar(Url);
	    IconPath = toXmlOk.modifyNonXMLChar(IconPath);
	    System.out.println("workbook.getURL()="+Url);
	    System.out.println("workbook.getIconPath()="+IconPath);
	    // An Addws request carrying the escaped label, author, URL and icon path. The returned id
	    // is only logged, because saveWorkbookContent resolves it again by label and author.
	    String xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"Addws\"><Workspace_Name Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getLabel())+"</Workspace_Name><Workspace_OwnerID Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getAuthor())+"</Workspace_OwnerID><Workspace_URL Type=\"STR\">"+Url+"</Workspace_URL><Workspace_IconPath Type=\"STR\">"+IconPath+"</Workspace_IconPath></InvokeObject>";
	    //on envoie la requete à collab
	    String wsID=httpConnect.connectCollab(xmlReqString);
	    System.out.println("WSID="+wsID);
	    
	    	// The content save reuses saveWorkbookContent, including its empty-workspace path. A
	    	// SharedWorkbookException is printed only when tracing is active and is otherwise
	    	// swallowed.
	    	try {
				this.saveWorkbookContent(workbook);
				System.out.println("apres saveWorkbookContent");
			} catch (SharedWorkbookException e) {
				if (trace.getActive())
				    e.printStackTrace();
			}
		return true;
	}
	
	/**
	 * Delete a shared workbook from server database<br>
	 * Lock associated is done
	 * 
	 * @param  workbook the shared workbook
	 */
	public void deleteSharedWorkbook(SharedWorkbookInfo workbook) {
		// Deletes the collab workspace over HTTP, then removes the workbook from the CORBA server
		// under a lock.
		trace.println("Delete the shared workbook : " + workbook.getLabel());
		System.out.println("ds deleteSharedWorkbook");
		
		// With no connection the method returns before the collab workspace is touched.
		if(workbookServicesORB == null) {
			trace.println("Can't delete workbook: no server connection");
			return;
		}
		
		WorkbookORB orb = fromSharedWorkbookInfoToWorkbookORB(workbook);
		String msg = MessageFormat.format(DSWebtopLanguage.getMessagesString("DeleteWorkbookKO"), new Object[]{ workbook.getLabel()});
		try {
			//à partir du nom et du proprétaire du ws, on récupère l'id via un requete à collab
		    String xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"getWIDFromWnameWcreator\"><Workspace_Name Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getLabel())+"</Workspace_Name><Workspace_OwnerID Type=\"STR\">"+toXmlOk.modifyNonXMLChar(workbook.getAuthor())+"</Workspace_OwnerID></InvokeObject>";
		    //on envoie la requete à collab
		    String wsID=httpConnect.connectCollab(xmlReqString);
			
		    xmlReqString="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><InvokeObject Method=\"deleteWS\"><Workspace_ID Type=\"STR\">"+wsID+"</Workspace_ID></InvokeObject>";
		    //on envoie la requete à collab
		    httpConnect.connectCollab(xmlReqString);
			
			this.workbookServicesORB.lockWorkbook(token, orb);
			try {
				this.workbookServicesORB.deleteWorkbook(token, orb);
			} finally {
				this.workbookServicesORB.unlockWorkbook(token, orb);
			}
		} 
		catch (WorkbookExceptionORB e) {
			// ORB and CORBA system failures show a message and return. Any other exception is only
			// traced and then falls through to the success trace below.
			trace.println("Server refused to delete the shared workbook");
			CommonSupport.sendNonAckMessage(1, msg);
			analyseException(e);
			if (trace.getActive())
			    e.printStackTrace();
			return;
		} 
		catch (SystemException se) {
			trace.println("Problem with server while deleting the shared workbook");
			CommonSupport.sendNonAckMessage(1, msg);
			if (trace.getActive())
			    se.printStackTrace();
			return;
		} 
		catch (Exception e){
			trace.println("Exception=" + e);
		}
		trace.println("Shared workbook deleted on server");
	}
	
	// Transfer shared workbook data from ORB structure
	private SharedWorkbookInfo fromWorkbookORBToSharedWorkbookInfo(WorkbookORB orb) {
		// The ORB dates are whole seconds. Each is widened to long before multiplying, so a value
		// like 1500000000 becomes 1500000000000 ms without int overflow. Any mode other than
		// Connected or Nomade maps to "BOTH", and any type other than Editable maps to "READONLY".
		SharedWorkbookInfo workbook = new SharedWorkbookInfo();
		workbook.setURL(CorbaServices.convertCorbaStringToString(orb.url));
		workbook.setAuthor(orb.author);
		workbook.setModifiedByUser(orb.lastUser);
		workbook.setLabel(CorbaServices.convertCorbaStringToString(orb.name));
		workbook.setIconPath(orb.iconPath);
		workbook.setHelpPath(orb.helpPath);
		workbook.setCreationDate(((long)orb.creationDate)*1000);
		workbook.setLastModificationDate(((long)orb.lastModificationDate)*1000);
		if (orb.mode == WorkbookModeORB.Connected) workbook.setMode("CONNECTED");
		else if (orb.mode == WorkbookModeORB.Nomade) workbook.setMode("NOMADE");
		else workbook.setMode("BOTH");
		if (orb.type == WorkbookTypeORB.Editable) workbook.setType("EDITABLE");
		else workbook.setType("READONLY");
		workbook.setReadAccessUsers(orb.readAccessUsers);
		workbook.setReadAccessRoles(orb.readAccessRoles);
		workbook.setEditAccessUsers(orb.editAccessUsers);
		workbook.setEditAccessRoles(orb.editAccessRoles);
    
		return workbook;
	}
	
	// Transfer shared workbook data to ORB structure
	private WorkbookORB fromSharedWorkbookInfoToWorkbookORB(SharedWorkbookInfo workbook) {
		// Milliseconds are divided by 1000 and cast to int, dropping the sub-second part:
		// 1234567890123 ms becomes 1234567890 s. Mode and type strings are matched exactly and
		// case-sensitively, so unrecognised strings fall back to Both and ReadOnly.
		WorkbookORB orb = new WorkbookORB();
    
		orb.url = CorbaServices.convertStringToCorbaString(workbook.getURL());
		orb.author = workbook.getAuthor();	
		orb.name = CorbaServices.convertStringToCorbaString(workbook.getLabel());
		orb.iconPath = workbook.getIconPath();
		orb.helpPath = workbook.getHelpPath();
		orb.lastUser = workbook.getModifiedByUser();
		orb.creationDate = ((int)(workbook.getCreationDate()/1000));
		orb.lastModificationDate = ((int)(workbook.getLastModificationDate()/1000));	
		if (workbook.getMode().compareTo("CONNECTED")==0) orb.mode = WorkbookModeORB.Connected;
		else if (workbook.getMode().compareTo("NOMADE")==0) orb.mode = WorkbookModeORB.Nomade;
		else orb.mode = WorkbookModeORB.Both;
		if (workbook.getType().compareTo("EDITABLE")==0) orb.type = WorkbookTypeORB.Editable;
		else orb.type = WorkbookTypeORB.ReadOnly;
		orb.readAccessUsers = workbook.getReadAccessUsers();
		orb.readAccessRoles = workbook.getReadAccessRoles();
		orb.editAccessUsers = workbook.getEditAccessUsers();
		orb.editAccessRoles = workbook.getEditAccessRoles();
    
		return orb;
	}
	
	// Transfer shared workbook exception reason
	private SharedWorkbookException fromWorkbookExceptionORBToSharedWorkbookException(WorkbookExceptionORB e) {
		// Maps ORB reasons to SharedWorkbookException codes; for example NoRightForOperation gives
		// code 2. A null argument, and reasons not listed here such as the authentication ones,
		// give the no-argument exception.
		if (e == null) {
			return new SharedWorkbookException();
		} else if (e.reason == ExceptionReasonORB.WorkbookUnknown) { 
			return new SharedWorkbookException(0);
		} else if (e.reason == ExceptionReasonORB.WorkbookAlreadyLocked) { 
			return new SharedWorkbookException(1);
		} else if (e.reason == ExceptionReasonORB.WorkbookNotLocked) { 
			return new SharedWorkbookException(3);
		} else if (e.reason == ExceptionReasonORB.NoRightForOperation) { 
			return new SharedWorkbookException(2);
		} else {
			return new SharedWorkbookException();
		}
	}
	
	/**
	 * Compares user names exactly and case-sensitively. A null first argument throws
	 * NullPointerException.
	 */
	public boolean compareUsernames( String userName1, String userName2) {
		return userName1.compareTo(userName2) == 0; 
	
	}
	
	// Cleanup: disconnect
	public void cleanup() {
		// Disconnects only when a proxy exists, using the token obtained in the constructor.
		if(this.workbookServicesORB != null)
		    this.workbookServicesORB.disconnect(token);
	}
	
	// Display error messages
	private void analyseException(WorkbookExceptionORB e) {
		// Writes a trace line for the reason and has no other effect. Reasons not matched here
		// produce no output.
		if (e.reason == ExceptionReasonORB.WorkbookUnknown) { 
			trace.println("Specified Workbook is unknown to server");
		} else if (e.reason == ExceptionReasonORB.WorkbookAlreadyLocked) { 
			trace.println("Specified Workbook is already locked");
		} else if (e.reason == ExceptionReasonORB.WorkbookNotLocked) { 
			trace.println("Specified Workbook is not locked");
		} else if (e.reason == ExceptionReasonORB.UserUnknown) { 
			trace.println("User is unknown");
		} else if (e.reason == ExceptionReasonORB.WrongPassword) { 
			trace.println("Wrong user password");
		} else if (e.reason == ExceptionReasonORB.RoleUnknown) { 
			trace.println("Unknown user role");
		} else if (e.reason == ExceptionReasonORB.RoleInvalid) { 
			trace.println("Invalid user role");
		} else if (e.reason == ExceptionReasonORB.NoRightForOperation) {
			trace.println("User has no rights to do this operation");
		} else if (e.reason == ExceptionReasonORB.UnknownReason) {
			trace.println("Unknown error");
		}
	}
	
}
