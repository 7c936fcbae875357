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
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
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

// Startup applet
// This applet provides a java version and caching
// independent startup applet.

public class DSARStartup2 extends Applet implements Runnable {

	// Marge d'erreur d'affichage (en pixels)
	private static int DISPLAY_CORRECTION = 5;

	// Thread that will load the dsar and
	// start the applet
	private Thread loadingThread;
	// le nom (la classe) de l'applet dsar
	private String dsarAppletName;

	private URL applicationCodeBase = null;
	private URL applicationDocumentBase = null;

	// La vraie applet dsar
	private Panel dsarApplet = null;
	// La classe de l'application a demarrer
	private Class dsarMain = null;
	// Les properties
	private Properties properties;

	// Le fond d'ecran...
	private static Color BACKGROUND = new Color(180, 194, 216);

	// Debut de la gestion de l'objet applet
	private boolean trueApplet = true;

	// Si on est lance en tant qu'application
	public static boolean APPLICATION_MODE = false;

	// Si on est en version nomade (hostName=NONE)
	private boolean NOMAD_MODE = false;

	// Les arrets/relances du startup
	private static int nStartups = 0;
	// le numero de l'arret/relance courant
	private int nStartup;

	// les codebase
	private CodeBases codeBases;

	// Une start a deja ete execute
	private boolean oneStartMade = false;
	// Les arguments de la fonction main
	private static String[] mainArgs;

	// Le frame pour rappeller l'applet
	private static Frame frame;

	// Used to block/unblock the main thread
	static Object LOCK = new Object();
	// The main class (if any)
	static String mainClass = null;
	// Le loader de classes
	static ClassLoader classLoader;

	// probleme dans l'init
	private static boolean notInitialized = false;

	// Fin de la gestion de l'objet applet

	/**
	 * default contructor
	 */
	public DSARStartup2() {
		// Every instance takes a sequence number under LOCK. Only number 1 runs the full
		// initialization in init(), and later instances wait on LOCK for it.
		synchronized (LOCK) {
			nStartups++;
			this.nStartup = nStartups;
		}

		DSARTrace.println("nStartups="+nStartups);
	}

	/**
	 * Applet parameters
	 */
	public String[][] getParameterInfo() {
		return null;
	}

	/**
	 * Shows if the applet is a published applet
	 */
	protected boolean isPublishedApplet(){
		// Throws NullPointerException if called before init() has read the "applet" parameter.
		boolean retour = dsarAppletName.indexOf("PublishedApplet")!=-1;
		return retour;
	}

	/**
	 * getAudioClip: retourne null s'il n'y a pas de contexte d'applet, sinon
	 * utilise la methode standard.
	 */
	public AudioClip getAudioClip(URL url) {
		if (getAppletContext() == null)
			return null;

		return super.getAudioClip(url); // on utilise la methode standard
	}

	/**
	 * getCodeBase: ici, on reecrit la methode getCodeBase (si l'applet n'est pas
	 * en mode apllet, le getCodeBase standard ne fonctionne pas...). On
	 * retournera notamment ici le CodeBase recu par parametre s'il a ete
	 * difini...
	 */
	public URL getCodeBase() {
		// In application mode main() sets applicationCodeBase, so the browser's codebase is never
		// consulted there.
		return (applicationCodeBase == null
				? super.getCodeBase()
				: applicationCodeBase);
	}

	/**
	 * getDocumentBase: ici, on reecrit la methode getDocumentBase (si l'applet
	 * n'est pas en mode apllet, le getDocumentBase standard ne fonctionne
	 * pas...). On retournera notamment ici le DocumentBase recu par parametre
	 * s'il a ete difini...
	 */
	public URL getDocumentBase() {

		URL url = (applicationDocumentBase == null
				? super.getDocumentBase()
				: applicationDocumentBase);

		DSARTrace.println("DSARStartup: getDocumentBase=[" + url + ']');

		return url;
	}

