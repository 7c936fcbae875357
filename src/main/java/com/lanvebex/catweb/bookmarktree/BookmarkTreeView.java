/*
 * Builds a split view with the bookmark tree on the left and a tab panel on the right holding
 * messages, a two-column properties sheet and a command area, and fills that sheet from whatever
 * the tree selection is. Object leaves and nodes show the read-only keyword/value pairs of the
 * PELeaf they point to. Bookmarks of type 2 get combo cells for uuid, filter, enqueue and V4
 * loader, and changes to those cells go to the listener given to setPropertyEditorListener.
 * Divider position and selected tab are kept per bookmark type in one static "BookmarkTree"
 * repository; the save methods only mark it modified, and CommitToRepository writes it out. The
 * view also places a floating rename field over the tree and turns model property changes into a
 * tree rewind or a new tree.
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
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.misc.panel.CellComboBox;
import com.lanvebex.catweb.misc.panel.CellString;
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

/**
* This class manages a bookmarkTree view. This view is composed of a tree and of a panel displaying a set of selected object properties.
*/
public class BookmarkTreeView extends TreeBeanView
{
        /**
         * One trace channel shared by every instance; all diagnostic output except the
         * canSelectServerLevel print goes through it.
         */
        private static Trace trace = Trace.getInstance("Webtree");
        private Label rootText;
        private String rootValue;
        private TopSplitPanel splitPanel;
        private WebtreeTabPanel tabPanel;
        private Sheet propertiesPanel;
        private TextArea messagePanel;
        private Panel commandViewContainer;
        private Component commandPanel;

        /**
         * Becomes true after the first initDividerLocation call, so a stored divider position is
         * applied at most once per view.
         */
        private boolean hasSplitter = false;
        /**
         * Both selection fields are set by the two updatePropertiesPanel variants that take
         * leaves; a single selection is stored as a one-element array so getSelectedLeaves is
         * never shaped differently for it.
         */
        private Leaf selectedLeaf = null;
        private Leaf[] selectedLeaves = null;
        /**
         * Created hidden in the constructor and attached to the GUI's parent only when
         * addRenameObject first runs.
         */
        private TextField renameTextField = null;

        /**
         * Static and reassigned by every constructor, so the static read, write and commit helpers
         * work only once some view has been built.
         */
        private static SettingRepository BookmarkTreeRepo;
        /**
         * Set by each successful repository write and cleared by CommitToRepository, so a commit
         * with nothing written does no disk work.
         */
        private static boolean BTRepositoryModified = false;

        /**
         * The display methods cast this to ItemListener, so it must implement that interface; a
         * listener of another type makes the cast throw, which the caller's catch block swallows.
         */
        private EventListener listener;

    /**
     * Decided once at class load by probing the authentication host and port; when false,
     * displayV4dest leaves the V4 server choice out of its list.
     */
    static boolean IsV4ServerAvailable = true;

        // RES bundle values
        private static String PROP_QUERY;
        private static String PROP_UUID;
        private static String PROP_ENQUEUE;
        private static String PROP_FILTER;
        public static String PROP_V4FILESLOADER;
	/**
	 * Each *_KEY field holds a resource key and the field beside it holds the localized text for
	 * that key.
	 */
	public static String PROP_V4SERVER_KEY;
	public static String PROP_V4SERVER;
	public static String PROP_V5SERVER_KEY;
        public static String PROP_V5SERVER;
	public static String PROP_DEFAULT_SERVER_KEY;
	public static String PROP_DEFAULT_SERVER;
	public static String PROP_SELECTION_LENGTH_KEY;
	public static String PROP_SELECTION_LENGTH;

