/*
 * Wraps the driver console panel in a CATlet with no views or models. The constructor builds a
 * driverConsoleDialog, adds it and registers this object with Hookup as a publisher, and cleanup
 * drops the FilesListener subscription and that registration. File-open events are handled only
 * when they are addressed to this CATlet's name, and logon events store the client ID, server host
 * and user name on the CATlet.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;

import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public class driverConsoleCatlet extends CATlet implements PropertyChangeListener,FilesListener,LogonListener {
	String TITLE = driverConsoleLanguage.getWidgetsString("Driver_Console");
	Panel wb = null;
	String cacheUser=null;
	/**
	 * Static, so the counters kept by calculate_indice are shared by every instance of this class
	 * rather than kept per CATlet.
	 */
	static Hashtable indices = new Hashtable();
	public driverConsoleCatlet() {
		super();
		// Any exception in the steps below is printed and swallowed, so a failure leaves the
		// CATlet without the later steps, such as the dialog or the publisher registration.
		try {
			System.out.println("--> Construction of the Driver Console ");
			// Setting of Views
			views = new ViewInterface[0];
			// Setting of Models
			models = new Model[0];
			setName(TITLE);
			// Building of the Driver Console
			wb = new driverConsoleDialog();
			add(wb);
			setSize(getPreferredSize());
			validate();
			Hookup.addPublisher(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		;
	}

	public void start() {
	}

	/**
	 * Called when the driverConsoleCATlet is stopped.
	 */
	public void stop() {
	}

	/**
	 * Called when the document is closed and when the CATlet is switched off.
	 */
	public void cleanup() {
		Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
		Hookup.removePublisher(this);
	}

	protected void activate() {
	}

	protected void deactivate() {
	}

	public void filesUnselected(FilesEvent ev) {
	}

	public void filesSelected(FilesEvent ev) {
	}

	public void filesOpened(FilesEvent ev) {
		Document[] acceptedFiles = ev.getFiles();
		String iname = ev.getInstanceName();
		if(iname!=null){
			// A null instance name lets every instance take the event; otherwise the name must
			// exactly equal the name set from TITLE in the constructor.
			if (iname.compareTo(this.getName())!=0){return;}
		}
		String source="";
		String command="";
		String param1="";
		Document doc1=null;
		// Only the first document is looked at, and only a URL document gets past this test; its
		// address is just printed.
		if (acceptedFiles[0] instanceof URLDocument) {
			URLDocument urldoc = (URLDocument) acceptedFiles[0];
			String docurl = urldoc.getURLasString();
			System.out.println("File Open : navigate to "+docurl);
		}else{return;}
	}

	/* PropertyChangeListener methods */
	/**
	 * Invoked when a <code>PropertyChange</code> is sent to the Catlet objects.
	 * 
	 * @param evt
	 *            The <code>PropertyChange</code> event.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}
	public void setCacheUser(String user){
		System.out.println("SetCacheUser with value "+user);
		cacheUser=user;
	}
	public String getCacheUser(){
		System.out.println("getCacheUser with value "+cacheUser);
		return cacheUser;
	}
	public void logonPerformed(LogonEvent le) {
		setClientID(le.getClientID());
	    setServerHost(le.getServerHost());
	    setCacheUser(le.getUserName());
	}

	/**
	 * Counts calls per drawing id: the first call for "abc" stores 1 and returns "abc-1", and the
	 * next call stores 2 and returns "abc-2".
	 */
	private String calculate_indice(String drawinguuid) {
		if (!indices.containsKey(drawinguuid)) {
			Integer indice = new Integer(1);
			indices.put(drawinguuid, indice);
			return drawinguuid + "-1";
		} else {
			Integer indice = (Integer) indices.get(drawinguuid);
			Integer newindice = new Integer(indice.intValue() + 1);
			indices.put(drawinguuid, newindice);
			return drawinguuid + "-" + newindice;
		}
	}

}
