/*
 * Confirms and carries out the deletion of the workspaces, documents and bookmarks held in the
 * session's "DeletedBoomarkObjects" volatile property. onCreate shows them in a three-column table
 * model, and onButtonYes sends each entry, by the prefix of its ID, to deleteContainer,
 * deleteDocument or deleteBookmark. Those methods look up the father workspace, check ownership or
 * write rights, delete through the access layer or a web service, and on success set _bSuccess and
 * add the father ID to _parentRefresh, which onButtonYes must create first. Afterwards the
 * collected IDs go out in a hookup notification, a message is shown and the dialog is unstacked.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNBregistry.wec.WECException;
import com.lanvebex.PPRNBregistry.wec.WECServices;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableModel;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.Status;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ENOVWorkspaceDeleteConfirm
{
  /**
   * Shared by all instances and set once by the static block below.
   */
  private static CATTrace _trace = null;
  /**
   * Built around a null vector and handed out through getWSNotification; onButtonYes sends a
   * separate notification of its own.
   */
  private static ENOVWorkspaceNotification _updateWsNotification = new ENOVWorkspaceNotification(null);
  /**
   * Turned on in onCreate when the trace is active.
   */
  private boolean debug = false;

  public CATFrame _Frame;
  public CATTable _TabWsToDelete;
  public CATButton _buttonNo;
  public CATButton _buttonYes;
  public CATLabel _msg;
  /**
   * Father workspace IDs to refresh after the deletes; each onButtonYes call creates a new one
   * sized to the entry count, and the delete methods fill it.
   */
  private Vector _parentRefresh = null;
  /**
   * Read-only table over the entries to delete: one row per PortalUID, column 0 an icon, column 1
   * the "Nickname" parameter and column 2 an optional status text.
   */
  private static class WSTableModel extends CATTableModel
  {
    PortalUID[] _uris;
    boolean _withStatus;
    /**
     * Status text per row, indexed like _uris; shown only after setStatus supplies an array.
     */
    String[] _status;
    
    
    public WSTableModel(PortalUID[] iUris) {
      _withStatus = false;
      _status = null;
      _uris = iUris;
      
    }
    
    protected PortalUID[] getURI() { return _uris; }

    /**
     * A model without an array has zero rows, so a missing session property shows an empty table.
     */
    public int getRowCount() {
      int result = 0;
      int size = (_uris != null) ? _uris.length :0;
      result = size;
      return result;
    }

    public int getColumnCount() { return 3; }

    /**
     * Column 0 carries no text because its icon comes from getImage.
     */
    public String getCell(int iRow, int iColumn) {
      switch (iColumn) {
      case 0: break;
      case 1: {
        Hashtable params = _uris[iRow].extractParameters(); Object param = null;
        // Hashtable.get gives null when the URI has parameters but no "Nickname" entry; the empty
        // string is returned only when there are no parameters at all.
        return (params != null) ? (String)params.get("Nickname") : "";
      }
      case 2: 
        // Without a status array, column 2 falls through to default and shows an empty string.
        if(_status != null)
          return _status[iRow];
      default:
        return "";
      }

      return "";
    }

    /**
     * Column 0 is reported as type 1 and every other column as type 0, which separates the icon
     * column from the text ones.
     */
    public int getType(String iValue, int iColumn) {
      switch (iColumn) {
      case 0: return 1;
      }
      return 0;
    }

    /**
     * iValue must be a decimal row index, since Integer.parseInt throws on anything else. An
     * extension-specific icon wins; a URI without extension whose ID starts with "Reference" gets
     * the fixed bookmark icon; all other rows and columns get "".
     */
    public String getImage(String iValue, int iColumn) {
      int row = Integer.parseInt(iValue);
      switch (iColumn) {
      case 0: 
        if ((_uris[row].getExtension() != null) && (_uris[row].getExtension().length() > 0)) {
          return IconsServices.getIconName(CATSession.getCurrentSession(), _uris[row].getExtension());
        }
        if (_uris[row].getID().startsWith("Reference"))
          return "icons/small/I_PNRFavRef.gif";
      }
      return ""; }

    public String getColumnTitle(int iColumn) {
    	return "";
    }
    
    public void setStatus(String[] iStatus)
	{
    	_status = iStatus;
	}
  }
 /**
  * Starts false for each dialog and becomes true once any single delete succeeds; nothing here
  * sets it back, so one success among several failures is still reported as success.
  */
 private boolean _bSuccess; 

  static
  {
    _trace = CATTrace.getTrace("WorkspaceDeleteConfirm");
  }
  public static ENOVWorkspaceNotification getWSNotification()
  {
    return _updateWsNotification;
  }

  public void onCreate(CATDialog iDialog, CATNotification iEvtDat, Object iUsrDat)
  {
    if (_trace.isActivated()) {
      debug = true;
    }
    // A missing property gives a null array, which both the table model and onButtonYes accept.
    PortalUID[] arrParams = (PortalUID[])iDialog.getSession().getVolatileProperty("DeletedBoomarkObjects");

    _TabWsToDelete.setSelectionMode(0);
    
    WSTableModel tableModel = new WSTableModel(arrParams);
    _TabWsToDelete.setModel(tableModel);
  }

  public void onButtonYes(CATDialog iDialog, CATNotification iEvtDat, Object iUsrDat)
  {
    // The entries come only from the model installed in onCreate, so this cast relies on onCreate
    // having run.
    WSTableModel tableModel = (WSTableModel)_TabWsToDelete.getModel();
    PortalUID[] arrParams = tableModel.getURI();
    
    if(arrParams != null)
    {
    int size = arrParams.length;
    _parentRefresh = new Vector(size);
    String res = "";
    String[] statusArray = new String[size];
    // deleting selected folder, document and bookmarks for each cell of the table//
    for(int i=0; i < size; i++)
    {  
      // Each call returns a message whether it succeeds or fails; IDs that start with neither
      // "Workspace" nor "Document", such as "Reference" bookmarks, go to deleteBookmark in
      // catalog-message mode.
      if(arrParams[i].getID().startsWith("Workspace"))
        {
    	 res = deleteContainer(iDialog.getSession(), arrParams[i] );
    	 statusArray[i] = res;
        }
       else if(arrParams[i].getID().startsWith("Document"))
        {
      	 res = deleteDocument(iDialog.getSession(), arrParams[i] );
      	 statusArray[i] = res;
        }
       else
        {
         res = deleteBookmark(iDialog.getSession(), arrParams[i] , false );
         statusArray[i] = res;
        }
      }
    
    //Refresh the current node//
    CATHookup atthook = CATHookup.getHookup(iDialog.getSession());
    // Carries every father ID queued during the loop, which may be none.
    atthook.sendNotification(new ENOVWorkspaceNotification(_parentRefresh));
    // Only the last entry's message reaches displayMessage, together with the overall success
    // flag.
    new FavoritesService().displayMessage(_bSuccess, res, iDialog.getSession(),iDialog, "");
    // The dialog is closed after the loop whatever the outcome of each delete.
    CATDocumentManager.getDocumentManager(iDialog).unstack();

    }
  }

  /**
   * Returns a catalog message on success or refusal, the service status text when it contains
   * "KO", or the exception text when the call fails.
   */
  private String deleteDocument(CATSession inSession, PortalUID iURI)
  {
    	CATMessageCatalog msgCatalog = inSession.getMessageCatalog();
		/*Extract the DocumentId*/
		PortalUID realPUID = PortalUIDTreeUtils.extractRealPUID(iURI);
		// This parameter-free string is both the key used to find the father and the identifier
		// sent to the service.
		String treeNode = realPUID.toStringWithoutParameters();
		// The user ID as a string, compared textually with the father's owner ID below.
		String login = "" + inSession.getUserID();
		// Retrieving The FatherWorkspace of the Deleted Document  
		String FatherWorkspaceID = PPRAccessFactory.getAccess(inSession).getWSFatherIDWithDID(treeNode);
		
		ENOVMap argumentsFatherWorkspace = PPRAccessFactory.getAccess(inSession).getAllFromWorkspace(FatherWorkspaceID);
	    
		// Checking if there is a parent Workspace
	    if(argumentsFatherWorkspace != null && !argumentsFatherWorkspace.isEmpty() )
	    {
			String FatherWorkspaceName = PPRAccessFactory.getAccess(inSession).getArgs(argumentsFatherWorkspace,"Workspace_Name");
			String FatherWorkspaceOwner = PPRAccessFactory.getAccess(inSession).getArgs(argumentsFatherWorkspace,"Workspace_OwnerID");
		
			PortalUID iParentUri = PortalUIDServices.convertToUID(FatherWorkspaceID);
				 		
			// Write access on the father's ACL is the right that permits the delete.
			CATSecurityToken st = CATSecurityToken.get("Write Access");
		
			CATIUser user =inSession.getPO().getUserFromLogin(login);
			// getAcl returns null when the ACL blob cannot be decoded; only the owner is then
			// allowed below.
			CATACL acl = getAcl(argumentsFatherWorkspace);
		
			// Checking if the current owner is allowed to delete else returning error message
			if((acl == null || !acl.isAuthorized(user, st)) && !FatherWorkspaceOwner.equals(login))
			{
				// Reached only when both tests fail: with owner "42" and login "7" a null ACL
				// refuses here, whereas login "42" passes even with a null ACL.
				return msgCatalog.get("Workspace", "DetailMessageBox5");
			}
			

			// Configuring the Web Service call when the user is allowed to delete and getting the status from the service PPRGenericService
		    String urlString = WSRegisterManager.getRegisterManager(inSession).getWebServiceForAdapter("Workspace");
		    SessionToken token = WSRegisterManager.getRegisterManager(inSession).getSessionToken("Workspace");
		    Identifier id = new Identifier();
			// String.getBytes encodes the node string with the platform default charset.
			id.setIdentifier(treeNode.getBytes());
			Identifier[] identifiers = new Identifier[1];
			identifiers[0] = id;
			Status status = null;
			IPPRGenericServices2 delService = null;
			  
			// Returning the service status when it reports "KO"
			try {
				delService = (IPPRGenericServices2) CATServiceManager
					.getInstance().findService(urlString);
				// Only one identifier is sent, so the returned Status concerns this document
				// alone.
				status = delService.deleteObjects(token, identifiers);
				// A null status or null status text counts as success; only text containing "KO"
				// is treated as failure and returned unchanged.
				if (status != null) {
					if(status.getStatus() != null )
						if(status.getStatus().indexOf("KO") != -1)
						{
							return status.getStatus();
						}
				}
			} catch (Exception e) {
				// Any failure to find or call the service returns the exception message, which can
				// be null.
				return e.getMessage();
			}
		
			_bSuccess = true;
			// The father is queued only after the service accepted the delete.
			_parentRefresh.addElement(FatherWorkspaceID);
			return msgCatalog.get("Workspace", "DetailDeleteDocument");
			}
		else
			 return msgCatalog.get("Workspace", "DetailMessageBoxDeleteDocFather");
  }
  
  	/**
  	 * With byTitle true, refusals and failures return "ERROR" and success returns "SUCCESS"
  	 * without queuing the father; the no-father case still returns a catalog message in both
  	 * modes.
  	 */
  	protected String deleteBookmark(CATSession inSession, PortalUID iURI, boolean byTitle)
    {
    	CATMessageCatalog msgCatalog = inSession.getMessageCatalog();
		String treeNode = iURI.toStringWithoutParameters();
		String login = "" + inSession.getUserID();
		
				
		//getting the docpath of the doc
		Vector listFav = PPRAccessFactory.getAccess().getAllFromDocument(treeNode);
		// Only the first document record is used, so getAllFromDocument must return at least one
		// element.
		ENOVMap FavArgs = (ENOVMap)(listFav.elementAt(0));
		String docPath = null;
		if(FavArgs!=null)
		{
			docPath = PPRAccessFactory.getAccess().getArgs(FavArgs, "Document_Path");
		}
		// Getting the PUID from the docPath
		PortalUID docPathPuid = PortalUID.getPortalUID(docPath);
		
		
		
		
		
		// Retrieving The FatherWorkspace of the Deleted Favorites  
		String FatherWorkspaceID = PPRAccessFactory.getAccess(inSession).getWSFatherIDWithDID(treeNode);
		
		ENOVMap argumentsFatherWorkspace = PPRAccessFactory.getAccess(inSession).getAllFromWorkspace(FatherWorkspaceID);
	    
		// Checking if there is a parent Workspace
	    if(argumentsFatherWorkspace != null && !argumentsFatherWorkspace.isEmpty() )
	    {
			String FatherWorkspaceName = PPRAccessFactory.getAccess(inSession).getArgs(argumentsFatherWorkspace,"Workspace_Name");
			String FatherWorkspaceOwner = PPRAccessFactory.getAccess(inSession).getArgs(argumentsFatherWorkspace,"Workspace_OwnerID");
		
			PortalUID iParentUri = PortalUIDServices.convertToUID(FatherWorkspaceID);
				 		
			CATSecurityToken st = CATSecurityToken.get("Write Access");
		
			CATIUser user =inSession.getPO().getUserFromLogin(login);
			CATACL acl = getAcl(argumentsFatherWorkspace);
		
			// Checking if the current owner is allowed to delete else returning error message
			if((acl == null || !acl.isAuthorized(user, st)) && !FatherWorkspaceOwner.equals(login))
			{
							if(byTitle) return "ERROR";
				return msgCatalog.get("Workspace", "DetailMessageBox6");
			}
			
			// Checking if the Adpater of the PortalUID is Wec or not
			if(docPathPuid!=null && "wec".equals(docPathPuid.getAdapter()))
			{
				try
				{
					WECServices.deleteWEC(inSession, docPathPuid);
					// Success is recorded here even if deleteDocWithDID then fails.
					_bSuccess = true;
				}
				catch(WECException we)
				{
					_trace.printStackTrace(we);
				}
			}
			
			// Calling the PPRAccess deleteDocWithDID method
			try
			{
				PPRAccessFactory.getAccess(inSession).deleteDocWithDID(treeNode);
				_bSuccess = true;
			}
			catch (Exception e) {
				if(byTitle) return "ERROR";
				return e.getMessage();
			}
			
			if(byTitle) return "SUCCESS";
			// The father is queued only in catalog-message mode and only after the record was
			// deleted.
			_parentRefresh.addElement(FatherWorkspaceID);
			return msgCatalog.get("Workspace", "DetailDeleteBookmark");
			}
		else
			return msgCatalog.get("Workspace", "DetailMessageBoxDeleteBookFather");
}

  /**
   * Runs four checks in order (no child folders, the user owns the workspace, it is not the
   * session's "SetAsCurrentNode" value, its root attribute is "1"); the first failing check
   * decides the returned message, and only when all pass is the workspace deleted.
   */
  private String deleteContainer(CATSession inSession, PortalUID iURI)
  {
	
		String treeNode = iURI.toStringWithoutParameters();
		String login = "" + inSession.getUserID();
		CATMessageCatalog msgCatalog = inSession.getMessageCatalog();
		ENOVContainer listChildWS = new ENOVContainer();
		listChildWS = PPRAccessFactory.getAccess(inSession).getAllWSChild(treeNode);
		ENOVMap WSargument = null;
		WSargument = PPRAccessFactory.getAccess(inSession).getAllFromWorkspace(treeNode);
		// Owner and name are read before the map is checked for null or emptiness.
		String WSowner = PPRAccessFactory.getAccess(inSession).getArgs(WSargument,"Workspace_OwnerID");
		String WSname = PPRAccessFactory.getAccess(inSession).getArgs(WSargument,"Workspace_Name");
	    
	    if(WSargument != null && !WSargument.isEmpty() )
	    {
	    	
	    	 // Checking if "Root" is set as the one detected
			String RootName = (String)WSargument.get("RichAtt:Workspace_ROOT");
			
	      if(listChildWS != null && !listChildWS.isEmpty()) //checking if there is any child Folder associated with the selected folder
	      {
	        return msgCatalog.get("Workspace", "DeleteDetailMessageBox");
	      }
	      
	      if(!WSowner.equals(login)) //checking if the current user is the owner of current folder to be deleted
	      {
	        return msgCatalog.get("Workspace", "DeleteTitleMessageBox2");
	      }
		
	      PortalUID currentNode = (PortalUID)inSession.getProperty("SetAsCurrentNode");
	      
	      if(currentNode != null)
	       if(iURI.equals(currentNode)) //checking if the current url is same as the selected url
	       {
	      	 return msgCatalog.get("Workspace", "DeleteTitleMessageBox4");
	       }
	      
	      // Only a workspace whose "RichAtt:Workspace_ROOT" attribute is exactly "1" continues; a
	      // missing attribute gets the same message as a missing workspace.
	      if(!"1".equals(RootName)) //Checking second condition with RootName
	       {
	    	return msgCatalog.get("Workspace", "DeleteTitleMessageBox5");
	       }
			
		      System.out.println("Root ID="+RootName);
	  		// Retreiving the parent Workspace of the current workspace to be deleted
  			String FatherWorkspaceID = PPRAccessFactory.getAccess(inSession).getWS_FatherFromWS_Child(treeNode,login);
			
			//Appending id to the refresh list
			_parentRefresh.addElement(FatherWorkspaceID);

			      try {
			    	  // The father was queued just before, so it is refreshed even when deleteWS
			    	  // throws.
			    	  PPRAccessFactory.getAccess(inSession).deleteWS(treeNode);
			    	  _bSuccess = true;
			      } catch (Exception e) {
			    	  return e.getMessage();
			      }
			
			      return msgCatalog.get("Workspace", "DetailDeleteFolder");
	    }
	    else
	     {
	     return msgCatalog.get("Workspace", "DeleteTitleMessageBox5");
	     }
    
  }
  /**
   * Closes the dialog without deleting anything.
   */
  public void onButtonNo(CATDialog iDialog, CATNotification iEvtDat, Object iUsrDat)
  {
    CATDocumentManager.getDocumentManager(iDialog).unstack();
  }

  /**
   * Decodes the "Workspace_ACL" attribute text into a byte stream and unstreams it into a new
   * CATACL; any exception along the way is traced and gives null.
   */
  private CATACL getAcl(ENOVMap args)
	{
	  	try {
	  		CATACL acl = new CATACL();
	        ENOVBLOBUtil blobUtil = new ENOVBLOBUtil(true) ;
	  	
	  		String sBlob = PPRAccessFactory.getAccess().getArgs(args, "Workspace_ACL");
	  		ByteArrayInputStream aBlobInputStream = null ;
	  		aBlobInputStream = blobUtil.Decode_in_FileInputStream1Time(sBlob) ;
	    	acl.unstream(aBlobInputStream);  		
	  		aBlobInputStream.close();
	  		return acl;
	  	
	  	}
	    catch (Exception e) {
	    		_trace.printStackTrace(e);
	    }
	  	return null;
	  
	}
}
