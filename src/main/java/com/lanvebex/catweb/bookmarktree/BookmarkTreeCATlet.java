/*
 * Presents bookmarks as a tree inside a CATlet, with one BookmarkTreeView and one
 * BookmarkTreeModel held in the inherited views and models arrays. The constructor builds the view
 * and a CommandManager, then start2 creates the model, connects view and model listeners both
 * ways, opens the root and starts a cachingProvider with driver parameters that include this
 * object as DriverServices. User input comes back as callbacks: leafStateChanged for open, action
 * and selection; the contextual menu pair that builds and then runs menu labels; itemStateChanged
 * from the properties panel; and the rename text field callbacks. Edits to a shared workbook are
 * done between startEditWorkbook and stopEditWorkbook. The tree is saved and restored as nested
 * folder, context and bookmark elements under a "Tab" element, and stop/start detach and reattach
 * the listeners through the listenersRemoved flag.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.catlet.BookmarkCATletInterface;
import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeavesEvent;
import com.lanvebex.catweb.base.event.LeavesListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.workbook.SharedWorkbookException;
import com.lanvebex.catweb.base.workbook.SharedWorkbookServices;
import com.lanvebex.catweb.bookmarktree.applicationdriver.ViewerLaunch;
import com.lanvebex.catweb.coreServices.caching.cachingProvider;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.dnd.DragGestureEvent;
import com.lanvebex.catweb.dnd.DragGestureListener;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.helpers.ApplicationMenuBarItemHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.io.PersistableAsXML;
import com.lanvebex.catweb.tree.controller.TreeCATlet;
import com.lanvebex.catweb.tree.model.TreeModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Bookmark Tree CATlet of CATweb. Provides Directory based tree for bookmarks
 */

public class BookmarkTreeCATlet extends TreeCATlet implements	BookmarkCATletInterface, DriverServicesIF, ItemListener, FocusListener, PersistableAsXML, ComponentListener, ActionListener, TreeIF, PropertyChangeListener, DragGestureListener, LeavesListener {
	/**
	 * One Trace shared by every instance; most calls below check getActive before building their
	 * message.
	 */
	private static Trace trace = Trace.getInstance("Webtree");
	/**
	 * Holds the last menu built by contextualMenuCreationAsked, which is also handed to the model;
	 * leafStateChanged declares a local of the same name that hides this field.
	 */
	protected MenuBarMenu menus;
	/**
	 * Label strings are read once when the class loads; contextualMenuSelected compares the chosen
	 * label with these same strings, so the menu text is also the dispatch key.
	 */
	protected static String TITLE             		=  BaseLanguage.getWidgetsString("Unix_CATlet_Title");
	protected static String RESTORE_LABEL 			=  BookmarktreeLanguage.getWidgetsString("RESTORE_LABEL");
	protected static String COPY_LABEL 	  			=  BookmarktreeLanguage.getWidgetsString("COPY_LABEL");
	protected static String CUT_LABEL 	  			=  BookmarktreeLanguage.getWidgetsString("CUT_LABEL");
	protected static String PASTE_LABEL  			=  BookmarktreeLanguage.getWidgetsString("PASTE_LABEL");
	protected static String DELETE_LABEL 			=  BookmarktreeLanguage.getWidgetsString("DELETE_LABEL");
	protected static String CREATE_FOLDER_LABEL 	=  BookmarktreeLanguage.getWidgetsString("CREATE_FOLDER_LABEL");
	protected static String CREATE_BOOKMARK = BookmarktreeLanguage.getWidgetsString("CREATE_BOOKMARK");
	protected static String RENAME_LABEL      		=  BookmarktreeLanguage.getWidgetsString("RENAME_LABEL");
	protected static String MODIFY_LABEL       		=  BookmarktreeLanguage.getWidgetsString("MODIFY_LABEL");
	/**
	 * Put in front of a node label to form project bookmark names, and in front of a UUID value to
	 * form a leaf label in itemStateChanged.
	 */
	private static String BookmarkPrefix			=  BookmarktreeLanguage.getWidgetsString("BookmarkPrefix");
	
	/**
	 * Per-instance message strings; Str_Expand names the expand submenu, and Str_Levels, Str_More
	 * and Str_All make up its item labels, which contextualMenuSelected parses back.
	 */
	String Str_ShowAll = PELanguage.getMessagesString("ShowAll");
	String Str_Expand = PELanguage.getMessagesString("Expand");
	String Str_Levels = PELanguage.getMessagesString("Les");
	String Str_More = PELanguage.getMessagesString("More");
	String Str_All = PELanguage.getMessagesString("All");
	String Str_Select_Under = PELanguage.getMessagesString("SU");
	String Str_Working_Expand = PELanguage.getMessagesString("Working_expand");
	String Str_Node_Opened = PELanguage.getMessagesString("Node_opened");
	String Str_Done_Expand = PELanguage.getMessagesString("Done_expand");
	String Str_CanNotEditWorkbook = PELanguage.getMessagesString("CanNotEditWorkbook");
	
	/**
	 * Element names written by saveNodeContents and matched by restoreNodeContents; changing them
	 * stops earlier saved XML from being read back.
	 */
	public static String FOLDER_TAG = "folder";
	public static String CONTEXT_TAG = "context";
	public static String ICON_TAG = "ICON";
	
	/**
	 * Guarded by synchronized(this) in add, remove and fireFilesEvent, which clones it before
	 * notifying.
	 */
	private Vector filesListeners;
	/**
	 * The leaf being edited in the rename field; set by startRenameTextField and cleared by
	 * removeRenameTextField.
	 */
	private Leaf  renamedLeaf    = null;
	private FocusLostWarner   focusLostWarner    = null;
	/**
	 * Non-null only while refreshNodesOpen runs; each element is a Vector of node labels leading
	 * from the refreshed node down to an open node.
	 */
	private Vector  nodesOpenPaths    = null;
	/**
	 * Static, so copy, cut and paste share one clipboard across all instances; a non-null value is
	 * what adds Paste to the folder menu.
	 */
	private static Leaf [] clipboardLeaves;
	
	/**
	 * Created on first use by getApplicationMenuBarItemHelper.
	 */
	private ApplicationMenuBarItemHelper adm;
	
	private Vector portalListeners; // Portal url listeners
	
	private CommandManager commandManager;
	
	/**
	 * True except while explodeWithoutGUIRefresh descends into child nodes, where it is set to
	 * false; each such call sets it back to true when it ends.
	 */
	private boolean explodeServer=true;
	/**
	 * Read from the configuration file in start2; it stays false if the property is missing or the
	 * file cannot be loaded.
	 */
	private boolean xmlExpandRequired=false;
	// true between stop() and the next start(), while the tree listeners are detached
	private boolean listenersRemoved=false;
	
