package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBbase.favorites.PPRHistoryAccessFactory;
import com.lanvebex.PPRNBbase.favorites.PPRHistoryIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.PPRNBregistry.services.type.PPRTypeServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.utils.RuleUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A PPR command: its UI properties, its enablement and visibility rules, and the lookup
 * and execution of its implementation class.
 */
public class  PPRCommand implements PPRCommandIF {

    /*
            ****************************************************************************************
            *** Constants
            ****************************************************************************************
    */

    /** WSTraceMgr trace name **/
    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.PPRCommand";

    /** Command package prefixes property **/
    public static final String COMMAND_PACKAGE_PREFIXES = "Command.Package.ParsedPrefixes";
    /** Command package prefixes ';'-separated property **/
    public static final String COMMAND_PACKAGE_PREFIX_STRING = "Command.Package.Prefixes";

    /** Wildcard object type extension string **/
    public static final String ANY_TYPE_EXT = "_ANY";

    /** Dialog value "NONE" indicates no dialog invocation **/
    public static final String NO_DIALOG_VALUE = "NONE";

    /** Command MsgCatalog name **/
    public static final String MSG_FILE = "LCACommandStatus";

    /** Command completion message keys **/
    public static final String CMD_NO_IMPL = "Message.CommandNoImpl";
    public static final String CMD_SUCCESS = "Message.CommandSuccessful";
    public static final String CMD_SUCCESS_TITLE = CMD_SUCCESS + ".Title";
    public static final String CMD_FAILURE = "Message.CommandFailed";
    public static final String CMD_FAILURE_TITLE = CMD_FAILURE + ".Title";


    /*
            ****************************************************************************************
            *** Static Fields
            ****************************************************************************************
    */

    /** The cmdlist hashtable using adapter/environment/type as the key **/
    private static Hashtable _cmdListsTable = new Hashtable();
    /** The prefix list used when no package prefixes are configured **/
    private static String []_cmdNullPrefixList = new String[0];
    /** This key returns commands for object, not entity **/
    private static final String CMD_LIST_KEY = "_Adonai_";
    /** This key returns entity commands **/
    private static final String ENTITY_CMD_LIST_KEY = "_Elohim_";
    /** The command impl hashtable using adapter/type/command as the key **/
    private static Hashtable _cmdImplTable = new Hashtable();


    /*
            ****************************************************************************************
            *** Instance Fields
            ****************************************************************************************
    */

    /** position in local assignement list **/
    private int _position = -1;
    /** Command icon **/
    protected String _icon = null;
    /** true if this is a confirm command **/
    protected boolean _confirm = false;
    /** dialog name to be passed to ActionCtrl **/
    protected String _dialog = null;
    /** boolean rules to be parsed at runtime for list enablement **/
    protected String _listEnablement = null;
    /** boolean rules to be parsed at runtime for list visibility **/
    protected String _listVisibility = null;
    /** command msgCatalog name **/
    protected String _msgctg = MSG_FILE;
    /** true if command is enabled when selection contains more than one row **/
    protected boolean _multiRowEnabled = false;
    /** true if command is enabled when there are no rows **/
    protected boolean _zeroRowEnabled = false;
    /** command name **/
    protected String _name = null;
    /** boolean rules to be parsed at runtime for object enablement **/
    protected String _objEnablement = null;
    /** boolean rules to be parsed at runtime for object visibility **/
    protected String _objVisibility = null;
    /** is command read only or not **/
    protected boolean _readOnly = false;
    /** type of software pkg for which this command is licensed **/
    protected String _license = null;
    /** command path **/
    protected String _path = null;
    /** same as _path but with default trailing '/' **/
    protected String _repPath = null;
    /** action Rep Icon associated with this command **/
    protected String _pathIcon = null;
    /** is this command accesible from Portal History **/
    protected boolean _history = false;


    /*
            ****************************************************************************************
            *** Static Methods Used to Retreive PPR Command(s)
            ****************************************************************************************
    */

    /**
     *  Returns a Command given its name and the portal UID of the object under interest.
     *  The assignments are read from
     *  resources/pprregistry/command/<adapter>/assignment/<type>.xml and the implementation
     *  class is resolved as <productPackagePrefix>.command.<commandName>.<objectType>.
     *
     * @param uid        The PortalUID of the object to which the command applies
     * @param command    The common name of the command
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return The PPRCommand object
     */
    public static PPRCommand getCommand(PortalUID uid, String command,
                                        CATSession session) {
        return getCommand(uid.getAdapter(), uid.getEnvironment(), uid.getType(),
                          null, null, command, session);
    }


    /**
     *  Returns a Command given its name and attributes of the object under interest.
     *  The assignments are read from
     *  resources/pprregistry/command/<adapter>/assignment/<type>.xml and the implementation
     *  class is resolved as <productPackagePrefix>.command.<commandName>.<objectType>.
     *
     * @param adapter    The portal adapter to which the command applies
     * @param env        The portal environment to which the command applies
     * @param type       The object type to which the command applies
     * @param command    The common name of the command
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return The PPRCommand object
     */
    public static PPRCommand getCommand(String adapter, String env, String type,
                                        String command, CATSession session) {
        return getCommand(adapter, env, type, null, null, command, session);
    }

    /**
     *  Returns a Command given its name and attributes of the object under interest.
     *  The assignments are read from
     *  resources/pprregistry/command/<adapter>/assignment/<type>.xml (extended by the type
     *  extension and variant when given) and the implementation class is resolved as
     *  <productPackagePrefix>.command.<commandName>.<objectType>.
     *
     * @param adapter    The portal adapter to which the command applies
     * @param env        The portal environment to which the command applies
     * @param type       The object type to which the command applies
     * @param typeExt    The preference key extension to which the command applies
     * @param variant    The preference key variant to which the command applies
     * @param command    The common name of the command
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return The PPRCommand object
     */
    public static PPRCommand getCommand(String adapter, String env, String type,
                                        String typeExt, String variant,
                                        String command, CATSession session) {
        PPRCommand cmd = null;
        if (adapter!=null && env!=null && type!=null && command!=null && session!=null) {

            // Check cmdTable for already loaded command list
            Hashtable cmdHash = getCmdHash(adapter, env, type, typeExt, variant);

            // Lookup and load are separate steps, so two threads can both miss and both load. Each
            // load puts a complete table, and the last put replaces the earlier one.
            if (cmdHash==null) {
                // If not already loaded, load command table
                if (typeExt==null)
                    cmdHash = loadCmdAssignments(adapter, env, type, session);
                else
                    cmdHash = loadCmdAssignments(adapter, env, type, typeExt, variant, session);
            }
            // Command names share this table with the CMD_LIST_KEY and ENTITY_CMD_LIST_KEY
            // entries. A command named like one of those keys would make this cast fail or replace
            // the list.
            cmd = (PPRCommand)cmdHash.get(command);
        }
        return cmd;
    }

    /**
     *  Returns an array of Command objects that apply to the given portal UID.
     *
     * @param uid    The PortalUID to which the commands apply
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return the commands for the given UID
     */
    public static PPRCommand[] getCommandList(PortalUID uid,
                                              CATSession session) {
        return getCommandList(uid.getAdapter(), uid.getEnvironment(), uid.getType(),
                              null, null, session);
    }

