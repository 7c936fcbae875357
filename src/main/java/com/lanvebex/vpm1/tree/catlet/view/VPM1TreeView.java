/*
 * Builds the AWT panel that hosts a product-structure tree graph, with a tool bar, a navigation
 * bar of level, configuration and assembly choices, and a status bar. It turns button, choice,
 * node-click and key events into calls on the owning VPM1TreeCATlet. The constructor lays out the
 * bars, creates the VPM1PSNTreeGraph, copies some buttons into the graph's full-screen tool bar
 * and loads the stored settings through initializeOptions. Expand commands map the selected level
 * item to a depth or an expand-up-to criterion and recurse through the nodes for as long as the
 * shared VPM_EXPAND_CANCELED flag stays absent from dataObjectStore. removeListeners and clean
 * detach listeners and drop widget references, so they must be the last calls made on a view.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.BookmarkTreeCATlet;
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
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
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
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;
import com.lanvebex.vpm1.tree.catlet.model.VPM1TreeModel;
import com.lanvebex.vpm1.tree.selectobject.ExpandUpToQuery;
import com.lanvebex.vpm1.tree.selectobject.SelectObject;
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
import java.awt.FontMetrics;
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
 *<BR> Classe Panel affichee dans l'applet, 
 *<BR> elle contient l'arbre lui meme.
 *</BR>
 */

public class VPM1TreeView extends Panel 
implements ViewInterface,
ActionListener,
ItemListener,
VPMTreeListener,
KeyListener,
KeyEventPostProcessor


{
	/**
	 * Shared trace channel for every instance. The methods below log their names and intermediate
	 * values here, so tracing one view also shows the others' output.
	 */
	private static Trace treeTrace = Trace.getInstance("VPM1TreeView");

// Variables membres 

	private static boolean viewerLicenseOK = false;
	/**
	 * Both flags are static, so every tree view in the same class loader shares them. The license
	 * answer from the first new-viewer click is stored here and reused by every later click in any
	 * view, and licenseChecked records that the check has already run.
	 */
	private static boolean licenseChecked = false;
	private BorderPanel mainPanel;
    private JPanel      treePanel = null;

    private Vector queryListeners = new Vector();

	private Panel toolBarPanel = null;
	private Panel navigationBarPanel = null;
	private Panel statusBarPanel = null;

	/**
	 * Package-visible graph, created in the constructor after the bars. Most methods dereference
	 * it without a null check, so none of them may run once clean has set it to null.
	 */
	VPM1PSNTreeGraph treeGraph = null;
	
	/**
	 * Created on the first help click and then reused for later clicks.
	 */
	private VPM1TreeHelp helpDlg = null;
	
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
	private ImageButton bookmarkPSNButton = null;
	private ImageButton bookmarkSelButton = null;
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
	
	/**
	 * Hidden and disabled until setIDPMenu defines a menu. Clicking it then pops up idpMenu at the
	 * button's corner.
	 */
	private ImageButton idpMenuButton = null;
	
	private IDPMenu idpMenu = null;    

    /**
     * selectObject is created on the first click of selectObjectButton and then reused.
     */
    private ImageButton selectObjectButton   = null;
    private SelectObject selectObject        = null;
	
	/**
	 * Tool tips and labels are looked up once per instance, while the fields are initialized.
	 * CheckButton later matches full-screen tool bar copies by these tip texts, so two buttons
	 * with equal tips could not be told apart there.
	 */
	private String b_newTree = VPM1TreeLanguage.getWidgetsString("b_newTree");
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
	private String b_bookmarkPSN = VPM1TreeLanguage.getWidgetsString("b_bookmarkPSN");
	private String b_bookmarkSel = VPM1TreeLanguage.getWidgetsString("b_bookmarkSel");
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
	private String b_select = VPM1TreeLanguage.getWidgetsString("b_select");
	private String b_unselect = VPM1TreeLanguage.getWidgetsString("b_unselect");
	private String b_show = VPM1TreeLanguage.getWidgetsString("b_show");
	private String b_hide = VPM1TreeLanguage.getWidgetsString("b_hide");

	
	private String l_VPM1TreeCATlet_title = VPM1TreeLanguage.getWidgetsString("VPM1TreeCATlet_title");
	private String l_expandLevel = VPM1TreeLanguage.getWidgetsString("l_expandLevel");
	private String l_assemblySelection = VPM1TreeLanguage.getWidgetsString("l_assemblySelection");
	private String l_configHandlerSelection = VPM1TreeLanguage.getWidgetsString("l_configHandlerSelection");
	private String l_expandAllLevel = VPM1TreeLanguage.getWidgetsString("l_expandAllLevel");
	private String l_no_config_handler = VPM1TreeLanguage.getWidgetsString("l_no_config_handler");

	/**
	 * buildStatusBar sizes the status canvases from the rendered width of these two labels.
	 */
	String l_selection_count = VPM1TreeLanguage.getWidgetsString("l_selection_count");
	String l_statusbar_title = VPM1TreeLanguage.getWidgetsString("l_statusbar_title");


	private String b_collapseSelected = VPM1TreeLanguage.getWidgetsString("b_collapseSelected");
	private String b_collapseBrothers = VPM1TreeLanguage.getWidgetsString("b_collapseBrothers");
	private String b_collapseOnRoot = VPM1TreeLanguage.getWidgetsString("b_collapseOnRoot");
	private String b_collapseOnFather = VPM1TreeLanguage.getWidgetsString("b_collapseOnFather");
	private String b_collapseBrothersOnFather = VPM1TreeLanguage.getWidgetsString("b_collapseBrothersOnFather");
	private String b_selectFather = VPM1TreeLanguage.getWidgetsString("b_selectFather");
    private String b_printPSN =  VPM1TreeLanguage.getWidgetsString("b_Print");

	private String b_idp = VPM1TreeLanguage.getWidgetsString("b_IDP_menu");
    private String b_selectObject = VPM1TreeLanguage.getWidgetsString("b_selectObject");

	/**
	 * Labels that mark assembly and activator pseudo-nodes. Node labels are compared to them with
	 * ==, which matches only when the node holds the same String object, not merely equal text.
	 */
	private String assemblyLabel = VPM1DriverLanguage.getWidgetsString("l_assemblynode");
	private String activatorLabel = VPM1DriverLanguage.getWidgetsString("l_activatornode");

	/**
	 * levelChoice is created by buildExpandChoice and configChoice by buildNavigationBar.
	 * assemblyChoice exists from field initialization. All three are nulled by clean.
	 */
	private Choice levelChoice = null;
	private Choice configChoice = null;
	private Choice assemblyChoice = new Choice();

	/**
	 * Owning CATlet, to which nearly every action is forwarded. It stays null when the constructor
	 * receives null, and in that case no widget is built.
	 */
	VPM1TreeCATlet fatherCATlet = null;

	/**
	 * Fetched on the first extendPopupMenu call and kept afterwards.
	 */
	private ApplicationDriverManager ADM = null;
	/**
	 * Stack of menu names for the current CreateMenu recursion. getMenus resets it, CreateMenu
	 * pushes a name on entry and pops it before returning, and each leaf item takes a copy of it
	 * as its command path.
	 */
	private ArrayList currentPath;

	/**
	 * Font given to popup JMenus when they are created. CreateMenu then replaces it with the font
	 * configured for menus.
	 */
	protected static final Font POPUP_FONT = new Font("Helvetica", Font.PLAIN, 10);

	/**
	 * Set when a Control key-pressed event arrives. It is cleared by a Control release or by any
	 * Ctrl shortcut that keyReleased handles.
	 */
	private boolean ctrlPressed = false;

	/**
	 * Read once from the settings. It decides whether the lock canvas, the lock images and the
	 * lock button exist, and whether expandNode asks for lock information.
	 */
	private boolean InfoLockSupported = false;

	/**
	 * When true, the rollback button is placed, listened to and toggled together with commit, and
	 * Ctrl+Z is handled.
	 */
	private boolean newCommit = false;

// variables pour variables des previews
	public static int DISPLAY_ALL = -1; 	
	/**
	 * 2 when the settings ask for square links, 1 otherwise. initializeOptions sets it, and
	 * setRoot applies it to every new root.
	 */
	private int linksStyle = 2;

// variables for status bar
	int nSelectionCount = 0;
	/**
	 * Lock images, loaded only when InfoLockSupported is true. Both stay null otherwise.
	 */
	Image DrawLock = null;
	Image DrawLockHide = null;

// variable for enabling the "CollapseSelected" for focused node when no selection
private boolean collapseFocusedIfNoSelection = false;

 /**
  * Preview mode and size seen at the last UpdatePreviews rebuild. UpdatePreviews rebuilds the root
  * only when the static VPMTreeNode values differ from these.
  */
 private int nLastPreviewMode = VPMTreeNode.getModelPreviewMode();
 private Dimension dmnLastPreviewSize = VPMTreeNode.GetModelPreviewSize();

	/**
	 * Level codes kept in levelChoiceMap. Plain depths 1..max keep their value, ALL_LEVEL means
	 * all levels, and UP_TO_LEVEL + i means the i-th up-to alias. CUSTOM_LEVEL is added when that
	 * alias has an empty criterion. With aliases A;B;C and criteria x;;z the map receives 2048,
	 * 2049 + 4096 = 6145 and 2050. getExpandUpToCriterion treats any code from UP_TO_LEVEL upward
	 * as an up-to mode, so the plain depths must stay below it.
	 */
	private static final int ALL_LEVEL = 1024;
	private static final int UP_TO_LEVEL = 2048;
	private static final int CUSTOM_LEVEL = 4096;
	/**
	 * Created on the first pick of a custom up-to item, then reused.
	 */
	private ExpandUpToQuery expandUpToQuery = null;
	/**
	 * Parallel to the items of levelChoice: item i of the choice stands for the code at index i
	 * here. buildExpandChoice rebuilds both together, and neither may be changed on its own.
	 */
	private Vector<Integer> levelChoiceMap = null;
	/**
	 * Item index restored when a custom query returns nothing. Only setExpandLevel and a completed
	 * custom query update it; ordinary picks in the choice do not.
	 */
	private int previousExpandSelectedIndex = 0;
	/**
	 * Criteria indexed by alias position, so code UP_TO_LEVEL + i reads entry i.
	 */
	private String[] expandUpToCriteria = null;
	/**
	 * Criteria from the last completed custom query, each followed by the separator #endl#. It
	 * stays null until the first query completes.
	 */
	private String customExpandUpToCrit = null;

	Dimension dmnSavedSize = getSize();
	
	/**
	 * True only when STEP export is enabled and export labels exist. Every use of
	 * stepExportTreeButton is guarded by this flag, because the button stays null otherwise.
	 */
	private boolean isExportSTEPok = false;
	/**
	 * Read once from the settings. ITFCheckGrpButton exists only when this is true, and every use
	 * of the button checks the flag first.
	 */
	private boolean isITFCheckGrp = false;

   	/**
   	 * Parallel arrays: UEButtons[k] runs command UECommands[k]. Both stay null when buildUEToolBar
   	 * returns null, and trailing slots may be null.
   	 */
   	private ImageButton UEButtons[] = null;
   	private String UECommands[] = null;
   	/**
   	 * Set when at least one user-exit command was not available while the tool bar was built. Left
   	 * clicks on product nodes then re-evaluate the user-exit buttons against the selection.
   	 */
   	private boolean b_iconSet = false;
   	
// CONSTRUCTEUR 

/**
 * <br> Constructeur de la classe
 * </br>
 * @param catlet : classe appelante
 */
	public VPM1TreeView(VPM1TreeCATlet catlet)
	{
		// With a null catlet the panel stays empty. No field set below is initialized, so every
		// other method would fail on such a view.
		if (catlet == null)
		{
			return;
		}
		fatherCATlet = catlet;
		// Each of these settings is read once here. Later changes to the settings do not alter
		// which buttons exist.
		InfoLockSupported = vpmSettingsServices.isInfoLockSupported();
		newCommit = vpmSettingsServices.isNewCommitModification();

        if (vpmSettingsServices.isExportSTEPSupported() && vpmSTEPServices.getExportLabels("True") != null)
        {
			isExportSTEPok = true;
        }

        isITFCheckGrp = vpmSettingsServices.isITFCheckGrpSupported();

		// Grid rows: 0 is the tool bar, 1 the navigation bar, 2 the tree panel and 3 the status
		// bar. Only the tree row has weighty 1 and fill BOTH, so any extra height goes to the tree
		// alone. The shared constraints object is rewritten before each setConstraints call, and
		// GridBagLayout copies it at that call.
		mainPanel = new BorderPanel(3);
		mainPanel.setDALBorder( l_VPM1TreeCATlet_title );
		mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		mainPanel.setForeground(Color.black);
		setLayout(new BorderLayout());
		add(mainPanel);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		mainPanel.setLayout(layout);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;

	// Construction de la toolBar	
		buildConstraints(constraints,0,0,1,1,1,0);
		constraints.insets = new Insets(1,1,1,1);
		// buildToolBar must run before buildNavigationBar. The navigation bar adds
		// settingsPSNButton, separatorButton2 and the expand and collapse buttons, which
		// buildToolBar creates.
		toolBarPanel = buildToolBar();
		toolBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		layout.setConstraints(toolBarPanel, constraints);
		mainPanel.add(toolBarPanel);

	// construction de la navigation bar
		navigationBarPanel = buildNavigationBar();
		navigationBarPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		navigationBarPanel.setForeground(Color.black);    
		buildConstraints(constraints,0,1,1,1,1,0);
		layout.setConstraints(navigationBarPanel, constraints);
		mainPanel.add(navigationBarPanel);
	
        treePanel = new JPanel();
        CompoundBorder    cpb = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                                                                 BorderFactory.createLoweredBevelBorder());
        treePanel.setBorder(cpb);
        treePanel.setLayout(new BorderLayout());
        treePanel.setBackground(PortalColors.getColor("Dialog.Background"));
        treePanel.setForeground(Color.black);

		buildConstraints(constraints,0,2,1,1,1,1);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.SOUTH;
		layout.setConstraints(treePanel,constraints);
		mainPanel.add(treePanel);
   
    // status Bar
	    statusBarPanel = buildStatusBar();
	    constraints.fill = GridBagConstraints.HORIZONTAL;
	    constraints.anchor = GridBagConstraints.SOUTH;
		// A gridheight of 0 equals GridBagConstraints.REMAINDER, which makes the status bar the
		// last row.
		buildConstraints(constraints,0,3,1,0,1,0);
		layout.setConstraints(statusBarPanel,constraints);
		mainPanel.add(statusBarPanel);

		mainPanel.validate();

	// Gestion du graphe:
		treeGraph = new VPM1PSNTreeGraph();
	    
	treeGraph.SetActionListenerForFullScreenToolbar(this); 
	treeGraph.SetKeyListenerForFullScreen(this); 

	// Each call adds a separate JButton carrying the button's pushed image and tip. Its enabled
	// state is copied only at this moment, so later enabling or disabling of the ImageButton does
	// not reach the copy. actionPerformed recognizes the copies through the tip comparison in
	// CheckButton.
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

        // The graph fills the bordered tree panel, with its own vertical and horizontal scroll
        // bars placed east and south.
        treePanel.add(treeGraph,"Center");
        treePanel.add(treeGraph.getVScrollBar(),"East");
        treePanel.add(treeGraph.getHScrollBar(),"South");


        // The graph reports clicks and preview requests to this view through VPMTreeListener and
        // key events through KeyListener. removeListeners detaches both.
        treeGraph.addVPMTreeListener( this);
		treeGraph.addKeyListener(this);
	
	// initialiser les options
		initializeOptions(null);
		
	// creer le menu IDP, cache tant qu'il n'est pas defini
		idpMenu = new IDPMenu();
	
        // Repaints the first two status canvases, which are the selection and lock canvases when
        // locks are supported.
        if (InfoLockSupported)
			UpdateLockStatusBar();
		
		addComponentListener(new VPM1TreeViewClosure(this));

		dmnSavedSize = getSize();
	}



// PUBLIC METHODS 
/**
 * <br> Methode interfacee : recuperer le widget de la classe
 *	</br>
 * @return Component this (du scrolling panel)
 */
	public Component getGUI()
	{
		return this;
	}

	/**
	 * Counts only the selected entries that are VPM1PSNTreeNode instances, then repaints the first
	 * status canvas. Example: a selection of two product nodes and one other VPMTreeNode kind
	 * gives a count of 2.
	 */
	public void UpdateSelectionCount()
	{
            Object allSel[] = treeGraph.getSelection().toArray();
            int nbLeaf = 0;
            if (allSel!=null) {
            	for (int i = 0; i < allSel.length; i++) 
            	{
            		if(allSel[i] instanceof VPM1PSNTreeNode) 
            		{
            			nbLeaf++;
            		}
            	}
            }
        
        nSelectionCount = nbLeaf;
 		((Canvas)statusBarPanel.getComponent(0)).repaint();
    }

/**
 * Repaints status canvases 0 and 1. When InfoLockSupported is true these are the selection canvas
 * and the lock canvas; otherwise index 1 is the title canvas.
 */
public void UpdateLockStatusBar() {
 		((Canvas)statusBarPanel.getComponent(0)).repaint();
 		((Canvas)statusBarPanel.getComponent(1)).repaint();
}

/**
 * Lays out up to three canvases in a BorderLayout: selection WEST, lock CENTER (only when locks
 * are supported) and title EAST. UpdateSelectionCount and UpdateLockStatusBar address the canvases
 * by index, so this adding order must be kept.
 */
