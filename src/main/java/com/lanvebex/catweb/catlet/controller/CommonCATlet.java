/*
 * Turns portal URLs into loaded documents in a single view and model, and turns the loaded state
 * back into URLs as a bookmark. Both live in slot 0 of the arrays set up by ModellerCATlet.
 * handlePortalURL sends each URL to a registered URLLoadCommand, chosen by getCommandForURL from
 * the URL's protocol, extension, Driver argument or MIME type, and then starts each distinct
 * command once. getBookmark goes the other way: top-level documents, the current viewpoint and any
 * annotations become PortalURLs tagged with the instance name and a Command argument. start wires
 * listeners and sizes the view, stop unwires them, cleanup releases everything, and messages
 * raised while inactive wait for activate.
 */
package com.lanvebex.catweb.catlet.controller;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.catlet.command.URLLoadCommand;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerContainer;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.util.Viewpoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * CATlet holding a CommonView and a CommonModel.
 * It loads documents from portal URLs and builds bookmarks of the viewer state.
 */
public class CommonCATlet extends ModellerCATlet 
  implements com.lanvebex.catweb.base.catlet.BookmarkableViewer, PropertyChangeListener, ComponentListener,KeyListener, PortalURLHandler {
 
  /**
   * Load commands keyed by their driver name, so registering a second command with the same driver
   * name replaces the first; cleanup warns about any still present.
   */
  protected Hashtable	registeredLoadCommands	= new Hashtable();
  /**
   * start returns at once while this is true, and stop sets it back to false.
   */
  protected boolean	isStarted		= false;
  protected String	TITLE			= null;
  protected Color	defaultBackground	= null;
 
  /**
   * Maps a MIME type name to a driver name; it is static and shared by every instance, and must be
   * non-null before getCommandForURL reaches its MIME-type lookup.
   */
  protected static FileProperties	extToDriverName = null;
  boolean	mustInitExtToDriverName = true;
  /**
   * Messages raised while the CATlet was not activated, kept in arrival order until activate shows
   * them.
   */
  private Vector	messagesToPromptOnActivation = new Vector();
  /**
   * Set in start from CATServerOS; getPortalURLAnnot uses it to pick the path separator and the
   * date format of annotation file names.
   */
  private boolean	isOSServerUnix = true;

  public CommonCATlet()
  {
      super();
      // Listening to its own resize events lets componentResized keep the view sized to the area
      // above the status bar.
      addComponentListener(this);
      addKeyListener(this);
  }

  public Model getModel()
  {
      return models[0];
  }

  /**
   * The view's GUI is assumed to be a ModellerPanel; the command's starting label goes into its
   * status bar.
   */
  protected void displayLabelOfCommand(com.lanvebex.catweb.base.catlet.command.Command command)
  {
      ((ModellerPanel)views[0].getGUI()).setStatusLabel(command.getStartingLabel());
  }

  public void activate()
  {
      // Messages are shown in the order they were queued and then cleared, so each one appears
      // only once.
      for (int i = 0; i < messagesToPromptOnActivation.size(); i++)
      {
          com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(
              JOptionPane.INFORMATION_MESSAGE,
              (String) messagesToPromptOnActivation.elementAt(i));
      }
      messagesToPromptOnActivation.removeAllElements();
  }

  public void deactivate()
  {
  }

  public void start()
  {
      if (isStarted)
      {
          return;
      }
      ((CommonView)views[0]).addPropertyChangeListener(this);
      ((ModelAbstract)models[0]).addPropertyChangeListener(this);
      ((ModelAbstract)models[0]).addPropertyChangeListener(views[0]);
      ((CommonModel)models[0]).getDocumentManager().setSceneViewer(((CommonView)views[0]).getSceneViewer());
      // Any CATServerOS value other than exactly "UNIX", including a missing one, marks the server
      // as not Unix.
      CATGetV5ServerEnv env = CATGetV5ServerEnv.getInstance();
      String catOS = env.getEnv("CATServerOS");
      Trace.println("Environment var CATServerOS = '"+catOS+"'");
      if("UNIX".equals(catOS))
      {
          isOSServerUnix = true;
      }
      else
      {
          isOSServerUnix = false;
      }

      // The view gets the work area minus the status bar height; for example, an 800x600 work area
      // with a 20-pixel status bar gives an 800x580 view.
      Component statusBar = ((CommonView)views[0]).getStatusBar();
      Dimension s = workarea.getSize();
      Dimension newSize = new Dimension(s.width, s.height - statusBar.getSize().height);
      ((CommonView)views[0]).setSize(newSize);
      ((CommonView)views[0]).getView3D().setHaveBeenFullyInitialized( true );
      ((CommonView)views[0]).getView3D().refresh();
  }

  protected Color getDefaultBackground()
  {
      if (defaultBackground != null)
      {
          return defaultBackground;
      }
      else
      {
          return Color.white;
      }
  }

  /**
   * Removes the same three listeners that start added, so a later start can add them again without
   * doubling notifications.
   */
  public void stop()
  {
      ((ModelAbstract)models[0]).removePropertyChangeListener(views[0]);
      ((ModelAbstract)models[0]).removePropertyChangeListener(this);
      ((CommonView)views[0]).removePropertyChangeListener(this);
      isStarted = false;
  }

  /**
   * Each release step is wrapped on its own, so a failure while cleaning the model or the view
   * does not stop the remaining steps.
   */
  public void cleanup()
  {
      // Clean model
      if (models[0] != null)
      {
	  try
	  {
	      ((CommonModel)models[0]).cleanModel();
	  }
	  catch(Throwable t)
	  {
	      t.printStackTrace();
	  }
      }
      // Clean CommonView
      if (views[0] != null)
      {
	  try
	  {
	      ((CommonView)views[0]).cleanup();
	  }
	  catch(Throwable t)
	  {
	      t.printStackTrace();
	  }
      }
      // Only the first child component is checked for the ModellerContainer that holds the view.
      if (this.getComponent(0) instanceof ModellerContainer)
      {
          ModellerContainer c = (ModellerContainer)this.getComponent(0);
          c.removeViews(views[0]);
          this.remove(c);
      }
      // The slots are cleared before super.cleanup, which then drops the arrays themselves.
      views[0] = null;
      models[0] = null;
      // Commands still registered at this point are printed as a warning before the map is emptied
      // and released.
      if (registeredLoadCommands.size() > 0)
      {
          System.err.println("Cleanup : CommonCATlet : "+registeredLoadCommands.size()+" load commands have not been unregistered !");
          java.util.Enumeration e = registeredLoadCommands.elements();
          while (e.hasMoreElements())
          {
              System.err.println(e.nextElement());
          }
      }
      registeredLoadCommands.clear();
      registeredLoadCommands = null;
      TITLE = null;
      defaultBackground = null;
      messagesToPromptOnActivation.removeAllElements();
      // After this, activate and promptMessageOnActivation can no longer queue or flush messages.
      messagesToPromptOnActivation = null;
      try
      {
          super.cleanup();
      }
      catch(Throwable t)
      {
          t.printStackTrace();
      }
      BrowserServices.getBrowserServices().gc();
      BrowserServices.getBrowserServices().gc();
  }

  /**
   * Gets the size of the work area of this CATlet.
   * @return a <tt>Dimension</tt> object
   */
  public Dimension getSize()
  {
      return workarea.getSize();
  }

  /* ComponentListener implementations */
  public void componentResized(ComponentEvent e)
  {
      // Same sizing rule as start, but measured from the resized component rather than the work
      // area.
      Component statusBar = ((CommonView)views[0]).getStatusBar();
      Dimension sz = new Dimension(e.getComponent().getSize());
      Dimension newSize = null;
      newSize = new Dimension(sz.width,sz.height - statusBar.getSize().height);
      ((CommonView)views[0]).setSize(newSize);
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

  /* KeyListener implementations */
  public void keyPressed(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  /* Property change implementations */
  public void propertyChange(PropertyChangeEvent e)
  {
  }

  /**
   * Sets the viewer background color
   * @param color	the new background color
   */
  public void setViewerBackground(Color color)
  {
      ((CommonModel)models[0]).setBackgroundColor(color);
  }
  
  /**
   * Gets the viewer background color
   * @return the background color
   */
  public Color getViewerBackground()
  {
      return ((CommonModel)models[0]).getBackgroundColor();
  }

  public com.lanvebex.catweb.documents.Document[] getListOfDocuments()
  {
      return ((CommonModel)models[0]).getListOfDocuments();
  }

  public void registerLoadCommand(URLLoadCommand command)
  {
      registeredLoadCommands.put(command.getDriverName(), command);
  }

  public void unregisterLoadCommand(URLLoadCommand command)
  {
      registeredLoadCommands.remove(command.getDriverName());
  }

  /**
   * Picks the load command in three stages: a forced CatiaV5 driver for some local files, then the
   * URL's Driver argument if that driver is registered, then a MIME type lookup on the extension
   * mapped through extToDriverName. For example, a file URL ending in .cgr returns the CatiaV5
   * command, while a URL with Driver=X and X registered returns X's command.
   */
  protected URLLoadCommand getCommandForURL(PortalURL url)
  {
      URLLoadCommand	command = null;
      String		driverName = null;
      String		mimeTypeName = null;
      String		extension = null;
      System.out.println("handling url : "+url.toString());
      extension = url.getDataExtension();
      if (extension == null)
      {
	  // If the URL has neither a data extension nor an "Extension" argument, extension stays null.
	  extension = url.getValueOfArgument("Extension");
      }
      // With a null extension both equalsIgnoreCase checks are false, so local files without an
      // extension fall through to the Driver and MIME lookups.
      if (url.getProtocol().equals("file") && ("cgr".equalsIgnoreCase(extension) || ("CATPart".equalsIgnoreCase(extension) && !BrowserServices.get().canConnect())) )
      {
	  // Local cgr files, and CATPart files when no server is reachable, use the CatiaV5 driver
	  command = (URLLoadCommand)registeredLoadCommands.get("CatiaV5"); // Force driver
	  return command;
      }
      driverName = url.getValueOfArgument("Driver");
      // If Driver names an unregistered driver and the MIME lookup finds nothing, driverName keeps
      // that unregistered name and the lookup below returns null.
      if (driverName == null || registeredLoadCommands.get(driverName) == null)
      {
	  PortalMIMETypes mimeType = PortalRegistry.getMIMETypesForExtension(extension);
	  if (mimeType != null)
	  {
	      mimeTypeName = mimeType.getType();
	      driverName = extToDriverName.getProperties().getProperty(mimeTypeName);
	  }
      }
      if (driverName != null)
      {
	  System.out.println("Driver : "+driverName);
	  command = (URLLoadCommand) registeredLoadCommands.get(driverName);
	  System.out.println("Load command : "+command);
	  return command;
      }
      System.err.println("Unable to find a driver for extension : "+extension);
      return null;
  }

  /**
   * Default reframe setting; handlePortalURL copies it per call, so one batch can override it
   * without changing later batches.
   */
  private boolean isAutoReframeEnabled = true;
  public void setAutoReframeMode(boolean enable)
    {
	isAutoReframeEnabled = enable;
    }
  
  /**
   * Runs in two passes: the first hands each URL to its command through addDocument, and the
   * second starts every distinct command once. For example, two local .cgr URLs both reach the
   * CatiaV5 command, which gets two addDocument calls and a single start.
   */
  public void handlePortalURL(PortalURL p_urlArray[])
    {
	// Gives subclasses a chance to refresh their drivers before any URL is matched.
	updateDriverList();
	Vector commandsToStart = new Vector();
	boolean enableAutoReframe = isAutoReframeEnabled;
	for (int i = 0; i < p_urlArray.length; i++)
	{
	    // A bookmarked viewpoint takes priority over auto reframe
		if (enableAutoReframe && p_urlArray[i].toString().indexOf("Viewpoint.VPT")!=-1) {
			enableAutoReframe=false;
			((com.lanvebex.catweb.catlet.model.CommonModel) getModel()).enableBookmarkViewpoint(true);
		}
	    URLLoadCommand command = getCommandForURL(p_urlArray[i]);
	    if (command != null)
	    {
		command.addDocument(p_urlArray[i]);

		if (!commandsToStart.contains(command))
		{
		    commandsToStart.addElement(command);
		}
	    }
	    else
	    {
		// The Driver argument may be absent when the driver would have come from the extension, so
		// this can log null.
		Trace.println("unknown driver : "+p_urlArray[i].getValueOfArgument("Driver"));
	    }
	}

	for (int i = 0; i < commandsToStart.size(); i++)
	{
	    URLLoadCommand command = (URLLoadCommand)commandsToStart.elementAt(i);
	    command.setAutoReframeMode( enableAutoReframe );
	    command.start();
	}
	commandsToStart.removeAllElements();
  }

  protected void updateDriverList()
  {
	  // Descendants shall override this method to have a list of drivers updated
  }

  /**
   * Returns false as soon as any open document's URL starts with "enovia", and true otherwise,
   * including when no document is open.
   */
  public boolean hasBookmark()
  {
    com.lanvebex.catweb.documents.Document[] documentsArray = ((CommonModel)models[0]).getDocumentManager().getListOfOpenedDocuments();
    if (documentsArray != null) {
      for (int i=0; i<documentsArray.length; i++) {
        if (documentsArray[i] == null)  continue;
        String url = documentsArray[i].getPortalURLString();
        if (url != null) {
          if (url.startsWith("enovia")) {
        	  return false;
          }
        } // url not null
      } // for i 
    } // documentsArray != null
    return true;
  }

  /**
   * Only level-1 document nodes are bookmarked. The first document that carries a Command argument
   * sets the command, and every later document gets that same Command added to its URL; documents
   * before it keep their own.
   */
  public PortalURL[]	getBookmark()
  {
    Vector	documents  = ((CommonModel)models[0]).getDocumentManager().getListOfAccessibleDocuments();
    Vector	portalURLs = new Vector();
	String command = null;
    for (int i=0; i<documents.size(); i++) {
        DocumentNode node = (DocumentNode)documents.elementAt(i);
        if (node.getLevel() == 1) {
	  try {
	    String	urlString = node.getDocument().getPortalURLString();
      if (urlString != null) {
	   Trace.println("URLSTRING from commonCatlet="+ urlString);
	   Trace.println(node);
	      urlString = URLStringServices.addArgumentToURL(urlString, "InstanceName", java.net.URLEncoder.encode(this.getName()));
         Trace.println("URLSTRING after assign instanceName="+ urlString);
		if (command == null) { 
			command = URLStringServices.getValueOfArgument(urlString,"Command");
		} else {
		   urlString = URLStringServices.addArgumentToURL(urlString,"Command",java.net.URLEncoder.encode(command));
		}
	   Trace.println("URLSTRING after assign command="+ urlString);
		portalURLs.addElement(new PortalURL(urlString));
	  }
          }	catch (Exception e)	{
	    e.printStackTrace();
	  }
	}
    }
    // Viewpoint & Annotations
 
    PortalURL	VptURL = this.getViewpointURL();
 
    if ( VptURL != null )
    {
	Trace.println("*** getBookmark -> adding Viewpoint URL");
	portalURLs.addElement(VptURL);
    }
    else
    {
	Trace.println("*** getBookmark -> Viewpoint URL is null");
    }
 
    PortalURL	PortalURLAnnot = this.getPortalURLAnnot();
 
    if ( PortalURLAnnot != null )
    {
	Trace.println("*** getBookmark -> adding Annotations URL");
	portalURLs.addElement(PortalURLAnnot);
    }
    else
    {
	Trace.println("*** getBookmark -> Annotations URL is null");
    }

    Trace.println("*** getBookmark -> Allocating PortalURL Array size = " + portalURLs.size());
    // If nothing could be bookmarked, the array is empty rather than null.
    PortalURL[] url = new PortalURL[portalURLs.size()];
    portalURLs.copyInto(url);
    return url;
  }

  private PortalURL getViewpointURL()
  {
      Viewpoint viewpoint = ((CommonView)views[0]).getViewpoint();
      String collabDir = BrowserServices.get().getTempPath();

      if ( viewpoint == null )
      {
   	  Trace.println("*** getViewpointURL -> null Viewpoint from view");
	  return null;
      }

      String binaryViewpoint = Viewpoint.encode( viewpoint );

      String protocol = "file://";
      // The temp path is used as a prefix with no separator added between it and the file name.
      String collabFileName = collabDir + "Viewpoint.VPT";
 
      String URLString = new String( protocol + collabFileName);
      // The Command value comes from getCommandDescription and is null when no matching command is
      // registered for VPT.
      URLString =
	  URLStringServices.addArgumentToURL(URLString,"Command",getCommandDescription("VPT"));

      URLString =
	  URLStringServices.addArgumentToURL(URLString, "InstanceName", java.net.URLEncoder.encode(this.getName()));

      URLString =
	  URLStringServices.addArgumentToURL(URLString,"Viewpoint", binaryViewpoint);

      Trace.println("*** getViewpointURL -> URLString = " + URLString);
 
      PortalURL url = null;
      try
	  {
	      url = new PortalURL(URLString);
	  }
      catch ( java.net.MalformedURLException e)
	  {
	e.printStackTrace();
	return null;
	  }
      return url;
  }

  private PortalURL getPortalURLAnnot()
  {
      //Annotations URL
      if ( !BrowserServices.get().canConnect())
      {
	  return null;
      }
 
      if ( ((CommonModel)models[0]).areAnnotationsToDraw() == false )
      {
	  System.err.println("*** getPortalURLAnnot -> annotations are not present");
	  return null;
      }
 
      String fileSeparator = (isOSServerUnix ? "/":"\\");
      // With a Unix server this gives CATW3PublishPath + "/tmp/"; otherwise the separators are
      // backslashes.
      String publishPath = com.lanvebex.catweb.base.util.CATGetV5ServerEnv.getInstance().getEnv("CATW3PublishPath")+fileSeparator+"tmp"+fileSeparator;
      String publishFileName = this.getName();
 
      Date date = new Date();
      String stringDate = null;
      // The file name is the instance name plus the current date and time. Unix servers use the
      // default locale date-time format; others use the pattern " dd-MMMM-yyyy 'at' hh.mm.ss a",
      // which separates the time fields with dots.
      if (isOSServerUnix)
      {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        stringDate = dateFormat.format(date);
      }
      else
      {
        SimpleDateFormat sdf = new SimpleDateFormat ( " dd-MMMM-yyyy 'at' hh.mm.ss a" );
        stringDate = sdf.format ( date );
      }
      String publishExtension = ".CWA";
 
      publishFileName = publishFileName + stringDate + publishExtension;
 
      String publishURL = publishPath+publishFileName;
      Trace.println("*** getPortalURLAnnot -> remote filename = " + publishURL);

      byte[] readBuffer = ((CommonModel)models[0]).getScene().getAnnotations().dump();

      if ( readBuffer == null )
      {
	  System.err.println("*** getPortalURLAnnot -> null annotations from Scene");
	  return null;
      }

      try
	  {
      	RemoteFileOutputStream remoteFile = new RemoteFileOutputStream(publishURL);
      	remoteFile.write(readBuffer);
      	remoteFile.close();
	  }
      catch(IOException e)
	  {
	      System.err.println("Unable to create file "+publishURL);
	      e.printStackTrace();
	      return null;
	  }
 
      String protocol = "remotefile://";
 
      // The host comes from the model, so the URL names the server the file was written to,
      // followed by the publish path.
      String URLString = new String(protocol + ((CommonModel)models[0]).getServerHost()+"/"+publishURL);
      URLString = URLStringServices.addArgumentToURL(URLString,"Command",getCommandDescription("CWA"));
 
      URLString =
	  URLStringServices.addArgumentToURL(URLString, "InstanceName", java.net.URLEncoder.encode(this.getName()));
      Trace.println("*** getPortalURLAnnot -> URLString = " + URLString);
 
      PortalURL url = null;
      try
	  {
	      url = new PortalURL(URLString);
	  }
      catch ( java.net.MalformedURLException e )
	  {
	      e.printStackTrace();
	      return null;
	  }
      return url;
   }

   // Looks up the command description registered for this CATlet class and the given extension
   public String getCommandDescription( String extension )
   {
      PortalMIMETypes mimeTypes = PortalRegistry.getMIMETypesForExtension( extension );
    if ( mimeTypes == null )
      {
        Trace.println("*** getCommandDescription -> null PortalMIMETypes, Check with Administrator");
        return null;
      }

      PortalMIMECommand list[] = mimeTypes.getCommandsList();
    if ( list == null )
      {
        Trace.println("*** getCommandDescription -> null PortalMIMECommand[] for type" );
        return null;
      }
    else if ( list.length <= 0 )
      {
        System.err.println("*** getCommandDescription -> wrong PortalMIMECommand[] for type = " + mimeTypes.getType());
        System.err.println("*** getCommandDescription -> Check your MIMETypes.xml file !!!");
        return null;
      }

      String name = this.getClass().getName();

    for ( int i = 0; i < list.length; i++ )
      {
        if (!list[i].getCommandDescription().equals("default") &&
            !list[i].getCommandDescription().equals("Default") )
        {
          if (name.equals ( list[i].getCommandName()) )
          {
   
            // Command to return
            return list[i].getCommandDescription();
   
          } // if
        }
      } // for

      System.err.println("*** getCommandDescription -> command name and catlet class does not match");
      System.err.println("*** getCommandDescription -> catlet.classname = " +  name);
      System.err.println("*** getCommandDescription -> extension = " + extension);
      return null;
   }

   /**
    * Only the geometric server shell runServerCATIA triggers a message; it is shown at once or
    * queued until activation.
    */
   public void serverCrashed(com.lanvebex.catweb.base.event.ServerConnectionEvent e)
   {
       if (!e.getServerShell().equals("runServerCATIA")) // Not a geometric server
       {
	   return;
       }
       promptMessageOnActivation(com.lanvebex.catweb.catlet.util.ViewerLanguage.getMessagesString("ServerCrashMessage"));
   }

   public void serverTimeout(com.lanvebex.catweb.base.event.ServerConnectionEvent e)
   {
       if (!e.getServerShell().equals("runServerCATIA")) // Not a geometric server
       {
	   return;
       }
       promptMessageOnActivation(com.lanvebex.catweb.catlet.util.ViewerLanguage.getMessagesString("ServerTimeOutMessage"));
   }

   /**
    * When active the message is shown now; otherwise it waits in the queue that activate drains.
    */
   public void promptMessageOnActivation(String message)
   {
       if (isActivated())
       {
           com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(
               JOptionPane.INFORMATION_MESSAGE,
               message);
       }
       else
       {
           messagesToPromptOnActivation.addElement(message);
       }
   }

   public String getDriverName()
   {
	   return "unknown";
   }
   
   public boolean getAnimationsSupport() {
       return ((CommonView)views[0]).getSceneViewer().getAnimationsSupport();
   }
   
   /**
    * The same flag also sets whether the model refreshes while documents download.
    */
   public void setAnimationsSupport( boolean anim_supported) {
       ((CommonView)views[0]).getSceneViewer().setAnimationsSupport(anim_supported);
       ((CommonModel)models[0]).enableRefreshWhileDownloading(anim_supported);
   }
   
}
