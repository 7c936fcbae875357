/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The environments of the server
 * and the object types of each (what the server's dictionary would hold): for a type, its alias
 * (the name the client shows and finds its startup VPM<alias>.SU by), its object name (the late
 * type of the startup without its VPM prefix, which the client puts in the context of a query),
 * its table and its attributes, each a TABLE.COLUMN name with its alias and database type. The
 * stand-in has one environment, PRODUCT, with the parts (table PART_LIST) and their instances in
 * a product structure (table PART, whose nodes also show the attributes of the part they are an
 * instance of) and the documents, the files of the parts (table DOC; a part uses a document it
 * holds an instance of); its static container, Static_VPM1, has the people and organisation
 * types (people, organisations, roles, sites, profiles, processes, privileges, data groups) and
 * the actions.
 */
package com.lanvebex.standin.productdata;

public class VPM1Schema
{
    /** The query operators of every attribute, as the client's query lines write them. */
    public static final String[] OPERATORS = { "=", "<>", "LIKE", "START WITH", "WITH", "<", ">", "IS NULL", "IS NOT NULL" };

    public static final String PRODUCT = "PRODUCT";
    public static final String PART_LIST = "PART_LIST";
    public static final String PART = "PART";

    /** One attribute of a type. */
    public static class Attribute
    {
        public final String name;
        public final String alias;
        public final String dbType;

        public Attribute(String name, String alias, String dbType)
        {
            this.name = name;
            this.alias = alias;
            this.dbType = dbType;
        }

        /** The table of the attribute: its name up to the dot. */
        public String getTable()
        {
            int dot = name.indexOf('.');
            return (dot < 0) ? name : name.substring(0, dot);
        }

        /** The column of the attribute: its name after the dot. */
        public String getColumn()
        {
            int dot = name.indexOf('.');
            return (dot < 0) ? name : name.substring(dot + 1);
        }
    }

    /** One object type of an environment. */
    public static class Type
    {
        public final String alias;
        public final String objectName;
        public final String table;
        public final boolean queryable;
        public final Attribute[] attributes;

        public Type(String alias, String objectName, String table, boolean queryable, Attribute[] attributes)
        {
            this.alias = alias;
            this.objectName = objectName;
            this.table = table;
            this.queryable = queryable;
            this.attributes = attributes;
        }

        /** The attribute of a name (TABLE.COLUMN), or null. */
        public Attribute getAttribute(String name)
        {
            for (int i = 0; i < attributes.length; i++)
                if (attributes[i].name.equals(name))
                    return attributes[i];
            return null;
        }
    }

    static final Attribute[] PART_LIST_ATTRIBUTES = {
        new Attribute("PART_LIST.S_PART_NUMBER", "Part Number", "STRING"),
        new Attribute("PART_LIST.S_REVISION", "Revision", "STRING"),
        new Attribute("PART_LIST.S_DESCRIPTION", "Description", "STRING"),
        new Attribute("PART_LIST.S_TYPE", "Part Type", "STRING")
    };

    static final Attribute[] PART_ATTRIBUTES = {
        new Attribute("PART_LIST.S_PART_NUMBER", "Part Number", "STRING"),
        new Attribute("PART_LIST.S_REVISION", "Revision", "STRING"),
        new Attribute("PART_LIST.S_DESCRIPTION", "Description", "STRING"),
        new Attribute("PART.S_INSTANCE", "Instance", "STRING"),
        new Attribute("PART.S_EFFECTIVITY", "Effectivity", "STRING")
    };

    private static Attribute[] attributes(String table, String[] columns)
    {
        Attribute[] list = new Attribute[columns.length];
        for (int i = 0; i < columns.length; i++)
            list[i] = new Attribute(table + "." + columns[i], columns[i], "STRING");
        return list;
    }

    private final Type[] staticTypes = {
        new Type("PERSON", "PERSON", "person", true,
                 attributes("person", new String[] { "id", "last_name", "first_name", "belongs_to", "phone_number", "address", "email", "roles" })),
        new Type("ORGANIZATION", "ORGANIZATION", "organization", true,
                 attributes("organization", new String[] { "id", "name", "description", "address", "relating_org", "manager" })),
        new Type("ROLE", "ROLE", "role", true,
                 attributes("role", new String[] { "name", "description", "belongs_to", "licences" })),
        new Type("SITE", "SITE", "organizationsite", true,
                 attributes("organizationsite", new String[] { "id", "description", "manager" })),
        new Type("PROFILE", "PROFILE", "profile", true,
                 attributes("profile", new String[] { "USER_NAME", "ENV", "MACRO_NAME" })),
        new Type("PROCESS", "PROCESS", "process", true,
                 attributes("process", new String[] { "application", "func", "command", "description", "owner" })),
        new Type("PRIVILEGE", "PRIVILEGE", "privilege", true,
                 attributes("privilege", new String[] { "role", "id" })),
        new Type("DATAGROUP", "DATAGROUP", "data_group", true,
                 attributes("data_group", new String[] { "application", "name", "description", "entity_owner", "entity_table", "expression" })),
        new Type("ACTION", "ACTION", "ACTION", true,
                 attributes("ACTION", new String[] { "A_ID", "A_TYPE", "A_STATUS", "A_DESCRIPTION" }))
    };

    private final Type[] productTypes = {
        new Type("PART_LIST", "PART_LIST", PART_LIST, true, PART_LIST_ATTRIBUTES),
        new Type("PART", "PART", PART, false, PART_ATTRIBUTES),
        new Type("DOC", "DOC", "DOC", true, attributes("DOC", new String[] { "S_DOC_NAME", "S_FILE_NAME", "S_DESCRIPTION" }))
    };

    /** The environments of the server. */
    public String[] getEnvironments()
    {
        return new String[] { PRODUCT };
    }

    public boolean hasEnvironment(String name)
    {
        return PRODUCT.equals(name);
    }

    /** The object types of an environment or of the static container, none for an unknown one. */
    public Type[] getTypes(String environment)
    {
        if (VPM1Dictionary.STATIC.equals(environment))
            return staticTypes;
        return hasEnvironment(environment) ? productTypes : new Type[0];
    }

    /** The type of an environment of a table or alias, or null. */
    public Type getType(String environment, String tableOrAlias)
    {
        Type[] types = getTypes(environment);
        for (int i = 0; i < types.length; i++)
            if (types[i].table.equals(tableOrAlias) || types[i].alias.equals(tableOrAlias))
                return types[i];
        return null;
    }
}
