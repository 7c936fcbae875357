/*
 * Turns a form-style Hashtable of query inputs into an XML WHERE expression and keeps the raw
 * criteria it was built from. The private constructor is reached only through
 * convertToQueryCriteria. It splits the _queryObjectUUID entry into key=value pairs for driver,
 * object type and environment. It then appends either one wildcard Attribute for
 * _querySimpleCriteria, or one Attribute for each _queryAttr key paired with its _queryOp entry.
 * getCriteriaExpression and toString return the XML, while getCriteria returns the search string
 * or the element array, depending on the query type.
 */
package com.lanvebex.catweb.commonQuery.structure;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CATPDMQueryCriteria {
    /**
     * Values for TypeOfQuery, which getCriteria branches on.
     */
    public static int SIMPLE = 0;
    public static int EXTENDED = 1;

    String xql_criteria = "";
    String DriverId = null;
    String TypeId = null;
    int TypeOfQuery = CATPDMQueryCriteria.SIMPLE;
    String SearchString = null;
    /**
     * Filled only for EXTENDED queries, with one ElementOfQuery3 per _queryAttr key.
     */
    Vector ElementOfQuerys = null;

    public static CATPDMQueryCriteria convertToQueryCriteria(Hashtable queryhash) {

        return new CATPDMQueryCriteria(queryhash);

    }

    private CATPDMQueryCriteria(Hashtable queryhash) {
        Hashtable queryparams = getObjectParameters((String)
            queryhash.get("_queryObjectUUID"));

        DriverId = (String) queryparams.get("QueryDrvDef");
        TypeId = (String) queryparams.get("QueryObjDef");

        // For example, QueryObjDef=Part, simple text abc and QueryEnvDef=Env give <WHERE
        // Name="Part"><Attribute Name="*" Value="abc"/><IN Name="Env"/></WHERE>; a missing
        // QueryObjDef escapes to null and is written as the text null.
        xql_criteria = "<WHERE Name=\"" + escapeAttribute((String) queryparams.get("QueryObjDef")) +
            '"' + ">";
        // The mere presence of _querySimpleCriteria selects SIMPLE, and every _queryAttr key is
        // then ignored.
        if (queryhash.get("_querySimpleCriteria") != null) {
            xql_criteria += "<Attribute Name=\"*\" Value=\"" +
                escapeAttribute((String) queryhash.get("_querySimpleCriteria")) + '"' + "/>";
            TypeOfQuery = SIMPLE;
            SearchString = (String) queryhash.get("_querySimpleCriteria");

        } else {
            TypeOfQuery = EXTENDED;
            ElementOfQuerys = new Vector(0);
            // Hashtable key order is unspecified, so the Attribute elements may come out in any
            // order.
            Enumeration allkeys = queryhash.keys();
            while (allkeys.hasMoreElements()) {

                String key = (String) allkeys.nextElement();
                if (key.startsWith("_queryAttr")) {

                    // attribute name follows the "_queryAttr" prefix
                    String suffix = key.substring(10);
                    // The key _queryAttrColor=red with _queryOpColor=LIKE gives suffix Color and
                    // <Attribute Name="Color" Operator="LIKE" Value="red"/>; a missing _queryOp
                    // entry leaves the operator null, which is written as "null".
                    String operator = (String) queryhash.get(
                            "_queryOp" +
                            suffix);
                    String value = (String) queryhash.get(key);
                    ElementOfQuery3 element = new ElementOfQuery3(suffix,
                            operator, value);
                    ElementOfQuerys.addElement(element);
                    xql_criteria += "<Attribute Name=\"" + escapeAttribute(suffix) + '"' +
                            " Operator=" + '"' + escapeAttribute(operator) + '"' + " Value=" + '"' +
                            escapeAttribute(value) + '"' + "/>";
                }

            }

        }
        // Both query forms end with this IN element naming the QueryEnvDef environment.
        xql_criteria += "<IN Name=\"" + escapeAttribute((String) queryparams.get("QueryEnvDef")) +
                '"' + "/>";

        xql_criteria += "</WHERE>";

    }

    public String getCriteriaExpression() {
        return xql_criteria;
    }

    /**
     * Escapes the five XML special characters, e.g. a"b becomes a&quot;b; null passes through.
     */
    private static String escapeAttribute(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String toString() {
        return xql_criteria;

    }

    /**
     * For EXTENDED, returns a new array copied from ElementOfQuerys, so a caller cannot change the
     * stored Vector through the result.
     */
    public Object getCriteria() {
        if (TypeOfQuery == SIMPLE)
            return SearchString;
        else if (TypeOfQuery == EXTENDED) {
            if (ElementOfQuerys != null) {
                ElementOfQuery3[] allelements = new ElementOfQuery3[ElementOfQuerys.size()];
                ElementOfQuerys.copyInto(allelements);
                return allelements;

            } else
                return null;
        } else
            return null;

    }

    /**
     * Splits the identifier the same way as commonQueryManager's helper, without tracing: tokens
     * lacking "=" are skipped, and a token like "Key=" stores an empty value.
     */
    private Hashtable getObjectParameters(String queryobjectUUID) {
        StringTokenizer st = new StringTokenizer(queryobjectUUID, "|");
        Hashtable extracted = new Hashtable(3);
        while (st.hasMoreTokens()) {
            String tkn = st.nextToken();
            int pos = tkn.indexOf("=");
            if (pos != -1) {
                String key = tkn.substring(0, pos);
                String value = null;
                if (tkn.length() >= pos + 1)
                    value = tkn.substring(pos + 1);
                if (value != null)
                    extracted.put(key, value);
            }
        }
        return extracted;
    }

}