	/**
	 * Contexte de l'applet : celui du navigateur en mode applet, sinon celui
	 * fourni par BrowserStuff.
	 */
	public AppletContext getAppletContext() {
		// Once main() clears trueApplet, the context comes from BrowserStuff instead of the
		// browser.
		if (trueApplet)
			return super.getAppletContext();
		else
			return BrowserStuff.get().getAppletContext();
	}

	/**
	 * Name the constructed applet per the parameter or default.
	 */
	public void init() {

		// Tracer ou pas?
		if (!APPLICATION_MODE) {
			// In application mode the trace flag is read from the properties in main(), so this
			// lookup is skipped.
			String traceParam = getParameter("DSARTrace");
			if (traceParam != null && traceParam.toLowerCase().equals("true")) {
				DSARTrace.on = true;
			}
		}

		// First time for init ?
		if (nStartup == 1) {

			// creation des codebases
			codeBases = CodeBases.create(getCodeBase(), getParameter("RTVs"));

			// Lancement de la fenetre d'attente
			if (APPLICATION_MODE) {
				WaitingFrame.start();
			}

			// Appel de l'initialiseur
			dsarInitializer = new DSARInitializer(this);

			// On failure, waiting instances must be woken and told to give up. Without notifyAll
			// they would block on LOCK forever.
			if (!dsarInitializer.init()) {
				// Un probleme
				DSARTrace.println("Unable to initialize");
				notInitialized = true;
				synchronized (LOCK) {
					LOCK.notifyAll();
				}
				if (APPLICATION_MODE) {
					ErrorFrame.start("ERROR", "Cannot contact server");
				}
				return;
			}

			// RUNNING_MODE gets 3 for nomad application, 2 for networked application and 4 for
			// browser applet. It is set once, by the first startup only.
			if (APPLICATION_MODE) {
				if (NOMAD_MODE)
					RunningMode.RUNNING_MODE = 3;
				else
					RunningMode.RUNNING_MODE = 2;
			}
			else {
				RunningMode.RUNNING_MODE = 4;
			}
		}

		// For the other startups
		else {

			//On attend qu'elle soit construite
			if (classLoader == null) {
				// The check is repeated under LOCK because the first instance may have finished
				// between the outer test and taking the lock.
				synchronized (LOCK) {
					if (classLoader == null && !notInitialized) {
						try {
							DSARTrace.println(" nb " + nStartup + " waiting...");
							// A spurious wakeup or interrupt ends the wait without classLoader
							// being rechecked. The notInitialized test below only covers the
							// failure case.
							LOCK.wait();
							DSARTrace.println(" nb " + nStartup + " waiting done.");
						}
						catch (InterruptedException ie) {
						}
					}
				}
				// Un probleme
				if (notInitialized) {
					return;
				}
			}
		}

		dsarAppletName = getParameter("applet");

		buildWaitingPanel();
		// This tells the following start() call that the load is in progress, so it must not call
		// the inner applet's start. The loading thread calls it itself.
		oneStartMade = true;

		// si on est demarre en mode java -MainClass au lieu d'un applet
		if (mainClass == null) {
			// On lance le thread d'attente, qui chargera la 'vraie' applet
			loadingThread = new Thread(this, "DSARStartup-" + nStartup);
			loadingThread.start();
		}
		else {
			// With a MainClass the load runs on the caller's thread, so init() returns only after
			// the target main has run.
			run();
		}
	}
	public void start() {
		// A later start(), such as on page revisit, restarts an already loaded applet. The first
		// start() after init only clears the flag.
		if (dsarApplet != null && !oneStartMade) {
			startApplet();
			return;
		}
		oneStartMade = false;
	}
	public void stop() {
		// on ne fait rien si on n'a pas d'applet
		if (dsarApplet == null) {
			return;
		}
		stopApplet();
	}
	public String getParameter(String name) {

		// Redirection CORBA vers les classes OrbixWeb
		if ((BrowserStuff.get() != null) && BrowserStuff.get().hasCORBARedirect()) {
			// These names are answered before the properties are consulted, so a CORBA redirect
			// overrides any configured ORB class.
			if ("org.omg.CORBA.ORBClass".equals(name))
				return "IE.Gallerel.OrbixWeb.CORBA.ORB";
			if ("org.omg.CORBA.ORBSingletonClass".equals(name))
				return "IE.Gallerel.OrbixWeb.CORBA.singletonORB";
		}

		// Debut de la gestion de l'objet applet
		String result;
		// Once main() installs properties, every parameter comes from the system plus
		// run.properties set, and never from HTML tags.
		if (this.properties != null)
			result = this.properties.getProperty(name);
		else
			result = super.getParameter(name);

		return result;
	}
	public void showStatus(String status) {
		// Debut de la gestion de l'objet applet
		if (trueApplet)
			super.showStatus(status);
		else {
			DSARTrace.print("Applet status=[");
			DSARTrace.print(status);
			DSARTrace.println("]");
		}
		// Fin de la gestion de l'objet applet
	}

