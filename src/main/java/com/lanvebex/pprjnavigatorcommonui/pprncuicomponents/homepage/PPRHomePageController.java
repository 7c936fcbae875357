/*
 * Hosts the user's home page: two display frames of homelet containers and a layout tab where
 * their order and contents are edited. Everything shares _homeletLists, a map keyed by widget
 * objects. Each combo box maps to the homelets it offers, and each layout table maps to its
 * working list of containers and homelet infos. onLayout copies the current containers into the
 * table lists, the reposition and add callbacks edit those lists, and onLayoutApply rebuilds the
 * frames from them before saving. The layout is stored per user as a CATXMLNode tree, written by
 * getHomepageSettings and rebuilt by setHomepageSettings in onCreate.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.homepage;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATITitleDialog;
import com.lanvebex.catjdialog.CATITranslator;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.homelet.LCAHomeletContainer;
import com.lanvebex.pprnblcabase.homelet.LCAHomeletInfo;
import com.lanvebex.pprnblcabase.utils.CATSettingsUtils;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PPRHomePageController implements CATITranslator {
	public CATFrame _frmDisplay;
	public CATTabPage _tabMain;
	public CATTable _layoutTableLeft;
	public CATTable _layoutTableRight;
	public CATComboBox _comboLeftHomelets;
	public CATComboBox _comboRightHomelets;
	protected CATSession _session;
	/**
	 * Keys are the combo and table widgets themselves. A table's list must be put here by onLayout
	 * before onHomeletAdd or onLayoutReposition touch it, because both call methods on the list
	 * without a null check.
	 */
	protected Hashtable _homeletLists = new Hashtable();
	protected static String HOMEPAGE_LAYOUT = "HOMEPAGE_LAYOUT";

	public void onCreate(CATDialog source, CATNotification nd, Object clientData) {
		_session = _tabMain.getSession();

		// Both table models are given the shared map before any layout is loaded, so later
		// refreshContent calls read whatever list is then stored under the table.
		_layoutTableLeft.setSelectionMode(1);
		_layoutTableLeft.setKeyModel(new HomeletTableModel(_layoutTableLeft, _homeletLists));

		_layoutTableRight.setSelectionMode(1);
		_layoutTableRight.setKeyModel(new HomeletTableModel(_layoutTableRight, _homeletLists));
		
		String sUser = _session.getUserID();
		try {
			CATSetting settings = new CATSetting(_session.getEnv(), false);
			// A null result means the user has no saved layout, and the frames stay as they were
			// built.
			byte[] data = settings.getXML(HOMEPAGE_LAYOUT, sUser, null);

			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				ObjectInputStream ois = new ObjectInputStream(bais);
				CATXMLNode i3d_tree = (CATXMLNode) ois.readObject();
				bais.close();
				ois.close();
				// The stored bytes are a serialized CATXMLNode that onHomeletUpdate wrote through
				// CATSettingsUtils. Any read or cast failure is only printed, and the page keeps
				// its default content.
				setHomepageSettings(i3d_tree);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the homelet selected in the left or right combo box to the matching layout table.
	 */
	public void onHomeletAdd(CATDialog source, CATNotification nd, Object clientData) {
		Vector homelets = null;

		if(source.getName().equals("Left")) {
			// The combo's items are index strings from onHomeletListCreate, so the selection is
			// parsed back into a position in the combo's homelet list. Adding the same homelet
			// twice gives two entries.
			String selectedRow = _comboLeftHomelets.getSelection();
			homelets = (Vector) _homeletLists.get(_comboLeftHomelets);

			if (homelets != null) {
				Vector keys = (Vector) _homeletLists.get(_layoutTableLeft);
				Object homelet = homelets.elementAt(Integer.parseInt(selectedRow));
				keys.addElement(homelet);
				_layoutTableLeft.getKeyModel().refreshContent();
			}
		}
		else if(source.getName().equals("Right")) {
			String selectedRow = _comboRightHomelets.getSelection();
			homelets = (Vector) _homeletLists.get(_comboRightHomelets);

			if (homelets != null) {
				Vector keys = (Vector) _homeletLists.get(_layoutTableRight);
				Object homelet = homelets.elementAt(Integer.parseInt(selectedRow));
				keys.addElement(homelet);
				_layoutTableRight.getKeyModel().refreshContent();
			}
		}
	}

	public void onHomeletUpdate(CATDialog source, CATNotification nd, Object clientData) {
		CATXMLNode settings = getHomepageSettings();
		if(settings != null) {
			String userID = _session.getUserID();
			System.err.println("User ID for settings is " + userID);
			// The tree is stored under the user ID for both the key and the last argument, which
			// matches the read in onCreate.
			CATSettingsUtils.setObjectToRepo(_session, HOMEPAGE_LAYOUT, userID, settings, userID);
		}
	}

	public void onLayout(CATDialog source, CATNotification nd, Object clientData) {
		_tabMain.setSelection("Layout");

		// load left frame homelets
		CATFrame frame = (CATFrame) _frmDisplay.getChild("Left");
		// The snapshot is sorted by vertical position, so table row 0 is the topmost container in
		// that frame.
		Vector kids = getHomeletContainerKids(frame);
		_homeletLists.put(_layoutTableLeft, kids);

		// load right frame homelets
		frame = (CATFrame) _frmDisplay.getChild("Right");
		kids = getHomeletContainerKids(frame);
		_homeletLists.put(_layoutTableRight, kids);
	}

	/**
	 * Apply must run first: cancel only switches back to the Display tab.
	 */
	public void onLayoutOK(CATDialog source, CATNotification nd, Object clientData) {
		onLayoutApply(source, nd, clientData);
		onLayoutCancel(source, nd, clientData);
	}

	public void onLayoutApply(CATDialog source, CATNotification nd, Object clientData) {
		CATFrame frame = (CATFrame) _frmDisplay.getChild("Left");
		// Kids are rescanned here instead of reusing the snapshot from onLayout. After
		// applyLayoutUpdates removes every container still listed, the remainder is exactly what
		// the user removed. The Right frame is scanned only after the Left pass has run.
		Vector kids = getHomeletContainerKids(frame);
		Vector homelets = (Vector) _homeletLists.get(_layoutTableLeft);
		applyLayoutUpdates(frame, kids, homelets);

		frame = (CATFrame) _frmDisplay.getChild("Right");
		kids = getHomeletContainerKids(frame);
		homelets = (Vector) _homeletLists.get(_layoutTableRight);
		applyLayoutUpdates(frame, kids, homelets);

		// Saving happens after both frames are rebuilt, so the stored tree reflects the applied
		// layout.
		onHomeletUpdate(source, nd, clientData);
	}

	public void onLayoutCancel(CATDialog source, CATNotification nd, Object clientData) {
		_tabMain.setSelection("Display");
	}

	public void onHomeletListCreate(CATDialog source, CATNotification nd, Object clientData) {
		// The combo's own name selects which homelet list to fetch.
		Vector homeletList = LCAHomeletInfo.getHomeletInfoList(source.getSession(), source.getName());
		_homeletLists.put(source, homeletList);

		// load ComboBox
		CATComboBox combo = (CATComboBox) source;
		int nbelems = homeletList.size();
		// Items are indexes, not titles. translate turns each index into a title for display, and
		// onHomeletAdd parses it back into a position.
		for (int i = 0; i < nbelems; i++)
			combo.addItem(String.valueOf(i));

		combo.setItemTranslator(this);
	}

	public void onCreateLeftLayoutButton(CATDialog source, CATNotification nd, Object clientData) {
	   CATLink button = (CATLink) (Object) source;
	   // The table is passed as clientData, so one handler, onLayoutReposition, serves both sides
	   // and knows which list to edit.
	   button.addCallback(button.getNavigateNotification(), this, "onLayoutReposition", _layoutTableLeft);
	}

	public void onCreateRightLayoutButton(CATDialog source, CATNotification nd, Object clientData) {
	   CATLink button = (CATLink) (Object) source;
	   button.addCallback(button.getNavigateNotification(), this, "onLayoutReposition", _layoutTableRight);
	}

	public void onLayoutReposition(CATDialog dialog, CATNotification nd, Object clientData) {
		CATTable table = (CATTable) clientData;
		// Only the first selected key is used. Keys are row indexes as produced by
		// HomeletTableModel.getKeys.
		String[] selectedKeys = table.getSelectedKeys();
		if (selectedKeys != null) {
			int selectedRow = Integer.parseInt(selectedKeys[0]);
			Vector homelets = (Vector) _homeletLists.get(table);
			// Taken before any removal. For [A,B,C,D] with row 2 selected, Top gives [C,A,B,D] and
			// selects 0, Up gives [A,C,B,D] and selects 1, Down gives [A,B,D,C] and selects 3, and
			// Bottom also gives [A,B,D,C] and selects lastRowIndex 3.
			int lastRowIndex = homelets.size() - 1;

			if (dialog.getName().equals("Top") && selectedRow > 0) {
				Object elem = homelets.elementAt(selectedRow);
				homelets.removeElementAt(selectedRow);
				homelets.insertElementAt(elem, 0);
				table.setSelectedKeys(new String[] { String.valueOf(0) });
			} else if (dialog.getName().equals("Up") && selectedRow > 0) {
				Object elem = homelets.elementAt(selectedRow);
				homelets.removeElementAt(selectedRow);
				homelets.insertElementAt(elem, selectedRow - 1);
				table.setSelectedKeys(new String[] { String.valueOf(selectedRow - 1) });
			} 
			else if (dialog.getName().equals("Left")) {
				// The entry moves to the end of the left table's list. If the source is already
				// the left table, this just moves it to its own bottom.
				Object elem = homelets.elementAt(selectedRow);
				homelets.removeElementAt(selectedRow);
				
				table.setSelectedKeys(new String[]{});
				Vector v = (Vector)_homeletLists.get(_layoutTableLeft);
				v.addElement(elem);
				
			    _layoutTableLeft.setSelectedKeys(new String[]{ String.valueOf(v.size()-1) });
				_layoutTableLeft.getKeyModel().refreshContent();
			}
			else if (dialog.getName().equals("Right")) {
				Object elem = homelets.elementAt(selectedRow);
				homelets.removeElementAt(selectedRow);
				
				table.setSelectedKeys(new String[]{});
				Vector v = (Vector)_homeletLists.get(_layoutTableRight);
				v.addElement(elem);
				
			    _layoutTableRight.setSelectedKeys(new String[]{ String.valueOf(v.size()-1) });
				_layoutTableRight.getKeyModel().refreshContent();
			}
			else if (dialog.getName().equals("Down") && selectedRow < lastRowIndex) {
				Object elem = homelets.elementAt(selectedRow);
				homelets.removeElementAt(selectedRow);
				homelets.insertElementAt(elem, selectedRow + 1);
				table.setSelectedKeys(new String[] { String.valueOf(selectedRow + 1) });
			} else if (dialog.getName().equals("Bottom") && selectedRow < lastRowIndex) {
				Object elem = homelets.elementAt(selectedRow);
				homelets.removeElementAt(selectedRow);
				homelets.addElement(elem);
				table.setSelectedKeys(new String[] { String.valueOf(lastRowIndex) });
			} else if (dialog.getName().equals("Remove")) {
				homelets.removeElementAt(selectedRow);
				table.setSelectedKeys(new String[0]);
			} 
		}
		// The source table is always refreshed, even when no key is selected or no command
		// matched.
		table.getKeyModel().refreshContent();
	}

	@Override
	public String translate(CATDialog source, String key) {
		// The key is an index into the combo's list from onHomeletListCreate. Every element is
		// cast to CATITitleDialog for its title.
		CATITitleDialog hom = (CATITitleDialog) ((Vector) _homeletLists.get(source)).elementAt(Integer.parseInt(key));
		return hom.getTitle();
	}

	protected void applyLayoutUpdates(CATFrame frame, Vector kids, Vector homelets) {
		// Entry i of homelets becomes position i in the frame. Containers that stay are taken out
		// of kids, so that whatever remains in kids afterwards is destroyed.
		int i = 0, nbelems = homelets.size();

		// reposition the existing containers and create containers for the new entries
		for (i = 0; i < nbelems; i++) {
			Object elem = homelets.elementAt(i);

			if (elem instanceof LCAHomeletContainer) {
				LCAHomeletContainer container = (LCAHomeletContainer) elem;
				// A container already in this frame keeps its widget and only gets its
				// constraint's _y changed to the new index.
				if (container.getParent().equals(frame)) { // we only move constraints
					GC gc_c = frame.getConstraints(container.getName());
					gc_c._y = i;
					kids.removeElement(container);
				} else // we must create a container and push it at right location
				{ // else clone an empty container and fill it with existing homelet
					// A container moved from the other frame can't be reparented here. Its
					// settings are copied out, the original is destroyed, and a new container in
					// this frame is filled with those settings.
					CATXMLNode settings = container.getHomeletSettings();
					container.requestDestruction();
					
					LCAHomeletContainer clone = new LCAHomeletContainer(frame, CATPrivate.getFreeChildrenName(frame, "Container"));
					// Every container created here, in setHomepageSettings, or below re-saves the
					// whole page when its homelet is edited.
					clone.addCallback(clone.getHomeletEditNotification(), this, "onHomeletUpdate", null);					
					frame.setConstraints(clone, new GC(0, i, 1, 1, 0, 3));					
					clone.setHomeletSettings(settings);
				} 
			} 
			else if (elem instanceof LCAHomeletInfo) { // create a container instead
				LCAHomeletInfo info = (LCAHomeletInfo) elem;
				// An entry added from a combo is still an LCAHomeletInfo, and only here does it
				// become a real container, built from default settings.
				CATXMLNode settings = LCAHomeletContainer.buildHomeletInfoSettings(info);
				LCAHomeletContainer container = new LCAHomeletContainer(frame, CATPrivate.getFreeChildrenName(frame, "Container"));
				container.addCallback(container.getHomeletEditNotification(), this, "onHomeletUpdate", null);
				frame.setConstraints(container, new GC(0, i, 1, 1, 0, 3));
				container.setHomeletSettings(settings);
			}
		}

		// destroy remaining kids
		while (kids.size() > 0) {
			// These are the containers whose entries were removed from the table list.
			CATDialog kid = (CATDialog) kids.firstElement();
			kid.requestDestruction();
			kids.removeElementAt(0);
		}
	}

	protected Vector getHomeletContainerKids(CATFrame frame) {
		Vector result = new Vector();
		// Only LCAHomeletContainer children are collected. The loop below is an insertion sort on
		// the constraint's _y. For _y values 2, 0, 1 in child order, the result is ordered 0, 1,
		// 2. Equal _y values keep child order, because insertion happens only before a strictly
		// greater _y.
		Enumeration kids = frame.getChildren();

		while (kids != null && kids.hasMoreElements()) {
			CATDialog kid = (CATDialog) kids.nextElement();

			if (kid instanceof LCAHomeletContainer) {
				GC gc_c = frame.getConstraints(kid.getName());
				int nbkids = result.size();

				for (int i = 0; i <= nbkids; i++)
					if (i == nbkids) {
						result.addElement(kid);
						break;
					} else {
						GC gc_r = frame.getConstraints(((CATDialog) result.elementAt(i)).getName());
						if (gc_r._y > gc_c._y) {
							result.insertElementAt(kid, i);
							break;
						}
					}
			}
		}
		return result;
	}

	/**
	 * Reads its rows straight from the shared map entry for its table, so edits the controller
	 * makes to that list appear after refreshContent. A row key is the row's index as a string.
	 */
	public static class HomeletTableModel extends CATKeyTableModel {
		CATTable _table;
		Hashtable _homeletLists;

		public HomeletTableModel(CATTable table, Hashtable homeletLists) {
			_table = table;
			_homeletLists = homeletLists;
		}

		public String getCell(String key, int column) {
			CATITitleDialog dl = (CATITitleDialog) ((Vector) _homeletLists.get(_table)).elementAt(Integer.parseInt(key));
			return dl.getTitle();
		}

		public int getType(String key, int column) {
			return 0;
		}

		public void getKeys(int base, String[] keyBlock) {
			// Keys are consecutive indexes starting at base. For base 4 and a block of 3, they are
			// "4", "5", "6".
			for (int i = 0; i < keyBlock.length; i++)
				keyBlock[i] = String.valueOf(i + base);
		}

		public boolean isColumnSortable(int column) {
			return false;
		}

		public int getColumnCount() {
			return 1;
		}

		public String getColumnTitle(int i) {
			return "";
		}

		public int getKeyCount() {
			Vector keys = (Vector) _homeletLists.get(_table);
			// A table with no list stored yet shows zero rows instead of failing.
			return keys == null ? 0 : keys.size();
		}
	}
	

	public CATXMLNode getHomepageSettings() {
		// Builds a HomePage root with one Layout node per child of _frmDisplay, tagged with the
		// frame's name in its Frame attribute. Each container's settings are added in
		// top-to-bottom order. Every child of _frmDisplay is cast to CATFrame.
		CATXMLNode ppage = new CATXMLNode("HomePage");
		Enumeration frames = _frmDisplay.getChildren();
		while(frames != null && frames.hasMoreElements()) { 
			CATFrame frame = (CATFrame)frames.nextElement();
			CATXMLNode layout = new CATXMLNode("Layout");
			layout.setAttr("Frame", frame.getName());
			ppage.addNode(layout);
			Vector kids = getHomeletContainerKids(frame);
			int nbkids = kids.size();
			for(int i=0;i<nbkids;i++) {
				LCAHomeletContainer container = (LCAHomeletContainer)kids.elementAt(i);
				CATXMLNode settings = container.getHomeletSettings();
				layout.addNode(settings);
			}
			kids.removeAllElements();
		}
		return ppage;
	}
	
	public void setHomepageSettings(CATXMLNode ppage) {
		// The inverse of getHomepageSettings. Nodes with other tags, a missing Frame attribute, or
		// a frame name not found under _frmDisplay are skipped. A matched frame is emptied and
		// refilled with one new container per child node, at positions 0, 1, 2 in document order.
		if(ppage.tagIs("HomePage")) {
			Enumeration layouts = ppage.getChildren();
			while(layouts != null && layouts.hasMoreElements()) { 
				CATXMLNode layout = (CATXMLNode)layouts.nextElement();
				if(layout.tagIs("Layout")) {
					String frameName = layout.getAttr("Frame", null);
					if(frameName != null) {
						CATFrame frame = (CATFrame)_frmDisplay.getChild(frameName); 
						if(frame != null) {
							LCAJDialogUtils.removeAllKids(frame);
							Enumeration homelets = layout.getChildren();
							int y = 0;
							while(homelets != null && homelets.hasMoreElements()) {
								CATXMLNode homelet = (CATXMLNode)homelets.nextElement();
								LCAHomeletContainer container = new LCAHomeletContainer(frame, CATPrivate.getFreeChildrenName(frame, "Container"));
								container.addCallback(container.getHomeletEditNotification(), this, "onHomeletUpdate", null);
								frame.setConstraints(container, new GC(0, y, 1, 1, 0, 3));
								container.setHomeletSettings(homelet);
								y++;
							}
						}
					}
				}
			}
		}
	}
	
}
