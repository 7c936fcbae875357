/*
 * Drives a workspace browser widget: a two-column table lists the child workspaces of the current
 * workspace first, followed by its documents, and a toolbar and a contextual menu act on that
 * listing. The navigation methods modeWorkspaceHome, modeDocumentList, onBack, onHome, onHookup
 * and setWIDFirst set the shared WSID, mode and WIDFirst state and the toolbar command set.
 * initializeTable rebuilds the parallel name/id/owner vectors from the access layer and refreshes
 * the table. A row index below workspace_size addresses the workspace vectors; any other row
 * addresses the document vectors at row minus workspace_size, and TableModel, onDelete, onCellMenu
 * and onDoubleClickCell all depend on this split. Create, delete and add actions check ownership
 * or the workspace ACL before stacking another page with the encoded workspace id, and changes are
 * announced through session hookup notifications.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableModel;
import com.lanvebex.catjdialog.CATTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATTableModelTypeEx;
import com.lanvebex.catjdialog.CATTableModelTypeExCollab;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ENOVWorkspace extends PPRWidgetDialog
{
        /**
         * Single notification instance shared by every instance of this class and handed out by
         * getWSNotification; it is created with a null payload.
         */
        private static ENOVWorkspaceNotification _updateWsNameNotification = new ENOVWorkspaceNotification(null);
        /**
         * Trace channel; when it is activated, the constructor also switches on debug for the BLOB
         * decoder.
         */
        private static CATTrace _trace = CATTrace.getTrace("Workspace"); 

        public static ENOVWorkspaceNotification getWSNotification()
        {
            return _updateWsNameNotification;
        }

	/**
	 * _Frame and _Content are never assigned in this class, yet _Frame is read right after
	 * super(...) in the constructor, so they must already be set when super(...) returns.
	 */
	public	CATFrame        _Frame;
	public	CATTable        _Content;
	public ENOVWorkspaceTreeModel _treeModel = null;
        public	CATMenuModel 	_menu;
	/**
	 * Table model that reads this object's vectors directly; see TableModel.
	 */
	public	TableModel	_model;
	/**
	 * Entry workspace of the widget: "Home" at the home level, otherwise the id given to
	 * setWIDFirst or the home id recorded when first leaving home; when WIDSet is true, Back stops
	 * here.
	 */
	private String WIDFirst;
    	/**
    	 * Id of the workspace currently shown; every stacked page and every access-layer call in
    	 * this class uses it.
    	 */
    	private String WSID;
    	private String WName;
    	private String WOWNER;
    	/**
    	 * Navigation state: "Home" at the home workspace and another value inside a child
    	 * workspace; create and add actions skip their authorization check while it is "Home".
    	 */
    	private String mode = "";
	private String _CallingPage ="";
	private String UID;
	/**
	 * The document vectors are parallel: index k of document_id, document_path, document_name and
	 * document_check describes the same document, and initializeTable refills them together.
	 */
	private Vector document_id;
	private Vector document_path;
	private Vector document_name;
	private Vector document_check;
	/**
	 * The workspace vectors are parallel in the same way, with one entry per visible child
	 * workspace of WSID.
	 */
	private Vector workspace_name;
	private Vector workspace_id;
	private Vector workspace_ownerid;

	/**
	 * Number of workspace rows at the top of the table, equal to workspace_name.size() after
	 * initializeTable; a row r with r+1 <= workspace_size is a workspace, otherwise it is document
	 * r - workspace_size.
	 */
	public int workspace_size=0;
	/**
	 * Set to 1 by modeDocumentList when leaving the home level, so the menu built in that same
	 * call uses _commands5; it is then reset to 0.
	 */
	public int desactivateBack=0;
	/**
	 * ACL of the current workspace, rebuilt from the stored stream by modeDocumentList and
	 * reloaded by onCreate and onAddLink; _aclWSChild holds the ACL of the child being checked in
	 * initializeTable.
	 */
	private CATACL _acl=null;
        private CATACL _aclWSChild=null;
        private CATDialog dSource;
        /**
         * Platform user resolved from UID; it is the subject of every isAuthorized check.
         */
        private CATIUser sid=null;
        private ENOVMap WSProperties = new ENOVMap();
        private ENOVContainer WsChildselected = new ENOVContainer() ;
        /**
         * Space-separated names of selected workspaces that still have children, built by
         * onDelete; an empty value means every selected workspace is empty.
         */
        private String ReliquatWS = "";

 	/**
 	 * True when setWIDFirst opened a concrete workspace rather than "Home"; the Back behaviour and
 	 * the menu choice are then pinned to WIDFirst.
 	 */
 	public boolean WIDSet=false;
    	private boolean historyCheck =false;

        /**
         * Tokens looked up by name once per dialog and passed to the ACL checks.
         */
        private CATSecurityToken _readAccess = CATSecurityToken.get("Read Access");
        private CATSecurityToken _writeAccess = CATSecurityToken.get("Write Access");

	/**
	 * Localized toolbar labels; onToolbar dispatches by comparing the clicked command with these
	 * strings, so if two labels were equal, the earlier test in onToolbar would handle both.
	 */
	public	String 		_CreateWSToolbar ;
	public	String 		_DelToolbar;
	public	String 		_AddDocToolbar;
	public	String 		_AddDocLinkToolbar;
	public	String 		_RefreshToolbar;
	public	String 		_ShowHideToolbar;
	public	String 		_HistoryToolbar;
	public	String 		_BackToolbar;
	public	String 		_HomeToolbar;
	/**
	 * Command sets for the different navigation states; the next CATSimpleMenuModel is built from
	 * whichever set _commands points to.
	 */
	public	String[] 	_commands1;
	public	String[] 	_commands2;
	public	String[] 	_commands3;
	public	String[] 	_commands4;
	public	String[] 	_commands5;
	public	String[] 	_commands;
	/**
	 * Contextual menu shared by every table row.
	 */
	private WSContextualMenu newmenumodel =null;
        private PortalUID WSPortalUID=null;
	private boolean debug = false;

	/**
	 * Fixed control name, matching the catalog name passed to super and to setMessageCatalog.
	 */
	public String getCtrlName()	{
		return "Workspace";
	}
	/**
	 * No registry actions are exposed; callers get null rather than an empty array.
	 */
	public ActionDescription[] getSupportedActions() {
	    return null;
	}

	/**
	 * Builds the labels, command sets, table and menus, registers onHookup, and resolves the
	 * current user and ACL subject. It enters home mode at once when the session's CallingPage
	 * property is "WorkspaceHome"; otherwise WSID stays unset until setWIDFirst or a notification
	 * provides one.
	 */
	public ENOVWorkspace(CATDialog dSource, String name)

	{
		super(dSource,name, "Workspace");

		// Each label uses its own key as the default text when no translation exists.
		_CreateWSToolbar = _Frame.getNLS("Create","Create");
		_DelToolbar = _Frame.getNLS("Delete","Delete");
		_AddDocToolbar = _Frame.getNLS("AddDoc","AddDoc");
		_AddDocLinkToolbar = _Frame.getNLS("AddLink","AddLink");
		_RefreshToolbar = _Frame.getNLS("Refresh","Refresh");
		_ShowHideToolbar = _Frame.getNLS("ShowHide","ShowHide");
		_BackToolbar = _Frame.getNLS("Back","Back");
		_HomeToolbar = _Frame.getNLS("Home","Home");

		 _commands1 = new String []{_CreateWSToolbar,_DelToolbar,_AddDocLinkToolbar,_ShowHideToolbar ,_BackToolbar,_HomeToolbar };
		 _commands2 = new String []{_CreateWSToolbar,_DelToolbar,_AddDocLinkToolbar,_ShowHideToolbar ,_BackToolbar,_HomeToolbar };
		 _commands3 = new String []{_CreateWSToolbar,_DelToolbar,_AddDocLinkToolbar,_ShowHideToolbar ,_BackToolbar,_HomeToolbar };
		 _commands4 = new String []{_CreateWSToolbar,_DelToolbar,_AddDocLinkToolbar,_ShowHideToolbar ,_BackToolbar,_HomeToolbar };
		 _commands5 = new String []{_CreateWSToolbar,_DelToolbar,_AddDocLinkToolbar,_ShowHideToolbar ,_BackToolbar,_HomeToolbar };
		this.dSource = dSource;

		// Registers onHookup as the callback for the notification object exposed by
		// ENOVDocumentLinkCreate, in this dialog's session.
		CATHookup hookup = CATHookup.getHookup(dSource.getSession());
			hookup.addCallback(ENOVDocumentLinkCreate.getWSNotification(), this,"onHookup", null);

		if ( _trace.isActivated() ) debug = true ;


		document_id = new Vector();
		document_path = new Vector();
		document_name = new Vector();
		document_check = new Vector();
		workspace_name = new Vector();
		workspace_id = new Vector();
		workspace_ownerid = new Vector();

		// User id as a string; it is compared with owner ids in every ownership check.
		UID = "" + (_Frame.getSession()).getUserID();
		if ( _trace.isActivated() ) _trace.println("UID=" + UID);

		_commands = _commands3;
		 _menu = new CATSimpleMenuModel (dSource,_commands);


		// The table reads its rows through _model, which reads this object's vectors; they stay
		// empty until initializeTable fills them.
		_model = new TableModel(this);


		_Content.setToolbar(_menu);
		_Content.setModel( _model );

		newmenumodel = new WSContextualMenu(_Content);

                sid = dSource.getSession().getPO().getUserFromLogin(UID);
                _acl = new CATACL();

		// A missing CallingPage property counts as empty, so only an exact "WorkspaceHome" value
		// enters home mode here.
		if ((_Frame.getSession()).getProperty("CallingPage")!= null) {
			_CallingPage = (String)(_Frame.getSession()).getProperty("CallingPage");
		} else {
			_CallingPage = "";
		}
		if ( _trace.isActivated() ) _trace.println("_CallingPage=" + _CallingPage);

		if ( _CallingPage.equals("WorkspaceHome") ) {
			modeWorkspaceHome(dSource);
		}

	}


	/**
	 * Entry point from the hosting page: "Home" shows the home workspace with WIDSet false, and
	 * any other value is opened as a workspace that Back cannot go above. WIDFirst is set before
	 * modeDocumentList runs, so that method's first-leave-home branch does not fire from here.
	 */
	public void setWIDFirst(String wid) {
		WIDFirst=wid;
		if (wid.equals("Home")) {
			WIDSet = false;
			modeWorkspaceHome(_Content);
		} else {

			WIDSet = true;
			modeDocumentList(_Content, wid);
		}
		if ( _trace.isActivated() ) _trace.println("on est passe dans le setWIDFirst");
	}


	public String getWIDFirst() {
		return WIDFirst;
	}


	public String getCurrentWSName() {
		return WName;
	}


	/**
	 * Reacts to a workspace notification: a null id is ignored, an empty id or "ROOT" returns to
	 * home, and any other id is converted to a PortalUID, reduced by extractRealPUID and loaded by
	 * initializeTable. Unlike modeDocumentList, this path neither reloads the workspace properties
	 * or ACL nor updates WName.
	 */
	public void onHookup(CATDialog dialog, CATNotification iNotification, Object iClientData) {
		if ( _trace.isActivated() ) _trace.println("on est passe dans le onHookup de Workspace");
		if ( _trace.isActivated() ) _trace.println("((ENOVWorkspaceNotification)iNotification).getWSid()="+((ENOVWorkspaceNotification)iNotification).getWSid());

		// The cast is unchecked, so the registered notification must be an
		// ENOVWorkspaceNotification.
		if (((ENOVWorkspaceNotification)iNotification).getWSid()!=null){
		    String wsid=((ENOVWorkspaceNotification)iNotification).getWSid();
		    if ( (wsid==null) || (wsid.equals("")) || (wsid.equals("ROOT")) ) {
			modeWorkspaceHome(_Content);
		    } else {
			PortalUID pPUID = PortalUIDServices.convertToUID(wsid);
			pPUID = PortalUIDTreeUtils.extractRealPUID(pPUID);
			WSID = pPUID.toString();
			// A real id whose ID part starts with "root" is treated as a home workspace, like the
			// ids of the form root#Workspace_ID#... built by modeWorkspaceHome, so create and add
			// actions skip their checks for it.
			if (pPUID.getID().startsWith("root")) {
			    mode = "Home";
			}else{
			    mode = "Not Home";
			}

			initializeTable(_Content);
		  }
		}

	}


	/**
	 * Switches to the home workspace of UID, creating it through the access layer when needed,
	 * resets WIDFirst to "Home", selects _commands3 and reloads the table.
	 */
	public void modeWorkspaceHome(CATDialog dialog) {

		if ( _trace.isActivated() ) _trace.println("Debut de modeWorkspaceHome");
		if ( _trace.isActivated() ) _trace.println("0");
        mode = "Home";
        WIDFirst="Home";

	dSource.setMessageCatalog("Workspace");


		try {
			    if ( _trace.isActivated() ) _trace.println("1");
			// A failure to set this environment value is logged and does not stop the switch.
			dialog.getSession().getEnv().setValue("CATUserSettingPath","Administrator");
		}
                 catch(Exception e){
                  _trace.printStackTrace(e);
                 }
		if ( _trace.isActivated() ) _trace.println("2");
		// A fresh GUID forms a candidate home id of the form root#Workspace_ID#<guid>; WSID is
		// taken from the result of CreateWorkspaceHomeIfNotExist, not from this candidate.
		String strUUID = GUIDGenerator.generate();

		PortalUID pPUID=PortalUID.getPortalUID("Workspace", "default","root#Workspace_ID#"+strUUID, "Workspace");

		// If the call fails, WSID and WOWNER keep their previous values and the table is rebuilt
		// for the old WSID.
		try {
			WSID = PPRAccessFactory.getAccess().CreateWorkspaceHomeIfNotExist(UID,pPUID.toString());
			WOWNER=UID;
		} catch (Exception e) {
			_trace.printStackTrace(e);
		}

		 if ( _trace.isActivated() ) _trace.println("4");
		 _commands = _commands3;
		 _menu = new CATSimpleMenuModel (dialog,_commands);

		if ( _trace.isActivated() ) _trace.println("avant initializeTable");
		initializeTable(dialog);
		if ( _trace.isActivated() ) _trace.println("fin de modeWorkspaceHome");

	}

	/**
	 * Opens workspace wsid, or stays on WSID when wsid is empty. It picks the command set, loads
	 * the name, owner and ACL, and announces [WName, WSID] to the session, but it does not call
	 * initializeTable itself. If the workspace has been deleted, it shows a warning and falls back
	 * to home.
	 */
	public void modeDocumentList(CATDialog dialog, String wsid) {
		if ( _trace.isActivated() ) _trace.println("Debut de modeDocumentList");

		// On the first step out of home, WIDFirst still says "Home" and WSID still holds the home
		// id, so the home id becomes the new WIDFirst and the menu built below uses _commands5.
		if(mode.equals("Home") && WIDFirst.equals("Home")){
				desactivateBack=1;

			    WIDFirst = WSID;
		}

		mode = "NotHome";
		dSource.setMessageCatalog("Workspace");
		if ((_Frame.getSession()).getProperty("CallingPage")!= null) {
		    _CallingPage = (String)(_Frame.getSession()).getProperty("CallingPage");
		}else{
		    _CallingPage = "";
		}
		if ( _trace.isActivated() ) _trace.println("CallingPage=" + _CallingPage);

		if (!wsid.equals("")){
		    WSID=wsid;
		}
		if ( _trace.isActivated() ) _trace.println("WSID=" + WSID);

		// Menu choice: with WIDSet, WSID equal to WIDFirst gives _commands4 and any other
		// workspace gives _commands2; without WIDSet, the step right after leaving home gives
		// _commands5 once and every later step gives _commands1.
		if (WIDSet) {
			if (WSID.equals(WIDFirst)){
				if ( _trace.isActivated() ) _trace.println("WIDSet=OK WSID=WIDFirst");
				_commands = _commands4;
				 _menu = new CATSimpleMenuModel (dialog,_commands);
			}else{
				if ( _trace.isActivated() ) _trace.println("WIDSet=OK WSID!=WIDFirst");
				_commands = _commands2;
				 _menu = new CATSimpleMenuModel (dialog,_commands);
			}

		} else {
			if  (desactivateBack==1) {
				if ( _trace.isActivated() ) _trace.println("desactivateBack==1");
				_commands = _commands5;
				 _menu = new CATSimpleMenuModel (dialog,_commands);
				desactivateBack=0;
			} else {
				if ( _trace.isActivated() ) _trace.println("desactivateBack==0");
				_commands = _commands1;
				 _menu = new CATSimpleMenuModel (dialog,_commands);
			}
		}

		 // A null property map means the workspace no longer exists, so the user is warned and
		 // sent back home.
		 WSProperties = PPRAccessFactory.getAccess().getAllFromWorkspace(WSID);
		   if (WSProperties == null) {
			CATDocumentManager.getDocumentManager(dSource).MessageBox(
				dSource.getNLS("DeleteShareTitleMessageBox","Warning"),
				dSource.getNLS("DeleteShareDetailMessageBox","This Workspace has been deleted. Please refresh your Home."),
				0);
				modeWorkspaceHome(dialog);
			 } else {
			WName =  PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_Name");
			WOWNER=PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_OwnerID");
			if ( _trace.isActivated() ) _trace.println("avant le hookup de Workspace");
			if ( _trace.isActivated() ) _trace.println("WName" + WName);

			 // A missing name is shown and broadcast as an empty string.
			 if (WName==null){
				 WName="";
		} 
			if ( _trace.isActivated() ) _trace.println("apres le hookup de Workspace");
			// Failures while reading or decoding the ACL are only logged; later checks then run
			// against whatever _acl holds.
			try {
				 String aclFile = PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_ACL");
				if ( _trace.isActivated() ) _trace.println("aclFile="+aclFile);
				// The ACL is rebuilt from the stored encoded stream when one is present;
				// otherwise the workspace is left with an empty ACL.
				_acl = new CATACL();
				if(aclFile !=null){
					ENOVBLOBUtil blobUtil = new ENOVBLOBUtil(debug);
					ByteArrayInputStream entryBIS =null;
					byte b [] = null;
					entryBIS = blobUtil.Decode_in_FileInputStream1Time(aclFile);
					_acl.unstream(entryBIS);
					entryBIS.close();

				}
							}
			catch (Exception e){
				_trace.printStackTrace(e);
				}

			if ( _trace.isActivated() ) _trace.println("WName="+WName);
			// The payload is the name first, then the id; onDelete and onHome send the same kind
			// of notification with an empty name or with a single empty element.
			Vector v = new Vector();
			v.addElement(WName);
			v.addElement(WSID);

			CATHookup.getHookup(dialog.getSession()).sendNotification(new ENOVWorkspaceNotification(v));



		 }
	}

	public void onStart(CATDialog dialog, CATNotification iNotification, Object iClientData) {}


	/**
	 * Routes a toolbar click by comparing the command string with each localized label in turn; a
	 * command that matches none of them is ignored.
	 */
	public void onToolbar(CATDialog dialog, CATNotification iNotification, Object iClientData) {
		CATMenuNotification notif = (CATMenuNotification)iNotification;
			if (notif.getCommand().equals(_CreateWSToolbar))  {
		 		onCreate(dialog, iNotification, iClientData);
			}
			else if (notif.getCommand().equals(_DelToolbar)) {
		 		onDelete(dialog, iNotification, iClientData);
			}
			else if (notif.getCommand().equals(_AddDocToolbar)) {
		 		onAddDoc(dialog, iNotification, iClientData);
			}
			else if (notif.getCommand().equals(_AddDocLinkToolbar)) {
		 		onAddLink(dialog, iNotification, iClientData);
			}
			else if (notif.getCommand().equals(_RefreshToolbar)) {
		 		onRefresh(dialog, iNotification, iClientData);
			}
			else if (notif.getCommand().equals(_ShowHideToolbar)) {
		 		onShowHide(dialog, iNotification, iClientData);
			}
			else if (notif.getCommand().equals(_BackToolbar)) {
		 		onBack(dialog, iNotification, iClientData);
			}
			else if (notif.getCommand().equals(_HomeToolbar)) {
		 		onHome(dialog, iNotification, iClientData);
			}
	}


	/**
	 * At the home level, the create page is stacked with no check. Inside a workspace, the
	 * properties, owner and ACL are reloaded first, so a workspace deleted in the meantime only
	 * shows a warning. The create-child page is then stacked only for the owner or for a user with
	 * write access.
	 */
	public void onCreate(CATDialog dialog, CATNotification iNotification, Object iClientData)
	{
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
		if (_trace.isActivated() )
        {
			_trace.println("Passage WSID : "+WSID);
        }
        
		if (mode.equals("Home"))
		{
			docMgr.stack("WorkspaceCreate",CATUtilities.encodeBinary(WSID.getBytes()));
		}
		else
		{
			WSProperties = PPRAccessFactory.getAccess().getAllFromWorkspace(WSID);
			if (WSProperties == null) {
			docMgr.MessageBox(
				dSource.getNLS("DeleteShareTitleMessageBox","Warning Workspace deleted"),
				dSource.getNLS("DeleteShareDetailMessageBox","This Workspace has been deleted. Please refresh your Home."),
  				0);
			}else{
			try {
				 String aclFile = PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_ACL");
				 WOWNER=PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_OwnerID");
				if ( _trace.isActivated() ) _trace.println("aclFile="+aclFile);
				if(aclFile !=null){
					ENOVBLOBUtil blobUtil = new ENOVBLOBUtil(debug);
					ByteArrayInputStream entryBIS =null;
					byte b [] = null;
					entryBIS = blobUtil.Decode_in_FileInputStream1Time(aclFile);
					_acl.unstream(entryBIS);
					entryBIS.close();

				}
			}
			catch (Exception e){
				_trace.printStackTrace(e);
				}


        		// Example: with UID "u1", owner "u1" and an ACL without write access, the second
        		// test is false, so the child page is still stacked.
        		if (!_acl.isAuthorized(sid,_writeAccess)&& !WOWNER.equals(UID) ) {
        			docMgr.MessageBox(dSource.getNLS("TitleMessageBox","Authorization warning"),
                			          dSource.getNLS("DetailMessageBox2","You have not the right to add a Workspace in this Workspace."),
                						0);
        		} else {
				docMgr.stack("WorkspaceCreateChild",CATUtilities.encodeBinary(WSID.getBytes()));
        		}
			}
		}

   	}


	/**
	 * Deletes the selected rows. Document rows are deleted one by one at once, while workspace
	 * rows are gathered and passed to the confirmation page only when the user owns all of them
	 * and none has children. Because documents are handled inside the loop, a mixed selection
	 * deletes its documents even when the workspace part is refused.
	 */
	public void onDelete(CATDialog dialog, CATNotification iNotification, Object iClientData)
	{
		if ( _trace.isActivated() ) _trace.println("Dans le onDelete");
		int[] _selectedIndex = _Content.getAllRowSelected();
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);

		// Nothing happens without a selection or when the table is empty.
		if (_selectedIndex!=null && ( (workspace_id.size() + document_id.size()) > 0 ) )
		{

			ReliquatWS = "";
			Vector workspace_name_to_remove = new Vector();
			Vector workspace_id_to_remove = new Vector();
			Vector workspaceOwnernotAllowed = new Vector();
      		for (int i=0;i<_selectedIndex.length;i++){
      			if ( _trace.isActivated() ) _trace.println("_selectedIndex[i] : " + _selectedIndex[i]);
      			if ( _trace.isActivated() ) _trace.println("workspace_id : " + workspace_id.size());
      			// Row r is a document row when r+1 exceeds the workspace count, and its document
      			// is at r - workspace_size; for example, with 2 workspaces, row 3 maps to document
      			// 1.
      			if ( (_selectedIndex[i]+1) > workspace_id.size()  ){

		    		// Document deletion uses the current workspace's ACL and owner as last loaded;
		    		// they are not reloaded here.
		    		if (!_acl.isAuthorized(sid,_writeAccess) && !WOWNER.equals(UID)) {
		            docMgr.MessageBox(
			dSource.getNLS("TitleMessageBox","Authorization warning"),
			dSource.getNLS("DeleteTitleMessageBox3","You are not allowed to delete this document.")+" "+(String)document_name.elementAt(_selectedIndex[i]-workspace_size),
			0);
				} else if ( (document_id !=null) && ( document_id.size()>0)  ) {
					PPRAccessFactory.getAccess().deleteDocument((String)document_id.elementAt(_selectedIndex[i]-workspace_size), WSID);
					Vector v = new Vector();
					v.addElement("");
					v.addElement(WSID);
					// Each deleted document announces an empty name together with WSID.
					CATHookup.getHookup(dialog.getSession()).sendNotification(new ENOVWorkspaceNotification(v));

				}
      			} else {

                  String WsChildSelectedId = (String)workspace_id.elementAt(_selectedIndex[i]);
                  workspace_name_to_remove.addElement((String)workspace_name.elementAt(_selectedIndex[i]));
                  workspace_id_to_remove.addElement((String)workspace_id.elementAt(_selectedIndex[i]));
      				// Any selected workspace owned by someone else is recorded, and a single such
      				// entry blocks the whole workspace deletion below.
      				if (!((String)workspace_ownerid.elementAt(_selectedIndex[i])).equals(UID))
      				    workspaceOwnernotAllowed.addElement((String)workspace_name.elementAt(_selectedIndex[i]));

      				// A child list that is non-null and non-empty marks the workspace as not
      				// empty, and its name is appended to ReliquatWS.
      				WsChildselected = PPRAccessFactory.getAccess().getAllWSChild(WsChildSelectedId);

      				if ((WsChildselected !=null) && (WsChildselected.size() != 0))
      				    ReliquatWS =  ReliquatWS + " "+ (String)workspace_name.elementAt(_selectedIndex[i]);
    				}
		}
    	String listWorkspaceOwnerNotAllowed="";
    	// Order of outcomes: foreign ownership takes precedence over non-empty workspaces; only
    	// when both lists are clear are the selected names and ids handed to
    	// WorkspaceDeleteConfirm through volatile session properties.
    	if (!workspaceOwnernotAllowed.isEmpty()){
	    	for (int i=0;i<workspaceOwnernotAllowed.size();i++)
	    	    listWorkspaceOwnerNotAllowed = listWorkspaceOwnerNotAllowed + workspaceOwnernotAllowed.elementAt(i)+ "\n ";
	    	docMgr.MessageBox(
			dSource.getNLS("TitleMessageBox","Authorization warning"),
			dSource.getNLS("DeleteTitleMessageBox2","You are not allowed to delete this workspace :")+ " "+listWorkspaceOwnerNotAllowed,
			1);
    	}else if (ReliquatWS.equals("")) {

      		// When only documents were selected, the table is simply rebuilt.
      		if (workspace_name_to_remove.size()!=0) {

            _Frame.getSession().setVolatileProperty("list_workspace_name_to_remove",workspace_name_to_remove);
            _Frame.getSession().setVolatileProperty("list_workspace_id_to_remove",workspace_id_to_remove);
            docMgr.stack("WorkspaceDeleteConfirm",CATUtilities.encodeBinary(WSID.getBytes()));
          }else
            initializeTable(dialog);
		} else {
			initializeTable(dialog);
			docMgr.MessageBox(
				dSource.getNLS("DeleteTitleMessageBox","Some of your workspaces are not empty."),
				dSource.getNLS("DeleteDetailMessageBox","Please empty the following workspaces before delete them : ")+" "+ReliquatWS,
				1);

		}

  	}
  	}

 	/**
 	 * Inside a workspace, adding a document needs write access in _acl or ownership, using the ACL
 	 * and owner as last loaded by another method; at the home level the page is stacked without a
 	 * check.
 	 */
 	public void onAddDoc(CATDialog dialog, CATNotification iNotification, Object iClientData)
 	{
 		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);

 		 if ( _trace.isActivated() ) _trace.println("WOWNER="+WOWNER+"|");
         if ( _trace.isActivated() ) _trace.println("UID="+UID+"|");
  		if (!mode.equals("Home")) {
			if (_acl.isAuthorized(sid,_writeAccess) || WOWNER.equals(UID)) {
 		 		 if ( _trace.isActivated() ) _trace.println("YOU ARE AUTHORIZED TO ADD DOCUMENT");
 		 		docMgr.stack("DocumentCreate",CATUtilities.encodeBinary(WSID.getBytes()));
 		 	} else {
 		 		 if ( _trace.isActivated() ) _trace.println("YOU ARE NOT AUTHORIZED TO ADD DOCUMENT");
 		 		docMgr.MessageBox(dSource.getNLS("TitleMessageBox","Authorization warning"),
    	    					dSource.getNLS("DetailMessageBox","You have not the right to add a document in this Workspace."),
    	    						0);
    	    }
   	    }
		else {
 		docMgr.stack("DocumentCreate",CATUtilities.encodeBinary(WSID.getBytes()));
 		}
 	}


 	/**
 	 * Works like onAddDoc but first reloads the workspace properties, owner and ACL, so a deleted
 	 * workspace only produces a warning and the check uses current data; at the home level no
 	 * check is made.
 	 */
 	public void onAddLink(CATDialog dialog, CATNotification iNotification, Object iClientData)
 	{
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);

 		 if ( _trace.isActivated() ) _trace.println("WOWNER="+WOWNER+"|");
        if ( _trace.isActivated() ) _trace.println("UID="+UID+"|");
 		if (!mode.equals("Home")) {
 			 if ( _trace.isActivated()  ) _trace.println("WSID ds addlink="+WSID);
                         WSProperties = PPRAccessFactory.getAccess().getAllFromWorkspace(WSID);

                       	if (WSProperties == null) {
			docMgr.MessageBox(
				dSource.getNLS("DeleteShareTitleMessageBox","Warning Workspace deleted"),
				dSource.getNLS("DeleteShareDetailMessageBox","This Workspace has been deleted. Please refresh your Home."),
				0);
			
			} else {
		try {
			 String aclFile = PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_ACL");
			 WOWNER=PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_OwnerID");
			if ( _trace.isActivated() ) _trace.println("aclFile="+aclFile);
			if(aclFile !=null){
					ENOVBLOBUtil blobUtil = new ENOVBLOBUtil(debug);
					ByteArrayInputStream entryBIS =null;
					byte b [] = null;
					entryBIS = blobUtil.Decode_in_FileInputStream1Time(aclFile);
					_acl.unstream(entryBIS);
					entryBIS.close();

                            }
		}
		catch (Exception e){
			_trace.printStackTrace(e);
			}
		if ( _trace.isActivated() ) _trace.println("WOWNER="+WOWNER);
                 if ( _trace.isActivated() ) _trace.println("UID="+UID);
		if (_acl.isAuthorized(sid,_writeAccess) || WOWNER.equals(UID) ) {
 		 		 if ( _trace.isActivated() ) _trace.println("YOU ARE AUTHORIZED TO ADD DOCUMENT");
			docMgr.stack("DocumentLinkCreate",CATUtilities.encodeBinary(WSID.getBytes()));
		}else {
 		 		 if ( _trace.isActivated() ) _trace.println("YOU ARE NOT AUTHORIZED TO ADD DOCUMENT");
    	    		docMgr.MessageBox(dSource.getNLS("TitleMessageBox","Authorization warning"),
    	    					dSource.getNLS("DetailMessageBox","You have not the right to add a document in this Workspace."),
    	    						0);
    	    	}
    	}   }

		else {
 		docMgr.stack("DocumentLinkCreate",CATUtilities.encodeBinary(WSID.getBytes()));
 		}
 	}

 	/**
 	 * Re-reads the children and documents of WSID; the ACL and WName are not reloaded.
 	 */
 	public void onRefresh(CATDialog dialog, CATNotification iNotification, Object iClientData)
 	{
 		initializeTable(dialog);
 	}


 	public void onShowHide(CATDialog dialog, CATNotification iNotification, Object iClientData)
 	{
 		if ( _trace.isActivated() ) _trace.println("click sur hide/show ");
 		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
 		docMgr.stack("WorkspaceChoose",CATUtilities.encodeBinary(WSID.getBytes()));
 	}


 	 public void onHistory(CATDialog dialog, CATNotification iNotification, Object iClientData)
 	 {
 	}


	/**
	 * Moves one level up. Without WIDSet, a child other than WIDFirst goes to the parent returned
	 * by the access layer and anything else returns home. With WIDSet, a child goes to its parent
	 * and nothing happens at WIDFirst, so Back cannot leave the entry workspace.
	 */
	public void onBack(CATDialog dialog, CATNotification iNotification, Object iClientData)
 	{
 		// Shadows the UID field with the same value, read again from the session.
 		String UID = "" + (_Frame.getSession()).getUserID();
 		if (!WIDSet)
 		{
 			if ( (mode.equals("NotHome")) && (!WSID.equals(WIDFirst)) ) {
	 			modeDocumentList(dialog,""+PPRAccessFactory.getAccess().getWS_FatherFromWS_Child(WSID, UID));
 			} else {
 			modeWorkspaceHome(dialog);
 		}
 		} else if (!WSID.equals(WIDFirst)) {
 			modeDocumentList(dialog,""+PPRAccessFactory.getAccess().getWS_FatherFromWS_Child(WSID, UID));
 	}
 	}


	public void onHome(CATDialog dialog, CATNotification iNotification, Object iClientData)
 	{
			// The payload holds a single empty element, unlike the [name, id] pair sent by
			// modeDocumentList.
			Vector v = new Vector();
			v.addElement("");

			CATHookup.getHookup(dialog.getSession()).sendNotification(new ENOVWorkspaceNotification(v));
 		modeWorkspaceHome(dialog);

 	}


	/**
	 * A workspace row opens that workspace through modeDocumentList. A document row opens in an
	 * 800x600 window named DOCUMENTS, either directly for an external path or through the
	 * FFDocAccess servlet for a Workspace document id.
	 */
	public void onDoubleClickCell(CATDialog dialog, CATNotification iNotification, Object iClientData)
 	{
 		int tableRow =((CATCellActionNotification)iNotification).getSelection()._row;
 		if ((tableRow+1)<=workspace_size){
	    		modeDocumentList(dialog, workspace_id.elementAt(tableRow)+"");
 		}
		else if (tableRow- workspace_size >= 0) {
			String URL = "";
			String path = (String)document_path.elementAt(tableRow-workspace_size);

			if(path.startsWith("http:") || path.startsWith("driver") || path.startsWith("https://") || path.startsWith("\\\\"))
		    	{
		     		CATSessionManager sMgr = CATSessionManager.getSessionManager(_Frame.getSession());
		     		URL = path;
		     		sMgr.newURLWindow("DOCUMENTS",URL,new CATSize(800,600));
		     	}
		     	else
		     	{

				PortalUID pPUID = PortalUIDServices.convertToUID((String)document_id.elementAt(tableRow-workspace_size));

				// Only Workspace-adapter ids whose ID begins with "Document" are opened; any other
				// id does nothing on double-click.
				if ( pPUID != null && pPUID.getAdapter() != null && pPUID.getAdapter().equals("Workspace") && pPUID.getID().startsWith("Document")) {
		 String serverURL = "";
		 CATEnvironment env= _Frame.getSession().getEnv();
		 		// Without an environment, the server part stays empty and the URL is relative.
		 		// Example: with HTTP.Server S and CATServletRootURI "/app/", the URL is S +
		 		// "/app/FFDocAccess?DOCID=" + the encoded id; a missing root URI falls back to
		 		// "/".
		 		if(env != null)
		 		serverURL =(_Frame.getSession()).getProperty("HTTP.Server")+env.getValue("CATServletRootURI", "/");
		 		URL = serverURL + "FFDocAccess?DOCID=" + EncodeDecodeString.encode((String)document_id.elementAt(tableRow-workspace_size));
   				CATSessionManager sMgr = CATSessionManager.getSessionManager(_Frame.getSession());
		  		sMgr.newURLWindow("DOCUMENTS",URL,new CATSize(800,600));
    			}
		     	}
    		}

 	}


	/**
	 * Read-only adapter that exposes the owning widget's vectors to CATTable, with workspace rows
	 * first and documents after them. It keeps no data of its own, so each call reflects the
	 * vectors as they are at that moment.
	 */
	private static class TableModel extends CATTableModel implements CATTableModelTypeEx,CATTableModelCtxMenuEx,CATTableModelTypeExCollab
	{
                private final ENOVWorkspace workspace ;

		private TableModel( ENOVWorkspace iWorkspace )
		{
			this.workspace = iWorkspace ;
		}

		public int getColumnCount()
		{
			return 2;
		}

	/**
	 * Column 1 is titled with the owner label and column 0 with the document label; a lookup that
	 * throws gives an empty title.
	 */
	public String getColumnTitle(int iColumn)
	{
		try{


			if (iColumn == 1)
				return this.workspace._Frame.getNLS("Wsowner","");
			else if (iColumn == 0)
				return this.workspace._Frame.getNLS("Document","");
			else
			return "";}
		catch (Exception e){
			return "";
			}
	}


	public int getType(int iRow, int iColumn)
	{
		if (iColumn == 0)
			return 1;
		else
			return 0;
	}

	/**
	 * Example: 2 visible workspaces and 3 documents give 5 rows.
	 */
	public int getRowCount()
	{
		return this.workspace.document_name.size()+this.workspace.workspace_size;
	}


	/**
	 * Names get a leading space, and owners appear only on workspace rows. Example: with
	 * workspace_size 2, row 3 column 0 reads document_name[1] and column 1 is empty.
	 */
	public String getCell(int iRow, int iColumn)
	{
		if ( iColumn == 0 ) {
		    if ((iRow+1)<=this.workspace.workspace_size)
		          return " "+(String)this.workspace.workspace_name.elementAt(iRow);
		      else
		          return " "+(String)this.workspace.document_name.elementAt(iRow-this.workspace.workspace_size);
                }
                else if(iColumn == 1 && (iRow+1)<=this.workspace.workspace_size) {
                    return " "+(String)this.workspace.workspace_ownerid.elementAt(iRow);
                } else
                    return "";
                   }

	public boolean getCheck(int int1, int int2) {
		return false;
		}


	/**
	 * Only the owner cell of a workspace row is reported as live.
	 */
	public boolean isALiveName(int iRow, int iColumn) {

   		if (iColumn == 1){
			if ((iRow+1)<=this.workspace.workspace_size) {
				return true;
			} else {
				return false;
			}
		}else {
			return false;
		}
	}
	public int getRenderType(int param, int param1) {
		return 1;
	}
        public void setCheck(int iRow, int iColumn, boolean iCheck)
        {
        }

	/**
	 * Every row, workspace or document, gets the same shared menu.
	 */
	public CATMenuModel getContextualMenu(int int1, int int2) {
		if ((int1+1)<=this.workspace.workspace_size) {
			return this.workspace.newmenumodel;
		}else{
			return this.workspace.newmenumodel;
		}
		}
	/**
	 * Column 1 always shows Check.gif; column 0 shows a folder icon for workspace rows and a file
	 * icon for document rows.
	 */
	public String getImage(int int1, int int2) {
		if (int2 == 1)
			return "Check.gif";
		else if(int2 == 0)
			if ((int1+1)<=this.workspace.workspace_size)
				return "WSFolder.gif";
			else
				return "WSFile.gif";
		else
			return "";
			}
		/**
		 * Workspace rows get an empty link; document rows are mapped to their document and,
		 * unlike double-click, any Workspace-adapter id is accepted.
		 */
		public String getLink(int param0, int param1){
			String link="";
			if ((param0+1)<=this.workspace.workspace_size)
				return link;
		    		// The document index is the row minus workspace_size, the same mapping that
		    		// getCell uses.
		    		String path = (String)this.workspace.document_path.elementAt(param0-this.workspace.workspace_size);
		     		if(path.startsWith("http:") || path.startsWith("driver") || path.startsWith("https://") || path.startsWith("\\\\"))
		    		{
		     			link = path;
		     		}
		     		else{

				PortalUID pPUID = PortalUIDServices.convertToUID((String)this.workspace.document_id.elementAt(param0-this.workspace.workspace_size));

				 if ( pPUID != null && pPUID.getAdapter() != null && pPUID.getAdapter().equals("Workspace")) {
		 String serverURL = "";
		 CATEnvironment env= this.workspace._Frame.getSession().getEnv();
		 		if(env != null)
		 		serverURL =((this.workspace._Frame.getSession())).getProperty("HTTP.Server")+env.getValue("CATServletRootURI", "/");
		 		link = serverURL + "FFDocAccess?DOCID=" + EncodeDecodeString.encode((String)this.workspace.document_id.elementAt(param0-this.workspace.workspace_size));
		 			}
				}
		
		    		return link;
		    	}



	}
	/**
	 * Contextual menu offering one localized Delete entry; as an inner class it reads the outer
	 * widget's _Frame for the label.
	 */
	public class WSContextualMenu implements CATMenuModel {

    private Vector items = new Vector();


		public WSContextualMenu(CATDialog dialog)
        {
        }

    public Enumeration getItems(String command, Object data)
    {


    	// The item list is cleared and refilled on each call, so it always holds exactly one
    	// entry.
    	items.removeAllElements();

        items.addElement(ENOVWorkspace.this._Frame.getNLS("Delete","DELETEmoi"));
	return items.elements(); }


    	public boolean isSubMenu(String command, Object data)
        {
    	   return false;
        }


    	public boolean isCheckBox(String command, Object data)
        {
    		return false;
        }


    	public boolean isChecked(String command, Object data)
        { return false; }


    	public String getItemIcon(String command, Object data)
	  {
    		// Only the localized Delete label gets an icon; every other command gets null.
    		if (command.equals(ENOVWorkspace.this._Frame.getNLS("Delete","Delete"))){
	    		return "delete.gif";
		}else
		    return null;
        }

    public String getItemLabel(String command, Object data)
    {
	return command;
    }
    public void OnMenuCommand(CATDialog dialog, CATNotification iNotification, Object iClientData) {
	}


}



    /**
     * Handles a contextual-menu command on the table. "Edit" on a workspace row stacks
     * WorkspaceProperties for the owner or WorkspacePropView for other users, once per selected
     * row. The localized Delete label runs onDelete once for the whole selection.
     */
    public void onCellMenu(CATDialog dialog, CATNotification iNotification, Object iClientData)
    {

        CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
        CATMenuNotification notif = (CATMenuNotification)iNotification;

        int[] _SelectedTabRow;
         // The dialog is cast to CATTable, so this callback must come from the table.
         _SelectedTabRow = ( (CATTable) dialog ).getSelectedRow();

		for (int i = 0; i< _SelectedTabRow.length; i++){

			if ( ((_SelectedTabRow[i])+1) <= this.workspace_size){

				if (notif.getCommand().equals("Edit")) {
					if ( _trace.isActivated() ) _trace.println("Contextual Menu Properties ok");
					// This local WSID shadows the field, so the current workspace is left
					// untouched.
					String WSID = "" + this.workspace_id.elementAt(_SelectedTabRow[i]);
					if ( _trace.isActivated() ) _trace.println("param: " + WSID);
					if ( _trace.isActivated() ) _trace.println("row = " + _SelectedTabRow[i]);
					if ( _trace.isActivated() ) _trace.println("Owner/User : " + (String)this.workspace_ownerid.elementAt(_SelectedTabRow[i]) + " / "+ this.UID);
                	 if (((String)workspace_ownerid.elementAt(_SelectedTabRow[i])).equals(UID))
                		 docMgr.stack("WorkspaceProperties",CATUtilities.encodeBinary(WSID.getBytes()));
                	      else
                	     	docMgr.stack("WorkspacePropView",CATUtilities.encodeBinary(WSID.getBytes()));
					}
				}
			}

		// The comparison sits outside the loop, so Delete runs once no matter how many rows are
		// selected.
		String strDelete = _Frame.getNLS("Delete","Deletegfg");

		if (notif.getCommand().equals(strDelete)) {
			if ( _trace.isActivated() ) _trace.println("NumberRowSelected="+_Content.getAllRowSelected());
			this.onDelete(dialog,iNotification, iClientData);
		}

	}




	/**
	 * Reloads the listing of WSID: it clears the vectors, adds the child workspaces the user may
	 * see, sets workspace_size and adds every document. It then refreshes the table and selects
	 * row 0 when there are rows. Callers must set WSID first.
	 */
	public void initializeTable(CATDialog dialog)
	{
		// At the entry workspace of a pinned widget, _commands4 is forced; otherwise the set
		// chosen by the caller is kept.
		if (WIDSet && WSID.equals(WIDFirst)){
			_commands = _commands4;
	}
		if ( _trace.isActivated() ) _trace.println("avant le new menu");
		 _menu = new CATSimpleMenuModel (dialog,_commands);


		try
		{


			// Each group of parallel vectors is cleared together so that their indexes stay
			// aligned.
			if (!workspace_name.isEmpty()) {
				workspace_name.removeAllElements();
				workspace_id.removeAllElements();
				workspace_ownerid.removeAllElements();
			}
			if (!document_id.isEmpty()) {
				document_id.removeAllElements();
				document_name.removeAllElements();
				document_path.removeAllElements();
				document_check.removeAllElements();

			}

			ENOVContainer allDocs =  PPRAccessFactory.getAccess().getDocsFromWSID(WSID);
            ENOVMap currentDoc = null;

          ENOVContainer allWS =  PPRAccessFactory.getAccess().getAllWSChild(WSID);
			ENOVMap currentWS = null;
            if ( _trace.isActivated() ) _trace.println("allDocs=" +allDocs);

			// Visibility rule for each child: the owner always sees it, and anyone else sees it
			// only when its ACL was decoded and grants read or write.
			if (allWS != null) {
			    String wsOwnerId=null;
			    String wsId = null;
                for (int i = 0; i<allWS.size(); i++)
                {
                    currentWS = (ENOVMap) allWS.elementAt(i);
			   boolean right=false;
				wsOwnerId=PPRAccessFactory.getAccess().getArgs(currentWS,"Workspace_OwnerID");
				if (wsOwnerId.equals(UID))
			    	 right=true;
			      else {
				_aclWSChild = new CATACL();
				boolean aclRead = false;
				// aclRead becomes true only if decoding and unstreaming both succeed; any failure
				// is logged and leaves it false.
				try{

				ENOVBLOBUtil blobUtil = new ENOVBLOBUtil(debug);
				  String aclFileWSChild = PPRAccessFactory.getAccess().getArgs(currentWS,"Workspace_ACL");
				   ByteArrayInputStream in = null;
				   try{
								in = blobUtil.Decode_in_FileInputStream1Time(aclFileWSChild);
								_aclWSChild.unstream(in);
								aclRead = true;

								in.close();
					}catch (Exception ex){
						_trace.printStackTrace(ex);
						}

                                        in=null;
				}catch (Exception e){
                                try{
					_trace.printStackTrace(e);}
                catch (Exception f){
                                _trace.printStackTrace(f);
                                }
				}



			    	// A child whose ACL was read and that the user neither owns nor may read or
			    	// write is removed from the hierarchy under the current workspace, not just
			    	// hidden, so it stays gone on later refreshes; an unreadable ACL only hides it.
			    	if (aclRead && (!_aclWSChild.isAuthorized(sid,_writeAccess)) && (!_aclWSChild.isAuthorized(sid,_readAccess))){
				        PPRAccessFactory.getAccess().DeleteWSHierarchy1entry(this.WSID, PPRAccessFactory.getAccess().getArgs(currentWS,"Workspace_ID"));

				}else
			      right=aclRead;
			      }


			   if (right){
				// Rows store the child's Workspace_Child_ID, which is the id that double-click
				// opens and that onDelete checks for children.
				wsId = PPRAccessFactory.getAccess().getArgs(currentWS,"Workspace_Child_ID");

            workspace_id.addElement(wsId);
				workspace_name.addElement(PPRAccessFactory.getAccess().getArgs(currentWS,"Workspace_Name"));
				workspace_ownerid.addElement(PPRAccessFactory.getAccess().getArgs(currentWS,"Workspace_OwnerID"));
				if ( _trace.isActivated() ) _trace.println("wsname="+PPRAccessFactory.getAccess().getArgs(currentWS,"Workspace_Name"));
			    }
			}
			}
			   // Set before documents are added, so every later row index r >= workspace_size maps
			   // to document r - workspace_size.
			   workspace_size = workspace_name.size();
		    if ( _trace.isActivated() ) _trace.println("ici");


			if (allDocs != null) {
            	for (int i = 0; i<allDocs.size(); i++)
                {
				currentDoc = (ENOVMap) allDocs.elementAt(i);
				document_id.addElement(PPRAccessFactory.getAccess().getArgs(currentDoc,"Document_ID"));
				document_name.addElement(PPRAccessFactory.getAccess().getArgs(currentDoc,"Document_Name"));
				// A missing path is stored as a single space, so the prefix checks in
				// onDoubleClickCell and getLink always get a string.
				if (PPRAccessFactory.getAccess().getArgs(currentDoc,"Document_Path") != null )
					document_path.addElement(PPRAccessFactory.getAccess().getArgs(currentDoc,"Document_Path"));
				else
				document_path.addElement(" ");
			document_check.addElement(PPRAccessFactory.getAccess().getArgs(currentDoc,"Document_Check"));
                 if ( _trace.isActivated() ) _trace.println("colonne check-out : "+PPRAccessFactory.getAccess().getArgs(currentDoc,"Document_Check"));

                }
            }

           	}
		catch (Exception e)
		{
			// Any exception is logged; the vectors keep the rows added before it, and the table is
			// still refreshed below.
			_trace.printStackTrace(e);
		}
		if (_Content != null) {
			if ( _trace.isActivated() ) _trace.println("_Content!=null");
			else if ( _trace.isActivated() ) _trace.println("_Content==null");
		}

		// The rebuilt menu replaces the toolbar before the table re-reads its rows.
		_Content.setToolbar(_menu);
		_Content.getKeyModel().refreshContent();
		// Row 0 is preselected whenever there is at least one row, so toolbar actions such as
		// Delete have a default target.
		if ((workspace_id.size() + document_id.size()) > 0)
		{
			int[] _selectedIndex = new int[1];
			_selectedIndex[0] = 0;
			_Content.setSelectedRow(_selectedIndex);
		}

	}

}
