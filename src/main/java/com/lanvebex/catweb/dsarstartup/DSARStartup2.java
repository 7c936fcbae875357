/*
 * Boots a dynamically loaded application either as a browser applet or, through main, as a
 * standalone program. In standalone mode it reads run.properties into the system properties,
 * applies proxy and locale settings and hosts itself in a Frame. The first instance created runs
 * DSARInitializer and sets the running mode; later instances wait on LOCK until woken and give up
 * if the first one set notInitialized. Loading happens in run, on a separate thread unless a
 * MainClass property is set. It ends either by invoking that class's static main or by swapping
 * the waiting panel for the loaded Panel, whose init, start, stop and destroy are then forwarded
 * by reflection.
 */
package com.lanvebex.catweb.dsarstartup;

import com.lanvebex.catweb.base.util.CorbaClientProxyInit;
import com.lanvebex.catweb.runmode.RunningMode;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import sun.net.www.http.HttpClient;

public class DSARStartup2 extends Applet implements Runnable {
	private static Frame frame; 
	/**
	 * Static so later instances see a failed first initialization; it is set before LOCK.notifyAll
	 * so woken waiters can check it.
	 */
	private static boolean notInitialized = false;
	private Thread loadingThread;
	private String dsarAppletName;
	private URL applicationCodeBase = null;
	private URL applicationDocumentBase = null;
	private Panel dsarApplet = null;
	private java.lang.Class dsarMain = null;
	private Properties properties;

	private static Color BACKGROUND = new Color(180, 194, 216);
	private static DSARInitializer dsarInitializer;

	private boolean trueApplet = true;
	private boolean NOMAD_MODE = false;

	public static boolean APPLICATION_MODE = false;

	/**
	 * Counts instances created in this VM; nStartup keeps this instance's rank, 1 for the first,
	 * and only rank 1 runs the shared initialization.
	 */
	private static int nStartups = 0;
	private int nStartup;

	private CodeBases codeBases;
    /**
     * Set by init and cleared by the first start, so the start call that follows init does not
     * start the inner applet again, because run already starts it.
     */
    private boolean oneStartMade=false;
	private static String[] mainArgs;
	static Object LOCK = new Object();
	static String mainClass = null;
	static ClassLoader classLoader;

	public DSARStartup2() {
		// Increment and read happen under the lock so two instances built at once never get the
		// same rank.
		synchronized (LOCK) {
			nStartups ++;
			nStartup = nStartups;
		}

		DSARTrace.println("nStartups=" + nStartups);
	}

	public String [][] getParameterInfo() {
		return (String [][]) null;
	}

	protected boolean isPublishedApplet() {
		// Relies on init having set dsarAppletName; before that the field is null and this throws
		// NullPointerException.
		return (dsarAppletName.indexOf("PublishedApplet") != -1);
	}

	public java.applet.AudioClip getAudioClip(java.net.URL url) {
		if (getAppletContext() == null) {
			return ((java.applet.AudioClip) null);
		}
		return super.getAudioClip(url);
	}

	public URL getCodeBase() {
		// In application mode main sets both bases from run.properties; otherwise the browser's
		// values are used.
		return (applicationCodeBase == null) ? super.getCodeBase() : applicationCodeBase;
	}

	public URL getDocumentBase() {
		URL documentBase = (applicationDocumentBase == null) ? super.getDocumentBase() : applicationDocumentBase;
		DSARTrace.println("DSARStartup: getDocumentBase=[" + documentBase + ']');
		return documentBase;
	}

	public AppletContext getAppletContext() {
		if (trueApplet) {
			return super.getAppletContext();
		} else {
			return BrowserStuff.get().getAppletContext();
		}
	}