        static {
        // Check if V4 server is available
        IsV4ServerAvailable = ServerConnectionServices.isServerRunnable("runServerCATIA",ServerAuthenticationServices.getAuthenticationHost()+":"+ServerAuthenticationServices.getAuthenticationPort(),ServerAuthenticationServices.getAuthenticationClientID());
        // Init RES value
                PROP_QUERY = BookmarktreeLanguage.getWidgetsString("PROP_QUERY");
                PROP_UUID = BookmarktreeLanguage.getWidgetsString("PROP_UUID");
                PROP_ENQUEUE = BookmarktreeLanguage.getWidgetsString("PROP_ENQUEUE");
                PROP_FILTER = BookmarktreeLanguage.getWidgetsString("PROP_FILTER");
                PROP_V4FILESLOADER = BookmarktreeLanguage.getWidgetsString("PROP_V4FILESLOADER");
                PROP_V4SERVER_KEY = "PROP_V4SERVER";
                PROP_V4SERVER = BookmarktreeLanguage.getWidgetsString(PROP_V4SERVER_KEY);
                PROP_V5SERVER_KEY = "PROP_V5SERVER";
                PROP_V5SERVER = BookmarktreeLanguage.getWidgetsString(PROP_V5SERVER_KEY);
                PROP_DEFAULT_SERVER_KEY = "PROP_DEFAULT_SERVER";
                PROP_DEFAULT_SERVER = BookmarktreeLanguage.getWidgetsString(PROP_DEFAULT_SERVER_KEY);
		PROP_SELECTION_LENGTH_KEY = "PROP_SELECTION_LENGTH";
		PROP_SELECTION_LENGTH = BookmarktreeLanguage.getWidgetsString(PROP_SELECTION_LENGTH_KEY);
    }
        
        
        /**
         * Builds the whole widget tree; the tree bean and tab panel must exist before the listener
         * wiring and root label below, which reference them.
         */
        public BookmarkTreeView()
        {
                super(false);

            renameTextField = new TextField();
            renameTextField.setVisible(false);
            renameTextField.setEditable(true);
            renameTextField.setBackground(Color.white);
            renameTextField.setForeground(Color.black);

            // Re-fetched on every construction, replacing the static reference that all views
            // share.
            BookmarkTreeRepo = SettingRepository.getRepository("BookmarkTree");

            // splitPanel
            topPanel = new TopSplitPanel(this);
            treeBean = new TreeBean();
            ((TopSplitPanel)topPanel).addLeftComponent(treeBean);

            // Takes the GUI's background so the tab area matches the surrounding component.
            tabPanel = new WebtreeTabPanel();
            tabPanel.setBackground( getGUI().getBackground() );
            ((SplitPanel)topPanel).addRightComponent(tabPanel);
            ((SplitPanel)topPanel).setOneView(false);

            ((SplitPanel)topPanel).setLayoutVertical(false);

            topPanel.validate();

            // Messages panel
            Panel panelMsg = new Panel();
            // Fill BOTH with weights of 1 makes the single message area take the whole tab however
            // the tab is resized.
            GridBagLayout gbl=new GridBagLayout();
            GridBagConstraints gbc=new GridBagConstraints();
            panelMsg.setLayout(gbl);
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1;
            gbc.weighty = 1;

            // Read-only; text only arrives through setMessage, which appends it exactly as given,
            // so callers supply their own line breaks.
            messagePanel = new CATTextArea();
            gbl.setConstraints(messagePanel, gbc);
            panelMsg.add(messagePanel);
            messagePanel.setEditable(false);

            commandViewContainer = new Panel();

            // The display methods rely on this sheet having exactly two columns: column 0 holds
            // the property name and column 1 the value cell.
            propertiesPanel = new Sheet();

            propertiesPanel.setName("property editor");
            propertiesPanel.setLineTitleVisible(false);
            propertiesPanel.setGridFormat(0);

            propertiesPanel.addColumn();
            propertiesPanel.addColumn();

            propertiesPanel.getTitleColumn(0).setText(BookmarktreeLanguage.getWidgetsString("PROPERTY_NAME"));
            propertiesPanel.getTitleColumn(1).setText(BookmarktreeLanguage.getWidgetsString("PROPERTY_VALUE"));

            // The 3 tabs
            tabPanel.addTab(BookmarktreeLanguage.getWidgetsString("TAB_MESSAGES"), panelMsg, true );
            // Tabs are added in the order messages, properties, commands; initTabPanelSelection
            // restores a stored index only when it is above 0.
            tabPanel.addTab(BookmarktreeLanguage.getWidgetsString("TAB_PROPERTIES"), propertiesPanel, false );
            tabPanel.addTab(BookmarktreeLanguage.getWidgetsString("TAB_COMMANDS"), commandViewContainer, false );
            tabPanel.validate();

            treeBean.addLeafListener(this);
            treeBean.addContextualMenuListener(this);

            addContextualMenuListener(treeBean);

            // Starts empty; setRootValue later replaces its contents with a single new root node.
            selection = new Vector<>(0);
    
            treeBean.setToolsbarVisible(false);

            rootText = new Label("", Label.CENTER);
            treeBean.addRootTextLabel(rootText);
            // Starts empty, so the first setRootValue call with a path that is non-empty after
            // normalizing always fires an event.
            rootValue = new String();
        }

        public Sheet getPropertiesPanel() {
            return propertiesPanel;
        }

    public void addCommandPanel(Component commandPanel)
    {
        this.commandViewContainer.add(commandPanel);
        // The trace shows whether the add really attached the component to this container.
        trace.println("commandPanel parent="+commandPanel.getParent());
    }

    public void setMessage(String message)
    {
        this.messagePanel.append(message);
    }

