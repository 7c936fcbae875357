/*
 * Builds and handles the right-click menu of the 2D document viewer. On a creation request, it
 * walks the document nodes in the document manager's tree and decides which entries apply: show,
 * download, hide element, hide, reframe, close, highlight toggle, save-as formats and the
 * file-opening items. It sizes an item array to fit them and hands the menu back to the requesting
 * listener. On a selection, it matches the chosen label against shared static labels and
 * dispatches to the document manager or the action manager. Static labels and items are built
 * once, by the first instance, and shared by every instance. The file items and the
 * selected-element list are refilled on each creation request and read again on selection, so
 * selection handling relies on a prior creation call.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.documents.SheetDocument;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerView;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.documents.SectionCutDocument;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Node2D;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.List;

import java.awt.Container;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serves as both the builder of menu content and the handler of the chosen entry; per-viewer state
 * lives in instance fields, while labels and menu items are static.
 */
public class Documents2DContextualMenuManager extends Container implements ContextualMenuListener {

    private DocumentManager manager;
    private Documents2DActionManager actionManager;

    /**
     * Passed to MenuBarItem.createContextualFileItems on every menu build; changeViewerName
     * replaces it.
     */
    private String viewerName;
	/**
	 * Compared with 4 to decide whether hidden remote nodes are offered for download instead of
	 * being counted with ordinary hidden nodes.
	 */
	private int viewerCode;
    /**
     * Rebuilt on each creation request; selection handling treats element 0 as the new-window
     * entry and element 1 as the overloading entry.
     */
    private MenuBarItem[] fileItems;

	/**
	 * Taken once, in the constructor, from the scene of the modeller view's 3D view.
	 */
	private SelectionBag selectionBag;

	/**
	 * Holds distinct Node2D objects from the selection bag; refilled by updateSelection and
	 * consumed by the hide-element action.
	 */
	private List listOfSelectedElements = null;

    /**
     * Cleared by the first constructor, so every static field below is filled only once and keeps
     * the labels resolved in the language active at that moment.
     */
    protected static boolean _init_static_strings = true;
    // Strings for Contextual Menu management
    protected static String testStr, closeStr, swapHSStr, showStr, hideStr, hideElementStr,reframeOnStr ,
					downloadStr, disableHStr, enableHStr, saveAsStr;

	/**
	 * Extension names; the index of each is the slot used by saveAs, and entries 6 and 7 are extra
	 * suffixes for slot 5.
	 */
	protected static String [] extStrs;
	protected static String [] saveAsStrs;
	/**
	 * Maps an extension to its save-as slot 0..5; values never exceed 5, so only the first six
	 * entries of a saveAs flag array can be set.
	 */
	protected static Hashtable saveAsHt;
	/**
	 * True only when the property equals exactly "Yes", compared case-sensitively.
	 */
	protected static boolean enableSaveAs;

    protected static MenuBarItem testItem, showItem, hideItem,
		hideElementItem, closeItem,
		reframeOnItem, downloadItem, disableHighlightItem,
					  enableHighlightItem, swapItem;

	/**
	 * Parallel to saveAsStrs; saveAsItems[i] is the menu entry for save-as slot i.
	 */
	protected static MenuBarItem[] saveAsItems;
	protected static MenuBarMenu saveAsMenu;