	private void buildWaitingPanel() {
		setBackground(new Color(128, 128, 128));
		setForeground(new Color(0, 0, 0));
		GridBagLayout gridbaglayout = new GridBagLayout();
		setLayout(gridbaglayout);
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
		Label label = new Label(StartupLanguage.getString("Starting"));
		gridbaglayout.setConstraints(label, gridbagconstraints);
		add(label);
		label = new Label(StartupLanguage.getString("PleaseWait"));
		gridbaglayout.setConstraints(label, gridbagconstraints);
		add(label);
		requestFocus();
	}


	public void init() {
		if (!APPLICATION_MODE) {
			String traceValue = getParameter("DSARTrace");
			if ( (traceValue != null) && (traceValue.toLowerCase().equals("true")) ) {
				DSARTrace.on = true;
			}
		}

		// Only the first instance builds the code bases and the static dsarInitializer, which run
		// reuses for every later instance.
		if (nStartup == 1) {
			codeBases = CodeBases.create(getCodeBase(), getParameter("RTVs"));
			if (APPLICATION_MODE) {
				WaitingFrame.start();
			}

			dsarInitializer = new DSARInitializer(this);

			if ( ! dsarInitializer.init() ) {
				// Server is down
				DSARTrace.println("Unable to initialize");
				notInitialized = true;
				// Wakes instances blocked below so they read notInitialized and return instead of
				// waiting forever.
				synchronized (LOCK) {
					LOCK.notifyAll();
				}
				if (APPLICATION_MODE) {
					ErrorFrame.start("ERROR", "Cannot contact server");
				}
				return;
			}

			// 3: nomad application, 2: connected application, 4: applet
			if (APPLICATION_MODE) {
				if (NOMAD_MODE) {
					RunningMode.RUNNING_MODE = 3;
				} else {
					RunningMode.RUNNING_MODE = 2;
				}
			} else {
				RunningMode.RUNNING_MODE = 4;
			}
		} else {
			// Checked again under LOCK, so the wait is skipped if the class loader is already set
			// or the first instance already failed. An InterruptedException ends the wait silently
			// and the code goes on as if woken.
			if (classLoader == null) {
				synchronized (LOCK) {
					if (classLoader == null && !notInitialized) {
						try {
							DSARTrace.println(" nb " + nStartup + " waiting...");
							LOCK.wait();
							DSARTrace.println(" nb " + nStartup + " waiting done.");
						} catch (InterruptedException e) {}
					}
				}
				if (notInitialized) {
					return;
				}
			}
		}

		dsarAppletName = getParameter("applet");
		buildWaitingPanel();
		oneStartMade = true;

		// Without a MainClass the load runs on its own thread so the waiting panel can paint; with
		// one, run executes on the calling thread.
		if (mainClass == null) {
			loadingThread = new Thread(this, "DSARStartup-"+nStartup);
			loadingThread.start();
		} else {
			run();
		}
	}

	public void start() {
		// Example: init sets oneStartMade, the following start only clears it, and a later stop
		// then start calls startApplet to restart the inner applet.
		if ( (dsarApplet != null) && (!oneStartMade) ) {
			startApplet();
		} else {
			oneStartMade = false;
		}
	}

	public void stop() {
		if (dsarApplet == null) {
			return;
		}

		stopApplet();
	}

	public String getParameter(String param) {
		// When the browser side reports a CORBA redirect, the two ORB class parameters are
		// answered with fixed class names before any lookup.
		if (BrowserStuff.get()!=null && BrowserStuff.get().hasCORBARedirect()) {
			if ("org.omg.CORBA.ORBClass".equals(param)) {
				return "IE.Gallerel.OrbixWeb.CORBA.ORB";
			}
			else if ("org.omg.CORBA.ORBSingletonClass".equals(param)) {
				return "IE.Gallerel.OrbixWeb.CORBA.singletonORB";
			}
		}
		String result;
		// In application mode main stores the system properties here, so parameters come from them
		// and run.properties; in a browser they come from the applet tag.
		if (properties != null) {
			result = properties.getProperty(param);
		} else {
			result = super.getParameter(param);
		}
		return result;
	}