    /**
     *  Returns an array of Command objects that apply to the given type.
     *  The parent types are scanned to resolve the inherited commands.
     *
     * @param adapter    The portal adapter to which the commands apply
     * @param env        The portal environment to which the commands apply
     * @param type       The object type to which the commands apply
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return The PPRCommand array of applicable commands for the given type
     */
    public static PPRCommand[] getCommandList(String adapter, String env, String type,
                                              CATSession session) {
        return getCommandList(adapter, env, type, null, null, session);
    }


    /**
     *  Returns an array of Command objects that apply to the given portal UID.
     *
     * @param uid    The PortalUID to which the commands apply
     * @param typeExt    The preference key extension to which the command applies
     * @param variant    The preference key variant to which the command applies
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return the commands for the given UID
     */
    public static PPRCommand[] getCommandList(PortalUID uid,
                                              String typeExt, String variant, CATSession session) {
        return getCommandList(uid.getAdapter(), uid.getEnvironment(), uid.getType(),
                              typeExt, variant, session);
    }

    /**
     *  Returns an array of Command objects that apply to the given type.
     *  The parent types are scanned to resolve the inherited commands.
     *
     * @param adapter    The portal adapter to which the commands apply
     * @param env        The portal environment to which the commands apply
     * @param type       The object type to which the commands apply
     * @param typeExt    The preference key extension to which the command applies
     * @param variant    The preference key variant to which the command applies
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return The PPRCommand array of applicable commands for the given type
     */
    public static PPRCommand[] getCommandList(String adapter, String env, String type,
                                              String typeExt, String variant,
                                              CATSession session) {
        PPRCommand [ ] cmdList = null;

        if (adapter!=null && env!=null && type!=null && session!=null) {
            Hashtable cmdHash = getCmdHash(adapter, env, type, typeExt, variant);

            if (cmdHash==null) {
            // If not already loaded, load command table
                if (typeExt==null)
                    cmdHash = loadCmdAssignments(adapter, env, type, session);
                else
                    cmdHash = loadCmdAssignments(adapter, env, type, typeExt, variant, session);
            }

            // The array comes straight from the cache and is shared by every caller. Changing its
            // cells changes the cached command list.
            cmdList = (PPRCommand[])cmdHash.get(CMD_LIST_KEY);
        }
        return cmdList;
    }


    /**
     *  Returns an array of entity Command objects that apply to the given type.
     *  The parent types are scanned to resolve the inherited commands.
     *
     * @param adapter    The portal adapter to which the commands apply
     * @param env        The portal environment to which the commands apply
     * @param type       The object type to which the commands apply
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return The PPRCommand array of applicable entity commands for the given type
     */
    public static PPRCommand[] getEntityCommandList(String adapter, String env, String type,
                                                    CATSession session) {
        PPRCommand [ ] cmdList = null;

        if (adapter!=null && env!=null && type!=null && session!=null) {
            // This key has no extension or variant, so it matches what the four-argument
            // loadCmdAssignments stores. Only that loader builds the ENTITY_CMD_LIST_KEY entry.
            String k = new StringBuffer(adapter).append('/').append(env).append('/').append(type).toString();
            Hashtable hash = (Hashtable)_cmdListsTable.get(k);
            if (hash==null) {
                // If not already loaded, load command table
                hash = loadCmdAssignments(adapter, env, type, session);
            }
            // A command table loaded through the extension/variant loader has no
            // ENTITY_CMD_LIST_KEY entry. That loader stores under a different key, though, so this
            // lookup never reaches one of its tables.
            cmdList = (PPRCommand[])hash.get(ENTITY_CMD_LIST_KEY);
        }
        return cmdList;
    }

    /*
            ****************************************************************************************
            *** Internal utility methods
            ****************************************************************************************
    */

    /**
     * Returns the cached command hashtable for the adapter/env/type key, extended by the
     * type extension and variant when given, or null if not loaded yet.
     */
    protected static Hashtable getCmdHash(String ad, String env, String t, String typeExt, String v) {
        // The cache key is adapter/env/type followed directly by the extension and variant, with
        // no separator, and null parts are dropped. For example, "ENOVIA", "default", "Part",
        // "_ANY", "V1" gives "ENOVIA/default/Part_ANYV1". With both null the key is
        // "ENOVIA/default/Part", the same key the four-argument loadCmdAssignments stores under.
        String k = new StringBuffer(ad).append('/').append(env).append('/').append(t).append((typeExt==null?"":typeExt)).append((v==null?"":v)).toString();
        return (Hashtable)_cmdListsTable.get(k);
    }


    /**
     *  Returns a 3-cell array with the parent adapter, environment and type of the given
     *  type to assist command source lookups.
     *
     * @param adapter    The adapter to be used in the search
     * @param env        The environment to be used in the search
     * @param type       The object type whose parent is searched
     * @param session    The session associated with the resources needed for processing the command
     *
     * @return The String 3-cell array.
     */
    public static String[] computeInhVector(String adapter, String env, String type, CATSession session) {
        return PPRTypeServices.parentAdapterEnvType(adapter, env, type, session);
    }

