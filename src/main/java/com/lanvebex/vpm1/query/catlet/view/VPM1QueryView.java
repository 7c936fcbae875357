/*
 * Builds and drives the AWT query screen: a toolbar, environment and object combos with a project
 * button, the simple, intermediate and advanced query panels with options and reporting, a result
 * table and a paging browse bar. User actions reach actionPerformed or itemStateChanged. These
 * collect the current object, environment and query stream into a VPM1QueryEvent and send it
 * synchronously to registered listeners through fireVPM1QueryEvent. Listeners answer through the
 * public setters such as setEnvList, setObjectList, setQueryStream, setResult and setCount. The
 * visible query panel alone gives the query type (100, 101, 102, or 0), and the browse bar keeps
 * the last submitted query so paging, sorting and display-all can replay it.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenu;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.UpdateRepRcvMsg;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view.VPM1CustomMenuDlg;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.ImportListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.importSTEPController;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.catweb.misc.panel.ComboElement;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.index.IndexDlg;
import com.lanvebex.updateRepresentations.UpdateRepresentations;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;
import com.lanvebex.vpm1.query.event.VPM1QueryViewITF;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The view listens to itself: it is the ActionListener of the toolbar buttons that get listeners
 * (all but the custom-menu button), the query, reporting, result and browse panels and the project
 * button, and the ItemListener of both combos, so all user input funnels into actionPerformed and
 * itemStateChanged. The ImportListener role is what the STEP import controller is built with.
 */