    public Documents2DContextualMenuManager(Documents2DActionManager pActionManager,
											DocumentManager pManager, String pViewerName, int pViewerCode) {
        
		actionManager = pActionManager;
        manager = pManager;
        viewerName = pViewerName;
		viewerCode = pViewerCode;

		listOfSelectedElements = new List();
		// Requires the CATlet to be a ModellerCATlet and its view a CommonView, otherwise the
		// casts throw.
		selectionBag = ((CommonView)((ModellerCATlet)actionManager.getCATlet()).
						getView()).getView3D().getScene().getSelectionBag();


		if ( _init_static_strings ) {
		    _init_static_strings = false;

			// Construct the strings
		    closeStr		  = ViewerLanguage.getMessagesString("CloseMenu");
		    swapHSStr		  = ViewerLanguage.getMessagesString("SwapHideShowMenu");

		    showStr		  = ViewerLanguage.getMessagesString("ShowMenu");
			hideStr		  = ViewerLanguage.getMessagesString("HideMenu");
			hideElementStr = ViewerLanguage.getMessagesString("HideElementMenu");
			reframeOnStr  =ViewerLanguage.getMessagesString("ReframeMenu");

			downloadStr	  = ViewerLanguage.getMessagesString("DownloadMenu");
			disableHStr	= ViewerLanguage.getMessagesString("DisableHighlightMenu");
			enableHStr	  = ViewerLanguage.getMessagesString("EnableHighlightMenu");

			saveAsStr	  = BaseLanguage.getWidgetsString("SaveAs");

		    testStr		  = "Test";

		    try {
				FileProperties fileProperties = new FileProperties("GraphicDriver.properties");
				String val = fileProperties.getProperties().getProperty("CATlet2D_EnableSaveAs");
				// When the property file or key is missing, val is null, compareTo throws, and the
				// catch below turns save-as off.
				enableSaveAs = (val.compareTo("Yes") == 0)?true:false;
			} catch (Exception e) {
				enableSaveAs = false;
			}

			extStrs = new String[8];

			extStrs[0] = "model";
			extStrs[1] = "cgm";
			extStrs[2] = "dxf";
			extStrs[3] = "dwg";
			extStrs[4] = "ccd";
			extStrs[5] = "hgl";
			extStrs[6] = "hpgl";
			extStrs[7] = "gl";

			saveAsHt = new Hashtable();

			saveAsHt.put (extStrs[0], new Integer(0));
			saveAsHt.put (extStrs[1], new Integer(1));
			saveAsHt.put (extStrs[2], new Integer(2));
			saveAsHt.put (extStrs[3], new Integer(3));
			saveAsHt.put (extStrs[4], new Integer(4));
			saveAsHt.put (extStrs[5], new Integer(5));
			// hpgl and gl share the save as entry of hgl
			saveAsHt.put (extStrs[6], new Integer(5));
			saveAsHt.put (extStrs[7], new Integer(5));

		    showItem	  = new MenuBarItem(MenuBarItem.ITEM_ID, showStr);
		    hideItem	  = new MenuBarItem(MenuBarItem.ITEM_ID, hideStr);
			hideElementItem=new MenuBarItem(MenuBarItem.ITEM_ID, hideElementStr);
			closeItem = new MenuBarItem(MenuBarItem.ITEM_ID, closeStr);
		    reframeOnItem=new MenuBarItem(MenuBarItem.ITEM_ID, reframeOnStr);
		    downloadItem  = new MenuBarItem(MenuBarItem.ITEM_ID, downloadStr);
		    disableHighlightItem = new MenuBarItem(MenuBarItem.ITEM_ID, disableHStr);
		    enableHighlightItem  = new MenuBarItem(MenuBarItem.ITEM_ID, enableHStr);
		    swapItem	  = new MenuBarItem(MenuBarItem.ITEM_ID, swapHSStr);

		    testItem	  = new MenuBarItem(MenuBarItem.ITEM_ID, testStr);

		    saveAsMenu	=  new MenuBarMenu(saveAsStr, null);

			/*	Warning : the labels in saveAsStrs must match the extensions order in extStrs */
			saveAsStrs = new String[6];
		    saveAsStrs[0] = ViewerLanguage.getMessagesString("SaveAsModel");
		    saveAsStrs[1] = ViewerLanguage.getMessagesString("SaveAsCGM");
		    saveAsStrs[2] = ViewerLanguage.getMessagesString("SaveAsDXF");
		    saveAsStrs[3] = ViewerLanguage.getMessagesString("SaveAsDWG");
		    saveAsStrs[4] = ViewerLanguage.getMessagesString("SaveAsCCD");
		    saveAsStrs[5] = ViewerLanguage.getMessagesString("SaveAsHPGL");

			saveAsItems = new MenuBarItem[saveAsStrs.length];
		    for (int i = 0; i < saveAsStrs.length; i++) {
		         saveAsItems[i] = new MenuBarItem(MenuBarItem.ITEM_ID, saveAsStrs[i]);
		    }
		} // end of if (_init_static_strings)
    } // end of const.

