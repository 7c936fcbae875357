/*
 * Hosts the driver console panel as a CATlet and joins the event hookup as a publisher,
 * withdrawing again in cleanup. On logon it stores the client id, server host and user name.
 * File-open events are handled only when they name this CATlet or carry no name.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.BusEvent;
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

/**
 * CATlet hosting the Driver Console dialog.
 */
public class driverConsoleCatlet
    extends CATlet
	implements PropertyChangeListener,FilesListener, LogonListener
{
    /**
     * Title taken from the language resources; it also becomes the CATlet name that filesOpened
     * compares against.
     */
    String TITLE = driverConsoleLanguage.getWidgetsString("Driver_Console");
    
    Panel wb = null ;
   
 	String cacheUser = null;
 	/**
 	 * Per-name counters shared by every instance of this class and used by calculate_indice.
 	 */
 	static Hashtable indices = new Hashtable() ;
	
    public driverConsoleCatlet() {
    	// Any failure while building is printed and the constructor returns normally, which can
    	// leave the CATlet only partly built.
    	try {
			System.out.println("--> Construction of the Driver Console ");
			
			// No views or models are registered; the dialog panel provides the whole interface.
			super.views = new ViewInterface[] {};
			super.models = new Model []{};
			this.setName(TITLE);
		 	
		  	wb = new driverConsoleDialog();
        	this.add(wb);
        	
        	// Sizing happens after the panel is added, so the preferred size includes it.
        	this.setSize(this.getPreferredSize());
        	this.validate();
			
			Hookup.addPublisher(this);
		      
			} catch (Exception e) {e.printStackTrace();}
	}

    public void start(){
		
    }
    
    public void stop(){
	
    }
    
    /* called when the CATlet is removed from the window
	 *	in order to remove the window from the hookup
	 * 	table
	 */
    public void cleanup(){
			// Drops the FilesListener subscription by interface name, then the publisher
			// registration made in the constructor.
			Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.FilesListener");
			Hookup.removePublisher(this);
    }
    
    protected void activate() {
    }
    
    protected void deactivate() {
    }
    
    public void filesUnselected(FilesEvent event) { }
    
    public void filesSelected(FilesEvent event) {  }
    
    public void filesOpened(FilesEvent event) {
    	
		Document docs[] = event.getFiles(); 
		
		// The instance name on the bus event tells which CATlet the files were sent to.
		String changesProvider = ((BusEvent) event).getInstanceName();
		
		// Events meant for another CATlet are ignored; a null name is treated as addressed to any
		// CATlet.
		if( changesProvider == null 
			|| changesProvider.compareTo( this.getName() ) == 0 
		 ){
			
			String externalDocumentType = "";
			String externalDocumentExtension = "";
			String fileName = "";
			Hashtable hDocs = null ;
			
				// we focus on the first document only
				if( docs[0] instanceof URLDocument ){	
				
				    // For a URL document the address is only printed and the method returns; other
				    // document types lead to no action.
				    String url = ((URLDocument)docs[0]).getURLasString();
				
					System.out.println("File Open : navigate to "+url);
					return;
				
				
				}/* ----------------------------------------------------------------------------- End of the Url Test ----------------------*/
				
				fileName = "";
    	}	
    }
    public void propertyChange(final PropertyChangeEvent event) {
    	    	
    }
    
    // for the logon Listener
    public void setCacheUser(String name) {
		System.out.println("SetCacheUser with value "+name);
		cacheUser = name;
	}
	/**
	 * 	answers the name of a cache user catlet.
	 */
	public String getCacheUser(){
		System.out.println("getCacheUser with value "+cacheUser);
		return cacheUser;
	}

	public void logonPerformed(LogonEvent event) {
		// All three logon values are copied, and the user name goes through setCacheUser, so it is
		// also printed.
		this.setClientID(event.getClientID());
		this.setServerHost(event.getServerHost());
		this.setCacheUser(event.getUserName());

		return ;
	}
	
	private String calculate_indice(String name)
	{
		
		
		// The first call for a name returns name-1 and later calls count up, so foo gives foo-1,
		// foo-2, foo-3 across all instances.
		if ( ! indices.containsKey(name)){
			Integer an_int = new Integer(1);
			indices.put(name,an_int);
			return name+"-"+"1";
		}
		else {
			
			Integer tmp = (Integer) indices.get(name);
			
			Integer an_int = new Integer(tmp.intValue()+1);
			indices.put(name,an_int);
			return name+"-"+an_int;
		}		
		
	}
}