private Panel buildStatusBar()
{
    Panel ToolBar = new Panel();

	ToolBar.setLayout(new BorderLayout());

// Simulate command 
    Font f = new Font("Helvetica", Font.PLAIN, 12);
    FontMetrics fm = getFontMetrics(f);

    // Canvas widths are rendered text widths in 12-point Helvetica. A prefix of capital A's is
    // added to the label text, seven characters for the selection canvas and four for the title
    // canvas.
    int nMax = fm.stringWidth("AAAAAAA" + l_selection_count);
    int nMax1 = fm.stringWidth("AAAA" + l_statusbar_title);

    Canvas status = new VPM1TreeViewClosure2(this, nMax);
    status.setSize(nMax, 15);
    ToolBar.add(status, BorderLayout.WEST);


    if (InfoLockSupported)
    {
		DrawLock = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_getLockInfo.gif");
		DrawLockHide = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_getLockInfoShadow.gif");

		// Waits for both lock images to finish loading before the lock canvas is created.
		ImageLoader.waitForImage(DrawLock);
		ImageLoader.waitForImage(DrawLockHide);

		Canvas LockStatus = new VPM1TreeViewClosure3(this);

    	LockStatus.setSize(nMax + 10, 15);
    	// The lock canvas is disabled, so it only displays and takes no input.
    	LockStatus.setEnabled(false);
		ToolBar.add(LockStatus, BorderLayout.CENTER);
	}
		
	Canvas status1 = new VPM1TreeViewClosure4(this);
    status1.setSize(nMax1, 15);
    ToolBar.add(status1, BorderLayout.EAST);

    return ToolBar;
}

/**
 * <br> Gere la toolBar
 *	</br>
 * @return Panel 
 */
	private Panel buildToolBar()
	{
		// Creates every tool bar ImageButton and places each one into a left or right flow panel
		// according to the settings. Some buttons created here are placed in the navigation bar
		// instead, and separatorButton3 appears only in the full-screen tool bar. Buttons that
		// depend on a feature (STEP export, PSN settings, ITF check) stay null when the feature is
		// off, and every later use checks the same flag or tests for null.
		treeTrace.println("VPM1TreeView::buildToolBar");
		
		Panel ToolBar = new Panel();
		Panel left = new Panel();
		Panel right = new Panel();
		
		ToolBar.setLayout(new BorderLayout());

		ToolBar.add(left,BorderLayout.WEST);
		ToolBar.add(right,BorderLayout.EAST);

		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		fl.setHgap(1);
		left.setLayout(fl);
		fl.setAlignment(FlowLayout.RIGHT);
		right.setLayout(fl);

// icones...
		Image newIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_new.gif");
        Image saveIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Query_save.gif");
		Image rollbackIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_rollback.gif");			
		Image reframeIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_reframe.gif");			
		Image searchIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_search.gif");			
		Image resetIcon = ImageLoader.loadImagefromClassRoot(    
			"Resources/VPM1Tree_reset.gif");			
		Image compareIcon = ImageLoader.loadImagefromClassRoot(  
			"Resources/VPM1Tree_compare.gif");			
		Image compareWithBaseIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_compareWithBase.gif");			
		Image savePSNIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_SavePSN.gif");			
		Image refreshIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_refresh.gif");			
		Image refreshAttrIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_refreshAttr.gif");			
		Image loadInCatia5Icon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Viewer_loadInV5.gif");			
		Image settingsIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_settings.gif");			
		Image bookmarkIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_bookmarkPSN.gif");			
		Image bookmarkIcon1 = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_bookmarkSel.gif");			
		Image helpIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_help.gif");				
		Image exitIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_exit.gif");				
		Image expandSelectedIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_expandSelected.gif");
		Image expandBrothersIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_expandBrothers.gif");
		Image expandAllIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_expandAll.gif");
		Image separatorIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_separator.gif");	
		Image getLockIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_getLockInfo.gif");			

		Image CollapseSelectedIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/collapse-selected.gif");
			
		Image CollapseBrothersIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/collapse-brothers.gif");

		Image CollapseOnRootIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/collapse-on-root.gif");

		Image SelectFatherIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_SelectFather.gif");


			
		Image CollapseOnFatherIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/collapse-on-father.gif");
		Image PrintIcon =  ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1print.gif");
		Image IDPIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_idp.gif");	
		Image SelectObjectIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_selectObject.gif");
        
        Image CollapseBrothersOnFatherIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/collapse-brothers-on-father.gif");
     
// creation des boutons		
		newTreeButton = new ImageButton(newIcon, newIcon,b_newTree);
	    // Each button uses the same image for both of its states, and the third argument becomes
	    // its tip, which CheckButton compares.
	    commitModifButton = new ImageButton(saveIcon, saveIcon,b_commitModif);
		rollbackModifButton = new ImageButton(rollbackIcon, rollbackIcon,b_rollbackModif);
		reframeTreeButton = new ImageButton(reframeIcon, reframeIcon,b_reframeTree);
		searchTreeButton = new ImageButton(searchIcon, searchIcon,b_searchTree);
		resetTreeButton = new ImageButton(resetIcon, resetIcon,b_resetTree);
		compareTreeButton = new ImageButton(compareIcon, compareIcon,b_compareTree);
		compareTreeWithBaseButton = new ImageButton(compareWithBaseIcon, compareWithBaseIcon,b_compareTreeWithBase);
		savePSNButton = new ImageButton(savePSNIcon, savePSNIcon,b_savePSN);
		refreshButton = new ImageButton(refreshIcon, refreshIcon,b_refresh);
		refreshAttrButton = new ImageButton(refreshAttrIcon, refreshAttrIcon,b_refreshAttr);
		loadInCV5Button = new ImageButton(loadInCatia5Icon, loadInCatia5Icon,b_loadInCV5);
		settingsTreeButton = new ImageButton(settingsIcon, settingsIcon,b_settingsTree);
        // Created only when STEP export passed both checks in the constructor.
        if(isExportSTEPok)
        {
        	Image stepExportTreeIcon = ImageLoader.loadImagefromClassRoot(
					"Resources/VPM1Tree_stepExport.gif");			
			stepExportTreeButton = new ImageButton(stepExportTreeIcon, stepExportTreeIcon,b_stepExportTree);
         }
		
        // settingsPSNButton stays null unless ExpandSettingRcvMsg allows it. Every later use tests
        // the button for null.
        if(ExpandSettingRcvMsg.isOkInVPM())
        {
	        Image settingsPSNIcon = ImageLoader.loadImagefromClassRoot(
				"Resources/VPM1Tree_settingsPSN.gif");			
			settingsPSNButton = new ImageButton(settingsPSNIcon, settingsPSNIcon,b_settingsPSN);
        }
        
        // The labeled block is left early with break when the ITF check is off, so
        // ITFCheckGrpButton stays null in that case.
        LM_SUPPORT:
        {
        	if(!isITFCheckGrp){
				break LM_SUPPORT;
			}

            Image ITFCheckIcon = ImageLoader.loadImagefromClassRoot(
				"Resources/VPM1Tree_ITFCheck.gif");			
			ITFCheckGrpButton = new ImageButton(ITFCheckIcon, ITFCheckIcon,b_ITFCheckGrp);
        }
        
		bookmarkPSNButton = new ImageButton(bookmarkIcon, bookmarkIcon,b_bookmarkPSN);
		bookmarkSelButton = new ImageButton(bookmarkIcon1, bookmarkIcon1,b_bookmarkSel);
		helpTreeButton = new ImageButton(helpIcon, helpIcon,b_helpTree);
		exitTreeButton = new ImageButton(exitIcon, exitIcon,b_exit);
		expandSelectedButton = new ImageButton(expandSelectedIcon, expandSelectedIcon, b_expandSelected);
		expandBrothersButton = new ImageButton(expandBrothersIcon, expandBrothersIcon, b_expandBrothers);
		expandAllButton = new ImageButton(expandAllIcon, expandAllIcon, b_expandAll);
		separatorButton1 = new ImageButton(separatorIcon, separatorIcon);
		separatorButton2 = new ImageButton(separatorIcon, separatorIcon);
		separatorButton3 = new ImageButton(separatorIcon, separatorIcon);
		separatorButton4 = new ImageButton(separatorIcon, separatorIcon);
		separatorButton5 = new ImageButton(separatorIcon, separatorIcon);
		separatorButton6 = new ImageButton(separatorIcon, separatorIcon);
		separatorButton7 = new ImageButton(separatorIcon, separatorIcon);
		separatorButton8 = new ImageButton(separatorIcon, separatorIcon);

		// Separators are disabled ImageButtons used only as spacers. separatorButton2 and
		// separatorButton4 go to the navigation bar, separatorButton1 to the left panel, and
		// separatorButton1, 2 and 3 also get full-screen copies.
		separatorButton1.setEnabled(false);
		separatorButton2.setEnabled(false);
		separatorButton3.setEnabled(false);
		separatorButton4.setEnabled(false);
		separatorButton5.setEnabled(false);
		separatorButton6.setEnabled(false);
		separatorButton7.setEnabled(false);
		separatorButton8.setEnabled(false);
	
		CollapseSelectedButton = new ImageButton(CollapseSelectedIcon, CollapseSelectedIcon,b_collapseSelected);
		CollapseBrothersButton = new ImageButton(CollapseBrothersIcon, CollapseBrothersIcon,b_collapseBrothers);
		CollapseOnRootButton = new ImageButton(CollapseOnRootIcon, CollapseOnRootIcon,b_collapseOnRoot);
		CollapseOnFatherButton = new ImageButton(CollapseOnFatherIcon, CollapseOnFatherIcon,b_collapseOnFather);
		CollapseBrothersOnFatherButton = new ImageButton(CollapseBrothersOnFatherIcon, CollapseBrothersOnFatherIcon,b_collapseBrothersOnFather);
		SelectFatherButton = new ImageButton(SelectFatherIcon, SelectFatherIcon,b_selectFather);
		PrintPSN = new ImageButton(PrintIcon, PrintIcon,b_printPSN);
	
		getLockButton = new ImageButton(getLockIcon, getLockIcon, b_getLock);
		idpMenuButton = new ImageButton(IDPIcon,IDPIcon, b_idp);
		
		// Stays hidden and disabled until setIDPMenu supplies a menu definition.
		idpMenuButton.setVisible(false);
		idpMenuButton.setEnabled(false);
		
		selectObjectButton = new ImageButton(SelectObjectIcon, SelectObjectIcon, b_selectObject);
		
		left.add(newTreeButton);
		left.add(commitModifButton);
		if(newCommit)
			left.add(rollbackModifButton);
		left.add(reframeTreeButton);
		left.add(searchTreeButton);
		left.add(resetTreeButton);
		left.add(settingsTreeButton);
		if(InfoLockSupported && !vpmSettingsServices.IsLockIconDeactivated())
			left.add(getLockButton);
		left.add(idpMenuButton);
		left.add(separatorButton1);
		// Commit and rollback start disabled. EnableCommitIcon switches them on and off
		// afterwards.
		commitModifButton.setEnabled(false);
		if(newCommit)
		    rollbackModifButton.setEnabled(false);

		if (!vpmSettingsServices.IsSelectFatherIconDeactivated())
			left.add(SelectFatherButton);
		if (vpmSettingsServices.isSelectObjectSupported() )
			left.add(selectObjectButton);

				
// adds user exit buttons
	RenderPanel UEToolBar = buildUEToolBar();
	if (UEToolBar!=null)
	{
		right.add(UEToolBar);
		right.add(separatorButton8);		
	}

	right.add(PrintPSN);

     // Compare buttons are displayed if ForceCompareGraph is set, or if the server level
     // is not greater than 01.06.01 and CompareGraphRequired is set
     {
        String serverVersion = vpmDataServices.getVPMLevel();
        boolean displayCompareButtons = cdmaProperties.getBoolean("ForceCompareGraph");
        if (displayCompareButtons == false && (versionComparator.compare(serverVersion, "01.06.01") != 2))
        {
			displayCompareButtons = cdmaProperties.getBoolean("CompareGraphRequired");
        }
        if (displayCompareButtons == true)
        {
			left.add(compareTreeButton);
			left.add(compareTreeWithBaseButton);
        }
     }

	left.add(savePSNButton);
	if (vpmSettingsServices.isRefreshPSNActivated())
	{
		left.add(separatorButton7);
		left.add(refreshButton);
		left.add(refreshAttrButton);
	}
	
	if(isExportSTEPok)
	{
		left.add(separatorButton5);
		left.add(stepExportTreeButton);
	}

	// separatorButton5 comes before the STEP button when that button exists. The ITF button reuses
	// the separator only when STEP is absent, because an AWT component can sit in only one
	// container position.
	if(isITFCheckGrp) 	{
		if(!isExportSTEPok) {
		left.add(separatorButton5);
		}
		left.add(ITFCheckGrpButton);
	}

	right.add(bookmarkPSNButton);
	if (!vpmSettingsServices.IsBookmarkPSNSelectionIconDeactivated())
		right.add(bookmarkSelButton);
	right.add(helpTreeButton);
	right.add(exitTreeButton);

// ajout des Action listeners
		newTreeButton.addActionListener(this);
	    commitModifButton.addActionListener(this);
	    if(newCommit)
			rollbackModifButton.addActionListener(this);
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
		if(isExportSTEPok)
			stepExportTreeButton.addActionListener(this);
		if (settingsPSNButton != null)
			settingsPSNButton.addActionListener(this);
		if(isITFCheckGrp)
			ITFCheckGrpButton.addActionListener(this);

		bookmarkPSNButton.addActionListener(this);
		bookmarkSelButton.addActionListener(this);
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

		return ToolBar;
	}

	private RenderPanel buildUEToolBar()
	{
		// Builds a panel of user-exit command buttons from the sorted wizard list, keeping only
		// the titles that vpmUEMenuServices marks as PSN tool bar commands. It returns null when
		// no wizard exists, or when more tool bar commands are declared than wizards exist;
		// UEButtons and UECommands then stay null.
		treeTrace.println("VPM1TreeView::buildUEToolBar");
	
		MenuItemWizard tmp[] = null;
 		tmp = MenuItemWizardProperties.getAllMenuItemWizardsSorted();
		int  nb= tmp.length;
// nb: total number of command sorted by label
		if(nb <= 0)
		{
			return null;
		}

// verify if number of command is not superior to the number of command declaration
		int nb2 = vpmUEMenuServices.nbPSNToolbarCmd();
		if(nb2 > nb)
		{
			return null;
		}
		// nb2 is the declared number of tool bar commands and sets the size of both parallel
		// arrays below.
		treeTrace.println(" " + nb2 + " menus to deal");

		RenderPanel UEToolBar = new RenderPanel();

		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		UEToolBar.setLayout(fl);
		UEToolBar.setBackground( PortalColors.getColor("Dialog.Background"));
		UEToolBar.setForeground ( Color.black);

		int k=0;
		String cmd = null;
		String Tooltip = null;
		String Icon = null;
    	Image UEIcon = null;
    	
		// The arrays are sized to the declared count. If fewer wizards are marked as toolbar
		// commands, the trailing entries stay null, which the code using them checks for.
		UECommands = new String[nb2];
   		UEButtons = new ImageButton[nb2];
    	
		// k counts the buttons built. UECommands[k] and UEButtons[k] are filled together so
		// actionPerformed can map a pressed button to its command by index. Example: with wizards
		// A, B, C where only A and C are tool bar commands and nb2 = 2, A fills slot 0, C fills
		// slot 1, and the loop stops.
		for (int i=0; i<tmp.length;i++)
		{
			cmd = tmp[i].getTitle();
        	if(vpmUEMenuServices.isAPSNToolbar(cmd))
        	{
	    		Tooltip = vpmUEMenuServices.getUETooltip(cmd);
	    		Icon = vpmUEMenuServices.getUEIcon(cmd);	
				treeTrace.println(" pour le " +(k+1) +"ieme menu");
	    		treeTrace.println("  => command: " + cmd);
	    		treeTrace.println("  => UE Ttip: " + Tooltip);
	    		treeTrace.println("  => UE icon: " + Icon);
	    			
	    		UECommands[k] = cmd;
	    		
				// A command without an icon gets the default user-exit image, and one without a
				// tooltip shows its own title.
				String IconName = ((Icon != null) ? Icon : "Resources/VPM1UserExit_default.gif");
				String IconTooltip = ((Tooltip != null) ? Tooltip : cmd);
				
				UEIcon = ImageLoader.loadImagefromClassRoot(IconName);	
				UEButtons[k] = new ImageButton(UEIcon, UEIcon, IconTooltip);
				UEToolBar.add(UEButtons[k]);

				treeTrace.println("  => Add ok");
		    	// A button starts disabled and is enabled only if its command is available
		    	// regardless of selection. Otherwise b_iconSet is set, and setUserExitIcons later
		    	// enables it per selection.
		    	UEButtons[k].setEnabled(false);
		    	if(vpmUEMenuServices.getAvailability(cmd))
		    	{
		    		UEButtons[k].setEnabled(true);   		
		    	}
		    	else
		    	{
		    		b_iconSet = true;
		    	}
				UEButtons[k].addActionListener(this);
				k++;
        	}

			if(k == nb2)
			{
				break; // we have deal with all menu 
			}	
  	
		}
		treeTrace.println("  => UE icon set value: " + b_iconSet);
		return UEToolBar;
	}

