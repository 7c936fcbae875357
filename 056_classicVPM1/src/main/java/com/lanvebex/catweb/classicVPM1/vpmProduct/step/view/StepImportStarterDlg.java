/*
 * Shows a non-modal dialog that gathers the settings for a STEP import: an import label, an
 * optional action, the STEP file, the representation directory, and two option checkboxes. The
 * constructor first reads the previous choices from the "VPM1_StepImport_SR" setting repository,
 * then builds the widgets and preselects those values. If no import labels are available, it shows
 * a message, tells the listener the dialog closed, and returns without showing anything. Browsing
 * for a STEP file records its directory and name and enables OK. Both OK and Cancel write the
 * current choices back to the repository and hide the dialog before calling the listener, which
 * can then read the choices through the public getters.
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
import com.lanvebex.catweb.tools.browser.BrowserServices;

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
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Acts as the ActionListener for its own OK, Cancel and browse buttons, and also for the commands
 * the key handler builds. The dialog is hidden rather than disposed, so the getters stay usable
 * after OK.
 */
public class StepImportStarterDlg extends Dialog implements ActionListener
{
    /*
     * Used to trace actions
     */
    private static Trace trace = Trace.getInstance("VPM1-STEPDialog");
    
    // Labels.
    String _Str_Title		       = VPM1StepLanguage.getWidgetsString("step_Import_Start_Title");
    String _Str_Options		   = VPM1StepLanguage.getWidgetsString("step_Options");
    String _Str_Import_Info    = VPM1StepLanguage.getWidgetsString("step_Import_Info");
    String _Str_StepDir      = VPM1StepLanguage.getWidgetsString("step_Import_StepDir");
    String _Str_RepDir      = VPM1StepLanguage.getWidgetsString("step_RepDir");
    String _Str_Info_File      = VPM1StepLanguage.getWidgetsString("step_Import_Info_File");
    String _Str_Rep_Allowed    = VPM1StepLanguage.getWidgetsString("step_Rep_Allowed");
    String _Str_LabelImport    = VPM1StepLanguage.getWidgetsString("step_Import_ImportLabel");
    String _Str_LabelAction    = VPM1StepLanguage.getWidgetsString("step_Import_ActionID");
    String _Str_LabelDir    = VPM1StepLanguage.getWidgetsString("step_Import_Directory");
    String _Str_LabelRepDir    = VPM1StepLanguage.getWidgetsString("step_Import_RepresentationDir");
    String _Str_TitleStepFile = VPM1StepLanguage.getWidgetsString("step_TitleStepFile");
    String _Str_TitleRepFile = VPM1StepLanguage.getWidgetsString("step_TitleRepFile");
    
    // Buttons.
    CATOvalButton _BTN_Cancel;
    CATOvalButton _BTN_Ok;

    Checkbox _cbInfoFile;
    Checkbox _cbRepAllowed;
    Choice _actionChooser;
    Choice _labelChooser;
    TextField _TF_Str_ImportDir;
    TextField _TF_Str_RepresDir;
    String		_str_dirForImport;
    /**
     * Label and action names read by loadOptions; the constructor uses them only to preselect
     * entries in the two choosers.
     */
    String _curLabel;
    String _curAction;
    /**
     * Holds only the directory of the STEP file, while the import text field shows the full path
     * after a browse; this directory is what saveOptions stores.
     */
    String _stepFileDirectory;
    /**
     * Stays empty until a STEP file is picked in the file dialog, and isButtonOK depends only on
     * it, so OK cannot be pressed before a file is chosen.
     */
    String _stepFileName;
    /**
     * Directory for representation files; while representations are not allowed it is kept equal
     * to the STEP directory.
     */
    String _repFileDirectory;
    /**
     * Column width of the two directory text fields.
     */
    final int		TF_size			= 25;
    /**
     * These defaults are overwritten by loadOptions before the checkboxes are created, so the
     * checkboxes show the stored state.
     */
    boolean _keepReportFiles = false;
    boolean _repAllowed = false;
    /**
     * Field initializers run in textual order, so these labels rely on the _Str_ strings declared
     * above them already holding their text.
     */
    Label   _LB_Str_LabelImport  = new Label(_Str_LabelImport,Label.LEFT);
    Label   _LB_Str_LabelAction     = new Label(_Str_LabelAction,Label.LEFT);
    Label   _LB_Str_LabelDir     = new Label(_Str_LabelDir,Label.LEFT);
    Label   _LB_Str_LabelRepDir     = new Label(_Str_LabelRepDir,Label.LEFT);
    
