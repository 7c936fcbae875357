/*
 * Serves a request that shows and updates one user's event subscriptions through a data driver.
 * perform parses the request parameters into a table and may first show a loading start page and
 * wait for it to appear. It then gets the driver's PubSubIF model and sets the user on it. When
 * the command key names "Subscribe", it applies subscribes and unsubscribes from the checkbox
 * parameters. Finally it stores the raisable events under "AllSubscriptions" in the same table and
 * renders that table as HTML when the requested output is text/html.
 */
package com.lanvebex.vpmnt.pubsub;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.PubSubIF;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each instance gets the shared StartPage and reads the "protocol" setting in its constructor, so
 * both are fixed before perform is called.
 */
public class Subscribe extends RequestHelpers implements RequestPerform{
    private static Trace vpmTrace = Trace.getInstance("PUBSUB-VPM1");
	StartPage       startPage;
	private String  protocol = null;
	String[] subscribeSelected;
    String[] subscribeMailSelected;
	/**
	 * Label passed to the start page at progress 0, before the wait, and at 100, before the event
	 * list is loaded.
	 */
	String str_Loading = "Loading...";
	
	public Subscribe(){
		vpmTrace.println("Constructor Subscribe Object");
		startPage = StartPage.getInstance();
		// Gets the protocol
        DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = dataSettingManager.get("protocol");		
	}

