/*
 * Modal AWT dialog that asks for a role and records the choice in a shared PeopleModel. The
 * constructor lays out the role choice with the OK and Cancel buttons and then calls debut, which
 * asks the model for roles and fills the choice. An action from the password field pushes login
 * and password to the model and, in VPM mode, asks for roles again. After the dialog hides,
 * callers read getAbort, getPersonid and getRolechosen.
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

	private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");
	Frame parent;
	PeopleModel model;
	String personid = null, passwordid = null, rolechosen = null;
	/**
	 * Starts true, so closing or cancelling reports an abort; only the OK button sets it to false.
	 */
	boolean abort = true;
	boolean VPM,password;




					/**
					 * These are instance initializers, so they run after the Dialog super call and
					 * before the rest of the constructor body.
					 */
					String Str_ok =      EnoviaDriverLanguage.getWidgetsString("OK");
					String Str_cancel =  EnoviaDriverLanguage.getWidgetsString("CANCEL");
					String Str_Product =      EnoviaDriverLanguage.getWidgetsString("Product_name");
					String Str_Authentification =      EnoviaDriverLanguage.getWidgetsString("Authentification");
					String Str_Ask_Login =      EnoviaDriverLanguage.getWidgetsString("Ask_Login");
					String Str_Ask_Password =      EnoviaDriverLanguage.getWidgetsString("Ask_Password");
					String Str_Ask_Role =      EnoviaDriverLanguage.getWidgetsString("Ask_Role");
					String Str_Error =      EnoviaDriverLanguage.getMessagesString("Error");
					String Str_No_Role =      EnoviaDriverLanguage.getMessagesString("No_Role");




	// GUI objects
     Label AskLogin,AskPassword,AskRole;
   TextField AnswerLogin,AnswerPassword;
   Choice AnswerRole;
   Button connect,cancel;

   LoginDialog(Frame fileParent, PeopleModel model, boolean VPM, boolean Pass)
	  {
      // An empty title is passed because the localised strings are not yet set during the super
      // call; the title is set right after. The true flag makes the dialog modal.
      super(fileParent, "",true);

	  
	  this.setTitle(Str_Product);
      parent = fileParent;
	  this.model = model;
	  this.password=Pass;
      this.VPM = VPM;
		  


      setLayout(new BorderLayout());

      BorderPanel p2 = new BorderPanel();
      p2.setInternalInsets(new Insets( 15, 15,15,15));
		
		p2.setDALBorder(Str_Authentification);

      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
		

		
      p2.setLayout(layout);

      AskLogin = new Label(Str_Ask_Login);
      AnswerLogin = new TextField();
      AskPassword=new Label(Str_Ask_Password);
      AnswerPassword = new TextField();
      AskRole=new Label(Str_Ask_Role);
      AnswerRole = new Choice();
      connect=new Button(Str_ok);
		connect.addActionListener (this);
      cancel=new Button(Str_cancel);
		cancel.addActionListener (this);
      AnswerLogin.addActionListener (this);
      AnswerPassword.addActionListener (this);
      // The role choice and the OK button start disabled and are enabled only when the model
      // returns a usable role list.
      AnswerRole.setEnabled(false);
      connect.setEnabled(false);



		//Role
      buildConstraints(constraints, 0, 4, 1, 1, 0, 0);
      // One constraints object is reused for every component, which works because
      // GridBagLayout.setConstraints stores a copy. Insets, fill and anchor must be set again
      // after each buildConstraints call, since that method leaves them as they were.
      constraints.insets = new Insets( 10, 3, 1, 10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor=GridBagConstraints.WEST;

      layout.setConstraints(AskRole,constraints);
      p2.add(AskRole);

      buildConstraints(constraints, 1, 4, 1, 1, 100, 0);
      constraints.insets = new Insets( 10, 1, 3, 10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor=GridBagConstraints.WEST;


      layout.setConstraints(AnswerRole,constraints);
      p2.add(AnswerRole);

      if (!VPM)  AnswerRole.setEnabled(false);


      //okay cancel

      buildConstraints(constraints, 0, 5, 1, 1, 0, 0);
      constraints.insets = new Insets( 40, 3, 3, 40);
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor=GridBagConstraints.CENTER;

      layout.setConstraints(connect,constraints);
      p2.add(connect);

      buildConstraints(constraints, 1, 5, 1, 1, 0, 0);
      constraints.insets = new Insets( 40, 3, 3, 40);
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor=GridBagConstraints.CENTER;

      layout.setConstraints(cancel,constraints);
      p2.add(cancel);

      addWindowListener(this);

      //Add BorderPanel
      add(p2,BorderLayout.CENTER);

		cdmaTrace.println("VPM="+VPM);
		cdmaTrace.println("password="+this.password);
// Both branches only trace and call debut, so roles are requested from the model at every
// construction, whatever the VPM and Pass values.
if(VPM && !this.password)
	{
	cdmaTrace.println("password="+this.password);
	this.debut();

	}
else {
	cdmaTrace.println("password="+this.password);
	cdmaTrace.println("Cas non tait");
	this.debut();
		}


	}
		/**
		 * Sets the cell position, span and weight and zeroes the internal padding. A weight of 100
		 * against 0 gives all spare width to the role choice.
		 */
		void buildConstraints(GridBagConstraints constraints, int gx,int gy, int gw,int gh, int wx,int wy)
			{
		constraints.gridx =gx;
			constraints.gridy = gy;
			constraints.gridwidth =gw;
			constraints.gridheight = gh;
			constraints.weightx =wx;
			constraints.weighty =wy;
			constraints.ipadx =0;
			constraints.ipady =0;
			}

		/**
		 * Fills the role choice from the model. A null list and an empty list each disable the
		 * controls and post a different message, and any other list is added item by item.
		 */
		public void debut()
			{
		String[] roles;
			roles = model.getRole();
			if (roles == null)
				{
				AnswerRole.setEnabled(false);
				connect.setEnabled(false);
				CommonSupport.sendNonAckMessage (1,Str_Error);
				}
			else if (roles.length == 0)
				{
				AnswerRole.setEnabled(false);
				connect.setEnabled(false);
				CommonSupport.sendNonAckMessage (1,Str_No_Role);
				}
			else
				{
				AnswerRole.setEnabled (true);
				for (int i=0; i<roles.length; i++)
					{AnswerRole.add(roles[i]);}
				connect.setEnabled (true);
				}
   				}

   public void actionPerformed(ActionEvent event)
      {
      if (event.getSource() == cancel)
       	 {
         abort = true;
         hide();
		 }
      else if (event.getSource() == connect)
		  {
         // Takes the selected role and writes it to the model before hiding. OK is enabled only
         // when the choice holds at least one item.
         rolechosen = AnswerRole.getSelectedItem();
         model.setRole(rolechosen);
         abort = false;
		 hide();
      	 }

      else if (event.getSource() == AnswerPassword)
	  {
        // Login and password go to the model first, so the role request that follows in VPM mode
        // uses them.
        personid = AnswerLogin.getText();
        passwordid = AnswerPassword.getText();
        model.setUser(personid);
        model.setPassword(passwordid);
		if (VPM)
			{
   		String[] roles;
		roles = model.getRole();
			if (roles == null)
				{
				AnswerRole.setEnabled(false);
				connect.setEnabled(false);
				CommonSupport.sendNonAckMessage (1,"Error in CORBA Connexion");
				}
			else if (roles.length == 0)
				{
				AnswerRole.setEnabled(false);
				connect.setEnabled(false);
				CommonSupport.sendNonAckMessage (1,"No role associated with this identification");
				}
			else if (roles.length == 1)
				{
				 // A single role that matches one of these five error texts is treated as a
				 // failure message. It goes to the model text and into the disabled choice, and OK
				 // stays off. For example, roles {"User not recognized"} leave OK disabled, while
				 // {"Designer"} enables it.
				 if( (roles[0].equals("PnO problem") || (roles[0].equals("PnO database connection problem")))||
					 (roles[0].equals("User not recognized")|| (roles[0].equals("No roles available"))||
					 (roles[0].equals("Licensing violation")) ) )
					 {
					 model.setText(roles[0]);
					 connect.setEnabled (false);
					 AnswerRole.setEnabled (false);
					 AnswerRole.add(roles[0]);
					 }
					else
					{
				 AnswerRole.setEnabled (true);
				for (int i=0; i<roles.length; i++)
					{AnswerRole.add(roles[i]);}
				connect.setEnabled (true);
					 }
				}
			else
				{
				AnswerRole.setEnabled (true);
				for (int i=0; i<roles.length; i++)
					{AnswerRole.add(roles[i]);}
				connect.setEnabled (true);
				}

			}
		}
   	}

   public void itemStateChanged(ItemEvent event)
		{
   		}


   /**
    * Reserves a fixed border of 30 top, 15 left, 15 bottom and 30 right around the content.
    */
   public java.awt.Insets getInsets()
      {return new Insets(30, 15,15,  30);}

	public String getPersonid()
	{return personid;}
	public String getRolechosen()
	{return rolechosen;}
	public boolean getAbort()
	{return abort;}


	public void windowOpened(WindowEvent e)			   {}

	/**
	 * Closing the window counts as cancel, so callers see abort as true.
	 */
	public void windowClosing(WindowEvent e)
		{
        abort = true;
		hide();
   		}
   public void windowClosed(WindowEvent e)			  {}
   public void windowIconified(WindowEvent e) 		 {}
   public void windowDeiconified(WindowEvent e)   {}
   public void windowActivated(WindowEvent e)		 {}
   public void windowDeactivated(WindowEvent e)   {}

   }
