package com.lanvebex.enovcollaborativeworkspace.services;

import com.lanvebex.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl.ENOVWorkspaceNotification;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovcollaborativeworkspace.exception.BookmarkException;
import com.lanvebex.enovcollaborativeworkspace.internal.BookmarkSecurityService;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to perform the Bookmark command. It contains the scenario
 * and the services use in the scenario.
 */
public class BookmarkService {
  
  /**
   * Bookmark Elements in the Current folder
   * 
   * @param session User session
   * @param listOfObjects PortalUIDs to the bookmark created
   * 
   * @exception BookmarkException Authority Access Violation Error
   */
  public static void bookmarkElement(CATSession session,
                                     PortalUID[] listOfObjects) throws BookmarkException {
    bookmarkElement(session,
                    listOfObjects,
                    null);
  }
  
  /**
   * Bookmark Element in the folder associated to the node parameter
   * 
   * @param session User session
   * @param node PortalUIDs of the folder in which the given objects are
   *          bookmarked
   * @param listOfObjects PortalUIDs to the bookmark created
   *          
   * @exception BookmarkException Authority Access Violation Error
   */
  public static void bookmarkElement(CATSession session,
                                     PortalUID node,
                                     PortalUID[] listOfObjects) throws BookmarkException {
    bookmarkElement(session,
                    node,
                    listOfObjects,
                    null);
  }
  
  /**
   * Bookmark Elements in the Current folder
   * 
   * @param session User session
   * @param listOfObjects PortalUIDs to the bookmark created
   * @param listOfClasses Define the bookmark class keys to set on the new one
   * 
   * @exception BookmarkException Authority Access Violation Error
   */
  public static void bookmarkElement(CATSession session,
                                     PortalUID[] listOfObjects,
                                     String[] listOfClasses) throws BookmarkException {
    // When no folder is current, the user's workspace home is looked up or created; node can still
    // be null if that fails.
    PortalUID node = getCurrentFolder(session);
    bookmarkElement(session,
                    node,
                    listOfObjects,
                    listOfClasses);
  }
  
  /**
   * Bookmark Element in the folder associated to the node parameter
   * 
   * @param session User session
   * @param node PortalUIDs of the folder in which the given objects are
   *          bookmarked.
   * @param listOfObjects PortalUIDs to the bookmark created
   * @param listOfClasses Define the bookmark class keys to set on the new one
   * 
   * @exception BookmarkException Authority Access Violation Error
   */
  public static void bookmarkElement(CATSession session,
                                     PortalUID node,
                                     PortalUID[] listOfObjects,
                                     String[] listOfClasses)
      throws BookmarkException {
    
    int i, length;
    // A null list does nothing, not even the rights check; an empty list still checks rights and
    // sends a notification.
    if (listOfObjects == null) {
      return;
    }
    length = listOfObjects.length;
    
    // Rights are checked once for the folder before any bookmark is created, so a refusal creates
    // none.
    boolean isAuthorized = BookmarkSecurityService.isAuthorizedToCreateBookmark(session,
                                                                                node);
    if (!isAuthorized) {
      CATMessageCatalog catalog = session.getMessageCatalog();
      // The refusal message comes from the "Workspace" catalog, falling back to an empty string.
      String errorMessage = catalog.getCatalog("Workspace").getProperty("DetailMessageBox", "");
      throw new BookmarkException(null, "BookmarkException", errorMessage);
    }
    
    PortalUID realWorkspaceNode = null;
    String wspace = null;
    
    // if the root node is visualized it means we have to determine if it
    // transform this node in the root workspace of the current user.
    boolean isRoot = node.getID().startsWith("root") ? true : false;
    String login = "" + session.getUserID();
    
    if (isRoot) {
      wspace = PPRAccessFactory.getAccess().getWIDFromTypeWorkspace("MyNetwork",
                                                                    login);
      if (wspace != null) {
        realWorkspaceNode = PortalUIDServices.convertToUID(wspace);
      } else {
        realWorkspaceNode = PortalUIDTreeUtils.extractRealPUID(node);
      }
    } else {
      realWorkspaceNode = PortalUIDTreeUtils.extractRealPUID(node);
    }
    
    // The notification vector keeps an empty first entry and then the target workspace UID, in
    // that order.
    Vector updateTree = new Vector();
    updateTree.addElement(""); // placeholder entry
    String nameObjet = "";
    
    for (i = 0; i < length; i++) {
      // Bookmark names are cut to 300 characters.
      nameObjet = getObjectName(session, listOfObjects[i], 300);
      createBookmark(session,
                     realWorkspaceNode,
                     nameObjet,
                      listOfObjects[i],
                      listOfClasses);
    }
    
    // One notification for the whole batch is sent only after every bookmark is created; an
    // exception midway sends none.
    updateTree.addElement(realWorkspaceNode.toString());
    CATHookup hookup = CATHookup.getHookup(session);
    hookup.sendNotification(new ENOVWorkspaceNotification(updateTree));
  }
  
