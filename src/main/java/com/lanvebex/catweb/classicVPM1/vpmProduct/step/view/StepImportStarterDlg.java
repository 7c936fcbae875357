/*
 * Runs a non-modal setup dialog for a STEP import. It reads saved choices from a setting
 * repository, fills one combo with import labels and one with usable actions from vpmSTEPServices,
 * and lets the user pick a .stp file and a representation directory. State lives in fields:
 * loadOptions fills them before any widget is built, check box listeners keep the flags in step,
 * and isButtonOK gates OK on a chosen file name. OK or Cancel (buttons or keys) saves the choices,
 * hides the dialog and calls okStart or dialogStaterClose on the listener, whose later getter
 * calls read the live widgets. A fully shattered check box swaps the label list, disables the
 * action combo and switches which directory caption is shown.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.StepImportStarterListener;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.UIManager;

/**
 * The dialog is the ActionListener for its oval buttons and image buttons, and key handlers send
 * synthesized events to the same actionPerformed, so every user command is dispatched there by
 * action command or by source.
 */
public class StepImportStarterDlg extends JDialog implements ActionListener
{
  private static Trace trace = 	Trace.getInstance("VPM1-STEPDialog");
  /**
   * Localized texts are instance fields, so they are looked up once per dialog before the
   * constructor body runs.
   */
  String _Str_Title = VPM1StepLanguage.getWidgetsString("step_Import_Start_Title");
  String _Str_Options = VPM1StepLanguage.getWidgetsString("step_Options");
  String _Str_Import_Info = VPM1StepLanguage.getWidgetsString("step_Import_Info");
  String _Str_StepDir = VPM1StepLanguage.getWidgetsString("step_Import_StepDir");
  String _Str_RepDir = VPM1StepLanguage.getWidgetsString("step_RepDir");
  String _Str_FS_Mode = VPM1StepLanguage.getWidgetsString("step_FS_Mode");
  String _Str_Info_File = VPM1StepLanguage.getWidgetsString("step_Import_Info_File");
  String _Str_Rep_Allowed = VPM1StepLanguage.getWidgetsString("step_Rep_Allowed");
  String _Str_LabelImport = VPM1StepLanguage.getWidgetsString("step_Import_ImportLabel");
  String _Str_LabelAction = VPM1StepLanguage.getWidgetsString("step_Import_ActionID");
  String _Str_LabelDir = VPM1StepLanguage.getWidgetsString("step_Import_Directory");
  String _Str_LabelDirFS = VPM1StepLanguage.getWidgetsString("step_Import_DirectoryFS");    
  String _Str_LabelRepDir = VPM1StepLanguage.getWidgetsString("step_Import_RepresentationDir");
  String _Str_TitleStepFile = VPM1StepLanguage.getWidgetsString("step_TitleStepFile");
  String _Str_TitleRepFile = VPM1StepLanguage.getWidgetsString("step_TitleRepFile");
  
  CATOvalButton _btn_Cancel;
  CATOvalButton _btn_Ok;
  JComboBox _jcbox_ActionChooser; 
  JComboBox _jcbox_LabelChooser;
 
  JTextField _tf_ImportFile;
  JTextField _tf_RepresDir;
  String _str_dirForImport;
 
 
  /**
   * Saved label and action from loadOptions; they only preselect combo entries and are not updated
   * when the user changes the selection, since saveOptions writes the combo selections instead.
   */
  String _curLabel;
  String _curAction;
  
  /**
   * _stepFileDirectory is the folder of the chosen file and the chooser's start folder;
   * _stepFileName stays empty until a file is picked, which is what isButtonOK tests;
   * _repFileDirectory follows _stepFileDirectory whenever a separate representation location is
   * not allowed.
   */
  String   _stepFileDirectory;
  String   _stepFileName;
  String   _repFileDirectory;

  final int TF_size = 20;
  
  /**
   * Option flags set by loadOptions, kept in step with the check boxes by their item listeners and
   * written back by saveOptions.
   */
  boolean _keepReportFiles = false;
   
  boolean _repAllowed = false;
  /**
   * Set once the usable action list has been loaded, so switching fully shattered mode off
   * re-enables the action combo only when it has entries.
   */
  boolean actionInBox = false;
   
  /**
   * _FSMode is the fully shattered choice; _fsEnvOK holds the environment check, and the check box
   * for the choice is created only when it is true.
   */
  boolean _FSMode = false;
  boolean _fsEnvOK = false;
  
  JLabel _lbl_Import = new JLabel(_Str_LabelImport,JLabel.LEFT);
  JLabel _lbl_Action = new JLabel(_Str_LabelAction,JLabel.LEFT);
  JLabel _lbl_Dir = new JLabel(_Str_LabelDir,JLabel.LEFT);
  JLabel _lbl_DirFS = new JLabel(_Str_LabelDirFS,JLabel.LEFT);
    
  JLabel _lbl_RepDir = new JLabel(_Str_LabelRepDir,JLabel.LEFT);
    
  String _Str_CANCEL  = VPM1StepLanguage.getWidgetsString("b_Cancel");
  String _Str_OK      = VPM1StepLanguage.getWidgetsString("b_Ok");
  
  /**
   * Both directory caption panels go into the same grid cell; swap_box and the end of the
   * constructor keep exactly one of them visible according to _FSMode.
   */
  JPanel _jpan_directoryPanel = null ;
  JPanel _jpan_directoryPanelFS = null ;
  /**
   * Stay null when the browse image cannot be loaded; the check box listener tests _imgb_QueryRep
   * for that before touching it.
   */
  ImageButton _imgb_QueryDir = null;
  ImageButton _imgb_QueryRep = null;
  
