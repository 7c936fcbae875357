/*
 * Presents an AWT login window that takes a user through staged connection steps: host account and
 * password, then an application account, then a role, then the final connection, with an optional
 * language choice. A Submit click, an Enter key release or an outside call runs submit. It copies
 * the fields into strings, then picks connectUnixUser, connectVpmUser or connectToVPM from
 * ConnectionStatus. Each success raises ConnectionStatus by one, so the next submit moves on to
 * the next stage. All real work is passed to the VPMClassicAccessListenerIF given to setListener.
 * After connection the frame either becomes a system tray popup or is iconified, and it keeps a
 * Window menu of registered frames in two tables keyed by frame title.
 */
package com.lanvebex.vpm;

import com.lanvebex.vpm.utils.WebStarterServices;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * This class controls the settings of the VPM Settings Interface
 */
public class VPMClassicAccessDialog extends Frame implements ActionListener, WindowListener, ItemListener, KeyListener {

	// MODELER SPECIFIC PART
	private MenuItem MISearch = null;
	/**
	 * These items are only built in createMySystray, each one only when VPMClassicAccessData
	 * reports a URL for its key; otherwise they stay null.
	 */
	private MenuItem MIAction = null;
	private MenuItem MICreate = null;
	private MenuItem MIPubSub = null;
	private MenuItem MILoadPSN= null;
	private MenuItem MISave   = null;
	private MenuItem MIStatus = null;
	private MenuItem MIReplicate = null;
	private MenuItem MIPandO  = null;
	
	/**
	 * MSettings is the tray popup's submenu that holds the optional settings items below.
	 */
	private Menu MSettings      = null;
	private MenuItem MIAttribs  = null;
	private MenuItem MICustoMenu= null;
	private MenuItem MIV5Options= null;
	private MenuItem MICfgOptions= null;
	private MenuItem MIV4Options= null;
	private MenuItem MIUnit     = null;
	private MenuItem MIDataExchg= null;
	
	/**
	 * MIExit is the tray popup's disconnect entry; it calls logout.
	 */
	private MenuItem MIExit     = null;
	// Menu Bar
	private Menu MWindowList    = null;
	/**
	 * MWindowList is created by buildMenuBar for the frame's menu bar, or created again inside the
	 * tray popup by createMySystray; the list methods below edit whichever menu was assigned last.
	 */
	private MenuBar                MBFrameMenuBar   = null;
	// Menu Items
	private CheckboxMenuItem       curBox = null;
	
	/**
	 * Both tables are keyed by frame title, so a second frame with the same title replaces the
	 * first one's entries; curBox is the single item currently shown checked.
	 */
	private Hashtable     hashmenu      = new Hashtable(); // correspondances between (title, Frame)
	private Hashtable     hashcbox      = new Hashtable(); // correspondances between (title, CBMI)
	// END OF MODELER SPECIFIC PART
	
	// Fonts for hierarchical menus
	Font font   = (Font)UIManager.get("Label.font");
	/**
	 * italic marks child entries and bold marks parent entries in the Window menu; both are
	 * derived from the look-and-feel label font when the instance is created.
	 */
	Font italic = font.deriveFont(Font.PLAIN).deriveFont(Font.ITALIC) ;
    Font bold   = font.deriveFont(Font.PLAIN).deriveFont(Font.BOLD) ;
	
	/**
	 * MyButton adds doClick, so code can fire Submit as if it had been pressed.
	 */
	protected MyButton submitButton 	= null;
	protected	Button      cancelButton 	= null;
	
	private		Label         unixUserLbl = null;
	private 	Label         unixPwdLbl      = null;
	private   Label         vpmUserLbl  = null;
	private 	Label         vpmPwdLbl   = null;
	private 	Label         messageLabel  = null;
	private		Label         serverLbl   = null;
	private		Label         portLbl 		= null;
	private 	Label         roleLbl      	= null;
	
	private		TextField     unixUserTxt  = null;
	private 	TextField     unixPwdTxt   = null;
	private 	TextField     vpmUserTxt   = null;
	private 	TextField     vpmPwdTxt    = null;
	private		TextField     serverTxt    = null;
	private		TextField     portTxt      = null;
	/**
	 * roleChc is filled once by updateRoleList, and its current item is what setRole sends to the
	 * listener.
	 */
	protected Choice        roleChc       = null;
	
	/**
	 * mainPanel stacks the sub-panels below one per grid row; hiding a sub-panel lets pack shrink
	 * the frame.
	 */
	protected Panel         mainPanel 		= null;
        private Panel           unixPanel 		= null;
        private Panel           vpmPanel 			= null;
        private Panel           rolePanel 		= null;
        private Panel           serverPanel 	= null;
	
	/**
	 * updateValuesFromPanel copies these strings from the text fields before each submit, and
	 * updatePanel writes them back; null shows as an empty field.
	 */
	protected String unixUser			= null;
	protected String unixPwd			= null;
	protected String vpmUser			= null;
	protected String vpmPwd			= null;
	protected String vpmRole			= null;
	protected String server      	= null;
	protected String port					= null;
	
	/**
	 * roles holds the last list given to updateRoleList; selectedRole is set only when the
	 * listener accepts a role.
	 */
	protected Vector roles         	= null;
	protected String selectedRole  	= null;
	
	private Color background			= new Color (230,230,240);
	protected VPMClassicAccessListenerIF  listener	    	= null;
	
	/**
	 * Holds one of the four constants below and is raised by one on each successful stage and
	 * never lowered here; it picks both the submit branch and which fields updatePanelStatus
	 * enables.
	 */
	protected int ConnectionStatus	= NOT_CONNECTED;
	/**
	 * When true, each updatePanel call also moves the frame to the centre of the screen.
	 */
	protected boolean updateAndCenter	= true;
	
	/**
	 * Set from the listener after the host login, recording whether a separate application login
	 * is needed.
	 */
	private boolean VPMAuthenticationRequired		= false;
	
	/**
	 * The stages are consecutive integers because every stage advances by adding one to
	 * ConnectionStatus.
	 */
	public final static int NOT_CONNECTED	     = 0;
	public final static int UNIX_USER_SET	     = 1;
	public final static int VPM_USER_SET	     = 2;
	public final static int VPM_CONNECTION_DONE	=3;
	
	/**
	 * Mode LANGUAGE
	 * @directed
	 */
	private boolean isLangRequired = false;
	/**
	 * _locales matches _languages index for index, and both match the items of langChc, so an
	 * index selected in langChc indexes _locales directly.
	 */
	private Vector _languages = null;
	private Locale[] _locales = null;
	
	private Panel				langPanel 	= null;
	private Label				langLbl   	= null;
	
