/*
 * Boots a DSAR-based applet or application. The constructor loads startup.properties and localized
 * messages. init() then checks the native installation, version, certificate, plugin and disk
 * space, and draws a reinstall panel on failure. getTrueApplet() then loads the DSAR archives,
 * publishes a class loader and either instantiates the real applet or returns the main class.
 * Calls must go constructor, init(), then getTrueApplet(), since browserStuff is only created
 * inside init's checks. Settings come from applet parameters first and fall back to
 * startup.properties.
 */
package com.lanvebex.catweb.dsarstartup;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Fichier :
//     DSARInitializer.java

class DSARInitializer implements ActionListener {
    /**
     * Returned by getLocalVersion when the local native.properties is missing or unreadable, so
     * the comparison in hasToReinstall normally reports a version change.
     */
    private static String NO_NATIVE_VERSION = "VINEXISTENT";

    private DSARStartup2 applet = null;

    private Panel dsarApplet = null;

    private Class dsarMain = null;

    private String CATWEB_INSTALL;

    private String CHANGE_VERSION;

    private String BAD_PLUGIN;

    private String NEVER_INSTALLED;

    private String NO_CERTIFICATE;

    private String NO_FREE_SPACE;

    private String NO_CONTINUE;

    private String CORRUPTED_DSAR;

    private BrowserStuff browserStuff;

    /**
     * Set for failures that reinstalling cannot cure (no free space, corrupted DSAR); the panel
     * then shows NO_CONTINUE instead of an OK button, and findDSARApplet stops early.
     */
    private boolean canNotInstall = false;

    private Properties startupProps = new Properties();

    /**
     * Lets init() refuse to continue; when false, the message fields also stay null because the
     * constructor returns before reading them.
     */
    private boolean _startupPropsLoaded = false;

    private String dsarPackageName;

    private String dsarAppletName;

    DSARInitializer(DSARStartup2 applet) {
        this.applet = applet;

        // Without startup properties nothing else is set up; init() reports the failure later.
        if (!loadStartupProperties())
            return;

        Language.init();

        CATWEB_INSTALL = StartupLanguage.getString("CW_Install");
        CHANGE_VERSION = StartupLanguage.getString("Change_Version");
        BAD_PLUGIN = StartupLanguage.getString("Bad_Plugin");
        NEVER_INSTALLED = StartupLanguage.getString("Never_Installed");
        NO_CERTIFICATE = StartupLanguage.getString("No_Certificate");
        NO_CONTINUE = StartupLanguage.getString("No_Continue");
        NO_FREE_SPACE = StartupLanguage.getString("No_Free_Space");
        CORRUPTED_DSAR = StartupLanguage.getString("Corrupted_Dsar");
    }

    /**
     * Derives the portal root from the codebase, e.g. file "/portal/java/" becomes "/portal", then
     * shows "/portal/install_XX.html" in the same window, where XX comes from
     * Language.getTwoDigits(), or "installMacCA_en.html" on Mac.
     */
    public void gotoReinstallPage() {
        AppletContext ac = applet.getAppletContext();
        URL codeb = applet.getCodeBase();
        String prot, host;
        prot = codeb.getProtocol();
        host = codeb.getHost();
        int port = codeb.getPort();
        String file = codeb.getFile();
        // Ce file finit par java/ apres getFile()
        if (file.endsWith("/"))
            file = file.substring(0, file.length() - 1);
        String urlRoot = null;
        if (file.endsWith("/java"))
            urlRoot = file.substring(0, file.length() - "/java".length());
        else
            // Valeur par defaut
            urlRoot = "/enovia_portal";
        try {
            String var = "_" + Language.getTwoDigits();
            if (browserStuff != null && browserStuff.isItMac())
                var = "MacCA_en";

            URL url = new URL(prot, host, port, urlRoot + "/install" + var
                    + ".html");

            ac.showDocument(url, "_self");
        } catch (MalformedURLException e) {
            DSARTrace.printStackTrace(e);
        }
    } // gotoReinstallPage

