/*
 * Modal dialog that lists the roles the people model returns for a user and records which one the
 * user connects with. The constructor lays out the role choice, an error label and connect/cancel
 * buttons, then calls debut to fill the choice from model.getRole(). setVisible or show then
 * either displays the dialog or, when exactly one role is usable, connects with it at once.
 * Connect passes the chosen role to model.setRole; cancel, window closing or a refused role leave
 * abort true. After the modal dialog hides, callers read getAbort, getRolechosen and getPersonid.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.awt.AWTMultiLineLabel;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * <b>Overview</b>:<br>
 * vpm1LoginDialog lets the user choose the role used for the connection.
 * If no role is associated to the user, an error message is shown.
 */

    
class vpm1LoginDialog extends DialogBox implements ActionListener, ItemListener, WindowListener {

	/**
	 * Shared by all instances; role lists are only traced when it is active.
	 */
	private static Trace vpmTrace = Trace.getInstance ("VPM1-Driver");
	Frame parent = null;
	vpm1PeopleModel model = null;
    String personid = null;
    String passwordid = null;
    String rolechosen = null;
    /**
     * Starts true so that every way of closing, other than a role accepted by the model, reports
     * an abort.
     */
    boolean abort = true;
    /**
     * When true, pressing Enter in the password field queries roles for the typed user and
     * password.
     */
    boolean VPM;
    /**
     * Only written to the trace; it does not change which path the constructor takes.
     */
    boolean password;
    
    Label AskLogin;
    TextField AnswerLogin;
    Label AskPassword;
    TextField AnswerPassword;
    AWTMultiLineLabel ErrorMessage;
    Label AskRole;
    Choice AnswerRole;
    CATOvalButton connect;
    CATOvalButton cancel;
    
    
    /**
     * Instance initializers, so these strings are resolved before the constructor body runs and
     * Str_Product can be used as the title.
     */
    String Str_ok = EnoviaDriverLanguage.getWidgetsString ("OK");
	String Str_cancel = EnoviaDriverLanguage.getWidgetsString ("CANCEL");
	String Str_Product = EnoviaDriverLanguage.getWidgetsString("Product_name");
	String Str_Authentification = EnoviaDriverLanguage.getWidgetsString ("Authentification");
	String Str_Ask_Login = EnoviaDriverLanguage.getWidgetsString ("Ask_Login");
	String Str_Ask_Password = EnoviaDriverLanguage.getWidgetsString ("Ask_Password");
	String Str_Ask_Role = EnoviaDriverLanguage.getWidgetsString ("Ask_Role");
	String Str_Error = EnoviaDriverLanguage.getMessagesString ("Error");
	String Str_No_Role = EnoviaDriverLanguage.getMessagesString ("No_Role");

    
    vpm1LoginDialog(Frame parent,vpm1PeopleModel model,boolean vpm,boolean password ) {
		super (parent, "", true);
		this.setTitle(Str_Product);	
		
		this.parent = parent;
		this.model = model;
		this.password = password;
		VPM = vpm;
	
		GridBagConstraints v1;
		
		setLayout(new BorderLayout());
        BorderPanel panel = new BorderPanel();
        panel.setInternalInsets(new Insets(15,15,15,15));
        panel.setDALBorder(Str_Authentification);
        GridBagLayout pg1 = new GridBagLayout();
		v1 = new GridBagConstraints();
		panel.setLayout(pg1);
		AskLogin = new Label(Str_Ask_Login);
		AnswerLogin = new TextField();
		AskPassword = new Label(Str_Ask_Password);
		AnswerPassword = new TextField();
		AskRole = new Label(Str_Ask_Role);
		AnswerRole = new Choice();
		connect = new CATOvalButton(Str_ok,false);
		connect.addActionListener(this);
		cancel = new CATOvalButton(Str_cancel,false);
		cancel.addActionListener(this);
		AnswerLogin.addActionListener(this);
		AnswerPassword.addActionListener(this);
		// Choice and connect start disabled; debut enables them only when a usable role list comes
		// back.
		AnswerRole.setEnabled(false);
		connect.setEnabled(false);
		ErrorMessage = new AWTMultiLineLabel(" ");

		// One constraints object is reused for every component, which works because
		// GridBagLayout.setConstraints stores a copy; buildConstraints resets grid, size, weights
		// and padding, and insets, fill and anchor are set again each time.
		buildConstraints(v1,0,0,1,1,0,0);
		v1.insets = new Insets(10, 3, 1, 10);
		v1.fill = GridBagConstraints.HORIZONTAL;
		v1.anchor = GridBagConstraints.WEST;
		pg1.setConstraints( AskRole, v1);
		panel.add(AskRole);
		
		buildConstraints(v1,1,0,1,1,100,0);
		v1.insets = new Insets(10, 1, 3, 10);
		v1.fill = GridBagConstraints.HORIZONTAL;
		v1.anchor = GridBagConstraints.WEST;
		pg1.setConstraints( AnswerRole, v1);
		panel.add(AnswerRole);	
		
		// The vpm flag only sets this disabled state; debut runs afterwards for either value and
		// may enable the choice.
		if (!vpm) AnswerRole.setEnabled(false);
							
		// The error label spans both columns of row 1, under the role row.
		buildConstraints(v1,0,1,2,1,100,0);
		v1.insets = new Insets(10, 1, 3, 10);
		v1.fill = GridBagConstraints.HORIZONTAL;
		v1.anchor = GridBagConstraints.WEST;
		pg1.setConstraints( ErrorMessage, v1);
		panel.add(ErrorMessage);	
		
		buildConstraints(v1,0,2,1,1,0,0);
		v1.insets = new Insets(40, 3, 3, 40);
		v1.fill = GridBagConstraints.NONE;
		v1.anchor = GridBagConstraints.CENTER;
		pg1.setConstraints(connect,v1);
		panel.add(connect.getGUI());
		
		buildConstraints(v1,1,2,1,1,0,0);
		v1.insets = new Insets(40, 3, 3, 40);
		v1.fill = GridBagConstraints.NONE;
		v1.anchor = GridBagConstraints.CENTER;
		pg1.setConstraints(cancel,v1);
		panel.add(cancel.getGUI());
							    
        addWindowListener(this);
	    add(panel, BorderLayout.CENTER);
	   
	    vpmTrace.println("VPM="+VPM);
	    vpmTrace.println("password="+this.password);
	    // Both branches call debut, so the role list is always loaded in the constructor; only the
	    // trace output differs.
	    if (VPM && !this.password) {
		   	vpmTrace.println("password="+this.password);
		   	debut ();
		}
	    else {
	    	vpmTrace.println("password="+this.password);
	    	vpmTrace.println("Cas non tait");
	    	debut ();
	    	}
	}


