/*
 * Stands in for the launcher of the Personal Enterprise Server: the program of the installation
 * that starts the tree's web container (PortalBaseApps.PLBApclAppSvr: HttpServer, ServicesManager,
 * ContainersManager) on a port of this machine and hands it its settings. That launcher is not in
 * the tree. This plain stand-in does what the container expects of it and nothing more:
 *   - its settings services read the property files of its home folder: PES_Services.properties
 *     and PES_Containers.properties (key = name of the service or container, value = its class),
 *     which ServicesManager starts; a missing file is an empty list. The home folder is the
 *     virtual home of the FileContainer.
 *   - the environment of the servlets (CATEnvironment "Default", which CATJDialogContainer opens),
 *     with the CATServlet.&lt;name&gt; values that declare the servlets to its CATServletManager,
 *     is read from PES_Environment.properties of the home folder before the containers start.
 *   - the system properties PES.CATInstallDir (the home folder, then the folder of the resources
 *     that ship with the code) and PES.CATTmpDir (the temp folder) are set when not given.
 *   - given the system property PES.User, the requests of this machine carry that user's login
 *     (PersonalHttpServer).
 * It is started with main: the home folder, then the port.
 */
package com.lanvebex.standin.pes;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.HttpServer;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.system.protocol.SettingsServicesIF;
import com.lanvebex.vpm.httpsrv.SandboxServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class PersonalEnterpriseServer implements SettingsServicesIF
{
    /** The file of the environment values of the servlets. */
    public static final String PES_ENVIRONMENT = "PES_Environment.properties";

    /** The name of the environment the containers open. */
    private static final String ENVIRONMENT = "Default";

    private final File home;

    public PersonalEnterpriseServer(File home)
    {
        this.home = home;
    }

    /** The properties of the file of that name in the home folder; empty when there is none. */
    public Properties getProperties(String name)
    {
        Properties properties = new Properties();
        File file = new File(home, name);
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                System.out.println("Personal Enterprise Server: " + file + " cannot be read: " + e.getMessage());
            }
        }
        return properties;
    }

    public String getVirtualHome()
    {
        return home.getPath();
    }

    /** Saves the values of PES_Environment.properties as the environment the containers open. */
    public void loadEnvironment()
    {
        CATEnvironment environment = new CATEnvironment(ENVIRONMENT);
        Properties values = getProperties(PES_ENVIRONMENT);
        for (Enumeration e = values.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            environment.setValue(name, values.getProperty(name));
        }
        environment.save();
    }

    /**
     * The folder of the installation's resources (resources/dialog, resources/msgcatalog, ...) that
     * ship with the code, as a second entry of the install path; empty when they are in a jar.
     */
    static String resourceFolder()
    {
        java.net.URL url = PersonalEnterpriseServer.class.getClassLoader().getResource("CATletList.xml");
        if (url == null || !"file".equals(url.getProtocol()))
            return "";
        return File.pathSeparator + new File(java.net.URI.create(url.toString())).getParent();
    }

    public static void main(String[] args)
    {
        if (args.length < 2) {
            System.out.println("usage: PersonalEnterpriseServer <home folder> <port>");
            System.exit(2);
        }
        File home = new File(args[0]).getAbsoluteFile();
        int port = Integer.parseInt(args[1]);
        if (System.getProperty("PES.CATInstallDir") == null)
            System.setProperty("PES.CATInstallDir", home.getPath() + resourceFolder());
        if (System.getProperty("PES.CATTmpDir") == null)
            System.setProperty("PES.CATTmpDir", System.getProperty("java.io.tmpdir"));

        PersonalEnterpriseServer settings = new PersonalEnterpriseServer(home);
        settings.loadEnvironment();
        // The listener is bound first, as the launcher does; the services and containers start
        // before the first connection is accepted.
        String user = System.getProperty("PES.User");
        HttpServer server = user == null ? new HttpServer(port, 0) : new PersonalHttpServer(port, user);
        ServicesManager.initialize(new SandboxServices(), settings);
        System.out.println("Personal Enterprise Server on http://localhost:" + port + "/ (home " + home + ")");
        server.run();
    }
}