    /**
     *  Loads all the knowledge about the commands and their assignment to the given type.
     *
     * @param adapter    The portal adapter to which the command applies
     * @param env        The portal environment to which the command applies
     * @param type       The object type to which the command applies
     * @param session    The session associated with the resources needed for processing the command
     */
    private static Hashtable loadCmdAssignments(String adapter, String env, String type, CATSession session) {
        if (type==null) return null;
        // Each type inherits from its parent. getCommandList on the parent loads the parent's
        // table first if it is not cached, so the whole chain loads from the root down. The
        // recursion stops when the parent type is null, because getCommandList returns null on a
        // null type.
        String [ ] inh = computeInhVector(adapter, env, type, session);

        // The local vector list will be used to work with the Vector-based assignment files
        Vector localCmdList = new Vector(20);
        Hashtable hash = new Hashtable(20);
        
        // Load the assignment lists
        PPRCommand [ ] localCmdOnTypes = getCommandList(inh[0], inh[1], inh[2], session);
        if (localCmdOnTypes!=null) {
            for (int i=0;i<localCmdOnTypes.length;++i) {
                PPRCommand cmd = localCmdOnTypes[i];
                hash.put(cmd.getName(), cmd);
                localCmdList.addElement(cmd);
                // This writes the slot index onto the parent's cached command instance. A clone
                // made below copies it, so an override replaces the inherited entry in place
                // instead of appending. A -1 position always means the command is new to this
                // type.
                cmd._position = i;
            }
        }


        // Load the entity assignment lists
        Vector localEntityCmdList = new Vector(4);
        PPRCommand [] localCmdOnEntities = getEntityCommandList(inh[0], inh[1], inh[2], session);
        if (localCmdOnEntities!=null) {
            for (int i=0;i<localCmdOnEntities.length;++i) {
                PPRCommand cmd = localCmdOnEntities[i];
                hash.put(cmd.getName(), cmd);
                localEntityCmdList.addElement(cmd);
                // Entity commands use their own numbering. A command name found in both inherited
                // lists keeps the entity index, and because the hashtable entry is overwritten,
                // the entity instance wins here.
                cmd._position = i;
            }
        }

        // Gather property data from file <adapter>/assignment/<type>.xml

        String fileName = new StringBuffer("resources/pprregistry/command/").append(adapter.replace(' ','_')).append("/assignment/")
                          .append(type.replace(' ','_')).append(".xml").toString();
        // Get the searialized data
        CATXMLNode xmlDoc =  (LCAJDialogUtils.getXmlData(fileName, session));


        // A missing file leaves only the inherited commands, which still get cached under this
        // type.
        if (xmlDoc!=null) {
            PPRCommand cmd = null;
            PPRCommand cmdReference = null;
            PPRCommandInfo cmdInfo = null;
            String cmdName = null;

            for (Enumeration<?> e=xmlDoc.getChildren();e.hasMoreElements();) {
                CATXMLNode cmdNode = (CATXMLNode)e.nextElement();
                cmdName = cmdNode.getAttributeValue("name");

                cmdInfo = null;

                // See if previously loaded

                cmdReference = (PPRCommand)hash.get(cmdName);


                // Only clone/info-acquire a new command if this is a new command
                // otherwise, a clone of the previous command needs to be resued
                if (cmdReference==null) {
                    // A command new to this chain starts from its PPRCommandInfo record. An
                    // override starts from a copy of the inherited command and gets no info
                    // record, so the copied values stay unless the assignment attributes change
                    // them.
                    cmd = new PPRCommand(cmdName);
                    cmdInfo = PPRCommandInfo.getCommandInfo(cmdName, session);
                } else {
                    // A copy is made so the parent's cached instance is not changed by this type's
                    // attributes.
                    cmd = new PPRCommand(cmdReference);
                }
                // The name is replaced before initialize runs. A later node with the same name in
                // this file builds on this instance rather than on the inherited one.
                hash.put(cmd.getName(), cmd);
                cmd.initialize(cmdNode, cmdInfo);


                // Nodes with any other tag still replace the hashtable entry, but they are not
                // added to either list.
                if (cmdNode.tagIs("Command")) {
                    // If command is from previous gathering then we need to override it
                    if (cmd._position < 0)
                        localCmdList.addElement(cmd);
                    else
                        localCmdList.setElementAt(cmd, cmd._position);
                } else if (cmdNode.tagIs("EntityCommand")) {
                    // If command is from previous gathering then we need to override it
                       if (cmd._position < 0)
                           localEntityCmdList.addElement(cmd);
                       else
                           localEntityCmdList.setElementAt(cmd, cmd._position);
                }
            }
        }

        // Save the combined commands as a vector of commands
        PPRCommand [ ] cmdList = new PPRCommand[localCmdList.size()];
        localCmdList.copyInto(cmdList);
        // The lists are stored as arrays, and their order is inherited order first, then new
        // commands in file order.
        hash.put(CMD_LIST_KEY, cmdList);

        PPRCommand [ ] localEntityCmdArray = new PPRCommand[localEntityCmdList.size()];
        localEntityCmdList.copyInto(localEntityCmdArray);
        hash.put(ENTITY_CMD_LIST_KEY, localEntityCmdArray);

        // Save the commands hashtable
        String k = new StringBuffer(adapter).append('/').append(env).append('/').append(type).toString();
        // The table is put before return. There is no removal from _cmdListsTable in this class,
        // so a loaded table stays for the life of the class.
        _cmdListsTable.put(k, hash);
        return hash;
    }


    /**
     *  Loads all the knowledge about the commands and their assignment to the given type,
     *  type extension and variant.
     *
     * @param adapter    The portal adapter to which the command applies
     * @param env        The portal environment to which the command applies
     * @param type       The object type to which the command applies
     * @param typeExt    The preference key extension to which the command applies
     * @param variant    The preference key variant to which the command applies
     * @param session    The session associated with the resources needed for processing the command
     */
    private static Hashtable loadCmdAssignments(String adapter, String env, String type,
                                                String typeExt, String variant,
                                                CATSession session) {
        if (type==null) return null;

        // If any arg is missing default to using the generic assignment information.
        if (typeExt==null || variant==null) return loadCmdAssignments(adapter, env, type, session);

        String [ ] inh = computeInhVector(adapter, env, type, session);

        // The local vector list will be used to work with the Vector-based assignment files
        Vector localCmdList = new Vector(20);
        Hashtable hash = new Hashtable(20);


        // Load the generic assignment lists
        PPRCommand [ ] localCmdOnTypes = getCommandList(inh[0], inh[1], inh[2], typeExt, variant, session);
        if (localCmdOnTypes!=null) {
            for (int i=0;i<localCmdOnTypes.length;++i) {
                PPRCommand cmd = localCmdOnTypes[i];
                hash.put(cmd.getName(), cmd);
                localCmdList.addElement(cmd);
                cmd._position = i;
            }
        }

        // Now load ANY local command assignments
        loadCmdLocalAssignments(adapter, env, type, ANY_TYPE_EXT, variant, hash, localCmdList, session);

        // Now load local command assignments
        if (!typeExt.equals(ANY_TYPE_EXT))
            loadCmdLocalAssignments(adapter, env, type, typeExt, variant, hash, localCmdList, session);

        // Save the combined commands as a vector of commands
        PPRCommand [ ] cmdList = new PPRCommand[localCmdList.size()];
        localCmdList.copyInto(cmdList);
        hash.put(CMD_LIST_KEY, cmdList);

        // Save the commands hashtable
        String k = new StringBuffer(adapter).append('/').append(env).append('/').append(type).append(typeExt).append(variant).toString();
        _cmdListsTable.put(k, hash);
        return hash;
    }



    /**
     * Merges the "Command" assignments of <adapter>/assignment/<type><typeExt><variant>.xml
     * into the given hashtable and command list; entity commands are ignored here.
     */
    protected static void  loadCmdLocalAssignments(String adapter, String env, String type,
                                                   String typeExt, String variant, Hashtable hash,
                                                   Vector localCmdList, CATSession session) {

          // Gather property data from file <adapter>/assignment/<type><typeExt><variant>.xml
          PPRCommand cmd = null;
          PPRCommand cmdReference = null;
          PPRCommandInfo cmdInfo = null;
          String cmdName = null;

          // The extension and variant are appended without separators and without replacing
          // spaces. For example, "Part", "_ANY", "V1" reads ".../assignment/Part_ANYV1.xml".
          String fileName = new StringBuffer("resources/pprregistry/command/").append(adapter.replace(' ','_')).append("/assignment/")
                            .append(type.replace(' ','_')).append(typeExt).append(variant).append(".xml").toString();
          // Get the searialized data
          CATXMLNode xmlDoc =  (LCAJDialogUtils.getXmlData(fileName, session));

          if (xmlDoc!=null) {
              for (Enumeration<?> e=xmlDoc.getChildren();e.hasMoreElements();) {
                  CATXMLNode cmdNode = (CATXMLNode)e.nextElement();
                  cmdName = cmdNode.getAttributeValue("name");
                  cmdInfo = null;
                  // The lookup sees both inherited commands and ones already merged from the
                  // "_ANY" file, so the second file builds on the first.
                  cmdReference = (PPRCommand)hash.get(cmdName);
                  // Only clone/info-acquire a new command if this is a new command
                  // otherwise, a clone of the previous command needs to be resued
                  if (cmdReference==null) {
                      cmd = new PPRCommand(cmdName);
                      cmdInfo = PPRCommandInfo.getCommandInfo(cmdName, session);
                  } else {
                      cmd = new PPRCommand(cmdReference);
                  }
                  hash.put(cmd.getName(), cmd);
                  cmd.initialize(cmdNode, cmdInfo);
                  // Only "Command" nodes change the list. Other tags still replace the hashtable
                  // entry by name.
                  if (cmdNode.tagIs("Command")) {
                      // If command is from previous gathering then we need to override it
                      if (cmd._position < 0) {
                          cmd._position = localCmdList.size();
                          localCmdList.addElement(cmd);
                      } else
                          localCmdList.setElementAt(cmd, cmd._position);
                  }
              }
          }
      }


