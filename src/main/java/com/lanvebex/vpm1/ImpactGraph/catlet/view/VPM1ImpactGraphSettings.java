/*
 * Keeps the Impact Graph preferences in public fields and reads and writes them under prefixed
 * keys in a setting repository: link style, the graph-navigator load choice, message display mode
 * and expand level. getGUI reads the stored values, builds a modal AWT dialog once, and copies the
 * fields into its radio-style checkboxes. Save copies the checkboxes back into the fields, writes
 * them and commits the repository. Cancel or the window's close box instead reloads the stored
 * values and hides the dialog. Reads that fail fall back to fixed defaults.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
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
 * Miscellaneous settings for the VPM1 Impact Graph bundle
 */
public class VPM1ImpactGraphSettings implements ActionListener, ItemListener, WindowListener {

	/** Debugging tools */

	private Trace vpmTrace = Trace.getInstance( "VPM1QueryCATlet" );
	/** Default GUI background color */

	private Color backGroundColor = PortalColors.getColor( "Dialog.Background" );
	/** Dialog to show labeled links and setting info */

	private Dialog settingsDialog = null;
	private Frame owner = null;

	/**
	 * Each label is looked up in the widgets bundle once, when the instance is created.
	 */
	private String l_settingsDialog =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_settingsDialog" );
	private String l_treeNavigation =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_treeNavigation" );
	private String l_defaultLevel =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_defaultLevel" );
	private String l_squareLinks =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_squareLinks" );
	private String l_straightLinks =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_straightLinks" );

	
	private String l_loadSavePSN =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_loadSavePSN" );
	private String l_inWebTree =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_inWebTree" );
	private String l_inGraphNavig =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_inGraphNavig" );
	
	private String l_messagesPolicy =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_messagesPolicy" );
	
	private String l_asWebPages =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_asWebPages" );
	private String l_asPopup =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_asPopup" );
	private String l_quietMode =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_quietMode" );

	private String b_saveSettings =
               VPM1ImpactGraphLanguage.getWidgetsString( "b_saveSettings" );
	private String b_cancelSettings =
               VPM1ImpactGraphLanguage.getWidgetsString( "b_cancelSettings" );
	
	private String l_displayAllSetting =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_displayAllSetting" );
	private String l_perPageSetting =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_perPageSetting" );
	private String l_autoHideSetting =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_autoHideSetting" );
	
	private String l_displaySimple =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_displaySimple" );
	private String l_displayIntermediate =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_displayIntermediate" );
	private String l_displayAdvanced =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_displayAdvanced" );
	private String l_displayOptions =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_displayOptions" );
	private String l_displayReporting =
               VPM1ImpactGraphLanguage.getWidgetsString( "l_displayReporting" );
	
	
	/**
	 * Checkboxes sharing a CheckboxGroup act as radio buttons: selecting one deselects the others
	 * in that group.
	 */
	private CheckboxGroup layoutGroup = new CheckboxGroup();	
	/**
	 * Field initializers run in textual order, so each label field must stay declared above the
	 * Checkbox that uses it, or the checkbox is built with a null label.
	 */
	private Checkbox squareLinks = new Checkbox( l_squareLinks , layoutGroup, false);
	private Checkbox straightLinks = new Checkbox( l_straightLinks , layoutGroup, false);

	private CheckboxGroup loadSaveGroup = new CheckboxGroup();
	private Checkbox inWebTree = new Checkbox( l_inWebTree , loadSaveGroup, false);
	private Checkbox inGraphNavig = new Checkbox( l_inGraphNavig , loadSaveGroup, false);

	private CheckboxGroup messageGroup = new CheckboxGroup();
	private Checkbox asWebPages = new Checkbox( l_asWebPages , messageGroup, false);
	private Checkbox asPopup = new Checkbox( l_asPopup , messageGroup, false);
	private Checkbox quietMode = new Checkbox(l_quietMode , messageGroup, false);
	private CATOvalButton save = new CATOvalButton( b_saveSettings, false );
	private CATOvalButton cancel = new CATOvalButton( b_cancelSettings, false );

