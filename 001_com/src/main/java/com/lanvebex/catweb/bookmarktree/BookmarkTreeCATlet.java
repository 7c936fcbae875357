/*
 * Runs a bookmark tree panel. One view and one model hold bookmarks, folders and driver-backed
 * nodes, and this controller turns the view's leaf, selection, menu, drag and text-field events
 * into model changes. The constructor builds the view and the command manager, then start2 creates
 * the model and wires the listeners, so models[0] is usable only once construction finishes. stop
 * detaches the listeners and start reattaches them, while cleanup nulls both view and model. Edits
 * to a shared workbook are bracketed by startEditWorkbook and stopEditWorkbook, and the tree is
 * saved to and rebuilt from XML recursively.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.catlet.BookmarkCATletInterface;
import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.SelectorView;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.BusEvent;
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
import java.awt.datatransfer.Transferable;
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
 * Implements many listener interfaces so that one object receives events from its own view, its
 * model, the drag source, the rename text field and its parent container; most handlers cast
 * views[0] and models[0] to the concrete bookmark types.
 */
public class BookmarkTreeCATlet extends TreeCATlet implements BookmarkCATletInterface, DriverServicesIF, ItemListener, FocusListener, PersistableAsXML, ComponentListener, ActionListener, TreeIF, PropertyChangeListener, DragGestureListener, LeavesListener {
	
	private static Trace trace = Trace.getInstance("Webtree");
	/**
	 * Holds the contextual menu last built by contextualMenuCreationAsked; it is replaced on every
	 * request and handed to the model for display.
	 */
	protected MenuBarMenu menus;

	protected static String TITLE               = BaseLanguage.getWidgetsString("Unix_CATlet_Title");
	/**
	 * Menu labels are read once per class from resources; contextualMenuSelected recognises a
	 * command by comparing the chosen label with these same strings, so menu building and dispatch
	 * agree only while both use them.
	 */
	protected static String RESTORE_LABEL       = BookmarktreeLanguage.getWidgetsString("RESTORE_LABEL");
	protected static String COPY_LABEL          = BookmarktreeLanguage.getWidgetsString("COPY_LABEL");
	protected static String CUT_LABEL           = BookmarktreeLanguage.getWidgetsString("CUT_LABEL");
	protected static String PASTE_LABEL         = BookmarktreeLanguage.getWidgetsString("PASTE_LABEL");
	protected static String DELETE_LABEL        = BookmarktreeLanguage.getWidgetsString("DELETE_LABEL");
	protected static String CREATE_FOLDER_LABEL = BookmarktreeLanguage.getWidgetsString("CREATE_FOLDER_LABEL");
	protected static String CREATE_BOOKMARK     = BookmarktreeLanguage.getWidgetsString("CREATE_BOOKMARK");
	protected static String RENAME_LABEL        = BookmarktreeLanguage.getWidgetsString("RENAME_LABEL");
	protected static String MODIFY_LABEL        = BookmarktreeLanguage.getWidgetsString("MODIFY_LABEL");
	/**
	 * Prepended to a leaf's value to name bookmarks sent to a project, and to the UUID when that
	 * becomes a leaf's new value.
	 */
	private static String BookmarkPrefix     = BookmarktreeLanguage.getWidgetsString("BookmarkPrefix");

	/**
	 * Expand submenu entries are built from these strings, for instance "3 " + Str_Levels, and
	 * contextualMenuSelected parses them back: a leading digit gives the depth, while the More and
	 * All forms are matched in full.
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
	 * Element names written by saveNodeContents and read back by restoreNodeContents;
	 * restoreNodeContents also accepts BOOKMARK elements for single bookmarks.
	 */
	public static String FOLDER_TAG        = "folder";
	public static String CONTEXT_TAG       = "context";
	public static String ICON_TAG          = "ICON";

	/**
	 * Files listeners notified by fireFilesEvent; add and remove lock on this, and the fire path
	 * copies the vector under the same lock before calling out.
	 */
	private Vector lesfilesListeners;
	/**
	 * Leaf whose inline rename or URL edit is in progress; null when no text field is shown, and
	 * startRenameTextField drops the previous field when it is not null.
	 */
	private Leaf	   renamedLeaf		   = null;
	/**
	 * Watches mouse presses in the enclosing window while a rename field is shown; created by
	 * createRenameTextField and released by removeRenameTextField.
	 */
	private FocusLostWarner	   focusLostWarner		   = null;
	/**
	 * Paths of open nodes, each a Vector of node values from the refreshed node downward; non-null
	 * only while refreshNodesOpen runs.
	 */
	private Vector nodesOpenPaths = null;

	/**
	 * Static, so a Copy or Cut in one tree can be pasted into another instance; null means nothing
	 * is held, and the Paste entry is then left out of folder menus.
	 */
	private static com.lanvebex.catweb.base.util.Leaf[] clipboardLeaves;
	/**
	 * Created on first use by getApplicationMenuBarItemHelper; read this field only through that
	 * method.
	 */
	private ApplicationMenuBarItemHelper	adm;

	/**
	 * Receives PortalURLEvents for activated bookmarks that name no CATLET_TYPE, and for Restore.
	 */
	private Vector portalURLListenerList;
	/**
	 * Drives the command panel: updateCommandPanel feeds it the selected ONodes and enables its
	 * commands, and getMasterDocument reads the roots back.
	 */
	private CommandManager commandManager;

	/**
	 * Passed as the expandServer flag while exploding; explodeWithoutGUIRefresh sets it false
	 * before recursing into child nodes and back to true when a node's call finishes, so only the
	 * top call of an explode passes true.
	 */
	private boolean explodeServer = true;
	// true between stop() and the next start(), while the tree listeners are detached
	private boolean listenersRemoved = false;
	//always close and open a node if xmlExpandRequired is true
	private boolean xmlExpandRequired = false;

