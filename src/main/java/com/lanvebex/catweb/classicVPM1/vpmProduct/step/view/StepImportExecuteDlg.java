/*
 * Builds and runs a modeless Swing dialog that shows the result of comparing a STEP import and
 * lets the user choose how to commit it. The constructor first reads a saved option. It then lays
 * out an info panel chosen by the modification type string, a commit-mode group, the option boxes,
 * and one scrollable block per compared part with its check boxes, shows itself and may pop a
 * warning. User choices go back through the StepImportExecuteListener passed in: item changes
 * report the commit mode at once, OK encodes every check box state into an int array, and each
 * per-part button asks the listener to open that part by its uid. checkStateModification lets the
 * caller push new check states into the same boxes later, matched by position.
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
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.StepImportExecuteListener;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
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
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class  StepImportExecuteDlg 
			extends JDialog 
			implements ActionListener {


	//** Trace
    private static Trace	trace					= Trace.getInstance("VPM1-STEPDialog");

	/**
	 * The label strings are fetched from VPM1StepLanguage when each instance is built, before the
	 * constructor body runs, so the constructor can use them directly.
	 */
	String	_Str_Title 				= VPM1StepLanguage.getWidgetsString("step_Import_Execute_Title");
	String	_Str_InfoImportType		= VPM1StepLanguage.getWidgetsString("step_Import_Info_Type");
	String	_Str_ImportOptions		= VPM1StepLanguage.getWidgetsString("step_Import_Options");
	String	_Str_CommitConfType		= VPM1StepLanguage.getWidgetsString("step_Import_Commit_Configuration");
	String	_Str_CompResult			= VPM1StepLanguage.getWidgetsString("step_Import_Comparison_Result");
	String	_Str_OpenPSN			= VPM1StepLanguage.getWidgetsString("step_Open_PSN");
	String	_Str_CB_Update_Attr				= VPM1StepLanguage.getWidgetsString("step_Import_Update_Attr");
	String	_Str_CB_Save_Report				= VPM1StepLanguage.getWidgetsString("step_Import_Info_File");
	

	// Info Import 
	String	_Str_lbl_OnlyRoot		= VPM1StepLanguage.getWidgetsString("step_Import_OnlyRoot");
	String	_Str_lbl_No_Modif		= VPM1StepLanguage.getWidgetsString("step_Import_No_Modification");
	String	_Str_lbl_Attr_Chged		= VPM1StepLanguage.getWidgetsString("step_Import_Attr_Chged");
	String	_Str_lbl_NotConfMod		= VPM1StepLanguage.getWidgetsString("step_Import_NotConfModif");
	String	_Str_lbl_Conf_Modif		= VPM1StepLanguage.getWidgetsString("step_Import_Modif_With_Conf");

	//Commit Configuration
	String	_Str_Action				= VPM1StepLanguage.getWidgetsString("step_Import_Action");
	String	_Str_Effectivity		= VPM1StepLanguage.getWidgetsString("step_Import_Effectivities");
	String	_Str_Step_File			= VPM1StepLanguage.getWidgetsString("step_Import_StepFile"); 

	String _Str_Conf_Modif = VPM1StepLanguage.getWidgetsString("step_import_Configurable_Modification"); 

	String _Str_Not_Conf_Modif = VPM1StepLanguage.getWidgetsString("step_import_Not_Configurable_Modification"); 
	
	/**
	 * Column count passed to each part's read-only text field, which sets that field's preferred
	 * width.
	 */
	final int		TF_size			= 60;

    /**
     * The three lists are created in the constructor only when the matching count is non-zero.
     * _CheckList holds every comparison check box in the order it was built across all parts. Its
     * positions are the indexes of the int array sent on OK and of the vector given to
     * checkStateModification.
     */
    Vector	_CheckList 			= null;
	/**
	 * _PSNBtnList and _UidStrList are parallel: the button at index i opens the part whose uid
	 * string is at index i of _UidStrList.
	 */
	Vector	_PSNBtnList 		= null;
	Vector	_UidStrList 		= null;
	String	_curAction 			= null;

	Insets globalInset = new Insets(2,2,2,2); // top,left,bottom,right

	/**
	 * Groups the action, effectivity and step file boxes so that selecting one deselects the
	 * others, which makes them behave like radio buttons despite the check box look.
	 */
	ButtonGroup _confCBG 		= new ButtonGroup();
	JCheckBox	_stepFileCB 	= null;
	JCheckBox	_effectivityCB 	= null;
	JCheckBox	_actionCB 		= null;
	JComboBox	_actionChooser 	= null;

	// Import Options
	boolean	_updateAttr 		= true;

	// Save report Option
	JCheckBox	_saveReportCB 	= null;

	// Buttons
	CATOvalButton	_BTN_Cancel; 
	CATOvalButton	_BTN_Ok;
	String	_Str_CANCEL				= VPM1StepLanguage.getWidgetsString("b_Cancel");
	String	_Str_OK					= VPM1StepLanguage.getWidgetsString("b_Ok");

	
	/**
	 * Text field colours read from PortalColors and applied to each part's read-only text field.
	 */
	Color _tfBackground 	= PortalColors.getColor("Textfield.Background");
	Color _tfForeground 	= PortalColors.getColor("Textfield.Foreground");
	