    /**
     * Delegates to RuleUtilities.buildFromRulesList.
     */
    public static String buildFromRulesList(Vector rulesList) {
        return RuleUtilities.buildFromRulesList(rulesList);
    }

    /**
     * Delegates to RuleUtilities.buildRulesList.
     */
    public static Vector buildRulesList(String rules) {
        return RuleUtilities.buildRulesList(rules);
    }

    /**
     * Delegates to RuleUtilities.buildRulesDefinition.
     */
    public static String buildRulesDefinition(String oldRules, String newRules) {
        return RuleUtilities.buildRulesDefinition(oldRules, newRules);
    }

    /**
     * Executes a ruleDefinition for a given session and PortalUID.
     * @param session    The calling CATSession
     * @param uid        The PortalUID of the object to be processed via the rule definition
     * @param ruleDef    The rule definition string using the parsing of Rules/RuleNames methods
     * @return a boolean result of the success (true) or failure (false) of the evaluations
     */
    public static boolean executeRulesDefinition(CATSession session, PortalUID uid,  String ruleDef) {
        return executeRulesDefinition(session, uid, ruleDef, null);
    }

    /**
     * Executes a ruleDefinition for a given session and PortalUID.
     * @param session    The calling CATSession
     * @param uid        The PortalUID of the object to be processed via the rule definition
     * @param ruleDef    The rule definition string using the parsing of Rules/RuleNames methods
     * @param parms        The parms hashtable to add to the evaluating context
     * @return a boolean result of the success (true) or failure (false) of the evaluations
     */
    public static boolean executeRulesDefinition(CATSession session, PortalUID uid,  String ruleDef, Hashtable parms) {
        boolean result = true;
        // A null definition or the literal "true" passes without building a list. The comparison
        // is case-sensitive.
        if (ruleDef == null || ruleDef.equals("true")) return result;

        // Convert rule definition into a list of rules
        Vector ruleList = buildRulesList(ruleDef);

        // execute each rule of the list
        for (int i=0, nbRules=ruleList.size(); result && i<nbRules; ++i) {
            String ruleName = (String)ruleList.elementAt(i);
            if (ruleName.equals("false")) {
                result = false;
            } else if (!ruleName.equals("true")) {
                PPRCommandRule rule = PPRCommandRule.getCommandRule(ruleName, session);
                // A rule name that resolves to no PPRCommandRule counts as false.
                result = (rule!=null) ? rule.evaluate(session, uid, parms) : false;
            }
        }
        return result;
    }



    /*
            ****************************************************************************************
            *** Object Methods
            ****************************************************************************************
    */

    /**
     * Creates a command corresponding to its name.
     *
     * @param name    The name of the command
     */
    public PPRCommand(String name) {
        _name = name;
        // A command built by name always has a license. Visibility checks therefore look up a
        // "DefaultProduct" rule unless the assignment sets product explicitly.
        _license = "Default";
    }


    /**
     * Creates a command as a clone of the given command - this is used to support command reuse/override
     * @param cmd the command to be cloned (its fields are copied, except the repertory path)
     */
    public PPRCommand(PPRCommand cmd)  {
        this._icon = cmd._icon;
        this._confirm = cmd._confirm;
        this._dialog = cmd._dialog;
        this._listEnablement = cmd._listEnablement;
        this._listVisibility = cmd._listVisibility;
        this._msgctg = cmd._msgctg;
        this._multiRowEnabled = cmd._multiRowEnabled;
        this._zeroRowEnabled = cmd._zeroRowEnabled;
        this._name = cmd._name;
        this._objEnablement = cmd._objEnablement;
        this._objVisibility = cmd._objVisibility;
        this._readOnly = cmd._readOnly;
        // _repPath is not copied. initialize recomputes it from _path, and the loaders always call
        // initialize after this constructor.
        this._position = cmd._position;
        this._license = cmd._license;
        this._path = cmd._path;
        this._pathIcon = cmd._pathIcon;
        this._history = cmd._history;
    }


    /**
     * Executes the command with the context of session, dialog and a single selected
     * PortalUID.
     *
     * @param session     The calling CATSession
     * @param dlg        The CATDialog being executed upon
     * @param uid        The PortalUID of the object to be processed
     * @param parms        The parms stored as a hashtable
     */
    public ActionCtrlIF execute(CATSession session, CATDialog dlg, PortalUID uid, Hashtable parms) {
        PortalUID [] uidList =  new PortalUID[1];
        uidList[0] = uid;
        // Throws on a null uid, because the adapter and type are read from it.
        return (execute(session, dlg, uidList, uid.getAdapter(), uid.getType(), parms));
    }


    /**
     * Executes the command with the context of session, dialog and the selected
     * PortalUIDs.
     *
     * @param session    The calling CATSession
     * @param dlg        The CATDialog being executed upon
     * @param uids        The PortalUIDs of the objects to be processed
     * @param adapter    The adapter context in which the command is being performed
     * @param type        The type of the selected entity
     * @param parms        The parms to be stored as a hashtable
     */
    public  ActionCtrlIF execute(CATSession session, CATDialog dlg, PortalUID [] uids, String adapter, String type, Hashtable parms) {
        // Stores the selected UIDs in the parms and delegates to the confirming 'execute' method
        ActionCtrlIF actionCtrl =  null;

        // A single selection gives its own type
        if (uids.length==1) type=uids[0].getType();

        if (parms==null) parms = new Hashtable();
        // The caller's hashtable is changed and is not copied. Callers can read "PortalUIDs" from
        // it afterwards.
        parms.put("PortalUIDs",uids);
        actionCtrl = execute(session, dlg, adapter, type, parms);
        return actionCtrl;
    }

