/*
 * Builds the panel for one product-structure tree window and turns user input into calls on the
 * owning VPM1TreeFrame. The panel has four rows: a toolbar, a navigation bar with the expand-level
 * and configuration-handler choices, the VPM1PSNTreeGraph with its scrollbars, and a status bar.
 * Button clicks, choice changes, node clicks and keys reach actionPerformed, itemStateChanged,
 * nodeClicked and keyReleased, which mostly forward to the frame or walk the graph's nodes to
 * expand them. Expands share two things: the code of the selected level entry, kept in
 * levelChoiceMap, and a cancel flag stored under "VPM_EXPAND_CANCELED" in dataObjectStore, which
 * every expand loop checks. The constructor must build the toolbar before the navigation bar and
 * before the full-screen copies, because both reuse its buttons, and removeListeners must run
 * before clean, which sets the graph and choices to null.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.PELanguage;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenu;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmLicenseCheckerServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUEMenuServices;
import com.lanvebex.catweb.classicVPM1.appDriver.CompareGraphDialog;
import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CompareTreeLanguage;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandItem;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandManager;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationMenuBarItemHelper;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeGraph;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeEvent;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeGraph;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeListener;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.catweb.tree.vpmimpactinpsngraph.VPMImpactInPSNTreeNode;
import com.lanvebex.vpm.userexit.MenuItemWizard;
import com.lanvebex.vpm.userexit.MenuItemWizardManager;
import com.lanvebex.vpm.userexit.MenuItemWizardProperties;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeFrame;
import com.lanvebex.vpm1.tree.catlet.model.VPM1TreeModel;
import com.lanvebex.vpm1.tree.selectobject.ExpandUpToQuery;
import com.lanvebex.vpm1.tree.selectobject.SelectObjectForFrame;
import com.lanvebex.vpm1.tree.settingsPSN.ExpandSettingDlg;
import com.lanvebex.vpm1.tree.settingsPSN.ExpandSettingRcvMsg;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 *  Classical VPM1 Tree View
 *
 */