//	 Call back
	StepImportExecuteListener _execListener = null;
	
	// Flags for Info Import
	private String MWCS = "ModifWithConfiguredStep";
	/**
	 * The constructor compares modifType against MWNC, NMAOR, NMAAU and NMWC in turn. Any other
	 * value, MWSC included, falls into the with-configuration layout, and of those values only
	 * MWCS adds the step file box to it.
	 */
	private String MWSC = "ModifWithSimpleConfiguration";
	private String MWNC = "ModifWithNoConfig";
	private String NMWC = "NoModifWithConfig";
	private String NMAOR = "NoModifAndOnlyRoots";
	private String NMAAU = "NoModifAndAttrUpdate";
	/**
	 * Bit masks tested against the constructor's disable_info with &; each set bit turns off one
	 * commit-mode box. For example disable_info 0x0005 has bits 0x0001 and 0x0004 set, so the
	 * action and effectivity boxes are both deselected and disabled.
	 */
	private int _UE_Disable_Action 				= 0x0001;
	private int _UE_Disable_Eff 				= 0x0004;
	private int _UE_Disable_Step 				= 0x0008;

	// Font of the check boxes
	Font font = (Font) UIManager.get("Label.font");
	/**
	 * deriveFont(PLAIN) followed by deriveFont(BOLD) leaves a bold font, which drawCB gives to
	 * every check box of the dialog.
	 */
	Font plain = font.deriveFont( Font.PLAIN ).deriveFont(Font.BOLD);

	 /**
	  * Listener of the dialog used when a key is typed
	  */
	   static class LBS_KeyHandler extends KeyAdapter
	   {
		   /**
		    * Dialog whose actionPerformed receives the synthetic events built by this handler.
		    */
		   private final StepImportExecuteDlg dialog;

		   LBS_KeyHandler(StepImportExecuteDlg dlg)
		   {
			   dialog = dlg;
		   }

		   /**
		    * Turns Enter into the OK command and Escape into the Cancel command by calling
		    * actionPerformed with a new event. The event's source is the handler itself, so the
		    * dialog matches these events by command string rather than by source. Enter pressed
		    * while a CATOvalButton has focus sends nothing, but Escape there still cancels.
		    */
		   public void keyPressed(KeyEvent event)
		   {
			   switch (event.getKeyCode())
			   {		   
			   case KeyEvent.VK_ENTER: //  enter key
				// No event generated if the focus is on a button
				if ( event.getSource() instanceof CATOvalButton){
					
				}
				else {
					dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
		    				 "STEPImportOK"));
				}
				break;

	            case KeyEvent.VK_ESCAPE: // escape key
	                dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                           "STEPImportCancel"));
	                break;
			   default:
				   break;
			   }
		   }
	   }

