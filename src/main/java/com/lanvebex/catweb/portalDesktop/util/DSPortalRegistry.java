/*
 * Builds an in-memory registry that maps file extensions and MIME type strings to PortalMIMETypes
 * entries, each with an icon path and a list of PortalMIMECommand launch commands, and answers the
 * portal desktop's lookups against it. The constructor runs the whole build once.
 * createMergedListOfMIMETypes reads the base MIMEtypes.xml and then every classpath file ending in
 * that name. createRegistry then optionally folds in file associations enumerated from
 * Win32Registry. Three structures must stay in step: listOfMIMEtypes holds every type in insertion
 * order, extToMimeTable maps lower-cased extensions to their type, and listOfWildCardExts lists
 * the extensions containing '*' that an exact lookup can't find.
 */
package com.lanvebex.catweb.portalDesktop.util;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistryInterface;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.DSARManager;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The Portal Registry 
 */
public final class DSPortalRegistry implements PortalRegistryInterface {

    /**
     * Growable, unsynchronized array list used for the registry's internal lists; elements keep
     * insertion order and are never removed.
     */
    public final class RegistryVector {

        /**
         * Backing array; only slots 0 to count-1 hold elements.
         */
        private Object[] data;
        /**
         * Number of stored elements, which is also the index of the next free slot in data.
         */
        private int count;

        /**
         * Growth doubles the current length, so the capacity given here must be at least 1;
         * callers pass 100 or the default 10.
         */
        public RegistryVector(int initialCapacity) {
            data = new Object[initialCapacity];
        }

        public RegistryVector() {
            this(10);
        }

        /**
         * Copies elements back to front; toArray must have at least count slots, and slots beyond
         * count are left untouched.
         */
        public final void copyInto(Object[] toArray) {
            int i = count;
            while (i-- > 0)
                toArray[i] = data[i];
        }

        /**
         * When full, doubles the capacity before appending, so a vector created with 10 slots
         * grows to 20, 40, 80 and so on, keeping appends cheap on average.
         */
        public final void addElement(Object oElement) {
            if (count + 1 > data.length) {
                Object[] oldData = data;
                data = new Object[data.length << 1];
                System.arraycopy(oldData, 0, data, 0, count);
            }
            data[count++] = oElement;
        }

        public final int size() {
            return count;
        }

        /**
         * An out-of-range index gives null instead of throwing, so callers can't tell a miss from
         * a stored null.
         */
        public final Object elementAt(int index) {
            if (index < 0 || index >= count) {
                return null;
            }
            return data[index];
        }

        /**
         * Linear scan that calls equals on the searched object, so oSearched must not be null;
         * returns the first matching index or -1.
         */
        public final int indexOf(Object oSearched) {
            for (int i = 0; i < count; i++) {
                if (oSearched.equals(data[i]))
                    return i;
            }
            return -1;
        }
    }

    /**
     * Every known type in the order it was added: base XML first, then the extra XML files, then
     * types created from the Windows registry.
     */
    private RegistryVector listOfMIMEtypes;
    /**
     * Lower-cased extension to PortalMIMETypes; an extension maps to at most one type at a time.
     */
    private Hashtable extToMimeTable;
    /**
     * Extensions containing '*', scanned by getMIMETypesForWildCardExtension when an exact table
     * lookup fails.
     */
    private RegistryVector listOfWildCardExts;
    /**
     * Returned by the icon lookups for unknown types, and used when neither the XML nor the
     * registry supplies an icon.
     */
    private static String defaultIconPath = "Resources/idocument01.gif";

    /**
     * System line separator, stripped from XML text by cleanString.
     */
    private String lineSeparator;
    /**
     * Either "CONNECTED" or "NOMADE", fixed at construction; getMIMECommands keeps only the XML
     * commands whose mode attribute equals it or is "BOTH".
     */
    private String currentMode;
    /**
     * Static, yet reassigned by every constructor call, so all instances share the trace of the
     * most recent one.
     */
    private static Trace registryTrace = null;
    /**
     * Set only when createRegistry reaches the Windows registry merge; it stays null otherwise.
     */
    private static Trace dumpTrace = null;

    /**
     * Creates the registry from the MIME type files and the Windows registry
     */
    public DSPortalRegistry() {
        // The trace, line separator and mode are set before createRegistry because XML parsing and
        // command filtering read them during the build.
        registryTrace = Trace.getInstance("DSPortalRegistry");
        lineSeparator = (BrowserServices.get().getSystemProperties())
                .getProperty("line.separator");
        // The mode is decided once here; a later change in connectivity does not refilter commands
        // that are already loaded.
        if (BrowserServices.get().canConnect()) {
            currentMode = "CONNECTED";
        } else {
            currentMode = "NOMADE";
        }

        // These capacities only size the containers; the XML merge replaces listOfMIMEtypes with
        // the list parsed from the base file.
        listOfMIMEtypes = new RegistryVector(100);
        extToMimeTable = new Hashtable(300);
        listOfWildCardExts = new RegistryVector();
        createRegistry();
    }

    /**
     * Returns the type of the first wildcard pattern that matches ext, in the order the patterns
     * were registered, or null. The matching pattern is then used as the key into extToMimeTable,
     * which holds lower-cased keys.
     */
    private PortalMIMETypes getMIMETypesForWildCardExtension(String ext) {

        for (int i = 0; i < listOfWildCardExts.size(); i++) {

            String wildExt = (String) listOfWildCardExts.elementAt(i);

            if (compareExtensions(wildExt, ext)) {
                return (PortalMIMETypes) extToMimeTable.get(wildExt);
            }
        }
        return null;
    }

    /** Search PortalMIMETypes for the specified extension
     *
     */
    public PortalMIMETypes getMIMETypesForExtension(String extension) {
        // The lookup ignores case: the key is lower-cased before the exact table lookup, and the
        // wildcard scan runs only when that misses. For example "PDF" finds the entry stored under
        // "pdf", and a name with no exact entry can still match a registered pattern such as
        // "data*".
        if (extension == null)
            return null;

        String lowExtension = extension.toLowerCase();

        registryTrace.println("search MIMEtypes for extension " + extension);

        PortalMIMETypes typesFound = (PortalMIMETypes) extToMimeTable
                .get(lowExtension);
        if (typesFound == null) {
            typesFound = getMIMETypesForWildCardExtension(lowExtension);
        }

        if (typesFound != null) {
            registryTrace.println("....associated MIMEtypes = "
                    + typesFound.getType());
            return typesFound;
        }

        registryTrace.println("No MIMEtypes was found for extension: "
                + extension, 2);

        return null;
    }