    /* buttons labels */
    String	_Str_CANCEL = VPM1StepLanguage.getWidgetsString("b_Cancel");
    String	_Str_OK     = VPM1StepLanguage.getWidgetsString("b_Ok");
    Color _tfBackground = PortalColors.getColor("Textfield.Background");
    Color _tfForeground = PortalColors.getColor("Textfield.Foreground");
    
    /* Panel */	
    Panel		_panelBSPart;
    Panel		_labelPanel;
    Panel		_actionPanel;
    Panel		_directoryPanel;
    Panel		_rep_dirPanel;
    Panel		_closePanel;

    /* Image Button */
    ImageButton	queryIBDir = null;
    ImageButton	queryIBRep = null;
    /**
     * Receives dialogStaterClose on Cancel, Escape or a missing label list, and okStart on OK.
     */
    StepImportStarterListener _startListener = null;
    
    /**
     * Keyboard shortcuts, attached to the checkboxes and the OK and Cancel buttons. Each key is
     * turned into an ActionEvent whose command string actionPerformed recognises.
     */
    static class LBS_KeyHandler extends KeyAdapter 
    {
        private final StepImportStarterDlg dialog;

        LBS_KeyHandler(StepImportStarterDlg dialog) 
        {
            this.dialog = dialog;
        }
        
