package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCommandIF;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.KeyStroke;

/**
 * VPM1CommandItem is a custom menu item which has an associated action,
 * filtered by server level, object depth, object type, roles, server
 * startup command and multi-selection.
 */
public class VPM1CommandItem extends VPMCustomMenuItem implements VPMCommandIF {

    /**
     * All trace output of this class goes through this one shared instance, so every item logs
     * under the same name.
     */
    private static Trace trace = Trace.getInstance("VPM1CommandItem");

    private String forbiddenRoles = null;
    private String authorizedRoles = null;
    private String startup = null;			// startup command unix
    private String keyShortcutString = null;		// keyboard shortcut
    private Hashtable keyShortcut = new Hashtable();		// keyboard shortcut

    /**
     * These three are static, so setCurrentRole changes them for every command item at once;
     * IsDisplayableFor reads currentRole at call time.
     */
    public static String currentRole = null;
    public static String userUnix = null;
    public static String userVpm = null;


    /**
     * Every constructor makes the item its own command handler and resets multi-selection to 0,
     * the state that CheckServerStartup later narrows to 2 or 3.
     */
    private VPM1CommandItem(int type) {
        super(type);
        commandHandler = (VPMCommandIF) this;
        this.setMultiSelection(0);
    }

    /**
     * Creates the command item given only the strKey name. The name of the
     * command is got from VPM1CommandLanguage.
     * @param strKey:The key used to retriving widget and message string in
     * language properties.
     */
    public VPM1CommandItem(String strKey) {
        super(VPM1CommandLanguage.getWidgetsString(strKey));
        this.setKey(strKey);
        commandHandler = (VPMCommandIF)this;
        this.setMultiSelection(0);
    }

    /**
     * Creates the command item given its key.
     * The name of the command is got from VPM1CommandLanguage.
     * @param strKey the key of the command
     * @param type the object(s) type previously set.
     */
    public VPM1CommandItem(String strKey, int type) {
        super(VPM1CommandLanguage.getWidgetsString(strKey), type);
        this.strKey = strKey;
        commandHandler = (VPMCommandIF)this;
        this.setMultiSelection(0);
    }

    /**
     * Returns whether this command is displayable for this leafs, taking
     * into account server level, object depth, object type, roles,
     * server startup and multi-selection.
     * @param leafs an array of the PELeaf selected
     * @return a boolean
     */
    public boolean IsDisplayableFor(PELeaf[] leafs) {
        trace.println("VPM1CommandItem::IsDisplayableFor");

        // The checks run cheapest first and stop at the first failure. CheckServerStartup comes
        // late because it queries the PAM and also changes the enabled state and the
        // multi-selection mode.
        if (CheckServerLevel() == false)
            return false;
        trace.println("Server is OK (1/6)");

        if (CheckObjectDepth(leafs) == false)
            return false;
        trace.println("Object Depth is OK (2/6)");

        if (CheckObjectType(leafs) == false)
            return false;
        trace.println("Object Type is OK (3/6)");

        if (CheckRoles(VPM1CommandItem.currentRole) == false)
            return false;
        trace.println("Role are OK (4/6)");

        if (CheckServerStartup(leafs) == false)
            return false;
        trace.println("Server startup is OK (5/6)");

        if (CheckMultiSelection(leafs) == false)
            return false;
        trace.println("Multiselction is OK (6/6)");

        return true;
    }

