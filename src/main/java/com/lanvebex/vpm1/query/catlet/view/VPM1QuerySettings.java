/*
 * Keeps one shared set of user preferences for a query tool (result paging, add/replace, which
 * query sections show, history, double-click actions, last used object, environment and operator)
 * and builds a modal AWT dialog to edit them. Values live in three layers: keys under
 * "VPM1QuerySettings." in a named setting repository, the fields of this class, and the dialog's
 * widgets. readSettings and writeSettings move values between repository and fields, while
 * updatePanel and updateValues move them between fields and widgets. Save copies widgets to
 * fields, writes every key and commits; Cancel and closing the window reload from the repository
 * and refresh the widgets.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Spinner;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * The single instance is its own listener for the two buttons, several checkboxes and the dialog
 * window, so each handler tells events apart by comparing the event source with the widget fields.
 */
public class VPM1QuerySettings implements ActionListener,ItemListener,WindowListener{

    /**
     * One shared trace channel; every method prints its name here on entry, which gives a call log
     * of reads, writes and dialog events.
     */
    private static Trace     vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    // tools
    private Color backGroundColor = PortalColors.getColor("Dialog.Background");
    /**
     * Stays null until getGUI is called with a non-null owner; after that getGUI returns this same
     * dialog, and owners passed on later calls are ignored.
     */
    private Dialog settingsDialog = null;
    private Frame  owner  = null;

    // strings
    private static String l_settingsDialog        = VPM1QueryLanguage.getWidgetsString("l_settingsDialog"     );;
    /**
     * Field initializers run in the order they are written, so these labels must stay above the
     * checkboxes, spinners and buttons that take them as constructor arguments; moving a widget
     * above its label would pass it a null label.
     */
    private        String l_resultSettings        = VPM1QueryLanguage.getWidgetsString("l_resultSettings"     );
    private        String l_querySettings         = VPM1QueryLanguage.getWidgetsString("l_querySettings"      );
    private        String l_historyKept           = VPM1QueryLanguage.getWidgetsString("l_historyKept"        );
    private        String l_nbLinesPerPage        = VPM1QueryLanguage.getWidgetsString("l_nbLinesPerPage"     );
    private        String l_maxResult             = VPM1QueryLanguage.getWidgetsString("l_maxResult"          );
    private        String b_saveSettings          = VPM1QueryLanguage.getWidgetsString("b_saveSettings"       );
    private        String b_cancelSettings        = VPM1QueryLanguage.getWidgetsString("b_cancelSettings"     );
    private        String l_displayAllSetting     = VPM1QueryLanguage.getWidgetsString("l_displayAllSetting"  );
    private        String l_perPageSetting        = VPM1QueryLanguage.getWidgetsString("l_perPageSetting"     );
    private        String l_addResults            = VPM1QueryLanguage.getWidgetsString("l_addResults"         );
    private        String l_replaceResults        = VPM1QueryLanguage.getWidgetsString("l_replaceResults"     );
    private        String l_autoHideSetting       = VPM1QueryLanguage.getWidgetsString("l_autoHideSetting"    );
    private        String l_displaySimple         = VPM1QueryLanguage.getWidgetsString("l_displaySimple"      );
    private        String l_displayIntermediate   = VPM1QueryLanguage.getWidgetsString("l_displayIntermediate");
    private        String l_displayAdvanced       = VPM1QueryLanguage.getWidgetsString("l_displayAdvanced"    );
    private        String l_displayOptions        = VPM1QueryLanguage.getWidgetsString("l_displayOptions"     );
    private        String l_displayReporting      = VPM1QueryLanguage.getWidgetsString("l_displayReporting"   );
    private        String l_dbClickAction         = VPM1QueryLanguage.getWidgetsString("l_dbClickAction"      );
    private        String l_dbClickActionPart     = VPM1QueryLanguage.getWidgetsString("l_dbClickActionPart"  );
    private        String l_dbClickActionDocument = VPM1QueryLanguage.getWidgetsString("l_dbClickActionDocument"  );
    private        String l_bookmarkOnDbClick     = VPM1QueryLanguage.getWidgetsString("l_bookmarkOnDbClick"  );
    private        String l_openPSNOnDbClick      = VPM1QueryLanguage.getWidgetsString("l_openPSNOnDbClick"   );
    private        String l_loadCatiaOnDbClick    = VPM1QueryLanguage.getWidgetsString("l_loadCatiaOnDbClick" );
    private        String l_previewOnDbClick      = VPM1QueryLanguage.getWidgetsString("l_previewOnDbClick"   );
    private        String l_SelectOneTypeObject      = VPM1QueryLanguage.getWidgetsString("l_SelectOneTypeObject"   );

    // Widgets
    // widgets for result settings
    private CheckboxGroup displayGroup     = new CheckboxGroup();
    private Checkbox      displayAll       = new Checkbox(l_displayAllSetting, displayGroup, false);
    private Checkbox      displayPerPage   = new Checkbox(l_perPageSetting, displayGroup, false);
    /**
     * The add/replace pair works the same way, driven by addResults.
     */
    private CheckboxGroup AddReplaceGroup  = new CheckboxGroup();
    private Checkbox      AddResultsCB     = new Checkbox(l_addResults, AddReplaceGroup, false );
    private Checkbox      ReplaceResultsCB = new Checkbox(l_replaceResults, AddReplaceGroup, false );

