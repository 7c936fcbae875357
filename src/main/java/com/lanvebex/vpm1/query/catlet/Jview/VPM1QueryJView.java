package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.BookmarkTreeCATlet;
import com.lanvebex.catweb.bookmarktree.PELanguage;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenu;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.UpdateRepRcvMsg;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUEMenuServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.ImportListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.importSTEPController;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.index.IndexDlg;
import com.lanvebex.updateRepresentations.UpdateRepresentations;
import com.lanvebex.vpm.userexit.MenuItemWizard;
import com.lanvebex.vpm.userexit.MenuItemWizardProperties;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet;
import com.lanvebex.vpm1.query.catlet.VPM1QueryFrame;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;
import com.lanvebex.vpm1.query.event.VPM1QueryViewITF;
import com.lanvebex.vpm1.rulemgr.ConfigRuleManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * JAVA class that builds the main GUI for the VPM1Query CATlet.
 * It also contains all others sub-GUI (toolbar, query panels, result table, browse bar).
 */
public class VPM1QueryJView extends JPanel implements VPM1QueryViewITF, ViewInterface, ActionListener, ItemListener, ImportListener
{

	private static Trace queryTrace = Trace.getInstance("VPM1QueryCATlet");

	private JPanel mainPanel;
	private Vector queryListeners = new Vector();

	VPM1CustomToolbarPanel customToolbarPanel = null;

	// toolbar includes boutton and panel
	private JPanel toolBarPanel = null;
	private JPanel objectPanel = null;
	private JPanel relationPanel = null;
        private VPM1QueryJTypePanel queryTypePanel = null;
	private VPM1QueryJSimplePanel simpleQueryPanel = null;
	private VPM1QueryJIntermediate intermediatePanel = null;
	private VPM1QueryJAdvanced advancedPanel = null;
	private VPM1QueryJOptionsPanel optionsPanel = null;
	private VPM1JReportingPanel reportingPanel = null;
	private VPM1QueryJResultPanel resultPanel = null;
	private VPM1QueryJBrowseBar browserPanel = null;

	//buttons
	private ImageButton newQueryButton = null;
	private ImageButton runQueryButton = null;
	private ImageButton loadQueryButton = null;
	private ImageButton loadRunQueryButton = null;
	private ImageButton saveQueryButton = null;
	private ImageButton resetQueryButton = null;
	private ImageButton settingsQueryButton = null;
	private ImageButton indexButton = null;
	private ImageButton updateRepButton = null;
    private ImageButton customizeButton = null;
    private ImageButton whoamiButton = null;
	private ImageButton shortcutQueryButton = null;
	private ImageButton exitQueryButton = null;
	private ImageButton idpMenuButton = null;
	private IDPMenu idpMenu = null;
	private ImageButton quickImportButton = null;
	private ImageButton importButton = null;
	private ImageButton separatorButton1 = null;
	private ImageButton manageCorpDicButton = null;
	private ImageButton editCorpRulesButton = null;
	private ImageButton cv5Button = null;
	private ImageButton separatorButton3 = null;
	private ImageButton separatorButton2 = null;	

	// UE buttons  
	private JPanel UEPanel = null;
	private ImageButton[] UEButtons = null;
	private String[] UECommands = null;

	private boolean b_iconSet = false;

	// tooltip for buttons
	private String b_newQuery = VPM1QueryLanguage.getWidgetsString("b_newQuery");
	private String b_runQuery = VPM1QueryLanguage.getWidgetsString("b_runQuery");
	private String b_openQuery = VPM1QueryLanguage.getWidgetsString("b_openQuery");
	private String b_loadAndRunQuery = VPM1QueryLanguage.getWidgetsString("b_loadAndRunQuery");
	private String b_saveQuery = VPM1QueryLanguage.getWidgetsString("b_saveQuery");
	private String b_resetQuery = VPM1QueryLanguage.getWidgetsString("b_resetQuery");
	private String b_setting = VPM1QueryLanguage.getWidgetsString("b_setting");
	private String b_import = VPM1QueryLanguage.getWidgetsString("b_import");
	private String b_shortcut = VPM1QueryLanguage.getWidgetsString("b_shortcut");
	private String b_exit = VPM1QueryLanguage.getWidgetsString("b_exit");
	private String b_index = VPM1QueryLanguage.getWidgetsString("b_index");
	private String b_updateRep = VPM1QueryLanguage.getWidgetsString("b_updateRep");
    private String b_customizeMenu = VPM1QueryLanguage.getWidgetsString("b_customizeMenu");
    private String b_whoami = VPM1QueryLanguage.getWidgetsString("b_whoami");    
	private String b_idp = "IDP Menu";
	private String b_quickImport = VPM1QueryLanguage.getWidgetsString("b_quickImport");
	private String b_manageCorpDic = VPM1QueryLanguage.getWidgetsString("b_manageCorporateDico");
	private String b_editCorpRules = VPM1QueryLanguage.getWidgetsString("b_editCorpRules");
	private String b_StartCV5 = VPM1QueryLanguage.getWidgetsString("b_StartCV5");

	// tooltip strings for dialogs
	private String l_loadQueryDialogTitle = VPM1QueryLanguage.getWidgetsString("l_loadQueryDialogTitle");
	private String l_saveQueryDialogTitle = VPM1QueryLanguage.getWidgetsString("l_saveQueryDialogTitle");

	private JComboBox envSelector = new JComboBox();
	private JComboBox objectSelector = new JComboBox();
	private CATOvalButton projectButton = new CATOvalButton(false);
	private JComboBox relSelector = new JComboBox();

	// default state
	private String currentSelectedRel;
	private String currentSelectedEnv;
	private String currentSelectedObj;
 	private Hashtable aliasToNameEnv = new Hashtable();
 	private Hashtable nameToAliasEnv = new Hashtable();
        
        // mode: Result Sheet taking into account the results
  	private boolean _bAdd = false;
  	// Case: an env/table is selected => clear screen only if add option for the sheet isn't activated           	
  	private boolean _bChangeEnvOrObject = false;	
        
            	
        // Step Import process
        private boolean _isImportSTEPok = false;
        private importSTEPController  step_import = null;
        
        
	// Number of results (Result JTable)
	// Means we display all the results
	// but not really, as the max nb of possible results
	// is MaxInt...
	public static int DISPLAY_ALL = -1;
        
  	public static UpdateRepresentations updateRepDlg = null;
  	
	   // Avoid reloop...
	private boolean ifProcessItemEvent = true;
        
        // selection list        
        private PELeaf[] _selPELeaf = null;
        private boolean _bSelChanged = false;
        
        // frame case
	private boolean _isFrame = false;                
        private VPM1QueryFrame _queryFrame = null;
        
