/*
 * Parses one metadata resource into a class name, a type name and an ordered array of PMmetaObject
 * descriptions, all built once in the constructor; the getters only return what was parsed.
 * Per-attribute keys are read with the prefix "attribute.n.". Optional text values are reduced to
 * null by value, and comma-separated lists are split by list.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the metadata file of a PM type: the PM class queried on the server,
 * the name shown for the type, and the description of each attribute.
 * The properties accepted in the file are :
 *  - pm_class_name = name of the PM class
 *  - pm_type_name = name of the type ("" keeps the name of the type)
 *  - attribute = number of attributes
 * for each attribute n, starting from 0 :
 *  - attribute.n.external = external name (shown to the user)
 *  - attribute.n.internal = internal name (selected on the server)
 *  - attribute.n.varclass = varying class of the values (optional)
 *  - attribute.n.query_attribute = attribute used in a where clause (optional)
 *  - attribute.n.query_varclass = varying class for the where clause (optional)
 *  - attribute.n.visible = FALSE to hide the attribute in the tree (optional)
 *  - attribute.n.datatype = PM data type, STRING if absent
 *  - attribute.n.operators, attribute.n.help_values, attribute.n.authorized_values =
 *      lists of values separated by commas (optional)
 */
public class metadataProperties {

    private String pmClassName = "";
    private String pmTypeName = "";
    /**
     * Holds only the attributes that had an internal name, so its length can be less than the
     * declared count.
     */
    private PMmetaObject[] metaObjects;

    /**
     * Loads the metadata file.
     * @param fileName name of the resource to read
     * @exception IOException if the file cannot be read
     */
    public metadataProperties(String fileName) throws IOException {
        ExtendedProperties properties = new ExtendedProperties(fileName);

        pmClassName = properties.getProperty("pm_class_name", "").trim();
        pmTypeName = properties.getProperty("pm_type_name", "").trim();

        // A missing or non-numeric count gives no attribute.
        int count = properties.getIntProperty("attribute");
        Vector objects = new Vector();
        // Indexes are read from 0 to count-1 only; with attribute = 3 and keys for 0, 1 and 5,
        // attribute 5 is never read.
        for (int i = 0; i < count; i++) {
            String key = "attribute." + i + ".";
            // Skipping an index keeps the array packed: if attribute.1 has no internal name,
            // attribute.2 ends up at position 1.
            String internal = properties.getProperty(key + "internal");
            // an attribute without internal name cannot be selected on the server
            if (internal == null || internal.trim().length() == 0)
                continue;
            internal = internal.trim();
            // Without an external name, the attribute is shown under its internal name.
            String external = properties.getProperty(key + "external", internal).trim();
            // Only the text FALSE, in any case, hides the attribute; "no", "0" or any other value
            // keeps it visible.
            String visible = properties.getProperty(key + "visible", "TRUE").trim();

            PMmetaObject object = new PMmetaObject(external, internal,
                    value(properties.getProperty(key + "varclass")),
                    value(properties.getProperty(key + "query_attribute")),
                    value(properties.getProperty(key + "query_varclass")),
                    !visible.equalsIgnoreCase("FALSE"),
                    value(properties.getProperty(key + "datatype")));
            object.setOperators(list(properties.getProperty(key + "operators")));
            object.setHelpValues(list(properties.getProperty(key + "help_values")));
            object.setAuthorizedValues(list(properties.getProperty(key + "authorized_values")));
            objects.addElement(object);
        }
        metaObjects = new PMmetaObject[objects.size()];
        objects.copyInto(metaObjects);
    }

    /**
     * @return the name of the PM class, "" if the file gives none
     */
    public String getPmClassName() {
        return pmClassName;
    }

    /**
     * @return the name of the type, "" if the file gives none
     */
    public String getPmTypeName() {
        return pmTypeName;
    }

    /**
     * @return the attributes, in the order of the file
     */
    public PMmetaObject[] getPMmetaObjects() {
        return metaObjects;
    }

    // an absent or empty value is null
    private static String value(String s) {
        // Both null and blank text give null, so callers can test for "not set" with one check;
        // any other text is returned trimmed.
        if (s == null || s.trim().length() == 0)
            return null;
        return s.trim();
    }

    // a list separated by commas, null if absent or empty
    private static String[] list(String s) {
        if (value(s) == null)
            return null;
        // The raw string is split, not a trimmed copy; each token is trimmed and empty tokens are
        // dropped, so " a, ,b " gives {"a", "b"}.
        StringTokenizer st = new StringTokenizer(s, ",");
        Vector values = new Vector();
        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            if (token.length() > 0)
                values.addElement(token);
        }
        // A value made only of commas, such as ",", passes the blank test above but yields no
        // tokens, so it gives an empty array instead of null.
        String[] result = new String[values.size()];
        values.copyInto(result);
        return result;
    }
}
