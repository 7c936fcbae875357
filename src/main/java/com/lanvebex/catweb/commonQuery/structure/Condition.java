/*
 * Base node of a condition tree: it holds attribute values and parameters by name, and its
 * evaluate reports NOT_EVALUATED unless a subclass decides otherwise. Both tables are static, so
 * every Condition instance, including subclasses, reads and writes the same values and parameters.
 */
package com.lanvebex.catweb.commonQuery.structure;

import java.util.Enumeration;
import java.util.Hashtable;

public class Condition
{
    private static Hashtable values     = new Hashtable();
    private static Hashtable parameters = new Hashtable();

    public static final int OK	  = 1;
    public static final int KO	  = 0;
    public static final int NOT_EVALUATED = -1;

    /**
     * The comparison codes 10 and 20 are kept apart from the logical codes 1 and 2 that
     * ExpressionCondition switches on.
     */
    public static final int OPERATOR_EQUALS = 10;
    public static final int OPERATOR_LIKE   = 20;

    public static final int OPERATOR_AND = 1;
    public static final int OPERATOR_OR  = 2;

    public boolean isQueryWithSystemAttribute() {
           return false;
    }

    public void clear()
    {
	// Clears only attribute values; parameters stay for later conditions.
	values.clear();
    }

    public void putParameter(String name, String value)
    {
        // Null is stored as an empty string because Hashtable rejects null values, so getParameter
        // returns null only for a name never put.
        if(value == null)
	  parameters.put(name, new String(""));
	  else parameters.put(name, value);
    }

    public Enumeration getParameterkeys()
    {
        return parameters.keys();
    }


    public Enumeration getAttributekeys()
    {
        return values.keys();
    }
    public String getParameter(String name)
    {
        return (String) parameters.get(name);
    }

    public void putValue(String name, String value)
    {
        // Same null-to-empty rule as putParameter, so getValue returns null only for an unknown
        // name.
        if(value == null)
	  values.put(name, new String(""));
	  else values.put(name, value);
    }

    public String getValue(String name)
    {
        return (String) values.get(name);
    }

    public int evaluate()
    {
        return NOT_EVALUATED;
    }
}
