/*
 * Builds a non-modal AWT dialog that shows the per-item comparison result of a STEP import and
 * lets the user choose a commit configuration and import options before confirming. The
 * constructor picks the header content from the type string, then lays out one numbered block per
 * item from the parallel vectors infoAttrs, infoNames, listConfs and listNoConfs, and adds every
 * comparison checkbox to _CheckList in creation order. actionPerformed turns the dialog state into
 * an int code per checkbox, a commit mode and an optional action name, and hands them to the
 * listener; Cancel and the open buttons reach the listener through other calls. The
 * update-attribute flag is read from a setting repository before layout and written back on both
 * OK and Cancel. checkStateModification can later refresh the checkbox states, and it relies on
 * the same _CheckList order.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Handles its own OK, Cancel and open buttons as their action listener; keyboard shortcuts reach
 * the same actionPerformed through LBS_KeyHandler, which sends synthetic command strings instead
 * of a button source.
 */
public class StepImportExecuteDlg extends Dialog implements ActionListener
{
	/**
	 * Shared by all instances because it is static; all debug output of the dialog goes through
	 * it.
	 */
	private static Trace trace = Trace.getInstance("VPM1-STEPDialog");

	//titres/labels/buttons
	String _Str_Title			= VPM1StepLanguage.getWidgetsString("step_Import_Execute_Title");
	/**
	 * Field initializers run before the constructor body, so every localized text is already
	 * resolved when setTitle and the layout code read it.
	 */
	String _Str_InfoImportType		= VPM1StepLanguage.getWidgetsString("step_Import_Info_Type");
	String _Str_ImportOptions		= VPM1StepLanguage.getWidgetsString("step_Import_Options");
	String _Str_CommitConfType		= VPM1StepLanguage.getWidgetsString("step_Import_Commit_Configuration");
	String _Str_CompResult			= VPM1StepLanguage.getWidgetsString("step_Import_Comparison_Result");
	String _Str_OpenPSN				= VPM1StepLanguage.getWidgetsString("step_Open_PSN");
	String _Str_CB_Update_Attr		= VPM1StepLanguage.getWidgetsString("step_Import_Update_Attr");
	String _Str_CB_Save_Report		= VPM1StepLanguage.getWidgetsString("step_Import_Info_File");
	String _Str_lbl_OnlyRoot		= VPM1StepLanguage.getWidgetsString("step_Import_OnlyRoot");
	String _Str_lbl_No_Modif		= VPM1StepLanguage.getWidgetsString("step_Import_No_Modification");
	String _Str_lbl_Attr_Chged		= VPM1StepLanguage.getWidgetsString("step_Import_Attr_Chged");
	String _Str_lbl_NotConfMod		= VPM1StepLanguage.getWidgetsString("step_Import_NotConfModif");
	String _Str_lbl_Conf_Modif		= VPM1StepLanguage.getWidgetsString("step_Import_Modif_With_Conf");
	String _Str_Action				= VPM1StepLanguage.getWidgetsString("step_Import_Action");
	String _Str_Effectivity			= VPM1StepLanguage.getWidgetsString("step_Import_Effectivities");
	String _Str_Step_File			= VPM1StepLanguage.getWidgetsString("step_Import_StepFile");
	String _Str_Conf_Modif			= VPM1StepLanguage.getWidgetsString("step_import_Configurable_Modification");
	String _Str_Not_Conf_Modif		= VPM1StepLanguage.getWidgetsString("step_import_Not_Configurable_Modification");
	/**
	 * Column count of each read-only uid text field.
	 */
	final int TF_size = 75;
	//listes
	Vector _CheckList = null;
	/**
	 * _CheckList (above) holds every comparison checkbox, for all items, in creation order; that
	 * index is the position in the int array sent on OK and in the vector read by
	 * checkStateModification. _PSNBtnList and _UidStrList are parallel: the button at index i
	 * opens the uid at index i.
	 */
	Vector _PSNBtnList = null;
	Vector _UidStrList = null;
	String _curAction = null;
	//Widgets (CheckBox, Checkbox Group,...)
	CheckboxGroup _confCBG = new CheckboxGroup();
	/**
	 * The commit widgets stay null unless the type branch creates them, and actionPerformed uses a
	 * null _actionCB to tell that no radio group was built; _actionCB, _effectivityCB and, for
	 * MWCS only, _stepFileCB share _confCBG, so at most one of them is selected.
	 */
	Checkbox _stepFileCB		= null;
	Checkbox _effectivityCB		= null;
	Checkbox _actionCB			= null;
	Choice _actionChooser		= null;
	Checkbox _updateAttrCB		= null;
	/**
	 * Mirrors _updateAttrCB; loadOptions overwrites this default before the checkbox is created,
	 * falling back to true if the read fails.
	 */
	boolean _updateAttr			= true;
	Checkbox _saveReportCB		= null;

	//ok / cancel buttons
	CATOvalButton _BTN_Cancel;
	/**
	 * actionPerformed compares event sources against these two buttons.
	 */
	CATOvalButton _BTN_Ok;
	String _Str_CANCEL	= VPM1StepLanguage.getWidgetsString("b_Cancel");
	String _Str_OK		= VPM1StepLanguage.getWidgetsString("b_Ok");

