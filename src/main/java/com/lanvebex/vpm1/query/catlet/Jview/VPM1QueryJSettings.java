/*
 * Keeps the query tool's user settings in one shared instance, loads them from and saves them to a
 * named setting repository, and builds the modal dialog used to edit them. Each setting has a
 * public field, a repository key under a common prefix and a read/write method pair. readSettings
 * and writeSettings run those pairs one after another and stop at the first failure; writeSettings
 * then commits and saves the repository. getGUI builds the dialog once, reads the stored values
 * into the fields and copies them into the widgets through updatePanel. Save copies the widgets
 * back with updateValues, writes them and pushes the sort option to registered listeners, while
 * Cancel and closing the window reread the store and reset the widgets.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Spinner;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.vpm1.gui.VPMColorSettingsPanel;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.event.VPM1QuerySettingsListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The class is its own action, item and window listener, so each handler tells events apart by
 * comparing the event source with the widget fields.
 */
public class VPM1QueryJSettings  implements ActionListener, ItemListener, WindowListener {

	/**
	 * One trace object is shared by all code in the class, and most methods log their own name to
	 * it on entry.
	 */
	private static Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet") ;

	/**
	 * Background color applied to every sub panel that getGUI and GetDBClickActionPanel create.
	 */
	private Color		backGroundColor = PortalColors.getColor("Dialog.Background"); 
	
	//For the main dialog.
	private JDialog	settingsDialog = null;	
	
	/**
	 * Set by the getGUI call that builds the dialog; the centering code in that method reads the
	 * parameter, not this field.
	 */
	private Frame	owner = null;	

	/**
	 * Dialog title, passed to the JDialog constructor in getGUI; unlike the texts below it is
	 * static.
	 */
	private static String l_settingsDialog		= VPM1QueryLanguage.getWidgetsString( "l_settingsDialog" );
	/**
	 * These localized texts are fetched once, when the single instance is built, and become border
	 * titles, labels and button captions.
	 */
	private String		l_resultSettings		= VPM1QueryLanguage.getWidgetsString( "l_resultSettings" );
	private String		l_querySettings		= VPM1QueryLanguage.getWidgetsString( "l_querySettings" );
	private String		l_historyKept		= VPM1QueryLanguage.getWidgetsString( "l_historyKept" );
	private String		l_nbLinesPerPage	= VPM1QueryLanguage.getWidgetsString( "l_nbLinesPerPage" );
	private String		l_maxResult			= VPM1QueryLanguage.getWidgetsString( "l_maxResult" );
	private String 		b_saveSettings 		= VPM1QueryLanguage.getWidgetsString( "b_saveSettings" );
	private String 		b_cancelSettings 	= VPM1QueryLanguage.getWidgetsString( "b_cancelSettings" );

	private String		l_displayAllSetting		= VPM1QueryLanguage.getWidgetsString( "l_displayAllSetting" );
	private String		l_perPageSetting		= VPM1QueryLanguage.getWidgetsString( "l_perPageSetting" );
	
	private String		l_addResults			= VPM1QueryLanguage.getWidgetsString( "l_addResults" );
	private String		l_replaceResults		= VPM1QueryLanguage.getWidgetsString( "l_replaceResults" );
	
	private String		l_autoHideSetting		= VPM1QueryLanguage.getWidgetsString( "l_autoHideSetting" );	
	private String		l_displaySimple			= VPM1QueryLanguage.getWidgetsString( "l_displaySimple" );
	private String		l_displayIntermediate	= VPM1QueryLanguage.getWidgetsString( "l_displayIntermediate" );
	private String		l_displayAdvanced		= VPM1QueryLanguage.getWidgetsString( "l_displayAdvanced" );
	private String		l_displayOptions		= VPM1QueryLanguage.getWidgetsString( "l_displayOptions" );
	private String		l_displayReporting		= VPM1QueryLanguage.getWidgetsString( "l_displayReporting" );

	private String 		l_dbClickAction			= VPM1QueryLanguage.getWidgetsString( "l_dbClickAction" );
	private String		l_dbClickActionPart		= VPM1QueryLanguage.getWidgetsString( "l_dbClickActionPart" );
	private String		l_dbClickActionDocument= VPM1QueryLanguage.getWidgetsString( "l_dbClickActionDocument" );
	private String 		l_bookmarkOnDbClick 	= VPM1QueryLanguage.getWidgetsString( "l_bookmarkOnDbClick" );
	private String 		l_openPSNOnDbClick 		= VPM1QueryLanguage.getWidgetsString( "l_openPSNOnDbClick" );	
	private String 		l_loadCatiaOnDbClick 		= VPM1QueryLanguage.getWidgetsString( "l_loadCatiaOnDbClick" );
	private String 		l_previewOnDbClick 			= VPM1QueryLanguage.getWidgetsString( "l_previewOnDbClick" );

	private String 		l_SelectOneTypeObject 		= VPM1QueryLanguage.getWidgetsString( "l_SelectOneTypeObject" );
    private String      l_InternalSort              = VPM1QueryLanguage.getWidgetsString( "l_InternalSort" );

	   // DISPLAY ALL OR NOT
	ButtonGroup       	displayGroup = new ButtonGroup();
	/**
	 * displayAll and displayPerPage become mutually exclusive only when getGUI adds them to
	 * displayGroup; updateValues maps displayAll's state to displayAllResults.
	 */
	private JRadioButton 	displayAll = 
					new JRadioButton( l_displayAllSetting,	false );

	private JRadioButton 	displayPerPage = 
					new JRadioButton (  l_perPageSetting,		false );

	// ADD RESULTS TO CATIA OR NOT
	private ButtonGroup       	addReplaceGroup = new ButtonGroup();

	/**
	 * addResultsCB and replaceResultsCB map onto the single flag addResults; they are shown only
	 * when the AddInQueryResultRequired property is true.
	 */
	private JRadioButton 	addResultsCB = 
					new JRadioButton( l_addResults,	false );

	private JRadioButton 	replaceResultsCB = 
					new JRadioButton (  l_replaceResults,		false );

	//AutoHide Query or not
	private JCheckBox		autoHide = 
					new JCheckBox( l_autoHideSetting,	false );
	
	// QUERY DISPLAY	
	private JCheckBox		displaySimple = 
					new JCheckBox( l_displaySimple,	false );					

	/**
	 * One of the three query-level boxes; itemStateChanged keeps at least one of simple,
	 * intermediate and advanced checked.
	 */
	private JCheckBox		displayIntermediate = 
					new JCheckBox( l_displayIntermediate,	false );					

	private JCheckBox		displayAdvanced = 
					new JCheckBox( l_displayAdvanced,	false );					

	/**
	 * Unlike the three level boxes, displayOptions and displayReporting may both be unchecked.
	 */
	private JCheckBox		displayOptions = 
					new JCheckBox( l_displayOptions,	false );					

	private JCheckBox		displayReporting = 
					new JCheckBox( l_displayReporting,	false );					
	
	//DOUBLE CLICK ACTION FOR PARTS 
	private ButtonGroup 	dbClickActionGroupPart		= new ButtonGroup();
	/**
	 * Part double-click choices; the true passed here gives the group an initial selection once
	 * getGUI adds the buttons to dbClickActionGroupPart.
	 */
	private	JRadioButton 	cbxBookmarkOnDbClickPart	= new JRadioButton ( l_bookmarkOnDbClick,true );
	private	JRadioButton 	cbxOpenPSNOnDbClickPart		= new JRadioButton ( l_openPSNOnDbClick,false );

	//DOUBLE CLICK ACTION FOR DOCUMENTS AND MODELS
	