	/**
	 * These are the codes stored under message_mode_key. readMessageMode accepts only 0 to 2, so
	 * these values and that range check must change together.
	 */
	public static int QUIET_MODE = 0;
	public static int POPUP_MODE = 1;
	public static int WEB_PAGES = 2;

	/**
	 * These defaults apply before any read, and the read methods restore the same values when a
	 * key cannot be read.
	 */
	public boolean squareLinksRequired=true;	
	public boolean inGraphNavigRequired=false;
	public int messageMode=POPUP_MODE;
	public int expandLevel=1;


  
	/**
	 * Set by the constructor. Every read and write goes through it, and a write reaches storage
	 * only after commit and saveRepository.
	 */
	private SettingRepository SR = null;


	private String settings_prefix="VPM1ImpactGraphSettings.";


	/**
	 * A full key is the prefix plus a suffix, for example VPM1ImpactGraphSettings.square_links.
	 * The message mode is stored under the intermediate_query_required suffix.
	 */
	private String square_links_key=new String(""+settings_prefix+"square_links");
	private String load_key=new String(""+settings_prefix+"load_psn_in_graph_navigator");
	private String message_mode_key=new String(""+settings_prefix+"intermediate_query_required");
	private String expand_level_key=new String(""+settings_prefix+"expand_level");



	/**
	 * Constructor.
	 */
    public VPM1ImpactGraphSettings() {
		// The dialog and all read and write helpers depend on SR being set here.
		SR=SettingRepository.getRepository("VPM1SettingRepository");
     }



