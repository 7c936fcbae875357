/*
 * Parses the "Cookies" system property once into a static table and adds those cookies to the
 * Cookie header of outgoing connections. init() runs lazily on the first call to getCookieTable or
 * setCookies, also reading "CookiesTrace" to switch on console tracing; later calls return at
 * once. setCookies then uses generateCookieString to append "key=value" pairs to any header text
 * already set. generateCookieString does not call init itself, so its tracing depends on init
 * having run before.
 */
package com.lanvebex.portalnative.proxy;

import com.lanvebex.portalnative.security.SecurityCalls;

import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CookieUtils
{

	// Is the cookie list initialized
	private static boolean initialized = false;

	// Cookie table, filled from the "Cookies" system property
	private static Hashtable cookiesTable = null;

	// Cookie header
	private static String COOKIE = "Cookie";

	// Trace all caller to set cookies methods
	private static boolean cookieTrace = false;

	private static void init(){
		if (initialized){
			return;
		} 

		// Marked before the properties are read, so a missing or empty property is never looked up
		// again and the table stays null for good.
		initialized = true;
		String traceParamValue = SecurityCalls.getInstance().getSystemProperty("CookiesTrace");
		// Case-insensitive match: "true", "TRUE" and "True" all switch tracing on.
		if (traceParamValue != null && traceParamValue.toUpperCase().equals("TRUE")){
			cookieTrace = true;
			System.out.println("--- Cookie : Cookie trace activated");
		}
		String paramCookies=SecurityCalls.getInstance().getSystemProperty("Cookies");
		if (paramCookies == null || paramCookies.trim().equals("")) { 
			if (cookieTrace){
				System.out.println("--- Cookie : No cookie set as parameter");
			}
			cookiesTable = null;
			return;
		}

		// tokenize cookies as "key|value|key|value..."
		StringTokenizer ciTokenizer = new StringTokenizer(paramCookies, "|");
		// Tokens are taken in key/value pairs. For "a|1|b|2|c" this stores a=1 and b=2 and drops
		// c. StringTokenizer skips empty tokens, so "a||1" still gives a=1. The table is only
		// created when the first full pair is found, so a lone key such as "a" leaves it null.
		while(ciTokenizer.hasMoreTokens()){
			String cKey = ciTokenizer.nextToken();
			String cValue = null;
			if (ciTokenizer.hasMoreTokens()){
				cValue = ciTokenizer.nextToken();
				if (cookiesTable == null){
					cookiesTable = new Hashtable();
				}
				cookiesTable.put (cKey, cValue);
				if (cookieTrace){
					System.out.println("--- Cookie : Adding cookie to list : ["+cKey+"]=["+cValue+"]");
				}
			} else {
				if (cookieTrace){
					System.out.println("--- Cookie : WARNING : last cookie ["+cKey+"] is ignored : no associated value");
				}
				break;
			}
		}
	}

	/**
	 * Returns the cookie Table
	 */
	public static Hashtable getCookieTable(){
		init();
		return cookiesTable;
	}

	/**
	 * Set the cookies header in connection
	 */
	static void setCookies(URLConnection connection)
	{

		init();

		// A null table means there are no cookies to add, and the connection's header is left as
		// it was.
		if (cookiesTable == null){
			return;
		}

		// compose cookie header
		String cookieRequestProperty = CookieUtils.generateCookieString(connection.getRequestProperty(COOKIE), cookiesTable);

		// Not for ICE browser connections
		if (! connection.getClass().getName().equals("ice.net.HttpURLConnection")){
			// set cookie header
			connection.setRequestProperty(COOKIE, cookieRequestProperty);
		} 
	}

	/**
	 * Get "a=b; c=d;..." cookie string from a Hashtable 
	 */
	public static String generateCookieString(String requestProperty, Hashtable cookiesHashTable){

		String cookieStringResult = "";
		if (requestProperty != null){
			// add existing cookies as first element
			cookieStringResult = requestProperty;
			if (cookieTrace){
				System.out.println("--- Cookie : WARNING : cookie request property already set : "+cookieStringResult+" => concatenate");
			}
		}

		String nextCookie;
		String nextCookieValue;
		// Hashtable enumeration order is not defined, so the pairs may not follow the order in the
		// property. With an existing header "x=1" and table {a=1} the result is "x=1; a=1".
		for (Enumeration iterator = cookiesHashTable.keys(); iterator.hasMoreElements();){
			nextCookie = (String) iterator.nextElement();
			nextCookieValue = (String) cookiesHashTable.get(nextCookie);
			if (cookieStringResult.length() > 0){
				cookieStringResult=cookieStringResult+"; ";
			}
			cookieStringResult=cookieStringResult+nextCookie+"="+nextCookieValue;
		}

		if (cookieTrace){
			System.out.println("--- Cookie : CookieRequestProperty=["+cookieStringResult+"]");
		}
		return cookieStringResult;
	}
}
