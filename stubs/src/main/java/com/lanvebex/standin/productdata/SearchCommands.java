/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The dictionary of the search: the object types a user can search and the attributes
 * of each, as the VPM search (QueryRootFilter, VPMQueryModel, VPMNLSQueryObjectsModel,
 * VPMNLSAttributeFilterModel) asks for them:
 *
 *   VDQ_getVisibleEntities      result the visible search entries: one folder per environment
 *                               (type 1, level 1, named by the environment), and under it one
 *                               compound query object per type of the objects stored in that
 *                               environment (type 2, level 2); the types of the objects of no
 *                               environment come at level 1
 *   VDQ_getCompoundObjectsList  result the same compound query objects
 *   VDO_GetAttributeList        Param0 the format ("query", "create"...), Param1 a compound query
 *                               object; result one description per object type of the compound,
 *                               its attributes
 *   VDO_GetAllLists             one row per type and environment of the stored objects, as
 *                               parallel lists: environments and envaliases, basictypes and
 *                               basicaliases (the type), realtypes and realaliases (its derived
 *                               type, else the type itself), visibility (1: shown); CustomSearch
 *                               the customised search panels and MVARules the rules of the
 *                               multi-valued attributes (none here)
 *
 * The real server reads these from its dictionary of types; this stand-in's dictionary is its
 * schema, the types of the applications (SCHEMA, in the environment PRODUCT), known from the
 * start since the client reads the lists once, and the types of the objects it stores. The
 * attributes of a type are those its stored objects carry, in the kind of value they are stored
 * in. The compound object of a type holds the types of the path of its objects (the objects it is
 * built on, the type itself last), as its queries (VDQ_execute) filter them.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionIDLSeqStreamerLT;
import com.lanvebex.enovstreamutils.VisibleSearchInfoSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;

import java.util.Vector;

public class SearchCommands
{
    /** Kinds of VisibleSearchInfo entries. */
    static final short FOLDER = 1;
    static final short COMPOUND = 2;

    /** Attribute types of AttributeIDL.vpmtype. */
    static final short TYPE_BOOLEAN = 3;
    static final short TYPE_INTEGER = 4;
    static final short TYPE_LIST = 5;
    /** Binary as the web server's ENOVXNodeAttribute.mapVpmType reads it (the IDL's Binary is 6). */
    static final short TYPE_BINARY = 2;
    static final short TYPE_FLOAT = 8;
    static final short TYPE_STRING = 10;
    /** The length of a text attribute: its type is TYPE_STRING plus its length. */
    static final short STRING_LENGTH = 80;

    /** The attribute that identifies an object of its type. */
    static final String ID_ATTRIBUTE = "V_ID";
    /** The attribute the server keeps itself: the user who made the object. */
    static final String USER_ATTRIBUTE = "V_user";

    /** The environment of the types of the schema. */
    static final String ENVIRONMENT = "PRODUCT";
    static final String PART_MASTER = "ENOVIA_VPMPartMaster";
    static final String PART_VERSION = "ENOVIA_VPMPartVersion";

    /**
     * The schema: the types of the applications, each as the types of the path of its objects
     * (the type itself last): product classes and products, parts and their instances, documents,
     * the variant types (VariantData) and the change types (ChangeCommands).
     */
    static final String[][] SCHEMA = {
        { ProductDataCommands.PRODUCT_CLASS }, { ProductDataCommands.PRODUCT_ROOT_CLASS },
        { PART_MASTER }, { PART_MASTER, PART_VERSION }, { PART_MASTER, PART_VERSION, CompareCommands.INSTANCE },
        { DocumentCommands.MASTER }, { DocumentCommands.MASTER, DocumentCommands.REVISION },
        { VariantData.CATEGORY }, { VariantData.SPECIFICATION }, { VariantData.INCLUSION_RULE },
        { VariantData.EXPRESSION_RULE }, { VariantData.PACKAGE_RULE }, { VariantData.PROGRAM }, { VariantData.MILESTONE },
        { ChangeCommands.ACTION }, { ChangeCommands.ECR }, { ChangeCommands.ECO }
    };

    private final ProductDataStore store;

    public SearchCommands(ProductDataStore store)
    {
        this.store = store;
    }

    /** Runs one of the dictionary commands; false when the name is none of them. */
    boolean run(CommandCall call)
    {
        String name = call.getName();
        if (name.equals("VDQ_getVisibleEntities"))
            call.setOutput("result", new VisibleSearchInfoSeqStreamerLT(visibleEntities()));
        else if (name.equals("VDQ_getCompoundObjectsList"))
            call.setOutput("result", new CompoundQueryObjectSeqStreamerLT(compounds()));
        else if (name.equals("VDO_GetAttributeList"))
            attributeList(call);
        else if (name.equals("VDO_GetAllLists"))
            allLists(call);
        else
            return false;
        return true;
    }