public class VPM1TreeFrameView extends Panel implements ViewInterface,
                                                        ActionListener,
                                                        ItemListener,
                                                        VPMTreeListener,
                                                        KeyListener,
                                                        KeyEventPostProcessor               {

    /**
     * One trace channel for the whole class, so output from every open tree view shares it.
     */
    private static Trace treeTrace = Trace.getInstance("Frame-Tree");
    private static boolean viewerLicenseOK = false;                                        // flag to check wether the Viewer license is valid or not
    private static boolean licenseChecked = false;                                         // flag to check wether the license check was already done once.


    // members
    private BorderPanel mainPanel = null;
    private JPanel treePanel = null;            // the tree panel, contains the VPMTreeGraph
    private Vector queryListeners = new Vector();
    private Panel toolBarPanel = null;
    private Panel navigationBarPanel = null;
    private Panel statusBarPanel = null;
    /**
     * Package-private and created near the end of the constructor; clean sets it to null, so every
     * method that reads it may only run before clean.
     */
    VPM1PSNTreeGraph treeGraph = null;
	/**
	 * Created on the first help click and reused afterwards, so the help dialog is built once per
	 * view.
	 */
	private VPM1TreeHelp helpDlg = null;

    // action buttons
    private ImageButton newTreeButton = null;
    private ImageButton commitModifButton = null;
    private ImageButton rollbackModifButton = null;
    private ImageButton reframeTreeButton = null;
    private ImageButton searchTreeButton = null;
    private ImageButton resetTreeButton = null;
    private ImageButton compareTreeButton = null;
    private ImageButton compareTreeWithBaseButton = null;
    private ImageButton savePSNButton = null;
	private ImageButton refreshButton = null;
	private ImageButton refreshAttrButton = null;
    private ImageButton loadInCV5Button = null;
    private ImageButton settingsTreeButton = null;
    private ImageButton stepExportTreeButton = null;
    private ImageButton settingsPSNButton = null;
    private ImageButton ITFCheckGrpButton = null;
    private ImageButton helpTreeButton = null;
    private ImageButton exitTreeButton = null;
    private ImageButton expandSelectedButton = null;
    private ImageButton expandBrothersButton = null;
    private ImageButton expandAllButton = null;
    private ImageButton separatorButton1 = null;
    private ImageButton separatorButton2 = null;
    private ImageButton separatorButton3 = null;
    private ImageButton separatorButton4 = null;
    private ImageButton separatorButton5 = null;
    private ImageButton separatorButton6 = null;
    private ImageButton separatorButton7 = null;
	private ImageButton separatorButton8 = null;
    private ImageButton getLockButton = null;
    private ImageButton CollapseSelectedButton = null;
    private ImageButton CollapseBrothersButton = null;
    private ImageButton CollapseOnRootButton = null;
    private ImageButton SelectFatherButton = null;
    private ImageButton CollapseOnFatherButton = null;
    private ImageButton CollapseBrothersOnFatherButton = null;
    private ImageButton PrintPSN = null;
    private ImageButton newViewerButton = null;
    private ImageButton addButton = null;
    private ImageButton removeButton = null;
    private ImageButton synchroButton = null;
    private ImageButton selectButton = null;
    private ImageButton unselectButton = null;
    private ImageButton showButton = null;
    private ImageButton hideButton = null;
    private ImageButton idpMenuButton = null;
    /**
     * Built empty by the constructor; setIDPMenu fills it and reveals idpMenuButton, which stays
     * hidden and disabled until then.
     */
    private IDPMenu idpMenu = null;
    private ImageButton selectObjectButton = null;
    /**
     * Created on the first click of selectObjectButton and kept, so later clicks reuse the same
     * object with the same frame.
     */
    private SelectObjectForFrame selectObject = null;

    // tooltip's strings
    private String b_newTree = VPM1TreeLanguage.getWidgetsString("b_newTree");
    /**
     * These tooltip texts come from the language bundle when the view is built. CheckButton also
     * uses them to match a full-screen JButton copy to its ImageButton, so two buttons that share
     * a text could not be told apart there.
     */
    private String b_commitModif = VPM1TreeLanguage.getWidgetsString("b_commitModif");
    private String b_rollbackModif = VPM1TreeLanguage.getWidgetsString("b_rollbackModif");
    private String b_reframeTree = VPM1TreeLanguage.getWidgetsString("b_reframe");
    private String b_searchTree = VPM1TreeLanguage.getWidgetsString("b_searchTree");
    private String b_resetTree = VPM1TreeLanguage.getWidgetsString("b_resetTree");
    private String b_compareTree = VPM1TreeLanguage.getWidgetsString("b_compareTree");
    private String b_compareTreeWithBase = VPM1TreeLanguage.getWidgetsString("b_compareTreeWithBase");
    private String b_savePSN = VPM1TreeLanguage.getWidgetsString("b_savePSN");
	private String b_refresh = VPM1TreeLanguage.getWidgetsString("b_refresh");
	private String b_refreshAttr = VPM1TreeLanguage.getWidgetsString("b_refreshAttr");
    private String b_loadInCV5 = VPM1TreeLanguage.getWidgetsString("b_loadInCV5");
    private String b_settingsTree = VPM1TreeLanguage.getWidgetsString("b_settingsTree");
    private String b_stepExportTree = VPM1TreeLanguage.getWidgetsString("b_stepExportTree");
    private String b_settingsPSN = VPM1TreeLanguage.getWidgetsString("b_settingsPSN");
    private String b_ITFCheckGrp = VPM1TreeLanguage.getWidgetsString("b_ITFCheckGrp");
    private String b_helpTree = VPM1TreeLanguage.getWidgetsString("b_helpTree");
    private String b_exit = VPM1TreeLanguage.getWidgetsString("b_exitTree");
    private String Str_ComparisonType = VPM1CompareTreeLanguage.getWidgetsString("l_comparisonType");
    private String b_expandSelected = VPM1TreeLanguage.getWidgetsString("b_expandSelected");
    private String b_expandBrothers = VPM1TreeLanguage.getWidgetsString("b_expandBrothers");
    private String b_expandAll = VPM1TreeLanguage.getWidgetsString("b_expandAll");
    private String b_getLock = VPM1TreeLanguage.getWidgetsString("b_getLock");
    private String b_newViewer = VPM1TreeLanguage.getWidgetsString("b_newViewer");
    private String b_newViewerKO = VPM1TreeLanguage.getWidgetsString("b_newViewerKO");
    private String b_add = VPM1TreeLanguage.getWidgetsString("b_add");
    private String b_remove = VPM1TreeLanguage.getWidgetsString("b_remove");
    private String b_synchro = VPM1TreeLanguage.getWidgetsString("b_synchro");
    private String b_select= VPM1TreeLanguage.getWidgetsString("b_select");
    private String b_unselect = VPM1TreeLanguage.getWidgetsString("b_unselect");
    private String b_show = VPM1TreeLanguage.getWidgetsString("b_show");
    private String b_hide = VPM1TreeLanguage.getWidgetsString("b_hide");

    // label's strings
    private String l_VPM1TreeCATlet_title = VPM1TreeLanguage.getWidgetsString("VPM1TreeCATlet_title");
    /**
     * Label and title texts for the panels; the placeholder l_no_config_handler also acts as a
     * marker that getCH turns into null.
     */
    private String l_expandLevel = VPM1TreeLanguage.getWidgetsString("l_expandLevel");
    private String l_configHandlerSelection = VPM1TreeLanguage.getWidgetsString("l_configHandlerSelection");
	private String l_expandAllLevel = VPM1TreeLanguage.getWidgetsString("l_expandAllLevel");
    private String l_no_config_handler = VPM1TreeLanguage.getWidgetsString("l_no_config_handler");
    /**
     * Both texts are package-private; buildStatusBar measures the status canvases' widths from
     * them.
     */
    String l_selection_count =      VPM1TreeLanguage.getWidgetsString("l_selection_count");
    String l_statusbar_title =      VPM1TreeLanguage.getWidgetsString("l_statusbar_title");
    private String b_collapseSelected = VPM1TreeLanguage.getWidgetsString("b_collapseSelected");
    private String b_collapseBrothers = VPM1TreeLanguage.getWidgetsString("b_collapseBrothers");
    private String b_collapseOnRoot = VPM1TreeLanguage.getWidgetsString("b_collapseOnRoot");
    private String b_collapseOnFather = VPM1TreeLanguage.getWidgetsString("b_collapseOnFather");
    private String b_collapseBrothersOnFather = VPM1TreeLanguage.getWidgetsString("b_collapseBrothersOnFather");
    private String b_selectFather = VPM1TreeLanguage.getWidgetsString("b_selectFather");
    private String b_printPSN = VPM1TreeLanguage.getWidgetsString("b_Print");
    private String b_idp   = VPM1TreeLanguage.getWidgetsString("b_IDP_menu");
    private String b_selectObject   = VPM1TreeLanguage.getWidgetsString("b_selectObject");
    /**
     * These exact String objects are what node labels are compared with by reference in
     * nodeClicked and the expand methods to find fake assembly and activator nodes.
     */
    private String assemblyLabel  = VPM1DriverLanguage.getWidgetsString("l_assemblynode");
    private String activatorLabel = VPM1DriverLanguage.getWidgetsString("l_activatornode");


    // box
    private Choice levelChoice = null;
    /**
     * Starts with only the placeholder entry; setCHList fills it, and getCH reads it back with the
     * placeholder mapped to null.
     */
    private Choice configChoice = null;

    /**
     * The owning frame; it stays null when the constructor receives null, and clean sets it back
     * to null.
     */
    VPM1TreeFrame fatherFrame = null;
    /**
     * Fetched on the first call to extendPopupMenu and kept for later popups.
     */
    private ApplicationDriverManager ADM = null;
    /**
     * Name stack used while CreateMenu builds nested menus; each menu item copies it to get its
     * full command path.
     */
    private ArrayList currentPath;

    /**
     * CreateMenu sets this font on each submenu; the menu font from the settings is then set on
     * every node at the end of the same call.
     */
    protected static final Font POPUP_FONT = new Font("Helvetica", Font.PLAIN, 10);

    // Modifier keys
    private boolean ctrlPressed = false;
    /**
     * Read from the settings at the start of the constructor, before the status bar and toolbar
     * are built, since both decide from it whether lock controls exist.
     */
    private boolean InfoLockSupported = false;
    /**
     * rollbackModifButton is always created, but it is added, listened to and enabled only when
     * this is true; keyReleased checks it before Ctrl+Z too.
     */
    private boolean newCommit = false;

    public static int DISPLAY_ALL = -1;
    /**
     * initializeOptions sets 2 when the settings ask for square links and 1 otherwise; setRoot
     * passes the current value to each new tree.
     */
    private int linksStyle = 2;
    /**
     * Number of real PSN nodes in the selection, set by UpdateSelectionCount before the status
     * canvas is repainted.
     */
    int nSelectionCount = 0;
    /**
     * Loaded and fully waited for in buildStatusBar only when lock info is supported; otherwise
     * both stay null.
     */
    Image DrawLock= null;
    Image DrawLockHide= null;
    /**
     * When true, getSelectionAsPELeafEx and Ctrl+O use the focused node when nothing is selected.
     */
    private boolean collapseFocusedIfNoSelection = false ;
    /**
     * Snapshot of the class-wide preview mode and size; UpdatePreviews compares the current values
     * with these and updates them after a refresh.
     */
    private int nLastPreviewMode = VPMTreeNode.getModelPreviewMode();
    private Dimension dmnLastPreviewSize = VPMTreeNode.GetModelPreviewSize();

    /**
     * Level codes are bit values above any numeric depth: 1024 means expand all, 2048 plus an
     * index means an expand-up-to alias, and 4096 added marks a custom query. Numeric depths must
     * stay below 1024 so they are not mistaken for these codes.
     */
    private static final int ALL_LEVEL = 1024;               // for "expand all" feature
    private static final int UP_TO_LEVEL = 2048;             // for "expand all" feature with criterion
    private static final int CUSTOM_LEVEL = 4096;            // for "expand all" feature with custom query
    /**
     * Created the first time a custom level entry is chosen, then reused.
     */
    private ExpandUpToQuery expandUpToQuery = null;
    /**
     * Parallel to levelChoice: entry i holds the level code for item i, so the selected index of
     * the choice maps straight to a code.
     */
    private Vector levelChoiceMap = null;
    /**
     * Last index that was accepted; a custom-query dialog that yields nothing makes the choice go
     * back to this index.
     */
    private int previousExpandSelectedIndex = 0;
    /**
     * Criteria from the settings, one per alias, indexed by the alias code minus UP_TO_LEVEL; an
     * empty string marks a custom entry.
     */
    private String[] expandUpToCriteria = null;
    /**
     * Expressions of the last custom query, each followed by "#endl#", returned for any level code
     * with the CUSTOM_LEVEL bit.
     */
    private String customExpandUpToCrit = null;
	/**
	 * Taken while fields are initialised and taken again at the end of the constructor, after
	 * layout.
	 */
	Dimension dmnSavedSize = getSize();
    /**
     * Set by the constructor only when STEP export is supported and export labels exist;
     * stepExportTreeButton exists only when this is true.
     */
    private boolean isExportSTEPok=false;
    /**
     * Controls whether ITFCheckGrpButton is created, added, listened to and cleaned up.
     */
    private boolean isITFCheckGrp=false;

    //User Exit ToolBar
    private ImageButton[] UEButtons =null;
    /**
     * UECommands and UEButtons have the same length and matching slots: slot i holds the command
     * title for button i. Both are null when no user-exit toolbar is built.
     */
    private String[] UECommands =null;
    /**
     * True when at least one user-exit command is not always available; nodeClicked then
     * re-evaluates the buttons against each new selection.
     */
    private boolean b_iconSet = false;


    // CONSTRUCTOR
    public VPM1TreeFrameView ( VPM1TreeFrame iFather)       {
         super();

        treeTrace.println(" En avant la musique ... iFather="+iFather);
        if ( iFather == null )   return;

        fatherFrame = iFather;
        // These settings are read before any bar is built, because buildToolBar and buildStatusBar
        // decide from them which buttons and canvases to create.
        InfoLockSupported = vpmSettingsServices.isInfoLockSupported();
        newCommit = vpmSettingsServices.isNewCommitModification();
        // Export needs both the setting and a non-null result from getExportLabels("True"); either
        // one missing leaves isExportSTEPok false.
        if (vpmSettingsServices.isExportSTEPSupported()) {
	        if (vpmSTEPServices.getExportLabels("True") != null)
	            isExportSTEPok=true;
        }
        isITFCheckGrp = vpmSettingsServices.isITFCheckGrpSupported();

        // mainPanel uses a GridBagLayout with one column and four rows: toolbar 0, navigation bar
        // 1, tree panel 2, status bar 3.
        mainPanel = new BorderPanel(3);
    	mainPanel.setDALBorder( l_VPM1TreeCATlet_title );
        mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
    	mainPanel.setForeground(Color.black);
        setLayout(new BorderLayout());
        add(mainPanel);

        // Create GridBagLayout
        GridBagLayout            gbl = new GridBagLayout();
        GridBagConstraints   gbc = new GridBagConstraints();
        mainPanel.setLayout(gbl);

        // tool bar panel
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;

        // Arguments are column, row, width, height and the x and y weights; weighty 0 keeps the
        // toolbar at its preferred height.
        buildConstraints(gbc, 0, 0, 1, 1, 1, 0);
        // The same constraints object is reused for all four rows; setConstraints stores a copy
        // each time, and these insets carry over to the later rows as well.
        gbc.insets = new Insets(1, 1, 1, 1);
        // buildToolBar creates the expand, collapse and separator buttons that buildNavigationBar
        // and the full-screen toolbar reuse, so it has to run first.
        toolBarPanel = buildToolBar();
        toolBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));
        gbl.setConstraints(toolBarPanel, gbc);
        mainPanel.add(toolBarPanel );

        // navigation bar panel
        navigationBarPanel = buildNavigationBar();
        navigationBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));
    	navigationBarPanel.setForeground(Color.black);
        buildConstraints(gbc, 0, 1, 1, 1, 1, 0);
        gbl.setConstraints(navigationBarPanel, gbc);
        mainPanel.add(navigationBarPanel );

        // tree panel
        treePanel = new JPanel();
        CompoundBorder COBorder = BorderFactory.createCompoundBorder(
                    BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder());
        treePanel.setBorder(COBorder);
        treePanel.setLayout(new BorderLayout());
        treePanel.setBackground(PortalColors.getColor("Dialog.Background"));
    	treePanel.setForeground(Color.black);
        buildConstraints(gbc, 0, 2, 1, 1, 1, 1);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbl.setConstraints(treePanel, gbc);
        mainPanel.add(treePanel);

        // status bar panel
        statusBarPanel = buildStatusBar();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTH;
        buildConstraints(gbc, 0, 3, 1, 0, 1, 0);
        gbl.setConstraints(statusBarPanel, gbc);
        mainPanel.add(statusBarPanel);

        mainPanel.validate();

        // create the VPMTreeGraph
        treeGraph = new VPM1PSNTreeGraph();
        // Full-screen toolbar copies and keys send their events to this view, so they reach
        // actionPerformed, where CheckButton matches each copy to its original button.
        treeGraph.SetActionListenerForFullScreenToolbar(this);
        treeGraph.SetKeyListenerForFullScreen(this);

        // These buttons must already exist, so the toolbar has to be built before the full-screen
        // copies are made.
        AddButtonToFullScreenToolbar(reframeTreeButton);
        AddButtonToFullScreenToolbar(resetTreeButton);
        AddButtonToFullScreenToolbar(getLockButton);
        AddButtonToFullScreenToolbar(separatorButton1);
        AddButtonToFullScreenToolbar(expandSelectedButton);
        AddButtonToFullScreenToolbar(expandBrothersButton);
        AddButtonToFullScreenToolbar(expandAllButton);
        AddButtonToFullScreenToolbar(separatorButton2);
        AddButtonToFullScreenToolbar(CollapseSelectedButton);
        AddButtonToFullScreenToolbar(CollapseBrothersButton);
        AddButtonToFullScreenToolbar(CollapseOnRootButton);
        AddButtonToFullScreenToolbar(CollapseOnFatherButton);
        AddButtonToFullScreenToolbar(CollapseBrothersOnFatherButton);
        AddButtonToFullScreenToolbar(SelectFatherButton);
        AddButtonToFullScreenToolbar(separatorButton3);

        validate();

        // The graph fills the centre, with its own vertical and horizontal scrollbars on the east
        // and south sides.
        treePanel.add(treeGraph, BorderLayout.CENTER);
        treePanel.add(treeGraph.getVScrollBar(), BorderLayout.EAST);
        treePanel.add(treeGraph.getHScrollBar(), BorderLayout.SOUTH);

        // Listener sur le graphe
        treeGraph.addVPMTreeListener(this);
        // The graph forwards tree events and keys to this view; initializeOptions then applies the
        // saved settings, which needs the graph to exist and rebuilds the level choice.
        treeGraph.addKeyListener(this);

        // Initialize options
        initializeOptions(null);

        // build the IDP menu
        idpMenu = new IDPMenu();

		// The status bar holds a lock canvas at index 1 only when InfoLockSupported is true, so
		// the repaint here has to be guarded by that same flag.
		if (InfoLockSupported)
			UpdateLockStatusBar();


        // Registers a component listener built around this view; dmnSavedSize is then taken again
        // once the layout exists.
        addComponentListener(new VPM1TreeFrameViewClosure(this));
		dmnSavedSize = getSize();
     }

     /**
      * The view itself is the component handed to the catlet framework.
      */
     public Component getGUI()       {
        return this;
     }

	/**
	 * Counts only PSN nodes in the selection, so fake assembly or activator nodes are not counted;
	 * the status canvas then redraws with the new count.
	 */
	public void UpdateSelectionCount()
	{
		int nSelCount=0;

		// Fake assembly and activator nodes appear in the selection as plain VPMTreeNode objects,
		// so the instanceof test leaves them out of the count.
		Object []oSel =treeGraph.getSelection().toArray();
		if (oSel!=null)
		{
			for (int i=0; i<oSel.length; i++)
			{
				if (oSel[i] instanceof VPM1PSNTreeNode)
					nSelCount++;
			}
		}
		// The repaint that follows relies on buildStatusBar having added the selection canvas
		// first, at component index 0.
		nSelectionCount=nSelCount;
		((Canvas)statusBarPanel.getComponent(0)).repaint();

	}

	/**
	 * Assumes the lock canvas at status bar index 1 exists; call this only when InfoLockSupported
	 * is true.
	 */
	public void UpdateLockStatusBar()
	{
		((Canvas)statusBarPanel.getComponent(0)).repaint();
		((Canvas)statusBarPanel.getComponent(1)).repaint();
	}

     /**
      * The status bar has up to three canvases in a BorderLayout: selection count on the west,
      * lock indicator in the centre when lock info is supported, title on the east. The order they
      * are added in fixes their component indexes 0, 1 and 2, or 0 and 1 without the lock canvas,
      * which UpdateSelectionCount and UpdateLockStatusBar depend on.
      */
     private Panel buildStatusBar() {

         Panel statusBar = new Panel();
         statusBar.setLayout(new BorderLayout());
         // This font is only used to measure text widths for sizing the canvases.
         Font f = new Font("Helvetica", Font.PLAIN, 12);
         // 	Get the Width of String "AAAAAAA"+ "Selection:[X]"
         int nSelSize = getFontMetrics(f).stringWidth("AAAAAAA"+l_selection_count);
         // Each width is padded with extra letter widths, seven for the selection text and four
         // for the title, and each canvas is 15 pixels high.
         int nTitleSize = getFontMetrics(f).stringWidth("AAAA"+l_statusbar_title);

		// The selection canvas receives the measured width so it can use the same size when it
		// draws.
		Canvas selzone = new VPM1TreeFrameViewClosure2(this, nSelSize);
		selzone.setSize(nSelSize,15);
        statusBar.add(selzone, BorderLayout.WEST);

         // Both images are waited for here, so the lock canvas never paints a half-loaded image.
         if (InfoLockSupported)
         {
         	// load the images
    		DrawLock = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_getLockInfo.gif");
    		DrawLockHide = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_getLockInfoShadow.gif");

			ImageLoader.waitForImage(DrawLock);
			ImageLoader.waitForImage(DrawLockHide);

			Canvas drawLock = new VPM1TreeFrameViewClosure3(this);

		// This canvas is sized from the selection-text width, not from its own images.
		drawLock.setSize(nSelSize+10,15);
		drawLock.setEnabled(false);
        statusBar.add(drawLock, BorderLayout.CENTER);
		}

         // The title canvas goes on the east and is added last, so its index is 2 with the lock
         // canvas and 1 without it.
         Canvas statusTitle = new VPM1TreeFrameViewClosure4(this);
        statusTitle.setSize(nTitleSize,15);
        statusBar.add(statusTitle, BorderLayout.EAST);
        return statusBar;
    }

    // building the tool bar
     private Panel buildToolBar() {

         // Creates every toolbar ImageButton, including those placed later in the navigation bar
         // and the full-screen toolbar, then adds a subset to the left and right bars according to
         // the settings. Most created buttons get this view as action listener even when they are
         // not added, so clean can detach them all the same way; the optional ones are handled
         // only when they exist.
         treeTrace.println("VPM1TreeFrameView::buildToolBar");

        // The left bar holds commands in a flow from the left; the right bar holds the user-exit
        // toolbar, print, help and exit.
        Panel toolBar = new Panel();
        Panel leftButtonBar = new Panel();
        Panel rightButtonBar = new Panel();

        toolBar.setLayout(new BorderLayout());
        toolBar.add(leftButtonBar, BorderLayout.WEST);
        toolBar.add(rightButtonBar, BorderLayout.EAST);

        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        flowLayout.setHgap(1);
        leftButtonBar.setLayout(flowLayout);

        flowLayout.setAlignment(FlowLayout.RIGHT);
        rightButtonBar.setLayout(flowLayout);

        // load the images
        Image New_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_new.gif");
        Image Save_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_save.gif");
        Image Rollback_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_rollback.gif");
        Image Reframe_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_reframe.gif");
        Image Search_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_search.gif");
        Image Reset_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_reset.gif");
        Image Compare_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_compare.gif");
        Image CompareBase_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_compareWithBase.gif");
        Image SavePSN_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_SavePSN.gif");
		Image Refresh_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_refresh.gif");
		Image RefreshAttr_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_refreshAttr.gif");
        Image CV5_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_loadInV5.gif");
        Image Settings_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_settings.gif");
        Image Help_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_help.gif");
        Image Exit_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_exit.gif");
        Image ExpandSelected_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_expandSelected.gif");
        Image ExpandBrothers_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_expandBrothers.gif");
        Image ExpandAll_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_expandAll.gif");
        Image Separator_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_separator.gif");
        Image GetLock_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_getLockInfo.gif");
        Image CollapseSelected_Image = ImageLoader.loadImagefromClassRoot("Resources/collapse-selected.gif");
        Image CollapseBrothers_Image = ImageLoader.loadImagefromClassRoot("Resources/collapse-brothers.gif");
        Image CollapseOnRoot_Image = ImageLoader.loadImagefromClassRoot("Resources/collapse-on-root.gif");
        Image SelectFather_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_SelectFather.gif");
        Image CollapseOnFather_Image = ImageLoader.loadImagefromClassRoot("Resources/collapse-on-father.gif");
        Image PrintPSN_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1print.gif");
        Image IDPMenu_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_idp.gif");
        Image SelectObject_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_selectObject.gif");
        Image CollapseBrothersFather_Image = ImageLoader.loadImagefromClassRoot("Resources/collapse-brothers-on-father.gif");

        // create image-buttons
        newTreeButton = new ImageButton(New_Image, New_Image, b_newTree);
        commitModifButton = new ImageButton(Save_Image, Save_Image, b_commitModif);
        rollbackModifButton = new ImageButton(Rollback_Image, Rollback_Image, b_rollbackModif);
        reframeTreeButton = new ImageButton(Reframe_Image, Reframe_Image, b_reframeTree);
        searchTreeButton = new ImageButton(Search_Image, Search_Image, b_searchTree);
        resetTreeButton = new ImageButton(Reset_Image, Reset_Image, b_resetTree);
        compareTreeButton = new ImageButton(Compare_Image, Compare_Image, b_compareTree);
        compareTreeWithBaseButton = new ImageButton(CompareBase_Image, CompareBase_Image, b_compareTreeWithBase);
        savePSNButton = new ImageButton(SavePSN_Image, SavePSN_Image, b_savePSN);
		refreshButton = new ImageButton(Refresh_Image, Refresh_Image, b_refresh);
		refreshAttrButton = new ImageButton(RefreshAttr_Image, RefreshAttr_Image, b_refreshAttr);
        loadInCV5Button = new ImageButton(CV5_Image, CV5_Image, b_loadInCV5);
        settingsTreeButton = new ImageButton(Settings_Image,Settings_Image, b_settingsTree);
        // Optional buttons are created only when their feature is on and stay null otherwise, so
        // each later use is guarded by the same flag or a null check.
        if (isExportSTEPok)
        {
            Image stepExportImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_stepExport.gif");
            stepExportTreeButton = new ImageButton(stepExportImage,stepExportImage, b_stepExportTree);
        }
		if(ExpandSettingRcvMsg.isOkInVPM())
		{
			Image settingsPSN_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_settingsPSN.gif");
			settingsPSNButton = new ImageButton(settingsPSN_Image, settingsPSN_Image, b_settingsPSN);
		}
		if (isITFCheckGrp)
		{
			Image ITFCheckImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_ITFCheck.gif");
			ITFCheckGrpButton = new ImageButton(ITFCheckImage, ITFCheckImage, b_ITFCheckGrp);
		}
        helpTreeButton = new ImageButton(Help_Image,Help_Image, b_helpTree);
        exitTreeButton = new ImageButton(Exit_Image,Exit_Image, b_exit);
        expandSelectedButton = new ImageButton(ExpandSelected_Image,ExpandSelected_Image, b_expandSelected);
        expandBrothersButton = new ImageButton(ExpandBrothers_Image,ExpandBrothers_Image, b_expandBrothers);
        expandAllButton = new ImageButton(ExpandAll_Image,ExpandAll_Image,b_expandAll);
        // Eight separator buttons are created and disabled so they only space groups apart; none
        // of them gets a listener.
        separatorButton1 = new ImageButton(Separator_Image,Separator_Image);
        separatorButton2 = new ImageButton(Separator_Image,Separator_Image);
        separatorButton3 = new ImageButton(Separator_Image,Separator_Image);
        separatorButton4 = new ImageButton(Separator_Image,Separator_Image);
		separatorButton5 = new ImageButton(Separator_Image,Separator_Image);
		separatorButton6 = new ImageButton(Separator_Image,Separator_Image);
		separatorButton7 = new ImageButton(Separator_Image,Separator_Image);
		separatorButton8 = new ImageButton(Separator_Image,Separator_Image);
		separatorButton1.setEnabled(false);
		separatorButton2.setEnabled(false);
		separatorButton3.setEnabled(false);
		separatorButton4.setEnabled(false);
		separatorButton5.setEnabled(false);
		separatorButton6.setEnabled(false);
		separatorButton7.setEnabled(false);
		separatorButton8.setEnabled(false);
        CollapseSelectedButton = new ImageButton(CollapseSelected_Image,CollapseSelected_Image, b_collapseSelected);
        CollapseBrothersButton = new ImageButton(CollapseBrothers_Image,CollapseBrothers_Image, b_collapseBrothers);
        CollapseOnRootButton = new ImageButton(CollapseOnRoot_Image,CollapseOnRoot_Image,b_collapseOnRoot);
        CollapseOnFatherButton = new ImageButton(CollapseOnFather_Image,CollapseOnFather_Image, b_collapseOnFather);
        CollapseBrothersOnFatherButton = new ImageButton(CollapseBrothersFather_Image,CollapseBrothersFather_Image, b_collapseBrothersOnFather);
        SelectFatherButton = new ImageButton(SelectFather_Image,SelectFather_Image, b_selectFather);
        PrintPSN = new ImageButton(PrintPSN_Image,PrintPSN_Image, b_printPSN);
        getLockButton = new ImageButton(GetLock_Image,GetLock_Image, b_getLock);
        // The IDP button is added to the bar but hidden and disabled until setIDPMenu supplies a
        // menu.
        idpMenuButton = new ImageButton(IDPMenu_Image,IDPMenu_Image, b_idp );
        idpMenuButton.setVisible(false);
        idpMenuButton.setEnabled(false);
        selectObjectButton = new ImageButton(SelectObject_Image,SelectObject_Image, b_selectObject);

        // add the buttons
        leftButtonBar.add(newTreeButton);
        // Save is added for every tree, rollback only with the new commit mode, and both start
        // disabled until EnableCommitIcon turns them on.
        leftButtonBar.add(commitModifButton);
        if (newCommit) {
            leftButtonBar.add(rollbackModifButton);
        }
        leftButtonBar.add(reframeTreeButton);
        leftButtonBar.add(searchTreeButton);
        leftButtonBar.add(resetTreeButton);
        leftButtonBar.add(settingsTreeButton);

		// The lock button is added only when lock info is supported and its icon is not turned
		// off; it still gets a listener and a full-screen copy in every case.
		if ((InfoLockSupported) && !vpmSettingsServices.IsLockIconDeactivated())
	        leftButtonBar.add(getLockButton);

        leftButtonBar.add(idpMenuButton);

        leftButtonBar.add(separatorButton1);

        // The commit buttons start disabled; EnableCommitIcon(true) turns them on when there are
        // changes to commit.
        commitModifButton.setEnabled(false);
        if (newCommit) {
            rollbackModifButton.setEnabled(false);
        }

		if (!vpmSettingsServices.IsSelectFatherIconDeactivated())
	        leftButtonBar.add(SelectFatherButton);

		if (vpmSettingsServices.isSelectObjectSupported())
	        leftButtonBar.add(selectObjectButton);

		// The user-exit toolbar and its separator are added only when buildUEToolBar returns a
		// panel.
		RenderPanel UEToolBar = buildUEToolBar();
		if (UEToolBar != null) {
			rightButtonBar.add(UEToolBar);
			rightButtonBar.add(separatorButton8);
		}
        rightButtonBar.add(PrintPSN);

		// ForceCompareGraph decides alone when set; otherwise CompareGraphRequired is read, but
		// only when versionComparator.compare with the VPM level and "01.06.01" does not return 2.
		boolean bCompareGraph = false;
		String strLevel = vpmDataServices.getVPMLevel();


	    bCompareGraph = cdmaProperties.getBoolean("ForceCompareGraph");

	    if (! bCompareGraph && versionComparator.compare(strLevel,"01.06.01") != 2)
	    	bCompareGraph = cdmaProperties.getBoolean("CompareGraphRequired");

	    if (bCompareGraph){
	        leftButtonBar.add(compareTreeButton);
	        leftButtonBar.add(compareTreeWithBaseButton);
	    }

        // Save PSN is always on the left bar, after the compare buttons when they are shown.
        leftButtonBar.add(savePSNButton);

        // Both refresh buttons and their separator are shown together only when PSN refresh is
        // turned on, but both buttons are created and listened to either way.
        if (vpmSettingsServices.isRefreshPSNActivated()) {
			leftButtonBar.add(separatorButton7);
			leftButtonBar.add(refreshButton);
			leftButtonBar.add(refreshAttrButton);
        }

        if (isExportSTEPok)
        {
            leftButtonBar.add(separatorButton5);
            leftButtonBar.add(stepExportTreeButton);
        }
        // separatorButton5 is shared: with both STEP export and ITF check on, it is added once,
        // before the export button.
        if (isITFCheckGrp)
        {
        	if (!isExportSTEPok)
            	leftButtonBar.add(separatorButton5);

			leftButtonBar.add(ITFCheckGrpButton);
        }
        // Help and exit close the right bar, after the user-exit toolbar and print.
        rightButtonBar.add(helpTreeButton);
        rightButtonBar.add(exitTreeButton);

        // add listeners to the buttons
        newTreeButton.addActionListener(this);
        // Compare and load buttons get a listener even when they are not on a bar, so clean can
        // remove it the same way for all of them.
        commitModifButton.addActionListener(this);
        if (newCommit) {
            rollbackModifButton.addActionListener(this);
        }
        reframeTreeButton.addActionListener(this);
        resetTreeButton.addActionListener(this);
        searchTreeButton.addActionListener(this);
        compareTreeButton.addActionListener(this);
        compareTreeWithBaseButton.addActionListener(this);
        savePSNButton.addActionListener(this);
        refreshButton.addActionListener(this);
        refreshAttrButton.addActionListener(this);
        loadInCV5Button.addActionListener(this);
        settingsTreeButton.addActionListener(this);
        if (isExportSTEPok)
        {
            stepExportTreeButton.addActionListener(this);
        }
		if(settingsPSNButton != null)
			settingsPSNButton.addActionListener(this);
        if (isITFCheckGrp)
        {
            ITFCheckGrpButton.addActionListener(this);
        }
        helpTreeButton.addActionListener(this);
        exitTreeButton.addActionListener(this);
        expandSelectedButton.addActionListener(this);
        expandBrothersButton.addActionListener(this);
        expandAllButton.addActionListener(this);
        getLockButton.addActionListener(this);
        CollapseSelectedButton.addActionListener(this);
        CollapseBrothersButton.addActionListener(this);
        CollapseOnRootButton.addActionListener(this);
        SelectFatherButton.addActionListener(this);
        CollapseOnFatherButton.addActionListener(this);
        CollapseBrothersOnFatherButton.addActionListener(this);
        PrintPSN.addActionListener(this);
        idpMenuButton.addActionListener(this);
        selectObjectButton.addActionListener(this);

        return(toolBar);
    }

	//User Exit ToolBar
	private RenderPanel buildUEToolBar()
	{
	 	// Builds a toolbar of user-exit command buttons, one for each menu item flagged as a PSN
	 	// toolbar command, in the sorted menu order. It returns null when there are no menu items
	 	// or when more toolbar commands are configured than menu items exist, and the caller then
	 	// adds nothing.
	 	treeTrace.println( "VPM1TreeFrameView::buildUEToolBar");
		RenderPanel UEToolBar=null;

		// Menu items come sorted, so button order follows that sort and not the order of the
		// toolbar settings.
		MenuItemWizard allMenuItem[] = MenuItemWizardProperties.getAllMenuItemWizardsSorted();
		int tot_nb_menus=allMenuItem.length;
		if(tot_nb_menus>0)
		{
			int indToolbar=0;
			// The configured count sizes both arrays; it also caps the loop below.
			int nb_PSN_Toolbar = vpmUEMenuServices.nbPSNToolbarCmd();

			// If more PSN toolbar commands are configured than menu items exist, no user-exit
			// toolbar is built at all.
			if(nb_PSN_Toolbar <= tot_nb_menus)
			{
				treeTrace.println( " "+nb_PSN_Toolbar+" menus to deal");
				UEToolBar= new RenderPanel();
				FlowLayout flowLayout = new FlowLayout();
				flowLayout.setAlignment(FlowLayout.LEFT);
				UEToolBar.setLayout(flowLayout);
				UEToolBar.setBackground(PortalColors.getColor("Dialog.Background"));
			    UEToolBar.setForeground(Color.black);

				//init tableau des boutons et commandes
				UECommands= new String[nb_PSN_Toolbar];
				// Array slots stay null if fewer matching menu items are found than
				// nb_PSN_Toolbar; the code using these arrays checks for null.
				UEButtons= new ImageButton[nb_PSN_Toolbar];


				// Walks all menu items and fills slot indToolbar for each flagged one. For
				// example, with 2 toolbar commands and 5 menu items where items 1 and 3 are
				// flagged, slots 0 and 1 are filled and the loop stops after item 3.
				for(int i=0; i<allMenuItem.length; i++)
				{
					String commandTitle=allMenuItem[i].getTitle();

					if(vpmUEMenuServices.isAPSNToolbar(commandTitle))
					{
						String UETip = vpmUEMenuServices.getUETooltip(commandTitle);
						String icon =  vpmUEMenuServices.getUEIcon(commandTitle);

						treeTrace.println( " pour le "+(indToolbar+1)+"ieme menu");
						treeTrace.println( "  => command: "+commandTitle);
						treeTrace.println( "  => UE Ttip: "+UETip);
						treeTrace.println( "  => UE icon: "+icon);

						// The title stored here is what actionPerformed puts in the command path
						// and what setUserExitIcons searches for.
						UECommands[indToolbar] = commandTitle;

						// A command without a configured icon gets the default user-exit image.
						String icon_ok = null;
						if(icon != null) icon_ok = icon;
						else icon_ok= "Resources/VPM1UserExit_default.gif";

						// The tooltip falls back to the command title when none is configured.
						String title_ok = null;
						if(UETip != null) title_ok = UETip;
						else title_ok = commandTitle;

						Image UE_Image = ImageLoader.loadImagefromClassRoot(icon_ok);
						UEButtons[indToolbar]= new ImageButton(UE_Image, UE_Image,title_ok);
						UEToolBar.add(UEButtons[indToolbar]);

						treeTrace.println( "  => Add ok");

						// A command that is not always available starts disabled and sets
						// b_iconSet, so its button is re-evaluated on each selection change.
						UEButtons[indToolbar].setEnabled(false);
						if(vpmUEMenuServices.getAvailability(commandTitle))
							UEButtons[indToolbar].setEnabled(true);
						else
							b_iconSet = true;

						UEButtons[indToolbar].addActionListener(this);

						indToolbar++;
					}
					// The loop stops once the arrays are full, so extra matching items are
					// ignored.
					if(indToolbar==nb_PSN_Toolbar)  break;
				}
				// b_iconSet stays true once any command is not always available, which keeps
				// nodeClicked re-evaluating the buttons.
				treeTrace.println( "  => UE icon set value: "+b_iconSet);
			}
		}
		// Null here means the user-exit arrays were not created either.
		return UEToolBar;
	}


     private Panel buildNavigationBar() {

         // Builds the row under the toolbar: the level choice and expand and collapse buttons on
         // the left, the configuration-handler choice on the right, and a south strip with the 3D
         // viewer and load buttons. It reuses buttons created by buildToolBar, so it must run
         // after it.
         treeTrace.println("VPM1TreeFrameView::buildNavigationBar");

        // A BorderLayout with west, east and south parts; the south part holds csbPanel only when
        // the viewer buttons or the load icon are turned on.
        Panel navigationBar = new Panel();
        Panel leftNavigationBar = new Panel();
        Panel rightNavigationBar = new Panel();
        Panel southNavigationBar = new Panel();
        Panel csbPanel = new Panel();

        navigationBar.setLayout(new BorderLayout());

        navigationBar.add(leftNavigationBar, BorderLayout.WEST);
        navigationBar.add(rightNavigationBar, BorderLayout.EAST);
        navigationBar.add(southNavigationBar, BorderLayout.SOUTH);
        southNavigationBar.setLayout(new BorderLayout());

        // csbPanel is added when either setting is on; its buttons are created and listened to in
        // every case.
        if (vpmSettingsServices.isCSBActivated() || vpmSettingsServices.IsActivateCV5IconInPSN())
	        southNavigationBar.add( csbPanel, BorderLayout.WEST);

        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        flowLayout.setHgap(1);

        leftNavigationBar.setLayout(flowLayout);
        csbPanel.setLayout(flowLayout);
        flowLayout.setAlignment(FlowLayout.RIGHT);
        rightNavigationBar.setLayout(flowLayout);

        // build the 'level' drop-down list
        buildExpandChoice();
        // buildExpandChoice, just above, creates levelChoice on its first call; later calls from
        // initializeOptions refill the same Choice so its listener stays attached.
        configChoice = new Choice();
 		// Until setCHList runs, the choice holds only the placeholder, which getCH reports as
 		// null.
 		configChoice.addItem( l_no_config_handler );

        // build the labels
        Label expandLabel = new Label(l_expandLevel);
        Label configLabel = new Label(l_configHandlerSelection);

        // add the buttons, combos and labels
        leftNavigationBar.add(expandLabel);
        leftNavigationBar.add(levelChoice);
		// The PSN settings button, when it exists, sits right after the level choice.
		if(settingsPSNButton != null)
			leftNavigationBar.add(settingsPSNButton);

        // Expand buttons are shown only when expandRequired is set, though they are always created
        // and listened to.
        if(cdmaProperties.getBoolean("expandRequired"))
        {
            leftNavigationBar.add(separatorButton2);
            leftNavigationBar.add(expandSelectedButton);
            leftNavigationBar.add(expandBrothersButton);
            leftNavigationBar.add(expandAllButton);
        }

        leftNavigationBar.add(separatorButton4);
        leftNavigationBar.add(CollapseSelectedButton);
        leftNavigationBar.add(CollapseBrothersButton);
        leftNavigationBar.add(CollapseOnRootButton);
		if (vpmSettingsServices.isAssemblyNodeSupported())
        {
            leftNavigationBar.add(separatorButton4);
            leftNavigationBar.add(CollapseOnFatherButton);
            leftNavigationBar.add(CollapseBrothersOnFatherButton);
        }
		// The configuration-handler label and choice are left out when the settings say no
		// configuration is used in the PSN.
		if (!vpmSettingsServices.isNoConfInPSNRequired())
        {
            rightNavigationBar.add(configLabel);
            rightNavigationBar.add(configChoice);
        }

        // add listeners
        levelChoice.addItemListener(this);
        // Both choices report to itemStateChanged, which tells them apart by source.
        configChoice.addItemListener(this);

        // load the images
        Image newViewer_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_viewer.gif");
        Image add_preview_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_add.gif");
        Image remove_preview_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_remove.gif");
        Image synchronize_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_synchro.gif");
        Image select_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_select.gif");
        Image unselect_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_unselect.gif");
        Image show_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_show.gif");
        Image hide_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_hide.gif");



        // The eight viewer buttons are created in every case and added only when the viewer strip
        // is turned on.
        newViewerButton = new ImageButton(newViewer_Image, newViewer_Image, b_newViewer);
		addButton = new ImageButton(add_preview_Image,add_preview_Image, b_add);
		removeButton = new ImageButton(remove_preview_Image,remove_preview_Image, b_remove);
		synchroButton = new ImageButton(synchronize_Image,synchronize_Image, b_synchro);
		selectButton = new ImageButton(select_Image,select_Image, b_select);
		unselectButton = new ImageButton(unselect_Image,unselect_Image, b_unselect);
		showButton = new ImageButton(show_Image,show_Image, b_show);
		hideButton = new ImageButton(hide_Image,hide_Image, b_hide);
		if (vpmSettingsServices.isCSBActivated())
		{
			csbPanel.add(newViewerButton);
			csbPanel.add(addButton);
	        csbPanel.add(removeButton);
	        csbPanel.add(synchroButton);
	        csbPanel.add(selectButton);
	        csbPanel.add(unselectButton);
	        csbPanel.add(hideButton);
	        csbPanel.add(showButton);
    	}

        if (vpmSettingsServices.IsActivateCV5IconInPSN())
		{
			csbPanel.add(separatorButton6);
			csbPanel.add(loadInCV5Button);
        }

		// Preview buttons start disabled; setCH, itemStateChanged and propertyChange enable them
		// when the frame reports an active viewer.
		activateViewerIcons(false);

		newViewerButton.addActionListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		synchroButton.addActionListener(this);
		selectButton.addActionListener(this);
		unselectButton.addActionListener(this);
		showButton.addActionListener(this);
		hideButton.addActionListener(this);
        return(navigationBar);
    }

	/**
	 * Switches the seven preview buttons together; newViewerButton is not touched, so a viewer can
	 * still be launched while these are off.
	 */
	public void activateViewerIcons(boolean activate)
	{
		addButton.setEnabled(activate);
		removeButton.setEnabled(activate);
		synchroButton.setEnabled(activate);
		selectButton.setEnabled(activate);
		unselectButton.setEnabled(activate);
		hideButton.setEnabled(activate);
		showButton.setEnabled(activate);
	}

     // set the root of the tree
     public void setRoot(PELeaf iRoot)       {

        // Wraps the root leaf in a tree node, makes it the graph's assembly, applies the current
        // link style, refreshes the node from the leaf including its lock display status, and
        // focuses the graph on it.
        treeTrace.println("VPM1TreeFrameView::setRoot");

        // build root-node data object
        VPM1PSNTreeNode root = new VPM1PSNTreeNode(iRoot);
        treeGraph.createAssembly(root);
        treeGraph.setLinksStyle(linksStyle);

        // update root-node
        root.updatePELeafInfo();
        // The info update comes before updateFromPELeaf so the node refreshes from current leaf
        // data, with the lock display status fetched for this root.
        root.updateFromPELeaf(true, true , vpmDataServices.getRootDisplayLockStatus(iRoot));

        treeGraph.focusOnNode(root);
       }


     // setCHList
     public void setCHList(String[] iCHList)    {

        // Rebuilds the choice from scratch; a null or empty list leaves only the placeholder,
        // which getCH maps to null.
        treeTrace.println("VPM1TreeFrameView::setCHList");
        configChoice.removeAll();

        if ((iCHList == null) || (iCHList.length == 0))  {
            configChoice.add( l_no_config_handler );
		    validate();
        }
        else    {
            // WITHOUT_CONFIGURATION is left out of the list only when the setting asks for it and
            // a real default configuration handler exists.
            boolean isDefaultChConfigWo = true;
            // The default handler is asked from the model for the frame's current root and this
            // list.
            String defaultCH = ((VPM1TreeModel)fatherFrame.getModel()).getDefaultCH(fatherFrame.root,iCHList);
            if (defaultCH != null &&
                !defaultCH.equals(vpmTreeServices.WITHOUT_CONFIGURATION) &&
                vpmSettingsServices.isRemoveWithoutChIfDefaultChPresent())
                isDefaultChConfigWo=false;

            // For example, with the list {A, WITHOUT_CONFIGURATION}, default A and the setting on,
            // only A is added; with the setting off, both are.
            int nSIZE_CHList=iCHList.length;
            for (int i=0; i<nSIZE_CHList; i++)
            {
                if (isDefaultChConfigWo || !iCHList[i].equals(vpmTreeServices.WITHOUT_CONFIGURATION))
                {
                    configChoice.add(iCHList[i]);
                }
            }
            validate();
        }
     }

     // setCH()
     public void setCH(String iSelectedCH)    {

        // Choice.select with a name that is not in the list leaves the selection as it was; the
        // viewer buttons then follow the frame's viewer state.
        treeTrace.println("VPM1TreeFrameView::setCH to ["+iSelectedCH+"]");
        configChoice.select(iSelectedCH);
        activateViewerIcons(fatherFrame.isViewerActive());
     }

     // getCH()
     public String getCH()  {

        treeTrace.println("VPM1TreeFrameView::getCH");

        // The raw choice text is read first and compared with the placeholder below.
        String SelectedCH = configChoice.getSelectedItem();

        // The "no handler" placeholder is reported as null, so callers never get the display text
        // back as a handler name.
        if ( l_no_config_handler.compareTo(SelectedCH) == 0 )
        {
           SelectedCH = null ;
        }
        return(SelectedCH);
     }

     // returns the tree's name
     public String getTreeName()    {

        // The trace prints the component name, while the returned value comes from the graph's
        // getTreeName.
        treeTrace.println("VPM1TreeFrameView::getTreeName = "+treeGraph.getName());
	return(treeGraph.getTreeName());
     }


     // Actions
     public void actionPerformed(ActionEvent e) {
    	// An earlier cancellation flag is cleared so that each new action starts an expand that
    	// can run.
    	dataObjectStore.remove("VPM_EXPAND_CANCELED");
        // The waiting cursor is shown for every action and hidden at the end; a RuntimeException
        // is caught, printed and followed by hiding the cursor, so a failing command does not
        // leave the busy cursor on.
        CommonSupport.showWaitingCursor();
		try {
		    treeTrace.println("VPM1TreeFrameView::actionPerformed");

		    // Sources are tested in order and only the first match runs. CheckButton also matches
		    // full-screen toolbar copies by tooltip, while branches that compare with == react
		    // only to the button itself.
		    if ( (CheckButton(e.getSource(), exitTreeButton ) ) )  {
		         fatherFrame.closeVPM1Tree();

		    }
		    else if (CheckButton(e.getSource(), newTreeButton))   {
		         fatherFrame.newVPM1Tree();

		    }
		    else if (CheckButton(e.getSource(), newViewerButton))   {
		    	// The license is checked once per class and cached in static fields, so a refused
		    	// license stays refused for every tree in this JVM until it restarts.
		    	if (!licenseChecked)
		    	{
					// we check the license (only once for each VPM1Tree)
					viewerLicenseOK = vpmLicenseCheckerServices.IsProductAuthorized("V3S.prd");
					licenseChecked = true;
		    	}
				if (viewerLicenseOK == false)
				{
			        CommonSupport.sendNonAckMessage(1, b_newViewerKO);
			        newViewerButton.setTip(b_newViewerKO);
			        newViewerButton.setEnabled(false);
				}
				else
				{
					String CH = getCH(); // we'll use the exact CH name, not the default one
					fatherFrame.launch3DViewer(CH);
				}
		    }

		  else if (CheckButton(e.getSource(), commitModifButton))    {
		         fatherFrame.commitModifications();

		    }
		    else if ((newCommit) && (e.getSource() == rollbackModifButton))    {
		         // Reached only in the new commit mode; the source is compared by identity, so a
		         // full-screen copy would not match here.
		         fatherFrame.rollbackModifications();

		    }

		    else if (CheckButton(e.getSource(), reframeTreeButton))       {
		        treeGraph.reframeTree();

		    }
		    else if (CheckButton(e.getSource(), searchTreeButton))   {

		        fatherFrame.locateByString();
		    }
		    else if (CheckButton(e.getSource(), settingsTreeButton))  {

				// The settings dialog is read once setVisible returns; initializeOptions then
				// rereads every setting, which also rebuilds the level choice.
				VPM1TreeSettings vpmSettings = new VPM1TreeSettings(this);
				vpmSettings.getGUI(fatherFrame).setVisible(true);
				// A cancelled dialog leaves the view's options unchanged.
				if ( !vpmSettings.isCancelled )
				{
					initializeOptions(vpmSettings);
				}

		    }
		    else if (isExportSTEPok && CheckButton(e.getSource(), stepExportTreeButton))  {
		       fatherFrame.selectForExport();
		    }
			else if (isITFCheckGrp && CheckButton(e.getSource(), ITFCheckGrpButton))  {
			   fatherFrame.openITFCheckGrpDlg();
			}
			else if (CheckButton(e.getSource(), resetTreeButton))  {
		        // Unlike getCH, this passes the raw choice text, including the placeholder label
		        // when no handler exists.
		        String SelectedCH = configChoice.getSelectedItem();
		        fatherFrame.resetTree(SelectedCH);
		    }
		    else if ((e.getSource() == compareTreeButton) && isServerActive())   {

		        PELeaf [] selectedLeaves = getSelectionAsPELeafEx();

		        PELeaf first = null;
		        if (selectedLeaves != null)
		        {
		            // The leaf stored from an earlier click is kept by vpmTreeServices, so the two
		            // clicks can be made on different nodes of this view.
		            first = vpmTreeServices.getLeafForCompareGraph();

		        	// The first compare click only records the leaf; the second click opens the
		        	// dialog, and only when both roots come from different graphs.
		        	if (first == null)
		        		vpmTreeServices.setLeafForCompareGraph(selectedLeaves[0]);
		        	else if (first != null)
		        	{
		                PELeaf second = selectedLeaves[0];
		                PELeaf origLeaf = vpmTreeServices.getRootNode(first);
		                PELeaf rootNode = vpmTreeServices.getRootNode(second);

		                String idENOVIA1 = vpmTreeServices.getGraphId (origLeaf);
		                String idENOVIA2 = vpmTreeServices.getGraphId (rootNode);
                        String nFirstEnoviaCard = idENOVIA1;
                        String nSecondEnoviaCard = idENOVIA2;

		                treeTrace.println("graphId1="+idENOVIA1);
		                treeTrace.println("graphId2="+idENOVIA2);

		                // Equal graph ids mean both roots belong to the same graph, and then no
		                // dialog opens.
		                if (idENOVIA1.compareTo(idENOVIA2) != 0)
		                {
		                    CompareGraphDialog cgd = new CompareGraphDialog(fatherFrame,
		                                                                    Str_ComparisonType,
		                                                                    first, second,
		                                                                    nFirstEnoviaCard,
		                                                                    nSecondEnoviaCard);
		                    cgd.setVisible(true);
		                    // The stored leaf is cleared only after a dialog opens; selecting a
		                    // second node from the same graph leaves the first one waiting.
		                    vpmTreeServices.setLeafForCompareGraph(null);
		                }
		        	}
		        }
		    }
		    else if ((CheckButton(e.getSource(), compareTreeWithBaseButton)) && isServerActive())   {

		        // Compare with base needs only the first selected leaf, and the graph id of its
		        // root is passed to the dialog.
		        PELeaf [] selectedLeaves = getSelectionAsPELeafEx();
		        CompareGraphDialog cgd = null;

		        if (selectedLeaves != null)
		        {
		            PELeaf second = selectedLeaves[0];
		            PELeaf origLeaf = vpmTreeServices.getRootNode(second);

		            String idENOVIA1 = vpmTreeServices.getGraphId (origLeaf);
                    String nFirstEnoviaCard = idENOVIA1;

		            treeTrace.println("graphId1="+idENOVIA1);

		            cgd = new CompareGraphDialog(fatherFrame, Str_ComparisonType, second, nFirstEnoviaCard);
		            cgd.setVisible(true);
		            cgd = null;
		        }
		    }
		    else if (CheckButton(e.getSource(), loadInCV5Button) && isServerActive())   {
		        // Loading needs at least one leaf; with V5NoRecomputeSel on, onlyV5Load must
		        // accept every leaf, otherwise a message is shown and nothing is loaded.
		        PELeaf [] selectedLeaves = getSelectionAsPELeafEx();
		        if(selectedLeaves!=null && selectedLeaves.length >0)
		        {
					boolean clientParts = true;
					// When the setting is off, clientParts stays true and the leaves are loaded
					// with their parts without any type check.
					if (vpmSettingsServices.isV5NoRecomputeSel())
					{
						treeTrace.println("\t V5NoRecomputeSel");
						clientParts = onlyV5Load(selectedLeaves);
					}
					if (clientParts)
						vpmDataServices.loadInV5FromSelectionWithParts(selectedLeaves);
					else
					{
				        BookmarkTreeManager bmm = BookmarkTreeManager.getInstance();
				        bmm.displayMessage(VPM1TreeLanguage.getMessagesString("msg_LoadInV5"));
					}
				}
		    }
		    else if (CheckButton(e.getSource(), savePSNButton) && isServerActive())    {
		        fatherFrame.savePSN();
		    }
		    else if (CheckButton(e.getSource(), refreshButton) && isServerActive())     {
				// The waiting message is hidden after the try block, and any Throwable from the
				// refresh is caught, so the message is closed even when the refresh fails.
				CommonSupport.showWaitingMessage(VPM1TreeLanguage.getMessagesString("msg_RefreshInProgress"));
				try  {
					PELeaf root = fatherFrame.getRootNode();
					PELeaf[] rootleaf = new PELeaf[1];
					rootleaf[0] = root;
					// This button passes true as the second argument; refreshAttrButton below uses
					// the one-argument form and is otherwise the same.
					vpmTreeServices.RefreshPSN(rootleaf,true);
                    // Preview mode 3 means the 2D preview paths must be set again for the whole
                    // tree after a refresh.
                    if(root!=null && 3 == VPMTreeNode.getModelPreviewMode())
			            vpmTypeServices.set2DPreviewPathToTree(root,"jpg");
				    repaint();
				}
				catch (Throwable ex) {
				}
				CommonSupport.hideWaitingMessage();
		    }
		    else if (CheckButton(e.getSource(), refreshAttrButton) && isServerActive())     {
				CommonSupport.showWaitingMessage(VPM1TreeLanguage.getMessagesString("msg_RefreshInProgress"));
				try  {
					PELeaf root = fatherFrame.getRootNode();
					PELeaf[] rootleaf = new PELeaf[1];
					rootleaf[0] = root;
					// Preview paths are reset in mode 3 here too, after the attribute refresh.
					vpmTreeServices.RefreshPSN(rootleaf);
                    if(root!=null && 3 == VPMTreeNode.getModelPreviewMode())
			            vpmTypeServices.set2DPreviewPathToTree(root,"jpg");
				    repaint();
				}
				catch (Throwable ex) {
				}
				CommonSupport.hideWaitingMessage();
		    }
		    else if (CheckButton(e.getSource(), expandSelectedButton) && isServerActive())  {
		         // getSelectionAsPELeafEx may return the focused node when nothing is selected,
		         // depending on collapseFocusedIfNoSelection.
		         expandSelected(getSelectionAsPELeafEx());
		    }
		    else if (CheckButton(e.getSource(), expandBrothersButton) && isServerActive())  {
		         expandBrothers(getSelectionAsPELeafEx());
		    }
		    else if (CheckButton(e.getSource(), expandAllButton) && isServerActive())  {
		         expandAll();
		    }
		    else if (CheckButton(e.getSource(), CollapseSelectedButton) && isServerActive())  {
		        PELeaf[] selectedLeaves =getSelectionAsPELeafEx();
		        fatherFrame.CollapseSelected(selectedLeaves);
		    }
		    else if  (CheckButton(e.getSource(), CollapseBrothersButton) && isServerActive())  {
		      PELeaf[] selectedLeaves =getSelectionAsPELeafEx();
		      fatherFrame.CollapseBrothers(selectedLeaves);
		    }
		    else if  (CheckButton(e.getSource(), CollapseOnRootButton) && isServerActive())  {
		      // Collapsing to the root clears the selection, since the selected nodes may no
		      // longer be shown.
		      fatherFrame.CollapseOnRoot();
		      setSelection(null);
		    }
		    else if  (CheckButton(e.getSource(), CollapseOnFatherButton) && isServerActive())  {
		      PELeaf[] selectedLeaves =getSelectionAsPELeafEx();
		      fatherFrame.CollapseOnFather(selectedLeaves);
		      setSelection(null);
		    }
		    else if  (CheckButton(e.getSource(), CollapseBrothersOnFatherButton) && isServerActive())  {
		      PELeaf[] selectedLeaves =getSelectionAsPELeafEx();
		      fatherFrame.CollapseBrothersOnFather(selectedLeaves);
		    }
			else if  (e.getSource() == settingsPSNButton && isServerActive())  {
	   			// The PSN settings button is compared by identity, so its full-screen copy is not
	   			// handled; settingsPSNButton may be null, and then no source equals it.
	   			new ExpandSettingDlg(fatherFrame).setVisible(true);
			}
		    else if  (CheckButton(e.getSource(), helpTreeButton))  {
		       // The help dialog is created once per view and asked for its GUI on each click.
		       if( helpDlg == null ) helpDlg = new VPM1TreeHelp( fatherFrame );
		       helpDlg.getGUI();
		    }
		    else if  (CheckButton(e.getSource(),getLockButton))  {
		      // Toggles the lock display: when the current root shows lock status, it is turned
		      // off, otherwise it is requested for the whole tree.
		      if (fatherFrame.getLockStatusCurrentRoot()) fatherFrame.getLockInfo(false,null);
				else fatherFrame.getLockInfo(true,null);
				// The same selection is applied again without refocusing so that the nodes redraw
				// with their updated lock state.
				setSelection(getSelectionAsPELeaf(),false);
		    }
		    else if ( CheckButton(e.getSource(), SelectFatherButton) && isServerActive() )   {
				// Collects the father of each selected leaf; for example, two selected children of
				// the same father give that father twice in the new selection, since duplicates
				// are not removed.
				PELeaf[] selectedLeaves1 =getSelectionAsPELeafEx();
				PELeaf aFather=null;
				Vector fathers=new Vector();
		    	for (int i=0; selectedLeaves1!=null && i<selectedLeaves1.length; i++)
		    	{
		    		aFather=selectedLeaves1[i].getFather();
			        // Only fathers of node type 1 are kept; if none qualifies, the selection stays
			        // as it is.
			        if ((aFather !=null) && (vpmTypeServices.GetVpmNodeType(aFather) == 1))
						fathers.add(aFather);
				}
				// The graph is repainted whether or not any father was selected.
				if (fathers.size()>0)
				{
					PELeaf[] selectedLeaves =new PELeaf[fathers.size()];
					fathers.copyInto(selectedLeaves);
				    setSelection(selectedLeaves);
				}
		        repaint();
			}
			else if (CheckButton(e.getSource(), PrintPSN))
			{
				// The root's name becomes the print title.
				if (fatherFrame != null)
					{
					    String sTitle = fatherFrame.root.getName();
						treeGraph.initPrint(sTitle);
					}
			}
			else if (CheckButton(e.getSource(), idpMenuButton))  {
			    // The IDP menu pops up at the button's top-left corner.
			    idpMenu.getMenu().show(idpMenuButton, 0, 0);
			}
			else if (e.getSource() == selectObjectButton)  {
        		// The select-object helper is created on the first click with this frame and
        		// reused for later clicks.
        		if (selectObject == null)
        			selectObject = new SelectObjectForFrame(fatherFrame);
        		selectObject.defineQueryAndSelect(fatherFrame);
			}
    		else if (e.getSource() == newViewerButton)   {
    		      String CH = getCH(); // we'll use the exact CH name, not the default one
    		      fatherFrame.launch3DViewer(CH);
    		}
			else if (e.getSource() == addButton) {
				PELeaf[] leaves = getSelectionAsPELeafEx();
				fatherFrame.add3Dpreview();
			}
			else if (e.getSource() == removeButton) {
				fatherFrame.remove3Dpreview();
			}
			else if (e.getSource() == synchroButton) {
				fatherFrame.synchronizeViewer();
			}
			else if (e.getSource() == selectButton) {
				fatherFrame.select3Dpreview();
			}
			else if (e.getSource() == unselectButton) {
				fatherFrame.unselect3Dpreview();
			}
			else if (e.getSource() == showButton) {
				fatherFrame.show3Dpreview();
			}
			else if (e.getSource() == hideButton) {
				fatherFrame.hide3Dpreview();
			}
			else
			{
				// Any other source is checked against the user-exit buttons, whose index matches
				// UECommands.
				String UECmd_ok=null;
				// Slots left null, when fewer items matched than configured, are skipped; a
				// matching index gives the command title from UECommands.
				if(UEButtons!=null) {
					for(int i=0; i<UEButtons.length; i++)
						if(UEButtons[i] != null && CheckButton(e.getSource(), UEButtons[i]))
						{
							UECmd_ok= UECommands[i];
							break;
						}
				}
				if(UECmd_ok != null)
				{
					treeTrace.println( " user exit button pressed ");
					// The command path has two parts: the user-exit submenu label and the command
					// title, as the popup menu would give.
					String[] command_path = new String[2];
					command_path[0]= PELanguage.getWidgetsString("UserExitSubMenu_Str");
					command_path[1]= UECmd_ok;

					// This reads the graph's own selection, so the focused-node fallback of
					// getSelectionAsPELeafEx does not apply to user-exit commands.
					PELeaf [] Leaves = treeGraph.getSelectionAsPELeaf();

					treeTrace.println( " Launch command : "+command_path[0]+" - "+command_path[1]);

					// With nothing selected, a placeholder leaf for the root's environment is
					// sent, so the command always receives at least one leaf.
					if(Leaves == null || Leaves.length==0)
					{
						treeTrace.println( " No selection ! ");
						String root_env=fatherFrame.getRootNode().getUuid().getEnv();
						Leaves = new PELeaf[1];
						Leaves[0]= vpmDataServices.getFakeLeaf(root_env);
					}

					try{
						// The "ToolBarCxt" flag tells the command it was started from the toolbar;
						// it is removed afterwards only if callMenu returns normally.
						if(Leaves[0]!=null)
						Leaves[0].putSystemProperty("ToolBarCxt",new Boolean(true));
						vpmDataServices.callMenu(command_path, Leaves);
						if(Leaves[0]!=null)
						Leaves[0].removeSystemProperty("ToolBarCxt");
					}
					catch(Throwable et){
							CommonSupport.sendNonAckMessage(1,PELanguage.getWidgetsString("UserExitWrongCmdDef_Str"));
					}
				}
			}
         }
         catch(RuntimeException ex) {
		     // The cursor is hidden in this catch and then once more after it, so the hide call
		     // runs twice when an exception occurs.
		     CommonSupport.hideWaitingCursor();
			 ex.printStackTrace();
		 }
		 CommonSupport.hideWaitingCursor();
     }


     public void itemStateChanged(ItemEvent e) {
        // Either choice can fire this; at the end focus goes back to the graph so its key listener
        // keeps receiving keys.
        treeTrace.println("VPM1TreeFrameView::itemStateChanged");
        if (e.getSource() == configChoice) {
        	String selectedCH = configChoice.getSelectedItem();
        	treeTrace.println("selected CH = ["+selectedCH+"]");
        	// The raw choice text goes to the frame, so the placeholder label itself can be passed
        	// here, unlike with getCH.
        	fatherFrame.selectConfigHandler(selectedCH);
        	activateViewerIcons(fatherFrame.isViewerActive());
        }

        if (e.getSource() == levelChoice) {
        	// The custom-query check has to run before the level is read, so that a custom entry
        	// has its criterion or has been reverted first.
        	checkExpandCustomLevel();
            // The level code, including any 1024, 2048 or 4096 bits, is handed to a fresh settings
            // object.
            int level = getExpandLevel();
            (new VPM1TreeSettings(this)).setExpandLevel(level);
        }

		treeGraph.requestFocus();
     }


     // initializes the view with the setting values
     public void initializeOptions(VPM1TreeSettings iSetting)      {

        // Reads the settings into a new VPM1TreeSettings and applies them to the graph, to
        // class-wide node and graph values, and to the level choice; the constructor and the
        // settings dialog both call it.
        treeTrace.println("VPM1TreeFrameView::initializeOptions");

		// Settings are read again here each time, rather than reused from the dialog.
		VPM1TreeSettings vpmSettings = new VPM1TreeSettings(this);
		vpmSettings.readSettings();

		// The full-screen flag is passed inverted to the graph.
		if (vpmSettings.isFullScreen()) {
			treeGraph.setFullScreen(false);
		} else {
			treeGraph.setFullScreen(true);
		}
		// Square links give style 2 and others style 1, the same value setRoot applies to new
		// trees.
		if (vpmSettings.squareLinksRequired)
			linksStyle = 2;
		else
			linksStyle = 1;
		treeGraph.setLinksStyle(linksStyle);
		collapseFocusedIfNoSelection = vpmSettings.isCollapseFocusedIfNoSelection();

        // These are class-wide setters, so the new preview mode and size apply to nodes of every
        // tree, not only this one.
        VPMTreeNode.SetModelPreviewMode(vpmSettings.GetModelPreviewMode());
        VPMTreeNode.SetModelPreviewSize(vpmSettings.GetModelPreviewSize());
        // Preview mode 3 applies previews to the whole tree; mode 2 applies them only to the
        // selection.
        if(fatherFrame.root !=null){
            if(3 == VPMTreeNode.getModelPreviewMode())
                vpmTypeServices.set2DPreviewPathToTree(fatherFrame.root,"jpg");
            else if(2 ==VPMTreeNode.getModelPreviewMode())
                vpmTypeServices.set2DPreviewPathToSelection(getSelectionAsPELeafEx(),"jpg",false);
        }
        // Mouse wheel, drag zoom and wheel direction are also class-wide values of VPMTreeGraph.
        VPMTreeGraph.setMouseWheelSensitivity(vpmSettings.GetMouseWheelSensitivity());
        VPMTreeGraph.setDragZoomSensitivity(vpmSettings.GetDragZoomSensitivity());
        VPMTreeGraph.setActionforMouseWheel(vpmSettings.isInvertAction());
        String sFontName = VPM1TreeSettings.getFontName();
        int nFontStyle = VPM1TreeSettings.getFontStyle();
        int nFontSize = VPM1TreeSettings.getFontSize();
        // The node font comes from the settings' font name, style and size.
        VPMTreeNode.setFont(new Font(sFontName,nFontStyle,nFontSize));
         VPM1PSNTreeNode fakeNode = null;
        // The "PSNRep" property links a leaf to its tree node; the root node recomputes its size
        // so the new font takes effect at once.
        if (fatherFrame != null && fatherFrame.root != null)
            fakeNode = (VPM1PSNTreeNode) fatherFrame.root.getSystemProperty("PSNRep");
         if (fakeNode != null)
             fakeNode.reinitSize();
        VPMTreeGraph.SetBackground(vpmSettings.GetBgColor());
        // Refilling the choice resets its selection to the first item; the saved level, when there
        // is one, is selected again just below.
        buildExpandChoice();

        // A saved level is restored only with the save policy on, a level actually read, and no
        // CUSTOM_LEVEL bit, so a saved custom entry leaves the choice on its first item.
        if(vpmSettings.expandLevelSavePolicy)
            if(vpmSettings.readExpandLevel())
                if((vpmSettings.expandLevel & CUSTOM_LEVEL) == 0)
                    setExpandLevel(vpmSettings.expandLevel);

		// The part tooltip flag is a static field of VPMTreeNode, so it applies to all trees.
		VPMTreeNode.isHideTooltipForParts=vpmSettings.GetHidePartTooltip();
     }


     // displays error messages
     public void displayError(String iMess)     {

        treeTrace.println("VPM1TreeFrameView::displayError");
        // Errors go out as message type 1, and displayMessage uses type 2; a null text shows
        // nothing.
        if (iMess != null)       CommonSupport.sendNonAckMessage(1, iMess);
     }


     // displays messages
     public void displayMessage(String iMess)     {

        treeTrace.println("VPM1TreeFrameView::displayMessage");
        if (iMess != null)       CommonSupport.sendNonAckMessage(2, iMess);
     }


     // property change notification, used to refresh part of the tree view
     public void propertyChange(PropertyChangeEvent e)       {

        // Only the VPMTreeRefresh_CHList property is handled; any other name is ignored.
        if (e.getPropertyName().equals("VPMTreeRefresh_CHList"))   {
            PELeaf root = fatherFrame.root;
            // The current handler is read before setCHList clears and refills the choice, since it
            // could not be read afterwards.
            String selectedCH = getCH();
            // The new list and default come from the model for the frame's current root.
            String [] chList = ((VPM1TreeModel)fatherFrame.getModel()).getConfigHandlerList(root, true);
            String defaultCH = ((VPM1TreeModel)fatherFrame.getModel()).getDefaultCH(root, chList);

            setCHList(chList);

            // we check here the previous CH remains in the chList
            boolean chFound = false;
            // The comparison ignores case, so a handler whose name differs only in case still
            // counts as found.
            for ( int i=0 ; (chFound == false) && (i<chList.length) ; i++)
            {
            	// getCH returns null for the placeholder, which never matches a handler name.
            	if (selectedCH != null && selectedCH.equalsIgnoreCase(chList[i]))
            		chFound = true;
            }
            // If the old handler is gone, the default is selected instead; for example, an old "A"
            // with a new list {B, C} and default B leads to B being selected and the frame
            // switched to B.
            if (chFound == false)
            {
                setCH(defaultCH);
                fatherFrame.selectConfigHandler(defaultCH);
                activateViewerIcons(fatherFrame.isViewerActive());
            }
            else
            {
            	// we set again the same CH
                setCH(selectedCH);
                fatherFrame.selectConfigHandler(selectedCH);
                activateViewerIcons(fatherFrame.isViewerActive());
            }
        }
     }


    /**
     * Fills the Grid Bag Constraints.
     */
    public static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)       {
            // Sets only grid position, size and weights, and resets internal padding to 0; fill,
            // anchor and insets are left to the caller.
            gbc.gridx = gx;
            gbc.gridy = gy;
            gbc.gridwidth = gw;
            gbc.gridheight = gh;
            gbc.weightx = wx;
            gbc.weighty = wy;
            gbc.ipadx = 0;
            gbc.ipady = 0;
    }


    // clean the catlet resources
    public void clean()       {

        // cleanup the action listeners from the buttons
        newTreeButton.removeActionListener(this);
        commitModifButton.removeActionListener(this);
        if (newCommit) {
            rollbackModifButton.removeActionListener(this);
        }
        reframeTreeButton.removeActionListener(this);
        resetTreeButton.removeActionListener(this);
        searchTreeButton.removeActionListener(this);
        compareTreeButton.removeActionListener(this);
        compareTreeWithBaseButton.removeActionListener(this);
        savePSNButton.removeActionListener(this);
		refreshButton.removeActionListener(this);
		refreshAttrButton.removeActionListener(this);
        loadInCV5Button.removeActionListener(this);
        settingsTreeButton.removeActionListener(this);
        if (isExportSTEPok)
        {
            stepExportTreeButton.removeActionListener(this);
        }
		if(settingsPSNButton != null)
			settingsPSNButton.removeActionListener(this);
		if (isITFCheckGrp)
	        ITFCheckGrpButton.removeActionListener(this);
        helpTreeButton.removeActionListener(this);
        exitTreeButton.removeActionListener(this);
        expandSelectedButton.removeActionListener(this);
        expandBrothersButton.removeActionListener(this);
        expandAllButton.removeActionListener(this);
        getLockButton.removeActionListener(this);
        CollapseSelectedButton.removeActionListener(this);
        CollapseBrothersButton.removeActionListener(this);
        CollapseOnRootButton.removeActionListener(this);
        SelectFatherButton.removeActionListener(this);
        CollapseOnFatherButton.removeActionListener(this);
        CollapseBrothersOnFatherButton.removeActionListener(this);
        PrintPSN.removeActionListener(this);
        idpMenuButton.removeActionListener(this);
        selectObjectButton.removeActionListener(this);
        newViewerButton.removeActionListener(this);
		addButton.removeActionListener(this);
		removeButton.removeActionListener(this);
		synchroButton.removeActionListener(this);
		selectButton.removeActionListener(this);
		unselectButton.removeActionListener(this);
		showButton.removeActionListener(this);
		hideButton.removeActionListener(this);

        // cleanup the mouse listeners from the buttons
        newTreeButton.removeMouseListener(newTreeButton);
        // Each button is removed from its own mouse listeners, in the same order as the action
        // listener pass.
        commitModifButton.removeMouseListener(commitModifButton);
        if (newCommit) {
            rollbackModifButton.removeMouseListener(rollbackModifButton);
        }
        reframeTreeButton.removeMouseListener(reframeTreeButton);
        resetTreeButton.removeMouseListener(resetTreeButton);
        searchTreeButton.removeMouseListener(searchTreeButton);
        compareTreeButton.removeMouseListener(compareTreeButton);
        compareTreeWithBaseButton.removeMouseListener(compareTreeWithBaseButton);
        savePSNButton.removeMouseListener(savePSNButton);
		refreshButton.removeMouseListener(refreshButton);
		refreshAttrButton.removeMouseListener(refreshAttrButton);
        loadInCV5Button.removeMouseListener(loadInCV5Button);
        settingsTreeButton.removeMouseListener(settingsTreeButton);
        if (isExportSTEPok)
        {
            stepExportTreeButton.removeMouseListener(stepExportTreeButton);
        }
		if(settingsPSNButton != null)
			settingsPSNButton.removeMouseListener(settingsPSNButton);
		if (isITFCheckGrp)
			ITFCheckGrpButton.removeMouseListener(ITFCheckGrpButton);
        helpTreeButton.removeMouseListener(helpTreeButton);
        exitTreeButton.removeMouseListener(exitTreeButton);
        expandSelectedButton.removeMouseListener(expandSelectedButton);
        expandBrothersButton.removeMouseListener(expandBrothersButton);
        expandAllButton.removeMouseListener(expandAllButton);
        getLockButton.removeMouseListener(getLockButton);
        CollapseSelectedButton.removeMouseListener(CollapseSelectedButton);
        CollapseBrothersButton.removeMouseListener(CollapseBrothersButton);
        CollapseOnRootButton.removeMouseListener(CollapseOnRootButton);
        SelectFatherButton.removeMouseListener(SelectFatherButton);
        CollapseOnFatherButton.removeMouseListener(CollapseOnFatherButton);
        CollapseBrothersOnFatherButton.removeMouseListener(CollapseBrothersOnFatherButton);
        PrintPSN.removeMouseListener(PrintPSN);
        idpMenuButton.removeMouseListener(idpMenuButton);
        selectObjectButton.removeMouseListener(selectObjectButton);
		newViewerButton.removeMouseListener(newViewerButton);
		addButton.removeMouseListener(addButton);
		removeButton.removeMouseListener(removeButton);
		synchroButton.removeMouseListener(synchroButton);
		selectButton.removeMouseListener(selectButton);
		unselectButton.removeMouseListener(unselectButton);
		showButton.removeMouseListener(showButton);
		hideButton.removeMouseListener(hideButton);

        // cleanup the buttons tooltips
        newTreeButton.removeTip();
        // Tooltips are removed for each button that got one; separators have none.
        commitModifButton.removeTip();
        if (newCommit) {
            rollbackModifButton.removeTip();
        }
        reframeTreeButton.removeTip();
        resetTreeButton.removeTip();
        searchTreeButton.removeTip();
        compareTreeButton.removeTip();
        compareTreeWithBaseButton.removeTip();
        savePSNButton.removeTip();
		refreshButton.removeTip();
		refreshAttrButton.removeTip();
        loadInCV5Button.removeTip();
        settingsTreeButton.removeTip();
        if (isExportSTEPok)
        {
            stepExportTreeButton.removeTip();
        }
		if (isITFCheckGrp)
        	ITFCheckGrpButton.removeTip();
        helpTreeButton.removeTip();
        exitTreeButton.removeTip();
        expandSelectedButton.removeTip();
        expandBrothersButton.removeTip();
        expandAllButton.removeTip();
        getLockButton.removeTip();
        CollapseSelectedButton.removeTip();
        CollapseBrothersButton.removeTip();
        CollapseOnRootButton.removeTip();
        SelectFatherButton.removeTip();
        CollapseOnFatherButton.removeTip();
        CollapseBrothersOnFatherButton.removeTip();
        PrintPSN.removeTip();
        idpMenuButton.removeTip();
        selectObjectButton.removeTip();
		newViewerButton.removeTip();
		addButton.removeTip();
		removeButton.removeTip();
		synchroButton.removeTip();
		selectButton.removeTip();
		unselectButton.removeTip();
		showButton.removeTip();
		hideButton.removeTip();

		//Clean User Exit Cmd
		if(UEButtons!=null) {
			// User-exit slots may be null, so each is checked before its listener, mouse listener
			// and tooltip are removed.
			for(int i=0; i<UEButtons.length; i++)
			{
				if (UEButtons[i] !=null)
				{
					UEButtons[i].removeActionListener(this);
					UEButtons[i].removeMouseListener(UEButtons[i]);
	        		UEButtons[i].removeTip();
				}
			}
		}
		// Only the button array is dropped; UECommands keeps its titles.
		UEButtons =null;

        // nullification
        newTreeButton = null;
        // Separators are nulled here too, though they had no listeners to remove.
        commitModifButton = null;
        rollbackModifButton = null;
        reframeTreeButton = null;
        resetTreeButton = null;
        searchTreeButton = null;
        compareTreeButton = null;
        compareTreeWithBaseButton = null;
        savePSNButton = null;
		refreshButton = null;
		refreshAttrButton = null;
        loadInCV5Button = null;
        settingsTreeButton = null;
        if (isExportSTEPok)
        {
            stepExportTreeButton = null;
        }
        if (isITFCheckGrp)
        	ITFCheckGrpButton = null;
        helpTreeButton = null;
        exitTreeButton = null;
        expandSelectedButton = null;
        expandBrothersButton = null;
        expandAllButton = null;
        getLockButton = null;
        CollapseSelectedButton = null;
        CollapseBrothersButton = null;
        CollapseOnRootButton = null;
        SelectFatherButton = null;
        CollapseOnFatherButton = null;
        CollapseBrothersOnFatherButton = null;
        PrintPSN = null;
        separatorButton1 = null;
        separatorButton2 = null;
        separatorButton3 = null;
        separatorButton4 = null;
		separatorButton5 = null;
		separatorButton6 = null;
		separatorButton7 = null;
		separatorButton8 = null;
        idpMenuButton = null;
        selectObjectButton = null;
		newViewerButton = null;
		addButton = null;
		removeButton = null;
		synchroButton = null;
		selectButton = null;
		unselectButton = null;
		showButton = null;
		hideButton = null;

        mainPanel = null;
        toolBarPanel = null;
        navigationBarPanel = null;
        statusBarPanel = null;

        levelChoice = null;
        configChoice = null;

        fatherFrame = null;

        levelChoiceMap = null;


        ((VPMTreeGraph)treeGraph).clean();

        // Remove Listener for FullScreen Toolbar
        treeGraph.RemoveActionListenerForFullScreenToolbar();
        // The full-screen toolbar listeners are removed from the graph before the reference is
        // dropped.
        treeGraph.RemoveKeyListenerForFullScreen();
        treeGraph = null;

        treePanel = null;
        idpMenu = null;

        DrawLock= null;
        DrawLockHide= null;

     }

    /**
     *  Method for removing listeners to the catlet
     */
    public void removeListeners()
     {
        // Listeners are removed before clean, which sets treeGraph and the choices to null.
        treeGraph.removeVPMTreeListener(this);
        // removeListeners detaches this view from the graph and both choices, then calls clean.
        treeGraph.removeKeyListener(this);
        levelChoice.removeItemListener(this);
        configChoice.removeItemListener(this);

        // After this call the view cannot be used, since its graph, choices and frame are null.
        this.clean();
     }


    /**
     *  Handler for "nodeClicked()" event
     */
    public void nodeClicked( VPMTreeEvent e )        {


    // A click clears any earlier cancel flag, the same way actionPerformed does, so the expands it
    // starts can run.
    dataObjectStore.remove("VPM_EXPAND_CANCELED");

	    treeTrace.println("VPM1TreeFrameView::nodeClicked");
	    // Writes the current call stack to the trace channel, followed by the event's details.
	    treeTrace.printStackTrace(new Throwable());

	    treeTrace.println("button   = "+e.getClickedButton());
	    treeTrace.println("nbClicks = "+e.getClickCount());
	    treeTrace.println("object   = "+e.getClickedObject());
	    treeTrace.println("is VPM1PSNTreeNode = "+(e.getClickedObject() instanceof VPM1PSNTreeNode));
	    treeTrace.println("is VPMTreeNode     = "+(e.getClickedObject() instanceof VPMTreeNode));
	    treeTrace.println("is x = "+e.getX());
	    treeTrace.println("is y = "+e.getY());
	    treeTrace.println("is AbsX = "+e.getAbsX());
	    treeTrace.println("is AbsY = "+e.getAbsY());
	    treeTrace.println("is Link Sel = "+e.getLinkSubType());

		// Button 3 only updates the selection state; clicks with this button skip all the
		// navigation handling below.
		if(e.getClickedButton() == 3)
		{
			UpdateSelectionCount();
			if(VPMTreeNode.getModelPreviewMode() == 2)
				repaint();
			setUserExitIcons();
			return;
		}
        // Left clicks, button 0, on PSN nodes: a single click on a link shows link info; otherwise
        // a single click may center on the node, and the user-exit buttons are re-evaluated when
        // b_iconSet is set.
        if (e.getClickedObject() instanceof VPM1PSNTreeNode && e.getClickedObject() instanceof VPMTreeNode)
        {
            if (e.getClickedButton() == 0)
            {
                if(e.getClickCount() == 1 && e.getLinkSubType())
                {
                    VPM1PSNTreeNode vpmNode = (VPM1PSNTreeNode)e.getClickedObject();
                    fatherFrame.infoLink(vpmNode.getPELeaf());
                }
                else
                {
				if(e.getClickCount() == 1 && !e.getLinkSubType())
				{
					// The settings are read again on each click, so a change to auto-center takes
					// effect at the next click.
					VPM1TreeSettings vpmSettings = new VPM1TreeSettings(this);
					vpmSettings.readSettings();
					if (vpmSettings.isAutoCenter())
					{
						treeTrace.println(" Auto Center on select required ");
						treeGraph.setFocus((VPMTreeNode)e.getClickedObject(),true);
					}
				}
				// Both single and double clicks re-evaluate the user-exit buttons, since either
				// may change the selection.
				if (b_iconSet) {
	                if(e.getClickCount() == 1 || e.getClickCount() == 2)
					    setUserExitIcons();
	            }
                }
            }
        }

		// A double left click expands the node with the current level code and criterion; for
		// example, with level 2 an unexpanded node is expanded to depth 2, and an expanded one
		// passes depth 1 to each child.
		if (e.getClickedObject() instanceof VPM1PSNTreeNode && e.getClickCount() == 2 && e.getClickedButton() == 0){

			expandNodeInSubAssembly((VPM1PSNTreeNode)e.getClickedObject(), getExpandLevel(), getExpandUpToCriterion());
        }
		else if (e.getClickedObject() instanceof VPM1PSNTreeNode && e.getClickCount() == 1 && e.getClickedButton() == 2)
		{
			// A button 2 click on an unselected node first makes it the only selection and the
			// focus, so the menu acts on the clicked node.
			VPMTreeNode vpmSel = (VPMTreeNode)e.getClickedObject();
			if (vpmSel != null && !vpmSel.isSelected())
			{
				treeGraph.reinitSel();
				treeGraph.addSelection(vpmSel);
				treeGraph.setFocus(vpmSel,false);
			}
			displayMenu(e.getX(), e.getY(), e.getAbsX(), e.getAbsY());
		}
		else if (!(e.getClickedObject() instanceof VPM1PSNTreeNode) && (e.getClickedObject() instanceof VPMTreeNode) && e.getClickCount() == 1 && e.getClickedButton() == 0)
        {

		    // Impact nodes only change the selection; other fake nodes may start an expand.
		    if ( !(e.getClickedObject() instanceof VPMImpactInPSNTreeNode) )
		    {
				VPMTreeNode vpmSel = (VPMTreeNode)e.getClickedObject();
				// Clicks on fake nodes are undone when the root's driver is inactive, so no server
				// expand is tried.
				if ( !vpmDataServices.isActive (fatherFrame.root.getFrom(), true ))
				{
					treeGraph.removeSelection(vpmSel);
					vpmSel.setFocus(false);
					treeTrace.println("The driver is not valid, so ignoring click on node...");
					return;
				}
                // Labels are compared by reference, so this works only for nodes built with these
                // same language strings.
                if ( ((VPMTreeNode)e.getClickedObject()).getLabel() == activatorLabel ) {
                    // The activator child is cut from its father, then the father is expanded with
                    // the current level and criterion.
                    VPMTreeNode child = (VPMTreeNode)e.getClickedObject();
                    VPM1PSNTreeNode father = (VPM1PSNTreeNode)child.getFather();
                    // The activator node is removed before the father is expanded, so it is not
                    // kept in the expanded result.
                    father.cutChild(child);
                    expandNodeInSubAssembly(father, getExpandLevel(), getExpandUpToCriterion());
                }

                else if( ((VPMTreeNode)e.getClickedObject()).getLabel() == assemblyLabel )    {
                    // The fake assembly node's father is expanded unless a cancel is pending; the
                    // selection is applied again and the graph repainted either way.
                    VPM1PSNTreeNode father = (VPM1PSNTreeNode)( (VPMTreeNode)e.getClickedObject() ).getFather();
		    		if (dataObjectStore.get("VPM_EXPAND_CANCELED") == null) {
						fatherFrame.ExpandAssemblyNode(father, getExpandLevel(), getExpandUpToCriterion());
                        father.updateFromPELeaf(true, true);
		    		}
                    setSelection(getSelectionAsPELeaf());
                    repaint();
                }
		    }
		    else
		    {
		        // An impact node selects the leaves it points to, replacing the current selection.
		        setSelection(((VPMImpactInPSNTreeNode)e.getClickedObject()).getPELeavesToHighlight());
		    }
        }
    }


    //  return the array of children of node t which are in the array curSet AND whose
    //  PELinkArray is different from the PELinkArray of each node of dymaNodes
    public VPM1PSNTreeNode [] ChildrenToExpand (VPM1PSNTreeNode [] dymaNodes, VPM1PSNTreeNode [] curSet)
    {
        // Returns the nodes of curSet whose link array matches no dyna node. For example, 3 nodes
        // in curSet, one with the same link array as a dyna node, give an array of the other 2; if
        // all match, null is returned rather than an empty array.
        Vector nodes2expand = new Vector ();
        VPM1PSNTreeNode [] addedPSNChildren = null;
        int i=0, j=0;

        // for each child node curSet[j] in curSet
        //   check if exists at least one dyna node whose PEInstance array is
        //  equivalent to the curSet[j] PEInstance array
        if (curSet != null && curSet.length >0){
            for (j=0; j<curSet.length; j++) {
                boolean done=false;
                // Assumes dymaNodes is not null whenever curSet is not empty.
                for (i=0; !done && i<dymaNodes.length; i++) {
                    // Both link arrays are turned into strings for each pair, so the cost grows
                    // with the product of the two array sizes.
                    String existingArray = vpmTreeServices.getClinkArrayAsString (dymaNodes[i].getPELeaf());
                    String inputArray = vpmTreeServices.getClinkArrayAsString (curSet[j].getPELeaf());

                    // Link arrays are compared without regard to case; a child is expanded only
                    // when no dyna node has the same link array.
                    if (existingArray.toUpperCase().compareTo(inputArray.toUpperCase()) == 0)
                        done = true;
                }
                if (!done)
                    nodes2expand.add(curSet[j]);
            }

            if (nodes2expand!=null && nodes2expand.size() >0){
                 addedPSNChildren= new VPM1PSNTreeNode[nodes2expand.size()];
                 nodes2expand.copyInto(addedPSNChildren);
            }
        }
        return addedPSNChildren;
    }


    public void expandNode (VPM1PSNTreeNode expandedNode, int level,String filter) {
	    // Restores the selection after the expand by default.
	    expandNode(expandedNode, level, filter, true);
    }

    /* expands one leaf */
    public void expandNode (VPM1PSNTreeNode expandedNode, int level,String filter, boolean setSelected) {
        // Expands the node's leaf through the frame, then updates previews and either the lock
        // info or the node itself. When setSelected is true, the selection taken before the expand
        // is merged with any scope stored under TreeServices.expandSelectionKey and applied again.
        treeTrace.println("VPM1TreeFrameView::expandNode");

        // The selection is taken before the expand, so it is the selection from before the expand
        // that is restored below.
        PELeaf oderPELeaf [] = null;
	    if (setSelected)
	    	oderPELeaf = treeGraph.getSelectionAsPELeaf();

        PELeaf supportPELeaf = expandedNode.getPELeaf();

        // Expands in the model, and then the lock state or the node display is refreshed depending
        // on whether lock display is on.
        boolean isExpanded = fatherFrame.expand(supportPELeaf, level, filter);
        // In preview mode 3 the preview paths are set for the expanded subtree.
        if(3 == VPM1PSNTreeNode.getModelPreviewMode())
            vpmTypeServices.set2DPreviewPathToTree(supportPELeaf,"jpg");

		        if (fatherFrame.getLockStatusCurrentRoot())
		        {
		            PELeaf[] expandleaves = new PELeaf[1];
					expandleaves[0] = supportPELeaf;
					fatherFrame.getLockInfo(true, expandleaves);
		        }
		        else
		        {
			        // Without lock display, a node the frame reports as not expanded is refreshed
			        // from its leaf here, and the graph is repainted.
			        if (!isExpanded)
			        	expandedNode.updateFromPELeaf(false,true);

			repaint();
		        }

	        if (setSelected)
	        {
	            try {
					// restore the selection of the node where the expand+ has been clicked
					String expandSelectionKey = TreeServices.expandSelectionKey;
					// The stored scope is used once: it is removed from the store and the static
					// key is reset to null, so a later expand does not pick it up again.
					if (expandSelectionKey != null)
					{
						PELeaf [] initialScope = (PELeaf[])dataObjectStore.get(expandSelectionKey);
						dataObjectStore.remove(expandSelectionKey);
						TreeServices.expandSelectionKey = null;

						// Without a prior selection, the stored scope alone becomes the selection.
						if (oderPELeaf != null)
						{
							// The current selection comes first and the stored scope follows, e.g.
							// 2 plus 3 leaves give 5, and duplicates are not removed.
							PELeaf [] result = new PELeaf[initialScope.length + oderPELeaf.length];
							System.arraycopy(oderPELeaf,0,result,0,oderPELeaf.length);
							System.arraycopy(initialScope,0,result,oderPELeaf.length,initialScope.length);
	            	        setSelection(result,false);
						}
						else
			                setSelection(initialScope,false);
					}
	            }
	            catch(RuntimeException e)
	            {
	            	e.printStackTrace();
	            }
	        }
    }

	private void expandNodeInSubAssembly (VPM1PSNTreeNode expandedNode, int level,String filter) {
		// Restores the selection after each node expand by default.
		expandNodeInSubAssembly(expandedNode, level, filter, true);
	}


    /* expand many leaves */
    private void expandNodeInSubAssembly (VPM1PSNTreeNode expandedNode, int level,String filter, boolean setSelected) {

		// The cancel flag is checked on every call, so a cancel stops the walk at the next node
		// visited.
		if (dataObjectStore.get("VPM_EXPAND_CANCELED") != null)
		    return;

		// A level of zero or below means the depth budget is used up, which is what ends the
		// recursion for numeric levels.
		if (level <=0)
			return;
		// ALL_LEVEL is handed to a single expand call instead of walking the children, so the
		// whole subtree is fetched in one request.
		if (level == ALL_LEVEL) {
            // setNoChildren is called on the node before expandNode, the same way as for
            // unexpanded nodes below.
            expandedNode.setNoChildren();
            expandNode(expandedNode, level, filter);
            return;
        }

		if (expandedNode.isExpanded()) {

			VPMTreeNode children[] = expandedNode.getChildren();

			if (children != null) {
			    // UP_TO_LEVEL is a criterion mode, not a depth, so it is passed down unchanged;
			    // numeric levels shrink by one per generation, e.g. level 3 expands children at 2
			    // and grandchildren at 1, and level 0 stops.
			    int newLevel = (level == UP_TO_LEVEL) ? UP_TO_LEVEL : level-1;
			    for (int i=0; i<children.length; i++) {

					if (children[i] instanceof VPM1PSNTreeNode) {
						expandNodeInSubAssembly((VPM1PSNTreeNode)children[i], newLevel, filter, setSelected);
					}
					else if ( (children[i] instanceof VPMTreeNode) && (children[i].getLabel() == assemblyLabel)  ) {
						// A fake assembly child makes its father be expanded through the frame
						// with the current level, not newLevel, and then refreshed from its leaf.
						VPM1PSNTreeNode father =(VPM1PSNTreeNode)( children[i] ).getFather();
		    			if (dataObjectStore.get("VPM_EXPAND_CANCELED") == null) {
						    fatherFrame.ExpandAssemblyNode(father, level, getExpandUpToCriterion());
						    father.updateFromPELeaf(true,true);
		    			}
					}
				}
			}
		}
		else {
            expandedNode.setNoChildren();
            expandNode(expandedNode, level, filter, setSelected);
        }
    }


    private void buildExpandChoice()    {

		// Fills levelChoice and levelChoiceMap in step: depths 1 to the configured maximum, an
		// expand-all entry mapped to ALL_LEVEL, then, when supported and configured, one entry per
		// expand-up-to alias. For example, maximum 3 with aliases "A;B" and criteria "x;" gives
		// items 1, 2, 3, all, A, B mapped to 1, 2, 3, 1024, 2048 and 6145.
		treeTrace.println("VPM1TreeFrameView::buildExpandChoice");

		// A new map is built on each call while the Choice is reused and emptied, so its item
		// listener stays attached.
		levelChoiceMap = new Vector();

		if(levelChoice ==null){
            levelChoice = new Choice();
        }
        else
            levelChoice.removeAll();


        // The maximum depth comes from freshly read settings.
        VPM1TreeSettings vpmSettings = new VPM1TreeSettings(this);
        vpmSettings.readSettings();
       int nbLevels = vpmSettings.GetMaxExpandLevelToShow();


        int i;
		for(i=1; i<=nbLevels; i++){
			levelChoice.addItem( Integer.toString(i) );
			levelChoiceMap.add(new Integer(i));
		}
		levelChoice.addItem(l_expandAllLevel);
		levelChoiceMap.add(new Integer(ALL_LEVEL));

		if(!vpmSettingsServices.isExpandUpToSupported())			return;

        // Aliases and criteria come from the global DataSettingManager; any early return leaves
        // only the depth and expand-all entries.
        DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		if (dsm == null)										return;

		String aliases = dsm.get("EnoviaVPM.ExpandUpToAliases");
		String criteria = dsm.get("EnoviaVPM.ExpandUpToCriteria");
		if ((aliases == null) || (criteria == null) ||
		    (aliases.length() == 0) || (criteria.length() == 0)){
			return;
		}

		// Aliases are split on ";" with the default limit, so trailing empty aliases are dropped.
		String[] aliasesList = aliases.split(";");
		// The split is limited to the number of aliases, so trailing empty criteria are kept and
		// mark custom entries; a count mismatch drops all the aliases.
		String[] criteriaList = criteria.split(";",aliasesList.length);

		if (aliasesList.length != criteriaList.length)  {
			return;
		}
		else {
		    // The criteria array is stored only when the counts match; on a mismatch, whatever was
		    // stored before remains.
		    expandUpToCriteria = criteriaList;
			for (i=0; i<aliasesList.length; i++){
				levelChoice.addItem(aliasesList[i]);
				// Each alias gets its own code: UP_TO_LEVEL plus its index, with CUSTOM_LEVEL
				// added when its criterion is empty. For example, the third alias with an empty
				// criterion gets 2048 + 2 + 4096 = 6146.
				int codeLevel = UP_TO_LEVEL + i;
				if (criteriaList[i].length() == 0)
					codeLevel += CUSTOM_LEVEL;
				levelChoiceMap.add(new Integer(codeLevel));
			}
		}
	}


	public String getExpandUpToCriterion()
	{
		// Maps the selected level code to an expand-up-to criterion. For example, code 2049 gives
		// index 1 of the predefined criteria, and 6145 has the CUSTOM_LEVEL bit and gives the
		// custom query.
		treeTrace.println("VPM1TreeFrameView::getExpandUpToCriterion");

		int expandLevel = getExpandLevel();
		// Codes below 2048 are plain depths or ALL_LEVEL (1024), so they carry no criterion.
		if (expandLevel < UP_TO_LEVEL)
		    return null;			// simple expand, no criterion

		// The custom bit is tested before the index is computed, because subtracting UP_TO_LEVEL
		// from a custom code would give an index far beyond the criteria.
		if ((expandLevel & CUSTOM_LEVEL) != 0)
			return customExpandUpToCrit;		// custom query criterion

		// predefined criterion
		int index = expandLevel - UP_TO_LEVEL;
		if ((expandUpToCriteria == null) || (index >= expandUpToCriteria.length))
		{
			return null;		// this should no occur
		}

		return expandUpToCriteria[index];
	}


	public int getExpandLevel()   {
		treeTrace.println("VPM1TreeFrameView::getExpandLevel");

		// Any index outside the choice range falls back to entry 0, the first numeric level, so an
		// empty or unselected choice still yields a usable level.
		int selectedIndex = levelChoice.getSelectedIndex();
		if ((selectedIndex < 0) || (selectedIndex >= levelChoiceMap.size()))
			selectedIndex = 0;

		// For example, with items 1, 2, 3 and all, index 3 yields 1024.
		Integer key = (Integer)levelChoiceMap.get(selectedIndex);
		int level = key.intValue();

        return level;
    }

    public void setExpandLevel(int level)   {
        treeTrace.println("VPM1TreeFrameView::setExpandLevel");
        // The code is looked up by value in the map; an unknown code selects the first entry.
        int index = levelChoiceMap.indexOf(new Integer(level));

		if ((index < 0) || (index >= levelChoiceMap.size()))
			index = 0;

        // The index is remembered, so a later custom query that yields nothing comes back to this
        // entry.
        previousExpandSelectedIndex = index;
        levelChoice.select(index);
    }


	private void checkExpandCustomLevel()
	{
		// Opens the custom query dialog when the selected entry has the CUSTOM_LEVEL bit; other
		// selections, or an index outside the map, return at once.
		int selectedIndex = levelChoice.getSelectedIndex();
		if ((selectedIndex < 0) || (selectedIndex >= levelChoiceMap.size()))
			return;

		Integer key = (Integer)levelChoiceMap.get(selectedIndex);
		int level = key.intValue();
		// Only entries whose code has the CUSTOM_LEVEL bit open the query dialog; all other
		// selections return here.
		if ((level & CUSTOM_LEVEL) == 0)
			return;

		// The query helper is created once and reused for later custom selections.
		if (expandUpToQuery == null)
			expandUpToQuery = new ExpandUpToQuery();

		// Driver id and environment are taken from the frame now and captured for the callback,
		// which runs the query with them.
		final String driverID = fatherFrame.getDriverID();
		final String env = fatherFrame.getRootNode().getUuid().getEnv();

		// Given to startDialog; it runs defineQuery and either stores the joined criterion or puts
		// the choice back on its previous entry.
		Runnable onQueryDefinedAction = new Runnable() {
			public void run()
			{
				// For example, expressions {"a", "b"} are stored as "a#endl#b#endl#".
				String[] exprs = expandUpToQuery.defineQuery(driverID, env);
				if ((exprs != null) && (exprs.length > 0)) {
					StringBuffer sbuf = new StringBuffer();
					for (int i=0; i<exprs.length; i++){
						sbuf.append(exprs[i]);
						// The expressions are joined with the "#endl#" marker; every expression,
						// the last one included, is followed by one.
						sbuf.append("#endl#");
					}
					customExpandUpToCrit = sbuf.toString();
		            // The selection is remembered only when the query produced expressions; if the
		            // dialog is cancelled or returns nothing, the choice reverts to the previous
		            // index.
		            previousExpandSelectedIndex = selectedIndex;
				}
				else
					levelChoice.select(previousExpandSelectedIndex);
			}
		};

		// What happens after the dialog is handled in the runnable above, not after this call.
		expandUpToQuery.startDialog(onQueryDefinedAction);

	}



    // returns the tree graph's popup menu
    public PopupMenu getPopup()     {

        // Returns null when nothing is selected; otherwise an AWT popup whose items are only the
        // labels of the requested menus, with no listeners attached.
        treeTrace.println("VPM1TreeFrameView::getPopup");

        ApplicationMenuBarItemHelper appMenuBarItem = new ApplicationMenuBarItemHelper();
        PELeaf [] vpms = treeGraph.getSelectionAsPELeaf();
        if(vpms== null ||vpms.length==0  ){
            return null;
        }
        // Menus are requested for the whole selection at once.
        MenuBarItem [] menuItems = appMenuBarItem.menusRequestedFor(vpms);
        PopupMenu popup = new PopupMenu();
        // Items without a label are left out.
        for (int i=0; i<menuItems.length; i++) {
            if (menuItems[i].getLabel() !=null)
                    popup.add(menuItems[i].getLabel());
        }

        return popup;
    }


    // returns the tree graph's column persistency popup menu
    public PopupMenu getColumnPopup()     {

        treeTrace.println("VPM1TreeFrameView::getColumnPopup");
        // No column popup is offered.
        return null;

    }


	private void setUserExitIcons()
	{
		// Enables each user-exit button from its command's static availability when nothing is
		// selected, or, for commands not always available, from whether the menu item accepts the
		// current selection. For example, a command that is not always available and whose item
		// rejects the selected leaves ends disabled.
		treeTrace.println( "== VPM1TreeFrameView::setUserExitIcons ==");
	    PELeaf [] vpms = treeGraph.getSelectionAsPELeaf();
		String cmdTitle=null;
		int index_ok;

	    // With an empty selection, each existing slot is first disabled and then enabled only if
	    // its command is always available.
	    if (vpms == null || vpms.length == 0)
		{
			// With no selection, buttons fall back to their static availability.
			if(UEButtons!=null) {
				for(int k=0; k<UEButtons.length; k++)
				{
					if (UEButtons[k] == null) continue;
					UEButtons[k].setEnabled(false);
					if(vpmUEMenuServices.getAvailability(UECommands[k])) UEButtons[k].setEnabled(true);
				}
			}
			treeTrace.println( "== VPM1TreeFrameView::setUserExitIcons ==");
			return;
	    }

		treeTrace.println( "   nb ele(s) selected : "+vpms.length);

		treeTrace.println( "   nb ele(s) selected : "+vpms.length);
		MenuItemWizard allMenuItem[] = MenuItemWizardProperties.getAllMenuItemWizardsSorted();

		// Only flagged PSN toolbar commands are considered, and for each one the matching slot is
		// found by title.
		for(int i=0; i<allMenuItem.length; i++)
		{
			cmdTitle =allMenuItem[i].getTitle();
			boolean b_isPSN = vpmUEMenuServices.isAPSNToolbar(cmdTitle);
			if (b_isPSN) {
				boolean bAvail = vpmUEMenuServices.getAvailability(cmdTitle);
				// Only commands that are not always available are re-checked here against the
				// current selection.
				if(!bAvail) {
					index_ok=0;
					// Linear search by title; when the title is not in UECommands, the index
					// equals the length and no button changes.
					while((index_ok<UECommands.length) && !cmdTitle.equals(UECommands[index_ok]))
						index_ok ++ ;
					if(index_ok != UECommands.length)
					{
						treeTrace.println( "    -> for menu = "+cmdTitle+", on index = "+index_ok+" : accept = "+allMenuItem[i].accept(vpms));

						UEButtons[index_ok].setEnabled(false);
						if(allMenuItem[i].accept(vpms))
						UEButtons[index_ok].setEnabled(true);
					}
				}
			}
		}//end for i < allMenuItem.length

		treeTrace.println( "== VPM1TreeFrameView::setUserExitIcons ==");
	}

    // returns the tree graph's popup menu
    public JPopupMenu extendPopupMenu(JPopupMenu popup)    {

        // Asks the application drivers which menus apply to the selection and adds them to the
        // given popup, which is returned for chaining.
        treeTrace.println("VPM1TreeFrameView::extendPopupMenu");
        elementPath elenPath =null;

	    PELeaf [] vpms = treeGraph.getSelectionAsPELeaf();

	    // The driver manager is fetched on the first popup and reused after that.
	    if (ADM == null)
	    {
		     ADM = ApplicationDriverManager.getApplicationDriverManager();
	    }
	    // askFor returns a tree of element paths for the selected leaves, which generateMenu
	    // walks.
	    elenPath = ADM.askFor(vpms);

        generateMenu(elenPath, popup, vpms);

        return popup;
    }

    private void generateMenu(elementPath elemPath, JPopupMenu popup, PELeaf [] vpms) {

        // Only the "Document_Extension", "TypeAsAssemblyRoot" and "Type" branches add entries to
        // the popup menu.
        if (elemPath.getType() == elementPath.Node && elemPath.getChild() != null) {
            // Each child branch with one of these names passes its own children on to getMenus.
            elementPath [] children = elemPath.getChild();
            for (int i=0; i<children.length; i++) {
                if (children[i].getName().equals("Document_Extension") || children[i].getName().equals("TypeAsAssemblyRoot") || children[i].getName().equals("Type"))
                    getMenus(children[i].getChild(), popup, vpms);
            }
        }
    }

    private void getMenus(elementPath [] children, JPopupMenu popup, PELeaf [] vpms) {
        // currentPath is reset for each menu build and works like a stack: CreateMenu pushes a
        // name and pops it after handling it.
        currentPath = new ArrayList();
        for (int i=0; i<children.length; i++) {
            elementPath elemPath = children[i];
            Object curObject = elemPath.getObject();

            // Only children whose object is an ApplicationDriver become top-level menus, built by
            // CreateMenu.
            if (curObject instanceof ApplicationDriver) {
                popup.add(CreateMenu(elemPath, (ApplicationDriver)curObject, vpms));
            }
        }
    }



    private JComponent CreateMenu (elementPath elemPath, ApplicationDriver curDriver, PELeaf [] vpms)    {
        // Builds one menu entry from an element path, recursing into children: a Node becomes a
        // JMenu, a SEPARATOR becomes a separator, and anything else a JMenuItem that runs its
        // command through a listener object. The name is pushed onto currentPath on entry and
        // popped before returning, so after each call the stack is as it was before.
        treeTrace.println("VPM1TreeFrameView::CreateMenu  name = "+elemPath.getName());
        Object menuNode = null;
        final String name = elemPath.getName();

        // Pushed before the children are built, so every nested item sees this menu's name in its
        // command path.
        currentPath.add(name);

        // Node paths give submenus whose entries are built from the same driver.
        if (elemPath.getType() == elementPath.Node)    {//create an JMenu
            treeTrace.println(" Path Node ");
	    	elementPath [] children = elemPath.getChild();
            final ApplicationDriver driver = curDriver;

            // only user exit menus flagged for the PSN are kept
	    	if (driver instanceof MenuItemWizardManager)	{
				// Children are set to null in place in this children array; the loop below skips
				// the nulls.
				if (children!=null) {
	                for(int i=0; i<children.length; i++){
						// User-exit submenu entries that are not marked for PSN are set to null
						// here and skipped later.
						if(!(vpmUEMenuServices.isAPSNMenu(children[i].getName())))
							children[i]=null;
		    		}
			    }
	        }

            // A node without children becomes an empty submenu.
            if (children == null) children = new elementPath[0];
            menuNode = new JMenu(name);
            ((JMenu)menuNode).setFont(POPUP_FONT);
            // Each child is built with the driver of this menu and the same selection.
            for(int i=0; i<children.length; i++){
               if (children[i] != null)
                   ((JMenu)menuNode).add(CreateMenu(children[i], driver, vpms));
            }
        }
        else  // I should create a JMenuItem.
        {
            treeTrace.println(" Other ");
	    // Separators get no listener and no command path.
	    if (elemPath.getType() == elementPath.SEPARATOR){ // Separator
		menuNode = new  JPopupMenu.Separator();
	    } else {// Real menu item
		final ApplicationDriver driver = curDriver;
		// The command path is copied when the item is created, so each listener keeps its own full
		// path.
		final String []commandPath = (String [])currentPath.toArray(new String[0]);
		menuNode = new JMenuItem(name);

		// handle item icon and accelerator
		if ((Object)elemPath instanceof VPMCustomMenuItem
		    && (((VPMCustomMenuItem)(Object)elemPath).getIconPath() != null) )
		{
			// Custom icons are scaled to 16 by 16 pixels; a missing image leaves the item without
			// an icon.
			Image image = ImageLoader.loadImagefromClassRoot(((VPMCustomMenuItem)(Object)elemPath).getIconPath());
			ImageIcon icon = null;
			if(image != null)
			    icon = new ImageIcon(image.getScaledInstance(16,16,Image.SCALE_SMOOTH));
			if (icon != null)
			    ((JMenuItem)menuNode).setIcon(icon);
		}
		if((Object)elemPath instanceof VPM1CommandItem
		   && (((VPM1CommandItem)(Object)elemPath).getKeyShortcut(1) != null))
		{
			// The accelerator is rebuilt from only the key code and modifiers, so it is a
			// key-pressed stroke whatever form the configured string had.
			KeyStroke ks = KeyStroke.getKeyStroke(((VPM1CommandItem)(Object)elemPath).getKeyShortcut(1));
			((JMenuItem)menuNode).setAccelerator(KeyStroke.getKeyStroke(ks.getKeyCode(), ks.getModifiers()));
		}

		((JMenuItem)menuNode).setEnabled(elemPath.isEnabled());
		((JMenuItem)menuNode).addActionListener(new VPM1TreeFrameViewClosure6(this, driver, commandPath));
	    }
        }
        // Popped after the item or submenu is built, keeping the stack balanced for the siblings
        // that follow.
        currentPath.remove(currentPath.size()-1);

        ((JComponent)menuNode).setFont(new Font(VPM1TreeSettings.getMenuFontName(),
						VPM1TreeSettings.getMenuFontStyle(),
						VPM1TreeSettings.getMenuFontSize()));
        // Every node, submenu or item, ends with the menu font from the settings.
        return (JComponent)menuNode;
    }


	private  void displayMenu(int x, int y, int pAbsX, int pAbsY)
	{
	    // Builds the menu first, then shows it only if there is a selection whose first leaf has
	    // an active driver.
	    JPopupMenu popup = new JPopupMenu();
	    extendPopupMenu(popup);

		// prevent the tooltip to mess up with POPUP
	    popup.addPopupMenuListener ( new PopupMenuListener (){

			// Tooltips are off while the popup is visible and come back when it closes or is
			// cancelled.
			public void popupMenuCanceled (PopupMenuEvent event){
				treeGraph.SetTooltipEnabled(true);
			}

			public void popupMenuWillBecomeInvisible (PopupMenuEvent event){
				treeGraph.SetTooltipEnabled(true);
			}

			public void popupMenuWillBecomeVisible (PopupMenuEvent event){
				treeGraph.SetTooltipEnabled(false);
			}

    });



	    int interX=0;
	    int interY=0;

	    int popupWidth = (int)popup.getPreferredSize().getWidth();
	    int popupHeight = (int)popup.getPreferredSize().getHeight();
	    int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
	    int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

	    int availableWidthRight = screenWidth - (pAbsX + popupWidth);
	    int availableHeightBottom = screenHeight - (pAbsY + popupHeight);

	    // The popup is shown at the click position relative to the graph.
	    int popUpX = x;
	    int popUpY = y;

	    PELeaf[] leaves = this.getSelectionAsPELeaf();
	    // Nothing is shown without a selection or with an inactive driver, although the menu has
	    // already been built.
	    if (leaves == null || leaves.length == 0)
			return;

		// Only the first selected leaf's driver is checked.
		boolean validDriver = vpmDataServices.isDriverActive(leaves[0]);
		if (!validDriver)
			return;

	    popup.show(treeGraph, popUpX, popUpY);
	}

    public void setSelection(PELeaf pelArray[])      {

        treeTrace.println("VPM1TreeFrameView::setSelection(PELeaf [] leaves)");

        // This form also moves the focus to the node when auto-center applies.
        setSelection(pelArray,true);
    }


    public void setSelection(PELeaf pelArray[], boolean setFocus)      {

        treeTrace.println("VPM1TreeFrameView::setSelection");

        // Replaces the selection with the nodes of the given leaves. For example, 3 leaves of
        // which one has no "PSNRep" node select 2 nodes; auto-center uses the array length, so it
        // runs only for a one-leaf array.
        int count = 0 ;
        // The selection is always cleared first, so this replaces the selection rather than adding
        // to it.
        treeGraph.reinitSel();
        if ( pelArray != null )
        {
            count = pelArray.length;
        }
        else
        {
            treeTrace.println("VPM1TreeFrameView::setSelection : input leaves array is null");
        }

        if ( count == 0 ) {
            treeTrace.println("VPM1TreeFrameView::setSelection : reinit selection");
            treeGraph.reinitSel();
        }
        else{
            for ( int i=0 ; i<count ; i++ )      {
                // "PSNRep" maps a leaf to its node in this graph; a leaf without one is only
                // traced and skipped.
                VPM1PSNTreeNode treeNode = (VPM1PSNTreeNode)pelArray[i].getSystemProperty( "PSNRep" );
                if ( treeNode == null )
                {
                   treeTrace.println("VPM1TreeFrameView::setSelection - Cannot retrieve the VPM1PSNTreeNode from + " + pelArray[i].getName());
                }
                else
                {
                    // Center the tree on the selection (only if there is only one selection)
            		if (cdmaProperties.getBoolean("autoCenterOnFocus") && count == 1)
						treeGraph.setFocus(treeNode,setFocus);
	                treeGraph.addSelection(treeNode);
                }
            }
        }
    }


    public PELeaf[] getSelectionAsPELeaf()      {

        // Returns the graph's selection as leaves, with no fallback to the focused node.
        treeTrace.println("VPM1TreeFrameView::getSelectionAsPELeaf");

        return( treeGraph.getSelectionAsPELeaf());
    }


    public PELeaf[] getSelectionAsPELeafEx()      {

        treeTrace.println("VPM1TreeFrameView::getSelectionAsPELeafEx");

        PELeaf [] selection = treeGraph.getSelectionAsPELeaf();
		// When the option is enabled and nothing is selected, the focused node stands in for the
		// selection.
		if ((selection == null || selection.length == 0) && collapseFocusedIfNoSelection && (GetFocus() != null))
		{
			//   Return the focused node in place of the current selection
			selection = new PELeaf [1];
			selection[0] = GetFocus();
		}
        return selection;
    }


    public void repaint()  {
        // Overrides Panel.repaint so that every repaint() call on this view, from inside the class
        // or outside, repaints only the graph.
        treeTrace.println("VPM1TreeFrameView::repaint");

        treeGraph.repaint();
    }


    // =========================================================================
    //     KeyListener implementation
    // =========================================================================

    public void keyPressed(KeyEvent e) {


        // Only the Ctrl key is tracked on press; all shortcuts act on key release.
        treeTrace.println(" ==== VPM1TreeFrameView::keyPressed ==== ");

        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            treeTrace.println("CTRL Pressed");
            ctrlPressed = true;
        }


    }



    public void keyReleased(KeyEvent e) {


        treeTrace.println(" ==== VPM1TreeFrameView::keyReleased ==== ");
        treeTrace.println("key code   = ["+e.getKeyCode()+"]");
        treeTrace.println("key text   = ["+KeyEvent.getKeyText(e.getKeyCode())+"]");
        treeTrace.println("keyStroke  = ["+KeyStroke.getKeyStrokeForEvent(e)+"]");

        // KeyBoard Shortcut for Commands
        treeTrace.println("vpmSettingsServices.isVPM1CommandMenuRequired "+vpmSettingsServices.isVPM1CommandMenuRequired());

        // Command shortcuts are looked up with the key event, context 1 and the current selection,
        // before the Ctrl shortcuts below.
        if (vpmSettingsServices.isVPM1CommandMenuRequired())
        {
	    	    treeTrace.println("searching for VPMCommandItem");

            VPM1CommandManager vcm = VPM1CommandManager.getCommandManager();
            if (vcm != null) {

                treeTrace.println("VPM1CommandManager not null ");

                PELeaf[] peles = this.getSelectionAsPELeaf();
                if (peles != null)
                    treeTrace.println(peles.length+" element(s) selected ");
                // The command manager decides from the event and the selection which command, if
                // any, matches.
                VPM1CommandItem ci = vcm.GetCommandItemFromKeyEvent(e,1,peles);
                // A command shortcut that matches takes priority and returns before the Ctrl
                // shortcuts are checked.
                if (ci != null) {
                     treeTrace.println("VPMCommandItem found : ["+ci.getName()+"]");
                     ci.Run(peles, null);
                     treeTrace.println("RLB - Repaint added");
                     repaint();
                     return;
                }


            }
        }

        // KeyBoard Shortcut End


        treeTrace.println("ctrlPressed  = "+ctrlPressed);
        treeTrace.println("KeyTyped     = "+e.getKeyChar());
        treeTrace.println("KeyCode      = "+e.getKeyCode());

        // Releasing Ctrl itself clears the flag before the check, so that release does not start a
        // shortcut.
        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            treeTrace.println("CTRL Released");
            ctrlPressed = false;
        }
        // The Ctrl shortcuts work only between a Ctrl press and its release; each one clears the
        // flag, so every shortcut needs a fresh Ctrl press.
        if (!ctrlPressed) return;

        // Key codes here are the VK values of the letters: 67 C, 86 V, 87 W, 80 P, 72 H, 88 X, 83
        // S, 90 Z, 78 N, 66 B, 81 Q, 76 L, 79 O.
        if (e.getKeyCode() == 67 ) {
            ctrlPressed=false;
			fatherFrame.copy();

        }
        if (e.getKeyCode() == 86 ) {
            ctrlPressed=false;
                fatherFrame.paste();
        }
        if (e.getKeyCode() == 87 ) {
            ctrlPressed=false;
                fatherFrame.samePosition();
        }
        if (e.getKeyCode() == 80 ) {
            ctrlPressed=false;
            // Print
            if (fatherFrame != null)
                {
                    String sTitle = fatherFrame.root.getName();
                    treeGraph.initPrint(sTitle);
                }
        }
        if (e.getKeyCode() == 72 ) {
            ctrlPressed=false;
                       fatherFrame.replace();
        }
        if (e.getKeyCode() == 88 ) {
            ctrlPressed=false;
                fatherFrame.cut();
        }
        if (e.getKeyCode() == 83 ) {
            ctrlPressed=false;
            fatherFrame.commitModifications();
        }
		// Ctrl+Z rolls back only in the new commit mode and only while the rollback button is
		// enabled, that is, while EnableCommitIcon has marked changes as pending.
		if ((newCommit) && (e.getKeyCode() == 90 ) ) {
			ctrlPressed=false;
			if (rollbackModifButton.isEnabled()) {
				fatherFrame.rollbackModifications();
			}
		}
        if (e.getKeyCode() == 78 ) {
            ctrlPressed=false;
            fatherFrame.newVPM1Tree();
        }
        // At most one of these blocks runs per event, since each compares the same key code with a
        // different value.
        if (e.getKeyCode() == 66 ) {         //Ctrl-B
            ctrlPressed=false;
            fatherFrame.locateByString();
        }
        if (e.getKeyCode() == 81 ) {
            ctrlPressed=false;
            fatherFrame.closeVPM1Tree();
        }
        // Ctrl+L toggles lock display like the lock button, but does not apply the selection again
        // afterwards.
        if (e.getKeyCode() == 76 ) {
            ctrlPressed=false;
            if (fatherFrame.getLockStatusCurrentRoot()) fatherFrame.getLockInfo(false,null);
			else fatherFrame.getLockInfo(true,null);

        }
        // Ctrl+O collapses the selected nodes, passing the option that lets the focused node stand
        // in for an empty selection.
        if (e.getKeyCode() == 79 ) {
            ctrlPressed=false;
            fatherFrame.CollapseSelectedNodes(collapseFocusedIfNoSelection);
        }
    }




    public void keyTyped(KeyEvent e) {
        // Typed keys move the focus within the selection and do not need Ctrl.
        treeTrace.println(" ==== VPM1TreeFrameView::keyTyped ==== ");
        treeTrace.println("Key typed  "+e.getKeyCode());


        // Upper and lower case letters act the same: f goes to the first selected node, n to the
        // next and p to the previous.
        if (e.getKeyChar() == 'f' || e.getKeyChar() == 'F')  highlightFirst();
        if (e.getKeyChar() == 'n' || e.getKeyChar() == 'N')  highlightNext();
        if (e.getKeyChar() == 'p' || e.getKeyChar() == 'P')  highlightPrevious();
    }


    // =========================================================================



    private void expandSelected(PELeaf[] pelArray) {

	// Fails with an exception on a null or empty array; callers pass the selection without
	// checking it.
	Driver pelDriver = pelArray[0].getType().getFrom();
	// The criterion is read once and used for every leaf in this call.
	try{
		String filter = getExpandUpToCriterion();
		// Multiple-expand mode is always reset in the finally block, even on cancellation or
		// error.
		fatherFrame.setMultipleExpand(pelDriver, true);


		// Cancellation is checked before each leaf; returning from inside the try still runs the
		// finally block.
		for( int i=0 ; i<pelArray.length ; i++ )
	        {
       			if (dataObjectStore.get("VPM_EXPAND_CANCELED") != null)
				    return;

	               // Leaves without a PSN node in this graph are skipped.
	               VPMTreeNode clickedObject = (VPMTreeNode) pelArray[i].getSystemProperty("PSNRep");
	               if (clickedObject != null && clickedObject instanceof VPM1PSNTreeNode)  {
	                      VPMTreeNode [] children = clickedObject.getChildren();
			              // Leaves that already hold model children are handled by recursing on
			              // those children instead of expanding them again.
			              if ((pelArray[i] instanceof PENode) && ((PENode)pelArray[i]).getChildren() != null && ((PENode)pelArray[i]).getChildren().length > 0) {
							  // The nested call wraps its own setMultipleExpand(true) and
							  // setMultipleExpand(false) pair around this same driver.
							  expandSelected(((PENode)pelArray[i]).getChildren());
			              } else
	                      	expandNodeInSubAssembly((VPM1PSNTreeNode)clickedObject, getExpandLevel(), filter, false);

						  // The children array was taken before the expand, so fake assembly
						  // children present before it make the clicked node's assembly be
						  // expanded and refreshed.
						  for (int j=0; children!=null && j<children.length; j++) {
							 if (children[j]!= null && (children[j] instanceof VPMTreeNode) && (children[j].getLabel() == assemblyLabel)
							         && dataObjectStore.get("VPM_EXPAND_CANCELED") == null)  {
								fatherFrame.ExpandAssemblyNode((VPM1PSNTreeNode)clickedObject,  getExpandLevel(), filter);
								((VPM1PSNTreeNode)clickedObject).updateFromPELeaf(true, true);
							 }
						  }
	                }
	        }
	}
	finally
	{
		fatherFrame.setMultipleExpand(pelDriver, false);
	}
    }




    private void expandBrothers(PELeaf[] pelLeaves) {

	// For each selected leaf, expands every unselected sibling through expandSelected and expands
	// fake assembly siblings through their father. For example, two selected leaves under the same
	// father F process F's children once.
	Vector processedFathers = new Vector();
	String idF;

	for( int i=0, n=pelLeaves.length ; i<n ; i++ )       {
       	if (dataObjectStore.get("VPM_EXPAND_CANCELED") != null)
		    return;

			// get the fathers (there may be multiple -shared- fathers, so we need to process them only once)
			          VPM1PSNTreeNode father =(VPM1PSNTreeNode) ((VPM1PSNTreeNode) pelLeaves[i].getSystemProperty("PSNRep")).getFather();
				  // Leaves whose node has no father, such as the root, are skipped.
				  if (father != null) {

					// The father's UUID identifier is the key for the processed list.
					idF =father.getPELeaf().getUuid().getIdent();

			        	// Shared fathers are handled only once, keyed by UUID identifier.
			        	if (processedFathers.indexOf(idF) == -1) {

					// processes all the brothers of father
						VPMTreeNode [] sisters = father.getChildren();
					        // Siblings are read from the father's node at this moment, including
					        // the selected leaves themselves, which are skipped below.
					        for( int j=0, m= sisters.length ; j<m ; j++ ){

							if ((sisters[j] instanceof VPMTreeNode) && (sisters[j].getLabel() == assemblyLabel))  {
					    			VPM1PSNTreeNode fatherOfassembly =(VPM1PSNTreeNode)( sisters[j] ).getFather();
                       				if (dataObjectStore.get("VPM_EXPAND_CANCELED") == null) {
                       					fatherFrame.ExpandAssemblyNode(fatherOfassembly, getExpandLevel(), getExpandUpToCriterion());
								fatherOfassembly.updateFromPELeaf(true, true);
                       				}
							} else {
					    		// Any sibling that is not a fake assembly node is cast to a PSN
					    		// node here.
					    		VPM1PSNTreeNode sister = (VPM1PSNTreeNode) sisters[j];
					    		// Selected sisters are skipped, so the user's own selection is not
					    		// expanded here.
					    		if (!sister.isSelected())
									expandSelected(new PELeaf[]{sister.getPELeaf()});
							}
						   }

					        processedFathers.addElement(idF);
					  }
				  }
	}
	// The original leaves are reselected without refocusing, because the expands may have changed
	// the selection.
	setSelection(pelLeaves,false);
    }




    public void expandAll()        {
        // Starts from the root's PSN node and wraps the whole walk in multiple-expand mode for the
        // root's driver, reset in the finally block.
        VPM1PSNTreeNode root =  (VPM1PSNTreeNode)fatherFrame.root.getSystemProperty( "PSNRep" ) ;
		Driver pelDriver = root.getPELeaf().getType().getFrom();
		try{
	        	fatherFrame.setMultipleExpand(pelDriver, true);
	        	expandleaves(root);
		}
		finally
		{
			fatherFrame.setMultipleExpand(pelDriver, false);
		}
    }


    private void expandleaves(VPM1PSNTreeNode inode) {

   		// The cancel flag is checked at each node, so a cancel stops the walk at the next node
   		// visited.
   		if (dataObjectStore.get("VPM_EXPAND_CANCELED") != null)
		    return;

		// Only leaves that are not yet expanded are fetched; expanded nodes are walked down
		// through their children.
		if (!inode.isExpanded())           {
            inode.setNoChildren();
            expandNode(inode, getExpandLevel(), getExpandUpToCriterion());
        }
        else  {
            VPMTreeNode children[] = inode.getChildren();

            // Expanded nodes are walked through their children: PSN children recursively, fake
            // assembly children through their father.
            for( int j=0, n=children.length ; j<n ; j++ ){

                if ((children[j] instanceof VPM1PSNTreeNode))
                    expandleaves((VPM1PSNTreeNode)children[j]);
                else if ( (children[j] instanceof VPMTreeNode) && (children[j].getLabel() == assemblyLabel)  ) {
					VPM1PSNTreeNode father = (VPM1PSNTreeNode)( children[j] ).getFather();
		    		if (dataObjectStore.get("VPM_EXPAND_CANCELED") == null) {
						fatherFrame.ExpandAssemblyNode(father,  getExpandLevel(), getExpandUpToCriterion());
					    father.updateFromPELeaf(true,true);
		    		}
                }
            }
        }
        // Repaints after every node visited, nested calls included.
        repaint();
    }


    public void highlightFirst() {
        // Focuses and centers on the first node of the selection; an empty selection does nothing.
        ArrayList selection = treeGraph.getSelection();
        if (selection.size() > 0) {
            treeGraph.setFocus((VPMTreeNode)selection.get(0), true);
        }
    }


    public void highlightNext() {
        ArrayList selection = treeGraph.getSelection();
        VPMTreeNode focus = treeGraph.getFocus();

        // Nothing moves when the focus is not in the selection. For example, selection [A, B, C]
        // with focus on C gives index 3, which wraps around to A.
        int selSize = selection.size();
        boolean foundFocus = false;
        int nextIndex = 0;
        for (int i = 0; i < selSize; i++) {
            VPMTreeNode selNode = (VPMTreeNode)selection.get(i);
            if (selNode == focus) {
                foundFocus = true;
                // If the focus appears more than once, the last match is used; moving past the end
                // wraps around to the first entry.
                nextIndex = i + 1;
            }
        }

        if (foundFocus) {
            if (nextIndex >= selSize) {
                treeGraph.setFocus((VPMTreeNode)selection.get(0), true);
            }
            else {
                treeGraph.setFocus((VPMTreeNode)selection.get(nextIndex), true);
            }
        }
    }


    public void highlightPrevious() {
        ArrayList selection = treeGraph.getSelection();
        VPMTreeNode focus = treeGraph.getFocus();

        // For example, selection [A, B, C] with focus on A gives index -1, which wraps around to
        // C; a focus outside the selection changes nothing.
        int selSize = selection.size();
        boolean foundFocus = false;
        int prevIndex = 0;
        for (int i = 0; i < selSize; i++) {
            VPMTreeNode selNode = (VPMTreeNode)selection.get(i);
            if (selNode == focus) {
                foundFocus = true;
                // Moving back from the first entry wraps around to the last one.
                prevIndex = i - 1;
            }
        }

        if (foundFocus) {
            if (prevIndex < 0) {
                treeGraph.setFocus((VPMTreeNode)selection.get(selSize - 1), true);
            }
            else {
                treeGraph.setFocus((VPMTreeNode)selection.get(prevIndex), true);
            }
        }
    }

    public PELeaf GetFocus()
    {
        // Returns null when the focus is on a fake node or when there is no focus.
        VPMTreeNode node = treeGraph.getFocus();
        PELeaf leaf = null;
        if ((node!= null) && (node instanceof VPM1PSNTreeNode))
            leaf = ((VPM1PSNTreeNode)node).getPELeaf();
        return leaf;
    }

    //	sets the IDP menu
    public void setIDPMenu(IDPMenuDef iMenuDef, IDPObjectWithEvent idpObject)       {

        // Fills the menu from its definition, reveals and enables the button with the menu title
        // as tooltip, and validates the toolbar so the newly visible button is laid out.
        idpMenu.create(iMenuDef, idpObject, this);
	    idpMenuButton.setVisible(true);
	    idpMenuButton.setEnabled(true);
	    idpMenuButton.setTip(iMenuDef.getTitle());
		toolBarPanel.validate();
    }


    // called by the treeGraph.
    public void PreviewPathRequested(VPMTreeEvent iEvent)       {

        // Called by the graph when a node needs a preview path; only PSN nodes are handled.
        treeTrace.println("VPM1TreeFrameView::PreviewPathRequested");
        VPMTreeNode prevNode = iEvent.GetNode();
        if(prevNode instanceof VPM1PSNTreeNode){
            PELeaf leaf =((VPM1PSNTreeNode)prevNode).getPELeaf();
            // The first two entries of the returned array are stored on the leaf as its 2D preview
            // paths, and the node is then refreshed.
            String[] paths = vpmTypeServices.retrieveRepHTTPPath(leaf,"jpg",false,false);
            treeTrace.println("PreviewPathRequested retrieved path = " + paths);
            vpmTypeServices.set2DPreviewHTTPPath(leaf,paths[0],paths[1]);
            ((VPM1PSNTreeNode)prevNode).refresh();
    }

    }

    public void UpdatePreviews()    {
        treeTrace.println("VPM1TreeFrameView::UpdatePreviews()");
        // Does nothing without a root, or when neither the class-wide preview mode nor the size
        // object has changed since the last snapshot.
        if(fatherFrame.root ==null)return;
        // The size is compared by reference, so a new Dimension object with the same value still
        // causes a refresh.
        if ((nLastPreviewMode != VPMTreeNode.getModelPreviewMode()) ||
            (VPMTreeNode.GetModelPreviewSize() != dmnLastPreviewSize))     {

            // The root node is refreshed from its leaf and the frame's selection is applied again,
            // so selected nodes are shown with the new previews.
            VPM1PSNTreeNode vpmRoot = (VPM1PSNTreeNode) fatherFrame.root.getSystemProperty( "PSNRep" );
            if (vpmRoot != null) {
                vpmRoot.updateFromPELeaf(true, true);
				PELeaf[] selectedLeaves =fatherFrame.getSelection();
				if (selectedLeaves != null)
                	setSelection(selectedLeaves);
            }
            // The snapshot is updated, so a second call with unchanged values does nothing.
            nLastPreviewMode = VPMTreeNode.getModelPreviewMode();
            dmnLastPreviewSize = VPMTreeNode.GetModelPreviewSize();

            repaint();
        }
    }

    public void  EnableCommitIcon(boolean setActive)       {

        treeTrace.println("VPM1TreeFrameView.EnableCommitIcon(boolean ifEnable)");

		// Commit and rollback follow setActive, while PSN settings and refresh take the opposite
		// state.
		commitModifButton.setEnabled(setActive);
		if (newCommit) {
			rollbackModifButton.setEnabled(setActive);
		}

        // While changes are pending, PSN settings and refresh are disabled, so uncommitted edits
        // are not thrown away.
        if (settingsPSNButton != null)
			settingsPSNButton.setEnabled(!setActive);

        if (refreshButton != null)
			refreshButton.setEnabled(!setActive);
    }


    // tells whether the event source is the given button or its full screen toolbar copy
    private boolean CheckButton(Object i_source, ImageButton image)
    {
     	// Who is it from?
     	if (i_source == image)
     		return true;
     	else
     	if (i_source instanceof JButton)
     	{
     		JButton jButton = (JButton)i_source;
     		// A full-screen toolbar JButton is matched to its ImageButton by tooltip text, so two
     		// buttons with the same tip cannot be told apart, and a JButton without a tooltip
     		// causes a NullPointerException here.
     		if (jButton.getToolTipText().equals(image.getTip()))
     			return true;
     		else
     			return false;
     	}
     	else
     		return false;
    }

    /**
     * Copies an ImageButton into the graph's full-screen toolbar. The copy shares its tooltip and
     * initial enabled state, which CheckButton relies on, but later enable changes are not passed
     * to it.
     */
    private void AddButtonToFullScreenToolbar(ImageButton button)
	{
 		// The copy shows the pushed image of the button. For example, a 24-pixel-wide icon gets a
 		// 32-pixel-wide button, and a 4-pixel separator gets a 6-pixel one; both are 8 pixels
 		// taller than the icon.
 		ImageIcon imageIcon = new ImageIcon(button.getPushedImage());
		JButton jButton = new JButton(imageIcon);
		// Icons 4 pixels wide or narrower are treated as separators and get only 2 pixels of
		// horizontal padding instead of 8.
		if (imageIcon.getIconWidth() > 4)
			jButton.setPreferredSize(new Dimension(imageIcon.getIconWidth() + 8, imageIcon.getIconHeight() + 8));
		else
			jButton.setPreferredSize(new Dimension(imageIcon.getIconWidth() + 2, imageIcon.getIconHeight() + 8));
		jButton.setBackground(getBackground());
    	jButton.setToolTipText(button.getTip());
		// The copy takes the button's enabled state once, at this moment.
		jButton.setEnabled(button.isEnabled());
        treeGraph.AddToolbarButton(jButton);
    }

    //Desactive selection of the param one, and re-activate eventual others
    public void RemoveSelection(PELeaf pel)
    {
        // A null leaf changes nothing.
        if(pel == null) return;

		// The selection is read before the graph is cleared, then every other leaf is added back.
		// For example, selected [A, B, C] with pel B leaves [A, C].
		PELeaf[] currentSel = this.getSelectionAsPELeaf();

		// Deactivate all selection
	    treeGraph.reinitSel();

	    // re-activate others selection
		for(int i=0; currentSel!=null && i<currentSel.length; i++)
		{
	    	// Leaves are compared by reference, so only that exact leaf object is deselected.
	    	if(currentSel[i] != pel)
	    	{
	    		// Leaves without a "PSNRep" node in this graph are not added back.
	    		VPMTreeNode treeNode = (VPMTreeNode)currentSel[i].getSystemProperty( "PSNRep" );
	    		if(treeNode != null)
	    			treeGraph.addSelection(treeNode);
	    	}
		}
	}

    public VPM1PSNTreeGraph getGraph()
     {
       // Gives callers direct access to the graph; it is null after clean.
       return treeGraph;
     }


 /* ================================================================================
 *   Name:    postProcessKeyEvent
 *   Purpose: Post process the received event
 ==================================================================================*/

  public boolean postProcessKeyEvent( KeyEvent e )
  {

    treeTrace.println(" ==== VPM1TreeFrameView::postProcessKeyEvent() ==== " );

 	// The frame must still be set, so this processor has to be removed before clean.
 	VPM1TreeFrame vpmTree = fatherFrame;
	// Key events are ignored while the frame is not active; returning false lets other processors
	// still handle them.
	if ( vpmTree.isActivated() == false )
     			return false;

	// Routes each event by its id to the matching KeyListener method; other ids are ignored.
	if ( e.getID() == KeyEvent.KEY_PRESSED)   {

            keyPressed(e);
        }
        else if  (e.getID() == KeyEvent.KEY_RELEASED) {

            keyReleased(e);
        }
        else if  (e.getID() == KeyEvent.KEY_TYPED) {

            keyTyped(e);
        }

    // Returning false means the event is not consumed here, so other processing continues.
    return false;

}

