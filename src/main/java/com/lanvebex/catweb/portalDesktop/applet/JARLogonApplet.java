package com.lanvebex.catweb.portalDesktop.applet;

import com.lanvebex.catweb.base.awt.ImageCanvas;
import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalbase.plblight.LightTrace;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Applet class.
 * 
 */
public class JARLogonApplet extends Panel implements LogonListener, WindowListener {

	/** Applet code base. */
	private static URL applicationCodeBase = null;
	/** Logon panel. */
	protected static LogonCATlet logonCATlet = null;
	/** Webtop frame. */
	protected ApplicationController application;
	/** true if the applet have already been started. */
	private boolean already_started = false;
	/** Mother Applet (null if the JARLogonApplet is a top level applet). */
	protected Applet subApplet;
	/** true if the application is in nomade mode. */
	private boolean nomade = false;
	/** Frame for logon panel in standalone application. */
	private static Frame logonFrame;
	/** Background color. */
	private static Color BACKGROUND = new Color(5, 52, 125);
	/** true when standalone application is started with main method. */
	static boolean mainMethod = false;
	/** trace to use. */
	private static LightTrace trace = null;
	/** Preferred width of the logon panel. */
	private int preferredWidth = -1;
	/** Preferred height of the logon panel. */
	private int preferredHeight = -1;

