/*
 * Serves as the static entry point that CATlet code uses to reach a desktop support object, which
 * is loaded by reflection from a support properties file and implements WebtopSupportInterface.
 * The first call to most public methods builds the single CommonSupport instance; its constructor
 * reads the optional FilePrefix parameter, loads the support file, and instantiates the class
 * named by Desktop_Support_Class_Name into the static support field. Delegating methods then
 * forward to that object and silently do nothing, or return null, when no support object could be
 * created. Other static state is kept alongside: the applet, logon frame and event, cached
 * application properties, icon, SSO flag and performance settings. Further helpers pump the AWT
 * event queue on older JVMs and query screen geometry.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ActiveEventAdapter;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.JavaVersion;
import com.lanvebex.catweb.tools.io.PersistableAsXML;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.TimeZone;

//=============================================================================
//
// CommonSupport
//
//=============================================================================
/**
 * This class provides generic functionality independant of the target Web site user (developer or end-user).
 * There is one instance of that class for all the running CATlets.<br>
 * Target Web user has to implement the underlying WebtopSupportInterface.
 * <br>
 * Example is as follows
 * <pre>    
 *      CommonSupport.showWaitingCursor();
 *      // operations to be displayed with "waiting" cursor
 *      CommonSupport.hideWaitingCursor();
 * </pre>
 * 
 * @see WebtopSupportInterface
 * @see Trace
 */
public class CommonSupport {
  
  //----------------------------------------------------------------------------
  
  private static CommonSupport the_instance;
  
  /**
   * Properties loaded from the support file by the constructor; only Desktop_Support_Class_Name is
   * read from them here.
   */
  private ExtendedProperties support_properties;
  
  /**
   * Shared by all static methods; it stays null if no class name is configured or instantiation
   * fails, and the null checks below turn each forwarded call into a no-op.
   */
  private static WebtopSupportInterface support = null;
  
  //----------------------------------------------------------------------------
  
  private CommonSupport()
  {
	  // Set before any file loading so that the static reference is already non-null while the
	  // rest of the constructor runs.
	  the_instance = this;
    
    // Resets the re-entrance guard used by runTheLoop whenever a new instance is built, for
    // example after removeInstance.
    theLoopIsLocked = false;
    
    FileProperties support_file_properties = null;
    
    String prefix = null;
    try {
      
      // A missing parameter yields null, and the following trim() then throws a
      // NullPointerException that the empty catch swallows, leaving prefix null.
      prefix = getParameter("FilePrefix");
      prefix = prefix.trim();
    }
    catch (Exception ex) {
    }
    
    String tmp_filename = null;
    
    // For example, a prefix of "dev_" gives "dev_support.properties"; an empty prefix gives the
    // plain name.
    if (prefix == null) {
      tmp_filename = "support.properties";
    }
    else {
      tmp_filename = prefix + "support.properties";
    }

    // Retreives the user "support" class name.
    if ((prefix != null) && (prefix.length() > 0)) {
      // The prefixed file is only tried for a non-empty prefix; if it cannot be read, the code
      // falls through to the unprefixed file.
      try {
        support_file_properties = new FileProperties(tmp_filename);
      } catch (java.io.IOException e) {
        // Nothing to do
      }
    }
    
    // Reached either when no prefix was given or when the prefixed file failed to load.
    if (support_file_properties == null) {
      
      tmp_filename = "support.properties";
      
      try {
        support_file_properties = new FileProperties(tmp_filename);
      } catch (java.io.IOException e) {
        // Without the default support file no instance can be built, so the IOException is turned
        // into an Error that escapes to the first caller of any lazily initializing method.
        throw new Error (e.toString());
      }
    }
    
    // Kept on the instance; the class name below is looked up in these properties.
    support_properties = support_file_properties.getProperties();
    
    String support_classname = support_properties.getProperty ("Desktop_Support_Class_Name");
    
    if ((support_classname != null) && (support_classname.length() > 0)) {
      try {
        // The class needs a public no-argument constructor and must implement
        // WebtopSupportInterface; otherwise the cast or newInstance throws and support keeps its
        // previous value.
        support = (WebtopSupportInterface)Class.forName (support_classname).newInstance ();
      }
      catch (Exception exception){
        // Failures are only printed, so later calls behave as if no support class existed.
        exception.printStackTrace();
      }
    }
    else {
      // Warn that no support class was defined
      // from inside support properties file
      
      System.out.println("WARNING : [" + tmp_filename + "] file does not define any Support Classname");
    }
  }
  