    /** The folders of the environments, each followed by the compound objects of its types. */
    VisibleSearchInfo[] visibleEntities()
    {
        CompoundQueryObject[] compounds = compounds();
        Vector entries = new Vector();
        Vector environments = new Vector();
        for (int i = 0; i < compounds.length; i++)
            if (!environments.contains(compounds[i].NameOfModeler))
                environments.addElement(compounds[i].NameOfModeler);
        for (int e = 0; e < environments.size(); e++) {
            String environment = (String) environments.elementAt(e);
            // The types of no environment are listed at the top, with no folder.
            short level = 1;
            if (environment.length() > 0) {
                // A folder carries a description of no objects: the stream of an entry always has one.
                entries.addElement(new VisibleSearchInfo(environment, FOLDER, level,
                                                         new CompoundQueryObject(environment, environment, environment, new String[0])));
                level = 2;
            }
            for (int i = 0; i < compounds.length; i++)
                if (compounds[i].NameOfModeler.equals(environment))
                    entries.addElement(new VisibleSearchInfo(compounds[i].name, COMPOUND, level, compounds[i]));
        }
        VisibleSearchInfo[] list = new VisibleSearchInfo[entries.size()];
        entries.copyInto(list);
        return list;
    }

    /**
     * One compound query object per type of the schema, then per other type of the stored objects,
     * in the order they were stored.
     */
    CompoundQueryObject[] compounds()
    {
        StoredObject[] objects = store.list();
        Vector types = new Vector();
        Vector compounds = new Vector();
        for (int i = 0; i < SCHEMA.length; i++) {
            types.addElement(last(SCHEMA[i]));
            compounds.addElement(new CompoundQueryObject(ENVIRONMENT, last(SCHEMA[i]), alias(last(SCHEMA[i])), SCHEMA[i]));
        }
        for (int i = 0; i < objects.length; i++) {
            String type = objects[i].getType();
            if (type == null || types.contains(type))
                continue;
            types.addElement(type);
            StoredObject[] path = store.path(objects[i]);
            String[] simpleObjects = new String[path.length];
            for (int p = 0; p < path.length; p++)
                simpleObjects[p] = path[p].getType();
            String environment = objects[i].getEnvironment();
            compounds.addElement(new CompoundQueryObject(environment == null ? "" : environment, type, alias(type), simpleObjects));
        }
        CompoundQueryObject[] list = new CompoundQueryObject[compounds.size()];
        compounds.copyInto(list);
        return list;
    }

    /** The type of a path of the schema: its last. */
    private static String last(String[] path)
    {
        return path[path.length - 1];
    }

    /** VDO_GetAllLists: the environments, types and derived types of the schema and the stored objects. */
    private void allLists(CommandCall call)
    {
        StoredObject[] objects = store.list();
        Vector rows = new Vector();
        Vector environments = new Vector();
        Vector basicTypes = new Vector();
        Vector basicAliases = new Vector();
        Vector realTypes = new Vector();
        Vector realAliases = new Vector();
        // The rows of the types of the schema first (i below 0), then those of the stored objects.
        for (int i = -SCHEMA.length; i < objects.length; i++) {
            String type = (i < 0) ? last(SCHEMA[SCHEMA.length + i]) : objects[i].getType();
            if (type == null)
                continue;
            String environment = (i < 0) ? ENVIRONMENT : (objects[i].getEnvironment() == null) ? "" : objects[i].getEnvironment();
            String realType = (i < 0 || objects[i].getDerivedType() == null || objects[i].getDerivedType().length() == 0)
                ? type : objects[i].getDerivedType();
            String row = environment + "/" + type + "/" + realType;
            if (rows.contains(row))
                continue;
            rows.addElement(row);
            environments.addElement(environment);
            basicTypes.addElement(type);
            basicAliases.addElement(alias(type));
            realTypes.addElement(realType);
            realAliases.addElement(alias(realType));
        }
        int[] visibility = new int[rows.size()];
        for (int i = 0; i < visibility.length; i++)
            visibility[i] = 1;
        call.setOutput("environments", new CATStringList(environments.toArray()));
        call.setOutput("envaliases", new CATStringList(environments.toArray()));
        call.setOutput("basictypes", new CATStringList(basicTypes.toArray()));
        call.setOutput("basicaliases", new CATStringList(basicAliases.toArray()));
        call.setOutput("realtypes", new CATStringList(realTypes.toArray()));
        call.setOutput("realaliases", new CATStringList(realAliases.toArray()));
        call.setOutput("visibility", new CATIntList(visibility));
        call.setOutput("CustomSearch", "<CustomSearch/>");
        call.setOutput("MVARules", "<MVARules/>");
    }

