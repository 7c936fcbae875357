/*
 * A print-setup dialog for the view of a PrintDraftCommand. It lets the user pick paper size,
 * orientation, margins, scale, output kind and banner, shows a small page preview, and either
 * prints through an AWT PrintJob or hands its settings out through getPrintParameters. Widget
 * events feed the chain updateOriginalImage, updatePageFormat, updateImageSize,
 * updateImagePosition. Each step refines shared sizes in 72-per-inch pixels and pushes them to the
 * preview canvas. init must run before anything else, because it builds the widgets, registers on
 * the 3D view and applies the defaults.
 */
package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATContainer;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATBannerPositionIDL;
import com.lanvebex.catweb.catiav5drv.corba.CATPrintParametersIDL;
import com.lanvebex.catweb.catlet.command.PrintDraftCommand;
import com.lanvebex.catweb.catlet.command.PrintDraftCommandThread;
import com.lanvebex.catweb.catlet.command.SelectArea;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet.view.ModellerViewerPanel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.event.SelectAreaEvent;
import com.lanvebex.catweb.visu.event.SelectAreaEventListener;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.view.View;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.JobAttributes;
import java.awt.Label;
import java.awt.PageAttributes;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.Properties;

/**
 * PrintDraftLocalDialog Description : Display a dialog box allowing the user
 * the make the best selection to print the view
 *
 * @see PrintDraftCommand
 */
