/*
 * Builds a bookmark tree view as a split panel with the tree bean on the left and a tab panel on
 * the right holding a read-only message area, a two-column property sheet and a container for
 * command panels. When leaves are selected, the update methods rebuild the sheet. Leaves that
 * point to PELeaf objects show their keyword/value pairs. Driver bookmarks of type 2 show uuid,
 * filter, enqueue and files-loader combo boxes, which are wired to the listener given by
 * setPropertyEditorListener, so that listener must be set before the sheet is filled. The divider
 * position and current tab are stored per root name in one static setting repository, and
 * CommitToRepository writes them out only after a save has flagged a change.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.awt.CATTextArea;
import com.lanvebex.catweb.base.awt.SplitPanel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.misc.panel.CellComboBox;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.tree.view.TreeBean;
import com.lanvebex.catweb.tree.view.TreeBeanView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.datatransfer.Transferable;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

public class BookmarkTreeView extends TreeBeanView 
{
    /**
     * One trace channel shared by every instance; all diagnostic output of this view goes through
     * it.
     */
    private static Trace trace = Trace.getInstance("Webtree");

    /**
     * Label shown above the tree; it is registered with the tree bean in the constructor and
     * detached in cleanup.
     */
    private Label	    rootText;
    /**
     * Last normalized root path; it starts empty, and setRootValue compares against it to ignore
     * unchanged roots.
     */
    private String	    rootValue;

    private TopSplitPanel	splitPanel;
	private WebtreeTabPanel tabPanel;
	private Sheet 		propertiesPanel;
	private TextArea 	messagePanel;
    private Panel       commandViewContainer;	
    private Component   commandPanel;
	
    /**
     * Set after the first initDividerLocation call so the stored divider position is loaded only
     * once per instance.
     */
    private boolean 	hasSplitter             = false;
    /**
     * Filled by the two update methods; in multi-selection it is the first selected leaf.
     */
    private Leaf    	selectedLeaf            = null; 
    private Leaf[]  	selectedLeaves          = null;
    /**
     * Created hidden and only inserted into the GUI parent by addRenameObject when it has no
     * parent.
     */
    private TextField	renameTextField	        = null;

	/**
	 * Static, so all instances share one repository; each constructor reassigns it with the same
	 * "BookmarkTree" lookup.
	 */
	private static SettingRepository BookmarkTreeRepo;
	/**
	 * Raised by both repository writers and cleared by CommitToRepository, so a commit happens
	 * only after a successful write.
	 */
	private static boolean BTRepositoryModified = false;
	/**
	 * Attached to every combo box built by the display methods after a cast to ItemListener, so it
	 * must implement ItemListener.
	 */
	private EventListener listener;
	/**
	 * Computed once at class load; displayV4dest offers the V4 server entry only when this is
	 * true.
	 */
	static boolean IsV4ServerAvailable = true;

	private static String PROP_QUERY;
	private static String PROP_UUID;
	private static String PROP_ENQUEUE;
	private static String PROP_FILTER;
	public static String PROP_V4FILESLOADER;
	public static String PROP_V4SERVER_KEY;
	public static String PROP_V4SERVER;
	public static String PROP_V5SERVER_KEY;
	public static String PROP_V5SERVER;
	public static String PROP_DEFAULT_SERVER_KEY;
	public static String PROP_DEFAULT_SERVER;
	public static String PROP_SELECTION_LENGTH_KEY;
	public static String PROP_SELECTION_LENGTH;

	/**
	 * Runs once per class load: the server probe happens before any view exists, and the labels
	 * are resolved through the widget strings.
	 */
	static 
	{
	    // The probe uses the authentication host and port joined as "host:port" plus the client
	    // id.
	    IsV4ServerAvailable = ServerConnectionServices.isServerRunnable(
			"runServerCATIA",
			ServerAuthenticationServices.getAuthenticationHost()
			    + ":" + ServerAuthenticationServices.getAuthenticationPort(),
			ServerAuthenticationServices.getAuthenticationClientID()
		    );
		    
		    
		PROP_QUERY = BookmarktreeLanguage.getWidgetsString("PROP_QUERY");
		PROP_UUID = BookmarktreeLanguage.getWidgetsString("PROP_UUID");
		PROP_ENQUEUE = BookmarktreeLanguage.getWidgetsString("PROP_ENQUEUE");
		PROP_FILTER = BookmarktreeLanguage.getWidgetsString("PROP_FILTER");
		PROP_V4FILESLOADER = BookmarktreeLanguage.getWidgetsString("PROP_V4FILESLOADER");
		// The *_KEY fields keep the raw resource key next to its translated label, so callers can
		// match either form.
		PROP_V4SERVER_KEY = "PROP_V4SERVER";
		PROP_V4SERVER = BookmarktreeLanguage.getWidgetsString(PROP_V4SERVER_KEY);
		PROP_V5SERVER_KEY = "PROP_V5SERVER";
		PROP_V5SERVER = BookmarktreeLanguage.getWidgetsString(PROP_V5SERVER_KEY);
		PROP_DEFAULT_SERVER_KEY = "PROP_DEFAULT_SERVER";
		PROP_DEFAULT_SERVER = BookmarktreeLanguage.getWidgetsString(PROP_DEFAULT_SERVER_KEY);
		PROP_SELECTION_LENGTH_KEY = "PROP_SELECTION_LENGTH";
		PROP_SELECTION_LENGTH = BookmarktreeLanguage.getWidgetsString(PROP_SELECTION_LENGTH_KEY);
	
	}                                                                               

    public BookmarkTreeView()
    {
	// Builds the whole widget tree in order: split panel, tab panel, message area, property sheet,
	// tabs, listeners, then the root label.
	super(false);
	
	renameTextField = new TextField(); 
	renameTextField.setVisible(false);
	renameTextField.setEditable(true);
	renameTextField.setBackground(Color.white);
	renameTextField.setForeground(Color.black);

	// Every instance reassigns the shared static repository; all use the same "BookmarkTree"
	// lookup.
	BookmarkTreeRepo = SettingRepository.getRepository("BookmarkTree");

	// TopSplitPanel forwards background and visibility calls to the tree bean, so the tree bean is
	// reached through getTreeBean on this view.
	super.topPanel  = new TopSplitPanel(this);
	super.treeBean  = new TreeBean();		
	((TopSplitPanel)super.topPanel).addLeftComponent(super.treeBean);
        tabPanel = new WebtreeTabPanel();
		
	// The tab panel takes the GUI background so the right-hand side matches the rest of the view.
	tabPanel.setBackground( super.getGUI().getBackground() );
	((SplitPanel)super.topPanel).addRightComponent(tabPanel);
	((SplitPanel)super.topPanel).setOneView(false);
	((SplitPanel)super.topPanel).setLayoutVertical(false);
	super.topPanel.validate();

	Container messagePanelContainer = new Panel();
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	messagePanelContainer.setLayout(gbl);
	// BOTH fill with weights of 1.0 lets the message area take all of its container's space in
	// both directions.
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	messagePanel = new CATTextArea();
	gbl.setConstraints(messagePanel, gbc);
	messagePanelContainer.add(messagePanel);
	messagePanel.setEditable(false);
	
	
	commandViewContainer = new Panel();
	
	propertiesPanel = new Sheet();
	((Component)propertiesPanel).setName("property editor");
	propertiesPanel.setLineTitleVisible(false);
	propertiesPanel.setGridFormat(0);
	// Two columns are added: column 0 for the property name and column 1 for the value, titled on
	// the next lines.
	propertiesPanel.addColumn();
	propertiesPanel.addColumn();
	((CellString)propertiesPanel.getTitleColumn(0)).setText( BookmarktreeLanguage.getWidgetsString("PROPERTY_NAME") );
	((CellString)propertiesPanel.getTitleColumn(1)).setText( BookmarktreeLanguage.getWidgetsString("PROPERTY_VALUE") );
	
	tabPanel.addTab(BookmarktreeLanguage.getWidgetsString("TAB_MESSAGES"), messagePanelContainer, true);	
	tabPanel.addTab(BookmarktreeLanguage.getWidgetsString("TAB_PROPERTIES"), propertiesPanel, false);
	tabPanel.addTab(BookmarktreeLanguage.getWidgetsString("TAB_COMMANDS"), commandViewContainer, false);
	
	tabPanel.validate();

	// Listeners are wired both ways: the view hears leaf and context-menu events from the tree
	// bean, and the bean hears this view's context-menu events.
	super.treeBean.addLeafListener(this);
	super.treeBean.addContextualMenuListener(this);
	this.addContextualMenuListener(super.treeBean);
	// Selection starts empty; setRootValue later replaces its contents with a single new root
	// node.
	super.selection = new Vector(0);

	super.treeBean.setToolsbarVisible(false);
	
	rootText    = new Label("", Label.CENTER);
	// The label is attached to the tree bean here and must be detached in cleanup before the field
	// is cleared.
	super.treeBean.addRootTextLabel(rootText);
	rootValue   = new String();
    }

	public Sheet getPropertiesPanel()
	{
		return propertiesPanel;
	}
	
	/**
	 * Panels land in the commands tab container; the trace prints the parent so you can check that
	 * the add attached it.
	 */
	public void addCommandPanel(Component commandPanel)
	{
		commandViewContainer.add(commandPanel);
		trace.println("commandPanel parent="+commandPanel.getParent() );
	}
	
	public void setMessage(String msg)
	{
		// Text is appended as is, so callers must add their own line separators.
		messagePanel.append( msg );
	}

	/**
	 * Rebuilds the sheet for one leaf and records it as both the selected leaf and a one-element
	 * selection.
	 */
	public void updatePropertiesPanel(Leaf leaf, boolean canModify)
	{
	this.selectedLeaf = leaf;
	this.selectedLeaves = new Leaf[1];
	this.selectedLeaves[0] = leaf;
		int rowIndex = 0;
		
		// Old rows are dropped first, so every row index below starts from 0.
		propertiesPanel.removeAllRows();

		// Leaves that point to PELeaf objects show that object's keyword/value list read-only,
		// then return without calling preferredLayout.
		if (leaf instanceof com.lanvebex.catweb.databackend.dataType.OLeaf || leaf instanceof com.lanvebex.catweb.databackend.dataType.ONode)
		{
			com.lanvebex.catweb.databackend.dataType.PELeaf nn = null;
			
			if (leaf instanceof com.lanvebex.catweb.databackend.dataType.OLeaf)
			    nn = (com.lanvebex.catweb.databackend.dataType.PELeaf)(((com.lanvebex.catweb.databackend.dataType.OLeaf)leaf).getPointTo());
			else
			    nn = (com.lanvebex.catweb.databackend.dataType.PELeaf)(((com.lanvebex.catweb.databackend.dataType.ONode)leaf).getPointTo());

			com.lanvebex.catweb.databackend.dataType.KeywordValue[] lst = nn.getProperties();
			for (int i=0; i < lst.length; i++)
			{
			    String propName = lst[i].getKeyword();
			    String propValue = lst[i].getValue();
			    // The sheet stays read-only for pointed properties whatever canModify says.
			    propertiesPanel.setEditable(false);
			    
			    propertiesPanel.addRow();
			    ((CellString)propertiesPanel.getCell(0,i)).setText(propName);
			    ((CellString)propertiesPanel.getCell(1,i)).setText(propValue);
			}
			propertiesPanel.refresh();
			return;
		}

	trace.println( " property d'un leaf"+leaf.getProperty());
	if (leaf.getProperty() instanceof BookmarkData)
	{
	    BookmarkData dd = (BookmarkData)leaf.getProperty();
	    // Only bookmarks of type 2 get driver rows; for any other leaf the sheet is left empty.
	    if (dd.getBookmarkType() == 2)
	    {
		String driverName = dd.getPortalURL().getDataOrigin();
		trace.println( "property drivername="+driverName);
		propertiesPanel.setEditable(canModify);
		// Each display method adds one row at rowIndex and returns the next index. For example, a
		// Declarative files bookmark with no query fills uuid at 0, filter at 1 and enqueue at 2.
		if (driverName.equals("Remote files Driver") || driverName.equals("Local files Driver") || driverName.equals("Declarative files Driver"))
		{
		    if (dd.getQuery() == null)
		    {
			rowIndex = displayUuid(dd, rowIndex, true, canModify);
		    }
		    rowIndex = displayFilter(dd, rowIndex, true, canModify);
		    if (driverName.equals("Declarative files Driver"))
		    	rowIndex = displayEnqueue(dd, rowIndex, true, canModify);
		}

		// The files-loader row appears when canSelectServerLevel is 1, or when it is 2 and the
		// driver is Remote files Driver or Classic VPM1.
		if ((dd.canSelectServerLevel() == 1) || (((driverName.equals("Remote files Driver") || driverName.equals("Classic VPM1")) && (dd.canSelectServerLevel() == 2))))
		{
		    rowIndex = displayV4dest(dd, rowIndex, true, canModify);
		}
	    }
	}
		propertiesPanel.preferredLayout();
        propertiesPanel.refresh();
    }

	
	/**
	 * Rebuilds the sheet for a selection of several leaves; leaves must be non-empty because
	 * leaves[0] is read at once.
	 */
	public void updatePropertiesPanelMultiSelection(Leaf [] leaves, boolean canModify)
	{
	this.selectedLeaf = leaves[0];
	this.selectedLeaves = leaves;
		int rowIndex = 0;
		
		propertiesPanel.removeAllRows();
		propertiesPanel.setEditable(false);
	// If the selection is made of OLeaves/ONodes, the properties display
	// is based on the keywords & values common to all selected objects
		boolean isPEdriver = true;
		boolean isOleaf = true;
	for (int i=0; i<leaves.length; i++)
		{
		Leaf leaf = leaves[i];
		if (!(leaf instanceof com.lanvebex.catweb.databackend.dataType.OLeaf) && !(leaf instanceof com.lanvebex.catweb.databackend.dataType.ONode))
		{
		    if ((leaf.getProperty() instanceof BookmarkData))
		    {
				isOleaf = false;
				BookmarkData ddd = (BookmarkData)leaf.getProperty();
				if (ddd.getBookmarkType() != 2) {
					isPEdriver = false;
				}
		    }
		    else
		    {
				isOleaf = false;
				isPEdriver = false;
		    }
		}
		else
		{
			isPEdriver = false;
		}
		// Once both are false, no section below can apply, so the remaining leaves are not
		// examined.
		if (!isPEdriver && !isOleaf)// as soon as both values are false -> stop
			{
			break;
			}
		}

		if (isOleaf)
		{
		trace.println("Multiselection : are all OLeaves/ONodes");
		com.lanvebex.catweb.databackend.dataType.KeywordValue[] lst;
		com.lanvebex.catweb.databackend.dataType.PELeaf nn;
		Leaf leaf;
		// The association pool used to hold the recurrent keywords.
		Hashtable keywords = new Hashtable();
	    
		// Construction of the hashtable from the first selection
		leaf = leaves[0];
		if (leaf instanceof com.lanvebex.catweb.databackend.dataType.OLeaf)
		    nn = (com.lanvebex.catweb.databackend.dataType.PELeaf)(((com.lanvebex.catweb.databackend.dataType.OLeaf)leaf).getPointTo());
		else
		    nn = (com.lanvebex.catweb.databackend.dataType.PELeaf)(((com.lanvebex.catweb.databackend.dataType.ONode)leaf).getPointTo());
		lst = nn.getProperties();
		for (int i=0; i < lst.length; i++)
		    {
		    // If a keyword repeats within one list, its later value overwrites the earlier one.
		    keywords.put(lst[i].getKeyword(), lst[i].getValue());
		    }

		// Elimination of keywords which are not common to all selected objects
		for (int j=1; j<leaves.length; j++)
		    {
		    leaf = leaves[j];
		    Hashtable loc_keywords = new Hashtable();
		    if (leaf instanceof com.lanvebex.catweb.databackend.dataType.OLeaf)
			nn = (com.lanvebex.catweb.databackend.dataType.PELeaf)(((com.lanvebex.catweb.databackend.dataType.OLeaf)leaf).getPointTo());
		    else
			nn = (com.lanvebex.catweb.databackend.dataType.PELeaf)(((com.lanvebex.catweb.databackend.dataType.ONode)leaf).getPointTo());
		    lst = nn.getProperties();
		    for (int i=0; i < lst.length; i++)
			{
			loc_keywords.put(lst[i].getKeyword(), lst[i].getValue());
			}
	    
		    Enumeration theKeys = keywords.keys();
		    while (theKeys.hasMoreElements())
			{
			// We check whether the key is also defined in the
			// current location and has the same value
			Object theKey = theKeys.nextElement();
			if (loc_keywords.containsKey(theKey))
			    {
			    Object theValue = keywords.get(theKey);
			    Object loc_Value = loc_keywords.get(theKey);
			    if (theValue.equals(loc_Value))
			        {
			        continue;
			        }
			    }
			// if the key is not defined in the current loc, or if it
			// has a different value, then we remove it from the list
			keywords.remove(theKey);
			}
		    }

		// Rows follow the Hashtable's key order, not the order of any property list.
		Enumeration l_keys = keywords.keys();
		while (l_keys.hasMoreElements())
		    {
		    // Display of the current keyword
		    propertiesPanel.addRow();
		    String o_key = (String)l_keys.nextElement();
		    ((CellString)propertiesPanel.getCell(0,rowIndex)).setText(o_key);
		    ((CellString)propertiesPanel.getCell(1,rowIndex)).setText((String)(keywords.get(o_key)));
		    rowIndex++;
		    }
		}

		// Driver bookmarks: a property is shown when it applies to every
		// selected leaf; its value is shown only when it is the same for all
		if (isPEdriver)
		{
		trace.println("Multiselection : are all Drivers");
		Leaf leaf;
		// A Control flag means the row applies to every leaf seen so far; an Aligned flag means
		// each value equals the first leaf's value.
		boolean uuidsControl = false;
		boolean filtersControl = false;
		boolean enqueuesControl = false;
		boolean v4serversControl = false;
		boolean uuidsAligned = true;
		boolean filtersAligned = true;
		boolean enqueuesAligned = true;
		boolean v4serversAligned = true;
		String firstUuid = null;
		String firstFilter = null;
		String firstEnqueue = null;
		String firstV4server = null;
		String u, d, q, e;
	    
		for (int i=0; i<leaves.length; i++)
		    {
		    leaf = leaves[i];
		    BookmarkData dd = (BookmarkData)leaf.getProperty();
		    String driverName = dd.getPortalURL().getDataOrigin();
		    // These defaults match displayUuid and displayFilter, so a null uuid compares as ""
		    // and a null filter compares as "*".
		    u = "";
		    d = "*";
		    if (dd.getUuid() != null) {
				u = dd.getUuid();
		    }
		    if (dd.getFilter() != null) {
				d = dd.getFilter();
		    }


		    // Compute the controls;
		    if (driverName.equals("Remote files Driver") || driverName.equals("Local files Driver") || driverName.equals("Declarative files Driver"))
		    {
				if (dd.getQuery() == null)
				{
					// A control can only be switched on at the first leaf. Any later leaf lacking
					// that row clears it, and nothing sets it again.
					if (i == 0)
					{
						uuidsControl = true;
						firstUuid = u;
					}
					else
					if (uuidsControl && !u.equals(firstUuid))
					{
						uuidsAligned = false;
					}
				}
				else
				{
					uuidsControl = false;
				}

				if (i == 0)
				{
					filtersControl = true;
					firstFilter = d;
				}
				else
				if (filtersControl && !d.equals(firstFilter))
				{
					filtersAligned = false;
				}

				if (driverName.equals("Declarative files Driver"))
				{
					e = dd.getEnqueue();
					if (i == 0)
					{
						enqueuesControl = true;
						firstEnqueue = e;
					}
					else
					if ( enqueuesControl &&
					     (
					      (firstEnqueue != null && e == null) ||
					      (firstEnqueue == null && e != null) ||
					      (firstEnqueue != null && e != null && !firstEnqueue.equals(e))
					     )
					   )
					{
						enqueuesAligned = false;
					}
				}
				else
				{
					enqueuesControl = false;
				}	    
			}
			else
			{
			// These attributes do not exist
				uuidsControl = false;
				filtersControl = false;
				enqueuesControl = false;
			}

			System.out.println("**SGS** bm.canSelectServerLevel()="+dd.canSelectServerLevel());
			// Uses the same rule as the single-leaf case to decide whether the files-loader row
			// applies to this leaf.
			if ((dd.canSelectServerLevel() == 1) || (((driverName.equals("Remote files Driver") || driverName.equals("Classic VPM1")) && (dd.canSelectServerLevel() == 2))))
		    {
		    q = dd.getV4Dest();
			if ( i == 0 )
			{
			    v4serversControl = true;
			    firstV4server = q;
			}
			else
			    if ( v4serversControl &&
				 (
				  (firstV4server != null && q == null) ||
				  (firstV4server == null && q != null) ||
				  (
				   firstV4server != null &&
				   q != null &&
				   !firstV4server.equals(q)
				   )
				  )
				 )
			{
			    v4serversAligned = false;
			}
		    }
		    else
		    {
			v4serversControl = false;
		    }
		}
	    
		BookmarkData neutralData;
		// Displayed values come from the first leaf; when a property is not aligned, the display
		// method shows empty text instead.
		neutralData = (BookmarkData)leaves[0].getProperty();
	    
		// 1- UUID
		if (uuidsControl)
		{
		    rowIndex = displayUuid(neutralData, rowIndex, uuidsAligned, canModify);
		}

		// 2- filter
		if (filtersControl)
		{
		    rowIndex = displayFilter(neutralData, rowIndex, filtersAligned, canModify);
		}

		// 3- enqueue
		if (enqueuesControl)
		{
		    rowIndex = displayEnqueue(neutralData, rowIndex, enqueuesAligned, canModify);
		}

		// 4- V4 files loader
		if (v4serversControl)
		{
		    rowIndex = displayV4dest(neutralData, rowIndex, v4serversAligned, canModify);
		}
		}
		// Selection state: its length and at most PRINTED_SELECTION
		// of the selected objects
		final int PRINTED_SELECTION = 10;
		propertiesPanel.addRow();
		((CellString)propertiesPanel.getCell(0,rowIndex)).setText(PROP_SELECTION_LENGTH+" ("+leaves.length+")");

		int topShown=0;
		// With 12 leaves and rowIndex 0, the values of leaves[11] down to leaves[2] fill rows 0 to
		// 9, and "..." goes in row 10.
		while ( (topShown < leaves.length) && (topShown < PRINTED_SELECTION) )
		{
		propertiesPanel.addRow();
		((CellString)propertiesPanel.getCell(1,rowIndex)).setText(leaves[leaves.length-1-topShown].getValue());
    		topShown++;
			rowIndex++;
		}
		if ( leaves.length > PRINTED_SELECTION )
		{
			propertiesPanel.addRow();
			((CellString)propertiesPanel.getCell(1,rowIndex)).setText("...");
		}
		// preferredLayout is called only when driver rows were added.
		if (isPEdriver)
		{
			propertiesPanel.preferredLayout();
		}
		propertiesPanel.refresh();
	}

	/**
	 * Adds a read-only "uuid" label in column 0 and a combo box in column 1. The component name
	 * tells the shared listener which property changed. A false canModifyMulti blanks the text.
	 */
	private int displayUuid(BookmarkData neutralData, int rowIndex, boolean canModifyMulti, boolean canModify)
	{
		String uuid;
		CellComboBox box;

		uuid = "";
		if (neutralData.getUuid() != null) {
			uuid = neutralData.getUuid();
		}
		propertiesPanel.addRow();
		((CellString)propertiesPanel.getCell(0,rowIndex)).setEditable(false);
		((CellString)propertiesPanel.getCell(0,rowIndex)).setText(PROP_UUID);
		box = new CellComboBox();
		((Component)box).setName("uuid");
		box.setEditable(canModify);
		if (canModifyMulti)
		{
			((ComboBox2)box).setText(uuid);
		}
		else
		{
			((ComboBox2)box).setText("");
		}
		propertiesPanel.setCell(1,rowIndex,box);
		((ComboBox2)box).addItemListener((ItemListener)this.listener);
	    
		rowIndex += 1;
		return rowIndex;
	}

	private int displayFilter(BookmarkData neutralData, int rowIndex, boolean canModifyMulti, boolean canModify)
	{
		String filter;
		CellComboBox box;

		filter = "*";
		if (neutralData.getFilter() != null) {
			filter = neutralData.getFilter();
		}
		propertiesPanel.addRow();
		((CellString)propertiesPanel.getCell(0,rowIndex)).setEditable(false);
		((CellString)propertiesPanel.getCell(0,rowIndex)).setText(PROP_FILTER);
		box = new CellComboBox();
		((Component)box).setName("filter");
		// The filter stays editable when the bookmark itself allows it, even if canModify is
		// false.
		box.setEditable(canModify || neutralData.isFilterEditable() );
		if (canModifyMulti)
		{
			((ComboBox2)box).setText(filter);
		}
		else
		{
			((ComboBox2)box).setText("");
		}

		propertiesPanel.setCell(1,rowIndex,box);
		((ComboBox2)box).addItemListener((ItemListener)this.listener);
		rowIndex += 1;
	    return rowIndex;
	}

	/**
	 * Builds a combo box that is never editable, so a value can only be picked from the bookmark's
	 * available queues. Its text is the current queue only when that is non-null and aligned.
	 */
	private int displayEnqueue(BookmarkData neutralData, int rowIndex, boolean canModifyMulti, boolean canModify)
	{
		CellComboBox box;

		propertiesPanel.addRow();
		((CellString)propertiesPanel.getCell(0,rowIndex)).setEditable(false);
		((CellString)propertiesPanel.getCell(0,rowIndex)).setText(PROP_ENQUEUE);

		box = new CellComboBox();
		((Component)box).setName("enqueue");
		box.setEditable(false);
	    
		String selectedQueue = neutralData.getEnqueue();
		if (( selectedQueue != null) && canModifyMulti)
			{
			((ComboBox2)box).setText(selectedQueue);
			}
		else
			{
			((ComboBox2)box).setText("");
			}
    
		String[] availableQueues = neutralData.getAvailableEnqueues();
		if (availableQueues != null && availableQueues.length > 0)
			{
			for (int i=0; i<availableQueues.length; i++)
			    {
			    ((ComboBox2)box).addItem( availableQueues[i] );
			    }
			}

		((ComboBox2)box).addItemListener( (ItemListener)this.listener );
		propertiesPanel.setCell(1,rowIndex,box);
	    rowIndex += 1;
	    return rowIndex;
	}

	/**
	 * Offers the V4 entry only when the server probe succeeded, then V5 and default. The stored
	 * value is a key that is translated when a different label exists, and a null value shows as
	 * the default label.
	 */
	private int displayV4dest(BookmarkData neutralData, int rowIndex, boolean canModifyMulti, boolean canModify)
	{
		CellComboBox box;
		String value;
		
		propertiesPanel.addRow();
		((CellString)propertiesPanel.getCell(0,rowIndex)).setEditable(false);
		((CellString)propertiesPanel.getCell(0,rowIndex)).setText(PROP_V4FILESLOADER);
		
		box = new CellComboBox();
		((Component)box).setName("v4dest");
		box.setEditable(false);
		if (IsV4ServerAvailable)
		{
		    ((ComboBox2)box).addItem(BookmarkTreeView.PROP_V4SERVER);
		}
		((ComboBox2)box).addItem(BookmarkTreeView.PROP_V5SERVER);
		((ComboBox2)box).addItem(BookmarkTreeView.PROP_DEFAULT_SERVER);

		value = neutralData.getV4Dest();
		if (canModifyMulti)
		{
		    if (value != null)
			{
			String guiValue = BookmarktreeLanguage.getWidgetsString(value);
			if (guiValue != null && !guiValue.equals(value))
			    {
				((ComboBox2)box).setText(guiValue);
			    }
			else
			    {
				((ComboBox2)box).setText(value);
			    }
			}
		    else
			// a null value is shown as PROP_DEFAULT_SERVER
			{
			((ComboBox2)box).setText(PROP_DEFAULT_SERVER);
			}
		}
		else
		{
			((ComboBox2)box).setText("");
		}
		((ComboBox2)box).addItemListener((ItemListener)this.listener);
		propertiesPanel.setCell(1,rowIndex,box);
		
		rowIndex += 1;
		return rowIndex;
	}
    
	/**
	 * Must be set before any update call, because each combo box registers the listener held at
	 * the time it is built.
	 */
	public void setPropertyEditorListener(EventListener listener)
	{
	this.listener = listener;
	}

    /**
     * Loads the divider position once. A stored proportion of 0.35 puts the divider at 35%. The
     * read-failure fallback, such as 580 from a 600-pixel GUI and a 30-pixel tab strip, lies
     * outside (0,1), so the divider stays put.
     */
    public void initDividerLocation(String rootName) 
    {
	if (!hasSplitter)
	{
		trace.println("**divider location loading **");
	    
		double loaded_value = 0;
		try
		{
			loaded_value = GetDividerLocationFromRepository(rootName);
		} 
		catch (SettingException e)
		{
			trace.println("Cannot read previous "+rootName+" Divider Location : "+e.getMessage());
			Dimension d = tabPanel.getOngletSize();
			loaded_value = super.getGUI().getSize().height - d.height + 10;
		}

		trace.println("**divider location loaded = "+loaded_value);
		// The modified flag is reset after loading so that a restored position is not saved back
		// as if the user had moved it.
		if (loaded_value > 0 && loaded_value < 1)
		{
			((SplitPanel)super.topPanel).setProportionalDividerLocation((double)loaded_value);
			((SplitPanel)super.topPanel).resetDividerModified();
		}
	    
		hasSplitter = true;
	}
    }
    /**
     * A stored index of 0 or a read failure leaves the current tab as it is; otherwise the tab is
     * restored and its changed flag is cleared.
     */
    public void initTabPanelSelection(String rootName) 
    {
	trace.println("**Current TabPanel Selection loading **");

	int loaded_tabPanelSelection = 0;
	try
	    {
		loaded_tabPanelSelection = GetTabPanelSelectionFromRepository(rootName);
	    } 
	catch (SettingException e)
	    {
		trace.println("Cannot read previous "+rootName+" TabPanel Selection : "+e.getMessage());
	    }

	trace.println("**TabPanel Selection loaded **");
	if ( loaded_tabPanelSelection > 0 )
	{
		tabPanel.setCurrentTab(loaded_tabPanelSelection);
		tabPanel.resetCurrentTabChanged();
	}
    }
    
    private static double  GetDividerLocationFromRepository(String rootName) throws SettingException
    {
	// The key is the root name plus ".DividerLocation", so each root keeps its own entry, for
	// example "Docs.DividerLocation".
	double value = BookmarkTreeRepo.readDouble(rootName+".DividerLocation");
	trace.println("Read "+rootName+" Divider Location from repository: "+value);
	return value;
    }
    
    private static int GetTabPanelSelectionFromRepository(String rootName) throws SettingException
    {
	int value = BookmarkTreeRepo.readInt(rootName+".TabPanelSelection");
	trace.println("Read "+rootName+" TabPanel Selection from repository: "+value);
	return value;
    }
    
    public void saveDividerLocation(String rootName)
    {
	// The modified flag is cleared only after a successful write, so a failed save is tried again
	// on the next call.
	if (((SplitPanel)super.topPanel).isDividerModified())
	{
	    double value = ((SplitPanel)super.topPanel).getProportionalDividerLocation();
	    trace.println("** "+rootName+" divider location modified => saving **");
	    try
		{
		    SetDividerLocationToRepository(rootName, value);
		    ((SplitPanel)super.topPanel).resetDividerModified();
		} catch (SettingException e)
		    {
			trace.println("Cannot save bookmarkTree "+rootName+" Divider Location: "+e.getMessage());
		    }
	}
    }

    public void saveTabPanelSelection(String rootName)
    {
	// Same pattern as the divider: the changed flag is reset only when the write succeeds.
	if ( tabPanel.isCurrentTabChanged() )
	{
	    int value = tabPanel.getCurrentTab();
	    trace.println("** "+rootName+" TabPanel Selection modified => saving **");
	    try
		{
		    SetTabPanelSelectionToRepository(rootName, value);
		    tabPanel.resetCurrentTabChanged();
		} catch (SettingException e)
		    {
			trace.println("Cannot save bookmarkTree "+rootName+" TabPanel Selection: "+e.getMessage());
		    }
	}
    }

    
    private static void SetDividerLocationToRepository(String rootName, double value) throws SettingException
    {
	BookmarkTreeRepo.writeDouble(rootName+".DividerLocation", value);
	trace.println("Wrote "+rootName+" Divider Location to repository: "+value);
	// Flags the shared repository so the next CommitToRepository persists it; the write alone is
	// not saved to storage.
	BTRepositoryModified = true;
    }
    
    private static void  SetTabPanelSelectionToRepository(String rootName, int value) throws SettingException
    {
	BookmarkTreeRepo.writeInt(rootName+".TabPanelSelection", value);
	trace.println("Wrote "+rootName+" TabPanel Selection to repository: "+value);
	BTRepositoryModified = true;
    }
    
    /**
     * Static, so one call commits the writes from every instance; calling it before the save
     * methods commits nothing new.
     */
    public static void CommitToRepository()
    {
	if (BTRepositoryModified)
	{
	    trace.println("** BookmarkTree modified => commit **");
	    BookmarkTreeRepo.commit();
	    BookmarkTreeRepo.saveRepository();
	    BTRepositoryModified = false;
	}
    }
    
    /**
     * Shows the rename field over the GUI parent at x,y plus the parent's location and the root
     * label's height. Its width is capped by the preferred width, the space left and 300; for
     * example, 180, 400-250 and 300 give 150.
     */
    public void addRenameObject(String name, int x, int y)
    {
	Component root = super.getGUI().getParent();
	if (renameTextField.getParent() == null)
	{
	    ((Container)root).add(renameTextField,0);
	}

	int offsetX, offsetY;
	offsetX = root.getLocation().x;
	offsetY = root.getLocation().y;
	x += offsetX;
	y += offsetY;
	renameTextField.setText(name);
	y += rootText.getBounds().height;
	int width = Math.min(
			     Math.min(
				      renameTextField.getPreferredSize().width,
				      super.getGUI().getParent().getSize().width - x
				      ),
			     300 );
	renameTextField.setBounds( x,  y, width, renameTextField.getPreferredSize().height);
	renameTextField.setCaretPosition(renameTextField.getText().length());
	renameTextField.setCaretPosition(renameTextField.getText().length());
	// Selecting the whole name lets typing replace it at once.
	renameTextField.select(0, renameTextField.getText().length());
	renameTextField.setVisible(true);
	renameTextField.requestFocus();
    }
    
    /**
     * Takes the given field off the GUI parent; afterwards the field has no parent, so
     * addRenameObject adds it again.
     */
    public void removeRenameObject(TextField field)
    {
	super.getGUI().getParent().remove(field);
    }

    public void setRootLabelFont()
    {
	Font curFont = new Font("Dialog", Font.BOLD, 14);
	rootText.setFont(curFont);
    }

	/**
	 * The label is detached before super.cleanup runs. After that rootText is null, so
	 * setRootLabelValue and setRootLabelFont must not be called.
	 */
	public void cleanup()
    {
	super.treeBean.removeRootTextLabel(rootText);
	rootText = null;
	super.cleanup();
    }
    
	public Label getTextField() {
	return rootText;
    }
    
    public TextField getRenameObject() {
	return renameTextField;
    }

    public Leaf getSelectedLeaf(){
	return this.selectedLeaf;
    }

    public Leaf[] getSelectedLeaves(){
	return this.selectedLeaves;
    }
    
    public TreeBean getTreeBean() {
	return super.treeBean;
    }
    

	
    /**
     * Acts only on events whose source is a Model: "rewindTree" rewinds the tree, and "rootNode"
     * installs a new tree.
     */
    public void propertyChange(PropertyChangeEvent evt) 
    {
	super.propertyChange(evt);

	String property = evt.getPropertyName();
	if( property.compareTo("rewindTree") == 0 && evt.getSource() instanceof Model ) 
	{
	    super.rewindTree();
	} 
	else if( property.compareTo("rootNode") == 0 && evt.getSource() instanceof Model)
	{
	    Object data = evt.getNewValue();
	    TreeCellArray tree = null;
	    // Accepts a TreeCellArray directly or takes one out of a Transferable; if extraction
	    // fails, tree stays null and null is passed to setTree.
	    if (data instanceof TreeCellArray)
		tree = (TreeCellArray)data;
	    else
	    if (data instanceof Transferable)
	    {
		try
		{
		    tree = (TreeCellArray)((Transferable)data).getTransferData( CATIADataFlavor.treeCellArrayFlavor );
		}
		catch (Exception e) {}
	    }
	    super.setTree( tree );
	}
    }
    
    /**
     * Turns backslashes into slashes, collapses each run of slashes to one and drops a trailing
     * slash. For example, "C:\a\\b\" becomes "C:/a//b/", then "C:/a/b/", then "C:/a/b", and "/"
     * becomes "". A null path throws.
     */
    protected String normalizePath( String path2Normalize ) 
    {
	String normalizedPath = path2Normalize.replace( '\\', '/' );
	int index;
	String str1, str2;
	while( ( index = normalizedPath.indexOf( "//" ) ) != -1 ) 
	{
	    if( index < 1 ) {
		str1 = "";
	    } else {
		str1 = normalizedPath.substring( 0, index );
	    }
	    // Keeping the text from index+1 drops one slash of the pair, so the loop repeats until no
	    // "//" is left.
	    str2 = normalizedPath.substring( index + 1 );
	    normalizedPath = str1 + str2;
	}
	if( normalizedPath.length() > 0 && normalizedPath.charAt( normalizedPath.length() - 1 ) == '/' ) 
	{
	    normalizedPath = normalizedPath.substring( 0, normalizedPath.length() - 1 );
	}
	return normalizedPath;
    }
    

	/**
	 * Builds a new root Node that takes its icon and mode from the current tree's first cell, so
	 * the tree must not be empty. The selection is replaced with that node and a LeafEvent is
	 * fired; an unchanged normalized path does nothing.
	 */
	public void setRootValue( String value )
	{
		String fullPath = normalizePath( value );

		// test if the root path has changed
		if( ( rootValue.compareTo( fullPath ) ) == 0 )
			return;
	
		String rootIconName = ((Leaf)super.tree.getArray()[0].getOriginObject()).getIconName();
		int rootLeafType = ((Leaf)super.tree.getArray()[0].getOriginObject()).getMode();
		rootValue = fullPath;
	
		Leaf newRoot = new Node( null, fullPath, rootIconName, rootLeafType, null );
		super.selection.removeAllElements();
		super.selection.addElement( newRoot );
		super.fireLeafEvent( new LeafEvent( this, newRoot, 2 ) );
	}
    
		
    /**
     * The text is shown exactly as passed; no normalization happens here.
     */
    public void setRootLabelValue( String path2Normalize )
    {
	rootText.setText(path2Normalize);
    }

    public String getRootValue()
    {
	return rootValue;
    }
    
    /**
     * Looks up the cell whose origin object is the same instance (compared with ==) and takes its
     * item bounds. It shifts them by the bean parent's location plus fixed offsets of 20 and -2,
     * then subtracts the vertical scroll. It returns null when the leaf is not shown.
     */
    public Rectangle getLeafBounds(Leaf leaf)
    {
	TreeCell[] cells = super.tree.getArray();
	Rectangle r = null;

	for( int i = 0; i < cells.length; i++ ) 
	{
	    if( leaf == cells[i].getOriginObject() ) 
	    {
		r = super.treeBean.getToile().getBoundsOfItem( i, ((Component)super.treeBean.getToile()).getGraphics() );
		final int WEBTREE_TREEBEAN_DX = 20;
	    	final int WEBTREE_TREEBEAN_DY = -2;
	    	r.x += ((Component)super.treeBean).getParent().getLocation().x + WEBTREE_TREEBEAN_DX;
	    	r.y += ((Component)super.treeBean).getParent().getLocation().y + WEBTREE_TREEBEAN_DY - super.treeBean.getScroller().getScrollPosition().y;
	    	break;
	    }
	}
	return r;
    }

    // Split panel that forwards background and visibility changes to the tree bean
    static class TopSplitPanel extends SplitPanel
    {
	/**
	 * Keeps the owning view so that forwarded calls reach its tree bean through getTreeBean.
	 */
	private final BookmarkTreeView treeView;

	TopSplitPanel(BookmarkTreeView treeView)
	{
	    this.treeView = treeView;
	}

	public void setBackground(Color color) {
	    super.setBackground(color);
	    treeView.getTreeBean().setBackground(color);
	}

	public void setVisible(boolean show) {
	    super.setVisible(show);
	    treeView.getTreeBean().setVisible(show);
	}
    }
}
