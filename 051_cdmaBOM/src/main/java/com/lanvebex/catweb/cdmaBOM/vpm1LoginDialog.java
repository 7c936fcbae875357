/*
 * Presents a modal prompt whose main job is letting the user pick one of the roles that the people
 * model returns, and then records that pick back into the model. The constructor lays out the
 * widgets and calls debut. debut asks the model for roles and either fills the role list and
 * enables OK, or shows the model's connection error. show then either displays the dialog or, when
 * no password is wanted and at most one role is listed, connects at once. Callers read getAbort,
 * getRolechosen and getPersonid once the dialog has been hidden.
 */
package com.lanvebex.catweb.cdmaBOM;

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

class vpm1LoginDialog extends DialogBox implements ActionListener, ItemListener ,WindowListener{
    /**
     * Shared trace channel; role lists are dumped to it only when getActive reports it on.
     */
    private static Trace vpmTrace = Trace.getInstance ("VPM1-Driver");
    Frame parent;
    vpm1PeopleModel model;
    String personid=null;
    String passwordid=null;
    String rolechosen=null;
    /**
     * Starts true so that Cancel and the window close both report an abort; only the connect
     * branch of actionPerformed clears it.
     */
    boolean abort=true;
    /**
     * VPM enables the role re-query after Enter in the password field; password, when false, lets
     * show connect without ever displaying the dialog.
     */
    boolean VPM;
    boolean password;
    Label AskLogin;
    TextField AnswerLogin;
    Label AskPassword;
    TextField AnswerPassword;
    Label ErrorMessage;
    Label AskRole;
    Choice AnswerRole;
    CATOvalButton connect;
    CATOvalButton cancel;
    
