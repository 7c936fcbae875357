/*
 * Stands in for the product servers that the server manager starts for a client (the CAD and
 * product-data host programs behind the shells runServerSetting, runServerCATIA, runServerCX,
 * runServerVPM, runODT3dcomV5 and the others), which are not in the tree. One such program is
 * started per client and shell by SignInServerManager; it registers with the Orbix daemon under
 * the server name the manager hands back to the client, and serves there the objects a client
 * binds on a launched server: this administration object (CATAdminServerIDL), the global factory
 * (CATGlobalFactoryIDL, see GlobalFactory), the source of data-available events, the licence
 * objects of the CX server, the licence factory of the client's License (CATLicenseFactoryIDL)
 * and the plain CAD application of the CX models (CATIAApplicationORB).
 *
 * Its settings are system properties or, when unset, environment variables of the same name:
 *   CATStandInRootPath    the folder of this machine that the file services work on (the user's
 *                         home folder when unset);
 *   CATStandInBuildLevel  the build level it reports, as month-day-year.hour.min (when unset, the
 *                         time its own classes were built);
 *   CATStandInLogicalName the logical name it reports (none when unset);
 *   CATStandInSettingPath the folder of the settings it keeps for the users, one folder each
 *                         (CATStandInSettings in the temporary folder when unset);
 *   CATStandInReporterPath the folder of the reporters (*.reporter files) of the Bill of Material
 *                         (the folder of the file services when unset).
 * The other settings are the user's variables that its licence objects answer.
 * The folder and build level are the ones of this stand-in; nothing of a CAD system is loaded, so
 * the objects that would need one answer as a server with nothing loaded.
 *
 * It grants no licence: every server it stands for reports that no product licence was obtained,
 * so the client's licence check refuses each connection to it, and the licence checker and manager
 * of the CX server refuse every product. The tests begin behind that check.
 */
package com.lanvebex.standin;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.catlet.model._CATAdminServerIDLImplBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Vector;

public class ProductServerHost extends _CATAdminServerIDLImplBase
{
    /** Setting names. */
    public static final String ROOT_PATH = "CATStandInRootPath";
    public static final String BUILD_LEVEL = "CATStandInBuildLevel";
    public static final String LOGICAL_NAME = "CATStandInLogicalName";
    public static final String SETTING_PATH = "CATStandInSettingPath";
    public static final String REPORTER_PATH = "CATStandInReporterPath";

    /**
     * Licensing status of a connected server, as CorbaServer.connect reads it. No licence is
     * obtained here: a server reports 2 (no product licence), and the settings server started
     * under its full-licensing-test name (runSrvSetting) reports 4002, the same refusal in the
     * codes of that test.
     */
    static final short STATUS_NO_PRODUCT = 2;
    static final short STATUS_FULL_TEST_NO_PRODUCT = 4002;

    /** The providers asked, in turn, for the objects that GlobalFactory does not serve itself. */
    private static final Vector providers = new Vector();

    /** The user the server was started for. */
    private static String user = "";

    private final String shell;

    public ProductServerHost(String shell)
    {
        this.shell = shell;
    }

    /**
     * Starts the server named args[0] for the shell args[1] and the user args[2] (args[3..]: its
     * start arguments) and serves it until it is stopped or the server manager that started it
     * ends.
     * System property orbixweb.orbixd_port: the port of the Orbix daemon (default 1570).
     */
    public static void main(String[] args)
    {
        if (args.length < 3) {
            System.out.println("usage: ProductServerHost <server name> <shell> <user> [arguments]");
            System.exit(2);
        }
        String port = System.getProperty("orbixweb.orbixd_port", "1570");

        // The generated helpers take their TypeCodes from the singleton ORB of the system settings.
        if (System.getProperty("org.omg.CORBA.ORBClass") == null)
            System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
        if (System.getProperty("org.omg.CORBA.ORBSingletonClass") == null)
            System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
        org.omg.CORBA.ORB.init(new String[0], null);
        _CORBA.Orbix.setConfigItem("IT_ORBIXD_IIOP_PORT", port);
        _CORBA.Orbix.setConfigItem("IT_ORBIXD_PORT", port);
        _CORBA.Orbix.setConfigItem("IT_CONNECTION_TIMEOUT", String.valueOf(-1));
        _CORBA.Orbix.setConfigItem("IT_IMPL_READY_IF_CONNECTED", String.valueOf(false));
        _CORBA.Orbix.setConfigItem("IT_BIND_USING_IIOP", String.valueOf(true));
        // The daemon of this machine is the one on that port, whatever the ORB knew before.
        _CORBA.Orbix.setHostPort("localhost", Integer.parseInt(port));
        // The objects it hands out carry its own port: the daemon of this tree locates servers
        // for binds but does not forward requests to them.
        _CORBA.Orbix.setConfigItem("IT_IIOP_USE_LOCATOR", String.valueOf(false));

        // The server manager holds the other end of standard input: when it ends, so does this
        // server.
        Thread watch = new Thread("server manager watch") {
            public void run() {
                try {
                    InputStream in = System.in;
                    while (in.read() != -1) {
                    }
                } catch (IOException e) {
                }
                System.exit(0);
            }
        };
        watch.setDaemon(true);
        watch.start();

        user = args[2];
        new ProductServerHost(args[1]);
        new GlobalFactory();
        new CATSettingFactoryORBImpl();
        new CATDataAvailableSourceORBImpl();
        new CATLicenseCheckerORBImpl();
        new CATLicenseManagerORBImpl();
        new CATLicenseFactoryIDLImpl();
        new CATIAApplicationORBImpl();
        if (com.lanvebex.standin.productdata.VPM1Host.SHELL.equals(args[1])) addProvider(new com.lanvebex.standin.productdata.VPM1Host(args[2]));
        com.lanvebex.standin.productdata.ProductDataHost productData = new com.lanvebex.standin.productdata.ProductDataHost();
        addProvider(productData);
        addProvider(new com.lanvebex.standin.productdata.NlsSecurityFactoryServant(productData));
        com.lanvebex.standin.productdata.LockOwners.setUser(args[2]);
        System.out.println("Product server stand-in " + args[0] + " (" + args[1] + "), port " + port);
        _CORBA.Orbix.impl_is_ready(args[0], -1);
    }

