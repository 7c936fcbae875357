/*
 * Implements an AWT login window that takes a client through staged connection steps: UNIX user
 * and password with server host and port, then VPM user and password, then a role, and finally
 * hands the listener to BackBoneLightManager. The ConnectionStatus counter goes up by one for each
 * stage that succeeds. submit picks the stage from that counter, and each stage, on success, calls
 * the next one directly when the data it needs is already known. setBusy and updatePanelStatus
 * read the same counter to choose the status text, its colour and which inputs are enabled.
 * setListener must be called before any submit, because the stages call the listener without a
 * null check. Cancel, Escape or closing the window logs out through the listener and ends the JVM.
 */
package com.lanvebex.vpm;

import com.lanvebex.vpm.cv5.BackBoneLightManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 *  User dialog for the client connection to the server.
 *
 *  It displays a simple interface which permits to confirm the client connection
 *  to the server.
 */

public class VPMLightAccessDialog extends Frame implements ActionListener, WindowListener, KeyListener
{

	/**************************************************************
	 *				Variables declarations						  *
	 **************************************************************/
	
	// button
	protected MyButton      submitButton = null;
	/**
	 * actionPerformed tells this button and submitButton apart by object identity.
	 */
	protected Button        cancelButton = null;
	
	/**
	 * Message texts are looked up once, when the instance is created.
	 */
	private String status_ready = VPMLightAccessLanguage.getMessagesString("status_ready");
	private String msg_mand_server = VPMLightAccessLanguage.getMessagesString("msg_mand_server");
	private String msg_mand_port = VPMLightAccessLanguage.getMessagesString("msg_mand_port");
	private String msg_mand_vpm_usr = VPMLightAccessLanguage.getMessagesString("msg_mand_vpm_usr");
	private String msg_mand_unix_usr = VPMLightAccessLanguage.getMessagesString("msg_mand_unix_usr");
	private String msg_connected = VPMLightAccessLanguage.getMessagesString("msg_connected");
	
	/**
	 * Widget captions are also resolved at construction, before buildDialog2 reads them.
	 */
	private String l_unixUser =  VPMLightAccessLanguage.getWidgetsString("l_unixUser");
	private String l_unixPwd = VPMLightAccessLanguage.getWidgetsString("l_unixPwd");
	private String l_vpmUser = VPMLightAccessLanguage.getWidgetsString("l_vpmUser");
	private String l_vpmPwd = VPMLightAccessLanguage.getWidgetsString("l_vpmPwd");
	private String l_server = VPMLightAccessLanguage.getWidgetsString("l_server");
	private String l_port =  VPMLightAccessLanguage.getWidgetsString("l_port");
	private String l_role = VPMLightAccessLanguage.getWidgetsString("l_role");
	
	private String b_submit = VPMLightAccessLanguage.getWidgetsString("b_submit");
	private String b_cancel = VPMLightAccessLanguage.getWidgetsString("b_cancel");
	private String t_title = VPMLightAccessLanguage.getWidgetsString("t_title");
	
	// label
	private Label	unixUserLbl, unixPwdLbl, vpmUserLbl, vpmPwdLbl,  messageLabel;
	private Label	serverLbl, portLbl, roleLbl;
	// text field
	private TextField unixUserTxt, unixPwdTxt, vpmUserTxt, vpmPwdTxt, serverTxt, portTxt;
	// choice
	protected Choice    roleChc;
	//panels
	protected Panel mainPanel;
	private Panel unixPanel, vpmPanel, rolePanel, serverPanel;
	// Data
	protected  String  unixUser  = null;
	protected  String  unixPwd	 = null;
	protected  String  vpmUser	 = null;
	protected  String  vpmPwd 	 = null;
	protected  String  vpmRole   = null;
	protected  String  server 	 = null;
	protected  String  port 	 = null;
	protected Vector    roles  	 = null;
	protected String selectedRole = null;
	/**
	 * Shared by every panel and both buttons built in buildDialog2.
	 */
	private Color background =   new Color(230, 230, 240);
	// Listener
	protected VPMLightAccessListenerIF listener = null;
	// Connection progress, one of the constants below
	protected int ConnectionStatus = NOT_CONNECTED;
	// Whether to recenter the dialog after an update
	protected boolean updateAndCenter = true;
	// Authentication status
	private boolean VPMAuthenticationRequired = false;

