/*
 * A modal dialog with one shared instance that maps each of six device buttons to a function and
 * picks object or eyepoint control. At build time it asks jniSiapp for the function count and
 * names, filling every button Choice in the same order, so Choice index k always means function
 * number k+1. Ok applies the choices to the device and hides the dialog. Save applies them, writes
 * them to the setting repository and keeps the dialog open. Cancel puts back the last applied
 * control type. Every show or hide first reloads the choices from the device's current
 * assignments.
 */
package com.lanvebex.vpm.SpaceMouse;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public
class SpaceMouseSettingsDialog extends Dialog implements ActionListener{
	
	//Singleton instance, tracer and control types.
	private static SpaceMouseSettingsDialog		dlgInstance = null;
	public static Trace 				 	 	spaceMouseTrace = Trace.getInstance("Space-Mouse");
	/**
	 * GetControlType returns one of these two values; object control is +1 and eyepoint control is
	 * -1.
	 */
	public static final int			 	 		CONTROL_EYEPOINT = -1;
	public static final int			 	 		CONTROL_OBJECT = +1;			

	
	//Members.
	private Frame				owner = null;
	private JNIsiapp  			jniSiapp = null;
	
	private Label				lblCtrlType = new Label(SpaceMouseLanguage.getWidgetsString("l_ControlType"));
	private Choice				chcCtrlType = new Choice();
	/**
	 * Index of the control type entry to restore on Cancel. It is recorded when the dialog is
	 * shown and after each Save.
	 */
	private int					nCtrlTypeApplied = 0;
	private	Label				lblButtons[] = null;
	/**
	 * Element i stands for device button i+1, so the loops pass i+1 to jniSiapp.
	 */
	private Choice				chcButtons[] = {	new Choice(),
													new Choice(),
													new Choice(),
													new Choice(),
													new Choice(),
													new Choice()};
	private int					nButtonCustomFunction[] = { 0, 0, 0, 0, 0, 0 };
	private	Label				lblDlgMessage = new Label();
	private CATOvalButton 		btnSave   = new CATOvalButton(SpaceMouseLanguage.getWidgetsString("b_Save"), false);
	private CATOvalButton 		btnOk	  = new CATOvalButton(SpaceMouseLanguage.getWidgetsString("b_Ok"), false);
	private CATOvalButton 		btnCancel = new CATOvalButton(SpaceMouseLanguage.getWidgetsString("b_Cancel"), false);
	private String				strObjectControl = SpaceMouseLanguage.getWidgetsString("l_ObjectControl");
	private String				strEyepointControl = SpaceMouseLanguage.getWidgetsString("l_EyepointControl");
	/**
	 * Set in GetButtonMapsPanel from jniSiapp. Valid function numbers run from 1 to this count.
	 */
	private int					nFunctionsAvailable = 0;
	
	private SettingRepository	settings = SettingRepository.getRepository("VPM1SettingRepository");
	private String				strSettingsPrefix = "SpaceMouseSettings.";
	private String				strSettingsControl = strSettingsPrefix+"ControlType";
	/**
	 * Keys are built with a zero-based suffix, so device button 1 is stored under
	 * SpaceMouseSettings.Button.0.
	 */
	private String				strSettingsButton = strSettingsPrefix+"Button.";
	
	