    /** Search PortalMIMETypes for the specified optional extension
     *  A MIMETypes is found when it's normal extension is equal to the
     *  specified extension, or it has define an optional extension equals to
     *  the specified extension
     *
     */
    public PortalMIMETypes[] getMIMETypesForOptionalExtension(String extension) {

        // Returns null, not an empty array, when nothing matches. The type matched by the normal
        // extension comes first, then each type with a matching optional extension in registry
        // order; a type is added once per matching optional entry.
        if (extension == null)
            return null;

        String lowExtension = extension.toLowerCase();

        registryTrace.println("search MIMEtypes for optional extension "
                + extension);

        RegistryVector listOfAvailableMimeTypes = new RegistryVector();
        PortalMIMETypes[] listOfImportedMimeTypes = null;
        PortalMIMETypes mt = getMIMETypesForExtension(extension);
        if (mt != null) {
            listOfAvailableMimeTypes.addElement(mt);
        }
        for (int i = 0; i < listOfMIMEtypes.size(); i++) {
            PortalMIMETypes mt2 = (PortalMIMETypes) listOfMIMEtypes
                    .elementAt(i);
            String[] optionalExtensionList = mt2.getOptionalExtensionsList();
            for (int j = 0; j < optionalExtensionList.length; j++) {
                // Optional extensions are lower-cased before the comparison, and wildcard patterns
                // among them match the same way as in compareExtensions.
                if (compareExtensions(optionalExtensionList[j].toLowerCase(),
                        lowExtension)) {
                    registryTrace.println("... add MIMEtypes " + mt2.getType()
                            + " for optional extension", 2);
                    listOfAvailableMimeTypes.addElement(mt2);
                }
            }
        }
        if (listOfAvailableMimeTypes.size() < 1) {
            registryTrace.println("No MIMEtypes was found for optional extension: "
                    + extension, 2);
            return null;
        } else {
            registryTrace.println("... " + listOfAvailableMimeTypes.size()
                    + " MIMEtypes found for optional extension: " + extension,
                    2);
            // The result array is sized to exactly the number of matches found.
            listOfImportedMimeTypes = new PortalMIMETypes[listOfAvailableMimeTypes
                    .size()];
            listOfAvailableMimeTypes.copyInto(listOfImportedMimeTypes);
        }

        return listOfImportedMimeTypes;
    }

    /**
     * Gets all supported file extensions of the MIME types
     */
    public String[] getSupportedExtensions() {
        registryTrace.println("DSPortalRegistry.getSupportedExtensions");
        // Concatenates the extension lists of all types in registry order, keeping the case in
        // which each extension was stored.
        Vector result = new Vector();
        for (int i = 0; i < listOfMIMEtypes.size(); i++) {
            PortalMIMETypes pmt = (PortalMIMETypes) listOfMIMEtypes.elementAt(i);
            String list[] = ((PortalMIMETypes) listOfMIMEtypes.elementAt(i)).getExtensionsList();
            for (int j = 0; j < list.length; j++) {
                result.addElement(list[j]);
            }
        }

        String[] rc = new String[result.size()];
        result.copyInto(rc);
        return rc;
    }

    /** Search The PortalMIMETypes object for the specified mime type
     */
    public PortalMIMETypes getMIMETypesForType(String mimeType) {

        // Exact, case-sensitive match on the type string; the first type added under that string
        // wins, which is how definitions loaded earlier take precedence.
        registryTrace.println("DSPortalRegistry.getMIMETypesForType = "
                + mimeType);
        if (mimeType == null)
            return null;

        for (int i = 0; i < listOfMIMEtypes.size(); i++) {
            PortalMIMETypes mt = (PortalMIMETypes) listOfMIMEtypes.elementAt(i);
            if (mt.getType().equals(mimeType))
                return mt;
        }
        return null;

    }

    /**
     * Get the list of name of CATlets currenty displayed and commands associated to the specified mimeType
     */
    public String[] getInstancesNameForType(String mimeType) {

        // A null command keeps every command of the type when matching.
        return (getInstancesNameForType(mimeType, null));
    }

    /**
     * Get the list of name of CATlets currenty displayed and specified command associated to the specified mimeType
     */
    public String[] getInstancesNameForType(String mimeType, String command) {

        // Returns the names of the displayed CATlets whose launching command matches one of the
        // type's commands; the result is empty, never null, when the type is unknown or has no
        // commands.
        registryTrace.println("DSPortalRegistry.getInstancesNameForType : "
                + mimeType + " " + command);
        // get Browser's opened CATlet
        ICATlet[] displayedCATletList = ApplicationController.getInstance().getListOfDisplayedCATlets();

        // Get the commands which can open the specified mimeType extension
        PortalMIMECommand[] cmdList = getCommandsForType(mimeType);

        // Compare opened CATlet name with the Command's names
        Vector availableDisplayedCATletList = new Vector();

        if (cmdList != null) {
            // select only the command wanted
            if (command != null) {
                // When a description matches, the array is narrowed to that single command; when
                // none matches, all commands of the type are kept.
                for (int i = 0; i < cmdList.length; i++) {
                    if ((cmdList[i].getCommandDescription()).equals(command)) {
                        PortalMIMECommand cmdTemp = cmdList[i];
                        cmdList = new PortalMIMECommand[1];
                        cmdList[0] = cmdTemp;
                    }
                }
            }

            registryTrace.println(" ... commands found ");
            registryTrace.println(" ... nb displayedCATlet = "
                    + displayedCATletList.length);

            // for each opened CATlet, compare the launching command with all command of the mimeType
            for (int iDiCATLst = 0; iDiCATLst < displayedCATletList.length; iDiCATLst++) {
                // get launching command for the CATlet
                String sLaunchingCmd = ApplicationController.getInstance().getLaunchingCommandOfInstance(
                        displayedCATletList[iDiCATLst]);

                registryTrace.println(" ....... displayedCATlet "
                        + displayedCATletList[iDiCATLst].getCATletName()
                        + " launching by : " + sLaunchingCmd);

                for (int i = 0; i < cmdList.length; i++) {
                    // compare Url of command with the launching command
                    String sCmdUrl = cmdList[i].getCommandUrl();
                    String sCmdName = cmdList[i].getCommandName();

                    if ((sCmdUrl != null && sCmdUrl.equals(sLaunchingCmd))
                            || (sCmdName != null && sCmdName.equals(sLaunchingCmd))
                            || (sLaunchingCmd.startsWith("bean://")
                                    && sLaunchingCmd.indexOf('?') < 0 && sCmdName != null && sCmdName
                                    .equals(sLaunchingCmd.substring(7)))
                            || (sCmdUrl != null
                                    && sCmdUrl.startsWith("bean://")
                                    && sCmdUrl.indexOf('?') < 0 && sLaunchingCmd
                                    .equals(sCmdUrl.substring(7)))) {

                        registryTrace.println(" ........... add in list : "
                                + displayedCATletList[iDiCATLst].getCATletName());

                        availableDisplayedCATletList.addElement(displayedCATletList[iDiCATLst].getCATletName());
                        // Stops at the first matching command so each displayed CATlet is listed
                        // at most once.
                        break;
                    }
                }
            }
        }

        // Names come back in the order of the displayed CATlet list.
        String[] rstString = new String[availableDisplayedCATletList.size()];
        availableDisplayedCATletList.copyInto(rstString);

        return (rstString);
    }

    /**
     * Get the command name usd to activate the CATlet associated to the specified mimeType
     */
    public String getCommandForType(String mimeType, String command) {
        // Returns the name of the command chosen by getMIMECommandForType, with the same fallback
        // to the type's first command.
        registryTrace.println("DSPortalRegistry.getCommandForType : "
                + mimeType + " " + command);
        PortalMIMECommand cmd = getMIMECommandForType(mimeType, command);
        if (cmd != null) {
            return cmd.getCommandName();
        } else {
            return null;
        }
    }

