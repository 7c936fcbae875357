/*
 * Provides the logon and lifecycle shared by the standalone processes: mainProcess copies system
 * properties into static fields, then calls init and start on the given applet. init builds a
 * LogonCATlet in its own frame once per JVM. start either authenticates automatically with the
 * stored credentials or shows that frame for manual logon. When logon succeeds, logonPerformed
 * creates the starting model and the parts model, then runs the subclass's launchProcess on its
 * own thread. stop and stopOnError tear down the logon component, disconnect from the server and
 * end the JVM.
 */
package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public abstract class StandaloneApplet extends JApplet implements LogonListener {
    /**
     * Logon state is static, so every instance in the JVM shares it, and mainProcess fills it
     * before init reads it.
     */
    protected static LogonCATlet	 logonCATlet;
    protected static String				hostName;
    protected static Applet				applet;

    /* for automatic logon */
    protected static String				username;
    protected static String				password;
    protected static String				userrole;
    /**
     * Stays true unless init finds the isEncryptedPassword property equal to no or false, ignoring
     * case.
     */
    protected static boolean			isEncryptedPassword = true;
	/* for manual logon */
	private static Frame				logonFrame;
	private static Color				BACKGROUND = new Color(5,52,125);

    /**
     * Null until initializeProcess creates it after logon.
     */
    protected StandardPartsModel		model_;

	/**
	 * Subclasses fill these and build dataMapping_ and dataFile_ from them inside launchProcess or
	 * request handling.
	 */
	protected String                    mappingFileName_;
	protected String                    dataFileName_;
	protected StandardPartsDataMapping		dataMapping_;
	protected StandardPartsDataFile			dataFile_;

	protected Trace appletTrace 			= VpmUtilities.getTimeTrace(true);

	protected StandaloneStartingModel	startingModel_;

    public String[][] getParameterInfo() {
	String[][] info = {
	    {"hostname", "string", "server host name"},
	    {"debug", "boolean", "mode debug"},
	};
	return info;
    }

    public final void init() {
		appletTrace.println("\n\n In init");

		try {
			String s = System.getProperty("isEncryptedPassword");
			appletTrace.println("Is encrypted is " + s);
			if (s !=null) 
				if (s.equalsIgnoreCase("no") || s.equalsIgnoreCase("false")) {
					isEncryptedPassword = false;
					appletTrace.println("Using non-encrypted password");
				}
		}
		catch (Exception e) {
			// Default value already preset
		}

		// The logon component is built only once per JVM; a later init reuses the existing one.
		if (logonCATlet == null) {
		    logonCATlet = new LogonCATlet();
			appletTrace.println("Logon CATlet created");

		    logonCATlet.setServerHost(hostName);
			logonFrame = new Frame();
			logonFrame.setVisible(true);
			logonFrame.setVisible(false);
			logonFrame.addWindowListener(new MyWindowListener());
			logonFrame.setIconImage(CommonSupport.getEnoviaIcon());
			logonFrame.add(logonCATlet);
			logonFrame.setTitle("Logon");
			logonFrame.pack();

			// Centres the frame: on a 1920-pixel-wide screen a 400-pixel-wide frame gets posX
			// (1920-400)/2 = 760.
			int width = logonFrame.getSize().width;
			int height = logonFrame.getSize().height;
			int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
			int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
			
			int posX = (screenWidth-width)/2;
			int posY = (screenHeight-height)/2;

			logonFrame.setLocation(posX,posY);

		    logonCATlet.addLogonListener(this);
		    logonCATlet.doActivate();		    
		    this.validate();
		} else {
			System.out.println ("Logon CATlet is already created: " + logonCATlet.isEnabled());
	    // An existing component that is disabled triggers the no-other-session message; an enabled
	    // one is moved from its current parent into this applet's content pane.
	    if(!logonCATlet.isEnabled()) {
			showNoOtherSession();
			MessagesManager.getInstance().setParentFrame(CommonSupport.getMainFrame());
		    }
		    else {
		    	Container container = logonCATlet.getParent();
		    	if(container!=null)
		    	    container.remove(logonCATlet);
		        this.getContentPane().add(logonCATlet);
		    	this.validate();
		    }
		}
    }

    protected final void showNoOtherSession() {
		CommonSupport.sendNonAckMessage(1, "showNoOtherSession");
		}


	public abstract void launchProcess(LogonEvent e);

    /**
     * Reads startingModel_, so it must run after logonPerformed has created it.
     */
    public void initializeProcess(LogonEvent e) {
		appletTrace.println("Creating a model");
		model_ = new StandardPartsModel(e.getClientID(),
												 e.getServerHost(),
												 startingModel_.getMarkerServer(),
												 false);

    }

    /**
     * Runs when logon succeeds. The starting model is built before initializeProcess because that
     * method reads its marker server. launchProcess runs on a separate thread named launch, so
     * only failures in initializeProcess or in starting the thread reach the catch, which exits
     * with code 106.
     */
    public void logonPerformed(final LogonEvent e) {
	
	appletTrace.println("Logon performed");

	logonCATlet.doDeactivate();
	if (logonFrame != null)
	    logonFrame.setVisible(false);

	appletTrace.println("Logon deactivated");

	startingModel_ = new StandaloneStartingModel(e.getClientID(), e.getServerHost());
		try {
			initializeProcess(e);

			(new Thread("launch") {
							public void run() {
								launchProcess(e);
							}
						}).start();
		} catch (Throwable t) {
				t.printStackTrace();
				System.out.println("Catch exception when executing StandaloneApplet:launchProcess");
	    		stopOnError(106);
		}
    }

    public final void start() {
		// Automatic logon needs both username and password non-empty; otherwise the frame built by
		// init is shown, so init must already have run.
		if (username != null && password != null && username.length() > 0 && password.length() > 0) {
			appletTrace.println("Trying automatic login");
	    	// Authentication runs later on the Swing event thread; the Thread object serves only
	    	// as the Runnable.
	    	SwingUtilities.invokeLater(new Thread() {						       
		    		public void run() {
						try {
							appletTrace.println("Before authentification");
							appletTrace.println("User is " + username + ", password is ****, passwordEncrypted is " + isEncryptedPassword);
							logonCATlet.makeAuthentication(username, password, isEncryptedPassword);
									
							// A null client ID means authentication failed and the process exits
							// with code 102; on success the role from the RoleToApply property is
							// applied. The credentials are cleared only when nothing was thrown;
							// any Throwable exits with code 101.
							if (logonCATlet.getClientID() != null) {
								System.out.println ("apply Role and Project : " + userrole);
								logonCATlet.applyRoleAndProject(userrole, "projet1");
							} else {
								System.out.println("\nCan not make automatic authentication");
									stopOnError(102);
							}
							username = password = null;
						} catch (Throwable t) {
							t.printStackTrace();
							System.out.println("Catch exception in ODTApplet");
							stopOnError(101);
						}
			    	}
				});
		} else {
			appletTrace.println("performing manual logon");
			logonFrame.show();
			logonFrame.toFront();
		}
    }

    /**
     * Teardown happens before the servers are stopped, and because of System.exit nothing a caller
     * places after stop() ever runs.
     */
    public final void stop(){
		destroy();
	if (startingModel_ != null) {
	    	startingModel_.stopAllServers();
    	}

	System.exit(0);
	}

    /**
     * Same teardown as stop, but exits with the given code, such as 101, 102 or 106 from the logon
     * paths.
     */
    protected final void stopOnError(int code){
		destroy();
	if (startingModel_ != null) {
	    	startingModel_.stopAllServers();
	    }
	else
	    System.out.println("stopOnError: StandaloneStartingModel already null");

	System.exit(code);
    }

    /**
     * Detaches and cleans up the logon component, clears the static reference so a later init
     * builds a new one, and clears the global hookup.
     */
    public final void destroy() {
	if (logonCATlet != null) {                          
	    	if (logonCATlet.getParent() != null)    
				logonCATlet.getParent().remove(logonCATlet);
		logonCATlet.doCleanup();
	    }
	logonCATlet=null;

	System.gc();
	
	Hookup.getGlobalHookup().cleanAll();
    }

    /**
     * Properties go into static fields before init and start because init reads hostName and start
     * reads the credentials and role. Any Throwable during setup exits with code 1.
     */
    static public final void mainProcess(String[] args, Applet anApplet) {

	try {
	    System.out.println("Standalone Application Java");

	    CommonSupport.APPLICATION_MODE = true;
		username = System.getProperty("username");
		password = System.getProperty("password");
		userrole = System.getProperty("RoleToApply");
		hostName = System.getProperty("hostName");

	    applet = anApplet;
	    applet.init();
	    applet.start();

	} catch (Throwable t) {
		System.exit(1);
	}

    }

	/**
	 * Closing the logon window ends the JVM with code 0 without the teardown done by stop.
	 */
	class MyWindowListener implements WindowListener {
		public void 	windowActivated(WindowEvent e) {}
		public void 	windowClosed(WindowEvent e) {}
		public void 	windowClosing(WindowEvent e) {
			System.out.println("exiting...");
			System.exit(0);
		}
		public void 	windowDeactivated(WindowEvent e) {}
		public void 	windowDeiconified(WindowEvent e) {}
		public void 	windowIconified(WindowEvent e) {}
		public void 	windowOpened(WindowEvent e) {}
	}



}