        // Affichage des proprietes
        public void updatePropertiesPanel(Leaf selectedLeaf,boolean editable)
        {
          try{
                // The selection is recorded before any rendering, so getSelectedLeaf reflects it
                // even when building the rows throws.
                this.selectedLeaf = selectedLeaf;
                selectedLeaves = new Leaf[1];
                selectedLeaves[0] = selectedLeaf;

                // Rows are rebuilt from index 0 every time, which is why the display helpers can
                // address cells by row counter.
                propertiesPanel.removeAllRows();

                // Object leaves and nodes take the PELeaf they point to and list every
                // keyword/value pair read-only, one row per pair in property order.
                if ( selectedLeaf instanceof OLeaf || selectedLeaf instanceof ONode)
                {
                        PELeaf property;
                        if (selectedLeaf instanceof OLeaf) {
                            property = (PELeaf)((OLeaf)selectedLeaf).getPointTo();
                        } else {
                            property = (PELeaf)((ONode)selectedLeaf).getPointTo();
                        }
                        KeywordValue[] list = property.getProperties();
        
                        for ( int i=0; i<list.length; i++ ) {
                                String keyword = list[i].getKeyword();
                                String value = list[i].getValue();

                        	propertiesPanel.setEditable(false);
                        	// Affichage en readable only
                                propertiesPanel.addRow();
                        	((CellString)(propertiesPanel.getCell(0, i))).setText(keyword);
                        	((CellString)(propertiesPanel.getCell(1, i))).setText(value);
        	    	}
                    	propertiesPanel.refresh();
                }
                else
                {
                    // Any other leaf shows rows only when its property is BookmarkData of type 2;
                    // otherwise the sheet stays empty after the clear above.
                    trace.println(" property d'un leaf" + selectedLeaf.getProperty());
                    
                    if (selectedLeaf.getProperty() instanceof BookmarkData) {
                        BookmarkData bm = (BookmarkData)(selectedLeaf.getProperty());
                        if (bm.getBookmarkType() == 2)
                        {
                            // i is the next free row; each display helper adds one row at i and
                            // returns i+1, so rows stack in call order.
                            int i = 0;

                            String driverName = (bm.getPortalURL()).getDataOrigin();
                            trace.println("property drivername="+driverName);
                            propertiesPanel.setEditable(editable);
                            // For the three file drivers the uuid row appears only when there is
                            // no query, the filter row always, and the enqueue row only for the
                            // declarative driver; a declarative bookmark with no query gets uuid
                            // at row 0, filter at 1, enqueue at 2.
                            if ( driverName.equals("Remote files Driver") || driverName.equals("Local files Driver")  || driverName.equals("Declarative files Driver") )  {
                                if ( bm.getQuery() == null ) {
                                    i = displayUuid(bm,i, true,editable);
                                }

                                // Display QueryFilter
                                i = displayFilter(bm,i, true,editable);
                                
                                if (driverName.equals("Declarative files Driver")) {
                                    // Display Enqueue
                                    i = displayEnqueue(bm,i, true,editable);
                                }
                            }
                                    // Display V4 files load
                                    if ((bm.canSelectServerLevel() == 1) || (((driverName.equals("Remote files Driver")) || (driverName.equals("Classic VPM1"))) && (bm.canSelectServerLevel() == 2)))
                                    {
                                        // Reached when canSelectServerLevel is 1 for any driver,
                                        // or 2 for the remote files driver or Classic VPM1; the
                                        // row goes after any file-driver rows.
                                        i = displayV4dest(bm,i,true,editable);
                                    }
                        }
                    }
                    // Only this branch asks for the preferred layout; the object-leaf branch just
                    // refreshes.
                    propertiesPanel.preferredLayout();
                    propertiesPanel.refresh();
                }
                } catch(Exception ex)
                {	System.out.println("Exception caught in BookmarkTreeView: ");
                ex.printStackTrace();
                }
        }