/************************************************************************/	
/************************************************************************/	
/**                                                                    **/	
/**                  Constructor   		                                **/	
/**                                                                    **/	
/************************************************************************/	
/************************************************************************/	
  public StepImportExecuteDlg
		(Frame 		pFrame, 
		StepImportExecuteListener listener, 
		String		modifType,
		boolean		saveReport,
		int disable_info,
		int		nbEl,
		int nbCheckCase,
		int integrityMessage, 
		Vector VUidAndStr,	
		Vector VTypeStep,	
		Vector VTypeCheck,	
		Vector VStrCheck
		) { 
	    // Passing false makes the dialog modeless, so setVisible(true) at the end of the
	    // constructor returns at once and the warning message can follow it. The constructor reads
	    // VUidAndStr, VTypeStep, VTypeCheck and VStrCheck in parallel by part index for nbEl
	    // parts, each element being one vector for that part.
	    super(pFrame,false);

	    // Set listener
		_execListener = listener;

		  
		trace.println(" StepImportExecuteDlg go ahead ");
		// Sizing the lists from the counts only sets initial capacity; the vectors grow if more
		// elements are added.
		if ( nbCheckCase != 0	) 
			_CheckList 	= new Vector(nbCheckCase);
		
		if ( (nbEl != 0) ){
			_PSNBtnList = new Vector(nbEl);
			_UidStrList = new Vector(nbEl);
		}
	    setTitle( _Str_Title);
	    
	    // Must run before the options panel is built, because the update-attributes box takes its
	    // initial state from _updateAttr.
	    loadOptions();
	    
	    GridBagLayout gridBagLayout	= new GridBagLayout();
		setLayout(new BorderLayout());
	    GridBagConstraints cGBC 	= new GridBagConstraints();
		setBackground(PortalColors.getDialogBackground()); 

	    // Images
	    Image pgImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_OpenPSN.gif");
	    
	    
	    // Panel Info Import Type
	    //
	    JPanel pInfoPan = new JPanel();
	    // Top area layout: the info label panel sits at NORTH of pInfoPan, the
	    // commit-configuration panel at CENTER when present, and the import options at SOUTH. The
	    // comparison scroll pane and the button row take CENTER and SOUTH of the dialog itself.
	    this.add(pInfoPan,BorderLayout.NORTH);
	    pInfoPan.setLayout( new BorderLayout());
	    
	    JPanel pBPan = new JPanel();
	    pInfoPan.add(pBPan,BorderLayout.NORTH);
	    pBPan.setBorder(
	    		BorderFactory.createTitledBorder(
	    			BorderFactory.createEtchedBorder(),_Str_InfoImportType));
	    GridBagLayout gbCPan		= new GridBagLayout();
	    GridBagConstraints cGBCPan 	= new GridBagConstraints();  
	    cGBCPan.insets 	= globalInset;
	    cGBCPan.anchor 	= GridBagConstraints.NORTHWEST;
	    cGBCPan.fill	= GridBagConstraints.NONE;
	    pBPan.setLayout(gbCPan);

	    // Exactly one info branch runs. The first three types only show labels and leave every
	    // commit-mode box null, which actionPerformed reads as commit mode 0.
	    if ( modifType.equals(MWNC) ){
	    	// Modification without configuration
	    	
		    JLabel infoLabel = new JLabel(_Str_lbl_NotConfMod,SwingConstants.LEFT);
		    buildConstraints(cGBCPan,0,0,1,1,1,1);
		    gbCPan.setConstraints(infoLabel,cGBCPan);
		    pBPan.add(infoLabel);    	
	    }
	    else{	
		    if ( modifType.equals(NMAOR) ){
		    	// No modification, only roots
		    	
			    JLabel infoLabel = new JLabel(_Str_lbl_OnlyRoot,SwingConstants.LEFT);
			    buildConstraints(cGBCPan,0,0,1,1,1,1);
			    gbCPan.setConstraints(infoLabel,cGBCPan);
			    pBPan.add(infoLabel);    	
		    }
		    else{	
			    if ( modifType.equals(NMAAU) ){
			    	// No modification, attributes changed
			    	
				    JLabel infoLabel0 = new JLabel(_Str_lbl_No_Modif,SwingConstants.LEFT);
				    JLabel infoLabel1 = new JLabel(_Str_lbl_Attr_Chged,SwingConstants.LEFT);
				    
				    buildConstraints(cGBCPan,0,0,1,1,1,1);
				    gbCPan.setConstraints(infoLabel0,cGBCPan);
				    pBPan.add(infoLabel0);    	
				    
				    // The second label goes one row below the first in the same panel.
				    buildConstraints(cGBCPan,0,1,1,1,1,1);
				    gbCPan.setConstraints(infoLabel1,cGBCPan);
				    pBPan.add(infoLabel1);
				    
			    }
			    else { // With configuration
				    // Panel Commit Configuration 
				    JPanel pCCTPan = new JPanel(); 
				    // The commit-configuration panel exists only in the NMWC and
				    // with-configuration branches.
				    pInfoPan.add(pCCTPan,BorderLayout.CENTER);

					pCCTPan.setBorder(
						 BorderFactory.createTitledBorder(
				    			BorderFactory.createEtchedBorder(),_Str_CommitConfType));

					// Panel B
			    	GridBagLayout gbPANB		= new GridBagLayout();
				    GridBagConstraints cGBCPANB 	= new GridBagConstraints();  
				    
				    cGBCPANB.anchor 	= GridBagConstraints.NORTHWEST;
				    cGBCPANB.fill	= GridBagConstraints.NONE;
			    	pCCTPan.setLayout(gbPANB);
					    	
				    // With NMWC the step file box stands alone, outside the button group, and no
				    // action or effectivity box exists. On OK it alone decides between mode 3 and
				    // mode 0.
				    if ( modifType.equals(NMWC) ){
				    	// No modification
				    	
					    JLabel infoLabel = new JLabel(_Str_lbl_No_Modif,SwingConstants.LEFT);
					    buildConstraints(cGBCPan,0,0,1,1,1,1);
					    gbCPan.setConstraints(infoLabel,cGBCPan);
					    pBPan.add(infoLabel);

					    _stepFileCB = new JCheckBox(_Str_Step_File,true);

					    drawCB(_stepFileCB);
					    _stepFileCB.addKeyListener(new LBS_KeyHandler(this));		    
					    
					    _stepFileCB.addItemListener( new ItemListener(){
					    	public void itemStateChanged(ItemEvent e){
					    	}});

					    // When the step bit is set in disable_info, the box starts unselected and
					    // cannot be changed, so OK reports mode 0.
					    if ( (disable_info & _UE_Disable_Step) != 0)
					    {					    	
					    	_stepFileCB.setSelected(false);					    	
						    _stepFileCB.setEnabled(false);
					    }
					    buildConstraints(cGBCPANB,0,0,1,1,1,1);
					    gbPANB.setConstraints(_stepFileCB,cGBCPANB);
					    pCCTPan.add(_stepFileCB);
				    }
				    else {					    
						// Modification with configuration
						JLabel infoLabel = new JLabel(_Str_lbl_Conf_Modif,SwingConstants.LEFT);
					    buildConstraints(cGBCPan,0,0,1,1,1,1);
					    gbCPan.setConstraints(infoLabel,cGBCPan);
					    pBPan.add(infoLabel);

						// panPAP puts the action box and the action combo on one row, and it is
						// placed as row 0 of the commit-configuration panel.
						JPanel panPAP = new JPanel();
					    GridBagLayout gbPanP		= new GridBagLayout();
						GridBagConstraints cGBCPanP 	= new GridBagConstraints();  
						    	
						cGBCPanP.anchor 	= GridBagConstraints.NORTHWEST;
						cGBCPanP.fill	= GridBagConstraints.NONE;
					    panPAP.setLayout(gbPanP);

					    // Action
						_actionCB = new JCheckBox(_Str_Action,false);
						drawCB(_actionCB);

						_confCBG.add(_actionCB);
					    buildConstraints(cGBCPanP,0,0,1,1,0,0);
					    gbPanP.setConstraints(_actionCB,cGBCPanP);
					    panPAP.add(_actionCB);

					    // Action choice
					    String[] aUsableActions=null;

					    _actionChooser = new JComboBox();
					    // When the service returns a list, the first action is preselected and the
					    // action box starts checked. A null list leaves both the action box and
					    // the combo disabled.
					    aUsableActions = vpmSTEPServices.getUsableActions(" ");

					    // put the actions into the choice
					    if (aUsableActions != null)
					    {
							int i;
							for ( i=0;i<aUsableActions.length ;i++ )
							{
								_actionChooser.addItem(aUsableActions[i]);
							}

					  		_actionChooser.setSelectedItem(aUsableActions[0]);
							_actionChooser.setEnabled(true);
							// Check Action CB
							_actionCB.setSelected(true);
					    }
						else { // No actions
					  		_actionCB.setSelected(false);
					  		_actionCB.setEnabled(false);
					  		_actionChooser.setEnabled(false);
						}	
											
					    buildConstraints(cGBCPanP,1,0,1,1,0,0);
					    gbPanP.setConstraints(_actionChooser,cGBCPanP);
					    panPAP.add(_actionChooser);


						// Effectivities
						_effectivityCB = new JCheckBox(_Str_Effectivity,false);
						drawCB(_effectivityCB);

						_confCBG.add(_effectivityCB);
					
						_effectivityCB.addKeyListener(new LBS_KeyHandler(this));		  
						
						// Reports mode 2 to the listener and makes the combo follow the action
						// box. An ItemListener fires both when its box gains and when it loses the
						// selection, so a switch between grouped boxes calls
						// setConfigurationCommitCB twice, once with each box's number.
						_effectivityCB.addItemListener( new ItemListener(){
							public void itemStateChanged(ItemEvent e){
								trace.println(" Item effectivity is being to change: check the EFF ");
								_execListener.setConfigurationCommitCB(2);
								
								if ( _actionCB.isSelected())
									_actionChooser.setEnabled(true);
								else
									_actionChooser.setEnabled(false);
							
						}});
						// This listener is already registered, so selecting effectivity here,
						// whether by default or because the action box is disabled, already calls
						// setConfigurationCommitCB(2) during construction. The action listener is
						// added only at the end of the branch, so the earlier preselection of the
						// action box sends nothing.
						if ( _actionCB.isSelected() == false)	
							_effectivityCB.setSelected(true);	        
				         // Example: usable actions exist, so the action box starts checked. If
				         // disable_info has bit 0x0001 set, the action box is then disabled and
				         // the selection moves to effectivity.
				         if( (disable_info & _UE_Disable_Action) != 0) 
				         {
						      _actionCB.setSelected(false);
						      _actionCB.setEnabled(false);
						      _effectivityCB.setSelected(true);
					     }
					     if( (disable_info & _UE_Disable_Eff) != 0)  
					     {
							// The group ignores unselecting its selected box, so the group is cleared first.
							if (_confCBG.isSelected(_effectivityCB.getModel())) _confCBG.clearSelection();
							_effectivityCB.setSelected(false);
						      _effectivityCB.setEnabled(false);
					     }
					    buildConstraints(cGBCPANB,0,0,1,1,1,1);
					    gbPANB.setConstraints(panPAP,cGBCPANB);
					    pCCTPan.add(panPAP);

					    buildConstraints(cGBCPANB,0,1,1,1,1,1);
					    gbPANB.setConstraints(_effectivityCB,cGBCPANB);
					    pCCTPan.add(_effectivityCB);
					    
				    	// Only MWCS adds the step file as a third grouped choice, placed on row 2.
				    	if ( modifType.equals(MWCS) ){					    
						    // Step file
						    _stepFileCB = new JCheckBox(_Str_Step_File,false);
						    drawCB(_stepFileCB);

							_confCBG.add(_stepFileCB);
						    
							_stepFileCB.addKeyListener(new LBS_KeyHandler(this));		  
							
							// Reports mode 3. Like the other grouped boxes, it also fires when
							// this box loses the selection.
							_stepFileCB.addItemListener( new ItemListener(){
								public void itemStateChanged(ItemEvent e){
									trace.println(" Item step file is being to change: check the STEP FILE");
									_execListener.setConfigurationCommitCB(3);
									
									if ( _actionCB.isSelected())
										_actionChooser.setEnabled(true);
									else
										_actionChooser.setEnabled(false);
								
							}});

							// The step file is preselected only when effectivity is disabled and
							// no action is selected, which makes it the fallback choice. Example:
							// a null action list plus bit 0x0004 leaves action and effectivity off
							// and selects the step file, which reports mode 3 through its
							// listener.
							if ( ( (disable_info & _UE_Disable_Eff) !=0 ) && (_actionCB.isSelected() == false) )
					    _stepFileCB.setSelected(true);

					    // Clearing the group rather than calling setSelected(false) is needed
					    // because the group keeps its selected box selected. Here that leaves no
					    // commit mode chosen.
					    if( (disable_info & _UE_Disable_Step) != 0) {		
					    	if (_stepFileCB.isSelected())
					    		_confCBG.clearSelection();
						    _stepFileCB.setEnabled(false);
					    }
					    buildConstraints(cGBCPANB,0,2,1,1,1,1);
					    gbPANB.setConstraints(_stepFileCB,cGBCPANB);
					    pCCTPan.add(_stepFileCB);
				    	}			    
						// Registered after all the preselection above, so those setup changes to
						// the action box send no mode to the listener.
						_actionCB.addKeyListener(new LBS_KeyHandler(this));		  
						
						_actionCB.addItemListener( new ItemListener(){
							public void itemStateChanged(ItemEvent e){
								trace.println(" Item action is being to change: check the ACTION ");
								_execListener.setConfigurationCommitCB(1);
								if ( _actionCB.isSelected())		{
									_actionChooser.setEnabled(true);
								}
								else
									_actionChooser.setEnabled(false);
							
						}});
				    }
			    } // With configuration
		    }
	    }

	    
	    // Panel Import Option
	    // 
	    
	    JPanel pPanOp = new JPanel();
	    pInfoPan.add(pPanOp,BorderLayout.SOUTH);
	    pPanOp.setBorder(
	    		BorderFactory.createTitledBorder(
	    			BorderFactory.createEtchedBorder(),_Str_ImportOptions));

	    GridBagLayout gbCPanOp		= new GridBagLayout();
	    GridBagConstraints cGBCPanOp= new GridBagConstraints();  
	    cGBCPanOp.insets 	= globalInset;
	    cGBCPanOp.anchor 	= GridBagConstraints.NORTHWEST;
	    cGBCPanOp.fill		= GridBagConstraints.BOTH;
	    pPanOp.setLayout(gbCPanOp);

	    // Update attr checkbox : initial value read in loadOptions
	    final JCheckBox updateAttrCB = new JCheckBox(_Str_CB_Update_Attr,_updateAttr);
	    drawCB(updateAttrCB);
	    updateAttrCB.addKeyListener(new LBS_KeyHandler(this));		
	    // Each change is copied into _updateAttr at once, and saveOptions stores it on either OK
	    // or Cancel.
	    updateAttrCB.addItemListener( new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				_updateAttr = updateAttrCB.isSelected();
	    }});


	    buildConstraints(cGBCPanOp,0,0,1,1,1,1);
	    gbCPanOp.setConstraints(updateAttrCB,cGBCPanOp);
	    pPanOp.add(updateAttrCB);
	            
	    // Save Report CheckBox  
	    _saveReportCB = new JCheckBox(_Str_CB_Save_Report,saveReport);
	    drawCB(_saveReportCB);
	    // The save-report box only shows the saveReport argument; because it is disabled,
	    // actionPerformed reports that same value.
	    _saveReportCB.setEnabled(false);
	    buildConstraints(cGBCPanOp,0,1,1,1,1,1);
	    gbCPanOp.setConstraints(_saveReportCB,cGBCPanOp);
	    pPanOp.add(_saveReportCB);

	    // Panel Comp Result
	    // 
	    
	    ScrollPane hPanScroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	    // AWT ScrollPane holding the per-part panels. Its size is set after the loop from the
	    // computed height.
	    this.add(hPanScroll,BorderLayout.CENTER);	    
	    JPanel pPanCompRes = new JPanel();
	    // add the comp panel into the scroll pane
	    hPanScroll.add(pPanCompRes);	    
	    
	    pPanCompRes.setBorder(
	    		BorderFactory.createTitledBorder(
	    			BorderFactory.createEtchedBorder(),_Str_CompResult));
   
	    JPanel hPanButton = new JPanel();
	    // hPanButton uses the gridBagLayout created at the start, whose constraints object cGBC is
	    // filled in when the buttons are built.
	    hPanButton.setLayout(gridBagLayout);	    
   	    this.add(hPanButton,BorderLayout.SOUTH);
	   
	    GridBagLayout gbCPanCR		= new GridBagLayout();
	    GridBagConstraints cGBCPanCR= new GridBagConstraints();
	    cGBCPanCR.anchor 	= GridBagConstraints.NORTHWEST;
	    cGBCPanCR.fill		= GridBagConstraints.BOTH;
	    pPanCompRes.setLayout(gbCPanCR);


	    // Initialize the iteration h
	    int	h = 0;
	    // Total height of the check box panels
	    int resizeH = 0;
	    // Builds one titled block per part, with h running from 0 to nbEl-1. Each block holds an
	    // open button when the image loaded and a read-only field with the part string. It can
	    // also hold up to two inner scroll panes: configurable checks at CENTER and not
	    // configurable ones at SOUTH.
	    while (h < nbEl ) 	{
	    
	    	String compPart = new String("# ");
	    	// Element 0 of the per-part uid vector is the uid used to open the part, and element 1
	    	// is the text shown. VStrCheck, VTypeCheck and VTypeStep for a part are read in
	    	// parallel, one entry per check.
	    	Vector infoUS 	= (Vector)(VUidAndStr.elementAt(h));
	    	Vector infoCheck 	= (Vector)(VStrCheck.elementAt(h));
	    	Vector infoCheckCase 	= (Vector)(VTypeCheck.elementAt(h));
	    	Vector infoTypeStep 	= (Vector)(VTypeStep.elementAt(h));
	    	
	    	// For h = 0 the title becomes "# 1", so parts are numbered from one.
	    	compPart = compPart.concat(new Integer(h+1).toString());
	    	    	
	    	JPanel pContPart = new JPanel();
	    	pContPart.setBorder(
		    		BorderFactory.createTitledBorder(
		    			BorderFactory.createEtchedBorder(),compPart));
	    	int hi = 0;
	    	// Only blocks with checks get vertical weight, so spare height goes to them rather
	    	// than to blocks that only show the part line.
	    	if (infoCheck.size()>0) hi = 1;
		    buildConstraints(cGBCPanCR,0,h,1,1,1,hi);
		    gbCPanCR.setConstraints(pContPart,cGBCPanCR);
		    pPanCompRes.add(pContPart);
		    
	    	pContPart.setLayout(new BorderLayout());
		    JPanel pSubCont = new JPanel(); 
		    pContPart.add(pSubCont, BorderLayout.NORTH);
		    
		    // Set the layout 
		    GridBagLayout gbCSCPart		= new GridBagLayout();
		    GridBagConstraints cGBCSCPart= new GridBagConstraints();  
		    cGBCSCPart.anchor 	= GridBagConstraints.WEST;
		    cGBCSCPart.fill		= GridBagConstraints.NONE;
		    pSubCont.setLayout(gbCSCPart);
		    
		    // button
		    if ( pgImage != null) {
			    ImageButton openPSNBtn4 = new ImageButton (pgImage,_Str_OpenPSN);
			    openPSNBtn4.addActionListener(this);
			    buildConstraints(cGBCSCPart,0,0,1,1,0,0);
			    gbCSCPart.setConstraints(openPSNBtn4,cGBCSCPart);
			    pSubCont.add(openPSNBtn4);
			    // Both lists are added to at the same time, so they keep equal indexes.
			    // actionPerformed finds the pressed button's index and reads the uid at that
			    // index.
			    _PSNBtnList.addElement(openPSNBtn4);	  
				// Keep track of the Uid corresponding to the button for a later push
				String UidS = (String)infoUS.elementAt(0);

				_UidStrList.addElement(UidS);
		    }
		    // Text box
			String PartS = (String)infoUS.elementAt(1);
			JTextField  	useStr 	= new JTextField(PartS, TF_size);
			useStr.setBackground(_tfBackground);
			useStr.setForeground(_tfForeground);
			useStr.setEnabled(true);
			// Enabled but not editable, so the text keeps the colours set above and cannot be
			// changed.
			useStr.setEditable(false);
			useStr.setBorder(BorderFactory.createLoweredBevelBorder());

		    buildConstraints(cGBCSCPart,1,0,1,1,1,1);			    
		    gbCSCPart.setConstraints(useStr,cGBCSCPart);
		    pSubCont.add(useStr);

		    ScrollPane pConf = null;
		    ScrollPane pNotConf = null;
		   
		    // Panel label
		    JPanel pPan1  = null;
		    JPanel pPan2  = null;			   
		    GridBagLayout gbCSCPart1 = null;
		    GridBagLayout gbCSCPart2 = null;
		   
		    if(infoCheck.size()>0)
		    {
		    	// Look for configurable ("1") and not configurable ("0") modifications
		    	boolean hasConf = false;
		    	boolean hasNotConf = false;
		    	// Stops scanning once both kinds are seen. Each inner pane is built only if at
		    	// least one check of its kind exists; otherwise pConf or pNotConf stays null.
		    	for (int m=0;m<infoTypeStep.size();m++)
		    	{
		    		String typeStep = (String)infoTypeStep.elementAt(m);
		    		if (typeStep.equals("0"))
		    			hasNotConf = true;
		    		else if (typeStep.equals("1"))
		    			hasConf = true;
		    		if (hasNotConf && hasConf)
		    			break;
		    	}
				if ( hasConf )
				{
					pConf = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
					pContPart.add(pConf, BorderLayout.CENTER);
					
					JPanel pPAP1 		= new JPanel();
					pPAP1.setBorder(
				    		BorderFactory.createTitledBorder(
				    			BorderFactory.createEtchedBorder(),_Str_Conf_Modif));
					pConf.add(pPAP1);	    

				    pPan1 	= new JPanel();
				    gbCSCPart1				= new GridBagLayout();
				    pPan1.setLayout(gbCSCPart1);
				    pPAP1.add(pPan1);
				}
				if ( hasNotConf )
				{      
					pNotConf = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
					pContPart.add(pNotConf, BorderLayout.SOUTH);					
		
					JPanel pPAP2 		= new JPanel();
					pPAP2.setBorder(
				    		BorderFactory.createTitledBorder(
				    			BorderFactory.createEtchedBorder(),_Str_Not_Conf_Modif));
					pNotConf.add(pPAP2);	
					pPan2 	= new JPanel();
					gbCSCPart2		= new GridBagLayout();
					pPan2.setLayout(gbCSCPart2);
					pPAP2.add(pPan2);
				}
		    }
		    int k = 0;

		    int j = 0;

		    // Each check box gets its initial state from its code in VTypeCheck: "0" is off and
		    // locked, "1" on and locked, "2" off and editable, "3" on and editable. Other codes
		    // keep the JCheckBox default, which is off and editable.
		    for (int l = 0; l<infoCheck.size(); l++ ){
				GridBagConstraints cGBCSCPart3	= new GridBagConstraints();  
				cGBCSCPart3.anchor 	= GridBagConstraints.NORTHWEST;
				cGBCSCPart3.fill		= GridBagConstraints.NONE;
				cGBCSCPart3.insets 	= globalInset;
		    	
		    	String infocheck0 = (String)infoCheck.elementAt(l);
			    String infocheckC = (String)infoCheckCase.elementAt(l);	       
			    JCheckBox	fct_1_1_type_cbox = new JCheckBox(infocheck0);

			    drawCB(fct_1_1_type_cbox);
			    // State of the check box
			    if( infocheckC.equals("0")){
				    fct_1_1_type_cbox.setSelected(false);
				    fct_1_1_type_cbox.setEnabled(false);
			    }
			    else if (infocheckC.equals("1")){
				    fct_1_1_type_cbox.setSelected(true);
				    fct_1_1_type_cbox.setEnabled(false);
			    }
			    else if (infocheckC.equals("2")){
				    fct_1_1_type_cbox.setSelected(false);					    	
				    fct_1_1_type_cbox.setEnabled(true);
			    }
			    else if (infocheckC.equals("3")){
				    fct_1_1_type_cbox.setSelected(true);
				    fct_1_1_type_cbox.setEnabled(true);
			    }	
			    
			    // Type "0" stacks the box in the not configurable panel at row j, and type "1" in
			    // the configurable panel at row k. Each panel therefore numbers its rows from zero
			    // on its own.
			    String infoType = (String)infoTypeStep.elementAt(l);
		    	if  ( infoType.equals("0")){
					buildConstraints(cGBCSCPart3,0,j,1,1,0,0);
				    
					gbCSCPart2.setConstraints(fct_1_1_type_cbox, cGBCSCPart3);
					pPan2.add(fct_1_1_type_cbox);
					
					j++;
			    }			
			    
			    if  ( infoType.equals("1")){
					buildConstraints(cGBCSCPart3,0,k,1,1,0,0);				    	
				    gbCSCPart1.setConstraints(fct_1_1_type_cbox, cGBCSCPart3);
				    pPan1.add(fct_1_1_type_cbox);						    
				    k++;
			    }
		        // Every box is listed regardless of its type, in one global order over all parts;
		        // the OK array and checkStateModification both rely on this order.
		        _CheckList.addElement(fct_1_1_type_cbox);

		    }
			// Each inner pane's height comes from resizeCBPan on that pane's row count and is
			// added to resizeH for the overall height.
			if(pConf != null) {
				int resizeCB = resizeCBPan(k);
				pConf.setSize(100,resizeCB);
				resizeH += resizeCB;
			}
			if(pNotConf != null) {
				int resizeCB = resizeCBPan(j);
				pNotConf.setSize(100,resizeCB);
				resizeH += resizeCB;
			}
		    
		      // Iteration
		    h++;
		        	    
		} // while
	    // Height of the comparison area, limited to 750 pixels
	    int hPanHeight = 25 + 65 * nbEl + resizeH;
	    // Example: two parts, the first with two configurable checks (110) and the second with one
	    // not configurable check (85), give 25 + 65 * 2 + 195 = 350 pixels. Larger totals are held
	    // at 750.
	    if(hPanHeight > 750)
	    	hPanHeight = 750;
	    hPanScroll.setSize(750, hPanHeight);
		trace.println(" HPAN: " + hPanScroll.getHeight());
		    // Panel Button:  
		    // 

		    JPanel pPPan = new JPanel();
		    // Both buttons also get the key handler. Escape on either one cancels, while the
		    // handler ignores Enter on them.
		    _BTN_Cancel 	= new CATOvalButton(_Str_CANCEL,false);
		    _BTN_Cancel.addKeyListener(new LBS_KeyHandler(this));		    
		    _BTN_Ok 		= new CATOvalButton(_Str_OK,false);
		    _BTN_Ok.addKeyListener(new LBS_KeyHandler(this));		    

		    cGBC.fill		= GridBagConstraints.NONE;
		    cGBC.anchor		= GridBagConstraints.EAST;
		    buildConstraints(cGBC,0,0,1,1,1,1);

		    gridBagLayout.setConstraints(_BTN_Cancel,cGBC);

		    pPPan.add(_BTN_Cancel);

		    buildConstraints(cGBC,1,0,1,1,1,1);
		    gridBagLayout.setConstraints(_BTN_Ok,cGBC);
		    pPPan.add(_BTN_Ok);	
		    
		    buildConstraints(cGBC,1,1,1,1,1,1);
		    gridBagLayout.setConstraints(pPPan,cGBC);
		    hPanButton.add(pPPan);

			// Callbacks	    
		    _BTN_Cancel.addActionListener	(this);
		    _BTN_Ok.addActionListener	(this);

	    // Registers a window listener built around this dialog.
	    addWindowListener(new StepImportExecuteDlgClosure6(this));
	    

	    // pack sizes the window from the preferred sizes at this point. The font change on the
	    // info panel and the combo width below come after it, so the packed window size does not
	    // include them.
	    pack();
	    if (pBPan != null ){
			Font pdd = pBPan.getFont();
			String fontn = pdd.getName();
			int pddt = pdd.getSize();
			pBPan.setFont( new Font(fontn, Font.BOLD,pddt));
		
	    }
	    
	    // Keeps the combo's packed height and fixes its preferred width at 200 pixels.
	    if ( _actionChooser != null)
	    {
		    int hc = _actionChooser.getHeight();
		    Dimension d = new Dimension(200,hc);
			
		    _actionChooser.setPreferredSize(d);
		}
	    setResizable(false);
		// Centres the dialog: on a 1920 x 1080 screen, a 700 x 500 dialog is placed at (610, 290).
		Dimension screenSize = getToolkit().getScreenSize();
		Rectangle rect 		= getBounds();
		setLocation((screenSize.width-rect.width)/2, (screenSize.height-rect.height)/2); 

	    requestFocus();
	    setVisible(true);

	    // Code 51 selects the action-control warning text and code 52 the configuration-control
	    // one. Any other non-zero code still sends the acknowledgement, with a null message.
	    // checkStateModification uses the same mapping.
	    if (integrityMessage != 0)
	    {
	    	// Display Error message with no destroy
	    	String[] ackType = {_Str_OK};
	    	String eMsg = null;
	    	switch (integrityMessage)
	    	{	    		
	    		case 51:
	    			eMsg = VPM1StepLanguage.getMessagesString("step_Import_WARNING_ACTION_CTRL");	    			
	    			break;
	    		case 52:
	    			eMsg = VPM1StepLanguage.getMessagesString("step_Import_WARNING_CONFIG_CTRL");	    			
	    			break;
	    		default:
	    			break;
	    	}	    	
	    	CommonSupport.sendAckMessage(2, eMsg, ackType, null);
	    }
	} // fin Constructeur

