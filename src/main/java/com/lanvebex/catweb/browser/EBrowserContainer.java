/*
 * Hosts one browser view and one model in a frame, turns portal URLs into navigation calls on that
 * view, and keeps local copies of remote resources so they can be deleted later. The constructor
 * builds the view and model, then registers the frame as its own window listener and as a Hookup
 * publisher. start attaches the property listener. stop reverses setup through cleanup, removal of
 * the window listener and dispose. Window activation and deactivation drive activate and
 * deactivate, which set or clear the shared current browser name. handlePortalURL strips control
 * arguments, downloads remote-style URLs to temp files and navigates, waiting between URLs when
 * several are given.
 */
package com.lanvebex.catweb.browser;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Browser Container Class
 * Shows ToolGUI and Navigation view.
 **/
public class EBrowserContainer extends ToolTipFrame implements PropertyChangeListener, PortalURLHandler, WindowListener {
	/**
	 * Trace channel shared by all instances; getActive decides whether the catch blocks below
	 * print stack traces.
	 */
	private static Trace EBrowserTrace = Trace.getInstance("Frame-EBrowser");
	
	/** Vector storing objects that implement the PortalURLListener interface and have registered with this EBrowserContainer for callbacks */
	protected Vector portalListeners = new Vector() ;
		
	/** Indicates that the IE component is ready to work */
	protected boolean componentReady = false ;
    
	/** Vector of tempory files to be removed on cleanup */
	protected Vector tempoFiles = new Vector();

    /** Downloaded files: PortalURL stored by the key used in the local file name */ 
    protected Hashtable downloadedFiles = new Hashtable();

    /** Is the current page bookmarkable */
    protected boolean bookmarkable = true;

	/** Is the applet on stop mode */
	private boolean _isStopped = false;
	
	/** View */
	private ViewInterface[] views = null;
	
	/** Model */
	private Model[] models = null;
    
    /** To deactivate and activate EBrowser containers. */
    private EBrowserContainerListener browserListener = null;

	/**
	 * Construction of EBrowser.<br>
	 * Create EBrowser Container View and Model, Pack Frame and Display it.
	 */
	public EBrowserContainer() {
		
		// Order matters: views[0] must exist before add(views[0].getGUI()) and before any later
		// method, since every other method casts and uses views[0] directly.
		EBrowserTrace.println("@EBrowserContainer@ ! Construction of EBrowserContainer") ;
		
		// Creation of view
		views = new ViewInterface[1];
		// getContainerFrameClassName resolves the frame class lazily; this trace line triggers the
		// first load and caches it in containerFrameClass.
		EBrowserTrace.println("@EBrowserContainer@ ! Construction of EBrowserContainer: getContainerFrameClassName()="+getContainerFrameClassName().getName()) ;
		// The view receives this container and the frame class it should build; a subclass
		// overrides getContainerFrameClassName to change that class.
		views[0] = new EBrowserContainerView(this, getContainerFrameClassName()) ;
		EBrowserTrace.println("@EBrowserContainer@ ! View created") ;
		
		// Creation of model
		models = new Model[1];
		// The model is only exposed through getModel; nothing else in this class reads it.
		models[0] = new EBrowserModel() ;
		EBrowserTrace.println("@EBrowserContainer@ ! Modele created") ;
		
        // Packing
		add(views[0].getGUI()) ;
		// validate lays out the frame after the view's GUI is added, so the component is sized
		// before the frame is shown.
		validate() ;
        
        // Icon
        setIconImage(ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));
        
        // Add ourself as a WindowListener (remove during stop()).
        this.addWindowListener(this);
        
		// Register within Hookup to receive PortalSelected events
		Hookup.addPublisher(this) ;
		