	/**
	 * Builds the main query view (without specific data or actions)
	 */
	public VPM1QueryJView( boolean isFrame)
	{
 		// create the GUI components (with actions)
 		_isFrame = isFrame ;
		mainPanel = new JPanel();
		mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));

  	        // The custom toolbar is created before buildToolBar, which adds it to the left part
  	        // when it is not null.
  	        customToolbarPanel = VPM1CustomToolbarPanel.CreateToolBar("VPM1QueryViewToolbar.properties", "VPM1QueryCustomToolbar");
  	        
  	        // Need to check it is activated / admin only
  	        // Need to check there is any Import...
  	        if (vpmSettingsServices.isImportSTEPSupported() && vpmDataServices.isAdmin()
  	                && vpmSTEPServices.getImportLabels("True") != null)  {
                        _isImportSTEPok=true;                    
                }
 		// build toolBar on the top of the frame
  	    	toolBarPanel = buildToolBar();

  	    	// hide project button
  	    	projectButton.setVisible(false);
  	    	
  	    	// build the object panel (with the environment and object combobox)
  	    	objectPanel = VPM1QueryJPanels.buildQueryObject(envSelector, objectSelector, projectButton);
  	    	envSelector.addItemListener(this);
  	    	objectSelector.addItemListener(this);
  	    	projectButton.addActionListener(this);
  	    	
  	    	// build the panel for related list
  	    	if( vpmSettingsServices.isRelationTypeSupported()) {
  	    		relationPanel = VPM1QueryJPanels.buildRelationTypeSelector(relSelector);
				relSelector.addItemListener(this);
			}
  	    	
  	    	// create the simple query and add it as listener to receive query order
                simpleQueryPanel = new VPM1QueryJSimplePanel();
		// "%" is set as the wildcard character of the simple query panel.
		simpleQueryPanel.setJocker("%");
		simpleQueryPanel.addActionListener(this);
		simpleQueryPanel.loadConditionHelpValues();
                
                // Intermediate panel 
  	    	intermediatePanel = new VPM1QueryJIntermediate();
  	    	intermediatePanel.addActionListener(this);
  	    	
  	    	// advanced query & add as listener
                advancedPanel = new VPM1QueryJAdvanced();
		advancedPanel.addActionListener(this);
                
                // reporting panel
  	    	reportingPanel = new VPM1JReportingPanel();
  	    	reportingPanel.addActionListener(this);
		
  	    	// options query panel
  	    	optionsPanel = new VPM1QueryJOptionsPanel();
  	    	
  	    	// build the Query Type Panel (including simple and advanced query, and options)
  	    	queryTypePanel = new VPM1QueryJTypePanel(simpleQueryPanel, intermediatePanel, advancedPanel, optionsPanel, reportingPanel,relationPanel);
                // The query panel starts with its query state off; setResult switches it on.
                queryTypePanel.setQry(false);
                
  	    	// result panel
  	    	resultPanel = new VPM1QueryJResultPanel();
  	    	
  	    	// browser panel & add as listener
  	    	browserPanel = new VPM1QueryJBrowseBar(false, _isFrame);
  	    	browserPanel.addActionListener(this);

  	    	// globally build query panel
  	    	VPM1QueryJPanels.buildQueryPanels( mainPanel, toolBarPanel, objectPanel, queryTypePanel, resultPanel, browserPanel);

                // add all panels to the GUI
  	    	setLayout(new BorderLayout());
  	    	add(mainPanel);
  	    	validate();
                
  	    	// need to update the splitter to have the correct top/bottom proportion
  	    	queryTypePanel.updateSplitter(true); 
  	    	resultPanel.addActionListener(this);
  	    	
		}//VPM1QueryJView
        
	public Component getGUI() { return this; }


	/**
	 * build the toolbar for the main window
	 */
	private JPanel buildToolBar() 
	{

		queryTrace.println("VPM1QueryJView::buildToolBar");

		JPanel toolbar = new JPanel();
		JPanel left = new JPanel();
		JPanel right = new JPanel();

                toolbar.setLayout(new BorderLayout());
                toolbar.add(left, BorderLayout.WEST);
                toolbar.add(right, BorderLayout.EAST);
	 	// The same FlowLayout object is used for both sides, so its final alignment, RIGHT,
	 	// applies to the left panel too.
	 	FlowLayout fl = new FlowLayout();
	 	fl.setAlignment(FlowLayout.LEFT);
	 	left.setLayout(fl);
	 	fl.setAlignment(FlowLayout.RIGHT);
	 	right.setLayout(fl);

                // Load all the toolbar images
		Image imlow1 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_new.gif");
		Image imlow2 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_run.gif");
		Image imlow3 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
		Image imlow4 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_loadAndRun.gif");
		Image imlow5 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_save.gif");
		Image imlow6 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_reset.gif");
		Image imlow7 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_settings.gif");
		Image imlow8 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_updateRep.gif");
		Image imlow9 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_customizeMenu.gif");
		Image imlow10 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_whoami.gif");		
		Image imlow11 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_shortcut.gif");
		Image imlow12 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_exit.gif");		
		Image imlow14 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_idp.gif");
		Image imlow15 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_quickImport.gif");	
		Image imlow16 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_separator.gif");
		Image imlow17 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_Dico.gif");
		Image imlow18 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_Rules.gif");		
		Image imlow19 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_loadInV5.gif");				
		
		// Create buttons with name and usual & rollover images
		newQueryButton 	 	= new ImageButton(imlow1, imlow1, b_newQuery);
		runQueryButton    	= new ImageButton(imlow2, imlow2, b_runQuery);
		loadQueryButton 	= new ImageButton(imlow3, imlow3, b_openQuery);
		loadRunQueryButton 	= new ImageButton(imlow4, imlow4, b_loadAndRunQuery);
		saveQueryButton 	= new ImageButton(imlow5, imlow5, b_saveQuery);
		resetQueryButton 	= new ImageButton(imlow6, imlow6, b_resetQuery);
		settingsQueryButton = new ImageButton(imlow7, imlow7, b_setting);
		customizeButton     = new ImageButton(imlow9, imlow9, b_customizeMenu);
		whoamiButton 		= new ImageButton(imlow10, imlow10, b_whoami);
		shortcutQueryButton = new ImageButton(imlow11, imlow11, b_shortcut);
		exitQueryButton 	= new ImageButton(imlow12, imlow12, b_exit);
		idpMenuButton       = new ImageButton(imlow14, imlow14, b_idp);
		idpMenuButton.setVisible(false);
		idpMenuButton.setEnabled(false);
		idpMenu = new IDPMenu(); 		
		quickImportButton = new ImageButton(imlow15, imlow15, b_quickImport);
		manageCorpDicButton = new ImageButton(imlow17,imlow17,b_manageCorpDic);
		editCorpRulesButton = new ImageButton(imlow18,imlow18,b_editCorpRules);
    	
    	if(_isImportSTEPok)    	
    	{
            Image imlow20 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_stepImport.gif");
	    importButton = new ImageButton(imlow20, imlow20, b_import);
	    // separatorButton1 and importButton exist only when STEP import is enabled; the code
	    // adding them later checks the same flag.
	    separatorButton1 = new ImageButton(imlow16,imlow16);
	    separatorButton1.setEnabled(false);
    	} 

    	
    	cv5Button = new ImageButton(imlow19,imlow19,b_StartCV5);
	separatorButton3 = new ImageButton(imlow16,imlow16);
	separatorButton3.setEnabled(false);

		// check if the index administration (tooltip / activation) is activate for the query panel
		// ---------------------------------------------------------------------------------------
		if (vpmSettingsServices.isIndexAdminSupported())
		{
			// create the index administration button with name and usual images
			
			Image imlow13 = ImageLoader.loadImagefromClassRoot("Resources/VPM1indexAdmin.gif");
			indexButton = new ImageButton(imlow13, imlow13, b_index);
			if (!(vpmDataServices.isAdmin())) indexButton.setEnabled(false);
			
		}
		
		// Update Representation process
		// --------------------------
		
		int info = UpdateRepRcvMsg.getInformation();
		queryTrace.println("xcad info = "+info);		
	    // 0 means no update-representation button; -1 shows it disabled; any other value shows it
	    // enabled.
	    if ( info != 0){
			
			updateRepButton = new ImageButton(imlow8, imlow8, b_updateRep);
			if (info == -1  ) updateRepButton.setEnabled(false);

		}	    
	    
		
		// add button to the toolbar according to setting

		left.add(newQueryButton);	
		// Load, load-and-run and run buttons are hidden together when query loading is
		// deactivated; their listeners are still registered.
		if (!vpmSettingsServices.IsLoadQueryDeactivated())
		{
			left.add(loadQueryButton);
			left.add(loadRunQueryButton);	
			left.add(runQueryButton);			
		}
		left.add(saveQueryButton);
		left.add(settingsQueryButton);
		left.add(idpMenuButton);

		boolean bAdminQuickImportActivated = false; 
		// Quick Import
		if (vpmSettingsServices.isQuickImportSupported()) {
			queryTrace.println(" Quick Import Setting OK ");
			Integer col = vpmSecurityServices.checkAccess("VPM;BOM;QuickImport");
			// Quick import is shown only when the access check returns 0.
			if ( (col != null) && (col.intValue() == 0) ) {
				bAdminQuickImportActivated = true;
			}
                	queryTrace.println(" Quick Import Process ? " + bAdminQuickImportActivated);
			if (bAdminQuickImportActivated) left.add(quickImportButton);
		}
			
		if (vpmSettingsServices.isManageCorpRequired()) {
			left.add(manageCorpDicButton);
			// The dictionary button is enabled only for a VPM level of 01.06.27 or above.
			manageCorpDicButton.setEnabled(vpmDataServices.compareVPMLevelTo("01.06.27") >=0);			
                        
			left.add(editCorpRulesButton);
		}	    
    	UEPanel = buildUEToolBar();
    	if (UEPanel != null) {
    		// add a separator button
    		separatorButton2 = new ImageButton(imlow16,imlow16);
    		separatorButton2.setEnabled(false);    		
    		right.add(UEPanel);
    		right.add(separatorButton2);
    	}
		if (indexButton != null) right.add(indexButton);
		if ( updateRepButton != null ) right.add(updateRepButton);
				
         if (vpmSettingsServices.isVPM1CommandMenuEditable() &&  vpmSettingsServices.isVPM1CommandMenuRequired())
         {
            // admin only
            if (vpmDataServices.isAdmin())
		      right.add(customizeButton);             
         }		
		right.add(whoamiButton);
		if (!vpmSettingsServices.IsQueryBookmarkDeactivated() && !_isFrame)
		{
			right.add(shortcutQueryButton);
		}

		right.add(exitQueryButton);
    		
		// add listener to all button to receive events
		newQueryButton.addActionListener(this);
		runQueryButton.addActionListener(this);
		loadQueryButton.addActionListener(this);
		loadRunQueryButton.addActionListener(this);		
		saveQueryButton.addActionListener(this);
		settingsQueryButton.addActionListener(this);
		if (indexButton != null) indexButton.addActionListener(this);
		if (updateRepButton != null) updateRepButton.addActionListener(this);
		customizeButton.addActionListener(this);
		whoamiButton.addActionListener(this);
		// The shortcut and customize buttons always get listeners even when they were not added to
		// the toolbar.
		shortcutQueryButton.addActionListener(this);
		exitQueryButton.addActionListener(this);
		idpMenuButton.addActionListener(this);
		if (bAdminQuickImportActivated) quickImportButton.addActionListener(this);
		
		manageCorpDicButton.addActionListener(this);
		editCorpRulesButton.addActionListener(this);
	
		if( customToolbarPanel != null ) left.add( customToolbarPanel );
                
		if(_isImportSTEPok)    	
		{
		    left.add(separatorButton1);
		    left.add(importButton);
		    importButton.addActionListener(this);
                }
		left.add(separatorButton3);
		left.add(cv5Button);
		cv5Button.addActionListener(this);
                
		return toolbar;
	}

	/**
	 * build the ToolBar for the User Exit
	 */
	private JPanel buildUEToolBar()
	{
		queryTrace.println("VPM1QueryJView::buildUEToolBar");

		JPanel toolbar = null;
		String sImagePath = null;
    
		// Test if User Exit behaviour is possible
		// ---------------------------------------
		
		MenuItemWizard[] UEVector = MenuItemWizardProperties.getAllMenuItemWizardsSorted();
		// No installed menu wizards means no user exit toolbar.
		int nbMI = UEVector.length;
		if (nbMI  <=0) return null;
		
		// Test if some VPM commands are enabled for the UE toolbar ?
		// ----------------------------------------------------------
		
    	int nbOfMenus = vpmUEMenuServices.nbVPMToolbarCmd();
        // More configured toolbar commands than installed wizards disables the whole user exit
        // toolbar.
        if ( nbOfMenus > nbMI) {
    		return null;
    	}
	    else {
	    	toolbar = new JPanel();
			toolbar.setBorder(BorderFactory.createRaisedBevelBorder());
	    	toolbar.setLayout ( new FlowLayout( FlowLayout.LEFT, 5, 0));
	    	
		}
		
		// batir le toolbar
    	// ----------------------------
    	
    	int j = 0;
    	// Both arrays are sized to the configured count; if fewer wizards qualify, the trailing
    	// slots stay null.
    	UECommands = new String [nbOfMenus];
    	UEButtons = new ImageButton[nbOfMenus];
    	// pour chaque commande installee
    	for (int i = 0 ; i < UEVector.length ; i++) {
    		String commandName = UEVector[i].getTitle();
    		if (vpmUEMenuServices.isAVPMToolbar(commandName)) {
	    		String toolTip = vpmUEMenuServices.getUETooltip(commandName);
	    		String iconPath = vpmUEMenuServices.getUEIcon(commandName);
	    		queryTrace.println(" pour le "+(j+1)+"ieme menu");
	    		queryTrace.println("  => command: "+commandName);
	    		queryTrace.println("  => UE Ttip: "+toolTip);
	    		queryTrace.println("  => UE icon: "+iconPath);
	    		UECommands[j] = commandName;
	    		
	    		if (iconPath != null) sImagePath = iconPath; else sImagePath = "Resources/VPM1UserExit_default.gif";
	    		if (toolTip != null)  toolTip = toolTip; else toolTip = commandName;
	    		
	    		Image im = ImageLoader.loadImagefromClassRoot(sImagePath);
	   		
	    		// tip, UECommands
	    		UEButtons[j] = new ImageButton(im, im, toolTip);
	    		toolbar.add(UEButtons[j]);
	    		queryTrace.println("  => Add ok");
	    		// Buttons start disabled and are enabled only for always-available commands; the
	    		// others set b_iconSet so their state follows the selection.
	    		UEButtons[j].setEnabled(false);
	    		
	    		// if always available
	    		if (vpmUEMenuServices.getAvailability(commandName))
	    			UEButtons[j].setEnabled(true);
	    		// will call selection and check access from there (not here)
	    		else
	    			b_iconSet = true;

	    		
				UEButtons[j].addActionListener(this);
				++j;
    		}
    		// Scanning stops once the configured number of buttons is filled.
    		if (j == nbOfMenus) break;
    	}
		return toolbar;
	}


	/**
	 * Load and run a query
	 */
	private boolean runQuery()
	{
		queryTrace.println("VPM1QueryJView::runQuery");

		boolean loaded = false;

		Frame frame = getMainFrame();
		
		FileDialog dial = BrowserServices.getBrowserServices().newFileDialog(frame, l_loadQueryDialogTitle, FileDialog.LOAD);
		String dir = null;
		String file = null;
		if (dial != null) {
			dial.setFile("*.qry");
			dial.setVisible(true);
			dir = dial.getDirectory();
			file = dial.getFile();
		}
		// A cancelled dialog or a missing dialog gives a null or empty file, and nothing is sent.
		if ((file != null) && (file.length() > 0)) {
			boolean is_fathersheet = resultPanel.isFatherSheet();
			// ask the catlet to load and run the query file
			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.DIRECT_QUERY, file, dir, null, null, null, is_fathersheet) );
			loaded = true;
		}
		return loaded;
	}

	/**
	 * Load a query
	 */
	private boolean loadQuery()
	{
		queryTrace.println("VPM1QueryJView::loadQuery");

		boolean loaded = false;

		Frame frame = getMainFrame();
		
		FileDialog dial = BrowserServices.getBrowserServices().newFileDialog(frame, l_loadQueryDialogTitle, FileDialog.LOAD);
		String dir = null;
		String file = null;
		if (dial != null) {
			dial.setFile("*.qry");
			dial.setVisible(true);
			dir = dial.getDirectory();
			file = dial.getFile();
		}
		if ((file != null) && (file.length() > 0)) {
			// ask the catlet to load the query file
			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.LOAD, file, dir, null, null, null) );
			loaded = true;
		}
		return loaded;
	}

	/**
	 * Save current query
	 * Save on disk the formatted query, plus some information for the CATlet
	 * in order to be able to re-load later the query and refresh the query panels.
	 */
	private void saveQuery()
	{
		queryTrace.println("VPM1QueryJView::saveQuery");

		// test the current query type in order to save the correct query
		// --------------------------------------------------------------
                
		VPM1QueryStream data = getQueryData();
		// Without criteria nothing is saved and no dialog opens.
		if (data == null) return; // missing criteria
		data.setOptions( optionsPanel.getOptions() );
		

		// get the current environment and object from CATlet
		// --------------------------------------------------		
		String objName = getCurrentObject();
		String envName = getCurrentEnv();

		// retrieve the main frame for the popup dialog
		// --------------------------------------------
		Frame frame = getMainFrame();

		// create the dialog for query saving
		// and let the user choose the output file
		// ---------------------------------------
		FileDialog dial = BrowserServices.getBrowserServices().newFileDialog(frame, l_saveQueryDialogTitle, FileDialog.SAVE);
		String dir = null;
		String file = null;
		if (dial != null) {
			dial.setFile("*.qry");
			dial.setVisible(true);
			dir = dial.getDirectory();
			file = dial.getFile();
		}

		// so far, so good
		// tell the catlet to save the query
		// ---------------------------------
		if ((file != null) && (file.length() > 0))
			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.SAVE, file, dir, objName, envName, data) );
	}

	/**
	 * Submit the current query
	 * Avoid problem in trying to access to the protected submit query
	 */
	public void submitQuery()
	{
		queryTrace.println("VPM1QueryJView::submitQuery");
		
		// call the correct simple/intermediate/advanced query submit
		int queryType = getCurrentQueryType();
		
		// When no query panel is visible, nothing is submitted.
		if (queryType==100) { simpleQueryPanel.submitQuery(); }
		else if (queryType==101) { intermediatePanel.submitQuery(); }
		else if (queryType==102) { advancedPanel.submitQuery(); }
	}
	
	/**
	 * Manage the action events occurred on every button.
	 * This method is called everytime a button is pushed
	 * It dispatch the event to the concerned listener
	 */
	public void actionPerformed(ActionEvent ae)
	{
		queryTrace.println("VPM1QueryJView::actionPerformed");

		// get the correct command and send it to the correct listener
		// -----------------------------------------------------------
	

		// New query
		if ( ae.getSource()==newQueryButton ) {
			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.NEW) );
		}

		// Run a query
		else if ( ae.getSource()==runQueryButton ) {
			runQuery();			
		}
		
		// Load a query
		else if ( ae.getSource()==loadQueryButton ) {
			loadQuery();
		}

		// Load AND Run a query
		else if ( ae.getSource()==loadRunQueryButton ) {
			// The query is submitted only when a file was actually chosen and loaded.
			if (loadQuery()) submitQuery();
		}
		
		// SaveQuery
		else if ( ae.getSource()==saveQueryButton ) {
			saveQuery();
		}

		// Index Admin
		else if ( ae.getSource()==indexButton ) {
			new IndexDlg();
		}
	
		// Update Rep
		else if ( ae.getSource()==updateRepButton ) {
  			// Launch dialog (one shot for the session)
 			if (updateRepDlg == null ) updateRepDlg = UpdateRepresentations.getInstance();			
            if ( updateRepDlg != null )
		         updateRepDlg.setVisible(true);
		}		

		// SettingsQuery
		else if ( ae.getSource()==settingsQueryButton ) {
			
			VPM1QueryJSettings vcs = VPM1QueryJSettings.getInstance();
			// show or initialize the GUI
			queryTrace.println(" THE REQUIRED FRAME : "+getMainFrame());			
			vcs.getGUI(getMainFrame()).setVisible(true); 
			// Options are reloaded after showing the settings dialog so changed settings apply to
			// the panels.
			initializeOptions();
		}
		else if ( ae.getSource()==importButton ) {
                    if (_isImportSTEPok)
                    {                          
                        if (step_import == null) {
                             step_import = new importSTEPController(this);
                        }
                    }
                    
		}

	    	else if ( ae.getSource()==cv5Button ) {
	        		vpmDataServices.loadInCatiaV5(null);
	    	}

		
		// ProjectButton
		else if ( ae.getSource()==projectButton ) {
			fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.PROJECT_SELECTED));
		}

		// shortcut
		else if ( ae.getSource()==shortcutQueryButton ) {
		
			// ask to create a query shortcut from this catlet
			// get current object, environment and extension
			String arg1 = getCurrentObject();
			String arg2 = getCurrentEnv();
			VPM1QueryStream data = getQueryData();
			// Without criteria the action stops and no shortcut is created.
			if (data == null) return; // missing criteria
			data.setOptions( optionsPanel.getOptions() );
              
			// set the engineering context
			data.setContext( arg2, arg1 );
			// The shortcut keeps the current browser range as its first and last result indexes.
			int[] res = browserPanel.getRange();
			VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.SHORTCUT, arg1, arg2, data, res[0], res[1]);
			evt.setQueryType( getCurrentQueryType() );
			fireVPM1QueryEvent(evt);
		}
		
		// IDPMENU
		else if ( ae.getSource()==idpMenuButton ) {
			PopupMenu poppy = idpMenu.getMenu();
			if (poppy != null)
				poppy.show(idpMenuButton, 0, 0);
		}
		
		// exit
		else if ( ae.getSource()==exitQueryButton ) {
			// close this CATlet
			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.EXIT) );
		}
			
		// customize Menu
		else if ( ae.getSource()==customizeButton ) {
			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.CUSTOMIZEMENU) );
		}
		
		// whoami
		else if ( ae.getSource()==whoamiButton ) {
			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.WHOAMI) );
		}
		
		// Quick Import Button
		else if ( ae.getSource()==quickImportButton ) {
			// call the quick import code (then refresh)
			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.QUICK_IMPORT, getCurrentObject(), getCurrentEnv()) );
		}
	
		// case manage corporate dictonary
		else if ( ae.getSource() == manageCorpDicButton) {
			
			new ApplicationPortalURLHelper().firePortalURLEvent("httpdriver://casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?ShowStatus=true&toolbar=false&_portalCommandName=ManageOptionDictionary.SU&InstanceName=Corporate&_Corporate=Corporate&_commandKey=COMMAND_KEY_PLACEHOLDER");	

		}
		else if ( ae.getSource() == editCorpRulesButton ) {
			ConfigRuleManager.editCorpRules();
		}
		
		// Case one of the query panels sends an event
		else if ((ae.getSource()==simpleQueryPanel) || (ae.getSource()==intermediatePanel) || (ae.getSource()==advancedPanel)) {
			// Test the correct command
			String action = ae.getActionCommand();
			// current enveronment and object name
			String objName = getCurrentObject();
			String envName = getCurrentEnv();

			// Before any submit or count from the simple panel, its condition help values and
			// operator are stored, and the env/object pair is persisted through saveObject.
			if (ae.getSource() == simpleQueryPanel)
			{
				simpleQueryPanel.saveConditionHelpValues();
				simpleQueryPanel.saveOperator();
			}
			// save the object just selected
			saveObject();

			// case we press submit button (of simple query
			if (action.equals(simpleQueryPanel.SUBMIT)) {
				VPM1QueryStream qStream = simpleQueryPanel.getQueryData();
				if ( qStream == null ) return; // no criteria filled
				qStream.setOptions( optionsPanel.getOptions() );
			    	
				// set data on the browser
				browserPanel.setQueryData(objName, envName, qStream);
				   
				boolean is_fathersheet = resultPanel.isFatherSheet();
				// run simple query, ask for the first page of results
				fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_SIMPLE, objName, envName, qStream, 1, 
							getNbResultPerPage(), is_fathersheet) ); 
			}
			
			else if (action.equals(intermediatePanel.SUBMIT)) {
				VPM1QueryStream ntQuery = intermediatePanel.getQueryData();
				if ( ntQuery == null ) return; // no criteria filled

				// set data on the browser
				ntQuery.setOptions( optionsPanel.getOptions() );
				browserPanel.setQueryData(objName, envName, ntQuery);   
			
				boolean is_fathersheet = resultPanel.isFatherSheet();
				fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_INT, 
				objName, envName, ntQuery, 1, 
					getNbResultPerPage(), is_fathersheet) );
				  	
				// auto-hide query panel
				queryTypePanel.autoHideQueryPanel();
			} 

			// case of ADVANCED_QUERY
			else if ( action.equals(advancedPanel.SUBMIT)) {

			   	// get query data
			   	VPM1QueryStream data = advancedPanel.getQueryData();
			   	if ( data == null ) return; // no criteria filled

				// set data on the browser
			   	data.setOptions( optionsPanel.getOptions() );
				browserPanel.setQueryData(objName, envName, data);
			   	
				boolean is_fathersheet = resultPanel.isFatherSheet();
			   	fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_SUBMIT_ADV, objName, envName, data, 1, 
						getNbResultPerPage(), is_fathersheet) );

			   	// auto-hide query panel
				queryTypePanel.autoHideQueryPanel();
			}

			// Fill Count fields
			// -----------------
			// case the COUNT button of simple query is pressed
			else if (action.equals(simpleQueryPanel.COUNT)) {
				VPM1QueryStream qStream = simpleQueryPanel.getQueryData();
				if ( qStream == null ) return; // no criteria filled
				qStream.setOptions( optionsPanel.getOptions() );
	
				// ask the catlet to count the simple query results
				fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_SIMPLE, objName, envName, qStream, 1,1) );
			}
			
			// case the COUNT button of intermediate query is pressed
			else if (action.equals(intermediatePanel.COUNT)) {

				VPM1QueryStream ntQuery = intermediatePanel.getQueryData();
				if ( ntQuery == null ) return; // no criteria filled
				ntQuery.setOptions( optionsPanel.getOptions() );
	
				// ask the catlet to count the intermediate query results
				fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_INT, objName, envName, ntQuery, 1,1) );
			}
			
			// case the COUNT button of advanced query is pressed
			else if ( action.equals(advancedPanel.COUNT)) {
			   
				VPM1QueryStream data = advancedPanel.getQueryData();
				if ( data == null ) return; // no criteria filled
				data.setOptions( optionsPanel.getOptions() );

				// ask the catlet to count the advanced query results
				fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.QUERY_COUNT_ADV, objName, envName, data, 1,1) );
			}
		} 

		//Reporting panel
		else if (ae.getSource() == reportingPanel) {

			String action = ae.getActionCommand();
			if (action.equals(reportingPanel.GENERATE)) {
				String objectname = null;
				String envName = null;
				VPM1QueryStream data = null;
				// The report uses the visible panel, checked advanced first, then intermediate,
				// then simple.
				if (advancedPanel.isVisible()) data = advancedPanel.getQueryData();
				else if (intermediatePanel.isVisible()) data = intermediatePanel.getQueryData();
				else data = simpleQueryPanel.getQueryData();
				if (data == null) return; // no criteria filled
				data.setOptions(optionsPanel.getOptions());
				VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.GENERATE_REPORT, getCurrentObject(), getCurrentEnv(), data, 0, 0);
				evt.setReport(reportingPanel.getSelectedReport());
				fireVPM1QueryEvent(evt);
			}
			else if (action.equals(reportingPanel.ADD_QUERY)) {
				// The simple panel data is sent even when it is null, unlike the generate case.
				VPM1QueryEvent evt = new VPM1QueryEvent(this, VPM1QueryEvent.ADD_QUERY_REPORT, getCurrentObject(), getCurrentEnv(), simpleQueryPanel.getQueryData(), 0, 0);
				evt.setReport(reportingPanel.getSelectedReport());
				fireVPM1QueryEvent(evt);
			}
		} 
		
		// Case the BROWSER is receiving events
		// ------------------------------------
		else if ( ae.getSource()==browserPanel )
		{
			// case we have to browse the results
			if (  ae.getActionCommand().equals(browserPanel.BROWSE) ) {

				int[] res = browserPanel.getRange();
				// Ask Browse to the catlet
				boolean is_fathersheet = resultPanel.isFatherSheet();
				fireVPM1QueryEvent( new VPM1QueryEvent(this,VPM1QueryEvent.BROWSE, 
				browserPanel.getObject(),  browserPanel.getEnv(), browserPanel.getQueryData(), res[0], res[1], is_fathersheet) );
			}

				// We press the DisplayAll button
			if (  ae.getActionCommand().equals(browserPanel.DISPLAY_ALL) ) {

				int[] res = browserPanel.getRange();
				boolean is_fathersheet = resultPanel.isFatherSheet();
				fireVPM1QueryEvent( new VPM1QueryEvent(this,VPM1QueryEvent.DISPLAY_ALL, 
				browserPanel.getObject(), browserPanel.getEnv(), browserPanel.getQueryData(), res[0], res[1], is_fathersheet) );
			}
			// or a bookmark
			else if ( ae.getActionCommand().equals(browserPanel.BOOKMARK) ) {
				resultPanel.bookmarkSelection();
			}
			// or a clear
			else if ( ae.getActionCommand().equals(browserPanel.CLEAR) ) {
				resultPanel.clearResult();
			}
			// Select some objects and add them to the result panel
			else if ( ae.getActionCommand().equals(browserPanel.ADDOBJECT) ) {
				fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.ADD_OBJECT, getCurrentObject(), getCurrentEnv()) );
			}
		}
		
		// Case the selection changed in the result panel
  		// --------------------------------
	    else if  (ae.getActionCommand().equals("SelectionChanged")) {
		  	queryTrace.println("======== SELECTION_CHANGED ========");		  	        
  	            // The flag is set only around this call so GetSelection reads the fresh selection
  	            // from the result panel and caches it; other callers get the cached array.
  	            _bSelChanged = true;  
                    GetSelection();	      
  	    	    _bSelChanged = false;    
  	    	    
  	    	    // mise a jour des toolbars
                    UpdateSelection();

  	    	    // In frame mode the bookmark tree properties panel is not updated.
  	    	    if (_isFrame == true) return;
  	    	        
		    // update the properties panel of the bookmark tree
			    try {						    
				  	    BookmarkTreeManager catPpriv = null;
				    		catPpriv = BookmarkTreeManager.getInstance();
						    PELeaf[] pesa = GetSelection();
						    if((pesa != null) && (pesa.length > 0))
						    {
							    // The current tree is assumed to be a BookmarkTreeCATlet; a
							    // failing cast or a missing tree is caught and only printed.
							    BookmarkTreeCATlet bookmarptreecatlet = (BookmarkTreeCATlet) (Object) catPpriv.getCurrentTreeIF();
							    bookmarptreecatlet.updatePropertiesPanel(pesa);
						    }
	      }
	      catch(Exception exception)
	      {
		      exception.printStackTrace();
	      }

	    }
	    else if  (ae.getActionCommand().equals("NoSelection")) {
		  	queryTrace.println("======== NO_SELECTION ========");		  	        
  	            _selPELeaf = null;
  	            _bSelChanged = false;
                    UpdateSelection();
	    }	    
  	    else if (ae.getActionCommand().equals("SortRequested")) {
  	        // The query panel visibility is frozen during the re-browse triggered by a sort and
  	        // released afterwards.
  	        if (queryTypePanel != null) queryTypePanel.dontChangeVisibility(true);
  	        ((VPM1QueryJResultPanel)ae.getSource()).GetSortCol();
	        int[] res = browserPanel.getRange();
	        boolean is_fathersheet = resultPanel.isFatherSheet();
	        fireVPM1QueryEvent( new VPM1QueryEvent(this,VPM1QueryEvent.BROWSE, 
		browserPanel.getObject(),  browserPanel.getEnv(), browserPanel.getQueryData(), res[0], res[1], is_fathersheet) );
		if (queryTypePanel != null) queryTypePanel.dontChangeVisibility(false);		
  	    }
  	    else if (ae.getActionCommand().equals("SortInternal")) {
  	    	boolean is_fathersheet = resultPanel.isFatherSheet();
  	    	fireVPM1QueryEvent(new VPM1QueryEvent(this,VPM1QueryEvent.SORT_INTERNAL, getCurrentObject(), getCurrentEnv(),is_fathersheet));
  	    }
	    else {
			// Pour enlever les warnings initiaux lies au demarage (pas de slection !)
			// -----------------------------------------------------------------------
			String commandValue = null;
			int i;
			if (UEButtons != null) {
				for (i =0; i < UEButtons.length; i++) {
					// The pressed button's index is the same index into UECommands, since both
					// arrays are filled together in buildUEToolBar.
					if (ae.getSource() == UEButtons[i]) {
						commandValue = UECommands[i];
						break;
					}
				}
			}

			if (commandValue != null) {
				// Retrieve the current selection
				PELeaf[] pesa = GetSelection();
			    String[] palette2 = new String[2];
			    palette2[0] = PELanguage.getWidgetsString("UserExitSubMenu_Str");
			    palette2[1] = commandValue;

			    queryTrace.println(" Launch command : "+palette2[0]+" - "+palette2[1]); 
			
			    // With no selection a placeholder leaf for the current env is passed so the user
			    // exit command still gets one element.
			    if (pesa == null || pesa.length == 0) {
		    	 				queryTrace.println(" No selection ! ");
		    	 				pesa = new PELeaf[1];
		    	 				pesa[0] = vpmDataServices.getFakeLeaf(getCurrentEnv()); 
		 			    }
			    try { 
			    	// The ToolBarCxt property marks the call as coming from the toolbar and is
			    	// removed afterwards; if callMenu throws, the removal is skipped and only the
			    	// error message is shown.
			    	if (pesa[0] != null) pesa[0].putSystemProperty("ToolBarCxt", new Boolean(true));
			    	vpmDataServices.callMenu(palette2, pesa); 
			    	if (pesa[0] != null) pesa[0].removeSystemProperty("ToolBarCxt");
			    	}
  					catch (java.lang.Throwable e) { CommonSupport.sendNonAckMessage(1,PELanguage.getWidgetsString("UserExitWrongCmdDef_Str")); }				
				}
			else { 
				// Any unrecognised source sends an environment-selected event with no object or
				// env.
				fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.ENVIRONMENT_SELECTED) );
			}
			}
	}//actionPeformed

	/**
	 * Manage the combo box change event.
	 * This method is called whenever a value change in a combo box.
	 *  - env : it fires an ENVIRONMENT_SELECTED event
	 *  - obj : it fires an OBJECT_SELECTED event
	 *  - rel : it fires an RELATION_SELECTED event
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		queryTrace.println("VPM1QueryJView::itemStateChanged");

		// Avoid the multi-reloop !
		if( !ifProcessItemEvent ) return;
			// Guard against re-entry: selecting items programmatically inside this handler fires
			// further item events, which return immediately until the flag is restored at the end.
			ifProcessItemEvent = false;

		// retrieve enveronment and selected object of CATlet
		int selState = itemEvent.getStateChange();

    	// case we select an item
    	if (selState == ItemEvent.SELECTED) {

    		queryTrace.println("  > process the itemStateChanged !!");
    		// retrieve the selected value (environment or object)
    		String newValue = null;
    		String valueName = null;
    		String valueAlias = null;

			// case this an environment selection
    		// ----------------------------------
    		if (itemEvent.getSource() == envSelector) {
    			valueAlias = (String) envSelector.getSelectedItem();
				if (valueAlias != null) {
    				// The combo shows aliases; the alias is mapped back to the technical name, and
    				// an alias with no mapping is used as the name itself.
    				valueName = (String) aliasToNameEnv.get(valueAlias);
    			if (valueName == null) valueName = valueAlias;
					newValue = valueName;
					// An env change fires only when a previous env exists and the name differs;
					// the very first selection, with currentSelectedEnv still null, never fires
					// event 0.
					if ( (currentSelectedEnv != null) && (newValue.compareTo(currentSelectedEnv) != 0)) {
						// Marks that the next result should replace the sheet even in add mode;
						// setResult clears this flag after using it.
						_bChangeEnvOrObject=true;
    		  	setCurrentEnv(newValue);
        			String envName = getCurrentEnv();
        			String objName = getCurrentObject();
        			fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.ENVIRONMENT_SELECTED, objName, envName) );
    	    		}    	    		
				}    	    		
    	    	}
			// case this an object selection
    		// -----------------------------
    		else if (itemEvent.getSource() == objectSelector) {
    			newValue = (String) objectSelector.getSelectedItem();
    			// newValue is dereferenced without a null check, so this relies on objectSelector
    			// always having a selected item when a SELECTED event arrives.
    			if ( (currentSelectedObj != null) && (newValue.compareTo(currentSelectedObj) != 0)) {

    		_bChangeEnvOrObject=true;
							setCurrentObject(newValue);
							String envName = getCurrentEnv();
					String objName = getCurrentObject();

							fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.OBJECT_SELECTED, objName, envName) );
					}
    		}
			
			// case this is a relation selection 
    		// ---------------------------------
    		else if (itemEvent.getSource() == relSelector) {
            	queryTrace.println(" ACTION PERFORMED : relationPanel !!!");
				// get the current environemnt name
				if(vpmSettingsServices.isRelationTypeSupported()) {
					currentSelectedRel = (String)relSelector.getSelectedItem();
					String envName = getCurrentEnv();
					String objName = getCurrentObject();
					String relName = currentSelectedRel;
    	    		fireVPM1QueryEvent( new VPM1QueryEvent(this, VPM1QueryEvent.RELATION_SELECTED, objName, envName, relName) );
	    	    }
    		}
		}
		// process again the event listener
 		ifProcessItemEvent = true;
	}


	/**
	 * Fill the object combo box (table combo box)
	 */
	public void setObjectList(String[] list) {
		queryTrace.println("VPM1QueryJView::setObjectList");

		objectSelector.removeAllItems();
		// An empty or null list clears the combo and sets the object through
		// setCurrentObject(null), which disables the combo.
		if (list != null && list.length > 0) {
			int max = list.length;
			for (int count = 0; count < max; count++) {
				objectSelector.addItem(list[count]);
			}
			objectSelector.setEnabled(true);
			setCurrentObject(list[0]);
		}
		else {
			setCurrentObject(null);
		}
	}

	/**
	 * Set the project button label
	 */
	public void setProject(String project)
	{
		queryTrace.println("VPM1QueryJView::setProject");

		// do not display anything
		if (project == null) {
	 		projectButton.setVisible(false);
	 		projectButton.setLabel("");
			projectButton.validate();
			return;
 		}
 		
		projectButton.setVisible(true);
 		projectButton.setLabel(project);
 		projectButton.validate();
	}
	
	/**
	 * Display the current project button
	 */
	public void setCurrentProject(String project)
	{
		queryTrace.println("VPM1QueryJView::setCurrentProject");

		// because by default, the button is not displayed
		if (projectButton.isVisible()==false) projectButton.setVisible(true);

		// do not display anything
	 		if (project == null) 
			projectButton.setVisible(false);
	 		
		projectButton.setLabel(project);
		objectPanel.validate();
	}


	/**
	 * Fill the environment combo box (table combo box)
	 */
	public void setEnvList(String[] listName, String[] listAlias) {
		queryTrace.println("VPM1QueryJView::setEnvList");

		aliasToNameEnv.clear();
     		nameToAliasEnv.clear();

		envSelector.removeAllItems();
		String val;
		// listAlias must be at least as long as listName; with a non-null but empty listName,
		// listName[0] throws.
		if (listName != null) {
			int max = listName.length;
				for (int count = 0; count < max; count++) {
					aliasToNameEnv.put(listAlias[count], listName[count]);
				nameToAliasEnv.put(listName[count], listAlias[count]);
					envSelector.addItem(listAlias[count]);
			}
			// By default, set the current selection to the first item
			setCurrentEnv(listName[0]);
			envSelector.setEnabled(true);
			}
			else {
			val = VPM1QueryLanguage.getMessagesString("msg_NoEnvFound");
        		envSelector.addItem(val);
			envSelector.setEnabled(false);
			setCurrentEnv(val);
		}
	}

	/**
	 * Fill the relation combo box
	 */
	public void setRelationList(String[] listRel) {
		if(relationPanel != null) {
			// A null or empty list leaves the existing relations and current relation unchanged.
			if (listRel != null && listRel.length > 0) {
				// The listener is removed while the items are refilled so the rebuild does not
				// fire relation events; the first relation is then stored directly as the current
				// one.
				relSelector.removeItemListener(this);
				relSelector.removeAllItems();
				int max = listRel.length;
					for (int count = 0; count < max; count++) {
						relSelector.addItem(listRel[count]);
				}
				relSelector.setEnabled(true);
				relSelector.setSelectedItem(listRel[0]);
				relSelector.addItemListener(this);
				// exceptionnally, we are defaulting the setRelation
				currentSelectedRel = listRel[0];
				}
		}
	}
	
	public String getCurrentRelation()
	{
		return this.currentSelectedRel;
	}

	/**
	 * Set the current environment
	 */
	public void setCurrentEnv(String inEnvName) {
		queryTrace.println("VPM1QueryJView::setCurrentEnv");

		// Allow to set the environment in the GUI but let the selected env done
		// in the gui does not change
		// ----------------------------------------------------------------------
    	// Adapt it to the Alias concept
    	// ------------------------------------------

         if (inEnvName != null) {
         // inEnvName is expressed with the name (technical)
         String inEnvAlias = (String) nameToAliasEnv.get(inEnvName);
         if ( inEnvAlias == null)
           inEnvAlias = inEnvName;

         // select the wanted item
         // in practice, this reselection force sending user-selected info
         // to the CATlet which traps it as a commandline !

         int max = envSelector.getItemCount();
            boolean found=false;
            for (int count = 0; count < max; count++) {
               String item = (String) envSelector.getItemAt(count);
               // if we found the matching name, we take it as new item
               if (item.compareTo(inEnvAlias) ==0) {
                   envSelector.setSelectedItem(inEnvAlias);
                   currentSelectedEnv = inEnvName;
               found=true;
               break;
            }
         }
         // if not found, this means we lose the previous name and we have to use the first
         // item of the list to indicate the CATlet about the new selected item
         if ( (found==false) && (envSelector.getItemCount()>0) ) {
            envSelector.setSelectedItem((String) envSelector.getItemAt(0));
               currentSelectedEnv = inEnvName;
         }
         }
   }

	/**
	 * Return the current environment
	 */
	public String getCurrentEnv() {
		return currentSelectedEnv;
	}

	/**
	 * Set the current object
	 */
	public void setCurrentObject(String objName) 
	{
		queryTrace.println("VPM1QueryJView::setCurrentObject");

		if (objName != null)
		{
			// select the wanted item
			// in practice, this reselection force sending user-selected info
			// to the CATlet which traps it as a commandline !
			int max = objectSelector.getItemCount();
			boolean found=false;
			for (int count = 0; count < max; count++) {
				String item = (String) objectSelector.getItemAt(count);
				// if we found the matching name, we take it as new item
				if (item.compareTo(objName) ==0) {
					objectSelector.setSelectedItem(objName);
					currentSelectedObj = objName;
					found=true;
					break;
				}
			}
			// if not found, this means we lose the previous name and we have to use the first
			// item of the list to indicate the CATlet about the new selected item
			if ( (found==false) && (objectSelector.getItemCount()>0) ) {
				objectSelector.setSelectedItem((String) objectSelector.getItemAt(0));
				currentSelectedObj = (String) objectSelector.getItemAt(0);
			}
			else
			// advise also the user about the issue in this case
			 	if (found==false) { // means nothing
				// set a not used name 
				String val = VPM1QueryLanguage.getMessagesString("msg_NoObjFound");
				objectSelector.setEnabled(false);
				objectSelector.setSelectedItem(val);
    			}
		}
		else {
			// means object list is empty
			// put an error message in the list
			String val = VPM1QueryLanguage.getMessagesString("msg_NoObjFound");
        		objectSelector.setEnabled(false);
        		objectSelector.setSelectedItem(val);
    		}
	}

	/**
	 * Return the current object
	 */
	public String getCurrentObject() {
		return currentSelectedObj;
	}

	/**
	 * Build a quick stream from the correct simple/intermediate/advanced query panel
	 * depending on user selection
	 */
	// This does not set the options
	public VPM1QueryStream getQueryData() {
		
		queryTrace.println("VPM1QueryJView::getQueryData");

		// determine which QueryPanel is selected (Simple, Intermediate, Advanced)
		// -----------------------------------------------------------------------
		int queryType = getCurrentQueryType();
		VPM1QueryStream qStream = null;

		// depending on user queryType selection,
		// the JFrame call the appropriate VPM1QuearyJPanel
		if (queryType==100) {
			qStream = simpleQueryPanel.getQueryData();
		}
		else if (queryType==101) {
			qStream = intermediatePanel.getQueryData();
		} 
		else if (queryType==102) {
			qStream = advancedPanel.getQueryData();
		}
		return qStream;
	}

	/**
	 * Initialize the correct simple/intermediate/advanced query and its GUI using the
	 * given VPM1QueryStream.
	 * If a queryType is set, check this query type.
	 */
	public boolean setQueryStream(VPM1QueryStream qStream, int forcedQueryType)
	{
		queryTrace.println("VPM1QueryJView::setQueryStream");

		// Set the query options
		optionsPanel.setOptions(qStream.getOptions());
	
		// if the stream is a simple query, create a new SimpleQuery
		if (qStream.isSimpleQuery()!= 0){
			qStream.convertToNTSimpleQuery();
			simpleQueryPanel.setQueryStream(qStream);
		 	setCurrentQueryType(100);
		 	validate();
		 	return true;
		}
		
		// case we don't allow to set an advanced query into 
		// a simple query panel
		else if (forcedQueryType==100) return false; 

		// case the data loaded contain an advanced query attempt to set a new one
		else {
			boolean ok = false;
		
			// Either this is an intermediate or we have set the query type to Intermediate
			if ((forcedQueryType==101) || (forcedQueryType==0) ) { //All type (qry)
				intermediatePanel.setQueryStream(qStream);
			 	setCurrentQueryType(101);
			 	ok = true;
			}
			// Either this is an advanced query or we have set the query type to Advanced
			if ((forcedQueryType==102) || (forcedQueryType==0) ) {
				advancedPanel.setQueryStream(qStream);
				setCurrentQueryType(102);
				ok = true;
			}
			if (ok) {
				validate();
				return true;
			}
		}
		// in other cases, return false => error message
		return false;
	}
	
	/**
	 * Save the current object,environment in the static values
	 */
	public void saveObject() {
		queryTrace.println("VPM1QueryJView::saveObject");
		
		// get the current environment and object from CATlet
    	if (( currentSelectedEnv == null) ||(currentSelectedObj == null) ) return;

		// Set the current selection
		VPM1QueryJSettings vcs = VPM1QueryJSettings.getInstance();
		vcs.lastEnvironment = currentSelectedEnv;
		vcs.lastObject = currentSelectedObj;
		vcs.writeObject(false);
		vcs.writeEnv(false);
    }
	


	/**
	 * Set the simple query operator available values
	 */
	public void setSimpleQueryOperator(String[] operator) 
	{
		queryTrace.println("VPM1QueryJView::setSimpleQueryOperator");

		simpleQueryPanel.setOperator(operator);
	}
	
	/**
	 * Store available attributes for the query panels
	 */
	public void setQueryAttributes(VPM1QueryAttribute[] obatts) 
	{
		queryTrace.println("VPM1QueryJView::setQueryAttributes");

		intermediatePanel.setQueryAttributes(obatts);
		advancedPanel.setQueryAttributes(obatts);

		// for display purpose
		validate();
		// Need to reset the Visibility (Simple Query)
        queryTypePanel.updateSplitter(true);
	}
	
	/**
	 * Set the list of reports available
	 */
	public void setReportList(String[] reports)
	{
		queryTrace.println("VPM1QueryJView::setReportList");

		reportingPanel.setReportList(reports);
	}

	/**
	 * Retrieve the current query type depending of the visible panel
	 * (100 simple, 101 intermediate, 102 advanced, 0 none)
	 */
	public int getCurrentQueryType()
	{
		queryTrace.println("VPM1QueryJView::getCurrentQueryType");
		// Select the Query Panel to be built depending of the SelectedTab
		if (simpleQueryPanel.isVisible())
			return 100;
		else if (intermediatePanel.isVisible())
			return 101;
		else if (advancedPanel.isVisible()) 
			return 102;

		return 0;
	}

	public boolean setCurrentQueryType(int queryType) 
	{
		queryTrace.println("VPM1QueryJView::setCurrentQueryType");

		// A type is shown only when its panel is activable; false is returned for a non-activable
		// panel or an unknown type, leaving the display unchanged.
		if ( queryType == 100 && queryTypePanel.isSimpleActivable() )
			queryTypePanel.displaySimpleQuery(true);
		else if ( queryType == 101 && queryTypePanel.isIntermediateActivable() )
			queryTypePanel.displayIntermediateQuery(true);
		else if ( queryType == 102 && queryTypePanel.isAdvancedActivable() )
			queryTypePanel.displayAdvancedQuery(true);
		else
			return false;
			
		return true;

	}
	

	/**
	 * Register a listener to the query listener list.
	 * Every registered listener is warned when a query event is fired.
	 */
	public void addVPM1QueryListener(VPM1QueryListener listener)
	{
		// Case we are using a frame
		// ---------------------
		if ( (_isFrame == true) && (listener instanceof VPM1QueryFrame)) {			
			// In frame mode, attaching the frame removes every earlier listener so only the frame
			// receives events.
			_queryFrame =  (VPM1QueryFrame) listener;
			queryListeners.removeAllElements();
		}
			
		if (queryListeners.contains(listener)==false) {
			queryListeners.addElement(listener);
		}
		// Only the CATlet or the frame are also forwarded to the query panels and the custom
		// toolbar, and they must implement VPM1CustomToolbarListener or the cast fails.
		if ((listener instanceof VPM1QueryCATlet) || (listener instanceof VPM1QueryFrame)){
			simpleQueryPanel.addVPM1QueryListener(listener);
			intermediatePanel.addVPM1QueryListener(listener);
			advancedPanel.addVPM1QueryListener(listener);
			
			// Case there is a catlet ...
			if (customToolbarPanel != null) customToolbarPanel.AddToolbarListener((VPM1CustomToolbarListener)listener);			

                }
	}

	/**
	 * Remove the listener from the query listener list.
	 */
	public void removeVPM1QueryListener(VPM1QueryListener listener)
	{
		queryListeners.removeElement(listener);
		if ((listener instanceof VPM1QueryCATlet) || (listener instanceof VPM1QueryFrame)){
			simpleQueryPanel.removeVPM1QueryListener(listener);
			intermediatePanel.removeVPM1QueryListener(listener);
			advancedPanel.removeVPM1QueryListener(listener);
			
			// Case there is a catlet ...
			if (customToolbarPanel != null) customToolbarPanel.RemoveToolbarListener((VPM1CustomToolbarListener)listener);						
		}

		// Removing the frame switches this view out of frame mode, so getMainFrame falls back to
		// the common main frame.
		if (listener instanceof VPM1QueryFrame) { 
        	_isFrame= false;
			_queryFrame = null;
		}
	}



	/**
	 * Fires an event to all listeners.
	 * The object and env are always associated to the event, so that the listener
	 * can later decide to ignore the event.
	 */
	public void fireVPM1QueryEvent(VPM1QueryEvent event)
	{
		queryTrace.println("VPM1QueryJView::fireVPM1QueryEvent");

		// Retrieve list of listener
		Vector list = (Vector) queryListeners.clone();

		// send event to listeners
		queryTrace.println("event type = " + event.getType());
		queryTrace.println("event object = " + event.getObject());
		queryTrace.println("event env = " + event.getEnvironment());

       try{
		// The waiting cursor is shown before dispatch and hidden after the try/catch, so a
		// listener that throws still restores the cursor; the exception is only printed and the
		// remaining listeners of that event are skipped.
		CommonSupport.showWaitingCursor();
		// Event type numbers map to listener methods: 0 env, 1 object, 2 project, 3 relation,
		// 4/5/12 simple submit (browse, display all, first page), 6 load, 7 save, 8 new, 9 whoami,
		// 10 close, 13 simple count, 14/15 intermediate submit/count, 16/17 advanced submit/count,
		// 18 report, 19 add query to report, 20 shortcut, 22 quick import, 23 add object, 24
		// direct query, 25 customize menu, 26 internal sort. Types 11 and 21 and any other value
		// fall to default and reach no listener.
		switch (event.getType()) {
	
	    	case VPM1QueryEvent.ENVIRONMENT_SELECTED:	
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).environmentSelected(event);
				break;
			case VPM1QueryEvent.OBJECT_SELECTED:       	
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).objectSelected(event);
				break;
			case VPM1QueryEvent.PROJECT_SELECTED:        
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).projectSelected(event);			
			    	break;
			case VPM1QueryEvent.RELATION_SELECTED:        
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).relationSelected(event);
				break;
		
		        case VPM1QueryEvent.BROWSE:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).simpleQuerySubmit(event);
				break;
		case VPM1QueryEvent.DISPLAY_ALL:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).simpleQuerySubmit(event);			
				break;
		case VPM1QueryEvent.LOAD:        
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).loadVPM1Query(event);
				break;
			case VPM1QueryEvent.SAVE:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).saveVPM1Query(event);
				break;
		case VPM1QueryEvent.NEW:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).newVPM1Query();
				break;
		case VPM1QueryEvent.WHOAMI:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).whoami();
				break;
		case VPM1QueryEvent.EXIT:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).closeVPM1Query();
				break;
	
		case VPM1QueryEvent.QUERY_SUBMIT_SIMPLE:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).simpleQuerySubmit(event);
				break;
		case VPM1QueryEvent.QUERY_COUNT_SIMPLE:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).simpleQueryCount(event);
			break;
		case VPM1QueryEvent.QUERY_SUBMIT_INT:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).intermediateQuerySubmit(event);
			break;
		case VPM1QueryEvent.QUERY_COUNT_INT:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).intermediateQueryCount(event);
			break;
		case VPM1QueryEvent.QUERY_SUBMIT_ADV:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).advancedQuerySubmit(event);
				break;
		case VPM1QueryEvent.QUERY_COUNT_ADV:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).advancedQueryCount(event);
				break;
		case VPM1QueryEvent.GENERATE_REPORT:	
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).generateReport(event);
				break;
		case VPM1QueryEvent.ADD_QUERY_REPORT:	
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).addQueryReport(event);
				break;
			case VPM1QueryEvent.SHORTCUT:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).createQueryShortcut(event);
				break;
		case VPM1QueryEvent.QUICK_IMPORT:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).quickImport(event);
				break;
		case VPM1QueryEvent.ADD_OBJECT:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).addObject(event);
				break;
		case VPM1QueryEvent.DIRECT_QUERY:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).directQuery(event);
				break;
		case VPM1QueryEvent.CUSTOMIZEMENU:
			for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).customizeMenu();
				break;
		case VPM1QueryEvent.SORT_INTERNAL:
		        for (int j=0; j < list.size(); j++) ((VPM1QueryListener) list.elementAt(j)).sortQueryInternal(event);
				break;
		default:
				break;
                }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
	}


	/**
	 * initialize the query options that correspond to the query type 
	 */
	public void initializeOptions() {
		queryTrace.println("VPM1QueryJView::initializeOptions");
		
		
		VPM1QueryJSettings vqs = VPM1QueryJSettings.getInstance();
		vqs.readSettings();
		
		if (browserPanel != null) {
			browserPanel.setOptions(!vqs.displayAllResults,vqs.numberOfResultPerPage, vqs.numberMaxOfResultdisplayed);
		}
		
		// Activation flags are applied before choosing the current query type, because
		// setCurrentQueryType only succeeds for a panel that is activable.
		queryTypePanel.activateAdvancedQuery(vqs.advancedQueryRequired);
		queryTypePanel.activateIntermediateQuery(vqs.intermediateQueryRequired);
		queryTypePanel.activateSimpleQuery(vqs.simpleQueryRequired);
		queryTypePanel.activateReporting(vqs.queryReportingRequired);
		queryTypePanel.activateQueryOptions(vqs.queryOptionsRequired);
		
		// Only when no query tab is visible, the first activable type is chosen in the order
		// simple, intermediate, advanced, so a tab already selected by the user is kept.
		if( getCurrentQueryType() == 0 ) // avoid losing a selected tab!!
			if( !setCurrentQueryType(100) )
				if( !setCurrentQueryType(101) )
					setCurrentQueryType(102);
	
		queryTypePanel.setAutoHide(vqs.autoHideQueryCriteria);
		// Need to reset the Visibility (Simple Query)
		validate();
        queryTypePanel.updateSplitter(true);
        _bAdd = vqs.addResults;
	}

	/**
	 * Returns the number of result per page in the browser
	 */
	public int getNbResultPerPage()
	{
		queryTrace.println("VPM1QueryJView::getNbResultPerPage");

		// Without a browser panel, DISPLAY_ALL (-1) is returned to ask for every result in one
		// page.
		if (browserPanel != null) return browserPanel.getNbLinesPerPage();
		else return DISPLAY_ALL;
	}

	/**
	 * Set the result in the Result View and clear if not "add" mode
	 */
	public void setResult(VPM1QueryResult result,boolean update,boolean updateAll)
	{
		queryTrace.println("VPM1QueryJView::setResult");
		queryTrace.println("update = " + update);
		queryTrace.println("updateAll = " + updateAll);
                
		queryTypePanel.setQry(true);
		// On a non-zero error code the message is shown and nothing else is updated, so the result
		// sheet keeps its previous content.
		if (!displayError(result))return;
		if (resultPanel != null) {
		// check if we wan't to display all the results in a page or not
                  VPM1QueryJSettings vqs = VPM1QueryJSettings.getInstance();
                  vqs.readSettings();
          queryTrace.println("display all ? "+vqs.displayAllResults);
		  queryTrace.println("nb res/page : "+vqs.numberOfResultPerPage);
		  queryTrace.println("maximum     : "+vqs.numberMaxOfResultdisplayed);
                  
                  // Even when browsingall ==> it is one Browse => takes the REAL results only
                  resultPanel.setResult(result, ( (_bAdd && _bChangeEnvOrObject == false )? true:false) );

          int total = result.getNbRecordsInDb();
          int maxSize =vqs.numberMaxOfResultdisplayed;
	  	  // Example: with 2500 records in the database and a maximum of 1000 displayed, bSplitData
	  	  // is true and, if display-all or updateAll applies, the panel shows "1000 of 2500";
	  	  // otherwise only the total is set.
	  	  boolean bSplitData = total > maxSize; 

          // We have the setting activated or all results are requested
          if ( bSplitData &&
                ( vqs.displayAllResults || updateAll) )
                  
                  resultPanel.setNbResults(maxSize, total);
              else 
                  resultPanel.setNbResults(total);
              
                  _bChangeEnvOrObject = false;
              
		 // If it is not a browse request
  		 if ( ( (update || updateAll)  ) == false ) {
  				// reinitialize the VPM1QueryStream
				if (simpleQueryPanel.isVisible()) {
					simpleQueryPanel.resetCountResult();

                                        // clear filter not valid any more

                                        simpleQueryPanel.refresh();
                                }
				if (intermediatePanel.isVisible()) 
					intermediatePanel.resetCountResult();
				if (advancedPanel.isVisible()) 
					advancedPanel.resetCountResult();
					
	  	  		browserPanel.setResult(result.getNbRecordsInDb());
  		}

 		 if ( ( (update && !updateAll)  ) ) {
                         // Keep the previous count
 		 		browserPanel.updateResult(result.getNbRecordsInDb());
 		 }
		}

  		queryTypePanel.autoHideQueryPanel();
		UpdateSelection();
	}

	/**
	 * Set the count on the simple, intermediate or advanced query
	 */
	public void setCount(VPM1QueryResult result)
	{
		queryTrace.println("VPM1QueryJView::setCount");

		if (!displayError(result)) return;
		
		if( (simpleQueryPanel != null) && simpleQueryPanel.isVisible() )
                    simpleQueryPanel.setCountResult(new Integer(result.getNbRecordsInDb()));
		
		if( (intermediatePanel != null) && intermediatePanel.isVisible() )
	    		intermediatePanel.setCountResult(new Integer(result.getNbRecordsInDb()));
		
		if( (advancedPanel != null) && advancedPanel.isVisible() )
	    		advancedPanel.setCountResult(new Integer(result.getNbRecordsInDb()));
	}

	/**
	 * Display the error sent by the CATlet
	 */
	public boolean displayError(final VPM1QueryResult result) {
		queryTrace.println("VPM1QueryJView::displayError");
		
		// Any non-zero error code counts as a failure; the message joins code, short message and
		// long message with dashes.
		if (result.getError()!= 0) {
			CommonSupport.sendNonAckMessage(1,""+result.getError()+"-"+result.getShortMessage()+"-"+result.getLongMessage());
			return false;
		}
		return true;
	}

	/**
	 * Display the generic information message
	 */
	public void displayMessage(String info) {
		queryTrace.println("VPM1QueryJView::displayMessage");

		CommonSupport.sendNonAckMessage( 2, info );
	}
       
        public void propertyChange(PropertyChangeEvent propertychangeevent) {
        }

   	//
   	// Toolbar Panel
   	// 
 	
   	// ------------------------------------------------------	
   	private void UpdateSelection() {
   	// ------------------------------------------------------	
   	    queryTrace.println("VPM1QueryJView::UpdateSelection()");	        	        
   	    
   	    // Case of UserExit Menu
   	    // -----------------------------
        if (UEPanel != null && b_iconSet) {
            	setUserExitIcons();
	    } 
	    
	    // Case of Custom ToolBar
   	    // -----------------------------	    
            if( customToolbarPanel != null ) {
            	queryTrace.println(" cur env = "+currentSelectedEnv);	        	        
            	// Static_VPM1  <=> DMU
                if (currentSelectedEnv == null ||
                	currentSelectedEnv.equals("Static_VPM1"))  {
 			PELeaf[] l =  GetSelection();
 			if( (l == null) || (l.length == 0) ) return;
 			customToolbarPanel.UpdateToolbarView( l );
                }
                else {   // Env potentialy == Tree    
 			String[] ar = resultPanel.GetSelectedUUIDs();
 			if((ar == null) || (ar.length == 0) ) return; 
 			customToolbarPanel.UpdateToolbarView( ar );
 		}      
	   } 
	   
   	}
 

   	// ------------------------------------------------------	
   	public PELeaf[] GetSelection()
   	// ------------------------------------------------------	    	
   	{
   	       queryTrace.println("VPM1QueryJView::GetSelection()");	        	        
               // Outside a selection change the cached array is returned; it is null after a
               // "NoSelection" event or before any selection.
               if ( _bSelChanged )        
               {
        		_selPELeaf = resultPanel.GetSelection();
        	}
        	return _selPELeaf;
        
   	} 	

	public void setIDPMenu(IDPMenuDef idpmenudef, IDPObjectWithEvent idpobjectwithevent)
	{
		idpMenu.create(idpmenudef, idpobjectwithevent, mainPanel);
		idpMenuButton.setVisible(true);
		idpMenuButton.setEnabled(true);
		idpMenuButton.setTip(idpmenudef.getTitle());
		toolBarPanel.validate();
	}

    
    // ------------------------------------------------------	
	public void AddRow(PELeaf pElt) {
    // ------------------------------------------------------
  		resultPanel.AddRow(pElt);
    }

    // ------------------------------------------------------
	public void UpdateRow(PELeaf pElt) {
    // ------------------------------------------------------	
    		resultPanel.UpdateRow(pElt);	
    }    

    // ------------------------------------------------------
	public void RemoveRow(PELeaf pElt) {
    // ------------------------------------------------------	
    		resultPanel.RemoveRow(pElt);	
                UpdateSelection();
    }
    
    // Activate the Query panels
    // -------------------------    
    
    public void activateQuery(boolean b) {
        simpleQueryPanel.activateQuery(b);
        intermediatePanel.activateQuery(b);        
        advancedPanel.activateQuery(b);

    }

    // Return which column is the current sort
    public int  GetSortCol() {
    	return resultPanel.GetSortCol();
    }

    // Set which column is the current sort
    public void SetSortCol(String s, int col, boolean bOrder) {
    	resultPanel.SetSortCol(s, col, bOrder);
    }
    
    public void SetInternalSortQuerySheet(boolean bInternal) {
    	resultPanel.SetInternalSortQuerySheet(bInternal);
    }
    
    public void enableQuickImport(boolean bEnable) {
    	// quickImportButton must already exist, so this is valid only after buildToolBar.
    	quickImportButton.setEnabled(bEnable);   
    }

    public boolean isAddResults() {
    	return _bAdd;
    }
    public void    setAddResults(boolean badd) {
    	_bAdd = badd;    	
    }