/************************************************************************/	
/************************************************************************/	
/**                                                                    **/	
/**                  Callbacks Action         		                   **/	
/**                                                                    **/	
/************************************************************************/	
/************************************************************************/	
	

public void actionPerformed(ActionEvent e) {

	// Handles three kinds of event. Cancel (button or Escape) saves options, hides the dialog and
	// tells the listener to close. OK (button or Enter) saves options, hides the dialog and sends
	// the commit mode, check codes, chosen action, update flag and report flag. An open button
	// sends the uid stored at its index. Cancel and OK are matched by command string or by source,
	// because key events come from the handler rather than from the buttons.
	if 		(( e.getActionCommand().equals("STEPImportCancel")   )||( e.getSource() == _BTN_Cancel )) {
		
		// Cancel target launching
	    // Save Options
	    saveOptions();
		setVisible(false);

		_execListener.dialogExecuteClose();
		}
	else if ((e.getActionCommand().equals("STEPImportOK"))||(e.getSource() == _BTN_Ok ))  {
		saveOptions();
		setVisible(false);
						
		String action =null;
		boolean _saveReport		= false;
		int status=0;
	   	
		// Get check list (modification processed) 
		int[] checks = null;
		// checks mirrors _CheckList by index and uses the same codes as VTypeCheck: enabled boxes
		// give 3 when selected and 2 otherwise, disabled ones give 1 or 0. Example: a locked
		// selected box gives 1, an editable cleared one gives 2.
		if (_CheckList != null)
		{
			trace.println(" Modification(s): ");
			if ( _CheckList.size() != 0)
				checks = new int[_CheckList.size()] ;
			for ( int i = 0; i<_CheckList.size() ;i++ )
		    {
				JCheckBox cb = (JCheckBox)_CheckList.elementAt(i);
				if ( cb.isEnabled() == true)
				{
					if ( cb.isSelected() == true)
						checks[i] = 3;
					else 
						checks[i] = 2;
				}
				else { // Disabled
					if ( cb.isSelected() == true)
						checks[i] = 1;
					else 
						checks[i] = 0;
				}
				trace.println(" > value: " + checks[i]);		
		    }
		}
		else
			trace.println(" No Modifications ");
	    // Get Commit Conf mode 
		if (_actionCB != null)
		{
			// Later tests overwrite earlier ones, so step file beats effectivity, which beats
			// action. Within the button group at most one of them is selected, and with none
			// selected the mode stays 0.
			trace.println(" CONFIGURATION ");
			// Action	
			if (( _actionCB != null )&&(_actionCB.isSelected() == true))
				status = 1;
			// Effectivity
			if ((_effectivityCB != null)&&(_effectivityCB.isSelected() == true))
				status = 2;
			// Step File
			if ((_stepFileCB != null )&&( _stepFileCB.isSelected() == true ))
				status = 3;
		}
		else {
			trace.println(" NO CONFIGURATION ");
			// Step File
			if ((_stepFileCB != null )&&( _stepFileCB.isSelected() == true ))
				status = 3;
		}
		trace.println(" > Commit mode = " + status);
		// The action string is sent only when the action box is selected; otherwise the listener
		// receives null.
		if (( _actionCB != null )&&(_actionCB.isSelected() == true)&&(_actionChooser != null))
			action = (String)_actionChooser.getSelectedItem();

		if (_saveReportCB != null )
			if ( (_saveReportCB.isSelected() == true) )// disabled checkbox
				_saveReport = true;
			
		// Callback
		_execListener.okExecute(status, checks, action, _updateAttr, _saveReport);

		}		
		else if (_PSNBtnList.contains(e.getSource())){
			// Retrieve the index of the corresponding button selected for lauching
			int index = _PSNBtnList.indexOf(e.getSource());
			// indexOf returns the first match, and each button is a distinct object, so this is
			// the button's own position and the uid list entry at that index belongs to it.
			String UidStr = (String) _UidStrList.elementAt(index);
			trace.println(" Trying to open PSN for: <" + UidStr +">");
		    // callback
			_execListener.okOpenPSN(UidStr);			
	}

	
	
}