	public void showStatus(String msg)	{
		if (trueApplet) {
			super.showStatus(msg);
		} else {
			DSARTrace.print("Applet status=[");
			DSARTrace.print(msg);
			DSARTrace.println("]");
		}
	}


	public void destroy() {
		if (dsarApplet == null) {
			return;
		}

		if (loadingThread != null) {
			loadingThread.stop();
		}
		destroyApplet();
	}

    public static void processWonderWallSetting(Properties properties){
        // USE_PROXY false removes the HTTP proxy keys; USE_PROXY true, or either proxy host key,
        // keeps and prints them; anything else removes them. Because && binds tighter than ||, a
        // host key counts whenever USE_PROXY is absent or is neither false nor true.
        if(properties.getProperty("USE_PROXY")!=null && properties.getProperty("USE_PROXY").toLowerCase().equals("false")){
            // Remove any proxy setting : direct internet access
            System.out.println("http.proxySet, http.proxyHost, http.proxyPort unset");
            properties.remove("http.proxySet");
            properties.remove("http.proxyHost");
            properties.remove("http.proxyPort");
        } else if(properties.getProperty("USE_PROXY") != null && properties.getProperty("USE_PROXY").toLowerCase().equals("true") || properties.getProperty("OrbixWeb.IT_IIOP_PROXY_HOST")!=null || properties.getProperty("OrbixWeb.IT_HTTP_TUNNEL_HOST")!=null){
            // Using Wonderwall proxy
            // Print proxy settings
            System.out.println("http.proxySet="+properties.getProperty("http.proxySet","None"));
            System.out.println("http.proxyHost="+properties.getProperty("http.proxyHost","None"));
            System.out.println("http.proxyPort"+properties.getProperty("http.proxyPort","None"));
        } else {
            // No proxy requested: remove any proxy setting
            System.out.println("http.proxySet, http.proxyHost, http.proxyPort unset");
            properties.remove("http.proxySet");
            properties.remove("http.proxyHost");
            properties.remove("http.proxyPort");
        }
    }

    
    // Default Main called by Application
	public static void main2(String[] args) {
		// Must be set before main runs, since init reads it to choose the waiting and error frames
		// and running mode 2 or 3.
		APPLICATION_MODE = true;
		main(args);
    }


	public static void main(String[] args) {
		mainArgs = args;

		System.out.println("Standalone Application Java");

		java.io.File r = null;

		Properties properties = System.getProperties();

		String cfgLocation = properties.getProperty("config.location");
		if (cfgLocation != null) {
			// run.properties is read from config.location when that property is set, else from the
			// working directory; a missing file is only logged.
			r = new File(cfgLocation + java.io.File.separator + "run.properties");
		} else {
			r = new File("run.properties");
		}
		try {
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(r));
			properties.load(in);
			in.close();
			System.out.println("Successfully read properties from [" + r + "]");
		} catch(IOException e) {
			System.out.println("Could not read properties from [" + r + "]");
			DSARTrace.println("File run.properties not found. Skipping it.");
		}
		
		processWonderWallSetting(properties);
		// Order matters: the proxy keys are settled, then published as system properties, and only
		// then is HttpClient reset so it reads the new values.
		System.setProperties(properties);

		// And reset properties used in HttpClient
		HttpClient.resetProperties();

		String noTunnelProxy = properties.getProperty("noTunneling");
		if ( (noTunnelProxy == null) || (!(noTunnelProxy.toLowerCase().equals("true"))) ) {
			new CorbaClientProxyInit().initCorbaClientProxy();
		}

		ProxyConfiguration.getInstance();

		String traceValue = properties.getProperty("DSARTrace");
		if ( (traceValue != null) && (traceValue.toLowerCase().equals("true")) ) {
			DSARTrace.on = true;
		}

		mainClass = properties.getProperty("MainClass");