public class VPM1QueryView extends Panel implements VPM1QueryViewITF, ViewInterface, ActionListener,
                                                    ItemListener, ImportListener
{

  //---------------------------------------------------------------------------
  // Internal properties
  //---------------------------------------------------------------------------
  private static  Trace queryTrace = Trace.getInstance("VPM1QueryCATlet");

  // Query panel
  private Panel                 mainPanel;
  /**
   * Registered VPM1QueryListener objects in insertion order; addVPM1QueryListener keeps duplicates
   * out, and fireVPM1QueryEvent walks a clone so a listener that adds or removes listeners while
   * handling an event does not disturb the dispatch in progress.
   */
  private Vector                queryListeners = new Vector();
  /**
   * Built from a properties resource in the constructor and may be null, so every use below checks
   * for null first; when present it sits on the west side of the toolbar and is refreshed with the
   * result selection in UpdateSelection.
   */
  VPM1CustomToolbarPanel customToolbarPanel = null;
  // Toolbar
  private Panel                 toolBarPanel = null;
  private Panel                 objectPanel = null;
  /**
   * Holds the simple, intermediate, advanced, options and reporting panels and switches which
   * query panel is shown; the visibility of the three query panels is what getCurrentQueryType
   * reads, so the query type is never stored in a field of its own.
   */
  private VPM1QueryTypePanel    queryTypePanel = null;

  // Query panels
  private VPM1QuerySimplePanel     simpleQueryPanel = null;
  private VPM1QueryIntermediate    intermediatePanel = null;
  private VPM1QueryAdvanced        advancedPanel = null;
  private VPM1QueryOptionsPanel    optionsPanel = null;   // Query options Panel
  private VPM1ReportingPanel       reportingPanel = null;
  private VPM1QueryResultPanel     resultPanel = null;
  /**
   * Besides the page range, the browse bar keeps the object, environment and stream of the last
   * submitted query, which the browse, display-all and sort-requested actions replay. Only the
   * submit branches set that query; count and report actions leave it alone.
   */
  private VPM1QueryBrowseBar       browserPanel = null;   // query browse Panel

  // Toolbar buttons
  private ImageButton   newQueryButton = null;
  private ImageButton   runQueryButton = null;
  private ImageButton   loadQueryButton = null;
  private ImageButton   loadRunQueryButton = null;
  private ImageButton   saveQueryButton = null;
  private ImageButton   resetQueryButton = null;
  private ImageButton   settingsQueryButton = null;
  private ImageButton   indexButton = null;
  private ImageButton   updateRepButton = null;
  private ImageButton   whoamiButton = null;
  private ImageButton   shortcutQueryButton = null;
  private ImageButton   exitQueryButton = null;
  /**
   * Hidden and disabled when built; setIDPMenu fills idpMenu and then shows and enables the
   * button, whose click pops the menu at the button's corner.
   */
  private ImageButton   idpMenuButton = null;
  private IDPMenu       idpMenu = null;
  private ImageButton   quickImportButton = null;
  private ImageButton   importButton = null;
  /**
   * Created only when STEP import is allowed, disabled at creation and never given a listener; it
   * only separates the import button from the buttons before it.
   */
  private ImageButton   separatorButton1 = null;
  private ImageButton   customizeButton = null;

  // Toolbar Tips
  private String        b_newQuery = VPM1QueryLanguage.getWidgetsString("b_newQuery");
  private String        b_runQuery = VPM1QueryLanguage.getWidgetsString("b_runQuery");
  private String        b_openQuery = VPM1QueryLanguage.getWidgetsString("b_openQuery");
  private String        b_loadAndRunQuery = VPM1QueryLanguage.getWidgetsString("b_loadAndRunQuery");
  private String        b_saveQuery = VPM1QueryLanguage.getWidgetsString("b_saveQuery");
  private String        b_resetQuery = VPM1QueryLanguage.getWidgetsString("b_resetQuery");
  private String        b_setting = VPM1QueryLanguage.getWidgetsString("b_setting");
  private String        b_import  =  VPM1QueryLanguage.getWidgetsString("b_import");
  private String        b_shortcut = VPM1QueryLanguage.getWidgetsString("b_shortcut");
  private String        b_exit = VPM1QueryLanguage.getWidgetsString("b_exit");
  private String        b_index = VPM1QueryLanguage.getWidgetsString("b_index");
  private String        b_updateRep = VPM1QueryLanguage.getWidgetsString("b_updateRep");
  private String        b_customizeMenu = VPM1QueryLanguage.getWidgetsString("b_customizeMenu");
  private String        b_whoami = VPM1QueryLanguage.getWidgetsString("b_whoami");
  /**
   * Unlike the other tips this one is fixed text rather than a looked-up string; setIDPMenu
   * replaces it with the menu definition's title once a menu is installed.
   */
  private String        b_idp = "IDP Menu";
  private String        b_quickImport = VPM1QueryLanguage.getWidgetsString("b_quickImport");

  // Toolbar Titles
  private String        l_loadQueryDialogTitle = VPM1QueryLanguage.getWidgetsString("l_loadQueryDialogTitle");
  private String        l_saveQueryDialogTitle = VPM1QueryLanguage.getWidgetsString("l_saveQueryDialogTitle");

  // Environment and Object panel
  private ComboBox2     envSelector = new ComboBox2();
  private ComboBox2     objectSelector = new ComboBox2();
  private Button        projectButton = new Button();
  /**
   * Holds the environment's resource name, not the alias shown in envSelector; after setEnvList
   * receives no list it holds the no-environment message text instead.
   */
  private String        currentSelectedEnv;
  /**
   * Object last chosen or set; null after setObjectList receives no objects. saveObject persists
   * only when both this and the environment are non-null.
   */
  private String        currentSelectedObj;
  // needed to associate alias with environment resources name
  private Hashtable     aliasToNameEnv = new Hashtable();
  /**
   * With aliasToNameEnv this forms a two-way map between environment names and display aliases;
   * setEnvList clears and refills both, itemStateChanged maps a combo label back to a name, and
   * setCurrentEnv maps a name to the label to select.
   */
  private Hashtable     nameToAliasEnv = new Hashtable();
  /**
   * Add-results mode: when true a new result is handed to the result panel to be added to the
   * existing rows rather than replace them, unless the environment or object changed since the
   * last result. Loaded from settings in initializeOptions or set through setAddResults.
   */
  private boolean       _bAdd = false;
  /**
   * Raised by itemStateChanged when the user picks a different environment or object and cleared
   * by the next setResult, so exactly one result after a context change is shown without adding to
   * the old rows.
   */
  private boolean       _bChangeEnvOrObject = false;
  /**
   * Computed once in the constructor before buildToolBar runs; it gates creation of the import
   * button and separator and is rechecked by the import branch of actionPerformed.
   */
  private boolean       _isImportSTEPok = false;

  //import STEP dialog
  private importSTEPController step_import = null;

  //used for options ( simple query panel option, getResultPerPage() method)
  public static int     DISPLAY_ALL = -1;

  //Update Representation dialog
  public static UpdateRepresentations updateRepDlg = null;

  //---------------------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------------------
  public VPM1QueryView()
  {
    // Build component including tool bar panel
    mainPanel = new Panel();
    // mainPanel carries all sub-panels and is the only child of this view; its background comes
    // from the portal color table.
    mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
    mainPanel.setForeground(Color.black);

    // Custom toolbar
    customToolbarPanel = VPM1CustomToolbarPanel.CreateToolBar( "VPM1QueryViewToolbar.properties", "VPM1QueryCustomToolbar" );
    // Must be decided before buildToolBar, which reads _isImportSTEPok to create and place the
    // import button; all three checks must pass: import support in settings, an admin user and
    // non-null import labels.
    if( vpmSettingsServices.isImportSTEPSupported() && vpmDataServices.isAdmin() &&
        vpmSTEPServices.getImportLabels("True")!=null)
          _isImportSTEPok = true;

    // The toolbar is built after customToolbarPanel exists, because buildToolBar appends the
    // custom toolbar to its west side.
    toolBarPanel = buildToolBar();

    // Build environment and object panel
    projectButton.setVisible(false);
    // The helper lays out both combos and the project button; the button starts hidden and stays
    // hidden until setProject or setCurrentProject receives a project name.
    objectPanel = VPM1QueryPanels.buildQueryObject(envSelector, objectSelector, projectButton);
    envSelector.addItemListener(this);
    objectSelector.addItemListener(this);
    projectButton.addActionListener(this);

    // Build simple query panel
    simpleQueryPanel = new VPM1QuerySimplePanel();
    simpleQueryPanel.setJocker("%");
    simpleQueryPanel.addActionListener(this);
    // Loads previously saved condition help values into the simple panel; actionPerformed saves
    // them back each time that panel fires an action.
    simpleQueryPanel.loadConditionHelpValues();

    // Build intermediate query panel
    intermediatePanel = new VPM1QueryIntermediate();
    intermediatePanel.addActionListener(this);

    // Build advanced query panel
    advancedPanel = new VPM1QueryAdvanced();
    advancedPanel.addActionListener(this);

    //build reporting panel
    reportingPanel = new VPM1ReportingPanel();
    reportingPanel.addActionListener(this);

    // The options panel gets no listener; its options are pulled with getOptions at each submit,
    // count, shortcut or report generation.
    optionsPanel = new VPM1QueryOptionsPanel();

    // Build query type panel
    queryTypePanel = new VPM1QueryTypePanel(simpleQueryPanel,
                                            intermediatePanel,
                                            advancedPanel,
                                            optionsPanel,
                                            reportingPanel);

    // Build result list panel
    resultPanel = new VPM1QueryResultPanel();

    // Build browser button
    browserPanel = new VPM1QueryBrowseBar(false);
    browserPanel.addActionListener(this);

    // Assembles toolbar, object panel, query type panel, result panel and browse bar inside
    // mainPanel, which the BorderLayout below then lets fill this view.
    VPM1QueryPanels.buildQueryPanels(mainPanel, toolBarPanel, objectPanel, queryTypePanel,resultPanel , browserPanel);


    VPM1QueryView      p = this;
    p.setLayout(new BorderLayout());
    p.add(mainPanel);
    p.validate();
    // Same order as initializeOptions and setQueryAttributes: validate the layout first, then
    // update the splitter.
    queryTypePanel.updateSplitter(true);
    // Added last; the result panel's SelectionChanged and SortRequested commands reach
    // actionPerformed through the command-string branches, not through a check on the source.
    resultPanel.addActionListener(this);
  }

  //----------------------------------------------------------------------------
  // ViewInterface methods
  //----------------------------------------------------------------------------
  public Component      getGUI()
  {
      // The view is itself the component handed out through ViewInterface.
      return this;
  }

  //---------------------------------------------------------------------------
  // Method       : buildToolBar
  // Purpose      : Build query tool bar panel
  //---------------------------------------------------------------------------
  private Panel buildToolBar()
  {
    // Creates the toolbar buttons, places each on the west or east side only when its setting and
    // role checks pass, and registers this view as their listener. Some buttons are created and
    // given a listener even when a check keeps them out of the toolbar; such buttons cannot be
    // clicked, and the null checks in actionPerformed only concern buttons that were never
    // created.
    queryTrace.println("VPM1QueryPanels::buildToolBar");

    Panel   p = new Panel();
    Panel   west_p = new Panel();
    Panel   east_p = new Panel();

    // The West and East slots keep the two button groups at opposite ends of the toolbar.
    p.setLayout(new BorderLayout());
    p.add(west_p, "West");
    p.add(east_p, "East");

    FlowLayout    flow = new FlowLayout();
    flow.setAlignment(FlowLayout.LEFT);
    west_p.setLayout(flow);
    flow.setAlignment(FlowLayout.RIGHT);
    east_p.setLayout(flow);

    // Every icon is loaded from the class root; the two-image buttons below get the same image for
    // both image arguments.
    Image        newQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_new.gif");
    Image        runQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_run.gif");
    Image        loadQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
    Image        loadAndRunQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_loadAndRun.gif");
    Image        saveQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_save.gif");
    Image        resetQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_reset.gif");
    Image        settingQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_settings.gif");
    Image        updateRepIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_updateRep.gif");
    Image        customizeMenuIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_customizeMenu.gif");
    Image        whoamiIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_whoami.gif");
    Image        shortcutQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_shortcut.gif");
    Image        exitQueryIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_exit.gif");
    Image   idpMenuIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_idp.gif");
    Image   quickImportIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_quickImport.gif");

    newQueryButton = new ImageButton(newQueryIm, newQueryIm, b_newQuery);
    runQueryButton = new ImageButton(runQueryIm, runQueryIm, b_runQuery);
    loadQueryButton = new ImageButton(loadQueryIm, loadQueryIm, b_openQuery);
    loadRunQueryButton = new ImageButton(loadAndRunQueryIm, loadAndRunQueryIm, b_loadAndRunQuery);
    saveQueryButton = new ImageButton(saveQueryIm, saveQueryIm, b_saveQuery);
    resetQueryButton = new ImageButton(resetQueryIm, resetQueryIm, b_resetQuery);
    settingsQueryButton = new ImageButton(settingQueryIm, settingQueryIm, b_setting);
    customizeButton = new ImageButton(customizeMenuIm, customizeMenuIm, b_customizeMenu);
    whoamiButton = new ImageButton(whoamiIm, whoamiIm, b_whoami);
    shortcutQueryButton = new ImageButton(shortcutQueryIm, shortcutQueryIm, b_shortcut);
    exitQueryButton = new ImageButton(exitQueryIm, exitQueryIm, b_exit);
    idpMenuButton = new ImageButton(idpMenuIm, idpMenuIm, b_idp);
    // The IDP button is placed in the toolbar from the start but stays invisible and disabled; the
    // menu object is empty until setIDPMenu calls create.
    idpMenuButton.setVisible(false);
    idpMenuButton.setEnabled(false);
    idpMenu = new IDPMenu();
    quickImportButton = new ImageButton(quickImportIm, quickImportIm, b_quickImport);
    // Import button and separator exist only when _isImportSTEPok is true; otherwise both stay
    // null and are neither placed nor wired.
    if(_isImportSTEPok) {
        Image        separatorIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_separator.gif");
        Image        importIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_stepImport.gif");
        importButton = new ImageButton(importIm, importIm, b_import);
        separatorButton1 = new ImageButton(separatorIm, separatorIm);
        separatorButton1.setEnabled(false);
    }
    // The index button exists only with index administration support, and non-admin users get it
    // disabled; when absent indexButton stays null, which the placing and wiring steps check.
    if (vpmSettingsServices.isIndexAdminSupported()) {
      Image indexIm = ImageLoader.loadImagefromClassRoot("Resources/VPM1indexAdmin.gif");
      indexButton = new ImageButton(indexIm, indexIm, b_index);
      if(!vpmDataServices.isAdmin())
        indexButton.setEnabled(false);
    }

    // xcadInfo decides the update-representation button: 0 creates no button, -1 creates it
    // disabled, and any other value creates it enabled.
    int xcadInfo = UpdateRepRcvMsg.getInformation();
    queryTrace.println("xcad info = "+xcadInfo);

    if (xcadInfo != 0) { // If != 0 ==> Xcad captured

      // if the button allow to open the dialog => display it
      updateRepButton = new ImageButton(updateRepIm, updateRepIm, b_updateRep);

      // but we disable it if no object associated with xcad document and no update rep dispo
      if( xcadInfo==-1 )
        updateRepButton.setEnabled(false);
    }


    // Building the tool bar panel
    // West side buttons panel
    west_p.add(newQueryButton);
    // Load, load-and-run and run are placed only when loading queries is not deactivated; they
    // still get listeners below, but unplaced buttons cannot fire.
    if( !vpmSettingsServices.IsLoadQueryDeactivated() )
    {
      west_p.add(loadQueryButton);
      west_p.add(loadRunQueryButton);
      west_p.add(runQueryButton);
    }
    west_p.add(saveQueryButton);
    west_p.add(settingsQueryButton);
    west_p.add(idpMenuButton);
    // Quick import is placed and wired only when supported; enableQuickImport can still toggle the
    // unplaced button.
    if(vpmSettingsServices.isQuickImportSupported()) {
        west_p.add(quickImportButton);
    }

    if( indexButton!=null )
      east_p.add(indexButton);

    // custom menu dialog
    ImageButton customMenuButton = new ImageButton(settingQueryIm);
    // The custom-menu button reuses the settings icon and has its own anonymous listener that
    // opens the custom menu dialog on the main frame, so its clicks never pass through
    // actionPerformed.
    customMenuButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        VPM1CustomMenuDlg dlg = new VPM1CustomMenuDlg( CommonSupport.getMainFrame() );
        dlg.setVisible( true );
      }
    } );
    west_p.add(customMenuButton);
    // East side buttons panel

    if( updateRepButton!=null )
      east_p.add(updateRepButton);

    // The customize button always exists and gets a listener below, but is placed only for admins
    // when the command menu is both editable and required.
    if((vpmSettingsServices.isVPM1CommandMenuEditable())
         && (vpmSettingsServices.isVPM1CommandMenuRequired())
         && (vpmDataServices.isAdmin()))
          east_p.add(customizeButton);

    east_p.add(whoamiButton);
    // The shortcut (bookmark) button is placed unless query bookmarks are deactivated; it is wired
    // either way.
    if( !vpmSettingsServices.IsQueryBookmarkDeactivated() )
      east_p.add(shortcutQueryButton);
    east_p.add(exitQueryButton);
    // registering action listener

    newQueryButton.addActionListener(this);
    runQueryButton.addActionListener(this);
    loadQueryButton.addActionListener(this);
    loadRunQueryButton.addActionListener(this);
    saveQueryButton.addActionListener(this);
    settingsQueryButton.addActionListener(this);
    if( indexButton!=null )
      indexButton.addActionListener(this);
    if( updateRepButton!=null )
      updateRepButton.addActionListener(this);

    customizeButton.addActionListener(this);
    whoamiButton.addActionListener(this);
    shortcutQueryButton.addActionListener(this);
    exitQueryButton.addActionListener(this);
    idpMenuButton.addActionListener(this);
    if(vpmSettingsServices.isQuickImportSupported()) {
        quickImportButton.addActionListener(this);
    }


    // custom toolbar
    if( customToolbarPanel!=null )
      west_p.add( customToolbarPanel );

    // Separator and import button go last on the west side, after the custom toolbar when there is
    // one.
    if(_isImportSTEPok) {
        west_p.add(separatorButton1);
        west_p.add(importButton);
        importButton.addActionListener(this);
    }

    // The returned panel is kept in toolBarPanel; setIDPMenu validates it again once the IDP
    // button becomes visible.
    return p;
  }

  //---------------------------------------------------------------------------
  // Method       : runQuery
  // Purpose      :
  //---------------------------------------------------------------------------
  private boolean runQuery()
  {
    // Asks for a query file with a load dialog preset to *.qry and, when a name is picked, sends a
    // DIRECT_QUERY event carrying the file name and its directory. Returns true only for a
    // non-empty file name: a null dialog leaves f as "" and a cancelled dialog leaves it null,
    // both giving false.
    queryTrace.println("VPM1QueryView::runQuery");

    boolean    runQuery_ok = false;

    // get dialog that will be used to get the query file name
    Frame      fr = CommonSupport.getMainFrame();
    FileDialog fd;

    String     s = "";
    String     f = "";

    // Using file dialog to get file name
    fd = BrowserServices.getBrowserServices().newFileDialog(fr, l_loadQueryDialogTitle, FileDialog.LOAD);
    if (fd != null)
    {
        fd.setFile("*.qry");
        fd.setVisible(true);
        s = fd.getDirectory();
        f = fd.getFile();
    }
    // We try to load the given file
    if ((f != null) && (f.length() > 0))
    {
        VPM1QueryEvent    vpm1QueryEv = new VPM1QueryEvent(this, VPM1QueryEvent.DIRECT_QUERY, f, s, null, null, null);
        fireVPM1QueryEvent(vpm1QueryEv);
        runQuery_ok = true;
    }

    return runQuery_ok;
  }

  //---------------------------------------------------------------------------
  // Method       : loadQuery
  // Purpose      :
  //---------------------------------------------------------------------------
  private boolean loadQuery()
  {
    // Same file selection as runQuery, but the event sent is LOAD, and the boolean result lets the
    // load-and-run action decide whether to submit afterwards.
    queryTrace.println("VPM1QueryView::loadQuery");

    boolean    loadQuery_ok = false;

    // get dialog that will be used to get the query file name
    Frame      fr = CommonSupport.getMainFrame();
    FileDialog fd;

    String     s = "";
    String     f = "";

    // Using file dialog to get file name
    fd = BrowserServices.getBrowserServices().newFileDialog(fr, l_loadQueryDialogTitle, FileDialog.LOAD);
    if (fd != null)
    {
      fd.setFile("*.qry");
      fd.setVisible(true);
      s = fd.getDirectory();
      f = fd.getFile();
    }
    // We try to load the given file
    if ((f != null) && (f.length() > 0))
    {
        VPM1QueryEvent    vpm1QueryEv = new VPM1QueryEvent(this, VPM1QueryEvent.LOAD, f, s, null, null, null);
        fireVPM1QueryEvent(vpm1QueryEv);
        loadQuery_ok = true;
    }

    return loadQuery_ok;
  }

  //---------------------------------------------------------------------------
  // Method       : saveQuery
  // Purpose      :
  //---------------------------------------------------------------------------
  private void saveQuery()
  {
    // Works only when a query panel is visible: getQueryData returns null otherwise and the method
    // ends before any dialog opens. Object and environment are read before the dialog, and the
    // SAVE event carries them with the stream, file name and directory; the writing itself is left
    // to the listeners.
    queryTrace.println("VPM1QueryView::saveQuery");

    // We get the query definition
    VPM1QueryStream        vpm1QueryStream = getQueryData();
    if (vpm1QueryStream == null)
    {
      return;
    }

    // We have to save some information needed later
    String      object = getCurrentObject();
    String      env = getCurrentEnv();

    // get dialog that will be used to get the query file name
    Frame      fr = CommonSupport.getMainFrame();
    FileDialog fd;
    String     s = "";
    String     f = "";

    // Using file dialog to get file name
    fd = BrowserServices.getBrowserServices().newFileDialog(fr, l_saveQueryDialogTitle, FileDialog.SAVE);
    if (fd != null)
    {
        fd.setFile("*.qry");
        fd.setVisible(true);
        s = fd.getDirectory();
        f = fd.getFile();
    }

    // We send an event to query listeners so that they can really save
    // the query
    if ((f != null) && (f.length() > 0))
    {
       VPM1QueryEvent    vpm1QueryEv = new VPM1QueryEvent(this,
                                                          VPM1QueryEvent.SAVE,
                                                          f,
                                                          s,
                                                          object,
                                                          env,
                                                          vpm1QueryStream);
       fireVPM1QueryEvent(vpm1QueryEv);
    }
  }

  //---------------------------------------------------------------------------
  // Method       : submitQuery
  // Purpose      : Submit the query of the displayed query panel
  //---------------------------------------------------------------------------
  public void submitQuery()
  {
    // Asks the visible query panel to submit, using the code from getCurrentQueryType; with no
    // query panel visible the code is 0 and nothing happens.
    queryTrace.println("VPM1QueryView::submitQuery");

    int   queryType = getCurrentQueryType();
    if (queryType == 100)
    {
        simpleQueryPanel.submitQuery();
    }
    else if (queryType == 101)
    {
        intermediatePanel.submitQuery();
    }
    else if (queryType == 102)
    {
        advancedPanel.submitQuery();
    }
  }

  //---------------------------------------------------------------------------
  // Method       : actionPerformed
  // Purpose      :
  //---------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e)
  {
    // Dispatches on the event source, testing buttons first, then the query panels, the reporting
    // panel and the browse bar, then the result panel's command strings; an action matching none
    // of these falls through to an ENVIRONMENT_SELECTED event with no object or environment.
    // Buttons that were never created are null and never match a source.
    queryTrace.println("VPM1QueryView::actionPerformed");

    if (e.getSource() == newQueryButton)
    {
        VPM1QueryEvent    vpm1QueryEv = new VPM1QueryEvent(this, VPM1QueryEvent.NEW);
        fireVPM1QueryEvent(vpm1QueryEv);
    }
    else if (e.getSource() == runQueryButton)
    {
        runQuery();
    }
    else if (e.getSource() == loadQueryButton)
    {
        loadQuery();
    }
    else if (e.getSource() == loadRunQueryButton)
    {
        // fireVPM1QueryEvent calls listeners synchronously, so the LOAD handlers have finished
        // before submitQuery reads the visible panel; a cancelled file dialog returns false and
        // skips the submit.
        if (loadQuery())
          submitQuery();
    }
    else if (e.getSource() == saveQueryButton)
    {
        saveQuery();
    }
    else if (e.getSource() == indexButton)
    {
      IndexDlg dlg = new IndexDlg();
    }
    else if (e.getSource() == updateRepButton)
    {
      // The update-representations dialog is fetched once into the static field, so all views
      // share it; if getInstance gives null, the next click tries again.
      if( updateRepDlg==null )
        updateRepDlg = UpdateRepresentations.getInstance();

      if( updateRepDlg!=null )
        updateRepDlg.setVisible( true );
    }
    else if (e.getSource() == settingsQueryButton)
    {
      // After the settings dialog is shown, initializeOptions re-reads the stored settings and
      // re-applies paging, panel activation, auto-hide and add-results mode.
      VPM1QuerySettings.getInstance().getGUI(CommonSupport.getMainFrame()).setVisible(true);
      initializeOptions();
    }
    else if (e.getSource() == importButton && _isImportSTEPok)
    {
        // Only one import controller at a time: while step_import is non-null further clicks do
        // nothing, until importDialogClose clears the field.
        if( step_import==null )
          step_import = new importSTEPController(this);
    }
    else if (e.getSource() == projectButton)
    {
        VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.PROJECT_SELECTED);
        fireVPM1QueryEvent(evt);
    }
    else if (e.getSource() == shortcutQueryButton)
    {
        // A shortcut captures the whole current query: the stream with options and context, the
        // browse bar's current page range, and the query type of the visible panel. With no query
        // panel visible the stream is null and no event is sent.
        String    obj = getCurrentObject();
        String    env = getCurrentEnv();

        VPM1QueryStream        data = getQueryData();
        if (data != null)
        {
            data.setOptions(optionsPanel.getOptions());
            data.setContext(env, obj);
            int[]        rangeResult = browserPanel.getRange();
            VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.SHORTCUT, obj, env, data, rangeResult[0], rangeResult[1]);
            evt.setQueryType(getCurrentQueryType());
            fireVPM1QueryEvent(evt);
        }
    }
    else if (e.getSource() == idpMenuButton)
    {
        // The IDP menu may have no popup yet; it is shown at the button's top-left corner only
        // when getMenu returns one.
        PopupMenu    popup = idpMenu.getMenu();
        if (popup != null)
        {
            popup.show(idpMenuButton, 0,0);
        }
    }
    else if (e.getSource() == exitQueryButton)
    {
        VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.EXIT);
        fireVPM1QueryEvent(evt);
    }
    else if (e.getSource() == customizeButton)
    {
        VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.CUSTOMIZEMENU);
        fireVPM1QueryEvent(evt);
    }
    else if (e.getSource() == whoamiButton)
    {
        VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.WHOAMI);
        fireVPM1QueryEvent(evt);
    }
    else if (e.getSource() == quickImportButton)
    {
        VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.QUICK_IMPORT, getCurrentObject(), getCurrentEnv()); 
        fireVPM1QueryEvent(evt);
    }
    else if ((e.getSource() == simpleQueryPanel) || (e.getSource() == intermediatePanel) || (e.getSource() == advancedPanel))
    {
        // All three query panels share this branch; the action command, compared against each
        // panel's own SUBMIT and COUNT constants, tells which panel and which operation were
        // requested.
        String    id = e.getActionCommand();
        String    obj = getCurrentObject();
        String    env = getCurrentEnv();

        // Only the simple panel stores its condition help values and operator before a query is
        // built from it.
        if (e.getSource() == simpleQueryPanel)
        {
          simpleQueryPanel.saveConditionHelpValues();
          simpleQueryPanel.saveOperator();
        }

        // The current environment and object are persisted before every submit or count, and also
        // for any other command from these panels.
        saveObject();

        if (id.equals(simpleQueryPanel.SUBMIT))
        {
            VPM1QueryStream        stream = simpleQueryPanel.getQueryData();
            if (stream != null)
            {

                // Each submit attaches the current query options, and the stream is also stored in
                // the browse bar for later replay. The first page starts at record 1 and spans
                // getNbResultPerPage records, which is -1 (DISPLAY_ALL) only when no browse bar
                // exists.
                stream.setOptions(optionsPanel.getOptions());
                // In order to allow Sort on Result table - this is needed
                browserPanel.setQueryData(obj, env, stream);
                // Send submit query to listeners
                VPM1QueryEvent    evt = new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_SIMPLE, obj, env, stream,
                                                            1, getNbResultPerPage());
                fireVPM1QueryEvent(evt);
            }
        }
        else
        if (id.equals(intermediatePanel.SUBMIT))
        {
            VPM1QueryStream        stream = intermediatePanel.getQueryData();
            if (stream != null)
            {
                stream.setOptions(optionsPanel.getOptions());
                browserPanel.setQueryData(obj, env, stream);

                // Send submit query to listeners
                VPM1QueryEvent  evt = new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_INT, obj, env, stream,
                                                            1, getNbResultPerPage());
                // Unlike the simple submit, intermediate and advanced submits auto-hide the
                // criteria right after sending; setResult auto-hides again when results arrive.
                fireVPM1QueryEvent(evt);

                // Autohide query criterias
                queryTypePanel.autoHideQueryPanel();

            }
        }
        else
        if (id.equals(advancedPanel.SUBMIT))
        {
            VPM1QueryStream        stream = advancedPanel.getQueryData();
            if (stream != null)
            {
                stream.setOptions(optionsPanel.getOptions());
                browserPanel.setQueryData(obj, env, stream);

                // Send submit query to listeners
                VPM1QueryEvent  evt = new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_ADV, obj, env, stream,
                                                            1, getNbResultPerPage());
                fireVPM1QueryEvent(evt);

                // Autohide query criterias
                queryTypePanel.autoHideQueryPanel();

            }
        }
        else
        if (id.equals(simpleQueryPanel.COUNT))
        {
            // Count requests reuse the stream and options but leave the browse bar alone; they
            // carry the fixed range 1 to 1, and the answer comes back through setCount.
            VPM1QueryStream        stream = simpleQueryPanel.getQueryData();
            if (stream != null)
            {
                stream.setOptions(optionsPanel.getOptions());

               // Send count simple query to listeners
               VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_SIMPLE, obj, env, stream, 1, 1);
               fireVPM1QueryEvent(evt);

           }
        }
        else
        if (id.equals(intermediatePanel.COUNT))
        {

            VPM1QueryStream        stream = intermediatePanel.getQueryData();
            if (stream != null)
            {
                stream.setOptions(optionsPanel.getOptions());

                // Send count intermediate query to listeners
                VPM1QueryEvent  evt = new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_INT, obj, env, stream, 1, 1);
                fireVPM1QueryEvent(evt);

           }
        }
        else
        if (id.equals(advancedPanel.COUNT))
        {

            VPM1QueryStream        stream = advancedPanel.getQueryData();
            if (stream != null)
            {
                stream.setOptions(optionsPanel.getOptions());

                // Send count advanced query to listeners
               VPM1QueryEvent  evt = new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_ADV, obj, env, stream, 1, 1);
               fireVPM1QueryEvent(evt);
            }
        }

    }
    else
    if (e.getSource() == reportingPanel)
    {
      // GENERATE takes the stream from the visible query panel, checking advanced first, then
      // intermediate, and otherwise the simple panel even when it is hidden. Report events carry a
      // 0 to 0 range and the report chosen in the reporting panel.
      String    id = e.getActionCommand();
      if( id.equals(reportingPanel.GENERATE ) )
      {
        VPM1QueryStream        stream = null;

        if (advancedPanel.isVisible()) {
          stream = advancedPanel.getQueryData();
        }
        else if (intermediatePanel.isVisible())
        {
          stream = intermediatePanel.getQueryData();
        }
        else
        {
          stream = simpleQueryPanel.getQueryData();
        }

        stream.setOptions(optionsPanel.getOptions());

        VPM1QueryEvent    evt = new VPM1QueryEvent(this, VPM1QueryEvent.GENERATE_REPORT, getCurrentObject(), getCurrentEnv(),stream,0, 0);
        evt.setReport(reportingPanel.getSelectedReport());
        fireVPM1QueryEvent(evt);
      }
      else if (id.equals(reportingPanel.ADD_QUERY ))
      {

        // ADD_QUERY always takes its stream from the simple panel, whichever panel is shown, and
        // attaches no query options.
        VPM1QueryEvent    evt = new VPM1QueryEvent(this, VPM1QueryEvent.ADD_QUERY_REPORT, getCurrentObject(), getCurrentEnv(),simpleQueryPanel.getQueryData(),0, 0);
        evt.setReport(reportingPanel.getSelectedReport());
        fireVPM1QueryEvent(evt);

      }



    }
    else
    if (e.getSource() == browserPanel)
    {
            // Browse-bar commands replay the object, environment and stream stored at the last
            // submit, not the current combo selection, over the bar's current range.
            String    id = e.getActionCommand();
          if (id.equals(browserPanel.BROWSE))
        {
            int[]        rangeResult = browserPanel.getRange();
            VPM1QueryEvent    evt1 = new VPM1QueryEvent(this, VPM1QueryEvent.BROWSE, browserPanel.getObject(), browserPanel.getEnv(), browserPanel.getQueryData(), rangeResult[0], rangeResult[1]);
            fireVPM1QueryEvent(evt1);
        }
        // Other right mouse menu commands
        if (id.equals(browserPanel.DISPLAY_ALL))
        {
            // DISPLAY_ALL sends its own event type, which fireVPM1QueryEvent hands to
            // simpleQuerySubmit just as it does for BROWSE.
            int[]        rangeResult = browserPanel.getRange();
            VPM1QueryEvent    evt1 = new VPM1QueryEvent(this, VPM1QueryEvent.DISPLAY_ALL, browserPanel.getObject(), browserPanel.getEnv(), browserPanel.getQueryData(), rangeResult[0], rangeResult[1]);
            fireVPM1QueryEvent(evt1);
        }
        else
        if (id.equals(browserPanel.BOOKMARK))
        {
            // Bookmark and clear act on the result panel directly and send no event.
            resultPanel.bookmarkSelection();
        }
        else
        if (id.equals(browserPanel.CLEAR))
        {
            resultPanel.clearResult();
        }
        else
            if (id.equals(browserPanel.ADDOBJECT))
        {

            // Adding an object uses the current combo selection rather than the stored browse
            // context.
            VPM1QueryEvent    evt2 = new VPM1QueryEvent(this, VPM1QueryEvent.ADD_OBJECT, getCurrentObject(),getCurrentEnv());
            fireVPM1QueryEvent(evt2);
        }
    }
    else if (e.getActionCommand().equals("SelectionChanged"))
    {
      // A selection change in the result panel refreshes the custom toolbar for the new selection.
      UpdateSelection();
    }
    else if(e.getActionCommand().equals("SortRequested"))
    {
        ((VPM1QueryResultPanel) e.getSource()).GetSortCol();
        // A sort request replays the stored query as a BROWSE event over the current range, the
        // same event the browse command sends.
        int[]        rangeResult = browserPanel.getRange();
        VPM1QueryEvent    evt3 = new VPM1QueryEvent(this, VPM1QueryEvent.BROWSE, browserPanel.getObject(), browserPanel.getEnv(), browserPanel.getQueryData(), rangeResult[0], rangeResult[1]);
        fireVPM1QueryEvent(evt3);
    }
    else
    {
        // Catch-all: any unmatched action sends ENVIRONMENT_SELECTED built without object or
        // environment.
        VPM1QueryEvent  evt = new VPM1QueryEvent(this, VPM1QueryEvent.ENVIRONMENT_SELECTED);
        fireVPM1QueryEvent(evt);
    }
  }

  //---------------------------------------------------------------------------
  // Method       : itemStateChanged
  // Purpose      :
  //---------------------------------------------------------------------------
  public void itemStateChanged(ItemEvent e)
  {
    // Acts only when the new combo value differs from the stored one, so picking the current entry
    // again sends nothing; a real change raises _bChangeEnvOrObject, stores the new value and
    // sends ENVIRONMENT_SELECTED or OBJECT_SELECTED with the current object and environment.
    queryTrace.println("VPM1QueryView::itemStateChanged");

    // Environment selected
    if (e.getSource() == envSelector)
    {
      // The combo shows aliases, so the alias is mapped back to its resource name; a label with no
      // mapping, such as the no-environment message, is used as the name itself. Example: envList
      // {"envA"} with aliasList {"A"}, choosing "A" gives env "envA".
      String      alias = envSelector.getText();
      String      env = (String)aliasToNameEnv.get(alias);
      if (env == null)
      {
          env = alias;
      }

      if( env.compareTo(currentSelectedEnv)!=0 )
      {
        _bChangeEnvOrObject = true;
        // env is read back after setCurrentEnv so the event carries exactly the value that was
        // stored.
        setCurrentEnv(env);
        String      obj = getCurrentObject();
        env = getCurrentEnv();
        VPM1QueryEvent    evt = new VPM1QueryEvent(this, VPM1QueryEvent.ENVIRONMENT_SELECTED, obj, env);
        fireVPM1QueryEvent(evt);
      }
    }
    // Object selected
    else if (e.getSource() == objectSelector)
    {
      String      obj = objectSelector.getText();

      if( obj.compareTo(currentSelectedObj)!=0 )
      {
        _bChangeEnvOrObject = true;
        setCurrentObject(obj);
        String      env = getCurrentEnv();
        VPM1QueryEvent    evt = new VPM1QueryEvent(this, VPM1QueryEvent.OBJECT_SELECTED, obj, env);
        fireVPM1QueryEvent(evt);
      }
    }
  }

  //---------------------------------------------------------------------------
  // Method       : setObjectList
  // Purpose      : Populate the object list
  //---------------------------------------------------------------------------
  public void setObjectList(String [] objectList)
  {
    queryTrace.println("VPM1QueryView::setObjectList");

    // Replaces the whole object list. A null or empty array makes setCurrentObject(null) disable
    // the combo, show the no-object message and clear the stored object; otherwise the combo is
    // re-enabled and the first entry becomes current.
    objectSelector.removeAll();
    if ((objectList == null) || (objectList.length <= 0))
    {
         setCurrentObject(null);
    }
    else
    {
         int     j = objectList.length;
         for (int i=0; i<j; i++)
         {
            objectSelector.addItem(objectList[i]);
         }
         objectSelector.setEnabled(true);
         setCurrentObject(objectList[0]);
    }
  }

  //---------------------------------------------------------------------------
  // Method       : setProject
  // Purpose      : Populate the project button
  //---------------------------------------------------------------------------
  public void setProject(String p)
  {
    queryTrace.println("VPM1QueryView::setProject");

    // A null project hides the button and clears its label; any other value shows the button
    // labelled with the project name.
    if (p == null)
    {
        projectButton.setVisible(false);
        projectButton.setLabel("");
        projectButton.validate();
        return;
    }

    projectButton.setVisible(true);
    projectButton.setLabel(p);
    projectButton.validate();
  }

  //---------------------------------------------------------------------------
  // Method       : setCurrentProject
  // Purpose      : Set the current project
  //---------------------------------------------------------------------------
  public void setCurrentProject(String p)
  {
    queryTrace.println("VPM1QueryView::setCurrentProject");

    // Shows the button for a project name and hides it for null, then validates the whole object
    // panel rather than only the button as setProject does.
    if(!projectButton.isVisible()) projectButton.setVisible(true);

    if(p==null) projectButton.setVisible(false);

    projectButton.setLabel(p);
    objectPanel.validate();
  }

  //---------------------------------------------------------------------------
  // Method       : setEnvList
  // Purpose      : Set environment list
  //---------------------------------------------------------------------------
  public void setEnvList(String[] envList, String[] aliasList)
  {
    queryTrace.println("VPM1QueryView::setEnvList");

    // Rebuilds both alias maps and the combo from scratch; aliasList is read at the same indexes
    // as envList, so it must have at least as many entries, and the first environment becomes
    // current.
    aliasToNameEnv.clear();
    nameToAliasEnv.clear();
    envSelector.removeAll();

    if (envList != null)
    {
       int    j = envList.length;
       for (int i=0; i<j; i++)
       {
           aliasToNameEnv.put(aliasList[i], envList[i]);
           nameToAliasEnv.put(envList[i], aliasList[i]);
           envSelector.addItem(aliasList[i]);
       }
       envSelector.setEnabled(true);
       setCurrentEnv(envList[0]);
    }
    else
    {
      // With no list the combo holds a single disabled entry with the no-environment message;
      // setCurrentEnv then stores that message as the current environment, because it has no alias
      // and matches the only combo label.
      String      noEnvMsg = VPM1QueryLanguage.getMessagesString("msg_NoEnvFound");
      envSelector.addItem(noEnvMsg);
      envSelector.setEnabled(false);
      setCurrentEnv(noEnvMsg);
    }
  }

  //---------------------------------------------------------------------------
  // Method       : setCurrentEnv
  // Purpose      : Set Current environment
  //---------------------------------------------------------------------------
  public void setCurrentEnv(String envName)
  {
    // Translates the name to its alias, then looks for that alias among the combo labels, working
    // on a clone of the drop-down list; a null name changes nothing.
    queryTrace.println("VPM1QueryView::setCurrentEnv");

    if (envName == null)
    {
        return;
    }

    String    s = (String)nameToAliasEnv.get(envName);
    if (s == null)
    {
        s = envName;
    }

    Vector    v = (Vector)envSelector.dropDownList.clone();
    int       num = v.size();
    boolean   ok = false;
    for (int i=0; (i<num)&&(!ok); i++)
    {
         if ( ((ComboElement)v.elementAt(i)).getLabel().compareTo(s)==0 )
         {
             envSelector.setText(s);
             currentSelectedEnv = envName;
             ok = true;
         }
    }
    // When the alias is not among the labels but the combo has entries, the first label is shown
    // while currentSelectedEnv still receives envName. Example: labels {"A","B"} and envName
    // "envZ" with no alias show "A" and store "envZ". With an empty combo nothing changes.
    if (!ok)
    {
       if (num>0)
       {
           String    label = ((ComboElement)v.elementAt(0)).getLabel();
           envSelector.setText(label);
           currentSelectedEnv = envName;
       }
    }
  }

  //---------------------------------------------------------------------------
  // Method       : getCurrentEnv
  // Purpose      : Get Current environment
  //---------------------------------------------------------------------------
  public String getCurrentEnv()
  {
     return currentSelectedEnv;
  }

  //---------------------------------------------------------------------------
  // Method       : setCurrentObject
  // Purpose      : Set Current Object
  //---------------------------------------------------------------------------
  public void   setCurrentObject(String obj)
  {
    // Selects obj when it equals a combo label; otherwise the first label is shown and becomes the
    // stored object. Example: labels {"PART","DOC"} and obj "X" show and store "PART". A null obj
    // disables the combo and shows the no-object message; with an empty combo a non-null obj is
    // stored as given.
    queryTrace.println("VPM1QueryView::setCurrentObject");

    if(obj!=null)
    {
        Vector    v = (Vector)objectSelector.dropDownList.clone();
        int       num = v.size();
        boolean   ok = false;
        for (int i=0; (i<num)&&(!ok); i++)
        {
            if ( ((ComboElement)v.elementAt(i)).getLabel().compareTo(obj)==0 )
            {
                 objectSelector.setText(obj);
                 ok = true;
            }
        }
        if (!ok)
        {
            if (num>0)
            {
                String    label = ((ComboElement)v.elementAt(0)).getLabel();
                objectSelector.setText(label);
                obj = label;
            }
        }
    }
    else
    {
        String         label = VPM1QueryLanguage.getMessagesString("msg_NoObjFound");
        objectSelector.setEnabled(false);
        objectSelector.setText(label);
    }
    // When the combo fell back to showing its first entry, that entry is the stored object.
    currentSelectedObj = obj;
  }

  //---------------------------------------------------------------------------
  // Method       : getCurrentObject
  // Purpose      : Get Current Object
  //---------------------------------------------------------------------------
  public String getCurrentObject()
  {
    return currentSelectedObj;
  }

  //---------------------------------------------------------------------------
  // Method       : getQueryData
  // Purpose      : Get Current query data
  //---------------------------------------------------------------------------
  public VPM1QueryStream getQueryData()
  {
    queryTrace.println("VPM1QueryView::getQueryData");

    // Reads the stream from the visible query panel with the same 100/101/102 mapping as
    // submitQuery; with no panel visible it returns null, which saveQuery and the shortcut action
    // check.
    int         sType = getCurrentQueryType();
    VPM1QueryStream vpm1QueryStream = null;

    if (sType == 100)
    {
        vpm1QueryStream = simpleQueryPanel.getQueryData();
    }
    else
    if (sType == 101)
    {
        vpm1QueryStream = intermediatePanel.getQueryData();
    }
    else
    if (sType == 102)
    {
        vpm1QueryStream = advancedPanel.getQueryData();
    }

    return vpm1QueryStream;
  }

  //---------------------------------------------------------------------------
  // Method       : setQueryStream
  // Purpose      : Set query data
  //---------------------------------------------------------------------------
  public boolean setQueryStream(VPM1QueryStream vpm1Query, int queryType)
  {
    // Routes a loaded query to a panel that can show it and returns whether any panel took it. A
    // stream whose isSimpleQuery is non-zero is converted and always goes to the simple panel,
    // whatever queryType asks.
    queryTrace.println("VPM1QueryView::setQueryStream");

    // We check if the query appears to be a simple query
    if (vpm1Query.isSimpleQuery() != 0)
    {
       vpm1Query.convertToNTSimpleQuery();
       simpleQueryPanel.setQueryStream(vpm1Query);
       setCurrentQueryType(100);
       this.validate();
       return true;
    }

    // Non simple query cannot be associated with simple query panel
    if (queryType == 100)
    {
      // A non-simple stream requested for the simple panel (100) is refused: nothing is loaded and
      // false is returned.
      return false;
    }

    // Otherwise we associate query stream with Intermediate and/or
    // Advanced query panels
    boolean     b = false;
    // queryType 0 loads both intermediate and advanced panels, and because advanced is set second
    // it ends up displayed; any other code loads nothing and returns false. true means a panel
    // received the stream, since the answer of setCurrentQueryType is not checked.
    if ((queryType == 101) ||
        (queryType == 0))
    {
      intermediatePanel.setQueryStream(vpm1Query);
      setCurrentQueryType(101);
      b = true;
    }
    if ((queryType == 102) ||
        (queryType == 0))
    {
      advancedPanel.setQueryStream(vpm1Query);
      setCurrentQueryType(102);
      b = true;
    }

    // We update Query type panel if necessary
    if (b)
       this.validate();

    return b;
    }

  //---------------------------------------------------------------------------
  // Method       : saveObject
  // Purpose      : save current object in a local configuration file
  //---------------------------------------------------------------------------
  public void saveObject()
  {
         // Persists the current environment and object through the shared settings instance;
         // skipped when either is null, so nothing is written before both have a value.
         queryTrace.println("VPM1QueryView::saveObject");

         if( currentSelectedEnv!=null && currentSelectedObj!=null )
         {
           VPM1QuerySettings  instance = VPM1QuerySettings.getInstance();
           instance.lastEnvironment = currentSelectedEnv;
           instance.lastObject = currentSelectedObj;
           instance.writeObject(false);
           instance.writeEnv(false);
     }
  }

  //---------------------------------------------------------------------------
  // Method       : setSimpleQueryOperator
  // Purpose      : set simple query operations
  //---------------------------------------------------------------------------
  public void setSimpleQueryOperator(String[] ops)
  {
    queryTrace.println("VPM1QueryView::setSimpleQueryOperator");

    simpleQueryPanel.setOperator(ops);
  }

  //---------------------------------------------------------------------------
  // Method       : setQueryAttributes
  // Purpose      : populate attribute list to query panel
  //---------------------------------------------------------------------------
  public void setQueryAttributes(VPM1QueryAttribute[] attr)
  {
    queryTrace.println("VPM1QueryView::setQueryAttributes");

    // Both panels get the attributes even when hidden; layout and splitter are refreshed only when
    // one of them is visible.
    intermediatePanel.setQueryAttributes(attr);
    advancedPanel.setQueryAttributes(attr);
    if (intermediatePanel.isVisible() || advancedPanel.isVisible())
    {
        this.validate();
        queryTypePanel.updateSplitter(true);
    }
    }

  //---------------------------------------------------------------------------
  // Method       : setReportList
  // Purpose      : populate reports list to query panel
  //---------------------------------------------------------------------------
  public void setReportList(String[] reports)
  {
    queryTrace.println("VPM1QueryView::setReportList");
    reportingPanel.setReportList(reports);
    }

  //---------------------------------------------------------------------------
  // Method       : getCurrentQueryType
  // Purpose      : Get current query type
  //---------------------------------------------------------------------------
  public int getCurrentQueryType()
  {
    queryTrace.println("VPM1QueryView::getCurrentQueryType");

    // Derives the type from panel visibility, checking simple, intermediate, then advanced: 100,
    // 101, 102, or 0 when none is visible. If several were visible, the first in that order would
    // win.
    if (simpleQueryPanel.isVisible())
    {
      return 100;
    }
    else
    if (intermediatePanel.isVisible())
    {
      return 101;
    }
    else
    if (advancedPanel.isVisible())
    {
      return 102;
        }

    return 0;
    }

  //---------------------------------------------------------------------------
  // Method       : setCurrentQueryType
  // Purpose      : Set current query type
  //---------------------------------------------------------------------------
  public boolean setCurrentQueryType(int queryType)
  {
    queryTrace.println("VPM1QueryView::setCurrentQueryType");

    boolean    done = true;

    // Shows the requested panel only when the query type panel reports it activable; an unknown
    // code or a panel that is not activable returns false and leaves the display and splitter
    // unchanged. Example: 103 matches no branch and returns false.
    if ((queryType == 100) && queryTypePanel.isSimpleActivable())
      queryTypePanel.displaySimpleQuery(true);
    else if ((queryType == 101) && queryTypePanel.isIntermediateActivable())
      queryTypePanel.displayIntermediateQuery(true);
    else if ((queryType == 102) && queryTypePanel.isAdvancedActivable())
      queryTypePanel.displayAdvancedQuery(true);
    else
      { done = false; }

    if (done)
      { queryTypePanel.updateSplitter(true); }

    return done;
    }


  //---------------------------------------------------------------------------
  // Method       : addVPM1QueryListener
  // Purpose      : add a VPM1 query listener to listener list
  //---------------------------------------------------------------------------
  public void addVPM1QueryListener (VPM1QueryListener vpm1QueryLsn)
  {
    // Register listener at VPM1QueryView level
    if (!queryListeners.contains(vpm1QueryLsn))
        queryListeners.addElement(vpm1QueryLsn);
    // Besides this view's list, a VPM1QueryCATlet is also registered on the three query panels
    // and, when present, on the custom toolbar; the cast there requires the CATlet to also be a
    // VPM1CustomToolbarListener.
    if( vpm1QueryLsn instanceof VPM1QueryCATlet )
    {
      // Register listener at panel level
      simpleQueryPanel.addVPM1QueryListener(vpm1QueryLsn);
      intermediatePanel.addVPM1QueryListener(vpm1QueryLsn);
      advancedPanel.addVPM1QueryListener(vpm1QueryLsn);
      if( customToolbarPanel!=null )
        customToolbarPanel.AddToolbarListener((VPM1CustomToolbarListener)vpm1QueryLsn);
    }
  }

  //---------------------------------------------------------------------------
  // Method       : removeVPM1QueryListener
  // Purpose      : remove a VPM1 query listener from listener list
  //---------------------------------------------------------------------------
  public void removeVPM1QueryListener (VPM1QueryListener vpm1QueryLsn)
  {
    queryListeners.removeElement(vpm1QueryLsn);
    // Mirrors addVPM1QueryListener: a CATlet is also removed from the three panels and the custom
    // toolbar.
    if( vpm1QueryLsn instanceof VPM1QueryCATlet )
    {
      simpleQueryPanel.removeVPM1QueryListener(vpm1QueryLsn);
      intermediatePanel.removeVPM1QueryListener(vpm1QueryLsn);
      advancedPanel.removeVPM1QueryListener(vpm1QueryLsn);
      if( customToolbarPanel!=null )
        customToolbarPanel.RemoveToolbarListener((VPM1CustomToolbarListener)vpm1QueryLsn);
    }
  }

  //---------------------------------------------------------------------------
  // Method       : fireVPM1QueryEvent
  // Purpose      : Send an event to all registered listeners
  //---------------------------------------------------------------------------
  public void fireVPM1QueryEvent (VPM1QueryEvent e)
  {
      // Delivers the event synchronously to each listener of the cloned list, choosing the
      // listener method from the event type; an event type without a case here reaches no
      // listener.
      queryTrace.println("VPM1QueryView::fireVPM1QueryEvent");
      // iterate over a copy of the listeners
      Vector    listeners = (Vector)queryListeners.clone();

      queryTrace.println("event type = " + e.getType());
      queryTrace.println("event object = " + e.getObject());
      queryTrace.println("event env = " + e.getEnvironment());
      try
      {
      // The waiting cursor spans the whole dispatch. A Throwable from any listener is printed and
      // ends the dispatch, so later listeners miss that event; the cursor is still hidden
      // afterwards because hideWaitingCursor sits after the catch.
      CommonSupport.showWaitingCursor();
      switch( e.getType())
      {
          case VPM1QueryEvent.ENVIRONMENT_SELECTED:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).environmentSelected(e);
              break;
          case VPM1QueryEvent.OBJECT_SELECTED:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).objectSelected(e);
              break;
          case VPM1QueryEvent.PROJECT_SELECTED:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).projectSelected(e);
              break;
          case VPM1QueryEvent.NEW:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).newVPM1Query();
              break;
          case VPM1QueryEvent.EXIT:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).closeVPM1Query();
              break;
          case VPM1QueryEvent.LOAD:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).loadVPM1Query(e);
              break;
          case VPM1QueryEvent.SAVE:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).saveVPM1Query(e);
              break;
          case VPM1QueryEvent.QUERY_SUBMIT_SIMPLE:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).simpleQuerySubmit(e);
              break;
          case VPM1QueryEvent.QUERY_COUNT_SIMPLE:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).simpleQueryCount(e);
              break;
          // DISPLAY_ALL and BROWSE reuse simpleQuerySubmit rather than having listener methods of
          // their own; the event type still travels inside the event.
          case VPM1QueryEvent.DISPLAY_ALL:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).simpleQuerySubmit(e);
              break;
          case VPM1QueryEvent.QUERY_SUBMIT_INT:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).intermediateQuerySubmit(e);
              break;
          case VPM1QueryEvent.QUERY_COUNT_INT:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).intermediateQueryCount(e);
              break;
          case VPM1QueryEvent.QUERY_SUBMIT_ADV:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).advancedQuerySubmit(e);
              break;
          case VPM1QueryEvent.QUERY_COUNT_ADV:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).advancedQueryCount(e);
              break;
          case VPM1QueryEvent.BROWSE:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).simpleQuerySubmit(e);
              break;
          case VPM1QueryEvent.WHOAMI:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).whoami();
              break;
          case VPM1QueryEvent.SHORTCUT:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).createQueryShortcut(e);
              break;
          case VPM1QueryEvent.GENERATE_REPORT:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).generateReport(e);
              break;
          case VPM1QueryEvent.ADD_OBJECT:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).addObject(e);
              break;
          case VPM1QueryEvent.ADD_QUERY_REPORT:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).addQueryReport(e);
              break;
            case VPM1QueryEvent.CUSTOMIZEMENU:
              for (int i=0; i<listeners.size(); i++)
                  ((VPM1QueryListener)(listeners.elementAt(i))).customizeMenu();
              break;
        case VPM1QueryEvent.QUICK_IMPORT:
                for (int j=0; j<listeners.size(); j++)
                    ((VPM1QueryListener)(listeners.elementAt(j))).quickImport(e);
                break;

      }
      }
      catch(Throwable t)
      {
          t.printStackTrace();
      }
    CommonSupport.hideWaitingCursor();
  }

  //---------------------------------------------------------------------------
  // Method       : initializeOptions
  // Purpose      : initialize views according to Options
  //---------------------------------------------------------------------------
  public void initializeOptions()
  {
    // Re-reads the stored settings and pushes them into the view; the browse bar gets paging as
    // paged, per page and maximum, where paged is the inverse of displayAllResults.
    queryTrace.println("VPM1QueryView::initializeOptions");

    VPM1QuerySettings instance  = VPM1QuerySettings.getInstance();

    instance.readSettings();

    if( browserPanel!=null )
      browserPanel.setOptions(!instance.displayAllResults,instance.numberOfResultPerPage,instance.numberMaxOfResultdisplayed);
    // Advanced, intermediate and simple queries, reporting and options are each turned on or off
    // from their own settings flag.
    queryTypePanel.activateAdvancedQuery(instance.advancedQueryRequired);
    queryTypePanel.activateIntermediateQuery(instance.intermediateQueryRequired);
    queryTypePanel.activateSimpleQuery(instance.simpleQueryRequired);
    queryTypePanel.activateReporting(instance.queryReportingRequired);
    queryTypePanel.activateQueryOptions(instance.queryOptionsRequired);
    int queryType = getCurrentQueryType();
    // When activation left no query panel visible, the first one that can be shown is picked,
    // trying simple, then intermediate, then advanced.
    if( queryType==0 )
    {
      if( !setCurrentQueryType(100) ) // search in simple query
        if( !setCurrentQueryType(101) ) //search in intermediate query
          setCurrentQueryType(102); // search in expert query
    }
    queryTypePanel.setAutoHide( instance.autoHideQueryCriteria  );
    validate();
    queryTypePanel.updateSplitter(true);
    // Add-results mode follows the settings each time they are applied, replacing any value set
    // earlier through setAddResults.
    _bAdd = instance.addResults;
  }

  //---------------------------------------------------------------------------
  // Method       : getNbResultPerPage
  // Purpose      : returns the expected number of result
  // Output       : DISPLAY_ALL(-1) upon "Display All Results" otherwise nb of result.      
  //---------------------------------------------------------------------------
  public int getNbResultPerPage()
  {
    queryTrace.println("VPM1QueryView::getNbResultPerPage");

    // The browse bar is always built in the constructor, so its lines per page are normally
    // returned; DISPLAY_ALL (-1) is only the fallback when it is missing.
    if( browserPanel!=null )
      return browserPanel.getNbLinesPerPage();
    return DISPLAY_ALL;
  }

  //---------------------------------------------------------------------------
  // Method       : setResult
  // Purpose      : populate result list
  // Input        : data: Result query data
  //                bUpdate: running query update
  //                bUpdateAll: Display All Results
  //---------------------------------------------------------------------------
  public void setResult(VPM1QueryResult data, boolean bUpdate, boolean bUpdateAll)
  {
    // Shows a query answer; an error result is reported by displayError and stops here, leaving
    // the previous rows and counts in place.
    queryTrace.println("VPM1QueryView::setResult");
    queryTrace.println("update = " + bUpdate);
    queryTrace.println("updateAll = " + bUpdateAll);

    // Display possible error
    if (!displayError(data))
    {
        return;
    }

    if (resultPanel != null)
    {
        resultPanel.setNbResults(data.getNbRecordsInDb());
        // Rows are added to the existing ones only in add-results mode with no environment or
        // object change since the last result. Example: _bAdd true, user changes object: the first
        // result passes false and replaces rows, the flag is cleared, and the next result passes
        // true.
        resultPanel.setResult(data, _bAdd && !_bChangeEnvOrObject);
        _bChangeEnvOrObject = false;

        // A fresh result (neither flag) resets the count on each visible query panel and
        // re-initialises the browse bar with the total record count; an update (bUpdate without
        // bUpdateAll) only updates the browse bar; with bUpdateAll the browse bar is left alone.
        if (!bUpdate && !bUpdateAll)
        {
          if (simpleQueryPanel.isVisible())
          {
            simpleQueryPanel.resetCountResult();
            simpleQueryPanel.refresh();
          }
          if (intermediatePanel.isVisible())
          {
            intermediatePanel.resetCountResult();
          }
          if (advancedPanel.isVisible())
          {
            advancedPanel.resetCountResult();
          }

          browserPanel.setResult(data.getNbRecordsInDb());
        }

        if (bUpdate && !bUpdateAll)
        {
          browserPanel.updateResult(data.getNbRecordsInDb());
        }
    }

    // Autohide query criterias
    queryTypePanel.autoHideQueryPanel();

    // The custom toolbar is refreshed because new rows can change the selection it depends on.
    UpdateSelection();
  }

  //---------------------------------------------------------------------------
  // Method       : setCount
  // Purpose      : Update browsing buttons when counting query
  //---------------------------------------------------------------------------
  public void setCount(VPM1QueryResult data)
  {
    // Shows the record count of a count query on each visible query panel; an error result is
    // reported and nothing is updated.
    queryTrace.println("VPM1QueryView::setCount");

    // Display possible error
    if (!displayError(data))
    {
        return;
    }

    if (simpleQueryPanel != null)
    {
        if (simpleQueryPanel.isVisible())
        {
            simpleQueryPanel.setCountResult(new Integer(data.getNbRecordsInDb()));
        }
    }
    if (intermediatePanel != null)
    {
        if (intermediatePanel.isVisible())
        {
            intermediatePanel.setCountResult(new Integer(data.getNbRecordsInDb()));
        }
    }
    if (advancedPanel != null)
    {
        if (advancedPanel.isVisible())
        {
            advancedPanel.setCountResult(new Integer(data.getNbRecordsInDb()));
        }
    }
  }

  //---------------------------------------------------------------------------
  // Method       : displayError
  // Purpose      : display possible error
  //---------------------------------------------------------------------------
  public boolean displayError(VPM1QueryResult data)
  {
    // Returns true when the error code is 0. Otherwise sends one message built as code-short-long,
    // for example error 12 with texts "X" and "Y" gives "12-X-Y", at message level 1, and returns
    // false so setResult and setCount stop.
    queryTrace.println("VPM1QueryView::displayError");

    boolean        ret = true;
    if (data.getError() != 0)
    {
      // Send error message
      StringBuffer   sb = new StringBuffer();
      sb.append("");
      sb.append(data.getError());
      sb.append("-");
      sb.append(data.getShortMessage());
      sb.append("-");
      sb.append(data.getLongMessage());
      CommonSupport.sendNonAckMessage(1, sb.toString());
      ret = false;
    }

    return ret;
  }

  public void displayMessage(String msg)
  {
    // Plain messages are sent at level 2, while displayError uses level 1.
    queryTrace.println("VPM1QueryView::displayMessage");

    CommonSupport.sendNonAckMessage(2, msg);
  }


  //---------------------------------------------------------------------------
  // Method       : propertyChange
  // Purpose      : property change
  //---------------------------------------------------------------------------
  public void    propertyChange(PropertyChangeEvent evt)
  {
    return;
  }

  // ---------------------------------------------------------------------------
  // UpdateSelection
  // ---------------------------------------------------------------------------
  private void UpdateSelection()
  {
      queryTrace.println("VPM1QueryView::UpdateSelection()");
      // selection changed, update toolbar view
      if( customToolbarPanel!=null )
      {
          // For a null environment or the "Static_VPM1" environment the toolbar receives the
          // selected PELeaf objects; for any other environment it receives the selected UUIDs.
          if( currentSelectedEnv!=null && !currentSelectedEnv.equals("Static_VPM1") )
          {
            customToolbarPanel.UpdateToolbarView( resultPanel.GetSelectedUUIDs() );
          }
          else
          {
            customToolbarPanel.UpdateToolbarView( resultPanel.GetSelection() );
          }
      }
  }

  // ---------------------------------------------------------------------------
  // GetSelection
  // ---------------------------------------------------------------------------
  public PELeaf[] GetSelection()
  {
      queryTrace.println("VPM1QueryView::GetSelection()");
      // The selection is read from the result panel on each call, not cached here.
      return resultPanel.GetSelection();
  }


  /**
   * Builds the IDP popup from its definition with mainPanel as parent, then shows and enables the
   * button with the menu title as tooltip; the toolbar is validated so the newly visible button
   * gets its space.
   */
  public void setIDPMenu(IDPMenuDef m, IDPObjectWithEvent objectWithEvent) {
      idpMenu.create(m, objectWithEvent, mainPanel);
      idpMenuButton.setVisible(true);
      idpMenuButton.setEnabled(true);
      idpMenuButton.setTip(m.getTitle());
      toolBarPanel.validate();
  }

  public void AddRow(PELeaf leaf) {
      resultPanel.AddRow( leaf );
  }

  public void UpdateRow(PELeaf leaf) {
      resultPanel.UpdateRow( leaf );
  }
  /**
   * Only removal refreshes the custom toolbar afterwards, since removing a row can change the
   * selection it is built from.
   */
  public void RemoveRow(PELeaf leaf) {
      resultPanel.RemoveRow( leaf );
      UpdateSelection();
  }
  /**
   * Activation applies to all three query panels together, visible or not.
   */
  public void activateQuery(boolean bActivation) {
        simpleQueryPanel.activateQuery(bActivation);
        intermediatePanel.activateQuery(bActivation);
        advancedPanel.activateQuery(bActivation);
  }
  public int GetSortCol() {
    return resultPanel.GetSortCol();
  }
  public void SetSortCol(String uid,int iColID,boolean isAscending)
  {
      resultPanel.SetSortCol(uid,iColID);
  }
  public void SetInternalSortQuerySheet(boolean bInternal)
  {
      resultPanel.SetInternalSortQuerySheet( bInternal );
  }
  // Enable/Disable Quick Import button
  public void enableQuickImport(boolean bFlag){
    // The quick-import button is created in every case, so this also runs when quick import is
    // unsupported and the button is not in the toolbar.
    quickImportButton.setEnabled(bFlag);
  }
  public boolean isAddResults() {
    return _bAdd;
  }
  public void setAddResults(boolean bAdd) {
    // Replaced by the settings value the next time initializeOptions runs.
    _bAdd = bAdd;

  }
  public void importDialogClose()
  {
    // Clearing the controller lets the next import click build a new one; until then the import
    // action does nothing.
    step_import = null;
  }

  public void ClearResults( )
  {
    resultPanel.clearResult();
  }

  public void selectAll()
  {
    resultPanel.selectAll();
  }

  /**
   * Walks from the keyboard focus owner up through its parents and answers true when the result
   * panel is the owner or one of its ancestors. Example: focus in a cell nested inside resultPanel
   * reaches resultPanel after a few getParent calls; with no focus owner the loop never runs and
   * false is returned.
   */
  public boolean isResultFocused()
  {
    boolean bYES = false;
    Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

    while(c!=null && !bYES)
    {
      bYES = c==resultPanel;
      c = c.getParent();
    }
    return bYES;
  }

    public void setRelationList(String[] list) {
    }

    public String getCurrentRelation() {
        return null;
    }

    public void updateToolbarPanel(String env, String whereStatement) {
    }

    public void setQryData(String _relation, String _direction, boolean _expandAll) {
    }

    public void resetPreview(boolean updateList) {
    }

}