	/**
	 * The main starts the JARLogonApplet in standalone mode.
	 * 
	 * @param args
	 *            The classpath of the standalone application.
	 */
	public static void main(String[] args) {

		// /////////////////////
		// Environnement init //
		// /////////////////////
		System.out.println("Standalone Application Java");
		// Standalone application
		CommonSupport.APPLICATION_MODE = true;
		mainMethod = true;

		// Called only for its side effect of creating the proxy configuration singleton before any
		// network use.
		ProxyConfiguration.getInstance();
		JARLogonApplet.logonFrame = new Frame();
		// Showing and hiding the frame once creates its native peer before any image or dialog
		// work needs a parent window.
		JARLogonApplet.logonFrame.setVisible(true);
		JARLogonApplet.logonFrame.setVisible(false);

		// //////////////////
		// Init of browser //
		// //////////////////
		if (BrowserServices.get().getVMID() != BrowserServices.VM_MICROSOFT) {
			try {
				BrowserServices.get().loadLibrary("PLNnativeJNI");
			} catch (Throwable ignore) {
				System.out.println("Could not load PLNnativeJNI library");
			}
		}

		// ////////////////////////
		// Finding the classpath //
		// ////////////////////////
		String s = args[0];
		// Both quote characters and the path separator act as delimiters, so a quoted classpath
		// like "C:\app;x.jar" gives its first entry C:\app as the codebase directory.
		StringTokenizer stringtokenizer = new StringTokenizer(s, "\"" + File.pathSeparatorChar);
		if (stringtokenizer.hasMoreTokens()) {
			s = stringtokenizer.nextToken();
		}
		File file = new File(s);
		// The trailing separator makes the URL a directory, so relative resources resolve inside
		// it and not next to it.
		String s2 = "file:" + file.getAbsolutePath() + File.separatorChar;
		System.out.println("Codebase: [" + s2 + "]");
		try {
			applicationCodeBase = new URL(s2);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			System.exit(1);
		}

		// ///////////////////////////////////////////////
		// Creation of the applet and the main frame //
		// ///////////////////////////////////////////////

		// Creating the JARLogonApplet panel
		JARLogonApplet jarlogonapplet = new JARLogonApplet();

		// Logon window creation
		JARLogonApplet.logonFrame.setBackground(PortalColors.getColor("Logon.Background"));

		// Registered so that closing this frame reaches windowClosing, which exits the JVM.
		JARLogonApplet.logonFrame.addWindowListener(jarlogonapplet);
		JARLogonApplet.logonFrame.setIconImage(CommonSupport.getEnoviaIcon());

		// //////////////////////////////////////////
		// Creation of the background images //
		// //////////////////////////////////////////

		// ////////////////////////////////////////////
		// The window include 9 images blocs
		// ////////////////////////////////////////////

		Image[] bgImage = new Image[9];
		bgImage[0] = ImageLoader.loadImagefromClassRoot("Resources/fond-login-211.gif");
		bgImage[1] = ImageLoader.loadImagefromClassRoot("Resources/fond-login-212.gif");
		bgImage[2] = ImageLoader.loadImagefromClassRoot("Resources/fond-login-213.gif");
		bgImage[3] = ImageLoader.loadImagefromClassRoot("Resources/fond-login-221.jpg");
		// Index 4 is left null on purpose: cell (1,1) holds the logon panel.
		bgImage[5] = ImageLoader.loadImagefromClassRoot("Resources/fond-login-223.jpg");
		bgImage[6] = ImageLoader.loadImagefromClassRoot("Resources/fond-login-231.jpg");
		bgImage[7] = ImageLoader.loadImagefromClassRoot("Resources/fond-login-232.jpg");
		bgImage[8] = ImageLoader.loadImagefromClassRoot("Resources/fond-login-233.jpg");
		// The middle bloc (index 4) holds the logon panel, not an image
		ImageLoader.waitForImages(new Image[] { bgImage[0], bgImage[1], bgImage[2], bgImage[3], bgImage[5], bgImage[6],
				bgImage[7], bgImage[8] });

		// Compute the preferred size of the JARLogonApplet (corresponding to the middle image panel)
		int prefWidth = -1;
		// If either image failed to load, the size stays -1 and setPreferredSize keeps that unset
		// marker.
		if (bgImage[1] != null) {
			prefWidth = bgImage[1].getWidth(null);
		}
		int prefHeight = -1;
		if (bgImage[3] != null) {
			prefHeight = bgImage[3].getHeight(null);

		}
		// The logon panel takes the width of the top-middle image and the height of the
		// middle-left image, so it lines up with the 3x3 image border.
		jarlogonapplet.setPreferredSize(prefWidth, prefHeight);

		// //////////////////////////////////////////
		// Creating the background panel //
		// //////////////////////////////////////////
		Panel background = new Panel();
		GridBagLayout gridBagBackground = new GridBagLayout();
		GridBagConstraints gridConstraints = new GridBagConstraints();
		background.setLayout(gridBagBackground);

		// Adding the background image in 0,0
		ImageCanvas image00 = new ImageCanvas(bgImage[0]);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.ipadx = 0;
		gridConstraints.ipady = 0;
		// Every cell is weighted 1.0, so the frame's extra space is shared evenly. The later cells
		// reuse these constraints and change only gridx and gridy.
		gridConstraints.weightx = 1.0;
		gridConstraints.weighty = 1.0;
		gridConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagBackground.setConstraints(image00, gridConstraints);
		background.add(image00);

		// Adding the background image in 1,0
		ImageCanvas image01 = new ImageCanvas(bgImage[1]);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 0;
		gridBagBackground.setConstraints(image01, gridConstraints);
		background.add(image01);

		// Adding the background image in 2,0
		ImageCanvas image02 = new ImageCanvas(bgImage[2]);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 0;
		gridBagBackground.setConstraints(image02, gridConstraints);
		background.add(image02);

		// Adding the background image in 0,1
		ImageCanvas image10 = new ImageCanvas(bgImage[3]);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 1;
		gridBagBackground.setConstraints(image10, gridConstraints);
		background.add(image10);

		// Adding the background image in 2,1
		ImageCanvas image12 = new ImageCanvas(bgImage[5]);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 1;
		gridBagBackground.setConstraints(image12, gridConstraints);
		background.add(image12);

		// Adding the background image in 0,2
		ImageCanvas image20 = new ImageCanvas(bgImage[6]);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 2;
		gridBagBackground.setConstraints(image20, gridConstraints);
		background.add(image20);

		// Adding the background image in 1,2
		ImageCanvas image21 = new ImageCanvas(bgImage[7]);
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 2;
		gridBagBackground.setConstraints(image21, gridConstraints);
		background.add(image21);

		// Adding the background image in 2,2
		ImageCanvas image22 = new ImageCanvas(bgImage[8]);
		gridConstraints.gridx = 2;
		gridConstraints.gridy = 2;
		gridBagBackground.setConstraints(image22, gridConstraints);
		background.add(image22);

		// Adding the logon panel
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 1;
		gridConstraints.weightx = 1.0;
		gridConstraints.weighty = 1.0;
		// Only the logon panel uses BOTH, so it stretches to fill the middle cell while the images
		// keep their own size.
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridBagBackground.setConstraints(jarlogonapplet, gridConstraints);
		background.add(jarlogonapplet);

		// //////////////////////////////////////////
		// Launching the logon interface //
		// //////////////////////////////////////////

		// Set the main panel (it includes the background images and the logon panel)
		JARLogonApplet.logonFrame.add(background);

		JARLogonApplet.logonFrame.setTitle("Portal Logon");

		// init() and start() run before pack(), so the components added by init() count in the
		// packed size.
		jarlogonapplet.init();
		jarlogonapplet.start();

		JARLogonApplet.logonFrame.pack();

		// compute positionning
		int largeurFenetre = JARLogonApplet.logonFrame.getSize().width;
		int hauteurFenetre = JARLogonApplet.logonFrame.getSize().height;

		int largeurEcran = Toolkit.getDefaultToolkit().getScreenSize().width;
		int hauteurEcran = Toolkit.getDefaultToolkit().getScreenSize().height;

		// This centres the frame. A frame larger than the screen gives a negative offset; for
		// example, a 1000-pixel window on an 800-pixel screen gives left = -100.
		int left = (largeurEcran - largeurFenetre) / 2;
		int top = (hauteurEcran - hauteurFenetre) / 2;

		// move frame
		JARLogonApplet.logonFrame.setLocation(left, top);
		JARLogonApplet.logonFrame.show();
	}