	/**
	 * These values are ordered so that ConnectionStatus++ moves to the next stage, and checks such
	 * as "< VPM_CONNECTION_DONE" or ">= 1" depend on that order.
	 */
	public static final int NOT_CONNECTED = 0;
	public static final int UNIX_USER_SET = 1;
	public static final int VPM_USER_SET = 2;
	public static final int VPM_ROLE_SET = 3;
	public static final int VPM_CONNECTION_DONE = 4;
	
	/**
	 * Builds the whole layout but does not make the frame visible. Key listening on the frame
	 * itself lets Enter and Escape work when no field has focus.
	 */
	public VPMLightAccessDialog()
	{	
		setTitle(t_title);
		buildDialog2();
		addKeyListener(this);
	}

  /********************************************************************
   *  New version of buildDialog 
  /*********************************************************************/

	private void buildDialog2() 
	{
		// Regions used: the input panels go North, the buttons Center and the status label South.
		setLayout(new BorderLayout());
		mainPanel = new Panel();
		mainPanel.setBackground(background);
		add(mainPanel, "North");
		
		GridBagLayout gridbag = new GridBagLayout();
        mainPanel.setLayout(gridbag);
        // One constraints object serves all four panels; buildConstraints overwrites only
        // position, span, weights and padding, so fill, anchor and insets set here apply to each
        // of them.
        GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor=GridBagConstraints.NORTH;
		c.insets = new Insets(1, 1, 1, 1);
		
		unixPanel = new  Panel();
		unixPanel.setBackground(background);
        // Column 0, rows 0 to 3 stack the UNIX, VPM, role and server panels top to bottom; weightx
        // 1 lets them stretch sideways and weighty 0 keeps them from growing vertically.
        buildConstraints(c, 0, 0, 1, 1, 1, 0);
		gridbag.setConstraints(unixPanel, c);
		mainPanel.add(unixPanel);
        
        vpmPanel = new  Panel();
        vpmPanel.setBackground(background);
        buildConstraints(c, 0, 1, 1, 1, 1, 0);
		gridbag.setConstraints(vpmPanel, c);
		mainPanel.add(vpmPanel);
		
		rolePanel = new Panel();
		rolePanel.setBackground(background);
        buildConstraints(c, 0, 2, 1, 1, 1, 0);
		gridbag.setConstraints(rolePanel, c);
		mainPanel.add(rolePanel);
		
		serverPanel = new Panel();
		serverPanel.setBackground(background);
        buildConstraints(c, 0, 3, 1, 1, 1, 0);
		gridbag.setConstraints(serverPanel, c);
		mainPanel.add(serverPanel);

		// labels
		unixUserLbl = new Label(l_unixUser, Label.LEFT);
		unixPwdLbl = new Label(l_unixPwd, Label.LEFT);
		vpmUserLbl = new Label(l_vpmUser, Label.LEFT);
		vpmPwdLbl = new Label(l_vpmPwd, Label.LEFT);
		serverLbl = new Label(l_server, Label.LEFT);
		portLbl = new Label(l_port, Label.LEFT);
		roleLbl = new Label(l_role, Label.LEFT);
		
		// text fields
		unixUserTxt = new TextField();
		unixPwdTxt = new TextField();
		// Echo characters mask both password fields.
		unixPwdTxt.setEchoChar('*');
		vpmUserTxt = new TextField();
		vpmPwdTxt = new TextField();
		vpmPwdTxt.setEchoChar('*');
		serverTxt = new  TextField();
		portTxt = new  TextField();
		roleChc = new Choice();

		// put fields in their panels
		unixPanel.setLayout(new GridLayout( 2,2));
		unixPanel.add(unixUserLbl);
		unixPanel.add(unixUserTxt);
		unixPanel.add(unixPwdLbl);
		unixPanel.add(unixPwdTxt);
				
		vpmPanel.setLayout(new GridLayout(2,2));
		vpmPanel.add(vpmUserLbl);
		vpmPanel.add(vpmUserTxt);
		vpmPanel.add(vpmPwdLbl);
		vpmPanel.add(vpmPwdTxt);
		
		serverPanel.setLayout(new GridLayout(2,2));
		serverPanel.add(serverLbl);
		serverPanel.add(serverTxt);
		serverPanel.add(portLbl);
		serverPanel.add(portTxt);
	
		rolePanel.setLayout(new GridLayout(1,2));
		rolePanel.add(roleLbl);
		rolePanel.add(roleChc);
		
		Panel p = new Panel();
		p.setBackground(background);
		add(p, "Center");
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// MyButton is used so that doClick can trigger a submit from code.
		submitButton = new MyButton(this, "Submit");
		cancelButton = new Button("Cancel");
		submitButton.setBackground(background);
		cancelButton.setBackground(background);
		p.add(submitButton);
		p.add(cancelButton);

		// Both buttons report to actionPerformed.
		cancelButton.addActionListener(this);
		submitButton.addActionListener(this);
		addWindowListener(this);
		
		// The label must exist before setBusy(false) below, which writes to it.
		messageLabel = new Label("");
		messageLabel.setForeground(Color.BLACK);
		add(messageLabel, "South");
		
		// Shows the NOT_CONNECTED status text; user, server and port are still null here.
		setBusy(false);
		
		// Every input and button gets the key listener, so releasing Enter or Escape works
		// whichever one has focus.
		unixUserTxt.addKeyListener(this);
		unixPwdTxt.addKeyListener(this);
		vpmUserTxt.addKeyListener(this);
		vpmPwdTxt.addKeyListener(this);
		serverTxt.addKeyListener(this);
		portTxt.addKeyListener(this);
		roleChc.addKeyListener(this);
		submitButton.addKeyListener(this);
		cancelButton.addKeyListener(this);
		
		pack();
	}

