/*
 * Searches workspaces by name and owner patterns, lists the ones that other users own and that the
 * session user may read or write, and adds them to or removes them from that user's home
 * workspace. onDocumentChanged fills the two match-mode combos and calls initializeTable, which
 * reads the session user into UID and sid and installs a fresh WSTableModel. onSearch rebuilds
 * five parallel Vectors (WSID, WSName, WSOwnerID, WSCreationDate, state) that share one index per
 * row, and the table model reads them live. onAddLink, reached directly or from the contextual
 * menu, toggles each selected row in the home workspace, sends a notification and closes the
 * dialog, while onHome closes it without changes. onDocumentChanged must run before onSearch,
 * because dSource and sid are set only on that path.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableModel;
import com.lanvebex.catjdialog.CATTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATTableModelTypeEx;
import com.lanvebex.catjdialog.CATTableModelTypeExCollab;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ENOVWorkspaceChoose extends CATUserDialog {

	private static CATTrace _trace = CATTrace.getTrace("WorkspaceChoosenew");

	// Initialization of the notification
	private static ENOVWorkspaceNotification _updateWsNotification = new ENOVWorkspaceNotification(null);

	public CATTable _Workspaces;
	public CATFrame _Frame;
	public CATLabel _WarningLabel;
	public CATLabel _WarningImg;
	public CATComboBox _Combo1;
	public CATComboBox _Combo2;
	public CATTextField _NameWSValue;
	public CATTextField _OwnerWSValue;

	private CATDialog dSource; // To have the context of the dialog

	// To describe the Elements of the table
	private Vector WSName = new Vector();
	/**
	 * Workspace ID strings, one per table row. Together with WSName, WSOwnerID, WSCreationDate and
	 * state it forms parallel lists indexed by row, so all five are cleared and appended together.
	 */
	private Vector WSID = new Vector();
	private CATACL _aclWSRoot = null;

	private Vector WSOwnerID = new Vector();
	private Vector WSCreationDate = new Vector();
	/**
	 * One Boolean per row, true when the workspace is already in the user's home workspace.
	 * getCell and onAddLink compare its toString() with "true" to choose the label and to choose
	 * between remove and add.
	 */
	private Vector state = new Vector();
	/**
	 * Session user ID set by initializeTable; it is passed to CreateWorkspaceHomeIfNotExist to
	 * reach the user's home workspace.
	 */
	private String UID;
	private Vector SelectedWS = new Vector();
	private ENOVContainer WsChildselected = new ENOVContainer();
	/**
	 * User object resolved from UID in initializeTable and used as the subject of the ACL checks
	 * in onSearch; it stays null until initializeTable has run.
	 */
	private CATIUser sid = null;

	/**
	 * Owner and name patterns rebuilt by every onSearch, where "%" is placed before, after or
	 * around the typed text to express the chosen match mode.
	 */
	private String TextOwnerID = "";
	private String TextNameWSID = "";

	// ACL values
	private CATSecurityToken _readAccess = CATSecurityToken.get("Read Access");
	/**
	 * onSearch lists a workspace when the user holds either this token or _readAccess.
	 */
	private CATSecurityToken _writeAccess = CATSecurityToken.get("Write Access");

	// -- CONSTRUCTOR --//
	public ENOVWorkspaceChoose(CATDialog iParent, String iName) {
		super(iParent, iName, "ENOVWorkspaceChoose");
	}

	public ENOVWorkspaceChoose() {
		super();
	}

	/*
	 * ------------------------------------------------------------------------
	 * UserDialog
	 * ------------------------------------------------------------------------ To
	 * define the initial aspect of the objects
	 */
	public void setObjectVisibility() {

	}

	/*
	 * ------------------------------------------------------------------------
	 * getWSNotification
	 * ------------------------------------------------------------------------
	 * Returns the shared workspace notification
	 */
	public static ENOVWorkspaceNotification getWSNotification() {
		return _updateWsNotification;
	}

	/*
	 * -------------------------------------------------------------------------
	 * CATTableModel on table "Workspaces" -
	 * ------------------------------------------------------------------------- 4
	 * columns: Owner, Name, Creation date, State
	 */
	private static class WSTableModel extends CATTableModel
			implements CATTableModelTypeEx, CATTableModelTypeExCollab, CATTableModelCtxMenuEx {
		private ENOVWorkspaceChoose chooser;
		private CATMenuModel _model;

		/**
		 * The model keeps a reference to the dialog and reads its lists on each call, so a rebuilt
		 * list changes what the table shows. One contextual menu is created per model.
		 */
		private WSTableModel(ENOVWorkspaceChoose iTheWorkspaceChoose) {
			chooser = iTheWorkspaceChoose;
			_model = chooser.new ContextualMenu();
		}

		/**
		 * Column 0 is the owner, 1 the name, 2 the creation date and 3 the state; the text columns
		 * get a leading space. Example: a row whose state is true shows the NLS text for "show" in
		 * column 3.
		 */
		public String getCell(int i, int j) {
			if (j == 1)
				return " " + (String) chooser.WSName.elementAt(i);
			else if (j == 0)
				return " " + (String) chooser.WSOwnerID.elementAt(i);
			else if (j == 2)
				return " " + (String) chooser.WSCreationDate.elementAt(i);
			else if (j == 3) {
				if (chooser.state.elementAt(i).toString().equals("true"))
					return chooser._Workspaces.getNLS("show", "show");
				else
					return chooser._Workspaces.getNLS("hide", "hide");
			} else
				return "";
		}

		public int getColumnCount() {
			return 4;
		}

		public int getRowCount() {
			// The row count follows WSName alone, so the other four lists must be at least as long
			// or elementAt throws ArrayIndexOutOfBoundsException.
			return chooser.WSName.size();
		}

		public String getColumnTitle(int j) {
			switch (j) {
			case 0:
				return chooser._Workspaces.getNLS("Owner", "Owner");
			case 1:
				return chooser._Workspaces.getNLS("Workspace_Name", "Workspace_Name");
			case 2:
				return chooser._Workspaces.getNLS("Workspace_CreateDate", "Workspace_CreateDate");
			case 3:
				return chooser._Workspaces.getNLS("State", "State");
			default:
				return "";
			}
		}

		// Icon in Cell (CMD or CHK)
		public int getType(int i, int j) {
			// Columns 0 and 3 return type 0 and the others return 1; getImage gives those two
			// columns Check.gif and Tree_Menu.gif.
			if ((j == 0) || (j == 3))
				return 0;
			else
				return 1;
		}

		// Icon in Cell / Cmd
		public boolean getCheck(int i, int j) {
			return false;
		}

		// Icon in Cell / Cmd
		public void setCheck(int i, int j, boolean value) {
		}

		// Icon in Cell / CMD
		public String getImage(int i, int j) {
			if (j == 3) {
				return "Tree_Menu.gif";
			} else {
				if (j == 1) {
					return "icons/small/I_PNRFavFolder.gif";
				} else {
					if (j == 0) {
						return "Check.gif";
					} else
						return null;
				}
			}
		}

		// Cell contents
		public String getLink(int i, int j) {
			return null;
		}

		public boolean isALiveName(int i, int j) {
			// Only the owner column reports a live name.
			if (j == 0)
				return true;
			else
				return false;
		}

		public int getRenderType(int i, int j) {
			return 0;
		}

		// ContextualMenu
		public CATMenuModel getContextualMenu(int rowIndex, int colIndex) {
			// The same menu model serves every cell, whatever the row and column.
			return _model;
		}
	}

	/*
	 * ------------------------------------------------ Contextual Menu
	 * ------------------------------------------------
	 */
	public class ContextualMenu implements CATMenuModel {

		private Vector items = new Vector();

		public ContextualMenu() {
		}

		public Enumeration getItems(final String iPath, Object iData) {
			// The shared items Vector is cleared and refilled on each call, so a later call alters
			// the list that an earlier enumeration walks.
			items.removeAllElements();
			items.addElement("Properties");
			items.addElement("AddHide");
			return items.elements();
		}

		public boolean isSubMenu(final String iPath, Object iData) {
			return false;
		}

		public boolean isCheckBox(final String iItemPath, Object iData) {
			return false;
		}

		public boolean isChecked(final String iItemPath, Object iData) {
			return false;
		}

		public String getItemIcon(final String iItemPath, Object iData) {
			// The item paths are the command names from getItems; onCellMenu receives the same
			// strings through getCommand.
			if (iItemPath.compareTo("Properties") == 0)
				return "icons/small/I_CMD_pprproperties.gif";
			else if (iItemPath.compareTo("AddHide") == 0)
				return "icons/small/I_CMD_PNRShowHideFav.gif";
			else
				return null;
		}

		public String getItemLabel(final String iItemPath, Object iData) {
			if (iItemPath.equals("Properties"))
				return _Workspaces.getNLS("Properties", "Properties");
			else if (iItemPath.equals("AddHide"))
				return _Workspaces.getNLS("AddHide", "Add/Hide");
			else
				return "";
		}

	}

	/*
	 * ------------------------------------------------ Contextual Menu Notification
	 * ------------------------------------------------
	 */
	// to define what to do after choosing the menu item
	public void onCellMenu(CATDialog iTheDialog, CATNotification iNotification, Object iData) {

		CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(iTheDialog);
		CATMenuNotification contextNotification = (CATMenuNotification) iNotification;
		// Row indexes are read from the table that raised the menu, not from _Workspaces.
		int[] tabSelectedRow = ((CATTable) iTheDialog).getSelectedRow();

		if (contextNotification.getCommand().equals("AddHide")) {
			this.onAddLink(iTheDialog, iNotification, iData);
		} else if (contextNotification.getCommand().equals("Properties")) {
			String ID = "";
			// With several rows selected, Properties opens only the last entry of the array.
			// Example: a selection of {2, 5} opens the workspace ID of row 5.
			ID += WSID.elementAt(tabSelectedRow[tabSelectedRow.length - 1]);
			// The ID's bytes in the platform default charset are encoded with encodeBinary and
			// handed to the WorkspacePropView document, which is stacked above this one.
			documentManager.stack("WorkspacePropView",
					CATUtilities.encodeBinary(new StringBuffer().append("").append(ID).toString().getBytes()));
		}
	}

	/*
	 * ------------------------------------------------------------------------
	 * Callbacks (DocumentChanged)
	 * ------------------------------------------------------------------------
	 * 
	 * @param iDialog : la boite document
	 */

	public void onDocumentChanged(CATDialog iDialog, CATNotification notification, Object nodeData) {

		// Kept for NLS lookups in onSearch, which compares the combo selections with these same
		// texts, so the keys and defaults here must match the ones used there.
		dSource = iDialog;

		// ComboBox1 //
		_Combo1.addItem(iDialog.getNLS("Element1", "equals to:"));
		_Combo1.addItem(iDialog.getNLS("Element2", "beginning with:"));
		_Combo1.addItem(iDialog.getNLS("Element3", "ending with:"));
		_Combo1.addItem(iDialog.getNLS("Element4", "containing:"));
		// ComboBox2 //
		_Combo2.addItem(iDialog.getNLS("Element1", "equals to:"));
		_Combo2.addItem(iDialog.getNLS("Element2", "beginning with:"));
		_Combo2.addItem(iDialog.getNLS("Element3", "ending with:"));
		_Combo2.addItem(iDialog.getNLS("Element4", "containing:"));

		// Warning Label //
		_WarningLabel.setTitle("");

		// Image instead of first Warning Label//
		_WarningImg.setTitle(dSource.getNLS("WarningImg", "Try to be precise in your request to have quick result"));
		_WarningImg.setImage("I_Msg_Warning.gif");

		// Also sets UID and sid, which onSearch needs before it can filter by ACL.
		initializeTable(iDialog);

	}

	/*
	 * ------------------------------------------------------------------------
	 * onSearch Buttom
	 * ------------------------------------------------------------------------ OK
	 * Button
	 */

	public void onSearch(CATDialog iDialog, CATNotification notification, Object nodeData) {
		// The owner pattern is compared with this ID to detect a search for the user's own
		// workspaces.
		String CurrentUserID = iDialog.getSession().getUserID();
		ENOVContainer WSContainer;

		// Clearing all five lists first keeps them aligned and prevents rows of a previous search
		// from mixing in.
		WSName.removeAllElements();
		WSID.removeAllElements();
		WSOwnerID.removeAllElements();
		WSCreationDate.removeAllElements();
		state.removeAllElements();
		TextOwnerID = "";
		TextNameWSID = "";

		// Name case
		if (_NameWSValue.getText().equals("")) {
			// An empty name field matches any name through "%" alone, whatever the combo shows.
			TextNameWSID = "%";
		} else {
			// The selection is compared with each NLS text. If none matches, the pattern stays ""
			// from the reset above. Example: "ab" with "ending with:" gives "%ab".
			String type = _Combo1.getSelection();
			if (type.equals(dSource.getNLS("Element1", "equals to:")))
				TextNameWSID = _NameWSValue.getText();
			if (type.equals(dSource.getNLS("Element2", "beginning with:")))
				TextNameWSID = _NameWSValue.getText() + "%";
			if (type.equals(dSource.getNLS("Element3", "ending with:")))
				TextNameWSID = "%" + _NameWSValue.getText();
			if (type.equals(dSource.getNLS("Element4", "containing:")))
				TextNameWSID = "%" + _NameWSValue.getText() + "%";
		}

		// Owner case
		if (_OwnerWSValue.getText().equals("")) {
			TextOwnerID = "%";
		} else {
			String type = _Combo2.getSelection();
			if (type.equals(dSource.getNLS("Element1", "equals to:")))
				TextOwnerID = _OwnerWSValue.getText();
			if (type.equals(dSource.getNLS("Element2", "beginning with:")))
				TextOwnerID = _OwnerWSValue.getText() + "%";
			if (type.equals(dSource.getNLS("Element3", "ending with:")))
				TextOwnerID = "%" + _OwnerWSValue.getText();
			if (type.equals(dSource.getNLS("Element4", "containing:")))
				TextOwnerID = "%" + _OwnerWSValue.getText() + "%";
		}
		// This part call the server and show the new table

		WSContainer = new ENOVContainer();

		try {

			// An owner pattern exactly equal to the user's ID skips the server query and shows a
			// warning, leaving WSContainer empty. The loop below drops the user's own workspaces
			// in any case.
			if (CurrentUserID.equals(TextOwnerID)) {
				_WarningLabel.setTitle(dSource.getNLS("Warning1", "you are the researched owner"));

			} else {
				_WarningLabel.setTitle("");

				// If getAllWS throws, the assignment never happens and WSContainer remains the
				// empty container created above, so the table ends up empty.
				WSContainer = PPRAccessFactory.getAccess().getAllWS(TextNameWSID, TextOwnerID);
			}

		} catch (Exception E) {
			_trace.printStackTrace(E);
		}

		if ((WSContainer != null) && (WSContainer.size() != 0)) {
			for (int z = 0; z < WSContainer.size(); z++) {
				ENOVMap WSMap = (ENOVMap) WSContainer.elementAt(z);

				// Add workspace by security matrix

				String HomeID = "";
				try {
					// The home ID is looked up again for every result row; on failure it stays ""
					// and the exception is only logged.
					HomeID = PPRAccessFactory.getAccess().CreateWorkspaceHomeIfNotExist(UID, "");
				} catch (Exception E) {
					_trace.println("Exception:" + E);
				}
				// A null ACL, returned when decoding fails, excludes the row.
				CATACL AclWSRoot = getAcl(WSMap);
				boolean bexist = PPRAccessFactory.getAccess().IsWSExistInWSHome(HomeID,
						PPRAccessFactory.getAccess().getArgs(WSMap, "Workspace_ID"));
				// A row is kept only when another user owns it and its ACL grants sid write or
				// read. Example: with current user "u1", a workspace owned by "u1" is skipped even
				// when the user has full rights on it.
				if (!PPRAccessFactory.getAccess().getArgs(WSMap, "Workspace_OwnerID").equals(CurrentUserID)
						&& AclWSRoot != null
						&& (AclWSRoot.isAuthorized(sid, _writeAccess) || AclWSRoot.isAuthorized(sid, _readAccess))) {
					WSID.addElement(PPRAccessFactory.getAccess().getArgs(WSMap, "Workspace_ID"));
					WSName.addElement(PPRAccessFactory.getAccess().getArgs(WSMap, "Workspace_Name"));
					WSOwnerID.addElement(PPRAccessFactory.getAccess().getArgs(WSMap, "Workspace_OwnerID"));
					WSCreationDate.addElement(PPRAccessFactory.getAccess().getArgs(WSMap, "Workspace_CreateDate"));

					// Stored as a Boolean, whose toString() yields the "true" that getCell and
					// onAddLink test for.
					Boolean BExist1 = new Boolean(bexist);
					state.addElement(BExist1);

				}
			}
		}
		// A fresh model is set, also when nothing was found, because the table reads the rebuilt
		// lists through it.
		initializeTable(iDialog);
		// "no results" appears only when a query was actually made; the own-owner case keeps
		// Warning1.
		if ((!CurrentUserID.equals(TextOwnerID)) && (WSID.size() == 0)) {
			_WarningLabel.setTitle(dSource.getNLS("Warning2", "no results"));

		}
	}

	/*
	 * ------------------------------------------------------------------------
	 * onAddLink Buttom
	 * ------------------------------------------------------------------------ to
	 * add Link to the Home Workspace
	 */

	public void onAddLink(CATDialog iDialog, CATNotification notification, Object nodeData) {

		// Indexes refer to rows of the current model, which are the positions in the parallel
		// lists.
		int[] SelectedRow = _Workspaces.getAllRowSelected();

		if (SelectedRow != null) {

			for (int i = 0; i < SelectedRow.length; i++) {

				String ID = (String) WSID.elementAt(SelectedRow[i]);
				String HomeID = "";
				Vector IDHome = new Vector();
				try {
					HomeID = PPRAccessFactory.getAccess().CreateWorkspaceHomeIfNotExist(UID, "");
				} catch (Exception E) {
					_trace.printStackTrace(E);
				}
				// The state toggles the link: a workspace already in the home workspace is
				// removed, any other is added.
				if (state.elementAt(SelectedRow[i]).toString().equals("true")) {

					/* if node selected is the root remove*/
					PortalUID uidHomeNode = PortalUIDTreeUtils
							.extractRealPUID((PortalUID)iDialog.getSession().getProperty("SetAsCurrentNode"));
					// When the removed workspace is the current node, after extractRealPUID, the
					// "SetAsCurrentNode" property is cleared so it no longer names a workspace
					// that has left the home.
					PortalUID uidSelectedNode = PortalUIDServices.convertToUID(ID);
					if (uidHomeNode != null && uidHomeNode.equals(uidSelectedNode))
						CATSession.getCurrentSession().setProperty("SetAsCurrentNode", null);
					/* End remove*/				
					
					// remove
					PPRAccessFactory.getAccess().DeleteWSHierarchy1entry(HomeID, ID);
				} else {
					// add
					PPRAccessFactory.getAccess().AddWSInWSHomeIfNotExist(HomeID, ID);
				}

				// The notification payload is the label UID + " Home" followed by HomeID, and one
				// notification is sent per selected row.
				IDHome.addElement(UID + " " + "Home");

				IDHome.addElement(HomeID);
				// send Notification
				CATHookup hookup = CATHookup.getHookup(iDialog.getSession());
				hookup.sendNotification(new ENOVWorkspaceNotification(IDHome));

			}
			// The dialog closes once after every row has been handled; with an empty selection it
			// stays open.
			if (SelectedRow.length > 0) {
				// unstack
				CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(iDialog);
				// The unstack happens after the loop, once for all selected rows.
				documentManager.unstack();
			}
		}

	}

	/*
	 * ------------------------------------------------------------------------
	 * onHome Buttom
	 * ------------------------------------------------------------------------ to
	 * Cancel and close the Dialog
	 */
	public void onHome(CATDialog iDialog, CATNotification notification, Object nodeData) {
		// unstack
		CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(iDialog);
		// Leaves the home workspace unchanged.
		documentManager.unstack();

	}

	/*
	 * ------------------------------------------------------------------------
	 * Internal Methods
	 * 
	 * -----------------------------------------------------------------------
	 */
	/*
	 * ---------------------------------------------------------------------------
	 * Initialize Table
	 * ---------------------------------------------------------------------------
	 * Put correct Header & image in the table
	 */

	public void initializeTable(CATDialog iDialog) {

		// Concatenating onto "" turns a null user ID into the text "null".
		UID = "";
		UID += _Frame.getSession().getUserID();
		sid = _Frame.getSession().getPO().getUserFromLogin(UID);

		// The selection is cleared before the new model is set, so old row indexes do not point
		// into the rebuilt lists.
		_Workspaces.setSelectedRow(null);
		_Workspaces.setModel(new WSTableModel(this));

	}

	/**
	 * Reads the "Workspace_ACL" argument, decodes it into a stream with ENOVBLOBUtil and unstreams
	 * it into a new CATACL. Any exception is logged and yields null, which onSearch treats as no
	 * access.
	 */
	private CATACL getAcl(ENOVMap iObj) {

		try {
			CATACL grantedACL = new CATACL();
			ENOVBLOBUtil H = new ENOVBLOBUtil(true);

			//Get the ACL status and values.
			String li = PPRAccessFactory.getAccess().getArgs(iObj, "Workspace_ACL");
			ByteArrayInputStream bais = null;
			//Decode BLOB in input stream
			bais = H.Decode_in_FileInputStream1Time(li);

			grantedACL.unstream(bais);
			bais.close();
			return grantedACL;
		} catch (Exception E) {
			_trace.printStackTrace(E);
			return null;
		}
	}

}