	public void destroy() {
		// on ne fait rien si on n'a pas d'applet
		if (dsarApplet == null) {
			return;
		}
		//Stop the loading thread
		if (loadingThread != null) {
			// Thread.stop is deprecated and can leave shared state inconsistent.
			loadingThread.stop();
		}
		//Destroy the DSAR applet
		destroyApplet();
	}
	/**
	 * Lancement en mode application.
	 */
	public static void main2(String argv[]) {
		// main2 marks application mode before main() runs, which enables the waiting frame, error
		// frame and RUNNING_MODE 2/3.
		APPLICATION_MODE = true;
		main(argv);
	}
	/**
	 * Method which can be invoked as Java Application.
	 */
	public static void main(String argv[]) {
		// args
		mainArgs = argv;
		System.out.println("Standalone Application Java");
		// Construction d'un objet "Properties" initialize par les proprietes systeme
		Properties p = System.getProperties();
		File fichier = null;

		String path = p.getProperty("config.location");
		if (path != null) {
			fichier = new File(path+File.separator+"run.properties");
		}
		else {
			fichier = new File("run.properties");
		}

		try {
			//On lit dans le fichier de properties
			FileInputStream fIn = new FileInputStream(fichier);
			BufferedInputStream bIn = new BufferedInputStream(fIn);
			// The properties are loaded into the live system Properties object, so run.properties
			// entries override JVM defaults with the same name.
			p.load(bIn);
			bIn.close();

			System.out.println("Successfully read properties from ["+fichier+"]");
		}
		catch  (IOException e) {
			System.out.println(
				"Could not read properties from [" + fichier + "]");

			DSARTrace.println("File run.properties not found. Skipping it.");
		}
		// seule la configuration WONDERWALL modifie le deploiement des properties en java
		processWonderWallSetting(p);

		// Installation des properties de ce mainApplet dans les System Properties
		System.setProperties(p);
		// Must do a reset since the rtv may use another properties setting
		HttpClient.resetProperties();

		//On initialise que s'il n'y a pas d'interdiction via le run.properties
		String noTunneling = p.getProperty("noTunneling");

		if (!(noTunneling!=null && noTunneling.toLowerCase().equals("true"))) {
			//Init du tunnel et du proxy
			CorbaClientProxyInit test = new CorbaClientProxyInit();
			test.initCorbaClientProxy();
		}

		ProxyConfiguration.getInstance();

		// Tracer ou pas?
		String s = p.getProperty("DSARTrace");
		if (s != null && s.toLowerCase().equals("true")) {
			DSARTrace.on = true;
		}

		mainClass = p.getProperty("MainClass");

		//On recupere la codebase
		String code_base = p.getProperty("codebase", "java");
		// A value that does not start with "http:" is treated as a local directory and turned into
		// a file: URL with a trailing separator. For example "java" becomes "file:/cwd/java/". A
		// codebase starting with "https:" also takes this path.
		if (!(code_base.startsWith("http:"))) {

			File codeBase = new File(code_base);
			String absPath = codeBase.getAbsolutePath();
			code_base = "file:" + absPath + File.separatorChar;
		}
		else {
			// A trailing slash is needed so that relative resolution against the URL stays inside
			// the directory.
			if (!code_base.endsWith("/"))
				code_base = code_base + '/';
		}

		DSARTrace.println("Codebase=[" + code_base + ']');

		final DSARStartup2 dsar = new DSARStartup2();

		try {
			URL urlCodeBase = new URL(code_base);

			dsar.applicationCodeBase = urlCodeBase;
			String documentbase = p.getProperty("documentbase");
			// the documentbase is in the codebase. Less parameters to have !
			if (documentbase == null) {
				//Remove "java/" at the end.
				documentbase =
					code_base.substring(0, code_base.length() - "java/".length());
			}
			DSARTrace.println("DocumentBase=[" + documentbase + ']');
			URL urlDocBase = new URL(documentbase);
			dsar.applicationDocumentBase = urlDocBase;
		}
		catch (MalformedURLException e) {
			//Exception si mauvais CodeBase
			DSARTrace.printStackTrace(e);
			System.exit(1);
		}

		if (p.getProperty("RTVs") == null)
			p.put("RTVs", System.getProperty("java.class.path"));

		String clientLocale = p.getProperty("locale");

		if (clientLocale != null) {

			StringTokenizer consoleArgs = new StringTokenizer(clientLocale, ", ");

			// The locale must have two tokens separated by comma or space, such as "fr,FR". With
			// one token, nextToken throws NoSuchElementException.
			String newClientLanguage = consoleArgs.nextToken();
			String newClientCountry = consoleArgs.nextToken();

			Locale currentLocale = new Locale(newClientLanguage, newClientCountry);

			Locale.setDefault(currentLocale);
		}

		// Debut de la gestion de l'objet applet
		dsar.trueApplet = false;
		dsar.properties = p;

		String clientHostname = p.getProperty("hostName");
		
		// hostName=NONE selects nomad mode, which later skips frame sizing and display in run().
		if ("NONE".equals(clientHostname)) {
			//version nomade
			dsar.NOMAD_MODE = true;
		}

		// si on est demarre en mode java -MainClass au lieu d'un applet
		if (mainClass == null) {
			// Creation du frame
			frame = new Frame();
			// Showing and then hiding the frame creates its native peer before the applet is added
			// and laid out.
			frame.setVisible(true);
			frame.setVisible(false);
			frame.setBackground(BACKGROUND);

			if (dsar.NOMAD_MODE)
				frame.setTitle("Version nomade");
			else
				frame.setTitle("ENOVIA Portal on " + clientHostname);

			frame.setLayout(new BorderLayout());
			frame.add(dsar, BorderLayout.CENTER);

			frame.addWindowListener(new MainWindowListener());
		}

		// init and start are called by hand here to mimic the browser's applet lifecycle.
		dsar.init();

		dsar.start();

		DSARTrace.println("main done.");
	}