		String codebase = properties.getProperty("codebase", "java");
		// Any value not starting with "http:" is taken as a local path and made an absolute file
		// URL ending in a separator; http values only get a trailing slash. The default "java" in
		// /opt/app gives "file:/opt/app/java/".
		if (!codebase.startsWith("http:")) {
			r = new File(codebase);
			codebase = "file:" + r.getAbsolutePath() + java.io.File.separatorChar;
		} else {
			if (!codebase.endsWith("/")) {
				codebase = codebase + '/';
			}
		}
		DSARTrace.println("Codebase=[" + codebase + ']');

		DSARStartup2 dsarStartup = new DSARStartup2();

		try {
			dsarStartup.applicationCodeBase = new URL(codebase);
			String documentbase = properties.getProperty("documentbase");
			if (documentbase == null) {
				// Drops the last five characters, which fits the default code base:
				// "file:/opt/app/java/" becomes "file:/opt/app/".
				documentbase = codebase.substring(0, codebase.length() - 5);
			}
			DSARTrace.println("DocumentBase=[" + documentbase + ']');
			dsarStartup.applicationDocumentBase = new URL(documentbase);
		} catch (MalformedURLException e) {
			DSARTrace.printStackTrace(e);
			System.exit(1);
		}

		if (properties.getProperty("RTVs") == null) {
			// Without RTVs the JVM class path is what init hands to CodeBases.create.
			properties.put("RTVs", System.getProperty("java.class.path"));
		}

		String localeString = properties.getProperty("locale");
		if (localeString != null) {
			// Expects a language and a country separated by comma or space, e.g. "fr, FR" gives
			// fr_FR; a single token makes nextToken throw NoSuchElementException.
			StringTokenizer localeTokens = new StringTokenizer(localeString, ", ");
			String language = localeTokens.nextToken();
			String country = localeTokens.nextToken();
			Locale.setDefault(new Locale(language, country));
		}

		// Marks this instance as standalone, so getAppletContext, showStatus and getParameter use
		// BrowserStuff, the trace and the properties.
		dsarStartup.trueApplet = false;
		dsarStartup.properties = properties;
		String host = properties.getProperty("hostName");
		// A hostName of exactly NONE selects nomad mode: running mode 3, and run neither packs nor
		// shows the frame.
		if ("NONE".equals(host)) {
			dsarStartup.NOMAD_MODE = true;
		}
		// The frame is built only for the Panel path; with a MainClass the loaded class's main
		// runs and nothing is shown here.
		if (mainClass == null) {
			frame = new Frame();
			frame.setVisible(true);
			frame.setVisible(false);
			frame.setBackground(BACKGROUND);

			if (dsarStartup.NOMAD_MODE) {
				frame.setTitle("Version nomade");
			} else {
				frame.setTitle("ENOVIA Portal on " + host);
			}

			frame.setLayout(new BorderLayout());
			frame.add(dsarStartup, "Center");

			frame.addWindowListener(new MainWindowListener());
		}

