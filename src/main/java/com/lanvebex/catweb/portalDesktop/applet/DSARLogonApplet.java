/*
 * Panel that serves as applet body or standalone frame content, hosts a LogonCATlet and, after a
 * logon, creates the single ApplicationController kept in static state. The expected order is
 * setApplet, init, start, then logonPerformed from the logon widget, with windowClosed resetting
 * state when the application window closes. The static application and logon list are shared by
 * every instance, so only one session runs in the VM and all logon widgets are enabled or disabled
 * together. destroy tears the session down only in the instance that launched it.
 */
package com.lanvebex.catweb.portalDesktop.applet;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.UnixPwdCrypter;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalbase.plblight.LightTrace;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *This is the DSAR Applet itself.
 * It allow to connect to a session and creates the ApplicationController.
 */
public class DSARLogonApplet extends Panel
                             implements LogonListener,WindowListener
{
  /**
   * Set only by main and used by init as the code base when no applet is attached.
   */
  private static URL applicationCodeBase = null;
  protected LogonCATlet logonCATlet = null;
  /**
   * Collects the logon widget of every instance so a logon or a window close can toggle them all.
   */
  private static Vector logonList = new Vector();
  /**
   * Non-null means a session is running; init, start and logonPerformed test it to refuse a second
   * one.
   */
  static protected  ApplicationController application = null;
  /**
   * Lets destroy tear down the shared session only from the instance that created it.
   */
  protected boolean iLaunchedThePortal = false;
  private static Frame frame;
  /**
   * Makes start run its body at most once per instance.
   */
  private boolean already_started = false;
  protected Applet subApplet;
  // Nomade setup
  private boolean nomade = false;

  // Color for the nomade version background
  private static Color BACKGROUND = new Color(5, 52, 125);
  
  /**
   * main sets this before constructing the panel so the constructor keeps application mode.
   */
  static boolean mainMethod = false;
  
  // structure trace
  private static LightTrace trace = null;

  /**
   * Main constructor
   */
  public DSARLogonApplet() 
  {
    super();
    if(!mainMethod){
      System.out.println("Java Applet");
      CommonSupport.APPLICATION_MODE = false;
    }
    setBackground(PortalColors.getColor("Logon.Background"));
  }
  
  public void setApplet(Applet theApplet) {
	  subApplet = theApplet;
	  // A null applet is stored locally but leaves the applet held by CommonSupport unchanged.
	  if (theApplet != null) {
		  CommonSupport.setApplet(subApplet);
	  }
  }
	  
  public Applet getApplet() {
	  return subApplet;
  } 
/******************************************************** INITIALIZATION **************************************************/

  /**
   * Standard init() function of the Applet
   * - Instantiate a new logonCATlet if nedded
   */
  public void init()
  {
	 // Trace initialisation
	 if (trace == null) {
		trace = LightTrace.getInstance("DSARLogonApplet");
	 }

    // If a webtop is alive, then refuse to start a new one
	 if (application!=null){
		trace.println("A Portal session is already running. Don't reinitialize environment");
		showNoOtherSession();
	 }
	 CATContext.getInstance().setSessionDate();
	 try{
      CATContext.getInstance().setDumpFilePath(BrowserServices.get().getenv("CATErrorLog"));
     }
     catch(Throwable t) {}
    
    // First event: install portal L&F
    installSwing();
    
	// Without an attached applet the call throws NullPointerException, and the code base set by
	// main is used instead.
	try{
		BrowserServices.codeBase = subApplet.getCodeBase().toString();
	 }
	 catch (NullPointerException e)
	 {
		BrowserServices.codeBase = applicationCodeBase.toString();
	 }
	 trace.println("codeBase: " + BrowserServices.codeBase);
	 
	  // See if a frame is available to be root of the logonCATlet
	 Container container = (subApplet==null ? getParent() : subApplet);
	 // The panel or applet must already have a Frame among its ancestors, because this walk stops
	 // only at a Frame.
	 while (!(container instanceof Frame))
	 {
		 container = container.getParent();
	 }

	 if(application == null){
	   MessagesManager.getInstance().setParentFrame((Frame)container);
   }

	 CommonSupport.setLogonFrame((Frame) container);

	 // See if we have to activate the trace button 
	 String debug_mode = CommonSupport.getParameter("debug");
	 // The trace activation dialog opens only when the "debug" parameter is "true" in any letter
	 // case.
	 if (  	(debug_mode != null ) &&
		 (debug_mode.toUpperCase().compareTo("TRUE")==0) )
	 {
	    Window f = LightTrace.getActivationDialog((Frame) container);
	    f.pack();
	    f.show();
	    if(f instanceof Frame) ((Frame)f).setIconImage(CommonSupport.getEnoviaIcon());
	 }
	 
     // See if we have to activate perfo mode
     String perfoMode = CommonSupport.getParameter("perfo");
     if (  	(perfoMode!= null ) &&
         (perfoMode.toUpperCase().compareTo("TRUE")==0) )
     {
      UserExitInterface perfoFilter = null;
      // Load perfo Filter using reflection
      try {
        String perfoFilterClassName = "com.lanvebex.catweb.base.perfo.PerfoFilter";
        // Loaded by name through reflection; if it fails, perfo mode is still switched on with a
        // null exit.
        perfoFilter = (UserExitInterface) Class.forName(perfoFilterClassName).newInstance();
      } catch (Exception e) {
        trace.println("Cannot instanciate perfo filter");
        if (trace.getActive()) e.printStackTrace();
      }
      LightTrace.setPerfoDisplayed(true);
      LightTrace perfoTrace = LightTrace.getInstance("Perfo");
      perfoTrace.setActive(true);
      CommonSupport.setPerfoMode(true);
      CommonSupport.setPerfoUserExit(perfoFilter);
     }
	 
	 // Create the observer on the top of the applet
	 String hostName = CommonSupport.getParameter("hostName");

	 // The value "NONE" selects nomade mode, with no logon widget and no connection; start then
	 // opens the application directly. A missing hostName takes the logon path.
	 if (!"NONE".equals(hostName))
	  {
		// Create the Logoncatlet if nedded and add it to the applet
		if(logonCATlet == null){
			logonCATlet = new LogonCATlet();
			logonCATlet.setServerHost(hostName);
                logonCATlet.setApplet(subApplet);
			logonCATlet.start();
			logonCATlet.addLogonListener(this);
			add(logonCATlet);
			// A widget created while a session is running starts disabled and is enabled again in
			// windowClosed.
			if(application != null )
				logonCATlet.setEnabled(false);
			logonList.addElement(logonCATlet);
		 }
	 }
	 else {
		nomade = true;
		BrowserServices.get().setConnect(false);
	 }
  	}
  
  
 
  private void installSwing() {
    //	 First event: update the look and feel
	 String LFValue = CommonSupport.getParameter("PortalLF");
	 // The portal look and feel is installed unless "PortalLF" is "false" in any letter case.
	 if (  (LFValue == null) ||
	       (LFValue.toUpperCase().compareTo("FALSE")!= 0)) 
 	 {
	   try {
  		Method methods[];
  		Method installLnFMethod = null;
  		Method setLnfMethod = null;

  		// Looks up installLookAndFeel with two parameters and setLookAndFeel with a single String
  		// parameter. Both are invoked only when both are found.
  		methods = Class.forName("javax.swing.UIManager").getMethods();
  		for (int i = 0 ; i<methods.length; i++) {
        Method aMethod = methods[i];
        if (aMethod.getName().compareTo("installLookAndFeel") == 0) {
          Class[] args = aMethod.getParameterTypes();
          if (args.length == 2) {  installLnFMethod = aMethod;  }
        }
        else {
          if (aMethod.getName().compareTo("setLookAndFeel") == 0) {
            Class[] args = aMethod.getParameterTypes();
            if ((args.length == 1) && 
            (args[0].getName().compareTo(((stringClass==null)? (stringClass = classForName("java.lang.String")):stringClass).getName()) == 0) ) {  setLnfMethod = aMethod;  }
          }
        }
  		}
  		
  		if (installLnFMethod != null && setLnfMethod != null) {
        // Invoke first method (rather simulate the call of the methodname using the methodName Object)
        // Should be installLookAndFeel("Portal", "com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel")
        installLnFMethod.invoke(null, new Object[]{"Portal","com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel"});

        // Invoke Second method
        // Should be setLookAndFeel("com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel")
        setLnfMethod.invoke(null, new Object[]{"com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel"});		
  		}
  		
  		// Lightweight popups are turned off by default; any exception in this method is ignored
  		// and the current look and feel stays.
  		methods = Class.forName("javax.swing.JPopupMenu").getMethods();
  		Method setLightWeightPopupEnabledMethod = null;

  		for (int i = 0 ; i<methods.length; i++) {
  		  Method aMethod = methods[i];
  		  if (aMethod.getName().compareTo("setDefaultLightWeightPopupEnabled") == 0) {  //$NON-NLS-1$
    		setLightWeightPopupEnabledMethod = aMethod;
    		break;
  		  }
  		}
  		
  		if (setLightWeightPopupEnabledMethod != null ) {
  		  setLightWeightPopupEnabledMethod.invoke(null, new Object[]{new Boolean(false)});
  		}
  
 
    } catch (Exception e) {  }
  }
 }
  
  
  /**
   * Standard start() function of the Applet
   */
  public void start()
  {
	 if (already_started)
		return;
	 already_started = true;
  		
	 // With a session already running, no automatic logon is tried and no nomade application is
	 // opened.
	 if(application != null) return;

	 // Instantiate sound manager
	 new SoundTracker(subApplet);
	 
	 // Second step: Perform a prelogin if argument are correctly set
	 String username = CommonSupport.getParameter("username");
	 String pass     = CommonSupport.getParameter("password");
	 String custompass     = CommonSupport.getParameter("customPassword");

	 // Automatic logon needs a non-empty username; a non-empty "password" takes precedence over
	 // "customPassword".
	 if (  	(username != null ) &&
			(username.compareTo("")!=0) ){
	  if (	(pass != null ) &&
			(pass.compareTo("")!=0) ){
		 trace.println("Performing automatic login");
		 if (logonCATlet != null)
		 {
		  // Decryptage du password
		  UnixPwdCrypter crypter = new UnixPwdCrypter();
         // The password is passed through decrypt1 and, when that returns non-null, through
         // CryptBlackBox.cryptPassword; a null result keeps the parameter unchanged.
         String newpass = crypter.decrypt1(pass);
         if ( newpass != null)
         {
           pass = CryptBlackBox.cryptPassword(newpass);
         }
		   // Runs on a new thread so start returns without waiting for authentication.
		   new Thread(new StartLogonProcess(logonCATlet,username,pass,true)).start();
		 }
	  }
	  else
	  if ( (custompass != null ) &&
			 (custompass.compareTo("")!=0)){
		 trace.println("Using custom password");
		 trace.println("Performing automatic login");
		 if (logonCATlet != null)
		 {
		   new Thread(new StartLogonProcess(logonCATlet,username,custompass,false)).start();
		 }

	  }
	 }
	 
	 // Creates a default Portal session if running in nomade mode
	 if (nomade) {
		// Nomade mode opens the application with no logon step, and marks this instance as owner
		// so destroy cleans up.
		iLaunchedThePortal = true;
		application = new ApplicationController(subApplet);
    	application.start();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		application.addWindowListener(this);
	 }
	 
  }
  
  /**
   * Carries the credentials to the logon thread and drops its references once makeAuthentication
   * returns.
   */
  class StartLogonProcess implements Runnable{
	  LogonCATlet logon;
	  String usr;
	  String pwd;
	  boolean val;
	  
	public StartLogonProcess(LogonCATlet logon, String usr, String pwd,boolean val){
		this.logon = logon;
		this.usr = usr;
		this.pwd = pwd;
		this.val = val;
	}
  	
	public void run(){
		logon.makeAuthentication(this.usr,this.pwd,this.val);
		this.logon = null;
		this.usr = null;
		this.pwd = null;
	}
  }
  
  /**
   * Standard stop() method of an applet. It is called when it escape the current page
   */
  public void stop()
  {  
	 trace.println("Stop Applet");
  }
  
  /**
   * Stadard destroy() method. It is called just before destruction. This request the closure of the application
   */
  public void destroy()       
  {
	 trace.println("Destroy Applet");
	 // Instances that did not launch the portal leave the shared session untouched.
	 if(!iLaunchedThePortal) return;
	 // 1) Cleanup the logoncatlet
    cleanupLogonCATlet();

    // 2) Cleanup the application if alive
	 if (application != null)
	 try{
		// stop comes before cleanup; any Throwable is ignored so the static cleanup below still
		// runs.
		application.stop();
		application.cleanup();
	 }
	 catch(Throwable t){}
	 
	 iLaunchedThePortal = false;
	 Hookup.cleanAll();
	 BrowserServices.get().gc();

  }


  
/***************************************************** OTHER MESSAGES MANAGEMENT ****************************************/

  /**
   * Another session is already running
   */
  private void showNoOtherSession() {
    CommonSupport.sendNonAckMessage(0, DSWebtopLanguage.getMessagesString("Message_5"));
  }

/*************************************************** EVENTS MANAGEMENT *************************************************/
  /**
    * Management of the logon event
    */
  public void logonPerformed(LogonEvent event)
  {
    // A logon arriving while a session runs is ignored, which keeps the application single.
    if(application != null){
    	trace.println("Webtop is already launched. Refuse login");
    	return;
    }

	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	// $_PORTAL_: ajout du son
	AudioClip theAC = SoundTracker.getAudioClip(9);
	if(theAC != null) theAC.play();
	
  	iLaunchedThePortal = true;
  	
  	// Reinstall the applet if any installed
	if (CommonSupport.getApplet() != subApplet) {
		// Restores this instance's applet in CommonSupport when another instance has replaced it.
		setApplet(subApplet);
	}
	
	// Disables the logon widgets of all instances, not only this one, for as long as the session
	// lasts.
	for (int i=0; i<logonList.size(); i++){
		((LogonCATlet)logonList.elementAt(i)).setEnabled(false);
	}
	
	application = new ApplicationController(subApplet);
    application.start();
    BrowserServices.get().gc();
    
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	application.addWindowListener(this);
	// Related to the running mode, do whatever is needed to clean the logon window
	if (CommonSupport.getRunningMode() != BrowserServices.MODE_APPLET) {
	  Frame logonFrame = CommonSupport.getLogonFrame();
	  if (logonFrame != null) {
      cleanupLogonCATlet();
      logonFrame.requestFocus();
    	logonFrame.removeAll();
    	logonFrame.setVisible(false);
    	if (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS) {
      	logonFrame.dispose();				
    	}
     }
	} 

  if(CommonSupport.isPerfoMode())
  {
  /*
  	 Stop perfo counters for the login
  	 */
    CommonSupport.getPerfoUserExit().executeExit("StopLogin",null);
  }
 
  }
    
  /**
   * Steps run in this order: focus is dropped, the panel is emptied, and the widget is disabled,
   * stopped and cleaned. It is then removed from the shared list and listener set, and the
   * reference is cleared. Returns at once if no widget is held.
   */
  private void cleanupLogonCATlet()
  {
   if(logonCATlet == null) return;
   dispatchEvent( new FocusEvent(this, FocusEvent.FOCUS_LOST, false));
  
   removeAll();
   validate();
   logonCATlet.setEnabled(false);
   logonCATlet.stop();
   logonCATlet.doCleanup();
   logonList.removeElement(logonCATlet);
   logonCATlet.removeLogonListener(this);
   logonCATlet = null;
  }


  /**
   *Standard management of the windows events.
    */

  public void windowClosing(WindowEvent ev)
  {
  }

  public void windowClosed(WindowEvent event)
  {
   // Only the application window triggers the reset; other windows this panel listens to are
   // ignored.
   if(event.getSource() != application)
     return;
	Hookup.cleanAll();
	BrowserServices.get().gc();
	CommonSupport.hideWaitingCursor();
	iLaunchedThePortal = false;
	// Clearing the shared reference lets the next logonPerformed start a new session; the local
	// widget is emptied and all widgets are re-enabled.
	application = null;
	// Even in nomade compatibility mode, perform the cleanup process
	if (logonCATlet != null) {
		logonCATlet.setClientID("");
		logonCATlet.removeText();
		logonCATlet.setEnabled(true);
	}
	for (int i=0; i<logonList.size(); i++) {
		((LogonCATlet)logonList.elementAt(i)).setEnabled(true);
	}
  }

  public void windowActivated(WindowEvent evt)
  {
  }

  public void windowDeactivated(WindowEvent evt)
  {
  }

  public void windowDeiconified(WindowEvent evt)
  {
  }

  public void windowIconified(WindowEvent evt)
  {
    // In standalone mode, iconifying the application is handled like closing it, so the session
    // state resets.
    if(CommonSupport.APPLICATION_MODE)
      windowClosed(evt);
  }

  public void windowOpened(WindowEvent evt)
  {
  }
  
  public static void main(String[] args)
  {
    System.out.println("Standalone Application Java");
    // Both flags are set before the panel is constructed, so the constructor does not switch back
    // to applet mode.
    CommonSupport.APPLICATION_MODE = mainMethod = true;
    ProxyConfiguration.getInstance();
    // args[0] is required. It is split on double quotes and the path separator, and the first
    // token is kept. On Unix, "\"/opt/cat\"" gives /opt/cat and "a:b" gives a.
    String arg = args[0];
    StringTokenizer token = new StringTokenizer(arg, "\""+File.pathSeparatorChar);
    if (token.hasMoreTokens())
      arg = token.nextToken();
    File installationDir = new File(arg);
    // The code base is a file URL ending with a separator, so resources resolve inside the
    // installation directory.
    String logonUrl = "file:"+installationDir.getAbsolutePath()+File.separatorChar;
    if (trace == null) {
      trace = LightTrace.getInstance("DSARLogonApplet");
    }
    trace.println("Codebase: ["+logonUrl+"]");
    try {
      applicationCodeBase = new URL(logonUrl);
    }
    catch(MalformedURLException MURLe) {
       MURLe.printStackTrace();
       // The process exits with status 1 when the directory cannot form a URL.
       System.exit(1);
    }
     
    DSARLogonApplet applet2 = new DSARLogonApplet();
    Frame f  = new Frame();
    
    f.setBackground(PortalColors.getColor("Logon.Background"));
    f.add(applet2);
    f.setTitle("Version nomade");
    applet2.init();
    applet2.start();
    f.pack();
    f.show();
  }
  
  
  // Cached String class used to match the setLookAndFeel signature
  static Class stringClass;
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError so callers need no checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } 
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