	//colours of widgets
	Color _tfBackground = PortalColors.getColor("Textfield.Background");
	/**
	 * Applied to the uid text fields of each item block.
	 */
	Color _tfForeground = PortalColors.getColor("Textfield.Foreground");

	//listener for notifications
	StepImportExecuteListener _execListener = null;

	//types of STEP import
	private String MWCS		= "ModifWithConfiguredStep";
	/**
	 * The constructor compares the type argument against these strings with equals; any type other
	 * than MWNC, NMAOR or NMAAU gets the commit-configuration box, and only NMWC and MWCS are
	 * tested inside it.
	 */
	private String MWSC		= "ModifWithSimpleConfiguration";
	private String MWNC		= "ModifWithNoConfig";
	private String NMWC		= "NoModifWithConfig";
	private String NMAOR	= "NoModifAndOnlyRoots";
	private String NMAAU	= "NoModifAndAttrUpdate";

	//constants to disable widgets
	private int _UE_Disable_Action	= 1;
	/**
	 * Bit flags tested with & against UE_mode, so they combine; for example UE_mode 9 disables
	 * both the action radio and the step file checkbox.
	 */
	private int _UE_Disable_Eff		= 4;
	private int _UE_Disable_Step	= 8;

	//*********************************************************************************************************************
	// Key handler: Enter triggers OK, Escape triggers Cancel.
	//*********************************************************************************************************************
	static class LBS_KeyHandler extends KeyAdapter
	{
		/**
		 * Dialog whose actionPerformed receives the synthetic events.
		 */
		private final StepImportExecuteDlg dialog;

		LBS_KeyHandler(StepImportExecuteDlg dlg)
		{
			dialog = dlg;
		}

