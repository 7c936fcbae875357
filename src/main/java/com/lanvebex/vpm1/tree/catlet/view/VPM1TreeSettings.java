/*
 * Holds the tree viewer's user preferences in fields, loads and stores them through a named
 * SettingRepository, and builds a modal AWT dialog where the user edits them. readSettings fills
 * the fields from the repository, and writeSettings pushes them back before one final commit and
 * save; small read and write helpers turn repository exceptions into success flags. getGUI creates
 * the dialog once, reads the settings, lays out the panels and copies field values into the
 * widgets through updatePanel. Save copies the widgets back with updateValues and writes them,
 * while Cancel and closing the window re-read the repository to drop edits. Other code reads the
 * results through public fields and getters, the font ones being static.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeGraph;
import com.lanvebex.vpm1.tools.VPMColorChooser;
import com.lanvebex.vpm1.tools.VPMFontChooser;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.text.ParseException;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The instance registers itself as action listener on its buttons and as window listener on the
 * dialog; itemStateChanged and all window callbacks except windowClosing have empty bodies, so
 * only button clicks and window closing change state here.
 */
public class VPM1TreeSettings  implements ActionListener,ItemListener,WindowListener{

    private Trace vpmTrace = Trace.getInstance("VPM1TreeCATlet");
    /**
     * Fetched once at construction and applied to the dialog and to each bordered panel it builds;
     * plain inner panels are left with their default background.
     */
    private Color backGroundColor = PortalColors.getColor("Dialog.Background");
    /**
     * Built lazily by getGUI and then cached, so every later getGUI call returns this same dialog
     * with its widgets and listeners already in place.
     */
    private Dialog  settingsDialog  = null;
    /**
     * Stays null until getGUI receives a non-null frame; the font, menu-font and colour choosers
     * use it as their parent, and the font button does nothing while it is null.
     */
    private Frame   owner           = null;
    
    /**
     * Widget captions are looked up once at construction, so they keep the language that was
     * active when this object was created.
     */
    private String l_settingsDialog		= VPM1TreeLanguage.getWidgetsString("l_settingsDialog");
    private String l_treeNavigation		= VPM1TreeLanguage.getWidgetsString("l_treeNavigation");
    private String l_defaultLevel		= VPM1TreeLanguage.getWidgetsString("l_defaultLevel");
    private String l_squareLinks		= VPM1TreeLanguage.getWidgetsString("l_squareLinks");
    private String l_straightLinks      = VPM1TreeLanguage.getWidgetsString("l_straightLinks");
    private String l_loadSavePSN		= VPM1TreeLanguage.getWidgetsString("l_loadSavePSN");
    private String l_inWebTree			= VPM1TreeLanguage.getWidgetsString("l_inWebTree");
    private String l_inGraphNavig	    = VPM1TreeLanguage.getWidgetsString("l_inGraphNavig");
    private String l_savePSN			= VPM1TreeLanguage.getWidgetsString("l_savePSN");
    private String l_askMode		    = VPM1TreeLanguage.getWidgetsString("l_askMode");
    private String l_dynamicMode		= VPM1TreeLanguage.getWidgetsString("l_dynamicMode");
    private String l_staticMode		    = VPM1TreeLanguage.getWidgetsString("l_staticMode");
    private String l_messagesPolicy		= VPM1TreeLanguage.getWidgetsString("l_messagesPolicy");
    private String l_asWebPages		    = VPM1TreeLanguage.getWidgetsString("l_asWebPages");
    private String l_asPopup			= VPM1TreeLanguage.getWidgetsString("l_asPopup");
    private String l_quietMode			= VPM1TreeLanguage.getWidgetsString("l_quietMode");
    private String l_collapseFocusedNode = VPM1TreeLanguage.getWidgetsString("l_collapseFocusedNode");
    private String l_expandLevelSavePolicy = VPM1TreeLanguage.getWidgetsString("l_expandLevelSavePolicy");
    private String b_saveSettings		= VPM1TreeLanguage.getWidgetsString("b_saveSettings");
    private String b_cancelSettings		= VPM1TreeLanguage.getWidgetsString("b_cancelSettings");

    // Strings for Preview panel
    private String l_model2DPreview             = VPM1TreeLanguage.getWidgetsString("l_model2DPreview");
    private String l_model2DPreviewMode         = VPM1TreeLanguage.getWidgetsString("l_model2DPreviewMode");
    private String l_previewNone                = VPM1TreeLanguage.getWidgetsString("l_previewNone");
    private String l_previewPopup               = VPM1TreeLanguage.getWidgetsString("l_previewPopup");
    private String l_previewSelect              = VPM1TreeLanguage.getWidgetsString("l_previewSelect");
    private String l_previewAlways              = VPM1TreeLanguage.getWidgetsString("l_previewAlways");

    private String l_model2DPreviewSize         = VPM1TreeLanguage.getWidgetsString("l_model2DPreviewSize");
    private String l_previewSizeActual         = VPM1TreeLanguage.getWidgetsString("l_previewSizeActual");
    private String l_previewSizeFit             = VPM1TreeLanguage.getWidgetsString("l_previewSizeFit");
    private String l_previewSizeCustom          = VPM1TreeLanguage.getWidgetsString("l_previewSizeCustom");
    private String l_previewWidth               = VPM1TreeLanguage.getWidgetsString("l_previewWidth");
    private String l_previewHeight              = VPM1TreeLanguage.getWidgetsString("l_previewHeight");
    private String l_previewKeepAspect          = VPM1TreeLanguage.getWidgetsString("l_previewKeepAspect");
    private String l_previewDimActual           = VPM1TreeLanguage.getWidgetsString("l_previewDimActual");
    private String l_previewDimFit              = VPM1TreeLanguage.getWidgetsString("l_previewDimFit");
    private String l_previewDimAuto             = VPM1TreeLanguage.getWidgetsString("l_previewDimAuto");

    private String l_ZoomSettings               = VPM1TreeLanguage.getWidgetsString("l_ZoomSettings");
    private String l_ReverseBehaviour           = VPM1TreeLanguage.getWidgetsString("l_ReverseBehaviour");
    private String l_CurrentBehaviour           = VPM1TreeLanguage.getWidgetsString("l_CurrentBehaviour");
    private String l_WheelSensitivity           = VPM1TreeLanguage.getWidgetsString("l_WheelSensitivity");
    private String l_DragZoomSensitivity        = VPM1TreeLanguage.getWidgetsString("l_DragZoomSensitivity");
    

    /**
     * The group makes the two link-style boxes exclusive; updatePanel sets both from
     * squareLinksRequired, but updateValues reads only squareLinks, so straightLinks is simply its
     * complement.
     */
    private CheckboxGroup layoutGroup         	= new CheckboxGroup();
    private Checkbox      squareLinks         	= new Checkbox(l_squareLinks,  layoutGroup,false );
    private Checkbox      straightLinks         = new Checkbox(l_straightLinks,layoutGroup,false );

    /**
     * Same pattern as the link group: updateValues derives inGraphNavigRequired from inGraphNavig
     * alone, and inWebTree is shown as its opposite.
     */
    private CheckboxGroup loadSaveGroup       	= new CheckboxGroup();
    private Checkbox      inWebTree           	= new Checkbox(l_inWebTree,loadSaveGroup,false );
    private Checkbox      inGraphNavig          = new Checkbox(l_inGraphNavig,loadSaveGroup,false  );

    /**
     * The three boxes map onto savePSNMode as ask = 0, static = 1 and dynamic = 2, both in
     * updatePanel and in updateValues.
     */
    private CheckboxGroup savePSNGroup        	= new CheckboxGroup();
    private Checkbox      askMode             	= new Checkbox(l_askMode,savePSNGroup,false );
    private Checkbox      dynamicMode           = new Checkbox(l_dynamicMode,savePSNGroup,false );
    private Checkbox      staticMode          	= new Checkbox(l_staticMode,savePSNGroup,false  );

    /**
     * These boxes map onto messageMode through WEB_PAGES, POPUP_MODE and QUIET_MODE; when none is
     * checked, updateValues falls back to POPUP_MODE.
     */
    private CheckboxGroup messageGroup       	= new CheckboxGroup();
    private Checkbox      asWebPages          	= new Checkbox(l_asWebPages,messageGroup,false  );
    private Checkbox      asPopup             	= new Checkbox(l_asPopup,messageGroup,false );
    private Checkbox      quietMode           	= new Checkbox(l_quietMode,messageGroup,false );
    /**
     * Unlike the grouped boxes above, these two are independent on/off boxes tied to
     * collapseFocusedIfNoSelection and expandLevelSavePolicy.
     */
    private Checkbox      collapseFocusedChBox 	= new Checkbox(l_collapseFocusedNode);
    private Checkbox      expandLevelPolicyBox 	= new Checkbox(l_expandLevelSavePolicy);

    // Preview checkboxes
    private CheckboxGroup previewModeGroup      = new CheckboxGroup();
    /**
     * In order these boxes stand for nModelPreviewMode values 0, 1, 2 and 3, as used by the switch
     * in GetPreviewSettingsPanel and by updateValues.
     */
    private Checkbox      cbxPreviewNone        = new Checkbox(l_previewNone, previewModeGroup, false);
    private Checkbox      cbxPreviewPopup       = new Checkbox(l_previewPopup, previewModeGroup, false);
    private Checkbox      cbxPreviewSelect      = new Checkbox(l_previewSelect, previewModeGroup, false);
    private Checkbox      cbxPreviewAllways     = new Checkbox(l_previewAlways, previewModeGroup, false);

    private CheckboxGroup previewSizeGroup      = new CheckboxGroup();
    private Checkbox      cbxPreviewSizeActual  = new Checkbox(l_previewSizeActual, previewSizeGroup, false);
    private Checkbox      cbxPreviewSizeFit     = new Checkbox(l_previewSizeFit, previewSizeGroup, false);
    private Checkbox      cbxPreviewSizeCustom  = new Checkbox(l_previewSizeCustom, previewSizeGroup, false);
    /**
     * Each size field holds either a positive number or one of the caption strings
     * l_previewDimFit, l_previewDimActual or l_previewDimAuto; SetPreviewDimValue writes that form
     * and GetPreviewDimValue reads it back as a number, with 0 for fit and -1 for the two others.
     */
    private TextField     txtWidth              = new TextField(4);
    private TextField     txtHeight             = new TextField(4);
    private Checkbox      cbxKeepAspect         = new Checkbox(l_previewKeepAspect);
    /**
     * Placed in the button row to the left of Save and Cancel, drawn in red.
     */
    private Label         lblErrorMessage       = new Label();

    /**
     * Preview mode code from 0 to 3; any other value read from the repository is forced to 0 when
     * the preview panel is built.
     */
    private int       nModelPreviewMode         = 0;
    /**
     * Width and height share one encoding: both -1 means actual size, both 0 means fit, and
     * anything else is a custom size where a single -1 marks the side computed automatically while
     * aspect is kept. For example 200 and -1 shows as custom, width 200, height auto, with
     * keep-aspect checked.
     */
    private int       nModelPreviewWidth        = 0;
    private int       nModelPreviewHeight       = 0;