    protected PACommand getServerCommand(PELeaf leaf) {
        trace.println("VPM1CommandItem::getServerCommand");
        PACommandIF comPAM = null;
        PACommand com = null;
        if (leaf == null)
            return null;

        // The env of the leaf picks both the type alias and the environment passed to the PAM
        // lookup, so the same type can resolve to different commands in different envs.
        String env = leaf.getUuid().getEnv();
        String typeName = leaf.getType().getName();
        String typeAlias = leaf.getType().getAlias(env);
        String pamName = leaf.getFrom().getName();

        trace.println("env          = " + env);
        trace.println("typeName     = " + typeName);
        trace.println("typeAlias    = " + typeAlias);
        trace.println("startup name = " + startup);

        // get SU name
        String suName = TypeHelper.formatSUName(typeAlias, 1);
        // The startup name gets the ".SU" suffix; a null startup would become "null.SU", and
        // CheckServerStartup only calls this when startup is set.
        comPAM = vpmPAMServices.getPAM(pamName).getCommandOnObject(null, suName, env,
                startup + ".SU");
        // Any result that is not a PACommand, including null, is treated as "not found" and
        // returned as null.
        if (comPAM instanceof PACommand)
            com = (PACommand)comPAM;
        if (com == null) {
            trace.println("Command not found.");
        }
        else {
            trace.println("Command  Tag        = " + com.getTag());
            trace.println("         Aliad      = " + com.getAlias());
            trace.println("         isEnabled  = " + com.isEnabled());
            trace.println("         isMultiSel = " + com.isMultiSel());
            trace.println("         Ident      = " + com.getIdent());
        }
        return com;
    }


    /**
     * Checks that the server startup command exists for each selected object
     * type, and updates the enabled state and the multi-selection mode.
     * @param leaf an array of the PELeaf selected
     * @return false if a startup command is not found, true otherwise
     */
    protected boolean CheckServerStartup(PELeaf[] leaf) {
        trace.println("VPM1CommandItem::CheckServerStartup");

        PACommand com = null;
        boolean enabled = true;

        trace.println("startup name = " + startup);

        if (startup != null) {
            // Only one leaf per distinct object type is queried, so a selection of many objects of
            // one type costs a single PAM lookup.
            PELeaf[] objectTypes = GetObjectTypes(leaf);
            for (int i = 0; i < objectTypes.length; i++) {
                com = getServerCommand(objectTypes[i]);
                if (com == null) // command not found --> return false
                    return false;
                // The item is enabled only if the command is enabled for every type in the
                // selection.
                enabled = enabled && (com.isEnabled());
                boolean multiSel = (com.isMultiSel());
                // A type without multi-selection downgrades 0 or 3 to 2, and a type with it raises
                // 0, 1 or 2 to 3. With mixed types the last type looked at decides, because
                // GetObjectTypes returns them in hash order.
                if (!multiSel && (this.getMultiSelection()==3
                        || this.getMultiSelection()==0))
                    this.setMultiSelection(2);
                if (multiSel && (this.getMultiSelection()==1
                        || this.getMultiSelection()==2
                        || this.getMultiSelection()==0))
                    this.setMultiSelection(3);
            }
        }
        // When startup is null the item is always re-enabled here, which discards any earlier
        // setEnabled(false).
        this.setEnabled(enabled);
        return true;
    }


    /**
     * Returns whether this command is executable regarding some authorized or
     * forbidden roles.
     * @param Role : Current user role.
     * @return a boolean
     */
    protected boolean CheckRoles(String Role) {
        trace.println("VPM1CommandItem::CheckRoles");
        boolean forbidden = true;
        boolean authorized = false;

        // A role matches only as a whole name in the list, so role "ADM" does not match a list
        // holding "ADMIN". A null Role throws NullPointerException here once the list is
        // non-empty.
        if (authorizedRoles != null && authorizedRoles.length() > 0) {
            if (containsRole(authorizedRoles, Role)) // authorized
                authorized = true;
        }
        else // no roles checking --> authorized
            authorized = true;

        // A null or empty forbidden list forbids nothing, and a null or empty authorized list
        // authorizes everyone.
        if (forbiddenRoles != null && forbiddenRoles.length() > 0) {
            if (!containsRole(forbiddenRoles, Role)) // not forbidden
                forbidden = false;
        }
        else { // no roles checking
            forbidden = false;
        }

        trace.println("forbidden  = " + forbidden);
        trace.println("authorized = " + authorized);
        trace.println("result     = " + (!forbidden && authorized));

        return ( !forbidden && authorized );
    }

    private static boolean containsRole(String list, String role) {
        int from = 0;
        int idx;
        while ((idx = list.indexOf(role, from)) >= 0) {
            int end = idx + role.length();
            boolean startOk = idx == 0 || !isRoleChar(list.charAt(idx - 1));
            boolean endOk = end == list.length() || !isRoleChar(list.charAt(end));
            if (startOk && endOk)
                return true;
            from = idx + 1;
        }
        return false;
    }

