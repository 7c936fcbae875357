/*
 * Shows a logon panel and, once logon succeeds, starts an ApplicationController, either inside a
 * browser applet (setApplet, then init and start) or standalone through main, which builds its own
 * frame. init sets the look and feel, session context, code base and optional debug or performance
 * hooks, then creates one shared LogonCATlet unless the hostName parameter is "NONE", which
 * selects nomad mode. start tries an automatic login from parameters, and in nomad mode starts the
 * controller directly. The panel hears logon events to start the controller and hide the logon
 * frame, and window events from both the logon frame and the controller window. Closing the
 * controller window brings back the logon and, in application mode, exits the JVM.
 */
package com.lanvebex.catweb.frame.applet;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener2;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class SwingJARLogonApplet extends Panel implements LogonListener2,WindowListener
{

  /**
   * Set only by main from the command-line path; init falls back to it when no applet has been
   * supplied.
   */
  private static URL applicationCodeBase = null;
  /**
   * Static, so every instance shares one logon component; a second init while it exists only shows
   * a message and creates none.
   */
  protected static LogonCATlet logonCATlet;
  protected ApplicationController application;
  protected Applet subApplet;

  /**
   * Used in case of nomade.
   */
  private boolean nomade = false;
  /**
   * Guards start so its body runs at most once per instance, even if the host calls start
   * repeatedly.
   */
  private boolean already_started = false;

  /**
   * Assigned only by main, so in applet mode it stays null and every listener branch that tests it
   * does nothing.
   */
  private static Frame logonFrame;
  private static Color BACKGROUND = new Color(5, 52, 125);

  /**
   * Set by main before it constructs the panel, so the constructor leaves APPLICATION_MODE true
   * for the standalone case.
   */
  static boolean mainMethod = false;

  protected static Trace trace = null;

  private static int DISPLAY_CORRECTION = 5;

  /**
   * Expects the code base directory as args[0]; calling it with no arguments throws
   * ArrayIndexOutOfBoundsException before any window is created.
   */
  public static void main(String[] args)
  {
    System.out.println("Standalone Application Java");
    CommonSupport.APPLICATION_MODE = true;
    mainMethod = true;
    ProxyConfiguration.getInstance();
    String path = args[0];
    // Filtering codeBase
    StringTokenizer token = new StringTokenizer(path,"\"" + File.pathSeparatorChar);
    if (token.hasMoreTokens())
    {
      path = token.nextToken();
    }
    // Processing URL
    File file = new File(path);
    // The trailing separator makes the URL name a directory, so /opt/portal becomes
    // file:/opt/portal/ and relative resources resolve inside it.
    String codeBaseString =
      "file:"
        + file.getAbsolutePath()
        + File.separatorChar;
    System.out.println(
      "Codebase: [" + codeBaseString + "]");

    try
    {
      applicationCodeBase = new URL(codeBaseString);

    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      System.exit(1);
    }

    SwingJARLogonApplet applet = new SwingJARLogonApplet();
    // Changing behavior on 1.1.6, window troubles
    String version = null;
    try
    {
      version = BrowserServices.get().getSystemProperty("java.version");
    }
    catch (Exception ex)
    {
    }
    if (version != null
      && (version.indexOf("1.1.6") != -1
        || (BrowserServices.get().getOSID() == BrowserServices.OS_HPUX
          && version.indexOf("C.01.16") != -1)))
    {
      System.out.println("Instanciate special frame for bugged jdk");
      logonFrame = applet.new FixFrame116();
    }
    else
    {
      logonFrame = applet.new FixFrame();
    }
    logonFrame.setVisible(true);
    logonFrame.setVisible(false);
    // A failed native library load is only logged; startup goes on without it.
    if (BrowserServices.get().getVMID() != BrowserServices.VM_MICROSOFT)
    {
      try
      {
        BrowserServices.get().loadLibrary("PLNnativeJNI");
      }
      catch (Throwable e)
      {
        System.out.println("Could not load PLNnativeJNI library");
      }
    }
    logonFrame.setBackground(BACKGROUND);

    // Registering the panel lets windowClosing exit the JVM when the user closes the logon frame.
    logonFrame.addWindowListener(applet);

    logonFrame.setIconImage(CommonSupport.getEnoviaIcon());

    logonFrame.add(applet);
    logonFrame.setTitle("Portal Logon");
    // init must come after the panel is added to logonFrame, because with no applet it climbs
    // getParent() to find the owning Frame.
    applet.init();
    applet.start();

    // Packing after init and start makes the preferred size include the logon component that init
    // adds.
    logonFrame.pack();

    try
    {
      int screenX = 0;
      int screenY = 0;

      // A saved position in ~/config.properties picks the monitor; a missing WebtopPosX or
      // WebtopPosY key makes parseInt throw, which the outer catch absorbs, skipping setLocation
      // so the frame keeps its default position.
      Properties propertieLog = new Properties();
      String firstplace = System.getProperty("user.home") + System.getProperty("file.separator");
      try
      {

        if (new File(firstplace + "config.properties").exists())
        {
          propertieLog.load(new FileInputStream(firstplace + "config.properties"));
          screenX = Integer.parseInt(propertieLog.getProperty("WebtopPosX"));
          screenY = Integer.parseInt(propertieLog.getProperty("WebtopPosY"));
        }
      }
      catch (IOException exception)
      {
        exception.printStackTrace();
      }

      GraphicsDevice gd = CommonSupport.GetGraphicsDevice(screenX, screenY);

      //monitor value initialization
      int locX = 0;
      int locY = 0;

      // Centering example: a 1920x1080 screen and a 400x300 frame give (760, 390); on a found
      // device the offsets are added to its bounds, so a monitor at x=1920 and 1280 wide gives
      // x=2360.
      if (gd == null)
      {
        // Multi Monitor management
        locX = (Toolkit.getDefaultToolkit().getScreenSize().width - logonFrame.getWidth()) / 2;
        locY = (Toolkit.getDefaultToolkit().getScreenSize().height - logonFrame.getHeight()) / 2;
      }
      else
      {
        locX =
          gd.getDefaultConfiguration().getBounds().x
            + (gd.getDefaultConfiguration().getBounds().width - logonFrame.getWidth()) / 2;
        locY =
          gd.getDefaultConfiguration().getBounds().y
            + (gd.getDefaultConfiguration().getBounds().height - logonFrame.getHeight()) / 2;
      }

      logonFrame.setLocation(locX, locY);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    logonFrame.show();
  }

  /**
   * Outside main this forces APPLICATION_MODE false; the no-argument GridLayout puts one cell per
   * component in a single row, so the one logon component fills the panel.
   */
  public SwingJARLogonApplet()
  {
    if (!mainMethod)
    {
      CommonSupport.APPLICATION_MODE = false;
    }
    this.setBackground(BACKGROUND);
    this.setLayout(new GridLayout());
  }

  /**
   * In a browser this must be called before init, since init reads the code base from subApplet
   * and starts the Frame search from it; a null argument leaves CommonSupport untouched.
   */
  public void setApplet(Applet parent)
  {
    subApplet = parent;
    if (subApplet != null)
    {
      CommonSupport.setApplet(parent);
    }
  }

  public Applet getApplet()
  {
    return subApplet;
  }

  public void init()
  {
    if (trace == null)
    {
      trace = Trace.getInstance("SwingJARLogonApplet");
    }

    String par = CommonSupport.getParameter("PortalLF");
    // Any value other than a case-insensitive "FALSE", including an absent parameter, installs the
    // Portal look and feel before Swing components are created.
    if (par == null || par.toUpperCase().compareTo("FALSE") != 0)
    {
      // Handle the jFC as well as the swing
      try
      {
        UIManager.installLookAndFeel(
          "Portal",
          "com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel");

        UIManager.setLookAndFeel(
          "com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel");


        // Necessary to call the jFC UI instantiation
        new JMenuItem();
        new JRadioButton();
        // Necessary to context popup menu behave correctly
        // no use of lw popup to get the shadow without layering problem
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);

      }
      catch (Exception exc)
      {
        exc.printStackTrace();
      }
    }
    // Init the session information management
    try
    {
      // Any failure in the session setup is swallowed so logon can still proceed.
      CATContext.getInstance().setSessionDate();
      CATContext.getInstance().setDumpFilePath(BrowserServices.get().getenv("CATErrorLog"));
    }
    catch (Throwable throwable)
    {
    }

    try
    {
      // With no applet, getCodeBase() throws NullPointerException here and the code base that main
      // stored is used instead.
      BrowserServices.codeBase = subApplet.getCodeBase().toString();
    }
    catch (NullPointerException e)
    {
      BrowserServices.codeBase = applicationCodeBase.toString();
    }
    trace.println("codeBase: " + BrowserServices.codeBase);

    String value = CommonSupport.getParameter("debugFreeze");

    if (value != null && value.toUpperCase().compareTo("TRUE") == 0)
    {
      debugFreeze();
    }

    Container cont;
    if (subApplet == null)
    {
      cont = getParent();
    }
    else
    {
      cont = subApplet;
    }
    // The panel or applet must already sit under a Frame; otherwise getParent() eventually returns
    // null and this loop throws.
    while (!(cont instanceof Frame))
    {
      cont = cont.getParent();
    }

    // Initializing MessagesManager.
    MessagesManager.getInstance().setParentFrame((Frame) cont);

    CommonSupport.setLogonFrame((Frame) cont);

    // A case-insensitive "TRUE" opens the trace activation window beside the logon frame.
    String debug = CommonSupport.getParameter("debug");
    if (debug != null && debug.toUpperCase().compareTo("TRUE") == 0)
    {
      Window rootWindow = Trace.getActivationDialog((Frame) cont);
      rootWindow.pack();
      rootWindow.show();
      if (rootWindow instanceof Frame)
      {
        ((Frame) rootWindow).setIconImage(CommonSupport.getEnoviaIcon());
      }
    }
    // If the performance filter class cannot be loaded, only a trace line is written; performance
    // mode and the Perfo trace are still switched on, with a null user exit.
    String perf = CommonSupport.getParameter("perfo");
    if (perf != null && perf.toUpperCase().compareTo("TRUE") == 0)
    {
      UserExitInterface userExit = null;
      try
      {
        userExit = (UserExitInterface) Class.forName("com.lanvebex.catweb.base.perfo.PerfoFilter").newInstance();
      }
      catch (Exception exc)
      {
        trace.println("Cannot instanciate perfo filter");
        if (trace.getActive())
        {
          exc.printStackTrace();
        }
      }
      Trace.setPerfoDisplayed(true);
      Trace.getInstance("Perfo").setActive(true);
      CommonSupport.setPerfoMode(true);
      CommonSupport.setPerfoUserExit(userExit);
    }

    // Case of PLM NOMAD APP.
    String host = CommonSupport.getParameter("hostName");
    // The comparison is exact and case-sensitive; an absent parameter is not "NONE", so the logon
    // component is created with a null host.
    if (!"NONE".equals(host))
    {
      if (logonCATlet == null)
      {
        // Create the authentication pane
        logonCATlet = new LogonCATlet();
        // Host and applet are set before start, and this panel is registered as listener so
        // logonPerformed can launch the controller.
        logonCATlet.setServerHost(host);
        logonCATlet.setApplet(subApplet);
        logonCATlet.start();
        logonCATlet.addLogonListener(this);

        // Adding the logonCATlet to this as a component.
        add(logonCATlet);
      }
      // A second start stopped application, without any context.
      else
      {
        showNoOtherSession();
      }
    }
    else
    {
      // Case of the PLM NOMAD APP.
      nomade = true;

      // Mark the BrowserServices as not connected.
      BrowserServices.get().setConnect(false);
    }
  }

  public void start()
  {
    // Only one call to this method.
    if (already_started)
    {
      return;
    }
    // Marked before any work so a re-entrant call returns at once.
    already_started = true;

    // Start the Sound Tracker System
    new SoundTracker(subApplet);

    // Check for the special case waiting for already presented login/password
    String login = CommonSupport.getParameter("username");
    String passwd = CommonSupport.getParameter("password");
    String customPasswd = CommonSupport.getParameter("customPassword");
    // A non-empty username with a non-empty password logs in with true as the third argument; with
    // an empty password, a non-empty customPassword logs in with false; otherwise the user logs in
    // manually.
    if (login != null && login.compareTo("") != 0)
    {
      if (passwd == null || passwd.compareTo("") == 0)
      {
        // Special customer case
        if (customPasswd == null || customPasswd.compareTo("") == 0)
        {

        }
        else
        {
          System.out.println("Using custom password");
          trace.println("Performing automatic login");
          if (logonCATlet != null)
          {
            logonCATlet.makeAuthentication(login, customPasswd, false);
          }
        }
      }
      else
      {
        // Automatic login panel
        trace.println("Performing automatic login");
        if (logonCATlet != null)
        {
          logonCATlet.makeAuthentication(login, passwd, true);
        }
      }
    }

    // Case of a nomad starting, the application controller is directly "started".
    if (nomade)
    {
      // Nomad mode has no logon step, so the controller starts at once and this panel listens for
      // its window closing.
      application = new ApplicationController(subApplet);
      application.start();

      // Change the Cursor
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      application.addWindowListener(this);
    }
  }

  public void stop()
  {
    trace.println("Stop Applet");
  }

  public void destroy()
  {
    // The controller is stopped and cleaned up only when a logon component exists; errors from the
    // controller are swallowed so the global cleanup below still runs.
    if (logonCATlet != null)
    {
      logonCATlet.stop();
      logonCATlet.cleanup();
      if (application != null)
      {
        try
        {
          application.stop();
          application.cleanup();
        }
        catch (Throwable throwable)
        {
        }
      }
    }
    // Garbage collection is requested both before and after all hookups are removed.
    BrowserServices.get().gc();
    Hookup.cleanAll();
    BrowserServices.get().gc();
  }

  private void showNoOtherSession()
  {
    // Sends a non-acknowledged message of type 1 carrying the localized "Message_5" text.
    CommonSupport.sendNonAckMessage(
      1,
      DSWebtopLanguage.getMessagesString("Message_5"));
  }

  ////////////////////////////////////////////////
  // LogonListener interface
  ////////////////////////////////////////////////

  /**
   * @see LogonListener#authenticationPerformed(LogonEvent)
   */
  public void authenticationPerformed(LogonEvent e)
  {
    // Re-packing lets the standalone logon frame resize to whatever the logon component now shows;
    // in applet mode there is no frame to adjust.
    if (logonFrame != null)
    {
      logonFrame.repaint();
      logonFrame.pack();
    }
  }

  /**
   * @see LogonListener#logonPerformed(LogonEvent)
   */
  public void logonPerformed(LogonEvent e)
  {
    // Start the application controller.
    application = new ApplicationController(subApplet);
    // A new controller is built on every logon, and this panel watches its window so windowClosed
    // can restore the logon afterwards.
    application.start();
    BrowserServices.get().gc();

    // Change the Cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    application.addWindowListener(this);

    //Hide logonFrame.

    if (logonFrame != null)
    {
      // Once the listener is removed, closing the logon frame no longer reaches windowClosing, so
      // it no longer exits the JVM.
      logonFrame.setVisible(false);
      //Remove the window listener.
      logonFrame.removeWindowListener(this);
    }

    // In performance mode the user exit is told that login has finished.
    if (CommonSupport.isPerfoMode())
    {
      CommonSupport.getPerfoUserExit().executeExit("StopLogin",null);
    }
  }

  ////////////////////////////////////////////////
  // WindowListener interface
  ////////////////////////////////////////////////

  /**
   * @see WindowListener#windowClosing(WindowEvent)
   */
  public void windowClosing(WindowEvent e)
  {
    // Closing the controller window is only traced; closing the visible logon frame hides it and
    // ends the JVM.
    if (e.getSource() == application)
    {
      trace.println("Webtop window is closing");
    }
    else if (e.getSource() == logonFrame)
    {
      trace.println("Logon panel is closing");

      if (logonFrame.isVisible())
      {
        logonFrame.setVisible(false);
        System.exit(0);
      }
    }
  }

  /**
   * @see WindowListener#windowClosed(WindowEvent)
   */
  public void windowClosed(WindowEvent e)
  {
    // cleanAll removes every hookup, so the logon component is registered again as a publisher
    // before the logon is re-enabled and shown.
    if (e.getSource() == application)
    {
      trace.println("Webtop window is closed");

      //Remove all the hookups.
      Hookup.cleanAll();

      BrowserServices.get().gc();
      // logonCATlet is null in nomad mode, so these calls are made only when the logon path has
      // been taken.
      if (logonCATlet != null)
      {
        Hookup.addPublisher(logonCATlet);
      }

      // Connect waiting cursor (in fact on default).
      CommonSupport.hideWaitingCursor();

      if (logonCATlet != null)
      {
        logonCATlet.setEnabled(true);
      }

      if (logonFrame != null)
      {
        logonFrame.setVisible(true);
      }

      // APPLICATION_MODE tells whether the current appli
      // has been launched as a classic Java application or as an applet

      if (CommonSupport.APPLICATION_MODE)
      {
        // Standalone runs end here, so the logon shown just above appears only in applet mode,
        // where the page keeps running.
        trace.println("Exit of the application");

        System.exit(0);
      }
    }
    else if (e.getSource() == logonFrame)
    {
      trace.println("Logon panel is closed");
    }
  }

  /**
 * @see WindowListener#windowActivated(WindowEvent)
 */
  public void windowActivated(WindowEvent e)
  {
  }

  /**
 * @see WindowListener#windowDeactivated(WindowEvent)
 */
  public void windowDeactivated(WindowEvent e)
  {
  }

  /**
 * @see WindowListener#windowDeiconified(WindowEvent)
 */
  public void windowDeiconified(WindowEvent e)
  {
  }

  /**
 * @see WindowListener#windowIconified(WindowEvent)
 */
  public void windowIconified(WindowEvent e)
  {
  }

  /**
 * @see WindowListener#windowOpened(WindowEvent)
 */
  public void windowOpened(WindowEvent e)
  {
  }



  /**
   * Swing popup panels are inserted at index 0, the top of the AWT z-order, so they paint above
   * the other components; all other components go through the normal add.
   */
  class FixFrame extends Frame
  {

    // Frame to allow the add method to take into account the swing
    // popup menu

    public FixFrame()
    {
      super();
    }

    public Component add(Component comp)
    {
      // Special swing tricks
      if (comp.getClass().getName().indexOf("PanelPopup") == -1)
      {
        return super.add(comp);
      }
      else
      {
        trace.println("Adding a swing popup menu");
        comp.repaint();
        Component compadd = super.add(comp, 0);
        comp.validate();
        return compadd;
      }
    }
  }

  /**
   * Every component is routed into an inner BorderLayout panel instead of straight into the frame.
   */
  class FixFrame116 extends Frame
  {
    private Panel fixPanel;

    public FixFrame116()
    {
      super();
      // Trick for 1.1.6, to avoid the troubles with swing menus
      fixPanel = new Panel();
      fixPanel.setLayout(new BorderLayout());
      // super.add is needed because the overridden add would forward to fixPanel, which is not
      // usable until it has been added to the frame.
      super.add(fixPanel);
    }

    public Component add(Component comp)
    {
      // Special swing tricks
      if (comp.getClass().getName().indexOf("PanelPopup") == -1)
      {
        return fixPanel.add(comp);
      }
      else
      {
        System.out.println("Adding a swing popup menu");
        // JDK 116 trick
        Point pt = comp.getLocation();
        // Popup coordinates are converted from frame space to fixPanel space, e.g. a popup at
        // (120,80) with fixPanel at (4,23) becomes (116,57), and that location is applied again
        // after validate.
        final Point loc = fixPanel.getLocation();
        pt.x -= loc.x;
        pt.y -= loc.y;
        comp.repaint();
        Component compadd = fixPanel.add(comp, 0);
        comp.validate();
        comp.setLocation(pt);
        return compadd;
      }

    }
  }

  /**
   * Runs only when the debugFreeze parameter is "TRUE"; the thread serves a single socket
   * connection.
   */
  private void debugFreeze()
  {
    //! To debug a frozen application, a thread listens on a socket port.
    //! On reception of a special byte, it dumps the stacks of the application threads.
    DebugFreezeThread threadDebugFreeze = new DebugFreezeThread();
    threadDebugFreeze.start();
  }

  class DebugFreezeThread extends java.lang.Thread
  {

    private Object threadDump;
    private Method dumpRoutine;
    private Method dumpWithContext;
    private ServerSocket receiver;
    private Socket transmitter;

    /**
     * Each failed step returns early and leaves later fields null, so a failure to find either
     * dump method also stops the server socket from being created.
     */
    DebugFreezeThread()
    {

      super();
      Class classThreadDump;

      threadDump = null;


      try {
        // Instanciate dynamically the class com.lanvebex.catweb.base.debug.ThreadDump
        classThreadDump = Class.forName("com.lanvebex.catweb.base.debug.ThreadDump");
      }
      // If failed don't get the hand on the application
      catch(ClassNotFoundException exc)
      {
        trace.println("Can't create the freeze debug object: class not found");
        return;
      }

      // Instanciate dynamically the class com.lanvebex.catweb.base.debug.ThreadDump
      try
      {
        threadDump = classThreadDump.newInstance();
      }
      catch(Exception exc)
      {
        trace.println("Can't instantiate the freeze debug object: " + exc.getMessage());

        if (trace.getActive())
        {
          exc.printStackTrace();
        }
        return;
      }

      // Get the method to get all threads (without context)
      try
      {
        dumpRoutine = classThreadDump.getDeclaredMethod("dumpThread", null);
      }
      catch(Exception exc)
      {
        trace.println("Can't get the method to dump threads stacks: " + exc.getMessage());
        return;
      }

      // Get the method to get all threads (with context)
      try
      {
        dumpWithContext = classThreadDump.getDeclaredMethod("dumpThreadsStackWithContext", null);
      }
      catch(Exception exc)
      {
        trace.println("Can't get the method to dump threads stacks in log: " + exc.getMessage());
        return;
      }

      // Listening socket receiving the dump requests
      try {
        // The port is fixed; if it is already taken, receiver stays null and run returns at once.
        receiver = new ServerSocket(61072);
      }
      catch (java.io.IOException ioException)
      {
        trace.println("Can't create the server socket: " + ioException.getMessage());
      }
    }

    /**
     * This is the main method
     */
    public void run()
    {
      // dumpWithContext need not be tested, since the constructor creates receiver only after both
      // methods were found.
      if (threadDump == null || dumpRoutine == null || receiver == null)
      {
        return;
      }

      try
      {
        // Wait for accept
        trace.println("Ready to accept connection");
        // Only one connection is accepted; when it ends the thread ends and no further requests
        // are served.
        transmitter = BrowserServices.get().accept(receiver);
      }
      catch (java.io.IOException ioException)
      {
        trace.println("Problem while waiting for accepts: "
        + ioException.getMessage());
        return;
      }

      trace.println("Received a connection request to debug freeze");
      InputStream in = null;

      // Create an input stream to "listen" to the incoming dump requests
      try
      {
        in = transmitter.getInputStream();
      }
      catch (java.io.IOException ioException)
      {
        trace.println("Can't get an input stream to listen for dump requests");
      }

      int val;
      try {
        while (true)
        {
          // Each byte read is one request: 99 dumps thread stacks, 100 dumps them with context,
          // other values are ignored, and end of stream (-1) stops the thread.
          val = in.read();
          if (val == -1){
            trace.println("Error while reading socket");
            return;
          }

          // Try to invoke the dump routine to get the application threads stack
          if (val == 99)
          {
            dumpRoutine.invoke(threadDump, null);
          }
          // Same, with the context, and an abend trace is generated
          else if (val == 100)
          {
            // Any exception from an invoked dump method leaves the read loop, ending the thread.
            dumpWithContext.invoke(threadDump, null);
            System.out.println("Generate abend trace");
          }
        }
      }
      catch(IOException exc)
      {
        trace.println("Can't read dump requests: " + exc.getMessage());
        return;
      }
      catch (InvocationTargetException exc)
      {
        trace.println("Can't invoke dump stack method");
        if( trace.getActive())
          exc.getTargetException().printStackTrace();
      }
      catch(Exception exc)
      {
        trace.println("Can't invoke dump stack method: " + exc.getMessage());
        if( trace.getActive())
          exc.printStackTrace();
      }
    }

  } // end of DebugFreezeThread
}
