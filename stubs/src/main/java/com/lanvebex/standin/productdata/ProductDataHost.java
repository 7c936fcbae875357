/*
 * Stands in for the product-data host: the VPM / ENOVIA server program that the server manager
 * starts and whose objects the client reaches through CATGlobalFactoryIDL.createFactory. That
 * program is not in the tree. This plain stand-in serves, to the product-server stand-in's global
 * factory, the product-data implementations the client's tubes and commands narrow:
 *   VPM_XMLCommFactoryImplementation (libraries VD00XML, NCP0OrbDsp): the XMLCommManager of
 *     CATCorbaTube / CATCorbaMUTube, which carries the FeatureModeler requests of CATConnector;
 *   LCAConnectionFactoryImpl (library ECB0ConnImpl): the LCAConnection of MessageSender, which
 *     carries the commands of ENOVAppCommandNoSO;
 *   VPM_PeopleOrgQueryFactoryImplementation (library VDA0OrbPeopleOrg): the queries on people and
 *     organisations of the search and instance dialogs.
 * It also serves, bound by the clients on the server's marker, the variant editors of
 * ENOVVariantNavigator: SpecEditor, CommonRulesEditor and ProgramEditor (see VariantData).
 * The first two run the same server commands (ProductDataCommands) on one store (ProductDataStore),
 * which the third reads too; it is kept in the data folder named by the setting CATProductDataPath
 * (a system property, else an environment variable; the folder productdata of the temp folder when
 * neither is set).
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.standin.FactoryProvider;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Hashtable;

public class ProductDataHost implements FactoryProvider
{
    /** The setting that names the data folder. */
    public static final String PATH_SETTING = "CATProductDataPath";

    static final String XMLCOMM = "VPM_XMLCommFactoryImplementation";
    static final String LCA = "LCAConnectionFactoryImpl";
    static final String PEOPLE = "VPM_PeopleOrgQueryFactoryImplementation";

    /** The commands on the store, made when a factory is first asked for. */
    private ProductDataCommands commands;
    /** Implementation name to the factory made for it, one each. */
    private final Hashtable factories = new Hashtable();
    private int sessions = 0;

    /**
     * A host on the data folder of the setting, read when a factory is first asked for; its
     * variant editors are connected to the ORB at once, for the clients bind them on the
     * server's marker.
     */
    public ProductDataHost()
    {
        VariantData variants = new VariantData(this);
        new SpecEditorServant(variants);
        new CommonRulesEditorServant(variants);
        new ProgramEditorServant(variants);
    }

    /** A host on a store. */
    public ProductDataHost(ProductDataStore store)
    {
        this.commands = new ProductDataCommands(store);
    }

    /** The data folder the setting names. */
    public static File dataFolder()
    {
        String path = System.getProperty(PATH_SETTING);
        if (path == null || path.length() == 0)
            path = System.getenv(PATH_SETTING);
        if (path == null || path.length() == 0)
            return new File(System.getProperty("java.io.tmpdir"), "productdata");
        return new File(path);
    }

    /** The commands, on the store of the setting's folder if none was given; null if it cannot be read. */
    public synchronized ProductDataCommands getCommands()
    {
        if (commands == null) {
            File folder = dataFolder();
            try {
                ProductDataStore store = new ProductDataStore(folder);
                System.out.println("Product-data stand-in: " + store.size() + " object(s) in " + folder);
                commands = new ProductDataCommands(store);
            } catch (IOException e) {
                System.out.println("Product-data stand-in: the data of " + folder + " cannot be read: " + e.getMessage());
            }
        }
        return commands;
    }

    /**
     * A name for a new client connection, unique among the hosts of the machine (the process and
     * a count); it owns the locks taken through it.
     */
    public synchronized String newSession()
    {
        sessions++;
        return ManagementFactory.getRuntimeMXBean().getName() + "/" + sessions;
    }

    /**
     * The factory of a product-data implementation, connected to the ORB; null for the names this
     * host does not serve.
     */
    public synchronized org.omg.CORBA.Object createFactory(String implementationName, String library)
    {
        if (implementationName == null || (!implementationName.equals(XMLCOMM) && !implementationName.equals(LCA)
                                           && !implementationName.equals(PEOPLE)))
            return null;
        if (getCommands() == null)
            return null;
        org.omg.CORBA.Object factory = (org.omg.CORBA.Object) factories.get(implementationName);
        if (factory != null)
            return factory;
        if (implementationName.equals(XMLCOMM))
            factory = new XMLCommFactoryServant(this);
        else if (implementationName.equals(LCA))
            factory = new LCAConnectionFactoryServant(this);
        else
            factory = new PeopleOrgQueryFactoryServant(this);
        factories.put(implementationName, factory);
        return factory;
    }
}