    /** VDO_GetAttributeList: the attributes of each object type of the compound object. */
    private void attributeList(CommandCall call)
    {
        CompoundQueryObject compound = (CompoundQueryObject) call.getStreamed("Param1");
        if (compound == null) {
            call.fail("No object type is given.");
            return;
        }
        String[] types = (compound.simpleObjects != null && compound.simpleObjects.length > 0)
            ? compound.simpleObjects : new String[] { compound.name };
        DescriptionIDL[] descriptions = new DescriptionIDL[types.length];
        for (int i = 0; i < types.length; i++)
            descriptions[i] = new DescriptionIDL(types[i], attributes(types[i]));
        call.setOutput("result", new DescriptionIDLSeqStreamerLT(descriptions));
    }

    /** The attributes the stored objects of a type carry, in the order they first appear. */
    AttributeIDL[] attributes(String type)
    {
        StoredObject[] objects = store.query(new String[] { type }, null, false);
        Vector names = new Vector();
        Vector kinds = new Vector();
        for (int i = 0; i < objects.length; i++) {
            String[] attributeNames = objects[i].getAttributeNames();
            for (int a = 0; a < attributeNames.length; a++) {
                if (names.contains(attributeNames[a]))
                    continue;
                names.addElement(attributeNames[a]);
                kinds.addElement(new Character(objects[i].getAttribute(attributeNames[a]).getKind()));
            }
        }
        AttributeIDL[] attributes = new AttributeIDL[names.size()];
        for (int i = 0; i < attributes.length; i++)
            attributes[i] = attribute(type, (String) names.elementAt(i), ((Character) kinds.elementAt(i)).charValue(), (short) i);
        return attributes;
    }

    /** The description of one attribute of a type, its value of the kind it is stored in. */
    private static AttributeIDL attribute(String type, String name, char kind, short order)
    {
        AttributeIDL attribute = new AttributeIDL();
        attribute.attributename = name;
        attribute.family = type;
        attribute.alias = attributeAlias(name);
        attribute.vpmtype = vpmType(kind);
        attribute.DBLength = (attribute.vpmtype == TYPE_STRING) ? STRING_LENGTH : 0;
        if (attribute.DBLength > 0)
            attribute.vpmtype += STRING_LENGTH;
        attribute.LetterCase = 0;
        attribute.format = "";
        attribute.required = name.equals(ID_ATTRIBUTE);
        attribute.visible = true;
        attribute.queriable = true;
        attribute.authorizedvalues = new String[0];
        attribute.helpvalues = new String[0];
        attribute.objectindex = type;
        attribute.realtype = type;
        attribute.updatable = !name.equals(USER_ATTRIBUTE);
        attribute.unique = name.equals(ID_ATTRIBUTE);
        attribute.enabled = true;
        attribute.error = false;
        attribute.sensible = false;
        boolean list = (kind == AttributeValue.NLS_STRING_SEQ || kind == AttributeValue.STRING_SEQ);
        attribute.value = new AttributeValue(kind, list ? new String[0] : new String[] { emptyText(kind) }).toAny();
        attribute.onlyInValues = false;
        attribute.order = order;
        return attribute;
    }

    /** The text of an empty value of a kind. */
    private static String emptyText(char kind)
    {
        switch (kind) {
        case AttributeValue.SHORT:
        case AttributeValue.LONG:
            return "0";
        case AttributeValue.DOUBLE:
            return "0.0";
        case AttributeValue.BOOLEAN:
            return "false";
        default:
            return "";
        }
    }

    private static short vpmType(char kind)
    {
        switch (kind) {
        case AttributeValue.SHORT:
        case AttributeValue.LONG:
            return TYPE_INTEGER;
        case AttributeValue.DOUBLE:
            return TYPE_FLOAT;
        case AttributeValue.BOOLEAN:
            return TYPE_BOOLEAN;
        case AttributeValue.NLS_STRING_SEQ:
        case AttributeValue.STRING_SEQ:
            return TYPE_LIST;
        case AttributeValue.OCTETS:
            return TYPE_BINARY;
        default:
            return TYPE_STRING;
        }
    }

    /** The name shown for a type: its name without the ENOVIA_ and VPM prefixes, in words. */
    static String alias(String type)
    {
        String name = type;
        if (name.startsWith("ENOVIA_"))
            name = name.substring(7);
        if (name.startsWith("VPM") && name.length() > 3)
            name = name.substring(3);
        return words(name);
    }

    /** The name shown for an attribute: its name without the V_ prefix, in words. */
    static String attributeAlias(String name)
    {
        if (name.equals(ID_ATTRIBUTE))
            return "Identifier";
        String alias = name.startsWith("V_") ? name.substring(2) : name;
        alias = words(alias.replace('_', ' '));
        return (alias.length() == 0) ? name : Character.toUpperCase(alias.charAt(0)) + alias.substring(1);
    }

    /** A name in camel case as words: "PartMaster" gives "Part Master". */
    private static String words(String name)
    {
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(name.charAt(i - 1)))
                words.append(' ');
            words.append(c);
        }
        return words.toString();
    }
}
