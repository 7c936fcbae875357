/*
 * Shows a modal login form that authenticates against a server before the driver goes on. The user
 * enters a login and password, and the password is passed through CryptBlackBox.cryptPassword. The
 * login and processed password are then sent with the server address to
 * ServerAuthenticationServices.authenticate. A non-null client id hides the dialog with abort
 * cleared, while a null one keeps it open with a retry message. After show returns, callers check
 * getAbort and then read getClientID, getUser and getCryptedPassword.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;

import java.awt.BorderLayout;
import java.awt.Button;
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

public class vpm1InitDialog extends Dialog implements ActionListener, WindowListener {
    Frame parent;
    Label AskLogin;
    Label LoginStatus;
    TextField AnswerLogin;
    Label AskPassword;
    TextField AnswerPassword;
    Button connect;
    Button cancel;
    
    /**
     * The title is a fixed string, unlike the other labels, which come from the language
     * resources.
     */
    String Str_InitResources                = "Initialisation of Resources";
    String Str_Ask_Login                    = EnoviaDriverLanguage.getWidgetsString("Ask_Login");
    String Str_Ask_Password                 = EnoviaDriverLanguage.getWidgetsString("Ask_Password");
    String Str_Error                        = EnoviaDriverLanguage.getMessagesString("Error");
    String Str_ok                           = EnoviaDriverLanguage.getWidgetsString("OK");
    String Str_cancel                       = EnoviaDriverLanguage.getWidgetsString("CANCEL");
    
    /**
     * Server name and optional port, joined into the address passed to authenticate.
     */
    String IIOPServerName=null;
    String IIOPServerPort=null;
    /**
     * Overwritten by each submit attempt; after a failed attempt, user and processed password hold
     * that attempt's values while ClientID is null.
     */
    String ClientID=null;
    String corba_user=null;
    String corba_pwd=null;
	/**
	 * Starts true so closing or cancelling reports an abort; only a successful authentication
	 * clears it.
	 */
	boolean abort=true;
    
    public vpm1InitDialog (Frame parent, String IIOPServerName, String IIOPServerPort)
    {
        // A java.awt.Dialog built as modal, so show blocks its caller until one of the handlers
        // below calls hide.
        super(parent,"",true);
        setTitle (Str_InitResources);
        
        this.parent=parent;
        this.IIOPServerName=IIOPServerName;
        this.IIOPServerPort=IIOPServerPort;
        
        this.setLayout(new BorderLayout());
        
        BorderPanel bpTmp = new BorderPanel();
        bpTmp.setInternalInsets(new Insets(15, 15, 15, 15));
        bpTmp.setDALBorder("");
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        bpTmp.setLayout(gridbag);
        
        AskLogin = new Label(Str_Ask_Login);

        AnswerLogin = new TextField();
        
        AskPassword = new Label(Str_Ask_Password);
        AnswerPassword = new TextField();
		// Only the display is masked; getText still returns the characters as typed.
		AnswerPassword.setEchoChar('*');
        
		LoginStatus = new Label();
        
        connect=new Button(Str_ok);
        connect.addActionListener(this);
        
        cancel=new Button(Str_cancel);
        cancel.addActionListener(this);
        
        AnswerLogin.addActionListener(this);
        AnswerPassword.addActionListener(this);
        
        /**
         * Add some components.
         */
        
        buildConstraints(c,0,0,2,1,100,0);
        // Rows 0 to 4 stack the login label, login field, password label, password field and
        // status label, each spanning both columns; row 5 holds OK and Cancel side by side.
        c.insets=new Insets(5,5,5,5);
        c.fill=GridBagConstraints.HORIZONTAL;
        c.anchor=GridBagConstraints.WEST ;
        gridbag.setConstraints(AskLogin,c);
        bpTmp.add(AskLogin);
        
        buildConstraints(c,0,1,2,1,100,0);
        c.insets=new Insets(5,3,3,10);
        c.fill=GridBagConstraints.HORIZONTAL;       
        c.anchor=GridBagConstraints.WEST ;
        gridbag.setConstraints(AnswerLogin,c);
        bpTmp.add(AnswerLogin);
        
        buildConstraints(c,0,2,2,1,100,0);
        c.insets=new Insets(8,3,3,5);
        c.fill=GridBagConstraints.HORIZONTAL;       
        c.anchor=GridBagConstraints.WEST ;
        gridbag.setConstraints(AskPassword,c);
        bpTmp.add(AskPassword);
        
        buildConstraints(c,0,3,2,1,100,0);
        c.insets=new Insets(5,3,3,10);
        c.fill=GridBagConstraints.HORIZONTAL;       
        c.anchor=GridBagConstraints.WEST ;
        gridbag.setConstraints(AnswerPassword,c);
        bpTmp.add(AnswerPassword);
        
        buildConstraints(c,0,4,2,1,100,0);
        c.insets=new Insets(5,3,3,10);
        c.fill=GridBagConstraints.HORIZONTAL;       
        c.anchor=GridBagConstraints.WEST ;
        gridbag.setConstraints(LoginStatus,c);
        bpTmp.add(LoginStatus);
        
        buildConstraints(c,0,5,1,1,0,0);
        c.insets=new Insets(40,3,3,40);
        c.fill=GridBagConstraints.NONE;
        c.anchor=GridBagConstraints.CENTER ;
        gridbag.setConstraints(connect,c);
        bpTmp.add(connect);
        
        buildConstraints(c,1,5,1,1,0,0);
        c.insets=new Insets(40,3,3,40);
        c.fill=GridBagConstraints.NONE;
        c.anchor=GridBagConstraints.CENTER ;
        gridbag.setConstraints(cancel,c);
        bpTmp.add(cancel);
        
        addWindowListener(this);
        add(bpTmp,BorderLayout.CENTER);
    }
    
    
    /**
     * Sets cell, span and weights and zeroes padding, leaving insets, fill and anchor for the
     * caller to set next; one constraints object can be reused because setConstraints stores a
     * copy.
     */
    void buildConstraints (GridBagConstraints gbc, int gx, int gy, int gw,int gh, int wx, int wy)
    {
        gbc.gridx=gx;
        gbc.gridy=gy;
        gbc.gridwidth=gw;
        gbc.gridheight=gh;
        gbc.weightx=wx;
        gbc.weighty=wy;
        gbc.ipadx=0;
        gbc.ipady=0;
    }

    
    public String getClientID()
    {
        // Result of the latest authenticate call: null before any attempt and after a failed one.
        return ClientID;
    }

    public String getUser()
    {
        return corba_user;
    }

    public String getCryptedPassword()
    {
        return corba_pwd;
    }
    
    /**
     * OK and Enter in the password field both submit; Enter in the login field only moves focus to
     * the password field.
     */
    public void actionPerformed (ActionEvent e)
    {
        if (e.getSource()==cancel)
        { 
			abort=true;
            hide();
        }
        
        
        else if ((e.getSource()==connect)||(e.getSource()==AnswerPassword))
        {
			corba_user=AnswerLogin.getText();
            String tmp1Pwd=AnswerPassword.getText();
            
            // Example: server "host" with port "2000" gives "host:2000"; a null port sends the
            // name alone.
            String URL=IIOPServerName;
            if (IIOPServerPort!=null)
                URL=URL+":"+IIOPServerPort;
			
            // Only the processed value is kept in a field and sent; the typed text stays in a
            // local variable and the text field.
            corba_pwd=CryptBlackBox.cryptPassword(tmp1Pwd);
			
            ClientID=ServerAuthenticationServices.authenticate(URL,corba_user,corba_pwd);
			// A null client id means the server refused; the dialog stays open with abort still
			// true, so the user can edit and submit again.
			if (ClientID==null)
				LoginStatus.setText("Authentification failed. Please retry");
			else
			{
				abort=false;
				hide();
			}
        }
        
        else if (e.getSource()==AnswerLogin)
        {
            AnswerPassword.requestFocus();
        }
    }
    
    public Insets getInsets ()
    {
        // Fixed margins of 30 at top and bottom and 15 at left and right, built fresh on each
        // call.
        return new Insets(30,15,30,15);
    }

	public boolean getAbort()
	{
		return abort;
	}
    /*****************************************************************
     * WindowListener
     * ********************************************************************/
    public void windowOpened( WindowEvent e )
    { }

    public void windowClosing( WindowEvent e )
    {
  		// Closing from the title bar behaves like Cancel.
  		abort=true;
		hide();
    }
    

    public void windowClosed( WindowEvent e )
    { }

    public void windowIconified( WindowEvent e )
    { }

    public void windowDeiconified( WindowEvent e )
    { }

    public void windowActivated( WindowEvent e )
    { }

    public void windowDeactivated( WindowEvent e )
    { }

}
