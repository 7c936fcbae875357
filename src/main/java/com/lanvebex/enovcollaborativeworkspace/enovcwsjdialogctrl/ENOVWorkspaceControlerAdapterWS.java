/*
 * Turns a dialog action id and a selection of portal UIDs into an action controller, or carries
 * the action out at once and returns null. getActionController dispatches on the action id:
 * Bookmark goes to performBookmarkAction, Delete hands the selection to a confirm dialog,
 * SetAsCurrent and AddSharedWorkspace change the session's "SetAsCurrentNode" property or the
 * user's workspace home and then send a notification, and any other id is applied to each selected
 * Workspace-adapter UID in turn. Workspace and document data come from PPRAccessFactory, and write
 * checks combine the ACL from FavoritesService with workspace ownership. Message boxes are
 * ActionCtrl objects whose title and detail come from the "Workspace" message catalog. The
 * "SetAsCurrentNode" session property is shared state: it is written by SetAsCurrent, cleared on
 * deleted or detached workspaces, and read by performBookmarkAction to pick the bookmark folder.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBbase.utils.PPRStatusDetailMessage;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionControllerSessionIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;
import com.lanvebex.pprgenericws.IPPRGenericServices2;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The fields _session and sid are overwritten on every getActionController call, so they always
 * hold the values from the most recent call.
 */
public class ENOVWorkspaceControlerAdapterWS implements ActionControllerSessionIF {

    /**
     * Static so that the static getObjectName can report model lookup failures through it.
     */
    private static CATTrace _trace = CATTrace.getTrace("ENOVWorkspaceControlerAdapterWS");
    /**
     * User resolved from the login id in getActionController and used as the subject of every ACL
     * isAuthorized check there.
     */
    private CATIUser sid = null;

    private CATSecurityToken _readAccess = CATSecurityToken.get("Read Access");
    /**
     * Every ACL check in this class asks for this write permission.
     */
    private CATSecurityToken _writeAccess = CATSecurityToken.get("Write Access");

    private SessionToken session;
    private IPPRGenericServices2 iws;

    private PortalUID _bkPortalUID;
    private String _dName;
    private PortalUID _puid;
    private PortalUID _puIDinBase;

    /**
     * Assigned from the session argument at the start of each getActionController call.
     */
    private CATSession _session;

    private PortalUID _bookmarkPuidNode;

    public ENOVWorkspaceControlerAdapterWS() {
    }