    /**
     * Draws a gray panel stacked vertically, since REMAINDER ends the row after each component:
     * title, message, then an OK button wired to actionPerformed or a plain NO_CONTINUE label.
     * Existing components are not removed.
     */
    private void reinstall(String message) {
        applet.setBackground(new Color(128, 128, 128));
        applet.setForeground(new Color(0, 0, 0));

        GridBagLayout gridbag = new GridBagLayout();
        applet.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;

        Label catwebInstall = new Label(CATWEB_INSTALL);
        gridbag.setConstraints(catwebInstall, c);
        applet.add(catwebInstall);

        Label mess = new Label(message);
        gridbag.setConstraints(mess, c);
        applet.add(mess);

        Component button;
        if (canNotInstall)
            button = new Label(NO_CONTINUE);
        else {
            button = new Button("OK");
            ((Button) button).addActionListener(this);
        }
        gridbag.setConstraints(button, c);
        applet.add(button);
    }

    /**
     * For a panel that may already hold components: clears it, rebuilds it, then revalidates so
     * the new layout appears.
     */
    private void reinstall2(String message) {
        // On supprime tout ce qui avait ete cree.
        applet.removeAll();
        reinstall(message);
        applet.validateTree();
    }

    /**
     * Scans applet.0 to applet.(n-1), with n taken from applet.number, and returns the .dsar value
     * of the first index whose .class equals appletName. For example, with applet.number=2 and
     * applet.1.class matching, it returns applet.1.dsar. A missing or non-numeric applet.number
     * makes parseInt throw NumberFormatException.
     */
    private String findDSARs(String appletName) {

        int number = Integer.parseInt(getStartupProperty("applet.number"));
        for (int i = 0; i < number; i++) {
            String preffix = "applet." + i;
            String value = getStartupProperty(preffix + ".class");
            if (appletName.equals(value))
                return getStartupProperty(preffix + ".dsar");
        }
        return null;
    }

    /**
     * Returns false without loading anything in "DSAR" or "JAR" mode, telling findDSARApplet to
     * use ArchiveRTVManager instead. Otherwise it joins the lists, e.g. "a.dsar" and "b" give
     * "a.dsar,b", and returns false with canNotInstall set if the load reports corruption.
     */
    boolean loadDSARsOldFashion(String appletName, String otherDsars) {
        if ("DSAR".equals(dsarPackageName)
                || "JAR".equals(dsarPackageName))
            return false;

        String dsars = findDSARs(appletName);
        if (dsars == null)
            dsars = otherDsars;
        else if (otherDsars != null)
            dsars = dsars + ',' + otherDsars;
        browserStuff.loadDSAR(dsars);

        if (browserStuff.dsarCorrupt) {
            canNotInstall = true;
            reinstall2(CORRUPTED_DSAR);
            return false;
        } else
            return true;
    } // loadDSARsOldFashion

    private void findDSARApplet() {
        browserStuff.init(getClass());

        // The package name doubles as the extra DSAR list appended after the applet's own.
        boolean oneDSAR = loadDSARsOldFashion(dsarAppletName, dsarPackageName);
        // The corrupted case already replaced the panel, so nothing more is loaded.
        if (!oneDSAR && canNotInstall)
            return;
        // DSAR or JAR mode: archives are served from every codebase, with the flag true only for
        // "DSAR".
        if (!oneDSAR) {
            ArchiveRTVManager.on = true;
            ArchiveRTVManager.createFromCodeBases(CodeBases.get()
                    .getCodeBases(), "DSAR".equals(dsarPackageName));
        }

        // The loader is stored in the static field before LOCK is notified, so woken threads find
        // it already set.
        ClassLoader loader = browserStuff.newClassLoader();
        DSARStartup2.classLoader = loader;
        // Reveille ceux qui attendent le class loader
        synchronized (DSARStartup2.LOCK) {
            DSARStartup2.LOCK.notifyAll();
        }

        try {
            // A non-null DSARStartup.mainClass means application mode: the class is kept in
            // dsarMain. Otherwise the applet class is instantiated and cast to Panel.
            Class dsarClass = loader
                    .loadClass(DSARStartup.mainClass == null
                            ? dsarAppletName
                            : DSARStartup.mainClass);
            if (dsarClass != null) {
                if (DSARStartup.mainClass == null)
                    dsarApplet = ((Panel) dsarClass.newInstance());
                else {
                    dsarMain = dsarClass;
                }
            } else {
                DSARTrace.println("A pa trouve classe applet");
                reinstall(BAD_PLUGIN);
            }
        } catch (Exception e) {
            // Load, instantiation or cast failures are only printed, so dsarApplet and dsarMain
            // stay null and getTrueApplet returns null.
            e.printStackTrace();
        }
    } // findDSARApplet

