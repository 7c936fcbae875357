/*
 * Holds one process-wide instance that caches a QueryManagerDefinition per definition resource
 * name. Each resource is parsed only on its first request, and the same object is returned
 * afterwards. The instance is created lazily under the class lock, and the cache table is created
 * on first lookup.
 */
package com.lanvebex.catweb.accessmodel.query;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Manage the definition of the query drivers
 */
public class QuerySessionManager
{

	private static Trace trace = Trace.getInstance("QuerySessionManager");


	
    private static QuerySessionManager querySessionManager;

	private Hashtable queryDefinition=null;

    static
	{
        querySessionManager=null;

    }
	/**
	 * the manager is a singelton
	 * The constructor is private
	 */
	private QuerySessionManager()
	{

	}

    /**
     * @return Returns the querySessionManager.
     */
    public static synchronized QuerySessionManager getQuerySessionManager()
    {
        if (querySessionManager == null) querySessionManager = new QuerySessionManager();
        return querySessionManager;
    }


	/**
	 * The argument is the resource name handed to QueryManagerDefinition and also serves as the
	 * cache key.
	 */
	public QueryManagerDefinition getQueryDefinition(String response)
	{
		if (queryDefinition==null)
        {
			queryDefinition=new Hashtable(2);
        }

		QueryManagerDefinition result = (QueryManagerDefinition) queryDefinition.get(response);
		if (result==null)
		{
			result = new QueryManagerDefinition(response);
			queryDefinition.put(response,result);
		}
		return result;

	}


}