/**
 * <br> Gere la barre de navigation
 *	</br>
 * @return Panel 
 */
	private Panel buildNavigationBar()
	{
		// Layout: nav1 (WEST) holds the level choice with the expand and collapse buttons, and
		// nav2 (EAST) holds the configuration choice. nav3 (SOUTH) holds nav4, with the viewer
		// buttons and the V5 load button, and nav5, with the assembly choice. nav4 is attached
		// only when CSB or the CV5 icon is active, although it is filled below in either case.
		treeTrace.println("VPM1TreeView::buildNavigationBar");
		
		Panel navigationBar = new Panel();
		Panel nav1 = new Panel();	
		Panel nav2 = new Panel();	
		Panel nav3 = new Panel();	
		Panel nav4 = new Panel();	
		Panel nav5 = new Panel();	

		navigationBar.setLayout(new BorderLayout());
		navigationBar.add(nav1,BorderLayout.WEST);
		navigationBar.add(nav2,BorderLayout.EAST);
		navigationBar.add(nav3,BorderLayout.SOUTH);
		nav3.setLayout(new BorderLayout());
		if (vpmSettingsServices.isCSBActivated() || vpmSettingsServices.IsActivateCV5IconInPSN())
			nav3.add(nav4,BorderLayout.WEST);
		nav3.add(nav5,BorderLayout.EAST);
		
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		fl.setHgap(1);
		nav1.setLayout(fl);
		nav4.setLayout(fl);
		fl.setAlignment(FlowLayout.RIGHT);	
		nav2.setLayout(fl);
		nav5.setLayout(fl);
	
// declaration des choices de la navigation bar:	level, configHandler, assemblyChoice
		buildExpandChoice();     // cree le choix des niveaux  + stores the correspondence in levelChoiceMap
		// The choice starts with only the no-configuration label, which getCH maps to null, until
		// setCHList fills it.
		configChoice = new Choice();
		configChoice.addItem(l_no_config_handler);
		
				
// construction des labels de la navigation bar
		Label level = new Label(l_expandLevel);
		Label CH = new Label(l_configHandlerSelection);
		Label assemblySelection = new Label(l_assemblySelection);
		nav1.add(level);
		nav1.add(levelChoice);
		if(settingsPSNButton != null)
			nav1.add(settingsPSNButton);
		// The expand buttons appear in the navigation bar only when the expandRequired property is
		// set. The full-screen tool bar gets copies of them either way.
		if(cdmaProperties.getBoolean("expandRequired"))
		{
			nav1.add(separatorButton2);
			nav1.add(expandSelectedButton);
			nav1.add(expandBrothersButton);
			nav1.add(expandAllButton);
		}

		nav1.add(separatorButton4);
		nav1.add(CollapseSelectedButton);
		nav1.add(CollapseBrothersButton);
		nav1.add(CollapseOnRootButton);
		if (vpmSettingsServices.isAssemblyNodeSupported())
		{
			nav1.add(separatorButton4);
			nav1.add(CollapseOnFatherButton);
			nav1.add(CollapseBrothersOnFatherButton);
		}


		// The configuration selector is left out when the settings ask for no configuration in the
		// PSN. The choice still exists and is still filled by setCHList.
		if ( ! vpmSettingsServices.isNoConfInPSNRequired() )
		{
			nav2.add(CH);
			nav2.add(configChoice);
		}
		
		nav5.add(assemblySelection);
		nav5.add(assemblyChoice);
		
		// All three choices report to itemStateChanged. removeListeners detaches them before clean
		// nulls the fields.
		levelChoice.addItemListener(this);
		configChoice.addItemListener(this);
		assemblyChoice.addItemListener(this);
		
		Image newViewerIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_viewer.gif");
		Image addIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_add.gif");
		Image removeIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_remove.gif");
		Image synchroIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_synchro.gif");
		Image selectIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_select.gif");
		Image unselectIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_unselect.gif");
		Image showIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_show.gif");
		Image hideIcon = ImageLoader.loadImagefromClassRoot(
			"Resources/VPM1Tree_hide.gif");
		
		// The viewer buttons are always created, even when not placed, so activateViewerIcons and
		// clean can use them without null checks.
		newViewerButton = new ImageButton(newViewerIcon, newViewerIcon, b_newViewer);
		addButton = new ImageButton(addIcon, addIcon, b_add);
		removeButton = new ImageButton(removeIcon, removeIcon, b_remove);
		synchroButton = new ImageButton(synchroIcon, synchroIcon, b_synchro);
		selectButton = new ImageButton(selectIcon, selectIcon, b_select);
		unselectButton = new ImageButton(unselectIcon, unselectIcon, b_unselect);
		showButton = new ImageButton(showIcon, showIcon, b_show);
		hideButton = new ImageButton(hideIcon, hideIcon, b_hide);
		
		if (vpmSettingsServices.isCSBActivated())
		{
			nav4.add(newViewerButton);
			nav4.add(addButton);
			nav4.add(removeButton);
			nav4.add(synchroButton);
			nav4.add(selectButton);
			nav4.add(unselectButton);
			nav4.add(hideButton);
			nav4.add(showButton);
		}	
		
		if (vpmSettingsServices.IsActivateCV5IconInPSN())
		{
			nav4.add(separatorButton6);
			nav4.add(loadInCV5Button);
		}
        
		// The viewer buttons start disabled. setCH and itemStateChanged later set them from the
		// CATlet's viewer state.
		activateViewerIcons(false);
		
		newViewerButton.addActionListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		synchroButton.addActionListener(this);
		selectButton.addActionListener(this);
		unselectButton.addActionListener(this);
		showButton.addActionListener(this);
		hideButton.addActionListener(this);
		
		return navigationBar;
	}

/**
 * <br>Methode interfacee : activate viewer icons in tree
 *	</br>
 */
	public void activateViewerIcons(boolean activate)
	{
		// newViewerButton is not touched here, so its enabled state does not follow the viewer
		// state.
		addButton.setEnabled(activate);
		removeButton.setEnabled(activate);
		synchroButton.setEnabled(activate);
		selectButton.setEnabled(activate);
		unselectButton.setEnabled(activate);
		hideButton.setEnabled(activate);
		showButton.setEnabled(activate);
	}
	
/**
 * <br> Methode interfacee pour definir la liste des assemblies d'une racine distribuee
 *	</br>
 * @param names (Vector): liste des noms des root 
 */	
	public void updateAssemblyNames(Vector names)
	{
		// A null vector leaves the current list unchanged. An empty vector clears it, and any
		// other vector replaces it in order.
		if(names != null)
		{
			int size = names.size();
		 	
		 	assemblyChoice.removeAll();
			for (int i=0;i<size;i++)
			{
				String assemblyName = (String)names.elementAt(i);
				assemblyChoice.addItem(assemblyName);
			}
		}
	}
	
/**
 * <br> Methode interfacee pour selectionner un assembly dans la liste
 *	</br>
 * @param name (String): nom du root a selectionner 
 */	
	public void activateAssemblyName(String name)
	{
		treeTrace.println("VPM1TreeView::activateAssemblyName = " + name);

		// Null is ignored. Otherwise AWT Choice.select(String) picks the first item with equal
		// text.
		if (name != null)
		{ 
			assemblyChoice.select(name);
		}	
	}

/**
 * <br> Methode interfacee : appelee par le modele pour la creation de l'arbre
 *   <br> cree l'arbre base sur la racine leaf et focus dessus
 *	</br>
 * @param leaf (PELeaf): racine de l'arbre 
 */	
	public void setRoot(PELeaf leaf)
	{
		// Rebuilds the graph from a single root node. The assembly is created first, the current
		// link style is applied to it, the node reads its leaf data and root lock status, and
		// focus moves to it. Children are added later by the expand calls.
		treeTrace.println("VPM1TreeView::setRoot");
		
		// creation de l'arbre uniquement sur la racine
		VPM1PSNTreeNode initialNode = new VPM1PSNTreeNode(leaf);
		treeGraph.createAssembly(initialNode);
		treeGraph.setLinksStyle(linksStyle);
		initialNode.updatePELeafInfo();
		initialNode.updateFromPELeaf(true, true,vpmDataServices.getRootDisplayLockStatus(leaf));
		treeGraph.focusOnNode(initialNode);
	}

/**
 * <br> Methode interfacee : activate the config Handler Choice
  *	</br>
 * @param CHList (String[]): remplit la liste des choix possibles de config handler
 */	
	public void setCHList(String[] CHList)
	{
		treeTrace.println("VPM1TreeView::setCHList");

		// A null or empty list leaves only the no-configuration label, which getCH maps back to
		// null. Otherwise the list is copied in order, except that WITHOUT_CONFIGURATION is
		// dropped when the model's default is another handler and the setting asks for removal.
		// Example: list [WO, CH1, CH2], default CH1, setting on → the choice shows CH1 and CH2.
		configChoice.removeAll();
		if (CHList == null || CHList.length == 0)
		{
			configChoice.add( l_no_config_handler );
			validate();
		}
		else
		{
			boolean displayWO = true; // by default display "Without Configuration"

			VPM1TreeModel model = (VPM1TreeModel) fatherCATlet.getModel();
			String defaultCH = model.getDefaultCH(fatherCATlet.root,CHList); 

			if ( defaultCH != null && ! defaultCH.equals( vpmTreeServices.WITHOUT_CONFIGURATION ) )
			{
				if (vpmSettingsServices.isRemoveWithoutChIfDefaultChPresent() == true )
				{
					displayWO = false; // if not System default then remove "Without Configuration" from CH list
				}
			}

			int length = CHList.length;
			for (int i = 0 ; i < length; i++)
			{
				if ( displayWO == true || ! CHList[i].equals( vpmTreeServices.WITHOUT_CONFIGURATION ) )
				{ 
					configChoice.add(CHList[i]);
				}
			}
				validate();
		}			
	}

/**
 * <br> Methode interfacee : activate a config Handler in the Choice
  *	</br>
 * @param CH (String): configHandler a activer dans le menu deroulant 
 */	
	public void setCH(String CH)
	{
		// After selecting the handler, the viewer buttons are set again from the CATlet's viewer
		// state.
		treeTrace.println("VPM1TreeView::setCH to ["+CH+"]");
		
		configChoice.select(CH);
		activateViewerIcons( fatherCATlet.isViewerActive() );
	}

/**
 * <br> Methode interfacee : recupere le nom du config Handler actif
 *	</br>
 * @return String
 */	
	public String getCH()
	{
		// Returns null when the placeholder label is selected, so callers pass null to mean no
		// handler. Any other item, including WITHOUT_CONFIGURATION, is returned as its text.
		treeTrace.println("VPM1TreeView::getCH");

		String currentItem = configChoice.getSelectedItem();
		if (l_no_config_handler.compareTo(currentItem) == 0)
			return null;
		else
			return currentItem;
	}

/**
 * <br>Methode interfacee: recupere le nom de l'arbre
 *	</br>
 * @return String
 */	
	public String getTreeName()
	{
		treeTrace.println("VPM1TreeView::getTreeName = "+ treeGraph.getName());
		return treeGraph.getTreeName();	
	}