    /**
     * After this call, creating or selecting a menu would dereference the nulled fields, so it
     * must come last.
     */
    public void cleanup() {
        manager = null;
        actionManager = null;
        viewerName = null;
        fileItems = null;

		selectionBag = null;
		listOfSelectedElements.removeAllElements();
		listOfSelectedElements = null;

    }

    public void changeViewerName(String name) { viewerName = name; }

	// METHODS FOR ContextualMenuListener interface
    public void contextualMenuCreationAsked(ContextualMenuEvent e) {
		int r;
		Object c = e.getSource();
		// The menu is returned through the source's contextualMenuDisplayAsked, so only sources
		// that are themselves listeners get one.
		if (c instanceof ContextualMenuListener) {
		    boolean sectionCut = false;
		    // Refreshed first so the hide-element entry reflects the current selection.
		    updateSelection();
		    ContextualMenuListener listener = (ContextualMenuListener)c;

			int[]type = new int[1];
		    type[0] = 4; // document nodes
		    Vector nodes = manager.getRootNode().getANDTree(type);
		    if (nodes.size() > 0) {
			    boolean hidden = false;
			    boolean visible = false;
			    int lselected_visible = 0;
			    boolean remote_hidden = false;
			    boolean accessible = false;
				// One flag per extStrs entry; set flags become entries of the save-as submenu.
				boolean[] saveAs = new boolean[extStrs.length];
				for (int t1 = 0; t1 < extStrs.length; t1++) {
					saveAs[t1] = false;
				}

				// count the accessible documents and look for section cuts
				int accessibleCount = 0;
				// The first pass only sizes the name array, which holds one extension per
				// accessible node.
				for (int j = 0; j < nodes.size(); j++) {
					DocumentNode node = (DocumentNode)nodes.elementAt(j);
					if (node.getDocument() instanceof SectionCutDocument) {
						sectionCut = true;
					}
					if (node.isAccessible()) {
						accessibleCount++;
					}
				}

				String[] name = new String[accessibleCount];
				int nameIndex = 0;
				int saveAsMemory = 0;
				for (int j = 0; j < nodes.size(); j++) {
					DocumentNode node = (DocumentNode)nodes.elementAt(j);
				    if (node.isAccessible()) {
						name[nameIndex] = node.getDocument().getExtension();
						nameIndex++;
						accessible = true;
					}
					/* Contextual Menu Update */
					if (node.isHidden()) {
						// With viewer code 4, a hidden remote node contributes a download entry
						// rather than a show entry.
						if (node.isRemote() && viewerCode == 4) {
							remote_hidden = true;
						} else {
							hidden = true;
						}
					} else {
						visible = true;
						String documentSaveAsFileExt = null;
						boolean over = false;

						// Children of an overlay document contribute no document extension of
						// their own, but still go through the cache checks below.
						if (node.getParent() != null && node.getParent().getDocument()!= null) {
							over = (node.getParent().getDocument() instanceof OverlayDocument)?true:false;
						}
						if (!over) {
						    if (node.isAccessible()) {
						        if (!(node.getDocument() instanceof DeclarativeDocumentV4) &&
									!(node.getDocument() instanceof DeclarativeSessionV4)) {
									documentSaveAsFileExt = node.getDocument().getExtension();
								}
						    } else {
								// An inaccessible draft under a V4 parent takes the parent's cache
								// extension and also copies the parent's cache onto the node,
								// which saveAs later reads through getCache. Declarative V4
								// parents are excluded.
								DocumentNode parentDocumentNode = node.getParent();
								if (node.isADraft() &&
									parentDocumentNode.isDocumentV4()) {
									if (parentDocumentNode.getDocument() instanceof DeclarativeDocumentV4 ||
										parentDocumentNode.getDocument() instanceof DeclarativeSessionV4) {
									} else {
										documentSaveAsFileExt = parentDocumentNode.getCacheExt();
										node.setCache(parentDocumentNode.getCache());
									}
								}
							}
						}
						if (enableSaveAs) {
							// first case : extension of the document (or of its V4 parent)
							if (documentSaveAsFileExt != null) {
								// Example: an extension "hpgl" maps to 5, which sets saveAs[5] and
								// later shows the "SaveAsHPGL" entry.
								if (saveAsHt.containsKey(documentSaveAsFileExt)) {
									r = ((Integer)saveAsHt.get(documentSaveAsFileExt)).intValue();
									saveAs[r] = true;
								}
							}

							// second case : cache...
							if (node.getCacheExt() != null) {
								if (saveAsHt.containsKey(node.getCacheExt())) {
									r = ((Integer)saveAsHt.get(node.getCacheExt())).intValue();
									saveAs[r] = true;
								}
							}

							// local cgm caches and section cuts can be saved as dxf
							if (!node.isRemote() && (((node.getCacheExt() != null) && (node.getCacheExt().equalsIgnoreCase("cgm"))) ||
								(node.getDocument() instanceof SectionCutDocument))) {
								r = ((Integer)saveAsHt.get("dxf")).intValue();
								saveAs[r] = true;
							}

							// specific CATV5 OVERLAY case
							Document nodedoc = node.getDocument();
							// Matched by the ending of the class name. Because the flag array is
							// shared by all nodes, this clears the model slot even when an earlier
							// node had set it.
							if ((nodedoc != null) && (nodedoc.getClass().toString().endsWith("CatiaV5OverlayDocument"))) {
								r = ((Integer)saveAsHt.get("model")).intValue();
								saveAs[r] = false;
							}
						}
					} // end of else if isHidden
					/* End of Contextual Menu Update */
				} // end of global for on collected documents

				fileItems = MenuBarItem.createContextualFileItems(name, viewerName);

				// Starts with one slot for the highlight toggle plus the file items. Example: with
				// hidden and visible nodes, an accessible node, one visible selected element and
				// two formats, the total is 1+F+1+1+2+1+1 = F+7.
				int memory = 1 + fileItems.length;

				// selected visible case
				int lcount = listOfSelectedElements.size();
				if (lcount > 0) {
					for (int t1 = 0; t1 < lcount; t1 ++) {
						// One visible selected element is enough to offer hide element, and it
						// takes exactly one slot.
						if (((Node2D)listOfSelectedElements.elementAt(t1)).isVisible()) {
							lselected_visible = 1;
							memory += 1;
							break;
						}
					}
				}
				// everything that can be closed
				if (accessible == true) {
					memory += 1;
				}

				// something is visible
				if (visible == true) {
					memory += 2;
				}

				// something is hidden
				if (hidden == true) {
					memory += 1;
				}
				// something remote is hidden
				if (remote_hidden == true) {
					memory += 1;
				}

				for (int t1 = 0; t1 < saveAs.length; t1++) {
					if (saveAs[t1] == true) {
						saveAsMemory++;
					}
				}

				// The save-as submenu takes a single slot, however many formats it lists.
				if (saveAsMemory > 0) {
					memory += 1;
				}


				// Storages for the updated Contextual Menu
				MenuBarItem[] items;

				items = new MenuBarItem[memory];	// file items have been included

				int memory_count = 0;

				// building of the Contextual Menu
				if (hidden == true) {
					items[memory_count] = showItem;
					memory_count++;
				}
				if (remote_hidden == true) {
					items[memory_count] = downloadItem;
					memory_count++;
				}

				if (lselected_visible == 1){
					items[memory_count]=hideElementItem;
					memory_count++;
				}

				// something is visible
				if (visible == true) {
					items[memory_count] = hideItem;
					memory_count++;
					items[memory_count] = reframeOnItem;
					memory_count++;
				}

				// everything that can be closed
				if (accessible == true) {
					items[memory_count] = closeItem;
					memory_count++;
				}

				// one item for disable highlight
				if (manager.getHighlightedMode() == true) {
					items[memory_count] = disableHighlightItem;
				}else{
					items[memory_count] = enableHighlightItem;
				}
				memory_count++;

				int p = 0;
				// Cleared first so formats from an earlier request do not linger when none apply
				// now.
				saveAsMenu.setItems(null);
				// prepare the save as menu :
				if (saveAsMemory > 0) {

					MenuBarItem[] saveAsMenuItems = new MenuBarItem[saveAsMemory];
					for (int t1 = 0; t1 < saveAs.length; t1++) {
						if (saveAs[t1] == true) {
							saveAsMenuItems[p] = saveAsItems[t1];
							p++;
						}
					}
					saveAsMenu.setItems(saveAsMenuItems);
					items[memory_count] = saveAsMenu;
					memory_count++;
				}


				// add to the menu items the items allowing to open DOCUMENTNODE

				if ((items != null) && (items.length - fileItems.length >= 0)) {
					for (int t1 = 0; t1 < fileItems.length; t1++) {
						// opening in a new window is disabled when a section cut is present
						if (sectionCut) {
							// With a section cut present, the "Menu_Open_New" entry is treated as
							// a submenu and it and all its sub-entries are disabled.
							if ((fileItems[t1].
								getLabel().equals (BaseLanguage.getWidgetsString("Menu_Open_New"))) &&
								(fileItems[t1] instanceof MenuBarItem)) {
								MenuBarItem[] saveas_sub_items = ((MenuBarMenu)fileItems[t1]).getItems();
								for (int t2 = 0; t2 < saveas_sub_items.length; t2++) {
									saveas_sub_items[t2].setEnabled(false);
								}
								((MenuBarMenu)fileItems[t1]).setEnabled(false);

							}
						}
						items[t1 + items.length - fileItems.length] = fileItems[t1];
					}
				}

				MenuBarMenu menu = new MenuBarMenu(null, items);
				listener.contextualMenuDisplayAsked(new ContextualMenuEvent(this, menu));
		    }
		}
    }