		// Triggers one of the buttons
		public void keyPressed(KeyEvent event)
		{
			switch ((event).getKeyCode())
			{
			case KeyEvent.VK_ENTER:
				// Enter is ignored when it comes from an oval button, so Enter becomes OK only for
				// the checkboxes this handler is attached to.
				if (!(event.getSource() instanceof CATOvalButton))
					dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "STEPImportOK"));
				break;
			case KeyEvent.VK_ESCAPE:
				// Escape always sends the cancel command; actionPerformed matches it by command
				// string because the event source is this handler, not a button.
				dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "STEPImportCancel"));
				break;
			default:
				break;
			}
		}
	} // INTERNAL CLASS LBS_KeyHandler

	/**
	 * nUid is the number of item blocks and each of the four vectors must hold at least nUid
	 * elements; nbBut only sizes _CheckList. UE_mode carries the disable bits, saveReport is the
	 * initial state of the report checkbox, and warnType 51 or 52 picks a warning shown after the
	 * dialog appears.
	 */
	public StepImportExecuteDlg(Frame parent, StepImportExecuteListener listener,
					String type, boolean saveReport, int UE_mode, int nUid, int nbBut, int warnType,
					Vector infoAttrs, Vector listNoConfs, Vector listConfs, Vector infoNames)
	{
		// Non-modal, so the constructor returns right after setVisible(true) and every result
		// reaches the caller through the listener.
		super(parent, false);
		this._execListener = listener;
		trace.println(" StepImportExecuteDlg go ahead ");

		// These are only initial capacities; a zero count leaves the vector null.
		if (nbBut != 0)_CheckList 	= new Vector (nbBut);
		if (nUid  != 0)_PSNBtnList	= new Vector (nUid);
		if (nUid  != 0)_UidStrList	= new Vector (nUid);

		setTitle(_Str_Title);

		// Must run before _updateAttrCB is created, because that checkbox takes _updateAttr as its
		// initial state.
		loadOptions();

		//
		//DIALOG LAYOUT
		//
		GridBagLayout gridbag = new GridBagLayout();
		// IP is the inset on every border panel; wx and wy are zero and are reused both as weights
		// and as grid coordinates 0 throughout the layout.
		final int IP = 3;
		final int wx = 0;
		final int wy = 0;

		this.setLayout(new BorderLayout());
		GridBagConstraints c = new GridBagConstraints();

		this.setBackground(PortalColors.getDialogBackground());
		Insets insets = new Insets(IP, IP, IP, IP);

		//
		//HEADER
		//
		Image ico_81 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_OpenPSN.gif");
		// Loaded once and shared by all item blocks; if it is null no open buttons are created, so
		// _PSNBtnList and _UidStrList get no elements.
		ImageButton CB_81 = null;

		// The header stacks the info box at NORTH, the commit box at CENTER (final branch only)
		// and the options box at SOUTH.
		Panel Herder = new Panel();
		this.add(Herder, BorderLayout.NORTH);
		Herder.setLayout(new BorderLayout());

		BorderPanel PinfoSearch = new BorderPanel();
		PinfoSearch.setInternalInsets(insets);
		PinfoSearch.setDALBorder(_Str_InfoImportType);
		Herder.add(PinfoSearch, BorderLayout.NORTH);

		GridBagLayout gridbag_pic_text = new GridBagLayout();
		GridBagConstraints c2 = new GridBagConstraints();
		c2.anchor = GridBagConstraints.NORTHWEST;
		c2.fill = GridBagConstraints.NONE;
		PinfoSearch.setLayout(gridbag_pic_text);

		// The three single-box types only show explanatory labels and create no commit widgets, so
		// commitMode stays 0 on OK.
		if (type.equals(MWNC))
		{
			Label Lpropagation	= new Label(_Str_lbl_NotConfMod, Label.LEFT);
			buildConstraints(c2, 0, 0, 1, 1, 1, 1);
			gridbag_pic_text.setConstraints(Lpropagation, c2);
			PinfoSearch.add(Lpropagation);

		}
		else if (type.equals(NMAOR))
		{
			Label Lpropagation	= new Label(_Str_lbl_OnlyRoot, Label.LEFT);
			buildConstraints(c2, 0, 0, 1, 1, 1, 1);
			gridbag_pic_text.setConstraints(Lpropagation, c2);
			PinfoSearch.add(Lpropagation);

		}
		else if (type.equals(NMAAU))
		{
			Label Lpropagation1	= new Label(_Str_lbl_No_Modif, Label.LEFT);
			Label Lpropagation2	= new Label(_Str_lbl_Attr_Chged, Label.LEFT);
			buildConstraints(c2, 0, 0, 1, 1, 1, 1);
			gridbag_pic_text.setConstraints(Lpropagation1, c2);
			PinfoSearch.add(Lpropagation1);
			buildConstraints(c2, 0, 1, 1, 1, 1, 1);
			gridbag_pic_text.setConstraints(Lpropagation2, c2);
			PinfoSearch.add(Lpropagation2);
		}
		else
		{
			// type is (MWCS or NMWC or MWSC)
			BorderPanel PinfoSearch2 = new BorderPanel();
			// Only this branch creates a commit configuration box.
			PinfoSearch2.setInternalInsets(insets);
			PinfoSearch2.setDALBorder(_Str_CommitConfType);
			Herder.add(PinfoSearch2, BorderLayout.CENTER);

			GridBagLayout gridbag_pic_text2 = new GridBagLayout();
			GridBagConstraints c4 = new GridBagConstraints();
			c4.anchor = GridBagConstraints.NORTHWEST;
			c4.fill = GridBagConstraints.NONE;
			PinfoSearch2.setLayout(gridbag_pic_text2);

			// For NMWC the step file checkbox is standalone, not in _confCBG, so on OK its own
			// state decides whether commitMode is 3.
			if (type.equals(NMWC))
			{
				Label Lpropagation1	= new Label(_Str_lbl_No_Modif, Label.LEFT);
				buildConstraints(c2, 0, 0, 1, 1, 1, 1);
				gridbag_pic_text.setConstraints(Lpropagation1, c2);
				PinfoSearch.add(Lpropagation1);

				_stepFileCB = new Checkbox(_Str_Step_File, true);
				_stepFileCB.addKeyListener(new LBS_KeyHandler(this));
				_stepFileCB.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						// Ce CB ne signale pas que l'action ou la conf a ete faite
					}
				});

				// A set step bit unchecks and locks it, which keeps commitMode at 0 for this type.
				if ((UE_mode & _UE_Disable_Step) != 0)
				{
					_stepFileCB.setState(false);
					_stepFileCB.setEnabled(false);
				}
				buildConstraints(c4, 0, 0, 1, 1, 1, 1);
				gridbag_pic_text2.setConstraints(_stepFileCB, c4);
				PinfoSearch2.add(_stepFileCB);
			}
			else
			{
				Label Lpropagation	= new Label(_Str_lbl_Conf_Modif, Label.LEFT);
				buildConstraints(c2, 0, 0, 1, 1, 1, 1);
				gridbag_pic_text.setConstraints(Lpropagation, c2);
				PinfoSearch.add(Lpropagation);

				// The action radio and its chooser share row 0 through this inner panel; the
				// effectivity radio goes on row 1 and the step file radio on row 2.
				Panel _actEffPanel = new Panel();
				GridBagLayout gridbag_act_eff = new GridBagLayout();
				GridBagConstraints c3 = new GridBagConstraints();
				c3.anchor = GridBagConstraints.NORTHWEST;
				c3.fill = GridBagConstraints.NONE;
				_actEffPanel.setLayout(gridbag_act_eff);

				_actionCB = new Checkbox(_Str_Action, _confCBG, false);
				_actionCB.addKeyListener(new LBS_KeyHandler(this));
				_actionCB.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						trace.println(" Item action is being to change: check the ACTION ");
						// Code 1 matches the commitMode value actionPerformed sends for the action
						// radio; 2 and 3 below follow the same numbering.
						_execListener.setConfigurationCommitCB(1);
					}
				});

				buildConstraints(c3, 0, 0, 1, 1, wx, wy);
				gridbag_act_eff.setConstraints(_actionCB, c3);
				_actEffPanel.add(_actionCB);

				_actionChooser = new Choice();

				// A null result disables the action radio and chooser, which makes effectivity the
				// default at the next check; otherwise the first action is preselected.
				String[] actions = vpmSTEPServices.getUsableActions(" ");
				if (actions != null)
				{
					for (String act:actions)
						_actionChooser.add(act);
					_confCBG.setSelectedCheckbox(_actionCB);
					_actionChooser.select(actions[0]);
					_actionChooser.setEnabled(true);
					_actionCB.setState(true);
				}
				else
				{
					_actionCB.setState(false);
					_actionCB.setEnabled(false);
					_actionChooser.setEnabled(false);
				}

				buildConstraints(c3, 1, 0, 1, 1, wx, wy);
				gridbag_act_eff.setConstraints(_actionChooser, c3);
				_actEffPanel.add(_actionChooser);

				_effectivityCB = new Checkbox(_Str_Effectivity, _confCBG, false);
				_effectivityCB.addKeyListener(new LBS_KeyHandler(this));
				_effectivityCB.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						trace.println(" Item effectivity is being to change: check the EFF ");
						_execListener.setConfigurationCommitCB(2);
					}
				});

				// Effectivity is the fallback choice whenever the action radio ended up unchecked.
				if (!_actionCB.getState())_effectivityCB.setState(true);

				// A disabled action forces effectivity on, even if actions were available.
				if ((UE_mode & _UE_Disable_Action) != 0)
				{
					_actionCB.setState(false);
					_actionCB.setEnabled(false);
					_effectivityCB.setState(true);
				}
				// A disabled effectivity also clears the group selection when it held effectivity;
				// for example UE_mode 5 with actions available leaves no radio selected, so OK
				// sends commitMode 0 unless a step file radio is selected later.
				if ((UE_mode & _UE_Disable_Eff) != 0)
				{
					if (_confCBG.getSelectedCheckbox() == _effectivityCB) _confCBG.setSelectedCheckbox(null);
					_effectivityCB.setState(false);
					_effectivityCB.setEnabled(false);
				}

				// wx and wy act here as gridx 0 and gridy 0, so the action panel sits on the first
				// row and effectivity on the next.
				buildConstraints(c4, wx, wy, 1, 1, 1, 1);
				gridbag_pic_text2.setConstraints(_actEffPanel, c4);
				PinfoSearch2.add(_actEffPanel);

				buildConstraints(c4, wx, wy+1, 1, 1, 1, 1);
				gridbag_pic_text2.setConstraints(_effectivityCB, c4);
				PinfoSearch2.add(_effectivityCB);

				// Re-syncs the group after states were set directly; because effectivity is
				// applied last it wins over action, and the step file line further down wins over
				// both.
				if (_actionCB.getState())_confCBG.setSelectedCheckbox(_actionCB);
				if (_effectivityCB.getState())_confCBG.setSelectedCheckbox(_effectivityCB);

				if (type.equals(MWCS))
				{
					_stepFileCB = new Checkbox(_Str_Step_File, _confCBG, false);
					_stepFileCB.addKeyListener(new LBS_KeyHandler(this));
					_stepFileCB.addItemListener(new ItemListener()
					{
						public void itemStateChanged(ItemEvent e)
						{
							trace.println(" Item step file is being to change: check the STEP FILE");
							_execListener.setConfigurationCommitCB(3);
						}
					});

					// With effectivity disabled and action not selected, the step file radio
					// becomes the default.
					if (((UE_mode & _UE_Disable_Eff) != 0) && (!_actionCB.getState()))
					{
						_stepFileCB.setState(true);
					}
					if ((UE_mode & _UE_Disable_Step) != 0)
					{
						// Same clearing as for effectivity, so a disabled step file never stays
						// the group selection.
						if (_confCBG.getSelectedCheckbox() == _stepFileCB) _confCBG.setSelectedCheckbox(null);
						_stepFileCB.setState(false);
						_stepFileCB.setEnabled(false);
					}
					buildConstraints(c4, wx, 2, 1, 1, 1, 1);
					gridbag_pic_text2.setConstraints(_stepFileCB, c4);
					PinfoSearch2.add(_stepFileCB);

					// Runs after the disable checks, so only an enabled, checked step file becomes
					// the selection.
					if (_stepFileCB.getState())_confCBG.setSelectedCheckbox(_stepFileCB);
				}

				// This second listener keeps the chooser enabled only while the action radio is
				// checked.
				_actionCB.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						if (_actionCB.getState())
							_actionChooser.setEnabled(true);
						else
							_actionChooser.setEnabled(false);
					}
				});
			}
		}

		// Options box shown for every type.
		BorderPanel PinfoOptions = new BorderPanel();
		PinfoOptions.setInternalInsets(insets);
		PinfoOptions.setDALBorder(_Str_ImportOptions);
		Herder.add(PinfoOptions, BorderLayout.SOUTH);

		GridBagLayout gridbag_options = new GridBagLayout();
		GridBagConstraints c23 = new GridBagConstraints();
	 	c23.anchor = GridBagConstraints.NORTHWEST;
	 	c23.fill =  GridBagConstraints.BOTH;
		PinfoOptions.setLayout(gridbag_options);

		// Starts from the preference read by loadOptions.
		_updateAttrCB = new Checkbox(_Str_CB_Update_Attr, _updateAttr);
		_updateAttrCB.addKeyListener(new LBS_KeyHandler(this));
		_updateAttrCB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Keeps the field in step with the checkbox, since OK and saveOptions read the
				// field, not the widget.
				_updateAttr = _updateAttrCB.getState();
			}
		});
		buildConstraints(c23, wx, wy, 1, 1, 1, 1);
		gridbag_options.setConstraints(_updateAttrCB,c23);
		PinfoOptions.add(_updateAttrCB);

		// Shown but locked, so the state passed in by the caller is forwarded unchanged on OK.
		_saveReportCB = new Checkbox(_Str_CB_Save_Report,saveReport);
		_saveReportCB.setEnabled(false);
		buildConstraints(c23, wx, wy+1, 1, 1, 1, 1);
		gridbag_options.setConstraints(_saveReportCB,c23);
		PinfoOptions.add(_saveReportCB);

		//
		//BODY
		//
		ScrollPane HPan = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		// The scrollable centre holds one numbered block per item inside PblackBody.
		this.add(HPan, BorderLayout.CENTER);

		BorderPanel PblackBody = new BorderPanel ();
		PblackBody.setInternalInsets(insets);
		PblackBody.setDALBorder(_Str_CompResult);
		HPan.add(PblackBody);

		Panel Body = new Panel ();
		Body.setLayout(gridbag);
		this.add(Body, BorderLayout.SOUTH);

		GridBagLayout gridbag_pic_textBody = new GridBagLayout();
		GridBagConstraints c5 = new GridBagConstraints();
	 	c5.anchor = GridBagConstraints.NORTHWEST;
	 	c5.fill =  GridBagConstraints.BOTH;
	 	PblackBody.setLayout(gridbag_pic_textBody);

		// gridy is the row of the next item block; the size sums feed the scroll pane height
		// computed after the loop.
		int gridy = 0;
		int nCBConf, nCBNotConf;
		int sizePanScrollBar = 0;
		int sizePanScrollBarConf = 0;
		int sizePanScrollBarNoConf = 0;
		for (int i = 0; i < nUid; i++) //to open the # PSNComposant
		{
			// infoAttr element 0 is the uid given to the open button and element 1 the text shown;
			// infoName, listConf and listNoConf are parallel per entry, so they need at least
			// infoName.size() elements.
			Vector infoAttr = (Vector)infoAttrs.elementAt(i);
			Vector infoName = (Vector)infoNames.elementAt(i);
			Vector listConf = (Vector)listConfs.elementAt(i);
			Vector listNoConf = (Vector)listNoConfs.elementAt(i);

			BorderPanel Ptext = new BorderPanel();
			Ptext.setInternalInsets(insets);
			Ptext.setDALBorder(new String("# " + (i+1)));
			// Only blocks with entries get vertical weight, so empty blocks do not grow.
			int bodyHeight = 0;
			if(infoName.size() > 0)
			{
				bodyHeight = 1;
			}
			buildConstraints(c5, 0, gridy, 1, 1, 1, bodyHeight);
			gridbag_pic_textBody.setConstraints(Ptext,c5);
			PblackBody.add(Ptext);
			gridy++;

			Ptext.setLayout(new BorderLayout());

			//HEADER
			Panel infoUID = new Panel ();
			Ptext.add(infoUID, BorderLayout.NORTH);

			GridBagLayout gridbag_infoUID = new GridBagLayout();
			GridBagConstraints ced2 = new GridBagConstraints();
	 		ced2.anchor = GridBagConstraints.NORTHWEST;
	 		ced2.fill =  GridBagConstraints.NONE;
	 		infoUID.setLayout(gridbag_infoUID);

		 	if (ico_81 != null)
	 		{
				CB_81 = new ImageButton(ico_81, _Str_OpenPSN);
				CB_81.addActionListener(this);
				buildConstraints(ced2, 0, 0, 1, 1, wx, wy);
				gridbag_infoUID.setConstraints(CB_81, ced2);
				infoUID.add(CB_81);

				// Added at the same time as the uid so both lists keep matching indexes.
				_PSNBtnList.addElement(CB_81);
				String uid = (String)infoAttr.elementAt(0);
				_UidStrList.addElement(uid);
			}

			// Uid
			String uid = (String)infoAttr.elementAt(1);
			// Editable is off but the field stays enabled.
			TextField text4 = new TextField(uid, TF_size);
			text4.setBackground(_tfBackground);
			text4.setForeground(_tfForeground);
			text4.setEnabled(true);
			text4.setEditable(false);
			buildConstraints(ced2, 1, 0, 1, 1, 1, 1);
			gridbag_infoUID.setConstraints(text4,ced2);

			infoUID.add(text4);

			//BODY
			Panel infoChgCmpConf = null;
			Panel infoChgCmpNoConf = null;
			GridBagLayout gridbag_infoChgCmpConf = null;
			GridBagLayout gridbag_infoChgCmpNoConf = null;
			ScrollPane panScrollBarConf = null;
			ScrollPane panScrollBarNoConf = null;
			if(infoName.size() > 0)
			{
				boolean existeConfNoModifiable = false;
				boolean existeConfModifiable = false;
				// Flag "0" means the entry belongs in the not-configurable section and "1" in the
				// configurable one; other values are ignored, and the scan stops once both are
				// seen. For ["1","1","0"] both sections are built.
				for (int NBVC = 0; NBVC < listNoConf.size(); NBVC++)
				{
					String value = (String)listNoConf.elementAt(NBVC);
					if (value.equals("0"))
					{
						existeConfNoModifiable = true;
					}
					else if (value.equals("1"))
					{
						existeConfModifiable = true;
					}
					if (existeConfNoModifiable && existeConfModifiable)
					{
						break;
					}
				}

				if (existeConfModifiable)
				{
					// Inside an item block the configurable section goes in the centre and the
					// not-configurable one at the bottom.
					panScrollBarConf = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
					Ptext.add(panScrollBarConf, BorderLayout.CENTER);

					BorderPanel PblackConf = new BorderPanel ();
					PblackConf.setInternalInsets(insets);
					PblackConf.setDALBorder(_Str_Conf_Modif);
					panScrollBarConf.add(PblackConf);

					infoChgCmpConf = new Panel ();
					gridbag_infoChgCmpConf = new GridBagLayout();
					infoChgCmpConf.setLayout(gridbag_infoChgCmpConf);
					PblackConf.add(infoChgCmpConf);
				}
				if (existeConfNoModifiable)
				{
					panScrollBarNoConf = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
					Ptext.add(panScrollBarNoConf, BorderLayout.SOUTH);

					BorderPanel PblackNoConf = new BorderPanel();
					PblackNoConf.setInternalInsets(insets);
					PblackNoConf.setDALBorder(_Str_Not_Conf_Modif);
					panScrollBarNoConf.add(PblackNoConf);

					infoChgCmpNoConf = new Panel ();
					gridbag_infoChgCmpNoConf = new GridBagLayout();
					infoChgCmpNoConf.setLayout(gridbag_infoChgCmpNoConf);
					PblackNoConf.add(infoChgCmpNoConf);
				}
			}
			// Reset per item; each counter is the next row inside its own section.
			nCBConf = 0;
			nCBNotConf = 0;
			for (int NB = 0; NB < infoName.size(); NB++) // NB of DOC VCs
			{
				GridBagConstraints ceCheckBox = new GridBagConstraints();
				ceCheckBox.anchor = GridBagConstraints.NORTHWEST;
				ceCheckBox.fill =  GridBagConstraints.NONE;
				// State codes: "0" unchecked and locked, "1" checked and locked, "2" unchecked and
				// editable, "3" checked and editable; any other value keeps the checkbox default.
				// actionPerformed rebuilds the same codes from enabled and state, so a 2 or 3
				// comes back as the user left it.
				String nameVC = (String)infoName.elementAt(NB);
				String etatVC = (String)listConf.elementAt(NB);
				Checkbox cbStateVC = new Checkbox(nameVC);

				if (etatVC.equals("0"))
				{
					cbStateVC.setState(false);
					cbStateVC.setEnabled(false);
				}
				else if (etatVC.equals("1"))
				{
					cbStateVC.setState(true);
					cbStateVC.setEnabled(false);
				}
				else if (etatVC.equals("2"))
				{
					cbStateVC.setState(false);
					cbStateVC.setEnabled(true);
				}
				else if (etatVC.equals("3"))
				{
					cbStateVC.setState(true);
					cbStateVC.setEnabled(true);
				}

				// An entry whose flag is neither "0" nor "1" is placed in no section but is still
				// added to _CheckList, so indexes stay aligned with the caller's data.
				String flagTempo = (String)listNoConf.elementAt(NB);
				if(flagTempo.equals("0"))
				{
					buildConstraints(ceCheckBox, wx, nCBNotConf, 1, 1, 0, 0);
					gridbag_infoChgCmpNoConf.setConstraints(cbStateVC,ceCheckBox);
					infoChgCmpNoConf.add(cbStateVC);
					nCBNotConf++;
				}
				if(flagTempo.equals("1"))
				{
					buildConstraints(ceCheckBox, wx, nCBConf, 1, 1, 0, 0);
					gridbag_infoChgCmpConf.setConstraints(cbStateVC,ceCheckBox);
					infoChgCmpConf.add(cbStateVC);
					nCBConf++;
				}

				_CheckList.addElement(cbStateVC);
			}
			// Section height comes from resizeCBPan and is added to the total used for the outer
			// scroll pane.
			if (panScrollBarConf != null)
			{
				int sizePan = resizeCBPan(nCBConf);
	   	 		panScrollBarConf.setSize(100, sizePan);
	 			sizePanScrollBarConf += sizePan;
	 		}
			if (panScrollBarNoConf != null)
			{
				int sizePan = resizeCBPan(nCBNotConf);
	   	 		panScrollBarNoConf.setSize(100, sizePan);
	 			sizePanScrollBarNoConf += sizePan;
	 		}
		}
		// 25 pixels base plus 60 per item plus all section heights, capped at 750; for example 2
		// items, one with 3 configurable entries (130) and 1 not-configurable (80), give 25 + 120
		// + 130 + 80 = 355.
		sizePanScrollBar = 25 + 60*nUid + sizePanScrollBarConf + sizePanScrollBarNoConf;
		if (sizePanScrollBar > 750) sizePanScrollBar = 750;
		HPan.setSize(750, sizePanScrollBar);
		trace.println(" HPAN: " + HPan.getHeight()); // Debug

		//
		//FOOTER
		//
		Panel Footer = new Panel();
		// Footer puts Cancel in column 0 and OK in column 1, both anchored east.
		Footer.setLayout(gridbag);
		_BTN_Cancel = new CATOvalButton(_Str_CANCEL, false);
		_BTN_Cancel.addKeyListener(new LBS_KeyHandler(this));
		_BTN_Ok =  new CATOvalButton(_Str_OK, false);
		_BTN_Ok.addKeyListener(new LBS_KeyHandler(this));

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		buildConstraints(c, 0, 0, 1, 1, 1, 1);
		gridbag.setConstraints(_BTN_Cancel, c);
		Footer.add(_BTN_Cancel);
		buildConstraints(c, 1, 0, 1, 1, 1, 1);
		gridbag.setConstraints(_BTN_Ok, c);
		Footer.add(_BTN_Ok);

		// The footer sits in cell (1,1) of the Body panel placed at the dialog's bottom.
		buildConstraints(c, 1, 1, 1, 1, 1, 1);
		gridbag.setConstraints(Footer, c);
		Body.add(Footer);

		//
		//EVENTS ASSOCIATED TO BUTTONS
		//
		_BTN_Cancel.addActionListener(this);
		_BTN_Ok.addActionListener	(this);
		// window events
		addWindowListener(new StepImportExecuteDlgClosure7(this));

		// Packing must come before centering, because getBounds below reads the packed size.
		this.pack();

		// apres le pack(): police en gras pour le panneau d'information
		if (PinfoSearch != null)
		{
			Font tFont = PinfoSearch.getFont();
			String name = tFont.getName();
			int size = tFont.getSize();
			PinfoSearch.setFont(new Font ( name, Font.BOLD, size + 0 ));
		}

		if(_actionChooser != null)
		{
			// Keeps the chooser's current height and sets its preferred width to 200 pixels.
			int nHauteurTransition=_actionChooser.getHeight();
			Dimension newDim = new Dimension(200, nHauteurTransition);
			_actionChooser.setPreferredSize(newDim);
		}
		this.setResizable(false);

		//centre la dialog dans l'ecran
		Dimension screenSize = this.getToolkit().getScreenSize();
		Rectangle ss = this.getBounds();
		// Centers on screen; a 1920-wide screen and an 800-wide dialog give x = 560.
		int x = (screenSize.width - ss.width) / 2;
		int y = (screenSize.height - ss.height) / 2;
		setLocation(x, y);
		this.requestFocus();
		this.setVisible(true);

		// Shown after the dialog appears; 51 picks the action warning, 52 the configuration
		// warning, and any other nonzero value sends a null message.
		if (warnType != 0)
		{
			String [] b = new String[1];
			b[0] = _Str_OK;
			String mess = null;
			if (warnType == 51)
			{
				mess = VPM1StepLanguage.getMessagesString("step_Import_WARNING_ACTION_CTRL");
			}
			else if (warnType == 52)
			{
				mess = VPM1StepLanguage.getMessagesString("step_Import_WARNING_CONFIG_CTRL");
			}
			CommonSupport.sendAckMessage (2, mess, b, null);
		}
	}

	//*********************************************************************************************************************
	//	EVENTS MANAGEMENT
	//*********************************************************************************************************************
	public void actionPerformed(ActionEvent event)
	{
		// Cancel matches either the key handler's command or the Cancel button as source.
		if (event.getActionCommand().equals("STEPImportCancel") || (event.getSource() == _BTN_Cancel))// Cancel button
		{
			// Options are saved on both Cancel and OK, so the update-attribute choice persists
			// either way.
			saveOptions();
			this.setVisible(false);
			_execListener.dialogExecuteClose();
			return;
		}

		if (event.getActionCommand().equals("STEPImportOK") || (event.getSource() == _BTN_Ok))// OK button
		{
			saveOptions();
			this.setVisible(false);

			// cmdType stays null when there are no checkboxes; commitMode 0 means no commit
			// configuration was chosen.
			int[] cmdType = null;
			int commitMode = 0;
			String action = null;


			if (_CheckList != null)
			{
				trace.println(" Modification(s): ");
				if (_CheckList.size() != 0)
					cmdType = new int [_CheckList.size()];
				// N first Boolean for Comparison results : Conf + Not Conf
	 			for (int i = 0; i < _CheckList.size(); i++)
	 			{
		 			Checkbox cb = (Checkbox)_CheckList.elementAt(i);

					// Encodes each checkbox as enabled*2 + checked, the same codes used to build
					// it: an enabled checked box gives 3, a locked unchecked one gives 0.
					if (cb.isEnabled())
					{
						if (cb.getState())
							cmdType[i] = 3;
						else
							cmdType[i] = 2;
					}
					else
					{
						if (cb.getState())
							cmdType[i] = 1;
						else
							cmdType[i] = 0;
					}
					trace.println(" > value: " + cmdType[i]);
		 		} // End for
			}
			else
			{
				trace.println(" No Modifications ");
			}

			// A radio group exists only when _actionCB was built; the selected radio maps to 1, 2
			// or 3, and no selection leaves 0.
			if (_actionCB != null)
			{
				trace.println(" CONFIGURATION ");
				if (_confCBG.getSelectedCheckbox() == _actionCB)
					commitMode = 1;

				else if (_confCBG.getSelectedCheckbox() == _effectivityCB)
					commitMode = 2;

				else if (_confCBG.getSelectedCheckbox() == _stepFileCB)
					commitMode = 3;
			}
			else	// NO CONFIGURATION !
			{
				trace.println(" NO CONFIGURATION ");

				// Without the radio group only the standalone NMWC step file checkbox can set mode
				// 3.
				if ((_stepFileCB != null)&&(_stepFileCB.getState()))
					commitMode = 3;
			}

			trace.println(" > Commit mode = " + commitMode);

			// The action name is sent only when the action radio is the selection; otherwise it
			// stays null.
			if ((_actionCB != null) && (_confCBG.getSelectedCheckbox() == _actionCB))
			{
				if (_actionChooser != null)
					action = _actionChooser.getSelectedItem();
			}

			boolean saveReport = false;
			if(_saveReportCB != null)
			{
				saveReport = _saveReportCB.getState();
			}

			// One call carries all results: commit mode, per-checkbox codes, action name, update
			// flag and report flag.
			_execListener.okExecute(commitMode, cmdType, action, _updateAttr, saveReport);

		}
		else // Open PSN buttons
		{
			// Any other event is treated as an open button; its index in _PSNBtnList selects the
			// uid stored at the same index.
			Object o = event.getSource();
			if (_PSNBtnList.contains(o))
			{
				int i = _PSNBtnList.indexOf(o);
				String uid = (String)_UidStrList.elementAt(i);
				trace.println(" Trying to open PSN for: <" + uid + ">");
				_execListener.okOpenPSN(uid);
			}
		}
	}


	/**
	 * Maps a checkbox count to a section height: 0 gives 0, 1 to 4 give 80 + 25 per extra box (3
	 * gives 130), and 5 or more stay at 175 so the section scrolls.
	 */
	private int resizeCBPan(int nCBConf)
	{
		int sizePan = 175;
		switch (nCBConf)
		{
	 		case 0:
	 			sizePan = 0;
	 			break;
	 		case 1:
	 			sizePan = 80;
	 			break;
			case 2:
				sizePan = 105;
				break;
 	   		case 3:
				sizePan = 130;
				break;
 			case 4:
 				sizePan = 155;
 				break;
		}
		return sizePan;
	}

  	/**
  	 * Sets grid position, span and weights and clears internal padding; anchor, fill and insets
  	 * are left as the caller set them, and the int weights are widened to double.
  	 */
  	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
	{
    	gbc.gridx 		= gx;
    	gbc.gridy 		= gy;
    	gbc.gridwidth 	= gw;
    	gbc.gridheight 	= gh;
    	gbc.weightx 	= wx;
    	gbc.weighty 	= wy;
    	gbc.ipadx 		= 0;
    	gbc.ipady 		= 0;
	}

	/**
	 * infoCheck uses the same "0" to "3" codes as the constructor and must match _CheckList in
	 * size and order; on a size mismatch no state changes, but the warning below is still shown.
	 */
	public void checkStateModification(Vector infoCheck, int warnType)
	{
		trace.println(" checkStateModification >> ");

		// N first Boolean for Comparison results : Conf + Not Conf
		trace.println("  infoCheck size: " +  infoCheck.size());
		trace.println("  _CheckList  size: " +  _CheckList.size());
		if (infoCheck.size() == _CheckList.size())
		{
			for (int i = 0; i < infoCheck.size(); ++i)
			{
				String str_check = (String)infoCheck.elementAt(i);
				Checkbox cb = (Checkbox)_CheckList.elementAt(i);
				trace.println(" value of str_check: " + str_check);
				if (str_check.equals("0"))
				{
					cb.setState(false);
					cb.setEnabled(false);
				}
				else if (str_check.equals("1"))
				{
					cb.setState(true);
					cb.setEnabled(false);
				}
				else if (str_check.equals("2"))
				{
					cb.setState(false);
					cb.setEnabled(true);
				}
				else if (str_check.equals("3"))
				{
					cb.setState(true);
					cb.setEnabled(true);
				}
			}
		}

		// Same warning handling as at the end of the constructor.
		if (warnType != 0)
		{
			String [] b = new String[1];
			b[0] = _Str_OK;
			String mess = null;
			if (warnType == 51)
			{
				mess = VPM1StepLanguage.getMessagesString("step_Import_WARNING_ACTION_CTRL");
			}
			else if (warnType == 52)
			{
				mess = VPM1StepLanguage.getMessagesString("step_Import_WARNING_CONFIG_CTRL");
			}
			CommonSupport.sendAckMessage (2, mess, b, null);
		}
	}


	//*********************************************************************************************************************
	//	PREFERENCES MANAGEMENT
	//*********************************************************************************************************************

	private void saveOptions()
	{
		// Writes only the update-attribute flag, under the repository name and key that
		// loadOptions reads.
		trace.println("StepImportExecuteDlg::saveOptions");

		final SettingRepository setRep = SettingRepository.getRepository("VPM1_StepImport_SR");

		try
		{
			setRep.writeBoolean("EnoviaVPM.StepImport.UpdateAttr", 	_updateAttr);
		}
		catch (SettingException e )
		{
			// A failed write is only printed; commit and save still run.
			e.printStackTrace();
		}
		trace.println(" Update Attributes: " + _updateAttr);

		// Commit is called before saveRepository.
		setRep.commit();
		setRep.saveRepository();
	}

	/**
	 * A failed read leaves the option at true, so attribute update is on by default.
	 */
	private void loadOptions()
	{
		trace.println("StepImportExecute::loadOptions");

		// read attributes
		final SettingRepository setRep = SettingRepository.getRepository("VPM1_StepImport_SR");
		try
		{
			_updateAttr = setRep.readBoolean("EnoviaVPM.StepImport.UpdateAttr");
		}
		catch (SettingException e )
		{
			_updateAttr = true;
		}
		trace.println(" Update Attributes: " + _updateAttr);
	}

} // FIN
