package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyBookmarkManager;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDefList;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.internal.BookmarkSecurityService;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.Status;

import java.util.Vector;

/**
 * WorkspacePersistencyManagerImpl
 * Ce manager assure les opérations de création et de destruction des bookmarks
 */
public class WorkspacePersistencyManagerImpl extends PPRPersistencyBookmarkManager {

  // instance members
  private String _adapter = "Workspace"; //$NON-NLS-1$
  private SessionToken _defaultSessionToken = null;

  // access the SessionToken from the input session. If session gives no answer,
  // return the default token
  private SessionToken getSessionToken(CATSession iSession) {
    // The register's token for the Workspace adapter wins; the default token created in init is
    // only a fallback, and it is null before init runs.
    SessionToken token = WSRegisterManager.getRegisterManager(iSession).getSessionToken(_adapter);
    if (token == null) {
      token = _defaultSessionToken;
    }
    return token;
  }

  // access a service
  private static final IPPRGenericServices2 getProxy(CATSession iSession, SessionToken iSessionToken, String iAdapter) {
    IPPRGenericServices2 proxy = null;
    String webServiceName = WSRegisterManager.getRegisterManager(iSession).getWebServiceForAdapter(iAdapter);
    // Without a token or a web service registered for the adapter, no proxy is looked up and
    // callers silently do nothing.
    if (iSessionToken != null && webServiceName != null) {
      proxy = (IPPRGenericServices2) CATServiceManager.getInstance().findService(webServiceName);
      if (_trace.isTracing(1))
        _trace.traceText(webServiceName + " proxy null?" + (proxy == null)); //$NON-NLS-1$
    }
    return proxy;
  }

  /**
   * Inits the object
   *
   * @param i_env The Environment
   */
  public void init(CATEnvironment i_env) {
    if (_trace.isTracing(1))
      _trace.traceText("WorkspacePersistencyManagerImpl.init"); //$NON-NLS-1$

    _adapter = "Workspace"; //$NON-NLS-1$
    // Assigns the fallback token used when the session register has none.
    _defaultSessionToken = new SessionToken();

  }

  /**
   * Destroys (ie all temporary data) the object
   */
  public void destroy() {
    if (_trace.isTracing(1))
      _trace.traceText("WorkspacePersistencyManagerImpl.destroy"); //$NON-NLS-1$
  }

  /**
   * create a bookmark on an DocumentRef
   *
   * @param iSession    : session
   * @param iPathPuid   : PathPUID of the object to be referenced
   * @param iName       : name of the bookmark
   * @param iFolderType : folder type
   * @return PUID of the created bookmark
   * @throws CATPPRAccessError
   */
  public PortalUID createBookmark(CATSession iSession, PortalUID iPathPuid, String iName, String iFolderType)
    throws CATPPRAccessError {
    if (_trace.isTracing(1))
      _trace.traceText("WorkspacePersistencyManagerImpl.createBookmark uid=" + iPathPuid); //$NON-NLS-1$

    // result
    PortalUID ppuid = null;

    // access the service
    SessionToken token = getSessionToken(iSession);
    IPPRGenericServices2 proxy = getProxy(iSession, token, _adapter);
    // With no proxy, no object is created, no notification is sent and null is returned.
    if (proxy != null) {
      // create a replica for creating the new object
      Replica replica = new Replica("Bookmark"); //$NON-NLS-1$
      // create the class of mapping
      ClassDef classd = replica.createClassDef("Bookmark"); //$NON-NLS-1$

      // creates the attributes list
      AttributeDefList attrdefs = classd.getAttributes();
      // Each attribute must be added to the class definition before the instance is created, or
      // setValue has no slot to fill.
      AttributeDef attrDefName = new AttributeDef("DNAME", AttributeType.String); //$NON-NLS-1$
      attrdefs.add(attrDefName);
      AttributeDef attrDefPath = new AttributeDef("DPATH", AttributeType.String); //$NON-NLS-1$
      attrdefs.add(attrDefPath);
      AttributeDef attrDefOwner = new AttributeDef("DOWNER", AttributeType.String); //$NON-NLS-1$
      attrdefs.add(attrDefOwner);
      AttributeDef attrDefType = new AttributeDef("DTYPE", AttributeType.String); //$NON-NLS-1$
      attrdefs.add(attrDefType);
      AttributeDef attrDefMimeType = new AttributeDef("DMIMETYPE", AttributeType.String); //$NON-NLS-1$
      attrdefs.add(attrDefMimeType);
      AttributeDef attrDefCheckout = new AttributeDef("DCHECK", AttributeType.String); //$NON-NLS-1$
      attrdefs.add(attrDefCheckout);
      AttributeDef attrDefFolderType = new AttributeDef("FOLDERTYPE", AttributeType.String); //$NON-NLS-1$
      attrdefs.add(attrDefFolderType);
      AttributeDef attrDefWId = new AttributeDef("WID", AttributeType.String); //$NON-NLS-1$
      attrdefs.add(attrDefWId);

      // creates an instance
      Instance inst = classd.createInstance();

      // sets values of the attributes
      if (iName != null)
        inst.setValue(attrDefName, iName);
      // Path, type and MIME type all come from the referenced UID; with a null UID these three
      // attributes stay unset.
      if (iPathPuid != null) {
        String puid_s = iPathPuid.toString();
        inst.setValue(attrDefPath, puid_s);
        inst.setValue(attrDefType, iPathPuid.getType());
        inst.setValue(attrDefMimeType, iPathPuid.getExtension());
      }

      // The owner is always the session's user, whatever folder the bookmark goes in.
      inst.setValue(attrDefOwner, iSession.getUserID());

      inst.setValue(attrDefCheckout, "NOCHECK-OUT"); //$NON-NLS-1$

      if (iFolderType != null) {
        inst.setValue(attrDefFolderType, iFolderType);
      }

      // placeholder value for the WID attribute
      inst.setValue(attrDefWId, "foo"); //$NON-NLS-1$

      // create the object
      IdentifierArrayHolder ids = new IdentifierArrayHolder();
      try {
        Status st = proxy.createObjects(token, replica, ids);
        String stStr = (st == null) ? null : st.getStatus();
        // Failure is detected by a case-insensitive "failed" inside the status text; a null status
        // or text counts as success.
        if ((stStr != null) && (stStr.toLowerCase().indexOf("failed") != -1)) {
          Exception e = new Exception("createBookmark error " + stStr); //$NON-NLS-1$
          throw new CATPPRAccessError(e, "WorkspacePersistency", "createBookmark_error"); //$NON-NLS-1$ 						
        }

      } catch (CATServiceException e) {
        throw new CATPPRAccessError(e, "WorkspacePersistency", "createBookmark_error"); //$NON-NLS-1$ 
      }
      Identifier[] idS = ids.getValue();
      // A call that reports success but returns no identifier is still treated as a creation
      // error.
      if (idS == null || idS.length == 0) {
        Exception e = new Exception("createDocument error ids=" + idS); //$NON-NLS-1$
        throw new CATPPRAccessError(e, "WorkspacePersistency", "createBookmark_error"); //$NON-NLS-1$ 						
      }

      // result id
      _trace.traceText("createDocument result=" + (new String(idS[0].getIdentifier())));

      // Only the first returned identifier is used as the new bookmark's UID.
      String id_s = new String(idS[0].getIdentifier());
      ppuid = PortalUIDServices.convertToUID(id_s);

      // send creation notifications
      Vector ve = new Vector();
      // Listeners receive the bookmark name followed by its identifier string, in that order.
      ve.addElement(iName); //$NON-NLS-1$
      ve.addElement(id_s); //$NON-NLS-1$
      CATHookup.getHookup(iSession).sendNotification(new ENOVWorkspaceNotification(ve));

    }

    // return
    return ppuid;

  }

