/*
 * Adds context-menu actions that upload documents from the local files driver to a directory on
 * the server, and that remember remote directory nodes as save destinations. start computes the
 * server path separator and loads up to four remembered directories from the "SaveToRemote"
 * setting repository into a static list. askFor builds the menu entries from that list, and
 * actionSelected sends the chosen entry to the set-destination action or the save action. Both
 * actions move the chosen directory to the front of the list and write the list back. start must
 * run first, because the list, the separator and the repository are all set there.
 */
package com.lanvebex.catweb.localtoremote;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.defaultTransferCompletedImpl;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Frame;
import java.util.StringTokenizer;
import java.util.Vector;

public class SaveLocalToRemoteAppDriver implements ApplicationDriver {
    private String stat = "Begin";
    private String label = "";
    private SecurityIF interfaceSecurity = null;
    InformationObject InfObj = null;
    private Frame frame = null;
    BrowserServices BS;
    private String Str_SaveToRemote = "Save To Remote";
    private String Str_SetAsSaveDestination = "Set As Save Destination";
    private SettingRepository repository;
    private String separator = null;
    private String defaultDirectory = null;
    private String destinationDirectory = null;

    /**
     * Upper bound on remembered directories, applied to the in-memory list, to how many are read
     * back and to how many are written.
     */
    private final int nbDirMax = 4;

    /**
     * Static, so every instance shares one list, and each call to start replaces it with a new
     * empty Vector.
     */
    private static Vector directories = null;

    /**
     * Only assigned while the separator is first being computed in getDefaultDirectory.
     */
    private boolean isUnixServer;

    public SaveLocalToRemoteAppDriver() {
        super();

        //calls static langage class to force the loading of the string in memory
        Str_SaveToRemote = SaveLocalToRemoteLanguage.getWidgetsString("Save_To_Remote");
        // These localized labels are both the menu texts and the strings actionSelected compares
        // against action[0], so the two stay in step.
        Str_SetAsSaveDestination = SaveLocalToRemoteLanguage.getWidgetsString("Set_As_Save_Destination");

    }


    /**
     * Starts the driver.
     * 
     * @param infObj information
     * infObj.property("ClientID") : unique string handle to identify interaction
     * infObj.property("Frame") : browser frame
     */
    public void start(InformationObject infObj) {
        System.out.println("------> DataSaveDriver Driver Is Starting");

        InfObj = infObj;
        String clientID = (String) infObj.getProperty("ClientID");
        String host = (String) infObj.getProperty("Host");
        String login = (String) infObj.getProperty("userName");
        frame = (Frame) infObj.getProperty("Frame");
        BS = BrowserServices.getBrowserServices();
        interfaceSecurity = new defaultSecurityIFImpl();
        directories = new Vector();
        // Called for its side effect of setting separator and isUnixServer before loadSettings,
        // which uses separator in endsWith.
        getDefaultDirectory();

        repository = SettingRepository.getRepository("SaveToRemote");
        loadSettings(repository);

        System.out.println("------> DataSaveDriver Has started");
    }

    public String getName()
    {
        return new String("SaveLocalToRemoteAppDriver");
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String plabel)
    {
        label = plabel;
    }

    public String getStatus()
    {
        return stat;
    }

    public void setStatus(String pstat)
    {
        stat = pstat;
    }

    public SecurityIF getSecurityIF() {
        return interfaceSecurity;
    }

    public boolean isLicensingOK() {
        return true;
    }

    /**
     * Only nature 1 advertises "Casta.All"; natures 0 and 2, and any other value, return an empty
     * array.
     */
    public String[] getSupportedFor(int elementPathNature) {
        String[] licensedDrivers = null;

        if (elementPathNature == 0) {
            licensedDrivers = new String[0];
            return licensedDrivers;
        }

        if (elementPathNature == 1) {
            licensedDrivers = new String[1];
            licensedDrivers[0] = "Casta.All";
            return licensedDrivers;
        }

        if (elementPathNature == 2) {
            licensedDrivers = new String[0];
            return licensedDrivers;
        }
        return new String[0];
    }

