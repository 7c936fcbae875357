/*
 * Keeps, for each server URL, a string form and a reference count, in one shared instance created
 * lazily by getInstance. addURLRef registers or re-registers a URL, and removeURLRef releases one
 * reference, dropping the entry when the last one goes. getURLString reads the stored string.
 */
package com.lanvebex.catweb.base.net.url.util;

import com.lanvebex.catweb.base.util.Trace;

import java.net.URL;
import java.util.Hashtable;

public class PortalURLCache
{
	private static PortalURLCache instance = null;

    /**
     * Both tables are keyed by the same URL and kept in step. An entry found in one table without
     * the other is traced as a problem and removed.
     */
    private Hashtable urlStrTable = null;  // key = URL / value = urlString
    private Hashtable urlCountTable = null;  // key = URL / value = Integer counter

   private Trace trace = Trace.getInstance("PortalURLCache");


	/**
      * Private constructor; use getInstance()
	  */
	private PortalURLCache()
	{
        urlStrTable = new Hashtable();
        urlCountTable = new Hashtable();
	}

    public void addURLRef(URL serverurl, String urlString)
    {
      trace.println("PortalURLCache.addURLRef "+urlString);
       // Both arguments must be non-null: equals is called on urlString, and Hashtable does not
       // accept a null key. For example, adding (u, "a") twice gives a count of 2; adding (u, "b")
       // next replaces the string and restarts the count at 1.
       if (urlString.equals((String)urlStrTable.get(serverurl)))
       {
           // refresh counter
           Integer i = (Integer)urlCountTable.get(serverurl);
           if (i != null)
           {
               i = new Integer(i.intValue()+1);
               urlCountTable.put(serverurl, i);
            trace.println("... url already exist. increment count ->"+i.intValue());
           }
           else
           {
            urlStrTable.remove(serverurl);
               trace.println("... problem! url already exist but with no count");
           }
       }
       else
       {
           // url doesn't exist, add it
           urlStrTable.put(serverurl, urlString);
           urlCountTable.put(serverurl, new Integer(1));
         trace.println("... url doesn't exist. Create it");
       }
    }

    public void removeURLRef(URL serverurl)
    {
        trace.println("PortalURLCache.removeURLRef "+serverurl);
        Integer i = (Integer)urlCountTable.get(serverurl);
        if (i != null)
        {
            // A count of 2 becomes 1 and the entry stays. A count of 1 removes the URL from both
            // tables, after which getURLString returns null.
            if (i.intValue() > 1)
            {
                i = new Integer(i.intValue()-1);
                urlCountTable.put(serverurl, i);
                trace.println("... count > 1 , so decrease it ->"+i.intValue());
            }
            else
            {
                urlCountTable.remove(serverurl);
                urlStrTable.remove(serverurl);
                trace.println("... count = 1 , so remove the url");
            }
        }
        else
        {
            urlStrTable.remove(serverurl);
            trace.println("... Problem. url has no count. Remove it");
        }
    }

    public String getURLString(URL serverurl)
    {
        // A null URL yields null here instead of reaching Hashtable.get.
        if (serverurl != null)
             return (String)urlStrTable.get(serverurl);
        else
            return null;
    }

	public static PortalURLCache getInstance()
	{
		if (instance == null)
		{
			instance = new PortalURLCache();
		}
		return instance;
	}
}
