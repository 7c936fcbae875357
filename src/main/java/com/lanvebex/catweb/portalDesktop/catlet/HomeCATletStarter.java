/*
 * Starts the home catlet and hands it a set of documents. The catlet is created in the
 * constructor, on the calling thread, while run registers it with the controller and hides the
 * waiting cursor. Run then sends the catlet a files-opened event built from the documents and
 * types. If creation failed, it shows a message instead.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

/**
 * this class is used to a starter for the homeCATlet. 
 */
public class HomeCATletStarter implements Runnable {
	protected ApplicationModel model;
	protected ApplicationController controller;

	Document[] listDocument;
	String[] listOfType;

	protected String catletClassname;
	protected ICATlet catlet;

	/**
	 * constructor
	 */
	public HomeCATletStarter(ApplicationController controller, ApplicationModel model, String catletClassname, Document[] listDocument, String[] listOfType) {
		this.controller = controller;
		this.model = model;
		this.catletClassname = catletClassname;
		// Created here rather than in run, so getCATlet already returns the catlet before run is
		// called.
		this.catlet = this.model.createCATlet(this.catletClassname);
		this.listOfType = listOfType;
		this.listDocument = listDocument;
	}

	/**
	 * This method returns the CATlet created by this starter.
	 * @return a ICATlet object, or null if it couldn't be created.
	 */
	public ICATlet getCATlet() {
		return this.catlet;
	}

	public void run() {
		try {

			if (catlet != null)
			{
				controller.add(catlet, true);
			}

			CommonSupport.hideWaitingCursor();

			if (catlet == null) {
				CommonSupport.sendNonAckMessage(0,
					DSWebtopLanguage.getMessagesString("Message_2"));			
			}
			else {
				// Writes "ANY" into the caller's type array, one entry per document, so listOfType
				// must be at least as long as listDocument. The catlet must implement
				// FilesListener. Otherwise the exception is caught below, and all that results is
				// a stack trace.
				for (int i=0; i<listDocument.length;i++)
					listOfType[i] = "ANY";				
				((FilesListener)catlet).filesOpened(new FilesEvent(controller,listDocument,listOfType,catlet.getCATletName(),2));
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}
	}

}