	/**
	 * Invokes the given public no-argument method of the dsar applet.
	 */
	private void invokeApplet(String methodName) {
		try {
			// The inner applet is driven by reflection, so it only needs public no-argument
			// methods with these names.
			Method method = dsarApplet.getClass().getMethod(methodName, new Class[] {
			});
			Object[] args = new Object[0];
			method.invoke(dsarApplet, args);
		}
		catch (Exception e) {
			DSARTrace.print("Invocation exception for applet method ");
			DSARTrace.println(methodName);
			displayException(e);
		}
	}
	/**
	 * Trace l'exception et, le cas echeant, l'exception cible.
	 */
	static void displayException(Throwable t) {

		if (t == null)
			return;

		DSARTrace.printStackTrace(t);

		if (t instanceof InvocationTargetException) {
			displayException(((InvocationTargetException) t).getTargetException());
		}

	}

	/**
	 * Debut de la gestion de l'objet applet : on invoke la methode
	 * correspondante de l'applet dsar.
	 */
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

	/**
	 * On invoke la methode main du programme demande
	 */
	protected void invokeMain() {
		try {
			Method method =
				dsarMain.getMethod("main", new Class[] { mainArgs.getClass()});
			Object[] args = new Object[1];
			args[0] = mainArgs;
			// The first argument is ignored for a static method, so main must be static. An
			// instance main would fail here.
			method.invoke(method, args);
		}
		catch (Exception e) {
			displayException(e);
		}
	}
	public void validateTree() {
		super.validateTree();
	}

