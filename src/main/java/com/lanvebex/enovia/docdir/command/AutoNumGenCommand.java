package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.command.view.AutoNumGenView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
* Allows user to generate a prefix for the generation of document streams Id
*
* Implemented as a Command , this command can be integrated
* with the DocumentDirector application
*
* <B>Example :</B>
*
* <PRE>
* &lt;CODE&gt;
* // display the command
* public void actionPerformed (ActionEvent evt) {
* // I create the autoNumGenCommand
*   command = new AutoNumGenCommand();
*
* // save the associated CATlet (it is used by the command)
*  command.setMasterCATlet(mCATlet);
*
* // intitialize the command
*  command.initialize();
*
* // start the command
*  command.start();
* }
* &lt;/CODE&gt;
* </PRE>
*
*/

public class AutoNumGenCommand extends Command implements ActionListener,DocumentListener {

    private static final String		mTitle = EnoviaLanguage.getDocMessage("AutoNumGenCmdTitle");
    private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("AutoNumGenSuccess");
	private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("AutoNumGenFailed");
    private static final String succUseMsg = EnoviaLanguage.DocumentDirectorRB. getString("AutoNumUseSuccess");
    private static final String failUseMsg = EnoviaLanguage.DocumentDirectorRB.getString("AutoNumUseFailed");
    // Fields

    private AutoNumGenView  		mView = null;
    private DocumentCATlet			catlet = null;
    private String					selectedPrefix = null;
    private String 					newPrefix = null;
    private String					incSize = null;
    private String					startNum = null;
    private boolean					needCreatePrefix = false;
    private String					existingPrefixes = null;
    private boolean					duplicatePrefix = false;

    private OKCancelCommandDialog	autoNumGenDlg = null;
    private static AutoNumGenCommand _myObj = null;

    /**
     * Constructor
     */
    public AutoNumGenCommand() {
        super();

        // Holds exactly one model, set in initialize() from the master CATlet; later casts to
        // DocumentModel assume that model's type.
        models = new Model[1];
    	// The last instance built while the "Script" system property is set becomes what
    	// getInstance() returns; without that property, getInstance() returns whatever an earlier
    	// scripted instance left, or null.
    	if (System.getProperty("Script") != null)
    		_myObj= this;

    }

    /**
     * This method is called by the associated CATlet to initialize the command.
     * It is called after the setMasterCATlet method.
     */

    public void initialize() {

        DocumentCATlet.trace.print("AutoNumGenCommand::initialize()");

        // model initialization
    	models[0] = getMasterCATlet().getModel();
    	// setMasterCATlet must have been called before this, and the master must be a
    	// DocumentCATlet or this cast throws.
    	catlet = (DocumentCATlet)getMasterCATlet();
    }

    /**
     * Starts the command.
     * The View and the listeners are created for the dialog
     * The dialog executes the command and must be intimated of OK / Cancel Button press
     */
    public void start() {

    	catlet.setActiveCommand(this);
        showDialog();
    }

    /**
     * To access the Object for scripting
     * @return : AutoNumGenCommand
     */
    public static AutoNumGenCommand getInstance() {
    	// Null unless a command was constructed while the "Script" system property was set.
    	return _myObj;
    }
    /**
     * To access the Tabbed Pane if the dialog
     * @return : The tabbed pane of the dialog
     */
    public JTabbedPane getTabbedPane() {
    	// Throws NullPointerException before start() has shown the dialog, since mView is only
    	// created in showDialog().
    	return mView.getTabbedPane();
    }

    /**
     * To get the GUI of the Command
     * @return : the component of the dialog
     */
    public Component getGUI() {
    	return mView;
    }
    /**
     * To get the Dialog Window of the Command
     * @return Dialog
     */
    public OKCancelCommandDialog getDialogWindow() {
    	return autoNumGenDlg;
    }