	/**
	 * Gets the settings panel.
	 */
	public Dialog getGUI( Frame owner ) {
		vpmTrace.println("VPM1ImpactGraphSettings::getGUI");


		// The dialog is built only once. Later calls return it as is, ignore the owner argument
		// and do not refresh the checkboxes from the fields.
		if( settingsDialog != null )
		{
			return settingsDialog;
		}
		// Before the first build, a null owner yields null and creates nothing, so callers must
		// handle a null result.
		if( owner == null )
		{
			return null;
		}
		this.owner = owner;

		// Modal, so it blocks input to the owner until Save, Cancel or the close box hides it.
		settingsDialog = new Dialog( owner, l_settingsDialog, true );
		settingsDialog.setBackground( backGroundColor );

		// Loads the stored values into the fields first, so updatePanel below shows what is saved
		// rather than the declared defaults.
		readSettings();

		BorderPanel squarePanel = new BorderPanel(2);
			squarePanel.setDALBorder(l_treeNavigation);
			squarePanel.setBackground( backGroundColor );

		BorderPanel expandPanel = new BorderPanel(2);
			expandPanel.setDALBorder(l_loadSavePSN);
			expandPanel.setBackground( backGroundColor );
		
		BorderPanel displayPanel = new BorderPanel(2);
			displayPanel.setDALBorder(l_messagesPolicy);
			displayPanel.setBackground( backGroundColor );

		BorderPanel buttonPanel = new BorderPanel(2);
			buttonPanel.setBackground( backGroundColor );
		

		// One GridBagLayout serves the dialog and the inner panels. setConstraints stores a copy
		// of c for each component, so reusing c and the layout across containers keeps each
		// component's own constraints.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;


		// Grid x = 0
		buildConstraints(c,0,0,1,1,1,1,2);c.anchor = GridBagConstraints.NORTH;
		settingsDialog.setLayout( layout );
		layout.setConstraints( squarePanel, c );
		settingsDialog.add( squarePanel );

		buildConstraints(c,0,1,1,1,1,1,2);
		layout.setConstraints( expandPanel, c );
		settingsDialog.add( expandPanel );

		buildConstraints(c,0,3,1,1,1,1,2);
		layout.setConstraints( buttonPanel, c );
		settingsDialog.add( buttonPanel );
		
		
		// square panel

		c.fill = GridBagConstraints.BOTH; c.anchor = GridBagConstraints.WEST;
		// buildConstraints leaves fill and anchor alone, so the values set just above carry over
		// to every later cell. Inner checkboxes are anchored WEST, while the outer panels used
		// NORTH.
		squarePanel.setLayout( layout );

		buildConstraints(c,0,0,1,1,1,1,2);     
		layout.setConstraints( squareLinks, c );     
		squarePanel.add( squareLinks );
		
		buildConstraints(c,0,1,1,1,1,1,2);
		layout.setConstraints( straightLinks, c );    
		squarePanel.add( straightLinks );


				// expand panel
		expandPanel.setLayout( layout );

		buildConstraints(c,0,0,1,1,1,1,2);
		layout.setConstraints( inGraphNavig, c );  
		expandPanel.add( inGraphNavig );

		buildConstraints(c,0,1,1,1,1,1,2);
		layout.setConstraints( inWebTree, c );    
		expandPanel.add( inWebTree );

		// display panel

		displayPanel.setLayout( layout );

		buildConstraints(c,0,0,1,1,1,1,2);
		layout.setConstraints( asWebPages, c );  
		displayPanel.add( asWebPages );

		buildConstraints(c,0,1,1,1,1,1,2);
		layout.setConstraints( asPopup, c );    
		displayPanel.add( asPopup );

		buildConstraints(c,0,2,1,1,1,1,2);
		layout.setConstraints( quietMode, c );    
		displayPanel.add( quietMode );

		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setLayout( buttonLayout );
		buttonPanel.add(save);
		buttonPanel.add(cancel);

		// One listener handles both buttons, and actionPerformed tells them apart by event source.
		save.addActionListener( this );
		cancel.addActionListener( this );

		// pack must run before the sizes are read below, because the dialog has no real size until
		// it is laid out.
		settingsDialog.pack();

		settingsDialog.setResizable(false);

		// Center the dialog on its owner, kept inside the screen
		Point pPosition =       owner.getLocation();
		Dimension pSize =       owner.getSize();
		Dimension dSize =       settingsDialog.getSize();

		Dimension screenSize    = Toolkit.getDefaultToolkit().getScreenSize();

		// Centers the dialog on its owner. For an owner at (100,50) sized 800x600 and a 300x200
		// dialog, x = 100+400-150 = 350 and y = 50+300-100 = 250.
		int x = pPosition.x + (pSize.width/2) - (dSize.width/2);
		int y = pPosition.y + (pSize.height/2) - (dSize.height/2);
		int maxX = screenSize.width - dSize.width;
		int maxY = screenSize.height - dSize.height;

		// Clamps the position into the screen. The upper bound is checked last, so a dialog wider
		// or taller than the screen ends at that negative maxX or maxY.
		if( x < 0 ) x = 0;
		if( x > maxX ) x = maxX;
		if( y < 0 ) y = 0;
		if( y > maxY ) y = maxY;
		Point p = new Point(x, y );
		settingsDialog.setLocation(p);

		
		// update panel with the saved values
		updatePanel();
		vpmTrace.println(" panel update Boolean value "+inGraphNavigRequired);
		// Closing the window goes through windowClosing, which acts like Cancel; AWT does not hide
		// a dialog by itself when its close box is pressed.
		settingsDialog.addWindowListener(this);
		return settingsDialog;

	}

	/**
	 * Sets the grid cell, span and weights, puts equal insets of secu pixels on every side and
	 * clears the internal padding. The caller's fill and anchor are kept.
	 */
	private void buildConstraints( GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy, int secu )
	{
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(secu, secu,secu,secu);
	}

	/** Reads Links information from the persistent storage */

	public boolean readLinks()
	{
		vpmTrace.println("VPM1ImpactGraphSettings::readLinks");
		boolean result=false;
		
		// Returns true only if the key was read. On failure squareLinksRequired falls back to
		// true, so square links are the default.
		ReadResult rr=readBoolean(square_links_key);
		if(rr.read_succeded)
		{
			squareLinksRequired= rr.boolean_value;
			result=true;
		}
		else 
		{
			squareLinksRequired=true;
			result=false;
		}
		return result;
	}
	

	/** Reads Load information from the persistent storage */