public class PrintDraftLocalDialog extends CATletDialog implements ActionListener, WindowListener, ItemListener,
        TextListener, ComponentListener, SelectAreaEventListener, ViewpointChangedEventListener {
    /*
     * Constant values and attributes
     */
    static int counterNumberOfWindows = 0;
    /**
     * Appended to the names of the four dialog buttons and never changed in this class, so every
     * instance gives its buttons the same names.
     */
    public int counterButton = 0;

    /**
     * Area-selection command started by the Select Area button. Its result arrives in selectedArea
     * through the select-area listener registered at the same moment.
     */
    private SelectArea selectCmd = null;

    /**
     * Bounds of the printed region in 3D-view window pixels: left and right in x, top and bottom
     * in y. selectedArea fills them from a drawn rectangle. updateOriginalImage resets them to the
     * whole view, 0 to width-1 and 0 to height-1, unless an active selection is kept.
     */
    private int areaXLeft = 0;
    private int areaXRight = 0;
    private int areaYTop = 0;
    private int areaYBottom = 0;
    /**
     * Viewer code read from the command in init. Code 4 creates the select-area controls and
     * enables vectorial output. Codes 1 and 2 choose the server vectorial label.
     */
    private int viewType = 0;
    /**
     * Print scale as a fraction, 1.0 meaning 100 percent. updateImageSize recomputes it from the
     * scale field or from fit-to-page. previewChoice and getPrintParameters multiply world-pixel
     * offsets by it, so it must be current before either runs.
     */
    private float scaleFactor = 0f;

    /*
     * Attributes
     */
    protected static Trace _PLTrace = Trace.getInstance("PrintLocal");
    /**
     * Read only in defaultChoice, where it decides whether the vectorial-on-server radio button is
     * enabled for viewer code 4.
     */
    private boolean isPrintOnServerValid = false;

    protected PrintDraftCommand printDraftCommand = null;
    /**
     * Thread started for the last printer action or bitmap preview. Each new action overwrites the
     * reference without waiting for the previous thread.
     */
    protected PrintDraftCommandThread pdcThread_ = null;
    protected PrintJob localPrinter = null;

    protected Properties tmpProp = new Properties();
    /**
     * Stays true until enableEvents attaches the text listeners. While it is true, the margin and
     * scale fields raise no text events as init and defaultChoice fill them.
     */
    protected boolean disabledEvents = true;
    protected DocumentNode[] selectedDocuments = null;
    protected ModellerPanel modellerPanel;
    protected Frame parent_frame = null;

    /**
     * Page size in 72-per-inch pixels for the selected format, with width and height swapped in
     * landscape. Centering, margin clamps, fit-to-page and the print parameters all read it, so
     * updatePageFormat must have run before them.
     */
    protected Dimension dimPaperFormatInPixels = null;
    /**
     * Selected region size after scaling, index 0 width and index 1 height, in pixels. It drives
     * centering, the size label, roll-paper length and the preview image size.
     */
    protected float[] dimScaledImageFormatInPixels = new float[2];
    /**
     * Size of the whole view after scaling. previewChoice uses it when only a selected zone is
     * printed, so the full image can be drawn around the zone.
     */
    protected float[] dimScaledFullImageFormatInPixels = new float[2];
    /**
     * Unscaled pixel size of the region to print, set by updateOriginalImage. For bitmap output it
     * is the raw view size; for the other outputs it is the world extent converted from mm.
     */
    protected float[] dimSelectedImageFormatInPixels = new float[2];

    /**
     * World-pixel positions of the selected region's right-top and left-bottom corners.
     * getPrintParameters subtracts the left-bottom one, scaled, to place the image on the paper.
     */
    protected float[] dimRTSelectedImageInWorldPixels = new float[2];
    protected float[] dimLBSelectedImageInWorldPixels = new float[2];

    /**
     * Image offsets from the page's left and top edges in pixels. They come either from centering
     * or from the two margin fields, and are truncated and clamped to the page wherever an image
     * is placed on a canvas.
     */
    protected float leftMarginInPixels = 0f;
    protected float topMarginInPixels = 0f;

    /**
     * Guards the one-time load of the shared static strings below. The first init clears it, so
     * every later dialog reuses those strings, including the vectorial label picked from the first
     * dialog's viewer code.
     */
    protected static boolean _init_static_string = true;
    protected static String defaultStr;
    protected static String printerStr;
    protected static String closeStr;
    protected static String previewStr;
    protected static String paperFormatStr;
    protected static String paperSizeStr;
    protected static String orientationStr;
    protected static String portraitStr;
    protected static String landscapeStr;
    protected static String positionStr;
    protected static String centerOnPageStr;
    protected static String leftMarginStr;
    protected static String rightMarginStr;
    protected static String imageStr;
    protected static String imageSizeStr;
    protected static String imageSizeUnitsStr;
    protected static String imageSizePixelsUnitsStr;
    protected static String scaleStr;
    protected static String fitToPageStr;
    protected static String printOutputStr;
    protected static String bitmapStr;
    protected static String vectorialStr;
    protected static String vectorialOnServerStr;
    protected static String nullPrintJobStr;
    protected static String optionsStr;
    protected static String bannerStr;
    protected static String monoStr;
    protected static String titleStr;
    protected static String printPreview_PanelStr;
    protected static String selectPaperOrientStr;
    protected static String selectAreaStr;

    /**
     * Status codes for setStatus. BEGIN flashes the paper-and-orientation message, END flashes an
     * empty message, and FINISHED clears the status label instead of flashing.
     */
    public static final int BEGIN = 0;
    public static final int END = 1;
    public static final int FINISHED = 2;

    /**
     * Colours applied to the close button of each preview window built in previewChoice.
     */
    protected static Color buttonBackgroundColor;
    protected static Color buttonForegroundColor;

    /**
     * Paper table shared by all instances. Its order must match choicePaperSize, which is filled
     * from it, the index-based media mapping in printChoice, and the default index 10 (A4) in
     * defaultChoice. Roll entries have their height rewritten by setHeightInPixels while a dialog
     * runs, and that change is shared with any other dialog using the same entry.
     */
    protected static PaperFormat[] standardPaperFormats = {
            // American Paper Formats :
            // 1 inch = 25.4 mm
            // Name, Paper format code (see class PaperFormat), width (in inches),
            // height (in inches), unit
            new PaperFormat("Letter", 1, 8.5f, 11f, 2),
            new PaperFormat("Tabloid", 3, 11f, 17f, 2),
            new PaperFormat("Legal", 5, 8.5f, 14f, 2),
            new PaperFormat("Statement", 6, 5.5f, 8.5f, 2),
            new PaperFormat("Executive", 7, 7.25f, 10.5f, 2),
            // A Series Paper Formats, width and height in mm
            new PaperFormat("A0 ROLL", 256, 1189f, 15000f, 1), // Roll paper based on the A0 format
            new PaperFormat("A0", 256, 841f, 1189f, 1),
            new PaperFormat("A1", 256, 594f, 841f, 1),
            new PaperFormat("A2", 256, 420f, 594f, 1),
            new PaperFormat("A3", 8, 297f, 420f, 1),
            new PaperFormat("A4", 9, 210f, 297f, 1),
            new PaperFormat("A5", 11, 148f, 210f, 1),
            // B Series Paper Formats, width and height in mm
            new PaperFormat("B4", 12, 250f, 354f, 1),
            new PaperFormat("B5", 13, 182f, 257f, 1)
    };

    /**
     * Holds every settings group; initDialog places it as the dialog's only child, spanning two
     * columns of the outer grid.
     */
    protected Panel mainPanel = null;

    protected Panel paperFormatPanel = null;
    protected Panel ivjPaperFormatPanel = null;
    protected Choice choicePaperSize = null;
    protected CheckboxGroup cbgOrientation = null;
    protected Checkbox checkboxPortrait = null;
    protected Checkbox checkboxLand = null;

    protected Panel previewPanel = null;
    protected PreviewCanvas ivjPreviewCanvas = null;

    protected Panel positionPanel = null;
    protected Panel ivjPositionPanel = null;
    protected Checkbox cbCenterOnPage = null;
    protected TextField textLeftMargin = null;
    /**
     * Last accepted text of the left-margin field. textValueChanged compares against it, and
     * updateImagePosition restores it when the field does not parse as a number.
     */
    protected String oldTextLeftMargin = null;
    protected TextField textRightMargin = null;
    /**
     * Last accepted text of the top-margin field (the field named textRightMargin). It has the
     * same role as oldTextLeftMargin.
     */
    protected String oldTextRightMargin = null;

    protected Panel scaleImagePanel = null;
    protected Panel ivjScaleImagePanel = null;
    protected Label lblImageDimension = null;
    protected TextField textFieldScale = null;
    /**
     * Last accepted scale text as a whole percentage. updateImageSize restores it on a parse
     * failure, and textValueChanged skips recomputing when the text equals it.
     */
    protected String oldTextFieldScale = null;
    protected Checkbox cbFitToPage = null;

    protected Label labelImageSizeUnits = null;
    protected CATOvalButton buttonSelectArea = null;
    protected Checkbox cbSelectArea = null;

    protected Panel printOutputPanel;
    protected Panel ivjPrintOutputPanel;
    protected CheckboxGroup cbgPrintOutput = null;
    protected Checkbox cbBitmap = null;
    protected Checkbox cbVectorial = null;
    protected Checkbox cbVectorialOnServer = null;

    protected Panel optionsPanel = null;
    protected Panel ivjOptionsPanel = null;
    protected Checkbox cbBanner = null;
    protected TextField textTitle = null;
    /**
     * Declared alongside the title field but not read or written by this class.
     */
    protected String oldTextTitle = null;

    protected Checkbox cbMono = null;
    /**
     * Optional checkbox. While it is null, selecting bitmap or vectorial output keeps cbMono
     * disabled, and the vectorial-on-server branch has nothing to disable.
     */
    protected Checkbox cbJava = null;

    /**
     * Constructor for PrintDraftLocalDialog
     */
    public PrintDraftLocalDialog(PrintDraftCommand printDraftCommand, ModellerPanel modellerPanel,
            Frame parent_frame, String title, String prefName, boolean isPrintOnServerValid) {

        // Dialog frame and title go to the base dialog before any widget exists. init then builds
        // all content, so this form needs no further setup call.
        super(parent_frame, title);
        // Constructor with the "printDraftCommand" as parameter
        // Registers this dialog as the listener of the button actions.
        _PLTrace.println("PrintDraftLocalDialog");

        // Actions from the dialog's CAT buttons are routed to actionPerformed, which tells them
        // apart by their command strings.
        addButtonActionListener(this);
        init(printDraftCommand, modellerPanel, parent_frame, title, prefName, isPrintOnServerValid);

    }

    /**
     * Constructor for PrintDraftLocalDialog
     */
    public PrintDraftLocalDialog(Frame parent_frame, String title) {

        // This form builds no widgets and leaves printDraftCommand null. init must be called
        // before the dialog is shown or any update method runs, because they all dereference the
        // widgets and the command that init sets.
        super(parent_frame, title);
        // Constructor without the "printDraftCommand" as parameter
        // The associated printDraftCommand is not yet defined. It will be
        // set later, through the init method.
        _PLTrace.println("PrintDraftLocalDialog");
        addButtonActionListener(this);
    }

    /**
     * Initializes the dialog
     *
     * @param printDraftCommand
     *            PrintDraftCommand instance
     * @param modellerPanel
     *            Modeller panel instance
     * @param parent_frame
     *            Parent frame
     * @param title
     *            Dialog title
     * @param prefName
     *            Unused
     * @param isPrintOnServerValid
     *            Whether printing on the server is available
     */
    public void init(PrintDraftCommand printDraftCommand, ModellerPanel modellerPanel, Frame parent_frame,
            String title, String prefName, boolean isPrintOnServerValid) {

        _PLTrace.println("PrintDraftLocalDialog::init");
        // Counts init calls across all dialogs of this class; nothing in the class decrements it.
        counterNumberOfWindows++;
        this.isPrintOnServerValid = isPrintOnServerValid;

        // Read before the strings and widgets are built, because both the vectorial label and the
        // creation of the select-area controls depend on it.
        viewType = printDraftCommand.getCodeViewer();

        // Localizable strings
        if (_init_static_string) {
            _init_static_string = false;
            defaultStr = BaseLanguage.getWidgetsString("Default_Label");
            printerStr = BaseLanguage.getWidgetsString("Printer_Label");
            closeStr = BaseLanguage.getWidgetsString("Button_Close");
            previewStr = BaseLanguage.getWidgetsString("Preview_Label");
            paperFormatStr = BaseLanguage.getWidgetsString("PaperFormat_Label");
            paperSizeStr = BaseLanguage.getWidgetsString("PaperSize_Label");
            orientationStr = BaseLanguage.getWidgetsString("Orient_Label");
            portraitStr = BaseLanguage.getWidgetsString("Port_Label");
            landscapeStr = BaseLanguage.getWidgetsString("Land_Label");
            positionStr = BaseLanguage.getWidgetsString("Position_Label");
            centerOnPageStr = BaseLanguage.getWidgetsString("CenterOnPageLabel");
            leftMarginStr = BaseLanguage.getWidgetsString("LeftMarginLabel");
            rightMarginStr = BaseLanguage.getWidgetsString("TopMarginLabel");
            imageStr = BaseLanguage.getWidgetsString("ImageLabel");
            imageSizeStr = BaseLanguage.getWidgetsString("ImageSizeLabel");
            imageSizeUnitsStr = BaseLanguage.getWidgetsString("ImageSizeUnitsLabel");
            imageSizePixelsUnitsStr = BaseLanguage.getWidgetsString("ImageSizePixelsUnitsLabel");
            scaleStr = BaseLanguage.getWidgetsString("Scale_Label");
            fitToPageStr = BaseLanguage.getWidgetsString("FitToPageLabel");
            selectAreaStr = BaseLanguage.getWidgetsString("Button_SelectArea");
            printOutputStr = BaseLanguage.getWidgetsString("PrintOutputLabel");
            bitmapStr = BaseLanguage.getWidgetsString("BitmapClientLabel");

            // Viewer codes 1 and 2 get the server vectorial label; every other code gets the
            // client one.
            if ((viewType != 1) && (viewType != 2)) {
                vectorialStr = BaseLanguage.getWidgetsString("VectorialClientLabel");
            }
            else {
                vectorialStr = BaseLanguage.getWidgetsString("VectorialServerLabel");
            }
            vectorialOnServerStr = BaseLanguage.getWidgetsString("VectorialV5ServerLabel");
            optionsStr = BaseLanguage.getWidgetsString("Options_Label");
            bannerStr = BaseLanguage.getWidgetsString("BannerLabel");
            monoStr = "B&W";
            titleStr = BaseLanguage.getWidgetsString("TitleLabel");
            printPreview_PanelStr = BaseLanguage.getWidgetsString("PrintPreview_Panel_Title");
            // Error Messages
            nullPrintJobStr = BaseLanguage.getMessagesString("Message_12_6");
            // Flashed in the status bar by setStatus(BEGIN) when printing starts.
            selectPaperOrientStr = BaseLanguage.getMessagesString("Message_12_5");
            // Buttons properties
            buttonBackgroundColor = PortalColors.getColor("Dialog.Button.Background");
            buttonForegroundColor = PortalColors.getColor("Dialog.Text");
        }

        this.parent_frame = parent_frame;
        this.printDraftCommand = printDraftCommand;
        this.modellerPanel = modellerPanel;

        // windowClosing routes the title-bar close button to closeDialog, the same path as the
        // Close button.
        addWindowListener(this);

        disabledEvents = true;
        // initDialog creates every widget. The listener registration and update calls that follow
        // dereference those widgets, so this order must stay.
        initDialog();
        ((CommonView) printDraftCommand.getView()).getView3D().addComponentListener(this);
        ((CommonView) printDraftCommand.getView()).getView3D().addViewpointChangedEventListener(this);
        // Runs before defaultChoice. At this point the bitmap radio is still checked, as created
        // in getPrintOutputPanel, so the selected size is taken straight from the view's pixel
        // size.
        updateOriginalImage();

        // Applies the default settings and runs updatePageFormat. Through the update chain this
        // also calls enableEvents, so the text listeners first become active here.
        defaultChoice();
        // Sized after the defaults have written the labels and field texts, so pack measures the
        // final widget contents.
        pack();
        setName("PrintLocalDialog");

    }

    /*
     * Create New Dialog
     */
    protected void initDialog() {
        _PLTrace.println("PrintDraftLocalDialog::initDialog");
        // Five-pixel gap around each titled group inside mainPanel.
        Insets marginsLegend = new Insets(5, 5, 5, 5);
        GridBagLayout layoutLeftPanel = null;
        GridBagLayout layoutRightPanel = null;
        GridBagConstraints constraints = null;

        // Page Layout of the Dialog Frame
        layoutLeftPanel = new GridBagLayout();
        // The dialog itself uses a grid holding only mainPanel; the buttons are added through
        // addCATButtonIF.
        setLayout(layoutLeftPanel);

        // The large middle panel : mainPanel
        // It contains all the functionnalities of the dialog
        mainPanel = new Panel();
        // mainPanel is a three-column grid. Row 0 holds paper format in columns 0-1 and the
        // preview in column 2. Row 1 holds position in column 0 and image in columns 1-2. Row 2
        // holds print output in columns 0-1 and options in column 2.
        layoutRightPanel = new GridBagLayout();
        mainPanel.setLayout(layoutRightPanel);

        // The Paper Format Panel
        try {
            // Each group gets a titled BorderPanel. If creating or titling it throws, a plain
            // untitled Panel is used instead and the group is laid out the same way.
            paperFormatPanel = new BorderPanel();
            ((BorderPanel) paperFormatPanel).setDALBorder(paperFormatStr);
        }
        catch (Exception ex) {
            paperFormatPanel = new Panel();
        }

        GridBagLayout layoutPaperFormatPanel_ = new GridBagLayout();
        paperFormatPanel.setLayout(layoutPaperFormatPanel_);
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

        // The getter builds the inner widget panel lazily. Both calls here return the same
        // instance, and only the first creates the widgets.
        layoutPaperFormatPanel_.setConstraints(getPaperFormatPanel(), constraints);
        paperFormatPanel.add(getPaperFormatPanel());

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = marginsLegend;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        layoutRightPanel.setConstraints(paperFormatPanel, constraints);
        mainPanel.add(paperFormatPanel);

        // The Preview Panel
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = marginsLegend;
        // The large weights give the preview cell nearly all of any extra space in the grid.
        constraints.weightx = 100.0;
        constraints.weighty = 100.0;

        // Small in-dialog page preview. updatePageFormat, updateImageSize and updateImagePosition
        // push the page size, image size and image position into it, then it is repainted.
        ivjPreviewCanvas = new PreviewCanvas(120, 120, 1);
        ivjPreviewCanvas.validate();

        layoutRightPanel.setConstraints(ivjPreviewCanvas, constraints);
        mainPanel.add(ivjPreviewCanvas);

        // The Position Panel
        try {
            positionPanel = new BorderPanel();
            ((BorderPanel) positionPanel).setDALBorder(positionStr);
        }
        catch (Exception ex) {
            positionPanel = new Panel();
        }

        GridBagLayout layoutPositionPanel_ = new GridBagLayout();
        positionPanel.setLayout(layoutPositionPanel_);
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

        layoutPaperFormatPanel_.setConstraints(getPositionPanel(), constraints);
        positionPanel.add(getPositionPanel());

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = marginsLegend;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        layoutRightPanel.setConstraints(positionPanel, constraints);
        mainPanel.add(positionPanel);

        // The Image Panel
        try {
            scaleImagePanel = new BorderPanel();
            ((BorderPanel) scaleImagePanel).setDALBorder(imageStr);
        }
        catch (Exception ex) {
            scaleImagePanel = new Panel();
        }

        GridBagLayout layoutScaleImagePanel_ = new GridBagLayout();
        scaleImagePanel.setLayout(layoutScaleImagePanel_);
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

        layoutPaperFormatPanel_.setConstraints(getScaleImagePanel(), constraints);
        scaleImagePanel.add(getScaleImagePanel());

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = marginsLegend;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        layoutRightPanel.setConstraints(scaleImagePanel, constraints);
        mainPanel.add(scaleImagePanel);

        // The Print Output Panel
        try {
            printOutputPanel = new BorderPanel();
            ((BorderPanel) printOutputPanel).setDALBorder(printOutputStr);
        }
        catch (Exception ex) {
            printOutputPanel = new Panel();
        }

        GridBagLayout layoutPrintOutputPanel_ = new GridBagLayout();
        printOutputPanel.setLayout(layoutPrintOutputPanel_);
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

        layoutPaperFormatPanel_.setConstraints(getPrintOutputPanel(), constraints);
        printOutputPanel.add(getPrintOutputPanel());

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = marginsLegend;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        layoutRightPanel.setConstraints(printOutputPanel, constraints);
        mainPanel.add(printOutputPanel);

        // The Options Panel
        try {
            optionsPanel = new BorderPanel();
            ((BorderPanel) optionsPanel).setDALBorder(optionsStr);
        }
        catch (Exception ex) {
            optionsPanel = new Panel();
        }

        GridBagLayout layoutOptionsPanel_ = new GridBagLayout();
        optionsPanel.setLayout(layoutOptionsPanel_);
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

        layoutPaperFormatPanel_.setConstraints(getOptionsPanel(), constraints);
        optionsPanel.add(getOptionsPanel());

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = marginsLegend;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        layoutRightPanel.setConstraints(optionsPanel, constraints);
        mainPanel.add(optionsPanel);

        // Add the four buttons
        addCATButtonIF(defaultStr, "default_cmd")
                .setName("PrintDraftLocalDialogbutton" + counterButton);
        // The second argument is the action command matched in actionPerformed. The four commands
        // are default_cmd, printer_cmd, close_cmd and preview_cmd.
        addCATButtonIF(printerStr, "printer_cmd").setName("PrintDraftLocalDialogbuttonprinter" + counterButton);
        addCATButtonIF(closeStr, "close_cmd").setName("PrintDraftLocalDialogbuttonclose" + counterButton);
        addCATButtonIF(previewStr, "preview_cmd").setName("PrintDraftLocalDialogbuttontmppreview" + counterButton);

        // Add the main Panel
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        layoutLeftPanel.setConstraints(mainPanel, constraints);
        add(mainPanel);
        // Resizing is switched off, so the size computed by pack in init is kept.
        setResizable(false);

    }

    /**
     * Return the options panel
     *
     * @return java.awt.Panel
     */
    protected Panel getOptionsPanel() {
        _PLTrace.println("PrintDraftLocalDialog::getOptionsPanel");

        GridBagConstraints constraintsLabelTitle = null;
        GridBagConstraints constraintsCbBanner = null;
        GridBagConstraints constraintsTextTitle = null;
        GridBagConstraints constraintsCbMono = null;

        // Lazy build. The panel is stored in ivjOptionsPanel before any widget is added, so the
        // nested getOptionsPanel calls below return that panel instead of recursing without end.
        if (ivjOptionsPanel == null) {

            ivjOptionsPanel = new Panel();
            ivjOptionsPanel.setLayout(new GridBagLayout());
            // Banner CheckBox
            cbBanner = new Checkbox(bannerStr);
            cbBanner.setName("cbBannerPrintLocal");
            // Toggling the banner enables or disables the title field in itemStateChanged. The
            // banner text is later built from the title, the user name and the current date.
            cbBanner.addItemListener(this);
            constraintsCbBanner = new GridBagConstraints();
            constraintsCbBanner.gridx = 0;
            constraintsCbBanner.gridy = 0;
            constraintsCbBanner.gridwidth = 2;
            constraintsCbBanner.gridheight = 1;
            constraintsCbBanner.anchor = GridBagConstraints.WEST;
            constraintsCbBanner.weightx = 0D;
            constraintsCbBanner.weighty = 0D;
            ((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(cbBanner, constraintsCbBanner);
            getOptionsPanel().add(cbBanner);

            // Label Banner
            Label labelTitle = new Label(titleStr);
            constraintsLabelTitle = new GridBagConstraints();
            constraintsLabelTitle.gridx = 0;
            constraintsLabelTitle.gridy = 1;
            constraintsLabelTitle.gridwidth = 1;
            constraintsLabelTitle.gridheight = 1;
            constraintsLabelTitle.anchor = GridBagConstraints.WEST;
            constraintsLabelTitle.weightx = 0D;
            constraintsLabelTitle.weighty = 0D;
            ((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(labelTitle, constraintsLabelTitle);
            getOptionsPanel().add(labelTitle);

            // TextField Banner
            textTitle = new TextField();
            // Field name is derived from the runtime class name, so a subclass gives the field a
            // different name.
            textTitle.setName(getClass().getName() + "textTitle");
            textTitle.setColumns(20);
            constraintsTextTitle = new GridBagConstraints();
            constraintsTextTitle.gridx = 1;
            constraintsTextTitle.gridy = 1;
            constraintsTextTitle.gridwidth = 1;
            constraintsTextTitle.gridheight = 1;
            constraintsTextTitle.anchor = GridBagConstraints.WEST;
            constraintsTextTitle.weightx = 0D;
            constraintsTextTitle.weighty = 0D;
            ((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(textTitle, constraintsTextTitle);
            getOptionsPanel().add(textTitle);

            // Mono Checkbox
            cbMono = new Checkbox(monoStr);
            cbMono.setName("cbMonoPrintLocal");
            // Starts disabled. Choosing vectorial-on-server enables it, and its state is copied
            // into printParameters.monochrome.
            cbMono.setEnabled(false);
            cbMono.addItemListener(this);
            constraintsCbMono = new GridBagConstraints();
            constraintsCbMono.gridx = 0;
            constraintsCbMono.gridy = 2;
            constraintsCbMono.gridwidth = 1;
            constraintsCbMono.gridheight = 1;
            constraintsCbMono.anchor = GridBagConstraints.WEST;
            constraintsCbMono.weightx = 0D;
            constraintsCbMono.weighty = 0D;
            ((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(cbMono, constraintsCbMono);
            getOptionsPanel().add(cbMono);
        }

        return ivjOptionsPanel;
    }

    /**
     * Return the scale image panel
     *
     * @return java.awt.Panel
     */
    protected Panel getScaleImagePanel() {
        _PLTrace.println("PrintDraftLocalDialog::getScaleImagePanel");

        GridBagConstraints constraintsLabelImageSize = null;
        GridBagConstraints constraintsLabelImageSizeUnits = null;
        GridBagConstraints constraintsLabelScale = null;
        GridBagConstraints constraintsTestFieldScale = null;
        GridBagConstraints constraintsLabel2 = null;
        GridBagConstraints constraintsCbSelectArea = null;
        GridBagConstraints constraintsCbFitToPage = null;
        GridBagConstraints constraintsButtonSelectArea = null;

        // Lazy build on the same pattern as getOptionsPanel: the panel is stored before the nested
        // getter calls add to it.
        if (ivjScaleImagePanel == null) {

            ivjScaleImagePanel = new Panel();
            ivjScaleImagePanel.setLayout(new GridBagLayout());

            // Label ImageSize
            Label lblImageSize = new Label(imageSizeStr);
            constraintsLabelImageSize = new GridBagConstraints();
            constraintsLabelImageSize.gridx = 0;
            constraintsLabelImageSize.gridy = 0;
            constraintsLabelImageSize.gridwidth = 2;
            constraintsLabelImageSize.gridheight = 1;
            constraintsLabelImageSize.anchor = GridBagConstraints.WEST;
            constraintsLabelImageSize.weightx = 0D;
            constraintsLabelImageSize.weighty = 0D;
            ((GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(lblImageSize, constraintsLabelImageSize);
            getScaleImagePanel().add(lblImageSize);

            // Label ImageSizeUnits
            labelImageSizeUnits = new Label("21,0 x 29,7 " + imageSizeUnitsStr);
            constraintsLabelImageSizeUnits = new GridBagConstraints();
            constraintsLabelImageSizeUnits.gridx = 2;
            constraintsLabelImageSizeUnits.gridy = 0;
            constraintsLabelImageSizeUnits.gridwidth = 2;
            constraintsLabelImageSizeUnits.gridheight = 1;
            constraintsLabelImageSizeUnits.anchor = GridBagConstraints.WEST;
            constraintsLabelImageSizeUnits.weightx = 0;
            constraintsLabelImageSizeUnits.weighty = 0;
            ((GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(labelImageSizeUnits,
                                                                              constraintsLabelImageSizeUnits);
            getScaleImagePanel().add(labelImageSizeUnits);

            // Label Scale
            Label labelScale = new Label(scaleStr);
            constraintsLabelScale = new GridBagConstraints();
            constraintsLabelScale.gridx = 0;
            constraintsLabelScale.gridy = 1;
            constraintsLabelScale.gridwidth = 2;
            constraintsLabelScale.gridheight = 1;
            constraintsLabelScale.anchor = GridBagConstraints.WEST;
            constraintsLabelScale.weightx = 0D;
            constraintsLabelScale.weighty = 0D;
            ((GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(labelScale, constraintsLabelScale);
            getScaleImagePanel().add(labelScale);

            // TextField Scale
            textFieldScale = new TextField();
            // Holds the scale as a percentage. updateImageSize parses it as a float and multiplies
            // by 0.01, so 75 becomes 0.75.
            textFieldScale.setName("textFieldScalePrintLocal");
            textFieldScale.setColumns(4);
            constraintsTestFieldScale = new GridBagConstraints();
            constraintsTestFieldScale.gridx = 2;
            constraintsTestFieldScale.gridy = 1;
            constraintsTestFieldScale.gridwidth = 1;
            constraintsTestFieldScale.gridheight = 1;
            constraintsTestFieldScale.anchor = GridBagConstraints.WEST;
            constraintsTestFieldScale.weightx = 0D;
            constraintsTestFieldScale.weighty = 0D;
            ((GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(textFieldScale, constraintsTestFieldScale);
            getScaleImagePanel().add(textFieldScale);

            // Label -> %
            Label label2 = new Label("%");
            constraintsLabel2 = new GridBagConstraints();
            constraintsLabel2.gridx = 3;
            constraintsLabel2.gridy = 1;
            constraintsLabel2.gridwidth = 1;
            constraintsLabel2.gridheight = 1;
            constraintsLabel2.anchor = GridBagConstraints.WEST;
            constraintsLabel2.weightx = 0D;
            constraintsLabel2.weighty = 0D;
            ((GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(label2, constraintsLabel2);
            getScaleImagePanel().add(label2);

            // CheckBox FitToPage
            cbFitToPage = new Checkbox(fitToPageStr);
            cbFitToPage.setName("cbFitToPagePrintLocal");
            // Fit-to-page changes are handled in itemStateChanged, which locks the margin and
            // scale fields while it is checked.
            cbFitToPage.addItemListener(this);
            constraintsCbFitToPage = new GridBagConstraints();
            constraintsCbFitToPage.gridx = 2;
            constraintsCbFitToPage.gridy = 2;
            constraintsCbFitToPage.gridwidth = 2;
            constraintsCbFitToPage.gridheight = 1;
            constraintsCbFitToPage.anchor = GridBagConstraints.WEST;
            constraintsCbFitToPage.weightx = 0D;
            constraintsCbFitToPage.weighty = 0D;
            ((GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(cbFitToPage, constraintsCbFitToPage);
            getScaleImagePanel().add(cbFitToPage);

            // Area selection controls
            if (viewType == 4) {
                cbSelectArea = new Checkbox("");
                cbSelectArea.setName("cbSelectAreaPrintLocal");
                // Starts unchecked and disabled. selectedArea checks and enables it when a
                // rectangle with size arrives.
                cbSelectArea.setEnabled(false);
                cbSelectArea.addItemListener(this);
                constraintsCbSelectArea = new GridBagConstraints();
                constraintsCbSelectArea.gridx = 0;
                constraintsCbSelectArea.gridy = 3;
                constraintsCbSelectArea.gridwidth = 1;
                constraintsCbSelectArea.gridheight = 1;
                constraintsCbSelectArea.anchor = GridBagConstraints.WEST;
                constraintsCbSelectArea.weightx = 0D;
                constraintsCbSelectArea.weighty = 0D;
                ((GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(cbSelectArea, constraintsCbSelectArea);
                getScaleImagePanel().add(cbSelectArea);

                // Starts disabled. Choosing vectorial-on-server enables it; choosing bitmap or
                // vectorial disables it again.
                buttonSelectArea = new CATOvalButton(selectAreaStr, false);
                buttonSelectArea.setEnabled(false);
                buttonSelectArea.addActionListener(this);
                constraintsButtonSelectArea = new GridBagConstraints();
                constraintsButtonSelectArea.gridx = 1;
                constraintsButtonSelectArea.gridy = 3;
                constraintsButtonSelectArea.gridwidth = 3;
                constraintsButtonSelectArea.gridheight = 1;
                constraintsButtonSelectArea.anchor = GridBagConstraints.WEST;
                constraintsButtonSelectArea.weightx = 0D;
                constraintsButtonSelectArea.weighty = 0D;
                ((GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(buttonSelectArea,
                                                                                  constraintsButtonSelectArea);
                getScaleImagePanel().add(buttonSelectArea);
            }
        }
        return ivjScaleImagePanel;
    }

    /**
     * Return the position panel
     *
     * @return java.awt.Panel
     */
    protected Panel getPositionPanel() {
        _PLTrace.println("PrintDraftLocalDialog::getPositionPanel");

        GridBagConstraints constraintsLabel1 = null;
        GridBagConstraints constraintsLabel3 = null;
        GridBagConstraints constraintsCheckboxCenterOnPage = null;
        GridBagConstraints constraintsTextLeftMargin = null;
        GridBagConstraints constraintsTextRightMargin = null;

        // Lazy build: the panel is stored before the nested getPositionPanel calls add widgets to
        // it.
        if (ivjPositionPanel == null) {

            ivjPositionPanel = new Panel();
            ivjPositionPanel.setLayout(new GridBagLayout());

            // CheckBox CenterOnPage
            cbCenterOnPage = new Checkbox(centerOnPageStr);
            cbCenterOnPage.setName("cbCenterOnPagePrintLocal");
            // When centering is toggled, itemStateChanged enables the two margin fields only while
            // centering is off.
            cbCenterOnPage.addItemListener(this);
            constraintsCheckboxCenterOnPage = new GridBagConstraints();
            constraintsCheckboxCenterOnPage.gridx = 0;
            constraintsCheckboxCenterOnPage.gridy = 0;
            constraintsCheckboxCenterOnPage.gridwidth = 2;
            constraintsCheckboxCenterOnPage.gridheight = 1;
            constraintsCheckboxCenterOnPage.anchor = GridBagConstraints.WEST;
            constraintsCheckboxCenterOnPage.weightx = 0D;
            constraintsCheckboxCenterOnPage.weighty = 0D;
            ((GridBagLayout) getPositionPanel().getLayout()).setConstraints(cbCenterOnPage,
                                                                            constraintsCheckboxCenterOnPage);
            getPositionPanel().add(cbCenterOnPage);

            // Label LeftMargin
            Label labelLeftMargin = new Label(leftMarginStr);
            constraintsLabel1 = new GridBagConstraints();
            constraintsLabel1.gridx = 0;
            constraintsLabel1.gridy = 1;
            constraintsLabel1.gridwidth = 1;
            constraintsLabel1.gridheight = 1;
            constraintsLabel1.anchor = GridBagConstraints.WEST;
            constraintsLabel1.weightx = 0D;
            constraintsLabel1.weighty = 0D;
            ((GridBagLayout) getPositionPanel().getLayout()).setConstraints(labelLeftMargin, constraintsLabel1);
            getPositionPanel().add(labelLeftMargin);

            // TextField LeftMargin
            textLeftMargin = new TextField();
            textLeftMargin.setName("textLeftMarginPrintLocal");
            // Left margin is entered in 72-per-inch pixels, the same units as the page and image
            // sizes.
            textLeftMargin.setColumns(5);
            constraintsTextLeftMargin = new GridBagConstraints();
            constraintsTextLeftMargin.gridx = 1;
            constraintsTextLeftMargin.gridy = 1;
            constraintsTextLeftMargin.gridwidth = 2;
            constraintsTextLeftMargin.gridheight = 1;
            constraintsTextLeftMargin.anchor = GridBagConstraints.WEST;
            constraintsTextLeftMargin.weightx = 0D;
            constraintsTextLeftMargin.weighty = 0D;
            ((GridBagLayout) getPositionPanel().getLayout()).setConstraints(textLeftMargin, constraintsTextLeftMargin);
            getPositionPanel().add(textLeftMargin);

            // Label TopMargin
            Label labelTopMargin = new Label(rightMarginStr);
            constraintsLabel3 = new GridBagConstraints();
            constraintsLabel3.gridx = 0;
            constraintsLabel3.gridy = 2;
            constraintsLabel3.gridwidth = 1;
            constraintsLabel3.gridheight = 1;
            constraintsLabel3.anchor = GridBagConstraints.WEST;
            constraintsLabel3.weightx = 0D;
            constraintsLabel3.weighty = 0D;
            ((GridBagLayout) getPositionPanel().getLayout()).setConstraints(labelTopMargin, constraintsLabel3);
            getPositionPanel().add(labelTopMargin);

            // TextField TopMargin
            textRightMargin = new TextField();
            textRightMargin.setName("textRightMarginPrintLocal");
            textRightMargin.setColumns(5);
            constraintsTextRightMargin = new GridBagConstraints();
            constraintsTextRightMargin.gridx = 1;
            constraintsTextRightMargin.gridy = 2;
            constraintsTextRightMargin.gridwidth = 2;
            constraintsTextRightMargin.gridheight = 1;
            constraintsTextRightMargin.anchor = GridBagConstraints.WEST;
            constraintsTextRightMargin.weightx = 0D;
            constraintsTextRightMargin.weighty = 0D;
            ((GridBagLayout) getPositionPanel().getLayout()).setConstraints(textRightMargin, constraintsTextRightMargin);
            getPositionPanel().add(textRightMargin);
        }
        return ivjPositionPanel;
    }

    /**
     * Return the paper format panel
     *
     * @return java.awt.Panel
     */
    protected Panel getPaperFormatPanel() {
        _PLTrace.println("PrintDraftLocalDialog::getPaperFormatPanel");

        GridBagConstraints constraintsLabelPaperSize = null;
        GridBagConstraints constraintsChoicePaperSize = null;
        GridBagConstraints constraintsLabelOrientation = null;
        GridBagConstraints constraintsCheckboxPortrait = null;
        GridBagConstraints constraintsCheckboxLand = null;

        // Lazy build, stored before the nested getPaperFormatPanel calls add to it.
        if (ivjPaperFormatPanel == null) {

            ivjPaperFormatPanel = new Panel();
            ivjPaperFormatPanel.setLayout(new GridBagLayout());
            Label labelPaperSize = new Label(paperSizeStr);
            constraintsLabelPaperSize = new GridBagConstraints();
            constraintsLabelPaperSize.gridx = 0;
            constraintsLabelPaperSize.gridy = 0;
            constraintsLabelPaperSize.gridwidth = 1;
            constraintsLabelPaperSize.gridheight = 1;
            constraintsLabelPaperSize.anchor = GridBagConstraints.WEST;
            constraintsLabelPaperSize.weightx = 0D;
            constraintsLabelPaperSize.weighty = 0D;
            ((GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(labelPaperSize, constraintsLabelPaperSize);
            getPaperFormatPanel().add(labelPaperSize);
            choicePaperSize = new Choice();
            choicePaperSize.setName("choicePaperSize");
            // Names are added in table order, so the selected index of choicePaperSize indexes
            // standardPaperFormats directly.
            for (int i = 0; i < standardPaperFormats.length; i++) {
                choicePaperSize.add(standardPaperFormats[i].getName());
            }
            choicePaperSize.addItemListener(this);
            constraintsChoicePaperSize = new GridBagConstraints();
            constraintsChoicePaperSize.gridx = 1;
            constraintsChoicePaperSize.gridy = 0;
            constraintsChoicePaperSize.gridwidth = 1;
            constraintsChoicePaperSize.gridheight = 1;
            constraintsChoicePaperSize.anchor = GridBagConstraints.WEST;
            constraintsChoicePaperSize.weightx = 0D;
            constraintsChoicePaperSize.weighty = 0D;
            ((GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(choicePaperSize,
                                                                               constraintsChoicePaperSize);
            getPaperFormatPanel().add(choicePaperSize);
            Label labelOrientation = new Label(orientationStr);
            constraintsLabelOrientation = new GridBagConstraints();
            constraintsLabelOrientation.gridx = 0;
            constraintsLabelOrientation.gridy = 1;
            constraintsLabelOrientation.gridwidth = 1;
            constraintsLabelOrientation.gridheight = 1;
            constraintsLabelOrientation.anchor = GridBagConstraints.WEST;
            constraintsLabelOrientation.weightx = 0D;
            constraintsLabelOrientation.weighty = 0D;
            ((GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(labelOrientation, constraintsLabelOrientation);
            getPaperFormatPanel().add(labelOrientation);
            // Portrait and landscape are radio buttons in one group, with portrait selected at
            // creation. The rest of the code tests only checkboxPortrait and treats false as
            // landscape.
            cbgOrientation = new CheckboxGroup();
            checkboxPortrait = new Checkbox(portraitStr, cbgOrientation, true);
            checkboxPortrait.setName("checkboxPortrait");
            checkboxPortrait.addItemListener(this);
            checkboxLand = new Checkbox(landscapeStr, cbgOrientation, false);
            checkboxLand.setName("checkboxLand");
            checkboxLand.addItemListener(this);
            constraintsCheckboxPortrait = new GridBagConstraints();
            constraintsCheckboxPortrait.gridx = 1;
            constraintsCheckboxPortrait.gridy = 1;
            constraintsCheckboxPortrait.gridwidth = 1;
            constraintsCheckboxPortrait.gridheight = 1;
            constraintsCheckboxPortrait.anchor = GridBagConstraints.WEST;
            constraintsCheckboxPortrait.weightx = 0D;
            constraintsCheckboxPortrait.weighty = 0D;
            ((GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(checkboxPortrait,
                                                                               constraintsCheckboxPortrait);
            getPaperFormatPanel().add(checkboxPortrait);
            constraintsCheckboxLand = new GridBagConstraints();
            constraintsCheckboxLand.gridx = 1;
            constraintsCheckboxLand.gridy = 2;
            constraintsCheckboxLand.gridwidth = 1;
            constraintsCheckboxLand.gridheight = 1;
            constraintsCheckboxLand.anchor = GridBagConstraints.WEST;
            constraintsCheckboxLand.weightx = 0D;
            constraintsCheckboxLand.weighty = 0D;
            ((GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(checkboxLand,
                                                                               constraintsCheckboxLand);
            getPaperFormatPanel().add(checkboxLand);
        }
        return ivjPaperFormatPanel;
    }

    /**
     * Return the print output panel
     *
     * @return java.awt.Panel
     */
    protected Panel getPrintOutputPanel() {
        _PLTrace.println("PrintDraftLocalDialog::getPrintOutputPanel");

        GridBagConstraints constraintsCbBitmap = null;
        GridBagConstraints constraintsCbVectorial = null;
        GridBagConstraints constraintsCbVectorialOnServer = null;

        if (ivjPrintOutputPanel == null) {

            ivjPrintOutputPanel = new Panel();
            ivjPrintOutputPanel.setLayout(new GridBagLayout());

            // Three radio buttons in one group. getPrintOutput maps the checked one to 3, 2 or 4.
            cbgPrintOutput = new CheckboxGroup();

            // Bitmap starts checked, which is the state updateOriginalImage sees during init.
            cbBitmap = new Checkbox(bitmapStr, cbgPrintOutput, true);
            cbBitmap.setName("cbBitmapPrintLocal");
            cbBitmap.addItemListener(this);
            cbVectorial = new Checkbox(vectorialStr, cbgPrintOutput, false);
            cbVectorial.setName("cbVectorialPrintLocal");
            cbVectorial.addItemListener(this);
            System.out.println("vectorialOnServerStr = " + vectorialOnServerStr);
            cbVectorialOnServer = new Checkbox(vectorialOnServerStr, cbgPrintOutput, false);
            cbVectorialOnServer.setName("cbVectorialOnServerPrintLocal");
            cbVectorialOnServer.addItemListener(this);
            constraintsCbBitmap = new GridBagConstraints();
            constraintsCbBitmap.gridx = 0;
            constraintsCbBitmap.gridy = 0;
            constraintsCbBitmap.gridwidth = 1;
            constraintsCbBitmap.gridheight = 1;
            constraintsCbBitmap.anchor = GridBagConstraints.WEST;
            constraintsCbBitmap.weightx = 0D;
            constraintsCbBitmap.weighty = 0D;
            ((GridBagLayout) getPrintOutputPanel().getLayout()).setConstraints(cbBitmap, constraintsCbBitmap);
            getPrintOutputPanel().add(cbBitmap);

            constraintsCbVectorial = new GridBagConstraints();
            constraintsCbVectorial.gridx = 0;
            constraintsCbVectorial.gridy = 1;
            constraintsCbVectorial.gridwidth = 1;
            constraintsCbVectorial.gridheight = 1;
            constraintsCbVectorial.anchor = GridBagConstraints.WEST;
            constraintsCbVectorial.weightx = 0D;
            constraintsCbVectorial.weighty = 0D;
            ((GridBagLayout) getPrintOutputPanel().getLayout()).setConstraints(cbVectorial, constraintsCbVectorial);
            getPrintOutputPanel().add(cbVectorial);

            // Row left relative: placed below the previous checkbox
            constraintsCbVectorialOnServer = new GridBagConstraints();
            constraintsCbVectorialOnServer.gridx = 0;
            constraintsCbVectorialOnServer.gridwidth = 1;
            constraintsCbVectorialOnServer.anchor = GridBagConstraints.WEST;
            constraintsCbVectorialOnServer.weightx = 0D;
            constraintsCbVectorialOnServer.weighty = 0D;
            ((GridBagLayout) getPrintOutputPanel().getLayout()).setConstraints(cbVectorialOnServer,
                                                                               constraintsCbVectorialOnServer);
            getPrintOutputPanel().add(cbVectorialOnServer);
        }
        return ivjPrintOutputPanel;
    }

    // --------------------------------------------------------------------------

    // This method is called if the associated 3D place is resized
    public void componentResized(ComponentEvent e) {
        _PLTrace.println("PrintDraftLocalDialog::componentResized");
        // A resize changes the view's pixel grid, so a drawn selection no longer matches it. The
        // selection is unchecked and disabled, the region reverts to the whole view, and page,
        // scale and position are recomputed.
        if (viewType == 4) {
            cbSelectArea.setState(false);
            cbSelectArea.setEnabled(false);
        }
        updateOriginalImage();
        updatePageFormat();
    }

    // This method is called if the associated 3D place becomes invisible
    public void componentHidden(ComponentEvent e) {}

    // This method is called when the associated 3D place is moved
    public void componentMoved(ComponentEvent e) {}

    // This method is called when the associated 3D place becomes visible
    public void componentShown(ComponentEvent e) {}

    /**
     * Present for the listener interface; property changes are ignored.
     */
    public void propertyChange(PropertyChangeEvent pce) {}

    // Actions Associated to buttons
    public void actionPerformed(ActionEvent e) {
        _PLTrace.println("PrintDraftLocalDialog::actionPerformed");
        _PLTrace.println("event.getActionCommand() = " + e.getActionCommand());
        _PLTrace.println("getPrintOutput() = " + getPrintOutput());

        Object source = e.getSource();
        // Dialog buttons are matched by action command string. The select-area button is instead
        // recognised by identity in the last branch.
        if (e.getActionCommand().equals("printer_cmd")) {
            // In case of print vector, optional V5 Server is used
            if (getPrintOutput() == 4) {
                pdcThread_ = new PrintDraftCommandThread(printDraftCommand, 5);
                pdcThread_.start();
            }
            else {
                pdcThread_ = new PrintDraftCommandThread(printDraftCommand, 3);
                pdcThread_.start();
            }
        }
        else if (e.getActionCommand().equals("close_cmd")) {
            closeDialog();
        }
        else if (e.getActionCommand().equals("default_cmd")) {
            defaultChoice();
        }
        else if (e.getActionCommand().equals("preview_cmd")) {
            // Bitmap output previews through a thread in mode 4. Other outputs build the preview
            // window directly on the event thread with previewChoice.
            if (getPrintOutput() == 3) {
                pdcThread_ = new PrintDraftCommandThread(printDraftCommand, 4);
                pdcThread_.start();
            }
            else {
                previewChoice();
            }
        }
        else if ((source instanceof CATOvalButton) && (buttonSelectArea != null)
                && (((CATOvalButton) source).equals(buttonSelectArea))) {
            // Disabled until selectedArea arrives, so a second selection cannot start while one is
            // running. selectedArea removes the listener added here.
            buttonSelectArea.setEnabled(false);
            ((CommonView) printDraftCommand.getView()).getView3D().addSelectAreaEventListener(this);

            selectCmd = new SelectArea();
            selectCmd.setView(printDraftCommand.getView());
            selectCmd.start();
        }
    }

    public void selectedArea(SelectAreaEvent selectAreaEvent) {
        _PLTrace.println("PrintDraftLocalDialog::selectedArea");
        ((CommonView) printDraftCommand.getView()).getView3D().removeSelectAreaEventListener(this);
        // The button exists only for viewer code 4, hence the null check before re-enabling it.
        if (buttonSelectArea != null) {
            buttonSelectArea.setEnabled(true);
        }
        areaXLeft = selectAreaEvent.getXBegin();
        areaXRight = selectAreaEvent.getXEnd();
        areaYTop = selectAreaEvent.getYBegin();
        areaYBottom = selectAreaEvent.getYEnd();
        // Invertion of bounding box coordinates if needed (if order of Begin
        // and End is reversed)
        if (areaXLeft > areaXRight) {
            // Example: begin x 300 and end x 120 give left 120 and right 300. The begin value is
            // read again from the event because areaXLeft has just been overwritten.
            areaXLeft = areaXRight;
            areaXRight = selectAreaEvent.getXBegin();
        }
        if (areaYTop > areaYBottom) {
            areaYTop = areaYBottom;
            areaYBottom = selectAreaEvent.getYBegin();
        }
        if (viewType == 4) {
            // A click without a drag yields a single point. It counts as no selection, so the
            // checkbox is cleared and disabled; otherwise it is checked and enabled, which makes
            // updateOriginalImage keep these bounds.
            if ((areaXLeft == areaXRight) && (areaYTop == areaYBottom)) {
                cbSelectArea.setState(false);
                cbSelectArea.setEnabled(false);
            }
            else {
                cbSelectArea.setState(true);
                cbSelectArea.setEnabled(true);
            }
        }

        updateOriginalImage();
        updatePageFormat();
    }

    public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
        _PLTrace.println("PrintDraftLocalDialog::viewpointChanged");
        // A new viewpoint invalidates a drawn selection in the same way a resize does, so it is
        // dropped and everything is recomputed for the whole view.
        if (viewType == 4) {
            cbSelectArea.setState(false);
            cbSelectArea.setEnabled(false);
        }
        updateOriginalImage();
        updatePageFormat();
    }

    protected void enableEvents() {
        // Called at the end of every updateImagePosition, but attaches the three text listeners
        // only once, because disabledEvents is then cleared. The setup text changes made before
        // that raise no events.
        if (disabledEvents) {
            textLeftMargin.addTextListener(this);
            textRightMargin.addTextListener(this);
            textFieldScale.addTextListener(this);
            disabledEvents = false;
        }
    }

    // This method is called when text in a TextField object is modified
    public void textValueChanged(TextEvent e) {
        _PLTrace.println("PrintDraftLocalDialog::textValueChanged");

        Object source = e.getSource();

        if ((source instanceof TextField) && (e.getID() == TextEvent.TEXT_VALUE_CHANGED)) {
            if (((TextField) source).equals(textFieldScale)) {
                // Recomputes only when the text differs from the last accepted value. The update
                // methods store the old value before calling setText, so their own writes do not
                // start another recompute. The old values must be set before the listeners are
                // attached.
                if (oldTextFieldScale.compareTo(textFieldScale.getText()) != 0) {
                    updateImageSize();
                }
            }
            else if (((TextField) source).equals(textLeftMargin)) {
                if (oldTextLeftMargin.compareTo(textLeftMargin.getText()) != 0) {
                    updateImagePosition();
                }
            }
            else if (((TextField) source).equals(textRightMargin)) {
                if (oldTextRightMargin.compareTo(textRightMargin.getText()) != 0) {
                    updateImagePosition();
                }
            }
        }
    }

    public void itemStateChanged(ItemEvent e) {
        _PLTrace.println("PrintDraftLocalDialog::itemStateChanged");

        Object source = e.getSource();
        // A null source is replaced by the dialog, which is neither a Checkbox nor a Choice, so
        // such an event is ignored.
        if (source == null) {
            source = this;
        }

        if (source instanceof Checkbox) {
            // Click on the Center On Page Checkbox
            if (((Checkbox) source).equals(cbCenterOnPage)) {
                // Centering computes the margins, so the manual fields are locked while it is on.
                // The fields are refreshed with the centered values.
                if (cbCenterOnPage.getState()) {
                    textLeftMargin.setEnabled(false);
                    textRightMargin.setEnabled(false);
                }
                else {
                    textLeftMargin.setEnabled(true);
                    textRightMargin.setEnabled(true);
                }
                updateImagePosition();
            }
            // Click on the FitToPage Choice
            else if (((Checkbox) source).equals(cbFitToPage)) {
                // Fit-to-page forces centering and locks the margins and scale, because
                // updateImageSize then computes the scale and updateImagePosition the margins.
                // Unchecking it unlocks the scale field, and enables the margins only if centering
                // is off.
                if (cbFitToPage.getState()) {
                    cbCenterOnPage.setState(true);
                    cbCenterOnPage.setEnabled(false);
                    textLeftMargin.setEnabled(false);
                    textRightMargin.setEnabled(false);
                    textFieldScale.setEnabled(false);
                }
                else {
                    cbCenterOnPage.setEnabled(true);
                    textFieldScale.setEnabled(true);
                    if (cbCenterOnPage.getState()) {
                        textLeftMargin.setEnabled(false);
                        textRightMargin.setEnabled(false);
                    }
                    else {
                        textLeftMargin.setEnabled(true);
                        textRightMargin.setEnabled(true);
                    }
                }
                updateImageSize();
            }
            // Click on one of the two RadioButtons "Portrait" or "Landscape"
            else if ((((Checkbox) source).equals(checkboxPortrait)) || (((Checkbox) source).equals(checkboxLand)))

            {
                // Orientation swaps the page dimensions in updatePageFormat, which then cascades
                // into scale and position.
                updatePageFormat();
            }
            // Click on the "Banner" Checkbox
            else if (((Checkbox) source).equals(cbBanner)) {
                if (cbBanner.getState()) {
                    textTitle.setEnabled(true);
                }
                else {
                    textTitle.setEnabled(false);
                }
            }
            // Click on the SelectArea Checkbox
            else if (((Checkbox) source).equals(cbSelectArea)) {
                // Unchecking the selection also disables the box, so turning it back on requires
                // drawing a new area through selectedArea.
                if ((viewType == 4) && (!cbSelectArea.getState())) {
                    cbSelectArea.setEnabled(false);
                }
                updateOriginalImage();
                updatePageFormat();
            }
            // Click on one of the two Print Output buttons : Bitmap or
            // Vectorial
            else if ((((Checkbox) source).equals(cbBitmap)) || (((Checkbox) source).equals(cbVectorial))) {
                // For bitmap or vectorial output, cbMono is enabled only when cbJava exists. Area
                // selection is switched off and the region reverts to the whole view.
                if (cbMono != null) {
                    if (cbJava != null) {
                        cbMono.setEnabled(true);
                    }
                    else {
                        cbMono.setEnabled(false);
                    }
                }
                if (cbJava != null) {
                    cbJava.setEnabled(true);
                }
                if (buttonSelectArea != null) {
                    buttonSelectArea.setEnabled(false);
                }
                if (viewType == 4) {
                    cbSelectArea.setState(false);
                    cbSelectArea.setEnabled(false);
                }
                updateOriginalImage();
                updatePageFormat();
            }
            else if (((Checkbox) source).equals(cbVectorialOnServer)) {
                // Vectorial-on-server enables the mono option and the select-area button, then
                // recomputes the region.
                if (cbMono != null) {
                    cbMono.setEnabled(true);
                }
                if (cbJava != null) {
                    cbJava.setEnabled(false);
                }
                if (buttonSelectArea != null) {
                    buttonSelectArea.setEnabled(true);
                }
                updateOriginalImage();
                updatePageFormat();
            }
        }
        else if (source instanceof Choice) {
            // Click on the Paper Size Choice
            if (((Choice) source).equals(choicePaperSize)) {
                // A new paper size resets the page dimensions and everything derived from them.
                updatePageFormat();
            }
        }
    }

    // Computes the size of the selected image to print/preview
    public void updateOriginalImage() {
        _PLTrace.println("PrintDraftLocalDialog::updateOriginalImage");

        // Current component size of the 3D view in pixels; it is the base for both branches below.
        Dimension imageSize = ((CommonView) printDraftCommand.getView()).getView3D().getSize();

        // Bitmap output prints the grabbed screen, so the size is the view's pixel size, for
        // example 800 x 600. No world conversion is done, and the area bounds are left untouched.
        if (getPrintOutput() == 3) {
            dimSelectedImageFormatInPixels[0] = imageSize.width;
            dimSelectedImageFormatInPixels[1] = imageSize.height;
        }
        else {
            // Bounding box of the part in the view3D (the whole view's area if
            // the associated Checkbox is not checked)
            if (viewType == 4) {
                // A drawn selection is kept while its checkbox is on. Otherwise the region spans
                // the full view, for example 0..799 by 0..599 for an 800 x 600 view.
                if (!cbSelectArea.getState()) {
                    areaXLeft = 0;
                    areaXRight = imageSize.width - 1;
                    areaYTop = 0;
                    areaYBottom = imageSize.height - 1;
                }
            }
            else {
                areaXLeft = 0;
                areaXRight = imageSize.width - 1;
                areaYTop = 0;
                areaYBottom = imageSize.height - 1;
            }

            // The corners are converted to world mm, and their difference is converted back to
            // 72-per-inch pixels. This ties the printed size to the model extent rather than to
            // screen pixels. Example: corners 100 mm apart in x give a width of 100*72/25.4, about
            // 283.5 px.
            float[] rightTopPosition = convertViewPixelToWorldMM(areaXRight, areaYTop);
            float[] bottomLeftPosition = convertViewPixelToWorldMM(areaXLeft, areaYBottom);

            dimRTSelectedImageInWorldPixels = convertViewPixelToWorldPixel(areaXRight, areaYTop);
            dimLBSelectedImageInWorldPixels = convertViewPixelToWorldPixel(areaXLeft, areaYBottom);

            dimSelectedImageFormatInPixels[0] = MMToPixel(rightTopPosition[0] - bottomLeftPosition[0]);
            dimSelectedImageFormatInPixels[1] = MMToPixel(rightTopPosition[1] - bottomLeftPosition[1]);

        }
    }

    // This method is called when a paper format parameter is modified
    // It updates the pageFormat (dialog)
    public void updatePageFormat() {
        _PLTrace.println("PrintDraftLocalDialog::updatePageFormat");

        // For roll paper, the page length along the roll is first set to the scaled image extent:
        // width in landscape, height in portrait. This uses the previous scaled size;
        // updateImageSize repeats it with fresh values.
        if (standardPaperFormats[choicePaperSize.getSelectedIndex()].isARollPaper()) {
            if (!checkboxPortrait.getState()) {
                standardPaperFormats[choicePaperSize.getSelectedIndex()].setHeightInPixels(dimScaledImageFormatInPixels[0]);
            }
            else {
                standardPaperFormats[choicePaperSize.getSelectedIndex()].setHeightInPixels(dimScaledImageFormatInPixels[1]);
            }
        }

        // The table gives a portrait page and landscape swaps it. For example, a 595 x 842 page
        // becomes 842 x 595.
        dimPaperFormatInPixels = standardPaperFormats[choicePaperSize.getSelectedIndex()].getDimensionInPixels();
        if (!checkboxPortrait.getState()) {
            dimPaperFormatInPixels = new Dimension(dimPaperFormatInPixels.height, dimPaperFormatInPixels.width);
        }

        ivjPreviewCanvas.setPageSize(dimPaperFormatInPixels);

        // Always followed by the image-size update, so any page change cascades into the scale,
        // the size label, the preview and the margins.
        updateImageSize();
    }

    // This method updates the "Image Size" Panel
    public void updateImageSize() {
        _PLTrace.println("PrintDraftLocalDialog::updateImageSize");

        // Reset so that neither branch carries over the previous factor.
        scaleFactor = 0f;
        if (cbFitToPage.getState()) {
            float paperWidth = dimPaperFormatInPixels.width;
            float paperHeight = dimPaperFormatInPixels.height;
            float selectedImageWidth = dimSelectedImageFormatInPixels[0];
            float selectedImageHeight = dimSelectedImageFormatInPixels[1];
            // Roll paper grows along its length, so only the fixed side limits the scale:
            // landscape fits the height, portrait fits the width.
            if (standardPaperFormats[choicePaperSize.getSelectedIndex()].isARollPaper()) {
                if (!checkboxPortrait.getState()) {
                    scaleFactor = paperHeight / selectedImageHeight;
                }
                else {
                    scaleFactor = paperWidth / selectedImageWidth;
                }
            }
            else {
                // Sheets fit the tighter side. Example: an 800 x 600 image on a 595 x 842 page has
                // 800/600 = 1.33, which is not below 595/842 = 0.71, so scale = 595/800 = 0.744,
                // fitted by width.
                if (selectedImageWidth / selectedImageHeight < paperWidth / paperHeight) {
                    scaleFactor = paperHeight / selectedImageHeight;
                }
                else {
                    scaleFactor = paperWidth / selectedImageWidth;
                }
            }
            // The scale is truncated to a whole percent and read back, so the factor used matches
            // the field. Example: 0.744 becomes the text 74 and a scaleFactor of 0.74. The old
            // text is stored first so that any text event is ignored.
            oldTextFieldScale = String.valueOf((int) (scaleFactor * 100));
            textFieldScale.setText(oldTextFieldScale);
            scaleFactor = (float) ((new Float(textFieldScale.getText())).floatValue() * 0.01);
        }
        else {
            try {
                // A typed fractional percent is used as is (12.5 gives 0.125), while the stored
                // old text keeps only the integer part, 12.
                scaleFactor = (float) ((new Float(textFieldScale.getText())).floatValue() * 0.01);
                oldTextFieldScale = String.valueOf((int) (scaleFactor * 100));
                // A negative entry is made positive and written back: -50 becomes 50 and
                // scaleFactor 0.5.
                if (scaleFactor < 0.0) {
                    scaleFactor = Math.abs(scaleFactor);
                    oldTextFieldScale = String.valueOf((int) (scaleFactor * 100));
                    textFieldScale.setText(oldTextFieldScale);
                }
            }
            catch (NumberFormatException e) {
                // Unparseable text, including an empty field, is replaced by the last accepted
                // value and the method runs again on it. The return skips the rest of this pass
                // because the recursive call completes it.
                textFieldScale.setText(oldTextFieldScale);
                // displays the correct integer percentage
                updateImageSize();
                return;
            }
        }

        // Example: 0.74 times 800 x 600 gives 592 x 444.
        dimScaledImageFormatInPixels[0] = scaleFactor * dimSelectedImageFormatInPixels[0];
        dimScaledImageFormatInPixels[1] = scaleFactor * dimSelectedImageFormatInPixels[1];

        // Size of the printed 2D view (in MM)
        Dimension imageSize = ((CommonView) printDraftCommand.getView()).getView3D().getSize();
        // Extent of the whole view regardless of any selection, scaled the same way. previewChoice
        // needs it to draw the complete image around a selected zone.
        float[] rightTopPosition = convertViewPixelToWorldMM(imageSize.width - 1, 0);
        float[] bottomLeftPosition = convertViewPixelToWorldMM(0, imageSize.height - 1);
        dimScaledFullImageFormatInPixels[0] = MMToPixel(rightTopPosition[0] - bottomLeftPosition[0]) * scaleFactor;
        dimScaledFullImageFormatInPixels[1] = MMToPixel(rightTopPosition[1] - bottomLeftPosition[1]) * scaleFactor;

        // Update the Image size Label
        if (getPrintOutput() == 3) {
            // Bitmap sizes are shown in pixels and the other outputs in mm via PixelToMM. For
            // example, 592 x 444 px shows as 208 x 156 mm, since 208.8 and 156.6 are truncated.
            String imageSizeText = (String.valueOf((int) (dimScaledImageFormatInPixels[0]))) + " x "
                    + (String.valueOf((int) (dimScaledImageFormatInPixels[1]))) + " " + imageSizePixelsUnitsStr;
            // The label is cut to 14 characters, so a long size or unit text loses its tail.
            if (imageSizeText.length() > 14) {
                imageSizeText = imageSizeText.substring(0, 14);
            }
            labelImageSizeUnits.setText(imageSizeText);
        }
        else {
            String imageSizeText = (String.valueOf((int) (PixelToMM(dimScaledImageFormatInPixels[0])))) + " x "
                    + (String.valueOf((int) (PixelToMM(dimScaledImageFormatInPixels[1])))) + " " + imageSizeUnitsStr;
            // Same 14-character cut for the mm label, whatever the unit string's length.
            if (imageSizeText.length() > 14) {
                imageSizeText = imageSizeText.substring(0, 14);
            }
            labelImageSizeUnits.setText(imageSizeText);
        }

        // The roll length is recomputed now that the scaled size is current, and the page is
        // pushed to the preview again, overriding the stale value from updatePageFormat.
        if (standardPaperFormats[choicePaperSize.getSelectedIndex()].isARollPaper()) {
            if (!checkboxPortrait.getState()) {
                standardPaperFormats[choicePaperSize.getSelectedIndex()].setHeightInPixels(dimScaledImageFormatInPixels[0]);
            }
            else {
                standardPaperFormats[choicePaperSize.getSelectedIndex()].setHeightInPixels(dimScaledImageFormatInPixels[1]);
            }
            dimPaperFormatInPixels = standardPaperFormats[choicePaperSize.getSelectedIndex()].getDimensionInPixels();
            if (!checkboxPortrait.getState()) {
                dimPaperFormatInPixels = new Dimension(dimPaperFormatInPixels.height, dimPaperFormatInPixels.width);
            }
            ivjPreviewCanvas.setPageSize(dimPaperFormatInPixels);
        }

        // Preview sizes are truncated to whole pixels.
        ivjPreviewCanvas.setImageSize(new Dimension((int) (dimScaledImageFormatInPixels[0]),
                                                    (int) (dimScaledImageFormatInPixels[1])));

        // Margins depend on the new image size, so the position is updated last.
        updateImagePosition();
    }

    // This method updates the "Image Position" Panel
    public void updateImagePosition() {
        _PLTrace.println("PrintDraftLocalDialog::updateImagePosition");

        // Centering splits the spare space evenly. A 595 x 842 page with a 592 x 444 image gives
        // left 1.5 and top 199. A negative result, from an image larger than the page, is clamped
        // to 0.
        if (cbCenterOnPage.getState()) {
            float paperWidth = dimPaperFormatInPixels.width;
            float selectedImageWidth = dimScaledImageFormatInPixels[0];
            float paperHeight = dimPaperFormatInPixels.height;
            float selectedImageHeight = dimScaledImageFormatInPixels[1];
            leftMarginInPixels = (paperWidth - selectedImageWidth) / 2f;
            if (leftMarginInPixels < 0) {
                leftMarginInPixels = 0f;
            }
            topMarginInPixels = (paperHeight - selectedImageHeight) / 2f;
            if (topMarginInPixels < 0) {
                topMarginInPixels = 0f;
            }
            // On roll paper the offset along the roll is zeroed: left in landscape, top in
            // portrait. The page length there already equals the image extent.
            if (standardPaperFormats[choicePaperSize.getSelectedIndex()].isARollPaper()) {
                if (!checkboxPortrait.getState()) {
                    leftMarginInPixels = 0f;
                }
                else {
                    topMarginInPixels = 0f;
                }
            }

            // The fields show truncated integers, so 1.5 is written as 1 while leftMarginInPixels
            // keeps 1.5. The old text is stored before setText so that any text event is ignored.
            oldTextLeftMargin = String.valueOf((int) (leftMarginInPixels));
            textLeftMargin.setText(oldTextLeftMargin);
            oldTextRightMargin = String.valueOf((int) (topMarginInPixels));
            textRightMargin.setText(oldTextRightMargin);
        }
        else {
            try {
                // Manual margins are parsed as floats; the field named textRightMargin supplies
                // the top margin.
                leftMarginInPixels = (new Float(textLeftMargin.getText())).floatValue();
                oldTextLeftMargin = String.valueOf((int) (leftMarginInPixels));
                topMarginInPixels = (new Float(textRightMargin.getText())).floatValue();
                oldTextRightMargin = String.valueOf((int) (topMarginInPixels));
            }
            catch (NumberFormatException e) {
                // Both fields revert to their last accepted texts, and the recursive call redoes
                // the position with them.
                textLeftMargin.setText(oldTextLeftMargin);
                textRightMargin.setText(oldTextRightMargin);
                // restores the last valid margins
                updateImagePosition();
                return;
            }
            // On roll paper the page length becomes margin plus image extent. In portrait, a top
            // margin of 50 above a 444 px image gives a 494 px page.
            if (standardPaperFormats[choicePaperSize.getSelectedIndex()].isARollPaper()) {
                if (!checkboxPortrait.getState()) {
                    standardPaperFormats[choicePaperSize.getSelectedIndex()].setHeightInPixels(leftMarginInPixels
                            + dimScaledImageFormatInPixels[0]);
                }
                else {
                    standardPaperFormats[choicePaperSize.getSelectedIndex()].setHeightInPixels(topMarginInPixels
                            + dimScaledImageFormatInPixels[1]);
                }
                dimPaperFormatInPixels = standardPaperFormats[choicePaperSize.getSelectedIndex()].getDimensionInPixels();
                if (!checkboxPortrait.getState()) {
                    dimPaperFormatInPixels = new Dimension(dimPaperFormatInPixels.height, dimPaperFormatInPixels.width);
                }
                ivjPreviewCanvas.setPageSize(dimPaperFormatInPixels);
                ivjPreviewCanvas.setImageSize(new Dimension((int) (dimScaledImageFormatInPixels[0]),
                                                            (int) (dimScaledImageFormatInPixels[1])));
            }
        }

        // The canvas offset is truncated and clamped to the page size, so the image origin never
        // lies beyond the page's far edge.
        int x = (int) leftMarginInPixels;
        int y = (int) topMarginInPixels;

        if (x > dimPaperFormatInPixels.width) {
            x = dimPaperFormatInPixels.width;
        }
        if (y > dimPaperFormatInPixels.height) {
            y = dimPaperFormatInPixels.height;
        }

        ivjPreviewCanvas.setImagePosition(x, y);
        ivjPreviewCanvas.repaint();

        // The first call here attaches the text listeners, after defaultChoice has filled every
        // field and its old value.
        enableEvents();
    }

    // method called when preview button is hit
    public void previewChoice() {
        _PLTrace.println("PrintDraftLocalDialog::previewChoice ");
        _PLTrace.println(Thread.currentThread().toString());

        // Same truncation and clamp as in updateImagePosition, because the margins may hold values
        // larger than the page.
        int x = (int) leftMarginInPixels;
        int y = (int) topMarginInPixels;

        if (x > dimPaperFormatInPixels.width) {
            x = dimPaperFormatInPixels.width;
        }
        if (y > dimPaperFormatInPixels.height) {
            y = dimPaperFormatInPixels.height;
        }

        // Build the Preview Canvas

        PreviewCanvas previewImage = new PreviewCanvas((CommonView) printDraftCommand.getView(),
                dimPaperFormatInPixels.width, dimPaperFormatInPixels.height, getPrintOutput());

        // The preview canvas is built at the page's pixel size for the current output kind.
        previewImage.adjustPageSize(dimPaperFormatInPixels);
        // With an active selection, the complete scaled view is drawn, shifted so that the
        // selected corner lands at the margin point. The selected zone is then marked at that
        // point with its scaled size.
        if ((viewType == 4) && (cbSelectArea.getState())) {

            // Initial position
            float originPosition[] = convertViewPixelToWorldPixel(0, 0);
            // Bottom-right view corner (in pixels)
            Dimension imageSize = ((CommonView) printDraftCommand.getView()).getView3D().getSize();
            convertViewPixelToWorldPixel(imageSize.width - 1, imageSize.height - 1);
            // Left top position
            float selectPositionLT[] = convertViewPixelToWorldPixel(areaXLeft, areaYTop);
            // Right-bottom position
            float selectPositionRB[] = convertViewPixelToWorldPixel(areaXRight, areaYBottom);

            // Example: a selection starting 100 world px right of the view origin, at scale 0.5,
            // shifts the image 50 px left of x. The y shift takes origin minus corner, the reverse
            // order from x.
            previewImage.setImagePosition((int) (x - (selectPositionLT[0] - originPosition[0]) * scaleFactor),
                                          (int) (y - (originPosition[1] - selectPositionLT[1]) * scaleFactor));

            // Zone size is right-bottom minus left-top in x and left-top minus right-bottom in y,
            // both times scaleFactor.
            previewImage.selectZone(x, y,
                                    (int) ((selectPositionRB[0] - selectPositionLT[0]) * scaleFactor),
                                    (int) ((selectPositionLT[1] - selectPositionRB[1]) * scaleFactor));
            previewImage.setImageSize(new Dimension((int) (dimScaledFullImageFormatInPixels[0]),
                                                    (int) (dimScaledFullImageFormatInPixels[1])));
        }
        else {
            // Without a selection, the selected image sits at the margin point and any previous
            // zone is cleared.
            previewImage.setImagePosition(x, y);
            previewImage.setImageSize(new Dimension((int) (dimScaledImageFormatInPixels[0]),
                                                    (int) (dimScaledImageFormatInPixels[1])));
            previewImage.unselectZone();
        }

        if (getPrintOutput() == 3) {
            // Only bitmap output attaches the grabbed screen image, which hides and reshows this
            // dialog during the grab.
            previewImage.setBitmap(getRawRDBImage());
        }

        if (cbBanner.getState()) {
            // Banner text is the title, the user name and the current date joined by dashes; it is
            // empty when the banner is off.
            previewImage.setBanner(textTitle.getText() + " - " + printDraftCommand.getUserName() + " - "
                    + (new Date()).toString());
        }
        else {
            previewImage.setBanner("");
        }
        _PLTrace.println("previewCanvas ");
        _PLTrace.println(previewImage.toString());
        // A new preview window is built on each call. Its close button only hides it.
        final CATletDialog previewFrame = new CATletDialog(parent_frame, printPreview_PanelStr);
        previewFrame.setName("PrintPreviewFrameDialog");

        ScrollPane myScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
        // The scroll pane starts at the canvas's preferred size; scrollbars appear when that
        // exceeds the window.
        myScrollPane.setSize(previewImage.getPreferredSize());

        CATContainer myContainer = new CATContainer();
        myContainer.setLayout(new BorderLayout());
        myContainer.add(previewImage);
        myScrollPane.add(myContainer);
        previewFrame.add("Center", myScrollPane);

        CATOvalButton buttonClose;
        buttonClose = new CATOvalButton(closeStr, false);
        buttonClose.setBackground(buttonBackgroundColor);
        buttonClose.setForeground(buttonForegroundColor);
        buttonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                previewFrame.setVisible(false);
            }
        });

        BorderPanel bottomPanel = new BorderPanel();
        bottomPanel.setBackground(PortalColors.getDialogBackground());
        bottomPanel.setLayout(new FlowLayout());
        bottomPanel.add(buttonClose);

        previewFrame.add("South", bottomPanel);
        previewFrame.pack();
        previewFrame.show();

    }

    // Method called when print choice is clicked
    public void printChoice() {
        _PLTrace.println("PrintDraftLocalDialog::printChoice ");
        _PLTrace.println(Thread.currentThread().toString());

        // The status message is flashed and the dialog hidden before the system print dialog
        // opens.
        setStatus(BEGIN);
        setVisible(false);

        Component aFrame = ((CommonView) printDraftCommand.getView()).getView3D();
        // Walks up the parents of the 3D view to its enclosing Frame, which owns the print dialog.
        // If none is found, null is passed as the frame.
        while ((aFrame != null) && (!(aFrame instanceof Frame))) {
            aFrame = aFrame.getParent();
        }

        JobAttributes jobAttributes = new JobAttributes();
        PageAttributes pageAttributes = new PageAttributes();
        // Set the Paper format
        if (standardPaperFormats[choicePaperSize.getSelectedIndex()].isARollPaper()) {
            // Choose only the A4 format
            pageAttributes.setMedia(PageAttributes.MediaType.A4);
        }
        else {
            // Indexes follow the standardPaperFormats order. Index 3, the Statement entry, is
            // mapped to INVOICE, and index 5, A0 ROLL, is handled above as a roll format.
            if (choicePaperSize.getSelectedIndex() == 0)
                pageAttributes.setMedia(PageAttributes.MediaType.LETTER);
            else if (choicePaperSize.getSelectedIndex() == 1)
                pageAttributes.setMedia(PageAttributes.MediaType.TABLOID);
            else if (choicePaperSize.getSelectedIndex() == 2)
                pageAttributes.setMedia(PageAttributes.MediaType.LEGAL);
            else if (choicePaperSize.getSelectedIndex() == 3)
                pageAttributes.setMedia(PageAttributes.MediaType.INVOICE);
            else if (choicePaperSize.getSelectedIndex() == 4)
                pageAttributes.setMedia(PageAttributes.MediaType.EXECUTIVE);
            else if (choicePaperSize.getSelectedIndex() == 6)
                pageAttributes.setMedia(PageAttributes.MediaType.A0);
            else if (choicePaperSize.getSelectedIndex() == 7)
                pageAttributes.setMedia(PageAttributes.MediaType.A1);
            else if (choicePaperSize.getSelectedIndex() == 8)
                pageAttributes.setMedia(PageAttributes.MediaType.A2);
            else if (choicePaperSize.getSelectedIndex() == 9)
                pageAttributes.setMedia(PageAttributes.MediaType.A3);
            else if (choicePaperSize.getSelectedIndex() == 10)
                pageAttributes.setMedia(PageAttributes.MediaType.A4);
            else if (choicePaperSize.getSelectedIndex() == 11)
                pageAttributes.setMedia(PageAttributes.MediaType.A5);
            else if (choicePaperSize.getSelectedIndex() == 12)
                pageAttributes.setMedia(PageAttributes.MediaType.B4);
            else if (choicePaperSize.getSelectedIndex() == 13)
                pageAttributes.setMedia(PageAttributes.MediaType.B5);
        }

        if (cbBitmap.getState()) {
            // Bitmap output requests 300 dpi; both vectorial outputs request 72, matching the
            // 72-per-inch units used in the layout.
            pageAttributes.setPrinterResolution(300);
        }
        else if (cbVectorial.getState()) {
            pageAttributes.setPrinterResolution(72);
        }
        else {
            pageAttributes.setPrinterResolution(72);
        }

        PrintJob printJob = null;

        if (!checkboxPortrait.getState()) {
            // Landscape sets only the requested orientation; the layout values computed earlier
            // already hold the swapped page.
            pageAttributes.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
            printJob = BrowserServices.get().getPrintJob((Frame) aFrame, "Printing", jobAttributes, pageAttributes);
            _PLTrace.println("PrintDraftLocalDialog::printChoice :IN LANSCAPE");
        }
        else {
            pageAttributes.setOrientationRequested(PageAttributes.OrientationRequestedType.PORTRAIT);
            printJob = BrowserServices.get().getPrintJob((Frame) aFrame, "Printing", jobAttributes, pageAttributes);
            _PLTrace.println("PrintDraftLocalDialog::printChoice :IN PORTRAIT");
        }

        // A null job, for example when the user cancels the print dialog, produces the
        // nullPrintJobStr message instead of a print.
        if (printJob != null) {
            Graphics pg = printJob.getGraphics();
            try {
                if (pg != null) {
                    // The printable page size is traced for diagnosis and used to size the print
                    // canvas.
                    Dimension dim = printJob.getPageDimension();
                    int printableW = dim.width;
                    int printableH = dim.height;

                    // Check to make sure we get an accurately sized page.
                    String message = "The page size is " + printableW + " x " + printableH + " pixels.";
                    _PLTrace.println(message);
                    // Display the resolution of the printer page.
                    message = "The page resolution is " + printJob.getPageResolution() + " pixels per inch.";
                    _PLTrace.println(message);

                    PreviewCanvas printImage = new PreviewCanvas((CommonView) printDraftCommand.getView(), printableW,
                            printableH, getPrintOutput());
                    printImage.setPrintMode(1);
                    // Position and size come from the dialog's 72-per-inch layout, clamped to the
                    // dialog's page size; only the canvas itself is sized to the printable area.
                    int x = (int) leftMarginInPixels;
                    int y = (int) topMarginInPixels;

                    if (x > dimPaperFormatInPixels.width) {
                        x = dimPaperFormatInPixels.width;
                    }
                    if (y > dimPaperFormatInPixels.height) {
                        y = dimPaperFormatInPixels.height;
                    }

                    printImage.setImagePosition(x, y);
                    printImage.setImageSize(new Dimension((int) (dimScaledImageFormatInPixels[0]),
                                                          (int) (dimScaledImageFormatInPixels[1])));

                    if (getPrintOutput() == 3) {
                        // As in previewChoice, only bitmap output grabs the screen image.
                        printImage.setBitmap(getRawRDBImage());
                    }

                    if (cbBanner.getState()) {
                        System.out.println("on a une banner !");

                        printImage.setBanner(textTitle.getText() + " - " + printDraftCommand.getUserName() + " - "
                                + (new Date()).toString());

                    }
                    else {
                        printImage.setBanner("");
                    }

                    printImage.print(pg);
                    // The page graphics are released before the job is ended below.
                    pg.dispose();

                }
            }
            catch (Exception ex) {
                // A drawing failure is only traced; the job is still ended below.
                _PLTrace.println("A problem occured during printChoice ");
                _PLTrace.println(ex.toString());
            }

            // Ends the job in both the success and the failure path, once the graphics were
            // obtained.
            printJob.end();
        }
        else {
            CommonSupport.sendNonAckMessage(0, nullPrintJobStr + "\n");
        }

        // END flashes an empty status message. closeDialog then unselects the command, or disposes
        // the dialog when there is no command.
        setStatus(END);
        closeDialog();
    }

    // Method called when default button is hit
    public void defaultChoice() {
        _PLTrace.println("PrintDraftLocalDialog::defaultChoice ");

        // Index 10 is A4 in standardPaperFormats.
        choicePaperSize.select(10);
        cbgOrientation.setSelectedCheckbox(checkboxPortrait);
        textLeftMargin.setText("0");
        // Each old value is stored with its new text. textValueChanged compares against these
        // values once enableEvents has attached the listeners, so they must be set before that.
        oldTextLeftMargin = textLeftMargin.getText();
        textRightMargin.setText("0");
        oldTextRightMargin = textRightMargin.getText();
        textLeftMargin.setEnabled(false);
        textRightMargin.setEnabled(false);
        // Centering is on by default, so the margins come from centering and the manual fields
        // stay locked.
        cbCenterOnPage.setState(true);
        cbCenterOnPage.setEnabled(true);
        textFieldScale.setText("100");
        textFieldScale.setEnabled(true);
        oldTextFieldScale = textFieldScale.getText();
        cbFitToPage.setState(false);
        // For viewer code 4, vectorial is the default output, and the server option is enabled
        // only when printing on the server was declared available. The selection controls start
        // off.
        if (printDraftCommand.getCodeViewer() == 4) {
            cbVectorial.setEnabled(true);
            if (isPrintOnServerValid) {
                cbVectorialOnServer.setEnabled(true);
            }
            else {
                cbVectorialOnServer.setEnabled(false);
            }
            cbgPrintOutput.setSelectedCheckbox(cbVectorial);
            cbSelectArea.setState(false);
            cbSelectArea.setEnabled(false);
            buttonSelectArea.setEnabled(false);
        }
        else {
            cbVectorial.setEnabled(false);
            cbVectorialOnServer.setEnabled(false);
            // Other viewers are forced to bitmap with both vectorial options disabled; their
            // select-area controls do not exist.
            cbgPrintOutput.setSelectedCheckbox(cbBitmap);
        }
        cbBanner.setState(false);
        textTitle.setText("Untitled");
        textTitle.setEnabled(false);

        // Runs the full update chain, which also attaches the text listeners the first time.
        updatePageFormat();
    }

    // Performed when the close button is hit or when the window is closed
    public void closeDialog() {
        // When a command is present, the dialog does not dispose itself here; the command's
        // unselectCommand is called instead. Only a dialog without a command disposes.
        if (null != printDraftCommand) {
            printDraftCommand.unselectCommand();
        }
        else {
            dispose();
        }
    }

    // return the RawRDBImage when Preview or Print button are hit
    // This RawRDBImage is the global screen, and not the selected print zone.
    public RawRGBImage getRawRDBImage() {
        _PLTrace.println("PrintDraftLocalDialog::getRawRDBImage ");
        boolean wasVisible = false;
        _PLTrace.println("Is PrintDraftLocalDialog Visible??? " + isVisible());
        // The dialog is hidden during the grab and shown again afterwards, but only if it was
        // visible before.
        if (isVisible()) {
            setVisible(false);
            wasVisible = true;
        }
        RawRGBImage fullImg = new RawRGBImage();
        View view3d = ((CommonView) printDraftCommand.getView()).getView3D();
        // Toolkit sync flushes pending window-system drawing before the view is grabbed.
        Toolkit.getDefaultToolkit().sync();
        _PLTrace.println("getRawRDBImage before grabRenderedImage !");
        // A failed grab is only traced, and fullImg is returned as it stands.
        boolean ret = view3d.grabRenderedImage(fullImg);
        if (ret) {
            _PLTrace.println("getRawRDBImage grabRenderedImage done!");
        }
        else {
            _PLTrace.println("getRawRDBImage grabRenderedImage went wrong!");
        }

        if (wasVisible) {
            setVisible(true);
        }

        // If the view has a top view, its grab is appended to the main image. A failed top grab
        // leaves the main image unchanged.
        View viewTop = ((CommonView) printDraftCommand.getView()).getViewInTop();
        if (viewTop != null) {
            RawRGBImage topImg = new RawRGBImage();
            ret = viewTop.grabRenderedImage(topImg);
            if (ret) {
                _PLTrace.println("getRawRDBImage grabRenderedImage in top done!");
                fullImg.append(topImg);
            }
            else {
                _PLTrace.println("getRawRDBImage grabRenderedImage in top went wrong!");
            }
        }

        return fullImg;
    }

    protected void setStatus(int state) {
        _PLTrace.println("PrintDraftLocalDialog::setStatus " + state);
        // The view's GUI is cast to ModellerViewerPanel, which owns the status label.
        ModellerViewerPanel myModellerViewerPanel = (ModellerViewerPanel) ((CommonView) printDraftCommand.getView()).getGUI();

        // FINISHED clears the label. BEGIN and END both flash, END with an empty message.
        if (state == FINISHED) {
            myModellerViewerPanel.setStatusLabel("");
        }
        else {
            String message = "";
            if (state == BEGIN) {
                message = selectPaperOrientStr;
            }

            myModellerViewerPanel.setStatusFlashLabel(message);
        }

    } // End setStatus

    // Returns the selected print output: 3 bitmap, 2 vectorial, 4 vectorial on server
    public int getPrintOutput() {
        // Checked in order: bitmap, then vectorial. Any other state, including the server option,
        // returns 4.
        if (cbBitmap.getState()) {
            return 3;
        }
        else if (cbVectorial.getState()) {
            return 2;
        }
        else {
            return 4;
        }
    }

    /**
     *
     * @return the Component related to the Print Dialog Buttons
     */
    public Component getGUI() {
        return this;
    }

    /**
     * Converts a view pixel position to coordinates in MM (in the World Reference Mark). The Pixel
     * coordinates are thus mapped onto a floating point
     * @param XPixelPosition
     *            X coordinate in the 2D view
     * @param YPixelPosition
     *            Y coordinate in the 2D view
     * @return the coordinates in MM (in the World Reference Mark).
     */

    private float[] convertViewPixelToWorldMM(float XPixelPosition, float YPixelPosition) {
        // 2D coordinates in the specified view [in]
        float[] viewPosition = new float[3];
        // 3D coordinates in the 3d world [out]
        float[] worldPosition = new float[3];

        // Window coordinates at depth 0 go through windowToWorld. Only world x and y are returned;
        // z is dropped.
        viewPosition[0] = XPixelPosition;
        viewPosition[1] = YPixelPosition;
        viewPosition[2] = 0f;

        ((CommonView) printDraftCommand.getView()).getView3D().windowToWorld(viewPosition, worldPosition);

        float[] position = new float[2];
        position[0] = worldPosition[0];
        position[1] = worldPosition[1];

        return position;
    }

    /**
     * Converts a view pixel position to coordinates in Pixels (in the World Reference Mark). The Pixel
     * coordinates are thus mapped onto a floating point
     * @param XPixelPosition
     *            X coordinate in the 2D view
     * @param YPixelPosition
     *            Y coordinate in the 2D view
     * @return the coordinates in Pixels (in the World Reference Mark).
     */
    private float[] convertViewPixelToWorldPixel(float XPixelPosition, float YPixelPosition) {

        // Same as convertViewPixelToWorldMM but each coordinate is converted to 72-per-inch
        // pixels, so 25.4 mm becomes 72.
        float[] MMPosition = convertViewPixelToWorldMM(XPixelPosition, YPixelPosition);
        float[] pixelPosition = new float[2];

        pixelPosition[0] = MMToPixel(MMPosition[0]);
        pixelPosition[1] = MMToPixel(MMPosition[1]);

        return pixelPosition;
    }

    public float PixelToMM(float pixel) {
        // Uses 72 pixels and 25.4 mm per inch, so 72 px gives 25.4 mm and 595 px about 209.9 mm.
        return (pixel * 25.4f) / 72f;
    }

    public float MMToPixel(float mm) {
        // Inverse of PixelToMM: 210 mm gives about 595.3 px.
        return (mm * 72f) / (25.4f);
    }

    /**
     * Removes the view listener and disposes the dialog
     */
    public void cleanup() {
        ((CommonView) printDraftCommand.getView()).getView3D().removeComponentListener(this);
        ((CommonView) printDraftCommand.getView()).getView3D().removeViewpointChangedEventListener(this);
        // Removes the two view listeners that init added; the select-area listener is removed only
        // by selectedArea.
        dispose();
    }

    public void setVisible(boolean flag) {
        super.setVisible(flag);
        // Showing the dialog again forces a fresh layout of its contents.
        if (flag) {
            invalidate();
            validate();
        }
    }

    // Unused methods of WindowListener Interface
    public void windowOpened(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}

    // This method is called when pressing on the closing window button
    public void windowClosing(WindowEvent we) {
        // The title-bar close follows the same path as the Close button.
        closeDialog();
    }

    public CATPrintParametersIDL getPrintParameters() {
        CATPrintParametersIDL printParameters = new CATPrintParametersIDL();

        // Paper size in mm from the table, swapped below for landscape.
        printParameters.paperWidth = standardPaperFormats[choicePaperSize.getSelectedIndex()].getWidthInMm();
        printParameters.paperHeight = standardPaperFormats[choicePaperSize.getSelectedIndex()].getHeightInMm();

        if (!checkboxPortrait.getState()) {
            float swap = printParameters.paperWidth;
            printParameters.paperWidth = printParameters.paperHeight;
            printParameters.paperHeight = swap;
        }

        // The scale is parsed again from the field text, so 74 gives 0.74.
        printParameters.scale = (float) ((new Float(textFieldScale.getText())).floatValue() * 0.01);

        // Bottom and right margins are the page space left after the top or left margin and the
        // image. Example: 842 - 199 - 444 = 199 px bottom.
        float tmpBottomMarginInPixels = dimPaperFormatInPixels.height - topMarginInPixels
                - dimScaledImageFormatInPixels[1];
        float tmpRightMarginInPixels = dimPaperFormatInPixels.width - leftMarginInPixels
                - dimScaledImageFormatInPixels[0];

        // Position subtracts the selection's scaled left-bottom world offset from the margin, then
        // converts pixels to paper mm by paper mm per page pixel. posY is measured from the bottom
        // margin.
        printParameters.posX = (leftMarginInPixels - dimLBSelectedImageInWorldPixels[0] * scaleFactor)
                * printParameters.paperWidth / dimPaperFormatInPixels.width;
        printParameters.posY = (tmpBottomMarginInPixels - dimLBSelectedImageInWorldPixels[1] * scaleFactor)
                * printParameters.paperHeight / dimPaperFormatInPixels.height;

        // Example: a left margin of 1.5 px on a 210 mm, 595 px wide page gives 1.5*210/595, about
        // 0.53 mm.
        printParameters.leftMargin = leftMarginInPixels * printParameters.paperWidth / dimPaperFormatInPixels.width;
        printParameters.rightMargin = tmpRightMarginInPixels * printParameters.paperWidth
                / dimPaperFormatInPixels.width;
        printParameters.topMargin = topMarginInPixels * printParameters.paperHeight / dimPaperFormatInPixels.height;
        printParameters.bottomMargin = tmpBottomMarginInPixels * printParameters.paperHeight
                / dimPaperFormatInPixels.height;

        // A margin goes negative when the image exceeds the page, and is clamped to 0.
        if (printParameters.leftMargin < 0) {
            printParameters.leftMargin = 0f;
        }
        if (printParameters.rightMargin < 0) {
            printParameters.rightMargin = 0f;
        }

        if (printParameters.topMargin < 0) {
            printParameters.topMargin = 0f;
        }
        if (printParameters.bottomMargin < 0) {
            printParameters.bottomMargin = 0f;
        }

        // With a banner, its text comes from the title field alone and banner position code 1 is
        // used; without a banner, an empty string and code 0 are used.
        if (cbBanner.getState()) {
            NlsString nlsBannerString = CorbaServices.convertStringToCorbaString(textTitle.getText());
            System.out.println("NLS : " + nlsBannerString);
            printParameters.banner = nlsBannerString;
            printParameters.bannerPosition = CATBannerPositionIDL.from_int(1);
        }
        else {
            printParameters.banner = CorbaServices.convertStringToCorbaString("");
            printParameters.bannerPosition = CATBannerPositionIDL.from_int(0);
        }

        // monochrome is assigned only when cbMono exists; otherwise it keeps the value of a newly
        // created parameter object.
        if (cbMono != null) {
            if (cbMono.getState()) {
                printParameters.monochrome = true;
            }
            else {
                printParameters.monochrome = false;
            }

        }

        System.out.println("Paper width = " + printParameters.paperWidth);
        System.out.println("Paper height = " + printParameters.paperHeight);
        System.out.println("PosX = " + printParameters.posX);
        System.out.println("PosY = " + printParameters.posY);
        System.out.println("Scale = " + printParameters.scale);
        System.out.println("Left margin = " + printParameters.leftMargin);
        System.out.println("Right margin = " + printParameters.rightMargin);
        System.out.println("Top margin = " + printParameters.topMargin);
        System.out.println("Bottom margin = " + printParameters.bottomMargin);
        System.out.println("Banner = " + printParameters.banner);
        System.out.println("Banner position IDL = " + printParameters.bannerPosition);
        System.out.println("Monochrome = " + printParameters.monochrome);

        // Built from the current widget state and the last computed sizes, so the update chain
        // must have run for the present settings.
        return printParameters;
    }
}