    /**
     * Last read or saved slider positions; updatePanel pushes them into the sliders and
     * updateValues reads them back, so they stay within the slider range after a save.
     */
    private int       nMouseWheelSensitivity    = 0;
    private int       nDragZoomSensitivity      = 0;

    /**
     * These three labels have package access, unlike most widgets here; they are only placed in
     * the zoom panel by this class.
     */
    Label    lblWheelSensitivity   = new Label(l_WheelSensitivity, Label.LEFT);
    Label    lblDragZoomSensitivity   = new Label(l_DragZoomSensitivity, Label.LEFT);
    Label    lblCurrentBehaviour   = new Label(l_CurrentBehaviour, Label.LEFT);
    /**
     * Both sliders span -50 to 300. A stored value outside that range is clamped by the slider
     * model when updatePanel sets it, so a saved 400 would come back as 300 on the next save.
     */
    private JSlider   sldWheelSensitivity   = new JSlider(-50, 300);
    private JSlider   sldDragZoomSensitivity = new JSlider(-50, 300);
    private Checkbox      cbxReverseBehaviour   = new Checkbox(l_ReverseBehaviour);

    /**
     * actionPerformed tells these buttons apart by reference comparison with the event source.
     */
    private CATOvalButton save          = new CATOvalButton(b_saveSettings,false);
    private CATOvalButton cancel        = new CATOvalButton(b_cancelSettings,false);

    /**
     * Message mode codes 0, 1 and 2; readMessageMode accepts only this range and replaces anything
     * else with POPUP_MODE.
     */
    public static int     QUIET_MODE    = 0; 
    public static int     POPUP_MODE    = 1;
    public static int     WEB_PAGES     = 2;

    /**
     * Public results read by other code; they hold these defaults until readSettings runs and then
     * reflect the repository or each reader's fallback.
     */
    public boolean        squareLinksRequired					= true;
    public boolean        inGraphNavigRequired					= false;
    public boolean        expandLevelSavePolicy 			    = false;
    public boolean        collapseFocusedIfNoSelection 			= false;
    public boolean        invertActionForMouseWheel			    = false;
    /**
     * Compared with QUIET_MODE, POPUP_MODE and WEB_PAGES by updatePanel and set from them by
     * updateValues.
     */
    public int            messageMode							= POPUP_MODE;
    /**
     * Tree depth kept between sessions only when expandLevelSavePolicy is on; otherwise
     * readExpandLevel resets it to 1.
     */
    public int            expandLevel							= 1;
    /**
     * 0 for ask, 1 for static, 2 for dynamic; readSavePSNMode maps anything outside 0 to 2 onto 0.
     */
    public int            savePSNMode							= 0;
    /**
     * Set to false by Save and true by Cancel; closing the window through its frame does not touch
     * it, so it keeps whatever the previous close left.
     */
    public boolean        isCancelled                        	= false;

    /**
     * Assigned in the constructor; every read and write helper below goes through it, and getGUI
     * must not run before the constructor has set it.
     */
    private SettingRepository SR                    	= null;

    /**
     * Every repository key in this class is this prefix plus a suffix, so for example the link
     * style is stored under "VPM1TreeSettings.square_links".
     */
    private String        settings_prefix 	= "VPM1TreeSettings." ;

    private String            square_links_key   	= new String(settings_prefix + "square_links" );

    private String            load_key   			= new String(settings_prefix + "load_psn_in_graph_navigator");

    private String            save_key   			= new String(settings_prefix + "save_psn_graph_mode");

    /**
     * Although the key suffix reads intermediate_query_required, the value stored under it is the
     * integer messageMode.
     */
    private String            message_mode_key   	= new String(settings_prefix + "intermediate_query_required");

    private String            expand_level_key   	= new String(settings_prefix + "expand_level");

    private String    collapse_focused_if_no_selection = new String(settings_prefix + "collapse_focused_if_no_selection");

    private String    expand_level_save_policy_key = new String(settings_prefix + "expand_level_save_policy");

    // Preview keys
    private String    model_preview_mode                = new String(settings_prefix + "model_preview_mode");
    private String    model_preview_size_width          = new String(settings_prefix + "model_preview_size_width");
    private String    model_preview_size_height         = new String(settings_prefix + "model_preview_size_height");

    private String    invert_action_for_mouse_wheel     = new String(settings_prefix + "invert_action_for_mouse_wheel");
    private String    sensitivity_for_mouse_wheel       = new String(settings_prefix + "sensitivity_for_mouse_wheel");
    private String    sensitivity_for_drag_zoom         = new String(settings_prefix + "sensitivity_for_drag_zoom");

    // Print Setting 
	private boolean    isPrintFitScreen                   	= false;
    private String l_PrintSettings          = VPM1TreeLanguage.getWidgetsString("l_PrintSettings");
    private String b_Settings               = VPM1TreeLanguage.getWidgetsString("b_Settings");
    private String l_PrintFitScreen          = VPM1TreeLanguage.getWidgetsString("l_PrintFitScreen");

    private Checkbox      cbxPrintFitScreen   		= new Checkbox(l_PrintFitScreen);      
    private Button       btnPrintSettings         = new Button(b_Settings);
    /**
     * The fit-to-screen print flag is persisted under this key as a boolean by ReadPrintMode and
     * WritePrintMode.
     */
    private String           print_mode  = new String(settings_prefix + "print_mode");

    // Fonts Setting 
    private String btnLbl_FontsettingsDialog = VPM1TreeLanguage.getWidgetsString("btnLbl_fontSettingsDialog");

	/**
	 * Opens the font chooser from the print panel; the chosen font lives in the static fields
	 * below.
	 */
	Button	btnFontSetting	= new Button(btnLbl_FontsettingsDialog);
	/**
	 * Static, so all instances share one graph font; changing it through any dialog changes what
	 * the static getters return at once, even before Save.
	 */
	private static String		strFontName			   	= "Arial";
	private static int			nFontStyle					= Font.PLAIN;
	private static int			nFontSize					= 12;
    private String           font_name_key   			= new String(settings_prefix + "font_name");
    private String           font_style_key   			= new String(settings_prefix + "font_style");
    private String           font_size_key   			= new String(settings_prefix + "font_size");
	/**
	 * Opens the colour chooser; the result is kept in clrBackground and stored as a packed RGB
	 * integer by writeBgColor.
	 */
	private Button btnBgColor = new Button(VPM1TreeLanguage.getWidgetsString("b_BackgroundColor"));
	/**
	 * Starts from VPMTreeGraph.GetBackground() and is replaced only by a successful readBgColor or
	 * an accepted colour choice.
	 */
	private Color clrBackground = VPMTreeGraph.GetBackground();
    private String           background_color_key   	= new String(settings_prefix + "background_color");
    /**
     * Used by updateValues to copy the view's current expand level when the view is one of the two
     * known tree view classes.
     */
    ViewInterface    oTreeView = null;
    private boolean     isExpandOnPaste      		= false;
    private String      l_ExpandOnPaste          	= VPM1TreeLanguage.getWidgetsString("l_ExpandOnPaste");
    private Checkbox    cbxExpandOnPaste        	= new Checkbox(l_ExpandOnPaste);
    private String       strExpandOnPaste  			= new String(settings_prefix + "ExpandOnPaste");
	private Button		btnMenuFont		= new Button(VPM1TreeLanguage.getWidgetsString("b_MenuFont"));
	/**
	 * Static menu font shared by all instances, defaulting to Helvetica, plain, size 10, until
	 * readMenuFontSettings finds stored values.
	 */
	private static String		strMenuFontName			   	= "Helvetica";      
	private static int			nMenuFontStyle					= Font.PLAIN;     
	private static int			nMenuFontSize					= 10;   
    private String           MenuFontNameKey   			= new String(settings_prefix + "MenuFontName");
    private String           MenuFontStyleKey   			= new String(settings_prefix + "MenuFontStyle");
    private String           MenuFontSizeKey   			= new String(settings_prefix + "MenuFontSize");
    
    // Max Expand level
    private int              nMaxExpandLevelToShow       = 5;
    private Label            lblMaxExpandLevelToShow     = new Label(VPM1TreeLanguage.getWidgetsString("l_MaxExpandLevelToShow"));
    /**
     * The spinner accepts 5 to 1023 in steps of 1; a stored value below 5 is still read into
     * nMaxExpandLevelToShow unchanged by ReadMaxExpandLevelToShow.
     */
    private JSpinner         txtMaxExpandLevelToShow     = new JSpinner(new SpinnerNumberModel(nMaxExpandLevelToShow, 5, 1023, 1));
    private String           strMaxExpandLevelToShowKey  = settings_prefix + "MaxExpandLevelToShow";

    /**
     * Each of the four boxes from here on is paired with a boolean field and a repository key,
     * read and written by its own Read and Write method and exposed through a getter.
     */
    private Checkbox         cbxHidePartTooltip          = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_HideTooltipForParts"));
    private boolean          isHidePartTooltip           = false;
    private String           strHidePartTooltip          = settings_prefix + "HidePartTooltip";
    
    private Checkbox         cbxResetCurrentAssembly     = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_ResetCurrentAssembly"));
    private boolean          isResetCurrentAssembly      = false;
    private String           strResetCurrentAssembly     = settings_prefix + "ResetCurrentAssembly";
    
    private Checkbox         cbxAutoCenter               = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_AutoCenter"));
    private boolean          isAutoCenter                = false;
    private String           strAutoCenter               = settings_prefix + "AutoCenter";
    
    private Checkbox         cbxFullScreen               = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_FullScreen"));
    private boolean          isFullScreen                = false;
    private String           strFullScreen               = settings_prefix + "FullScreen";
    
    /**
     *              ********* Constructor *********
     * This is the constructor of the VPM1TreeSettings.
     */

    public VPM1TreeSettings(ViewInterface oTreeView) {

        // Kept for updateValues, which reads the expand level from it when it is a
        // VPM1TreeFrameView or VPM1TreeView.
        this.oTreeView  = oTreeView;
        // The repository name is fixed, so all instances read and write the same stored settings.
        SR              = SettingRepository.getRepository("VPM1SettingRepository");
        
        // Sliders Configuration
        sldWheelSensitivity.setMajorTickSpacing((sldWheelSensitivity.getMaximum() - sldWheelSensitivity.getMinimum()) / 7);
        sldWheelSensitivity.setMinorTickSpacing((sldWheelSensitivity.getMaximum() - sldWheelSensitivity.getMinimum()) / 35);
        sldWheelSensitivity.setPaintTicks(true);
        sldWheelSensitivity.setPaintLabels(true);

        // Same tick scheme as the wheel slider, since both sliders share the -50 to 300 range.
        sldDragZoomSensitivity.setMajorTickSpacing((sldDragZoomSensitivity.getMaximum() - sldDragZoomSensitivity.getMinimum()) / 7);
        sldDragZoomSensitivity.setMinorTickSpacing((sldDragZoomSensitivity.getMaximum() - sldDragZoomSensitivity.getMinimum()) / 35);
        sldDragZoomSensitivity.setPaintTicks(true);
        sldDragZoomSensitivity.setPaintLabels(true);
        
    }