    public boolean allowsMultiSelection(int elementPathNature) {
        return true;
    }

    /**
     * Returns null in nomad mode, for info 0 or 2, or when the context passes neither check; for
     * example, with remembered directories "/a/" and "/b/" the result is one "Save To Remote" node
     * with leaf children "/a/" and "/b/".
     */
    public elementPath[] askFor(int info, PELeaf[] context) {

        if (CommonSupport.getRunningMode() == BrowserServices.MODE_NOMAD)
            return null;


        if (info == 0)
            return null;

        if (info == 1) {
            if (checkSave(context)) {

                elementPath[] possiblePathForMenus = new elementPath[1];

                // Empty only when the stored count was zero or the first stored entry could not be
                // read, since a missing count still adds the default directory.
                if (directories.size() <= 0) {
                    possiblePathForMenus[0] = new elementPath(Str_SaveToRemote, elementPath.Leaf);
                    return possiblePathForMenus;
                }

                elementPath possiblePathForMenu = new elementPath(Str_SaveToRemote, elementPath.Node);

                elementPath[] possiblePathsForMenu = new elementPath[directories.size()];

                for (int i = 0; i < directories.size(); i++) {
                    possiblePathsForMenu[i] = new elementPath((String) directories.elementAt(i), elementPath.Leaf);
                }

                possiblePathForMenu.setChild(possiblePathsForMenu);

                possiblePathForMenus[0] = possiblePathForMenu;
                return possiblePathForMenus;
            }

            // Checked only after checkSave fails, so a context that can be saved never also offers
            // the destination entry.
            if (checkPossibleDestination(context)) {
                elementPath possiblePathForMenu = new elementPath(Str_SetAsSaveDestination, elementPath.Leaf);
                elementPath[] possiblePathForMenus = new elementPath[1];
                possiblePathForMenus[0] = possiblePathForMenu;
                return possiblePathForMenus;
            }


        } else if (info == 2) {
            return null;
        }

        return null;
    }


    /**
     * Every entry must come from the local files driver and be a plain leaf; an empty context
     * passes and returns true.
     */
    private boolean checkSave(PELeaf[] context) {
        for (int i = 0; i < context.length; i++) {
            Driver from = context[i].getFrom();
            if (from == null)
                return false;

            // Only documents from the local files driver can be saved
            if (!(from.getName().equals("Local files Driver")))
                return false;

            if (context[i] instanceof PENode) // contexts are not allowed to be Nodes i.e. Roots or Subtrees only Leaves
                return false;
        }
        return true;
    }

    /**
     * Accepts exactly one selected entry, which must be a node of the remote files driver.
     */
    private boolean checkPossibleDestination(PELeaf[] context) {
        if (context.length != 1)
            return false;
        PELeaf current = context[0];
        Driver from = current.getFrom();
        if (from == null)
            return false;

        // A destination must be a node from the remote files driver
        if (!(from.getName().equals("Remote files Driver")))
            return false;

        if (!(current instanceof PENode))
            return false;

        return true;

    }

    /**
     * An empty action array returns false; any first element that matches neither label also
     * returns false.
     */
    public boolean actionSelected(int info, String[] action, PELeaf[] context) {

        if (action.length < 1)
            return false;

        String actionSelect = action[0];
        if (actionSelect.equals(Str_SetAsSaveDestination))
            return doSetSaveDestinationAction(info, action, context);

        if (actionSelect.equals(Str_SaveToRemote))
            return doSaveAction(info, action, context);

        return false;
    }

    private boolean doSetSaveDestinationAction(int info, String[] action, PELeaf[] context) {
        if (context.length != 1)
            return false;

        PELeaf current = context[0];
        if (current == null)
            return false;

        Uuid uid = current.getUuid();
        if (uid == null)
            return false;

        String ident = uid.getIdent();
        if (ident == null)
            return false;

        // For example, an ident of "/data/proj" becomes "/data/proj/" on a Unix server.
        if (!(ident.endsWith(separator)))
            ident += separator;

        System.out.println("AAK : new SaveToRemote destination : [" + ident + "]");

        destinationDirectory = ident;
        addDirectoryToList(destinationDirectory);
        writeSettings(repository);
        return true;
    }