  /**
   * Receives okStart or dialogStaterClose when the dialog finishes.
   */
  StepImportStarterListener _startListener = null;

   //to draw the checkbox button. The result is the same that the
   //standard look and feel but this allow to change the font.
static private class CheckBoxIcon implements Icon {
  /**
   * Used for both width and height, so the icon is a 13 by 13 pixel square.
   */
  final static int csize = 13;
  
  /**
   * Greys for the bevel and face; BACKGROUND also fills the face while the box is pressed or
   * disabled.
   */
  final static Color BACKGROUND = new Color(212,208,200);
  final static Color SHADOW = new Color( 128, 128,  128);
  final static Color DARK_SHADOW = new Color( 64, 64,  64);
  final static Color HILITE = new Color( 255,  255,  255);

  /**
   * Reads the button model on every paint, so one shared instance draws checked, unchecked,
   * pressed and disabled states for all check boxes.
   */
  public void paintIcon(Component c, Graphics g, int x, int y) {
    AbstractButton ab = (AbstractButton) c;
    ButtonModel model = ab.getModel();

    // Layered drawing: a lowered 3D frame over the full 13x13, a second lowered frame inset by one
    // pixel (11x11), then the 9x9 face from x+2 to x+10.
    g.setColor(BACKGROUND);
    
    g.fill3DRect(x,y,csize,csize, false);
    
    g.setColor(SHADOW);
    g.fill3DRect(x+1,y+1,csize-2,csize-2, false);
    
    // Pressed and armed means the mouse is held down over the box; in that case, or when disabled,
    // the face stays grey instead of white.
    g.setColor((model.isPressed() && model.isArmed() || !model.isEnabled()) ?
               BACKGROUND : HILITE);
    g.fillRect(x+2,y+2,csize - 4,csize - 4);
    
    g.setColor(model.isEnabled() ? DARK_SHADOW : SHADOW);
    // The nine segments form a tick inside columns x+3 to x+9 and rows y+3 to y+9, within the 9x9
    // face.
    if (model.isSelected()) {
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

  public int getIconWidth() {
    return csize;
  }

  public int getIconHeight() {
    return csize;
  }
};

  //to render a typical icon for the checkbox button
static final Icon checkBoxIcon  = new CheckBoxIcon();

/**
 * Taken from the look and feel at creation; field initializers run in textual order, so it is set
 * before plain derives its bold variant from it.
 */
Font font = (Font) UIManager.get( "Label.font" );

//Bold variant of the label font, used for the check boxes.
Font plain = font.deriveFont(Font.PLAIN).deriveFont(Font.BOLD);
  /**
  * when a control key combination is pushed, execute an action
   */
  static class LBS_KeyHandler extends KeyAdapter 
  {
      /**
       * Dialog that receives the synthesized commands.
       */
      private final StepImportStarterDlg dialog;
      LBS_KeyHandler(StepImportStarterDlg dlg) { dialog = dlg; }

      /**
       * Turns keys into the same command strings the buttons use; the event source is this
       * handler, not a button, so actionPerformed recognizes these events only by command. Only
       * components given this handler, the three check boxes and the two oval buttons, react to
       * these keys.
       */
      public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
          // Escape goes through the cancel branch, which also saves options.
          case KeyEvent.VK_ESCAPE:
            dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "STEPImportCancel"));
            break;
            
