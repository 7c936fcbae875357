/*
 * Base condition node that keeps attribute values and parameters in two static tables, so every
 * Condition and subclass instance reads and writes the same data. Its evaluate always answers
 * NOT_EVALUATED; ExpressionCondition combines two conditions with AND or OR.
 */
package com.lanvebex.catweb.accessmodel.query;

import java.util.Enumeration;
import java.util.Hashtable;

public class Condition
{
    static private Hashtable values =  new Hashtable();
    static private Hashtable parameters =  new Hashtable();
     
	final public static int OK             = 1;
	final public static int KO             = 0;
	final public static int NOT_EVALUATED  = -1;

    final public static int OPERATOR_EQUALS = 10;
    final public static int OPERATOR_LIKE   = 20;

    final public static int OPERATOR_AND    = 1;
    final public static int OPERATOR_OR     = 2;


    public boolean isQueryWithSystemAttribute()
    {
        return(false);
    }

    /**
     * Empties only the attribute values; parameters are kept.
     */
    public void clear()
    {
        values.clear();
    }

    public void putParameter(String key, String value)
    {
		// Null is stored as an empty string because Hashtable rejects null values.
		if (value == null) 
			parameters.put(key, new String(""));
		else
			parameters.put(key, value);
	}
    public Enumeration getParameterkeys()
    {
        return(parameters.keys());
    } 
    public Enumeration getAttributekeys()
    {
        return(values.keys());
    } 
    public String getParameter(String key)
    {
        return((String) parameters.get(key));
    } 

    public void putValue(String key, String value)
    {		
		if (value == null) 
			values.put(key, new String(""));
		else
			values.put(key, value);
    }

	public String getValue(String key)
	{
        return ((String) values.get(key));
    }

    public int evaluate()
    {
        return(NOT_EVALUATED);
    }
}