	public boolean readLoad()
	{
		vpmTrace.println("VPM1ImpactGraphSettings::readLoad");
		boolean result=false;
		
		// On failure inGraphNavigRequired falls back to false.
		ReadResult rr=readBoolean(load_key);
		if(rr.read_succeded)
		{
			inGraphNavigRequired= rr.boolean_value;
			result=true;
		}
		else 
		{
			inGraphNavigRequired=false;
			result=false;
		}
		return result;
	}


	/** Reads Message Mode information from the persistent storage */

	public boolean readMessageMode()
	{
		vpmTrace.println("VPM1ImpactGraphSettings::readMessageMode");
		boolean result=false;
		ReadResult rr=readInt(message_mode_key);
		if(rr.read_succeded)
		{
			messageMode= rr.int_value;
			result=true;
		}
		// An out-of-range value falls back to POPUP_MODE but still returns true. A stored 5 is
		// read, result becomes true, and then messageMode is reset to 1.
		if(!rr.read_succeded || messageMode>2 || messageMode<0)
		{
			messageMode=POPUP_MODE;
		}
		return result;
	}
	
	/** Reads Expand Level information from the persistent storage */

	public boolean readExpandLevel()
	{
		vpmTrace.println("VPM1ImpactGraphSettings::readExpandLevel");
		boolean result=false;
		// There is no range check here: any stored int, including zero or a negative, becomes
		// expandLevel. A missing key gives 1.
		ReadResult rr=readInt(expand_level_key);
		if(rr.read_succeded)
		{
			expandLevel= rr.int_value;
			result=true;
		}
		else
		{
			expandLevel=1;
			result=false;
		}
		return result;
	}
	
	
	

	/** Writes Links information to the persistent storage */

	public boolean writeLinks()
	{

		// Passes false for commit, so the value reaches storage only when writeSettings later
		// commits and saves the repository.
		return writeBoolean( square_links_key, squareLinksRequired, false );
	}
	

	/** Writes Load information to the persistent storage */

	public boolean writeLoad()
	{
		return writeBoolean( load_key, inGraphNavigRequired, false );
	}


	/** Writes Message Mode information to the persistent storage */

	public boolean writeMessageMode()
	{
		return writeInt(message_mode_key,messageMode,false);
	}
	
	
	/** Writes Expand Level information to the persistent storage */

	public boolean writeExpandLevel()
	{
		// Nothing in the dialog edits expandLevel, so this writes back whatever was last read or
		// set on the field.
		return writeInt(expand_level_key,expandLevel,false);
	}

	
	
	/** Updates the GUI information from the Instance values */
	private void updatePanel() {
		vpmTrace.println("VPM1ImpactGraphSettings::updatePanel");	
   	// In JNLP mode, loading in the graph navigator is forced on over the stored value. The
   	// web-tree choice is disabled below so it cannot be picked.
   	if(com.lanvebex.catweb.base.util.CommonSupport.JNLP_MODE) {
		inGraphNavigRequired = true;
	}
 	
		
		// Only getGUI calls this, once, when it first builds the dialog, so later openings show
		// the checkboxes as they were last left.
		squareLinks.setState( squareLinksRequired );
		straightLinks.setState( !squareLinksRequired );
		
		inWebTree.setState( !inGraphNavigRequired );
		inGraphNavig.setState( inGraphNavigRequired );

		// Each button is set from its own equality test, so a mode outside 0 to 2 would leave all
		// three off.
		asWebPages.setState( messageMode == WEB_PAGES );
		asPopup.setState( messageMode == POPUP_MODE );
		quietMode.setState( messageMode == QUIET_MODE );
		if(com.lanvebex.catweb.base.util.CommonSupport.JNLP_MODE) {
			inWebTree.setEnabled(false);
		}
	}
	
  
	/** Updates the Instance values from the GUI info */
	private void updateValues() {
		vpmTrace.println("VPM1ImpactGraphSettings::updateValues");
		
		// set boolean states
		
		squareLinksRequired = squareLinks.getState();
		// The straight-links and web-tree boxes need no read, because each has one partner in a
		// two-choice group.
		inGraphNavigRequired = inGraphNavig.getState();

		// set the corresponding integer value

		if( asWebPages.getState() ) messageMode = WEB_PAGES;
		else
		{
			// Web pages is checked first, then quiet mode. If neither is selected, popup is
			// chosen, which also covers no selection at all.
			if( quietMode.getState() ) messageMode = QUIET_MODE;
			else messageMode = POPUP_MODE;
		}


	}
	
	
	/**
	 * Re-Loads the information from the persistent storage.
	 * 
	 * @return true if all the settings were read
	 */
	public boolean readSettings() {
		vpmTrace.println("VPM1ImpactGraphSettings::readSettings");

		boolean result=true;
		// The && short-circuits, so once a read fails the remaining reads are skipped and those
		// fields keep their current values instead of being reloaded or reset. A missing
		// square_links key, for example, leaves the load, mode and level fields untouched.
		result= result && readLinks();
		result= result && readLoad();
		result= result && readMessageMode();
		result= result && readExpandLevel();
		
		return result;
	}