    /**
     * Left empty because this class only builds menus; displaying them is up to the listener that
     * receives the event.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent e) { }

    /**
     * Tests the label against each action label in turn and returns on the first match, so if two
     * localized labels were equal the earlier branch would win. A label matching none of them
     * falls through to the file-opening handling at the end.
     */
    public void contextualMenuSelected(ContextualMenuEvent e) {
        String label = e.getSelectedLabel();

		if (label.compareTo(closeStr)==0) {
			try {
				manager.closeSelection(true);
			} catch (Exception e2) {
			    e2.printStackTrace();
			}
			return;
		}

		// Contextual Menu Update
		if (label.compareTo(hideElementStr) == 0) {
			// Hides each selected 2D node, then climbs its parents to the enclosing Drawing and
			// invalidates that drawing's compilation so the change appears after the repaint
			// below.
			int numberToUnselect = listOfSelectedElements.size();
			for (int i = 0; i < numberToUnselect; i ++) {
				Node currentNode = ((Node2D)listOfSelectedElements.elementAt(i));
				currentNode.setVisible(false);
				// Find the drawing and invalidateCompilation
				Group theDrawing = currentNode.getParent();
				while (!(theDrawing instanceof Drawing)) {
					theDrawing = theDrawing.getParent();
				}
				if (theDrawing != null) {
					theDrawing.invalidateCompilation();
				}
			}
			((CommonView)((ModellerCATlet)actionManager.getCATlet()).getView()).getView3D().repaint();
			return;
		}
		// end of Contextual Menu Update

		if (label.compareTo(hideStr) == 0) {
			try {
				manager.swapHideSelection(true);
			} catch (Exception e2) {
			    e2.printStackTrace();
			}
			return;
		}

		if (label.compareTo(showStr) == 0) {
			try {
				manager.swapShowSelection(true);
			} catch (Exception e2) {
			    e2.printStackTrace();
			}
			return;
		}

		// Contextual Menu Update
		if (label.compareTo(reframeOnStr) == 0) {
			try {
				manager.reframeOnSelection();
			} catch (Exception e2) {
			    e2.printStackTrace();
			}
			return;
		}
        // End of Contextual Menu Update

		if (label.compareTo(disableHStr) == 0) {
			try {
				manager.setHighlightedMode(false);
			} catch (Exception e2) {
			    e2.printStackTrace();
			}
			return;
		}

		if (label.compareTo(enableHStr) == 0) {
			try {
				manager.setHighlightedMode(true);
			} catch (Exception e2) {
			    e2.printStackTrace();
			}
			return;
		}

		int idx = 0;
		// the menu index corresponds to the extension index
		String strs[] = saveAsStrs;
		// The matched index is the save-as slot, which equals the extStrs index passed to saveAs.
		for (idx = 0; idx < strs.length; idx++) {
			if (label.compareTo(strs[idx]) == 0) {
				saveAs(idx);
				return;
			}
		}

		// Hides every document, then switches only the first node collected for types 4 and 12 to
		// local mode, shows it and hands it to the action manager for download.
		if (label.compareTo(downloadStr) == 0) {
		    // first hide all others
			manager.hideAll(false);
		    int[] types = new int[2];
		    types[0] = 4;
		    types[1] = 12;
		    Vector nodes = manager.getRootNode().getANDTree(types);
		    // only the first collected node is downloaded
		    if (nodes.size() > 0) {
				DocumentNode node = (DocumentNode)nodes.elementAt(0);
				// the node is set in local mode before being downloaded
				node.setLocal();
				try {
				    manager.swapShowNode(node, true);
				} catch (Exception e2) {
				    e2.printStackTrace();
				}
				actionManager.downloadNode(node);
		    }
		    return;
		}

		// Here it is assume that a label of a menubar item has been selected
		String whichToTake = null;
		String command = null;

		// When element 0 does not match, element 1 is read, so this path expects at least two file
		// items.
		if (fileItems != null && fileItems.length > 0) {
			if (fileItems[0].containsLabel(label)) {	// new window
				// Opening in a new window stamps the instance name "NewInstance" and adds the
				// command resolved from the label; overloading uses the label itself as the
				// instance name and sends no command.
				whichToTake = "NewInstance";	// instance name for the stamp
				command = ModellerView.getCommandNameFromLabel(label, fileItems); // command matching the label
				Trace.print("creating a ");
				Trace.println(label);
			}
			else if (fileItems[1].containsLabel(label)) {// overloading
				whichToTake = label;	// instance name for the stamp : the label !
				Trace.print("taking ");
				Trace.println(label);
			}
		}

		if (whichToTake != null) {
		    // Collects the nodes of types 4 and 7 as passed to getANDTree, which the loop below
		    // then prunes.
		    int[] types = new int[2];
		    types[0] = 4;
		    types[1] = 7;

		    Vector nodes = manager.getRootNode().getANDTree(types);

			// remove the nodes whose parent, other than the root node, is itself selected
			int t1 = 0;
			// Drops nodes whose non-root parent is also selected, so only the topmost selected
			// documents are opened. The index advances only when nothing was removed, because
			// removal shifts the next node into the same index.
			while (t1 < nodes.size()) {
				DocumentNode parent = ((DocumentNode)nodes.elementAt(t1)).getParent();
				if ((parent != null) && (parent != manager.getRootNode()) && parent.isSelected()) {
					nodes.removeElementAt(t1);
				} else {
					t1++;
				}
			}

		    String srcurl;
		    PortalURL[] purls;
			int localsize = nodes.size();

			purls = new PortalURL[localsize];
			for (int t2 = 0; t2 < localsize; t2++) {
			    // Each URL gets an InstanceName argument and, for a new window, a Command
			    // argument. A URL that fails to parse leaves a null element in purls.
			    srcurl = ((DocumentNode)nodes.elementAt(t2)).getDocument().getPortalURLString();
			    // add the specification of the name for the stamp
				srcurl = URLStringServices.addArgumentToURL(srcurl, "InstanceName", whichToTake);
			    if (command != null) {
					srcurl = URLStringServices.addArgumentToURL(srcurl, "Command", command);
			    }
			    try {
					purls[t2] = new PortalURL(srcurl);
			    } catch (Exception e2) {e2.printStackTrace();}
			}

			Trace.print("opening in ");
			Trace.print(whichToTake);
			Trace.println(":");
			// Sends all URLs in one event, with 0 as the third constructor argument.
			actionManager.firePortalURLEvent(new PortalURLEvent(this, purls,
					0, actionManager.getCATlet()));
		}
    }