	/**
	 * Weights are ints widened to double; internal padding is reset to zero because the object is
	 * shared between components.
	 */
	void buildConstraints(GridBagConstraints gbc, int gx, int gy, int
							 gw, int gh, int wx, int wy) {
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
     * Sorts the model's role list three ways: null or empty means a connection failure, shown with
     * the model's connection error; a single entry equal to one of the first five known error
     * messages is shown as that error; anything else fills the choice and enables connect.
     */
    public void debut() {
        // Recherche des roles associes au couple (USER+PASSWORD)
		String [] role = model.getRole();
		if (role == null) {
			AnswerRole.setEnabled(false);
			connect.setEnabled(false);
			// Error in CORBA Connexion
			ErrorMessage.setText(Str_Error+": "+model.getConnectionError());
		}
		else {
			 // Cas d'aucun role cd ou vpm
			if (role.length == 0) {
				AnswerRole.setEnabled(false);
				connect.setEnabled(false);
				// Error in CORBA Connexion
				ErrorMessage.setText(Str_Error+": "+model.getConnectionError());
			}
			else {
				if (vpmTrace.getActive()) {
					for (int i=0; i<role.length;i++)
						vpmTrace.println("roles[" +i+"]="+role[i]);	
				}
				// a single role equal to a known error message is an error
				String [] errorMessage = vpm1PeopleModel.getErrorMessageList();
				// Reads up to five entries of getErrorMessageList, so that list must be at least
				// that long; only a one-entry role list is compared, so two or more roles are
				// always taken as real roles.
				if (role.length == 1 && ( role[0].equals(errorMessage[0]) || role[0].equals(errorMessage[1]) || role[0].equals(errorMessage[2]) || role[0].equals(errorMessage[3]) || role[0].equals(errorMessage[4]))){
					AnswerRole.setEnabled(false);
					connect.setEnabled(false);
					ErrorMessage.setText(Str_Error + ": "+role[0]);
				}
				else {
				AnswerRole.setEnabled(true);
				for (int i=0; i<role.length;i++)
					AnswerRole.add(role[i]);	
				connect.setEnabled(true);
				}
			}
		}
	}
    
   
    /**
     * With roles {A, B} the item count is 2 and the dialog is shown; with {A} the choice is
     * enabled but holds one item, so it is selected and connect is simulated without showing; with
     * the choice disabled the dialog is shown so the error label is seen.
     */
    public void setVisible( boolean b ) {
	   	if (b) {
		    if (AnswerRole.isEnabled() && AnswerRole.getItemCount() > 1)
				super.show();
	    	else 
	    	{
				if (AnswerRole.isEnabled())
				{
					vpmTrace.println("\n\n\n only ONE role (" + AnswerRole.getItem(0) +") is defined. ==> Automatic connect \n\n\n ");
					AnswerRole.select(0);
					// Runs the connect branch synchronously, so abort and rolechosen are already
					// set when setVisible returns.
					actionPerformed(new ActionEvent(connect,0,"Connect"));
				} 
				else
				{				
		    	    super.show();
				}
	    	}

		} else
			hide();
    }
    
	/**
	 * Routes show through setVisible so both entry points get the single-role automatic connect.
	 */
	public void show()	{
		setVisible(true);
	}
    
    

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancel)
        {
			abort = true;
		    hide();
		} 
		else if (e.getSource() == connect) {
			rolechosen= AnswerRole.getSelectedItem();
		    
			// A return of 0 from setRole means the role was accepted; any other value keeps abort
			// true and shows the model's login messages.
			if (model.setRole(rolechosen)==0)
		    {
                 abort = false;
				 hide();
		    }
		    else
		    {
				 // modal dialog
                 abort = true;
				 // Hides the login dialog before opening the modal message box, which blocks until
				 // the user dismisses it.
				 hide(); 
				 DialogBox infoMessage = new DialogBox(parent, true);
     			 String shortMessage = model.getLoginShortMsg();
				 String longMessage = model.getLoginLongMsg();
                 infoMessage.setTitle(shortMessage);
				 infoMessage.add(new AWTMultiLineLabel(longMessage));
				 infoMessage.setButtonsCombination(3);
		         infoMessage.pack(); 
		         infoMessage.show();
			}    
		} 
		else if (e.getSource() == AnswerPassword){  
			// Enter in the login field reaches this listener too but matches no branch; only Enter
			// in the password field sends the credentials.
			personid = AnswerLogin.getText();
			passwordid = AnswerPassword.getText();
			// User and password go to the model before getRole so the roles are looked up for
			// these credentials.
			model.setUser(personid);
			model.setPassword(passwordid);
			if (VPM) {
				// Recherche des roles associes au couple (USER+PASSWORD)
				String [] role = model.getRole();
				// Same sorting as debut, but errors go out as non-acknowledged messages instead of
				// the dialog's error label.
				if (role == null) {
					AnswerRole.setEnabled(false);
					connect.setEnabled(false);
					// Error in CORBA Connexion
                    CommonSupport.sendNonAckMessage(1, "Error in CORBA Connexion");
				}
				 else {
					// Cas d'aucun role cd ou vpm
					if (role.length == 0) {
						AnswerRole.setEnabled(false);
						connect.setEnabled(false);
						// no role associated
                        CommonSupport.sendNonAckMessage(1, "No role associated with this identification");
					}
					 else {
					
					if (vpmTrace.getActive())
					{
						for (int i=0; i<role.length;i++)
							vpmTrace.println("roles[" +i+"]="+role[i]);	
					}
						// a single role equal to a known error message is an error
						if (role.length == 1)
						{
							String [] errorMessage = vpm1PeopleModel.getErrorMessageList();
							
							if ( role[0].equals(errorMessage[0]) || role[0].equals(errorMessage[1]) || role[0].equals(errorMessage[2]) || role[0].equals(errorMessage[3]) || role[0].equals(errorMessage[4]))
											{
												AnswerRole.setEnabled(false);
												connect.setEnabled(false);
                                                CommonSupport.sendNonAckMessage(1, (Str_Error+": "+role[0]));
											} else
											{
								AnswerRole.setEnabled(true);
								for (int i=0; i<role.length;i++)
											AnswerRole.add(role[i]);	
								connect.setEnabled(true);
							}
					}else {
							            // Lists of two or more roles are never compared with the
							            // error list.
							            AnswerRole.setEnabled(true);
							            for (int i=0; i<role.length;i++)
							                AnswerRole.add(role[i]);	
										connect.setEnabled(true);
	         }
					
					}
				}			
				
			
		 }
		}
	}

	public void itemStateChanged(ItemEvent e) {}

	/**
	 * Fixed margins between the dialog frame and its content, whatever the window decorations are.
	 */
	public Insets getInsets() {
		return new Insets(30,15,15,30);
	}
	
	/**
	 * Only set when the password field is submitted; otherwise null.
	 */
	public String getPersonid() {
		return personid;
	}
	
	public String getRolechosen() {
		return rolechosen;
	}
	
	public boolean getAbort() {
		return abort;
	}       
    
	public void windowOpened(WindowEvent e) {}

	/**
	 * Closing the window counts as a cancel.
	 */
	public void windowClosing(WindowEvent e) {
		abort=true;
		hide();
	}

	public void windowClosed(WindowEvent e) {}
	
	public void windowIconified(WindowEvent e) {}
	
	public void windowDeiconified(WindowEvent e) {}
	
	public void windowActivated(WindowEvent e) {}
	
	public void windowDeactivated(WindowEvent e) {}

}