  /**
   * Bookmarks one object under a caller-given name in the current folder, with the given class
   * keys.
   */
  public static void bookmarkElement(CATSession session,
                                     String bookmarkName,
                                     PortalUID objUID,
                                     String[] listOfClasses)
      throws BookmarkException {
    PortalUID node = getCurrentFolder(session);
    bookmarkElement(session,
                    node,
                    bookmarkName,
                    objUID,
                    listOfClasses);
  }
  
  /**
   * Bookmark an element
   * 
   * @param session User session
   * @param node PortalUID of the folder in which the given object is bookmarked.
   * @param bookmarkName Bookmark name.
   * @param objUID PortalUID of the object to bookmark
   * 
   * @exception BookmarkException Authority Access Violation Error
   */
  public static void bookmarkElement(CATSession session,
                                     PortalUID node,
                                     String bookmarkName,
                                     PortalUID objUID) throws BookmarkException {
    bookmarkElement(session,
                    node,
                    bookmarkName,
                    objUID,
                    null);
  }
  
  /**
   * Bookmark one object creation
   * 
   * @param session UserSession
   * @param node PortalUID of the folder in which the object is bookmarked
   * @param bookmarkName Bookmark name
   * @param objUID PortalUID of the object to bookmark
   * @param listOfClasses Define the bookmark class keys to set on the new one
   * 
   * @exception BookmarkException Authority Access Violation Error
   */
  public static void bookmarkElement(CATSession session,
                                     PortalUID node,
                                     String bookmarkName,
                                     PortalUID objUID,
                                     String[] listOfClasses)
      throws BookmarkException {
    if (!BookmarkSecurityService.isAuthorizedToCreateBookmark(session,
                                                              node)) {
      CATMessageCatalog catalog = session.getMessageCatalog();
      String errorMessage = catalog.getCatalog("Workspace").getProperty("DetailMessageBox", "");
      throw new BookmarkException(null, "BookmarkException", errorMessage);
    }
    createBookmark(session,
                   node,
                   bookmarkName,
                   objUID,
                   listOfClasses);
  }
  
  /**
   * Creates one bookmark without checking rights; callers check them first.
   */
  private static void createBookmark(CATSession session,
                                     PortalUID node,
                                     String bookmarkName,
                                     PortalUID objUID,
                                     String[] listOfClasses)
      throws BookmarkException {
    String login = "" + session.getUserID();
    objUID.getID();
    String extension = objUID.getExtension();
    String documentID = GUIDGenerator.generate();
    
    objUID.getEnvironment();
    
    // objects of a Persistency adapter are stored as documents
    String adapterName = "Bookmark";
    String DocType;
    if (objUID != null && objUID.getAdapter().startsWith("Persistency")) {
      adapterName = "Document";
      DocType = "Document";
    } else {
      DocType = objUID.getType();
    }
    
    // The new UID takes the form "<adapter>#Document_ID#<guid>", for example
    // "Bookmark#Document_ID#" followed by the GUID.
    PortalUID newObjUID = PortalUID.getPortalUID("Workspace",
                                                 "default",
                                                 adapterName + "#Document_ID#"
                                                     + documentID,
                                                 DocType);
    
    // -1 means no size is known; only documents carry a "Size" parameter, and a non-numeric value
    // throws NumberFormatException.
    long size = -1;
    if (adapterName.equals("Document")) {
      Hashtable params = objUID.extractParameters();
      if (params != null) {
        String sizeStr = (String) params.get("Size");
        if (sizeStr != null) {
          size = Long.parseLong(sizeStr);
        }
      }
    }
    
    PPRAccess access = PPRAccessFactory.getAccess();
    // The folder is passed without its UID parameters, while the source object keeps its full
    // string form.
    access.CreateDoc(newObjUID.toString(),
                     bookmarkName,
                     objUID.toString(),
                     node.toStringWithoutParameters(),
                     login,
                     "NOCHECK-OUT",
                     extension,
                     size,
                     listOfClasses);  
  }
  
