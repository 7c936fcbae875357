package com.lanvebex.enovcollaborativeworkspace.internal;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;

/**
 * Inner Service to perform bookmark creation security checks.
 */
public class BookmarkSecurityService {
  
  /**
   * From the bookmark command point of view check if a bookmark can be created
   * in current folder.
   * 
   * @param session
   *          Session where to check the current folder.
   * @return <code>true</code> if the creation is allowed, <code>false</code>
   *         otherwise.
   */
  public static boolean isAuthorizedToCreateBookmarkUnderCurrentFolder(
      CATSession session) {
    // The session property holds the folder currently set as current; it is null until one has
    // been chosen.
    PortalUID currentFolder = (PortalUID) session.getProperty("SetAsCurrentNode");
    String login = "" + session.getUserID();
    
    boolean isAuthorized = false;
    
    if (currentFolder == null) {
      // A fresh GUID builds a candidate home UID; it is only a proposal, since the returned UID is
      // used when a home already exists.
      String id = GUIDGenerator.generate();
      PortalUID homeUID = PortalUID.getPortalUID("Workspace",
                                                 "default",
                                                 "root#Workspace_ID#" + id,
                                                 "Workspace");
      try {
        PPRAccess access = PPRAccessFactory.getAccess(session);
        String resUID = access.CreateWorkspaceHomeIfNotExist(login,
                                                             homeUID.toString());
        currentFolder = PortalUIDServices.convertToUID(resUID);
      } catch (Exception e) {
        currentFolder = null;
      }
    }
    
    // if there is a current folder then we need to perform rights check as
    // bookmark creations
    // will be added to it.
    if (currentFolder != null) {
      isAuthorized = isAuthorizedToCreateBookmark(session, currentFolder);
    }
    
    return isAuthorized;
  }
  
  /**
   * Check if the user has the rights to create a bookmark under the given
   * workspace folder.
   * 
   * @param session
   *          Session of the user.
   * @param wsNode
   *          Current folder.
   * @return <code>true</code> if the bookmark can be created,
   *         <code>false</code> otherwise.
   */
  public static boolean isAuthorizedToCreateBookmark(CATSession session,
                                                     PortalUID wsNode) {
    boolean isAuthorized = false;
    if (wsNode != null) {
      // Bookmark creation is granted by the ACL's "Write Access" token.
      CATSecurityToken token = CATSecurityToken.get("Write Access");
      
      String login = "" + session.getUserID();
      CATIUser user = session.getPO().getUserFromLogin(login);
      PortalUID realWorkspaceNode = null;
      
      // if the root node is visualized it means we have to determine if it
      // transform this node in the root workspace of the current user.
      boolean isRoot = wsNode.getID().startsWith("root") ? true : false;
      
      if (isRoot) {
        String wspace = PPRAccessFactory.getAccess(session).getWIDFromTypeWorkspace("MyNetwork",
                                                                                    login);
        
        if (wspace != null) {
          realWorkspaceNode = PortalUIDServices.convertToUID(wspace);
        } else {
          realWorkspaceNode = PortalUIDTreeUtils.extractRealPUID(wsNode);
        }
      } else {
        realWorkspaceNode = PortalUIDTreeUtils.extractRealPUID(wsNode);
      }
      
      // Reads the whole workspace record once; the owner ID and the ACL are both taken from this
      // map.
      ENOVMap res = PPRAccessFactory.getAccess(session).getAllFromWorkspace(realWorkspaceNode.toString());
      String realOwnerID = PPRAccessFactory.getAccess(session)
                                           .getArgs(res,
                                                    "Workspace_OwnerID");
      CATACL acl = getAcl(session, res);
      // The owner passes even without write access in the ACL, but an unreadable ACL refuses
      // everyone, owner included.
      if (acl != null && (acl.isAuthorized(user, token) || realOwnerID.equals(login))) {
        isAuthorized = true;
      } else {
        isAuthorized = false;
      }
    }
    return isAuthorized;
  }
  
  /**
   * Retrieve the ACLs of a Workspace.
   * 
   * @param session
   *          User session.
   * @param res
   *          Hashtable object containing all information of a Workspace
   * @return the ACL of the Workspace, or <code>null</code> if it cannot be read
   */
  private static CATACL getAcl(CATSession session, ENOVMap res) {
    // The ACL is stored as an encoded blob in "Workspace_ACL"; it is decoded and then unstreamed
    // into a new CATACL.
    CATACL oldACL = null;
    try {
      oldACL = new CATACL();
      ENOVBLOBUtil blob = new ENOVBLOBUtil(true);
      String TempACL = PPRAccessFactory.getAccess(session).getArgs(res,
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
  
}