	/**
	 * Constructor
	 * 
	 */
	private SpaceMouseSettingsDialog(	Frame owner, JNIsiapp siapp){
		super(owner, true);
		spaceMouseTrace.println("SpaceMouseSettingsDialog::SpaceMouseSettingsDialog(Frame frame, JNIsiapp siapp)");
		
		jniSiapp = siapp;
		this.owner = owner;
	
		// ********************************************************
		// Managers, Layout managers, etc.
		// ********************************************************
		GridBagLayout	gbl_MainPanel = new GridBagLayout();
		setLayout(			gbl_MainPanel);
		setTitle(			SpaceMouseLanguage.getWidgetsString("l_DialogTitle"));
		setBackground(		PortalColors.getDialogBackground());
		
		// ********************************************************
		// Constraints for the different panels.
		// ********************************************************
		GridBagConstraints constraintD = new GridBagConstraints();	
			constraintD.fill	= GridBagConstraints.BOTH;
			constraintD.insets	= new Insets(5, 5, 5, 5);
		
		// The main dialog uses one column with four rows: the message label in row 0, button maps
		// in row 1, control type in row 2 and the Save/Ok/Cancel buttons in row 3.
		SetConstraints(	constraintD, 
				0,		0,	
				1,		1, 
				1,		1);
		gbl_MainPanel.setConstraints(
				lblDlgMessage, 
				constraintD);
		add(lblDlgMessage);
		
		
		// ********************************************************
		// Prepare the panels.
		// ********************************************************
		Panel 	pnlButtonMaps = GetButtonMapsPanel();
		Panel 	pnlControlType = GetControlTypePanel();
		Panel 	pnlButtons = new Panel();
		
	
		// ********************************************************
		// The Panel pnlButtonMaps
		// ********************************************************
		SetConstraints(	constraintD, 
						0,		1,	
						1,		1, 
						1,		1);
		gbl_MainPanel.setConstraints(
					pnlButtonMaps, 
					constraintD);
		add(pnlButtonMaps);
		
		// ********************************************************
		// The Panel pnlControlType
		// ********************************************************
		SetConstraints(	constraintD, 
				0,		2,	
				1,		1, 
				1,		1);
		gbl_MainPanel.setConstraints(
				pnlControlType, 
				constraintD);
		add(pnlControlType);

		
		// ********************************************************
		// The Panel pnlButtons
		// ********************************************************
		SetConstraints(	constraintD, 
				0,		3,	
				1,		1, 
				1,		1);
		gbl_MainPanel.setConstraints(
				pnlButtons, 
				constraintD);
		add(pnlButtons);
		pnlButtons.add(btnSave);
		pnlButtons.add(btnOk);
		pnlButtons.add(btnCancel);
		

		btnSave.addActionListener(this);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		
		
		// Restoring needs the Choices filled and nFunctionsAvailable set, so it runs after both
		// panels are built. It also runs before pack, so the first size reflects the restored
		// selections.
		RestoreSettings();
		
		pack();
		setResizable(false);
		// Centres the dialog on the owner. For example, an owner at x=100 with width 800 and a
		// dialog 300 wide gives x = 100 + 400 - 150 = 350.
		setLocation(	owner.getX() + owner.getWidth() / 2 - getWidth() / 2,
				owner.getY() + owner.getHeight() / 2 - getHeight() / 2);
		
	}
		
