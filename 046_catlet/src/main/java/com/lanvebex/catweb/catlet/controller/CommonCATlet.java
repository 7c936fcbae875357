/*
 * Hosts a single model and view, always at index 0 of models and views, and ties them to incoming
 * portal URLs and bookmarks. start wires property listeners between catlet, model and view,
 * records the server OS and sizes the view to the work area minus the status bar, and stop removes
 * those listeners. handlePortalURL sends each URL to a registered URLLoadCommand and starts each
 * distinct command once. getBookmark turns the open top-level documents back into URLs and adds a
 * viewpoint URL and, when connected, an annotations URL. Server crash and timeout messages wait in
 * a queue until the catlet is activated, and cleanup releases everything.
 */
package com.lanvebex.catweb.catlet.controller;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.catlet.command.URLLoadCommand;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerContainer;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.util.Viewpoint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CommonCATlet extends ModellerCATlet
			implements BookmarkableViewer, PropertyChangeListener,ComponentListener, KeyListener, PortalURLHandler
{
	/**
	 * Maps driver name to URLLoadCommand. Registering a second command with the same driver name
	 * replaces the first, and a null driver name makes Hashtable.put throw NullPointerException.
	 */
	protected Hashtable	registeredLoadCommands = new Hashtable();
	protected boolean isStarted = false;

	protected String TITLE = null;
	protected Color defaultBackground = null;

    /**
     * Shared by all instances and read only as a properties table from MIME type to driver name,
     * as the last fallback in getCommandForURL.
     */
    protected static FileProperties extToDriverName = null;
    boolean mustInitExtToDriverName = true;
     /**
      * Messages that arrive while the catlet is not activated; activate sends them in arrival
      * order.
      */
     private Vector messagesToPromptOnActivation = new Vector();
	 /**
	  * Set in start from CATServerOS. getPortalURLAnnot uses it to choose the path separator and
	  * the date format in the annotation file name.
	  */
	 private boolean isOSServerUnix = true;
	
	public CommonCATlet()
	{
		addComponentListener(this);
		addKeyListener(this);
	}
	public Model getModel()
	{
		return models[0];
	}
	protected void displayLabelOfCommand(Command cmd)
	{
		ModellerPanel cview = (ModellerPanel)views[0].getGUI();
		cview.setStatusLabel(cmd.getStartingLabel());
	}
	public void activate()
	{
		// Each queued message is sent once; clearing the vector afterwards keeps a later
		// activation from sending it again.
		for(int i=0; i<messagesToPromptOnActivation.size(); i++) {
			CommonSupport.sendNonAckMessage(1,
					(String)messagesToPromptOnActivation.elementAt(i));
		}
		messagesToPromptOnActivation.removeAllElements();
	}
	public void deactivate()
	{}
	public void start()
	{

		if (isStarted) return;
		((CommonView)views[0]).addPropertyChangeListener(this);
		// The catlet and the view both listen to the model, and stop removes the same listeners.
		models[0].addPropertyChangeListener(this);
		models[0].addPropertyChangeListener(views[0]);
		
			((CommonModel)models[0]).getDocumentManager().setSceneViewer(((CommonView)views[0]).getSceneViewer());

			String env = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
			Trace.println("Environment var CATServerOS = '" + env +"'");
			// Only the exact, case-sensitive value "UNIX" counts as a Unix server; a null or any
			// other value selects the Windows branches.
			if ( "UNIX".equals(env)) { 
				isOSServerUnix = true;
			} else {
				isOSServerUnix = false;
			}

			StatusBar	status = ((CommonView)views[0]).getStatusBar();
			Dimension	sizeWkArea = workarea.getSize();
			Dimension	sizeStatus = status.getSize();
			// The view gets the work area minus the status bar height, for example an 800x600 work
			// area and a 20-pixel status bar give an 800x580 view.
			Dimension	sizeView = new Dimension(sizeWkArea.width,sizeWkArea.height-sizeStatus.height);
            ((CommonView)views[0]).setSize(sizeView);
            ((CommonView)views[0]).getView3D().setHaveBeenFullyInitialized(true);
		    ((CommonView)views[0]).getView3D().refresh();
	}
	protected Color getDefaultBackground()
	{
		if (defaultBackground != null) return defaultBackground;
		return Color.white;
	}
	public void stop()
	{
		models[0].removePropertyChangeListener(views[0]);
		models[0].removePropertyChangeListener(this);
		((CommonView)views[0]).removePropertyChangeListener(this);
		isStarted = false;
	}
	public void cleanup()
	{
	    // Each release step catches Throwable on its own, so a failure in the model does not stop
	    // the view, the container or the superclass from being cleaned.
	    if (models[0] != null)	
		{
			try
			{
				((CommonModel)models[0]).cleanModel();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
	    }
		if (views[0] != null)
		{
			try
			{
				((CommonView)views[0]).cleanup();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		// The container is removed only when the first child component is a ModellerContainer.
		if (getComponent(0) instanceof ModellerContainer)
		{
			ModellerContainer mc = (ModellerContainer)getComponent(0);
			mc.removeViews(views[0] );
			remove(mc);
		}
		views[0] = null;
		models[0] = null;
		// Commands still registered at this point are listed on stderr before the table is
		// dropped.
		if (registeredLoadCommands.size() > 0)
		{
			System.err.println("Cleanup : CommonCATlet : "+registeredLoadCommands.size()+" load commands have not been unregistered !");
			Enumeration e = registeredLoadCommands.elements();
			while (e.hasMoreElements()) System.err.println(e.nextElement());
		}
		registeredLoadCommands.clear();
		// cleanup cannot be undone: once these fields are null, the instance can no longer
		// register commands or queue messages.
		registeredLoadCommands = null;
		TITLE = null;
		defaultBackground = null;
		messagesToPromptOnActivation.removeAllElements();
		messagesToPromptOnActivation = null;
		try
		{
			super.cleanup();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		BrowserServices.getBrowserServices().gc();
		BrowserServices.getBrowserServices().gc();
	}
	public Dimension getSize()
	{
		// The size reported is the work area's, not this component's own.
		return workarea.getSize();
	}
	public void componentResized(ComponentEvent e)
	{
		StatusBar	status = ((CommonView)views[0]).getStatusBar();
		// Unlike start, this uses the resized component's size rather than the work area's, minus
		// the status bar height.
		Dimension	wsize = new Dimension(e.getComponent().getSize());
		Dimension	sizeStatus = status.getSize();
		Dimension	sizeView = new Dimension(wsize.width,wsize.height-sizeStatus.height);
        ((CommonView)views[0]).setSize(sizeView);
	}
	public void componentShown(ComponentEvent e)
	{
	}
	public void componentHidden(ComponentEvent e)
	{
	}
	public void componentMoved(ComponentEvent e)
	{
	}
	public void keyPressed(KeyEvent e)
	{
	}
	public void keyReleased(KeyEvent e)
	{
	}
	public void keyTyped(KeyEvent e)
	{
	}
	public void propertyChange(PropertyChangeEvent evt)
	{
	}
	public void setViewerBackground(Color c)
	{
		((CommonModel)models[0]).setBackgroundColor(c);
	}
	public Color getViewerBackground()
	{
		return	((CommonModel)models[0]).getBackgroundColor();
	}

	public Document[] getListOfDocuments()
	{
	return ((CommonModel)models[0]).getListOfDocuments();
	}
	public void registerLoadCommand(URLLoadCommand which)
	{
		registeredLoadCommands.put(which.getDriverName(), which);
	}
	public void unregisterLoadCommand(URLLoadCommand which)
	{
		registeredLoadCommands.remove(which.getDriverName());
	}
	protected URLLoadCommand getCommandForURL(PortalURL url)
	{
        System.out.println( "handling url : " + url.toString());


        // The extension comes from the URL's data extension, or from its Extension argument when
        // that is null.
        String extension = url.getDataExtension();
		if(extension == null )
			extension = url.getValueOfArgument("Extension");

		// Local cgr files, and local CATPart files when no server connection is available, always
		// go to the "CatiaV5" command whatever Driver argument is given.
		if (url.getProtocol().equals("file") &&
			("cgr".equalsIgnoreCase(extension) ||
			 ("CATPart".equalsIgnoreCase(extension) && !BrowserServices.get().canConnect())))
			return (URLLoadCommand) registeredLoadCommands.get("CatiaV5");

		// A Driver argument is used only if a command is registered under that name; otherwise the
		// MIME type of the extension picks the driver.
		String driver = url.getValueOfArgument("Driver");

		// Fall back on the driver registered for the MIME type of the extension
		if ((driver == null) || (registeredLoadCommands.get(driver) == null))
		{
			PortalMIMETypes mimeTypes = PortalRegistry.getMIMETypesForExtension(extension);
			// The driver name found here may still have no registered command, and then the lookup
			// below returns null.
			driver = (mimeTypes == null) ? null : extToDriverName.getProperties().getProperty(mimeTypes.getType());
		}
		if (driver != null)
		{
			System.out.println( "Driver : " + driver);
			URLLoadCommand cmd = (URLLoadCommand)registeredLoadCommands.get(driver);
			System.out.println( "Load command : " + cmd);
			return cmd;
		}


		// Reached only when neither the Driver argument nor the MIME mapping yields a driver name.
		System.err.println("Unable to find a driver for extension : " + extension);
		return null;
	}
	 
	private boolean isAutoReframeEnabled = true;
    public void setAutoReframeMode(boolean mode) {
	isAutoReframeEnabled = mode;
	}
	   
	public void handlePortalURL(PortalURL[] url)
	{
		// updateDriverList does nothing here, so subclasses can refresh the registered drivers
		// before routing.
		updateDriverList();
		Vector cmds = new Vector();
		
		// Works on a local copy, so a bookmarked viewpoint turns off reframing only for this batch
		// and leaves the instance setting unchanged.
		boolean autoSet = isAutoReframeEnabled;
		
		for(int i=0;i<url.length;i++)
		{
			// A bookmarked viewpoint replaces the automatic reframe
			if(autoSet) {
				String fullURL = url[i].toString();
				// Any URL naming Viewpoint.VPT, the file getViewpointURL builds, switches
				// reframing off for every command in the batch, including commands reached by
				// earlier URLs, because the mode is applied only after the loop.
				if (fullURL.indexOf("Viewpoint.VPT") != -1)
				{
					autoSet = false;
					((CommonModel)getModel()).enableBookmarkViewpoint(true); 
				}
			}
			URLLoadCommand cmd = getCommandForURL(url[i]);
			if(cmd != null)
			{
				cmd.addDocument(url[i]);
				// A command can collect several documents but is queued only once, for example
				// three URLs whose two share a driver give three addDocument calls and two start
				// calls.
				if (!cmds.contains(cmd))
				{
					cmds.addElement(cmd);
				}
			}
			else{
				Trace.println("unknown driver : " + url[i].getValueOfArgument("Driver"));
			}
		}
		for(int i=0;i<cmds.size();i++)
		{
			URLLoadCommand cmd = (URLLoadCommand)cmds.elementAt(i);
			cmd.setAutoReframeMode(autoSet);
			cmd.start();
		}
		cmds.removeAllElements();
	}
	protected void updateDriverList()
	{}

	public boolean hasBookmark()
	{	
   		// Returns false as soon as any opened document's portal URL starts with "enovia"; a null
   		// list, null entries or null URLs all leave the result true.
   		Document[] listOfOpenedDocs = ((CommonModel)models[0]).getDocumentManager().getListOfOpenedDocuments();
        if(listOfOpenedDocs != null)
   			{
   				for (int index = 0; index < listOfOpenedDocs.length; index++)		
   				{	
        			if(listOfOpenedDocs[index] != null)
        			{
   						String docUrl = listOfOpenedDocs[index].getPortalURLString();
   						if(docUrl != null) if(docUrl.startsWith("enovia")) return false;
   					}
   				}
   			}	
      		boolean bookmarkable = true;
		return bookmarkable;
	}
	public PortalURL[] getBookmark()
	{
	Vector listOfAccessibleDocs = ((CommonModel)models[0]).getDocumentManager().getListOfAccessibleDocuments();
    Vector bookmark= new Vector();
    String command = null;
    PortalURL[] portalURLList=null;

    for (int index = 0; index < listOfAccessibleDocs.size(); index++)
		{
        DocumentNode docNode=(DocumentNode) listOfAccessibleDocs.elementAt(index);
        // Only level-1 document nodes are bookmarked.
        if(docNode.getLevel() == 1)
    		{
            try
    			{
                Document doc= docNode.getDocument();
                String urlString = doc.getPortalURLString();
        		if(urlString != null)
        			{
        			String urlString1=null;

					Trace.println("URLSTRING from commonCatlet=" + urlString);
					Trace.println(docNode);

        			// The single-argument URLEncoder.encode uses the platform default charset.
        			urlString1 = URLStringServices.addArgumentToURL(urlString,
        					"InstanceName",URLEncoder.encode(getName()));
					Trace.println("URLSTRING after assign instanceName=" + urlString1);
					// The first Command argument found is remembered and stamped onto every later
					// document URL. For example, if A has Command=X, B gets Command=X added; if A
					// has none, B's own Command value is read instead.
					if (command == null) {
						command = URLStringServices.getValueOfArgument(urlString1,"Command");
					} else {
						urlString1 = URLStringServices.addArgumentToURL(urlString1,
									"Command",URLEncoder.encode(command));
					}
					Trace.println("URLSTRING after assign command=" + urlString1);
        		 	bookmark.addElement(new PortalURL(urlString1));
        		}
                } catch(Exception ex) {ex.printStackTrace();}
    		}
		}
		PortalURL pURLViewpoint = getViewpointURL();
		if (pURLViewpoint !=null)
		{
			Trace.println("*** getBookmark -> adding Viewpoint URL");
			bookmark.addElement(pURLViewpoint);
		} else {
			Trace.println("*** getBookmark -> Viewpoint URL is null");
		}
		PortalURL pURLAnnot = getPortalURLAnnot();
		if (pURLAnnot !=null)
		{
			Trace.println("*** getBookmark -> adding Annotations URL");
			bookmark.addElement(pURLAnnot);
		} else {
			Trace.println("*** getBookmark -> Annotations URL is null");
		}
		Trace.println("*** getBookmark -> Allocating PortalURL Array size = " + bookmark.size());

		// The array is sized from the vector, so it holds exactly the document, viewpoint and
		// annotation URLs that were built.
		portalURLList=new PortalURL[bookmark.size()];
	    bookmark.copyInto(portalURLList);

	    return portalURLList;
	}
	/**
	 * Writes no file. The viewpoint is encoded into an argument of a file URL named Viewpoint.VPT
	 * in the temp path, and handlePortalURL recognises that name when the bookmark is replayed.
	 */
	private PortalURL getViewpointURL(){
		Viewpoint viewpoint = ((CommonView)views[0]).getViewpoint();
		String temppath = BrowserServices.get().getTempPath();
		if (viewpoint == null) {
			Trace.println("*** getViewpointURL -> null Viewpoint from view");
			return null;
		} else {
			String codageViewPoint = Viewpoint.encode(viewpoint);
			String protocol = "file://";
			String filename = "Viewpoint.VPT";
			filename = temppath+filename;
			String urlString = new String(protocol+filename);
			// getCommandDescription returns null when no MIME command matches this catlet class,
			// so the Command value may be null.
			urlString = URLStringServices.addArgumentToURL(urlString, "Command", getCommandDescription("VPT"));
			urlString = URLStringServices.addArgumentToURL(urlString, "InstanceName",URLEncoder.encode(getName()));
			urlString = URLStringServices.addArgumentToURL(urlString, "Viewpoint",codageViewPoint);
			Trace.println("*** getViewpointURL -> URLString = " +urlString);
			PortalURL plugToURLViewpoint = null;
			try {
				plugToURLViewpoint = new PortalURL(urlString);
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
				return null;
			}
			return plugToURLViewpoint;
		}
	}
	private PortalURL getPortalURLAnnot(){
		// Annotations are bookmarked only when the browser can connect and the model has
		// annotations to draw.
		if (!(BrowserServices.get().canConnect())) return null;
		if (!((CommonModel)models[0]).areAnnotationsToDraw()){
			System.err.println("*** getPortalURLAnnot -> annotations are not present");
			return null;
		}
		String remotetempPath = null;
		String dirSeparator = null;
		if (isOSServerUnix) {
			dirSeparator = "/";
		} else
			dirSeparator = "\\";
		String p = CATGetV5ServerEnv.getInstance().getEnv("CATW3PublishPath");
		// The remote file goes under CATW3PublishPath/tmp/, for example "/pub" on a Unix server
		// gives "/pub/tmp/".
		remotetempPath = p + dirSeparator + "tmp"+dirSeparator;

		String basename = getName();
		Date d = new Date();
		String date = null;
		if (isOSServerUnix) {
			date = DateFormat.getDateTimeInstance().format(d);
		} else {
			// On a Windows server the time fields are separated by dots, so the file name holds no
			// colon; a Unix server uses the default locale date-time format.
			SimpleDateFormat dateFormatter = new SimpleDateFormat(" dd-MMMM-yyyy 'at' hh.mm.ss a");
			date = dateFormatter.format(d);
		}
		// The file name is the catlet name followed by the timestamp and ".CWA".
		basename += date;
		basename += ".CWA";
		String remotefilename = remotetempPath+basename;
		Trace.println("*** getPortalURLAnnot -> remote filename = "+remotefilename);
		// The annotation dump is written to the server first, and only then is a URL built that
		// points to it.
		byte[] data = ((CommonModel)models[0]).getScene().getAnnotations().dump();
		if (data == null) {
			System.err.println("*** getPortalURLAnnot -> null annotations from Scene");
			return null;
		}
		RemoteFileOutputStream file = null;
		try {
			file = new RemoteFileOutputStream(remotefilename);
			file.write(data);
			file.close();
		} catch (IOException e) {
			System.err.println("Unable to create file " + remotefilename);
			e.printStackTrace();
			return null;
		}
		String protocol = "remotefile://";
		String host = ((CommonModel)models[0]).getServerHost() + "/";
		String urlString = new String(protocol+host+remotefilename);
		urlString = URLStringServices.addArgumentToURL(urlString, "Command", getCommandDescription("CWA"));
		urlString = URLStringServices.addArgumentToURL(urlString, "InstanceName",URLEncoder.encode(getName()));
		Trace.println("*** getPortalURLAnnot -> URLString = " +urlString);
		PortalURL plugToURLViewpoint = null;
		try {
			plugToURLViewpoint = new PortalURL(urlString);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			return null;
		}
		return plugToURLViewpoint;
	}

	/**
	 * Looks up the MIME commands for the extension, skips entries described "default" or
	 * "Default", and returns the description of the first entry whose command name equals the
	 * runtime class name, so each subclass matches its own entry. Returns null when the type or
	 * list is missing or empty, or when nothing matches.
	 */
	public String getCommandDescription(String fileExtension){
		String description = null;
		PortalMIMETypes mt = PortalRegistry.getMIMETypesForExtension(fileExtension);
		if (mt == null) {
			Trace.println("*** getCommandDescription -> null PortalMIMETypes, Check with Administrator");
			return null;
		}
		PortalMIMECommand[] pmc = mt.getCommandsList();
		if (pmc == null) {
			Trace.println("*** getCommandDescription -> null PortalMIMECommand[] for type");
			return null;
		}
		if (pmc.length <= 0){
			System.err.println("*** getCommandDescription -> wrong PortalMIMECommand[] for type = "+mt.getType());
			System.err.println("*** getCommandDescription -> Check your MIMETypes.xml file !!!");
			return null;
		}
		String classname = this.getClass().getName();
		for (int index = 0; index < pmc.length; index++) {
			if (pmc[index].getCommandDescription().equals("default") ||pmc[index].getCommandDescription().equals("Default"))
				continue;
			if (classname.equals(pmc[index].getCommandName())){
				description = pmc[index].getCommandDescription();
				return description;
			}
		}
		System.err.println("*** getCommandDescription -> command name and catlet class does not match");
		System.err.println("*** getCommandDescription -> catlet.classname = "+classname);
		System.err.println("*** getCommandDescription -> extension = "+fileExtension);
		return description;
	}
	
	public void serverCrashed(ServerConnectionEvent e)
	{
		// Only the "runServerCATIA" shell is reported; crashes of other shells are ignored.
		if(! e.getServerShell().equals("runServerCATIA"))
			return;
		promptMessageOnActivation(ViewerLanguage.getMessagesString("ServerCrashMessage"));
	}
	public void serverTimeout(ServerConnectionEvent e)
	{
		if(! e.getServerShell().equals("runServerCATIA"))
			return;
		promptMessageOnActivation(ViewerLanguage.getMessagesString("ServerTimeOutMessage"));
	}
	public void promptMessageOnActivation(String msg)
	{
		// When activated the message is sent at once; otherwise activate sends it later.
		if(isActivated())
			CommonSupport.sendNonAckMessage(1, msg);
		else	
			messagesToPromptOnActivation.addElement(msg);
	}

	public String getDriverName () {
		return "unknown";
	}

	public boolean getAnimationsSupport()
	{
		return ((CommonView)views[0]).getSceneViewer().getAnimationsSupport();
	}

	/**
	 * The same flag also turns the model's refresh during downloads on or off.
	 */
	public void setAnimationsSupport(boolean animationsAllowed)
	{
		((CommonView)views[0]).getSceneViewer().setAnimationsSupport(animationsAllowed);
		((CommonModel)models[0]).enableRefreshWhileDownloading(animationsAllowed);
	}
}