/**
 * <br> Methode interfacee : gere les actions sur les boutons et menus
 *
 */	
	public void actionPerformed(ActionEvent e)
	{
		// Clears the shared cancel flag first. The expand loops stop as soon as
		// VPM_EXPAND_CANCELED is present in dataObjectStore, so a cancel left over from an earlier
		// command would otherwise abort this one.
		dataObjectStore.remove("VPM_EXPAND_CANCELED");

		// The waiting cursor is hidden after the dispatch. A caught RuntimeException is printed
		// and hides it as well, so such a failure does not leave the cursor busy.
		CommonSupport.showWaitingCursor();

		try
		{    
			treeTrace.println("VPM1TreeView::actionPerformed");
			// Branches are tested in order and only the first match runs. Most use CheckButton, so
			// the full-screen copies also match. Server-dependent branches additionally need
			// isServerActive; when it is false the event falls through to the later branches and
			// finally to the user-exit search, which matches only a user-exit button with the same
			// source or tip.
			if ( CheckButton( e.getSource(),exitTreeButton) )
			{
				fatherCATlet.closeVPM1Tree();
			}
			else if ( CheckButton( e.getSource(),newTreeButton) )
			{
				fatherCATlet.newVPM1Tree();
			}
			else if( CheckButton( e.getSource(), newViewerButton) )
			{
				if (!licenseChecked)
				{
					viewerLicenseOK = vpmLicenseCheckerServices.IsProductAuthorized("V3S.prd");
					licenseChecked = true;
				}
					
				// On refusal a message is sent, the button is disabled and its tip is replaced, so
				// the refusal text also shows on hover.
				if (!viewerLicenseOK)
				{	
					CommonSupport.sendNonAckMessage(1,b_newViewerKO);
					newViewerButton.setTip(b_newViewerKO);
	        		newViewerButton.setEnabled(false);  
				}
				else
				{
					String CH = getCH();
					fatherCATlet.launch3DViewer(CH);
				}
			}
	        else if ( CheckButton( e.getSource(),commitModifButton) )
	        {
	            fatherCATlet.commitModifications();
	        }
         	 else if ( newCommit && e.getSource() == rollbackModifButton )
		    {
			   fatherCATlet.rollbackModifications();
		    }
	        else if ( CheckButton( e.getSource(),reframeTreeButton ) )
	        {
	            treeGraph.reframeTree();
	        }
	        else if ( CheckButton( e.getSource(),searchTreeButton ) )
	        {
	            fatherCATlet.locateByString();
	        }
	        else if ( CheckButton( e.getSource(),settingsTreeButton ) )
		    {
			    // Options are reread only when the dialog reports that it was not cancelled.
			    // initializeOptions ignores the dialog passed in and reads the stored settings.
			    VPM1TreeSettings settingsDlg = new VPM1TreeSettings(this );
				settingsDlg.getGUI(CommonSupport.getMainFrame()).setVisible(true);
				if (settingsDlg.isCancelled== false)
			    {
					initializeOptions(settingsDlg);
			    }
			}
            
			else if ( isExportSTEPok && CheckButton(e.getSource(), stepExportTreeButton) )
		    {
                fatherCATlet.selectForExport();
         	}
			else if ( isITFCheckGrp && CheckButton(e.getSource(), ITFCheckGrpButton) )
			{
                fatherCATlet.openITFCheckGrpDlg();
         	}
		    else if ( CheckButton( e.getSource(),resetTreeButton ) )
	        {
				// Passes the raw selected item, including the placeholder label, unlike getCH,
				// which turns the placeholder into null.
				String configHandler = configChoice.getSelectedItem();

				fatherCATlet.resetTree(configHandler);
	        }
	        else if ( ( e.getSource() == compareTreeButton ) && isServerActive())
	        {
   // memorise le premier noeud selectionne, puis compare avec le second
				PELeaf selectedLeaf[] = getSelectionAsPELeafEx();

				if (selectedLeaf != null)
				{  
					PELeaf vpmNode1 = vpmTreeServices.getLeafForCompareGraph();
				
					if (vpmNode1 == null)				
					{
						vpmTreeServices.setLeafForCompareGraph(selectedLeaf[0]);
					}
					else
					{
						PELeaf vpmNode2 =selectedLeaf[0];
						// recuperer les roots associees
						PELeaf root1 = vpmTreeServices.getRootNode(vpmNode1);
						PELeaf root2 = vpmTreeServices.getRootNode(vpmNode2);
					
						String graphID1 = vpmTreeServices.getGraphId(root1);
						String graphID2 = vpmTreeServices.getGraphId(root2);
					
						treeTrace.println("graphId1=" + graphID1);
						treeTrace.println("graphId2=" + graphID2);
					
						if (graphID1.compareTo(graphID2)!=0)
						{
							CompareGraphDialog dialog = new CompareGraphDialog(CommonSupport.getMainFrame(), Str_ComparisonType, vpmNode1, vpmNode2, graphID1, graphID2);
							dialog.setVisible(true);				
							vpmTreeServices.setLeafForCompareGraph(null);
						}
					}
				}						
	        }
			else if (( CheckButton( e.getSource(),compareTreeWithBaseButton) )&& isServerActive())
			{
            // get the selected node
				PELeaf selectedLeaf[] = getSelectionAsPELeafEx();

				if (selectedLeaf != null)
				{  
					PELeaf vpmNode1 =selectedLeaf[0];

                    //search for the rootnode to get the graphId (the leaf may be under an assembly)
                    PELeaf root = vpmTreeServices.getRootNode(vpmNode1);
                    String graphID1 = vpmTreeServices.getGraphId(root);
                    
                    treeTrace.println("graphId1=" + graphID1);

					CompareGraphDialog dialog = new CompareGraphDialog(CommonSupport.getMainFrame(), Str_ComparisonType,vpmNode1, graphID1);
					dialog.setVisible(true);				
				}						
			}
	        else if ( CheckButton( e.getSource(),loadInCV5Button) && isServerActive())
	        {				
				// With no selection, loadInCatiaV5 is called with null instead of loading parts.
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				if (selectedLeaves != null && selectedLeaves.length > 0) 
				{
					boolean doLoad = true;
					// With V5NoRecomputeSel on, the selection is loaded only if every type is
					// CATIA_MODEL or starts with DOC. Example: [CATIA_MODEL, DOC1] loads, while
					// [CATIA_MODEL, PART] shows msg_LoadInV5 instead.
					if(vpmSettingsServices.isV5NoRecomputeSel() )
					{
						treeTrace.println("\t V5NoRecomputeSel");	
						doLoad = onlyV5Load(selectedLeaves);
					}
					
					if(doLoad)
					{
						vpmDataServices.loadInV5FromSelectionWithParts(selectedLeaves);
					}
					else
					{
						BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
						btm.displayMessage(VPM1TreeLanguage.getMessagesString("msg_LoadInV5"));
					}
				}
				else 
				{
					vpmDataServices.loadInCatiaV5(null);
				}
			}
		    else if ( CheckButton(e.getSource(), savePSNButton) && isServerActive())
		    {
			    fatherCATlet.savePSN();
			}


		    else if ( CheckButton(e.getSource(), refreshButton) && isServerActive())
		    {
				// Both refresh buttons refresh from the root leaf. This one passes true as a
				// second argument, and the attribute refresh uses the one-argument call. Any
				// Throwable is swallowed, so the waiting message is always hidden. In preview mode
				// 3 the preview paths are assigned again on the refreshed tree.
				CommonSupport.showWaitingMessage(VPM1TreeLanguage.getMessagesString("msg_RefreshInProgress"));
				try
				{
					PELeaf rootLeaf = fatherCATlet.getRootNode();
					vpmTreeServices.RefreshPSN(new PELeaf[] {rootLeaf},true);
					if (rootLeaf != null && VPMTreeNode.getModelPreviewMode() == 3)
						vpmTypeServices.set2DPreviewPathToTree(rootLeaf, "jpg");
					repaint();
				}
				catch (Throwable t)
				{
				}
				CommonSupport.hideWaitingMessage();
			}
		    else if ( CheckButton(e.getSource(), refreshAttrButton) && isServerActive())
		    {
				CommonSupport.showWaitingMessage(VPM1TreeLanguage.getMessagesString("msg_RefreshInProgress"));
				try
				{
					PELeaf rootLeaf = fatherCATlet.getRootNode();
					vpmTreeServices.RefreshPSN(new PELeaf[] {rootLeaf});
					if (rootLeaf != null && VPMTreeNode.getModelPreviewMode() == 3)
						vpmTypeServices.set2DPreviewPathToTree(rootLeaf, "jpg");
					repaint();
				}
				catch (Throwable t)
				{
				}
				CommonSupport.hideWaitingMessage();
			}
	    
		    else if ( CheckButton( e.getSource(),expandSelectedButton) && isServerActive())
		    {
				// Expand and collapse commands use the extended selection, so with the
				// collapse-focused setting on they act on the focused node when nothing is
				// selected.
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				expandSelected(selectedLeaves);	
		    }
		    else if ( CheckButton( e.getSource(),expandBrothersButton) && isServerActive())
		    {
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				expandBrothers(selectedLeaves);	
		    }
		    else if ( CheckButton( e.getSource(),expandAllButton) && isServerActive())
		    {
				expandAll();	
		    }
		
		    else if ( CheckButton( e.getSource(),CollapseSelectedButton) && isServerActive())
		    {
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				fatherCATlet.CollapseSelected(selectedLeaves);
		    }
		    else if ( CheckButton( e.getSource(),CollapseBrothersButton) && isServerActive())
		    {
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				fatherCATlet.CollapseBrothers(selectedLeaves);
		    }
		    else if ( CheckButton( e.getSource(),CollapseOnRootButton) && isServerActive())
		    {
				// The selection is cleared after collapsing onto the root.
				fatherCATlet.CollapseOnRoot();
				setSelection(null);
			}
			
		   else if ( CheckButton( e.getSource(),CollapseOnFatherButton) && isServerActive())
		    {
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				fatherCATlet.CollapseOnFather(selectedLeaves);
				setSelection(null); // plus propre, pas de selection
		    }
		   else if ( CheckButton( e.getSource(),CollapseBrothersOnFatherButton) && isServerActive())
		    {
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				fatherCATlet.CollapseBrothersOnFather(selectedLeaves);
		    }
	    
		    else if ( CheckButton(e.getSource(),bookmarkSelButton) )
		    {
				// Each selected leaf is cast to PENode and cloned. The clone loses its children
				// and father, so the bookmark holds only that node, and the clone carries the
				// internal property hasToBeRestored set to true.
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				if (selectedLeaves != null && selectedLeaves.length > 0)
				{
					PELeaf[] selectedLeavesClone = new PELeaf[selectedLeaves.length];
					for (int i = 0; i < selectedLeaves.length; i++)
					{
						PENode n = ((PENode) selectedLeaves[i]).PENodeClone();
						n.setChildren(null);
						n.setFather(null);
						
						selectedLeavesClone[i] = n;
                        selectedLeavesClone[i].putInternalProperty("hasToBeRestored","true");   
					}
					CommonSupport.addBookmarkInProject(selectedLeavesClone);					
				}	
		    }		
	        else if ( e.getSource() == bookmarkPSNButton )
	        {
				// Passes the level code, which may be ALL_LEVEL or an up-to code rather than a
				// plain depth.
				int expandLevel = getExpandLevel();
		
				fatherCATlet.bookmarkPSN(getCH(),expandLevel);
	        }

	        else if ( e.getSource() == settingsPSNButton && isServerActive())
	        {
				// Compared by identity, which is also false when settingsPSNButton was never
				// created.
				ExpandSettingDlg settingsPSNDlg = new ExpandSettingDlg(fatherCATlet );
				settingsPSNDlg.setVisible(true);
		    }
		    else if ( CheckButton( e.getSource(),helpTreeButton) )
	        {
	        	if ( helpDlg == null )
	            {
	            	helpDlg = new VPM1TreeHelp(CommonSupport.getMainFrame());
	            }
			
				helpDlg.getGUI();
		    }  
		   else if ( CheckButton( e.getSource(), getLockButton ) )
		    {
 
				// Toggle: when the current root is locked, getLockInfo is called with false,
				// otherwise with true. The plain selection is then reapplied without taking focus.
				if (fatherCATlet.getLockStatusCurrentRoot())
				{	// frame is currently locked by me
					fatherCATlet.getLockInfo(false,null);
				}
				else
				{
					fatherCATlet.getLockInfo(true,null);
				}
				setSelection(getSelectionAsPELeaf(), false);
		    }
			
		    else if ( CheckButton( e.getSource(), SelectFatherButton ) && isServerActive())
		    {
				// Collects the father of each selected leaf for which vpmTypeServices reports node
				// type 1. When none qualifies, the selection is left unchanged. A father shared by
				// several selected leaves is added once per leaf.
				PELeaf[] selectedLeaves = getSelectionAsPELeafEx();
				Vector selection = new Vector();
        
				for(int i=0; selectedLeaves != null && i<selectedLeaves.length; i++)
				{
					PELeaf father = selectedLeaves[i].getFather();
					if(father!=null && vpmTypeServices.GetVpmNodeType(father)==1)
						selection.add(father);
				}
       
				if(selection.size()>0)
				{
					PELeaf[] nodes= new PELeaf[selection.size()];
		        	selection.copyInto(nodes);
		        	setSelection( nodes);
				}
				
				repaint();
			}
	        else if ( CheckButton( e.getSource(), PrintPSN) )
	        {
				if (fatherCATlet != null)
				{
					String title = fatherCATlet.root.getName();
					treeGraph.initPrint(title);
				}
		    }
		    else if ( CheckButton( e.getSource(), idpMenuButton) )
		    {
				// Pops the IDP menu at the top-left corner of its button.
				idpMenu.getMenu().show(idpMenuButton, 0, 0);
		    }
	        else if(e.getSource() == selectObjectButton)
	        {
	            if(selectObject==null)
	            {
	                selectObject=new SelectObject();
	            }
	            selectObject.defineQueryAndSelect(fatherCATlet);
	        }
		    else if ( e.getSource() == newViewerButton)
		    {
			    String CH = getCH();
			    fatherCATlet.launch3DViewer(CH);
		    }	
		    else if ( e.getSource() == addButton)
		    {
			    getSelectionAsPELeafEx();
				fatherCATlet.add3Dpreview();
		    }
		    else if ( e.getSource() == removeButton)
		    {
		    	fatherCATlet.remove3Dpreview();
		    }
		    else if ( e.getSource() == synchroButton)
		    {
		    	fatherCATlet.synchronizeViewer();
		    }
		    else if ( e.getSource() == selectButton)
		    {
		    	fatherCATlet.select3Dpreview();
		    }
		    else if ( e.getSource() == unselectButton)
		    {
		    	fatherCATlet.unselect3Dpreview();
		    }
		    else if ( e.getSource() == showButton)
		    {
		    	fatherCATlet.show3Dpreview();
		    }
		    else if ( e.getSource() == hideButton)
		    {
		    	fatherCATlet.hide3Dpreview();
		    }
		    else
		    {
			    // Last resort: looks for the user-exit button that raised the event. UEButtons and
			    // UECommands share indexes, and null slots are skipped.
			    String cmd = null;
        int l ;
        	if (UEButtons!=null)
        		{
				  	l = UEButtons.length;
        			for (int i=0; i<l;i++)
        			 if (UEButtons[i] != null && CheckButton(e.getSource(), UEButtons[i]))
        			 {
        			 	cmd = UECommands[i];
					break;
        			 }
        		}
        	if(cmd != null)
        	{
				treeTrace.println(" user exit button pressed ");

       			// callMenu receives a two-element description: the localized user-exit submenu
       			// title, then the command title.
       			String[] desc= new String[2];
       			desc[0]=PELanguage.getWidgetsString("UserExitSubMenu_Str");
       			desc[1]=cmd;
        		PELeaf[]   selectedLeaves=treeGraph.getSelectionAsPELeaf();
       			treeTrace.println(" Launch command : " + desc[0] + " - " + desc[1]);

      			// With no selection, the leaf returned by vpmDataServices.getFakeLeaf for the
      			// root's environment is passed as the only element.
      			if((selectedLeaves == null) || (selectedLeaves.length == 0))
				{
					treeTrace.println(" No selection ! ");
       				String env = fatherCATlet.getRootNode().getUuid().getEnv();
       				selectedLeaves = new PELeaf[1];
          			selectedLeaves[0]=vpmDataServices.getFakeLeaf(env);
        		}

                try
         		{
					// The ToolBarCxt system property is set on the first leaf only around the
					// callMenu call, which lets the command see that it came from the tool bar.
					if(selectedLeaves[0]!=null) selectedLeaves[0].putSystemProperty("ToolBarCxt", new Boolean(true));
					vpmDataServices.callMenu(desc, selectedLeaves);
					if(selectedLeaves[0]!=null) selectedLeaves[0].removeSystemProperty("ToolBarCxt");
          		}
              	catch(Throwable t)
          		{
               		t.printStackTrace();
               		CommonSupport.sendNonAckMessage(1,PELanguage.getWidgetsString("UserExitWrongCmdDef_Str"));
          		}
        	}
        } 
		}
		catch (RuntimeException e2)
		{
			CommonSupport.hideWaitingCursor();
			e2.printStackTrace();
		}

		CommonSupport.hideWaitingCursor();
	}

/**
 * <br> Methode interfacee : gere la configHandler et ses changements
 *	</br>
 */	
	public void itemStateChanged(ItemEvent e)
	{
	// si on selectionne un assembly
		treeTrace.println("VPM1TreeView::itemStateChanged");
		// The three checks are independent, but an event comes from only one source. Afterwards
		// focus goes back to the graph, so the next key events reach its key listener.
		if ( e.getSource() == assemblyChoice)
		{ 
			String selectedAssembly = assemblyChoice.getSelectedItem();
	
			treeTrace.println("selectedAssembly = " + selectedAssembly);
			fatherCATlet.gotoAssembly(selectedAssembly);  
		}
	 
	// si on a changer la configHandler
		if ( e.getSource() == configChoice)
		{ 
	    	String selectedCH = configChoice.getSelectedItem();
	
		    treeTrace.println("selected CH = [" + selectedCH + "]");
			fatherCATlet.selectConfigHandler(selectedCH); 	  
		    activateViewerIcons( fatherCATlet.isViewerActive() );
		}
	
	// si on change le niveau de d'expansion de l'arbre
		if ( e.getSource() == levelChoice)		
		{
			// on verifie si le level choisi est un level custom
		    checkExpandCustomLevel();

		    // on met a jour la choix dans la boite de preferences
		    int expandLevel = getExpandLevel();
			// A new settings object receives the selected level code, which may be an up-to or
			// custom code.
			VPM1TreeSettings settingsDlg = new VPM1TreeSettings(this);
			settingsDlg.setExpandLevel(expandLevel);	
		}

		treeGraph.requestFocus();
	}

/**
 * <br> Methode interfacee : initialise les options de la visualisation graphique de l'arbre
 *	</br>
 * @param dlg (VPM1TreeSettings): non utilise, les options sont toujours relues a partir des settings
 */
	public void initializeOptions(VPM1TreeSettings dlg)
	{
		// Reads the stored settings into a new VPM1TreeSettings and applies them to the graph and
		// to static state of VPMTreeNode and VPMTreeGraph. Static values such as preview mode,
		// font, wheel sensitivity and background therefore apply to every tree view, which is why
		// the preview update below goes to every visible VPM1TreeCATlet view.
		treeTrace.println("VPM1TreeView::initializeOptions");
	
		// relit les settings
		VPM1TreeSettings readSettings = new VPM1TreeSettings(this);
		readSettings.readSettings();
		
		if ( readSettings.isFullScreen() )
		{
			treeGraph.setFullScreen(false);
		}
		else 
		{
			treeGraph.setFullScreen(true);
		}

		// Square links give style 2, otherwise style 1, and the style is applied at once to the
		// current graph.
		if (readSettings.squareLinksRequired)
	    	linksStyle = 2;
	   	else	 
	   		linksStyle = 1;
		treeGraph.setLinksStyle(linksStyle);

// pour la desactivation du "collapse selected" sur focus quand pas de selection
		collapseFocusedIfNoSelection = readSettings.isCollapseFocusedIfNoSelection();
////////////////////////
// pour ajout des models de previews de models
		VPMTreeNode.SetModelPreviewMode(readSettings.GetModelPreviewMode()); 
		VPMTreeNode.SetModelPreviewSize(readSettings.GetModelPreviewSize());
		// With a root loaded, mode 3 assigns preview paths to the whole tree, and mode 2 assigns
		// them only to the extended selection. Other modes assign none here.
		if(fatherCATlet.root!=null)
		{
		 	if(VPMTreeNode.getModelPreviewMode()==3)
				vpmTypeServices.set2DPreviewPathToTree(fatherCATlet.root, "jpg");
			else if(VPMTreeNode.getModelPreviewMode()==2)
			{
				PELeaf[] selection=getSelectionAsPELeafEx();
				vpmTypeServices.set2DPreviewPathToSelection(selection, "jpg", false);
			}
		}
		
        // Each visible tree CATlet's view rebuilds its root only if the static preview mode or
        // size differs from what that view last used.
        ICATlet[] listTreeView = ApplicationController.getInstance().getListOfDisplayedCATlets();
		for (int i = 0; i < listTreeView.length; i++)
		{
			if(listTreeView[i] instanceof VPM1TreeCATlet)
			{
				if(((VPM1TreeCATlet)listTreeView[i]).isVisible())
					((VPM1TreeView)listTreeView[i].getView()).UpdatePreviews();
			}
		}

        VPMTreeGraph.setMouseWheelSensitivity( readSettings.GetMouseWheelSensitivity()); 
        VPMTreeGraph.setDragZoomSensitivity( readSettings.GetDragZoomSensitivity());
        VPMTreeGraph.setActionforMouseWheel(readSettings.isInvertAction());


	    // The node font is static, so it changes for every tree. The root node is found through
	    // its PSNRep property and reinitializes its size afterwards.
	    String fontName = VPM1TreeSettings.getFontName();
		int fontStyle = VPM1TreeSettings.getFontStyle();
		int fontSize = VPM1TreeSettings.getFontSize();
    	Font font = new Font(fontName, fontStyle, fontSize );
		VPMTreeNode.setFont(font);
		
		VPM1PSNTreeNode rootNode = null;
		if (fatherCATlet!=null && fatherCATlet.root != null)
		{
    		rootNode = (VPM1PSNTreeNode)
       		(fatherCATlet.root.getSystemProperty("PSNRep"));
		}	
		if ( rootNode != null )
    	{
   			rootNode.reinitSize();
    	}
// Changement de la couleur du fond du graphe
		VPMTreeGraph.SetBackground( readSettings.GetBgColor() );

// Creation de choice Level
		buildExpandChoice(); // recree le menu, au cas ou ca a change.
		// recuperer les expand levels a partir de la boite de settings
		if ( readSettings.expandLevelSavePolicy == true )
		{
			// remplacer le levelChoice par la valeur du dialogue s'il y en a une 
			if ( readSettings.readExpandLevel() == true )
			{
				// Only a non-custom saved level is restored, because a custom criterion comes from
				// an interactive query. Otherwise the rebuilt choice keeps its first item, which
				// AWT selects when items are added to an empty Choice.
				if (((readSettings.expandLevel) & CUSTOM_LEVEL) == 0)// not custom
					setExpandLevel(readSettings.expandLevel);
			}
		}
		// Static flag, so it applies to every tree.
		VPMTreeNode.isHideTooltipForParts = readSettings.GetHidePartTooltip();
	}

/**
 * <br> Methode interfacee : affiche les erreurs sous forme de msg erreur
 *	</br>
 * @param errMsg (String): message d'erreur
 */	
	public void displayError(String errMsg)
	{
		// Null messages are dropped. Errors and information messages differ only in the first
		// argument passed to sendNonAckMessage.
		treeTrace.println("VPM1TreeView::displayError");

		if ( errMsg != null )
		{
			CommonSupport.sendNonAckMessage(1, errMsg);
		}
	}

/**
 * <br> Methode interfacee : affiche les messages sous forme de msg information
 *	</br>
 * @param infoMsg (String): message d'information
 */	
	public void displayMessage(String infoMsg)
	{
		treeTrace.println("VPM1TreeView::displayMessage");

		if ( infoMsg != null )
		{
			CommonSupport.sendNonAckMessage(2, infoMsg);
		}
	}