	// this is for changing the persistent settings

	public boolean writeSettings()
	{
    	vpmTrace.println("VPM1ImpactGraphSettings::writeSettings");

		boolean result=true;
		// The same short-circuit applies here: after a failed write the remaining writes are
		// skipped, yet the commit and save below still run for what was written.
		result= result && writeLinks();
		result= result && writeLoad();
		result= result && writeMessageMode();
		result= result && writeExpandLevel();

		// The single writes pass false for commit, so this one commit and save persists them
		// together.
		SR.commit();
		SR.saveRepository();
		return result;
	}




//--- SR access



    // --- --- --- --- --- --- --- ---
    //       Private Class
    // --- --- --- --- --- --- --- ---
	private class ReadResult
	{
		/**
		 * Pairs a success flag with one value. Each constructor sets only the field of its own
		 * type, and the other fields keep these defaults.
		 */
		public boolean read_succeded = false;
		public int  int_value = 0;
		public boolean boolean_value = false;
		public String string_value = null;

		public ReadResult( boolean a_read_succeded, int a_value)
		{
		
			read_succeded = a_read_succeded;
			int_value = a_value;
		}
		public ReadResult( boolean a_read_succeded, boolean a_value)
		{
		
			read_succeded = a_read_succeded;
			boolean_value = a_value;
		}
		public ReadResult( boolean a_read_succeded, String a_value)
		{
		
			read_succeded = a_read_succeded;
			string_value = a_value;
		}
	}

	// --- --- --- --- --- --- --- ---
	//           Private read methods
	// --- --- --- --- --- --- --- ---
	private ReadResult readBoolean(String a_property)
	{
		vpmTrace.println("VPM1ImpactGraphSettings::readBoolean");
		boolean read_succeded;
		boolean value;

		try
		{
            // A SettingException is caught and turned into a failed result with value false
            // instead of being propagated.
            value=SR.readBoolean(a_property);
			read_succeded = true;

		}
		catch (SettingException se)
		{
			vpmTrace.println("Cannot read the property ["+a_property+"]");
			// Could not read the value
			read_succeded = false;
			value = false;
		}
		return new ReadResult(read_succeded, value);
	}


	private ReadResult readInt(String a_property)
	{
		vpmTrace.println("VPM1ImpactGraphSettings::readInt");
		boolean read_succeded;
		int value;

		try
		{
			// A failure gives value 0 with read_succeded false. Callers must check the flag,
			// because 0 is also QUIET_MODE.
			value = SR.readInt(a_property);
			read_succeded = true;
		}
		catch (SettingException se2)
		{
			vpmTrace.println("Cannot read the property ["+a_property+"]");
			// Could not read the value
			read_succeded = false;
			value = 0;
		}
		return new ReadResult(read_succeded, value);
	}


	private ReadResult readString(String a_property)
	{
		vpmTrace.println("VPM1ImpactGraphSettings::readString");
		boolean read_succeded;
		String value;
		try
		{
			// Strings follow the same pattern, with null as the value on failure.
			value = SR.readString(a_property);
			read_succeded = true;

		}
		catch (SettingException se3)
		{
			vpmTrace.println("Cannot read the property ["+a_property+"]");
			// Could not read the value
			read_succeded = false;
			value = null;
		}
		return new ReadResult(read_succeded, value);
	}


// --- --- --- --- --- --- --- ---
	//             Write methods
//// --- --- --- --- --- --- --- ---