          case KeyEvent.VK_ENTER:
           // Buttons handle the Enter key themselves
           if( ! (e.getSource() instanceof CATOvalButton ) )
           {
              // Enter starts the import only once a step file is chosen, matching the enabled
              // state of the OK button.
              if(dialog.isButtonOK())     
                dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "STEPImportOK"));                          
            }
            break;
  	       
          // Ctrl+D and Ctrl+R open the step file and representation directory choosers; they work
          // even when the browse image failed to load, since they bypass the image buttons.
          case KeyEvent.VK_D:
  	       if (e.isControlDown()) 
  	        dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "StepDirectory"));
               break;
            
          case KeyEvent.VK_R:
  	       if (e.isControlDown()) 
  	        dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "RepDirectory"));
               break;
        }
      }
  }

  /**
  * Constructor
   */
  public StepImportStarterDlg(Frame frame, StepImportStarterListener lis) 
  {
    // Non-modal, so setVisible at the end returns at once and the result is reported later through
    // _startListener.
    super(frame, false);
    _startListener = lis;
    trace.println(" StepImportStarterDlg go ahead ");
    this.setTitle(_Str_Title);   
    // Must run first: the constructor reads _curLabel, _curAction, _FSMode, _repAllowed and both
    // directories while building the widgets.
    loadOptions();
     
    if (_stepFileDirectory == null) 
      _stepFileDirectory = "";
      
    // No file is chosen yet, which keeps OK disabled until the step chooser succeeds.
    _stepFileName = "";
  
    // The argument given to getImportLabels is "False" when fully shattered mode is both supported
    // and selected and "True" otherwise; e.g. _fsEnvOK true and _FSMode true give "False".
    String fs_mode = "True";
    
    _fsEnvOK =  vpmSettingsServices.isFullyShatteredImportMode();
  
  if(_fsEnvOK && _FSMode)
     fs_mode="False";
        
  String[] labelsValues = vpmSTEPServices.getImportLabels(fs_mode);
  // When the current mode has no labels the opposite argument is tried, "True" becoming "False"
  // and the reverse.
  if(labelsValues == null)
  {
    fs_mode="False";
      if(_fsEnvOK && _FSMode)
        fs_mode="True";
      
      // labelsValues takes the labels of the opposite mode
      labelsValues = vpmSTEPServices.getImportLabels(fs_mode);
      // Neither mode has labels: the user is told, the listener is closed and the constructor
      // returns before any layout, so the dialog is never shown.
      if (labelsValues == null) 
      {
      String[] interactiveAroundButtons = {_Str_OK};
      CommonSupport.sendAckMessage(1,VPM1StepLanguage.getMessagesString("step_Import_LABEL"), interactiveAroundButtons, null);
      _startListener.dialogStaterClose();
      return;
      }
      // Labels now come from the other mode, so the flag is flipped to match them, e.g. a saved
      // true becomes false; without a supported environment the flag is left as loaded.
      if(_fsEnvOK)
        _FSMode = !_FSMode;
    }

    // First layout (M0)
 			    
    GridBagLayout g_b_layoutM0 = new GridBagLayout();
    // One GridBagLayout and one constraints object serve the dialog and several inner panels;
    // setConstraints is called before each add because the layout keeps its own copy, so later
    // edits to g_b_constraintsM0 do not move components already placed.
    this.setLayout(g_b_layoutM0);
    GridBagConstraints g_b_constraintsM0 = new GridBagConstraints();
    g_b_constraintsM0.anchor = GridBagConstraints.NORTHWEST;
    g_b_constraintsM0.fill = GridBagConstraints.HORIZONTAL;        
    this.setBackground(PortalColors.getDialogBackground());
    // Sliding variables (M0)
    int rowPanels = 0;
    
    //Options Panel:
    JPanel panelOptionsImport = new JPanel();
    panelOptionsImport.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),_Str_Options));
    
    // Dialog rows: 0 options, 1 import data, 2 body with the buttons; rowPanels advances after
    // each.
    buildConstraints(g_b_constraintsM0,0,rowPanels,1,1,1,1);
    g_b_layoutM0.setConstraints(panelOptionsImport,g_b_constraintsM0);
    this.add(panelOptionsImport);
    
    ++rowPanels;
  
    //Data panel 
    JPanel panelData = new JPanel();
    panelData.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),_Str_Import_Info));
    
    buildConstraints(g_b_constraintsM0,0,rowPanels,1,1,1,1);
    g_b_layoutM0.setConstraints(panelData,g_b_constraintsM0);
    this.add(panelData);
  
    ++rowPanels;
    // body 
    JPanel bodyPanel = new JPanel();
    // bodyPanel shares the dialog's layout object and constraints.
    bodyPanel.setLayout(g_b_layoutM0);
    buildConstraints(g_b_constraintsM0,0,rowPanels,1,1,1,1);
    g_b_layoutM0.setConstraints(bodyPanel,g_b_constraintsM0);
    this.add(bodyPanel);
 
    ++rowPanels;
    
    // 2)
    // Options panel (M2)
    	
    g_b_constraintsM0.insets = new Insets(2,2,2,2);
    
    // Checkboxes sliding variable (checkbox panel line)
    int checkBoxNo = 0;
    
    //---- Create the Checkbox for the fully shaterred 
    if(_fsEnvOK)
    {
      final JCheckBox cbFsMode = new JCheckBox(_Str_FS_Mode ,_FSMode);
      drawCB(cbFsMode);
      
      // "False" asks for the fully shattered label list; if there is none, null or empty, the box
      // is shown unticked and disabled and the mode is forced off.
      String[] labels_fs = vpmSTEPServices.getImportLabels("False");
      if(labels_fs == null)
      {
        cbFsMode.setSelected(false);
        cbFsMode.setEnabled(false);
        _FSMode = false;
      }
      else if (labels_fs.length == 0 )
      {
        cbFsMode.setSelected(false);
        cbFsMode.setEnabled(false);
        _FSMode = false;
      }
      else
      {
        // Only an enabled box gets key handling and the item listener.
        cbFsMode.addKeyListener(new LBS_KeyHandler(this));

        // Added after the box got its initial state, so it runs only on later user toggles, after
        // the constructor has created both combo boxes it uses.
        cbFsMode.addItemListener(new ItemListener()
                                { public void itemStateChanged(ItemEvent e) 
                                  { 
                                  // Ticking selects the "False" labels and disables the action
                                  // combo; unticking selects the "True" labels and re-enables the
                                  // action combo only if actions were loaded.
                                  _FSMode = cbFsMode.isSelected();
                                   String fs_mode="True" ;
                                  if(_FSMode)
                                  	{
                                   		fs_mode="False";
                                   		_jcbox_ActionChooser.setEnabled(false);
                                    }
                                    else 
                                    	if (actionInBox)
                                    		_jcbox_ActionChooser.setEnabled(true);
                                	// A non-null list refills the label combo; a null list leaves
                                	// the previous entries and selection.
                                	String[] labelsValue = vpmSTEPServices.getImportLabels(fs_mode);
                                	if (labelsValue != null && _jcbox_LabelChooser != null)
                                	{
                                		// first turns false at the first entry equal to a
                                		// non-empty saved label ignoring case and then stays
                                		// false; e.g. saved "abc" with entries "X", "ABC" ends
                                		// with first false.
                                		int l = _curLabel.length();
										boolean first = true;
										_jcbox_LabelChooser.removeAllItems();
                                		for ( String label_name : labelsValue)
                                		{
                                			_jcbox_LabelChooser.addItem(label_name);
                                			if ((l > 0) && (first == true))
                                			{
                                				if (label_name.equalsIgnoreCase(_curLabel) == false)
	                                					first = true;
                                				else 
	                                					first = false;                                		
                                			}
                                		}
                                		if (first == false )
	                                   		_jcbox_LabelChooser.setSelectedItem(_curLabel);
                                	}
                                  				// The directory caption follows the new mode and the
                                  				// OK state is recomputed from the chosen file name.
                                  				swap_box(_FSMode);      
                                 				if(isButtonOK())      
                                   					_btn_Ok.setEnabled(true);      
                                 				else      
                                   					_btn_Ok.setEnabled(false);      
                                   } 
                                });
      }
    
    panelOptionsImport.setLayout(g_b_layoutM0);
    buildConstraints(g_b_constraintsM0,0,checkBoxNo,1,1,1,1);
    g_b_layoutM0.setConstraints(cbFsMode,g_b_constraintsM0);
    panelOptionsImport.add(cbFsMode);
  	 ++checkBoxNo;
  	 }
    
   
    // Mirrors _keepReportFiles; no other widget depends on it.
    final JCheckBox cbInfoFile = new JCheckBox(_Str_Info_File , _keepReportFiles);
    drawCB(cbInfoFile);
    cbInfoFile.addKeyListener(new LBS_KeyHandler(this));

    cbInfoFile.addItemListener(new ItemListener()
                                { public void itemStateChanged(ItemEvent e) 
                                  { _keepReportFiles = cbInfoFile.isSelected(); }
                                });
    panelOptionsImport.setLayout(g_b_layoutM0);
    buildConstraints(g_b_constraintsM0,0,checkBoxNo,1,1,1,1);
    g_b_layoutM0.setConstraints(cbInfoFile,g_b_constraintsM0);
    panelOptionsImport.add(cbInfoFile);
    ++checkBoxNo;
    
    final JCheckBox cbRepAllowed = new JCheckBox(_Str_Rep_Allowed,_repAllowed );
    drawCB(cbRepAllowed);
    cbRepAllowed.addKeyListener(new LBS_KeyHandler(this));

    cbRepAllowed.addItemListener(new ItemListener()
                                { public void itemStateChanged(ItemEvent e) 
                                  { 
                                  // With a separate location allowed the browse button works and
                                  // the field is enabled but read-only, so a directory can only be
                                  // set through the chooser; otherwise the directory is reset to
                                  // the step folder and the field disabled. Without the image
                                  // button the widgets are left untouched.
                                  _repAllowed = cbRepAllowed.isSelected();
                                    if(_imgb_QueryRep != null){
                                        //Test if a representation/interoperability location directory is requested or not:
                                        if(_repAllowed == true){
                                            //A location directory is requested => All fields are activated:
                                            _imgb_QueryRep.setEnabled(true);
                                            _tf_RepresDir.setEnabled(true); 
                                            _tf_RepresDir.setEditable(false);         
                                        }
                                     else{
                                            //A location directory is NOT requested => All fields are deactivated and the location directory is equal to the current one:
                                            _imgb_QueryRep.setEnabled(false);
                                            //Only one folder for the Step and Representation files:
                                            _repFileDirectory = _stepFileDirectory ;
                                            _tf_RepresDir.setText(_repFileDirectory); 
                                            _tf_RepresDir.setEnabled(false);
                                        }    
                                    }                                 
                                                          } 
                                  });
    panelOptionsImport.setLayout(g_b_layoutM0);
    buildConstraints(g_b_constraintsM0,0,checkBoxNo,1,1,1,1);
    g_b_layoutM0.setConstraints(cbRepAllowed,g_b_constraintsM0);
    panelOptionsImport.add(cbRepAllowed);
    ++checkBoxNo;
    
    // Zero insets for everything laid out below.
    g_b_constraintsM0.insets = new Insets(0,0,0,0);
    
    // INFO panel
    GridBagLayout g_b_layoutInfo = new GridBagLayout();
    GridBagConstraints g_b_constraintsInfo = new GridBagConstraints();
    g_b_constraintsInfo.anchor = GridBagConstraints.WEST;
    g_b_constraintsInfo.fill = GridBagConstraints.NONE; 
    // Five caption panels share this layout and its single constraints at cell 0,0; each holds one
    // label with 7 pixels of padding above and below.
    buildConstraints(g_b_constraintsInfo,0,0,1,1,1,1);

    // Label panel
    JPanel panelLabel = new JPanel();
    panelLabel.setBorder(BorderFactory.createEmptyBorder(7,0,7,0));
    panelLabel.setLayout(g_b_layoutInfo);
    g_b_layoutInfo.setConstraints(_lbl_Import,g_b_constraintsInfo);
    panelLabel.add(_lbl_Import);
    // Action Label Panel
    JPanel panelLabelAction = new JPanel();
    panelLabelAction.setBorder(BorderFactory.createEmptyBorder(7,0,7,0));
    panelLabelAction.setLayout(g_b_layoutInfo);
    g_b_layoutInfo.setConstraints(_lbl_Action,g_b_constraintsInfo);
    panelLabelAction.add(_lbl_Action);
    // Label Directory panel
    _jpan_directoryPanel = new JPanel();
    _jpan_directoryPanel.setBorder(BorderFactory.createEmptyBorder(7,0,7,0));
    _jpan_directoryPanel.setLayout(g_b_layoutInfo);
    g_b_layoutInfo.setConstraints(_lbl_Dir,g_b_constraintsInfo);
    _jpan_directoryPanel.add(_lbl_Dir);
    // Label Directory panel
    _jpan_directoryPanelFS = new JPanel();
    _jpan_directoryPanelFS.setBorder(BorderFactory.createEmptyBorder(7,0,7,0));
    _jpan_directoryPanelFS.setLayout(g_b_layoutInfo);
    g_b_layoutInfo.setConstraints(_lbl_DirFS,g_b_constraintsInfo);
    _jpan_directoryPanelFS.add(_lbl_DirFS);
        	 
    // Label RepDirectory panel
    JPanel panelLabelRepDir = new JPanel();
    panelLabelRepDir.setBorder(BorderFactory.createEmptyBorder(7,0,7,0));
    panelLabelRepDir.setLayout(g_b_layoutInfo);
    g_b_layoutInfo.setConstraints(_lbl_RepDir,g_b_constraintsInfo);
    panelLabelRepDir.add(_lbl_RepDir);
    
    // Label Chooser panel
    _jcbox_LabelChooser = new JComboBox<String>();
    // Same matching as the fully shattered listener: the saved label is selected when an entry
    // equals it ignoring case; an empty or unmatched label leaves the combo on the first entry
    // added, which a default combo model selects by itself.
    int l = _curLabel.length();
    boolean first = true;
	if (labelsValues != null)
    {
 	    for ( String label_name : labelsValues)
 	    {
			_jcbox_LabelChooser.addItem(label_name);      
 	      if ((l > 0) && (first == true))
 	      {
 		      	if (label_name.equalsIgnoreCase(_curLabel) == false)
 	    			first = true;
 	    		else 
    				first = false;
        } 
      }
	  if (first == false)
  	    _jcbox_LabelChooser.setSelectedItem(_curLabel);          
    }
	else
	{
		//erreur no labels available
		_jcbox_LabelChooser.setEnabled(false);
	}           
    JPanel panelLabelChooser = new JPanel();
   
    panelLabelChooser.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
    panelLabelChooser.setLayout(g_b_layoutM0);
    
    // Horizontal fill stretches the combo across its titled panel.
    g_b_constraintsM0.fill = GridBagConstraints.HORIZONTAL;
    g_b_layoutM0.setConstraints(_jcbox_LabelChooser,g_b_constraintsM0);    
    panelLabelChooser.add(_jcbox_LabelChooser);
    g_b_layoutM0.setConstraints(panelLabelChooser,g_b_constraintsM0);
    
    // Action Chooser panel
    first = true;
    _jcbox_ActionChooser = new JComboBox<String>();
    // Actions usable for "IMPORT"; a null result leaves the action combo disabled.
    String[] actions = vpmSTEPServices.getUsableActions("IMPORT");
    if (actions != null)
    {
    	// An exact, case-sensitive match selects the saved action; e.g. actions "A", "B" with
    	// saved "B" give entries A, B and a blank one, with B selected.
    	l = 0;
    	if (_curAction != null)
    		l = _curAction.length();
    	for ( String action_name : actions)
	    {
	      _jcbox_ActionChooser.addItem(action_name);      
	      if((l > 0) && (first == true)){
	      	if (action_name.equals(_curAction)) {
	      		_jcbox_ActionChooser.setSelectedItem(_curAction);
	      		first = false;
	      	}
	    	}
	    }
    	// A blank entry lets no action be chosen; with an empty saved action it becomes the
    	// selection.
    	_jcbox_ActionChooser.addItem("");
    	if (l == 0)
      		_jcbox_ActionChooser.setSelectedItem(_curAction);
      // Tells the fully shattered listener that the action combo may be re-enabled.
      actionInBox = true;  
    }
    else
    {
      	_jcbox_ActionChooser.setEnabled(false);        
    }           

    // In fully shattered mode the action combo starts disabled, as the check box listener would
    // set it.
    if(_fsEnvOK)
    {
    if(_FSMode)
    {
      _jcbox_ActionChooser.setEnabled(false);
    }
    }
    JPanel panelActionChooser = new JPanel();
   
    panelActionChooser.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
    panelActionChooser.setLayout(g_b_layoutM0);
    g_b_layoutM0.setConstraints(_jcbox_ActionChooser,g_b_constraintsM0);    
    panelActionChooser.add(_jcbox_ActionChooser);
    g_b_layoutM0.setConstraints(panelActionChooser,g_b_constraintsM0);
    
    // Directory panel (shares its layout with the representation panel)
    
    GridBagLayout g_b_layoutDir = new GridBagLayout();
    GridBagConstraints g_b_constraintsDir = new GridBagConstraints();
    
    // Shows the saved directory, not a file, and stays disabled until a file is picked; the
    // chooser then puts the full file path here.
    _tf_ImportFile = new JTextField(_stepFileDirectory,20);
    _tf_ImportFile.setEditable(false);
    _tf_ImportFile.setEnabled(false);
    _tf_ImportFile.setBorder(BorderFactory.createEtchedBorder());
    
    JPanel panelDir = new JPanel();
    panelDir.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder()));
    panelDir.setLayout(g_b_layoutDir);
    g_b_constraintsDir.fill = GridBagConstraints.NONE;
    g_b_layoutDir.setConstraints(_tf_ImportFile,g_b_constraintsDir);
    panelDir.add(_tf_ImportFile);
    
    //to load image
    Image image;    
    // One image serves both browse buttons; if it cannot be loaded neither button exists and only
    // Ctrl+D and Ctrl+R open the choosers.
    String imageName = "Resources/VPM1Query_load.gif";
    image = ImageLoader.loadImagefromClassRoot(imageName);
    if(image != null)
    {
      _imgb_QueryDir = new ImageButton(image,_Str_StepDir);
      _imgb_QueryDir.addActionListener(this);
      panelDir.add(_imgb_QueryDir);    
    }
    else 
    {
      System.out.println("Error in loading Image VPM1Query_load.gif...");
    }            

      // Repertory panel
    
    // If there is no particular location directory for representation files
    // => Step import directory is used:
    if(_repFileDirectory == null) 
      _repFileDirectory = _stepFileDirectory;
        
    _tf_RepresDir = new JTextField(_repFileDirectory,20);
    _tf_RepresDir.setEditable(false);
    _tf_RepresDir.setBorder(BorderFactory.createEtchedBorder());
    
    JPanel panelRep = new JPanel();
    panelRep.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder()));
    panelRep.setLayout(g_b_layoutDir);
    g_b_constraintsDir.fill = GridBagConstraints.NONE;
    g_b_layoutDir.setConstraints(_tf_RepresDir,g_b_constraintsDir);
    panelRep.add(_tf_RepresDir);
    if(image != null)
    {
      _imgb_QueryRep = new ImageButton(image,_Str_RepDir);
        // While no separate location is allowed the representation directory is tied to the step
        // folder and its controls are disabled; the check box listener reverses this.
        if(_repAllowed == false){
            _imgb_QueryRep.setEnabled(false);
            //Only one folder for Step and representation files: 
            _repFileDirectory = _stepFileDirectory ;
            _tf_RepresDir.setText(_repFileDirectory); 
            _tf_RepresDir.setEnabled(false);
        }
      _imgb_QueryRep.addActionListener(this);
      panelRep.add(_imgb_QueryRep);    
    }
    else 
    {
      System.out.println("Error in loading Image VPM1Query_load.gif...");
    }      
     // Info Panel			 
    
    panelData.setLayout(g_b_layoutM0);
    // Info panel grid: column 0 holds captions, column 1 the controls, in rows label, action, step
    // file and representation directory.
    buildConstraints(g_b_constraintsM0,0,0,1,1,1,1);
    g_b_layoutM0.setConstraints(panelLabel,g_b_constraintsM0);
    panelData.add(panelLabel);
    
    buildConstraints(g_b_constraintsM0,0,1,1,1,1,1);
    g_b_layoutM0.setConstraints(panelLabelAction,g_b_constraintsM0);
    panelData.add(panelLabelAction);
    
    buildConstraints(g_b_constraintsM0,0,2,1,1,1,1);
    g_b_layoutM0.setConstraints(_jpan_directoryPanel,g_b_constraintsM0); 
    panelData.add(_jpan_directoryPanel);

    // Same cell as the other directory caption, with the constraints unchanged; the visibility set
    // below decides which one shows.
    g_b_layoutM0.setConstraints(_jpan_directoryPanelFS,g_b_constraintsM0); 
    panelData.add(_jpan_directoryPanelFS);
    
    buildConstraints(g_b_constraintsM0,0,3,1,1,1,1);
    g_b_layoutM0.setConstraints(panelLabelRepDir,g_b_constraintsM0);
    panelData.add(panelLabelRepDir);   
    
    buildConstraints(g_b_constraintsM0,1,0,1,1,1,1);
    g_b_layoutM0.setConstraints(panelLabelChooser,g_b_constraintsM0);
    panelData.add(panelLabelChooser);
    
    buildConstraints(g_b_constraintsM0,1,1,1,1,1,1);
    g_b_layoutM0.setConstraints(panelActionChooser,g_b_constraintsM0);
    panelData.add(panelActionChooser);
    
    buildConstraints(g_b_constraintsM0,1,2,1,1,1,1);
    g_b_layoutM0.setConstraints(panelDir,g_b_constraintsM0);
    panelData.add(panelDir);
    
    buildConstraints(g_b_constraintsM0,1,3,1,1,1,1);
     g_b_layoutM0.setConstraints(panelRep,g_b_constraintsM0);                                             
    panelData.add(panelRep);                    

		
    // Initial caption choice, the same rule swap_box applies later.
    if(_FSMode)
    {   
    	_jpan_directoryPanelFS.setVisible(true);
    	_jpan_directoryPanel.setVisible(false);     
    }      
    else    
    {      
      _jpan_directoryPanel.setVisible(true);      
      _jpan_directoryPanelFS.setVisible(false);      
    } 
 
    // Button panel
    JPanel panelButton = new JPanel();
        
    // panelButton keeps the default flow layout of JPanel, so the buttons show in add order,
    // Cancel then OK.
    _btn_Cancel     = new CATOvalButton(_Str_CANCEL,false);
    _btn_Cancel.addKeyListener(new LBS_KeyHandler(this));

    _btn_Ok = new CATOvalButton(_Str_OK,false);
    _btn_Ok.addKeyListener(new LBS_KeyHandler(this));
    
    g_b_constraintsM0.anchor = GridBagConstraints.EAST;        
    g_b_constraintsM0.fill = GridBagConstraints.NONE;
    
    buildConstraints(g_b_constraintsM0,0,0,1,1,1,1);
    g_b_layoutM0.setConstraints(_btn_Cancel,g_b_constraintsM0);
    panelButton.add(_btn_Cancel);
    
    buildConstraints(g_b_constraintsM0,1,0,1,1,1,1);
    g_b_layoutM0.setConstraints(_btn_Ok,g_b_constraintsM0);
    panelButton.add(_btn_Ok);     

    buildConstraints(g_b_constraintsM0,1,1,1,1,1,1);
    g_b_layoutM0.setConstraints(panelButton,g_b_constraintsM0);
    bodyPanel.add(panelButton); 
 
 
    //set up listeners
    _btn_Cancel.addActionListener(this);
    _btn_Ok.addActionListener(this);
            
    // OK starts disabled; the step chooser and the fully shattered listener re-check isButtonOK,
    // and Enter checks it before starting.
    _btn_Ok.setEnabled(false);
    
    this.addWindowListener(new StepImportStarterDlgClosure4(this));

    //display 
    pack();
    setResizable(false);
 
    // Centers the packed dialog; e.g. a 1920x1080 screen and a 400x300 dialog give location (760,
    // 390).
    Dimension dim = getToolkit().getScreenSize();
    Rectangle abounds = getBounds();
	setLocation((dim.width - abounds.width)/2,(dim.height - abounds.height)/2);

    requestFocus();
    setVisible(true);
  }
  
  /******************************************************************************/
  /**
  * when an action is done
   */
  public void actionPerformed(ActionEvent e)
  {  
    // Cancel also saves options, so changed settings are kept even when the import is abandoned.
    if (e.getActionCommand().equals("STEPImportCancel") || (e.getSource() == _btn_Cancel))
    {
      //writeOptions
      saveOptions();
      setVisible(false);
      _startListener.dialogStaterClose();
    }
   else if(e.getActionCommand().equals("STEPImportOK") || (e.getSource() == _btn_Ok))
     {
        //writeOptions
        saveOptions();
        // Hidden, not disposed, so the getters can still read the widgets after okStart is called.
        setVisible(false);
 
        trace.println("Label : <"+(String)_jcbox_LabelChooser.getSelectedItem()+">");
        trace.println("Import File : <"+_tf_ImportFile.getText()+">");
        // The action is traced only while its combo is enabled, but getActionId returns and
        // saveOptions writes it either way.
        if(_jcbox_ActionChooser.isEnabled()) trace.println("Action : <"+(String)_jcbox_ActionChooser.getSelectedItem()+">");
        trace.println("Rep File: <"+_tf_RepresDir.getText()+">");
        trace.println("Keep report files: "+_keepReportFiles);
        trace.println("Fully Shattered: "+_FSMode);
       _startListener.okStart();
     }
    else if(e.getActionCommand().equals("RepDirectory") || (e.getSource()).equals(_imgb_QueryRep))
     {
       // Directory-only chooser starting in the current representation directory; approval
       // replaces both the field text and _repFileDirectory, cancelling leaves them as they were.
       JFileChooser chooser = new JFileChooser();

       chooser.setDialogTitle(_Str_TitleRepFile);
       chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
       chooser.setAcceptAllFileFilterUsed(false);
       chooser.setCurrentDirectory(new File(_repFileDirectory));
       if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
       {
         chooser.setVisible(true);
         File selected = chooser.getSelectedFile();
         String dir = selected.getPath();
         chooser.setVisible(false);
         if(dir != null)
         {
           _tf_RepresDir.setText(dir);
           _repFileDirectory = dir;
         }    
       }
     }
    else if(e.getActionCommand().equals("StepDirectory") || (e.getSource()).equals(_imgb_QueryDir))
     {
       // Step file chooser limited to files, with FilterStep on ".stp" as its only filter since
       // the accept-all filter is off.
       JFileChooser chooser = new JFileChooser();
       chooser.setDialogTitle(_Str_TitleStepFile);

          chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

       chooser.setAcceptAllFileFilterUsed(false);
       chooser.setCurrentDirectory(new File(_stepFileDirectory));
       chooser.addChoosableFileFilter(new FilterStep("stp Files", ".stp"));
       if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
       {
         chooser.setVisible(true);
         File selected = chooser.getSelectedFile();
         chooser.setVisible(false);
         if (selected != null)
         {
           // A name without a .stp ending, checked ignoring case, gets ".stp" appended; e.g.
           // "part" becomes "part.stp" while "PART.STP" is kept. The appended name need not exist
           // on disk.
           String path_end = "";
           // Append the .stp extension when it is missing
           if(selected.getName().toLowerCase().endsWith(".stp") == false)
           {
          	   path_end = ".stp";
           }
           // The parent folder becomes the next start folder and is saved; the representation
           // directory follows it when no separate location is allowed.
           _stepFileDirectory = selected.getParent();
           // Only one folder for the Step and Representation files while a location is not allowed
           if (_repAllowed == false)
           {
             _repFileDirectory = _stepFileDirectory;
             _tf_RepresDir.setText(_repFileDirectory);
           }
           _stepFileName = selected.getName()+path_end;
              _tf_ImportFile.setText(selected.getPath()+path_end);
              _tf_ImportFile.setEnabled(true);
              _tf_ImportFile.setEditable(false);
         }          
       }      
       // Runs whether or not the chooser was approved, so the OK button always reflects the
       // current file name.
       if(isButtonOK())      
         _btn_Ok.setEnabled(true);      
       else      
         _btn_Ok.setEnabled(false);      
     }      
  }              
  private void loadOptions()
   { trace.println("StepImportStarterDlg::loadOptions");
     // Reads seven settings from this repository; each read that throws SettingException falls
     // back to an empty string or false, so a first run starts with no label, no action, empty
     // directories and every option off.
     SettingRepository sr = SettingRepository.getRepository("VPM1_StepImport_SR");
                     
     try 
     { _curLabel  = sr.readString("EnoviaVPM.StepImport.LabelName");   } 
     catch (SettingException se) 
     { _curLabel = "";   }
     trace.println(" load Label: "+_curLabel);

     try 
     { _curAction  = sr.readString("EnoviaVPM.StepImport.ActionName");   } 
     catch (SettingException se) 
     { _curAction = "";     }
     trace.println(" load Action: "+_curAction);
                   
    try 
     { _FSMode  = sr.readBoolean("EnoviaVPM.StepImport.FSMode");   } 
     catch (SettingException se) 
     { _FSMode = false;     }
    trace.println(" load Fully Shattered mode: "+_FSMode);
  
    try
     {
       _keepReportFiles = sr.readBoolean ("EnoviaVPM.StepImport.ReportFiles");
     }
    catch(SettingException se)
    { _keepReportFiles = false; }
    trace.println(" load Report files: "+_keepReportFiles);
    
    try
     {
       _repAllowed = sr.readBoolean ("EnoviaVPM.StepImport.RepAllowed");
     }
    catch(SettingException se)
    { _repAllowed = false; }
    trace.println(" load rep allowed: "+_repAllowed);     
    
    try
     {
       _stepFileDirectory = sr.readString ("EnoviaVPM.StepImport.ImportDir");
     }
    catch(SettingException se)
    { _stepFileDirectory = ""; }
    trace.println(" load step directory: "+_stepFileDirectory);     
    
    try
     {
       _repFileDirectory = sr.readString ("EnoviaVPM.StepImport.RepFileDir");
     }
    catch(SettingException se)
    { _repFileDirectory = ""; }
    trace.println(" load rep directory: "+_repFileDirectory);     
    }
 /******************************************************************************/
 private void saveOptions()
  { trace.println("StepImportStarterDlg::saveOptions");
    // Writes the seven keys loadOptions reads, taking label and action from the current combo
    // selections and the rest from the fields; a failing write is printed and skipped so the
    // remaining keys are still written.
    SettingRepository sr = SettingRepository.getRepository("VPM1_StepImport_SR");
    
    //write Label
    try
    { sr.writeString("EnoviaVPM.StepImport.LabelName", (String)_jcbox_LabelChooser.getSelectedItem()); }
    catch(SettingException e){ e.printStackTrace(); }
    trace.println(" saved Label: "+(String)_jcbox_LabelChooser.getSelectedItem());

    //write Action for representation conversion
    try
    { sr.writeString("EnoviaVPM.StepImport.ActionName", (String)_jcbox_ActionChooser.getSelectedItem()); }
    catch(SettingException e)    { e.printStackTrace(); }
    trace.println(" saved Action: "+(String)_jcbox_ActionChooser.getSelectedItem());
    
    //write fully shatterred mode
    try
    { sr.writeBoolean("EnoviaVPM.StepImport.FSMode", _FSMode); }
    catch(SettingException e)    { e.printStackTrace(); }
    trace.println(" saved Fully Shattered mode: "+_FSMode);

    try
    { sr.writeBoolean("EnoviaVPM.StepImport.ReportFiles", _keepReportFiles); }
    catch(SettingException e)    { e.printStackTrace(); }
    trace.println(" saved report files: "+_keepReportFiles);
    
    try
    { sr.writeBoolean("EnoviaVPM.StepImport.RepAllowed", _repAllowed); }
    catch(SettingException e)    { e.printStackTrace(); }
    trace.println(" saved rep allowed: "+_repAllowed);    
    
    try
    { sr.writeString("EnoviaVPM.StepImport.ImportDir", _stepFileDirectory); }
    catch(SettingException e)    { e.printStackTrace(); }
    trace.println(" saved step directory: "+_stepFileDirectory);
    
    try
    { sr.writeString("EnoviaVPM.StepImport.RepFileDir", _repFileDirectory); }
    catch(SettingException e)    { e.printStackTrace(); }
    trace.println(" saved rep directory: "+_repFileDirectory);
    
    // Commit and save run once, after all writes.
    sr.commit();
    sr.saveRepository();
  }