/**
 * <br> Methode interfacee : receptionne les changements de donnees
 *	</br>
 * @param changeEvent (PropertyChangeEvent)
 */	
	public void propertyChange(PropertyChangeEvent changeEvent)
	{
		// Reacts only to VPMTreeRefresh_CHList. The active handler is read before setCHList, which
		// clears and refills the choice. It is kept if it is still in the new list (ignoring
		// case), otherwise the model default is used, and either way the CATlet is told to select
		// it. Example: active CH2, new list [CH1, CH3], default CH1 → CH1. A null active handler
		// never matches, so the default is used.
		if ( changeEvent.getPropertyName().equals("VPMTreeRefresh_CHList"))
		{ 
			PELeaf root = fatherCATlet.root;
			String CH = getCH();
								
			VPM1TreeModel model = (VPM1TreeModel) fatherCATlet.getModel();

			// On recupere chaque fois la CHList a partir de la racine
			String[] CHList = model.getConfigHandlerList(root,true);
			String DefaultCH = model.getDefaultCH(root,CHList);             
			setCHList(CHList);
			boolean trouve = false;
				
		// on verifie si la CH active est toujours dans la liste
			for (int i=0;i<CHList.length;i++)
				if ( CH != null && CH.equalsIgnoreCase(CHList[i]))
					trouve = true;
				
			if ( trouve == false)
			{
				setCH(DefaultCH);
				fatherCATlet.selectConfigHandler(DefaultCH);
        		activateViewerIcons( fatherCATlet.isViewerActive() );
			}
			else 
			{
				setCH(CH);
				fatherCATlet.selectConfigHandler(CH);
        		activateViewerIcons( fatherCATlet.isViewerActive() );
			}
		}
	}

/**
 * <br>  Construire les contraintes d'affichage des noeuds
 *	</br>
 */	
	public static void buildConstraints(GridBagConstraints gbc, int gx, int gy,int gw, int gh, int wx, int wy) 
	{
		// Sets only position, span, weights and zero internal padding. Fill, anchor and insets
		// keep whatever the caller set, so they carry over between calls on the same object.
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
	}

	public void clean()
	{
	    // Detaches this view from every button, removes each button's own mouse listener from
	    // itself and removes its tip. It then drops the references to widgets, graph and CATlet,
	    // after which nearly every method would hit a null field. removeListeners also detaches
	    // the graph and choice listeners and then calls this.
	    newTreeButton.removeActionListener(this);
	    commitModifButton.removeActionListener(this);
	    if(newCommit)
			rollbackModifButton.removeActionListener(this);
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
		// The same flags and null test used when the buttons were created guard the buttons that
		// may not exist.
		if(isExportSTEPok)
		    stepExportTreeButton.removeActionListener(this);
		if (settingsPSNButton != null)
		    settingsPSNButton.removeActionListener(this);
		if(isITFCheckGrp)
			ITFCheckGrpButton.removeActionListener(this);
		bookmarkSelButton.removeActionListener(this);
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


		newTreeButton.removeMouseListener(newTreeButton);
	    commitModifButton.removeMouseListener(commitModifButton);
	    if(newCommit)
			rollbackModifButton.removeMouseListener(rollbackModifButton);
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
		if(isExportSTEPok)
			stepExportTreeButton.removeMouseListener(stepExportTreeButton);
		if (settingsPSNButton != null)
		    settingsPSNButton.removeMouseListener(settingsPSNButton);
		if(isITFCheckGrp)
			ITFCheckGrpButton.removeMouseListener(ITFCheckGrpButton);
		bookmarkSelButton.removeMouseListener(bookmarkSelButton);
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


	    
		newTreeButton.removeTip();
	    commitModifButton.removeTip();
	    if(newCommit)
			rollbackModifButton.removeTip();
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
		if(isExportSTEPok)
		    stepExportTreeButton.removeTip();
		if(isITFCheckGrp)
			ITFCheckGrpButton.removeTip();
		
		bookmarkSelButton.removeTip();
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


		// User-exit slots may be null, so each one is checked before its listeners are removed.
		if (UEButtons!=null)
		{
			for (int i=0; i<UEButtons.length;i++)
			{
				if(UEButtons[i] != null)
				{
				    UEButtons[i].removeActionListener(this);
				    UEButtons[i].removeMouseListener(UEButtons[i]);
					UEButtons[i].removeTip();
				}
			}
		}
		UEButtons = null;
 		newTreeButton = null;
	    commitModifButton = null;
	    rollbackModifButton = null;
	    reframeTreeButton = null;
	    resetTreeButton = null;
		searchTreeButton = null;
	    compareTreeButton = null;
		compareTreeWithBaseButton = null;
	    savePSNButton =null;
	    refreshButton = null;
	    refreshAttrButton = null;
	    loadInCV5Button = null;
	    settingsTreeButton = null;
		if(isExportSTEPok)
		    stepExportTreeButton = null;
		if(isITFCheckGrp)
			ITFCheckGrpButton = null;
		bookmarkSelButton = null;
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
		assemblyChoice = null;

		fatherCATlet = null;
		// The graph is cleaned before its full-screen listeners are removed and before treeGraph
		// is nulled, because both calls need the instance.
		levelChoiceMap = null;
		((VPMTreeGraph)(treeGraph)).clean();

	    treeGraph.RemoveActionListenerForFullScreenToolbar(); 
	    treeGraph.RemoveKeyListenerForFullScreen(); 

		treeGraph = null;
        treePanel = null;
		idpMenu = null;
		DrawLock = null;
		DrawLockHide = null;
	}
	
	public void removeListeners()
	{
		// Detaches the graph and choice listeners while the fields are still set, then calls
		// clean, which nulls them. The order cannot be reversed.
		treeGraph.removeVPMTreeListener(this);
		treeGraph.removeKeyListener(this);
		levelChoice.removeItemListener(this);
		configChoice.removeItemListener(this);
		assemblyChoice.removeItemListener(this);

		clean();
	}
	
/**
 * <br> Methode interfacee : definit l'action du clic sur l'arbre
 *	</br>
 * @param event (VPMTreeEvent)
 */	
	public void nodeClicked(VPMTreeEvent event)
	{ 
		// Clears the cancel flag for the same reason as actionPerformed, since a click can start
		// an expansion.
		dataObjectStore.remove("VPM_EXPAND_CANCELED");

		treeTrace.println("VPM1TreeView::nodeClicked");

		treeTrace.println("button   = " + event.getClickedButton());
		treeTrace.println("nbClicks = " + event.getClickCount());
		treeTrace.println("object   = " + event.getClickedObject());

		treeTrace.println("is VPM1PSNTreeNode = " + ( event.getClickedObject() instanceof VPM1PSNTreeNode ));
		treeTrace.println("is VPMTreeNode     = " + ( event.getClickedObject() instanceof VPMTreeNode ));

		treeTrace.println("is x = " + ( event.getX() ));
		treeTrace.println("is y = " + ( event.getY() ));
		treeTrace.println("is AbsX = " + ( event.getAbsX() ));
		treeTrace.println("is AbsY = " + ( event.getAbsY() ));
		treeTrace.println("is Link Sel = " + ( event.getLinkSubType() ));
		// Button code 3 updates the selection count and shows a single selected leaf in the
		// bookmark tree's properties panel, then returns without the click handling below. For
		// CATIA_MODEL, DOC* and FEAT* types a clone is filled with part information from the
		// father, and the panel receives the clone. Failures are printed and do not stop the count
		// update.
		if ( event.getClickedButton() == 3)
		{
			UpdateSelectionCount();  // met a jour le compteur de selection

            try{
				BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
				PELeaf[] selection = treeGraph.getSelectionAsPELeaf();
				if(selection != null && selection.length ==1)
				{
		            PELeaf cPEleaf = (PELeaf)selection[0].clone();
					if(cPEleaf.getType().getName().equals("CATIA_MODEL") || 				
						cPEleaf.getType().getName().startsWith("DOC") || 
						cPEleaf.getType().getName().startsWith("FEAT"))
					{
						vpmTreeServices.FillPartInfoFromFather(selection[0].getFather(), cPEleaf);
					}
					((BookmarkTreeCATlet)btm.getCurrentTreeIF()).updatePropertiesPanel(cPEleaf);
				}
            }
            catch(Exception t)
            {
               t.printStackTrace();
            }

			// In preview mode 2 the graph is repainted after the selection change.
			if(VPMTreeNode.getModelPreviewMode()==2)
				repaint();
				
			setUserExitIcons();
			return;
		}

   

	// simple click
			// dans le cas d'un clic gauche sur une identifiant:
		if ( (event.getClickedObject() instanceof VPM1PSNTreeNode) &&
			(event.getClickedObject() instanceof VPMTreeNode) &&
			event.getClickedButton() == 0 ) 
		{
			// A single click on the link icon of a product node asks the CATlet for link
			// information instead of focusing.
			if ( event.getClickCount() == 1 && event.getLinkSubType() ) 
			{
				//On a clické sur l'icone du lien 
				VPM1PSNTreeNode VPM1TreeNode = (VPM1PSNTreeNode) event.getClickedObject(); 
				fatherCATlet.infoLink(VPM1TreeNode.getPELeaf());
			}
			else
			{
				if( event.getClickCount() == 1 &&
				  !(event.getLinkSubType())			)
				{
					// Settings are read from storage on every plain click to decide whether to
					// center on the clicked node.
					VPM1TreeSettings settingsDlg = new VPM1TreeSettings(this);
					settingsDlg.readSettings();      
					if(settingsDlg.isAutoCenter())
		    		{
						treeTrace.println(" Auto Center on select required ");
						treeGraph.setFocus(((VPMTreeNode) event.getClickedObject()),true); 
					}
				}
				
				// Single and double clicks re-evaluate the user-exit buttons only when some
				// command was not available at build time.
				if (b_iconSet == true && 
					(event.getClickCount() == 1 ||
					 event.getClickCount() == 2   ))
				{
					setUserExitIcons();
				}
			}
		}
	// double simple click : expand node
			// dans le cas d'un double clic sur une identifiant:
		if ( (event.getClickedObject() instanceof VPM1PSNTreeNode) &&
			event.getClickCount() == 2 &&
			event.getClickedButton() == 0 ) 
		{
			VPM1PSNTreeNode p = (VPM1PSNTreeNode) event.getClickedObject();
			expandNodeInSubAssembly(p,getExpandLevel(), getExpandUpToCriterion());
		}
	
	// simple click droit : afficher le popup menu sur un  leaf
		if ( (event.getClickedObject() instanceof VPM1PSNTreeNode) &&
			event.getClickCount() == 1 &&
			event.getClickedButton() == 2 )
		{
			// A right click on an unselected node replaces the selection with that node before the
			// menu is built, so the menu targets what was clicked. A right click on an already
			// selected node keeps a multi-selection.
			VPMTreeNode vpmTreeNode = (VPMTreeNode) event.getClickedObject();
            
            if (vpmTreeNode != null)
            {
                if ( vpmTreeNode.isSelected() == false)
                {
                    treeGraph.reinitSel();
                    treeGraph.addSelection(vpmTreeNode);
                    treeGraph.setFocus(vpmTreeNode,false);
                }
            }
			displayMenu(event.getX(), event.getY(), event.getAbsX(), event.getAbsY());
		}    
	
	// dans le cas d'un clic gauche sur reference
		if ( !(event.getClickedObject() instanceof VPM1PSNTreeNode) && 
			event.getClickedObject() instanceof VPMTreeNode && 
			event.getClickCount() == 1 &&
			event.getClickedButton() == 0 ) 
		{
			if ( !(event.getClickedObject() instanceof VPMImpactInPSNTreeNode) )
			{
				VPMTreeNode vpmTreeNode = (VPMTreeNode) event.getClickedObject();

	  			// When the root's driver is not active, the clicked pseudo-node is deselected and
	  			// unfocused and the click goes no further.
	  			if ( vpmDataServices.isActive( fatherCATlet.root.getFrom(),true ) == false )
	    		{
	    			// Ignore the click because the driver is invalid (and then read-only)
		    		treeGraph.removeSelection(vpmTreeNode);
			    	vpmTreeNode.setFocus(false);
					
	    			treeTrace.println("The driver is not valid, so ignoring click on node...");
	    			return;		 
	    		}

				// An activator pseudo-node is removed from its father, then the father is expanded
				// with the current level and criterion.
				if ( ((VPMTreeNode) event.getClickedObject()).getLabel()== activatorLabel )
				{
					VPMTreeNode acti = (VPMTreeNode) event.getClickedObject();
					VPM1PSNTreeNode father = (VPM1PSNTreeNode) acti.getFather();
						
					father.cutChild(acti);
					expandNodeInSubAssembly(father,getExpandLevel(), getExpandUpToCriterion());
				}
				else if ( ((VPMTreeNode) event.getClickedObject()).getLabel()== assemblyLabel )
				{	 
					// An assembly pseudo-node is expanded through its product father unless an
					// expansion was cancelled. The current selection is then reapplied with focus.
					VPM1PSNTreeNode vpmFather = (VPM1PSNTreeNode)
					((VPMTreeNode) event.getClickedObject()).getFather();

					if ( dataObjectStore.get("VPM_EXPAND_CANCELED") == null )
					{
						fatherCATlet.ExpandAssemblyNode(vpmFather, getExpandLevel(), getExpandUpToCriterion());   
						vpmFather.updateFromPELeaf(true, true);
					}

					PELeaf selectedLeaves[];
					selectedLeaves = getSelectionAsPELeaf();

					setSelection(selectedLeaves);

					repaint();
				}
			}
			else // NomenclatureProfile
			{
				// Impact nodes select the leaves they name instead of acting on themselves.
				PELeaf[] PELeaves = ((VPMImpactInPSNTreeNode) event.getClickedObject()).getPELeavesToHighlight();
				setSelection(PELeaves);
			} 
		}
		
	}//nodeClicked()


/**
 * <br> Renvoie les noeuds de ListToCompare dont le chemin de liens 
 *   <br> n'existe pas deja dans aList (null si aucun)
 *	</br>
 * @param aList (VPM1PSNTreeNode[]): noeuds de reference
 * @param ListToCompare (VPM1PSNTreeNode[]): noeuds a filtrer
 */	
	public VPM1PSNTreeNode[] ChildrenToExpand(VPM1PSNTreeNode[] aList, VPM1PSNTreeNode[] ListToCompare)
	{
		// Compares nodes by the upper-cased string of their link chains, so a candidate is dropped
		// when some reference has the same chain in any case. aList must be non-null whenever
		// ListToCompare has entries. Returns null, not an empty array, when nothing remains.
		// Example: references [L1/L2], candidates [l1/l2, L1/L3] → only L1/L3 is returned.
		Vector vectList = new Vector();
		VPM1PSNTreeNode[] result = null;
		String stringAInspecter= null;
		String stringAComparer = null;
		
		if (ListToCompare != null && ListToCompare.length >0)
		{
			for(int i=0; i<ListToCompare.length; i++)
			{
				boolean trouve=false;
				for(int j=0; (trouve==false) && j<aList.length; j++)
				{
					stringAInspecter= vpmTreeServices.getClinkArrayAsString(aList[j].getPELeaf());
					stringAComparer=vpmTreeServices.getClinkArrayAsString(ListToCompare[i].getPELeaf());
					if(stringAInspecter.toUpperCase().compareTo(stringAComparer.toUpperCase())==0)
					{
						trouve =true;
					}
				}
				if(!trouve)
				{
					vectList.add(ListToCompare[i]);
				}
			}
			
			if (vectList != null && vectList.size() >0)
			{
				result = new VPM1PSNTreeNode[vectList.size()];
				vectList.copyInto(result);
			}	
		}
		return result;
	}
	

/**
 * <br> Deplie un noeud via le CATlet
 *	</br>
 * @param node (VPM1PSNTreeNode): node a deplier.  
 * @param depth (int): niveau de depliage
 * @param filterCriteria : String permettant le filtrage Up to
 */	
	public void expandNode(VPM1PSNTreeNode node, int depth, String filterCriteria)
	{
		// Default form: any leaves the expansion publishes for selection are merged into the
		// current selection.
		expandNode(node, depth, filterCriteria, true);
	}

	public void expandNode(VPM1PSNTreeNode node, int depth, String filterCriteria, boolean expandSelectionChanged)
	{
	    treeTrace.println("VPM1TreeView::expandNode");
	    PELeaf[] allSelectedLeaves = null;
	    
	    // The selection is captured before expanding so it can be merged with the leaves the
	    // expansion publishes.
	    if(expandSelectionChanged) allSelectedLeaves = treeGraph.getSelectionAsPELeaf();
	    PELeaf thisLeaf = node.getPELeaf();

	    boolean expandDone = fatherCATlet.expand( thisLeaf, depth, filterCriteria);

		// In preview mode 3 the expanded subtree gets its preview paths.
		if(VPM1PSNTreeNode.getModelPreviewMode()==3)
			vpmTypeServices.set2DPreviewPathToTree(thisLeaf, "jpg");

	    // When the current root is locked, lock information for the expanded leaf is requested
	    // instead of a repaint. Otherwise a node whose expansion returned false is refreshed from
	    // its leaf before the repaint.
	    if ( fatherCATlet.getLockStatusCurrentRoot() )
	    {
	    	PELeaf[] selectedLeaves = { thisLeaf };
	    	fatherCATlet.getLockInfo(true,selectedLeaves);
	    }
	    else
	    {
			if (expandDone == false)			
			{
	      		node.updateFromPELeaf(false, true);
			}
	      	repaint();
	    }
	  	// If the expansion stored leaves in dataObjectStore under TreeServices.expandSelectionKey,
	  	// they are taken out and the key is cleared. The selection then becomes the earlier
	  	// selection followed by those leaves, without taking focus. Example: two leaves selected
	  	// before plus three published gives five. RuntimeExceptions here are printed and do not
	  	// propagate.
	  	if(expandSelectionChanged) try{
			String expandSelectionKey = TreeServices.expandSelectionKey;
			if(expandSelectionKey!=null)
			{
				PELeaf[] selectedLeaves =(PELeaf[])dataObjectStore.get(expandSelectionKey);
				dataObjectStore.remove(expandSelectionKey);
				TreeServices.expandSelectionKey=null;
				if(allSelectedLeaves!=null)
				{
					PELeaf[] allLeaves= new PELeaf[selectedLeaves.length+allSelectedLeaves.length];
					System.arraycopy(allSelectedLeaves, 0, allLeaves, 0, allSelectedLeaves.length);
					System.arraycopy(selectedLeaves, 0, allLeaves, allSelectedLeaves.length, selectedLeaves.length);
					setSelection(allLeaves, false);
				} else 
					setSelection(selectedLeaves, false);
			}
		}catch(RuntimeException re){re.printStackTrace();}
	}
            

