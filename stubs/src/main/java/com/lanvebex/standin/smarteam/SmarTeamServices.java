/*
 * Stands in for the SmarTeam web service (IPPRGenericServices2) that the process navigator's
 * "TeamPDM" adapter (pprjnavigatorsmarteam) talks to: it belongs to the SmarTeam host, which is not
 * in the tree. This plain stand-in answers from a small sample of its own, the file objects.txt of
 * the folder CATSmarTeamDataPath (default stubs/data/smarteam): its databases (the packages), users,
 * classes, objects (identified "<class id>#<object id>", as the adapter's translate service reads
 * them, their PortalUID typed by their class and named by their Nickname) with their children,
 * links, and the files of documents. A user of the sample logs on to one of its databases
 * (sessionLogin, the arguments packed as PPRSmartInitSessionLogin packs them); the session token
 * is registered for the adapter with the register manager, as the portal's own web services
 * register theirs. Then, for a session:
 *   getObject     the object of a PortalUID (UID, Name, Revision, Class), whatever the mask;
 *   expandObject  along the default relation (def#def#def) its children, along parent#parent#...
 *                 its parents, along a link type (<link class id>#<class id>#<link name>) the
 *                 objects it links to by that link class;
 *   queryObjects  on ##PPRSmartRelType##: the link types of the object given as Parent
 *                 (LinkClassId, ClassExtId, ClassExtName);
 *   the packages, the classes of a package and the databases of a user;
 *   getDocumentStream  the file of a document object (its file line, in the sample's folder), as
 *                 the binary attribute Datas of the class Document.
 * The other calls are not implemented. A call on an object the sample does not hold fails.
 */
package com.lanvebex.standin.smarteam;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.pprgenericws.ClassAndExtensions;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.DirEnum;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.IdentifierHolder;
import com.lanvebex.pprgenericws.MimeInfoHolder;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.PackageDefinition;
import com.lanvebex.pprgenericws.PackageDefinitionArrayHolder;
import com.lanvebex.pprgenericws.PackageIdentifier;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprgenericws.UserNamePassword;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionArrayHolder;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

public class SmarTeamServices implements IPPRGenericServices2
{
    public static final String ADAPTER = "TeamPDM";
    static final String DEFAULT_REL = "def#def#def";
    static final String PARENT_REL = "parent#parent#";
    static final String REL_TYPE = "##PPRSmartRelType##";
    static final Status NOT_IMPLEMENTED = new Status("Not Implemented");

    /** Name to alias of the databases, in their order. */
    private final Vector databases = new Vector();
    private final Hashtable aliases = new Hashtable();
    private final Hashtable passwords = new Hashtable();
    /** Class id to class name, in their order. */
    private final Vector classIds = new Vector();
    private final Hashtable classes = new Hashtable();
    /** Object id to its fields: id, name, revision, children (ids). */
    private final Hashtable objects = new Hashtable();
    /** The links: link class id, link name, from id, to id. */
    private final Vector links = new Vector();
    /** Object id to the file of the document, in the sample's folder. */
    private final Hashtable files = new Hashtable();
    /** Session id to the database it is logged on to. */
    private final Hashtable sessions = new Hashtable();
    private int logons = 0;