    /**
     * action[0] is the menu label and the last element is the chosen directory leaf, so at least
     * two elements are required.
     */
    private boolean doSaveAction(int info, String[] action, PELeaf[] context) {

        //  Document pathname and extension are needed for saving

        if (action.length < 2)
            return false;
        Document[] sourceDocs = new Document[context.length];
        String[] destinations = new String[context.length];

        destinationDirectory = action[action.length - 1];
        // An empty directory falls back to the computed default, and a null result from that
        // fallback aborts the save.
        if (destinationDirectory == null || destinationDirectory.equals("")) {
            destinationDirectory = getDefaultDirectory();
        }
        if (destinationDirectory == null)
            return false;
        // Receives the directory before the separator is added, but addDirectoryToList appends the
        // separator itself, so the same directory is not stored twice.
        addDirectoryToList(destinationDirectory);

        if (!(destinationDirectory.endsWith(separator)))
            destinationDirectory += separator;

        String directory = destinationDirectory;
        System.out.println("Saving to [" + directory + "] directory on server");

        // A leaf without a document stops the whole save before anything is uploaded.
        for (int i = 0; i < context.length; i++) {
            if (context[i].getDocument() == null)
                return false;

            Document doc = context[i].getDocument();
            String pathName = doc.getPathName();
            String fileNameAndExtension = "";
            if (pathName != null && !(pathName.equals(""))) {
                // Splits on both slash kinds and keeps the last token, so "C:\docs\part.CATPart"
                // gives "part.CATPart".
                StringTokenizer st = new StringTokenizer(pathName, "/\\");
                while (st.hasMoreTokens()) {
                    fileNameAndExtension = st.nextToken();
                }
            } else {
                // With no path name, the leaf name is used and the extension is appended unless it
                // is empty or "none": name "bracket" with extension "txt" gives "bracket.txt".
                fileNameAndExtension = context[i].getName();
                String extension = context[i].getExtension();
                if (extension != null && !(extension.equals("")) && !(extension.equals("none"))) {
                    fileNameAndExtension += "." + extension;
                }
            }
            sourceDocs[i] = doc;
            destinations[i] = directory + fileNameAndExtension;
            System.out.println("[" + i + "] destination= [" + destinations[i] + "] on server");

        }

        // The uploader is looked up by key and receives the destinations array for both of its
        // target arguments.
        final dataUpDownloader dataUpDownloader = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
        dataUpDownloader.upload(sourceDocs, destinations, destinations, new defaultTransferCompletedImpl());
        // Sent right after the upload is handed off, naming the directory with its trailing
        // separator.
        CommonSupport.sendNonAckMessage(
            2,
            SaveLocalToRemoteLanguage.getMessagesString("Save_Location_Msg") + " : " + directory);

        writeSettings(repository);
        return true;
    }