	private ButtonGroup 	dbClickActionGroupDoc			= new ButtonGroup();
	/**
	 * Document double-click choices, grouped in dbClickActionGroupDoc; these buttons keep their
	 * selection even when the document sub panel is left out of the dialog.
	 */
	private	JRadioButton 	cbxBookmarkOnDbClickDoc			= new JRadioButton ( l_bookmarkOnDbClick,	true );
	private	JRadioButton 	cbxPreviewOnDbClickDoc			= new JRadioButton ( l_previewOnDbClick,	false );
	/**
	 * Despite its name this button belongs to the document group and maps to
	 * DB_CLICK_ACTION_LOADCATIA.
	 */
	private	JRadioButton 	cbxLoadCatiaOnDbClickPart	= new JRadioButton ( l_loadCatiaOnDbClick,	false );

	/**
	 * Mapped to isSelectOneTypeObject by updateValues and updatePanel.
	 */
	private	JCheckBox 		cbxSelectOneTypeObject	= new JCheckBox ( l_SelectOneTypeObject,	false );
	/**
	 * Mapped to internalSort; its item listener also updates the field at once, before Save.
	 */
	private	JCheckBox 		cbxInternalSort	= new JCheckBox ( l_InternalSort,	false );

	/**
	 * Integer codes stored under the two double-click keys; parts use 0 or 1, documents use 0, 2
	 * or 3.
	 */
	public static final int DB_CLICK_ACTION_BOOKMARK	= 0;
	public static final int DB_CLICK_ACTION_OPEN_PSN	= 1;
	public static final int DB_CLICK_ACTION_PREVIEW		= 2;
	public static final int DB_CLICK_ACTION_LOADCATIA	= 3;

	/**
	 * Current double-click codes; updatePanel selects a button only for the codes its switch
	 * lists, so any other stored value leaves the radio selection as it was.
	 */
	private int	nDbClickActionPart		= DB_CLICK_ACTION_BOOKMARK;
	private int	nDbClickActionDocument	= DB_CLICK_ACTION_BOOKMARK;

	/**
	 * Read and written like the other booleans, but exposed through isSelectOneTypeObject()
	 * instead of a public field.
	 */
	private boolean isSelectOneTypeObject	= false;

	/**
	 * Initial spinner values match the field defaults; getGUI later sets the ranges 10 to 1000
	 * step 5 for lines, 10 to 100000 step 10 for maximum results and 0 to 20 step 1 for history.
	 */
	private Spinner nbLines			= new Spinner( 30 );
	private Spinner nbMaxResult		= new Spinner( 200 );
	private Spinner nbHistory		= new Spinner( 10 );

	private JLabel nbLinesLabel			= new JLabel( l_nbLinesPerPage );
	private JLabel nbMaxResultLabel		= new JLabel( l_maxResult );
	private JLabel nbHistoryLabel		= new JLabel( l_historyKept  );

	/**
	 * Clicks on these two buttons are handled in actionPerformed, compared by identity with the
	 * event source.
	 */
	private CATOvalButton save		= new CATOvalButton( b_saveSettings, false );
	private CATOvalButton cancel	= new CATOvalButton( b_cancelSettings, false );

	/**
	 * Stays null until getGUI builds the dialog; readSettings, writeSettings, Cancel and
	 * windowClosing all check for null before touching the colors.
	 */
	private VPMColorSettingsPanel colorSettings = null;	

	//settings values

	public boolean displayAllResults = false;
	/**
	 * The public fields hold the values other code reads; they change through the read methods or
	 * on Save, except internalSort, which itemStateChanged updates as soon as its box changes.
	 */
	public boolean addResults = false;

	/**
	 * Query-level flags default to true here and in the read methods' fallbacks.
	 */
	public boolean simpleQueryRequired = true;
	public boolean intermediateQueryRequired = true;
	public boolean advancedQueryRequired = true;
	public boolean queryOptionsRequired = true;
	public boolean queryReportingRequired =	true;

	public boolean autoHideQueryCriteria = false;
    public boolean internalSort = false;

	/**
	 * Defaults of 30 and 200 match both the spinner start values and the read fallbacks.
	 */
	public int numberOfResultPerPage	= 30;
	public int numberMaxOfResultdisplayed = 200;

	/**
	 * Also the loop bound for readHistory and the cap for writeHistory.
	 */
	public int numberOfHistoryKept			= 10;

	/**
	 * Holds String entries; readHistory fills it from numbered keys and writeHistory writes back
	 * at most numberOfHistoryKept of them.
	 */
	public Vector historyStrings = new Vector();

	/**
	 * Last-used query values, null when their key could not be read; they are stored only through
	 * writeEnv, writeObject and writeOperator, not by writeSettings.
	 */
	public String lastObject = null;
	public String lastEnvironment = null;
	public String lastOperator = null;

	//access to Settings Repository

	private SettingRepository SR = null;

	//the settings entry key names

	private	String	settings_prefix					= "VPM1QuerySettings.";

	/**
	 * Once set, readNbHistory returns true without reading the repository again, so later calls
	 * keep the count already in memory.
	 */
	private boolean NbHistory_read = false;

	/**
	 * Every key is the prefix plus a suffix, for example "VPM1QuerySettings." +
	 * "display_all_results" gives "VPM1QuerySettings.display_all_results".
	 */
	private String	displayAllResults_key		= 
						new String ( settings_prefix + "display_all_results"	);

	private String	addResults_key		= 
						new String ( settings_prefix + "add_results"	);


	private String	simpleQueryRequired_key		= 
						new String ( settings_prefix + "simple_query_required"	);
	private String	intermediateQueryRequired_key		= 
						new String ( settings_prefix + "intermediate_query_required"	);
	private String	advancedQueryRequired_key		= 
						new String ( settings_prefix + "advanced_query_required"	 );
	private String	queryOptionsRequired_key		= 
						new String ( settings_prefix + "query_options_required"  );
	private String	queryReportingRequired_key		= 
						new String ( settings_prefix + "reporting_required" );

	private String	autoHideQueryCriteria_key		= 
						new String ( settings_prefix + "auto_hide_on_submit"  );

	private String	numberOfResultPerPage_key		= 
						new String ( settings_prefix + "number_of_result_per_page"	);
	private String	numberMaxOfResultdisplayed_key	= 
						new String ( settings_prefix + "max_number_of_result"	);

	private String	numberOfHistoryKept_key			= 
						new String ( settings_prefix + "number_of_history"	);
	private String	lastObject_key					= 
						new String ( settings_prefix + "last_queried_object"	);
	private String	lastEnvironment_key				= 
						new String ( settings_prefix + "last_queried_environment"	);
	private String	lastOperator_key				= 
						new String ( settings_prefix + "last_simple_query_operator"	);
	/**
	 * Prefix for numbered history keys; the index is appended, so a count of 10 uses
	 * history_string_0 up to history_string_9.
	 */
	private String	history_key						= 
						new String ( settings_prefix + "history_string_"	);

	/**
	 * Hold the integer codes DB_CLICK_ACTION_* for parts and for documents.
	 */
	private String  double_click_action_key_part		= 
						new String ( settings_prefix + "double_click_action_key_part");
	private String  double_click_action_key_document	= 
						new String ( settings_prefix + "double_click_action_key_document");

	private	String isSelectOneTypeObject_key		= new String ( settings_prefix + "Select_One_Type_Object");
	private	String internalSort_key		= new String ( settings_prefix + "Internal_Sort");

	/**
	 * Re-entry guard for itemStateChanged; it is false while that method is changing other
	 * widgets.
	 */
	private boolean ifProcessItemEvent = true;


	/**
	 * Single instance, created on the first getInstance call and reused afterwards.
	 */
	private static VPM1QueryJSettings instance= null;



	//listeners collection
	private Vector _listeners = new Vector();

	//private construtor
	private VPM1QueryJSettings()
	{	
		// Every read, write, commit and save in this class goes through the repository obtained
		// here by name.
		SR = SettingRepository.getRepository("VPM1SettingRepository");
	}

	//public class static get instance method
	public static VPM1QueryJSettings getInstance()
	{
		// Callers reach the settings only through this method, since the constructor is private.
		vpmTrace.println("VPM1QueryJSettings::getInstance");

		// The first call builds the instance; later calls return the same one with the values it
		// already holds.
		if (instance == null)
		{
			vpmTrace.println("creating new instance of VPM1QueryJSettings");
			instance = new VPM1QueryJSettings();
		}
		return instance;
	}

