/*
 * Shows query results in a Swing table that cannot be edited, with an optional thumbnail preview
 * tab, paging buttons and per-column display settings. A display call builds the columns from the
 * ordered attribute descriptions, decodes each row's byte or string values into text, applies
 * saved widths, order, colors and hidden state from oColumnSettings, and may then sort on the
 * first column. Paging is driven from outside: callers set the page numbers and range labels, call
 * manageFetchAndPageButtons, and receive the clicked button as an action command through
 * fireAction. Header clicks, popup menu items and the hidden-columns dialog all edit
 * oColumnSettings and vHiddenColumns and raise isResultTableSettingModified. The raw result vector
 * is shared with the table model, so sorting keeps it aligned with the displayed rows.
 */
package com.lanvebex.vpm.Search.view;

import IE.Gallerel.OrbixWeb.CORBA.Any;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovstreamutils.QueryRow;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSXNodeUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.UserExit.UESearchResult;
import com.lanvebex.vpm.Search.UserExit.UESearchResultGA;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.Search.util.VPMSearchPanelColumnSettings;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.ThumbnailPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIGetMouseAdapter;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SearchResultPanel extends JPanel implements ChangeListener,ENOVIGetMouseAdapter,ActionListener {

	/**
	 * Receives the time a display call took, in milliseconds from its start to its end.
	 */
	private static ENOVTrace perfo = ENOVTrace.getInstance("Performance");
	  /**
	   * Trace channel for the panel's call and state messages; being static, every instance writes
	   * to the same channel.
	   */
	  private static Trace SearchResultPanelTrace = Trace.getInstance("Query_Trace");

	/**
	 * Labels of the three shared command buttons that buildCommandBox creates, read from the query
	 * resource bundle when the class loads.
	 */
	public static final String MSG_CLEARRESULT = VpmLanguage.VPMQueryRB.getString("clear_results.MenuItem");
    public static final String MSG_FINDINRESULT = VpmLanguage.VPMQueryRB.getString("find_in_res.MenuItem");
    public static final String MSG_EXPORTRESULT = VpmLanguage.VPMQueryRB.getString("exporttofile.ShortHelp");
    /**
     * Header popup texts. A JMenuItem's action command defaults to its text, so
     * HeaderMouseListener.actionPerformed tells the commands apart by comparing against these same
     * strings.
     */
    public final String strSortAsc = VpmLanguage.VPMQueryRB.getString("sort_Ascending.MenuItem");
    public final String strSortDes = VpmLanguage.VPMQueryRB.getString("sort_Descending.MenuItem");
    public final String strFitColumn = VpmLanguage.VPMQueryRB.getString("fit_Column.MenuItem");
	public final String strFitAllColumns = VpmLanguage.VPMQueryRB.getString("fit_AllColumns.MenuItem");

	public final String strDefFamily = VpmLanguage.VPMQueryRB.getString("zzzzzzz");

    public final String strTitleResultPanel = VpmLanguage.VPMQueryRB.getString("TitleResultPanel.DialogItem");

    /**
     * Text given to the OK button of the hidden-columns dialog.
     */
    private final String strUnhide = VpmLanguage.VPMQueryRB.getString("Unhide.Button");
	private final String strshowAllMenuItem = VpmLanguage.VPMQueryRB.getString("showAllMenuItem.MenuItem");
	/**
	 * Prefix of the hide menu item. mouseClicked appends the column alias to it, which is why
	 * actionPerformed tests the hide command with contains rather than equals.
	 */
	private final String strsHide = VpmLanguage.VPMQueryRB.getString("sHide.MenuItem");
	/**
	 * Title of the color chooser that ChangeColumnColor opens.
	 */
	private final String strsChooseColor = VpmLanguage.VPMQueryRB.getString("sChooseColor.MenuItem");
	private final String strshowHiddenMenuItem = VpmLanguage.VPMQueryRB.getString("showHiddenMenuItem.MenuItem");
	private final String strshowChangeColorMenuItem = VpmLanguage.VPMQueryRB.getString("showChangeColorMenuItem.MenuItem");
	/**
	 * Title of the modal dialog that lists the hidden columns.
	 */
	private final String strlistofResultHiddenColumns = VpmLanguage.VPMQueryRB.getString("listofResultHiddenColumns.Title");
    /**
     * Full-length date format in the default locale, used for attributes that their definition
     * marks as dates. Values arrive as seconds and are multiplied by 1000 before formatting; the
     * field is static, so all instances share it.
     */
    private static DateFormat formatter = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());

    /**
     * Holds the displayed rows as strings and also acts as the sortable collection for
     * QSortGeneric.
     */
    private ResultTableModel resultModel;
    /**
     * Listener on the table header that handles sorting, fitting, hiding and coloring of columns.
     */
    private HeaderMouseListener headerMouseListener;
    private ResultMouseListener resultMouseListener;
    private ResultTable resultTable;

    /**
     * Static, so every panel instance shares the same three buttons. Each instance adds its own
     * CommandListener in buildCommandBox and removes it in cleanup; while several instances are
     * registered, one click reaches the listener of each.
     */
    private static RoundImageButton clearButton = null;
    private static RoundImageButton findButton = null;
    private static RoundImageButton exportButton = null;

    /**
     * Direction passed to the next single-click sort. sortByColumn stores the opposite of the
     * value it was given, so repeated clicks on a header alternate direction, starting with false.
     */
    private boolean sortModeUp = false;
    /**
     * Written by the second click of a header double click and read by CountClicksMgt after its
     * double-click wait.
     */
    private boolean twoClicks = false;

    private JScrollPane resultScroll;
    /**
     * When false, right-clicking a selected row shows no context menu; setShowResultPopup sets it.
     */
    private boolean resultPopupState = true; 
    /**
     * resultPopup is rebuilt at each right-click on a row; sortingPopup is built once in
     * buildResultTable and shown from the header.
     */
    private CATJPopupMenu resultPopup, sortingPopup;
    /**
     * View index of the header column last clicked or right-clicked. Sorting, column fitting and
     * the model's getObjectChildAt all read it.
     */
    private int sortColumn;
    
    /**
     * Order matters: buildResultTable inserts a separator before the entry at index 2, which
     * splits the two sort items from the two fit items.
     */
    private String [] sortingPopupStr = {strSortAsc, strSortDes, strFitColumn, strFitAllColumns};

    /**
     * Listener lists guarded by this panel's monitor. The fire methods copy a list under the lock
     * and call the copy, so a listener may add or remove listeners while it is being called.
     */
    private Vector ctxListeners = new Vector(0);
    private Vector Listeners = new Vector(0);
    private CommandListener cmdListener;
    /**
     * Raw result of the last display: either one QueryResultLT at index 0 whose Rows match the
     * table rows, or one XNode per row. swapObjects reorders it together with the rows, and
     * removeAll sets it to null.
     */
    private Vector queryResult = new Vector();

    /**
     * Title bar that shows either a plain result count or, after a paged fetch, the page position.
     */
    private CATJTitle TitleResultPanel;

    private JPanel myPanel = new JPanel();
    private CATJTabbedPane myJTabbedPane = new CATJTabbedPane();
    private JScrollPane thumbnailScroll;
    /**
     * Shows the preview tab's thumbnails. It receives the same selection, context menu, action and
     * double-click listeners as the table.
     */
    private ThumbnailPanel thumbnailPanel = new ThumbnailPanel();
    private CardLayout myCardLayout;
    private String TABLE_ONLY = "TABLE_ONLY";
    private String TABLE_AND_PREVIEW = "TABLE_AND_PREVIEW";
    /**
     * Tab indices: the results table is added first at index 0, and the preview tab, when present,
     * is inserted at index 1.
     */
    private int LIST_IDX = 0;
    private int PREVIEW_IDX = 1;
    /**
     * Index of the tab currently shown, updated by stateChanged. Selection queries, row popups and
     * selectAll all follow it.
     */
    private int selectedIndex_ = 0;

    //we need to know if sort criteria and how many results were selected by user
    protected boolean SortSearchResults = false;
    /**
     * Total result count supplied by the caller; the panel only stores it and returns it.
     */
    private int totalNumberOfResults = 0;
    /**
     * Set by setTotalNumberOfResults and cleared by the next display that uses it. The
     * page-position title therefore appears once per call to that setter, and only when
     * currentPage is above zero.
     */
    boolean displayFetchQueryText = false;
    
    
 
    /**
     * Node list and page number last rendered in the preview tab. stateChanged compares against
     * them so that identical thumbnails are not rendered again; ClearRows resets the list to null.
     */
    private Vector lastDisplayedResults;
    private int lastDisplayedPage = 0;
    
    private CATJPanel rangePanel = null;
    private CATJScrollPane rangeScrollPane = null;
    
    /**
     * The north area holds the title and the paging row; the center area holds the tabs and the
     * option check boxes.
     */
    private CATJPanel mainPanelNorth = null;
    private CATJPanel mainPanelCenter = null;
    
    
    // range buttons to jump to 1st, last, prev, next result set
    
    private CATJButton firstRangeBtn = null;
    /**
     * The range buttons start disabled. manageFetchAndPageButtons enables all four and then
     * disables the ones that cannot move further.
     */
    private CATJButton previousRangeBtn = null;
    private CATJButton nextRangeBtn = null;
    private CATJButton lastRangeBtn = null;
    
    
    //the first page button is at position 0 in pageButtons
    
    private CATJButton firstPageBtn = null;
    
    
    /**
     * Page buttons are kept both as named fields, which actionPerformed compares against the event
     * source, and in pageButtons, which the window logic indexes by position.
     */
    private CATJButton secondPageBtn = null;
    private CATJButton thirdPageBtn = null;
    private CATJButton fourthPageBtn = null;    
    private CATJButton fifthPageBtn = null;
    
    /**
     * The five page buttons in screen order: position 0 is the leftmost, and position 2 holds the
     * current page.
     */
    private Vector pageButtons = new Vector();
    
    
    /**
     * Width of the page window; it is also the step that decides whether a previous or next range
     * exists.
     */
    private final int MAX_PAGE_BTNS = 5;
    
    private final int PAGE_BTN_POS1 = 0;
    private final int PAGE_BTN_POS2 = 1;
    private final int PAGE_BTN_POS3 = 2;
    private final int PAGE_BTN_POS4 = 3;
    private final int PAGE_BTN_POS5 = 4;
    
    /**
     * Page shown now, set by the caller. The paging title and the preview cache both read it.
     */
    private int currentPage = 0;
    /**
     * Page count shown in the paging title.
     */
    private int totalPages = 0;
    
    private int currentPages[] = {0,0,0,0,0};
    
    private boolean firstTime = true;
    
    private int resultsPerPage = 0;
    
    /**
     * Texts shown in the paging title and in its tooltip; when both are equal, only one is
     * printed.
     */
    private String lowerRangeLabel = "";
    private String upperRangeLabel = "";
    
    /**
     * Options that are shown only in DMU search mode; callers read their state through the
     * accessors below.
     */
    private JCheckBox matchAllCB = null;
    /**
     * Only the value 1 has an effect, which is to make the three options visible.
     */
    private int dmuSearchMode = 0;
    
    private JCheckBox defineOverrideStatus = null;
    private JCheckBox removeOverrideStatus = null;
    
    /**
     * Parallel caches for GetIndexOrder: element i of vecEnviron, vecType and vecIndex together
     * hold one environment, one object type and that pair's attribute index array. They are
     * cleared before each display's row loop.
     */
    private Vector vecEnviron =  new Vector();
    private Vector vecType = new Vector();
    private Vector vecIndex = new Vector();
  
    
    public SearchResultPanel() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.constructor");

        setLayout(new BorderLayout(0, 0));
        
        // Two nested border panels: north for the title and paging row, center for the tab pane
        // and the options.
        mainPanelNorth = new CATJPanel( new BorderLayout());
        mainPanelCenter = new CATJPanel( new BorderLayout());
        
        buildTitlePanel();
        // buildResultTable creates HeaderMouseListener, which registers on the menu items and
        // reads HEADER_RENDERER. Those fields are declared further down, but all instance field
        // initializers run before this constructor body, so they already exist.
        buildResultTable();
        // Must run before the north panel is filled, since it creates rangeScrollPane.
        buildFetchButtons();
        // Needs resultTable, which buildResultTable has just created, for its CommandListener.
        buildCommandBox();

        add(mainPanelNorth, BorderLayout.NORTH);
        add(mainPanelCenter, BorderLayout.CENTER);
 
        // TitleResultPanel comes from buildTitlePanel, which is protected and can therefore be
        // overridden by subclasses.
        mainPanelNorth.add(TitleResultPanel, BorderLayout.NORTH);
        
        mainPanelNorth.add(rangeScrollPane, BorderLayout.SOUTH);
        mainPanelCenter.add(myJTabbedPane, BorderLayout.CENTER);
        
        JPanel optionsPanel = new JPanel();
        // The three options start hidden; setDMUSearchMode(1) reveals them.
        matchAllCB = new JCheckBox("Match All Product Specs");
        matchAllCB.setVisible(false);
        defineOverrideStatus = new JCheckBox("Define Override Status");
        defineOverrideStatus.setVisible(false);
        removeOverrideStatus = new JCheckBox("Remove Override Status Definitions");
        removeOverrideStatus.setVisible(false);
        // Selecting one override option clears the other, so at most one of them is selected; both
        // may also be cleared.
        defineOverrideStatus.addItemListener( new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		if(e.getStateChange() == ItemEvent.SELECTED)
        			removeOverrideStatus.setSelected(false);
        	}
        });
        removeOverrideStatus.addItemListener( new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		if(e.getStateChange() == ItemEvent.SELECTED)
        			defineOverrideStatus.setSelected(false);
        	}
        });
        optionsPanel.add(matchAllCB);
        optionsPanel.add(defineOverrideStatus);
        optionsPanel.add(removeOverrideStatus);
        mainPanelCenter.add(optionsPanel, BorderLayout.SOUTH);
        
        // Make sure that the panel gets refreshed everywhere
        mainPanelCenter.validate();
    }

    public void setDMUSearchMode(int mode) {
    	dmuSearchMode = mode;
    	// Any other mode leaves the options with whatever visibility they already had.
    	if ( dmuSearchMode == 1 ) {
    		matchAllCB.setVisible(true);
    		defineOverrideStatus.setVisible(true);
    		removeOverrideStatus.setVisible(true);
    	}
    }
    
    public boolean isMatchAllSelected() {
    	return matchAllCB.isSelected();
    }

    public void setMatchAllSelected(boolean selected) {
    	matchAllCB.setSelected(selected);
    }
    
    public boolean isDefineOverrideStatusSelected() {
    	return defineOverrideStatus.isSelected();
    }
    
    public void setDefineOverrideStatusSelected(boolean selected) {
    	defineOverrideStatus.setSelected(selected);
    }
    
    public boolean isRemoveOverrideStatusSelected() {
    	return removeOverrideStatus.isSelected();
    }
    
    public void setRemoveOverrideStatusSelected(boolean selected) {
    	removeOverrideStatus.setSelected(selected);
    }
    
    public Component getGUI() {
        return this;
    }
    
    public ResultTable getTable() {
        return resultTable;
    }
    
    /**
     * Removes this panel's registrations from the static command buttons, which outlive it, and
     * then empties the table. removeAll in the model also sets queryResult to null.
     */
    public void cleanup() {
        clearButton.removeActionListener(cmdListener);
        findButton.removeActionListener(cmdListener);
        exportButton.removeActionListener(cmdListener);

        // A running cell editor is removed before the rows disappear.
        if (resultTable.isEditing())
            resultTable.removeEditor();
        resultTable.clearSelection();
        resultTable.removeMouseListener(resultMouseListener);
        thumbnailPanel.cleanup();
        resultTable.getTableHeader().removeMouseListener(headerMouseListener);
        resultModel.removeAll();

        // Takes the viewport and scroll bars out of the scroll pane, so after this the scroll pane
        // no longer shows the table.
        resultScroll.removeAll();  
        
    }
    
    /**
     * Enables or disables the three command buttons together. Because the buttons are static, this
     * affects every panel instance.
     */
    public void setCommandsEnabled(boolean state) {
        clearButton.setEnabled(state);
        exportButton.setEnabled(state);
            findButton.setEnabled(state);
    }

    protected void buildTitlePanel() {
        TitleResultPanel  = new CATJTitle(strTitleResultPanel);
    }

    /**
     * Builds the paging row in screen order: first, previous, the five page buttons added by
     * buildPageBtns, then next and last.
     */
    private void buildFetchButtons() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.buildFetchButtons()");
    	
    	rangeScrollPane = new CATJScrollPane();
    	// Fixed preferred size of 200 by 55 pixels for the paging row.
    	rangeScrollPane.setPreferredSize(new Dimension(200, 55));
    	
    	rangePanel = new CATJPanel();
    	
    	firstRangeBtn 		= initFetchButton("Resources/GetFirstPage.gif", "Resources/GetFirstPage_sel.gif", VpmLanguage.VPMQueryRB.getString("FetchButtonToolTip.GoFirst"));
    	previousRangeBtn	= initFetchButton("Resources/GetPrevPages.gif", "Resources/GetPrevPages_sel.gif", VpmLanguage.VPMQueryRB.getString("FetchButtonToolTip.GoPrevious"));
    	nextRangeBtn 		= initFetchButton("Resources/GetNextPages.gif", "Resources/GetNextPages_sel.gif", VpmLanguage.VPMQueryRB.getString("FetchButtonToolTip.GoNext"));
    	lastRangeBtn 		= initFetchButton("Resources/GetLastPage.gif", "Resources/GetLastPage_sel.gif", VpmLanguage.VPMQueryRB.getString("FetchButtonToolTip.GoLast"));
    	
    	rangePanel.add(firstRangeBtn);
    	
    	rangePanel.add(previousRangeBtn);
    	
    	buildPageBtns();
    	
    	rangePanel.add(nextRangeBtn);
    	
    	rangePanel.add(lastRangeBtn);
    	
    	rangeScrollPane.setViewportView(rangePanel);
    }
    
    /**
     * Creates a transparent icon button without a border that starts disabled and reports to this
     * panel's actionPerformed. The imgPathPressed image is shown while the button is pressed.
     */
    private CATJButton initFetchButton(String imgPath, String imgPathPressed, String toolTip) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.initFetchButton()");

    	// Images are loaded relative to the class root through ImageLoader.
    	Image img = ImageLoader.loadImagefromClassRoot(imgPath);
        
    	   ImageIcon icon = new ImageIcon(img);
           
        Image imgSel = ImageLoader.loadImagefromClassRoot(imgPathPressed);
 	   
        ImageIcon iconSel = new ImageIcon(imgSel);
        
        CATJButton fetchBtn = new CATJButton( icon);

        fetchBtn.addActionListener(this);

        fetchBtn.setEnabled(false);

        fetchBtn.setBorderPainted(false);

        fetchBtn.setContentAreaFilled(false);

        fetchBtn.setPressedIcon(iconSel);

        fetchBtn.setToolTipText(toolTip);
        
        return fetchBtn;
    }
    
    private void buildPageBtns() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.buildPageBtns()");

    	// Each page button is kept in its named field for source comparison and appended to
    	// pageButtons for access by position.
    	firstPageBtn = initPageButton();
    	
    	pageButtons.addElement(firstPageBtn);
    	
    	secondPageBtn = initPageButton();
    	
    	pageButtons.addElement(secondPageBtn);
    	
    	thirdPageBtn = initPageButton();
    	
    	pageButtons.addElement(thirdPageBtn);
    	
    	
    	fourthPageBtn = initPageButton();
    	
    	pageButtons.addElement(fourthPageBtn);
    	
    	fifthPageBtn = initPageButton();
    	
    	pageButtons.addElement(fifthPageBtn);
    	
    	// Adds the five buttons to rangePanel. This must run after previousRangeBtn is added and
    	// before nextRangeBtn, to keep the screen order.
    	for(int i=0;i<MAX_PAGE_BTNS;i++) {  
    		
    		rangePanel.add((CATJButton)pageButtons.elementAt(i)); 
    		
    	}
    	
    }
    
    
    /**
     * Page button with empty text, no border or fill, and the same dark blue text color that
     * setSelected gives to unselected buttons. It stays disabled until a page number is set on it.
     */
    private CATJButton initPageButton() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.initPageButton()");

    	CATJButton temp = new CATJButton("");
    	
    	temp.setForeground(new Color(48, 32, 138));

    	temp.addActionListener(this);
    	
    	temp.setBorderPainted(false);
    	
    	temp.setContentAreaFilled(false);
    	
    	temp.setEnabled(false);              

    	return temp;
    	
    }
    
    /**
     * Shows a window of up to five page numbers centred on currentPage and sets the range buttons.
     * Example: page 4 of 10 labels the buttons 2, 3, 4, 5, 6; first and last are enabled, previous
     * is disabled because 4 minus 5 is below 1, and next stays enabled because 4 plus 5 is not
     * above 10. The parameter hides the currentPage field.
     */
    public void manageFetchAndPageButtons(int currentPage, int totalNumberOfPages) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons()");
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons()\n\t iCurrentPage/iTotalNumberOfPages = [" + currentPage + "/" + totalNumberOfPages + "]");

    	if(totalNumberOfPages > 0) {
    		
    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - we have at least one page");

    		// With a single page, only the range buttons are disabled; the page buttons keep their
    		// earlier state.
    		if(totalNumberOfPages == 1){
	    		
	    		// disable all btns and quit
	    		disableBtns();
	    		return;
	    		
	    	}
	    	
	    	// Page numbers are 1-based, so a neighbour page exists only when it is at least 1 and
	    	// at most totalNumberOfPages.
	    	int cp = currentPage;
	    	
	    	int cp_minus_2 = cp - 2;
	    	
	    	int cp_minus_1 = cp - 1;
	    	
	    	int cp_plus_2 = cp + 2;
	    	
	    	int cp_plus_1 = cp +1;

	    	SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - cp = " + cp);
	    	
	    	SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - minusOffset2 = " + cp_minus_2);
	    	
	    	SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - minusOffset1 = " + cp_minus_1);
	    	
	    	SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - plusOffset1 = " + cp_plus_1);
	
	    	SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - plusOffset2 = " + cp_plus_2);
	    	
	    	
	    	// Buttons whose page would fall outside 1 to totalNumberOfPages are not touched, so
	    	// they keep their previous label and state; setDefaultBtnState clears all five.
	    	// Example: page 1 of 3 sets only positions 3, 4 and 5, to 1, 2 and 3.
	    	if(cp_minus_2 > 0) {
	    		
	    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - enabled Button 1");

	    		enablePageButton( PAGE_BTN_POS1, cp_minus_2);
	    		
	    	}
	    	
	    	if(cp_minus_1 > 0) {
	    		
	    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - enabled Button 2");

	    		enablePageButton( PAGE_BTN_POS2, cp_minus_1);
	    		
	    	}
	    	
	    	// The current page sits in the middle position, which setSelected draws in bold.
	    	enablePageButton( PAGE_BTN_POS3, cp);
	    	
	   	    	
	    	setSelected(PAGE_BTN_POS3);
	
	    	// cp_plus_1 < totalNumberOfPages+1 means the next page is at most the last page.
	    	if(cp_plus_1 < totalNumberOfPages+1) {
	    		
	    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - enabled Button 4");

	    		
	    		enablePageButton( PAGE_BTN_POS4, cp_plus_1);
	    		
	    	}
	    	
	    	if(cp_plus_2 < totalNumberOfPages+1) {

	    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - enabled Button 5");

	    		enablePageButton( PAGE_BTN_POS5, cp_plus_2);
	    		
	    	}
	    	
	    	// All four range buttons are enabled first, and the checks below then disable the ones
	    	// that would not move.
	    	enableBtns();
	    	
	    	// On the last page there is nothing left to jump to at the end.
	    	if(currentPage == totalNumberOfPages) {
	    		
	    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons - iCurrentPage == iTotalNumberOfPages");

	    		
	    		disableLastRangeBtn();
	    		
	    	}
	    	
	    	if(currentPage == 1) {
	    		
	    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons - iCurrentPage == 1");

	    		
	    		disableFirstRangeBtn();
	    		
	    	}
	    	
	    	// The previous-range button jumps a full window back, so it is disabled up to page 5:
	    	// page 5 gives 5 minus 5 = 0, which is below 1.
	    	if((currentPage - MAX_PAGE_BTNS) < 1) {
	    		
	    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons - (iCurrentPage - 3) < 0 )");

	    		disablePreviousRangeBtn();
	    		
	    	}

	    	// The next-range button is disabled when a full window forward would pass the last
	    	// page. Example: page 6 of 10, since 6 plus 5 is 11.
	    	if((currentPage + MAX_PAGE_BTNS) > totalNumberOfPages) {
	    		
	    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons - (iCurrentPage + 3) > iTotalNumberOfPages");

	    		disableNextRangeBtn();
	    		
	    	}
    		
    	}
    	else{
    		
    		// A page count of zero or less also disables the four range buttons.
    		SearchResultPanelTrace.println("VRO: SearchResultPanel.manageFetchAndPageButtons() - disable all fetch buttons");

    		disableBtns();
    	}
    	
    }
    
    public void setCurrentPage(int page) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.setCurrentPage()");
    	
    	currentPage = page;
    	
    }
    
    public void setTotalPages(int totalPages) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.setTotalPages()");
    	
    	this.totalPages = totalPages;
    	
    }
    
    public void setCurrentPages(int[] pages) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.setCurrentPages()");
    	
    	currentPages = pages;
    	
    }
    
    /**
     * Resets all five page buttons to disabled and blank. This is the state to restore before a
     * new window is set, because manageFetchAndPageButtons leaves out-of-range buttons untouched.
     */
    public void setDefaultBtnState( ) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.setDefaultBtnState()");
    	
    	for(int i=0;i<MAX_PAGE_BTNS;i++) {
    	
    		CATJButton temp = (CATJButton)pageButtons.elementAt(i);
    		
    		
    		temp.setEnabled(false);
    		
    		temp.setText("");
    		
    		temp.setBorderPainted(false);
    		
    	}
    	
    }
    
    /**
     * Enables the button at btnPos and shows page as its text. A click on it still reports only
     * the button's position through actionPerformed, so the receiver has to map the position to a
     * page.
     */
    private void enablePageButton(int btnPos, int page) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.enablePageButton()");
    	
    	((CATJButton)pageButtons.elementAt(btnPos)).setEnabled(true);
    	Integer btnPageNo = new Integer(page);
    	((CATJButton)pageButtons.elementAt(btnPos)).setLabel(btnPageNo.toString());
    	
    }
    
    /**
     * Opposite of enablePageButton: disables the button and blanks its text.
     */
    private void disablePageButton(int btnPos) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.disablePageButton()");
    	
    	((CATJButton)pageButtons.elementAt(btnPos)).setEnabled(false);
    	
    	((CATJButton)pageButtons.elementAt(btnPos)).setLabel("");
    	
    }

    
    
    
    /**
     * Draws the button at position selected in bold 16-point black and all the others in plain
     * 12-point dark blue; only fonts and colors change.
     */
    private void setSelected(int selected) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.setSelected()");
    	
    	 for(int i=0;i<MAX_PAGE_BTNS;i++){
    		 
    		 if(i==selected) {
    			 
    			 SearchResultPanelTrace.println("VRO: SearchResultPanel.setSelected() - selected");

    			 ((CATJButton)pageButtons.elementAt(i)).setFont(new Font("SansSerif", Font.BOLD, 16));
    			 
    			 ((CATJButton)pageButtons.elementAt(i)).setForeground(new Color(0, 0, 0));
    			 
    			 String btnLabel = ((CATJButton)pageButtons.elementAt(i)).getText();
    			 
    			 ((CATJButton)pageButtons.elementAt(i)).setText(btnLabel);
    			 
    		 }
    		 else {
    			 
    			 SearchResultPanelTrace.println("VRO: SearchResultPanel.setSelected() - NOT selected");

    			 ((CATJButton)pageButtons.elementAt(i)).setFont(new Font("SansSerif", Font.PLAIN, 12));
    			 
    			 ((CATJButton)pageButtons.elementAt(i)).setForeground(new Color(48, 32, 138));
    			 
    		 }
        	 
        	 
     	}
    }
    
    
    private void disableLastRangeBtn() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.disableLastRangeBtn()");
    	
    	lastRangeBtn.setEnabled(false);
    	
    }
    
    private void disableNextRangeBtn() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.disableNextRangeBtn()");
    	
    	nextRangeBtn.setEnabled(false);
    	
    }
    
    private void disableFirstRangeBtn() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.disableFirstRangeBtn()");
    	
    	firstRangeBtn.setEnabled(false);
    	
    }
    
    private void disablePreviousRangeBtn() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.disablePreviousRangeBtn()");
    	
    	previousRangeBtn.setEnabled(false);
    	
    }
    
    /**
     * Disables the four range buttons only; the page buttons are left as they are.
     */
    public void disableBtns() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.disableBtns()");
    	
    	lastRangeBtn.setEnabled(false);
    	nextRangeBtn.setEnabled(false);
    	firstRangeBtn.setEnabled(false);
    	previousRangeBtn.setEnabled(false);
    }
    
    private void enableLastRangeBtn() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.enableLastRangeBtn()");

    	lastRangeBtn.setEnabled(true);
    	
    }
    
    private void enableNextRangeBtn() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.enableNextRangeBtn()");

    	nextRangeBtn.setEnabled(true);
    	
    }
    
    private void enableFirstRangeBtn() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.enableFirstRangeBtn()");

    	firstRangeBtn.setEnabled(true);
    	
    }
    
    private void enablePreviousRangeBtn() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.enablePreviousRangeBtn()");

    	previousRangeBtn.setEnabled(true);
    	
    }
    
    /**
     * Enables all four range buttons; manageFetchAndPageButtons narrows this set afterwards.
     */
    private void enableBtns() {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.enableBtns()");

    	lastRangeBtn.setEnabled(true);
    	nextRangeBtn.setEnabled(true);
    	firstRangeBtn.setEnabled(true);
    	previousRangeBtn.setEnabled(true);
    }
    
    
    

 /**
  * Turns a click on a paging button into an action command, named after the button with the suffix
  * _FQ, and passes it to the registered listeners. Page buttons report the name of their position,
  * not the page number shown on them.
  */
 public void actionPerformed(ActionEvent ae) {
	 
	 SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed()");

	 // fireAction calls the listeners synchronously on this thread, so the waiting cursor stays up
	 // for as long as any fetch they run.
	 CommonSupport.showWaitingCursor();
   	
        if(ae.getSource() == nextRangeBtn) {
        	
        	SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on nextRangeBtn");

        	fireAction("nextRangeBtn_FQ");
        	
        } 
        else if (ae.getSource() == lastRangeBtn) {
        	
        	SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on lastRangeBtn");

        	fireAction("lastRangeBtn_FQ");
        	
        }
        else if (ae.getSource() == firstRangeBtn) {
        	
        	SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on firstRangeBtn");

        	fireAction("firstRangeBtn_FQ");
        	
        }
        else if (ae.getSource() == previousRangeBtn) {
        	
        	SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on previousRangeBtn");

       
        	fireAction("previousRangeBtn_FQ");
        	
        }
        else if (ae.getSource() == firstPageBtn) {
        	
       	
 		   SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on firstPageBtn");

        	fireAction("firstPageBtn_FQ");
        	
        }
        else if (ae.getSource() == secondPageBtn) {
        	
    
			 SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on secondPageBtn");

        	
        	fireAction("secondPageBtn_FQ");
        	
        }
        else if (ae.getSource() == thirdPageBtn) {
        	
	       
	    
			 SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on thirdPageBtn");

          	
        	fireAction("thirdPageBtn_FQ");
        	
        }
        else if (ae.getSource() == fourthPageBtn) {
        	
		   
  
			 SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on fourthPageBtn");

        	
        	fireAction("fourthPageBtn_FQ");
        	
        }
        else if (ae.getSource() == fifthPageBtn) {
        	
		   
			 SearchResultPanelTrace.println("VRO: SearchResultPanel.actionPerformed on fifthPageBtn");

        	
        	fireAction("fifthPageBtn_FQ");
        	
        }
  	
  	 CommonSupport.hideWaitingCursor();

  	
  		
  }
    
    

    /**
     * Exposes the table's row listener so that other components can reuse the same click handling.
     */
    public MouseAdapter getMouseAdapter(){
        return resultMouseListener;
    }
    
    /**
     * Null until the first right-click on a row builds the menu.
     */
    public JPopupMenu getPopupMenu(){
        return resultPopup;
    }    

    /**
     * Creates the table and its model, connects the header and row listeners, sets up the list tab
     * and the preview scroll pane, and builds the header popup menu.
     */
    protected void buildResultTable() {
        resultModel = new ResultTableModel(this);
        resultTable = new ResultTable(resultModel);
        resultTable.setName("ResultTable");

        headerMouseListener = new HeaderMouseListener(this,resultTable);
        resultTable.getTableHeader().addMouseListener(headerMouseListener);
        
        // This column model listener only reacts to column moves, by raising
        // isResultTableSettingModified.
        resultTable.getColumnModel().addColumnModelListener(new ResultTableColumnModelListener());
        
        // Column dragging is allowed only when the server flag is on. Once columns can move, view
        // and model indices may differ; getObjectChildAt and the width methods handle this by
        // matching column names.
        if(ENOVServerFlags.isImproveEnoviaSearchActivated()== true ) {
            SearchResultPanelTrace.println("A64>>>Improve enovia search HL activated");
        	resultTable.getTableHeader().setReorderingAllowed(true);
        }
        else
        	resultTable.getTableHeader().setReorderingAllowed(false);
        
        resultMouseListener = new ResultMouseListener(this,resultTable);
        resultTable.addMouseListener(resultMouseListener);
        // With automatic resizing off, widths set by the fit actions and by saved settings are
        // kept, and the table scrolls sideways instead of squeezing its columns.
        resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        resultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Fixed row height of 25 pixels for every row.
        resultTable.setRowHeight(25);
        resultTable.sizeColumnsToFit(-1);
        resultTable.validate();
        
        resultScroll = new JScrollPane(resultTable);
        resultScroll.setPreferredSize(new Dimension(700, 100));

        // Matches the menu name this panel sends in setResultPopup.
        thumbnailPanel.setPopupName("QueryContextMenu");
        thumbnailScroll = new JScrollPane(thumbnailPanel);
        thumbnailScroll.setPreferredSize(new Dimension(350, 100));
        
        // The list tab is the first and only tab at this point, hence index LIST_IDX;
        // displayResults inserts the preview tab later.
        myJTabbedPane.addTab(VpmLanguage.VPMQueryRB.getString("Results.DialogItem"), resultScroll);
        myJTabbedPane.setComponentAt(LIST_IDX, resultScroll);
        // stateChanged follows tab switches to update selectedIndex_ and fill the preview.
        myJTabbedPane.addChangeListener(this);
        resultTable.setDefaultRenderer(resultTable.getClass(),HEADER_RENDERER);
        sortingPopup = new CATJPopupMenu();
        
        // Every header popup item reports to headerMouseListener, which tells the commands apart
        // by their text.
        for(int i =0; i < sortingPopupStr.length; i++){
        	if(i == 2)
        		sortingPopup.addSeparator();
        	JMenuItem menuItem = new JMenuItem(sortingPopupStr[i]);
        	menuItem.addActionListener(headerMouseListener);
        	sortingPopup.add(menuItem);
        }
    }

    /**
     * Construct Command panel
     * @return Box
     */
    protected Box buildCommandBox() {
        
      // Only the first instance creates the static buttons; later instances reuse them and just
      // add their own listener.
      if (clearButton == null) {
       Image img = ImageLoader.loadImagefromClassRoot("Resources/newq.gif");

        // Waits until the image is fully loaded before the round button is built from it.
        ImageLoader.waitForImage(img);
        clearButton = new RoundImageButton(img, MSG_CLEARRESULT);
      }

      if (findButton == null) {
       Image img = ImageLoader.loadImagefromClassRoot("Resources/pQuery.gif");

        ImageLoader.waitForImage(img);
        findButton = new RoundImageButton(img, MSG_FINDINRESULT);
      }
      // Find and export stay disabled until a display completes, which enables them again.
      findButton.setEnabled(false);

      if (exportButton == null) {
       Image img = ImageLoader.loadImagefromClassRoot("Resources/wrench32.gif");

       ImageLoader.waitForImage(img);
       exportButton = new RoundImageButton(img, MSG_EXPORTRESULT);
      }
      exportButton.setEnabled(false);

      Box comPanel = new Box(BoxLayout.Y_AXIS);
           comPanel.add(clearButton);
           comPanel.add(findButton);
           comPanel.add(exportButton);

      // Each instance registers a new CommandListener bound to itself and to its own table.
      cmdListener = new CommandListener(this, resultTable);
      clearButton.addActionListener(cmdListener);
      findButton.addActionListener(cmdListener);
      exportButton.addActionListener(cmdListener);
	        
        return comPanel;
    }

    /**
     * Routes clicks on the shared command buttons: clear empties this panel, find opens a search
     * over the table, and export writes out the panel's current queryResult.
     */
    private class CommandListener implements ActionListener {
        private SearchResultPanel mySource;
        private ResultTable myTable;

        public CommandListener(SearchResultPanel s, ResultTable t) {
            mySource = s;
            myTable = t;
        }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == clearButton) {
          mySource.ClearRows();
        }
        else if (ae.getSource() == findButton) {
          new SearchStringIn(mySource, myTable);
        }
        else if (ae.getSource() == exportButton) {
          // queryResult is read at click time, so it holds whatever the last display stored, or
          // null after a clear.
          new ExportToFile(mySource, queryResult);
        }
     }
    }

    /**
     * Empties rows and columns, resets the title to its bare text, removes the thumbnails and
     * disables find and export. removeAll also sets queryResult to null.
     */
    public void ClearRows() {
        resultModel.removeAll();
        resultModel.setColumnIdentifiers(new Vector());
        findButton.setEnabled(false);
        exportButton.setEnabled(false);
        TitleResultPanel.setText(strTitleResultPanel);
        thumbnailPanel.removeAll();
        // Forgetting the cached preview makes the next switch to the preview tab render it again.
        lastDisplayedResults = null;
    }
    
    /**
     * The indices come from whichever tab is showing: table rows for the list tab, thumbnail
     * button indices for the preview tab.
     */
    public int[] getSelectedResultRows() {
        if (selectedIndex_ == LIST_IDX)
            return resultTable.getSelectedRows();
        else if (selectedIndex_ == PREVIEW_IDX)
            return thumbnailPanel.getSelectedButtons();
        else
            return resultTable.getSelectedRows(); 
    }

    public void clearResultSelection() {
        resultTable.clearSelection();
    }
    
    public void setRowSelectionInterval(int begin, int end) {
        resultTable.setRowSelectionInterval(begin, end);
    }
 
  /**
   * Builds a fresh, empty popup and asks the context menu listeners to fill it under the name
   * QueryContextMenu. The menu is rebuilt at each right-click.
   */
  private void setResultPopup() {
        resultPopup = new CATJPopupMenu();
        // setDefaultLightWeightPopupEnabled is a static Swing setting, so it applies to every
        // popup created afterwards in the application, not only to this one.
        CATJPopupMenu.setDefaultLightWeightPopupEnabled(false);
        fireContextualMenuEvent(new ContextualMenuEvent(this, this.resultPopup, "QueryContextMenu"));
  }
  public void setShowResultPopup(boolean showResultPopup){
      this.resultPopupState = showResultPopup;
  }
    /**
     * Registered on both the table and the thumbnails, so the listener hears selections made on
     * either tab.
     */
    public void addSelectionListener(ListSelectionListener lsl) {
        resultTable.getSelectionModel().addListSelectionListener(lsl);
        thumbnailPanel.addSelectionListener(lsl);
    } 

    public void removeSelectionListener(ListSelectionListener lsl) {
        resultTable.getSelectionModel().removeListSelectionListener(lsl);
        thumbnailPanel.removeSelectionListener(lsl);
    }

    /**
     * Context menu listeners go to both this panel's list and the thumbnail panel, so menus can be
     * built for both views.
     */
    public synchronized void addContextMenuListener(ContextualMenuListener cl){
        ctxListeners.addElement(cl);
        thumbnailPanel.addContextMenuListener(cl);
    }

    public synchronized void removeContextMenuListener(ContextualMenuListener cl){
        ctxListeners.removeElement(cl);
        thumbnailPanel.removeContextMenuListener(cl);
    }

    public void fireContextualMenuEvent(ContextualMenuEvent menuEvent){
        Vector listeners = null;
        synchronized(this){
            // The copy is taken under the lock and used outside it, so listeners run without
            // holding the panel's monitor.
            listeners = (Vector)ctxListeners.clone();
        }
        for(int i = 0; i < listeners.size(); i++){
            ContextualMenuListener listener = (ContextualMenuListener)listeners.elementAt(i);
            listener.contextualMenuCreationAsked(menuEvent);
        }
    }

    public synchronized void addActionListener(ActionListener l){
        Listeners.addElement(l);
        thumbnailPanel.addActionListener(l);
    }

    public synchronized void removeActionListener(ActionListener l){
        Listeners.removeElement(l);
        thumbnailPanel.removeActionListener(l);
    }

    /**
     * Sends command to every registered action listener, in registration order, with this panel as
     * the source. It carries both the paging commands and "Row Selected".
     */
    public void fireAction(String command){
        Vector listeners = null;
        synchronized(this){
            listeners = (Vector)Listeners.clone();
        }
        ActionEvent evt = new ActionEvent(this, 0, command);
	for(int i = 0; i < listeners.size(); i++){
	    ActionListener listener = (ActionListener)listeners.elementAt(i);
	    listener.actionPerformed(evt);
        }
    }
    
    /**
     * Double-click listeners are handed on to the row listener and the thumbnail panel; this panel
     * keeps no list of its own.
     */
    public synchronized void addDblClickListener(DblClickListener l){
        resultMouseListener.addDblClickListener(l);
        thumbnailPanel.addDblClickListener(l);
    }

    public synchronized void removeDblClickListener(DblClickListener l){
        resultMouseListener.removeDblClickListener(l);
        thumbnailPanel.removeDblClickListener(l);
    }

    /**
     * Construct a row to display in the Table and restart the
     * populate action to display the results
     * @param queryResult a Vector of object
     **/
    public void display(CompoundQueryObject cqObject,Vector queryResult,DescriptionIDL[] attrNames) {
	      // The compound query's name selects the class-specific behaviour, and its alias appears
	      // in the title.
	      displayResults(cqObject.name, queryResult, attrNames, cqObject.alias);
    }

    /**
     * We need to empty the Title in case of no result
     * 
     */
    public void display() {
    	// Shows the title with a count of 0 without touching the rows.
    	String temp = strTitleResultPanel + " ( " + 0 + " )";
        TitleResultPanel.setText(temp);
    }

    /**
     * Construct a row to display in the Table and restart the
     * populate action to display the results
     * @param className a String of Class Name
     * @param queryResult a Vector of object
     **/
    public void display(String className, Vector queryResult,DescriptionIDL[] attrNames) {
	 // The class name doubles as the alias shown in the title.
	 displayResults(className, queryResult, attrNames, className);
    }

    /**
     * Fills the table from a result vector. Columns come from attrNames in the order
     * VPMFilterAttSearchOrder gives; each cell is decoded from bytes or strings according to the
     * entry and the attribute definition; saved column descriptions then set widths, order, colors
     * and hidden columns. An empty queryResult makes elementAt(0) throw
     * ArrayIndexOutOfBoundsException out of this method.
     */
    private void displayResults(String className, Vector queryResult,DescriptionIDL[] attrNames, String alias) {	
        long t2 = (new Date()).getTime();    
        // With no attributes, the tab set is left as it is.
        if (attrNames.length > 0) {
            // Only these classes get the preview tab. It is inserted at index 1 when only the list
            // tab exists, and removed for any other class.
            if ((className.equals("ENOVIA_VPMProductClass")) || 
                (className.equals("ENOVIA_VPMProductRootClass")) ||
                (className.equals("ENOVIA_V508GenericComp")) ||
                (className.equals("VPMBOPartInstance")) ||
                (className.equals("ENOVIA_VPMPartVersion")) ||
                (className.equals("ENOVIA_VPMProductSpecification")) ||
                (className.equals("ENOVIA_VPMDocFile")) ||
                (className.equals("ENOVIA_VPMDocSecuredFile"))) {

                if (myJTabbedPane.getTabCount() == 1)
                    myJTabbedPane.insertTab(VpmLanguage.VPMQueryRB.getString("preview.DialogItem"), null, thumbnailScroll, "", PREVIEW_IDX);

                // Keeps the tab the user was on, since selectedIndex_ still holds the tab last
                // shown.
                myJTabbedPane.setSelectedIndex(selectedIndex_);
            } else {
                if (myJTabbedPane.getTabCount() > 1)
                    myJTabbedPane.removeTabAt(PREVIEW_IDX);
            }
        }

        DescriptionIDL attrName[] = attrNames;
        // Orders the attribute descriptions. attributes then holds that order, and the header
        // listeners and the hidden-column renderer read it later.
        oFilterAttSearchOrder = new VPMFilterAttSearchOrder(attrName);
        attributes = oFilterAttSearchOrder.getOrderedAttributes();
        
        // restict filtering of attributes shown as coloumns
        // based on xml settings 
        // the attributes shown will be those saved from xml
        
        ListofSavedColumnProperties  = oColumnSettings.getXMLSavedSettings();
        
     	if(ListofSavedColumnProperties != null && !ListofSavedColumnProperties.isEmpty())
     	{
     		// Rearrange the Order of attributesbasis of the saved Values
     		 oColumnSettings.setFilterSavedColumnProperties(attributes);
     		
     		}
        // colIds is reused between displays, so it is emptied before this result's identifiers are
        // added.
        colIds.clear();

        // AFL contexts show the Description attribute under the Default alias
        if(className.equals("ENOVIA_AFLContext"))
        {
           oFilterAttSearchOrder.chgAlias("Description", "Default");
        }
        
        // Attributes not marked visible get no column identifier. The identifier is the settings'
        // unique column name, which later lookups in oColumnSettings use as their key.
        for (int i = 0; i < attributes.length; i++) {
       	// check for visible attribute
    	 if(attributes[i].visible == true)
    	 {
    	
            String uniqueColumnName = oColumnSettings.getUniqueColumnName(attributes[i]);
            colIds.addElement(uniqueColumnName);            
           
    	 }
        }

        
        // Replacing the identifiers also resets the columns; the rows are appended below.
        resultModel.setColumnIdentifiers(colIds);
        // Number of values decoded for each row.
        int atrNb = oFilterAttSearchOrder.getAttributeNumber();
 
        // The first element is read as a QueryResultLT. When the vector holds XNodes instead, the
        // cast throws ClassCastException and the catch below builds one row per node.
        try {
//    	    getting the first row QUERY result
	    QueryResultLT entry = (QueryResultLT)queryResult.elementAt(0);
	    // True when rows carry ready-made strings in StringValues; otherwise the values are raw
	    // bytes.
	    boolean uses = entry.UsesStrings;
        SearchResultPanelTrace.println("VRO: SearchResultPanel.displayResults - size of QueryResult = " + (queryResult.size()));
            // FETCH QUERY running

        String qrStatus = null;

	// One table row per entry in the Rows of the single QueryResultLT.
	int size = entry.Rows.length;

       	// Paged title. Example: page 2 of 5 with labels A and M gives the title text, the page
       	// word, 2, the of word, 5 and (A - M). The flag is then cleared, so a later display
       	// without a new total count shows the plain count.
       	if ( displayFetchQueryText == true &&  currentPage > 0 ) {
       		
       		TitleResultPanel.setToolTipText(lowerRangeLabel + " - " + upperRangeLabel);
       		
       		String first = VpmLanguage.VPMQueryRB.getString("FetchResultsPage.label");
       		
       		String second = VpmLanguage.VPMQueryRB.getString("FetchResultsOf.label");
       		
       		if(lowerRangeLabel.equals(upperRangeLabel)) {
       			
                qrStatus = strTitleResultPanel + first + " " + currentPage + " " + second + " " + totalPages + " (" + lowerRangeLabel + ")";

       		}
       		else {

                qrStatus = strTitleResultPanel + first + " " + currentPage + " " + second + " " + totalPages + " (" + lowerRangeLabel + " - " + upperRangeLabel + ")";
      
       		}
       		
       		displayFetchQueryText = false;

       	}
       	else {
       		
        // Plain title with row count and alias; for example, 25 rows show "( 25 alias )" after the
        // title text.
        qrStatus = strTitleResultPanel + " ( " + size + " " + alias + " )";

       	}
       	
        TitleResultPanel.setText(qrStatus);
  	
	// Attribute names in view order, which GetIndexOrder compares with each row's AttributeNames.
	String[] attrWNames = new String[atrNb];
	// attribute names taken from the DescriptionIDL
	for(int i = 0; i < atrNb; i++)
	{
	 attrWNames[i] = oFilterAttSearchOrder.getAttrName(attrName,i);
	}

        int[] indexOfAttributes=null;
        // One-element array used as an out parameter: GetIndexOrder stores in indexHolder[0] the
        // index array for the current row's environment and type.
        int[][] indexHolder = new int [1][];
        // The index caches are rebuilt for every display, since the attribute list may change
        // between displays.
        vecEnviron.clear();
        vecType.clear();
        vecIndex.clear();

        for (int i = 0; i < size; i++) {
            Vector rowData = new Vector();
	    // When xnRowData is present, rows may come from different environments and types with
	    // different attribute layouts, so each attribute's value position is looked up per row. A
	    // row with the same environment and type as the row above reuses that row's array.
	    if (entry.xnRowData != null) {

                //gets the index for the current environment type
                GetIndexOrder( entry, indexHolder, attrWNames, i);
            }
	        
	    for (int j = 0; j < atrNb; j++) {
	        Object val = null;
                // As used here, attrDef[0] and attrDef[1] locate the value inside an XNode,
                // attrDef[2] marks dates (1) and encoded XNodes (2), attrDef[3] is the value
                // position in the row, and attrDef[4] set to 1 asks for translation.
                int[] attrDef = oFilterAttSearchOrder.getAttributeDefFromViewIndex(j);
                boolean foundSuccess = false;
                //checks if the attribute was found in the current environment
                try{
                    if (entry.xnRowData != null) {
                        if (indexHolder[0][j] != -1) {
                            // -1 means the attribute name was not found in this row's layout.
                            // foundSuccess then stays false and the cell ends up empty.
                            attrDef[3] = indexHolder[0][j];
                            foundSuccess = true;
                        }
                    }else
                        foundSuccess = true;
                }
                catch(Exception ex){
                    //if a problem occurs, the attribute is treated as not found
                }
                //if the index was found, get the value
                if (foundSuccess){
                    try {
                        try {
                            // The value bytes are copied out of xnRowData or Rows for this row.
                            if (!uses) {                              
                                byte[] b = null;
                                if (entry.xnRowData != null) {
                                    b = new byte[entry.xnRowData[i].Values[attrDef[3]].length];

                                    for (int ib = 0; ib < entry.xnRowData[i].Values[attrDef[3]].length; ib++)
                                        b[ib] = entry.xnRowData[i].Values[attrDef[3]][ib];
                                } else {
                                    b = new byte[entry.Rows[i].Values[attrDef[3]].length];

                                    for (int ib = 0; ib < entry.Rows[i].Values[attrDef[3]].length; ib++)
                                        b[ib] = entry.Rows[i].Values[attrDef[3]][ib];
                                }

                                int lengt = b.length;

                                // type 2 attributes hold an encoded XNode
                                if (attrDef[2] == 2 && lengt != 0) {
                                    SearchResultPanelTrace.println("the attribute is of type 2." );
                                    // The bytes decode to an XNode whose Name is shown. When
                                    // decoding gives null, only ENOVIA_EFF_MOD shows the raw bytes
                                    // as UTF-8 text; other classes show an empty string.
                                    XNode nevtXNode=VDO_GetXNodes.getXNode(b,"");
                                    val=(nevtXNode==null ? "" : nevtXNode.Name);

                                    if (nevtXNode==null && className.equals("ENOVIA_EFF_MOD")) {
                                        val = new String(b, "UTF8");
                                    }
                                    SearchResultPanelTrace.println("the value is "+(String)val);
                                } else if (lengt > 4 && b[0] == 1 && b[1] == 1 && b[2] == 1 && b[3] == 1) {
                                    // Multi valued management:
                                    // 4 marker bytes, 2 bytes of value count, then comma separated values

                                    byte[] inner = new byte[2];
                                    // Example: the bytes 1,1,1,1,0,2 followed by a, comma, b,
                                    // comma give nbr = 0*256+2 = 2 and the values "a" and "b".
                                    // Each value must end with a comma.
                                    inner[0] = b[4];
                                    inner[1] = b[5];

                                    int nbr = inner[0] * 256 + inner[1];
                                    String[] res = new String[nbr];

                                    int j1 = 6;
                                    int j2 = 6;
                                    int nb = 0;

                                    while (nb < nbr && j1 < lengt && j2 < lengt) {
                                        int count = 0;

                                        // The scan stops only at a comma. A value without its
                                        // closing comma runs past the array; the exception is
                                        // swallowed by the catch below, and the cell stays empty.
                                        while (b[j2] != 44)
                                            j2++; // On cherche la 1ere apparition de ","

                                        inner = new byte[j2 - j1];

                                        while (count < (j2 - j1)) {
                                            inner[count] = b[j1 + count];
                                            count++;
                                        }

                                        res[nb] = new String(inner, "UTF8");
                                        nb++;
                                        // Steps over the comma so that the next value starts right
                                        // after it.
                                        j2++;
                                        j1 = j2;
                                    }

                                    // addValueToRow later keeps only the first element of this
                                    // array.
                                    val = res;
                                } else {
                                    // Any other byte value is read as UTF-8 text.
                                    val = new String(b, "UTF8");
                                }


                            } else{
                                val = entry.Rows[i].StringValues[attrDef[3]];
                            }
                            // Dates are stored as text holding seconds since the epoch. They are
                            // multiplied by 1000 for java.util.Date and formatted with the shared
                            // full-length format.
                            if ((attrDef[2] == 1)) {
                                long sec = 1000;

                                // "-1" becomes an empty string; parseLong then throws, and the
                                // catch leaves the cell empty.
                                if(val.toString().compareTo("-1") == 0)
                                    val= "";
                                Date d = new java.util.Date(Long.parseLong((String)(val)) * sec);

                                val = formatter.format(d);
                            }                            
                        }catch(Exception ex){

                        }
                    } catch (ArrayIndexOutOfBoundsException e1) {
                        val = "";
                    }
                }
                else
                    SearchResultPanelTrace.println("SearchResultPanel.displayResults(). Attribute index for new derive type attribute not found." );
	        // Attributes that were not found or could not be decoded show as empty text.
	        if (val == null) {
	            val = "";
                }
	        // translate to the user's language
                if(attrDef[4] == 1){
                    // Translation into the user's language uses the attribute description at view
                    // position j; a multi-valued array goes through the array variant.
                    if(val instanceof String)
                        val = VPMNLSUtils.getExternalStringValue((String)val, oFilterAttSearchOrder.getCurrentAttribute(j));
                    else
                        val = VPMNLSUtils.getExternalStringValues((String[])val, oFilterAttSearchOrder.getCurrentAttribute(j));
                }

                // Every cell is stored as a String, which the width and sort code rely on when
                // they cast values.
                addValueToRow(val, rowData);
               }
            resultModel.addRow(rowData);           
        }
        // Stored only after all rows are built, so that the model's swaps find the same rows.
        this.queryResult = queryResult;
        } catch (ClassCastException msgEx) {
	       // XNode result: one row per node, with each value taken from
	       // Nodes[attrDef[0]].AttributeList[attrDef[1]].
	       this.queryResult = queryResult;
            int size = queryResult.size();
            String qrStatus = strTitleResultPanel + " ( " + size + " " + alias + " )";
            TitleResultPanel.setText(qrStatus);
	    	  
            for (int i = 0; i < size; i++ ) {
	        String val = null;
	        XNode L_nxn=(XNode)queryResult.elementAt(i);
		XNode arrayXNode[]  = new XNode[1];
		arrayXNode[0] = L_nxn;
                // Converts the node's values to their external, readable form in place, before
                // they are read.
                VPMNLSXNodeUtility.translateXNodeToExternalValues(arrayXNode,"read");
	        Vector rowData = new Vector();
		for (int j = 0; j < atrNb; j++) {
                    int[] attrDef = oFilterAttSearchOrder.getAttributeDefFromViewIndex(j);
		    Any anyValue = null;
		    
		    try {
		        // The value is first read as an octet sequence and decoded as UTF-8; if that
		        // fails, the Any is converted to text directly.
		        anyValue=(Any)L_nxn.Nodes[attrDef[0]].AttributeList[attrDef[1]].Value;
			try{
			    byte[] b = OctetSeqHelper.extract(anyValue);
			    val = new String(b, "UTF8");
			}catch(Exception exp){
		 	    val = VPMNLSUtils.convertAnyToString(anyValue);	
	         	}
                        // Same date handling as above, except that "-1" or unparsable text only
                        // prints a message and leaves the empty or raw string in place.
                        if ((attrDef[2] == 1)) {
                                long sec = 1000;

                                try{
                                if (val.toString().compareTo("-1") == 0)
                                    val = "";
                                Date d = new java.util.Date(Long.parseLong(val) * sec);

                                val = formatter.format(d);
                                }
                                catch(Exception ex) {
                                    System.out.println("Exception occurred");
                                }
                            }
		     }
		     catch (ArrayIndexOutOfBoundsException e) {
                           // An index outside the node's arrays gives an empty cell.
                           val = "";
                        }
		        // In this branch a missing value shows as [???] rather than as empty text.
		        if (val == null) val = "[???]";
                        addValueToRow(val, rowData);
                }
                resultModel.addRow(rowData);
            }
        }
        // Records each attribute's alias under its unique column name unless the settings already
        // have one. The fit methods measure the header using this alias.
        for (int i = 0; i < attributes.length; i++) {
            String uniqueColumnName = oColumnSettings.getUniqueColumnName(attributes[i]);
            String sAlias = oColumnSettings.getAttributeAlias(uniqueColumnName);

            if (sAlias == null) {
                oColumnSettings.setAttributeAlias(uniqueColumnName, attributes[i].alias);
            }
        }

//      set up the Display Preferences and Assign Settings for the columns
//      get the tablecolumnmodel
        TableColumnModel tcm = resultTable.getColumnModel();
        ColumnDescription colDesc = null; 
        
        // Rebuilt below from the saved descriptions.
        vHiddenColumns.clear();
        
        //	Assign the initial Setting
        for (int k=0; k < attributes.length; k++) {
    		
    		
    	 	// Columns that already have a saved description keep it unchanged. Only new columns
    	 	// are fitted to their content and get a new ColumnDescription built from the fitted
    	 	// width, the index k and the attribute.
    	 	String uniqueColumnName = oColumnSettings.getUniqueColumnName(attributes[k]);
        	Object obj = oColumnSettings.getColumnDescription(uniqueColumnName);
        	
        	if( obj != null)
        		continue;
        	
        	setPrefSizeTableColumn(k);
        	
        	AttributeIDL attrDef = attributes[k];
        	int width = tcm.getColumn(k).getWidth();
        	colDesc = new ColumnDescription(uniqueColumnName, attrDef.alias, attrDef.objectindex, width, k, attrDef, true); 
        	colDesc.setAttributeName(attrDef.attributename);
        	colDesc.setVpmType(attrDef.vpmtype);
        	this.oColumnSettings.addColumnDescription(uniqueColumnName, colDesc);
        }	

	// map and position build the permutation for setColumnOrder: position[j] is the saved position
	// of attribute j, and map[j] starts as j.
	int  map[] = new int[attributes.length];  	
	int  position[] = new int[attributes.length];  
	
	final int columnCount = attributes.length;
	
	int  nCurrentPosition = columnCount;
	
	for (int j=0; j<attributes.length; j++) {
    		
				String uniqueColumnName = oColumnSettings.getUniqueColumnName(attributes[j]);
		     	Object obj = oColumnSettings.getColumnDescription(uniqueColumnName);
		     	if( obj != null) {
		     		final ColumnDescription currColDesc = (ColumnDescription)obj;	
		     		        		
		     		// The saved descriptions also decide which columns start hidden.
		     		position[j] = currColDesc.getPosition();
		     		
		     		// Check for the visible column, while removing from the card. 
		     		if (! currColDesc.isVisible()) {
		     			vHiddenColumns.addElement(currColDesc);
		     		}
		     								
		     	}
		     	else {
		     		
		     		// Attributes without a description are placed after all saved ones, in
		     		// attribute order, by numbering them from columnCount upwards.
		     		position[j] = nCurrentPosition++;
		     		
		     	}
		     	
		     	map[j] = j;		
		     }
            
     // sort the column map by saved position
     int temp;
     // Bubble sort on position that moves map along with it; the strict comparison keeps equal
     // positions in their original order. Example: positions {2,0,1} give map {1,2,0}, so view
     // column 0 becomes the current column 1.
     for(int i = 0;i < position.length; i++) {
  	   for(int j =1; j < position.length - i; j++) {
  		   if(position[j - 1] > position[j]) {
  			temp = position[j - 1] ;
  			position[j - 1] = position[j] ;
    		        position[j] = temp ;
    		        temp = map[j - 1] ;
     			map[j - 1] = map[j] ;
    		        map[j] = temp ;

    		      }
  		   }
           }
            
	        // map[i] names the column that moves to view position i.
	        setColumnOrder(tcm,map);

        // attributes[i] matches each column of ResultTable.
        for (int i = 0; i < tcm.getColumnCount(); i++) {

            // Every header gets the shared renderer, and a column with a saved color also gets a
            // cell renderer in that color.
            tcm.getColumn(i).setHeaderRenderer(HEADER_RENDERER);

            for (int j = 0; j < attributes.length; j++) {
                String uniqueColumnName = oColumnSettings.getUniqueColumnName(attributes[j]);

                // Columns are matched to attributes by header value, because after reordering the
                // view index and the attribute index differ.
                if (uniqueColumnName.equals(tcm.getColumn(i).getHeaderValue().toString())) {
                    // Set the colors as set by this attribute 
                    uniqueColumnName = oColumnSettings.getUniqueColumnName(attributes[j]);
                    Object obj = oColumnSettings.getColumnDescription(uniqueColumnName);

                    if (obj != null) {
                        ColumnDescription currColDesc = (ColumnDescription)obj;

                        if (currColDesc.getColor() != null)
                            tcm.getColumn(i).setCellRenderer(new VPMSearchResultsTableHeaderRenderer(currColDesc.getColor()));
                    }

                    break;
                }
            }
            updateTable();
        }
        
        
        
        // a user exit may set graphics attributes for the result
        setUEGA(className, this.queryResult);
        // Only a QueryResultLT result is checked for the single-row case.
        if(queryResult!=null && queryResult.size()>0 && queryResult.elementAt(0) instanceof QueryResultLT){
            QueryResultLT entry  = (QueryResultLT)queryResult.elementAt(0);
            if(entry!=null ){
                //In case we only have one value, the line has to be selected,
                //otherwise its properties are not displayed: properties are linked to result line selection
                   if(entry.Rows.length == 1)
                       resultTable.setRowSelectionInterval(0,0); 
            }
        }
        updateTable();

        // When sorting was requested, the first view column is sorted after the table is filled.
        if(SortSearchResults == true){
        	
           	sortFirstColumn(true);
           	
        }

        // Find and export become usable once a result is shown.
        findButton.setEnabled(true);
        exportButton.setEnabled(true);
        
        long t3 = (new Date()).getTime();
        // Elapsed time since the start of this method.
        perfo.println("Perfos Result Panel Display : " + (t3-t2) + " ms");
    }
  
 /**
  * Sorts view column 0 twice, both times with true. Each sortByColumn call stores the opposite
  * direction, so sortModeUp is false afterwards and the next header click sorts with false.
  */
 protected void sortFirstColumn(boolean modifier){
	 sortColumn=0;
	 sortByColumn(true);
	 sortByColumn(true);
 }
 
 private void setUEGA(String typName, Vector vObj)
 {
     // Looks up an optional user exit class whose name is the fixed package prefix, VPMSearchUE_
     // and the trimmed type name; type T gives com.lanvebex.vpm.Search.UserExit.VPMSearchUE_T. A
     // null result leaves the table without graphics attributes.
     Object ueObj = ClassFactory.createNewInstanceForClassName(new StringBuffer().append(("com.lanvebex.vpm.Search.UserExit").trim()).append(".").append(("VPMSearchUE_").trim()).append(typName.trim()).toString());
  if(ueObj != null) // valid UE found
  {
      try
      {
          // A QueryResultLT is expanded into its list of XNodes for the user exit; a vector that
          // already holds XNodes fails the cast and is passed on unchanged.
          QueryResultLT entry = (QueryResultLT)vObj.elementAt(0);
          vObj = new Vector();
          XNode[] vXN = entry.getListOfXNode();
          for (int i=0; i<vXN.length; ++i)
          {
              vObj.addElement(vXN[i]);
          }
      }
      catch(ClassCastException cce)
      {
          //nothing
      }
      
      //call the method to fill the vector with applicant Attributs
      UESearchResultGA resultGraphic[] = ((UESearchResult)ueObj).getGraphicsAttributs(vObj);
      //apply the graphics attributes to the table
      ((ResultTableUI)resultTable.getUI()).setGraphicsAttributs(resultGraphic);
      // The model keeps the same array, so swapObjects can move the attributes with their rows
      // during sorting.
      resultModel.setGraphicsAttributs(resultGraphic);
  }
 }

    /**
     * Turns a decoded value into one cell string: a String[] contributes its first element, or
     * empty text when it has none; anything else contributes its toString.
     */
    private void addValueToRow(Object val, Vector rowData) {
        String str = "";
        if (val instanceof String[]) {
            if (((String[]) val).length > 0)
                str = ((String[]) val)[0];
        } else
        {
            str = val.toString();
        }
            rowData.addElement(str);
    }

    private void setColTabToPrefSize(JTable table) {
        // When the bundle entry restrictColumnWidth is TRUE, columns are fitted to content cut at
        // widthSet characters; otherwise they are fitted to the full content.
        if (VpmLanguage.VPMQueryRB.getString("restrictColumnWidth").equals("TRUE")) {
            for (int i = 0; i < table.getColumnCount(); i++)
                setPrefSizeColumnHeader(i);
        } else {
            for (int i = 0; i < table.getColumnCount(); i++)
                setPrefSizeTableColumn(i);
        }
    }

    // fits the column to its content, with the cell values cut at the "widthSet" character count
    private void setPrefSizeColumnHeader(int nCol) {

    	// The range check uses the model's column count, while nCol is a view index.
    	if((nCol < 0) || (nCol >= resultModel.getColumnCount()))
    		return;

    	// widthSet comes from the resource bundle; a non-numeric entry makes parseInt throw.
    	int maxChars = Integer.parseInt(VpmLanguage.VPMQueryRB.getString("widthSet"));
    	int newColWidth = -1;
    	int colDataSize = resultModel.getRowCount();
    	FontMetrics fm = resultTable.getFontMetrics(resultTable.getFont());

    	String oAlias = resultTable.getColumnName(nCol);
    	int colIndex = nCol;

    	// The view index is mapped to the model index by matching column names, because columns
    	// may have been dragged.
    	for (int m = 0; m < resultModel.getColumnCount(); m++){
    		if(oAlias.equals(resultModel.getColumnName(m))){
    			nCol = m;
    			break;
    		}
    	}

    	// Example: with widthSet 20, a 35-character value is measured by its first 20 characters
    	// only.
    	for (int i=0; i<colDataSize; i++){
    		String strValue = (String)resultModel.getValueAt(i, nCol);
    		if (strValue.length() > maxChars) {
    			StringBuffer buffer = new StringBuffer(strValue);
    			buffer.setLength(maxChars);
    			strValue = buffer.toString();
    		}
    		newColWidth = Math.max( fm.stringWidth(strValue), newColWidth);
    	}

    	// The header text is measured in the header font, using the alias stored for the column
    	// name.
    	String sAlias = oColumnSettings.getAttributeAlias(oAlias);
    	fm = this.resultTable.getTableHeader().getFontMetrics(this.resultTable.getTableHeader().getFont());
    	newColWidth = Math.max( fm.stringWidth( sAlias), newColWidth);
    	// 10 pixels of padding for the column separator, the same as in setPrefSizeTableColumn.
    	newColWidth += 10;

    	// The width is applied to the view column the caller asked for.
    	TableColumn tc = resultTable.getColumnModel().getColumn(colIndex);
    	tc.setPreferredWidth(newColWidth);
    	tc.setWidth(newColWidth);
    }

    /**
     * Created by a single click on the header. It starts its own thread at once, and run decides
     * after the double-click interval whether to sort the clicked column or fit it.
     */
    private class CountClicksMgt implements Runnable {
        private Thread running = null;
        private JTable myTable;
        private MouseEvent myEvent;
        public CountClicksMgt(MouseEvent e, JTable myTable) {
            myEvent = e;
            this.myTable = myTable;
            running = new Thread(this);
            running.start();
        }

        public void run() {
            // The pause runs outside the event thread, the work after it on the event thread. After
            // the platform's double-click interval, twoClicks tells whether the click was part of a
            // double click: if so the column is fitted, otherwise the table is sorted.
            try {
	        // wait to know whether a second click follows
	        Object interval = Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval");
	        // Uses the platform's multi-click interval, or 250 ms when that desktop property is
	        // missing or not an Integer.
	        Thread.sleep(interval instanceof Integer ? ((Integer)interval).intValue() : 250);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The column is read from the first click's position, on the event thread,
                        // just before the work is done.
                        sortColumn = myTable.getTableHeader().columnAtPoint(myEvent.getPoint());
                        if (twoClicks){
                            setPrefSizeTableColumn(sortColumn);
                             updateTable();

                        }else{
                            sortByColumn(sortModeUp);
                        }
                    }
                });
                running.stop();
                running = null;
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Sorts the rows by the column in sortColumn. QSortGeneric reads values through the model's
     * getObjectChildAt and reorders through swapObjects, so the selection, the graphics attributes
     * and queryResult move with the rows.
     */
    private void sortByColumn(boolean modeUp){

        CommonSupport.showWaitingCursor();
        
        QSortGeneric qs = new QSortGeneric(resultModel);

        qs.setInstanceObject(qs);
        // The sorter is given itself as instance object and the name of the comparison method to
        // call on it.
        qs.setCompareMethod("compareWrtFormat");

        // The Ascending menu item passes true and the Descending item passes false.
        qs.setSortMode(modeUp);
        qs.startSort();
        // Stores the opposite direction for the next single click on the header.
        sortModeUp = !modeUp;
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Table model that also serves as the sortable collection for QSortGeneric. It reaches into
     * the outer panel for sortColumn, the table's selection and queryResult.
     */
    private static class ResultTableModel extends DefaultTableModel implements SortableObjectsInterface {
        /**
         * Graphics attributes from a user exit, one per row, kept in row order by swapObjects;
         * null when no user exit applies.
         */
        private UESearchResultGA myGAs[];
	private final SearchResultPanel panel;
        public ResultTableModel(SearchResultPanel panel) {
            super();
            this.panel=panel; 
            myGAs=null;
        }

        public ResultTableModel(SearchResultPanel panel, int rowNb, int colNb) {
            super(rowNb, colNb);
	    this.panel=panel;
            myGAs=null;
        }
        public void setGraphicsAttributs(UESearchResultGA GA[])
        {
             this.myGAs= GA;
        }

        public boolean isCellEditable(int row, int col) {
            // ResultTable is not Editable
            return false;
        }

        /**
         * Clears the rows directly in dataVector and fires one deletion event for the whole range,
         * which is skipped when there are no rows. It also sets the panel's queryResult to null
         * and repaints the preview when that tab is showing.
         */
        public void removeAll() {
            int nb = getRowCount();
            if (nb > 0) {
                dataVector.removeAllElements();
                fireTableRowsDeleted(0, nb - 1);
            }
            panel.queryResult = null;
            if (panel.selectedIndex_ == panel.PREVIEW_IDX)
                panel.thumbnailPanel.repaint();
        }

        /**
         * Returns the value of row index in the sort column. With column dragging allowed,
         * sortColumn is a view index and is mapped to the model column by header name.
         */
        public Object getObjectChildAt(Object parent, int index) {
            if(ENOVServerFlags.isImproveEnoviaSearchActivated()== true )
            {
            SearchResultPanelTrace.println("A64>>>Improve enovia search HL activated");
                String columnName = panel.resultTable.getColumnName(panel.sortColumn);
                
                for(int i = 0; i < panel.resultModel.getColumnCount(); ++i)
                {
                    if(columnName.equals(panel.resultModel.getColumnName(i)))
                    {
                        return getValueAt(index, i);
                    }
                }
            }
            return getValueAt(index, panel.sortColumn);
        }

        /**
         * The row count is the number of sortable objects.
         */
        public int getObjectSize(Object parent) {
            return getRowCount();
        }

        /**
         * Swaps rows id1 and id2 with two moveRow calls, assuming id1 < id2. Example with id1 2
         * and id2 5: moveRow(2,2,5) moves row 2 to index 5 and shifts rows 3 to 5 up;
         * moveRow(4,4,2) then moves the old row 5, now at index 4, to index 2, which leaves rows 3
         * and 4 in place.
         */
        public void swapObjects(Object parent, int id1, int id2) {
            boolean needUpdate = false;
            // moveRow leaves the selection at the old indices, so the selection is moved by hand,
            // and only when exactly one of the two rows is selected. If both or neither are
            // selected, nothing has to change.
            if (panel.resultTable.isRowSelected(id1) ^ panel.resultTable.isRowSelected(id2))
                needUpdate=true;
            moveRow(id1,id1,id2);
            moveRow(id2-1,id2-1,id1);
            if (needUpdate){
                if (panel.resultTable.isRowSelected(id1)){
                    panel.resultTable.removeRowSelectionInterval(id1,id1);
                    panel.resultTable.addRowSelectionInterval(id2,id2);
                }else{
                    panel.resultTable.removeRowSelectionInterval(id2,id2);
                    panel.resultTable.addRowSelectionInterval(id1,id1); 
                }
             }
            // Graphics attributes are swapped at the same indices so they stay with their rows.
            if(myGAs!=null)
            {
                UESearchResultGA tempGA=myGAs[id1];
                myGAs[id1]= myGAs[id2];
            	myGAs[id2]= tempGA;
     
            }
            // The raw result is swapped as well, either as XNode elements or as Rows of the single
            // QueryResultLT, so export and preview see the sorted order.
            if (panel.queryResult.elementAt(0) instanceof XNode){
                Object tempObj = panel.queryResult.elementAt(id1);
                panel.queryResult.setElementAt(panel.queryResult.elementAt(id2), id1);
                panel.queryResult.setElementAt(tempObj, id2);                
            } 
            else{
            QueryResultLT entry = (QueryResultLT)panel.queryResult.elementAt(0);
            QueryRow tempRow = entry.Rows[id1];
            entry.Rows[id1] = entry.Rows[id2];
            entry.Rows[id2] = tempRow;  
            }
        }
    }

/**
 * Mouse and menu listener for the table header: it tracks column resizes, sets the popup's item
 * states on each click and runs the popup commands.
 */
private static class HeaderMouseListener extends MouseAdapter implements ActionListener {
        private JTable myTable;
        private Point curPoint;
        private boolean isColumnResize ;
        private TableColumn colResize ;
        
        private boolean atleastOneColumnNotVisible ;
	private final SearchResultPanel panel;
        public HeaderMouseListener(SearchResultPanel panel, JTable table) {
            curPoint = null;
            isColumnResize = false;
            colResize = null;
            atleastOneColumnNotVisible = false;
	    this.panel=panel;
            myTable = table;
            // Registers on the panel's shared column menu items, so constructing it requires those
            // fields to be initialized already.
            panel.hideMenuItem.addActionListener(this);
            panel.showAllMenuItem .addActionListener(this);
            panel.showHiddenMenuItem.addActionListener(this);
            panel.showChangeColorMenuItem.addActionListener(this);       
        }
        /**
         * getResizingColumn is non-null only when the press starts a drag on a column edge, which
         * marks the settings as modified.
         */
        public void mousePressed(MouseEvent e){

        	colResize = ((JTableHeader)e.getSource()).getResizingColumn();
        	if( colResize != null) {
        		isColumnResize= true;
        		panel.isResultTableSettingModified = true;
        	}


        }

        public void mouseReleased (MouseEvent e){

            JTableHeader th =(JTableHeader)e.getSource();

        	// the new width is stored once the resize is released
        	if( isColumnResize && colResize != null) {
            ColumnDescription currColDesc = null;
            Object obj = null;		
            // The new width is written into the ColumnDescription whose name equals the resized
            // column's header value.
            int colWidth = colResize.getWidth();
            TableColumnModel cm = null;
            
            for( int i = 0; i < panel.attributes.length; i++){
     			String uniqueColumnName = panel.oColumnSettings.getUniqueColumnName(panel.attributes[i]);

     		 	obj = panel.oColumnSettings.getColumnDescription(uniqueColumnName);

     		 	if( obj !=null) {

     		 		currColDesc = (ColumnDescription)obj;
     	
     		 		if(currColDesc.getName().equals(colResize.getHeaderValue()))
     		 		{
     		 			currColDesc.setWidth(colWidth);
     		 			
     		 		}	
     	     	}
     		 }
            
            // set to null the resize column
            colResize = null;
        	// The resize state is cleared, so a later release without a resize does nothing.
        	isColumnResize = false;
        	// reset the table 
    		cm = panel.resultTable.getColumnModel();
            // The header renderer is assigned to every column again and the table refreshed.
            for(int i = 0; i < cm.getColumnCount(); i++) {
            cm.getColumn(i).setHeaderRenderer(panel.HEADER_RENDERER);
            panel.updateTable();
        	 }
        	}
        	
        	
        }
        public void mouseClicked(MouseEvent e) {
            
            // The click point is kept so that later hide and color commands act on the column
            // under this click.
            curPoint = e.getPoint();

	    //get the index of the column that is clicked on
	        int colIdx = panel.resultTable.columnAtPoint(curPoint);
	        // Clicks outside any column are ignored.
	        if(colIdx < 0) return;

	    //get the name of the column
	        String sColName = panel.resultTable.getColumnName( colIdx);
	        // Finds the alias of the clicked column to build the hide item's text; it stays empty
	        // when no attribute matches.
	        String abcd ="";
	        for(int abc=0;abc<panel.attributes.length;abc++)
	        {
		if (panel.oColumnSettings.getUniqueColumnName(panel.attributes[abc]).equals(sColName))
		{
		    	abcd= panel.attributes[abc].alias;
		    	break;
		}
	        }
	        panel.hideMenuItem.setText(panel.strsHide + abcd);
	    //get the TableColumnModel of the TableColumn

	        TableColumnModel tcm = panel.resultTable.getColumnModel();

	    //check if less than two shown columns - then disable
	        int nNoOfShowColumns = 0;
	        // Counts visible columns by looking up each header's description. Hiding is offered
	        // only when at least two columns are visible and the model has at least two columns,
	        // so the last visible column cannot be hidden.
	        for( int i = 0; i < tcm.getColumnCount(); i++) 
		 {

		 	String str = tcm.getColumn( i).getHeaderValue().toString();

            		ColumnDescription currColDesc = (ColumnDescription)panel.oColumnSettings.getColumnDescription(str);
		 	if( currColDesc.isVisible())
				nNoOfShowColumns++;
		}

	        if( nNoOfShowColumns < 2)
	    	    	panel.hideMenuItem.setEnabled( false); 
	        else {
	            if (panel.resultModel.getColumnCount() < 2)
			    panel.hideMenuItem.setEnabled(false);
	            else
			    panel.hideMenuItem.setEnabled(true);
		}

	        // The color item is enabled on every header click.
	        panel.showChangeColorMenuItem.setEnabled(true);
	    // enable only when columns are hidden but not during query result panel load. 
	        if(panel.vHiddenColumns.size() != 0 && panel.vHiddenColumns.size() >= 0){
	       		// The show items are enabled only when at least one column is hidden.
	       		panel.showHiddenMenuItem.setEnabled(true);
	       		panel.showAllMenuItem.setEnabled(true);
	       		
	       	}else {
	       		panel.showHiddenMenuItem.setEnabled(false);
	       		panel.showAllMenuItem.setEnabled(false);
	       	}
             if(ENOVServerFlags.isImproveEnoviaSearchActivated()== true )
             {
            SearchResultPanelTrace.println("A64>>>Improve enovia search HL activated");
	       	// The column items are appended to the header popup on each click. Adding a component
	       	// that is already in a container moves it to the end rather than adding it twice.
	       	panel.sortingPopup.add(panel.hideMenuItem);
	        	panel.sortingPopup.add(panel.showAllMenuItem);
	        	panel.sortingPopup.add(panel.showHiddenMenuItem);
	        	panel.sortingPopup.add(panel.showChangeColorMenuItem);
              }
	       	

        	// 4 is the value of InputEvent.BUTTON3_MASK, so a right-click shows the popup even
        	// where it is not the platform's popup trigger. sortColumn is set so that the sort and
        	// fit items act on this column.
        	if(e.isPopupTrigger() || e.getModifiers()==4){

        		panel.sortColumn = myTable.getTableHeader().columnAtPoint(e.getPoint());
        		panel.sortingPopup.show((Component)e.getSource(),e.getX(),e.getY());
        	}
        	else if(e.getClickCount() == 1 && e.getModifiers() == InputEvent.BUTTON1_MASK){
        		// A single click does not sort at once. CountClicksMgt waits the double-click
        		// interval and then checks twoClicks, which a following second click sets.
        		panel.twoClicks = false;
        		
        		CountClicksMgt oCClicks = panel.new CountClicksMgt(e , myTable);	 
        	}
	        else if (e.getClickCount() == 2 && e.getModifiers() == InputEvent.BUTTON1_MASK){			
        		// The second click starts no thread of its own; the first click's CountClicksMgt
        		// sees this flag and fits the column instead of sorting it.
        		panel.twoClicks = true;
        	}
        }

        /**
         * Runs a header popup command, identified by the item text. Fitting marks the column
         * settings as changed; sorting does not.
         */
        public void actionPerformed(ActionEvent e){
        	
        	if(e.getActionCommand().equals(panel.strSortAsc)){
                panel.sortByColumn(true);
            }
            else if(e.getActionCommand().equals(panel.strSortDes)){
                panel.sortByColumn(false);
            }
            else if(e.getActionCommand().equals(panel.strFitColumn)){
                
                 panel.setPrefSizeTableColumn(panel.sortColumn);
                 panel.updateTable();
                 panel.setisResultTableSettingChanged(true);
            }
            else if(e.getActionCommand().equals(panel.strFitAllColumns)){
                
                  panel.setColTabToPrefSize(myTable);
                  panel.updateTable();
                  panel.setisResultTableSettingChanged(true);
            }
            else if (e.getActionCommand().contains(panel.strsHide)) {

			
//			get the index of the column that is clicked on
 			int colIdx = panel.resultTable.columnAtPoint(curPoint);
 				
 			// Uses the column under the header click that opened the popup.
 			panel.hideColumn(colIdx);
 			// enable the showall and show hidden menuitems in case of at least one columns hidden
 			 if(panel.vHiddenColumns.size() > 0)
 	        	{
 	        		panel.showAllMenuItem.setEnabled(true);
 	        		panel.showHiddenMenuItem.setEnabled(true);
 	        	}
 			}

          else if(e.getActionCommand().equals(panel.strshowAllMenuItem)) 
          {
            panel.showAllColumns();
          }
          else if(e.getActionCommand().equals(panel.strshowHiddenMenuItem)) {
            	panel.showHiddenColumns();
          }
          else if(e.getActionCommand().equals(panel.strshowChangeColorMenuItem)) 
          {
			//get the index of the column that is clicked on
			int colIdx = panel.resultTable.columnAtPoint(curPoint);
		 	// Uses the same stored point as the hide command.
		 	panel.ChangeColumnColor(colIdx);
          }
        }
    }
    private final JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Shared column menu items. HeaderMouseListener registers on them and adds them to the header
     * popup when the server flag is on.
     */
    private final JMenuItem showAllMenuItem = new JMenuItem(strshowAllMenuItem);
    /**
     * Its text is set on each header click to the hide prefix plus the column alias.
     */
    private final JMenuItem hideMenuItem = new JMenuItem();
    private final JMenuItem showHiddenMenuItem = new JMenuItem(strshowHiddenMenuItem);
    private final JMenuItem showChangeColorMenuItem = new JMenuItem(strshowChangeColorMenuItem);            

    /**
     * Descriptions of the hidden columns. The list is rebuilt by each display and by
     * displayFilterPanelSettings, grows in hideColumn, shrinks in the unhide dialog and is emptied
     * by showAllColumns. getHiddenColumnHeaders returns this same vector.
     */
    private Vector vHiddenColumns = new Vector() ;
    private VPMFilterAttSearchOrder oFilterAttSearchOrder = null;
    /**
     * Hides view column colIdx by recording it in oColumnSettings and in vHiddenColumns. No
     * TableColumn is removed here; the renderer built on those settings is assigned to each column
     * again, and the table is revalidated and repainted.
     */
    public void hideColumn( int colIdx) {
        
        if( !isResultTableSettingModified )	isResultTableSettingModified = true;
        
    	//get the TableColumnModel of the TableHeader and get the TableColumn of that index

	        TableColumnModel tcmHeader = (resultTable.getTableHeader()).getColumnModel();
	        TableColumnModel tcm = resultTable.getColumnModel();
	        TableColumn tcHeader = tcmHeader.getColumn( colIdx);
		 	ColumnDescription colDesc = new ColumnDescription();
		 	Object obj = null;
	       
		       	String str = tcHeader.getHeaderValue().toString();
		       	// The header value is the unique column name, which is the key of the saved
		       	// descriptions.
		       	obj = oColumnSettings.getColumnDescription(str);
		       		
		       	if( obj != null)
		       		 colDesc = (ColumnDescription)obj;
		       			
		       	if( colDesc.getName().equals( str)) {
		       		
		       		// The contains check below keeps a single entry when the same column is hidden
		       		// twice.
		       		oColumnSettings.hideColumn(str);
		       		// we need to add only if not exists
		       		if( !vHiddenColumns.contains(colDesc))
		       			vHiddenColumns.addElement(colDesc);
	        	 
		     }

	       
            for(int i = 0; i < tcm.getColumnCount(); i++) {
            tcm.getColumn(i).setHeaderRenderer(this.HEADER_RENDERER);
            updateTable();
           }

    }

    /**
     * Opens a modal dialog that lists the hidden columns; the user picks some, and OK makes them
     * visible again. The dialog, list and list model are kept in fields and replaced on each call.
     */
    public void showHiddenColumns() {


        oDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), strlistofResultHiddenColumns);
        listModel = new DefaultListModel();
        list_hidden_cols = new JList(listModel);
        // The list holds unique column names, and the renderer shows the matching attribute alias
        // instead.
        list_hidden_cols.setCellRenderer(new ListHiddenItemRenderer(this));
        list_hidden_cols.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list_hidden_cols.setSelectedIndex(0);
        // OK is enabled only while at least one entry is selected.
        list_hidden_cols.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                if(list_hidden_cols.getSelectedValues().length==0)
                    oDialog.OKButton.setEnabled(false);
                else
                    oDialog.OKButton.setEnabled(true);
             }
            });        
                 
                 
        
        // The list scrolls vertically only.
        oPane = new JScrollPane(list_hidden_cols,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Load the List based on the Column Headers...............
        
         for( int i = 0; i < vHiddenColumns.size(); i++) {

         
         ColumnDescription currColDesc = (ColumnDescription)vHiddenColumns.get(i);
         
         		listModel.addElement(currColDesc.getName());
        }
             oDialog.setSize( 400, 400);
             oDialog.add(oPane);
          // Modal, so setVisible below blocks until one of the buttons disposes the dialog.
          oDialog.setModal(true);
          oDialog.OKButton.setText(strUnhide);
          oDialog.OKButton.setEnabled(false);
         
          
          oDialog.cancelButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent ae) {

                oDialog.dispose();
            }});

          

          oDialog.OKButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent ae) {

			if( !isResultTableSettingModified )	isResultTableSettingModified = true;
               
           TableColumnModel tcmHeader = (resultTable.getTableHeader()).getColumnModel();
           TableColumnModel tcm = resultTable.getColumnModel();
            TableColumn tcHeader = null;
            Object[] selAttSet = list_hidden_cols.getSelectedValues();
            ColumnDescription currColDesc = new ColumnDescription();
            for(int i=0;i < selAttSet.length;i++) 
            {
                String uniqueColumnName = (String)selAttSet[i];


            	 // Each selected name is looked up in the settings, shown again and taken off the
            	 // hidden list.
            	 currColDesc = (ColumnDescription)oColumnSettings.getColumnDescription(uniqueColumnName);
				 oColumnSettings.showColumn(currColDesc);
            	vHiddenColumns.removeElement(currColDesc);
			
           }

           // Renderers are assigned again and the table refreshed, as in hideColumn.
           for(int i = 0; i < tcm.getColumnCount(); i++) {
            tcm.getColumn(i).setHeaderRenderer(HEADER_RENDERER);
             updateTable();

          } 

           oDialog.dispose();
    }});
          
          oDialog.setVisible(true);

    }
    // shows the attribute alias for a hidden column name

    static class ListHiddenItemRenderer extends DefaultListCellRenderer {
    
	private final SearchResultPanel panel;
        ListHiddenItemRenderer(SearchResultPanel panel){
	 super();
	 this.panel=panel;
	}
    
      public Component getListCellRendererComponent(JList lst, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        // The default label is kept, and only its text is replaced with the alias of the attribute
        // whose unique column name equals the value; no match gives empty text.
        Component comp = super.getListCellRendererComponent(lst, value, index, isSelected, cellHasFocus);

        if(comp instanceof JLabel) {
          JLabel label = (JLabel) comp;
          String str = value.toString();
          String abcd ="";

          for(int abc=0;abc<panel.attributes.length;abc++){
        if (panel.oColumnSettings.getUniqueColumnName(panel.attributes[abc]).equals(str)){
        abcd= panel.attributes[abc].alias;
        break;
        }
           }
          label.setText(abcd);
          
          comp = label;
        }

        return comp;
      }
    }

    // enable all columns
    public void showAllColumns(){
    
    	
        // Shows every hidden column through oColumnSettings and empties the hidden list. Because
        // getHiddenColumnHeaders returns vHiddenColumns itself, clearing columnSet clears that
        // field.
        if( !isResultTableSettingModified ) isResultTableSettingModified = true;

    	// get the different tablecolumnmodels and the different columns
    	
    	    Vector columnSet = getHiddenColumnHeaders();
            TableColumnModel tcmHeader = (resultTable.getTableHeader()).getColumnModel();
            TableColumnModel tcm = resultTable.getColumnModel();
            TableColumn tcHeader = null;
    	    ColumnDescription currColDesc = null;
            for (Iterator colt = columnSet.iterator(); colt.hasNext();) {
                ColumnDescription colName = (ColumnDescription)colt.next();
               
                this.oColumnSettings.showColumn(colName);
      }
        if( !columnSet.isEmpty())
    	columnSet.clear();
        	
        // Renderers are assigned again and the table refreshed, as in hideColumn.
        for(int i = 0; i < tcm.getColumnCount(); i++) {
            tcm.getColumn(i).setHeaderRenderer(HEADER_RENDERER);
            updateTable();
           }
    }
    
    /**
     * Lets the user pick a background color for view column nColIdx, stores it in that column's
     * description and in the settings, and installs a cell renderer in that color.
     */
    public void ChangeColumnColor(int nColIdx) {
	
	        resultTable.convertColumnIndexToModel(nColIdx); 

	    //get the TableColumnModel of the TableColumn
	        TableColumnModel tcm = resultTable.getColumnModel();	    
	    
	    	Color newColor = Color.white;
	    	Color defColor = resultTable.getBackground();
	    	// The chooser starts at the table background. Cancelling returns null, and the method
	    	// ends without any change.
	    	newColor = JColorChooser.showDialog(this, strsChooseColor, defColor);
	    	
	    	if( newColor == null)
	    		return;
	    	Object obj = null;

	    	// This is a reference comparison: only getting back the very same Color object as the
	    	// default counts as no change.
	    	if( newColor != defColor) {

	            if( !isResultTableSettingModified )	isResultTableSettingModified = true;

	            TableColumn tc = tcm.getColumn( nColIdx);		

       	
            	String str = tc.getHeaderValue().toString();
            	// The description is looked up by header value and must exist.
            	ColumnDescription currColDesc = (ColumnDescription)oColumnSettings.getColumnDescription(str);
            	
            	
            	if( currColDesc.getName().equals( str)) {
            		
            		// set the color in this ColumnDescription Object
            		currColDesc.setColor(newColor);
            		oColumnSettings.setColor(currColDesc, newColor);
            		
         	 
            	 }			 
            	
            	// The new renderer applies the color to the cells, while the headers get the
            	// shared renderer again.
            	tc.setCellRenderer(new VPMSearchResultsTableHeaderRenderer(newColor));
	        	
	        	for(int i = 0; i < tcm.getColumnCount(); i++) {
	                tcm.getColumn(i).setHeaderRenderer(HEADER_RENDERER);
	                updateTable();
	               }
	    	}

    }

    /**
     * Restores defaults: shows all columns, moves each column back to its model position, refits
     * the widths and stores width, position and no color in every description.
     */
    public void resetResultPanelColumnSettings() {
    	
    	if( !isResultTableSettingModified ) isResultTableSettingModified = true;
    	
        // get the different tablecolumnmodels and the different
        // columns
        
        //Table Model
        TableModel tmodel = resultTable.getModel();
        TableColumnModel tcm = resultTable.getColumnModel();
        
        // reset all columns
        showAllColumns();
        
        //set all columns back to default position
        //this is necessary to keep the setColumnOrder function working
        for(int i = 0; i < resultModel.getColumnCount(); i++)
        {
            //get column name
            String curName = resultModel.getColumnName(i);

            
            // Example: with model order A, B, C and view order C, A, B, A is found at oldCol 1 and
            // moved to 0, giving A, C, B; then B moves from 2 to 1, giving A, B, C.
            int oldCol = -1;
            
            for(int j = 0; j < tcm.getColumnCount(); j++)
            {
                String tabName = tcm.getColumn(j).getHeaderValue().toString();
                if(tabName.equals(curName))
                {
                    oldCol = j;
                    break;
                }
            }
            if(oldCol != i)
            {
                resultTable.moveColumn(oldCol, i);
            }
        }
        
        //reinitialise table model
        resultModel.fireTableStructureChanged();
        
        //set the column width to optimal width
        setColTabToPrefSize(resultTable);
        
        //write back the column width and reset column color in the settings object
        for(int i = 0; i < tcm.getColumnCount(); i++)
        {
            // After the reset, view position equals logical position, so i is stored as each
            // column's position.
            String str = tcm.getColumn(i).getHeaderValue().toString();
            int colWidth = tcm.getColumn(i).getWidth();
            
            //set new column description
            //the logical order is the same as the physical order after the reset
            
            Object obj = oColumnSettings.getColumnDescription(str);
            if( obj !=null) {
            
            ColumnDescription currColDesc = (ColumnDescription)obj;
            currColDesc.setWidth(colWidth);
            currColDesc.setColor(null);
            currColDesc.setPosition(i);		//store the logical position of the column
            }
            
            tcm.getColumn(i).setHeaderRenderer(this.HEADER_RENDERER);
            updateTable();
        }
    }
    
    /**
     * Applies a column order chosen elsewhere: reorders the columns with colOrderIds through
     * setColumnOrder, then rebuilds the hidden list and the colored cell renderers from the saved
     * descriptions.
     */
    public void displayFilterPanelSettings(int colOrderIds[])
    {
    	if( !isResultTableSettingModified ) isResultTableSettingModified = true;
        //Table Model
        TableModel tmodel = resultTable.getModel();
        TableColumnModel tcm = resultTable.getColumnModel();
        
        ColumnDescription currColDesc = null;
        Object obj = null;
	    String str = null;
        
        vHiddenColumns.clear();
        
        resultModel.fireTableStructureChanged();

        // colOrderIds[i] is the current view index of the column that moves to position i.
        this.setColumnOrder(tcm, colOrderIds);
        
        vHiddenColumns.clear();
        
        for( int i = 0; i < tcm.getColumnCount(); i++) {
            
            tcm.getColumn(i).setHeaderRenderer(this.HEADER_RENDERER);

            
				
		     	for( int j = 0; j < attributes.length; j++) {

		     		String uniqueColumnName = oColumnSettings.getUniqueColumnName(attributes[j]);

		     	 	str = tcm.getColumn( i).getHeaderValue().toString();

		     		// Header values are matched against each attribute's unique column name to
		     		// find its description.
		     		if( uniqueColumnName.equals(str)) {
                        currColDesc = (ColumnDescription)oColumnSettings.getColumnDescription(uniqueColumnName);
		             	
		             	if( currColDesc != null) {
						     			
							    // Check for the visible column, while removing from the card. 
							     if (! currColDesc.isVisible()) {
							     			// Put in the restore panel
							     	vHiddenColumns.addElement(currColDesc);
							     		}
							     				if( currColDesc.getColor() != null)
							     					tcm.getColumn(i).setCellRenderer(new VPMSearchResultsTableHeaderRenderer(currColDesc.getColor()));
	
							     			}
						     		break;
						     	}
		     	}
                
          		
        // The table is refreshed after each column.
        updateTable();
        }
        
    }
    
    /**
     * Returns the live vector, not a copy, so changes made by the caller affect the panel's hidden
     * list.
     */
    public Vector getHiddenColumnHeaders()
    {
    	return vHiddenColumns; 
    }
    
    public VPMFilterAttSearchOrder getFilterSearchOrder()
    {
        return oFilterAttSearchOrder;
    }
    
    /**
     * Stays true once any column edit sets it, until a caller resets it through the setter.
     */
    public boolean isResultTableSettingChanged() {
    	return isResultTableSettingModified;
    }
    
    public void setisResultTableSettingChanged(boolean flag) {
    	isResultTableSettingModified = flag;
    }

  /**
   * Mouse listener on the table rows: a popup on right-click, a "Row Selected" action on a single
   * left click and DblClickListener calls on a double left click. It acts only on the list tab and
   * only when rows are selected.
   */
  private static class ResultMouseListener extends MouseAdapter{
        private JTable myTable;
        private Vector Listeners;
	private final SearchResultPanel panel;
        public ResultMouseListener(SearchResultPanel panel, JTable target) {
	    this.panel=panel;
            Listeners = new Vector(0);
            myTable = target;
        }

        public void addDblClickListener(DblClickListener l){
            Listeners.addElement(l);
        }

        public void removeDblClickListener(DblClickListener l){
            Listeners.removeElement(l);
        }

        public void mouseClicked(MouseEvent me) {
            // Table clicks are ignored unless the list tab is showing.
            if (panel.selectedIndex_ != panel.LIST_IDX) return;

            // A click that leaves no row selected does nothing.
            if (myTable.getSelectedRowCount() == 0) return;
            
            //Show popup if the user right-clicked the mouse
	    if ((me.isPopupTrigger() || me.getModifiers() == me.BUTTON3_MASK) && panel.resultPopupState == true) {
                // The popup is rebuilt, and VpmUtilities computes its position from the click
                // point.
                panel.setResultPopup();
                Point popupPos = VpmUtilities.popUpMenuDisplayLocation(panel.resultPopup, (Component)me.getSource(), me.getX(), me.getY());
                panel.resultPopup.show((Component)me.getSource(), popupPos.x, popupPos.y);
            }
            // The modifiers must equal BUTTON1_MASK alone, so a left click with Shift or Ctrl
            // fires neither action.
            if (me.getClickCount() == 1 && me.getModifiers() == me.BUTTON1_MASK) {
                if (myTable.getSelectedRowCount() > 0)
                    panel.fireAction("Row Selected");
            }
            else if (me.getClickCount() == 2 && me.getModifiers() == me.BUTTON1_MASK) {
                Vector listeners = null;
                synchronized(this){
                    listeners = (Vector)Listeners.clone();
                }

                // Double-click events have this listener, not the panel, as their source and carry
                // the command "Double Click".
                ActionEvent evt = new ActionEvent(this, 0, "Double Click");
	        for(int i = 0; i < listeners.size(); i++){
	            DblClickListener listener = (DblClickListener)listeners.elementAt(i);
	            listener.doubleClickPerformed(evt);
                }
            }
        }
    }
  
  /**
   * Revalidates and repaints the table, its header and the scroll pane, so that width, order and
   * renderer changes show.
   */
  public void updateTable() {
      resultTable.revalidate();
     resultTable.repaint();
     resultTable.getTableHeader().revalidate();
     resultTable.getTableHeader().repaint();
     resultScroll.revalidate();
     resultScroll.repaint();
     }
  
 
  
  /**
   * Fits view column nCol to its widest cell and to its header alias, adds 10 pixels, and writes
   * the width back to the column's description. Example: a widest cell of 80 pixels and an alias
   * of 95 pixels give 105.
   */
  private void setPrefSizeTableColumn(int nCol){

    	// The check uses the model's column count, while nCol is a view index.
    	if((nCol < 0) || (nCol >= resultModel.getColumnCount()))
    		return;
    	
    
    	int newColWidth = -1;	
    	int colDataSize = resultModel.getRowCount();
    	String strValue ="";
    	FontMetrics fm = resultTable.getFontMetrics(resultTable.getFont());	
    	
    	int colIndex = nCol;
    	
    	String cmpString = resultTable.getColumnName(nCol);
    	
    	// Maps the view index to the model column with the same name, so the values come from the
    	// right column after dragging.
    	for (int m = 0; m < (this.resultModel.getColumnCount()); m++){
    		
    		if(cmpString.equals(resultModel.getColumnName(m))){
    			
    			 nCol = m;
    			 
    			break;
    		}
    	}
    	
    	
    	// With no rows, the width comes from the header alone.
    	for (int i=0; i<colDataSize; i++){
    	    	
        	strValue = (String)resultModel.getValueAt(i, nCol);		// primitive check if it is indeed a string
        	newColWidth = Math.max( fm.stringWidth(strValue), newColWidth);		
        	
         }

    	String oAlias = resultTable.getColumnName(colIndex);
    	// The header is measured using the alias stored for the column name.
    	String sAlias = oColumnSettings.getAttributeAlias(oAlias);	
    	fm = this.resultTable.getTableHeader().getFontMetrics(this.resultTable.getTableHeader().getFont());
    	int colWidthTitleText = fm.stringWidth( sAlias);
    	
    	newColWidth = Math.max( colWidthTitleText, newColWidth);    	
    	// added an extra padding of 10 for column separator
    	newColWidth +=  10;
 
        TableColumnModel tcm = resultTable.getColumnModel();
		TableColumn tc = tcm.getColumn( colIndex);	
		tc.setPreferredWidth(newColWidth);
		tc.setWidth(newColWidth);

		// The description is updated only when its stored width differs.
		Object obj = oColumnSettings.getColumnDescription(resultTable.getColumnName(colIndex));
		
		if( obj != null) {
			
			ColumnDescription currColDesc = (ColumnDescription)obj;
			if( currColDesc.getWidth() != tc.getWidth())
				currColDesc.setWidth(tc.getWidth());
			
		}

		
	 }
  
  /**
   * Spreads the panel's free horizontal space over the resizable columns, skipping freeCol.
   * Example: a panel 800 pixels wide, columns 600 pixels in total and 4 resizable columns give 200
   * / 4 + 1 = 51 pixels added to each column other than freeCol.
   */
  private void setColumnWidths(int freeCol){
	  
	  int tableWidth = getSize().width;
	  int totCWidth = resultTable.getColumnModel().getTotalColumnWidth();

	  // Nothing happens when the columns already fill the panel.
	  if (totCWidth < tableWidth){
	    
		  int nbFreeColumns = 0;
		  
		  for (int i=0; i < resultTable.getColumnCount(); i++){
	      
			  if (resultTable.getColumnModel().getColumn(i).getResizable())
	        nbFreeColumns++;
	    
		  }
		  
		  // freeCol counts in the divisor even though it gets no share.
		  int sumUpWidth = (tableWidth - totCWidth) / nbFreeColumns + 1;
	    
		  for (int j=0; j < resultTable.getColumnCount(); j++){
	    
			  if (j != freeCol && resultTable.getColumnModel().getColumn(j).
					getResizable()){
	        
				  TableColumn tc = resultTable.getColumnModel().getColumn(j);
				  tc.setPreferredWidth(tc.getPreferredWidth() + sumUpWidth);
				  tc.setWidth(tc.getWidth() + sumUpWidth);
	      }
	    }
	  }
	  
  }
  
  /**
   * Follows the visible tab. Switching to the preview renders thumbnails when the results or the
   * page changed and disables find; switching back to the list enables it.
   */
  public void stateChanged(ChangeEvent e) {
        if (e.getSource() instanceof JTabbedPane) {
            selectedIndex_ = ((JTabbedPane)e.getSource()).getSelectedIndex();
            if (selectedIndex_ == PREVIEW_IDX) {
            	
            	CommonSupport.showWaitingCursor();
                // The thumbnail panel needs XNodes, so a QueryResultLT is expanded into its nodes;
                // a vector of XNodes fails the cast and is used as it is.
                Vector results = queryResult;
                //Need to pass Vector of XNode to thumbnailPanel for getting the sensitivity status and attribute values from context
                if (results != null && results.size()>0){
                    try {
                        QueryResultLT entry = (QueryResultLT)results.elementAt(0);
                        results = new Vector(); 
                        XNode[] vXN = entry.getListOfXNode();
                        for (int i=0; i<vXN.length; ++i)
                        {
                            results.addElement(vXN[i]);
                        }
                    }
                    catch(ClassCastException cce)
                    {
                        //nothing
                    }

                    // Results count as the same when both lists have equal length and, for every
                    // element, the first attribute of the first node matches as text.
                    boolean sameResults = false;

                    if ( lastDisplayedResults != null ) {
                    	
                    	SearchResultPanelTrace.println("VRO: SearchResultPanel.stateChanged - (lastDisplayedResults != null)");

                    	if( lastDisplayedResults.size() == results.size() ) {
          		
                    		sameResults = true;

                    		int size = lastDisplayedResults.size();
                    		
                    		for(int i = 0;i < size;i++) {
                    			
                                XNode node1 = (XNode)lastDisplayedResults.elementAt(i);

                                XNode node2 = (XNode)results.elementAt(i);
                    		
                                String tmpStr1 = VpmUtilities.convertAnyToString(node1.Nodes[0].AttributeList[0].Value);
                                String tmpStr2 = VpmUtilities.convertAnyToString(node2.Nodes[0].AttributeList[0].Value);
                                
                                if ( node1 != null && node2 != null ) {
                                	SearchResultPanelTrace.println("VRO: SearchResultPanel.stateChanged - tmpStr1/tmpStr2 = " + tmpStr1 + "/" + tmpStr2);
                                }
                                if (!tmpStr1.equals(tmpStr2) ) {
                                	SearchResultPanelTrace.println("VRO: SearchResultPanel.stateChanged - tempStr1 != tmpStr2");
                                	sameResults=false;
                                	break;
                                	
                                }
                    			
                    		}
                    		
                    	}

                    }
                    
                    // Example: the same 20 nodes shown on a different page still render again,
                    // because lastDisplayedPage differs.
                    if ( sameResults == false || lastDisplayedPage != currentPage ) {
                    	
                    	SearchResultPanelTrace.println("VRO: SearchResultPanel.stateChanged - (!sameResults) && (lastDisplayedPage != currentPage)");

                    	
                    	lastDisplayedResults = results;
                    	
                    	lastDisplayedPage = currentPage;
                    	
                    	thumbnailPanel.display( results);
                    	
                    }
                    // Disable Searchwithin button when preview is active
                    findButton.setEnabled(false);
                }
                
                // Also reached when there are no results, so the cursor is restored.
                CommonSupport.hideWaitingCursor();
                
            } else if (selectedIndex_ == LIST_IDX) {
                // Enable Searchwithin button when preview is not active
                findButton.setEnabled(true);
            }                
        }
    }
    
    /**
     * Selects all thumbnails on the preview tab, and otherwise all table rows.
     */
    public void selectAll() {
        if (selectedIndex_ == PREVIEW_IDX)
            thumbnailPanel.selectAll();
        else
            getTable().selectAll();
    }    

    /**
     * Column settings of this panel: descriptions, aliases, colors, hidden state and XML-saved
     * properties. HEADER_RENDERER is built on this same object.
     */
    private VPMSearchPanelColumnSettings oColumnSettings = new VPMSearchPanelColumnSettings();
    
    private VPMSearchResultsTableHeaderRenderer HEADER_RENDERER = new VPMSearchResultsTableHeaderRenderer(oColumnSettings);
    /**
     * Set by resizes, moves, hide, show, color changes and resets; callers read it through
     * isResultTableSettingChanged.
     */
    private boolean isResultTableSettingModified = false;
    private OKCancelCommandDialog oDialog = null;
    private JList list_hidden_cols = null;
    private DefaultListModel listModel = null;
    private JScrollPane oPane = null;
    /**
     * Saved column properties, read again from XML at each display.
     */
    private Vector ListofSavedColumnProperties = null;
    
    private Vector colIds = new Vector();
    /**
     * Ordered attribute descriptions of the last display, null before the first one. The header
     * listener, the hidden-column renderer and the column methods read it.
     */
    private AttributeIDL[] attributes=null;      
    
    //	setting case
    public void setSortSearchResults(boolean flag){
    	
    	// When true, each display ends by sorting the first column.
    	SortSearchResults = flag;            	
            	
    }
        
    //retrieving case
    public boolean getSortSearchResults()
    {
    	return SortSearchResults;           	
    }

    public void setTotalNumberOfResults(int number) {
    	totalNumberOfResults = number;
    	
    	// Marks the next display to show the page-position title.
    	displayFetchQueryText = true;
    }
    
    public int getTotalNumberOfResults() {
    	return totalNumberOfResults;
    }
    
    public void setTheResultsPerPage(int resPerPage) {
    	
    	SearchResultPanelTrace.println("VRO: SearchResultPanel.setTheResultsPerPage()");

    	resultsPerPage = resPerPage;
    	
    }
    
    /**
     * Stored for the next paged title and its tooltip.
     */
    public void setRangeLabels(String lowerRangeLabel, String upperRangeLabel) {
    	
    	this.lowerRangeLabel = lowerRangeLabel;
    	
    	this.upperRangeLabel = upperRangeLabel;
    	
    }

  /**
   * Fills indexHolder[0] with, for each requested attribute name, its position in row positionT's
   * own AttributeNames, or -1. Results are cached per environment and object type in vecEnviron,
   * vecType and vecIndex; a row with the same pair as the row above returns at once and leaves the
   * previous array in place.
   */
  public void GetIndexOrder( QueryResultLT entry, int[][] indexHolder, String[] attributeNames, int positionT){
      
      //the environment
      String environ = entry.xnRowData[positionT].Environment;
      //the object type
      String name = entry.xnRowData[positionT].Type;
      //only test if this isn't the first index
      if (positionT > 0){
          //get the environment of the row above the current one
          String prevEnv = entry.xnRowData[positionT - 1].Environment;
          //get the object type of the above row
          String prevType = entry.xnRowData[positionT - 1].Type;
          //same environment and type as the row above: the current index order still applies
          if(environ.equals(prevEnv) && name.equals(prevType))
              return;
      }
      
      //loop through the previously build array of ids and check if the current type was already evaluated
      if (vecEnviron.size() != 0){
          // A cached pair returns its stored array without searching the names again.
          for (int i=0; i<vecEnviron.size(); ++i){
              //search until a entry is found, built from the same environment
              //and the same object type
              if (environ.equals((String)vecEnviron.get(i)) && name.equals((String)vecType.get(i))){
                  //store the array of indices belonging to the current type and environment
                  indexHolder[0] = (int[])vecIndex.get(i);
                  return;
              }
          }
      }
        //here we know that the current type wasn't evaluated yet
        //a Vector for the order array is build and the environment and object type is stored
        vecEnviron.addElement(environ);
        // The pair is recorded first and its index array is added at the end, which keeps the
        // three vectors aligned.
        vecType.addElement(name);
        //this array contains the determined order
        int[] indexOrder = new int[attributeNames.length];
        //this array is needed to determine if one attribute is used twice
        int[] filter = new int[entry.xnRowData[positionT].AttributeNames.length];
      
        //the index is searched for every attribute
        for(int i=0; i<attributeNames.length; ++i){
            // A failure while decoding the names leaves that attribute at -1 and moves on to the
            // next.
            try{
                indexOrder[i] = -1;
                // Names are compared after decoding from UTF-8, and a slot already taken is
                // skipped, so a name requested twice maps to two slots. Example: requested A, B, A
                // against row names B, A, A give {1, 0, 2}.
                for(int j=0; j<entry.xnRowData[positionT].AttributeNames.length; ++j)
                    //compare the current attribute with the generated name if the order
                    if(new String(entry.xnRowData[positionT].AttributeNames[j],"UTF8").toString().equals(attributeNames[i])){
                        //if the index was found already, continue the search
                        if (filter[j] == 1)
                            continue;
                        //if this position wasn't evaluated yet, remember the result
                        //also to avoid duplicate usage of the same value
                        filter[j] = 1;
                        indexOrder[i] = j;
                        break;
                    }
            }catch(Exception ex){
                //if no index was found, the value stays at -1
            }
        }
        //store the build order array in the Vector
        vecIndex.addElement(indexOrder);
        //the array of indices belonging to the current type and environment
        indexHolder[0] = (int[])vecIndex.lastElement();
    }
  
  /**
   * Column model listener whose only effect is to raise isResultTableSettingModified when a column
   * actually moves.
   */
  class ResultTableColumnModelListener implements TableColumnModelListener {

      public void columnAdded(TableColumnModelEvent e) {        
      }

      public void columnMarginChanged(ChangeEvent e) {        
      }

      /**
       * DefaultTableColumnModel also reports moves whose from and to indices are equal; those
       * leave the order unchanged and are ignored.
       */
      public void columnMoved(TableColumnModelEvent e) {
          
          int fromIndex = e.getFromIndex();
          int toIndex = e.getToIndex();
       // set the flag to true only if the from and to position are NOT same
          if( toIndex != fromIndex )
        	  isResultTableSettingModified = true;
          
      }

      public void columnRemoved(TableColumnModelEvent e) {
          
      }

      public void columnSelectionChanged(ListSelectionEvent e) {
          
      }
      
  }
  