        // Affichage des proprietes multiselection
        public void updatePropertiesPanelMultiSelection(Leaf[] selection,boolean editable)
        {
          try{
                // The first array element becomes the single selected leaf; an empty array throws
                // here and is swallowed by the Throwable catch at the end.
                this.selectedLeaf = selection[0];
                this.selectedLeaves = selection;
                propertiesPanel.removeAllRows();
                propertiesPanel.setEditable(false);
                int i = 0;

                // Both flags start true and are only ever cleared: an object leaf or node clears
                // the driver flag, BookmarkData clears the object flag and also the driver flag
                // unless it is type 2, and anything else clears both. For an OLeaf followed by a
                // type-2 bookmark, the first clears drivers, the second clears objects, and the
                // loop stops.
                boolean areAllOLeaves = true;
                boolean areAllDrivers = true;

                // check if all selected objects are leaf Drivers or leaf OLeaf
                for (int j = 0; j < selection.length; j++) {
                    Leaf leaf = selection[j];
                    if (leaf == null) {
                        continue;
                    }
                    if (!(leaf instanceof OLeaf)&&!(leaf instanceof ONode)) {
                        if (leaf.getProperty() instanceof BookmarkData) {
                            areAllOLeaves = false;
                            if (((BookmarkData)(leaf.getProperty())).getBookmarkType() != 2) {
                                areAllDrivers = false;
                            }
                        } else {
                            areAllOLeaves = false;
                            areAllDrivers = false;
                        }
                    } else {
                        areAllDrivers = false;
                    }

                    // Stop as soon as neither kind applies
                    if ((!areAllDrivers) && (!areAllOLeaves)) {
                        break;
                    }
                }

                // Shows only the properties shared by every object: the table starts with the
                // first object's pairs, and each later object removes keys it lacks or holds with
                // a different value. For example, {a=1,b=2} then {a=1,b=3} leaves {a=1}.
                if (areAllOLeaves) {
                    trace.println("Multiselection : are all OLeaves/ONodes");
                    // Common properties are displayed
                    java.util.Hashtable<String, String> table = new java.util.Hashtable<String, String>();
                    Leaf leaf = selection[0];
                    PELeaf property;
                    if (leaf instanceof OLeaf) {
                        property = (PELeaf)((OLeaf)leaf).getPointTo();
                    } else {
                        property = (PELeaf)((ONode)leaf).getPointTo();
                    }
                    KeywordValue[] list = property.getProperties();

                    // Initiate table with first object
                    for ( int k=0; k<list.length; k++ ) {
                            String keyword = list[k].getKeyword();
                            String value = list[k].getValue();
                            table.put(keyword, value);
                    }
                    for ( int k=1; k<selection.length; k++ ) {
                            leaf = selection[k];
                            if (leaf == null) {
                                continue;
                            }
                            java.util.Hashtable<String, String> table2 = new java.util.Hashtable<String, String>();
                            PELeaf property2;
                            if (leaf instanceof OLeaf) {
                                property2 = (PELeaf)((OLeaf)leaf).getPointTo();
                            } else {
                                property2 = (PELeaf)((ONode)leaf).getPointTo();
                            }
                            KeywordValue[] list2 = property2.getProperties();

                            // Properties of the current object
                            for ( int m=0; m<list2.length; m++ ) {
                                    String keyword2 = list2[m].getKeyword();
                                    String value2 = list2[m].getValue();
                                    table2.put(keyword2, value2);
                            }
                            for (java.util.Enumeration<String> e = table.keys() ; e.hasMoreElements() ;) {
                                    Object key = e.nextElement();
                                    if (table2.containsKey(key)) {
                                        if (table.get(key).equals(table2.get(key))) {
                                            // same value: keep it
                                        } else {
                                            table.remove(key);
                                        }
                                    } else {
                                        table.remove(key);
                                    }
                            }

                    }
                    // Rows come out in the Hashtable's key order, not the objects' property order;
                    // i ends one past the last common property, where the selection list starts.
                    for (java.util.Enumeration<String> e = table.keys() ; e.hasMoreElements() ; i++) {
                            propertiesPanel.addRow();
                            String key = e.nextElement();
                            ((CellString)(propertiesPanel.getCell(0, i))).setText(key);
                            ((CellString)(propertiesPanel.getCell(1, i))).setText(table.get(key));
                    }
                }

                // For each row kind, the displayed flag stays true only if every non-null bookmark
                // qualifies for that row, since only the first one can set it; the common flag
                // stays true only if each bookmark's value equals the first one's.
                if (areAllDrivers) {
                    trace.println("Multiselection : are all Drivers");

                    // For all selected objects, common settings are displayed
                    boolean displayedUuid = false;
                    boolean displayedFilter = false;
                    boolean displayedEnqueue = false;
                    boolean displayedV4Dest = false;

                    boolean commonUuid = true;
                    boolean commonFilter = true;
                    boolean commonEnqueue = true;
                    boolean commonV4Dest = true;

                    String refUuid = null;
                    String refFilter = null;
                    String refEnqueue = null;
                    String refV4Dest = null;

                    boolean first = true;
                    for (int j = 0; j < selection.length; j++) {
                        Leaf leaf = selection[j];
                        if (leaf == null) {
                            continue;
                        }
                        BookmarkData bm = (BookmarkData)(leaf.getProperty());
                        String driverName = (bm.getPortalURL()).getDataOrigin();
                        // Null uuid becomes "" and null filter becomes "*", the same defaults
                        // displayUuid and displayFilter show, so a null and an explicit default
                        // compare as equal.
                        String uuid = (bm.getUuid() != null) ? bm.getUuid() : "";
                        String filter = (bm.getFilter() != null) ? bm.getFilter() : "*";

                        if (driverName.equals("Remote files Driver") || driverName.equals("Local files Driver")  || driverName.equals("Declarative files Driver") ) {
                            if ( bm.getQuery() == null ) {
                                if (first) {
                                    displayedUuid = true;
                                    refUuid = uuid;
                                } else {

                                    if (displayedUuid) {
	                                if (!uuid.equals(refUuid)) {
                                            commonUuid = false;
                                        }
                                    }
                                }
                            } else {
                                displayedUuid = false;
                            }
                            if (first) {
                                displayedFilter = true;
                                refFilter = filter;
                            } else {
                                if (displayedFilter) {
                                    if (!filter.equals(refFilter)) {
                                        commonFilter = false;
                                    }
                                }
                            }
                            if (driverName.equals("Declarative files Driver")) {
                                String enqueue = bm.getEnqueue();
                                if (first) {
                                    displayedEnqueue = true;
                                    refEnqueue = enqueue;
                                } else {
                                    if (displayedEnqueue) {
                                        // Two null enqueues count as equal; null against non-null,
                                        // or two different strings, make the values mixed.
                                        if (((refEnqueue != null) && (enqueue == null)) || 
                                            ((refEnqueue == null) && (enqueue != null)) || 
                                            ((refEnqueue != null) && (enqueue != null) && (!refEnqueue.equals(enqueue)))) {
                                            commonEnqueue = false;
                                        }
                                    }
                                }
                            } else {
                               displayedEnqueue = false;
                            }
                        } else {
                            displayedUuid = false;
                            displayedFilter = false;
                            displayedEnqueue = false;
                        }
                        System.out.println("**SGS** bm.canSelectServerLevel()="+bm.canSelectServerLevel());
                        // Same V4 loader condition as the single-selection path, applied to each
                        // bookmark.
                        if ((bm.canSelectServerLevel() == 1) || (((driverName.equals("Remote files Driver")) || (driverName.equals("Classic VPM1"))) && (bm.canSelectServerLevel() == 2))) {
                            String v4Dest = bm.getV4Dest();
                            if (first) {
                                displayedV4Dest = true;
                                refV4Dest = v4Dest;
                            } else {
                                if (displayedV4Dest) {
                                        if (((refV4Dest != null) && (v4Dest == null)) || 
                                            ((refV4Dest == null) && (v4Dest != null)) || 
                                            ((refV4Dest != null) && (v4Dest != null) && (!refV4Dest.equals(v4Dest)))) {
                                        commonV4Dest = false;
                                    }
                                }
                            }
                        } else {
                                displayedV4Dest = false;
                        }

                        // Cleared after the first non-null bookmark, so null entries ahead of it
                        // never become the reference.
                        first = false;
                    }
                    // Rows show the first element's values; when a value differs across the
                    // selection, display is false and the cell shows empty text instead.
                    BookmarkData bm = (BookmarkData)(selection[0].getProperty());
                    if (displayedUuid) {
                        i = displayUuid(bm,i, commonUuid,editable);
                    }
                    if (displayedFilter) {
                        i = displayFilter(bm,i, commonFilter,editable);
                    }
                    if (displayedEnqueue) {
                        i = displayEnqueue(bm,i, commonEnqueue,editable);
                    }
                    if (displayedV4Dest) {
                        i = displayV4dest(bm,i,commonV4Dest,editable);
                    }
                }


                // Display selected objects
                final int MAX_ITEMS_DISPLAYED = 10;
                // Adds a title row with the count in column 0, then up to 10 names in column 1
                // taken from the end of the array backwards, each written at row i, so the last
                // element sits beside the title. With 12 selected, elements 11 down to 2 are
                // listed and a "..." row follows.
                propertiesPanel.addRow();
		((CellString)(propertiesPanel.getCell(0, i))).setText(PROP_SELECTION_LENGTH+" (" + selection.length + ")");
                int j = 0;
                while ((j < selection.length) && (j < MAX_ITEMS_DISPLAYED)) {
                    if (selection[(selection.length-1)-j]!=null) {
                        propertiesPanel.addRow();
                        ((CellString)(propertiesPanel.getCell(1, i))).setText(selection[(selection.length-1)-j].getValue());
                    }
                    j++;
                    i++;
                }
                // The ellipsis row is added only when more entries exist than are listed.
                if (selection.length > MAX_ITEMS_DISPLAYED) {
                    propertiesPanel.addRow();
                    ((CellString)(propertiesPanel.getCell(1, i))).setText("...");
                }
                // Preferred layout is applied only when driver rows with combo cells were built.
                if (areAllDrivers) {
                    propertiesPanel.preferredLayout();
                }
                propertiesPanel.refresh();
        } catch( Throwable ex ){ex.printStackTrace();}
        }