		// Reached only if creating the view, model and icon did not throw; Hookup.addPublisher is
		// undone in cleanup and the window listener in stop.
		EBrowserTrace.println("@EBrowserContainer@ ! Construction of EBrowserContainer SUCCESSFUL") ;
        
	}
	
	/**
	 * Frame Container can be changed when this class is derivated by another one.<br>
	 * @return Class frameClassName the class name.
	 */
	protected Class getContainerFrameClassName(){
		// The first call loads EBrowserContainerFrame through classForName and stores it in the
		// static containerFrameClass; later calls reuse it, so all instances share one class
		// unless a subclass overrides this method.
		EBrowserTrace.println("@EBrowserContainer@ EBrowserTrace getFrameClassName "+(containerFrameClass == null ? (containerFrameClass = classForName("com.lanvebex.catweb.browser.EBrowserContainerFrame")) : containerFrameClass).getName()) ;
		// A missing class surfaces as NoClassDefFoundError from classForName, which aborts
		// construction.
		return (containerFrameClass == null ? (containerFrameClass = classForName("com.lanvebex.catweb.browser.EBrowserContainerFrame")) : containerFrameClass) ;
	}

	/**
	 * Start the EBrowser container. <br>
	 * Add property listener (PropertyChangeListener)
	 */
	public void start(){
		EBrowserTrace.println("@EBrowserContainer@ ! Starting EBrowserContainer ...") ;
		// Cleared so that handlePortalURL and getLocalURLfromRemotefileURL navigate and record
		// downloads again after an earlier stop.
		_isStopped = false;
		((EBrowserContainerView)views[0]).addPropertyChangeListener(this) ;	
	}
	
	/** 
	 * Stop the EBrowser container and it's view. <br>
	 * Remove property listener (PropertyChangeListener) <br>
	 * Remove BrowerListener <br>
	 * Cleanup <br>
	 * Remove WindowListener <br>
	 */ 
	public void stop(){
		EBrowserTrace.println("@EBrowserContainer@ ! Stoping EBrowserContainer") ;
		// Set first, so any handlePortalURL loop still running stops at its next _isStopped check,
		// and a download in progress neither records its key nor returns a path.
		_isStopped = true;
		((EBrowserContainerView)views[0]).removePropertyChangeListener(this) ;	
        if (browserListener != null) {
          // Notifies the listener before this container's resources are released.
          browserListener.removeBrowser(this);
        }
        // cleanup deletes logged temp files and sets downloadedFiles to null, so
        // getOriginPortalURL must not be used after stop.
        cleanup();
		// Removed before dispose, so window events raised while disposing no longer reach
		// activate, deactivate or stop.
		removeWindowListener(this);
        dispose();
        setVisible(false);
	}
    
	/**
	 * Cleanup inner and outer structures for releasing instances. <br>
	 * Clean view. <br>
	 * Clean portalListener instances <br>
	 * Remove as publisher event <br>
     */
    public void cleanup() {
        EBrowserTrace.println("@EBrowserContainer@ ! Cleanup EBrowserContainer") ;
        
        ((EBrowserContainerView)views[0]).cleanup();
        
        // Listeners are dropped without notice; any later firePortalURLEvent reaches nobody.
        portalListeners.removeAllElements();
        
		// UnRegister from Hookup to stop receiving PortalSelected events
		Hookup.removePublisher(this) ;

        // Deletes every file logged by logTempoFiles through BrowserServices; failures are only
        // traced.
        removeTempoFiles();
        
        downloadedFiles.clear();
        downloadedFiles = null;
    }
    
    /** 
     * Activate EBrowserContainer.<br>
     * Activate view. <br>
     * Set currentBrowserName to the frame title. 
     */
    protected void activate() {
		EBrowserTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@") ;
		EBrowserTrace.println("@EBrowserContainer@ ! Activating EBrowserContainer "+this) ;
	    // The frame title becomes the process-wide current browser name in CommonSupport, so the
	    // container activated last holds it until one deactivates.
	    CommonSupport.setCurrentBrowserName(getTitle());
        ((EBrowserContainerView)views[0]).activate();
        if (browserListener != null) {
          // Only activation is reported to browserListener; deactivate does not notify it.
          browserListener.activateBrowser(this);
        }
		EBrowserTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@") ;
    }
    
    /** 
     * Deactivate EBrowserContainer.<br>
     * Deactivate view. <br>
     * Set currentBrowserName to null. 
     */
    protected void deactivate() {
		EBrowserTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@") ;
		EBrowserTrace.println("@EBrowserContainer@ ! Desactivating EBrowserContainer "+this) ;
		// Clears the shared name even if another container has set it since, so the order of
		// activation and deactivation events between frames decides the final value.
		CommonSupport.setCurrentBrowserName(null);
        ((EBrowserContainerView)views[0]).deactivate() ;
		EBrowserTrace.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@") ;
    }
	 
    /**
     * Sets the Browser listener.
     * 
     * @param l Browser listener.
     */
    public void setBrowserListener(EBrowserContainerListener l) {
      // Only one listener is held; a second call replaces the first.
      browserListener = l;
    }
    
    /**
     * Resets the Browser Listener.
     * 
     */
    public void resetBrowserListener() {
      browserListener = null;
    }

    /**
     * Invoked when a Window is activated
     * 
     * @param e Event
     */
    public void windowActivated(WindowEvent e) {
        EBrowserTrace.println("@EBrowserContainer@ # windowActivated");
        // Every time the frame gains activation, activate runs again, including view activation
        // and listener notification.
        activate();
    }

    /**
     * Invoked when a Window is closed
     * 
     * @param e Event
     */
    public void windowClosed(WindowEvent e) {
        EBrowserTrace.println("@EBrowserContainer@ # windowClosed");
    }

    /**
     * Invoked when a Window is closing
     * 
     * @param e Event
     */
    public void windowClosing(WindowEvent e) {
        EBrowserTrace.println("@EBrowserContainer@ # windowClosing");
        // Closing the window runs the full stop sequence, which ends by disposing the frame.
        stop();
    }

    /**
     *  Invoked when a Window is deactivated
     * 
     * @param e Event
     */
    public void windowDeactivated(WindowEvent e) {
        EBrowserTrace.println("@EBrowserContainer@ # windowDeactivated");
        deactivate();
    }

    /**
     *  Invoked when a Window is deiconified
     * 
     * @param e Event
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     *  Invoked when a Window is iconified
     * 
     * @param e Event
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     *  Invoked when a Window is opened
     * 
     * @param e Event
     */
    public void windowOpened(WindowEvent e) {
        EBrowserTrace.println("@EBrowserContainer@ # windowOpened");
    }

	/**
	 * Wait for the component to be ready by sleeping 200 miliseconds if it is not.
	 */
	protected void waitComponentReady () {
		EBrowserTrace.println("@EBrowserContainer@ # before componentReady");
		// Polls the view every 200 ms with no upper bound; InterruptedException is swallowed, so
		// interrupting the thread does not end the wait.
		while (!((EBrowserContainerView)views[0]).getComponentReady()) {
			EBrowserTrace.println("@EBrowserContainer@ # componentReady waiting ");
			try {
				Thread.sleep(200);
			}
			catch (Exception e) {
			}
		}
		EBrowserTrace.println("@EBrowserContainer@ # after componentReady");
		// Records readiness here so callers can test componentReady without polling the view
		// again.
		componentReady = true ;
	}
		
    /**
     * Invoked when a property changes.
	 * @param evt PropertyChange event arriving from EBrowserContainerView.
     */
	public void propertyChange(PropertyChangeEvent evt) {
		// Events from the view are only traced; no state changes here.
		EBrowserTrace.println("@EBrowserContainer@ ! propertyChangeEvent arriving at EBrowserContainer = " + evt.getPropertyName()) ;	
	}
	
	//----------------------------------------------------------------------------------
	// Portal URL management
	//----------------------------------------------------------------------------------
	/**
	 * Add PortalLink
	 * @param listener a PortalURLListener object.
	 */
	public void addPortalURLListener(PortalURLListener listener) {
		EBrowserTrace.println("@EBrowserContainer@ addPortalURLListener") ;		
		// Duplicates are allowed, so a listener added twice is called twice for each event.
		portalListeners.addElement(listener) ;
	}

	/**
	 * Remove PortalLink
	 * @param listener a PortalURLListener object.
	 */
	public void removePortalURLListener(PortalURLListener listener) {
		EBrowserTrace.println("@EBrowserContainer@ removePortalURLListener") ;		
		// removeElement drops only the first matching entry.
		portalListeners.removeElement(listener) ;
	}

	/**
	 * Dispatch the portal URL event to all managed listeners.
	 * @param event The portal link event.
	 */
	public void firePortalURLEvent(PortalURLEvent event) {
		EBrowserTrace.println("@EBrowserContainer@ firePortalURLEvent") ;		
		Vector listeners;
		synchronized (this) {
			// Work on a copy so listeners may be added or removed during dispatch
			listeners = (Vector)portalListeners.clone();
		}

		// Callbacks run outside the lock on the caller's thread, in registration order; an
		// exception from one listener stops delivery to the rest.
		for (int i = 0; i < listeners.size(); i++) {
			((PortalURLListener)listeners.elementAt(i)).portalURLSelected(event);
		}
	}

    /**
     * Called when special urls are discovered.
     * 
     * @param urls The PortalURLs.
     */
	public void handlePortalURL(PortalURL [] urls) {

		// URLs are processed in array order; every URL except the last is navigated synchronously
		// through EBrowserResultNavigate, so the next starts only after the previous one reports
		// back.
		EBrowserTrace.println("@EBrowserContainer@ handlePortalURL : " + urls[0]) ;

		boolean waitEndProcessing = false ;
		
        int i = 0;
		
		// With three URLs, indexes 0 and 1 wait for their results and index 2 navigates without
		// waiting.
		for (i =0;i<urls.length;i++) {
			
			// Wait for the navigation to end when more urls follow
			if (i + 1 < urls.length)
				waitEndProcessing = true ;
			else
				waitEndProcessing = false ;
			
			EBrowserTrace.println("@EBrowserContainer@ portalurl[" + i + "]= " + urls[i]) ;
			EBrowserTrace.println("@EBrowserContainer@ query= " + urls[i].getQuery()) ;

			// check if ressource is not a tempo one.
			String urlIsTemp = urls[i].getValueOfArgument("BrowserTempo");
			EBrowserTrace.println("@EBrowserContainer@ check if ressource is tempo " + urlIsTemp) ;
			// Any non-null BrowserTempo value marks this URL's file for deletion in cleanup.
			if (urlIsTemp != null) {
				logTempoFiles(urls[i]) ;
			}
			
			
			// Get value of toolbar parameter
			String toolbarAttribute = urls[i].getValueOfArgument("toolbar");
			if (toolbarAttribute != null){
				// Prefix match on the lowercased value, so "FALSE" or "false1" both hide the
				// navigation bars; any other value leaves them unchanged.
				if (toolbarAttribute.toLowerCase().startsWith("false"))
					((EBrowserContainerView)views[0]).setNavigationBars(false);
				if (toolbarAttribute.toLowerCase().startsWith("true"))
					((EBrowserContainerView)views[0]).setNavigationBars(true);
			}
					
			// Get value of IgnoreMIMEType parameter
			String mimeAttribute =urls[i].getValueOfArgument("IgnoreMIMEType");
			// Unlike toolbar, this is reset for every URL: only a true-prefixed IgnoreMIMEType
			// disables portal URL use, and its absence turns it back on.
			if ((mimeAttribute!=null) && mimeAttribute.toLowerCase().startsWith("true")){
				((EBrowserContainerView)views[0]).setUsePortalUrl(false);
			}
			else{
				((EBrowserContainerView)views[0]).setUsePortalUrl(true);
			}

			// The control arguments read above, plus PETYPE, are stripped before the URL reaches
			// the view.
			String[] paramtersToRemove = {"PETYPE", "BrowserTempo", "toolbar", "IgnoreMIMEType"} ;			

			// startsWith("http") also matches https.
			if (urls[i].getProtocol().startsWith("http")) {
				// Remove the Nickname and DSPT_NKNAME parameters from http urls
				// when DSPT_NKNAME is "true" and a Nickname is given
				String dspNicknameAttribute =urls[i].getValueOfArgument("Nickname");
				String dspTypeAttribute =urls[i].getValueOfArgument("DSPT_NKNAME");

				// The array is rebuilt with two extra slots because Java arrays have a fixed size;
				// the four names become six, with Nickname and DSPT_NKNAME at indexes 4 and 5.
				if ((dspTypeAttribute!=null) && dspTypeAttribute.equals("true") && (dspNicknameAttribute!=null)) {
					String[] tempParamtersToRemove = 
						new String[paramtersToRemove.length+2] ;
					//		copying paramtersToRemove in tempParamtersToRemove
					for (int j=0; j<paramtersToRemove.length; j++) {
						tempParamtersToRemove[j] = paramtersToRemove[j] ;
					}
					// Add Nickname
					tempParamtersToRemove[paramtersToRemove.length] = 
						"Nickname" ;
					tempParamtersToRemove[paramtersToRemove.length+1] = 
						"DSPT_NKNAME" ;
					// new tab is asign to paramtersToRemove
					paramtersToRemove = tempParamtersToRemove ;
					EBrowserTrace.println("@EBrowserContainer@ ** PortalURL on retire Nickname") ;
				}
			}
			
			String POSTData = urls[i].getPostData() ;
			String filename = urls[i].toStringWithoutSpecifiedArguments(true, paramtersToRemove) ;
			EBrowserTrace.println("@EBrowserContainer@ url without arguments : " + filename) ;
	
			// test if filename starts with 'remotefile', 'httpdriver', 'enovia' or 'declarativefile'
			if (filename.startsWith("remotefile") || filename.startsWith("httpdriver") || filename.startsWith("enovia") || filename.startsWith("declarativefile")) {
				// Downloads the resource to a temp file and substitutes its file: URL; a null
				// result, after a failure or a stop, ends the whole loop below.
				filename = getLocalURLfromRemotefileURL(urls[i]) ;
			}
            else {
                // Only plain URLs mark the page bookmarkable; the download path clears the flag
                // instead.
                bookmarkable = true;
            }
            
			// A stop or a failed download returns at once and skips the remaining URLs.
			if ((!_isStopped) && (filename != null)) {
				if (waitEndProcessing) {
					EBrowserTrace.println("@EBrowserContainer@ waitForBrowser...") ;
					EBrowserResultNavigate result = new EBrowserResultNavigate() ;
					if (POSTData != null)
						((EBrowserContainerView)views[0]).navigateWithPostData(filename, result, POSTData) ;	
					else
						((EBrowserContainerView)views[0]).navigate(filename, result) ;
					// Blocks until the view fills the result; a Boolean result ends processing
					// without navigating the remaining URLs.
					Object retour = result.get() ;
					EBrowserTrace.println("@EBrowserContainer@ waitForBrowser...result=" + retour) ;

					if (retour instanceof Boolean)
						return ;
				}
				else {
					// The last URL navigates without waiting, so handlePortalURL can return before
					// it finishes loading.
					if (POSTData != null)
						((EBrowserContainerView)views[0]).navigateWithPostData(filename, POSTData) ;	
					else
						((EBrowserContainerView)views[0]).navigate(filename) ;						
				}
			}
			else {
				return ;
			}
		}

	}

	
	
	//----------------------------------------------------------------------------------
	// Methods for tempory files
	//----------------------------------------------------------------------------------
	/**
	 * Log a tempory file downloaded using a protocol handler ie. :<br>
	 * enovia protocol.
	 * @param url The url whose file is to be removed from local disk.
	 */
	protected void logTempoFiles(PortalURL url) {
		EBrowserTrace.println("@EBrowserContainer@ Add this file to tempory files " + url.getFile()) ;
		// Stores only the file part of the URL; removeTempoFiles later resolves it through
		// BrowserServices.getFile.
		tempoFiles.addElement(url.getFile()) ;
	}

	/**
	 * Remove logged tempory files.<br>
	 * This method is called in cleanup()
	 */
	private void removeTempoFiles() {
		EBrowserTrace.println("@EBrowserContainer@ removeTempoFiles") ;
		// Returns early when nothing is logged, which skips the BrowserServices lookup.
		if (tempoFiles.size() < 1)
			return;
		try{
			EBrowserTrace.println("@EBrowserContainer@ removeTempoFiles: files to be removed " + tempoFiles) ;
			BrowserServices loBrowserServices = BrowserServices.getBrowserServices();
			// Delete the temporary files
			for (int i = 0; i < tempoFiles.size(); i++) {			
				try {
					EBrowserTrace.println("@EBrowserContainer@ removing " + (String) tempoFiles.elementAt(i) + " ...") ;
					// Only SecurityException is caught for each file, so one refused deletion does
					// not stop the others.
					loBrowserServices.getFile((String) tempoFiles.elementAt(i)).delete();
					EBrowserTrace.println("@EBrowserContainer@ " + (String) tempoFiles.elementAt(i) + " successfully removed.") ;
				} catch (SecurityException e) {
					EBrowserTrace.println("@EBrowserContainer@ SecurityException while trying to remove " + (String) tempoFiles.elementAt(i)) ;
					if (EBrowserTrace.getActive())
						e.printStackTrace();
				}
			}
			// Purge temporary files list
			tempoFiles.removeAllElements();
			// The list is purged only if the loop finishes; any other exception jumps to the outer
			// catch and leaves every entry logged.
			EBrowserTrace.println("@EBrowserContainer@ removeTempoFiles: completed") ;
		} catch (Exception e) {
			// Capture and log all other exceptions
			EBrowserTrace.println("@EBrowserContainer@ Exception while trying to remove temporary files ...") ;
			if (EBrowserTrace.getActive())
				e.printStackTrace();
		}
	}

	/**
	 * Manage the navigation on remotefile protocol. <br>
	 * @return downloadedFileName The local file downloaded using the protocol.
	 * @param url The remote url (remotefile:///tmp/file.txt).
	 */
	protected String getLocalURLfromRemotefileURL(PortalURL url) {
		// Copies the remote resource into the BrowserServices temp path and returns a file: URL
		// for it, or null on failure or when stopped.
		EBrowserTrace.println("@EBrowserContainer@ getLocalURLfromRemotefileURL") ;

		String filename = null;
		InputStream fileSource = null ;
		String localHeader = "file:/";

		try{
			// get a connection to BrowserServices
			BrowserServices loBrowserServices = BrowserServices.getBrowserServices() ;

			String mime = url.getMIMEType();
			EBrowserTrace.println("@EBrowserContainer@ remote url mimetype = " + mime);
			// The first extension registered for the URL's MIME type is used; with none, the file
			// has no extension.
			String[] exts = PortalRegistry.getMIMETypesForType(mime)
				.getExtensionsList();
			String ext = "";
			if (exts.length > 0)
				 ext = "." + exts[0];
				
			EBrowserTrace.println("@EBrowserContainer@ extension = " + ext);
			// The millisecond timestamp is both the file name stem and the downloadedFiles key,
			// e.g. key 12345 with extension .pdf gives the temp path followed by 12345.pdf.
			String key = ""+System.currentTimeMillis();			
			String destinationFilename = loBrowserServices.getTempPath() + key+ext;
	        EBrowserTrace.println("@EBrowserContainer@ Destination filename " + destinationFilename) ;
			
			// define FileOutputStream on the destination file
			FileOutputStream fileDestination = loBrowserServices.newFileOutputStream(loBrowserServices.getFile(destinationFilename));
			EBrowserTrace.println("@EBrowserContainer@ fileDestination:" + fileDestination ) ;
						
			// get input stream from url
			fileSource = url.openStream() ;

			EBrowserTrace.println("@EBrowserContainer@ before fileSource...") ;
			EBrowserTrace.println("@EBrowserContainer@ fileSource" + fileSource) ;			
			// With a null stream the destination is still created and closed empty, and its URL is
			// still returned.
			if (fileSource != null) {
				EBrowserTrace.println("@EBrowserContainer@ fileSource.available() :"+fileSource.available()) ;

				// copy fileSource in fileDestination
				byte[] buffer = new byte[1048756] ;
				int     bytes_read = 0 ;

				// Copies in chunks until read returns -1; each write uses only the first
				// bytes_read bytes of the buffer.
				while((bytes_read = fileSource.read( buffer )) != -1) {
					fileDestination.write( buffer, 0, bytes_read ) ;
				}
			}

			// close all data
			fileDestination.close() ;

			// If stopped during the download, the file stays on disk but no key is recorded and
			// null is returned.
			if (!_isStopped) {

                // update bookmarkable flag
                bookmarkable = false;
                // This entry lets getOriginPortalURL map the local name back to the source URL.
                // Paths starting with / get "file:" (/tmp/123.pdf becomes file:/tmp/123.pdf);
                // other paths get "file:/" (C:\t\123.pdf becomes file:/C:\t\123.pdf).
                downloadedFiles.put(key,url);

				// return full path destination filename
				filename = (destinationFilename.startsWith("/") ? "file:" : localHeader) + destinationFilename;
				EBrowserTrace.println("@EBrowserContainer@ newfile="+filename) ;
			}

		}
		catch (IOException e) {
			EBrowserTrace.println("@EBrowserContainer@ IO Exception while trying to openStream on " + url) ;
			if (EBrowserTrace.getActive())
				e.printStackTrace();
		}
		catch (Throwable e) {
			// Any other error is swallowed and traced only when the trace is active, which leaves
			// filename null.
			if (EBrowserTrace.getActive())
				e.printStackTrace();
		}

		// The source stream is closed here on every path; the destination stream is closed only on
		// success, inside the try.
		if (fileSource != null){
			try {
				fileSource.close() ;
			} catch (IOException e) {
			}
		}

		return filename;
	}

    /** getOriginPortalURL
     * @param fileName
     * @return PortalURL
     */
    protected PortalURL getOriginPortalURL(String fileName) {
        // Reverses the naming used in getLocalURLfromRemotefileURL: takes the last segment split
        // on / or \, keeps its leading digits and looks them up, e.g. file:/C:/tmp/12345.pdf gives
        // segment 12345.pdf and key 12345.
        EBrowserTrace.println("@EBrowserContainer@ getOriginPortalURL");
        
        // extract digits before file extension (if exists)
        StringTokenizer st = new StringTokenizer(fileName, "/\\");
        String s = "";
        while(st.hasMoreTokens()) {
          s = st.nextToken();
        } // token contains "[0-9]*\..*" or "[0-9]*"
        int i = 0;
        // A name with no leading digits yields a key that matches no stored timestamp, so null is
        // returned.
        while ((i < s.length()) && (Character.isDigit(s.charAt(i)))) {
          i++;
        }
        s = s.substring(0, i); // s contains "[0-9]*"
        // get portalurl at s
        PortalURL url = (PortalURL)downloadedFiles.get(s);
        EBrowserTrace.println("@EBrowserContainer@ getOriginPortalURL(" + s + ") = " + url);
        return url;
    }
	
	//
	//	Returns the current model
	//
	
	public Model getModel(){
		// Always the model built in the constructor; models has exactly one slot.
		return models[0] ;
	}
	
	 static Class classForName(String fullQualifiedClassName){
		  try {
			  	// Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers
			  	// need no checked-exception handling.
			  	return Class.forName(fullQualifiedClassName);
			  }
		  	catch (ClassNotFoundException e) {
			  		throw new NoClassDefFoundError(e.getMessage());
		  	}
	  }

	 /**
	  * Static and package-visible, so it is shared by every instance and subclass; it is filled on
	  * the first getContainerFrameClassName call.
	  */
	 static Class containerFrameClass;
	 
}