/**
 * <br> on rappelle cette fonction lors d'un double clic sur un VPM1TreeNode
 *   <br>	si le node est deplie (non-leaf), cette methode va completer les informations
 *   <br>	par un deploiement des enfants
 * 
 *	</br>
 * @param node (VPM1PSNTreeNode): node a deplier.  
 * @param depth (int): niveau de depliage, ALL_LEVEL = tous les niveaux, <= 0 : stop depliage 
 * @param filterCriteria : String permettant le filtrage Up to
 */

	private void expandNodeInSubAssembly(VPM1PSNTreeNode node, int depth, String filterCriteria)
	{
		// Three-argument form: merges any published leaves into the selection, as the
		// three-argument expandNode does.
		expandNodeInSubAssembly(node, depth, filterCriteria, true);
	}
	
	private void expandNodeInSubAssembly(VPM1PSNTreeNode node, int depth, String filterCriteria,
		boolean expandSelectionChanged)
	{
		// Stops as soon as an expansion has been cancelled; the recursion below checks this again
		// at every node.
		if ( dataObjectStore.get("VPM_EXPAND_CANCELED") != null )
		{
			return;
		}

	// au pire il faut que le nombre de niveau > 0 
		if ( depth <= 0 )
		{
			return;
		}
	// si le niveau est a all level on se contente de deplier mais on ne propage pas
		
		if ( (depth == ALL_LEVEL) )
		{
			node.setNoChildren();
			expandNode( node, depth, filterCriteria);
			return;
		}    
		// An expanded node is not expanded again; its displayed children are visited instead.
		// UP_TO_LEVEL is passed to them unchanged, and plain depths are reduced by one. Example:
		// depth 3 on an expanded root → an unexpanded child is expanded with depth 2.
		if ( node.isExpanded() )
		{
			VPMTreeNode[] children = node.getChildren();
			if ( children != null ) 
			{
				int newDepth; 
				
				if (depth == UP_TO_LEVEL)
					newDepth = UP_TO_LEVEL;
				else
					newDepth = depth - 1;
				
				for (int i = 0; i < children.length; i++)
				{
					// we can have a link or an assembly child,
					// we must process these cases separately
					// because the structure of their children is different.
					if (children[i] instanceof VPM1PSNTreeNode )
					{
				  		VPM1PSNTreeNode cpy = (VPM1PSNTreeNode) children[i];
						expandNodeInSubAssembly( cpy, newDepth, filterCriteria, expandSelectionChanged);	
					}
					else // assembly
					if ( children[i] instanceof VPMTreeNode &&
							children[i].getLabel() == assemblyLabel )
					{
						// An assembly pseudo-child is expanded through its father with the
						// unreduced depth and with the criterion read from the level choice.
						VPM1PSNTreeNode vpmFather = (VPM1PSNTreeNode)
						children[i].getFather();
						if ( dataObjectStore.get("VPM_EXPAND_CANCELED") == null )
						{
							fatherCATlet.ExpandAssemblyNode(vpmFather, depth, getExpandUpToCriterion());   
							vpmFather.updateFromPELeaf(true, true);
						}
					}               
				}
			}
		}
		else 
		{
			// An unexpanded node gets setNoChildren, and then expandNode with the full remaining
			// depth.
			node.setNoChildren();
			expandNode(node, depth, filterCriteria, expandSelectionChanged);
		}
	}
	

/**
 * <br> Construire le menu des niveaux d'expansion
 *   <br> Regarder la configuration fichier pour le nombre de level devant apparaitre
 *	</br>
 */
	private void buildExpandChoice()
	{
	    // Rebuilds levelChoice and levelChoiceMap together. The plain depths 1..max come first,
	    // then the all-levels item, then any up-to aliases when the feature and both configuration
	    // entries are present. Example: max 3 and no aliases give items 1, 2, 3, All, mapped to 1,
	    // 2, 3, 1024.
	    treeTrace.println("VPM1TreeView::buildExpandChoice");
	    
	    // create mapping between level choice items and expand levels
	    // (needed for the expand up to items)
	    levelChoiceMap = new Vector<Integer>();
	    
	    // on rempli le choix des choix de l'expansion en niveau
	    if (levelChoice==null) levelChoice = new Choice();
	    else levelChoice.removeAll();


	    // The number of plain depth items comes from the stored settings, read again here.
	    VPM1TreeSettings settingsDlg = new VPM1TreeSettings(this);
	    settingsDlg.readSettings();
	    int maxExpandLevelToShow = settingsDlg.GetMaxExpandLevelToShow();
	    for (int i=1;i<=maxExpandLevelToShow;i++)
	    {
	    	levelChoice.addItem(Integer.toString(i));

	        // store the level entry as an integer, not a string
	    	levelChoiceMap.add(new Integer(i));
	    }
	    levelChoice.addItem(l_expandAllLevel);
	    levelChoiceMap.add(new Integer(ALL_LEVEL));

	    // on verifie si l'option expand Up To est activee
	    if ( vpmSettingsServices.isExpandUpToSupported() == false )
	    {
	      return;
	    }

     	// on recupere les criteres du fichier de config
    	DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
	    if (dsm == null)
	    {
	    	return;
	    }
	    
	    // on recupere la liste des aliases a proposer et des criteres correspondants
   	    String aliases = dsm.get("EnoviaVPM.ExpandUpToAliases");
   	    String criteria = dsm.get("EnoviaVPM.ExpandUpToCriteria");
	    
   	    // s'il manque des entrees, on ne propose pas l'option 
   	    if (aliases == null || criteria == null ||
   	        aliases.length() == 0 || criteria.length() == 0)
	    {
	    	return;
	    }
   	    
        // on parse les deux chaines
		String aliasesToShow[] = aliases.split(";");
		String criteriaToApply[] = criteria.split(";", aliasesToShow.length);
   	    
        // on verifie que le nb d'aliaes =  nb de criteres
		if (aliasesToShow.length != criteriaToApply.length)
		{
			return;
		}
		expandUpToCriteria = criteriaToApply;
		
		// on remplit le choix de levels qui permet la selection des expand up to et custom
		for (int i = 0; i < aliasesToShow.length; i++) {
			levelChoice.addItem(aliasesToShow[i]);
			
			// Alias i gets code UP_TO_LEVEL + i, with CUSTOM_LEVEL added when its criterion is
			// empty.
			int levelValue = UP_TO_LEVEL + i;
			if (criteriaToApply[i].length() == 0)
				levelValue += CUSTOM_LEVEL;
			levelChoiceMap.add(new Integer(levelValue));
		}
	}
	
/**
 * <br> Methode interfacee : recupere le critere d'expand up to courant
 *	</br>
 * @return String
 */	
	public String getExpandUpToCriterion()
	{
		// Plain depths and ALL_LEVEL give null. A custom code gives the stored custom criteria,
		// which are null before any query has completed. Otherwise the alias index is the code
		// minus UP_TO_LEVEL. Example: 2050 → expandUpToCriteria[2], and 6145 →
		// customExpandUpToCrit.
		treeTrace.println("VPM1TreeView::getExpandUpToCriterion");

		// get the expand level + check the custom flag
		int expandLevel = getExpandLevel();

		// if the expand level is not an expand up to mode
		// return null as expand up to criterion
		if (expandLevel < UP_TO_LEVEL) 
			return null;

		// if the expand level is custom, the (custom) cirterion has to be used
		if ((expandLevel & CUSTOM_LEVEL) != 0)
			return customExpandUpToCrit;
			
		// else, the user chosed an expand up to criterion alias
		int index = expandLevel - UP_TO_LEVEL;

		// An index beyond the stored criteria gives null instead of an exception.
		if (expandUpToCriteria == null || index >= expandUpToCriteria.length)
			return null;

		return expandUpToCriteria[index];
	}

/**
 * <br> Methode interfacee : recupere le level (choix d'expansion) courant
 *	</br>
 * @return int
 */	
	public int getExpandLevel()
	{
		// Maps the selected item to its level code through levelChoiceMap. An out-of-range index
		// falls back to item 0, which is depth 1, or ALL_LEVEL when the settings show no plain
		// depth. Example: items 1, 2, 3, All with All selected → 1024.
		treeTrace.println("VPM1TreeView::getExpandLevel");
		
		// get the selected item index
		// in case of error, use zero (can index the array)
		int expandLevelIndex = levelChoice.getSelectedIndex();
		if (expandLevelIndex < 0 || expandLevelIndex >= levelChoiceMap.size())
			expandLevelIndex = 0;

		// get the expand level value associated with the selected item
		int expandLevel = levelChoiceMap.get(expandLevelIndex).intValue();
		return expandLevel;
	}

	/**
	 * Looks up the item by value, since indexOf uses equals on Integer. An unknown level selects
	 * item 0. Example: with items 1, 2, 3, All, setExpandLevel(1024) selects index 3. The index is
	 * also remembered for cancelled custom queries.
	 */
	public void setExpandLevel(int level)
	{
		treeTrace.println("VPM1TreeView::setExpandLevel");

		// find the level choice item corresponding to the given expand level
		int newIndex = levelChoiceMap.indexOf(new Integer(level));
		
		// use the first item in case of error
		if (newIndex == -1) newIndex = 0;
		
		// remember this as previousExpandSelectedIndex
		previousExpandSelectedIndex = newIndex;
		
		// select this item in the level choice
		levelChoice.select(newIndex);
	}

	/**
	 * Acts only when the selected item carries CUSTOM_LEVEL. It starts the up-to query dialog for
	 * the CATlet's driver and the root's environment, with a callback that receives the result.
	 * The choice keeps the custom item only if the query returned criteria.
	 */
	private void checkExpandCustomLevel()
	{
	    // get the selected item index
	    // return if out of range
	    final int expandLevelIndex = levelChoice.getSelectedIndex();
	    if (expandLevelIndex < 0 || expandLevelIndex >= levelChoiceMap.size())
	    	return;

		// get the expand level value associated with the selected item
		int expandLevel = levelChoiceMap.get(expandLevelIndex).intValue();
		
		// check if this level is a custom level
		// return if not
		if ((expandLevel & CUSTOM_LEVEL) == 0)
			return;
	    
		if (expandUpToQuery == null)
			expandUpToQuery = new ExpandUpToQuery();

		final String driverID = fatherCATlet.getDriverID();
		final String env = fatherCATlet.getRootNode().getUuid().getEnv();
		
		Runnable callBack = new Runnable() {
			public void run()
			{
			    // Criteria are joined with #endl# after each one, so ["a", "b"] becomes
			    // "a#endl#b#endl#". An empty or null result selects the remembered item again.
			    String[] customExpandUpToCriteria = expandUpToQuery.defineQuery(driverID, env);
			    
			    // if a query definition has been made, create the corresponding list
			    // as a new line separated string
			    // else cancel the custom expand up to by setting the previous level
			    if (customExpandUpToCriteria != null && customExpandUpToCriteria.length > 0)
			    {
			    	StringBuffer crit = new StringBuffer();
				    for (int i = 0; i < customExpandUpToCriteria.length; i++)
				    {
				    	crit.append(customExpandUpToCriteria[i]);
				    	crit.append("#endl#");
				    }
				    customExpandUpToCrit = crit.toString();
				    previousExpandSelectedIndex = expandLevelIndex;
			    }
			    else
			    	levelChoice.select(previousExpandSelectedIndex);
			}
		};
		
		// start the query dialog
		expandUpToQuery.startDialog(callBack);
	}
	
/**
 * <br> Methode interfacee : recuperer le menu popup
 *	</br>
 * @return PopupMenu
 */	
	public PopupMenu getPopup()
	{
		// Builds an AWT popup holding only the labels of the menus requested for the selection;
		// items with a null label are skipped and no item gets a listener here. Returns null when
		// nothing is selected.
		treeTrace.println("VPM1TreeView::getPopup");

		ApplicationMenuBarItemHelper appMenuHelper = new ApplicationMenuBarItemHelper();

		PELeaf[] selectedLeaves = treeGraph.getSelectionAsPELeaf();
	
		if ( selectedLeaves == null || selectedLeaves.length == 0) 
		{ 
			return null;
		}
		else
		{
			MenuBarItem[] menuItemList = appMenuHelper.menusRequestedFor(selectedLeaves);
	
			PopupMenu popUp = new PopupMenu();
			for (int i=0; i<menuItemList.length; i++)
			{
				String menuLabel = menuItemList[i].getLabel();
				if ( menuLabel != null )
				{
					popUp.add(menuLabel);
				}
			}
			return popUp;
		}	
	}
	