        /**
         * Adds a read-only label in column 0 and replaces the value cell with a combo named "uuid"
         * that is editable when the view is; with display false the text is empty, which marks
         * mixed values. Returns the next free row.
         */
        private int displayUuid(BookmarkData bm, int i, boolean display, boolean editable) {
            String uuid = (bm.getUuid() != null) ? bm.getUuid() : "";
            propertiesPanel.addRow();
            ((CellString)(propertiesPanel.getCell(0, i))).setEditable(false);
            ((CellString)(propertiesPanel.getCell(0, i))).setText(PROP_UUID);

            // Display UUID
            CellComboBox uuidProperty = new CellComboBox();
            uuidProperty.setName("uuid");
            uuidProperty.setEditable(editable);
            if (display) {
                uuidProperty.setText(uuid);
            } else {
                uuidProperty.setText("");
            }
            propertiesPanel.setCell(1, i, uuidProperty);
            uuidProperty.addItemListener((ItemListener)listener);
            i++;
            return i;
        }

        /**
         * The filter combo is editable when either the view or the bookmark allows it, so a
         * bookmark with an editable filter stays editable in a read-only view; a null filter shows
         * "*".
         */
        private int displayFilter(BookmarkData bm, int i, boolean display, boolean editable) {
            String filter = (bm.getFilter() != null) ? bm.getFilter() : "*";
            propertiesPanel.addRow();
            ((CellString)(propertiesPanel.getCell(0, i))).setEditable(false);
            ((CellString)(propertiesPanel.getCell(0, i))).setText(PROP_FILTER);

            // QueryFilter
			CellComboBox filterProperty = new CellComboBox();
            filterProperty.setName("filter");
                if (editable || bm.isFilterEditable())
                   filterProperty.setEditable(true);
                else
                   filterProperty.setEditable(false);

            if (display) {
                filterProperty.setText(filter);
            } else {
                filterProperty.setText("");
            }
            propertiesPanel.setCell(1, i, filterProperty);
            filterProperty.addItemListener((ItemListener)listener);
            i++;
            return i;
        }
        