	private void buildDialog() 
	{
		setLayout(new BorderLayout());
		mainPanel = new Panel();
		add(mainPanel, "North");
		mainPanel.setLayout(new GridLayout(3, 2));
		
		// labels
		unixUserLbl = new Label("User:", Label.LEFT);
		unixPwdLbl = new Label("Password:", Label.LEFT);
		vpmUserLbl = new Label("VPM User:", Label.LEFT);
		vpmPwdLbl = new Label("VPM Password:", Label.LEFT);
		serverLbl = new Label("Server host:", Label.LEFT);
		portLbl = new Label("Server port:", Label.LEFT);
		roleLbl = new Label("Role:", Label.LEFT);
		
		// text fields
		unixUserTxt = new TextField();
		unixPwdTxt = new TextField();
		unixPwdTxt.setEchoChar('*');
		vpmUserTxt = new TextField();
		vpmPwdTxt = new TextField();
		vpmPwdTxt.setEchoChar('*');
		serverTxt = new  TextField();
		portTxt = new  TextField();
		roleChc = new Choice();
	
		// put field in the main panel
		mainPanel.add(unixUserLbl);
		mainPanel.add(unixUserTxt);
		mainPanel.add(unixPwdLbl);
		mainPanel.add(unixPwdTxt);
		mainPanel.add(roleLbl);
		mainPanel.add(roleChc);
	
		
		Panel p = new Panel();
		add(p, "Center");
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		submitButton = new MyButton(this, "Submit");
		cancelButton = new Button("Cancel");
		p.add(submitButton);
		p.add(cancelButton);

		cancelButton.addActionListener(this);
		submitButton.addActionListener(this);
		addWindowListener(this);
		
		add(messageLabel, "South");
	}

	/**************************************************************
	 *				Public methods								  *
	 **************************************************************/

	public void setListener(VPMLightAccessListenerIF listener)
	{
		// The connect methods dereference this without a check; only logout tolerates null.
		this.listener = listener;
	}
	