	// public method getGUI
	public JDialog getGUI(Frame owner)
	{	
		// Builds the modal dialog on the first call and returns that same dialog on later calls;
		// with no dialog yet and a null owner it returns null and builds nothing.
		vpmTrace.println("VPM1QueryJSettings::getGUI");	

		//create radio groups
		displayGroup.add(displayAll);
		displayGroup.add(displayPerPage);

		addReplaceGroup.add(addResultsCB);
		addReplaceGroup.add(replaceResultsCB);

		dbClickActionGroupPart.add( cbxBookmarkOnDbClickPart );
		dbClickActionGroupPart.add( cbxOpenPSNOnDbClickPart );

		dbClickActionGroupDoc.add(		cbxBookmarkOnDbClickDoc );
		dbClickActionGroupDoc.add(		cbxPreviewOnDbClickDoc );
		dbClickActionGroupDoc.add(		cbxLoadCatiaOnDbClickPart );

		// Once built, the dialog is returned as is, without rereading settings or refreshing the
		// widgets.
		if (settingsDialog != null)
			return settingsDialog;

		// A null owner cannot be used for the centering below, so no dialog is created.
		if( owner == null )
			return null;

		this.owner = owner;

		// The third argument makes the dialog modal, so showing it blocks the caller until Save,
		// Cancel or closing hides it.
		settingsDialog = new JDialog( owner, l_settingsDialog, true);

		// On the first build colorSettings is still null here, so this read skips the colors; the
		// color panel is created a few lines below.
		readSettings();

		//first sub panel, result settings
		JPanel		resultPanel = new JPanel();
		resultPanel.setBorder(	BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), l_resultSettings) );
		resultPanel.setBackground(backGroundColor);

		//second sub panel, query settings
		JPanel		queryPanel = new JPanel();
		queryPanel.setBorder(	BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), l_querySettings) );	
		queryPanel.setBackground(backGroundColor);

		//bottom panel for buttons, defines FlowLayout.
		JPanel		buttonPanel = new JPanel();	
		buttonPanel.setBackground(backGroundColor);

		//call to GetDBClickActionPanel
		JPanel dbClickActionPanel = GetDBClickActionPanel();
		
		// Created after readSettings, so from here on readSettings, writeSettings and the cancel
		// paths also handle colors.
		colorSettings = new VPMColorSettingsPanel();

		// One column with fixed rows 0 to 4; when the double-click panel is left out, row 2 stays
		// empty and the other rows keep their indices.
		GridBagLayout mainPanelLayout = new GridBagLayout();
		GridBagConstraints gridConstraints = new GridBagConstraints();


		settingsDialog.setLayout( mainPanelLayout );

		// The seven-argument overload leaves insets untouched, so these main rows keep the zero
		// insets of a fresh GridBagConstraints.
		buildConstraints(gridConstraints, 0, 0, 1, 1, 1, 1);
		gridConstraints.fill = GridBagConstraints.BOTH;
		mainPanelLayout.setConstraints( resultPanel, gridConstraints );
		settingsDialog.add( resultPanel );

		buildConstraints(gridConstraints, 0, 1, 1, 1, 1, 1);
		gridConstraints.fill = GridBagConstraints.BOTH;
		mainPanelLayout.setConstraints( queryPanel, gridConstraints );
		settingsDialog.add( queryPanel );

		// The double-click panel is laid out only when this service reports that it is required;
		// its buttons still exist and are read by updateValues either way.
		if( vpmSettingsServices.isPSNGraphRequired() )
		{
			buildConstraints(gridConstraints, 0, 2, 1, 1, 1, 1);
			gridConstraints.fill = GridBagConstraints.BOTH;
			mainPanelLayout.setConstraints( dbClickActionPanel, gridConstraints );
			settingsDialog.add( dbClickActionPanel );
		}

		buildConstraints(gridConstraints, 0, 3, 1, 1, 1, 1);
		gridConstraints.fill = GridBagConstraints.BOTH;
		mainPanelLayout.setConstraints( colorSettings, gridConstraints );
		settingsDialog.add( colorSettings );

		buildConstraints(gridConstraints, 0, 4, 1, 1, 1, 1);
		gridConstraints.fill = GridBagConstraints.BOTH;
		mainPanelLayout.setConstraints( buttonPanel, gridConstraints );
		settingsDialog.add( buttonPanel );


		// Two-column grid: radio pairs and label/spinner pairs share a row, and single checkboxes
		// span both columns.
		GridBagLayout resultPanelLayout = new GridBagLayout();
		resultPanel.setLayout( resultPanelLayout );

		GridBagConstraints resultPanelGBC = new GridBagConstraints();
		resultPanelGBC.fill = GridBagConstraints.BOTH;
		
		// Read from user defaults whether the add/replace option is needed
		boolean bRequired = cdmaProperties.getBoolean("AddInQueryResultRequired");
		// Running row index, so rows move up when the add/replace row is left out; with bRequired
		// false, displayAll lands in row 0 and the lines spinner in row 1.
		int currRow = 0;

		if (bRequired == true) {
			// The eight-argument overload also sets 2-pixel insets on all four sides.
			buildConstraints(resultPanelGBC, 0, currRow, 1, 1, 1, 1, 2);
			resultPanelGBC.anchor = GridBagConstraints.WEST;
			resultPanelLayout.setConstraints( addResultsCB, resultPanelGBC );
			resultPanel.add( addResultsCB );

			buildConstraints(resultPanelGBC, 1, currRow, 1, 1, 1, 1, 2);
			resultPanelLayout.setConstraints( replaceResultsCB, resultPanelGBC );
			resultPanel.add( replaceResultsCB );

			++currRow;
		}

		buildConstraints(resultPanelGBC, 0, currRow, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( displayAll, resultPanelGBC );
		resultPanel.add( displayAll );

		buildConstraints(resultPanelGBC, 1, currRow, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( displayPerPage, resultPanelGBC );
		resultPanel.add( displayPerPage );

		++currRow;

		buildConstraints(resultPanelGBC, 0, currRow, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( nbLinesLabel, resultPanelGBC );
		resultPanel.add( nbLinesLabel );

		buildConstraints(resultPanelGBC, 1, currRow, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( nbLines, resultPanelGBC );
		resultPanel.add( nbLines );

		// Lines per page range from 10 to 1000 in steps of 5.
		nbLines.setMinValue( 10 );
		nbLines.setMaxValue( 1000 );
		nbLines.setStep( 5 );		

		++currRow;

		buildConstraints(resultPanelGBC, 0, currRow, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( nbMaxResultLabel, resultPanelGBC );
		resultPanel.add( nbMaxResultLabel );

		buildConstraints(resultPanelGBC, 1, currRow, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( nbMaxResult, resultPanelGBC );
		resultPanel.add( nbMaxResult );

		// Maximum results range from 10 to 100000 in steps of 10.
		nbMaxResult.setMinValue( 10 );
		nbMaxResult.setMaxValue( 100000 );
		nbMaxResult.setStep( 10 );		

		++currRow;

		// drawCB gives the box a bold font and the shared custom check icon.
		drawCB(autoHide);
		// Width 2 makes the checkbox span both columns of the grid.
		buildConstraints(resultPanelGBC, 0, currRow, 2, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( autoHide, resultPanelGBC );
		resultPanel.add( autoHide );

		++currRow;

		drawCB(cbxSelectOneTypeObject);
		buildConstraints(resultPanelGBC, 0, currRow, 2, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( cbxSelectOneTypeObject, resultPanelGBC );
		resultPanel.add( cbxSelectOneTypeObject );
		
		++currRow;

		drawCB(cbxInternalSort);
		buildConstraints(resultPanelGBC, 0, currRow, 2, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( cbxInternalSort, resultPanelGBC );
		resultPanel.add( cbxInternalSort );
		

		++currRow;
		
		// Registered so that internalSort follows the box at once, before Save.
		cbxInternalSort.addItemListener( this );		


		// the query panel shares the result panel's layout
		queryPanel.setLayout( resultPanelLayout );

		// The query panel reuses the result panel's GridBagLayout; setConstraints keeps
		// constraints per component, so both panels can share one layout object.
		drawCB(displaySimple);
		buildConstraints(resultPanelGBC, 0, 0, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( displaySimple, resultPanelGBC );
		queryPanel.add( displaySimple );

		drawCB(displayIntermediate);
		buildConstraints(resultPanelGBC, 0, 1, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( displayIntermediate, resultPanelGBC );
		queryPanel.add( displayIntermediate );

		drawCB(displayAdvanced);
		buildConstraints(resultPanelGBC, 0, 2, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( displayAdvanced, resultPanelGBC );
		queryPanel.add( displayAdvanced );

		// Only the three level boxes take part in the at-least-one rule in itemStateChanged.
		displaySimple.addItemListener( this );
		displayIntermediate.addItemListener( this );
		displayAdvanced.addItemListener( this );

		drawCB(displayOptions);
		buildConstraints(resultPanelGBC, 0, 3, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( displayOptions, resultPanelGBC );
		queryPanel.add( displayOptions );

		drawCB(displayReporting);
		buildConstraints(resultPanelGBC, 0, 4, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( displayReporting, resultPanelGBC );
		queryPanel.add( displayReporting );

		buildConstraints(resultPanelGBC, 0, 5, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( nbHistoryLabel, resultPanelGBC );
		queryPanel.add( nbHistoryLabel );

		buildConstraints(resultPanelGBC, 1, 5, 1, 1, 1, 1, 2);
		resultPanelLayout.setConstraints( nbHistory, resultPanelGBC );
		queryPanel.add( nbHistory );

		// History count ranges from 0 to 20; with 0, readHistory reads no keys and writeHistory
		// writes none.
		nbHistory.setMinValue( 0 );
		nbHistory.setMaxValue( 20 );
		nbHistory.setStep( 1 );	

		// Save and Cancel sit right-aligned at the bottom.
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment( FlowLayout.RIGHT );

		buttonPanel.setLayout( flowLayout );
		buttonPanel.add( save );
		buttonPanel.add( cancel );

		//listeners

		save.addActionListener( this );
		// Both buttons report to actionPerformed.
		cancel.addActionListener( this );

		// Only one button of each pair is watched; itemStateChanged uses them to keep add-results
		// and display-all consistent.
		addResultsCB.addItemListener( this );
		displayPerPage.addItemListener( this );

		/*Use Pack instead of SetSize because we are using layoutManagers which
		  calculate the size*/
		settingsDialog.pack();
		// The size chosen by pack is kept fixed.
		settingsDialog.setResizable(false);

		Point		point;
		int		x, maxX;
		int		y, maxY;
		Point	ownerLocation;
		Dimension ownerSize,panelSize,screenSize;
		// Centers the dialog over the owner, then clamps it to the screen; owner at (0,0) sized
		// 200x200 with a 400x500 dialog gives x = 0 + 100 - 200 = -100, clamped to 0.
		ownerLocation = owner.getLocation();
		ownerSize = owner.getSize();
		panelSize = settingsDialog.getSize();
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		x = ownerLocation.x + (ownerSize.width/2) - (panelSize.width/2);
		y = ownerLocation.y + (ownerSize.height/2) - (panelSize.height/2);
		// Upper bounds keep the whole dialog on screen; a 1024x768 screen and a 400x500 dialog
		// give maxX 624 and maxY 268.
		maxX = screenSize.width - panelSize.width;
		maxY = screenSize.height - panelSize.height;
		if( x < 0 ) x = 0;
		if( x > maxX ) x = maxX;
		if( y < 0 ) y = 0;
		if( y > maxY ) y = maxY;
		point = new Point(x, y);
		settingsDialog.setLocation(point);

		// Copies the values just read into the widgets, which until now hold their construction
		// defaults.
		updatePanel();

		// Routes the window close button to windowClosing, which behaves like Cancel.
		settingsDialog.addWindowListener(this);

		return settingsDialog;
	}

	//public method to add a listener
	public void addQueryListener(VPM1QuerySettingsListener toAdd)
	{
		// Vector allows duplicates, so a listener added twice is notified twice by sortUpdate.
		_listeners.addElement(toAdd);
	}

	//public method to remove a listener
	public void removeQueryListener(VPM1QuerySettingsListener toRemove)
	{
		// removeElement drops only the first matching entry.
		_listeners.removeElement(toRemove);
	}


	/**
	 * Same as the public static overload plus uniform insets; Inset 2 gives Insets(2, 2, 2, 2).
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy, int Inset) 
	{
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(Inset, Inset, Inset, Inset);
	}


	//public method readDisplayAll	
	public boolean readDisplayAll()
	{	
		// All the read methods follow this pattern: on success copy the stored value into the
		// field, otherwise apply the default, and return whether the key was read; here the
		// default is false.
		vpmTrace.println("VPM1QueryJSettings::readDisplayAll");

		ReadResult result = readBoolean( displayAllResults_key );
		if ( result.read_succeded) 
		{
			displayAllResults = result.boolean_value;
		}
		else
			displayAllResults = false;


		return result.read_succeded;		
	}

	//public method readAddResults	
	public boolean readAddResults()
	{	
		// Fallback is false, which matches the replace-results choice.
		vpmTrace.println("VPM1QueryJSettings::readAddResults");

		ReadResult result = readBoolean( addResults_key );
		if ( result.read_succeded) 
		{
			addResults = result.boolean_value;
		}
		else
			addResults = false;


		return result.read_succeded;		
	}	
	//public method readSimple	
	public boolean readSimple()
	{	
		// A failed read resets the field to its default instead of keeping the earlier value.
		vpmTrace.println("VPM1QueryJSettings::readSimple");

		ReadResult result = readBoolean( simpleQueryRequired_key );
		if ( result.read_succeded) 
		{
			simpleQueryRequired = result.boolean_value;
		}
		else
			simpleQueryRequired = true;	//default: TRUE

		return result.read_succeded;		
	}


	//public method readIntermediate	
	public boolean readIntermediate()
	{	
		// Same pattern, default true.
		vpmTrace.println("VPM1QueryJSettings::readIntermediate");

		ReadResult result = readBoolean( intermediateQueryRequired_key );
		if ( result.read_succeded) 
		{
			intermediateQueryRequired = result.boolean_value;
		}
		else
			intermediateQueryRequired = true;	//default: TRUE

		return result.read_succeded;		
	}


	//public method readAdvanced	
	public boolean readAdvanced()
	{	
		// Same pattern, default true.
		vpmTrace.println("VPM1QueryJSettings::readAdvanced");

		ReadResult result = readBoolean( advancedQueryRequired_key );
		if ( result.read_succeded) 
		{
			advancedQueryRequired = result.boolean_value;
		}
		else
			advancedQueryRequired = true;	//default: TRUE

		return result.read_succeded;		
	}

	//public method readOptions	
	public boolean readOptions()
	{	
		// Same pattern, default true.
		vpmTrace.println("VPM1QueryJSettings::readOptions");

		ReadResult result = readBoolean( queryOptionsRequired_key );
		if ( result.read_succeded) 
		{
			queryOptionsRequired = result.boolean_value;
		}
		else
			queryOptionsRequired = true;	//default: TRUE

		return result.read_succeded;		
	}

	//public method readReporting	
	public boolean readReporting()
	{	
		// Same pattern, default true.
		vpmTrace.println("VPM1QueryJSettings::readReporting");

		ReadResult result = readBoolean( queryReportingRequired_key );
		if ( result.read_succeded) 
		{
			queryReportingRequired = result.boolean_value;
		}
		else
			queryReportingRequired = true;	//default: TRUE

		return result.read_succeded;		
	}


	//public method readAutoHide	
	public boolean readAutoHide()
	{	
		// Same pattern, default false.
		vpmTrace.println("VPM1QueryJSettings::readAutoHide");

		ReadResult result = readBoolean( autoHideQueryCriteria_key );
		if ( result.read_succeded) 
		{
			autoHideQueryCriteria = result.boolean_value;
		}
		else
			autoHideQueryCriteria = false;	//default: FALSE

		return result.read_succeded;		
	}

	//public method readResultPerPage	
	public boolean readResultPerPage()
	{	
		// Integer read; the stored value is taken as is, without the spinner's 10 to 1000 range
		// applied.
		vpmTrace.println("VPM1QueryJSettings::readResultPerPage");

		ReadResult result = readInt( numberOfResultPerPage_key );
		if ( result.read_succeded) 
		{
			numberOfResultPerPage = result.int_value;	
		}
		else
			numberOfResultPerPage = 30;		//default: 30

		return result.read_succeded;		
	}

	//public method readMaxResult	
	public boolean readMaxResult()
	{	
		// Integer read; the stored value is taken as is, without the spinner's range applied.
		vpmTrace.println("VPM1QueryJSettings::readMaxResult");

		ReadResult result = readInt( numberMaxOfResultdisplayed_key );
		if ( result.read_succeded) 
		{
			numberMaxOfResultdisplayed = result.int_value;	
		}
		else
			numberMaxOfResultdisplayed = 200;		//default: 200

		return result.read_succeded;	 	
	}

	//public method readNbHistory
	public boolean readNbHistory()
	{	
		// Reads the stored count once; from then on this method returns true without reading
		// again.
		vpmTrace.println("VPM1QueryJSettings::readNbHistory");

		// A call after the first one returns true even if the first read failed and fell back to
		// 10.
		if (NbHistory_read)
			return true;

		ReadResult result = readInt( numberOfHistoryKept_key );
		if ( result.read_succeded) 
		{
			numberOfHistoryKept = result.int_value;		
		}
		else
			numberOfHistoryKept = 10;	//default: 10

		NbHistory_read = true;

		return result.read_succeded;		
	}


	//public method readHistory
	public int readHistory()
	{	
		// Reads numbered history keys until one fails and returns how many entries were loaded.
		vpmTrace.println("VPM1QueryJSettings::readHistory");

		String key;
		ReadResult result;

		// The count must be known before the loop, which uses it as the upper bound.
		readNbHistory();
		// Entries loaded earlier are dropped first, so the vector reflects only this read.
		historyStrings.removeAllElements();
		// Reading stops at the first missing index; with a count of 10 and keys 0 to 3 present, 4
		// entries load even if keys 5 to 9 exist.
		for ( int i=0; i<numberOfHistoryKept; i+=1 )
		{
			key = new StringBuffer().append( history_key ).append( String.valueOf( i ) ).toString();
			result = readString( key );
			if (result.read_succeded)
				historyStrings.addElement( result.string_value );
			else
				break;
		}
		return historyStrings.size();	
	}

	//public method readEnv
	public boolean readEnv()
	{	
		// A failed read sets lastEnvironment to null.
		vpmTrace.println("VPM1QueryJSettings::readEnv");

		ReadResult result = readString( lastEnvironment_key );
		if (result.read_succeded)
			lastEnvironment = result.string_value;
		else
			lastEnvironment = null;
		return result.read_succeded;		
	}

	//public method readObject
	public boolean readObject()
	{	
		// A failed read sets lastObject to null.
		vpmTrace.println("VPM1QueryJSettings::readObject");

		ReadResult result = readString( lastObject_key );
		if (result.read_succeded)			
			lastObject = result.string_value;
		else
			lastObject = null;
		return result.read_succeded;		
	}

	//public method readOperator
	public boolean readOperator()
	{	
		// A failed read sets lastOperator to null.
		vpmTrace.println("VPM1QueryJSettings::readOperator");

		ReadResult result = readString( lastOperator_key );
		if (result.read_succeded)
			lastOperator = result.string_value;
		else
			lastOperator = null;
		return result.read_succeded;		
	}

	//public method readSelectOneTypeObject	
	public boolean readSelectOneTypeObject()
	{	
		// Same pattern, default false.
		vpmTrace.println("VPM1QueryJSettings::readSelectOneTypeObject");

		ReadResult result = readBoolean( isSelectOneTypeObject_key );
		if ( result.read_succeded) 
		{
			isSelectOneTypeObject = result.boolean_value;
		}
		else
			isSelectOneTypeObject = false;	//default: FALSE

		return result.read_succeded;		
	}

	/**
	 * Same pattern, default false; the field is exposed through isInternalSort() and pushed to
	 * listeners by sortUpdate.
	 */
	public boolean readInternalSort()
	{   
		vpmTrace.println("VPM1QueryJSettings::readInternalSort");

		ReadResult result = readBoolean( internalSort_key );
		if ( result.read_succeded) 
		{
			internalSort = result.boolean_value;
		}
		else
			internalSort = false;   //default: FALSE

		return result.read_succeded;        
	}

	//public method writeDisplayAll
	public boolean writeDisplayAll()
	{
		// These write methods pass commit false; writeSettings commits and saves once after all of
		// them.
		return writeBoolean( displayAllResults_key, displayAllResults, false );
	}

	//public method writeAddResults
	public boolean writeAddResults()
	{
		return writeBoolean( addResults_key, addResults, false );
	}

	//public method writeSimple
	public boolean writeSimple()
	{
		return writeBoolean( simpleQueryRequired_key, simpleQueryRequired, false );
	}

	//public method writeIntermediate
	public boolean writeIntermediate()
	{
		return writeBoolean( intermediateQueryRequired_key, intermediateQueryRequired, false );
	}

	//public method writeAdvanced
	public boolean writeAdvanced()
	{
		return writeBoolean( advancedQueryRequired_key, advancedQueryRequired, false );
	}

	//public method writeOptions
	public boolean writeOptions()
	{
		return writeBoolean( queryOptionsRequired_key, queryOptionsRequired, false );
	}

	//public method writeReporting
	public boolean writeReporting()
	{
		return writeBoolean( queryReportingRequired_key, queryReportingRequired, false );
	}

	//public method writeAutoHide
	public boolean writeAutoHide()
	{
		return writeBoolean( autoHideQueryCriteria_key, autoHideQueryCriteria, false );
	}

	//public method writeResultPerPage
	public boolean writeResultPerPage()
	{
		// Writes the in-memory value, which updateValues takes from the spinner.
		return writeInt( numberOfResultPerPage_key, numberOfResultPerPage, false );
	}

	//public method writeMaxResult
	public boolean writeMaxResult()
	{
		return writeInt( numberMaxOfResultdisplayed_key, numberMaxOfResultdisplayed, false );
	}

	//public method writeNbHistory
	public boolean writeNbHistory()
	{
		// Only the count is written here; the entries themselves go through writeHistory.
		return writeInt( numberOfHistoryKept_key, numberOfHistoryKept, false );
	}

	//public method writeHistory
	public boolean writeHistory( boolean commit )
	{
		// Writes history entries under numbered keys and optionally commits and saves the
		// repository.
		vpmTrace.println("VPM1QueryJSettings::writeHistory");

		String key;
		String value;
		boolean result = true;

		int i;
		int nb_strings = historyStrings.size();

		// Caps the entries written, so 15 entries with a count of 10 write keys 0 to 9; this
		// method does not touch keys with higher indices.
		if( nb_strings > numberOfHistoryKept )
			nb_strings = numberOfHistoryKept;
		for ( i=0; i<nb_strings; i+=1 )
		{
			key = new StringBuffer().append( history_key ).append( String.valueOf( i ) ).toString();
			value = (String)historyStrings.elementAt(i);
			// Null or empty entries are skipped but still use up their index, and result keeps the
			// value of the previous write.
			if( value != null && value.length() > 0 )
				result = writeString( key, value, false );
			// The first failed write stops the loop and is returned.
			if (! result)
				break;
		}
		// Commits and saves only if every write so far succeeded and the caller asked for it.
		if ( result && commit )
		{
			SR.commit();
			SR.saveRepository();
		}
		return result;
	}	

	//public method writeEnv
	public boolean writeEnv( boolean commit )
	{
		// The commit flag is passed straight to writeString, so a true value commits and saves at
		// once.
		return writeString( lastEnvironment_key, lastEnvironment, commit );
	}

	//public method writeObject
	public boolean writeObject( boolean commit )
	{
		return writeString( lastObject_key, lastObject, commit );
	}

	//public method writeOperator
	public boolean writeOperator( boolean commit )
	{
		return writeString( lastOperator_key, lastOperator, commit );
	}

	//public method writeSelectOneTypeObject
	public boolean writeSelectOneTypeObject()
	{
		// Same no-commit pattern as the other boolean writers.
		return writeBoolean( isSelectOneTypeObject_key, isSelectOneTypeObject, false );
	}

    //public method writeInternalSort
    public boolean writeInternalSort()
    {
        return writeBoolean( internalSort_key, internalSort, false );
    }

	//private method updatePanel
	private void updatePanel()
	{
		// Copies every field into its widget; the inverse of updateValues.
		vpmTrace.println("VPM1QueryJSettings::updatePanel");
		displayAll.setSelected( displayAllResults );
		// Both buttons of each pair are set explicitly, so the widgets match the fields even
		// before the groups resolve the selection.
		displayPerPage.setSelected( !displayAllResults );

		addResultsCB.setSelected( addResults );
		replaceResultsCB.setSelected( !addResults );

		autoHide.setSelected( autoHideQueryCriteria );

		displaySimple.setSelected( simpleQueryRequired );
		displayIntermediate.setSelected( intermediateQueryRequired );
		displayAdvanced.setSelected( advancedQueryRequired );
		displayOptions.setSelected( queryOptionsRequired );
		displayReporting.setSelected( queryReportingRequired );
		// Spinners show the stored integers.
		nbLines.setValue( numberOfResultPerPage );
		nbMaxResult.setValue(numberMaxOfResultdisplayed);
		nbHistory.setValue( numberOfHistoryKept );

		cbxSelectOneTypeObject.setSelected( isSelectOneTypeObject );
		cbxInternalSort.setSelected(internalSort);

		// Only the two part codes select a button; any other value falls to default and keeps the
		// current selection.
		switch(this.nDbClickActionPart)
		{
		case VPM1QueryJSettings.DB_CLICK_ACTION_BOOKMARK:
		cbxBookmarkOnDbClickPart.setSelected(true);
		break;

		case VPM1QueryJSettings.DB_CLICK_ACTION_OPEN_PSN:
		cbxOpenPSNOnDbClickPart.setSelected(true);
		break;

		default:
		break;
		}

		// Document codes 0, 2 and 3 select a button; code 1 or any other value leaves the
		// selection as it was.
		switch(this.nDbClickActionDocument)
		{
		case VPM1QueryJSettings.DB_CLICK_ACTION_BOOKMARK:
		cbxBookmarkOnDbClickDoc.setSelected(true);
		break;
		case VPM1QueryJSettings.DB_CLICK_ACTION_PREVIEW:
		cbxPreviewOnDbClickDoc.setSelected(true);
		break;
		case VPM1QueryJSettings.DB_CLICK_ACTION_LOADCATIA:
		cbxLoadCatiaOnDbClickPart.setSelected(true);
		break;

		default:
		break;
		}
	}	

	//private method updateValues
	private void updateValues()
	{
		// Copies widget states into the fields; Save calls it before writeSettings so that the new
		// values are the ones written.
		vpmTrace.println("VPM1QueryJSettings::updateValues");

		displayAllResults = displayAll.isSelected();
		addResults = addResultsCB.isSelected();
		autoHideQueryCriteria = autoHide.isSelected();
		simpleQueryRequired = displaySimple.isSelected();
		intermediateQueryRequired = displayIntermediate.isSelected();
		advancedQueryRequired = displayAdvanced.isSelected();
		queryOptionsRequired = displayOptions.isSelected();
		queryReportingRequired =	displayReporting.isSelected();
		numberOfResultPerPage = nbLines.getValue();
		numberMaxOfResultdisplayed = nbMaxResult.getValue();
		numberOfHistoryKept = nbHistory.getValue();
		isSelectOneTypeObject = cbxSelectOneTypeObject.isSelected();
		internalSort = cbxInternalSort.isSelected();

		//Update Part Double click action setting
		if(cbxBookmarkOnDbClickPart.isSelected())
			this.nDbClickActionPart = DB_CLICK_ACTION_BOOKMARK;
		else if(cbxOpenPSNOnDbClickPart.isSelected())
			this.nDbClickActionPart = DB_CLICK_ACTION_OPEN_PSN;
		
		// If none of the document buttons is selected the earlier code is kept; the constructor's
		// initial true on the bookmark button normally prevents that.
		if(cbxBookmarkOnDbClickDoc.isSelected())
			this.nDbClickActionDocument = DB_CLICK_ACTION_BOOKMARK;
		else if(cbxPreviewOnDbClickDoc.isSelected())
			this.nDbClickActionDocument = DB_CLICK_ACTION_PREVIEW;
		else if(cbxLoadCatiaOnDbClickPart.isSelected())
			this.nDbClickActionDocument = DB_CLICK_ACTION_LOADCATIA; 
		
	}


	//public method readSettings
	public boolean readSettings()
	{
		// Reads every setting in a fixed order; after the first failed read the remaining ones in
		// the chain are skipped and their fields keep the values they had.
		vpmTrace.println("VPM1QueryJSettings::readSettings");

		boolean allRead = true;

		// allRead starts true, so the first read always runs.
		if ( allRead ) 
			allRead = readDisplayAll();

		if ( allRead ) 
			allRead = readAddResults();

		if ( allRead ) 
			allRead = readSimple();

		if ( allRead ) 
			allRead = readIntermediate();

		if ( allRead ) 
			allRead = readAdvanced();

		if ( allRead ) 
			allRead = readOptions();

		if ( allRead ) 
			allRead = readReporting();

		if ( allRead ) 
			allRead = readAutoHide();

		if ( allRead ) 
			allRead = readResultPerPage();

		if ( allRead )
			allRead = readMaxResult();

		if ( allRead ) 
			allRead = readNbHistory();

		// Covers both double-click keys; the document key is read only if the part key was.
		if( allRead )
			allRead = readDbClickAction();
		
		if( allRead )
			allRead = readSelectOneTypeObject();

		if( allRead )
			allRead = readInternalSort();
	
		// History is read whatever the chain result, and its outcome does not affect the return
		// value.
		readHistory();

		// Colors are read only once the color panel exists, that is after the first getGUI.
		if( colorSettings != null )
			colorSettings.readColors();

		// true only if every read in the chain succeeded.
		return allRead;
	}

	//public method writeSettings
	public boolean writeSettings()
	{
		// Writes every setting in a fixed order, stopping the chain at the first failure, then
		// commits and saves regardless of that result.
		vpmTrace.println("VPM1QueryJSettings::writeSettings");

		boolean allWritten = true;

		if ( allWritten ) 
			allWritten = writeDisplayAll();

		if ( allWritten ) 
			allWritten = writeAddResults();

		if ( allWritten ) 
			allWritten = writeSimple();

		if ( allWritten ) 
			allWritten = writeIntermediate();

		if ( allWritten ) 
			allWritten = writeAdvanced();

		if ( allWritten ) 
			allWritten = writeOptions();

		if ( allWritten ) 
			allWritten = writeReporting();

		if ( allWritten ) 
			allWritten = writeAutoHide();

		if ( allWritten ) 
			allWritten = writeResultPerPage();

		if ( allWritten ) 
			allWritten = writeMaxResult();

		if ( allWritten ) 
			allWritten = writeNbHistory();

		// Writes the part code and, if that succeeds, the document code.
		if( allWritten )
			allWritten = writeDbClickAction();

		if( allWritten )
			allWritten = writeSelectOneTypeObject();
		
		if( allWritten )
			allWritten = writeInternalSort();

		//commit values

		SR.commit();
		// Runs even after a failed write, so the values written before the failure are saved.
		SR.saveRepository();

		// Colors are written after the repository is saved, and only once the color panel exists.
		if( colorSettings != null )
			colorSettings.writeColors();

		// true only if every write in the chain succeeded.
		return allWritten;
	}

	//private method readBoolean
	private ReadResult readBoolean( String key )
	{
		// Turns a SettingException from the repository into a failed ReadResult and traces the
		// key; other exceptions are not caught here.
		vpmTrace.println("VPM1QueryJSettings::readBoolean");
		boolean val;
		try 
		{
			val = SR.readBoolean ( key );			
			// Success result carrying the boolean; its int and String fields keep their defaults.
			return new ReadResult( true, val );
		}
		catch (SettingException e) 
		{
			vpmTrace.println( new StringBuffer().append("Cannot read the property [").append(key).append("]").toString() );
			return new ReadResult( false, false );
		}
	}

	//private method readInt
	private ReadResult readInt( String key )
	{
		// Same pattern for integers; on failure int_value is 0, which callers ignore in favor of
		// their own defaults.
		vpmTrace.println("VPM1QueryJSettings::readInt");
		int val;
		try 
		{
			val = SR.readInt ( key );			
			return new ReadResult( true, val );
		}
		catch (SettingException e) 
		{
			vpmTrace.println( new StringBuffer().append("Cannot read the property [").append(key).append("]").toString() );
			return new ReadResult( false, 0 );
		}
	}

	//private method readString
	private ReadResult readString( String key )
	{
		// Same pattern for strings; on failure string_value is null.
		vpmTrace.println("VPM1QueryJSettings::readString");
		String val;
		try 
		{
			val = SR.readString ( key );			
			return new ReadResult( true, val );
		}
		catch (SettingException e) 
		{
			vpmTrace.println( new StringBuffer().append("Cannot read the property [").append(key).append("]").toString() );
			return new ReadResult( false, null );
		}
	}



	//public method writeBoolean
	public boolean writeBoolean( String key, boolean value, boolean commit )
	{
		// Writes one boolean and, when commit is true, commits and saves the repository at once;
		// returns false for a null key or a SettingException, the latter without any trace.
		vpmTrace.println("VPM1QueryJSettings::writeBoolean");

		boolean result = false;
		if ( key == null )
			return result;
		try 
		{
			SR.writeBoolean ( key, value );			
			// Batch callers pass false and rely on a single commit at the end.
			if ( commit )
			{
				SR.commit();
				SR.saveRepository();
			}
			result = true;
		}
		catch (SettingException e) 
		{
		}
		return result;
	}

	//public method writeInt
	public boolean writeInt( String key, int value, boolean commit )
	{
		// Integer variant of writeBoolean, with the same null-key, exception and commit rules.
		vpmTrace.println("VPM1QueryJSettings::writeInt");

		boolean result = false;
		if ( key == null )
			return result;

		try 
		{
			SR.writeInt ( key, value );			
			if ( commit )
			{
				SR.commit();
				SR.saveRepository();
			}
			result = true;
		}
		catch (SettingException e) 
		{
		}
		return result;
	}

	//public method writeString
	public boolean writeString( String key, String value, boolean commit )
	{
		// String variant of writeBoolean, with the same null-key, exception and commit rules.
		vpmTrace.println("VPM1QueryJSettings::writeString");

		boolean result = false;
		if ( key == null )
			return result;
		try 
		{
			SR.writeString ( key, value );			
			if ( commit )
			{
				SR.commit();
				SR.saveRepository();
			}
			result = true;
		}
		catch (SettingException e) 
		{
		}
		return result;
	}


	/**
	 * Pairs a success flag with one typed value; each constructor sets one value field, and the
	 * read helpers read back only the field matching their type.
	 */
	private class ReadResult
	{
		public ReadResult( boolean r_succeded, int value ) {

			read_succeded = r_succeded;
			int_value = value;

		}

		public ReadResult( boolean r_succeded, boolean value ) {

			read_succeded = r_succeded;
			boolean_value = value;

		}

		public ReadResult( boolean r_succeded, String value ) {

			read_succeded = r_succeded;
			string_value = value;

		}
		public boolean read_succeded = false;
		public int int_value = 0;
		public boolean boolean_value = false;
		public String string_value = null;
	}

	/**
	 * Pushes the current internalSort flag to every registered listener, in registration order.
	 */
	private void sortUpdate()
	{
		for( int i=0; i<_listeners.size(); i++)
		{
			((VPM1QuerySettingsListener)_listeners.elementAt(i)).setSortOption(this.internalSort);
		}
	}


	// implements ActionListener
	public void actionPerformed( ActionEvent evt )
	{
		// Handles Save and Cancel; other action sources are ignored.
		vpmTrace.println("VPM1QueryJSettings::actionPerformed");
		if ( evt.getSource() == save )
		{
			// Fields must be refreshed from the widgets first, or writeSettings would store the
			// values from before the edit.
			updateValues();

			// The return value is ignored, so the dialog closes even if some writes failed.
			writeSettings(); // Save changes immediately

			// Listeners are notified after the values are written.
			sortUpdate();

			settingsDialog.setVisible( false );
		}
		else
			if ( evt.getSource() == cancel )
			{
				// Rereads the store so that fields changed during editing, such as internalSort,
				// go back to their saved values before the widgets are reset.
				readSettings();
				if( colorSettings != null )
					colorSettings.resetColors();
				updatePanel();
				settingsDialog.setVisible( false );
			}
	}

	//implements ItemListener
	public void itemStateChanged(ItemEvent evt)
	{
		// setSelected calls below fire item events synchronously; this flag makes those nested
		// calls return at once.
		if (! this.ifProcessItemEvent )
			return;
		// Set to false before any setSelected call below, so the changes made here fire no further
		// handling.
		this.ifProcessItemEvent = false;
		vpmTrace.println("VPM1QueryJSettings::itemStateChanged");
		// Keeps at least one query level checked; unchecking the last one, for example advanced
		// with simple and intermediate already off, checks simple again.
		if ( evt.getSource() == displaySimple
			|| evt.getSource() == displayIntermediate
			 || evt.getSource() == displayAdvanced )
		{
			if (	displaySimple.isSelected() == false 
				&& displayIntermediate.isSelected() == false 
				&& displayAdvanced.isSelected() == false )
			displaySimple.setSelected( true );
		}
		else if (evt.getSource() == addResultsCB )
		{
			// Choosing add results forces display all.
			displayAll.setSelected( true );
		}
		else if (evt.getSource() == displayPerPage )
		{
			// Choosing per-page display forces replace results, so add results and per-page
			// display cannot be combined.
			replaceResultsCB.setSelected( true );
		}
		else if ( evt.getSource() == cbxInternalSort )
		    internalSort = cbxInternalSort.isSelected();

		// Re-enables handling once this event's own widget changes are done.
		this.ifProcessItemEvent = true;
	}

	//save all settings do disk
	public void saveToDisk()
	{
		// Commits and saves whatever the repository already holds, without writing the fields
		// first.
		vpmTrace.println("VPM1QueryJSettings::saveToDisk");
		SR.commit();
		SR.saveRepository();		
	}

	private boolean readDbClickAction()
	{
		// Reads the part code and, only if that succeeds, the document code; when the part read
		// fails the document code keeps its previous value.
		vpmTrace.println("VPM1QueryJSettings::readDbClickAction");

		ReadResult	result =readInt( double_click_action_key_part );			
		if ( result.read_succeded ) 
			this.nDbClickActionPart = result.int_value;
		else
			this.nDbClickActionPart = DB_CLICK_ACTION_BOOKMARK;

		// Returns false without reading the document key.
		if( !result.read_succeded)
			return result.read_succeded;
		else
		{
			ReadResult result1 = readInt( double_click_action_key_document );	
			if( result1.read_succeded ) 
				this.nDbClickActionDocument = result1.int_value;
			else
				this.nDbClickActionDocument = DB_CLICK_ACTION_BOOKMARK;

			// The result depends only on the document read, since the part read has already
			// succeeded here.
			return result1.read_succeded;
		}
	}


	private boolean writeDbClickAction()
	{
		// The document code is written only if the part code was written.
		if ( !writeInt( double_click_action_key_part, this.nDbClickActionPart, false )) 
		{
			return false;
		}
		else
		{
			//write action for documents
			if ( !writeInt( double_click_action_key_document, this.nDbClickActionDocument, false )) 
			{
				return false;
			}
		}

		return true;
	}
	//public method 
	public int GetDbClickActionForParts()
	{
		// Returns the in-memory code, which changes only when settings are read or saved.
		return nDbClickActionPart;
	}

	/**
	 * Shares its name with the boolean field it returns.
	 */
	public boolean isSelectOneTypeObject()
	{
		return isSelectOneTypeObject;
	}

    /**
     * Reflects the checkbox at once, since itemStateChanged updates internalSort directly.
     */
    public boolean isInternalSort()
    {
        return internalSort;
    }
	//public method 
	public int GetDbClickActionForDocumentsModels(){
		// Returns one of DB_CLICK_ACTION_BOOKMARK, DB_CLICK_ACTION_PREVIEW or
		// DB_CLICK_ACTION_LOADCATIA when it was set from the widgets.
		return nDbClickActionDocument;
	}

	//private method GetDBClickActionPanel
	private JPanel GetDBClickActionPanel()
	{
		// Builds the double-click panel with a part column and, when HTTP replication paths are
		// supported, a document column.
		vpmTrace.println("VPM1QueryJSettings::GetDBClickActionPanel");

			//outest panel
			JPanel		outerPanel = new JPanel();
			outerPanel.setBackground(backGroundColor);
			outerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), l_dbClickAction));	
			// One row of two equal cells; with only the part column present, that column fills the
			// panel.
			outerPanel.setLayout( new GridLayout( 1, 2 ) );
			// The other panels are inner panels
			//inner panel to hold double click action for parts
			JPanel		innerPartPanel = new JPanel();
			innerPartPanel.setBackground(backGroundColor);
			innerPartPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), l_dbClickActionPart) );	
			// Three rows but only two part buttons, so the third row stays empty.
			innerPartPanel.setLayout( new GridLayout( 3, 1 ) );
		
			innerPartPanel.add( cbxBookmarkOnDbClickPart );
			innerPartPanel.add( cbxOpenPSNOnDbClickPart );
			outerPanel.add( innerPartPanel );

			//Create a Paneldocodemodel only if current catalog supports HTTP replication path
			if( vpmSettingsServices.isHTTPRepPathSupported() )
			{
				// Built only when the service reports support; otherwise the document buttons stay
				// off screen but keep their state.
				JPanel		innerDocumentPanel = new JPanel();
				innerDocumentPanel.setBackground(backGroundColor);
				innerDocumentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), l_dbClickActionDocument));	
				// Three rows for the three document choices.
				innerDocumentPanel.setLayout( new GridLayout( 3, 1 ) );
				
				innerDocumentPanel.add( cbxBookmarkOnDbClickDoc );
				innerDocumentPanel.add( cbxPreviewOnDbClickDoc );
				innerDocumentPanel.add( cbxLoadCatiaOnDbClickPart );

				outerPanel.add( innerDocumentPanel );
			}
		return outerPanel;
	}




	/**
	 * Sets grid position, span, weights and internal padding; fill, anchor and insets keep
	 * whatever the caller last set on the same object.
	 */
	public static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) 
	{
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
	}
	//implements WindowListener
	public void windowActivated(WindowEvent evt) {}
	/**
	 * The remaining WindowListener callbacks are empty; only closing is handled.
	 */
	public void windowClosed(WindowEvent evt) {}	
	public void windowDeactivated(WindowEvent evt) {}
	public void windowDeiconified(WindowEvent evt) {}
	public void windowIconified(WindowEvent evt) {}
	public void windowOpened(WindowEvent evt) {}
	/**
	 * Closing the window acts like Cancel: reread the store, reset colors and widgets, then hide.
	 */
	public void windowClosing(WindowEvent evt) 
	{
		vpmTrace.println("VPM1QueryJSettings::windowsClosing");
		readSettings();
		if( colorSettings != null )
			colorSettings.resetColors();
		updatePanel();
		// Hides instead of disposing, so getGUI can return the same dialog later.
		settingsDialog.setVisible(false);
	}


	/**
	 * Instance fields set at construction, well before drawCB is first called from getGUI.
	 */
	Font font=(Font)UIManager.get("Label.font");
	/**
	 * The second deriveFont overrides the first, so the result is the label font in bold.
	 */
	Font plain=font.deriveFont(Font.PLAIN).deriveFont(Font.BOLD);
	/**
	 * Applied only to JCheckBox widgets; the radio buttons keep the default look.
	 */
	private void drawCB(JCheckBox cb)
	{
		cb.setFont(plain);
		cb.setIcon(checkBoxIcon);
		cb.setHorizontalTextPosition(SwingConstants.RIGHT);
	}

	/**
	 * Paints a 13 by 13 sunken check box from filled rectangles and draws the check mark as short
	 * horizontal lines.
	 */
	private static class CheckBoxIcon implements Icon {
		/**
		 * Box size in pixels, also returned as the icon's width and height.
		 */
		static final int csize = 13;
		static final Color BACKGROUND = new Color(212, 208, 200);
		static final Color SHADOW = new Color(128, 128, 128);
		static final Color DARK_SHADOW = new Color(64, 64, 64);
		static final Color HILITE = new Color(255, 255, 255);

		public void paintIcon(Component c, Graphics g, int x, int y) 
		{

			// The component is cast to AbstractButton to read its pressed, armed, enabled and
			// selected states.
			ButtonModel bm = ((AbstractButton) c).getModel();
			//Draw button

			g.setColor(BACKGROUND );
			// Three nested layers: a 13-pixel sunken frame, an 11-pixel shadow square one pixel
			// in, and a 9-pixel interior two pixels in.
			g.fill3DRect(x, y, csize, csize, false);
			g.setColor(SHADOW);
			g.fill3DRect(x+1, y+1, csize-2, csize-2, false);
			// The interior uses the background color while pressed and armed or when disabled, and
			// white otherwise.
			g.setColor((bm.isPressed() && bm.isArmed()) || !bm.isEnabled() ? BACKGROUND : HILITE);
			g.fillRect(x+2, y+2, csize-4, csize-4);

			//Draw check mark
			g.setColor(bm.isEnabled() ? DARK_SHADOW : SHADOW);
			// The check mark is drawn only for a selected button, in dark shadow when enabled and
			// plain shadow when disabled, inside offsets 3 to 9.
			if (bm.isSelected()) 
			{
				g.drawLine(x + 9, y + 3, x + 9, y + 3);
				g.drawLine(x + 8, y + 4, x + 9, y + 4);
				g.drawLine(x + 7, y + 5, x + 9, y + 5);
				g.drawLine(x + 6, y + 6, x + 8, y + 6);
				g.drawLine(x + 3, y + 7, x + 7, y + 7);
				g.drawLine(x + 4, y + 8, x + 6, y + 8);
				g.drawLine(x + 5, y + 9, x + 5, y + 9);
				g.drawLine(x + 3, y + 5, x + 3, y + 5);
				g.drawLine(x + 3, y + 6, x + 4, y + 6);
			}

		}
		/**
		 * Both dimensions equal csize, so the icon is square.
		 */
		public int getIconWidth() 
		{
			return csize;
		}
	
			/**
			 * Same size as the width.
			 */
			public int getIconHeight() 
		{
			return csize;
		}
	}

	/**
	 * Static, so one icon shared by every checkbox is created when the class loads, before any
	 * instance calls drawCB.
	 */
	static final Icon checkBoxIcon = new CheckBoxIcon();



}