		dsarStartup.init();
		dsarStartup.start();
		DSARTrace.println("main done.");
	}


	private void invokeApplet(String methodName) {
		Method method;
		try {
			// Looks up a public no-argument method by name, so the loaded Panel need not extend
			// Applet; any failure is traced, not thrown.
			method = dsarApplet.getClass().getMethod(methodName,new Class[0]);
			method.invoke(dsarApplet, new Object[0]);
		} catch (Exception e) {
			DSARTrace.print("Invocation exception for applet method ");
			DSARTrace.println(methodName);
			displayException(e);
		}
	}

    static void displayException(Throwable ex) {
        if (ex==null) {
            return;
        }
        DSARTrace.printStackTrace(ex);
        // Unwraps InvocationTargetException recursively so the exception raised inside the invoked
        // method is traced too.
        if (ex instanceof java.lang.reflect.InvocationTargetException) {
            displayException(((java.lang.reflect.InvocationTargetException)ex).getTargetException());
        }
    }
    

    protected void initApplet() {
		invokeApplet("init");
	}

    protected void destroyApplet() {
		invokeApplet("destroy");
	}


    protected void startApplet() {
		invokeApplet("start");
	}

    protected void stopApplet() {
		invokeApplet("stop");
    }

    protected void invokeMain() {
		Method method;
		try {
			Class[] argsTypes = new Class[1];
			// The target's main must take a String[]; it receives the arguments saved in mainArgs.
			argsTypes[0] = mainArgs.getClass();
			method = dsarMain.getMethod("main",argsTypes);
			Object[] args = new Object[1];
			args[0] = mainArgs;
			method.invoke(method, args);
		} catch (Exception e) {
			displayException(e);
		}
    }


	public void validateTree() {
		synchronized (getTreeLock()) { super.validateTree(); }
	}


	private void doInitApplet() {
		// The loaded applet is initialized before the waiting labels are removed, so they stay
		// visible during its init.
		initApplet();

		removeAll();
		setBackground(BACKGROUND);
		setLayout(new BorderLayout());
		if (isPublishedApplet()) {
			setBackground(new Color(253, 239, 223));
		}
		add(dsarApplet, "Center");
		if (isPublishedApplet()) {
			// Published applets get this container's current size at once rather than waiting for
			// layout.
			java.awt.Dimension dimension = getSize();
			dsarApplet.setBounds(0, 0, dimension.width, dimension.height);
		}
	}


	public void run() {
        try {
			//
			// Retrieve the dsar name
			//
			String dsarName = getParameter("dsar");
	        
			DSARTrace.print("dsar=");
			DSARTrace.println(dsarName);
			DSARTrace.print("applet=");
			DSARTrace.println(dsarAppletName);
	        
			// Later instances reuse the shared initializer and class loader and create the applet
			// class by name; a class that is not a Panel fails the cast, and the catch only traces
			// it.
			if (nStartup > 1) {
				dsarInitializer.loadDSARsOldFashion(dsarAppletName, dsarName);
				Object instance = classLoader.loadClass(dsarAppletName).newInstance();
				dsarApplet = (Panel) instance;
        
				DSARInitializer.setApplet(dsarApplet, this);
			} else {
				// Yields a Class when MainClass is set, whose main is invoked and ends loading, or
				// otherwise a Panel instance to embed.
				Object res = dsarInitializer.getTrueApplet(dsarName, dsarAppletName);
				// A null result ends loading silently. Without a class loader (the DSAR was corrupt
				// and its error page is shown), waiting instances are told to give up.
				if (res == null) {
					if (classLoader == null) {
						notInitialized = true;
						synchronized (LOCK) {
							LOCK.notifyAll();
						}
					}
					return;
				}
				if (mainClass != null) {
					dsarMain = (java.lang.Class) res;
					invokeMain();
					return;
				} else {
					dsarApplet = (Panel) res;
				}
			}
	        
			//
			// Initialize the applet and put it in place of the waiting panel
			//
			doInitApplet();
	        
			//
			// Launch the applet
			//
			startApplet();
	        
			//
			// Lay out the components
			//
			validateTree();
	        
			// Only the first non-nomad instance packs and shows the frame; in application mode it
			// is centred, e.g. a 600x400 frame on a 1280x1024 screen goes to (340, 312).
			if ( (frame != null) && (NOMAD_MODE == false) &&(nStartup == 1) ) {
				frame.pack();
				if (APPLICATION_MODE) {
			        java.awt.Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
					java.awt.Dimension prefFrameSize = frame.getSize();
					frame.setLocation(((scrnSize.width-prefFrameSize.width)/2),((scrnSize.height-prefFrameSize.height)/2));
				}
				frame.show();
			}
        
			// Cleared so destroy no longer stops this thread once loading is done.
			loadingThread = null;
			DSARTrace.println("run done.");
		} catch (Throwable t) {
			DSARTrace.printStackTrace(t);
		} finally {
	        // The waiting frame is closed whether loading ended normally, returned early or threw.
	        if (APPLICATION_MODE) {
				WaitingFrame.stop();
			}
		}
    }
}