    /**
     *              ********* getGUI() *********
     * 
     * This method is to construct the Panel for settings.
     */
     
    public Dialog getGUI (Frame owner) {
        // Builds the modal settings dialog on the first call and returns the cached one
        // afterwards; returns null when no dialog exists yet and owner is null.
        vpmTrace.println("VPM1TreeSettings::getGUI");

        // A cached dialog is returned as is, without re-reading the repository or refreshing the
        // widgets, and the owner argument is then ignored.
        if ( settingsDialog   != null ) {
            return settingsDialog;
        }

        // Without an owner frame no dialog is created, and the next call can still build one.
        if ( owner == null ) {
            return null;
        }

        this.owner = owner;
        // The third argument makes the dialog modal, so setVisible(true) by the caller blocks
        // until Save, Cancel or window closing hides it.
        settingsDialog  = new Dialog(owner,l_settingsDialog,true);
        settingsDialog.setBackground(backGroundColor);

        // Must run before the panels are built, because GetPreviewSettingsPanel chooses its
        // initial boxes from the values read here.
        readSettings();

        //+-- A Panel which contains the Tree-Navigation Settings
        BorderPanel zone11 = new BorderPanel(2);
        zone11.setDALBorder(l_treeNavigation);
        zone11.setBackground(backGroundColor);
        //+-- A Panel which contains the Load-Save PSN Settings
        BorderPanel zone121 = new BorderPanel(2); 
        zone121.setDALBorder(l_loadSavePSN);
        zone121.setBackground(backGroundColor);
        //  A Panel which contains the Save PSN Settings
        BorderPanel zone122 = new BorderPanel(2); 
        zone122.setDALBorder(l_savePSN);
        zone122.setBackground(backGroundColor);
        //  A Panel which contains the Messages Settings
        BorderPanel zone13  = new BorderPanel(2); 
        zone13.setDALBorder(l_messagesPolicy);
        zone13.setBackground(backGroundColor);
        //  A Panel for save and cancel buttons
        BorderPanel zone14  = new BorderPanel(2); 
        zone14.setBackground(backGroundColor);

        // One GridBagLayout and one constraint object serve the dialog, zone11 and zone13;
        // setConstraints keeps a copy per component, so reusing and changing gridBagConstraint
        // does not move components already placed.
        GridBagLayout               gridBag           = new GridBagLayout();
        GridBagConstraints          gridBagConstraint = new GridBagConstraints();
        gridBagConstraint.fill       = GridBagConstraints.BOTH;
        // Dialog rows: 0 navigation, 1 preview (only when supported), 2 zoom, 3 print, 4 load, 5
        // save mode, 6 buttons.
        buildConstraints(gridBagConstraint,0,0,1,1,1,1,2);
        gridBagConstraint.anchor            =   GridBagConstraints.NORTH;

        settingsDialog.setLayout(gridBag);

        gridBag.setConstraints(zone11,gridBagConstraint);
        settingsDialog.add(zone11);

        BorderPanel zone15  = GetZoomSettingsPanel();
        buildConstraints(gridBagConstraint,0,2,1,1,1,1,2);
        gridBag.setConstraints(zone15,gridBagConstraint);
        settingsDialog.add(zone15);

        BorderPanel zone16  = GetPrintSettingsPanel();
        buildConstraints(gridBagConstraint,0,3,1,1,1,1,2);
        gridBag.setConstraints(zone16,gridBagConstraint);
        settingsDialog.add(zone16);

        buildConstraints(gridBagConstraint,0,4,1,1,1,1,2);
        gridBag.setConstraints(zone121,gridBagConstraint);
        settingsDialog.add(zone121);

        buildConstraints(gridBagConstraint,0,5,1,1,1,1,2);
        gridBag.setConstraints(zone122,gridBagConstraint);
        settingsDialog.add(zone122);
        buildConstraints(gridBagConstraint,0,6,1,1,1,1,2);
        gridBag.setConstraints(zone14,gridBagConstraint);
        settingsDialog.add(zone14);

        // Construction of zone11
        gridBagConstraint.fill   = GridBagConstraints.BOTH;
        gridBagConstraint.anchor = GridBagConstraints.WEST;
        zone11.setLayout(gridBag);
        buildConstraints(gridBagConstraint,0,0,1,1,1,1,2);
        gridBag.setConstraints(squareLinks,gridBagConstraint);
        zone11.add(squareLinks);
        buildConstraints(gridBagConstraint,0,1,1,1,1,1,2);
        gridBag.setConstraints(straightLinks,gridBagConstraint);
        zone11.add(straightLinks);
        // COLLAPSE FOCUSED NODE
        buildConstraints(gridBagConstraint,1,0,1,1,1,1,2);
        gridBag.setConstraints(collapseFocusedChBox,gridBagConstraint);
        zone11.add(collapseFocusedChBox);
        // REMEMBER EXPAND LEVEL
        buildConstraints(gridBagConstraint,1,1,1,1,1,1,2);
        gridBag.setConstraints(expandLevelPolicyBox,gridBagConstraint);
        zone11.add(expandLevelPolicyBox);

        buildConstraints(gridBagConstraint,0,2,1,1,1,1,2);
        gridBag.setConstraints(cbxExpandOnPaste,gridBagConstraint);
        zone11.add(cbxExpandOnPaste);

        // The spinner uses the default editor, so its text field can be reached to set a white
        // background.
        JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)txtMaxExpandLevelToShow.getEditor();
        spinnerEditor.getTextField().setBackground(Color.WHITE);
        JPanel maxExpandLevelPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        maxExpandLevelPane.add(lblMaxExpandLevelToShow);
        maxExpandLevelPane.add(txtMaxExpandLevelToShow);
        buildConstraints(gridBagConstraint,1,2,1,1,1,1,2);
        gridBag.setConstraints(maxExpandLevelPane, gridBagConstraint);
        // Changing fill after setConstraints leaves maxExpandLevelPane as it was, but every
        // component placed after this point in zone11, the preview panel and zone13 gets
        // horizontal fill, since later buildConstraints calls do not reset it.
        gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
        zone11.add(maxExpandLevelPane);

        buildConstraints(gridBagConstraint,0,3,1,1,1,1,2);
        gridBag.setConstraints(cbxHidePartTooltip,gridBagConstraint);
        zone11.add(cbxHidePartTooltip);

        buildConstraints(gridBagConstraint,1,3,1,1,1,1,2);
        gridBag.setConstraints(cbxResetCurrentAssembly,gridBagConstraint);
        zone11.add(cbxResetCurrentAssembly);

        buildConstraints(gridBagConstraint,0,4,1,1,1,1,2);
        gridBag.setConstraints(cbxAutoCenter,gridBagConstraint);
        zone11.add(cbxAutoCenter);

        buildConstraints(gridBagConstraint,1,4,1,1,1,1,2);
        gridBag.setConstraints(cbxFullScreen,gridBagConstraint);
        zone11.add(cbxFullScreen);
        // The preview panel takes row 1 only when isHTTPRepPathSupported() returns true; otherwise
        // that row stays empty and the zoom panel sits directly under zone11.
        if (vpmSettingsServices.isHTTPRepPathSupported())
        {
           BorderPanel zone17 = GetPreviewSettingsPanel();
           buildConstraints(gridBagConstraint,0,1,1,1,1,1,2);
           gridBag.setConstraints(zone17,gridBagConstraint);
           settingsDialog.add(zone17);
        }          

        // Construction of zone121
        zone121.setLayout(new GridLayout(1,2));           
        zone121.add(inGraphNavig);
        zone121.add(inWebTree);

        // Construction of zone122
        zone122.setLayout(new GridLayout(1,3));           
        zone122.add(askMode);
        zone122.add(staticMode);
        zone122.add(dynamicMode);

        // Construction of zone13 
        zone13.setLayout(gridBag);           
        buildConstraints(gridBagConstraint,0,0,1,1,1,1,2);
        gridBag.setConstraints(asWebPages,gridBagConstraint);
        zone13.add(asWebPages);

        buildConstraints(gridBagConstraint,0,1,1,1,1,1,2);
        gridBag.setConstraints(asPopup,gridBagConstraint);
        zone13.add(asPopup);

        buildConstraints(gridBagConstraint,0,2,1,1,1,1,2);
        gridBag.setConstraints(quietMode,gridBagConstraint);
        zone13.add(quietMode);           