        /**
         * The enqueue text is never editable; choices come from the bookmark's available enqueues,
         * and a null value or mixed values both show empty text.
         */
        private int displayEnqueue(BookmarkData bm, int i, boolean display, boolean editable) {
            propertiesPanel.addRow();
            ((CellString)(propertiesPanel.getCell(0, i))).setEditable(false);
            ((CellString)(propertiesPanel.getCell(0, i))).setText(PROP_ENQUEUE);

            // Enqueue
			CellComboBox enqueueProperty = new CellComboBox();
            enqueueProperty.setName("enqueue");
            enqueueProperty.setEditable(false);
            String value = bm.getEnqueue();
            if (value != null) {
                if (display) {
                    enqueueProperty.setText(value);
                } else {
                    enqueueProperty.setText("");
                }
            } else {
                enqueueProperty.setText("");
            }
            String[] vals = bm.getAvailableEnqueues();
            if ((vals != null) && (vals.length > 0)) {
                for (int j=0;j<vals.length;j++) {
                    enqueueProperty.addItem(vals[j]);
                }
            }
            // Unlike the other helpers, the listener is attached before the cell is placed in the
            // sheet.
            enqueueProperty.addItemListener((ItemListener)listener);
            propertiesPanel.setCell(1, i, enqueueProperty);
            i++;
            return i;
        }

    /**
     * Offers the V4 server choice only when it was reachable at class load, then V5 and default;
     * all three are localized labels.
     */
    private int displayV4dest(BookmarkData bm, int i, boolean display, boolean editable) {
        propertiesPanel.addRow();
        ((CellString)(propertiesPanel.getCell(0, i))).setEditable(false);
        ((CellString)(propertiesPanel.getCell(0, i))).setText(PROP_V4FILESLOADER);

        // V4 files loader
			CellComboBox v4DestProperty = new CellComboBox();
        v4DestProperty.setName("v4dest");
        v4DestProperty.setEditable(false);
        if (IsV4ServerAvailable) {
          v4DestProperty.addItem(PROP_V4SERVER);
        }
        v4DestProperty.addItem(PROP_V5SERVER);
        v4DestProperty.addItem(PROP_DEFAULT_SERVER);
        // A stored value with a different translation is shown translated, otherwise raw; a stored
        // PROP_V5SERVER_KEY shows PROP_V5SERVER, and a null value shows the default label.
        String currentV4Dest = bm.getV4Dest();
        if (display) {
              if (currentV4Dest != null) {
                String trad = BookmarktreeLanguage.getWidgetsString(currentV4Dest);
                if ((trad != null) && (!trad.equals(currentV4Dest))) {
                  v4DestProperty.setText(trad);
                } else {
                  v4DestProperty.setText(currentV4Dest);
                }
              } else {
                 v4DestProperty.setText(PROP_DEFAULT_SERVER);
              }
        } else {
            v4DestProperty.setText("");
        }
        v4DestProperty.addItemListener((ItemListener)listener);
        propertiesPanel.setCell(1, i, v4DestProperty);
        i++;
        return i;
    }
        
    /**
     * Cells already built keep the old listener; only rows created after this call use the new
     * one.
     */
    public void setPropertyEditorListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * On a read failure the fallback is a pixel height, which the (0,1) check below rejects: with
     * a GUI height of 400 and a tab header of 20 it is 390, so the divider is left alone. A stored
     * 0.35 is applied, and the modified flag is reset so it is not saved straight back.
     */
    public void initDividerLocation(String bookMarktype) {
        if (!hasSplitter)
        {
            trace.println("**divider location loading **");
            double dividerLocation = 0;
            try
	    {
                dividerLocation = BookmarkTreeView.GetDividerLocationFromRepository(bookMarktype);
            }
            catch(SettingException se)
            {
                trace.println("Cannot read previous "+bookMarktype+" Divider Location : "+se.getMessage());
                // Fallback default when no saved value
                Dimension tabHeaderSize = tabPanel.getOngletSize();
                int defaultSize =  getGUI().getSize().height - tabHeaderSize.height + 10;
                dividerLocation = defaultSize;
            }
            trace.println("**divider location loaded = "+dividerLocation);
            // mode proportionnel. Si valeur ok
            if (dividerLocation>0 && dividerLocation<1){
                ((SplitPanel)topPanel).setProportionalDividerLocation(dividerLocation);
                ((SplitPanel)topPanel).resetDividerModified();
            }
            hasSplitter = true;
         }
    }

    /**
     * Runs on every call; a failed read or a stored 0 keeps the current tab, and resetting the
     * changed flag keeps the restore itself from being saved.
     */
    public void initTabPanelSelection(String bookMarktype) {
            trace.println("**Current TabPanel Selection loading **");
            int currentTab = 0;
            try
	    {
                currentTab = BookmarkTreeView.GetTabPanelSelectionFromRepository(bookMarktype);
            }
            catch(SettingException se)
            {
                trace.println("Cannot read previous "+bookMarktype+" TabPanel Selection : "+se.getMessage());
            }
            trace.println("**TabPanel Selection loaded **");
            if (currentTab>0)
            {
                tabPanel.setCurrentTab(currentTab);
                tabPanel.resetCurrentTabChanged();
            }
    }

    /**
     * Keyed as "<type>.DividerLocation", so each bookmark type keeps its own proportion in the
     * shared repository.
     */
    private static double GetDividerLocationFromRepository(String bookmarktype)throws SettingException
    {
        double divloc = BookmarkTreeRepo.readDouble(bookmarktype+".DividerLocation"); //throws SettingException

        trace.println("Read "+bookmarktype+" Divider Location from repository: "+divloc);
        return divloc;
    }