    /**
     * Constructor: CATlet initialization.
     */
	public BookmarkTreeCATlet() {
		// The view is created here, but models[0] stays null until start2, so nothing in this
		// constructor before start2 may use the model.
		super();
		
		if (trace.getActive()) trace.println("BookmarkTreeCATlet Constructor");
		// Both listener lists start empty with capacity 0 and grow as listeners register.
		portalListeners = new Vector(0);
		filesListeners = new Vector(0);
		
		// Register this CATlet as an event publisher
		Hookup.addPublisher(this);
		
		// A single view; every cast of views[0] below assumes it is a BookmarkTreeView.
		views = new ViewInterface[1];
		views[0] = new BookmarkTreeView();
		((BookmarkTreeView)views[0]).setPropertyEditorListener(this);
		
		// One model slot, filled by start2.
		models = new Model[1];
		this.add(views[0].getGUI());
		
		if (trace.getActive()) trace.println("getServerHost()="+CommonSupport.getServerHost());
		// The CommandManager must exist before setCommandView, which puts its selector view into
		// the view's command panel.
		commandManager = new CommandManager(new DriverServicesModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), this));
		setCommandView();
		// Listening to its own property changes lets propertyChange re-register the tree with
		// BookmarkTreeManager when the CATlet name changes.
		addPropertyChangeListener(this);
		
		//init drag n drop capabilities
		DragSource dnds = new DragSource();
		// Drag gestures on the tree's drawing component are reported to dragGestureRecognized on
		// this object.
		dnds.createDefaultDragGestureRecognizer(
			((BookmarkTreeView)views[0]).getTreeBean().getToile(),
			4,
			this);
		
		// start the CATlet
		start2();
	}
	
	/**
	 * Chooses a branch by the runtime type of data and always adds under the model's root node;
	 * null data, or a type not listed, adds nothing. Only the String and String[] branches catch
	 * exceptions from the model and log them as a duplicate bookmark.
	 */
	public void addBookmark(String name, Object data) {
		if (trace.getActive()) {
			trace.println("Webtree.  addBookmark(String name,Object bookmarkData)");
			trace.println("Webtree. addBookmark: name =  " + name + " data = " + data);
		}
		if (data != null) {
			if (data instanceof PortalURL) {
				if (trace.getActive()) trace.println("... add a PortalURL in webtree ");
				// Single-element arrays let a lone URL reuse the array form of addBookmarkLeaf.
				String[] names = { name };
				PortalURL[] urls = { (PortalURL) data };
				((BookmarkTreeModel) models[0]).addBookmarkLeaf(names, urls, ((BookmarkTreeModel) models[0]).getRootNode());
			} else if (data instanceof String) {
				// The String itself is the bookmark data and name is its label.
				if (trace.getActive())
					trace.println("... add a String in webtree ");
				try {
					
					((BookmarkTreeModel) models[0]).addBookmarkLeaf((String) data, name, ((BookmarkTreeModel) models[0]).getRootNode());
				} catch (Exception e) {
					//  Add advice to user adding twice the same bookmark
					trace.println("Bookmark has already been created!!");
				}
			} else if (data instanceof PELeaf) {
				// The PELeaf is passed straight to the model under the given name.
				if (trace.getActive()) trace.println("... add a new PELeaf in webtree");
				((BookmarkTreeModel) models[0]).addBookmarkLeaf((PELeaf) data, name, ((BookmarkTreeModel) models[0]).getRootNode());
			} else if (data instanceof PELeaf[]) {
				// Every leaf in the array gets the same name.
				if (trace.getActive())
					trace.println("... add an array of PELeaf in webtree ");
				PELeaf[] leafs = (PELeaf[]) data;
				for (int i = 0; i < leafs.length; i++)
					((BookmarkTreeModel) models[0]).addBookmarkLeaf(leafs[i], name, ((BookmarkTreeModel) models[0]).getRootNode());
			} else if (data instanceof String[]) {
				if (trace.getActive())
					trace.println("... add an array of String in webtree ");
				// Element 0 is taken as the label and element 1 as the data, so the array needs at
				// least two elements and the name argument is ignored.
				String first = ((String[]) data)[0];
				String second = ((String[]) data)[1];

				try {
					((BookmarkTreeModel) models[0]).addBookmarkLeaf(second, first, ((BookmarkTreeModel) models[0]).getRootNode());
				} catch (Exception e) {
					//	Add advice to user adding twice the same bookmark
					trace.println("Bookmark has already been created!!");
				}
			} else if (data instanceof BookmarkableViewer) {
				// The viewer supplies its own URLs; a null result becomes an empty array so the
				// model still gets an entry.
				if (trace.getActive()) trace.println("... add a BookmarkableViewer in webtree ");
				BookmarkableViewer viewer = (BookmarkableViewer) data;
				PortalURL[] bookmark = viewer.getBookmark();
				if (bookmark == null)
					bookmark = new PortalURL[0];
				// Label order: the explicit name, else the CATlet name when the viewer is a
				// CATlet, else the literal "CATlet".
				String[] names = { "CATlet" };
				if (name != null)
					names[0] = name;
				else if (viewer instanceof CATlet)
					names[0] = ((CATlet) viewer).getCATletName();
				if (trace.getActive()) {
					for (int i = 0; i < bookmark.length; i++)
						trace.println("url[i]=" + bookmark[i].toString());
				}
				((BookmarkTreeModel) models[0]).addBookmarkLeaf(names, bookmark, ((BookmarkTreeModel) models[0]).getRootNode());
			}
		}
	}

	/**
	 * A null name makes the single-object form fall back to its default labels.
	 */
	public void addBookmark(Object data) {
		if (trace.getActive())
			trace.println("addBookmark data=" + data);
		addBookmark(null, data);
	}

	/**
	 * An array of nulls the same length as datas, so every entry falls back to its default label.
	 */
	public void addBookmark(Object[] datas) {
		addBookmark(new String[datas.length], datas);
	}

	/**
	 * Chooses a branch by the runtime type of the array, not of its elements: an Object[] holding
	 * Strings matches none of the String[] checks and only reaches the last branch if its first
	 * element is a BookmarkableViewer.
	 */
	public void addBookmark(String[] names, Object[] datas) {
		if (trace.getActive()) {
			trace.println("Webtree.  addBookmark(String[] nameList,Object[] dataList)");
			trace.println("Webtree. addBookmark: nameList =  " + names + " data = " + datas);
			trace.println("dataList.getClass().getName() = " + datas.getClass().getName());
			trace.println("------ dataList.length = " + datas.length);
			for (int i = 0; i < datas.length; i++)
				trace.println("----> " + datas[i]);
		}
		// names goes to the model as given.
		if (datas instanceof PortalURL[]) {
			if (trace.getActive())
				trace.println("... add an array of PortalURL in webtree ");
			((BookmarkTreeModel) models[0]).addBookmarkLeaf(names, (PortalURL[]) datas, ((BookmarkTreeModel) models[0]).getRootNode());
		} else if (datas instanceof PELeaf[]) {
			// Here names[i] is read directly, so names must be non-null and at least as long as
			// datas.
			if (trace.getActive())
				trace.println("... add an array of PELeaf in webtree ");
			PELeaf[] leafs = (PELeaf[]) datas;
			for (int i = 0; i < leafs.length; i++)
				((BookmarkTreeModel) models[0]).addBookmarkLeaf(leafs[i], names[i], ((BookmarkTreeModel) models[0]).getRootNode());
		} else if (datas instanceof String[]) {
			// Each string is its own data; a failed add is logged and the loop goes on with the
			// next string.
			if (trace.getActive())
				trace.println("... add an array of String in webtree ");
			for (int i = 0; i < datas.length; i++) {
				// The label defaults to the data string; for datas {"u1"} and names {null} both
				// label and data are "u1".
				String name = ((String[]) datas)[i];
				if (names != null && i < names.length && names[i] != null)
					name = names[i];
				try {
					((BookmarkTreeModel) models[0]).addBookmarkLeaf(((String[]) datas)[i], name, ((BookmarkTreeModel) models[0]).getRootNode());
				} catch (Exception e) {
					//  Add advice to user adding twice the same bookmark
					trace.println("Bookmark has already been created!!");
				}
			}
		} else if (datas.length > 0 && datas[0] instanceof BookmarkableViewer) {
			// Only the first element is type-checked; System.arraycopy throws ArrayStoreException
			// if a later element is not a BookmarkableViewer.
			if (trace.getActive())
				trace.println("... add an array  BookmarkableViewer in webtree ");
			BookmarkableViewer[] viewers = new BookmarkableViewer[datas.length];
			System.arraycopy(datas, 0, viewers, 0, datas.length);
			for (int i = 0; i < viewers.length; i++) {
				PortalURL[] bookmark = viewers[i].getBookmark();
				if (bookmark == null)
					bookmark = new PortalURL[0];
				// Per-viewer label fallback, the same order as the single-object form.
				String[] names1 = { "CATlet" };
				if (names != null && i < names.length && names[i] != null)
					names1[0] = names[i];
				else if (viewers[i] instanceof CATlet)
					names1[0] = ((CATlet) viewers[i]).getCATletName();
				if (trace.getActive()) {
					for (int j = 0; j < bookmark.length; j++)
						trace.println("url[" + j + "]=" + bookmark[j].toString());
				}
				((BookmarkTreeModel) models[0]).addBookmarkLeaf(names1, bookmark, ((BookmarkTreeModel) models[0]).getRootNode());
			}
		}
	}
	
	
    /**
     * Add a bookmark in Bookmark catlet
	 * @param bmData : Bookmark data 
	 * @param node : node to add bookmark to
     */
	protected Leaf addBookmark(BookmarkData bmData, Node node) {
		// Returns the model's new leaf, or null when bmData is null.
		if (bmData != null)
			return ((BookmarkTreeModel) models[0]).addBookmarkLeaf(bmData, node);
		else
			return null;
	}
	
	/**
	 * 	Set the name of the file associated to the Workbook
	 */
	public void setProjectName(String projectName) {
		// The project name is the component name, which start, stop and deactivate also use as the
		// key for divider and tab settings.
		setName(projectName);
	}

	/**
	 * 	Get the name of the file associated to the Workbook  */
	public String getProjectName() {
		return getName();
	}

	/**
	 * 	Update the content of the current View */
	 public void refreshActiveProjectView() {
		((BookmarkTreeModel) models[0]).update();
		
		// Update Properties Panel and Command Panel
		Leaf[] selectedLeaves = ((TreeModel) models[0]).getSelection();
		// The selection read here must be non-null, because updatePropertiesConsole reads its
		// length.
		updatePropertiesConsole(selectedLeaves);
		updateCommandPanel(selectedLeaves);
	}
	
	/**
	 *	Generic start of the CATlet */
	public void start() {
		// init view
		 ((BookmarkTreeView) views[0]).initDividerLocation(getName());
		((BookmarkTreeView) views[0]).initTabPanelSelection(getName());
		
		 // Commands are initialised under the current name on every start.
		 commandManager.initPECommands(getName());
		 
		// After construction start2 has already attached these listeners, so they are attached
		// again only after stop removed them; this avoids registering each listener twice.
		if (listenersRemoved) {
			((BookmarkTreeView) views[0]).addLeafListener(this);
			((BookmarkTreeView) views[0]).addLeavesListener(this);
			((BookmarkTreeView) views[0]).addContextualMenuListener(this);
			((TreeModel) models[0]).addItemListener((ItemListener) views[0]);
			((TreeModel) models[0]).addContextualMenuListener((ContextualMenuListener) views[0]);
			// Same model-to-view and view-to-controller wiring as start2.
			models[0].addPropertyChangeListener(views[0]);
			listenersRemoved = false;
		}
		 
		 // Register the CATlet
		 BookmarkTreeManager.getInstance().registerTreeIF(getCATletName(),this);
	}
	
	private void start2() {
		// Called once from the constructor, after the view exists and before the first start.
		if (trace.getActive()) trace.println("start bm");
		//Set Welcome message
		setMessage(BookmarktreeLanguage.getMessagesString("WELCOMME_MSG"));
		
		((BookmarkTreeView)views[0]).getTextField();
		
		// load bookmark view info       
		models[0] = new BookmarkTreeModel(this.getClientID(), this.getServerHost());
		
		// Ajout des listeners vues -> modele
		((BookmarkTreeView) views[0]).addLeafListener(this);
		((BookmarkTreeView) views[0]).addLeavesListener(this);
		((BookmarkTreeView) views[0]).addContextualMenuListener(this);
		
		// Ajout des listeners modele -> vue
		((TreeModel) models[0]).addItemListener((ItemListener) views[0]);
		((TreeModel) models[0]).addContextualMenuListener((ContextualMenuListener) views[0]);
		models[0].addPropertyChangeListener(views[0]);
		
		// The view also receives property changes fired by this CATlet, not just by the model.
		this.addPropertyChangeListener(views[0]);
		
		// Open root node
		((TreeModel) models[0]).openNode(((TreeModel) models[0]).getRootNode());
		
		// Add specific arguments to inform driver about host name and port
		Hashtable initDriverParamValues = new Hashtable();
		

		// When the browser cannot connect, drivers get an empty client id and the host "NONE"
		// instead of the real values.
		if (BrowserServices.get().canConnect()) {
			initDriverParamValues.put("ClientID", CommonSupport.getClientId());
			initDriverParamValues.put("Host", CommonSupport.getServerHost());
		} else {
			initDriverParamValues.put("ClientID", "");
			initDriverParamValues.put("Host", "NONE");
		}
		
		// The main frame and, when a logon event exists, the user name are passed to the drivers
		// as well.
		initDriverParamValues.put("Frame", CommonSupport.getMainFrame());
		initDriverParamValues.put("BatchMode", "");
		if (CommonSupport.getLogonEvent() != null) {
			initDriverParamValues.put("userName", CommonSupport.getLogonEvent().getUserName());
		}
		
		// This object is handed to the drivers as their DriverServices, so later driver calls come
		// back into openNode, addLink, setSelection and the other callbacks below.
		initDriverParamValues.put("DriverServices", this);
		InformationObject initInfos=new InformationObject(initDriverParamValues,this);
		

		ExtendedProperties config;
		try {
			// Boolean.valueOf gives false for a missing property; any Throwable is caught, so a
			// failed load leaves xmlExpandRequired false.
			config = new ExtendedProperties("CDMAConfiguration.properties");
			xmlExpandRequired=Boolean.valueOf(config.getProperty("XMLExpandRequired")).booleanValue();
			trace.println("CDMAConfiguration.properties xmlExpandRequired = " + xmlExpandRequired);
			
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		
		// Initialize command panel availability
		updateCommandPanel(null);
		
		if ( trace.getActive() ) trace.println("starting caching");

			// The caching provider is started with the same driver parameters.
			cachingProvider cp = new cachingProvider();
			cp.start(initInfos);

		if ( trace.getActive() ) trace.println("end start caching");
		validate();
	}
	
	/**
	 * Created on first use and then reused for menu queries and actions.
	 */
	private ApplicationMenuBarItemHelper getApplicationMenuBarItemHelper() {
		if( adm == null )
			adm =  new ApplicationMenuBarItemHelper();
		return adm;
	}

    /**
     * Stop the CATlet
     */
	public void stop() {
		((BookmarkTreeView) views[0]).saveDividerLocation(getName());
		((BookmarkTreeView) views[0]).saveTabPanelSelection(getName());
		
		// The repository commit is a static call on the view class, made before this instance
		// unregisters and detaches.
		BookmarkTreeView.CommitToRepository();
		
		// Unregister the CATlet
		BookmarkTreeManager.getInstance().unregisterTreeIF(getCATletName());
		
		// Remove all listeners vues -> modele
		((BookmarkTreeView) views[0]).removeLeafListener(this);
		((BookmarkTreeView) views[0]).removeLeavesListener(this);
		((BookmarkTreeView) views[0]).removeContextualMenuListener(this);
		
		// Remove all listeners modele -> vue
		models[0].removePropertyChangeListener(views[0]);
		((TreeModel) models[0]).removeItemListener((ItemListener) views[0]);
		((TreeModel) models[0]).removeContextualMenuListener((ContextualMenuListener) views[0]);
		// Tells the next start to reattach the listeners removed above; the listener from this
		// CATlet to the view is kept and only cleanup removes it.
		listenersRemoved = true;
	}
	
	/**	
	 * Cleanup of the CATlet
	 */
	public void cleanup() {
		// Undoes the publisher registration made in the constructor.
		Hookup.removePublisher(this);
		
		// Removes both property listeners added in the constructor and start2.
		removePropertyChangeListener(views[0]);
		removePropertyChangeListener(this);
		
		remove(views[0].getGUI());
		((BookmarkTreeView)views[0]).cleanup();
		// After this only deactivate checks views[0] for null, so cleanup has to be the last call
		// on the instance.
		views[0] = null;
		models[0] = null;
	}
		
    /**
     * Restore from XML implementation of PersistableAsXML
	 * @param xmlDOMNode : DOM node where informations are readed
     */	
	public void restoreFromXML(Element xmlDOMNode) {
        // getElementsByTagName searches every descendant, and only the first "Tab" found is used;
        // with none, the tree is left as it is.
        if (trace.getActive()) trace.println("node name=" + xmlDOMNode.getNodeName());
        //  Use first available 'Tab' encountered
        NodeList childNodes = xmlDOMNode.getElementsByTagName("Tab");
        if (childNodes == null || childNodes.getLength() == 0)
            return;
        Element targetNode = (Element) childNodes.item(0);
		 
	    //  First read the repository used to save targetNode xml
		String targetNodeRepository = BookmarkData.getRepositoryName(targetNode);
		
		//	Get rootNode of Webtree
        Node rootNode = ((BookmarkTreeModel) models[0]).getRootNode();
        //  Tag rootNode property with last saved repository
        if (rootNode.getProperty() instanceof String[]) {
            // The root's String[] property is changed in place; index 0 is replaced only when the
            // array has more than two entries.
            String[] props = (String[]) rootNode.getProperty();
            if (props != null && props.length > 2) {
                props[0] = targetNodeRepository;
            }
        }
		 
        /* Recursively create the sub tree */
        restoreNodeContents(rootNode, targetNode, targetNodeRepository);
        //  Refresh view to reflect changes
		refreshActiveProjectView();
		 
		if (trace.getActive()) trace.println("restore bookmark catlet ok /////////////////////////");
	}
	
	/**	
	 * Restore Node contents
	 * @param parentNode			: parent node of node beeing restored
	 * @param xmlDOMNode			: DOM node associated to parentNode
	 * @param iParentRepository		: repository name associated to parentNode
     */	
	private void restoreNodeContents(Node parentNode, Element xmlDOMNode, String iParentRepository) {
		//	For all child nodes of node recreate corresponding data
		//	There are 2 possibilities:
		//		- child nodes are folders: a String[] containing diplayed and real names is passed to the
		//				the Webtree model: directory tree creation is recursive
		//
		//		- child nodes are leaves: a bookmarkData containing the information used to build the
		//				URL for this leaf is built and added as a property to the new leaf
		
		//	Get child nodes of the DOM node
		NodeList domChildNodes = xmlDOMNode.getChildNodes();
		
		// Only Element children are handled, so text and whitespace nodes between tags are
		// skipped; unknown tag names are also ignored.
		if (domChildNodes != null && domChildNodes.getLength() > 0) {
			Element aChildElement = null;
			String[] currentNodeProperty = null;
			BookmarkData newBookmarkData = null;
			Leaf aNewNode = null;

			for (int v = 0; v < domChildNodes.getLength(); v++) {
				//	Process only Element nodes
				if (!(domChildNodes.item(v) instanceof Element))
					continue;
				
				aChildElement = (Element) domChildNodes.item(v);
				
				//	Folder node: recreate Directory structure
				if (aChildElement.getTagName().equals(FOLDER_TAG)) {
					// A folder's translation info is resolved against the parent repository, and
					// its index 0 becomes the repository passed down to the folder's own children.
					currentNodeProperty = BookmarkData.getTranslationInfo(aChildElement, iParentRepository);
					
					aNewNode = ((BookmarkTreeModel) models[0]).createFolder(parentNode, currentNodeProperty);
					/* Create the sub tree recursively */
					restoreNodeContents((Node) aNewNode, aChildElement, currentNodeProperty[0]);
				} else if (aChildElement.getTagName().equals(CONTEXT_TAG)) {
					// A context is a BookmarkData of type 1 that is itself a node, so after it is
					// added its element is walked again for its children.
					currentNodeProperty = BookmarkData.getTranslationInfo(aChildElement, iParentRepository);
					newBookmarkData = new BookmarkData(1, currentNodeProperty);
					newBookmarkData.restoreFromXML(aChildElement);
					aNewNode = addBookmark(newBookmarkData, parentNode);
					restoreNodeContents((Node) aNewNode, aChildElement, currentNodeProperty[0]);
				} else if (aChildElement.getTagName().equals("BOOKMARK")) {
					//	Create a new bookmark and restore its contents from
					//	xmlDomNode and add it to the parent node.
					newBookmarkData = new BookmarkData();
					// A plain bookmark restores itself from the element, using the parent
					// repository, and is added with no recursion.
					newBookmarkData.restoreFromXML(aChildElement, iParentRepository);
					addBookmark(newBookmarkData, parentNode);
				}
			}
		}
	}

    /**
     * Save the CATlet configuration
	 * <br>	Parse the tree nodes and create children in the DOM document
	 * <br>	If a PE document is encountered recall saveAsXML of bookmark data
	 * <br>for other kind of node 
     */
	public void saveAsXML(Element xmlDOMNode) {
		// The Tab element is attached before its contents are written; a DOMException part way
		// through leaves a partly filled Tab in the document.
		Document xmlDOMDocument = xmlDOMNode.getOwnerDocument();
		Node rootNode;
		Object nodeProperty;
		Element aBookmarkElement;
		String currentRepName = null;
		if (trace.getActive())
			trace.println("save bookmarktree: ");
		// Get root node from Bookmark Tree model
		try {
			// The root's String[] property is written on the Tab with a null parent repository,
			// and its repository is only passed down when the array has more than two entries.
			rootNode = ((TreeModel) models[0]).getRootNode();
			nodeProperty = rootNode.getProperty();
			aBookmarkElement = xmlDOMDocument.createElement("Tab");
			if (nodeProperty instanceof String[]) {
				String[] propertyInfo = (String[]) nodeProperty;
				BookmarkData.setTranslationInfo(aBookmarkElement, null, propertyInfo);
				if (propertyInfo != null && propertyInfo.length > 2)
					currentRepName = propertyInfo[0];
			} else {
				if (trace.getActive())
					trace.println("saveAsXML rootNode has no property");
			}
			// saveNodeContents then fills the Tab with the whole tree below the root.
			xmlDOMNode.appendChild(aBookmarkElement);
			saveNodeContents(rootNode, aBookmarkElement, currentRepName);
		} catch (DOMException e) {
			e.printStackTrace();
		}
		if (trace.getActive()) trace.println("save bookmarktree ended");
	}
	
	/**	
	 * Save Node Contents
	 * @param parentNode			: parent node beeing saved
	 * @param xmlDOMNode			: DOM node associated to parentNode
	 * @param iParentRepository		: current Repository of parent Node
     */	
	private void saveNodeContents(Node parentNode, Element xmlDOMNode, String iParentRepository) {
		// Children are written by the kind of their property: a persistable BookmarkData, or a
		// String[] for a folder; any other property, null included, skips that child and its whole
		// subtree.
		if (trace.getActive())
			trace.println("saveNodeContents: parentNode=" + parentNode.getValue() + " iParentRepository=" + iParentRepository);
		Leaf[] childrenNodes = parentNode.getLeafList();
		if (childrenNodes != null) {
			Object nodeProperty;
			BookmarkData nodeBookmarkData;
			Document xmlDOMDocument = xmlDOMNode.getOwnerDocument();
			for (int i = 0; i < childrenNodes.length; i++) {
				//	Get current child property
				if (childrenNodes[i].getProperty() instanceof BookmarkData) {
					// A BookmarkData that reports itself not persistable is skipped along with its
					// children.
					nodeBookmarkData = (BookmarkData) childrenNodes[i].getProperty();
					if (nodeBookmarkData.isPersistable()) {
						//  Special processing when node is a context
						if (nodeBookmarkData.getBookmarkType() != 1) {
							// Non-context bookmarks write their own XML, given the parent
							// repository.
							nodeBookmarkData.saveAsXML(xmlDOMNode, iParentRepository);
							continue; /* to next child */
						}
						try {
							// Context nodes become a context element carrying translation info,
							// with their children written inside it.
							Element aContxElement = xmlDOMDocument.createElement(CONTEXT_TAG);
							String[] translationInfo = nodeBookmarkData.getTranslationInfo();
							// The displayed label is stored at index 2, so a rename made in the
							// tree is what gets saved; missing or short info is rebuilt from the
							// label alone.
							if (translationInfo == null || translationInfo.length < 3)
								translationInfo = BookmarkData.buildTranslationInfo(null, null, childrenNodes[i].getValue());
							else
								translationInfo[2] = childrenNodes[i].getValue();
							BookmarkData.setTranslationInfo(aContxElement, iParentRepository, translationInfo);
							
							xmlDOMNode.appendChild(aContxElement);
							// A null repository on the context means its children inherit the
							// parent's repository.
							String repName	= translationInfo[0];
							if(repName == null)
								repName = iParentRepository;
							
							/* go down to sub nodes */
							saveNodeContents((Node) childrenNodes[i], aContxElement, repName);
						} catch (DOMException e) {
							trace.printStackTrace(e);
						}
					}
				} else if (childrenNodes[i].getProperty() instanceof String[]) {
					// A folder with missing or short info gets info built from its label; for
					// example a folder whose property has index 0 null passes the parent's
					// repository on to its children.
					try {
						
						Element aFolderElement = xmlDOMDocument.createElement(FOLDER_TAG);
						String[] propertyInfo = (String[]) childrenNodes[i].getProperty();
						if (propertyInfo == null || propertyInfo.length < 3)
							propertyInfo = BookmarkData.buildTranslationInfo(null, null, childrenNodes[i].getValue());
						BookmarkData.setTranslationInfo(aFolderElement, iParentRepository, propertyInfo);
						xmlDOMNode.appendChild(aFolderElement);
						String currentRepName = propertyInfo[0];
						if (currentRepName == null)
							currentRepName = iParentRepository;
						saveNodeContents((Node) childrenNodes[i], aFolderElement, currentRepName);
					} catch (DOMException e) {
						trace.printStackTrace(e);
					}
				}
			}
		}
	}
	
	/**
	 * A fixed preferred size of 300 by 400 pixels, whatever the contents.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(300, 400);
	}
	
 /**
 * <b>Publish</b> FILES_EVENT.<br> 
 * Retransmise le "FilesEvent" a tous les listeners ajoutes
 * a l'application Bloc de publication evenement du type FilesEvent<br>
 * @param event l'evenement du type FilesEvent
 */	
    public void fireFilesEvent(FilesEvent event)
    {
        // State 0 calls filesSelected, 1 calls filesUnselected and 2 calls filesOpened; any other
        // state does nothing.
        FilesListener listener  = null;
        Vector listeners = new Vector(); 
        int i=0;
        switch (event.getState())
            {  
            // Each case copies the listener list under the lock and notifies the copy, so a
            // listener may add or remove listeners during notification.
            case 0:
                synchronized (this)
                    {
                        listeners = (Vector) filesListeners.clone();
                    }
                while ( i < listeners.size())
                    {
                        listener = (FilesListener) listeners.elementAt(i);
                        listener.filesSelected(event);
                        i++;
                    }
                break;
            case 1:
                synchronized (this)
                    {
                        listeners = (Vector) filesListeners.clone();
                    }
                while ( i < listeners.size())
                    {
                        listener = (FilesListener) listeners.elementAt(i);
                        listener.filesUnselected(event);
                        i++;
                    }
                break;
            // Opening also plays a sound and shows the waiting cursor until every listener has
            // returned.
            case 2:

                SoundTracker.getAudioClip(6).play();
				
       		CommonSupport.showWaitingCursor();
       		
       		String listOfCATLetTypes [] = event.getListOfCATletTypes();
       		String instance = event.getInstanceName();
       		
				// This lookup runs only when the first requested type is "ANY" and no instance
				// name is given; the array of types must have at least one element.
				if ((listOfCATLetTypes [0].compareTo ("ANY") == 0) &&
				(instance == null) )
				{
					for (int i1 = 0; i1 < event.getFiles().length; i1++)
					{
	     			String fileName = event.getFiles()[i1].getPathName();
	     			// The extension is everything after the last dot; a name with no dot gives
	     			// lastIndexOf -1, so the whole name counts as the extension.
	     			int index = fileName.lastIndexOf (".");
	     			String extension = fileName.substring (index + 1);
	     			String [] listOfTypes;
	     			// For ".session" files only names ending in "SESSION.session" are looked up,
	     			// so "x.session" gets an empty type list.
	     			if (extension != null && extension.compareTo ("session") == 0)
	     			{
                   if (fileName.endsWith("SESSION.session"))
	            		listOfTypes = CommonSupport.getTypesforFileExtension (extension);
	     				else
	     					listOfTypes = new String [0];
	     			}else
	            		listOfTypes = CommonSupport.getTypesforFileExtension (extension);
	            		
	            		if (listOfTypes.length > 0)
	            		{
	            			boolean notFinished = true;
	            			int i2 = 0;
	            			// The search over types stops at the first type that has at least one
	            			// instance name.
	            			while (notFinished && i2 < listOfTypes.length)
	            			{
			            		String typeName = listOfTypes [i2];
			            		if (typeName != null)
			            		{
									String [] instanceList = CommonSupport.getInstanceNamesforType (typeName);
									if (instanceList != null && instanceList.length > 0)
			            			{
			            				notFinished = false;
			            			}
		            				i2 ++;
			            		}
			            		else i2 ++;
	            			}
	            		}
					}
				}
				
			// After the lookup, every files listener receives filesOpened with the original event.
			synchronized (this)
			{
				listeners = (Vector) filesListeners.clone();
			}
			while (i < listeners.size())
			{
				listener = (FilesListener) listeners.elementAt(i);
				listener.filesOpened(event);
				i++;
			}
			
			CommonSupport.hideWaitingCursor();            	
			break;
			
            // Autres changements d'etat supportes par le bloc IdentificationSpace	  
            default:
			
	    	break;
	    }	   
	}

   /**
     * Expand the node
     */
	private void openNode (Node node) {
		// The selection is read before opening, because the expansion may queue new leaves to
		// select.
		PELeaf [] previousSelection = getSelection ();
		openNode(node, true);
		refreshActiveProjectView();
		
		// Check if a selection changes is required
		try
		{
			// A driver may leave a key in TreeServices; the leaves stored under it are removed and
			// the key cleared, so they are used once, then added to the previous selection.
			String key = TreeServices.expandSelectionKey;
			if (key != null)
			{
				PELeaf [] newLeaves = (PELeaf[]) dataObjectStore.get (key);
	
				dataObjectStore.remove (key);
				
				TreeServices.expandSelectionKey = null;
				
				if (previousSelection != null)
				{
					// Previous leaves come first: with 2 previously selected and 3 new, the new
					// selection holds 5 leaves in that order.
					PELeaf [] temp = new PELeaf [newLeaves.length + previousSelection.length];
					
					System.arraycopy (previousSelection, 0, temp, 0, previousSelection.length);
					System.arraycopy (newLeaves, 0, temp, previousSelection.length, newLeaves.length);
					
					setSelection (temp);
				}
				else
				{
					setSelection (newLeaves);
				}
			}
		}catch (Exception ee)
		{
			// Any failure here is printed, and the node stays open.
			ee.printStackTrace ();
		}
	}
	
    /**
     * Expand the node
     */
	private void openNode (Node nodeToOpen, boolean explodeServer) {
		
		// The boolean parameter hides the explodeServer field inside this method.
		if (nodeToOpen == null)
			return;
		
		if (trace.getActive()) {
			trace.println(
				" openNode "
					+ nodeToOpen.getValue()
					+ ", ExplodeServer = "
					+ explodeServer);
		}

		// Expands a single level with the waiting cursor on, then revalidates the view; because
		// the expansion toggles, an open node gets closed here.
		CommonSupport.showWaitingCursor();
		expandNodeWithoutGUIRefresh(nodeToOpen, 1, explodeServer);
		CommonSupport.hideWaitingCursor();
		((BookmarkTreeView) views[0]).getGUI().validate();
	}
	
	/**
	 * One-level expansion with server explosion and no cursor or revalidation, which are left to
	 * the caller.
	 */
	private void openNodeWithoutGUIRefresh(Node nodeToOpen) {
		if (nodeToOpen == null)
			return;
		
		if (trace.getActive()) {
			trace.println("openNodeWithoutGUIRefresh "	+ nodeToOpen.getValue());
		}	
		expandNodeWithoutGUIRefresh(nodeToOpen, 1, true);
	}
	
	
	/**
	 * Toggles: an open node is closed, a closed one is loaded and opened; maxLevel and
	 * explodeUnderServer only reach the data when the node is an ONode.
	 */
	private void expandNodeWithoutGUIRefresh(Node node, int maxLevel, boolean explodeUnderServer) {
		if (node == null)
			return;
		
		if (trace.getActive()) {
			trace.println("expandNodeWithoutGUIRefresh "+ node.getValue()
				+ " "	+ maxLevel
				+ " "	+ explodeUnderServer
			);
		}

		if (node.isOpen()) {
			//  Simply perform operation in the opposite direction
			closeNodeWithoutGUIRefresh(node);
		} else {

			// Open node

			// Did we ask a root node opening ?
			if (node.getProperty() instanceof BookmarkData) {
				// A root bookmark initialises its driver on first open and then rebuilds its child
				// nodes through setRootNodes.
				if (
					((BookmarkData) node.getProperty()).getBookmarkType()	== 2
				) {
					if (trace.getActive()) trace.println("open rootbookmark");
					BookmarkData bookdata = (BookmarkData) node.getProperty();
					if (bookdata.isDriverInitialized() == false) //driver is not initialized yet
						bookdata.initializeDriver();
					bookdata.setRootNodes(node);
				}

			} else {
				// If an Ossid Node has been selected, open (expand) it.
				if (node instanceof ONode) {
					// An ONode is expanded by the nearest ancestor whose property is not null;
					// that property must be a BookmarkData, or the cast fails into the catch
					// below.
					Node root = node.getFather();
					while (root != null	&& root.getProperty() == null) {
						root = root.getFather();
					}
					if (root != null) {
						// On failure an error message is shown and the method returns before the
						// model opens the node.
						try {
							BookmarkData bd = (BookmarkData) root.getProperty();
							if (trace.getActive()) trace.println(".....bmData.expandONode");

							bd.expandONode(node, maxLevel, explodeUnderServer);
						} catch (Exception e) {
							e.printStackTrace();
							// Show opening error
							String message = BookmarktreeLanguage.getMessagesString("OPEN_PB_MSG");
							setMessage(message);
							return;
						}
					}
				}
			}
			((BookmarkTreeModel) models[0]).openNodeWithoutGUIRefresh(node);
		}
	}
	
	/**
	 * Chooses a branch by state: 2 toggles the event's node, 3 runs the default action of the
	 * first selected leaf, 0 adds to the selection and 1 removes from it.
	 */
	public void leafStateChanged(LeafEvent event) {
		if (trace.getActive()) {
			trace.println("leafStateChanged");
		}

		if (event.getStateChange() == 2) {
			if (trace.getActive()) {
				trace.println("...Node opened");
			}
			// Here the event item itself is toggled, not the current selection.
			Node item = (Node) event.getItem();
			if (item.isOpen()) {
				closeNode(item);
			} else {
				/* message : working */
				setMessage(Str_Working_Expand);

				openNode(item);

				setMessage(Str_Node_Opened);
			}
		} else if (event.getStateChange() == 3) {
			// Only the first selected leaf is used; an empty selection does nothing.
			if (trace.getActive()) {
				trace.println("...Leaf actioned");
			}
			Leaf[] selection = ((TreeModel) models[0]).getSelection();
			if (selection.length == 0)
				return;
			if (selection[0] instanceof Node) {
				Node nodeToOpen = (Node) selection[0];
				if (nodeToOpen.isOpen()) {
					closeNode(nodeToOpen);
				} else {
					/* message : working */
					setMessage(Str_Working_Expand);

					openNode(nodeToOpen);

					setMessage(Str_Node_Opened);
				}
			}
			else if (selection[0] instanceof OLeaf) {					

				// An OLeaf is run through the application menus of the PELeaf it points to.
				PELeaf[] pli = new PELeaf[1];
				pli[0] = (PELeaf) ((OLeaf) selection[0])
						.getPointTo();

				// With no menu for this leaf, nothing happens.
				MenuBarItem [] menus = getApplicationMenuBarItemHelper().menusRequestedFor( pli );
				if( menus == null || menus.length == 0 )
					return;

				//-------------------------------------------------------
				/* We can have a list of catlet that can act on this one */
				// We look for the path to the first possible action
				// even if there are other possibilities
				String[] labels = new String[0];
				// Follows the first entry of each nested submenu, collecting labels; a menu of
				// Open containing With A and With B gives the path {"Open", "With A"}.
				while( menus.length>0 && menus[0] instanceof MenuBarMenu ){
					String[] old = labels;
					labels = new String[old.length+1];
					System.arraycopy(old,0,labels,0,old.length);
					labels[labels.length-1]=menus[0].getLabel();
					menus = ((MenuBarMenu)menus[0]).getItems();
				}
				// The label of the first plain item ends the path.
				String[] old = labels;
				labels = new String[old.length+1];
				System.arraycopy(old,0,labels,0,old.length);
				labels[labels.length-1]=menus[0].getLabel();
				
				if (trace.getActive()) {
					for(int i=0;i<labels.length;i++){
						trace.println("labels=" + labels[i]);
					}
				}
				
				// The path is run as if the user had picked it from the menu.
				getApplicationMenuBarItemHelper()
						.actionRequested(pli, labels);
				
				return;
				
			} else if (selection[0] instanceof Leaf) {							
				// Only BookmarkData leaves of type 0 get a default action here; other leaves are
				// ignored.
				if (selection[0].getProperty() instanceof BookmarkData) {
					BookmarkData bmData = (BookmarkData) selection[0].getProperty();
					if (bmData.getBookmarkType() == 0) {
						com.lanvebex.catweb.documents.Document[] listOfEvts = new com.lanvebex.catweb.documents.Document[1];
						String URLString = URLStringServices.decodeQueryString(bmData.getPortalURL().toString());
						if (trace.getActive()) {
							trace.println("URLString=" + URLString);
						}
						
						// A CATLET_TYPE argument in the bookmark URL chooses between starting that
						// CATlet type and publishing the URL.
						String catletType = bmData.getPortalURL().getValueOfArgument("CATLET_TYPE");
						
						if (catletType != null) {
							if (trace.getActive()) {
								trace.println("catletType=" + catletType);
							}
							listOfEvts[0] = new URLDocument(URLString);
		
							String[] instances = new String[listOfEvts.length];
							for (int i = 0; i < listOfEvts.length; i++)
							{
								instances[i] = "ANY";
							}
							
							String cat = catletType;
						   
							// The starter runs on its own thread with one URLDocument and instance
							// "ANY", so this method returns before the CATlet has started.
							BookmarkTreeCATletStarter cs = new BookmarkTreeCATletStarter(this, cat,listOfEvts, instances);
							new java.lang.Thread(cs).start();
						   
						} else {
							// Without a CATLET_TYPE the URL is sent to portal listeners as a
							// PortalURLEvent with state 0.
							PortalURL[] urls = new PortalURL[1];
							urls[0] = bmData.getPortalURL();
							if (trace.getActive()) {
								trace.println("URL start=" + urls[0].toString());
							}
							firePortalURLEvent(
								new PortalURLEvent(this, urls, 0));
						}
						return;
					}
				}
			}
		} else if (event.getStateChange() == 0) {
			if (trace.getActive()) {
				trace.println("...Leaf Selected");
			}

			// A sound is played on every selection event.
			SoundTracker.getAudioClip(0).play();

			// Objects are added only when not already selected, compared by reference, so a
			// repeated event does not duplicate entries.
			Object[] listOfChangedItem = event.getItemSelectable().getSelectedObjects();

			if (trace.getActive())
				trace.println("listOfChangedItem.length=" + listOfChangedItem.length);

			for (int i = 0; i < listOfChangedItem.length; i++){
				if (!isInSelection((Leaf) listOfChangedItem[i])){
					((TreeModel) models[0]).addSelection((Leaf) listOfChangedItem[i]);
				}
			}

			// Both panels follow the model's whole selection, not only the leaves in the event.
			Leaf[] selectedLeaves = ((TreeModel) models[0]).getSelection();
			updatePropertiesConsole(selectedLeaves);
			updateCommandPanel(selectedLeaves);

		} else if (event.getStateChange() == 1) {
			if(trace.getActive())
				trace.println("Leaf Deselcted");

			CommonSupport.showWaitingCursor();

			// Every object the event reports is removed from the model selection, then both panels
			// are refreshed.
			Object[] listOfChangedItem = event.getItemSelectable().getSelectedObjects();
			for (int i = 0; i < listOfChangedItem.length; i++) {
				((TreeModel) models[0]).removeSelection((Leaf) listOfChangedItem[i]);
			}

			Leaf[] selectedLeaves = ((TreeModel) models[0]).getSelection();
			updatePropertiesConsole(selectedLeaves);
			updateCommandPanel(selectedLeaves);

			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Only state 1 with a null item list is handled; it clears the whole selection.
	 */
	public void leavesStateChanged(LeavesEvent e) {
		if (e.getStateChange() == 1) {
			if (e.getItems() == null) {
				// All objects have been unselected
				((TreeModel) models[0]).setSelection(null);
			}
		}
	}

	/**
	 * Compares by reference, so an equal but different Leaf object does not count.
	 */
	private boolean isInSelection(Leaf leaf){
		Leaf[] selectionNodes = ((TreeModel) models[0]).getSelection();
		for (int i = 0; i < selectionNodes.length; i++){
			if (leaf == selectionNodes[i]){
				return true;
			}
		}
		return false;
	}
	
    /**
     * Put the command view in the catlet
     */
	private void setCommandView() {
		((BookmarkTreeView)views[0]).addCommandPanel(commandManager.getSelectorView().getGUI());
	}
	
    /**
     * Update the console (properties panel) with new selection
	 * @param leaves	: Selected Leaves
     */
	private void updatePropertiesConsole(Leaf[] leaves) {
		// An empty selection leaves the panel as it was; otherwise it gets one leaf or the whole
		// list, plus whether the workbook can be edited.
		if (leaves.length == 1) {
			((BookmarkTreeView) views[0]).updatePropertiesPanel(leaves[0], isEditableWorkbook());
		} else if (leaves.length > 1) {
			((BookmarkTreeView) views[0]).updatePropertiesPanelMultiSelection(leaves, isEditableWorkbook());
		}
		return;
	}
	
	/**
	 * Update part of the command view with the new selection*/
	private void updateCommandPanel (Leaf [] selection)
	{
		// Commands are enabled only for a non-null selection made entirely of ONodes; an empty
		// non-null array also counts and sets empty roots.
		boolean isON = false;
		if (selection != null)
		{
			// Iterating over the nodes
	        isON = true;
	        for (int i=0; i< selection.length; i++) {
	            if (!(selection[i] instanceof ONode)) {
	               isON = false;
	               break;
	            }  
	        }
	        
	        // For two selected ONodes they become the command roots and commands are enabled; one
	        // ONode plus one OLeaf disables commands and leaves the roots unchanged.
	        if (isON)
	        {
		        //Provide the CommandManager with new nodes
				ONode[] listOfNodes = new ONode[selection.length];
				System.arraycopy(selection,0,listOfNodes,0,selection.length);
				commandManager.setRoots(listOfNodes);
	        }
		}
        // Set Enabled command (All command except selectors)
        commandManager.setEnabledCommand(isON);
	}
	
	/**
	 * Each message gets a newline appended; null is ignored.
	 */
	private void setMessage(String message) {
		String newLine = "\n";
        if(message!=null){
            ((BookmarkTreeView) views[0]).setMessage(message + newLine);
        }
	}
	
    /**
     * Activation of the CATlet
     */
	protected void activate() {
	}
	
    /**
     * Desactivation of the CATlet
     */
	protected void deactivate() {
		// Saves the view layout under the current name, but only while the view still exists,
		// since cleanup sets it to null.
		if (trace.getActive()) {
			trace.println("desactivation de la CATlet " + getName());
		}
		if(views[0]!=null) {
			((BookmarkTreeView)views[0]).saveDividerLocation(getName());
			((BookmarkTreeView)views[0]).saveTabPanelSelection(getName());
		}
	}
	
	/**
	 * Checks whether we can expand all the selected PELeaf Objects or not.
	 * 	@param listOfPELeaf : The PELeaf Objects to be queried upon.
	 *  @return 
	 * 		1 if we can expand all levels of the selected PELeaf Objects.
	 * 		0 if we can only expand a given number of levels.
	 * 		2 if neither we can expand all nor expand by levels.
	 */
	private int checkExpandAll (PELeaf [] listOfPELeaf)
	{
		// Only the driver of each PELeaf is checked, in array order.
		if (trace.getActive())
       		{
       			trace.println ("ExpandAppDriver checkExpandAll input");
       		}

		String drivername = null;
		for (int i = 0; i < listOfPELeaf.length; i++) {

			// A leaf with no driver gives 0 at once.
			Driver driverofLeaf = listOfPELeaf[i].getFrom ();

			if(driverofLeaf == null)
				return 0;
				
			drivername = driverofLeaf.getName();
			if (trace.getActive ()) trace.println("checkExpandAll: driver name:<"+drivername+">");
			// These three driver names give 0 and those below give 2; the first matching leaf
			// decides, so [a "MyDocDriver" leaf, a "Local files Driver" leaf] gives 2.
			if (	drivername.equals ("Remote files Driver") ||
					drivername.equals ("Local files Driver") ||
					drivername.equals ("ENOVIAv5Driver")
			){
				if (trace.getActive ()) trace.println ("checkExpandAll. no expand all for driver:<" + drivername + ">");
				return  0;
			}
			if (	drivername.equals ("Declarative Files") ||
				drivername.equals("MyDocsCheckedOutDriver") ||
				drivername.equals("MyDocDriver")
			){
				if (trace.getActive ()) trace.println ("checkExpandAll. neither expand all nor expand for driver:<" + drivername + ">");
				return  2;
			}
		}
		// No matching name, or an empty array, gives 1.
		return  1;
	}
		
    /**
     * Contextual menu creation asked by the property editor view
	 * @param e : Contextual menu Event (Contain the menu)
     */
	public void contextualMenuCreationAsked(ContextualMenuEvent e) {
		// Builds the menu in a fixed order: Expand submenu, application actions and bookmark
		// creation, bookmark items, Show All, then folder items.
		if (trace.getActive()) {
			trace.println("contextualMenuCreationAsked  ");
		}

		// Check who is the source of the event
		if(e.getSource() != views[0])
			return;

		// Events from other sources, a missing contextual object or an empty selection return
		// without building, so the previously set menu is not replaced.
		Object contextualObject = e.getContextualObject();
		if(contextualObject == null)
			return;

		//	Get current selection
		Vector menuItems = new Vector();

		// The selection, not the contextual object, decides which groups appear.
		Leaf[] selectionNodes = ((TreeModel) models[0]).getSelection();
		if ((selectionNodes == null) || (selectionNodes.length == 0)) {
			if (trace.getActive()) trace.println("... current Selection is empty");
			return;
		}

		if (trace.getActive()) {
			trace.println("nb Selection=" + selectionNodes.length);
		}

		//  Convert nodes to PELeaf
		PELeaf[] listOfPELeaf = new PELeaf[selectionNodes.length];
		
		//  Handle 'Expand One Node'... submenu
		if (areAllONode(selectionNodes, listOfPELeaf))
		{		
			// areAllONode has filled listOfPELeaf and linked each PELeaf to its tree node, which
			// the driver check needs.
			int usedExpandAll = checkExpandAll (listOfPELeaf);
			if (trace.getActive ())
			trace.println("ExpandAppDriver askFor type TypeAsAssemblyRoot usedExpandAll:"+usedExpandAll);
			
			// 1 offers 1 to 5 levels, More and All; 0 drops All; 2 adds no Expand submenu.
			if (usedExpandAll	== 1) {
				MenuBarItem[] listOfNodes = new MenuBarItem[8];
				// contextualMenuSelected reads the leading digit of these labels, so "3 " followed
				// by the levels text means three levels.
				listOfNodes[0] = new MenuBarItem(MenuBarItem.ITEM_ID, "1 "+Str_Levels);
				listOfNodes[1] = new MenuBarItem(MenuBarItem.ITEM_ID, "2 "+Str_Levels);
				listOfNodes[2] = new MenuBarItem(MenuBarItem.ITEM_ID, "3 "+Str_Levels);
				listOfNodes[3] = new MenuBarItem(MenuBarItem.ITEM_ID, "4 "+Str_Levels);
				listOfNodes[4] = new MenuBarItem(MenuBarItem.ITEM_ID, "5 "+Str_Levels);
				listOfNodes[5] = new MenuBarItem(MenuBarItem.SEPARATOR_ID);
				listOfNodes[6] =new MenuBarItem(MenuBarItem.ITEM_ID, Str_More + " " + Str_Levels);
				listOfNodes[7] =new MenuBarItem(MenuBarItem.ITEM_ID, Str_All+ " " + Str_Levels);

				MenuBarMenu listOfNodes1 = new MenuBarMenu(Str_Expand);
				listOfNodes1.setItems(listOfNodes);

				menuItems.addElement(listOfNodes1);
			}else if (usedExpandAll	!= 2){
				MenuBarItem[] listOfNodes = new MenuBarItem[7];
				
				listOfNodes[0] = new MenuBarItem(MenuBarItem.ITEM_ID, "1 "+Str_Levels);
				listOfNodes[1] = new MenuBarItem(MenuBarItem.ITEM_ID, "2 "+Str_Levels);
				listOfNodes[2] = new MenuBarItem(MenuBarItem.ITEM_ID, "3 "+Str_Levels);
				listOfNodes[3] = new MenuBarItem(MenuBarItem.ITEM_ID, "4 "+Str_Levels);
				listOfNodes[4] = new MenuBarItem(MenuBarItem.ITEM_ID, "5 "+Str_Levels);
				listOfNodes[5] = new MenuBarItem(MenuBarItem.SEPARATOR_ID);
				listOfNodes[6] =new MenuBarItem(MenuBarItem.ITEM_ID, Str_More + " " + Str_Levels);

				MenuBarMenu listOfNodes1 = new MenuBarMenu(Str_Expand);
				listOfNodes1.setItems(listOfNodes);

				menuItems.addElement(listOfNodes1);
			}
		
		}
		
		// This also fills listOfPELeaf for OLeaf selections, which the helper and isRestorable
		// use.
		if( areAllONodeOrLeaf(selectionNodes, listOfPELeaf))
		{
			// Build the menu and add it
			MenuBarItem [] listOfActions = getApplicationMenuBarItemHelper().menusRequestedFor( listOfPELeaf );
			// Each action the helper returns becomes a top-level item.
			for(int i=0;i<listOfActions.length;i++){
				if (trace.getActive()) trace.println("Item :" + listOfActions[i].getLabel());
				menuItems.addElement(listOfActions[i]);
			}
			
			if (trace.getActive ()) trace.println ("Length of its:"+listOfActions.length);
			
			// Handle bookmark creation
			// Conditions for enabling CREATE_BOOKMARK menu
			// 1.All the selected leaves should have bookmark data, except for context bookmarks.
			// 2.All the selected leaves have driver which can create bookmark.
			
			boolean isAllBookmarks = true;
			// selectionNodes.length & listOfPELeaf.length are the same here.
			for (int i=0; i<selectionNodes.length; i++) {
				// The bookmark data comes from the nearest BookmarkData ancestor, and it must be
				// able to restore that leaf's PELeaf.
				BookmarkData bData   = bmDataFromLeaf( selectionNodes[i] );				
				if (bData == null || ( ! bData.isRestorable(listOfPELeaf[i]))){				
					isAllBookmarks = false;
					break;
				}
			}
		
						
			// The submenu lists every available project; contextualMenuSelected takes the chosen
			// project name as the leaf label under this parent label.
			if (isAllBookmarks) {
				MenuBarMenu createBookmark = new MenuBarMenu(CREATE_BOOKMARK);
				menuItems.addElement(createBookmark);
				
				// Each project name becomes one submenu item, in the order the names are returned.
				String [] projectNames = CommonSupport.getAvailableProjectNames();
				MenuBarItem[] projectMenu = new MenuBarItem[projectNames.length];
				for(int i=0; i<projectMenu.length; i++){
					projectMenu[i] = new MenuBarItem(MenuBarItem.ITEM_ID, projectNames[i]);
				}
				createBookmark.setItems(projectMenu);
			}
		}	
		
		// 2 shows an enabled Restore, 3 shows it disabled, 1 shows no Restore but still adds the
		// other bookmark items, and 0 adds none of them.
		int isAllBookmarks = haveAllBookmarkData(selectionNodes);	
		if(isAllBookmarks > 0) {
			// "Restore" activates the selected bookmarks
			MenuBarItem activate = new MenuBarItem(MenuBarItem.ITEM_ID, RESTORE_LABEL);
					
			if(isAllBookmarks == 2) {
				menuItems.addElement(activate);
			}
			else if(isAllBookmarks == 3){
				// An empty context has nothing to restore, so Restore is shown but disabled.
				activate.setEnabled(false);
				menuItems.addElement(activate);
			}
			// The contextual object is cast to Leaf; Modify appears only when its BookmarkData has
			// a portal URL.
			Object treeProperty = ((Leaf)contextualObject).getProperty();
			
			if (treeProperty instanceof BookmarkData &&
						((BookmarkData)treeProperty).getPortalURL() != null) {
			menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, MODIFY_LABEL));			
			}
			
			// Copy, Cut, Delete and Rename are always offered for bookmark selections.
			menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, COPY_LABEL));
			menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, CUT_LABEL));
			menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, DELETE_LABEL)); 
			menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, RENAME_LABEL)); 
		}
	
		// Show All is added only when checkShowAll returns 1.
		int showALLItemStatus = checkShowAll(selectionNodes); 
		
		if (1	== showALLItemStatus) {
			// Show All.
			menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, Str_ShowAll));
		}
		
		// Folder items appear when every selected property reads "folder".
		if(haveAllStringData(selectionNodes, "folder")) {
			// Cut, Delete and Rename are disabled unless every selected node has a father, so the
			// root folder cannot be cut, deleted or renamed.
			boolean isUnderFatherNode = haveAllFather(selectionNodes);
			
			menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, COPY_LABEL));
			MenuBarItem cutFolder = new MenuBarItem(MenuBarItem.ITEM_ID, CUT_LABEL);
			menuItems.addElement(cutFolder);
			cutFolder.setEnabled(isUnderFatherNode);
			MenuBarItem deleteFolder = new MenuBarItem(MenuBarItem.ITEM_ID, DELETE_LABEL);
			menuItems.addElement(deleteFolder); 
			deleteFolder.setEnabled(isUnderFatherNode);
			MenuBarItem renameFolder = new MenuBarItem(MenuBarItem.ITEM_ID, RENAME_LABEL);
			menuItems.addElement(renameFolder); 
			renameFolder.setEnabled(isUnderFatherNode);
			// Paste appears only while something is on the shared clipboard.
			if (clipboardLeaves != null)
				menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, PASTE_LABEL)); 
			menuItems.addElement(new MenuBarItem(MenuBarItem.ITEM_ID, CREATE_FOLDER_LABEL)); 
		}
		
		// Create menu array
		MenuBarItem[] menuTable = new MenuBarItem[menuItems.size()];
		// Items keep the order they were added in.
		for (int currentMenu = 0; currentMenu < menuItems.size(); currentMenu++) {
			menuTable[currentMenu] = (MenuBarItem) menuItems.elementAt(currentMenu);
		}
		// The menu is named "NODE" and given to the model, which forwards it to the view for
		// display.
		menus=new MenuBarMenu("NODE",menuTable);
		((TreeModel) models[0]).setContextualMenuLabel(menus);
	}
	
	/**
	 * A Node starts the search at itself, a plain leaf at its father, so a leaf's own property is
	 * not checked; the walk goes up to the first BookmarkData and returns null if none is found.
	 */
	private BookmarkData bmDataFromLeaf(Leaf leaf)
	{
		BookmarkData bmData = null;
		Node nodeOrFather;
		if( leaf instanceof Node )
			nodeOrFather = (Node)leaf;
		else
			nodeOrFather= leaf.getFather();   
	
		while( nodeOrFather!=null && !(nodeOrFather.getProperty() instanceof BookmarkData ) )
		{
			nodeOrFather= nodeOrFather.getFather();
		}
	
		if (nodeOrFather == null)
			return null;
	
		bmData = (BookmarkData)nodeOrFather.getProperty();	
		
		return bmData;
	}
	
	/**
	 * Stops at the first mismatch; an empty array gives true.
	 */
	private boolean haveAllStringData(Leaf[] listOfNode, String value) {
		boolean isAllStringData = true;		
		int current = 0;
		while( (current<listOfNode.length) && (isAllStringData) ) {
			isAllStringData = hasStringData(listOfNode[current], value);
			current++;
		}
		if (trace.getActive())
				trace.println("haveAllStringData="+ isAllStringData);
		return isAllStringData;	
	}

	/**
	 * A String property must equal value; for a String[] only the last element is compared, so
	 * {"a", "folder"} matches and {"folder", "a"} does not.
	 */
	private boolean hasStringData(Leaf leaf, String value) {
		boolean isAllStringData = false;
		if(leaf != null) {
			Object property = leaf.getProperty();
			if( property != null) {
				if (property instanceof String)
					isAllStringData = property.equals(value);
				else if (property instanceof String[]) {
					String[] propArray = (String[]) property;
					String str = propArray.length > 0 ? propArray[propArray.length- 1] : null;
					isAllStringData = (str != null ? str.equals(value) : false);
				}
			}
		}
		return isAllStringData;
	}
	
	/**
	 * Stops at the first leaf without a father; an empty array gives true.
	 */
	private boolean haveAllFather(Leaf[] listOfNode) {
		boolean isFatherNode = true;		
		int current = 0;
		while( (current<listOfNode.length) && (isFatherNode) ) {
			isFatherNode =  listOfNode[current].getFather() != null;
			current++;
		}
		if (trace.getActive())
				trace.println("haveAllFather="+ isFatherNode);
		return isFatherNode;
	}
	
	/**
	 * Returns 0 at the first non-BookmarkData; otherwise starts at 2 and each type 1 without
	 * children sets 3, each type 2 sets 1, and the last such leaf wins.
	 */
	private int haveAllBookmarkData(Leaf[] listOfNode) {
		int isAllBookmarkData = 2;
		for (int i = 0; i < listOfNode.length; i++) {
			Object property = listOfNode[i].getProperty();
			if (property instanceof BookmarkData == false)
				return 0;
			else {
				switch (((BookmarkData) property).getBookmarkType()) {
					// For [empty context, root bookmark] the result becomes 3 then 1; in the
					// reverse order it ends at 3; an empty array stays 2.
					case 1 :
						{
							boolean hasChildren = false;
							if (listOfNode[i] instanceof Node) {
								Leaf[] leafList = ((Node) listOfNode[i]).getLeafList();
								hasChildren = leafList != null && leafList.length > 0;
							}
							if (hasChildren == false) {
								isAllBookmarkData = 3;
							}
							break;
						}
					case 2 :
						{
							isAllBookmarkData = 1;
							break;
						}
					default :
						break;
				}
			}
		}
		if (trace.getActive())
			trace.println("haveAllBookmarkData=" + isAllBookmarkData);
		return isAllBookmarkData;
	}

	/**
	 * Returns 1 only when at least one type-2 bookmark is present, every type-2 bookmark comes
	 * from exactly "Declarative files Driver", and every leaf is a BookmarkData.
	 */
	private int checkShowAll(Leaf[] listOfNode) {
		if (trace.getActive ())
			trace.println ("checkShowAll property drivername=");			
			
		int isAllBookmarkData = 0;
		for (int i = 0; i < listOfNode.length; i++) {
			Object property = listOfNode[i].getProperty();
			if (property instanceof BookmarkData == false)
				return 0;
			else {
				BookmarkData bmp = ((BookmarkData) property);
				if (bmp.getBookmarkType() == 2) {
					
						// The portal URL and its data origin must be non-null here.
						String drivername = bmp.getPortalURL().getDataOrigin();
						trace.println ("checkShowAll property drivername=" + drivername);
						
						if (!drivername.equals ("Declarative files Driver")){
								if(trace.getActive ()) trace.println ("checkShowAll trouve property drivername=" + drivername);
							return 0;
						} else {
							if(trace.getActive ()) trace.println ("checkShowAll trouve property drivername=" + drivername);
							isAllBookmarkData = 1;
						}
				}
			}
		}
		if (trace.getActive())
			trace.println("checkShowAll haveAllBookmarkData=" + isAllBookmarkData);
		return isAllBookmarkData;
	}
	
	//	Misc
	private boolean areAllOLeaf(Leaf[] listOfNode, PELeaf[] listOfPELeaf)
	{
		// Stops at the first leaf that is not an OLeaf; entries before it are already filled and
		// linked back to their tree leaf.
		boolean  areAllOLeaf = true;
		int current = 0;
		
		while( (current<listOfNode.length) && (areAllOLeaf) )
		{
			areAllOLeaf = listOfNode[current] instanceof OLeaf;
			
			if (areAllOLeaf)
			{
				listOfPELeaf[current] = (PELeaf)((OLeaf)listOfNode[current]).getPointTo();
				listOfPELeaf[current].setsiblingTreeLeaf ((OLeaf)listOfNode[current]);
				current++;
			}
		}
		
		if (trace.getActive())
		{
			trace.println("areAllOLeaf="+ areAllOLeaf);
		}
		return areAllOLeaf;
	}
	
	private boolean areAllONode(Leaf[] listOfNode, PELeaf[] listOfPELeaf)
	{
		// Same as areAllOLeaf but for ONode; a mixed selection leaves listOfPELeaf partly filled.
		boolean  areAllOnode = true;
		
		int current = 0;
		
		while( (current<listOfNode.length) && (areAllOnode) )
		{
			areAllOnode = listOfNode[current] instanceof ONode;
			
			if (areAllOnode)
			{
				listOfPELeaf[current] = (PELeaf)((ONode)listOfNode[current]).getPointTo();
				listOfPELeaf[current].setsiblingTreeLeaf ((ONode)listOfNode[current]);
				current++;
			}
		}
		
		if (trace.getActive())
		{
			trace.println("areAllONode="+ areAllOnode);
		}
		return areAllOnode;
	}
	
	private boolean areAllONodeOrLeaf(Leaf[] listOfNode, PELeaf[] listOfPELeaf)
	{
		// Each leaf must be an ONode or OLeaf; the first other leaf returns false with earlier
		// entries already filled and linked.
		boolean areAllONodeOrLeaf = true;
		int current = 0;
		
		while( current<listOfNode.length )
		{
			 if (listOfNode[current] instanceof ONode)
			{
				listOfPELeaf[current] = (PELeaf)((ONode)listOfNode[current]).getPointTo();
				listOfPELeaf[current].setsiblingTreeLeaf ((ONode)listOfNode[current]);
			}
			else if (listOfNode[current] instanceof OLeaf)
			{
				listOfPELeaf[current] = (PELeaf)((OLeaf)listOfNode[current]).getPointTo();
				listOfPELeaf[current].setsiblingTreeLeaf ((OLeaf)listOfNode[current]);
			}else
			{
				return false;
			}
			
			current ++;
		}
		
		if (trace.getActive())
		{
			trace.println("areAllONodeOrLeaf="+ areAllONodeOrLeaf);
		}
		return areAllONodeOrLeaf;
	}
	
	// to disable editability of bookmarktree in share mode
	private boolean isEditableWorkbook() {
		// An unshared workbook is editable; a shared one depends on the user's right, and any
		// exception while checking gives false.
		if(!SharedWorkbookServices.getInstance().isWorkbookShared(this))
			return true;
		else
		{
			try
			{
				if(!SharedWorkbookServices.getInstance().canUserEditSharedWorkbook(this))
					return false;
				else
					return true;
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
				return false;
			}	
		}
	}
	
	// to make it work in share mode
	private boolean startEditWorkbook() {
		// Returns true without locking an unshared workbook; for a shared one the lock is taken
		// only if the user may edit, and every true result is followed by a stopEditWorkbook call
		// in this class.
		boolean canEdit = false;
		if(!SharedWorkbookServices.getInstance().isWorkbookShared(this))
			return true;
		else
		{
			try
			{
				// Only SharedWorkbookException is caught here; other exceptions reach the caller.
				if(!SharedWorkbookServices.getInstance().canUserEditSharedWorkbook(this))
					canEdit = false;
				else
				{
					SharedWorkbookServices.getInstance().lockSharedWorkbook(this);
					canEdit = true;
				}
			}
			catch(SharedWorkbookException ee)
			{
				ee.printStackTrace();
				canEdit = false;
			}	
		}
		return canEdit;
	}
	
	/**
	 * Saves before unlocking.
	 */
	private boolean stopEditWorkbook() {
		return stopEditWorkbook(true);
	}
	
	/**
	 * With commit true, the workbook is saved before unlocking. A failed save still unlocks and
	 * returns false.
	 */
	private boolean stopEditWorkbook(boolean commit) {
		// An unshared workbook is neither saved nor unlocked and gives true.
		boolean canEdit = false;
		if(!SharedWorkbookServices.getInstance().isWorkbookShared(this))
			return true;
		else
		{
			try
			{
				try
				{
					if(commit)
						SharedWorkbookServices.getInstance().saveSharedWorkbook(this);
				}
				finally
				{
					// An exception from the unlock gives false as well.
					SharedWorkbookServices.getInstance().unlockSharedWorkbook(this);
				}
					canEdit = true;
			}
			catch(SharedWorkbookException ee)
			{
				ee.printStackTrace();
				canEdit = false;
			}	
		}
		return canEdit;
	}
	
 	/**
 	 * Nothing to do here; the menu is built in contextualMenuCreationAsked.
 	 */
 	public void contextualMenuDisplayAsked (ContextualMenuEvent event)
 	{
 	}
 	
	/**
	 * Contextual menu selection succeed. The command has
	 * to be executed.
	 * @param e : Contextual menu Event (Contain the menu)
	 */
	public void contextualMenuSelected(ContextualMenuEvent e) {
		// Works from both the chosen label and the full label path; the first selected leaf is the
		// target for rename, modify, paste and create folder.
		String labels = e.getSelectedLabel();
		trace.println("contextualMenuSelected labels<" + labels + ">");
		
		String[] menulabels = e.getLabels();
		if(trace.getActive()) trace.println(menulabels.length + "  " + menulabels);
		
		// A null selection does nothing.
		Leaf[] selection = ((TreeModel) models[0]).getSelection();
		if(selection == null) {
			trace.println("No selection");
			return;
		}
		
		trace.println("selection.length=" + selection.length);
		
		Leaf selectedLeaf = selection[0];
		
		// For each selected node: close, reload one level, then open each child node one level;
		// the view is refreshed once at the end.
		if( labels.equals( Str_ShowAll ) ) {
			trace.println("select Str_ShowAll selection.length:"+ selection.length);			
			CommonSupport.showWaitingCursor();
			
			for(int i = 0; i < selection.length; i++) {
				// xml_driver: close this folder if it is open
				if( selection[i] instanceof Node ) {
					if(trace.getActive()) trace.println("select Str_ShowAll instanceof Node");
					Node node = (Node)selection[i];   
					
					
					// Closing first makes the next expansion reload contents rather than toggle
					// the node shut.
					closeNodeWithoutGUIRefresh(node);
					expandNodeWithoutGUIRefresh(node, 1, true);
					
					if (trace.getActive()) trace.println ("select Str_ShowAll before get");
					//	Expand all child Node within the Folder
					Leaf[] childs = node.getLeafList();					
					if (trace.getActive()) trace.println("select Str_ShowAll childs.length=" + childs.length);
					if( childs != null ) {
						// Only direct child nodes are opened, not deeper levels.
						for(int v=0; v< childs.length; v++) {
							if(  childs[v] instanceof Node) {
								expandNodeWithoutGUIRefresh((Node)childs[v], 1, true);
							}
						}
					}
				}
			}
			refreshActiveProjectView();
			CommonSupport.hideWaitingCursor();
			setMessage(Str_Done_Expand);
		} else {
			
			// Submenu choices are read through their parent label, the second-to-last entry of the
			// path.
			int menuDept = menulabels.length;
			
			if( menuDept > 1 ) {
		
				String parentMenuItem = menulabels[menuDept-2];
				if(trace.getActive()) trace.println(parentMenuItem);
				
				// Under Create bookmark, the chosen label is the project name and each selected
				// leaf is added to it.
				if( parentMenuItem.compareTo(CREATE_BOOKMARK)==0 ) {
					// send to Project
					if(trace.getActive()) trace.println("send to Project");
						
					for (int i_selectionNodes=0;i_selectionNodes<selection.length;i_selectionNodes++){
						Leaf selectedNode = selection[i_selectionNodes];
			
						BookmarkData bmData   = null;
						String projectName = "";
						// An ONode gets a sub-bookmark from its nearest BookmarkData ancestor; a
						// null result ends the whole loop, skipping later leaves.
						if (selectedNode instanceof ONode){
							bmData   = bmDataFromLeaf( selectedNode );
							bmData = bmData.createSubBookmark((ONode)selectedNode);
							if( bmData==null )
								return;
							projectName = BookmarkPrefix + selectedNode.getValue();				
							CommonSupport.addBookmarkInProject( projectName, bmData.getURLString(), labels);
							if(trace.getActive()) trace.println("bookmark driver node");
						}
						else if (selectedNode instanceof OLeaf){
							//attached leaf
							PELeaf[] leafList = new PELeaf[1];
							// An OLeaf pointing to nothing is skipped; an exception for one leaf
							// is printed and the loop goes on.
							leafList[0] = (PELeaf)((OLeaf)selectedNode).getPointTo();
							if(leafList[0] != null){
								try{					
									String drivername = leafList[0].getFrom().getName();
									System.out.println("Bookmarktree Catlet :" + drivername);
									// File drivers bookmark the viewer URL built from the PELeaf;
									// other drivers create a native sub-bookmark as for ONodes.
									if((drivername.equals("Local files Driver"))||(drivername.equals("Remote files Driver"))||(drivername.equals("Declarative Files")))
									{		

										PortalURL []purl = ViewerLaunch.getURLFromPELeaf(leafList, new String[]{ "","" });
										String [] contents = new String[2];
										String projectNameLocal = BookmarkPrefix+selectedNode.getValue();
										contents[0]=projectNameLocal;
										contents[1]=URLStringServices.decodeQueryString(purl[0].toString());
										projectName = projectNameLocal;
										CommonSupport.addBookmarkInProject( projectName,URLStringServices.decodeQueryString( purl[0].toString()), labels);
									}
									else {
										//create driver native bookmark
										if(trace.getActive()) {
											trace.println("----> leaf :" + selectedNode);
											trace.println("----> leaf.getFather :" + selectedNode.getFather());
										}
										bmData   = bmDataFromLeaf( selectedNode );
										bmData = bmData.createSubBookmark( selectedNode );
										if( bmData==null )
											return;
										String[] contents = new String[2];
										contents[0] = BookmarkPrefix + selectedNode.getValue();
										contents[1] = bmData.getURLString();
										projectName = contents[0];
										CommonSupport.addBookmarkInProject( projectName, bmData.getURLString(), labels);
										if(trace.getActive()) trace.println("bookmark driver node");		
									}
								}
								catch(Exception eee){eee.printStackTrace();}
							}
						}		
					} // end of for (int i_selectionNodes=0;i_selectionNodes<selection.length;i_selectionNodes++)
					// Returns so the label checks below never see a Create bookmark choice.
					return;
				}
				if( parentMenuItem.equals( Str_Expand ) ) {
					// Default depth 1; All means -2, which explode turns into its all-levels form;
					// More asks the user.
					int v_usedExpandAll = 1;
					if(labels.compareTo (Str_All + " " +Str_Levels) == 0)
					{
						v_usedExpandAll = -2;
					}else if(labels.compareTo (Str_More + " " +Str_Levels) == 0)
					{
						// Ask the user for the number of levels
						AskValueDialog dialog = new AskValueDialog(CommonSupport.getMainFrame());
						dialog.pack();
						dialog.show();
						// The dialog's selected index is used as the depth, so 0 or less results
						// in nothing being expanded.
						v_usedExpandAll = dialog.getSelectedIndex();
						dialog.dispose();
					}else if (labels.toCharArray()[0] >= '1'
							&& labels.toCharArray()[0] <= '6') {
						// Only the first character is parsed, so "3 levels" gives 3.
						v_usedExpandAll = Integer.parseInt(labels.substring(0,1));
					}
					
					// The cancel flag is removed first so an old cancel does not stop this run;
					// the loop ends early once a new one is stored.
					if (v_usedExpandAll == -2 || (v_usedExpandAll > 0)) {
						CommonSupport.showWaitingCursor();
		
						// Remove previous message (if any)
						dataObjectStore.remove ("VPM_EXPAND_CANCELED");
						
						for (int i_selectionNodes = 0;
								i_selectionNodes < selection.length && dataObjectStore.get ("VPM_EXPAND_CANCELED") == null;
								i_selectionNodes++) {
							
							if(v_usedExpandAll != -2) {
								explode(selection[i_selectionNodes], v_usedExpandAll);
							} else {
								explode(selection[i_selectionNodes]);
							}
						}
						
						// One refresh after all selected leaves are expanded.
						refreshActiveProjectView();
						
						CommonSupport.hideWaitingCursor();
						
						/* message : done */
						setMessage(Str_Done_Expand);
					}
				}
			}
			
		}	

		// Folder or bookmark selections are matched against the fixed labels; any other selection
		// is sent to the application menu helper.
		if (		haveAllStringData(selection, "folder") 
			|| 	haveAllBookmarkData(selection) > 0
			) {
			// Modify opens the edit field with the URL instead of the label.
			if (labels.equals(MODIFY_LABEL))
				{
					startRenameTextField (selectedLeaf, true);
				}  
			if (labels.equals(RESTORE_LABEL)) {
				trace.println("Activate selection");				
				// URLs are collected so that a single event opens them together.
				PortalURL[] portalURLs = {};
				
				for(int i=0; i<selection.length; i++) {
					BookmarkData bData = (BookmarkData)selection[i].getProperty();
					if(trace.getActive()) trace.println(".... activate element " +i+ " = " + bData.getPortalURL());
					// A context adds the URL of each child; every child must carry a BookmarkData.
					if(bData.getBookmarkType() == 1) {
						if(trace.getActive()) trace.println("......BookmarkType = CONTEXT_TYPE");
						Leaf[] childLeaves = ((Node)selection[i]).getLeafList();
						PortalURL[] newURLs = new PortalURL[portalURLs.length + childLeaves.length];
						System.arraycopy(portalURLs, 0, newURLs, 0, portalURLs.length);
						for( int j = 0; j < childLeaves.length; j++) {
							newURLs[portalURLs.length + j] = ((BookmarkData)childLeaves[j].getProperty()).getPortalURL();
						}
						portalURLs = newURLs;
					} else {
						// As for a double click, a bookmark whose URL names a CATLET_TYPE starts
						// that CATlet on its own thread instead of joining the URL list.
						com.lanvebex.catweb.documents.Document[] listOfEvts = new com.lanvebex.catweb.documents.Document[1];
						String URLString = URLStringServices.decodeQueryString(bData.getPortalURL().toString());
						if (trace.getActive()) {
							trace.println("......URLString=" + URLString);
						}
						
						String catletType = bData.getPortalURL().getValueOfArgument("CATLET_TYPE");
						
						if (catletType != null) {
							if (trace.getActive()) {
								trace.println("......... catletType=" + catletType);
								trace.println("...........activate leaf with the OLD method (FileEvent + CATletStarterThread");
							}
							listOfEvts[0] = new URLDocument(URLString);
											
							String [] instanceList = new String[listOfEvts.length];
							for (int i_listOfFiles=0; i_listOfFiles<listOfEvts.length; i_listOfFiles++) {
								instanceList[i_listOfFiles] = "ANY";
								
							}
							BookmarkTreeCATletStarter cs = new BookmarkTreeCATletStarter(this, catletType,listOfEvts, instanceList);
							new java.lang.Thread(cs).start();			 
							
						} else {
							// For [context with 2 children, plain bookmark] the list ends with 3
							// URLs sent in one event.
							PortalURL[] newURLs = new PortalURL[portalURLs.length + 1];
							System.arraycopy(portalURLs, 0, newURLs, 0, portalURLs.length);
							newURLs[portalURLs.length] = bData.getPortalURL();
							portalURLs = newURLs;
						}
					}
				}
				if (portalURLs.length > 0)
					firePortalURLEvent(new PortalURLEvent(this, portalURLs, 0));
				
				if(trace.getActive()) trace.println("... -> Activate selection ended");
			} else if (labels.equals(DELETE_LABEL)) {
				// Deletion happens only while the lock is held; without it a message is shown and
				// nothing is removed.
				if ( startEditWorkbook()){
					for(int i=0; i<selection.length; i++) {
						((BookmarkTreeModel)models[0]).removeNode(selection[i]);
					}
					((BookmarkTreeModel)models[0]).refresh();
					// Saves and unlocks after the removal and refresh.
					stopEditWorkbook();
				}
				else CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
			} else if (labels.equals(COPY_LABEL)) {
				// Copy stores clones, so later edits to the originals do not change the clipboard;
				// ONode and OLeaf entries are left out, and if nothing remains the clipboard
				// becomes null.
				clipboardLeaves=cloneLeaves(selection);
			} else if (labels.equals(CUT_LABEL)) {
				// Cut needs the lock, as Delete does.
				if ( startEditWorkbook()){
					// Cut stores the removed leaves themselves, not clones.
					clipboardLeaves=selection;
					for(int i=0; i<selection.length; i++) {
						((BookmarkTreeModel)models[0]).removeNode(selection[i]);
					}
					((BookmarkTreeModel)models[0]).refresh();
					stopEditWorkbook();
				}
				else CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
			} else if (labels.equals(PASTE_LABEL)) {
				// Pastes under the first selected leaf.
				if ( startEditWorkbook()){
					((BookmarkTreeModel)models[0]).insertNodes(selection[0], clipboardLeaves);
					((BookmarkTreeModel) models[0]).refresh();
					// The clipboard is replaced with fresh clones, so a second paste inserts new
					// objects instead of the ones just inserted.
					clipboardLeaves=cloneLeaves(clipboardLeaves);
					stopEditWorkbook();
				}
				else CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
			} else if (labels.equals(RENAME_LABEL)) {
				// Rename prefills the field with the leaf label and applies it when editing ends.
				startRenameTextField (selectedLeaf,false);
	    	} else if( labels.compareTo( CREATE_FOLDER_LABEL )==0 ) {
				// The new folder goes under the first selected leaf.
				if ( startEditWorkbook()){
					// The folder's info names the default folder key with no displayed name.
					String[] folderProperty = BookmarkData.buildTranslationInfo("Webtree", "DEFAULT_FOLDER_NAME", null);
					((BookmarkTreeModel)models[0]).createFolder(selection[0], folderProperty);
					stopEditWorkbook();
				}
				else CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
			}	 
		} else {
			//  Execute the action for the whole selection
			PELeaf[] listOfPELeaf = new PELeaf[selection.length];
			// The full label path is passed; a selection that is not all ONode and OLeaf is
			// skipped silently.
			if (areAllONodeOrLeaf(selection, listOfPELeaf)
					&& !getApplicationMenuBarItemHelper().actionRequested(listOfPELeaf, menulabels)) {
				System.out.println("Can not launch the requested action");
				if (trace.getActive()) {
					trace.print("...action : ");
					for (int i = 0; i < menulabels.length; i++) {
						trace.print(" " + menulabels[i]);
					}
					trace.println(" FAILED");
				}
			}
		}
	}
	
	/**
	 * Deep copy: ONode and OLeaf entries are skipped at every level; null input or an empty result
	 * gives null.
	 */
	private Leaf[] cloneLeaves(Leaf[] listOfLeaves) {
		if(listOfLeaves==null)
			return null;
		Vector clonedLeaves=new Vector();
		for(int i=0;i<listOfLeaves.length;i++){
			Leaf leaf=listOfLeaves[i];
			// Can't clone OSSID nodes
			if( leaf instanceof ONode || leaf instanceof OLeaf)
				continue;
			Leaf clonedLeaf=null;
			// A cloned node keeps the original father, while its cloned children get the clone as
			// their father.
			if( leaf instanceof Node ){
				Node leafNode=(Node)leaf;
				Node clonedNode=new Node(leafNode.getFather(), leafNode.getValue(), leafNode.getIconName() , leafNode.getMode(), null);
				clonedNode.setTextBackgroundColor(leafNode.getTextBackgroundColor());
				Leaf[] listOfChildren=cloneLeaves(leafNode.getLeafList());
				if( listOfChildren!=null )
					for( int j=0;j<listOfChildren.length; j++ )
						listOfChildren[j].setFatherNode(clonedNode);
				clonedNode.setLeafList(listOfChildren);
				clonedLeaf=clonedNode;
			}else{
				clonedLeaf=new Leaf(leaf.getFather(), leaf.getValue(), leaf.getIconName() , leaf.getMode());
				clonedLeaf.setTextBackgroundColor(leaf.getTextBackgroundColor());
			}
			// Copies the property; label, icon, mode and background colour are copied above.
			cloneLeafProperty( leaf, clonedLeaf );
			clonedLeaves.addElement( clonedLeaf );
		}
		if( clonedLeaves.size()==0 )
			return null;
		Leaf[] listOfClonedLeaves=new Leaf[clonedLeaves.size()];
		for(int i=0;i<clonedLeaves.size();i++)
			listOfClonedLeaves[i]=(Leaf)clonedLeaves.elementAt(i);
		return listOfClonedLeaves;
	}
	
	/**
	 * BookmarkData uses its own cloneBookmark; a String[] gets a new array with the same strings;
	 * any other property is not copied.
	 */
	private void cloneLeafProperty(Leaf src, Leaf dest) {
		Object srcProperty = src.getProperty();	
		if( srcProperty instanceof BookmarkData )
			dest.setProperty(((BookmarkData) srcProperty).cloneBookmark());
		else if( srcProperty instanceof String[] ) {
			String[] propToBeCloned = (String[]) srcProperty;
			String[] newProperty = null;
			if( propToBeCloned != null ) {
				newProperty = new String[propToBeCloned.length];
				System.arraycopy(propToBeCloned, 0, newProperty, 0, propToBeCloned.length);
			}
			dest.setProperty( newProperty );
		}
	}
	
	/**
	 * Returns the label to display: a BookmarkData gives it through modifyName, a String[] is
	 * updated in place and then translated, and anything else uses newName unchanged.
	 */
	private String updateNameInLeafProperty( Leaf leaf, String newName) {
		String leafName = newName;
		Object leafProperty = leaf.getProperty();
		
		if( leafProperty instanceof BookmarkData )
			leafName = ((BookmarkData) leafProperty).modifyName( newName );
		else if( leafProperty instanceof String[] ) {
			BookmarkData.updateTranslationInfo( (String[]) leafProperty, newName );
			leafName = BookmarkData.getTranslatedName((String[]) leafProperty);
		}
			
		return leafName;
	}
	
    /**
     * Expand the selected element
     */
	public void explode(Leaf leafToExpand, int level)
	{
		// Expands with the waiting cursor, revalidates, then applies any selection a driver queued
		// during the expansion.
		trace.println ("explode " + leafToExpand.getValue () + " " + level);
		
		CommonSupport.showWaitingCursor();
		explodeWithoutGUIRefresh(leafToExpand, level);
		CommonSupport.hideWaitingCursor();
		((BookmarkTreeView) views[0]).getGUI().validate();
		
		// Check if a selection changes is required
		String key = TreeServices.expandSelectionKey;
		if (key != null)
		{
			// Unlike openNode, the queued leaves replace the selection instead of being added to
			// it; a missing stored value ends in setSelection(null), which does nothing.
			PELeaf [] selection = (PELeaf[]) dataObjectStore.get (key);

			dataObjectStore.remove (key);
			
			TreeServices.expandSelectionKey = null;
			
			setSelection (selection);
		}
	}

	/**
	 * Only Nodes are handled, and a level of 0 or less does nothing.
	 */
	private void explodeWithoutGUIRefresh(Leaf leafToExpand, int level)
	{
	    if (trace.getActive())
	    {
	        trace.println("explodeWithoutGUIRefresh " + leafToExpand.getValue() + " " + level);
	        trace.println(".... xmlExpandRequired " + xmlExpandRequired);
	        trace.println(".... explodeServer " + explodeServer);
	    }

	    if (leafToExpand instanceof Node)
	    {
	        if (level > 0)
	        {
				//check if opened. if it is opened then close it and expand it if 
				//xmlExpandRequired
				if( ((Node)leafToExpand).isOpen()){

					// An already open node is reloaded only when XML expansion is on and this is
					// the top call; nodes opened during recursion are left as loaded.
					if(	xmlExpandRequired	&& explodeServer	)
					{
						//close it and call expand it 
						if(trace.getActive())
							trace.println("explode(Leaf leaf, int i) :: close Node before expanding  ");
					
						// The close casts to ONode, so this path needs an ONode.
						Node nd = (Node)leafToExpand;
					
						closeNodeWithoutGUIRefresh((ONode)nd);
						expandNodeWithoutGUIRefresh(nd, level, explodeServer);
					}
				
				}else{
	                Node nd = (Node)leafToExpand;
	                // With XML expansion the whole depth goes to the data source in one call;
	                // without it only one level is opened here and the recursion below does the
	                // rest.
	                if (xmlExpandRequired)
	                {
	        			expandNodeWithoutGUIRefresh(nd, level, explodeServer);
	                }
	                else
	                {
	    				openNodeWithoutGUIRefresh(nd);
	                }
				}
			}
			
			//If more levels are passed to be expand, then
			// we still continue further
			if (level > 1)
			{
				// Expand the child nodes with one level less
				Leaf[] listOfLeaves = ((Node)leafToExpand).getLeafList();

				// Each child node is expanded one level less; explode(root, 3) opens the root,
				// then children at 2 and grandchildren at 1.
				if (listOfLeaves != null)
				{
					for (int i = 0; i < listOfLeaves.length; i++)
					{
						if (listOfLeaves[i] instanceof Node)
						{
							if (trace.getActive()) {
								trace.println ("explode(Leaf leaf, int i):: explode children explodeServer =false;");
							}
							// The field is cleared before each child call, since a finished child
							// call sets it back to true.
							explodeServer = false;

							explodeWithoutGUIRefresh((Node)listOfLeaves[i], level-1);
						}
					}
				}
			}
			if (trace.getActive()) {
				trace.println ("explode(Leaf leaf, int i):: THE END ");
			}

			// Set back at the end so the next top-level explode again reaches the server.
			explodeServer = true;
		}
	}
	
    /**
     * Expand the sub-directories of the selected element
     */
	public void explode(Leaf leafToExpand)
	{
		if (trace.getActive ()) trace.println ("explode " + leafToExpand.getValue ());
		// All levels means a depth of 1024.
		explode(leafToExpand,1024);
	}
	
	/**
	 * Splits on '%': "a%b" gives {"a","b"}, "%a%b%" gives {"a","b"} since a leading and a trailing
	 * '%' add no empty part, and "a%%b" gives {"a","","b"}.
	 */
	private String[] breakSearch (String criteria) 
	{
		Vector vec = new Vector (0);
		String separator = "%";

		int index = 0;
		int nextIndex = criteria.indexOf (separator);
		
		while (nextIndex != -1)
		{
			// Only a '%' at index 0 is skipped here.
			if (nextIndex != 0) // to manage the extra % in the criteria.
				vec.addElement (criteria.substring(index, nextIndex));
			index = nextIndex + 1;
			nextIndex = criteria.indexOf (separator, index);

			// A '%' at the very end stops the loop so the trailing check below can drop it.
			if (nextIndex == criteria.length () - 1) // to manage the extra % in the criteria.
			{
				nextIndex = -1;
			}
		}
		String temp = null;
		// The last part is taken without its trailing '%' when anything comes before it.
		if (criteria.endsWith ("%") && (criteria.length() - 1)> index) // to manage the extra % in the criteria.
			temp = criteria.substring (index, criteria.length() - 1);
		else
			temp = criteria.substring (index, criteria.length());
			
		vec.addElement (temp);

		String [] result = new String [vec.size ()];
		vec.copyInto (result);
		
		return result;
	}

	/**
	 * Collects, depth-first, the descendants of open nodes whose PELeaf type is a key of
	 * acceptableTypes and, when expr is given, that contain the strings; the starting leaf itself
	 * is not tested.
	 */
	public void multisel (Hashtable acceptableTypes, Leaf leaf, Vector allLeaves, String[] expr)
	{
		if (leaf instanceof Node)
		{
			// Closed nodes add nothing, so only what is shown in the tree is searched.
			if (((Node)leaf).isOpen ())
			{
				Leaf[] leaves = ((Node)leaf).getLeafList ();
						
				if (leaves != null)
				{
					for (int i=0; i< leaves.length; i++)
					{
						if (leaves [i] instanceof Node)
						{
							// Descendants are added before their parent node, so the result is in
							// post-order.
							multisel (acceptableTypes, leaves [i], allLeaves, expr);

							PELeaf pinfo = null;
							boolean ok1 = false;
							boolean ok2 = true;

							// Child nodes must be ONodes and other children OLeafs, since both are
							// cast to reach their PELeaf.
							pinfo = (PELeaf)((ONode)leaves [i]).getPointTo ();

							ok1 = acceptableTypes.containsKey (pinfo.getType());

							if (expr != null)
							{
								ok2 = pinfo.containsString (expr);
							}

							if (ok1 && ok2)
								allLeaves.addElement (leaves [i]);
						}
						else // leaves [i]] is not a Node
						{
							PELeaf pinfo = null;
							boolean ok1 = false;
							boolean ok2 = true;

							pinfo = (PELeaf)((OLeaf)leaves [i]).getPointTo ();

							ok1 = acceptableTypes.containsKey (pinfo.getType());

							if (expr != null)
							{
								ok2 = pinfo.containsString (expr);
							}

							if (ok1 && ok2)
								allLeaves.addElement (leaves [i]);
						}
					}
				}
			} // tree is 'closed' : do nothing
		}

	}

	/**
	 *    Ajout d'un listener Portal.
	 */
	public void addPortalURLListener(PortalURLListener l)
	{
		// The portal listener list is changed without the lock that firePortalURLEvent uses.
		portalListeners.addElement(l);
	}
	
	/**
	 *    Retrait d'un listener Portal.
	 */
	public void removePortalURLListener(PortalURLListener l)
	{
		portalListeners.removeElement(l);
	}
	
	private void firePortalURLEvent(PortalURLEvent evt)
	{
		PortalURLListener l = null;
		Vector listeners = null;
		// Notifies a copy, so listeners may unregister while being notified.
		synchronized (this) {
			listeners = (Vector) portalListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {
			l = (PortalURLListener) listeners.elementAt(i);
			l.portalURLSelected(evt);
		}
	}

 /**
 * <b>Subscribe</b> FILES_EVENT.<br>
  * Ajoute un listner de ce type d'evenement<br>
  * @param listener le listener qui souhaite recevoir des evenements
  */
    public synchronized void addFilesListener(FilesListener listener) 
    {
	filesListeners.addElement(listener);
    }
	
 /**
 * <b>Unsubscribe</b> FILES_EVENT.<br>
  * Retire un listner de ce type d'evenement<br>
  * @param listener la declaration du listener qui desire s'arreter de recevoir des evenements
  */
    public synchronized void removeFilesListener(FilesListener listener) 
    {
	filesListeners.removeElement(listener);	
    }

    /**
     * The field is placed over the leaf and ends on Enter through actionPerformed, on a mouse
     * press elsewhere through FocusLostWarner, or on a resize of the parent through
     * componentResized.
     */
    private void createRenameTextField(Leaf selectedLeaf, int x, int y, boolean isBookmarkRename)
	{
		String defaultText;
		// Modify shows the bookmark URL; Rename shows the label.
		if (isBookmarkRename)
			defaultText = ((BookmarkData)selectedLeaf.getProperty()).getURLString();
		else
			defaultText = selectedLeaf.getValue();

		((BookmarkTreeView)views[0]).addRenameObject (defaultText, x, y);

		TextField renameObject = ((BookmarkTreeView)views[0]).getRenameObject ();
		renameObject.addActionListener(this);
		
		focusLostWarner = new FocusLostWarner(renameObject, this);
		
		// The parent's resize events cancel the edit.
		this.getParent().addComponentListener(this);

		// Rename selects the whole label so typing replaces it.
		if (isBookmarkRename == false)
		{
			renameObject.setSelectionStart(0);
			renameObject.setSelectionEnd(selectedLeaf.getValue().length());
        	// stopRenameTextField uses this component name to choose between label and URL
        	// handling.
        	renameObject.setName("RENAME");
		} else
		{
			renameObject.setName("MODIFY");
		}
       
	}
	
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Called by FocusLostWarner with a made-up event; applies the edit.
	 */
	public void focusLost(FocusEvent e) {
		stopRenameTextField();
	}

	/**
	 * The warner is detached first so a later click cannot end the same edit twice.
	 */
	private void removeRenameTextField() {
		if(focusLostWarner!=null) {
			focusLostWarner.unsubscribeFromAll();
			focusLostWarner = null;
		}
		renamedLeaf = null;
		destroyRenameTextField();		
	}
	
	/**
	 * Hides and detaches the field, then repaints to remove it from view.
	 */
	protected void destroyRenameTextField(){
			
		TextField renameObject = ((BookmarkTreeView)views[0]).getRenameObject ();
		renameObject.setVisible (false);
		renameObject.removeActionListener(this);
		renameObject.removeFocusListener(this);
				
		this.getParent().removeComponentListener(this);

		((BookmarkTreeView)views[0]).removeRenameObject (renameObject);
		
		this.repaint();
	}

    /**
     * The lock is taken and released right away without saving, only to check that editing is
     * allowed; the real save happens in stopRenameTextField.
     */
    private void startRenameTextField(Leaf selectedLeaf, boolean isBookmarkRename) {
	    if ( startEditWorkbook()){
			stopEditWorkbook(false);
			// An edit already open is dropped without applying its text.
			if(this.renamedLeaf != null) {
				removeRenameTextField();
			}
			renamedLeaf = selectedLeaf;
			// The field goes at the leaf's on-screen position.
			Rectangle renameRectangle = ((BookmarkTreeView) views[0]).getLeafBounds(selectedLeaf);
			createRenameTextField(selectedLeaf, renameRectangle.x, renameRectangle.y, isBookmarkRename);
	    }
	    else CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
	}
	
	private void stopRenameTextField(){	

		TextField renameObject = ((BookmarkTreeView)views[0]).getRenameObject ();
		// The text is read first, because the field is removed at the end whether or not the edit
		// was applied.
		String newName = renameObject.getText ();
		
		if ( startEditWorkbook()){
			// "RENAME" updates the label through the leaf property; otherwise the text is taken as
			// a new URL.
			if (renameObject.getName().equals("RENAME")) {
				String nodeLabel = updateNameInLeafProperty(renamedLeaf, newName);
				renamedLeaf.setValue(nodeLabel);
			} else {
				BookmarkData rBData = (BookmarkData)renamedLeaf.getProperty();
				// An unchanged URL does nothing; a changed one on a node also rebuilds its
				// children and reopens it.
				if (newName.equals(rBData.getURLString()) == false) {
					rBData.modifyURL(newName);
					if (renamedLeaf instanceof Node) {
						rBData.setRootNodes((Node)renamedLeaf);
						((BookmarkTreeModel)models[0]).openNode((Node)renamedLeaf);
					}
				}
			}
			// Saves and unlocks only when the lock was taken; a refused lock discards the typed
			// text.
			stopEditWorkbook();
		}
		else CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
		// The root is opened again to refresh the display.
		removeRenameTextField();
		((BookmarkTreeModel)models[0]).openNode(((BookmarkTreeModel)models[0]).getRootNode());
    }

    /**
     * The name of the properties-panel component says which BookmarkData field to set, and the
     * change is applied to every selected BookmarkData leaf.
     */
    public void itemStateChanged(ItemEvent e){

		boolean refresh = true;
				
		if (trace.getActive()) trace.println("itemStateChanged =" + e.getItem());
		  
	  	String compName = ((Component) e.getSource()).getName();		
	  	trace.println("compName="+ compName);
  	
		Leaf[] selectedLeaves = ((BookmarkTreeView) views[0]).getSelectedLeaves();
		
		for (int i=0; i<selectedLeaves.length; i++){  	
			Leaf selectedLeaf = selectedLeaves[i];		
	
			// Leaves without BookmarkData, and items that are not Strings, are skipped.
			if (! (selectedLeaf.getProperty() instanceof BookmarkData))
				continue;
				
			if (!(e.getItem() instanceof String))
				continue;
				
			String itemValue = (String)e.getItem();
			BookmarkData rBData = (BookmarkData)selectedLeaf.getProperty();
		
			// Enqueue is set with no workbook lock.
			if (compName.equals("enqueue")) {
					if(trace.getActive()) trace.println("BMD: set Enqueue: " + itemValue );
					rBData.setEnqueue(itemValue);
			}
			else{
				if(compName.equals("filter")){
						if(trace.getActive()) trace.println("BMD: set Filter");
							// The filter is set whether or not the lock is obtained; the lock only
							// adds a save around it.
							if ( startEditWorkbook() ){
								rBData.modifyFilter(itemValue);
								stopEditWorkbook();
							}
							else rBData.modifyFilter(itemValue);
					}
					else if (compName.equals("v4dest")){
						// A v4dest change does not refresh the tree; when refused, the panel is
						// refreshed to show the old value again.
						refresh = false;
						trace.println("BMD:set v4Dest");
								if ( startEditWorkbook()){
							   rBData.setV4Dest(itemValue);
						   stopEditWorkbook();
						}
						else {
							updatePropertiesConsole(((TreeModel) models[0]).getSelection());
							CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);	
						}
					}
				else if(compName.equals("uuid")) {
						if(trace.getActive()) trace.println("BMD: set UUID");
							// A UUID change needs the lock and also relabels the leaf as the
							// prefix followed by the value.
							if ( startEditWorkbook()){
							   rBData.modifyUuid(itemValue);
							   selectedLeaf.setValue(BookmarkPrefix + itemValue);  
							   stopEditWorkbook();
							}
							else CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
					}
				}
				
					
				// A node is refreshed with its open subtree kept; a plain leaf refreshes from the
				// root.
				if (refresh){
					if (selectedLeaf instanceof Node) {
						refreshNodesOpen((Node)selectedLeaf);
					} else {
						((BookmarkTreeModel)models[0]).openNode(((BookmarkTreeModel)models[0]).getRootNode());
					}   
				}
		} // end for (int i=0; i<selectedLeaves.length; i++)
	}	
  
	/**
	 * Records which nodes are open, closes the node, then reopens the same paths by label so the
	 * reload keeps the user's expansion.
	 */
	private void refreshNodesOpen(Node node) {
		/*   Save the open nodes Store path to these nodes   */
		Vector currentPath = new Vector(0);

		// Paths are collected in the field and cleared when done.
		nodesOpenPaths = new Vector(0);
		
		if(trace.getActive()) trace.println("saving nodes before refresh");
		CommonSupport.showWaitingCursor();
		
		storeNodesOpenFrom(node, currentPath);
		closeNode(node);
		
		if(trace.getActive()) trace.println("restoring nodes and refreshing");
		restoreNodesOpen(node);
		CommonSupport.hideWaitingCursor();
		((BookmarkTreeView) views[0]).getGUI().validate();

		nodesOpenPaths.setSize(0);
		nodesOpenPaths = null;
	}

	//return true if this node is open
	private boolean storeNodesOpenFrom(Node nodeToStore, Vector parentPath) {
		//  'transform' leaf ?
		if(nodeToStore.isOpen() == false) return false;
		//
		Leaf[] childList = nodeToStore.getLeafList();
		// An open node with no child list records nothing but still counts as open.
		if (childList != null) {
			int childCount = childList.length;
			boolean hasAnOpenChild = false;
			Vector currentPath = new Vector(parentPath.size()+1);
			// The path grows by this node's label: a path [A] becomes [A, B] for child B.
			currentPath = (Vector)parentPath.clone();
			currentPath.addElement(nodeToStore.getValue());
			// Paths are stored only for the deepest open nodes; with A and B open and B's child C
			// closed, only [A, B] is stored.
			for (int i = 0; i < childCount; i++) {
				//if the node has node as children then 
				//after return true, we will save only the openchile
				if(childList[i] instanceof Node){
					if(storeNodesOpenFrom((Node)childList[i], currentPath)){
						hasAnOpenChild=true;
					}
				}
			}
			// here, if no node needed deep restoration, then record it
			if(!hasAnOpenChild){
				if(trace.getActive()) trace.println("saving node " + nodeToStore.getValue(), 2);
				nodesOpenPaths.addElement(currentPath);
			}

		}
		// Reporting open lets the parent skip recording its own shorter path.
		return true;
	}
	/**
	 * Each path must start with the label of the refreshed node; paths that do not are skipped.
	 */
	private void restoreNodesOpen(Node rootNode) {
		Vector nodeLevelPath = null;
		int pathLevelCount;
		//  Nodes are represented by a Vector containing strings 
		//  encountered in path leading down to node to open from 
		//  starting point (rootnode)
		for (int i = 0; i < nodesOpenPaths.size(); i++) {
			nodeLevelPath = (Vector) nodesOpenPaths.elementAt(i);
			Node targetNode = rootNode;
			//  Start from beginning (we are on root node)
			if (nodeLevelPath.size() < 1)
				continue;
			//	and check if are on the really good track
			if (targetNode.getValue().equals(nodeLevelPath.elementAt(0)) == false) {
				continue;
			}
			//	this tree path is good, open first encountered node
			if (targetNode.isOpen() == false) {
				// Each node on the path is opened one level, which reloads the children searched
				// next.
				openNodeWithoutGUIRefresh(targetNode);
			}
			if (trace.getActive()) trace.println("restoring node " + targetNode.getValue(), 2);
			//	and descend in tree to restore tree path to last encountered open node
			for (pathLevelCount = 1; pathLevelCount < nodeLevelPath.size(); pathLevelCount++) {
				// The first child Node with an equal label is followed, so among siblings with the
				// same label only the first is restored.
				String requiredNodeValue = (String) nodeLevelPath.elementAt(pathLevelCount);
				boolean newChildFound = false;
				Leaf[] currentChildren = targetNode.getLeafList();
					for (int v = 0; v < currentChildren.length; v++) {
					if(currentChildren[v] instanceof Node){				
						if(trace.getActive()) trace.println("'"+ currentChildren[v].getValue() +	"' =??= '" + requiredNodeValue + "'", 2);
						if (currentChildren[v].getValue().equals(requiredNodeValue)) {
							// new child with good name found, look for next one
							trace.println("child found", 2);
							newChildFound = true;
							targetNode = (Node)currentChildren[v];
							if (targetNode.isOpen() == false) {
								openNodeWithoutGUIRefresh(targetNode);
								if(trace.getActive()) trace.println("restoring node " + targetNode.getValue(), 2);
							}
							break;
						}
					}
				}
				// A label that cannot be found ends this path; the nodes opened so far stay open.
				if(newChildFound == false) {
					//if no child found with good name, 
					//stop here and go to next tree path
					if(trace.getActive()) trace.println("AAK : child not found", 2);
					break;
				}
			}
		}
	}
		
	public void componentResized(ComponentEvent e) {
		// Only a resize of the parent while the field is visible cancels the edit, without
		// applying the text.
		if((e.getSource() == this.getParent()) && ((BookmarkTreeView)views[0]).getRenameObject().isVisible()) {
			this.removeRenameTextField();
			((Container)e.getSource()).getParent().doLayout();
			((Container)e.getSource()).doLayout();
		}
	}
		public void componentMoved(ComponentEvent e) {
	}
	
	public void componentShown(ComponentEvent e) {
	}
	
	public void componentHidden(ComponentEvent e) {
	}
	
	public void actionPerformed(ActionEvent e) {
		TextField renameObject = ((BookmarkTreeView)views[0]).getRenameObject ();
		
		// Enter in the rename field applies the edit.
		if(e.getSource().equals(renameObject)) {
			stopRenameTextField();
		}
	}
	
	/**
	 * After the node is closed, opening the root again refreshes the view.
	 */
	private void closeNode(Node nodeToClose) {
		closeNodeWithoutGUIRefresh(nodeToClose);
		((BookmarkTreeModel) models[0]).openNode(((BookmarkTreeModel) models[0]).getRootNode());
	}

	/**
	 * Closes every node before a single refresh.
	 */
	private void closeNodes(Node[] nodesToClose) {
		for (int i = 0; i < nodesToClose.length; i++) {
			closeNodeWithoutGUIRefresh(nodesToClose[i]);
		}
		((BookmarkTreeModel) models[0]).openNode(((BookmarkTreeModel) models[0]).getRootNode());
	}

	/**
	 * Only open nodes are handled; a root bookmark may refuse through closeBookmark, and then the
	 * node stays open.
	 */
	private void closeNodeWithoutGUIRefresh(Node nodeToClose) {
		if (nodeToClose.isOpen()) {
			boolean enableToClose = true;

			if (nodeToClose.getProperty() instanceof BookmarkData) {
				BookmarkData leafData = (BookmarkData) nodeToClose.getProperty();
				if (leafData.getBookmarkType() == 2) {
					enableToClose	= leafData.closeBookmark(nodeToClose);
				}
			}
			if (trace.getActive()) {
				trace.println("BookmarTreeCATlet / enableToClose = " + enableToClose);
			}
			if (enableToClose) {
				((BookmarkTreeModel) models[0]).closeNodeWithoutGUIRefresh(nodeToClose);
				if (trace.getActive()) {
					trace.println("\nClose Node\n");
				}
			}
		}
	}
	
	
	/*        
              Access methods of UI
	*/

	/**
	 * 	Return the selected PELeaf */
	public PELeaf[] getSelection () {

		if (trace.getActive())
			trace.println ("getSelection");

		// Only ONode and OLeaf entries become PELeafs; others are dropped, and the result is never
		// null.
		Leaf [] tlis = ((TreeModel) models[0]).getSelection();

		Vector listOfPELeaves = new Vector ();
		for (int i = 0; i < tlis.length; i++)
		{
			if (tlis [i] instanceof OLeaf)
			{
				PELeaf pLeaf = (PELeaf)((OLeaf)tlis [i]).getPointTo ();
				listOfPELeaves.addElement (pLeaf);
			}else
			if (tlis [i] instanceof ONode)
			{
				PELeaf pLeaf = (PELeaf)((ONode)tlis [i]).getPointTo ();
				listOfPELeaves.addElement (pLeaf);
			}
		}
		// Order follows the model selection.
		PELeaf [] pelis = new PELeaf [listOfPELeaves.size ()];
		listOfPELeaves.copyInto (pelis);
		
		return pelis;
	}

	public void setContextualMenuLabel(MenuBarMenu menu) {
  }

	public void setText(String text) {
		this.setMessage(text);
	}

	public com.lanvebex.catweb.documents.Document[] getListOfDocuments() {
		com.lanvebex.catweb.documents.Document[] docs = new com.lanvebex.catweb.documents.Document[0];
		return docs;
	}

	public Hashtable getMasterDocument() {
		if (trace.getActive())
			trace.println ("getMasterDocument");
		// return document if master or the document name if mockup
		Hashtable resultDocuments = new Hashtable();
		// Roots are those set by updateCommandPanel; each is keyed by its label, so roots with the
		// same label keep only the last.
		ONode [] masters = commandManager.getRoots();
		for(int i=0;i<masters.length;i++)
			if( masters[i] instanceof ONode) {
				// A PENode without a document gets a new Document named after its label.
				com.lanvebex.catweb.documents.Document doc =((PENode)(masters[i].getPointTo())).getDocument();
				if( doc==null )
					doc=new com.lanvebex.catweb.documents.Document(((Node)masters[i]).getValue());
				resultDocuments.put(((Node)masters[i]).getValue(),doc);
			}
		return resultDocuments;
	}

	public int getProductExplorer() {
		if (trace.getActive())
			trace.println ("getProductExplorer");
		return 0;
	}

	public Hashtable getIdentSelection() {
		if (trace.getActive())
			trace.println ("getIdentSelection");
		return null;
	}

	public String getcurrentExtension() {
		if (trace.getActive())
			trace.println ("getcurrentExtension");
		return null;
	}

	public Frame getFrame() {
		// Walks up the parents until it finds a Frame.
		Component comp = this;
		while(!(comp instanceof Frame)) {
			comp = comp.getParent();
		}
		return (Frame)comp;
	}

	public PEType getPETypeByName(String name) {
		if (trace.getActive())
			trace.println ("getPETypeByName");
		return null;
	}

	public com.lanvebex.catweb.documents.Document[] getDocumentSelection() {
		if (trace.getActive())
			trace.println ("getDocumentSelection");

		//  Get PEleaf selection
		PELeaf leaves[] = getSelection();

		Vector realDocuments = new Vector();

		// PELeafs without a document are left out.
		for(int i=0;i<leaves.length;i++) 
			if( leaves[i].getDocument() != null )
				   realDocuments.addElement(leaves[i].getDocument());


		com.lanvebex.catweb.documents.Document[] listOfDoc = new com.lanvebex.catweb.documents.Document[realDocuments.size()];
		realDocuments.copyInto(listOfDoc);
		return listOfDoc;
	}

	public void setWaitingCursor() {
	}

	public void setWaitingCursor(boolean waitingCursor) {
	}

	public String getNodeIdentifyingString(PELeaf leafToOpen){
		if (trace.getActive()) trace.println("getNodeIdentifyingString");
		return "";
	}

	/*   Expand a ossid Node   */
	public void openNode(PELeaf nodeToOpenRef){
		// Only PENodes are handled; its tree ONode is toggled through openNode(Node), with
		// selection merging.
		if(nodeToOpenRef instanceof PENode) {
			ONode nodeToOpen = ((PENode)nodeToOpenRef).getsiblingTreeLeaf2();
			openNode(nodeToOpen);
		}
	}

	/**
	 * False for anything but a PENode with a tree node.
	 */
	public boolean isOpen(PELeaf nodeRef){
		boolean isOpen = false;
		if(nodeRef instanceof PENode) {
			ONode node = ((PENode)nodeRef).getsiblingTreeLeaf2();
			if(node != null){
				isOpen = node.isOpen(); 
			}
		}
		return isOpen;
	}

	/**
	 * Calls the model directly, skipping the data-side expansion and selection handling of
	 * openNode(Node).
	 */
	public void openNode(PELeaf nodeToOpenRef, boolean explodeServer){
		if(nodeToOpenRef instanceof PENode) {
			ONode nodeToOpen = ((PENode)nodeToOpenRef).getsiblingTreeLeaf2();
			TreeModel tm=(TreeModel) models[0];
			tm.openNode(nodeToOpen);
		}
	}
	/*   Collapse a ossid Node   */
	public void closeNode(PELeaf nodeToCloseRef, boolean clearNodeChildren){
		// The argument must be a PENode; a missing tree node does nothing.
		ONode nodeToClose = ((PENode)nodeToCloseRef).getsiblingTreeLeaf2();
		if(nodeToClose != null) {
			closeNode(nodeToClose);
			// Clearing the children after closing makes the next open load them again.
			if (clearNodeChildren == true) {
				nodeToClose.setLeafList(null);
			}
		}
	}

	/**
	 * Every argument must be a PENode; all are closed with a single refresh, then their children
	 * are cleared when asked.
	 */
	public void closeNodes(PELeaf[] nodesToCloseRef, boolean clearNodeChildren){
		ONode[] nodesToClose = new ONode[nodesToCloseRef.length];
		for (int i = 0; i < nodesToCloseRef.length; i++) {
			nodesToClose[i] = ((PENode)nodesToCloseRef[i]).getsiblingTreeLeaf2();
		}
		closeNodes(nodesToClose);
		if (clearNodeChildren == true) {
			for (int i = 0; i < nodesToClose.length; i++) {
				nodesToClose[i].setLeafList(null);
			}
		}
	}
	
	/**
	 * Any change causes a full refresh, not just of the modified leaf.
	 */
	public void updateLeaf(PELeaf modifiedLeaf) {
		refreshActiveProjectView();
	}
	
	public void update()
	{
			refreshActiveProjectView();
	}
	public PELeaf replaceLink(	PELeaf oldLeaf,
								PELeaf newLeaf,
								boolean isSiblingStructurePromoted,
								boolean isParentPromoted,
								boolean clearNewLeafChildren) {
		// Both promotion flags go to TreeServices as false, whatever the caller passes; the view
		// is refreshed after.
		PELeaf leaf =
			TreeServices.replaceLink(
				oldLeaf,
				newLeaf,
				false,
				false,
				clearNewLeafChildren);
		update();
		return leaf;
	}
	public PELeaf addLink(PELeaf fatherLeaf, PELeaf pointedLeaf, boolean dropLinked) {
		
		if (trace.getActive()) trace.println ("--> addLink( "+fatherLeaf+ " , "+pointedLeaf+" )");

		if (fatherLeaf instanceof PENode)
		{
			((PENode)fatherLeaf).getChildren();
		}
		
		// The father's children are requested before the link is added, and the view is refreshed
		// after.
		PELeaf leaf = TreeServices.addLink(fatherLeaf, pointedLeaf , dropLinked);

		update();
		
		if (trace.getActive()) trace.println ("<-- addLink()");

		return leaf;
	}	
	
	public void removeLink(PELeaf leafToBeDeleted,boolean dropLinked)
	{
		// Removes through TreeServices and refreshes.
		TreeServices.removeLink(leafToBeDeleted, dropLinked);
		update();
	}
							
	public void setSelection (final PELeaf[] pli)
	{
		// A null array does nothing.
		if (pli != null)
		{
			try
			{				
				/*  Pli --> visuLeaves    */
				Leaf[] arrSelection = new Leaf[pli.length];
				// Each PELeaf is mapped to its tree leaf through its link: a PENode through
				// getsiblingTreeLeaf2, any other leaf through getsiblingTreeLeaf.
				for(int i=0; i<pli.length; i++) {
					if(pli[i] instanceof PENode) {
						arrSelection[i] = ((PENode)pli[i]).getsiblingTreeLeaf2();
					} else {
						arrSelection[i] = pli[i].getsiblingTreeLeaf();
					}
					if(trace.getActive()) trace.println("visuleaves[" + i + "]:" + arrSelection[i]);

				}
				/*  Set selection on nodes    */
				((TreeModel) models[0]).setSelection(null);
				((TreeModel) models[0]).setSelection(arrSelection);
			}
			catch (java.lang.Exception ex)
			{
				// A failure is printed; if it comes after the clear, the selection stays empty.
				ex.printStackTrace();
			}
		}
	}	
		
	/*   Expand the selected element   */
	public void explode(PELeaf nodeToOpenRef, int level){
		// Maps the PELeaf to its tree leaf as setSelection does; with no tree leaf nothing is
		// expanded.
		Leaf nodeToOpenLeaf = null;
		if(nodeToOpenRef instanceof PENode){
			nodeToOpenLeaf = ((PENode)nodeToOpenRef).getsiblingTreeLeaf2();
		} else {
			nodeToOpenLeaf = nodeToOpenRef.getsiblingTreeLeaf();
		}
		if(nodeToOpenLeaf != null){
			explode(nodeToOpenLeaf, level);
		}
	}

	public void addMessage(String string) {
		setMessage( string);
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// On a CATlet rename the registration moves from the old name to the new one, so
		// BookmarkTreeManager lookups follow the rename.
		if("CATletName".equals(evt.getPropertyName())) {
			BookmarkTreeManager btManager = BookmarkTreeManager.getInstance();
			if(btManager != null) {
				// Unregister old name (oldValue)
				btManager.unregisterTreeIF((String) evt.getOldValue());
				btManager.registerTreeIF((String) evt.getNewValue(), BookmarkTreeCATlet.this);
			}
		}
	}
	
	//drag n drop support
	public void dragGestureRecognized(DragGestureEvent evt) {
		// A drag starts only from the tree canvas, on a leaf that is already selected, and carries
		// one portal URL for each selected leaf.
		if (trace.getActive()) {
			trace.println ("dragGestureRecognized : " + evt);
			trace.println (".... evt.getComponent() = " + evt.getComponent());
		}
		if(evt.getComponent()==((BookmarkTreeView)views[0]).getTreeBean().getToile()) {
			Point pt=evt.getDragOrigin();
			if (trace.getActive()) { 
				trace.println (".... evt.getDragOrigin() = " + pt);
			}
			// Pressing where there is no leaf starts no drag.
			Leaf dragLeaf=((BookmarkTreeView)views[0]).getTreeBean().getLeafOnXY(pt.x,pt.y);
			if(dragLeaf==null) {
				return;
			}
			if (trace.getActive()) { 
				trace.println ("....... dragLeaf = " + dragLeaf.getValue());
			}
			if(isInSelection(dragLeaf)) {
				Leaf[] selectionNodes=((TreeModel)models[0]).getSelection();
				PortalURL pu;
				PortalURL [] purl = new PortalURL[selectionNodes.length];
				boolean allDragAble=true;
				for(int i=0;i<selectionNodes.length;i++) {
					if (trace.getActive()) { 
						trace.println ("....... selection leaf " + i + " = " + selectionNodes[i].getValue());
					}
					//get portal URL
					PELeaf leaf=null;
					pu=null;
					//	test if it is an attached occurence
					if(selectionNodes[i] instanceof OLeaf) {
						// An OLeaf's URL is built from the PELeaf it points to, with two empty
						// CATlet types.
						Object o = ((OLeaf)selectionNodes[i]).getPointTo();
						//  Leaf BMData contains the PELeaf object corresponding to the ossid node selected
						if(o instanceof PELeaf) {
							leaf = ((PELeaf)o);
						}
					}
					else if( !(selectionNodes[i] instanceof Node)) {
						// A plain bookmark leaf drags its own portal URL; nodes give no URL.
						Object treeProperty = selectionNodes[i].getProperty();
						if (treeProperty instanceof BookmarkData) {
							pu = ((BookmarkData)treeProperty).getPortalURL();
						}
					}

					if (leaf != null && pu == null) {
						String [] listOfCATletTypes = new String[]{"",""};
						PELeaf[] pelLst = new PELeaf[1];
						pelLst[0] = leaf;
						PortalURL [] curl = ViewerLaunch.getURLFromPELeaf(pelLst,listOfCATletTypes);
						if (curl != null && curl.length > 0) {
							pu = curl[0];
						}
					}
					
					if (trace.getActive()) { 
						trace.println ("............ portalUrl = " + pu);
					}
					if(pu!=null) {
						purl[i]=pu;
					}
					else {
						if (trace.getActive()) { 
							trace.println ("................ WARNING this leaf is not dragable");
						}
						// One leaf without a URL cancels the whole drag.
						allDragAble=false;
						break;
					}
				}
				if(allDragAble)	{
					// The payload is the URL array in selection order.
					evt.getDragSource().startDrag(evt, DragSource.DefaultCopyNoDrop,null,null,purl,null);
				}
			}
		}
	}
	
	//method to change tree font
	public void setBookmarkTreeFont(Font font) {
		((BookmarkTreeView)views[0]).setTreeFont(font);
	}
	
	public Font getBookmarkTreeFont() {
		return ((BookmarkTreeView)views[0]).getTreeFont();
	}
	
	public void updatePropertiesPanel(PELeaf pli) {
		((BookmarkTreeView)views[0]).updatePropertiesPanel(pli);
	}

	/**
	 * Shows the properties of a selection; the panel shows one leaf, so the first leaf is shown.
	 * Nothing changes for a null or empty selection.
	 */
	public void updatePropertiesPanel(PELeaf[] leaves) {
		// Nothing changes for a null or empty array.
		if (leaves != null && leaves.length > 0)
			updatePropertiesPanel(leaves[0]);
	}
	
	/*----------------------------------------------------------------------- */
	
	private class FocusLostWarner implements MouseListener {
		/**
		 * Treats any mouse press in the window outside the text field as focus loss and reports it
		 * to the listener once.
		 */
		private FocusListener listener;
		private Component theComp;
		private Container parent = null;
		
		public FocusLostWarner(Component comp, FocusListener fl) {
			super();

			theComp = comp;
			listener = fl;
			
			// Find parent (a window)
			parent = comp.getParent();
			// Climbs to the enclosing Window; with none, nothing is watched.
			while(parent != null && !(parent instanceof Window)) {
				parent = parent.getParent();
			}
			
			if(parent != null)
				subscribeToAll(parent);
		}
		
		/**
		 * Every container, and every component that is not the watched field, gets this listener;
		 * components added later are not covered.
		 */
		public void subscribeToAll(Container cont) {
			cont.addMouseListener(this);
			
			Component[] compList = cont.getComponents();
			
			if(compList != null) {
				for(int i=0; i<compList.length; i++) {
					if(compList[i] instanceof Container) {
						subscribeToAll((Container) compList[i]);
					} else if(compList[i] != theComp) {
						compList[i].addMouseListener(this);
					}
				}
			}
		}
	
		/**
		 * Does nothing if no window was found.
		 */
		public void unsubscribeFromAll() {
			if(parent != null)
				unsubscribeFromAll(parent);
		}
		
		public void unsubscribeFromAll(Container cont) {
			cont.removeMouseListener(this);
			
			Component[] compList = cont.getComponents();
			
			if(compList != null) {
				for(int i=0; i<compList.length; i++) {
					if(compList[i] instanceof Container) {
						unsubscribeFromAll((Container) compList[i]);
					} else if(compList[i] != theComp) {
						compList[i].removeMouseListener(this);
					}
				}
			}
		}
		public void mouseClicked(MouseEvent e) {	
		}

		public void mousePressed(MouseEvent e) {
			// Detaches from everything first, so the report is sent once, then sends a focus-lost
			// event for the field.
			if(parent != null)
				unsubscribeFromAll(parent);
			listener.focusLost(new FocusEvent(theComp, FocusEvent.FOCUS_LOST));
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {		
		}

		public void mouseExited(MouseEvent e) {
		}
	}

	/**
	 * Nothing to update in this tree.
	 */
	public void updateCommitAndRollbackIcons(int arg0) {
	}
}