    /**
     * The separator is worked out once, while the default directory is derived on each call unless
     * the defaultDirectory field is already set.
     */
    private String getDefaultDirectory() {

        if (defaultDirectory != null)
            return defaultDirectory;

        if (separator == null) {
            // Starts by assuming a Unix server; only a missing or empty OSDS, or one of the two
            // listed values, lets CATServerOS decide, and then only "UNIX" keeps Unix.
            isUnixServer = true;
            String OSDS = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
            String catServerOs = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
            System.out.println("OSDS=" + OSDS);
            System.out.println("CATServerOS=" + catServerOs);
            if (OSDS == null
                || OSDS.compareTo("") == 0
                || OSDS.compareTo("intel_a") == 0
                || OSDS.compareTo("win_a") == 0) {
                // if OSDS does not exists then check CATServerOS
                if (catServerOs != null && catServerOs.compareTo("UNIX") == 0)
                    isUnixServer = true;
                else
                    isUnixServer = false;
            }

            separator = isUnixServer ? "/" : "\\";
        }

        // Publish path if set, otherwise a temporary directory of the server OS
        String defaultDirDefined =
            CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath");

        String osds = CATGetV5ServerEnv.getInstance().getEnv("TEMP");
        String def="/tmp/";
        System.out.println("CATW3PublishPath=["+defaultDirDefined+"]");

        // The publish path wins if set; otherwise Unix gets "/tmp/", and other servers get TEMP or
        // "c:\temp\"; for example, an unset publish path on a non-Unix server with TEMP "D:\tmp"
        // gives "D:\tmp\".
        defaultDirDefined = defaultDirDefined == null ||
                            defaultDirDefined.length() == 0 ?
                            (isUnixServer ? def :  (osds != null &&  osds.length() > 0 ?  osds :  "c:\\temp\\" )) : defaultDirDefined;

        if (!(defaultDirDefined.endsWith(separator)))
            defaultDirDefined += separator;

        return defaultDirDefined;
    }

    /**
     * A missing count leaves only the default directory; otherwise dir_0 onward are read up to the
     * smaller of the count and nbDirMax, stopping at the first entry that cannot be read.
     */
    private void loadSettings(SettingRepository repository) {
        directories.removeAllElements();
        int nbDir;
        try {
            nbDir = repository.readInt("number");
        } catch (SettingException Ex) {
            System.out.println("Could not retrieve Local To Remote driver settings : missing Directory number");
            directories.addElement(getDefaultDirectory());
            return;
        }

        for (int i = 0; i < nbDir && i < nbDirMax; i++) {
            try {
                String dir = repository.readString("dir_" + i);
                if (!(dir.endsWith(separator)))
                    dir += separator;

                directories.addElement(dir);
            } catch (SettingException ex) {
                System.out.println(
                    "Could not retrieve Local To Remote driver settings : missing Directory definition (position="
                        + i
                        + ")");
                System.out.println("Skipping other directories definition");
                break;
            }
        }
    }

    private void writeSettings(SettingRepository repository) {
        System.out.println("writeSettings");
        for (int i = 0; i < directories.size(); i++) {
        }

        // Clamped to nbDirMax, so at most four dir_ keys are written.
        int nbDir = (directories.size() < nbDirMax ? directories.size() : nbDirMax);

        try {
            repository.writeInt("number", nbDir);
        } catch (SettingException Ex) {
            System.out.println("Could not store Local To Remote driver settings : Directory number locked");
        }

        for (int i = 0; i < nbDir; i++) {
            try {
                repository.writeString("dir_" + i, (String) directories.elementAt(i));
            } catch (SettingException ex) {
                System.out.println(
                    "Could not store Local To Remote driver settings : error while storing Directory definition (position="
                        + i
                        + ")");
                System.out.println("Skipping other directories definition");
                break;
            }
        }        

        // Commits the written values and then saves the repository.
        repository.commit();
        repository.saveRepository();
    }

    /**
     * Keeps the list in most-recent-first order: the directory is normalized, any equal entry is
     * removed, it is inserted at the front, and the tail is cut to nbDirMax; for example, adding
     * "/c" to "/a/","/b/","/c/","/d/" gives "/c/","/a/","/b/","/d/".
     */
    private void addDirectoryToList(String dir) {
        
        String dirToWrite = dir;

        if (!(dirToWrite.endsWith(separator)))
            dirToWrite += separator;

        // Walks backwards so that a removal does not shift entries that have not been checked yet.
        for (int i = directories.size() - 1; i >= 0; i--) {
            String aDirectory = (String) directories.elementAt(i);
            if (aDirectory.equals(dirToWrite))
                directories.removeElement(aDirectory);
        }

        directories.insertElementAt(dirToWrite, 0);

        if (directories.size() > nbDirMax) {
            directories.setSize(nbDirMax);
        }
    }

}