    /**
     * Executes the command with the context of session, dialog, adapter and type.  A
     * confirmation command is stacked to be done later after the confirm is received;
     * otherwise the command is executed directly.
     *
     * @param session    The calling CATSession
     * @param dlg        The CATDialog being executed upon
     * @param adapter    The adapter context in which the command is being performed
     * @param type        The type of the selected entity
     * @param parms        The parms to be stored as a hashtable
     */
    public ActionCtrlIF execute(CATSession session, CATDialog dlg, String adapter, String type, Hashtable parms) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommand.execute()");
        try {
            if (parms==null) parms = new Hashtable();
            // These entries are added to the caller's hashtable. They are what the non-confirming
            // execute reads for adapter and type.
            parms.put("Command", this);
            parms.put("Adapter", adapter);
            parms.put("Type", type);
            if (confirm()) {
                // This a confirmation command, send it to be done later after the confirm is received
                StringBuffer buffer = new StringBuffer(512);
                // The command and its parms are serialized into one buffer, so the confirm step
                // can rebuild both.
                LCAJDialogUtils.addParameter(session, "Cmd", this , buffer, false);
                LCAJDialogUtils.addParameter(session, "CmdParms", parms , buffer, false);
                // Without a dialog, the confirm step is returned for the caller to run. With a
                // dialog, it is stacked on the document manager and null is returned.
                if (dlg==null) {
                    String [ ] acLbl = {buffer.toString()};
                    return new ActionCtrl("lcaCmdConfirm", 2, 1, "JDialog", acLbl);
                }
                CATDocumentManager.getDocumentManager(dlg).stack("lcaCmdConfirm", buffer.toString());
                return null;
            }
            return execute(session, dlg, parms);
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Executes the command under the context of a CATSession and a CATDialog.  The adapter
     * and the type are read from the "Adapter" and "Type" entries of the parms.  This method
     * does not do any confirming.  It is assumed that this has been accomplished
     * before this method is invoked.
     *
     * @param session    The calling CATSession
     * @param dlg        The CATDialog being executed upon
     * @param parms        The parms to be stored as a hashtable
     */
    public ActionCtrlIF execute(CATSession session, CATDialog dlg, Hashtable parms) {
        ActionCtrlIF actionCtrl = null;
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRCommand.execute()");
        try {
            // Save the command in the session so that the JDialog knows
            // which command to process in the hashtable.

            session.setVolatileProperty("LCACommandObject",this);
            session.setVolatileProperty("LCACommandParms",parms);
            Object cmdImpl = null;
            String adapter = null;
            String type = null;
            if (parms!=null) {
                adapter = (String)parms.get("Adapter");
                type = (String)parms.get("Type");
            }
            if (_dialog!=null) {
                // One argument carries both property names separated by '/'.
                String args[] = {"LCACommandObject/LCACommandParms"};
                actionCtrl =  new ActionCtrl(_dialog, 2, 1, "JDialog", args);
            }

            // A configured dialog takes precedence, so no implementation class is looked up.
            if (actionCtrl == null && parms != null) {
                // No dialog is launched, command is executed by its impl class
                cmdImpl = (type==null) ? null : implLookup(session, adapter, type);
            }

            if (cmdImpl!=null) {
                trace.println("Command impl in "+cmdImpl.getClass().getName()+" for command "+_name+" object type "+ type);
                // A dialog implementation returns no ActionCtrl, so actionCtrl stays null in that
                // branch.
                if (dlg != null) {
                    if (cmdImpl instanceof PPRDialogCommandIF) {
                        ((PPRDialogCommandIF)cmdImpl).execute(dlg, parms);
                    } else if (cmdImpl instanceof PPRO2ACommandIF) {
                        actionCtrl = ((PPRO2ACommandIF)cmdImpl).execute(session, parms);
                    }
                } else {
                    // Currently, only executing an O2A agent is supported
                    if (cmdImpl instanceof PPRO2ACommandIF) {
                        actionCtrl = ((PPRO2ACommandIF)cmdImpl).execute(session, parms);
                    } else {
                        trace.println("Command invocation with only Session supports only O2A command implementations.  ");
                        trace.println("  Command name "+_name+" object type "+ type+" implementation in "+cmdImpl.getClass().getName());
                    }
                }
            }


            if (cmdImpl==null && actionCtrl==null) {
                trace.println("Command impl not exist for command "+_name+" adapter "+adapter+" object type "+ type);
            }

            // History is recorded whether or not an implementation ran. It needs parms to be
            // non-null, because getParmPortalUIDs reads from it.
            if (_history) {
                PPRHistoryIF ha = PPRHistoryAccessFactory.getHistoryService();
                PortalUID [] uidList = getParmPortalUIDs(session, parms);
                if (uidList!= null)
                    ha.putInHistory("PPRCommand_"+_name, uidList, session);
            }
        } finally {
            trace.endMethod();
        }
        return actionCtrl;
    }


    /**
     *  For the supplied success Boolean, return a String containing the command
     *  completion status message.  If defaultMsg is not null, this message will be used
     *  when the command has no specific message.
     *
     * @param session    The calling CATSession
     * @param opState    The state of the command performed
     * @param defaultMsg     A default value to use if no message is present (either specialized or general)
     */
    public String getCmdCompletionMessage(CATSession session, boolean opState, String defaultMsg) {
        Object cmdImpl = null;
        // The key is built from the command name and the outcome. For example, command "Delete" on
        // success gives "Message.Delete.StatusSucceeded", read from this command's catalog.
        String p = new StringBuffer("Message.").append(_name).append((opState?".StatusSucceeded":".StatusFailed")).toString();
        CATMessageCatalog msgCatalog = session.getMessageCatalog();
        String statusMsg = msgCatalog.get(_msgctg,p);

        if (statusMsg==null) {
        // Use command completion message unique to this command if exists (via use of the message catalog of this command)
        // Use generic command completion message successful adapted to command name containing adapter (via use of the PPRCommand message catalog)
            statusMsg = (defaultMsg != null) 
                        ? defaultMsg
                        : new StringBuffer().append(getTitle(session)).append(": ").append(msgCatalog.get(MSG_FILE, (opState ? CMD_SUCCESS : CMD_FAILURE))).toString();

        }
        return statusMsg;
    }

    /**
     * Looks up the command implementation class that corresponds to the cached command name adapted to the given object type.
     * The resolution is done against the configured packaged prefixes used for the given adapter
     * and the hierarchy of the given object type.  The general rule is <productPackagePrefix>.command.<command>.<objectType>.
     *
     *
     * @param session    The calling CATSession
     * @param adapter    The adapter context of the object type with which the command is being performed
     * @param type        The object type with which the command is being performed
     *
     * @return    Returns a PPRDialogCommandIF or PPRO2ACommandIF instance, otherwise, returns null.
     */
    private Object implLookup(CATSession session, String adapter, String type)  {
        Object cmdImpl = null;
        // The '.command.' subpackage is fixed, and the 'objectTypeType' qualifier selects
        // the class to instanciate.
        String commandClassSuffix = null;
        try {

            //check cache first to avoid lots of failures
            String cmdLookupKey = new StringBuffer(adapter).append('/').append(type).append('/').append(_name).toString();
            Class cls = (Class)_cmdImplTable.get(cmdLookupKey);
            if (cls!=null) {
                // newInstance needs a public no-argument constructor. A failure here goes to the
                // outer catch and returns null.
                cmdImpl = cls.newInstance();
                return cmdImpl;
            }

            String [ ] prefixes = PPRCommandPackage.getCommandPackagePrefixes(adapter, session);
            // Without prefixes, no class is tried at this level and the search goes straight to
            // the parent type.
            if (prefixes==null) prefixes = _cmdNullPrefixList;

            // The class name is prefix + ".command." + name + "." + type. For example, prefix
            // "com.x", name "Delete", type "Part" gives "com.x.command.Delete.Part".
            commandClassSuffix = new StringBuffer(".command.").append(_name).append(".").append(type).toString();
            // Prefixes are tried in order, and the first class that implements either command
            // interface wins.
            for (int i=0; i< prefixes.length; i++) {
                try {
                    cls = Class.forName(prefixes[i]+commandClassSuffix);
                    cmdImpl = cls.newInstance();
                    // A class that loads but implements neither interface is instantiated and
                    // discarded, and the next prefix is tried.
                    if (cmdImpl instanceof PPRDialogCommandIF || cmdImpl instanceof PPRO2ACommandIF) {
                        _cmdImplTable.put(cmdLookupKey, cls);
                        return cmdImpl;
                    }
                } catch (Exception exo2){
                    // Do nothing.
                }
            }


        // Since the object was not found and the command was sufficiently generic, then resolve up to its inherited type and retry.
            String [ ] inh = PPRTypeServices.parentAdapterEnvType(adapter, "default", type, session);

            String par_adapter = inh[0];
            String par_type = inh[2];

            if (par_type!=null) {
                // Recurs to the parent types
                cmdImpl = implLookup(session, par_adapter, par_type);
                if (cmdImpl!=null) {
                    // The parent's class is also cached under the child's key, so later lookups
                    // for the child skip the prefix scan and the recursion.
                    _cmdImplTable.put(cmdLookupKey, cmdImpl.getClass());
                    return cmdImpl;
                }
            }

            return null;
        } catch (Exception e){
            return null;
        }
    }


    /*
            ****************************************************************************************
            *** Init Access Methods
            ****************************************************************************************
    */


    /**
     * Initializes the command object from its embedded associated information record
     * @param prop        The command properties corresponding to the specified command name
     * @param cmdInfo    Pointer to the PPRCommandInfo object corresponding to this name (can be null)
     */
    protected void initialize(CATXMLNode prop, PPRCommandInfo cmdInfo) {
        // Initialize first with all information properties
        if (cmdInfo!=null) {
            // Info-record values apply first. The assignment attributes below override them, and a
            // node with no attribute keeps them.
            _icon            = cmdInfo.getIcon();
            _msgctg        = cmdInfo.getMsgCatalog();
            _readOnly        = cmdInfo.isReadOnly();
            _license        = cmdInfo.getProductLicense();
            _path        	= cmdInfo.getPath();
            _pathIcon       = cmdInfo.getPathIcon();

            _history= cmdInfo.isInHistory();
        }

        // Then override with the assignment attributes
        _msgctg  = prop.getAttr("msgcatalog", prop.getAttr("MsgCatalog", _msgctg));
        // Any value other than "true", in any case, reads as false.
        _multiRowEnabled = ((prop.getAttr("multiRowEnabled", (_multiRowEnabled?"true":"false")).equalsIgnoreCase("true")));
        _zeroRowEnabled = ((prop.getAttr("zeroRowEnabled", (_zeroRowEnabled?"true":"false")).equalsIgnoreCase("true")));
        _icon    = prop.getAttr("icon", prop.getAttr("Icon", _icon));
        _confirm = (prop.getAttr("confirm", prop.getAttr("Confirm", _confirm?"true":"false"))).equalsIgnoreCase("true");
        _dialog = prop.getAttr("dialog",prop.getAttr("Dialog", _dialog));
        // "NONE" clears a dialog inherited from a parent assignment, so this type runs the
        // implementation class instead.
        if (_dialog !=null && _dialog.equals(NO_DIALOG_VALUE))
            _dialog = null;

        // A plain "enablement" sets both the list and the object rules, unless the specific
        // attribute is also given.
        String enablement = prop.getAttr("enablement", prop.getAttr("Enablement", null));
        String listEnablement = prop.getAttr("listEnablement", enablement);
        String objEnablement = prop.getAttr("objEnablement", enablement);
        // A null attribute is still passed to the merge, and RuleUtilities decides how the rules
        // inherited from the cloned command combine with it.
        _listEnablement = applyNewRules(_listEnablement, listEnablement);
        _objEnablement = applyNewRules(_objEnablement, objEnablement);

        String visibility = prop.getAttr("visibility", prop.getAttr("Visibility", null));
        String listVisibility = prop.getAttr("listVisibility", visibility);
        String objVisibility = prop.getAttr("objVisibility", visibility);
        _listVisibility = applyNewRules(_listVisibility, listVisibility);
        _objVisibility = applyNewRules(_objVisibility, objVisibility);

        _license = prop.getAttr("product",prop.getAttr("Product", _license));
        _path        = prop.getAttr("path",prop.getAttr("Path", _path));
        // A missing path becomes an empty string, so getPath and getPathAlias never see null after
        // initialize.
        if (_path == null)
            _path = "";
        // Build a repertory path from the _path variable so that evaluators
        // can easily find wher the command is stored.
        if (_path.length() > 0) {
            // A one-level path gets a trailing '/'. For example, "Tools" becomes "Tools/". A path
            // that already contains '/', such as "A/B", is kept unchanged.
            _repPath		= (_path.indexOf('/')==-1) ? new StringBuffer(_path).append("/").toString() : _path;
        }
        else {
            _repPath		= _path;
        }

        // The path icon falls back to the command icon when neither an attribute nor an earlier
        // value is set.
        _pathIcon	= prop.getAttr("pathicon",prop.getAttr("PathIcon", (_pathIcon==null?_icon:_pathIcon)));
    }


    /**
     *  Returns the rule definition that merges the newRules into the cachedRules.
     *
     * @param cachedRules  The list of rules which is currently cached on an assignment.
     * @param newRules     The new list of rules provided for an assignment.
     *
     * @return        String - the merge of rule definition for the newruleslist
     */
    protected String applyNewRules(String cachedRules, String newRules) {
        return buildRulesDefinition(cachedRules, newRules);
    }


    /*
            ****************************************************************************************
            *** Information Access Methods
            ****************************************************************************************
    */

    /**
     *  Returns the command name
     */
    public String getName() {
        return _name;
    }

    /**
     *  Returns the command path
     */
    public String getPath() {
        return _path;
    }


    /**
     * Returns the dialog name, or null if no dialog is invoked.
     */
    public String getDialogName() {
        return _dialog;
    }


    /**
     *  Returns the license check associated with this command
     */
    public String getLicenseCheck() {
        // The result is the product name with "Product" appended. For example, "Default" gives
        // "DefaultProduct". A null license stays null.
        return (_license==null)?_license:new StringBuffer(_license).append("Product").toString();
    }


    /**
     *  Returns the command repertory path
     */
    public String getActionRepPath() {
        return _repPath;
    }

    /**
     *  Returns the command path icon
     */
    public String getPathIcon() {
        return _pathIcon;
    }


    /*
            ****************************************************************************************
            *** LIST and OBJECT Enablement and Visibility methods
            ****************************************************************************************
    */

    /*
            ****************************************************************************************
            *** LIST/OBJ Enablement Methods
            ****************************************************************************************
    */

    /**
     *  Returns the boolean rules to be parsed at runtime for LIST enablement
     */
    public String getListEnablement() {
        return _listEnablement;
    }


    /**
     *  Returns the boolean rules to be parsed at runtime for OBJECT enablement
     */
    public String getObjectEnablement() {
        return _objEnablement;
    }


    /**
     *  Evaluates the list enablement for a UID without instance id, otherwise the object enablement.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID of the object to be checked
     * @return true if the command is enabled
     */
    public boolean isEnabledForPortalUID(CATSession session, PortalUID uid) {
        // An empty instance id marks a list context. The id must be non-null.
        return (uid.getID().length()==0)
                ? this.isEnabledForList(session, uid)
                : this.isEnabledForObject(session, uid);
    }



    /**
     * Evaluates the list enablement rules for the given adapter, environment and type.
     *
     * @param session    The session associated with the resources needed for processing the command
     * @param adapter    The adapter context in which the command is being performed
     * @param env        The environment context in which the command is being performed
     * @param type        The object type with which the command is being performed
     * @return true if the command is enabled
     */
    public boolean isEnabledForList(CATSession session, String adapter, String env, String type) {
        // The list context has no instance id.
        return isEnabledForList(session, PortalUID.getPortalUID(adapter, env, "", type));
    }


    
    
    
    /**
     * Evaluates the list enablement rules.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID representing the list context (with no instance id)
     * @return true if the command is enabled, false if not or if the evaluation failed
     */
    public boolean isEnabledForList(CATSession session, PortalUID uid) {

        // Missing, empty or "true" rules enable the command without calling any rule.
        if (_listEnablement == null || _listEnablement.length()==0 || _listEnablement.equalsIgnoreCase("true")) 
        	return true;

        if (_listEnablement.equalsIgnoreCase("false")) 
        	return false;

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, new StringBuffer(80).append("PPRCommand(").append(_name).append(").isEnabledForList(").append(_listEnablement).append(')').toString());

        boolean result = false;
        try {
            // Exceptions are caught, so an evaluation failure disables the command instead of
            // propagating.
            result = executeRulesDefinition(session, uid, _listEnablement);
        } catch (Exception e) {
            e.printStackTrace();
        } finally  {
           trace.endMethod();
        }
        return result;
    }


    
    
    
    /**
     * Evaluates the object enablement rules.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID representing the instance under inspection.
     * @return true if the command is enabled
     */
    public boolean isEnabledForObject(CATSession session, PortalUID uid) {
        return isEnabledForObject(session, uid, null);
    }


