package com.lanvebex.vpm.security.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;
import com.lanvebex.vpm.event.SecuritySource;
import com.lanvebex.vpm.security.catlet.model.CATSecurityModel;
import com.lanvebex.vpm.security.catlet.view.CATSecurityView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * CATSecurityCATlet
 *
 * <B>Description:</B>
 * <PRE>
 * <code> CATSecurityCATlet</code> class.It is a JCATlet type of CATlet
 * That lets the user choose one of his roles.
 * It then publishes the privileges of the chosen role in a SecurityEvent
 * </PRE>
 */

public class CATSecurityCATlet extends JCATlet implements ActionListener, LogonListener, SecuritySource {
  
   private SecurityListener  securityListener;
   private Vector Listeners = new Vector(0);
   private Vector listOfPrivilege = new Vector(0);
   private String userRole=new String();
   private String loginUser;
   private String [] roles;
   
  /**
   * Internationalization of resources
   */
 String CATLET_TITLE = SecurityLanguage.getWidgetsString("CATSecurityCATlet_Title");

  /**
   * CATSecurityCATlet constructor Creates a <code>CATSecurityCATlet</code> object
   *
   * @exception : none
   */

  public CATSecurityCATlet() {
	    
    models = new Model[1];
    views = new ViewInterface[1];
    setName(CATLET_TITLE);
    Hookup gh = Hookup.getGlobalHookup();
    gh.addPublisher(this);
   
    // Roles are read here while loginUser is still unset, since logonPerformed assigns it only
    // later.
    models[0] = new CATSecurityModel(getClientID(),getServerHost());
    
    views[0] = new CATSecurityView();
    models[0].addPropertyChangeListener(views[0]);
    ((CATSecurityView)views[0]).addActionListener(this);
    roles=((CATSecurityModel)models[0]).getUserRoles(loginUser);

    // With no role to choose, the CATlet closes itself and never shows its view or fires an event.
    if (roles.length == 0){
		CommonSupport.closeCATlet(this);
	}
	else{
    	add(views[0].getGUI());
    	validate();
    	((CATSecurityView)views[0]).buttonOK.requestFocus();
    }
 }

  /**
   * activate CATlet is activated
   * No implementation but needed
   *
   * @exception : none
   */
  public void activate() {
  }
  
  /**
   * deactivate CATlet is desactivated
   * No implementation but needed
   *
   * @exception : none
   */

	public void deactivate() {
	}
      
/**
 * This method is used to perform Logon
 * @see com.lanvebex.catweb.base.catlet.JCATlet#logonPerformed(com.lanvebex.catweb.base.event.LogonEvent)
 */
public void logonPerformed(LogonEvent ev) {
	super.logonPerformed(ev);
	loginUser = ENOVTypesManager.getCurrentUser();
}

  /**
   * actionPerformed  When a role is selected in the view,
   * sets it as current role and fires a SecurityEvent with its privileges
   *
   * @param   evt the action event
   * @exception : none
   */	
	
  public void actionPerformed(ActionEvent evt) {
    // Compares by reference, so the command string must be the same interned constant the view
    // sets.
    if (evt.getActionCommand() == "setCurrentRole") {
    	userRole = ((CATSecurityView)views[0]).getSelectedRole();
    listOfPrivilege = ((CATSecurityModel)models[0]).setCurrentRole (userRole);
      // An empty privilege list is sent as role NO_ROLE with no email, so listeners still get an
      // event.
      if(listOfPrivilege.size() != 0){
        // The email goes last because SecurityEvent takes the last element as the email and
        // removes it.
        listOfPrivilege.addElement(((CATSecurityModel)models[0]).getUserEmail());
        fireSecurityEvent(new SecurityEvent(this,listOfPrivilege,userRole));
      }
      else{
        userRole = new String("NO_ROLE");
        Vector tempvector = new Vector(0);
        fireSecurityEvent(new SecurityEvent(this,tempvector,userRole));
      }
      
    }
  }

public void addSecurityListener(SecurityListener securityListener) {
    this.Listeners.addElement(securityListener);
}

public void removeSecurityListener(SecurityListener securityListener) {
    this.Listeners.removeElement(securityListener);
}

public void fireSecurityEvent(SecurityEvent ev) {
  Vector tempListeners;
  int i =0;

  // Listeners are called on a copy, so one that removes itself during securityPerformed does not
  // upset the loop.
  synchronized (this) {
    tempListeners = (Vector)Listeners.clone();
  }
  for (i=0; i < tempListeners.size(); i++) {
    ( (SecurityListener) tempListeners.elementAt(i)).securityPerformed(
        ev);
  }
  
  Hookup hookup = Hookup.getGlobalHookup();
  // Also published through the global hookup, so subscribers that never registered directly here
  // still receive the event.
  hookup.makePersistentEvent("com.lanvebex.vpm.event.SecurityListener",ev, "securityPerformed");
}


  /**
   * cleanup
   * removes listeners,resets models and views described previously
   *
   * @exception : none
   */  
  public void cleanup() {
    ((CATSecurityView)views[0]).removeActionListener(this);
    Hookup hookup = Hookup.getGlobalHookup();
    hookup.removePublisher(this);
    // After cleanup the models and views are gone; actionPerformed must not be called again.
    models = null;
    views = null;
}
}
