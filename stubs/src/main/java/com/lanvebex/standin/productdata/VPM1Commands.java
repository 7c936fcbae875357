/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The commands of the server's
 * containers, by the names and with the inputs and outputs the classic VPM1 client (its
 * PortalAccessModel callers in cdmaBOM.utils and the vpm1 applications) uses, each working on the
 * store:
 *   BasicContainer  GetServerInfo (the settings of the server), Init (the login of the user:
 *                   SUN user, SUP password, GRL roles, LWR role; PEL projects and environments;
 *                   DCH default configuration; the assembly views of the product structures:
 *                   GCL configurations of a root, CAV create a view, SAV select one; IAV whether
 *                   the user is an administrator, IDP whether the server runs an IDP worker);
 *   Static_VPM1     GetLastEnvs and SaveLastEnvs (the environments the user had loaded), PNOQuery
 *                   (the query on the people and organisation types), EditPeopleAndOrg (the values
 *                   of one of their objects), GetImpact (the objects a part impacts or is
 *                   impacted by: the parts that use it, those it uses), RuleMgr (the
 *                   configuration rules, see VPM1RuleManager), Step (the STEP exports, see
 *                   VPM1Step), CheckDataAccess (the rights of the user on processes, by
 *                   the privileges of the store), DataExchange (the data exchange settings, see
 *                   VPM1DataExchange), SavePSN and LoadFromFile (a product structure saved in a
 *                   file and loaded back, see VPM1PSN);
 *   object types    ExecuteQueryTag (the query of the query applications, see VPM1Query), Expand
 *                   (the children of a node of a product structure, see expand), SaveInFile (the
 *                   server startup of the Save PSN command: SavePSN of VPM1PSN), GetParent,
 *                   GetChildren, GetWhereUsed and GetComponent (the objects related to a part, as
 *                   the process navigator asks for them, see related).
 *
 * The product structures: a part (a stored object of table PART_LIST) is made of instances of
 * other parts (stored objects of table PART, aggregated under the part, built on the part they
 * are an instance of); a node of a structure is a part reached from its root through the links
 * of the instances (the first half of their identifiers).
 * Any other command fails with a message that names it.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1Commands
{
    /** Attribute kinds of the FeatureModeler, as the client declares them. */
    static final byte BOOLEAN = 8;
    static final byte STRING = 18;
    static final byte COMPONENT = 26;
    static final byte INTEGER = 28;
    static final byte LIST = 64;

    /** The static commands of Static_VPM1: the name, then the inputs (a list when ending in []). */
    static final String[][] STATIC_COMMANDS = {
        { "GetLastEnvs" },
        { "SaveLastEnvs", "_EnvList[]" },
        { "PNOQuery", "_QueryStream[]", "_Grant[]", "_Revoke[]" },
        { "EditPeopleAndOrg", "OID", "POtype", "Attributes[]", "Multi[]" },
        { "GetImpact", "_graphId", "_VpmUuid", "_clink[]", "_TypeImpact", "_AcceptUpIssueIgnore" },
        { "CheckDataAccess", "_processNames[]", "_uuidList[]", "_actionToPerform" },
        VPM1Filter.INPUTS,
        { "Step", "_ExportLabels", "_ImportLabels", "_FSMode", "_ActionsForExport", "_ActionsForImport", "_ActionList",
          "_LabelExport", "_STEPFileName", "_ActionID", "_KeepInfo", "_PartExport[]", "_RepExport[]" },
        { "RuleMgr", "_request", "_dic_part_uuid", "_action", "_objects", "_newobjs", "_matrix", "_overwrite", "_object",
          "_definition" },
        VPM1DataExchange.INPUTS,
        VPM1PSN.SAVE,
        VPM1PSN.LOAD
    };

    /** The commands of every object type: the name, the tag, then the inputs. */
    static final String[][] TYPE_COMMANDS = {
        { "ExecuteQuery", "ExecuteQueryTag", "_QueryStream[]", "_Range[]", "_Count", "_XMLVersion", "_64BytesEncoding",
          "_OrderedResult", "_MultiObjectResult", "_OrderBy", "_FeatQuery" },
        { "Expand", "Expand", "_VpmUuid", "_graphId", "_clink[]", "_docUUID", "_level", "_XMLVersion", "_cutRequired",
          "_mmlTSRequired", "_expandAssemblyNode", "_selectRequired", "_customAttRequired" },
        { "SaveInFile", "SaveInFile", "_GraphID", "_UuidList[]", "_Mode" },
        { "GetParent", "GetParentTag", "_VpmUuid", "_RelationType", "_CSVFormat", "_mask" },
        { "GetChildren", "GetChildrenTag", "_VpmUuid", "_RelationType", "_CSVFormat", "_mask" },
        { "GetWhereUsed", "GetWhereUsedTag", "_VpmUuid", "_UntilRoot", "_CSVFormat", "_mask" },
        { "GetComponent", "GetComponentTag", "_VpmUuid", "_ComponentAnalysis", "_CSVFormat", "_mask" }
    };

    static final String PERSON = "PERSON";
    /** The process whose privilege makes the users of a role administrators. */
    static final String ADMINISTRATION = "VPM;ADM;Administration";
    /** The stored objects that keep the environments a user had loaded. */
    static final String LAST_ENVIRONMENTS = "LASTENVS";

    private final ProductDataStore store;
    /** Storage name of a request document ("" for the connector's own) to the containers made in it. */
    private final Hashtable dictionaries = new Hashtable();
    /** The dictionary of the document the requests are read into. */
    private VPM1Dictionary dictionary;
    /** Session to the user it logged in. */
    private final Hashtable users = new Hashtable();
    /** Session to the role its user logged in with. */
    private final Hashtable roles = new Hashtable();
    /** Session and assembly view to the store identifier of the root part of the view. */
    private final Hashtable views = new Hashtable();
    private String portalUser = null;

    public VPM1Commands(ProductDataStore store)
    {
        this.store = store;
    }

    /** Sets the user the portal signed on, whom sessions that log no one in work for. */
    public void setPortalUser(String user)
    {
        portalUser = user;
    }

    public ProductDataStore getStore()
    {
        return store;
    }

    /** The server's containers in the document the requests are read into (the connector's own before any). */
    public synchronized VPM1Dictionary getDictionary() throws CATSpecException
    {
        return (dictionary != null) ? dictionary : getDictionary((String) null);
    }

    /**
     * The server's containers in the request document of the given storage name (null: the
     * connector's own), made when first asked for there; the requests are read into it from now on.
     */
    public synchronized VPM1Dictionary getDictionary(String storageName) throws CATSpecException
    {
        String key = (storageName == null) ? "" : storageName;
        dictionary = (VPM1Dictionary) dictionaries.get(key);
        if (dictionary == null) {
            dictionary = new VPM1Dictionary(new VPM1Schema(), storageName);
            dictionaries.put(key, dictionary);
        }
        dictionary.use();
        return dictionary;
    }

    /**
     * Runs a command call, holding the store's lock: its outputs, error and messages are set on
     * it.
     */
    public void execute(VPM1Call call)
    {
        synchronized (store) {
            try {
                store.lock();
            } catch (IOException e) {
                call.fail(1, "Data not readable", "The data of the server cannot be read: " + e.getMessage());
                return;
            }
            try {
                run(call);
            } catch (CATSpecException e) {
                call.fail(1, "Command failed", call.getCommand() + ": " + e);
            } catch (IOException e) {
                call.fail(1, "Data not written", "The data of the server cannot be written: " + e.getMessage());
            } finally {
                try {
                    store.unlock();
                } catch (IOException e) {
                }
            }
        }
    }

    private void run(VPM1Call call) throws CATSpecException, IOException
    {
        String name = call.getCommand();
        if (name.equals("GetServerInfo"))
            getServerInfo(call);
        else if (name.equals("Init"))
            init(call);
        else if (name.equals("GetLastEnvs"))
            getLastEnvironments(call);
        else if (name.equals("SaveLastEnvs"))
            saveLastEnvironments(call);
        else if (name.equals("ExecuteQuery"))
            executeQuery(call);
        else if (name.equals("Expand"))
            expand(call);
        else if (name.equals("PNOQuery"))
            peopleQuery(call);
        else if (name.equals("EditPeopleAndOrg"))
            peopleValues(call);
        else if (name.equals("GetImpact"))
            impacts(call);
        else if (name.equals("RuleMgr"))
            ruleManager(call);
        else if (name.equals("CheckDataAccess"))
            checkDataAccess(call);
        else if (name.equals("Step"))
            new VPM1Step(store, userOf(call)).run(call);
        else if (name.equals(VPM1Filter.COMMAND)) new VPM1Filter(this, userOf(call)).run(call);
        else if (name.equals(VPM1DataExchange.COMMAND))
            new VPM1DataExchange(store, getDictionary().getSchema()).run(call);
        else if (name.equals("SaveInFile") || name.equals(VPM1PSN.SAVE[0]) || name.equals(VPM1PSN.LOAD[0]))
            new VPM1PSN(this).run(call);
        else if (name.equals("GetParent") || name.equals("GetChildren") || name.equals("GetWhereUsed") || name.equals("GetComponent"))
            related(call);
        else {
            System.out.println("Classic VPM1 stand-in: no command " + name + " for " + call.getOwnerType());
            call.fail(1, "Unknown command", "The server has no command " + name + " for " + call.getOwnerType() + ".");
        }
    }

    // ------------------------------------------------------------------
    // BasicContainer

    /** The settings of the server that PortalAccessModel.initSettings reads. */
    private void getServerInfo(VPM1Call call) throws CATSpecException
    {
        // Every setting here is a fixed value in this stub, such as the length unit MM and
        // authentication NO, whereas the server reports the settings it is configured with.
        call.setString("EnoviaVPM.VPM_LENGTH_UNIT", "MM");
        call.setString("SecondaryIdMode", "false");
        // The users are logged in through Init, not through the people objects of the server.
        call.setString("EnoviaVPM.Authentication", "NO");
        call.setString("VPM1Query.QueryOnConfigurableParts", "false");
        call.setString("ExpandUpToAliases", "");
        call.setString("ExpandUpToCriteria", "");
    }

    /**
     * The login and the session information: _Info holds, crypted (plain when _encodedData is
     * False), a three-letter request and its argument.
     */
    private void init(VPM1Call call) throws CATSpecException
    {
        String info = call.getString("_Info");
        if (info != null && !"False".equals(call.getString("_encodedData")))
            info = CryptBlackBox.uncryptPassword(info);
        info = (info == null) ? "" : info;
        String request = info.length() < 3 ? info : info.substring(0, 3);
        String argument = info.length() < 3 ? "" : info.substring(3);
        if (request.equals("SUN")) {
            users.put(call.getSession(), argument);
        }
        else if (request.equals("SUP")) {
            // The password of the user is not checked: the portal logon has done it.
        }
        else if (request.equals("GRL")) {
            call.setStringList("_RoleList", rolesOf(sessionUser(call)));
        }
        else if (request.equals("LWR")) {
            String[] roles = rolesOf(sessionUser(call));
            boolean known = false;
            for (int i = 0; i < roles.length; i++)
                known = known || roles[i].equals(argument);
            if (!known)
                call.fail(2, "Login failed", "Role " + argument + " is not granted to this user.");
            else
                this.roles.put(call.getSession(), argument);
        }
        else if (request.equals("PEL")) {
            String[] environments = getDictionary().getSchema().getEnvironments();
            String[] list = new String[environments.length];
            for (int i = 0; i < environments.length; i++)
                list[i] = "All." + environments[i];
            call.setStringList("_ProjectEnvironmentList", list);
        }
        else if (request.equals("DCH")) {
            // The default configuration is always empty in this stub, whereas the server sends the
            // default configuration it holds for the user.
            call.setString("_DefaultCH", "");
        }
        else if (request.equals("GCL")) {
            // The stand-in's parts have no configurations: only the structure without one.
            call.setStringList("_CHList", new String[0]);
        }
        else if (request.equals("CAV")) {
            // CAV<view>|<configuration>: the configuration NONE%<database>%<environment>%<table>%
            // <coid>%<compid> is the structure of that root without configuration.
            int bar = argument.indexOf('|');
            String view = bar < 0 ? argument : argument.substring(0, bar);
            String[] configuration = (bar < 0 ? "" : argument.substring(bar + 1)).split("%");
            StoredObject root = configuration.length >= 6 ? store.get((configuration[4] + configuration[5]).toLowerCase()) : null;
            if (root == null) {
                call.fail(1, "Unknown configuration", "The server has no root for the configuration " + argument.substring(bar + 1) + ".");
                return;
            }
            views.put(call.getSession() + "|" + view, root.getUUID());
            call.setObject("_AssemblyView", objectFeature(root, call.getOutputContainer()));
        }
        else if (request.equals("MRB")) {
            // MRB<identifier>: the name of the root of an impact graph.
            StoredObject root = store.get(VPM1Query.storeIdentifier(argument));
            call.setString("_RootName", root == null ? "" : root.getName());
        }
        else if (request.equals("SAV")) {
            if (!views.containsKey(call.getSession() + "|" + argument))
                call.fail(1, "Unknown view", "The server has no assembly view " + argument + ".");
        }
        else if (request.equals("IAV")) {
            // An administrator logged in with a role that a privilege grants the administration.
            call.setString("_IsAdmin", granted((String) roles.get(call.getSession()), ADMINISTRATION) ? "1" : "0");
        }
        else if (request.equals("IDP")) {
            // This stub always answers 0, that no IDP worker runs, whereas the server answers by
            // whether it runs one.
            call.setString("_active", "0");
        }
        else
            call.fail(1, "Unknown request", "The server has no Init request " + request + ".");
    }

    /**
     * The rights of the user on processes (_processNames), alone or on objects (_uuidList), as
     * the value _CheckDataAccessInstance whose property _<_actionToPerform> lists a line per
     * process: NONE|process|right alone (CheckAccess), object|process|right on each object
     * (CheckDataAccess). The right is 0 when a privilege of the store (privilege.id the process,
     * privilege.role the role the user logged in with) grants the process, 1 otherwise.
     */
    private void checkDataAccess(VPM1Call call) throws CATSpecException
    {
        String action = call.getString("_actionToPerform");
        String[] processes = call.getStringList("_processNames");
        String[] objects = call.getStringList("_uuidList");
        String role = (String) roles.get(call.getSession());
        Vector lines = new Vector();
        for (int i = 0; i < processes.length; i++) {
            String right = granted(role, processes[i]) ? "0" : "1";
            if (objects.length == 0)
                lines.addElement("NONE|" + processes[i] + "|" + right);
            for (int j = 0; j < objects.length; j++)
                lines.addElement(objects[j] + "|" + processes[i] + "|" + right);
        }
        String[] list = new String[lines.size()];
        lines.copyInto(list);
        CATSpecObject instance = call.addValue("_CheckDataAccessInstance");
        VPM1Call.setProperty(instance, "_" + (action == null ? "CheckAccess" : action), list);
    }

    /** Whether a privilege of the store grants a process to a role. */
    private boolean granted(String role, String process)
    {
        if (role == null)
            return false;
        StoredObject[] objects = store.list();
        for (int i = 0; i < objects.length; i++) {
            if (!objects[i].isA("PRIVILEGE"))
                continue;
            AttributeValue id = objects[i].getAttribute("privilege.id");
            AttributeValue granted = objects[i].getAttribute("privilege.role");
            if (id != null && process.equals(id.getText()) && granted != null && role.equals(granted.getText()))
                return true;
        }
        return false;
    }

    /** The configuration rules of the dictionaries, see VPM1RuleManager. */
    private void ruleManager(VPM1Call call) throws CATSpecException, IOException
    {
        String user = userOf(call);
        String organization = "";
        StoredObject person = person(user);
        if (person != null && person.getAttribute("person.belongs_to") != null)
            organization = person.getAttribute("person.belongs_to").getText();
        try {
            new VPM1RuleManager(store, user, organization).run(call);
        } catch (IOException e) {
            throw e;
        } catch (CATSpecException e) {
            throw e;
        } catch (Exception e) {
            call.setString("_status", e.getMessage());
        }
    }

    /** The user of a session: the one it logged in, else the one the portal signed on. */
    private String userOf(VPM1Call call)
    {
        String user = sessionUser(call);
        return user == null ? "" : user;
    }

    /** The user of a session, null when neither it nor the portal signed one on. */
    private String sessionUser(VPM1Call call)
    {
        String user = (String) users.get(call.getSession());
        return user == null ? portalUser : user;
    }

    // ------------------------------------------------------------------
    // Static_VPM1

    /** The environments the user had loaded, in _EnvList. */
    private void getLastEnvironments(VPM1Call call) throws CATSpecException
    {
        StoredObject saved = lastEnvironments(userOf(call));
        AttributeValue list = (saved == null) ? null : saved.getAttribute("_EnvList");
        call.setStringList("_EnvList", list == null ? new String[0] : list.getTexts());
    }

    /** Keeps the environments of _EnvList as the ones the user had loaded. */
    private void saveLastEnvironments(VPM1Call call) throws IOException
    {
        String user = userOf(call);
        StoredObject saved = lastEnvironments(user);
        if (saved == null) {
            saved = new StoredObject(store.newUUID(), LAST_ENVIRONMENTS);
            saved.setName(user);
            store.add(saved);
        }
        saved.setAttribute("_EnvList", new AttributeValue(AttributeValue.STRING_SEQ, call.getStringList("_EnvList")));
        store.changed();
    }

    private StoredObject lastEnvironments(String user)
    {
        StoredObject[] objects = store.list();
        for (int i = 0; i < objects.length; i++)
            if (objects[i].isA(LAST_ENVIRONMENTS) && user.equals(objects[i].getName()))
                return objects[i];
        return null;
    }

    /**
     * The query on a people and organisation type (the object of the context line of
     * _QueryStream): as a _QueryInstance value, _NbRecordsInDB and _QueryLines, the rows of the
     * objects found, each the values of the attributes of the type (the first being the
     * identifier the client knows the object by).
     */
    private void peopleQuery(VPM1Call call) throws CATSpecException
    {
        if (call.getStringList("_Grant").length > 0 || call.getStringList("_Revoke").length > 0) {
            call.fail(1, "Not granted", "The stand-in's server grants and revokes no privilege.");
            return;
        }
        VPM1Query query = new VPM1Query(store, call.getStringList("_QueryStream"));
        VPM1Schema.Type type = getDictionary().getSchema().getType(VPM1Dictionary.STATIC, query.getObjectName());
        if (type == null) {
            call.fail(2, "Unknown type", "The server has no people and organisation type " + query.getObjectName() + ".");
            return;
        }
        StoredObject[] found = query.run(type);
        String[] names = new String[type.attributes.length];
        for (int i = 0; i < names.length; i++)
            names[i] = type.attributes[i].getColumn();
        CATSpecObject instance = call.addValue("_QueryInstance");
        VPM1Call.setProperty(instance, "_NbRecordsInDB", String.valueOf(found.length));
        VPM1Call.setProperty(instance, "_QueryLines", VPM1Query.rows(store, type, found, names));
    }

    /**
     * The values of an object of a people and organisation type (POtype), known by its
     * identifier (OID, the value of its first attribute): each of the Attributes asked, a text, or
     * when its Multi flag is not 0 a list of texts, as the output of the same name.
     */
    private void peopleValues(VPM1Call call) throws CATSpecException
    {
        String oid = call.getString("OID");
        VPM1Schema.Type type = getDictionary().getSchema().getType(VPM1Dictionary.STATIC, call.getString("POtype"));
        if (type == null || oid == null) {
            call.fail(2, "Unknown object", "The server has no " + call.getString("POtype") + " " + oid + ".");
            return;
        }
        StoredObject object = null;
        StoredObject[] objects = store.list();
        for (int i = 0; object == null && i < objects.length; i++)
            if (VPM1Query.isOf(objects[i], type) && oid.equals(VPM1Query.valueOf(store, objects[i], type.attributes[0].name)))
                object = objects[i];
        if (object == null) {
            call.fail(2, "Unknown object", "The server has no " + type.alias + " " + oid + ".");
            return;
        }
        String[] attributes = call.getStringList("Attributes");
        String[] multi = call.getStringList("Multi");
        for (int i = 0; i < attributes.length; i++) {
            AttributeValue value = object.getAttribute(type.table + "." + attributes[i]);
            String[] texts = (value == null) ? new String[0] : value.getTexts();
            if (i < multi.length && !"0".equals(multi[i]))
                call.setStringList(attributes[i], texts);
            else
                call.setString(attributes[i], VPM1Query.valueOf(store, object, type.table + "." + attributes[i]));
        }
    }

    // ------------------------------------------------------------------
    // Object types

    /**
     * The query of a type: the objects of its table that meet the query stream, in the range
     * asked (first and last, from 1; -1 for all), as a _QueryInstance value: _NbRecordsInDB, the
     * number found (what a count, _Count, asks for), and _QueryLines: the lines of the objects (the
     * type's attributes), or with _MultiObjectResult three lines, of the parts, the objects and the
     * fathers, of which the stand-in fills the objects (attribute aliases as titles, then the title
     * of the sheet).
     */
    private void executeQuery(VPM1Call call) throws CATSpecException
    {
        VPM1Schema schema = getDictionary().getSchema();
        String environment = call.getEnvironment();
        VPM1Schema.Type type = schema.getType(environment, call.getOwnerType().substring(3));
        if (type == null) {
            call.fail(1, "Unknown type", "The environment " + environment + " has no type " + call.getOwnerType() + ".");
            return;
        }
        VPM1Query query = new VPM1Query(store, call.getStringList("_QueryStream"));
        StoredObject[] found = query.run(type);
        String[] range = call.getStringList("_Range");
        int first = 1;
        int last = -1;
        try {
            if (range.length > 0)
                first = Math.max(1, Integer.parseInt(range[0].trim()));
            if (range.length > 1)
                last = Integer.parseInt(range[1].trim());
        } catch (NumberFormatException ignored) {
        }
        int end = (last < 0 || last > found.length) ? found.length : last;
        Vector page = new Vector();
        for (int i = first - 1; i < end; i++)
            page.addElement(found[i]);
        StoredObject[] objects = new StoredObject[page.size()];
        page.copyInto(objects);

        CATSpecObject instance = call.addValue("_QueryInstance");
        VPM1Call.setProperty(instance, "_NbRecordsInDB", String.valueOf(found.length));
        if ("True".equalsIgnoreCase(call.getString("_MultiObjectResult"))) {
            String[] aliases = new String[type.attributes.length];
            for (int i = 0; i < aliases.length; i++)
                aliases[i] = type.attributes[i].alias;
            String objectLines = VPM1Query.lines(store, environment, type, objects, aliases, type.alias);
            VPM1Call.setProperty(instance, "_QueryLines", new String[] { "", objectLines, "" });
        }
        else {
            String[] names = new String[type.attributes.length];
            for (int i = 0; i < names.length; i++)
                names[i] = type.attributes[i].name;
            VPM1Call.setProperty(instance, "_QueryLines", VPM1Query.lines(store, environment, type, objects, names, null));
        }
    }

    /** The separators of the expand results: field, record, section. */
    static final char FIELD = '|';
    static final char RECORD = '^';
    static final char SECTION = '~';
    /** The identity transformation: rotation by rows, then translation. */
    static final String[] IDENTITY = { "1", "0", "0", "0", "1", "0", "0", "0", "1", "0", "0", "0" };

    /**
     * The children of a node of a product structure, _level levels deep (all for 0 or less): the
     * node is the part reached from the root part of _VpmUuid through the links of _clink. The
     * answer, _Expand_Res (its _DefaultValue), holds the separators, then the parts and documents
     * used (a record each: its number, its identifier, then name and value of each attribute of its
     * type) and the instances, in depth-first order (a record each: level, number of its part,
     * number of its parent instance, 0 for the node, the level asked when its part has children
     * left to expand at the last level, the table of its part or document, its link, its
     * transformation, then its timestamp, selection, colour, icon and number of custom attributes).
     */
    private void expand(VPM1Call call) throws CATSpecException
    {
        String rootIdentifier = call.getString("_VpmUuid");
        StoredObject node = (rootIdentifier == null) ? null : store.get(VPM1Query.storeIdentifier(rootIdentifier));
        String[] links = call.getStringList("_clink");
        for (int i = 0; node != null && i < links.length; i++) {
            if (links[i].trim().length() == 0)
                continue;
            StoredObject instance = VPM1Query.instanceOfLink(store, links[i].trim().toLowerCase());
            node = (instance == null || instance.getReference() == null) ? null : store.get(instance.getReference());
        }
        if (node == null) {
            call.fail(1, "Unknown node", "The server has no node " + rootIdentifier + " " + java.util.Arrays.asList(links) + ".");
            return;
        }
        int level = 1;
        try {
            level = Integer.parseInt(call.getString("_level").trim());
        } catch (RuntimeException ignored) {
        }
        if (level <= 0)
            level = 64;
        Vector parts = new Vector();
        StringBuffer instances = new StringBuffer();
        int[] count = { 0 };
        expand(node, 1, 0, level, parts, instances, count);
        StringBuffer answer = new StringBuffer();
        answer.append(FIELD).append(RECORD).append(SECTION);
        for (int i = 0; i < parts.size(); i++) {
            StoredObject part = (StoredObject) parts.elementAt(i);
            VPM1Schema.Type type = getDictionary().getSchema().getType(part.getEnvironment(), part.getType());
            answer.append(i + 1).append(FIELD).append(VPM1Query.identifier(part.getEnvironment(), part.getType(), part)).append(FIELD);
            for (int j = 0; type != null && j < type.attributes.length; j++)
                answer.append(type.attributes[j].name).append(FIELD)
                      .append(clean(VPM1Query.valueOf(store, part, type.attributes[j].name))).append(FIELD);
            answer.append(RECORD);
        }
        answer.append(SECTION).append(instances);
        CATSpecObject result = call.addValue("_Expand_Res");
        VPM1Call.setProperty(result, "_DefaultValue", answer.toString());
    }

    private void expand(StoredObject part, int depth, int parentSlot, int level, Vector parts, StringBuffer records, int[] count)
    {
        StoredObject[] instances = instancesOf(part);
        for (int i = 0; i < instances.length; i++) {
            StoredObject child = store.get(instances[i].getReference());
            if (child == null)
                continue;
            if (!parts.contains(child))
                parts.addElement(child);
            boolean more = instancesOf(child).length > 0;
            int slot = ++count[0];
            records.append(depth).append(FIELD).append(parts.indexOf(child) + 1).append(FIELD).append(parentSlot).append(FIELD)
                   .append(more && depth == level ? level : 0).append(FIELD).append(child.getType()).append(FIELD)
                   .append(VPM1Query.linkOf(instances[i])).append(FIELD);
            for (int j = 0; j < IDENTITY.length; j++)
                records.append(IDENTITY[j]).append(FIELD);
            // The timestamp, selection, colour, icon and custom attribute count are fixed values
            // in this stub (0, 0, -1, empty, 0), whereas the server fills them from the instance.
            records.append('0').append(FIELD).append('0').append(FIELD).append("-1").append(FIELD).append(FIELD).append('0').append(FIELD);
            records.append(RECORD);
            if (depth < level)
                expand(child, depth + 1, slot, level, parts, records, count);
        }
    }

    /** The instances aggregated under a part, in the order of the store. */
    StoredObject[] instancesOf(StoredObject part)
    {
        StoredObject[] objects = store.list();
        Vector found = new Vector();
        for (int i = 0; i < objects.length; i++)
            if (objects[i].isA(VPM1Schema.PART) && part.getUUID().equals(objects[i].getFather()))
                found.addElement(objects[i]);
        StoredObject[] result = new StoredObject[found.size()];
        found.copyInto(result);
        return result;
    }

    /** A value without the separators of the expand results. */
    private static String clean(String text)
    {
        return text.replace(FIELD, ' ').replace(RECORD, ' ').replace(SECTION, ' ');
    }

    /** The separators of the impact lists: attribute, object. */
    static final char IMPACT_ATTRIBUTE = '|';
    static final char IMPACT_OBJECT = '^';

    /**
     * The impacts of a part (_VpmUuid) as an _ObjectOutput object whose _Impacts lists them: the
     * separators, the names of the columns, then one object per part impacted, each the values of
     * its columns (type, related object, root, links, environment and table, the two halves of
     * its identifier, kind, link status (OK), description, name, way, last revision, status, link status,
     * model). _TypeImpact "Impacted By" lists the parts it uses; any other type the parts that use
     * it (way ON), each once.
     */
    private void impacts(VPM1Call call) throws CATSpecException
    {
        String identifier = call.getString("_VpmUuid");
        StoredObject part = (identifier == null) ? null : store.get(VPM1Query.storeIdentifier(identifier));
        if (part == null) {
            call.fail(1, "Unknown object", "The server has no object " + identifier + ".");
            return;
        }
        boolean usedBy = !"Impacted By".equals(call.getString("_TypeImpact"));
        String[] columns = { "Type", "Related", "Root", "Clinks", "Object", "Coid", "Compid", "Kind", "TS", "Description",
                             "Name", "Way", "LastRevision", "DocumentStatus", "VirtualLinkStatus", "ModelOrEntity" };
        StringBuffer list = new StringBuffer();
        list.append(IMPACT_ATTRIBUTE).append(IMPACT_OBJECT);
        for (int i = 0; i < columns.length; i++)
            list.append(columns[i]).append(IMPACT_ATTRIBUTE);
        Vector impacted = new Vector();
        StoredObject[] objects = store.list();
        for (int i = 0; i < objects.length; i++) {
            if (!objects[i].isA(VPM1Schema.PART))
                continue;
            String other = usedBy ? (part.getUUID().equals(objects[i].getReference()) ? objects[i].getFather() : null)
                                  : (part.getUUID().equals(objects[i].getFather()) ? objects[i].getReference() : null);
            StoredObject related = (other == null) ? null : store.get(other);
            if (related == null || impacted.contains(related))
                continue;
            impacted.addElement(related);
            String uuid = related.getUUID();
            // Apart from the type, environment, table, identifier halves, name and way, every
            // column is a fixed value in this stub (Reference, OK, last revision 1, an empty
            // description), whereas the server reads them from the related object.
            String[] values = { related.getType(), "", "", "", related.getEnvironment() + "." + related.getType(),
                                uuid.substring(0, 16), uuid.substring(16), "Reference", "OK", "",
                                related.getName() == null ? "" : related.getName(), usedBy ? "ON" : "BY", "1", "OK", "0", "Entity" };
            list.append(IMPACT_OBJECT);
            for (int j = 0; j < values.length; j++)
                list.append(values[j].replace(IMPACT_ATTRIBUTE, ' ').replace(IMPACT_OBJECT, ' ')).append(IMPACT_ATTRIBUTE);
        }
        list.append(IMPACT_OBJECT);
        CATSpecObject output = (CATSpecObject) getDictionary().getObjectStartUp().instanciate("_Impacts", call.getOutputContainer());
        output.setString(key(output, "_Impacts", STRING, (byte) 0), list.toString(), 0);
        call.setObject("_ObjectOutput", output);
    }

    /**
     * The objects related to a part (_VpmUuid) along the relation of the command: GetParent and
     * GetWhereUsed the parts that use it (_UntilRoot True: up to the roots), GetChildren the parts
     * it uses and GetComponent the parts it is made of (_ComponentAnalysis All: at every level).
     * The assembly relation (_RelationType CATASS, the default) is the one of the store; the
     * version history (CATHIS) is empty, as the store keeps no versions. The answer is an
     * _ObjectOutput object holding _FathersList (parents) or _ChildrenList, one query line text per
     * object (as VPM1Query.lines writes them: the titles, the values of the attributes of its
     * type and its VPM identifier) and _EnvironmentList, the environments of the objects.
     */
    private void related(VPM1Call call) throws CATSpecException
    {
        String name = call.getCommand();
        String identifier = call.getString("_VpmUuid");
        StoredObject part = (identifier == null) ? null : store.get(VPM1Query.storeIdentifier(identifier));
        if (part == null) {
            call.fail(1, "Unknown object", "The server has no object " + identifier + ".");
            return;
        }
        boolean parents = name.equals("GetParent") || name.equals("GetWhereUsed");
        boolean allLevels = "True".equals(call.getString("_UntilRoot")) || "All".equals(call.getString("_ComponentAnalysis"));
        Vector found = new Vector();
        if (!"CATHIS".equals(call.getString("_RelationType")))
            related(part, parents, allLevels, found);
        String[] lines = new String[found.size()];
        Vector environments = new Vector();
        for (int i = 0; i < lines.length; i++) {
            StoredObject object = (StoredObject) found.elementAt(i);
            VPM1Schema.Type type = getDictionary().getSchema().getType(object.getEnvironment(), object.getType());
            String[] titles = new String[type.attributes.length];
            for (int j = 0; j < titles.length; j++)
                titles[j] = type.attributes[j].getColumn();
            lines[i] = VPM1Query.lines(store, object.getEnvironment(), type, new StoredObject[] { object }, titles, null);
            if (!environments.contains(object.getEnvironment()))
                environments.addElement(object.getEnvironment());
        }
        String[] envs = new String[environments.size()];
        environments.copyInto(envs);
        CATSpecObject output = (CATSpecObject) getDictionary().getObjectStartUp().instanciate("_" + name, call.getOutputContainer());
        output.setStringList(key(output, parents ? "_FathersList" : "_ChildrenList", LIST, STRING), new CATStringList(lines));
        output.setStringList(key(output, "_EnvironmentList", LIST, STRING), new CATStringList(envs));
        call.setObject("_ObjectOutput", output);
    }

    /**
     * Adds to found, once each, the parts that use the part (parents) or that it uses, and theirs
     * when allLevels.
     */
    private void related(StoredObject part, boolean parents, boolean allLevels, Vector found)
    {
        StoredObject[] objects = store.list();
        for (int i = 0; i < objects.length; i++) {
            if (!objects[i].isA(VPM1Schema.PART))
                continue;
            String other = parents ? (part.getUUID().equals(objects[i].getReference()) ? objects[i].getFather() : null)
                                   : (part.getUUID().equals(objects[i].getFather()) ? objects[i].getReference() : null);
            StoredObject related = (other == null) ? null : store.get(other);
            if (related == null || found.contains(related))
                continue;
            found.addElement(related);
            if (allLevels)
                related(related, parents, true, found);
        }
    }

    /** The person of the store a user is (by person.id), null when none is. */
    private StoredObject person(String user)
    {
        StoredObject[] objects = store.list();
        for (int i = 0; i < objects.length; i++) {
            AttributeValue id = objects[i].isA(PERSON) ? objects[i].getAttribute("person.id") : null;
            if (id != null && user.equals(id.getText()))
                return objects[i];
        }
        return null;
    }

    /**
     * The roles of a person of the store (its person.roles values), all the roles of the people when
     * no user is known.
     */
    private String[] rolesOf(String user)
    {
        StoredObject[] objects = store.list();
        Vector roles = new Vector();
        for (int i = 0; i < objects.length; i++) {
            if (!objects[i].isA(PERSON))
                continue;
            AttributeValue id = objects[i].getAttribute("person.id");
            if (user != null && (id == null || !user.equals(id.getText())))
                continue;
            AttributeValue value = objects[i].getAttribute("person.roles");
            String[] texts = (value == null) ? new String[0] : value.getTexts();
            for (int j = 0; j < texts.length; j++)
                if (!roles.contains(texts[j]))
                    roles.addElement(texts[j]);
        }
        String[] list = new String[roles.size()];
        roles.copyInto(list);
        return list;
    }

    // ------------------------------------------------------------------
    // Objects

    /**
     * The feature of the object of a VPM identifier, made in a container (that of the request it
     * answers), as the client reads it into a leaf (vpmDataServices.fromSPCToPELeaf): a feature
     * named by the object, with its table in
     * _significantTable, its identifier in _VpmUuid and the values of the attributes of its type,
     * TABLE.COLUMN; null when the store has no such object.
     */
    public CATSpecObject getObject(String identifier, com.lanvebex.CATContainerModule.CATIContainer container) throws CATSpecException
    {
        if (identifier == null)
            return null;
        synchronized (store) {
            StoredObject object = store.get(VPM1Query.storeIdentifier(identifier));
            if (object == null)
                return null;
            return objectFeature(object, container);
        }
    }

    /**
     * The feature of a stored object (see getObject): an instance of the startup of its type, so
     * that it has the masks and commands of its type.
     */
    CATSpecObject objectFeature(StoredObject object, com.lanvebex.CATContainerModule.CATIContainer container) throws CATSpecException
    {
        VPM1Dictionary dictionary = getDictionary();
        String environment = object.getEnvironment();
        VPM1Schema.Type type = dictionary.getSchema().getType(environment, object.getType());
        CATSpecObject startUp = (type == null) ? null : dictionary.getTypeStartUp(environment, type.alias);
        if (startUp == null)
            startUp = dictionary.getObjectStartUp();
        CATSpecObject feature = (CATSpecObject) startUp.instanciate(object.getName() == null ? object.getType() : object.getName(), container);
        // The masks and commands are the type's own: the copies the instance was made with go,
        // so that it shows those of its startup, which the client has loaded.
        String[] inherited = { "_Masks", "_Commands" };
        for (int i = 0; i < inherited.length; i++) {
            try {
                feature.removeAttributeValue(feature.getAttrKey(inherited[i]));
            } catch (CATSpecNoSuchDefinitionException none) {
            }
        }
        feature.setString(key(feature, "_significantTable", STRING, (byte) 0), object.getType(), 0);
        String identifier = VPM1Query.identifier(environment, object.getType(), object);
        feature.setString(key(feature, "_VpmUuid", STRING, (byte) 0), identifier, 0);
        for (int i = 0; type != null && i < type.attributes.length; i++)
            feature.setString(key(feature, type.attributes[i].name, STRING, (byte) 0),
                              VPM1Query.valueOf(store, object, type.attributes[i].name), 0);
        return feature;
    }

    // ------------------------------------------------------------------
    // Helpers

    /** The dictionary of the host a step belongs to. */
    static VPM1Dictionary getDictionary(CATSpecObject step)
    {
        return VPM1Dictionary.get();
    }

    /** A text input of a request, or null when it was not sent. */
    static String inputString(CATSpecObject inputs, String name)
    {
        try {
            CATISpecAttrKey key = inputs.getAttrKey(name);
            if (key == null || !inputs.testAttributeValue(key))
                return null;
            if (key.getType() == LIST) {
                String[] list = inputStrings(inputs, name);
                return list.length == 0 ? null : list[0];
            }
            return inputs.getString(key, 0);
        } catch (CATSpecException e) {
            return null;
        }
    }

    /** A list-of-texts input of a request (a single text gives a list of one), empty when not sent. */
    static String[] inputStrings(CATSpecObject inputs, String name)
    {
        try {
            CATISpecAttrKey key = inputs.getAttrKey(name);
            if (key == null || !inputs.testAttributeValue(key))
                return new String[0];
            if (key.getType() != LIST)
                return new String[] { inputs.getString(key, 0) };
            int size = inputs.getListSize(key);
            String[] list = new String[size];
            for (int i = 1; i <= size; i++)
                list[i - 1] = inputs.getString(key, i);
            return list;
        } catch (CATSpecException e) {
            return new String[0];
        }
    }

    /** The key of an attribute of a feature, declared first if the feature has none of that name. */
    static CATISpecAttrKey key(CATSpecObject feature, String name, byte type, byte listType) throws CATSpecException
    {
        try {
            CATISpecAttrKey key = feature.getAttrKey(name);
            if (key != null)
                return key;
        } catch (CATSpecNoSuchDefinitionException notDeclared) {
        }
        return feature.addAttribute(name, type, listType, (byte) 4, (byte) 16);
    }
}