	/**
	 * Selected Locale
	 * @directed
	 */
	protected Locale          _selectedLocale  = null;
	/**
	 * langChc exists only when languages were given and lists the display language of each entry
	 * of _locales in the same order.
	 */
	protected Choice        langChc     = null;
	
	/**
	 * VPMClassicAccessDialog constructor.
	 */
	public VPMClassicAccessDialog(Vector languages) {
		super();
		System.out.println(" ***** VPMClassicAccessDialog c'tor" );
		setTitle(VPMClassicAccessLanguage.getWidgetsString("t_title"));
		// A null vector leaves isLangRequired false, so no language row or language widgets are
		// made.
		if(languages != null){
			isLangRequired = true ;
			_languages = languages ;
			_locales = new Locale[languages.size()];
			for(int ind = 0;ind < languages.size() ; ind ++ ){
				String  language = (String)languages.elementAt(ind) ; 
				// Each entry is taken as a language code with no country, for example "fr" becomes
				// new Locale("fr", "").
				_locales[ind] = new Locale(language,"");
			}
		}
		buildDialog() ;
		// The frame itself also listens for keys, so Enter and Escape work when the frame rather
		// than a field has focus.
		addKeyListener(this);
	}
	/**
	 * Build the Settings Interface.
	 */
	private void buildDialog() {
		System.out.println(" ***** VPMClassicAccessDialog::buildDialog" );
		setLayout(new BorderLayout());
		
		// In tray mode no menu bar is made; the Window list is built later inside the tray popup.
		if (!WebStarterServices.isSystray)
			buildMenuBar();
		
		mainPanel = new Panel();
		mainPanel.setBackground(background);
		
		add(mainPanel ,BorderLayout.NORTH);
		// Each sub-panel gets its own row in column 0 with horizontal weight 1, and BOTH fill
		// stretches it across the full width.
		GridBagLayout       gridbag            = new GridBagLayout();
                GridBagConstraints  constraints        = new GridBagConstraints();
                constraints.fill              = GridBagConstraints.BOTH;
                constraints.anchor            = GridBagConstraints.NORTH;
                constraints.insets            = new Insets (1,1,1,1);
        
		
		mainPanel.setLayout(gridbag);
		// row counts the sub-panels placed so far; the language row, when present, moves the later
		// panels down by one, for example vpmPanel lands at row 2 instead of row 1.
		int row = 0;
		unixPanel = new Panel();
		unixPanel.setBackground(background);
		buildConstraints(constraints, 0, row, 1, 1, 1, 0);
		gridbag.setConstraints(unixPanel, constraints);
		mainPanel.add(unixPanel);
		row += 1;
		if(isLangRequired){
			langPanel = new Panel();
			langPanel.setBackground(background);
			buildConstraints(constraints, 0, row, 1, 1, 1, 0);
			gridbag.setConstraints(langPanel, constraints);
			mainPanel.add(langPanel);
			row += 1;
		}
		
		vpmPanel = new Panel();
		vpmPanel.setBackground(background);
		buildConstraints(constraints, 0, row, 1, 1, 1, 0);
		gridbag.setConstraints(vpmPanel, constraints);
		mainPanel.add(vpmPanel);
		row += 1;
		
		// rolePanel is placed before serverPanel, so server and port appear at the bottom even
		// though they are used in the first stage.
		rolePanel = new Panel();
		rolePanel.setBackground(background);
		buildConstraints(constraints, 0, row, 1, 1, 1, 0);
		gridbag.setConstraints(rolePanel, constraints);
		mainPanel.add(rolePanel);
		row += 1;
		
		serverPanel = new Panel();
		serverPanel.setBackground(background);
		buildConstraints(constraints, 0, row, 1, 1, 1, 0);
		gridbag.setConstraints(serverPanel, constraints);
		mainPanel.add(serverPanel);
		row += 1;
		
		unixUserLbl = new Label(VPMClassicAccessLanguage.getWidgetsString("l_unixUser"),Label.LEFT);
		unixPwdLbl  = new Label(VPMClassicAccessLanguage.getWidgetsString("l_unixPwd")	,Label.LEFT);
		
		if(isLangRequired)
			langLbl 		= new Label(VPMClassicAccessLanguage.getWidgetsString("l_language")	,Label.LEFT);
		
		vpmUserLbl  = new Label(VPMClassicAccessLanguage.getWidgetsString("l_vpmUser")	,Label.LEFT);
		vpmPwdLbl   = new Label(VPMClassicAccessLanguage.getWidgetsString("l_vpmPwd")		,Label.LEFT);
		serverLbl   = new Label(VPMClassicAccessLanguage.getWidgetsString("l_server")		,Label.LEFT);
		portLbl 		= new Label(VPMClassicAccessLanguage.getWidgetsString("l_port")			,Label.LEFT);
		roleLbl     = new Label(VPMClassicAccessLanguage.getWidgetsString("l_role")			,Label.LEFT);

		unixUserTxt = new TextField();
		unixPwdTxt  = new TextField();
		// Only the two password fields mask their input.
		unixPwdTxt.setEchoChar('*');
		vpmUserTxt  = new TextField();
		vpmPwdTxt   = new TextField();
		vpmPwdTxt.setEchoChar('*');
		serverTxt   = new TextField();
		portTxt     = new TextField();
		
		if(isLangRequired){
			langChc 		= new Choice();
			for(int ind = 0 ; ind < _languages.size() ; ind ++)
				langChc.add(_locales[ind].getDisplayLanguage());
			// The first language is shown as selected, but _selectedLocale stays null until a
			// selection event or the third-stage submit reads the index.
			langChc.select(0);
		}
		
		roleChc     = new Choice();
		
		unixPanel.setLayout(new GridLayout(2,2));
		unixPanel.add(unixUserLbl);
		unixPanel.add(unixUserTxt);
		unixPanel.add(unixPwdLbl);
		unixPanel.add(unixPwdTxt);
	
		if(isLangRequired){
			langPanel.setLayout(new GridLayout(1,2));
			langPanel.add(langLbl);
			langPanel.add(langChc);
		}
		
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
		
		// The button row fills the CENTER region under the fields and is aligned to the right.
		Panel p = new Panel();	
		p.setBackground(background);	
		add(p,BorderLayout.CENTER);
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		submitButton = new MyButton(this,VPMClassicAccessLanguage.getWidgetsString("b_submit"));
		cancelButton = new Button(VPMClassicAccessLanguage.getWidgetsString("b_cancel"));
		
		submitButton.setBackground(background);
		cancelButton.setBackground(background);
		
		p.add(submitButton);
		p.add(cancelButton);

		// Both buttons go through actionPerformed, which tells them apart by event source.
		cancelButton.addActionListener(this);
		submitButton.addActionListener(this);
		addWindowListener(this);
		
		// Message label
		messageLabel  = new Label();
		messageLabel.setForeground(Color.BLACK );
		add(messageLabel,BorderLayout.SOUTH);
		// setBusy(false) gives the new message label the ready text on green.
		setBusy(false);
		// Every input widget forwards its keys to this frame, so Enter submits and Escape logs out
		// from whichever field has focus.
		unixUserTxt.addKeyListener(this);
		unixPwdTxt.addKeyListener(this);
		if(isLangRequired){
			// The language choice gets an item listener rather than a key listener, so selecting a
			// language relabels the dialog at once.
			langChc.addItemListener(this);
		}
		vpmUserTxt.addKeyListener(this);
		vpmPwdTxt.addKeyListener(this);
		serverTxt.addKeyListener(this);
		portTxt.addKeyListener(this);
		roleChc.addKeyListener(this);
		submitButton.addKeyListener(this);
		cancelButton.addKeyListener(this);
		
		// initial size is too small
		Dimension dim = getSize();
		setMinimumSize(new Dimension(330, dim.height));
		validate();
		pack();
	}
	/**
	 * Define listner to use when Submit button is pressed.
	 */
	public void setListener(VPMClassicAccessListenerIF listener) {
		// Must be called before any submit, language change or tray action, because those call the
		// listener without a null check; logout is the only method here that checks it for null.
		System.out.println(" ***** VPMClassicAccessDialog::setListener" );
		this.listener = listener;
	}
	/**
	 * Method inherited from WindowListener interface.
	 * Not used.
	 */
	public void windowActivated(WindowEvent evt) {}
	/**
	 * Method inherited from WindowListener interface.
	 * Not used.
	 */
	public void windowClosed(WindowEvent evt) {}
	/**
	 * Method inherited from WindowListener interface.
	 * Treatment we want to perform when user close the panel.
	 */
	public void windowClosing(WindowEvent evt) {
		// Closing the window ends the whole process through logout, which first logs out of the
		// listener if any stage has succeeded.
		logout();
	}
	/**
	 * Method inherited from WindowListener interface.
	 * Not used.
	 */
	public void windowDeactivated(WindowEvent evt) {}
	/**
	 * Method inherited from WindowListener interface.
	 * Not used.
	 */
	public void windowDeiconified(WindowEvent evt) {}
	/**
	 * Method inherited from WindowListener interface.
	 * Not used.
	 */
	public void windowIconified(WindowEvent evt) {}
	/**
	 * Method inherited from WindowListener interface.
	 * Not used.
	 */
	public void windowOpened(WindowEvent evt) {}
	