    // widgets for query settings
    private Checkbox      AutoHide                        = new Checkbox(l_autoHideSetting,false);
    private Checkbox      DisplaySimple                   = new Checkbox(l_displaySimple,false);
    private Checkbox      DisplayIntermediate             = new Checkbox(l_displayIntermediate,false);
    private Checkbox      DisplayAdvanced                 = new Checkbox(l_displayAdvanced,false);
    private Checkbox      DisplayOptions                  = new Checkbox(l_displayOptions,false);
    private Checkbox      DisplayReporting                = new Checkbox(l_displayReporting,false);
    /**
     * Part double-click choices; bookmark starts selected, matching the DB_CLICK_ACTION_BOOKMARK
     * default of m_nDbClickActionPart.
     */
    private CheckboxGroup DbClickActionGroupPart          = new CheckboxGroup();
    private Checkbox      m_cbxBookmarkOnDbClickPart      = new Checkbox(l_bookmarkOnDbClick, DbClickActionGroupPart, true);
    private Checkbox      m_cbxOpenPSNOnDbClickPart       = new Checkbox(l_openPSNOnDbClick, DbClickActionGroupPart, false);	
	// Checkboxes for the double click action on documents
	private CheckboxGroup DbClickActionGroupDoc        = new CheckboxGroup();
	private Checkbox      m_cbxBookmarkOnDbClickDoc    = new Checkbox(l_bookmarkOnDbClick, DbClickActionGroupDoc, true);
	private Checkbox      m_cbxPreviewOnDbClickDoc     = new Checkbox(l_previewOnDbClick, DbClickActionGroupDoc, false); 
	/**
	 * Despite its name, this checkbox belongs to the document group, and updateValues maps it to
	 * DB_CLICK_ACTION_LOADCATIA for documents.
	 */
	private Checkbox      m_cbxLoadCatiaOnDbClickPart  = new Checkbox(l_loadCatiaOnDbClick, DbClickActionGroupDoc, false);
    private Checkbox      m_cbxSelectOneTypeObject     = new Checkbox(l_SelectOneTypeObject, false);
    /**
     * These codes are stored as ints under the two double-click keys; the part group uses 0 and 1,
     * the document group uses 0, 2 and 3.
     */
    public static final int DB_CLICK_ACTION_BOOKMARK  = 0;
    public static final int DB_CLICK_ACTION_OPEN_PSN  = 1;
    public static final int DB_CLICK_ACTION_PREVIEW   = 2;  
    public static final int DB_CLICK_ACTION_LOADCATIA   = 3;
    /**
     * Current part and document actions as codes above, returned by GetDbClickActionForParts and
     * GetDbClickActionForDocumentsModels.
     */
    private int m_nDbClickActionPart = DB_CLICK_ACTION_BOOKMARK;
    private int m_nDbClickActionDocument = DB_CLICK_ACTION_BOOKMARK;
    private boolean m_isSelectOneTypeObject = false;

    // Numeric fields
    private Spinner          NbLines        = new Spinner(30);
    private Spinner          NbMaxResult    = new Spinner(200);
    private Spinner 	     NbHistory      = new Spinner(10);
    private Label            NbLinesLabel   = new Label(l_nbLinesPerPage);
    private Label            NbMaxResultLabel   = new Label(l_maxResult);
    private Label            NbHistoryLabel = new Label(l_historyKept);

    // Buttons
    private CATOvalButton    save           = new CATOvalButton(b_saveSettings, false);
    private CATOvalButton    cancel         = new CATOvalButton(b_cancelSettings, false);


    // Data model
    public boolean displayAllResults = false;
    public boolean addResults = false;
    public boolean simpleQueryRequired = true;
    public boolean intermediateQueryRequired = true;
    public boolean advancedQueryRequired = true;
    public boolean queryOptionsRequired = true;
    public boolean queryReportingRequired = true;
    public boolean autoHideQueryCriteria = false;
    /**
     * 30, 200 and 10 are also the values the read methods fall back to when a key cannot be read.
     */
    public int  numberOfResultPerPage = 30;
    public int  numberMaxOfResultdisplayed = 200;
    public int  numberOfHistoryKept = 10;
    /**
     * Holds String entries; entry i is stored under History_key followed by i, so index 0 maps to
     * "VPM1QuerySettings.history_string_0".
     */
    public Vector historyStrings = new Vector();
    /**
     * These three stay null until read; the matching read method sets them back to null when the
     * key is missing.
     */
    public String lastObject = null;
    public String lastEnvironment = null;
    public String lastOperator = null;

    // Repository queries
    private SettingRepository SR  = null;
    private String settings_prefix = "VPM1QuerySettings.";
    /**
     * Once set, readNbHistory returns at once without reading again, so numberOfHistoryKept then
     * keeps its in-memory value, including one set from the spinner on Save.
     */
    private boolean NbHistory_read = false;

    // Constants
    private String DisplayAllResults_key= new String(settings_prefix + "display_all_results");
    private String AddResults_key= new String(settings_prefix + "add_results");
    private String SimpleQueryRequired_key= new String(settings_prefix + "simple_query_required");
    private String IntermediateQueryRequired_key= new String(settings_prefix + "intermediate_query_required");
    private String AdvancedQueryRequired_key= new String(settings_prefix + "advanced_query_required");
    private String QueryOptionsRequired_key= new String(settings_prefix + "query_options_required");
    private String QueryReportingRequired_key= new String(settings_prefix + "reporting_required");
    private String AutoHideQueryCriteria_key= new String(settings_prefix + "auto_hide_on_submit");
    private String NumberOfResultPerPage_key= new String(settings_prefix + "number_of_result_per_page");
    private String NumberMaxOfResultdisplayed_key= new String(settings_prefix + "max_number_of_result");
    private String NumberOfHistoryKept_key= new String(settings_prefix + "number_of_history");
    private String LastObject_key= new String(settings_prefix + "last_queried_object");
    private String LastEnvironment_key= new String(settings_prefix + "last_queried_environment");
    private String LastOperator_key= new String(settings_prefix + "last_simple_query_operator");
    /**
     * Base key only; readHistory and writeHistory append the numeric index.
     */
    private String History_key= new String(settings_prefix + "history_string_");
    private String Double_Click_Action_key_part= new String(settings_prefix + "double_click_action_key_part");
    private String Double_Click_Action_key_document= new String(settings_prefix + "double_click_action_key_document");
	  /**
	   * Specifies whether only one type of object is selected at open time.
	   */
    private String isSelectOneTypeObject_key= new String(settings_prefix + "Select_One_Type_Object");