	/**************************************************************
	 *				Callbacks									  *
	 **************************************************************/
	public void  windowActivated(WindowEvent   event)
    {
		//	Nothing to do
    }
    
	public void  windowClosed(WindowEvent   event)
    {
		//	Nothing to do
    }
    
	/**
	 * To close the window.
	 */
	public void  windowClosing(WindowEvent   event)
    {
		// Closing the window runs the same logout as Cancel, which ends the process.
		logout();
    }
    
	public void  windowDeactivated(WindowEvent   event)
    {
		//	Nothing to do
    }
    
	public void  windowDeiconified(WindowEvent   event)
    {
		//	Nothing to do
    }
    
	public void  windowIconified(WindowEvent   event)
    {
		//	Nothing to do
    }
    
	public void  windowOpened(WindowEvent   event)
    {
		//	Nothing to do
    }

	public void  actionPerformed(ActionEvent   event)
    {
    	// A source other than the two buttons is ignored.
    	Object object = event.getSource();
    	if (object==cancelButton)
    	{
    		logout();
    	}
    	if (object==submitButton)
    	{
    		submit();
    	}
    }

	/**
	 * Sends server, port and UNIX credentials to the listener, where 0 means success. On success
	 * the status becomes UNIX_USER_SET and the listener is asked whether a separate VPM login is
	 * needed. If it is not, the UNIX credentials are reused and the VPM stage runs at once. If it
	 * is and a VPM user is already known, that stage also runs; otherwise the method returns and
	 * the next submit continues. It returns the error of the last stage reached.
	 */
	public int connectUnixUser()
	{
		System.out.println("connectUnixUser");
		setBusy(true);
				
		int error = listener.setUnixUser(server, port, unixUser, unixPwd);
		
		if (error == 0)
		{
			// Assumes the status was NOT_CONNECTED, so it now equals UNIX_USER_SET.
			ConnectionStatus++;
			boolean bool = listener.getVPMAuthenticationRequired();
			setAuthenticationVPM(bool);
			
			if ( ! bool)
			{
				// No authentication is required, the VPM login
				// set to the UNIX one.
				setVpmUser(unixUser, unixPwd);
				// setVpmUser above hides the VPM panel because the name is non-empty and copies
				// values back into the fields before the chain continues into the role step.
				error = connectVpmUser();  
			}
			else // VPM user and password needed
			{
				if((vpmUser != null) && (vpmUser.length()!=0))
				{
					error = connectVpmUser();
				}
				// otherwise we wait for the user to enter it
			}
		}
		else if (error == 140)
		{
			// Code 140 clears host and port, which makes setServer and setPort show those inputs
			// again; displayMessage then puts the focus on the host field.
			setServer("");
			setPort("");
		}
		setBusy(false);
		System.out.println("connectUnixUser return error = " + error);
		return error;
	}
	
	/**
	 * The listener fills newRoles for the VPM credentials. On failure the credentials are cleared,
	 * which shows the VPM panel again. On success the status becomes VPM_USER_SET and the Choice
	 * is loaded. A single role is applied at once; otherwise a role preset through setVpmRole is
	 * applied if the Choice now selects it; else the user picks one and submits again.
	 */
	public int connectVpmUser()
	{
		System.out.println("ConnectionVpmUser");
		setBusy(true);

		Vector newRoles = new Vector();
		int error = listener.getRoleList(vpmUser, vpmPwd, newRoles);
		
		
		if (error != 0)
		{
			// An empty name makes setVpmUser show the VPM panel so the user can retype.
			setVpmUser("", "");
		}
		else
		{
			ConnectionStatus++;
			updateRoleList(newRoles);
			// roles is the vector just passed to updateRoleList, so it is not null here.
			if (roles.size() ==1)
			{
				error = setRole();
			}
			else if (vpmRole != null)
			{
				// The equals check lets the chain go on only when the Choice actually ended up on
				// vpmRole.
				roleChc.select(vpmRole);
				if(roleChc.getSelectedItem().equals(vpmRole))
				error = setRole();
			}
		}

		setBusy(false);
		return error;
	}
	