    private static int GetTabPanelSelectionFromRepository(String bookmarktype)throws SettingException
    {
        int currentTab = BookmarkTreeRepo.readInt(bookmarktype+".TabPanelSelection"); //throws SettingException

        trace.println("Read "+bookmarktype+" TabPanel Selection from repository: "+currentTab);
        return currentTab;
    }

	/**
	 * Writes only when the divider was moved; the modified flag is reset only after a successful
	 * write, so a failed save is tried again on the next call.
	 */
	public void saveDividerLocation(String bookMarktype)
	{
            if (((SplitPanel)topPanel).isDividerModified())
            {
                double divloc = ((SplitPanel)topPanel).getProportionalDividerLocation();
                trace.println("** "+bookMarktype+" divider location modified => saving **");
                try
                {
                    BookmarkTreeView.SetDividerLocationToRepository(bookMarktype, divloc);
                    ((SplitPanel)topPanel).resetDividerModified();
                }
                catch(SettingException se)
                {
                        trace.println("Cannot save bookmarkTree "+bookMarktype+" Divider Location: "+se.getMessage());
                }
            }
	}

	/**
	 * Same pattern as saveDividerLocation: writes only on change and resets the changed flag only
	 * after a successful write.
	 */
	public void saveTabPanelSelection(String bookMarktype)
	{
            if (tabPanel.isCurrentTabChanged())
            {
                int currentTab = tabPanel.getCurrentTab();
                trace.println("** "+bookMarktype+" TabPanel Selection modified => saving **");
                try
                {
                    BookmarkTreeView.SetTabPanelSelectionToRepository(bookMarktype, currentTab);
                    tabPanel.resetCurrentTabChanged();
                }
                catch(SettingException se)
                {
                        trace.println("Cannot save bookmarkTree "+bookMarktype+" TabPanel Selection: "+se.getMessage());
                }
            }
	}


    /**
     * Writes go only to the repository in memory; they reach storage when CommitToRepository runs.
     */
    private static void SetDividerLocationToRepository(String bookmarktype, double divloc)throws SettingException
    {
        BookmarkTreeRepo.writeDouble(bookmarktype+".DividerLocation", divloc); //throws SettingException

        trace.println("Wrote "+bookmarktype+" Divider Location to repository: "+divloc);
        BTRepositoryModified = true;
    }

    private static void SetTabPanelSelectionToRepository(String bookmarktype, int currentTab)throws SettingException
    {
        BookmarkTreeRepo.writeInt(bookmarktype+".TabPanelSelection", currentTab); //throws SettingException

        trace.println("Wrote "+bookmarktype+" TabPanel Selection to repository: "+currentTab);
        BTRepositoryModified = true;
    }


    /**
     * Static and shared by all views: commits and saves only if some write happened since the last
     * commit.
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
     * Adds the field to the GUI's parent once, at index 0, which AWT paints above its siblings,
     * then shifts the given coordinates by the parent's location and by the root label's height.
     */
    public void addRenameObject(String text,int x,int y)
	{
        Component parent = getGUI().getParent();

        if ( renameTextField.getParent() == null ){
            Container cont = (Container)parent;
            cont.add(renameTextField,0);
        }

        // Il faut rajouter les coordonnees du parent
        x += parent.getLocation().x;
        y += parent.getLocation().y;

        renameTextField.setText(text);
        y += rootText.getBounds().height;

        // Width limited by the parent's right edge and by 300
        int width = Math.min(Math.min(renameTextField.getPreferredSize().width, getGUI().getParent().getSize().width - x), 300);

        renameTextField.setBounds(x,y,width,renameTextField.getPreferredSize().height);

        int len = renameTextField.getText().length();
        renameTextField.setCaretPosition(len);
        // Textfield -> selection
        renameTextField.setCaretPosition(len);
        // All text is selected and focus requested so typing replaces the old name at once.
        renameTextField.select(0,len);

        renameTextField.setVisible(true);
        renameTextField.requestFocus();
    }

    /**
     * Passing the field from getRenameObject detaches it, so the next addRenameObject attaches it
     * again.
     */
    public void removeRenameObject(TextField rename)
    {
        Container parent = getGUI().getParent();
        parent.remove(rename);
    }

    // fonte grasse pour le rootLabel
    public void setRootLabelFont() {
        // Fixed bold Dialog at 14 points, applied only to the root label.
        String fontName = "Dialog";
        int fontStyle   = Font.BOLD;
        int fontSize    = 14;
        Font myFont     = new Font(fontName, fontStyle, fontSize);

        rootText.setFont(myFont);
    }

    // Supprimer les references du bookmarkTreeView
    public void cleanup()
    {
        // The label is detached before the base cleanup; afterwards rootText is null, so
        // setRootLabelValue, getTextField users and addRenameObject must not be called.
        treeBean.removeRootTextLabel(rootText);
        rootText = null;
        super.cleanup();
    }

    public Label getTextField()
    {
        return rootText;
    }
    
    public TextField getRenameObject()
    {
        return renameTextField;
    }
    
    public Leaf getSelectedLeaf(){
        return selectedLeaf;
    }

    public Leaf[] getSelectedLeaves(){
        return selectedLeaves;
    }

    public TreeBean getTreeBean()
    {
	    return(treeBean);
    }