public void importDialogClose() {
		// Releasing the controller lets the next import click create a new one.
		step_import = null;
	}

public void ClearResults() {
	// ------------------------------------------------------	
	      resultPanel.clearResult();
	} 	

public void selectAll() {
		resultPanel.selectAll();
}

public boolean isResultFocused() {
    KeyboardFocusManager kbdFocusMgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    Component focusedOwner = kbdFocusMgr.getFocusOwner();
    boolean bFound = false;
    // The focus counts as the result panel's when the result panel is the focus owner or one of
    // its ancestors.
    while (focusedOwner != null && ! bFound) {
    	bFound = (focusedOwner == resultPanel);
    	focusedOwner = focusedOwner.getParent();
	}
    return bFound;
}


private void setUserExitIcons() {

	// ------------------------------------------------------	
	queryTrace.println("== VPM1QueryJView::setUserExitIcons ==");
	String sImagePath = null;
	
	    	// Enable the UE toolbar buttons according to the selection
		// ----------------------------------------------------------
		PELeaf[] pesa = GetSelection();

		// With no selection only always-available commands stay enabled.
		if ( (pesa == null) || (pesa.length == 0) ) {
				queryTrace.println("   => selection empty !");  
				for (int i =0; i < UEButtons.length; i++) {
					if (UEButtons[i] == null) continue;
					UEButtons[i].setEnabled(false);
    	    	    if (vpmUEMenuServices.getAvailability(UECommands[i]))
    	    	    UEButtons[i].setEnabled(true);
		    }
		}
		else {
		queryTrace.println("   nb ele(s) selected : "+pesa.length);
		// Get all the installed menu wizard
		MenuItemWizard[] UEVector = MenuItemWizardProperties.getAllMenuItemWizardsSorted();
		// Check for all menu listed
    	for (int i = 0 ; i < UEVector.length ; i++) {
    		String commandName = UEVector[i].getTitle();
    		if (vpmUEMenuServices.isAVPMToolbar(commandName)) {
			if (!vpmUEMenuServices.getAvailability(commandName)) {
				// Search the corresponding index (UEVector -> UECommands)  if known commands
				int j =0;            	
				// The wizard title is looked up among the stored commands; only a matching index
				// is updated, enabled when the wizard accepts the selection.
				while (( j < UECommands.length) && (commandName.compareTo(UECommands[j])!=0))
					++j;

				// if found
				if (j != UECommands.length) {
					queryTrace.println("    -> for menu = "+commandName+", on index = "+j+" : accept = "+UEVector[i].accept(pesa));
					UEButtons[j].setEnabled(false);
   		 		
					if ( (UEVector[i].accept(pesa)) == true ) 
						UEButtons[j].setEnabled(true);
				}
			}
	    }
		}
		}

	}
	public void updateToolbarPanel(java.lang.String objname, java.lang.String objid)
	{
		if(customToolbarPanel != null)
			customToolbarPanel.UpdateToolbarView(objname, objid);
	}
	
	/**
	 * Method used to activate or deactivate the Query panel
	 * depending the QRY determined by the callCatlet
	 *
	 * @param env the env name
	 * @param table the table name
	 * @param qry the qry
	 */
	public void setQryData(String env, String table, boolean qry)
	{
		queryTrace.println("VPM1QueryJView::setQryData");
		queryTrace.println("  env=<"+env+"> - table=<"+table+"> "+" QRY:"+qry);

	    // Case a request comes from the main CATlet
		if ( (env == null) || (table == null)) return;
		
		// Case this is our current object
		if ( (currentSelectedEnv.compareTo(env) == 0) && (currentSelectedObj.compareTo(table) == 0)) {
			simpleQueryPanel.activateQuery(qry);
        		intermediatePanel.activateQuery(qry);        
        		advancedPanel.activateQuery(qry);

        		if (!qry) resultPanel.clearResult();   
        		queryTypePanel.activateQuery(qry);    		
        	}
	}
  
	/**
	 * Method used to set Preview mode. Passes it to the VPM1QueryJResultPanel class.
	 */
    	public void resetPreview(boolean bReset) {
  		resultPanel.resetPreview(bReset);
  	}  

	/**
	 * Method that retrieves the Frame in order to be able to manage Frame and CATlet 
	 */  	
	private Frame getMainFrame() { 		
		// In frame mode the frame listener is the dialog owner; it is null until a frame listener
		// has been added.
		if (_isFrame == true ) { return _queryFrame; }
		else return CommonSupport.getMainFrame();
	} 
  

}