	/**
	 * Sends the role currently selected in the Choice. On success it records it as selectedRole,
	 * sets VPM_ROLE_SET and continues to the final stage; otherwise it returns the listener's
	 * error.
	 */
	public int setRole()
	{
		System.out.println("setRole");
		setBusy(true);
		String role = roleChc.getSelectedItem(); 
		int error = listener.setRole(role);
		if(error == 0)
		{
			setBusy(false);
			selectedRole = role;
			ConnectionStatus++;
			error = connectToBackBone();
		}
		setBusy(false);
		System.out.println("setRole return error = " + error);
		return error;
	}
	
	/**
	 * Always returns 0. It moves the status to VPM_CONNECTION_DONE, so updatePanelStatus disables
	 * every input and the Submit button. It then shows the connected message, iconifies the frame
	 * and passes the listener to BackBoneLightManager, which needs the listener to also implement
	 * V4ListenerIF or the cast fails.
	 */
	public int connectToBackBone()
	{
		System.out.println("connectToBackBone");
		setBusy(true);
		int error = 0;
		ConnectionStatus++;
		updatePanelStatus();
		displayMessage(msg_connected,0);
		setState(Frame.ICONIFIED);
		BackBoneLightManager.getInstance((V4ListenerIF)listener);
		// With the status at VPM_CONNECTION_DONE this replaces the connected text with the green
		// ready status.
		setBusy(false);
		System.out.println("connectToBackBone return error = " + error);
		return error;
	}
	
	/**
	 * Validates the visible fields, copies them into the data fields and runs the stage the status
	 * points to. Example: with no VPM authentication required and exactly one role, one click goes
	 * connectUnixUser, connectVpmUser, setRole, connectToBackBone and leaves the status at 4. From
	 * VPM_ROLE_SET onward it does nothing.
	 */
	public void submit()
	{
		int error;
		System.out.println("VPMLightAccessDialog::submit");
		if (CheckFieldsBeforeSubmit() == false) 
		{
			return;
		}
		
		updateValuesFromPanel();
		setBusy(true);
		if (ConnectionStatus == NOT_CONNECTED)
		{
			// Inputs are disabled only during the call; updatePanel at the end re-enables them
			// according to the new status.
			submitButton.setEnabled(false);
			unixUserTxt.setEnabled(false);
			unixPwdTxt.setEnabled(false);
			error = connectUnixUser();
			submitButton.setEnabled(true);
		}
		else if (ConnectionStatus == UNIX_USER_SET)
		{
			submitButton.setEnabled(false);
			error = connectVpmUser();
			submitButton.setEnabled(true);
		}
		else if (ConnectionStatus == VPM_USER_SET)
		{
			error = setRole();
		}
		else 
		{
			
			System.out.println("Connection status = " + ConnectionStatus);
			System.out.println("RETURNING DOING MOTHING");
			return;
		} 

		// The message is fetched for every code, including 0, but only a non-zero code is shown.
		String msg = listener.getErrorMessage(error);
		
		// An error message is shown here for a failure at any stage.
		if (error != 0 )
		{
			displayMessage(msg,error);
		}
		// Writes the data fields back into the inputs, so values cleared by a failed stage, such
		// as the VPM credentials, appear empty.
		updatePanel();
	}
	
	/**
	 * Only stores the value; submit's updateValuesFromPanel overwrites it with the text field, so
	 * a preset needs an updatePanel call first to survive.
	 */
	public void setUnixUser(String user)
	{
		unixUser = user;
	}
	
	public void setUnixPwd(String pwd)
	{
		unixPwd = pwd;
	}
	
	/**
	 * A non-empty user name hides the whole VPM panel, while null or empty shows it; updatePanel
	 * then copies all values into the fields.
	 */
	public void setVpmUser(String user, String pwd)
	{
		boolean stat = true;

		vpmUser = user;
		vpmPwd = pwd;
		if((user != null) && (user.length() > 0))
		{
			stat = false;
		}
		vpmPanel.setVisible(stat);
		updatePanel();
	}
	