    /**
     * Show the Dialog with the view and Button and its listeners
     */
    private void showDialog(){
        // Each call builds a fresh view and dialog; the error and regenerate paths close the old
        // dialog first so listeners are not left attached twice.
        mView = new AutoNumGenView();
        if(null == mView) {
            // possible to create a dialog warning the user
        	return;
        }
        /* add a document listener on the New Prefix Textfield.
         * It is used to handle enable / disable the OK button
         */
       	if(null != mView.newPrefixField) {
       	    mView.newPrefixField.getDocument().addDocumentListener(this);
       	}
       	/*
         * Adding a listener on the TabbedPane
         */
        mView.tabbedPanel.addChangeListener(new ChangeListener() {

           public void stateChanged(ChangeEvent e) {
             // Reads the combo box on every tab switch so the stored selection follows the user
             // rather than the value from the last OK.
             selectedPrefix = (String)mView.selectCBox.getSelectedItem();

             if(mView.tabbedPanel.getSelectedIndex() == 0) {
                  newPrefix = mView.newPrefixField.getText();
                  if(null != newPrefix && newPrefix.trim().length()>0) {
                  // Refills the combo so a prefix typed on the new-prefix tab shows up in the list
                  // when the user returns to the use tab.
                  setPrefixes(selectedPrefix);
                  }
                // OK button should be enabled for Use selected prefix
                autoNumGenDlg.OKButton.setEnabled(true);

            } else {
                /* For generating new Prefix.
                 * Put focus to new prefix text field
                 * OK button should be disabled while the field is empty
                 */
      	            mView.newPrefixField.requestFocus();
        			// When the default focus request is refused, grabFocus forces the field to
        			// take focus.
        			if (!mView.newPrefixField.requestDefaultFocus()) {
        				mView.newPrefixField.grabFocus();
        			}
        			mView.newPrefixField.setCaretPosition(0);
        			if(null != mView.newPrefixField &&
        			mView.newPrefixField.getText().trim().length()<=0) {
        			 	// Mirrors insertUpdate/removeUpdate: OK stays disabled on this tab until
        			 	// the field holds a non-blank value.
        			 	autoNumGenDlg.OKButton.setEnabled(false);
                    }
               }
              }

        }); // of mView.tabbedPanel.addChangeListener

       // I fill the preconfigured Properties

        setPrefixes(catlet.getProperty("Prefix"));

        // create the OK / Cancel dialog
        autoNumGenDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), mTitle);
        // Runs before this command adds itself, so the dialog's own handling goes through the
        // explicit call at the top of actionPerformed.
        autoNumGenDlg.OKButton.removeAll();
		autoNumGenDlg.cancelButton.removeAll();

        // this command handles the OK / Cancel buttons
        autoNumGenDlg.OKButton.addActionListener(this);
        autoNumGenDlg.cancelButton.addActionListener(this);
        // Add the panel as the only component in the dialog
        autoNumGenDlg.getContentPane().add(mView,BorderLayout.CENTER);


        autoNumGenDlg.linkToComponent(catlet);
        autoNumGenDlg.setSize(200, 100);
        autoNumGenDlg.centerDialog(); // to center the dialog on the main screen
        autoNumGenDlg.show();

    }

    /**
     * Stops and exists the Command.
     */
    public void stop() {

    }

    public void stateChanged(ChangeEvent e) {
    }

    /**
     * Verifies if all the required input is valid.
     */
    public boolean isValid() {
        return true;
    }

    public void cleanup () {

    }

    public void suspend() {
    }

    public void resume() {
    }

    public void actionPerformed(ActionEvent e) {

     	// trace method entry
        DocumentCATlet.trace.println("Entering AutoNumGenCommand::actionPerformed()");



        // Lets the dialog do its own button handling before this command acts on the result.
        autoNumGenDlg.actionPerformed(e);

        if (e.getSource()==autoNumGenDlg.OKButton) {

        // Can close the dialog and end the command when the typed prefix already exists; in that
        // case nothing further is done here.
        getViewData();
        if (duplicatePrefix) {
            return;
        }

        int value=0;
        int startNumber=0;
        try {
           // Empty or non-numeric increment or start values land in the catch and show the error
           // dialog instead.
           value=Integer.parseInt(incSize);
           startNumber=Integer.parseInt(startNum);
        }
        catch (Exception ex)
        {
        	generateErrorDialog();
            return;
        }

        // Zero and negative values are rejected; for example, a start of 0 or an increment of -1
        // both reopen the dialog.
        if(value <=0 ||startNumber <= 0)
        {
        	generateErrorDialog();
            return;
        }

         String prefix =null;
         if(needCreatePrefix) {
            // Reset first so a later OK in the same dialog does not create the prefix again.
            needCreatePrefix = false;
            prefix = ((DocumentModel)models[0]).generateNewPrefix(newPrefix,startNum,incSize);
            // Marked as needing save even when generation returned null.
            catlet.setIsSaveNeeded(true);
            if(null != prefix) {
                catlet.displayStatusBarMessage(successmsg);
            }
            else {
                catlet.displayStatusBarMessage(failmsg);

            }
            // Generic event 3 is fired after every creation attempt, whether it succeeded or
            // failed.
            catlet.fireGenericEvent(3, null);
         }

        // propagate the prefix into the document Catlet properties
        catlet.setProperty("Prefix",selectedPrefix);

        if(mView.tabbedPanel.getSelectedIndex() == 0) {

        	closeAutoNumGenDlg();

                if(null != selectedPrefix){

                    // An empty selection means auto-number generation is turned off for document
                    // IDs, so no success message is shown.
                    if(selectedPrefix.equals("")) {

                        DocumentCATlet.trace.println("Document ID using auto-number generation disabled.");
                    }
                    
                    else {
                    catlet.displayStatusBarMessage(succUseMsg);
                    }

                }
                else 
                {
                    catlet.displayStatusBarMessage(failUseMsg);
                }
            // Event type 1 reports the command as finished, matching the cancel path.
            fireCommandEvent(new CommandEvent(this, AutoNumGenCommand.this, CommandEvent.UNSELECTED));
            if (catlet.getLastActiveCommand()!=null)
            catlet.setActiveCommand(catlet.getLastActiveCommand());

        }

        else {
            // After a successful creation on the second tab the dialog is rebuilt so the new
            // prefix appears in the list; on failure the dialog stays open.
            if (prefix!= null) {
                closeAutoNumGenDlg();
                showDialog();
             }
         }

  	} else if( e.getSource()==autoNumGenDlg.cancelButton) {

        closeAutoNumGenDlg();
       fireCommandEvent(new CommandEvent(this, AutoNumGenCommand.this, CommandEvent.UNSELECTED));
       // Unlike the OK path, this does not check for null before restoring the last active
       // command.
       catlet.setActiveCommand(catlet.getLastActiveCommand());
       }

        // trace method exit
    DocumentCATlet.trace.println("Exiting AutoNumGenCommand::actionPerformed()");
    }

	/**
	 * Warns about invalid numbers, then rebuilds the dialog so the user can try again.
	 */
	private void generateErrorDialog() {
			new WarningMessage(EnoviaLanguage.DocumentDirectorRB.getString("errAutoNumGen"),CommonSupport.getMainFrame());
             // after the warning, recreate the AutoGenDlg
             closeAutoNumGenDlg();
             showDialog();
	}

    /*
     * This method fills the prefix data into the view.
     */

    private void setPrefixes(String selectedPrefix) {
        // get the view data
        getViewData();
        // fill them into the view
	    mView.fillPrefix(existingPrefixes,selectedPrefix);

    }
    /*
     * This method get the view data into the relevant fields
     */
    private void getViewData() {
    	this.selectedPrefix = (String)mView.selectCBox.getSelectedItem();
        if(null == selectedPrefix)
        {
            // A missing selection is stored as "", which actionPerformed treats as disabling
            // auto-numbering.
            selectedPrefix = "";
        }
        // new prefix
        newPrefix = mView.newPrefixField.getText();
        startNum = mView.startNumField.getText();
        incSize = mView.incSizeField.getText();

    	// existing prefixes
    	this.existingPrefixes = ((DocumentModel)models[0]).getPrefix();

    	// check whether the new prefix equals one of the existing prefixes
    	boolean prefixexists=false;
    	duplicatePrefix = false;

    	if(null!=existingPrefixes)
    	{
    		// Existing prefixes are one comma-separated string; each token must match the new
    		// prefix exactly.
    		StringTokenizer tokenizer = new StringTokenizer(existingPrefixes, ",");
    		while(tokenizer.hasMoreTokens())
    		{
    			String token = tokenizer.nextToken();
    			if(token!=null && token.equals(newPrefix))
    			 {
    			   prefixexists=true;
    			   break;
    			 }
    		}

    		if(prefixexists)
    		{
                // close the dialog and tell the user the prefix already exists
                duplicatePrefix = true;
                closeAutoNumGenDlg();

                // Ends the command as cancel does, then reports the duplicate to the user.
                fireCommandEvent(new CommandEvent(this, AutoNumGenCommand.this, CommandEvent.UNSELECTED));
                if (catlet.getLastActiveCommand()!=null)
                catlet.setActiveCommand(catlet.getLastActiveCommand());
                CommonSupport.sendNonAckMessage(1,EnoviaLanguage.DocumentDirectorRB.getString("prefixAlreadyExists"));
    		}

    	}


    	if(null != newPrefix && newPrefix.trim().length()>0)
        {

    		// This is a token test: with "ABC" already present, a new prefix "AB" is still
    		// created.
    		needCreatePrefix = !prefixexists;

        }
        else {
            needCreatePrefix = false;
        }
    	if(needCreatePrefix) {
            if(null != existingPrefixes && existingPrefixes.trim().length()>0) {
                // Appends to the list in memory only, so the view can show the new prefix; for
                // example, "A,B" becomes "A,B,C".
                existingPrefixes = existingPrefixes+","+newPrefix;
            }
            else {
                existingPrefixes = newPrefix;
            }

    	}
    }
    /*
     * close the dialog and removes the listener to the Dialog Buttons
     */
    private void closeAutoNumGenDlg() {

        // Safe to call repeatedly; removing listeners that are not registered has no effect in
        // Swing.
        if(null != autoNumGenDlg) {
            // remove the listener on the OK, Cancel buttons
            autoNumGenDlg.OKButton.removeActionListener(this);
            autoNumGenDlg.cancelButton.removeActionListener(this);
            // remove the listener on the newPrefix if exists
            if(null != mView) {
            	mView.newPrefixField.getDocument().removeDocumentListener(this);
            }

            // close the window
            autoNumGenDlg.dispose();
        }

    }

    public void insertUpdate(DocumentEvent e) {
        if(null == mView.newPrefixField) {
        	return;
        }
    	// Only enables; disabling is left to removeUpdate, so typing never turns OK off.
    	if(mView.newPrefixField.getText().trim().length()>0) {
    	autoNumGenDlg.OKButton.setEnabled(true);
    	}
    }

    public void removeUpdate(DocumentEvent e) {

        if(null == mView.newPrefixField) {
        	return;
        }
    	// Whitespace-only text counts as empty and disables OK.
    	if(mView.newPrefixField.getText().trim().length()<=0) {
    	autoNumGenDlg.OKButton.setEnabled(false);
    	}

    }

    public void changedUpdate(DocumentEvent e) {
    }

}
