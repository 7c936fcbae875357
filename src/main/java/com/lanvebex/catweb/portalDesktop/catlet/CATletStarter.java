/*
 * Builds a catlet from the model by class name and registers it with the controller, all inside
 * run so that it can go to a thread. The waiting cursor is hidden whether creation succeeds,
 * returns null or throws. When it returns null, a message is also shown.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

/**
 * STARTE A CATlet based on the specified model / classname
 */
public class CATletStarter implements Runnable {
	protected ApplicationModel model;
	protected ApplicationController controller;
	
	protected String catletClassname;
	protected ICATlet catlet;
	
	/**
	 * CONSTRUCTOR 
	 */
	public CATletStarter(ApplicationController controller, ApplicationModel model, String catletClassname) {
		this.controller = controller;
		this.model = model;
		this.catletClassname = catletClassname;
		this.catlet = null;
	}
	
	/**
	 * Null until run has created the catlet, and still null if creation failed.
	 */
	public ICATlet getCATlet() {
		return this.catlet;
	}
	
	/**
	 * Any Throwable is caught here, so the cursor is hidden even when creation or registration
	 * fails.
	 */
	public void run() {
		try {
			this.catlet = model.createCATlet(this.catletClassname);
			if (catlet != null) {
				controller.add(catlet, true);
			}

			CommonSupport.hideWaitingCursor();
			
			if (catlet == null) {
				CommonSupport.sendNonAckMessage(0,
					DSWebtopLanguage.getMessagesString("Message_2"));			
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}
	}
	
}