	/**
	 * Creates Logon panel in charge of managing the authentication (for both Applet and Application).
	 */
	public JARLogonApplet() {
		// If we not use the main method
		if (!JARLogonApplet.mainMethod) {
			// We are necessarily is Applet
			CommonSupport.APPLICATION_MODE = false;
		}
		this.setLayout(new GridLayout());
		this.setBackground(PortalColors.getColor("Logon.Background"));
	}

	/**
	 * Sets the Applet in which the JARLogonApplet is included.
	 * 
	 * @param applet
	 *            the Applet
	 */
	public void setApplet(Applet applet) {
		this.subApplet = applet;

		// A null applet is stored, but it is not passed to CommonSupport.
		if (applet != null) {
			CommonSupport.setApplet(applet);
		}
	}

	/**
	 * Get the subapplet in which the JALogonApplet is included.
	 * 
	 * @return the Applet
	 */
	public Applet getApplet() {
		return subApplet;
	}

	/**
	 * Applet initialization or used during the standalone application initialization with the main method.
	 */
	public void init() {
		// Creating the trace if it has not ben yet instantiated
		if (JARLogonApplet.trace == null) {
			JARLogonApplet.trace = LightTrace.getInstance("JARLogonApplet");
		}

		// Setting the date of the session
		CATContext.getInstance().setSessionDate();

		try {
			CATContext.getInstance().setDumpFilePath(BrowserServices.get().getenv("CATErrorLog"));
		} catch (Throwable ignore) {
		}

		// Install swing if possible
		installSwing();

		// Get the codebase of the applet (the URL used for the applet call) or in
		// case of use of the main method set the codebase with the args values
		try {
			// A null subApplet throws here, and the catch falls back to the codebase built from
			// args[0] in main(); init() must not run before main() sets applicationCodeBase in
			// that case.
			BrowserServices.codeBase = subApplet.getCodeBase().toString();
		} catch (NullPointerException e) {
			// used only in application mode with main method
			BrowserServices.codeBase = (JARLogonApplet.applicationCodeBase).toString();
		}

		// Used codeBase
		JARLogonApplet.trace.println("codeBase: " + BrowserServices.codeBase);

		// For thread freeze debugging
		String debugFreeze = CommonSupport.getParameter("debugFreeze");
		if (debugFreeze != null) {
			// The value is matched case-insensitively, so "true", "TRUE" and "True" all turn on
			// the freeze-dump listener.
			if (debugFreeze.toUpperCase().compareTo("TRUE") == 0) {
				debugFreeze();
			}
		}
		// Find the mother frame containing the applet
		Frame parentFrame = null;
		if (subApplet == null) {
			// There is no null check on getParent(), so this walk assumes the panel already sits
			// inside a Frame; in standalone mode main() adds it to logonFrame before init() runs.
			roundabout: for (Component component = this.getParent();;) {
				if (component instanceof Frame) {
					parentFrame = (Frame) component;
					break roundabout;
				}
				component = component.getParent();
			}
		} else {
			// Same walk, starting from the host applet, so MessagesManager and CommonSupport get
			// the browser window's Frame.
			roundabout: for (Component component1 = subApplet;;) {
				if (component1 instanceof Frame) {
					parentFrame = (Frame) component1;
					break roundabout;
				}
				component1 = component1.getParent();
			}
		}
		MessagesManager.getInstance().setParentFrame(parentFrame);
		CommonSupport.setLogonFrame(parentFrame);
		// Show the trace activation dialog depending on the debug parameter
		String debug = CommonSupport.getParameter("debug");
		if (debug != null) {
			if (debug.toUpperCase().compareTo("TRUE") == 0) {
				Window window = LightTrace.getActivationDialog(parentFrame);
				window.pack();
				window.show();

				if (window instanceof Frame) {
					((Frame) window).setIconImage(CommonSupport.getEnoviaIcon());
				}
			}
		}
		// Activate perfo manager
		String perfoParameter = CommonSupport.getParameter("perfo");
		if (perfoParameter != null) {
			if (perfoParameter.toUpperCase().compareTo("TRUE") == 0) {
				// If PerfoFilter cannot be loaded, perfo mode is still turned on with a null user
				// exit.
				UserExitInterface perfoUserExit = null;
				try {
					perfoUserExit = (UserExitInterface) Class.forName("com.lanvebex.catweb.base.perfo.PerfoFilter").newInstance();
				} catch (Exception e) {
					JARLogonApplet.trace.println("Cannot instanciate perfo filter");
					if (JARLogonApplet.trace.getActive())
						e.printStackTrace();
				}
				LightTrace.setPerfoDisplayed(true);
				LightTrace.getInstance("Perfo").setActive(true);
				CommonSupport.setPerfoMode(true);
				CommonSupport.setPerfoUserExit(perfoUserExit);
			}
		}
		// Get the Hostname
		String hostName = CommonSupport.getParameter("hostName");

		// If hostName is NONE, don't create the LogonCATlet:
		// the application runs in nomade mode.
		if (!"NONE".equals(hostName)) {
			// logonCATlet is static, so it is shared by every instance in this JVM; a second
			// instance does not build another logon panel and shows Message_5 instead.
			if (JARLogonApplet.logonCATlet == null) {
				// Creating the authentication panel
				JARLogonApplet.logonCATlet = new LogonCATlet();
				JARLogonApplet.logonCATlet.setServerHost(hostName);
				JARLogonApplet.logonCATlet.setApplet(subApplet);
				JARLogonApplet.logonCATlet.start();
				// Listen to the authentication panel
				JARLogonApplet.logonCATlet.addLogonListener(this);
				// Displays the authentication panel
				this.add(JARLogonApplet.logonCATlet);

			} else {
				// In this branch the second instance never registers as a logon listener, so it
				// never opens an application.
				showNoOtherSession();
			}
		} else {
			// Nomade mode, we don't check the authentication at start
			// So start() directly launches the main Panel
			nomade = true;
			// Nomade mode runs with no server connection; start() opens the application directly.
			BrowserServices.get().setConnect(false);
		}
	}

