package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.beans.BeanContainerInterface;
import com.lanvebex.catweb.base.catlet.BookmarkCATletInterface;
import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.CATletClosingVetoException;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.event.CursorEvent;
import com.lanvebex.catweb.base.event.CursorListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.event.WebtopEvent;
import com.lanvebex.catweb.base.event.WebtopListener;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.ProxyConfiguration;
import com.lanvebex.catweb.base.net.url.URLServer;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.ProtocolHandlerPkgsServices;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.CORBACallbackRunnable;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.DSARManager;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.LogonConfiguration;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.ThreadsPool;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.base.workbook.SharedWorkbookException;
import com.lanvebex.catweb.base.workbook.SharedWorkbookServices;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.catweb.portalDesktop.catlet.command.ChooseTargetProjectDialog;
import com.lanvebex.catweb.portalDesktop.catlet.command.WebtopProjectsCustomizer;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.SharedWorkbookInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesImpl;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.portalDesktop.catlet.view.ApplicationDesktop;
import com.lanvebex.catweb.portalDesktop.catlet.view.ApplicationView;
import com.lanvebex.catweb.portalDesktop.event.CATletEvent;
import com.lanvebex.catweb.portalDesktop.event.CATletListener;
import com.lanvebex.catweb.portalDesktop.util.FilenameEncoder;
import com.lanvebex.catweb.tools.awt.AWTJumper;
import com.lanvebex.catweb.tools.awt.AWTTrampoline;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.io.PersistableAsXML;
import com.lanvebex.personal_es.portableRuntime.WEBTOPPortableRuntimeImpl;
import com.lanvebex.portalbase.dirtymng.DirtyCATletManagement;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The class which manage the whole application
 */
