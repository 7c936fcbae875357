/*
 * On start, builds a SelectDocView for the master document CATlet; otherwise it only traces its
 * lifecycle. Its property, change, action and security listener methods are empty, so this class
 * itself reacts to none of those events. On stop it commits the generic session and reports a
 * failed commit to the user.
 */
package com.lanvebex.enovia.docdir.odma.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.odma.view.SelectDocView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectDocCommand extends Command implements
				PropertyChangeListener, ChangeListener, ActionListener, SecurityListener {
	public static final String SELECT_COMMAND_COMPLETE_PROPERTY = "selectCommandComplete";
	public static final String SELECT_COMMAND_CANCELED_PROPERTY = "selectCommandCanceled";
  public static final String SELECT_COMMAND_APPSEL_PROPERTY = "selectCommandAppSel";

  private DocumentModel currentModel;
  private SelectDocView selectpanel;
  private PropertyChangeSupport command = new PropertyChangeSupport(this);

  
  /********************************
  * CATlet event processing
  *******************************/
  
  public void initialize() {
  	DocumentCATlet.trace.println("ODMA ==> SelectDocCommand Initialize()");
  }//end initialize
  
  public void start() {
  	DocumentCATlet.trace.println("ODMA ==> SelectDocCommand start()");
        
    // A failure to build the view is traced and printed but not rethrown, so start returns
    // normally and selectpanel is left unassigned.
    try {
  	 	selectpanel = new SelectDocView((DocumentCATlet) getMasterCATlet());
    	} catch (Exception e) {
    	DocumentCATlet.trace.println("exception");
    	e.printStackTrace();
    }
  }//end start

  public boolean isDeletable() {
    return false;
  }//end isDeletable
  public boolean isValid() {return true;}//end isValid
  public void cleanup() {}
  /**
   * suspend and resume only trace; the command's state is not changed.
   */
  public void suspend() {
  	DocumentCATlet.trace.println("ODMA ==> SelectDocCommand suspend()");
  }
  public void resume() {
  	DocumentCATlet.trace.println("ODMA ==> SelectDocCommand resume()");
  	}


  /********************************
  * Event Handling Methods
  *******************************/
  public void propertyChange(PropertyChangeEvent event) {}//end propertyChange

	public void actionPerformed(ActionEvent actionEvent) {}//end ActionPerformedd
	public void securityPerformed(SecurityEvent securityEvent) {}
	
	public void stateChanged(ChangeEvent event) {}
  
  /**
   * Same commit-on-stop as SaveAsCommand: a failed saveSession sends a non-acknowledged
   * cannotCommitTag message.
   */
  public void stop() {
  	DocumentCATlet.trace.println("ODMA ==> SelectDocCommand stop()");
  	boolean success = ENOVGenericSession.saveSession();
    if (!success) {
      CommonSupport.sendNonAckMessage(1,
      EnoviaLanguage.DocumentDirectorRB.getString("cannotCommitTag"));
    }
  }//end stop
}