    public ResultObject perform(RequestObject requestObject) {
        String  potentialPathInfo = requestObject.getParameters();
        vpmTrace.println(" Subscribe Perform : PARAMETERS " +potentialPathInfo);
        // Every value is read back as a String, except the "AllSubscriptions" entry, which perform
        // adds itself before rendering.
        Hashtable theParams = getParametersAsHashtable(potentialPathInfo);
        
		String showStatus = (String) theParams.get("ShowStatus");
        // Matches "true" in any letter case; an absent ShowStatus skips the start page entirely.
        if (showStatus != null && showStatus.toLowerCase().compareTo("true") == 0) {
            // Displays the start page
            String instanceName = URLDecoder.decode((String) theParams.get("InstanceName"));
            vpmTrace.println(" Start Page is launched in " + instanceName);
			startPage.downloadHTMLPage();
			startPage.change(0, str_Loading);
            startPage.setAutoMode(90, 2500);
            // The page's local file path gets the encoded instance name appended as a query, so
            // the page can tell which instance it belongs to.
            String url = "file:///" + startPage.getDestination() + startPage.getWebPageName() +
	    		"?InstanceName=" + vpmStringServices.encode(instanceName);
        	ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
            urlHelper.firePortalURLEvent(url);
	        	vpmTrace.println(" Subscribe Perform : the Thread is " + Thread.currentThread().getName() );
	    		// The wait runs only off the AWT thread, because sleeping on the AWT thread would
	    		// block it.
	    		if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
	    	    // Wait the page to be displayed.
	        	// Wait for the subscribe page

	    			String docLoadName = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
	    			String expectedName = startPage.getTitle();
	    			// Polls every 200 ms until the browser document shown for this instance
	    			// carries the start page title, so the work below runs only once the loading
	    			// page is on screen, at most 3 s (15 x 200 ms) as launchStartPage waits. An
	    			// interrupted sleep ends the wait.
	    			int nbWait = 0;
	    			while ((docLoadName == null || (expectedName.compareTo(docLoadName) != 0)) && nbWait++ < 15 ) {
	    		    	try {
	    		    		Thread.sleep(200);
	    		    		docLoadName = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);   
	    		    	} catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
	    		    }
	    		}
	        	vpmTrace.println(" Subscribe Perform : GO " + CommonSupport.getCurrentDocumentNameOfCATlet(instanceName));			    		
        }

        // Connects to the selected driver
        String driverName = (String) theParams.get("_driver");
        vpmTrace.println(" PubSub Perform : driverName :" +driverName);
        // With no _driver parameter the driver "Classic VPM1" is used; a given name is URL-decoded
        // first.
        if (driverName == null) driverName = "Classic VPM1";
        else driverName = URLDecoder.decode(driverName);

        DataDriverManager dataDriverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
        returnValue r0 = dataDriverManager.getAllTypeFor(driverName, null);
        vpmTrace.println(" Subscribe Perform : Connect r0.getReturnValues():" +r0.getReturnValues());        
        vpmTrace.println(" Subscribe Perform : Connect r0.getErrorCode():" +r0.getErrorCode());
        vpmTrace.println(" Subscribe Perform : Connect r0.getStatus():" +r0.getStatus());
        
        // Connects the driver to the model
        PELeaf cs = null;
        // cs stays null when _portalObject is absent, and it is passed as-is to subscribe,
        // unsubscribe and getRaisableEvents.
        String ck = (String) theParams.get("_portalObject");
        if (ck != null) {
            cs = (PELeaf) dataObjectStore.get(ck);
        }
        
        // The first returned leaf is taken as the application root type, so the driver must return
        // at least one.
        PELeaf[] cses = r0.getReturnValues();
        vpmTrace.println(" Subscribe Perform : getReturnValues() :" +cses[0]); 
        PEType vpmAppRoot = (PEType) cses[0];
        
        Driver2 vpmDriver = (Driver2) vpmAppRoot.getFrom();
        vpmTrace.println(" Subscribe Perform : Driver2 :" +vpmDriver);
        // The model is looked up by the interface's full name, and the driver must support it,
        // because the cast and later calls expect a PubSubIF.
        PubSubIF model = (PubSubIF) vpmDriver.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.PubSubIF");
        vpmTrace.println(" Subscribe Perform : model :" +model);
        
 		// search if a user Id exists (between DataMVPMDSession and InformationObject)
        DataSession ds = requestObject.getDataSession();
        String user = null;
 		if (ds != null) {
 			user = ds.getValueForKey(driverName, "EnoviaVPM.ServerUser");
 			if (user == null) {
 				user = ds.getValueForKey(driverName, "EnoviaVPM.UnixUser");
 			} 
 		} else {
 			InformationObject io = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
 			user = ((String) io.getProperty("userName")).toUpperCase();
 		}
        vpmTrace.println(" Subscribe Perform : user 3:" +user);
		model.setUserId(user);
 		
        // Make the process
        boolean refresh = true;
        String commandKey = (String) theParams.get("_commandKey");
        vpmTrace.println(" Subscribe Perform : commandKey = " + commandKey);
        String ident = null;
        if (commandKey != null) {
            ident = getIdentFromCommandKey(commandKey);
            vpmTrace.println(" Subscribe Perform : ident = " + ident);
            if (ident != null && ident.equals("Subscribe")) { // process for subscription
                vpmTrace.println(" Subscribe Perform  : ");
                Vector subscribeMail = new Vector();
                Vector subscribe = new Vector();
	    		Enumeration enumParams = theParams.keys();
				while (enumParams.hasMoreElements()) {
	        	    String key = (String) enumParams.nextElement();	        
	        	    String value = (String) theParams.get(key);
	        	    // Both checkSubscribe_ and checkMail_ keys match. The id is the text after the
	        	    // first underscore, so "checkMail_42" gives 42; a non-numeric suffix makes
	        	    // parseInt throw.
	        	    if ( key.indexOf("check") != -1){
	        	    	String id = key.substring(key.indexOf("_")+1);
	        	    	vpmTrace.println(" Subscribe Perform  UUid: " + id);
	        	    	int uuid = Integer.parseInt(id);
	        	    	String eventName = model.getEventName(uuid);
	        	    	// je traite une case activée
	        	    	boolean withMailOption = false;
	        	    	// A key whose value is "mail" asks for a subscription with mail.
	        	    	if ( value != null && value.equals("mail")) {
	        	    		withMailOption = true;
	        	    	}
	        	    	else {
	        	    		// je cherche si je suis déjà abonné avec mail
		        	    	if ( theParams.containsKey("checkMail_"+id)){
		        	    		continue;
		        	    	}
		        	    	else if ( model.isAlreadySubscribed(uuid) && ! model.isAlreadySubscribedWithMail(uuid)) {
		        	    		continue;
		        	    	}
	        	    	}
		        	    
	        	    	if ( withMailOption){
	        	    		// A mail request for an event already subscribed with mail is skipped.
	        	    		if ( model.isAlreadySubscribedWithMail(uuid)) continue;
	        	    	}
	        	    	boolean ok = model.subscribe(eventName, withMailOption, cs);
	        	    	vpmTrace.println(" Subscribe Perform  subscribe mail: " +withMailOption +" ok: " +ok);
	        	    	// Only subscriptions the model reports as done are added to the name
	        	    	// lists.
	        	    	if ( ok) {
	        	    		if ( withMailOption){
	        	    			subscribeMail.addElement(eventName);
	        	    		}
	        	    		else {
	        	    			subscribe.addElement(eventName);
	        	    		}
	        	    	}
	        	    }
	        	    	
				}
				// for the unsubscribes
				int[] eventsIds = model.getSubscribedEvent();
    	    	vpmTrace.println(" Subscribe Perform  unsubscribe: " + eventsIds.length);
				for (int i = 0; i<eventsIds.length; i++) {
					vpmTrace.println(" Subscribe Perform  unsubscribe for " + eventsIds[i]);
	        	    if ( ! theParams.containsKey("checkSubscribe_"+eventsIds[i])){
	        	    	String eventName = model.getEventName(eventsIds[i]);
	        	    	boolean ok = model.unsubscribe(eventName, cs);
	        	    	vpmTrace.println(" Subscribe Perform  unsubscribe " + eventName +" ok: " +ok);
	        	    }
	        	}
            }
        }
        if (refresh) {
	        // Getting the events for the WebPage
	        vpmTrace.println(" Subscribe refresh");
	        // Sets the start page to 100 with the same label before the events are loaded.
	        startPage.change(100, str_Loading);
	        Vector subscriptions = model.getRaisableEvents(cs);
	    	if (subscriptions != null) {
			vpmTrace.println(" Subscribe Perform : subscriptions size :" + subscriptions.size() );
		    // Gets the subscriptions
		    	theParams.put("AllSubscriptions",subscriptions);
	    	}
        }

        // Any output type other than text/html returns this empty result.
        ResultObject resultObject = new ResultObject(null,"");

        if (requestObject.getOutput().equals("text/html")) {
        	vpmTrace.println(" Subscribe Perform : running in text/html");
            // text/html output
            resultObject = HTMLStyleClass.getHTMLRenderHelper(this).render(theParams,requestObject);        
        }

        return resultObject;
    }



}