	/**
	 * Configuration of the Swing elements.
	 */
	private void installSwing() {
		// Only an explicit "false", in any case, turns off the Portal look and feel; a missing
		// parameter keeps it on.
		String portallf = CommonSupport.getParameter("PortalLF");
		if (portallf != null) {
			if (portallf.toUpperCase().compareTo("FALSE") == 0) {
				// Means that the LookAndFeel is not Portal
				return;
			}
		}
		try {
			Method theMethod = null;
			Method setLAFmethod = null;
			// Swing is reached only through reflection, so this still runs when Swing is not
			// there; every failure is swallowed by the outer catch.
			Class uiManagerCls = Class.forName("javax.swing.UIManager");
			Method methods[] = uiManagerCls.getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				if (method.getName().compareTo("installLookAndFeel") == 0) {
					// Matches the two-argument installLookAndFeel(name, className) overload.
					if (method.getParameterTypes().length == 2) {
						theMethod = method;
					}
				} else if (method.getName().compareTo("setLookAndFeel") == 0) {
					// Recherche de quelle methode on a besoin
					Class parameters[] = method.getParameterTypes();
					if (parameters.length == 1)
						if (parameters[0].getName().compareTo((JARLogonApplet.stringClass == null ? (JARLogonApplet.stringClass = JARLogonApplet
								.classForName("java.lang.String")) : JARLogonApplet.stringClass).getName()) == 0)
							setLAFmethod = method;
				}
			}
			// The look and feel is installed only when both methods were found.
			if (theMethod != null && setLAFmethod != null) {

				theMethod.invoke(null, new Object[] {
						"Portal",
						"com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel"
				});
				setLAFmethod
						.invoke(null, new Object[] { "com.lanvebex.catweb.base.swing.plaf.portal.PortalLookAndFeel" });
			}
			uiManagerCls = Class.forName("javax.swing.JPopupMenu");
			theMethod = null;
			methods = uiManagerCls.getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				if (method.getName().compareTo("setDefaultLightWeightPopupEnabled") == 0) {
					theMethod = method;
					break;
				}
			}
			if (theMethod != null)
				theMethod.invoke(null, new Object[] { new Boolean(false)
				});
		} catch (Exception _ex) {
		}
	}

	/**
	 * Start the LogonFrame.
	 */
	public void start() {

		// The browser may call start() again when the page is revisited; the application must not
		// be created twice.
		if (already_started) {
			return;
		}

		// to avoid trying to make the same initialization twice
		already_started = true;

		// Start sound even without webtop APPLICATION
		new SoundTracker(subApplet);

		// Getting the username and the password for runtime use without login dialog
		String username = CommonSupport.getParameter("username");

		String password = CommonSupport.getParameter("password");

		String customPassword = CommonSupport.getParameter("customPassword");

		// Automatic login
		if ((username != null) && (username.compareTo("") != 0)) {
			// If we have a password
			if ((password != null) && (password.compareTo("") != 0)) {
				JARLogonApplet.trace.println("Performing automatic login");
				// We try to authenticate the user
				// If we have no logonCATlet, there is nothing to authenticate with
				if (JARLogonApplet.logonCATlet != null) {
					JARLogonApplet.logonCATlet.makeAuthentication(username, password, true);
				}
			} else if ((customPassword != null) && (customPassword.compareTo("") != 0)) {

				System.out.println("Using custom password");
				JARLogonApplet.trace.println("Performing automatic login");
				if (JARLogonApplet.logonCATlet != null) {
					JARLogonApplet.logonCATlet.makeAuthentication(username, customPassword, false);
				}
			}
		}

		// Nomade Mode (in this case we don't check the authentication)
		if (nomade) {
			// Create the main panel
			application = new ApplicationController(subApplet);
			application.start();

			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			application.addWindowListener(this);
		}
	}

	/**
	 * Stops the applet.
	 */
	public void stop() {
		// This method is called when we exit the page where is included the applet
		JARLogonApplet.trace.println("Stop Applet");

	}

	/**
	 * Finalize the applet when destroy is called.
	 */
	public void destroy() {
		// The application is stopped only when a logon panel exists; in nomade mode it is left
		// running.
		if (JARLogonApplet.logonCATlet != null) {
			JARLogonApplet.logonCATlet.stop();
			JARLogonApplet.logonCATlet.cleanup();
			if (application != null) {
				try {
					application.stop();
					application.cleanup();
				} catch (Throwable e) {
				}
			}
		}
		// The static field is cleared, so a later instance in the same JVM can create a new logon
		// panel.
		JARLogonApplet.logonCATlet = null;

		// Hookup.cleanAll() is placed between two gc() calls.
		BrowserServices.get().gc();
		Hookup.cleanAll();
		BrowserServices.get().gc();
	}

	/**
	 * Method called when a logon panel already exists for another session.
	 */
	private void showNoOtherSession() {

		CommonSupport.sendNonAckMessage(0, DSWebtopLanguage.getMessagesString("Message_5"));

	}

	/************************************/
	/** Methods from LogonListener **/
	/************************************/

	/**
	 * Authentication success.
	 * 
	 * @param event
	 *            authentication success event
	 * @see com.lanvebex.catweb.base.event.LogonListener#logonPerformed(com.lanvebex.catweb.base.event.LogonEvent)
	 */
	public void logonPerformed(LogonEvent event) {
		AudioClip authenticationSound = SoundTracker.getAudioClip(9);
		if (authenticationSound != null) {
			authenticationSound.play();
		}

		// Creating the main panel (managing the main navigation)
		application = new ApplicationController(subApplet);
		application.start();
		BrowserServices.get().gc();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		application.addWindowListener(this);

		// Nettoyage LogonFrame en mode Application
		if (JARLogonApplet.logonFrame != null) {
			JARLogonApplet.logonFrame.setVisible(false);
			logonFrame.removeWindowListener(this);
			// The frame is disposed only when the OS type id is 2; on other systems it is just
			// hidden.
			if (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS) {
				JARLogonApplet.logonFrame.dispose();
			}
		}

		// This ends the measure that perfo mode uses for the login step.
		if (CommonSupport.isPerfoMode()) {
			CommonSupport.getPerfoUserExit().executeExit("StopLogin", null);
		}
	}

	/************************************/
	/** Methods from WindowListener **/
	/************************************/

	/*
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent arg0) {
	}

	/**
	 * Called when the webtop window or the logon frame is closed.
	 * 
	 * @param evenement
	 *            : event
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent evenement) {
		// When the application window closes, the logon panel is reset for reuse. In nomade mode
		// there is no logon panel to reset.
		if (evenement.getSource() == application) {
			System.out.println("Webtop window is closed");

			Hookup.cleanAll();
			BrowserServices.get().gc();
			if (JARLogonApplet.logonCATlet != null)
				Hookup.addPublisher(JARLogonApplet.logonCATlet);
			CommonSupport.hideWaitingCursor();
			if (JARLogonApplet.logonCATlet != null) {
				JARLogonApplet.logonCATlet.removeText();
				JARLogonApplet.logonCATlet.setEnabled(true);
			}

			if (JARLogonApplet.logonFrame != null) {
				JARLogonApplet.logonFrame.setVisible(true);
			}

			// A standalone application ends here, so reshowing the logon frame above matters only
			// to applets.
			if (CommonSupport.APPLICATION_MODE) {
				JARLogonApplet.trace.println("Exit of the application");
				System.exit(0);

			}

		} else if (evenement.getSource() == JARLogonApplet.logonFrame) {
			JARLogonApplet.trace.println("Logon panel is closed");
		}
	}

	/**
	 * Closing <br>
	 * closing the visible logon frame exits the JVM.
	 * 
	 * @param evenement
	 *            : event
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent evenement) {

		if (evenement.getSource() == application) {
			System.out.println("Webtop window is closing");

		} else if (evenement.getSource() == JARLogonApplet.logonFrame) {
			JARLogonApplet.trace.println("Logon panel is closing");
			// Exit happens only while the logon frame is visible; logonPerformed hides it first,
			// so no exit fires once the application is up.
			if (JARLogonApplet.logonFrame.isVisible()) {
				JARLogonApplet.logonFrame.setVisible(false);
				System.exit(0);
			}
		}
	}

	/*
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
	}

	/*
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
	}

	/*
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
	}

	/*
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Sets the preferred size of the logon panel.
	 */
	public void setPreferredSize(int width, int height) {
		this.preferredWidth = width;
		this.preferredHeight = height;
	}

	/**
	 * For debugging of the java VM.
	 */
	private void debugFreeze() {
		(new DebugFreezeThread(this)).start();
	}

	/**
	 * Thread used to take a dump of the java VM.
	 */
	static class DebugFreezeThread extends Thread {

		private Object threadDump;
		private Method dumpMethod;
		private Method logMethod;
		private ServerSocket serverSocket;
		private Socket socket;
		private final JARLogonApplet outer;

		/**
		 * Prepares the dump methods and the server socket listening on the port 61072.
		 */
		DebugFreezeThread(JARLogonApplet jarlogonapplet) {
			super();
			outer = jarlogonapplet;
			Class threadDumpCls = null;
			try {
				threadDumpCls = Class.forName("com.lanvebex.catweb.base.debug.ThreadDump");
			} catch (ClassNotFoundException e) {
				JARLogonApplet.trace.println("Can't create the freeze debug object: class not found");
				return;
			}
			try {
				threadDump = threadDumpCls.newInstance();
			} catch (Exception e) {
				JARLogonApplet.trace.println("Can't instantiate the freeze debug object: " + e.getMessage());
				if (JARLogonApplet.trace.getActive()) {
					e.printStackTrace();
				}
				return;
			}
			try {
				dumpMethod = threadDumpCls.getMethod("dumpThread", null);
			} catch (Exception e) {
				JARLogonApplet.trace.println("Can't get the method to dump threads stacks: " + e.getMessage());
				return;
			}
			try {
				logMethod = threadDumpCls.getMethod("dumpThreadsStackWithContext", null);
			} catch (Exception e) {
				JARLogonApplet.trace.println("Can't get the method to dump threads stacks in log: " + e.getMessage());
				return;
			}
			try {
				// If the port is already bound, serverSocket stays null and run() returns at once,
				// so only one listener exists per port.
				serverSocket = new ServerSocket(61072);
			} catch (IOException e) {
				JARLogonApplet.trace.println("Can't create the server socket: " + e.getMessage());
			}
		}

		public void run() {
			// A missing log method is not checked here; if it is null, the first 'd' request lands
			// in the generic Exception handler and ends the thread.
			if (threadDump == null || dumpMethod == null || serverSocket == null) {
				return;
			}
			try {
				JARLogonApplet.trace.println("Ready to accept connection");
				// Only one connection is ever accepted; after that client disconnects, no new dump
				// requests can be served.
				socket = BrowserServices.get().accept(serverSocket);
			} catch (IOException e) {
				JARLogonApplet.trace.println("Problem while waiting for accepts: " + e.getMessage());
				return;
			}
			JARLogonApplet.trace.println("Received a connection request to debug freeze");
			InputStream inputStream = null;
			try {
				inputStream = socket.getInputStream();
			} catch (IOException e) {
				JARLogonApplet.trace.println("Can't get an input stream to listen for dump requests");
			}
			try {
				// 'c' dumps the threads stacks, 'd' dumps them in the log
				do {
					// One byte per request; the loop ends only on end of stream or an exception,
					// so one client connection keeps the thread alive.
					int dumpTrigger = inputStream.read();
					if (dumpTrigger == -1) {
						JARLogonApplet.trace.println("Error while reading socket");
						break;
					}
					if (dumpTrigger == 'c') {
						dumpMethod.invoke(threadDump, null);
					} else if (dumpTrigger == 'd') {
						// 'd' runs dumpThreadsStackWithContext; any byte other than 'c' or 'd' is
						// read and ignored.
						logMethod.invoke(threadDump, null);
					}
				} while (true);
			} catch (IOException e) {
				JARLogonApplet.trace.println("Can't read dump requests: " + e.getMessage());
			}

			catch (InvocationTargetException e) {
				JARLogonApplet.trace.println("Can't invoke dump stack method");
				if (JARLogonApplet.trace.getActive())
					e.getTargetException().printStackTrace();
			} catch (Exception exception) {
				JARLogonApplet.trace.println("Can't invoke dump stack method: " + exception.getMessage());
				if (JARLogonApplet.trace.getActive())
					exception.printStackTrace();
			}
		}
	}

	/**
	 * Get the class for the specified name.
	 * 
	 * @param s
	 *            the name of the class.
	 * 
	 * @return the class object
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			// The checked exception becomes an Error so callers can use this inside an expression
			// without a try block.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	
	/**
	 * Cached lazily by installSwing through classForName.
	 */
	static Class stringClass;
}