    // singleton construction
    private static VPM1QuerySettings instance = null;

    /**
     * Only getInstance constructs; it fetches the repository named "VPM1SettingRepository" but
     * reads nothing, so the fields hold their declared defaults until readSettings or a readX
     * method runs.
     */
    private VPM1QuerySettings()
    {
	// retrieve the repository
	SR = SettingRepository.getRepository("VPM1SettingRepository");
    }

    /**
     * Every call after the first returns the same object, so widgets, fields and repository handle
     * are shared by all callers.
     */
    public static VPM1QuerySettings getInstance()
    {
	vpmTrace.println("VPM1QuerySettings::getInstance");
	if(null==instance)
	{
	    vpmTrace.println("creating new instance of VPM1QuerySettings");
	    instance = new VPM1QuerySettings();
	}
	return instance;
    }


    /**
     * Builds the dialog once: reads stored settings, lays out result, query, optional double-click
     * and button panels in rows 0 to 3, centres it on the owner and fills the widgets. Returns the
     * cached dialog when it exists, otherwise null when owner is null.
     */
    public Dialog getGUI(Frame owner)
    {
	vpmTrace.println("VPM1QuerySettings::getGUI");
	if(null!=settingsDialog) return settingsDialog;
	if(null==owner)          return null;
	this.owner = owner;
	// create the dialog
	settingsDialog = new Dialog(owner, l_settingsDialog, true);
	// Reading before layout matters because updatePanel near the end copies these freshly read
	// fields into the widgets.
	readSettings();
	BorderPanel resultSettingsPanel = new BorderPanel(2);
	resultSettingsPanel.setDALBorder(l_resultSettings);
	resultSettingsPanel.setBackground(backGroundColor);
	BorderPanel querySettingsPanel = new BorderPanel(2);
	querySettingsPanel.setDALBorder(l_querySettings);
	querySettingsPanel.setBackground(backGroundColor);
	BorderPanel buttons = new BorderPanel(2);
	buttons.setBackground(backGroundColor);

	//Create new DB Click action settings panel
	BorderPanel dbClickAction = GetDBClickActionPanel();

	GridBagLayout settingsDialogregLayout = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();

	settingsDialog.setLayout(settingsDialogregLayout);

	// The seven-argument overload does not touch insets, so these outer panels keep the zero
	// insets of a new GridBagConstraints.
	buildConstraints(c,0,0,1,1,1,1);
	c.fill = GridBagConstraints.BOTH;
	settingsDialogregLayout.setConstraints(resultSettingsPanel,c);
	settingsDialog.add(resultSettingsPanel);

	buildConstraints(c,0,1,1,1,1,1);
	c.fill = GridBagConstraints.BOTH;
	settingsDialogregLayout.setConstraints(querySettingsPanel,c);
	settingsDialog.add(querySettingsPanel);
	
	// When this is false the panel stays hidden, yet updateValues still reads its checkboxes and
	// writeSettings still stores both double-click codes.
	if ( vpmSettingsServices.isPSNGraphRequired() )
	{
		/**
		 * The double click action panel is only shown
		 * when the PSN graph is required.
		 */
		buildConstraints(c,0,2,1,1,1,1);
		c.fill = GridBagConstraints.BOTH;
		settingsDialogregLayout.setConstraints(dbClickAction,c);
		settingsDialog.add(dbClickAction);	
	}

	// Buttons keep row 3 whether or not row 2 holds the double-click panel.
	buildConstraints(c,0,3,1,1,1,1);
	c.fill = GridBagConstraints.BOTH;
	settingsDialogregLayout.setConstraints(buttons,c);
	settingsDialog.add(buttons);

	// The same layout object is later given to querySettingsPanel; GridBagLayout records
	// constraints per component, so each widget is registered once with its own row.
	GridBagLayout resultSettingspregLayout = new GridBagLayout();
	resultSettingsPanel.setLayout(resultSettingspregLayout);
	GridBagConstraints d = new GridBagConstraints();
	// fill and anchor are not reset by buildConstraints, so BOTH, and WEST when set in the branch
	// below, carry over to every later component using d.
	d.fill = GridBagConstraints.BOTH;
	
	// When the flag is false the add/replace row is omitted and rows shift up: with it true,
	// display options sit on row 1, lines on 2, max results on 3, auto-hide on 4 and
	// select-one-type on 5; without it they use rows 0 to 4.
	boolean AddInQueryResultRequired= cdmaProperties.getBoolean("AddInQueryResultRequired");
	int panelLine=0;
	if( true == AddInQueryResultRequired )
	{
    	buildConstraints(d,0, panelLine, 1, 1, 1, 1, 2);
    	d.anchor = GridBagConstraints.WEST;
    	resultSettingspregLayout.setConstraints(AddResultsCB,d);
    	resultSettingsPanel.add(AddResultsCB);
    	buildConstraints(d,1, panelLine, 1, 1, 1, 1, 2);
    	resultSettingspregLayout.setConstraints(ReplaceResultsCB,d);
    	resultSettingsPanel.add(ReplaceResultsCB);
    	panelLine++;
	}

	buildConstraints(d,0, panelLine, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(displayAll,d);
	resultSettingsPanel.add(displayAll);
	buildConstraints(d,1, panelLine, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(displayPerPage,d);
	resultSettingsPanel.add(displayPerPage);

	panelLine++;
	buildConstraints(d, 0,panelLine, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(NbLinesLabel,d);
	resultSettingsPanel.add(NbLinesLabel);
	buildConstraints(d, 1,panelLine, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(NbLines,d);
	resultSettingsPanel.add(NbLines);
	// Ranges are applied here rather than at construction: lines per page 10 to 1000 in steps of
	// 5.
	NbLines.setMinValue(10);
	NbLines.setMaxValue(1000);
	NbLines.setStep(5);

	panelLine++;
	buildConstraints(d, 0,panelLine, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(NbMaxResultLabel,d);
	resultSettingsPanel.add(NbMaxResultLabel);
	buildConstraints(d, 1,panelLine, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(NbMaxResult,d);
	resultSettingsPanel.add(NbMaxResult);
	// Maximum results may range from 10 to 100000 in steps of 10.
	NbMaxResult.setMinValue(10);
        NbMaxResult.setMaxValue(100000);
	NbMaxResult.setStep(10);
	
	panelLine++;
	// A grid width of 2 lets the checkbox span both the label and value columns.
	buildConstraints(d, 0,panelLine, 2, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(AutoHide,d);
	resultSettingsPanel.add(AutoHide);

	panelLine++;
	buildConstraints(d, 0,panelLine, 2, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(m_cbxSelectOneTypeObject,d);
	resultSettingsPanel.add(m_cbxSelectOneTypeObject);

	// next line
	panelLine++;
	// The query panel uses fixed rows 0 to 5, independent of panelLine.
	querySettingsPanel.setLayout(resultSettingspregLayout);
	buildConstraints(d, 0, 0, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(DisplaySimple,d);
	querySettingsPanel.add(DisplaySimple);
	buildConstraints(d, 0, 1, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(DisplayIntermediate,d);
	querySettingsPanel.add(DisplayIntermediate);
	buildConstraints(d, 0, 2, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(DisplayAdvanced,d);
	querySettingsPanel.add(DisplayAdvanced);
	// These three listeners let itemStateChanged keep at least one query section checked.
	DisplaySimple.addItemListener(this);
	DisplayIntermediate.addItemListener(this);
	DisplayAdvanced.addItemListener(this);
	buildConstraints(d, 0, 3, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(DisplayOptions,d);
	querySettingsPanel.add(DisplayOptions);
	buildConstraints(d, 0, 4, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(DisplayReporting,d);
	querySettingsPanel.add(DisplayReporting);
	buildConstraints(d, 0, 5, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(NbHistoryLabel,d);
	querySettingsPanel.add(NbHistoryLabel);
	buildConstraints(d, 1, 5, 1, 1, 1, 1, 2);
	resultSettingspregLayout.setConstraints(NbHistory,d);
	querySettingsPanel.add(NbHistory);
	// With 0, readHistory reads no entries and writeHistory writes none.
	NbHistory.setMinValue(0);
	NbHistory.setMaxValue(20);
	NbHistory.setStep(1);

	FlowLayout bb = new FlowLayout();
	bb.setAlignment(FlowLayout.RIGHT);
	buttons.setLayout(bb);
	buttons.add(save);
	buttons.add(cancel);
	save.addActionListener(this);
	cancel.addActionListener(this);
	// These two listeners couple the add/replace and display groups in itemStateChanged.
	AddResultsCB.addItemListener(this);
	displayPerPage.addItemListener(this);
	// finish
	settingsDialog.pack();
	settingsDialog.setResizable(false);

	Point dialog_location = new Point(); // location of the dialog
	Point main_location   = this.owner.getLocation();  // location of the main frame
	Dimension main_size   = this.owner.getSize();      // size of the main frame
	Dimension dialog_size = settingsDialog.getSize();  // size of the dialog
	Dimension screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres on the owner, then clamps to the screen: owner at (100,100) sized 800x600 with a
	// 300x200 dialog gives x = 100+400-150 = 350 and y = 100+300-100 = 300; negative results
	// become 0 and values past screen size minus dialog size are pulled back.
	int x = main_location.x + main_size.width/2 - dialog_size.width/2;
	int y = main_location.y + main_size.height/2 - dialog_size.height/2;
	int max_x = screenSize.width  - dialog_size.width;
	int max_y = screenSize.height - dialog_size.height;
	if(0>x)     x = 0;
	if(x>max_x) x = max_x;
	if(0>y)     y = 0;
	if(y>max_y) y = max_y;
	dialog_location.setLocation(x, y);
	settingsDialog.setLocation(dialog_location);
	// Copies the fields read at the start of this method into the finished widgets.
	updatePanel();
	// install listeners
	settingsDialog.addWindowListener(this);
	return settingsDialog;
    }

    /**
     * Like the static overload but also sets an equal inset on all four sides, such as 2 pixels
     * for every widget in the two settings panels.
     */
    private void buildConstraints(GridBagConstraints c, int gx, int gy, int gw, int gh, int wx, int wy, int inset)
    {
	c.gridx = gx;
	c.gridy = gy;
	c.gridwidth = gw;
	c.gridheight = gh;
	c.weightx = wx;
	c.weighty = wy;
	c.ipadx = 0;
	c.ipady = 0;
	c.insets = new Insets(inset,inset,inset,inset);
    }

    /**
     * Each boolean read follows one pattern: on success store the value, otherwise store the
     * field's default (false here) and return false so readSettings stops its chain.
     */
    public boolean readDisplayAll()
    {
	vpmTrace.println("VPM1QuerySettings::readDisplayAll");
	ReadResult result = readBoolean(DisplayAllResults_key);
	if(result.read_succeded) displayAllResults = result.boolean_value;
	else                     displayAllResults = false;
	return result.read_succeded;
    }
    public boolean readAddResults()
    {
	vpmTrace.println("VPM1QuerySettings::readAddResults");
	ReadResult result = readBoolean(AddResults_key);
	if(result.read_succeded) addResults = result.boolean_value;
	else                     addResults = false;
	return result.read_succeded;
    }
    /**
     * Query-section flags fall back to true, so a missing key shows the section.
     */
    public boolean readSimple()
    {
	vpmTrace.println("VPM1QuerySettings::readSimple");
	ReadResult result = readBoolean(SimpleQueryRequired_key);
	if(result.read_succeded) simpleQueryRequired = result.boolean_value;
	else                     simpleQueryRequired = true;
	return result.read_succeded;
    }
    public boolean readIntemediate()
    {
	vpmTrace.println("VPM1QuerySettings::readIntemediate");
	ReadResult result = readBoolean(IntermediateQueryRequired_key);
	if(result.read_succeded) intermediateQueryRequired = result.boolean_value;
	else                     intermediateQueryRequired = true;
	return result.read_succeded;
    }
    public boolean readAdvanced()
    {
	vpmTrace.println("VPM1QuerySettings::readAdvanced");
	ReadResult result = readBoolean(AdvancedQueryRequired_key);
	if(result.read_succeded) advancedQueryRequired = result.boolean_value;
	else                     advancedQueryRequired = true;
	return result.read_succeded;
    }
    public boolean readOptions()
    {
	vpmTrace.println("VPM1QuerySettings::readOptions");
	ReadResult result = readBoolean(QueryOptionsRequired_key);
	if(result.read_succeded) queryOptionsRequired = result.boolean_value;
	else                     queryOptionsRequired = true;
	return result.read_succeded;
    }
    public boolean readReporting()
    {
	vpmTrace.println("VPM1QuerySettings::readReporting");
	ReadResult result = readBoolean(QueryReportingRequired_key);
	if(result.read_succeded) queryReportingRequired = result.boolean_value;
	else                     queryReportingRequired = true;
	return result.read_succeded;
    }
    public boolean readAutoHide()
    {
	vpmTrace.println("VPM1QuerySettings::readAutoHide");
	ReadResult result = readBoolean(AutoHideQueryCriteria_key);
	if(result.read_succeded) autoHideQueryCriteria = result.boolean_value;
	else                     autoHideQueryCriteria = false;
	return result.read_succeded;
    }
    /**
     * Integer reads fall back to 30 lines per page and 200 maximum results.
     */
    public boolean readResultPerPage()
    {
	vpmTrace.println("VPM1QuerySettings::readResultPerPage");
	ReadResult result = readInt(NumberOfResultPerPage_key);
	if(result.read_succeded) numberOfResultPerPage = result.int_value;
	else                     numberOfResultPerPage = 30;
	return result.read_succeded;
    }
    public boolean readMaxResult()
    {
	vpmTrace.println("VPM1QuerySettings::readMaxResult");
	ReadResult result = readInt(NumberMaxOfResultdisplayed_key);
	if(result.read_succeded) numberMaxOfResultdisplayed = result.int_value;
	else                     numberMaxOfResultdisplayed = 200;
	return result.read_succeded;
    }
    /**
     * Reads the history size only on the first call; later calls return true at once even if that
     * first read failed.
     */
    public boolean readNbHistory()
    {
	vpmTrace.println("VPM1QuerySettings::readNbHistory");
	if(NbHistory_read) return true;
	ReadResult result = readInt(NumberOfHistoryKept_key);
	if(result.read_succeded) numberOfHistoryKept = result.int_value;
	else                     numberOfHistoryKept = 10;
	NbHistory_read = true;
	return result.read_succeded;
    }
    /**
     * Clears the list, then reads indexes from 0 up to numberOfHistoryKept minus 1 and stops at
     * the first missing key: with 10 kept and keys 0 to 3 present, it loads 4 entries and returns
     * 4.
     */
    public int readHistory()
    {
	vpmTrace.println("VPM1QuerySettings::readHistory");
	// we must first read the number of history kept
	readNbHistory();
	historyStrings.removeAllElements();
	for(int i=0; i<numberOfHistoryKept; i++)
	{
	    ReadResult result = readString(History_key + String.valueOf(i));
	    if(result.read_succeded == false) break;
	    historyStrings.addElement(result.string_value);
	}
	return historyStrings.size();
    }
    /**
     * The three last-used strings fall back to null when their key cannot be read.
     */
    public boolean readEnv() {
	vpmTrace.println("VPM1QuerySettings::readEnv");
	ReadResult result = readString(LastEnvironment_key);
	if(result.read_succeded) lastEnvironment = result.string_value;
	else                     lastEnvironment = null;
	return result.read_succeded;
    }
    public boolean readObject() {
	vpmTrace.println("VPM1QuerySettings::readObject");
	ReadResult result = readString(LastObject_key);
	if(result.read_succeded) lastObject = result.string_value;
	else                     lastObject = null;
	return result.read_succeded;
    }
    public boolean readOperator() {
	vpmTrace.println("VPM1QuerySettings::readOperator");
	ReadResult result = readString(LastOperator_key);
	if(result.read_succeded) lastOperator = result.string_value;
	else                     lastOperator = null;
	return result.read_succeded;
    }

    /**
     * Falls back to false, matching the unchecked default of its checkbox.
     */
    public boolean readSelectOneTypeObject() {
	vpmTrace.println("VPM1QuerySettings::readSelectOneTypeObject");
	ReadResult result = readBoolean(isSelectOneTypeObject_key);
	if(result.read_succeded) m_isSelectOneTypeObject = result.boolean_value;
	else                     m_isSelectOneTypeObject = false;
	return result.read_succeded;
    }

    /**
     * Each write method stages one field with persist false, so nothing is committed or saved
     * until writeSettings, saveToDisk or a persisting write runs; it returns false if the
     * repository rejects the write.
     */
    public boolean writeDisplayAll()
    {
	return writeBoolean(DisplayAllResults_key, displayAllResults, false);
    }
    public boolean writeAddResults()
    {
	return writeBoolean(AddResults_key, addResults, false);
    }
    public boolean writeSimple()
    {
	return writeBoolean(SimpleQueryRequired_key, simpleQueryRequired, false);
    }
    public boolean writeIntemediate()
    {
	return writeBoolean(IntermediateQueryRequired_key, intermediateQueryRequired, false);
    }
    public boolean writeAdvanced()
    {
	return writeBoolean(AdvancedQueryRequired_key, advancedQueryRequired, false);
    }
    public boolean writeOptions()
    {
	return  writeBoolean(QueryOptionsRequired_key, queryOptionsRequired, false);
    }
    public boolean writeReporting()
    {
	return writeBoolean(QueryReportingRequired_key, queryReportingRequired, false);
    }
    public boolean writeAutoHide()
    {
	return writeBoolean(AutoHideQueryCriteria_key, autoHideQueryCriteria, false);
    }
    public boolean writeResultPerPage()
    {
	return writeInt(NumberOfResultPerPage_key, numberOfResultPerPage, false);
    }
    public boolean writeMaxResult()
    {
	return writeInt(NumberMaxOfResultdisplayed_key, numberMaxOfResultdisplayed, false);
    }
    public boolean writeNbHistory()
    {
	return writeInt(NumberOfHistoryKept_key, numberOfHistoryKept, false);
    }
    /**
     * Writes at most numberOfHistoryKept entries: with 12 entries and 10 kept, indexes 0 to 9 are
     * written. Null or empty entries are skipped, the loop stops at the first failed write, and
     * commit plus save happen only when every write succeeded and persist is true.
     */
    public boolean writeHistory(boolean persist)
    {
	vpmTrace.println("VPM1QuerySettings::writeHistory");
	int mx = historyStrings.size();
	if(mx>numberOfHistoryKept) mx = numberOfHistoryKept;
	boolean result = true;
	for(int i=0; i<mx; i++)
	{
	    String key = History_key + String.valueOf(i);
	    String value = (String)historyStrings.elementAt(i);
	    if((value!=null) && (value.length()>0))
	        result = writeString(key, value, false);
	    if(result == false) break;
	}
	if((result == true) && (persist == true)){
	    SR.commit();
	    SR.saveRepository();
	}
	return result;
    }
    /**
     * The flag is passed straight through as persist, so true commits and saves right after this
     * one write.
     */
    public boolean writeEnv(boolean commit)
    {
	return writeString(LastEnvironment_key, lastEnvironment, commit);
    }
    public boolean writeObject(boolean commit)
    {
	return writeString(LastObject_key, lastObject, commit);
    }
    public boolean writeOperator(boolean commit)
    {
	return writeString(LastOperator_key, lastOperator, commit);
    }
    public boolean writeSelectOneTypeObject()
    {
	return writeBoolean(isSelectOneTypeObject_key, m_isSelectOneTypeObject, false);
    }


    /**
     * Sets both members of each exclusive pair explicitly, so exactly one is checked. A
     * double-click code outside its group's cases, such as 2 for parts, hits the default branch
     * and leaves that group as it was.
     */
    private void updatePanel()
    {
	vpmTrace.println("VPM1QuerySettings::updatePanel");
	displayAll.setState(displayAllResults);
	displayPerPage.setState(!displayAllResults);
	AddResultsCB.setState(addResults);
	ReplaceResultsCB.setState(!addResults);
	AutoHide.setState(autoHideQueryCriteria);
	DisplaySimple.setState(simpleQueryRequired);
	DisplayIntermediate.setState(intermediateQueryRequired);
	DisplayAdvanced.setState(advancedQueryRequired);
	DisplayOptions.setState(queryOptionsRequired);
	DisplayReporting.setState(queryReportingRequired);
	NbLines.setValue(numberOfResultPerPage);
	NbMaxResult.setValue(numberMaxOfResultdisplayed);
	NbHistory.setValue(numberOfHistoryKept);
	m_cbxSelectOneTypeObject.setState(m_isSelectOneTypeObject);

	switch(m_nDbClickActionPart)
	{
		case DB_CLICK_ACTION_BOOKMARK:
			m_cbxBookmarkOnDbClickPart.setState(true);
			break;
		case DB_CLICK_ACTION_OPEN_PSN:
			m_cbxOpenPSNOnDbClickPart.setState(true);
			break;
		default:
			break;
    }
	switch(m_nDbClickActionDocument)
	{
		case DB_CLICK_ACTION_BOOKMARK:
			m_cbxBookmarkOnDbClickDoc.setState(true);
			break;
		case DB_CLICK_ACTION_PREVIEW:
			m_cbxPreviewOnDbClickDoc.setState(true);
			break;
	    case DB_CLICK_ACTION_LOADCATIA: 
			m_cbxLoadCatiaOnDbClickPart.setState(true);
			break;
		default:
			break;
	}
    }

    /**
     * displayPerPage is not read; displayAllResults alone records the choice. If no checkbox in a
     * double-click group is checked, the matching code keeps its previous value.
     */
    private void updateValues()
    {
	vpmTrace.println("VPM1QuerySettings::updateValues");
	displayAllResults = displayAll.getState();
	addResults = AddResultsCB.getState();
	autoHideQueryCriteria = AutoHide.getState();
	simpleQueryRequired = DisplaySimple.getState();
	intermediateQueryRequired = DisplayIntermediate.getState();
	advancedQueryRequired = DisplayAdvanced.getState();
	queryOptionsRequired = DisplayOptions.getState();
	queryReportingRequired = DisplayReporting.getState();
	numberOfResultPerPage = NbLines.getValue();
	numberMaxOfResultdisplayed = NbMaxResult.getValue();
	numberOfHistoryKept = NbHistory.getValue();
	m_isSelectOneTypeObject = m_cbxSelectOneTypeObject.getState();

	if(m_cbxBookmarkOnDbClickPart.getState())
		m_nDbClickActionPart = DB_CLICK_ACTION_BOOKMARK;
	else if(m_cbxOpenPSNOnDbClickPart.getState())
		m_nDbClickActionPart = DB_CLICK_ACTION_OPEN_PSN;
	if(m_cbxBookmarkOnDbClickDoc.getState())
		m_nDbClickActionDocument = DB_CLICK_ACTION_BOOKMARK;
	else if(m_cbxPreviewOnDbClickDoc.getState())
		m_nDbClickActionDocument = DB_CLICK_ACTION_PREVIEW;
	else if(m_cbxLoadCatiaOnDbClickPart.getState())
		m_nDbClickActionDocument = DB_CLICK_ACTION_LOADCATIA;
    }

    /**
     * Reads in a fixed order and stops at the first failure: if add_results is missing, addResults
     * falls back to false and every later field keeps its current value. readHistory runs
     * regardless, and the result reports whether the whole chain succeeded.
     */
    public boolean readSettings()
    {
	vpmTrace.println("VPM1QuerySettings::readSettings");
	boolean result = true;

	if(result) result = readDisplayAll();
	if(result) result = readAddResults();
	if(result) result = readSimple();
	if(result) result = readIntemediate();
	if(result) result = readAdvanced();
	if(result) result = readOptions();
	if(result) result = readReporting();
	if(result) result = readAutoHide();
	if(result) result = readResultPerPage();
	if(result) result = readMaxResult();
	if(result) result = readNbHistory();
	if(result) result = readDbClickAction();
	if(result) result = readSelectOneTypeObject(); 
	readHistory();

	return result;
    }
    /**
     * Writes stop at the first failure, but commit and save still run, so the keys staged so far
     * are persisted even when this returns false.
     */
    public boolean writeSettings()
    {
	vpmTrace.println("VPM1QuerySettings::writeSettings");
	boolean result = true;

	if(result) result = writeDisplayAll();
	if(result) result = writeAddResults();
	if(result) result = writeSimple();
	if(result) result = writeIntemediate();
	if(result) result = writeAdvanced();
	if(result) result = writeOptions();
	if(result) result = writeReporting();
	if(result) result = writeAutoHide();
	if(result) result = writeResultPerPage();
	if(result) result = writeMaxResult();
	if(result) result = writeNbHistory();
	if(result) result = writeDbClickAction();
	if(result) result = writeSelectOneTypeObject();


	SR.commit();
	SR.saveRepository();
	return result;
    }

    /**
     * A SettingException is reported only in the trace; the caller sees a failed ReadResult with
     * false as value.
     */
    private ReadResult readBoolean(String key)
    {
	vpmTrace.println("VPM1QuerySettings::readBoolean");
	try
	{
	    boolean value = SR.readBoolean(key);
	    return new ReadResult(true, value);
	}
	catch(SettingException e)
	{
	    vpmTrace.println("Cannot read the property [" + key + "]");
	}
	return new ReadResult(false, false);
    }
    /**
     * On failure the result carries 0, which callers ignore in favour of their own defaults.
     */
    private ReadResult readInt(String key)
    {
	vpmTrace.println("VPM1QuerySettings::readInt");
	try
	{
	    int value = SR.readInt(key);
	    return new ReadResult(true, value);
	}
	catch(SettingException e)
	{
	    vpmTrace.println("Cannot read the property [" + key + "]");
	}
	return new ReadResult(false, 0);
    }
    /**
     * On failure the result carries null.
     */
    private ReadResult readString(String key)
    {
	vpmTrace.println("VPM1QuerySettings::readString");
	try
	{
	    String value = SR.readString(key);
	    return new ReadResult(true, value);
	}
	catch(SettingException e)
	{
	    vpmTrace.println("Cannot read the property [" + key + "]");
	}
	return new ReadResult(false, null);
    }
    /**
     * A null key returns false without touching the repository. With persist true, commit and save
     * follow this single write, and a failure in any of the three calls gives false.
     */
    public boolean writeBoolean(String key, boolean value, boolean persist)
    {
	vpmTrace.println("VPM1QuerySettings::writeBoolean");
	boolean result = false;
	if(key==null) return result;
	try
	{
	    SR.writeBoolean(key, value);

	    if(persist==true){
	    SR.commit();
	    SR.saveRepository(); }

	    result = true;
	}
	catch(SettingException e)
	{
	    result = false;
	}
	return result;
    }
    public boolean writeInt(String key, int value, boolean persist)
    {
	vpmTrace.println("VPM1QuerySettings::writeInt");
	boolean result = false;
	if(key==null) return result;
	try
	{
	    SR.writeInt(key, value);

	   if(persist==true){
	    SR.commit();
	    SR.saveRepository(); }

	    result = true;
	}
	catch(SettingException e)
	{
	    result = false;
	}
	return result;
    }
    public boolean writeString(String key, String value, boolean persist)
    {
	vpmTrace.println("VPM1QuerySettings::writeString");
	boolean result = false;
	if(key==null) return result;
	try
	{
	    SR.writeString(key, value);

	    if(persist==true){
	    SR.commit();
	    SR.saveRepository(); }

	    result = true;
	}
	catch(SettingException e)
	{
	    result = false;
	}
	return result;
    }

    /**
     * Pairs a success flag with one typed value; the constructor overload picks which value field
     * is set, and the other two keep their defaults.
     */
    private class ReadResult
    {
	// members
	public boolean read_succeded = false;
	public int     int_value     = 0;
	public boolean boolean_value = false;
	public String  string_value  = null;
	// construction
	public ReadResult(boolean succeded, int value)
	{
	    read_succeded = succeded;
	    int_value = value;
	}
	public ReadResult(boolean succeded, boolean value)
	{
	    read_succeded = succeded;
	    boolean_value = value;
	}
	public ReadResult(boolean succeded, String value)
	{
	    read_succeded = succeded;
	    string_value = value;
	}
    }

    /**
     * On Save the widgets are copied into the fields before writeSettings, so the new values are
     * the ones stored. Either button only hides the dialog, which getGUI keeps and returns again.
     */
    public void actionPerformed(ActionEvent event)
    {
	vpmTrace.println("VPM1QuerySettings::actionPerformed");
	if(event.getSource() == save)
	{
	    updateValues();
	    writeSettings();
	    settingsDialog.setVisible(false);
	}
	else if(event.getSource() == cancel)
	{
	    // Cancel re-reads the repository and calls updatePanel, so the widgets show the reloaded
	    // fields and the user's edits are discarded.
	    readSettings();
	    updatePanel();
	    settingsDialog.setVisible(false);
	}
    }

    /**
     * AWT's Checkbox.setState raises no item event, so the forced changes here do not re-enter
     * this handler. Unchecking all three query sections checks Simple again; choosing Add results
     * forces display-all, and choosing per-page display forces Replace.
     */
    public void itemStateChanged(ItemEvent event)
    {
	vpmTrace.println("VPM1QueryOptionsPanel::itemStateChanged");
	if((event.getSource() == DisplaySimple) || (event.getSource() == DisplayIntermediate) || (event.getSource() == DisplayAdvanced))
	{
	    if(!(DisplaySimple.getState() || DisplayIntermediate.getState() || DisplayAdvanced.getState()))
		DisplaySimple.setState(true);
	}
	else if(event.getSource() == AddResultsCB)
	{
	    displayAll.setState(true);
	}
	else if(event.getSource() == displayPerPage)
	{
	    ReplaceResultsCB.setState(true);
	}
    }

    /**
     * Commits and saves whatever earlier writes staged, for example after writeEnv(false).
     */
    public void saveToDisk(){
	vpmTrace.println("VPM1QuerySettings::saveToDisk");
	SR.commit();
	SR.saveRepository();
    }

    /**
     * Reads the double click action settings
     * @return true if settings read
     */
    private boolean readDbClickAction()
    {
	// Codes are stored as read, with no range check; updatePanel ignores any that match none of
	// its cases.
	vpmTrace.println("VPM1QuerySettings::readDbClickAction");
	ReadResult result = readInt(Double_Click_Action_key_part);
	if(result.read_succeded) m_nDbClickActionPart = result.int_value;
	else                     m_nDbClickActionPart = DB_CLICK_ACTION_BOOKMARK;	

	// When the part key is missing this returns early, so the document code keeps its current
	// value and is not read.
	if(!result.read_succeded)
		return result.read_succeded;

	ReadResult result1 = readInt(Double_Click_Action_key_document);
	if(result1.read_succeded) m_nDbClickActionDocument = result1.int_value;
	else                     m_nDbClickActionDocument = DB_CLICK_ACTION_BOOKMARK;
	return result1.read_succeded;
    }

    /**
     * Writes the double click action settings
     * @return true if settings written
     */
    private boolean writeDbClickAction()
    {
	// The document code is written only after the part code was written.
	if(!writeInt(Double_Click_Action_key_part, m_nDbClickActionPart, false))
		return false;
	return writeInt(Double_Click_Action_key_document, m_nDbClickActionDocument, false);
    }

    /**
     * Returns one of the codes 0 or 1, or whatever integer was read from the repository.
     */
    public int GetDbClickActionForParts()
    {
	return m_nDbClickActionPart;
    }

    /**
     * Retourne si l'utilisateur a demande la selection d'un seul type d'objet au moment de l'ouverture.
     */
    public boolean isSelectOneTypeObject(){
        return m_isSelectOneTypeObject;
    }
    
    /**
     * Returns one of the codes 0, 2 or 3, or whatever integer was read from the repository.
     */
    public int GetDbClickActionForDocumentsModels()
    {
	return m_nDbClickActionDocument;
    }

   /**
    * Built the panel and plugs all subcomponents 
    * @return BorderPanel
    */
   private BorderPanel GetDBClickActionPanel()
   {
	   	// The outer panel splits into two columns; the part column has a three-row grid holding
	   	// two checkboxes. The document column is added only when HTTP repository paths are
	   	// supported, otherwise its checkboxes are never shown.
	   	BorderPanel BdPanel = new BorderPanel(2);
		BdPanel.setBackground(backGroundColor);
		BdPanel.setDALBorder(l_dbClickAction);
		BdPanel.setLayout(new GridLayout(1, 2));

		BorderPanel BdPanelPart = new BorderPanel(2);
		BdPanelPart.setBackground(backGroundColor);
		BdPanelPart.setDALBorder(l_dbClickActionPart);
		BdPanelPart.setLayout(new GridLayout(3,1));
		BdPanelPart.add(m_cbxBookmarkOnDbClickPart);
		BdPanelPart.add(m_cbxOpenPSNOnDbClickPart);
		
		BdPanel.add(BdPanelPart);
		
		// Option available only if HTTP repository path is supported.
		if (vpmSettingsServices.isHTTPRepPathSupported())
    		{
		    BorderPanel BdPanelDoc = new BorderPanel(2);
			BdPanelDoc.setBackground(backGroundColor);
			BdPanelDoc.setDALBorder(l_dbClickActionDocument);
			BdPanelDoc.setLayout(new GridLayout(3, 1));
			BdPanelDoc.add(m_cbxBookmarkOnDbClickDoc);
			BdPanelDoc.add(m_cbxPreviewOnDbClickDoc);
			BdPanelDoc.add(m_cbxLoadCatiaOnDbClickPart);

			BdPanel.add(BdPanelDoc);
		}
		
		return BdPanel;
   }

	/**
	 * Sets the basic parameters for gridbagconstraint
	 */
	public static void buildConstraints(GridBagConstraints c, int gx, int gy, int gw, int gh, int wx, int wy)
	{
		// Leaves insets, fill and anchor unchanged, so values set earlier on c carry over to the
		// next component.
		c.gridx = gx;
		c.gridy = gy;
		c.gridwidth = gw;
		c.gridheight = gh;
		c.weightx = wx;
		c.weighty = wy;
		c.ipadx = 0;
		c.ipady = 0;
	}

    /**
     * Empty handlers required by WindowListener; only windowClosing acts.
     */
    public void windowActivated(WindowEvent event)
    {}
   
    public void windowClosed(WindowEvent event)
    {}

    public void windowClosing(WindowEvent event)
    {
	    vpmTrace.println("VPM1QuerySettings::windowsClosing");
	    // Closing the window is handled like Cancel: the stored values are reloaded and shown, and
	    // nothing is written.
	    readSettings();
	    updatePanel();
	    // The dialog is hidden, not disposed, so the next getGUI call shows the same one.
	    settingsDialog.setVisible(false);
    }

    public void windowDeactivated(WindowEvent event){}
    
    public void windowDeiconified(WindowEvent event)
    {}

    public void windowIconified(WindowEvent event)
    {}
    
    public void windowOpened(WindowEvent event)
    {}
}