    /**
     * Evaluates the object enablement rules.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID representing the instance under inspection.
     * @param contextualTokens    Object map of contextual data that can be used as variable evaluator
     * @return true if the command is enabled
     */
    public boolean isEnabledForObject(CATSession session, PortalUID uid, PPRObjectContext contextualTokens) {
        return isEnabledForObject(session, uid, contextualTokens, null);
    }


    /**
     * Evaluates the object enablement rules.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID representing the instance under inspection.
     * @param contextualTokens    Object map of contextual data that can be used as variable evaluator
     * @param parms parms hashtable to be added to the evaluating command context.
     * @return true if the command is enabled
     */
    public boolean isEnabledForObject(CATSession session, PortalUID uid, PPRObjectContext contextualTokens, Hashtable parms) {

        // Unlike the list form, this method catches nothing, so a failing rule throws to the
        // caller.
        if (_objEnablement == null || _objEnablement.length()== 0 || _objEnablement.equalsIgnoreCase("true")) return true;
        if (_objEnablement.equalsIgnoreCase("false")) return false;
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, new StringBuffer(80).append("PPRCommand(").append(_name).append(").isEnabledForObject(").append(_objEnablement).append(')').toString());

        boolean result = false;
        try {
            result = executeRulesDefinition(session, uid, _objEnablement, parms);
        } finally  {
            trace.endMethod();
        }
        return result;
    }



    /*
            ****************************************************************************************
            *** UI Property Access Methods
            ****************************************************************************************
    */

    /**
     * Return the icon file name
     */
    public String getIcon() {
        return _icon;
    }


    /**
     * A boolean to indicate the command has a confirmation status.
     */
    public boolean confirm() {
        return _confirm;
    }


    /**
     * Return the message catalog where to find this command internalized values
     */
    public String getMsgCatalog() {
        return _msgctg;
    }


    /**
     * A boolean to indicate if the command is allowed for use on a multirow selection
     */
    public boolean isMultiRowEnabled() {
        return _multiRowEnabled;
    }


    /**
     * A boolean to indicate if the command is allowed for use in a list without rows to select
     */
    public boolean isZeroRowEnabled() {
        return _zeroRowEnabled;
    }


    /**
     * A boolean to indicate if the command is read only or not
     */
    public boolean isReadOnly() {
        return _readOnly;
    }
    
    
    
    
    /*
            ****************************************************************************************
            *** NLS Label and Tooltips Access Methods
            ****************************************************************************************
    */  


    /**
     * Returns an array with the label and tooltip        
     *
     * @param session The calling CATSession
     */
    private String [ ] getTitleTooltip(CATSession session) {
        // The cache lives on the session, so translations follow that session's message catalog.
        Hashtable translations = (Hashtable)session.getProperty("CmdTranslations");
        if (translations==null) {
            translations = new Hashtable();
            session.setProperty("CmdTranslations", translations);
        }

        // Check if the in-hand command instance has already been allocated its titles
        String [ ]titleTooltips = (String [ ])translations.get(this);

        if (titleTooltips==null) {
            // Get the label and tooltip from the command message catalog
            titleTooltips = new String[2];
            // The array is stored before it is filled, so a failure between these steps leaves
            // empty cells in the cache.
            translations.put(this, titleTooltips);
            CATMessageCatalog msgCat = session.getMessageCatalog();
            String commandPrefix = new StringBuffer("Command.").append(_name).append(".").toString();
            titleTooltips[0] = msgCat.get(_msgctg, (commandPrefix + "title"));
            titleTooltips[1] = msgCat.get(_msgctg, (commandPrefix + "tooltip"));

            // Use command id if there is no title and tooltip resolved
            if (titleTooltips[0]==null) titleTooltips[0] = _name;
            if (titleTooltips[1]==null) titleTooltips[1] = _name;
        }

        return titleTooltips;
    }   


    /**
     * Return the label or internalized value on the command
     *
     * @param session    The calling CATSession
     * @return The customized label name
     */
    public String getTitle(CATSession session) {
        return getTitleTooltip(session)[0];
    }

    /**
     * Return the alias of the path or internalized aliases in the resources.
     *
     * @param session    The calling CATSession
     * @return The alias name
     */
    public String getPathAlias(CATSession session) {
    // Get the site specified alias corresponding to the path
        return session.getMessageCatalog().get(_msgctg,new StringBuffer("Path.").append(_path).append(".title").toString());
    }    

    /**
     * Return the tooltip or internalized value on the command
     *
     * @param session    The calling CATSession
     * @return The customized tooltip, or the command name if none.
     */
    public String getTooltip(CATSession session) {
        return getTitleTooltip(session)[1];
    }