/**
 * <br> Methode interfacee : recuperer le menu popup from column
 *	</br>
 * @return PopupMenu
 */	
	public PopupMenu getColumnPopup()
	{
		treeTrace.println("VPM1TreeView::getColumnPopup");
		return null;
	}


	/**
	 * With no selection, each user-exit button is enabled only if its command is available
	 * regardless of selection. With a selection, only commands that are not available that way are
	 * re-evaluated: the button in the matching UECommands slot is enabled when the wizard accepts
	 * the selected leaves. Buttons for always-available commands are left as they were.
	 */
	private void setUserExitIcons()
	{
		treeTrace.println("== VPM1TreeView::setUserExitIcons ==");

		PELeaf[]   selectedLeaves = treeGraph.getSelectionAsPELeaf();
		// The count is traced before the null check below, and reads zero for a missing selection.
		treeTrace.println("   nb ele(s) selected : " + (selectedLeaves == null ? 0 : selectedLeaves.length));
    	
		if ( selectedLeaves == null || selectedLeaves.length == 0) 
		{
			if(UEButtons!=null)
  			{
  				for (int i=0; i<UEButtons.length;i++)
  				{
  					if (UEButtons[i] == null) continue;
  					UEButtons[i].setEnabled(false);    	
  					if(vpmUEMenuServices.getAvailability(UECommands[i]))
  					{
  						UEButtons[i].setEnabled(true);
  					}
  				}
  			}
		}
		else
		{
			treeTrace.println("   nb ele(s) selected : " + selectedLeaves.length);
			MenuItemWizard tmp[] = null;
				
			tmp = MenuItemWizardProperties.getAllMenuItemWizardsSorted();
			int  nb= tmp.length;

			String cmd = null;
				for (int i=0; i<nb;i++)
				{
					cmd = tmp[i].getTitle();
       		if(vpmUEMenuServices.isAPSNToolbar(cmd)) // verify if it is a toolbar command
        	{
						if(!vpmUEMenuServices.getAvailability(cmd))
							{
							int k;
							// Linear search for the command's slot. k equal to the array length
							// means the command has no button, and it is then skipped.
							for (k=0; k<UECommands.length;k++)
								if(cmd.equals(UECommands[k]))
								break;
								
							if(k != UECommands.length)
							{
								treeTrace.println("    -> for menu = " + cmd + 
									", on index = " + k +
									" : accept = " + tmp[i].accept(selectedLeaves));
							 	UEButtons[k].setEnabled(false);
							 	if (tmp[i].accept(selectedLeaves))
 									UEButtons[k].setEnabled(true);
 							}
 						}
        			}	
				}
		}
		treeTrace.println("== VPM1TreeView::setUserExitIcons ==");
	}	


	public JPopupMenu extendPopupMenu(JPopupMenu menu)
	{
		// Asks the application driver manager which menus apply to the selected leaves and appends
		// them to the menu passed in, which is also returned.
		treeTrace.println("VPM1TreeView::extendPopupMenu");

		PELeaf[] selectedLeaves = treeGraph.getSelectionAsPELeaf();
			
		if(ADM == null)
			ADM = ApplicationDriverManager.getApplicationDriverManager();

		elementPath path = ADM.askFor(selectedLeaves) ;
		generateMenu(path, menu, selectedLeaves);
		return menu;
	}
	
	private void generateMenu(elementPath path, JPopupMenu menu, PELeaf[] selection)
	{
		// Only a node-type root with children is used. Of its children, only those named
		// Document_Extension, TypeAsAssemblyRoot or Type are turned into menus.
		if (path.getType()==elementPath.Node)
		{
			if (path.getChild() != null)
			{
				// The direct children of the MenuBar are Application
				elementPath[] child = path.getChild();
			
				for( int i=0; i<child.length; i++ )
				{
					if ( (child[i].getName().equals("Document_Extension")) ||
						(child[i].getName().equals("TypeAsAssemblyRoot")) ||
						(child[i].getName().equals("Type")))
				
					{
						getMenus(child[i].getChild(), menu, selection);
					}
				}
			}
		}
	}

	private void getMenus(elementPath[] path, JPopupMenu menu, PELeaf[] selection)
	{
		// Resets the name stack, then builds one menu entry for each child whose object is an
		// ApplicationDriver. Other children are ignored.
		currentPath = new ArrayList();
		for(int i=0; i<path.length; i++)
		{
			Object o= path[i].getObject();
			if (o instanceof ApplicationDriver)
			{ 
				JComponent newItem = this.CreateMenu( path[i], (ApplicationDriver) o, selection);
				menu.add(newItem);
			}
		}
		return;
	}

	private JComponent CreateMenu( elementPath path, ApplicationDriver driver, PELeaf[] selection)
	{
		// Starts the recursion with an empty property prefix.
		return CreateMenu( path, driver, selection, "");
	}

	// On recoit le driver d'application et le path du menu
	// propPrefix contient le prefixe du nom de propriete du menu
	private JComponent CreateMenu( elementPath path, ApplicationDriver driver, PELeaf[] selection, String propPrefix)
	{
		// Recursively turns a node path into a JMenu and a leaf path into a JMenuItem or a
		// separator. The name is pushed on currentPath while the entry is built, so each leaf item
		// captures its full menu path.
		treeTrace.println("VPM1TreeView::CreateMenu  name = " + path.getName());
		
		JComponent newItem = null;
		
		// Name of the menu
		String name = path.getName();

		// ajout du menu dans le path courant
		currentPath.add( name );
		
		
		if(path.getType()==elementPath.Node)
		{
			treeTrace.println(" Path Node ");
				
			// Analyser les childs
			elementPath[] child = path.getChild();
		
	//MenuItemWizard
	//Pour la solution a UE avec MenuItemWizard, filtrer le path sur le propPrefix
		
			if(driver instanceof MenuItemWizardManager && child!=null)
			{
				for(int i=0; i<child.length; i++)
				{
					String propname = "";
					if(child[i].getType()!=elementPath.Node)
					{
														
						propname = propPrefix + child[i].getName();
						treeTrace.println(" Item Menu " + propname);

						if ( vpmUEMenuServices.isAPSNMenu(propname) == false)
						{
							child[i]=null;
						}
					}
				}
			}
			
			// A node without children becomes an empty submenu.
			if(child==null)
			{
					child = new elementPath[0];
			}
				
			newItem = new JMenu(name);
			newItem.setFont(POPUP_FONT);
			
			for(int i=0; i<child.length; i++)
			{
				if(child[i]!=null)
				{
					// The child's name plus a slash extends the prefix used for the wizard filter
					// one level down.
					JComponent subItem = CreateMenu( child[i], driver, selection, propPrefix + child[i].getName() + "/");
					newItem.add(subItem);
				}
			}
		} // Fin du cas path node
		else
		{
			treeTrace.println(" Other ");
			if ( path.getType()==elementPath.SEPARATOR)
	 		{	 
				newItem = new JPopupMenu.Separator();
			}		
			else
			{
				final ApplicationDriver AppDriver=driver;
				// toArray returns a new array, so later pushes and pops on currentPath do not
				// change the path held by this item's listener.
				final String[] Path=(String[]) currentPath.toArray(new String[0]);
				JMenuItem item = new JMenuItem(name);
			
				// set item icon
				if ( (Object) path instanceof VPMCustomMenuItem )
				{
					VPMCustomMenuItem vpmCustomMenuItem = (VPMCustomMenuItem )(Object) path;
					String iconPath = vpmCustomMenuItem.getIconPath();
					if ( iconPath != null )
					{
						Image imageIcon = ImageLoader.loadImagefromClassRoot(iconPath);
						ImageIcon icon = null;
						if (imageIcon != null)
						{
							Image scaledIcon = imageIcon.getScaledInstance(16,16,Image.SCALE_SMOOTH);
							icon = new ImageIcon(scaledIcon);
						}
						if (icon != null)
						{
							item.setIcon(icon);
						}
					}
				}	
								
				// set item accelerator
				if ( (Object) path instanceof VPM1CommandItem )
				{
				   // The shortcut text from getKeyShortcut(1) is parsed into a KeyStroke and
				   // rebuilt from its key code and modifiers only, which always gives a
				   // key-pressed stroke.
				   if ( ((VPM1CommandItem )(Object) path).getKeyShortcut(1) != null )
				   {
					KeyStroke kStk = KeyStroke.getKeyStroke(((VPM1CommandItem )(Object) path).getKeyShortcut(1));
					int keyCode = kStk.getKeyCode();
					int modifiers = kStk.getModifiers();
					KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
					item.setAccelerator(keyStroke);
				   }
			
				}
				// The item's enabled state comes from the path.
				item.setEnabled(path.isEnabled()); 

				item.addActionListener(new VPM1TreeViewClosure6(this, AppDriver, Path)); 
				
				newItem = item;
			}
		} // Fin du cas path others 
		// retirer du path courant le room que lon vient de traiter
		currentPath.remove(currentPath.size() - 1);
		// Replaces the font set earlier with the menu font from the settings.
		newItem.setFont( new Font( VPM1TreeSettings.getMenuFontName(), VPM1TreeSettings.getMenuFontStyle(),
        	                   	VPM1TreeSettings.getMenuFontSize() ) );
		return  newItem;
	}

	private void displayMenu(int x, int y, int absX, int absY)
	{
		// The menu is built before the selection check, so it is built even when nothing is shown.
		// It is shown at the click's graph coordinates only when something is selected and the
		// first selected leaf's driver is active. Graph tooltips are off while it is visible and
		// come back when it closes or is cancelled.
		JPopupMenu popup = new JPopupMenu(); 
		popup = extendPopupMenu(popup);
		
		int xPos = 0;
		int yPos = 0;
		
		popup.addPopupMenuListener(new PopupMenuListener()
    	{
            // ========
            //     Public Methods
            // ========
			
            public void popupMenuCanceled(PopupMenuEvent e)
            {
                treeGraph.SetTooltipEnabled(true);
            }
            
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
                treeGraph.SetTooltipEnabled(true);
            }
            
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                treeGraph.SetTooltipEnabled(false);
            } 
        });

		int menuWidth = (int) (popup.getPreferredSize().getWidth());
		int menuHeight = (int) (popup.getPreferredSize().getHeight());
	    int width = Toolkit.getDefaultToolkit().getScreenSize().width;
	    int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		
		int space_W = width  - (absX + menuWidth);
		int space_S = height - (absY + menuHeight);
		int newX = x;
		int newY = y;

		PELeaf[] selectedLeaves = getSelectionAsPELeaf();

		if((selectedLeaves == null)  || ( selectedLeaves.length == 0))
		{	
			return; // ne peut pas afficher de menu car il n'y a rien de selectionne.
		}		
		if(vpmDataServices.isDriverActive(selectedLeaves[0] ))
		{	
			popup.show(treeGraph, newX, newY );			 
		} 
		return; // ne peut pas afficher de menu car driver inactif (non valide)
	}

/**
 * <br> Methode interfacee : definit la selection dans l'arbre 
 *	</br>
 * @param leaves (PELeaf[]) : objets dont on veut la selection
 */
	public void setSelection(PELeaf leaves[])
	{
		treeTrace.println("VPM1TreeView::setSelection(PELeaf [] leaves)");
			// The one-argument form always takes focus when it centers on a single leaf.
			setSelection(leaves, true);
	}
							
	public void setSelection(PELeaf leaves[], boolean takeFocus)
	  {
		treeTrace.println("VPM1TreeView::setSelection");
		// Clears the selection first, so the result is exactly the given leaves that have a graph
		// node. A null or empty array leaves nothing selected.
		treeGraph.reinitSel();
		int leavesLength = 0;
		if ( leaves != null)
		{
			leavesLength = leaves.length;
		}
		else
		{
			treeTrace.println("VPM1TreeView::setSelection : input leaves array is null");
		
		}
		if (leavesLength == 0 )
		{
			treeTrace.println("VPM1TreeView::setSelection : reinit selection");
			treeGraph.reinitSel();
			return;
		}
		else
		{
			// recuperer les VPM1PSNTREENode a additioner a partir de leaves[i]
			for (int i=0; i<leavesLength; i++)
			{
				// Each PELeaf finds its graph node through its PSNRep system property. Leaves
				// without one are traced and skipped.
				VPM1PSNTreeNode vpm1Node = (VPM1PSNTreeNode) leaves[i].
					getSystemProperty("PSNRep");
			
				if (vpm1Node == null)
				{
					treeTrace.println("VPM1TreeView::setSelection - " +
						"Cannot retrieve the VPM1PSNTreeNode from + " +
						leaves[i].getName());
				}
				else
				{
					// The view moves to the node only when a single leaf is given and the
					// autoCenterOnFocus property is set.
					if(cdmaProperties.getBoolean("autoCenterOnFocus") && leavesLength == 1) 
				 		 treeGraph.setFocus(vpm1Node, takeFocus);
					treeGraph.addSelection(vpm1Node);
				}	  
			}
		}
	}

/**
 * <br> Methode interfacee : recupere les selections dans l'arbre sous forme array d'objets PELeaf
 *	</br>
 * @return la selection des objets PELeaf
 */
	public PELeaf[] getSelectionAsPELeaf() // returns functional objects array
	{
		treeTrace.println("VPM1TreeView::getSelectionAsPELeaf");
		return treeGraph.getSelectionAsPELeaf();
	}



/**
 * <br> Methode interfacee : recupere les selections dans l'arbre sous 
 *   <br> forme array d'objets PELeaf, dont si vide, peut contenir le focus node.
 *   <br> dans ce cas, le focus node ajoute = heritier de PELeaf
 *	</br>
 * @return l'objet PELeaf
 */
	public PELeaf[] getSelectionAsPELeafEx()
	{
	    treeTrace.println("VPM1TreeView::getSelectionAsPELeafEx");
    
	    // Returns the focused node's leaf only when nothing is selected, the collapse-focused
	    // setting is on and the focus is a product node. Otherwise it returns the plain selection,
	    // which may be null or empty. The expand, collapse, compare and load commands all use
	    // this, so that setting affects them too.
	    PELeaf[] currentSelection = treeGraph.getSelectionAsPELeaf();
	    
	    if ((currentSelection == null || currentSelection.length == 0) &&
	        collapseFocusedIfNoSelection &&
	        GetFocus() != null) {
	    	currentSelection = new PELeaf[1];
	    	currentSelection[0] = GetFocus();
	    }
	    
	    return currentSelection;
	}