/**
  *   Public Tools
  * Reorder the columns in the specified <code>TableColumnModel</code>
  * according to the permutation array <code>newOrder</code>.
  * The goal is here to restore a previously saved configuration.
  */
  static  public void setColumnOrder(TableColumnModel columnModel, int[] newOrder)
  {
    // All columns are collected before any is removed, because removing shifts the indices that
    // newOrder refers to. Columns whose index is not in newOrder are removed and not added back.
    TableColumn[] orderedTableColumns = new TableColumn[newOrder.length];
    // Sort the underlying columnModel out in normal order
    // giving the (unordered) array of columns :
    for (int i=0; i<orderedTableColumns.length; i++){
    	
    orderedTableColumns[i] = columnModel.getColumn(newOrder[i]);
    	
    }
    // Removing from the front until the model is empty clears it; the columns are then added back
    // in the new order.
    while (columnModel.getColumnCount() > 0)
    columnModel.removeColumn(
                  columnModel.getColumn(0));
    // Refill columnModel with TableColumns in the right way
    for (int i=0; i<orderedTableColumns.length; i++)
    columnModel.addColumn(orderedTableColumns[i]);
  }
  
  
  /**
   * Empties the saved property list in place when it holds entries; getSavedproperties returns
   * this same vector.
   */
  public void clearSavedproperties()
  {		
	  if( (this.ListofSavedColumnProperties != null) && (!this.ListofSavedColumnProperties.isEmpty())){
		  //remove properties if any saved column
		  //properties are there...
		  ListofSavedColumnProperties.clear();	  
	  }	
  }
  public Vector getSavedproperties()
  {
      return ListofSavedColumnProperties; 
  }
  
   /**
    * Returns the live settings object that the panel and its header renderer share.
    */
   public VPMSearchPanelColumnSettings getSearchColumnSettings()
   {
       return oColumnSettings;
   }
}