    public SmarTeamServices() throws IOException
    {
        File folder = new File(System.getProperty("CATSmarTeamDataPath", "stubs/data/smarteam"));
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(folder, "objects.txt")), "UTF-8"));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().length() == 0 || line.startsWith("#"))
                    continue;
                String[] f = line.split(";", -1);
                if (f[0].equals("database")) {
                    databases.addElement(f[1]);
                    aliases.put(f[1], f[2]);
                } else if (f[0].equals("user"))
                    passwords.put(f[1], f[2]);
                else if (f[0].equals("class")) {
                    classIds.addElement(f[1]);
                    classes.put(f[1], f[2]);
                } else if (f[0].equals("object"))
                    objects.put(f[1], new String[] { f[1], f[2], f[3], f[4] });
                else if (f[0].equals("link"))
                    links.addElement(new String[] { f[1], f[2], f[3], f[4] });
                else if (f[0].equals("file"))
                    files.put(f[1], new File(folder, f[2]));
            }
        } finally {
            in.close();
        }
    }

    // ------------------------------------------------------------------
    // Session

    private boolean knows(UserNamePassword upwd)
    {
        return upwd != null && upwd.getUserName() != null && upwd.getUserPassword() != null
               && upwd.getUserPassword().equals(passwords.get(upwd.getUserName()));
    }

    public Status getUserInformation(UserNamePassword upwd, ReplicaHolder result)
    {
        if (!knows(upwd))
            return new Status("getUserInformation failed : unknown user or wrong password");
        Replica replica = new Replica("getUserInformationResult");
        ClassDef list = replica.createClassDef("Databases");
        list.getAttributes().add(new AttributeDef("DatabaseName", AttributeType.String));
        for (int i = 0; i < databases.size(); i++)
            PPRReplicaServices.setInstanceValue(list.createInstance(), "DatabaseName", databases.elementAt(i));
        result.setValue(replica);
        return new Status("Connection OK");
    }

    /** Logs the user on to the database of the context (its Databases), the first one if none. */
    public Status sessionLogin(UserNamePassword upwd, Replica context, SessionTokenHolder token)
    {
        if (!knows(upwd))
            return new Status("Login failed : unknown user or wrong password");
        String database = (String) databases.firstElement();
        ClassDef chosen = (context == null) ? null : context.getClasses().getItem("Databases");
        if (chosen != null && chosen.getInstances().getCount() > 0)
            database = (String) PPRReplicaServices.getInstanceValue(chosen.getInstances().getItem(0), "DatabaseName");
        if (!databases.contains(database))
            return new Status("Login failed : no database " + database);
        SessionToken session = new SessionToken(ADAPTER + ":" + upwd.getUserName() + ":" + (++logons));
        sessions.put(session.getSessionId(), database);
        token.setValue(session);
        WSRegisterManager.getRegisterManager().registerSessionToken(ADAPTER, session);
        return new Status("Login OK");
    }

    public Status sessionLogout(SessionToken token)
    {
        return (token != null && sessions.remove(token.getSessionId()) != null) ? new Status("Logout OK") : new Status("Logout failed");
    }

    private String database(SessionToken token)
    {
        return (token == null) ? null : (String) sessions.get(token.getSessionId());
    }

    // ------------------------------------------------------------------
    // Dictionary

    public Status getPackagesDefinition(SessionToken token, PackageDefinitionArrayHolder packagelist)
    {
        if (database(token) == null)
            return new Status("getPackagesDefinition failed : no session");
        PackageDefinition[] list = new PackageDefinition[databases.size()];
        for (int i = 0; i < list.length; i++) {
            String name = (String) databases.elementAt(i);
            list[i] = new PackageDefinition();
            list[i].setIdentifier(new PackageIdentifier(name, name.getBytes()));
            list[i].setAlias((String) aliases.get(name));
        }
        packagelist.setValue(list);
        return new Status("OK");
    }

    public Status getClassesShortDefinition(SessionToken token, PackageIdentifier[] packages, ClassIdentifierArrayHolder classlist)
    {
        if (database(token) == null)
            return new Status("getClassesShortDefinition failed : no session");
        ClassIdentifier[] list = new ClassIdentifier[classIds.size()];
        for (int i = 0; i < list.length; i++) {
            String name = (String) classes.get(classIds.elementAt(i));
            list[i] = new ClassIdentifier(name, name.getBytes());
        }
        classlist.setValue(list);
        return new Status("OK");
    }

    // ------------------------------------------------------------------
    // Objects

    /** The object of an identifier (the bytes of a PortalUID), or null. */
    private String[] object(Identifier uuid)
    {
        PortalUID uid = (uuid == null) ? null : PortalUID.getPortalUID(new String(uuid.getIdentifier()));
        return (uid == null) ? null : (String[]) objects.get(uid.getID());
    }

    private String className(String[] object)
    {
        return (String) classes.get(object[0].substring(0, object[0].indexOf('#')));
    }

    /** A replica of one class holding the objects: UID (named by its Nickname), Name, Revision, Class. */
    private Replica replica(String name, String className, Vector list, String database)
    {
        Replica replica = new Replica(name);
        ClassDef data = replica.createClassDef(className);
        String[] attributes = { "UID", "Name", "Revision", "Class" };
        for (int i = 0; i < attributes.length; i++)
            data.getAttributes().add(new AttributeDef(attributes[i], AttributeType.String));
        for (int i = 0; i < list.size(); i++) {
            String[] object = (String[]) list.elementAt(i);
            PortalUID uid = PortalUID.getPortalUID(ADAPTER, database, object[0], className(object));
            uid.addParameter("Nickname", object[1]);
            Instance instance = data.createInstance();
            PPRReplicaServices.setInstanceValue(instance, "UID", uid.toString());
            PPRReplicaServices.setInstanceValue(instance, "Name", object[1]);
            PPRReplicaServices.setInstanceValue(instance, "Revision", object[2]);
            PPRReplicaServices.setInstanceValue(instance, "Class", className(object));
        }
        return replica;
    }

    public Status getObject(SessionToken token, Identifier uuid, SelectClause mask, ReplicaHolder result)
    {
        String database = database(token);
        String[] object = object(uuid);
        if (database == null || object == null)
            return new Status("getObject failed : no object " + uuid);
        Vector list = new Vector();
        list.addElement(object);
        result.setValue(replica("GetObject", className(object), list, database));
        return new Status("OK");
    }

    public Status expandObject(SessionToken token, Identifier uuid, String rtyp, DirEnum dir, SelectExpression searchexpr, int depth,
                               ReplicaHolder result)
    {
        String database = database(token);
        String[] object = object(uuid);
        if (database == null || object == null)
            return new Status("expandObject failed : no object " + uuid);
        Vector related = new Vector();
        if (rtyp == null || rtyp.equals(DEFAULT_REL)) {
            String[] children = object[3].split(",");
            for (int i = 0; i < children.length; i++)
                if (objects.get(children[i]) != null)
                    related.addElement(objects.get(children[i]));
        } else if (rtyp.startsWith(PARENT_REL)) {
            for (java.util.Enumeration e = objects.elements(); e.hasMoreElements();) {
                String[] other = (String[]) e.nextElement();
                if (("," + other[3] + ",").indexOf("," + object[0] + ",") >= 0)
                    related.addElement(other);
            }
        } else {
            String linkClass = rtyp.substring(0, Math.max(0, rtyp.indexOf('#')));
            for (int i = 0; i < links.size(); i++) {
                String[] link = (String[]) links.elementAt(i);
                if (link[0].equals(linkClass) && link[2].equals(object[0]) && objects.get(link[3]) != null)
                    related.addElement(objects.get(link[3]));
            }
        }
        result.setValue(replica("ExpandObject", "Objects", related, database));
        return new Status("OK");
    }

    /** On ##PPRSmartRelType##, the link types of the object given as Parent. */
    public Status queryObjects(SessionToken token, SelectExpression searchexpr, int indexStart, int indexMax, ReplicaHolder result)
    {
        PPRCriteria criteria = (searchexpr == null) ? null : PPRCriteria.readCriteria(new StringReader(searchexpr.getValue()));
        if (criteria == null || !REL_TYPE.equals(criteria.getTypeName()))
            return NOT_IMPLEMENTED;
        String[] object = null;
        for (int i = 0; i < criteria.getNumConditions(); i++)
            if ("Parent".equals(criteria.getConditionAttributeAt(i)))
                object = object(new Identifier(criteria.getConditionOperandAt(i).getBytes()));
        if (database(token) == null || object == null)
            return new Status("queryObjects failed : no parent object");
        Replica replica = new Replica("QueryObjects");
        ClassDef types = replica.createClassDef(REL_TYPE);
        types.getAttributes().add(new AttributeDef("LinkClassId", AttributeType.Integer));
        types.getAttributes().add(new AttributeDef("ClassExtId", AttributeType.Integer));
        types.getAttributes().add(new AttributeDef("ClassExtName", AttributeType.String));
        Vector listed = new Vector();
        for (int i = 0; i < links.size(); i++) {
            String[] link = (String[]) links.elementAt(i);
            if (!link[2].equals(object[0]) || listed.contains(link[0]))
                continue;
            listed.addElement(link[0]);
            Instance type = types.createInstance();
            PPRReplicaServices.setInstanceValue(type, "LinkClassId", Integer.valueOf(link[0]));
            PPRReplicaServices.setInstanceValue(type, "ClassExtId", Integer.valueOf(link[3].substring(0, link[3].indexOf('#'))));
            PPRReplicaServices.setInstanceValue(type, "ClassExtName", link[1]);
        }
        result.setValue(replica);
        return new Status("OK");
    }

    public Status getDocumentStream(SessionToken token, Identifier uuid, ReplicaHolder strlen)
    {
        String[] object = object(uuid);
        File file = (object == null) ? null : (File) files.get(object[0]);
        if (database(token) == null || file == null)
            return new Status("getDocumentStream failed : no file for " + uuid);
        Replica replica = new Replica("GetDocumentStream");
        ClassDef document = replica.createClassDef("Document");
        document.getAttributes().add(new AttributeDef("Datas", AttributeType.Binary));
        try {
            PPRReplicaServices.setInstanceValue(document.createInstance(), "Datas", Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return new Status("getDocumentStream failed : " + e.getMessage());
        }
        strlen.setValue(replica);
        return new Status("OK");
    }

    // ------------------------------------------------------------------
    // Not implemented

    public Status getAttributesDefinition(SessionToken token, ClassIdentifier classId, ClassIdentifier[] childs, ModeClause accessmode,
                                          ReplicaHolder result)
    {
        return NOT_IMPLEMENTED;
    }

    public Status queryObjectsCount(SessionToken token, SelectExpression searchexpr, IntHolder result)
    {
        return NOT_IMPLEMENTED;
    }

    public Status getDocumentURL(SessionToken token, Identifier uuid, StringHolder url)
    {
        return NOT_IMPLEMENTED;
    }

    public Status getDocumentStream1(SessionToken token, Identifier uuid, MimeInfoHolder mimeinfo, ReplicaHolder strlen)
    {
        return NOT_IMPLEMENTED;
    }

    public Status getAttributesDefinitions(SessionToken token, ClassAndExtensions[] classes, ModeClause mode, ReplicaHolder result)
    {
        return NOT_IMPLEMENTED;
    }

    public Status getAttributesDisplayDefinition(SessionToken token, ClassIdentifier classId, ClassIdentifier[] extensions, ModeClause mode,
                                                 ReplicaHolder result, PPRDisplayDefinitionHolder displaydefinition)
    {
        return NOT_IMPLEMENTED;
    }

    public Status getAttributesDisplayDefinitions(SessionToken token, ClassAndExtensions[] classes, ModeClause mode, ReplicaHolder result,
                                                  PPRDisplayDefinitionArrayHolder displaydefinitions)
    {
        return NOT_IMPLEMENTED;
    }

    public Status getObjects(SessionToken token, Identifier[] uuids, SelectClause mask, ReplicaHolder result)
    {
        return NOT_IMPLEMENTED;
    }

    public Status createObject(SessionToken token, Replica newObject, IdentifierHolder uuid)
    {
        return NOT_IMPLEMENTED;
    }

    public Status createObjects(SessionToken token, Replica newObject, IdentifierArrayHolder uuid)
    {
        return NOT_IMPLEMENTED;
    }

    public Status deleteObject(SessionToken token, Identifier uuid)
    {
        return NOT_IMPLEMENTED;
    }

    public Status deleteObjects(SessionToken token, Identifier[] uuid)
    {
        return NOT_IMPLEMENTED;
    }

    public Status updateObjects(SessionToken token, Replica object)
    {
        return NOT_IMPLEMENTED;
    }

    public Status expandObjectCount(SessionToken token, Identifier uuid, String rtyp, DirEnum dir, SelectExpression searchexpr, int depth,
                                    IntHolder result)
    {
        return NOT_IMPLEMENTED;
    }

    public Status expandObjectsCount(SessionToken token, Identifier[] uuid, String rtyp, DirEnum dir, SelectExpression searchexpr,
                                     int depth, IntHolder result)
    {
        return NOT_IMPLEMENTED;
    }

    public Status expandObjects(SessionToken token, Identifier[] uuid, String rtyp, DirEnum dir, int depth, SelectExpression searchexpr,
                                ReplicaHolder result)
    {
        return NOT_IMPLEMENTED;
    }

    public Status getClassDefinition(SessionToken token, ClassIdentifier classId, ReplicaHolder result)
    {
        return NOT_IMPLEMENTED;
    }
}