    /**
     * Reads the vmnative key from the native.properties resource, resolved through clazz.
     */
    private static String getLocalVersion(Class clazz) {
        InputStream is = clazz
                .getResourceAsStream("/com/lanvebex/catweb/vmnative/native.properties");
        if (is == null)
            return NO_NATIVE_VERSION;
        Properties properties = new Properties();
        try {
            properties.load(is);
            is.close();
        } catch (IOException e) {
            DSARTrace.printStackTrace(e);
            return NO_NATIVE_VERSION;
        }
        return properties.getProperty("vmnative");
    } // getLocalVersion

    /**
     * An applet parameter overrides the same key in startup.properties.
     */
    private String getStartupProperty(String name) {
        String value = applet.getParameter(name);
        if (value == null)
            value = startupProps.getProperty(name);
        return value;
    } // getStartupProperty

    private boolean loadStartupProperties() {
        try {
            InputStream is = CodeBases.get().openStream("startup.properties");
            startupProps.load(is);
            is.close();
            _startupPropsLoaded = true;
        } catch (IOException e) {
            DSARTrace.printStackTrace(e);
            _startupPropsLoaded = false;
        }
        return _startupPropsLoaded;
    } // loadStartupProperties

    /**
     * Takes the timestamp of the first .class entry in PLLbuildLevel.jar as the build date. It
     * returns -2 when there is no such entry or an I/O error occurs.
     */
    private static long getBuildLevelDate(URL codeBase) {
        try {
            InputStream is = CodeBases.get().openStream("PLLbuildLevel.jar");
            BufferedInputStream bis = new BufferedInputStream(is);
            ZipInputStream zis = new ZipInputStream(bis);

            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.getName().endsWith(".class")) {
                    long time = ze.getTime();
                    zis.close();
                    return time;
                }
            } // while
            zis.close();
        } catch (IOException ioe) {
        }
        return -2;
    } // getBuildLevelDate

    private static boolean hasToReinstall(URL codeBase, Class classData) {
        try {
            CodeBases cb = CodeBases.get();
            InputStream is = cb.openStream("version.properties");
            Properties properties = new Properties();
            properties.load(is);
            is.close();
            // Builds a string such as "5+1000" from version 5 and build time 1000.
            BrowserStuff.networkVersion = properties.getProperty("version") + '+'
                    + getBuildLevelDate(codeBase);
            // La version native n'est controlee que sous Netscape
            if (BrowserStuff.getVendor().indexOf("Netscape") == -1)
                return false;
            is = cb.openStream("native.properties");
            properties.clear();
            properties.load(is);
            is.close();
            BrowserStuff.networkNativeVersion = properties
                    .getProperty("vmnative");
            String localNativeVersion = getLocalVersion(classData);
            // Reinstall is needed when the local native version differs from the one on the
            // network.
            boolean answer = !localNativeVersion
                    .equals(BrowserStuff.networkNativeVersion);
            return answer;
        } catch (IOException e) {
            DSARTrace.printStackTrace(e);
            // An unreadable version file is treated as a version change.
            return true;
        }
    } // hasToReinstall

    // Retourne le diagnostique 'installation'
    public String getBrowserStuffState() {
        // Runs the checks in order and returns the first failure's message, or null if all pass.
        // If ClassData cannot be loaded, the product counts as never installed.
        Class classData;
        try {
            classData = Class
                    .forName("com.lanvebex.catweb.vmnative.dsar.ClassData");
        } catch (Throwable e) {
            return NEVER_INSTALLED;
        }

        // Change de version 'CATWEB' ?
        if (hasToReinstall(applet.getCodeBase(), classData))
            return CHANGE_VERSION;

        // Mode de cache transmis a BrowserStuff
        byte mode = 1;
        // Mode defaults to 3, or 1 when nocache is "true". An explicit cache value of no, readonly
        // or yes then forces 1, 2 or 3. For example, nocache=true with cache=readonly gives 2.
        if (!"true".equals(getStartupProperty("nocache")))
            mode = 3;
        String cache = getStartupProperty("cache");
        if ("no".equals(cache))
            mode = 1;
        if ("readonly".equals(cache))
            mode = 2;
        if ("yes".equals(cache))
            mode = 3;
        // True only when dsar.memory.use is exactly "speed".
        boolean effectif = "speed".equals(getStartupProperty("dsar.memory.use"));

        browserStuff = BrowserStuff.create(applet.getCodeBase(), mode,
                effectif, getStartupProperty("cache.location"),
                getStartupProperty("dsar.stats"),
                getStartupProperty("dsar.dataindex"));

        if (!browserStuff.verifyCertificate())
            return NO_CERTIFICATE;

        if (!browserStuff.isDllCorrect())
            return BAD_PLUGIN;

        // On ne charge la native qu'une fois que le controle de version et de
        // certificat a ete fait
        browserStuff.loadLibrary();

        // Lack of space cannot be fixed by the install page, so no OK button is offered.
        if (!browserStuff.hasEnoughSpace()) {
            canNotInstall = true;
            return NO_FREE_SPACE;
        }

        return null; // OK
    } // getBrowserStuffState

    // return false if an error appeared
    boolean init() {
        // The message fields are null here because the constructor returned early.
        if (!_startupPropsLoaded) {
            DSARTrace.print("Bad initialization:");
            DSARTrace.println(NO_CONTINUE);
            System.out.println("ERROR: Startup Properties not loaded.");

            return false;
        }

        // Builds browserStuff as a side effect, which later steps require.
        String error = getBrowserStuffState();
        // L'initialisation a echoue.
        if (error != null) {
            DSARTrace.print("Bad initialization:");
            DSARTrace.println(error);

            // On ne peut plus rien faire, la page explique le probleme.
            reinstall(error);
            return false;
        }

        // Ajoute les RTVs donnees par la variable CAA_RTVS
        String caa_rtvs = getStartupProperty("CAA_RTVS_enabled");
        // CAA_RTVS is read from the environment through browserStuff only when this is enabled.
        if ("true".equals(caa_rtvs)) {
            caa_rtvs = browserStuff.getenv("CAA_RTVS");
            if (caa_rtvs == null)
                System.out
                        .println("WARNING: CAA_RTVS environment variable not set.");
            else
                CodeBases.get().addRTVs(caa_rtvs);
        }
        return true;
    } // init

    /**
     * Stores the names read by findDSARApplet. In applet mode the host applet is handed to the new
     * panel; otherwise the loaded main Class is returned.
     */
    public Object getTrueApplet(String dsarPackageName, String dsarAppletName) {
        this.dsarPackageName = dsarPackageName;
        this.dsarAppletName = dsarAppletName;
        findDSARApplet();
        if (dsarApplet != null) {
            setApplet(dsarApplet, applet);
            return dsarApplet;
        }
        // Application
        return dsarMain;
    } // getTrueApplet

    /*
     * setApplet est appele par reflexion sur l'applet chargee.
     */

    private static Class appletClass = null;

    /**
     * Finds a public setApplet(Applet) on the panel's runtime class and passes the host applet,
     * caching the Applet class lookup. Failures are printed, including the exception thrown inside
     * setApplet itself.
     */
    static void setApplet(Panel applet, Applet dsar) {
        try {
            applet.getClass().getMethod(
                            "setApplet",
                            new Class[] {(appletClass == null
                                    ? appletClass = classForName("java.applet.Applet")
                                    : appletClass)}).invoke(applet,
                            new Object[] {dsar});
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof InvocationTargetException) {
                InvocationTargetException ite = (InvocationTargetException) e;
                Throwable ex = ite.getTargetException();
                if (ex != null)
                    ex.printStackTrace();
            }
        }
    } // setApplet

    // implements ActionListener
    public void actionPerformed(ActionEvent event) {
        // Retourne vers la page installation
        gotoReinstallPage();
        return;
    }

    /**
     * Turns the checked ClassNotFoundException into an error so it can be called inside an
     * expression.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // DSARInitializer
