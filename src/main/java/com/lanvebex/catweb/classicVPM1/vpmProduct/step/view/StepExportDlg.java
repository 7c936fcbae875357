/*
 * Collects what a STEP export needs from the user: parts and representations picked in a product
 * tree, an export label, an optional action, a target .stp file and a representation directory.
 * The constructor first loads saved settings through loadOptions, chooses the label list from the
 * fully shattered flag, builds the widgets, shows the dialog without blocking, subscribes to
 * lifecycle and tree events and then seeds the selection with setSelectionInTree. The shared state
 * is _vecPart and _vecRep, rebuilt by buttons, tree clicks and the search field. Every change goes
 * through highlightSelectionSet, which pushes the combined list to the tree and refreshes the OK
 * button via isButtonOK. OK and Cancel both end in goodBye, which saves settings, hides the dialog
 * and detaches its listeners; callers then read the results through the getters.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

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
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.StepExportListener;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeGraph;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeEvent;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeListener;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;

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
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Acts as its own action listener for every button and keyboard shortcut, as a tree listener so
 * clicks in the product graph replace the selection, and as a lifecycle listener so it closes
 * along with the CATlet that opened it.
 */
public class StepExportDlg extends JDialog
	implements
		ActionListener,
		VPMTreeListener,
		CATletLifeCycleListener
{
	/**
	 *  Trace fields
	 */
	private static Trace trace = Trace.getInstance("VPM1-STEPDialog");

	/**
	 * Instance initializers like this one run before the constructor body, so every label and
	 * tooltip string is resolved once per dialog from the widget resources.
	 */
	String _Str_Title	= VPM1StepLanguage.getWidgetsString("step_Export_Title");

	String _Str_PartType= VPM1StepLanguage.getWidgetsString("step_Export_SelectPart");
	String _Str_RepType	= VPM1StepLanguage.getWidgetsString("step_Export_SelectRep");
	String _Str_Options	= VPM1StepLanguage.getWidgetsString("step_Options");
	String _Str_Export_Info	= VPM1StepLanguage.getWidgetsString("step_Export_Info");
	String _Str_ByString = VPM1StepLanguage.getWidgetsString("step_Export_ByString");
	String _Str_StepDir = VPM1StepLanguage.getWidgetsString("step_Export_StepDir");
	String _Str_RepDir = VPM1StepLanguage.getWidgetsString("step_RepDir");
	String _Str_FS_Mode = VPM1StepLanguage.getWidgetsString("step_FS_Mode");
	String _Str_Info_File = VPM1StepLanguage.getWidgetsString("step_Export_Info_File");
	String _Str_Rep_Allowed = VPM1StepLanguage.getWidgetsString("step_Rep_Allowed");
	String _Str_DeselectAll	= VPM1StepLanguage.getWidgetsString("step_Export_DeselectAll");
	String _Str_UnixMode		= VPM1StepLanguage.getWidgetsString("step_Export_UnixMode");
	String _Str_OwnCriteria	= VPM1StepLanguage.getWidgetsString("step_Export_OwnCriteria");
	String _Str_ForSelect = VPM1StepLanguage.getWidgetsString("step_Export_ForSelect");

	/**
	 *
	 * Attributes
	 */
	String _Str_LabelExport = VPM1StepLanguage.getWidgetsString("step_Export_ExportLabel");
	String _Str_LabelAction = VPM1StepLanguage.getWidgetsString("step_Export_ActionID");
	String _Str_LabelDir = VPM1StepLanguage.getWidgetsString("step_Export_Directory");
	String _Str_LabelDirFS = VPM1StepLanguage.getWidgetsString("step_Export_DirectoryFS");
	String _Str_LabelRepDir = VPM1StepLanguage.getWidgetsString("step_Export_RepresentationDir");
	String _Str_GotoPSN = VPM1StepLanguage.getWidgetsString("step_Export_GotoPSN");
	String _Str_TitleStepFile = VPM1StepLanguage.getWidgetsString("step_TitleStepFile");
	String _Str_TitleRepFile = VPM1StepLanguage.getWidgetsString("step_TitleRepFile");

	/**
	 * Select-all and deselect-all pairs for parts and representations, the last-revision filter
	 * button, the optional own-criteria button and the closing buttons; all of them send their
	 * clicks to actionPerformed.
	 */
	CATOvalButton _btn_Part_All;
	CATOvalButton _btn_Part_None;
	CATOvalButton _btn_Rep_All;
	CATOvalButton _btn_Rep_None;
	CATOvalButton _btn_Rep_Unix;
	CATOvalButton _btn_Rep_Own;
	CATOvalButton _btn_Cancel;
	CATOvalButton _btn_Ok;

	// combo box
	JComboBox _jcbox_ActionChooser;
	/**
	 * Holds the export labels; it is refilled whenever the fully shattered checkbox switches the
	 * label list.
	 */
	JComboBox _jcbox_LabelChooser;
	
	// text fields 
	JTextField _tf_PartForSelect;
	JTextField _tf_ExportFile;
	JTextField _tf_RepresDir;
	
	/**
	 * Text of the locate-by-string search; it is loaded from and saved to the DataSettingManager
	 * rather than the export repository.
	 */
	String _partString;

	String _str_dirForExport;

	/*
	 * Current values loaded from repository
	 */
	String _curLabel;
	/**
	 * Saved action name; an empty string means no action was stored.
	 */
	String _curAction;
	/**
	 * The directory is seeded from settings, while the file name always starts empty, so OK stays
	 * disabled until a file has been chosen in this session.
	 */
	String _stepFileDirectory, _stepFileName;
	/**
	 * Mirrors _stepFileDirectory whenever _repAllowed is false.
	 */
	String _repFileDirectory;

	/**
	 * Fetched lazily from DataGlobalDirectoryServer the first time loadOptions or saveOptions
	 * needs it.
	 */
	DataSettingManager dsm = null;

	final int TF_size25 = 25;
	/**
	 * Column count used for both the export file field and the representation directory field.
	 */
	final int TF_size20 = 20;

	/**
	 * Never set to true in this class, and only when it is true is _btn_Rep_Own created and laid
	 * out; otherwise that field stays null.
	 */
	boolean _own_crit_ = false;
	/**
	 * Set when neither label query returns a list; the constructor then stops early and
	 * isErrorInCst reports the failure to the caller.
	 */
	boolean _err_in_cst = false;
	/**
	 * Tells recalculateSelectionSet to rebuild _vecPart through a tree search;
	 * recalculateSelectionSet clears it again on every call.
	 */
	boolean _recalRequired = false;
	/**
	 * Node-kind flags passed to locateNodesByString; isPartInc is raised only for the duration of
	 * a search, and the other three are never changed here.
	 */
	boolean isPartInc = false;
	boolean isDocInc = false;
	boolean isModInc = false;
	boolean isFeatInc = false;
	/**
	 * Case sensitivity of the part search; toggling its checkbox only marks a recalculation as
	 * pending.
	 */
	boolean _matchCase = false;
	/**
	 * The next three flags are one-shot switches that callers set just before
	 * highlightSelectionSet and reset right after.
	 */
	boolean _selectAllPart = false;
	boolean _selectAllRep = false;
	boolean _deselectAll = false;
	boolean _keepInfoFile = false;
	/**
	 * When false, the representation directory follows the chosen STEP file's directory and its
	 * chooser button is disabled.
	 */
	boolean _repAllowed = false;
	/**
	 * True only when the action list could be loaded, so leaving fully shattered mode re-enables
	 * the action combo only if it actually holds actions.
	 */
	boolean actionInBox = false;
	/**
	 * Fully shattered export mode; it is inverted after loading when only the other label list
	 * exists.
	 */
	boolean _FSMode = false;
	boolean _fsEnvOK = false; // is set to true if Fully Shattered environment is used/activated

	JLabel _lbl_SelPart	=  new JLabel(_Str_ForSelect);
	JLabel _lbl_Export =  new JLabel(_Str_LabelExport, SwingConstants.LEFT);
	JLabel _lbl_Action =  new JLabel(_Str_LabelAction, SwingConstants.LEFT);
	JLabel _lbl_Dir =  new JLabel(_Str_LabelDir, SwingConstants.LEFT);
	JLabel _lbl_DirFS =  new JLabel(_Str_LabelDirFS, SwingConstants.LEFT);
	/**
	 * Of the two directory labels, only the one matching the current mode is shown, in the same
	 * grid cell.
	 */
	JLabel _lbl_RepDir =  new JLabel(_Str_LabelRepDir, SwingConstants.LEFT);

	String _Str_CANCEL 	= VPM1StepLanguage.getWidgetsString("b_Cancel");
	String _Str_OK 			= VPM1StepLanguage.getWidgetsString("b_Ok");
	String _Str_SelectAll 	= VPM1StepLanguage.getWidgetsString("b_SelectAll");
	String _Str_ClearText 	= VPM1StepLanguage.getWidgetsString("b_ClearText");
	/**
	 * Suffix of the status bar message that reports how many nodes are selected.
	 */
	String _Str_Selection_Count = VPM1StepLanguage.getWidgetsString("b_Selection_Count");
	String _Str_Case_Sensitive 	= VPM1StepLanguage.getWidgetsString("b_Case_Sensitive");

	/**
	 * Both panels sit in the same cell; swap_box and the constructor keep exactly one of them
	 * visible.
	 */
	JPanel _jpan_directoryPanel = null;
	JPanel _jpan_directoryPanelFS = null;
	
	/**
	 * The image buttons stay null when their image fails to load, and the code that touches them
	 * checks for that.
	 */
	ImageButton _imgb_ClearPart = null;
	ImageButton _imgb_QueryDir = null;
	ImageButton _imgb_QueryRep = null;
	ImageButton _imgb_BackPsn = null;

	/**
	 * One shared Insets object is assigned to the constraints several times; GridBagLayout copies
	 * constraints when they are set, so sharing it is harmless.
	 */
	Insets globalInset = new Insets(2,2,2,2);

	/**
	 * Graph the dialog listens to; nodeClicked reads its current selection.
	 */
	VPM1PSNTreeGraph 	_graph;
	/**
	 * Starting point for finding both the active tree interface and the tree root.
	 */
	PELeaf					_root_PELeaf;
	
	/**
	 * Current part and representation selections; the getters return these same Vector objects,
	 * not copies.
	 */
	Vector _vecPart = null;
	Vector _vecRep = null;
	
	/**
	 * Optional owner that exportCleanUp notifies before closing.
	 */
	vpmSTEPDialog _dialog = null;

	/**
	 * Used for the title, for activating the owning CATlet from the goto button, and for matching
	 * lifecycle closing events.
	 */
	String 	_cletName;
	Frame 	_Father = null;

	/**
	 * Only OK notifies this listener; Cancel does not.
	 */
	StepExportListener 	_exportListener  = null;

	/*
	 * definition of primary font used in labels : 
	 */
	Font font = (Font)(UIManager.get("Label.font"));
	/**
	 * deriveFont(int) replaces the style, so the second call determines the result and checkbox
	 * text is bold.
	 */
	Font plain  = font.deriveFont(Font.PLAIN).deriveFont(Font.BOLD);

	/***********************************************************************************
	 * For actions performed on keys
	 ***********************************************************************************/

	static class LBS_KeyHandler extends KeyAdapter
	{
		/**
		 * Key handlers do not act directly; they forward synthetic ActionEvents to this dialog.
		 */
		private final StepExportDlg owner;

	   LBS_KeyHandler(StepExportDlg dlg)
	   {
	       owner = dlg;
	   }

	   /**
	    * Each shortcut becomes an ActionEvent whose source is the handler, not a widget, so
	    * actionPerformed picks the branch by the command string alone.
	    */
	   public void keyPressed(KeyEvent e)
		{
	   	switch (e.getKeyCode())
	   	{
			case KeyEvent.VK_ESCAPE:
				// Escape behaves like Cancel from any component carrying this handler.
				owner.actionPerformed(new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "STEPExportCancel"));
				break;
			case KeyEvent.VK_ENTER:
				// Enter is ignored while an oval button has focus; from any other component it
				// triggers OK only when isButtonOK allows it.
				if (((e.getSource() instanceof CATOvalButton)== false) && (owner.isButtonOK()))
					owner.actionPerformed(new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "STEPExportOK"));
				break;
			case KeyEvent.VK_BACK_SPACE:
				// Alt+Backspace clears the search text, but only when the key comes from the
				// search field.
				if ((e.isAltDown()) && (e.getSource().equals(owner._tf_PartForSelect)))
				{
					trace.println("KeyEvent.VK_BACK_SPACE");
					owner.actionPerformed(new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "PartByStringClearText"));
				}
				break;
			// Ctrl+D opens the STEP file chooser.
			case KeyEvent.VK_D:
				if (e.isControlDown())
					owner.actionPerformed(new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "StepDirectory"));
				break;
			// Ctrl+R opens the representation directory chooser, and only while separate
			// representation directories are allowed.
			case KeyEvent.VK_R:
				if ((e.isControlDown()) && (owner._repAllowed))
					owner.actionPerformed(new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "RepDirectory"));
				break;
	   	}
		}
	}

	/**
	 * 
	 * Constructor
	 * 
	 * 
	 */
	public StepExportDlg(Frame father, VPM1PSNTreeGraph treeGraph, PELeaf[] selection, PELeaf rootLeaf)
	{
		// The dialog is non-modal, so the setVisible call further down returns at once and the
		// code after it runs while the dialog is showing.
		super (father, false);
	
		this._Father = father;
		// In JNLP mode the owning frame's title stands in as the CATlet name; otherwise the
		// current CATlet name is used.
		if ( CommonSupport.JNLP_MODE )
		{
			this._cletName = this._Father.getTitle();
		}
		else
		{
			this._cletName = CommonSupport.getCurrentCATletName();
		}
		trace.println("Owner Name : <"+this._cletName+">");
		this.setTitle(_Str_Title + " " + this._cletName);

		// Settings must be loaded before any widget is built, because the initial checkbox states,
		// text and combo selections are read from these fields.
		loadOptions();

		// The directory later seeds both text fields and a File, so null is turned into an empty
		// string.
		if (_stepFileDirectory == null)
			_stepFileDirectory= "";
		_stepFileName= "";

		// _fsEnvOK decides whether the fully shattered checkbox is offered at all.
		_fsEnvOK = (vpmSettingsServices.isFullyShatteredExportMode());

		// The flag passed to the label query is "False" only when the environment allows fully
		// shattered mode and that mode is on; every other case passes "True".
		String fs_flag = "True";
			if (_fsEnvOK)
			{
				if (_FSMode)
					fs_flag = "False";
			}
			
			String[] exportLabels = vpmSTEPServices.getExportLabels(fs_flag);
			// If the first list is missing, the opposite flag is tried. Example: environment on,
			// _FSMode false, so "True" returns null; the retry with "False" succeeds and _FSMode
			// is flipped to true so the mode matches the labels shown.
			if (exportLabels == null)
			{
				fs_flag = "False";
				if (_fsEnvOK)
				{
					if (_FSMode)
						fs_flag = "True";
				}
	
				exportLabels = vpmSTEPServices.getExportLabels(fs_flag);
				// Neither list exists: the error flag is set, the user is told, and the
				// constructor returns before any widget is built or shown.
				if (exportLabels == null) 
				{
					_err_in_cst = true;
					String [] opts = {_Str_OK};
					CommonSupport.sendAckMessage (1, VPM1StepLanguage.getMessagesString("step_Export_LABEL"), opts, null);
					return;
				}
				if (_fsEnvOK)
					_FSMode = !_FSMode;
			}

		// define main panel on dialog
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor= GridBagConstraints.NORTHWEST;
		constraints.fill= GridBagConstraints.HORIZONTAL;

		// set background color
		setBackground(PortalColors.getDialogBackground());

		// The dialog is a single column of five stacked panels: parts, representations, options,
		// export information and buttons.
		int row=0;
		/**
		 * Define first row in main panel : panel for selecting part
		 */
		JPanel partSelectionPanel = new JPanel();
		partSelectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _Str_PartType));
		buildConstraints(constraints, 0, row, 1, 1, 1, 1);
		gridbag.setConstraints(partSelectionPanel, constraints);	// on layout general
		add(partSelectionPanel);
		row++;

		/**
		 * Define second row in main panel : panel for selecting representation
		 */
		JPanel repSelectionPanel = new JPanel();
		repSelectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _Str_RepType));
		buildConstraints(constraints, 0, row, 1, 1, 1, 1);
		gridbag.setConstraints(repSelectionPanel, constraints);	// on layout general
		add(repSelectionPanel);
		row++;

		/**
		 * Define third row in main panel : panel for options
		 */
		JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _Str_Options));
		buildConstraints(constraints, 0, row, 1, 1, 1, 1);
		gridbag.setConstraints(optionsPanel, constraints);
		add(optionsPanel);
		row++;

		/**
		 * Define forth row in main panel : panel for export information 
		 */
		JPanel exportInformationPanel = new JPanel();
		exportInformationPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _Str_Export_Info));
		buildConstraints(constraints, 0, row, 1, 1, 1, 1);
		gridbag.setConstraints(exportInformationPanel, constraints);
		add(exportInformationPanel);
		row++;

		/**
		 * Define last row in main panel : panel for buttons
		 */
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(gridbag);
		buildConstraints(constraints, 0, row, 1, 1, 1, 1);
		gridbag.setConstraints(buttonsPanel, constraints);	// on layout general
		add(buttonsPanel);
		row++;

		/**
		 * Definition of subpanels below partSelectionPanel for selecting parts
		 */
		int row_partSelectionPanel = 0;
		// Each oval button gets its own key handler so Escape and Enter work while it has focus.
		_btn_Part_All= new CATOvalButton( _Str_SelectAll, false);
		_btn_Part_All.addKeyListener( new LBS_KeyHandler(this));
		_btn_Part_None= new CATOvalButton( _Str_DeselectAll, false);
		_btn_Part_None.addKeyListener( new LBS_KeyHandler(this));

		// Anchor and fill are set here because buildConstraints leaves them untouched and they
		// carry over to every later component.
		constraints.insets= globalInset;
		partSelectionPanel.setLayout(gridbag);
		constraints.anchor= GridBagConstraints.NORTHWEST;
		constraints.fill= GridBagConstraints.NONE;

		buildConstraints(constraints, 0, row_partSelectionPanel, 1, 1, 1, 1);
		gridbag.setConstraints(_btn_Part_All, constraints);
		partSelectionPanel.add(_btn_Part_All);
		row_partSelectionPanel++;
			
		buildConstraints(constraints, 0, row_partSelectionPanel, 1, 1, 1, 1);
		gridbag.setConstraints(_btn_Part_None, constraints);
		partSelectionPanel.add(_btn_Part_None);
		row_partSelectionPanel++;

		_btn_Part_All.addActionListener(this);
		_btn_Part_None.addActionListener(this);

		// The search panel sits flush against its neighbours without the global insets.
		constraints.insets= new Insets(0, 0, 0, 0);
		
		// Select By String
		JPanel PartByStringPanel = new JPanel();
		PartByStringPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _Str_ByString));
		PartByStringPanel.setLayout(new GridLayout(2,1));
		JPanel PartByStringField = new JPanel(new FlowLayout());
			PartByStringField.add(_lbl_SelPart);
			// The field starts with the search text saved from the previous session.
			_tf_PartForSelect = new JTextField(_partString, 25);
			_tf_PartForSelect.addKeyListener( new LBS_KeyHandler(this));
			// Every caret move with non-empty text, including plain cursor movement, reruns the
			// part search. Representations are dropped first because they were chosen for the old
			// part set, and isPartInc is true only during the call so the search targets parts.
			// With empty text nothing happens, so clearing the field does not start a search.
			_tf_PartForSelect.addCaretListener( new CaretListener(){
						public void caretUpdate(CaretEvent e) 
						{
							trace.println("caretUpdate");
							if (_tf_PartForSelect.getText().length() != 0)
							{
								trace.println(" ... and length not empty");
								if (_vecRep != null)
									_vecRep.removeAllElements();
								_recalRequired = true;
								isPartInc = true;				
								highlightSelectionSet();
								isPartInc = false;
							}
						}
					});

			PartByStringField.add(_tf_PartForSelect);

			// Without the image there is no clear button; Alt+Backspace still clears the field.
			Image img_clear = ImageLoader.loadImagefromClassRoot("Resources/ClearTextInLocateByString.gif");
			if (img_clear != null)
			{
				_imgb_ClearPart = new ImageButton(img_clear, _Str_ClearText);
				_imgb_ClearPart.addActionListener(this);
				PartByStringField.add(_imgb_ClearPart);
			} 
			else
				System.out.println("Error in loading Image ClearTextInLocateByString.gif...");
		PartByStringPanel.add(PartByStringField);

		// Toggling case sensitivity only marks a recalculation as pending; the search runs again
		// on the next caret move or select-all.
		final JCheckBox cbCSPart = new JCheckBox(_Str_Case_Sensitive, _matchCase);
		drawCB(cbCSPart);
		cbCSPart.addKeyListener( new LBS_KeyHandler(this));
		cbCSPart.addItemListener( new ItemListener()
						{
							public void itemStateChanged(ItemEvent i)
							{
								_recalRequired = true;
								_matchCase = cbCSPart.isSelected(); 
							}
						});
		PartByStringPanel.add(cbCSPart);
		
		// Spans two columns with no horizontal weight, below the two part buttons.
		buildConstraints(constraints, 0, row_partSelectionPanel, 2, 1, 0, 1);
		gridbag.setConstraints(PartByStringPanel, constraints);
		partSelectionPanel.add(PartByStringPanel);
		row_partSelectionPanel++;

		/**
		 * Definition of subpanels below repSelectionPanel for selecting representations
		 */
		int row_repSelectionPanel = 0;
		_btn_Rep_All= new CATOvalButton( _Str_SelectAll, false);
		_btn_Rep_All.addKeyListener( new LBS_KeyHandler(this));
		_btn_Rep_None= new CATOvalButton( _Str_DeselectAll, false);
		_btn_Rep_None.addKeyListener( new LBS_KeyHandler(this));
		// Applies the last-revision check to the current representation list.
		_btn_Rep_Unix= new CATOvalButton( _Str_UnixMode, false);
		_btn_Rep_Unix.addKeyListener( new LBS_KeyHandler(this));

		if (_own_crit_)
		{
			_btn_Rep_Own= new CATOvalButton( _Str_OwnCriteria, false);
			_btn_Rep_Own.addKeyListener( new LBS_KeyHandler(this));
		}

		constraints.insets= globalInset;
		repSelectionPanel.setLayout(gridbag);
		buildConstraints(constraints, 0, row_repSelectionPanel, 1, 1, 1, 1);
		gridbag.setConstraints(_btn_Rep_All, constraints);
		repSelectionPanel.add(_btn_Rep_All);
		row_repSelectionPanel++;
			
		buildConstraints(constraints, 0, row_repSelectionPanel, 1, 1, 1, 1);
		gridbag.setConstraints(_btn_Rep_None, constraints);
		repSelectionPanel.add(_btn_Rep_None);
		row_repSelectionPanel++;
			
		buildConstraints(constraints, 0, row_repSelectionPanel, 1, 1, 1, 1);
		gridbag.setConstraints(_btn_Rep_Unix, constraints);
		repSelectionPanel.add(_btn_Rep_Unix);
		row_repSelectionPanel++;
			
		if (_own_crit_)
		{
			buildConstraints(constraints, 0, row_repSelectionPanel, 2, 1, 0, 1);
			gridbag.setConstraints(_btn_Rep_Own, constraints);
			repSelectionPanel.add(_btn_Rep_Own);
			row_repSelectionPanel++;
		}

		_btn_Rep_All.addActionListener(this);
		_btn_Rep_None.addActionListener(this);
		_btn_Rep_Unix.addActionListener(this);
		if (_own_crit_)
			_btn_Rep_Own.addActionListener(this);


		/**
		 * Definition of subpanels below optionsPanel for options
		 */
		int row_optionsPanel = 0;

		// The fully shattered checkbox exists only when the environment allows that mode.
		if (_fsEnvOK)
		{
			final JCheckBox CBFS = new JCheckBox(_Str_FS_Mode, _FSMode);
			drawCB(CBFS);
		
			boolean goOn = true;
	
			// The checkbox is usable only if the list queried with "False", the one used while
			// fully shattered mode is on, exists and is not empty; otherwise it is shown disabled
			// and the mode is forced off.
			String[] labels = vpmSTEPServices.getExportLabels("False");
			if (labels == null) 
				goOn = false;
	
			else if (labels.length == 0) 
				goOn = false;
	
			if (goOn == true)
			{
				CBFS.addKeyListener(new LBS_KeyHandler(this));
				// Switching modes disables the action combo in fully shattered mode, re-enables it
				// only if actions were loaded, and reloads the label list with the matching flag.
				CBFS.addItemListener(new ItemListener()
						{
							public void itemStateChanged(ItemEvent ie)
							{
								_FSMode = CBFS.isSelected();
								String fs_flag = "True";
			
								if (_FSMode)
								{
									fs_flag = "False";
									_jcbox_ActionChooser.setEnabled(false);
								}
								else if (actionInBox)
									_jcbox_ActionChooser.setEnabled(true);
			
								// If this lookup returns null the combo keeps its previous items.
								String[] labels = vpmSTEPServices.getExportLabels(fs_flag);
								if (labels != null)
								{
									if (_jcbox_LabelChooser != null)
									{
										// The saved label is looked up ignoring case and then
										// reselected; an empty saved label skips the lookup.
										int init = _curLabel.length();
										boolean c_flag = true;
										_jcbox_LabelChooser.removeAllItems();
										for (int i=0; i < labels.length; i++)
										{
											String label = labels[i];
											_jcbox_LabelChooser.addItem(label);
											
											if (init >0)
											{
												if (c_flag)
												{
													if (label.equalsIgnoreCase(_curLabel))
														c_flag = false;
												}
											}
										}
										
										if (c_flag == false)
											_jcbox_LabelChooser.setSelectedItem(_curLabel);
									}
								}
				
								// Shows the directory label that matches the new mode.
								swap_box(_FSMode);
			
								// The OK state is refreshed because the label set has changed.
								if (isButtonOK())
									_btn_Ok.setEnabled(true);
								else
									_btn_Ok.setEnabled(false);
							}
						});
			}
			else
			{
				// Forcing _FSMode off here only affects the options; the label list loaded above
				// stays as it was.
				CBFS.setSelected(false);
				CBFS.setEnabled(false);
				_FSMode = false;
			}

			optionsPanel.setLayout(gridbag);
			buildConstraints(constraints, 0, row_optionsPanel, 1, 1, 1, 1);
			gridbag.setConstraints(CBFS, constraints);
			optionsPanel.add(CBFS);
			row_optionsPanel++;
		}

		// Keeps the export information file; the value is read through isExportInfo.
		final JCheckBox CB = new JCheckBox(_Str_Info_File, _keepInfoFile);
		drawCB(CB);
		CB.addKeyListener( new LBS_KeyHandler(this));
		CB.addItemListener( new ItemListener()
						{
							public void itemStateChanged(ItemEvent i)
							{
								_keepInfoFile = CB.isSelected(); 
							}
						});
		optionsPanel.setLayout(gridbag);
		buildConstraints(constraints, 0, row_optionsPanel, 1, 1, 1, 1);
		gridbag.setConstraints(CB, constraints);
		optionsPanel.add(CB);
		row_optionsPanel++;

		// Switching this off copies the STEP directory into the representation field and disables
		// it; switching it on enables the field but keeps it read-only, so only the chooser can
		// change it.
		final JCheckBox RepAllowed = new JCheckBox(_Str_Rep_Allowed, _repAllowed);
		drawCB(RepAllowed);
		RepAllowed.addKeyListener( new LBS_KeyHandler(this));
		RepAllowed.addItemListener( new ItemListener()
						{
							public void itemStateChanged(ItemEvent i)
							{
								_repAllowed = RepAllowed.isSelected(); 

								// The chooser button exists only when its image loaded; the text
								// field is handled inside the same guard.
								if (_imgb_QueryRep != null)
								{
									if (_repAllowed)
									{
										_imgb_QueryRep.setEnabled(true);
										_tf_RepresDir.setEnabled(true);
										_tf_RepresDir.setEditable(false);
									}
									else
									{
										_imgb_QueryRep.setEnabled(false);
										_repFileDirectory = _stepFileDirectory;
										_tf_RepresDir.setText(_repFileDirectory);
										_tf_RepresDir.setEnabled(false);
									}
								}
							}
						});
		optionsPanel.setLayout(gridbag);
		buildConstraints(constraints, 0, row_optionsPanel, 1, 1, 1, 1);
		gridbag.setConstraints(RepAllowed, constraints);
		optionsPanel.add(RepAllowed);
		row_optionsPanel++;
		
		/**
		 * Definition of subpanels below exportInformationPanel for export information
		 */
		constraints.insets= new Insets(0, 0, 0, 0);
		// A separate layout and constraints object serve the single-label panels in the left
		// column.
		GridBagLayout gbLayout = new GridBagLayout();

		GridBagConstraints gbc= new GridBagConstraints();
		gbc.anchor= GridBagConstraints.WEST;
		gbc.fill= GridBagConstraints.NONE;

		buildConstraints(gbc, 0, 0, 1, 1, 1, 1);
		JPanel panel = new JPanel();
		panel.setBorder( BorderFactory.createEmptyBorder( 7 , 0 , 7 , 0));
		panel.setLayout(gbLayout);
		
		gbLayout.setConstraints(_lbl_Export, gbc);
		panel.add(_lbl_Export);
		
		JPanel panel2 = new JPanel();
		panel2.setBorder( BorderFactory.createEmptyBorder( 7 , 0 , 7 , 0));
		panel2.setLayout(gbLayout);
		
		gbLayout.setConstraints(_lbl_Action, gbc);
		panel2.add(_lbl_Action);

		// Normal and fully shattered directory labels get panels of their own so the constructor
		// and swap_box can toggle their visibility.
		_jpan_directoryPanel = new JPanel();
		_jpan_directoryPanel.setBorder( BorderFactory.createEmptyBorder( 7 , 0 , 7 , 0));
		_jpan_directoryPanel.setLayout(gbLayout);
		
		gbLayout.setConstraints(_lbl_Dir, gbc);
		_jpan_directoryPanel.add(_lbl_Dir);

		_jpan_directoryPanelFS = new JPanel();
		_jpan_directoryPanelFS.setBorder( BorderFactory.createEmptyBorder( 7 , 0 , 7 , 0));
		_jpan_directoryPanelFS.setLayout(gbLayout);
		
		gbLayout.setConstraints(_lbl_DirFS, gbc);
		_jpan_directoryPanelFS.add(_lbl_DirFS);

		JPanel panel4 = new JPanel();
		panel4.setBorder( BorderFactory.createEmptyBorder( 7 , 0 , 7 , 0));
		panel4.setLayout(gbLayout);
		
		gbLayout.setConstraints(_lbl_RepDir, gbc);
		panel4.add(_lbl_RepDir);

		// Fills the label combo and reselects the saved label when it matches an entry ignoring
		// case.
		_jcbox_LabelChooser = new JComboBox();
		int initS = _curLabel.length();
		boolean isDiff1 = true;

		if (exportLabels != null)
		{
			for (int i=0; i < exportLabels.length; i++) 
			{
				String label = exportLabels[i];
				_jcbox_LabelChooser.addItem(label);
				
				if (initS >0)
				{
					if (isDiff1)
					{
						if (label.equalsIgnoreCase(_curLabel))
							isDiff1 = false;
					}
				}
			}
			if (isDiff1 == false)
				_jcbox_LabelChooser.setSelectedItem(_curLabel);
		}
		else
			_jcbox_LabelChooser.setEnabled(false);

		/* all used sub-panels for the 4 categories */
		JPanel panel1 = new JPanel();
		// Wraps the combo in an etched border; constraints fill is horizontal again so the combo
		// stretches.
		panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
		panel1.setLayout(gridbag);
		constraints.fill= GridBagConstraints.HORIZONTAL;

		gridbag.setConstraints(_jcbox_LabelChooser, constraints);
		panel1.add(_jcbox_LabelChooser);

		gridbag.setConstraints(panel1, constraints);

		// Actions are queried for the export context.
		_jcbox_ActionChooser = new JComboBox();

		boolean isDiff = true;

		String[] actions = vpmSTEPServices.getUsableActions("EXPORT");
		if (actions != null)
		{
			initS = 0;
			if (_curAction != null)
				initS = _curAction.length();

			for (int i=0; i<actions.length; i++)
			{
				String a = actions[i];
				_jcbox_ActionChooser.addItem(a);
				
				if (initS >0 && isDiff)
				{
					if (a.equals(_curAction))
						_jcbox_ActionChooser.setSelectedItem(_curAction);

					isDiff = false;
				}
			} 				
			// A blank entry is appended as the no-action choice. Example: the saved action is ""
			// so initS stays 0, and setSelectedItem("") picks this blank entry.
			_jcbox_ActionChooser.addItem("");

			if (initS == 0)
				_jcbox_ActionChooser.setSelectedItem(_curAction);

			// Recorded so the fully shattered checkbox knows whether re-enabling the combo makes
			// sense.
			actionInBox = true;
		}
		else
		{
			_jcbox_ActionChooser.setEnabled(false);
		}

		// In fully shattered mode getExportAction returns null because the combo is disabled.
		if ((_fsEnvOK) && (_FSMode))
			_jcbox_ActionChooser.setEnabled(false);

		JPanel panel3 = new JPanel();
		panel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
		panel3.setLayout(gridbag);
		
		gridbag.setConstraints(_jcbox_ActionChooser, constraints);
		panel3.add(_jcbox_ActionChooser);
		
		gridbag.setConstraints(panel3, constraints);

		GridBagLayout gridbag_file = new GridBagLayout();
		GridBagConstraints constraints_file= new GridBagConstraints();

		/**
		 * Export File directory selection above button for selecting dir... 
		 */
		_tf_ExportFile = new JTextField(_stepFileDirectory, TF_size20);
		_tf_ExportFile.setEditable(false);						
		_tf_ExportFile.setEnabled(false);
		_tf_ExportFile.setBorder(BorderFactory.createEtchedBorder());
		JPanel panel5 = new JPanel();
		panel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder()));
		panel5.setLayout(gridbag_file);
		
		constraints_file.fill= GridBagConstraints.NONE;
		gridbag_file.setConstraints(_tf_ExportFile, constraints_file);
		panel5.add(_tf_ExportFile);
		
		// The same image is reused for both the STEP file button and the representation directory
		// button.
		Image img = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
		if (img != null)
		{
			_imgb_QueryDir= new ImageButton(img, _Str_StepDir);
			_imgb_QueryDir.addActionListener(this);
			panel5.add(_imgb_QueryDir);
		} 
		else
			System.out.println("Error in loading Image VPM1Query_load.gif...");

		/*
		 * Reprensentation directory selection above button for selecting dir... 
		 */
		_tf_RepresDir = new JTextField(_repFileDirectory, TF_size20);
		_tf_RepresDir.setEditable(false);						
		_tf_RepresDir.setBorder(BorderFactory.createEtchedBorder());
		JPanel panel6 = new JPanel();
		panel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder()));
		panel6.setLayout(gridbag_file);
		
		constraints_file.fill= GridBagConstraints.NONE;
		gridbag_file.setConstraints(_tf_RepresDir, constraints_file);
		panel6.add(_tf_RepresDir);
		
		// When separate representation directories are not allowed, the field mirrors the STEP
		// directory and both controls are disabled.
		if (img != null)
		{
			_imgb_QueryRep = new ImageButton(img, _Str_RepDir);
			if (!_repAllowed)
			{
				_imgb_QueryRep.setEnabled(false);
				_repFileDirectory = _stepFileDirectory;
				_tf_RepresDir.setText(_repFileDirectory);
				_tf_RepresDir.setEnabled(false);
			}
			_imgb_QueryRep.addActionListener(this);
			panel6.add(_imgb_QueryRep);
		}
		else
			System.out.println("Error in loading Image VPM1Query_load.gif...");

		/**
		 * add panels to dialogBox via exportInformationPanel : 
		 */
		exportInformationPanel.setLayout(gridbag);
		// for FirstRow
		buildConstraints(constraints, 0, 0, 1, 1, 1, 1);
		gridbag.setConstraints(panel, constraints);
		exportInformationPanel.add(panel);
		buildConstraints(constraints, 0, 1, 1, 1, 1, 1);
		gridbag.setConstraints(panel2, constraints);
		exportInformationPanel.add(panel2);
		buildConstraints(constraints, 0, 2, 1, 1, 1, 1);
		gridbag.setConstraints(_jpan_directoryPanel, constraints);
		exportInformationPanel.add(_jpan_directoryPanel);
		gridbag.setConstraints(_jpan_directoryPanelFS, constraints);
		exportInformationPanel.add(_jpan_directoryPanelFS);
		buildConstraints(constraints, 0, 3, 1, 1, 1, 1);
		gridbag.setConstraints(panel4, constraints);
		exportInformationPanel.add(panel4);
		
		// for Second Row 
		buildConstraints(constraints, 1, 0, 1, 1, 1, 1);
		gridbag.setConstraints(panel1, constraints);
		exportInformationPanel.add(panel1);
		buildConstraints(constraints, 1, 1, 1, 1, 1, 1);
		gridbag.setConstraints(panel3, constraints);
		exportInformationPanel.add(panel3);
		buildConstraints(constraints, 1, 2, 1, 1, 1, 1);
		gridbag.setConstraints(panel5, constraints);
		exportInformationPanel.add(panel5);
		buildConstraints(constraints, 1, 3, 1, 1, 1, 1);
		gridbag.setConstraints(panel6, constraints);
		exportInformationPanel.add(panel6);

		// Starts with the directory label that fits the mode chosen above.
		if (_FSMode)
		{
			_jpan_directoryPanelFS.setVisible(true);
			_jpan_directoryPanel.setVisible(false);
		}
		else
		{
			_jpan_directoryPanel.setVisible(true);
			_jpan_directoryPanelFS.setVisible(false);
		}

		constraints.fill= GridBagConstraints.NONE;
		/**
		 * buttonsPanel : gotoPSN and  ok/cancel buttons
		 */
		JPanel gotoPSNPanel = new JPanel();
		gotoPSNPanel.setLayout(gridbag);

		Image img_back = ImageLoader.loadImagefromClassRoot("Resources/VPM1Viewer_gotoPSN.gif");
		if (img_back != null)
		{
			_imgb_BackPsn = new ImageButton(img_back, _Str_GotoPSN);
			_imgb_BackPsn.addActionListener(this);

			constraints.anchor = GridBagConstraints.WEST;
			buildConstraints(constraints, 0, 0, 1, 1, 1, 1);
			gridbag.setConstraints(_imgb_BackPsn, constraints);
			gotoPSNPanel.add(_imgb_BackPsn);
		}
		else
			System.out.println("Error in loading Image VPM1Viewer_gotoPSN.gif...");

		// JPanel's default FlowLayout places Cancel before OK.
		JPanel buttonPanel = new JPanel();
			_btn_Cancel= new CATOvalButton( _Str_CANCEL, false);
			_btn_Cancel.addKeyListener( new LBS_KeyHandler(this));
			buttonPanel.add(_btn_Cancel);

			_btn_Ok= new CATOvalButton( _Str_OK, false);
			_btn_Ok.addKeyListener( new LBS_KeyHandler(this));
			buttonPanel.add(_btn_Ok);
		
		constraints.anchor= GridBagConstraints.WEST;
		buildConstraints(constraints, 0, 0, 1, 1, 1, 1);
		gridbag.setConstraints(gotoPSNPanel, constraints);
		buttonsPanel.add(gotoPSNPanel);
		
		constraints.anchor= GridBagConstraints.EAST;
		buildConstraints(constraints, 1, 0, 1, 1, 1, 1);
		gridbag.setConstraints(buttonPanel, constraints);
		buttonsPanel.add(buttonPanel);

		_btn_Cancel.addActionListener(this);
		_btn_Ok.addActionListener(this);
		// OK starts disabled; isButtonOK needs a chosen file name, and that is always empty at
		// this point.
		_btn_Ok.setEnabled(false);
		
		addWindowListener(new StepExportDlgClosure6(this));
		// pack sizes the dialog before centring. Example: screen 1920x1080 and dialog 600x500 give
		// a location of (660, 290).
		pack();
		setResizable(false);

		Dimension dim= getToolkit().getScreenSize();
		Rectangle abounds= getBounds();
		setLocation((dim.width-abounds.width)/2, (dim.height-abounds.height)/2);
		requestFocus();
		setVisible(true);
		
		// Both subscriptions are undone in goodBye. The tree listener is added before
		// setSelectionInTree builds the starting selection from the caller's leaves.
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
		_graph = treeGraph;
		_graph.addVPMTreeListener(this);

		/*
		 * Create Lists
		 */
		setSelectionInTree(selection, rootLeaf);

	} // End of Constructor
		
	/**
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Branches are tried in order. Synthetic key events match by command string, and real
		// clicks match by source. Cancel goes through exportCleanUp so _dialog is notified before
		// goodBye.
		if((e.getActionCommand().equals("STEPExportCancel")) || (e.getSource() == _btn_Cancel))
		{
			exportCleanUp();
		}
		else if ((e.getActionCommand().equals("STEPExportOK")) || (e.getSource() == _btn_Ok))
		{
			// goodBye saves settings and hides the dialog before the listener runs; the widgets
			// stay readable, so the getters still work inside okPressed.
			goodBye();
			
			trace.println("Label : <"+(String)_jcbox_LabelChooser.getSelectedItem()+">");
			trace.println("Export File : <"+_tf_ExportFile.getText()+">");
			if (_jcbox_ActionChooser.isEnabled() == true)
			{
				trace.println("Action : <"+(String)_jcbox_ActionChooser.getSelectedItem()+">");
			}
			trace.println("Rep File: <"+_tf_RepresDir.getText()+">");
			trace.println("Keep info file: "+_keepInfoFile);
			trace.println("Fully Shattered: "+_FSMode);
			
			// The traces above only log; the listener reads the values it needs through the
			// getters.
			if (_exportListener != null)
				_exportListener.okPressed();
		}
		else if ((e.getActionCommand().equals("PartByStringClearText")) || (e.getSource().equals(_imgb_ClearPart)))
		{
			trace.println("clear text");
			_tf_PartForSelect.setText("");
			_partString = _tf_PartForSelect.getText();
			trace.println("  => text=<"+_partString+">");
		}
		else if (e.getSource().equals(_imgb_BackPsn))
		{
			// In JNLP mode the owning frame is brought forward; otherwise the CATlet is activated
			// by name.
			trace.println("goto PSN activated");

			if ( CommonSupport.JNLP_MODE )
			{
				_Father.toFront();
				_Father.requestFocus();
			}
			else
			{
				CommonSupport.activateCATlet(_cletName);
			}
		}
		else if ((e.getActionCommand().equals("RepDirectory")) || (e.getSource().equals(_imgb_QueryRep)))
		{
			// Picks a directory only; a cancelled chooser leaves field and value unchanged.
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogTitle(_Str_TitleRepFile);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setCurrentDirectory(new File(_repFileDirectory));
			int returnVal = fileChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) 
			{
				fileChooser.setVisible(true);
				String file_path = fileChooser.getSelectedFile().getPath();
				fileChooser.setVisible(false);
					
				if (file_path != null)
				{
					_tf_RepresDir.setText(file_path);
					_repFileDirectory = file_path;
				}
			}
		}
		else if ((e.getActionCommand().equals("StepDirectory")) || (e.getSource().equals(_imgb_QueryDir)))
		{
			// The chooser opens in the last STEP directory with a .stp filter and no all-files
			// option.
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogTitle(_Str_TitleStepFile);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setCurrentDirectory(new File(_stepFileDirectory));
			FilterStep filterStep = new FilterStep("stp Files", ".stp");
			fileChooser.addChoosableFileFilter(filterStep);
			int returnVal = fileChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) 
			{
				fileChooser.setVisible(true);
				File selectedFile = fileChooser.getSelectedFile();
				fileChooser.setVisible(false);
	
				if (selectedFile != null)
				{
					// The suffix check ignores case. Example: "part" becomes "part.stp", while
					// "PART.STP" is kept as it is.
					String ext = "";
					if (!selectedFile.getName().toLowerCase().endsWith(".stp"))
						ext = ".stp";

					// Only the directory is persisted, so the next session opens the chooser there
					// while the name must be picked again.
					_stepFileDirectory= selectedFile.getParent();
					if (!_repAllowed)
					{
						_repFileDirectory = _stepFileDirectory;
						_tf_RepresDir.setText(_repFileDirectory);
					}
					_stepFileName= selectedFile.getName()+ext;
					_tf_ExportFile.setText(selectedFile.getPath()+ext);
					_tf_ExportFile.setEnabled(true);
					_tf_ExportFile.setEditable(false);
				}
			}
			// The OK state is refreshed even when the chooser was cancelled.
			if (isButtonOK())
				_btn_Ok.setEnabled(true);
			else
				_btn_Ok.setEnabled(false);
		}
		else if (e.getSource()==_btn_Part_All)
		{
			// Select-all runs the part search with an empty search string, because
			// recalculateSelectionSet ignores the field while _selectAllPart is set; the field is
			// cleared afterwards.
			_recalRequired = true;
			_selectAllPart = true;
			isPartInc = true;				
			highlightSelectionSet();
			_selectAllPart = false;
			isPartInc = false;
			_tf_PartForSelect.setText("");	// reset the text in _tf_PartForSelect
			_partString = _tf_PartForSelect.getText();		
		}
		else if (e.getSource()==_btn_Rep_All)
		{
			// Collects every child of type 2 or 3 below each selected part node; parts that are
			// not PENode contribute nothing.
			if (_vecPart != null)
			{
				_vecRep = new Vector(0);	
				for (int i=0; i<_vecPart.size();i++)
				{
					PELeaf pe1 = (PELeaf) _vecPart.elementAt(i);
					if (pe1 instanceof PENode)
					{
						PELeaf[] vLeaf1= ((PENode) pe1).getChildren();
						if (vLeaf1 != null)
						{
							for (int j=0; j<vLeaf1.length; j++)
							{
								PELeaf pe2 = vLeaf1[j];
								if ((vpmTypeServices.GetVpmNodeType(pe2) == 2)
									 ||(vpmTypeServices.GetVpmNodeType(pe2) == 3))
								{
									_vecRep.addElement(pe2);
								}
							}
						}
					}
				}
				// Clearing the flag keeps the part list as it is, so only the representation list
				// changes.
				_recalRequired = false; // no need to recalculate here
				_deselectAll = false;
				highlightSelectionSet();
			}
		}
		else if (e.getSource()==_btn_Part_None)
		{
				// Clears both lists through recalculateSelectionSet, then empties the search field
				// so no search runs.
				_deselectAll = true;
				highlightSelectionSet();
				_deselectAll = false;
				_tf_PartForSelect.setText("");	// reset the text in _tf_PartForSelect
				_partString = _tf_PartForSelect.getText();
		}
		else if (e.getSource()==_btn_Rep_None)
		{
			// Only the representations are dropped; the part list stays.
			if (_vecRep != null)
				_vecRep.removeAllElements();
			_recalRequired = false;
			_deselectAll = false;
			highlightSelectionSet();
		}
		else if (e.getSource()==_btn_Rep_Unix)
		{
			// Runs only with a non-empty list and then highlights whatever the vector holds after
			// the check.
			if ((_vecRep != null)&&(_vecRep.size() != 0))
			{
				vpmLastRevisionOrderer.checkLastRevision(_vecRep);
				_recalRequired = false; // no need to recalculate here
				_deselectAll = false;
				highlightSelectionSet();
			}
		}
		else if (e.getSource()==_btn_Rep_Own)
		{
			//not implemented yet
		}
	}
	
	/**
	 * Select the current parts and representations in tree
	 */
	private void highlightSelectionSet()
	{
		/*
		 * Step 1 : recompute the part selection set if needed
		 */

		this.recalculateSelectionSet();
		
		/*
		 * Step 3 : select objects in tree if the part vector exists
		 */
		int len = 0;
		
		// The tree interface is found from the root leaf passed to the constructor.
		BookmarkTreeManager treeManager 	= BookmarkTreeManager.getInstance();
		TreeIF activeTreeIF                 = treeManager.getCurrentTreeIF(this._root_PELeaf);

		// Parts come first, then representations. Example: 2 parts and 3 representations give a
		// 5-element array with parts at indexes 0–1 and representations at 2–4.
		if (_vecPart != null)
		{
			len = _vecPart.size();
			if (_vecRep != null)
				len += _vecRep.size();
			
			Vector selection = new Vector(len);
			selection.addAll(0, _vecPart);
			if (_vecRep != null)
				selection.addAll(_vecPart.size(), _vecRep);
			PELeaf[] toSelect = new PELeaf[len];
			selection.copyInto(toSelect);

			activeTreeIF.setSelection(toSelect);
		}

		trace.println("Length of toselect:"+len);
		// The count is shown even when it is 0, including when no part list exists.
		treeManager.displayMessage(len+" "+_Str_Selection_Count);
	}
	
	/**
	 * Three cases: with _deselectAll both lists are emptied; with _recalRequired the part list is
	 * replaced by a tree search; otherwise both lists stay as they are. In every case the pending
	 * flag is cleared and OK is refreshed.
	 */
	private void recalculateSelectionSet()
	{
		if (_deselectAll)
		{
			if (_vecPart != null)
				_vecPart.removeAllElements();
			if (_vecRep != null)
				_vecRep.removeAllElements();
		}
		else if (_recalRequired)
		{
			String origine = "";
			// The field text is used and saved only for a string search of parts; select-all
			// passes an empty string.
			if ((isPartInc)&&(!(_selectAllPart)))
			{	
				trace.println("recalcul");
				_partString = _tf_PartForSelect.getText();
				origine = _partString;
			}						

			/*
			 * Step 2 : fill part vector
			 */
			_vecPart = new Vector(0);
	
			// Searches from the tree root, not from the leaf passed in, with the current case and
			// node-kind flags.
			PELeaf rooting = vpmTreeServices.getRootNode(this._root_PELeaf);
			vpmTreeServices.locateNodesByString (rooting, _vecPart, origine, _matchCase,
													isPartInc, isDocInc, isModInc, isFeatInc);
		}
		// Cleared in every case, so a later highlight does not repeat the search by accident.
		_recalRequired = false;

		// Refreshed here so every caller of highlightSelectionSet updates OK as well.
		if (isButtonOK())
			_btn_Ok.setEnabled(true);
		else
			_btn_Ok.setEnabled(false);
	}
	
	/*
	 * Load options from repository
	 */
	private void loadOptions()
	{
		// Every read falls back to an empty string or false when the setting is missing, so a
		// first run starts from blank defaults.
		trace.println("StepExportDlg::loadOptions");
		SettingRepository sr = SettingRepository.getRepository("VPM1_StepExport_SR");

		try
		{
			_curLabel = sr.readString("EnoviaVPM.StepExport.LabelName");
		}
		catch(SettingException ex)
		{
			_curLabel = "";
		}
		trace.println(" load Label: "+_curLabel);

		try
		{
			_curAction = sr.readString("EnoviaVPM.StepExport.ActionName");
		}
		catch(SettingException ex)
		{
			_curAction = "";
		}
		trace.println(" load Action: "+_curAction);

		try
		{
			_matchCase = sr.readBoolean("EnoviaVPM.StepExport.MatchCase");
		}
		catch(SettingException ex)
		{
			_matchCase = false;
		}
		trace.println(" load match case: "+_matchCase);

		try
		{
			_FSMode = sr.readBoolean("EnoviaVPM.StepExport.FSMode");
		}
		catch(SettingException ex)
		{
			_FSMode = false;
		}
		trace.println(" load Fully Shattered mode: "+_FSMode);

		try
		{
			_keepInfoFile = sr.readBoolean("EnoviaVPM.StepExport.InfoFile");
		}
		catch(SettingException ex)
		{
			_keepInfoFile = false;
		}
		trace.println(" load info file: "+_keepInfoFile);

		try
		{
			_repAllowed = sr.readBoolean("EnoviaVPM.StepExport.RepAllowed");
		}
		catch(SettingException ex)
		{
			_repAllowed = false;
		}
		trace.println(" load rep allowed: "+_repAllowed);

		try
		{
			_stepFileDirectory = sr.readString("EnoviaVPM.StepExport.ExportFile");
		}
		catch(SettingException ex)
		{
			_stepFileDirectory = "";
		}
		trace.println(" load step directory: "+_stepFileDirectory);

		try
		{
			_repFileDirectory = sr.readString("EnoviaVPM.StepExport.RepFileDir");
		}
		catch(SettingException ex)
		{
			_repFileDirectory = "";
		}
		trace.println(" load rep directory: "+_repFileDirectory);

		// The search text lives in the DataSettingManager under a key outside this dialog's
		// repository.
		if (dsm == null)
			dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

		_partString = dsm.get("EnoviaVPM.LocateByString.StringValue");
		trace.println(" _partString: "+_partString);
	}

	/*
	 * Save options to repository
	 */
	private void saveOptions()
	{
		// Writes from the current widget values, so it must run while the combos still exist;
		// goodBye calls it before hiding.
		trace.println("StepExportDlg::saveOptions");
		SettingRepository sr = SettingRepository.getRepository("VPM1_StepExport_SR");

		try
		{
			// A failed write is printed and skipped, so the remaining keys are still written.
			sr.writeString("EnoviaVPM.StepExport.LabelName", (String)_jcbox_LabelChooser.getSelectedItem());
		}
		catch(SettingException ex)
		{
			ex.printStackTrace();
		}
		trace.println(" saved Label: "+(String)_jcbox_LabelChooser.getSelectedItem());

		try
		{
			sr.writeString("EnoviaVPM.StepExport.ActionName", (String)_jcbox_ActionChooser.getSelectedItem());
		}
		catch(SettingException ex)
		{
			ex.printStackTrace();
		}
		trace.println(" saved Action: "+(String)_jcbox_ActionChooser.getSelectedItem());

		try
		{
			sr.writeBoolean("EnoviaVPM.StepExport.MatchCase", _matchCase);
		}
		catch(SettingException ex)
		{
			ex.printStackTrace();
		}
		trace.println(" saved match case: "+_matchCase);

		try
		{
			sr.writeBoolean("EnoviaVPM.StepExport.FSMode", _FSMode);
		}
		catch(SettingException ex)
		{
			ex.printStackTrace();
		}
		trace.println(" saved Fully Shattered mode: "+_FSMode);

		try
		{
			sr.writeBoolean("EnoviaVPM.StepExport.InfoFile", _keepInfoFile);
		}
		catch(SettingException ex)
		{
			ex.printStackTrace();
		}
		trace.println(" saved info file: "+_keepInfoFile);

		try
		{
			sr.writeBoolean("EnoviaVPM.StepExport.RepAllowed", _repAllowed);
		}
		catch(SettingException ex)
		{
			ex.printStackTrace();
		}
		trace.println(" saved rep allowed: "+_repAllowed);

		try
		{
			// Stores the directory, not the full file path, which is why only the directory comes
			// back next time.
			sr.writeString("EnoviaVPM.StepExport.ExportFile", _stepFileDirectory);
		}
		catch(SettingException ex)
		{
			ex.printStackTrace();
		}
		trace.println(" saved step directory: "+_stepFileDirectory);

		try
		{
			sr.writeString("EnoviaVPM.StepExport.RepFileDir", _repFileDirectory);
		}
		catch(SettingException ex)
		{
			ex.printStackTrace();
		}
		trace.println(" saved rep directory: "+_repFileDirectory);

		// Changes are committed and then the repository is saved.
		sr.commit();
		sr.saveRepository();

		if (dsm == null)
			dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

		// The search text goes back to the DataSettingManager it was read from.
		dsm.set("EnoviaVPM.LocateByString.StringValue", _partString);
		trace.println(" saved String: "+_partString);

	}
		
	/**
	 * buildConstraints
	 */
	private void buildConstraints(GridBagConstraints gbc,
															 int gx, int gy,
															 int gw, int gh,
															 int wx, int wy)
	{
		// Sets only position, span and weight and resets internal padding; anchor, fill and insets
		// keep whatever the caller set last.
		gbc.gridx= gx;
		gbc.gridy= gy;
		gbc.gridwidth= gw;
		gbc.gridheight= gh;
		gbc.weightx= wx;
		gbc.weighty= wy;
		gbc.ipadx= 0;
		gbc.ipady= 0;
	}

	/**
	 * 
	 * To check selection status (if Ok button must be enabled)
	 * 
	 */
	private boolean isButtonOK()
	{
		// OK needs at least one part and a chosen file name. Example: 3 parts but no file chosen
		// gives false, and 1 part with "a.stp" gives true.
		boolean goOn = false;

		if (_vecPart.size() > 0)
			if (_stepFileName.length() > 0)
				goOn = true;

		return goOn;
	}
	
	/**
	 *  Set initial selection in tree
	 */
	private void setSelectionInTree(PELeaf[] selectionSet, PELeaf rootLeaf)
	{
		// Starts from empty lists so a null selection still leaves valid vectors.
		_root_PELeaf	= rootLeaf;
		_vecPart	= new Vector(0);
		_vecRep	= new Vector(0);
		
		// Type 2 or 3 counts as a representation and also pulls in its father when that father is
		// type 1; type 1 counts as a part. Parts are added once. Example: [rep R under part P,
		// part P] gives parts [P] and reps [R].
		if (selectionSet != null)
		{
			_vecRep = new Vector(0);
			for (int i=0; i<selectionSet.length; i++)
			{
				PELeaf pe1 = selectionSet[i];
				if ((vpmTypeServices.GetVpmNodeType(pe1) == 2)
					 ||(vpmTypeServices.GetVpmNodeType(pe1) == 3))
				{
					_vecRep.addElement(pe1);
					
					PELeaf father1 = pe1.getFather();
					if ((vpmTypeServices.GetVpmNodeType(father1) == 1) && !_vecPart.contains(father1))
						_vecPart.addElement(father1);
				}
				else if ((vpmTypeServices.GetVpmNodeType(pe1) == 1) && !_vecPart.contains(pe1))
					_vecPart.addElement(pe1);
			}
		}
		trace.println(" nb parts: "+_vecPart.size());
		trace.println(" nb reps: "+_vecRep.size());
		
		// With no part, the deselect pass empties both lists, so any selected representations are
		// dropped as well and the tree selection is cleared.
		if (_vecPart.size() == 0)
		{			
			_deselectAll = true;
			highlightSelectionSet();
			_deselectAll = false;
		}
		else
		{
			highlightSelectionSet();
		}
	}

	/*
	 * used to reinit everything when closing
	 */
	public void exportCleanUp()
	{
		// The owning dialog, if one was set, hears about the close before settings are saved.
		if (_dialog != null)
			_dialog.stepDialogClosing();

		goodBye();
	}
		
	private void goodBye()
	{
		// Runs on both OK and Cancel, so settings are saved either way.
		saveOptions();
		
		setVisible(false);
		// After this the dialog no longer reacts to tree clicks or CATlet closing.
		_graph.removeVPMTreeListener(this);
		Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
	}

	/**
	 * To give acces to dialog from outside, if needed
	 * 
	 */
	public void setDialog(vpmSTEPDialog dialog)
	{
		_dialog = dialog;
	}

	public boolean isErrorInCst()
	{
		return _err_in_cst;
	}	

	/*
	 * Give listener to calling method : when export is launched
	 */
	public void addListener(StepExportListener exportListener)
	{
		this._exportListener = exportListener;
	}

	public String getExportLabel()
	{
		// Returns the selected label, or null if the combo holds nothing.
		return (String) _jcbox_LabelChooser.getSelectedItem();
	}

	public String getExportFile()
	{
		// After a file choice this is the full path ending in .stp; before that it holds only the
		// saved directory.
		return _tf_ExportFile.getText();
	}

	public String getExportAction()
	{
		// Returns null when the combo is disabled, either in fully shattered mode or because no
		// actions were loaded.
		if (_jcbox_ActionChooser.isEnabled() == true)
			return (String)_jcbox_ActionChooser.getSelectedItem();
		else
			return null;
	}

	public String getExportDirectory()
	{
		// Equals the STEP file directory whenever separate representation directories are off.
		return _tf_RepresDir.getText();
	}

	public boolean isExportInfo()
	{
		return _keepInfoFile;
	}
		
	public Vector getPartList()
	{
		// Returns the live vector; later clicks or buttons change its contents.
		return _vecPart;
	}

	public Vector getRepList()
	{
		return _vecRep;
	}

	public boolean getFSMode()
	{
		return _FSMode;
	}

	/***********************************************************************************
	 * VPMTreeListener Notifications
	 ***********************************************************************************/
	public void PreviewPathRequested(VPMTreeEvent source)
	{
	}

	/**
	 * A click on a tree node replaces both lists with the graph's current selection; any other
	 * click keeps the lists and only highlights them again.
	 */
	public void nodeClicked(VPMTreeEvent source)
	{
		/**
		 * Get back current selection in Tree and add nodes to  vectors (if nodes are Part or Rep...)
		 */

		trace.println("StepExportDlg::nodeClicked");
		trace.println("    button: "+source.getClickedButton());
		trace.println("    nbclic: "+source.getClickCount());
		trace.println("    object: "+source.getClickedObject());

		if (source.getClickedObject() instanceof VPMTreeNode)
		{
			/* free vectors first */
			if (_vecPart != null)
				_vecPart.removeAllElements();
			if (_vecRep != null)
				_vecRep.removeAllElements();

			_vecPart	= new Vector(0);
			_vecRep	= new Vector(0);

			PELeaf[] pe_node = _graph.getSelectionAsPELeaf();
			if (pe_node != null)
			{
				trace.println("     "+pe_node.length+" leaf found");
	
				for (int i=0; i<pe_node.length; i++)
				{
					PELeaf leaf = pe_node[i];
	
					// Same classification as setSelectionInTree: types 2 and 3 count as
					// representations and bring in a type 1 father once; type 1 leaves count as
					// parts.
					if ((vpmTypeServices.GetVpmNodeType(leaf) == 2)
						 ||(vpmTypeServices.GetVpmNodeType(leaf) == 3))
					{
						_vecRep.addElement(leaf);
						PELeaf father = leaf.getFather();
						
						if (vpmTypeServices.GetVpmNodeType(father) == 1)
							if (_vecPart.contains(father) == false)
								_vecPart.addElement(father);
					}
					else if (vpmTypeServices.GetVpmNodeType(leaf) == 1)
					{
						_vecPart.addElement(leaf);
					}
				}
			}
		}
		trace.println("    nb parts: "+_vecPart.size());
		trace.println("    nb reps : "+_vecRep.size());

		// The lists come straight from the graph, so no search and no deselect pass should run.
		_recalRequired = false; 
		_deselectAll = false;
		highlightSelectionSet();
	}

	/***********************************************************************************
	 * CATletLifeCycleListener Notifications
	 ***********************************************************************************/
	public void catletCreated(CATletLifeCycleEvent event)
	{
	}

	/**
	 * Only reacts when the closing CATlet's name equals the one recorded at construction.
	 */
	public void catletClosing(CATletLifeCycleEvent event)
	{
		trace.println("StepExportDlg::catletClosing");
		// If the catlet currently in close is the one which instantiated this dialog
		if (this._cletName.compareTo(event.getCATletName()) == 0)
			exportCleanUp();
	}

	/**
	 * Exactly one of the two directory label panels is visible after each call.
	 */
	private void swap_box(boolean fs)
	{
		if (fs)
		{
			_jpan_directoryPanelFS.setVisible(true);
			_jpan_directoryPanel.setVisible(false);
		}
		else
		{
			_jpan_directoryPanel.setVisible(true);
			_jpan_directoryPanelFS.setVisible(false);
		}
	}

	/**
	 * Every checkbox shares the static cIcon and the bold font from above.
	 */
	private void drawCB(JCheckBox cb)
	{
		cb.setFont(plain);
		cb.setIcon(cIcon);
		cb.setHorizontalTextPosition(SwingConstants.RIGHT);
	}
	
	/**
	 * Draws a 13-pixel square checkbox with a two-step bevel, a light or background-filled inner
	 * area and a check mark built from short lines.
	 */
	private static class CheckBoxIcon implements Icon
	{
		/**
		 * Width and height of the icon; the inner drawing offsets assume this size.
		 */
		static final int   csize = 13;
		static final Color BACKGROUND = new Color(212, 208, 200);
		static final Color SHADOW = new Color(128, 128, 128);
		static final Color DARK_SHADOW = new Color(64, 64, 64);
		static final Color HILITE = new Color(255, 255, 255);
	
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
	    	ButtonModel model = ((AbstractButton)c).getModel();
			g.setColor(BACKGROUND);
			g.fill3DRect(x, y, csize, csize, false);
			g.setColor(SHADOW);
			g.fill3DRect(x+1, y+1, csize-2, csize-2, false);
			// The inner area takes the background colour while pressed and armed or when disabled,
			// and is white otherwise.
			g.setColor((model.isPressed() && model.isArmed() || !model.isEnabled()) ? BACKGROUND : HILITE);
			g.fillRect(x+2, y+2, csize-4, csize-4);
			// The check mark is dark when enabled and greyer when disabled.
			g.setColor(model.isEnabled() ? DARK_SHADOW : SHADOW);
			if (model.isSelected())
			{
				g.drawLine(x+9, y+3, x+9, y+3);
				g.drawLine(x+8, y+4, x+9, y+4);
				g.drawLine(x+7, y+5, x+9, y+5);
				g.drawLine(x+6, y+6, x+8, y+6);
				g.drawLine(x+3, y+7, x+7, y+7);
				g.drawLine(x+4, y+8, x+6, y+8);
				g.drawLine(x+5, y+9, x+5, y+9);
				g.drawLine(x+3, y+5, x+3, y+5);
				g.drawLine(x+3, y+6, x+4, y+6);
			}
		}
	
		public int getIconWidth()
		{
			return csize;
		}
	
		public int getIconHeight()
		{
			return csize;
		}
	}
	    
	/**
	 * Static, so it is created when the class initialises, before any instance calls drawCB.
	 */
	static final Icon cIcon = new CheckBoxIcon();
}