	public void setVpmRole(String role)
	{
		vpmRole = role;
	}
	
	/**
	 * A non-empty host hides the host row. The server panel changes only when both rows agree.
	 * Example: host "h" while the port row is visible leaves the panel shown; once the port is set
	 * too, the panel is hidden.
	 */
	public void setServer(String serv)
	{
		boolean stat = true;

		server = serv;
		if((serv != null) && (serv.length() > 0))
		{
			stat = false;
		}
		serverTxt.setVisible(stat);
		serverLbl.setVisible(stat);
		if (portTxt.isVisible() == stat)
		{
			serverPanel.setVisible(stat);
		}
		updatePanel();
	}
	
	/**
	 * 
	 * @param bool whether a VPM authentication is required
	 */
	public void setAuthenticationVPM(boolean bool)
	{
		System.out.println("setAuthenticationVPM = " + bool);
		VPMAuthenticationRequired = bool;
	}
	
	/**
	 * Mirror of setServer for the port row: the shared panel is hidden only when both rows are
	 * hidden and shown when both are shown.
	 */
	public void setPort(String prt)
	{
		boolean stat = true;

		port = prt;
		if((prt != null) && (prt.length() > 0))
		{
			stat = false;
		}
		portTxt.setVisible(stat);
		portLbl.setVisible(stat);
		if (serverTxt.isVisible() == stat)
		{
			serverPanel.setVisible(stat);
		}
		updatePanel();
	}

	/**
	 * Disables every input, then enables those for the current stage. The role Choice is active
	 * only at VPM_USER_SET. Submit is disabled at VPM_CONNECTION_DONE and never re-enabled here.
	 */
	public void updatePanelStatus()
	{
		unixUserTxt.setEnabled(false);
		unixPwdTxt.setEnabled(false);
		vpmUserTxt.setEnabled(false);
		vpmPwdTxt.setEnabled(false);
		serverTxt.setEnabled(false);
		portTxt.setEnabled(false);
		roleChc.setEnabled(false);
		
		if (ConnectionStatus == NOT_CONNECTED)	
		{
			unixUserTxt.setEnabled(true);
			unixPwdTxt.setEnabled(true);
			serverTxt.setEnabled(true);
			portTxt.setEnabled(true);
			vpmUserTxt.setEnabled(true);
			vpmPwdTxt.setEnabled(true);
		}
		
		if (ConnectionStatus == UNIX_USER_SET)
		{
			vpmUserTxt.setEnabled(true);
			vpmPwdTxt.setEnabled(true);
		}
		
		if (ConnectionStatus == VPM_USER_SET)
		{
			roleChc.setEnabled(true);
		}
		
		if (ConnectionStatus == VPM_CONNECTION_DONE)
		{
			submitButton.setEnabled(false);
		}
	}
	
	/**
	 * Overwrites any values set through the setters with the current field contents, hidden fields
	 * included.
	 */
	public void updateValuesFromPanel()
	{
		unixUser = unixUserTxt.getText();
		unixPwd = unixPwdTxt.getText();
		vpmUser = vpmUserTxt.getText();
		vpmPwd = vpmPwdTxt.getText();
		server = serverTxt.getText();
		port = portTxt.getText();
		
	}
	
	/**
	 * A null value is shown as an empty field. Centering example: a 1920x1080 screen and a 400x300
	 * frame give location (760, 390).
	 */
	public void updatePanel()
	{
		System.out.println("unixUser = " + unixUser);
		System.out.println("vpmUser = " + vpmUser);
		System.out.println("server = " + server);
		System.out.println("port = " + port);
		
		if (unixUser == null)	unixUserTxt.setText("");
		else 					unixUserTxt.setText(unixUser);
		
		if (unixPwd == null)	unixPwdTxt.setText("");
		else 					unixPwdTxt.setText(unixPwd);
		
		if (vpmUser == null)	vpmUserTxt.setText("");
		else 					vpmUserTxt.setText(vpmUser);
		
		if (server == null)	serverTxt.setText("");
		else 					serverTxt.setText(server);
		
		if (port == null)	portTxt.setText("");
		else		 			portTxt.setText(port);
		
		if (vpmPwd == null)		vpmPwdTxt.setText("");
		else 					vpmPwdTxt.setText(vpmPwd);
		
		updatePanelStatus();
		validate();
		pack();
		if (updateAndCenter == true )
		{
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension   size  = getSize();
			this.setLocation((screenSize.width - size.width)/2, (screenSize.height - size.height)/2);
		}
	}
		