	public boolean writeBoolean( String a_property, boolean a_value, boolean a_commit )
	{
		vpmTrace.println("VPM1ImpactGraphSettings::writeBoolean");
		boolean result = false;
		// Is all the instance good ?
		if(a_property == null)
		{
			// A null key returns false without touching the repository.
			return result;
		}
		try
		{
            SR.writeBoolean(a_property,a_value);

            // With a_commit true, the write is committed and saved at once. The settings writers
            // pass false and let writeSettings commit once.
            if (a_commit)
            {
                SR.commit();
				SR.saveRepository();
		    }
			result = true;
		}
		catch (SettingException se)
		{
			// Could not write the value
			result = false;
		}
		return result;
	}



	public boolean writeInt( String a_property, int a_value, boolean a_commit)
	{
		vpmTrace.println("VPM1ImpactGraphSettings::writeInt");
		boolean result = false;
		// Is all the instance good ?

		if(a_property == null)
		{
			return result;
		}
		try
		{
            // Same contract as writeBoolean for int values: false on a null key or a
            // SettingException.
            SR.writeInt(a_property,a_value);

			if (a_commit)
            {
                SR.commit();
				SR.saveRepository();
            }
			result = true;
		}
		catch (SettingException se)
		{
			// Could not write the value
			result = false;
		}
		return result;
	}


	public boolean writeString( String a_property, String a_value, boolean a_commit )
	{
		vpmTrace.println("VPM1ImpactGraphSettings::writeString");
		boolean result = false;

		// Is all the instance good ?
		if(a_property == null)
		{
			return result;
		}
		try
		{
            // Same contract for strings. A null a_value is passed to the repository unchanged.
            SR.writeString(a_property,a_value);
                if (a_commit)
                {
                        SR.commit();
                        SR.saveRepository();
                }
                result = true;
		}
		catch (SettingException se)
		{
			// Could not write the value
			result = false;
		}
		return result;
	}





	// ####################################
	// interface ActionListener
	// ####################################
	/**
	 * Implementation of ActionListener.actionPerformed
	 * @see java.awt.event.ActionEvent
	 */
	public void actionPerformed( java.awt.event.ActionEvent  e )
	{
		vpmTrace.println("VPM1ImpactGraphSettings::actionPerformed");

		// Copies the checkboxes into the fields before writing, because writeSettings persists the
		// fields, not the GUI.
		if( e.getSource() == save )
		{
			updateValues();
			writeSettings();

			settingsDialog.setVisible( false );
		}
		else if( e.getSource() == cancel )
		{
			// Reloads the stored values so unsaved field values are dropped. The checkboxes are
			// not reset.
			readSettings();

			settingsDialog.setVisible( false );
		}
	}


/**
	 * Implementation of ItemListener.itemStateChanged
	 * @see java.awt.event.ItemEvent
	 */
	public void itemStateChanged(ItemEvent  e) {
		// Only writes a trace line; choices are read from the checkboxes when Save is pressed.
		vpmTrace.println("VPM1QueryOptionsPanel::itemStateChanged");
	}


  // ####################################
  // interface WindowListener
  // ####################################
  public void windowOpened( WindowEvent e ) {  }
  /**
   * Window events other than closing need no handling.
   */
  public void windowActivated( WindowEvent e ) {  }
  public void windowDeactivated( WindowEvent e ) {  }
  public void windowIconified( WindowEvent e ) {  }
  public void windowDeiconified( WindowEvent e ) {  }
  public void windowClosed( WindowEvent e ) {  }
  
  /**
   * Implementation of WindowListener.windowClosing
   * @see WindowEvent
   */
  public void windowClosing( WindowEvent e ) {
    vpmTrace.println("VPM1ImpactGraphSettings::windowsClosing");
	  // Treated like Cancel: the stored values are reloaded and the dialog is hidden, not
	  // disposed, so getGUI can return it again.
	  readSettings();

    settingsDialog.setVisible( false );
  }

} // VPM1ImpactGraphSettings