    String Str_ok            = EnoviaDriverLanguage.getWidgetsString("OK");
    String Str_cancel        = EnoviaDriverLanguage.getWidgetsString("CANCEL");
    String Str_Product       = EnoviaDriverLanguage.getWidgetsString("Product_name");
    String Str_Authentification      = EnoviaDriverLanguage.getWidgetsString("Authentification");
    String Str_Ask_Login     = EnoviaDriverLanguage.getWidgetsString("Ask_Login");
    String Str_Ask_Password  = EnoviaDriverLanguage.getWidgetsString("Ask_Password");
    String Str_Ask_Role      = EnoviaDriverLanguage.getWidgetsString("Ask_Role");
    String Str_Error         = EnoviaDriverLanguage.getMessagesString("Error");
    String Str_No_Role       = EnoviaDriverLanguage.getMessagesString("No_Role");
    vpm1LoginDialog (Frame parent, vpm1PeopleModel model, boolean VPM, boolean password)
    {
        super(parent,"",true);
        setTitle(Str_Product);
        this.parent=parent;
        this.model=model;
        this.password=password;
        this.VPM=VPM;
        
        this.setLayout(new BorderLayout());
        
        BorderPanel bpTmp = new BorderPanel();
        bpTmp.setInternalInsets(new Insets(15, 15, 15, 15));
        bpTmp.setDALBorder(Str_Authentification);
        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        bpTmp.setLayout(gridbag);
        
        AskLogin = new Label(Str_Ask_Login);
        AnswerLogin = new TextField();
        
        AskPassword = new Label(Str_Ask_Password);
        AnswerPassword = new TextField();
        
        AskRole = new Label(Str_Ask_Role);
        AnswerRole=new Choice();

        connect=new CATOvalButton(Str_ok,false);
        connect.addActionListener(this);
        
        cancel=new CATOvalButton(Str_cancel,false);
        cancel.addActionListener(this);
        
        AnswerLogin.addActionListener(this);
        AnswerPassword.addActionListener(this);
        
        // The role list and OK stay disabled until a role list is accepted, and both paths that
        // enable OK add at least one role first.
        AnswerRole.setEnabled(false);
        connect.setEnabled(false);
        ErrorMessage=new Label(" "); 
        
        
        /**
         * Add some components.
         */
       
        buildConstraints(c,0,0,1,1,0,0);
        // Row 0 holds the role label and, in the next cell with all the horizontal weight, the
        // role choice; row 1 is the error label spanning both columns; row 2 holds OK and Cancel.
        c.insets=new Insets(10,3,1,10);
        c.fill=GridBagConstraints.HORIZONTAL;
        c.anchor=GridBagConstraints.WEST ;
        gridbag.setConstraints(AskRole,c);
        bpTmp.add(AskRole);
        
        buildConstraints(c,1,0,1,1,100,0);
        c.insets=new Insets(10,1,3,10);
        c.fill=GridBagConstraints.HORIZONTAL;       
        c.anchor=GridBagConstraints.WEST ;
        gridbag.setConstraints(AnswerRole,c);
        bpTmp.add(AnswerRole);
        if (!VPM)
            AnswerRole.setEnabled(false);
        buildConstraints(c,0,1,2,1,100,0);
        c.insets=new Insets(10,1,3,10);
        c.fill=GridBagConstraints.HORIZONTAL;       
        c.anchor=GridBagConstraints.WEST ;
        gridbag.setConstraints(ErrorMessage,c);
        bpTmp.add(ErrorMessage);
        
        buildConstraints(c,0,2,1,1,0,0);
        c.insets=new Insets(40,3,3,40);
        c.fill=GridBagConstraints.NONE;
        c.anchor=GridBagConstraints.CENTER ;
        gridbag.setConstraints(connect,c);
        bpTmp.add(connect.getGUI());
        
        buildConstraints(c,1,2,1,1,0,0);
        c.insets=new Insets(40,3,3,40);
        c.fill=GridBagConstraints.NONE;
        c.anchor=GridBagConstraints.CENTER ;
        gridbag.setConstraints(cancel,c);
        bpTmp.add(cancel.getGUI());
        
        addWindowListener(this);
        add(bpTmp,BorderLayout.CENTER);
        vpmTrace.println("VPM="+VPM);
        vpmTrace.println("password="+this.password);
        // Both branches call debut, so roles are fetched during construction whatever VPM and
        // password are; only the trace output differs.
        if (VPM&&!this.password)
        {
            vpmTrace.println("password="+this.password);
            debut();
        }
        else
        {vpmTrace.println("password="+this.password);
        vpmTrace.println("Cas non tait");
        debut();
        }
    }
    
    
    /**
     * Sets grid cell, span and weights and zeroes internal padding; insets, fill and anchor keep
     * their values from the previous component, so each caller sets them right after. Reusing one
     * GridBagConstraints for every component works because GridBagLayout.setConstraints stores its
     * own copy.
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
    
    
    /**
     * Sorts the model's reply into three outcomes. A null or empty reply puts the model's
     * connection error in the label and leaves the list and OK disabled. A single entry equal to
     * one of the first five error texts is shown as an error rather than offered as a role.
     * Anything else fills the choice and enables OK, for example {"reviewer"} gives one item and
     * {"a","b"} gives two.
     */
    public void debut()
    {
        String[] role=model.getRole();
        if (role==null) 
        {
            AnswerRole.setEnabled(false);
            connect.setEnabled(false);
            ErrorMessage.setText(Str_Error + ": " + model.getConnectionError());
        }
        else
        {
            if(role.length==0) 
            {
                AnswerRole.setEnabled(false);
                connect.setEnabled(false);
                ErrorMessage.setText(Str_Error+": "+model.getConnectionError());
            }
            else
            {
                if(vpmTrace.getActive())
                    for (int i=0;i<role.length;i++)
                    vpmTrace.println("roles["+i+"]="+role[i]);
                
                // A one-element reply may be a rejection text instead of a role; indexes 0 to 4
                // are read, so the list must hold at least five entries when the reply has one
                // element.
                String[] cErrorMessages=vpm1PeopleModel.getErrorMessageList();
                if ((role.length==1)&&((role[0].equals(cErrorMessages[0]))||(role[0].equals(cErrorMessages[1]))||(role[0].equals(cErrorMessages[2]))||(role[0].equals(cErrorMessages[3]))||(role[0].equals(cErrorMessages[4]))))
                {
                    AnswerRole.setEnabled(false);
                    connect.setEnabled(false);
                    ErrorMessage.setText(Str_Error+": "+role[0]);
                }
                else{
                    AnswerRole.setEnabled(true);
                    // Items are appended to whatever the choice already holds; from the
                    // constructor it is still empty.
                    for (int i=0;i<role.length;i++)
                        AnswerRole.add(role[i]);
                    connect.setEnabled(true);
                }
            }
        }
    }
    /**
     * The choice is enabled only after at least one role was added, so getItem(0) exists whenever
     * this branch runs. Example: password false and roles {"reviewer"} selects "reviewer", runs
     * the connect branch, clears abort and hides without the dialog ever appearing. With two
     * roles, or with password true, the dialog is shown normally.
     */
    public void show()
    {
        // Without password and with a single role, connect automatically
        if (!password && AnswerRole.isEnabled() && AnswerRole.countItems()<=1)
        {
            vpmTrace.println ("\n\n\n No Password asked & only ONE role ("+AnswerRole.getItem(0)+") is defined. ==> Automatic connect \n\n\n ");
            AnswerRole.select(0);
            // A synthetic event with connect as its source goes through the same branch as a real
            // OK click.
            actionPerformed(new ActionEvent( connect, 0, "Connect"));
        }
        else
            super.show();
    }
    
