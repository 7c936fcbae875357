/*
 * Builds an AWT dialog where the user picks paper size, orientation, margins, scale, output kind
 * and banner for printing the current view, and keeps a small preview canvas in step with those
 * choices. Widget and view events feed a chain of update methods in a fixed order:
 * updateOriginalImage measures the view, updatePageFormat sizes the page, updateImageSize scales
 * the image, and updateImagePosition places it. Each step calls the next one. They share pixel
 * sizes and margins held in fields, and the static paper format table, whose roll entry is resized
 * in place. When bitmap output is selected, the print and preview buttons start a command thread
 * or render locally; otherwise they hand over to a remote dialog. getPlotOptions turns the same
 * state into millimetre plot options.
 */
package com.lanvebex.catweb.print.printremote;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.command.PrintDraftCommand;
import com.lanvebex.catweb.catlet.command.PrintDraftCommandThread;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet.view.ModellerViewerPanel;
import com.lanvebex.catweb.catlet2D.model.PlotOptionsIDL;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.view.View;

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
import java.awt.Label;
import java.awt.Panel;
import java.awt.PrintJob;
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
 * Listens to its own buttons, window, checkboxes, choice and text fields, to resizes of the 3D
 * view component and to viewpoint changes. Every listener ends in a button action or in one of the
 * update methods.
 */
