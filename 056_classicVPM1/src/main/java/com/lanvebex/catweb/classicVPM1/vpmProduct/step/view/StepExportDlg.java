/*
 * Collects the inputs for a STEP export: the parts and representations picked in a tree graph, an
 * export label, an optional action, the target .stp file and a directory for representation files.
 * When the dialog is built it loads saved options, lays out five stacked panels and subscribes to
 * CATlet life-cycle events and to the graph's tree events. It then fills the part and
 * representation vectors from the leaves it was given. Every change to the selection goes through
 * highlightSelectionSet. That method can first rebuild the part list with a locate-by-string
 * search. It then pushes parts followed by representations to the bookmark tree, and enables OK
 * only when there is at least one part and a file has been chosen. OK, Cancel, Escape, and the
 * closing of the owning CATlet all end in goodBye, which saves the options and detaches the
 * listeners. A StepExportListener is told about OK and then reads the results through the getters.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmLastRevisionOrderer;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPDialog;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeGraph;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeEvent;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeListener;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Dialogbox to export in step File.
 */

public class StepExportDlg extends Dialog implements ActionListener,
        VPMTreeListener, CATletLifeCycleListener {

    /**
     * A single static trace channel shared by all instances and by the nested key handler, which
     * reaches it without an owner reference.
     */
    private static Trace trace = Trace.getInstance("VPM1-STEPDialog");

    /**
     * Widget texts are fetched from VPM1StepLanguage by key as each instance is created. Field
     * initializers run in declaration order, so the Label fields further down can already use
     * these strings.
     */
    String _Str_Title = VPM1StepLanguage.getWidgetsString("step_Export_Title");

    String _Str_PartType = VPM1StepLanguage
            .getWidgetsString("step_Export_SelectPart");

    String _Str_RepType = VPM1StepLanguage
            .getWidgetsString("step_Export_SelectRep");

    String _Str_Options = VPM1StepLanguage.getWidgetsString("step_Options");

    String _Str_Export_Info = VPM1StepLanguage
            .getWidgetsString("step_Export_Info");

    String _Str_ByString = VPM1StepLanguage.getWidgetsString("step_Export_ByString");

    String _Str_StepDir = VPM1StepLanguage.getWidgetsString("step_Export_StepDir");

    String _Str_RepDir = VPM1StepLanguage.getWidgetsString("step_RepDir");

    String _Str_Info_File = VPM1StepLanguage
            .getWidgetsString("step_Export_Info_File");

    String _Str_Rep_Allowed = VPM1StepLanguage
            .getWidgetsString("step_Rep_Allowed");

    String _Str_DeselectAll = VPM1StepLanguage
            .getWidgetsString("step_Export_DeselectAll");

    String _Str_UnixMode = VPM1StepLanguage.getWidgetsString("step_Export_UnixMode");

    String _Str_OwnCriteria = VPM1StepLanguage
            .getWidgetsString("step_Export_OwnCriteria");

    String _Str_ForSelect = VPM1StepLanguage
            .getWidgetsString("step_Export_ForSelect");

    String _Str_LabelExport = VPM1StepLanguage
            .getWidgetsString("step_Export_ExportLabel");

    String _Str_LabelAction = VPM1StepLanguage
            .getWidgetsString("step_Export_ActionID");

    String _Str_LabelDir = VPM1StepLanguage
            .getWidgetsString("step_Export_Directory");

    String _Str_LabelRepDir = VPM1StepLanguage
            .getWidgetsString("step_Export_RepresentationDir");

    String _Str_GotoPSN = VPM1StepLanguage.getWidgetsString("step_Export_GotoPSN");

    String _Str_TitleStepFile = VPM1StepLanguage
            .getWidgetsString("step_TitleStepFile");

    String _Str_TitleRepFile = VPM1StepLanguage.getWidgetsString("step_TitleRepFile");

    /**
     * The two part buttons, the three or four representation buttons and Cancel/OK all report to
     * actionPerformed, which tells them apart by event source.
     */
    CATOvalButton _BTN_Part_All;

    CATOvalButton _BTN_Part_None;

    CATOvalButton _BTN_Rep_All;

    CATOvalButton _BTN_Rep_None;

    CATOvalButton _BTN_Rep_Unix;

    CATOvalButton _BTN_Rep_Own;

    CATOvalButton _BTN_Cancel;

    CATOvalButton _BTN_Ok;

    /**
     * _cbCSPart feeds _matchCase, _cbInfoFile feeds _keepInfoFile and _cbRepAllowed feeds
     * _repAllowed. Each listener copies the box state into its field straight away.
     */
    Checkbox _cbCSPart;

    Checkbox _cbInfoFile;

    Checkbox _cbRepAllowed;

    /**
     * Both choosers are built only when export labels are available. The getters and saveOptions
     * read their current selection.
     */
    Choice _actionChooser;

    Choice _labelChooser;

    /**
     * _TF_Str_PartForSelect holds the locate-by-string text. _TF_Str_ExportDir shows the full path
     * of the chosen STEP file, and _TF_Str_RepresDir shows the representation directory.
     */
    TextField _TF_Str_PartForSelect;

    TextField _TF_Str_ExportDir;

    TextField _TF_Str_RepresDir;

    /**
     * The last search text. It is restored from and stored to the DataSettingManager, and it also
     * seeds the search field.
     */
    String _partString;

    String _str_dirForExport;

    /**
     * Saved label and action names, used only to preselect the choosers while the dialog is being
     * built.
     */
    String _curLabel;

    String _curAction;

    /**
     * _stepFileName stays empty until a file is picked in this dialog, and isButtonOK needs it to
     * be non-empty. _repFileDirectory follows _stepFileDirectory whenever representation
     * directories are not allowed.
     */
    String _stepFileDirectory;
    String _stepFileName;
    String _repFileDirectory;
    /**
     * Fetched lazily from DataGlobalDirectoryServer by loadOptions or saveOptions, whichever runs
     * first.
     */
    DataSettingManager dsm = null;

    /**
     * Column count given to each of the three text fields.
     */
    final int TF_size = 25;

    /**
     * Only when true is the own-criteria button created, placed and given a listener. Its branch
     * in actionPerformed does nothing.
     */
    boolean _own_crit_ = false;

    /**
     * Set when no export labels can be obtained, in which case the dialog is never shown. Callers
     * read it through isErrorInCst.
     */
    boolean _err_in_cst = false;

    /**
     * Asks recalculateSelectionSet to rebuild _vecPart by searching. It is always reset to false
     * after one pass, so each search needs a fresh request.
     */
    boolean _recalRequired = false;

    /**
     * Inclusion flags passed through to locateNodesByString. Only isPartInc is ever raised, and
     * only for the length of one highlightSelectionSet call.
     */
    boolean isPartInc = false;
    boolean isDocInc = false;
    boolean isModInc = false;
    boolean isFeatInc = false;
    boolean _matchCase = false;
    /**
     * One-shot flags. Callers set them just before highlightSelectionSet and clear them just
     * after, so they never survive between events.
     */
    boolean _selectAllPart = false;
    boolean _selectAllRep = false;
    boolean _deselectAll = false;
    /**
     * Persisted with saveOptions. _repAllowed also decides whether Ctrl+R and the representation
     * browse button work.
     */
    boolean _keepInfoFile = false;
    boolean _repAllowed = false;

    /**
     * Static captions for the search row and the four rows of the info panel. They are built from
     * the string fields above.
     */
    Label _LB_Str_ForPartSelect = new Label(_Str_ForSelect);

    Label _LB_Str_LabelExport = new Label(_Str_LabelExport, Label.LEFT);

    Label _LB_Str_LabelAction = new Label(_Str_LabelAction, Label.LEFT);

    Label _LB_Str_LabelDir = new Label(_Str_LabelDir, Label.LEFT);

    Label _LB_Str_LabelRepDir = new Label(_Str_LabelRepDir, Label.LEFT);

    String _Str_CANCEL = VPM1StepLanguage.getWidgetsString("b_Cancel");

    String _Str_OK = VPM1StepLanguage.getWidgetsString("b_Ok");

    String _Str_SelectAll = VPM1StepLanguage.getWidgetsString("b_SelectAll");

    String _Str_ClearText = VPM1StepLanguage.getWidgetsString("b_ClearText");

    String _Str_Selection_Count = VPM1StepLanguage
            .getWidgetsString("b_Selection_Count");

    String _Str_Case_Sensitive = VPM1StepLanguage
            .getWidgetsString("b_Case_Sensitive");

    /**
     * Portal colours shared by the three text fields.
     */
    Color _tfBackground = PortalColors.getColor("Textfield.Background");

    Color _tfForeground = PortalColors.getColor("Textfield.Foreground");

    /**
     * Row containers. _panelBSPart holds the search row, and the other four each hold one caption
     * in the info panel's label column. _closePanel holds Cancel and OK.
     */
    Panel _panelBSPart;

    Panel _labelPanel;

    Panel _actionPanel;

    Panel _directoryPanel;

    Panel _rep_dirPanel;

    Panel _closePanel;

    /**
     * Each image button stays null when its image fails to load. actionPerformed compares sources
     * with equals, so a null button simply never matches.
     */
    ImageButton clearIBPart = null;

    ImageButton queryIBDir = null;

    ImageButton queryIBRep = null;

    ImageButton backIBPsn = null;

    /**
     * The graph whose selection nodeClicked reads. goodBye removes this dialog as its tree
     * listener.
     */
    VPM1PSNTreeGraph _graph;

    /**
     * Root leaf of the tree. It is used to get the TreeIF to highlight and the root node where
     * searches start.
     */
    PELeaf _root_PELeaf;

    /**
     * Current export selection. _vecPart holds nodes of type code 1 and _vecRep holds nodes of
     * type code 2 or 3. highlightSelectionSet concatenates the two in that order.
     */
    Vector _vecPart = null;

    Vector _vecRep = null;

    /**
     * Told through stepDialogClosing when the dialog is cancelled, but not when OK is pressed.
     */
    vpmSTEPDialog _dialog = null;

    /**
     * Name of the CATlet active at construction. It is used for the title, for the go-to-PSN
     * button and to match catletClosing events.
     */
    String _cletName;

    /**
     * Only one listener is kept, and addListener replaces any earlier one.
     */
    StepExportListener _exportListener = null;

    /**
     * Turns keystrokes on the dialog's widgets into synthetic ActionEvents for actionPerformed.
     * The event source is the handler itself, so only the command-string tests in actionPerformed
     * can match these events, never the source comparisons.
     */
    static class LBS_KeyHandler extends KeyAdapter {

        private final StepExportDlg owner;

        LBS_KeyHandler(StepExportDlg exportDlg) {
            owner = exportDlg;
        }

        /**
         * overrides keyPressed method from KeyAdapter
         */
        public void keyPressed(final KeyEvent e) {
            // Each key is acted on in keyPressed, and all other keys fall through to the empty
            // default.
            switch (e.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE:
                // Alt+Backspace clears the search text, but only when typed in the search field
                // itself. Plain Backspace still edits normally.
                if (e.isAltDown()
                        && e.getSource().equals(owner._TF_Str_PartForSelect)) {
                	trace.println("KeyEvent.VK_BACK_SPACE");
                    owner.actionPerformed(new ActionEvent(this,
                            ActionEvent.ACTION_PERFORMED, "PartByStringClearText"));
                }
                break;
            case KeyEvent.VK_ENTER: // call OK method

                // Enter is ignored when it comes from a CATOvalButton, and also while isButtonOK
                // is false. This means the keyboard cannot finish an export before a part and a
                // file exist.
                if ((!(e.getSource() instanceof CATOvalButton))
                        && owner.isButtonOK()){
                    owner.actionPerformed(new ActionEvent(this,
                            ActionEvent.ACTION_PERFORMED, "STEPExportOK"));
                }
                break;
            // Escape cancels from any widget that has this handler, with no precondition.
            case KeyEvent.VK_ESCAPE: // call Cancel method
                owner.actionPerformed(new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED, "STEPExportCancel"));
                break;
            case KeyEvent.VK_D: // call Step Directory choice method
                if (e.isControlDown())
                    owner.actionPerformed(new ActionEvent(this,
                            ActionEvent.ACTION_PERFORMED, "StepDirectory"));
                break;
            // Ctrl+R is allowed only while representation directories are enabled, which mirrors
            // the disabled state of the representation browse button.
            case KeyEvent.VK_R: // call Rep Directory choice method
                if (e.isControlDown() && owner._repAllowed)
                    owner.actionPerformed(new ActionEvent(this,
                            ActionEvent.ACTION_PERFORMED, "RepDirectory"));
                break;
            default:
                break;
            }
        }
    }

    /**
     * Creates a new StepExportDlg object.
     */
    public StepExportDlg(Frame currentFrame, VPM1PSNTreeGraph graph,
            PELeaf[] leafsTree, PELeaf leafFirstExp) {
        // Non-modal, so the user can keep clicking in the tree graph while the dialog is open.
        // Those clicks reach nodeClicked.
        super(currentFrame, false);
        GridBagConstraints cnst;
        GridBagLayout layout;
        Panel labelsPanel, choicesPanel;
        _cletName = CommonSupport.getCurrentCATletName();
        trace.println("CATlet Name : <" + _cletName + ">");
        setTitle(_Str_Title + " " + _cletName);
        // Must run before any widget is built, because the search text, check box states, chooser
        // preselection and directory fields are all initialised from the values it loads.
        loadOptions();
        // overall grid bag layout
        layout = new GridBagLayout();
        // The same GridBagLayout instance serves the dialog and every inner panel that uses grid
        // bags. One cnst object is reused throughout, which works because setConstraints stores a
        // copy of the constraints for each component.
        setLayout(layout);
        cnst = new GridBagConstraints();
        cnst.anchor = GridBagConstraints.NORTHWEST;
        cnst.fill = GridBagConstraints.HORIZONTAL;
        setBackground(PortalColors.getDialogBackground());
        Insets formatInsets = new Insets(3, 3, 3, 3);
        // line number
        int i = 0;
        // Rows 0 to 3 are bordered groups for parts, representations, options and info, and row 4
        // holds the bottom buttons. i counts these rows.
        BorderPanel partPanel = new BorderPanel();
        partPanel.setInternalInsets(formatInsets);
        partPanel.setDALBorder(_Str_PartType);
        buildConstraints(cnst, 0, i, 1, 1, 1, 1);
        layout.setConstraints(partPanel, cnst);
        add(partPanel);
        // line number
        i++;
        BorderPanel repPanel = new BorderPanel();
        repPanel.setInternalInsets(formatInsets);
        repPanel.setDALBorder(_Str_RepType);
        buildConstraints(cnst, 0, i, 1, 1, 1, 1);
        layout.setConstraints(repPanel, cnst);
        add(repPanel);
        // line number
        i++;
        BorderPanel optionPanel = new BorderPanel();
        optionPanel.setInternalInsets(formatInsets);
        optionPanel.setDALBorder(_Str_Options);
        buildConstraints(cnst, 0, i, 1, 1, 1, 1);
        layout.setConstraints(optionPanel, cnst);
        add(optionPanel);
        // line number
        i++;
        BorderPanel infoPanel = new BorderPanel();
        infoPanel.setInternalInsets(formatInsets);
        infoPanel.setDALBorder(_Str_Export_Info);
        buildConstraints(cnst, 0, i, 1, 1, 1, 1);
        layout.setConstraints(infoPanel, cnst);
        add(infoPanel);
        // line number
        i++;
        Panel buttonsPanel = new Panel();
        buttonsPanel.setLayout(layout);
        buildConstraints(cnst, 0, i, 1, 1, 1, 1);
        layout.setConstraints(buttonsPanel, cnst);
        add(buttonsPanel);
        // line number
        i++;
        // Part Panel : 3 lines - 1 column
        // -----------
        int j = 0;
        // Part group, top to bottom: Select All, Deselect All, then the bordered search box.
        _BTN_Part_All = new CATOvalButton(_Str_SelectAll, false);
        _BTN_Part_All.addKeyListener(new LBS_KeyHandler(this));
        _BTN_Part_None = new CATOvalButton(_Str_DeselectAll, false);
        _BTN_Part_None.addKeyListener(new LBS_KeyHandler(this));
        partPanel.setLayout(layout);
        cnst.anchor = GridBagConstraints.NORTHWEST;
        cnst.fill = GridBagConstraints.NONE;
        // Select All Part -------------------------------------------------
        buildConstraints(cnst, 0, j, 1, 1, 1, 1);
        layout.setConstraints(_BTN_Part_All, cnst);
        partPanel.add(_BTN_Part_All);
        j++;
        // Deselect all ----------------------------------------------------
        buildConstraints(cnst, 0, j, 1, 1, 1, 1);
        layout.setConstraints(_BTN_Part_None, cnst);
        partPanel.add(_BTN_Part_None);
        j++;
        // listeners
        _BTN_Part_All.addActionListener(this);
        _BTN_Part_None.addActionListener(this);
        // select by string ------------------------------------------------
        BorderPanel panelBSPartTotal = new BorderPanel();
        panelBSPartTotal.setInternalInsets(formatInsets);
        panelBSPartTotal.setDALBorder(_Str_ByString);
        panelBSPartTotal.setLayout(new GridLayout(2, 1));
        _panelBSPart = new Panel(new FlowLayout());
        _panelBSPart.add(_LB_Str_ForPartSelect);
        // TextField and Background and ForeGround colors
        _TF_Str_PartForSelect = new TextField(_partString, TF_size);
        _TF_Str_PartForSelect.setBackground(_tfBackground);
        _TF_Str_PartForSelect.setForeground(_tfForeground);
        _TF_Str_PartForSelect.addKeyListener(new LBS_KeyHandler(this));
        // Each non-empty edit clears the representations and runs a part search with the current
        // text. Typing "ab" therefore searches for "a" and then for "ab". An edit that leaves the
        // field empty triggers no search and keeps the current selection.
        _TF_Str_PartForSelect.addTextListener(new TextListener() {
            public void textValueChanged(TextEvent e) {
            	trace.println("textValueChanged");
                if (_TF_Str_PartForSelect.getText().length() != 0) {
                	trace.println(" ... and length not empty");
                    if (_vecRep != null) _vecRep.removeAllElements();
                    _recalRequired = true;
                    StepExportDlg.this.isPartInc = true;
                    highlightSelectionSet();
                    StepExportDlg.this.isPartInc = false;
                }
            }
        });
        _panelBSPart.add(_TF_Str_PartForSelect);
        // Without this image the clear button does not exist, and Alt+Backspace is then the only
        // way to clear the field.
        Image _im_ClearBStr = ImageLoader
                .loadImagefromClassRoot("Resources/ClearTextInLocateByString.gif");
        if (_im_ClearBStr != null) {
            clearIBPart = new ImageButton(_im_ClearBStr, _Str_ClearText);
            clearIBPart.addActionListener(this);
            _panelBSPart.add(clearIBPart);
        } else {
            System.out
                    .println("Error in loading Image ClearTextInLocateByString.gif...");
        }
        panelBSPartTotal.add(_panelBSPart);
        // check box
        _cbCSPart = new Checkbox(_Str_Case_Sensitive, null, _matchCase);
        _cbCSPart.addKeyListener(new LBS_KeyHandler(this));
        _cbCSPart.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                _recalRequired = true;
                _matchCase = _cbCSPart.getState();
            }
        });
        panelBSPartTotal.add(_cbCSPart);
        // display
        buildConstraints(cnst, 0, j, 2, 1, 0, 1);
        layout.setConstraints(panelBSPartTotal, cnst);
        partPanel.add(panelBSPartTotal);
        // line ++
        j++;
        // Representation Panel : 4 lines - 1 column
        // ----------------------
        int k = 0;
        // Representation group: Select All, Deselect All, the Unix-mode button and, only when
        // _own_crit_ is set, the own-criteria button.
        _BTN_Rep_All = new CATOvalButton(_Str_SelectAll, false);
        _BTN_Rep_All.addKeyListener(new LBS_KeyHandler(this));
        _BTN_Rep_None = new CATOvalButton(_Str_DeselectAll, false);
        _BTN_Rep_None.addKeyListener(new LBS_KeyHandler(this));
        _BTN_Rep_Unix = new CATOvalButton(_Str_UnixMode, false);
        _BTN_Rep_Unix.addKeyListener(new LBS_KeyHandler(this));
        if (_own_crit_) {
            _BTN_Rep_Own = new CATOvalButton(_Str_OwnCriteria, false);
            _BTN_Rep_Own.addKeyListener(new LBS_KeyHandler(this));
        }
        // layout
        repPanel.setLayout(layout);
        // Select all representations ------------------------------------
        buildConstraints(cnst, 0, k, 1, 1, 1, 1);
        layout.setConstraints(_BTN_Rep_All, cnst);
        repPanel.add(_BTN_Rep_All);
        k++;
        // Deselect all representations ----------------------------------
        buildConstraints(cnst, 0, k, 1, 1, 1, 1);
        layout.setConstraints(_BTN_Rep_None, cnst);
        repPanel.add(_BTN_Rep_None);
        k++;
        // Unix Mode : Last revision of all representations --------------
        buildConstraints(cnst, 0, k, 1, 1, 1, 1);
        layout.setConstraints(_BTN_Rep_Unix, cnst);
        repPanel.add(_BTN_Rep_Unix);
        k++;
        // Own criteria
        if (_own_crit_) {
            buildConstraints(cnst, 0, k, 2, 1, 0, 1);
            layout.setConstraints(_BTN_Rep_Own, cnst);
            repPanel.add(_BTN_Rep_Own);
            k++;
        }
        // Listeners
        _BTN_Rep_All.addActionListener(this);
        _BTN_Rep_None.addActionListener(this);
        _BTN_Rep_Unix.addActionListener(this);
        if (_own_crit_)
            _BTN_Rep_Own.addActionListener(this);
        // Option Panel : 2 lines - 1 column
        // ------------
        int l = 0;
        // Option group: keep info file, and allow a separate representation directory.
        _cbInfoFile = new Checkbox(_Str_Info_File, null, _keepInfoFile);
        _cbInfoFile.addKeyListener(new LBS_KeyHandler(this));
        _cbInfoFile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                _keepInfoFile = _cbInfoFile.getState();
            }
        });
        optionPanel.setLayout(layout);
        buildConstraints(cnst, 0, l, 1, 1, 1, 1);
        layout.setConstraints(_cbInfoFile, cnst);
        optionPanel.add(_cbInfoFile);
        // line number
        l++;
        _cbRepAllowed = new Checkbox(_Str_Rep_Allowed, null, _repAllowed);
        _cbRepAllowed.addKeyListener(new LBS_KeyHandler(this));
        // Unchecking snaps the representation directory back to the STEP directory and disables
        // both the field and its browse button. The queryIBRep null test skips all of this when
        // the browse button was never created.
        _cbRepAllowed.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                _repAllowed = _cbRepAllowed.getState();
                if (queryIBRep != null) {
                    if (_repAllowed) {
                        queryIBRep.setEnabled(true);
                        _TF_Str_RepresDir.setEnabled(true);
                        _TF_Str_RepresDir.setEditable(false);
                    } else {
                        queryIBRep.setEnabled(false);
                        _repFileDirectory = _stepFileDirectory;
                        _TF_Str_RepresDir.setText(_repFileDirectory);
                        _TF_Str_RepresDir.setEnabled(false);
                    }
                }
            }
        });
        optionPanel.setLayout(layout);
        buildConstraints(cnst, 0, l, 1, 1, 1, 1);
        layout.setConstraints(_cbRepAllowed, cnst);
        optionPanel.add(_cbRepAllowed);
        // line number
        l++;
        // Last Panel : 4 line - 1 column
        // ----------
        int line = 4;
        labelsPanel = new Panel();
        labelsPanel.setLayout(new GridLayout(line, 1));
        choicesPanel = new Panel();
        choicesPanel.setLayout(new GridLayout(line, 1));
        // labelsPanel -> infoPanel (column 1)
        buildConstraints(cnst, 0, 0, 1, 1, 1, 1);
        layout.setConstraints(labelsPanel, cnst);
        infoPanel.add(labelsPanel);
        // choicesPanel -> infoPanel (column 2)
        buildConstraints(cnst, 1, 0, 2, 1, 1, 1);
        layout.setConstraints(choicesPanel, cnst);
        infoPanel.add(choicesPanel);
        // Label Panel
        _labelPanel = new Panel();
        _labelPanel.setLayout(layout);
        cnst.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(_LB_Str_LabelExport, cnst);
        _labelPanel.add(_LB_Str_LabelExport);
        labelsPanel.add(_labelPanel);
        // Action Panel
        _actionPanel = new Panel();
        _actionPanel.setLayout(layout);
        layout.setConstraints(_LB_Str_LabelAction, cnst);
        _actionPanel.add(_LB_Str_LabelAction);
        labelsPanel.add(_actionPanel);
        // Directory Panel
        _directoryPanel = new Panel();
        _directoryPanel.setLayout(layout);
        layout.setConstraints(_LB_Str_LabelDir, cnst);
        _directoryPanel.add(_LB_Str_LabelDir);
        labelsPanel.add(_directoryPanel);
        // Rep Directory Panel
        _rep_dirPanel = new Panel();
        _rep_dirPanel.setLayout(layout);
        layout.setConstraints(_LB_Str_LabelRepDir, cnst);
        _rep_dirPanel.add(_LB_Str_LabelRepDir);
        labelsPanel.add(_rep_dirPanel);
        // Label -> choosers
        _labelChooser = new Choice();
        // Preselection of the saved label. The match is case-insensitive and stops at the first
        // hit, because select drops to 0. When no label was saved, curLGTH is 0, nothing is
        // selected explicitly and the Choice keeps its first item.
        boolean curLabelIsOk = false;
        int curLGTH = _curLabel.length();
        int select = 1;
        String[] labels = vpmSTEPServices.getExportLabels();
        // Without export labels, every widget from here on is skipped and control jumps to the
        // error branch at the end of the constructor.
        if (labels != null) {
            for (String curLabel : labels) {
                _labelChooser.add(curLabel);
                if ((curLGTH > 0) && (select == 1)) {
                    if (curLabel.equalsIgnoreCase(_curLabel)) {
                        curLabelIsOk = true;
                        select = 0;
                    }
                }
            }
            if (curLabelIsOk) {
                _labelChooser.select(_curLabel);
            }
            Panel choicesPanel1 = new Panel();
            choicesPanel1.setLayout(layout);
            cnst.fill = GridBagConstraints.HORIZONTAL;
            layout.setConstraints(_labelChooser, cnst);
            choicesPanel1.add(_labelChooser);
            layout.setConstraints(choicesPanel1, cnst);
            choicesPanel.add(choicesPanel1);
            // Action -> choosers
            _actionChooser = new Choice();
            boolean curActionIsOk = false;
            // Only actions valid for "EXPORT" are listed. When a saved action matches, it is
            // selected inside the loop.
            String[] actions = vpmSTEPServices.getUsableActions("EXPORT");
            if (actions != null) {
            	select = 1;
                int curALGTH = 0;
                if (_curAction != null)
                	curALGTH = _curAction.length();
                for (String curAction : actions) {
                    _actionChooser.add(curAction);
                    if ((curALGTH > 0) && (select == 1)) {
                        if (curAction.equals(_curAction)) {
                            curActionIsOk = true;
                            _actionChooser.select(_curAction);
                            select = 0;
                        }
                    }
                }
                // A blank entry is always appended last. When the saved action is empty or was not
                // matched, select is called with the saved text, so an empty saved action lands on
                // this blank entry.
                _actionChooser.add("");
                if (!curActionIsOk) {
                    _actionChooser.select(_curAction);
                }
            } else {
                // If actions == null
                _actionChooser.setEnabled(false);
            }
            Panel choicesPanel2 = new Panel();
            choicesPanel2.setLayout(layout);
            layout.setConstraints(_actionChooser, cnst);
            choicesPanel2.add(_actionChooser);
            layout.setConstraints(choicesPanel2, cnst);
            choicesPanel.add(choicesPanel2);
            // Directory -> TextField + Button
            if (_stepFileDirectory == null)
                _stepFileDirectory = "";
            _TF_Str_ExportDir = new TextField(_stepFileDirectory, TF_size);
            _TF_Str_ExportDir.setBackground(_tfBackground);
            _TF_Str_ExportDir.setForeground(_tfForeground);
            // Always reset here, so OK stays disabled until a file is chosen in this session, even
            // though the directory itself was restored.
            _stepFileName = "";
            // Disabled until a file is chosen. Until then it only shows the restored directory.
            _TF_Str_ExportDir.setEnabled(false);
            Panel choicesPanel3 = new Panel();
            choicesPanel3.setLayout(layout);
            cnst.fill = GridBagConstraints.NONE;
            layout.setConstraints(_TF_Str_ExportDir, cnst);
            choicesPanel3.add(_TF_Str_ExportDir);
            Image _im_Query = ImageLoader
                    .loadImagefromClassRoot("Resources/VPM1Query_load.gif");
            if (_im_Query != null) {
                queryIBDir = new ImageButton(_im_Query, _Str_StepDir);
                queryIBDir.addActionListener(this);
                choicesPanel3.add(queryIBDir);
            } else {
                System.out.println("Error in loading Image VPM1Query_load.gif...");
            }
            choicesPanel.add(choicesPanel3);
            // Rep Directory -> TextField + Button
            if (_repFileDirectory == null)
                _repFileDirectory = _stepFileDirectory;
            _TF_Str_RepresDir = new TextField(_repFileDirectory, TF_size);
            _TF_Str_RepresDir.setBackground(_tfBackground);
            _TF_Str_RepresDir.setForeground(_tfForeground);
            _TF_Str_RepresDir.setEditable(false);
            Panel choicesPanel4 = new Panel();
            choicesPanel4.setLayout(layout);
            cnst.fill = GridBagConstraints.NONE;
            layout.setConstraints(_TF_Str_RepresDir, cnst);
            choicesPanel4.add(_TF_Str_RepresDir);
            // The representation browse button reuses the same query image, so it is also missing
            // when that image failed to load.
            if (_im_Query != null) {
                queryIBRep = new ImageButton(_im_Query, _Str_RepDir);
                // When separate representation directories are not allowed, the saved
                // representation directory is overridden by the STEP directory before the dialog
                // is shown.
                if (!_repAllowed) {
                    queryIBRep.setEnabled(false);
                    _repFileDirectory = _stepFileDirectory; // must be
                    _TF_Str_RepresDir.setText(_repFileDirectory); // set
                    _TF_Str_RepresDir.setEnabled(false); // here
                }
                queryIBRep.addActionListener(this);
                choicesPanel4.add(queryIBRep);
            } else {
                System.out.println("Error in loading Image VPM1Query_load.gif...");
            }
            choicesPanel.add(choicesPanel4);
            // Bottom row: the go-to-PSN button on the left and Cancel/OK on the right.
            Panel buttonInLine = new Panel();
            buttonInLine.setLayout(layout);
            Image _im_PSNButton = ImageLoader
                    .loadImagefromClassRoot("Resources/VPM1Viewer_gotoPSN.gif");
            if (_im_PSNButton != null) {
                backIBPsn = new ImageButton(_im_PSNButton, _Str_GotoPSN);
                backIBPsn.addActionListener(this);
                cnst.anchor = GridBagConstraints.WEST;
                buildConstraints(cnst, 0, 0, 1, 1, 1, 1);
                layout.setConstraints(backIBPsn, cnst);
                buttonInLine.add(backIBPsn);
            } else {
                System.out.println("Error in loading Image VPM1Viewer_gotoPSN.gif...");
            }
            _closePanel = new Panel();
            _closePanel.setLayout(layout);
            _BTN_Cancel = new CATOvalButton(_Str_CANCEL, false);
            _BTN_Cancel.addKeyListener(new LBS_KeyHandler(this));
            _BTN_Ok = new CATOvalButton(_Str_OK, false);
            _BTN_Ok.addKeyListener(new LBS_KeyHandler(this));
            cnst.anchor = GridBagConstraints.EAST;
            buildConstraints(cnst, 0, 0, 1, 1, 1, 1);
            layout.setConstraints(_BTN_Cancel, cnst);
            _closePanel.add(_BTN_Cancel);
            buildConstraints(cnst, 1, 0, 1, 1, 1, 1);
            layout.setConstraints(_BTN_Ok, cnst);
            _closePanel.add(_BTN_Ok);
            cnst.anchor = GridBagConstraints.WEST;
            buildConstraints(cnst, 0, 0, 1, 1, 1, 1);
            layout.setConstraints(buttonInLine, cnst);
            buttonsPanel.add(buttonInLine);
            cnst.anchor = GridBagConstraints.EAST;
            buildConstraints(cnst, 1, 0, 1, 1, 1, 1);
            layout.setConstraints(_closePanel, cnst);
            buttonsPanel.add(_closePanel);
            _BTN_Cancel.addActionListener(this);
            _BTN_Ok.addActionListener(this);
            // OK starts disabled. setSelectionInTree, called below, decides its first real state.
            _BTN_Ok.setEnabled(false);
            addWindowListener(new StepExportDlgClosure5(this));
            // Centred on the screen after packing. For example, a 1280x1024 screen and a 400x600
            // dialog give the location (440, 212).
            pack();
            setResizable(false);
            // set location at center of screen
            Dimension screenSize = getToolkit().getScreenSize();
            Rectangle dialogBounds = getBounds();
            setLocation((screenSize.width - dialogBounds.width) / 2,
                    (screenSize.height - dialogBounds.height) / 2);
            // The dialog is shown before it subscribes and before the initial selection is
            // applied. setSelectionInTree needs _BTN_Ok to exist, because recalculateSelectionSet
            // enables or disables it.
            requestFocus();
            setVisible(true);
            Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
            _graph = graph;
            _graph.addVPMTreeListener(this);
            setSelectionInTree(leafsTree, leafFirstExp);
        } else {
            // In this error path the dialog is never shown or subscribed. The user gets an
            // acknowledgement message instead, and callers can detect the case through
            // isErrorInCst.
            _err_in_cst = true;
            String[] buttonText = new String[] { _Str_OK };
            CommonSupport.sendAckMessage(1, VPM1StepLanguage
                    .getMessagesString("step_Export_LABEL"), buttonText, null);
        }
    }

    // interface Action Listener
    public void actionPerformed(ActionEvent e) {
        // Events are matched by command string, which covers the synthetic key events, or by
        // source, which covers widget events. Cancel and OK are tested first.
        if (e.getActionCommand().equals("STEPExportCancel")
                || e.getSource() == _BTN_Cancel) {
            exportCleanUp();
        } else if (e.getActionCommand().equals("STEPExportOK")
                || e.getSource() == _BTN_Ok) {
            // goodBye runs first, saving the options, hiding the dialog and detaching the
            // listeners. The export listener is notified afterwards and can still read the widgets
            // through the getters.
            goodBye();
            trace.println("Label : <" + _labelChooser.getSelectedItem()
                    + ">");
            trace.println("Export File : <" + _TF_Str_ExportDir.getText()
                    + ">");
            if (_actionChooser.isEnabled()) {
                trace.println("Action : <"
                        + _actionChooser.getSelectedItem() + ">");
            }
            trace.println("Rep File: <" + _TF_Str_RepresDir.getText() + ">");
            trace.println("Keep info file: " + _keepInfoFile);
            if (_exportListener != null) {
                _exportListener.okPressed();
            }
        } else if (e.getActionCommand().equals("PartByStringClearText")
                || e.getSource().equals(clearIBPart)) {
        	trace.println("clear text");
            // Clearing the field does not change the selection, because the text listener ignores
            // empty text. It only resets _partString, which is saved later.
            _TF_Str_PartForSelect.setText("");
            _partString = _TF_Str_PartForSelect.getText();
            trace.println("  => text=<"
                    + _partString + ">");
        } else if (e.getSource().equals(backIBPsn)) {
        	trace.println("goto PSN activated");
            // Brings the CATlet that opened the dialog back to the front. The dialog stays open.
            CommonSupport.activateCATlet(_cletName);
        } else if (e.getActionCommand().equals("RepDirectory")
                || e.getSource().equals(queryIBRep)) {
            // A Swing chooser limited to directories and starting at the current representation
            // directory. Only an approved choice replaces the field text and _repFileDirectory.
            JFileChooser _repChooser = new JFileChooser();
            _repChooser.setDialogTitle(_Str_TitleRepFile);
            _repChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            _repChooser.setAcceptAllFileFilterUsed(false);
            _repChooser.setCurrentDirectory(new File(_repFileDirectory));
            int returnVal = _repChooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                _repChooser.setVisible(true);
                String newrepfile = (_repChooser.getSelectedFile().getPath());
                _repChooser.setVisible(false);
                if (newrepfile != null) {
                    _TF_Str_RepresDir.setText(newrepfile);
                    _repFileDirectory = newrepfile;
                }
            }
        } else if (e.getActionCommand().equals("StepDirectory")
                || e.getSource().equals(queryIBDir)) {
            // Uses the browser's save-mode FileDialog with "*.stp" preset as the file name. When
            // the browser services return no dialog, nothing is chosen.
            FileDialog _filechooser = BrowserServices.getBrowserServices()
                    .newFileDialog(CommonSupport.getMainFrame(), _Str_TitleStepFile,
                    FileDialog.SAVE);
            if (_filechooser != null) {
                String fileSf = "*.stp";
                _filechooser.setFile(fileSf);
                _filechooser.setVisible(true);
                String choosenStepFile = (_filechooser.getFile());
                _filechooser.setVisible(false);
                if (choosenStepFile != null) {
                    //First extract Directory
                    File newStepFile = new File(_filechooser.getDirectory(),
                            choosenStepFile);
                    String dir = newStepFile.getPath();
                    _TF_Str_ExportDir.setText(dir);
                    _stepFileDirectory = newStepFile.getParent();
                    // While representation directories are not allowed, the representation
                    // directory follows each new STEP directory.
                    if (!_repAllowed) {
                        _repFileDirectory = _stepFileDirectory;
                        _TF_Str_RepresDir.setText(_repFileDirectory);
                    }
                    _stepFileName = newStepFile.getName();
                    _TF_Str_ExportDir.setEnabled(true);
                    _TF_Str_ExportDir.setEditable(false);
                }
            }
            // OK is re-evaluated even when the file dialog was cancelled, so it reflects both the
            // current parts and the current file name.
            if (isButtonOK()) {
                _BTN_Ok.setEnabled(true);
            } else {
                _BTN_Ok.setEnabled(false);
            }
        } else if (e.getSource() == _BTN_Part_All) {
            // Select All runs the search with an empty string, because _selectAllPart stops
            // recalculateSelectionSet from reading the text field. The field is cleared
            // afterwards, which leaves the selection unchanged. Representations already in _vecRep
            // are kept.
            _recalRequired = true;
            _selectAllPart = true;
            isPartInc = true;
            highlightSelectionSet();
            _selectAllPart = false;
            isPartInc = false;
            _TF_Str_PartForSelect.setText("");
            _partString = _TF_Str_PartForSelect.getText();
        } else if (e.getSource() == _BTN_Rep_All) {
            // Rebuilds _vecRep from the direct children of type code 2 or 3 under each part that
            // is a PENode. Parts with two such children contribute both. _recalRequired stays
            // false, so the part list is not searched again.
            if (_vecPart != null) {
                _vecRep = new Vector(0);
                for (int i = 0; i < _vecPart.size(); i++) {
                    PELeaf leaf = (PELeaf) _vecPart.elementAt(i);
                    if (leaf instanceof PENode) {
                        PELeaf[] childs = ((PENode) leaf).getChildren();
                        if (childs != null) {
                            for (int j = 0; j < childs.length; j++) {
                                PELeaf curnode = childs[j];
                                if (((vpmTypeServices.GetVpmNodeType(curnode) == 2)
                                        || (vpmTypeServices
                                        .GetVpmNodeType(curnode) == 3))) {
                                    _vecRep.addElement(curnode);
                                }
                            }
                        }
                    }
                }
                _recalRequired = false;
                _deselectAll = false;
                highlightSelectionSet();
            }
        } else if (e.getSource() == _BTN_Part_None) {
            // Empties both lists through the _deselectAll path of recalculateSelectionSet, then
            // clears the search text.
            _deselectAll = true;
            highlightSelectionSet();
            _deselectAll = false;
            _TF_Str_PartForSelect.setText("");
            _partString = _TF_Str_PartForSelect.getText();
        } else if (e.getSource() == _BTN_Rep_None) {
            // Clears only the representations and keeps the parts as they are.
            if (_vecRep != null)
                _vecRep.removeAllElements();
            _recalRequired = false;
            _deselectAll = false;
            highlightSelectionSet();
        } else if (e.getSource() == _BTN_Rep_Unix) {
            // Only when there are representations: _vecRep is handed to
            // vpmLastRevisionOrderer.checkLastRevision, and whatever it holds afterwards is
            // highlighted.
            if ((_vecRep != null) && (_vecRep.size() != 0)) {
                vpmLastRevisionOrderer.checkLastRevision(_vecRep);
                _recalRequired = false;
                _deselectAll = false;
                highlightSelectionSet();
            }
        } else if (e.getSource() == _BTN_Rep_Own) {
            // nothing to do
        }
    }

    /**
     * Pushes the selection to the tree and reports the count in the bookmark tree message area.
     * For example, 3 parts and 2 representations give 5 selected leaves and a message starting
     * with "5 ". With no part list, nothing is selected and the count shown is 0.
     */
    private void highlightSelectionSet() {
        recalculateSelectionSet();
        int toSelectLgth = 0;
        BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
        TreeIF treeIF = btm.getCurrentTreeIF(_root_PELeaf);
        if (_vecPart != null) {
            toSelectLgth = _vecPart.size();
            if (_vecRep != null)
                toSelectLgth += _vecRep.size();
            Vector toSelectVec = new Vector(toSelectLgth);
            // Parts are placed first and representations after them, at index _vecPart.size(), so
            // that the array matches toSelectLgth.
            toSelectVec.addAll(0, _vecPart);
            if (_vecRep != null)
                toSelectVec.addAll(_vecPart.size(), _vecRep);
            PELeaf[] toSelect = new PELeaf[toSelectLgth];
            toSelectVec.copyInto(toSelect);
            treeIF.setSelection(toSelect);
        }
        trace.println("Length of toselect:"
                + toSelectLgth);
        String msg = toSelectLgth + " " + _Str_Selection_Count;
        btm.displayMessage(msg);
    }

    /**
     * Chooses one of three cases. Deselect empties both lists. A required recalculation replaces
     * _vecPart with a fresh search from the root. Otherwise the lists are left alone. In every
     * case the OK button state is then refreshed.
     */
    private void recalculateSelectionSet() {
        if (_deselectAll) {
            if (_vecPart != null)
                _vecPart.removeAllElements();
            if (_vecRep != null)
                _vecRep.removeAllElements();
        } else if (_recalRequired) {
            String curSTR = "";
            // The typed text is used only for a search driven by the text field. Select All keeps
            // curSTR empty.
            if (isPartInc && !_selectAllPart) {
            	trace.println("recalcul");
                _partString = _TF_Str_PartForSelect.getText();
                curSTR = _partString;
            }
            // A new vector is created and filled by locateNodesByString. Only isPartInc can be
            // true here, because the document, model and feature flags are never raised.
            _vecPart = new Vector(0);
            vpmTreeServices.locateNodesByString(vpmTreeServices
                    .getRootNode(_root_PELeaf), _vecPart, curSTR, _matchCase,
                    isPartInc, isDocInc, isModInc, isFeatInc);
        }
        _recalRequired = false;
        if (isButtonOK()) {
            _BTN_Ok.setEnabled(true);
        } else {
            _BTN_Ok.setEnabled(false);
        }
    }

    /**
	 * loads selection parameters previously saved
	 */
    private void loadOptions() {
    	trace.println("StepExportDlg::loadOptions");
        SettingRepository sr = SettingRepository.getRepository("VPM1_StepExport_SR");
        try {
            _curLabel = sr.readString("EnoviaVPM.StepExport.LabelName");
        } catch (SettingException s) {
            _curLabel = "";
        }
        trace.println(" load Label: "
                + _curLabel);
        try {
            _curAction = sr.readString("EnoviaVPM.StepExport.ActionName");
        } catch (SettingException s) {
            _curAction = "";
        }
        trace.println(" load Action: "
                + _curAction);
        try {
            _matchCase = sr.readBoolean("EnoviaVPM.StepExport.MatchCase");
        } catch (SettingException s) {
            _matchCase = false;
        }
        trace.println(" load match case: "
                + _matchCase);
        try {
            _keepInfoFile = sr.readBoolean("EnoviaVPM.StepExport.InfoFile");
        } catch (SettingException s) {
            _keepInfoFile = false;
        }
        trace.println(" load info file: "
                + _keepInfoFile);
        try {
            _repAllowed = sr.readBoolean("EnoviaVPM.StepExport.RepAllowed");
        } catch (SettingException s) {
            _repAllowed = false;
        }
        trace.println(" load rep allowed: "
                + _repAllowed);
        try {
            _stepFileDirectory = sr
                    .readString("EnoviaVPM.StepExport.ExportDir");
        } catch (SettingException s) {
            _stepFileDirectory = "";
        }
        trace.println(" load step directory: "
                + _stepFileDirectory);
        try {
            _repFileDirectory = sr.readString("EnoviaVPM.StepExport.RepFileDir");
        } catch (SettingException s) {
            _repFileDirectory = "";
        }
        trace.println(" load rep directory: "
                + _repFileDirectory);
        // load also the part string
        if (dsm == null) {
            dsm = (DataSettingManager) ((DataSettingManager) DataGlobalDirectoryServer
                    .get("DataSettingManager"));
        }
        _partString = dsm.get("EnoviaVPM.LocateByString.StringValue");
        trace.println(" _partString: "
                + _partString);
    }

    /**
	 * saves selection parameters previously loaded/set
	 */
    private void saveOptions() {
    	trace.println("StepExportDlg::saveOptions");
        SettingRepository sr = SettingRepository.getRepository("VPM1_StepExport_SR");
        try {
            // Stores the choosers' current selections, so the next dialog preselects the same
            // label and action.
            sr.writeString("EnoviaVPM.StepExport.LabelName",
        		_labelChooser.getSelectedItem());
        } catch (SettingException e) {
            e.printStackTrace();
        }
        trace.println(" saved Label: "
                + _labelChooser.getSelectedItem());
        try {
            sr.writeString("EnoviaVPM.StepExport.ActionName",
        		_actionChooser.getSelectedItem());
        } catch (SettingException e) {
            e.printStackTrace();
        }
        trace.println(" saved Action: "
                + _actionChooser.getSelectedItem());
        try {
            sr.writeBoolean("EnoviaVPM.StepExport.MatchCase", _matchCase);
        } catch (SettingException e) {
            e.printStackTrace();
        }
        trace.println(" saved match case: "
                + _matchCase);
        try {
            sr.writeBoolean("EnoviaVPM.StepExport.InfoFile", _keepInfoFile);
        } catch (SettingException e) {
            e.printStackTrace();
        }
        trace.println(" saved info file: "
                + _keepInfoFile);
        try {
            sr.writeBoolean("EnoviaVPM.StepExport.RepAllowed", _repAllowed);
        } catch (SettingException e) {
            e.printStackTrace();
        }
        trace.println(" saved rep allowed: "
                + _repAllowed);
        try {
            sr.writeString("EnoviaVPM.StepExport.ExportDir", _stepFileDirectory);
        } catch (SettingException e) {
            e.printStackTrace();
        }
        trace.println(" saved step directory: "
                + _stepFileDirectory);
        try {
            sr.writeString("EnoviaVPM.StepExport.RepFileDir", _repFileDirectory);
        } catch (SettingException e) {
            e.printStackTrace();
        }
        trace.println(" saved rep directory: "
                + _repFileDirectory);
        sr.commit();
        sr.saveRepository();
        // store also the part string
        if (dsm == null) {
            dsm = (DataSettingManager) ((DataSettingManager) DataGlobalDirectoryServer
                    .get("DataSettingManager"));
        }
        dsm.set("EnoviaVPM.LocateByString.StringValue", _partString);
        trace.println(" saved String: "
                + _partString);
    }

    /**
	 * constraint definition
	 */
    private void buildConstraints(GridBagConstraints constraints, int gridx,
            int gridy, int gridwidth, int gridheight, int weightx, int weighty) {
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.ipadx = 0;
        constraints.ipady = 0;
    }

    /**
	 * tells whether the OK button can be enabled: parts selected and a step
	 * file chosen
	 */
    private boolean isButtonOK() {
        // Both conditions are required. For example, one part with no file chosen gives false, and
        // the same part after picking "a.stp" gives true.
        boolean buttonToBeSet = false;
        if ((_vecPart.size() > 0) && (_stepFileName.length() > 0)) {
            buttonToBeSet = true;
        }
        return buttonToBeSet;
    }

    /**
	 * builds the part and representation lists from the given leaves
	 *
	 * @param leafTree
	 *            selected leaves
	 * @param leafRight
	 *            root leaf of the tree
	 */
    private void setSelectionInTree(PELeaf[] leafTree, PELeaf leafRight) {
        // Seeds the lists from the initial leaves. A leaf of type code 2 or 3 goes into _vecRep
        // and adds its type-1 father to _vecPart once. A leaf of type code 1 is added once, and
        // other types are ignored. For example, [R whose father is P, P] gives parts [P] and reps
        // [R].
        _root_PELeaf = leafRight;
        _vecPart = new Vector(0);
        _vecRep = new Vector(0);
        if (leafTree != null) {
            for (int i = 0; i < leafTree.length; i++) {
                PELeaf curLeaf = leafTree[i];
                if ((vpmTypeServices.GetVpmNodeType(curLeaf) == 2)
                        || (vpmTypeServices.GetVpmNodeType(curLeaf) == 3)) {
                    _vecRep.addElement(curLeaf);
                    PELeaf father = curLeaf.getFather();
                    if ((vpmTypeServices.GetVpmNodeType(father) == 1)
                            && !_vecPart.contains(father)) {
                        _vecPart.addElement(father);
                    }
                } else if ((vpmTypeServices.GetVpmNodeType(curLeaf) == 1)
                        && !_vecPart.contains(curLeaf)) {
                    _vecPart.addElement(curLeaf);
                }
            }
        }
        trace.println(" nb parts: " + (_vecPart.size()));
        trace.println(" nb reps: " + (_vecRep.size()));
        // With no parts, the deselect path empties the representation list as well. Any
        // representations whose father is not of type code 1 are therefore dropped.
        if (_vecPart.size() == 0) {
            _deselectAll = true;
            highlightSelectionSet();
            _deselectAll = false;
        } else {
            highlightSelectionSet();
        }
    }

    /**
	 * manages event listener and performs necessary clean-up actions on closing
	 */
    public void exportCleanUp() {
        // Cancel path: the owning vpmSTEPDialog is told the dialog is closing, then the common
        // shutdown runs. Unlike OK, the export listener is not notified.
        if (_dialog != null) {
            _dialog.stepDialogClosing();
        }
        goodBye();
    }

    /**
	 * manages event listener and performs necessary clean-up actions on closing
	 */
    private void goodBye() {
        // Options are saved on every close, including Cancel. The dialog is then hidden and both
        // subscriptions made in the constructor are removed.
        saveOptions();
        setVisible(false);
        _graph.removeVPMTreeListener(this);
        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
    }

    /**
	 * sets current value of Dialog to given parameter
	 */
    public void setDialog(vpmSTEPDialog dialog) {
        _dialog = dialog;
    }

    /**
	 * returns current error status
	 */
    public boolean isErrorInCst() {
        return _err_in_cst;
    }

    /**
	 * add Listener
	 */
    public void addListener(StepExportListener listener) {
        // Replaces any previously registered listener, because only one is kept.
        _exportListener = listener;
    }

    /**
	 * returns current STEP Export Label
	 */
    public String getExportLabel() {
        return _labelChooser.getSelectedItem();
    }

    /**
	 * returns current Step Export File
	 */
    public String getExportFile() {
        // Returns the full path of the chosen .stp file, or the restored directory when no file
        // was picked.
        return _TF_Str_ExportDir.getText();
    }

    /**
	 * returns current Step Export Action
	 */
    public String getExportAction() {
        return _actionChooser.getSelectedItem();
    }

    /**
	 * returns current directory to Export
	 */
    public String getExportDirectory() {
        // Returns the representation directory text, which equals the STEP directory unless
        // separate directories were allowed.
        return _TF_Str_RepresDir.getText();
    }

    /**
	 * Returns keep-info-file Boolean status
	 */
    public boolean isExportInfo() {
        return _keepInfoFile;
    }

    /**
	 * returns part list to be exported
	 */
    public Vector getPartList() {
        // Returns the dialog's own vector, so later selection changes in the dialog also show in
        // it.
        return _vecPart;
    }

    /**
	 * returns representation list to be exported
	 */
    public Vector getRepList() {
        return _vecRep;
    }

    // Vpm Tree Interface listeners
    public void nodeClicked(VPMTreeEvent e) {
    	trace.println("StepExportDlg::nodeClicked");
    	trace.println("    button: " + e.getClickedButton());
    	trace.println("    nbclic: " + e.getClickCount());
    	trace.println("    object: " + e.getClickedObject());
        // Only clicks on a VPMTreeNode rebuild the lists from the graph's current selection, using
        // the same type-code rules as setSelectionInTree. Any other click just highlights the
        // existing lists again.
        if (e.getClickedObject() instanceof VPMTreeNode) {
            if (_vecPart != null)
                _vecPart.removeAllElements();
            if (_vecRep != null)
                _vecRep.removeAllElements();
            _vecPart = new Vector(0);
            _vecRep = new Vector(0);
            PELeaf[] leaves = _graph.getSelectionAsPELeaf();
            if (leaves != null) {
            	trace.println("     " + leaves.length + " leaf found");
                for (int i = 0; i < leaves.length; i++) {
                    PELeaf curLeaf = leaves[i];
                    if (vpmTypeServices.GetVpmNodeType(curLeaf) == 1) {
                        _vecPart.addElement(curLeaf);
                    } else if ((vpmTypeServices.GetVpmNodeType(curLeaf) == 2)
                            || (vpmTypeServices.GetVpmNodeType(curLeaf) == 3)) {
                        _vecRep.addElement(curLeaf);
                        PELeaf father = curLeaf.getFather();
                        if ((vpmTypeServices.GetVpmNodeType(father) == 1)
                                && (_vecPart.contains(father) != true)) {
                            _vecPart.addElement(father);
                        }
                    }
                }
            }
        }
        trace.println("    nb parts: " + (_vecPart.size()));
        trace.println("    nb reps : " + (_vecRep.size()));
        // The graph selection is taken as given and no search is run, so both flags are cleared
        // before highlighting.
        _recalRequired = false;
        _deselectAll = false;
        highlightSelectionSet();
    }

    public void PreviewPathRequested(VPMTreeEvent e) {
    }

    // notification of CATlet creation of CATlet deletion
    public void catletCreated(CATletLifeCycleEvent event) {
    }

    public void catletClosing(CATletLifeCycleEvent e) {
    	trace.println("StepExportDlg::catletClosing");
        // Reacts only when the closing CATlet is the one that opened this dialog, and then closes
        // the dialog as if Cancel had been pressed.
        if (_cletName.compareTo(e.getCATletName()) == 0) {
            exportCleanUp();
        }
    }
} // class StepExportDlg