        public void keyPressed(KeyEvent e)
        {
            switch(e.getKeyCode()) 
            {
            	case KeyEvent.VK_ENTER:
                    // Enter on an oval button is ignored here, so Enter on Cancel never starts the
                    // import. On other components, OK is sent only when a STEP file has been
                    // chosen.
                    if (!(e.getSource() instanceof CATOvalButton))
                    {
                        if (dialog.isButtonOK()) 
                            dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "STEPImportOK"));
                    }
                    break;
			    // Escape goes the same way as Cancel, so the options are saved and the listener is
			    // told the dialog closed.
			    case KeyEvent.VK_ESCAPE:
                    dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "STEPImportCancel"));                    
                    break;
                    
                // Ctrl+D opens the STEP file browser and Ctrl+R the representation directory
                // browser. Ctrl+R is not checked against the representation checkbox.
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
     * Builds and shows the dialog in one step. On return, the dialog is either visible, or was
     * never shown because no labels exist; in that second case the listener has already been
     * notified.
     */
    public StepImportStarterDlg(Frame frame, StepImportStarterListener listener)
    {
    	// The false argument makes the dialog non-modal, so the constructor returns right after
    	// setVisible and the result arrives later through the listener.
    	super(frame, false);
        
        _startListener = listener;
        trace.println(" StepImportStarterDlg go ahead ");
        
		setTitle(_Str_Title);
        // Must run before any widget is built, since the checkbox states, the text field contents
        // and the chooser preselection all come from the loaded values.
        loadOptions();
		
        // One GridBagLayout is shared by the dialog and several sub-panels. setConstraints keeps a
        // copy of the constraints, so the same gbc object can be changed and reused for each
        // component.
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        
        GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

        setBackground(PortalColors.getDialogBackground());
        
        Insets insets40005 = new Insets(3, 3, 3, 3);
        int nbLine = 0;
        /**
         * 
         * OPTIONS PANEL
         * 
         */
  		BorderPanel iPanel2 = new BorderPanel();
    	iPanel2.setInternalInsets(insets40005);
  		iPanel2.setDALBorder(_Str_Options);
        // Row 0 holds the options panel, row 1 the information panel and row 2 the button panel,
        // counted by nbLine.
        buildConstraints(gbc, 0, nbLine, 1, 1, 1, 1);
        gbl.setConstraints(iPanel2, gbc);
		add(iPanel2);
        ++nbLine;
        /**
         * 
         * INFOS PANEL
         * 
         */
  		BorderPanel iPanel = new BorderPanel();
    	iPanel.setInternalInsets(insets40005);
  		iPanel.setDALBorder(_Str_Import_Info);
        buildConstraints(gbc, 0, nbLine, 1, 1, 1, 1);
        gbl.setConstraints(iPanel, gbc);
		add(iPanel);
        ++nbLine;
        /**
         * 
         * CLOSE PANEL
         * 
         */
        Panel iPanel3 = new Panel();
        // The button panel gets the same shared layout. Its only child is _closePanel, added near
        // the end of the constructor.
        iPanel3.setLayout(gbl);
        buildConstraints(gbc, 0, nbLine, 1, 1, 1, 1);
        gbl.setConstraints(iPanel3, gbc);
        add(iPanel3);
        ++nbLine;
        /* OPTION PANEL */
        int linePanel3 = 0;
        /* Button */
        _cbInfoFile = new Checkbox(_Str_Info_File,null,_keepReportFiles);
        _cbInfoFile.addKeyListener(new LBS_KeyHandler(this));
        _cbInfoFile.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e)
			{
                _keepReportFiles = _cbInfoFile.getState();
            }
        });
        	
        iPanel2.setLayout(gbl);
        buildConstraints(gbc, 0, linePanel3, 1, 1, 1, 1);
        gbl.setConstraints(_cbInfoFile, gbc);
        iPanel2.add(_cbInfoFile);
        ++linePanel3;
        
        _cbRepAllowed = new Checkbox(_Str_Rep_Allowed,null,_repAllowed);
        _cbRepAllowed.addKeyListener(new LBS_KeyHandler(this));
        _cbRepAllowed.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e)
			{
                _repAllowed = _cbRepAllowed.getState();
                // queryIBRep is null when the button image failed to load; the flag still changes,
                // but the text field and the button are left as they are.
                if (queryIBRep != null)
                {
                    if (_repAllowed)
                    {
                        queryIBRep.setEnabled(true);
                        _TF_Str_RepresDir.setEnabled(true);
                        // The field is enabled but not editable, so the directory can only be
                        // changed through the browse button.
                        _TF_Str_RepresDir.setEditable(false);
                    }
                    else
                    {
                        queryIBRep.setEnabled(false);
                        // Unchecking copies the current STEP directory; while unchecked, a later
                        // STEP selection also updates this field.
                        _repFileDirectory = _stepFileDirectory;
                        _TF_Str_RepresDir.setText(_repFileDirectory);
                        _TF_Str_RepresDir.setEnabled(false);
                    }
                }
            }
        });
        	
        iPanel2.setLayout(gbl);
        buildConstraints(gbc, 0, linePanel3, 1, 1, 1, 1);
        gbl.setConstraints(_cbRepAllowed, gbc);
        iPanel2.add(_cbRepAllowed);
        ++linePanel3;
        /**
         * 
         * BROWSE PANEL
         * 
         */
        /* panel */
        int nbPanelTmp = 4;
        Panel iPanel4 = new Panel();
        // Four rows in each column: label, action, STEP file and representation directory. The
        // left panel holds the captions and the right panel the matching widgets, so the two line
        // up by their order of insertion.
        iPanel4.setLayout(new GridLayout(nbPanelTmp,1));    
        Panel iPanel5 = new Panel();
        iPanel5.setLayout(new GridLayout(nbPanelTmp,1));  
         
        buildConstraints(gbc, 0, 0, 1, 1, 1, 1);
        gbl.setConstraints(iPanel4, gbc);
        iPanel.add(iPanel4);
        buildConstraints(gbc, 1, 0, 2, 1, 1, 1);
        gbl.setConstraints(iPanel5, gbc);
        iPanel.add(iPanel5);
  
  
  		/* Panel for Import Label */
  		_labelPanel = new Panel();  		
  		_labelPanel.setLayout(gbl);
  		gbc.anchor = GridBagConstraints.NORTHWEST;
  		gbl.setConstraints(_LB_Str_LabelImport, gbc);
  		_labelPanel.add(_LB_Str_LabelImport);
        iPanel4.add(_labelPanel);    
        /* Panel for Action Id */
  		_actionPanel = new Panel();  		
  		_actionPanel.setLayout(gbl);
  		gbl.setConstraints(_LB_Str_LabelAction, gbc);
  		_actionPanel.add(_LB_Str_LabelAction);
        iPanel4.add(_actionPanel);
  		/* Panel for Directory  */
  		_directoryPanel = new Panel();
  		_directoryPanel.setLayout(gbl);
  		gbl.setConstraints(_LB_Str_LabelDir, gbc);
  		_directoryPanel.add(_LB_Str_LabelDir);
        iPanel4.add(_directoryPanel);         
		/* Panel for Representation Directory  */
  		_rep_dirPanel = new Panel();
  		_rep_dirPanel.setLayout(gbl);
  		gbl.setConstraints(_LB_Str_LabelRepDir, gbc);
  		_rep_dirPanel.add(_LB_Str_LabelRepDir);
        iPanel4.add(_rep_dirPanel);
  		/* getting labels */
        _labelChooser = new Choice();
        // _curLabel is "" when the setting could not be read, which turns off the preselection
        // below.
        int lengthTmp = _curLabel.length();
        boolean initLabel = true;
        
        // A null result means no label can be used and leads to the early-return branch at the end
        // of this if.
        String[]	userLabels = vpmSTEPServices.getImportLabels();
        
        if (userLabels != null)
        {
            String labelName;
            
            for (int i = 0; i < userLabels.length; ++i)
            {
                labelName = userLabels[i];
                _labelChooser.add(labelName);
                // The stored label is matched ignoring case, and only until the first match is
                // found. Example: stored "part" and offered "PART" sets initLabel to false.
                if (lengthTmp > 0 && initLabel == true)
                {
                    if (labelName.equalsIgnoreCase(_curLabel) == true)
                        initLabel = false; 	
                }
            }
            if (initLabel == false)
            {
                // The selection is made with the stored string itself, after the loop.
                _labelChooser.select(_curLabel);
            }
            /* Labels */
            Panel panelTmp = new Panel();
      		panelTmp.setLayout(gbl);
      		gbc.fill = GridBagConstraints.HORIZONTAL;
      		gbl.setConstraints( _labelChooser, gbc);
      		panelTmp.add(_labelChooser);
      		gbl.setConstraints(panelTmp, gbc);
        
            iPanel5.add(panelTmp);    
    	
            /* Panel for Actions  */
            _actionChooser = new Choice();
            int lgAction = 0;
            boolean initAction = true;
            // Only actions usable for "IMPORT" are offered. A null result leaves the action
            // chooser empty and disabled.
            String[]	userActions = vpmSTEPServices.getUsableActions("IMPORT");
            
            if (userActions != null)
            {
                if (_curAction != null)
                {	
                    lgAction = _curAction.length();
                }
                String actionName;
                for (int i = 0; i < userActions.length; ++i)
                {
                    actionName = userActions[i];
                    
                    _actionChooser.add(actionName);
                    // Unlike labels, actions are matched with exact case, and the first match is
                    // selected right away.
                    if (lgAction > 0 && initAction == true)
                    {
                        if (actionName.equals(_curAction) == true)
                        {
                            _actionChooser.select(_curAction); 
                            initAction = false;
                        }
                }
            }
            // To be able to unselect the Action	
            _actionChooser.add("");
            // An empty stored action makes lgAction 0, so the blank entry added just above is
            // selected. Example: _curAction "" selects "", and getActionId later returns "".
            if (lgAction == 0)
                _actionChooser.select(_curAction);
        }
            else
                _actionChooser.setEnabled(false);
            Panel panelTmp1 = new Panel();
      		panelTmp1.setLayout(gbl);
      		gbl.setConstraints( _actionChooser, gbc);
      		panelTmp1.add(_actionChooser);
      		gbl.setConstraints(panelTmp1, gbc);
            iPanel5.add(panelTmp1);
        /* Panel for Step File Dir*/
            /* TF  */
        if (_stepFileDirectory == null)
            _stepFileDirectory = "";
        // At first this field shows the stored directory, not a file; after a browse it shows the
        // full path of the chosen file.
        _TF_Str_ImportDir = new TextField(_stepFileDirectory,TF_size);
        _TF_Str_ImportDir.setBackground(_tfBackground);
        _TF_Str_ImportDir.setForeground(_tfForeground);
        
            /* close the gates */
        _stepFileName = "";
        // Clearing the file name and disabling the field means each dialog starts with OK
        // unavailable, even when a directory was remembered.
        _TF_Str_ImportDir.setEnabled(false);
        Panel panelTmp3 = new Panel(new FlowLayout());
  		panelTmp3.setLayout(gbl);
  		// fill and anchor are not reset by buildConstraints, so NONE stays in effect for the later
  		// components until it is set again.
  		gbc.fill = GridBagConstraints.NONE;
  		gbl.setConstraints( _TF_Str_ImportDir, gbc);
  		panelTmp3.add(_TF_Str_ImportDir);
    	
            /* Image Button */
        Image image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
        // A single image serves both browse buttons. If it fails to load, neither button exists
        // and only the Ctrl+D and Ctrl+R keys can open the browsers.
        if (image != null)
        {
            queryIBDir = new ImageButton(image,_Str_StepDir);
            queryIBDir.addActionListener(this);
            panelTmp3.add(queryIBDir);
        }
        else
        {
            System.out.println("Error in loading Image VPM1Query_load.gif...");
        }
            iPanel5.add(panelTmp3);
        /* Panel for Representation Directory */
            /* TF */
        if (_repFileDirectory == null)
            _repFileDirectory = _stepFileDirectory;
            
        // A representation directory that was never stored falls back to the STEP directory.
        _TF_Str_RepresDir = new TextField(_repFileDirectory,TF_size);
        _TF_Str_RepresDir.setBackground(_tfBackground);
        _TF_Str_RepresDir.setForeground(_tfForeground);
        /* close the gates */
        _TF_Str_RepresDir.setEditable(false);
        Panel panelTmp4 = new Panel(new FlowLayout());
  		panelTmp4.setLayout(gbl);
  		gbc.fill = GridBagConstraints.NONE;
  		gbl.setConstraints( _TF_Str_RepresDir, gbc);
  		panelTmp4.add(_TF_Str_RepresDir);
        if (image != null)
        {
            queryIBRep = new ImageButton(image,_Str_RepDir);
            // With representations off, the stored representation directory is replaced by the
            // STEP directory, and the field and button are disabled.
            if (!_repAllowed)
            {
                queryIBRep.setEnabled(false);
                _repFileDirectory = _stepFileDirectory;
                _TF_Str_RepresDir.setText(_repFileDirectory);
                _TF_Str_RepresDir.setEnabled(false);
            }
            queryIBRep.addActionListener(this);
            panelTmp4.add(queryIBRep);
        }
        else
        {
            System.out.println("Error in loading Image VPM1Query_load.gif...");
        }
            iPanel5.add(panelTmp4);
        }
        else
        {
            // Reached only when getImportLabels returned null: the user acknowledges a message,
            // the listener is told the dialog closed, and the constructor returns before the
            // buttons, pack and setVisible.
            String BUT[] =
            {	_Str_OK };
            String message = VPM1StepLanguage.getMessagesString("step_Import_LABEL");
            CommonSupport.sendAckMessage(1,  message, BUT, null);		
            _startListener.dialogStaterClose();
            // No label available: the dialog is not built
            return;
        }

        /**
         * 
         * BOTTOM PANEL
         * 
         */	
        _closePanel = new Panel();
        _closePanel.setLayout(gbl);
        /* Buttons */
        _BTN_Cancel = new CATOvalButton(_Str_CANCEL,false);
        _BTN_Cancel.addKeyListener(new LBS_KeyHandler(this));
        _BTN_Ok  = new CATOvalButton(_Str_OK,false);
        _BTN_Ok.addKeyListener(new LBS_KeyHandler(this));

		/* Set positions */
		gbc.anchor = GridBagConstraints.EAST;
		buildConstraints(gbc, 0, 0, 1, 1, 1, 1);
		gbl.setConstraints(_BTN_Cancel, gbc);
        _closePanel.add(_BTN_Cancel);

 		buildConstraints(gbc, 1, 0, 1, 1, 1, 1);
 		gbl.setConstraints(_BTN_Ok, gbc);
        _closePanel.add(_BTN_Ok);

 		buildConstraints(gbc, 1, 1, 1, 1, 1, 1);
        gbl.setConstraints(_closePanel, gbc);
        iPanel3.add(_closePanel);

        _BTN_Cancel.addActionListener(this);
        _BTN_Ok.addActionListener(this);
        // OK starts disabled, and is enabled only by the STEP browse branch of actionPerformed
        // once isButtonOK is true.
        _BTN_Ok.setEnabled(false);

       	addWindowListener(new StepImportStarterDlgClosure3(this));
        /* PACK */
        pack();
        // Example of the centering below: a 1920 by 1080 screen and a 400 by 300 dialog give a
        // location of (760, 390).
        setResizable(false);
        Dimension screenSize = getToolkit().getScreenSize();
        Rectangle thisBounds = getBounds();
        setLocation((screenSize.width  -thisBounds.width )/2,
            (screenSize.height -thisBounds.height)/2);
        requestFocus();
        // Because the dialog is non-modal, this returns at once and the rest is driven by events.
        setVisible(true);
    }	

    /**
     * Chooses the branch from the command string set by the key handler, or from the source
     * component for clicks. The checks run in order Cancel, OK, representation directory, STEP
     * file.
     */
    public void actionPerformed(	ActionEvent ev) 
	{
		if (	ev.getActionCommand().equals("STEPImportCancel")	||
				ev.getSource() == _BTN_Cancel)
		{
            // Options are saved on Cancel too, so label, action, checkboxes and directories are
            // remembered even without an import.
            saveOptions();
            setVisible(false);
            _startListener.dialogStaterClose();
        }
		else if (	ev.getActionCommand().equals("STEPImportOK")	||
					ev.getSource() == _BTN_Ok)
		{
            // The choices are saved and the dialog is hidden before okStart, so the listener reads
            // the final values through the getters.
            saveOptions();
            setVisible(false);
            trace.println("Label : <"+_labelChooser.getSelectedItem()+">");
            trace.println("Import File : <"+_TF_Str_ImportDir.getText()+">");
            if (_actionChooser.isEnabled())
                trace.println("Action : <"+_actionChooser.getSelectedItem()+">");
            trace.println("Rep File: <"+_TF_Str_RepresDir.getText()+">");
            trace.println("Keep report files: "+_keepReportFiles);
            _startListener.okStart();
        }
		else if (	ev.getActionCommand().equals("RepDirectory")	||
					ev.getSource().equals(queryIBRep))
		{
            // Directories only, with the all-files filter off. The browser opens at the current
            // representation directory.
            final JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(_Str_TitleRepFile);
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setCurrentDirectory(new File(_repFileDirectory));
			if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			{ 
                chooser.setVisible(true);
                // The chosen directory replaces both the text field and _repFileDirectory;
                // cancelling the chooser leaves both unchanged.
                String tmpRepFileDir = chooser.getSelectedFile().getPath();
                chooser.setVisible(false);
                if (tmpRepFileDir != null)
                {
                    _TF_Str_RepresDir.setText(tmpRepFileDir);
                    _repFileDirectory = tmpRepFileDir;
                }
      		}
		}
		else if (	ev.getActionCommand().equals("StepDirectory")	||
					ev.getSource().equals(queryIBDir))
		{
            // The file dialog comes from the browser services with the main frame as owner; a null
            // result skips browsing, but the OK state is still recomputed.
            FileDialog fd = BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(),_Str_TitleStepFile,FileDialog.LOAD);
			if(fd != null)
			{
				// The "*.stp" file name acts as the initial pattern in the load dialog.
				fd.setFile("*.stp");		
				fd.setVisible(true);
				String tmpStepFileName = fd.getFile();
				fd.setVisible(false);
				if (tmpStepFileName != null)
				{
                    // Path + name
                    File fileName = new File(fd.getDirectory(),tmpStepFileName);
                    // Example: choosing part.stp in /data puts "/data/part.stp" in the field,
                    // "/data" in _stepFileDirectory and "part.stp" in _stepFileName, which enables
                    // OK.
                    String tmpStepFilePath = fileName.getPath();
                    _TF_Str_ImportDir.setText(tmpStepFilePath);
                    // Path
                    _stepFileDirectory = fileName.getParent();
                    // While representations are off, the representation directory follows each new
                    // STEP directory.
                    if (!_repAllowed)
                    {
                        _repFileDirectory = _stepFileDirectory;
                        _TF_Str_RepresDir.setText(_repFileDirectory);
                    }
                    // Name
                    _stepFileName = fileName.getName();
                    /* We open the gates */
                    _TF_Str_ImportDir.setEnabled(true);
                    // The field becomes enabled so the path is readable, yet stays read-only; only
                    // the file dialog can change it.
                    _TF_Str_ImportDir.setEditable(false);
				}
			}
            /* Button OK */
            if (isButtonOK())
                _BTN_Ok.setEnabled(true);
            else
                _BTN_Ok.setEnabled(false);
		}
    }
    
    
    /**
     * Fills the six fields from the repository. Any setting that throws SettingException falls
     * back to "" or false, so a missing repository entry never stops the dialog.
     */
    private void loadOptions()
    {
        trace.println("StepImportStarterDlg::loadOptions");
        
        SettingRepository repository = SettingRepository.getRepository("VPM1_StepImport_SR");
        
        try{ _curLabel = repository.readString("EnoviaVPM.StepImport.LabelName"); }
        catch(SettingException se)   { _curLabel = ""; }
        trace.println(" load Label: "+_curLabel);
        
        try{ _curAction = repository.readString("EnoviaVPM.StepImport.ActionName"); }
        catch(SettingException se)   { _curAction = ""; }
        trace.println(" load Action: "+_curAction);
        
        try{ _keepReportFiles = repository.readBoolean("EnoviaVPM.StepImport.ReportFiles"); }
        catch(SettingException se)   { _keepReportFiles = false;}
        trace.println(" load Report files: "+_keepReportFiles);
        
        try{ _repAllowed = repository.readBoolean("EnoviaVPM.StepImport.RepAllowed"); }
        catch(SettingException se)   { _repAllowed = false;}
        trace.println(" load rep allowed: "+_repAllowed);

        try { _stepFileDirectory = repository.readString("EnoviaVPM.StepImport.ImportDir"); }
        catch(SettingException se) { _stepFileDirectory = ""; }
        trace.println(" load step directory: "+_stepFileDirectory);

        try { _repFileDirectory = repository.readString("EnoviaVPM.StepImport.RepFileDir"); }
        catch(SettingException se) { _repFileDirectory = ""; }
        trace.println(" load rep directory: "+_repFileDirectory);
        
    }// loadOptions()
    
    
    /**
     * Writes the same six keys that loadOptions reads. A failing write is only printed and the
     * rest are still attempted, and commit and saveRepository then run once, in that order.
     */
    private void saveOptions()
    {
        trace.println("StepImportStarterDlg::saveOptions");
        
        SettingRepository repository = SettingRepository.getRepository("VPM1_StepImport_SR");

        // The label and action come straight from the choosers; the directories come from the
        // fields, so the STEP directory is stored rather than the full file path.
        try { repository.writeString("EnoviaVPM.StepImport.LabelName", _labelChooser.getSelectedItem()); }
        catch(SettingException se) { se.printStackTrace(); }
        trace.println(" saved Label: "+_labelChooser.getSelectedItem());

        try { repository.writeString("EnoviaVPM.StepImport.ActionName", _actionChooser.getSelectedItem()); }
        catch(SettingException se) { se.printStackTrace(); }
        trace.println(" saved Action: "+_actionChooser.getSelectedItem());
        
        try { repository.writeBoolean("EnoviaVPM.StepImport.ReportFiles", _keepReportFiles ); }
        catch(SettingException se) { se.printStackTrace(); }
        trace.println(" saved report files: "+_keepReportFiles);

        try { repository.writeBoolean("EnoviaVPM.StepImport.RepAllowed", _repAllowed ); }
        catch(SettingException se) { se.printStackTrace(); }
        trace.println(" saved rep allowed: "+_repAllowed);
        
                
        try { repository.writeString("EnoviaVPM.StepImport.ImportDir", _stepFileDirectory); }
        catch(SettingException se) { se.printStackTrace(); }
        trace.println(" saved step directory: "+_stepFileDirectory);
		
		try { repository.writeString("EnoviaVPM.StepImport.RepFileDir", _repFileDirectory); }
        catch(SettingException se) { se.printStackTrace(); }
        trace.println(" saved rep directory: "+_repFileDirectory);				

        repository.commit();
        repository.saveRepository();
    }// saveOptions()
    
    
    /**
     * Sets grid position, span and weights and clears internal padding on the shared gbc. anchor,
     * fill and insets are left unchanged and carry over to the next component.
     */
    private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
	{
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx   = 0;
		gbc.ipady   = 0;
	}
    
    /**
     * True only when a STEP file name has been recorded by the file dialog. Both the Enter key and
     * the OK button's enabled state depend on it.
     */
    private boolean isButtonOK(){
        boolean	visible = false;
        // A STEP file must have been chosen
        if (_stepFileName.length() > 0)
            visible = true;
            
        return visible;
    }
    
    /**
     * accessor on keepReport
     * @return true if keep report files, false otherwise
     */
    public boolean isReportKept(){
        // Reflects the checkbox through its item listener, or the loaded value if it was never
        // clicked.
        return _keepReportFiles;
    }
    
    /**
     * accessor on label
     * @return label to use to import 
     */
    public String getLabel(){
        // Returns the label currently selected in the chooser.
        return _labelChooser.getSelectedItem();
    }
    /**
     * accessor on file
     * @return file to import
     */
    public String getFile(){
        // Returns the field text, which is the full STEP file path once a file has been chosen.
        return _TF_Str_ImportDir.getText();
    }
    
    /**
     * accessor on action string
     * @return action string
     */
    public String getActionId(){
        // Can be "" when the blank entry added for deselection is selected.
        return _actionChooser.getSelectedItem();
    }

    /**
     * accessor on directory for RepresRef
     * @return directory for RepresRef
     */
	public String getDirectory(){
		// Returns the representation directory field, which equals the STEP directory while
		// representations are not allowed.
		return _TF_Str_RepresDir.getText();
	}
}