	// Constructor
	public BookmarkTreeCATlet() {
		super();
		if(trace.getActive())trace.println("BookmarkTreeCATlet Constructor");
		portalURLListenerList = new Vector(0);

		lesfilesListeners = new Vector(0);

		// Registers this tree as an event publisher; cleanup removes it again.
		Hookup.addPublisher(this);

		// Exactly one view and one model slot; the model slot stays empty until start2 fills it,
		// so nothing before start2 may touch models[0].
		views = new ViewInterface[1];
		views[0] = new BookmarkTreeView();
		((BookmarkTreeView)views[0]).setPropertyEditorListener(this);

		models = new Model[1];

		// Adds the view's GUI as this component's child; cleanup removes the same GUI.
		add(views[0].getGUI());
		if(trace.getActive())trace.println("getServerHost()="+CommonSupport.getServerHost());
		// The command manager gets a DriverServicesModel built from the client id, the server host
		// and this tree, then setCommandView places its selector GUI inside the view.
		commandManager = new CommandManager(new DriverServicesModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),this));
		setCommandView();

		// Listening to its own property changes lets propertyChange move the BookmarkTreeManager
		// registration when the CATletName property changes.
		this.addPropertyChangeListener(this);
		// Drag gestures on the tree canvas are reported to dragGestureRecognized; the action
		// argument is interpreted by the dnd package.
		DragSource dragSource = new com.lanvebex.catweb.dnd.DragSource();
		dragSource.createDefaultDragGestureRecognizer( ((BookmarkTreeView)views[0]).getTreeBean().getToile(),
							4, this);


		// Runs last because it needs both the view and the command manager, and it creates the
		// model that everything else uses.
		start2();
	}


    /* BEGIN BOOKMARK API */
    public void addBookmark(String bookmarkName,Object bookmarkData)
	{
		// Chooses the storage form by the runtime type of bookmarkData; PELeaf[] and String[] need
		// their own branches because an array is never an instance of its element class, and data
		// of any other type adds nothing.
		if (trace.getActive())
		{
    	trace.println("Webtree.  addBookmark(String name,Object bookmarkData)");
			trace.println("Webtree. addBookmark: name =  " + bookmarkName +
													" data = " + bookmarkData);
		}
		// Null data is ignored without any message.
		if (bookmarkData == null) return;

		if (bookmarkData instanceof PortalURL)
		{
			if(trace.getActive())trace.println("... add a PortalURL in webtree ");
			// A single URL is wrapped into one-element name and URL arrays to reuse the array form
			// of addBookmarkLeaf; every bookmark added here goes under the model's root node.
			String[] name = {bookmarkName};
			PortalURL[] url = {(PortalURL)bookmarkData};
			((BookmarkTreeModel)models[0]).addBookmarkLeaf(name ,url, ((BookmarkTreeModel)models[0]).getRootNode());
		}
		else if (bookmarkData instanceof String)
		{
			if(trace.getActive())trace.println("... add a String in webtree ");
			// For a String the data is the URL and the name comes second; any exception from the
			// model is traced as an existing bookmark and the call returns normally, so a
			// duplicate is skipped.
			try{
				((BookmarkTreeModel)models[0]).addBookmarkLeaf((String)bookmarkData, bookmarkName, ((BookmarkTreeModel)models[0]).getRootNode());
			}catch(Exception ex)
			{
				trace.println("Bookmark has already been created!!");
			}
		}
		else if (bookmarkData instanceof PELeaf)
		{
			if(trace.getActive())trace.println("... add a new PELeaf in webtree");
		    ((BookmarkTreeModel)models[0]).addBookmarkLeaf ((PELeaf)bookmarkData, bookmarkName, ((BookmarkTreeModel)models[0]).getRootNode());
		}
		else if (bookmarkData instanceof PELeaf[])
		{
			if(trace.getActive())trace.println("... add an array of PELeaf in webtree ");
			// Every leaf in the array gets the same bookmarkName.
			PELeaf[] listOfLeaf = (PELeaf[])bookmarkData;
			for (int i = 0;i<listOfLeaf.length;i++)
		    	((BookmarkTreeModel)models[0]).addBookmarkLeaf(listOfLeaf[i], bookmarkName,((BookmarkTreeModel)models[0]).getRootNode());
	    }
		else if (bookmarkData instanceof String[])
		{
			if(trace.getActive())trace.println("... add an array of String in webtree ");
			// A String[] is read as a pair: element 0 is the name and element 1 the URL, so it
			// needs at least two entries, and bookmarkName is not used here.
			String name = ((String[]) bookmarkData)[0];
			String url = ((String[]) bookmarkData)[1];
			try{
				((BookmarkTreeModel)models[0]).addBookmarkLeaf(url, name , ((BookmarkTreeModel)models[0]).getRootNode());
			}catch(Exception ex)
			{
				trace.println("Bookmark has already been created!!");
			}
		}
		else if (bookmarkData instanceof BookmarkableViewer)
		{
			if(trace.getActive())trace.println("... add a BookmarkableViewer in webtree ");
			BookmarkableViewer viewer = ((BookmarkableViewer)bookmarkData);
			PortalURL[] urls = viewer.getBookmark();
			// A viewer that returns no URLs still gets a bookmark, built from an empty URL array.
			if (urls == null ) urls = new PortalURL[0];
			// Naming falls back in order: the given name, then the CATlet name when the viewer is
			// a CATlet, else the literal "CATlet".
			String[] viewerName = {"CATlet"};
			if(bookmarkName != null){
				viewerName[0] = bookmarkName;
			} else {
				if (viewer instanceof com.lanvebex.catweb.base.catlet.CATlet){
					viewerName[0] = ((com.lanvebex.catweb.base.catlet.CATlet)viewer).getCATletName();
				}
			}

			if(trace.getActive())
				for (int i = 0;i<urls.length;i++)trace.println("url[i]="+urls[i].toString());

			((BookmarkTreeModel)models[0]).addBookmarkLeaf(viewerName ,urls,((BookmarkTreeModel)models[0]).getRootNode());
		}
	}

    public void addBookmark(Object bmData) {
		// Passes a null name so each branch of the two-argument form applies its default naming.
		if(trace.getActive())trace.println("addBookmark data="+bmData);
		addBookmark(null,bmData);
    }

    public void addBookmark(Object[] bmDataList) {
		// An array of nulls lets each data entry pick its default name; in the PELeaf[] branch
		// that null is passed on as the name.
		addBookmark(new String[bmDataList.length],bmDataList);
    }

    public void addBookmark(String[] bmNameList,Object[] bmDataList) {
		if(trace.getActive()){
    	trace.println("Webtree.  addBookmark(String[] nameList,Object[] dataList)");
			trace.println("Webtree. addBookmark: nameList =  " + bmNameList + " data = " + bmDataList);
			trace.println("dataList.getClass().getName() = " + bmDataList.getClass().getName());
			trace.println("------ dataList.length = " + bmDataList.length );
			for (int i=0; i<bmDataList.length;i++)
				trace.println ("----> "+ bmDataList [i]);
		}
		// Branches test the runtime type of the array itself, so an Object[] holding PortalURLs
		// does not match the first branch; only the viewer branch looks at the elements.
		if (bmDataList instanceof PortalURL[]) {
			if (trace.getActive()) trace.println("... add an array of PortalURL in webtree ");
			((BookmarkTreeModel)models[0]).addBookmarkLeaf(bmNameList ,(PortalURL[])bmDataList,((BookmarkTreeModel)models[0]).getRootNode());
		} else if(bmDataList instanceof PELeaf[]) {
			if(trace.getActive())trace.println("... add an array of PELeaf in webtree ");
			PELeaf[] listOfLeaf = (PELeaf[])bmDataList;
			// Here bmNameList is indexed directly, so it must be non-null and at least as long as
			// the leaf array.
			for (int i=0; i<listOfLeaf.length; i++)
		    	((BookmarkTreeModel)models[0]).addBookmarkLeaf(listOfLeaf[i], bmNameList[i],((BookmarkTreeModel)models[0]).getRootNode());
		} else if(bmDataList instanceof String[]) {
			if (trace.getActive()) trace.println("... add an array of String in webtree ");
			// Names come from bmNameList when it has a non-null entry at i, otherwise the URL
			// doubles as the name: names {"A"} with data {"u1","u2"} give ("u1","A") and
			// ("u2","u2").
			for (int i=0; i<bmDataList.length; i++) {
				String strFirst;
				String strBookmarkName = ((String []) bmDataList)[i];
				if (bmNameList != null) {
					if (i<bmNameList.length) {
						if (bmNameList[i] != null) {
							strFirst = bmNameList[i];
						} else {
							strFirst = strBookmarkName;
						}
					} else {
						strFirst = strBookmarkName;
					}
				} else {
					strFirst = strBookmarkName;
				}
				try {
					((BookmarkTreeModel)models[0]).addBookmarkLeaf(((String []) bmDataList)[i], strFirst , ((BookmarkTreeModel)models[0]).getRootNode());
				} catch(Exception ex) {
					trace.println("Bookmark has already been created!!");
				}
			}
		} else if(bmDataList.length > 0 && bmDataList[0] instanceof BookmarkableViewer) {
			if(trace.getActive())trace.println("... add an array  BookmarkableViewer in webtree ");
			BookmarkableViewer [] listOfViewer = new BookmarkableViewer [bmDataList.length];
			System.arraycopy(bmDataList, 0, listOfViewer, 0, bmDataList.length);
			for (int i=0; i<listOfViewer.length; i++) {
				BookmarkableViewer viewer = listOfViewer[i];
				PortalURL[] urls = viewer.getBookmark();
				if (urls == null ) urls = new PortalURL[0];
				// Same name fallback as the single-viewer form: a non-null name at i, then the
				// CATlet name, then "CATlet".
				String[] viewerName = {"CATlet"};
				if (bmNameList != null) {
					if (i<bmNameList.length) {
						if (bmNameList[i] != null) {
							viewerName[0] = bmNameList[i];
						} else {
							if (viewer instanceof com.lanvebex.catweb.base.catlet.CATlet){
							viewerName[0] = ((com.lanvebex.catweb.base.catlet.CATlet)viewer).getCATletName();
							}
						}
					} else {
						if (viewer instanceof com.lanvebex.catweb.base.catlet.CATlet){
							viewerName[0] = ((com.lanvebex.catweb.base.catlet.CATlet)viewer).getCATletName();
						}
					}
				} else {
					if (viewer instanceof com.lanvebex.catweb.base.catlet.CATlet){
						viewerName[0] = ((com.lanvebex.catweb.base.catlet.CATlet)viewer).getCATletName();
					}
				}

				if(trace.getActive())
					for (int j = 0;j<urls.length;j++)trace.println("url["+j+"]="+urls[j].toString());

				((BookmarkTreeModel)models[0]).addBookmarkLeaf(viewerName ,urls,((BookmarkTreeModel)models[0]).getRootNode());
			}
		}
    }

    /**
     * Used by restoreNodeContents to hang restored bookmarks under a given node; returns the new
     * leaf, or null for null data.
     */
    protected Leaf addBookmark(BookmarkData bmData,com.lanvebex.catweb.base.util.Node rootBookmark) {
		if (bmData != null ) {
			return ((BookmarkTreeModel)models[0]).addBookmarkLeaf(bmData,rootBookmark);
		} else return null;
    }


	/**
	 * The project name is this component's name, which also keys the saved layout and command
	 * settings in start and stop.
	 */
	public void setProjectName(String name){
		super.setName(name);
	}

	public String getProjectName(){
		return super.getName();
	}

	//To refresh the view for the current project.
	public void refreshActiveProjectView(){
		((BookmarkTreeModel) models[0]).update();
		// After the model update the current selection is pushed again to the properties console
		// and the command panel, since both show data derived from it.
		Leaf[] selectedLeafs = ((TreeModel)models[0]).getSelection();
		updatePropertiesConsole(selectedLeafs);
		updateCommandPanel(selectedLeafs);
	}

	// Start
	public void start() {
		((BookmarkTreeView)views[0]).initDividerLocation(getName());
		((BookmarkTreeView)views[0]).initTabPanelSelection(getName());
		// Layout and commands are restored per component name, so a renamed tree starts with the
		// settings stored under its new name.
		commandManager.initPECommands(getName());

		// Listeners are re-added only after stop removed them; on the first start start2 has
		// already attached them, and adding them here would register them a second time.
		if (listenersRemoved) {
			((BookmarkTreeView)views[0]).addLeafListener(this);
			((BookmarkTreeView)views[0]).addLeavesListener(this);
			((BookmarkTreeView)views[0]).addContextualMenuListener(this);
			((TreeModel)models[0]).addItemListener((ItemListener)views[0]);
			((TreeModel)models[0]).addContextualMenuListener((ContextualMenuListener)views[0]);
			((ModelAbstract)models[0]).addPropertyChangeListener(views[0]);
			listenersRemoved = false;
		}

		// Registration is keyed by the CATlet name; propertyChange moves it when that name
		// changes, and stop removes it.
		BookmarkTreeManager.getInstance().registerTreeIF(getCATletName(),this);
	}

	private void start2() {
		if(trace.getActive())trace.println("start bm");
		setMessage(BookmarktreeLanguage.getMessagesString("WELCOMME_MSG"));
		((BookmarkTreeView)views[0]).getTextField();

		// The model is created here rather than in the constructor; the wiring that follows is the
		// set that stop removes and start restores, plus the view listening to this tree's own
		// property changes.
		models[0] = new BookmarkTreeModel(getClientID(), getServerHost());
		((BookmarkTreeView)views[0]).addLeafListener(this);
		((BookmarkTreeView)views[0]).addLeavesListener(this);
		((BookmarkTreeView)views[0]).addContextualMenuListener(this);
		((TreeModel)models[0]).addItemListener((ItemListener)views[0]);
		((TreeModel)models[0]).addContextualMenuListener((ContextualMenuListener)views[0]);
		((ModelAbstract)models[0]).addPropertyChangeListener(views[0]);
		((BookmarkTreeCATlet)this).addPropertyChangeListener(views[0]);
		((BookmarkTreeModel)models[0]).openNode(((BookmarkTreeModel)models[0]).getRootNode());


		// Builds the environment handed to the caching provider; without a browser connection the
		// client id is empty and the host is "NONE".
		Hashtable dataToSet = new Hashtable();

		if(BrowserServices.get().canConnect()){
			dataToSet.put("ClientID", CommonSupport.getClientId());
			dataToSet.put("Host", CommonSupport.getServerHost());
		} else {
			dataToSet.put("ClientID", "");
			dataToSet.put("Host", "NONE");
		}
		dataToSet.put("Frame", CommonSupport.getMainFrame());
		dataToSet.put("BatchMode", "");
		// userName is added only when a logon event exists.
		if(CommonSupport.getLogonEvent() != null)
			dataToSet.put("userName", CommonSupport.getLogonEvent().getUserName());
		dataToSet.put("DriverServices",this);
		InformationObject THEINFO = new InformationObject(dataToSet, this);


		Boolean tempBool;
		try {
			ExtendedProperties env = new ExtendedProperties("CDMAConfiguration.properties");
			// A missing file, a missing key or any other failure leaves xmlExpandRequired false;
			// Boolean.valueOf also yields false for null or any value other than "true" in any
			// case.
			tempBool = Boolean.valueOf(env.getProperty("XMLExpandRequired"));
			xmlExpandRequired = tempBool.booleanValue();
			trace.println("CDMAConfiguration.properties xmlExpandRequired = "+xmlExpandRequired);
		} catch(Throwable e) {
			e.printStackTrace();
		}

		// With a null selection the command panel starts disabled.
		updateCommandPanel(null);
		// Caching initialisation
		if(trace.getActive())trace.println("starting caching");
		// Caching starts only after the model and its listeners exist, using the environment built
		// above.
		cachingProvider CP=new cachingProvider();
		CP.start(THEINFO);
		if(trace.getActive())trace.println("end start caching");
		validate();
	}

	private ApplicationMenuBarItemHelper getApplicationMenuBarItemHelper(){
		// Lazy creation: the first caller builds the helper and later callers share it.
		if(adm==null)
			adm= new com.lanvebex.catweb.helpers.ApplicationMenuBarItemHelper();
		return adm;
	}


	// Stop
	public void stop()
		{
		((BookmarkTreeView)views[0]).saveDividerLocation(getName());
		((BookmarkTreeView)views[0]).saveTabPanelSelection(getName());
		// Saves the view's contents before the tree unregisters and detaches its listeners;
		// CommitToRepository is static on the view class.
		BookmarkTreeView.CommitToRepository();
		BookmarkTreeManager.getInstance().unregisterTreeIF(getCATletName());
		((BookmarkTreeView)views[0]).removeLeafListener(this);
		((BookmarkTreeView)views[0]).removeLeavesListener(this);
		((BookmarkTreeView)views[0]).removeContextualMenuListener(this);
		((ModelAbstract)models[0]).removePropertyChangeListener(views[0]);
		((TreeModel)models[0]).removeItemListener((ItemListener)views[0]);
		((TreeModel)models[0]).removeContextualMenuListener((ContextualMenuListener)views[0]);
		// Tells start to re-add the listeners removed above; the view's subscription to this
		// tree's property changes is kept.
		listenersRemoved = true;
	}


	// Cleanup
	public void cleanup() {
		// Undoes the constructor's registrations and then drops the view and the model; afterwards
		// any method that dereferences views[0] or models[0] throws NullPointerException, apart
		// from deactivate, which checks for it.
		Hookup.removePublisher(this);

		((BookmarkTreeCATlet)this).removePropertyChangeListener(views[0]);
		((BookmarkTreeCATlet)this).removePropertyChangeListener(this);

		remove(views[0].getGUI());

		((BookmarkTreeView)views[0]).cleanup();
		views[0] = null;
		models[0] = null;
	}

	// PersitableAsXML API


	/**
	 * may be used to instantiate this CATlet
	*/
	public void restoreFromXML(Element element)
		{
		if(trace.getActive())trace.println("node name="+element.getNodeName());

		// getElementsByTagName searches all descendants, and only the first Tab element found is
		// restored; with none, the tree is left untouched.
		NodeList childNodeList = element.getElementsByTagName("Tab");
		if (childNodeList != null && childNodeList.getLength() != 0)
			{
			Element bookmarkTabNode = (Element)childNodeList.item(0);
			String rootRepositoryName = BookmarkData.getRepositoryName(bookmarkTabNode);

			com.lanvebex.catweb.base.util.Node tmpRootNode = ((BookmarkTreeModel)models[0]).getRootNode();

			// When the root's property is translation info with more than two entries, its
			// repository slot, element 0, is set from the saved tab, matching the repository the
			// children are restored under.
			Object rootProperty = tmpRootNode.getProperty();
			if (rootProperty instanceof String[])
			{
				String[] rootTranslationInfo = (String[])rootProperty;
				if (rootTranslationInfo != null && rootTranslationInfo.length > 2)
				{
					rootTranslationInfo[0] = rootRepositoryName;
				}
			}
			// Restored items are added to the existing root, alongside whatever it already holds;
			// the view is refreshed once at the end.
			restoreNodeContents(tmpRootNode, bookmarkTabNode, rootRepositoryName);
			refreshActiveProjectView();
			if (trace.getActive()) trace.println("restore bookmark catlet ok /////////////////////////");
		}
	}


	private void restoreNodeContents(com.lanvebex.catweb.base.util.Node tmpRootNode,Element element, String iRepositoryName)
	{
		// Walks the element's direct children in document order; text nodes, comments and unknown
		// tags are skipped.
		NodeList childNodeList = element.getChildNodes();
		if (childNodeList != null && childNodeList.getLength() > 0)
		{
			com.lanvebex.catweb.base.util.Leaf tempLeaf = null;
			com.lanvebex.catweb.base.util.Node tempIRootNode;
			for (int i = 0; i < childNodeList.getLength(); i++)
			{
				if (childNodeList.item(i) instanceof Element)
				{
					Element el = (Element)childNodeList.item(i);
					// A folder becomes a model folder, and its content is restored under it with
					// the folder's own repository name, element 0 of its translation info.
					if (el.getTagName().equals(FOLDER_TAG))
					{
						String[] iFolderName = BookmarkData.getTranslationInfo(el, iRepositoryName);
					    tempIRootNode = ((BookmarkTreeModel)models[0]).createFolder(tmpRootNode, iFolderName);
						restoreNodeContents( tempIRootNode, el, iFolderName[0] );
					}
					else if (el.getTagName().equals(CONTEXT_TAG))
					{
						// A context element becomes a type 1 bookmark and its children are
						// restored underneath, which relies on the model returning a Node for that
						// bookmark; otherwise the cast throws ClassCastException.
						String[] iFolderName = BookmarkData.getTranslationInfo(el, iRepositoryName);
						BookmarkData bm = new BookmarkData(1, iFolderName);
						bm.restoreFromXML(el);
						tempLeaf = addBookmark( bm, tmpRootNode );
						restoreNodeContents( (Node)tempLeaf, el, iFolderName[0] );
					}
					else if (el.getTagName().equals("BOOKMARK"))
					{
						// A plain bookmark reads its repository from the name passed down the
						// recursion by its enclosing element.
						BookmarkData bm = new BookmarkData();
						bm.restoreFromXML(el, iRepositoryName);
						tempLeaf = addBookmark(bm, tmpRootNode);
					}
				}
			}
		}
	}

	/**
	 * may be used to save this CATlet in an XML format
	*/

	public void saveAsXML(Element element)
	{
		Document document = element.getOwnerDocument();
		Element bookmarkTabNode = null;
		if (trace.getActive()) trace.println("save bookmarktree: ");
		// Writes one Tab element holding the root's translation info, then the whole tree beneath
		// it; a DOMException is printed and whatever was appended so far stays in the document.
		try {
			com.lanvebex.catweb.base.util.Node tmpRootNode = (com.lanvebex.catweb.base.util.Node)((TreeModel)models[0]).getRootNode();
			Object rootProperty = tmpRootNode.getProperty();
			String rootResp = null;
			bookmarkTabNode = document.createElement("Tab");
			if (rootProperty instanceof String[])
			{
				String[] rootTranslationInfo = (String[])rootProperty;
				BookmarkData.setTranslationInfo(bookmarkTabNode, null, rootTranslationInfo);
				// rootResp stays null unless the translation info has more than two entries, and
				// saveNodeContents then uses null as the inherited repository.
				if (rootTranslationInfo != null && rootTranslationInfo.length > 2)
				{
					rootResp = rootTranslationInfo[0];
				}
			}
			else
			{
				if (trace.getActive()) trace.println("saveAsXML rootNode has no property");
			}
			element.appendChild(bookmarkTabNode);
			saveNodeContents(tmpRootNode,bookmarkTabNode,rootResp);
		}
		catch( DOMException e )
		{
			e.printStackTrace();
		}
		if (trace.getActive()) trace.println("save bookmarktree ended");
	}


	private void saveNodeContents(com.lanvebex.catweb.base.util.Node parentNode, Element bookmarkElementNode,String iParentRepository)
	{
		// Mirror of restoreNodeContents: BookmarkData leaves write themselves, type 1 leaves
		// become context elements with their children nested, String[] properties become folders,
		// and leaves with any other property are not saved.
		if (trace.getActive()) trace.println("saveNodeContents: parentNode="+ parentNode.getValue()+" iParentRepository="+iParentRepository);

		com.lanvebex.catweb.base.util.Leaf[] leaves = parentNode.getLeafList();
		Document document = bookmarkElementNode.getOwnerDocument();

		if ( leaves != null )
		{
			BookmarkData property;
			String leafResponsible;
			for ( int i=0; i<leaves.length; i++ )
			{
				if ( leaves[i].getProperty() instanceof BookmarkData )
				{
					property = (BookmarkData) ((com.lanvebex.catweb.base.util.Leaf)leaves[i]).getProperty();
					// A bookmark that reports itself not persistable is left out together with
					// everything under it.
					if (property.isPersistable())
					{
						if (property.getBookmarkType() != 1)
						{
							property.saveAsXML(bookmarkElementNode,iParentRepository);
						}
						else
						{ // session bookmark
							Element contextElement = null;
							try
							{
								contextElement = document.createElement(CONTEXT_TAG);
								String[] translationInfo = property.getTranslationInfo();
								// Short or missing translation info is rebuilt from the leaf's
								// value; otherwise slot 2 receives the leaf's current value before
								// it is written.
								if (translationInfo == null || translationInfo.length < 3)
								{
									translationInfo = BookmarkData.buildTranslationInfo(null, null, leaves[i].getValue());
								}
								else
								{
									translationInfo[2] = leaves[i].getValue();
								}
								BookmarkData.setTranslationInfo(contextElement, iParentRepository, translationInfo);
								bookmarkElementNode.appendChild(contextElement);
								// Children inherit the repository in slot 0, or the parent's when
								// that slot is null; example: a context whose info has a null slot
								// 0 under repository R saves its children under R.
								leafResponsible = translationInfo[0];
								if (leafResponsible == null)
								{
									leafResponsible = iParentRepository;
								}
								saveNodeContents( (Node)leaves[i], contextElement, leafResponsible );
							} catch ( DOMException e ) {
								trace.printStackTrace(e);
							}
						}
					}
				}
				else if( leaves[i].getProperty() instanceof String[] )
				{
					Element folderElement = null;
					try
					{
						folderElement = document.createElement(FOLDER_TAG);
						String[] translationInfo = (String[])leaves[i].getProperty();
						// Folders follow the same rule, except that existing info of three or more
						// entries is written unchanged.
						if (translationInfo == null || translationInfo.length < 3)
						{
							translationInfo = BookmarkData.buildTranslationInfo(null, null, leaves[i].getValue());
						}
						BookmarkData.setTranslationInfo(folderElement, iParentRepository, translationInfo);
						bookmarkElementNode.appendChild(folderElement);
						leafResponsible = translationInfo[0];
						if (leafResponsible == null)
						{
							leafResponsible = iParentRepository;
						}
						saveNodeContents( (Node)leaves[i], folderElement, leafResponsible );
					} catch ( DOMException e ) {
					trace.printStackTrace(e);
					}
				} // Folder
			}
		}
	}

	/**
	 * Fixed preferred size, independent of the tree's content.
	 */
	public Dimension getPreferredSize()
		{
		return new Dimension(300, 400);
		}

	public void fireFilesEvent(FilesEvent lfe)
		{
		Vector lesfilesListeners2=new Vector();
		// State 0 notifies filesSelected, 1 filesUnselected and 2 filesOpened; any other state is
		// ignored.
		switch(lfe.getState())
			{
			case 0:
				// Each case snapshots the listener vector under the same lock used by add and
				// remove, so a listener can change the list during dispatch without disturbing the
				// loop.
				synchronized (this) {lesfilesListeners2 = (Vector)lesfilesListeners.clone();}
				for (int i=0; i<lesfilesListeners2.size(); i++)
					((FilesListener)lesfilesListeners2.elementAt(i)).filesSelected(lfe);
				break;
			case 1:
				synchronized (this) {lesfilesListeners2 = (Vector)lesfilesListeners.clone();}
				for (int i=0; i<lesfilesListeners2.size(); i++)
					((FilesListener)lesfilesListeners2.elementAt(i)).filesUnselected(lfe);
				break;
			case 2:
				SoundTracker.getAudioClip(6).play();
				// The waiting cursor covers the whole opened notification and is hidden once every
				// listener has returned.
				CommonSupport.showWaitingCursor();
				if( (lfe.getListOfCATletTypes()[0].compareTo("ANY")==0)&&(((BusEvent)lfe).getInstanceName()==null) ){
					for(int i=0;i<lfe.getFiles().length;i++){
						String path=lfe.getFiles()[i].getPathName();
						String ext=path.substring(path.lastIndexOf(".")+1);
						String[] typesForFile=null;
						if(ext != null && ext.compareTo("session")==0){
							if(path.endsWith("SESSION.session"))
								typesForFile=CommonSupport.getTypesforFileExtension(ext);
							else
								typesForFile=new String[0];
						} else
							typesForFile=CommonSupport.getTypesforFileExtension(ext);
						if(typesForFile.length>0){
							boolean notFound=true;
							int type=0;
							while((notFound)&&(type<typesForFile.length)){
								if( (typesForFile[type]!=null)&&(CommonSupport.getInstanceNamesforType(typesForFile[type])!=null)&&(CommonSupport.getInstanceNamesforType(typesForFile[type]).length>0) )
									notFound=false;
								else
									type++;
							}
						}
					}
				}
				synchronized(this) { lesfilesListeners2=(Vector)lesfilesListeners.clone(); }
				for( int i=0;i<lesfilesListeners2.size();i++ )
					((FilesListener)lesfilesListeners2.elementAt( i )).filesOpened( lfe );

				CommonSupport.hideWaitingCursor();
				break;
			default:
				break;
			}
		}

	/**
	 * Because expandNodeWithoutGUIRefresh closes an open node, this acts as a toggle; it then
	 * refreshes the whole project view.
	 */
	private void openNode(Node node)
		{
		openNode(node,true);
		refreshActiveProjectView();
		}

	private void openNode(Node node, boolean expandServer)
		{
		if(trace.getActive())trace.println(" openNode " + node.getValue() + ", ExplodeServer = " + expandServer);
		// Expands a single level and revalidates only the view's GUI, without the model update
		// done by the one-argument form.
		CommonSupport.showWaitingCursor();
		expandNodeWithoutGUIRefresh(node, 1, expandServer);
		CommonSupport.hideWaitingCursor();
		((BookmarkTreeView)views[0]).getGUI().validate();
		}

	/**
	 * Same one-level toggle with expandServer true but no cursor or validation, for callers that
	 * refresh once after handling many nodes.
	 */
	private void openNodeWithoutGUIRefresh(Node node )
	{
		if(trace.getActive())trace.println("openNodeWithoutGUIRefresh " + node.getValue() );
		expandNodeWithoutGUIRefresh (node, 1, true);
	}

	private void expandNodeWithoutGUIRefresh(Node node, int levels, boolean expandServer)
		{
		if(trace.getActive())trace.println("expandNodeWithoutGUIRefresh " + node.getValue() + " " + levels + " " + expandServer);
		// An open node is closed instead, so every caller of this method toggles.
		if (node.isOpen())
			{
			closeNodeWithoutGUIRefresh(node);
			}
		else
			{
			//for bookmark or an ONode
			if( ( (Leaf)node ).getProperty() instanceof BookmarkData )
							{
					// A type 2 bookmark initialises its driver on first opening and is told which
					// node it roots before the model opens it.
					if(((BookmarkData)((Leaf)node).getProperty()).getBookmarkType()==2)
								{
						if(trace.getActive()) trace.println("open rootbookmark");
									BookmarkData  bm = (BookmarkData)((Leaf)node).getProperty();
						if (!bm.isDriverInitialized()) bm.initializeDriver();
						bm.setRootNodes(node);
								}
							}
			else if(node instanceof ONode)
							{
				// The walk stops at the first ancestor whose property is non-null; that property
				// is cast to BookmarkData inside the try, so a property of another type ends in
				// the catch.
				Leaf bmLeaf = ((Leaf)node).getFather();
				while ((bmLeaf != null) && (bmLeaf.getProperty() == null))
					bmLeaf = bmLeaf.getFather();

				if(bmLeaf != null)
								{
					try
									{
						BookmarkData bm = (BookmarkData)bmLeaf.getProperty();
									if(trace.getActive()) trace.println(".....bmData.expandONode");
						// The bookmark expands the driver node by the requested levels, passing
						// the expandServer flag on.
						bm.expandONode(node, levels,expandServer);
									}
					catch(Exception e)
									{
						// On failure the message is shown and the model does not open the node.
						e.printStackTrace();
									setMessage(BookmarktreeLanguage.getMessagesString("OPEN_PB_MSG"));
									return;
									}
								}
							}
			((BookmarkTreeModel)models[0]).openNodeWithoutGUIRefresh(node);
			}
		}

	public void leafStateChanged(LeafEvent se)
		{
		// Dispatches on the LeafEvent state; states other than 0 to 3 do nothing.
		if(trace.getActive()) trace.println("leafStateChanged");

		// opened
		if (se.getStateChange() == 2)
			{
			if (trace.getActive()) trace.println("...Node opened");
			// For state 2 the event's own item is toggled, with progress messages around an
			// opening.
			Node node = (Node) se.getItem();
			if (node.isOpen())
				{
				closeNode(node);
				}
			else
				{
				setMessage( Str_Working_Expand );
				openNode(node);
				setMessage( Str_Node_Opened );
				}
			}
		// actioned
		else if (se.getStateChange() == 3)
			{
			if(trace.getActive()) trace.println( "...Leaf actioned" );

			// An action works on the first leaf of the model selection, not on the event item, and
			// nothing happens with an empty selection.
			Leaf currentLeaf[] = ((TreeModel)models[0]).getSelection();
			if (currentLeaf.length == 0) return;

			if (currentLeaf[0] instanceof com.lanvebex.catweb.base.util.Node)
				{
				Node node = (Node) currentLeaf[0];
				if (node.isOpen()) closeNode(node);
				else{
					setMessage( Str_Working_Expand);
					openNode(node);
					setMessage( Str_Node_Opened);
					}
				}
			else if(currentLeaf[0] instanceof OLeaf)
				{
				MenuBarItem[] listOfMenuItem ;

				// An OLeaf is run through the application menu helper: its target PELeaf gets the
				// menu it would show, and the first entry of that menu is requested as the action.
				PELeaf[] leaves = new PELeaf[1];
				leaves[0] = (PELeaf)((OLeaf)currentLeaf[0]).getPointTo();
				listOfMenuItem = getApplicationMenuBarItemHelper().menusRequestedFor(leaves);
				if ( (listOfMenuItem == null) || (listOfMenuItem.length == 0) )
					{
					return;
					}
					String[] labels = new String[0];
					MenuBarItem currentItem = null;

					// walk down the first submenus and collect their labels
					while ( (listOfMenuItem.length > 0) && (listOfMenuItem[0] instanceof MenuBarMenu) )
						{
						currentItem = listOfMenuItem[0];
						String tmpLabels[] = new String[labels.length + 1];
						System.arraycopy(labels, 0, tmpLabels, 0, labels.length);
						tmpLabels[tmpLabels.length - 1] = currentItem.getLabel();
						labels = tmpLabels;
						listOfMenuItem = ((MenuBarMenu)currentItem).getItems();
						}
					// The first plain item ends the path; example: a menu A containing menu B
					// whose first item is C yields labels {A, B, C}, which actionRequested
					// receives.
					String tmpLabels[] = new String[labels.length + 1];
					System.arraycopy(labels, 0, tmpLabels, 0, labels.length);
					tmpLabels[tmpLabels.length - 1] = listOfMenuItem[0].getLabel();
					labels = tmpLabels;

					if(trace.getActive())
						{
						for (int i=0;i<labels.length;i++)trace.println("labels="+labels[i]);
						}
					getApplicationMenuBarItemHelper().actionRequested(leaves, labels);
					return;
				}
			else if(currentLeaf[0] instanceof Leaf && currentLeaf[0].getProperty() instanceof BookmarkData)
				{
				BookmarkData bmData = (BookmarkData)currentLeaf[0].getProperty() ;
				// Only type 0 bookmarks act here; a CATLET_TYPE argument in the URL starts that
				// CATlet type on its own thread with the decoded URL as an ANY document, otherwise
				// the URL goes to the portal URL listeners.
				if(bmData.getBookmarkType() == 0)
					{
					com.lanvebex.catweb.documents.Document [] documents = new com.lanvebex.catweb.documents.Document [1];
					String urlStr = URLStringServices.decodeQueryString(bmData.getPortalURL().toString());
					if(trace.getActive())trace.println("URLString=" + urlStr);
					String catletType = null;

					catletType = bmData.getPortalURL().getValueOfArgument("CATLET_TYPE");
					if (catletType != null)
						{
						if(trace.getActive())trace.println("catletType=" + catletType);

						documents[0] = new URLDocument(urlStr);
						String[] typesOfDoc = new String[documents.length];
						for ( int i=0; i<documents.length; i++)
							{
							typesOfDoc[i] = "ANY";
							}
						new Thread( new BookmarkTreeCATletStarter (this, catletType, documents, typesOfDoc)).start();
						}
					else
						{
						PortalURL [] listeOfUrl = new PortalURL[1];
						listeOfUrl[0] = bmData.getPortalURL();

						if(trace.getActive())trace.println("URL start="+listeOfUrl[0].toString());

						firePortalURLEvent(new PortalURLEvent (this,listeOfUrl,0));
						}
					}
				}
			}
		// selected
		else if (se.getStateChange() == 0)
			{
			if(trace.getActive()) trace.println("...Leaf Selected");
			SoundTracker.getAudioClip(0).play();

			// New selections come from the event's item selectable; isInSelection compares by
			// identity, so a leaf already selected is not added twice.
			Object[] tmpListOfChangedItem = se.getItemSelectable().getSelectedObjects();
			if(trace.getActive())trace.println("listOfChangedItem.length=" + tmpListOfChangedItem.length);
			for (int i = 0 ; i < tmpListOfChangedItem.length ; i++)
				{
				if (!isInSelection((com.lanvebex.catweb.base.util.Leaf)tmpListOfChangedItem[i]))
					{
					((TreeModel)models[0]).addSelection((com.lanvebex.catweb.base.util.Leaf)tmpListOfChangedItem[i]);
					}
				}
			// The properties console and the command panel follow the selection after every
			// change.
			Leaf[] selectedLeafs = ((TreeModel)models[0]).getSelection();
			updatePropertiesConsole(selectedLeafs);
			updateCommandPanel(selectedLeafs);
			}
		// unselected
		else  if (se.getStateChange() == 1)
			{
			if(trace.getActive()) trace.println("Leaf Deselcted");

			CommonSupport.showWaitingCursor();

			// Items reported by the selectable are removed from the model selection, then both
			// panels are updated under the waiting cursor.
			Object[] tmpListOfChangedItem = se.getItemSelectable().getSelectedObjects();

			for (int i = 0 ; i < tmpListOfChangedItem.length ; i++)
				{
				((TreeModel)models[0]).removeSelection((com.lanvebex.catweb.base.util.Leaf)tmpListOfChangedItem[i]);
				}
			Leaf[] selectedLeafs = ((TreeModel)models[0]).getSelection();
			updatePropertiesConsole(selectedLeafs);
			updateCommandPanel(selectedLeafs);
			CommonSupport.hideWaitingCursor();
			}
		}

	public void leavesStateChanged(LeavesEvent le)
		{
		// A deselection event carrying no items clears the whole selection.
		if ((le.getStateChange() == 1)
		&&
		(le.getItems() == null))
			{
			((TreeModel)models[0]).setSelection(null);
			}
		}


	private boolean isInSelection(Leaf selectedLeaf)
		{
		// Linear identity search over the model selection.
		Leaf[] selectedNodes = ((TreeModel)models[0]).getSelection();
		for (int i = 0 ; i < selectedNodes.length ; i++)
			{
			if (selectedLeaf == selectedNodes[i]) return true;
			}
		return false;
		}

	/**
	 * Embeds the command manager's selector GUI in the view's command panel; the constructor calls
	 * this once.
	 */
	private void setCommandView(){
		((BookmarkTreeView)views[0]).addCommandPanel(((SelectorView)commandManager.getSelectorView()).getGUI());
	}

	private void updatePropertiesConsole(Leaf[] selectedLeaves){
		// One leaf shows its own properties, several use the multi-selection form, and an empty
		// array leaves the panel as it was; editability comes from the shared-workbook state.
		if (selectedLeaves.length == 1){
			((BookmarkTreeView)views[0]).updatePropertiesPanel(selectedLeaves[0],isEditableWorkbook());
		} else if (selectedLeaves.length > 1){
			((BookmarkTreeView)views[0]).updatePropertiesPanelMultiSelection(selectedLeaves,isEditableWorkbook());
		}
	}
	private void updateCommandPanel(Leaf[] selectedLeaves) {
		// Commands are enabled only when every selected leaf is an ONode, and those nodes become
		// the command manager's roots; null disables them, while an empty array passes the check
		// with zero roots.
		boolean isAllONodes=false;
		if(selectedLeaves!=null){
			isAllONodes=true;
			for (int i=0;i<selectedLeaves.length;i++){
				if(!(selectedLeaves[i] instanceof ONode)){
					isAllONodes=false;
					break;
				}
			}
			if(isAllONodes){
				ONode[] roots=new ONode[selectedLeaves.length];
				System.arraycopy(selectedLeaves,0,roots,0,selectedLeaves.length);
				commandManager.setRoots(roots);
			}
		}
		commandManager.setEnabledCommand(isAllONodes);
	}

	private void setMessage(String message)
		{
		// Null messages are dropped; others get a trailing newline.
		if(message != null)
		((BookmarkTreeView)views[0]).setMessage(message+"\n");
		}

	protected void activate() {}

	protected void deactivate() {
		if(trace.getActive())trace.println("desactivation de la CATlet "+getName());
		// After cleanup the view is null, so the layout is saved only while the view exists.
		if(views[0]!=null){
			((BookmarkTreeView)views[0]).saveDividerLocation(getName());
			((BookmarkTreeView)views[0]).saveTabPanelSelection(getName());
		}
	}


	// check the drivers of the given leaves to decide which expand commands are offered
	//return value 0: expand commands without expand all
	//return value 1: expand commands with expand all
	//return value 2: no expand commands
	private int checkExpandAll (PELeaf[] leaves)
	{
	    String driverName;
		if(trace.getActive())trace.println("ExpandAppDriver checkExpandAll input");
	    //any one doesn't support expand all will affect all
		for ( int i=0; i<leaves.length; i++ )
		{
    	    // The first leaf that matches a listed driver, or that has no driver, decides for the
    	    // whole selection; example: [unlisted driver, "MyDocDriver"] gives 2, and an empty
    	    // array gives 1.
    	    Driver from = leaves[i].getFrom();
    	    if (from == null) return 0;
    	    driverName = from.getName();
			if(trace.getActive())trace.println("checkExpandAll: driver name:<" + driverName + ">");
	    	if ((
			driverName.equals("Remote files Driver")
			) || driverName.equals("Local files Driver")
			|| driverName.equals("ENOVIAv5Driver"))
	    	{
			if(trace.getActive())trace.println("checkExpandAll. no expand all for driver:<" + driverName + ">");
	    		return 0;
	    	}
	    	else if ( (driverName.equals("Declarative Files")) ||
			(driverName.equals("MyDocsCheckedOutDriver")) ||
			(driverName.equals("MyDocDriver")) )
			{
	    		if(trace.getActive())trace.println("checkExpandAll. neither expand all nor expand for driver:<" + driverName + ">");
	    		return 2;
	    	}
		}
		return 1;
	}

	// Create the contextual menu
	public void contextualMenuCreationAsked(ContextualMenuEvent cmcae)
		{
		if (trace.getActive()) trace.println( "contextualMenuCreationAsked  ");
		// Only requests from this tree's own view, with a target object and a non-empty selection,
		// get a menu; otherwise the previous menu stays in place.
		if (cmcae.getSource() != views[0])
			{
			return ;
			}
		Object contextualObject = cmcae.getContextualObject();
		if (contextualObject == null)
			{
			return;
			}
		MenuBarMenu menu;
		Vector v = new Vector();
		Leaf[] selection = ((TreeModel)models[0]).getSelection();
		if ((selection == null) || (selection.length == 0))
			{
			if (trace.getActive ()) trace.println("... current Selection is empty");
			return;
			}
		if (trace.getActive ()) trace.println("nb Selection="+ selection.length);

		int nbLeaves = selection.length;
		MenuBarItem[] listOfMenuItem = null;

		// Filled by areAllONode and then again by areAllONodeOrLeaf with the PELeaf behind each
		// selected tree node or leaf.
		PELeaf[] leavesToAdd = new PELeaf[nbLeaves];
		// only 1 context menu for all the selected leaf.
		//multiselect for PELeaf

		if (areAllONode(selection,leavesToAdd))
 		// PE tools creation
			{
			// Type 1 adds the full Expand submenu including All, type 0 the same without All, and
			// type 2 no Expand entry at all.
			int typeOfExpand = checkExpandAll (leavesToAdd);
			if(trace.getActive())trace.println ("ExpandAppDriver askFor type TypeAsAssemblyRoot usedExpandAll:" + typeOfExpand);

			if (typeOfExpand == 1)
    			{
    			MenuBarItem[] expandSubItems = new MenuBarItem[8];
    			expandSubItems[0] = new MenuBarItem(1, "1 "+Str_Levels);
    			expandSubItems[1] = new MenuBarItem(1, "2 "+Str_Levels);
    			expandSubItems[2] = new MenuBarItem(1, "3 "+Str_Levels);
    			expandSubItems[3] = new MenuBarItem(1, "4 "+Str_Levels);
    			expandSubItems[4] = new MenuBarItem(1, "5 "+Str_Levels);
    			expandSubItems[5] = new MenuBarItem(4);
    			expandSubItems[6] = new MenuBarItem(1, Str_More+" "+Str_Levels);
    			expandSubItems[7] = new MenuBarItem(1, Str_All+" "+Str_Levels);

    				menu = new MenuBarMenu(Str_Expand);
    			menu.setItems(expandSubItems);
    			v.addElement(menu);
    			}
			else if (typeOfExpand != 2)
    			{
    			MenuBarItem[] expandSubItems = new MenuBarItem[7];
    			expandSubItems[0] = new MenuBarItem(1, "1 "+Str_Levels);
    			expandSubItems[1] = new MenuBarItem(1, "2 "+Str_Levels);
    			expandSubItems[2] = new MenuBarItem(1, "3 "+Str_Levels);
    			expandSubItems[3] = new MenuBarItem(1, "4 "+Str_Levels);
    			expandSubItems[4] = new MenuBarItem(1, "5 "+Str_Levels);
    			expandSubItems[5] = new MenuBarItem(4);
    			expandSubItems[6] = new MenuBarItem(1, Str_More+" "+Str_Levels);
					menu = new MenuBarMenu(Str_Expand);
    			menu.setItems(expandSubItems);
    			v.addElement(menu);
    			}
			}
			//multiselect for PELeaf
		if (areAllONodeOrLeaf(selection,leavesToAdd))
			{

			// Application menus for the selected driver items are added in the order the helper
			// returns them.
			listOfMenuItem = getApplicationMenuBarItemHelper().menusRequestedFor(leavesToAdd);
			for (int i = 0; i < listOfMenuItem.length; i++)
				{
				if (trace.getActive ())
					trace.println ("Item :" + listOfMenuItem[i].getLabel ());
				v.addElement(listOfMenuItem[i]);
				}
			if (trace.getActive ())
				trace.println ("Length of its:" + listOfMenuItem.length);
			// Create bookmark is offered only when each selected leaf's nearest BookmarkData says
			// its PELeaf can be restored; one entry per available project name follows as a
			// submenu.
			boolean activableInSession = true;
			for (int i = 0; i < selection.length; i++)
				{
				BookmarkData bmData = bmDataFromLeaf((com.lanvebex.catweb.base.util.Leaf) selection[i]);
				if (bmData == null
					|| bmData.isRestorable(leavesToAdd[i]) == false)
					{
					activableInSession = false;
					break;
				        }
			        }
			if (activableInSession)
				{
				menu = new MenuBarMenu(CREATE_BOOKMARK);
				v.addElement(menu);
				String[] listOfProject = CommonSupport.getAvailableProjectNames();
				MenuBarItem[] subMenus = new MenuBarItem[listOfProject.length];
				for (int i = 0; i < subMenus.length; i++)
					{
					subMenus[i] = new MenuBarItem(1, listOfProject[i]);
					}
				menu.setItems(subMenus);
				}
			}

		//for context session bmData
		int stateOfBmContext = haveAllBookmarkData(selection);
		// When all selected leaves are bookmarks, Restore is shown enabled for state 2, disabled
		// for state 3 and left out for a root bookmark, state 1; Copy, Cut, Delete and Rename are
		// added in every case.
		if (stateOfBmContext > 0)
			{
			MenuBarItem restoreItem = new MenuBarItem(1, RESTORE_LABEL);

			if (stateOfBmContext == 2)
			{
				v.addElement(restoreItem);
			}
		else if (stateOfBmContext == 3)
			{
				restoreItem.setEnabled(false);
				v.addElement(restoreItem);
			}

		// Modify appears only when the leaf the menu was opened on holds a bookmark with a URL;
		// the contextual object is cast to Leaf.
		Object property = ((Leaf)contextualObject).getProperty();
		if (property instanceof BookmarkData &&
			((BookmarkData)property).getPortalURL() != null)
			{
			v.addElement(new MenuBarItem(1,MODIFY_LABEL));
			}
				v.addElement(new MenuBarItem(1,COPY_LABEL));
				v.addElement(new MenuBarItem(1,CUT_LABEL));
				v.addElement(new MenuBarItem(1,DELETE_LABEL));
				v.addElement(new MenuBarItem(1,RENAME_LABEL));
			}

		//show all
		int notShowAll=checkShowAll(selection);
		// Show all is offered only when checkShowAll returns 1.
		if (1==notShowAll)
			{
			v.addElement(new MenuBarItem(1,Str_ShowAll));
			}
		//for context folder
		if (haveAllStringData(selection,"folder") )
			{
			// Cut, Delete and Rename are disabled when any selected folder has no father, as is
			// the case for the root; Paste appears only while the clipboard holds leaves.
			boolean enableCreate = haveAllFather (selection);
			MenuBarItem item;

			item = new MenuBarItem(1,COPY_LABEL);
			v.addElement(item);

			item = new MenuBarItem(1,CUT_LABEL);
			v.addElement(item);
			item.setEnabled(enableCreate);

			item = new MenuBarItem(1,DELETE_LABEL);
			v.addElement(item);
			item.setEnabled(enableCreate);

			item = new MenuBarItem(1,RENAME_LABEL);
			v.addElement(item);
			item.setEnabled(enableCreate);

			if (clipboardLeaves !=  null)
				{
				item = new MenuBarItem(1,PASTE_LABEL);
				v.addElement(item);
				}

			item = new MenuBarItem(1,CREATE_FOLDER_LABEL);
			v.addElement(item);
			}
		// The collected items become one menu named NODE, kept in menus and handed to the model.
		MenuBarItem[] items = new MenuBarItem[v.size()];
		for (int i = 0; i < v.size(); i++) {
			items[i] = (MenuBarItem) v.elementAt(i);
		}
 		menus = new MenuBarMenu("NODE", items);
		((TreeModel)models[0]).setContextualMenuLabel(this.menus);
	}

	private BookmarkData bmDataFromLeaf (com.lanvebex.catweb.base.util.Leaf currentLeaf)
		{
		// A Node starts from itself and any other leaf from its father, climbing to the first
		// ancestor holding BookmarkData; example: an OLeaf under an ONode under a root bookmark
		// returns the root's data, and null comes back when no ancestor has any.
		BookmarkData result = null;
		Leaf nodeForData = null;
		if (currentLeaf instanceof Node) nodeForData = currentLeaf;
		else nodeForData = currentLeaf.getFather();
		while(nodeForData != null)
			{
			if (nodeForData.getProperty() instanceof BookmarkData) break;
			else nodeForData = nodeForData.getFather();
			}
		if (nodeForData != null) result = (BookmarkData)nodeForData.getProperty();
		return result;
		}

	private boolean haveAllStringData (Leaf[] selection, String refValue)
	{
		// The loop stops at the first failure; an empty selection yields true.
		boolean result = true;
		for (int i=0; i<selection.length && result; i++)
		{
			result = hasStringData (selection[i], refValue);
		}
		if (trace.getActive ()) trace.println( "haveAllStringData="+result);
		return result;
	}

	private boolean hasStringData (Leaf currentLeaf, String refValue)
	{
		// A String property must equal refValue, and a String[] matches when its last element
		// does: {"a","folder"} matches "folder" but {"folder","a"} does not.
		boolean result = false;
		if (currentLeaf != null)
		{
			Object property = currentLeaf.getProperty();
			if (property != null)
			{
				if (property instanceof String)
				{
					result = property.equals(refValue);
				}
				else if (property instanceof String[])
				{
					String[] tab = (String[])property;
					String value = tab.length > 0 ? tab[tab.length - 1] : null;
					result = (value != null) && value.equals(refValue);
				}
			}
		}
		return result;
	}

	private boolean haveAllFather (Leaf[] selection)
		{
		// True when no selected leaf lacks a father; an empty selection yields true.
		boolean result = true;
		for (int i=0; i<selection.length && result; i++)
			{
			result = (selection[i].getFather()!=null);
			}
		if (trace.getActive ())trace.println( "haveAllFather="+result);
		return result;
		}

	//return value:
	//	0: not all selected leaves have bookmark data
	//	3: a session bookmark without children is selected
	//	1: a root bookmark is selected
	//	2: otherwise
	// the last matching leaf decides between 3 and 1
	private int haveAllBookmarkData (Leaf[] selection)
		{
		int result = 2;

		for (int i=0; i<selection.length; i++)
			{
			Object property = selection[i].getProperty() ;
			if ( !(property instanceof BookmarkData) ) return 0;

			BookmarkData bmData = (BookmarkData)property;
			// Type 1 sets 3 only when the leaf is not a Node with children, type 2 sets 1, and
			// other types keep the value; example: [type 2, empty type 1] gives 3 while the
			// reverse order gives 1.
			switch(bmData.getBookmarkType())
				{
				case 1:
					{
					boolean result2 = false;
					if (selection[i] instanceof Node)
						{
						Leaf[] leaves = ((Node)selection[i]).getLeafList();
						result2 = (leaves != null) && (leaves.length > 0);
						}
					if (!result2)
						{result = 3;}
					}
					break;
				case 2:
					result = 1;
					break;
				default: break;
				}
			}
		if (trace.getActive ()) trace.println( "haveAllBookmarkData="+result);
		return result;
		}

	private int checkShowAll (Leaf[] selection)
		{
			if(trace.getActive ())trace.println( "checkShowAll property drivername=");

		// Any non-bookmark returns 0 at once, a type 2 bookmark from another driver returns 0, and
		// one from "Declarative files Driver" sets 1; a selection without type 2 bookmarks yields
		// 0, and each type 2 needs a non-null PortalURL.
		int result = 0;
		for (int i=0; i<selection.length; i++)
			{
			Object property = selection[i].getProperty() ;
			if ( !(property instanceof BookmarkData) ) return 0;

			BookmarkData bmData = (BookmarkData)property;
			if(bmData.getBookmarkType() == 2)
				{
				String propertyName = bmData.getPortalURL().getDataOrigin();
				trace.println("checkShowAll property drivername=" + propertyName);
				if (!propertyName.equals("Declarative files Driver")) {
					if(trace.getActive ())trace.println( "checkShowAll trouve property drivername=" + propertyName);
					return 0;
				}
				else {
					if(trace.getActive ())trace.println( "checkShowAll trouve property drivername=" + propertyName);
					result =1;
				}
			}
		}
		if (trace.getActive ())trace.println( "checkShowAll haveAllBookmarkData="+result);
		return result;
	}


	private boolean areAllOLeaf(Leaf[] selection,PELeaf[] refValue)
		{
		// Stops at the first leaf that is not an OLeaf; up to that point refValue receives each
		// target PELeaf, which is also linked back to its tree leaf through setsiblingTreeLeaf.
		boolean result = true;
		for (int i=0; i<selection.length && result; i++)
			{
			result = selection[i] instanceof OLeaf;
			if(result)
				{
				refValue[i] =  (PELeaf)((OLeaf)selection[i]).getPointTo();
				refValue[i].setsiblingTreeLeaf((OLeaf)selection[i]);
				}
			}
		if (!result) refValue = null;

		if (trace.getActive ())trace.println( "areAllOLeaf="+result);
		return result;
	}



	private boolean areAllONode(Leaf[] selection,PELeaf[] refValue)
		{
		// Same as areAllOLeaf for ONodes; entries before a failing leaf stay filled in the
		// caller's array.
		boolean result = true;
		for (int i=0; i<selection.length && result; i++)
		{
		    result = selection[i] instanceof ONode;
			if(result)
				{
				refValue[i] =  (PELeaf)((ONode)selection[i]).getPointTo();
				refValue[i].setsiblingTreeLeaf((ONode)selection[i]);
				}
		}
		if (!result) refValue = null;

		if (trace.getActive ())trace.println( "areAllONode="+result);
		return result;
		}

	private boolean areAllONodeOrLeaf(Leaf[] selection, PELeaf[] refValue)
	{
		// Accepts ONodes and OLeaves alike and returns false at the first other leaf, leaving
		// earlier entries filled; an empty selection yields true.
		boolean result = true;
		for (int i=0; i<selection.length; i++)
		{
			if (selection[i] instanceof ONode)
			{
				refValue[i] = (PELeaf)((ONode)selection[i]).getPointTo();
				refValue[i].setsiblingTreeLeaf((ONode)selection[i]);
			}
			else if (selection[i] instanceof OLeaf)
			{
				refValue[i] = (PELeaf)((OLeaf)selection[i]).getPointTo();
				refValue[i].setsiblingTreeLeaf((OLeaf)selection[i]);
			}
			else
			{
				refValue = null;
				return false;
			}
		}

		if (trace.getActive ())trace.println( "areAllONodeOrLeaf="+result);
		return result;
	}

	private boolean isEditableWorkbook(){
		// An unshared workbook is always editable; for a shared one the edit right is asked
		// without locking, and any exception counts as not editable.
		if(!com.lanvebex.catweb.base.workbook.SharedWorkbookServices.getInstance().isWorkbookShared(this))
			return true;
		try{
			if(com.lanvebex.catweb.base.workbook.SharedWorkbookServices.getInstance().canUserEditSharedWorkbook(this))
				return true;
			else
				return false;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}


	private boolean startEditWorkbook(){
		// A shared workbook that the user may edit is locked here and must be released with
		// stopEditWorkbook; an unshared one returns true without locking.
		if(!com.lanvebex.catweb.base.workbook.SharedWorkbookServices.getInstance().isWorkbookShared(this))
			return true;
		try{
			if(com.lanvebex.catweb.base.workbook.SharedWorkbookServices.getInstance().canUserEditSharedWorkbook(this)){
				com.lanvebex.catweb.base.workbook.SharedWorkbookServices.getInstance().lockSharedWorkbook(this);
				return true;
			}
			else
				return false;
		} catch(com.lanvebex.catweb.base.workbook.SharedWorkbookException e){
			e.printStackTrace();
			return false;
		}
	}

	private boolean stopEditWorkbook(){
		// Saves the shared workbook before releasing it.
		return stopEditWorkbook(true);
	}

	private boolean stopEditWorkbook(boolean mustSave){
		// The unlock runs in finally, so a failed save still releases the lock; a
		// SharedWorkbookException from either step is printed and yields false.
		if(!com.lanvebex.catweb.base.workbook.SharedWorkbookServices.getInstance().isWorkbookShared(this))
			return true;
		try{
			try{
				if(mustSave)
				com.lanvebex.catweb.base.workbook.SharedWorkbookServices.getInstance().saveSharedWorkbook(this);
			} finally{
				com.lanvebex.catweb.base.workbook.SharedWorkbookServices.getInstance().unlockSharedWorkbook(this);
			}
			return true;
		} catch(com.lanvebex.catweb.base.workbook.SharedWorkbookException e){
			e.printStackTrace();
			return false;
		}
	}

	// Action when the contextual menu is displayed

	public void contextualMenuDisplayAsked(ContextualMenuEvent cmdae)
		{
		}

	// Action when a menu item is selected by the user

	public void contextualMenuSelected(ContextualMenuEvent cmse)
		{
		// mainLabels is the chosen item's label and labels the full path down to it, so
		// labels[length-2] names the submenu that holds the item.
		String mainLabels=cmse.getSelectedLabel();
		trace.println("contextualMenuSelected labels<"+mainLabels+">");

		String[] labels=cmse.getLabels();
		if(trace.getActive()) trace.println(labels.length + "  "+labels);

		Leaf[] selection = ((TreeModel)models[0]).getSelection();
		// Without a selection nothing runs; the first selected leaf is kept as the target of
		// Modify and Rename.
		if (selection == null){
			trace.println("No selection");
			return;
		}
		trace.println("selection.length="+selection.length);
		Leaf initSelected = selection[0];

		//Expand .....................................................
		if (mainLabels.equals(Str_ShowAll))
			{
			// Show all closes each selected node, reopens it one level and then opens each child
			// node one level, refreshing the view once at the end.
			trace.println("select Str_ShowAll selection.length:"+selection.length);

			CommonSupport.showWaitingCursor();
			for (int j = 0 ; j < selection.length; j++)
				{
				com.lanvebex.catweb.base.util.Leaf selected = selection[j];
				if (selected instanceof Node)
					{
					if(trace.getActive()) trace.println("select Str_ShowAll instanceof Node" );

					Node node=(Node)selected;

					// Closing first makes the following expand reload the node instead of toggling
					// it shut.
					closeNodeWithoutGUIRefresh(node);
					expandNodeWithoutGUIRefresh(node,1,true);

						if(trace.getActive()) trace.println("select Str_ShowAll before get" );

					Leaf[] childs=node.getLeafList();

					if(trace.getActive()) trace.println("select Str_ShowAll childs.length="+(childs == null ? 0 : childs.length) );

					if ( (childs != null) )
					{
  					for ( int i=0; i<childs.length; i++ )
						{
						if ( childs[i] instanceof Node )
							{
							expandNodeWithoutGUIRefresh((com.lanvebex.catweb.base.util.Node)childs[i],1,true);
							}
  					}
					}
				}
			}
		refreshActiveProjectView();

			CommonSupport.hideWaitingCursor();
			setMessage( Str_Done_Expand );
		}
		else if (labels.length > 1){
  			// A submenu path is needed for Create bookmark, where the item is a project name, and
  			// for Expand, where the item is a depth.
  			String mainCommand = labels[labels.length - 2];
			if(trace.getActive())
				trace.println(mainCommand);
		if (mainCommand.compareTo(CREATE_BOOKMARK) == 0)
			{
				if(trace.getActive())trace.println("send to Project");
			// Each driver node gets a sub-bookmark from its nearest BookmarkData and is added to
			// the chosen project under BookmarkPrefix plus its value; a null sub-bookmark ends the
			// whole command.
			for(int i=0;i<selection.length;i++){
				com.lanvebex.catweb.base.util.Leaf selected=selection[i];
				if(selected instanceof ONode){
					BookmarkData bookmarkdata = bmDataFromLeaf((com.lanvebex.catweb.base.util.Leaf)selected);
					bookmarkdata = bookmarkdata.createSubBookmark((ONode)selected);
					if (bookmarkdata == null) return;
					CommonSupport.addBookmarkInProject(BookmarkPrefix+((com.lanvebex.catweb.base.util.Leaf)selected).getValue(),
						bookmarkdata.getURLString(),
						mainLabels);
					if(trace.getActive())trace.println("bookmark driver node");
				} else if((com.lanvebex.catweb.base.util.Leaf)selected instanceof OLeaf){
					PELeaf[] pleaf=new PELeaf[1];
					pleaf[0]=(PELeaf)((OLeaf)selected).getPointTo();
					if(pleaf[0]!=null){
						try {
							String driverNameLeaf=pleaf[0].getFrom().getName();
							System.out.println("Bookmarktree Catlet :"+driverNameLeaf);
							// Leaves from file drivers are bookmarked with a URL built by
							// ViewerLaunch, other driver leaves with a sub-bookmark as nodes are,
							// and an exception skips only that leaf.
							if( driverNameLeaf.equals("Local files Driver") || driverNameLeaf.equals("Remote files Driver") || (driverNameLeaf.equals("Declarative Files")) ){
							PortalURL[] tmpUrls=ViewerLaunch.getURLFromPELeaf(pleaf,new String[]{"",""});
								CommonSupport.addBookmarkInProject(BookmarkPrefix+((com.lanvebex.catweb.base.util.Leaf)selected).getValue(),
								URLStringServices.decodeQueryString(tmpUrls[0].toString()),
								mainLabels);
						} else {
						if(trace.getActive())
							{
							trace.println("----> leaf :"+selected);
							trace.println("----> leaf.getFather :"+selected.getFather());
							}

							BookmarkData bookmarkdata = bmDataFromLeaf((com.lanvebex.catweb.base.util.Leaf)selected);
							bookmarkdata = bookmarkdata.createSubBookmark((com.lanvebex.catweb.base.util.Leaf)selected);
							if (bookmarkdata == null) return;
							String[] infoDevice=new String[]{BookmarkPrefix+((com.lanvebex.catweb.base.util.Leaf)selected).getValue(),bookmarkdata.getURLString()};
							CommonSupport.addBookmarkInProject(BookmarkPrefix+((com.lanvebex.catweb.base.util.Leaf)selected).getValue(),
									bookmarkdata.getURLString(),
									mainLabels);
							if(trace.getActive())trace.println("bookmark driver node");
							}
						} catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			return;
		}

		else if(mainCommand.equals(Str_Expand))
			{
			// Depth: All gives -2, which explodes with the unlimited form; More asks the user
			// through a dialog; a label starting with 1 to 6 gives that digit, so "3 "+Str_Levels
			// yields 3; zero or any other negative value expands nothing.
			int nbLevel = 1;
			if (mainLabels.compareTo(Str_All + " "+Str_Levels) == 0)
				{
				nbLevel = -2;
				}
			else if (mainLabels.compareTo(Str_More +" "+Str_Levels) == 0)
				{
				AskValueDialog dialog = new AskValueDialog(CommonSupport.getMainFrame());
				dialog.pack();
				dialog.show();
				nbLevel = dialog.getSelectedIndex();
				dialog.dispose();
				}
			else if ((mainLabels.toCharArray()[0] >= '1') && (mainLabels.toCharArray()[0] <= '6'))
				{
				nbLevel = Integer.parseInt(mainLabels.substring(0, 1));
				}
			if ((nbLevel == -2) || (nbLevel > 0 ))
				{
				CommonSupport.showWaitingCursor();
				for (int i = 0 ; i < selection.length ; i++)
					{
					// explode(Leaf) uses a depth of 1024.
					if (nbLevel != -2 ) explode(selection[i], nbLevel);
					else explode(selection[i]);
					}
				refreshActiveProjectView();
				CommonSupport.hideWaitingCursor();
				setMessage( Str_Done_Expand );
				}
			}
		}

		// The bookmark and folder commands below apply when every selected leaf is a folder or
		// every one holds BookmarkData.
		if (haveAllStringData(selection,"folder") ||
				(haveAllBookmarkData(selection) > 0))
			{
			if (mainLabels.equals(MODIFY_LABEL)) startRenameTextField(initSelected,true);
			if (mainLabels.equals(RESTORE_LABEL))
			{
		                    trace.println("Activate selection");
				// Restore gathers URLs into a single event: a session bookmark contributes each
				// child's URL, a bookmark naming a CATLET_TYPE starts that CATlet on its own
				// thread, and any other bookmark adds its own URL; example: a session with two
				// children plus one plain bookmark sends three URLs.
				PortalURL [] listeOfUrl = new PortalURL[0];
				for (int i = 0; i < selection.length; i++)
					{
					BookmarkData bmData = (BookmarkData)selection[i].getProperty();
				    if(trace.getActive()) trace.println(".... activate element "+i+" = "+bmData.getPortalURL());
					if (bmData.getBookmarkType() == 1)
						{
						if(trace.getActive())trace.println("......BookmarkType = CONTEXT_TYPE");
						// A selected session bookmark must be a Node, and all its children are
						// read as BookmarkData.
						Leaf[] subBmData = ((Node)selection[i]).getLeafList();
						PortalURL[] tmpList = new PortalURL[listeOfUrl.length+subBmData.length];
						System.arraycopy(listeOfUrl,0,tmpList,0,listeOfUrl.length);
						for (int j = 0; j < subBmData.length; j++)
							{
							tmpList[listeOfUrl.length+j] = ((BookmarkData)subBmData[j].getProperty()).getPortalURL();
							}
						listeOfUrl = tmpList;
						}
					else
						{
						com.lanvebex.catweb.documents.Document [] documents = new com.lanvebex.catweb.documents.Document [1];
						String urlStr = URLStringServices.decodeQueryString(bmData.getPortalURL().toString());
					    	if(trace.getActive()) trace.println("......URLString=" + urlStr);
						String catletType = null;

						catletType = bmData.getPortalURL().getValueOfArgument("CATLET_TYPE");
						if (catletType != null)
							{

							if(trace.getActive())
							{
								trace.println("......... catletType=" + catletType);
								trace.println("...........activate leaf with the OLD method (FileEvent + CATletStarterThread");
							}

							documents[0] = new URLDocument(urlStr);
							String[] typesOfDoc = new String[documents.length];
							for ( int l=0; l<documents.length; l++)
								{
								typesOfDoc[l] = "ANY";
								}
							new Thread( new BookmarkTreeCATletStarter(this,catletType,documents,typesOfDoc)).start();

							}
						else
							{
							PortalURL [] prListeOfUrl = new PortalURL[listeOfUrl.length+1];
							System.arraycopy(listeOfUrl,0,prListeOfUrl,0,listeOfUrl.length);
							prListeOfUrl[listeOfUrl.length] = bmData.getPortalURL();
							listeOfUrl = prListeOfUrl;
							}
					}
				}
			// No event is fired when every bookmark went to a CATlet starter.
			if(listeOfUrl.length>0)
				firePortalURLEvent(new PortalURLEvent (this,listeOfUrl,0));
			if(trace.getActive())trace.println("... -> Activate selection ended");
		}else if (mainLabels.equals(DELETE_LABEL))
			{
			// Deletion runs under the workbook lock; when the lock cannot be taken the user is
			// told and nothing is removed.
			if(startEditWorkbook()){
				for (int i = 0; i < selection.length; i++)
					{
					((BookmarkTreeModel)models[0]).removeNode((com.lanvebex.catweb.base.util.Leaf) selection[i]);
					}
				((BookmarkTreeModel)models[0]).refresh();
				stopEditWorkbook();
			} else
				CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
			}
		else if (mainLabels.equals(COPY_LABEL))
			{
			// Copy stores clones, so later edits to the originals do not reach the clipboard;
			// driver nodes and leaves are not copied.
			clipboardLeaves = cloneLeaves(selection);
			}
		else if (mainLabels.equals(CUT_LABEL))
			{
			if(startEditWorkbook()){
				// Cut keeps the removed leaves themselves rather than clones.
				clipboardLeaves = selection;
				for (int i = 0; i < selection.length; i++)
					{
					((BookmarkTreeModel)models[0]).removeNode((com.lanvebex.catweb.base.util.Leaf) selection[i]);
					}
				((BookmarkTreeModel)models[0]).refresh();
				stopEditWorkbook();
			} else
				CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
			}
		else if (mainLabels.equals(PASTE_LABEL))
			{
			// Paste inserts under the first selected leaf and then clones the clipboard again, so
			// the next paste inserts new objects rather than ones already in the tree.
			if(startEditWorkbook()){
				((BookmarkTreeModel)models[0]).insertNodes(selection[0],clipboardLeaves);
				((BookmarkTreeModel)models[0]).refresh();
				clipboardLeaves = cloneLeaves(clipboardLeaves);
				stopEditWorkbook();
			} else
				CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
			}
		//Rename for session's bmData or folder
		else if (mainLabels.equals(RENAME_LABEL))
			{
				// Rename takes no lock here; startRenameTextField checks it itself.
				startRenameTextField(initSelected,false);
			}
		else if(mainLabels.compareTo(CREATE_FOLDER_LABEL) == 0)
			{
			if(startEditWorkbook()){
				// A new folder gets default translation info and goes under the first selected
				// leaf.
				String[] folderName = BookmarkData.buildTranslationInfo("Webtree",	"DEFAULT_FOLDER_NAME", null);
				((BookmarkTreeModel)models[0]).createFolder(selection[0], folderName);
				stopEditWorkbook();
			} else
				CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
			}
		}
		else
		{
			// Any other command goes to the application helper, and only when every selected leaf
			// is a driver node or leaf; a refused action is reported on standard output.
			PELeaf[] leaves = new PELeaf[selection.length];
			if ( areAllONodeOrLeaf(selection,leaves) )
			{
				if ( getApplicationMenuBarItemHelper().actionRequested(leaves,labels) == false )
				{
					System.out.println("Can not launch the requested action");
					if(trace.getActive())
					{
						trace.print("...action : ");
						for( int i=0;i<labels.length;i++)
							trace.print(" "+labels[i]);
						trace.println(" FAILED");
					}
				}
			}
			}
		}

	private com.lanvebex.catweb.base.util.Leaf[] cloneLeaves(com.lanvebex.catweb.base.util.Leaf[] leaves)
		{
		// Deep-copies tree leaves for the clipboard: driver items are skipped, a Node is rebuilt
		// with the original father and its cloned children re-parented onto the copy, and each
		// property is copied by cloneLeafProperty.
		if (leaves == null) return null;

		Vector clonedLeavesV = new Vector();

		Leaf clonedLeaf;
		for (int i = 0; i < leaves.length; i++)
			{
			com.lanvebex.catweb.base.util.Leaf currentLeaf = leaves[i];
			if (currentLeaf instanceof ONode || currentLeaf instanceof OLeaf)continue;
			else
				{
				clonedLeaf = null;
				if (currentLeaf instanceof Node)
					{
					clonedLeaf = new Node( ((Node)currentLeaf).getFather(),
									((Node)currentLeaf).getValue(),
									((Node)currentLeaf).getIconName(),
									((Node)currentLeaf).getMode(),
									null);
					((Node)clonedLeaf).setTextBackgroundColor(((Node)currentLeaf).getTextBackgroundColor());
					Leaf[] tmpListOfLeaf = cloneLeaves(((Node)currentLeaf).getLeafList());
					if (tmpListOfLeaf != null)
						{
						for (int j = 0; j < tmpListOfLeaf.length; j++)
							{
							//Set new father when cloning the node
							((com.lanvebex.catweb.base.util.Leaf)tmpListOfLeaf[j]).setFatherNode((Node)clonedLeaf);
							}
						}
					((Node)clonedLeaf).setLeafList(tmpListOfLeaf);
				}
				else
					{
					clonedLeaf = new Leaf(currentLeaf.getFather(),currentLeaf.getValue(),currentLeaf.getIconName(),currentLeaf.getMode());
					clonedLeaf.setTextBackgroundColor(currentLeaf.getTextBackgroundColor());
				}

				cloneLeafProperty(currentLeaf,clonedLeaf);
				clonedLeavesV.addElement(clonedLeaf);
			}
		}
		// Returns null rather than an empty array when nothing was copied, so copying only driver
		// items leaves an empty clipboard and hides Paste.
		if (clonedLeavesV.size() == 0) return null;
		Leaf[] result = new Leaf[clonedLeavesV.size()];
		for (int i = 0; i < clonedLeavesV.size(); i++)
			{
			result[i] = (com.lanvebex.catweb.base.util.Leaf)clonedLeavesV.elementAt(i);
			}
		return result;
		}

	private void cloneLeafProperty( com.lanvebex.catweb.base.util.Leaf currentLeaf, com.lanvebex.catweb.base.util.Leaf clonedLeaf )
	{
		// BookmarkData is copied by its own cloneBookmark, and translation info gets a new array
		// holding the same strings; properties of any other kind are not carried over.
		Object property = currentLeaf.getProperty();
		if ( property instanceof BookmarkData )
		{
			clonedLeaf.setProperty(((BookmarkData)property).cloneBookmark());
		}
		else if ( property instanceof String[] )
		{
			String[] tmpB = null;
			String[] tab = (String[])property;
			if (tab != null)
			{
				tmpB = new String[tab.length];
				System.arraycopy(tab, 0, tmpB, 0, tab.length);
			}
			clonedLeaf.setProperty(tmpB);
		}
	}

	private String updateNameInLeafProperty(Leaf leaf, String name)
	{
		// Returns the text to display: a bookmark decides through modifyName, translation info is
		// updated and yields its translated name, and any other property leaves the typed name
		// unchanged.
		String result = name;
		Object property = leaf.getProperty();
		if (property instanceof BookmarkData)
		{
			result = ((BookmarkData)property).modifyName(name);
		}
		else if (property instanceof String[])
		{
			String[] tab = (String[])property;
			BookmarkData.updateTranslationInfo(tab, name);
			result = BookmarkData.getTranslatedName(tab);
		}
		return result;
	}

	// Contextual Menu operations

	public void explode(Leaf node, int nbLevel) {
		trace.println("explode "+node.getValue()+" "+nbLevel);
		CommonSupport.showWaitingCursor();
		// Wraps the recursive explode in the waiting cursor and validates the view once when it
		// completes.
		explodeWithoutGUIRefresh(node, nbLevel);
		CommonSupport.hideWaitingCursor();
		((BookmarkTreeView)views[0]).getGUI().validate();
	}


	private void explodeWithoutGUIRefresh(Leaf node, int nbLevel)
		{
		if (trace.getActive())
			{
			trace.println("explodeWithoutGUIRefresh " + node.getValue() + " " + nbLevel);
			trace.println(".... xmlExpandRequired " + xmlExpandRequired );
			trace.println(".... explodeServer " + explodeServer);
			}
		// Leaves that are not Nodes are ignored, and a Node with a non-positive depth only resets
		// explodeServer.
		if (node instanceof com.lanvebex.catweb.base.util.Node)
			{
			if( nbLevel > 0 )
				{
				// An already open node is reloaded only when XML expansion is configured and this
				// is the top call of the explode; the cast means such a node must be an ONode.
				if(((Node)node).isOpen()){
					if (xmlExpandRequired && explodeServer) {
						//to be sure to re-explode the Node with XML, always call closeNode before expand
						if(trace.getActive())trace.println("explode(Leaf leaf, int i) :: close Node before expanding  "    );
						Node currentNode = (Node)node;
						closeNodeWithoutGUIRefresh((ONode)currentNode);
						expandNodeWithoutGUIRefresh(currentNode, nbLevel, explodeServer);
					}
				}else{
					// A closed node is expanded by the full remaining depth when XML expansion is
					// configured, else opened one level while the loop below descends.
					Node currentNode = (Node)node;
					if (xmlExpandRequired)
						expandNodeWithoutGUIRefresh(currentNode, nbLevel, explodeServer);
					else
						openNodeWithoutGUIRefresh(currentNode);
				}
			// Each child Node is exploded with one level less and explodeServer false; example:
			// explode(root, 3) opens the root, its child nodes at depth 2 and their child nodes at
			// depth 1, where the recursion stops.
			if (nbLevel > 1)
					{
					Leaf[] leaves = null;
					leaves = ((com.lanvebex.catweb.base.util.Node)node).getLeafList();
					//explode all node under node
					if ( leaves != null )
						{
						for ( int i=0; i<leaves.length; i++ )
							{
							if ( leaves[i] instanceof com.lanvebex.catweb.base.util.Node )
								{
								if(trace.getActive())trace.println("explode(Leaf leaf, int i):: explode children explodeServer =false;");
								explodeServer = false;
								explodeWithoutGUIRefresh((com.lanvebex.catweb.base.util.Node)leaves[i], nbLevel-1);
								}
							}
						}
					}
				}
			if (trace.getActive())trace.println("explode(Leaf leaf, int i):: THE END ");
			// Reset after each node's work; the parent's loop sets it false again before every
			// next child.
			explodeServer = true;
			}

		}


	//explode the given node
	public void explode( Leaf node )
		{
		if(trace.getActive())trace.println("explode "+ node.getValue()	  );
		explode(node, 1024);
		}


	private String[] breakSearch(String sRech)
	{
		// Splits a search string on '%' into its pieces; example: "a%b%" gives {"a", "b"}, since a
		// trailing '%' is cut from the last piece, and "%a" gives {"a"} with no empty first piece.
		Vector vRetour= new Vector(0);
		String delimiteur="%";
		int index=0,nextIndex=0;
		String chaine = null;
		nextIndex=sRech.indexOf(delimiteur);
		while((nextIndex!=-1)){
			if (nextIndex != 0)
				vRetour.addElement(sRech.substring(index, nextIndex));
			index=nextIndex+1;
			nextIndex=sRech.indexOf(delimiteur, index);
			if( nextIndex == (sRech.length()-1) ){
				nextIndex=-1;
			}
		}
		if(sRech.endsWith("%") && ((sRech.length() - 1) > index))
			 chaine=sRech.substring(index, sRech.length()-1);
		else
			 chaine=sRech.substring(index,sRech.length());
		vRetour.addElement(chaine);
		String[] retour = new String[vRetour.size()];
		vRetour.copyInto(retour);
		return retour;
	}

	public void multisel(Hashtable typesTree,
						 Leaf currentNode,
						 Vector vector,
						 String[] filterString) {
		PELeaf leaf;
		// Collects, depth first, the items under open nodes whose PELeaf type is a key of
		// typesTree and which contain the filter strings when filterString is not null; a node's
		// descendants are added before the node itself, and every child must be an ONode or an
		// OLeaf or the cast fails.
		if((currentNode instanceof com.lanvebex.catweb.base.util.Node) && ((Node)currentNode).isOpen()){
			Leaf[] leaves=((Node)currentNode).getLeafList();
			if(leaves!=null){
				for(int i=0;i<leaves.length;i++){
					if(leaves[i] instanceof com.lanvebex.catweb.base.util.Node){
						multisel(typesTree,(com.lanvebex.catweb.base.util.Node)leaves[i],vector,filterString);
						leaf=(PELeaf)((ONode)leaves[i]).getPointTo();
					} else
						leaf=(PELeaf)((OLeaf)leaves[i]).getPointTo();
					boolean okType=typesTree.containsKey(leaf.getType());
					boolean okFilter=true;
					if(filterString!=null){
						okFilter=leaf.containsString(filterString);
					}
					if(okType && okFilter){
						vector.addElement(leaves[i]);
					}
				}
			}
		}
	}

    // Portal URL listener
    public void addPortalURLListener(PortalURLListener listener) {
		portalURLListenerList.addElement(listener);
    }

    public void removePortalURLListener(PortalURLListener listener) {
		portalURLListenerList.removeElement(listener);
    }


    private void firePortalURLEvent(PortalURLEvent urlEvt) {
		// Listeners are called on a copy taken under this object's lock, so one may deregister
		// while it is being notified.
		Vector portalURLListeners;
		synchronized (this) {
	    portalURLListeners = (Vector) portalURLListenerList.clone();
		}
		for (int i=0; i<portalURLListeners.size(); i++) {
	    ((PortalURLListener) portalURLListeners.elementAt(i)).portalURLSelected(urlEvt);
		}
    }

	public synchronized void addFilesListener(FilesListener lfl)
		{
		lesfilesListeners.addElement(lfl);
		}

	public synchronized void removeFilesListener(FilesListener lfl)
		{
		lesfilesListeners.removeElement(lfl);
		}

	private void createRenameTextField(Leaf itemToActivate, int xTextPos, int yTextPos, boolean renameBookmark)
		{
		// Modify edits the bookmark's URL string and Rename the leaf's displayed value; the
		// field's name, MODIFY or RENAME, tells stopRenameTextField which one to commit.
		String defaultValue = null;
		if (renameBookmark) defaultValue = ((BookmarkData)itemToActivate.getProperty()).getURLString();
		else defaultValue = itemToActivate.getValue();
		((BookmarkTreeView)views[0]).addRenameObject(defaultValue,xTextPos, yTextPos);

		TextField txtField = ((BookmarkTreeView)views[0]).getRenameObject();
		// Enter in the field reaches actionPerformed, a mouse press elsewhere in the window
		// reaches focusLost through FocusLostWarner, and a resize of the parent cancels the edit
		// in componentResized.
		txtField.addActionListener(this);

	    focusLostWarner = new FocusLostWarner(txtField,this);
		((java.awt.Component)this).getParent().addComponentListener(this);
		if (!renameBookmark)
			{
			// For Rename the whole current name is preselected, so typing replaces it.
			txtField.setSelectionStart(0);
			txtField.setSelectionEnd(itemToActivate.getValue().length());
			txtField.setName("RENAME");
			}
		else txtField.setName("MODIFY");
		}

	public void focusGained(FocusEvent evt) {}

	public void focusLost(FocusEvent evt) {
		// Losing focus commits the edit rather than discarding it.
		stopRenameTextField();
	}

	private void removeRenameTextField(){
		// Releases the window-wide mouse listeners and the renamed leaf before the field goes.
		if (focusLostWarner != null) {
	    focusLostWarner.unsubscribeFromAll();
	    focusLostWarner = null;
		}

		renamedLeaf = null;
		destroyRenameTextField();
	}

	protected void destroyRenameTextField()
		{
		// Undoes createRenameTextField: the field is hidden, its listeners and the parent's
		// component listener are removed, and it is taken out of the view.
		TextField txtField = ((BookmarkTreeView)views[0]).getRenameObject();
		txtField.setVisible(false);
		txtField.removeActionListener(this);
		txtField.removeFocusListener(this);
		((java.awt.Component)this).getParent().removeComponentListener(this);
		((BookmarkTreeView)views[0]).removeRenameObject(txtField);
		txtField = null;
		repaint();
		}


	private void startRenameTextField(Leaf itemToActivate,boolean renameBookmark){
		// The lock is taken and released at once without saving, only to test that the workbook
		// may be edited; the commit takes it again in stopRenameTextField.
		if(startEditWorkbook()){

			stopEditWorkbook(false);

			// A rename still in progress is dropped without committing before the new field
			// appears at the leaf's bounds.
			if (renamedLeaf != null) removeRenameTextField();
			renamedLeaf = itemToActivate;
			Rectangle leafRect = ((BookmarkTreeView)views[0]).getLeafBounds(itemToActivate);
			int xTextPos           = leafRect.x;
			int yTextPos           = leafRect.y;
			createRenameTextField(itemToActivate, xTextPos, yTextPos,renameBookmark);
		 } else
			CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);

	}

	private void stopRenameTextField(){

		// Commits under the workbook lock: Rename stores the name the property returns, and Modify
		// changes the URL only when it differs and, for a node, re-roots and reopens it.
		TextField txtField = ((BookmarkTreeView)views[0]).getRenameObject();
		String str = txtField.getText();
		if(startEditWorkbook()){
		if (txtField.getName().equals("RENAME")){
			String newName = updateNameInLeafProperty(renamedLeaf,str);
			renamedLeaf.setValue(newName);
		}else{
			BookmarkData bmData = (BookmarkData)renamedLeaf.getProperty();
			if(!str.equals(bmData.getURLString())){
				bmData.modifyURL(str);
				if(renamedLeaf instanceof Node){
					bmData.setRootNodes((Node)renamedLeaf);
					((BookmarkTreeModel)models[0]).openNode((Node)renamedLeaf);
				}
			}
		}
		stopEditWorkbook();
	   } else
		CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
	    // The field is removed and the root reopened whether or not the lock was obtained, so a
	    // refused edit is discarded.
	    removeRenameTextField();
		((BookmarkTreeModel)models[0]).openNode(((BookmarkTreeModel)models[0]).getRootNode());
	}

	public void itemStateChanged(ItemEvent ie)
		{
		// Edits from the properties panel arrive here, told apart by the source component's name,
		// and apply to each selected bookmark leaf when the item is a String.
		boolean refreshNodes = true;
		if(trace.getActive())trace.println("itemStateChanged =" + ie.getItem());

		java.awt.Component comp = (java.awt.Component)ie.getSource();
		String compName = comp.getName();
		trace.println("compName="+compName);

		Leaf[] selection = ((BookmarkTreeView)views[0]).getSelectedLeaves();
		for (int i=0; i<selection.length; i++)
			{
			Leaf leaf = (Leaf)selection[i];
			if (leaf.getProperty() instanceof BookmarkData && ie.getItem() instanceof String)
				{
				String item=(String)ie.getItem();
				BookmarkData bmData = (BookmarkData)leaf.getProperty();
				if (compName.equals("enqueue"))
					{
					if(trace.getActive())trace.println("BMD: set Enqueue: " + item);
					// Enqueue is set without taking the workbook lock.
					bmData.setEnqueue(item);
					}
				else if (compName.equals("filter"))
					{
					if(trace.getActive())trace.println("BMD: set Filter");
					// The filter is applied whether or not the lock is obtained; the lock only
					// adds the save and the unlock.
					if ( startEditWorkbook())
						{
						bmData.modifyFilter(item);
						stopEditWorkbook();
						} else bmData.modifyFilter(item);
					}
				else if (compName.equals("v4dest"))
					{
					// A v4dest change does not refresh nodes; when the lock fails the panel is
					// redrawn from the selection and the user is told.
					refreshNodes = false;
					trace.println("BMD:set v4Dest");
					if(startEditWorkbook())
						{
						bmData.setV4Dest(item);
						stopEditWorkbook();
						}
					else
						{
						Leaf[] selectedLeafs = ((TreeModel)models[0]).getSelection();
						updatePropertiesConsole(selectedLeafs);
						CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
						}
					}

				else if (compName.equals("uuid"))
					{
					if(trace.getActive())trace.println("BMD: set UUID");
					if(startEditWorkbook())
						{
						bmData.modifyUuid(item);
						// The leaf's displayed value follows the new UUID, prefixed by
						// BookmarkPrefix.
						leaf.setValue(BookmarkPrefix+item);
						stopEditWorkbook();
						}
					else
						CommonSupport.sendNonAckMessage(1,Str_CanNotEditWorkbook);
					}
				// A node is refreshed with its open subtree kept; for a plain leaf the root is
				// reopened instead.
				if (refreshNodes)
					{
					if(leaf instanceof Node)
						refreshNodesOpen((Node)leaf);
					else
						{
						//refresh here
						((BookmarkTreeModel)models[0]).openNode(((BookmarkTreeModel)models[0]).getRootNode());
						}
					}
				}
			}

		}



	private void refreshNodesOpen(Node leaf){

		// Records the open paths under the node, closes it, which also refreshes the view, and
		// reopens the recorded paths; nodesOpenPaths lives only for this call.
		Vector pathesToLeaf = new Vector(0);
		nodesOpenPaths = new Vector(0);
		if(trace.getActive()) trace.println( "saving nodes before refresh" );

		CommonSupport.showWaitingCursor();

		storeNodesOpenFrom((com.lanvebex.catweb.base.util.Node)leaf,pathesToLeaf);
		closeNode((com.lanvebex.catweb.base.util.Node)leaf);

		if(trace.getActive()) trace.println( "restoring nodes and refreshing");
	    restoreNodesOpen((Node)leaf);

		CommonSupport.hideWaitingCursor();
		((BookmarkTreeView)views[0]).getGUI().validate();
		nodesOpenPaths.setSize(0);
		nodesOpenPaths = null;
		leaf = null;
		pathesToLeaf = null;
		}

	private boolean storeNodesOpenFrom(Node currentRoot, Vector currentPathToLeafValues)
		{
		// Returns false for a closed node; an open node records the path of values from the start
		// node to itself only when none of its child nodes is open, so only the deepest open nodes
		// are stored; example: A open, its child B open, B's child C closed gives the single path
		// [A, B].
		if (!currentRoot.isOpen()) return false;
		Leaf[] leaves = currentRoot.getLeafList();

		// An open node with a null leaf list returns true without recording, which also keeps its
		// parent from recording.
		if ( leaves != null ){
			boolean hasChildWithChild = false;
			int leavesLength = leaves.length;
			Vector deepCopy = new Vector (currentPathToLeafValues.size()+1);
			deepCopy = (Vector)currentPathToLeafValues.clone();
			deepCopy.addElement(((com.lanvebex.catweb.base.util.Node)currentRoot).getValue());
			for (int i = 0; i < leavesLength; i++){
				if (leaves[i] instanceof Node){
					if (storeNodesOpenFrom((com.lanvebex.catweb.base.util.Node)leaves[i],deepCopy))
						hasChildWithChild = true;
			    }
			}
			if (!hasChildWithChild) {
				if(trace.getActive()) trace.println("saving node " + ((com.lanvebex.catweb.base.util.Node)currentRoot).getValue(),2);
				nodesOpenPaths.addElement(deepCopy);
			}
			return true;
		}
		else return true;
			}

	private void restoreNodesOpen(com.lanvebex.catweb.base.util.Node node)
		{
			// Each path must start with the refreshed node's own value; its nodes are then opened
			// one by one, matching each name against the first child Node with that value, and a
			// missing name ends that path.
			Vector pathToLeaf = null;
			com.lanvebex.catweb.base.util.Node currentNode;
			for (int i = 0; i < nodesOpenPaths.size(); i++)
				{
				pathToLeaf = (Vector)nodesOpenPaths.elementAt(i);
				currentNode = node;
				if (pathToLeaf.size() < 1) {}
				else if (!((com.lanvebex.catweb.base.util.Node)currentNode).getValue().equals(pathToLeaf.elementAt(0))) {}

				else	//The root is ok
					{
					if (!(currentNode).isOpen())
						{
						openNodeWithoutGUIRefresh(currentNode);
						}
					if(trace.getActive())trace.println("restoring node " + ((com.lanvebex.catweb.base.util.Node)currentNode).getValue(),2);
					for (int j = 1; j < pathToLeaf.size(); j++)
						{
						String currentNodeValue = (String)pathToLeaf.elementAt(j);
						boolean foundChild = false;

						Leaf[] leaves = ((com.lanvebex.catweb.base.util.Node)currentNode).getLeafList();
						for (int k = 0; k < leaves.length; k++)
						{
							if (leaves[k] instanceof Node){
								if(trace.getActive())trace.println("'" + ((com.lanvebex.catweb.base.util.Node)leaves[k]).getValue() + "' =??= '" + currentNodeValue + "'",2);
								if ( ((com.lanvebex.catweb.base.util.Node)leaves[k]).getValue().equals(currentNodeValue) )
								{
									trace.println("child found",2);
									currentNode = (com.lanvebex.catweb.base.util.Node)leaves[k];
									foundChild = true;
									if (!currentNode.isOpen())
									{
										openNodeWithoutGUIRefresh(currentNode);
										if(trace.getActive())trace.println("restoring node " + ((Node)currentNode).getValue(),2);
									}
									break;
								}
							}
						}
						if (!foundChild)
						{
							if(trace.getActive())trace.println("AAK : child not found",2);
							break;
						}
					}
				}
			}
		}


	/**
	 * Listener relative to the TextField used for
	 * rename.
	 */
	public void componentResized(ComponentEvent e) {
		// A resize of the parent while the field is visible cancels the rename without committing
		// and lays out the parent and its own parent again.
		if(e.getSource() == ((java.awt.Component)this).getParent())
			{
			TextField txtField = ((BookmarkTreeView)views[0]).getRenameObject();
			if(txtField.isVisible()){
				removeRenameTextField();
				((java.awt.Container)e.getSource()).getParent().doLayout();
				((java.awt.Container)e.getSource()).doLayout();
			}
			}
        }
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}

  	public void actionPerformed(ActionEvent ae) {
		TextField txtField = ((BookmarkTreeView)views[0]).getRenameObject();
		// Enter in the rename field commits it; other action sources are ignored.
		if(ae.getSource().equals(txtField))stopRenameTextField();
    }

	private void closeNode(Node node)
		{
		// Closes without refresh, then refreshes the view by reopening the root node.
		closeNodeWithoutGUIRefresh(node);
		((BookmarkTreeModel)models[0]).openNode(((BookmarkTreeModel)models[0]).getRootNode());
		}

	private void closeNodeWithoutGUIRefresh(Node node)
		{
		// Closed nodes are left alone; enableToClose stays true for every node except a type 2
		// bookmark whose closeBookmark refuses.
		if (node.isOpen())
			{
			boolean enableToClose = true;
			if (((Leaf)node).getProperty() instanceof BookmarkData)
				{
				BookmarkData bmData = (BookmarkData)((Leaf)node).getProperty();
				// root bookmarks decide themselves whether they can be closed
				if (bmData.getBookmarkType() == 2) enableToClose = bmData.closeBookmark(node);
				}
			if(trace.getActive())trace.println("BookmarTreeCATlet / enableToClose = " + enableToClose);
			if (enableToClose)
				{
				((BookmarkTreeModel)models[0]).closeNodeWithoutGUIRefresh(node);
				if(trace.getActive())trace.println("\nClose Node\n");
				}
			}
		}

	// TreeIF / DriverServicesIF API

	public PELeaf[] getSelection()
		{
		// Maps the tree selection to the PELeaves behind driver nodes and leaves, keeping their
		// order; bookmarks and folders are left out.
		if(trace.getActive())trace.println("getSelection");
		Leaf[] selection = ((TreeModel)models[0]).getSelection();
		Vector selectedPELeaves = new Vector();
		for (int i = 0; i < selection.length; i++)
			{
			if (selection[i] instanceof OLeaf)
				selectedPELeaves.addElement((PELeaf)((OLeaf)selection[i]).getPointTo());
			else if (selection[i] instanceof ONode)
				selectedPELeaves.addElement((PELeaf)((ONode)selection[i]).getPointTo());
			}
		PELeaf[] result = new PELeaf[selectedPELeaves.size()];
		selectedPELeaves.copyInto(result);
		return result;
		}

	public void setContextualMenuLabel(MenuBarMenu menu) {}

	public void setText(String text)
		{
		setMessage(text);
		}

	public com.lanvebex.catweb.documents.Document[] getListOfDocuments()
		{
		// Always an empty document list.
		return new com.lanvebex.catweb.documents.Document[0];
		}

	public Hashtable getMasterDocument()
		{
		if(trace.getActive())trace.println("getMasterDocument");
		// Keys each command root by its displayed value, using a new Document named after that
		// value when the PENode has none; roots with equal values keep only the last.
		Hashtable masterDocuments = new Hashtable();
		ONode[] roots = commandManager.getRoots();
		for (int i = 0; i < roots.length; i++)
			{
			if (roots[i] instanceof ONode)
				{
				com.lanvebex.catweb.documents.Document document = ((PENode)((ONode)roots[i]).getPointTo()).getDocument();
				if (document == null)
					document = new com.lanvebex.catweb.documents.Document(((Leaf)roots[i]).getValue());
				masterDocuments.put(((Leaf)roots[i]).getValue(), document);
				}
			}
		return masterDocuments;
		}

	public int getProductExplorer()
		{
		if(trace.getActive())trace.println("getProductExplorer");
		return 0;
		}

	public Hashtable getIdentSelection()
		{
		if(trace.getActive())trace.println("getIdentSelection");
		return null;
		}

	public String getcurrentExtension()
		{
		if(trace.getActive())trace.println("getcurrentExtension");
		return null;
		}

	public Frame getFrame()
		{
		// Climbs the parent chain to the enclosing Frame; a component without a Frame ancestor
		// reaches a null parent and throws NullPointerException.
		Component component = this;
		while (!(component instanceof Frame)) component = component.getParent();
		return (Frame)component;
		}

	public PEType getPETypeByName(String typeName)
		{
		if(trace.getActive())trace.println("getPETypeByName");
		return null;
		}

	public com.lanvebex.catweb.documents.Document[] getDocumentSelection()
		{
		if(trace.getActive())trace.println("getDocumentSelection");
		// Documents of the selected PELeaves, skipping those without one.
		PELeaf[] selection = getSelection();
		Vector documentsV = new Vector();
		for (int i = 0; i < selection.length; i++)
			{
			if (selection[i].getDocument() != null) documentsV.addElement(selection[i].getDocument());
			}
		com.lanvebex.catweb.documents.Document[] documents = new com.lanvebex.catweb.documents.Document[documentsV.size()];
		documentsV.copyInto(documents);
		return documents;
		}

	public void setWaitingCursor() {}

	public void setWaitingCursor(boolean waiting) {}

	public String getNodeIdentifyingString(PELeaf leaf)
		{
		if(trace.getActive())trace.println("getNodeIdentifyingString");
		return "";
		}

	public void openNode(PELeaf leaf)
		{
		// Only a PENode is handled; its tree node is toggled and the view refreshed through
		// openNode(Node).
		if (leaf instanceof PENode) openNode(((PENode)leaf).getsiblingTreeLeaf2());
		}

	public void openNode(PELeaf leaf, boolean expandServer)
		{
		// Opens the PENode's tree node directly in the model, without toggling and without the
		// bookmark logic of expandNodeWithoutGUIRefresh.
		if (leaf instanceof PENode)
			{
			ONode node = ((PENode)leaf).getsiblingTreeLeaf2();
			((TreeModel)models[0]).openNode(node);
			}
		}

	public void closeNode(PELeaf leaf, boolean removeChildren)
		{
		// The leaf must be a PENode; with removeChildren its tree node loses its children after
		// closing.
		Node node = ((PENode)leaf).getsiblingTreeLeaf2();
		closeNode(node);
		if (removeChildren) node.setLeafList(null);
		}

	public void updateLeaf(PELeaf leaf)
		{
		// Refreshes the whole view, whatever leaf is given.
		refreshActiveProjectView();
		}

	public void update()
		{
		refreshActiveProjectView();
		}

	public PELeaf replaceLink(PELeaf oldLeaf, PELeaf newLeaf, boolean z, boolean z1, boolean z2)
		{
		// Delegates to TreeServices, then refreshes the view.
		PELeaf result = TreeServices.replaceLink(oldLeaf, newLeaf, false, false, z2);
		update();
		return result;
		}

	public PELeaf addLink(PELeaf father, PELeaf child, boolean z)
		{
		if(trace.getActive())trace.println("--> addLink( " + father + " , " + child + " )");
		// For a PENode father its children are fetched before the link is added, and the view is
		// refreshed afterwards.
		if (father instanceof PENode) ((PENode)father).getChildren();
		PELeaf result = TreeServices.addLink(father, child, z);
		update();
		if(trace.getActive())trace.println("<-- addLink()");
		return result;
		}

	public void removeLink(PELeaf leaf, boolean z)
		{
		TreeServices.removeLink(leaf, z);
		update();
		}

	public void setSelection(PELeaf[] leaves)
		{
		// Null leaves the selection as it is; otherwise each PENode maps to its tree node and
		// other PELeaves to their sibling leaf, the old selection is cleared before the new one is
		// set, and an exception is only printed.
		if (leaves != null)
			{
			try
				{
				Leaf[] visuLeaves = new Leaf[leaves.length];
				for (int i = 0; i < leaves.length; i++)
					{
					if (leaves[i] instanceof PENode) visuLeaves[i] = ((PENode)leaves[i]).getsiblingTreeLeaf2();
					else visuLeaves[i] = leaves[i].getsiblingTreeLeaf();
					if(trace.getActive())trace.println("visuleaves[" + i + "]:" + visuLeaves[i]);
					}
				((TreeModel)models[0]).setSelection(null);
				((TreeModel)models[0]).setSelection(visuLeaves);
				}
			catch (Exception e)
				{
				e.printStackTrace();
				}
			}
		}

	public void addMessage(String message)
		{
		setMessage(message);
		}

	public void propertyChange(PropertyChangeEvent evt)
		{
		// Moves the BookmarkTreeManager registration from the old CATlet name to the new one.
		if ("CATletName".equals(evt.getPropertyName()))
			{
			BookmarkTreeManager manager = BookmarkTreeManager.getInstance();
			if (manager != null)
				{
				manager.unregisterTreeIF((String)evt.getOldValue());
				manager.registerTreeIF((String)evt.getNewValue(), this);
				}
			}
		}

	public void dragGestureRecognized(DragGestureEvent evt)
		{
		if (trace.getActive())
			{
			trace.println("dragGestureRecognized : " + evt);
			trace.println(".... evt.getComponent() = " + evt.getComponent());
			}
		// A drag starts only on the tree canvas, over a leaf that is part of the selection, and
		// carries one URL per selected leaf.
		if (evt.getComponent() != ((BookmarkTreeView)views[0]).getTreeBean().getToile()) return;
		Point dragOrigin = evt.getDragOrigin();
		if(trace.getActive())trace.println(".... evt.getDragOrigin() = " + dragOrigin);
		Leaf dragLeaf = ((BookmarkTreeView)views[0]).getTreeBean().getLeafOnXY(dragOrigin.x, dragOrigin.y);
		if (dragLeaf == null) return;
		if(trace.getActive())trace.println("....... dragLeaf = " + dragLeaf.getValue());
		if (!isInSelection(dragLeaf)) return;

		Leaf[] selection = ((TreeModel)models[0]).getSelection();
		PortalURL[] urls = new PortalURL[selection.length];
		boolean dragable = true;
		for (int i = 0; i < selection.length; i++)
			{
			if(trace.getActive())trace.println("....... selection leaf " + i + " = " + selection[i].getValue());
			PELeaf peLeaf = null;
			PortalURL portalUrl = null;
			// A driver leaf gets its URL from ViewerLaunch and a plain bookmark leaf from its
			// BookmarkData; a Node that is not an OLeaf gets none.
			if (selection[i] instanceof OLeaf)
				{
				Object pointTo = ((OLeaf)selection[i]).getPointTo();
				if (pointTo instanceof PELeaf) peLeaf = (PELeaf)pointTo;
				}
			else if (!(selection[i] instanceof Node))
				{
				Object property = selection[i].getProperty();
				if (property instanceof BookmarkData) portalUrl = ((BookmarkData)property).getPortalURL();
				}
			if (portalUrl == null && peLeaf != null)
				{
				String[] args = {"", ""};
				PortalURL[] tmpUrls = ViewerLaunch.getURLFromPELeaf(new PELeaf[]{peLeaf}, args);
				if (tmpUrls != null && tmpUrls.length > 0) portalUrl = tmpUrls[0];
				}
			if(trace.getActive())trace.println("............ portalUrl = " + portalUrl);
			// One leaf without a URL cancels the drag for the whole selection.
			if (portalUrl == null)
				{
				if(trace.getActive())trace.println("................ WARNING this leaf is not dragable");
				dragable = false;
				break;
				}
			urls[i] = portalUrl;
			}
		if (dragable)
			{
			evt.getDragSource().startDrag(evt, DragSource.DefaultCopyNoDrop, null, null, (Transferable[])urls, null);
			}
		}

	public void setBookmarkTreeFont(Font font)
		{
		((BookmarkTreeView)views[0]).setTreeFont(font);
		}

	public Font getBookmarkTreeFont()
		{
		return ((BookmarkTreeView)views[0]).getTreeFont();
		}

	/**
	 * Stands in for a focus-lost event on the rename field: it listens for mouse presses on every
	 * container of the enclosing window and on every other plain component, and reports the first
	 * press to the listener as a FOCUS_LOST event.
	 */
	private class FocusLostWarner implements MouseListener
	{
		private java.awt.Component theComp;
        	private FocusListener listener;
		private Container parent = null;

		public FocusLostWarner (java.awt.Component theComp, FocusListener listener) {
	    		this.theComp = theComp;
	    		this.listener = listener;

	    		// Climbs to the enclosing Window; without one nothing is subscribed and no press
	    		// is ever reported.
	    		parent = theComp.getParent();
	    		while (parent != null)
	    		{
		    		if (parent instanceof Window) break;
		    			else parent = parent.getParent();
	    		}
	    		if (parent != null) subscribeToAll(parent);
		}

		public void subscribeToAll(Container cont)
		{
			// Recurses through the component tree as it is now, so components added later are not
			// watched; the rename field itself is skipped, so presses on it are not reported.
			cont.addMouseListener(this);
			java.awt.Component[] comps = cont.getComponents();
			if (comps != null)
			{
	    			for (int i = 0; i < comps.length; i++)
	    			{
		    			if (comps[i] instanceof Container) subscribeToAll((Container)comps[i]);
		    			else if (comps[i] != theComp) comps[i].addMouseListener(this);
	    			}
			}
        	}

		public void unsubscribeFromAll()
		{
			if (parent != null) unsubscribeFromAll(parent);
		}

		public void unsubscribeFromAll(Container cont)
		{
			// Mirrors subscribeToAll; removing a listener that was never added has no effect, so a
			// second call changes nothing.
			cont.removeMouseListener(this);
			java.awt.Component[] comps = cont.getComponents();
			if (comps != null)
			{
	    			for (int i = 0; i < comps.length; i++)
	    			{
		    			if (comps[i] instanceof Container) unsubscribeFromAll((Container)comps[i]);
		    			else if (comps[i] != theComp) comps[i].removeMouseListener(this);
	    			}
			}
		}


		public void mouseClicked(MouseEvent evt) {}

		public void mousePressed(MouseEvent evt) {
	    		// Unsubscribes first so that only the first press is reported, then hands the
	    		// event to the listener, which commits the rename.
	    		if (parent != null) unsubscribeFromAll(parent);
	    		listener.focusLost(new FocusEvent(theComp,FocusEvent.FOCUS_LOST));
		}
		public void mouseReleased(MouseEvent evt) {}
		public void mouseEntered(MouseEvent evt) {}
		public void mouseExited(MouseEvent evt) {}
	}

}