/*
        ****************************************************************************************
        *** Internal Enablement Accessor Methods  - Not Known to App
        ****************************************************************************************
*/

    /**
     * Returns the boolean rules to be parsed at runtime for LIST visibility.
     */
    public String getListVisibility() {
        return _listVisibility;
    }


    /**
     * Returns the boolean rules to be parsed at runtime for OBJECT visibility.
     */
    public String getObjectVisibility() {
        return _objVisibility;
    }


    /**
     * Evaluates the list visibility for a UID without instance id, otherwise the object visibility.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID of the object to be checked
     * @return true if the command is visible
     */
    public boolean isVisibleForPortalUID(CATSession session, PortalUID uid) {
        return (uid.getID().length()==0)
               ? this.isVisibleForList(session, uid)
               : this.isVisibleForObject(session, uid);
    }


    /**
     * Evaluates the license check and the list visibility rules for the given adapter,
     * environment and type.
     *
     * @param session    The session associated with the resources needed for processing the command
     * @param adapter    The adapter context in which the command is being performed
     * @param env        The environment context in which the command is being performed
     * @param type        The object type with which the command is being performed
     * @return true if the command is visible
     */
    public boolean isVisibleForList(CATSession session, String adapter, String env, String type) {
        // The list context has no instance id.
        return isVisibleForList(session, PortalUID.getPortalUID(adapter, env, "", type));
    }


    /**
     * Evaluates the license check and the list visibility rules.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID representing the list context.
     * @return true if the command is visible, false if not or if the evaluation failed
     */
    public boolean isVisibleForList(CATSession session, PortalUID uid) {
    // First do a license check, if the command license check is not satisfied, don't evaluate the rules.

        if (_license != null) {
            // The license is checked before the visibility rules. A missing license rule hides the
            // command, even when its visibility is "true".
            PPRCommandRule rule = PPRCommandRule.getCommandRule((_license+"Product"), session);
            boolean licensed = (rule!=null)?rule.evaluate(session, uid):false;
            if (!licensed) return licensed;
        }

        // The shortcut runs only after the license passes.
        if (_listVisibility == null || _listVisibility.length()==0 || _listVisibility.equalsIgnoreCase("true")) return true;
        if (_listVisibility.equalsIgnoreCase("false")) return false;


        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, new StringBuffer(80).append("PPRCommand(").append(_name).append(").isVisibleForList(").append(_listVisibility).append(')').toString());
        boolean result = false;
        try {
            // Exceptions are caught, so a failing rule hides the command.
            result = executeRulesDefinition(session, uid, _listVisibility);
        } catch (Exception e) {
            e.printStackTrace();
        } finally  {
            trace.endMethod();
        }
        return result;
    }

    
    
    /**
     * Evaluates the license check and the object visibility rules.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID representing the instance under inspection.
     * @return true if the command is visible
     */
    public boolean isVisibleForObject(CATSession session, PortalUID uid) {
        return isVisibleForObject(session, uid, null, null);
    }

    
    
    /**
     * Evaluates the license check and the object visibility rules; the contextual tokens
     * are not passed on.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID representing the instance under inspection.
     * @param contextualTokens    Contextual data
     * @return true if the command is visible
     */
    public boolean isVisibleForObject(CATSession session, PortalUID uid, PPRObjectContext contextualTokens) {
        // The tokens given here are dropped, and null goes to both later arguments.
        return isVisibleForObject(session, uid, null, null);
    }

    

    /**
     * Evaluates the license check and the object visibility rules.
     *
     * @param session    The calling CATSession
     * @param uid        PortalUID representing the instance under inspection.
     * @param contextualTokens    Context tokens
     * @param parms parms hashtable to be added to the evaluating command context.
     * @return true if the command is visible
     */
    public boolean isVisibleForObject(CATSession session, PortalUID uid, PPRObjectContext contextualTokens, Hashtable parms) {
        // First do a license check, if the command license check is not satisfied, don't evaluate the rules.
        if (_license != null) {
            PPRCommandRule rule = PPRCommandRule.getCommandRule((_license+"Product"), session);
            // The object form passes parms and contextual tokens to the license rule. The list
            // form passes only the uid.
            boolean licensed = (rule!=null)?rule.evaluate(session, uid, parms, contextualTokens):false;
            if (!licensed) return licensed;
        }

        if (_objVisibility == null || _objVisibility.length()==0 || _objVisibility.equalsIgnoreCase("true")) return true;
        if (_objVisibility.equalsIgnoreCase("false")) return false;

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, new StringBuffer(80).append("PPRCommand(").append(_name).append(").isVisibleForObject(").append(_objVisibility).append(')').toString());
        boolean result = false;
        try {
            // Unlike the list form, an exception here goes to the caller.
            result = executeRulesDefinition(session, uid, _objVisibility, parms);
        } finally  {
            trace.endMethod();
        }
        return result;
    }


    public void setVisible(boolean v) {
        // The argument is not read. Visibility is forced on only when both rules are exactly
        // "false", ignoring case. Both rules must be non-null.
        if (_listVisibility.equalsIgnoreCase("false") && _objVisibility.equalsIgnoreCase("false")) {
            _listVisibility = "true";
            _objVisibility = "true";
        }
    }


    public static void test(CATDialog dlg) {

        try {
            // The type and adapter are fixed, and the list prints to standard output. A null list
            // goes to the catch block.
            PPRCommand[] cmdList = PPRCommand.getCommandList("ENOVIA", "default", "Action", dlg.getSession()); 
            System.out.println("JTS cmdList.length = " + cmdList.length);
            for (int i=0; i<cmdList.length; i++) {
                System.out.println("Command["+ i +"]:");
                System.out.println("- name = " + cmdList[i].getName());
                System.out.println("- list enablement = " + cmdList[i].getListEnablement());
                System.out.println("- obj enablement = " + cmdList[i].getObjectEnablement());
                System.out.println("- list visibility = " + cmdList[i].getListVisibility());
                System.out.println("- obj visibility = " + cmdList[i].getObjectVisibility());
                System.out.println("- isReadOnly = " + cmdList[i].isReadOnly());
                System.out.println("- getIcon = " + cmdList[i].getIcon());
                System.out.println("- getTitle = " + cmdList[i].getTitle(dlg.getSession()));
                System.out.println("- getToolTip = " + cmdList[i].getTooltip(dlg.getSession()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
            ****************************************************************************************
            *** Command Parms Helper Methods
            ****************************************************************************************
    */

    /**
     * Returns the type stored in the command parms.
     *
     * @param parms    The calling parms hashtable given at command-time.
     * @return The type String
     */
    public static String getParmCommandType(java.util.Hashtable parms) {
        return (String)parms.get("Type");
    }



    /**
     * Returns the selected PortalUIDs stored in the command parms.
     *
     * @param session    The calling CATSession
     * @param parms      The calling parms hashtable
     * @return the PortalUID array of targets
     */
    public static PortalUID [] getParmPortalUIDs(CATSession session, Hashtable parms) {

        // Null is returned when no selection was stored. parms must be non-null.
        PortalUID [] uids = (PortalUID [])parms.get("PortalUIDs");

        return uids;
    }

    /**Replaces the selected PortalUIDs in the parms and drops the derived
     * "Objects" and "UUIDs" entries.
     * @param parms
     * @param uids
     */
    public static void replaceParmPortalUIDs(Hashtable parms,
    		final PortalUID [] uids)
    {
    	// The Objects table must be removed.
    	parms.remove("Objects");
    	parms.put("PortalUIDs", uids);
    	parms.remove("UUIDs");
    }

    /*
            ****************************************************************************************
            *** Flag Accessor Methods
            ****************************************************************************************
    */

    public boolean isHistoryEnabled() {
        return _history;
    }
}