    /** Get the command to activate the CATlet associated to the specified mime type
     */
    public PortalMIMECommand getMIMECommandForType(String mimeType,
            String command) {

        registryTrace.println("DSPortalRegistry.getMIMECommandForType : "
                + mimeType + " " + command);
        // Picks the command whose description equals command, treating null as "default"; if none
        // matches, the type's first command is returned, so a type that has commands never yields
        // null. For example, asking for "print" on a type with commands described "open" and
        // "edit" returns "open".
        PortalMIMECommand[] cmdList = getCommandsForType(mimeType);
        PortalMIMECommand cmd = null;
        if (command == null)
            command = "default";

        if (cmdList != null && cmdList.length > 0) {
            registryTrace.println(" ... commands found ");
            for (int i = 0; i < cmdList.length; i++) {
                if (cmdList[i].getCommandDescription().equals(command)) {
                    cmd = cmdList[i];
                    break;
                }
            }
            if (cmd == null) {
                cmd = cmdList[0];
            }
        }

        return cmd;
    }

    /** Get the command to activate the CATlet associated to the specified command description
     */
    public PortalMIMECommand[] getAllMIMECommandsForDescription(
            String commandDescription) {
        // Collects, across all types in registry order, every command whose description equals
        // commandDescription exactly; the array is empty when nothing matches.
        registryTrace
                .println("DSPortalRegistry.getAllMIMECommandsForDescription: "
                        + commandDescription);
        RegistryVector resultVector = new RegistryVector();
        for (int i = 0; i < listOfMIMEtypes.size(); i++) {
            PortalMIMETypes pmt = (PortalMIMETypes) listOfMIMEtypes.elementAt(i);
            PortalMIMECommand[] cmdList = pmt.getCommandsList();
            if (cmdList != null) {
                for (int j = 0; j < cmdList.length; j++) {
                    if (cmdList[j].getCommandDescription().compareTo(
                            commandDescription) == 0) {
                        resultVector.addElement(cmdList[j]);
                    }
                }
            }
        }
        PortalMIMECommand[] rc = new PortalMIMECommand[resultVector.size()];
        resultVector.copyInto(rc);

        return rc;
    }

    /**
     * Return the icon path for the specified mimeType
     *
     */
    public String getIconPathForMIMETypes(PortalMIMETypes mt) {
        registryTrace.println("DSPortalRegistry.getIconPathForMIMETypes : "
                + mt, 10);

        // The type is found by equals among the registered types, and the icon is read from the
        // stored entry rather than from the argument; an unregistered type gets defaultIconPath.
        int index = listOfMIMEtypes.indexOf(mt);
        if (index > -1) {
            String iconPath = ((PortalMIMETypes) listOfMIMEtypes
                    .elementAt(index)).getIconPath();
            registryTrace.println(" ... MIMEtypes iconPath is " + iconPath, 10);

            return iconPath;
        } else {
            registryTrace.println(
                    ".... this MIMETypes doesn't exist in the PortalRegistry",
                    10);
            return defaultIconPath;
        }

    }

    /**
     * Return the icon path for the specified extension
     *
     */
    public String getIconPathForExtension(String ext) {

        registryTrace.println("DSPortalRegistry.getIconPathForExtension : "
                + ext, 10);
        // Uses the same case-insensitive and wildcard lookup as getMIMETypesForExtension, falling
        // back to defaultIconPath.
        PortalMIMETypes mt = getMIMETypesForExtension(ext);
        if (mt != null) {
            String iconPath = mt.getIconPath();
            registryTrace.println(" ... MIMEtypes iconPath is " + iconPath, 10);
            return iconPath;
        } else {
            registryTrace.println(
                    ".... this extension is not defined in the MIMETypes", 10);
            return defaultIconPath;
        }

    }