	/**
	 * Builds the panel mapping the six device buttons to functions.
	 * 
	 */
	private Panel GetButtonMapsPanel(){
		spaceMouseTrace.println("SpaceMouseSettingsDialog::GetButtonMapsPanel()");
	
		// ********************************************************
		// The button labels
		// ********************************************************
		lblButtons = new Label[6];
		lblButtons[0] = new Label( SpaceMouseLanguage.getWidgetsString("l_Button1"));
		lblButtons[1] = new Label( SpaceMouseLanguage.getWidgetsString("l_Button2"));
		lblButtons[2] = new Label( SpaceMouseLanguage.getWidgetsString("l_Button3"));
		lblButtons[3] = new Label( SpaceMouseLanguage.getWidgetsString("l_Button4"));
		lblButtons[4] = new Label( SpaceMouseLanguage.getWidgetsString("l_Button5"));
		lblButtons[5] = new Label( SpaceMouseLanguage.getWidgetsString("l_Button6"));
		
	
		BorderPanel	pnlButtonMaps = new BorderPanel(2);
			pnlButtonMaps.setDALBorder(SpaceMouseLanguage.getWidgetsString("l_ButtonFunctions"));
		GridBagLayout	gbl_gridbag = new GridBagLayout();
			pnlButtonMaps.setLayout(gbl_gridbag);
		
		//Get the different commands.
		String strFunctionName = "";
		// Function numbers are 1-based, hence i+1. Each name is added to all six Choices, so every
		// Choice lists the same entries in the same order.
		nFunctionsAvailable = jniSiapp.SiSyncGetNumberOfFunctions();
		for(int i=0; i<nFunctionsAvailable; i++) {
			strFunctionName = jniSiapp.SiSyncGetFunction(i+1);
			for(int j=0; j<chcButtons.length; j++)
				chcButtons[j].addItem(strFunctionName);
		}
					
		
		// ********************************************************
		// Button 1: first row, left column.
		// ********************************************************
		GridBagConstraints	gbc_GridBag = new GridBagConstraints();
			gbc_GridBag.fill	= GridBagConstraints.BOTH;
			gbc_GridBag.insets	= new Insets(5, 10, 5, 10);
		// Buttons 1 to 3 take columns 0 and 1, and buttons 4 to 6 take columns 2 and 3. Each row
		// holds a label followed by its Choice.
		SetConstraints(	gbc_GridBag, 
				0,		0,	
				1,		1,
				1,		1);
		gbl_gridbag.setConstraints(
				lblButtons[0], 
				gbc_GridBag);
		pnlButtonMaps.add(lblButtons[0]);
		
		
		SetConstraints(	gbc_GridBag, 
				1,		0,	
				1,		1,
				1,		1);
		gbl_gridbag.setConstraints(
				chcButtons[0], 
				gbc_GridBag);
		pnlButtonMaps.add(chcButtons[0]);
		
		// ********************************************************
		// Button 2: second row, left column.
		// ********************************************************
		SetConstraints(	gbc_GridBag, 
				0,		1,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				lblButtons[1], 
				gbc_GridBag);
		pnlButtonMaps.add(lblButtons[1]);

		SetConstraints(	gbc_GridBag, 
				1,		1,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				chcButtons[1], 
				gbc_GridBag);
		pnlButtonMaps.add(chcButtons[1]);
		
		// ********************************************************
		// Button 3: third row, left column.
		// ********************************************************
		SetConstraints(	gbc_GridBag, 
				0,		2,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				lblButtons[2], 
				gbc_GridBag);
		pnlButtonMaps.add(lblButtons[2]);

		SetConstraints(	gbc_GridBag, 
				1,		2,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				chcButtons[2], 
				gbc_GridBag);
		pnlButtonMaps.add(chcButtons[2]);
		
		// ********************************************************
		// Button 4: first row, right column.
		// ********************************************************
		SetConstraints(	gbc_GridBag, 
				2,		0,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				lblButtons[3], 
				gbc_GridBag);
		pnlButtonMaps.add(lblButtons[3]);

		SetConstraints(	gbc_GridBag, 
				3,		0,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				chcButtons[3], 
				gbc_GridBag);
		pnlButtonMaps.add(chcButtons[3]);
		
		// ********************************************************
		// Button 5: second row, right column.
		// ********************************************************
		SetConstraints(	gbc_GridBag, 
				2,		1,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				lblButtons[4], 
				gbc_GridBag);
		pnlButtonMaps.add(lblButtons[4]);

		SetConstraints(	gbc_GridBag, 
				3,		1,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				chcButtons[4], 
				gbc_GridBag);
		pnlButtonMaps.add(chcButtons[4]);
		
		// ********************************************************
		// Button 6: third row, right column.
		// ********************************************************
		SetConstraints(	gbc_GridBag, 
				2,		2,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				lblButtons[5], 
				gbc_GridBag);
		pnlButtonMaps.add(lblButtons[5]);

		SetConstraints(	gbc_GridBag, 
				3,		2,	
				1,		1, 
				1,		1);
		gbl_gridbag.setConstraints(
				chcButtons[5], 
				gbc_GridBag);
		pnlButtonMaps.add(chcButtons[5]);
		
		return pnlButtonMaps;
		
	}
	
	/**
	 * Object control is added first and eyepoint second, so their indices are 0 and 1.
	 * nCtrlTypeApplied stores these indices.
	 */
	private Panel GetControlTypePanel(){
		spaceMouseTrace.println("SpaceMouseSettingsDialog::GetControlTypePanel()");
		
		BorderPanel pnlControlType = new BorderPanel(2);
			pnlControlType.setDALBorder(SpaceMouseLanguage.getWidgetsString("l_ControlType"));
			pnlControlType.setLayout(	new GridLayout(1, 2, 5, 10));
		
		chcCtrlType.add(strObjectControl);
		chcCtrlType.add(strEyepointControl);
		
		pnlControlType.add(lblCtrlType);
		pnlControlType.add(chcCtrlType);
		
		return pnlControlType;
	}