/**
 * Sets only grid cell, span, weights and internal padding; anchor, fill and insets keep what the
 * caller set earlier, which is why the constructor changes them between groups. The int weights
 * widen to double, so 1 gives each cell an equal share of extra space.
 */
private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) 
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

/**
 * True only once a step file name is set; label and action are not checked.
 */
private boolean isButtonOK()
{
boolean isOK  = false;  

  if(_stepFileName.length() > 0) 
  {
    isOK = true;
  }
  return isOK;
}

// Keep report files
public boolean isReportKept()
{
  return _keepReportFiles;
}

// File / Label
public String getLabel()
{
        // Read live from the combo; null when it has no selection.
        return (String)_jcbox_LabelChooser.getSelectedItem();
}

// File / Step file
public String getFile()
{
        // Full path of the chosen file including any appended extension; before a choice it holds
        // the starting directory.
        return _tf_ImportFile.getText();
}

// File / Action ID
public String getActionId()
{
        // May be the blank entry meaning no action, and is returned even when the combo is
        // disabled.
        return (String) _jcbox_ActionChooser.getSelectedItem();
}

/**
 * Returns the representation directory field, which equals the step file's folder while no
 * separate location is allowed.
 */
public String getDirectory()
{
        return _tf_RepresDir.getText();
}
/**
 * Fully shattered flag as loaded, possibly flipped by the label fallback or forced off, then
 * changed by the check box.
 */
public boolean getFSMode()
{
return _FSMode ;
}

/**
 * Shows exactly one directory caption panel, the fully shattered one when the flag is true.
 */
private void swap_box(boolean isFullyShattered)
{
	if(isFullyShattered){
		_jpan_directoryPanelFS.setVisible(true);
		_jpan_directoryPanel.setVisible(false); 
	} else {
		_jpan_directoryPanel.setVisible(true);
		_jpan_directoryPanelFS.setVisible(false);
	}
}

/**
 * Gives an option check box the bold label font and the shared icon, which draws both ticked and
 * unticked states, with the text right of the icon.
 */
private void drawCB(JCheckBox cb)
{
        cb.setFont(plain);
        cb.setIcon(checkBoxIcon);
        cb.setHorizontalTextPosition(JCheckBox.RIGHT);
}


   
 
}
