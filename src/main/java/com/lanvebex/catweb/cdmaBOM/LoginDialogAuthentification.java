/*
 * Shows a modal AWT dialog that asks for a login and a masked password and hands them to the
 * PeopleModel passed in. Pressing OK, or Enter in the password field, copies both texts into the
 * model, clears the abort flag and hides the dialog. Cancel or closing the window hides it with
 * the flag set. Enter in the login field only moves focus to the password field. Callers show the
 * dialog, and once it is hidden they read getAbort to learn whether the model now holds fresh
 * credentials.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.awt.BorderPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class LoginDialogAuthentification extends Dialog implements ActionListener, WindowListener {

	Frame parent;
	PeopleModel model;
	/**
	 * Starts true, so leaving by Cancel or by closing the window reports an abort; only a
	 * validation sets it false.
	 */
	boolean abort=true;
  //the labels of the dialog box
  Label AskLogin;
  TextField AnswerLogin;
  Label AskPassword;
  TextField AnswerPassword;
  Button connect;
  Button cancel;
  
  //All the messages needed by this dialog
  String Str_ok = EnoviaDriverLanguage.getWidgetsString("OK");
  String Str_cancel = EnoviaDriverLanguage.getWidgetsString("CANCEL");
  String Str_Product = EnoviaDriverLanguage.getWidgetsString("Product_name");
  String Str_Authentification = EnoviaDriverLanguage.getWidgetsString("Authentification");
  String Str_Ask_Login = EnoviaDriverLanguage.getWidgetsString("Ask_Login");
  String Str_Ask_Password = EnoviaDriverLanguage.getWidgetsString("Ask_Password");
  String Str_Ask_Role = EnoviaDriverLanguage.getWidgetsString("Ask_Role");
  String Str_Error = EnoviaDriverLanguage.getMessagesString("Error");
  String Str_No_Role  = EnoviaDriverLanguage.getMessagesString("No_Role");
  
	/**
	 * The dialog is modal (third argument to super), so showing it blocks the caller until one of
	 * the hide calls below runs. The title is set after super because the message fields are only
	 * initialized once super returns; at the super call they are still null.
	 */
	LoginDialogAuthentification (Frame _parent, PeopleModel  _model) {

		super(_parent, "", true);
    setTitle(Str_Authentification);
		//Initiate values passed
		parent = _parent;
		model = _model;
		
		//Set the layout
		setLayout(new BorderLayout());
    BorderPanel panel = new BorderPanel(); 
    panel.setInternalInsets(new Insets(15,15,15,15));
    panel.setDALBorder(Str_Product);
	  GridBagLayout gb = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    ((Container) panel).setLayout(gb);

    // Init each components
    AskLogin = new Label(Str_Ask_Login);
    AnswerLogin = new TextField();

    AskPassword = new Label(Str_Ask_Password);
    AnswerPassword = new TextField();
    // Masks the typed password on screen with asterisks; getText still returns the real
    // characters.
    AnswerPassword.setEchoChar('*');

		connect = new Button(Str_ok);
		connect.addActionListener(this);
		cancel = new Button(Str_cancel);
		cancel.addActionListener(this);

		// Listening on the text fields makes Enter in them fire actionPerformed, which treats the
		// login and password fields differently.
		AnswerLogin.addActionListener(this);
		AnswerPassword.addActionListener(this);

		// position the components
    buildConstraints(constraints, 0, 0, 2, 1, 100, 0); // Label "Ask Login"
    constraints.insets = new Insets(5,5,5,5);
  	constraints.fill = GridBagConstraints.HORIZONTAL;
  	constraints.anchor = GridBagConstraints.WEST;
  	gb.setConstraints(AskLogin,constraints);
		((Container) panel).add(AskLogin);
    
   	buildConstraints(constraints, 0, 1, 2, 1, 100, 0); // TextField Login
    constraints.insets = new Insets(5,3,3,10);
  	constraints.fill = GridBagConstraints.HORIZONTAL;
  	constraints.anchor = GridBagConstraints.WEST;
  	gb.setConstraints(AnswerLogin,constraints);
		((Container) panel).add(AnswerLogin);
			
    buildConstraints(constraints, 0, 2, 2, 1, 100, 0); // Label "Ask Password"
    constraints.insets = new Insets(8,3,3,5);
  	constraints.fill = GridBagConstraints.HORIZONTAL;
  	constraints.anchor = GridBagConstraints.WEST;
  	gb.setConstraints(AskPassword,constraints);
		((Container) panel).add(AskPassword);
			
    buildConstraints(constraints, 0, 3, 2, 1, 100, 0); // TextField Password
    constraints.insets = new Insets(5,3,3,10);
  	constraints.fill = GridBagConstraints.HORIZONTAL;
  	constraints.anchor = GridBagConstraints.WEST;
  	gb.setConstraints(AnswerPassword,constraints);
		((Container) panel).add(AnswerPassword);
						
    buildConstraints(constraints, 0, 4, 1, 1, 0, 0); // Button OK
    constraints.insets = new Insets(40,3,3,40);
  	constraints.fill = GridBagConstraints.NONE;
  	constraints.anchor = GridBagConstraints.CENTER;
  	gb.setConstraints(connect,constraints);
		((Container) panel).add(connect);
			
    buildConstraints(constraints, 1, 4, 1, 1, 0, 0); // Button Cancel
    constraints.insets = new Insets(40,3,3,40);
  	constraints.fill = GridBagConstraints.NONE;
  	constraints.anchor = GridBagConstraints.CENTER;
  	gb.setConstraints(cancel,constraints);
		((Container) panel).add(cancel);
							
		// Add the event listeners for window
		addWindowListener(this);
		
		add(panel,"Center");
	}
	
	/**
	 * Sets grid cell, span and weights on the given constraints and zeroes the internal padding,
	 * leaving insets, fill and anchor to the caller.
	 */
	void buildConstraints (GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx =0;
		gbc.ipady =0;		
	}
		
	public void actionPerformed (ActionEvent event) {
   
  	if (event.getSource() == cancel) {
			abort = true;
			hide();
		}
	else { 	
    	// OK button or "Enter" in the password field validates the dialog
		if ((event.getSource() == connect) || (event.getSource() == AnswerPassword)) {
		//Transfer user and password
		model.setUser(AnswerLogin.getText());
		model.setPassword(AnswerPassword.getText());
			abort = false;
			hide();
			}
    	else if (event.getSource() == AnswerLogin) {
          // Enter in the login field does not validate; it only moves focus on to the password.
          AnswerPassword.requestFocus();
    	}
	}
  }	
		
	public Insets getInsets ()  {
		// Puts a fixed margin of 30 above and below and 15 at the sides around the dialog content.
		return new Insets(30,15,30,15);
	}

	public boolean getAbort() {
		return (abort);
	} 
	
	public void windowOpened (WindowEvent event)  {
	}

	public void windowClosing (WindowEvent event)  {
		// Closing the window counts as a cancel: the abort flag is set before hiding.
		abort = true;
		hide();
	}

	public void windowClosed (WindowEvent event)  {
	}

	public void windowIconified (WindowEvent event)  {
	}

	public void windowDeiconified (WindowEvent event)  {
	}

	public void windowActivated (WindowEvent event)  {
	} 

	public void windowDeactivated (WindowEvent event)  {
	} 
}