public class PrintDraftPrintDialog extends CATletDialog implements ActionListener, WindowListener,
		ItemListener, TextListener, ComponentListener, ViewpointChangedEventListener {
	/**
	 * One trace channel shared by all instances; most methods log their entry through it.
	 */
	private static Trace _PRTrace = Trace.getInstance("PrintRemote");
	/**
	 * Supplies the view, code viewer value and user name. Its view is cast to CommonView
	 * everywhere, so it must be one.
	 */
	private PrintDraftCommand printDraftCommand = null;
	/**
	 * Started by the print and preview buttons when bitmap output is selected; each press replaces
	 * the reference with a new thread.
	 */
	private PrintDraftCommandThread pdcThread_ = null;
	private PrintJob localPrinter = null;
	/**
	 * Properties handed to getPrintJob in printChoice; the same instance is passed on every print
	 * from this dialog.
	 */
	private Properties tmpProp = new Properties();
	/**
	 * Stays true until enableEvents registers the text listeners on the margin and scale fields.
	 * This keeps text written during setup from starting updates, and makes sure the listeners are
	 * added only once.
	 */
	private boolean disabledEvents = true;
	/**
	 * Status codes for setStatus: BEGIN flashes the paper orientation message, END flashes an
	 * empty message, and FINISHED clears the status label.
	 */
	public static final int BEGIN = 0;
	public static final int END = 1;
	public static final int FINISHED = 2;

	// all the marked documents.
	private DocumentNode [] selectedDocuments = null;	
	
	/**
	 * Stored here but not read by any method of this class.
	 */
	private ModellerPanel modellerPanel;
	// the parent frame
	private Frame parent_frame = null;
	/**
	 * Page size in pixels for the selected format, with width and height swapped for landscape.
	 * updatePageFormat sets it, and for roll paper updateImageSize and updateImagePosition also
	 * set it.
	 */
	protected Dimension dimPaperFormatInPixels = null;
	/**
	 * Unscaled image size in pixels, taken from the view component or from remote image info.
	 * updateImageSize multiplies it by the scale ratio.
	 */
	protected Dimension dimOriginalImageFormatInPixels = null;
	/**
	 * Scaled image size in pixels, produced by updateImageSize. The position step, the roll
	 * length, preview and print all read it.
	 */
	protected Dimension dimScaledImageFormatInPixels = null;
	/**
	 * Offset of the image from the page's left edge in pixels. It is computed by centring or
	 * parsed from the margin field, and getPlotOptions converts it to millimetres.
	 */
	protected int leftMarginInPixels = 0;
	/**
	 * Offset from the top edge in pixels. Its text lives in textRightMargin, whose label uses the
	 * TopMarginLabel string.
	 */
	protected int topMarginInPixels = 0;
	
	// the following strings depend on Language selected
	private static boolean _init_static_string = true;
	/**
	 * Localised labels shared by all instances, filled once from BaseLanguage by the first init
	 * call.
	 */
	private static String defaultStr, printerStr, closeStr, previewStr, paperFormatStr;
	private static String paperSizeStr, orientationStr, portraitStr, landscapeStr;
	private static String positionStr, centerOnPageStr, leftMarginStr, rightMarginStr;
	private static String imageStr, imageSizeStr, imageSizeUnitsStr, imageSizePixelsUnitsStr;
	private static String scaleStr, fitToPageStr, printOutputStr;
	private static String bitmapStr, vectorialStr, optionsStr, bannerStr, titleStr;
	private static String printPreview_PanelStr, selectPaperOrientStr;

	/**
	 * Colours for the preview window's close button, read once together with the labels.
	 */
	protected static Color buttonBackgroundColor;
	protected static Color buttonForegroundColor;
	// Standard paper formats
	private static PaperFormat[] standardPaperFormats =
		{ new PaperFormat("Letter", 1, 8.5f, 11.0f, 2),
			new PaperFormat("Tabloid", 3, 11.0f, 17.0f, 2),
			new PaperFormat("Legal", 5, 8.5f, 14.0f, 2),
			new PaperFormat("Statement", 6, 5.5f, 8.5f, 2),
			new PaperFormat("Executive", 7, 7.25f, 10.5f, 2),
			new PaperFormat("A0 ROLL", 256, 1189.0f, 15000.0f, 1),
			new PaperFormat("A0", 256, 841.0f, 1189.0f, 1),
			new PaperFormat("A1", 256, 594.0f, 841.0f, 1),
			new PaperFormat("A2", 256, 420.0f, 594.0f, 1),
			new PaperFormat("A3", 8, 297.0f, 420.0f, 1),
			new PaperFormat("A4", 9, 210.0f, 297.0f, 1),
			new PaperFormat("A5", 11, 148.0f, 210.0f, 1),
			new PaperFormat("B4", 12, 250.0f, 354.0f, 1),
			new PaperFormat("B5", 13, 182.0f, 257.0f, 1),
			new PaperFormat("Unspecified", 256, -1, -1, 1) };

	// Components for the dialog
	protected Panel mainPanel = null;
	/**
	 * Each section has a pair of panels. The plain field is the titled outer panel added to
	 * mainPanel, and the ivj field is the lazily built inner grid that its getter returns and that
	 * is nested in the outer one.
	 */
	protected Panel paperFormatPanel = null;
	protected Panel ivjPaperFormatPanel = null;
	/**
	 * Entries are added in the order of standardPaperFormats, so its selected index is used
	 * directly as an index into that array throughout.
	 */
	protected Choice choicePaperSize = null;
	protected CheckboxGroup cbgOrientation = null;
	/**
	 * Only this box's state is tested for orientation; unchecked means landscape.
	 */
	protected Checkbox checkboxPortrait = null;
	protected Checkbox checkboxLand = null;
	protected Panel previewPanel = null;
	protected Panel ivjPreviewPanel = null;
	/**
	 * Small preview inside the dialog; the update chain keeps its page size, image size and
	 * position current.
	 */
	protected PreviewCanvas ivjPreviewCanvas = null;
	protected Panel positionPanel = null;
	protected Panel ivjPositionPanel = null;
	protected Checkbox cbCenterOnPage = null;
	protected TextField textLeftMargin = null;
	/**
	 * Each old* string holds the last text the code accepted or wrote for its field.
	 * textValueChanged compares against it so that only a real change starts an update, and the
	 * parse handlers restore it on bad input.
	 */
	protected String oldTextLeftMargin = null;
	protected TextField textRightMargin = null;
	protected String oldTextRightMargin = null;
	protected Panel scaleImagePanel = null;
	protected Panel ivjScaleImagePanel = null;
	protected Label lblImageDimension = null;
	/**
	 * Scale as a percentage of the original pixel size, so 100 means unscaled.
	 */
	protected TextField textFieldScale = null;
	protected String oldTextFieldScale = null;
	protected Checkbox cbFitToPage = null;
	protected Label labelImageSizeUnits = null;
	protected Panel printOutputPanel, ivjPrintOutputPanel;
	protected CheckboxGroup cbgPrintOutput = null;
	protected Checkbox cbBitmap = null;
	protected Checkbox cbVectorial = null;
	private Panel optionsPanel = null;
	private Panel ivjOptionsPanel = null;
	private Checkbox cbBanner = null;
	/**
	 * Read only by getPlotOptions, where a checked state sets model_position to 2.
	 */
	private Checkbox cbPlotGlobal = null;
	private TextField textTitle = null;
	private String oldTextTitle = null;

	/**
	 * Registers itself for the dialog's button actions, then builds and fills the dialog through
	 * init.
	 */
	public PrintDraftPrintDialog(PrintDraftCommand mi,ModellerPanel mp, Frame frame, String title, String layerName) {
		super(frame, title);
		_PRTrace.println("PrintDraftPrintDialog");
		addButtonActionListener(this);
		init(mi,mp, frame, title, layerName);
	}

	/**
	 * Loads the static labels on the first call only, then stores the frame and command, builds
	 * the widgets, listens to the view component, measures the image and applies defaults. The
	 * order matters. initDialog must create every widget before defaultChoice touches it, and
	 * updateOriginalImage must run before defaultChoice because the update chain reads the
	 * original image size.
	 */
	public void init(PrintDraftCommand mi,ModellerPanel mp, Frame frame, String title, String layerName) {
		_PRTrace.println("PrintDraftPrintDialog::init");
		// The flag is cleared first, so every later dialog reuses these labels. That includes the
		// vectorial label chosen from the first command's code viewer value.
		if (_init_static_string) {
			_init_static_string = false;
			int codeViewer = mi.getCodeViewer();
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
			printOutputStr = BaseLanguage.getWidgetsString("PrintOutputLabel");
			bitmapStr = BaseLanguage.getWidgetsString("BitmapClientLabel");
			// Code viewer values 1 and 2 pick the server vectorial label; any other value picks
			// the client one.
			if ((codeViewer == 1) || (codeViewer == 2))
				vectorialStr = BaseLanguage.getWidgetsString("VectorialServerLabel");
			else
				vectorialStr = BaseLanguage.getWidgetsString("VectorialClientLabel");
			optionsStr = BaseLanguage.getWidgetsString("Options_Label");
			bannerStr = BaseLanguage.getWidgetsString("BannerLabel");
			titleStr = BaseLanguage.getWidgetsString("TitleLabel");
			printPreview_PanelStr = BaseLanguage.getWidgetsString("PrintPreview_Panel_Title");
			selectPaperOrientStr = BaseLanguage.getMessagesString("Message_12_5");
			buttonBackgroundColor = PortalColors.getColor("Dialog.Button.Background");
			buttonForegroundColor = PortalColors.getColor("Dialog.Text");
		}

		parent_frame = frame;
		printDraftCommand = mi;

		modellerPanel = mp;

		addWindowListener(this);
		// Keeps the margin and scale text listeners off until the first updateImagePosition call
		// finishes.
		disabledEvents = true;

		// Creates every widget before the view listener is added, so a resize event finds the
		// widgets in place.
		initDialog();																												
		
		((Component) ((CommonView)printDraftCommand.getView()).getView3D()).addComponentListener(this);

		// Measures with image scope 1, so the original size exists before defaultChoice runs the
		// page, size and position updates.
		updateOriginalImage();
		defaultChoice();

		// Sizes the dialog to its laid-out panels; initDialog has already made it non-resizable.
		pack();
		setName("PrintRemoteDialog");
	} // init

	/**
	 * Lays out mainPanel as a three-column grid. Row 0 holds paper format across columns 0 and 1,
	 * with the preview in column 2. Row 1 holds position in column 0 and image in columns 1 and 2.
	 * Row 2 holds print output across columns 0 and 1, with options in column 2. Each section is a
	 * titled BorderPanel wrapping the panel its getter returns.
	 */
	private void initDialog() {
		_PRTrace.println("PrintDraftPrintDialog::initDialog");
		Insets defaultInsets = new Insets(5, 5, 5, 5);
		
		GridBagLayout gbl;
		GridBagConstraints gap;
		gbl = new GridBagLayout();
		this.setLayout(gbl);

		mainPanel = new Panel();		
		GridBagLayout gb = new GridBagLayout();
		mainPanel.setLayout(gb);

		// If creating the BorderPanel or setting its border throws, an untitled plain Panel is
		// used instead, so the dialog still builds.
		try {
			paperFormatPanel = new BorderPanel();
			((BorderPanel) paperFormatPanel).setDALBorder(paperFormatStr);
		}catch (Exception ex) {
			paperFormatPanel = new Panel();
		}

		GridBagLayout paperFormatPanelLayout = new GridBagLayout();
		paperFormatPanel.setLayout(paperFormatPanelLayout);

		GridBagConstraints constraintsForpanelPaperFormat = new GridBagConstraints();
		constraintsForpanelPaperFormat.fill = GridBagConstraints.BOTH;
		constraintsForpanelPaperFormat.gridx = GridBagConstraints.RELATIVE;
		constraintsForpanelPaperFormat.gridy = GridBagConstraints.RELATIVE;
		constraintsForpanelPaperFormat.gridwidth = 1;
		constraintsForpanelPaperFormat.gridheight = 1;
		constraintsForpanelPaperFormat.anchor = GridBagConstraints.CENTER;
		constraintsForpanelPaperFormat.weightx = 1.0d;
		constraintsForpanelPaperFormat.weighty = 1.0d;
		// The first getter call builds the inner grid; the call inside add returns the same panel.
		paperFormatPanelLayout.setConstraints(getPaperFormatPanel(),
			constraintsForpanelPaperFormat);
		paperFormatPanel.add(getPaperFormatPanel());


		gap = new GridBagConstraints();
		gap.fill = GridBagConstraints.BOTH;
		gap.gridx = 0;
		gap.gridy = 0;
		gap.gridwidth = 2;
		gap.gridheight = 1;
		gap.anchor = GridBagConstraints.CENTER;
		gap.insets = defaultInsets;
		gap.weightx = 1.0d;
		gap.weighty = 1.0d;
		gb.setConstraints(paperFormatPanel, gap);
		mainPanel.add(paperFormatPanel);
		
		
		gap = new GridBagConstraints();
		gap.gridx = 2;
		gap.gridy = 0;
		gap.gridwidth = 1;
		gap.gridheight = 1;
		gap.anchor = GridBagConstraints.CENTER;
		gap.insets = defaultInsets;
		// Weights of 100, against 1 everywhere else, give the preview canvas nearly all the spare
		// space in its row and column.
		gap.weightx = 100.0d;
		gap.weighty = 100.0d;
		// Starts at 120 by 120; the page and image sizes it shows come later from the update
		// chain.
		ivjPreviewCanvas = new PreviewCanvas(120, 120, 1);
		((Component) ivjPreviewCanvas).validate();
		gb.setConstraints(ivjPreviewCanvas, gap);
		mainPanel.add(ivjPreviewCanvas);
		
		
		try {
			positionPanel = new BorderPanel();
			((BorderPanel) positionPanel).setDALBorder(positionStr);
		}catch (Exception ex) {
			positionPanel = new Panel();
		}
		GridBagLayout positionPanelLayout = new GridBagLayout();
		positionPanel.setLayout(positionPanelLayout);
		
		GridBagConstraints constraintsForpanelPosition = new GridBagConstraints();
		constraintsForpanelPosition.fill = GridBagConstraints.BOTH;
		constraintsForpanelPosition.gridx = 0;
		constraintsForpanelPosition.gridy = 0;
		constraintsForpanelPosition.gridwidth = 1;
		constraintsForpanelPosition.gridheight = 1;
		constraintsForpanelPosition.anchor = GridBagConstraints.CENTER;
		constraintsForpanelPosition.weightx = 1.0d;
		constraintsForpanelPosition.weighty = 1.0d;
		paperFormatPanelLayout.setConstraints(getPositionPanel(),
			constraintsForpanelPosition);
		positionPanel.add(getPositionPanel());
		
		
		gap = new GridBagConstraints();
		gap.fill = GridBagConstraints.BOTH;
		gap.gridx = 0;
		gap.gridy = 1;
		gap.gridwidth = 1;
		gap.gridheight = 1;
		gap.anchor = GridBagConstraints.CENTER;
		gap.insets = defaultInsets;
		gap.weightx = 1.0d;
		gap.weighty = 1.0d;
		gb.setConstraints(positionPanel, gap);
		mainPanel.add(positionPanel);


		try {
			scaleImagePanel = new BorderPanel();
			((BorderPanel) scaleImagePanel).setDALBorder(imageStr);
		}catch (Exception ex) {
			scaleImagePanel = new Panel();
		}
		GridBagLayout scaleImagePanelLayout = new GridBagLayout();
		scaleImagePanel.setLayout(scaleImagePanelLayout);
		
		GridBagConstraints constraintsForscaleImagePanel = new GridBagConstraints();
		constraintsForscaleImagePanel.fill = GridBagConstraints.BOTH;
		constraintsForscaleImagePanel.gridx = 0;
		constraintsForscaleImagePanel.gridy = 0;
		constraintsForscaleImagePanel.gridwidth = 1;
		constraintsForscaleImagePanel.gridheight = 1;
		constraintsForscaleImagePanel.anchor = GridBagConstraints.CENTER;
		constraintsForscaleImagePanel.weightx = 1.0d;
		constraintsForscaleImagePanel.weighty = 1.0d;
		paperFormatPanelLayout.setConstraints(getScaleImagePanel(),
			constraintsForscaleImagePanel);
		scaleImagePanel.add(getScaleImagePanel());
		
		
		gap = new GridBagConstraints();
		gap.fill = GridBagConstraints.BOTH;
		gap.gridx = 1;
		gap.gridy = 1;
		gap.gridwidth = 2;
		gap.gridheight = 1;
		gap.anchor = GridBagConstraints.CENTER;
		gap.insets = defaultInsets;
		gap.weightx = 1.0d;
		gap.weighty = 1.0d;
		gb.setConstraints(scaleImagePanel, gap);
		mainPanel.add(scaleImagePanel);	


		try {
			printOutputPanel = new BorderPanel();
			((BorderPanel) printOutputPanel).setDALBorder(printOutputStr);
		}catch(Exception ex) {
			printOutputPanel = new Panel();
		}
		GridBagLayout printOutputPanelLayout = new GridBagLayout();
		printOutputPanel.setLayout(printOutputPanelLayout);
		
		GridBagConstraints constraintsForalertprintOutputPanel = new GridBagConstraints();
		constraintsForalertprintOutputPanel.fill = GridBagConstraints.BOTH;
		constraintsForalertprintOutputPanel.gridx = 0;
		constraintsForalertprintOutputPanel.gridy = 0;
		constraintsForalertprintOutputPanel.gridwidth = 1;
		constraintsForalertprintOutputPanel.gridheight = 1;
		constraintsForalertprintOutputPanel.anchor = GridBagConstraints.CENTER;
		constraintsForalertprintOutputPanel.weightx = 1.0d;
		constraintsForalertprintOutputPanel.weighty = 1.0d;
		paperFormatPanelLayout.setConstraints(getPrintOutputPanel(),
			constraintsForalertprintOutputPanel);
		printOutputPanel.add(getPrintOutputPanel());
		
		
		gap = new GridBagConstraints();
		gap.fill = GridBagConstraints.BOTH;
		gap.gridx = 0;
		gap.gridy = 2;
		gap.gridwidth = 2;
		gap.gridheight = 1;
		gap.anchor = GridBagConstraints.CENTER;
		gap.insets = defaultInsets;
		gap.weightx = 1.0d;
		gap.weighty = 1.0d;
		gb.setConstraints(printOutputPanel, gap);
		mainPanel.add(printOutputPanel);
	
	
		try {
			optionsPanel = new BorderPanel();
			((BorderPanel) optionsPanel).setDALBorder(optionsStr);			
		}catch(Exception ex) {
			optionsPanel = new Panel();
		}
		GridBagLayout optionsPanelLayout = new GridBagLayout();
		optionsPanel.setLayout(optionsPanelLayout);
		
		GridBagConstraints constraintsForOptionsPanel = new GridBagConstraints();
		constraintsForOptionsPanel.fill = GridBagConstraints.BOTH;
		constraintsForOptionsPanel.gridx = 0;
		constraintsForOptionsPanel.gridy = 0;
		constraintsForOptionsPanel.gridwidth = 1;
		constraintsForOptionsPanel.gridheight = 1;
		constraintsForOptionsPanel.anchor = GridBagConstraints.CENTER;
		constraintsForOptionsPanel.weightx = 1.0d;
		constraintsForOptionsPanel.weighty = 1.0d;
		paperFormatPanelLayout.setConstraints(getOptionsPanel(),
			constraintsForOptionsPanel);
		optionsPanel.add(getOptionsPanel());
		
		
		gap = new GridBagConstraints();
		gap.fill = GridBagConstraints.BOTH;
		gap.gridx = 2;
		gap.gridy = 2;
		gap.gridwidth = 1;
		gap.gridheight = 1;
		gap.anchor = GridBagConstraints.CENTER;
		gap.insets = defaultInsets;
		gap.weightx = 1.0d;
		gap.weighty = 1.0d;
		gb.setConstraints(optionsPanel, gap);
		mainPanel.add(optionsPanel);
			
		// Each button's command string is the key that actionPerformed matches on.
		addCATButtonIF(defaultStr, "default_cmd");
		addCATButtonIF(printerStr, "printer_cmd");
		addCATButtonIF(closeStr, "close_cmd");
		addCATButtonIF(previewStr, "preview_cmd");
		
		gap = new GridBagConstraints();
		gap.fill = GridBagConstraints.BOTH;
		gap.gridx = 0;
		gap.gridy = 0;
		gap.gridwidth = 2;
		gap.weightx = 1.0d;
		gap.weighty = 1.0d;
		gbl.setConstraints(mainPanel, gap);
		add(mainPanel);
		
		setResizable(false);
	} // initDialog

	/**
	 * Builds the banner checkbox, title field and whole-draft checkbox on the first call. The
	 * field is assigned before the inner getOptionsPanel calls, so those calls return the panel
	 * being built instead of recursing. Later calls only allocate constraints and return it.
	 */
	protected Panel getOptionsPanel() {
		_PRTrace.println("PrintDraftPrintDialog::getOptionsPanel");

		GridBagConstraints constraintsForCbBanner, constraintsForLabelTitle, constraintsForTextTitle, constraintsForCbPlotGlobal;
		constraintsForCbBanner = new GridBagConstraints();
		constraintsForLabelTitle = new GridBagConstraints();
		constraintsForTextTitle = new GridBagConstraints();
		constraintsForCbPlotGlobal = new GridBagConstraints();

		if (ivjOptionsPanel == null) {
			ivjOptionsPanel = new java.awt.Panel();
			ivjOptionsPanel.setLayout(new java.awt.GridBagLayout());

			// Listening here lets itemStateChanged enable the title field only while the banner is
			// checked.
			cbBanner = new Checkbox(bannerStr);
			cbBanner.addItemListener(this);
			constraintsForCbBanner.gridx = 0;
			constraintsForCbBanner.gridy = 0;
			constraintsForCbBanner.gridwidth = 2;
			constraintsForCbBanner.gridheight = 1;
			constraintsForCbBanner.anchor = GridBagConstraints.WEST;
			constraintsForCbBanner.weightx = 0d;
			constraintsForCbBanner.weighty = 0d;
			((java.awt.GridBagLayout) getOptionsPanel().getLayout()).setConstraints(cbBanner,
				constraintsForCbBanner);
			getOptionsPanel().add(cbBanner);

			Label labelTitle = new Label(titleStr);
			constraintsForLabelTitle.gridx = 0;
			constraintsForLabelTitle.gridy = 1;
			constraintsForLabelTitle.gridwidth = 1;
			constraintsForLabelTitle.gridheight = 1;
			constraintsForLabelTitle.anchor = GridBagConstraints.WEST;
			constraintsForLabelTitle.weightx = 0d;
			constraintsForLabelTitle.weighty = 0d;
			((java.awt.GridBagLayout) getOptionsPanel().getLayout()).setConstraints(labelTitle,
				constraintsForLabelTitle);
			getOptionsPanel().add(labelTitle);

			textTitle = new TextField();
			textTitle.setColumns(20);
			constraintsForTextTitle.gridx = 1;
			constraintsForTextTitle.gridy = 1;
			constraintsForTextTitle.gridwidth = 1;
			constraintsForTextTitle.gridheight = 1;
			constraintsForTextTitle.anchor = GridBagConstraints.WEST;
			constraintsForTextTitle.weightx = 0d;
			constraintsForTextTitle.weighty = 0d;
			((java.awt.GridBagLayout) getOptionsPanel().getLayout()).setConstraints(textTitle,
				constraintsForTextTitle);
			getOptionsPanel().add(textTitle);

			cbPlotGlobal = new Checkbox("Plot the whole draft");
			cbPlotGlobal.addItemListener(this);
			constraintsForCbPlotGlobal.gridx = 0;
			constraintsForCbPlotGlobal.gridy = 2;
			constraintsForCbPlotGlobal.gridwidth = 2;
			constraintsForCbPlotGlobal.gridheight = 1;
			constraintsForCbPlotGlobal.anchor = GridBagConstraints.WEST;
			constraintsForCbPlotGlobal.weightx = 0d;
			constraintsForCbPlotGlobal.weighty = 0d;
		}
		return ivjOptionsPanel;
	}

	/**
	 * Builds the image section: a size label, the percentage scale field and the fit-to-page
	 * checkbox. It uses the same lazy pattern as the other getters.
	 */
	protected Panel getScaleImagePanel() {
		_PRTrace.println("PrintDraftPrintDialog::getScaleImagePanel");

		GridBagConstraints constraintsForScaleImagePanel, constraintsForLabelImageSizeUnits;
		GridBagConstraints constraintsForLabelScale, constraintsForTextFieldScale, constraintsForFitToPage, constraintsForProgressBar;
		constraintsForScaleImagePanel = new GridBagConstraints();
		constraintsForLabelImageSizeUnits = new GridBagConstraints();
		constraintsForLabelScale = new GridBagConstraints();
		constraintsForTextFieldScale = new GridBagConstraints();
		constraintsForFitToPage = new GridBagConstraints();
		constraintsForProgressBar = new GridBagConstraints();

		if (ivjScaleImagePanel == null) {
			ivjScaleImagePanel = new java.awt.Panel();
			ivjScaleImagePanel.setLayout(new java.awt.GridBagLayout());

			Label labelImageSize = new Label(imageSizeStr);
			constraintsForScaleImagePanel.gridx = 0;
			constraintsForScaleImagePanel.gridy = 0;
			constraintsForScaleImagePanel.gridwidth = 1;
			constraintsForScaleImagePanel.gridheight = 1;
			constraintsForScaleImagePanel.anchor = GridBagConstraints.WEST;
			constraintsForScaleImagePanel.weightx = 0d;
			constraintsForScaleImagePanel.weighty = 0d;
			((java.awt.GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(
				labelImageSize, constraintsForScaleImagePanel);
			getScaleImagePanel().add(labelImageSize);

			// Placeholder text; updateImageSize replaces it during init, before the dialog is
			// packed.
			labelImageSizeUnits = new Label("21,0 x 29,7 " + imageSizeUnitsStr);
			constraintsForLabelImageSizeUnits.gridx = 1;
			constraintsForLabelImageSizeUnits.gridy = 0;
			constraintsForLabelImageSizeUnits.gridwidth = 2;
			constraintsForLabelImageSizeUnits.gridheight = 1;
			constraintsForLabelImageSizeUnits.anchor = GridBagConstraints.WEST;
			constraintsForLabelImageSizeUnits.weightx = 0d;
			constraintsForLabelImageSizeUnits.weighty = 0d;
			((java.awt.GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(
				labelImageSizeUnits, constraintsForLabelImageSizeUnits);
			getScaleImagePanel().add(labelImageSizeUnits);

			Label labelScale = new Label(scaleStr);
			constraintsForLabelScale.gridx = 0;
			constraintsForLabelScale.gridy = 1;
			constraintsForLabelScale.gridwidth = 1;
			constraintsForLabelScale.gridheight = 1;
			constraintsForLabelScale.anchor = GridBagConstraints.WEST;
			constraintsForLabelScale.weightx = 0d;
			constraintsForLabelScale.weighty = 0d;
			((java.awt.GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(
				labelScale, constraintsForLabelScale);
			getScaleImagePanel().add(labelScale);

			textFieldScale = new TextField();
			textFieldScale.setColumns(4);
			constraintsForTextFieldScale.gridx = 1;
			constraintsForTextFieldScale.gridy = 1;
			constraintsForTextFieldScale.gridwidth = 1;
			constraintsForTextFieldScale.gridheight = 1;
			constraintsForTextFieldScale.anchor = GridBagConstraints.WEST;
			constraintsForTextFieldScale.weightx = 0d;
			constraintsForTextFieldScale.weighty = 0d;
			((java.awt.GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(
				textFieldScale, constraintsForTextFieldScale);
			getScaleImagePanel().add(textFieldScale);

			Label labelPercent = new Label("%");
			constraintsForProgressBar.gridx = 2;
			constraintsForProgressBar.gridy = 1;
			constraintsForProgressBar.gridwidth = 1;
			constraintsForProgressBar.gridheight = 1;
			constraintsForProgressBar.anchor = GridBagConstraints.WEST;
			constraintsForProgressBar.weightx = 0d;
			constraintsForProgressBar.weighty = 0d;
			((java.awt.GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(
				labelPercent, constraintsForProgressBar);
			getScaleImagePanel().add(labelPercent);

			cbFitToPage = new Checkbox(fitToPageStr);
			cbFitToPage.addItemListener(this);
			constraintsForFitToPage.gridx = 1;
			constraintsForFitToPage.gridy = 2;
			constraintsForFitToPage.gridwidth = 2;
			constraintsForFitToPage.gridheight = 1;
			constraintsForFitToPage.anchor = GridBagConstraints.WEST;
			constraintsForFitToPage.weightx = 0d;
			constraintsForFitToPage.weighty = 0d;
			((java.awt.GridBagLayout) getScaleImagePanel().getLayout()).setConstraints(
				cbFitToPage, constraintsForFitToPage);
			getScaleImagePanel().add(cbFitToPage);
		}
		return ivjScaleImagePanel;
	}

	/**
	 * Builds the position section: the centring checkbox and two margin fields. The second field
	 * is labelled with the top margin string and carries topMarginInPixels.
	 */
	protected Panel getPositionPanel() {
		_PRTrace.println("PrintDraftPrintDialog::getPositionPanel");

		GridBagConstraints constraintsForPositionPanel, constraintsForLabelLeftMargin;
		GridBagConstraints constraintsForLabelRightMargin, constraintsForTextLeftMargin, constraintsForTextRightMargin;
		constraintsForPositionPanel = new GridBagConstraints();
		constraintsForLabelLeftMargin = new GridBagConstraints();
		constraintsForTextLeftMargin = new GridBagConstraints();
		constraintsForLabelRightMargin = new GridBagConstraints();
		constraintsForTextRightMargin = new GridBagConstraints();

		if (ivjPositionPanel == null) {
			ivjPositionPanel = new java.awt.Panel();
			ivjPositionPanel.setLayout(new java.awt.GridBagLayout());

			// Listening here lets itemStateChanged lock or unlock the margin fields and recompute
			// the position.
			cbCenterOnPage = new Checkbox(centerOnPageStr);
			cbCenterOnPage.addItemListener(this);
			constraintsForPositionPanel.gridx = 0;
			constraintsForPositionPanel.gridy = 0;
			constraintsForPositionPanel.gridwidth = 2;
			constraintsForPositionPanel.gridheight = 1;
			constraintsForPositionPanel.anchor = GridBagConstraints.WEST;
			constraintsForPositionPanel.weightx = 0d;
			constraintsForPositionPanel.weighty = 0d;
			((java.awt.GridBagLayout) getPositionPanel().getLayout()).setConstraints(
				cbCenterOnPage, constraintsForPositionPanel);
			getPositionPanel().add(cbCenterOnPage);

			Label labelLeftMargin = new Label(leftMarginStr);
			constraintsForLabelLeftMargin.gridx = 0;
			constraintsForLabelLeftMargin.gridy = 1;
			constraintsForLabelLeftMargin.gridwidth = 1;
			constraintsForLabelLeftMargin.gridheight = 1;
			constraintsForLabelLeftMargin.anchor = GridBagConstraints.WEST;
			constraintsForLabelLeftMargin.weightx = 0d;
			constraintsForLabelLeftMargin.weighty = 0d;
			((java.awt.GridBagLayout) getPositionPanel().getLayout()).setConstraints(
				labelLeftMargin, constraintsForLabelLeftMargin);
			getPositionPanel().add(labelLeftMargin);

			textLeftMargin = new TextField();
			textLeftMargin.setColumns(5);
			constraintsForTextLeftMargin.gridx = 1;
			constraintsForTextLeftMargin.gridy = 1;
			constraintsForTextLeftMargin.gridwidth = 2;
			constraintsForTextLeftMargin.gridheight = 1;
			constraintsForTextLeftMargin.anchor = GridBagConstraints.WEST;
			constraintsForTextLeftMargin.weightx = 0d;
			constraintsForTextLeftMargin.weighty = 0d;
			((java.awt.GridBagLayout) getPositionPanel().getLayout()).setConstraints(
				textLeftMargin, constraintsForTextLeftMargin);
			getPositionPanel().add(textLeftMargin);

			Label labelRightMargin = new Label(rightMarginStr);
			constraintsForLabelRightMargin.gridx = 0;
			constraintsForLabelRightMargin.gridy = 2;
			constraintsForLabelRightMargin.gridwidth = 1;
			constraintsForLabelRightMargin.gridheight = 1;
			constraintsForLabelRightMargin.anchor = GridBagConstraints.WEST;
			constraintsForLabelRightMargin.weightx = 0d;
			constraintsForLabelRightMargin.weighty = 0d;
			((java.awt.GridBagLayout) getPositionPanel().getLayout()).setConstraints(
				labelRightMargin, constraintsForLabelRightMargin);
			getPositionPanel().add(labelRightMargin);

			textRightMargin = new TextField();
			textRightMargin.setColumns(5);
			constraintsForTextRightMargin.gridx = 1;
			constraintsForTextRightMargin.gridy = 2;
			constraintsForTextRightMargin.gridwidth = 2;
			constraintsForTextRightMargin.gridheight = 1;
			constraintsForTextRightMargin.anchor = GridBagConstraints.WEST;
			constraintsForTextRightMargin.weightx = 0d;
			constraintsForTextRightMargin.weighty = 0d;
			((java.awt.GridBagLayout) getPositionPanel().getLayout()).setConstraints(
				textRightMargin, constraintsForTextRightMargin);
			getPositionPanel().add(textRightMargin);
		}
		return ivjPositionPanel;
	}

	/**
	 * Builds the paper section: the size choice filled from standardPaperFormats and the
	 * portrait/landscape pair, with portrait checked at start.
	 */
	protected Panel getPaperFormatPanel() {
		_PRTrace.println("PrintDraftPrintDialog::getPaperFormatPanel");

		GridBagConstraints constraintsForpanelPaperFormat, constraintsForPaperSizeLabel;
		GridBagConstraints constraintsForPaperSizeListBox, constraintsForOrientationLabel;
		GridBagConstraints constraintsForPortraitCheckBox;
		constraintsForpanelPaperFormat = new GridBagConstraints();
		constraintsForPaperSizeLabel = new GridBagConstraints();
		constraintsForPaperSizeListBox = new GridBagConstraints();
		constraintsForOrientationLabel = new GridBagConstraints();
		constraintsForPortraitCheckBox = new GridBagConstraints();

		if (ivjPaperFormatPanel == null) {
			ivjPaperFormatPanel = new java.awt.Panel();
			ivjPaperFormatPanel.setLayout(new java.awt.GridBagLayout());

			Label labelPaperSize = new Label(paperSizeStr);
			constraintsForpanelPaperFormat.gridx = 0;
			constraintsForpanelPaperFormat.gridy = 0;
			constraintsForpanelPaperFormat.gridwidth = 1;
			constraintsForpanelPaperFormat.gridheight = 1;
			constraintsForpanelPaperFormat.anchor = GridBagConstraints.WEST;
			constraintsForpanelPaperFormat.weightx = 0d;
			constraintsForpanelPaperFormat.weighty = 0d;
			((java.awt.GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(
				labelPaperSize, constraintsForpanelPaperFormat);
			getPaperFormatPanel().add(labelPaperSize);

			choicePaperSize = new Choice();
			for (int i = 0; i < standardPaperFormats.length; i++)
				choicePaperSize.add(standardPaperFormats[i].getName());
			choicePaperSize.addItemListener(this);
			constraintsForPaperSizeLabel.gridx = 1;
			constraintsForPaperSizeLabel.gridy = 0;
			constraintsForPaperSizeLabel.gridwidth = 1;
			constraintsForPaperSizeLabel.gridheight = 1;
			constraintsForPaperSizeLabel.anchor = GridBagConstraints.WEST;
			constraintsForPaperSizeLabel.weightx = 0d;
			constraintsForPaperSizeLabel.weighty = 0d;
			((java.awt.GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(
				choicePaperSize, constraintsForPaperSizeLabel);
			getPaperFormatPanel().add(choicePaperSize);

			Label labelOrientation = new Label(orientationStr);
			constraintsForPaperSizeListBox.gridx = 0;
			constraintsForPaperSizeListBox.gridy = 1;
			constraintsForPaperSizeListBox.gridwidth = 1;
			constraintsForPaperSizeListBox.gridheight = 1;
			constraintsForPaperSizeListBox.anchor = GridBagConstraints.WEST;
			constraintsForPaperSizeListBox.weightx = 0d;
			constraintsForPaperSizeListBox.weighty = 0d;
			((java.awt.GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(
				labelOrientation, constraintsForPaperSizeListBox);
			getPaperFormatPanel().add(labelOrientation);

			cbgOrientation = new CheckboxGroup();
			// Both boxes share one CheckboxGroup, so checking one clears the other.
			checkboxPortrait = new Checkbox(portraitStr, cbgOrientation, true);
			checkboxPortrait.addItemListener(this);
			checkboxLand = new Checkbox(landscapeStr, cbgOrientation, false);
			checkboxLand.addItemListener(this);

			constraintsForOrientationLabel.gridx = 1;
			constraintsForOrientationLabel.gridy = 1;
			constraintsForOrientationLabel.gridwidth = 1;
			constraintsForOrientationLabel.gridheight = 1;
			constraintsForOrientationLabel.anchor = GridBagConstraints.WEST;
			constraintsForOrientationLabel.weightx = 0d;
			constraintsForOrientationLabel.weighty = 0d;
			((java.awt.GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(
				checkboxPortrait, constraintsForOrientationLabel);
			getPaperFormatPanel().add(checkboxPortrait);

			constraintsForPortraitCheckBox.gridx = 1;
			constraintsForPortraitCheckBox.gridy = 2;
			constraintsForPortraitCheckBox.gridwidth = 1;
			constraintsForPortraitCheckBox.gridheight = 1;
			constraintsForPortraitCheckBox.anchor = GridBagConstraints.WEST;
			constraintsForPortraitCheckBox.weightx = 0d;
			constraintsForPortraitCheckBox.weighty = 0d;
			((java.awt.GridBagLayout) getPaperFormatPanel().getLayout()).setConstraints(
				checkboxLand, constraintsForPortraitCheckBox);
			getPaperFormatPanel().add(checkboxLand);
		}
		return ivjPaperFormatPanel;
	}

	/**
	 * Builds the output pair with bitmap checked at start. getPrintOutput reads only the bitmap
	 * box.
	 */
	protected Panel getPrintOutputPanel() {
		_PRTrace.println("PrintDraftPrintDialog::getPrintOutputPanel");

		GridBagConstraints constraintsForPrintOutputPanel, constraintsForCbVectorial;
		constraintsForPrintOutputPanel = new GridBagConstraints();
		constraintsForCbVectorial = new GridBagConstraints();

		if (ivjPrintOutputPanel == null) {
			ivjPrintOutputPanel = new java.awt.Panel();
			ivjPrintOutputPanel.setLayout(new java.awt.GridBagLayout());

			cbgPrintOutput = new CheckboxGroup();
			cbBitmap = new Checkbox(bitmapStr, cbgPrintOutput, true);
			cbBitmap.addItemListener(this);
			cbVectorial = new Checkbox(vectorialStr, cbgPrintOutput, false);
			cbVectorial.addItemListener(this);

			constraintsForPrintOutputPanel.gridx = 0;
			constraintsForPrintOutputPanel.gridy = 0;
			constraintsForPrintOutputPanel.gridwidth = 1;
			constraintsForPrintOutputPanel.gridheight = 1;
			constraintsForPrintOutputPanel.anchor = GridBagConstraints.WEST;
			constraintsForPrintOutputPanel.weightx = 0d;
			constraintsForPrintOutputPanel.weighty = 0d;
			((java.awt.GridBagLayout) getPrintOutputPanel().getLayout()).setConstraints(cbBitmap,
				constraintsForPrintOutputPanel);
			getPrintOutputPanel().add(cbBitmap);

			constraintsForCbVectorial.gridx = 0;
			constraintsForCbVectorial.gridy = 1;
			constraintsForCbVectorial.gridwidth = 1;
			constraintsForCbVectorial.gridheight = 1;
			constraintsForCbVectorial.anchor = GridBagConstraints.WEST;
			constraintsForCbVectorial.weightx = 0d;
			constraintsForCbVectorial.weighty = 0d;
			((java.awt.GridBagLayout) getPrintOutputPanel().getLayout()).setConstraints(
				cbVectorial, constraintsForCbVectorial);
			getPrintOutputPanel().add(cbVectorial);
		}
		return ivjPrintOutputPanel;
	}

	// PrintDraftPrintDialog methods
	// Listeners that update variables when the viewer changes
	public void componentResized(ComponentEvent e) {
		_PRTrace.println("PrintDraftPrintDialog::componentResized");
		// A new view size changes the pixel measurement, so the whole chain is rerun from the page
		// format, using scope 1 as init does.
		updateOriginalImage();
		updatePageFormat();
	}

	// method of ComponentListener needed by the Interface
	public void componentHidden(ComponentEvent e) {
	}

	// method of ComponentListener needed by the Interface
	public void componentMoved(ComponentEvent e) {
	}

	// method of ComponentListener needed by the Interface
	public void componentShown(ComponentEvent e) {
	}

	public void propertyChange(PropertyChangeEvent pce) {
	}


	/**
	 * Dispatches the four buttons by command string. With bitmap output, print and preview start a
	 * PrintDraftCommandThread with the values 3 and 4. Otherwise printChoice or previewChoice runs
	 * directly on the event thread. The default button reapplies defaultChoice, and close goes
	 * through closeDialog.
	 */
	public void actionPerformed(ActionEvent event) {
		_PRTrace.println("PrintDraftPrintDialog::actionPerformed");
		_PRTrace.println("event.getActionCommand() = " + event.getActionCommand());
		_PRTrace.println("getPrintOutput() = " + getPrintOutput());

		if (event.getActionCommand().equals("printer_cmd")) {
			if (getPrintOutput() == 3) {
				pdcThread_ = new PrintDraftCommandThread(printDraftCommand, 3);
				pdcThread_.start();
			}else
				printChoice();
		}else if (event.getActionCommand().equals("close_cmd")) {
			closeDialog();
		}else if (event.getActionCommand().equals("default_cmd")) {
			defaultChoice();
		}else if (event.getActionCommand().equals("preview_cmd")) {
			if (getPrintOutput() == 3) {
				pdcThread_ = new PrintDraftCommandThread(printDraftCommand, 4);
				pdcThread_.start();
			}else
				previewChoice();
		}
	}

	public void viewpointChanged(ViewpointChangedEvent event) {
		// Remeasures with image scope 0, unlike init and resize, which use 1, and then rescales.
		// The page format itself is not recomputed here.
		_PRTrace.println("PrintDraftPrintDialog::viewpointChanged");
		_PRTrace.println(event.toString());
		updateOriginalImage(0);
		updateImageSize();
	}

	// Methods updating : image, margins...
	// enable events related to margins and scale
	private void enableEvents() {
		// Called at the end of every updateImagePosition but acts only once. The flag prevents
		// adding the same listener twice, which would deliver every text event twice.
		_PRTrace.println("PrintDraftPrintDialog::enableEvents");
		if (disabledEvents) {
			textLeftMargin.addTextListener(this);
			textRightMargin.addTextListener(this);
			textFieldScale.addTextListener(this);
			disabledEvents = false;
		}
	}

	// Methods which implement the interface methods and update when the user
	// changes widgets and buttons
	public void textValueChanged(TextEvent e) {
		// A change only counts if the field's text differs from its old* string. The update
		// methods store the new string in old* before writing the field, so text the code writes
		// itself does not start another update. defaultChoice sets every old* before the listeners
		// exist, so compareTo never receives null.
		_PRTrace.println("PrintDraftPrintDialog::textValueChanged");
		Object o = e.getSource();
		// Actions according to some events on the widgets
		if (o instanceof TextField && e.getID() == TextEvent.TEXT_VALUE_CHANGED) {
			if (((TextField) o).equals(textFieldScale)) {
				if (oldTextFieldScale.compareTo(textFieldScale.getText()) != 0)
					updateImageSize();
			}else if (((TextField) o).equals(textLeftMargin)) {
				if (oldTextLeftMargin.compareTo(textLeftMargin.getText()) != 0)
					updateImagePosition();
			}else if (((TextField) o).equals(textRightMargin)) {
				if (oldTextRightMargin.compareTo(textRightMargin.getText()) != 0)
					updateImagePosition();
			}
		}
	}

	/**
	 * Routes checkbox and choice changes to the part of the update chain they affect. Programmatic
	 * setState and select calls made elsewhere do not arrive here, because AWT sends item events
	 * only for user changes.
	 */
	public void itemStateChanged(ItemEvent e) {
		_PRTrace.println("PrintDraftPrintDialog::itemStateChanged");
		Object o = e.getSource();
		// Actions according to some events on the widgets
		if (o instanceof Checkbox) {
			// Centring computes both margins, so the fields are locked while it is on and become
			// editable once it is off.
			if (((Checkbox) o).equals(cbCenterOnPage)) {
				if (cbCenterOnPage.getState()) {
					textLeftMargin.setEnabled(false);
					textRightMargin.setEnabled(false);
				}else {
					textLeftMargin.setEnabled(true);
					textRightMargin.setEnabled(true);
				}
				updateImagePosition();
			}else if (((Checkbox) o).equals(cbFitToPage)) {
				// Fit to page derives the scale and forces centring, so scale, centring and
				// margins are all locked. Clearing it unlocks the scale and centring, and the
				// margins stay locked if centring is still checked.
				if (cbFitToPage.getState()) {
					cbCenterOnPage.setState(true);
					cbCenterOnPage.setEnabled(false);
					textLeftMargin.setEnabled(false);
					textRightMargin.setEnabled(false);
					textFieldScale.setEnabled(false);
				}else {
					cbCenterOnPage.setEnabled(true);
					textFieldScale.setEnabled(true);
					if (cbCenterOnPage.getState()) {
						textLeftMargin.setEnabled(false);
						textRightMargin.setEnabled(false);
					}else {
						textLeftMargin.setEnabled(true);
						textRightMargin.setEnabled(true);
					}
				}
				updateImageSize();
			}else if (((Checkbox) o).equals(checkboxPortrait)
				|| ((Checkbox) o).equals(checkboxLand)) {
				updatePageFormat();
			}else if (((Checkbox) o).equals(cbBanner)) {
				// The title is only used in the banner text, so it is editable only while the
				// banner is checked.
				if (cbBanner.getState())
					textTitle.setEnabled(true);
				else
					textTitle.setEnabled(false);
			}else if (((Checkbox) o).equals(cbBitmap) || ((Checkbox) o).equals(cbVectorial)) {
				// Switching output changes where the original size comes from (view pixels for
				// bitmap, remote image info otherwise) and whether the label shows pixels or
				// millimetres. The chain is therefore rerun from updateOriginalImage. Preview
				// stays enabled only for bitmap.
				if (cbBitmap.getState()) {
					getCATButtonIF("preview_cmd").setEnabled(true);
					updateOriginalImage();
					updatePageFormat();
				}else {
					getCATButtonIF("preview_cmd").setEnabled(false);
					updateOriginalImage();
					updatePageFormat();
				}
			}
		}else if (o instanceof Choice) {
			// A new paper size changes the page, so the chain restarts at updatePageFormat.
			if (((Choice) o).equals(choicePaperSize))
				updatePageFormat();
		}
	}

	public void updateOriginalImage() {
		// Scope 1 is used by init, resize and output changes; only viewpointChanged passes 0.
		updateOriginalImage(1);
	}

	// update the model's dimensions (in pixels)
	public void updateOriginalImage(int imageScope) {
		// For bitmap output the original size is the view component's on-screen size. Otherwise
		// the command must be a PrintDraftRemoteCommand. Its remote image info for the given scope
		// gives a width of imageInfo[0] times imageInfo[4], taken as millimetres, and the height
		// keeps the view's aspect ratio. Example: an 800 x 600 view gives a ratio of 0.75; with
		// imageInfo[0] = 200 and imageInfo[4] = 1 the size becomes mmTopixel(200) = 566 by
		// mmTopixel(150) = 425. If imageInfo is null, the view size is kept.
		_PRTrace.println("PrintDraftPrintDialog::updateOriginalImage");
		if (getPrintOutput() == 3) {
			dimOriginalImageFormatInPixels = ((Component) ((CommonView)printDraftCommand.getView()).getView3D()).getSize();

		}else {
			float[] imageInfo = ((PrintDraftRemoteCommand) printDraftCommand).getRemoteDialog().
				getImageInfo(imageScope);
			dimOriginalImageFormatInPixels = ((Component) ((CommonView)printDraftCommand.getView())
				.getView3D()).getSize();
			float ratio = (float) dimOriginalImageFormatInPixels.height / dimOriginalImageFormatInPixels.width;
			if (imageInfo != null) {
				dimOriginalImageFormatInPixels = new Dimension(mmTopixel(imageInfo[0]
							* imageInfo[4]), mmTopixel(ratio * imageInfo[0] * imageInfo[4]));
			}
		}
	}

	// update the model's dimensions (in pixels) and the page size (in pixels)
	public void updatePageFormat() {
		// Sets the page size in pixels for the selected format and orientation, passes it to the
		// preview, then continues with updateImageSize. For a roll format, the roll length is
		// first set from the previous updateImageSize result: the scaled width in landscape, the
		// scaled height in portrait.
		_PRTrace.println("PrintDraftPrintDialog::updatePageFormat");
		if (standardPaperFormats[choicePaperSize.getSelectedIndex()].isARollPaper())
			// Modify the roll paper height
			if (!checkboxPortrait.getState())
				standardPaperFormats[choicePaperSize.getSelectedIndex()]
					.setHeightInPixels(dimScaledImageFormatInPixels.width);
			else
				standardPaperFormats[choicePaperSize.getSelectedIndex()]
					.setHeightInPixels(dimScaledImageFormatInPixels.height);

		dimPaperFormatInPixels = ((PaperFormat) standardPaperFormats[choicePaperSize
			.getSelectedIndex()]).getDimensionInPixels();

		// Landscape swaps the portrait dimensions, so a page that is taller than wide becomes
		// wider than tall.
		if (!checkboxPortrait.getState())
			dimPaperFormatInPixels = new Dimension(dimPaperFormatInPixels.height,
				dimPaperFormatInPixels.width);
		ivjPreviewCanvas.setPageSize(dimPaperFormatInPixels);

		updateImageSize();
	}

	// update the scaled image size (in pixel) and (in mm or inch)
	public void updateImageSize() {
		// Computes the scale ratio, the scaled pixel size, the size label, the roll length and the
		// preview image, then calls updateImagePosition.
		_PRTrace.println("PrintDraftPrintDialog::updateImageSize");
		float ratioValue = 0;
		float ratio;
		// In fit-to-page mode on a sheet, the image aspect is compared with the page aspect and
		// the tighter side decides. Example: a 400 x 300 original on a 595 x 841 page has 1.33,
		// which is not below 0.71, so the ratio is 595/400 = 1.4875. For a roll, only the fixed
		// cross dimension counts (page height in landscape, page width in portrait), because the
		// roll length follows the image.
		if (cbFitToPage.getState()) {
			// Here we take care of the roll paper to ensure that the image is
			// really fitted to the paper roll
			int paperFormatWidth = dimPaperFormatInPixels.width;
			int paperFormatHeight = dimPaperFormatInPixels.height;
			int originalDraftFormatWidth = dimOriginalImageFormatInPixels.width;
			int originalDraftFormatHeight = dimOriginalImageFormatInPixels.height;

			if (standardPaperFormats[choicePaperSize.getSelectedIndex()]
				.isARollPaper()) {
				if (!checkboxPortrait.getState())
					ratioValue = ((float) paperFormatHeight) / originalDraftFormatHeight;
				else
					ratioValue = ((float) paperFormatWidth) / originalDraftFormatWidth;
			}else
				if ((((float) originalDraftFormatWidth) / originalDraftFormatHeight) < (((float) paperFormatWidth) / paperFormatHeight))
					ratioValue = ((float) paperFormatHeight) / originalDraftFormatHeight;
				else
					ratioValue = ((float) paperFormatWidth) / originalDraftFormatWidth;

			// The value is written and read back, so the ratio used is the whole percentage the
			// user sees. With 1.4875 the field shows 148 and the ratio becomes 1.48.
			oldTextFieldScale = String.valueOf((int) (100 * ratioValue));
			textFieldScale.setText(oldTextFieldScale);
			ratio = (float) (new Float(textFieldScale.getText()).floatValue() * 0.01);
		}else {
			// In manual mode the field is parsed as a percentage. A negative value is made
			// positive and written back, so -50 becomes 50 with a ratio of 0.5. old* keeps whole
			// percents only, so 12.7 stores 12 while the ratio stays 0.127.
			try {
				ratio = (float) (new Float(textFieldScale.getText()).floatValue() * 0.01);		
				oldTextFieldScale = String.valueOf((int) (100 * ratio));
				if (ratio < 0) {
					ratio = Math.abs(ratio);
					oldTextFieldScale = String.valueOf((int) (100 * ratio));
					textFieldScale.setText(oldTextFieldScale);
				}
			}catch (NumberFormatException e) {
				// Unparsable text is replaced by the last accepted value and the method runs
				// again. This terminates because every assignment of oldTextFieldScale stores an
				// integer string.
				textFieldScale.setText(oldTextFieldScale);
				updateImageSize();
				return;
			}
		}
		// The casts truncate: 400 x 300 at 1.48 gives 592 x 444.
		dimScaledImageFormatInPixels = new Dimension((int) (ratio * dimOriginalImageFormatInPixels.width), (int) (ratio
			* dimOriginalImageFormatInPixels.height));
		// Bitmap output shows pixels, e.g. "592 x 444" plus the pixel unit string. Other output
		// shows millimetres via pixelTomm, e.g. 208 x 156. Either text is cut to 14 characters,
		// which can shorten the unit string.
		if (getPrintOutput() == 3) {
			String text = String.valueOf(dimScaledImageFormatInPixels.width) + " x "
				+ String.valueOf(dimScaledImageFormatInPixels.height) + " "
				+ imageSizePixelsUnitsStr;
			// Truncates to 14 characters
			if (text.length() > 14) {
				text = text.substring(0, 14);
			}
			labelImageSizeUnits.setText(text);
		}else {
			String text = String.valueOf((int) pixelTomm(dimScaledImageFormatInPixels.width)) + " x "
				+ String.valueOf((int) pixelTomm(dimScaledImageFormatInPixels.height)) + " "
				+ imageSizeUnitsStr;
			// Truncates to 14 characters
			if (text.length() > 14) {
				text = text.substring(0, 14);
			}
			labelImageSizeUnits.setText(text);
		}

		// Now that the new scaled size is known, the roll length follows it again. The page
		// dimension is rebuilt and swapped as in updatePageFormat, so the preview page matches.
		if (standardPaperFormats[choicePaperSize.getSelectedIndex()].isARollPaper()) {
			if (!checkboxPortrait.getState())
				standardPaperFormats[choicePaperSize.getSelectedIndex()]
					.setHeightInPixels(dimScaledImageFormatInPixels.width);
			else
				standardPaperFormats[choicePaperSize.getSelectedIndex()]
					.setHeightInPixels(dimScaledImageFormatInPixels.height);
			dimPaperFormatInPixels = ((PaperFormat) standardPaperFormats[choicePaperSize
				.getSelectedIndex()]).getDimensionInPixels();

			if (!checkboxPortrait.getState())
				dimPaperFormatInPixels = new Dimension(dimPaperFormatInPixels.height,
					dimPaperFormatInPixels.width);
			ivjPreviewCanvas.setPageSize(dimPaperFormatInPixels);
		}
		ivjPreviewCanvas.setImageSize(dimScaledImageFormatInPixels);
		// update the image position
		updateImagePosition();
	}

	// update the image position in the paper format
	public void updateImagePosition() {
		// With centring on, each margin is half the leftover space, clamped at 0 when the image is
		// larger than the page. Example: a 595 x 841 page and a 592 x 444 image give left 1 and
		// top 198. On a roll, the offset along the roll length is forced to 0: left in landscape,
		// top in portrait. old* is updated before each field is written so the text listener sees
		// no change.
		_PRTrace.println("PrintDraftPrintDialog::updateImagePosition");
		if (cbCenterOnPage.getState()) {
			int marginWidth = dimPaperFormatInPixels.width
				- dimScaledImageFormatInPixels.width;
			int marginHeight = dimPaperFormatInPixels.height
				- dimScaledImageFormatInPixels.height;
			leftMarginInPixels = marginWidth / 2;
			if (leftMarginInPixels < 0)
				leftMarginInPixels = 0;
			topMarginInPixels = marginHeight / 2;
			if (topMarginInPixels < 0)
				topMarginInPixels = 0;

			// Right or left alignment for rollpapers
			if (standardPaperFormats[choicePaperSize.getSelectedIndex()]
				.isARollPaper()) {
				if (!checkboxPortrait.getState())
					leftMarginInPixels = 0;
				else
					topMarginInPixels = 0;
			}
			oldTextLeftMargin = String.valueOf(leftMarginInPixels);
			textLeftMargin.setText(oldTextLeftMargin);
			oldTextRightMargin = String.valueOf(topMarginInPixels);
			textRightMargin.setText(String.valueOf(topMarginInPixels));
		}else {
			// Manual margins are parsed as floats and truncated, so 12.9 gives 12. Bad text
			// restores the old values and reruns, and those always parse because they come from
			// integers or "0".
			try {
				leftMarginInPixels = new Float(textLeftMargin.getText()).intValue();
				topMarginInPixels = new Float(textRightMargin.getText()).intValue();
			}catch (NumberFormatException e) {
				textLeftMargin.setText(oldTextLeftMargin);
				textRightMargin.setText(oldTextRightMargin);
				updateImagePosition();
				return;
			}
			// expand rollpaper (keep the alignment)
			if (standardPaperFormats[choicePaperSize.getSelectedIndex()]
				.isARollPaper()) {
				if (!checkboxPortrait.getState())
					standardPaperFormats[choicePaperSize.getSelectedIndex()]
						.setHeightInPixels(leftMarginInPixels
							+ dimScaledImageFormatInPixels.width);
				else
					standardPaperFormats[choicePaperSize.getSelectedIndex()]
						.setHeightInPixels(topMarginInPixels
							+ dimScaledImageFormatInPixels.height);
				dimPaperFormatInPixels = ((PaperFormat) standardPaperFormats[choicePaperSize
					.getSelectedIndex()]).getDimensionInPixels();

				if (!checkboxPortrait.getState())
					dimPaperFormatInPixels = new Dimension(dimPaperFormatInPixels.height,
						dimPaperFormatInPixels.width);
				ivjPreviewCanvas.setPageSize(dimPaperFormatInPixels);
				ivjPreviewCanvas.setImageSize(new Dimension(dimScaledImageFormatInPixels.width,
					dimScaledImageFormatInPixels.height));
			}
		}
		// Every path ends here, so the preview always reflects the last computed offsets.
		ivjPreviewCanvas.setImagePosition(leftMarginInPixels, topMarginInPixels);
		ivjPreviewCanvas.repaint();

		// enables the text events once
		enableEvents();
	}

	// FINALLY RUN THE METHODS RELATIVE TO THE DIFFERENT BUTTONS

	// Displays an AWT dialog box in order to have a preview of the result
	public void previewChoice()
	{
		// Builds a fresh canvas at the full page size in pixels from the current state and shows
		// it in a new scrollable dialog on every press. The banner joins title, user name and
		// current date with " - ", or is empty when the banner is off. Bitmap output also grabs
		// the rendered view image.
		_PRTrace.println("PrintDraftPrintDialog::previewChoice ");
		_PRTrace.println(Thread.currentThread().toString());
		// Creates a new PreviewCanvas from scratch
		PreviewCanvas localPreviewCanvas = new PreviewCanvas((CommonView)printDraftCommand.getView(),
			dimPaperFormatInPixels.width, dimPaperFormatInPixels.height, getPrintOutput());
		localPreviewCanvas.adjustPageSize(dimPaperFormatInPixels);
		localPreviewCanvas.setImagePosition(leftMarginInPixels, topMarginInPixels);
		localPreviewCanvas.setImageSize(dimScaledImageFormatInPixels);
		if (getPrintOutput() == 3)
			localPreviewCanvas.setBitmap(getRawRDBImage());
		if (cbBanner.getState())
			localPreviewCanvas.setBanner(textTitle.getText() + " - "
				+ printDraftCommand.getUserName() + " - " + new Date().toString());
		else
			localPreviewCanvas.setBanner("");

		_PRTrace.print("previewCanvas ");
		_PRTrace.println(localPreviewCanvas.toString());

		// Displays it in a dialog
		final CATletDialog previewFrame = new CATletDialog(parent_frame, printPreview_PanelStr);
		previewFrame.setName("PrintPreviewFrameDialog");
		Scroller cs = new Scroller();
		cs.add(localPreviewCanvas);
		previewFrame.add("Center", cs);

		CATOvalButton closeBoutton = new CATOvalButton(closeStr, false);
		closeBoutton.setBackground(buttonBackgroundColor);
		closeBoutton.setForeground(buttonForegroundColor);
		closeBoutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewFrame.setVisible(false);
			}
		});
		BorderPanel panel = new BorderPanel();
		(panel).setBackground(PortalColors.getDialogBackground());
		panel.setLayout(new FlowLayout());
		panel.add(closeBoutton);
		previewFrame.add("South", panel);

		previewFrame.pack();
		previewFrame.setVisible(true);
	}

	// Prints the result on local device
	public void printChoice() {
		// With bitmap output, flashes the status, hides the dialog, and asks BrowserServices for a
		// print job owned by the view's enclosing Frame. It then draws a canvas sized to the
		// printer's page dimension, with the same pixel margins and image size, ends the job,
		// resets the status and closes. Other output goes to the remote dialog instead.
		_PRTrace.println("PrintDraftPrintDialog::printChoice ");
		_PRTrace.println(Thread.currentThread().toString());
		if (getPrintOutput() == 3) {
			setStatus(BEGIN);
			setVisible(false);
			Component printFrame = ((CommonView)printDraftCommand.getView()).getView3D();
			// Walks up from the view to the nearest Frame; if none exists, printFrame ends as
			// null.
			while ((printFrame != null) && !(printFrame instanceof Frame))
				printFrame = printFrame.getParent();

			// Get the print job from the browser services
			PrintJob localPrinter =
				BrowserServices.get().getPrintJob((Frame) printFrame, "Printing", tmpProp);

			// With no job, nothing is printed, but END and closeDialog still run.
			if (localPrinter != null) {
				Graphics printGraphics = localPrinter.getGraphics();

				// An exception while drawing is only traced, and end() still runs afterwards.
				try {
					if (printGraphics != null) {
						// The max width, in pixels.
						Dimension pagesize = localPrinter.getPageDimension();
						int maxWidthInPixels = pagesize.width;

						// The max height, in pixels.
						int maxHeightInPixels = pagesize.height;
						String traceInfo = "The page size is " + maxWidthInPixels + " x "
							+ maxHeightInPixels + " pixels.";
						_PRTrace.println(traceInfo);

						// The resolution is only traced; nothing is scaled by it.
						int resolution = localPrinter.getPageResolution();
						String traceInfo2 = "The page resolution is " + resolution + " pixels per inch.";
						_PRTrace.println(traceInfo2);
						// I have reused the preview panel
						PreviewCanvas localPreviewCanvas =
							new PreviewCanvas((CommonView)printDraftCommand.getView(), maxWidthInPixels,
								maxHeightInPixels, getPrintOutput());
						localPreviewCanvas.setImagePosition(leftMarginInPixels, topMarginInPixels);
						localPreviewCanvas.setImageSize(dimScaledImageFormatInPixels);
						if (getPrintOutput() == 3)
							localPreviewCanvas.setBitmap(getRawRDBImage());
						if (cbBanner.getState())
							localPreviewCanvas.setBanner(textTitle.getText() + " - "
								+ printDraftCommand.getUserName() + " - " + new Date().toString());
						else
							localPreviewCanvas.setBanner("");

						// I paint my preview panel on the fresh graphics
						localPreviewCanvas.print(printGraphics);

						// I free the graphics object
						printGraphics.dispose();
					}
				}catch (Exception e) {
					_PRTrace.print("A problem occured during printChoice ");
					_PRTrace.println(e.toString());
				}

				// I end the job so it can be sent to the printer.
				localPrinter.end();
			}
			setStatus(END);
			closeDialog();
		}else {
			PreviewCanvas localPreviewCanvas =
				new PreviewCanvas((CommonView)printDraftCommand.getView(), dimPaperFormatInPixels.width,
					dimPaperFormatInPixels.height, getPrintOutput());
			localPreviewCanvas.setImagePosition(leftMarginInPixels, topMarginInPixels);
			localPreviewCanvas.setImageSize(dimScaledImageFormatInPixels);

			// Vectorial output is handed to the command's remote dialog, which is linked and then
			// shown. The command must be a PrintDraftRemoteCommand.
			_PRTrace.println("Print Choice!");
			((PrintDraftRemoteCommand) printDraftCommand).linkRemoteDialog();
			((PrintDraftRemoteCommand) printDraftCommand).getRemoteDialog().setVisible(true);
			((PrintDraftRemoteCommand) printDraftCommand).getRemoteDialog().show();
		}
	}

	// applies local default values to the parameters
	public void defaultChoice() {
		// Resets to A4 portrait, centred, zero margins, 100 percent, not fitted, and banner off
		// with the title "Untitled". Each old* is refreshed along with its text so later text
		// events see no change. It finishes by running the chain from updatePageFormat.
		_PRTrace.println("PrintDraftPrintDialog::defaultChoice ");
		// Index 10 in standardPaperFormats, which the choice mirrors, is the A4 entry.
		choicePaperSize.select(10); // A4 format
		cbgOrientation.setSelectedCheckbox(checkboxPortrait);
		textLeftMargin.setText("0");
		oldTextLeftMargin = textLeftMargin.getText();
		textRightMargin.setText("0");
		oldTextRightMargin = textRightMargin.getText();
		textLeftMargin.setEnabled(false);
		textRightMargin.setEnabled(false);
		cbCenterOnPage.setState(true);
		cbCenterOnPage.setEnabled(true);
		textFieldScale.setText("100");
		oldTextFieldScale = textFieldScale.getText();
		cbFitToPage.setState(false);

		int mode = printDraftCommand.getCodeViewer();
		// Code viewer values 2 and 4 select vectorial output and disable preview. Any other value
		// disables vectorial and selects bitmap. Because setSelectedCheckbox sends no item event,
		// the preview button is set here directly.
		if ((mode != 4) && (mode != 2)) {
			cbVectorial.setEnabled(false);
			cbgPrintOutput.setSelectedCheckbox(cbBitmap);
		}else {
			cbVectorial.setEnabled(true);
			cbBitmap.setEnabled(true);
			cbgPrintOutput.setSelectedCheckbox(cbVectorial);
			getCATButtonIF("preview_cmd").setEnabled(false);
		}
		cbBanner.setState(false);
		textTitle.setText("Untitled");
		textTitle.setEnabled(false);
		updatePageFormat();
	}

	// unselects the command, or disposes the dialog when there is no command
	public void closeDialog() {
		// With a command, the command is unselected instead of disposing the dialog here.
		if (printDraftCommand != null)
			printDraftCommand.unselectCommand();
		else
			dispose();
	}

	// PrintDraftPrintDialog methods
	// returns the current displayed image
	public RawRGBImage getRawRDBImage() {
		// Hides the dialog while the view's rendered image is grabbed. Afterwards it is shown
		// again only if this method was the one that hid it.
		_PRTrace.println("PrintDraftPrintDialog::getRawRDBImage ");
		_PRTrace.println(Thread.currentThread().toString());
		boolean temporarilyInvisible = false;
		if (isVisible()) {
			setVisible(false);
			temporarilyInvisible = true;
		}
		RawRGBImage rasterImage = new RawRGBImage();
		View view = ((CommonView)printDraftCommand.getView()).getView3D();
		// Flushes pending drawing before the image is grabbed.
		Toolkit.getDefaultToolkit().sync();
		_PRTrace.println("getRawRDBImage before grabRenderedImage !");
		// A failed grab is only traced; the new, unfilled RawRGBImage is still returned.
		if (view.grabRenderedImage(rasterImage)) {
			_PRTrace.println("getRawRDBImage grabRenderedImage done!");
		}else {
			_PRTrace.println("getRawRDBImage grabRenderedImage went wrong!");
		}
		if (temporarilyInvisible) {
			setVisible(true);
		}
		return rasterImage;
	}

	// Modification of the status command
	private void setStatus(int value) {
		// FINISHED clears the status label. BEGIN flashes the paper orientation message, and END
		// flashes an empty string.
		_PRTrace.println("setStatus " + value);
		ModellerViewerPanel viewerGUI =
			(ModellerViewerPanel) ((CommonView)printDraftCommand.getView()).getGUI();
		
		if(value == FINISHED)		
			viewerGUI.setStatusLabel("");
		else{
			String status=(value == BEGIN) ? selectPaperOrientStr : "";
			viewerGUI.setStatusFlashLabel(status);
		}			
	}

	// PrintDraftPrintDialog methods
	// computes the printing option according the dialog box information
	public int getPrintOutput() {
		// Returns 3 when bitmap is checked and 2 otherwise. These values are compared throughout
		// and passed to PreviewCanvas.
		if (cbBitmap.getState())
			return 3;
		return 2;
	}

	public Component getGUI() {
		return this;
	}

	// functions which give current value of the dimensions.
	public float pixelTomm(int valInPixel) {
		// Assumes 72 pixels per inch, so 72 pixels give 25.4 mm and 592 give about 208.8.
		return valInPixel * 25.4f / 72;
	}

	public int mmTopixel(float valInUnit) {
		// Truncates toward zero: 210 mm gives 595 and 297 mm gives 841.
		return (int) (valInUnit * 72 / 25.4f);
	}


	/**
	 * This method removes links from listeners.
	 */
	public void cleanup() {
		((Component) ((CommonView)printDraftCommand.getView()).getView3D()).removeComponentListener(this);
		// Removes the view listener added in init before disposing the dialog.
		dispose();
	}

	public void setVisible(boolean visible) {
		// Layout is invalidated and redone each time the dialog is shown.
		super.setVisible(visible);
		if (visible) {
			// revalidates the layout when the dialog is shown again
			invalidate();
			validate();
		}
	}

	public void windowOpened(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowActivated(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}

	public void windowClosing(WindowEvent e) {
		// The window close button follows the same path as the close button.
		closeDialog();
	}
	
	// stores the selected documents and traces their path names
	public void setSelectedDocuments(DocumentNode[] _selectedDocuments) {
		// A null array is traced as "null"; every element of a non-null array must have a document
		// with a path name.
		_PRTrace.println("setSelectedDocuments");
		selectedDocuments = _selectedDocuments;
		_PRTrace.println("Selected Documents : ");
		if (selectedDocuments != null) {
			for (int i = 0; i < selectedDocuments.length; i++) {
				_PRTrace.println(selectedDocuments[i].getDocument().getPathName());
			}
		}else {
			_PRTrace.println("null");
		}
	}
	/**
	 * This method creates the PlotOptionsIDL from the PrintDialog state
	 */
	public PlotOptionsIDL getPlotOptions() {
		// Reads image info with scope 1 from the remote dialog, so the command must be a
		// PrintDraftRemoteCommand. If the info is null, the object is returned as constructed.
		PlotOptionsIDL po =  new PlotOptionsIDL();
		float[] imageInfo = ((PrintDraftRemoteCommand) printDraftCommand).getRemoteDialog().getImageInfo(1);
		int plotOptions = 0;
		if (imageInfo != null) {
			// fill the PlotOptionsIDL 
			po.paper_width = standardPaperFormats[choicePaperSize.getSelectedIndex()].getWidthInMm();
			po.paper_height = standardPaperFormats[choicePaperSize.getSelectedIndex()].getHeightInMm();
			// Margins convert at 72 pixels per inch, so left 1 and top 198 give about 0.35 and
			// 69.85 mm.
			po.plot_x = pixelTomm(leftMarginInPixels);
			po.plot_y = pixelTomm(topMarginInPixels);
			// A non-numeric scale text throws NumberFormatException here; 148 gives 1.48.
			po.plotting_scale = (float) (new Float(textFieldScale.getText()).floatValue() * 0.01);
			po.plot_width = imageInfo[0] * po.plotting_scale;
			// The height keeps the original pixel aspect, e.g. 0.75 for 400 x 300.
			float ratio = (float) dimOriginalImageFormatInPixels.height / dimOriginalImageFormatInPixels.width;
			po.plot_height = ratio * imageInfo[0] * po.plotting_scale;
			po.plot_centerX = imageInfo[2];
			// Shifts the centre by half the gap between the height implied by the ratio and
			// imageInfo[1]. Example: imageInfo[0] = 200, imageInfo[1] = 100 and ratio 0.75 give
			// 150 - 100 = 50, so centre Y is imageInfo[3] - 25.
			po.plot_centerY = (float) (imageInfo[3] - 0.5 * (ratio * imageInfo[0] - imageInfo[1]));
			po.model_position = 11;
			// Landscape adds 2 and swaps the paper sizes; the banner adds 4, so both together give
			// 6.
			if (!checkboxPortrait.getState()) {
				plotOptions += 2;
				float tempo = po.paper_width;
				po.paper_width = po.paper_height;
				po.paper_height = tempo;
			}
			if (cbBanner.getState())
				plotOptions += 4;
			po.plot_options = plotOptions;
			// The whole-draft checkbox overrides the model_position of 11 with 2.
			if (cbPlotGlobal.getState())
				po.model_position = 2;
		}
		_PRTrace.println("****** plotoptions = " + po.plot_options);
		
		return po;
	}

}
