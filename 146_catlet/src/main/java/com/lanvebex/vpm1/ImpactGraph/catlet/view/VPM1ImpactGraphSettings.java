/*
 * Keeps four impact graph preferences (link style, the inGraphNavig load choice, message mode and
 * expand level) in public fields, loads them from and stores them to the setting repository named
 * VPM1SettingRepository, and builds a modal AWT dialog for editing them. getGUI creates the dialog
 * once: it reads the stored values first, then copies them into the checkbox groups with
 * updatePanel. Save copies the checkboxes back into the fields with updateValues, then writes all
 * four keys before a single commit and save. Cancel and window closing reload the fields from the
 * repository and hide the dialog. expandLevel is read and written but has no control in the
 * dialog.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphLanguage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
  *
  * The VPM1ImpactGraphSettings class is used to create and manage the setting dialog box
  *
  */
public class VPM1ImpactGraphSettings 
	implements ActionListener, ItemListener, WindowListener {

	private Trace vpmTrace = Trace.getInstance ("VPM1QueryCATlet");
	private Color backGroundColor = PortalColors.getColor ("Dialog.Background");

	/**
	 * Created by the first getGUI call that has a non-null owner and reused after that; Save,
	 * Cancel and window closing only hide it.
	 */
	private Dialog settingsDialog = null;
	private Frame owner = null;

	/**
	 * Localized labels and button captions are looked up by key once per instance. Field
	 * initializers run in declaration order, so these strings exist before the checkboxes below
	 * are built with them.
	 */
	private String l_settingsDialog =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_settingsDialog"); //$NON-NLS-1$
	private String l_treeNavigation =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_treeNavigation"); //$NON-NLS-1$
	private String l_defaultLevel =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_defaultLevel"); //$NON-NLS-1$
	private String l_squareLinks =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_squareLinks"); //$NON-NLS-1$
	private String l_straightLinks =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_straightLinks"); //$NON-NLS-1$
	private String l_loadSavePSN =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_loadSavePSN"); //$NON-NLS-1$
	private String l_inWebTree =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_inWebTree"); //$NON-NLS-1$
	private String l_inGraphNavig =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_inGraphNavig"); //$NON-NLS-1$
	private String l_messagesPolicy =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_messagesPolicy"); //$NON-NLS-1$
	private String l_asWebPages =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_asWebPages"); //$NON-NLS-1$
	private String l_asPopup =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_asPopup"); //$NON-NLS-1$
	private String l_quietMode =
		VPM1ImpactGraphLanguage.getWidgetsString ("l_quietMode"); //$NON-NLS-1$
	private String b_saveSettings =
		VPM1ImpactGraphLanguage.getWidgetsString ("b_saveSettings"); //$NON-NLS-1$
	private String b_cancelSettings =
		VPM1ImpactGraphLanguage.getWidgetsString ("b_cancelSettings"); //$NON-NLS-1$
	private String l_displayAllSetting = 
		VPM1ImpactGraphLanguage.getWidgetsString ("l_displayAllSetting"); //$NON-NLS-1$
	private String l_perPageSetting = 
		VPM1ImpactGraphLanguage.getWidgetsString ("l_perPageSetting"); //$NON-NLS-1$
	private String l_autoHideSetting = 
		VPM1ImpactGraphLanguage.getWidgetsString ("l_autoHideSetting"); //$NON-NLS-1$
	private String l_displaySimple = 
		VPM1ImpactGraphLanguage.getWidgetsString ("l_displaySimple"); //$NON-NLS-1$
	private String l_displayIntermediate = 
		VPM1ImpactGraphLanguage.getWidgetsString ("l_displayIntermediate"); //$NON-NLS-1$
	private String l_displayAdvanced = 
		VPM1ImpactGraphLanguage.getWidgetsString ("l_displayAdvanced"); //$NON-NLS-1$
	private String l_displayOptions = 
		VPM1ImpactGraphLanguage.getWidgetsString ("l_displayOptions"); //$NON-NLS-1$
	private String l_displayReporting = 
		VPM1ImpactGraphLanguage.getWidgetsString ("l_displayReporting"); //$NON-NLS-1$

	/**
	 * A CheckboxGroup makes its boxes mutually exclusive, so each group maps to one setting; this
	 * one chooses square or straight links for squareLinksRequired.
	 */
	private CheckboxGroup layoutGroup = new CheckboxGroup ();
	private Checkbox      squareLinks = new Checkbox (l_squareLinks, layoutGroup,
	false);
	private Checkbox      straightLinks = new Checkbox (l_straightLinks, layoutGroup,
	false);

	/**
	 * Both boxes map to the single inGraphNavigRequired flag: inGraphNavig when true, inWebTree
	 * when false.
	 */
	private CheckboxGroup loadSaveGroup = new CheckboxGroup ();
	private Checkbox      inWebTree = new Checkbox (l_inWebTree, loadSaveGroup, false);
	private Checkbox      inGraphNavig = new Checkbox (l_inGraphNavig, loadSaveGroup,
	false);

	/**
	 * The three boxes map to the messageMode values WEB_PAGES, POPUP_MODE and QUIET_MODE.
	 */
	private CheckboxGroup messageGroup = new CheckboxGroup ();
	private Checkbox      asWebPages = new Checkbox (l_asWebPages, messageGroup,
	false);
	private Checkbox      asPopup = new Checkbox (l_asPopup, messageGroup,
	false);
	private Checkbox      quietMode = new Checkbox (l_quietMode, messageGroup,
	false);

	private CATOvalButton save   = new CATOvalButton (b_saveSettings, false);
	private CATOvalButton cancel = new CATOvalButton (b_cancelSettings, false);

	/**
	 * The allowed messageMode values; readMessageMode replaces anything outside 0 to 2 with
	 * POPUP_MODE.
	 */
	public static int QUIET_MODE     = 0;
	public static int POPUP_MODE     = 1 ;
	public static int WEB_PAGES      = 2;

	/**
	 * These defaults match the values the read methods fall back to when a key cannot be read.
	 */
	public boolean squareLinksRequired = true;

	public boolean inGraphNavigRequired = false;

	public int     messageMode = POPUP_MODE;

	public int expandLevel = 1;

	private SettingRepository SR = null;

	/**
	 * Every key shares this prefix; the message mode is stored under the key ending in
	 * intermediate_query_required.
	 */
	private String settings_prefix = "VPM1ImpactGraphSettings.";
	private String square_links_key = new String(settings_prefix + "square_links");
	private String load_key = new String(settings_prefix + "load_psn_in_graph_navigator");
	private String message_mode_key = new String(settings_prefix + "intermediate_query_required");
	private String expand_level_key = new String(settings_prefix + "expand_level");

	/**
	 * Constructor. 
	 * Get the settings repository
	 */
	public VPM1ImpactGraphSettings () {
		// The repository is looked up by name, and every read and write helper below goes through
		// it.
		SR = SettingRepository.getRepository("VPM1SettingRepository");
	}

	/**
	 *  Return the settings dialog
	 * 
	 * @param owner the owner frame of the dialog
	 */
	public Dialog getGUI(Frame owner) {
		vpmTrace.println("VPM1ImpactGraphSettings::getGUI");
		// A later call returns the cached dialog unchanged: it ignores the owner argument and
		// neither rereads settings nor resets the checkboxes.
		if (null != settingsDialog) {
			return settingsDialog;
		}
                    
		// With no dialog yet and no owner, nothing is built and null is returned.
		if (owner == null)
			return null;
		else 
			this.owner = owner;
                    
		// The true argument makes the dialog modal, so while it is shown it blocks input to the
		// owner.
		settingsDialog = new Dialog(owner, l_settingsDialog, true);
		settingsDialog.setBackground(backGroundColor);

		// Stored values are loaded into the fields before the widgets are built; updatePanel
		// copies them into the checkboxes near the end.
		this.readSettings();

		BorderPanel patternZone = new BorderPanel(2);
		patternZone.setDALBorder(l_treeNavigation);
		patternZone.setBackground(backGroundColor);

		BorderPanel someMoreSettingZone = new BorderPanel(2);
		someMoreSettingZone.setDALBorder(l_loadSavePSN);
		someMoreSettingZone.setBackground(backGroundColor);

		BorderPanel queryResultPopup = new BorderPanel(2);
		queryResultPopup.setDALBorder(l_messagesPolicy);
		queryResultPopup.setBackground(backGroundColor);

		BorderPanel commandButtons = new BorderPanel(2);
		commandButtons.setBackground(backGroundColor);

		// One GridBagLayout and one GridBagConstraints are shared by the dialog and the inner
		// panels. setConstraints stores a copy of c for each component, so later edits to c do not
		// move components already placed.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// Column 0 with weight 1 in both directions and 2-pixel insets; fill BOTH stretches each
		// zone across its cell.
		buildConstraints(c, 0, 0, 1, 1, 1, 1, 2);
		c.anchor = GridBagConstraints.NORTH;
                    
		settingsDialog.setLayout(gridbag);

		gridbag.setConstraints(patternZone, c);
		settingsDialog.add(patternZone);
		buildConstraints(c, 0, 1, 1, 1, 1, 1, 2);
		gridbag.setConstraints(someMoreSettingZone, c);
		settingsDialog.add(someMoreSettingZone);

		// Row 2 holds no component, so GridBagLayout gives it no height and the buttons sit right
		// under the load zone.
		buildConstraints(c, 0, 3, 1, 1, 1, 1, 2);
		gridbag.setConstraints(commandButtons, c);
		settingsDialog.add(commandButtons);
                    
		// PATTERN ZONE
		c.fill = GridBagConstraints.BOTH;
		// Inside the zones, anchor WEST keeps the checkbox labels left-aligned.
		c.anchor = GridBagConstraints.WEST;
		patternZone.setLayout(gridbag);
		buildConstraints(c, 0, 0, 1, 1, 1, 1, 2);
		gridbag.setConstraints(squareLinks, c);
		patternZone.add(squareLinks);

		buildConstraints(c, 0, 1, 1, 1, 1, 1, 2);
		gridbag.setConstraints(straightLinks, c);
		patternZone.add(straightLinks);


		// SOME MORE SETTING ZONE
		someMoreSettingZone.setLayout (gridbag);
		buildConstraints (c, 0, 0, 1, 1, 1, 1, 2);
		gridbag.setConstraints (inGraphNavig, c);
		someMoreSettingZone.add (inGraphNavig);

		buildConstraints (c, 0, 1, 1, 1, 1, 1, 2);
		gridbag.setConstraints (inWebTree, c);
		someMoreSettingZone.add (inWebTree);


		// QUERY RESULT POPUP ZONE (built but not added to the dialog)
		queryResultPopup.setLayout (gridbag);
		buildConstraints(c, 0, 0, 1, 1, 1, 1, 2);
		gridbag.setConstraints (asWebPages, c);
		queryResultPopup.add (asWebPages);

		buildConstraints (c, 0, 1, 1, 1, 1, 1, 2);
		gridbag.setConstraints (asPopup, c);
		queryResultPopup.add (asPopup);

		buildConstraints (c, 0, 2, 1, 1, 1, 1, 2);
		gridbag.setConstraints (quietMode, c);
		queryResultPopup.add (quietMode);

		// COMMAND BUTTONS ZONE
		FlowLayout oFlowLayout = new FlowLayout();
		// RIGHT alignment places Save and then Cancel against the right edge.
		oFlowLayout.setAlignment(FlowLayout.RIGHT);
		commandButtons.setLayout(oFlowLayout);
		commandButtons.add(save);
		commandButtons.add(cancel);

		// EVENT LISTENERS
		save.addActionListener(this);
		// Both buttons report to actionPerformed, which tells them apart by event source.
		cancel.addActionListener(this);

		// Pack
		settingsDialog.pack();
		// pack sizes the dialog to its contents, and the centering below needs that size.
		settingsDialog.setResizable(false);

		// Geometry management: center on the owner, keep on screen
		Point OwnerLocation = owner.getLocation();
		// Centers the dialog over the owner, then clamps it to the screen. Example: an owner at
		// (100, 50) sized 800x600 and a dialog of 300x200 give (100+400-150, 50+300-100) = (350,
		// 250). On a 1024x768 screen MaxX is 724 and MaxY is 568, so nothing is clamped. An owner
		// at x 900 would give 1150, which is clamped to 724.
		Dimension OwnerSize = owner.getSize();
		Dimension DialogSize = settingsDialog.getSize();
		Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int XNewDialog = (OwnerLocation.x + (OwnerSize.width/2)) - (DialogSize.width/2);
		int YNewDialog = (OwnerLocation.y + (OwnerSize.height/2)) - (DialogSize.height/2);

		int MaxX = ScreenSize.width - DialogSize.width;
		int MaxY = ScreenSize.height - DialogSize.height;

		if (XNewDialog < 0)
			XNewDialog = 0;
		if (XNewDialog > MaxX)
			XNewDialog = MaxX;

		if (YNewDialog < 0)
			YNewDialog = 0;
		if (YNewDialog > MaxY)
			YNewDialog = MaxY;
                    
		Point NewLocation = new Point(XNewDialog, YNewDialog);
		settingsDialog.setLocation(NewLocation);

		// Initialize values
		updatePanel();

		// Make sure we will get window events
		settingsDialog.addWindowListener(this);
                    
		// The dialog is returned without being made visible; the caller shows it.
		return settingsDialog;
	}

	/**
	 * Sets grid cell, span, weights and equal padding on all four sides of the shared constraints.
	 * Weights are whole numbers widened to double, and internal padding is reset to zero. Fill and
	 * anchor are left as they are.
	 */
	private void buildConstraints( GridBagConstraints c, int col, 
		int row,  int width, int height, int weightx, int weighty, 
		int pad) {
		c.gridx = col;
		c.gridy = row;
		c.gridwidth = width;
		c.gridheight = height;
		c.weightx = weightx;
		c.weighty = weighty;
		c.ipadx = 0;
		c.ipady = 0;
		c.insets = new Insets( pad, pad, pad, pad );
	}
            
	/**
	 * Falls back to square links when the key cannot be read. The return value reports whether the
	 * read worked, not the setting itself.
	 */
	public boolean readLinks() {
		vpmTrace.println("VPM1ImpactGraphSettings::readLinks");
		ReadResult r_result = readBoolean(square_links_key);
		if (r_result.read_succeded)
			this.squareLinksRequired = r_result.boolean_value;
		else
			this.squareLinksRequired = true;

		return r_result.read_succeded;
	}


	/**
	 * Falls back to false, which checks inWebTree in the dialog.
	 */
	public boolean readLoad() {
		vpmTrace.println("VPM1ImpactGraphSettings::readLoad");
		ReadResult r_result = readBoolean(load_key);
		if (r_result.read_succeded)
			this.inGraphNavigRequired = r_result.boolean_value;
		else
			this.inGraphNavigRequired = false;

		return r_result.read_succeded;

	}

	/**
	 * A stored value outside 0 to 2 becomes POPUP_MODE but still counts as a successful read. For
	 * example, a stored 5 leaves messageMode at 1 and returns true.
	 */
	public boolean readMessageMode() {
		vpmTrace.println("VPM1ImpactGraphSettings::readMessageMode");
		ReadResult r_result = readInt(message_mode_key);
		if (r_result.read_succeded)
			this.messageMode = r_result.int_value;
		if ( (false == r_result.read_succeded) || (this.messageMode > 2) || (this.messageMode < 0) )
			this.messageMode = POPUP_MODE;

		return r_result.read_succeded;

	}

	/**
	 * Falls back to 1 on a failed read; a value that is read is used as is.
	 */
	public boolean readExpandLevel() {
		vpmTrace.println("VPM1ImpactGraphSettings::readExpandLevel");
		ReadResult r_result = readInt(expand_level_key);
		if (r_result.read_succeded)
			this.expandLevel = r_result.int_value;
		else
			this.expandLevel = 1;

		return r_result.read_succeded;

	}

	/**
	 * The four write methods pass commit false, so they only write the value; commit and save
	 * happen in writeSettings.
	 */
	public boolean writeLinks() {
		return writeBoolean(square_links_key, this.squareLinksRequired, false);

	}

	public boolean writeLoad() {
		return writeBoolean(load_key, this.inGraphNavigRequired, false);

	}

	public boolean writeMessageMode() {
		return writeInt(message_mode_key, this.messageMode, false);
	}

	public boolean writeExpandLevel() {
		return writeInt(expand_level_key, this.expandLevel, false);
	}

	/**
	 * When messageMode is 0, 1 or 2, exactly one box per group ends up checked, because each pair
	 * gets complementary states.
	 */
	private void updatePanel() {
		vpmTrace.println("VPM1ImpactGraphSettings::updatePanel");
		squareLinks.setState(this.squareLinksRequired);
		straightLinks.setState(!this.squareLinksRequired);

		inWebTree.setState(!this.inGraphNavigRequired);
		inGraphNavig.setState(this.inGraphNavigRequired);

		asWebPages.setState(this.messageMode == WEB_PAGES);
		asPopup.setState(this.messageMode == POPUP_MODE);
		quietMode.setState(this.messageMode == QUIET_MODE);
			
	}

	/**
	 * Only one box of each two-box group is read, since the group keeps the other one opposite.
	 * For messages, web pages wins, then quiet; anything else, including no box checked, gives
	 * POPUP_MODE.
	 */
	private void updateValues() {
		vpmTrace.println("VPM1ImpactGraphSettings::updateValues");
		this.squareLinksRequired = squareLinks.getState();
		this.inGraphNavigRequired = inGraphNavig.getState();

		if (asWebPages.getState())
			this.messageMode = WEB_PAGES;
		else if(quietMode.getState()) 
			this.messageMode = QUIET_MODE;
		else
			this.messageMode = POPUP_MODE;
	}

	/**
	 * The && makes each read run only while every earlier one succeeded. After a failure the
	 * remaining fields keep their current values, and the result is true only if all four reads
	 * worked.
	 */
	public boolean readSettings() {
		vpmTrace.println("VPM1ImpactGraphSettings::readSettings");
		boolean returnvalue = true;
		returnvalue = returnvalue && readLinks();
		returnvalue = returnvalue && readLoad();
		returnvalue = returnvalue && readMessageMode();
		returnvalue = returnvalue && readExpandLevel();

		return returnvalue;
	}	

	/**
	 * Writes stop at the first failure, as the reads do. commit and saveRepository run whatever
	 * the result, so values written before a failure are still saved.
	 */
	public boolean writeSettings() {
		vpmTrace.println("VPM1ImpactGraphSettings::writeSettings");
		boolean returnvalue = true;
		returnvalue = returnvalue && writeLinks();
		returnvalue = returnvalue && writeLoad();
		returnvalue = returnvalue && writeMessageMode();
		returnvalue = returnvalue && writeExpandLevel();

		SR.commit();
		SR.saveRepository();

		return returnvalue;
	}

	/**
	 * Carries one typed value; only the field matching the constructor used is set, and the others
	 * keep their defaults.
	 */
	private class ReadResult {
		public boolean read_succeded = false;
		public int     int_value = 0;
		public boolean boolean_value = false;
		public String  string_value = null;

		public ReadResult (boolean _read_succeded, int _int_value) {
			this.read_succeded = _read_succeded;
			this.int_value     = _int_value;
		}
		public ReadResult (boolean _read_succeded, boolean _boolean_value) {
			this.read_succeded  = _read_succeded;
			this.boolean_value  = _boolean_value;
		}
		public ReadResult (boolean _read_succeded, String _string_value) {
			this.read_succeded = _read_succeded;
			this.string_value = _string_value;
		}
	}

	/**
	 * A SettingException is traced and turned into a failed result. Callers check read_succeded
	 * before they use the value.
	 */
	private ReadResult readBoolean(String key) {
		vpmTrace.println("VPM1ImpactGraphSettings::readBoolean");
		try {
			boolean value = 
				SR.readBoolean(key);
			return new ReadResult(true, value);
		}
		catch (SettingException se) {
			vpmTrace.println("Cannot read the property [" + key + "]");
		}
		return new ReadResult(false, false);
	}

	/**
	 * Works like readBoolean. A failed read carries 0, which callers replace with their own
	 * defaults.
	 */
	private ReadResult readInt(String key) {
		vpmTrace.println("VPM1ImpactGraphSettings::readInt");
		try {
			int value = SR.readInt(key);
			return new ReadResult(true, value);
		}
		catch (SettingException se) {
			vpmTrace.println("Cannot read the property [" + key + "]");
		}
		return new ReadResult(false, 0);
	}

	/**
	 * Works like readBoolean; a failed read carries null.
	 */
	private ReadResult readString(String key) {
		vpmTrace.println("VPM1ImpactGraphSettings::readString");
		try {
			String value = 
				SR.readString(key);
			return new ReadResult(true, value);
		}
		catch (SettingException se) {
			vpmTrace.println("Cannot read the property [" + key + "]");
		}
		return new ReadResult(false, null);
	}

	/**
	 * A null key returns false without touching the repository. With commit true the value is
	 * committed and the repository saved at once; otherwise it waits for a later commit, such as
	 * the one in writeSettings. A SettingException raised inside the try returns false.
	 */
	public boolean writeBoolean (String key, boolean value,
		boolean commit) {
		vpmTrace.println("VPM1ImpactGraphSettings::writeBoolean");
		boolean returnvalue = false;
		if (key == null)
			return returnvalue;

		try {
			SR.writeBoolean(key, value);

			if (true == commit){
				SR.commit();
				SR.saveRepository();
			}
			returnvalue = true;
		}
		catch (SettingException e) {
			returnvalue = false;
		}

		return returnvalue;
	}

	/**
	 * Same contract as writeBoolean, for int values.
	 */
	public boolean writeInt (String key, int value,
		boolean commit) {
		vpmTrace.println("VPM1ImpactGraphSettings::writeInt");
		boolean returnvalue = false;
		if (key == null)
			return returnvalue;
		try {
			SR.writeInt(key, value);

			if (true == commit){
				SR.commit();
				SR.saveRepository();
			}
			returnvalue = true;
		}
		catch (SettingException e) {
			returnvalue = false;
		}

		return returnvalue;
	}

	/**
	 * Same contract as writeBoolean, for String values.
	 */
	public boolean writeString (String key, String value,
		boolean commit) {
		vpmTrace.println("VPM1ImpactGraphSettings::writeString");
		boolean returnvalue = false;
		if (key == null)
			return returnvalue;

		try {
			SR.writeString(key, value);

			if (true == commit){
				SR.commit();
				SR.saveRepository();
			}
			returnvalue = true;
		}
		catch (SettingException e) {
			returnvalue = false;
		}

		return returnvalue;
	}


  //
  // Interface WindowListener
  //
  public void windowActivated(WindowEvent e) {
  }
  /**
   * Only windowClosing does any work; the other window callbacks are empty.
   */
  public void windowClosed(WindowEvent e) {
  }
  public void windowClosing(WindowEvent e) {
	  // The frame close button reloads the stored values into the fields, then hides the dialog so
	  // getGUI can return the same instance later.
	  vpmTrace.println("VPM1ImpactGraphSettings::windowsClosing");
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

  //
  // Interface items state change
  //
  public void itemStateChanged (ItemEvent event) {

	  // Only writes a trace line; checkbox states are read in updateValues when Save is pressed.
	  vpmTrace.println("VPM1QueryOptionsPanel::itemStateChanged");
  }

	//
	// ActionListener callback. Save or cancel settings
	//
	public void actionPerformed(ActionEvent e) {
		vpmTrace.println("VPM1ImpactGraphSettings::actionPerformed");
		// updateValues must run before writeSettings; otherwise the old field values would be
		// stored and the checkbox changes lost.
		if (e.getSource() == save) {
			updateValues();
			writeSettings();
			settingsDialog.setVisible(false);
		} else if (e.getSource() == cancel) {
			// Cancel reloads the stored values into the fields and resets the checkboxes from them.
			readSettings();
			updatePanel();
			// The dialog is hidden rather than disposed, so a later getGUI returns it with the
			// boxes just reset.
			settingsDialog.setVisible(false);
		}
	}
}