/**
 * Gives an inner pane's height in pixels from its number of check boxes. None gives 0 and one
 * gives 85, then each extra box adds 25 up to 160 for four. Five or more, and any negative count,
 * give 180.
 */
private int resizeCBPan(int NBCHECKCB){
	int HPixel = 180;
	switch (NBCHECKCB) {
		case 0: HPixel = 0; break;
		case 1: HPixel = 85;
		break;
		case 2: HPixel = 
				110; break;
		case 3: HPixel = 
				135; break;
		case 4: HPixel = 
				160; break;
		default :;break;
	}
	return HPixel;
}

/**
 * Sets grid position, span and weights on a shared constraints object and zeroes the internal
 * padding; insets, anchor and fill stay as the caller set them. Because the object is reused, each
 * result must be passed to setConstraints before the next call. setConstraints keeps its own copy,
 * so later changes do not affect components already placed.
 */
private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) 
{ 
	gbc.gridx = gx;
	gbc.gridy = gy;
	gbc.gridwidth = gw;
	gbc.gridheight = gh;
	gbc.weightx = wx;
	gbc.weighty = wy;
	gbc.ipadx=0;
	gbc.ipady=0;
} 
 
/**
 * Reapplies state codes "0" to "3" to the listed check boxes, pairing element h of infoCheck with
 * element h of _CheckList. The codes mean the same as at construction. When the sizes differ no
 * box is changed, but the warning code is still handled. An unknown code leaves its box as it is.
 */