private boolean isServerActive()
{
    // True when the root's driver is active; actionPerformed checks it before commands that work
    // on the tree's data.
    return (vpmDataServices.isActive(fatherFrame.getRootNode().getFrom(), true ));
}


     /**
     * if the catlet uses the mnemonic keys
     * he should call this method in order to
     * be the focused component of BookmarkTreeFrame
     */
    public void requestFocus()
    {
        // Overrides requestFocus so a request on this view puts the focus on the graph, which has
        // this view as its key listener.
        treeGraph.requestFocus();
    }


    /**
     * Panel with a sunken 3D frame and fixed insets, used to hold the user-exit toolbar.
     */
    public static class RenderPanel extends Panel {
        /**
         * A fixed inset of 1 pixel above and below and 10 pixels left and right keeps the buttons
         * clear of the frame drawn in paint.
         */
        private static final Insets insets = new Insets(1,10,1,10);

        /**
         * The same Insets object is returned on every call.
         */
        public Insets getInsets() {
            return insets;
        }

        @Override
        public void paint(Graphics g) {
            Dimension d = getSize();
            g.setColor(PortalColors.getColor("Dialog.Background"));
            // The frame starts 5 pixels in from each edge. For example, a 100 by 40 panel gets a
            // rectangle at 5,5 of size 89 by 29, ending at pixel 94 across, which leaves 5 pixels
            // on the right.
            g.draw3DRect(5,5, d.width - 11, d.height - 11, true);
            super.paint(g);
        }
    }

	private boolean onlyV5Load (PELeaf[] selectedLeaves)
	{
		// For example, {CATIA_MODEL, DOC_A} gives true, while any other type name gives false at
		// once; an empty array also gives true.
		for(int i=0; i<selectedLeaves.length; i++)
		{
			String sInterfaceName= selectedLeaves[i].getType().getName();
			// Returns true only when every selected type is CATIA_MODEL or starts with DOC.
			if (!sInterfaceName.equals("CATIA_MODEL") && !sInterfaceName.startsWith("DOC"))
				return false;
		}
		// Reached only when no leaf failed the check.
		return true;
	}


	/**
	 * Method to Remove Selection on child instances of "assembly-like" faked nodes
	 *
	 **/

    public void removeChildSelection(PELeaf[] child)      {

		// A null array is ignored, and null entries inside it are skipped.
		if (child==null) return;
		for( int i=0 ; i<child.length ; i++ ) {
			if (child[i]!=null) {
				// Model descendants are deselected first, depth-first.
				if(child[i] instanceof PENode)
					removeChildSelection(((PENode)child[i]).getChildren());
				// Each leaf with a node in this graph is deselected after its descendants, so a
				// whole subtree is cleared in one call.
				VPMTreeNode treeNode = (VPMTreeNode)child[i].getSystemProperty("PSNRep" );
            	if ( treeNode != null)
                    treeGraph.removeSelection(treeNode);
			}
		}
	}

}