        // Construction of zone14
        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.RIGHT);
        zone14.setLayout(layout);
        lblErrorMessage.setForeground(Color.red);
        zone14.add(lblErrorMessage); 
        zone14.add(save);
        zone14.add(cancel);

        save.addActionListener(this);
        cancel.addActionListener(this);

        // pack must come before positioning, because the centring below needs the dialog's final
        // size.
        settingsDialog.pack();
        settingsDialog.setResizable(false);

        // Positionnment
        Point posDialog  = owner.getLocation();
        Dimension sizeOwner = owner.getSize();
        Dimension sizeDialog = settingsDialog.getSize();
        Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();

        // Centres the dialog over the owner: owner at (100, 100) sized 800x600 with a 400x300
        // dialog gives (100 + 400 - 200, 100 + 300 - 150) = (300, 250).
        int cx = posDialog.x+sizeOwner.width/2-sizeDialog.width/2;
        int cy = posDialog.y+sizeOwner.height/2-sizeDialog.height/2;
        int mx = dimScreen.width-sizeDialog.width;
        int my = dimScreen.height-sizeDialog.height;
        // Clamps into the screen: on a 1024x768 screen the 400x300 dialog may go no further than
        // (624, 468), and negative positions become 0.
        if (cx < 0) 
        	cx = 0;
        if (cx > mx) 
        	cx = mx;
        if (cy < 0) 
        	cy = 0;
        if (cy > my) 
        	cy = my;
        Point posNew = new Point(cx, cy); 
        settingsDialog.setLocation(posNew);

        // Runs after all widgets exist and after readSettings, so every checkbox, slider and
        // spinner starts from the values just read.
        updatePanel();
        // Registered last so window events never reach windowClosing before the dialog is
        // complete.
        settingsDialog.addWindowListener(this);
        
        return settingsDialog;
    }

    /**
     * Builds the print row: fit-to-screen on the left and the page setup, font, menu font and
     * background colour buttons on the right, each wired to actionPerformed.
     */
    private BorderPanel GetPrintSettingsPanel()
    {
        BorderPanel panel = new BorderPanel(2); 
        panel.setDALBorder(l_PrintSettings);
        panel.setLayout(new BorderLayout());
        panel.setBackground(backGroundColor);
        panel.setInternalInsets(new Insets(5,5,5,5));
        panel.add(cbxPrintFitScreen, BorderLayout.WEST);
        Panel pnlRight = new Panel();
        pnlRight.add(btnPrintSettings);
        pnlRight.add(btnFontSetting);
    	pnlRight.add(this.btnMenuFont);
        btnMenuFont.addActionListener(this);
        panel.add(pnlRight, BorderLayout.EAST);
        
        btnFontSetting.addActionListener(this);
        btnPrintSettings.addActionListener(this);
		
		// Add Background button
		pnlRight.add(btnBgColor);
		btnBgColor.addActionListener(this);
        return panel;
    }
    
    /**
     * Builds the zoom row: a two-column grid of labels and sliders, then the reverse-behaviour box
     * and a caption, stacked in three gridbag rows.
     */
    private BorderPanel GetZoomSettingsPanel()
    {
        BorderPanel panel = new BorderPanel(2); 
        panel.setDALBorder(l_ZoomSettings);
        // This GridLayout is replaced below by the GridBagLayout, which is the one that governs
        // the panel.
        panel.setLayout(new GridLayout(1,2));
        panel.setBackground(backGroundColor);
        panel.setInternalInsets(new Insets(5,5,5,5));
        Panel panelSensitivity = new Panel();
        panelSensitivity.setLayout(new GridLayout(0,2));
        panelSensitivity.add(lblWheelSensitivity);
        panelSensitivity.add(sldWheelSensitivity);
        panelSensitivity.add(lblDragZoomSensitivity);
        panelSensitivity.add(sldDragZoomSensitivity);
        
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.fill = GridBagConstraints.BOTH;
        GridBagLayout gb = new GridBagLayout();
        panel.setLayout(gb);

        /* Labels and Sliders for Wheel and Drag Zoom Sensitivity */
        buildConstraints(constraint,0,0,1,1,1,1,1);
        gb.setConstraints(panelSensitivity,constraint);
        panel.add(panelSensitivity);

        buildConstraints(constraint,0,1,1,1,1,1,1);
        gb.setConstraints(cbxReverseBehaviour,constraint);
        panel.add(cbxReverseBehaviour);

        buildConstraints(constraint,0,2,1,1,1,1,1);
        gb.setConstraints(lblCurrentBehaviour,constraint);
        panel.add(lblCurrentBehaviour);

        return panel;
    }
    
    /**
     * Builds the preview panel with mode and size sub-panels, sets their initial state from
     * nModelPreviewMode and the stored dimensions, and wires listeners that keep the size fields
     * consistent with the chosen option.
     */
    private BorderPanel GetPreviewSettingsPanel()
    {
        BorderPanel panel = new BorderPanel(2); 
        panel.setDALBorder(l_model2DPreview);
        panel.setLayout(new GridLayout(1, 2));
        panel.setBackground(backGroundColor);
        panel.setInternalInsets(new Insets(5,5,5,5));

        // Preview Mode panel
        BorderPanel panelPreviewMode = new BorderPanel(2); 
        panelPreviewMode.setDALBorder(l_model2DPreviewMode);
        panelPreviewMode.setBackground(backGroundColor);
        panelPreviewMode.setLayout(new GridLayout(5, 1));
        panelPreviewMode.add(cbxPreviewNone);
        panelPreviewMode.add(cbxPreviewPopup);
        panelPreviewMode.add(cbxPreviewSelect);
        panelPreviewMode.add(cbxPreviewAllways);
        panelPreviewMode.add(new Panel());
        // Selects the box for the mode read from the repository; for example a stored 7 falls to
        // default, is rewritten as 0 and selects None.
        switch ( nModelPreviewMode )
        {
            case 1:
                cbxPreviewPopup.setState(true);
                break;
            case 2:
                cbxPreviewSelect.setState(true);
                break;
            case 3:
                cbxPreviewAllways.setState(true);
                break;
            case 0:
            default:
                nModelPreviewMode = 0;
                cbxPreviewNone.setState(true);
                break;
        }
        panel.add(panelPreviewMode);

        // Preview Size panel
        BorderPanel panelPreviewSize = new BorderPanel(2); 
        panelPreviewSize.setDALBorder(l_model2DPreviewSize);
        panelPreviewSize.setBackground(backGroundColor);
        panelPreviewSize.setLayout(new GridLayout(5, 1));
        panelPreviewSize.add(cbxPreviewSizeActual);
        panelPreviewSize.add(cbxPreviewSizeFit);
        panelPreviewSize.add(cbxPreviewSizeCustom);
        Panel customSizePanel = new Panel();
        customSizePanel.add(new Label(l_previewWidth));
        customSizePanel.add(txtWidth);
        customSizePanel.add(new Label(l_previewHeight));
        customSizePanel.add(txtHeight);
        panelPreviewSize.add(customSizePanel);
        panelPreviewSize.add(cbxKeepAspect);
        // Actual and fit disable manual entry; any other pair is treated as custom, with
        // keep-aspect checked when one side is -1, e.g. 0 and 150 is shown as custom.
        if ( (nModelPreviewWidth == -1) && (nModelPreviewHeight == -1) )
        {
            txtWidth.setEnabled(false);
            txtHeight.setEnabled(false);
            cbxKeepAspect.setEnabled(false);
            cbxPreviewSizeActual.setState(true);
        }
        else if ( (nModelPreviewWidth == 0) && (nModelPreviewHeight == 0) )
        {
            txtWidth.setEnabled(false);
            txtHeight.setEnabled(false);
            cbxKeepAspect.setEnabled(false);
            cbxPreviewSizeFit.setState(true);
        }
        else
        {
            txtWidth.setEnabled(true);
            txtHeight.setEnabled(true);
            cbxKeepAspect.setEnabled(true);
            cbxPreviewSizeCustom.setState(true);
            cbxKeepAspect.setState( (nModelPreviewWidth == -1) || (nModelPreviewHeight == -1));
        }
        // SetPreviewDimValue is called after the group state is set, because for -1 it picks the
        // auto or actual caption from whether custom is selected.
        SetPreviewDimValue(txtWidth, nModelPreviewWidth);
        SetPreviewDimValue(txtHeight, nModelPreviewHeight);
        panel.add(panelPreviewSize);

        // Shared by the three size boxes and keep-aspect; each branch checks both the source and
        // its new state, so deselection events from the group are ignored.
        ItemListener previewSizeSetter = new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                if ( (evt.getSource().equals(cbxPreviewSizeActual)) &&
                     (cbxPreviewSizeActual.getState()) )    // Set actual
                {
                    txtWidth.setEnabled(false);
                    txtHeight.setEnabled(false);
                    cbxKeepAspect.setEnabled(false);
                    // Switching to actual fills both fields with the actual caption, since custom
                    // is not selected at this moment.
                    SetPreviewDimValue(txtWidth, -1);
                    SetPreviewDimValue(txtHeight, -1);
                }
                else if ( (evt.getSource().equals(cbxPreviewSizeFit)) &&
                          (cbxPreviewSizeFit.getState()) )  // Set fit
                {
                    txtWidth.setEnabled(false);
                    txtHeight.setEnabled(false);
                    cbxKeepAspect.setEnabled(false);
                    SetPreviewDimValue(txtWidth, 0);
                    SetPreviewDimValue(txtHeight, 0);
                }
                else if ( (evt.getSource().equals(cbxPreviewSizeCustom)) &&
                          (cbxPreviewSizeCustom.getState()) )   // set custom
                {
                    txtWidth.setEnabled(true);
                    txtHeight.setEnabled(true);
                    cbxKeepAspect.setEnabled(true);
                    // Restores the last saved custom numbers; if the saved size was actual or fit,
                    // the fields show the auto or fit caption instead, and focusLost later
                    // validates them.
                    SetPreviewDimValue(txtWidth, nModelPreviewWidth);
                    SetPreviewDimValue(txtHeight, nModelPreviewHeight);
                    cbxKeepAspect.setState( (nModelPreviewWidth == -1) || (nModelPreviewHeight == -1) );
                }
                else if ( evt.getSource().equals(cbxKeepAspect) )   // sync dimensions
                {
                    // Keeping aspect leaves one numeric side: height becomes auto unless it
                    // already is, in which case width becomes auto.
                    if ( cbxKeepAspect.getState() )
                    {
                        if ( GetPreviewDimValue(txtHeight) != -1 )
                            SetPreviewDimValue(txtHeight, -1);
                        else
                            SetPreviewDimValue(txtWidth, -1);
                    }
                    else
                    {
                        // Turning keep-aspect off copies the numeric side into the auto side, so
                        // 200 and auto becomes 200 and 200.
                        if ( GetPreviewDimValue(txtHeight) == -1 )
                            txtHeight.setText(txtWidth.getText());
                        else
                            txtWidth.setText(txtHeight.getText());
                    }
                }
            }
        };

        // While keep-aspect is on, focusing the auto field swaps roles: it takes the other field's
        // number and the other becomes auto, so the field being edited always holds the number.
        FocusListener autoDimsSetter = new FocusListener()
        {
            public void focusGained(FocusEvent evt)
            {
                if ( evt.getSource().equals(txtWidth) &&
                     cbxKeepAspect.getState() &&
                     (GetPreviewDimValue(txtWidth) == -1 ) )
                {
                    txtWidth.setText(txtHeight.getText());
                    txtHeight.setText(l_previewDimAuto);
                }
                else if ( evt.getSource().equals(txtHeight) &&
                          cbxKeepAspect.getState() &&
                          (GetPreviewDimValue(txtHeight) == -1 ) )
                {
                    txtHeight.setText(txtWidth.getText());
                    txtWidth.setText(l_previewDimAuto);
                }
            }
            // Each focus change re-checks custom sizes, so a bad entry is replaced as soon as the
            // user leaves the field.
            public void focusLost(FocusEvent evt)
            {
                ValidateCustomPreviewDims();
            }
        };
        
        cbxPreviewSizeActual.addItemListener(previewSizeSetter);
        cbxPreviewSizeFit.addItemListener(previewSizeSetter);
        cbxPreviewSizeCustom.addItemListener(previewSizeSetter);
        cbxKeepAspect.addItemListener(previewSizeSetter);
        txtWidth.addFocusListener(autoDimsSetter);        
        txtHeight.addFocusListener(autoDimsSetter);        
        
        return panel;
    }
    
    
    /**
     *              ********* buildConstraints() *********
     * Sets various constraints
     */

    private void buildConstraints(GridBagConstraints gbc, 
                                  int gx, int gy,
                                  int gw, int gh, 
                                  int wx, int wy,
                                  int inset) {
        // Fills all grid placement values, zeroes internal padding and applies the same inset on
        // all four sides; fill and anchor are left as the caller set them.
        gbc.gridx       = gx;
        gbc.gridy       = gy;
        gbc.gridwidth   = gw;
        gbc.gridheight  = gh;
        gbc.weightx     = wx;
        gbc.weighty     = wy;
        gbc.ipadx       = 0;
        gbc.ipady       = 0;
        gbc.insets      = new Insets(inset,inset,inset,inset);
    }

    /**
     *  readLinks
     *      Attempts to retrieve 'square_links' boolean value in the setting repository.
     * @param ()
     *      no argument
     * @return ( boolean )
     *      true only if the value has been successfully retrieved
     */

    public boolean readLinks() {
        vpmTrace.println("VPM1TreeSettings::readLinks");
        // A missing or unreadable key leaves square links on, and the false return then stops
        // readSettings from calling later readers.
        ReadResult rr = readBoolean(square_links_key);
        if ( rr.read_succeded ) {
            squareLinksRequired = rr.boolean_value;
        }
        else {
            squareLinksRequired = true ;
        }
        return rr.read_succeded;
    }

    /**
     *  readLoad
     *      Attempts to  retrieve 'load_key' boolean value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully retrieved
     */

    public boolean readLoad() {
        vpmTrace.println("VPM1TreeSettings::readLoad");
        // Falls back to the web tree when the key cannot be read.
        ReadResult rr = readBoolean(load_key);
        if ( rr.read_succeded ) {
            inGraphNavigRequired = rr.boolean_value;
        }
        else {
            inGraphNavigRequired = false ;
        }
        return rr.read_succeded;
    }

    /**
     *  readSavePSNMode
     *              Attempts to retrieve 'save_key' int value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully retrieved
     * 
     */
    public boolean readSavePSNMode() {
        vpmTrace.println("VPM1TreeSettings::readSavePSNMode");
        // A read value outside 0 to 2 is replaced by ask mode 0 yet still reported as read; e.g. a
        // stored 3 gives savePSNMode 0 and returns true.
        ReadResult rr = readInt(save_key);
        if ( rr.read_succeded ) {
            savePSNMode = rr.int_value;
        }
        if ( (!rr.read_succeded) || ( savePSNMode > 2 ) || ( savePSNMode < 0 ) ) {
         /* Ask mode is the default here */
            savePSNMode = 0;
        }
        return rr.read_succeded;
    }

    /**
     *  readMessageMode
     *              Attempts to retrieve 'message_mode_key' int value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully retrieved
     */
    public boolean readMessageMode() {
        vpmTrace.println("VPM1TreeSettings::readMessageMode");
        // A stored 5 is outside 0 to 2, so messageMode becomes POPUP_MODE (1) while the method
        // still returns true.
        ReadResult rr = readInt(message_mode_key);
        if ( rr.read_succeded ) {
            messageMode = rr.int_value;
        }
        if ( (!rr.read_succeded) || ( messageMode > 2 ) || ( messageMode < 0 ) ) {
            messageMode = POPUP_MODE ;
        }
        return rr.read_succeded;
    }

    /**
     *  readExpandLevelSavePolicy
     *              Attempts to retrieve 'expand_level_save_policy_key' boolean value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully retrieved
     */
    public boolean readExpandLevelSavePolicy() {
        vpmTrace.println("VPM1TreeSettings::readExpandLevelSavePolicy");
        // Must run before readExpandLevel, which uses the policy value set here.
        ReadResult rr = readBoolean(expand_level_save_policy_key);
        if ( rr.read_succeded ) {
            expandLevelSavePolicy = rr.boolean_value;
        }
        else {
            expandLevelSavePolicy = false ;
        }
        return rr.read_succeded;
    }

    /**
     *  readExpandLevel
     *              Attempts to retrieve 'expand_level' int value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully retrieved
     */
    public boolean readExpandLevel() {
        vpmTrace.println("VPM1TreeSettings::readExpandLevel");
        // With the policy off, the level is reset to 1 and success is reported without touching
        // the repository.
        if ( expandLevelSavePolicy ) {
            ReadResult rr = readInt(expand_level_key);
            if ( rr.read_succeded ) {
                expandLevel = rr.int_value;
            }
            else {
                expandLevel = 1;
            }
            return rr.read_succeded;
        }
        else {
            expandLevel = 1;
            return true ;
        }
    }

    /**
     *  writeLinks
     *              Attempts to write 'square_link' boolean value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully written to the repository
     * 
     */
    public boolean writeLinks() {
        // The result will be stored during a next save
        return writeBoolean(square_links_key,squareLinksRequired,false );
    }

    /**
     *  writeLoad 
     *              Attempts to write 'load_key' boolean value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully written to the repository
     * 
     */
    public boolean writeLoad() {
        // The result will be stored during a next save
        return writeBoolean(load_key,inGraphNavigRequired,false );
    }

    /**
     *  writeSavePSNMode
     *              Attempts to write 'save_key' int value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully written to the repository
     * 
     */
    public boolean writeSavePSNMode() {
        // The result will be stored during a next save
        return writeInt(save_key,savePSNMode,false );
    }

    /**
     *  writeMessageMode
     *              Attempts to write 'message_mode_key' int value in the setting repository.
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully written to the repository
     * 
     */
    public boolean writeMessageMode() {
        // The result will be stored during a next save
        return writeInt(message_mode_key,messageMode,false );
    }

    /**
     *  writeExpandLevel 
     *              Writes 'expand_level_key' int value in the setting repository,
     *              without checking the expand level save policy.
     */
    public boolean writeExpandLevel() {
        // The result will be stored during a next save
        return writeInt(expand_level_key,expandLevel,false );
    }

    /**
     *  setExpandLevel 
     *      Write 'expand_level' int value in the setting repository when the save policy allows it.
     * @param ( int )
     *              the new Expand Level to store
     * @return ( boolean )
     *              true only if the value has been successfully committed to the repository
     */
    public boolean setExpandLevel(int expandLevel) {
        vpmTrace.println("VPM1TreeSettings::setExpandLevel");
        // Re-reads the policy from the repository first, so a policy box toggled but not yet saved
        // does not decide whether the level is stored.
        readExpandLevelSavePolicy(); // Just to be sure...
        if ( expandLevelSavePolicy ) {
            vpmTrace.println("Level saved to "+expandLevel);
            this.expandLevel = expandLevel;
            // Unlike the other writers, this one commits and saves at once, so the level survives
            // even if writeSettings is never called.
            return writeInt(expand_level_key,this.expandLevel,true );
        }
        else {
            vpmTrace.println("setExpandLevel ignored");
            return true ;
        }
    }

    /**
     *  writeExpandLevelSavePolicy 
     *              Write 'expand_level_save_policy_key' boolean value in the setting repository. 
     * @param ()
     *              no argument
     * @return ( boolean )
     *              true only if the value has been successfully written to the repository
     * 
     */
    public boolean writeExpandLevelSavePolicy() {
        // The result will be stored during a next save
        return writeBoolean(expand_level_save_policy_key,expandLevelSavePolicy,false );
    }

    /**
     *              ********* updatePanel() *********
     * 
     * This method updates each fields in the panel .
     * 
     */

    private void updatePanel() {

        // Copies the fields into the widgets; called once from getGUI after the dialog is built,
        // so later field changes show only if the widgets are updated elsewhere.
        vpmTrace.println("VPM1TreeSettings::updatePanel");

        squareLinks     .setState(squareLinksRequired);
        straightLinks   .setState(!squareLinksRequired);

        // When CommonSupport.JNLP_MODE is set, graph navigation is forced on here and the web tree
        // option is disabled below, so the user cannot pick it in that mode.
        if ( CommonSupport.JNLP_MODE ) {
            inGraphNavigRequired = true ;
        }

        inWebTree       .setState(!inGraphNavigRequired);
        inGraphNavig    .setState(inGraphNavigRequired);

        if ( CommonSupport.JNLP_MODE ) {
            inWebTree       .setEnabled(false);
        }

        // Exactly one box per group matches, because savePSNMode and messageMode were limited to 0
        // to 2 when read.
        askMode         .setState(savePSNMode == 0);
        dynamicMode     .setState(savePSNMode == 2);
        staticMode      .setState(savePSNMode == 1);

        asWebPages      .setState(messageMode == WEB_PAGES);
        asPopup         .setState(messageMode == POPUP_MODE);
        quietMode       .setState(messageMode == QUIET_MODE);

        collapseFocusedChBox.setState(collapseFocusedIfNoSelection);
        expandLevelPolicyBox.setState(expandLevelSavePolicy);

        cbxReverseBehaviour .setState(invertActionForMouseWheel);
        sldWheelSensitivity .setValue(nMouseWheelSensitivity);
        sldDragZoomSensitivity.setValue(nDragZoomSensitivity);
        cbxPrintFitScreen .setState(isPrintFitScreen);
        cbxExpandOnPaste.setState(isExpandOnPaste);
        
        // A stored value outside 5 to 1023 is not accepted by the spinner model, which then keeps
        // its previous value.
        txtMaxExpandLevelToShow.setValue(new Integer(nMaxExpandLevelToShow));
        cbxHidePartTooltip.setState(isHidePartTooltip);
        cbxResetCurrentAssembly.setState(isResetCurrentAssembly);
        cbxAutoCenter.setState(isAutoCenter);
        cbxFullScreen.setState(isFullScreen);
    }

    /**
     *              ********* updateValues() *********
     * 
     * This method retrieve the reference of each checkbox and store it.
     * 
     */

    private void updateValues() {

        // Copies widget state back into fields; called only by Save, before writeSettings.
        vpmTrace.println("VPM1TreeSettings::updateValues");

        squareLinksRequired     = squareLinks       .getState();
        inGraphNavigRequired    = inGraphNavig      .getState();

        // Dynamic takes priority over static, and ask is the fallback when neither is checked.
        if      ( dynamicMode.getState()    ) savePSNMode = 2 ;
        else if ( staticMode.getState()     ) savePSNMode = 1 ;
        else                                  savePSNMode = 0 ;

        if      ( asWebPages.getState()     ) messageMode = WEB_PAGES ;
        else if ( quietMode.getState()      ) messageMode = QUIET_MODE;
        else                                  messageMode = POPUP_MODE;

        collapseFocusedIfNoSelection    = collapseFocusedChBox.getState();
        expandLevelSavePolicy           = expandLevelPolicyBox.getState();

        // When no preview mode box is checked, as when the preview panel was never built,
        // nModelPreviewMode keeps its current value.
        if      ( cbxPreviewNone.getState()     ) nModelPreviewMode = 0 ;
        else if ( cbxPreviewPopup.getState()    ) nModelPreviewMode = 1 ;
        else if ( cbxPreviewSelect.getState()   ) nModelPreviewMode = 2 ;
        else if ( cbxPreviewAllways.getState()  ) nModelPreviewMode = 3 ;
        
        // Actual and fit store fixed codes -1 and 0; only custom parses the text fields.
        if      ( cbxPreviewSizeActual.getState() )
        {
            nModelPreviewWidth  = -1;
            nModelPreviewHeight = -1;
        }
        else if ( cbxPreviewSizeFit.getState() )
        {
            nModelPreviewWidth  = 0;
            nModelPreviewHeight = 0;
        }
        else if ( cbxPreviewSizeCustom.getState() )
        {
            // A side showing the auto caption is stored as -1, so width 200 with auto height is
            // saved as 200 and -1.
            nModelPreviewWidth  = GetPreviewDimValue(txtWidth);
            nModelPreviewHeight = GetPreviewDimValue(txtHeight);
        }

        invertActionForMouseWheel   = cbxReverseBehaviour.getState();
        nMouseWheelSensitivity      = sldWheelSensitivity.getValue();
        nDragZoomSensitivity        = sldDragZoomSensitivity.getValue();
        isPrintFitScreen = cbxPrintFitScreen.getState();
        isExpandOnPaste = cbxExpandOnPaste.getState();
        // The stored expand level comes from the live tree view, not from any widget; for other
        // view types it keeps its last value.
        if ( (oTreeView instanceof VPM1TreeFrameView) )
        {
            // Keep the current expand level of the tree view
            expandLevel = ((VPM1TreeFrameView)oTreeView).getExpandLevel();
        }
        else if ( (oTreeView instanceof VPM1TreeView) )
        {
            // Keep the current expand level of the tree view
            expandLevel = ((VPM1TreeView)oTreeView).getExpandLevel();
        }
        
        // commitEdit pushes typed text into the spinner model; on a parse failure the previous
        // level is kept and redisplayed.
        try
        {
            // Commit value
            txtMaxExpandLevelToShow.commitEdit();
        
            nMaxExpandLevelToShow = ((Integer)txtMaxExpandLevelToShow.getValue()).intValue();
        }
        catch (ParseException parseE)
        {
            vpmTrace.println("VPM1TreeSettings::updateValues -> Inavalid value for expand level, using previous value");
            txtMaxExpandLevelToShow.setValue(new Integer(nMaxExpandLevelToShow));
        }

        isHidePartTooltip = cbxHidePartTooltip.getState();
        isResetCurrentAssembly = cbxResetCurrentAssembly.getState();
        isAutoCenter = cbxAutoCenter.getState();
        isFullScreen = cbxFullScreen.getState();
    }

    /**
     *              ********* readSettings() *********
     * 
     * This method tries to read each setting and returns true only if they are all
     * successfully retrieved.
     * 
     */

    public boolean readSettings() {
        // Readers are chained so that after the first false every later reader is skipped, leaving
        // those fields with their current values; the method then returns false.
        vpmTrace.println("VPM1TreeSettings::readSettings");

        boolean ret = true;
        
        ret = ( ret ? readLinks()               : ret );
        ret = ( ret ? readLoad()                : ret );
        ret = ( ret ? readSavePSNMode()         : ret );
        ret = ( ret ? readMessageMode()         : ret );
        // The policy must be read before readExpandLevel, which depends on it.
        ret = ( ret ? readExpandLevelSavePolicy() : ret );
        ret = ( ret ? readExpandLevel()         : ret );
        ret = ( ret ? ReadCollapseFocusedNode() : ret );
        // Preview settings are read only when the preview panel is offered, mirroring getGUI and
        // writeSettings.
        if (vpmSettingsServices.isHTTPRepPathSupported())
        {
           ret = ( ret ? ReadModelPreviewMode()      : ret );
           ret = ( ret ? ReadModelPreviewSize()      : ret );
        }
        ret = ( ret ? ReadInvertAction()        : ret );
        ret = ( ret ? ReadSensitivitySettings() : ret );
        ret = ( ret ? ReadPrintMode() : ret );
        // Runs whether or not the reads succeeded, so the graph gets the read flag, its fallback,
        // or the value left from before.
        VPMTreeGraph.SetPrintFitScreen(isPrintFitScreen);

        ret = ( ret ? ReadExpandOnPaste() : ret );

        // Font readers change the static fields only for keys that read successfully, so a
        // cancelled dialog keeps any chooser result whose key is absent.
        ret = ( ret ? readFontSettings() : ret );

        ret = ( ret ? readMenuFontSettings() : ret );

        ret = ( ret ? ReadMaxExpandLevelToShow() : ret );

        ret = ( ret ? readBgColor() : ret);
        
        ret = ( ret ? ReadHidePartTooltip() : ret );
        
        ret = ( ret ? ReadResetCurrentAssembly() : ret );
        
        ret = ( ret ? ReadAutoCenter() : ret );
        
        ret = ( ret ? ReadFullScreen() : ret );

        return ret;
    }

    /**
     *              ********* writeSettings() *********
     * 
     * This method writes the settings one after another as long as they succeed,
     * then commits and saves the repository.
     * 
     */

    public boolean writeSettings() {

        // Writes stop at the first failure like readSettings, but the commit and save below run in
        // every case.
        vpmTrace.println("VPM1TreeSettings::writeSettings");

        boolean ok = true;
        ok = ( ok ? writeLinks() : ok );
        ok = ( ok ? writeLoad() : ok );
        ok = ( ok ? writeSavePSNMode() : ok );
        ok = ( ok ? writeMessageMode() : ok );
        ok = ( ok ? writeExpandLevelSavePolicy() : ok );
        // Writes the level taken from the tree view by updateValues, whatever the save policy.
        ok = ( ok ? writeExpandLevel() : ok );
        ok = ( ok ? WriteCollapseFocusedNode() : ok );
        if (vpmSettingsServices.isHTTPRepPathSupported())
        {
           ok = ( ok ? WriteModelPreviewMode() : ok );
           ok = ( ok ? WriteModelPreviewSize() : ok );
        }
        ok = ( ok ? WriteInvertAction() : ok );
        ok = ( ok ? WriteSensitivitySettings() : ok );
        ok = ( ok ? WritePrintMode() : ok );
        ok = ( ok ? WriteExpandOnPaste() : ok );
        ok = ( ok ? WriteMaxExpandLevelToShow() : ok );
        // The font, menu font writers save on each call, so these settings reach storage even if a
        // later step fails.
        ok = ( ok ? writeFontSettings() : ok );
        ok = ( ok ? writeMenuFontSettings() : ok );
        ok = ( ok ? writeBgColor() : ok );
        ok = ( ok ? WriteHidePartTooltip() : ok );
        ok = ( ok ? WriteResetCurrentAssembly() : ok );
        ok = ( ok ? WriteAutoCenter() : ok );
        ok = ( ok ? WriteFullScreen() : ok );

        // One commit and save for every write above made with doSave set to false.
        SR.commit();
        SR.saveRepository();
        return ok;
    }

    /**
     *  readBoolean
     *              Attempts to read 'key' element in the setting repository.
     * @param ( key  String )
     *              the key you want to search for
     * @return ( ReadResult )
     *              To inspect returned object
     */    
    private ReadResult readBoolean(String key) {
        // Failed reads are logged and reported with a false flag and a false value, instead of
        // throwing to the caller.
        vpmTrace.println("VPM1TreeSettings::readBoolean");
        boolean boolValue       = false ;
        boolean readSucceeded   = false ;
        try {
            boolValue           = SR.readBoolean(key);
            readSucceeded       = true ;
        } catch ( SettingException se ) {
            vpmTrace.println("Cannot read the property ["+key+"]");
            readSucceeded       = false ;
        }
        return new ReadResult(readSucceeded,boolValue);
    }

    /**
     *  readInt
     *              Attempts to read 'key' element in the setting repository.
     * @param ( key  String )
     *              the key you want to search for
     * @return ( ReadResult )
     *              To inspect returned object
     */
    private ReadResult readInt(String key) {
        // Same pattern as readBoolean, with 0 as the value on failure.
        vpmTrace.println("VPM1TreeSettings::readInt");
        int tValue              = 0;
        boolean readSucceeded   = false ;
        try {
            tValue              = SR.readInt(key);
            readSucceeded       = true;
        } catch ( SettingException se ) {
            vpmTrace.println("Cannot read the property ["+key+"]");
            readSucceeded       = false;
        }
        return new ReadResult(readSucceeded,tValue);
    }

    /**
     *  readString
     *              Attempts to read 'key' element in the setting repository.
     * @param ( key  String )
     *              the key you want to search for
     * @return ( ReadResult )
     *              To inspect returned object
     */
    private ReadResult readString(String key) {
        // Same pattern, with null as the value on failure.
        vpmTrace.println("VPM1TreeSettings::readString");
        String tValue           = null ;
        boolean readSucceeded   = false;
        try {
            tValue = SR.readString(key);
            readSucceeded = true;
        } catch ( SettingException se ) {
            vpmTrace.println("Cannot read the property ["+key+"]");
            readSucceeded = false;
        }
        return new ReadResult(readSucceeded,tValue);
    }

    /**
     *  writeBoolean
     *              Attempts to write a boolean in the repository
     * @param ( key : String )
     *              undelying key
     * @param ( toWrite : boolean )
     *              value to associate with the key
     * @param ( doSave : boolean )
     *              When true, settings will be added to the repository, and the repository will be saved.
     *              Put it to false if you want to save many settings at the same time (optimization).
     *              Just be sure to record the repository before exiting the application
     *              with the command 
     *                      SR.saveRepository ();
     *              Don't forget that the settings are changed in memory but not registred
     *              on disk.
     * @return ( boolean )
     *              true only if the value has succesfuly been written (and saved when requested)
     */
    public boolean writeBoolean(String key, boolean toWrite, boolean doSave) {
        // A null key returns false without touching the repository; a SettingException is
        // swallowed and reported as false.
        vpmTrace.println("VPM1TreeSettings::writeBoolean");
        boolean ret = false;
        if ( key == null ) {
            return ret;
        }
        try {
            SR.writeBoolean(key, toWrite);
            // With doSave set, this one value is committed and the repository saved straight away.
            if ( doSave ) {
                SR.commit();
                SR.saveRepository();
            }
            ret = true;
        } catch ( SettingException se ) {
            ret = false;
        }
        return ret;
    }

    /**
     *  writeInt
     *              Attempts to write an int in the repository
     * @param ( key : String )
     *              undelying key
     * @param ( toWrite : int )
     *              value to associate with the key
     * @param ( doSave : boolean )
     *              When true, settings will be added to the repository, and the repository will be saved.
     *              Put it to false if you want to save many settings at the same time (optimization).
     *              Just be sure to record the repository before exiting the application
     *              with the command 
     *                      SR.saveRepository ();
     *              Don't forget that the settings are changed in memory but not registred
     *              on disk.
     * @return ( boolean )
     *              true only if the value has succesfuly been written (and saved when requested)
     */
    public boolean writeInt(String key, int toWrite, boolean doSave) {
        // Integer counterpart of writeBoolean, with the same null-key and exception handling.
        vpmTrace.println("VPM1TreeSettings::writeInt");
        boolean ret = false;
        if ( key == null ) {
            return ret;
        }
        try {
            SR.writeInt(key, toWrite);
            if ( doSave ) {
                SR.commit();
                SR.saveRepository();
            }
            ret = true;
        } catch ( SettingException se ) {
            ret = false;
        }
        return ret;
    }

    /**
     *  writeString
     *              Attempts to write a String in the repository
     * @param ( key : String )
     *              undelying key
     * @param ( toWrite : String )
     *              value to associate with the key
     * @param ( doSave : boolean )
     *              When true, settings will be added to the repository, and the repository will be saved.
     *              Put it to false if you want to save many settings at the same time (optimization).
     *              Just be sure to record the repository before exiting the application
     *              with the command 
     *                      SR.saveRepository ();
     *              Don't forget that the settings are changed in memory but not registred
     *              on disk.
     * @return ( boolean )
     *              true only if the value has succesfuly been written (and saved when requested)
     */
    public boolean writeString(String key, String toWrite, boolean doSave) {
        // String counterpart of writeBoolean, with the same null-key and exception handling.
        vpmTrace.println("VPM1TreeSettings::writeString");
        boolean ret = false;
        if ( key == null ) {
            return ret;
        }
        try {
            SR.writeString(key, toWrite);
            if ( doSave ) {
                SR.commit();
                SR.saveRepository();
            }
            ret = true;
        } catch ( SettingException se ) {
            ret = false;
        }
        return ret;
    }
    
    /**
     * Carries the success flag plus the one value set by the constructor used; the other value
     * fields keep their defaults 0, false or null.
     */
    private class ReadResult {
        public boolean  read_succeded   = false;
        public int      int_value       = 0;
        public boolean  boolean_value   = false;
        public String   string_value    = null ;
        public ReadResult(boolean bval, int ival) {
            read_succeded   = bval;
            int_value       = ival;
        }
        public ReadResult(boolean bval, boolean dval) {
            read_succeded   = bval;
            boolean_value   = dval;
        }
        public ReadResult(boolean bval, String sval) {
            read_succeded   = bval;
            string_value    = sval;
        }
    }

    /**
     *              ********* actionPerformed() *********
     * 
     */
    public void actionPerformed(ActionEvent evt) {
        vpmTrace.println("VPM1TreeSettings::actionPerformed");
        // Save reads the widgets into fields, writes and saves them, hides the dialog and then
        // pushes the print-fit flag to the graph.
        if ( evt.getSource() == save ) {
            updateValues();
            writeSettings();
            isCancelled = false;             // closed by Save
            settingsDialog.setVisible(false);
            VPMTreeGraph.SetPrintFitScreen(isPrintFitScreen);
        } else if ( evt.getSource() == cancel ) {
            // Cancel discards edits by re-reading the repository; widgets are not refreshed here,
            // so they show the edits when the cached dialog is opened again.
            readSettings();
            isCancelled = true;                  // closed by Cancel
            settingsDialog.setVisible(false);
        } else if ( evt.getSource() == btnPrintSettings ) {
            // Opens the page setup dialog on the graph's current format; pageDialog returns that
            // same format when the user cancels.
            PrinterJob printJob = PrinterJob.getPrinterJob();
            PageFormat pageFormat = printJob.pageDialog(VPMTreeGraph.GetPageFormat());
            VPMTreeGraph.SetPageFormat(pageFormat);
        } else if ( evt.getSource() == btnFontSetting ) {
        	vpmTrace.println("btnFontSetting::Button Selected");
			// Font changes apply to the static fields at once, before Save, and are accepted only
			// when GetAction() returns 0.
			if(owner != null) {
					vpmTrace.println("btnFontSetting::Call the VPMFontChooser");
				VPMFontChooser fontChooserDialog = new VPMFontChooser(owner,strFontName,nFontStyle,nFontSize);
				fontChooserDialog.setVisible(true);
				if(fontChooserDialog.GetAction() == 0) {
					strFontName = fontChooserDialog.getFontName();
					nFontStyle = fontChooserDialog.getFontStyle();
					nFontSize = fontChooserDialog.getFontSize();
				}
			}
		} else if(evt.getSource() == btnBgColor) { 
			// The chosen colour replaces clrBackground only when GetAction() returns 0; it is
			// stored on the next Save.
			VPMColorChooser bgColorDialog = new VPMColorChooser(owner, clrBackground);
			bgColorDialog.setVisible(true);
			if(bgColorDialog.GetAction() == 0) {
				clrBackground = bgColorDialog.GetColor();
			}
		} else if(evt.getSource() == btnMenuFont) {
			// Same flow as the graph font, applied to the static menu font fields.
			VPMFontChooser fontChooserDialog = new VPMFontChooser(owner,strMenuFontName,nMenuFontStyle,nMenuFontSize);
			fontChooserDialog.setVisible(true);
			if(fontChooserDialog.GetAction() == 0) {
				strMenuFontName = fontChooserDialog.getFontName();
				nMenuFontStyle = fontChooserDialog.getFontStyle();
				nMenuFontSize = fontChooserDialog.getFontSize();
			}			
		}			
    }

       public void itemStateChanged(ItemEvent evt) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {

    }

    public void windowClosing(WindowEvent evt) {
        vpmTrace.println("VPM1TreeSettings::windowsClosing");
        // Closing by the window frame behaves like Cancel, re-reading stored values, but leaves
        // isCancelled as it was.
        readSettings();
        settingsDialog.setVisible(false);

    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }
 
    /**
     * Missing key means the focused node is not collapsed.
     */
    private boolean ReadCollapseFocusedNode() {
        vpmTrace.println("VPM1TreeSettings::ReadCollapseFocusedNode");
        ReadResult rr = readBoolean(collapse_focused_if_no_selection);
        if ( rr.read_succeded ) {
            collapseFocusedIfNoSelection = rr.boolean_value;
        }
        else {
            collapseFocusedIfNoSelection = false;
        }
        return rr.read_succeded;
    }

    private boolean WriteCollapseFocusedNode() {
        vpmTrace.println("VPM1TreeSettings::WriteCollapseFocusedNode");
        return writeBoolean(collapse_focused_if_no_selection ,collapseFocusedIfNoSelection, false );
    }

    public boolean isCollapseFocusedIfNoSelection() {
        return collapseFocusedIfNoSelection;
    }    

    private boolean ReadModelPreviewMode() {
        vpmTrace.println("VPM1TreeSettings::ReadModelPreviewMode");
        ReadResult rr = readInt(model_preview_mode);
        if ( rr.read_succeded ) {
            nModelPreviewMode = rr.int_value;
        }
        else {
            nModelPreviewMode = 0;
        }
        return rr.read_succeded;
    }
    
    /**
     * Stops after a failed width read without reading height, which then keeps its current value;
     * a failed width becomes 0.
     */
    private boolean ReadModelPreviewSize() {
        vpmTrace.println("VPM1TreeSettings::ReadModelPreviewSize");
        ReadResult rr1 = readInt(model_preview_size_width);
        if ( rr1.read_succeded ) {
            nModelPreviewWidth = rr1.int_value;
        }
        else {
            nModelPreviewWidth = 0;
        }
        if ( !rr1.read_succeded )
            return false;
        ReadResult rr2 = readInt(model_preview_size_height);
        if ( rr2.read_succeded ) {
            nModelPreviewHeight = rr2.int_value;
        }
        else {
            nModelPreviewHeight = 0;
        }
        if ( !rr2.read_succeded )
            return false;
        return true;
    }  
    
    private boolean WriteModelPreviewMode() {
        vpmTrace.println("VPM1TreeSettings::WriteModelPreviewMode");
        return writeInt(model_preview_mode,nModelPreviewMode, false );
    }
    
    private boolean WriteModelPreviewSize() {
        vpmTrace.println("VPM1TreeSettings::WriteModelPreviewSize");
        // Height is written only if the width write succeeded.
        if ( !writeInt(model_preview_size_width, nModelPreviewWidth, false) )
            return false;
        return writeInt(model_preview_size_height, nModelPreviewHeight, false);
    }
    
    public int GetModelPreviewMode()
    {
        return nModelPreviewMode;
    }
    
    /**
     * Returns the encoded pair described at nModelPreviewWidth, so callers must handle -1 and 0 as
     * actual, fit and auto rather than pixels.
     */
    public Dimension GetModelPreviewSize()
    {
        return new Dimension(nModelPreviewWidth, nModelPreviewHeight);
    }
    
    /**
     * Inverse of GetPreviewDimValue: 130 shows as "130", 0 as the fit caption, and -1 as the auto
     * caption under custom size or the actual caption otherwise.
     */
    private void SetPreviewDimValue(TextField txtFld, int nValue)
    {
        if ( nValue > 0 )
        {
            txtFld.setText(""+nValue);
        }
        else if ( nValue == 0 )
        {
            txtFld.setText(l_previewDimFit);
        }
        else if ( nValue < 0 )
        {
            if ( cbxPreviewSizeCustom.getState() )
                txtFld.setText(l_previewDimAuto);
            else
                txtFld.setText(l_previewDimActual);
        }          
    }    
    
    /**
     * Caption texts map back to 0 or -1; any other text is first validated and then parsed as an
     * integer.
     */
    private int GetPreviewDimValue(TextField txtFld)
    {
        int nValue = 0;
        if (txtFld.getText().equals(l_previewDimFit))
        {
            nValue = 0;
        }
        else if ( txtFld.getText().equals(l_previewDimActual) ||
                  txtFld.getText().equals(l_previewDimAuto) )
        {
            nValue = -1;
        }
        else
        {
            ValidateCustomPreviewDims();
            nValue = Integer.parseInt(txtFld.getText());
        }
        return nValue;
    }

    private void ValidateCustomPreviewDims()
    {
        // Only custom sizes are checked; under actual or fit the captions are expected and left
        // alone.
        if ( !cbxPreviewSizeCustom.getState() )
            return;

        boolean bDimValid = true;
        int nWidth = 0;
        int nHeight = 0;
        try
        {
            // Without kept aspect both sides must parse and be at least 10, e.g. width 8 and
            // height 200 fails.
            if ( !cbxKeepAspect.getState() )
            {
                nWidth = Integer.parseInt(txtWidth.getText());
                nHeight = Integer.parseInt(txtHeight.getText());
                if ( (nWidth < 10) || (nHeight < 10) )
                    bDimValid = false;
            }
            else
            {
                // With kept aspect only the numeric side is checked, again against a minimum of
                // 10.
                if ( txtWidth.getText().equals(l_previewDimAuto) )
                {
                    nHeight = Integer.parseInt(txtHeight.getText());
                    if ( nHeight < 10 )
                        bDimValid = false;
                }
                if ( txtHeight.getText().equals(l_previewDimAuto) )
                {
                    nWidth = Integer.parseInt(txtWidth.getText());
                    if ( nWidth < 10 )
                        bDimValid = false;
                }
            }
        }
        catch ( Exception e)
        {
            bDimValid = false;
        }
        // Any failure, including text that is not a number, resets the fields to 130 by 110 and
        // turns kept aspect off.
        if ( !bDimValid )
        {
            SetPreviewDimValue(txtWidth, 130);
            SetPreviewDimValue(txtHeight, 110);
            cbxKeepAspect.setState(false);
        }
    }
    
    /**
     * Missing key keeps the normal wheel direction.
     */
    private boolean ReadInvertAction() {
        vpmTrace.println("VPM1TreeSettings::ReadInvertAction");
        ReadResult rr = readBoolean(invert_action_for_mouse_wheel);
        if ( rr.read_succeded ) {
            invertActionForMouseWheel = rr.boolean_value;
        }
        else {
            invertActionForMouseWheel = false;
        }
        return rr.read_succeded;
    }

    private boolean WriteInvertAction() {
        vpmTrace.println("VPM1TreeSettings::WriteInvertAction");
        return writeBoolean(invert_action_for_mouse_wheel ,invertActionForMouseWheel, false );
    }
    
    public boolean isInvertAction() {
        return invertActionForMouseWheel;
    }    

    private boolean ReadSensitivitySettings() {
        vpmTrace.println("VPM1TreeSettings::ReadSensitivitySettings");
        ReadResult rr1 = readInt(sensitivity_for_mouse_wheel);
        if ( rr1.read_succeded ) {
            nMouseWheelSensitivity = rr1.int_value;
        }
        else {
            nMouseWheelSensitivity = 0 ;
        }
        
        // A failed wheel read stops before the drag-zoom key, which then keeps its current value.
        if ( !rr1.read_succeded )
            return false;
        
        ReadResult rr2 = readInt(sensitivity_for_drag_zoom);
        if ( rr2.read_succeded ) {
            nDragZoomSensitivity = rr2.int_value;
        }
        else {
            nDragZoomSensitivity = 0 ;
        }
        return rr2.read_succeded;
    }

    private boolean WriteSensitivitySettings() {
        vpmTrace.println("VPM1TreeSettings::WriteSensitivitySettings");
        // Drag-zoom sensitivity is written only if the wheel write succeeded.
        if ( !writeInt(sensitivity_for_mouse_wheel, nMouseWheelSensitivity, false) )
            return false;
        return writeInt(sensitivity_for_drag_zoom, nDragZoomSensitivity, false);
    }

    public int GetMouseWheelSensitivity() {
        return nMouseWheelSensitivity;
    }    
    
    public int GetDragZoomSensitivity() {
        return nDragZoomSensitivity;
    }    

    private boolean ReadPrintMode() {
        vpmTrace.println("VPM1TreeSettings::ReadPrintMode");
        ReadResult rr = readBoolean(print_mode);
        if ( rr.read_succeded ) {
            isPrintFitScreen = rr.boolean_value;
        }
        else {
            isPrintFitScreen = false;
        }
        return rr.read_succeded;
    }

    private boolean WritePrintMode() {
        vpmTrace.println("VPM1TreeSettings::WritePrintMode");
        return writeBoolean(print_mode , isPrintFitScreen, false );
    }
    
    /**
     * Static getters expose the shared font, so callers need no instance and see chooser changes
     * before they are saved.
     */
    public static String getFontName() {
		return strFontName;
	}
	
	public static int getFontStyle() {
		return nFontStyle;
	}
	
	public static int getFontSize() {
		return nFontSize;
	}
    
	public static String getMenuFontName() {
		return strMenuFontName;
	}
	
	public static int getMenuFontStyle() {
		return nMenuFontStyle;
	}
	
	public static int getMenuFontSize() {
		return nMenuFontSize;
	}    
	
    public boolean writeFontSettings() {
		boolean bSuccess = false;
		vpmTrace.println("VPM1TreeSettings::writeFontSettings");
		// All three writes run even if one fails, and each commits and saves on its own because
		// doSave is true.
		boolean bSucceeded = writeString(font_name_key, strFontName, true);
		boolean bSuccess1 = writeInt(font_style_key, nFontStyle, true);
		boolean bSuccess2 = writeInt(font_size_key, nFontSize, true);
		bSuccess = bSucceeded  && bSuccess1  && bSuccess2 ;
		return bSuccess;
	}
    
    public boolean readFontSettings() {
		boolean bSuccess = false, bSuccess1 = false, bSuccess2 = false;
		vpmTrace.println("VPM1TreeSettings::readFontSettings");
		ReadResult rr = readString(font_name_key);
		// All three keys are attempted; fields change only on success and no default is applied on
		// failure, so the true return requires all three.
		if ( rr.read_succeded ) {
			strFontName = rr.string_value;
			bSuccess = true;
		}
		ReadResult rr1 = readInt(font_style_key);
		if ( rr1.read_succeded ) {
			nFontStyle = rr1.int_value;
			bSuccess1 = true;
		}
		ReadResult rr2 = readInt(font_size_key);
		if ( rr2.read_succeded ) {
			nFontSize = rr2.int_value;
			bSuccess2 = true;
		}
		return bSuccess && bSuccess1 && bSuccess2;
	}	
    
    public boolean writeMenuFontSettings() {
		boolean bSuccess = false;
		vpmTrace.println("VPM1TreeSettings::writeMenuFontSettings");
		// Same as writeFontSettings, for the menu font keys.
		boolean bSucceeded = writeString(MenuFontNameKey, strMenuFontName, true);
		boolean bSuccess1 = writeInt(MenuFontStyleKey, nMenuFontStyle, true);
		boolean bSuccess2 = writeInt(MenuFontSizeKey, nMenuFontSize, true);
		bSuccess = bSucceeded  && bSuccess1  && bSuccess2 ;
		return bSuccess;
	}
    
    public boolean readMenuFontSettings() {
		boolean bSuccess = false, bSuccess1 = false, bSuccess2 = false;
		vpmTrace.println("VPM1TreeSettings::readMenuFontSettings");
		ReadResult rr = readString(MenuFontNameKey);
		// Same as readFontSettings, for the menu font keys.
		if ( rr.read_succeded ) {
			strMenuFontName = rr.string_value;
			bSuccess = true;
		}
		ReadResult rr1 = readInt(MenuFontStyleKey);
		if ( rr1.read_succeded ) {
			nMenuFontStyle = rr1.int_value;
			bSuccess1 = true;
		}
		ReadResult rr2 = readInt(MenuFontSizeKey);
		if ( rr2.read_succeded ) {
			nMenuFontSize = rr2.int_value;
			bSuccess2 = true;
		}
		return bSuccess && bSuccess1 && bSuccess2;
	}     
    
	public boolean writeBgColor() {
		vpmTrace.println("VPM1TreeSettings::writeBgColor");
		// Packs the colour as red << 16 + green << 8 + blue; for red 255, green 128, blue 0 that
		// is 16711680 + 32768 + 0 = 16744448.
		int nRGB = clrBackground.getRed() << 16;
		nRGB += (clrBackground.getGreen() << 8);
		nRGB += clrBackground.getBlue(); 
		return writeInt(background_color_key, nRGB, false);
	}   
    
	public boolean readBgColor() {
		ReadResult rr = readInt(background_color_key);
		// A missing key leaves clrBackground unchanged and returns false.
		if ( !rr.read_succeded )
			return false;
		// Color(int) takes red from bits 16 to 23, green from 8 to 15 and blue from 0 to 7,
		// undoing writeBgColor's packing with full opacity.
		clrBackground = new Color(rr.int_value);
		return true;
	}		
	
	public Color GetBgColor() {
		return clrBackground;
	}    
	
    /**
     * Missing key means pasted nodes are not expanded.
     */
    private boolean ReadExpandOnPaste() {
        vpmTrace.println("VPM1TreeSettings::ReadExpandOnPaste");
        ReadResult rr = readBoolean(strExpandOnPaste);
        if ( rr.read_succeded ) {
            isExpandOnPaste = rr.boolean_value;
        }
        else {
            isExpandOnPaste = false;
        }
        return rr.read_succeded;
    }
	
    private boolean WriteExpandOnPaste() {
        vpmTrace.println("VPM1TreeSettings::WriteExpandOnPaste");
        return writeBoolean(strExpandOnPaste , isExpandOnPaste, false );
    }	
	
	public boolean IsExpandOnPaste() {
		return isExpandOnPaste;
	}
	
	private boolean ReadMaxExpandLevelToShow() {
	        vpmTrace.println("VPM1TreeSettings::ReadMaxExpandLevelToShow");
	        ReadResult rr = readInt(strMaxExpandLevelToShowKey);
	        if ( rr.read_succeded ) {
	            nMaxExpandLevelToShow = rr.int_value;
	        }
	        else {
	            // A missing key restores the default 5, the spinner's lower bound.
	            nMaxExpandLevelToShow = 5;
	        }
	        return rr.read_succeded;
	}
		
    private boolean WriteMaxExpandLevelToShow() {
        vpmTrace.println("VPM1TreeSettings::WriteMaxExpandLevelToShow");
        return writeInt(strMaxExpandLevelToShowKey , nMaxExpandLevelToShow, false );
    }	
	
	public int GetMaxExpandLevelToShow() {
		return nMaxExpandLevelToShow;
	}	
	
	/**
	 * Missing key shows part tooltips.
	 */
	private boolean ReadHidePartTooltip() {
        vpmTrace.println("VPM1TreeSettings::ReadHidePartTooltip");
        ReadResult rr = readBoolean(strHidePartTooltip);
        if ( rr.read_succeded ) {
            isHidePartTooltip = rr.boolean_value;
        }
        else {
            isHidePartTooltip = false;
        }
        return rr.read_succeded;
	}
		
	/**
	 * Missing key leaves the current assembly as is.
	 */
	private boolean ReadResetCurrentAssembly() {
        vpmTrace.println("VPM1TreeSettings::ReadResetCurrentAssembly");
        ReadResult rr = readBoolean(strResetCurrentAssembly);
        if ( rr.read_succeded ) {
            isResetCurrentAssembly = rr.boolean_value;
        }
        else {
            isResetCurrentAssembly = false;
        }
        return rr.read_succeded;
	}
		
	/**
	 * Missing key turns auto-centring off.
	 */
	private boolean ReadAutoCenter() {
        vpmTrace.println("VPM1TreeSettings::ReadAutoCenter");
        ReadResult rr = readBoolean(strAutoCenter);
        if ( rr.read_succeded ) {
            isAutoCenter = rr.boolean_value;
        }
        else {
            isAutoCenter = false;
        }
        return rr.read_succeded;
	}
		
	/**
	 * Missing key turns full screen off.
	 */
	private boolean ReadFullScreen() {
        vpmTrace.println("VPM1TreeSettings::ReadFullScreen");
        ReadResult rr = readBoolean(strFullScreen);
        if ( rr.read_succeded ) {
            isFullScreen = rr.boolean_value;
        }
        else {
            isFullScreen = false;
        }
        return rr.read_succeded;
	}
		
	/**
	 * Like the other single-value writers here, this defers the commit and save to writeSettings.
	 */
	private boolean WriteHidePartTooltip() {
	        vpmTrace.println("VPM1TreeSettings::WriteHidePartTooltip");
	        return writeBoolean(strHidePartTooltip , isHidePartTooltip, false );
	}
		
	private boolean WriteResetCurrentAssembly() {
        vpmTrace.println("VPM1TreeSettings::WriteResetCurrentAssembly");
        return writeBoolean(strResetCurrentAssembly , isResetCurrentAssembly, false );
	}
		
	private boolean WriteAutoCenter() {
        vpmTrace.println("VPM1TreeSettings::WriteAutoCenter");
        return writeBoolean(strAutoCenter , isAutoCenter, false );
	}
		
	private boolean WriteFullScreen() {
        vpmTrace.println("VPM1TreeSettings::WriteFullScreen");
        return writeBoolean(strFullScreen , isFullScreen, false );
	}
		
	public boolean GetHidePartTooltip() {
		return isHidePartTooltip;
	}
		
	public boolean GetResetCurrentAssembly() {
		return isResetCurrentAssembly;
	}
		
	public boolean isAutoCenter() {
		return isAutoCenter;
	}
		
	public boolean isFullScreen() {
		return isFullScreen;
	}		
}
