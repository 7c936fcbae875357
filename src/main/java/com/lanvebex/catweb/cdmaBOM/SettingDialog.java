/*
 * A modal AWT dialog where the user picks a database, then a project within it, then an
 * environment within that project, with each list filled from ManagerModel.getValue keyed by the
 * choice above it. itemStateChanged clears and refills the lower lists as selections change. The
 * Add button passes the three current selections to model.createContext and hides the dialog.
 * getLast can instead rebuild the same chain from the model's stored last values. For that it
 * calls IsPresent, which fetches each list into the shared itemtochoice field, before addItems
 * copies that list into a Choice.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class SettingDialog extends Dialog implements ActionListener, ItemListener , WindowListener{
    
    
    
    /**
     * These hold the current selections. getLast or itemStateChanged sets them, and
     * actionPerformed reads them when Add is pressed.
     */
    String database =null;
    String project =null;
    String environment = null;
    String object = null;
    Frame parent = null;
    ManagerModel model = null;
    int OK = 0;
    /**
     * Holds the list most recently fetched by IsPresent; getLast reads it straight after each
     * IsPresent call, so that order must be kept.
     */
    String[] itemtochoice =null;
    
    // Strings
    String StringSettings = EnoviaDriverLanguage.getWidgetsString("Settings");
    String StringDatabase = EnoviaDriverLanguage.getWidgetsString("Database");
    String StringEnvironment = EnoviaDriverLanguage.getWidgetsString("Environment");
    String StringProject = EnoviaDriverLanguage.getWidgetsString("Project");
    String StringOk = EnoviaDriverLanguage.getWidgetsString("Add");
    String StringCancel = EnoviaDriverLanguage.getWidgetsString("CANCEL");
    String StringDefineEnv = EnoviaDriverLanguage.getWidgetsString("DefineEnv");
    String StringNoDatabase = EnoviaDriverLanguage.getMessagesString("NoDatabase");
    String StringSearchDatabase = EnoviaDriverLanguage.getMessagesString("SearchDatabase");
    String StringNoProject = EnoviaDriverLanguage.getMessagesString("NoProject");
    String StringSearchProject = EnoviaDriverLanguage.getMessagesString("SearchProject");
    
    
    Label AskDatabase;
    Choice AnswerDatabase;
    Label AskProject;
    Choice AnswerProject;
    Label AskEnvironment;
    Choice AnswerEnvironment;
    Label AskObject;
    Choice AnswerObject;
    /**
     * Holds the item from the latest DESELECTED event; a SELECTED event for that same item is
     * ignored, so re-picking the current entry does not clear the lists below it.
     */
    String deselected=null;
    
    Label Introduction;
    
    Button PartButton;
    Button DocumentButton;
    Button ModelButton;
    
    Checkbox gridcb;
    Checkbox addchild;
    
    Button connect;
    Button cancel;
    SettingDialog(Frame parent, ManagerModel model, Object defaultengine) {
        super(parent,"",true);
        this.setTitle(StringDefineEnv);
        this.parent=parent;
        this.model=model;
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        this.setLayout(gridbag);
        
        //Border
        
        BorderPanel p= new BorderPanel();
        p.setInternalInsets(new Insets(15,15,15,15));
        p.setDALBorder(StringSettings);
        GridBagLayout gridbag2 = new GridBagLayout();
        p.setLayout(gridbag2);
        GridBagConstraints constraints2 = new GridBagConstraints();
        
        
        // Database
        AskDatabase= new Label(StringDatabase);
        AnswerDatabase = new Choice();
        AnswerDatabase.addItemListener(this);
        // Project
        AskProject = new Label(StringProject);
        AnswerProject = new Choice();
        // Project and environment start disabled, so the first step can only be a database;
        // addItems enables a list once it receives entries.
        AnswerProject.setEnabled(false);
        AnswerProject.addItemListener(this);
        // Environment
        AskEnvironment = new Label(StringEnvironment);
        AnswerEnvironment=new Choice();
        AnswerEnvironment.setEnabled(false);
        AnswerEnvironment.addItemListener(this);
        // Object
        AskObject=new Label("Object");
        AnswerObject=new Choice();
        AnswerObject.addItemListener(this);
        // OK
        connect =new Button(StringOk);
        connect.addActionListener(this);
        
        // Cancel
        cancel =new Button(StringCancel);
        cancel.addActionListener(this);
        // Add stays disabled until itemStateChanged sees an environment or object selection, or
        // setEnabledOK is called.
        connect.setEnabled(false);
        
        
        
        // BUILD LAYOUT
        //--------------------


        this.buildConstraints(constraints2, 0, 0, 1, 1, 0, 0);
        constraints2.insets = new Insets(10,3,1,10);
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.anchor = GridBagConstraints.WEST; // left-justified (horizontal direction)
        gridbag2.setConstraints(AskDatabase, constraints2);
        
        p.add(AskDatabase);
        // Weight 100 on column 1 against 0 on column 0 gives all extra width to the choice lists,
        // leaving labels at their preferred width.
        this.buildConstraints(constraints2, 1, 0, 1, 1, 100, 0);
        constraints2.insets = new Insets(10,1,3,10);
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.anchor = GridBagConstraints.WEST; // left-justified (horizontal direction)
        gridbag2.setConstraints(AnswerDatabase, constraints2);
        p.add(AnswerDatabase);
        
        this.buildConstraints(constraints2, 0, 1, 1, 1, 0, 0);
        constraints2.insets = new Insets(10,3,1,10);
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.anchor = GridBagConstraints.WEST; // left-justified (horizontal direction)
        gridbag2.setConstraints(AskProject, constraints2);
        p.add(AskProject);
        
        this.buildConstraints(constraints2, 1, 1, 1, 1, 100, 0);
        constraints2.insets = new Insets(10,1,3,10);
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.anchor = GridBagConstraints.WEST; // left-justified (horizontal direction)
        gridbag2.setConstraints(AnswerProject, constraints2);
        p.add(AnswerProject);
        
        
        this.buildConstraints(constraints2, 0, 2, 1, 1, 0, 0);
        constraints2.insets = new Insets(10,3,1,10);
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.anchor = GridBagConstraints.WEST; // left-justified (horizontal direction)
        gridbag2.setConstraints(AskEnvironment, constraints2);
        p.add(AskEnvironment);
        
        this.buildConstraints(constraints2, 1, 2, 1, 1, 100, 0);
        constraints2.insets = new Insets(10,1,3,10);
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.anchor = GridBagConstraints.WEST; // left-justified (horizontal direction)
        gridbag2.setConstraints(AnswerEnvironment, constraints2);
        p.add(AnswerEnvironment);
        
        
        // The bordered panel sits at outer row 0 and spans both button columns, with gridwidth 2.
        this.buildConstraints(constraints2, 0, 0, 2, 1, 100, 0);
        constraints2.insets = new Insets(10,3,1,10);
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.anchor = GridBagConstraints.WEST; // left-justified (horizontal direction)
        gridbag.setConstraints(p, constraints2);
        this.add(p);
        
        //  OK and CANCEL
        
        
        
        this.buildConstraints(constraints, 0, 3, 1, 1, 50, 0);
        constraints.insets = new Insets(40,10,10,40);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(connect, constraints);
        this.add(connect);
        
        this.buildConstraints(constraints, 1, 3, 1, 1, 50, 0);
        constraints.insets = new Insets(40,10,10,40);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(cancel, constraints);
        this.add(cancel);
        
        
        
        //---------------------
        
        this.addWindowListener(this);
    }
    //*****************************
    public int getLast(){
        // Returns how far the stored last values reach: 0 if the last database is not offered, 1
        // if the project fails, 2 if the environment fails, and 4 once all three match. For
        // example, a stored database and project that exist but an environment no longer listed
        // fills the first two choices and returns 2.
        String [] temp=null;
        temp=model.getValue("Database", "");
        database = model.getLastValue("Database");
        // IsPresent leaves the fetched database list in itemtochoice, and that list fills the
        // Choice here.
        if (IsPresent("Database", database, null)){
            addItems(this.AnswerDatabase, itemtochoice);
            AnswerDatabase.select(database);
            
        }
        else {
            temp=model.getValue("Database", "");
            // Existing entries are cleared before refilling, since addItems only appends.
            AnswerDatabase.removeAll();
            addItems(this.AnswerDatabase, temp);
            return 0;
        }
        project = model.getLastValue("Project");
        
        // Projects are checked under the stored database and environments under the stored
        // project, so each check runs only after the previous one passed.
        if (IsPresent("Project", project, database)){
            addItems(this.AnswerProject, itemtochoice);
            AnswerProject.select(project);
            
        }
        else {
            return 1;
        }
        environment = model.getLastValue("Environment");
        
        if (this.IsPresent("Environment", this.environment, this.project)){
            addItems(this.AnswerEnvironment, itemtochoice);
            AnswerEnvironment.select(environment);
            object = new String("PART_LIST");
            
        }
        else {
            return 2;
        }
        if (1==1){
            // Reaching this point means all three stored values were found, so the context is
            // created without waiting for the Add button.
            model.createContext(database,project, environment);
            return 4;
        }
        return 9;
    }
    public boolean IsPresent(String type, String value, String other){
        // A null value returns false before any fetch and leaves itemtochoice as it was; a null
        // list sets itemtochoice to null, sends an error message and returns false. Otherwise
        // value is matched by exact equals.
        if (value==null)
            return false;
        String [] t=null;
        t=model.getValue(type,other);
        itemtochoice=t;
        if (t==null){
            CommonSupport.sendNonAckMessage(1,"Error in CORBA Connexion");
            return false;
        }
        for (int i=0;i<t.length;i++){
            if (t[i].equals(value))
                return true;
        }
        return false;
    }
    //*****************************
    public void addItems(Choice w, String [] value){
        // A null or empty array disables the Choice and adds nothing; entries already present are
        // not removed in either case.
        if ((value==null) || (value.length==0)){
            w.setEnabled(false);
            return;
        }
        for (int i=0;i<value.length;i++){
            
            w.addItem(value[i]);
            
        }
        w.setEnabled(true);
    }
    public void actionPerformed(ActionEvent e) {
        // Cancel only hides the dialog, leaving the selection fields and the model untouched;
        // because the dialog is modal, hiding it returns control to whoever showed it.
        if(e.getSource()==cancel) {
            this.setVisible(false);
            
            
        }
        else if(e.getSource()==connect){
            // Uses whatever the three fields hold at this moment.
            model.createContext(database,project, environment);
            
            
            this.setVisible(false);
            
            
        }
        
    }
    
    public void itemStateChanged(ItemEvent ie) {
        
        if (ie.getStateChange()==ItemEvent.SELECTED)
        {
            // Every selection first disables Add; only an environment or object selection turns it
            // back on.
            connect.setEnabled(false);
            String[] value = null;
            ItemSelectable w = ie.getItemSelectable();
            String item = (String)ie.getItem();
            if (w==AnswerDatabase) {
                if (!item.equals(deselected)) {
                    database = item;
                    // A new database invalidates every lower level, so the project, environment
                    // and object lists are cleared before projects for it are fetched.
                    AnswerProject.removeAll();
                    AnswerEnvironment.setEnabled(false);
                    AnswerEnvironment.removeAll();
                    AnswerObject.removeAll();
                    value=model.getValue("Project",item);
                    // A null or empty result from the model leaves the project list disabled.
                    if (value!=null && value.length!=0){
                        this.addItems(AnswerProject, value);
                    }
                    else
                    { AnswerProject.setEnabled(false);
            this.model.setText(StringNoDatabase);
            }
                }
                
            }
            else if (w==AnswerProject) {
                if (!item.equals(deselected)) {
                    project = item;
                    // Changing project clears environments and objects; environments are refilled
                    // and enabled only if the fetch returns entries.
                    AnswerEnvironment.removeAll();
                    AnswerObject.removeAll();
                    // A null or empty result from the model leaves the environment list empty.
                    value=model.getValue("Environment",item);
                    if (value!=null && value.length!=0){
                        AnswerEnvironment.setEnabled(true);
                        this.addItems(AnswerEnvironment, value);
                    }
                    else 
                        model.setText(StringNoProject);
                }
            }
            
            
            
            else if (w==AnswerEnvironment) {
                if (!item.equals(deselected)) {
                    environment  = item;
                    // Choosing an environment is what makes Add usable.
                    connect.setEnabled(true);
                }
                
            }
            else if (w==AnswerObject) {
                
                
                
                // Object selections are not compared with deselected, so each one updates object
                // and enables Add.
                object  = item;
                connect.setEnabled(true);
                
            }
            
            
            
            
            
            
            
        }
        else if(ie.getStateChange()==ItemEvent.DESELECTED)
            deselected = (String)ie.getItem();
        
        
    }
    
    // METHODS
    //-----------------------------------------------------------
    
    public void setEnabledOK() {
        // Lets code outside the dialog turn on Add without an environment selection event.
        connect.setEnabled(true);
    }
    public Insets getInsets() {
        // Fixed margins of 30 top, 15 left, 15 bottom and 30 right around the contents replace the
        // inherited insets.
        return new Insets(30,15,15,30);
    }
    
    //-----------------------------
    
    void buildConstraints(GridBagConstraints gbc,
            int gx, int gy,
            int gw, int gh,
            int wx, int wy) {
        // The same constraints object is reused, so this overwrites position, span and weights and
        // zeroes the padding; insets, fill and anchor carry over from the previous use and must be
        // set by the caller each time.
        gbc.gridx      = gx;
        gbc.gridy      = gy;
        gbc.gridwidth  = gw;
        gbc.gridheight = gh;
        gbc.weightx    = wx;
        gbc.weighty    = wy;
        gbc.ipadx      = 0;
        gbc.ipady      = 0;
    }
    
    
    
    public void windowOpened(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {
        // Closing the window acts like Cancel: the dialog is hidden and no context is created.
        this.setVisible(false);
    }
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    
    
    
    
    
    
    
}