	/**
	 * Notifies the listener when one is set, then ends the whole JVM with status 0.
	 */
	public void logout()
	{
		if (listener != null)
		{
			listener.logout();
		}
		System.exit(0);
	}
	
	/**
	 * Non-zero codes get a red background and zero a green one, so the missing-field prompts,
	 * which pass 0, appear green. Codes 30, 40, 140 and 70 also move focus to the matching field;
	 * other codes leave focus where it is.
	 */
	public void displayMessage(String message, int error)
	{
		if (error != 0) messageLabel.setBackground(Color.RED);
		else messageLabel.setBackground(Color.GREEN);
		messageLabel.setText(message);
		
		// move the focus to the field the error code refers to
		if (error == 30)
		{
			unixUserTxt.requestFocus();	
		}
		else if (error == 40)
		{
			unixPwdTxt.requestFocus();
		}
		else if (error == 140)
		{
			serverTxt.requestFocus();
		}
		else if (error == 70)
		{
			vpmUserTxt.requestFocus();
		}
	}
	/**
	 * Items are added only while the Choice is empty, so repeated calls never duplicate entries;
	 * each element must be a String or the cast fails.
	 */
	public void updateRoleList(Vector rles)
	{
		roles = rles;
		if ((roles != null) && (roleChc.getItemCount() < 1))
		{
			int size = roles.size();
			
			for (int i =0 ; i < size ; i++)
			{
				roleChc.addItem((String)roles.elementAt(i));
			}	
		}
	}
	
	/**
	 * For busy, an orange in-progress text is chosen per stage; at VPM_CONNECTION_DONE only the
	 * colour changes. For idle below that stage, a yellow message is formatted from the message
	 * bundle with the stage's values; at that stage the green ready text is shown.
	 */
	public void setBusy(boolean busy)
	{
		System.out.println("Connection Status = " + ConnectionStatus);
		System.out.println("Busy = " + busy);
		if (busy == true)
		{
			if (ConnectionStatus == NOT_CONNECTED) messageLabel.setText("Connecting user " + unixUser + " to server " + server + ":" + port);
			else if (ConnectionStatus == UNIX_USER_SET)	 messageLabel.setText("Connecting user " + vpmUser + " to database");
			else if (ConnectionStatus == VPM_USER_SET)  messageLabel.setText("Connecting user " + unixUser + " with role " + roleChc.getSelectedItem());
            else if (ConnectionStatus == VPM_ROLE_SET)  messageLabel.setText("Sending message to server...");
			messageLabel.setBackground(Color.ORANGE);
		}
		else
		{	
			// VPM_USER_SET and VPM_ROLE_SET use the same message key and arguments.
			if ( ConnectionStatus < VPM_CONNECTION_DONE) {
			    String msg = null;
      			String mes = null;
       			 if (ConnectionStatus == NOT_CONNECTED) 
			    { 
		       	    Object object[] = { unixUser, server, port };
				msg=VPMLightAccessLanguage.getMessagesString("msg_CNTED_NOTHING");
				// MessageFormat fills the pattern's numbered placeholders with the array entries
				// in order.
				mes = MessageFormat.format(msg, object);
			   	messageLabel.setText(mes);
			    }
			    else if (ConnectionStatus == UNIX_USER_SET) 
			    { 
			         
					Object object[] = { vpmUser };
					msg=VPMLightAccessLanguage.getMessagesString("msg_CNTED_UNIX");
					mes = MessageFormat.format(msg, object);
					messageLabel.setText(mes);
     			}
			    else if (ConnectionStatus == VPM_USER_SET)   
			    { 
       			         
					Object object[] = { unixUser, roleChc.getSelectedItem()};
                    msg=VPMLightAccessLanguage.getMessagesString("msg_CNTED_VPM");
					mes = MessageFormat.format(msg, object);
			     	messageLabel.setText(mes);
   			    }
   			    else if (ConnectionStatus == VPM_ROLE_SET)   
			    { 
       			         
					Object object[] = { unixUser, roleChc.getSelectedItem()};
                    msg=VPMLightAccessLanguage.getMessagesString("msg_CNTED_VPM");
					mes = MessageFormat.format(msg, object);
  			     	messageLabel.setText(mes);
   			    }
       			 messageLabel.setBackground(Color.YELLOW);
			}
			else {
				messageLabel.setText(VPMLightAccessLanguage.getMessagesString("status_ready"));
				messageLabel.setBackground(Color.GREEN);
			}	
		}
		System.out.println(" ***** VPMClassicAccessDialog::setBusy <<");
	}
	