    // saves the document nodes in the format extStrs[extIndex]
    protected void saveAs(int extIndex) {
		/* extStrs[] = {"model", "cgm", "dxf", "dwg", "ccd", "hgl", "hpgl", "gl"}; */
	    String ccdpath = null;

	    int[] type = new int[1];
	    type[0] = 4; // document nodes
	    Vector nodes = manager.getRootNode().getANDTree(type);
		Vector existingCaches = new Vector();
		String toolTip = "";

	    for (int j = 0; j < nodes.size(); j++) {
			DocumentNode node = (DocumentNode)nodes.elementAt(j);
			toolTip = "";
			Document doc = node.getDocument();

			// The prefix becomes part of the download name: sheet index 0 gives "Master sheet of
			// ", and index 3 gives "Sheet 3 of ".
			if (doc instanceof SheetDocument) {
				int sheetIndexNumber = ((SheetDocument)doc).getSheetIndex();
				if (sheetIndexNumber == 0) toolTip = "Master sheet of ";
				else toolTip = "Sheet " + sheetIndexNumber + " of ";
			}

			// Only CATIA V5 drawings, sheets and section cuts take this path; CDM drawings go to
			// the reflective branch below, and every other document is skipped.
			if (doc.getClass().toString().endsWith("com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument")
				|| ((doc instanceof SheetDocument))
				|| ((doc instanceof SectionCutDocument))) {

				String nodeCache = node.getCache();
				ccdpath = null;
				Trace.print("saveAs(Documents2DToolBar.java:483)"); Trace.println(node);
				if (nodeCache != null) {
					// A cache whose name ends with the requested extension is downloaded once
					// under the merged cache and document name, then the walk moves to the next
					// node.
					if (nodeCache.endsWith(extStrs[extIndex])) {
						if (existingCaches.contains(nodeCache)) continue;
						else {
							existingCaches.addElement(nodeCache);
						}
						ccdpath = nodeCache;
						String name = StringUtility.removePath(nodeCache);
						String localFilename = StringUtility.removePath(node.getDocument().getPathName());
						String mergedFileName = StringUtility.mergeNameAndExt(name, localFilename, false);
						actionManager.downloadFile(ccdpath, toolTip + mergedFileName, extStrs[extIndex]);
						continue;
					} else {
						// For slot 5, a cache ending in hpgl or gl is also accepted and downloaded
						// under its own extension; hpgl is tested before gl, since "x.hpgl" also
						// ends with "gl".
						if (extIndex == 5) {
							// if the extIndex is 5 this means that we are trying to save the hpgl file
							// but in this case only take into account hpgl and gl ...
							int alternativeExtensionIndex = -1;
							if (nodeCache.endsWith(extStrs[6])) alternativeExtensionIndex = 6;
							else if (nodeCache.endsWith(extStrs[7])) alternativeExtensionIndex = 7;
							if (alternativeExtensionIndex != -1) {
								if (existingCaches.contains(nodeCache)) continue;
								else {
									existingCaches.addElement(nodeCache);
								}
								ccdpath = nodeCache;
								String name = StringUtility.removePath(nodeCache);
								String localFilename = StringUtility.removePath(node.getDocument().getPathName());
								String mergedFileName = StringUtility.mergeNameAndExt(name, localFilename, false);
								actionManager.downloadFile(ccdpath, toolTip + mergedFileName, extStrs[alternativeExtensionIndex]);
								continue;
							}
						}

					}
				}

				String cacheExtension = null;
				String documentPath = null;
				boolean isLocalDocument = false;

				/* First case take anyway as baseline the extension / PathName
				   and considers that the DocumentNode[j] is visible */
				if (node.isAccessible()) {
					Document d = node.getDocument();
					cacheExtension = d.getExtension();
					documentPath = d.getPathName();
					isLocalDocument = (d instanceof LocalFileDocument)?true:false;

				} else {
					// second more complicated case, hidden
					if ((node.isADraft()) && (node.getParent().isDocumentV4())) {
						cacheExtension = node.getParent().getDocument().getExtension();
						documentPath = node.getParent().getDocument().getPathName();
					} else {
						cacheExtension = node.getCacheExt();
						if (cacheExtension != null) {
							documentPath = node.getDocument().getPathName();
						}

					}
				}

				if ((cacheExtension != null) && (documentPath != null)) {
					// An exact extension match downloads the file once, through the local-file
					// route for LocalFileDocument and the regular route otherwise.
					if (cacheExtension.compareTo(extStrs[extIndex]) == 0) {
						if (!existingCaches.contains(documentPath)) {
							existingCaches.addElement(documentPath); // it is ensure that no file will be selected twice
							ccdpath = documentPath;
							String name = StringUtility.removePath(ccdpath);
							if (isLocalDocument) {
								actionManager.downloadLocalFile(ccdpath, toolTip + name, extStrs[extIndex]);
							} else {
								actionManager.downloadFile(ccdpath, toolTip + name, extStrs[extIndex]);
							}
						}
					} else if (extStrs[extIndex].compareTo("dxf") == 0) {
						existingCaches.addElement(documentPath);
						ccdpath = documentPath;
						String name = toolTip+StringUtility.removePath(ccdpath);
						actionManager.dumpDXF(node, StringUtility.removeExtension(name)+".dxf");
						if (node.getLevel() == 1) {
							break;
						}
					}
				} else {
					Trace.println("FIXME !!!: unrecognized extension or null fileName");
				}
			} else if (doc.getClass().toString().endsWith("com.lanvebex.catweb.catiav5drv.documents.CatiaV5CDMDrawingDocument")) {
				// the CDM document is only known by reflection : rebuild a VPM document from its data
				try {
					Class docClass = doc.getClass();
					Method getCoidMethod = docClass.getMethod("getCoid");
					Method getCompidMethod = docClass.getMethod("getCompid");
					Method getCatabMethod = docClass.getMethod("getCatab");
					Method getCaenvMethod = docClass.getMethod("getCaenv");
					Method getDbnameMethod = docClass.getMethod("getDbname");
					Method getMatrixMethod = docClass.getMethod("getMatrix");
					byte[] coid = (byte[])getCoidMethod.invoke(doc);
					byte[] compid = (byte[])getCompidMethod.invoke(doc);
					String catab = (String)getCatabMethod.invoke(doc);
					String caenv = (String)getCaenvMethod.invoke(doc);
					String dbname = (String)getDbnameMethod.invoke(doc);
					float[] matrix = (float[])getMatrixMethod.invoke(doc);
					VPMDocument vpmDocument = new VPMDocument(dbname, matrix, coid, compid, caenv, catab);
					((Document)vpmDocument).setPathName(doc.getPathName());
					((Document)vpmDocument).setExtension(doc.getExtension());
					actionManager.downloadCDMDocument(vpmDocument);
				} catch (Exception e) {
					System.out.println("Error : SaveAs .model from VPM in Documents3DToolBar");
					e.printStackTrace();
				}
			}
		}
		existingCaches.removeAllElements();
		existingCaches = null;
		nodes = null;
	}

	/**
	 * Refills the list with each distinct Node2D reachable from the selection bag; selectables
	 * that are not SelectableNode, or whose node is not 2D, are ignored.
	 */
	private void updateSelection() {
		Node node;

		listOfSelectedElements.removeAllElements();

		Enumeration selectables = selectionBag.getSelectables();
		if (selectables.hasMoreElements()) {
			while (selectables.hasMoreElements()) {
				Object currentSelectable = selectables.nextElement();
				if (currentSelectable instanceof SelectableNode) {
					node = ((SelectableNode)currentSelectable).getNode();
					if (node instanceof Node2D) {
						if (!(listOfSelectedElements.contains(node))) {
							listOfSelectedElements.addElement(node);
						}
					}
				}
			}
		}
	}

}
