/*
 * Builds a catlet whose only content is a zoningQueryDialog panel, added to its toolbar container
 * and sized to its preferred size, then registers it with Hookup as a publisher. cleanup undoes
 * that registration and unsubscribes it from the document listener topic. Logon events supply the
 * client ID, server host and user name, the last kept in cacheUser.
 */
package com.lanvebex.catweb.zoningQuery.javaImpl;

import com.lanvebex.catweb.base.awt.AWTToolbarContainer;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class zoningQueryCatlet extends CATlet implements PropertyChangeListener, LogonListener {

  Panel wb=null;
      String cacheUser = null;
  public zoningQueryCatlet() {
    super();
    try {
      /* Initialize Views and Models */
      System.out.println("--> Construction of the zoning query catlet ");
      // Empty arrays, so the catlet keeps no views or models of its own.
      super.views = new ViewInterface[0];
      super.models = new Model[0];
      wb = new zoningQueryDialog();
      ((AWTToolbarContainer) this).add(wb);

      ((Component) this).setSize(getPreferredSize());
      ((Container) this).validate();
			// Reached only if every earlier step succeeds; an exception skips registration and is
			// only printed.
			Hookup.addPublisher(this);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void start() {
  }

  public void stop() {
  }

  public void cleanup() {
    Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CDMDocumentListener");
	  
		// Matches the addPublisher call in the constructor.
		Hookup.removePublisher(this);
  }

  protected void activate() {
  }

  protected void deactivate() {
  }

  public void propertyChange(PropertyChangeEvent propertychangeevent) {
  }



	public void setCacheUser(String User_Str){
		System.out.println("SetCacheUser with value "+User_Str);
		cacheUser = User_Str;
	}
	public String getCacheUser(){
		System.out.println("getCacheUser with value "+cacheUser);
		return cacheUser;
	}

	/**
	 * The user name goes through setCacheUser, so it is printed before being stored.
	 */
	public void logonPerformed(LogonEvent objLogonEvent) {
		setClientID(objLogonEvent.getClientID());
		setServerHost(objLogonEvent.getServerHost());
		setCacheUser(objLogonEvent.getUserName());
	}
}
