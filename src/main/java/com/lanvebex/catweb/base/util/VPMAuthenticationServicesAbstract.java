/*
 * Base for database authentication that keeps one username and password, shared by all instances
 * through static fields. authenticate() returns 0 when isAuthenticationNeeded says no
 * authentication is needed. If both credentials are already stored, it reuses them. Otherwise it
 * shows a dialog, where the OK button or Enter in the password field calls the subclass's
 * authenticate(String, String). It returns the status of the last such call, or -1 after Cancel or
 * when nothing was submitted.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.awt.DialogBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Contains methods to make authentication on database.
 *
 *
 */

public abstract class VPMAuthenticationServicesAbstract
{
	/** The trace instance */
	protected Trace trace = Trace.getInstance("VPMAuthenticationServices");

	/** Has the authentication already been requested ? true if so. */
	protected boolean authenticationChecked;
	/** Is the authentication needed ? true if needed */
	protected boolean authenticationNeeded= false;

	/**
	 * Static, so it is shared by every instance; set by setUsernamePassword or by a subclass after
	 * a successful authentication.
	 */
	protected static String username;
	protected static String password;

	/**
	 * Written by the dialog listener and read once the dialog call returns.
	 */
	protected int authenticationStatus;
	
	/**
	  * Returns true if the authentication is needed to connect
	  * @return true if the authentication is needed
	  */
	public abstract boolean isAuthenticationNeeded();


	/**
	 * Methods for setting user and password. Once set, the setted username and password are automatically
	 * used while the authentication process. This methods are usefull for applications that need to pass the
	 * authentication process whithout user intervention.
	 * @param userName the user's name
	 * @param password the user's password
	 */
	public static void setUsernamePassword(String userName, String password)
	{
		username = userName;
		VPMAuthenticationServicesAbstract.password = password;
	}
	
	/**
	 * Methods for getting user and password used with the last authentication
	 * @return the username and password in order
	 */
	public static String[] getUsernamePassword()
	{
		// Null unless both values are set; otherwise a new two-element array with the username
		// first.
		if (username == null || password == null)
			return null;
		
		String[] names = new String[2];
		names[0] = username;
		names[1] = password;
		return names;
	}

	/** Launch the authentication on Database, with the given
	  * user and password
	  * @param username the user's name
	  * @param password the user's password
	  * @return the result of authentication
	  */
	public abstract int authenticate(String username, String password);

	/**
	 * Launch the authentication on Database, asking for username and password if necessary.
	 * 
	 * @return the result of authentication. 0 is correct authentication, != 0 else.
	 */
	public int authenticate()
	{
		// first look if authentication is needed
		if (!isAuthenticationNeeded())
			return 0; // nothing to do : no need for authentication
			
		// if username and password are already set, dont disturb the user
		if (username != null && password != null)
			return authenticate(username, password);
		
		// get the main frame
		Frame af = CommonSupport.getMainFrame();
		// Without a main frame, a new Frame that is never shown serves as the dialog owner.
		if (af == null) 
			af = new Frame();

		// create the dialog
		DialogBox dialog = new DialogBox(af, BaseLanguage.getWidgetsString("VPM_Auth"), true);
		dialog.setButtonsCombination(0);

		Container cp = dialog.getContentPane();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		cp.setLayout(gb);

		Label structLabel 		= new Label (BaseLanguage.getWidgetsString("Username"));
		gc.gridx        		= 0;
		gc.gridy 			    = 0;
		gc.fill         		= GridBagConstraints.HORIZONTAL;
		gc.anchor 				= GridBagConstraints.WEST;
		gc.gridwidth    		= 1;
		gc.gridheight   		= 1;
		// The same constraints object is reused for the other three components, so fill, anchor,
		// sizes and insets carry over and only gridx and gridy change.
		gc.insets 				= new Insets(2,4,2,4);
		gb.setConstraints(structLabel, gc);
		cp.add(structLabel);
		final TextField userField		= new TextField(15);
		gc.gridx          		= 1;
		gc.gridy          		= 0;
		gb.setConstraints(userField, gc);
		cp.add(userField);
	
		Label passwordLabel 		= new Label (BaseLanguage.getWidgetsString("Password"));
		gc.gridx        		= 0;
		gc.gridy 			    = 1;
		gb.setConstraints(passwordLabel, gc);
		cp.add(passwordLabel);
		final TextField passwordField		= new TextField(15);
		passwordField.setEchoChar('*');
		gc.gridx          		= 1;
		gc.gridy          		= 1;
		gb.setConstraints(passwordField, gc);
		cp.add(passwordField);
		
		// Starts as a failure, so closing or cancelling without a submitted attempt returns -1.
		authenticationStatus = -1;
	
		// listen to the user's request
		ActionListener listener = new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				// Enter in the password field or the OK button launches the authentication
				if (ae.getSource() == passwordField || ae.getActionCommand().compareTo("OK") == 0) {
					// retrieve the username and password
					String username = userField.getText();
					String password = passwordField.getText();
					authenticationStatus = authenticate(username, password);
				} else if (ae.getActionCommand().compareTo("CANCEL") == 0)
					authenticationStatus = -1;
			}
		};

		// register the listener
		dialog.addButtonActionListener(listener);
		// Also attached to the password field, so pressing Enter there submits without using the
		// OK button.
		passwordField.addActionListener(listener);

		dialog.validate();
		dialog.pack();
		Dimension dimension 	= Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dimensionBox	= dialog.getSize();
		// Centers the packed dialog on the screen.
		dialog.setLocation((dimension.width  - dimensionBox.width) / 2, (dimension.height - dimensionBox.height) / 2);
		dialog.setResizable(false);
		dialog.setVisible(true);

		// don't forget to remove our listener from the text field
		passwordField.removeActionListener(listener);

		dialog.cleanup();

		trace.println("Authenticate status: " + authenticationStatus);
		
		return authenticationStatus;
	}
}