  /**
   * Clears only the singleton reference; the next lazily initializing call rebuilds it and
   * re-reads the support file, while support, applet and the cached properties keep their current
   * values.
   */
  public static final void removeInstance () {
    the_instance = null;
  }
  
  
  //----------------------------------------------------------------------------
  public static void setDesktopColors (Color light, Color middle, Color dark)
  {
    // Colors come from PortalColors; nothing to set here
  }
  
  //----------------------------------------------------------------------------
  public static Color getDarkColor()
  {
    // Redirect calls to PortalColors
    return PortalColors.getLine() ;
  }
  
  //----------------------------------------------------------------------------
  public static Color getMiddleColor()
  {
    // Redirect calls to PortalColors
    return PortalColors.getBackground();
  }
  
  //----------------------------------------------------------------------------
  public static Color getLightColor()
  {
    // Redirect calls to PortalColors
    return PortalColors.getText();
  }
  
  //----------------------------------------------------------------------------
  
  public static final void showWaitingCursor () {
    
    // Lazy initialization used by the delegating methods below: build the instance on first use,
    // then skip the call when no support object was loaded.
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.showWaitingCursor();
  }
  
  //----------------------------------------------------------------------------
  
  public static final void hideWaitingCursor () {
    
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.hideWaitingCursor();
  }
  
  //----------------------------------------------------------------------------
  
  public static final synchronized void showWaitingMessage (String message)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    // The cursor is switched on as well, so a caller only needs this pair of calls around a long
    // operation.
    support.showWaitingCursor();
    