  /**
   * Get the bookmark name: the Nickname parameter if set, else the name given
   * by the object naming model, else the ID.
   * 
   * @param session UserSession
   * @param objPUID Defines the object to read nickname 
   *
   * @param limitMax Max length of objectName
   * 
   * @return The computed bookmark name
   */
  private static String getObjectName(CATSession session,
                                      PortalUID objPUID,
                                      int limitMax) {
    String objectName = "";
    
    Hashtable params = objPUID.extractParameters();
    // The "Nickname" parameter wins; otherwise the adapter's naming model gives the name, and a
    // failure there falls back to the ID below.
    if (params == null || params.get("Nickname") == null) {
      try {
        PPRObjectNameModelIF naming = PPRObjectNameServices.getObjectNameModel(session,
                                                                               objPUID.getAdapter());
        if (naming != null) {
          objectName = naming.getObjectName(session,
                                            objPUID);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      objectName = (String) params.get("Nickname");
      // Never reached, because this branch runs only when "Nickname" is set.
      if (objectName == null) {
        objectName = (String) params.get("nickname");
      }
    }
    
    // Empty or missing names fall back to the object ID, so a bookmark always gets a name unless
    // the ID itself is empty.
    if (objectName == null || objectName.equals("")) {
      objectName = objPUID.getID();
    }
    
    // limits the objectName to limitMax characters
    if (objectName.length() > limitMax) {
      // Example: a 350-character name is cut to its first 300 characters.
      objectName = objectName.substring(0,
                                        limitMax);
    }
    
    return objectName;
  }
  
  /**
   * Retrieve the ACLs of a Workspace.
   * 
   * @param res
   *          Hashtable object containing all information of a Workspace
   * @return the ACL of the Workspace, or <code>null</code> if it cannot be read
   */
  private static CATACL getAcl(ENOVMap res) {
    // Same decoding as the ACL read used for the rights check; a failure gives null.
    CATACL oldACL = null;
    try {
      oldACL = new CATACL();
      ENOVBLOBUtil blob = new ENOVBLOBUtil(true);
      String TempACL = PPRAccessFactory.getAccess().getArgs(res,
                                                            "Workspace_ACL");
      ByteArrayInputStream _jme = null;
      _jme = blob.Decode_in_FileInputStream1Time(TempACL);
      oldACL.unstream(_jme);
      _jme.close();
    } catch (Exception ex) {
      ex.printStackTrace();
      oldACL = null;
    }
    return oldACL;
  }
  
  /**
   * return the current folder.
   */
  private static PortalUID getCurrentFolder(CATSession session) {
    PortalUID node = (PortalUID) session.getProperty("SetAsCurrentNode");
    
    String login = "" + session.getUserID();
    
    if (node == null) {
      String id = GUIDGenerator.generate();
      PortalUID homeUID = PortalUID.getPortalUID("Workspace",
                                                 "default",
                                                 "root#Workspace_ID#" + id,
                                                 "Workspace");
      String resUID;
      try {
        PPRAccess access = PPRAccessFactory.getAccess();
        resUID = access.CreateWorkspaceHomeIfNotExist(login,
                                                      homeUID.toString());
        node = PortalUIDServices.convertToUID(resUID);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return node;
  }
  
}