	/**
	 * Resets internal padding each time so values from an earlier panel don't carry over.
	 */
	private static void buildConstraints(GridBagConstraints gbc, int gx, int gy,
									int gw, int gh, int wx, int wy) 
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
	 * AWT reports VK_UNDEFINED as the key code of key-typed events, so Enter and Escape take
	 * effect through keyReleased.
	 */
	public void keyTyped(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			submit();
		}
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			logout();
		}
	}
	
	public void keyPressed(KeyEvent event)
	{
	}
	/**
	 * Because the listener sits on the frame and every input and button, releasing Enter anywhere
	 * submits and releasing Escape logs out.
	 */
	public void keyReleased(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			submit();
		}
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			logout();
		}
		
	}
	
/* private method
 *  check fields in dialog
 */
 
 private boolean CheckFieldsBeforeSubmit() {
    System.out.println("VPMLightAccessDialog::CheckFieldsBeforeSubmit");
 	// Checks host, port, UNIX user and then VPM user in that order; the first empty visible one
 	// gets focus and a prompt, and the check stops there. Hidden fields count as already filled.
 	// The VPM user is required only from UNIX_USER_SET onward, and no password is checked.
 	boolean rc=true;
 	if ((serverTxt.getText().length()==0) && (serverTxt.isVisible()==true)) {
 		serverTxt.requestFocus();
 		displayMessage(msg_mand_server,0);
 		rc=false;
    } else if ((portTxt.getText().length()==0) && (portTxt.isVisible()==true)){
 		portTxt.requestFocus();
 		displayMessage(msg_mand_port,0);
 		rc=false;
 	} else if ((unixUserTxt.getText().length()==0) && (unixUserTxt.isVisible()==true)){
 		unixUserTxt.requestFocus();
 		displayMessage(msg_mand_unix_usr,0);
 		rc=false;
 	} else if ((vpmUserTxt.getText().length()==0) && (vpmUserTxt.isVisible()==true) && (ConnectionStatus  >=1)) {  
 		vpmUserTxt.requestFocus();
 		displayMessage(msg_mand_vpm_usr,0);
 		rc=false; 	
 	}
 	System.out.println("VPMLightAccessDialog::CheckFieldsBeforeSubmit return " + rc);
 	return rc;
 }
 
 /**
  * doClick passes a new ActionEvent with this button as source to processActionEvent, which
  * delivers it to the registered listeners, so actionPerformed treats it as a press of
  * submitButton and runs submit.
  */
 protected static class MyButton extends Button
 {
  private final VPMLightAccessDialog dialog;
  
  MyButton(VPMLightAccessDialog Dialog_creator, String Text)
  {
   super(Text);
   dialog = Dialog_creator;
  } 

  public void doClick()
  {  
   processActionEvent(new ActionEvent(this, 1, ""));
  }
 }
}