    private static boolean isRoleChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * Runs the behavior of this command item. Does nothing but tracing here.
     * @param leaf an array of the PELeaf selected
     * @param args command arguments
     */
    public void Run(PELeaf[] leaf, String[] args) {
        trace.println("VPM1CommandItem::Run");
    }

    public void setForbiddenRoles(String forb) {
        trace.println("VPM1CommandItem::setForbiddenRoles");
        forbiddenRoles = forb;
    }

    public void setKeyShortcut(String shortcut) {
        trace.println("VPM1CommandItem::setKeyShortcut [" + shortcut + "] for application [" + 0 + "]");
        // Application id 0 is "ANY", the fallback that getKeyShortcut(int) uses when an
        // application has no shortcut of its own.
        keyShortcut.put(new Integer(0), shortcut);
    }

    public void setKeyShortcutString(String shortcut) {
        keyShortcutString = shortcut;
        // computeShortcuts returns null for a null or empty string; an empty table is used then.
        keyShortcut = computeShortcuts(shortcut);
        if (keyShortcut == null)
            keyShortcut = new Hashtable();
    }

    public String getKeyShortcutString() {
        // contruction de la nouvelle syntaxe à partir des keys
        keyShortcutString = computeStringShortcut(keyShortcut);
        return keyShortcutString;
    }

    /**
     * The ids here must stay the exact inverse of convertApplication(int): ANY=0, PSN=1, QRY=2,
     * IMPACT=3. An unknown name gives -1. A null name throws.
     */
    public static int convertApplication(String applicationName) {
        int result = -1;
        if (applicationName.compareTo("ANY")==0)
            result = 0;
        else if (applicationName.compareTo("QRY")==0)
            result = 2;
        else if (applicationName.compareTo("PSN")==0)
            result = 1;
        else if (applicationName.compareTo("IMPACT")==0)
            result = 3;
        return result;
    }

    public static String convertApplication(int applicationId) {
        if (applicationId == 0)
            return "ANY";
        else if (applicationId == 2)
            return "QRY";
        else if (applicationId == 1)
            return "PSN";
        else if (applicationId == 3)
            return "IMPACT";
        return null;
    }

    // transforme le string 'ANY@ctrl I;PSN@F2'
    //          en une Hashtable de la forme <Integer(application), String(keyStroke)>
    public static Hashtable computeShortcuts(String keyList) {
        Hashtable keyshortcuts = new Hashtable();
          if (keyList == null || keyList.length() < 1)
            return null;
        String[] lskeyList = keyList.split(";");
        for (int i = 0; i < lskeyList.length; i++) {
            // Entries without exactly one '@', with an unknown application or with text KeyStroke
            // cannot parse are skipped silently. For the same application, the later entry wins.
            String[] keyDefinition = lskeyList[i].split("@");
            if (keyDefinition != null && keyDefinition.length == 2) {
                String applicationName = keyDefinition[0];
                String keyStrokeString = null;
                int applicationType = convertApplication(applicationName);
                Object temp = null;
                KeyStroke keyStroke = KeyStroke.getKeyStroke(keyDefinition[1]);
                if (keyStroke != null && applicationType >= 0) {
                    // The stored value is the KeyStroke.toString() form, not the text as given, so
                    // a round trip can change the spelling of the shortcut.
                    keyStrokeString = keyStroke.toString();
                    keyshortcuts.put(new Integer(applicationType), keyStrokeString);
                }
            }
        }

      return keyshortcuts;
  }

