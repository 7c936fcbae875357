/*
 * Provides the dialog framework with a key-based tree of the user's workspaces and documents, each
 * key being the string form of a PortalUID. The constructor resolves the user and calls init,
 * which asks the workspace store for the user's home workspace and builds the root node from it.
 * getNodeInfo turns a key back into a PortalUID and picks a label and an icon; when children are
 * requested it calls needChildren, which queries the store, filters child workspaces by owner or
 * ACL, and orders them. getFatherKey goes one level up, and getContextualMenu points the single
 * shared menu model at the node. The instance fields hold state between calls: _rootNode,
 * _currentNode, _hFathers, and the folder ordering that needChildren rebuilds on every call.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATKeyTreeModel;
import com.lanvebex.catjdialog.CATKeyTreeModelBase;
import com.lanvebex.catjdialog.CATKeyTreeModelCtxMenuEx;
import com.lanvebex.catjdialog.CATKeyTreeModelFatherEx;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjdialog.catjdghtml.CATDoppleGanger;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.ENOVACLUtils;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.FolderClassificationUtils;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class ENOVWorkspaceTreeModel extends CATKeyTreeModelBase implements CATKeyTreeModel, CATKeyTreeModelCtxMenuEx, CATKeyTreeModelFatherEx
{
    /**
     * Used as the source name of the error box raised in init.
     */
    public static String COMPONENT_NAME = "ENOVWorkspaceTreeModel";

    private static ENOVWorkspaceNotification _updateWsNotification = new ENOVWorkspaceNotification(null);
    /**
     * Category root code of the "myhistory" folder. -1 means it has not been fetched yet. It is
     * static, so the first needChildren call that looks it up fills it for every instance.
     */
    private static int _sHistoryRootCode = -1;

    /**
     * Built by init from the home workspace id. It is rebuilt whenever needChildren receives a
     * DEFAULTTREEROOT key.
     */
    private PortalUID _rootNode = null;
    /**
     * Starts as the root node. getNodeInfo replaces it with the node it draws as current, and
     * getCurrentNode returns it.
     */
    private PortalUID _currentNode = null;

    private CATDialog _dialog;
    private CATSession _session = null;

    private static CATTrace _trace = CATTrace.getTrace("ENOVWorkspaceTreeModel");
    
    private ENOVFavoritesMenuModel _menuModel = null;

    /**
     * Rebuilt for each child workspace that the user does not own, so it only ever holds the ACL
     * decoded last.
     */
    private CATACL _aclWSChild = null;

    
    /**
     * Mirrors whether tracing is active and is passed to the BLOB decoder in needChildren.
     */
    private boolean debug = false;
    /**
     * User object looked up from the login in the constructor. Child workspace ACLs are checked
     * against it.
     */
    private CATIUser sid = null;
    /**
     * needChildren shows a workspace the user does not own if either this token or _writeAccess is
     * granted in its ACL.
     */
    private CATSecurityToken _readAccess = CATSecurityToken.get("Read Access");
    private CATSecurityToken _writeAccess = CATSecurityToken.get("Write Access");
    private ENOVMap WSProperties = new ENOVMap();
    /**
     * Owner id of the child workspace being examined. It is overwritten on each pass of the folder
     * loop.
     */
    private String WOWNER;
    /**
     * Maps a workspace nickname to its PortalUID, filled as getNodeInfo meets Workspace keys. A
     * later workspace with the same nickname replaces the earlier entry.
     */
    public Hashtable _hFathers = new Hashtable();	// hashtable for all found fathers
    /**
     * Home workspace id returned by the store. If that call throws, it keeps its previous value,
     * which is "" on the first call, and the root node is built from that.
     */
    public String _WIDHome = "";

    /**
     * Ordered child workspace maps, rebuilt on each needChildren call, with the four special
     * folders first.
     */
    Vector _vFolders;
    ENOVMap[] foldermap;
    

    public ENOVWorkspaceTreeModel(CATDialog iDialog, PPRWidgetDialogIF iPPRWidgetDialogIF, String[] iChkboxParameters) {
        if (_trace.isActivated()) {
        	_trace.println("constructeur ENOVWorkspaceTreeModel(CATDialog dialog )");
        }
        // _dialog must be set before init runs, because init raises its error box against this
        // dialog.
        _dialog = iDialog;
        _session = iDialog.getSession();

        if (_trace.isActivated()) {
            this.debug = true;
        }
        String UID = "" + _dialog.getSession().getUserID();
        this.sid = _session.getPO().getUserFromLogin(UID);

        // init is called with no current node, so the tree starts with the root as current.
        this.init(_session, null);
        ENOVFavoritesMenuModel FavMenuModel = new ENOVFavoritesMenuModel(iDialog,iPPRWidgetDialogIF);
        setContextualMenuModel(FavMenuModel);
    }

    void init(CATSession iSession, PortalUID iSetAsCurrentNode) {
        if (_trace.isActivated()) {
            _trace.println("ds init ENOVWorkspaceTreeModel");
        }

        _session = iSession;

        String UID = "" + iSession.getUserID();
        // A fresh GUID on every call gives a unique candidate UID, which is sent to the store
        // together with the user id. The id the store returns, not this UID, becomes the root.
        String GUID = GUIDGenerator.generate();
        PortalUID premier_puid = PortalUID.getPortalUID("Workspace", "default", "root#Workspace_ID#" + GUID, "Workspace");
        try {
            this._WIDHome = PPRAccessFactory.getAccess().CreateWorkspaceHomeIfNotExist(UID, premier_puid.toString());
        } catch (Exception e) {
            // Store failures are shown to the user and traced, and init then goes on to build the
            // root from whatever _WIDHome holds.
            CATDocumentManager.getDocumentManager(_dialog).errorBox(new CATPPRWidgetError(COMPONENT_NAME, "database connection failed, check Favorites Configuration Panel"), COMPONENT_NAME, 2);
            _trace.printStackTrace(e);
        }
        // The catalog's HomeFolder pattern takes the user id as {0}. For example, a pattern "Home
        // of {0}" for user jdoe gives "Home of jdoe". Without a catalog entry the label is "jdoe
        // Home".
        String folder = iSession.getMessageCatalog().get("WorkspaceTree", "HomeFolder");
        String Nom;
        if (folder == null) {
            Nom = UID + " Home";
        } else {
            Object[] argList = new Object[] {UID};
            Nom = MessageFormat.format(folder, argList);
        }
        // The root node and the current node are the same object until getNodeInfo or a later init
        // changes them.
        _rootNode = PortalUIDTreeUtils.buildNodeLeaf(_WIDHome, Nom);
        _currentNode = _rootNode;
    }

    // ---------------------------------------------------------------
    // Implementation for CATKeyTreeModel
    // ---------------------------------------------------------------

    public String getRootKey() {
    	// Returns "No root" rather than null when _rootNode has not been built, so callers always
    	// receive a string.
    	if (_rootNode!=null)
    	{
    		_trace.println("_rootNode=" + _rootNode.toString());
    		return _rootNode.toString();
    	}
        _trace.println("_rootNode is null");
    	return "No root";
    }

    public CATTreeNodeInfo getNodeInfo(String iKey, boolean iNeedChildren) {
        if (_trace.isActivated()) {
        	_trace.println("************************************************* dans getNodeInfo(" + iKey + "," + iNeedChildren + ") ########################################################");
        }
       
        //Get the object compliant with the GUI Portal UID
        PortalUID puid = PortalUIDServices.convertToUID(iKey);        //Convert the key to its UID object         
        //If it is our work database
        if ((puid == null) || (PPRAccessFactory.getAccess() == null)) {
            // A key that cannot be parsed, or a missing store, yields a placeholder leaf labelled
            // "???" instead of an exception.
            CATTreeNodeInfo info = new CATTreeNodeInfo(false);
            info.setLabel("???");
            info.setIcon("icons/small/I_PNRFavFile.gif");
            return info;
        }

        //We get the object ID, which determines the way to display the final Leaf
        String IdObj = puid.getID();
        boolean HasChild = false;
        Hashtable NameHash = puid.extractParameters();        //Get the hash Map for this object		
        
        //Root and workspace nodes can have children
        if (IdObj.startsWith("root") || IdObj.startsWith("Workspace")) {
            // Only ids beginning with "root" or "Workspace" get an expander. Documents,
            // references, reports and bookmarks are leaves.
            HasChild = true;
            
            if (IdObj.startsWith("Workspace") && (NameHash != null)) {
            	String nickName = (String) NameHash.get("Nickname");
            	// Remembers the workspace under its nickname so that later lookups by nickname can
            	// find the PortalUID.
            	if (nickName != null) _hFathers.put(nickName, puid);
            }
        }
        CATTreeNodeInfo info = new CATTreeNodeInfo(HasChild);        //Create the node info object          

        //For this document, its Nick Name differs from its real Name, it's the Caption             
        if (_trace.isActivated()) {
        	_trace.println("Namehash=" + NameHash);
        }
        String UID = "" + _session.getUserID();        //Get the tree root name, which is the logged user name  
        
        //Then, we request as label its nickname and also calculate a good Icon if needed            
        if (!IdObj.startsWith("root") && (NameHash != null) && NameHash.get("Nickname") != null) {
            //Document, object and report asks nickname
        	info.setLabel((String) NameHash.get("Nickname"));
        } else {
            // Root nodes and nodes without a nickname get the home label, built the same way as in
            // init. Nodes with a nickname use it as their label.
            String folder = _dialog.getSession().getMessageCatalog().get("WorkspaceTree", "HomeFolder");
            String Nom;
            if (folder == null) {
                Nom = UID + " Home";
            } else {
                Object[] argList = new Object[] {UID};
                Nom = MessageFormat.format(folder, argList);
            }
            info.setLabel(Nom);
        }

        //Finally, the Icon
        if (_trace.isActivated()) {
        	_trace.println("---------------getIcon---------------");
        }
        if (IdObj.startsWith("Document")) {
            // Document icons are found by the key's extension. The if/else chain below is
            // separate, so a Document also reaches its final else and writes a trace line, but it
            // keeps the icon set here.
            String iconName = IconsServices.getIconName(_dialog.getSession(), puid.getExtension());
            if (iconName == null) iconName = "icons/small/I_PNRFavFile.gif";
            info.setIcon(iconName);
        }
        if (IdObj.startsWith("Report")) {
            info.setIcon("icons/small/I_PNRFavFile.gif");
        } else if (IdObj.startsWith("Reference")) {
            info.setIcon("icons/small/I_PNRFavRef.gif");
        } else if (IdObj.startsWith("Bookmark")) {
            String iconName = null;
            String secondIconName = null;

            if (iconName == null) {
                // The bookmark icon comes from the object the bookmark points to, but only if that
                // object's adapter supports list icons. Otherwise it falls back to the generic
                // "Bookmark" icon and then to the fixed gif.
                PortalUID originUid = new FavoritesService().getBookmarkOriginalUid(puid);
                if (PPRObjectIconServices.isListIconSupported(CATSession.getCurrentSession(), originUid.getAdapter())) {
                    iconName = PPRObjectIconServices.getIconName(_session, originUid);
                    secondIconName = PPRObjectIconServices.getIconName(_session, originUid);
                }
            }

            if (iconName == null) {
                iconName = IconsServices.getIconName(_dialog.getSession(), "Bookmark");
            }

            if (iconName == null) {
                iconName = "icons/small/I_PNRFavBkmk.gif";
            }
            info.setIcon(iconName);

            if (secondIconName != null) {
                // When the origin supplied an icon, a 32x16 image combining the generic bookmark
                // icon and the origin icon replaces the single icon set just above.
                info.setIcon(CATDoppleGanger.getDoppleGanger().getImageURI(_dialog, new CATSize(32, 16), IconsServices.getIconName(_dialog.getSession(), "Bookmark"), secondIconName));
            }
        } else if (IdObj.startsWith("root") || IdObj.startsWith("Workspace")) {
            Object obj = null;

            //SetAsCurrentNode stands if the current node is ruuning in the window
            obj = _session.getProperty("SetAsCurrentNode");
            if (_trace.isActivated()) {
            	_trace.println("SetAsCurrentNode=" + obj);
            }
            PortalUID CurrentNode = null;
            if ((obj != null) && (obj instanceof PortalUID)) {
                _trace.println("SetAsCurrentNode.getClass().toString()=" + obj.getClass().toString());
                CurrentNode = (PortalUID) obj;
            } else {
                CurrentNode = _rootNode;
            }
            _trace.println("SetAsCurrentNode en session=" + CurrentNode);
            //If no Current Node is specified, either the current node is the tree root and its folder icon is I_PNRFavCurrent
            if (IdObj.startsWith("root") && (CurrentNode == null)) {
                _currentNode.getID().equalsIgnoreCase(IdObj);
                _trace.println("ICONE = I_PNRFavCurrent cas 1");
                info.setIcon("icons/small/I_PNRFavCurrent.gif");
            } else if (IdObj.startsWith("root") && ((CurrentNode == null) || (!puid.toString().equals(CurrentNode.toString())))) {
                //either the root is not the current node and its folder icon is I_PNRFavFolder
                _trace.println("ICONE = I_PNRFavFolder cas 1");                
                info.setIcon("icons/small/I_PNRFavFolder.gif");
            }             //If a current node is specified, this is either the workspace and its folder is I_PNRFavFolder
            else if (IdObj.startsWith("Workspace") && ((CurrentNode == null) || (!IdObj.equals(CurrentNode.getID())))) {                
                _trace.println("ICONE = I_PNRFavFolder cas 2");
                String iconName = null;
                if (NameHash != null) {
                    String sharedWS = (String) NameHash.get("SharedWS");
                    if ((sharedWS != null) && sharedWS.equals("1")) {
                        iconName = IconsServices.getIconName(_dialog.getSession(), "SharedWorkspace");
                    }
                }
                if (iconName == null) {
                	iconName = IconsServices.getIconName(_dialog.getSession(), puid.getExtension());
                    if (iconName == null) iconName = "icons/small/I_PNRFavFolder.gif";
                }
                info.setIcon(iconName);                
            }             //Or it is the current node in the windows and its icon is I_PNRFavCurrent
            else if (IdObj.equals(CurrentNode.getID())) {
                // Drawing a node as current also makes it the value returned by getCurrentNode.
                _currentNode = puid;
                String iconName = null;

                if (NameHash != null) {
                    String sharedWS = (String) NameHash.get("SharedWS");
                    if ((sharedWS != null) && sharedWS.equals("1")) {
                        iconName = IconsServices.getIconName(_dialog.getSession(), "CurrentSharedWorkspace");
                    }
                }
                if (iconName == null) {
                    iconName = "icons/small/I_PNRFavCurrent.gif";
                }
                info.setIcon(iconName);
            } else {
                _trace.println("PAS D'ICONE !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
        } else {
            _trace.println("PAS D'ICONE !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }

        if (iNeedChildren) {
        	// Children are built in the same call. A null result from needChildren, for example a
        	// missing history folder, becomes an empty key array.
        	Vector vect = needChildren(puid);        // children are supplied to avoid 2 times call    
        	if (vect == null) vect = new Vector();
        	String[] stk = new String[vect.size()];
	        for (int i = 0; i < vect.size(); i++) {
	           stk[i] = ((PortalUID) vect.elementAt(i)).toString();
	        }
        	info.setChildrenKeys(stk);
		}
        return info;
    }

	/**
	 * Returns the child PortalUIDs of a node in this order: child workspaces (special folders
	 * first), then the administrator home's folders when the node is the root, then documents. It
	 * returns an empty Vector for leaves and for unreadable workspaces, and null when the history
	 * folder or the administrator home cannot be resolved.
	 */
	public Vector needChildren(PortalUID iPuid) {
		boolean historyFolder = false;
		String IdObj = iPuid.getID();
		//Checks if this is a leaf
		if (IdObj.startsWith("Document") || IdObj.startsWith("Reference") || IdObj.startsWith("Bookmark")) {
			// Document, Reference and Bookmark keys are leaves and never reach the store.
			return new Vector();
		}
		PortalUID puid = iPuid;
	
		if (puid.getType().equals("DEFAULTTREEROOT"))
		{
			// The framework's default root has one child, the user's home node, so init runs again
			// to refresh it first.
			init(_session, null);
			Vector empty = new Vector();
			empty.addElement(_rootNode);
			return empty;
		}
		
		if (_trace.isActivated()) {
			_trace.println("needchildren.current node=" +puid.toString());
		}
		if (IdObj.startsWith("Workspace")) {
			if (!ENOVACLUtils.canUserReadWorkspace(_session, puid)  ) {
				// An unreadable workspace sends a notification carrying one empty string through
				// the session hookup, then shows no children.
				Vector vAbandon = new Vector();
				vAbandon.addElement("");
				CATHookup hook = CATHookup.getHookup(_session);
				hook.sendNotification(new ENOVWorkspaceNotification(vAbandon));
	
				// attention, on retourne un vect vide
				return new Vector();
			}
		}
		String WID = PortalUIDTreeUtils.extractRealPUID(puid).toString();
		String WParentID = WID;
		String laval = null;
		boolean ici = true;
	
		while (ici) {
			// Asks the store for the parent of each id in turn, for the current user, and stops
			// when the store returns null or an empty string.
			String NewWParentID = PPRAccessFactory.getAccess().getWS_FatherFromWS_Child(WParentID, CATSession.getCurrentSession().getUserID());
			if (NewWParentID != null && NewWParentID.length() > 0) {
				laval = WParentID;
				WParentID = NewWParentID;
			} else {
				ici = false;
			}
		}
		laval = WID;
	
		if (laval != null) {
			FavoritesService ptservice = new FavoritesService();
			// The folder is treated as history when its root code equals the "myhistory" category
			// root. That root is fetched once and cached in the static field.
			int fid = ptservice.getFolderRootCode(laval);
			if (_sHistoryRootCode == -1) {
				_sHistoryRootCode = FolderClassificationUtils.getInstance(_session).getRootForCategory("myhistory");
			}
			historyFolder = (fid == _sHistoryRootCode) ? true : false;
	
			if (historyFolder == true) {
				PPRAccess access = PPRAccessFactory.getAccess();
				if (access == null) {
					return null;
				}
				PortalUID myhistory = ptservice.getHistoryFolderUID(access, _session);
				if (myhistory == null) {
					return null;
				}
	
				Vector historysets = ENOVFavoritesHistory.getCmdInHistoryList(_session);
				// An empty or missing history command list clears the history folder. Otherwise
				// the folder is trimmed to the history size. Both paths then mark the session to
				// order by timestamp.
				if (historysets == null || historysets != null && historysets.size() == 0) {
					ptservice.removeAllHistory(myhistory, _session);
				} else {
					ptservice.adjustHistoryToHistoryNumber(myhistory, _session);
				}
				CATSession.getCurrentSession().setVolatileProperty("ORDERED_BY_TIMESTAMP", Boolean.TRUE);
			}
		}
	
	
		// Documents and child workspaces are both read for the real workspace id, not for the tree
		// key.
		ENOVContainer DocsEnfants = PPRAccessFactory.getAccess().getDocsFromWSID(WID);
		ENOVContainer ChildEnfants = PPRAccessFactory.getAccess().getAllWSChild(WID);
		Vector retour = new Vector();
	
		if (ChildEnfants != null) {
			int i;
			// special folders first, in a fixed order
			foldermap = new ENOVMap[4];
	
			for (i = 0; i < ChildEnfants.size(); i++) {
				ENOVMap folder_map = (ENOVMap) ChildEnfants.elementAt(i);
				String Workspace_Rootics = (String) folder_map.get("RichAtt:Workspace_ROOT");
	
				int ordinal = 1;
				if (Workspace_Rootics != null && Workspace_Rootics.length() > 0) {
					ordinal = Integer.parseInt(Workspace_Rootics);
				}
				switch (ordinal) {
			  		case 3:
			  			break;
					case 4:
						foldermap[3] = folder_map;
						break;
					case 5:
						foldermap[0] = folder_map;
						break;
					case 6:
						foldermap[2] = folder_map;
						break;
					case 7:
						break;
					case 9:
						foldermap[1] = folder_map;
						break;
					default:
						break;
				}
			}
	
			// For example, children coded 4, 2 and 5 give the order [5, 4, 2]: the slotted folders
			// first, then the folder that has no slot.
			_vFolders = new Vector();
			for (i = 0; i < foldermap.length; i++) {
				if (foldermap[i] != null) {
					_vFolders.addElement(foldermap[i]);
				}
			}
	
			boolean premieres;
			ENOVMap sc_container;
			// then add all folders that are not special folders
			for (i = 0; i < ChildEnfants.size(); i++) {
				sc_container = (ENOVMap) ChildEnfants.elementAt(i);
				premieres = true;
				String Workspace_Rootics = (String) sc_container.get("RichAtt:Workspace_ROOT");
				int Workspace_Root = 1;
				if (Workspace_Rootics != null && Workspace_Rootics.length() > 0) {
					Workspace_Root = Integer.parseInt(Workspace_Rootics);
				}
				if (Workspace_Root == 5 || Workspace_Root == 9 || Workspace_Root == 6 || Workspace_Root == 4) {
					premieres = false;
				}
				if (premieres) {
					_vFolders.addElement(sc_container);
				}
			}
	
			// finally add any remaining folder
			for (i = 0; i < ChildEnfants.size(); i++) {
				sc_container = (ENOVMap) ChildEnfants.elementAt(i);
				if (!_vFolders.contains(sc_container)) {
					_vFolders.addElement(sc_container);
				}
			}
	
			String Child_ID;
			boolean AAfficher = true;
			String UID = "" + _session.getUserID();
			for (i = 0; i < _vFolders.size(); i++) {
				sc_container = (ENOVMap) _vFolders.elementAt(i);
				// check if workspace is usable
				boolean shared = false;
	
				// ACCESS
				WOWNER = PPRAccessFactory.getAccess(_session).getArgs(sc_container, "Workspace_OwnerID");
				if (_trace.isActivated()) {
					_trace.println("WOWNER=" + WOWNER + "/" + "UID=" + UID);
				}
				// Folders owned by the user or by "Administrator" are shown unshared with no ACL
				// check. Any other owner's folder must pass its ACL.
				if (WOWNER.equals(UID) || WOWNER.equals("Administrator")) {
					// autorisé !
					AAfficher = true;
				} else {
						AAfficher = false;
	
						// When the ACL blob cannot be read, the workspace is skipped for this
						// listing and its hierarchy entry is kept.
						_aclWSChild = new CATACL();
						try {
							ENOVBLOBUtil blobutil = new ENOVBLOBUtil(debug);
							if (_trace.isActivated()) {
								_trace.println("avant sc.getArgs");
							}
	
							String param = PPRAccessFactory.getAccess(_session).getArgs(sc_container, "Workspace_ACL");
							ByteArrayInputStream bis = null;
							// The Workspace_ACL argument is decoded into a stream and unstreamed
							// into a new ACL. Any exception on this path skips the folder through
							// continue.
							bis = blobutil.Decode_in_FileInputStream1Time(param);
							_aclWSChild.unstream(bis);
							bis.close();
						} catch (Exception e) {
							_trace.printStackTrace(e);
							continue;
						}
	
						// A read or write grant shows the folder marked as shared. Without either
						// grant, the parent-to-child hierarchy entry is deleted from the store and
						// the folder is hidden.
						if (_aclWSChild.isAuthorized(sid, _writeAccess) || _aclWSChild.isAuthorized(sid, _readAccess)) {
							if (_trace.isActivated()) {
								_trace.println("wsOK=true shared=true");
							}
							AAfficher = true;
							shared = true;
						} else {
							PPRAccessFactory.getAccess().DeleteWSHierarchy1entry(WID, PPRAccessFactory.getAccess(_session).getArgs(sc_container, "Workspace_Child_ID") );
							if (_trace.isActivated()) {
								_trace.println("wsOK=false");
							}
							AAfficher = false;
						}
				}
	
				if (AAfficher) {
					Child_ID = PPRAccessFactory.getAccess(_session).getArgs(sc_container, "Workspace_Child_ID");
					String WName = PortalUIDTreeUtils.calculateName(_session, PPRAccessFactory.getAccess(_session).getArgs(sc_container, "Workspace_Name"));
					if (_trace.isActivated()) {
						_trace.println("WSName=" + WName);
					}
	
					// The child node key carries the shared flag, which getNodeInfo can later read
					// as SharedWS for the icon.
					retour.addElement(PortalUIDTreeUtils.buildNodeLeaf(Child_ID, WName, shared));
				}
			}
		}
	
		if (iPuid.getID().startsWith("root")) {
			String HID;
	
			// For the root key, the administrator's home is resolved in the same way init resolves
			// the user's home, with a fresh GUID. A failure there returns null and drops every
			// child collected so far.
			String GUID = GUIDGenerator.generate();
	
			PortalUID myTasksPuid = 
					PortalUID.getPortalUID("Workspace", "default", "root#Workspace_ID#" + GUID, "Workspace");
			try {
				HID = PPRAccessFactory.getAccess(_session).CreateWorkspaceHomeIfNotExist("Administrator", myTasksPuid.toString());
			} catch (Exception e) {
				return null;
			}
	
			if (HID != null) {
				ENOVContainer _sfolders = PPRAccessFactory.getAccess(_session).getAllWSChild(HID);
				if (_sfolders != null) {
					for (int i = 0; i < _sfolders.size(); i++) {
						ENOVMap sc_container = (ENOVMap) _sfolders.elementAt(i);
						// The administrator home's child folders are appended unshared, with no
						// ACL check.
						PortalUID CatikUID = PortalUIDTreeUtils.buildNodeLeaf(PPRAccessFactory.getAccess(_session).getArgs(sc_container, "Workspace_Child_ID"), PortalUIDTreeUtils.calculateName(_session, PPRAccessFactory.getAccess(_session).getArgs(sc_container, "Workspace_Name")), false);
						retour.addElement(CatikUID);
					}
				}
			}
		}
	
		if (DocsEnfants != null) {
			ENOVMap DocEnfant = null;
			int imax = DocsEnfants.size();
			int i = 0;
	
			// history folder content is listed in reverse order
			for (i = 0; i < imax; i++) {
				// History folders list their documents in reverse. For example, with imax 3 the
				// loop reads indices 2, 1 and 0.
				DocEnfant = (ENOVMap) DocsEnfants.elementAt(historyFolder?(imax-1-i):i);
				PortalUID CatikUID = PortalUIDTreeUtils.buildNodeLeaf(PPRAccessFactory.getAccess().getArgs(DocEnfant, "Document_ID"), PortalUIDTreeUtils.calculateName(_session, PPRAccessFactory.getAccess(_session).getArgs(DocEnfant, "Document_Name")));
				String ext = PPRAccessFactory.getAccess().getArgs(DocEnfant, "Document_Mimetype");
				if (ext != null && ext.length() > 0) {
					// The mimetype travels in the key as the Extension parameter. It is added only
					// when non-empty.
					CatikUID.addParameter("Extension", ext);
				}
				retour.addElement(CatikUID);
			}
		}
		
		if (_trace.isActivated()) {
			_trace.println("result="+retour);
		}
		return retour;
	}

    public void setContextualMenuModel(ENOVFavoritesMenuModel iMenuModel) {
    	if (_trace.isActivated()) {
    		_trace.println("ds setContextualMenuModel");
        }
        // The model set here is the single instance that getContextualMenu reconfigures and
        // returns.
        _menuModel = iMenuModel;
    }
	/**
	 * Workspace keys ask the store for the parent workspace, and Document keys ask for the
	 * workspace that holds the document. Root keys return null. Any other kind, or a missing
	 * father, falls back to the root key.
	 */
	public String getFatherKey(String iKey) {
	    _trace.println("dans getFatherKey iKey="+iKey);
	    String father = null; 
	    String UID = "" + _session.getUserID(); 
	    // The key is reduced to its real PortalUID before the store lookup, so tree decorations in
	    // the key do not affect the query.
	    String RealKey = PortalUIDTreeUtils.extractRealPUID(PortalUIDServices.convertToUID(iKey)).toString();
	    PortalUID puid = PortalUIDServices.convertToUID(iKey);
		if (puid.getID().startsWith("Workspace")) {
	    father = PortalUIDTreeUtils.extractRealPUID(PortalUIDServices.convertToUID(PPRAccessFactory.getAccess().getWS_FatherFromWS_Child(RealKey, UID))).toString();
		}
		else if (puid.getID().startsWith("Document")) {
	    	father = PortalUIDTreeUtils.extractRealPUID(PortalUIDServices.convertToUID(PPRAccessFactory.getAccess().getWSFatherIDWithDID(RealKey))).toString();
		}
		_trace.println(" --> father="+father);
		if (puid.getID().startsWith("root")) {
            return null;
        }
		else if (father==null) {father=getRootKey();}
		_trace.println(" --> father="+father);
		return father;
	}
    public CATMenuModel getContextualMenu(String iKey) {
    	if (_trace.isActivated()) {
    		_trace.println("ENOVWorkspaceTreeModel.getContextualMenu, iKey=" + iKey);
    	}
    	String father = getFatherKey(iKey); 
		if (iKey.startsWith("Workspace"))
		{
			PPRAccessFactory.getAccess().getWNameFromWID(father);
		}
		else if (iKey.startsWith("Document"))
		{
		    PPRAccessFactory.getAccess().getNameDocFromDID(father);
		}
    
        // The menu is given the node together with the object its bookmark points to. Because the
        // one menu model is reconfigured on every call, it always reflects the key requested last.
        FavoritesService srv = new FavoritesService();
        PortalUID puid = PortalUIDServices.convertToUID(iKey);
        PortalUID[] fcnds = new PortalUID[2];
        fcnds[0] = puid;
        fcnds[1] = srv.getBookmarkOriginalUid(puid);
	    
        _menuModel.setObjectUID(_dialog.getSession(), fcnds);   

        return _menuModel;
    }

    /**
     * Get the Current selected node key
     */
    public PortalUID getCurrentNode() {
        // Holds the node last drawn as current by getNodeInfo, or the root after init.
        return _currentNode;
    }

}