    /**
     * Returns null on a null selection, after actions it performs itself (SetAsCurrent,
     * AddSharedWorkspace, Open, AddToFavorite), and when no branch applies. Test order matters:
     * Bookmark and Delete take any selection size, SetAsCurrent needs exactly one UID, and a
     * SetAsCurrent with two UIDs falls into the per-UID loop, matches no inner action and returns
     * null.
     */
    public ActionCtrlIF getActionController(CATSession session, String dialogType, String actionId, PortalUID[] uids) {

        // Only null is caught here; an empty array still reaches the branches, for example Delete
        // stores it and Bookmark reports a failed batch.
        if (uids == null) {
            return null;
        }

        _session = session;
        FavoritesService fs = new FavoritesService();

        _trace.println("ds getActionControler, ActionID=" + actionId);

        // Appending "" turns a null user id into the text "null"; this string is later compared
        // with workspace owner ids.
        String userid = session.getUserID() + "";
        sid = session.getPO().getUserFromLogin(userid);

        // Only the Open branch reads the environment, to get the servlet root URI.
        CATEnvironment environment = session.getEnv();

        ActionCtrlIF actionCtrl;
        int nbSelect = uids.length;

        if (actionId.equals("Bookmark")) {
            // The target folder is chosen inside performBookmarkAction from the current node, not
            // from this selection.
            actionCtrl = performBookmarkAction(session, uids);
            return actionCtrl;
        } else if (actionId.equals("Delete")) {
            // Nothing is deleted here; the WorkspaceDeleteConfirm dialog gets the selection
            // through the volatile property below, so it must read back the exact same key.
            actionCtrl = new ActionCtrl("WorkspaceDeleteConfirm", 2, 1, "JDialog", null);
            session.setVolatileProperty("DeletedBoomarkObjects", uids);
            return actionCtrl;
        }

        else if (nbSelect == 1 && actionId.equals("SetAsCurrent")) {

            // Workspace lookups use the UID from extractRealPUID, while the session property and
            // notification below keep the original uids[0].
            PortalUID puid = PortalUIDTreeUtils.extractRealPUID(uids[0]);

            // A null or empty attribute map is treated as a workspace that no longer exists.
            ENOVMap map = PPRAccessFactory.getAccess().getAllFromWorkspace(puid.toString());

            // check if the node exists
            if (map == null || map.isEmpty()) {
                CATMessageCatalog catalog = session.getMessageCatalog();
                String title = catalog.get("Workspace", "TitleDeleteMessageBox");
                String detail = catalog.get("Workspace", "DetailMessageBoxDelete");
                // Clearing the current node stops later bookmark actions from targeting the
                // workspace that has gone.
                session.setProperty("SetAsCurrentNode", null);
                String[] parameters = { title, detail, "0" };
                actionCtrl = new ActionCtrl("", 7, 2, "JDialog", parameters);
                return actionCtrl;
            }

            // Owner id is compared with userid by equals, so it must be non-null whenever the ACL
            // check fails.
            String owner = PPRAccessFactory.getAccess().getArgs(map, "Workspace_OwnerID");

            // Access is granted by a write ACL or by ownership. Example: no ACL and owner equal to
            // userid passes; an ACL that denies write and another owner gives the access-denied
            // box.
            if (fs.getAcl(map, _trace) == null || !fs.getAcl(map, _trace).isAuthorized(sid, _writeAccess)) {
                // Check if the workspace is owned by the current user
                if (!owner.equals(userid)) {
                    actionCtrl = getAclFailureMsg(session);
                    return actionCtrl;
                }
            }

            // check if the workspace is not a shared one

            String wshomeid = null;
            // Any failure to get or create the home leaves wshomeid null, which skips the
            // shared-workspace check below.
            try {
                wshomeid = PPRAccessFactory.getAccess().CreateWorkspaceHomeIfNotExist(userid, "");
            } catch (Exception e) {
            }
            // A workspace owned by someone else, other than the home itself, must already be
            // attached to the user's home before it can become current; otherwise a warning box is
            // returned.
            if (!owner.equals(userid)) {
                // rootwspace is separated from wshome
                if (wshomeid != null && !wshomeid.equalsIgnoreCase(puid.toString())) {
                    //if it is not already present in wshome

                    if (!PPRAccessFactory.getAccess().IsWSExistInWSHome(wshomeid, puid.toString())) {
                        CATMessageCatalog catalog = session.getMessageCatalog();
                        String title = catalog.get("Workspace", "WarningMessageBox");
                        String detail = catalog.get("Workspace", "SharedFolderNotAttached");
                        String[] parameters = { title, detail, "0" };
                        actionCtrl = new ActionCtrl("", 7, 2, "JDialog", parameters);
                        return actionCtrl;

                    }
                }
            }
            // Read straight from the map by its raw key rather than through getArgs; only the
            // values 0, 1, 4 and 5 make the node current, any other value changes nothing and the
            // method returns null.
            String type = (String) map.get("RichAtt:Workspace_ROOT");
            if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("1") || type.equalsIgnoreCase("4") || type.equalsIgnoreCase("5")) {
                // Stores the tree UID as selected; readers apply extractRealPUID to it themselves.
                session.setProperty("SetAsCurrentNode", uids[0]);
                // The nickname comes from the UID's parameters and falls back to an empty string
                // when the parameters or the key are missing.
                Hashtable h = uids[0].extractParameters();
                String nickname = null;
                if (h != null) {
                    nickname = (String) h.get("Nickname");
                    if (nickname == null) {
                        nickname = "";
                    }
                } else {
                    nickname = "";
                }
                // Payload is nickname then UID string; AddSharedWorkspace sends the same
                // two-element shape with an empty nickname.
                Vector param = new Vector();
                param.addElement(nickname);
                param.addElement(uids[0].toString());
                ENOVWorkspaceNotification notify = new ENOVWorkspaceNotification(param);

                CATHookup.getHookup(session).sendNotification(notify);
            }
        } else if (actionId.equals("AddSharedWorkspace")) {
            // If creating the home throws, the loop below runs with an empty home id.
            String wshomeid = "";
            int index = 0;

            try {
                wshomeid = PPRAccessFactory.getAccess(session).CreateWorkspaceHomeIfNotExist(userid, "");
            } catch (Exception ex) {
                _trace.printStackTrace(ex);
            }

            // Toggles each selection: a workspace not yet in the home is attached, one already
            // there is detached. Example: A not attached and B attached results in A added and B
            // removed.
            while (index < nbSelect) {
                PortalUID puid = PortalUIDTreeUtils.extractRealPUID(uids[index]);
                if (!PPRAccessFactory.getAccess().IsWSExistInWSHome(wshomeid, puid.toString())) {
                    PPRAccessFactory.getAccess(session).AddWSInWSHomeIfNotExist(wshomeid, puid.toString());
                } else {

                    // If the workspace being detached is the current node, the current node is
                    // cleared so bookmarks are not filed into a detached workspace.
                    PortalUID bookmarkPuid = (PortalUID) session.getProperty("SetAsCurrentNode");
                    PortalUID bookmarkNodePuid = PortalUIDTreeUtils.extractRealPUID(bookmarkPuid);
                    if (bookmarkNodePuid != null) {
                        if (bookmarkNodePuid.equals(puid)) {
                            CATSession.getCurrentSession().setProperty("SetAsCurrentNode", null);

                        }
                    }
                    // Existence checks use getAccess() while changes use getAccess(session).
                    PPRAccessFactory.getAccess(session).DeleteWSHierarchy1entry(wshomeid, puid.toString());
                }
                index++;
            }
            // One notification after the whole loop, carrying the home id rather than the
            // individual workspaces.
            Vector param = new Vector();
            param.addElement("");
            param.addElement(wshomeid);
            ENOVWorkspaceNotification notify = new ENOVWorkspaceNotification(param);

            CATHookup.getHookup(session).sendNotification(notify);

        } else {
            // Per-UID handling: the first UID whose action builds a controller ends the loop with
            // it, while Open and AddToFavorite act on every matching UID.
            for (int i = 0; i < nbSelect; i++) {
                String uriSelect = null;
                Hashtable h = uids[i].extractParameters();

                if (h != null) {
                    uriSelect = (String) h.get("source");
                }
                // A UID is handled only if its adapter is Workspace or its "source" parameter says
                // Workspace.
                if (!(uids[i].getAdapter().equals("Workspace") || (uriSelect != null && uriSelect.equals("Workspace")))) {
                    continue;
                }

                PortalUID puid = PortalUIDTreeUtils.extractRealPUID(uids[i]);

                // IDs starting with "Workspace" or "root" are containers; "Document", "Reference"
                // and "Bookmark" IDs are items handled further down.
                if (uids[i].getID().startsWith("Workspace") || uids[i].getID().startsWith("root")) {
                    // A root gets WorkspaceCreate with no checks; an existing workspace gets
                    // WorkspaceCreateChild only after the existence and write checks.
                    if (actionId.equals("CreateWS")) {
                        if (uids[i].getID().startsWith("Workspace")) {
                            ENOVMap map = PPRAccessFactory.getAccess().getAllFromWorkspace(puid.toString());

                            String owner = PPRAccessFactory.getAccess().getArgs(map, "Workspace_OwnerID");
                            if (map == null || map.isEmpty()) {
                                CATMessageCatalog catalog = session.getMessageCatalog();
                                String title = catalog.get("Workspace", "TitleDeleteMessageBox");
                                String detail = catalog.get("Workspace", "DetailMessageBoxDelete");
                                session.setProperty("SetAsCurrentNode", null);
                                String[] parameters = { title, detail, "0" };
                                return new ActionCtrl("", 7, 2, "JDialog", parameters);
                            }

                            if (fs.getAcl(map, _trace) == null || !fs.getAcl(map, _trace).isAuthorized(sid, _writeAccess)) {
                                // Check if the workspace is owned by the current user
                                if (!owner.equals(userid)) {
                                    actionCtrl = getAclFailureMsg(session);
                                    return actionCtrl;
                                }
                            }

                            // The dialog receives the UID string's bytes (default charset) through
                            // encodeBinary and must decode it the same way.
                            String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };

                            actionCtrl = new ActionCtrl("WorkspaceCreateChild", 2, 1, "JDialog", parameters);
                            return actionCtrl;
                        } else {
                            String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };

                            actionCtrl = new ActionCtrl("WorkspaceCreate", 2, 1, "JDialog", parameters);
                            return actionCtrl;
                        }

                    }

                    else if (actionId.equals("AddLink")) {
                        if (uids[i].getID().startsWith("Workspace")) {
                            ENOVMap map = PPRAccessFactory.getAccess().getAllFromWorkspace(puid.toString());

                            String owner = PPRAccessFactory.getAccess().getArgs(map, "Workspace_OwnerID");
                            if (map == null || map.isEmpty()) {
                                CATMessageCatalog catalog = session.getMessageCatalog();
                                String title = catalog.get("Workspace", "TitleDeleteMessageBox");
                                String detail = catalog.get("Workspace", "DetailMessageBoxDelete");
                                session.setProperty("SetAsCurrentNode", null);
                                String[] parameters = { title, detail, "0" };
                                return new ActionCtrl("", 7, 2, "JDialog", parameters);
                            }

                            if (fs.getAcl(map, _trace) == null || !fs.getAcl(map, _trace).isAuthorized(sid, _writeAccess)) {
                                // Check if the workspace is owned by the current user
                                if (!owner.equals(userid)) {
                                    if (_trace.isActivated()) {
                                        _trace.println("YOU ARE NOT AUTHORIZED TO ADD DOCUMENT");
                                    }
                                    actionCtrl = getAclFailureMsg(session);
                                    return actionCtrl;
                                }
                            }
                            if (_trace.isActivated()) {
                                _trace.println("YOU ARE AUTHORIZED TO ADD DOCUMENT");
                            }

                            String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };

                            actionCtrl = new ActionCtrl("DocumentLinkCreate", 2, 1, "JDialog", parameters);
                            return actionCtrl;
                        } else {
                            String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };

                            actionCtrl = new ActionCtrl("DocumentLinkCreate", 2, 1, "JDialog", parameters);
                            return actionCtrl;
                        }
                    }

                    else if (actionId.equals("Create doc")) {
                        if (uids[i].getID().startsWith("Workspace")) {
                            ENOVMap map = PPRAccessFactory.getAccess().getAllFromWorkspace(puid.toString());

                            String owner = PPRAccessFactory.getAccess().getArgs(map, "Workspace_OwnerID");
                            if (map == null || map.isEmpty()) {
                                CATMessageCatalog catalog = session.getMessageCatalog();
                                // Unlike the earlier branches, these lookups use getProperty with
                                // an English default text when the key is missing.
                                String title = catalog.getCatalog("Workspace").getProperty("TitleDeleteMessageBox", "Workspace deleted");
                                String detail = catalog.getCatalog("Workspace").getProperty("DetailMessageBoxDelete", "This Workspace seems to have been deleted");
                                session.setProperty("SetAsCurrentNode", null);
                                String[] parameters = { title, detail, "0" };
                                return new ActionCtrl("", 7, 2, "JDialog", parameters);
                            }

                            if (fs.getAcl(map, _trace) == null || !fs.getAcl(map, _trace).isAuthorized(sid, _writeAccess)) {
                                // Check if the workspace is owned by the current user
                                if (!owner.equals(userid)) {
                                    if (_trace.isActivated()) {
                                        _trace.println("YOU ARE NOT AUTHORIZED TO ADD DOCUMENT");
                                    }
                                    actionCtrl = getAclFailureMsg(session);
                                    return actionCtrl;
                                }
                            }
                            if (_trace.isActivated()) {
                                _trace.println("YOU ARE AUTHORIZED TO ADD DOCUMENT");
                            }

                            String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };

                            actionCtrl = new ActionCtrl("DocumentCreate", 2, 1, "JDialog", parameters);
                            return actionCtrl;
                        } else {
                            String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };

                            actionCtrl = new ActionCtrl("DocumentCreate", 2, 1, "JDialog", parameters);
                            return actionCtrl;
                        }

                    }

                    else if (actionId.equals("EditWS")) {

                        ENOVMap map = PPRAccessFactory.getAccess().getAllFromWorkspace(puid.toString());

                        String owner = PPRAccessFactory.getAccess().getArgs(map, "Workspace_OwnerID");
                        if (map == null || map.isEmpty()) {
                            CATMessageCatalog catalog = session.getMessageCatalog();
                            String title = catalog.getCatalog("Workspace").getProperty("TitleDeleteMessageBox", "Workspace deleted");
                            String detail = catalog.getCatalog("Workspace").getProperty("DetailMessageBoxDelete", "This Workspace seems to have been deleted");
                            session.setProperty("SetAsCurrentNode", null);
                            String[] parameters = { title, detail, "0" };
                            return new ActionCtrl("", 7, 2, "JDialog", parameters);
                        }

                        if (owner.equals(userid)) {
                            String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };
                            actionCtrl = new ActionCtrl("WorkspaceProperties", 2, 1, "JDialog", parameters);
                            return actionCtrl;
                        } else {
                            String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };
                            actionCtrl = new ActionCtrl("WorkspacePropView", 2, 1, "JDialog", parameters);
                            return actionCtrl;
                        }

                    } else if (actionId.equals("ShowHide")) {
                        String[] parameters = { CATUtilities.encodeBinary(puid.toString().getBytes()) };

                        actionCtrl = new ActionCtrl("WorkspaceChoose", 2, 1, "JDialog", parameters);
                        return actionCtrl;
                    }
                } else if (uids[i].getID().startsWith("Document") || uids[i].getID().startsWith("Reference") || uids[i].getID().startsWith("Bookmark")) {
                    if (actionId.equals("Open")) {
                        // Only the first element of the vector returned for the document is used.
                        ENOVMap map = (ENOVMap) PPRAccessFactory.getAccess().getAllFromDocument(puid.toString()).elementAt(0);
                        if (map == null || map.isEmpty()) {
                            CATMessageCatalog catalog = session.getMessageCatalog();
                            String title = catalog.getCatalog("Workspace").getProperty("TitleDeleteFatherMessageBox", "Document deleted");
                            String detail = catalog.getCatalog("Workspace").getProperty("DetailMessageBoxDeleteFather", "The document seems to have been deleted");
                            String[] parameters = { title, detail, "0" };
                            return new ActionCtrl("", 7, 2, "JDialog", parameters);
                        }
                        String strPath = PPRAccessFactory.getAccess().getArgs(map, "Document_Path");

                        // Document IDs open through the FFDocAccess servlet with the encoded full
                        // UID, items from other adapters through pprwsdownload with the stored
                        // path, and Workspace-adapter references open the stored Document_Path as
                        // is.
                        String uri = null;
                        if (uids[i].getID().startsWith("Document")) {
                            uri = session.getProperty("HTTP.Server") + environment.getValue("CATServletRootURI", "/") + "FFDocAccess?DOCID=" + EncodeDecodeString.encode(uids[i].toString());

                        } else if (!uids[i].getAdapter().equals("Workspace")) {
                            uri = session.getProperty("HTTP.Server") + environment.getValue("CATServletRootURI", "/") + "pprwsdownload/PortalUID=" + strPath;
                        } else {
                            uri = strPath;
                        }
                        // Each selected item opens its own window, named "win" plus its index, at
                        // 800 by 600.
                        CATSessionManager.getSessionManager(session).newURLWindow("win" + i, uri, new CATSize(800, 600));
                    }

                    if (actionId.equals("AddToFavorite")) {
                        ENOVMap map = (ENOVMap) PPRAccessFactory.getAccess().getAllFromDocument(puid.toString()).elementAt(0);
                        if (map == null || map.isEmpty()) {
                            CATMessageCatalog catalog = session.getMessageCatalog();
                            String title = catalog.getCatalog("Workspace").getProperty("TitleDeleteFatherMessageBox", "Document deleted");
                            String detail = catalog.getCatalog("Workspace").getProperty("DetailMessageBoxDeleteFather", "The document seems to have been deleted");
                            String[] parameters = { title, detail, "0" };
                            return new ActionCtrl("", 7, 2, "JDialog", parameters);
                        }
                        String strpath = PPRAccessFactory.getAccess().getArgs(map, "Document_Path");
                        String docname = PPRAccessFactory.getAccess().getArgs(map, "Document_Name");
                        // Keeps the bookmark title and servlet file name non-null.
                        if (docname == null) {
                            docname = "noname";
                        }
                        String strMimeType = PPRAccessFactory.getAccess().getArgs(map, "Document_Mimetype");

                        String uri = "";
                        // Without a stored path the servlet URL carries a file name. Example: name
                        // "plan" and mime type "pdf" give "FFDocAccess/" plus encode("plan.pdf")
                        // plus "?DOCID=" plus the extracted UID.
                        if (strpath == null || strpath.equals("")) {

                            if (strMimeType != null) {
                                uri = CATServletManager.getURI(session, "FFDocAccess/" + EncodeDecodeString.encode(docname + "." + strMimeType) + "?DOCID=" + puid.toString());
                            } else {
                                uri = CATServletManager.getURI(session, "FFDocAccess/" + EncodeDecodeString.encode(docname) + "?DOCID=" + puid.toString());
                            }
                        } else {
                            // Here the DOCID is the original selected UID, not the extracted one
                            // used in the branch above.
                            if (uids[i].getID().startsWith("Document")) {
                                if (strMimeType != null) {
                                    uri = CATServletManager.getURI(session, "FFDocAccess/" + EncodeDecodeString.encode(docname + "." + strMimeType) + "?DOCID=" + uids[i].toString());
                                } else {
                                    uri = CATServletManager.getURI(session, "FFDocAccess/" + EncodeDecodeString.encode(docname) + "?DOCID=" + uids[i].toString());
                                }
                            } else {
                                uri = strpath;
                            }

                        }
                        // convert a UNC path into a file:// URL
                        if (uri.startsWith("\\\\")) {
                            StringTokenizer token = new StringTokenizer(uri, "\\");
                            String newuri = "file://";
                            while (token.countTokens() > 1) {
                                newuri += token.nextToken() + "/";
                            }
                            uri = newuri + token.nextToken();

                        }
                        _trace.println("url en changeant les \\=" + uri);
                        // The bookmark is titled with the document name, or "noname".
                        CATSessionManager.getSessionManager(session).setBookmark(uri, docname);

                    }
                }

            }
        }
        // Null means the action was already carried out or nothing applied.
        return null;
    }

    /**
     * Access-denied box used by every failed write check; parameters are title, detail and "0",
     * like the other message boxes.
     */
    private static ActionCtrlIF getAclFailureMsg(CATSession session) {
        CATMessageCatalog catalog = session.getMessageCatalog();
        String title = catalog.get("Workspace", "TitleMessageBox");
        String detail = catalog.get("Workspace", "DetailMessageBox");
        String[] parameters = { title, detail, "0" };
        return new ActionCtrl("", 7, 2, "JDialog", parameters);
    }

    /**
     * Asks the name model registered for the UID's adapter; if no name is found (no model, or an
     * exception, which is traced), it uses the Nickname parameter or else the UID's ID, then
     * truncates to width characters.
     */
    public static String getObjectName(CATSession session, PortalUID puid, int width) {
        String objectName = "";
        try {
            PPRObjectNameModelIF om = PPRObjectNameServices.getObjectNameModel(session, puid.getAdapter());
            if (om != null)
                objectName = om.getObjectName(session, puid);
        } catch (Exception e) {
            _trace.printStackTrace(e);
        }

        if (objectName.equals("")) {
            // The ID is used whenever the parameters are absent or hold no "Nickname".
            Hashtable hp = puid.extractParameters();
            if (hp != null && hp.get("Nickname") != null) {
                objectName = (String) hp.get("Nickname");
                if (objectName == null) {
                    objectName = (String) hp.get("nickname");
                }
            } else {
                objectName = puid.getID();
            }
        }

        // Example: width 5 turns "Quarterly" into "Quart"; shorter names are kept whole.
        if (objectName.length() > width) {
            objectName = objectName.substring(0, width);
        }
        return objectName;
    }

    /**
     * Files the given UIDs as bookmarks and shows the outcome itself, returning a controller only
     * for an access failure. The folder is the current node if set, else the user's workspace
     * home; a root folder is swapped for the user's MyNetwork workspace, and any other folder must
     * pass checkWorkspaceAccess.
     */
    public ActionCtrlIF performBookmarkAction(CATSession session, PortalUID[] puIdList) {

        String userid = session.getUserID();
        FavoritesService fs = new FavoritesService();

        PortalUID defaultBrowserDirectory = null;
        PortalUID bookmarkNodePuid = null;
        PortalUID bookmarkPuid = (PortalUID) session.getProperty("SetAsCurrentNode");
        bookmarkNodePuid = PortalUIDTreeUtils.extractRealPUID(bookmarkPuid);

        if (bookmarkNodePuid == null) {
            try {
                // A new root UID with a fresh GUID is built on each call and passed with the user
                // id to CreateWorkspaceHomeIfNotExist; the returned home id string is turned back
                // into a UID.
                PortalUID puidroot = PortalUID.getPortalUID("Workspace", "default", "root#Workspace_ID#" + GUIDGenerator.generate(), "Workspace");
                String strwshomeid = PPRAccessFactory.getAccess().CreateWorkspaceHomeIfNotExist(userid, puidroot.toString());
                defaultBrowserDirectory = PortalUIDServices.convertToUID(strwshomeid);
            } catch (Exception e) {
                _trace.printStackTrace(e);
            }
        } else {
            defaultBrowserDirectory = bookmarkNodePuid;
        }
        if (_trace.isActivated()) {
            _trace.println("Bookmark Folder uid =" + defaultBrowserDirectory.toString());
        }

        // check for ACL if not the root bookmark node.

        if (defaultBrowserDirectory.getID().startsWith("root")) {
            // Stays on the root folder when the user has no MyNetwork workspace.
            String strwsinid = PPRAccessFactory.getAccess().getWIDFromTypeWorkspace("MyNetwork", userid);
            if (strwsinid != null) {
                defaultBrowserDirectory = PortalUIDServices.convertToUID(strwsinid);
            }

        } else {
            if (!(fs.checkWorkspaceAccess(session, defaultBrowserDirectory, _trace))) {
                if (_trace.isActivated()) {
                    _trace.println("YOU ARE NOT AUTHORIZED TO ADD DOCUMENT");
                }
                return getAclFailureMsg(session);
            }
        }

        // addBookmarkInFolder returns "OK", "EXISTS", or anything else for an error, and each gets
        // its own message.
        if (puIdList.length == 1) {
            String val = fs.addBookmarkInFolder(puIdList[0], defaultBrowserDirectory, session);
            if (val.equals("OK")) {
                fs.displayBookmarkSuccessMessage(session, null);
            } else if (val.equals("EXISTS")) {
                fs.displayBookmarkExistsMessage(session, null, getObjectName(session, puIdList[0], 200));
            } else {
                fs.displayBookmarkErrorMessage(session, null, getObjectName(session, puIdList[0], 200));
            }

        } else {
            // isFirstResultOK means at least one item was added or already there; isSecondResultOK
            // means no item failed. Example: OK, EXISTS and an error give Partial; all errors, or
            // an empty list, give Failed.
            boolean isFirstResultOK = false;
            boolean isSecondResultOK = true;
            PPRStatusDetailMessage detailMessage = new PPRStatusDetailMessage();
            for (int f = 0; f < puIdList.length; f++) {

                if (_trace.isActivated()) {
                    _trace.println("BookmarkPerformed uid=" + puIdList[f].toString());
                }
                String val = fs.addBookmarkInFolder(puIdList[f], defaultBrowserDirectory, session);
                if (val.equals("OK")) {
                    isFirstResultOK = true;
                } else if (val.equals("EXISTS")) {
                    isFirstResultOK = true;
                    detailMessage.pushDetailMessage("FavoritesHistory", "Message.BookmarkExists", "Exists", getObjectName(session, puIdList[f], 200), 2, session);
                } else {
                    isSecondResultOK = false;
                    detailMessage.pushDetailMessage("FavoritesHistory", "Message.BookmarkError", "Error", getObjectName(session, puIdList[f], 200), 2, session);
                }

            }
            if (isFirstResultOK && isSecondResultOK) {
                detailMessage.setStatusMessage("FavoritesHistory", "Message.Title.CreateBookmarksSucceeded", "OK", (Vector) null, 3, session);
            } else if (isFirstResultOK) {
                detailMessage.setStatusMessage("FavoritesHistory", "Message.Title.CreateBookmarksPartial", "Partial", (Vector) null, 4, session);
            } else {
                detailMessage.setStatusMessage("FavoritesHistory", "Message.Title.CreateBookmarksFailed", "KO", (Vector) null, 4, session);
            }
            // The combined message is shown on the dialog stored under the volatile "ActiveDialog"
            // property.
            detailMessage.displayMessage((CATDialog) session.getVolatileProperty("ActiveDialog"));
        }
        // Results are reported through messages, so no controller is returned.
        return null;
    }

}