public void checkStateModification	(Vector infoCheck, int iMessage)
{
	trace.println(" checkStateModification >> ");
	trace.println("  infoCheck size: " + infoCheck.size());
	trace.println("  _CheckList  size: " + _CheckList.size());

	if ( infoCheck.size()== _CheckList.size()  ){
		
		for (int h=0;h<infoCheck.size();h++){
			String sCheck 	= (String)(infoCheck.elementAt(h));
			JCheckBox chb	= (JCheckBox)_CheckList.elementAt(h);
			trace.println(" value of str_check: " + sCheck);
			if( sCheck.equals("0")){
				chb.setSelected(false);
				chb.setEnabled(false);
			}
			else if (sCheck.equals("1")){
				chb.setSelected(true);
				chb.setEnabled(false);
			}
			else if (sCheck.equals("2")){
				chb.setSelected(false);					    	
				chb.setEnabled(true);
			}
			else if (sCheck.equals("3")){
				chb.setSelected(true);
				chb.setEnabled(true);
			}
		}// End for
	} // End If
	// Integrity messages
	if (iMessage != 0)
	{
		// Display Error message with no destroy
    	String[] ackType = {_Str_OK};
    	String eMsg = null;
    	switch (iMessage)
    	{
    		case 51:
    			eMsg = VPM1StepLanguage.getMessagesString("step_Import_WARNING_ACTION_CTRL");
    			break;
    		case 52:
    			eMsg = VPM1StepLanguage.getMessagesString("step_Import_WARNING_CONFIG_CTRL");
    			break;
    		default:
    			break;
    	}

    	// Same mapping as in the constructor: 51 and 52 select a warning key, and other non-zero
    	// codes send a null message text.
    	CommonSupport.sendAckMessage(2, eMsg, ackType, null);
	}
}