public class ApplicationController extends ToolTipFrame implements ItemListener,
                                                                   LogonListener, CursorListener, CATletListener,
                                                                   PropertyChangeListener, PortalURLListener,
                                                                   HelpHolderComponent {

  protected Vector displayedCATlets; // The Vector of all the CATlets that are displayed on the screen
  protected static Registry registry;      // The Registry

  // Labels for Yes and No buttons in QueryDialogs
  public static String WIDGET_YES;
  public static String WIDGET_NO;
  public static String WIDGET_CUSTOM;
  public static String WIDGET_OK;

  protected ApplicationModel model;
  protected ViewInterface[] views;

  protected static ApplicationController instance;

  protected static ICATlet activeCATlet     = null;
  protected static ICATlet previousActiveCATlet   = null;

  protected static Applet applet;

  private AppletContext appletContext;

  private String username;

  public static String applicationPrefix;

  // List of traces
  private static LightTrace urlTrace = LightTrace.getInstance("ACPortalURL");
  private static LightTrace frameTrace = LightTrace.getInstance("Frame");
  private static LightTrace contextTrace = LightTrace.getInstance("ContextRestore");

  private Hashtable instanciatedCATletCmd; // Hashtable used to memorize some data about instantiated CATlets

  private PropertyChangeSupport support; // Used to throw some property events

  private SettingRepository webtopSettingRepo; // The webtop setting repository

  private static Boolean lockingFlag = new Boolean(true); // Lock to synchronise access to displayedCATlets

  // Modeless dialog used to display application message at login time.
  private JDialog dlg = null;

  // Boolean used to know if a catlet is currently in remove
  private boolean inRemove = false;

  // Check if the Save/Restore PSNs functionality is enabled (in CDMAConfiguration.properties)
  private static boolean supportsReopenPSNs = false;
  static {
    try {
      ExtendedProperties props = new ExtendedProperties("CDMAConfiguration.properties");
      String reopenProp = props.getProperty("EnableReopenPSNs");
      // Turned on only by the exact string "true". If the file cannot be read, it stays off.
      supportsReopenPSNs = (reopenProp != null && reopenProp.equals("true"));
    }
    catch (IOException e) {
      // Nothing to do
    }
  }

  // URL string used to call the save PSNs special command
  private static final String SAVE_SESSION_URL = "httpdriver://localhost/casta/type.com.enovia.Vpm1.vpmProduct.SaveSession/?toolbar=false&ShowStatus=true&InstanceName=NLSKEY_SaveSession&action=";

  private boolean initiatedByWebtop = false; // Remember if the web top started a wait cursor

  /**
   * Listeners for the Webtop events.
   */
  private Vector webtopListeners = new Vector();

  /**
   * Listeners for the CATlet lifecycle events.
   */
  private Vector catletLifeCycleListeners = new Vector();

  // Attributes used for auto resize if the Webtop is larger than the screen
  private String jdkLevel = null;
  private boolean checkAndResize = false;
  private Dimension screenSize = null;

  /**
   * Webtop Constructor.
   * Display the Webtop and call the Webtop services.
   *
   * @param applet The applet from which the Webtop is called.
   */
  public ApplicationController(Applet applet) {
    // instance is set first so that code run from the constructor can already call getInstance.
    instance = this;

	if (CommonSupport.isPerfoMode())
	  CommonSupport.getPerfoUserExit().executeExit("StartWebtopConst", null);

	// Load the catlet registry (threaded for improved performance)
	Runnable registryLoader = new Runnable() {
		public void run() {
		  // Invoking getMIMETypesForExtension causes the static initializer for
		  // PortalRegistry to run. This can be quite slow, so invoke it beforehand,
		  // so that the work can be done on a different thread.
		  PortalRegistry.getMIMETypesForExtension(null);        // result not used
		}
	  };
    // Loading the registry is only warmed up here on a background thread. PortalRegistry calls
    // made later may wait for it to finish.
    new Thread(registryLoader, "loadRegistry").start();

    support = new PropertyChangeSupport(this);

	// the applicationPrefix defined separation between the Webtop application and other applications
	// this is used only for Disconnected modes
    applicationPrefix = CommonSupport.getParameter("FilePrefix");
    if(applicationPrefix == null)
      applicationPrefix = "";

    // Updates the WebtopLanguage
    InitializationServices.getInstance().updateWebtopLanguage();

    // Check that dirty CATlet management is activated
    DirtyCATletManagement.getInstance().isManagementActivated();

    // Set the title and the button labels
    setTitle(DSWebtopLanguage.getWidgetsString("Application_Title"));
    WIDGET_YES = BaseLanguage.getWidgetsString("Button_Yes");
    WIDGET_NO  = BaseLanguage.getWidgetsString("Button_No");
    WIDGET_OK  = BaseLanguage.getWidgetsString("Button_OK");
    WIDGET_CUSTOM = DSWebtopLanguage.getWidgetsString("Navigation_Customize_Projects");

    // Update the Webtop applet handler
    this.applet = applet;
    addWindowListener(new WindowCloser(this));

    // Install the portable runtime of the Webtop and open its data session (the data services
    // of the drivers, with the client, host and main frame of this logon)
    PortableRuntimeManager.setPRImpl(new WEBTOPPortableRuntimeImpl());
    DataSession.getDataSession(null);

    // Gets the ApplicationModel
    model = new ApplicationModel();
    CATContext.getInstance().setServerBuildLevel(model.getServerBuildLevel());
    CATContext.getInstance().setClientBuildLevel(model.getClientBuildLevel());
    CATContext.getInstance().setClientBuildLevelAsDate(model.getClientBuildLevelAsDate());

    //Initialize protocol handling
    ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();

    //Update time zone from the client configuration in CATContext
    InitializationServices.getInstance().updateTimeZone();

    displayedCATlets = new Vector(0);

    // Creates the views
    registry = new Registry(this,model);
    webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");

    setIconImage(CommonSupport.getEnoviaIcon());

    Image iconImage = ImageLoader.loadImagefromClassRoot(registry.getDesktopIcon());
    ImageLoader.waitForImage(iconImage);

    views = new ViewInterface[2];
    views[0] = new ApplicationView();
    ((ApplicationView) views[0]).setIcon(iconImage);
    views[1] = new ApplicationDesktop();
    ((ApplicationView)views[0]).addDesktop((ApplicationDesktop) views[1].getGUI());
    add("Center", views[0].getGUI());
    validate();

    InitializationServices.getInstance().setDefaultEBrowser();

    // Initialize some attributes
    instanciatedCATletCmd = new Hashtable();

    // Initialize the messages manager
    MessagesManager.getInstance().setParentFrame(this);

    // pack is done before the saved bounds are applied, so the saved or default size replaces the
    // packed size.
    pack();

    // Display the Webtop at previous location
    Rectangle bounds = ApplicationSettingManager.getInstance().readWebtopBounds();
    if (bounds != null) {
      setSize(bounds.width, bounds.height);
      setLocation(bounds.x, bounds.y);
    }
    else {
      Dimension screenDim = getToolkit().getScreenSize();
      // OS id 6 gets the full screen. Other systems get 80% of the screen, centred. For example,
      // 1280x1024 gives 1024x819 at (128,102).
      if (BrowserServices.get().getOSID() == BrowserServices.OS_WINDOWS_95) {
        setSize(screenDim.width, screenDim.height);
        setLocation(0,0);
      }
      else {
        setSize((int) (screenDim.width * 0.8), (int) (screenDim.height * 0.8));
        setLocation((int) (screenDim.width * 0.1), (int) (screenDim.height * 0.1));
      }
    }

    // make sure setting repo cache is initialized once and for all
    // when it is still complete
    ApplicationSettingManager.getInstance().initializeSessionSettings();

    // Used to reposition the dialog upon relocation and resizing of the Webtop frame
    addComponentListener(new ComponentListener() {

      public void componentHidden(ComponentEvent e) {
      }

      public void componentMoved(ComponentEvent e) {
        if (dlg != null) {
          Point parentLocation = getLocation();
          // When Webtop is moved reposition the modeless dialog
          // If its visible
          int xloc = parentLocation.x + getWidth() - (dlg.getWidth()+20);
          int yloc = parentLocation.y + getHeight() - (dlg.getHeight()+20);
          dlg.setLocation(xloc,yloc);
        }
      }

      public void componentResized(ComponentEvent e) {
	checkAndReajustSize();

	if (views != null && views[0] != null) {
	  Dimension parentSize  = getSize();
	  Insets insets       = getInsets();
	  views[0].getGUI().setSize(parentSize.width  - insets.right - insets.left,
				    parentSize.height - insets.top   - insets.bottom);
	  views[0].getGUI().doLayout();
	}

        if (dlg != null) {
          Point parentLocation = getLocation();
          // When Webtop is resized reposition the modeless dialog
          // If its visible
          // The dialog must be packed first
          dlg.pack();
          int xloc = parentLocation.x + getWidth() - (dlg.getWidth()+20);
          int yloc = parentLocation.y + getHeight() - (dlg.getHeight()+20);
          dlg.setLocation(xloc,yloc);
        }
      }

      public void componentShown(ComponentEvent e) {
        if (dlg != null) {
          Point parentLocation = getLocation();
          // When Webtop is shown reposition the modeless dialog
          // If its visible
          int xloc = parentLocation.x + getWidth() - (dlg.getWidth()+20);
          int yloc = parentLocation.y + getHeight() - (dlg.getHeight()+20);
          dlg.setLocation(xloc,yloc);
        }
      }
      });

    // The frame is shown before the divider location is restored, so the split pane has a real
    // size when the location is set.
    show();

    // restore the previous divider location if a setting has been recorded
    if (webtopSettingRepo != null) {
      try {
        int previousDividerLocation = webtopSettingRepo.readInt("FrameDividerLocation");
        ((ApplicationView)views[0]).setDividerLocation(previousDividerLocation);
      }
      catch (SettingException e) {
        frameTrace.println("Cannot read previous divider location : " + e.getMessage());
      }
    }

    ((ApplicationView)views[0]).addPropertyChangeListener(this);

    enableEvents(AWTEvent.KEY_EVENT_MASK);

    // Register the main frame to the help manager

    CommonSupport.registerToHelpManager(this);

    String displayBL = CommonSupport.getParameter("displayBuildLevel");
    // "yes" or "true" in any letter case shows the build level dialog.
    if (displayBL != null && ((displayBL.toUpperCase().compareTo("YES") == 0) || (displayBL.toUpperCase().compareTo("TRUE") == 0)))
      displayBuildLevel();

    // Initialize proxy settings
    ProxyConfiguration.getInstance();

    // Initialize the security settings and security providers
    ProtocolHandlerPkgsServices.getInstance().initProtocolSecurity();

    if (CommonSupport.isPerfoMode())
	  CommonSupport.getPerfoUserExit().executeExit("StopWebtopConst", null);

    // Set focus traversal policy.
    setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());
  }

  public void update(Graphics g) {
    paint(g);
  }

  /**
   * Start the ApplicationController
   * Registers the AC to the hookup services, updates the views,
   * executes the user exits and starts the default CATlets.
   */
  public void start() {
	if (CommonSupport.isPerfoMode())
	  CommonSupport.getPerfoUserExit().executeExit("StartWebtopStart", null);

    ThreadsPool.getInstance().executeRunnable(new CORBACallbackRunnable());

    Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
    Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
    Hookup.subscribe(this, "com.lanvebex.catweb.base.net.url.event.PortalURLListener");

    EventSetDescriptor descriptor = null;
    try {
      Class interfaceClass = Class.forName("com.lanvebex.catweb.base.event.WebtopListener");
      // Publishes this frame through Hookup as the source of webtop events. If the descriptor
      // fails, publishing is skipped without any message.
      descriptor = new EventSetDescriptor(this.getClass(), "webtop", interfaceClass, "webtopClosed");
    }
    catch (Exception e) {
    }
    if (descriptor != null)
      Hookup.addPublisher(this, descriptor);

    try {
      Class ListenerClass = null;
      ListenerClass = ClassFactory.createClassForName("com.lanvebex.catweb.base.event.CATletLifeCycleListener");
      String[] eventNames = new String[2];
      eventNames[0] = "catletCreated";
      eventNames[1] = "catletClosing";
      EventSetDescriptor catletDesc = new EventSetDescriptor(this.getClass(),"CATletLifeCycle",ListenerClass,eventNames,"addCATletLifeCycleListener", "removeCATletLifeCycleListener");

      if (catletDesc != null)
        Hookup.addPublisher(this, catletDesc);

    }
    catch (Exception e) {
      e.printStackTrace();
    }

    ((ApplicationView)views[0]).addItemListener(this);
    ((ApplicationDesktop)views[1]).addItemListener(this);
    ((ApplicationDesktop)views[1]).addCATletListener(this);

    // The view listens to the model before forceUpdate, so it gets the first full state.
    model.addPropertyChangeListener(views[0]);
    model.forceUpdate();

    ((ApplicationView)views[0]).refreshItemPanel();

    URLServer.startup();

    // Show the main window
    doLayout();

	if (CommonSupport.isPerfoMode())
	  CommonSupport.getPerfoUserExit().executeExit("StartUserExits", null);

    // Execute user exits
    executeUserExits();

	if (CommonSupport.isPerfoMode())
	  CommonSupport.getPerfoUserExit().executeExit("StopUserExits", null);

    // Start the Home PortalURL, the process the default catlet to start
    if (ApplicationSettingManager.getInstance().isStartWithHome()) {
      showHomeURL();
    }
    processDefault();
    checkForNewWorkbooks();

	if (CommonSupport.isPerfoMode())
	  CommonSupport.getPerfoUserExit().executeExit("StopWebtopStart", null);

    // Reopen the previous PSNs from last session
    if (supportsReopenPSNs && ApplicationSettingManager.getInstance().getReopenPSNsOption()) {
      // The restore is requested after the default CATlets have started.
      showCustomURL(SAVE_SESSION_URL + "restore");
    }

    // Display the message of the day if needed
    final String msgToshowAtLogin = CATContext.getInstance().getMsgToshowAtLogin();
    // Display it during 50s
    if(msgToshowAtLogin != null)
    {

        // An empty message shows no dialog.
        if (msgToshowAtLogin == null || msgToshowAtLogin.length() > 0) {
          dlg = new JDialog(CommonSupport.getMainFrame(), "");
          final JTextArea ta = new JTextArea(msgToshowAtLogin);

          // to display the message correctly
          // the text area width must be based on the text message length
          FontMetrics fontMetrics      = ta.getFontMetrics(ta.getFont());
          int width = fontMetrics.stringWidth(msgToshowAtLogin);
          // the shown message panel should not be more than half frame width.
          if (width > getWidth() / 2) width = getWidth() / 2;
          ta.setSize(width , 200);
          ta.setLineWrap(true);
          ta.setWrapStyleWord(true);
          ta.setEditable(false);

          BorderPanel bp = new BorderPanel(5);
          bp.add(ta,"Center");
          dlg.add(bp);
          dlg.validate();
          frameTrace.println("Label width = " + ta.getPreferredSize().width);
          frameTrace.println("Frame width/2 = " + CommonSupport.getMainFrame().getWidth()/2);
          dlg.setUndecorated(true);
          Thread t = new Thread(new Runnable() {
              public void run() {
                try {
                  // The dialog is disposed after 50 seconds.
                  Thread.sleep(50000); // this should cover normal UI loading (the dlg will be inaccessible after this time.
                  dlg.dispose();
                } catch (Throwable t) {
                  t.printStackTrace();
                }
              }
          });

          t.start();
          dlg.pack();
          dlg.setVisible(true);

        }
    }
  }

  /**
   * Stop the application.
   */
  public void stop() {
    // save webtop configuration
    ContextManager.getInstance().saveWebtopConfiguration();

    // save webtop bounds
    Rectangle r = getBounds();
    // Bounds of 30 pixels or less (for example a minimised frame) are not saved, so the next start
    // does not restore an unusable size.
    if (r.width > 30 && r.height > 30)
      ApplicationSettingManager.getInstance().writeWebtopBounds(r);

    ((ApplicationView)views[0]).removeItemListener(this);
    ((ApplicationDesktop)views[1]).removeItemListener(this);
    ((ApplicationDesktop)views[1]).removeCATletListener(this);
    // Works on a copy, because removeReally removes items from displayedCATlets.
    Vector catletsList = (Vector)displayedCATlets.clone();
    for (int i=0;i<catletsList.size();i++) {
      removeReally((ICATlet)catletsList.elementAt(i));
    }

    // Notify the webtop listeners (type 0: webtop closed)
    WebtopEvent event = new WebtopEvent(this, WebtopEvent.WEBTOP_CLOSED);
    fireWebtopEvent(event);

    // Let's unsubscribe all previously subscribers and hookup services
    Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
    Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
    Hookup.unsubscribe(this, "com.lanvebex.catweb.base.net.url.event.PortalURLListener");

    Hookup.removePublisher(this);
    Toolkit.getDefaultToolkit().sync();
  }

  /**
   * End the application by ending the servers connection and disconnecting all clients.
   */
  public void cleanup() {
    URLServer.shutdown();

    if (BrowserServices.get().canConnect()) {
      try {
        SharedWorkbookServices.cleanup();
      }
      catch(Exception e) {
        System.out.println("ERROR: Can not cleanup Shared WorkbookServices");
        if (frameTrace.getActive())
          e.printStackTrace();
      }
      try {
        ServerConnectionServices.disconnectAllClients();
      }
      catch(Exception e) {
        System.out.println("ERROR: Can not disconnect all clients");
        if (frameTrace.getActive())
          e.printStackTrace();
      }
      model.setClientID("");
      try {
        ServerAuthenticationServices.cleanup();
      }
      catch(Exception e) {
        System.out.println("ERROR: Can not cleanup authentication services");
        if (frameTrace.getActive())
          e.printStackTrace();
      }
    }
    try {
      SettingRepository.cleanup();
    }
    catch (Exception e) {
      System.out.println("ERROR: Can not cleanup Setting Repository");
      if (frameTrace.getActive())
        e.printStackTrace();
    }

    MessagesManager.getInstance().emptyMessagesStack();
    ((ApplicationView)views[0]).cleanup();
    ((ApplicationDesktop)views[1]).cleanup();

    ContextManager.cleanup();

    setVisible(false);
    BrowserServices.get().gc();
    // In running mode 4 the frame is only disposed. In every other mode the JVM exits with code 0.
    if ( CommonSupport.getRunningMode() != BrowserServices.MODE_APPLET ) {
      // Call the exit program the Webtop with exit code 0
      frameTrace.println("Exit of the application");
      System.exit(0);
    } else {
      this.dispose();
    }
  }

  /**
   * Display some debug info on the active/previous CATlet
   * @param mess Message to be logged
   */
  private void ACTraces(String mess) {
    frameTrace.println(" ApplicationController - "+mess);
    if (activeCATlet == null)
      frameTrace.println("    active NULL");
    else
      frameTrace.println("    active "+activeCATlet.getCATletName());
    if (previousActiveCATlet == null)
      frameTrace.println("    previous NULL");
    else
      frameTrace.println("    previous "+previousActiveCATlet.getCATletName());
  }

  /**
   * Get the active CATlet.
   *
   * @return The active CATlet.
   */
  public ICATlet getActiveCATlet() {
    ACTraces("getActiveCATlet");
    return activeCATlet;
  }


  /**
   * Set the active CATlet.
   *
   * @param catlet The CATlet that must be active.
   */
  public void setActiveCATlet(ICATlet catlet) {
    if (catlet != null) {
      ACTraces("setActiveCATlet IN : "+catlet.getCATletName());
    }

    if (catlet != activeCATlet) {
      // The assignment inside the call means the event carries the old value first and the new
      // value second.
      support.firePropertyChange("activeCATlet",activeCATlet,activeCATlet = catlet);
      if (activeCATlet != null)
        ((ApplicationDesktop)views[1]).activateCATlet(activeCATlet);
    }
    ACTraces("setActiveCATlet OUT");
  }

  /**
   * Activate the CATlet with the given name.
   *
   * @param catletName The CATlet name.
   */
  public void activateCATlet(String catletName) {
    setActiveCATlet(getCATletByInstanceName(catletName));
  }

  /**
   * Sets the webtop applet to the parameter.
   *
   * @param applet The AC Applet handler.
   */
  public void setApplet(Applet applet) { this.applet = applet; }

  /**
   * Sets the AppletContext to the parameter.
   *
   * @param acontext The AC AppletContext.
   */
  public void setAppletContext(AppletContext acontext) {
    appletContext = acontext;
  }

  /**
   * Returns the current instance of the ApplicationController.
   *
   * @return The current instance of the ApplicationController.
   */
  public static ApplicationController getInstance() {
    return instance;
  }

  /**
   * Gets the ApplicationModel.
   *
   * @return The ApplicationModel
   */
  public ApplicationModel getModel() {
    return model;
  }

  /**
   * Get the list of all the displayed CATlets.
   *
   * @return the list of all the displayed CATlets.
   */
  public ICATlet[] getListOfDisplayedCATlets() {
    ICATlet[] list = new ICATlet[displayedCATlets.size()];
    displayedCATlets.copyInto(list);

    return list;
  }

  /**
   * Get the PortalURL linked to a CATlet
   *
   * @param catlet the CATlet for witch we must get the command
   * @return the PortalURl which started the CATlet
   */
  public String getLaunchingCommandOfInstance(ICATlet catlet){
    String portalURL = null;
    if(catlet instanceof BeanContainerInterface)
        portalURL =(String)(instanciatedCATletCmd.get(((BeanContainerInterface)catlet).getBean()));
    else
        portalURL =(String)(instanciatedCATletCmd.get(catlet));
    return portalURL;
  }

  /**
   * Add a CATlet in the Webtop.
   *
   * @param catlet The CATlet to add.
   */
  public void add(ICATlet catlet) {
    add(catlet, true);
  }

  /**
   * Add a CATlet in the Webtop.
   *
   * @param catlet The CATlet to add.
   */
  public void add(ICATlet catlet, boolean runstart) {
    add(catlet, runstart, false);
  }

  /**
   * Add a CATlet in the Webtop.
   *
   * @param catlet The CATlet to add.
   */
  public void add(ICATlet catlet, boolean runstart, boolean newActivity) {
    frameTrace.println("Add a CATlet calling start method: " + runstart);

    // Add the CATlet to the list of displayed CATlets
    synchronized(lockingFlag) {
      AudioClip  ac = SoundTracker.getAudioClip(1);
      if (ac != null) {
        ac.play();
      }

      // With runstart false the CATlet is only placed in the view again. It must already be in
      // displayedCATlets, as with a reused tab CATlet.
      if (runstart == true)
        displayedCATlets.addElement(catlet);

      // Place the CATlet in the view
      String catletClass = catlet.getClass().getName();
      if (catlet instanceof BeanContainerInterface) {
        frameTrace.println("CATlet is a BeanContainer");

        Object bean = ((BeanContainerInterface)catlet).getBean();

        if(bean != null)
          catletClass = bean.getClass().getName();
      }

      // Browser (info center) CATlets go into the tree area, and all others go into the desktop.
      // The bean class decides for containers.
      if (isABrowserCATlet(catletClass)) {
        frameTrace.println("CATlet " + catletClass + " is added in the WebInfo part");
        ((ApplicationView)views[0]).setTreeComponent(catlet);
      }
      else {
        frameTrace.println("CATlet " + catletClass + " is added in the WebSpace part");
        ((ApplicationDesktop)views[1]).addChildren(catlet, newActivity);
      }
    }
    // Start the CATlet execution if asked
    try {
      if (runstart)
        catlet.start();
    }
    catch (Throwable exp) {
      exp.printStackTrace();
    }
    ((Container)catlet).validate();
  }

  /**
   * Removes a CATlet from the Applet.
   *
   * @param catlet The CATlet to remove.
   */
  public void remove(ICATlet catlet) {

    if (catlet != null)
      frameTrace.println("AC - remove :"+catlet.getCATletName());

    ACTraces("remove IN");

    // Ask the CATlet if it is possible to stop it
    if (catlet != null && catlet.askStop()) {

      //Fire the CATletLifeCycle event (type 1: closing) to know if the CATlet can be closed
      CATletClosingVetoException[] veto = fireCATletLifeCycleEvent(new CATletLifeCycleEvent(this,catlet.getCATletName(),CATletLifeCycleEvent.CATLET_CLOSING));

      // A null result or an empty array both mean no listener objected, and the CATlet closes
      // without asking the user. Otherwise every veto message is added to one confirmation text.
      if ( veto != null && veto.length > 0 ) {
        //Build the message
        String message = MessageFormat.format(DSWebtopLanguage.getMessagesString("Message_31"),catlet.getCATletName());
        for (int i = 0; i < veto.length; i++ )
          message += "\n" + veto[i].getMessage();
        // The answer comes back later through CloseCATletQuestion, so the removal only happens if
        // the user picks Yes.
        CommonSupport.sendAckMessage(0, message, WIDGET_YES, WIDGET_NO, new CloseCATletQuestion(catlet));
      } else {
        removeWithCATletCheckPersistent(catlet);
      }
    }

    ACTraces("remove OUT");
  }

  private void removeWithCATletCheckPersistent(ICATlet catlet) {
    // if the catlet is persistent and dirty, save it instead of removing it
    if (catlet instanceof PersistentCATlet && ((PersistentCATlet)catlet).isDirty()) {
      ((PersistentCATlet)catlet).save();
    }
    else
      removeReally(catlet);
  }

  /**
   * Removes really a CATlet from the Applet.
   *
   * @param catlet The CATlet to remove.
   */
  public void removeReally(ICATlet catlet) {

    //Flag the inRemove
    inRemove = true;

    frameTrace.println("AC - removeReally :"+catlet.getCATletName());

    ACTraces("removeReally IN");

    String catletClass = catlet.getClass().getName();
    if (catlet instanceof BeanContainerInterface) {
      if( ((BeanContainerInterface)catlet).getBean()!= null) {
        catletClass = ((BeanContainerInterface)catlet).getBean().getClass().getName();
      }
    }

    if (isABrowserCATlet(catletClass)) {
      ((ApplicationView) views[0]).removeTreeComponent(catlet);

      // If the CATlet is in the overview, reset tab
      TabInfo tab = getTabInfoOf(catlet);
      if (tab != null) {
        tab.setCATlet(null);
        tab.setPortalURL(null);
      }
    }
    else
      ((ApplicationDesktop) views[1]).removeChildren(catlet);

    // The CATlet is registered as dirty before it is stopped and cleaned up.
    if ((DirtyCATletManagement.getInstance()).isManagementActivated())
      DirtyCATletManagementImpl.addDirtyCATlet(catlet);

    // Remove the CATlet from the Applet
    displayedCATlets.removeElement(catlet);
    if(catlet instanceof BeanContainerInterface)
    {
        instanciatedCATletCmd.remove(catlet);
        instanciatedCATletCmd.remove(((BeanContainerInterface)catlet).getBean());//Containers
    }
    else
        instanciatedCATletCmd.remove(catlet);


    try {
      catlet.stop();
      catlet.doCleanup();
    }
    catch (Throwable exp) {
      frameTrace.println("CATlet couldn't be cleaned up");
      exp.printStackTrace();
    }

    support.firePropertyChange("CATletList",catlet,null);
    BrowserServices.get().gc();

    // Removing the previous active CATlet only clears the reference. Otherwise the previous one
    // becomes active again.
    if (previousActiveCATlet == catlet) {
      previousActiveCATlet = null;
    }
    else if (previousActiveCATlet != null) {
      frameTrace.println("AC - removeReally activating :"+previousActiveCATlet.getCATletName());

      setActiveCATlet(previousActiveCATlet);
    }

    ACTraces("removeReally OUT");

    // Switch off the flag
    inRemove = false;
  }

  /**
   * Adds a PropertyChangeListener to this ApplicationController.
   *
   * @param listener The listener to add.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    support.addPropertyChangeListener(listener);
  }

  /**
   * Removes a PropertyChangeListener from this ApplicationController.
   *
   * @param listener The listener to remove.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    support.removePropertyChangeListener(listener);
  }

  /**
   * Get the CATlet types from the CATletRegistry.
   *
   * @param group The Group of the CATletRegistry.
   * @return the String array of CATlet types.
   */
  public static String[] getCATletTypesfromRegistry(String group) {
    frameTrace.println("registry="+registry);
    return registry.getCATletTypes(group);
  }

  /**
   * Get the CATlet label for one type from the CATletRegistry.
   *
   * @param the_type The CATlet type.
   * @return the String array containing the CATlet label for one type.
   */
  public static String[] getLabelforCATletTypefromRegistry(String the_type) {
    String name = registry.getLabelFromType(the_type);
    String[] labels = { name };
    return labels;
  }

  /**
   * Get the CATlet instances from the CATletRegistry.
   *
   * @param type The type of the CATlet.
   * @return the String array of CATlet instance names.
   */
  public static String[] getCATletNamesfromRegistry(String type) {
    String[] instances = registry.getInstanceNamesFromType(type);
    if (instances == null || instances.length == 0)
      instances = null;

    return instances;
  }

  /**
   * Starts a CATlet of a type.
   *
   * @param type The type of the CATlet.
   */
  public String startCATletwithTypefromRegistry(String type, boolean reuse) {
    String classname=registry.getClassnameFromType(type);
	if (CommonSupport.isPerfoMode()) {
	  Object[] data = new Object[1];
	  data[0] = classname;
	  CommonSupport.getPerfoUserExit().executeExit("StartCATletFromRegistry", data);
	}

    // A new instance is made when the class is not yet started or when reuse is true. Otherwise
    // null is returned and nothing is created.
    if (!registry.isCATletStarted(classname) || reuse) {
      CommonSupport.showWaitingCursor();

      if (CommonSupport.isPerfoMode()) {
        Object[] data = new Object[1];
        data[0] = classname;
	    CommonSupport.getPerfoUserExit().executeExit("CreateCATlet", data);
      }

      // Uses the static instance and not this, even though this method is not static.
      ICATlet catlet = instance.model.createCATlet(classname);

      if (CommonSupport.isPerfoMode()) {
        Object[] data = new Object[1];
        data[0] = classname;
	    CommonSupport.getPerfoUserExit().executeExit("CATletCreated", data);
      }

      if (catlet != null) {
        instance.instanciatedCATletCmd.put(catlet,classname);
        instance.add(catlet, true);

        BeanInitServices.initializeBean(catlet);

        // Fire CATlet created event
        fireCATletLifeCycleEvent(new CATletLifeCycleEvent(this,catlet.getCATletName(),CATletLifeCycleEvent.CATLET_CREATED));

        if (CommonSupport.isPerfoMode()) {
          Object[] data = new Object[1];
          data[0] = classname;
	      CommonSupport.getPerfoUserExit().executeExit("CATletAdded", data);
        }
      }

      // The wait cursor is hidden only on the normal path. An exception from createCATlet or add
      // would leave it showing.
      CommonSupport.hideWaitingCursor();
      if (catlet != null)
        return catlet.getCATletName();
    }

    return null;
  }

  /**
   * starts a CATlet of a type.
   *
   * @param the_extension Extension of the MIMEType.
   */
  public String startCATletwithExtensionfromRegistry(String the_extension, boolean reuse) {
    String classname=registry.getClassnameFromLabel(the_extension);
    if (CommonSupport.isPerfoMode()) {
      Object[] data = new Object[1];
      data[0] = classname;
      CommonSupport.getPerfoUserExit().executeExit("StartCATletFromRegistry", data);
    }

    if (!registry.isCATletStarted(classname) || reuse) {
      CommonSupport.showWaitingCursor();

      if (CommonSupport.isPerfoMode()) {
        Object[] data = new Object[1];
        data[0] = classname;
	    CommonSupport.getPerfoUserExit().executeExit("CreateCATlet", data);
      }

      ICATlet catlet = instance.model.createCATlet(classname);

      if (CommonSupport.isPerfoMode()) {
        Object[] data = new Object[1];
        data[0] = classname;
	    CommonSupport.getPerfoUserExit().executeExit("CATletCreated", data);
      }

      if (catlet != null) {
        instance.instanciatedCATletCmd.put(catlet,classname);
        instance.add(catlet, true);

        BeanInitServices.initializeBean(catlet);

        // Fire CATlet created event
        fireCATletLifeCycleEvent(new CATletLifeCycleEvent(this,catlet.getCATletName(),CATletLifeCycleEvent.CATLET_CREATED));

        if (CommonSupport.isPerfoMode()) {
          Object[] data = new Object[1];
          data[0] = classname;
	      CommonSupport.getPerfoUserExit().executeExit("CATletAdded", data);
        }
      }

      CommonSupport.hideWaitingCursor();
      if (catlet != null)
        return catlet.getCATletName();
    }
    return null;
  }

  /**
   * ItemListener interface redefinition.
   *
   * @param ie the ItemEvent.
   */
  public void itemStateChanged(ItemEvent ie) {
    ICATlet catlet;

    if (ie.getSource() instanceof ApplicationDesktop) {
      // 200 on the desktop opens the user galaxy page. 100 to 103 from the view ask to close, show
      // help, open properties, or go home.
      if (ie.getStateChange() == 200) {
        showUserGalaxyURL();
      }
    }
    else if (ie.getSource() instanceof ApplicationView) {
      displayWaitingCursor(null);
      try {

        ApplicationModel model = this.model;
        if (ie.getStateChange() == ItemEvent.SELECTED) {
          if (ie.getItem() instanceof TabInfo) {
            frameTrace.println("A tab button has been hitten");

            TabInfo tabInfo = (TabInfo)ie.getItem();

            frameTrace.println("CATlet to start : " + tabInfo.getURL());

            catlet = tabInfo.getCATlet();
            if (catlet != null) {
              // The CATlet already exists
              // Don't create it
              frameTrace.println("CATlet is already instanciated, add it");
              add(catlet, false);
            }
            else {
              // Create the CATlet

          if (CommonSupport.isPerfoMode()) {
            Object[] data = new Object[1];
            data[0] = tabInfo.getClassname();
            CommonSupport.getPerfoUserExit().executeExit("StartCATletFromURL", data);
          }

              frameTrace.println("We must create the catlet");
              // The tab PortalURL is built once from its encoded URL and kept for later clicks.
              if (tabInfo.getPortalURL() == null) {
                try {
                  tabInfo.setPortalURL(new PortalURL(URLStringServices.encodeQueryString(tabInfo.getURL())));
                }
                catch (MalformedURLException e) {
                  frameTrace.println("Cannot create portal url: " + e.toString());
                  e.printStackTrace();
                }
              }
              if (tabInfo.getPortalURL() != null) {
                boolean shared = tabInfo.isShared();
                createCATlet(tabInfo.getPortalURL(), tabInfo.getURL(), true, tabInfo.isMultiThreadAllowed(), null, shared);
              }
            }
          }
        }
        else if (ie.getStateChange() == 100) // close request
          askConfirmationtoExit();
        else if (ie.getStateChange() == 101) { // help request
          ShowURLManager.getInstance().showHelp(registry.getDesktopHelpPath());
        }
        else if (ie.getStateChange() == 103) // home request
          showHomeURL();
        else if (ie.getStateChange() == 102) { // properties request
          ((ApplicationDesktop)views[1]).createCATletProperties(views[1]);
          ((ApplicationDesktop)views[1]).showCATletProperties();
        }
	else if (ie.getStateChange() == 701) {
	}
      }
      finally {
        displayNonWaitingCursor(null);
      }
    }
  }

  /**
   * showCustomURL method
   *
   * @param url url to be displayed
   */
  public void showCustomURL(String url) {
    if (url == null || url.compareTo("") == 0)
      return;

    PortalURL pUrl = null;
    try {
      pUrl = new PortalURL(url);
    }
    catch (MalformedURLException mu) {
    }

    if (pUrl != null) {
      Document[] docs = new Document[1];
      url = URLStringServices.decodeQueryString(pUrl.toString());
      // When CATLET_TYPE is given, registry MIME handling is skipped and a CATlet of that type is
      // started on its own thread.
      String catletType = pUrl.getValueOfArgument("CATLET_TYPE");
      if (catletType != null) {
        // The catlet type has been declared, so do not process the
        // url through the registry.  Instead, create the catlet
        //   with the given type.
        docs[0] = new URLDocument(url);

        String[] instances = new String[docs.length];

        for (int i = 0; i < docs.length; i++) {
          instances[i] = "ANY";
        }

        String catlet_type_name = registry.getClassnameFromLabel(catletType);
        HomeCATletStarter starter = new HomeCATletStarter(this, model, catlet_type_name, docs, instances);
        Thread starterThread = new Thread(starter);
        instanciatedCATletCmd.put(starter.getCATlet(),catlet_type_name);
        starterThread.start();
      }
      else {
        PortalURL[] purls = new PortalURL[1];
        purls[0] = pUrl;
        portalURLSelected(new PortalURLEvent(this, purls, 0));
      }
    }
  }

  /**
   * showHomeURL method
   *
   * Gets the Home URL from the ApplicationSettingManager and displays this URL
   */
  public void showHomeURL() {
    showCustomURL(ApplicationSettingManager.getInstance().getHomeURL());
  }

  /**
   * showUserGalaxyURL method
   *
   * Gets the UserGalaxy URL and displays it
   */
  public void showUserGalaxyURL() {
    String url = BrowserServices.codeBase + "../../resources/galaxy/default.htm";
    urlTrace.println("showUserGalaxy : url="+url);
    PortalURL pUrl = null;
    try {
      pUrl = new PortalURL(url);
    }
    catch (MalformedURLException mu) {
    }
    if (pUrl != null && pUrl.getProtocol().equals("file")) {
      File file = BrowserServices.getBrowserServices().getFile(pUrl.getFile());
      urlTrace.println("showUserGalaxy : file="+file);
      // A local galaxy page that does not exist is skipped without any message.
      if (!file.exists()) {
        urlTrace.println("showUserGalaxy : file does not exist");
        pUrl = null;
      }
    }
    if (pUrl != null) {
      PortalURL[] purls = new PortalURL[1];
      purls[0] = pUrl;
      portalURLSelected(new PortalURLEvent(this, purls, 0));
    }
  }

  /**
   * Asks if the user is sure to exit the Webtop.
   */
  void askConfirmationtoExit() {
    // If the dialog cannot be shown (headless), 1 (No) is kept, so the Webtop does not exit.
    int dlgResult = 1;  // default = not exit the webtop

    // More specific dialog message about Webtop close when Explorer catlet
    // is currently open
    boolean exterminate = false;
    boolean driverActivation = false;
    Class caTletClass = null;
    Method isDriverActvMethod = null;
    // The class is loaded by name through reflection. If it is missing, the driver check is
    // skipped and driverActivation stays false.
    String className = "com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet";
    try {
      caTletClass = Class.forName(className);
      isDriverActvMethod = caTletClass.getMethod("isDriverActive", new Class[]{});
    } catch(Exception e){}


    for (int i=0; i<displayedCATlets.size();i++) {
      ICATlet catlet = (ICATlet) displayedCATlets.elementAt(i);
      if (catlet instanceof PersistentCATlet) {
        PersistentCATlet pcatlet = (PersistentCATlet) catlet;
        if (pcatlet.isDirty()) exterminate = true;
      }
      if(caTletClass!=null && isDriverActvMethod !=null)
      {
          if(caTletClass.isInstance(catlet))
          {
              Object methodRet = null;
              try {
                  methodRet = isDriverActvMethod.invoke(catlet,new Object[]{});
              } catch (Exception e) { }
              driverActivation = (methodRet==null)?false:((Boolean)methodRet).booleanValue();
          }
      }

      // The scan stops early only when both flags are set. Otherwise every CATlet is checked.
      if (exterminate && driverActivation) break;
    }

    String message = DSWebtopLanguage.getMessagesString("Message_3");
    if (exterminate) message = DSWebtopLanguage.getMessagesString("Message_30") + " " + message;

    String title = DSWebtopLanguage.getWidgetsString("Application_Warning");
    message = MessageFormat.format(message, new Object[]{getTitle()});

    // the dialog window has to be build differently if saving PSNs is enabled
    JCheckBox checkBox = null;
    Object message2 = null;
    ApplicationSettingManager settings = ApplicationSettingManager.getInstance();

    if (supportsReopenPSNs) {
      // if we have to ask user if reopen PSNs is necessary
      checkBox = new JCheckBox(DSWebtopLanguage.getWidgetsString("Application_Reopen_PSNs"));
      // The reopen option can only be chosen when a driver is active. Otherwise it shows unchecked
      // and disabled.
      checkBox.setSelected(driverActivation && (settings.getReopenPSNsOption()));
      checkBox.setEnabled(driverActivation);
      Object[] content = { message, checkBox };
      message2 = content;
    }
    else {
      // only the warning message is displayed
      Object[] content = { message };
      message2 = content;
    }

    try {
      dlgResult = JOptionPane.showOptionDialog(this,
                                               message2,
                                               title,
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.WARNING_MESSAGE,
                                               null,
                                               new Object[] {WIDGET_YES, WIDGET_NO},
                                               WIDGET_NO);
    }
    catch (HeadlessException he) {
    }

    if (dlgResult == 0) {
      // in the case we are reopening saved PSNs in next session we need to save them
      // only if this is required for this session
      // else we can quit/shutdown directly
      if (supportsReopenPSNs) {
        settings.setReopenPSNsOption(checkBox.isSelected());
      }

      // The exit is delayed until the save-session CATlet fires its closing event. Doing it at
      // once would stop the Webtop before the sessions are saved.
      if (supportsReopenPSNs && checkBox.isSelected()) {

        //*** Ok, and need to save sessions *********************************
        //*** so add an AC listener on this close event ********
        addCATletLifeCycleListener(new CATletLifeCycleListener() {
                public void catletCreated(CATletLifeCycleEvent e) {}
                public void catletClosing(CATletLifeCycleEvent e) {
                  // stop AC and exit
                  doExit();
                }
              });
        showCustomURL(SAVE_SESSION_URL + "save");

      }
      else {
        doExit();
      }
    }
  }

  public void doExit(){
  	if(LightTrace.isActivationDialogExist()){
  		LightTrace.destroyActivationDialog();
  	}
    // stop must come before cleanup. stop saves state and removes CATlets while the servers and
    // views still exist, and cleanup then shuts them down.
    stop();
    cleanup();
  }

  /**
   * logonPerformed method
   *
   * @param logonevt logon event.
   */
  public void logonPerformed(LogonEvent logonevt) {
    model.setClientID(logonevt.getClientID());
    model.setServerHost(logonevt.getServerHost());
    username = logonevt.getUserName();
    if (username == null)
      username = "";
  }

  /**
   * displayWaitingCursor method
   *
   * @param cursoret the CursorEvent that tells that the cursor must be a waiting cursor
   */
  public final void displayWaitingCursor(CursorEvent cursoret) {
    // Only to keep the wait cursor from one to another displayWaitingCursor
    // If webtop started the Wait Cursor
    if (cursoret == null)
      initiatedByWebtop = true;
    else if (cursoret != null && initiatedByWebtop)
      return;
    frameTrace.println("Set wait cursor");
    setRecCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), this);
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Thread.currentThread().yield();
  }

  /**
   * displayNonWaitingCursor method
   *
   * @param cursoret the CursorEvent that tells that the cursor must be a non waiting cursor
   */
  public final void displayNonWaitingCursor(CursorEvent cursoret) {
    // Only to keep the wait cursor from one to another displayWaitingCursor
    // If webtop started the Wait Cursor
    if (cursoret == null)
      initiatedByWebtop = false;
    else if (cursoret != null && initiatedByWebtop)
      return;
    frameTrace.println("Set default cursor");
    setRecCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), this);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    Thread.currentThread().yield();
  }

  /**
   * setRecCursor method
   *
   * recursively resets the cursor of all visible subcomponents.
   */
  private void setRecCursor(Cursor cursor, Container container) {
    Component comps[];
    Vector    conts = new Vector(18);
    Container cont  = container;

    // clear the container first

    conts.addElement(container);

    // Walks the component tree breadth first. Cursors of visible children are cleared so they
    // inherit the frame cursor. Hidden components and their subtrees are skipped.
    do {
      cont = (Container) conts.elementAt(0);
      conts.removeElementAt(0);
      cont.setCursor(null);
      comps = cont.getComponents();
      if (comps != null) {
        for (int i=0; i<comps.length; i++) {
          if (comps[i].isVisible()) {
            if (comps[i] instanceof Container) {
              conts.addElement(comps[i]);
            }
            else {
              comps[i].setCursor(null);
            }
          }
        }
      }
    } while (conts.size() > 0);

  }

  /**
   * showCATletProperties method
   *
   * Creates and displays the CATlet properties for the active CATlet in the Webspace
   */
  public static void showCATletProperties() {
    ((ApplicationDesktop)instance.views[1]).createCATletProperties(instance.getActiveCATlet());
    ((ApplicationDesktop)instance.views[1]).showCATletProperties();
  }

  /**
   * showCATletHelp method
   *
   * Gets the HelpPath of the active CATlet and displays it
   */
  public static void showCATletHelp() {
    if (instance.getActiveCATlet() != null) {
      String className = instance.getActiveCATlet().getClass().getName();
      String helpPath = instance.getHelpPathOfCATlet(className);
      ShowURLManager.getInstance().showHelp(helpPath);
    }
  }

  /**
   * showWebtopHelp method
   *
   * Gets the ApplicationController help path and displays it
   */
  public static void showWebtopHelp() {
    ShowURLManager.getInstance().showHelp(registry.getDesktopHelpPath());
  }

  /**
   * Show a document using the applet. This method relies obviously on the
   * applet context. No possibility to show a URL if application is launched
   * in a standalone mode.
   *
   * @param url The URL that must be displayed.
   * @param windowName The name of the window in which the URL must be shown.
   */
  protected void showURL(URL url, String windowName) {
    if (applet != null)
      if (appletContext == null) {
          applet.getAppletContext().showDocument(url, windowName);
        }
      else
          appletContext.showDocument(url, windowName);
  }

  /**
   * Closes a CATlet, remove it from the view if displayed.
   *
   * @param catlet The CATlet to close.
   */
  public void closeCATlet(ICATlet catlet) {
    remove(catlet);
  }

  /**
   * Closes a CATlet, given its instance name.
   *
   * @param catletName The instance name of the CATlet to close.
   */
  public void closeCATlet(String catletName) {
    ICATlet catlet = getCATletByInstanceName(catletName);
    if (catlet != null)
      remove(catlet);
  }

  /**
   * Gets the current document name of a CATlet.
   *
   * @param catletName The instance name of the CATlet.
   */
  public String getCurrentDocumentNameOfCATlet(String catletName) {
    ICATlet catlet = getCATletByInstanceName(catletName);
    if (catlet != null)
      return catlet.getCurrentDocumentName();
    return null;
  }

  /**
   * Removes the CATlet given by the closing event.
   *
   * @param cevent The catletClosing event.
   */
  public void catletClosing(CATletEvent cevent) throws PropertyVetoException {
    frameTrace.println("AC- Received an event to close a CATlet");
    if (cevent.getCATlet() != null)
      remove(cevent.getCATlet());
  }

  /**
   * You must activate the given CATlet.
   *
   * @param cevent The catletActivated event.
   */
  public void catletActivated(CATletEvent cevent) {

    ACTraces("catletActivated IN");

    ICATlet catlet = cevent.getCATlet();

    //A CATlet could send event when it have been removed
    if( catlet != null && !displayedCATlets.contains(catlet) )
      return;

    if (catlet != getActiveCATlet()) {

      // While a removal is going on, the previous CATlet is kept so removeReally can activate it
      // again.
      if (!inRemove)
        previousActiveCATlet = getActiveCATlet();

      // Send the catletDeactivate event to the active catlet
      if (getActiveCATlet() != null)
        getActiveCATlet().doDeactivate();

      // Change the active catlet
      if (catlet != null)
        catlet.doActivate();

      // Change the active catlet and send the propertyChangeEvent
      setActiveCATlet(catlet);
    }

    ACTraces("catletActivated OUT");
  }

  /**
   * Nothing is done when a CATlet is deactivated.
   *
   * @param cevent The catletDeactivated event.
   */
  public void catletDeactivated(CATletEvent cevent) {
  }

  /**
   * Manages the selection of a PortalURL.
   * Tries to find the correct CATlet depending on the MIMEType of the PortalURL and displays it.
   * @param portalURLevt The portalURL event.
   */
  public void portalURLSelected(PortalURLEvent portalURLevt) {


      // Everything after this block must run on the AWT thread. Calls from other threads are
      // posted as a jumper that calls this method again on the AWT thread, and then return at
      // once.
      if(!BrowserServices.get().isAWTThread(Thread.currentThread())) {

          urlTrace.println("AC - portalURLSelected in thread "+Thread.currentThread()+" so jump in AWT thread", 2);
         //to avoid unexpected behavior, when ESD might be on different thread
          AWTJumper jumper =  new AWTPortalURLSelectedJumper(portalURLevt);
          for (int i = 0; i < portalURLevt.getPortalURLList().length; i++) {
              PortalURL purl = portalURLevt.getPortalURLList()[i];
              String query= purl.toString();
              // The null test comes after purl.toString() has already been called on the line
              // above, so a null entry is not actually skipped here.
              if (null == purl || (query.length() <=0)) continue;//so continue
              if (query.equals("bean://com.lanvebex.elec.system.catlet.ElectricalSystemDesignCATlet")) {
                  AWTTrampoline.setCallFromESD(true);
              }
          }


          AWTTrampoline.jumpInAWT(jumper);//jumping into AWT to execute portalURLSelected

          return;
      }

    PortalURL[] urlList = null;
    boolean isFromApplicationWebSpace = true;
    Object handler = null;

    urlTrace.println("AC - portalURLSelected");
    if (portalURLevt.getSourceCATlet() != null) {
      urlTrace.println(" ... sourceCATlet.getName = "+portalURLevt.getSourceCATlet().getCATletName());
      TabInfo tgtTab = getTabInfoOf(portalURLevt.getSourceCATlet());
      if (tgtTab == null)
        isFromApplicationWebSpace = false;
    }

    urlList = portalURLevt.getPortalURLList();
    // Maps each handler to the PortalURLs it must receive. A handler can be a PortalURL (bean
    // protocol), an ICATlet instance or a String (command URL or class name). All URLs for the
    // same handler are grouped so that handlePortalURL is called once per handler.
    Hashtable handlersTable = new Hashtable(urlList.length);

    //Create all the PortalHandler assoicated to the list of PortalURL received
    for (int i = 0; i < urlList.length; i++) {
      handler = null;

      urlTrace.println(" ... portalURL = "+urlList[i].toString());

      PortalMIMECommand mimeCmd = null;
      String mime = null;

      // A bean URL is its own handler, and it is not added to its own URL list (see the handler !=
      // urlList[i] check below). For example, two bean URLs give two keys, each with an empty
      // list.
      if( urlList[i].getProtocol().equals("bean") ) {
        urlTrace.println(" ... bean protocol !");
        handler = urlList[i];//Bean URL don't need the handlers table
      } else {


        urlTrace.println(" ... protocol = "+urlList[i].getProtocol());

        mimeCmd = PortalRegistry.getMIMECommandForType(urlList[i].getMIMEType(), urlList[i].getCommandName());
        mime  = urlList[i].getMIMEType();
        // If the MIME type gives no command, the data extension is used instead. The command whose
        // description matches the URL command name is chosen, or "default" when the URL has none.
        if(mimeCmd == null) {
          // Incase when mimeCmd is null and MIMEType is not registered, try finding commandName using the Extension Data
          // First check if the extension file has a proper MIMEType, if available get the commandName useing the extension data
          urlTrace.println(" .........  MIMECommand is null, try to use the extension file");
          PortalMIMETypes mtypes = PortalRegistry.getMIMETypesForExtension(urlList[i].getDataExtension());
          if (mtypes != null)  {
            urlTrace.println(" ............  MIMEType found with the extension file");
            urlTrace.println(" ............  MIMEType = " + mtypes.getType());
            String commandName = urlList[i].getCommandName();
            if (commandName == null)
              commandName = "default";
            PortalMIMECommand[] cmdList = mtypes.getCommandsList();
            for (int k = 0; k < cmdList.length; k++) {
              if (cmdList[k].getCommandDescription().equals(commandName)) {
                mimeCmd = cmdList[k];
                urlTrace.println(" ...............  mimeCmd = " + mimeCmd.getCommandName());
                break;
              }
            }
            mime = mtypes.getType();
          }
        }

        if (mimeCmd == null) {
          urlTrace.println(" ...... NO MIMEType for the url: "+urlList[i]);
          urlTrace.println(" .......==> AC do nothing with this url");
          continue;
        }
        else {
          urlTrace.println(" ...... MIMECommand -> description = "+mimeCmd.getCommandDescription());
          urlTrace.println(" ......             -> name -> "+mimeCmd.getCommandName());
          urlTrace.println(" ......             -> url -> "+mimeCmd.getCommandUrl());
          urlTrace.println(" ......             -> creation status -> "+mimeCmd.getNewInstanceFlag());
          String commandUrl = mimeCmd.getCommandUrl();
          if (commandUrl == null || commandUrl.equals("")) {
            commandUrl = mimeCmd.getCommandName();
          }
          // ALWAYS means a new handler for every request. NEVER means the last registered instance
          // of the type is reused if one is displayed. Any other flag means the URL names the
          // instance to use.
          if (mimeCmd.getNewInstanceFlag().equals("ALWAYS")) {
            handler = commandUrl;
          }
          else if (mimeCmd.getNewInstanceFlag().equals("NEVER")) {
            String[] instances = PortalRegistry.getInstancesNameForType(mime,urlList[i].getCommandName());
            if (instances != null && instances.length > 0) {
              // getCATletByInstanceName returns null when that instance is no longer displayed. A
              // null handler here means the URL is dropped silently.
              handler = getCATletByInstanceName(instances[instances.length-1]);
            }
            else {
              handler = commandUrl;
            }
          }
          else {//So a catlet instance Name  was  given: get the instance
            String catletInstanceName=urlList[i].getCommandInstanceName();
            if("NewInstance".equals(catletInstanceName))
                handler = commandUrl;//so do the standard behavior of ALWAYS  case
            else
                handler = getCATletByInstanceName(catletInstanceName);//maybe a new CATlet instance name was associated to the url, so return null

            // When the named instance is not displayed, a handler already collected in this same
            // event is reused if it matches the command URL. This way several URLs can share one
            // new CATlet instead of each creating its own.
            if (handler == null) {//the specifed instance was not found or a new catlet instance name was given
              //we must add the urlto the list of potential handlers with the specifed instance or the name starting on this catlet
              Enumeration keyList = null;
              urlTrace.println(" ... MIMEType = "+mime);

              keyList = handlersTable.keys();
              while (keyList.hasMoreElements()) {
                Object elt = keyList.nextElement();
                urlTrace.println(" .... elt = "+elt);
                if (   ( elt instanceof PortalURL && ((PortalURL)elt).toString().equals(commandUrl) )
                  || ( elt instanceof ICATlet && elt.getClass().getName().equals(commandUrl) )
                  || elt.equals(commandUrl) ) {
                  urlTrace.println(" ........ add to the list = "+elt);
                  handler = elt;
                  break;
                }
              }
            }

            if (handler == null)
              handler = commandUrl;
          }
        }
      }

      if (handler != null) {
        // Get the list of PortalURLs for the handler in order to call handlePortalURL in one call
        Vector urls = (Vector)handlersTable.get(handler);
        if (urls == null)
          urls = new Vector(1);
        // Identity check: a bean PortalURL key is not put into its own list.
        if (handler != urlList[i])
          urls.addElement(urlList[i]);
        handlersTable.put(handler, urls);
      }
    }

    //Create the PortalHandlers and set the data.
    urlTrace.println(" ... create and set the CATlets");
    urlTrace.println(" ... handlersTable = "+handlersTable);

    Enumeration keyList = handlersTable.keys();
    while (keyList.hasMoreElements()) {
      Object elt =  keyList.nextElement();
      urlTrace.println(" ... set PortalURLs to the CATlet "+elt);
      Vector eltList = (Vector)handlersTable.get(elt);
      urlTrace.println(" ......... PortalURLs = "+eltList);
      PortalURL[] purls = new PortalURL[eltList.size()];
      eltList.copyInto(purls);
      if (elt instanceof ICATlet && elt instanceof PortalURLHandler) {//catlet exists - just activate it and set data
        // Default behavior is to set activation
        boolean noActive = true;
        // Activation happens unless at least one URL carries NoActivation=true (case-insensitive).
        // handlePortalURL is called in both cases.
        for ( int j=0; j< purls.length; j++ ){
          String dummy= purls[j].getValueOfArgument("NoActivation");
          if ( dummy != null && dummy.toLowerCase().equals("true")){
            //The catlet must not be activated (handlePortalURL(purls) is called at the end anyway)
            noActive = false;
            break;
          }
        }
        if (noActive)
          ((ApplicationDesktop)views[1]).activateCATlet((ICATlet)elt);
        ((PortalURLHandler)elt).handlePortalURL(purls);
      }
      else if (elt instanceof PortalURL) {
        Class checkClass = ClassFactory.createClassForName(((PortalURL)elt).getDataOrigin());
        // Data origins that are AWT Components become CATlets shown in the view. Any other class,
        // or one that cannot be loaded, goes to createHandler, which ignores what it cannot create.
        if (checkClass != null && ClassFactory.createClassForName("java.awt.Component").isAssignableFrom(checkClass)) {//blank instance of catlet not  exist  -so must  be  created

          if (CommonSupport.isPerfoMode()) {
            Object[] data = new Object[1];
            data[0] = ((PortalURL)elt).getDataOrigin();
            CommonSupport.getPerfoUserExit().executeExit("StartCATletFromURL", data);
          }

          createCATlet((PortalURL)elt, isFromApplicationWebSpace, purls);
        } else
          createHandler((PortalURL)elt, purls);
      }
      else if (elt instanceof String) {
        // check whether or not that is a class name
        if (((String)elt).indexOf(":/") > 0) {
          try {
            PortalURL pURL = new PortalURL(((String)elt));
            Class checkClass = ClassFactory.createClassForName(pURL.getDataOrigin());
            if (ClassFactory.createClassForName("java.awt.Component").isAssignableFrom(checkClass)) {
              // The elt is a component

              if (CommonSupport.isPerfoMode()) {
                Object[] data = new Object[1];
                data[0] = pURL.getDataOrigin();
	            CommonSupport.getPerfoUserExit().executeExit("StartCATletFromURL", data);
              }

              createCATlet(pURL,isFromApplicationWebSpace, purls);
            } else {
              // The elt is not a component -- Must a portlet
              createHandler(pURL, purls);
            }
          } catch (Exception e) {
            if (frameTrace.getActive())
              e.printStackTrace();

            if (CommonSupport.isPerfoMode()) {
              Object[] data = new Object[1];
              data[0] = elt;
              CommonSupport.getPerfoUserExit().executeExit("StartCATletFromURL", data);
            }

            createCATlet((String)elt,isFromApplicationWebSpace, purls);
          }
        }
        else {
          String catletClass = (String)elt;

          // we check if we can load any dsar related to this catlet
          try {
            // The DSAR load is tried first so that the class can be found. If it fails, the class
            // is looked up on the normal classpath below.
            DSARManager.getInstance().loadDSAR(catletClass);
          }
          catch (Exception e) {
            // the catlet class has not been found in the DSAR Manager
            // and it means we have to check in the classpath
          }

          Class checkClass = ClassFactory.createClassForName(catletClass);
          Class compClass = ClassFactory.createClassForName("java.awt.Component");

          // An unknown class (null) goes to createHandler, which gets nothing from ClassFactory
          // and does nothing.
          if (checkClass == null || !compClass.isAssignableFrom(checkClass)) {
            createHandler((String)elt, purls);
          }
          else {
            if (CommonSupport.isPerfoMode()) {
              Object[] data = new Object[1];
              data[0] = elt;
	          CommonSupport.getPerfoUserExit().executeExit("StartCATletFromURL", data);
            }

            createCATlet((String)elt,isFromApplicationWebSpace, purls);
          }
        }
      }
    }
  }

  /**
   * Gets a CATlet given its instance name.
   *
   * @param name The CATlet given its instance name.
   * @return The CATlet instance or null.
   */
  private ICATlet getCATletByInstanceName(String name) {
    frameTrace.println("GetCATletByInstanceName " + name);

    ICATlet catlet = null;
    if (name != null) {
      // Names that start with NLSKEY_ are localisation keys. They are translated before comparing,
      // because displayed CATlets carry the translated name (see setCATletInstanceName).
      if (name.startsWith("NLSKEY_")) {
        name = DSWebtopLanguage.getWidgetsString(name);
      }
      for (int i=0; i<displayedCATlets.size(); i++)
        if (((ICATlet)displayedCATlets.elementAt(i)).getCATletName().equals(name)) {
          catlet = ((ICATlet)displayedCATlets.elementAt(i));
          break;
        }
    }
    return catlet;
  }

  /**
   * Get the TabInfo of a CATlet.
   *
   * @param catlet The CATlet.
   * @return The TabInfo.
   */
  public TabInfo getTabInfoOf(ICATlet catlet) {
    if (catlet == null)
      return null;
    TabInfo info = null;

    frameTrace.println("getTabInfoOf " + catlet);

    TabInfo[] tabInfos = model.getTabInfoList();
    for (int i=0; i<tabInfos.length;i++) {
      if (tabInfos[i].getCATlet() == catlet) {
        info = tabInfos[i];

        frameTrace.println(" .... catlet of the TabInfo " + info.getLabel());

        break;
      }
    }

    return info;
  }

  /**
   * Get the TabInfo of a PortalURL.
   *
   * @param url The PortalURL.
   * @return The TabInfo.
   */
  public TabInfo getTabInfoOf(PortalURL url) {

    TabInfo info = null;

    TabInfo[] tabInfos = model.getTabInfoList();
    for (int i=0; i<tabInfos.length;i++) {
      if (url.equals(tabInfos[i].getPortalURL())) {
        info = tabInfos[i];
        break;
      }
    }

    return info;
  }

  public boolean isWebSpaceCATlet(ICATlet catlet) {

    String catletClass = catlet.getClass().getName();
    if (catlet instanceof BeanContainerInterface) {
      if( ((BeanContainerInterface)catlet).getBean()!= null) {
        catletClass = ((BeanContainerInterface)catlet).getBean().getClass().getName();
      }
    }

    return !isABrowserCATlet(catletClass);
  }

  /**
   * Returns an array containing all the Webspace CATlets currently displayed
   */
  public ICATlet[] getListOfWebSpaceCATlets() {
    ICATlet[] catlets = getListOfDisplayedCATlets();
    Vector webSpaceCATlets = new Vector();

    for (int i=0; i<catlets.length; i++)
      if (isWebSpaceCATlet(catlets[i]))
        webSpaceCATlets.addElement(catlets[i]);

    catlets = new ICATlet[webSpaceCATlets.size()];
    webSpaceCATlets.copyInto(catlets);

    return catlets;
  }

  /**
   * True if the catlet class name is a Info Center app.
   *
   * @param classname Class name of the catlet
   * @return true if the given class name is an Info Center catlet.
   */
  private boolean isABrowserCATlet(String classname) {

    if (classname == null)
      return false;

    frameTrace.println("AC - isABrowserCATlet: "+classname);

    // The bookmark CATlet class always counts as a browser CATlet. After that, tab classes count,
    // and then the group of the first CATletInfo entry with that class decides.
    if( classname.equals(registry.getBookmarkCATletClassname()) )
      return true;
    TabInfo[] tabInfos = model.getTabInfoList();
    if (tabInfos != null)
      for (int i=0; i<tabInfos.length; i++)
        if (classname.compareTo(tabInfos[i].getClassname()) == 0) {
          return true;
        }
    CATletInfo[] info = model.getCATletInfoList();
    if (info != null)
      for (int i=0; i<info.length; i++)
        if (classname.compareTo(info[i].getClassname()) == 0) {
          if (info[i].getGroup().compareTo(CATletInfo.BrowserCATlet) == 0)
            return true;
          else
            return false;
        }
    return false;
  }

  /**
   * True if the catlet class name is authorized to execute in a separate thread.
   *
   * @param classname Class name of the catlet
   * @return true if the catlet may run in a separate thread.
   */
  private boolean isMultiThreadAllowedForCATlet(String classname) {
    CATletInfo[] info = model.getCATletInfoList();
    if (info != null && classname != null)
      for (int i=0; i<info.length; i++)
        if (classname.compareTo(info[i].getClassname()) == 0) {
          return info[i].isMultiThreadAllowed();
        }

    return false;
  }

  /**
   * Create and handle a PortalURLHandler to handle some PortalURLs.
   *
   * @param classname Class name of the handler.
   * @param urlList The PortalURLs to handle.
   */
  protected void createHandler(String classname, PortalURL[] urlList) {
    // Nothing happens if the class cannot be created, is not a PortalURLHandler, or the list is
    // null.
    Object handler = ClassFactory.createNewInstanceForClassName(classname);
    if (handler != null)
      if (handler instanceof PortalURLHandler)
        if (urlList != null)
          ((PortalURLHandler)handler).handlePortalURL(urlList);
  }

  /**
   * Create and handle a PortalURLHandler to handle some PortalURLs.
   *
   * @param url The Webtop style PortalURL.
   * @param urlList The PortalURLs to handle.
   */
  protected void createHandler(PortalURL url, PortalURL[] urlList) {
    String classname = url.getDataOrigin();
    if (classname == null)
      return;

    Object handler = ClassFactory.createNewInstanceForClassName(classname);
    if (handler != null)
      // Set handler's properties if defined
      setBeanProperties(handler, url ,false);
    if (handler != null)
      if (handler instanceof PortalURLHandler)
        if (urlList != null)
          ((PortalURLHandler)handler).handlePortalURL(urlList);
  }

  /**
   * Create and display a CATlet.
   *
   * @param classname Class name of the CATlet.
   * @param isFromApplicationWebSpace The CATlet is created in the Application WebSpace.
   * @param urlList The ReceivedPortalURLs.
   */
  protected void createCATlet(final String classname, final boolean isFromApplicationWebSpace, final PortalURL[] urlList) {
    // Whether the CATlet is created on its own thread comes from its CATletInfo. Unknown classes
    // are created on the calling thread.
    if (isMultiThreadAllowedForCATlet(classname)) {
	  frameTrace.println("Create a thread to instanciate the CATlet");
      final String catletClass = classname;
      //Create the Catlet on a    separate thread
      Runnable oRun = new Runnable(){
          public void run(){
            ICATlet catlet = model.createCATlet(catletClass);
            if (catlet != null) {
              instanciatedCATletCmd.put(catlet,catletClass);
              add(catlet, true, isFromApplicationWebSpace);

              BeanInitServices.initializeBean(catlet);

              setCATletInstanceName(catlet, urlList);

              if (catlet instanceof PortalURLHandler)
                if (urlList != null)
                  ((PortalURLHandler)catlet).handlePortalURL(urlList);

              // Fire CATlet created event
              fireCATletLifeCycleEvent(new CATletLifeCycleEvent(this,catlet.getCATletName(),CATletLifeCycleEvent.CATLET_CREATED));

            }

            // The preferred embedded browser is restored after the threaded creation, only when a
            // snapshot was requested before.
            EmbeddedBrowserServices ems = EmbeddedBrowserServices.get();
            if (ems.appletSnapshotRequired) {
              ems.appletSnapshotRequired = false;
              ems.setPreferredEBrowser(ems.browserTypeToBeRestored);
            }
          }
        };

      Thread oThread = new Thread(oRun, "CreateCATlet");
      oThread.start();
    }
    else {
      ICATlet catlet = model.createCATlet(classname);
      if (catlet != null) {
        instanciatedCATletCmd.put(catlet,classname);
        add(catlet, true, isFromApplicationWebSpace);

        BeanInitServices.initializeBean(catlet);

        setCATletInstanceName(catlet, urlList);

        if (catlet instanceof PortalURLHandler)
          if (urlList != null)
            ((PortalURLHandler)catlet).handlePortalURL(urlList);

        // Fire CATlet created event
        fireCATletLifeCycleEvent(new CATletLifeCycleEvent(this,catlet.getCATletName(),CATletLifeCycleEvent.CATLET_CREATED));

      }
    }
  }

  /**
   * Create and display a CATlet.
   *
   * @param pURL The PortalURL of the CATlet.
   * @param isFromApplicationWebSpace The CATlet is created in the Application WebSpace.
   * @param urlList The ReceivedPortalURLs.
   */
  protected void createCATlet(final PortalURL pURL, final boolean isFromApplicationWebSpace, final PortalURL[] urlList) {
    if (pURL != null)
      createCATlet(pURL,URLStringServices.decodeQueryString(pURL.toString()), isFromApplicationWebSpace, isMultiThreadAllowedForCATlet(pURL.getDataOrigin()), urlList, false);
    else
      frameTrace.println("Can't create CATlet with a null PortalURL");
  }

  /**
   * Create and display a CATlet.
   *
   * @param pURL The PortalURL of the CATlet.
   * @param classname The decoded URL of the CATlet.
   * @param isFromApplicationWebSpace The CATlet is created in the Application WebSpace.
   * @param multiThreadAllowed The CATlet is created in a separate thread.
   * @param urlList The ReceivedPortalURLs.
   * @param contextIsServerSide The CATlet context is restored from the server.
   */
  protected void createCATlet(PortalURL pURL, final String classname, final boolean isFromApplicationWebSpace, boolean multiThreadAllowed, final PortalURL[] urlList, final boolean contextIsServerSide) {

    if (pURL != null) {
      if (multiThreadAllowed) {
	    frameTrace.println("Create a thread to instanciate the CATlet");
        //Create the Catlet on a    separate thread
        final PortalURL pURLcopy = pURL;
        final String urlCopy = classname;
        Runnable oRun = new Runnable(){
            public void run(){
              // On the worker thread, exceptions from handlePortalURL are not caught, unlike the
              // same call on the calling thread below.
              ICATlet catlet = createBeanInstance(pURLcopy, isFromApplicationWebSpace, contextIsServerSide);
              if (catlet != null) {
                setCATletInstanceName(catlet, urlList);
                if (urlList != null)
                  if (catlet instanceof PortalURLHandler) {
                  ((PortalURLHandler)catlet).handlePortalURL(urlList);
                }
              }
            }
          };

        Thread oThread = new Thread(oRun, "CreateCATlet");
        oThread.start();
      }
      else {
        ICATlet catlet = createBeanInstance(pURL, isFromApplicationWebSpace, contextIsServerSide);
        if (catlet != null) {
          setCATletInstanceName(catlet, urlList);
          if (urlList != null)
            if (catlet instanceof PortalURLHandler) {
              try {
                ((PortalURLHandler)catlet).handlePortalURL(urlList);
              }
              catch (Throwable exp) {
                frameTrace.println("New created CATlet couldn't handle the urls");
                exp.printStackTrace();
                if (frameTrace.getActive()) {
                  for (int i=0; i<urlList.length; i++)
                    frameTrace.println("URL["+i+"]: " + urlList[i].toString());
                }
              }
            }
        }
      }
    }
  }

  /**
   * Sets the CATlet name from the first command instance name found in the URLs.
   */
  private void setCATletInstanceName(ICATlet catlet, PortalURL[] urlList) {
    if (urlList != null) {
      // walk through the given URLs...
      // if a command instance name is found, update the given catlet name

      int j=0;
      while(j < urlList.length) {
        // The first URL with an instance name other than "NewInstance" sets the name. The loop
        // stops after that first try, even if setCATletName throws.
        if (urlList[j].getCommandInstanceName() != null && !(urlList[j].getCommandInstanceName().compareTo("NewInstance") == 0) ) {
          try {
              String name = urlList[j].getCommandInstanceName();
              if (name != null && name.startsWith("NLSKEY_"))
                 name = DSWebtopLanguage.getWidgetsString(name);
            catlet.setCATletName(name);
            break;
          }
          catch (Exception e) {
            urlTrace.println("Can't set the CATlet name : " + urlList[j].getCommandInstanceName());
            break;
          }
        }
        j ++;
      }
    }
  }

  /**
   * Create an instance of a bean based on some data
   * @param url data for the bean instance
   */
  protected ICATlet createBeanInstance(PortalURL url) {
    return createBeanInstance(url, false, false);
  }

  /**
   * Create an instance of a bean based on some data
   * @param url data for the bean instance
   */
  protected ICATlet createBeanInstance(PortalURL url, boolean isFromApplicationWebSpace, boolean isShared) {

    urlTrace.println("AC - createBeanInstance ");

    ICATlet catlet=null;
    if (url.getDataOrigin() == null)
      return null;

    urlTrace.println(" .... bean className = "+url.getDataOrigin());

    try {

      Class beanClass = null;
      Object beanObj= null;
      beanClass = model.getClass(url.getDataOrigin());
      // Classes that implement ICATlet are created as CATlets directly. Other beans are wrapped in
      // the container CATlet registered for the URL MIME type and command.
      if (ICATlet.class.isAssignableFrom(beanClass)) {//Bean is a catlet
        if (CommonSupport.isPerfoMode()) {
          Object[] data = new Object[1];
          data[0] = beanClass.getName();
          CommonSupport.getPerfoUserExit().executeExit("CreateCATlet", data);
        }

        urlTrace.println(" .... The bean is a CATlet");

        // Instanciate the CATlet
        catlet = model.createCATlet(url.getDataOrigin());

        if (CommonSupport.isPerfoMode()) {
          Object[] data = new Object[1];
          data[0] = beanClass.getName();
          CommonSupport.getPerfoUserExit().executeExit("CATletCreated", data);
        }

        BeanInitServices.initializeBean(catlet);

        setBeanProperties(catlet, url, isShared);
        if (CommonSupport.isPerfoMode()) {
          Object[] data = new Object[1];
          data[0] = beanClass.getName();
          CommonSupport.getPerfoUserExit().executeExit("CATletPropertiesInit", data);
        }

        // add the CATlet in the view if necessary
        if( catlet != null ) {
          instanciatedCATletCmd.put(catlet,URLDecoder.decode(url.toString()));
          add(catlet, true, isFromApplicationWebSpace);

          // Fire CATlet created event
          fireCATletLifeCycleEvent(new CATletLifeCycleEvent(this,catlet.getCATletName(),CATletLifeCycleEvent.CATLET_CREATED));

          if (CommonSupport.isPerfoMode()) {
            Object[] data = new Object[1];
            data[0] = beanClass.getName();
            CommonSupport.getPerfoUserExit().executeExit("CATletAdded", data);
          }
        }

      } else {
        // Create an instance
        beanObj= beanClass.newInstance();
        urlTrace.println(" .... Create a Bean Container");

        String catletType = PortalRegistry.getCommandForType(url.getMIMEType(),url.getCommandName());
        urlTrace.println(" ........ Container = "+catletType);

        catlet = model.createCATlet(catletType);

        if (catlet instanceof BeanContainerInterface) {
          urlTrace.println(" ........ set bean to the Container");

          // Set the bean to a catlet
          ((BeanContainerInterface) catlet).setBean(beanObj);

          // Initialize the bean
          setBeanProperties(beanObj, url, isShared); //ContainerBean
          BeanInitServices.initializeBean(beanObj);//Bean
        } else {
          frameTrace.println("The CATlet " + catlet.getClass().getName() + " is not a BeanContainer !!!");
        }

        // Catlet is only the Container
        if (catlet != null) {
          // For a container, the launching command is stored under the inner bean.
          // getLaunchingCommandOfInstance and removeReally look it up in the same way.
          if(catlet instanceof BeanContainerInterface)
            instanciatedCATletCmd.put(((BeanContainerInterface)catlet).getBean(),URLDecoder.decode(url.toString()));
          else
            instanciatedCATletCmd.put(catlet,URLDecoder.decode(url.toString()));

          add(catlet, true, isFromApplicationWebSpace);
          BeanInitServices.initializeBean(catlet);//Container

          fireCATletLifeCycleEvent(new CATletLifeCycleEvent(this,catlet.getCATletName(),CATletLifeCycleEvent.CATLET_CREATED));

        }
      }
    } catch (Exception e) {
      frameTrace.println("Couldn't create Bean from class: "+url.getDataOrigin());
      e.printStackTrace();
    }


    return catlet;
  }

  /**
   * Set the data contained in the portal URL to the bean
   */
  protected void setBeanProperties(Object bean, PortalURL url, boolean serverSide) {
    urlTrace.println("AC - setBeanProperties");
    // -----------------------------------------------
    // configure the bean with data from the URL arguments

    // create a list of properties names
    String[] arguments = url.getArgumentList();

    if (arguments == null || arguments.length == 0)
      return;

    urlTrace.println(" .... get the BeanInfo");

    BeanInfo beaninfo = CATIntrospector.getBeanInfo(bean.getClass());

    if (beaninfo != null) {

      PropertyDescriptor[] propDescriptors = beaninfo.getPropertyDescriptors();

      if (propDescriptors == null) {
        urlTrace.println(" .... no property descriptor for this bean");
        return;
      }

      for (int i=0; i<arguments.length; i++) {

        String argumentName = arguments[i];
        urlTrace.println(" .... argument " + i + " = " + argumentName);

        // serializedData is not a bean property. It restores a saved CATlet context, either from
        // local data or from the server when serverSide is set. Non-CATlet beans fall through to
        // normal property matching.
        if (argumentName.compareTo("serializedData") == 0 && (bean instanceof ICATlet) && !serverSide) {
          // Restore the context is the CATlet was persistent
          // set the document to be serialized
          ContextManager.getInstance().restoreCATletContext((ICATlet)bean, url.getValueOfArgument(argumentName), false);
          continue;
        }
        else if (argumentName.compareTo("serializedData") == 0 && (bean instanceof ICATlet) && serverSide) {
          // Restore the context is the CATlet was persistent
          // set the document to be serialized
          ContextManager.getInstance().restoreCATletContextFromServer((ICATlet)bean, url);
          continue;
        }

        Object[] argumentValue = new Object[]{ url.getValueOfArgument(argumentName) };

        int indexIndexedProperty = -1;

        // A trailing ".N" marks an index for an indexed property. For example, "items.2" sets
        // index 2 of property "items". If the suffix is not a number, the full name is kept as it
        // is.
        int n = argumentName.lastIndexOf('.');
        if (n > 0 && n < argumentName.length()) {
          try {
            indexIndexedProperty = Integer.decode(argumentName.substring(n+1,argumentName.length())).intValue();
            argumentName = argumentName.substring(0,n);
          }
          catch (NumberFormatException nbe) {
          }
        }

        for (int j=0; j<propDescriptors.length; j++) {
          if (propDescriptors[j].getName().equals(argumentName)) {
            urlTrace.println(" ....... set the property");
            urlTrace.println(" ............ value = " + argumentValue[0]);

            Method setter = propDescriptors[j].getWriteMethod();

            // If the matched descriptor is indexed but no numeric suffix was given, the plain
            // write method is used with the one value.
            if (propDescriptors[j] instanceof IndexedPropertyDescriptor && indexIndexedProperty > -1) {
              urlTrace.println(" ............ it's an indexed property");
              Object[] value = new Object[2];
              value[0] = new Integer(indexIndexedProperty);
              value[1] = argumentValue[0];
              argumentValue = value;

              setter = ((IndexedPropertyDescriptor)propDescriptors[j]).getIndexedWriteMethod();
              if (setter == null)
                break;

              Class[] parametersType = setter.getParameterTypes();
              argumentValue[1] = convertStringToType((String)value[1], parametersType[1]);
            }
            else {
              if (setter == null)
                break;
              Class[] parametersType = setter.getParameterTypes();
              argumentValue[0] = convertStringToType((String)argumentValue[0], parametersType[0]);
            }

            try {
              // If the setter fails, only a trace line is written, and any remaining arguments are
              // still applied.
              setter.invoke(bean, argumentValue);
            }
            catch (Exception un) {
              urlTrace.println(" ............ can't invoke method "+setter);
            }

            break;
          }
        }
      }
    }
  }

  /**
  * Convert a String to the type defined by the constructor
  * @param val Value to be converted
  * @param typeClass Class associated to the convertion
  * @return Object representing the value with the specified type
  */
  protected Object convertStringToType(String val, Class typeClass) {
    urlTrace.println("AC - convertStringToType");
    urlTrace.println(" .... value = " + val);
    urlTrace.println(" .... typeClass = " + typeClass.getName());

    // If the value is already a String of the wanted type, it is returned as is.
    if (typeClass.equals(val.getClass()))
      return (Object)val;

    Object newObject = (Object)val;
    // Primitive targets are boxed from the string. For example, "42" with int.class gives Integer
    // 42. A char takes only the first character, and an empty string throws. A bad number gives
    // the string back, so the later setter call fails.
    if (typeClass.isPrimitive()) try {
      if ((Integer.TYPE).equals(typeClass)) {
         newObject = new Integer(val);
      }
      else if ((Long.TYPE).equals(typeClass)) {
         newObject = new Long(val);
      }
      else if ((Float.TYPE).equals(typeClass)) {
         newObject = new Float(val);
      }
      else if ((Double.TYPE).equals(typeClass)) {
         newObject = new Double(val);
      }
      else if ((Short.TYPE).equals(typeClass)) {
         newObject = new Short(val);
      }
      else if ((Byte.TYPE).equals(typeClass)) {
         newObject = new Byte(val);
      }
      else if ((Character.TYPE).equals(typeClass)) {
         newObject = new Character(val.charAt(0));
      }
      else if ((Boolean.TYPE).equals(typeClass)) {
        newObject = new Boolean(val);
      }
      return newObject;
    }
    catch (NumberFormatException e) {
      urlTrace.println("Can't convert "+val+" to type "+typeClass);
      return newObject;
    }

    // Non-primitive targets need a public constructor that takes a String. If there is none, the
    // original string is returned, so the later setter call may fail.
    try {
      Class[] params = new Class[1];
      params[0] = val.getClass();
      Constructor function = typeClass.getConstructor(params);

      newObject = function.newInstance(new Object[]{ val });
    }
    catch (Exception e) {
      urlTrace.println("Can't convert "+val+" to type "+typeClass);
    }
    return newObject;
  }

  /*  ------------------------------------------------------------------------ */


  /**
   * executeUserExits method
   *
   * Gets the startup user exits and tries to load them from the DSARs if necessary
   */

  private void executeUserExits() {

    String[] userexits = InitializationServices.getInstance().getStartupUserExits();

    for (int i = 0; i < userexits.length; i++) {

      String exitClassName = userexits[i];

      if (exitClassName != null) {

        // Let's be sure the user exit has been loaded from DSAR if needed
        try {
          DSARManager.getInstance().loadDSAR(exitClassName);
        }
        catch (Exception e) {
          frameTrace.println("class "+exitClassName+" not defined in dsar.properties");
        }

        frameTrace.println("Instanciate user exit "+exitClassName);
        Class exitClass   = null;

        try {
          exitClass = Class.forName(exitClassName);
        } catch(Exception e) {
          frameTrace.println("... " + e.getMessage());
          if (frameTrace.getActive())
            e.printStackTrace();
        }

        try {
          if (exitClass != null) {
            // Create and instanciate new instance of the user exit class.
            UserExitInterface exit = (UserExitInterface) exitClass.newInstance();
            exit.executeExit("PortalStartup", new Object[] {});
          }
        } catch(Exception e) {
          frameTrace.println("... " + e.getMessage());
          if (frameTrace.getActive())
            e.printStackTrace();
        }
      }
    }
  }

  /**
   * Processes the type of catlet to start given by the "CATletType" parameter.
   * It takes care to initialize the catlet according to the LogonConfiguration.
   */
  protected void processDefault() {
    String catlType = CommonSupport.getParameter("CATletType");

    // An empty CATletType parameter counts as absent.
    if (catlType != null && catlType.compareTo("") != 0) {
      LogonConfiguration logonConfig = LogonConfiguration.getInstance();
      Toolkit.getDefaultToolkit().sync();
      frameTrace.println("Start default CATlet type: " + catlType);
      displayWaitingCursor(null);
      try {
        // starts the specified catlet type
        // reuse = true, so every time the specified catlet is requested a new instance is
        // created and started
        String name = startCATletwithTypefromRegistry(catlType, true);

        // helper used to initialize the started catlet
        StarterCATlet starterCATlet = new StarterCATlet(name);

        // -------------------------
        // start catlet initialization
        // -------------------------
        // initialization of catlet in a specific viewpoint mode

        // process viewpoint and file model
        String viewpoint = logonConfig.getViewpoint();
        if (viewpoint != null) {
          // initial document if specified
          if (logonConfig.getFileModels() != null) {
            starterCATlet.processViewpointAndFileModel(viewpoint, logonConfig.getFileModels());
          }
          // explorer model
          if (logonConfig.getDeclarativeModels() != null) {
            starterCATlet.processViewpointAndDeclModel(   viewpoint,
                                                          logonConfig.getDeclarativeEnqueues(),
                                                          logonConfig.getDeclarativeDsnames(),
                                                          logonConfig.getDeclarativeModels());
          }
          // explorer model of CDM
          if (logonConfig.getCDMCoids() != null) {
            starterCATlet.processViewpointAndCDMModel(   viewpoint,
                                                         logonConfig.getCDMDbnames(),
                                                         logonConfig.getCDMCatabs(),
                                                         logonConfig.getCDMCaenvs(),
                                                         logonConfig.getCDMCompids(),
                                                         logonConfig.getCDMCoids());
          }
          // initialize catlet with CAA V5 Tree document if specified.
          if(logonConfig.getHCG() != null){
            starterCATlet.processViewpointAndFileModel(viewpoint, logonConfig.getHCG());
          }
        }
        else {
          // initialization of catlet in default mode
          // NO specific viewpoint is used

          // model specified in a proprietary file
          if (logonConfig.getFileModels() != null) {
            starterCATlet.processFileModel(logonConfig.getFileModels());
          }
          // model established via the EXPLORER middleware
          if (logonConfig.getDeclarativeModels() != null) {
            starterCATlet.processDeclModel(       logonConfig.getDeclarativeEnqueues(),
                                                  logonConfig.getDeclarativeDsnames(),
                                                  logonConfig.getDeclarativeModels());
          }
          // model established via the EXPLORER middleware for CDM
          if (logonConfig.getCDMCoids() != null) {
            starterCATlet.processCDMModel(        logonConfig.getCDMDbnames(),
                                                  logonConfig.getCDMCatabs(),
                                                  logonConfig.getCDMCaenvs(),
                                                  logonConfig.getCDMCompids(),
                                                  logonConfig.getCDMCoids());
          }
          // initialize catlet with CAA V5 Tree document if specified.
          if(logonConfig.getHCG() != null){
            starterCATlet.processFileModel(logonConfig.getHCG());
          }
        }

        if(logonConfig.getCWA() != null)
        {
            String cwa = null;
            String docBase = applet.getDocumentBase().toString();
            String sub_docBase = docBase.substring(0, docBase.lastIndexOf('/') + 1);    //get the substring up to the last '/'
            cwa = sub_docBase + logonConfig.getCWA();
            starterCATlet.processCWA(cwa);
        }
      } finally {
        displayNonWaitingCursor(null);
      }
    } else {
      frameTrace.println("Process default, no catlet to start specified");
    }
  }

  /*------------------------------------------------------------*/

  /**
   * Create a new project in the webtop
   */
  public void createProject() {
    model.createProject(registry.getBookmarkCATletClassname());
  }

  /**
   * Function used to reinstanciate a shared catlet after a lock
   * @param pSharedWorkbookInfoToBeUpdated the TabInfo to be updated
   */
  public void updateSharedWorkbook(TabInfo pSharedWorkbookInfoToBeUpdated) {
    // Update the shared workbook if needed
    ICATlet catlet = pSharedWorkbookInfoToBeUpdated.getCATlet();
    if (catlet != null) {
      contextTrace.println("Update shared workbook "+pSharedWorkbookInfoToBeUpdated.getLabel());
      boolean isCurrent = false;

      // Remembers whether this tab was selected, so that the new CATlet is selected again after
      // being recreated.
      if (((ApplicationView)views[0]).getItemPanel().getSelectedTabInfo() == pSharedWorkbookInfoToBeUpdated)
        isCurrent = true;

      remove(catlet);
      try {
        pSharedWorkbookInfoToBeUpdated.setPortalURL(new PortalURL(URLStringServices.encodeQueryString(pSharedWorkbookInfoToBeUpdated.getURL())));
      }
      catch(MalformedURLException me) {
        contextTrace.println("Cannot create portal url: "+me.toString());
        me.printStackTrace();
      }
      if (pSharedWorkbookInfoToBeUpdated.getPortalURL() != null) {
        contextTrace.println("re-instanciate the catlet of "+pSharedWorkbookInfoToBeUpdated.getLabel());
        // Recreated with server-side context, on the calling thread.
        createCATlet(pSharedWorkbookInfoToBeUpdated.getPortalURL(), pSharedWorkbookInfoToBeUpdated.getURL(), true, false, null, true);
        if (isCurrent)
          ((ApplicationView)views[0]).getItemPanel().setSelectedTabInfo(pSharedWorkbookInfoToBeUpdated);
      }
      else
        contextTrace.println("Can't create PortalURL in order to re-instanciate "+pSharedWorkbookInfoToBeUpdated.getLabel());
    }
    // Flag the shared workbook as up to date
    if (pSharedWorkbookInfoToBeUpdated instanceof SharedWorkbookInfo)
      ((SharedWorkbookInfo)pSharedWorkbookInfoToBeUpdated).setUpToDate(true);
  }

  /**
   * Function used to reset all the workbook content to the original content
   * only if local workbook put in the URL corresponding at the original content
   * not only a reference to the local original URL of the workbook
   * @param pTabInfoToBeReset the workbook to be reset
   */
  public void resetProjectToOriginalContext(TabInfo pTabInfoToBeReset) {
    // different behavior for shared workbook
    if (pTabInfoToBeReset instanceof SharedWorkbookInfo) {
      resetSharedWorkbookToOriginalContext((SharedWorkbookInfo)pTabInfoToBeReset);
      return;
    }

    // for local workbook
    String originalContext = pTabInfoToBeReset.getOriginalSerializedData();
    // The local reset writes the original serialized data into the tab URL. The new CATlet then
    // restores that data.
    pTabInfoToBeReset.setURL(URLStringServices.addArgumentToURL(pTabInfoToBeReset.getURL(), "serializedData", originalContext));

    // Reinstanciate the catlet if needed
    ICATlet catlet = pTabInfoToBeReset.getCATlet();
    if (catlet != null) {
      contextTrace.println("restore original context of "+pTabInfoToBeReset.getLabel());
      boolean isCurrent = false;

      if (((ApplicationView)views[0]).getItemPanel().getSelectedTabInfo() == pTabInfoToBeReset)
        isCurrent = true;

      remove(catlet);
      try {
        pTabInfoToBeReset.setPortalURL(new PortalURL(URLStringServices.encodeQueryString(pTabInfoToBeReset.getURL())));
      }
      catch(MalformedURLException me) {
        contextTrace.println("Cannot create portal url: "+me.toString());
        me.printStackTrace();
      }
      if (pTabInfoToBeReset.getPortalURL() != null) {
        contextTrace.println("re-instanciate the catlet of "+pTabInfoToBeReset.getLabel());
        createCATlet(pTabInfoToBeReset.getPortalURL(), pTabInfoToBeReset.getURL(), true, false, null, false);
        if (isCurrent)
          ((ApplicationView)views[0]).getItemPanel().setSelectedTabInfo(pTabInfoToBeReset);
      }
      else
        contextTrace.println("Can't create PortalURL in order to re-instanciate "+pTabInfoToBeReset.getLabel());
    }
  }

  /**
   * Function used to reset all the shared workbook content to the original content
   * @param pSharedWorkbookInfoToBeReset the shared workbook to be reset
   */
  public void resetSharedWorkbookToOriginalContext(SharedWorkbookInfo pSharedWorkbookInfoToBeReset) {



    String originalContext = pSharedWorkbookInfoToBeReset.getOriginalSerializedData();

    // first trying to set the serialized data for shared workbook
    if (!WorkbookServicesImpl.getInstance().canUserEditSharedWorkbook(pSharedWorkbookInfoToBeReset))
      return;

    // lock the shared Workbook
    try {
      WorkbookServicesImpl.getInstance().lockWorkbook(pSharedWorkbookInfoToBeReset);
    }
    catch(SharedWorkbookException swe) {
      // Failed to lock - should not come here
      swe.printStackTrace();
      return;
    }

    // now set the original catlet data in the shared workbook
    try {
      try {
        WorkbookServicesImpl.getInstance().resetWorkbookContent(pSharedWorkbookInfoToBeReset, originalContext);
      }
      finally {
        WorkbookServicesImpl.getInstance().unlockWorkbook(pSharedWorkbookInfoToBeReset);
      }
    }
    catch(SharedWorkbookException swe) {
      swe.printStackTrace();
      return;
    }

    // now recreate the shared workbook project
    updateSharedWorkbook(pSharedWorkbookInfoToBeReset);
  }

  /**
   * Function used to rename a project
   * @param project the project to be renamed
   * @param newName New name
   * @return true if the project has been successfully renamed
   */
  public boolean renameProject(TabInfo project, String newName) {

    frameTrace.println("AC - renameProject "+project.getLabel()+" to "+newName);

    String oldName = project.getLabel();
    boolean success = model.renameProject(project, newName);

    ICATlet myCatlet = project.getCATlet();

    // If we've rename, le'ts rename the catlet too
    if ( success && myCatlet!=null){

      try{
        myCatlet.setCATletName(newName);
      }catch(Exception e ){
        frameTrace.println("... associatedCATlet rename  -- > Failed");
        // If renaming the CATlet fails, the project label is set back. The result is false either
        // way.
        success = model.renameProject(project, oldName);  // Rollback old name
        success = false;
      }
    }else
      frameTrace.println("... ApplicationModel.renameProject -- > Failed");

    return success;
  }

  /**
   * Function used to change the icon of a project
   * @param project the project to change its icon
   * @param newIcon the name of the new icon to be associated to the project
   */
  public void changeProjectIcon(TabInfo project, String newIcon) {
    model.changeProjectIcon(project, newIcon);
  }

  /**
   * Function used to delete a project
   * @param project the project to delete
   */
  public void deleteProject(TabInfo project) {
    CommonSupport.sendAckMessage(0, MessageFormat.format(DSWebtopLanguage.getMessagesString("Message_13"),new Object[]{project.getLabel()}), WIDGET_YES, WIDGET_NO, new DeleteProjectQuestion(project));
  }

  /**
   * Function used to delete a project
   * @param project the project to delete
   */
  public void deleteProject(TabInfo project, QuestionSource parentSource) {
    CommonSupport.sendAckMessage(0, MessageFormat.format(DSWebtopLanguage.getMessagesString("Message_13"),new Object[]{project.getLabel()}), WIDGET_YES, WIDGET_NO, new DeleteProjectQuestion(project, parentSource));
  }

  private void reallyDeleteProject(TabInfo project) {
    frameTrace.println("AC - deleteProject "+project.getLabel());

    model.deleteProject(project);
    ICATlet catlet = project.getCATlet();

    // Stop the project catlet if displayed
    if (catlet != null)
      remove(catlet);

    // If the project is a shared workbook and if its author try to purge it from the disk (delete it)
    if (project instanceof SharedWorkbookInfo && ((SharedWorkbookInfo)project).getAuthor().equals(username))
      WorkbookServicesImpl.getInstance().deleteSharedWorkbook((SharedWorkbookInfo)project);
  }

  /**
   * Function used to share a project
   * @param pTabInfo the project to share
   */
  public void shareProject(final TabInfo pTabInfo) {
    // Create the catlet if needed
    if (pTabInfo.getCATlet() == null) {
      PortalURL url = pTabInfo.getPortalURL();
      if (url == null) {
        try {
          pTabInfo.setPortalURL(new PortalURL(URLStringServices.encodeQueryString(pTabInfo.getURL())));
        }
        catch(MalformedURLException me) {
        }
        url = pTabInfo.getPortalURL();
      }
      pTabInfo.setCATlet(createBeanInstance(url, false, false));
    }

    // Create a shared workbook info from the TabInfo
    SharedWorkbookInfo sharedWorkbook = new SharedWorkbookInfo(pTabInfo);
    sharedWorkbook.setAuthor(CommonSupport.getLogonEvent().getUserName());

    // Try to define the serialized data name
    ICATlet catlet = sharedWorkbook.getCATlet();
    // Only workbooks that can be saved as XML are editable. The others are shared read-only.
    if (catlet != null && catlet instanceof PersistableAsXML) {
      sharedWorkbook.setType("EDITABLE");
      String currentContent = URLStringServices.removeArgumentFromURL(sharedWorkbook.getURL(),"serializedData");
      // Defines the new serialized data for save the current shared state of the workbook
      String newContent;
      String workbookLabel = sharedWorkbook.getLabel();
      // The file name comes from the label. For example, "My Work" becomes "My_Work", is encoded,
      // and gets ".xml" added.
      newContent = workbookLabel.replace(' ','_');
      newContent = FilenameEncoder.getInstance().encode(newContent);
      newContent += ".xml";
      // Build the URL with the serialized data name
      currentContent = URLStringServices.addArgumentToURL(currentContent, "serializedData", newContent);
      sharedWorkbook.setURL(currentContent);
    }
    else
      sharedWorkbook.setType("READONLY");

    // Try to create the shared workbook
    if (WorkbookServicesImpl.getInstance().createSharedWorkbook(sharedWorkbook))
      model.replaceTabInfoBySharedWorkbookInfo(pTabInfo, sharedWorkbook);
  }

  /**
   * Function used to unshare a project
   * @param pSharedWorkbook the shared workbook to unshare and return to a TabInfo
   */
  public void unshareProject(SharedWorkbookInfo pSharedWorkbook) {
    // Create a TabInfo from the shared workbook info
    TabInfo tab = new TabInfo(pSharedWorkbook);
    tab.setShared(false);

    // Remove the serialized data argument from the URL
    String url = tab.getURL();
    if (url != null)
      tab.setURL(URLStringServices.removeArgumentFromURL(url,"serializedData"));

    model.replaceSharedWorkbookInfoByTabInfo(pSharedWorkbook, tab);

    if (pSharedWorkbook.getAuthor().equals(CommonSupport.getLogonEvent().getUserName())) {
      WorkbookServicesImpl.getInstance().deleteSharedWorkbook(pSharedWorkbook);
    }
  }

  /**
   * customizeWebtopProjects method
   *
   * Creates and runs the dialog to customize the webtop projects
   */
  public void customizeWebtopProjects() {
    WebtopProjectsCustomizer customizer = new WebtopProjectsCustomizer();
    customizer.start();
  }

  /**
   * getAvailableProjectNames function
   *
   * Returns an array of the name of all the projects where a bookmark can be added
   * (ie the projects which can be displayed in a bookmark catlet)
   */
  public String[] getAvailableProjectNames() {

    TabInfo[] tabs = model.getTabInfoList();
    Vector names = new Vector();

    for (int i=0; i<tabs.length; i++) {
      if (!tabs[i].isVisible())
        continue;
      if (tabs[i].isBookmarkCATlet() && tabs[i].canRunInCurrentMode() && !tabs[i].isShared())
        names.addElement(tabs[i].getLabel());
      else if (tabs[i] instanceof SharedWorkbookInfo && WorkbookServicesImpl.getInstance().canUserEditSharedWorkbook((SharedWorkbookInfo)tabs[i]))
        names.addElement(tabs[i].getLabel());
    }

    String[] projects = new String[names.size()];
    names.copyInto(projects);

    return projects;
  }

  /**
   * Gets the name of the current project
   */
  public String getCurrentProjectName() {
    TabInfo tab = getCurrentProjectTabInfo();

    if (tab != null) {
      return tab.getLabel();
    }

    return null;
  }

  /**
   * Gets the TabInfo of the current project
   */
  private TabInfo getCurrentProjectTabInfo() {
    return ((ApplicationView)views[0]).getItemPanel().getSelectedTabInfo();
  }

  /**
   * Bookmarks a CATlet in a project
   * @param catlet the CATlet of which we want to bookmark the current state
   * @param project the name of the project in which the bookmark must be added
   */
  public void bookmarkCATletInProject(ICATlet catlet, String project) {
    // Bookmark the current instance
    String catletName = catlet.getCATletName();
    String beanClass = catlet.getClass().getName();

    // The bookmark is a bean URL that records the CATlet class and name, plus its saved XML when
    // there is one.
    StringBuffer catletURL = new StringBuffer("bean://"+beanClass + "?catletName=" + catletName);

    if (catlet instanceof PersistableAsXML) {
      String storedDoc = ContextManager.getInstance().makeCATletPersistent((PersistableAsXML)catlet);
      if (storedDoc != null)
        catletURL.append("&serializedData=" + storedDoc);

      addBookmarkInProject(null, catletURL.toString(), project);
    }
    else {
      addBookmarkInProject(null, catlet, project);
    }
  }

  /**
   * Tells if a CATlet is bookmarkable
   * (true if the class of the CATlet is PersistableAsXML or for the BookmarkableViewer, if a bookmark can be build for a particular context)
   * @param catletName A CATlet name
   * @return true if the CATlet can be bookmarked
   */
  public boolean isBookmarkableCATlet(String catletName) {
    ICATlet catlet = getCATletByInstanceName(catletName);

    if (catlet == null)
      return false;

    if (catlet instanceof PersistableAsXML ||
        ((catlet instanceof BookmarkableViewer) && ((BookmarkableViewer)catlet).hasBookmark()))
      return true;
    else
      return false;
  }

  /**
   * Add a bookmark in one project : the bookmark must be either a PortalURL or a CATlet
   * If a CATlet is provided, then ACTlet will get the bookmark (only if the CATlet supports BookmarkCATletInterface)
   * @param name The name of the element we want to bookmark
   * @param bookmark For CATlet, bookmarkedObject must be a BookmarkCATletInterface
   * @param project Where the bookmarkedObject must be put (if null then provide a message box to select project)
   */

  public void addBookmarkInProject(String name, Object bookmark, String project) {
    String[] names = null ;
    if (name != null) {
      names = new String[1];
      names[0] = name;
    }

    try {
      // The one-element array keeps the runtime type of the bookmark, so the array version can
      // tell CATlets and URLs apart.
      Object listOfBookmarks = Array.newInstance(bookmark.getClass(), 1);
      Array.set(listOfBookmarks,0,bookmark);
      addBookmarkInProject(names, (Object[])listOfBookmarks, project);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }



  /**
   * Add a bookmark in one project : the bookmark must be either a PortalURL or a CATlet
   * If a CATlet is provided, then ACTlet will get the bookmark (only if the CATlet supports BookmarkCATletInterface)
   * @param name The names of the elements we want to bookmark
   * @param bookmark For CATlet, bookmarkedObject must be a BookmarkCATletInterface
   * @param project Where the bookmarkedObject must be put (if null then provide a message box to select project)
   */
  public void addBookmarkInProject(String[] name, Object[] bookmark, String project) {

    TabInfo[] tabs = model.getTabInfoList();
    TabInfo tab = null;
    if (project != null) {
      for (int i=0; i<tabs.length; i++) {
        if (tabs[i].getLabel().compareTo(project) == 0) {
          tab = tabs[i];
          // A label that matches something other than a bookmark project stops the search at once,
          // even if a later tab also has that label.
          if (!tab.isBookmarkCATlet()) {
            frameTrace.println("Try to add a bookmark in a CATlet that is not a project");
            return;
          }
          ICATlet catlet = tab.getCATlet();
          if (catlet == null) {
            if (tabs[i].getPortalURL() == null) {
              try {
                tabs[i].setPortalURL(new PortalURL(URLStringServices.encodeQueryString(tabs[i].getURL())));
              }
              catch(MalformedURLException me) {
              }
            }
            if (tabs[i].getPortalURL() != null)
              catlet = createBeanInstance(tabs[i].getPortalURL(), false, tabs[i].isShared());
            // A CATlet created only to receive the bookmark is attached to the tab, so it is not
            // created again.
            if (tab.getCATlet() == null)
              tab.setCATlet(catlet);
          }
          if (catlet != null) {
            // A shared workbook is locked around the change and saved before it is unlocked. If
            // the lock fails, no bookmark is added.
            if (SharedWorkbookServices.getInstance().isWorkbookShared(catlet)) {
              try {
                SharedWorkbookServices.getInstance().lockSharedWorkbook(catlet);
              }
              catch(SharedWorkbookException swe) {
                frameTrace.printStackTrace(swe);
                return;
              }
            }

            if (name != null && name.length != 0)
              ((BookmarkCATletInterface)catlet).addBookmark(name, bookmark);
            else
              ((BookmarkCATletInterface)catlet).addBookmark(bookmark);

            if (SharedWorkbookServices.getInstance().isWorkbookShared(catlet)) {
              try {
                try {
                  SharedWorkbookServices.getInstance().saveSharedWorkbook(catlet);
                }
                finally {
                  SharedWorkbookServices.getInstance().unlockSharedWorkbook(catlet);
                }
              }
              catch(SharedWorkbookException swe) {
                swe.printStackTrace();
              }
            }
          }
          return;
        }
      }
      return;
    }

    // no project given: let the user choose among the bookmark projects
    Vector list = new Vector();
    for (int i=0; i<tabs.length; i++) {
      if (tabs[i].isBookmarkCATlet()) {
        list.addElement(tabs[i]);
      }
    }

    if (list.size() > 0) {
      tabs = new TabInfo[list.size()];
      list.copyInto(tabs);
      // The dialog lets the user pick the target project. The local variable is not used after
      // this.
      ChooseTargetProjectDialog ui = new ChooseTargetProjectDialog(name, bookmark, tabs);
    }
    else {
      CommonSupport.sendNonAckMessage(0, DSWebtopLanguage.getMessagesString("Message_10"));
    }
  }

  /**
   * Gets the help path associated to a CATlet type.
   *
   * @param classname  The classname of the CATlet type in the registry.
   * @return The help path associated to a CATlet type.
   */
  public String getHelpPathOfCATlet(String classname) {
    CATletInfo[] info = model.getCATletInfoList();
    if (info == null)
      return null;

    for (int i=0; i<info.length; i++) {
      if (info[i].getClassname().compareTo(classname) == 0)
        return info[i].getHelpPath();
    }

    return null;
  }

  public String getShortHelp() {
    return "ApplicationController";
  }

  /**
   * Empty method required by interface HelpHolderComponent
   */
  public void setShortHelp(String help) {
  }

  /**
   * getApplicationModel method
   *
   * @return the ApplicationModel
   */
  public ApplicationModel getApplicationModel() {
    return this.model;
  }

  class CloseCATletQuestion implements QuestionSourceWithDefault {
    private ICATlet catletToClose;

    public CloseCATletQuestion(ICATlet catlet) {
      catletToClose = catlet;
    }

    public void userAnswered(String answer) {
      if (answer.compareTo(WIDGET_YES) == 0) {
        removeWithCATletCheckPersistent(catletToClose);
      }
    }

    public String getDefaultAction() {
      return WIDGET_NO;
    }
  }

  class DeleteProjectQuestion implements QuestionSourceWithDefault {
    private TabInfo projectToDelete;
    private QuestionSource parentQuestionSource;

    public DeleteProjectQuestion(TabInfo projectToDelete) {
      this.projectToDelete = projectToDelete;
    }

    public DeleteProjectQuestion(TabInfo projectToDelete, QuestionSource parentQuestionSource) {
      this.projectToDelete = projectToDelete;
      this.parentQuestionSource = parentQuestionSource;
    }

    public void userAnswered(String answer) {
      if (answer.compareTo(WIDGET_YES) == 0) {
        reallyDeleteProject(projectToDelete);
      }
      if (parentQuestionSource != null) {
        parentQuestionSource.userAnswered(answer);
      }
    }

    public String getDefaultAction() {
      return WIDGET_NO;
    }
  }

  class CustomizeProjectsQuestion implements QuestionSourceWithDefault {

    CustomizeProjectsQuestion() {
    }

    public void userAnswered(String answer) {
      if (answer.compareTo(WIDGET_CUSTOM) == 0) {
        customizeWebtopProjects();
      }
    }

    public String getDefaultAction() {
      return  WIDGET_OK;
    }
  }

  public void propertyChange(PropertyChangeEvent pce) {

    // The divider location is only saved while the info center is in state 1.
    if (   (pce.getPropertyName().compareTo("dividerLocation") == 0)
           && (ApplicationView.infoCenterStatus() == 1)) {
      // Keep the divider location
      Integer newvalue = (Integer)pce.getNewValue();

      if (webtopSettingRepo != null) {
        try {
          webtopSettingRepo.writeInt("FrameDividerLocation", newvalue.intValue());
          webtopSettingRepo.commit();
        }
        catch (SettingException e) {
          frameTrace.println("Cannot write new divider location : " + e.getMessage());
        }
      }
    }
  }

  private void displayBuildLevel() {
    String serverbl = model.getServerBuildLevel();
    String clientbl = model.getClientBuildLevel();
    Label serverBL = new Label("Server build level: "+serverbl);
    Label clientBL = new Label("Client build level: "+clientbl);
    Panel buildLevels = new Panel();
    buildLevels.setLayout(new GridLayout(2,1,1,1));
    buildLevels.add(serverBL);
    buildLevels.add(clientBL);
    DialogBox blDialog = new DialogBox(this, "Build levels");
    blDialog.setButtonsCombination(3);
    blDialog.add(buildLevels);
    blDialog.validate();
    blDialog.pack();
    blDialog.setVisible(true);
  }

  public void addWebtopListener(WebtopListener l) {
    webtopListeners.addElement(l);
  }

  public void removeWebtopListener(WebtopListener l) {
    webtopListeners.removeElement(l);
  }

  /**
   * Fire the webtop events
   * @param e the event to fire
   */
  private void fireWebtopEvent(WebtopEvent e) {

    // A copy of the list is used, so listeners may remove themselves during webtopClosed. A
    // failure in one listener does not stop the others.
    Vector listenerList = (Vector)webtopListeners.clone();
    int n=0;

    switch(e.getType()) {

      case WebtopEvent.WEBTOP_CLOSED : // webtop closed
        n=0;
        while(n<listenerList.size()) {
          try {
            ((WebtopListener)listenerList.elementAt(n)).webtopClosed(e);
          }
          catch (Throwable thr) {
            thr.printStackTrace();
          }
          n++;
        }
        break;
      default:
        break;
    }


  }

  /*
   * Add a CATlet life cycle listener
   */
  public void addCATletLifeCycleListener(CATletLifeCycleListener l) {
    catletLifeCycleListeners.addElement(l);
  }

  /*
   * Remove a CATlet life cycle listener
   */
  public void removeCATletLifeCycleListener(CATletLifeCycleListener l) {
    catletLifeCycleListeners.removeElement(l);
  }

  /*
   * Fire the CATlet life cycle events
   */
  private CATletClosingVetoException[] fireCATletLifeCycleEvent(CATletLifeCycleEvent e) {

    // The loop runs over a copy of the list, so a listener may add or remove listeners during the
    // event. The exit path in askConfirmationtoExit adds a listener this way.
    Vector listenerList = (Vector)catletLifeCycleListeners.clone();
    CATletClosingVetoException[] veto=null;
    int n = 0;

    switch(e.getType()) {
      // Listener exceptions are not caught here, so one failing catletCreated call stops the
      // remaining listeners and reaches the caller.
      case CATletLifeCycleEvent.CATLET_CREATED : // CATlet created

        while(n < listenerList.size()) {
          ((CATletLifeCycleListener)listenerList.elementAt(n)).catletCreated(e);
          n++;
        }
        break;
      // Each listener that throws a veto is recorded and the loop goes on, so every listener is
      // still told of the closing. The result is an empty array, not null, when nobody vetoes. For
      // a created event (type 0) the method returns null.
      case CATletLifeCycleEvent.CATLET_CLOSING : // CATlet closing
        Vector vetoList = new Vector();
        while(n < listenerList.size()) {
          try {
            ((CATletLifeCycleListener)listenerList.elementAt(n)).catletClosing(e);
          }
          catch(CATletClosingVetoException cve) {
            vetoList.addElement(cve);
          }
          n++;
        }
        veto = new CATletClosingVetoException[vetoList.size()];
        vetoList.copyInto(veto);
      default:
        break;
    }

    return veto;
  }

  public int getSeparatorLocationWhenRestored() {
    return ((ApplicationView)views[0]).getSeparatorLocationWhenRestored();
  }

  /*------------------------------------------------------------*/

  static class WindowCloser extends WindowAdapter {

    private final ApplicationController controller;

    WindowCloser(ApplicationController controller) {
      this.controller = controller;
    }

    public void windowClosing(WindowEvent e) {
      controller.askConfirmationtoExit();
    }
  }

  class AWTPortalURLSelectedJumper implements AWTJumper {
      private PortalURLEvent event;

      AWTPortalURLSelectedJumper(PortalURLEvent theevent){
          event = theevent;
      }

      public void jump(){
          portalURLSelected(event);
      }
  }

  private void checkAndReajustSize() {
    // Webtop is larger than screen, we must reajust it in this case.
    if (jdkLevel == null) {
      try {
        jdkLevel =  BrowserServices.get().getSystemProperty("java.version");
      }
      catch (Exception jdkexp) {
      }
      // The size check is decided once, on the first resize. It is only on for OS type 1 with the
      // listed JVM levels.
      if (jdkLevel != null && BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_UNIX &&
	  (jdkLevel.indexOf("1.1.6") != -1 || jdkLevel.indexOf("1.1.7") != -1 || jdkLevel.indexOf("C.01.16") != -1 || jdkLevel.indexOf("C.01.17") != -1)) {
        checkAndResize = true;
      }
      else
	checkAndResize = false;
    }

    if (checkAndResize) {
      if (screenSize == null)
	screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle bounds = getBounds();
      // The frame is only resized when both its height and width are larger than the screen.
      if (screenSize.height < bounds.height && screenSize.width < bounds.width) {
	Insets insets = getInsets();
	frameTrace.println("Webtop is larger than screen, reajust size");
	// resize to an acceptable size
	bounds.x = 0;
	bounds.y = 0;
	bounds.width = screenSize.width - insets.left - insets.right ;
	bounds.height = screenSize.height - insets.top - insets.bottom;
	setBounds(bounds);
      }
    }
  }

  /**
   * Gets the current list of workbooks
   * Gets the list of proposed workbooks
   * Checks that all the list workbooks are proposed
   * If not this means that some new workbooks have been customized in a previous session
   * so we need to add them to the proposed list servers side
   * And add an ack dialog box to let the end user to be aware of this change
   */
  public void checkForNewWorkbooks() {

    // Gets the list of all the proposed workbooks
    String[] proposedWBList = ContextManager.getInstance().getProposedWorkbooksList();

    // Gets the list of the actual list of workbooks
    CATletInfo[] refreshedList = model.getRefreshedCATletInfoList();

    if (refreshedList == null || refreshedList.length == 0)
      return;

    Vector newWorkbooks = new Vector();

    for (int i=0; i<refreshedList.length; i++) {
      // Compares group constants by reference, not with compareTo as in isABrowserCATlet.
      if (refreshedList[i] != null && refreshedList[i].getGroup() == CATletInfo.BrowserCATlet) {
        String currentURL = refreshedList[i].getURL();
        if (currentURL != null) {
          boolean contains = false;
          for (int j=0; j<proposedWBList.length; j++) {
            if (proposedWBList[j] != null && proposedWBList[j].compareTo(currentURL) == 0) {
              contains = true;
              break;
            }
          }
          if (contains == false) {
            newWorkbooks.addElement(currentURL);
          }
        }
      }
    }

    if (newWorkbooks.size() > 0) {
        // The notice is shown only when ADL_ODT_IN is unset or empty. The proposed list is updated
        // in all cases.
        String wb_in = BrowserServices.get().getenv("ADL_ODT_IN");
        // if no wb_in variable, just tell that there are new workbooks
        if (wb_in == null || wb_in.length() == 0)
          CommonSupport.sendAckMessage(2,MessageFormat.format(DSWebtopLanguage.getMessagesString("NewWorkbooks"), new String[]{WIDGET_CUSTOM}), WIDGET_OK, WIDGET_CUSTOM, new CustomizeProjectsQuestion());

        String stringWorkbooks[] = new String[newWorkbooks.size()];
        newWorkbooks.copyInto(stringWorkbooks);

        // change the current list and import the new one to the model
        ContextManager.getInstance().updateProposedWorkbooksList(stringWorkbooks);
    }
  }

  /**
   * Removes the given shared workbook from the list of proposed workbooks
   */
  public void removeFromProposedWorkbooksList(SharedWorkbookInfo tab) {
    ContextManager.getInstance().removeFromProposedWorkbooksList(tab.getURL());
  }

}