	/**
	 * Returns the single dialog instance, creating it on first use.
	 */
	static public SpaceMouseSettingsDialog GetInstance( Frame frame, JNIsiapp siapp){
		spaceMouseTrace.println("SpaceMouseSettingsDialog::GetInstance(Frame frame, JNIsiapp siapp)");		
		// Only the first call builds the dialog. Later calls return the same instance and ignore
		// their frame and siapp arguments.
		if(dlgInstance == null)
			dlgInstance = new SpaceMouseSettingsDialog(frame, siapp);
		
		return dlgInstance;
	}



	public void actionPerformed(ActionEvent e) {
		spaceMouseTrace.println("SpaceMouseSettingsDialog::actionPerformed(ActionEvent e)");
		if(e.getSource().equals(btnOk)){
			spaceMouseTrace.println("SpaceMouseSettingsDialog::actionPerformed(ActionEvent e)) => OK pressed...");
			ApplySettings();
			// setVisible(false) reads the device assignments back into the choices and applies
			// them again, so the dialog matches the device after hiding.
			setVisible(false);
			dispose();
		}
		else if(e.getSource().equals(btnCancel)){
			spaceMouseTrace.println("SpaceMouseSettingsDialog::actionPerformed(ActionEvent e)) => Cancel pressed...");
			// Only the control type is reverted here. The button choices are reset by
			// setVisible(false), which reloads them from the device and re-applies them.
			chcCtrlType.select(nCtrlTypeApplied);
			setVisible(false);
			dispose();
		}
		else if(e.getSource().equals(btnSave)){
			spaceMouseTrace.println("SpaceMouseSettingsDialog::actionPerformed(ActionEvent e)) => Save pressed...");
			ApplySettings();
			SaveSettings();
			// Recorded after saving, so a later Cancel returns to the saved control type rather
			// than the one in use when the dialog opened.
			nCtrlTypeApplied = chcCtrlType.getSelectedIndex();
		}
			
	}



	/**
	 * Pushes the selected functions to the device buttons.
	  */
	private void ApplySettings(){
		spaceMouseTrace.println("SpaceMouseSettingsDialog::ApplySettings()");	
		int nSelected = 0;
		
		for(int i=0; i<chcButtons.length; i++){
			nSelected = chcButtons[i].getSelectedIndex();
			// A selected index k sends function k+1; for example, index 2 assigns function 3 to
			// button i+1. Indices at or above the function count are not sent.
			if(nSelected < nFunctionsAvailable){			
				jniSiapp.SiSyncSetButtonAssignment(i+1, nSelected+1);
			}
		}
	}



	/**
	 * Loads the control type and button assignments from the setting repository.
	  */
	private void RestoreSettings(){
		spaceMouseTrace.println("SpaceMouseSettingsDialog::RestoreSettings()");
		
		try{
			// A stored true means object control. A missing or unreadable key falls into the catch
			// below, which also picks object control.
			if(settings.readBoolean(strSettingsControl))
				chcCtrlType.select(strObjectControl);
			else
				chcCtrlType.select(strEyepointControl);
		}
		catch(Exception e){
			spaceMouseTrace.println("The settings '"+strSettingsControl+"' not found... Assuming default value...");
			chcCtrlType.select(strObjectControl);
		}
		
		
		int nButton = 0;
		for(int i=0; i<chcButtons.length; i++){
			try{
				nButton = settings.readInt(strSettingsButton+i);
				// Only stored numbers from 1 to nFunctionsAvailable are pushed to the device. For
				// example, with 10 functions, a stored 0 or 11 is ignored and the device's current
				// assignment is recorded instead.
				if(nButton > 0 && nButton <= nFunctionsAvailable){
					jniSiapp.SiSyncSetButtonAssignment(i+1, nButton);
					nButtonCustomFunction[i] = nButton;
				}
				else
					nButtonCustomFunction[i] = jniSiapp.SiSyncGetButtonAssignment(i+1);
			}
			catch(Exception e){
				spaceMouseTrace.println("The settings '"+strSettingsButton+i+"' not found... Assuming default value...");
				nButtonCustomFunction[i] = jniSiapp.SiSyncGetButtonAssignment(i+1);
			}
		}
		
	}