    /**
     * Dispatches on the event source. Cancel sets abort and hides. OK stores the selected role in
     * the model, clears abort and hides. Enter in the password field copies login and password
     * into the model and, when VPM is set, fetches roles again. Enter in the login field matches
     * no branch and does nothing.
     */
    public void actionPerformed (ActionEvent e)
    {
        if (e.getSource()==cancel)
        { abort=true;
        hide();
        }
        else if (e.getSource()==connect)
        {
            
            // An AWT Choice selects its first item when that item is added to an empty list, so
            // this is the first role unless the user picked another.
            rolechosen=AnswerRole.getSelectedItem();
            model.setRole(rolechosen);
            abort=false;
            hide();
            
        }
        
        else if (e.getSource()==AnswerPassword)
        {
            personid=AnswerLogin.getText();
            passwordid=AnswerPassword.getText();
            
            model.setUser(personid);
            model.setPassword(passwordid);
            
            if (VPM)
            {
                // Same three-way check as debut, but failures go to
                // CommonSupport.sendNonAckMessage instead of the error label. New roles are
                // appended after any already listed, so pressing Enter again can list a role
                // twice.
                String[] role=model.getRole();
                
                if (role==null)
                {
                    AnswerRole.setEnabled(false);
                    connect.setEnabled(false);
                    CommonSupport.sendNonAckMessage(1,"Error in CORBA Connexion");
                }
                else
                {
                    if(role.length==0) 
                    {
                        AnswerRole.setEnabled(false);
                        connect.setEnabled(false);
                        CommonSupport.sendNonAckMessage(1,"No role associated with this identification");
                    }
                    else{
                        
                        if(vpmTrace.getActive())
                            for (int i=0;i<role.length;i++)
                            vpmTrace.println("roles["+i+"]="+role[i]);
                        
                        // A single reply is checked against the error texts first; two or more
                        // entries are taken as roles without that check.
                        if (role.length==1)						
                        {
                            //test if authentification was not rejected by server
                            String[] cErrorMessages=vpm1PeopleModel.getErrorMessageList();
                            if ((role[0].equals(cErrorMessages[0]))||(role[0].equals(cErrorMessages[1]))||(role[0].equals(cErrorMessages[2]))||(role[0].equals(cErrorMessages[3]))||(role[0].equals(cErrorMessages[4])))
                            {
                                AnswerRole.setEnabled(false);
                                connect.setEnabled(false);
                                CommonSupport.sendNonAckMessage(1,Str_Error+": "+role[0]);
                            }
                            else
                            {
                                AnswerRole.setEnabled(true);
                                for (int i=0;i<role.length;i++)
                                    AnswerRole.add(role[i]);
                                connect.setEnabled(true);
                            }
                        }
                        else
                        {
                            AnswerRole.setEnabled(true);
                            for (int i=0;i<role.length;i++)
                                AnswerRole.add(role[i]);
                            connect.setEnabled(true);
                        }
                    }
                }
            }
        }
    }    
    public void itemStateChanged (ItemEvent e)
    { }
    
    public Insets getInsets ()
    {
        // Fixed margins of top 30, left 15, bottom 15 and right 30, built fresh on each call.
        return new Insets(30,15,15,30);
    }
    
    public String getPersonid()
    {
        // Set only when Enter is pressed in the password field; it stays null after a plain OK
        // click or the automatic connect.
        return personid;
    }
    
    public String getRolechosen()
    {
        // Null until the connect branch runs, and still null after Cancel.
        return rolechosen;
    }
    
    public boolean getAbort()
    {
        // True until the connect branch runs; Cancel and closing the window set it back to true.
        return abort;
    }
    /*****************************************************************
     * WindowListener
     * ************************************************************************/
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