/**
 * <br> Methode interfacee : doit rafraichir le graphique
 *	</br>
 */
	public void repaint()
	{
		// Only the graph is repainted through this method; the bars are not redrawn by it.
		treeTrace.println("VPM1TreeView::repaint");
		treeGraph.repaint();
	}

	/**
	 * Only records that Control went down; the shortcuts run on release in keyReleased. Key events
	 * come both from the graph's key listener and from postProcessKeyEvent.
	 */
	public void keyPressed(KeyEvent e)
	{
		treeTrace.println(" ==== VPM1TreeView::keyPressed ==== ");
		// Active la reconnaissance des touches du type ctrl+[touche] 
		
		if(e.getKeyCode() == KeyEvent.VK_CONTROL)
		{
			treeTrace.println("CTRL Pressed");
			ctrlPressed = true;
		}
	}
	
	public void keyReleased(KeyEvent e)
	{
		treeTrace.println(" ==== VPM1TreeView::keyReleased ==== ");
		treeTrace.println("key code   = [" + e.getKeyCode() + "]");
		treeTrace.println("key text   = [" + KeyEvent.getKeyText(e.getKeyCode()) + "]");
		treeTrace.println("keyStroke  = ["
				+ KeyStroke.getKeyStrokeForEvent(e) + "]");
		// identifier les raccourcis clavier :management generic des command name

		treeTrace.println("vpmSettingsServices.isVPM1CommandMenuRequired "
				+ vpmSettingsServices.isVPM1CommandMenuRequired());

		// When the command menu setting is on, a VPM1CommandItem matching the key and selection
		// takes priority. The selection is published under vpmTreeServices.selectionKey in
		// dataObjectStore before Run, and the Ctrl handling below is skipped.
		if(vpmSettingsServices.isVPM1CommandMenuRequired())
		{
			treeTrace.println("searching for VPMCommandItem");

			VPM1CommandManager vpmCommandManager;
			vpmCommandManager = VPM1CommandManager.getCommandManager();
			if( null != vpmCommandManager )
			{
				treeTrace.println("VPM1CommandManager not null ");
				PELeaf[] selectedLeaves = getSelectionAsPELeaf();
				if(selectedLeaves!=null)
				{
					treeTrace.println(selectedLeaves.length + " element(s) selected ");
				}
				VPM1CommandItem vpmCommandItem;
				vpmCommandItem = vpmCommandManager.GetCommandItemFromKeyEvent(e, 1, selectedLeaves);
				if( null != vpmCommandItem )
				{
					dataObjectStore.put(vpmTreeServices.selectionKey, selectedLeaves);
					treeTrace.println("VPMCommandItem found : [" + vpmCommandItem.getName() + "]");
					vpmCommandItem.Run(selectedLeaves, null);
					treeTrace.println("RLB - Repaint added");
					this.repaint();
					return;
				}
			}
		}

		treeTrace.println("ctrlPressed  = " + ctrlPressed );
		treeTrace.println("KeyTyped     = " + e.getKeyChar() );
		treeTrace.println("KeyCode      = " + e.getKeyCode() );
		
		if ( e.getKeyCode() == KeyEvent.VK_CONTROL)
		{
			treeTrace.println("CTRL Released");
			ctrlPressed = false;
		}

		// Letter shortcuts need ctrlPressed, which every handled shortcut clears, so each shortcut
		// needs another Control key-pressed event. Example: Control down, C released → copy; a V
		// released before any new Control press does nothing.
		if(ctrlPressed == false)
		{
			return;
		}
	
		if ( e.getKeyCode() == KeyEvent.VK_C)
		{
			ctrlPressed = false;
			fatherCATlet.copy();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_V)
		{
			ctrlPressed = false;
			fatherCATlet.paste();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_W)
		{
			ctrlPressed = false;
			fatherCATlet.samePosition();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_P)
		{
			ctrlPressed = false;
			if (fatherCATlet != null)
			{
				String title = fatherCATlet.root.getName();
				treeGraph.initPrint(title);
			}
		}
		else if ( e.getKeyCode() == KeyEvent.VK_H)
		{
			ctrlPressed = false;
			fatherCATlet.replace();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_X)
		{
			ctrlPressed = false;
			fatherCATlet.cut();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_S)
		{
			ctrlPressed = false;
			fatherCATlet.commitModifications();
		}
		else if ( newCommit && (e.getKeyCode() == KeyEvent.VK_Z))
		{
			ctrlPressed = false;
			if(rollbackModifButton.isEnabled())
				fatherCATlet.rollbackModifications();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_N)
		{
			ctrlPressed = false;
			fatherCATlet.newVPM1Tree();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_B)
		{
			ctrlPressed = false;
    	    fatherCATlet.locateByString();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_Q)
		{
			ctrlPressed = false;
			fatherCATlet.closeVPM1Tree();
		}

		else if ( e.getKeyCode() == KeyEvent.VK_L)
		{
			ctrlPressed = false;
			// Same lock toggle as the lock button, without reapplying the selection.
			if ( fatherCATlet.getLockStatusCurrentRoot() )
			{	// frame is currently locked by me
				fatherCATlet.getLockInfo(false,null);
			}
			else
			{
				fatherCATlet.getLockInfo(true,null);
			}
		}
        else if( e.getKeyCode() == KeyEvent.VK_O)
        {
            ctrlPressed = false;
            // Ctrl+O collapses the selection, passing the collapse-focused setting so the focused
            // node counts when nothing is selected.
            fatherCATlet.CollapseSelectedNodes(collapseFocusedIfNoSelection);
        }
	}
	
	public void keyTyped(KeyEvent e)
	{
		treeTrace.println(" ==== VPM1TreeView::keyTyped ==== ");
		treeTrace.println("Key typed  "  +  e.getKeyCode() );
		// f, n and p move the focus among the selected nodes, in either case and regardless of
		// Control.
		if( e.getKeyChar() == 'f' || e.getKeyChar() == 'F')
		{
			highlightFirst();
		}
		if( e.getKeyChar() == 'n' || e.getKeyChar() == 'N')
		{
			highlightNext();
		}
		if( e.getKeyChar() == 'p' || e.getKeyChar() == 'P')
		{
			highlightPrevious();
		}	  
	}

    private void expandSelected(PELeaf[] selected)
    {
		// Expands each selected leaf with the current level code and criterion while
		// multiple-expand mode is on for the first leaf's driver, so the selection must not be
		// empty. The finally block switches the mode off on every exit, including the early return
		// on cancel. A PENode leaf that already has children is handled by a recursive call on
		// those children; otherwise its graph node is expanded in place.
		Driver from = selected[0].getType().getFrom();
		
		try
		{
			// The criterion is read once for the whole loop, but getExpandLevel is called again at
			// each use.
			String expandUpToCriterion = getExpandUpToCriterion();

			fatherCATlet.setMultipleExpand( from, true);

		
			for (int i = 0; i < selected.length; i++)
			{  
				if ( dataObjectStore.get("VPM_EXPAND_CANCELED") != null )
				{
					return;
				}
				else
				{
					VPMTreeNode currentView=(VPMTreeNode)selected[i].getSystemProperty("PSNRep");
										
					if ( currentView != null )
					{
						if (currentView instanceof VPM1PSNTreeNode)
						{
							VPMTreeNode[] childtab =  currentView.getChildren();
							if(selected[i] instanceof PENode && ((PENode)selected[i]).getChildren()!=null && ((PENode)selected[i]).getChildren().length>0)
								expandSelected(((PENode)selected[i]).getChildren());
							else
								expandNodeInSubAssembly((VPM1PSNTreeNode)currentView,getExpandLevel(), expandUpToCriterion,false);
							
							for (int j = 0; (childtab != null) && j < childtab.length; j++)
							{ // exploiter les sous-assemblies
								// Assembly pseudo-children of an expanded node are expanded
								// through that node, then the node refreshes its text from its
								// leaf.
								if (childtab[j]!=null && childtab[j] instanceof VPMTreeNode && childtab[j].getLabel() == assemblyLabel )
								{	 
									if ( dataObjectStore.get("VPM_EXPAND_CANCELED") == null )
									{
										fatherCATlet.ExpandAssemblyNode((VPM1PSNTreeNode)currentView, getExpandLevel(), expandUpToCriterion);
			
										//Renseigner le texte dentifiant le type de cadre
										((VPM1PSNTreeNode)currentView).updateFromPELeaf(true, true);
									}
								}
							}
						}
					}
				}
			}
		}
		finally// ensure to decrement the multiple expand counter back whatever happens
		{
			fatherCATlet.setMultipleExpand( from, false);
		}
	}
		
    private void expandBrothers(PELeaf[] selected)
    {
		// For each selected node, expands the other children of its father: assembly
		// pseudo-children through the father, and unselected product children through
		// expandSelected. Fathers are remembered by uuid ident, so siblings under one father are
		// handled once. Example: selecting A and B under F processes F once. A selected root has
		// no father and is skipped. The original selection is reapplied at the end without focus,
		// unless a cancel returns first.
		Vector  expanded = new Vector();
		VPM1PSNTreeNode vpmFather = null;
		String    id = null;
		for (int k = 0, max = selected.length; k < max; k++)
		{      
			if ( dataObjectStore.get("VPM_EXPAND_CANCELED") != null )
			{
				return;
			}

			// cas d'un Identifiant developppe
			VPM1PSNTreeNode currentView=
			(VPM1PSNTreeNode)selected[k].getSystemProperty("PSNRep");
			vpmFather=(VPM1PSNTreeNode)currentView.getFather();
			if (vpmFather!=null)
			{
				id=vpmFather.getPELeaf().getUuid().getIdent();
				if (expanded.indexOf(id)!=-1)
					continue;
				VPMTreeNode[] childrenTb= vpmFather.getChildren();
				int nbChilds=childrenTb.length;
				for( int j = 0; j < nbChilds; j++ )
				{
					if (childrenTb[j] instanceof VPMTreeNode && childrenTb[j].getLabel() == assemblyLabel )
					{
						VPM1PSNTreeNode vpmSubFather = (VPM1PSNTreeNode) childrenTb[j].getFather();

						if ( dataObjectStore.get("VPM_EXPAND_CANCELED") == null )
						{
							fatherCATlet.ExpandAssemblyNode(vpmSubFather,getExpandLevel(), getExpandUpToCriterion());   
							vpmSubFather.updateFromPELeaf(true, true);
						}
					}
					else
					{
						VPM1PSNTreeNode currentNode = (VPM1PSNTreeNode) childrenTb[j];
						if (currentNode.isSelected()==false)
						{
							expandSelected(new PELeaf[] { currentNode.getPELeaf() });
						}
					}
				}
				expanded.addElement(id);
			}
		}
		setSelection(selected,false);
    }
	
    public void expandAll()
    {
		// Expands the whole displayed tree from the root's graph node, with multiple-expand mode
		// on for the root's driver. The finally block turns the mode off even when the walk fails
		// or is cancelled.
		VPM1PSNTreeNode rootView= (VPM1PSNTreeNode)fatherCATlet.root.getSystemProperty("PSNRep");
	    Driver from=rootView.getPELeaf().getType().getFrom();
		    
		try
		{
			fatherCATlet.setMultipleExpand( from, true);
			expandleaves(rootView) ;
		}
		finally // ensure to decrement the multiple expand counter back whatever happens
		{
			fatherCATlet.setMultipleExpand( from, false);
		}
	}
	
	private void expandleaves(VPM1PSNTreeNode node)
	{
		// An unexpanded node is expanded with the current level choice, and the walk does not
		// descend into what that adds. An expanded node is walked into: its product children
		// recursively, and its assembly pseudo-children through their father. Example: level 2,
		// root expanded, child C1 expanded, C2 not → C2 gains two levels and C1's children are
		// visited.
		VPM1PSNTreeNode currentNode;
		
		if ( dataObjectStore.get("VPM_EXPAND_CANCELED") != null )
		{
			return;
		}

		if  ( node.isExpanded()==false )
		{
			node.setNoChildren();
			expandNode(node, getExpandLevel(), getExpandUpToCriterion());
		}
		else 
		{
			VPMTreeNode [] children = node.getChildren();
			int nbChilds=children.length;
			for( int j = 0; j < nbChilds; j++ )
			{
				if ( children[j] instanceof VPM1PSNTreeNode )
				{
					currentNode = (VPM1PSNTreeNode) children[j];
					expandleaves(currentNode) ;
				}
				else // assembly
				if ( children[j] instanceof VPMTreeNode &&
					children[j].getLabel() == assemblyLabel )
				{
					VPM1PSNTreeNode vpmFather =
					(VPM1PSNTreeNode) children[j].getFather();
					if ( dataObjectStore.get("VPM_EXPAND_CANCELED") == null )
					{
						fatherCATlet.ExpandAssemblyNode(vpmFather, getExpandLevel(),getExpandUpToCriterion());
						//Renseigner le texte dentifiant le type de cadre
							vpmFather.updateFromPELeaf(true, true);
					}
				}
				   
			}
		}
		// Repaints after every node visited, so progress shows during long walks.
		repaint();
	}
	
    public void highlightFirst()
    {
		// Moves the focus to the first selected node. It does nothing when nothing is selected.
		ArrayList currentSelections = treeGraph.getSelection();
   	 
		if(currentSelections.size()>0)
		{
			VPMTreeNode current = (VPMTreeNode) currentSelections.get(0);
			treeGraph.setFocus(current,true);
		}
	}
	
    public void highlightNext()
    {
    	// Moves the focus to the selected node after the focused one, wrapping to the start.
    	// Example: three selected with the focus at index 2 → index 3 is out of range, so the
    	// focus goes to index 0. Nothing happens when the focus is not among the selected nodes.
    	ArrayList currentSelections = treeGraph.getSelection();
    	VPMTreeNode focus = treeGraph.getFocus();
    	int index = -1;
    	boolean found = false;
    	int number = currentSelections.size();
    	 
    	for(int i=0; i<number; i++)
    	{
    		VPMTreeNode current = (VPMTreeNode) currentSelections.get(i);
    		if ( current == focus)
	    	{
	    		found = true;
		    	index = i+1;
		    	        	  
	    	}
	    }
		if(found)
		{	 
			if(index>=number)
			{
				treeGraph.setFocus((VPMTreeNode) currentSelections.get(0),true);
			}
			else
			{
				treeGraph.setFocus((VPMTreeNode) currentSelections.get(index),true);
			}
	  }
  }
    	
    public void highlightPrevious()
    {
        // Mirror of highlightNext: moves back one and wraps to the end. Example: the focus at
        // index 0 → index -1, so the focus goes to index number - 1.
        ArrayList currentSelections = treeGraph.getSelection();
		VPMTreeNode focus = treeGraph.getFocus();
		int index = -1;
		boolean found = false;
		int number = currentSelections.size();

		for(int i=0; i<number; i++)
		{
			VPMTreeNode current=(VPMTreeNode) currentSelections.get(i);
			if ( current == focus)
			{
				found = true;
				index = i-1;
				        	  
			}
	    }
		
		if(found)
		{   	
			if(index<0)
			{
				treeGraph.setFocus((VPMTreeNode) currentSelections.get(number-1),true);
			}
			else
			{
				treeGraph.setFocus((VPMTreeNode) currentSelections.get(index),true);
			}
	    } 	 
    }

	public PELeaf GetFocus()
	{
		// Returns null when the focus is missing or is not a product node, such as an assembly
		// pseudo-node.
		VPMTreeNode node = treeGraph.getFocus();
		if(node instanceof VPM1PSNTreeNode)
			return ((VPM1PSNTreeNode)(node)).getPELeaf();
		else
			return null;
	}
	
	public void setIDPMenu( IDPMenuDef menuDef, IDPObjectWithEvent idpObject)
	{
		// Builds the IDP popup from the definition, then shows and enables the button with the
		// menu title as tip. The tool bar is revalidated so the newly visible button gets room.
		idpMenu.create( menuDef, idpObject, this );
		idpMenuButton.setVisible(true);
		idpMenuButton.setEnabled(true);
		idpMenuButton.setTip(menuDef.getTitle());
		toolBarPanel.validate();
	}
	
	public void PreviewPathRequested(VPMTreeEvent e)
	{
		// Only product nodes are handled. The retrieved array's first two entries are stored as
		// the leaf's preview paths, then the node refreshes.
		treeTrace.println("VPM1TreeView::PreviewPathRequested");

		VPMTreeNode node = e.GetNode();
				
		if(node instanceof VPM1PSNTreeNode)
		{
			PELeaf leaf = ((VPM1PSNTreeNode) node).getPELeaf();

			String[] PreviewPath = vpmTypeServices.retrieveRepHTTPPath(leaf, "jpg", false, false);
			treeTrace.println("PreviewPathRequested retrieved path = " + PreviewPath);
			vpmTypeServices.set2DPreviewHTTPPath(leaf, PreviewPath[0], PreviewPath[1]);
			((VPM1PSNTreeNode)(node)).refresh();
		}
	}
	
	public void UpdatePreviews()
	{
		// Rebuilds the root display only when the static preview mode or size has changed since
		// the last rebuild. The CATlet's selection is then reapplied with focus, and the new mode
		// and size are remembered.
		treeTrace.println("VPM1TreeView::UpdatePreviews()");
		if(fatherCATlet.root!=null)
		{
			if((nLastPreviewMode != VPMTreeNode.getModelPreviewMode()) || (VPMTreeNode.GetModelPreviewSize() != dmnLastPreviewSize))
			{
				VPM1PSNTreeNode rootNode = (VPM1PSNTreeNode)(fatherCATlet.root.getSystemProperty("PSNRep"));
				if(rootNode!=null)
				{
					rootNode.updateFromPELeaf(true, true);
					PELeaf[] selectedLeaves=fatherCATlet.getSelection();
		if(selectedLeaves!=null)
			setSelection(selectedLeaves);
				}
				nLastPreviewMode = VPMTreeNode.getModelPreviewMode();
				dmnLastPreviewSize = VPMTreeNode.GetModelPreviewSize(); 
				repaint();
			}
		}
	}


/**
 * <br> Methode interfacee : Enable disable le bouton de commit
 *	</br>
 */
	public void  EnableCommitIcon(boolean ifEnable)
	{
	    // Commit and rollback take ifEnable, while settings PSN and refresh take its opposite. The
	    // last two are checked for null because they may not exist.
	    treeTrace.println("VPM1TreeView.EnableCommitIcon(boolean ifEnable)");
		commitModifButton.setEnabled(ifEnable);
		if(newCommit)
			rollbackModifButton.setEnabled(ifEnable);
		// desactive les boutons settings PSN et refresh tant qu'il y a des modifications
	    if (settingsPSNButton != null)
	        settingsPSNButton.setEnabled(!ifEnable);
			
	    if (refreshButton != null)
	       refreshButton.setEnabled(!ifEnable);
	}

/** 
* <br> Renvoie vrai si le button de src correspond au button en parametre
*   <br> le tip () a ete introduit pour pouvoir mapper avec le bouton qui fait l'appel
*	</br>
* @param src (Object), button (ImageButton)
*/
private boolean CheckButton( Object src, ImageButton button)
{
	// Matches the ImageButton itself, or any JButton whose tooltip text equals the ImageButton's
	// tip. The second case lets full-screen copies, which carry the tip, run the same branch.
	// Example: the full-screen reframe copy has tip b_reframeTree, so it matches
	// reframeTreeButton.
	if ( src == button)
	{
		return true;
	}
	if ( src instanceof JButton)
	{
		if ( ((JButton) src).getToolTipText().equals(button.getTip()) )
		{
			return true;
		} 
	}
	return false;
}


private void AddButtonToFullScreenToolbar(ImageButton theButton)
{
	// Each copy gets 8 pixels of padding in both directions, except that an icon at most 4 pixels
	// wide, such as a separator, gets only 2 horizontally. Example: a 20×20 icon gives 28×28, and
	// a 4×20 icon gives 6×28.
	ImageIcon icon = new ImageIcon(theButton.getPushedImage());
	JButton jButton = new JButton(icon);
	if (icon.getIconWidth()>4)
		jButton.setPreferredSize(new Dimension(icon.getIconWidth() + 8,icon.getIconHeight() + 8));
	else
		jButton.setPreferredSize(new Dimension(icon.getIconWidth() + 2,icon.getIconHeight() + 8));
	jButton.setBackground(this.getBackground());
	jButton.setToolTipText(theButton.getTip());
	jButton.setEnabled(theButton.isEnabled());
	treeGraph.AddToolbarButton(jButton);
}


	public void RemoveSelection(PELeaf leaf)
	{
		// Rebuilds the selection without the given leaf, comparing leaves by identity. Leaves
		// without a graph node are dropped from the selection as well. A null leaf leaves the
		// selection untouched.
		if (leaf == null)
			return;

		PELeaf[] currentSelections = getSelectionAsPELeaf();
		
		treeGraph.reinitSel();

		for(int i=0; currentSelections != null && i<currentSelections.length; i++)
		{
			if (currentSelections[i] != leaf)
			{
				VPMTreeNode vpm1Node = (VPMTreeNode) currentSelections[i].getSystemProperty("PSNRep");
			
				if (vpm1Node != null)
				{
					treeGraph.addSelection(vpm1Node);
				}
			}
		}
	}

	public VPM1PSNTreeGraph getGraph()
	{
		return treeGraph;
	}



	/**
	 * Passes key events to the three key handlers only while the CATlet is activated. Returning
	 * false leaves the event to any further processing by the focus manager.
	 */
	public boolean postProcessKeyEvent(KeyEvent e) {
		treeTrace.println(" ==== VPM1TreeView::postProcessKeyEvent() ==== ");
		if ( fatherCATlet.isActivated() )
		{
			if (e.getID() == KeyEvent.KEY_PRESSED)
				keyPressed(e);
			else if (e.getID() == KeyEvent.KEY_RELEASED)
				keyReleased(e);
			else if (e.getID() == KeyEvent.KEY_TYPED) 
				keyTyped(e);
		}
		return false;
	}


	private boolean isServerActive()
	{
        // Checks the driver of the root leaf. Server-dependent commands in actionPerformed run
        // only when this returns true.
        if (vpmDataServices.isActive(fatherCATlet.getRootNode().getFrom(), true))
            return true;
        else
			return false;
	}
	
	/**
	 * Sends focus requests to the graph, so keys typed next reach its key listener.
	 */
	public void requestFocus() {
		treeGraph.requestFocus();
	}
	
	/**
	 * Panel for the user-exit buttons. It draws a raised 3D frame 5 pixels in from its edges and
	 * uses insets of 1 pixel at top and bottom and 10 at the sides.
	 */
	public static class RenderPanel extends Panel
	{
		private static final Insets insets = new Insets(1,10,1,10); 
		
		public Insets getInsets()
		{ return insets; }
		
		public void paint(Graphics g)
		{
			Dimension size = this.getSize();
			
			g.setColor(PortalColors.getColor("Dialog.Background"));
			// The frame is drawn before super.paint, so the child buttons paint over it.
			g.draw3DRect(5,5,size.width - 11,size.height - 11,true);
     
			super.paint(g);
		}	  
	}
	
	
	/**
	 * Check if the selection have to be loaded in V5 or recompute
	 * @param selection
	 * @return true : load in v5, false : recompute
	 */
	private boolean onlyV5Load(PELeaf[] selection)
	{
		// Returns false at the first type that is neither CATIA_MODEL nor DOC-prefixed, and true
		// otherwise; an empty array gives true.
		for (int i = 0; i < selection.length; i++)
		{
			String type = selection[i].getType().getName();
			if(type.equals("CATIA_MODEL") || type.startsWith("DOC"))
				continue;
			else
				return false;
		}
		return true;
	}


    /**
     * Remove the selection of the array, and of the children.
     * 
     * @param leaves array to remove
     */
    public void removeChildSelection(PELeaf[] leaves)
    {
        // Depth first: the children of a PENode are deselected before the node itself. Null
        // entries and leaves without a graph node are skipped.
        if (leaves == null)
            return;

        for (int i = 0; i < leaves.length; i++)
        {
            if (leaves[i] != null)
            {
                if (leaves[i] instanceof PENode)
                {
                    removeChildSelection(((PENode) leaves[i]).getChildren());
                }
                
                VPMTreeNode vpm1Node = (VPMTreeNode) leaves[i].getSystemProperty("PSNRep");
                if (vpm1Node != null) 
                {
                    treeGraph.removeSelection(vpm1Node);
                }
            }
        }
    }
}