/************************************************************************
 * Save-Load
 */
private void saveOptions( ) {
	// Writes the update-attributes flag to the setting repository, then commits and saves it, so
	// the next dialog's loadOptions reads the value chosen here. A failed write is only printed,
	// and the commit and save still run.
	trace.println( "StepImportExecuteDlg::saveOptions" );
    SettingRepository sRep 	= SettingRepository.getRepository("VPM1_StepImport_SR");
    
    // Update attributes
    try { sRep.writeBoolean("EnoviaVPM.StepImport.UpdateAttr", _updateAttr );}
	catch (SettingException se) { se.printStackTrace(); }
	trace.println(" Update Attributes: " + _updateAttr ); 		

    // Commit the settings
    sRep.commit();

    sRep.saveRepository();
  }

  /**
   * Reads the flag that saveOptions writes, from the same repository and key. Any SettingException
   * gives the default true.
   */
  private void loadOptions( ) {
	trace.println( "StepImportExecute::loadOptions" );
    SettingRepository sRep 	= SettingRepository.getRepository("VPM1_StepImport_SR");
    
    // Update attributes
    try { _updateAttr 	= sRep.readBoolean("EnoviaVPM.StepImport.UpdateAttr"); }
	catch (SettingException se) { // init Default settings
		_updateAttr=true;
	}
	trace.println(" Update Attributes: " + _updateAttr ); 		

  }