  /**
   * delete the content of the Search Administrator folder
   *
   * @param iSession    : session
   * @param iFolderType : folder type
   * @throws CATPPRAccessError
   */
  public void deleteAdminFolderContent(CATSession iSession, String iFolderType)
    throws CATPPRAccessError {
    if (_trace.isTracing(1))
      _trace.traceText("WorkspacePersistencyManagerImpl.deleteAdminFolderContent iFolderType=" + iFolderType); //$NON-NLS-1$

    PPRAccess iAccess = PPRAccessFactory.getAccess();
    if (iAccess == null) {
      Exception e = new Exception("No access to Favorites"); //$NON-NLS-1$
      throw new CATPPRAccessError(e, "WorkspacePersistency", "saveToFavorites_error"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    try {
      // The folder type argument is only traced; the "Search" administrator workspace is always
      // the one emptied.
      iAccess.deleteContainAdministratorWS("Search"); //$NON-NLS-1$
    } catch (Exception e) {
      // error
      throw new CATPPRAccessError(e, "WorkspacePersistency", "saveToFavorites_error"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * create a bookmark on an DocumentRef
   *
   * @param iSession    : session
   * @param iPathPuid   : PathPUID of the object to be referenced
   * @param iName       : name of the bookmark
   * @param iFolderType : folder type
   * @return PUID of the created bookmark
   * @throws CATPPRAccessError
   */

  public PortalUID createBookmarkInAdminFolder(CATSession iSession,
    PortalUID iPathPuid, String iName, String iFolderType)
    throws CATPPRAccessError {

    // result
    PortalUID ppuid = null;

    if (_trace.isTracing(1))
      _trace.traceText("WorkspacePersistencyManagerImpl.createBookmarkInAdminFolder uid=" + iPathPuid); //$NON-NLS-1$

    PPRAccess iAccess = PPRAccessFactory.getAccess();
    if (iAccess == null) {
      Exception e = new Exception("No access to Favorites"); //$NON-NLS-1$
      throw new CATPPRAccessError(e, "WorkspacePersistency", "saveToFavorites_error"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    try {
      // Throws if iPathPuid is null; that exception, like any other from the access layer, is
      // rethrown as CATPPRAccessError.
      ppuid = PortalUIDServices.convertToUID(iAccess.CreateDocDefaultAdminFolder(
        iName, iPathPuid.toString(), "Search", "NOCHECK-OUT", iPathPuid.getType()));

    } catch (Exception e) {
      // error
      throw new CATPPRAccessError(e, "WorkspacePersistency", "saveToFavorites_error"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    // return
    return ppuid;
  }

  /**
   * Call the BookmarkSecurityService method
   *
   * @param session  current session
   * @param nodeName name of the node to create
   * @return true or false
   * @throws CATPPRAccessError
   */
  public boolean isAuthorizedToBookmark(CATSession session, String nodeName) throws CATPPRAccessError {
    PortalUID _currentNode = (PortalUID) session.getProperty("SetAsCurrentNode");
    boolean result = false;

    if (_currentNode != null) {
      // Under a node whose ID starts with "root", any non-null name is allowed without asking the
      // security service.
      if (_currentNode.getID().startsWith("root")) {
        result = ((nodeName != null) ? true : false);
      } else {
        result = BookmarkSecurityService.isAuthorizedToCreateBookmark(session, _currentNode);
        // A refusal from the security service is thrown rather than returned, so callers never see
        // false for a non-root node.
        if (result == false) {
          throw new CATPPRAccessError(null, "WorkspacePersistency", "bookmark_notauthorized"); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    } else {
      // With no current node set on the session, only a non-null name is required.
      result = ((nodeName != null) ? true : false);
    }

    return result;
  }
}
