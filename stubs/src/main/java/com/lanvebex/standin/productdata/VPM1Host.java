/*
 * Part of the stand-in for the product-data host: the classic VPM1 server program that the server
 * manager starts for the shell runServerVPM (the classic VPM1 driver, classicVPM1Driver, asks for
 * it), which is not in the tree. It serves, to the product-server stand-in's global factory, the
 * objects the driver's models narrow:
 *   VPM_XMLCommFactoryImplementation (libraries VD00XML, NCP0OrbDsp): the XMLCommManager of the
 *     driver's tube (CATCorbaTube), through which PortalAccessModel loads the containers of the
 *     server (BasicContainer, Static_VPM1 and the environments, see VPM1Dictionary) and runs the
 *     commands of their objects (see VPM1Commands).
 * Its objects are kept in the data folder named by the setting CATVPM1DataPath (a system property,
 * else an environment variable; the folder vpm1 of the product-data folder when neither is set),
 * in the form of the product-data store (ProductDataStore).
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.standin.FactoryProvider;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

public class VPM1Host implements FactoryProvider
{
    /** The setting that names the data folder. */
    public static final String PATH_SETTING = "CATVPM1DataPath";
    /** The shell the classic VPM1 server is started with. */
    public static final String SHELL = "runServerVPM";

    static final String XMLCOMM = "VPM_XMLCommFactoryImplementation";

    /** The containers and the commands, made when a factory is first asked for. */
    private VPM1Commands commands;
    /** Implementation name to the factory made for it, one each. */
    private final Hashtable factories = new Hashtable();
    private int sessions = 0;
    /** The user the portal signed on, that the server was started for. */
    private String user = null;

    public VPM1Host()
    {
    }

    /** The host of the server started for a user. */
    public VPM1Host(String user)
    {
        this.user = user;
    }

    /** A host on a store. */
    public VPM1Host(ProductDataStore store)
    {
        this.commands = new VPM1Commands(store);
    }

    /** The data folder the setting names. */
    public static File dataFolder()
    {
        String path = System.getProperty(PATH_SETTING);
        if (path == null || path.length() == 0)
            path = System.getenv(PATH_SETTING);
        if (path == null || path.length() == 0)
            return new File(ProductDataHost.dataFolder(), "vpm1");
        return new File(path);
    }

    /** The commands, on the store of the setting's folder if none was given; null if it cannot be read. */
    public synchronized VPM1Commands getCommands()
    {
        if (commands == null) {
            File folder = dataFolder();
            try {
                folder.mkdirs();
                ProductDataStore store = new ProductDataStore(folder);
                System.out.println("Classic VPM1 stand-in: " + store.size() + " object(s) in " + folder);
                commands = new VPM1Commands(store);
                commands.setPortalUser(user);
            } catch (IOException e) {
                System.out.println("Classic VPM1 stand-in: the data of " + folder + " cannot be read: " + e.getMessage());
            }
        }
        return commands;
    }

    /** A name for a new client connection; it owns the locks taken through it. */
    public synchronized String newSession()
    {
        sessions++;
        return "VPM1/" + sessions;
    }

    /**
     * The factory of an implementation of the classic VPM1 server, connected to the ORB; null for
     * the names this host does not serve.
     */
    public synchronized org.omg.CORBA.Object createFactory(String implementationName, String library)
    {
        if (implementationName == null || !implementationName.equals(XMLCOMM))
            return null;
        if (getCommands() == null)
            return null;
        org.omg.CORBA.Object factory = (org.omg.CORBA.Object) factories.get(implementationName);
        if (factory == null) {
            factory = new VPM1XMLCommFactoryServant(this);
            factories.put(implementationName, factory);
        }
        return factory;
    }
}