  // transforme la Hashtable
  //    Integer(0) ,  ctrl I
  //    Integer(1) ,  F2
  // en
  //    "ANY@ctrl I;PSN@F2"
  public static String computeStringShortcut(Hashtable keyshortcuts) {
      String keyDefintion = null;
      String keyShortcut = null;
      String applicationStringType = null;
      // un enumerateur se déplacant sur la table des touches de raccourci
      Enumeration e = keyshortcuts.keys();
      // enumuration des touches de raccourci valides
      while (e.hasMoreElements()) {
          Object debugObjet = null;
          keyShortcut = null;
          Integer applicationType = (Integer) e.nextElement();
          applicationStringType = convertApplication(applicationType.intValue());
          // récupérer le keyStroke correspondant à l'identifiant du type de client (ici ANY, QRY, PSN, IMPACT)
          if (applicationStringType != null)
              keyShortcut = (String) keyshortcuts.get(applicationType);

          if (keyShortcut != null) {
              if (keyDefintion == null)
                  keyDefintion = new String();
              else
                  keyDefintion = keyDefintion + ";";
              keyDefintion = keyDefintion + applicationStringType + "@" + keyShortcut;
          }
      }

    return keyDefintion;
  }

    public void setKeyShortcut(String shortcut, int appliType) {
        trace.println("VPM1CommandItem::setKeyShortcut [" + shortcut + "] for application [" + appliType + "]");
        // For id 0 this calls setKeyShortcut(String), which puts the same entry again. The put
        // below is then a repeat of it.
        if (appliType==0)
            this.setKeyShortcut(shortcut);
        // retenir l'ensemble des raccourci de touche
        keyShortcut.put(new Integer(appliType), shortcut);
    }

    public String getKeyShortcut() {
        trace.println("VPM1CommandItem::getKeyShortcut");
        return (String) keyShortcut.get(new Integer(0));
    }

    public String getKeyShortcut(int appliType) {
        trace.println("VPM1CommandItem::getKeyShortcut for appplication  [" + appliType + "]");
        String keyShortcut=null;
        keyShortcut = (String) this.keyShortcut.get(new Integer(appliType));
        // Falls back to the shortcut for "ANY" (id 0); returns null only when neither the
        // application nor ANY has one.
        if (keyShortcut==null)
            keyShortcut=this.getKeyShortcut();
        trace.println("VPM1CommandItem::getKeyShortcut found = [" + keyShortcut+ "]");
        return keyShortcut;
    }

    public void setAuthorizedRoles(String aut) {
        trace.println("VPM1CommandItem::setAuthorizedRoles");
        authorizedRoles = aut;
    }

    // get the list of forbidden roles
    public String getForbiddenRoles() {
        trace.println("VPM1CommandItem::getForbiddenRoles");
        return forbiddenRoles;
    }

    // get the list of authorized roles
    public String getAuthorizedRoles() {
        trace.println("VPM1CommandItem::SetAuthorizedRoles");
        return authorizedRoles;
    }

    // drawer get the separator
    public static VPM1CommandItem GetCommandSeparator(String treePath) {
        trace.println("VPM1CommandItem::GetCommandSeparator");
        // A separator is a normal command item keyed by elementPath.SEPARATOR and placed at the
        // given menu path.
        VPM1CommandItem sep = new VPM1CommandItem(elementPath.SEPARATOR);
        sep.setMenuPath(treePath);
        return sep;
    }

    public static void setCurrentRole(String role, String unixUser,
            String vpmUser) {
        VPM1CommandItem.currentRole = role;
        VPM1CommandItem.userUnix = unixUser;
        VPM1CommandItem.userVpm = vpmUser;
    }

    public static String getCurrentRole() {
        return VPM1CommandItem.currentRole;
    }

    public static String getUserUnix() {
        return VPM1CommandItem.userUnix;
    }

    public static String getUserVpm() {
        return VPM1CommandItem.userVpm;
    }

    public void setServerStartup(String startUp) {
        startup = startUp;
    }

    public String getServerStartup() {
        return startup;
    }

    /**
     * Returns an array of PELeaf containing one leaf for each different
     * object type used by the given array of PELeaf.
     * @param selection an array of PELeaf
     * @return an array with one PELeaf per object type, or null if
     * selection is null
     */
    public static PELeaf[] GetObjectTypes(PELeaf[] selection) {
        if (selection == null) {
            return null;
        }

        Hashtable Types = new Hashtable();
        PELeaf[] typesArray = null;

        int typeCount = 0;

        // Only the first leaf seen for each type is kept as its representative. The result is in
        // hash order, not in selection order.
        for (int i = 0; i < selection.length; i++) {
            Integer type = new Integer(GetObjectType(selection[i]));
            if (Types.containsKey(type) == false) {
                typeCount++;
                Types.put(type, selection[i]);
            }
        }

        Enumeration element = Types.elements();
        typesArray = new PELeaf[typeCount];

        for (int i = 0; i < typeCount; i++) {
            PELeaf leaf = (PELeaf) element.nextElement();
            typesArray[i] = leaf;
        }
        return typesArray;
    }

