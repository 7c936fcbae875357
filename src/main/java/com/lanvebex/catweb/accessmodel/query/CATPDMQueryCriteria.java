/*
 * Builds an XML-style query criteria string from a request parameter table. The constructor,
 * reached through convertToQueryCriteria, splits the _queryObjectUUID parameter into
 * pipe-separated key=value pairs to find the object and environment names. It then emits a WHERE
 * element naming the object, attribute elements, and an IN element naming the environment. Each
 * inserted value passes through escapeAttribute so that quotes and angle brackets cannot break the
 * markup.
 */
package com.lanvebex.catweb.accessmodel.query;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CATPDMQueryCriteria 
{
	String xql_criteria = "";
		
	public static CATPDMQueryCriteria convertToQueryCriteria(Hashtable param)
	{
		return ((CATPDMQueryCriteria) new CATPDMQueryCriteria(param));
	}
	
	private CATPDMQueryCriteria(Hashtable param)
	{
			
		Hashtable crit = getObjectParameters((String) param.get("_queryObjectUUID"));
		
		// Builds the XQL criteria expression as a string
		
		xql_criteria = "<WHERE Name=\"" + escapeAttribute((String) crit.get("QueryObjDef")) + '"' + '>';

		// A simple criteria value takes precedence: when it is present, all _queryAttr entries are
		// ignored and a single wildcard attribute is emitted.
		if (param.get("_querySimpleCriteria") != null)
			xql_criteria += "<Attribute Name=" + "\"*\" Value=" + '"' + escapeAttribute((String) param.get("_querySimpleCriteria")) + '"' + "/>" ;
		else 
		{
			Enumeration keys = param.keys();
		
			while(keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();
				
				// For a key such as _queryAttrColor, the suffix Color is the attribute name and
				// _queryOpColor supplies its operator; Hashtable enumeration order decides the
				// order of the emitted elements.
				if (key.startsWith("_queryAttr"))
				{
					String attrValue = key.substring("_queryAttr".length());
					String operatorValue = (String) param.get("_queryOp" + attrValue);
					String valuevalue = (String) param.get(key);
				
					xql_criteria += "<Attribute Name=" + '"' + escapeAttribute(attrValue) + '"' + " Operator=" + '"' + escapeAttribute(operatorValue) + '"' + " Value=" +  '"' + escapeAttribute(valuevalue) + '"' + "/>" ;
				}
			}
		}
		
		xql_criteria += "<IN Name=" + '"' + escapeAttribute((String) crit.get("QueryEnvDef")) + '"' + "/>";
		xql_criteria += "</WHERE>";
	}
	
	public String getCriteriaExpression()
	{
		return(xql_criteria);
	}

	private static String escapeAttribute(String value)
	{
		if (value == null)
			return null;

		// Escapes XML's five special characters, so a<b becomes a&lt;b.
		StringBuffer buffer = new StringBuffer(value.length());

		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			switch (c)
			{
			case '&':  buffer.append("&amp;");  break;
			case '<':  buffer.append("&lt;");   break;
			case '>':  buffer.append("&gt;");   break;
			case '"':  buffer.append("&quot;"); break;
			case '\'': buffer.append("&apos;"); break;
			default:   buffer.append(c);
			}
		}

		return buffer.toString();
	}

	private Hashtable getObjectParameters(String inObjectUUID)
	{
		// A UUID such as QueryDrvDef=D|QueryEnvDef=E|QueryObjDef=O yields three entries, and
		// tokens without '=' are dropped; CATPDMResultSet builds its UUID column in this same
		// layout.
		StringTokenizer attrsToken   = new StringTokenizer(inObjectUUID, "|");
	
		Hashtable rvalue = new Hashtable(3); 
	
		while(attrsToken.hasMoreTokens())
		{
			String token       = attrsToken.nextToken();
					
			int indexOfEqual = token.indexOf("=");
			
			if (indexOfEqual != -1)
			{
				String key = token.substring(0, indexOfEqual);
				String value = null;
	
				if (token.length() >= (indexOfEqual + 1))
					value = token.substring(indexOfEqual + 1);
				if(value != null)
					rvalue.put(key, value);
			}
		}
		
		return (rvalue);
	}
}