	/**
	 * Reacts only when a language becomes selected. The listener switches the language, resetText
	 * reloads every label, and the listener resets its own text for the current stage. The frame
	 * is then laid out again.
	 */
	public void itemStateChanged(ItemEvent e){
		System.out.println(" ***** VPMClassicAccessDialog::itemStateChanged >>" );		
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getSource() == langChc){
				System.out.println("       Select Language: reset panel info " );
				int ind = langChc.getSelectedIndex() ;
				// The choice index maps directly into _locales because both were filled in the
				// same order.
				_selectedLocale = _locales[ind];
    			selectLanguage(_selectedLocale);
    			resetText() ;
    			listener.resetText(ConnectionStatus) ;
    			// validate and pack resize the frame because translated labels can differ in
    			// length.
    			validate();
    			pack();
    		}
    	}
    	System.out.println(" ***** VPMClassicAccessDialog::itemStateChanged <<" );
	}
	
	/**
	 * Reads every widget string again in the current language; it also replaces any shown message
	 * with the ready text on green, so a message shown before a language change is lost.
	 */
	private void  resetText() {
		setTitle(VPMClassicAccessLanguage.getWidgetsString("t_title"));
		unixUserLbl.setText(VPMClassicAccessLanguage.getWidgetsString("l_unixUser"));
		unixPwdLbl.setText(VPMClassicAccessLanguage.getWidgetsString("l_unixPwd"));
		
		if(isLangRequired)
			langLbl.setText(VPMClassicAccessLanguage.getWidgetsString("l_language"));
		
		vpmUserLbl.setText(VPMClassicAccessLanguage.getWidgetsString("l_vpmUser"));
		vpmPwdLbl.setText(VPMClassicAccessLanguage.getWidgetsString("l_vpmPwd"));
		serverLbl.setText(VPMClassicAccessLanguage.getWidgetsString("l_server"));
		portLbl.setText(VPMClassicAccessLanguage.getWidgetsString("l_port"));
		roleLbl.setText(VPMClassicAccessLanguage.getWidgetsString("l_role"));

		submitButton.setLabel(VPMClassicAccessLanguage.getWidgetsString("b_submit"));
		cancelButton.setLabel(VPMClassicAccessLanguage.getWidgetsString("b_cancel"));
		messageLabel.setText(VPMClassicAccessLanguage.getMessagesString("status_ready"));
		messageLabel.setBackground(Color.GREEN);
	}
	
	/**
	 * Action performed when Submit or Cancel button is pressed.
	 */
	public void actionPerformed(ActionEvent evt) {
		System.out.println(" ***** VPMClassicAccessDialog::actionPerformed >>" );
		Object source = evt.getSource();
		if (source == cancelButton)
			logout();
			
		if (source == submitButton)
			submit(true);
	
		System.out.println(" ***** VPMClassicAccessDialog::actionPerformed <<" );
	}
	
	/**
	 * Methods called from external program.
	 * Interface between Settings Interface Code and Connection Code
	 */
	public int connectUnixUser() {
		System.out.println(" ***** VPMClassicAccessDialog::connectUnixUser >>" );
		setBusy(true);
		int error = listener.setUnixUser(server,port,unixUser,unixPwd);
		if (error == 0) {
			ConnectionStatus += 1;
			boolean val = listener.getVPMAuthenticationRequired();
			setAuthenticationVPM(val);
			if (!val) {
				// setVpmUser also hides the application login panel when unixUser is not empty.
				setVpmUser(unixUser,unixPwd);
				error = connectVpmUser();
			}
			else if (vpmUser != null && vpmUser.length() != 0) {
				error = connectVpmUser();
			}
		}
		else if (error == 140) {
			// Clearing server and port makes both fields visible again for new entry, and
			// displayMessage moves focus to the server field for this same code.
			setServer("");
			setPort("");
		}
		setBusy(false);
		System.out.println(" => connectUnixUser return error = "+error);
		System.out.println(" ***** VPMClassicAccessDialog::connectUnixUser <<" );
		return error;
	}
	
	/**
	 * Second stage: the listener fills roleList for the application credentials and returns 0 on
	 * success; on failure the stored application credentials are cleared, which shows the login
	 * panel again.
	 */
	public int connectVpmUser() {
		System.out.println(" ***** VPMClassicAccessDialog::ConnectionVpmUser >>" );
		setBusy(true);
		int error;
		Vector roleList = new Vector();
		error = listener.getRoleList(vpmUser,vpmPwd,roleList);
		if (error != 0) {
			setVpmUser("","");
		}
		else {
			// On success the status rises to VPM_USER_SET. A preset vpmRole that is found in the
			// choice is sent with setRole(true) and its code returned; a null vpmRole sends the
			// current item with setRole(false) and ignores its code; a preset role not in the list
			// sends nothing.
			ConnectionStatus += 1;
			updateRoleList(roleList);
			if (vpmRole != null) {
				roleChc.select(vpmRole);
				if ( roleChc.getSelectedItem().equals(vpmRole) )
					error = setRole(true);
			}
			else
				setRole(false);
		
		}
		setBusy(false);
		
		System.out.println(" ***** VPMClassicAccessDialog::ConnectionVpmUser <<" );
		return error;
	}
	
	/**
	 * Sends the choice's current item and the flag to the listener, and records it in selectedRole
	 * only on a 0 result; ConnectionStatus is not changed here.
	 */
	public int setRole(boolean aso) {
		System.out.println(" ***** VPMClassicAccessDialog::setRole >>" );
		setBusy(true);
		int error;
		String role = roleChc.getSelectedItem();
		error = listener.setRole(role,aso);
		System.out.println(" je te demande error: "+error);
		System.out.println(" je te demande role: "+role);
		if (error == 0) {
			selectedRole = role;
		}
		setBusy(false);
		System.out.println(" => setRole return error = "+error);
		System.out.println(" ***** VPMClassicAccessDialog::setRole <<" );
		return error;
	}
	
	/**
	 * Final stage, where the listener's success code is 1 rather than 0. Code 1 advances to
	 * VPM_CONNECTION_DONE, locks every field, and then either moves the frame to the tray or
	 * iconifies it. Codes 2 and 3 only post a message. Any other code is returned with no message
	 * here.
	 */
	public int connectToVPM() {
		System.out.println(" ***** VPMClassicAccessDialog::connectToVPM >>" );
		setBusy(true);
		int error = 0;
		error = listener.connectToVPM();		
		
		if (error == 1) { // connection done
			ConnectionStatus += 1;
			// With the new status, updatePanelStatus leaves every input field disabled.
			updatePanelStatus();
			displayMessage(VPMClassicAccessLanguage.getMessagesString("msg_connected"),0);
			System.out.println("       Iconification");
			if (WebStarterServices.isSystray) {
				// The tray popup is built here, after connection, and the frame is hidden, so the
				// popup becomes the way to reach the session.
				createMySystray();
				setVisible(false);
			} else 
				setExtendedState(Frame.ICONIFIED);
			
		} else if (error == 2) { // user yet connected
			displayMessage(VPMClassicAccessLanguage.getMessagesString("msg_conn_already"),0);
		} else if (error == 3) { // connect codes KO
			displayMessage(VPMClassicAccessLanguage.getMessagesString("msg_conn_ko"),0);
		}
		setBusy(false);
		
		System.out.println(" ***** VPMClassicAccessDialog::connectToVPM <<" );
		return error;
	}
	
	/**
	 * Shows the repainting message while the listener switches language, then the ready text.
	 */
	public void selectLanguage(Locale locale){
		setBusyForLanguage(true);
		listener.selectLanguage(locale);
		setBusyForLanguage(false);
	}
	
	/**
	 * split of the interface in 3 different part :
	 * set unix user - set vpm user - select role
	 */
	public void submit(boolean ca)
	{
		System.out.println(" ***** VPMClassicAccessDialog::submit >>" );
		
		if(!CheckFieldsBeforeSubmit())return;
		int error = 0;
		// Field contents replace values set earlier through setUnixUser, setServer and the like,
		// including hidden fields, whose text updatePanel had filled from those values.
		updateValuesFromPanel();
		// This call and the one inside each stage both write the progress text for the current
		// status.
		setBusy(true);
		System.out.println("       -> SUBMIT <- ");
		System.out.println("       Connection Status = "+ConnectionStatus);
		System.out.println("       -> SUBMIT <- ");
		if (ConnectionStatus == NOT_CONNECTED) {
			submitButton.setEnabled(false);
			// Host fields are disabled during the first stage; updatePanel enables them again
			// afterwards if the status is still NOT_CONNECTED.
			unixUserTxt.setEnabled(false);
			unixPwdTxt.setEnabled(false);
			error = connectUnixUser();
			submitButton.setEnabled(true);
			
		} else if (ConnectionStatus == UNIX_USER_SET) {
			submitButton.setEnabled(false);
			error = connectVpmUser();
			submitButton.setEnabled(true);
		} else if (ConnectionStatus == VPM_USER_SET) {
			submitButton.setEnabled(false);
			// The language is committed from the current choice even without a selection event,
			// and the choice is locked after the attempt, whatever its result.
			if(isLangRequired){
				int ind = langChc.getSelectedIndex() ;
				_selectedLocale = _locales[ind];
				selectLanguage(_selectedLocale);	
			}	
			error = connectToVPM();
			// Codes 1 and 2 become 0, so a new or an existing connection is shown as success on
			// green.
			if (error == 1 || error == 2)
				error = 0;
			submitButton.setEnabled(true);
			if(isLangRequired){
				langChc.setEnabled(false);
			}
		} else if (ConnectionStatus == VPM_CONNECTION_DONE && ca) {
			listener.launchQueryEvent();
		} else {
			System.out.println(" => Connection status = "+ConnectionStatus);
			System.out.println(" => RETURNING DOING NOTHING");
			System.out.println(" ***** VPMClassicAccessDialog::submit <<" );
			return;
		}
		// Reached by every stage branch, including the query launch, where error stays 0.
		displayMessage(listener.getErrorMessage(error),error);

		updatePanel();
		System.out.println(" => sortie de VPMClassicAccessDialog::submit");
		System.out.println(" ***** VPMClassicAccessDialog::submit <<" );
	}
	
	public void setUnixUser(String u) {
		System.out.println(" ***** VPMClassicAccessDialog::setUnixUser" );
		unixUser = u;
	}
	public void setUnixPwd(String u) {
		System.out.println(" ***** VPMClassicAccessDialog::setUnixPwd" );
		unixPwd = u;
	}
	/**
	 * Shows the application login panel only when the user is null or empty, for example ("", "")
	 * after a failed login shows it again; updatePanel then rewrites all fields and centres the
	 * frame again.
	 */
	public void setVpmUser(String u, String p) {
		System.out.println(" ***** VPMClassicAccessDialog::setVpmUser >>" );
		boolean visible = true;
		vpmUser = u; vpmPwd = p;
		if (vpmUser != null && vpmUser.length() > 0)
			visible = false;
		vpmPanel.setVisible(visible);
		updatePanel();
		System.out.println(" ***** VPMClassicAccessDialog::setVpmUser <<" );
	}
	public void setVpmRole(String r) {
		System.out.println(" ***** VPMClassicAccessDialog::setVpmRole" );
		vpmRole = r;
	}
	/**
	 * A non-empty server hides its label and field. The shared serverPanel changes only when the
	 * port field ends up in the same state, so it hides once both values are preset and shows
	 * again only once both are blank. For example, error 140 clears both and brings it back.
	 */
	public void setServer(String u) {
		System.out.println(" ***** VPMClassicAccessDialog::setServer >>" );
		boolean visible = true;
		server = u;
		if (server != null && server.length() > 0)
			visible = false;
		serverTxt.setVisible(visible);
		serverLbl.setVisible(visible);
		if( portTxt.isVisible() == visible )
			serverPanel.setVisible(visible);
		updatePanel();
		System.out.println(" ***** VPMClassicAccessDialog::setServer <<" );
	}
	/**
	 * Sets the Authentication to VPM.
	 */
	public void setAuthenticationVPM(boolean val) {
		System.out.println(" ***** VPMClassicAccessDialog::setAuthenticationVPM = "+val);
		VPMAuthenticationRequired = val;
	}
	/**
	 * Works like setServer for the port field, with the same rule for the shared panel.
	 */
	public void setPort(String p) {
		System.out.println(" ***** VPMClassicAccessDialog::setPort >>" );
		boolean visible = true;
		port = p;
		if (port != null && port.length() > 0)
			visible = false;
		portTxt.setVisible(visible);
		portLbl.setVisible(visible);
		if( serverTxt.isVisible() == visible )
			serverPanel.setVisible(visible);
		updatePanel();
		System.out.println(" ***** VPMClassicAccessDialog::setPort <<" );
	}
	/**
	 * Updates the window dialog following the connection status (NOT_CONNECTED , UNIX_USER_SET , ...).
	 */
	public void updatePanelStatus() {
		System.out.println(" ***** VPMClassicAccessDialog::updatePanelStatus >>" );
		unixUserTxt.setEnabled(false) ;
		unixPwdTxt.setEnabled(false) ;
		vpmUserTxt.setEnabled(false) ;
		vpmPwdTxt.setEnabled(false) ;
		serverTxt.setEnabled(false);
		portTxt.setEnabled(false) ;
		roleChc.setEnabled(false) ;
		if (ConnectionStatus == NOT_CONNECTED) {
			unixUserTxt.setEnabled(true) ;
			unixPwdTxt.setEnabled(true) ;
			serverTxt.setEnabled(true);
			portTxt.setEnabled(true) ;
			vpmUserTxt.setEnabled(true) ;
			vpmPwdTxt.setEnabled(true) ;
		}
		if (ConnectionStatus == UNIX_USER_SET) {
			vpmUserTxt.setEnabled(true) ;
			vpmPwdTxt.setEnabled(true) ;
		}
		if (ConnectionStatus == VPM_USER_SET) {
			roleChc.setEnabled(true) ;
		}
		if (ConnectionStatus == VPM_CONNECTION_DONE) {
		}
		System.out.println(" ***** VPMClassicAccessDialog::updatePanelStatus <<" );
	}
	
	/**
	 * The role and language are not copied; they are read from their choices where they are used.
	 */
	public void updateValuesFromPanel() {
		System.out.println(" ***** VPMClassicAccessDialog::updateValuesFromPanel >>" );
		unixUser	= unixUserTxt.getText();
		unixPwd		= unixPwdTxt.getText();
		vpmUser		= vpmUserTxt.getText();
		vpmPwd		= vpmPwdTxt.getText();
		server  	= serverTxt.getText();
		port    	= portTxt.getText();
		System.out.println(" ***** VPMClassicAccessDialog::updateValuesFromPanel <<" );
	}
	/**
	 * Updates the textfields accordingly to the values set in setServer, setPort ...
	 */
	public void updatePanel() {
		System.out.println(" ***** VPMClassicAccessDialog::updatePanel >>" );
		System.out.println("unixUser = "+unixUser);
		System.out.println("vpmUser = "+vpmUser);
		System.out.println("server = "+server);
		System.out.println("port = "+port);
		
		// Null strings become empty fields, so setText never receives null.
		if (unixUser == null)
			unixUserTxt.setText("");
		else
			unixUserTxt.setText(unixUser);
		
		if (unixPwd == null)
			unixPwdTxt.setText("");
		else
			unixPwdTxt.setText(unixPwd);
		
		if (vpmUser == null)
			vpmUserTxt.setText("");
		else
			vpmUserTxt.setText(vpmUser);
		
		if (server == null)
			serverTxt.setText("");
		else
			serverTxt.setText(server);
				
		if (port == null)
			portTxt.setText("");
		else
			portTxt.setText(port);
		if (vpmPwd == null)
			vpmPwdTxt.setText("");
		else
			vpmPwdTxt.setText(vpmPwd);
		// Enabled states are refreshed on every call, so any caller that changes ConnectionStatus
		// gets matching fields once it calls this method.
		updatePanelStatus();
		// adapt the dialog to the panel
		validate();
		pack();
		
		// center the frame on the screen
	  if(updateAndCenter) {
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		int offX = (screenSize.width - frameSize.width) / 2;
		int offY = (screenSize.height - frameSize.height) / 2;
		setLocation(offX, offY);
		}
		System.out.println(" ***** VPMClassicAccessDialog::updatePanel <<" );
	}
	/**
	 * Logout from the equipment and closes the Settings Interface.
	 */
	public void logout() {
		System.out.println(" ***** VPMClassicAccessDialog::logout >>" );
		WebStarterServices.removeSystray();
		// The listener is told to log out only after at least one stage has succeeded; the tray
		// icon is removed first in every case.
		if (listener != null && ConnectionStatus != NOT_CONNECTED)
			listener.logout();
		// System.exit ends the process, so this method never returns to its caller.
		System.exit(0);
		System.out.println(" ***** VPMClassicAccessDialog::logout <<" );
	}
	/**
	 * Updates the Message TextField (errors or messages codes are returned by the programe).
	 */
	public void displayMessage(String msg,int code) {
		System.out.println(" ***** VPMClassicAccessDialog::displayMessage" );
		if (code != 0) {
			messageLabel.setBackground(Color.RED);
		}
		else
			messageLabel.setBackground(Color.GREEN);
		messageLabel.setText(msg);
		if (code == 30)
			unixUserTxt.requestFocus();
		else if(code == 40)
			unixPwdTxt.requestFocus();
		else if(code == 140)
			serverTxt.requestFocus();
		else if(code == 70)
			vpmUserTxt.requestFocus();
	}
	/**
	 * Updates the Role List windows.
	 */
	public void updateRoleList(Vector r) {
		// A null vector is stored and leaves the choice unchanged.
		System.out.println(" ***** VPMClassicAccessDialog::updateRoleList" );
		roles = r;
		if (roles != null) {
			// fill the choice only once, to avoid duplicate entries on reconnection
			if (roleChc.getItemCount() < 1){
				for (int i = 0, size = roles.size(); i < size; i++)
					roleChc.addItem((String)roles.elementAt(i));
			}
		}
	}
	/**
	 * Executed at beginning and end of each task which use connection codes method.
	 */
	public void setBusy(boolean b) {
		System.out.println(" ***** VPMClassicAccessDialog::setBusy >>" );
		if (b) {
			Object[] args = null ;
			String Friendstrg = null ;
			
			if (ConnectionStatus == NOT_CONNECTED){
				args = new Object[3] ;
				args[0] = unixUser ;
				args[1] = server ;
				args[2] = port ;
				Friendstrg = MessageFormat.format (VPMClassicAccessLanguage.getMessagesString("msg_CNX_UNIX"), args);
				messageLabel.setText(Friendstrg) ;
			} else if (ConnectionStatus == UNIX_USER_SET){
				args = new Object[1] ;
				args[0] = vpmUser ;
				Friendstrg = MessageFormat.format(VPMClassicAccessLanguage.getMessagesString("msg_CNX_VPM"), args);
				messageLabel.setText(Friendstrg) ;
			} else if (ConnectionStatus == VPM_USER_SET){
				args = new Object[2] ;
				args[0] = unixUser ;
				// The role argument is the choice's current item, not selectedRole.
				args[1] = roleChc.getSelectedItem() ;
				Friendstrg = MessageFormat.format(VPMClassicAccessLanguage.getMessagesString("msg_CNX_ROLE"), args);
				messageLabel.setText(Friendstrg) ;
			}
			
			messageLabel.setBackground(Color.ORANGE);
		}
		else {
			messageLabel.setText(VPMClassicAccessLanguage.getMessagesString("status_ready"));
			messageLabel.setBackground(Color.GREEN);
		}
		System.out.println(" ***** VPMClassicAccessDialog::setBusy <<" );
	}
	
 	/**
 	 * Uses the same colours as setBusy, with a fixed repainting text whatever the stage.
 	 */
 	private void setBusyForLanguage(boolean b) {
		System.out.println(" ***** VPMClassicAccessDialog::setBusyForLanguage >>" );
		if (b) {
			messageLabel.setText(VPMClassicAccessLanguage.getMessagesString("msg_repainting"));
			messageLabel.setBackground(Color.ORANGE);
		}
		else {
			messageLabel.setText(VPMClassicAccessLanguage.getMessagesString("status_ready"));
			messageLabel.setBackground(Color.GREEN);
		}
		System.out.println(" ***** VPMClassicAccessDialog::setBusyForLanguage <<" );
	}
	
	/**
	 * Constraints methods for GridBagConstrains.
	 */
	private static void buildConstraints(GridBagConstraints gbc,
	int gx, int gy,
	int gw, int gh,
	int wx, int wy) {
		
		// Sets position, span and weights and zeroes internal padding; fill, anchor and insets set
		// by the caller carry over because the same object is reused for every panel.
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
	 * keyTyped on key KEY_ENTER or KEY_ESCAPE.
	 */
	public void keyTyped(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			submit(false);
		}
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			logout();
	}
	public void keyPressed(KeyEvent e) {	}
	public void keyReleased(KeyEvent e) {
		// Enter submits, Escape logs out
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter passes false, so once connected a key release does nothing, while a Submit
			// click launches a query.
			submit(false);
		}
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			logout();
	}
	
	/**
	 * Check on the value of teh fields before performing the connection.
	 * @return true if the mandatory visible fields are filled.
	 */
	
	private boolean CheckFieldsBeforeSubmit(){
		System.out.println(" ***** VPMClassicAccessDialog::CheckFieldsBeforeSubmit >>" );
		boolean valeurRetour = true ;
		if (serverTxt.getText().length() == 0 && serverTxt.isVisible() == true  ){
			serverTxt.requestFocus();
			displayMessage(VPMClassicAccessLanguage.getMessagesString("msg_mand_server"),0) ;
			valeurRetour = false ;
		} else if (portTxt.getText().length() == 0 && portTxt.isVisible() == true){
			portTxt.requestFocus() ;
			displayMessage(VPMClassicAccessLanguage.getMessagesString("msg_mand_port"),0) ;
			valeurRetour =  false ;
		} else if (unixUserTxt.getText().length() == 0 && unixUserTxt.isVisible() == true ){
			unixUserTxt.requestFocus() ;
			displayMessage(VPMClassicAccessLanguage.getMessagesString("msg_mand_vpm_usr"),0) ;
			valeurRetour =  false ;
		} else if (vpmUserTxt.getText().length() == 0 && vpmUserTxt.isVisible() == true && ConnectionStatus >= 1 ){
			vpmUserTxt.requestFocus() ;
			displayMessage(VPMClassicAccessLanguage.getMessagesString("msg_mand_vpm_usr"),0) ;
			valeurRetour =  false ;
		}
		System.out.println("VPMClassicAccessDialog::CheckFieldsBeforeSubmit return " + valeurRetour );
		System.out.println(" ***** VPMClassicAccessDialog::CheckFieldsBeforeSubmit <<" );
		return valeurRetour;
	}
	
	protected static class MyButton extends Button {
        private final VPMClassicAccessDialog dialog;
 
        MyButton(VPMClassicAccessDialog prefs, String label) {
            super(label);
            this.dialog = prefs;
        }
        /**
         * processActionEvent passes the event to the registered action listeners, here
         * actionPerformed, as if the button had been pressed.
         */
        public void doClick() {
            processActionEvent(new ActionEvent(this, 1, ""));
        }
    }
	
	// --------------------------------------------------------------------------------------------------
	// --- Menu Bar buildings
	// --------------------------------------------------------------------------------------------------
	private void buildMenuBar() {
		// Menu Bar
		MBFrameMenuBar = new MenuBar();
		// Windows menu
		MWindowList = new Menu(VPMClassicAccessLanguage.getWidgetsString("m_window_list"));
		// The menu bar holds only the Window list, which the list methods below fill later.
		MBFrameMenuBar.add (MWindowList);
		setMenuBar (MBFrameMenuBar);
	}
	// --------------------------------------------------------------------------------------------------
	// --- Other modeler functions
	// --------------------------------------------------------------------------------------------------
	/**
	 * add a frame in the menu
	 */
	public void addInList(Frame f) {
		System.out.println(" ***** VPMClassicAccessDialog::addInList >>" );
		if (f == null) return;
		
		if (hashmenu.containsValue (f)) return;
		
		if( curBox != null ) curBox.setState(false);
		
		String title = f.getTitle();
		System.out.println("       Titre = " + title);
		System.out.println("       Frame = " + f);
		
		hashmenu.put (title,f);
		CheckboxMenuItem cbox = new CheckboxMenuItem(title,true);
		cbox.setFont(bold);
		curBox = cbox;
		
		// The menu reads item, separator, item and so on, and addLinkedInList inserts children
		// right after their parent.
		if( MWindowList.getItemCount() > 0)
			// add separator between parents
			MWindowList.addSeparator ();
		
		MWindowList.add(cbox);
		System.out.println("       CBMI  = " + cbox);
		hashcbox.put (title,cbox);
		
		// Acts only when the item becomes checked: it unchecks the old current item and brings
		// forward the frame looked up by label at event time.
		cbox.addItemListener (new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if( cbox.getState() ) {
					curBox.setState(false);
					curBox = cbox;
					String clabel = cbox.getLabel();
					Frame fc = (Frame)hashmenu.get (clabel);
					fc.toFront();
					fc.requestFocus();
					System.out.println("  => TO FRONT ");
				}
			}
		});
		System.out.println(" ***** VPMClassicAccessDialog::addInList <<" );
	}
	
	
	/**
	 * add a linked (child) frame in the menu
	 */
	public void addLinkedInList(Frame fp, Frame fc) {
		System.out.println(" ***** VPMClassicAccessDialog::addLinkedInList >>" );
		if (hashmenu.containsValue (fp)) {
			String titlec = fc.getTitle();
			
			String titlef = fp.getTitle();
			CheckboxMenuItem cbox_father = (CheckboxMenuItem)hashcbox.get (titlef);
			int nbitems = MWindowList.getItemCount ();
			// The parent's item is found by identity, not by label.
			for(int i=0; i<nbitems; i++) {
				Object item = MWindowList.getItem(i);
				if( item instanceof CheckboxMenuItem &&
				  (CheckboxMenuItem) item == cbox_father) {
						
						if( curBox != null) curBox.setState(false);
						CheckboxMenuItem cbox_child = new CheckboxMenuItem (titlec,true);
						cbox_child.setFont(italic);
						curBox = cbox_child;
						
						MWindowList.insert (cbox_child, i+1);
						hashmenu.put   (titlec,fc);
						hashcbox.put (titlec,cbox_child);
						cbox_child.addItemListener (new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								curBox.setState(false);
								curBox = cbox_child;
								String clabel = cbox_child.getLabel();
								Frame fc = (Frame)hashmenu.get (clabel);
								fc.toFront();
								fc.requestFocus();
								System.out.println("  => TO FRONT ");
							}
						});
						break;
					}
			}
		}
		System.out.println(" ***** VPMClassicAccessDialog::addLinkedInList <<" );
	}
	
	/**
	 * remove a frame (unlinked or not) of the menu
	 */
	public void removeFromList(Frame f, boolean ishead) {
		System.out.println(" ***** VPMClassicAccessDialog::removeFromList >>" );
		if (f == null) return;
		System.out.println("       Frame = " + f);
		if (hashmenu.containsValue (f)) {
			System.out.println("       test1 = " + hashmenu.containsValue(f));
			int nbitems = MWindowList.getItemCount ();
			String title = f.getTitle();
			
			System.out.println("       Titre = " + title);
			System.out.println("       => nbitems = " + nbitems);
			
			
			hashmenu.remove (title);
			if ( hashcbox.containsKey (title) ) {
				CheckboxMenuItem cbox = (CheckboxMenuItem)hashcbox.get (title);
				if( cbox != null ) {
					// remove menu item listeners
					ItemListener[] its = cbox.getItemListeners();
					for(int i=0; i<its.length; i++)
						cbox.removeItemListener (its[i]);
					
					// modeler has separator in menu
					if(ishead && nbitems > 1) {
						// check if the menu item is a father
						int i;
						for(i=0; i<nbitems; i++) {
							Object item = MWindowList.getItem(i);
							if( item instanceof CheckboxMenuItem &&
									(CheckboxMenuItem) item == cbox) {
								MWindowList.remove (cbox);
								hashcbox.remove(title);
								System.out.println("       remove father from Menu at index=" + i);
								break;
							}
						}
						System.out.println("       index ? " + i);
						// remove the right separator
						System.out.println("       removing separator ...");
						// When the item was last, the separator before it goes; otherwise the
						// entry now at its old index goes. For example, from [A, sep, B], removing
						// B at index 2 removes index 1, and removing A at index 0 removes the
						// separator that has moved to index 0.
						if( i == nbitems-1)
							MWindowList.remove (i-1);
						else
							MWindowList.remove (i);
					} else {
						// remove single father or child in menu
						MWindowList.remove (cbox);
						hashcbox.remove(title);
						System.out.println("       remove child or single father from Menu");
					}
				}
			}
			
		}
		System.out.println(" ***** VPMClassicAccessDialog::removeFromList <<" );
	}
	
	/**
	 * remove a linked-in frame ofTheWindows menu
	 */
	public void removeLinkedInLink(Frame fc, Frame f2) {
		System.out.println(" ***** VPMClassicAccessDialog::removeLinkedInLink >>" );
		removeFromList(f2,false);
		System.out.println(" ***** VPMClassicAccessDialog::removeLinkedInLink <<" );
	}
	
	/**
	 * set a frame active in the menu
	 */
	public void setActive(Frame f) {
		System.out.println(" ***** VPMClassicAccessDialog::setActive >>" );
		if (f == null) return;
		System.out.println("       Frame = " + f);
		if (hashmenu.containsValue (f)) {
			
			String title = f.getTitle();
			if ( hashcbox.containsKey (title) ) {
				CheckboxMenuItem cbox = (CheckboxMenuItem)hashcbox.get (title);
				curBox.setState(false);
				cbox.setState(true);
				curBox = cbox;
			}
		}
		System.out.println(" ***** VPMClassicAccessDialog::setActive <<" );
	}
	
	
	
	/**
	 * Builds the tray popup: a new Window list submenu and a search item, then one item for each
	 * VPMClassicAccessData key that has a URL. A Settings submenu follows the same rule, then a
	 * disconnect item, with separators between the groups. Each URL item reads its URL again at
	 * click time and passes it to the listener.
	 */
	private void createMySystray(){
		
		if (WebStarterServices.isSystray){
			// init runs before any hasURL or getLabel lookups below.
			VPMClassicAccessData.init() ;
			// Message of Systray String formatting
			Object[] args = { unixUser, server, port } ;
			// The text given to createSystray with the popup is formatted from host user, server
			// and port.
			String Friendstrg = MessageFormat.format (VPMClassicAccessLanguage.getMessagesString("msg_SYSTRAY"), args);
			
			// Pop up menu
			PopupMenu pm = new PopupMenu();
			
			// MWindowList is replaced by the popup's own submenu, so later addInList calls fill
			// the tray submenu.
			MWindowList    = new Menu(VPMClassicAccessLanguage.getWidgetsString("m_window_list"));
			MISearch = new MenuItem(VPMClassicAccessData.getLabel("VPMSearch"));
			pm.add(MWindowList);
			pm.addSeparator();
			pm.add(MISearch);
			MISearch.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Search launches the same query event as a Submit click after connection.
					listener.launchQueryEvent(); 
				}
			});
			
			if (VPMClassicAccessData.hasURL("VPMActionBox")) {
				MIAction = new MenuItem(VPMClassicAccessData.getLabel("VPMActionBox"));
				pm.add(MIAction);
				MIAction.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMActionBox");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			if (VPMClassicAccessData.hasURL("VPMCreateObject")) {
				MICreate = new MenuItem(VPMClassicAccessData.getLabel("VPMCreateObject"));
				pm.add(MICreate);
				MICreate.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMCreateObject");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			if (VPMClassicAccessData.hasURL("VPMPubSub")) {
				MIPubSub = new MenuItem(VPMClassicAccessData.getLabel("VPMPubSub"));
				pm.add(MIPubSub);
				MIPubSub.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMPubSub");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			if (VPMClassicAccessData.hasURL("VPMLoadPSN")) {
				MILoadPSN = new MenuItem(VPMClassicAccessData.getLabel("VPMLoadPSN"));
				pm.add(MILoadPSN);
				MILoadPSN.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMLoadPSN");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			if (VPMClassicAccessData.hasURL("VPMSaveSession")) {
				MISave = new MenuItem(VPMClassicAccessData.getLabel("VPMSaveSession"));
				pm.add(MISave);
				MISave.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMSaveSession");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			
			if (VPMClassicAccessData.hasURL("VPMModificationStatus")) {
				MIStatus = new MenuItem(VPMClassicAccessData.getLabel("VPMModificationStatus"));
				pm.add(MIStatus);
				MIStatus.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMModificationStatus");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			
			if (VPMClassicAccessData.hasURL("VPMReplicationQueue")) {
				MIReplicate = new MenuItem(VPMClassicAccessData.getLabel("VPMReplicationQueue"));
				pm.add(MIReplicate);
				MIReplicate.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMReplicationQueue");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			if (VPMClassicAccessData.hasURL("VPMPeopleOrganization")) {
				MIPandO = new MenuItem(VPMClassicAccessData.getLabel("VPMPeopleOrganization"));
				pm.add(MIPandO);
				MIPandO.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMPeopleOrganization");
						listener.launchURLEvent(url);
					}
				});
				
			}
			pm.addSeparator();
			
			//Settings
			MSettings = new Menu(VPMClassicAccessData.getLabel("VPMSettings"));
			pm.add(MSettings);
			
			if (VPMClassicAccessData.hasURL("VPMAttributesVisibility")) {
				MIAttribs  = new MenuItem(VPMClassicAccessData.getLabel("VPMAttributesVisibility"));
				MSettings.add(MIAttribs);
				MIAttribs.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMAttributesVisibility");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			if (VPMClassicAccessData.hasURL("VPMCustomizeMenu")) {
				MICustoMenu  = new MenuItem(VPMClassicAccessData.getLabel("VPMCustomizeMenu"));
				MSettings.add(MICustoMenu);
				MICustoMenu.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMCustomizeMenu");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			if (VPMClassicAccessData.hasURL("VPMV5Options")) {
				MIV5Options = new MenuItem(VPMClassicAccessData.getLabel("VPMV5Options"));
				MSettings.add(MIV5Options);
				MIV5Options.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMV5Options");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			if (VPMClassicAccessData.hasURL("VPMCFGOptions")) {
				MICfgOptions = new MenuItem(VPMClassicAccessData.getLabel("VPMCFGOptions"));
				MSettings.add(MICfgOptions);
				MICfgOptions.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMCFGOptions");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			
			if (VPMClassicAccessData.hasURL("VPMV4Options")) {
				MIV4Options = new MenuItem(VPMClassicAccessData.getLabel("VPMV4Options"));
				MSettings.add(MIV4Options);
				MIV4Options.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMV4Options");
						listener.launchURLEvent(url);
					}
				});
				
			}


			if (VPMClassicAccessData.hasURL("UnitsOptions")) {
				MIUnit = new MenuItem(VPMClassicAccessData.getLabel("UnitsOptions"));
				MSettings.add(MIUnit);
				MIUnit.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("UnitsOptions");
						listener.launchURLEvent(url);
					}
				});
				
			}


			if (VPMClassicAccessData.hasURL("VPMDataExchange")) {
				MIDataExchg = new MenuItem(VPMClassicAccessData.getLabel("VPMDataExchange"));
				MSettings.add(MIDataExchg);
				MIDataExchg.addActionListener(new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						String url = VPMClassicAccessData.getURL("VPMDataExchange");
						listener.launchURLEvent(url);
					}
				});
				
			}
			
			pm.addSeparator();
			
			// Disconnect goes through logout, which removes the tray icon and ends the process.
			MIExit = new MenuItem(VPMClassicAccessLanguage.getWidgetsString("b_disconnect"));
			MIExit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					logout();
				}
			});
			pm.add(MIExit);
			
			WebStarterServices.createSystray(Friendstrg, pm);
		}
	}
	
	/**
	 * Removes the tray icon without logging out or exiting, unlike logout.
	 */
	public void deleteMySystray(){
		WebStarterServices.removeSystray();
	}
}