    /**
     * Get the Nls Name of the CATlet associated to the specified CATlet classname
     * 
     */
    public String getNLSNameFromClassname(String className) {
        // Returns the label from the first CATletInfo with an identical class name. Otherwise it
        // loads the class's DSAR entry and returns the display name of its bean descriptor. A null
        // input, an unknown class or any introspection failure gives null.
        registryTrace.println("DSPortalRegistry.getNLSNameFromClassname : "
                + className);
        if (className == null)
            return null;

        CATletInfo[] infos = ApplicationController.getInstance().getModel().getCATletInfoList();

        if (infos != null && infos.length > 0) {
            for (int j = 0; j < infos.length; j++) {
                if (infos[j].getClassname().compareTo(className) == 0)
                    return infos[j].getLabel();
            }
        }

        // A failed DSAR load is only traced; introspection is still attempted afterwards.
        try {
            DSARManager.getInstance().loadDSAR(className);
        } catch (Exception ex) {
            registryTrace.println("... class " + className
                    + " not defined in dsar.properties");
        }
        try {
            return (CATIntrospector.getBeanInfo(Class.forName(className))
                    .getBeanDescriptor().getDisplayName());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the commands of the first type whose type string equals type, or null when type is
     * null or unknown.
     */
    private PortalMIMECommand[] getCommandsForType(String type) {
        if (type == null) {
            return null;
        }

        PortalMIMECommand[] cmdList = null;

        for (int i = 0; i < listOfMIMEtypes.size(); i++) {
            PortalMIMETypes mt = (PortalMIMETypes) listOfMIMEtypes.elementAt(i);
            if (mt != null && type.equals(mt.getType())) {
                cmdList = mt.getCommandsList();
                break;
            }
        }
        return cmdList;
    }

    /**
     * Cette fonction remet en forme un label
     */

    private static String cleanRegValue(String value) {
        // Normalizes a label: '&' characters are dropped, runs of spaces collapse to one, and each
        // word starts upper case with the rest lower case. For example "&Open  with" becomes "Open
        // With"; leading spaces are dropped, but a single trailing space is kept.
        if (value == null)
            return null;

        StringBuffer result = new StringBuffer(value.length());
        boolean sp = true; // is the previous character a space or start of string
        char c;
        for (int i = 0; i < value.length(); i++) {
            c = value.charAt(i);
            switch (c) {
                case ' ': {
                    if (!sp) {
                        sp = true;
                        result.append(' ');
                    }
                    break;
                }
                case '&':
                    break;
                default: {
                    if (sp) {
                        sp = false;
                        result.append(Character.toUpperCase(c));
                    } else
                        result.append(Character.toLowerCase(c));
                    break;
                }
            }
        }
        return (result.toString());
    }

    /**
     * Extracts a program name from a shell command line: the text after the last backslash and
     * before the last dot, scanning only up to the first space outside double quotes. For
     * C:\Tools\app.exe %1 the scan gives start=8, end=12 and last=15, and the result is "app".
     */
    private static String getAppliName(String cmdLine) {
        if (cmdLine == null)
            return null;

        boolean quoted = false;
        char c;
        int start = -1;
        int end = 0;
        int last = 0;
        for (int i = 0; i < cmdLine.length(); i++) {
            c = cmdLine.charAt(i);
            if (c == '"')
                quoted = !quoted;
            else if (c == '\\')
                start = i;
            else if (c == '.')
                end = i;
            else if (c == ' ') {
                if (!quoted)
                    break;
            } else
                last = i;
        }

        // This branch applies when a backslash was seen and no dot followed it: C:\bin\run gives
        // start=6, end=0 and last=9, and so "run". Without any backslash a dot is needed, so
        // notepad.exe gives "notepad".
        if (end <= start) {
            if (start < last)
                return cmdLine.substring(start + 1, last + 1);
            else if (last > 0)
                return cmdLine.substring(0, last + 1);
            else
                return "";
        } else if (end > 0)
            return cmdLine.substring(start + 1, end);
        else
            return "";
    }

    /**
     * Builds the registry in two phases. The Windows phase is skipped on a WAS server runtime,
     * when no Win32Registry is available, or when the mergeWinReg parameter is "false", which
     * leaves only the XML types.
     */
    private void createRegistry() {
        registryTrace.println("DSPortalRegistry.createRegistry");
        // merge listOfMIMEtypes from MimeType xml files
        createMergedListOfMIMETypes();

        String wasRuntime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
        // The property is compared without regard to case, so "TRUE" also skips the Windows merge.
        if (wasRuntime != null && wasRuntime.toLowerCase().equals("true")) {
            // No Win32Registry merge on WAS Server
            return;
        }

        Win32Registry winReg = Win32Registry.get();
        if (winReg == null) {
            // Win32 registry not supported
            return;
        }

        String mergeWinRegStr = CommonSupport.getParameter("mergeWinReg");
        // Only an explicit "false", in any case, disables the merge; an absent parameter keeps it
        // enabled.
        if ((mergeWinRegStr != null)
                && (mergeWinRegStr.equalsIgnoreCase("false"))) {
            // No Win32Registry merge asked
            return;
        }

        // merge listOfMIMEtypes with Windows registry's data
        dumpTrace = Trace.getInstance("Registry_Merge");
        // With the Registry_Merge trace active, the whole table is dumped both before and after
        // the merge.
        if (dumpTrace.getActive()) {
            dumpTrace.println("BEFORE WINDOWS REGISTRY MERGE:\n"
                    + dumpRegistry());
        } else if (!registryTrace.getActive()) {
            registryTrace.println("merging Portal and Windows registry... ");
        }

        // Get Portal default html opening command
        PortalMIMETypes mimeTypes = getMIMETypesForExtension("html");
        if (mimeTypes == null) {
            registryTrace
                    .println("No editor associated to html file, so don't scan win32 registry");
            return;
        }
        PortalMIMECommand[] winBrowserCmd = mimeTypes.getCommandsList();

        // getMIMECommandForType returns the command described "default" when one exists, and
        // otherwise the type's first command.
        PortalMIMECommand cmdDefault = getMIMECommandForType(mimeTypes.getType(),
                "default");
        if (cmdDefault != null) {
            // With no command described "default", only that first command is used. With a real
            // "default" command, the list becomes that command plus the first other command with
            // the same name and URL. If no such twin exists, all html commands are kept.
            if (!(cmdDefault.getCommandDescription()).equals("default")) { // cmdDefault is not undefined "default" command
                winBrowserCmd = new PortalMIMECommand[1];
                winBrowserCmd[0] = cmdDefault;
            } else { // cmdDefault is the undefined "default" command
                for (int i = 0; i < winBrowserCmd.length; i++) {
                    if (!(winBrowserCmd[i].getCommandDescription())
                            .equals("default")) {
                        // The identity check comes first, so two null names or two null URLs count
                        // as equal before equals is tried.
                        if (winBrowserCmd[i].getCommandName() == cmdDefault
                                .getCommandName()
                                || (winBrowserCmd[i].getCommandName() != null && winBrowserCmd[i]
                                        .getCommandName().equals(
                                                cmdDefault.getCommandName())))
                            if (winBrowserCmd[i].getCommandUrl() == cmdDefault
                                    .getCommandUrl()
                                    || (winBrowserCmd[i].getCommandUrl() != null && winBrowserCmd[i]
                                            .getCommandUrl().equals(
                                                    cmdDefault.getCommandUrl()))) {
                                winBrowserCmd = new PortalMIMECommand[] {
                                        cmdDefault, winBrowserCmd[i] };
                                break;
                            }

                    }
                }

            }
        }

        int index = 0;
        String ext;

        registryTrace.println("Scanning the win32 Registry for all extensions");
        // Caches the command vector built for each progId, so extensions sharing a progId reuse
        // one scan; the pre-seeded empty vector means that progId never gets commands from its
        // shell keys.
        Hashtable hint = new Hashtable();
        hint.put("ENOVPortal.File", new Vector(0));
        // Shell verbs that are never turned into commands.
        Vector exceptedVerbs = new Vector();
        exceptedVerbs.addElement("printto");
        exceptedVerbs.addElement("edit");
        exceptedVerbs.addElement("new");
        // Maps verbs and label prefixes to localized labels read from message keys such as
        // "REG_open"; an entry is stored only when the lookup returns something other than the key
        // string itself.
        Hashtable dico = new Hashtable();
        String mapList[] = { "open", "print" };
        String mapListEx[] = { "open_in", "open_with" };
        int i = 0;
        boolean found;
        String key, value;
        for (i = 0; i < mapList.length; i++) {
            key = "REG_" + mapList[i];
            value = DSWebtopLanguage.getMessagesString(key);
            if (value != key) {
                dico.put(mapList[i], value);
            }
        }
        for (i = 0; i < mapListEx.length; i++) {
            key = "REG_" + mapListEx[i];
            value = DSWebtopLanguage.getMessagesString(key);
            if (value != key) {
                dico.put(mapListEx[i], value);
            }
        }
        // Enumerates subkeys by index until enumKey returns null; only names of at least two
        // characters that start with '.' are treated as extensions, and "cgi" is skipped.
        while ((ext = winReg.enumKey(1, "", index)) != null) {
            index++;

            if ((ext == null) || (ext.length() < 2) || (ext.charAt(0) != '.'))
                continue;

            // The leading dot is stripped; ext keeps the registry's case for storage, while
            // elowExt is used for table keys.
            ext = ext.substring(1);

            String elowExt = ext.toLowerCase();

            if ("cgi".equals(elowExt))
                continue;

            String contentType = winReg.getStringValue(1, "."
                    + ext, "Content Type");

            String progId = winReg.getStringValue(1, "."
                    + ext, "");
            String longProgId;
            String description = null;
            String icon;
            boolean insertable = false;

            // Without a progId, shell commands and the icon are read under the extension key
            // itself; with one, the description, icon and Insertable flag come from the progId
            // key.
            if (progId == null) {
                longProgId = "." + ext;
                icon = winReg.getStringValue(1, "." + ext
                        + "\\DefaultIcon", "");
            } else {
                longProgId = progId;
                description = winReg.getStringValue(1,
                        progId, "");
                icon = winReg.getStringValue(1, progId
                        + "\\DefaultIcon", "");
                // Only the presence of an Insertable value matters, not its content.
                if (winReg.getStringValue(1, progId
                        + "\\Insertable", "") != null)
                    insertable = true;
            }

            // Enumerate commands associated with this progID
            Vector vcommands = null;

            if (progId != null)
                vcommands = (Vector) hint.get(progId);

            // Shell verbs are scanned only on a cache miss; index2 is incremented first inside the
            // try, so both continue and a caught exception still move on to the next verb.
            if (vcommands == null) {

                vcommands = new Vector();
                int index2 = 0;
                String key2;
                while ((key2 = winReg.enumKey(1, longProgId
                        + "\\shell", index2)) != null) {
                    try {
                        index2++;
                        key2 = key2.toLowerCase();
                        if (exceptedVerbs.contains(key2))
                            continue;

                        // Get the command name
                        value = winReg.getStringValue(1,
                                longProgId + "\\shell\\" + key2 + "\\command",
                                "");
                        if ((value == null) || !hasValidArguments(value))
                            continue;
                        // Test if command is DDE
                        String cmdDde = winReg.getStringValue(
                                1, longProgId + "\\shell\\"
                                        + key2 + "\\ddeexec", "");
                        if ((cmdDde != null) && !hasValidArguments(cmdDde))
                            continue;

                        // The label comes from the verb key's default value, cleaned; when that is
                        // empty it comes from the localized dictionary by verb name, and otherwise
                        // from the cleaned verb name.
                        key = cleanRegValue(winReg.getStringValue(
                                1, longProgId + "\\shell\\"
                                        + key2, ""));
                        if ((key == null) || (key.length() == 0)) {
                            String k = (String) dico.get(key2);
                            if (k != null)
                                key = k;
                            else {
                                key = cleanRegValue(key2);
                            }
                        } else {
                            String k = key.toLowerCase();
                            // A label that matches a dictionary key is replaced outright.
                            // Otherwise a label starting with an open-in or open-with form gets
                            // the localized prefix plus its remaining text. For example "Open With
                            // Editor" becomes "open_with_editor" for the test, matches
                            // "open_with", and yields the "REG_open_with" text followed by "
                            // Editor".
                            String k2 = (String) dico.get(key.toLowerCase());
                            if (k2 != null)
                                key = k2;
                            else {
                                found = false;
                                for (i = 0; (i < mapListEx.length && !found); i++) {
                                    if (k.replace(' ', '_').startsWith(
                                            mapListEx[i])) {
                                        String prefix = (String) dico.get(mapListEx[i]);
                                        key = prefix
                                                + key.substring(mapListEx[i]
                                                        .length());
                                        registryTrace
                                                .println("generated cmd Name : ["
                                                        + key + "]");
                                        found = true;
                                    }
                                }
                            }
                        }

                        // appliName labels the command, while the full command line is URL-encoded
                        // into the shell parameter of a bean URL.
                        String appliName = getAppliName(value);

                        // Build the list of arguments
                        String cmdUrl = "bean://com.lanvebex.catweb.base.net.registry.NativeShellCommand?shell="
                                + URLEncoder.encode(value);

                        // DDE parameters are appended only when the verb has a ddeexec value. A
                        // missing application falls back to appliName and a missing topic to
                        // "System". ifexec is appended only when it is present.
                        if (cmdDde != null) {
                            String ddeAppli = winReg.getStringValue(
                                    1, longProgId + "\\shell\\"
                                            + key2 + "\\ddeexec\\application",
                                    "");
                            if (ddeAppli == null)
                                ddeAppli = appliName;

                            String ddeTopic = winReg.getStringValue(
                                    1, longProgId + "\\shell\\"
                                            + key2 + "\\ddeexec\\topic", "");
                            if (ddeTopic == null)
                                ddeTopic = "System";

                            if ((ddeAppli != null) && (ddeTopic != null)) {
                                cmdUrl += "&ddeExec=" + URLEncoder.encode(cmdDde)
                                        + "&ddeAppli=" + URLEncoder.encode(ddeAppli)
                                        + "&ddeTopic=" + URLEncoder.encode(ddeTopic);

                                String ddeIfExec = winReg.getStringValue(
                                        1, longProgId
                                                + "\\shell\\" + key2
                                                + "\\ddeexec\\ifexec", "");
                                if (ddeIfExec != null) {
                                    cmdUrl += "&ddeIfExec="
                                            + URLEncoder.encode(ddeIfExec);
                                }
                            }
                        }
                        // The name and description combine the label and the program: for label
                        // "Open" and program "notepad", the name is "~ Open notepad" and the
                        // description is "Open (notepad)".
                        vcommands.addElement(new PortalMIMECommand("~ " + key
                                + " " + appliName,
                                key + " (" + appliName + ")",
                                null,
                                cmdUrl));
                    } catch (Exception e) {
                        // A failure on one verb is reported, and the scan continues with the next
                        // verb.
                        System.out
                                .println(">>Error during the window key analyse "
                                        + key2 + " of the extension " + "." + ext);
                        registryTrace.printStackTrace(e);
                    }
                }

                // Commands are cached only under a real progId, so a scan keyed by the extension
                // alone is not reused.
                if (progId != null)
                    hint.put(progId, vcommands);
            }

            // Add information to listOfMIMETypes
            PortalMIMETypes mimeType = null;
            // An extension that is already mapped always keeps its existing type, and that type is
            // the one edited below even when the registry's Content Type names another type.
            PortalMIMETypes existingMimeType = (PortalMIMETypes) extToMimeTable
                    .get(elowExt);
            if (existingMimeType != null) {
                if (contentType == null) {
                    // Edit mimeType if one exists
                    mimeType = existingMimeType;
                    contentType = mimeType.getType();
                } else {
                    // Edit mimeType if exists
                    if (contentType.equals(existingMimeType.getType())) {
                        mimeType = existingMimeType;
                    }
                }
            } else {
                // For an unmapped extension without a Content Type, a type string is derived, such
                // as "application/" plus the progId.
                if (contentType == null) {
                    // Build a temporary content type from the progId or the extension
                    if (progId != null)
                        contentType = "application/" + progId;
                    else
                        contentType = "application/" + ext;
                }
                // The derived or registry type string may name a type already loaded, which then
                // receives this extension; otherwise a new type is built.
                mimeType = getMIMETypesForType(contentType);
            }

            // If neither existing mimetypes nor new mimetypes created, create it
            if (existingMimeType == null && mimeType == null) {
                // The new type gets only this extension and the registry commands, copied out of
                // the possibly shared cached vector, plus an empty description and the default
                // icon when those are missing.
                PortalMIMECommand[] cmds = new PortalMIMECommand[vcommands
                        .size()];
                vcommands.copyInto(cmds);

                if (description == null)
                    description = "";

                String[] ext_tmp = new String[1];
                ext_tmp[0] = ext;

                if (icon == null)
                    icon = defaultIconPath;

                PortalMIMETypes pmt = new PortalMIMETypes(contentType,
                        description, icon, ext_tmp,
                        cmds);

                if (insertable == true) {
                    registryTrace.println(elowExt
                            + " insertable -> add default browser Commands");
                    pmt.setInsertable(true);
                    for (i = 0; i < winBrowserCmd.length; i++)
                        pmt.addInsertableCommand(winBrowserCmd[i]);
                }

                listOfMIMEtypes.addElement(pmt);

                // The new type is registered in all three structures, so both exact and wildcard
                // lookups find it.
                if (elowExt.indexOf("*") != -1) {
                    listOfWildCardExts.addElement(elowExt);
                }
                extToMimeTable.put(elowExt, pmt);

                registryTrace.println("--> new MIME type [" + contentType
                        + "], desc: " + description + ", ext: " + "." + ext
                        + " with " + cmds.length + " commands.");
                // A new type is complete at this point, so the edit steps below are skipped.
                continue;
            }

            // Add the extension
            if (existingMimeType == null) {
                registryTrace.println("--> Add extension [" + ext
                        + "] to type [" + contentType + "]");
                mimeType.addExtension(ext);
                if (elowExt.indexOf("*") != -1) {
                    listOfWildCardExts.addElement(elowExt);
                }
                extToMimeTable.put(elowExt, mimeType);
                existingMimeType = mimeType;
            }

            // Otherwise, just modify the existing mimeType
            else
                mimeType = existingMimeType;

            // Add the icon
            if (icon != null && vcommands.size() > 0) {
                // The registry icon replaces the current one only when the registry also supplied
                // commands.
                existingMimeType.setIconPath(icon);
            }

            // Add each command not already present, and no second "default" command
            for (int iCmds = 0; iCmds < vcommands.size(); iCmds++) {
                // The list is re-read on each pass, so commands inserted earlier in this loop are
                // compared too. Each registry command is appended at the end unless an equal
                // command exists, or unless it is described "default" and the type already has a
                // "default" command.
                PortalMIMECommand[] commands0 = mimeType.getCommandsListWhileInit();
                PortalMIMECommand cmdToAdd = (PortalMIMECommand) vcommands
                        .elementAt(iCmds);
                int indexToAdd = commands0.length;
                registryTrace.println(".... cmdToAdd = "
                        + cmdToAdd.toString(), 10);
                boolean cmdToAddIsDefault = (cmdToAdd.getCommandDescription())
                        .equals("default") ? true : false;
                registryTrace
                        .println("...... cmdToAddIsDefault = " + cmdToAddIsDefault);
                for (int iS = 0; iS < commands0.length; iS++) {
                    registryTrace.println(
                            "......... compare with cmd = "
                                    + commands0[iS].toString(), 10);

                    if (cmdToAdd.equals(commands0[iS])
                            || (cmdToAddIsDefault && (commands0[iS]
                                    .getCommandDescription()).equals("default"))) {
                        indexToAdd = -1;
                        break;
                    }
                }
                if (indexToAdd >= 0) {
                    registryTrace.println("--> Add command ["
                            + cmdToAdd.getCommandDescription()
                            + "] to type [" + contentType + "]");
                    // A fresh command is inserted, copying the name, description and URL but with
                    // a null newInstance value.
                    mimeType.insertCommand(new PortalMIMECommand(cmdToAdd
                            .getCommandName(), cmdToAdd
                            .getCommandDescription(), null, cmdToAdd
                            .getCommandUrl()), indexToAdd);
                }
            }

            // Insertable types also receive the html commands chosen above as insertable commands.
            if (insertable == true) {
                registryTrace.println(elowExt
                        + " insertable -> add default browser Commands");
                mimeType.setInsertable(true);
                for (i = 0; i < winBrowserCmd.length; i++)
                    mimeType.addInsertableCommand(winBrowserCmd[i]);
            }
        }

        // Trace result
        if (dumpTrace.getActive()) {
            // Printed straight to standard output rather than through the trace.
            System.out.println("AFTER WINDOWS REGISTRY MERGE:\n"
                    + dumpRegistry());
        } else if (!registryTrace.getActive()) {
            System.out.println("done!");
        }
    }

    /**
     * Base definitions load first, so the extra files can only add to them; among the extra files,
     * earlier ones win extension conflicts because an extension that is already claimed is never
     * reassigned here.
     */
    private void createMergedListOfMIMETypes() {

        registryTrace.println("createMergedListOfMIMETypes()");

        // Construct the default list of MIMETypes using MIMETypes.xml  
        listOfMIMEtypes = getListOfMIMETypesFromFile("MIMEtypes.xml");
        // Every extension of a base type is indexed lower-cased; a later base type listing the
        // same extension replaces the earlier mapping in the table.
        for (int i = 0; i < listOfMIMEtypes.size(); i++) {
            PortalMIMETypes mt = (PortalMIMETypes) listOfMIMEtypes.elementAt(i);
            // init the list of extensions                   
            String[] exts = mt.getExtensionsList();

            for (int j = 0; j < exts.length; j++) {

                if (exts[j].indexOf("*") != -1) {
                    listOfWildCardExts.addElement(exts[j]);
                }
                extToMimeTable.put(exts[j].toLowerCase(), mt);
            }
        }

        // Construct a list of customized MIMETypes from each .xml file
        // This list of MIMETypes has to be merged with default list (listOfMIMEtypes)
        // The merge is made using following algorithm: 
        // For each PortalMIMETypes
        //     If PortalMIMETypes already defined, we only add items not defined in a first configuration
        //     Else
        //         each ext not defined => create a temporary Vector
        //         If all extensions are accepted, we add the PortalMIMETypes 
        //         Else we create a new PortalMIMETypes with available ext and add it

        String[] filenameList = ClasspathServices.getInstance()
                .getFilenameListOfFileSuffix("MIMEtypes.xml");
        // Processes each classpath file whose name ends in "MIMEtypes.xml", in the order returned.
        for (int i = 0; i < filenameList.length; i++) {
            RegistryVector listLocalMIMEtypes = getListOfMIMETypesFromFile(filenameList[i]);

            registryTrace.println("... number of MIMEtypes defined in "
                    + filenameList[i] + " = " + listLocalMIMEtypes.size());

            for (int j = 0; j < listLocalMIMEtypes.size(); j++) {
                PortalMIMETypes localMT = (PortalMIMETypes) listLocalMIMEtypes.elementAt(j);
                // Types are matched by their exact type string against everything registered so
                // far, including types added from earlier files.
                PortalMIMETypes mt = getMIMETypesForType(localMT.getType());

                if (mt == null) { // mimeType not yet defined
                    registryTrace.println("...... MIMETypes " + localMT.getType()
                            + " not defined", 5);

                    // init the list of extensions 
                    String[] exts = localMT.getExtensionsList();
                    Vector acceptedExts = new Vector();

                    // If the extension is not referenced, then accept it in the extensions list
                    for (int k = 0; k < exts.length; k++) {

                        // The check goes through getMIMETypesForExtension, so an extension also
                        // counts as taken when it matches a registered wildcard pattern.
                        if (getMIMETypesForExtension(exts[k]) == null)
                            acceptedExts.addElement(exts[k]);
                        else
                            registryTrace.println(
                                    "......... remove the extension "
                                            + exts[k], 5);
                    }

                    // When every extension is free, the parsed object is registered as it is.
                    // Otherwise a copy holding only the free extensions is built, which can leave
                    // an entry with no extensions at all.
                    if (acceptedExts.size() == exts.length) {
                        // simply add the PortalMIMETypes if all extension are accepted
                        listOfMIMEtypes.addElement(localMT);
                        for (int k = 0; k < exts.length; k++) {
                            if (exts[k].indexOf("*") != -1) {
                                listOfWildCardExts.addElement(exts[k]);
                            }
                            extToMimeTable.put(exts[k].toLowerCase(), localMT);
                        }
                    } else {
                        // Create a new PortalMIMETypes with the available ext
                        String[] exts_tmp = new String[acceptedExts.size()];
                        acceptedExts.copyInto(exts_tmp);

                        PortalMIMETypes pmt2 = new PortalMIMETypes(
                                localMT.getType(), localMT.getTypeDescription(),
                                localMT.getIconPath(),
                                exts_tmp,
                                localMT.getOptionalExtensionsList(), localMT
                                        .getCommandsList());
                        // The copy keeps the original optional extensions and commands unchanged.
                        listOfMIMEtypes.addElement(pmt2);
                        for (int k = 0; k < exts_tmp.length; k++) {

                            if (exts_tmp[k].indexOf("*") != -1) {
                                listOfWildCardExts.addElement(exts_tmp[k]);
                            }
                            extToMimeTable.put(exts_tmp[k].toLowerCase(), pmt2);
                        }
                    }

                } else {
                    registryTrace.println("...... MIMETypes " + localMT.getType()
                            + " already defined", 5);

                    // If mimeType already defined, we only add the item not defined                   
                    String[] exts = localMT.getExtensionsList();
                    // For a known type only free extensions are added; an extension already
                    // claimed by any type is skipped without a trace at level 5.
                    for (int k = 0; k < exts.length; k++) {
                        // If the extension is not referenced in mt, then add it
                        if (getMIMETypesForExtension(exts[k]) == null) {
                            registryTrace.println(
                                    ".........add the extension " + exts[k], 5);
                            mt.addExtension(exts[k]);
                            if (exts[k].indexOf("*") != -1) {
                                listOfWildCardExts.addElement(exts[k]);
                            }
                            extToMimeTable.put(exts[k].toLowerCase(), mt);
                        }
                    }

                    String[] opt_exts = localMT.getOptionalExtensionsList();
                    String[] existingOptExts = mt.getOptionalExtensionsList();

                    // An optional extension is added when no exact, case-sensitive equal exists on
                    // the type.
                    for (int k = 0; k < opt_exts.length; k++) {
                        boolean addOpt = true;
                        for (int l = 0; l < existingOptExts.length; l++) {
                            if (opt_exts[k].equals(existingOptExts[l])) {
                                addOpt = false;
                                break;
                            }
                        }

                        if (addOpt == true) {
                            registryTrace.println(
                                    ".........add the optional extension "
                                            + opt_exts[k], 5);
                            mt.addOptionalExtension(opt_exts[k]);
                        }
                    }

                    PortalMIMECommand[] oldcommands = mt.getCommandsList();
                    PortalMIMECommand[] newcommands = localMT
                            .getCommandsList();
                    // getMIMECommandForType falls back to the first command, so clearing
                    // cmdDefault when that command isn't described "default" leaves it non-null
                    // only when a real "default" command exists.
                    PortalMIMECommand cmdDefault = getMIMECommandForType(mt
                            .getType(),
                            "default");
                    if (cmdDefault != null && !cmdDefault.getCommandDescription()
                            .equals("default"))
                        cmdDefault = null;
                    // A new "default" command is accepted only when the type has none; any other
                    // command is added unless an equal command is already present. oldcommands is
                    // read once, so commands within one file are not compared with each other.
                    for (int k = 0; k < newcommands.length; k++) {
                        // Add commands except when the newcommand is default
                        // command and a default command is already defined
                        if (!(newcommands[k].getCommandDescription())
                                .equals("default") || cmdDefault == null) {
                            boolean cmdAdd = true;
                            for (int l = 0; l < oldcommands.length; l++) {
                                if (oldcommands[l].equals(newcommands[k])) {
                                    cmdAdd = false;
                                    break;
                                }
                            }

                            if (cmdAdd == true) {
                                registryTrace.println(
                                        ".........add the command "
                                                + newcommands[k]
                                                        .getCommandDescription(),
                                        5);
                                mt.addCommand(newcommands[k]);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Init the list of PortalMIMETypes from and XML file
     */
    private RegistryVector getListOfMIMETypesFromFile(String filename) {

        // Reads one MIME type file through ResourceServices; a parse failure or a missing document
        // prints a message and yields an empty list instead of throwing.
        registryTrace.println("getListOfMIMETypesFromFile " + filename);
        // Parse the xml file
        RegistryVector listOfMIMEtypesFromFile = new RegistryVector();
        InputStream in = ResourceServices.getInstance().getResourceAsStream(filename);

        XMLReader reader = new XMLReader();
        try {
            reader.parse(new InputSource(in));
        } catch (Exception ex) {
            System.out.println("Can't read the file " + filename);
            return listOfMIMEtypesFromFile;
        }
        Document doc = reader.getDocument();

        if (doc == null) {
            System.out.println("NULL XML Document in file " + filename);
            return listOfMIMEtypesFromFile;
        }

        // Only a root named "MIME-Types" is read; getElementsByTagName collects "MIME" elements at
        // any depth below it, and entries that createMIMETypes rejects are dropped.
        Node root = doc.getDocumentElement();
        if (root instanceof Element
                && (((Element) root)).getTagName().equals("MIME-Types")) {
            if (root.hasChildNodes()) {

                // Read the XML content
                Element rootElem = (Element) root;
                NodeList list = rootElem.getElementsByTagName("MIME");

                for (int i = 0; i < list.getLength(); i++) {
                    // For each MIME node, create a PortalMIMETypes element
                    Node node = list.item(i);
                    PortalMIMETypes pmt = createMIMETypes((Element) node);

                    if (pmt != null)
                        // Add the new mimetypes in the list
                        listOfMIMEtypesFromFile.addElement(pmt);
                }
            }
        }

        return listOfMIMEtypesFromFile;
    }

    /**
     * Create a PortalMimeType
     */
    private PortalMIMETypes createMIMETypes(Element data) {

        // Reads the first Desc, Icon and Type texts, every Extension and OptionalExtension text,
        // and the Command children of the first Type element. An entry without a type string, or
        // with no command left after the mode filter, yields null.
        registryTrace.println("DSPortalRegistry.createMIMETypes");

        // Read data from xml
        String description = getFirstChildText(data.getElementsByTagName("Desc"));
        String iconPath = getFirstChildText(data.getElementsByTagName("Icon"));
        // An absent or empty Icon falls back to defaultIconPath.
        if (iconPath == null || iconPath.equals("")) {
            iconPath = defaultIconPath;
        }
        String type = getFirstChildText(data.getElementsByTagName("Type"));
        String[] extensions = getExtensions(data
                .getElementsByTagName("Extension"));
        if (extensions == null) {
            extensions = new String[0];
        }

        String[] optionalExtensions = getExtensions(data
                .getElementsByTagName("OptionalExtension"));
        if (optionalExtensions == null) {
            optionalExtensions = new String[0];
        }

        PortalMIMECommand[] commands = getMIMECommands(data
                .getElementsByTagName("Type"));

        registryTrace.println("  ... description =" + description);
        registryTrace.println("  ... type =" + type);

        if ((type == null) || (commands == null) || (commands.length == 0)) {

            return null;
        } else {
            return new PortalMIMETypes(type, description, iconPath, extensions,
                    optionalExtensions, commands);
        }
    }

    /**
     * Get the first child of the given NodeList and return its 
     * content
     */

    private String getFirstChildText(NodeList nlist) {
        // Returns the text of the first node in the list, or null for an empty list or when that
        // node's first child isn't a text node.
        if ((nlist != null) && (nlist.getLength() > 0))

            return getChildTextNodeValue(nlist.item(0));
        return null;
    }

    /**
     * Analyse XML Element and return the Extensions contains in this configuration
     */

    private String[] getExtensions(NodeList nlist) {
        // Each element's first child supplies the value, cleaned of line separators and trimmed,
        // so every listed element needs text content.
        if (nlist != null) {

            String[] list = new String[nlist.getLength()];
            for (int i = 0; i < nlist.getLength(); i++)
                list[i] = cleanString(nlist.item(i).getFirstChild()
                        .getNodeValue());
            return list;
        } else
            return null;
    }

    /**
     * Analyse XML Element and return the MIMEcommands contains in this configuration
     */

    private PortalMIMECommand[] getMIMECommands(NodeList nlist) {
        // Commands are read only from the direct children of the first node in the list, ignoring
        // non-element nodes and any tag other than "Command".
        if ((nlist != null) && (nlist.item(0) instanceof Element)) {
            Element trans = (Element) nlist.item(0);
            NodeList translList = trans.getChildNodes();
            if (translList != null) {
                RegistryVector list1 = new RegistryVector();

                for (int i = 0; i < translList.getLength(); i++) {
                    Node node = translList.item(i);
                    if ((node instanceof Element)
                            && ((Element) node).getTagName().equals("Command")) {
                        Element command = (Element) node;
                        // DOM returns an empty string for a missing attribute, so an absent mode
                        // counts as "BOTH".
                        String mode = command.getAttribute("mode");
                        if (mode == null || mode.length() == 0)
                            mode = "BOTH";

                        // Commands tagged for the other mode are skipped here and never enter the
                        // registry.
                        if (mode.equals(currentMode) || mode.equals("BOTH")) {
                            // The element text becomes the command name and the trimmed value
                            // attribute its description; a missing url attribute arrives as an
                            // empty string.
                            String commandUrl = command.getAttribute("url");
                            list1.addElement(new PortalMIMECommand(
                                    getChildTextNodeValue(command), command
                                            .getAttribute("value").trim(),
                                    command.getAttribute("newInstance"),
                                    commandUrl,
                                    mode));
                        }
                    }

                }

                // Translate the vector to Table
                PortalMIMECommand[] list = new PortalMIMECommand[list1.size()];
                list1.copyInto(list);
                return list;

            } else
                return null;

        } else
            return null;
    }

    private String getChildTextNodeValue(Node data) {
        // Only a text node as first child is read; an element or CDATA first child gives null.
        if (data.hasChildNodes()) {
            Node textNode = data.getFirstChild();
            if (textNode.getNodeType() == Node.TEXT_NODE)

                return cleanString(textNode.getNodeValue());

            else
                return null;
        } else
            return null;
    }

    private String cleanString(String b1) {
        if (b1 == null) {
            return "";
        } else {
            // Removes every line separator found after the first character, then trims. For
            // example, with "\n" as separator, "pdf\nx" becomes "pdfx" and " pdf \n" becomes
            // "pdf".
            int p1 = b1.indexOf(lineSeparator);
            while (p1 > 0) {
                b1 = b1.substring(0, p1)
                        + b1.substring(p1 + lineSeparator.length());
                p1 = b1.indexOf(lineSeparator);
            }
            return b1.trim();
        }
    }

    public String dumpRegistry() {
        // Column widths for type, description, extension and commands; each type gets as many rows
        // as its longer list, with the type and description only on the first row.
        int[] colq = {20,20,7,30};
        String[] colt = {" MIME type"," Description"," Ext.", " Commands"};
        StringBuffer sb = new StringBuffer();
        String sline = separLine(colq);
        sb.append(sline);
        sb.append(writeLine(colt, colq));
        sb.append(sline);
        int extcount = 0;
        int cmdcount = 0;
        for (int i=0; i<listOfMIMEtypes.size(); i++) {
            PortalMIMETypes mimeType = (PortalMIMETypes) listOfMIMEtypes.elementAt(i);
            String ext[] = mimeType.getExtensionsList();
            PortalMIMECommand cmd[] = mimeType.getCommandsList();
            // A type with 3 extensions and 1 command prints 3 rows, with the command on the first
            // row only.
            int maxLines = Math.max(ext.length, cmd.length);
            extcount += ext.length;
            cmdcount += cmd.length;
            String[] t1 = new String[4];
            for (int j=0; j<maxLines; j++) {
                if (j == 0) {
                    t1[0] = mimeType.getType();
                    t1[1] = mimeType.getTypeDescription();
                }
                else {
                    t1[0] = ""; 
                    t1[1] = ""; 
                }
                if (j < ext.length) {
                    t1[2] = ext[j];
                } 
                else {
                     t1[2] = ""; 
                }
                if (j < cmd.length) {
                    t1[3] = cmd[j].getCommandDescription();
                } 
                else {
                     t1[3] = ""; 
                }
                sb.append(writeLine(t1, colq));
            }
        }
        sb.append(sline);
        String[] t2 = new String[4];
        // The footer totals the number of types, extensions and commands over all types.
        t2[0] = " TOTAL: "+listOfMIMEtypes.size();
        t2[1] = ""; 
        t2[2] = " "+extcount; 
        t2[3] = " "+cmdcount; 
        sb.append(writeLine(t2, colq));
        sb.append(sline);
        return sb.toString();
    }

    /**
     * Pads each value to its column width; a null value prints as blanks, and a longer value keeps
     * its tail behind a '~'. A 25-character value in a 20-wide column becomes "~" plus its last 19
     * characters, exactly 20.
     */
    private String writeLine (String values[], int quotas[]) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<quotas.length; i++) {
            sb.append('|');
            if (values[i] == null) {
                for(int k=0;k<quotas[i];k++) sb.append(' ');
                continue;
            }
            int len = values[i].length();
            if (len <= quotas[i]) {
                sb.append(values[i]);
                for(int k=len; k<quotas[i]; k++) sb.append(' ');
            }
            else {
                sb.append("~"+values[i].substring(len-quotas[i]+1));
            }
        }
        sb.append("|\n");
        return sb.toString();
    }

    /**
     * For quotas {2,3} the result is "+--+---+" followed by a newline.
     */
    private String separLine (int quotas[]) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<quotas.length; i++) {
            sb.append('+');
            for(int k=0;k<quotas[i];k++) sb.append('-');
        }
        sb.append("+\n");
        return sb.toString();
    }

    /**
     * @param args A command line buffer
     * @return False if the command line contains a %I or %S placeholder
     * after its first character, true otherwise.
     */
    private static boolean hasValidArguments(String args) {
        int extIndex = 0;
        // After each '%' the search resumes two characters later, so the character after a '%' is
        // never itself taken as the start of a placeholder, and "x%%I" passes. For "app.exe %1"
        // the '%' at 8 is followed by '1' and the result is true, while "app.exe %I" returns
        // false.
        while ((extIndex = args.indexOf('%', extIndex)) > 0) {
            if (extIndex + 1 < args.length()) {
                char c = args.charAt(extIndex + 1);
                if ((c == 'I') || (c == 'S')) {
                    return false;
                }
            }
            extIndex = extIndex + 2;
        }
        return true;
    }

    /**
     *
     * Compare two strings and support wild cards characters '*'
     * Call which this function can look like compareExtensions(" a*e*er", "adsdsereer")
     *
     * @param s1 String that is considered the "normal" one.
     * @param s2 String that is checked for certain parts.
     */
    private boolean compareExtensions(String s1, String s2) {
        // A null on either side never matches.
        if (s1 == null || s2 == null)
            return false;

        // With a '*', s1 is split on '*' and each piece only has to occur somewhere in s2, in any
        // order, so "a*e" matches both "xae" and "ea". A pattern made only of '*' has no pieces
        // and never matches. Without a '*', the strings must be exactly equal, case included.
        if (s1.indexOf("*") != -1) {
            StringTokenizer tk = new StringTokenizer(s1, "*");
            int len1 = tk.countTokens();
            boolean found = false;
            for (int i = 0; i < len1; i++) {
                if (s2.indexOf(tk.nextToken()) != -1) {
                    found = true;
                } else {
                    found = false;
                    break;
                }
            }
            return found;
        } else {
            if (s1.compareTo(s2) == 0)
                return true;
            else
                return false;
        }
    }

}