    /**
     * Test selection composition to be homogeneous.
     **/
    public boolean isSelectionHomogeneous(PELeaf[] selection) {
        PELeaf[] leaves = VPM1CommandItem.GetObjectTypes(selection);
        // A null selection makes GetObjectTypes return null, so this throws; an empty selection
        // counts as homogeneous.
        if (leaves.length > 1) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Returns a vectorarray of PELeaf vectorarray containing the different object types
     * used by the given array of PELeaf.
     * @param selection an array of PELeaf
     * @param includeEnv if true, differenciates the types regarding the env
     * @return a vectorarray of PELeaf vectorarray
     */
    public Vector getSelectionByTypes(PELeaf[] selection, boolean includeEnv) {
        if (selection == null) {
            return null;
        }

        Hashtable types = new Hashtable();
        int typeCount = 0;

        for (int i = 0; i < selection.length; i++) {
            // The key joins the numeric type and the env as text, for example type 4 in env "X"
            // gives "4X". Two different pairs can therefore produce the same key.
            String typeEnv = String.valueOf(GetObjectType(selection[i]));
            if (includeEnv) {
                String env = vpmDataServices.GetEnv(selection[i]);
                typeEnv += env;
            }

            if (types.containsKey(typeEnv) == false) {
                Vector selByType = new Vector();
                selByType.addElement(selection[i]);
                typeCount ++;
                types.put(typeEnv, selByType);
            }
            else {
                ( (Vector) types.get(typeEnv)).addElement(selection[i]);
            }

        }

        Enumeration element = types.elements();
        Vector typesArray = new Vector();

        // Within each group the leaves keep their selection order, but the groups themselves come
        // in hash order.
        for (; element.hasMoreElements();) {
            Vector v = (Vector) element.nextElement();
            PELeaf[] selArray = new PELeaf[v.size()];
            v.copyInto(selArray);
            typesArray.addElement(selArray);
        }

        return typesArray;
    }

    /**
     * Test if this menu item is the clicked tree node.
     *
     * @param selection FreeStyle Navigator selection leaves path
     * @return if menu item is identical to clicked one
     */
    public boolean AmISelected(String[] selection) {
        trace.println("VPM1CommandItem::AmISelected");
        if (selection!=null && selection.length > 0) {
            // get last selected path leaf name
            String selPathLeaf = selection[selection.length-1]; // index last leaf

            // check if last selected equals command item name
            trace.println("AmISelected VPM1CommandItem.getName() ="+getName());
            if (getName()!=null && selPathLeaf
                    .compareTo(getName()) == 0) {
                trace.println("I am selected : " + getName());
                return true;
            }
        }
        trace.println("I am not selected : " + getName());
        return false;
    }

    // check the objects selected for paste command
    public boolean checkClipBoardForObjTypes(int objTypes, boolean isContext) {
        trace.println("VPM1CommandItem::checkClipBoardForObjtypes");
        DataClipboardManager clipboard = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
        PELeaf[] pasteSelection = clipboard.getLastSelection();
        boolean ret=true;
        int type=0;
        int boundMax=0;
        if ( pasteSelection==null || pasteSelection.length==0){
            trace.println("checkClipBoardForObjtypes : empty -> return false");
            return false;
        }
        // Outside a context, only the first clipboard object is checked. In a context, every
        // object must share at least one bit with objTypes.
        if (isContext==true)
            boundMax=pasteSelection.length;
        else
            boundMax=1;
        for (int i=0; i<boundMax; i++){
            type=GetObjectType(pasteSelection[i]);
            ret= (objTypes & type)!=0;
            if ( !ret){
                trace.println("checkClipBoardForObjtypes : inconvenient content type -> return false");
                return false;
            }
        }
        trace.println("checkClipBoardForObjtypes : OK -> return true");
        return true;
    }


}