	/**
	 * Initialise l'applet dsar et remplace le panneau d'attente par elle.
	 */
	private void doInitApplet() {
		initApplet();
		// The waiting panel's labels are removed before the loaded applet takes the whole area.
		removeAll();
		setBackground(BACKGROUND);
		setLayout(new BorderLayout());

		// Colorer l'applet specifiquement
		if (isPublishedApplet()) {
			this.setBackground(new Color(253, 239, 223));
		}

		add(dsarApplet, BorderLayout.CENTER);

		if (isPublishedApplet()) {
			Dimension d = getSize();
			dsarApplet.setBounds(0, 0, d.width, d.height);
		}
	}

	/** The thread body routine. Loads and starts up the dsar */
	public void run() {
		try {

			String dsar = getParameter("dsar");
			DSARTrace.print("dsar=");
			DSARTrace.println(dsar);
			DSARTrace.print("applet=");
			DSARTrace.println(dsarAppletName);

			// Pour la premiere fois, cela sera traite differemment
			if (nStartup > 1) {

				// on va chercher les ressources necessaires
				dsarInitializer.loadDSARsOldFashion(dsarAppletName, dsar);
				// Later startups reuse the class loader built by startup 1 and only load their own
				// applet class.
				dsarApplet = (Panel) classLoader.loadClass(dsarAppletName).newInstance();

				// On positionne l'applet (il faut l'afficher)
				DSARInitializer.setApplet(dsarApplet, this);
			}

			// Appel de l'initialiseur
			else {
				Object trueApplet = dsarInitializer.getTrueApplet(dsar, dsarAppletName);
				if (trueApplet == null)
					return;
				// We want to start a method instead of creating an applet
				if (mainClass != null) {
					// With a MainClass, getTrueApplet returns a Class rather than an applet
					// instance.
					dsarMain = (Class) trueApplet;
					// invoke the main method on it
					invokeMain();
					return;
				}
				dsarApplet = (Panel) trueApplet;
			}

			// Construction de la page
			doInitApplet();

			//la methode 'start' de l'applet est invoquee ici.
			startApplet();

			// Il faut (re)valider le frame
			validateTree();

			// Only the first startup sizes and shows the shared frame. Nomad mode never shows it
			// here.
			if (frame != null && !NOMAD_MODE && nStartup == 1) {

				// Pour ajuster la taille du Frame
				frame.pack();

				// Pour la version application
				if (APPLICATION_MODE) {
					try {

						int xPos = 0;

						//Recuperation du repertoire de l'utilisateur
						String monRepertoire =
							System.getProperty("user.home")
								+ System.getProperty("file.separator");
						Properties dbFile = new Properties();

						try {

							// lecture du fichier de configuration
							if (new File(monRepertoire + "config.properties").exists()) {
								dbFile.load(
									new FileInputStream(
										monRepertoire + "config.properties"));

								// A missing WebtopPosX makes parseInt throw NumberFormatException.
								// The outer catch then skips positioning, so the frame keeps its
								// default location.
								xPos = Integer.parseInt(dbFile.getProperty("WebtopPosX"));
							}
						}
						catch (IOException e) {
							e.printStackTrace();
						}

						Dimension    phyScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
						// On recupere la taille totale de l'ecran
						int          logicalTotalWidth = getTotalScreenWidth();
						boolean      windowOverflow =logicalTotalWidth > phyScreenSize.width;
						// La position enregistree est au-dela de l'ecran principal
						windowOverflow = windowOverflow && (xPos+DISPLAY_CORRECTION >phyScreenSize.width);
						if (windowOverflow) {
							int frameWidth = frame.getSize().width;
							int frameHeight = frame.getSize().height;
							int screenWidth =
								Toolkit.getDefaultToolkit().getScreenSize().width;
							int screenHeight =
								Toolkit.getDefaultToolkit().getScreenSize().height;

							// On centre sur les ecrans secondaires
							xPos = screenWidth + ((logicalTotalWidth - screenWidth) - frameWidth) / 2;
							int yPos = ((screenHeight - frameHeight) / 2);

							frame.setLocation(xPos, yPos);

						}
						else {
							int frameWidth = frame.getSize().width;
							int frameHeight = frame.getSize().height;
							int screenWidth =
								Toolkit.getDefaultToolkit().getScreenSize().width;
							int screenHeight =
								Toolkit.getDefaultToolkit().getScreenSize().height;

							// On centre sur l'ecran principal
							xPos = ((screenWidth - frameWidth) / 2);
							int yPos = ((screenHeight - frameHeight) / 2);

							frame.setLocation(xPos, yPos);

						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}

				frame.show();
			}

			// Clearing this marks the load as finished.
			loadingThread = null;

			DSARTrace.println("run done.");
		}
		// Erreur en cours
		catch (Throwable t) {
			DSARTrace.printStackTrace(t);
		}
		// Destruction du screen de demmarage
		if (APPLICATION_MODE)
			WaitingFrame.stop();
	}
	/**
	 * build a waiting panel, and replace the CA panel with it.
	 */
	private void buildWaitingPanel() {
		Panel startingPanel = this;

		startingPanel.setBackground(new Color(128, 128, 128));
		startingPanel.setForeground(new Color(000, 000, 000));
		GridBagLayout gridbag = new GridBagLayout();
		startingPanel.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		Label s1 = new Label(StartupLanguage.getString("Starting"));
		gridbag.setConstraints(s1, c);
		startingPanel.add(s1);
		Label s2 = new Label(StartupLanguage.getString("PleaseWait"));
		gridbag.setConstraints(s2, c);
		startingPanel.add(s2);

		startingPanel.requestFocus();
	}

	/**
	 * Configuration technique: Si USE_PROXY=false, on ne positionne ni
	 * http.proxySet, http.proxyHost, http.proxyPort. De meme si aucun proxy
	 * n'est demande ni configure.
	 * 
	 * @param properties
	 */
	public static void processWonderWallSetting(Properties properties) {
		if (properties.getProperty("USE_PROXY") != null
				&& properties.getProperty("USE_PROXY").toLowerCase().equals("false")) {
			System.out.println("http.proxySet, http.proxyHost, http.proxyPort unset");
			properties.remove("http.proxySet");
			properties.remove("http.proxyHost");
			properties.remove("http.proxyPort");
		}
		else {

			// && binds tighter than ||, so proxy settings are kept if USE_PROXY=true or either
			// OrbixWeb proxy or tunnel host is set.
			if (properties.getProperty("USE_PROXY") != null
					&& properties.getProperty("USE_PROXY").toLowerCase().equals("true")
					|| properties.getProperty("OrbixWeb.IT_IIOP_PROXY_HOST") != null
					|| properties.getProperty("OrbixWeb.IT_HTTP_TUNNEL_HOST") != null) {

				System.out.println("http.proxySet=" + properties.getProperty("http.proxySet", "None"));
				System.out.println("http.proxyHost="+ properties.getProperty("http.proxyHost", "None"));
				System.out.println("http.proxyPort" + properties.getProperty("http.proxyPort", "None"));
			}
			else {

				System.out.println("http.proxySet, http.proxyHost, http.proxyPort unset");
				properties.remove("http.proxySet");
				properties.remove("http.proxyHost");
				properties.remove("http.proxyPort");
			}

		}
	}

	// The dsar Initializer
	private static DSARInitializer dsarInitializer;

	/*
	 * Somme des largeurs de tous les ecrans
	 */
	public static int getTotalScreenWidth() {
		int totalWidth = 0;
		GraphicsDevice[] e = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

		for (int iECran = 0; iECran < e.length; iECran++) {
			// The sum ignores how screens are arranged, so it only measures the horizontal extent
			// when all screens sit side by side.
			totalWidth += e[iECran].getDefaultConfiguration().getBounds().width;
		} //Fin de la boucle des ecrans
		return totalWidth;
	}
}