    // ------------------------------------------------------------------
    // CATAdminServerIDL

    /** Ends this server. */
    public void stop()
    {
        System.exit(0);
    }

    public short getLicensingStatus()
    {
        if ("runSrvSetting".equals(shell))
            return STATUS_FULL_TEST_NO_PRODUCT;
        return STATUS_NO_PRODUCT;
    }

    // ------------------------------------------------------------------
    // Providers

    /** Adds a provider that the global factory asks for the names it does not serve itself. */
    public static void addProvider(FactoryProvider provider)
    {
        if (provider != null && !providers.contains(provider))
            providers.addElement(provider);
    }

    /** The providers, in the order they were added. */
    static FactoryProvider[] getProviders()
    {
        synchronized (providers) {
            FactoryProvider[] list = new FactoryProvider[providers.size()];
            providers.copyInto(list);
            return list;
        }
    }

    // ------------------------------------------------------------------
    // Settings

    /** The setting of the given name: the system property, else the environment variable. */
    public static String setting(String name)
    {
        String value = System.getProperty(name);
        if (value == null || value.length() == 0)
            value = System.getenv(name);
        return (value == null || value.length() == 0) ? null : value;
    }

    /** The user the server was started for. */
    public static String userName()
    {
        return user;
    }

    /** The folder the file services work on. */
    static File rootFolder()
    {
        String path = setting(ROOT_PATH);
        if (path == null)
            path = System.getProperty("user.home");
        return new File(path).getAbsoluteFile();
    }

    /** The folder of the reporters. */
    static File reporterFolder()
    {
        String path = setting(REPORTER_PATH);
        return (path == null) ? rootFolder() : new File(path).getAbsoluteFile();
    }

    /** The folder of the settings of the user the server was started for. */
    static File userSettingFolder()
    {
        String path = setting(SETTING_PATH);
        if (path == null)
            path = new File(System.getProperty("java.io.tmpdir"), "CATStandInSettings").getPath();
        return new File(new File(path), user).getAbsoluteFile();
    }

    /** The folder of the reference settings, which all users share. */
    static File referenceSettingFolder()
    {
        return new File(userSettingFolder().getParentFile(), "reference");
    }

    /**
     * The file of a name that a client sends: an absolute path, or one relative to the folder of
     * the file services. Null when it is outside that folder and the setting folders.
     */
    static File accessibleFile(String name)
    {
        if (name == null || name.length() == 0)
            return null;
        File f = new File(name);
        if (!f.isAbsolute())
            f = new File(rootFolder(), name);
        try {
            f = f.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
        File[] allowed = { rootFolder(), userSettingFolder(), referenceSettingFolder() };
        for (int i = 0; i < allowed.length; i++) {
            String top;
            try {
                top = allowed[i].getCanonicalPath();
            } catch (IOException e) {
                continue;
            }
            if (f.getPath().equals(top) || f.getPath().startsWith(top.endsWith(File.separator) ? top : top + File.separator))
                return f;
        }
        return null;
    }

    /**
     * The build level of this stand-in, as month-day-year.hour.min: the setting, else the time
     * its classes were built.
     */
    static String buildLevel()
    {
        String level = setting(BUILD_LEVEL);
        if (level != null)
            return level;
        long time = 0;
        URL url = ProductServerHost.class.getProtectionDomain().getCodeSource().getLocation();
        if (url != null && "file".equals(url.getProtocol())) {
            File source = new File(url.getPath());
            File classFile = new File(source, ProductServerHost.class.getName().replace('.', '/') + ".class");
            time = classFile.isFile() ? classFile.lastModified() : source.lastModified();
        }
        if (time == 0)
            return "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.YEAR)
            + "." + c.get(Calendar.HOUR_OF_DAY) + "." + c.get(Calendar.MINUTE);
    }

    /** The logical name of this stand-in, empty when none is set. */
    static String logicalName()
    {
        String name = setting(LOGICAL_NAME);
        return (name == null) ? "" : name;
    }
}