	/**
	 * Writes the control type and button assignments to the setting repository.
	  */
	private void SaveSettings(){
		spaceMouseTrace.println("SpaceMouseSettingsDialog::SaveSettings()");	
		try{
			// True is written only when the selected entry equals the object control text. This
			// matches how RestoreSettings reads the value back.
			settings.writeBoolean(strSettingsControl, chcCtrlType.getSelectedItem().compareTo(strObjectControl) == 0);
			for(int i=0; i<chcButtons.length; i++){
				int nSelected = chcButtons[i].getSelectedIndex();
				// Stores the 1-based function number, the same numbering that RestoreSettings
				// range-checks and SiSyncSetButtonAssignment receives.
				settings.writeInt(strSettingsButton+i, nSelected+1);
			}
		
		
			// Commits the written values and then saves the repository. If either step or any
			// write throws, the red failure message is shown instead of the success message.
			settings.commit();
			settings.saveRepository();
			SetMessage(	SpaceMouseLanguage.getMessagesString("l_SettingsSuccessfullySaved"), false);
		}
		catch(Exception e){
			SetMessage(	SpaceMouseLanguage.getMessagesString("l_SettingsSuccessfullyNotSaved"), true);
			e.printStackTrace();
		}
	}



	/**
	 * Syncs the choices with the device's current button assignments before showing or hiding.
	 */
	public void setVisible(boolean b) {
		spaceMouseTrace.println("SpaceMouseSettingsDialog::setVisible(boolean b)");
				
	    int buttonAssignFunct = 0;
		for(int i=0; i<chcButtons.length; i++){
			// A device assignment outside 1 to nFunctionsAvailable selects the first entry.
			// ApplySettings then pushes function 1; for example, a reported 0 ends up as function
			// 1 on that button.
			buttonAssignFunct = jniSiapp.SiSyncGetButtonAssignment(i+1);
			if(buttonAssignFunct > 0 && buttonAssignFunct <= nFunctionsAvailable)
				chcButtons[i].select(buttonAssignFunct-1);
			else
				chcButtons[i].select(0);
		}
		
		ApplySettings();
		
		
		// Any leftover Save message is hidden, and pack shrinks the dialog so its space is
		// removed.
		lblDlgMessage.setVisible(false);
		pack();
		// The applied control type is recorded only when showing, so Cancel later restores the
		// selection the dialog opened with.
		if(b)
			nCtrlTypeApplied = chcCtrlType.getSelectedIndex();
		super.setVisible(b);
	}
	
	public int GetControlType(){
		if(chcCtrlType.getSelectedItem().equals(strObjectControl))
			return CONTROL_OBJECT;
		else
			return CONTROL_EYEPOINT;
	}



	/**
	 * Shows a status message, in red for errors and green otherwise.
	 */
	private void SetMessage(String strMessage, boolean bError){
		spaceMouseTrace.println("SpaceMouseSettingsDialog::SetMessage(String msg, boolean isError)");		
		// Success text is drawn in green with RGB 0,200,0. pack below resizes the dialog to fit
		// the newly visible label.
		Color colText = new Color(0, 200, 0);
		if(bError)
			colText = Color.RED;
		
		lblDlgMessage.setForeground(colText);
		lblDlgMessage.setText(strMessage);
		lblDlgMessage.setVisible(true);
		pack();
	}
	
	/**
	 * The same constraints object is reused for every component, so each field is set on every
	 * call and the padding is reset to zero. Every call here passes weights of 1 and 1.
	 */
	private void SetConstraints( GridBagConstraints gbc, int gridX, int gridY, int gridW, int gridH, int wX, int wY){
		gbc.gridx = gridX;
		gbc.gridy = gridY;
		gbc.gridwidth = gridW;
		gbc.gridheight = gridH;
		gbc.weightx = wX;
		gbc.weighty = wY;
		gbc.ipadx = 0;
		gbc.ipady = 0;
	
	}
}