// Icon used to show the state of the check boxes
   private static class CheckBoxIcon implements Icon {
  
    /**
     * Paints a 13 by 13 pixel box framed by two sunken 3D rectangles. The inner square is white
     * for an enabled, unpressed box and background grey when pressed and armed or when disabled. A
     * selected box also gets a check mark drawn from single-pixel lines, dark when enabled and
     * grey when disabled. Width and height both report csize.
     */
    static final int csize = 13;
    static final Color BACKGROUND = new Color(212,208,200);
    static final Color SHADOW = new Color(128,128,128);
    static final Color DARK_SHADOW = new Color(64,64,64);
    static final Color HILITE = new Color(255,255,255);
    
    public void paintIcon(Component c, Graphics g, int x, int y){
      ButtonModel m = ((AbstractButton)c).getModel();
      g.setColor(BACKGROUND);
      g.fill3DRect(x,y,csize,csize,false);
      g.setColor(SHADOW);
      g.fill3DRect(x+1,y+1,csize-2,csize-2,false);
      g.setColor(m.isPressed() && m.isArmed() || !m.isEnabled() ? BACKGROUND
                                                                : HILITE);
      g.fillRect(x+2,y+2,csize-4,csize-4);
      g.setColor(m.isEnabled() ? DARK_SHADOW : SHADOW);
      if (m.isSelected()){
        g.drawLine(x+9,y+3,x+9,y+3);//right
        g.drawLine(x+8,y+4,x+9,y+4);//right
        g.drawLine(x+7,y+5,x+9,y+5);//right
        g.drawLine(x+6,y+6,x+8,y+6);
        g.drawLine(x+3,y+7,x+7,y+7);
        g.drawLine(x+4,y+8,x+6,y+8);
        g.drawLine(x+5,y+9,x+5,y+9);
        g.drawLine(x+3,y+5,x+3,y+5);//left
        g.drawLine(x+3,y+6,x+4,y+6);//left
      }
    }
 
    public int getIconWidth(){
      return csize;
    }
 
    public int getIconHeight(){
      return csize;
    }
  }
  /**
   * One shared instance serves every check box, since paintIcon keeps no state and reads
   * everything from the painted component's model.
   */
  static final Icon checkBoxIcon = new CheckBoxIcon();
  private void drawCB(JCheckBox cBox){//draws a checkbox with the custom icon and font
    // Every check box the dialog builds passes through here, so all share the bold font and this
    // icon with the text to the right. Only the default icon is set; the selected and disabled
    // looks come from paintIcon reading the button model.
    cBox.setFont(plain);
    cBox.setIcon(checkBoxIcon);//draws the checkbox icon    
    cBox.setHorizontalTextPosition(SwingConstants.RIGHT);
  }



}