    /**
     * The base class handles the event first; here, from a Model source, "rewindTree" rewinds the
     * tree and "rootNode" installs a new tree from a TreeCellArray or a Transferable, with any
     * other value or a failed transfer giving setTree(null).
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        super.propertyChange(evt);
        String name = evt.getPropertyName();

        if( ( name.compareTo("rewindTree") == 0 ) && (evt.getSource() instanceof Model) ) rewindTree();
        else if( ( name.compareTo("rootNode") == 0 ) && (evt.getSource() instanceof Model) )
        {
            Object o = evt.getNewValue();
            TreeCellArray nodes = null;

            if( o instanceof TreeCellArray )
            {
                nodes = (TreeCellArray)o;
            }
            else if( o instanceof Transferable )
                    {
                        try
                        {
                            nodes = (TreeCellArray)((Transferable)o).getTransferData( CATIADataFlavor.treeCellArrayFlavor);// throws Exceptions
                        }
                        catch( Exception e ) { nodes = null; }
                    }

            setTree( nodes );
            return;
        }
    }

    /**
     * Turns backslashes into slashes, removes one slash from each doubled pair until none remain,
     * then drops a single trailing slash: "\\host\share\" becomes "//host/share/", then
     * "/host/share/", then "/host/share".
     */
    protected String normalizePath( String dirName )
    {
        String normalizedDirName= dirName.replace('\\','/'); 

        int doubleSlashIndex;
        while ( (doubleSlashIndex = normalizedDirName.indexOf("//")) != -1)
        {
            String prevString = (doubleSlashIndex < 1) ? new String() : normalizedDirName.substring(0,doubleSlashIndex);
            String endString = normalizedDirName.substring(doubleSlashIndex+1);

            normalizedDirName = prevString + endString;
        }

        if( normalizedDirName.length() > 0 )
            if( normalizedDirName.charAt(normalizedDirName.length()-1) == '/' )
                normalizedDirName = normalizedDirName.substring(0, normalizedDirName.length()-1);

        return normalizedDirName;
    }

    /**
     * Does nothing when the normalized title equals the current root; otherwise builds a
     * parentless Node with the icon and mode of the tree's first cell, which must exist, makes it
     * the only selection and fires a leaf event with it.
     */
    public void setRootValue( String rootTitle )
    {
        rootTitle = normalizePath( rootTitle );

        if( rootValue.compareTo( rootTitle ) == 0 ) return;

        String icon = ((Leaf)tree.getArray()[0].getOriginObject()).getIconName();

        int mode = ((Leaf)tree.getArray()[0].getOriginObject()).getMode();

        rootValue = rootTitle;
        Node newLeaf = new Node(null, rootTitle, icon, mode, null );
        selection.removeAllElements();
        selection.addElement(newLeaf);

        fireLeafEvent( new LeafEvent(this, newLeaf, 2 ) );
    }

    public void setRootLabelValue(String rootTitle) {
    	rootText.setText( rootTitle );
    }

    public String getRootValue()
    {
        return rootValue;
    }

    /**
     * Finds the leaf by identity among the tree cells and converts its item bounds to the tree
     * bean's parent coordinates, shifted 20 right and 2 up and corrected for vertical scrolling;
     * returns null if the leaf is not in the tree.
     */
    public Rectangle getLeafBounds( Leaf leaf )
    {
        TreeCell[] cells = tree.getArray();
        int count = cells.length;

        for( int i = 0; i < count; i++ )
            if( leaf == cells[i].getOriginObject() )
            {
                Rectangle myRect = treeBean.getToile().getBoundsOfItem(i,treeBean.getToile().getGraphics());
                // Add treeBean parent location
                int xNewEl = 20;
                int yNewEl = -2;
                myRect.x += treeBean.getParent().getLocation().x + xNewEl;//decalage de l'affichage
                myRect.y += treeBean.getParent().getLocation().y + yNewEl -treeBean.getScroller().getScrollPosition().y;
                return myRect;
            }

        return null;
    }

    
    /**
     * Passes background and visibility changes on to the view's tree bean so the left side follows
     * the split panel.
     */
    static class TopSplitPanel extends SplitPanel
    {
        BookmarkTreeView BTView;

        TopSplitPanel( BookmarkTreeView BTView )
        {
            super();
            this.BTView = BTView;
        }

        public void setBackground( Color bg )
        {
             super.setBackground( bg );
             BTView.getTreeBean().setBackground( bg );
        }

        public void setVisible( boolean visible )
        {
             super.setVisible( visible );
             BTView.getTreeBean().setVisible( visible );
        }
    }

    /**
     * Lists a PELeaf's pairs read-only without changing the stored selection, so getSelectedLeaf
     * still returns the previous leaf.
     */
    public void updatePropertiesPanel(PELeaf p_property)
    {
        propertiesPanel.removeAllRows();
        KeywordValue[] list = p_property.getProperties();

        for ( int i=0; i<list.length; i++ )
        {
            String keyword = list[i].getKeyword();
            String value = list[i].getValue();

                propertiesPanel.setEditable(false);
                // Affichage en readable only
                propertiesPanel.addRow();
                ((CellString)(propertiesPanel.getCell(0, i))).setText(keyword);
                ((CellString)(propertiesPanel.getCell(1, i))).setText(value);
        }
        propertiesPanel.refresh();
    }
}