    support.showWaitingMessage (message);
  }
  
  //----------------------------------------------------------------------------
  
  public static final synchronized void hideWaitingMessage()
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    // Mirrors showWaitingMessage: restores the cursor and then removes the message.
    support.hideWaitingCursor();
    
    support.hideWaitingMessage();
  }
  
  //----------------------------------------------------------------------------
  
  // Destroys the non acknowledged message,
  // if the status of this message has been set before as waiting message
  
  public static final void destroyAckMessage () {
    
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.destroyAckMessage();
  }
  
  //----------------------------------------------------------------------------
  
  public static final  synchronized void sendNonAckMessage (int type,
                                                            String message)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    // Check first the current platform
    // If in server mode: no modal panel supported,
    // print the message on the Java Console
    String wasMode = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
    // When the WASServerRuntime property equals "true" in any letter case, the message goes to
    // standard output instead of the support object, since no modal panel can be shown.
    if ((wasMode != null) && (wasMode.toLowerCase().equals("true"))) {
      System.out.println("## CommonSupport ##.sendNonAckMessage(" + type + "," + message + ")");
    }

    else {
      support.sendNonAckMessage (type, message);
    }
  }
  
  //----------------------------------------------------------------------------
  
  public static final  synchronized void sendAckMessage 
    (int type,
     String message,
     String firstLabel,
     String secondLabel,
     QuestionSource caller)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.sendAckMessage (type, message, firstLabel, secondLabel, caller);
  }
  
  //----------------------------------------------------------------------------
  
  public static final  synchronized void sendAckMessage 
    (int type,
     String message,
     String[] labels,
     QuestionSource caller)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    // Same as the two-label variant, but passes any number of button labels through to the support
    // object unchanged.
    support.sendAckMessage (type, message, labels, caller);
  }
  
  //----------------------------------------------------------------------------
  
  public static String createActionwithType (String type)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    // Returns null rather than throwing when no support object exists, so callers must handle a
    // null result.
    if (support == null)
      return null;
    
    return support.createActionwithType (type);
  }
  
  //----------------------------------------------------------------------------
  
  public static String createCATlet (String type)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    return support.createCATlet (type);
  }
  
  //----------------------------------------------------------------------------
  
  public static String[] getTypesforFileExtension (String extension)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    return support.getTypesforFileExtension (extension);
  }
  
  //----------------------------------------------------------------------------
  
  public static String[] getLabelsforType(String type)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    // Forwards to the support method named getLabelforType; the result is an array of labels for
    // the given type, or null.
    return support.getLabelforType(type);
  }
  
  //----------------------------------------------------------------------------
  
  public static String[] getInstanceNamesforType(String type)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    // Forwards to getNamesforType; isAnInstanceOfExtension relies on this result.
    return support.getNamesforType(type);
  }
  
  //----------------------------------------------------------------------------
  
  public static final synchronized void showCATletProperties ()
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.showCATletProperties();
  }
  
  //----------------------------------------------------------------------------

  public static synchronized String getServerHost() {
  // The authentication host takes precedence; only when it is null is the "hostName" parameter
  // used, which may itself be null.
  String serverAuthenticationHost = ServerAuthenticationServices.getAuthenticationHost();
  if(serverAuthenticationHost==null){
	  // fall back to the "hostName" parameter
	  String hostName = getParameter("hostName");
	  return hostName;
  }else{
	  return serverAuthenticationHost;
  }
  }
  
  //----------------------------------------------------------------------------
  
  public static synchronized String getClientId () 
  {
    // Does not initialize the singleton; the value comes straight from the authentication
    // services.
    return ServerAuthenticationServices.getAuthenticationClientID ();
  }
  
  //----------------------------------------------------------------------------
  
  public static final synchronized void showURL (java.net.URL address)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.showURL (address);
  }
  
  //----------------------------------------------------------------------------
  
  public static final synchronized void showURL (String url)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.showURL (url);
  }
  
  //----------------------------------------------------------------------------
  
  public static final synchronized void showURLInNewWindow (java.net.URL address) 
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.showURLInNewWindow (address);
  }
  
  //----------------------------------------------------------------------------
  
  public static final synchronized void showURLInNewWindow (String url) 
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
    {
      return;
    }
    
    support.showURLInNewWindow (url);
  }
  
  //----------------------------------------------------------------------------

  public static final synchronized void showCATletHelp () 
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.showCATletHelp();
  }
  
  //----------------------------------------------------------------------------
  
  private static boolean theLoopIsLocked ; // Default value is false
  /**
   * Separate trace channels for the event loop and for the other methods of this class.
   */
  private static Trace loopTrace = Trace.getInstance("Loop");
  private static Trace trace = Trace.getInstance("CommonSupport");
  
  /**
   * Drains and dispatches pending AWT events from inside the event thread, so the display can
   * update during a long operation that blocks that thread; on Java 1.4 or later (version check
   * returning 1) it returns at once.
   */
  public static void runTheLoop ()
  {
     // No need to run the loop in Java 1.4 or above
    if (JavaVersion.IsGreaterOrEqualThan(1,4,0) == 1) return;
    
    // The instance serves as the source of the marker events, so it must exist before any marker
    // is posted.
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    loopTrace.println("-------> Loop entered");
    
    // Pumping the queue from any thread but the AWT event thread would dispatch events
    // concurrently with the real dispatcher, so other threads return without doing anything.
    if (BrowserServices.getBrowserServices().isAWTEventQueue(Thread.currentThread()) == false)
    {
      loopTrace.println("The loop is not in the AWT Thread : returning");
      return;
    }
    
    // Dispatching an event can lead back into runTheLoop; the flag makes such nested calls return
    // immediately.
    if (theLoopIsLocked)
    {
      loopTrace.println("The loop is currently locked");
      return;
    }
    
    // From here on, each exit path must clear the flag again, otherwise later calls would be
    // refused for good.
    theLoopIsLocked = true;
    
    EventQueue evQueue = null;
    
    try
    {
      // Any Throwable, such as a security refusal, leaves evQueue null and ends the loop below.
      evQueue = BrowserServices.getBrowserServices().getSystemEventQueue();
    }
    catch (Throwable t)
    {
      // We need all available exceptions.
    }
    
    // Releases the lock before returning, since no events can be pumped without the queue.
    if (evQueue == null)
    {
      theLoopIsLocked = false;
      return;
    }
    
    AWTEvent anAWTEv = null;
    
    // Number of marker round trips allowed; the loop ends on the sixth marker it pulls out.
    final int size = 5;
    
    int index = 0;
    
    try
    {
      ActiveEventAdapter adapter = ActiveEventAdapter.get();
      
      // A marker ActionEvent whose source is this instance marks the end of the events queued so
      // far; since a marker is reposted each time one is taken, the queue is never empty and
      // getNextEvent does not block indefinitely.
      evQueue.postEvent (new ActionEvent (the_instance, ActionEvent.ACTION_PERFORMED, "dummy action"));
      
      // getNextEvent removes the event from the queue, so each event taken must be dispatched or
      // reposted here or it is lost.
      anAWTEv = evQueue.getNextEvent();
      
      // Mouse events are not dispatched directly to the AWT components;
      // they are posted back to the queue instead.
      
      while (anAWTEv != null)
      {
        Object src = anAWTEv.getSource();
        
        // Recognizes the marker by type, source and command string; other ActionEvents fall
        // through to normal dispatching.
        if ((anAWTEv instanceof java.awt.event.ActionEvent) &&
            (src == the_instance) &&
            ((((ActionEvent)anAWTEv).getActionCommand()).compareTo("dummy action") == 0))
        {
          // Trace: index goes 0 to 5 on the first five markers, each of which is reposted; the
          // sixth marker finds index == 5 and stops the loop, so the queue is walked up to six
          // times.
          if (index == size)
          {
            break;
          }
          else
            index ++;
          
          evQueue.postEvent (new ActionEvent (the_instance, ActionEvent.ACTION_PERFORMED, "dummy action"));
        }
        
        // The marker's source is not a Component or MenuComponent, so after counting it falls
        // through to the adapter branch below.
        if (src instanceof java.awt.Component)
        {
          if (anAWTEv instanceof java.awt.event.MouseEvent)
          {
            // Mouse events are put back at the tail rather than dispatched, so they cycle through
            // the queue and remain pending for the normal dispatcher once the loop exits.
            evQueue.postEvent(anAWTEv);
          }
          else
            ((Component)src).dispatchEvent (anAWTEv);
          
        }
        else if (src instanceof java.awt.MenuComponent)
        {
          // the source components is not a java.awt.Component but a java.awt.MenuComponent
          ((MenuComponent)src).dispatchEvent(anAWTEv);
        }
        // if not an AWT event, process it on our side
        else
        {
          // Events from other sources are only handled if ActiveEventAdapter recognizes them;
          // anything else is dropped.
          if (adapter.isInstanceOf(anAWTEv))
            adapter.dispatch(anAWTEv);
        }
        
        // Takes the next event; a Throwable from here or from dispatching ends the loop through
        // the catch below.
        anAWTEv = evQueue.getNextEvent();
      }
    }
    catch (Throwable t)
    {
      // We need all available exceptions.
    }
    
    // Reached after normal exit and after any caught Throwable, so the guard is always released
    // once it was set.
    theLoopIsLocked = false;
    
    loopTrace.println("-------> Loop exited");
  }
  
  //----------------------------------------------------------------------------

  public static boolean isALabelOfExtension(String label, String extension)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    // A null label never matches, and no lookups are made for it.
    if (label == null)
      return false;
    
    // Works in two levels: extension to list of types, then each type to its labels, comparing
    // each label exactly (case-sensitive) with the given one.
    String[] types = getTypesforFileExtension(extension);
    
    if ((types == null) || (types.length == 0))
      return false;
    
    for (int i = 0; i < types.length; i++)
    {
      String[] labels = getLabelsforType(types[i]);
      
      // A type with no labels ends the search with false at once, so types after it are not
      // examined.
      if ((labels == null) || (labels.length == 0))
        return false;
      
      for (int j = 0; j < labels.length; j++)
      {
        // compareTo is 0 only for identical strings; for example "Part" does not match "part".
        if (labels[j].compareTo(label) == 0)
          return true;
      }
    }
    
    return false;
  }
  
  //----------------------------------------------------------------------------

  public static boolean isAnInstanceOfExtension(String instanceName, String extension)
  {
    // Same two-level search as isALabelOfExtension, but on instance names; it relies on the lookup
    // methods below for lazy initialization.
    if (instanceName == null)
      return false;
    
    String[] types = getTypesforFileExtension(extension);
    
    if ((types == null) || (types.length == 0))
      return false;
    
    for (int i = 0; i < types.length; i++)
    {
      String[] names = getInstanceNamesforType(types[i]);
      
      // As in the label search, an empty or null name list for one type returns false without
      // checking the remaining types.
      if ((names == null) || (names.length == 0))
              return false;
      
      for (int j = 0; j < names.length; j++)
      {
        if (names[j].compareTo(instanceName) == 0)
          return true;
      }
    }
    
    return false;
  }
  
  //----------------------------------------------------------------------------
  
  private static Image enoviaIcon = null;
  
  public static void setEnoviaIcon(Image imageIn)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    // Overrides the icon; a null argument makes getEnoviaIcon reload it from the application
    // properties on the next call.
    enoviaIcon = imageIn;
  }
  
  public static Image getEnoviaIcon()
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    // The icon is loaded once and cached; later calls return the same image.
    if (enoviaIcon == null)
    {
      // The icon path comes from the desktop.frameIcon entry of the application properties and is
      // resolved from the class root.
      String iconName = getApplicationProperties().getProperty("desktop.frameIcon");
      enoviaIcon = ImageLoader.loadImagefromClassRoot(iconName);
      // Blocks until the image is loaded, so callers receive a fully loaded image.
      ImageLoader.waitForImage(enoviaIcon);
    }
    
    return enoviaIcon;
  }
  
  //----------------------------------------------------------------------------
  public static String getCurrentCATletName()
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    return support.getCurrentCATletName();
    
  }
  
  public static void activateCATlet(ICATlet catlet)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.activateCATlet(catlet);
  }
  
  public static void activateCATlet(String catletName)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.activateCATlet(catletName);
  }

  public static void deactivateCATlet(ICATlet catlet)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
      support.deactivateCATlet(catlet);
  }
  
  public static void closeCATlet(ICATlet catlet)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.closeCATlet(catlet);
  }
  
  public static void closeCATlet(String catletName)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.closeCATlet(catletName);
  }
  
  public static void closeCATlet(ICATlet catlet, boolean noAsk)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.closeCATlet(catlet, noAsk);
  }
  
  public static void maximizeCATlet(ICATlet catlet)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.maximizeCATlet(catlet);
  }
  
  public static void minimizeCATlet(ICATlet catlet)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.minimizeCATlet(catlet);
  }
  
  public static void centerCATlet(ICATlet catlet)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.centerCATlet(catlet);
  }
  
  public static String getCurrentDocumentNameOfCATlet(String catletName)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    return support.getCurrentDocumentNameOfCATlet(catletName);
  }
  
  public static void registerToHelpManager(java.awt.Component comp)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;

    support.registerToHelpManager(comp);
  }
  
  public static void unregisterFromHelpManager(java.awt.Component comp)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.unregisterFromHelpManager(comp);
  }
  
  public static java.awt.Frame getMainFrame()
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    return support.getMainFrame();
  }
  
  //----------------------------------------------------------------------------

  private static java.awt.Frame logonFrame = null;
  
  /**
   * Plain holder for the logon frame; unlike most accessors it does not initialize the singleton.
   */
  public static java.awt.Frame getLogonFrame()
  {
    return logonFrame;
  }
  
  public static void setLogonFrame(java.awt.Frame frame)
  {
    logonFrame = frame;
  }
  
  //-----------------------------------------------------------------------------
  
  public static String saveCATletAsXML(PersistableAsXML persistable, String catletName)
  {
    // Returns whatever string the support object produces for the saved CATlet, or null without a
    // support object.
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    return support.saveCATletAsXML(persistable, catletName);
  }
  
  //-----------------------------------------------------------------------------
  
  public static void addBookmarkInProject(Object ob, String projectName)
  {
    // The bookmark data is traced through its toString() before the singleton check, so the trace
    // appears even when no support object exists.
    trace.println("Add a bookmark data in project "+projectName);
    trace.println("Data: "+ob);
    
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.addBookmarkInProject(ob, projectName);
  }
  
  public static void addBookmarkInProject(String bookmarkName, Object ob, String projectName)
  {
    trace.println("Add a bookmark data in project "+projectName+" with name "+bookmarkName);
    trace.println("Data: "+ob);
    
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.addBookmarkInProject(bookmarkName, ob, projectName);
  }
  
  // Add a bookmark in the current project
  public static void addBookmarkInProject(Object ob)
  {
    // Bookmarks the object in the current project, as opposed to the named-project overloads
    // above.
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.addBookmarkInProject(ob);
  }
  
  public static void addBookmarkInProject(Object[] obs)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.addBookmarkInProject(obs);
  }
  
  public static void addBookmarkInProject(String bookmarkName, Object ob)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.addBookmarkInProject(bookmarkName, ob);
  }
  
  /**
   * The names and objects are passed through as given; pairing them is left to the support object.
   */
  public static void addBookmarkInProject(String[] bookmarkNames, Object[] objects)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.addBookmarkInProject(bookmarkNames, objects);
  }
  
  
  public static String getCurrentProjectName()
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    return support.getCurrentProjectName();
  }
  
  public static String[] getAvailableProjectNames()
  {
    trace.println("Get the available projects names");
    
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    return support.getAvailableProjectNames();
  }
  
  
  public static Menu getAvailableProjectNamesMenu()
  {
    trace.println("Fill a menu with available project names");
    
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    // The support object is asked directly here, bypassing the trace line of
    // getAvailableProjectNames.
    String[] projectNames = support.getAvailableProjectNames();
    
    // The menu title is localized through BaseLanguage.
    Menu projectMenu = new Menu(BaseLanguage.getWidgetsString("Project"));
    
    // With no projects the menu is still returned, but disabled; each project name becomes one
    // plain menu item.
    if (projectNames.length == 0)
      projectMenu.setEnabled(false);
    
    for (int i=0; i<projectNames.length; i++)
      projectMenu.add(projectNames[i]);
    
    return projectMenu;
  }
  
  // ____________________________________________________________________________

  public static void registerStoppableObject(StoppableObject so)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.registerStoppableObject(so);
  }
  
  // ____________________________________________________________________________
  
  public static void unregisterStoppableObject(StoppableObject so)
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return;
    
    support.unregisterStoppableObject(so);
  }
  
  // ____________________________________________________________________________
  
  private static ExtendedProperties appProperties = null;
  
  /**
   * Returns null when no support object exists, even if the application properties file could be
   * read.
   */
  public static ExtendedProperties getApplicationProperties()
  {
    if (the_instance == null)
      the_instance = new CommonSupport ();
    
    if (support == null)
      return null;
    
    // A loaded file is cached for all later calls; a failed load leaves the field null, so the
    // next call tries again.
    if (appProperties != null)
      return appProperties;
    
    String prefix = null;
    try {
      
      // As in the constructor, a missing FilePrefix ends in a swallowed NullPointerException and
      // prefix stays null.
      prefix = getParameter("FilePrefix");
      prefix = prefix.trim();
    }
    catch (Exception ex) {
    }
    
    String filename = null;
    
    if (prefix == null) {
      filename = "application.properties";
    }
    else {
      // Unlike the constructor, an empty prefix is not filtered out; it simply produces the plain
      // file name.
      filename = prefix + "application.properties";
    }
    
    try
    {
      appProperties = new ExtendedProperties(filename);
    }
    catch (IOException e)
    {
      // Nothing to do
    }
    
    // Falls back to the unprefixed file; if that fails too, null is returned.
    if (appProperties == null)
    {
      filename = "application.properties";
      try
      {
        appProperties = new ExtendedProperties(filename);
      }
      catch (IOException e)
      {
        // Nothing to do
      }
    }
    
    return appProperties;
  }
  
    /******************************************************
     * initialize Webtop declaration
     *
     *****************************************************/

  private static Applet applet;
  
  /**
   * The applet is stored before the singleton is built, so the constructor's getParameter calls
   * already read applet parameters.
   */
  public static void setApplet(Applet appletIn)
  {
    applet = appletIn;
    
    if (the_instance == null)
    {
      the_instance = new CommonSupport ();
    }
  }
  
  public static Applet getApplet()
  {
    return applet;
  }
  
  public static int getRunningMode()
  {
    return BrowserServices.getBrowserServices().getRunningMode();
  }
  
  /**
   * Reads from the applet when one is set, otherwise from a system property through
   * BrowserServices; any exception gives null.
   */
  public static String getParameter(String key)
  {
    String value = null;
    
    try
    {
      if (applet != null)
        value = applet.getParameter(key);
      else
        value = BrowserServices.get().getSystemProperty(key);
    }
    catch (Exception e)
    {
    }
    
    return value;
  }

  /**********************************************************
     * Indicates if the run mode is application case
     **********************************************************/
  public static boolean APPLICATION_MODE = true;
    /**
     * Mode application
     */
  public static final int MODE_APPLICATION = 1;
    /**
     * Mode httpApplication
     */
  public static final int MODE_HTTPAPPLI = 2;
    /**
     * Mode Webtop nomad
     */
  public static final int MODE_NOMAD = 3;
    /**
     * Mode applet for old client
     */
  public static final int MODE_APPLET = 4;
  
  /*********************************************************
     * Default time zone of the running JVM.
     *********************************************************/
  public static TimeZone TIME_ZONE = TimeZone.getDefault();


  /**********************************************************
   * Keeps the LogonEvent given at initialization time.
   **********************************************************/
  private static LogonEvent logonEvent;
  
  public static LogonEvent getLogonEvent()
  {
    return logonEvent;
  }
  
  public static void setLogonEvent(LogonEvent le)
  {
    logonEvent = le;
  }
  /**********************************************************/
  
   /**
     * Warning message type constant
     */
   public static final int WARNING_MESSAGE = 0;
    /**
     * Error message type constant
     */
   public static final int ERROR_MESSAGE = 1;
    /**
     * Info message type constant
     */
   public static final int INFO_MESSAGE  = 2;

  /**
   * Computed once at class load from the current level, for example level 3 gives 5.0 + 0.3, about
   * 5.3 as a float.
   */
  private static final float version = 5.0f + (float)(0.1*CATLevel.getInstance().getCurrentLevel());
  public static float getVersion() {
    return version;
  }
  
  private static String localDomainName = null;
  
  /**
   * The domain name is fetched from BrowserServices once and cached, including a null result,
   * which causes a new lookup on the next call.
   */
  public static String getLocalDomainName() {
      if (the_instance == null)
          the_instance = new CommonSupport ();
      
      if (localDomainName == null) localDomainName = BrowserServices.get().getLocalDomainName();
      
      // Each call traces the domain and the concrete BrowserServices class in use.
      trace.println("getLocalDomainName(). Domain = " + localDomainName + ". BS=" + BrowserServices.get().getClass().getName());
      return localDomainName;
  }
  
    private static boolean perfoMode = false; // by default
    
    public static boolean isPerfoMode()
    {
        return perfoMode;
    }
    
    public static void setPerfoMode( boolean mode)
    {
        perfoMode = mode ;
    }
    
    private static UserExitInterface perfoUserExit;
    
    public static UserExitInterface getPerfoUserExit()
    {
        return perfoUserExit;
    }
    
    public static void setPerfoUserExit(UserExitInterface perfoUserExitIn)
    {
        // Null is ignored, so once a user exit is set it cannot be cleared through this setter.
        if( perfoUserExitIn != null) perfoUserExit = perfoUserExitIn;
    }
    
    /***********************************************************
     * @return SSO == ON if key SSOSetUpActivated == TRUE (Java System Property)
     **********************************************************/
    private static boolean isSSOActivated = false; // SSO == OFF per default
    private static boolean isFirstTimeSSOCheck = true ;

    /**
     * Reads the SSOSetUpActivated system property only on the first call and caches the result;
     * later property changes are not seen.
     */
    public static boolean isSSOActivated()
    {
        if( !isFirstTimeSSOCheck) return isSSOActivated;
        
        String prop = System.getProperty("SSOSetUpActivated");
        
        // Any value other than "TRUE" in some letter case turns SSO off; an absent property leaves
        // the default false.
        if( prop != null)
            if( prop.equalsIgnoreCase("TRUE")) isSSOActivated = true;
            else                               isSSOActivated = false;
        
        isFirstTimeSSOCheck = false ;
        
        return isSSOActivated;
    }
        
  /**
   * This functions returns total screen width(including multiple monitor support)
   * @return int : total screen width
   */
  public static int getTotalScreenWidth()
  {
	  	// Adds the widths of the default configurations of all screens, for example two 1920-pixel
	  	// monitors give 3840, whatever their vertical arrangement.
	  	GraphicsEnvironment ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice[] gds=ge.getScreenDevices();
	    int totalScreenWidth = 0;
		for(int i=0;i<gds.length;i++)
		{
		   GraphicsConfiguration gc=gds[i].getDefaultConfiguration();
		   Rectangle r=gc.getBounds();
		   totalScreenWidth += r.width;
		}
		return totalScreenWidth;	  
  }
  
  /**
   * This functions returns the GraphicsDevice containing a specific position(including multiple monitor support)
   * @param x : x Position
   * @param y : y Position
   * @return Graphic Device, or null if no device contains the position
   */
  public static GraphicsDevice GetGraphicsDevice(int x, int y)
  {
	  	// Screens are checked in the order GraphicsEnvironment lists them, and the first one whose
	  	// bounds contain the point is returned.
	  	GraphicsEnvironment ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice[] gds=ge.getScreenDevices();
		for(int i=0;i<gds.length;i++)
		{
		   GraphicsConfiguration gc=gds[i].getDefaultConfiguration();
		   Rectangle r=gc.getBounds();
		   if(r.contains(x,y))
			   return gds[i];
	   }
	  // No screen contains the point, for example a position left of a monitor at x = 0.
	  return null;   	  
  }
  

} 


//=============================================================================
// End of file CommonSupport.java
//=============================================================================
