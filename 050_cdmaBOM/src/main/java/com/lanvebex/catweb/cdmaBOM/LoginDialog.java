/*
 * Modal login dialog that asks the people model for roles and records the role the user confirms.
 * The constructor loads localized labels, places the role row and the OK/Cancel buttons on a
 * bordered grid panel, then calls debut to fill the role choice from model.getRole. Pressing Enter
 * in the password field pushes the login and password to the model and, in VPM mode, fetches the
 * roles again. The dialog only hides itself; once it returns, callers read getAbort, getRolechosen
 * and getPersonid.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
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


class LoginDialog extends Dialog implements ActionListener, ItemListener, WindowListener  
{
   private static Trace cdmaTrace   = Trace.getInstance("CDMA-Driver");
   Frame parent;
   PeopleModel model ;
   String personid = null ;
   String passwordid = null ;
   String rolechosen = null ;
   /**
    * Starts true, so closing the window or cancelling reports an abort; only the OK button clears
    * it.
    */
   boolean abort = true ;
   boolean VPM ;
   /**
    * Used only in tracing and in the constructor branch, and both branches end in debut.
    */
   boolean password;
   Label AskLogin;
   TextField AnswerLogin ;
   Label AskPassword;
   TextField AnswerPassword ;
   Label AskRole;
   Choice AnswerRole ;
   Button connect,cancel; 

   String Str_ok, Str_cancel, Str_Product, Str_Authentification,  Str_Ask_Login, Str_Ask_Password, Str_Ask_Role, Str_Error, Str_No_Role ;


   LoginDialog(Frame parent, PeopleModel model, boolean VPM, boolean password) {
     super(parent,"",true);
		 Str_ok = EnoviaDriverLanguage.getWidgetsString("OK");
		 Str_cancel = EnoviaDriverLanguage.getWidgetsString("CANCEL");
		 Str_Product = EnoviaDriverLanguage.getWidgetsString("Product_name");
		 Str_Authentification = EnoviaDriverLanguage.getWidgetsString("Authentification");
		 Str_Ask_Login = EnoviaDriverLanguage.getWidgetsString("Ask_Login");
		 Str_Ask_Password = EnoviaDriverLanguage.getWidgetsString("Ask_Password");
		 Str_Ask_Role = EnoviaDriverLanguage.getWidgetsString("Ask_Role");
		 Str_Error = EnoviaDriverLanguage.getMessagesString("Error");
		 Str_No_Role = EnoviaDriverLanguage.getMessagesString("No_Role");


    this.setTitle(Str_Product);
    this.parent=parent;
    this.model= model ;
    this.password = password;
    this.VPM = VPM ;
    this.setLayout(new BorderLayout());

    BorderPanel MyDialogPanel = new BorderPanel() ;
    MyDialogPanel.setInternalInsets(new Insets(15,15,15,15));
    MyDialogPanel.setDALBorder(Str_Authentification);
    GridBagLayout gbag_my = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    MyDialogPanel.setLayout(gbag_my) ;

    AskLogin = new Label(Str_Ask_Login);
    AnswerLogin = new TextField() ;

    AskPassword = new Label(Str_Ask_Password);
    AnswerPassword = new TextField() ;

    AskRole = new Label(Str_Ask_Role);
    AnswerRole = new Choice() ;

    
    connect = new Button(Str_ok);
    connect.addActionListener(this);
    cancel = new Button(Str_cancel);
    cancel.addActionListener(this);
    AnswerLogin.addActionListener (this);
    AnswerPassword.addActionListener (this);
    

    // OK and the role choice start disabled and are enabled only once a non-empty role list
    // arrives.
    AnswerRole.setEnabled(false);
    connect.setEnabled(false);

    buildConstraints(gbc,0,4,1,1,0,0);
    gbc.insets=new Insets (10,3,1,10);
    gbc.fill = GridBagConstraints.HORIZONTAL ;
    gbc.anchor = GridBagConstraints.WEST ;
    gbag_my.setConstraints(AskRole,gbc);
    MyDialogPanel.add(AskRole) ;

    buildConstraints(gbc,1,4,1,1,100,0);
    gbc.insets=new Insets (10,1,3,10);
    gbc.fill = GridBagConstraints.HORIZONTAL ;
    gbc.anchor = GridBagConstraints.WEST ;
    gbag_my.setConstraints(AnswerRole,gbc);
    MyDialogPanel.add(AnswerRole);

    if(! VPM ) {
        AnswerRole.setEnabled(false);   
    }

    buildConstraints(gbc,0,5,1,1,0,0);
    gbc.insets=new Insets (40,3,3,40);
    gbc.fill = GridBagConstraints.NONE ;
    gbc.anchor = GridBagConstraints.CENTER ;
    gbag_my.setConstraints(connect,gbc);
    MyDialogPanel.add(connect) ;

    buildConstraints(gbc,1,5,1,1,0,0);
    gbc.insets=new Insets (40,3,3,40);
    gbc.fill = GridBagConstraints.NONE ;
    gbc.anchor = GridBagConstraints.CENTER ;
    gbag_my.setConstraints(cancel,gbc);
    MyDialogPanel.add(cancel) ;

    addWindowListener (this);

    add(MyDialogPanel,"Center");

    cdmaTrace.println("VPM=".concat(""+VPM));
    cdmaTrace.println("password=".concat(""+this.password));

    // Both branches trace and then call debut, so roles are loaded whatever the VPM and password
    // flags are.
    if(VPM && !this.password) {
	      cdmaTrace.println("password=".concat(""+this.password));
	   debut();
    }
    else
    { 
      cdmaTrace.println("password=".concat(""+this.password));
      cdmaTrace.println("Cas non tait");
      debut(); 
    }

   }// end constructor

   // For gridbagLayout
   void buildConstraints(GridBagConstraints gbc, int gx, int gy, 
           int gw, int gh, int wx, int wy) 
    { 

       // Sets the cell, span and weights and resets internal padding. Insets, fill and anchor are
       // left to the caller, so each use sets them afterwards. Example: (1,4,1,1,100,0) puts the
       // role choice in column 1, row 4, taking the extra width.
       gbc.gridx = gx; gbc.gridy = gy; 
       gbc.gridwidth = gw; gbc.gridheight = gh; 
       gbc.weightx = wx; gbc.weighty = wy; 
       gbc.ipadx = 0; gbc.ipady = 0; 

   }// end buildConstraints

 /**
  * Fills the role choice from model.getRole. Null reports the error message and an empty list
  * reports the no-role message, both leaving OK disabled; otherwise each role is appended and OK
  * is enabled.
  */
 public void debut()
    {
    String []temp=model.getRole() ;

    if(temp==null){
       AnswerRole.setEnabled(false);
     connect.setEnabled(false);
             CommonSupport.sendNonAckMessage(1,Str_Error);
        }
    else if ( temp.length != 0 ) {
      AnswerRole.setEnabled(true);
      for(int i=0 ; i< temp.length ; i++) AnswerRole.add(temp[i]);
      connect.setEnabled(true);
    }
    else {
      AnswerRole.setEnabled(false);
      connect.setEnabled(false);      
      CommonSupport.sendNonAckMessage(1,Str_No_Role);
    }
    }


 /**
  * Enter in the login field also reaches this method but matches no branch, so it does nothing.
  */
 public void actionPerformed(ActionEvent evt) {

   if (evt.getSource() == cancel)
   {
     abort= true ;
     hide();
   }
   else if (evt.getSource() == connect)
   {
     // The selected role goes to the model before the dialog hides, so the model already holds it
     // when the caller resumes.
     rolechosen = AnswerRole.getSelectedItem () ;
     model.setRole(rolechosen) ;
     abort= false ;
     hide();   
   }
   else if (evt.getSource() == AnswerPassword)
   {
     personid = AnswerLogin.getText() ;
     passwordid = AnswerPassword.getText() ;
     model.setUser(personid);
     model.setPassword(passwordid);
    if(VPM)
    {
    // Roles are appended to whatever the choice already holds; the choice is not cleared first.
    String []temp=model.getRole() ;

    if(temp==null){
       AnswerRole.setEnabled(false);
       connect.setEnabled(false);
       CommonSupport.sendNonAckMessage(1,"Error in CORBA Connexion");
      }
    else if ( temp.length == 0 ) {
      AnswerRole.setEnabled(false);
      connect.setEnabled(false);      
      CommonSupport.sendNonAckMessage(1,"No role associated with this identification");
    } else if (temp.length == 1) {
    	    // A single entry equal to one of these fixed status texts is treated as a failure. The
    	    // text is passed to model.setText and shown in the choice, but OK stays disabled.
    	    if(temp[0].equals("PnO problem")
    	      ||(temp[0].equals("PnO database connection problem"))
    	      ||(temp[0].equals("User not recognized"))
    	      ||(temp[0].equals("No roles available"))
    	      ||(temp[0].equals("Licensing violation"))) {
    	    	  	model.setText(temp[0]);
    	        connect.setEnabled(false);
    	        AnswerRole.setEnabled(false);
	            AnswerRole.add(temp[0]); 
	     } else {
	      AnswerRole.setEnabled(true);
	      for(int i=0 ; i< temp.length ; i++) AnswerRole.add(temp[i]);
	      connect.setEnabled(true);}
	    } 
	    else {
	          AnswerRole.setEnabled(true);
	      for(int i=0 ; i< temp.length ; i++) AnswerRole.add(temp[i]);
	      connect.setEnabled(true);}
	    }
    }

  }

   public void itemStateChanged(ItemEvent evt) {


   }//end itemStateChanged


   /**
    * Fixed margins around the dialog content: 30 top, 15 left, 15 bottom, 30 right.
    */
   public Insets getInsets() { return new Insets(30,15,15,30); 
   }

   public String getPersonid() {
     return personid ;
   }

   public String getRolechosen() {
     return rolechosen ;
   }

   public boolean getAbort() {
     return abort ;
   }


 public void windowOpened(WindowEvent event) {
 }

 /**
  * Closing the window counts as a cancel.
  */
 public void windowClosing(WindowEvent event) {
   abort=true;
   hide();
  }

 public void windowClosed(WindowEvent event) {
 }

 public void windowIconified(WindowEvent event) {
 }

 public void windowDeiconified(WindowEvent event) {
 }

  public void windowActivated(WindowEvent event) {
  }

  public void windowDeactivated(WindowEvent event) {
  }

} // end class LoginDialog
